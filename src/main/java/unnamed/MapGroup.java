package unnamed;

public class MapGroup {
}
