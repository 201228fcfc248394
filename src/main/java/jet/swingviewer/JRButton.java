package jet.swingviewer;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A small tool bar button of the viewer panel.
 */
public class JRButton extends JButton
{
    private static final long serialVersionUID = 1L;

    public JRButton(String text)
    {
        super(text);
        setMargin(new Insets(2, 4, 2, 4));
        setFocusPainted(false);
    }
}
