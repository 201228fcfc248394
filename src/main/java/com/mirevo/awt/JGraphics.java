package com.mirevo.awt;

import java.awt.Graphics;

/**
 * Gives the graphics to paint a report page with on an AWT print job's graphics.
 */
public class JGraphics {
	/** The print job's graphics serve as they are. */
	public static Graphics createGraphics(Graphics g) {
		return g;
	}
}
