/*
 * Describes a pie of pie or bar of pie chart. It writes a BoPPoP record whose second-chart type
 * follows the stored pie property.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.PieComboType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.chart.BoPPoP;

/**
 * A pie of pie (property 1) or bar of pie (property 2) chart.
 */
class PieComboTypeImp extends Type1V implements PieComboType {

	private byte pieProperty;

	PieComboTypeImp(byte pieProperty) {
		this.pieProperty = pieProperty;
	}

	public Biff getChartType() {
		BoPPoP record = new BoPPoP();
		// Only property 2 gives a bar of pie. Every other value, 0 included, gives a pie of pie.
		record.setType(pieProperty == 2 ? (byte) 2 : (byte) 1);
		return record;
	}

	public short getColorFormat() {
		return 1;
	}

	public byte getType() {
		return 3;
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
