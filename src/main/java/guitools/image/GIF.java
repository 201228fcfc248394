package guitools.image;

import com.mirevo.util.JRLog;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jet.log.JRLogger;

/**
 * <pre>
 * Encodes an image as a GIF87a stream. The encoder consumes the pixels of the image's producer and, once the image is
 * complete, writes the header, color table and LZW compressed image data to the given output stream and closes it.
 * Images with more than 256 colors are split into several image blocks, each starting at a full line. An image
 * with a line of more than 256 colors is refused with an IllegalArgumentException. </pre>
 */
public class GIF implements ImageConsumer
{
	/** Masks to be used to truncate the bit buffer to its pending bits */
	private static final int[] BIT_MASKS = { 0x0, 0x1, 0x3, 0x7, 0xf, 0x1f, 0x3f, 0x7f, 0xff, 0x1ff, 0x3ff, 0x7ff, 0xfff, 0x1fff,
			0x3fff, 0x7fff, 0xffff };
	
	private DataOutputStream output;
	private ImageProducer producer;
	
	private boolean complete = false;
	private Dimension dimension;
	private Hashtable properties;

	private ColorModel colorModel;
	private Object pixels;

	/**
	 * Index in pixels where the next delivered pixels are copied.
	 */
	int pixelCount = 0;

	/**
	 * Holds groups of four entries per image block: the red, green and blue tables, then the end
	 * position of the block in the pixel stream.
	 */
	private Vector blocks = new Vector ( );

	private boolean reverseOrder = false;
	
	/** The LZW packet with buffered data */
	private byte[ ] packet = new byte[ 256 ];

	/** The number of data bytes in the packet */
	private int packetLength = 0;

	/**
	 * This is the LZW compressors clearcode, which has a special meaning for the encoder/decoder
	 */
	private int clearCode;

	/**
	 * This is the LZW compressors end of stream code, which has a special meaning for the encoder/decoder
	 */
	private int endCode;

	/**
	 * This flag gets set to true when the code table was cleared, so that the code size is reset on the next write.
	 */
	private boolean resetPending = false;

	/**
	 * Every time a new color/combination need to be stored for the LZW encoding process, this value is used to map to
	 */
	private int nextCode = 0;
	
	/**
	 * Bits not yet written out, lowest bit first. bitCount tells how many are valid.
	 */
	private int bitBuffer = 0;

	private int bitCount = 0;
	
	private int bitsPerPixel;
	
	/**
	 * Current LZW code width in bits. It ranges from bitsPerPixel + 1 up to 12.
	 */
	private int codeSize;
	
	/**
	 * Largest code that fits into the current code size; the code size grows once the next code exceeds it.
	 */
	private int codeMask;
	
	/**
	 * The previous color code from within the uncompressed pixel stream.
	 */
	private int prevCode = -1;
	
	
	/**
	 * LZW string table of 5003 slots. Column 0 holds the assigned code and column 1 the key, where
	 * -1 means empty.
	 */
	private int [ ] [ ] hashTable = new int [ 5003 ] [ 2 ];

	private boolean interlaced;


	private static JRLogger logger = JRLogger.getLogger ( GIF.class.getName ( ) );
	
	public GIF ( boolean interlaced )
	{
		this.interlaced = interlaced;
	}
	
	public void encode ( Image image, DataOutputStream out )
	{
		this.producer = image.getSource ( );
		this.output = out;
		
		// Locked before production starts. If the producer calls imageComplete on this thread,
		// complete is already true and no wait happens. If it calls from another thread,
		// imageComplete blocks until wait releases the lock.
		synchronized ( this )
		{
			producer.startProduction ( this );
			
			// wait until imageComplete() has written the image
			if ( this.complete == false )
			{
				try
				{
					wait ( );
				}
				catch ( InterruptedException e )
				{
					Thread.currentThread ( ).interrupt ( );
				}
			}
		}
	}

	public void setDimensions ( int width, int height )
	{
		this.dimension = new Dimension ( width, height );
	}

	public void setProperties ( Hashtable props )
	{
		this.properties = props;
	}

	public void setColorModel ( ColorModel model )
	{
		this.colorModel = model;
	}

