/*
 * Closes the panel it was built with when the action runs.
 */
package unnamed;

final class ShutdownAction implements Action
{
  private Panel panel;

  ShutdownAction(Panel panel)
  {
    this.panel = panel;
  }

  public final void run()
  {
    panel.close();
  }
}
