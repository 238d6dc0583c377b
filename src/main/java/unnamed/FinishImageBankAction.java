/*
 * An Action that calls finish on the ImageBank it was built with.
 */
package unnamed;

final class FinishImageBankAction
    implements Action
{

    private ImageBank imageBank;

    FinishImageBankAction(ImageBank imageBank){
        this.imageBank = imageBank;
    }

    public final void run(){
        imageBank.finish();
    }
}
