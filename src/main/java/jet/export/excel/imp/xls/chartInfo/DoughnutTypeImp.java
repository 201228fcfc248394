package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.DoughnutType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.Pie;

/**
 * A doughnut chart: a pie with the hole size of its first series and that series' start angle.
 */
class DoughnutTypeImp extends Type1V implements DoughnutType {

	public Biff getChartType() {
		Pie pie = new Pie();
		short hole = 50;
		if (getSeriesNum() > 0) {
			DoughnutSeries first = (DoughnutSeries) getSeriesImp(0);
			hole = first.getPcDonut();
			pie.setStartAngle((short) first.getStartAngle());
		}
		pie.setPcDonut(hole);
		return pie;
	}

	public short getColorFormat() {
		return getSeriesNum() > 1 ? 0 : (short) 1;
	}

	public byte getType() {
		return 4;
	}

	public boolean is3D() {
		return false;
	}

	protected boolean isStacked() {
		return false;
	}

	protected boolean isF100() {
		return false;
	}
}
