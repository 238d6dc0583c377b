package unnamed;

/**
 * One top-up option from the server (answer 91): the label shown in the list, the command
 * ("http://..." a web page, "napthe:PROVIDER" a scratch card, otherwise an SMS text) and the SMS
 * number.
 */
public final class ShopItem {
    public String label;
    public String command;
    public String number;

    /**
     * Values are stored as given; nothing is checked or trimmed.
     */
    public ShopItem(String label, String command, String number) {
        this.label = label;
        this.command = command;
        this.number = number;
    }
}
