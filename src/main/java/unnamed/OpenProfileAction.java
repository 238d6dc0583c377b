/*
 * Shows the profile through the GameState singleton; the gate argument is ignored.
 */
package unnamed;

final class OpenProfileAction implements Action
{
  OpenProfileAction(Gate gate) {}

  public final void run()
  {
    GameState.getInstance().showProfile();
  }
}
