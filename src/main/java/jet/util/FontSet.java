/*
 * Caches TrueType fonts under string keys, mapping each key to a loaded Font and to a font file
 * path, with reverse maps from font name and from file path back to the key. Keys of file-backed
 * fonts start with '*' followed by the base name read from the file. Two fair read-write locks
 * guard the shared state: fontLock covers fontByKey and keyByFontName, and fileLock covers
 * fontFilePaths and keyByFilePath. Lookups read under a read lock; on a miss they take the write
 * lock, check again, rescan fontPath and then scan a second font folder by name. loadFont ties
 * these together, turning a name, style and size into a Font.
 */
package jet.util;

import com.mirevo.awt.JFont;
import com.mirevo.awt.font.JMFont;
import com.mirevo.util.JRLog;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jet.Env;
import jet.ReportEnv;

class FontSet
{
	private static String fontPath;
	private static HashMap<String,Font> fontByKey = new HashMap<String,Font>(7); // key -> Font
	private static HashMap<String,String> keyByFontName = new HashMap<String,String>(7); // font name -> key
	static HashMap<String,String> fontFilePaths = new HashMap<String,String>(7); // key -> path
	private static HashMap<String,String> keyByFilePath = new HashMap<String,String>(7); // path -> key
	/**
	 * Fair mode hands the lock to waiting threads in arrival order. Every method here that waits
	 * on either lock turns an interrupt into JRInterruptedException.
	 */
	private static ReadWriteLock fontLock = new ReentrantReadWriteLock(true);
	private static ReadWriteLock fileLock = new ReentrantReadWriteLock(true);

	/**
	 * Runs once, at class initialisation, which the JVM serialises, so this first scan runs
	 * without taking fileLock.
	 */
	static
	{
		fontPath = Env.getFontPath();
		loadFontDirectory();
	}
	
	/**
	 * The first registration of a key wins, and a later call with the same key changes neither
	 * map. If a new key's font shares getName() with an earlier font, that name then points to the
	 * new key.
	 */
	static void registerFont(String key, Font font) throws JRInterruptedException
	{
		try	  
		{
			fontLock.writeLock().lockInterruptibly();
		}
		catch(InterruptedException e)
		{
			if ( JRLog.isTrace(JRLog.I) )
				JRLog.trace(JRLog.I,"InterruptedException on ufLock.write in FontSets");
			
			throw new JRInterruptedException();
		}
		try
		{
			if (!fontByKey.containsKey(key))
			{
				fontByKey.put(key, font);
				keyByFontName.put(font.getName(), key);
			}
		}
		finally
		{
			fontLock.writeLock().unlock();
		}
	}
	
	/**
	 * An unknown key is returned unchanged. A known key gives getFontName(), the face name, while
	 * keyByFontName is indexed by getName().
	 */
	static String resolveFontName(String key) throws JRInterruptedException
	{
		try	  
		{
			fontLock.readLock().lockInterruptibly();
		}
		catch(InterruptedException e)
		{
			if ( JRLog.isTrace(JRLog.I) )
				JRLog.trace(JRLog.I,"InterruptedException on ufLock.read in FontSets");
			
			throw new JRInterruptedException();
		}
		try
		{
			Font f = fontByKey.get(key);
			return f == null ? key : f.getFontName();
		}
		finally
		{
			fontLock.readLock().unlock();
		}
	}
	
