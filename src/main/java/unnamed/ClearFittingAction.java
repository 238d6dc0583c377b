/*
 * Clears the session holder's view, then drops the reference so the holder has none.
 */
package unnamed;

final class ClearFittingAction implements Action
{
  private TradeSession fitting;

  ClearFittingAction(TradeSession fitting)
  {
    this.fitting = fitting;
  }

  public final void run()
  {
    fitting.holder.view.clear();
    fitting.holder.view = null;
  }
}
