package jet.export.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Arabic text in a PDF is drawn with the contextual forms of its letters.
 */
class ArabicShapingTest
{
    @Test
    void lettersTakeTheirFormsByPosition()
    {
        ArabicShaping logical = new ArabicShaping(0);
        // beh yeh teh: initial beh, medial yeh, final teh
        assertEquals("\uFE91\uFEF4\uFE96", logical.shape("\u0628\u064A\u062A"));
        // dal does not join the letter after it, so the beh after it stands alone
        assertEquals("\uFEA9\uFE8F", logical.shape("\u062F\u0628"));
        // lam and alef make one ligature
        assertEquals("\uFEFB", logical.shape("\u0644\u0627"));
        // text in other scripts is kept
        assertEquals("a1", logical.shape("a1"));
    }

    @Test
    void visualOrderIsShapedFromTheRight()
    {
        // the exporter reverses right-to-left text before it shapes it
        ArabicShaping visual = new ArabicShaping(127);
        assertEquals("\uFE96\uFEF4\uFE91", visual.shape("\u062A\u064A\u0628"));
    }
}
