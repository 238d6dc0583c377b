package unnamed;

public class ItemCallback {
}
