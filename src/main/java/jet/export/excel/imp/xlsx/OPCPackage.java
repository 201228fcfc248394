package jet.export.excel.imp.xlsx;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.zip.ZipOutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.PerformanceConfig;
import jet.export.excel.imp.xlsx.util.TempFilesManager;
import jet.export.util.Cache;
import jet.util.MessageDigestMaker;

/**
 * OPC - Open Packaging Convention, which is short for that doc file which is actually zip file.
 * 
 */
public class OPCPackage {
	/**
	 * Namespace URI for DrawingML
	 */
	public static final String NS_URI_DRAWINGML_CHART = "http://schemas.openxmlformats.org/drawingml/2006/chart"; //$NON-NLS-1$
	/**
	 * Namespace URI for DrawingML
	 */
	public static final String NS_URI_DRAWINGML_MAIN = "http://schemas.openxmlformats.org/drawingml/2006/main"; //$NON-NLS-1$
	/**
	 * Namespace URI for Part Relationships
	 */
	public static final String NS_URI_DOC_RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships"; //$NON-NLS-1$
	/**
	 * Namespace URI for DrawingML
	 */
	public static final String NS_URI_DRAWINGML_CHARTDRAWING = "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing"; //$NON-NLS-1$
	/**
	 * Namespace URI for Content Types
	 */
	public static final String NS_URI_PACKAGE_CONTENTTYPES = "http://schemas.openxmlformats.org/package/2006/content-types"; //$NON-NLS-1$
	/**
	 * Namespace URI for Core Properties
	 */
	public static final String NS_URI_PACKAGE_COREPROPS = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties"; //$NON-NLS-1$
	/**
	 * Namespace URI for Core Properties (2)
	 */
	public static final String NS_URI_PURL_DC = "http://purl.org/dc/elements/1.1/"; //$NON-NLS-1$
	/**
	 * Namespace URI for Core Properties (3)
	 */
	public static final String NS_URI_PURL_DCTERMS = "http://purl.org/dc/terms/"; //$NON-NLS-1$
	/**
	 * Namespace URI for Core Properties (4)
	 */
	public static final String NS_URI_PURL_DCMITYPE = "http://purl.org/dc/dcmitype/"; //$NON-NLS-1$
	/**
	 * Namespace URI for Core Properties (5)
	 */
	public static final String NS_URI_W3C_XSI = "http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$
	/**
	 * Namespace URI for Package Relationships
	 */
	public static final String NS_URI_PACKAGE_RELATIONSHIPS = "http://schemas.openxmlformats.org/package/2006/relationships"; //$NON-NLS-1$
	/**
	 * Namespace URI for SpreedsheetML
	 */
	public static final String NS_URI_SPREADSHEETML_MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main"; //$NON-NLS-1$
	/**
	 * Namespace URI for <code>xl/drawings/drawings*.xml</code>.
	 */
	public static final String NS_URI_DRAWINGML_SPREADSHEETDRAWING = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing"; //$NON-NLS-1$
	/**
	 * Namespace URI for <code>x14:*</code>.
	 */
	public static final String NS_URI_OFFICE_SPREADSHEETML_2009_9 = "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main"; //$NON-NLS-1$
	/**
	 * Namespace URI for <code>x15ac:*</code>.
	 */
	public static final String NS_URI_OFFICE_EXCEL_2006 = "http://schemas.microsoft.com/office/excel/2006/main"; //$NON-NLS-1$
	/**
	 * Namespace URI for xml.
	 */
	public static final String NS_URI_XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace"; //$NON-NLS-1$

	/**
	 * Sheet count.
	 */
	private int sheetCount = 0;
	/**
	 * Picture count.
	 */
	private int picCount = 0;
	/**
	 * Charts count. 
	 */
	private int chartCount = 0;
	/**
	 * Drawing count.
	 */
	private int drawingCount = 0;

	/**
	 * Temporary file manager.
	 */
	private TempFilesManager tempFilesManager;
	/**
	 * Output factory.
	 */
	private XMLOutputFactory xmlOutputFactory;

