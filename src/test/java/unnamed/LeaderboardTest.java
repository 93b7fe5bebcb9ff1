/*
 * Drives the leaderboard screens against the in-process LeaderboardServer, which the game reaches
 * because the JVM's HTTP proxy settings send plain HTTP requests to it. Other phones' scores go in
 * through submit, which posts to the second of the game's leaderboard URLs; board waits for a
 * finished fetch and splits the text on U+00AC into four fields per row, so n players plus the
 * asker's own row give 4(n + 1) fields. Each test starts from state 14.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import scores.LeaderboardServer;

public class LeaderboardTest extends EmulatedPhone
{

    static LeaderboardServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port, and the proxy port is set once it is known.
        server = LeaderboardServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop();
    }

    @Before
    public void toMainMenu() throws Exception
    {
        // State 17 is where board waits; its back button at (60, 440) leads to 14.
        if (game.screenState == 17)
        {
            touch(60, 440);
        }
        waitFor(() -> game.screenState == 14);
    }

    // another phone submits its score
    static void submit(String playerId, String name, long score, int difficulty) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(GameView.getLeaderboardUrls()[1]).openConnection();
        connection.setDoOutput(true);
        // The six fields the server splits on U+00AC: player id, name, score, a fixed country
        // field, difficulty, and period 0.
        connection.getOutputStream().write((playerId + "\u00AC" + name + "\u00AC" + score + "\u00AC262\u00AC"
                + difficulty + "\u00AC0").getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
    }

    static String[] board(int difficulty) throws Exception
    {
        // Waits for the fetch flag to drop back to false with text present; a failed fetch leaves
        // the text empty, so that case waits on the flag alone.
        waitFor(() -> game.screenState == 17 && !game.leaderboardLoaded[difficulty]
                && game.leaderboardTexts[difficulty].length() > 0);
        return game.textRenderer.split(game.leaderboardTexts[difficulty], "\u00AC");
    }

    @Test
    public void aSubmittedScoreShowsRankedAndHighlightedThenTheBoardOpensStraightAway() throws Exception
    {
        submit("ann", "Ann", 9000, 0);
        submit("bob", "Bob", 100, 0);
        submit("bob", "Bob", 50, 0);
        startRun(GameView.DIFF_EASY);
        loseRun(5000);
        waitFor(() -> game.phaseTimer >= 2000);
        touch(400, 240);
        touch(400, 160);
        assertEquals(9, game.screenState);
        game.playerName = "";
        // On the cleared name, row 1 key 0 and row 2 key 4 of NameEntryTest's layout type AB, and
        // (740, 80) submits.
        touch(80, 280);
        touch(480, 360);
        touch(740, 80);

        String[] rows = board(0);
        // Bob's 50 does not replace his 100, since the server keeps one best per player: Ann, AB
        // and Bob make 3 rows, plus the own row, 4 × 4 = 16 fields.
        assertEquals("Ann, AB, Bob (one best each), then the player's own row", 16, rows.length);
        assertEquals("Ann", rows[1]);
        // The player's 5000 ranks between Ann's 9000 and Bob's 100, in fields 4 to 7.
        assertEquals(game.playerId, rows[4]);
        assertEquals("AB", rows[5]);
        assertEquals("" + game.lastScore, rows[7]);
        assertEquals("Bob", rows[9]);
        assertEquals("100", rows[11]);
        assertEquals(game.playerId, rows[12]);
        assertEquals("YOUR HIGHEST", "" + game.lastScore, rows[15]);
        assertEquals(1, new SettingsStore().getLong("post0"));

        touch(60, 440);
        assertEquals(14, game.screenState);
        // (550, 270) then (550, 190) opens difficulty 0's board; with post0 at 1 it goes straight
        // to state 17.
        touch(550, 270);
        touch(550, 190);
        assertEquals("a posted best skips name entry", 16, board(0).length);
    }

    @Test
    public void anEmptyNameGoesAsZuluPlayer() throws Exception
    {
        // (550, 270) twice opens difficulty 1's board, 190 + 80 × 1, and as that best is not
        // posted it asks for a name first.
        touch(550, 270);
        touch(550, 270);
        assertEquals(9, game.screenState);
        game.playerName = "";
        touch(740, 80);
        assertEquals("Zulu Player", board(1)[1]);
    }

    @Test
    public void theTabsFetchTheirPeriodThePagesTurnAnUnreachableServerIsSaidAndASilentOneBlocksNoTouch() throws Exception
    {
        // Twelve players on difficulty 2, with post2 preset so no name is asked: 12 rows plus the
        // own row make 13 × 4 fields.
        for (int i = 0; i < 12; i++)
        {
            submit("p" + i, "P" + i, 200 + i, 2);
        }
        new SettingsStore().putLong("post2", 1);
        touch(550, 270);
        touch(550, 350);
        assertEquals(13 * 4, board(2).length);

        submit("cy", "Cy", 7000, 2);
        // The tabs sit one title line plus 25 below the top; x 150, 400 and 650 give timer 0, 1
        // and 2.
        int tabs = game.textRenderer.getLineHeight(game.titleFont) + 25;
        touch(400, tabs);
        assertEquals("WEEKLY", 1, game.timer);
        // Cy's 7000 is the highest and newest, so it tops the weekly board, and today's board has
        // 14 rows.
        assertEquals("Cy", board(2)[1]);
        touch(650, tabs);
        assertEquals("TODAY", 2, game.timer);
        assertEquals(14 * 4, board(2).length);

        // (750, 420) turns a page from 0 to 10; with 14 rows a second turn stays at 10, and the
        // point between the tabs and y 150 turns back.
        touch(750, 420);
        assertEquals(10, game.scrollOffset);
        touch(750, 420);
        assertEquals("no page past the end", 10, game.scrollOffset);
        touch(750, (tabs + 25 + 150) / 2);
        assertEquals(0, game.scrollOffset);

        // A port freed right after binding refuses the connection, so the fetch fails at once.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        touch(150, tabs);
        waitFor(() -> !game.leaderboardLoaded[2]);
        System.setProperty("http.proxyPort", "" + server.getPort());
        // The failed fetch leaves a status message and empty text for that difficulty.
        assertTrue(game.statusMessages[2].length() > 0);
        assertEquals("", game.leaderboardTexts[2]);
        assertFalse(game.leaderboardLoaded[2]);

        // A bound socket that never answers keeps the fetch hanging; the back tap must still reach
        // state 14.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("http.proxyPort", "" + silent.getLocalPort());
        touch(400, tabs);
        touch(60, 440);
        waitFor(() -> game.screenState == 14);
        silent.close();
        System.setProperty("http.proxyPort", "" + server.getPort());
        // Once the socket closes, the hanging fetch ends and its flag drops.
        waitFor(() -> !game.leaderboardLoaded[2]);
    }
}
