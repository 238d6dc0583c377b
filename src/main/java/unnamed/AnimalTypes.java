package unnamed;

public class AnimalTypes {
}
