package unnamed;

public class OkListener {
}
