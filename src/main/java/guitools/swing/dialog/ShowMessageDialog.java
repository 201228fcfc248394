package guitools.swing.dialog;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Shows an error message over a parent; with no screen the message goes to standard error.
 */
public class ShowMessageDialog {
	public static void showMessageDialog(Component parent, String message) {
		if (GraphicsEnvironment.isHeadless())
			System.err.println(message);
		else
			JOptionPane.showMessageDialog(parent, message, null, JOptionPane.ERROR_MESSAGE);
	}
}
