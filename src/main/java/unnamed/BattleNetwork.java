package unnamed;

public class BattleNetwork {
}
