/*
 * A document entry that records its byte size at 0x78 and sets one-byte fields at 0x43 and 0x42.
 */
package jet.export.excel.imp.xls;

public class DocumentProperty extends Property implements DataConstants
{
	public DocumentProperty( String name, int size )
	{
		super( name );
		writeLittleEndian( 0x78, size, 4 );
		this.writeLittleEndian( 0x43, 1, 1 );
		this.writeLittleEndian( 0x42, 2, 1 );
	}
}
