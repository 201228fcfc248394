package guitools.swing.dialog;

import javax.swing.JFrame;

/**
 * A frame built from an XML description; it closes by disposing itself.
 */
public class JCommonFrame extends JFrame {
	public JCommonFrame() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
