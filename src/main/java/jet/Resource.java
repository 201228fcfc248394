/*
 * Loads localized strings and images from classpath resources. loadBundle walks a locale fallback
 * chain to read a .properties file, and getBundle caches the result per bundle name and locale.
 * The getResourceString, getMessage, getError and getLabel methods look up keys through these and
 * format the text with MessageFormat. Images named in a bundle are loaded from resource/images/
 * into a 30-entry most-recently-used cache held in two parallel Vectors, which a daemon thread
 * trims by one entry every 30 seconds. The static initializer sets ENCONDING, which default-locale
 * lookups pass along.
 */
package jet;

import com.mirevo.util.JRLog;
import com.mirevo.util.JRLoggerReg;

import guitools.Encoding;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class Resource
{
	public static class ResourceLoader
	{
	}

	protected static final ResourceLoader	resLoader	= new ResourceLoader();

	/**
	 * Bundles keyed by bundle name, "*" and locale string, e.g. "resource/JRError*en_US"; failed
	 * loads are not stored, so they are retried on every lookup.
	 */
	private static Hashtable			bundleCache	= new Hashtable();

	private static Hashtable			spareCache	= new Hashtable();

	protected static final String		strImgHome	= "resource/images/";

	/**
	 * Keys of the form "bundle/name", index-aligned with imageCache, with index 0 the most
	 * recently used; both vectors are changed only while the Resource class lock is held.
	 */
	private static Vector			imageKeys	= new Vector( 30 );

	private static Vector			imageCache	= new Vector( 30 );

	private static Image				emptyImage	= null;

	/**
	 * Shared tracker created on the first image load; each image is added under id 0 and removed
	 * again once it has been waited for.
	 */
	private static MediaTracker		mediaTracker	= null;

	public static String				ENCONDING		= null;

	static String					companyName	= logoResource.CompanyName;
	static String					productName	= logoResource.ProductName;
	static String					supportName	= logoResource.SupportName;

	private static String			supportMessage;

	/**
	 * Daemon thread that trims the image cache; it is started lazily by getCachedImage and cleared
	 * by killDiscardThread.
	 */
	private static Thread			discardThread	= null;

	private static boolean			singleThread	= false;

	protected static final char	keyDelim		= '.';

	static
	{
		supportMessage = "Please contact Contoso Support at " + supportName + ". You can continue to use " + productName + " as this is not a critical error.\n";

		// The default encoding is the "encoding" key of resource/JEncoding for the default locale;
		// a missing bundle or key falls back to Encoding.getEncoding().
		try
		{
			ENCONDING = loadBundle( "resource/JEncoding", Locale.getDefault() ).getString( "encoding" );
		}
		catch( MissingResourceException e )
		{
			ENCONDING = Encoding.getEncoding();
		}
	}
	
	/**
	 * Turning the flag on stops the discard thread; a later image load may still start a new one,
	 * which exits at once while the flag is set.
	 */
	public static void setSingleThread( boolean b )
	{
		singleThread = b;
		if( singleThread )
			killDiscardThread();
	}
	
	private static void startDiscardThread()
	{
		discardThread = new Thread( "Discard Image" )
		{
			public void run()
			{
				// Every 30 seconds this drops the last, least recently used entry from both
				// vectors under the class lock, so a full cache of 30 that is left idle empties in
				// 15 minutes.
				while( true )
				{
					if( singleThread )
						break;

					try
					{
						sleep( 30000 );

						synchronized( Resource.class )
						{
							int		v = imageKeys.size();

							if( v > 0 )
							{
								imageKeys.removeElementAt( v - 1 );
								imageCache.removeElementAt( v - 1 );
							}
						}
					}
					catch( InterruptedException e )
					{
						// interrupted by killDiscardThread; this thread ends
						break;
					}
				}
			}
		};

		discardThread.setDaemon( true );
		discardThread.start();
	}
	
	/**
	 * The interrupt ends the thread's sleep and breaks its loop; the field is cleared only if the
	 * thread was still alive.
	 */
	public static void killDiscardThread()
	{
		if( discardThread != null )
			if( discardThread.isAlive() )
			{
				discardThread.interrupt();
				discardThread = null;
			}
	}

	/**
	 * Tries name_locale.properties and strips one "_" suffix at a time: for de_DE it tries
	 * resource/JRError_de_DE, then resource/JRError_de, then resource/JRError. The first file that
	 * opens and parses is returned; if none does, MissingResourceException is thrown. A null
	 * locale means the default locale.
	 */
	private static PropertyResourceBundle loadBundle( String name, Locale locale ) throws MissingResourceException
	{
		String country;
		if( locale == null )
			country = Locale.getDefault().toString();
		else
			country = locale.toString();

		String savedCountry = country;
		String extension = name + ".properties";

		PropertyResourceBundle bundle = null;

		// Files are read through the class loader of the nested ResourceLoader class, or through
		// the system loader when that loader is null.
		ClassLoader cl = resLoader.getClass().getClassLoader();

		for( String localeName = country; localeName != null; )
		{
			// An empty locale name yields the base file name without an underscore.
			String resFileName = name + ( ( localeName.length() > 0 ) ? "_" : "" ) + localeName + ".properties";

			InputStream stream = openResourceStream( cl, resFileName );
			if( stream != null )
			{
				stream = new BufferedInputStream( stream );

				try
				{
				     bundle = new PropertyResourceBundle( stream );
				}
				catch( IOException ee )
				{
					try
					{
						stream.close();
					}
					catch( Exception e )
					{
					}
				}
				finally
				{
					try
					{
						stream.close();
					}
					catch( Exception ee )
					{
					}
				}

				// an unreadable file falls back to the parent locale
				if( bundle != null )
					return bundle;
			}

			// Once the base name has been tried, the fallback chain is exhausted.
			if( localeName.length() == 0 )
				break;

			else
			{
				int pos = localeName.lastIndexOf( "_" );

				if( pos != -1 )
					localeName = localeName.substring( 0, pos );
				else
					localeName = "";
			}
		}

		throw new MissingResourceException( "Can't find resource for base name " + name + ", locale " + savedCountry + ". Please contact with " + companyName + ".", name + "_" + locale, "" );
	}

	/**
	 * Returns the cached bundle, or loads and caches it. On failure it returns null; a
	 * non-optional miss is logged through JRLog when a logger is registered, and otherwise is
	 * printed to stdout only for resource/JRDebug. The locale must not be null.
	 */
	private static final ResourceBundle getBundle( String bundleName, Locale locale, boolean optional )
	{
		ResourceBundle rb = (ResourceBundle)bundleCache.get( bundleName + "*" + locale.toString() );

		if( rb == null )
		{
			try
			{
				rb = loadBundle( bundleName, locale );
				bundleCache.put( bundleName + "*" + locale.toString(), rb );
			}
			catch( MissingResourceException e )
			{
				if( optional == false )
					if( JRLoggerReg.hasReg() )
					{
						if( JRLog.isError( JRLog.E ) )
							JRLog.error(JRLog.E, "Missing Resource Error ", e);
					}
					else
					{
						if( bundleName.equalsIgnoreCase( "resource/JRDebug" ) )
							System.out.println( "Missing Resource Error :" + e.getMessage() );
					}
			}
		}

		return rb;
	}

	/**
	 * The overloads below default the locale to Locale.getDefault(), optional to false and
	 * writeObject to true when the caller does not give them.
	 */
	protected static final String getResourceString( String bundleName, String key, Locale locale )
	{
		return getResourceString( bundleName, key, locale, false );
	}

	/**
	 * For a non-default locale, the encoding name is read from that locale's resource/JEncoding
	 * bundle on each call, because that load bypasses the cache; the default locale uses
	 * ENCONDING. The catch branch repeats the lookup directly and returns null for a missing key.
	 */
	protected static final String getResourceString( String bundleName, String key, Locale locale, boolean optional, boolean writeObject )
	{
		String ret = null;

		try
		{
			if( locale.equals( Locale.getDefault() ) == false )
				ret = getStringFromBundle( bundleName, key, loadBundle( "resource/JEncoding", locale ).getString( "encoding" ), locale, optional, writeObject );
			else
				ret = getStringFromBundle( bundleName, key, ENCONDING, locale, optional, writeObject );
		}
		catch( UnsupportedEncodingException e )
		{
			ResourceBundle	rb = getBundle( bundleName, locale, optional );

			if( rb != null )
			{
				try
				{
					ret = rb.getString( key );
				}
				catch( MissingResourceException ee )
				{
					if( JRLog.isError( JRLog.E ) )
						JRLog.error( JRLog.E, "Missing Resource Error! " + supportMessage + key + " in " + bundleName + ", locale " + locale.toString() + "\n", e );

					return	null;
				}
			}
		}

		return ret;
	}

	protected static final String getResourceString( String bundleName, String key )
	{
		return getResourceString( bundleName, key, Locale.getDefault() );
	}

	protected static final String getResourceString( String bundleName, String key, boolean optional )
	{
		return getResourceString( bundleName, key, Locale.getDefault(), optional );
	}

	protected static final String getResourceString( String bundleName, String key, boolean optional, boolean writeObject )
	{
		return getResourceString( bundleName, key, Locale.getDefault(), optional, writeObject );
	}

	protected static final String getResourceString( String bundleName, String key, Locale locale, boolean optional )
	{
		return getResourceString( bundleName, key, locale, optional, true );
	}

	/**
	 * A missing key yields null when the lookup is optional and the key itself otherwise, so an
	 * absent required key shows up as its key, e.g. "0000042". Null comes back for a required
	 * lookup only when the bundle itself is missing.
	 */
	private static final String getStringFromBundle( String bundleName, String key, String e, Locale locale, boolean isOption, boolean writeObject ) throws UnsupportedEncodingException
	{
		String ret = null;
		ResourceBundle rb = getBundle( bundleName, locale, isOption );

		if( rb != null )
		{
			try
			{
				ret = rb.getString( key );
			}
			catch( MissingResourceException ee )
			{
				if( isOption )
					ret = null;
				else
					ret = key;

				if( writeObject && JRLoggerReg.hasReg() )
				{
					// Names the location from the exception's stack trace: the eighth frame when
					// there are more than seven, otherwise the last.
					StackTraceElement[]  stf = ee.getStackTrace();

					String str = "Missing Resource at " + ( (stf.length>7)? stf[7]:stf[stf.length-1] ) + "\t\"" + key + "\" in " + bundleName + ", locale " + locale.toString() + ". " + supportMessage;

					if( JRLog.isError( JRLog.E ) )
						JRLog.error( JRLog.E, str );
					else
						System.err.println( str );
				}
			}
		}

		return ret;
	}

	/**
	 * When isJDK11 reports a 1.1 runtime, any null parameter leaves the pattern unformatted.
	 * Otherwise a non-null pattern is formatted, e.g. "File {0} not found" with {"a.txt"} gives
	 * "File a.txt not found".
	 */
	private static final String formatMessage( String msg, Object params[] )
	{
		boolean ok = true;

		if( isJDK11() )
		{
			for( int i = 0; i < params.length; i ++ )
				if( params[i] == null )
				{
					ok = false;
					break;
				}
		}

		if( msg != null && ok )
			msg = MessageFormat.format( msg, params );

		return msg;
	}

	protected static final String getMessage( String s, String s1 )
	{
		return getResourceString( s1, s );
	}

	protected static final String getMessage( String s, Object arr[], String s1 )
	{
		String	str = getResourceString( s1, s, false, true );

		// A missing bundle gives null here, and the raw key is returned instead.
		if( str == null )
			return s;

		return formatMessage( str, arr );
	}
	

	protected static final String getMessage( String s, Object arr[], String s1, Locale locale )
	{
		String	str = getResourceString( s1, s, locale, false, true );

		if( str == null )
			return s;

		return formatMessage( str, arr );
	}

	protected static final String getMessage( String s, String s1, Locale locale )
	{
		return getResourceString( s1, s, locale );
	}

	/**
	 * Error keys are the number zero-padded to seven digits, so 42 becomes "0000042". Without
	 * params the looked-up text is returned as is, which is null when the bundle is missing; with
	 * params, a null text falls back to the padded key.
	 */
	protected static final String getError( int k, Object arr[], Locale locale, String s1 )
	{
		String s = new Integer( k ).toString();

		while( s.length() < 7 )
			s = "0" + s;

		String   str = getResourceString( s1, s, locale, false, true );
		if( arr == null )
			return str;

		if( str == null )
			return s;

		return formatMessage( str, arr );
	}

	/**
	 * Same as the locale form above, but uses the default locale.
	 */
	protected static final String getError( int k, Object arr[], String s1 )
	{
		String s = new Integer( k ).toString();

		while( s.length() < 7 )
			s = "0" + s;

		String   str = getResourceString( s1, s, false, true );
		if( arr == null )
			return str;

		if( str == null )
			return s;

		return formatMessage( str, arr );
	}

	/**
	 * Debug keys use the plain number without padding, so 42 stays "42".
	 */
	protected static final String getDebug( int k, Object arr[], String s1 )
	{
		String	res = getResourceString( s1, k + "", false, true );

		if( res == null )
			return k + "";

		return formatMessage( res, arr );
	}

	protected static final String getDebug( int k, String s1 )
	{
		return getResourceString( s1, k + "" );
	}
	

	public static final ResourceBundle getResourceBundle( String s )
	{
		return getBundle( s, Locale.getDefault(), false );
	}

	/**
	 * Never returns null: a null name or a failed load gives the shared blank image.
	 */
	protected static final Image getImage( String s, String s1 )
	{
		Image	image = null;

		if( s == null )
			image = null;
		else
			image = getCachedImage( s, s1 );

		if( image == null )
			image = getEmptyImage();

		return image;
	}

	/**
	 * Synchronized on the Resource class, the same lock the discard thread takes, which keeps the
	 * two vectors index-aligned. A hit moves the entry to index 0. A miss resolves the file name
	 * through the bundle, loads it under resource/images/ and blocks on the tracker until loading
	 * finishes.
	 */
	private static final synchronized Image getCachedImage( String s, String s1 )
	{
		int		v;
		Image	image = null;
		String	s2 = s1 + "/" + s;

		if( ( v = imageKeys.indexOf( s2 ) ) >= 0 )
		{
			image = (Image)imageCache.elementAt( v );

			imageKeys.removeElementAt( v );
			imageCache.removeElementAt( v );

			imageKeys.insertElementAt( s2, 0 );
			imageCache.insertElementAt( image, 0 );
		}
		else
		{
			String	s3 = findImageFile( s, s1 );
			URL		u = null;

			if( s3 != null )
			{
				ClassLoader cl = resLoader.getClass().getClassLoader();

				if( cl != null )

					u = cl.getResource( strImgHome + s3 );

				else
					u = ClassLoader.getSystemResource( strImgHome + s3 );

				if( u != null )
				{
					image = Toolkit.getDefaultToolkit().getImage( u );

					if( mediaTracker == null )

						mediaTracker = new MediaTracker( new Component(){} );

					mediaTracker.addImage( image, 0 );

					try
					{
						mediaTracker.waitForID( 0 );
					}
					catch( InterruptedException e )
					{
						// do nothing
					}

					// Failed loads are not cached, so they are tried again on the next request.
					if( mediaTracker.isErrorID( 0 ) )
					{
						mediaTracker.removeImage( image );
						image = null;
					}
					else
					{
						mediaTracker.removeImage( image );

						// At 30 entries, the entry at index 29 (the least recently used) is
						// evicted before the new one is inserted at the front.
						if( imageKeys.size() == 30 )
						{
							imageKeys.removeElementAt( 29 );
							imageCache.removeElementAt( 29 );
						}

						imageKeys.insertElementAt( s2, 0 );
						imageCache.insertElementAt( image, 0 );
					}
				}
				else
					if( JRLog.isError( JRLog.E ) )
						JRLog.error( JRLog.E, "Missing Resource Error \n" + supportMessage + s + ":" + strImgHome + s3 + " not found!" );
			}
		}

		// The trimming thread is started on the first call, hit or miss, and again after it has
		// been killed.
		if( discardThread == null )
			startDiscardThread();

		return image;
	}

	/**
	 * The bundle maps the image name to a file name; the lookup is optional, so an unknown name
	 * gives null and therefore no image.
	 */
	private static final String	findImageFile( String s, String s1 )
	{
		return getResourceString( s1, s, true );
	}

	/**
	 * A 16 by 16 image built from zero-valued pixels, created once and then shared.
	 */
	private static final Image getEmptyImage()
	{
		if( emptyImage == null )
			emptyImage = Toolkit.getDefaultToolkit().createImage( new MemoryImageSource( 16, 16, new int[ 256 ], 0, 16 ) );

		return emptyImage;
	}

	private static final String getLocalizedString( String key, String bundleName )
	{
		return getResourceString( bundleName, key );
	}

	protected static final String getLabel( String key, String bundleName )
	{
		return getLocalizedString( key, bundleName );
	}

	/**
	 * The single object fills {0} in the pattern; a missing bundle returns the key unformatted.
	 */
	protected static final String getLabel( String key, String bundleName, Object obj )
	{
		String	str = getResourceString( bundleName, key, false, true );

		if( str == null )
			return key;

		return formatMessage( str, new Object[]{ obj } );
	}

	protected static final String[] getButtonInfo( String key, String bundleName )
	{
		return splitTokens( getLocalizedString( key, bundleName ), ":" );
	}

	/**
	 * StringTokenizer skips empty fields, so "a::b" gives {"a", "b"}; null input gives null.
	 */
	private static final String[] splitTokens( String str, String delim )
	{
		String ret[] = null;

		if( str != null )
		{
			StringTokenizer st = new StringTokenizer( str, delim );
			Vector tokens = new java.util.Vector();

			while( st.hasMoreTokens() )
				tokens.addElement( st.nextToken() );

			ret = new String[ tokens.size() ];

			for( int i = 0; i < ret.length; i++ )
				ret[i] = (String)tokens.elementAt( i );
		}

		return ret;
	}

	/**
	 * The key is id.name, e.g. "open.title"; because a required lookup returns the key when the
	 * key is absent, "" comes back when the bundle is missing.
	 */
	protected static final String getDlgText( String id, String name, String bundleName )
	{
		String temp = getResourceString( bundleName, id + keyDelim + name );

		if( temp == null )
			return "";
		else
			return temp;
	}

	/**
	 * Under a security manager whose class name contains "netscape", names ending in ".jdl" get
	 * ".txt" appended before the lookup.
	 */
	private static InputStream openResourceStream( ClassLoader cl, String resFileName )
	{
		if( cl == null )
			return ClassLoader.getSystemResourceAsStream( resFileName );
		else
		{
			SecurityManager	s = java.lang.System.getSecurityManager();

			if( s != null )
			{
				String	cn = s.getClass().getName();

				if( cn.indexOf( "netscape" ) >= 0 )
				{
					int	pos = resFileName.lastIndexOf( '.' );

					if( pos >= 0 )
					{
						String	ext = resFileName.substring( pos );

						if( ext.equals( ".jdl" ) )
							resFileName += ".txt";
					}
				}
			}

			return	cl.getResourceAsStream( resFileName );
		}
	}

	/**
	 * Returns true when java.version sorts below "1.2" as a string, or is exactly
	 * "JDK1.1.6_Borland"; e.g. "1.1.8" gives true and "1.8.0" gives false.
	 */
	public static final boolean isJDK11()
	{
		boolean ret = false;
		String strJVer = System.getProperty( "java.version" );

		if( strJVer.equals( "JDK1.1.6_Borland" ) )
			ret = false;
		else
			ret = strJVer.compareTo( "1.2" ) >= 0;

		return ret == false;
	}
	
}
