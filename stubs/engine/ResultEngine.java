/*
 * A stand-in for the report engine, which is not part of this project. It writes a report result
 * file (.rst) from a plain text input that names each page's objects with their position, size and
 * text or values, so that the viewer and the exporters have a result to show. It builds the objects
 * from the project's own classes and writes them with their own write methods, in the layout that
 * jet.ie reads. No licence is at hand, so every file it writes is marked as an evaluation copy.
 *
 *   java engine.ResultEngine INPUT.txt OUT.rst
 *   java engine.ResultEngine SET.rst INPUT.txt REPORT PERIOD [INPUT.txt REPORT PERIOD ...]
 *
 * The second form writes a report set: each input is a report of the name and period that follow
 * it, and the periods of one name are that report's.
 *
 * The input holds one object a line; positions and sizes are in points (1/72 inch), from the top
 * left corner of the page's printable area; '#' starts a comment. sample.txt beside this file shows
 * each kind of object. A line "compressed" writes the result compressed, each page and the records
 * gzipped, as jet.ie reads a result whose header says so (a set: the whole file).
 */
package engine;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import barcode.BarcodeConstants;

import chart.ChartDefinition;

import guitools.toolkit.Unit;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTOC;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplate;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JetChartPropertyValues;
import jet.datastream.PropertyValue;
import jet.datastream.RandomByteArrayOutputStream;
import jet.datastream.TOCNode;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.datastream.exportInfo.ExportTimeInfoImpl;
import jet.exception.UserException;
import jet.ie.PJFAux;
import jet.ie.PageDecl;
import jet.ie.RecordDataTool;
import jet.ie.RSTBlockHeader;
import jet.ie.ZipToolkit;
import jet.ie.io.PJFDataOutput;
import jet.util.JFieldValueNLSManager;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperLinkRender;
import jet.udos.JRotatorRender;
import jet.udos.JRotatorResult;
import jet.util.image.ImageTable;

public class ResultEngine {

	static final int UNITS_PER_POINT = 80; // a report unit is 1/5760 inch
	static final int MAX_PAGES = 1000;

	final PageDecl decl = new PageDecl();
	final Vector templates = new Vector();
	final Vector targets = new Vector(); // the URLs that links go to
	final List pages = new ArrayList();
	final File base;
	final Pages stream = new Pages(communicator());
	DSPage page;
	DSContainer section; // the page's one section, which holds its objects
	DSTableObject table; // the last table, which row lines add to
	String[] columns; // its column names, from its header
	DSTableObject records; // the table whose rows are the report's records, if one is
	DbColDesc[] recordColumns; // their columns, typed by the table's first row
	final List recordRows = new ArrayList(); // the records' texts, a row each
	DSChartPlatform chart; // the last chart, which bar lines add to
	final List heatMaps = new ArrayList(); // the charts whose cells are laid out once their values are all in
	final TOCNode contents = new TOCNode(); // the table of contents: its entries, one a contents line
	final List paragraphs = new ArrayList(); // the paragraphs, each with its runs, laid out once all are in
	final Map details = new LinkedHashMap(); // the detail pages that drilling down on a value shows
	final List groups = new ArrayList(); // the values of the group headers, which drill down
	long block; // where the last single report's block starts in its file
	boolean compressed; // the pages and records gzipped, as a compressed result holds them
	DSCrossTab crosstab; // the last crosstab, which ctrow lines add to
	int[] grid; // the last table's or crosstab's line: x, y, width (a crosstab's cell width), row height

	public ResultEngine(File base) {
		this.base = base;
		decl.width = 612 * UNITS_PER_POINT;
		decl.height = 792 * UNITS_PER_POINT;
		decl.leftmargin = decl.rightmargin = decl.topmargin = decl.bottommargin = 36 * UNITS_PER_POINT;
	}

	public static void main(String[] args) throws Exception {
		boolean set = args.length >= 4 && args.length % 3 == 1;
		if (args.length != 2 && !set) {
			System.err.println("usage: ResultEngine INPUT.txt OUT.rst");
			System.err.println("       ResultEngine SET.rst INPUT.txt REPORT PERIOD [INPUT.txt REPORT PERIOD ...]");
			System.exit(2);
		}
		int n = set ? args.length / 3 : 1;
		String[] names = new String[n], periods = new String[n];
		ResultEngine[] reports = new ResultEngine[n];
		for (int i = 0; i < n; i++) {
			File in = new File(set ? args[1 + 3 * i] : args[0]);
			names[i] = set ? args[2 + 3 * i] : "main";
			periods[i] = set ? args[3 + 3 * i] : "Main";
			reports[i] = read(in);
		}
		String file = set ? args[0] : args[1];
		FileOutputStream out = new FileOutputStream(file);
		out.write(write(names, periods, reports));
		out.close();
		for (int i = 0; i < n; i++)
			System.out.println(file + ": " + names[i] + " " + periods[i] + ": " + reports[i].pages.size() + " pages");
	}

