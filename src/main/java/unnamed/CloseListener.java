package unnamed;

public class CloseListener {
}