	static String findFontFile(String fontKey) throws JRInterruptedException
	{
		String path = null;
		
		try	  
		{
			fileLock.readLock().lockInterruptibly();
		}
		catch(InterruptedException e)
		{
			if ( JRLog.isTrace(JRLog.I) )
				JRLog.trace(JRLog.I,"InterruptedException on ufnlLock.read in FontSets");
			
			throw new JRInterruptedException();
		}
		try
		{
			path = fontFilePaths.get(fontKey);
		}
		finally
		{
			fileLock.readLock().unlock();
		}

		// A read lock cannot be upgraded to a write lock, so the read lock is released above and
		// the key is checked again here, because another thread may have added it in between.
		if (path == null)
		{
			try	  
			{
				fileLock.writeLock().lockInterruptibly();
			}
			catch(InterruptedException e)
			{
				if ( JRLog.isTrace(JRLog.I) )
					JRLog.trace(JRLog.I,"InterruptedException on ufnlLock.write in FontSets");
				
				throw new JRInterruptedException();
			}
			try
			{
				path = fontFilePaths.get(fontKey);
				if (path == null)
				{
					if (JRLog.isError(JRLog.W) )
						JRLog.error(JRLog.W,fontKey + "'s font file is not in cache, try load it from " + fontPath );
					
					// Files whose path is already recorded are skipped, so only new .ttf files are
					// parsed.
					loadFontDirectory();
					path = fontFilePaths.get(fontKey);
				}
				if (path == null)
				{
					// Falls back to the home font folder, matching the name with width
					// conversions.
					scanFontDirForName(fontKey);
					path = fontFilePaths.get(fontKey);
				}
			}
			finally
			{
				fileLock.writeLock().unlock();
			}
		}				
		// A cached path whose file has since been removed gives null, but its cache entry stays.
		return path == null ? null : (new File(path)).exists() ? path : null;
	}
	
	static boolean isRegistered(String key) throws JRInterruptedException
	{
		try	  
		{
			fontLock.readLock().lockInterruptibly();
		}
		catch(InterruptedException e)
		{
			if ( JRLog.isTrace(JRLog.I) )
				JRLog.trace(JRLog.I,"InterruptedException on ufLock.read in FontSets");
			
			throw new JRInterruptedException();
		}
		try
		{
			return fontByKey.containsKey(key);
		}
		finally
		{
			fontLock.readLock().unlock();
		}
	}

	/**
	 * The stored font path is joined to file names without a separator, so it must end with one. A
	 * null path leaves the cache unchanged.
	 */
	private static void loadFontDirectory()
	{
		try
		{
			// The field is read once, so the whole loop uses a single directory even if
			// setFontPath runs meanwhile.
			String fp = fontPath;
			if (fp == null)
				return;
			
			File fd = new File(fp);
			String pathnames[] = null;
			try
			{
				// File.list returns null when the path is not a readable directory, and the cache
				// is then left as is.
				pathnames = fd.list(new WildcardMatcher("*.ttf", false));
			}
			catch(SecurityException e){ JRLog.error(JRLog.E,e); }
			if (pathnames != null)
			{
				for (int i = 0; i < pathnames.length; i++)
				{
					// Plain concatenation: with fontPath "/f" and "a.ttf", the result is
					// "/fa.ttf".
					registerFontFile(fp + pathnames[i]);
				}	
			}
		}
		catch(SecurityException e) { }
	}
	
	/**
	 * Takes no lock itself; callers here hold fileLock's write lock or run in the static
	 * initializer. A recorded path is skipped, and for a repeated base name the first file keeps
	 * the key, e.g. two files with base name Arial leave "*Arial" on whichever was registered
	 * first.
	 */
	static void registerFontFile(String filepath)
	{
		if (keyByFilePath.get(filepath) == null)
		{
			JFont bfont = null;
			String key = null;
			try
			{
				bfont = JMFont.prepareName(filepath);
				if (bfont == null)
					return;
				key = "*" + bfont.getBaseName();
			}
			catch(SecurityException se){}
			if (bfont != null && key != null && fontFilePaths.get(key) == null)
			{
				fontFilePaths.put(key, filepath);
				keyByFilePath.put(filepath, key);
			}
		}
	}

