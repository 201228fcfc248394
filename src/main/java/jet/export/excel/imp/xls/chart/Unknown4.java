package jet.export.excel.imp.xls.chart;

/**
 * Opcode 2131, the end of a block of future records (EndBlock), a FutureRecord.
 */
public class Unknown4 extends FutureRecord {

    public Unknown4() {
    }

    public Unknown4(byte[] data) {
        super(data);
    }

    public final int opcode() {
        return 2131;
    }
}
