package jet.export.excel.imp.xlsx;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

/**
 * Part of Open Packaging Convention.
 * 
 */
abstract class Part {
	/**
	 * <code>OPCPackage.</code>
	 */
	protected OPCPackage pack;
	/**
	 * Status.
	 */
	private boolean written = false;
	/**
	 * Discard flag.
	 */
	private boolean freed = false;

	/**
	 * Constructed with <code>OPCPackage</code>.
	 * 
	 * @param opcp <code>OPCPackage.</code>
	 */
	public Part( OPCPackage opcp ) {
		// All parts of one document share this package and its output stream.
		pack = opcp;
	}

	/**
	 * Calculate Part Name.
	 * 
	 * @return part name
	 */
	abstract String getPartName( );

	/**
	 * Calculate zip item name.
	 * 
	 * @return zip item name
	 */
	abstract String getZipItemName( );

	/**
	 * Write part to the document.
	 * 
	 * @throws IOException
	 * @throws XMLStreamException
	 * @throws XlsxDocumentException
	 */
	abstract void write( ) throws IOException, XMLStreamException, XlsxDocumentException;

	/**
	 * Get the default extension.
	 * 
	 * @return the default extension
	 */
	abstract String getExtension( );

	/**
	 * Get Content Type.
	 * 
	 * @return content type
	 */
	abstract String getContentType( );

	/**
	 * Reset; does nothing by default.
	 */
	void reset( ) {

	}

	/**
	 * Return <code>freed</code>.
	 * 
	 * @return <code>freed</code>
	 */
	public boolean getIsFreed( ) {
		return freed;
	}

	/**
	 * Set <code>freed.</code>
	 * 
	 * @param freed <code>boolean</code>
	 */
	public void setIsFreed( boolean freed ) {
		this.freed = freed;
	}

	/**
	 * Get status.
	 */
	public boolean getIsWriten( ) {
		return written;
	}

	/**
	 * Set status.
	 * 
	 * @param write
	 */
	public void setIsWriten( boolean write ) {
		written = write;
	}

	/**
	 * Get <code>OPCPackage</code>
	 * 
	 * @return <code>OPCPackage</code>
	 */
	public OPCPackage getPack( ) {
		return pack;
	}
}
