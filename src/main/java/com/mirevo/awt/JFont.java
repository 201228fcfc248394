package com.mirevo.awt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * A font loaded from a user font file rather than installed in the system. Its base name is the
 * file's full font name; its map name is the family it is known by to Java.
 */
public class JFont extends Font {
	private final String baseName;

	private final String mapFontName;

	public JFont(Font font, String baseName, String mapFontName) {
		super(font);
		this.baseName = baseName;
		this.mapFontName = mapFontName;
	}

	public String getBaseName() {
		return baseName;
	}

	public String getMapFontName() {
		return mapFontName;
	}

	public FontMetrics getFontMetrics() {
		return Toolkit.getDefaultToolkit().getFontMetrics(this);
	}
}
