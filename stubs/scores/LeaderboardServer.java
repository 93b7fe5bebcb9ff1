// Stand-in for Stick Zulu's leaderboard server, which can't be had here: a plain HTTP server on the
// JDK's com.sun.net.httpserver that keeps the submitted scores in memory, the best one per player and
// difficulty with when it was made. The game reaches it through the JVM's proxy settings
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so a request arrives with GameView's full URL and
// its path names the call. Request: playerId, name, score, country, difficulty, period (0 all time,
// 1 the last 7 days, 2 today), separated by U+00AC. Answer: the board ranked by score, four fields to a
// row (playerId, name, country, score), then the asker's own row.
// Start: java -cp target/classes scores.LeaderboardServer [PORT]
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardServer implements HttpHandler
{

    static final String SEPARATOR = "\u00AC";

    static class Score
    {
        String playerId;

        String name;

        String country;

        long score;

        long time;
    }

    // difficulty + SEPARATOR + playerId -> that player's best
    final Map<String, Score> best = new HashMap<>();

    HttpServer server;

    public static LeaderboardServer start(int port) throws IOException
    {
        LeaderboardServer board = new LeaderboardServer();
        board.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        board.server.createContext("/", board);
        board.server.start();
        return board;
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        int b;
        while ((b = in.read()) != -1)
        {
            body.write(b);
        }
        String[] request = new String(body.toByteArray(), "UTF-8").split(SEPARATOR, -1);
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        if (request.length != 6 || !(path.endsWith("/GetLeaderBoards") || path.endsWith("/InsertGetLeaderBoards")))
        {
            status = 400;
            answer = "Bad request";
        }
        else
        {
            Score asker = new Score();
            asker.playerId = request[0];
            asker.name = request[1];
            asker.score = Long.parseLong(request[2]);
            asker.country = request[3];
            asker.time = System.currentTimeMillis();
            answer = answer(path.endsWith("/InsertGetLeaderBoards"), asker, request[4], Integer.parseInt(request[5]));
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    synchronized String answer(boolean insert, Score asker, String difficulty, int period)
    {
        Score kept = best.get(difficulty + SEPARATOR + asker.playerId);
        if (insert && (kept == null || asker.score >= kept.score))
        {
            best.put(difficulty + SEPARATOR + asker.playerId, asker);
        }
        long since = 0;
        if (period == 1)
        {
            since = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
        }
        else if (period == 2)
        {
            since = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        List<Score> board = new ArrayList<>();
        for (Map.Entry<String, Score> entry : best.entrySet())
        {
            if (entry.getKey().startsWith(difficulty + SEPARATOR) && entry.getValue().time >= since)
            {
                board.add(entry.getValue());
            }
        }
        board.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.time, b.time));
        Score own = best.get(difficulty + SEPARATOR + asker.playerId);
        if (own == null || own.time < since)
        {
            own = asker;
            own.score = 0;
        }
        board.add(own);
        StringBuilder text = new StringBuilder();
        for (Score score : board)
        {
            if (text.length() > 0)
            {
                text.append(SEPARATOR);
            }
            text.append(score.playerId).append(SEPARATOR).append(score.name).append(SEPARATOR)
                    .append(score.country).append(SEPARATOR).append(score.score);
        }
        return text.toString();
    }

    public static void main(String[] args) throws IOException
    {
        LeaderboardServer board = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Leaderboard stand-in listening on 127.0.0.1:" + board.getPort());
    }
}
