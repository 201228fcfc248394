/*
 * Keeps a process-wide catalogue of font names and hands out java.awt Font objects, mostly by
 * delegating to FontSet. loadFontNames scans the directory from Env.getFontPath for .ttf files. It
 * records each new base name with its path in userFonts, groups base names under their mapped
 * family in fontMappings, and places the '*'-prefixed user names after the system font names in
 * allFontNames. The volatile loaded flag makes that scan lazy. getAllFonts, preLoadAllFonts and
 * reGetAllFonts take nameLock before fontsLock, while addFont, hasUserFonts and unloadAllFonts
 * take only fontsLock. The style helpers read bold and italic from words in a font name and pick a
 * matching member of a mapping entry.
 */
package jet.util;

import com.mirevo.awt.JFont;
import com.mirevo.awt.font.JMFont;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jet.Env;


public class FontSets{
    /**
     * Sample text whose rendered width getFontParams measures; it holds every lower- and
     * upper-case ASCII letter and every digit.
     */
    public static final String ALL_STRING="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * Returned by getFont whenever loading fails, whatever style and size were asked for.
	 */
	private static final Font defaultFont = new Font("Dialog", Font.PLAIN , 12);
    /**
     * Volatile so getAllFonts can test it before taking fontsLock; set by loadFontNames and
     * addFont, cleared by unloadAllFonts.
     */
    private static volatile boolean loaded = false;
    /**
     * Maps a base name read from a .ttf file, or a name given to addFont, to a file path; only the
     * first path seen for a name is kept.
     */
    private static HashMap<String,String> userFonts = new HashMap<String,String>();
    /**
     * System font names followed by '*'-prefixed user font names; returned to callers without
     * copying, so they all share this array.
     */
    private static String[] allFontNames;
    /**
     * nameLock guards the published name list and fontsLock the loaded font state; the methods
     * here that take both take nameLock first, so they cannot deadlock against each other.
     */
    private static ReadWriteLock fontsLock = new ReentrantReadWriteLock(true);
    private static ReadWriteLock nameLock = new ReentrantReadWriteLock(true);

	// entries of the form "mapFontName;*baseName;*baseName..."
	private static Vector fontMappings = new Vector();

    /**
     * A name starting with '*' that FontSet holds no path for triggers a scan of the font
     * directory before the lookup.
     */
    public static boolean isTrueType(String fontName) throws JRInterruptedException{
        if(fontName.startsWith("*") && !FontSet.fontFilePaths.containsKey(fontName)) {
            FontSet.scanFontDirForName(fontName);
        }
        return FontSet.isFontFileKnown(fontName);
    }

    public static void assembleFontFiles(String[] fontFiles) throws JRInterruptedException{
        FontSet.registerFontFiles(fontFiles);
    }

    public static boolean isTrueType(Font font) throws JRInterruptedException{
        return FontSet.hasFontName(font);
    }

    public static String getUserFontName(Font font) throws JRInterruptedException{
        return FontSet.getKeyForFont(font);
    }

    /**
     * Drops the first character of the key FontSet returns for the font; null stays null.
     */
    public static String getBaseName(Font font) throws JRInterruptedException{
        String name=FontSet.getKeyForFont(font);
        if(name!=null)
            name=name.substring(1);
        return name;
    }

    public static String getUserFontName(String fontName) throws JRInterruptedException{
        return FontSet.getKeyByFontName(fontName);
    }

	/**
	 * Registers a path under ttfName unless that name is already present. If nothing is loaded
	 * yet, the directory scan runs first, because loadFontNames clears userFonts and a later scan
	 * would drop this entry. The name is not added to allFontNames.
	 */
	public static void addFont(String ttfName,String fontPath) throws JRInterruptedException{
        try {
	        fontsLock.writeLock().lockInterruptibly() ;
        }
        catch(InterruptedException ie) {
	        if (JRLog.isTrace(JRLog.I))
	        {
	            JRLog.trace(JRLog.I, "InterruptedException on hfontsLock.write in FontSets");
	        }
            // The lock is not held here, which is why acquisition sits outside the try whose
            // finally unlocks; the interruption is logged at trace level and rethrown as
            // JRInterruptedException.
            throw new JRInterruptedException() ;
        }
        try {
		    if(!loaded)
			    loadFontNames(false);
		    if(userFonts.get(ttfName)==null) {
			    userFonts.put(ttfName,fontPath);
			    loaded=true;
		    }
        }
        finally {
            fontsLock.writeLock().unlock() ;
        }
	}