	/**
	 * The write lock is held for the whole array, so readers see either none or all of the batch.
	 */
	static void registerFontFiles(String[] files) throws JRInterruptedException
	{
		try	  
		{
			fileLock.writeLock().lockInterruptibly();
		}
		catch(InterruptedException e)
		{
			if ( JRLog.isTrace(JRLog.I) )
				JRLog.trace(JRLog.I,"InterruptedException on ufnlLock.write in FontSets");
			
			throw new JRInterruptedException();
		}
		try
		{
			for (int i = 0; i < files.length; i++)
				registerFontFile(files[i]);
		}
		finally
		{
			fileLock.writeLock().unlock();
		}
	}

	/**
	 * The font must be non-null, or getName() throws NullPointerException.
	 */
	static String getKeyForFont(Font font) throws JRInterruptedException
	{
		return getKeyByFontName(font.getName());
	}

	static String getKeyByFontName(String fontName) throws JRInterruptedException
	{
		try	  
		{
			fontLock.readLock().lockInterruptibly();
		}
		catch(InterruptedException e)
		{
			if ( JRLog.isTrace(JRLog.I) )
				JRLog.trace(JRLog.I,"InterruptedException on ufLock.read in FontSets");
			
			throw new JRInterruptedException();
		}
		try
		{
			// Gives null for a name never registered.
			return keyByFontName.get(fontName);
		}
		finally
		{
			fontLock.readLock().unlock();
		}
	}

	static boolean isFontFileKnown(String fontKey) throws JRInterruptedException
	{
		try	  
		{
			fileLock.readLock().lockInterruptibly();
		}
		catch(InterruptedException e)
		{
			if ( JRLog.isTrace(JRLog.I) )
				JRLog.trace(JRLog.I,"InterruptedException on ufnlLock.read in FontSets");
			
			throw new JRInterruptedException();
		}
		try
		{
			// Checks the cache only: unlike findFontFile, this does no scan and no check that the
			// file exists.
			return fontFilePaths.containsKey(fontKey);
		}  
		finally
		{
			fileLock.readLock().unlock();
		}
	}

	static boolean hasFontName(Font font) throws JRInterruptedException
	{
		try	  
		{
			fontLock.readLock().lockInterruptibly();
		}
		catch(InterruptedException e)
		{
			if ( JRLog.isTrace(JRLog.I) )
				JRLog.trace(JRLog.I,"InterruptedException on ufLock.read in FontSets");
			
			throw new JRInterruptedException();
		}
		try
		{
			return keyByFontName.containsKey(font.getName()); 
		}
		finally
		{
			fontLock.readLock().unlock();
		}
			
	}

	static void setFontPath(String fontPath)
	{
		// Used by the next loadFontDirectory scan; paths already cached stay as they are.
		FontSet.fontPath = fontPath;
	}

	/**
	 * Only '*' keys get style bits from their name; null, blank or any other name gives PLAIN.
	 * Matching is by substring: "BOLD", "ITALIC" and "CURSIVA" ignore case, while "Negreta" must
	 * match case exactly. Example: "*Arial Bold Italic" gives BOLD|ITALIC, i.e. 3, and "Arial
	 * Bold" gives 0.
	 */
	static int styleFromName(String fontName)
	{
		if ((fontName == null) || (fontName.trim().length() == 0))
			return Font.PLAIN;
		else if (fontName.indexOf('*') == 0)
		{
			int fontStyle = 0;
			if ((fontName.toUpperCase().lastIndexOf("BOLD") != -1) || 
			   (fontName.lastIndexOf("Negreta") != -1)) fontStyle |= Font.BOLD;
			if ((fontName.toUpperCase().lastIndexOf("ITALIC") != -1) ||
			   (fontName.toUpperCase().lastIndexOf("CURSIVA") != -1)) fontStyle |= Font.ITALIC;
			return fontStyle;
		}
		else
			return Font.PLAIN;
	}

