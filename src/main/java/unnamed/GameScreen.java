/*
 * Abstract screen base that ties one soft command, softCommand, to input and draws its label. A
 * pointer hit on soft key 2 or key 13 runs the command's action. Key 13 is read from the release
 * flags when isRim is set and from the hit flags otherwise. Keys 5 and 12 are consumed without
 * acting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen
{
    protected Command2 softCommand;

    public void updateInput() {

        if (main.GameScreen.pointerHit) {
            switch (main.GameScreen.getPressedSoftKey()) {
                case 2:
                    if (softCommand != null && softCommand.action != null) {
                        softCommand.action.run();
                    }
                    break;
                
                default:
                    break;
            }
            // The pointer flag is cleared whichever soft key was hit, so each tap is handled once.
            main.GameScreen.pointerHit = false;
        }

        if (main.GameScreen.keyHit[5])
            main.GameScreen.keyHit[5] = false;
        if (main.GameScreen.keyHit[12])
            main.GameScreen.keyHit[12] = false;
        if (main.GameScreen.isRim) {
            if (main.GameScreen.keyReleased[13]) {
                main.GameScreen.keyReleased[13] = false;
                if (softCommand != null && softCommand.action != null) {
                    softCommand.action.run();
                    return;
                }
            }
        }
        else if (main.GameScreen.keyHit[13]) {
            main.GameScreen.keyHit[13] = false;
            if (softCommand != null && softCommand.action != null) {
                softCommand.action.run();
            }
        }
    }

    public void paintScreen(Graphics g) {
        // Translation is reset to the origin and the clip widened to the full screen first, so
        // offsets left by earlier drawing do not shift the label.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, main.GameScreen.screenWidth, main.GameScreen.screenHeight);
        if (softCommand != null) {
            Fonts.softKeyFont.drawString(g, softCommand.label, main.GameScreen.screenWidth - 5, main.GameScreen.screenHeight - (BaseScreen.menuBarHeight + Fonts.font.getHeight()) / 2, 1);
        }
    }
}
