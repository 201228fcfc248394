package guitools.toolkit;

import java.awt.Color;

/**
 * The board that a page is laid out on for painting or printing: a white container of page
 * components.
 */
public class TPaintBoard extends TContainer {
	public TPaintBoard() {
		setBackground(Color.white);
		setEraser(true);
	}

}
