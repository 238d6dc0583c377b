package unnamed;

public class DoneAction {
}
