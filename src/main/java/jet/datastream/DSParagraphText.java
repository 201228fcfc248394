package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.render.RenderUtil;
import jet.util.FontSets;

/**
 * A run of text in a paragraph (type 524291). The text starts at (textX, textY), the top left of
 * the text in report units relative to the object. A justified run also keeps its words and the x
 * of each word relative to textX.
 */
public class DSParagraphText extends JRVisiableResult
{

    String text = "";

    int textX;

    int textY;

    Vector words = new Vector();

    int[] wordsPosition = new int[0];

    public String getText()
    {
        return text;
    }

    /**
     * the whole text of the run
     */
    public String getAllText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
    }

    public int getTextX()
    {
        return textX;
    }

    public int getTextY()
    {
        return textY;
    }

    public void setTextPosition(int x, int y)
    {
        textX = x;
        textY = y;
    }

    public Vector getWords()
    {
        return words;
    }

    public int[] getWordsPosition()
    {
        return wordsPosition;
    }

    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException
    {
        super.readProperties(in, ds);
        text = in.readUTF();
        textX = in.readInt();
        textY = in.readInt();
        int n = in.readInt();
        words = new Vector(n);
        wordsPosition = new int[n];
        for (int i = 0; i < n; i++)
        {
            words.addElement(in.readUTF());
            wordsPosition[i] = in.readInt();
        }
    }

    /**
     * The text, its position, then the word count and each word with its position.
     */
    protected void writeProperties(DataOutput out) throws IOException
    {
        super.writeProperties(out);
        out.writeUTF(text);
        out.writeInt(textX);
        out.writeInt(textY);
        out.writeInt(words.size());
        for (int i = 0; i < words.size(); i++)
        {
            out.writeUTF((String) words.elementAt(i));
            out.writeInt(wordsPosition[i]);
        }
    }

    protected int propLength()
    {
        int len = super.propLength() + 2 + UTFLength(text) + 4 + 4 + 4;
        for (int i = 0; i < words.size(); i++)
            len += 2 + UTFLength((String) words.elementAt(i)) + 4;
        return len;
    }

    /**
     * Draws the text, or each word at its own place, in the object's font and foreground.
     */
    public void paint(Graphics g)
    {
        int res = getResolution();
        int style = Font.PLAIN;
        if (RenderUtil.getBooleanPropertyByName(this, "Bold"))
            style |= Font.BOLD;
        if (RenderUtil.getBooleanPropertyByName(this, "Italic"))
            style |= Font.ITALIC;
        g.setFont(FontSets.getFont(RenderUtil.getStringPropertyByName(this, "FontFace"), style,
                RenderUtil.getIntPropertyByName(this, "FontSize"), res));
        Color fg = RenderUtil.getColorPropertyByName(this, "Foreground");
        g.setColor(fg == null ? Color.black : fg);
        FontMetrics fm = g.getFontMetrics();
        int y = Unit.convertUnitToPixel(textY, res) + fm.getAscent();
        if (words.size() > 0)
        {
            for (int i = 0; i < words.size(); i++)
                g.drawString((String) words.elementAt(i),
                        Unit.convertUnitToPixel(textX + wordsPosition[i], res), y);
        }
        else
        {
            g.drawString(text, Unit.convertUnitToPixel(textX, res), y);
        }
    }

    public Object copyObject()
    {
        return dup(new DSParagraphText());
    }

    public DSParagraphText dup(DSParagraphText pt)
    {
        super.dup(pt);
        pt.text = text;
        pt.textX = textX;
        pt.textY = textY;
        pt.words = words;
        pt.wordsPosition = wordsPosition;
        return pt;
    }
}
