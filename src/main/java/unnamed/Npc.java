package unnamed;

public class Npc {
}
