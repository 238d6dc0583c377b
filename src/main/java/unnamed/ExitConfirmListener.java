package unnamed;

public class ExitConfirmListener {
}