	/** An engine that holds the objects an input file names; its pictures lie beside it. */
	public static ResultEngine read(File in) throws IOException {
		ResultEngine engine = new ResultEngine(in.getAbsoluteFile().getParentFile());
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(in), "UTF-8"));
		try {
			for (String line; (line = r.readLine()) != null;)
				engine.add(line);
		} finally {
			r.close();
		}
		return engine;
	}

	/** Adds the object one input line names. */
	public void add(String line) throws IOException {
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#"))
			return;
		String[] w = line.split("\\s+", 6);
		String kind = w[0];
		if (kind.equals("compressed")) {
			compressed = true;
			return;
		}
		if (kind.equals("page") || kind.equals("detail")) {
			if (pages.size() == MAX_PAGES)
				throw new IOException("more than " + MAX_PAGES + " pages");
			boolean detail = kind.equals("detail");
			page = new DSPage(stream, detail ? 1 : pages.size() + 1);
			page.setPageDescription(decl);
			int[] area = { 0, 0, decl.width - decl.leftmargin - decl.rightmargin, decl.height - decl.topmargin - decl.bottommargin };
			section = (DSContainer) create(519, area); // a detail panel
			((DSSection) section).setDataStream(stream);
			set(section, "Underlay", Boolean.FALSE);
			set(section, "BranchIdx", 0); // the main report's data
			page.add(section);
			if (detail)
				details.put(line.substring(kind.length()).trim(), page);
			else {
				pages.add(page);
				stream.put(page);
			}
			return;
		}
		if (page == null)
			throw new IOException("the input must start with a page line: " + line);
		if (kind.equals("bar")) {
			String[] cv = line.substring(3).trim().split("=", 2);
			String[] values = cv[1].split("\\|");
			chart.getCategories().add(cv[0]);
			List cube = chart.getDataCube(); // each value of the type: its series' lists
			for (int v = 0; v < cube.size(); v++)
				for (int i = 0; i < ((List) cube.get(v)).size(); i++) {
					String[] parts = i < values.length ? values[i].split(",") : new String[0];
					((List) ((List) cube.get(v)).get(i)).add(v < parts.length ? Double.valueOf(parts[v].trim()) : null);
				}
			return;
		}
		if (kind.equals("run")) {
			String[] r = line.substring(kind.length()).trim().split("\\s+", 4);
			((List) ((Object[]) paragraphs.get(paragraphs.size() - 1))[1]).add(r);
			return;
		}
		if (kind.equals("contents")) {
			String[] yt = line.substring(kind.length()).trim().split("\\s+", 2);
			TOCNode entry = new TOCNode();
			entry.setNodeDisplayValue(yt[1]);
			entry.setName(yt[1]);
			entry.setPage(pages.size());
			entry.setXY(decl.leftmargin, decl.topmargin + (int) Math.round(Double.parseDouble(yt[0]) * UNITS_PER_POINT));
			entry.setObjType(512); // a section
			contents.add(entry);
			return;
		}
		if (kind.equals("header") || kind.equals("row") || kind.equals("ctrow")) {
			String[] cells = line.substring(kind.length()).trim().split("\\|");
			if (kind.equals("ctrow"))
				ctrow(cells);
			else
				row(kind.equals("header"), cells);
			return;
		}
		int[] b = new int[4];
		for (int i = 0; i < 4; i++)
			b[i] = (int) Math.round(Double.parseDouble(w[i + 1]) * UNITS_PER_POINT);
		String rest = w.length > 5 ? w[5] : "";
		if (kind.equals("label"))
			section.add(field(257, b, rest));
		else if (kind.equals("link")) {
			String[] s = rest.split("\\s+", 2);
			DSField f = field(257, b, s.length > 1 ? s[1] : s[0]);
			set(f, "HyperLink", s[0]);
			set(f, "EnableHyperlinkOnPDF", Boolean.TRUE);
			f.setLink(-1, -1, targets.size()); // a link to the URL that the file's link targets hold
			targets.addElement(s[0]);
			set(f, "Foreground", Color.blue);
			set(f, "Underline", Boolean.TRUE);
			section.add(f);
		} else if (kind.equals("field")) {
			String[] s = rest.split("\\s+", 2);
			String[] nv = s[1].split("=", 2);
			section.add(value(258, b, nv[0], sqlType(s[0]), nv[1]));
		} else if (kind.equals("line") || kind.equals("box") || kind.equals("oval"))
			page.add(shape(kind, b, rest));
		else if (kind.equals("picture"))
			section.add(picture(b, rest));
		else if (kind.equals("table")) {
			grid = b;
			columns = null;
			table = (DSTableObject) create(262179, b);
			set(table, "RunTimeInstName", "Table" + templates.size()); // a table's template is read like a subreport's
			section.add(table);
			if (rest.equals("records")) {
				if (records != null)
					throw new IOException("a report has one table of records: " + line);
				records = table;
			}
		} else if (kind.equals("chart"))
			section.add(chart(b, rest));
		else if (kind.equals("group"))
			page.add(group(b, rest));
		else if (kind.equals("rotator") || kind.equals("hyperlink")) {
			String[] s = rest.split("\\s+", 2);
			section.add(kind.equals("rotator") ? rotator(b, Integer.parseInt(s[0]), s[1]) : hyperlink(b, s[0], s[1]));
		} else if (kind.equals("barcode")) {
			String[] s = rest.split("\\s+", 2);
			section.add(barcode(b, s[0], s[1]));
		} else if (kind.equals("paragraph")) {
			DSContainer p = (DSContainer) create(262178, b);
			String[] sides = { "top", "bottom", "left", "right" };
			for (int i = 0; i < sides.length; i++) {
				set(p, "border-" + sides[i] + "-width", 0);
				set(p, "border-" + sides[i] + "-color", Color.black);
			}
			set(p, "HorizontalAlignment", 0);
			set(p, "Spacing_type", Boolean.FALSE); // the Excel layout export aligns its runs by it
			// the paragraph's own font, which its runs override
			set(p, "FontFace", "Dialog");
			set(p, "FontSize", 10 * UNITS_PER_POINT);
			set(p, "Bold", Boolean.FALSE);
			set(p, "Italic", Boolean.FALSE);
			set(p, "Foreground", Color.black);
			paragraphs.add(new Object[] { p, new ArrayList() });
			section.add(p);
		} else if (kind.equals("crosstab")) {
			grid = b;
			crosstab = (DSCrossTab) create(34, b);
			crosstab.setGridInfos(new Vector());
			section.add(crosstab);
		} else
			throw new IOException("unknown object: " + line);
	}

	/**
	 * A chart of the type that the chart definition names (a bar chart by default), with one series
	 * for each name that follows, and the coordinate paper and legend that hold its properties.
	 */
	private DSChartPlatform chart(int[] b, String rest) throws IOException {
		String[] names = rest.split("\\|");
		String type = names[0].trim().length() > 0 ? names[0].trim() : "Clustered Bar 2-D";
		List series = new ArrayList();
		for (int i = 1; i < names.length; i++)
			series.add(names[i].trim());
		boolean tilted = type.equals("Pie 3-D"); // the definition takes no 3-D pie: a pie seen from above is one
		if (tilted)
			type = "Clustered Pie";
		String[] values = valueNames(type);
		chart = (DSChartPlatform) create(71, b);
		set(chart, "Value", new Vector(java.util.Arrays.asList(values)));
		ChartDefinition def = new ChartDefinition("Category", series.isEmpty() ? null : "Series");
		List shown = new ArrayList();
		for (int i = 0; i < values.length; i++)
			shown.add(new String[] { "0", values[i], values[i] });
		try {
			def.addType(type, shown, false);
		} catch (UserException e) {
			throw new IOException(type + ": " + e);
		}
		set(chart, "ChartDefinition", def.writeToString());
		if (def.isHeatMapChart())
			heatMaps.add(chart);
		String[] none = { "HintFilter", "HintPercentFilter", "CategoryFilter", "SeriesFilter", "PrimaryDataFilter",
				"SecondaryDataFilter" }; // no filters
		for (int i = 0; i < none.length; i++)
			set(chart, none[i], new Vector());
		// the fills of the series (of the categories in a pie), one pattern string each: the default colours
		set(chart, "PatternList", new Vector(java.util.Arrays.asList(JetChartPropertyValues.getDefaultPatternString().split("\u0007"))));
		String[] offsets = { "CategoryStartOffset", "CategoryEndOffset", "SeriesStartOffset", "SeriesEndOffset" };
		for (int i = 0; i < offsets.length; i++)
			set(chart, offsets[i], Integer.valueOf(0)); // all the data
		String[] off = { "IsBVData", "ReverseSeries", "ReverseCategory", "SwapGroup" };
		for (int i = 0; i < off.length; i++)
			set(chart, off[i], Boolean.FALSE);
		set(chart, "GotoDetail", Boolean.TRUE); // a click on a category shows its detail page, if the input gives one
		boolean legend = !series.isEmpty() || type.indexOf("Pie") != -1 || type.indexOf("Doughnut") != -1;
		set(chart, "ShowLegend", Boolean.valueOf(legend));
		area(chart, "PlatformBackground", null);
		set(chart, "HyperLink", "");
		set(chart, "XHyperLink", "");
		set(chart, "ZHyperLink", "");
		chart.setCategories(new ArrayList());
		if (!series.isEmpty())
			chart.setSerieses(series);
		List cube = new ArrayList();
		for (int v = 0; v < values.length; v++) {
			List value = new ArrayList();
			for (int i = 0; i < Math.max(1, series.size()); i++)
				value.add(new ArrayList());
			cube.add(value);
		}
		chart.setDataCube(cube);
		chart.setDataReady(true);
		int w = legend ? b[2] * 3 / 4 : b[2];
		JRObjectResult paper = paper(new int[] { 0, 0, w, b[3] });
		if (tilted) { // 30 degrees from the flat view
			set(paper, "PieAngleY", 30);
			set(paper, "AngleY", 30);
		}
		chart.add(paper);
		if (legend)
			chart.add(legend(new int[] { w, 0, b[2] - w, b[3] }));
		return chart;
	}

	/**
	 * The values that each category gives each series of a chart of the type: high and low (with
	 * open and close) for the stock types, x, y and size for a bubble, one value for the others.
	 */
	static String[] valueNames(String type) {
		if (type.startsWith("Bubble"))
			return new String[] { "X", "Y", "Size" };
		if (type.startsWith("Open-High-Low-Close"))
			return new String[] { "Open", "High", "Low", "Close" };
		if (type.startsWith("High-Low"))
			return type.startsWith("High-Low-Close") ? new String[] { "High", "Low", "Close" } : new String[] { "High", "Low" };
		return new String[] { "Value" };
	}

	/**
	 * A group header section whose field shows COLUMN of the first record (of the report's table of
	 * records) holding VALUE, a column that the records then group by; it drills down to VALUE's
	 * detail page.
	 */
	private DSSection group(int[] b, String nameValue) throws IOException {
		String[] nv = nameValue.split("=", 2);
		int c = -1, r = -1;
		for (int i = 0; recordColumns != null && i < recordColumns.length; i++)
			if (recordColumns[i].getColName().equals(nv[0]))
				c = i;
		for (int i = 0; c >= 0 && r < 0 && i < recordRows.size(); i++)
			if (((String[]) recordRows.get(i))[c].trim().equals(nv[1]))
				r = i;
		if (r < 0)
			throw new IOException("no record above with " + nameValue);
		recordColumns[c].setGroupable(true);
		groups.add(nv[1]);
		DSSection g = (DSSection) create(515, b); // a group header
		g.setDataStream(stream);
		g.setRecordIndex(r + 1);
		g.groupLevel = 1;
		g.groupValue = DbValue.makeDbValue(recordColumns[c]);
		g.groupValue.setValue(nv[1]);
		g.fullGroupValue = g.groupValue;
		set(g, "BranchIdx", 0);
		set(g, "Underlay", Boolean.FALSE);
		DSField f = value(258, new int[] { 0, 0, b[2], b[3] }, nv[0], recordColumns[c].getSqlType(), null);
		set(f, "GotoDetail", Boolean.TRUE);
		set(f, "Foreground", Color.blue);
		set(f, "Underline", Boolean.TRUE);
		g.add(f);
		return g;
	}

	/**
	 * The result, written to the file, and the communicator that a live engine would hand to the
	 * viewer: it reads the result as a result file's communicator does and answers drill-downs
	 * with the detail pages of this input.
	 */
	public Communicator open(File rst) throws Exception {
		for (int i = 0; i < groups.size(); i++)
			if (!details.containsKey(groups.get(i))) // the exporters take a group's detail page for given
				throw new IOException("no detail page for the group " + groups.get(i));
		FileOutputStream out = new FileOutputStream(rst);
		out.write(write());
		out.close();
		Map detailPages = new LinkedHashMap(); // each page as the file would hold it
		for (java.util.Iterator it = details.keySet().iterator(); it.hasNext();) {
			Object value = it.next();
			RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream(4096);
			((DSPage) details.get(value)).write(new PJFDataOutput(bytes));
			detailPages.put(value, bytes.toByteArray());
		}
		return EngineCommunicator.open(rst, block, compressed, detailPages);
	}

	/**
	 * A user-defined object (type 4096) of the result class, which the viewer and the exporters
	 * draw with the render class.
	 */
	private JRObjectResult udo(int[] b, JRObjectResult result, String render) {
		JRObjectResult u = create(4096, b, result);
		set(u, "UDOName", result.getClass().getName());
		set(u, "UDOResultName", result.getClass().getName());
		set(u, "UDORenderName", render);
		return u;
	}

	/** A text turned by the degrees, in a user-defined rotator. */
	private JRObjectResult rotator(int[] b, int degrees, String text) {
		JRObjectResult r = udo(b, new JRotatorResult(), JRotatorRender.class.getName());
		set(r, "NLSReadFlag", Boolean.TRUE); // the result's text for other languages follows its properties
		set(r, "DisplayValue", text);
		set(r, "Rotate", degrees);
		set(r, "DisplayImage", null, 7); // no picture
		set(r, "HorizontalAlignment", 2);
		set(r, "VerticalAlignment", 0);
		set(r, "FontFace", "Dialog");
		set(r, "FontSize", 12 * UNITS_PER_POINT);
		set(r, "FontBold", Boolean.TRUE);
		set(r, "FontItalic", Boolean.FALSE);
		return r;
	}

	/** A user-defined hyperlink to the URL that shows the text, drawn by its render; the HTML export writes its own link. */
	private JRObjectResult hyperlink(int[] b, String url, String text) {
		JRObjectResult h = udo(b, new JHyperLinkRslt(), JHyperLinkRender.class.getName());
		set(h, "URL", url);
		set(h, "displayValue", text);
		set(h, "displayImage", null, 7); // a link of text
		set(h, "original", Boolean.FALSE);
		set(h, "EnableHyperlinkOnHTML", Boolean.TRUE);
		set(h, "target", "blank");
		set(h, "Alt", text);
		set(h, "toolTipText", url);
		String[] none = { "ExternalAccessKey", "HrefLang", "HtmlStyle" };
		for (int i = 0; i < none.length; i++)
			set(h, none[i], "");
		set(h, "foreground", Color.blue);
		set(h, "background", null);
		set(h, "fontFace", "Dialog");
		set(h, "fontSize", 10 * UNITS_PER_POINT);
		set(h, "fontBold", Boolean.FALSE);
		set(h, "fontItalic", Boolean.FALSE);
		set(h, "alignment", 0);
		set(h, "HorizontalAlignment", 0);
		set(h, "VerticalAlignment", 0);
		set(h, "wordWrap", Boolean.FALSE);
		set(h, "EnableHyperlinkOnExcel", Boolean.TRUE); // the Excel layout export links its picture
		return h;
	}

	/**
	 * A barcode of the kind (a name of BarcodeConstants.BUILTINTYPES without its space, in any case:
	 * code39, code128, ean13, ...) holding the value, centred in its box, half an inch high.
	 */
	private DSField barcode(int[] b, String kind, String text) throws IOException {
		int symbology = -1;
		for (int i = 0; i < BarcodeConstants.BUILTINTYPES.length; i++)
			if (BarcodeConstants.BUILTINTYPES[i].replace(" ", "").equalsIgnoreCase(kind))
				symbology = i;
		if (symbology < 0)
			throw new IOException("unknown barcode: " + kind);
		DSField f = value(264, b, "Barcode", Types.VARCHAR, text);
		set(f, "renderType", 2); // drawn by a RenderBarCode
		set(f, "Symbology", symbology);
		set(f, "Bar128Type", BarcodeConstants.CODE128_AUTO);
		set(f, "ScaleMode", BarcodeConstants.SCALE_MILS);
		set(f, "NarrowWidth", 10);
		set(f, "BarHeight", 500);
		set(f, "QuietZone", 100);
		set(f, "Ratio", Double.valueOf(2.5));
		set(f, "Orientation", 0);
		set(f, "Supplement", "");
		set(f, "Message", "");
		set(f, "UseDefaultMessage", Boolean.FALSE); // the value is drawn
		set(f, "CheckEnable", Boolean.FALSE);
		set(f, "HRDisplay", Boolean.TRUE);
		set(f, "HorizontalAlignment", 2);
		set(f, "VerticalAlignment", 0);
		return f;
	}

	/**
	 * The runs of a paragraph (FONT SIZE STYLE TEXT: STYLE plain, bold, italic or bolditalic), a
	 * space between two, as paragraph texts, word by word from line to line within its width, on a
	 * common baseline in each line.
	 */
	private void layOut(DSContainer p, List runs) {
		java.awt.font.FontRenderContext frc = new java.awt.font.FontRenderContext(null, false, false);
		List line = new ArrayList(); // the pieces of the line being filled: run, text, x, width
		double x = 0, y = 0;
		for (int i = 0; i < runs.size(); i++) {
			String[] r = (String[]) runs.get(i);
			java.awt.Font font = font(r);
			String[] words = ((i > 0 ? " " : "") + r[3]).split("(?<= )"); // a space between runs
			StringBuffer piece = new StringBuffer();
			double start = x;
			for (int j = 0; j < words.length; j++) {
				double w = font.getStringBounds(words[j], frc).getWidth();
				if (x + w > p.getWidth() / (double) UNITS_PER_POINT && x > 0) {
					if (piece.length() > 0)
						line.add(new Object[] { r, piece.toString(), Double.valueOf(start), Double.valueOf(x - start) });
					y = lineOut(p, line, y, frc);
					piece.setLength(0);
					x = start = 0;
					if (words[j].trim().length() == 0)
						continue;
				}
				piece.append(words[j]);
				x += w;
			}
			if (piece.length() > 0)
				line.add(new Object[] { r, piece.toString(), Double.valueOf(start), Double.valueOf(x - start) });
		}
		lineOut(p, line, y, frc);
	}

	/** The pieces of a line as paragraph texts from height y (points); returns the next line's. */
	private double lineOut(DSContainer p, List line, double y, java.awt.font.FontRenderContext frc) {
		double ascent = 0, height = 0;
		for (int i = 0; i < line.size(); i++) {
			java.awt.font.LineMetrics m = font((String[]) ((Object[]) line.get(i))[0]).getLineMetrics("Xg", frc);
			ascent = Math.max(ascent, m.getAscent());
			height = Math.max(height, m.getHeight());
		}
		for (int i = 0; i < line.size(); i++) {
			Object[] piece = (Object[]) line.get(i);
			String[] r = (String[]) piece[0];
			java.awt.Font font = font(r);
			int[] b = { points(((Double) piece[2]).doubleValue()), points(y), points(((Double) piece[3]).doubleValue()), points(height) };
			DSParagraphText t = (DSParagraphText) create(524291, b);
			t.setText((String) piece[1]);
			t.setTextPosition(0, points(ascent - font.getLineMetrics("Xg", frc).getAscent()));
			set(t, "FontFace", r[0]);
			set(t, "FontSize", points(font.getSize2D()));
			set(t, "Bold", Boolean.valueOf(font.isBold()));
			set(t, "Italic", Boolean.valueOf(font.isItalic()));
			set(t, "Underline", Boolean.FALSE);
			set(t, "SupersubScript", 0);
			p.add(t);
		}
		line.clear();
		return y + height;
	}

	/** The font of a run: its face, size in points and style. */
	private static java.awt.Font font(String[] run) {
		int style = run[2].equals("bold") ? java.awt.Font.BOLD : run[2].equals("italic") ? java.awt.Font.ITALIC
				: run[2].equals("bolditalic") ? java.awt.Font.BOLD | java.awt.Font.ITALIC : java.awt.Font.PLAIN;
		return new java.awt.Font(run[0], style, 1).deriveFont(Float.parseFloat(run[1]));
	}

	/** Points in report units. */
	private static int points(double points) {
		return (int) Math.round(points * UNITS_PER_POINT);
	}

	/**
	 * The cells of a heat map, on its coordinate paper: one a category, side by side, each as wide
	 * as its share of the values and the darker the greater its value, with the category and value
	 * written in it.
	 */
	private void heatMap(DSChartPlatform chart) {
		DSContainer p = (DSContainer) chart.getChildren().get(0);
		List names = chart.getCategories();
		List values = (List) ((List) chart.getDataCube().get(0)).get(0);
		double sum = 0, max = 0;
		for (int i = 0; i < values.size(); i++) {
			sum += ((Double) values.get(i)).doubleValue();
			max = Math.max(max, ((Double) values.get(i)).doubleValue());
		}
		int x = 0, w = p.getWidth(), h = p.getHeight();
		for (int i = 0; i < values.size(); i++) {
			double v = ((Double) values.get(i)).doubleValue();
			int cw = i == values.size() - 1 ? w - x : (int) Math.round(w * v / sum);
			DSChartHeatMapGroupRect cell = (DSChartHeatMapGroupRect) create(79, new int[] { x, 0, cw, h });
			int shade = 230 - (int) Math.round(170 * v / max);
			cell.setBackgroundForFillPattern("C" + Integer.toHexString(new Color(shade, shade, 255).getRGB()) + "0");
			cell.setIsDrawBroderList(new Vector(java.util.Arrays.asList(new Boolean[] { Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE })));
			pen(cell, "Border", Color.white);
			DSField label = field(257, new int[] { 0, 0, cw, h }, names.get(i) + " " + new java.text.DecimalFormat("#,##0.##").format(v));
			set(label, "WordWrap", Boolean.TRUE);
			cell.add(label);
			p.add(cell);
			x += cw;
		}
	}

	/**
	 * The coordinate paper of the last chart: its background, its axes X (categories), Y (values),
	 * Y2 (none) and Z (series) with their labels and the values' grid, its value labels (none),
	 * the views of 3D and pie charts and the colours of stock charts. The viewer takes clicks on it.
	 */
	private JRObjectResult paper(int[] b) {
		JRObjectResult p = create(72, b);
		set(p, "Interactive", Boolean.TRUE);
		area(p, "PaperBackground", null);
		String[] on = { "ShowAxisX", "ShowAxisY", "ShowAxisZ", "RadarIsShowColumnName" };
		for (int i = 0; i < on.length; i++)
			set(p, on[i], Boolean.TRUE);
		String[] off = { "ShowAxisY2", "ShowWall", "Contour", "VaryColorByValues", "AxisYShowPercent", "AxisY2ShowPercent",
				"AxisXScaleUseConstant", "IgnoreNullValue", "RadarIsFill" };
		for (int i = 0; i < off.length; i++)
			set(p, off[i], Boolean.FALSE);
		String[] axes = { "X", "Y", "Y2", "Z" };
		for (int i = 0; i < axes.length; i++) {
			String a = "Axis" + axes[i];
			set(p, a + "TickMarkType", 1);
			set(p, a + "MinorTickMarkType", 0);
			set(p, a + "ShowTickMarkLabels", Boolean.TRUE);
			set(p, a + "LabelEveryNTickMarks", 1);
			set(p, a + "LabelTextRotation", 0);
			set(p, a + "NumOfTickMarks", 0); // the scale is worked out from the values
			set(p, a + "MaxValue", Double.valueOf(0));
			set(p, a + "MinValue", Double.valueOf(0));
			set(p, a + "Increment", Double.valueOf(0));
			pen(p, a, Color.black);
			font(p, a + "Label", 8);
			set(p, a + "ShowGrid", Boolean.valueOf(axes[i].equals("Y")));
			pen(p, a + "Grid", Color.lightGray);
		}
		set(p, "ValueLabelType", 0);
		set(p, "ValueLabelPositionList", ""); // no value labels
		set(p, "HintTextRotation", 0);
		font(p, "Hint", 8);
		String[] angles = { "AngleX", "AngleY", "AngleZ", "PieAngleX", "PieAngleY" };
		for (int i = 0; i < angles.length; i++)
			set(p, angles[i], 0);
		set(p, "LineThickness", UNITS_PER_POINT);
		set(p, "LineNodeWidth", 4 * UNITS_PER_POINT);
		set(p, "LineNodeStyle", 0);
		set(p, "StockLineColor", new Color(JetChartPropertyValues.DEFAULTCOLORS[0])); // the stock types' lines and bars
		set(p, "StockUpBarColor", new Color(JetChartPropertyValues.DEFAULTCOLORS[2]));
		set(p, "StockDownBarColor", new Color(JetChartPropertyValues.DEFAULTCOLORS[1]));
		return p;
	}

	/** The legend of the last chart, on its right, one series a line. */
	private JRObjectResult legend(int[] b) {
		JRObjectResult l = create(70, b);
		set(l, "Placement", 2);
		set(l, "LabelTextRotation", 0);
		font(l, "Label", 8);
		area(l, "LegendBackground", null);
		set(l, "IconStyleList", ""); // the default icons
		set(l, "LabelFilterSource", 0);
		set(l, "LegendFilter", new Vector());
		return l;
	}

	/** The font of a chart part's texts, in the properties that start with prefix + "Text". */
	private static void font(JRObjectResult obj, String prefix, int points) {
		String p = prefix + "Text";
		set(obj, p + "FontName", "Dialog");
		set(obj, p + "FontStyle", 0);
		set(obj, p + "FontSize", points * UNITS_PER_POINT);
		set(obj, p + "PatternColor", Color.black);
		String[] none = { "Underline", "Strikethrough", "SpecialEffect1", "SpecialEffect2" };
		for (int i = 0; i < none.length; i++)
			set(obj, p + none[i], 0);
	}

	/** A solid line of a chart part, one point wide, in the properties that start with prefix + "Pen". */
	private static void pen(JRObjectResult obj, String prefix, Color c) {
		set(obj, prefix + "PenStyle", 0);
		set(obj, prefix + "PenColor", c);
		set(obj, prefix + "PenTransparency", 0);
		set(obj, prefix + "PenThickness", UNITS_PER_POINT);
	}

	/** The area of a chart part: its fill (none for a null colour) and no border. */
	private static void area(JRObjectResult obj, String prefix, Color fill) {
		set(obj, prefix + "FillPatternType", fill == null ? 0 : 1);
		set(obj, prefix + "FillPatternColor", fill);
		set(obj, prefix + "FillPatternTransparency", 0);
		set(obj, prefix + "BorderStyle", 0);
		pen(obj, prefix + "Border", Color.black);
	}

	/** A header or row line of the last table: its cells' texts, split by '|'. */
	private void row(boolean header, String[] cells) throws IOException {
		int n = table.getRowCnt();
		int w = grid[2] / cells.length, h = grid[3];
		if (header)
			columns = cells;
		DSTableRow row = (DSTableRow) create(header ? 16777220 : 16777217, new int[] { 0, n * h, grid[2], h });
		boolean record = table == records && !header;
		if (record) {
			if (recordColumns == null) {
				recordColumns = new DbColDesc[cells.length];
				for (int i = 0; i < cells.length; i++)
					recordColumns[i] = column(columns != null && i < columns.length ? columns[i] : "C" + (i + 1), guess(cells[i]));
			} else if (cells.length != recordColumns.length)
				throw new IOException("a record of " + recordColumns.length + " cells: " + String.join("|", cells));
			recordRows.add(cells);
			row.setRecordIndex(recordRows.size()); // records count from 1
		}
		for (int i = 0; i < cells.length; i++) {
			DSTableCell cell = (DSTableCell) create(262180, new int[] { i * w, 0, w, h });
			cell.setGridX(i);
			cell.setGridY(n);
			cell.setColSpan(1); // each cell one column wide and one row high
			cell.setRowSpan(1);
			if (record)
				cell.setRecordIdx(recordRows.size());
			String name = columns != null && i < columns.length ? columns[i] : "C" + (i + 1);
			int[] b = { 0, 0, w, h };
			cell.add(header ? field(257, b, cells[i])
					: record ? value(258, b, name, recordColumns[i].getSqlType(), null) : value(258, b, name, guess(cells[i]), cells[i]));
			row.add(cell);
		}
		table.add(row);
		table.setRowCnt(n + 1);
		table.setColCnt(Math.max(table.getColCnt(), cells.length));
		set(table, "Height", Integer.valueOf((n + 1) * h));
	}

	/**
	 * A row of the last crosstab: the first holds the corner and the column headers, each other
	 * a row header and the values.
	 */
	private void ctrow(String[] cells) {
		Vector rows = crosstab.getGridInfos();
		int r = rows.size(), w = grid[2], h = grid[3];
		Vector row = new Vector();
		for (int i = 0; i < cells.length; i++) {
			CTGridInfo g = new CTGridInfo();
			g.type = r == 0 ? (i == 0 ? 0 : 1) : i == 0 ? 2 : 3;
			g.xCoord = i;
			g.yCoord = r;
			g.bgRect = new Rectangle(i * w, r * h, w, h);
			g.setParentCrosstab(crosstab);
			DSCTField f = (DSCTField) value(263, new int[] { i * w, r * h, w, h }, g.type == 3 ? "Value" : "Header",
					g.type == 3 ? guess(cells[i]) : Types.VARCHAR, cells[i]);
			f.xCoord = i;
			f.yCoord = r;
			g.add(f);
			row.addElement(g);
		}
		rows.addElement(row);
		set(crosstab, "Width", Integer.valueOf(cells.length * w));
		set(crosstab, "Height", Integer.valueOf((r + 1) * h));
	}

	/** A database field of the type holding the value, or reading it from its record for a null text. */
	private DSField value(int type, int[] b, String column, int sqlType, String text) {
		DSDBField f = (DSDBField) field(type, b, "");
		f.getTemplate().getProperties().remove("Text"); // a crosstab field would show a Text in place of its value
		set(f, "ColumnName", column);
		set(f, "RuntimeColumnName", column);
		if (sqlType == Types.DECIMAL) {
			set(f, "Format", "#,##0.00");
			set(f, "HorizontalAlignment", Integer.valueOf(1));
		} else if (sqlType == Types.INTEGER)
			set(f, "HorizontalAlignment", Integer.valueOf(1));
		if (text != null) {
			DbValue v = DbValue.makeDbValue(column(column, sqlType));
			v.setValue(text);
			f.setValue(v);
			f.setCanBeSaveDbValue(true);
		}
		return f;
	}

	static DbColDesc column(String name, int sqlType) {
		return new DbColDesc(name, sqlType, 20, sqlType == Types.DECIMAL ? 2 : 0, 1);
	}

	static int sqlType(String name) {
		if (name.equals("integer"))
			return Types.INTEGER;
		if (name.equals("decimal"))
			return Types.DECIMAL;
		if (name.equals("date"))
			return Types.DATE;
		return Types.VARCHAR;
	}

	/** The type a table or crosstab cell's text reads as: a whole number, a decimal or a string. */
	static int guess(String text) {
		return text.matches("-?\\d+") ? Types.INTEGER : text.matches("-?\\d*\\.\\d+") ? Types.DECIMAL : Types.VARCHAR;
	}

	/** A new object of the type, with a template of its own holding its bounds. */
	private JRObjectResult create(int type, int[] b) {
		return create(type, b, DSPage.createJRObjectResult(type, Locale.getDefault(), TimeZone.getDefault()));
	}

	/** The object, of the type, with a template of its own holding its bounds. */
	private JRObjectResult create(int type, int[] b, JRObjectResult obj) {
		DSTemplate t = DSTemplate.makeTemplate(type, false);
		obj.setTemplateIndex((short) templates.size());
		obj.setTemplate(t);
		templates.addElement(t);
		set(obj, "X", Integer.valueOf(b[0]));
		set(obj, "Y", Integer.valueOf(b[1]));
		set(obj, "Width", Integer.valueOf(b[2]));
		set(obj, "Height", Integer.valueOf(b[3]));
		set(obj, "Invisible", Boolean.FALSE);
		set(obj, "Background", null);
		set(obj, "Foreground", Color.black);
		set(obj, "BorderColor", Color.black);
		set(obj, "BorderWidth", Integer.valueOf(0));
		set(obj, "Shadow", Boolean.FALSE);
		set(obj, "ShadowColor", Color.gray);
		set(obj, "ExportToPDF", Boolean.TRUE);
		String[] pads = { "TopPadding", "BottomPadding", "LeftPadding", "RightPadding" };
		for (int i = 0; i < pads.length; i++)
			set(obj, pads[i], Integer.valueOf(0));
		set(obj, "RecordLocation", Integer.valueOf(0));
		String[] lines = { "TopLine", "BottomLine", "LeftLine", "RightLine" };
		for (int i = 0; i < lines.length; i++)
			set(obj, lines[i], Integer.valueOf(0));
		return obj;
	}

	private DSField field(int type, int[] b, String text) {
		DSField f = (DSField) create(type, b);
		set(f, "Text", text);
		set(f, "DispTextInfo", "");
		set(f, "Format", "");
		set(f, "FontFace", "Dialog");
		set(f, "FontSize", Integer.valueOf(10 * UNITS_PER_POINT));
		set(f, "Bold", Boolean.FALSE);
		set(f, "Italic", Boolean.FALSE);
		set(f, "Underline", Boolean.FALSE);
		set(f, "StrikeOut", Boolean.FALSE);
		set(f, "HorizontalAlignment", Integer.valueOf(0));
		set(f, "VerticalAlignment", Integer.valueOf(1));
		set(f, "WordWrap", Boolean.FALSE);
		set(f, "AutoFit", Boolean.FALSE);
		set(f, "renderType", Integer.valueOf(0));
		return f;
	}

	/** A line from (x, y) to (x + width, y + height), or a box or oval with those bounds. */
	private DSShape shape(String kind, int[] b, String colour) {
		int type = kind.equals("line") ? 22 : kind.equals("box") ? 23 : 19;
		DSShape s = (DSShape) create(type, b);
		Color c = colour.length() > 0 ? Color.decode(colour) : Color.black;
		set(s, "LineColor", c);
		set(s, "LineWidth", Integer.valueOf(UNITS_PER_POINT));
		set(s, "LineStyle", Integer.valueOf(1));
		set(s, "BorderColor", c);
		set(s, "BorderWidth", Integer.valueOf(UNITS_PER_POINT));
		set(s, "BorderStyle", Integer.valueOf(1));
		set(s, "TopAttachPosX", Integer.valueOf(b[0]));
		set(s, "TopAttachPosY", Integer.valueOf(b[1]));
		set(s, "BottomAttachPosX", Integer.valueOf(b[0] + b[2]));
		set(s, "BottomAttachPosY", Integer.valueOf(b[1] + b[3]));
		s.setTopAttachIndex(0); // both ends are placed from the page's section
		s.setBottomAttachIndex(0);
		return s;
	}

	private JRObjectResult picture(int[] b, String file) throws IOException {
		JRObjectResult p = create(128, b);
		File f = new File(file);
		if (!f.isAbsolute())
			f = new File(base, file);
		FileInputStream in = new FileInputStream(f);
		byte[] data = in.readAllBytes();
		in.close();
		set(p, "PictureName", data);
		set(p, "ScalingMode", Integer.valueOf(0));
		set(p, "MaxScalingRatio", Integer.valueOf(1));
		return p;
	}

	/** Sets an Integer property. */
	static void set(JRObjectResult obj, String name, int value) {
		set(obj, name, Integer.valueOf(value));
	}

	/**
	 * Sets a property of the object's template; the value's class gives the property's type, and an
	 * Integer's name whether it is an enumeration (3), a length in report units (4) or a number (5).
	 */
	static void set(JRObjectResult obj, String name, Object value) {
		set(obj, name, value, value instanceof Boolean ? 1 : value instanceof Color || value == null ? 2
				: value instanceof Integer ? intType(name) : value instanceof Double ? 11 : value instanceof byte[] ? 7
						: value instanceof Vector ? 9 : 6);
	}

	/** Sets a property of the type, as a null image (7) is set. */
	static void set(JRObjectResult obj, String name, Object value, int type) {
		PropertyValue p = new PropertyValue(type);
		p.setObject(value);
		((DSTemplate) obj.getTemplate()).addProperty(name, p);
	}

	static final List ENUMERATIONS = java.util.Arrays.asList(new String[] { "HorizontalAlignment", "VerticalAlignment",
			"ScalingMode", "RecordLocation", "LineStyle", "BorderStyle", "Symbology", "Bar128Type", "ScaleMode" });

	static int intType(String name) {
		if (ENUMERATIONS.contains(name))
			return 3;
		return name.matches("X|Y|Width|Height|.*(FontSize|BorderWidth|LineWidth|NodeWidth|Thickness|Padding|AttachPos[XY]|-width)") ? 4 : 5;
	}

	/** The whole result file, with this report alone, as report "main" of period "Main". */
	public byte[] write() throws Exception {
		return write(new String[] { "main" }, new String[] { "Main" }, new ResultEngine[] { this });
	}

	/**
	 * A report set: each engine's report under its name and period, one block each; the periods of
	 * one name are tabs of one report.
	 */
	public static byte[] write(String[] names, String[] periods, ResultEngine[] reports) throws Exception {
		RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream(1 << 16);
		PJFDataOutput out = new PJFDataOutput(bytes);
		out.write(PJFAux.PJF_TAG);
		out.writeInt(PJFAux.VERSION);
		out.writeLong(0);
		out.writeInt(0);
		boolean compressed = false; // the whole file, if any report asks for it
		for (int i = 0; i < reports.length; i++)
			compressed |= reports[i].compressed;
		out.writeBoolean(compressed);
		java.util.Map tabs = new java.util.LinkedHashMap(); // the report map: each name's periods
		for (int i = 0; i < names.length; i++) {
			if (!tabs.containsKey(names[i]))
				tabs.put(names[i], new ArrayList());
			((List) tabs.get(names[i])).add(periods[i]);
		}
		out.writeInt(tabs.size());
		for (java.util.Iterator it = tabs.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			List p = (List) tabs.get(name);
			out.writeInt(p.size());
			out.writeUTF(name);
			for (int i = 0; i < p.size(); i++) {
				out.writeInt(1);
				out.writeUTF((String) p.get(i));
			}
		}
		out.writeInt(0); // no attachments
		long offsetsAt = out.getPosition();
		out.writeLong(0);
		long[] blocks = new long[reports.length];
		for (int i = 0; i < reports.length; i++)
			blocks[i] = reports[i].writeBlock(out, names[i], compressed);
		patch(out, offsetsAt, out.getPosition());
		out.writeInt(reports.length); // the blocks, keyed as RSTLoadControler looks them up
		for (int i = 0; i < reports.length; i++) {
			out.writeUTF(names[i].length() + names[i] + periods[i].length() + periods[i]);
			out.writeLong(blocks[i]);
		}
		RandomByteArrayOutputStream nb = new RandomByteArrayOutputStream(64);
		JFieldValueNLSManager.writeFieldValueNLSManager(new JFieldValueNLSManager[0], nb);
		out.writeInt(nb.size());
		out.write(nb.toByteArray());
		out.writeInt(0); // manager indices
		out.writeInt(0); // NLS maps
		out.flush();
		return bytes.toByteArray();
	}

	/** This report's block; returns where it starts. */
	private long writeBlock(PJFDataOutput out, String name, boolean compressed) throws Exception {
		for (int i = 0; i < heatMaps.size(); i++)
			heatMap((DSChartPlatform) heatMaps.get(i));
		heatMaps.clear();
		for (int i = 0; i < paragraphs.size(); i++)
			layOut((DSContainer) ((Object[]) paragraphs.get(i))[0], (List) ((Object[]) paragraphs.get(i))[1]);
		paragraphs.clear();
		decl.pageCount = pages.size();
		block = out.getPosition();
		out.writeLong(0);
		writeBlockHeader(out, name);
		out.writeShort(0); // parallel info: no branches, no subreport names
		out.writeShort(0);
		out.writeInt(0); // address table: no subreports
		long entries = out.getPosition();
		for (int i = 0; i < 6; i++)
			out.writeLong(-1); // decl, pageset, dataDecl, dataset, tmpl, fonts
		out.writeInt(0); // no linked reports
		out.writeInt(targets.size());
		long tail = out.getPosition();
		for (int i = 0; i < 8; i++)
			out.writeLong(-1); // targets, export info, images, four NLS tables
		long declAt = out.getPosition();
		int[] d = { decl.width, decl.height, 0, decl.leftmargin, decl.rightmargin, decl.topmargin, decl.bottommargin,
				decl.pageCount };
		for (int i = 0; i < d.length; i++)
			out.writeInt(d[i]);
		long tmpl = out.getPosition();
		out.writeInt(-1); // the templates are this report's own
		writeTemplates(out, templates);
		long dataDecl = out.getPosition();
		out.writeBoolean(false); // a record declaration with no columns
		out.writeShort(0);
		out.writeInt(0);
		out.writeShort(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(-1); // own groups: no branches, no levels
		out.writeInt(0);
		out.writeInt(0);
		long pageset = out.getPosition();
		for (int i = 0; i < pages.size(); i++)
			out.writeLong(0);
		long[] offsets = stream.saveTo(out, compressed); // compressed, each page gzipped on its own
		long dataset = out.getPosition();
		out.writeBoolean(false);
		out.writeShort(0);
		long groupAt = out.getPosition();
		out.writeLong(0);
		long dataAt = out.getPosition();
		out.writeLong(0);
		out.writeShort(0);
		patch(out, groupAt, out.getPosition());
		out.writeInt(-1); // own groups: none
		out.writeInt(0);
		patch(out, dataAt, out.getPosition());
		writeRecords(out, compressed);
		long targetsAt = out.getPosition();
		for (int i = 0; i < targets.size(); i++)
			out.writeUTF((String) targets.get(i));
		long images = out.getPosition();
		new ImageTable().storeTo(out);
		long nls = out.getPosition();
		for (int i = 0; i < 5; i++)
			out.writeBoolean(false);
		for (int i = 0; i < offsets.length; i++)
			patch(out, pageset + 8 * i, offsets[i]);
		long[] e = { declAt, pageset, dataDecl, dataset, tmpl, -1 };
		for (int i = 0; i < e.length; i++)
			patch(out, entries + 8 * i, e[i]);
		long[] t = { targetsAt, -1, images, nls, nls + 1, nls + 2, nls + 3, nls + 4 };
		for (int i = 0; i < t.length; i++)
			patch(out, tail + 8 * i, t[i]);
		return block;
	}

	/**
	 * The report's buffer of records, as RSTReadTool.readDbBuffer and RSTRecord read it: its
	 * columns, then an offset a record (from the end of the columns), then each record's length and
	 * its bytes, put by RecordDataTool; compressed, those lengths and bytes gzipped in one chunk.
	 */
	private void writeRecords(PJFDataOutput out, boolean compressed) throws IOException {
		DbColDesc[] c = recordColumns == null ? new DbColDesc[0] : recordColumns;
		out.writeShort(c.length);
		out.writeInt(recordRows.size());
		out.writeBoolean(recordRows.isEmpty()); // no records
		for (int i = 0; i < c.length; i++) {
			out.writeInt(c[i].getSqlType());
			out.writeUTF(c[i].getColName());
			out.writeInt(c[i].getPrecision()); // read back as DbColDesc(name, type, precision, scale, nullable, ...)
			out.writeShort(c[i].getScale());
			out.writeShort(1); // nullable
			out.writeShort(0);
			out.writeInt(c[i].getFlag()); // a groupable column among them
			out.writeUTF(""); // encoding
			out.writeBoolean(false); // not of high precision
			out.writeBoolean(false); // not a constant
		}
		RecordDataTool data = new RecordDataTool(new RecordModelInfo(c));
		byte[][] r = new byte[recordRows.size()][];
		for (int i = 0; i < r.length; i++)
			r[i] = record(data, (String[]) recordRows.get(i));
		RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream(256);
		PJFDataOutput records = new PJFDataOutput(bytes);
		long[] at = new long[r.length];
		for (int i = 0; i < r.length; i++) {
			at[i] = 12L * r.length + (compressed ? 0 : records.size());
			records.writeInt(r[i].length);
			records.write(r[i]);
		}
		for (int i = 0; i < r.length; i++) {
			out.writeLong(at[i]);
			out.writeInt(compressed ? i : 0); // the record's place in its chunk: compressed, all are in one
		}
		byte[] b = bytes.toByteArray();
		if (compressed && r.length > 0) { // the chunk: its length, then its records gzipped
			b = ZipToolkit.GZip(b);
			out.writeInt(b.length);
		}
		out.write(b);
	}

	/** A record's bytes: its cells' values, in the types of the record's columns. */
	private byte[] record(RecordDataTool data, String[] cells) throws IOException {
		data.reset();
		for (int i = 0; i < cells.length; i++) {
			String t = cells[i].trim();
			try {
				if (recordColumns[i].getSqlType() == Types.INTEGER)
					data.putInt(Integer.parseInt(t));
				else if (recordColumns[i].getSqlType() == Types.DECIMAL)
					data.putBigDecimal(new java.math.BigDecimal(t));
				else
					data.putString(cells[i]);
			} catch (NumberFormatException e) {
				throw new IOException("not a number in a column of numbers: " + cells[i]);
			}
		}
		return java.util.Arrays.copyOf(data.getRecordData(), data.getRecordSize());
	}

	private static void patch(PJFDataOutput out, long at, long value) throws IOException {
		long end = out.getPosition();
		out.seek(at);
		out.writeLong(value);
		out.seek(end);
	}

	/** The block's header, with the report's table of contents: its name over its entries, if any. */
	private void writeBlockHeader(PJFDataOutput out, String name) throws IOException {
		out.write(PJFAux.PJF_TAG);
		out.writeInt(0);
		out.writeLong(System.currentTimeMillis());
		out.writeInt(1);
		out.writeLong(System.currentTimeMillis());
		out.writeLong(System.currentTimeMillis());
		out.writeBoolean(true);
		out.writeByte(1); // transparent
		out.writeInt(0);
		out.write(new byte[RSTBlockHeader.SIZES_LENGTH]);
		byte[] attrs = new byte[RSTBlockHeader.ATTRS_LENGTH];
		attrs[0] = 1; // the ie flag: a result of an evaluation copy
		out.write(attrs);
		out.write(new byte[RSTBlockHeader.EXTRA_LENGTH]);
		out.write(new byte[RSTBlockHeader.RESERVED_LENGTH]);
		out.writeInt(0);
		out.writeUTF("root");
		DSTOC toc = new DSTOC();
		if (contents.getNodeCount() > 0) {
			contents.setNodeDisplayValue(name);
			contents.setName(name);
			contents.setPage(1);
			contents.setXY(decl.leftmargin, decl.topmargin);
			contents.setObjType(262177); // the report body
			toc.setTOCNode(contents);
		}
		toc.writeProperties(out);
		toc.setTemplate(DSTemplate.makeTemplate(42, false)); // the table of contents' one template
		set(toc, "Background", Color.white);
		set(toc, "Foreground", Color.black);
		set(toc, "FontFace", "Dialog");
		set(toc, "FontSize", Integer.valueOf(10 * UNITS_PER_POINT));
		String[] off = { "Bold", "Italic", "Underline", "StrikeOut" };
		for (int i = 0; i < off.length; i++)
			set(toc, off[i], Boolean.FALSE);
		writeTemplates(out, new Vector(java.util.Collections.singletonList(toc.getTemplate())));
		out.writeInt(0);
		out.writeBoolean(false);
		out.writeUTF("");
		out.writeUTF("");
		out.writeBoolean(false);
		out.writeInt(-1);
		out.writeInt(-1);
		for (int i = 0; i < 4; i++)
			out.writeInt(0); // name and template tables, short and string maps
		out.writeBoolean(false);
		out.writeBoolean(false);
	}

	/** The templates, with their property names in one table, as RSTReadTool.readTemplate reads them. */
	private static void writeTemplates(PJFDataOutput out, Vector templates) throws IOException {
		Vector names = new Vector();
		for (int i = 0; i < templates.size(); i++)
			for (Enumeration k = ((DSTemplate) templates.get(i)).getProperties().keys(); k.hasMoreElements();) {
				Object name = k.nextElement();
				if (!names.contains(name))
					names.addElement(name);
			}
		out.writeInt(templates.size());
		out.writeShort(names.size());
		for (int i = 0; i < names.size(); i++)
			out.writeUTF((String) names.get(i));
		for (int i = 0; i < templates.size(); i++) {
			DSTemplate t = (DSTemplate) templates.get(i);
			out.writeInt(t.getObjectType());
			out.writeInt(0);
			if ((t.getObjectType() & 0x100) != 0 || t.getObjectType() == 129)
				out.writeBoolean(false);
			out.writeShort(t.getProperties().size());
			for (Enumeration k = t.getProperties().keys(); k.hasMoreElements();) {
				String name = (String) k.nextElement();
				PropertyValue p = (PropertyValue) t.getPropertyByName(name);
				Object v = p.getObject();
				out.writeShort(p.getPropType());
				out.writeShort(names.indexOf(name));
				out.writeBoolean(false); // not bound to a column
				out.writeBoolean(v == null); // a null value is left unset
				if (v == null)
					continue;
				switch (p.getPropType()) {
				case 1:
					out.writeBoolean(((Boolean) v).booleanValue());
					break;
				case 2:
					out.writeInt(((Color) v).getRGB());
					break;
				case 3:
				case 4:
				case 5:
					out.writeInt(((Integer) v).intValue());
					break;
				case 7:
					out.writeInt(0); // no path
					out.writeInt(((byte[]) v).length);
					out.write((byte[]) v);
					break;
				case 9:
					out.writeInt(((Vector) v).size());
					for (int j = 0; j < ((Vector) v).size(); j++)
						out.writeUTF((String) ((Vector) v).get(j));
					break;
				case 11:
					out.writeDouble(((Double) v).doubleValue());
					break;
				default:
					out.writeUTF((String) v);
				}
			}
		}
	}

	/** A communicator that knows the pages' count and answers the rest as an empty result does. */
	private Communicator communicator() {
		final ExportTimeInfo info = new ExportTimeInfoImpl();
		return (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
				new Class[] { Communicator.class }, (proxy, m, args) -> {
					String name = m.getName();
					if (name.equals("getPageNum"))
						return Integer.valueOf(pages.size());
					if (name.equals("getResolution"))
						return Integer.valueOf(Unit.getResolution());
					if (name.equals("getExportTimeInfo"))
						return info;
					if (name.equals("getDataStream"))
						return stream;
					if (name.equals("getLocale"))
						return Locale.getDefault();
					if (name.equals("getTimeZone"))
						return TimeZone.getDefault();
					Class r = m.getReturnType();
					return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(-1) : null;
				});
	}

	/** The pages, all kept in memory. */
	static class Pages extends DataStream {
		Pages(Communicator c) {
			super(c, MAX_PAGES);
		}

		void put(DSPage p) throws IOException {
			cachePage(p);
		}
	}
}