	static Font loadFont(String fontName, int style, float size) throws FontFormatException, IOException, JRInterruptedException
	{
		Font font = null;

		// A null or blank name gives the logical Dialog font in the caller's style, at the
		// requested size.
		if ((fontName == null) || (fontName.trim().length() == 0))
			return new Font("Dialog", style, 0).deriveFont(size);

		String resolved = FontSets.getMapFontNameForUser(fontName, style);
		
		int fontStyle = FontSets.getMapFontStyleForUser(fontName, style);

		// In this branch the style is the caller's style plus words in the original name, where
		// OBLIQUE also counts as italic; the mapped fontStyle is not used.
		if ((resolved != null) && resolved.indexOf('*') == 0)
		{
			if ((fontName.toUpperCase().lastIndexOf("BOLD") != -1) || 
			   (fontName.lastIndexOf("Negreta") != -1)) style |= Font.BOLD;
			if ((fontName.toUpperCase().lastIndexOf("ITALIC") != -1) ||
			   (fontName.toUpperCase().lastIndexOf("CURSIVA") != -1) ||
			   (fontName.toUpperCase().lastIndexOf("OBLIQUE") != -1)) style |= Font.ITALIC;
			try	  
			{
				fontLock.readLock().lockInterruptibly();
			}
			catch(InterruptedException e)
			{
				if ( JRLog.isTrace(JRLog.I) )
					JRLog.trace(JRLog.I,"InterruptedException on ufLock.read in FontSets");
				
				throw new JRInterruptedException();
			}
			try
			{
				if(resolved != null && !resolved.equals(fontName))
					fontName = resolved;
				// From here on, fontName holds the resolved key for the cache lookup, the file
				// lookup and the scans.
				font = fontByKey.get(fontName);
			}
			finally
			{
				fontLock.readLock().unlock();
			}
			if (font == null)
			{
				String path = null;
				try	  
				{
					fileLock.readLock().lockInterruptibly();
				}
				catch(InterruptedException e)
				{
					if ( JRLog.isTrace(JRLog.I) )
						JRLog.trace(JRLog.I,"InterruptedException on ufnlLock.read in FontSets");
					
					throw new JRInterruptedException();
				}
				try
				{
					path = fontFilePaths.get(fontName);
				}
				finally
				{
					fileLock.readLock().unlock();
				}
				// Uses the same check, lock and check-again order as findFontFile, including both
				// directory scans.
				if (path == null)
				{
					try	  
					{
						fileLock.writeLock().lockInterruptibly();
					}
					catch(InterruptedException e)
					{
						if ( JRLog.isTrace(JRLog.I) )
							JRLog.trace(JRLog.I,"InterruptedException on ufnlLock.write in FontSets");
						
						throw new JRInterruptedException();
					}
					try
					{
						path = fontFilePaths.get(fontName);
						if (path == null)
						{
							loadFontDirectory();
							path = fontFilePaths.get(fontName);
							if (path == null)
							{
								scanFontDirForName(fontName);
								path = fontFilePaths.get(fontName);
							}
						}
					}
					finally
					{
						fileLock.writeLock().unlock();
					}
				}
				// With no file known, the Font is built from the registered face name or from the
				// key itself, using the merged style.
				if (path == null)
				{
					font = new Font(resolveFontName(fontName), style, 0);
					font = font.deriveFont(size);
					return font;
				}
				else
				{
					File f = new File(path);
					if (f.exists())
					{
						// The stream is closed in the finally block even when createFont throws
						// FontFormatException, which then propagates to the caller.
						FileInputStream is = new FileInputStream(f);
						try
						{
							// The merged style is not applied to a font created from a file; only
							// the size is set, below.
							font = Font.createFont(Font.TRUETYPE_FONT, is);
							try	  
							{
								fontLock.writeLock().lockInterruptibly();
							}
							catch(InterruptedException e)
							{
								if ( JRLog.isTrace(JRLog.I) )
									JRLog.trace(JRLog.I,"InterruptedException on ufLock.write in FontSets");
								
								throw new JRInterruptedException();
							}
							try
							{
								// Unlike registerFont, this overwrites any entry already stored
								// for the key.
								fontByKey.put(fontName, font);
								keyByFontName.put(font.getName(), fontName);
							}
							finally
							{
								fontLock.writeLock().unlock();
							}
						}
						finally
						{
							is.close();
							// Runs after every attempt to read a file, including failed ones.
							FontSets.deleteTempFiles("+~JF", "tmp");
						}
					}
					else
					{
						font = new Font(resolveFontName(fontName), style, 0);
						font = font.deriveFont(size);
						return font;
					}
				}
			}
			// Fonts are cached at their created size, so each call derives the requested size from
			// the shared instance.
			font = font.deriveFont(size);
		}
		else {
			if(resolved != null && !resolved.equals(fontName))
				fontName = resolved;
			
			// Names without '*' use the style from the FontSets mapping, not the caller's style.
			font = new Font(fontName, fontStyle, 0);
			font = font.deriveFont(size);
		}

		return font;
	}
	
