package guitools.swing.dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * A dialog built from an XML description. It gives the parser's default button and focus, lets
 * the parser move its components when it is resized, and has its bounds saved when it closes.
 */
public class JCommonDialog extends JDialog {
	private final IParseContainerAction action;
	private Dimension lastSize;

	public JCommonDialog(IParseContainerAction action) {
		super();
		this.action = action;
		init();
	}

	public JCommonDialog(JDialog owner, IParseContainerAction action) {
		super(owner);
		this.action = action;
		init();
	}

	public JCommonDialog(Frame owner, IParseContainerAction action) {
		super(owner);
		this.action = action;
		init();
	}

	private void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (action.getDefaultButton() != null)
					getRootPane().setDefaultButton(action.getDefaultButton());
				if (action.getFocusComponent() != null)
					action.getFocusComponent().requestFocus();
				lastSize = getSize();
			}

			public void windowClosed(WindowEvent e) {
				if (action.isMustRemembereLocaltion())
					action.saveBounds(JCommonDialog.this);
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dimension size = getSize();
				if (lastSize != null && action.isResizable())
					action.resize(size.width - lastSize.width, size.height - lastSize.height);
				lastSize = size;
			}
		});
	}
}
