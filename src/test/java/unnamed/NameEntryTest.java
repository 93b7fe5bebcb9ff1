/*
 * Types a player name on state 9's on-screen keyboard and checks TextRenderer's text helpers
 * directly. key maps a row and index to a touch: rows 0 to 2 start at x 40, 80 and 160 with keys
 * 80 apart, at y 200, 280 and 360; for example key(2, 6) touches (640, 360).
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class NameEntryTest extends EmulatedPhone
{

    // keys of the first three rows, by index; the fourth row by x
    static void key(int row, int index) throws InterruptedException
    {
        touch(new int[] {40, 80, 160}[row] + 80 * index, 200 + 80 * row);
    }

    @Test
    public void theKeyboardTypesTheName() throws Exception
    {
        waitFor(() -> game.screenState == 14);
        touch(550, 270);
        touch(550, 190);
        assertEquals("a best not yet posted goes to name entry", 9, game.screenState);

        key(0, 0);
        // (60, 360) toggles case, so the letters after Q come out lower case.
        touch(60, 360);
        key(0, 1);
        key(2, 6);
        assertEquals("case toggle", "Qwm", game.playerName);
        // (120, 440) switches between letters and the 123 layout: key(0, 0) and key(1, 0) then
        // give 1 and *, and back on letters key(1, 0) gives a.
        touch(120, 440);
        key(0, 0);
        key(1, 0);
        touch(120, 440);
        key(1, 0);
        assertEquals("123 and ABC", "Qwm1*a", game.playerName);
        // Space, full stop and underscore sit on the fourth row at x 280, 440 and 760; (740, 360)
        // is backspace.
        touch(280, 440);
        touch(440, 440);
        touch(760, 440);
        assertEquals("space and symbols", "Qwm1*a ._", game.playerName);
        touch(740, 360);
        assertEquals("backspace", "Qwm1*a .", game.playerName);

        // The smiley grid has cells 100 wide from x 100 and 60 high from y 30, so this touch hits
        // column 3 of row 6.
        touch(40, 440);
        assertEquals(true, game.keyboardOpen);
        touch(100 + 100 * 3 + 50, 30 + 60 * 6 + 30);
        assertEquals(false, game.keyboardOpen);
        assertEquals("the smiley grid's last row", "Qwm1*a .(y)", game.playerName);
        touch(740, 360);
        assertEquals("a smiley goes as one", "Qwm1*a .", game.playerName);

        // Ten presses add only eight e, as the name stops at 16 characters.
        for (int i = 0; i < 10; i++)
        {
            key(0, 2);
        }
        assertEquals("at most 16", "Qwm1*a .eeeeeeee", game.playerName);

        // (400, 80) opens the privacy policy, a tap returns to 9, and (60, 80) goes back to 12.
        touch(400, 80);
        assertEquals("Read Privacy Policy", 3, game.screenState);
        touch(400, 240);
        assertEquals(9, game.screenState);
        touch(60, 80);
        assertEquals("back", 12, game.screenState);
    }

    @Test
    public void theTextRules() throws Exception
    {
        TextRenderer text = game.textRenderer;
        // formatNumber pads with zeros to the pattern's length and leaves a longer number whole.
        assertEquals("0000000042", text.formatNumber("0000000000", 42));
        assertEquals("123", text.formatNumber("00", 123));
        // split keeps empty fields between separators, and an empty string gives one empty field.
        assertArrayEquals(new String[] {"a", "b", "", "c"}, text.split("a\u00ACb\u00AC\u00ACc", "\u00AC"));
        assertArrayEquals(new String[] {""}, text.split("", "\u00AC"));

        // A smiley counts as one character: a, :), b and :'( give 4.
        assertEquals(4, text.countChars("a:)b:'("));
        assertEquals("ab", text.removeLastChar("ab>:("));
        assertEquals("x", text.removeLastChar("xy"));

        Graphics g = Image.createImage(400, 240).getGraphics();
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int line = text.getLineHeight(font);
        assertEquals(2 * font.getHeight(), line);
        // drawText returns the y below the text; at width 800 and mode 0 the line is centred on
        // 400, so caretX ends half the doubled width right of it.
        assertEquals(10 + line, text.drawText(g, font, "Zulu", 0, 10, 800, 0));
        int width = 2 * font.stringWidth("Zulu");
        assertEquals("centred", 400 + width / 2, TextRenderer.caretX, 1);
        // Alignment 2 puts the text's end at x + width = 700, and 0 its start at x = 100.
        text.drawAlignedText(g, font, "Zulu", 100, 10, 600, (byte) 2, 1);
        assertEquals("right", 700, TextRenderer.caretX);
        text.drawAlignedText(g, font, "Zulu", 100, 10, 600, (byte) 0, 1);
        assertEquals("left", 100 + width, TextRenderer.caretX);
        // At width + 4 only one word fits a line, so three words take three lines.
        assertEquals("wrapped at the width", 10 + 3 * line, text.drawText(g, font, "Zulu Zulu Zulu", 0, 10, width + 4, 0));
    }
}