	public void setHints ( int hintFlags )
	{
		if ( this.dimension != null && this.colorModel != null )
		{
			if ( this.colorModel instanceof IndexColorModel )
			{
				// Index-colored images keep one byte per pixel, and all other models keep one int
				// per pixel.
				this.pixels = new byte [ this.dimension.width * this.dimension.height ];
			}
			else
			{
				this.pixels = new int [ this.dimension.width * this.dimension.height ];
			}
		}

		// Random pixel order is accepted only with complete scanlines. Otherwise the encoder
		// detaches and no image is written.
		if ( ( hintFlags & ImageConsumer.RANDOMPIXELORDER ) != 0 )
		{
			if ( ( hintFlags & ImageConsumer.COMPLETESCANLINES ) == 0 )
			{
				if ( logger.isDebugEnabled ( ) )
				{
					logger.debug ( "Trace info\ncannot process RANDOMPIXELORDER!! processing stopped" );
				}
				this.producer.removeConsumer ( this );
				// no image follows, so the waiting encode call is released
				synchronized ( this )
				{
					this.complete = true;
					notify ( );
				}
				return;
			}
			this.reverseOrder = true;
		}
		else
		{
			this.reverseOrder = false;
		}
	}

	public void setPixels ( int x, int y, int w, int h, ColorModel model, byte pix [], int appOffset, int appScansize )
	{
		if ( this.pixels == null )
		{
			this.colorModel = model;
			setHints ( ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS
					| ImageConsumer.SINGLEFRAME );
		}
		
		// Each w by h rectangle is read from pix at the offset and scansize and appended in
		// delivery order. x and y are not used, so every call must carry exactly the next
		// pixels in top-down, left-right order.
		for ( int row = 0; row < h; row++ )
		{
			System.arraycopy ( pix, appOffset + row * appScansize, ( byte [ ] ) this.pixels, this.pixelCount, w );
			this.pixelCount += w;
		}
	}

	public void setPixels ( int x, int y, int w, int h, ColorModel model, int pix [], int appOffset, int appScansize )
	{
		if ( this.pixels == null )
		{
			this.colorModel = model;
			setHints ( ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS
					| ImageConsumer.SINGLEFRAME );
		}
		
		for ( int row = 0; row < h; row++ )
		{
			System.arraycopy ( pix, appOffset + row * appScansize, ( int [ ] ) this.pixels, this.pixelCount, w );
			this.pixelCount += w;
		}
	}

	public void imageComplete ( int status )
	{
		synchronized ( this )
		{
			// Encoding runs after the consumer is detached, unless the producer reported an error
			// or an abort.
			this.producer.removeConsumer ( this );
			this.complete = true;
			// The waiting encode call resumes once this lock is released, also when encoding fails.
			try
			{
				notify ( );
			}
			catch ( Exception e )
			{
			}
			if ( status != ImageConsumer.IMAGEERROR && status != ImageConsumer.IMAGEABORTED )
			{
				encodeFrame ( );
			}
		}
	}
	
	private void encodeFrame ( )
	{
		try
		{
			initCodeSizes ( );
		
			writeHeader ( );
			buildPalette ( );
			writeImageData ( );
			writeTrailer ( );
		}
		finally
		{
			try
			{
				this.output.close ( );
			}
			catch ( IOException ex )
			{
				if ( JRLog.isError ( 2 ) )
				{
					JRLog.error ( 2, ex );
				}
			}
		}
	}
	
	private void initCodeSizes ( )
	{
		this.bitsPerPixel = this.colorModel.getPixelSize ( );

		// Clamped to 2..8 bits. For 8 bits the clear code is 256, the end code 257, the first free
		// code 258, codeSize 9 and codeMask 511. For 1 bit, the value is raised to 2, giving clear
		// code 4, end code 5, first free code 6, codeSize 3 and codeMask 7.
		this.bitsPerPixel = this.bitsPerPixel < 2 ? 2 : this.bitsPerPixel;

		this.bitsPerPixel = this.bitsPerPixel > 8 ? 8 : this.bitsPerPixel;

		this.clearCode = 1 << this.bitsPerPixel;
		this.endCode = this.clearCode + 1;
		this.nextCode = this.clearCode + 2;

		this.codeSize = this.bitsPerPixel + 1;
		this.codeMask = ( 1 << this.codeSize ) - 1;
	}

