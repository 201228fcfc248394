package jet.export.excel.imp.xls;

/**
 * BIFF record (opcode 0x0a) with an empty body: the end of a substream.
 */
class Eof extends Biff {

	public final int opcode() {
		return 0x0a;
	}
}
