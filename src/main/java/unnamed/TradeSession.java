package unnamed;

public class TradeSession {
}
