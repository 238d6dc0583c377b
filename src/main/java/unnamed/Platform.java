package unnamed;

import main.GameMidlet;

/**
 * The device platform id of this build, from the "Platform-Type" application property (the
 * distributor writes it into the JAD); 0 when the property is absent, as on the emulator. Platform
 * 25 tops up by choosing card or SMS first.
 */
public final class Platform {
    public static int type = detect();

    private static int detect() {
        try {
            // Read once, when the class loads. If the midlet does not exist yet, the type is 0.
            String value = GameMidlet.instance == null ? null : GameMidlet.instance.getAppProperty("Platform-Type");
            if (value != null) {
                // A value that is not a number throws and falls through to 0.
                return Integer.parseInt(value.trim());
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
