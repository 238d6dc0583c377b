package unnamed;

public class CloseShopAction {
}
