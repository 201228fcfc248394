package jet.export.excel.imp.xls;

/**
 * BIFF Date1904 record (opcode 0x22).
 */
class Date1904 extends ShortRecord {

	public final int opcode() {
		return 0x22;
	}
}
