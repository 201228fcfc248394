package jet.export.excel.imp.xls;

/**
 * BIFF CalcMode record (opcode 0x0d): its value 1, the default, calculates automatically.
 */
class CalcMode extends ShortRecord {

	public CalcMode() {
		value = 1;
	}

	public final int opcode() {
		return 0x0d;
	}
}
