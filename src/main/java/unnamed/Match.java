package unnamed;

public class Match {
}
