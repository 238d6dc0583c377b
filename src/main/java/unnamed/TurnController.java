package unnamed;

public class TurnController {
}
