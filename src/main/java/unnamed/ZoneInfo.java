package unnamed;

public class ZoneInfo {
}
