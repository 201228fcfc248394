package jet.export.excel.imp.xls.chart;

/**
 * Opcode 2133, the end of a future object (EndObject), a FutureRecord.
 */
public class Unknown8 extends FutureRecord {

    public Unknown8() {
    }

    public Unknown8(byte[] data) {
        super(data);
    }

    public final int opcode() {
        return 2133;
    }
}
