/*
 * Plays a short two-frame hit animation at a point between two fighters. Once it has aged past 40
 * updates, it sets both fighters to state 0, animation 4 and a 20-tick delay, and removes itself
 * from the world objects.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * Đây là hiệu ứng mỗi khi đánh
 */
public final class HitEffect extends Effect
{
  /**
   * Shared by every hit effect; loaded once from the effect archive, on first construction.
   */
  private static Animation hitSprite;
  private Npc attacker;
  private Npc defender;
  private int age;
  private int frame;

  public HitEffect(Npc attacker, Npc defender, int x, int y)
  {
    super(0, x, y, 50);
    this.attacker = attacker;
    this.defender = defender;
    if (hitSprite == null)
    {
      ResourceLoader.open("/effect.av");
      hitSprite = new Animation(ResourceLoader.loadImage("hit"), 50, 48);
      ResourceLoader.close();
    }
  }

  public final void update()
  {
    if (age > 40)
    {
      attacker.setState(0);
      defender.setState(0);
      attacker.setAnim((byte)4);
      defender.setAnim((byte)4);
      attacker.setDelay(20);
      defender.setDelay(20);
      
      WorldMap.objects.removeElement(this);
    }
    age = age + 1;
  }

  public final void paint(Graphics g)
  {
  	if (x + width / 2 >= 
        Camera.x && x - width / 2 <= Camera.x + GameScreen.screenWidth)
    {
      // frame runs 0 to 9, so frame / 5 shows sprite frame 0 for five paints and then 1 for five.
      if (frame >= 10)
        frame = 0;
      hitSprite.draw(frame / 5, x - 10, y, 0, Graphics.HCENTER | Graphics.BOTTOM, 
                     g);
      frame += 1;
    }
  }
}
