package unnamed;

public class HistoryScreen {
}
