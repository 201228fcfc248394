package jet.export.excel.imp.xls;

/**
 * BIFF record (opcode 0xe2) with an empty body: the end of the user interface records.
 */
class InterfaceEND extends Biff {

	public final int opcode() {
		return 0xe2;
	}
}
