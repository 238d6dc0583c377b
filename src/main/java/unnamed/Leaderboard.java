package unnamed;

public class Leaderboard {
}
