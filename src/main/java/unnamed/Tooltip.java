package unnamed;

public class Tooltip {
}
