/*
 * Builds a relationships part, which holds the links from one source part, or from the package
 * root when no source is given, to its target parts, and writes them as Relationship elements.
 * addNoneRelsPart hands out the ids that callers use to refer to each target. write then lists
 * every registered target, followed by any URL entries.
 */
package jet.export.excel.imp.xlsx;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Relationships part.
 * 
 * For more details, see
 * "Open Packaging Convention - Physical Package Model 6.2 Relationships Part, ECMA-376 Part 2".
 * 
 */
public class RelsPart extends Part {
	private String relsPath;
	private Hashtable noneRelsParts = new Hashtable( 1 );
	private int relCount = 0;
	private URLs urls;

	RelsPart( OPCPackage opcp, NoneRelsPart noneRelsPart ) {
		super( opcp );

		// Derives the path from the source part name. Example: "/xl/media/image1.png" becomes
		// "/xl/media/_rels/image1.png.rels".
		if ( noneRelsPart == null )
			relsPath = "/_rels/.rels"; //$NON-NLS-1$
		else {
			String partName = noneRelsPart.getPartName( );
			int pos = partName.lastIndexOf( '/' );
			relsPath = partName.substring( 0, pos ) + "/_rels/" //$NON-NLS-1$
					+ partName.substring( pos + 1 ) + ".rels"; //$NON-NLS-1$
		}
	}

	public String addNoneRelsPart( NoneRelsPart relPart ) {
		// Uses a pre-increment, so the first id is rId1 and ids never repeat within one instance.
		String key = "rId" + String.valueOf( ++relCount ); //$NON-NLS-1$
		noneRelsParts.put( key, relPart );
		return key;
	}

	public void setURLs( URLs theURLs ) {
		urls = theURLs;
	}

	public URLs getURLs( ) {
		return urls;
	}

	public Hashtable getNoneRelsParts( ) {
		return noneRelsParts;
	}

	@Override
	public void write( ) throws XlsxDocumentException {
		try {
			XMLStreamWriter xwrt = pack.createXmlStreamWriter( );
			try {
				xwrt.writeStartDocument( pack.getEncoding( ), "1.0" ); //$NON-NLS-1$
				xwrt.setDefaultNamespace( OPCPackage.NS_URI_PACKAGE_RELATIONSHIPS );
				xwrt.writeStartElement( "Relationships" ); //$NON-NLS-1$
				xwrt.writeDefaultNamespace( OPCPackage.NS_URI_PACKAGE_RELATIONSHIPS );

				// Hashtable enumeration order is unspecified, so the elements need not appear in
				// rId order; the Id attribute carries the link.
				Enumeration keys = noneRelsParts.keys( );
				while ( keys.hasMoreElements( ) ) {
					String key = (String) keys.nextElement( );
					RelTarget part = (RelTarget) noneRelsParts.get( key );
					NoneRelsPart noneRelsPart = (NoneRelsPart) part;

					xwrt.writeEmptyElement( "Relationship" ); //$NON-NLS-1$
					xwrt.writeAttribute( "Target", noneRelsPart.getTargetName( ) ); //$NON-NLS-1$
					xwrt.writeAttribute( "Type", noneRelsPart.getTargetType( ) ); //$NON-NLS-1$
					xwrt.writeAttribute( "Id", key ); //$NON-NLS-1$

					if ( part.isExternal( ) )
						xwrt.writeAttribute( "TargetMode", "External" ); //$NON-NLS-1$ //$NON-NLS-2$
				}

				if ( urls != null ) {
					urls.write( xwrt );
					// Cleared after writing, so a later call to write does not repeat the URL
					// entries.
					urls = null;
				}

				xwrt.writeEndElement( );
				xwrt.writeEndDocument( );
			} finally {
				xwrt.close( );
			}
		} catch ( XMLStreamException e ) {
			throw new XlsxDocumentException( e );
		}
	}

	@Override
	String getPartName( ) {
		return this.relsPath;
	}

	@Override
	String getZipItemName( ) {
		// Drops the leading slash of the part name to form the zip entry name.
		return this.relsPath.substring( 1 );
	}

	@Override
	String getExtension( ) {
		return "rels"; //$NON-NLS-1$
	}

	@Override
	String getContentType( ) {
		return "application/vnd.openxmlformats-package.relationships+xml"; //$NON-NLS-1$
	}
}
