package jet.export.excel.imp.xls;

/**
 * BIFF RefMode record (opcode 0x0f): its value 1, the default, is the A1 reference mode.
 */
class RefMode extends ShortRecord {

	public RefMode() {
		value = 1;
	}

	public final int opcode() {
		return 0x0f;
	}
}
