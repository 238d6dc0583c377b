package unnamed;

public class Altar {
}
