/*
 * Holds one sheet's cache key and four queues (formulas, charts, images, shapes) that the add
 * methods fill and the matching removeAll methods empty. registerSheetKey must run before
 * readFromFile or getLength, which pass the key to the SheetCache this listener shares with its
 * factory.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.DocumentException;

/**
 * Keeps what a sheet queues until it is flushed, and reloads the sheet from the sheet cache.
 */
class SheetListener implements CachListener {

	private SheetCache sheetCache;

	private Integer key;

	private List formulas = new ArrayList();

	private List charts = new ArrayList();

	private List images = new ArrayList();

	private List shapes = new ArrayList();

	SheetListener(SheetCache sheetCache) {
		this.sheetCache = sheetCache;
	}

	public void registerSheetKey(Integer key) {
		this.key = key;
	}

	public void readFromFile() throws IOException, DocumentException {
		sheetCache.readSheet(key);
	}

	public void addFormular(Formula formula) {
		formulas.add(formula);
	}

	public List removeAllFormular() {
		// The queue is handed over whole and replaced, so items added later go into a new list and
		// the caller's list does not change under it.
		List list = formulas;
		formulas = new ArrayList();
		return list;
	}

	public boolean needUpdate() {
		// True while any of the four queues holds an item.
		return !(formulas.isEmpty() && charts.isEmpty() && images.isEmpty() && shapes.isEmpty());
	}

	public boolean hasStoreCharts() {
		return !charts.isEmpty();
	}

	public boolean hasStoreImages() {
		return !images.isEmpty();
	}

	public boolean hasStoreShapes() {
		return !shapes.isEmpty();
	}

	public void addChart(ChartStore chart) {
		charts.add(chart);
	}

	public List removeAllChart() {
		List list = charts;
		charts = new ArrayList();
		return list;
	}

	public void addImage(ImageStore image) {
		images.add(image);
	}

	public List removeAllImage() {
		List list = images;
		images = new ArrayList();
		return list;
	}

	public void addShape(ShapeStore shape) {
		shapes.add(shape);
	}

	public List removeAllShape() {
		List list = shapes;
		shapes = new ArrayList();
		return list;
	}

	public int getLength() {
		return sheetCache.getLength(key);
	}
}
