/*
 * Plays runs to their end through the emulated phone and checks what follows: the quote shown, the
 * taps from the fail screens to a new run or the main menu, and the per-difficulty best score and
 * distance kept in the settings store. The second test reads the store keys ending in 2 as those
 * of DIFF_HARD, and sets post2 itself to see that a lower score leaves it alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class FailTest extends EmulatedPhone
{

    @Test
    public void atNoLivesTheRunFailsThenATapOpensTheResultMenu() throws Exception
    {
        startRun(GameView.DIFF_NORMAL);
        loseRun(5000);
        // The shown message is also the assertion text, so a failure prints what was displayed.
        assertTrue(game.message, Arrays.asList(new QuoteBank().quotes).contains(game.message));
        // A tap before phaseTimer reaches 2000 leaves state 7 as it was.
        touch(400, 240);
        assertEquals("a tap waits for the quote", 7, game.screenState);
        waitFor(() -> game.phaseTimer >= 2000);
        touch(400, 240);
        assertEquals(8, game.screenState);

        // On state 8, (150, 160) starts the same difficulty again with 3 lives.
        touch(150, 160);
        assertEquals("PLAY AGAIN", 16, game.screenState);
        assertEquals(3, game.lives);
        loseRun(0);
        waitFor(() -> game.phaseTimer >= 2000);
        touch(400, 240);
        touch(650, 160);
        assertEquals("MAIN MENU", 14, game.screenState);
    }

    @Test
    public void theBestScoreAndLongestRunOfTheDifficultyAreKept() throws Exception
    {
        startRun(GameView.DIFF_HARD);
        // The tests take 60 ticks as one distance unit, so this puts the runner at distance 600
        // before losing.
        setScene(600 * 60);
        GameView.setPaused(false);
        loseRun(5000);
        long best = game.bestScores[GameView.DIFF_HARD];
        assertTrue(best >= 5000);
        assertEquals(best, new SettingsStore().getLong("highestScore2"));
        // A new best is not yet posted, so post2 reads 0 until the test sets it to 1.
        assertEquals(0, new SettingsStore().getLong("post2"));
        int longest = game.bestDistances[GameView.DIFF_HARD];
        assertTrue(longest >= 600);
        assertEquals(longest, new SettingsStore().getLong("longestDistance2"));
        new SettingsStore().putLong("post2", 1);

        waitFor(() -> game.phaseTimer >= 2000);
        // Past the fail screen's wait, then PLAY AGAIN for a second run on the same difficulty.
        touch(400, 240);
        touch(150, 160);
        loseRun(100);
        assertEquals("a lower score is not kept", best, game.bestScores[GameView.DIFF_HARD]);
        assertEquals(longest, game.bestDistances[GameView.DIFF_HARD]);
        assertEquals(best, new SettingsStore().getLong("highestScore2"));
        assertEquals("still posted", 1, new SettingsStore().getLong("post2"));
        // Only the hard record changes; the easy best is expected still at 0.
        assertEquals(0, game.bestScores[GameView.DIFF_EASY]);
    }
}
