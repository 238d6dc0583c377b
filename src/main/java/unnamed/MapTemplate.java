package unnamed;

public class MapTemplate {
}
