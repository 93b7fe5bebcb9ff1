/*
 * Holds the fixed quotes that FailTest expects a failed run's message to be one of.
 */
package unnamed;

public class QuoteBank
{

    String[] quotes =
    {
        "A warrior falls, a warrior rises.",
        "The river does not stop for one stone.",
        "Even the lion stumbles in the long grass.",
        "Run again; the bamboo does not remember you.",
        "Every fall teaches the feet.",
        "The drum calls once more."
    };
}
