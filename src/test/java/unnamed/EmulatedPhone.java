package unnamed;

import static org.junit.Assert.assertTrue;

import com.landastudio.stickzulu.StickZuluMidlet;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the MIDlet in MicroEmulator's headless device, as a phone does, and touches its canvas.
public abstract class EmulatedPhone
{

    static GameView game;

    @BeforeClass
    public static void startMidlet() throws Exception
    {
        // Set only once per JVM, so a later startMidlet in the same class reuses the directory and
        // its stored settings.
        if (System.getProperty("stickzulu.home") == null)
        {
            // the record stores of this test class, kept in files between starts
            System.setProperty("stickzulu.home", Files.createTempDirectory("stickzulu").toString());
            System.setProperty("user.home", System.getProperty("stickzulu.home"));
        }
        // The touch mapping below relies on this 240 by 400 portrait screen.
        Headless.main(new String[]
        {
            "--rms", "file", "--usesystemclassloader", "--resizableDevice", "240", "400",
            "com.landastudio.stickzulu.StickZuluMidlet"
        });
        waitFor(() -> current() instanceof GameView);
        game = (GameView) current();
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current()
    {
        return display().getCurrent();
    }

    // a touch at GameView's virtual (vx, vy): the canvas is portrait, the game landscape
    static void touch(int vx, int vy) throws InterruptedException
    {
        // The virtual screen is 800 by 480, halved and turned. For example, (400, 240) lands at
        // canvas (120, 200), the centre; vx 0..800 gives y 0..400 and vy 0..480 gives x 240..0.
        display().pointerPressed((480 - vy) / 2, vx / 2);
        display().pointerReleased((480 - vy) / 2, vx / 2);
        // Gives the game time to handle the touch before a test reads its state.
        Thread.sleep(150);
    }

    static void swipe(int vx, int fromVy, int toVy) throws InterruptedException
    {
        display().pointerPressed((480 - fromVy) / 2, vx / 2);
        // A drag midway, then one at the end, so the game sees movement before the release.
        display().pointerDragged((480 - (fromVy + toVy) / 2) / 2, vx / 2);
        display().pointerDragged((480 - toVy) / 2, vx / 2);
        display().pointerReleased((480 - toVy) / 2, vx / 2);
        Thread.sleep(150);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // Each wait gives up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end)
        {
            // A NullPointerException while the MIDlet or its fields are not up yet counts as not
            // met.
            try
            {
                if (condition.call())
                {
                    return;
                }
            }
            catch (NullPointerException e)
            {
                // not started yet
            }
            Thread.sleep(20);
        }
        // After the deadline, one last call decides, so a late success still passes.
        assertTrue("condition not met in time", condition.call());
    }

    // the game loop has stopped and the emulator's launcher has taken the MIDlet's place
    static void waitForExit() throws Exception
    {
        waitFor(() -> !GameView.isRunning() && MIDletBridge.getCurrentMIDlet().getClass().getName().endsWith("Launcher"));
    }

    // from the main menu, a run or its end, through MAIN MENU, to a new run of the given difficulty
    static void startRun(int difficulty) throws Exception
    {
        // On the failure quote a tap counts only once phaseTimer reaches 2000.
        if (game.screenState == 7)
        {
            waitFor(() -> game.phaseTimer >= 2000);
            touch(400, 240);
        }
        if (game.screenState == 16)
        {
            touch(400, 440);
        }
        // MAIN MENU on the pause or result menu; from a run it asks first, and (100, 440) answers
        // yes.
        if (game.screenState == 15 || game.screenState == 8)
        {
            touch(650, 160);
            if (game.dialogOpen)
            {
                touch(100, 440);
            }
        }
        waitFor(() -> game.screenState == 14);
        touch(550, 190);
        // Difficulty rows sit 80 apart from y 190, so DIFF_HARD at index 2 is y 350.
        touch(550, 190 + 80 * difficulty);
        // Dismisses How to Play.
        touch(400, 240);
        waitFor(() -> game.screenState == 16);
    }

    // the run stands still while a test sets the scene: no trap, no enemy, the runner at the ticks given
    static void setScene(long ticks) throws InterruptedException
    {
        // Paused first, and given a moment, so the loop is not mid-tick while fields change.
        GameView.setPaused(true);
        Thread.sleep(50);
        game.clearTiles();
        // Puts the hazard behind the runner.
        game.hazardPosition = -100;
        game.hitCooldown = 0;
        game.energy = 0;
        game.moveState = GameView.MOVE_NONE;
        game.elapsedTicks = ticks;
    }

    // the last life lost on a pit, with the score given
    static void loseRun(long score) throws Exception
    {
        setScene(game.elapsedTicks);
        game.lives = 1;
        game.score = score;
        // A tile spans 120 ticks; the runner stands 90 ticks in. At 2400 ticks this is (2490 /
        // 120) + 1 = tile 21, wrapped to the map's length.
        game.tileMap[(int) ((game.elapsedTicks + 90) / 120 + 1) % game.tileMap.length] = 2;
        GameView.setPaused(false);
        // the score is kept last
        waitFor(() -> game.screenState == 7 && game.lastScore == game.score);
    }

    // a music player that records what the game asks of it
    static List<String> fakeMusic()
    {
        // Vector, since the game thread adds while the test reads.
        List<String> calls = new Vector<>();
        // Every method returns null, so a Player method returning a primitive, such as getState,
        // would throw NullPointerException.
        StickZuluMidlet.player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[]
        {
            Player.class
        }, (proxy, method, args) ->
        {
            calls.add(method.getName());
            return null;
        });
        return calls;
    }
}
