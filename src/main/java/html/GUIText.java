package html;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A run of text on a page. A selected range, as a search finds it, is drawn highlighted.
 */
public class GUIText extends Component {
    String content;
    /** The x of the selection's start within the text. */
    int offsetX;
    private int selStart = -1;
    private int selEnd = -1;

    void select(int start, int end) {
        this.selStart = start;
        this.selEnd = end;
        FontMetrics fm = getFont() == null ? null : getFontMetrics(getFont());
        this.offsetX = fm == null ? 0 : fm.stringWidth(content.substring(0, Math.max(0, start)));
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int y = fm.getAscent();
        if(selStart >= 0 && selEnd > selStart && selEnd <= content.length()) {
            int x0 = fm.stringWidth(content.substring(0, selStart));
            int x1 = fm.stringWidth(content.substring(0, selEnd));
            g.setColor(new Color(0xb0c4de));
            g.fillRect(x0, 0, x1 - x0, fm.getHeight());
        }
        g.setColor(getForeground() == null ? Color.black : getForeground());
        g.drawString(content, 0, y);
    }
}