	private void writeHeader ( )
	{
		try
		{
			int encodedBitsPerPixel;

			// write the version of the GIF
			this.output.writeBytes ( "GIF87a" );
			// write the screen width
			this.output.writeByte ( this.dimension.width );
			// GIF stores 16-bit values low byte first.
			this.output.writeByte ( this.dimension.width >> 8 );
			// write the screen height
			this.output.writeByte ( this.dimension.height );
			this.output.writeByte ( this.dimension.height >> 8 );
			// write the palette infos
			encodedBitsPerPixel = 0xFF & this.bitsPerPixel - 1;

			// Sets the global color table flag plus color resolution and table size, both
			// bitsPerPixel - 1. For 8 bits this gives 0xF7, a 256 entry table matching the 256
			// entries of writeColorTable.
			this.output.writeByte ( 0x80 | encodedBitsPerPixel << 4 | encodedBitsPerPixel );

			// write the background index
			this.output.writeByte ( 0 );
			
			// write the pixel aspect ratio
			this.output.writeByte ( 0 );
		}
		catch ( IOException ex )
		{
			if ( JRLog.isError ( 2 ) )
			{
				JRLog.error ( 2, ex );
			}
		}
	}

	private void buildPalette ( )
	{
		byte [ ] block1 = new byte [ 256 ];
		byte [ ] block2 = new byte [ 256 ];
		byte [ ] block3 = new byte [ 256 ];
		
		// An indexed image is a single block using the model's own table, ending at the last
		// pixel.
		if ( this.colorModel instanceof IndexColorModel )
		{
			( ( IndexColorModel ) colorModel ).getReds ( block1 );
			( ( IndexColorModel ) colorModel ).getGreens ( block2 );
			( ( IndexColorModel ) colorModel ).getBlues ( block3 );
			this.blocks.addElement ( block1 );
			this.blocks.addElement ( block2 );
			this.blocks.addElement ( block3 );
			this.blocks.addElement ( new Integer ( ( ( byte [ ] ) this.pixels ).length ) );
		}
		else
		{
			int k;
			int c;
			int hash;
			int hashTable[ ] [ ] = new int [ 5003 ] [ 2 ];
			int tablePosition, linePosition, colorNr;
			int[ ] image = ( int [ ] ) this.pixels;

			tablePosition = colorNr = linePosition = 0;

			for ( k = 0; k < 5003; k++ )
			{
				hashTable[ k ][ 0 ] = -1;
				hashTable[ k ][ 1 ] = -1;
			}

			// Replaces each RGB pixel in place by its palette index and collects up to 256 colors
			// per block.
			searchColor: while ( tablePosition < image.length )
			{
				// compute the index into the hashtable over the RGB values
				hash = ( this.colorModel.getRed ( ( image[ tablePosition ] ) ) << 4 )
						^ ( this.colorModel.getGreen ( ( image[ tablePosition ] ) ) << 2 ) ^ this.colorModel.getBlue ( ( image[ tablePosition ] ) );
				// The hash is at most 4080 ^ 1020 ^ 255, which is at most 4095, so it always fits
				// the 5003 slots.
				if ( hashTable[ hash ][ 1 ] != -1 && hashTable[ hash ][ 0 ] == ( image[ tablePosition ] ) )
				{
					( image[ tablePosition++ ] ) = hashTable[ hash ][ 1 ];
					continue;
				}
				
				if ( hashTable[ hash ][ 1 ] > 0 )
				{
					if ( hash == 0 )
					{
						c = 1;
					}
					else
					{
						// Secondary probe step between 1 and 5002. Because 5003 is prime, stepping
						// by it reaches every slot.
						c = 5003 - hash;
					}
					do
					{
						// c is the offset interval and hash the index into the hashtable
						hash -= c;
						if ( hash < 0 )
							hash += 5003;
						if ( hashTable[ hash ][ 1 ] != -1 && hashTable[ hash ][ 0 ] == ( image[ tablePosition ] ) )
						{
							( image[ tablePosition++ ] ) = hashTable[ hash ][ 1 ];
							continue searchColor;
						}
					}
					while ( hashTable[ hash ][ 1 ] > 0 );
				}
				
				// A new color that finds the palette full ends the block at the start of the current
				// line, so each block covers whole lines. With width 100 and tablePosition 250, the
				// block ends at 200 and pixels 200..249 are turned back into opaque RGB for the next
				// block. A line that starts the block itself (linePosition) holds too many colors.
				if ( colorNr >= 256 )
				{
					// restart the block at the beginning of the current line
					int lineStart = ( tablePosition / this.dimension.width ) * this.dimension.width;
					if ( lineStart == linePosition )
					{
						throw new IllegalArgumentException ( "a line contains more than 256 kinds of color" );
					}
					linePosition = lineStart;
					
					// turn the already indexed pixels of this line back into RGB values
					for ( int r = linePosition; r < tablePosition; r++ )
					{
						image[ r ] = ( 255 << 24 ) | ( ( block1[ image[ r ] ] & 0xff ) << 16 ) | ( ( block2[ image[ r ] ] & 0xff ) << 8 )
								| ( block3[ image[ r ] ] & 0xff );
					}
					
					tablePosition = linePosition;
					this.blocks.addElement ( block1 );
					this.blocks.addElement ( block2 );
					this.blocks.addElement ( block3 );
					this.blocks.addElement ( new Integer ( tablePosition ) );
					block1 = new byte [ 256 ];
					block2 = new byte [ 256 ];
					block3 = new byte [ 256 ];
					// clear the hashtable for the next block of color indexed pixels
					for ( k = 0; k < 5003; k++ )
					{
						hashTable[ k ][ 0 ] = -1;
						hashTable[ k ][ 1 ] = -1;
					}
					colorNr = 0;
					continue;
				}
				
				// if next slot free put new color entry in color table
				hashTable[ hash ][ 1 ] = colorNr;
				hashTable[ hash ][ 0 ] = ( image[ tablePosition ] );
				block1[ colorNr ] = ( byte ) this.colorModel.getRed ( ( image[ tablePosition ] ) );
				block2[ colorNr ] = ( byte ) this.colorModel.getGreen ( ( image[ tablePosition ] ) );
				block3[ colorNr ] = ( byte ) this.colorModel.getBlue ( ( image[ tablePosition ] ) );
				
				( image[ tablePosition ] ) = colorNr;
				colorNr++;
				tablePosition++;
			}
			
			// The last block ends at the final pixel, where tablePosition equals the image length.
			this.blocks.addElement ( block1 );
			this.blocks.addElement ( block2 );
			this.blocks.addElement ( block3 );
			this.blocks.addElement ( new Integer ( tablePosition ) );
		}
		// The first block's table is also written as the global color table.
		writeColorTable ( ( byte [ ] ) this.blocks.elementAt ( 0 ), ( byte [ ] ) this.blocks.elementAt ( 1 ),
				( byte [ ] ) this.blocks.elementAt ( 2 ) );
	}

