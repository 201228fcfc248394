package jet.export.excel.imp.xls;

/**
 * BIFF Iteration record (opcode 0x11).
 */
class Iteration extends ShortRecord {

	public final int opcode() {
		return 0x11;
	}
}
