package unnamed;

/**
 * The settings rows: each row's two value labels, then its title at index 2.
 */
public final class OptionTable {
    /**
     * The volume row leaves both value labels empty.
     */
    public static final String[][] labels = {
        {"Tắt", "Bật", "Nhạc"},
        {"Tắt", "Bật", "Rung"},
        {"", "", "Âm lượng"},
        {"Thường", "Lớn", "Màn hình"},
        {"Tắt", "Bật", "Bàn phím ảo"},
        {"Tắt", "Bật", "Wifi"},
    };
}
