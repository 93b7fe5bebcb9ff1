/*
 * Runs a side-scrolling runner game on a full-screen canvas. The run loop advances state through
 * updateGame at most every 20 ms and repaints the current screen into a 400 by 240 off-screen
 * image, which is drawn turned a quarter turn. Raw pointer positions are mapped onto an 800 by 480
 * layout with the axes swapped. They then drive a state machine in screenState through
 * handleTouch, handlePointer and goBack, and paint picks its drawing routine from the same state.
 * During play, elapsedTicks is the shared scroll position behind tile collisions, enemy spawning,
 * distance, scenery and animation frames. Best scores, settings and a generated player id persist
 * through SettingsStore, music uses the midlet's shared player, and leaderboard requests start
 * SubmitTask instances whose per-difficulty text drawLeaderboard parses.
 */
package unnamed;

import com.landastudio.stickzulu.StickZuluMidlet;
import com.nokia.mid.ui.DeviceControl;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

/**
 * Implements Runnable so run can loop updates and repaints on its own thread, and uses GameCanvas
 * drawing followed by an explicit flushGraphics.
 */
public class GameView extends GameCanvas implements Runnable
{

    public boolean active;

    public boolean stopped;

    /**
     * Owning midlet; calling exit() on it ends the application from goBack, the menu Exit item and
     * the end of run.
     */
    StickZuluMidlet midlet;

    /**
     * Level handed to the midlet's VolumeControl each time playMusic builds a player;
     * VolumeControl levels run from 0 to 100, so music plays at full volume.
     */
    int volume = 100;

    /**
     * Pixel size of the off-screen buffer, set in initGame and copied into ImageSprite's static
     * fields; drawRect scales layout coordinates by these over ImageSprite's virtual size.
     */
    protected static int screenWidth;

    protected static int screenHeight;

    /**
     * Off-screen image that every paint call draws into before bufferSprite paints it onto the
     * canvas.
     */
    Image buffer;

    /**
     * Wraps buffer with a TRANS_ROT90 transform, so the landscape frame appears turned a quarter
     * turn on the canvas.
     */
    Sprite bufferSprite;

    /**
     * Controls vibration only: each vibrate call is guarded by it, and it is saved as the effects
     * setting.
     */
    boolean effectsOn = true;

    /**
     * Confirmation dialog flag; while set, paint draws the dialog instead of the screen,
     * handlePointer ignores gestures and goBack only closes it.
     */
    boolean dialogOpen;

    /**
     * Set while the credits screen or the smiley grid is open; it shows the film overlay and stops
     * goBack from exiting on the splash or main menu.
     */
    boolean nameEditOpen;

    /**
     * Requests the full-screen film overlay behind screens such as pause, failure and result.
     */
    boolean showBanner;

    /**
     * Smiley picker state: while set, handleTouch routes every tap to the six-column grid and
     * paint draws the grid over the screen.
     */
    boolean keyboardOpen;

    /**
     * When clear, typed letters are upper-cased before being appended and key labels are drawn
     * upper-case.
     */
    boolean lowercaseMode;

    /**
     * Selects the second half of each key row array, turning the letter keys into digits and
     * symbols.
     */
    boolean shiftedKeys;

    /**
     * Music switch read from and saved to the sound setting; playMusic does nothing while it is
     * false.
     */
    boolean soundOn;

    boolean touchHeld;

    /**
     * Name typed on the entry screen, capped at 16 characters as counted by
     * TextRenderer.countChars; smiley codes are appended to it as well.
     */
    String playerName = "";

    /**
     * Text shown on the failure screen, chosen at random from QuoteBank when an endless run ends.
     */
    String message;

    /**
     * Random id created once and saved under playerId; drawLeaderboard highlights rows whose id
     * equals it, ignoring case.
     */
    String playerId;

    /**
     * Raw leaderboard response per difficulty: fields separated by U+00AC, four per entry, empty
     * until a response is stored.
     */
    String[] leaderboardTexts;

    /**
     * Per-difficulty status text; when non-empty, drawLeaderboard prints it instead of the Loading
     * label.
     */
    String[] statusMessages;

    /**
     * Per-difficulty flag; while set, drawLeaderboard animates dots and handleTouch ignores taps
     * on the tabs.
     */
    boolean[] leaderboardLoaded;

    /**
     * Cleared on start and in showResultScreen; while false, the failure screen calls
     * onFailureShown once its slide-in has finished.
     */
    boolean menuPending;

    ImageSprite titleImage;

    ImageSprite logoImage;

    ImageSprite zuluImage;

    ImageSprite groundImage;

    ImageSprite skyImage;

    ImageSprite hutImage;

    ImageSprite cloudImage;

    ImageSprite grassImage;

    ImageSprite heartsImage;

    ImageSprite enemyImage;

    ImageSprite bambooImage;

    ImageSprite iconsImage;

    ImageSprite pauseImage;

    ImageSprite treeImage;

    ImageSprite wideButtonImage;

    ImageSprite smallButtonImage;

    ImageSprite keyButtonImage;

    ImageSprite filmImage;

    /**
     * World scroll position in ticks. During play it grows by accumulator / speed per update;
     * tiles are 120 ticks wide and distance is this value divided by 60. On menus it grows at 50
     * per second to scroll the scenery.
     */
    long elapsedTicks;

    /**
     * Value of elapsedTicks when the current jump, duck or attack began; move animations and the
     * 200-tick attack window are measured from it.
     */
    long moveStartTicks;

    /**
     * Run score; in the endless game it grows one point per tick (two while invincible) and by 100
     * for a defeated enemy.
     */
    long score;

    /**
     * World position of the enemy in tick units, or -100 when none is active; it is drawn at
     * hazardPosition - elapsedTicks.
     */
    long hazardPosition;

    /**
     * Scroll position at the end of the last run, so failure and result screens show a frozen
     * distance; on the menus it is reused as the deadline for rotating the displayed difficulty.
     */
    long finishTicks;

    /**
     * Holds the run score at failure, or the stored best for the chosen difficulty when the
     * leaderboard path is taken from the difficulty menu.
     */
    long lastScore;

    /**
     * Milliseconds spent in the splash or the failure animation; the splash leaves at 4000 and the
     * failure screen caps it at 2000.
     */
    int phaseTimer;

    /**
     * Hearts left; each hit costs one, every 1000 distance adds one, and reaching zero ends an
     * endless run or repeats a scripted step.
     */
    int lives;

    /**
     * Divisor that turns accumulator into ticks, so a smaller value scrolls faster: 35 at the
     * start of an endless run, 45 in a scripted run, lowered on level-ups to 20 and later down to
     * 10.
     */
    int speed;

    /**
     * Distance at which the next extra life is given; it moves up by 1000 each time.
     */
    int nextMilestone;

    int selectedIndex;

    /**
     * Top of the player sprite in layout units; 240 is standing, and a jump moves it up to 120 and
     * back.
     */
    int playerY;

    /**
     * Animation clock from 0 to 79, advanced at 100 per second and wrapped to 0, so it cycles
     * about every 0.8 seconds; pulsing, blinking and dot counts are thresholds on it.
     */
    int animTick;

    /**
     * Body font line height cached by drawLeaderboard for row spacing and the scrollbar.
     */
    int lineHeight;

    /**
     * Screen to come back to: 16 means the difficulty menu leads into a game, and any other value
     * leads into the leaderboard path. goBack from name entry restores it and then sets -1.
     */
    int returnState;

    int frameCount;

    /**
     * 0 asks to restart, 1 asks to quit to the main menu; paint reads it for the question and
     * handleTouch for the confirm action.
     */
    int dialogAction;

    /**
     * Current move, one of the MOVE_ constants, or NO_HAZARD (-1) after a failed run, which hides
     * the player. The constants step by 4 because they are added to a 0 to 3 frame number to pick
     * the sprite frame.
     */
    int moveState;

    int tutorialCounter;

    /**
     * Fixed-point remainder: 6000 units per second are added, divided by speed to get whole ticks,
     * and the part below speed is kept for the next update.
     */
    int accumulator;

    /**
     * Builds with scroll progress up to 12000, which triggers invincibility; while invincible it
     * drains six times as fast, and hits take off 2000 or 4000.
     */
    int energy;

    /**
     * Enemy frame offset, or NO_HAZARD once the enemy is defeated, after which it draws frame 5
     * and no longer hurts.
     */
    int hazardKind;

    /**
     * Distance of the next level-up; starts at 500 and rises by 500, and the level shown is 1 +
     * (levelThreshold - 500) / 500.
     */
    int levelThreshold;

    /**
     * Index 0 to 2 into the per-difficulty arrays; on the main and difficulty menus it rotates
     * every 200 ticks so the score panel cycles, and a menu choice then fixes it.
     */
    int difficulty;

    /**
     * Index of the first leaderboard entry shown; it moves in steps of visibleRows.
     */
    int scrollOffset;

    /**
     * During play, milliseconds left for the Level banner; on the leaderboard it holds the
     * selected tab, 0 to 2.
     */
    int timer;

    /**
     * Layout y where the current swipe began, or -100 so that the next drag position becomes the
     * start.
     */
    int dragStartY;

    /**
     * Ticks of protection after a hit: set to 480 and counted down by scroll progress; while
     * positive, tile and enemy hits are ignored and the player blinks.
     */
    int hitCooldown;

    /**
     * -1 for the endless game; 0 and above are scripted steps started by startRun(true), which
     * either move the world or freeze it and wait for a given gesture.
     */
    int stage;

    // 13 splash, 14 main menu, 12 difficulty choice, 4 how to play, 16 playing, 15 paused,
    // 7 failed, 8 result menu, 9 name entry, 3 privacy policy, 17 leaderboard, 5 credits
    int screenState;

    /**
     * 500 tile slots, read modulo their length so the course wraps: 0 is empty, 1 is a trap passed
     * by ducking, 2 one passed by jumping, 3 an enemy spawn point.
     */
    int[] tileMap;

    /**
     * Longest distance per difficulty, loaded from and saved under longestDistance plus the
     * difficulty index.
     */
    int[] bestDistances;

    /**
     * Best score per difficulty, loaded from and saved under highestScore plus the difficulty
     * index.
     */
    long[] bestScores;

    /**
     * Highlight marker for the on-screen keyboard: drawKeyboardLayout draws pressed the button
     * whose character equals it. 'K' matches no button, and '\r', '\b', '\t' and '\n' stand for
     * the case, delete, smiley and shift buttons.
     */
    char keyPressed;

    TextRenderer textRenderer;

    Random random;

    Font smallFont;

    Font titleFont;

    Font largeFont;

    Font bodyFont;

    /**
     * Time of the last accepted update; 0 until the first one, which then yields a delta of zero.
     */
    long lastTickMillis;

    /**
     * Seconds between accepted updates, at least 0.02 except on the first.
     */
    double deltaSeconds;

    /**
     * Loop condition for run; setExitFlag(false) clears it before the midlet exits.
     */
    static boolean running = true;

    /**
     * Set through pauseGame when the canvas is hidden and cleared through resumeGame; run neither
     * updates nor paints while it is set.
     */
    static boolean paused = false;

    /**
     * Difficulty values, which also serve as indices into bestScores and the leaderboard arrays.
     */
    static int DIFF_EASY = 0;

    static int DIFF_NORMAL = 1;

    static int DIFF_HARD = 2;

    /**
     * Move states; each value is the first of that move's four frames in the player sprite sheet.
     */
    static int MOVE_NONE = 0;

    static int MOVE_JUMP = 4;

    static int MOVE_DUCK = 8;

    static int MOVE_ATTACK = 12;

    static int MOVE_INVINCIBLE = 16;

    /**
     * Frame offset given to each newly spawned enemy.
     */
    static int HAZARD_ENEMY = 0;
    static int LANE_BASE = 6;
    static int LANE_MID = 12;
    static int LANE_TOP = 18;
    static int LANE_MAX = 24;
    /**
     * Marks a defeated enemy in hazardKind and a failed run in moveState.
     */
    static int NO_HAZARD = -1;
    /**
     * Ten keys show at a time: the first ten entries are letters, and shiftedKeys selects the last
     * ten, the digits.
     */
    private static char[] keysRow1 = {
        'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
    };
    /**
     * Nine letters, then nine symbols shown when shifted.
     */
    private static char[] keysRow2 = {
        'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', '*', '#', '?', '!', ':', ';', '+', '(', ')'
    };
    /**
     * Seven letters, then seven symbols shown when shifted.
     */
    private static char[] keysRow3 = {
        'z', 'x', 'c', 'v', 'b', 'n', 'm', '%', '&', '>', '<', '\'', '/', '"'
    };
    /**
     * Fixed keys at the right of the bottom row, at x 400 plus 80 per key.
     */
    private static char[] symbolKeys = {
        '.', ',', '@', '-', '_'
    };

    /**
     * Leaderboard rows per page, and the scroll step.
     */
    int visibleRows = 10;

