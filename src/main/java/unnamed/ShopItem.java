package unnamed;

public class ShopItem {
}