    public static String getFontPath(String fontName) throws JRInterruptedException{
        return FontSet.findFontFile(fontName);
    }

	public static boolean hasUserFonts() throws JRInterruptedException{
        try {
	        fontsLock.readLock().lockInterruptibly();
        }
        catch(InterruptedException ie) {
	        if (JRLog.isTrace(JRLog.I))
	        {
	            JRLog.trace(JRLog.I, "InterruptedException on hfontsLock.read in FontSets");
	        }
            throw new JRInterruptedException() ;
        }
        try {
		    return userFonts.size()!=0;
        }
        finally {
            fontsLock.readLock().unlock() ;
        }
	}

	/**
	 * Unloads fonts through JMFont and resets the catalogue so the next getAllFonts rescans. The
	 * temp files are handled after the lock is released, and they are only marked for deletion
	 * when the JVM exits, not removed now.
	 */
	public static void unloadAllFonts() throws JRInterruptedException{
        try {
	        fontsLock.writeLock().lockInterruptibly() ;
        }
        catch(InterruptedException ie) {
	        if (JRLog.isTrace(JRLog.I))
	        {
	            JRLog.trace(JRLog.I, "InterruptedException on hfontsLock.write in FontSets");
	        }
            throw new JRInterruptedException() ;
        }
        try {
		    JMFont.unloadAllFonts();
		    userFonts.clear();
		    fontMappings.clear();
		    loaded=false;
        }
        finally {
            fontsLock.writeLock().unlock() ;
        }
		deleteTempFiles("font", "ttf");
		deleteTempFiles("+~JF", "tmp");
	}

	/**
	 * Looks in the system temp directory for files that FileListFilter accepts for this prefix and
	 * suffix. listFiles yields null if the directory cannot be read, and then nothing is marked.
	 */
	static void deleteTempFiles(final String prefix, final String suffix){
		File dir=new File(getTempDir());
		File[] fList=listTempFiles(dir,prefix, suffix);
		if(fList!=null){
			for(File f : fList){
				f.deleteOnExit();
			}
		}
	}

	private static File[] listTempFiles(File dir,final String prefix,final String suffix){
		return dir.listFiles(new FileListFilter(prefix, suffix));
	}
	
