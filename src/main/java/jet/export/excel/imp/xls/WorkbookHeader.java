package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds a fixed 512-byte compound-file header in the constructor; writeTo emits the array
 * unchanged.
 */
class WorkbookHeader implements DataConstants
{
    public static final int HEADERLENGTH       = 512;
    public static final long SIGNATURE          = -2226271756974174256L;
    public static final int BATCOUNTOFFSET     = 0x2C;
    public static final int PROPERTYSTARTOFFSET= 0x30;
    public static final int SBATSTARTOFFSET    = 0x3C;
    public static final int XBATSTARTOFFSET    = 0x44;
    public static final int XBATCOUNTOFFSET    = 0x48;
    public static final int BATARRAYOFFSET     = 0x4C;
    public static final int MAXBATSINHEADER    = 109;

    private byte[] header = new byte[ HEADERLENGTH ];

    /**
     * Fields are written in file order, so pos reaches 0x2C, 0x30, 0x3C, 0x44 and 0x48 exactly
     * when the writes that use those fixed offsets run; reordering the steps would make pos and
     * the offsets drift apart.
     */
    WorkbookHeader() {
        int pos = 0;
        pos += writeLongLittleEndian( pos, SIGNATURE );

        for ( int i = 0; i < 4; i++ )
        {
            pos += writeLittleEndian( pos, 0, 4 );
        }

        pos += writeLittleEndian( pos, 0x3e, 2 );
        pos += writeLittleEndian( pos, 0x03, 2 ); // format number
        pos += writeLittleEndian( pos, 0xfffe, 2 ); //little endian byte order
        pos += writeLittleEndian( pos, 0x09, 2 );
        pos += writeLittleEndian( pos, 0x06, 4 );
        pos += writeLittleEndian( pos, 0, 4 );

        // After this write pos is 0x2C (8 + 16 + 8 + 12 bytes), which equals BATCOUNTOFFSET.
        pos += writeLittleEndian( pos, 0, 4 );
        pos += writeLittleEndian( BATCOUNTOFFSET, 0, 4 );

        pos += writeLittleEndian( PROPERTYSTARTOFFSET,
                                  -2,
                                  4 );

        pos += writeLittleEndian( pos,
                                  0,
                                  4 );
        pos += writeLittleEndian( pos,
                                  4096,
                                  4 );
        pos += writeLittleEndian( SBATSTARTOFFSET,
                                  -2,
                                  4 );

        pos += writeLittleEndian( pos,
                                  0,
                                  4 );
        pos += writeLittleEndian( XBATSTARTOFFSET,
                                  -2,
                                  4 );

        pos += writeLittleEndian( XBATCOUNTOFFSET,
                                  0,
                                  4 );

        // Fills 0x4C..511 with 0xFF: 436 bytes, i.e. MAXBATSINHEADER (109) empty 4-byte slots.
        while ( pos < HEADERLENGTH )
        {
            header[ pos++ ] = (byte) 0xff;
        }
    }

    void writeTo( OutputStream out )
        throws IOException
    {
        out.write( header );
    }

    /**
     * write a long into the header in little endian
     * format
     * @param index offset to start writting to
     * @param value the long data
     * @return the number of bytes written
     */
    int writeLongLittleEndian( int index, long value )
    {
        int end = index
            + 8;
        long check = value;

        for ( int i = index; i < end; i++ )
        {
            header[ i ] = (byte) ( check & 0xFF );
            check >>= 8;
        }
        return 8;
    }

    /**
     * write an int into the header in little endian format
     * @param offset offset to start writing to
     * @param value the int data
     * @param length number of bytes to write
     * @return the number of bytes written
     */
    int writeLittleEndian( int offset, int value, int length )
    {
        int end = offset
            + length;
        long check = (long) value;

        for ( int i = offset; i < end; i++ )
        {
            header[ i ] = (byte) ( check & 0xFF );
            check >>= 8;
        }
        return length;
    }

    /**
     * writeTo must not be called after this, since writing a null array throws
     * NullPointerException.
     */
    void clear() {
        header = null;
    }
}
