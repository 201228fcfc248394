package jet.export.excel.imp.xls;

import java.io.IOException;
import java.util.List;

import jet.export.excel.api.DocumentException;

/**
 * Keeps what a worksheet queues for its flush (formulas, charts, images and shapes) and reloads
 * the sheet from its temporary file.
 */
interface CachListener {

	void registerSheetKey(Integer key);

	void readFromFile() throws IOException, DocumentException;

	void addFormular(Formula formular);

	List removeAllFormular();

	boolean needUpdate();

	boolean hasStoreCharts();

	boolean hasStoreImages();

	boolean hasStoreShapes();

	void addChart(ChartStore chart);

	List removeAllChart();

	void addImage(ImageStore image);

	List removeAllImage();

	void addShape(ShapeStore shape);

	List removeAllShape();

	int getLength();
}