	private void writeColorTable ( byte [ ] redvalues, byte [ ] greenvalues, byte [ ] bluevalues )
	{
		try
		{
			for ( int i = 0; i < ( 1 << this.bitsPerPixel ); i++ )
			{
				this.output.writeByte ( redvalues[ i ] );
				this.output.writeByte ( greenvalues[ i ] );
				this.output.writeByte ( bluevalues[ i ] );
			}
		}
		catch ( IOException ex )
		{
			if ( JRLog.isError ( 2 ) )
			{
				JRLog.error ( 2, ex );
			}
		}
	}

	private void writeImageDescriptor ( int left, int top, int width, int height )
	{
		try
		{
			// write the image separator
			this.output.writeByte ( 0x2C );
			// write the image position
			this.output.writeByte ( left );
			this.output.writeByte ( left >> 8 );
			this.output.writeByte ( top );
			this.output.writeByte ( top >> 8 );
			// write the image width
			this.output.writeByte ( width );
			this.output.writeByte ( width >> 8 );
			// write the image height
			this.output.writeByte ( height );
			this.output.writeByte ( height >> 8 );
			// write the image flags
			this.output.writeByte ( 0x80 | ( this.bitsPerPixel - 1 ) );
		}
		catch ( IOException ex )
		{
			if ( JRLog.isError ( 2 ) )
			{
				JRLog.error ( 2, ex );
			}
		}
	}