	/**
	 * Temporary file for dealing with drawings.
	 */
	private TempFile drawingsTempFile;
	/**
	 * Temporary file for dealing with merge links.
	 */
	private TempFile mergeLinkTempFile;

	private PerformanceConfig performanceConfig;

	/**
	 * The output encoding of xlsx document -- UTF-8.
	 */
	private final String encoding = "UTF-8"; //$NON-NLS-1$	
	/**
	 * Image part with the digest signature of the image as key.
	 */
	private Hashtable picParts = new Hashtable( );
	/**
	 * Calculate digest signature of the image.
	 */
	private static MessageDigestMaker messageDigestMaker = new MessageDigestMaker( );

	/**
	 * Output stream.
	 */
	private ZipOutputStream zipOutputStream;
	/**
	 * Output write.
	 */
	private Writer writer;

	/**
	 * Constructed with cache.
	 * 
	 * @param cache <code>Cache</code>
	 * @throws XlsxDocumentException
	 */
	public OPCPackage( Cache cache, PerformanceConfig performanceConfig ) throws XlsxDocumentException {
		if ( JRLog.isTrace( JRLog.T ) ) {
			JRLog.trace( JRLog.T,
					"Xlsx API: The encoding is " + encoding + "." ); //$NON-NLS-1$ //$NON-NLS-2$
			JRLog.trace( JRLog.T,
					"Xlsx API: The java version is " + System.getProperty( "java.version" ) + " from " //$NON-NLS-1$ //$NON-NLS-2$
							+ System.getProperty( "java.vendor" ) + "." ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// All temporary files for this package come from this manager, so free() can delete them
		// in one call.
		tempFilesManager = new TempFilesManager( cache );

		// The StAX implementation is picked by the platform lookup, so the class name is logged to
		// show which one is in use.
		xmlOutputFactory = XMLOutputFactory.newInstance( );
		if ( JRLog.isTrace( JRLog.T ) )
			JRLog.trace( JRLog.T,
					"Xlsx API: The class name of the implementation of XMLOutputFactory is " //$NON-NLS-1$
							+ xmlOutputFactory.getClass( ).getName( ) + "." ); //$NON-NLS-1$
		this.performanceConfig = performanceConfig;
	}

	/**
	 * Get output encoding.
	 * 
	 * @return output encoding
	 */
	public String getEncoding( ) {
		return encoding;
	}

	/**
	 * Get <code>PicturePart</code> from <code>OPCPackage</code> with the specified image.
	 * 
	 * @param img <code>Image</code> object.
	 * @return <code>PicturePart</code>
	 * @throws XlsxDocumentException
	 */
	public PicturePart getPicturePart( Image img ) throws XlsxDocumentException {
		// Images with the same digest share one PicturePart, so a repeated image is stored and
		// written only once.
		String key = messageDigestMaker.generateString( img );

		PicturePart pic;
		// The picture counter only moves when the digest is new. For example, images A, B, A give
		// image1.png, image2.png, then image1.png again.
		if ( ( ( pic = (PicturePart) picParts.get( key ) ) ) == null ) {
			int c = this.getPicCount( ) + 1;
			this.setPicCount( c );
			pic = new PicturePart( this, c, img );
			picParts.put( key, pic );
		}

		return pic;
	}

	/**
	 * Get Zip output stream.
	 * 
	 * @return <code>ZipOutputStream</code>
	 */
	ZipOutputStream getZipOutputStream( ) {
		return zipOutputStream;
	}

	/**
	 * Get writer.
	 * 
	 * @return <code>Writer</code>
	 */
	Writer getWriter( ) {
		return writer;
	}

	/**
	 * Create <code>XMLStreamWriter.</code>
	 * 
	 * @return <code>XMLStreamWriter</code>
	 * @throws XMLStreamException
	 */
	XMLStreamWriter createXmlStreamWriter( ) throws XMLStreamException {
		// Every call wraps the same shared writer, so initOutput must run first. Before it, writer
		// is still null.
		return xmlOutputFactory.createXMLStreamWriter( writer );
	}

	/**
	 * @return the xmlOutputFactory
	 */
	XMLOutputFactory getXmlOutputFactory( ) {
		return xmlOutputFactory;
	}

	public PerformanceConfig getPerformanceConfig( ) {
		return performanceConfig;
	}

	/**
	 * Get drawing temporary file.
	 * 
	 * @return <code>TempFile</code>
	 */
	public TempFile getDrawingsTempFile( ) {
		// This file is created on first use and shared by every PicturePart. It holds the encoded
		// image bytes until they are written.
		if ( drawingsTempFile == null )
			drawingsTempFile = new TempFile( tempFilesManager );
		return drawingsTempFile;
	}

	/**
	 * Get merge temporary file.
	 * 
	 * @return <code>TempFile</code>
	 */
	public TempFile getMergeLinkTempFile( ) {
		if ( mergeLinkTempFile == null )
			mergeLinkTempFile = new TempFile( tempFilesManager );
		return mergeLinkTempFile;
	}

	/**
	 * Set sheet count.
	 * 
	 * @param sheetCount
	 */
	public void setSheetCount( int sheetCount ) {
		this.sheetCount = sheetCount;
	}

	/**
	 * Get sheet count.
	 * 
	 * @return
	 */
	public int getSheetCount( ) {
		return sheetCount;
	}

	/**
	 * Set picture count.
	 * 
	 * @param picCount
	 */
	public void setPicCount( int picCount ) {
		this.picCount = picCount;
	}

	/**
	 * Get picture count.
	 * 
	 * @return
	 */
	public int getPicCount( ) {
		return picCount;
	}

	/**
	 * Set chart count.
	 * 
	 * @param chartCount
	 */
	public void setChartCount( int chartCount ) {
		this.chartCount = chartCount;
	}

	/**
	 * Get chart count.
	 * 
	 * @return
	 */
	public int getChartCount( ) {
		return chartCount;
	}

	/**
	 * Set drawing count.
	 * 
	 * @param drawingCount
	 */
	public void setDrawingCount( int drawingCount ) {
		this.drawingCount = drawingCount;
	}

	/**
	 * Get drawing count.
	 * 
	 * @return
	 */
	public int getDrawingCount( ) {
		return drawingCount;
	}

	/**
	 * Free package.
	 * 
	 * @throws XlsxDocumentException
	 */
	public void free( ) throws XlsxDocumentException {
		// This also deletes the drawings file that PicturePart.write reads from, so call it only
		// after all parts are written.
		tempFilesManager.deleteAllTempFiles( );
	}

	/**
	 * Get <code>TempFileManager</code> from <code>OPCPackage.</code>
	 * 
	 * @return <code>TempFileManager</code>
	 */
	TempFilesManager getTempFilesManager( ) {
		return tempFilesManager;
	}

	/**
	 * Initiate zip output stream, writer and set encoding.
	 * 
	 * @param out <code>OutputStream</code>
	 * @throws UnsupportedEncodingException
	 * @throws XMLStreamException
	 */
	void initOutput( OutputStream out ) throws UnsupportedEncodingException, XMLStreamException {
		// Text written through the writer goes into whichever zip entry is currently open. Binary
		// parts write straight to zipOutputStream, so the writer must be flushed before switching
		// entries or mixing the two.
		this.zipOutputStream = new ZipOutputStream( out );
		this.writer = new BufferedWriter( new OutputStreamWriter( zipOutputStream, encoding ) );
	}

	/**
	 * Flush buffer and finish writing of the <code>OPCPackage</code>.
	 * 
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	void finishOutput( ) throws IOException, XMLStreamException {
		// The flush must come first, or buffered characters would be lost once finish() writes the
		// zip directory. finish() does not close the stream the caller passed in.
		this.writer.flush( );
		this.zipOutputStream.finish( );
	}
}
