package unnamed;

public class Chest {
}
