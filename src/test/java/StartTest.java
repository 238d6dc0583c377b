import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.GameScreen;
import unnamed.LoginScreen;

public class StartTest {
    @Test
    public void midletStartsOnTheLoginScreenAndItsMenuOpens() throws Exception {
        Emulator.start(200);
        assertSame(LoginScreen.instance, GameScreen.gameScreen);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame("an empty name does nothing", LoginScreen.instance, GameScreen.gameScreen);
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue("the login menu opens", GameScreen.messageBox.visible);
    }
}
