/*
 * Exercises the pause menu, state 15, reached by a touch at (400, 440) during a run, and the pause
 * that follows when another screen is shown over the game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest extends EmulatedPhone
{

    @Test
    public void thePauseMenuResumesAndItsRestartAndMainMenuAskFirst() throws Exception
    {
        startRun(GameView.DIFF_NORMAL);
        touch(400, 440);
        assertEquals(15, game.screenState);
        touch(150, 160);
        assertEquals("RESUME", 16, game.screenState);

        touch(400, 440);
        touch(400, 160);
        // RESTART and MAIN MENU each open a dialog whose yes is at (100, 440) and no at (700,
        // 440); no leaves the pause menu as it was.
        assertTrue("RESTART asks", game.dialogOpen);
        touch(700, 440);
        assertFalse("no", game.dialogOpen);
        assertEquals(15, game.screenState);
        Thread.sleep(300);
        // Restarting must bring elapsedTicks below the value read here.
        long ticks = game.elapsedTicks;
        touch(400, 160);
        touch(100, 440);
        assertEquals("yes restarts", 16, game.screenState);
        assertTrue(game.elapsedTicks < ticks);

        touch(400, 440);
        touch(650, 160);
        assertTrue("MAIN MENU asks", game.dialogOpen);
        touch(700, 440);
        assertEquals(15, game.screenState);
        touch(650, 160);
        touch(100, 440);
        assertEquals(14, game.screenState);
    }

    @Test
    public void hidingARunPausesItAndTheMusicWhichComeBackWhenShown() throws Exception
    {
        startRun(GameView.DIFF_EASY);
        List<String> music = fakeMusic();
        // Showing a Form hides the canvas; the game pauses, goes to state 15 and stops the music.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(new Form("Incoming call"));
        waitFor(() -> GameView.isPaused());
        assertEquals(15, game.screenState);
        assertEquals(Arrays.asList("stop"), music);

        // Showing the canvas again unpauses the loop and deallocates and closes the player, yet
        // the screen stays on the pause menu.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(game);
        waitFor(() -> !GameView.isPaused());
        assertEquals("the music starts again", Arrays.asList("stop", "deallocate", "close"), music);
        assertEquals(15, game.screenState);
    }
}
