/*
 * Closes the panel it was built with when the action runs.
 */
package unnamed;

final class CancelAction implements Action
{
  private Panel panel;

  CancelAction(Panel panel)
  {
    this.panel = panel;
  }

  public final void run()
  {
    panel.close();
  }
}