	/**
	 * Reads java.io.tmpdir inside doPrivileged so that, under a security manager, the read is
	 * checked against this class's permissions.
	 */
	private static String getTempDir(){
		return (String)AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return System.getProperty("java.io.tmpdir");
			}
		});
	}

    /**
     * Interruption propagates. Any other failure, including errors, is logged and yields an empty
     * array instead of an exception.
     */
    public static String[] getAllFonts() throws JRInterruptedException
    {
        try {
            return getAllFonts(false);
        }
        catch(JRInterruptedException ie) {
            throw ie;
        }
        catch(Throwable ex) {
            if (JRLog.isError(JRLog.E))
            {
	            JRLog.error(JRLog.E, ex);
            }
            return new String[0];
        }
    }

	/**
	 * Same lazy load as getAllFonts, but passes true so each file is fully loaded through
	 * JMFont.loadFont rather than only having its name read with prepareName. Does nothing once
	 * names are loaded.
	 */
	public static void preLoadAllFonts() throws JRInterruptedException{
        try {
	        nameLock.writeLock().lockInterruptibly() ;
        }
        catch(InterruptedException ie) {
	        if (JRLog.isTrace(JRLog.I))
	        {
	            JRLog.trace(JRLog.I, "InterruptedException on fontsNameLock.write in FontSets");
	        }
            throw new JRInterruptedException() ;
        }
        try {
            try {
	            fontsLock.writeLock().lockInterruptibly() ;
            }
            catch(InterruptedException ie) {
	            if (JRLog.isTrace(JRLog.I))
	            {
	                JRLog.trace(JRLog.I, "InterruptedException on hfontsLock.write in FontSets");
	            }
                throw new JRInterruptedException() ;
            }
            try {
		        if(!loaded)
			        loadFontNames(true);
            }
            finally {
                fontsLock.writeLock().unlock() ;
            }
        }
        finally {
            nameLock.writeLock().unlock() ;
        }
	}
	
	/**
	 * Returns the full path of the first .ttf file in fontPath whose base name equals oriPath,
	 * ignoring case, or equals either full-to-half character conversion of it. Returns null if
	 * none matches or the directory cannot be listed. Takes no lock and leaves the catalogue
	 * untouched.
	 */
	public static String getUserFontPath(String fontPath,String oriPath){
		// A separator is appended so the directory and each file name can be joined by plain
		// concatenation.
		if(!fontPath.endsWith(File.separator))
			fontPath+=File.separator;
		String path=null;
		String[] files=null;
		try{
		files=new File(fontPath).list(new WildcardMatcher("*.ttf", false,2));
		}catch(SecurityException e){
		    JRLog.error(JRLog.E, e);
		}
		String baseName;
		if(files!=null){
			JFont font;
			for(int i=0;i<files.length;++i){
				font = JMFont.prepareName(fontPath+files[i]);
				if(font!=null){
					baseName=font.getBaseName();
					if(baseName!=null){
						if(baseName.equalsIgnoreCase(oriPath)){
							path=fontPath+files[i];
							break;
						} else if(baseName.equalsIgnoreCase(FontSet.fullToHalfChar(oriPath)) || baseName.equalsIgnoreCase(FontSet.fullToHalfCharAgain(oriPath))){
							path=fontPath+files[i];
							break;
						}
					}
				}
			}
		}
		return path;
	}

    /**
     * Rebuilds userFonts, fontMappings and allFontNames from scratch; every caller holds
     * fontsLock's write lock. The flag b chooses JMFont.loadFont over JMFont.prepareName for each
     * file.
     */
    private static void loadFontNames(boolean b) {
	    userFonts.clear();
	    fontMappings.clear();
	    String[] fonts;
	    allFontNames=null;
        JFont font;
        String baseName;
	    String[] methodResult=null;
	    String fontPath=Env.getFontPath();
	    // With no font path set, or a listing refused by the security manager, only system fonts
	    // end up in the result.
	    if(fontPath!=null){
		    File file=new File(fontPath);
		    try{
		        methodResult=file.list(new WildcardMatcher("*.ttf",false));
		    }catch(SecurityException e){
		        JRLog.error(JRLog.E, e);
		    }
	    }
	    // Despite its name this counts skipped files: those that did not load, had no base name,
	    // or repeated a base name already seen. The kept names therefore fill the first
	    // length-minus-count slots.
	    int validFontNum=0;
		if(methodResult!=null){
        for(int i=0;i<methodResult.length;++i)
        {
	        font= b?JMFont.loadFont(fontPath+methodResult[i]):JMFont.prepareName(fontPath+methodResult[i]);
	        if(font==null)
		        ++validFontNum;
	        else{
		        baseName=font.getBaseName();
				String mapFontName=font.getMapFontName();
				// Groups base names by mapped family. An entry starting with mapFontName+';' is
				// removed and re-added at the end with ';*'+baseName appended; otherwise a new
				// entry is started. For example, base names SansBold and SansItalic mapped to Sans
				// give the entry Sans;*SansBold;*SansItalic.
				int size=fontMappings.size();
				String mapName;
				if(size>0){
					boolean flag=false;
					for(int l=0;l<size;++l){
						if(((String)fontMappings.get(l)).indexOf(mapFontName+";")==0){
							mapName=fontMappings.get(l)+";"+"*"+baseName;
							fontMappings.remove(l);
							Font tmp=new Font(mapFontName, Font.PLAIN, 0);
							// An entry is kept only when java.awt resolves mapFontName to a family
							// of exactly that name; otherwise the removed entry is dropped.
							if(tmp.getFamily().equals(mapFontName)){
								fontMappings.add(mapName);
								flag=true;
								break;
							}
						}
					}
					if(!flag){
						mapName=mapFontName+";"+"*"+baseName;
						if(new Font(mapFontName, Font.PLAIN, 0).getFamily().equals(mapFontName))
							fontMappings.add(mapName);
					}
				} else {
					mapName=mapFontName+";"+"*"+baseName;
					if(new Font(mapFontName, Font.PLAIN, 0).getFamily().equals(mapFontName))
						fontMappings.add(mapName);
				}
		        // Kept names are compacted toward the front of the listing, over file names
		        // already processed. For example, if the first of three files is skipped, the
		        // second file's name goes to slot 0 and the third's to slot 1.
		        if(baseName!=null && userFonts.get(baseName)==null){
                    userFonts.put(baseName, fontPath+methodResult[i]);
            	methodResult[i-validFontNum] = '*'+baseName;
		        }
		        else
			        ++validFontNum;
	        }
        }
		} else
			methodResult = new String[0];

        // FontSets2D is used only if the GraphicsEnvironment class loads and the call succeeds;
        // any failure falls back to the Toolkit font list.
        try {
            Class.forName("java.awt.GraphicsEnvironment");
            fonts=FontSets2D.getAllFonts();
        }
        catch(Throwable ex) {
            fonts=Toolkit.getDefaultToolkit().getFontList();
        }

        // Sized for every system name plus the kept user names.
        allFontNames = new String[methodResult.length+fonts.length-validFontNum];
        System.arraycopy(fonts, 0, allFontNames, 0, fonts.length);
        if(methodResult != null && methodResult.length > 0){
            ArrayList list = new ArrayList();
            for(int i=0;i<methodResult.length;i++){
                list.add(methodResult[i]);
            }
            Collections.sort(list);
            methodResult = (String[])list.toArray(methodResult);
        }
        System.arraycopy(methodResult, 0, allFontNames, fonts.length, methodResult.length-validFontNum);

        loaded = true;
    }

    /**
     * Forces a full rescan whatever the loaded flag says, holding both write locks so no reader
     * sees a half-built list, and returns the new shared array.
     */
    public static String[] reGetAllFonts() throws JRInterruptedException
    {
        try {
            nameLock.writeLock().lockInterruptibly() ;
        }
        catch(InterruptedException ie) {
	        if (JRLog.isTrace(JRLog.I))
	        {
	            JRLog.trace(JRLog.I, "InterruptedException on fontsNameLock.write in FontSets");
	        }
            throw new JRInterruptedException() ;
        }
        try {
            try {
	            fontsLock.writeLock().lockInterruptibly() ;
            }
            catch(InterruptedException ie) {
	            if (JRLog.isTrace(JRLog.I))
	            {
	                JRLog.trace(JRLog.I, "InterruptedException on hfontsLock.write in FontSets");
	            }
                throw new JRInterruptedException() ;
            }
            try {
                loadFontNames(false);
                return allFontNames;
            }
            finally {
                fontsLock.writeLock().unlock() ;
            }
        }
        finally {
            nameLock.writeLock().unlock() ;
        }
    }

	/**
	 * With reload false, many callers can hold nameLock's read lock at once and return the cached
	 * array; only when nothing is loaded does a caller take fontsLock's write lock.
	 */
	public static String[] getAllFonts(boolean reload) throws JRInterruptedException{
        if(reload)
            return reGetAllFonts();
        try {
	        nameLock.readLock().lockInterruptibly() ;
        }
        catch(InterruptedException ie) {
	        if (JRLog.isTrace(JRLog.I))
	        {
	            JRLog.trace(JRLog.I, "InterruptedException on fontsNameLock.read in FontSets");
	        }
            throw new JRInterruptedException() ;
        }
        try {
		    // Loading happens under the fontsLock write lock while only the nameLock read lock is
		    // held, so loaded is checked again under that lock and only the first caller loads.
		    if( loaded )
			    return allFontNames;
	        else {
                try {
	                fontsLock.writeLock().lockInterruptibly() ;
                }
                catch(InterruptedException ie) {
	                if (JRLog.isTrace(JRLog.I))
	                {
	                    JRLog.trace(JRLog.I, "InterruptedException on hfontsLock.write in FontSets");
	                }
                    throw new JRInterruptedException() ;
                }
                try {
		            if(!loaded)
		                loadFontNames(false);
                    return allFontNames;
                }
                finally {
                    fontsLock.writeLock().unlock() ;
                }
		    }
        }
        finally {
            nameLock.readLock().unlock() ;
        }
	}

	public static int getTrueTypeFontStyle(String fontName){
		return FontSet.styleFromName(fontName);
	}

    /**
     * The int size becomes a float through its decimal string; for example 12 becomes 12.0f.
     */
    public static Font getFont(String fontName,int style,int size)  throws JRInterruptedException{
        return getFont(fontName,style,Float.parseFloat(String.valueOf(size)));
    }

    public static Font getFont(String fontName,int style,float size) throws JRInterruptedException {
        return getFont(fontName, style, size, 0);
    }

    public static Font getFont(String fontName,int style,int size,int unit)  throws JRInterruptedException{
        return getFont(fontName, style, Float.parseFloat(String.valueOf(size)), unit);
    }

	/**
	 * Loads the catalogue first, then asks FontSet for the font. A unit of 0 means size is already
	 * in pixels; any other unit goes through Unit.convertUnitToPixel. A FontFormatException or
	 * IOException is logged and defaultFont is returned.
	 */
	public static Font getFont(String fontName,int style,float size,int unit) throws JRInterruptedException
    {
        getAllFonts();
        Font font=defaultFont;
	    if(unit!= 0)
		    size=Unit.convertUnitToPixel(size,unit);
        try
        {
	        font=FontSet.loadFont(fontName,style,size);
        }
        catch(FontFormatException ex)
        {
	        if (JRLog.isError(JRLog.E))
	        {
	            JRLog.error(JRLog.E, ex);
	        }
        }
        catch(IOException e)
        {
	        if (JRLog.isError(JRLog.E))
	        {
	            JRLog.error(JRLog.E, e);
	        }
        }
        return font;
    }

    /**
     * The ascentDescent array is neither read nor filled, so this behaves like the four-argument
     * overload.
     */
    public static Font getFont(String fontName,int style,int size,int unit,int[] ascentDescent)  throws JRInterruptedException{
	    return getFont(fontName, style, size, unit);
    }
	/**
	 * Caches measurements per Font. Font equality compares name, style, size and transform, so
	 * equal requests share one entry. Nothing in this class removes entries.
	 */
	private static HashMap<Font, int[]> fontParamsCache = new HashMap<Font, int[]>();
	public static int[] getFontParams(String name, int style, int size) throws JRInterruptedException{
		Font font = getFont(name, style, size, 0);
		int[] params;
		// The lock covers only the map access, so two threads may both measure the same font; both
		// compute the same values, so the second put stores an equal array.
		synchronized(fontParamsCache){
			params = fontParamsCache.get(font);
		}
		if(params==null){
			params = new int[2];
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
			// params[0] is the pixel width of ALL_STRING and params[1] the line height, both
			// converted to units with Unit.convertPixelToUnit.
			params[0]=Unit.convertPixelToUnit(fm.stringWidth(ALL_STRING));
			params[1]=Unit.convertPixelToUnit(fm.getHeight());
			synchronized(fontParamsCache){
				fontParamsCache.put(font,params);
			}
		}
		return params;
	}

	public static void putFont(String fontName,Font font) throws JRInterruptedException{
        FontSet.registerFont(fontName,font);
    }

    public static boolean exists(String fontName) throws JRInterruptedException {
        return FontSet.isRegistered(fontName);
    }

	public static void setFontPath(String pathname){
		FontSet.setFontPath(pathname);
	}

    public static String getFontNameForBrowser(String fontName) throws JRInterruptedException{
        return FontSet.resolveFontName(fontName);
    }

	/**
	 * Maps a '*'-prefixed user font name and a requested style to the member of its mapping entry
	 * that carries that style, or else to the entry's family name. Matching is by substring
	 * anywhere in an entry, so a name can also match a longer member name. If nothing matches,
	 * both full-to-half character conversions are tried, and failing those the name is returned
	 * unchanged.
	 */
	public static String getMapFontNameForUser(String name, int style) {
		if(name.indexOf('*')!=0)
			return name;
		int len, size = fontMappings.size();
		boolean exist = false;
		String mapString = null;
		for (int i=0; i<size; ++i) {
			if(((String)fontMappings.get(i)).indexOf(name)!=-1){
				mapString = (String)fontMappings.get(i);
				exist=true;
				break;
			}
		}
		if(mapString==null){
			String fontName='*'+FontSet.fullToHalfChar(name.substring(1));
			String fontName1='*'+FontSet.fullToHalfCharAgain(name.substring(1));
			for (int i=0; i<size; ++i) {
				if(((String)fontMappings.get(i)).indexOf(fontName)!=-1 || ((String)fontMappings.get(i)).indexOf(fontName1)!=-1){
					mapString = (String)fontMappings.get(i);
					exist=true;
					break;
				}
			}
			if(mapString==null)
				return name;
		}
		String[] tmp = mapString.split(";");
		if(!exist)
			return tmp[0];

		// The requested style is combined with the style the name implies. For example, *SansBold
		// with ITALIC gives BOLD|ITALIC, so *SansBoldItalic is returned if the entry has it,
		// otherwise the family name Sans.
		int originalStyle = getNameStyle(name);
		if(originalStyle!=style){
			style|=originalStyle;
		}

		len = tmp.length;
		for (int i=1; i<len; ++i) {
			if(getNameStyle(tmp[i])==style){
				return tmp[i];
			}
		}
		return tmp[0];
	}

	/**
	 * For user fonts, returns the name's own style OR'd with the requested one; for example,
	 * *SansBold with ITALIC gives BOLD|ITALIC. Other names get the style back unchanged.
	 */
	public static int getTrueFontStyleForUser(String name, int style) {
		if(name.indexOf("*")!=0)
			return style;

		int tmp = getNameStyle(name);
		if(tmp!=style){
			tmp|=style;
		}
		return tmp;
	}
	
	/**
	 * Returns the style bits the request adds beyond what the name implies. For example, *SansBold
	 * with BOLD|ITALIC gives (1|3)-1 = 2, which is ITALIC; equal styles give 0.
	 */
	public static int getAddedFontStyleForUser(String name, int style){
		if(name.indexOf("*")!=0)
			return style;
		
		int temp = getNameStyle(name);
		int originTemp=temp;
		if(temp!=style){
			temp|=style;
			temp=temp-originTemp;
		}else
			temp=0;
		return temp;
	}

	/**
	 * Unlike getMapFontNameForUser, this accepts any name and returns a style. The result is the
	 * combined name-and-request style if some member of the first entry containing the name has
	 * exactly that style, and the requested style otherwise.
	 */
	public static int getMapFontStyleForUser(String name, int style) {
		int len, size = fontMappings.size();
		boolean exist = false;
		String mapString = null;
		for (int i=0; i<size; ++i) {
			if(((String)fontMappings.get(i)).indexOf(name)!=-1){
				mapString = (String)fontMappings.get(i);
				exist=true;
				break;
			}
		}
		if(mapString==null)
			return style;
		String[] tmp = mapString.split(";");
		if(!exist)
			return style;

		int nameStyle= getNameStyle(name);
		if(nameStyle!=style){
			nameStyle|=style;
		}

		len = tmp.length;
		for (int i=1; i<len; ++i) {
			int mappedStyle=getNameStyle(tmp[i]);
			if(mappedStyle==nameStyle){
				return mappedStyle;
			}
		}
		return style;
	}


	/**
	 * BOLD in any case, or Negreta in exact case, sets BOLD; ITALIC, CURSIVA or OBLIQUE in any
	 * case sets ITALIC. For example, MonoBoldOblique yields BOLD|ITALIC.
	 */
	public static int getNameStyle(String name){
		int nameStyle=0;
		if(name.toUpperCase().lastIndexOf("BOLD")!=-1 || name.lastIndexOf("Negreta")!=-1 ){
			nameStyle|=Font.BOLD;
		}
		if (name.toUpperCase().lastIndexOf("ITALIC")!=-1
				|| name.toUpperCase().lastIndexOf("CURSIVA")!=-1
				|| name.toUpperCase().lastIndexOf("OBLIQUE")!=-1) {
			nameStyle|=Font.ITALIC;
		}
		return nameStyle;
	}
}
