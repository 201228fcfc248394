package jet.export.excel.imp.xls;

class RootProperty extends DirectoryProperty implements DataConstants {

	/**
	 * The root entry of the property tree has a fixed name.
	 */
	RootProperty() {
		super( "Root Entry" );

		// fixed header values of the root entry
		writeLittleEndian( 67, 1, 1 );
		writeLittleEndian( 66, 5, 1 );
		// Writes -2 as a 4-byte value at offset 116.
		writeLittleEndian( 116, -2, 4 );

	} // RootProperty()

} // class RootProperty
