package unnamed;

public class StatusText {
}
