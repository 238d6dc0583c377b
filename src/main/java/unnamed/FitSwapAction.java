/*
 * Applies to the session holder the result of swapping at the holder's current slot.
 */
package unnamed;

final class FitSwapAction implements Action
{
  private TradeSession fitting;

  FitSwapAction(TradeSession fitting)
  {
    this.fitting = fitting;
  }

  public final void run()
  {
    fitting.holder.apply(fitting.holder.swap(fitting.holder.slot));
  }
}