	/**
	 * Scan font directory name into fontFilePaths for later use
	 * @param fontKey
	 */
	static void scanFontDirForName(String fontKey) {

		try
		{
			// Scans the font folder under ReportEnv.homePath, not fontPath, and fills only
			// fontFilePaths, never keyByFilePath.
			String fp = ReportEnv.homePath + "font" + File.separator;
			File fd = new File(fp);
			String pathnames[] = null;
	
			pathnames = fd.list(new WildcardMatcher("*.ttf", false));
			// Drops the leading '*'. An empty key throws StringIndexOutOfBoundsException, which
			// the SecurityException handler does not catch.
			String fontName = fontKey.substring(1);
			String name = null;
			String path = null;
			if (pathnames != null) {
				for (int i = 0; i < pathnames.length; i++) {
					path = fp+pathnames[i];
					name = fontKey;
					// Once a match is stored, the remaining files are skipped without being
					// parsed.
					if(fontFilePaths.get(name) != null)
						continue;
					JFont bfont = JMFont.prepareName(fp+pathnames[i]);
					if (bfont != null) {
						String baseName = bfont.getBaseName();
						// A file matches when its base name equals the wanted name ignoring case,
						// either directly, after either width conversion of the wanted name, or
						// after either conversion of the base name.
						if(fontName.equalsIgnoreCase(baseName))
							fontFilePaths.put(name, path);
						if(fullToHalfCharAgain(fontName).equalsIgnoreCase(baseName) || fullToHalfChar(fontName).equalsIgnoreCase(baseName))
							fontFilePaths.put(name, path);						
						if(fontName.equalsIgnoreCase(fullToHalfChar(baseName)) || fontName.equalsIgnoreCase(fullToHalfCharAgain(baseName)))
							fontFilePaths.put(name, path);						
					}
				}	
			}
		}
		catch(SecurityException se) {}
	}	
	
	/**
	 * FullWidth to HalfWidth
	 * @param fullStr
	 * @return halfStr
	 */
	protected static String fullToHalfChar(String fullStr) {
        // Subtracts a fixed offset from each char, and the char cast wraps the result modulo
        // 65536. Null gives an empty string.
        String halfStr = "";
        if(fullStr != null) {
            char[] chars = fullStr.toCharArray();
            for(int i=0,len=chars.length;i<len;i++)
                chars[i] = (char) (chars[i]-41856);
            halfStr = new String(chars);
        }
        return halfStr;
    }
	
	/**
	 * Double FullWidth to HalfWidth
	 * @param fullStr
	 * @return halfStr
	 */
	protected static String fullToHalfCharAgain(String fullStr) {
        // Subtracts the same offset as fullToHalfChar and then a second one, each step wrapping
        // modulo 65536.
        String halfStr = "";
        if(fullStr != null) {
            char[] chars = fullStr.toCharArray();
            for(int i=0,len=chars.length;i<len;i++) {
                chars[i] = (char) (chars[i]-41856);
            	chars[i] = (char) (chars[i]-23392);
            }
            halfStr = new String(chars);
        }
        return halfStr;
    }	
}
