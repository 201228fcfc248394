/*
 * Looks up fonts and colours by name. A few names are mapped to fixed sources, and any other name
 * goes to UIManager.
 */
package guitools;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.UIManager;

/**
 * Fonts and colours of the controls, looked up by name ("Control Font", "Control Background").
 */
public class UIResource
{
	public static Font getFont(String name)
	{
		// "Control Font" uses the label font. Any missing font falls back to plain 12-point
		// Dialog.
		if ("Control Font".equals(name))
		{
			Font f = UIManager.getFont("Label.font");
			return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
		}
		Font f = UIManager.getFont(name);
		return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
	}

	public static Color getColor(String name)
	{
		if ("Control Background".equals(name))
			return SystemColor.control;
		if ("Control Foreground".equals(name))
			return SystemColor.controlText;
		Color c = UIManager.getColor(name);
		// A name that UIManager does not know gives the control colour.
		return c != null ? c : SystemColor.control;
	}
}
