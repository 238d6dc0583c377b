package unnamed;

public class SmsSuccessListener {
}
