/*
 * Shows a settings panel that slides up over the previous screen and edits six rows. Rows 0 to 2
 * are always shown, while rows 3 to 5 (large screen, pointer, wifi) appear only where the device
 * supports them. Row 2 edits volume in steps of 10, and every other row toggles values[row]
 * between 0 and 1. initRowVisibility must run before use. onExit saves and applies the settings
 * and hands control back to the previous screen, and loadSettings restores them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;
import main.Launcher;

public final class SettingsScreen extends BaseScreen
{
  private static SettingsScreen instance;
  private int animTick = 0;
  private int selectedRow = 0; //Selected row
  private int rowCount = 6; //Row count total
  /**
   * One byte per row, stored in row order after the volume byte; indexes 3 to 5 drive the static
   * flags.
   */
  public int[] values; //Setting values for each row
  private int volume = 0;
  /**
   * How far below its resting place the panel is drawn; starts at screen height and shrinks to 0.
   */
  private int slideOffset;
  /**
   * Keeps updating and painting underneath the panel and gets onEnter again on exit.
   */
  private BaseScreen previousScreen;
  public static boolean largeScreen = false;
  public static boolean pointerEnabled = false;
  public static boolean useWifi = false;
  private boolean[] rowVisible;

  public static SettingsScreen getInstance()
  {
    if (instance == null)
      instance = new SettingsScreen();
    return instance;
  }

  public final void onEnter()
  {
    //the panel slides in from the bottom of the screen
    slideOffset = GameScreen.screenHeight;
    HudOverlay.getInstance().showText("Cài đặt", 131, rowHeight * 6 + 32, 1);
    previousScreen = GameScreen.gameScreen;
    super.onEnter();
  }

  public SettingsScreen()
  {
    rightButton = new Command2("Xong", new SettingsDoneAction(this));
    rowVisible = new boolean[6];
  }

  public final void initRowVisibility()
  {
    for (int i = 0; i < 3; i++)
      rowVisible[i] = true;
    // Row 3 appears only when the screen is wider than 240 or taller than 320.
    if (GameScreen.screenWidth > 240 || GameScreen.screenHeight > 320)
      rowVisible[3] = true;
    if (Launcher.platform.hasPointerEvents())
      rowVisible[4] = true;
    if (GameScreen.isRim)
    {
      rowVisible[5] = true;
    }
    // Recreated as zeros, so calling this after loadSettings discards the loaded values.
    values = new int[rowCount];
  }

  protected final void onExit()
  {
    saveSettings(volume);
    Launcher.platform.sizeChanged(Launcher.platform.getWidth(), Launcher.platform.getHeight());
    previousScreen.onEnter();
  }

  /**
   * The record holds one volume byte followed by rowCount value bytes, in the order loadSettings
   * reads them; volumes 0 to 100 fit a signed byte. Example: volume 50 gives sound level 50 / 10 =
   * 5.
   */
  public final void saveSettings(int volume)
  {
    this.volume = volume;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buffer);
    try
    {
      out.writeByte(volume);
      for (int i = 0; i < rowCount; ++i)
      {
        out.writeByte(values[i]);
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    try
    {
      MathUtil.saveRecord("ShowName", buffer.toByteArray());
      out.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    applySettings();
    SoundManager.instance.setVolumeLevel(volume / 10);
  }

  public final void loadSettings()
  {
    byte[] data = MathUtil.loadRecord("ShowName");
    // Both flags are cleared first, so with no stored record they stay false; useWifi is left
    // unchanged.
    largeScreen = false;
    pointerEnabled = false;
    // Without a record the method returns before applySettings, so the current values are kept.
    if (data == null)
      return;
    ByteArrayInputStream input = new ByteArrayInputStream(data);
    DataInputStream dataIn = new DataInputStream(input);
    try
    {
      volume = dataIn.readByte();
      values = new int[rowCount];
      for (int i = 0; i < rowCount; ++i)
      {
        values[i] = dataIn.readByte();
      }
      input.close();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    applySettings();
    SoundManager.instance.setVolumeLevel(volume / 10);
  }

  /**
   * Each flag changes only when the device check for its row passes; otherwise it keeps its
   * earlier value.
   */
  private void applySettings()
  {
    if (Launcher.platform.getWidth() > 240 || 
        Launcher.platform.getHeight() > 320)
    {
      largeScreen = values[3] == 1;
    }
    if (Launcher.platform.hasPointerEvents())
    {
      pointerEnabled = values[4] == 1;
    }
    if (GameScreen.isRim)
    {
      useWifi = values[5] == 1;
    }
  }

  public final void handleInput()
  {
    // Only one key is handled per call, in the order up, down, left, right, and each hit is
    // cleared so it does not repeat.
    if (GameScreen.keyHit[2])
    {
      GameScreen.keyHit[2] = false;
      moveRow(-1);
    }
    else if (GameScreen.keyHit[8])
    {
      GameScreen.keyHit[8] = false;
      moveRow(1);
    }
    else if (GameScreen.keyHit[4])
    {
      GameScreen.keyHit[4] = false;
      adjustValue(-1);
    }
    else if (GameScreen.keyHit[6])
    {
      GameScreen.keyHit[6] = false;
      adjustValue(1);
    }
    if (GameScreen.pointerHit && GameScreen
      .isPointerInside(HudOverlay.getInstance().x, HudOverlay.getInstance().y, HudOverlay.getInstance().width, 
                       HudOverlay.getInstance().height))
    {
      // Rows are drawn one under another, hidden ones left out: count the visible rows above.
      int drawnRow = 0;
      for (int row = 0; row < selectedRow; row++)
        if (rowVisible[row])
          drawnRow++;
      if (GameScreen.isPointerInside(HudOverlay.getInstance().x, HudOverlay.getInstance().y + 22 + drawnRow * rowHeight, 
                                     131, rowHeight))
      {
        // The value column sits 92 pixels into a panel whose left edge is 65 left of center. Taps
        // left of the column decrease the value and all other taps increase it. Example: halfWidth
        // 120 puts the column at 147, so a tap at x 140 decreases.
        int panelX = GameScreen.halfWidth - 65;
        int i = GameScreen.screenX - (panelX + 92);
        if (i < 0)
        {
          adjustValue(-1);
        }
        else
        {
          adjustValue(1);
        }
      }
      else
      {
        // Tapping another row selects it: the drawn row from rowHeight, then past the hidden rows.
        int i = (GameScreen.screenY - (HudOverlay.getInstance().y + 22)) / rowHeight;
        // Example: with row 3 hidden, a tap on drawn row 3 gives i 3, and the loop meets hidden
        // row 3 and raises i to 4.
        for (int row = 0; row <= i && row < rowCount; row++)
          if (!rowVisible[row])
            i++;
        // Moves by the difference so selectedRow lands on i; an i past the last row wraps to row
        // 0.
        moveRow(-(selectedRow - i));
      }
    }
    super.handleInput();
  }

  /**
   * Wraps past either end and repeats the step in the same direction over hidden rows. It ends
   * because initRowVisibility makes rows 0 to 2 visible.
   */
  private void moveRow(int direction)
  {
    selectedRow += direction;
    if (selectedRow < 0)
    {
      selectedRow = rowCount - 1;
    }
    if (selectedRow >= rowCount)
    {
      selectedRow = 0;
    }
    //skip rows that are hidden on this device
    if (!rowVisible[selectedRow])
    {
      moveRow(direction);
    }
  }

  private void adjustValue(int direction)
  {
    // Volume wraps in steps of 10: 0 minus 10 gives 100, and 100 plus 10 gives 0.
    if (selectedRow == 2)
    {
      volume += direction * 10;
      if (volume < 0)
      {
        volume = 100;
      }
      if (volume > 100)
      {
        volume = 0;
      }
    }
    else if (values[selectedRow] == 0)
      values[selectedRow] = 1;
    else
    {
      values[selectedRow] = 0;
    }
  }

  public final void updateAnimation()
  {
    previousScreen.updateAnimation();
    if (slideOffset != 0)
    {
      // The arithmetic shift rounds down, so the offset reaches exactly 0: 320, 160, 80, 40, 20,
      // 10, 5, 2, 1, 0.
      slideOffset += -slideOffset >> 1;
      if (slideOffset < 0)
      {
        slideOffset = 0;
      }
    }
  }

  public final void paint(Graphics g)
  {
    previousScreen.paint(g);
    
    // Undoes any translation left by the previous screen, then shifts down by the slide before
    // drawing the overlay.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.translate(0, slideOffset);
    HudOverlay.getInstance().paint(g);
    int panelX = GameScreen.halfWidth - 65;
    g.translate(panelX, HudOverlay.getInstance().y + 22);
    
    if (animTick >= 4)
    {
      animTick = 0;
    }

    int y;
    int xText = y = 0;
    int textOffset = (rowHeight - Fonts.menuFont.getHeight()) / 2;
    for (int i = 0; i < 6; i++)
    {
      if (rowVisible[i])
      {
        xText = 10;
        Fonts.menuFont.drawString(g, OptionTable.labels[i][2], xText, y + textOffset, 0);
        xText = 92;
        Fonts.menuFont.drawString(g, OptionTable.labels[i][values[i]], xText, y + textOffset, 2);
        // Cursor spacing is the value text width plus 10, at least 25, centered on x 90. Example:
        // a 30-pixel value puts the cursors at 70 and 110. The selected row uses cursor frame 1.
        if ((xText = Fonts.menuFont.stringWidth(OptionTable.labels[i][values[i]]) + 10) < 25)
          xText = 25;
        int animOffset = 0;
        if (i == selectedRow)
          animOffset = 1;
        int centerX = 90;
        int topY = y + 5 + textOffset;
        HudOverlay.cursor.draw(animOffset, centerX - xText / 2, topY, 0, g);
        HudOverlay.cursor.draw(animOffset, centerX + xText / 2, topY, 3, g);
        y += rowHeight;
      }
    }
    
    // Volume is drawn in row 2's value slot; rows 0 to 2 are always shown, so row 2 is always the
    // third drawn row.
    Fonts.menuFont.drawString(g, new StringBuffer(String.valueOf(volume)).toString(), 92, 2 * rowHeight + textOffset, 2);
    animTick++;
    super.paint(g);
  }
}
