package unnamed;

public class SmsFailListener {
}
