package jet.export.excel.imp.xls;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.export.excel.api.DocumentException;
import jet.export.util.Cache;

import util.RandomAccessStream;

/**
 * Holds at most sheets.length worksheets in memory. The rest are written to temporary files keyed
 * by hashCode.
 */
class SheetCache implements CacheClear {

  SheetCache( final int maxSheets, Cache c ) {
    int max = maxSheets;
    // A limit of 1 or less is replaced by 4.
    if ( max <= 1 )
      max = 4;
    sheets  = new Worksheet[max];
    cache = c;
  }

  public void addSheet( final Worksheet sheet ) throws DocumentException {
    if( sheetCount < sheets.length ) {
      sheets[sheetCount] = sheet;
      sheetCount++;
    }
    else 
      placeSheet(sheet);

    // The slot array grows once to 8 when more sheets were added than the book counted. The copy
    // keeps the current slots.
    if ( sheetsInBook < allSheets.size() && sheets.length < 8 ) {
      Worksheet[] sh = new Worksheet[8];
      System.arraycopy(sheets, 0, sh, 0, sheets.length);
      sheets = sh;
    }

    // allSheets holds every sheet, in a slot or not, and findSheet searches it.
    allSheets.add( sheet );
  } 

  /**
   * Returns the index of the least-recently-used slot in the
   * array of cached worksheets so that it can be replaced by
   * the currently used sheet
   */
  private int chooseVictim() throws DocumentException {
    // by default just pick the last one in the list
    int target = sheetCount - 1;
    long elapsedTime = 0;
    long now = System.currentTimeMillis();

    // Scans from the end. An empty sheet is taken at once, otherwise the longest-idle one. If no
    // time exceeds 0, the last slot stays the target.
    for( int i = sheetCount; --i >= 0; ) {
      Worksheet sheet = sheets[i];
      if ( sheet.isReleased() ) {
        target = i;
        break;
      }
      long time = now - sheet.getLastChange();
      if( time > elapsedTime ) {
        target = i;
        elapsedTime = time;
      }
    }
    // write the victim out before its slot is reused
    Worksheet ws = sheets[target];
    try {
      // Modified sheets are always written again. Unmodified ones are written only if they have no
      // file yet.
      if ( !ws.isReleased() ) {
        if ( ws.isDirty() )
          rewriteSheet( ws );
        else
          saveSheet( ws );
      }
    } catch ( IOException e ) {
      throw new DocumentException( e );
    } catch ( OutOfSpaceException oose ) {
      throw new DocumentException( oose );
    }
    return target;
  } 

  /**
   * Writes a worksheet to a new temporary file if it has none yet;
   * otherwise the sheet is just cleared
   */
  private void saveSheet( Worksheet sheet ) throws IOException, OutOfSpaceException {
    // Sheets are identified only by hashCode in both files and lengths.
    Integer hash = sheet.hashCode();

    // check if there is already a lookup entry. If not, then
    // we need to create one and a new file
    RandomAccessFileInfo info = ( RandomAccessFileInfo )files.get( hash );
    if( info == null ) {
      File f = cache.getNextTemporaryFile();
      RandomAccessFile stream = new RandomAccessFile( f, "rw" );
      info = new RandomAccessFileInfo( stream, f );
      files.put( hash, info );
      buffer.seek( 0 ); // reset buffer for next batch
      sheet.saveTo( stream, buffer );
      cache.fileUpdated( f );
    } else {
      // A file already holds this sheet, so nothing is written here.
      sheet.reset();
    }
  }

  private void rewriteSheet( Worksheet sheet ) throws IOException, DocumentException,
      OutOfSpaceException {
    Integer hash = sheet.hashCode();
    RandomAccessFile stream = null;
    RandomAccessFileInfo info = ( RandomAccessFileInfo )files.get( hash );
    if( info == null ) {
      File f = cache.getNextTemporaryFile();
      stream = new RandomAccessFile( f, "rw" );
      info = new RandomAccessFileInfo( stream, f );
      files.put( hash, info );
    }
    stream = info.getStream();
    File file = info.getFile();
    // Writing starts again at offset 0. lengths records the data length, which getLength returns.
    stream.seek( 0 );
    buffer.seek( 0 ); // reset buffer for next batch
    Integer len = sheet.getLength();
    lengths.put( hash, len );
    sheet.saveTo( stream, buffer );
    cache.fileUpdated( file );
  }

  /**
   * Deletes every temporary file and nulls the fields, so this cache cannot be used afterwards.
   */
  public void clear() {
    sheets = null;
    buffer = null;

    allSheets.clear();
    allSheets = null;

    Enumeration e = files.keys();
    while( e.hasMoreElements() ) {
      Integer hash = (Integer)e.nextElement();
      RandomAccessFileInfo info = ( RandomAccessFileInfo )files.remove( hash );
      File f = info.getFile();
      try {
        info.getStream().close();
      } catch ( IOException ioe ) {
        // the file is deleted regardless
      }
      cache.delete( f );
    }
    files = null;
  }

  public void readSheet( Integer sheetHash ) throws IOException, DocumentException {
    // The hash must have a file entry, since info is used unchecked. Removing it makes the next
    // eviction create a new file.
    RandomAccessFileInfo info = ( RandomAccessFileInfo )files.remove( sheetHash );
    RandomAccessFile stream = info.getStream();
    Worksheet sheet = findSheet( sheetHash );
    stream.seek( 0 );
    buffer.seek( 0 ); // reset buffer for next batch
    sheet.load( stream, buffer );
    stream.close();
    cache.delete( info.getFile() );
    // The reloaded sheet takes a slot, which may evict another sheet.
    placeSheet( sheet );
  }

  public int getLength( final Integer sheetHash ) {
    Integer len = ( Integer )lengths.get( sheetHash );
    // Throws NullPointerException if no length was recorded for the hash.
    return len.intValue();
  }

  // Responsible for iterating through the list of all sheets and returning the
  // specified one. If no sheet matches the hash code then null is returned
  private Worksheet findSheet( final Integer sheetHash ) {
    Worksheet sheet = null;
    int hashInt = sheetHash;
    for( int i = 0; i < allSheets.size(); i++ ) {
      sheet = ( Worksheet )allSheets.get( i );
      if( sheet.hashCode() == hashInt ) {
        break;
      }
      sheet = null;
    }
    return sheet;
  }

  // Responsible for choosing a victim and placing the sheet in its slot
  private void placeSheet( final Worksheet sheet ) throws DocumentException {
    // chooseVictim writes out the old occupant before its slot is overwritten.
    sheets[chooseVictim()] = sheet;
  }

  static class RandomAccessFileInfo {

    RandomAccessFileInfo( RandomAccessFile s, File f ) {
      stream = s;
      file = f;
    }

    public RandomAccessFile getStream() {
      return stream;
    }

    public File getFile() {
      return file;
    }

    private RandomAccessFile stream;
    private File file;
  }
  
  private int sheetCount = 0;
  private List allSheets = new ArrayList();
  /**
   * One shared scratch buffer, reset to 0 before each transfer.
   */
  private RandomAccessStream buffer = new RandomAccessStream();
  private Hashtable files = new Hashtable();
  private Hashtable lengths = new Hashtable();
  private Cache cache;
  private int sheetsInBook = 0;

  // Array of sheets currently held in memory
  private Worksheet sheets[];

  /**
   * addSheet compares this count to decide whether to grow the slot array.
   */
  public void addOneSheetToBook() {
    sheetsInBook++;
  }
}
