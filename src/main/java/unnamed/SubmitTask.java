/*
 * Runs one leaderboard HTTP exchange on its own thread and writes the result into GameView's
 * per-difficulty arrays. run raises leaderboardLoaded[difficulty] first and clears it only in
 * finally, so it stays true for the whole request. The answer text lands in leaderboardTexts, or
 * an error message in statusMessages. A successful submit also stores 1 under "post" plus the
 * difficulty in SettingsStore.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Fetches (action 0) or submits and fetches (action 1) the leaderboard of a difficulty.
// Request and answer are fields separated by U+00AC; the answer has four fields to a row:
// playerId, name, country, score; its last row is the asking player's own best.
public class SubmitTask extends Thread
{

    GameView gameView;

    int action;

    int difficulty;

    public SubmitTask(GameView gameView, int action, int difficulty)
    {
        this.gameView = gameView;
        this.action = action;
        this.difficulty = difficulty;
    }

    public void run()
    {
        gameView.screenState = 17;
        gameView.leaderboardLoaded[difficulty] = true;
        // Both texts are emptied before the request, so a failure never shows alongside an answer
        // from an earlier fetch of this difficulty.
        gameView.leaderboardTexts[difficulty] = "";
        gameView.statusMessages[difficulty] = "";
        HttpConnection connection = null;
        try
        {
            // action picks the same index in GameView's URL array and in its SOAPAction array.
            connection = (HttpConnection) Connector.open(GameView.getLeaderboardUrls()[action]);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("SOAPAction", GameView.getLeaderboardActions()[action]);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // All six fields are sent for both actions, so a plain fetch also carries lastScore
            // and timer.
            String request = gameView.playerId + "\u00AC" + gameView.playerName + "\u00AC" + gameView.lastScore
                    + "\u00AC" + gameView.getMobileCountryCode() + "\u00AC" + difficulty + "\u00AC" + gameView.timer;
            OutputStream out = connection.openOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            // Any reply other than 200 becomes an IOException, so it takes the same catch path as
            // a network failure.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            int b;
            // Bytes are collected until end of stream and decoded once, so no UTF-8 character is
            // split between reads.
            while ((b = in.read()) != -1)
            {
                answer.write(b);
            }
            in.close();
            gameView.leaderboardTexts[difficulty] = new String(answer.toByteArray(), "UTF-8");
            if (action == 1)
            {
                // Only a completed submit sets the flag, and a failure leaves it as it was.
                new SettingsStore().putLong("post" + difficulty, 1);
            }
        }
        catch (Exception e)
        {
            gameView.statusMessages[difficulty] = "Leaderboard server not reachable";
        }
        finally
        {
            try
            {
                // connection is still null when Connector.open failed, and the resulting exception
                // is swallowed here like any other close error.
                connection.close();
            }
            catch (Exception e)
            {
            }
            gameView.leaderboardLoaded[difficulty] = false;
        }
    }
}
