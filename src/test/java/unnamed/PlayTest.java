/*
 * Plays single encounters by freezing the run with setScene, placing a trap or an enemy, giving
 * one input and letting the run pass it. Traps go in tileMap[20]; by loseRun's formula the runner
 * at BEFORE_TRAP stands on tile (2270 + 90) / 120 = 19, the one before.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends EmulatedPhone
{

    // the runner is 40 ticks short of the trap's tile, which it passes in the next 180 ticks
    static final long BEFORE_TRAP = 120 * 20 - 130;

    @Before
    public void run() throws Exception
    {
        startRun(GameView.DIFF_EASY);
    }

    // lives lost passing a trap tile, after a swipe on the left half (none when the two y are equal)
    int livesLostOnTrap(int tile, int fromVy, int toVy) throws Exception
    {
        setScene(BEFORE_TRAP);
        game.lives = 3;
        // Energy is set so that the cost of a hit can be measured against 5000.
        game.energy = 5000;
        game.tileMap[20] = tile;
        if (fromVy != toVy)
        {
            // Swipes at x 200, the left half; 300 to 200 is up and 200 to 300 is down.
            swipe(200, fromVy, toVy);
        }
        GameView.setPaused(false);
        waitFor(() -> game.elapsedTicks > BEFORE_TRAP + 240);
        return 3 - game.lives;
    }

    @Test
    public void aSwipeUpJumpsAPitAndASwipeDownSlidesUnderOverheadBambooElseAHitCostsALifeAndEnergy() throws Exception
    {
        // Going by the messages, tile 2 is a pit and tile 1 overhead bamboo.
        assertEquals("pit hit", 1, livesLostOnTrap(2, 300, 300));
        assertTrue("a hit costs energy: " + game.energy, game.energy < 5000 - 2000 + 500);
        assertEquals("pit jumped", 0, livesLostOnTrap(2, 300, 200));
        assertEquals("pit slid into", 1, livesLostOnTrap(2, 200, 300));
        assertEquals("overhead hit", 1, livesLostOnTrap(1, 300, 300));
        assertEquals("overhead slid under", 0, livesLostOnTrap(1, 200, 300));
        assertEquals("overhead jumped into", 1, livesLostOnTrap(1, 300, 200));
    }

    @Test
    public void aTapOnTheRightHalfAttacksAnEnemyElseItCostsALife() throws Exception
    {
        setScene(BEFORE_TRAP);
        game.lives = 3;
        // An enemy 150 ticks ahead; (600, 240), on the right half, attacks before the run resumes.
        game.hazardPosition = BEFORE_TRAP + 150;
        game.hazardKind = GameView.HAZARD_ENEMY;
        // The bonus is measured as score minus elapsed ticks, which must rise by at least 100.
        long bonus = game.score - game.elapsedTicks;
        touch(600, 240);
        GameView.setPaused(false);
        waitFor(() -> game.elapsedTicks > BEFORE_TRAP + 240);
        assertEquals(GameView.NO_HAZARD, game.hazardKind);
        assertEquals(3, game.lives);
        assertTrue("+100 for the enemy", game.score - game.elapsedTicks >= bonus + 100);

        // The same enemy with no tap costs a life.
        setScene(BEFORE_TRAP);
        game.lives = 3;
        game.hazardPosition = BEFORE_TRAP + 150;
        game.hazardKind = GameView.HAZARD_ENEMY;
        GameView.setPaused(false);
        waitFor(() -> game.elapsedTicks > BEFORE_TRAP + 240);
        assertEquals(2, game.lives);
    }

    @Test
    public void aLifeIsGainedEveryThousandDistance() throws Exception
    {
        // Distance 999; crossing 1000 moves nextMilestone to 2000 and gives back a life.
        setScene(999 * 60);
        game.lives = 2;
        game.nextMilestone = 1000;
        GameView.setPaused(false);
        waitFor(() -> game.nextMilestone == 2000);
        assertEquals(3, game.lives);
    }

    @Test
    public void aFullEnergyBarMakesTheRunnerInvincibleForAWhile() throws Exception
    {
        setScene(BEFORE_TRAP);
        game.lives = 3;
        // 12000 energy turns on MOVE_INVINCIBLE, which carries the runner over the pit and then
        // ends.
        game.energy = 12000;
        game.tileMap[20] = 2;
        GameView.setPaused(false);
        waitFor(() -> game.moveState == GameView.MOVE_INVINCIBLE);
        waitFor(() -> game.elapsedTicks > BEFORE_TRAP + 240);
        assertEquals("no life lost", 3, game.lives);
        waitFor(() -> game.moveState == GameView.MOVE_NONE);
    }
}
