package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

/**
 * Lends the little-endian read and write helpers of Biff to the chart records that parse nested
 * data; it is never written as a record itself.
 */
class Tool extends Biff {

    public int opcode() {
        return 0;
    }
}
