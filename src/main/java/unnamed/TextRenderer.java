/*
 * Draws word-wrapped text and icons in the 800 x 480 virtual space, converting to screen pixels
 * through ImageSprite's static sizes. It also zero-pads numbers, splits strings, and counts or
 * trims text in which a smiley code counts as one character. drawAlignedText splits on spaces and
 * fills each line greedily until its measured width passes the box. It hands each line to
 * drawLine, which aligns it, records caretX and returns the next y.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// All the game's text, at GameView's virtual coordinates, scaled to the screen buffer.
public class TextRenderer
{

    // the smiley grid, 6 x 7; a code counts as one character
    static String[] smileyCodes =
    {
        ":)", ":(", ":D", ";)", ":P", ":O",
        ":|", ":/", ":*", ":'(", "B)", "8)",
        ">:(", "<3", "</3", "^_^", "-_-", "o_O",
        "XD", ":S", ":$", ":@", "O:)", "3:)",
        ":3", "=)", "=(", "=D", ":]", ":[",
        ":}", ":{", ":>", ":<", ";(", ";D",
        ";P", "xP", ":X", "(y)", "(n)", "T_T"
    };

    // white, yellow, the player's own row, a status message
    static int[] colours =
    {
        0xFFFFFF, 0xFFFF00, 0x00FF00, 0xFF4040
    };

    // the virtual x where the last drawn line ended
    static int caretX;

    ImageSprite smileyImage;

    ImageSprite iconImage;

    public TextRenderer() throws IOException
    {
        // Frame sizes are in image pixels, because the images themselves are never scaled, only
        // their positions.
        smileyImage = new ImageSprite("smileys.png", 25, 25);
        iconImage = new ImageSprite("texticons.png", 20, 20);
    }

    public int drawText(Graphics g, Font font, String text, int x, int y, int width, int colour)
    {
        return drawAlignedText(g, font, text, x, y, width, (byte) 1, colour);
    }

    // align 0 left, 1 centre, 2 right; wraps at the width and returns the y under the text
    public int drawAlignedText(Graphics g, Font font, String text, int x, int y, int width, byte align, int colour)
    {
        // colour is an index from 0 to 3 into colours, not an RGB value.
        g.setColor(colours[colour]);
        String[] words = split(text, " ");
        // split always returns at least one element, so words[0] exists even for empty text.
        String line = words[0];
        for (int i = 1; i < words.length; i++)
        {
            String longer = line + " " + words[i];
            // The length check stops an empty first word, from text starting with a space, from
            // producing a blank line. A single word wider than the box is not split and overflows
            // on its own line.
            if (line.length() > 0 && toVirtual(font.stringWidth(longer)) > width)
            {
                y = drawLine(g, font, line, x, y, width, align);
                line = words[i];
            }
            else
            {
                line = longer;
            }
        }
        return drawLine(g, font, line, x, y, width, align);
    }

    int drawLine(Graphics g, Font font, String line, int x, int y, int width, byte align)
    {
        int lineWidth = toVirtual(font.stringWidth(line));
        // align/2 decides how much of the spare width goes to the left: none, half or all. For
        // example, width 400, a line of 100 and align 1 give left = x + 150.
        int left = x + (width - lineWidth) * align / 2;
        drawString(g, font, line, left, y);
        caretX = left + lineWidth;
        return y + getLineHeight(font);
    }

    public void drawString(Graphics g, Font font, String text, int x, int y)
    {
        g.setFont(font);
        g.drawString(text, x * ImageSprite.screenWidth / ImageSprite.virtualWidth,
                y * ImageSprite.screenHeight / ImageSprite.virtualHeight, Graphics.TOP | Graphics.LEFT);
    }

    // one line across the middle of the screen
    public int drawTextLine(Graphics g, Font font, String text, int x, int colour, byte align)
    {
        // The line is centred vertically on its own height. The box runs from x to the right edge,
        // so centred text is centred in that remainder, not on the screen unless x is 0.
        return drawAlignedText(g, font, text, x, (ImageSprite.virtualHeight - getLineHeight(font)) / 2,
                ImageSprite.virtualWidth - x, align, colour);
    }

    public void drawIcon(Graphics g, int index, int x, int y)
    {
        iconImage.setFrame(index);
        iconImage.setPosition(x, y);
        iconImage.draw(g);
    }

    public int getLineHeight(Font font)
    {
        // A 16-pixel font on a 240-high screen is 16*480/240 = 32 virtual units.
        return font.getHeight() * ImageSprite.virtualHeight / ImageSprite.screenHeight;
    }

    int toVirtual(int pixels)
    {
        return pixels * ImageSprite.virtualWidth / ImageSprite.screenWidth;
    }

    public String formatNumber(String pattern, long number)
    {
        StringBuffer text = new StringBuffer();
        String digits = "" + number;
        // The pattern is read only for its length. Pattern "00000" and 42 give "00042", and a
        // number longer than the pattern is kept whole.
        for (int i = digits.length(); i < pattern.length(); i++)
        {
            text.append('0');
        }
        return text.append(digits).toString();
    }

    public String[] split(String text, String separator)
    {
        Vector parts = new Vector();
        int start = 0;
        int end;
        // Adjacent separators yield empty parts, and the remainder is always added, so "a  b"
        // gives three parts and "" gives one.
        while ((end = text.indexOf(separator, start)) >= 0)
        {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    // the length of the character at index: a smiley code, or one char
    int charLength(String text, int index)
    {
        // The length starts at 1, so plain characters count as one, while a matching code yields
        // its full length: ":'(" at the index gives 3.
        int length = 1;
        for (int i = 0; i < smileyCodes.length; i++)
        {
            if (smileyCodes[i].length() > length && text.startsWith(smileyCodes[i], index))
            {
                length = smileyCodes[i].length();
            }
        }
        return length;
    }

    public int countChars(String text)
    {
        int count = 0;
        // Stepping by charLength makes "hi:)" count as 3.
        for (int i = 0; i < text.length(); i += charLength(text, i))
        {
            count++;
        }
        return count;
    }

    public String removeLastChar(String text)
    {
        int last = 0;
        // Walks the same steps and keeps the start of the last unit, so "hi:)" becomes "hi" and ""
        // stays "".
        for (int i = 0; i < text.length(); i += charLength(text, i))
        {
            last = i;
        }
        return text.substring(0, last);
    }
}
