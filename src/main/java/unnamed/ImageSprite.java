/*
 * Wraps an LCDUI game Sprite loaded from a resource image. Positions given in the 800 x 480
 * virtual space become screen pixels through the static screen size, and frame widths are
 * converted back the other way. screenWidth and screenHeight must be set before use, because
 * getFrameWidth divides by screenWidth.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// A frame sheet drawn at GameView's virtual coordinates, scaled to the screen buffer.
public class ImageSprite
{

    // set by GameView.initGame
    static int screenWidth;

    static int screenHeight;

    static int virtualWidth = 800;

    static int virtualHeight = 480;

    Sprite sprite;

    public ImageSprite(String name, int frameWidth, int frameHeight) throws IOException
    {
        // The name is resolved from the resource root, and a missing image throws IOException.
        sprite = new Sprite(Image.createImage("/" + name), frameWidth, frameHeight);
    }

    public void setPosition(int x, int y)
    {
        // Multiplying before dividing truncates only once: x 400 on a 240-wide screen gives
        // 400*240/800 = 120.
        sprite.setPosition(x * screenWidth / virtualWidth, y * screenHeight / virtualHeight);
    }

    public void moveTo(float x, float y)
    {
        sprite.setPosition((int) (x * screenWidth / virtualWidth), (int) (y * screenHeight / virtualHeight));
    }

    public void setFrame(int frame)
    {
        sprite.setFrame(frame);
    }

    public void draw(Graphics g)
    {
        sprite.paint(g);
    }

    public int getFrameWidth()
    {
        // A 25-pixel frame on a 240-wide screen gives 25*800/240 = 83, truncated.
        return sprite.getWidth() * virtualWidth / screenWidth;
    }
}
