package unnamed;

public class CloseAction {
}
