package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

/**
 * Chart record (opcode 4147) with an empty body. Opens a block of chart records that End closes.
 */
public class Begin extends Biff {

    public final int opcode() {
        return 4147;
    }
}
