package unnamed;

public class ShopItemFactory {
}
