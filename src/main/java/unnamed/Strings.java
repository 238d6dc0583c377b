package unnamed;

/**
 * Labels that screens pick by index: [0] on screens wider than 200 pixels, [1] on narrower ones.
 */
public final class Strings {
    /** The login form's right soft key that opens the server list and logs in. */
    public static final String[] loginLabels = {"Đăng nhập", "Vào"};
    /** The login menu's register entry. */
    public static final String[] registerLabels = {"Đăng ký mới", "Đăng ký"};
    /** The line before an item's label in the shop. */
    public static final String[] labels = {"Mô tả: "};
    /** Top-up headers: the option list, the list on phones that top up by mode, the account. */
    public static final String[] messages = {"Nạp tiền", "Chọn cách nạp", "Tài khoản"};
    /**
     * Top-up modes by index: [0] scratch card, [1] SMS text.
     */
    public static final String[] modeLabels = {"Nạp bằng thẻ cào", "Nạp bằng tin nhắn"};
    /** Status lines: waiting, the player's turn, and the names of the two match screens. */
    public static final String[] texts = {"Đang chờ đối thủ...", "Đến lượt bạn", "Cờ caro", "Cờ caro trực tuyến"};
}
