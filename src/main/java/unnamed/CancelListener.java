package unnamed;

public class CancelListener {
}
