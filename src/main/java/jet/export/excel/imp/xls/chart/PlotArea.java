package jet.export.excel.imp.xls.chart;

import jet.export.excel.imp.xls.Biff;

/**
 * Chart record (opcode 4149) with an empty body. Marks the frame that follows as the plot area.
 */
public class PlotArea extends Biff {

    public final int opcode() {
        return 4149;
    }
}
