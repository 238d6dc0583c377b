package unnamed;

public class AcceptDrawAction {
}
