package jet.export.excel.imp.xls.chart;

/**
 * Opcode 2128, the future record information of the chart (ChartFrtInfo), a FutureRecord.
 */
public class Unknown2 extends FutureRecord {

    public Unknown2() {
    }

    public Unknown2(byte[] data) {
        super(data);
    }

    public final int opcode() {
        return 2128;
    }
}
