/*
 * Checks that the sound and vibrate toggles act on the music player and the vibrator and are kept
 * across MIDlet starts. Music calls are seen through fakeMusic's recording proxy and vibration
 * through the line printed by the DeviceControl stub, so System.out is swapped for a buffer and
 * restored in finally. The toggles sit at (70, 430) and (170, 430), and each test first brings
 * them to a known state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class OptionsTest extends EmulatedPhone
{

    @Test
    public void soundPlaysMusicDuringRunsAndVibrateShakesOnFailure() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            startRun(GameView.DIFF_EASY);
            // (400, 440) pauses the run, and both toggles are forced on before the proxy is put in
            // place.
            touch(400, 440);
            if (!game.soundOn)
            {
                touch(70, 430);
            }
            if (!game.effectsOn)
            {
                touch(170, 430);
            }
            List<String> music = fakeMusic();
            touch(70, 430);
            // Sound off stops the player; sound on asks the old player to deallocate and close.
            assertEquals("sound off on the pause menu", Arrays.asList("stop"), music);
            music = fakeMusic();
            touch(70, 430);
            assertEquals("sound on", Arrays.asList("deallocate", "close"), music);
            // Sound back on, then RESUME at (150, 160).
            touch(70, 430);
            touch(150, 160);
            loseRun(0);
            // These are the frequency and duration the game asks of DeviceControl on failure.
            assertTrue("vibrate on failure", printed.toString().contains("Vibra: frequency 500, 1000 ms"));

            waitFor(() -> game.phaseTimer >= 2000);
            touch(400, 240);
            // Vibrate is switched off on state 8, then (150, 160) starts a run that must not touch
            // the player.
            touch(170, 430);
            assertFalse(game.effectsOn);
            music = fakeMusic();
            touch(150, 160);
            assertEquals("no music with the sound off", Collections.emptyList(), music);
            printed.reset();
            loseRun(0);
            assertFalse("no vibration with vibrate off", printed.toString().contains("Vibra"));
            // Both choices are stored as strings.
            assertEquals("false", new SettingsStore().getString("sound"));
            assertEquals("false", new SettingsStore().getString("effects"));
        }
        finally
        {
            System.setOut(out);
        }
    }

    @Test
    public void aboutShowsTheCreditsAndOptionsBestAndPlayerIdAreKeptBetweenStarts() throws Exception
    {
        startRun(GameView.DIFF_NORMAL);
        loseRun(4000);
        startRun(GameView.DIFF_NORMAL);
        // Pause, MAIN MENU, yes at (100, 440), then (270, 430) opens about.
        touch(400, 440);
        touch(650, 160);
        touch(100, 440);
        touch(270, 430);
        assertEquals("about", 5, game.screenState);
        touch(400, 240);
        assertEquals(14, game.screenState);
        if (game.soundOn)
        {
            touch(70, 430);
        }
        if (game.effectsOn)
        {
            touch(170, 430);
        }
        // off, then on again: the last value is kept
        touch(170, 430);
        String playerId = game.playerId;
        long best = game.bestScores[GameView.DIFF_NORMAL];
        assertTrue(best >= 4000);
        // (550, 350) is EXIT; startMidlet then starts on the same record store files, since
        // stickzulu.home is already set.
        touch(550, 350);
        waitForExit();

        startMidlet();
        assertFalse(game.soundOn);
        assertTrue(game.effectsOn);
        assertEquals(playerId, game.playerId);
        assertEquals(best, game.bestScores[GameView.DIFF_NORMAL]);
        assertTrue(game.bestDistances[GameView.DIFF_NORMAL] > 0);
        // The normal best was never posted, so post1 stays 0 after the restart.
        assertEquals(0, new SettingsStore().getLong("post1"));
    }
}
