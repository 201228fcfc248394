package jet.export.excel.imp.xls.chart;

/**
 * Opcode 2135, the layout of a chart element (CrtLayout12), a FutureRecord.
 */
public class Unknown9 extends FutureRecord {

    public Unknown9() {
    }

    public Unknown9(byte[] data) {
        super(data);
    }

    public final int opcode() {
        return 2135;
    }
}