	private void writeImageData ( )
	{
		byte [ ] bytes;
		if ( this.pixels instanceof byte [ ] )
		{
			bytes = new byte [ ( ( byte [ ] ) this.pixels ).length ];
			System.arraycopy ( ( byte [ ] ) this.pixels, 0, bytes, 0, bytes.length );
		}
		else
		{
			bytes = new byte [ ( ( int [ ] ) this.pixels ).length ];
			for ( int k = 0; k < bytes.length; k++ )
			{
				// Indices from buildPalette are 0..255, so the byte cast keeps them exactly.
				bytes[ k ] = ( byte ) ( ( ( int [ ] ) this.pixels )[ k ] );
			}
		}
		
		int leftPosition = 0;
		int topPosition = 0;
		int pixelPosition = 0;
		int imageWidth = this.dimension.width;
		int imageHeight;
		int hashTableSize, currentSlot, hashCode;
		int prefixCode;
		int compressedPixelCode;
		
		int blocksCount = this.blocks.size ( ) / 4;
		
		try
		{
			for ( int aBlock = 0; aBlock < blocksCount; aBlock++ )
			{
				if ( aBlock > 0 )
				{
					// end the previous block's data and restart the code sizes and the sequence
					writeBits ( this.prevCode );
					writeBits ( this.endCode );
					this.output.writeByte ( 0 );
					initCodeSizes ( );
					this.prevCode = -1;
				}
				// end position of this block in the pixel stream
				int linesCount = ( ( Integer ) this.blocks.elementAt ( aBlock * 4 + 3 ) ).intValue ( );
				
				// Block height in lines. With width 100, block ends at 200 and 500 give heights 2
				// and 3, starting at lines 0 and 2.
				imageHeight = ( linesCount ) / this.dimension.width - topPosition;
				
				// write image descriptor
				writeImageDescriptor ( leftPosition, topPosition, imageWidth, imageHeight );
				writeColorTable ( ( byte [ ] ) this.blocks.elementAt ( aBlock * 4 ), ( byte [ ] ) this.blocks.elementAt ( aBlock * 4 + 1 ),
						( byte [ ] ) this.blocks.elementAt ( aBlock * 4 + 2 ) );
				
				topPosition = ( linesCount ) / this.dimension.width;
				
				// write code size
				this.output.writeByte ( this.codeSize - 1 );
				writeBits ( this.clearCode );
				
				// clear the hashtable
				clearHashTable ( );
				hashTableSize = 5003;
				currentSlot = hashCode = compressedPixelCode = 0;
				
				// read the first color index
				if ( this.prevCode == -1 )
				{
					this.prevCode = bytes[ pixelPosition++ ];
					this.prevCode &= 0xff;
				}
				prefixCode = 0;
				searchSequence: while ( pixelPosition < linesCount )
				{
					compressedPixelCode = bytes[ pixelPosition++ ] & 0xFF;
					// compute the index into the hashtable and starting points
					hashCode = ( compressedPixelCode << 12 ) | this.prevCode;
					currentSlot = ( compressedPixelCode << 4 ) ^ this.prevCode;
					
					// if exist use it directly
					if ( this.hashTable[ currentSlot ][ 1 ] == hashCode )
					{
						this.prevCode = this.hashTable[ currentSlot ][ 0 ];
						continue;
					}
					
					if ( this.hashTable[ currentSlot ][ 1 ] > 0 )
					{
						if ( currentSlot == 0 )
						{
							prefixCode = 1;
						}
						else
						{
							prefixCode = hashTableSize - currentSlot;
						}
						do
						{
							// prefixCode is the offset interval and currentSlot the index into the hashtable
							currentSlot -= prefixCode;
							if ( currentSlot < 0 )
							{
								currentSlot += hashTableSize;
							}
							
							// if at the current index the sequence is known use it
							if ( this.hashTable[ currentSlot ][ 1 ] == hashCode )
							{
								this.prevCode = this.hashTable[ currentSlot ][ 0 ];
								continue searchSequence;
							}
						}
						while ( this.hashTable[ currentSlot ][ 1 ] > 0 );
					}
					
					// unknown sequence: write the code of the known prefix
					writeBits ( this.prevCode );
					// start a new sequence with the current pixel
					this.prevCode = compressedPixelCode;
					// 4096 is the 12-bit code limit. Once it is reached, the table is cleared
					// instead of growing.
					if ( this.nextCode < 4096 )
					{
						// store a code for the new sequence in the free slot
						this.hashTable[ currentSlot ][ 0 ] = this.nextCode++;
						this.hashTable[ currentSlot ][ 1 ] = hashCode;
					}
					else 
					{
						emitClear ( );
					}
				}
			}
		}
		catch ( IOException ex )
		{
			if ( JRLog.isError ( 2 ) )
			{
				JRLog.error ( 2, ex );
			}
		}
	}

