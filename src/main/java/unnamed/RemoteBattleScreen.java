package unnamed;

public class RemoteBattleScreen {
}
