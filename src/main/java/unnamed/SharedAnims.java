package unnamed;

public class SharedAnims {
}
