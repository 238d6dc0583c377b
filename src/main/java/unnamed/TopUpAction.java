package unnamed;

public class TopUpAction {
}
