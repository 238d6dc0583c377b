package unnamed;

public class ContinueListener {
}
