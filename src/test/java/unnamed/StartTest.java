/*
 * Checks the splash, state 13, its wait of about four seconds before the main menu, 14, the menu's
 * turn through each difficulty's best, and the two ways out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class StartTest extends EmulatedPhone
{

    @Test
    public void opensOnTheSplashThenTheMainMenuAfterFourSeconds() throws Exception
    {
        assertEquals(13, game.screenState);
        long start = System.currentTimeMillis();
        waitFor(() -> game.screenState == 14);
        long waited = System.currentTimeMillis() - start;
        assertTrue("menu after " + waited + " ms", waited > 3000 && waited < 6000);
    }

    @Test
    public void theMainMenuShowsTheBestsOfEachDifficultyInTurn() throws Exception
    {
        waitFor(() -> game.screenState == 14);
        Set<Integer> shown = new HashSet<>();
        // Passes once difficulty has taken all three values within waitFor's ten seconds.
        waitFor(() ->
        {
            shown.add(game.difficulty);
            return shown.size() == 3;
        });
    }

    @Test
    public void exitAndBackOnTheSplashOrMainMenuEndTheMidlet() throws Exception
    {
        waitFor(() -> game.screenState == 14);
        // (550, 350) is EXIT; key code -7 backs out on the splash and on the menu, each tried
        // after a new start.
        touch(550, 350);
        waitForExit();

        startMidlet();
        assertEquals(13, game.screenState);
        display().keyPressed(-7);
        waitForExit();

        startMidlet();
        waitFor(() -> game.screenState == 14);
        display().keyPressed(-7);
        waitForExit();
    }
}
