/*
 * An Action that enters the SettingsScreen singleton through its onEnter method.
 */
package unnamed;

final class EnterSettingsAction
    implements Action
{

    EnterSettingsAction(ImageBank imageBank){
    }

    public final void run(){
        SettingsScreen.getInstance().onEnter();
    }
}
