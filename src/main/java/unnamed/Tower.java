package unnamed;

public class Tower {
}
