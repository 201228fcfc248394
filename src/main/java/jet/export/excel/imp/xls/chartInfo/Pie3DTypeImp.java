/*
 * Describes a 3-D pie chart. It writes a Pie record with a zero hole, so it is not a doughnut, and
 * uses only perspective and autoscaling as 3-D options.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Pie3DType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Chart3D;
import jet.export.excel.imp.xls.chart.Pie;

/**
 * A 3-D pie chart; its 3-D view has no walls.
 */
class Pie3DTypeImp extends Type3D implements Pie3DType {

	public Biff getChartType() {
		Pie pie = new Pie();
		pie.setPcDonut((short) 0);
		return pie;
	}

	/**
	 * These options replace the Type3D ones rather than adding to them, so no inherited bit
	 * carries over.
	 */
	short get3DOptions() {
		return (short) (Chart3D.PERSPECTIVE | Chart3D.AUTOSCALING);
	}

	public short getColorFormat() {
		return 1;
	}

	public byte getType() {
		return 2;
	}

	protected boolean isStacked() {
		return false;
	}

	protected boolean isF100() {
		return false;
	}
}
