package unnamed;

public class CancelDrawAction {
}
