package jet.export.excel.imp.xlsx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.resstore.DiskStore;

import jet.export.ExportAuxInfo;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.LabelCell;
import jet.export.excel.api.NumberCell;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.v7x.ColumnFormatCache;

class XlsxWorkbookTest {

	@TempDir
	File temp;

	private static Map<String, String> unzip(byte[] data) throws Exception {
		Map<String, String> parts = new HashMap<>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data));
		for (ZipEntry e; (e = in.getNextEntry()) != null;)
			parts.put(e.getName(), new String(in.readAllBytes(), "UTF-8"));
		return parts;
	}

	private static String cell(String sheet, String ref) {
		Matcher m = Pattern.compile("<c r=\"" + ref + "\"[^>]*>(.*?)</c>").matcher(sheet);
		return m.find() ? m.group(0) : null;
	}

	private ExcelFactory factory() {
		return ExcelFactory.createXlsxFactory(new ColumnFormatCache(false, new ExportAuxInfo(new DiskStore(temp)), false), null);
	}

	private static Map<String, String> write(ExcelWorkBook book) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.output(out);
		book.free();
		return unzip(out.toByteArray());
	}

	@Test
	void aWorkbookIsAPackageOfItsParts() throws Exception {
		ExcelFactory factory = factory();
		ExcelWorkBook book = factory.getWorkBook();
		ExcelWorkSheet sheet = factory.createSheet("Sales");

		LabelCell title = factory.createLabelCell(0, 0);
		title.setValue("Q1 & Q2");
		title.setColSpan(2);
		sheet.addCell(title);
		NumberCell rate = factory.createNumberCell(1, 27);
		rate.setValue(0.25);
		CellStyle percent = factory.createCellStyle();
		percent.setFormat("0.0%");
		rate.setCellStyle(percent);
		sheet.addCell(rate);
		book.addSheet(sheet);
		Map<String, String> parts = write(book);

		assertTrue(parts.get("[Content_Types].xml").contains("spreadsheetml.worksheet+xml"));
		assertTrue(parts.get("_rels/.rels").contains("Target=\"xl/workbook.xml\""));
		assertTrue(parts.get("xl/workbook.xml").contains("name=\"Sales\""));
		String xml = parts.get("xl/worksheets/sheet1.xml");
		// The label holds the index of its text among the shared strings.
		assertEquals("<c r=\"A1\" t=\"s\"><v>0</v></c>", cell(xml, "A1"));
		assertTrue(parts.get("xl/sharedStrings.xml").contains("<t xml:space=\"preserve\">Q1 &amp; Q2</t>"));
		assertTrue(xml.contains("<mergeCell ref=\"A1:B1\"/>"));
		// Column 27 is AB; rows count from 1.
		assertTrue(cell(xml, "AB2").contains("<v>0.25</v>"));
		assertTrue(parts.get("xl/styles.xml").contains("<numFmt numFmtId=\"164\" formatCode=\"0.0%\"/>"));
	}

	@Test
	void picturesAndChartsGoIntoTheDrawingOfTheirSheet() throws Exception {
		ExcelFactory factory = factory();
		ExcelWorkSheet sheet = factory.createSheet("Plot");
		sheet.addImage(factory.createImageInfo(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB)),
				factory.createLocInfo(1, 1, 3, 4));
		ChartFactory charts = factory.getChartFactory();
		ScatterType scatter = charts.createScatterType();
		ScatterTypeSeriesInfo series = charts.createScatterTypeSeries("growth");
		series.setValue(new double[] { 1, 2, 3 }, null);
		series.set2VValue(new double[] { 2, 4, 9 }, null);
		scatter.addSeries(series);
		sheet.addChart(charts.createSingleChart(scatter), factory.createLocInfo(4, 1, 9, 12));
		factory.getWorkBook().addSheet(sheet);
		Map<String, String> parts = write(factory.getWorkBook());

		assertTrue(parts.get("xl/worksheets/_rels/sheet1.xml.rels").contains("Target=\"../drawings/drawing1.xml\""));
		String drawing = parts.get("xl/drawings/drawing1.xml");
		assertTrue(drawing.contains("<xdr:pic>") && drawing.contains("<xdr:graphicFrame"));
		String rels = parts.get("xl/drawings/_rels/drawing1.xml.rels");
		assertTrue(rels.contains("Target=\"../media/image1.png\"") && rels.contains("Target=\"../charts/chart1.xml\""));
		assertTrue(parts.containsKey("xl/media/image1.png"));
		String chart = parts.get("xl/charts/chart1.xml");
		assertTrue(chart.contains("<c:scatterChart>") && chart.contains("<c:v>growth</c:v>"));
		assertTrue(chart.contains("<c:yVal><c:numLit><c:ptCount val=\"3\"/>"));
		assertTrue(parts.get("[Content_Types].xml").contains("drawingml.chart+xml"));
	}
}
