/*
 * An Action that calls dispatch on the CardField it was built with.
 */
package unnamed;

final class DispatchAction
    implements Action
{

    private CardField cardField;

    DispatchAction(CardField cardField)
    {
        this.cardField = cardField;
    }

    public final void run()
    {
        cardField.dispatch();
    }
}
