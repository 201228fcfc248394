package jet.ie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jet.util.nls.INLSMap;
import jet.util.nls.NLSFontValue;
import jet.util.nls.NLSFontValueImpl;
import jet.util.nls.NLSValue;

/**
 * The RST format NLS information storage.
 */
public class RSTNLSMap implements INLSMap{
	private Hashtable fontValues;

	/**
	 * Instances are only built by loadFromRST.
	 */
	private RSTNLSMap(){
		fontValues = new Hashtable();
	}
	
	/**
	 * Text entries are never stored, so this always returns null.
	 */
	public NLSValue getTextValue(int sbmp, String text) {
		return null;
	}

	public NLSFontValue getFontValue(String fontName, double fontSize) {
		// The size must equal the stored double exactly. 12 and 12.0 give the same key, but 12.05
		// does not match 12.0.
		return (NLSFontValue) fontValues.get(fontName + '@' + fontSize);
	}
	
	/**
	 * Rebuilds (name, size) pairs from the keys, because the writer looks each value up through
	 * getFontValue.
	 */
	public void saveToRST( OutputStream out ) throws IOException {
		List fontArray = new Vector( fontValues.size() );
		String key;
		int index;
		for( Iterator iter = fontValues.keySet().iterator(); iter.hasNext(); ){
			key = (String) iter.next();
			index = key.lastIndexOf('@');
			fontArray.add( new Object[]{ key.substring(0, index), Double.valueOf( key.substring(index+1) ) } );
		}
		try{
			saveToRST(this, out, fontArray );
		}finally{
			fontArray.clear();
			fontArray = null;
		}
	}
	
	/**
	 * The read order must mirror saveToRST field by field.
	 */
	protected static RSTNLSMap loadFromRST( InputStream in) throws IOException {
		DataInputStream is = new DataInputStream(in);
		int res = is.readInt();
		if(res != 0xDE401001) throw new IOException("Invalid NLSMap storage");
		int version = is.readInt();
		// Only version 2 is accepted.
		if(version <= 1) throw new UnsupportedOperationException("The NLSMap was saved in developing version!! please rescreate it.");
		else if(version > 2) throw new UnsupportedOperationException("The NLSMap was saved in higher version!");
		
		is.readInt();//the NLS revision
		is.readUTF();//the time zone id
		is.readLong();//the save time
		is.readInt();//the text item count
		is.readInt();//the bitmap item count
		
		int size = is.readInt();//the compressed font data size
		is.readInt();//availible bit flag for future usage.
		// The whole compressed block is read into memory first. The gzip stream may read ahead,
		// and it must not consume the trailing flag and marker bytes.
		byte[] content = readBytes(is, size);
		
		RSTNLSMap map = new RSTNLSMap();
		ByteArrayInputStream input = new ByteArrayInputStream( content );
		GZIPInputStream in_gz = null;
		DataInputStream is_gz = null;
		try{
			in_gz = new GZIPInputStream( input );
			is_gz = new DataInputStream( in_gz );
			// The writer puts 0 or 1 here.
			int type = is_gz.readInt();//the font map type count
			for( int i=0; i<type; i++ ){
				readFontEntries( map, is_gz );	
			}
		}finally{
			if( is_gz != null ){
				try{
					is_gz.close();
				}catch( Throwable e ){
					//close failures are ignored
				}finally{
					is_gz = null;
				}
			}
			if( in_gz != null ){
				try{
					in_gz.close();
				}catch( Throwable e ){
					//close failures are ignored
				}finally{
					in_gz = null;
				}
			}
			if( input != null ){
				try{
					input.close();
				}catch( Throwable e ){
					//close failures are ignored
				}finally{
					input = null;
				}
			}
		}
		
		// A stored text list is not supported, so the flag must be false.
		res = is.readBoolean() ? 1 : 0;//Has texts
		if(res != 0) throw new UnsupportedOperationException("The NLSMap was saved in higher version!");
		// The end marker is consumed but not checked against the 0xEF that is written.
		res = is.readByte();//End of stream mark.
		return map;
	}
	
	/**
	 * Each section holds subtype 4, two ignored counts, then entries that each start with true;
	 * the list ends with false.
	 */
	private static void readFontEntries( RSTNLSMap map, DataInputStream input ) throws IOException {
		int subType = input.readInt();
		if( subType != 4 ) throw new UnsupportedOperationException("The NLSMap was saved in higher version!");
		input.readInt();//The itemCount
		input.readInt();//The maxItemCount;
		
		boolean b = input.readBoolean();//the item has a key or not.
		while( b ){
			int length = input.readInt();
			byte[] bytes = readBytes( input, length );
			// The charset must match the one used in add().
			String fontName = new String( bytes,"Unicode");
			double fontSize = input.readDouble();
			int i = input.readByte();//the first mark byte
			
			length = input.readInt();
			bytes = readBytes( input, length );
			String alterFontName = new String( bytes, "Unicode");
			double alterFontSize = input.readDouble();
			// A duplicate key replaces the earlier entry.
			map.fontValues.put( fontName + '@' + fontSize, new NLSFontValueImpl( alterFontName, alterFontSize, null ) );

			i = input.readByte();//The second mark byte.
			b = input.readBoolean(); //the item has a key or not.
		}
	}
	
