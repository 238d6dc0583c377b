package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A small mark on the ground (a tapped spot, dust); it fades out over 20 frames and then leaves
 * {@link WorldMap#particles}. A life of -1 keeps it until removed.
 */
public class Particle extends Sprite {
    public int life = 20;
    public int color = 0xFFE060;

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void update() {
        // Only a positive life counts down. -1 never reaches 0, so that mark stays.
        if (life > 0 && --life == 0) {
            WorldMap.particles.removeElement(this);
        }
    }

    public void paint(Graphics g) {
        // The radius shrinks with life: 20 frames left gives 6, 1 gives 2. A kept mark uses 4.
        int r = life < 0 ? 4 : 2 + life / 5;
        g.setColor(color);
        g.drawArc(x - r, y - r / 2, r * 2, r, 0, 360);
    }
}
