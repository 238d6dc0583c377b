package unnamed;

public class PurchaseService {
}