	/**
	 * Reads exactly length bytes, or throws EOFException if the stream ends first. The buffer
	 * grows only as bytes arrive, so a huge declared length does not allocate up front. A length
	 * of 0 returns an empty array.
	 */
	private static byte[] readBytes( DataInputStream input, int length ) throws IOException {
		if( length < 0 ) throw new IOException("Invalid NLSMap storage");
		int chunk = Math.min( length, 8192 );
		ByteArrayOutputStream out = new ByteArrayOutputStream( chunk );
		byte[] buf = new byte[chunk];
		int remaining = length;
		while( remaining > 0 ){
			int n = input.read( buf, 0, Math.min( remaining, buf.length ) );
			if( n < 0 ) throw new EOFException();
			out.write( buf, 0, n );
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	/**
	 * Each fontArray element is Object[]{String name, Double size}; the value for it is taken from
	 * map.
	 */
	public static void saveToRST( INLSMap map, OutputStream out, Collection fontArray ) throws IOException {
		DataOutputStream os = new DataOutputStream( out );
		//The RST
		os.writeInt( 0xDE401001 );
		os.writeInt( 2 );//the version
		os.writeInt(1);//the NLS revision
		Calendar cal = Calendar.getInstance();
		TimeZone zone = cal.getTimeZone();
		os.writeUTF( zone.getID() );
		os.writeLong( cal.getTime().getTime() );//the save time
		os.writeInt(0);//the text element count
		os.writeInt(0);//the bitmap item count
		
		//the font entries
		os.flush();
		// The compressed block is built in memory because its size must be written before it.
		ByteArrayOutputStream bout = new ByteArrayOutputStream( 512);
		GZIPOutputStream gzout = null;
		DataOutputStream dout = null;
		try{
			gzout = new GZIPOutputStream( bout );
			dout = new DataOutputStream( gzout );
			if( fontArray != null && !fontArray.isEmpty() ){
				dout.writeInt( 1 );//the map item's void font map type count. 
				add( map, dout, fontArray );
			}else{
				dout.writeInt( 0 );//the map item's void font map type count. 
			}
		}finally{
			// Closing dout also finishes the gzip trailer. This must happen before bout.size() is
			// read.
			if( dout != null ){
				try{
					dout.close();
				}catch( Throwable e ){
					//close failures are ignored
				}finally{
					dout = null;
				}
			}
			if( gzout != null ){
				try{
					gzout.close();
				}catch( Throwable e ){
					//close failures are ignored
				}finally{
					gzout = null;
				}
			}//for the void compress buffer.
		}
		
		os.writeInt( bout.size() );//the content size;
		// The loader reads and ignores this value.
		os.writeInt( 0 );//availible bit flag, which is used for enabling this code in the future.
		bout.writeTo( os );
		os.flush();
		bout = null;
		os.writeBoolean( false );//has text item list
		
		os.writeByte( 0xEF );//end of RST marker.
		os.flush();
	}
		
	private static void add( INLSMap map, DataOutputStream os, Collection fontKeys ) throws IOException {
		os.writeInt( 4 );//The sub font data type flag.
		// Both counts are written as 0; the loader skips them.
		os.writeInt( 0 );//The count of the items in this area.
		os.writeInt( 0 );//the count of the item that will be saved.
		int count = 0;
		// count also advances for skipped entries, so flushing follows the iteration index, not
		// the number of entries written.
		for( Iterator iter = fontKeys.iterator(); iter.hasNext(); count++ ){
			Object[] objs = (Object[]) iter.next();
			String fontName = (String) objs[0];
			double fontSize = ((Double) objs[1]).doubleValue();
			NLSFontValue value = map.getFontValue( fontName, fontSize );
			// Missing or empty values are not written.
			if(value == null || value.isEmptyValue() ) continue;
			String alterFontName = value.getFontName();
			double alterFontSize = value.getFontSize();
			//Write out the font item.
			os.writeBoolean( true ); //exists item.
			//key
			byte[] content = fontName.getBytes("Unicode");
			os.writeInt( content.length );
			os.write( content );
			os.writeDouble( fontSize );
			os.writeByte( 0xE0 );//the fist mark of key
			//third the value
			content = alterFontName.getBytes("Unicode");
			os.writeInt( content.length );
			os.write( content );
			os.writeDouble( alterFontSize );
			os.writeByte( 0xE1 );//the end mark of the font value
			
			if( count%10 == 0 )os.flush();
		}
		// This terminates the entry list that readFontEntries loops over.
		os.writeBoolean( false );
	}
	
}
