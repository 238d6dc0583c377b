package unnamed;

public class ShopManager {
}
