package unnamed;

public class IntPair {
}
