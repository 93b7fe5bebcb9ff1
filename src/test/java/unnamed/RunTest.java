/*
 * Starts runs through the menus and checks the level and speed steps that come with distance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RunTest extends EmulatedPhone
{

    @Test
    public void aRunStartsThroughTheDifficultyMenuAndHowToPlay() throws Exception
    {
        waitFor(() -> game.screenState == 14);
        // (550, 190) opens difficulty menu 12 and (550, 430) backs out; (550, 350), 190 + 80 × 2,
        // picks hard and goes to how-to-play, state 4, before the run.
        touch(550, 190);
        assertEquals(12, game.screenState);
        touch(550, 430);
        assertEquals(14, game.screenState);
        touch(550, 190);
        touch(550, 350);
        assertEquals(4, game.screenState);
        assertEquals(GameView.DIFF_HARD, game.difficulty);
        touch(400, 240);
        assertEquals(16, game.screenState);
        assertTrue("the level banner shows", game.timer > 0);

        long ticks = game.elapsedTicks;
        Thread.sleep(1000);
        assertTrue("the ground scrolls", game.elapsedTicks > ticks + 100);
        assertTrue("the score counts", game.score > 0);
        assertEquals(GameView.DIFF_HARD, game.difficulty);
    }

    @Test
    public void everyFiveHundredDistanceTheLevelAndSpeedRise() throws Exception
    {
        startRun(GameView.DIFF_EASY);
        // Easy starts at speed 35; crossing distance 500, 499 × 60 ticks, sets speed 30 and
        // levelThreshold 1000.
        assertEquals(35, game.speed);
        setScene(499 * 60);
        game.timer = 0;
        GameView.setPaused(false);
        waitFor(() -> game.levelThreshold == 1000);
        assertEquals(30, game.speed);
        assertTrue("Level 02 shows", game.timer > 0);
        // After 300 ms more, the threshold must not have stepped again.
        Thread.sleep(300);
        assertEquals("one step per 500", 1000, game.levelThreshold);
    }
}
