package unnamed;

/**
 * Shows the profile screen.
 */
final class OpenProfileAction implements Action
{
  OpenProfileAction(Gate gate) {}

  public final void execute()
  {
    GameState.getInstance().showProfile();
  }
}
