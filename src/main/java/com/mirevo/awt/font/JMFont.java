package com.mirevo.awt.font;

import com.mirevo.awt.JFont;
import com.mirevo.awt.font.truetype.OpenTypeFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import jet.util.RAFInputStream;
import jet.util.RAFile;
import jet.util.RandomInputable;

/**
 * Loads user TrueType font files. prepareName reads only a file's names; loadFont loads the font
 * itself and keeps it until unloadAllFonts.
 */
public class JMFont {
	private static final Hashtable<String, JFont> loaded = new Hashtable<String, JFont>();

	/** The font's names, with a placeholder face of its family; null when the file is no font. */
	public static JFont prepareName(String path) {
		RAFile r = null;
		try {
			r = new RAFile(path, "r");
			OpenTypeFont otf = new OpenTypeFont(r);
			return new JFont(new Font(otf.getFamilyName(), Font.PLAIN, 1), otf.getFullName(),
				otf.getFamilyName());
		}
		catch (IOException e) {
			return null;
		}
		finally {
			try {
				if (r != null)
					r.close();
			}
			catch (IOException e) {
			}
		}
	}

	/** Loads and registers the font of the file; null when it cannot be read. */
	public static synchronized JFont loadFont(String path) {
		JFont f = loaded.get(path);
		if (f != null)
			return f;
		JFont names = prepareName(path);
		if (names == null)
			return null;
		try {
			Font font = Font.createFont(Font.TRUETYPE_FONT, new File(path));
			GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
			f = new JFont(font.deriveFont(1f), names.getBaseName(), names.getMapFontName());
			loaded.put(path, f);
			return f;
		}
		catch (FontFormatException e) {
			return null;
		}
		catch (IOException e) {
			return null;
		}
	}

	/**
	 * Loads the font that a result file embeds, from the input's position, under the given name;
	 * null when it cannot be read.
	 */
	public static synchronized JFont loadFont(String name, RandomInputable in) {
		JFont f = loaded.get(name);
		if (f != null)
			return f;
		try {
			long pos = in.getPosition();
			OpenTypeFont otf = new OpenTypeFont(in);
			in.seek(pos);
			Font font = Font.createFont(Font.TRUETYPE_FONT, new RAFInputStream(in) {
				public void close() {
				}
			});
			GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
			f = new JFont(font.deriveFont(1f), otf.getFullName(), otf.getFamilyName());
			loaded.put(name, f);
			return f;
		}
		catch (FontFormatException e) {
			return null;
		}
		catch (IOException e) {
			return null;
		}
	}

	/** Forgets the loaded fonts. */
	public static synchronized void unloadAllFonts() {
		loaded.clear();
	}
}
