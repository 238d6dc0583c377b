package unnamed;

public class AnimalInfo {
}
