package jet.export.excel.imp.xls.chart;

/**
 * Opcode 2130, the start of a block of future records (StartBlock), a FutureRecord.
 */
public class Unknown3 extends FutureRecord {

    public Unknown3() {
    }

    public Unknown3(byte[] data) {
        super(data);
    }

    public final int opcode() {
        return 2130;
    }
}
