package guitools;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.SwingConstants;

/**
 * A lightweight button with a text label. The label alignment takes the SwingConstants values:
 * LEFT and RIGHT put the label at that side, anything else centres it.
 */
public class DefaultButton extends AbstractButton
{
    private String label;
    private int labelAlignment = SwingConstants.CENTER;

    public DefaultButton(String label)
    {
        this.label = label;
        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);
    }

    public void setLabelAlignment(int labelAlignment)
    {
        this.labelAlignment = labelAlignment;
        repaint();
    }

    protected void paintInterior(Graphics g)
    {
        if (label == null)
            return;
        Dimension sz = getSize();
        if (getFont() != null)
            g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(label);
        int x;
        if (labelAlignment == SwingConstants.LEFT)
            x = 3;
        else if (labelAlignment == SwingConstants.RIGHT)
            x = sz.width - w - 3;
        else
            x = (sz.width - w) / 2;
        int y = (sz.height - fm.getHeight()) / 2 + fm.getAscent();
        // A pressed button shows its label one pixel down and right.
        if (isToggled())
        {
            x++;
            y++;
        }
        g.setColor(isEnabled() ? getForeground() : SystemColor.textInactiveText);
        g.drawString(label, x, y);
    }
}
