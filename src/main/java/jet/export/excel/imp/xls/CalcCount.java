package jet.export.excel.imp.xls;

/**
 * BIFF CalcCount record (opcode 0x0c): its value is the iteration count, 100 by default.
 */
class CalcCount extends ShortRecord {

	public CalcCount() {
		value = 100;
	}

	public final int opcode() {
		return 0x0c;
	}
}