    /**
     * Two request endpoints and, below, their matching action names, paired by index and exposed
     * through the static getters.
     */
    private static final String[] leaderboardUrls =
    {
        "http://scores.example/GetLeaderBoards", "http://scores.example/InsertGetLeaderBoards"
    };

    private static final String[] leaderboardActions =
    {
        "GetLeaderBoards", "InsertGetLeaderBoards"
    };

    /**
     * Sets the static running flag again so the run loop does not end at once if an earlier view
     * left it false. Starts on the splash state, 13, and loads everything through initGame.
     */
    public GameView(StickZuluMidlet midlet)
    {
        super(false);
        setFullScreenMode(true);
        running = true;
        this.midlet = midlet;
        screenState = 13;
        initGame();
    }

    /**
     * Empty hook that updateGame calls while the failure animation has finished and menuPending is
     * false.
     */
    void onFailureShown()
    {
    }

    /**
     * Game loop: sleeps 1 ms per pass and, unless paused, updates and repaints. updateGame
     * throttles itself to 20 ms, so most passes repaint an unchanged state. An exception in a pass
     * is printed and the loop continues; once the running flag is cleared, music stops and the
     * midlet exits.
     */
    public void run()
    {
        while (GameView.isRunning())
        {
            try
            {
                Thread.sleep(1);

                if (!isPaused())
                {
                    updateGame();

                    // Paints through the GameCanvas graphics, which flushGraphics then shows.
                    paint(this.getGraphics());
                    this.flushGraphics();
                }
            }
            catch (Exception e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }

        stopMusic();
        midlet.exit();
    }

    /**
     * Advances the game by real elapsed time, measured in deltaSeconds. The splash counts down to
     * the main menu, play moves the world and applies levels, lives and collisions, and the other
     * screens only animate.
     */
    private void updateGame()
    {

        long currentTimeMillis = System.currentTimeMillis();
        // Skips calls less than 20 ms apart, capping updates at about 50 per second.
        if (currentTimeMillis - this.lastTickMillis < 20)
        {
            return;
        }
        // On the first accepted update the baseline becomes now, so the delta is 0 instead of the
        // whole clock value.
        if (this.lastTickMillis == 0)
        {
            this.lastTickMillis = currentTimeMillis;
        }
        this.deltaSeconds = (currentTimeMillis - this.lastTickMillis) / 1000.0;
        this.lastTickMillis = currentTimeMillis;
        try
        {
            // At 100 per second a 20 ms update adds 2; the cycle restarts at 80.
            animTick += (int) (100.0 * deltaSeconds);
            if (animTick >= 80)
            {
                animTick = 0;
            }
            if (screenState == 13)
            {
                // The splash counts real milliseconds and moves to the main menu after four
                // seconds.
                this.phaseTimer += (int) (1000.0 * deltaSeconds);
                if (this.phaseTimer >= 4000)
                {
                    screenState = 14;
                }
            }
            else if (screenState != 14 && screenState != 7 && screenState != 17 && screenState != 5 && screenState != 12)
            {
                // Only play (16) does work here; pause, result, name entry, how-to-play and
                // privacy policy leave the world frozen.
                if (screenState == 16)
                {

                    // Example: a 20 ms update adds 120; with speed 35 that gives 3 ticks below,
                    // and 120 % 35 = 15 carries over to the next update.
                    this.accumulator += (int) (6000.0 * deltaSeconds);
                    if (timer > 0)
                    {
                        // Counts the Level banner's milliseconds down; drawBackground shows the
                        // banner while it is positive.
                        timer -= 1000.0 * deltaSeconds;
                    }
                    // Only these stage values move the world; in the other scripted steps it
                    // stands still.
                    if (stage == -1 || stage == 2 || stage == 5 || stage == 8 || stage == 10)
                    {
                        this.elapsedTicks += (accumulator / speed);
                    }
                    // Charging: energy builds with progress, three times as fast in stage 10,
                    // unless the player is already invincible.
                    if (!(moveState == MOVE_INVINCIBLE) && (stage == -1 || stage == 10))
                    {
                        energy += accumulator / speed;
                        if (stage == 10)
                        {
                            energy += (accumulator / speed) * 2;
                        }

                    }
                    else
                    {
                        if (stage == -1 || stage == 10)
                        {
                            // Invincible: energy drains six units per tick; at zero invincibility
                            // ends and a 480-tick grace period starts.
                            energy -= (accumulator * 6) / speed;

                            if (energy <= 0)
                            {
                                energy = 0;
                                hitCooldown = 8 * 60;
                                moveState = MOVE_NONE;
                            }
                        }

                    }
                    // Reaching 12000 starts invincibility and puts the player back on the ground.
                    // Because this branch comes first, hitCooldown is not counted down while
                    // energy stays at 12000 or more.
                    if (energy >= 12000)
                    {
                        moveState = MOVE_INVINCIBLE;
                        playerY = 240;
                    }
                    else if (hitCooldown > 0)
                    {
                        hitCooldown -= accumulator / speed;
                    }
                    // The endless game scores one point per tick, and the next check adds a second
                    // point while invincible.
                    if (stage == -1)
                    {
                        score += accumulator / speed;
                    }

                    if (moveState == MOVE_INVINCIBLE && stage == -1)
                    {
                        score += accumulator / speed;
                    }
                    // The remainder is taken only after every use of accumulator / speed above, so
                    // they all see the same tick count.
                    accumulator %= speed;

                    // The enemy walks toward the player while it is ahead or less than 200 ticks
                    // behind, only in the endless game and stage 8. At 20 ms and speed 35 that is
                    // 100 * 0.02 * 35 / 35 = 2 units per update.
                    if ((hazardPosition > elapsedTicks - 200) && (stage == -1 || stage == 8))
                    {
                        hazardPosition -= (int) (100.0 * deltaSeconds * 35.0 / speed);

                    }
                    // Once the enemy is behind the player by more than its frame width, it is
                    // reset to -100 so drawBackground can spawn the next one.
                    if (elapsedTicks - hazardPosition > enemyImage.getFrameWidth() && elapsedTicks > hazardPosition)
                    {
                        hazardPosition = -100;
                    }
                    int dist = (int) this.elapsedTicks / 60;
                    // Level-up. From speed 35, distance 501 gives 30, 1001 gives 25 and 1501 gives
                    // 20; the floor of 20 then holds until the threshold passes 5000, after which
                    // each level takes off 2 more, down to 10.
                    if (dist > levelThreshold)
                    {
                        levelThreshold += 500;
                        if (levelThreshold >= 5000 && speed <= 20)
                        {
                            if (levelThreshold > 5000)
                            {
                                speed -= 2;
                                if (speed < 10)
                                {
                                    speed = 10;
                                }
                            }

                        }
                        else
                        {
                            speed -= 5;
                            if (speed < 20)
                            {
                                speed = 20;
                            }
                        }
                        // Shows the Level banner for two seconds.
                        timer = 2000;
                        // True only on a level-up just past a multiple of 1000, such as distance
                        // 1001, so the course is rebuilt every second level.
                        if (dist % 1000 < 100)
                        {
                            this.fillObstacles();
                        }
                    }

                    // One extra life per 1000 distance, with a short vibration.
                    if (dist > nextMilestone)
                    {
                        lives++;
                        nextMilestone += 1000;
                        if (effectsOn)
                        {
                            vibrate(200, 300, true);
                        }
                    }
                    // Runs after the scroll, so hits use this update's position.
                    checkCollisions();
                }
            }
            else
            {
                // Menus, leaderboard, credits and failure: phaseTimer drives the failure slide-in
                // up to 2000 ms, and the scenery keeps scrolling slowly at 50 ticks per second.
                if (phaseTimer < 2000)
                {
                    phaseTimer += (int) (1000.0 * deltaSeconds);
                }
                else
                {
                    phaseTimer = 2000;
                    if (screenState == 7 && !menuPending)
                    {
                        onFailureShown();
                    }
                }
                this.elapsedTicks += (int) (50.0 * deltaSeconds);
                if ((this.screenState == 14 || this.screenState == 12))
                {
                    // Rotates the displayed difficulty every 200 ticks, four seconds at this rate.
                    // The first test resets a deadline left more than 200 ahead, and the second
                    // fires once the deadline has passed.
                    if (finishTicks - this.elapsedTicks > 200 || this.elapsedTicks > finishTicks)
                    {
                        finishTicks = this.elapsedTicks + 200;
                        difficulty = (difficulty + 1) % 3;
                    }
                }

            }
        }
        catch (Exception e)
        {
            // Any failure during the update resets phaseTimer and is otherwise dropped.
            phaseTimer = 0;
        }
    }

    /**
     * Replaces the shared player with a new looping one for the named resource. The old player is
     * deallocated and closed first, so only one plays. The content type is chosen from the file
     * extension, with MIDI as the default. Any failure, including a missing resource, is swallowed
     * and leaves the game silent.
     */
    private void playMusic(String fileName)
    {
        if (!soundOn)
        {
            return;
        }
        try
        {
            if (StickZuluMidlet.player != null)
            {
                StickZuluMidlet.player.deallocate();
                StickZuluMidlet.player.close();
                StickZuluMidlet.player = null;
            }

            InputStream inputStream = getClass().getResourceAsStream("/" + fileName);
            String contentType = "audio/midi";
            if (fileName.endsWith(".wav"))
            {
                contentType = "audio/x-wav";
            }
            else if (fileName.endsWith(".mp3"))
            {
                contentType = "audio/mpeg";
            }

            StickZuluMidlet.player = Manager.createPlayer(inputStream, contentType);
            StickZuluMidlet.player.realize();
            StickZuluMidlet.player.prefetch();
            // A loop count of -1 repeats until the player is stopped.
            StickZuluMidlet.player.setLoopCount(-1);
            StickZuluMidlet.player.start();
            StickZuluMidlet.volumeControl = (VolumeControl) StickZuluMidlet.player.getControl("VolumeControl");
            StickZuluMidlet.volumeControl.setLevel(this.volume);

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Stops the shared player; the exception raised when no player exists yet is ignored.
     */
    private void stopMusic()
    {
        try
        {
            StickZuluMidlet.player.stop();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Runs when the canvas is hidden. It sets the static pause flag so run stops updating, sends
     * an active game to the pause screen through goBack, and stops the music. Returns true.
     */
    public boolean pauseGame()
    {
        System.out.println("Deactivated");
        setPaused(true);
        if (screenState == 16)
        {
            goBack();
        }
        stopMusic();
        return true;
    }

    /**
     * Clears the pause flag and restarts the music, which resumeMusic only plays on the play and
     * pause screens.
     */
    public boolean resumeGame()
    {
        System.out.println("Activated");
        setPaused(false);
        resumeMusic();
        return true;
    }

    public void hideNotify()
    {
        this.pauseGame();
    }

    public void showNotify()
    {
        this.resumeGame();
    }

    /**
     * Any key acts as back.
     */
    protected void keyPressed(int keyCode)
    {
        goBack();
    }

    /**
     * Swaps the coordinates before passing them on, so handlePointer's first parameter receives
     * the raw y; the flag 1 marks a drag.
     */
    protected void pointerDragged(int x, int y)
    {
        handlePointer(y, x, 1);
    }

    protected void pointerPressed(int x, int y)
    {
        handlePointer(y, x, 0);
    }

    /**
     * A release is where taps take effect; press and drag only start gestures and set key
     * highlights.
     */
    protected void pointerReleased(int x, int y)
    {
        handleTouch(y, x);
    }

    /**
     * Sets up the buffer, images, fonts and persisted settings. The leaderboard arrays are created
     * only while still null, so a repeated call keeps them. The whole body shares one try block,
     * so a failure such as a missing image stops setup at that step and is only printed.
     */
    void initGame()
    {
        try
        {
            screenWidth = 400;
            screenHeight = 240;
            frameCount = 0;
            elapsedTicks = 120;
            playerY = 240;
            ImageSprite.screenHeight = screenHeight;
            ImageSprite.screenWidth = screenWidth;
            buffer =
                    Image.createImage(screenWidth, screenHeight);
            this.bufferSprite = new Sprite(buffer);

            // A quarter-turn transform; the input mapping in handleTouch and handlePointer swaps
            // and flips the axes to match it.
            this.bufferSprite.setTransform(Sprite.TRANS_ROT90);
            bufferSprite.setPosition(0, 0);
            textRenderer = new TextRenderer();
            random = new Random();
            if (statusMessages == null)
            {
                statusMessages = new String[3];
                leaderboardTexts = new String[3];
                leaderboardLoaded = new boolean[3];
                for (int i = 0; i < leaderboardLoaded.length; i++)
                {
                    leaderboardTexts[i] = "";
                    statusMessages[i] = "";
                    leaderboardLoaded[i] = false;
                }
            }

            soundOn = true;
            effectsOn = true;

            stage = -1;

            // Each sheet is given its frame width and height, and setFrame later picks frames by
            // index.
            titleImage = new ImageSprite("titlescreennew.png", 257, 226);
            logoImage = new ImageSprite("landalogo.png", 240, 200);
            skyImage = new ImageSprite("stagesky.png", 400, 185);
            groundImage = new ImageSprite("groundnew.png", 60, 60);
            zuluImage = new ImageSprite("zulu.png", 60, 60);
            enemyImage = new ImageSprite("enemies.png", 60, 60);
            cloudImage = new ImageSprite("cloud1.png", 95, 41);
            grassImage = new ImageSprite("newgrass.png", 213, 47);
            treeImage = new ImageSprite("tree.png", 89, 106);
            heartsImage = new ImageSprite("hearts.png", 26, 24);
            bambooImage = new ImageSprite("bamboo.png", 60, 120);
            hutImage = new ImageSprite("hut.png", 120, 100);
            iconsImage = new ImageSprite("icons.png", 40, 40);
            wideButtonImage = new ImageSprite("buttons1.png", 120, 40);
            smallButtonImage =
                    new ImageSprite("buttons2.png", 60, 40);
            keyButtonImage = new ImageSprite("buttons3.png", 40, 40);
            filmImage = new ImageSprite("bigfilm.png", 400, 240);
            pauseImage = new ImageSprite("pause.png", 25, 25);
            elapsedTicks = 10;
            // Course of 500 tiles, 120 ticks each, filled by fillObstacles or fillHazards.
            tileMap = new int[500];
            // 'K' leaves every keyboard button unhighlighted.
            keyPressed = 'K';

            bestScores = new long[3];
            bestDistances = new int[3];
            long value = 0;
            // Loads the best score and distance of each difficulty from keys suffixed 0 to 2.
            for (int i = 0; i < bestScores.length; i++)
            {
                value = new SettingsStore().getLong("highestScore" + i);
                bestScores[i] = value;

                value = new SettingsStore().getLong("longestDistance" + i);
                bestDistances[i] = (int) value;

            }
            titleFont =
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            largeFont =
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            smallFont =
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            bodyFont =
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // A new id is made only when the stored one is empty: a random long minus a random
            // int, followed by another random int, joined as text and saved so later sessions
            // reuse it.
            playerId = new SettingsStore().getString("playerId");
            if (playerId.length() == 0)
            {

                long ram = random.nextLong() - random.nextInt();
                playerId = "" + ram + random.nextInt();
                new SettingsStore().putString("playerId", playerId);
            }

            // Only a stored value of false, in any case, turns sound off; any other value, empty
            // included, leaves it on. Effects follow the same rule below.
            if (new SettingsStore().getString("sound").equalsIgnoreCase("false"))
            {
                soundOn = false;
            }
            else
            {
                soundOn = true;

            }
            if (new SettingsStore().getString("effects").equalsIgnoreCase("false"))
            {
                effectsOn = false;
            }
            else
            {
                effectsOn = true;
            }

        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Handles a finished tap. Raw coordinates map to the 800 by 480 layout with the axes swapped;
     * a release at raw x 100, y 150 gives touchX 300 and touchY 280. An open smiley grid takes the
     * tap first, credits and privacy policy treat any tap as back, and otherwise the state decides
     * what each region means.
     */
    protected void handleTouch(int pointerY, int pointerX)
    {
        int touchX = pointerY * 800 / 400;
        int touchY = 480 - pointerX * 480 / 240;
        // Any release clears the key highlight set on press.
        keyPressed = 'K';
        if (keyboardOpen)
        {
            int gridLeft = 100;
            int gridTop = 30;
            if (touchX >= gridLeft && touchX < gridLeft + 600 && touchY >= gridTop
                    && touchY < gridTop + 420)
            {

                // Grid cells are 100 wide and 60 high, six per row from (100, 30). A tap at (350,
                // 150) falls in column 2, row 2, so code 2 + 2 * 6 = 14.
                int smiley = (touchX - gridLeft) / 100 + (touchY - gridTop) / 60 * 6;
                if (textRenderer.countChars(playerName) < 16)
                {
                    playerName += TextRenderer.smileyCodes[smiley];
                }

                // Any tap inside the grid closes it, even when the name is already full.
                keyboardOpen = false;
                nameEditOpen = false;

            }
        }
        else if (screenState != 5
                && screenState != 3)
        {
            if (screenState == 17)
            {

                // Number of four-field entries in the current response; it stops scrolling past
                // the end.
                int vectorSize = 0;
                if (leaderboardTexts[difficulty].length() > 0)
                {
                    vectorSize = textRenderer.split(leaderboardTexts[difficulty],
                            "\u00AC").length / 4;
                }
                // The bottom-left corner is the back arrow.
                if (touchY > 410 && touchX < 120)
                {
                    goBack();
                }
                else if (touchY < textRenderer.getLineHeight(titleFont) + 50 && !leaderboardLoaded[difficulty])
                {
                    // Tabs are 250 wide from x 25, so x 400 picks tab 1. A different tab is stored
                    // in timer, scrolling resets and the board is requested again; taps here are
                    // ignored while the loading flag is set.
                    if (touchX > 25 && touchX < 775)
                    {
                        int tab = (touchX - 25) / 250;
                        if (tab != timer)
                        {
                            timer = tab;
                            this.scrollOffset = 0;
                            new SubmitTask(this, 0, difficulty).start();
                        }
                    }

                }
                else if (touchY > textRenderer.getLineHeight(titleFont) + 50 && touchY < 150
                        && touchX > 700)
                {
                    // Up-arrow region: moves a page back only when a full page lies above.
                    if (scrollOffset - visibleRows >= 0)
                    {
                        scrollOffset -= visibleRows;
                    }
                }
                else if (touchY > 380 && touchX > 700)
                {
                    // Down-arrow region: moves a page on only while entries remain beyond it.
                    if (scrollOffset + visibleRows < vectorSize)
                    {
                        scrollOffset += visibleRows;
                    }

                }

            }
            else if (dialogOpen)
            {
                // The dialog buttons sit along the bottom: the left one confirms, the right one
                // cancels, and the middle does nothing.
                if (touchY > 380)
                {
                    if (touchX < 300)
                    {
                        // Restart: the endless game restarts through startGame, and a scripted run
                        // restarts from step 0.
                        if (dialogAction == 0)
                        {
                            showBanner = false;
                            if (stage == -1)
                            {
                                startGame();
                            }
                            else
                            {
                                startRun(true);
                            }

                        }
                        else if (dialogAction == 1)
                        {

                            // Quit to menu: leaves scripted mode and stops the music.
                            showBanner = false;
                            stage = -1;

                            screenState = 14;
                            stopMusic();
                        }
                        dialogOpen = false;
                    }
                    else if (touchX > 500)
                    {
                        dialogOpen = false;
                    }
                }
            }
            else if (screenState == 100)
            {
                // Only a bottom-centre tap reacts here, and it ends the application.
                if (touchY > 380 && touchX > 300 && touchX < 500)
                {
                    setExitFlag(false);
                    midlet.exit();

                    return;
                }
            }
            else if (screenState == 103)
            {
                if (touchY > 380 && touchX > 300 && touchX < 500)
                {
                    screenState = 14;
                }
            }
            else if (screenState == 102)
            {
                if (touchY > 380 && touchX > 300 && touchX < 500)
                {
                    screenState = 101;
                }
            }
            else if (screenState == 7 && phaseTimer >= 2000)
            {
                // Taps on the failure screen are ignored until its two-second animation is over.
                this.showResultScreen();
            }
            else if (screenState == 14)
            {
                // Menu rows are 80 high from y 150, as drawMenuItems draws them, so y 260 is row
                // 1. Start and Leaderboards both pass through the difficulty menu, remembering
                // which one in returnState.
                if (touchY > 150 && touchX > 300)
                {
                    int item = (touchY - 150) / 80;
                    if (item == 0)
                    {
                        screenState = 12;
                        returnState = 16;
                    }
                    else if (item == 1)
                    {
                        returnState = 17;
                        screenState = 12;
                    }
                    else if (item == 2)
                    {
                        setExitFlag(false);
                        midlet.exit();

                    }
                }
                else
                {
                    // Taps outside the menu column may land on one of the option buttons.
                    handleOptionsTap(touchX, touchY);
                }
            }
            else if (screenState == 4)
            {
                startGame();
            }
            else if (screenState == 12)
            {
                // Rows 0 to 2 choose a difficulty, and row 3 is Back.
                if (touchY > 150 && touchX > 300)
                {
                    int item = (touchY - 150) / 80;
                    if (item < 3)
                    {
                        difficulty = item;
                        // Reached from Start: shows how to play, and the next tap there starts the
                        // game.
                        if (returnState == 16)
                        {
                            screenState = 4;
                        }
                        else
                        {
                            // Leaderboard path. The post flag is set to 0 whenever a new best is
                            // saved, so a fresh best goes to name entry first; a flag of 1
                            // requests the board directly, and any other value also goes to name
                            // entry.
                            returnState = screenState;
                            lastScore = bestScores[difficulty];
                            long submit = new SettingsStore().getLong("post" + difficulty);
                            if (submit == 0)
                            {
                                screenState = 9;
                            }
                            else if (submit == 1)
                            {
                                timer = 0;
                                this.scrollOffset = 0;
                                (new SubmitTask(this, 0, difficulty)).start();
                            }
                            else
                            {
                                screenState = 9;
                            }
                            // On the leaderboard timer holds the tab, reset here to the first.
                            timer = 0;

                            showBanner = true;
                        }
                    }
                    else if (item == 3)
                    {
                        goBack();
                    }
                }
                else
                {
                    handleOptionsTap(touchX, touchY);
                }
            }
            else if (screenState == 15)
            {
                // Pause buttons are three 250-wide columns from x 25, matching drawSideMenu:
                // resume, restart or main menu; the last two ask for confirmation first.
                if (touchY > 80 && touchY < 250 && touchX > 25 && touchX < 775)
                {
                    int item = (touchX - 25) / 250;
                    if (item == 0)
                    {
                        openPauseMenu();
                    }
                    else if (item == 1)
                    {
                        dialogAction = 0;

                        dialogOpen = true;
                    }
                    else if (item == 2)
                    {
                        dialogAction = 1;

                        dialogOpen = true;

                    }
                }
                else
                {
                    handleOptionsTap(touchX, touchY);
                }
            }
            else if (screenState == 8)
            {
                // Result buttons use the same columns: play again, submit the score through name
                // entry, or main menu.
                if (touchY > 80 && touchY < 250 && touchX > 25 && touchX < 775)
                {
                    int item = (touchX - 25) / 250;
                    if (item == 0)
                    {
                        startGame();
                    }
                    else if (item == 1)
                    {
                        // Remembering state 8 lets goBack from name entry return here with the
                        // overlay shown.
                        returnState = screenState;
                        screenState = 9;
                    }
                    else if (item == 2)
                    {
                        screenState = 14;
                        showBanner = false;
                        stopMusic();

                    }
                }
                else
                {
                    handleOptionsTap(touchX, touchY);
                }
            }
            else if (screenState == 16)
            {

                // The pause button drawn at (375, 410).
                if (touchX > 250 && touchX < 450 && touchY > 400)
                {
                    goBack();
                }
            }
            else if (screenState == 9)
            {
                // Top bar: the left end is back, the right end submits, and the middle opens the
                // privacy policy.
                if (touchY < 160)
                {
                    if (touchX < 130)
                    {
                        goBack();
                    }

                    else if (touchX > 670)
                    {
                        // An empty name is replaced by a default before submitting.
                        if (playerName.length() == 0)
                        {
                            playerName = "Zulu Player";
                        }

                        timer = 0;
                        scrollOffset = 0;
                        new SubmitTask(this, 1, difficulty).start();
                    }
                    else
                    {
                        screenState = 3;
                    }
                }
                else
                {

                    // Row 1 shows 10 keys of 80, so it starts at x 0; x 250 gives key 3, 'r', or
                    // '4' when shifted.
                    int row1Left = (800 - 80 * (keysRow1.length / 2)) / 2;
                    int rowTop = 160;

                    String key = "";
                    int shift = 0;
                    if (shiftedKeys)
                    {

                        shift = keysRow1.length / 2;
                    }
                    if (touchY <= rowTop + 80)
                    {

                        key = String.valueOf(keysRow1[(touchX - row1Left) / 80
                                + shift]);
                    }

                    // Row 2 shows 9 keys from x 40; x 200 gives key 2, 'd', or '?' when shifted.
                    // Each row fills key only if no earlier row did.
                    int row2Left = (800 - 80 * (keysRow2.length / 2)) / 2;

                    rowTop += 80;

                    shift = 0;
                    if (shiftedKeys)
                    {

                        shift = keysRow2.length / 2;
                    }
                    if (touchY <= rowTop + 80 && touchX >= row2Left && key.length() == 0
                            && touchX < row2Left + (keysRow2.length / 2) * 80)
                    {

                        key = String.valueOf(keysRow2[(touchX - row2Left) / 80
                                + shift]);
                    }

                    // Row 3 shows 7 keys from x 120 to 680; the space on each side holds the case
                    // and delete buttons.
                    int row3Left = (800 - 80 * (keysRow3.length / 2)) / 2;

                    rowTop += 80;

                    shift = 0;
                    if (shiftedKeys)
                    {

                        shift = keysRow3.length / 2;
                    }
                    if (touchY <= rowTop + 80 && touchX >= row3Left && key.length() == 0
                            && touchX < 680)
                    {

                        key = String.valueOf(keysRow3[(touchX - row3Left) / 80
                                + shift]);
                    }

                    // Left of row 3 toggles lower case, and right of it removes the last character
                    // through TextRenderer.removeLastChar.
                    if (touchY <= rowTop + 80 && touchX <= 120 && key.length() == 0)
                    {
                        lowercaseMode = !lowercaseMode;
                    }
                    if (touchY <= rowTop + 80 && touchX >= 680 && key.length() == 0)
                    {
                        if (screenState == 9)
                        {
                            if (playerName.length() > 0)
                            {
                                playerName =
                                        textRenderer.removeLastChar(
                                        playerName);
                            }
                        }
                        else if (message.length() > 0)
                        {
                            message = textRenderer.removeLastChar(message);
                        }

                    }

                    // Bottom row, in 80-wide slots: 0 opens the smiley grid, 1 toggles shift, 2 to
                    // 4 are the wide space bar, and 5 to 9 are the symbol keys; x 450 is slot 5,
                    // '.'.
                    rowTop += 80;
                    if (touchY <= rowTop + 80 && key.length() == 0 && touchX < 800 && touchY > rowTop)
                    {

                        int bottomKey = touchX / 80;

                        if (bottomKey == 0)
                        {
                            nameEditOpen = true;
                            keyboardOpen = true;

                        }
                        else if (bottomKey == 1)
                        {
                            shiftedKeys = !shiftedKeys;
                        }
                        else if (bottomKey > 4)
                        {
                            key = String.valueOf(symbolKeys[bottomKey - 5]);
                        }
                        else
                        {

                            key = " ";
                        }
                    }
                    // Letters are upper-cased unless lower-case mode is on, then appended while
                    // the name has fewer than 16 characters.
                    if (key.length() > 0)
                    {
                        if (!lowercaseMode)
                        {
                            key = key.toUpperCase();
                        }

                        if (screenState == 9)
                        {
                            if (this.textRenderer.countChars(playerName) < 16)
                            {
                                playerName += key;
                            }
                        }
                        else if (this.textRenderer.countChars(message) < 60)
                        {
                            message += key;

                        }
                    }

                }
            }
        }
        else
        {
            // Credits and privacy policy close on any tap.
            goBack();
        }
    }

    /**
     * Handles a press (dragged 0) or a drag (1), with the same coordinate mapping as handleTouch.
     * In play it starts moves, and only while no move is running. On name entry it only sets
     * keyPressed so the touched button is drawn pressed; the typing itself happens on release.
     */
    protected void handlePointer(int pointerY, int pointerX, int dragged)
    {
        touchHeld = false;
        int touchX = pointerY * 800 / 400;
        int touchY = 480 - pointerX * 480 / 240;
        if (!dialogOpen)
        {
            if (screenState == 16 && moveState == MOVE_NONE)
            {

                // A press on the right side attacks; in stage 7 it advances the step instead.
                if (dragged == 0 && touchX > 500 && (stage == -1
                        || stage == 7 || stage == 8))
                {

                    if (stage == 7)
                    {
                        stage++;
                    }
                    else
                    {
                        moveState = MOVE_ATTACK;
                        moveStartTicks = elapsedTicks;
                    }
                }
                else if (dragged == 0 && touchX < 400 && (stage == -1
                        || stage == 1 || stage == 2 || stage == 4 || stage == 5))
                {
                    // A press on the left side records where a swipe begins.
                    dragStartY = touchY;
                }
                else if (dragged == 1 && touchX < 400 && (stage == -1
                        || stage == 1 || stage == 2 || stage == 4 || stage == 5))
                {

                    // After a move resets the start to -100, the first drag position becomes the
                    // new start.
                    if (dragStartY == -100)
                    {
                        dragStartY = touchY;
                    }
                    // Layout y grows downward, so a positive swipe slides down. More than 40
                    // layout units (20 raw pixels) down ducks, or advances stage 1; the same
                    // distance up jumps, or advances stage 4.
                    int swipe = touchY - dragStartY;
                    if (swipe > 40 && (stage == -1
                            || stage == 1 || stage == 2))
                    {
                        if (stage == 1)
                        {
                            stage++;
                        }
                        else
                        {
                            moveState = MOVE_DUCK;
                            moveStartTicks = elapsedTicks;
                            // Resetting the start means a continued slide needs another 40 units.
                            dragStartY = touchY;

                        }
                    }
                    else if (swipe < -40 && (stage == -1
                            || stage == 4 || stage == 5))
                    {
                        if (stage == 4)
                        {
                            stage++;
                        }
                        else
                        {
                            moveState = MOVE_JUMP;
                            moveStartTicks = elapsedTicks;
                            dragStartY = touchY;

                        }
                    }

                }
            }
            else if (screenState == 9)
            {
                // The top bar has no button highlight.
                if (touchY < 160)
                {
                    keyPressed = 'K';
                    return;
                }
                int row1Left = (800 - 80 * (keysRow1.length / 2)) / 2;
                int rowTop = 160;

                String key = "";
                int shift = 0;
                if (shiftedKeys)
                {

                    shift = keysRow1.length / 2;
                }
                if (touchY <= rowTop + 80)
                {

                    key = String.valueOf(keysRow1[(touchX - row1Left) / 80
                            + shift]);
                }

                int row2Left = (800 - 80 * (keysRow2.length / 2)) / 2;

                rowTop += 80;

                shift = 0;
                if (shiftedKeys)
                {

                    shift = keysRow2.length / 2;
                }
                if (touchY <= rowTop + 80 && touchX >= row2Left && key.length() == 0
                        && touchX < row2Left + (keysRow2.length / 2) * 80)
                {

                    key = String.valueOf(keysRow2[(touchX - row2Left) / 80
                            + shift]);
                }

                int row3Left = (800 - 80 * (keysRow3.length / 2)) / 2;

                rowTop += 80;

                shift = 0;
                if (shiftedKeys)
                {

                    shift = keysRow3.length / 2;
                }
                if (touchY <= rowTop + 80 && touchX >= row3Left && key.length() == 0
                        && touchX < 680)
                {

                    key = String.valueOf(keysRow3[(touchX - row3Left) / 80
                            + shift]);
                }

                // The case and delete buttons are marked with control characters instead of
                // printable keys; the case button also needs the touch to be inside row 3.
                if (touchY <= rowTop + 80 && touchX <= 120 && key.length() == 0
                        && touchY >= rowTop)
                {
                    keyPressed = '\r';
                    return;
                }
                if (touchY <= rowTop + 80 && touchX >= 680 && key.length() == 0)
                {
                    keyPressed = '\b';
                    return;
                }

                rowTop += 80;
                if (touchY <= rowTop + 80 && key.length() == 0 && touchX < 800 && touchY > rowTop)
                {

                    // The smiley and shift buttons are marked with '\t' and '\n'; slots 2 to 4
                    // mark the space bar.
                    int bottomKey = touchX / 80;

                    if (bottomKey == 0)
                    {
                        key = "\t";
                    }
                    else if (bottomKey == 1)
                    {
                        key = "\n";

                    }
                    else if (bottomKey > 4)
                    {
                        key = String.valueOf(symbolKeys[bottomKey - 5]);
                    }
                    else
                    {

                        key = " ";
                    }
                }
                if (key.length() > 0)
                {
                    keyPressed = key.charAt(0);
                }
                else
                {
                    keyPressed = 'K';
                }

            }
        }
    }

    /**
     * Back navigation, used by keys, the back regions and pauseGame. On the splash or main menu
     * with nothing open it ends the application. Otherwise it closes the dialog first, then the
     * smiley grid, and only then steps one screen back according to the state. Returns true.
     */
    public boolean goBack()
    {
        if (screenState == 13 || screenState == 14)
        {

            if (!nameEditOpen && !dialogOpen)
            {

                setExitFlag(false);
                midlet.exit();

                return true;
            }

        }
        if (dialogOpen)
        {
            dialogOpen = false;
        }
        else if (keyboardOpen)
        {
            nameEditOpen = false;
            keyboardOpen = false;
        }
        else if (screenState == 3)
        {
            screenState = 9;
        }
        else if (screenState == 4)
        {
            screenState = 12;
        }
        else if (screenState == 9)
        {

            screenState = returnState;
            returnState = -1;
            if (screenState == 8)
            {
                showBanner = true;
            }
            else
            {
                showBanner = false;
            }
        }
        else if (screenState == 16)
        {
            // Play goes to the pause screen, remembering state 16.
            returnState = screenState;
            screenState = 15;
            showBanner = true;
        }
        else if (screenState == 15)
        {
            // Back from pause resumes play.
            openPauseMenu();
        }
        else if (screenState == 5)
        {
            screenState = 14;
            nameEditOpen =
                    false;
        }
        else if (screenState == 17 || screenState == 12)
        {
            screenState = 14;
            showBanner = false;
        }
        else if (screenState == 7)
        {
            // Back on the failure screen skips the rest of the animation.
            this.showResultScreen();
        }
        else if (screenState == 8)
        {
            screenState = 14;
            showBanner = false;
        }
        return true;
    }

    /**
     * Passes the first two values to DeviceControl.startVibra; any error is ignored, so a device
     * without vibration keeps running.
     */
    protected void vibrate(int var1, int var2, boolean var3)
    {
        try
        {
            DeviceControl.startVibra(var1, var2);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Stores the switch, then stops the music or lets resumeMusic decide whether to play it.
     */
    protected void setSoundEnabled(boolean on)
    {
        soundOn = on;
        if (!on)
        {
            stopMusic();
        }
        else
        {
            resumeMusic();
        }
    }

    /**
     * Music belongs to the play and pause screens only and is stopped elsewhere. Because playMusic
     * builds a new player, resuming starts the track from the beginning.
     */
    protected void resumeMusic()
    {
        if (screenState == 16 || screenState == 15)
        {
            this.playMusic("sound0.mp3");

        }
        else
        {
            stopMusic();
        }
    }

    /**
     * Option strip of three 100-wide buttons from x 20, below y 380, as drawOptionIcons draws it:
     * sound, vibration and, on the main menu only, credits. Settings are saved as the text true or
     * false, which initGame reads back.
     */
    void handleOptionsTap(int touchX, int touchY)
    {
        if (touchX > 20 && touchX <= 320 && touchY > 380)
        {
            if (touchX <= 120)
            {
                soundOn = !soundOn;
                setSoundEnabled(soundOn);
                new SettingsStore().putString("sound", "" + soundOn);

            }
            else if (touchX <= 220)
            {
                effectsOn = !effectsOn;
                new SettingsStore().putString("effects", "" + effectsOn);
            }
            else if (screenState == 14)
            {
                nameEditOpen = true;
                screenState = 5;

            }
        }
    }

    /**
     * Starts an endless run: speed 35, three lives, zero energy and score, the player at distance
     * 2 (120 ticks), a random course for the difficulty, and music. The 3000 ms timer shows the
     * Level banner at the start.
     */
    public void startGame()
    {
        showBanner = false;
        speed = 35;
        elapsedTicks = 120;
        playerY = 240;
        screenState = 16;
        moveState = MOVE_NONE;
        energy = 0;
        lives = 3;
        hazardPosition = -100;
        levelThreshold = 500;
        nextMilestone = 1000;
        hitCooldown = 0;
        stage = -1;
        score = 0;
        timer = 3000;
        menuPending = false;
        fillObstacles();
        playMusic("sound0.mp3");
    }

    /**
     * Starts a scripted run at the slower speed 45, with the extra life due at 3000. With restart
     * set the step goes back to 0; otherwise the current stage is kept, and fillHazards lays out
     * its pattern. Unlike startGame, it leaves timer and menuPending as they are.
     */
    public void startRun(boolean restart)
    {
        showBanner = false;
        speed = 45;
        elapsedTicks = 120;
        playerY = 240;
        screenState = 16;
        moveState = MOVE_NONE;
        energy = 0;
        lives = 3;
        hazardPosition = -100;
        levelThreshold = 500;
        nextMilestone = 3000;
        hitCooldown = 0;
        if (restart)
        {
            stage = 0;
        }
        score = 0;
        fillHazards();
        playMusic("sound0.mp3");
    }

    /**
     * Returns to play (16) and hides the overlay; the Resume button and back from pause both use
     * it.
     */
    public void openPauseMenu()
    {
        screenState = 16;
        showBanner = false;
    }

    public void clearTiles()
    {
        for (int i = 0; i < tileMap.length; ++i)
        {
            tileMap[i] = 0;
        }
    }

    /**
     * Rebuilds the course: tiles 15 to 489 receive a random type 1, 2 or 3 every 5, 4 or 3 slots
     * for easy, normal or hard. The rest stay empty, so the 25 tiles around the wrap from 499 to 0
     * are clear.
     */
    public void fillObstacles()
    {
        this.clearTiles();
        Random random = new Random();
        int gap = 5;
        if (difficulty == DIFF_NORMAL)
        {
            gap = 4;
        }
        else if (difficulty == DIFF_HARD)
        {
            gap = 3;
        }
        for (int i = 15; i < tileMap.length - 10; i += gap)
        {
            tileMap[i] = 1 + random.nextInt(100) % 3;
        }
    }

    /**
     * Lays a fixed pattern for the current scripted step: every sixth tile from 6 gets one type, 2
     * for steps 3 and 4, 3 for steps 6 and 7, empty for step 9 and 1 otherwise. Steps 6 and 7 also
     * place an enemy 600 ticks ahead at once.
     */
    public void fillHazards()
    {
        this.clearTiles();
        int gap = 6;
        int trap = 1;
        if (stage == 3 || stage == 4)
        {
            trap = 2;
        }
        else if (stage == 6 || stage == 7)
        {
            trap = 3;

        }
        else if (stage == 9)
        {
            trap = 0;
        }
        for (int i = 6; i < tileMap.length; i += gap)
        {
            tileMap[i] = trap;
        }
        if (stage == 6 || stage == 7)
        {
            hazardPosition = elapsedTicks + 10 * 60;
            hazardKind = HAZARD_ENEMY;
        }
        tutorialCounter = 3;
    }

    /**
     * Applies this update's hits. Two probes at elapsedTicks + 30 and + 90 find the tiles under
     * the player; at 1000 ticks they are tiles 8 and 9. Type 1 hits unless ducking and type 2
     * unless jumping, each costing a life and 2000 energy and starting a 480-tick grace period.
     * The enemy is checked next, and running out of lives ends an endless run or repeats a
     * scripted step.
     */
    void checkCollisions()
    {
        boolean hit = false;
        int[] tiles = new int[2];
        tiles[0] = (int) ((this.elapsedTicks + 90) / 120)
                % tileMap.length;
        tiles[1] = (int) ((this.elapsedTicks + 30)
                / 120)
                % tileMap.length;
        int i = 0;
        while (i < tiles.length)
        {
            // A grace period or invincibility skips the tile checks entirely.
            if (hitCooldown > 0)
            {
                break;
            }
            if (moveState == MOVE_INVINCIBLE)
            {
                break;
            }
            if (tileMap[tiles[i]] == 1 && !(moveState == MOVE_DUCK))
            {
                lives--;
                hitCooldown = 8 * 60;
                energy -= 2000;
                hit = true;
                break;
            }
            if (tileMap[tiles[i]] == 2 && !(moveState == MOVE_JUMP))
            {
                lives--;
                hitCooldown = 8 * 60;
                energy -= 2000;
                hit = true;
                break;
            }
            ++i;
        }
        // An enemy 0 to 99 ticks ahead is beaten by invincibility or by an attack started under
        // 200 ticks ago, for 100 points. Otherwise, outside the grace period and unless already
        // beaten, it costs a life and 4000 energy.
        if (hazardPosition >= elapsedTicks && hazardPosition - elapsedTicks < 100)
        {
            int moveTicks = (int) (this.elapsedTicks - moveStartTicks);
            if ((moveState == MOVE_INVINCIBLE) || (moveState == MOVE_ATTACK && moveTicks < 200))
            {
                hazardKind = NO_HAZARD;
                score += 100;
            }
            else
            {
                if (hitCooldown <= 0)
                {
                    if (hazardKind != NO_HAZARD)
                    {
                        lives--;
                        hitCooldown = 8 * 60;
                        energy = energy - 4000;
                        hit = true;
                    }
                }

            }
        }
        if (energy < 0)
        {
            energy = 0;
        }
        if (lives <= 0)
        {

            // Ending an endless run: switches to the failure screen, hides the player by setting
            // moveState to -1, picks a quote, freezes the distance in finishTicks and saves any
            // new best. A new best score also sets the post flag to 0, so the next leaderboard
            // visit asks for a name.
            if (stage == -1)
            {
                screenState = 7;
                this.phaseTimer = 0;
                moveState = NO_HAZARD;
                showBanner = true;
                Random random = new Random();
                message = new QuoteBank().quotes[random.nextInt(100) % new QuoteBank().quotes.length];
                finishTicks = this.elapsedTicks;
                if (effectsOn)
                {
                    vibrate(500, 1000, true);
                }
                if (score > (bestScores[difficulty]))
                {
                    bestScores[difficulty] = score;
                    new SettingsStore().putLong("highestScore" + difficulty, bestScores[difficulty]);
                    new SettingsStore().putLong("post" + difficulty, 0);
                }
                int distance = (int) (this.finishTicks / 60);
                if (distance > bestDistances[difficulty])
                {
                    bestDistances[difficulty] = distance;
                    new SettingsStore().putLong("longestDistance" + difficulty, bestDistances[difficulty]);
                }
                lastScore = score;
            }
            else
            {
                // A scripted run with no lives left steps back one stage and restarts there.
                stage--;
                startRun(false);
            }
        }
        else if (hit)
        {
            if (effectsOn)
            {
                vibrate(500, 500, false);
            }
        }
    }

    /**
     * Moves to the result menu and stops the music.
     */
    void showResultScreen()
    {
        try
        {
            screenState = 8;
            stopMusic();
            menuPending = false;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Static synchronized accessors for the loop and pause flags, which UI callbacks and the game
     * thread both use.
     */
    public static synchronized void setExitFlag(boolean var0)
    {
        running = var0;
    }

    public static synchronized boolean isRunning()
    {
        return running;
    }

    public static synchronized void setPaused(boolean var0)
    {
        paused = var0;
    }

    public static synchronized boolean isPaused()
    {
        return paused;
    }

    /**
     * Draws the current state into the 400 by 240 buffer using the layout coordinates, then paints
     * the buffer through the rotated sprite onto g. An open dialog replaces every screen, and the
     * smiley grid is drawn last, over any screen. Exceptions are printed and that frame is
     * skipped.
     */
    public void paint(Graphics g)
    {

        try
        {
            Graphics var3 =
                    buffer.getGraphics();
            if (dialogOpen)
            {
                drawBackground(var3);
                String var4 = "";
                if (dialogAction == 0)
                {
                    var4 = "Are you sure you want to restart?";
                }
                else if (dialogAction == 1)
                {
                    var4 = "Are you sure you want to quit to menu?";
                }
                this.textRenderer.drawTextLine(var3, titleFont, var4, 0, 1, (byte) 1);
            }
            else if (screenState == 13)
            {
                drawSplash(var3);
            }
            else if (screenState == 14)
            {
                drawBackground(var3);
                drawMainMenu(var3);
            }
            else if (screenState == 12)
            {
                drawBackground(var3);
                drawDifficultyMenu(var3);
            }
            else if (screenState == 3)
            {
                drawBackground(var3);
                int var5 = this.textRenderer.drawText(var3, titleFont, "PRIVACY POLICY", 0, 100, 800, 1);
                var5 = this.textRenderer.drawText(var3, bodyFont, "We at northgate are commited to protecting your privacy. ", 40, var5, 720, 0);
                var5 = this.textRenderer.drawText(var3, largeFont, "We use/display your username for the purposes of rankings in the leaderboards only.", 40, var5, 720, 0);
                this.textRenderer.drawText(var3, bodyFont, "All data that we collect is stored on one or more secure database servers that cannot be accessed from outside our corporate network.", 40, var5, 720, 0);

            }
            else if (screenState == 9)
            {
                drawBackground(var3);
                this.textRenderer.drawText(var3, bodyFont, "Read Privacy Policy", 0, 5, 800, 0);
                this.textRenderer.drawText(var3, largeFont, "EDIT HIGHSCORE NAME", 0, 40, 800, 1);
                this.textRenderer.drawText(var3, smallFont, playerName, 0, 90, 800, 0);
                var3.setColor(255, 255, 255);
                // blinking caret after the name
                if (animTick > 20)
                {
                    drawRect(var3, TextRenderer.caretX, 90, 30, 30, true);
                }
                drawKeyboardLayout(var3, 160);
                if (keyboardOpen)
                {
                    filmImage.draw(var3);
                }
                else
                {
                    // The back and submit arrows sway with animTick, by up to 19 units.
                    pauseImage.setFrame(1);
                    pauseImage.setPosition(40 - animTick / 4, 30);
                    pauseImage.draw(var3);

                    pauseImage.setFrame(2);
                    pauseImage.setPosition(730 + animTick / 4, 30);
                    pauseImage.draw(var3);
                }

            }
            else if (screenState == 17)
            {
                drawBackground(var3);
                drawLeaderboard(var3);
                pauseImage.setFrame(1);
                pauseImage.setPosition(40 - animTick / 4, 430);
                pauseImage.draw(var3);


            }
            else if (screenState == 5)
            {
                drawCredits(var3);
            }
            else if (screenState == 4)
            {
                var3.setColor(255, 255, 255);
                this.drawRect(var3, 0, 0, 800, 480, true);
                filmImage.draw(var3);
                // drawText returns the y below what it drew, and the following lines start from
                // there.
                int var5 = this.textRenderer.drawText(var3, titleFont, "HOW TO PLAY", 0, 10, 800, 0);
                String[] var7 = new String[]{
                    "EASY", "NORMAL", "HARD"
                };
                this.textRenderer.drawAlignedText(var3, titleFont, var7[difficulty], 0, 10, 800, (byte) 2, 1);
                var5 = var5 + 15;
                this.textRenderer.drawAlignedText(var3, largeFont, "-Slide up on left side of screen to jump over bamboo pits", 30, var5, 8 * 80, (byte) 0, 1);
                groundImage.setFrame(2);
                groundImage.setPosition(5 * 130, var5);
                groundImage.draw(var3);
                bambooImage.setFrame(0);
                bambooImage.setPosition(5 * 130, var5 - 130);
                bambooImage.draw(var3);
                this.textRenderer.drawAlignedText(var3, largeFont, "-Slide down on left side of screen to slide under overhead bamboo traps", 30, var5 + 130, 8 * 80, (byte) 0, 1);
                bambooImage.setFrame(1);
                bambooImage.setPosition(5 * 130, var5 + 40);
                bambooImage.draw(var3);
                this.textRenderer.drawAlignedText(var3, largeFont, "-Tap right side of screen to attack zulu enemies", 30, var5 + 260, 640, (byte) 0, 1);
                enemyImage.setFrame(1);
                enemyImage.setPosition(4 * 155, var5 + 260);
                enemyImage.draw(var3);
                // The prompt blinks off for the last 10 of every 80 animTick steps.
                if (animTick < 70)
                {
                    this.textRenderer.drawText(var3, largeFont, "Click to proceed", 0, 430, 800, 0);
                }

            }
            else if (screenState == 16
                    || screenState == 7
                    || screenState == 15
                    || screenState == 8)
            {
                drawBackground(var3);
                if (screenState == 16)
                {

                    pauseImage.setFrame(0);
                    pauseImage.setPosition(375, 410);
                    pauseImage.draw(var3);

                }
                else if (screenState == 15)
                {

                    drawSideMenu(var3, new String[]{"RESUME", "RESTART", "MAIN MENU"}, 120);
                    drawOptionIcons(var3);

                }
                else if (screenState == 7)
                {
                    int yy = 100;
                    // Slide-in over 2000 ms: the title moves from x 800 to 0 and the enemy from
                    // -60 to 340; at 1000 ms the title is at 400. The quote rises from 500 units
                    // below into place.
                    int var5a = this.textRenderer.drawText(var3, titleFont, "YOU FAILED!!!", 800 - phaseTimer * 10 / 25, yy, 800, 0);
                    enemyImage.setFrame(4);
                    enemyImage.setPosition(this.phaseTimer / 5 - 60, var5a - 90);
                    var5a = var5a + 40;
                    enemyImage.draw(var3);
                    this.textRenderer.drawText(var3, largeFont, message, 0, var5a + (2000 - this.phaseTimer) / 4, 800, 1);
                    if (phaseTimer >= 2000)
                    {
                        var5a = this.textRenderer.drawText(var3, largeFont, "Loading", 0, 400, 800, 1);
                        String dotString = ".";
                        // One dot plus one per 10 animTick steps, so 1 to 8 dots.
                        for (int i = 0; i < animTick / 10; i++)
                        {
                            dotString += ".";
                        }
                        this.textRenderer.drawText(var3, largeFont, dotString, 0, var5a, 800, 1);

                    }

                }
                else if (screenState == 8)
                {

                    drawSideMenu(var3, new String[]{"PLAY AGAIN", "SUBMIT SCORE", "MAIN MENU"}, 120);
                    drawOptionIcons(var3);

                }
                // The pause and result screens also show the best score and longest run for the
                // current difficulty.
                if (screenState == 8 || screenState == 15)
                {
                    int y = 300;
                    String[] var5a = new String[]{"EASY", "NORMAL", "HARD"};
                    int var6 = this.textRenderer.drawText(var3, smallFont, var5a[difficulty], 0, y, 800, 1);
                    String var7 = "HIGHEST SCORE";
                    var6 = this.textRenderer.drawText(var3, bodyFont, var7, 0, var6, 800, 1);
                    String var7a = textRenderer.formatNumber("0000000000", bestScores[difficulty]);
                    var6 = this.textRenderer.drawText(var3, bodyFont, var7a, 0, var6, 800, 0);
                    var6 += 5;
                    var7 = "LONGEST RUN";
                    var6 = this.textRenderer.drawText(var3, bodyFont, var7, 0, var6, 800, 1);
                    var7a = textRenderer.formatNumber("000000", bestDistances[difficulty]);
                    this.textRenderer.drawText(var3, bodyFont, var7a, 0, var6, 800, 0);
                }
            }
            if (keyboardOpen)
            {
                drawCharGrid(var3);
            }

            // Rebinds the sprite to the whole buffer as a single frame before painting it rotated.
            bufferSprite.setImage(buffer, buffer.getWidth(),
                    buffer.getHeight());
            bufferSprite.paint(g);

        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Draws items in 80-high rows from y var3, each centred by half the height left over after its
     * line. The first item pulses: small font while animTick is below 25, medium below 50, large
     * otherwise. The last drawText argument is 1 for row 1, 3 for row 3 and 0 otherwise.
     */
    protected void drawMenuItems(Graphics var1, String[] menuItems, int var2, int var3, int var4)
    {
        int select = 0;
        int var5 = (80 - textRenderer.getLineHeight(titleFont)) / 2;
        for (int i = 0; i < menuItems.length; ++i)
        {
            Font var7 = titleFont;
            if (animTick < 25 && i == select)
            {
                var7 = smallFont;
            }
            else if (animTick < 50 && i == select)
            {
                var7 = largeFont;
            }
            int var8 = 0;
            if (i == 1)
            {
                var8 = 1;
            }
            else if (i == 3)
            {
                var8 = 3;
            }

            this.textRenderer.drawText(var1, var7, menuItems[i], var2, var3 + var5, var4, var8);
            var3 += 80;
        }
    }

    /**
     * Same pulse on the first item, but the items sit side by side in 250-wide columns from x 25,
     * matching the tap columns in handleTouch.
     */
    protected void drawSideMenu(Graphics var1, String[] menuItems, int var2)
    {
        int select = 0;
        int var5 = 25;
        for (int i = 0; i < menuItems.length; i++)
        {
            Font var6 = titleFont;
            if (animTick < 25 && i == select)
            {
                var6 = smallFont;
            }
            else if (animTick < 50 && i == select)
            {
                var6 = largeFont;
            }
            int var7 = 0;
            if (i == 1)
            {
                var7 = 1;
            }
            this.textRenderer.drawAlignedText(var1, var6, menuItems[i], var5, var2, 250, (byte) 1, var7);
            var5 += 250;
        }
    }

    /**
     * Stacks role and name lines from y 10, using each drawText result as the next y and adding 10
     * between groups.
     */
    void drawCredits(Graphics var1)
    {
        this.drawBackground(var1);
        int var2 = 10;
        int var3 = var2;
        int var4 = this.textRenderer.drawText(var1, smallFont, "BLUEBELL IS:", 0, var3, 800, 0);
        var4 += 10;
        var4 = this.textRenderer.drawText(var1, smallFont, "Producer", 0, var4, 800, 1);
        var4 = this.textRenderer.drawText(var1, largeFont, "Alex Morgan", 0, var4, 800, 0);
        var4 += 10;
        var4 = this.textRenderer.drawText(var1, smallFont, "Programmer", 0, var4, 800, 1);
        var4 = this.textRenderer.drawText(var1, largeFont, "Sam Carter", 0, var4, 800, 0);
        var4 += 10;
        var4 = this.textRenderer.drawText(var1, smallFont, "Sound", 0, var4, 800, 1);
        var4 = this.textRenderer.drawText(var1, largeFont, "Jordan Lee", 0, var4, 800, 0);
        var4 += 10;
        var4 = this.textRenderer.drawText(var1, smallFont, "Extra Artist", 0, var4, 800, 1);
        var4 = this.textRenderer.drawText(var1, largeFont, "Casey Brooks", 0, var4, 800, 0);
        var4 = this.textRenderer.drawText(var1, largeFont, "Taylor Reed", 0, var4, 800, 0);
        var4 += 10;
        this.textRenderer.drawText(var1, smallFont, "STICK ZULU Version 1.0.6", 0, var4, 800, 0);

    }

    /**
     * Draws each smiley code's frame in the six-column grid that handleTouch maps taps to, inset
     * (9, 5) inside its 100 by 60 cell.
     */
    private void drawCharGrid(Graphics var1)
    {
        int var2 = 100;
        int var3 = 30;

        for (int var4 = 0; var4 < TextRenderer.smileyCodes.length; var4++)
        {
            if (var4 == selectedIndex && touchHeld)
            {
                drawRect(var1, var2 + (var4 % 6 * 100 - 34), var3 + (var4 / 6 * 60 - 14), 100, 60, true);
            }


            this.textRenderer.smileyImage.setPosition(var2 + (var4 % 6) * 100 + 9, var3 + (var4 / 6) * 60 + 5);
            this.textRenderer.smileyImage.setFrame(var4);
            this.textRenderer.smileyImage.draw(var1);
        }
    }

    /**
     * Splash screen: the logo at (160, 40) over whatever the buffer already holds.
     */
    private void drawSplash(Graphics var1)
    {
        logoImage.setPosition(160, 40);
        logoImage.draw(var1);
    }

    /**
     * Best score and longest run for the displayed difficulty in a 200-wide column at (var2,
     * var3); on the menus difficulty rotates, so the panel cycles through all three.
     */
    void drawHighScores(Graphics var1, int var2, int var3)
    {
        String[] var8 = new String[]
        {
            "EASY", "NORMAL", "HARD"
        };
        int var4 = this.textRenderer.drawText(var1, bodyFont, var8[difficulty], var2, var3, 200, 1);
        String var5 = "HIGHEST SCORE";
        var4 = this.textRenderer.drawText(var1, bodyFont, var5, var2, var4, 200, 1);
        String var5a = textRenderer.formatNumber("0000000000", bestScores[difficulty]);
        var4 = this.textRenderer.drawText(var1, bodyFont, var5a, var2, var4, 200, 0);
        var4 += 5;
        var5 = "LONGEST RUN";
        var4 = this.textRenderer.drawText(var1, bodyFont, var5, var2, var4, 200, 1);
        var5a = textRenderer.formatNumber("000000", bestDistances[difficulty]);
        this.textRenderer.drawText(var1, bodyFont, var5a, var2, var4, 200, 0);
    }

    private void drawMainMenu(Graphics var1)
    {
        titleImage.setPosition(0, 0);
        titleImage.draw(var1);
        int var2 = 300;
        int var3 = 150;
        drawMenuItems(var1, new String[]
                {
                    "START", "LEADERBOARDS", "EXIT"
                }, var2, var3, 500);
        drawOptionIcons(var1);
        drawHighScores(var1, 600, 5);
    }

    /**
     * Same layout as the main menu, with four rows whose positions handleTouch decodes as
     * difficulty choices and Back.
     */
    private void drawDifficultyMenu(Graphics var1)
    {
        titleImage.setPosition(0, 0);
        titleImage.draw(var1);
        int var2 = 300;
        int var3 = 150;
        drawMenuItems(var1, new String[]
                {
                    "EASY", "NORMAL", "HARD", "BACK"
                }, var2, var3, 500);
        drawOptionIcons(var1);
        drawHighScores(var1, 600, 5);
    }

    /**
     * Draws the enemy relative to the scroll, or nothing when it is reset to -100. The walk frame
     * comes from its position: (hazardPosition % 64) / 8 gives 0 to 7, and 4 to 7 map back to 3 to
     * 0, so the cycle plays forward then backward. A beaten enemy shows frame 5.
     */
    private void drawHazard(Graphics graphics)
    {
        if (this.hazardPosition == -100)
        {
            return;
        }
        int frame = (int) (hazardPosition % (8 * 8)) / 8;
        if (this.hazardKind == NO_HAZARD)
        {
            this.enemyImage.setFrame(5);
        }
        else if (frame <= 3)
        {
            this.enemyImage.setFrame(frame + hazardKind);
        }
        else
        {
            this.enemyImage.setFrame(8 - 1 - frame + hazardKind);
        }
        this.enemyImage.moveTo(hazardPosition - this.elapsedTicks, 240.0F);
        this.enemyImage.draw(graphics);
    }

    /**
     * Picks the player frame and height from moveState and the ticks since the move began, and
     * ends jumps, ducks and attacks after 270 ticks, so moves finish during drawing rather than in
     * updateGame. Nothing is drawn after a failed run or on the how-to-play screen.
     */
    private void drawPlayer(Graphics graphics)
    {
        if (this.moveState == NO_HAZARD || screenState == 4)
        {
            return;
        }

        // Running cycle: eight 30-tick steps, played 0 to 3 and back 3 to 0, offset by the move's
        // first frame.
        int frame = (int) (this.elapsedTicks % 240) / 30;
        if (moveState == MOVE_NONE || moveState == MOVE_INVINCIBLE)
        {
            if (frame <= 3)
            {
                zuluImage.setFrame(frame + moveState);
            }
            else
            {
                zuluImage.setFrame(8 - 1 - frame + moveState);
            }

        }
        else if (moveState == MOVE_JUMP)
        {
            int moveTicks = (int) (this.elapsedTicks - moveStartTicks);
            if (moveTicks > 270)
            {
                moveTicks = 270;
            }

            // Jump arc by ticks since take-off: rises from 180 to 136 over the first 90, holds at
            // 120 until 180, then falls toward 210 before snapping back to 240 at 270.
            if (moveTicks < 90)
            {
                playerY = 180;
                playerY -= moveTicks / 2;
            }
            else if (moveTicks < 180)
            {
                playerY = 120;
            }
            else
            {
                playerY = 120;
                playerY += moveTicks - 180;
            }
            if (frame <= 3)
            {
                if (frame == 0)
                {
                    // The jump never shows its first frame; 0 becomes 1.
                    frame++;
                }
                zuluImage.setFrame(frame + moveState);
            }
            else
            {
                zuluImage.setFrame(8 - 1 - frame + moveState);
            }

            if (moveTicks >= 270)
            {
                moveState = MOVE_NONE;
                playerY = 240;
                dragStartY = -100;
            }
        }
        else
        {
            int moveTicks = (int) (this.elapsedTicks - moveStartTicks);
            if (moveTicks > 270)
            {

                moveTicks = 270;
            }

            // Duck and attack play frames 0, 1 and 2 over the first 135 ticks, then count back
            // from 3: at 200 ticks it is 3, at 250 it is 2.
            int forwardFrame = moveTicks / 67;
            if (moveTicks > 135)
            {
                int backFrame = 3 - ((moveTicks - 135) / 67);
                zuluImage.setFrame(moveState + backFrame);

            }
            else
            {
                zuluImage.setFrame(moveState + forwardFrame);

            }

            if (moveTicks >= 270)
            {
                moveState = MOVE_NONE;
                dragStartY = -100;
            }
        }
        this.zuluImage.setPosition(10, playerY);
        // blink while the hit cooldown runs
        if (hitCooldown <= 0 || hitCooldown % 2 != 0)
        {
            zuluImage.draw(graphics);
        }
    }

    /**
     * Draws the shared play field: sky, drifting cloud, scrolling scenery and the tile row, plus,
     * on play-related screens, the player, enemy, score, distance, energy bar and hearts. It also
     * changes state, spawning enemies from type-3 tiles and advancing scripted steps, so these
     * happen each time a frame is drawn.
     */
    public void drawBackground(Graphics var1)
    {

        int var3;

        skyImage.setPosition(0, 0);
        skyImage.draw(var1);

        // The cloud moves at a tenth of the scroll speed: at 5000 ticks it is at x 300, and it
        // returns to 800 every 9890 ticks.
        var3 = (int) (800L - elapsedTicks % 9890L / 10L);

        cloudImage.setPosition(var3, 4 * 30);
        cloudImage.draw(var1);

        // Scenery repeats every 213 * 36 = 7668 ticks: each pass draws two grass strips 426 apart
        // and advances 852, and nine passes of the var6 pattern cover exactly 7668, so the wrap
        // has no seam.
        var3 = 0 - (int) (elapsedTicks % (213 * 36));
        int var6 = 0;
        while (var3 < 800)
        {

            this.grassImage.setPosition(var3, 7 * 40);

            if (var6 == 1)
            {
                this.treeImage.setPosition(var3, 148);
                if (var3 > -1 * 430 && var3 < 2 * 430)
                {
                    this.treeImage.draw(var1);
                }
            }
            else if (var6 == 2)
            {
                this.hutImage.setPosition(var3, 160);
                if (var3 > -1 * 430 && var3 < 2 * 430)
                {

                    this.hutImage.draw(var1);
                }
            }
            else if (var6 == 3)
            {
                this.treeImage.setPosition(var3, 148);
                if (var3 > -1 * 430 && var3 < 2 * 430)
                {
                    this.treeImage.draw(var1);
                }
                this.hutImage.setPosition(var3 + 185, 160);
                if (var3 + 185 > -1 * 430 && var3 + 185 < 2 * 430)
                {
                    this.hutImage.draw(var1);

                }
            }
            else if (var6 == 4)
            {
                this.treeImage.setPosition(var3, 148);
                if (var3 > -1 * 430 && var3 < 2 * 430)
                {
                    this.treeImage.draw(var1);
                }
                this.treeImage.setPosition(var3 + 185, 160);
                if (var3 + 185 > -1 * 430 && var3 + 185 < 2 * 430)
                {
                    this.treeImage.draw(var1);

                }
            }
            else if (var6 == 5)
            {
                this.treeImage.setPosition(var3, 148);
                if (var3 > -1 * 430 && var3 < 2 * 430)
                {
                    this.treeImage.draw(var1);
                }
                this.treeImage.setPosition(var3 + 185, 148);
                if (var3 + 185 > -1 * 430 && var3 + 185 < 2 * 430)
                {
                    this.treeImage.draw(var1);

                }
            }
            else if (var6 == 6)
            {
                this.hutImage.setPosition(var3, 160);
                if (var3 > -1 * 430 && var3 < 2 * 430)
                {
                    this.hutImage.draw(var1);
                }
                this.treeImage.setPosition(var3 + 240, 148);
                if (var3 + 240 > -1 * 430 && var3 + 240 < 2 * 430)
                {
                    this.treeImage.draw(var1);

                }
            }
            else if (var6 == 7)
            {
                this.hutImage.setPosition(var3, 160);
                if (var3 > -1 * 430 && var3 < 2 * 430)
                {
                    this.hutImage.draw(var1);
                }
                this.hutImage.setPosition(var3 + 240, 148);
                if (var3 + 240 > -1 * 430 && var3 + 240 < 2 * 430)
                {
                    this.hutImage.draw(var1);

                }
            }
            else if (var6 == 8)
            {
                this.hutImage.setPosition(var3 + 170, 160);
                if (var3 + 170 > -1 * 430 && var3 + 170 < 2 * 430)
                {
                    this.hutImage.draw(var1);
                }
                this.treeImage.setPosition(var3, 148);
                if (var3 > -1 * 430 && var3 < 2 * 430)
                {
                    this.treeImage.draw(var1);
                }
                this.treeImage.setPosition(var3 + 170, 148);
                if (var3 + 170 > -1 * 430 && var3 + 170 < 2 * 430)
                {
                    this.treeImage.draw(var1);

                }
            }

            // Items are drawn only when their x lies between -430 and 860.
            if (var3 > -1 * 430 && var3 < 2 * 430)
            {
                this.grassImage.draw(var1);


            }
            var3 += 213 * 2;
            this.grassImage.setPosition(var3, 7 * 40);
            if (var3 > -1 * 430 && var3 < 2 * 430)
            {
                this.grassImage.draw(var1);


            }
            var3 += 213 * 2;
            var6 = (var6 + 1) % 9;
        }

        // Tiles are 120 wide; the first index and its left offset come from the scroll position
        // minus 10, and seven or eight tiles fill the 800-wide row.
        var3 = (int) ((elapsedTicks - 10) / 120) % tileMap.length;
        int var4 = (int) (0 - (elapsedTicks - 10) % 120);
        while (var4 < 800)
        {

            int var5 = tileMap[var3];
            if (var3 < tileMap.length)
            {
                // The ground shows frame 2 only under type-2 tiles; type 1 adds bamboo frame 1
                // higher up at y 120, type 2 adds frame 0 at y 210, and type 3 draws plain ground.
                if (tileMap[var3] != 2)
                {
                    var5 = 0;
                }
                groundImage.setFrame(var5);
            }
            else
            {
                groundImage.setFrame(0);

            }
            groundImage.setPosition(var4, 9 * 40);
            groundImage.draw(var1);
            if (tileMap[var3] == 1)
            {
                bambooImage.setFrame(1);
                bambooImage.setPosition(var4, 3 * 40);
                bambooImage.draw(var1);
            }
            else if (tileMap[var3] == 2)
            {
                bambooImage.setFrame(0);
                bambooImage.setPosition(var4, 5 * 42
                );
                bambooImage.draw(var1);
            }
            var4 += 120;
            var3 = (var3 + 1) % tileMap.length;
        }

        // After the loop var3 is the first tile past the right edge, at x var4; if it is an enemy
        // tile and no enemy is active, one is placed 360 ticks beyond it.
        if (var3 < tileMap.length && hazardPosition == -100)
        {
            if (tileMap[var3] == 3)
            {
                hazardPosition = this.elapsedTicks + var4 + 6 * 60;
                hazardKind = HAZARD_ENEMY;
            }

        }
        if (timer > 0 && screenState == 16)
        {
            // Level number: threshold 500 shows level 1, 1000 shows level 2.
            int mark = 1, var5 = levelThreshold - 500;
            if (var5 > 0)
            {
                mark += var5 / 500;
            }
            this.textRenderer.drawAlignedText(var1, titleFont, "Level " + this.textRenderer.formatNumber("00", mark), 0, 85, 800, (byte) 1, 0);
        }

        if ((showBanner || nameEditOpen) && !dialogOpen)
        {
            filmImage.draw(var1);
        }
        // The player, enemy and score overlay appear only on the play, pause, failure and result
        // screens.
        if (!(screenState == 14 || screenState == 17 || screenState == 9 || screenState == 5 || screenState == 12 || screenState == 4 || screenState == 3))
        {
            drawPlayer(var1);
            if (screenState == 16 || screenState == 15)
            {
                drawHazard(var1);
            }
            if (screenState == 16)
            {

                String[] var5a = new String[]
                {
                    "EASY", "NORMAL", "HARD"
                };
                this.textRenderer.drawText(var1, bodyFont, var5a[difficulty], 0, 10, 800, 1);
            }


            String score_str = "   SCORE";
            int var5 = 10;
            this.textRenderer.drawAlignedText(var1, bodyFont, score_str, 5, var5, 790, (byte) 0, 0);
            score_str = "DISTANCE";
            var5 = this.textRenderer.drawAlignedText(var1, bodyFont, score_str, 5, var5, 790, (byte) 2, 0);
            score_str = textRenderer.formatNumber("0000000000", score);
            this.textRenderer.drawAlignedText(var1, bodyFont, score_str, 5, var5, 790, (byte) 0, 1);
            String progress = "000000";
            // Distance is ticks / 60, frozen at finishTicks once the run has ended.
            int progressInt = (int) (this.elapsedTicks / 60);
            if ((this.screenState == 7)
                    || this.screenState == 8)
            {
                progressInt = (int) (this.finishTicks / 60);

            }
            progress = textRenderer.formatNumber(progress, progressInt);
            this.textRenderer.drawAlignedText(var1, bodyFont, "  " + progress, 5, var5, 790, (byte) 2, 1);

            if (!dialogOpen)
            {
                var1.setColor(255, 255, 225);
                if (moveState == MOVE_INVINCIBLE)
                {
                    var1.setColor(255, 255, 0);
                }

                drawRect(var1, 580, 440, 200, 30, false);
                // Energy bar: 200 units stand for 12000, so 6000 energy fills 100; the bar turns
                // yellow while invincible.
                int var10 = 200 * energy / 12000;
                if (var10 > 0)
                {
                    drawRect(var1, 580, 440, var10, 30, true);
                }
            }
            // A scripted step advances once distance passes 50 (steps below 9) or 100 (steps above
            // 9), restarting the run at the next step; step 9 has no distance exit here.
            if (stage != -1)
            {
                if ((progressInt > 100) && stage > 9 || (progressInt > 50) && stage < 9)
                {
                    stage++;
                    startRun(false);
                }

            }
            // Hearts are laid out right to left, 52 apart from x 728.
            int heartX = 728;
            int heartY = 387;
            for (int heartCount = 0; heartCount < lives; heartCount++)
            {
                heartsImage.setPosition(heartX, heartY);
                heartsImage.draw(var1);
                heartX -= 52;
            }
            if (dialogOpen
                    || nameEditOpen)
            {

                filmImage.draw(var1);
            }
        }
    }

    /**
     * Draws the option strip at (20, 390) that handleOptionsTap reads: sound (frame 1, or 3 when
     * off), vibration (0, or 2 when off) and, on the main menu, about (frame 4). A filled box
     * marks the button equal to selectedIndex - 4.
     */
    void drawOptionIcons(Graphics var1)
    {
        int var2 = 20;
        int var3 = 390;
        int val1 = selectedIndex - 4;
        var1.setColor(1);
        if (val1 == 0)
        {
            drawRect(var1, var2, var3, 100, 80, true);
        }
        this.iconsImage.setPosition(var2, var3);
        this.iconsImage.setFrame(1);
        if (!soundOn)
        {
            this.iconsImage.setFrame(3);
        }
        this.iconsImage.draw(var1);
        this.textRenderer.drawAlignedText(var1, bodyFont, "sound", var2, var3, 100, (byte) 0, 1);
        var2 += 100;
        if (val1 == 1)
        {
            drawRect(var1, var2, var3, 100, 80, true);
        }
        this.iconsImage.setPosition(var2, var3);
        this.iconsImage.setFrame(0);
        if (!effectsOn)
        {
            this.iconsImage.setFrame(2);
        }
        this.iconsImage.draw(var1);
        this.textRenderer.drawAlignedText(var1, bodyFont, "vibrate", var2, var3, 100, (byte) 0, 1);
        var2 += 100;
        this.iconsImage.setPosition(var2, var3);
        this.iconsImage.setFrame(4);
        if (screenState == 14)
        {
            if (val1 == 2)
            {
                drawRect(var1, var2, var3, 100, 80, true);
            }
            this.iconsImage.draw(var1);

            this.textRenderer.drawAlignedText(var1, bodyFont, "about", var2, var3, 100, (byte) 0, 1);
        }
    }

    /**
     * Scales a layout rectangle to buffer pixels by screenWidth / ImageSprite.virtualWidth and the
     * matching height ratio, multiplying before dividing so integer division loses less.
     */
    void drawRect(Graphics g, int x, int y, int width, int height, boolean fill)
    {
        if (fill)
        {
            g.fillRect(x * screenWidth / ImageSprite.virtualWidth, y * screenHeight / ImageSprite.virtualHeight, width * screenWidth / ImageSprite.virtualWidth, height * screenHeight / ImageSprite.virtualHeight);
        }
        else
        {
            g.drawRect(x * screenWidth / ImageSprite.virtualWidth, y * screenHeight / ImageSprite.virtualHeight, width * screenWidth / ImageSprite.virtualWidth, height * screenHeight / ImageSprite.virtualHeight);
        }
    }

    /**
     * Draws the keyboard from y var2 at the positions handleTouch decodes: three 80-high character
     * rows showing half of each array, the case and delete buttons beside row 3, and the bottom
     * row. The button whose character equals keyPressed is drawn pressed, except while the smiley
     * grid is open.
     */
    void drawKeyboardLayout(Graphics var1, int var2)
    {
        int var3 = (800 - 80 * (keysRow1.length / 2)) / 2;
        int var4 = var2;

        int var5 = 28;
        int var6 = 25;
        int var7 = 0;
        if (shiftedKeys)
        {
            var7 = keysRow1.length / 2;
        }

        for (int var8 = 0; var8 < keysRow1.length / 2; var8++)
        {
            String var9 = "" + keysRow1[var8 + var7];

            keyButtonImage.setFrame(0);
            if (keyPressed == keysRow1[var8 + var7] && !keyboardOpen)
            {
                keyButtonImage.setFrame(1);
            }

            var9 = lowercaseMode ? var9 : var9.toUpperCase();
            keyButtonImage.setPosition(var3 + var8 * 80, var4);
            keyButtonImage.draw(var1);

            this.textRenderer.drawString(var1, smallFont, var9, var3 + var8 * 80
                    + var5, var4 + var6);
        }

        var3 = (800 - 80 * (keysRow2.length / 2)) / 2;
        var4 += 80;

        var7 = 0;
        if (shiftedKeys)
        {
            var7 = keysRow2.length / 2;
        }

        for (int var8 = 0; var8 < keysRow2.length / 2; var8++)
        {
            String var9 = "" + keysRow2[var8 + var7];
            keyButtonImage.setFrame(0);
            if (keyPressed == keysRow2[var8 + var7] && !keyboardOpen)
            {
                keyButtonImage.setFrame(1);
            }

            var9 = lowercaseMode ? var9 : var9.toUpperCase();

            keyButtonImage.setPosition(var3 + var8 * 80, var4);
            keyButtonImage.draw(var1);
            this.textRenderer.drawString(var1, smallFont, var9, var3 + var8 * 80
                    + var5, var4 + var6);
        }

        var3 = (800 - 80 * (keysRow3.length / 2)) / 2;
        var4 += 80;

        var7 = 0;
        if (shiftedKeys)
        {
            var7 = keysRow3.length / 2;
        }

        for (int var8 = 0; var8 < keysRow3.length / 2; var8++)
        {
            String var9 = "" + keysRow3[var8 + var7];
            keyButtonImage.setFrame(0);
            if (keyPressed == keysRow3[var8 + var7] && !keyboardOpen)
            {
                keyButtonImage.setFrame(1);
            }
            var9 = lowercaseMode ? var9 : var9.toUpperCase();

            keyButtonImage.setPosition(var3 + var8 * 80, var4);
            keyButtonImage.draw(var1);
            this.textRenderer.drawString(var1, smallFont, var9, var3 + var8 * 80
                    + var5, var4 + var6);
        }

        // The case button uses icon 0 at the left of row 3, and delete uses icon 1 at x 680.
        smallButtonImage.setFrame(0);
        if (keyPressed == '\r' && !keyboardOpen)
        {
            smallButtonImage.setFrame(1);
        }
        smallButtonImage.setPosition(0, var4);
        smallButtonImage.draw(var1);
        this.textRenderer.drawIcon(var1, 0, 48, var4 + var6);

        smallButtonImage.setFrame(0);
        if (keyPressed == '\b' && !keyboardOpen)
        {
            smallButtonImage.setFrame(1);
        }
        smallButtonImage.setPosition(680, var4);
        smallButtonImage.draw(var1);
        this.textRenderer.drawIcon(var1, 1, 720 + 8, var4 + var6);

        int var8 = 0;
        var4 += 80;

        keyButtonImage.setFrame(0);
        if (keyPressed == '\t' && !keyboardOpen)
        {
            keyButtonImage.setFrame(1);
        }
        keyButtonImage.setPosition(var8, var4);
        keyButtonImage.draw(var1);

        // Bottom row: smiley key at 0, shift key at 80 labelled 123 or ABC, the space bar from
        // 160, and symbols from 400.
        this.textRenderer.drawString(var1, smallFont, ":)", var8 + 24, var4 + var6);
        var8 += 80;

        keyButtonImage.setFrame(0);
        if (keyPressed == '\n' && !keyboardOpen)
        {
            keyButtonImage.setFrame(1);
        }
        keyButtonImage.setPosition(var8, var4);
        keyButtonImage.draw(var1);

        String var9 = "123";
        if (shiftedKeys)
        {
            var9 = "ABC";
        }
        this.textRenderer.drawString(var1, smallFont, var9, var8 + 16, var4 + var6);

        var8 += 80;

        wideButtonImage.setFrame(0);
        if (keyPressed == ' ' && !keyboardOpen)
        {
            wideButtonImage.setFrame(1);
        }
        wideButtonImage.setPosition(var8, var4);
        wideButtonImage.draw(var1);

        // 12 * 20 = 240 is the space bar's width, so the symbols begin at x 400.
        var8 += 12 * 20;
        for (int var10 = 0; var10 < symbolKeys.length; var10++)
        {
            String symbol = "" + symbolKeys[var10];
            keyButtonImage.setFrame(0);
            if (keyPressed == symbolKeys[var10] && !keyboardOpen)
            {
                keyButtonImage.setFrame(1);
            }
            symbol = lowercaseMode ? symbol : symbol.toUpperCase();
            keyButtonImage.setPosition(var8 + var10 * 80, var4);
            keyButtonImage.draw(var1);
            this.textRenderer.drawString(var1, smallFont, symbol, var8 + var10 * 80
                    + var5, var4 + var6);
        }

    }

    /**
     * Parses the current difficulty's response into ScoreEntry objects four fields at a time, then
     * draws a page of visibleRows rows from scrollOffset, the title, tabs, column headers, a
     * scrollbar and the player's best. The last entry is not listed; its score appears as YOUR
     * HIGHEST. A response that splits into a single field yields no entries.
     */
    void drawLeaderboard(Graphics var1)
    {
        int var3 = 120;
        int var4 = var3;

        String var5 = leaderboardTexts[difficulty];
        Vector var6 = new Vector();
        String[] var8;
        if (var5.length() > 0)
        {
            var8 = textRenderer.split(var5, "\u00AC");

            if (var8.length != 1)
            {
                for (int var9 = 0;
                        var9 < var8.length;
                        var9 += 4)
                {
                    var6.addElement(
                            new ScoreEntry(var8[var9],
                            var8[var9 + 1],
                            var8[var9 + 3],
                            var8[var9 + 2]));
                }
            }
        }
        boolean var8a = leaderboardLoaded[difficulty];
        String var8b = statusMessages[difficulty];
        this.lineHeight = textRenderer.getLineHeight(bodyFont);
        int var9a = 0;
        int var10 = this.scrollOffset;
        // Rows stop at size - 1 so the last entry stays out of the list; rows outside the visible
        // band take up space but are not counted.
        while (var10 < var6.size() - 1 && var9a < this.visibleRows)
        {
            if (var4 > var3
                    - (this.lineHeight / 2)
                    && var4 < 480 - this.lineHeight * 2)
            {
                int var11 = 0;
                // Rows carrying this device's player id are drawn in style 2.
                if (((ScoreEntry) var6.elementAt(var10)).playerId.equalsIgnoreCase(playerId))
                {
                    var11 = 2;
                }
                this.textRenderer.drawAlignedText(var1,
                        bodyFont,
                        textRenderer.formatNumber("000", var10 + 1) + " " + ((ScoreEntry) var6.elementAt(var10)).name,
                        20,
                        var4,
                        760,
                        (byte) 0, var11);

                this.textRenderer.drawAlignedText(var1, bodyFont, ((ScoreEntry) var6.elementAt(var10)).score,
                        20,
                        var4,
                        700,
                        (byte) 2, var11);

                this.textRenderer.drawText(var1, bodyFont, ((ScoreEntry) var6.elementAt(var10)).country,
                        0,
                        var4,
                        800,
                        var11);


                var9a++;
            }
            var4 += this.lineHeight;
            ++var10;
        }
        int var10a = 380;
        // Loading appears only while there are no entries and no status message.
        if (var6.size() == 0 && var8b.length() == 0)
        {
            var10a = this.textRenderer.drawText(var1, largeFont, "Loading", 0, var10a, 800, 1);
        }
        if (var8a)
        {
            String var11a = ".";
            int var11 = 0;
            while (var11 < animTick / 10)
            {
                var11a += ".";
                var11++;
            }

            this.textRenderer.drawText(var1, largeFont, var11a, 0, var10a,
                    800, 1);
        }
        if (var8b.length() > 0)
        {
            this.textRenderer.drawText(var1,
                    largeFont, var8b, 10,
                    var10a,
                    780,
                    3);
        }
        int var12 = 0;
        String[] var13 = new String[]
        {
            "EASY", "NORMAL", "HARD"
        };
        int var14 = this.textRenderer.drawText(var1, this.titleFont,
                var13[difficulty]
                + " LEADERBOARD", 0, var12, 800, 1);


        String[] var14a = new String[]
        {
            "ALL TIME", "WEEKLY", "TODAY"
        };
        // Three tab boxes 200 wide from x 100; the one whose index equals timer pulses like the
        // menu items.
        int var12a = 100;
        int i = 0;
        while (i < var14a.length)
        {
            Font var15 = titleFont;
            if (animTick < 25 && i == timer)
            {
                var15 = smallFont;
            }
            else if (animTick < 50 && i == timer)
            {
                var15 = largeFont;
            }
            int var17 = 0;

            var1.setColor(255, 255, 0);
            this.drawRect(var1, var12a, var14, 200, 50, false);
            this.textRenderer.drawAlignedText(var1, var15, var14a[i], var12a, var14, 200,
                    (byte) 1, var17);
            var12a += 200;
            i++;
        }
        var14 += 50;
        this.textRenderer.drawAlignedText(var1, bodyFont, "NAMES", 50, var14,
                700, (byte) 0, 1);
        this.textRenderer.drawAlignedText(var1, bodyFont, "SCORE", 0, var14,
                700, (byte) 2, 1);
        this.textRenderer.drawText(var1, bodyFont, "COUNTRY", 0, var14, 800, 1);

        this.textRenderer.drawIcon(var1, 0, 750, var14);

        int var16 = var14 + 20;
        var3 = ImageSprite.virtualHeight - this.lineHeight * 4 / 3;
        var4 = var16;

        // A scrollbar appears only when the list exceeds a page. The track runs from below the
        // headers to the footer; with 31 entries (30 listed), a 200-unit track and offset 10, the
        // thumb spans 200 * 10 / 30 = 66 to 200 * 20 / 30 = 133.
        if (var6.size() - 1 > this.visibleRows)
        {
            int var17a = 20;
            int var17 = var3 - (var4 + var17a);
            int var18 = var17 * this.scrollOffset / (var6.size() - 1);
            int var18a = this.scrollOffset + this.visibleRows;
            if (var18a > var6.size() - 2)
            {
                var18a = var6.size() - 2;
            }

            int var19 = var17 * var18a / (var6.size() - 1);

            var1.setColor(255, 255, 0);
            this.drawRect(var1, 750,
                    var4 + var18 + 10, 12, var19 - var18, true);


        }
        if (var6.size() > 1)
        {
            String var20 = ((ScoreEntry) var6.elementAt(var6.size() - 1)).score;
            this.textRenderer.drawAlignedText(var1,
                    bodyFont, "YOUR HIGHEST: " + var20, 5,
                    var3,
                    ImageSprite.virtualWidth - 150,
                    (byte) 2, 1);
        }
        this.textRenderer.drawIcon(var1, 3, 750,
                var3);
    }

    /**
     * Finds the mobile country code by trying system properties in turn, treating null, the text
     * null and empty as missing: phone.mcc, a vendor-specific key, the first three characters of
     * the IMSI, then mcc. Returns ?? if the last lookup gives null; if a lookup throws, such as on
     * an IMSI shorter than three characters, it returns what was found so far or an empty string.
     */
    public String getMobileCountryCode()
    {
        String mcc = "";
        try
        {
            if (mcc == null
                    || mcc.equals("null")
                    || mcc.equals(""))
            {
                mcc =
                        System.getProperty("phone.mcc");
            }

            if (mcc == null || mcc.equals("null") || mcc.equals(""))
            {
                if (mcc == null
                        || mcc.equals("null")
                        || mcc.equals(""))
                {
                    mcc =
                            System.getProperty("com.sonyericsson.net.mcc");
                }

                if (mcc == null
                        || mcc.equals("null")
                        || mcc.equals(""))
                {
                    mcc =
                            getImsi().equals("") ? "" : getImsi().substring(0, 3);
                }

                if (mcc == null
                        || mcc.equals("null")
                        || mcc.equals(""))
                {
                    if (mcc == null
                            || mcc.equals("null")
                            || mcc.equals(""))
                    {

                        mcc = System.getProperty("mcc");
                    }
                }
            }
        }
        catch (Exception e)
        {
            return mcc == null ? "" : mcc;
        }

        return mcc == null ? "??" : mcc;
    }

    /**
     * Tries several system property names for the IMSI in order and returns the first value that
     * is not null, the text null or empty, or an empty string when none qualifies.
     */
    public String getImsi()
    {
        String imsi = "";
        try
        {

            imsi = System.getProperty("IMSI");
            if (imsi == null || imsi.equals("null") || imsi.equals(""))
            {

                imsi = System.getProperty("phone.imsi");
            }
            if (imsi == null || imsi.equals("null") || imsi.equals(""))
            {
                imsi =
                        System.getProperty("com.nokia.mid.mobinfo.IMSI");
            }
            if (imsi == null || imsi.equals("null") || imsi.equals(""))
            {
                imsi =
                        System.getProperty("com.nokia.mid.imsi");
            }
            if (imsi == null
                    || imsi.equals("null")
                    || imsi.equals(""))
            {
                imsi =
                        System.getProperty("IMSI");
            }
            if (imsi == null
                    || imsi.equals("null")
                    || imsi.equals(""))
            {
                imsi =
                        System.getProperty("imsi");
            }

            return imsi == null
                    ? "" : imsi;
        }
        catch (Exception e)
        {
        }
        return imsi == null
                ? "" : imsi;
    }

    /**
     * Static access to the request names and, below, the endpoints, paired by index.
     */
    static String[] getLeaderboardActions()
    {
        return leaderboardActions;
    }

    static String[] getLeaderboardUrls()
    {
        return leaderboardUrls;
    }
}
