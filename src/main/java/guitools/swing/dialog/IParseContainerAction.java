package guitools.swing.dialog;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * What a dialog built from an XML description asks of the parser that built it.
 */
public interface IParseContainerAction {
	JComponent getFocusComponent();

	JButton getDefaultButton();

	void resize(int deltaWidth, int deltaHeight);

	boolean isResizable();

	boolean isMustRemembereLocaltion();

	void saveBounds(Container container);
}
