package unnamed;

public class TurnState {
}
