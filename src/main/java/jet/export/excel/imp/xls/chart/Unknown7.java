package jet.export.excel.imp.xls.chart;

/**
 * Opcode 2132, the start of a future object (StartObject), a FutureRecord.
 */
public class Unknown7 extends FutureRecord {

    public Unknown7() {
    }

    public Unknown7(byte[] data) {
        super(data);
    }

    public final int opcode() {
        return 2132;
    }
}
