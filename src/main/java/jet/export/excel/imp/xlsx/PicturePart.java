package jet.export.excel.imp.xlsx;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * <code>xl/media/image#.png</code>
 * 
 */
public class PicturePart extends NoneRelsPart {
	/**
	 * Index of the image in the temporary file.
	 */
	private int imageIndex;

	/**
	 * Constructed with <code>OPCPackage</code>, index and <code>Image</code>.
	 * 
	 * @param opcp <code>OPCPackage</code>
	 * @param index index of the image
	 * @param img <code>Image</code>
	 * @throws XlsxDocumentException
	 */
	public PicturePart( OPCPackage opcp, int index, Image img ) throws XlsxDocumentException {
		// The index comes from the package's picture counter, so each picture gets a unique file
		// name within the package.
		super( opcp, "image" + index + ".png" ); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// The image is encoded when the part is built. Only its index in the shared drawings
			// file is kept, not the pixels.
			imageIndex = storeImage( img );
		} catch ( IOException e ) {
			throw new XlsxDocumentException( e );
		}
	}

	/**
	 * Write image.
	 * 
	 * @throws XlsxDocumentException
	 */
	@Override
	public void write( ) throws XlsxDocumentException {
		try {
			// This writes into whichever zip entry is currently open. A null read leaves that
			// entry empty.
			byte[] image = pack.getDrawingsTempFile( ).read( imageIndex );
			if ( image != null )
				pack.getZipOutputStream( ).write( image );
		} catch ( IOException e ) {
			throw new XlsxDocumentException( e );
		}

	}

	/**
	 * Store image and return index of the image in the temporary file ( the
	 * <code>TempFile</code> by <code>OPCPackage</code>).
	 * 
	 * @param img <code>Image</code>
	 * @return index of the image in the temporary file
	 * @throws IOException
	 * @throws XlsxDocumentException
	 */
	private int storeImage( Image img ) throws IOException, XlsxDocumentException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream( );
		try {
			writeImage( img, "PNG", bout ); //$NON-NLS-1$
		} finally {
			// Closing a ByteArrayOutputStream keeps its bytes, so toByteArray below still returns
			// the full encoding.
			bout.close( );
		}

		TempFile df = pack.getDrawingsTempFile( );
		return df.write( bout.toByteArray( ), 0, bout.size( ) );
	}

	/**
	 * Write image to the specified <code>OutputStream</code> and set image type.
	 * 
	 * @param image
	 * @param formatName
	 * @param output
	 * @throws IOException
	 */
	private void writeImage( Image image, String formatName, OutputStream output )
			throws IOException {
		RenderedImage ri;
		if ( image instanceof RenderedImage ) {
			ri = (RenderedImage) image;
		} else {
			int width = image.getWidth( null );
			int height = image.getHeight( null );
			int[] pixel = new int[width * height];
			// Pixels are grabbed as default-RGB ints, one row of width values after another.
			PixelGrabber pg = new PixelGrabber( image, 0, 0, width, height, pixel, 0, width );
			try {
				pg.grabPixels( );
			} catch ( InterruptedException e ) {
				// After an interrupt, the error is logged, the interrupt status is kept and
				// encoding stops.
				if ( JRLog.isError( JRLog.E ) ) {
					JRLog.error( JRLog.E,
							"Xlsx API: InterruptedException." ); //$NON-NLS-1$
					JRLog.error( JRLog.E, e );
				}
				Thread.currentThread( ).interrupt( );
				throw new IOException( e );
			}

			boolean alpha = false;
			ColorModel cm = pg.getColorModel( );
			if ( cm != null ) {
				alpha = cm.hasAlpha( );
			}

			// ARGB is used only when the source has alpha, so transparency is kept. Otherwise
			// alpha is dropped.
			int imageType = BufferedImage.TYPE_INT_RGB;
			if ( alpha ) {
				imageType = BufferedImage.TYPE_INT_ARGB;
			}
			BufferedImage bufferedImage = new BufferedImage( width, height, imageType );
			bufferedImage.setRGB( 0, 0, width, height, pixel, 0, width );
			ri = bufferedImage;
		}
		ImageIO.write( ri, formatName, output );
	}

	/**
	 * Get target name.
	 * 
	 * @return
	 */
	@Override
	public String getTargetName( ) {
		// The path is relative to the drawing part that refers to it, for example
		// ../media/image1.png.
		return "../media/" + partNameSuffix; //$NON-NLS-1$
	}

	/**
	 * To know if its external or not.
	 * 
	 * @return
	 */
	@Override
	public boolean isExternal( ) {
		return false;
	}

	/**
	 * Get target type.
	 * 
	 * @return
	 */
	@Override
	public String getTargetType( ) {
		return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"; //$NON-NLS-1$
	}

	/**
	 * Get part name.
	 * 
	 * @return
	 */
	@Override
	String getPartName( ) {
		return "/xl/media/" + partNameSuffix; //$NON-NLS-1$
	}

	/**
	 * Get zip item name.
	 * 
	 * @return
	 */
	@Override
	String getZipItemName( ) {
		return "xl/media/" + partNameSuffix; //$NON-NLS-1$
	}

	/**
	 * Get default extension.
	 * 
	 * @return
	 */
	@Override
	String getExtension( ) {
		return "png"; //$NON-NLS-1$
	}

	/**
	 * Get content type.
	 * 
	 * @return
	 */
	@Override
	String getContentType( ) {
		return "image/png"; //$NON-NLS-1$
	}
}
