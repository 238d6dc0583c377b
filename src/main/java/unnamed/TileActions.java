package unnamed;

public class TileActions {
}
