/*
 * A button that paints a 3D bevelled border and fires an ActionEvent on click, listening to its
 * own mouse events. A press sets pressed and toggled; leaving or re-entering while pressed flips
 * toggled, so the bevel follows the pointer. A release clears both and notifies listeners only if
 * the button is enabled and the pointer is still inside. paint fills the background, then calls
 * paintInterior, an empty hook for subclasses, then paintBorder, which draws the bevel raised or
 * sunken according to toggled.
 */
package guitools;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class AbstractButton extends GuiComponent implements MouseListener
{
    private boolean enabled = true;
    private boolean borderPainted = true;
    private boolean toggled;
    /**
     * True from a press on this button until that press is released or the button is disabled.
     */
    boolean pressed;
    private String actionCommand = null;
    private ActionListener actionListener = null;

    public AbstractButton()
    {
        addMouseListener(this);
    }

    public boolean isFocusTraversable()
    {
        return true;
    }

    public void setActionCommand(String actionCommand)
    {
        this.actionCommand = actionCommand;
    }

    public String getActionCommand()
    {
        return actionCommand;
    }

    public synchronized void addActionListener (ActionListener l)
    {
        // AWTEventMulticaster chains the listeners into one, so actionListener stays null until
        // the first is added and then a single call reaches all of them.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener (ActionListener l)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public void setEnabled(boolean enabled)
    {
        if (this.enabled != enabled)
        {
            this.enabled = enabled;

            // Disabling the button mid-press clears pressed, so the later release does nothing and
            // no action fires.
            if (enabled == false)
            {
                pressed = false;
                toggled = false;
            }

            repaint();
        }
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Repaints only when the value changes, so repeated calls from mouse events cause no extra
     * painting.
     */
    public void setToggled(boolean toggled)
    {
        if (this.toggled != toggled)
        {
            this.toggled = toggled;

            repaint();
        }
    }

    public boolean isToggled()
    {
        return this.toggled;
    }

    public boolean isPressed()
    {
        return this.pressed;
    }

    public void setBorderPainted(boolean borderPainted)
    {
        if (this.borderPainted != borderPainted)
        {
            this.borderPainted = borderPainted;

            repaint();
        }
    }

    public boolean isBorderPainted()
    {
        return this.borderPainted;
    }

    // MouseListener（マウスリスナ）メソッド
    public void mouseEntered(MouseEvent evt)
    {
        if (enabled == true && pressed == true)
            setToggled(true);
    }

    public void mouseExited(MouseEvent evt)
    {
        if (enabled == true && pressed == true)
            setToggled(false);
    }

    public void mousePressed(MouseEvent evt)
    {
        if (enabled == true)
        {
            pressed = true;
            setToggled(true);
        }
    }

    public void mouseReleased(MouseEvent evt)
    {
        if (pressed == true)
        {
            pressed = false;
            setToggled(false);

            // Firing needs the pointer inside the bounds at release, so dragging off before
            // letting go cancels the click.
            if (enabled == true &&
                    actionListener != null &&
                    contains(evt.getPoint()) == true)
            {
                actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
            }
        }
    }

    public void mouseClicked(MouseEvent evt)
    {
    }

    protected void paintInterior (Graphics g)
    {
    }

    protected void paintBorder (Graphics g)
    {
        Dimension sz = getSize();
        Color background = getBackground();

        if (borderPainted == true)
        {
            // 立体枠の高輝度の部分を描画
            g.setColor(background.brighter());

            // When toggled, light lines on the right and bottom and dark lines on the left and top
            // draw a sunken bevel; when untoggled, the same colours on the opposite edges draw a
            // raised one.
            if (toggled == true)
            {
                g.drawLine(sz.width-1, 1, sz.width-1, sz.height-1);
                g.drawLine(1, sz.height-1, sz.width-1, sz.height-1);
            }
            else
            {
                g.drawLine(0, 0, 0, sz.height-2);
                g.drawLine(0, 0, sz.width-2, 0);
            }

            // 立体枠の低輝度の部分を描画
            g.setColor(background.darker());

            if (toggled == true)
            {
                g.drawLine(0, 0, 0, sz.height-1);
                g.drawLine(0, 0, sz.width-1, 0);
            }
            else
            {
                g.drawLine(sz.width-1, 0, sz.width-1, sz.height-1);
                g.drawLine(0, sz.height-1, sz.width-1, sz.height-1);
            }
        }
    }

    /**
     * Final, so subclasses change the look only through paintInterior and paintBorder, which run
     * in that order over the filled background.
     */
    public final void paint (Graphics g)
    {
        Dimension sz = getSize();

        // 背景色で塗りつぶし
        g.setColor(getBackground());
        g.fillRect(0, 0, sz.width, sz.height);

        paintInterior(g);
        paintBorder(g);
    }
}
