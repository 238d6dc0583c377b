package unnamed;

public class Weather {
}
