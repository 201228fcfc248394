package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BarColumn3DTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Unknown1;

/**
 * A series of a 3-D bar or column chart, with the shape of its bars: 0 box, 1 cylinder, 2
 * pyramid, 3 cone. The record holds the rounded riser in its low byte and the taper to a point in
 * its high byte.
 */
class BC3DSeries extends Series1V implements BarColumn3DTypeSeriesInfo {

	private short shape;

	BC3DSeries(String name, GlobalWorksheet gws) {
		super(name, gws);
	}

	public void setShape(byte shape) {
		switch (shape) {
			case 1:
				this.shape = 1;
				break;
			case 2:
				this.shape = 0x100;
				break;
			case 3:
				this.shape = 0x101;
				break;
			default:
				this.shape = 0;
		}
	}

	protected Unknown1 getUnknown1() {
		return new Unknown1(shape);
	}
}
