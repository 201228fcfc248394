package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

/**
 * Chart record (opcode 4148) with an empty body. Closes the block of chart records that Begin opened.
 */
public class End extends Biff {

    public final int opcode() {
        return 4148;
    }
}
