/*
 * Holds one leaderboard row as four strings, with the score kept as text rather than as a number.
 */
package unnamed;

public class ScoreEntry
{

    String playerId;

    String name;

    String score;

    String country;

    public ScoreEntry(String playerId, String name, String score, String country)
    {
        this.playerId = playerId;
        this.name = name;
        this.score = score;
        this.country = country;
    }
}