	private void writeTrailer ( )
	{
		// arrive here when all uncoded pixels values had passed write them to the output stream
		try
		{
			writeBits ( this.prevCode );
			writeBits ( this.endCode );
			// A zero-length sub-block ends the image data, and 0x3B ends the GIF stream.
			this.output.writeByte ( 0 );
			this.output.writeByte ( 0x3B );
		}
		catch ( IOException ex )
		{
			if ( JRLog.isError ( 2 ) )
			{
				JRLog.error ( 2, ex );
			}
		}
	}
	
	private void writeBits( int originalCode )
	{
		// Drops stale bits above the pending ones. The code is then appended from bit bitCount
		// upward. With bitCount 3 and codeSize 9, 12 bits are pending, one byte is written and 4
		// bits remain.
		this.bitBuffer &= BIT_MASKS [ this.bitCount ];
		this.bitBuffer |= originalCode << this.bitCount;
		this.bitCount += codeSize;

		while ( this.bitCount >= 8 )
		{
			addToPacket ( ( byte ) ( this.bitBuffer & 255 ) );
			this.bitBuffer >>= 8;
			this.bitCount -= 8;
		}

		// A code width grows once nextCode passes the mask. After a clear code, the width returns
		// to its start size.
		if ( this.nextCode > this.codeMask || this.resetPending )
		{
			if ( this.resetPending )
			{
				// the code size of the bit stream need have the resolution of the pixels bispersample
				this.codeSize = this.bitsPerPixel + 1;
				this.codeMask = ( 1 << codeSize ) - 1;
				this.resetPending = false;
			}
			else
			{
				// else increase the coding scaling
				this.codeSize++;
				if ( this.codeSize == 12 )
				{
					// At 12 bits the mask is 4096. nextCode never exceeds 4096, so the width stops
					// at 12.
					this.codeMask = ( 1 << codeSize );
				}
				else
				{
					this.codeMask = ( 1 << codeSize ) - 1;
				}
			}
		}

		// After the end code, the partial last byte is written and the packet flushed.
		if ( originalCode == this.endCode ) // the output is finished
		{
			while ( this.bitCount > 0 )
			{
				addToPacket ( ( byte ) ( this.bitBuffer & 255 ) );
				this.bitBuffer >>= 8;
				this.bitCount -= 8;
				this.bitCount = this.bitCount < 0 ? 0 : this.bitCount;
			}
			flushPacket ( );
		}
	}

	/**
	 * Appends the low byte of the bit buffer to the packet and writes the packet out once it holds 255 bytes.
	 */
	private void addToPacket ( byte cur_accum )
	{
		// Byte 0 is reserved for the length, so data fills indices 1..255.
		this.packet[ ++this.packetLength ] = ( byte ) this.bitBuffer;

		if ( this.packetLength == 255 )
		{
			flushPacket ( );
		}
	}

	private void flushPacket ( )
	{
		if ( this.packetLength > 0 )
		{
			try
			{
				// Writes the sub-block length followed by its data. The increment makes the write
				// include the length byte.
				this.packet[ 0 ] = ( byte ) this.packetLength++;
				this.output.write ( this.packet, 0, this.packetLength );
				this.packetLength = 0;
			}
			catch ( IOException ex )
			{
				if ( JRLog.isError ( 2 ) )
				{
					JRLog.error ( 2, ex );
				}
			}
		}
	}
	  
	/**
	 * Clears the code table, starts again at the first free code and writes a clear code.
	 */
	private void emitClear ( )
	{
		clearHashTable ( );

		// starting back at the first code slot (not the 255 literals)
		this.nextCode = this.clearCode + 2;
		this.resetPending = true;
		writeBits ( this.clearCode );
	}

	
	/**
	 * Method to clear the hash table.
	 */
	private void clearHashTable ( )
	{
		// Only the keys are reset. A stale code can never match because no key equals -1.
		for ( int i = 0; i < 5003; i++ )
		{
			this.hashTable[ i ][ 1 ] = -1;
		}
	}	
}
