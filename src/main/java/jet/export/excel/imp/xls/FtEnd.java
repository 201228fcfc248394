package jet.export.excel.imp.xls;

/**
 * Sub-record ftEnd (type 0) that closes the sub-records of an OBJ record: type and a zero length.
 */
class FtEnd extends Biff {

	public FtEnd() {
		length = 0;
	}

	public final int opcode() {
		return 0;
	}
}
