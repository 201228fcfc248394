/*
 * Builds the workbook-wide BIFF record sequence of an XLS file and writes it out. The constructor
 * fills the ordered records list with default records and with font, format and Xf tables. Callers
 * then register fonts, Xfs, formats, strings and images through index lookups that reuse equal
 * entries and append new records. Sheet names are mapped to SheetN names that are used when
 * rewriting formulas. Before writing, updateSheets aligns the bound sheets with the worksheets,
 * updateOffsets turns the summed record lengths into sheet offsets, clearTables may add extern
 * sheet records and drops the lookup caches, and writeRecords emits every record in list order.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.export.excel.api.DocumentException;
import jet.export.util.Cache;
import jet.export.util.ImageEncoder;

import util.RandomAccessStream;

/**
 * This class represents the global worksheet records in a Excel document.
 */

public final class GlobalWorksheet {

	/**
	 * Shared string table. It is the opcode-252 record that writeRecords streams directly and that
	 * computeLength gives its base offset.
	 */
	Sst sst = null;

	/** the list of BoundSheet objects */
	private BoundSheetList boundSheets = new BoundSheetList();

	/** total image count */
	private int imageCount = 0;

	/** the table records we defined, contains all the records */
	ArrayList records = new ArrayList(30);

	/**
	 * These records are kept as fields so the setters and getters below can change them after they
	 * are placed in records.
	 */
	Prot4REV revisionProtection;

	InterfaceHDR interfaceHdr;

	Mms mmsRecord;

	WriteAccess writeAccess;

	CodePage codePage;

	Dsf dsf;

	TabId tabId;

	FngroupCount fnGroupCount;

	WindowProtect windowProtect;

	Protect protect;

	PassWord password;

	Prot4REVPass revisionPassword;

	Window1 window1;

	Backup backup;

	HideOBJ hideObj;

	Date1904 date1904;

	Precision precision;

	RefreshAll refreshAll;

	BookBool bookBool;

	UseSelfs useSelfs;

	Country country;

	Extsst extsst;

	private ColorTable colorTable;

	MessageKey messageKey;

	/**
	 * Maps the decimal text of a blob's hash bytes to its 1-based image index, so identical image
	 * bytes are stored only once.
	 */
	Hashtable blobIndexes = new Hashtable();

	/**
	 * Xf table. The constructor fills positions 0 to 20, and getXfIndex appends new Xfs from 21
	 * on.
	 */
	private XfList xfList = new XfList(50);

	/**
	 * Font table. The four default entries hold lookup indexes 1 to 4.
	 */
	private BFontList fontList = new BFontList();

	private FormatList formatList = new FormatList();

	/**
	 * Gets a color's RGB value as an integer.
	 * 
	 * @param c
	 *            The color we want to get RGB value.
	 * @return The color's RGB value.
	 */

	public int getColorRGB(Color c) {
		// Masking with 0xffffff drops the alpha byte, so an opaque red 0xFFFF0000 yields 0xFF0000.
		return (c.getRGB() & 0xffffff);
	}

	/**
	 * Finds the index of a record with the given opcode, 0 when none matches.
	 */

	private int indexOf(int type, boolean reverse) {
		// With reverse false the scan starts at the last record and moves backward, so it finds
		// the last match; with true it scans forward and finds the first. Because 0 also means no
		// match, a caller that inserts at the result puts the new record at the front when the
		// opcode is absent.
		int start = 0;
		int end = 0;
		int step = 0;
		if (reverse) {
			start = 0;
			end = records.size();
			step = 1;
		} else {
			start = records.size() - 1;
			end = -1;
			step = -1;
		}
		// Comparing with != rather than < lets the same loop run in either direction.
		for (int i = start; i != end; i += step) {
			Biff biff = (Biff) records.get(i);
			if (biff.opcode() == type) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Gets the ColorTable object.
	 * 
	 * @return ColorTable The ColorTable object.
	 * @see jet.export.excel.imp.xls.ColorTable
	 */

	public ColorTable getColorTable() {
		return colorTable;
	}

	/**
	 * Class constructor
	 * 
	 * @param cache
	 *            the cache used by the SST object
	 */

	public GlobalWorksheet(Cache cache) throws IOException {
		// Records are added in the order they are written. writeRecords and computeLength walk
		// this list front to back, so Bof stays first, Eof last, and Sst must come before Extsst.
		super();
		/* to save the colors. will refer by Palette */
		colorTable = new ColorTableImp();

		/* calculate the ohter records */
		records.add(new Bof((short) 5, (short) 4307, 65));
		interfaceHdr = new InterfaceHDR((short) 1200);
		records.add(interfaceHdr);
		mmsRecord = new Mms();
		records.add(mmsRecord);
		records.add(new InterfaceEND());
		// The writing user starts as the JVM's user.name system property; setUsername replaces it.
		writeAccess = new WriteAccess(System.getProperty("user.name"));
		records.add(writeAccess);
		codePage = new CodePage((short) 1200);
		records.add(codePage);
		dsf = new Dsf();
		records.add(dsf);
		tabId = new TabId();
		// Starts with one tab id for the single default sheet. updateTabIndex rebuilds the array
		// from the bound sheet count.
		short[] sindex = { 0 };
		tabId.setTabIndex(sindex);
		records.add(tabId);
		fnGroupCount = new FngroupCount((short) 14);
		records.add(fnGroupCount);
		windowProtect = new WindowProtect();
		records.add(windowProtect);
		protect = new Protect();
		records.add(protect);
		password = new PassWord();
		records.add(password);
		revisionProtection = new Prot4REV();
		records.add(revisionProtection);
		revisionPassword = new Prot4REVPass();
		records.add(revisionPassword);
		window1 = new Window1((short) 360, (short) 270, (short) 14940,
				(short) 9150, (short) 56, (short) 0, (short) 0, (short) 1, (short) 600);
		records.add(window1);
		backup = new Backup();
		records.add(backup);
		hideObj = new HideOBJ();
		records.add(hideObj);
		date1904 = new Date1904();
		records.add(date1904);
		precision = new Precision();
		// Full precision is on by default; setFullPrecision can clear it.
		precision.fullPrecision = 1;
		records.add(precision);
		refreshAll = new RefreshAll();
		records.add(refreshAll);
		bookBool = new BookBool();
		records.add(bookBool);
		/* table record : Font */
		records.add(fontList);
		// The same BFont is added four times and registered as indexes 1 to 4. A lookup for an
		// equal font returns 1, the first entry registered, and the first new font gets index 5.
		BFont bfont = new BFont(colorTable);
		fontList.add(bfont);
		fontList.add(bfont);
		fontList.add(bfont);
		fontList.add(bfont);
		/* table record : Format */
		records.add(formatList);
		// These Format records go straight into the list and are not entered in formatIndexes.
		// getFormatIndex returns their numbers only when DataFormat reports them.
		formatList
				.add(new Format((short) 5, "\"$\"#,##0_);\\(\"$\"#,##0\\)"));
		formatList.add(new Format((short) 6,
				"\"$\"#,##0_);[Red]\\(\"$\"#,##0\\)"));
		formatList.add(new Format((short) 7,
				"\"$\"#,##0.00_);\\(\"$\"#,##0.00\\)"));
		formatList.add(new Format((short) 8,
				"\"$\"#,##0.00_);[Red]\\(\"$\"#,##0.00\\)"));
		formatList
				.add(new Format((short) 42,
						"_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)"));
		formatList
				.add(new Format((short) 41,
						"_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)"));
		formatList
				.add(new Format((short) 44,
						"_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)"));
		formatList
				.add(new Format((short) 43,
						"_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)"));
		/* table record : Xf */
		records.add(xfList);
		/* 0 - general style */
		Xf xf = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) 0, (short) 0, (short) 0, 0, (short) 8384);
		// Each xfList.add registers the Xf under its list position, so these entries take indexes
		// 0 to 20 in order. Among identical Xfs, such as xf1 and xf2, a lookup returns the one
		// added first.
		xfList.add(xf);
		Xf xf1 = new Xf((short) 1, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf1);
		Xf xf2 = new Xf((short) 1, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf2);
		Xf xf3 = new Xf((short) 2, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf3);
		Xf xf4 = new Xf((short) 2, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf4);
		Xf xf5 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf5);
		Xf xf6 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf6);
		Xf xf7 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf7);
		Xf xf8 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf8);
		Xf xf9 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf9);
		Xf xf10 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf10);
		Xf xf11 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf11);
		Xf xf12 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf12);
		Xf xf13 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf13);
		Xf xf14 = new Xf((short) 0, (short) 0, (short) -11, (short) 32,
				(short) -3072, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf14);
		/* 15 - general xf */
		Xf xf15 = new Xf(this);
		xfList.add(xf15);
		Xf xf16 = new Xf((short) 1, (short) 43, (short) -11, (short) 32,
				(short) -2048, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf16);
		Xf xf17 = new Xf((short) 1, (short) 41, (short) -11, (short) 32,
				(short) -2048, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf17);
		Xf xf18 = new Xf((short) 1, (short) 44, (short) -11, (short) 32,
				(short) -2048, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf18);
		Xf xf19 = new Xf((short) 1, (short) 42, (short) -11, (short) 32,
				(short) -2048, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf19);
		Xf xf20 = new Xf((short) 1, (short) 9, (short) -11, (short) 32,
				(short) -2048, (short) 0, (short) 0, 0, (short) 8384);
		xfList.add(xf20);
		/* table record : Styles */
		Style style = new Style((short) -32752, (byte) 3, (byte) -1);
		records.add(style);
		Style style1 = new Style((short) -32751, (byte) 6, (byte) -1);
		records.add(style1);
		Style style2 = new Style((short) -32750, (byte) 4, (byte) -1);
		records.add(style2);
		Style style3 = new Style((short) -32749, (byte) 7, (byte) -1);
		records.add(style3);
		Style style4 = new Style((short) -32768, (byte) 0, (byte) -1);
		records.add(style4);
		Style style5 = new Style((short) -32748, (byte) 5, (byte) -1);
		records.add(style5);
		useSelfs = new UseSelfs();
		records.add(useSelfs);
		/* worksheets: one worksheet */
		BoundSheet boundSheet = new BoundSheet();
		boundSheet.offset = 0;
		boundSheet.setSheetname("new sheet");
		boundSheets.add(boundSheet);
		// The whole list sits at one place in records, so every bound sheet is written and
		// measured at this position.
		records.add(boundSheets);

		country = new Country();
		records.add(country);

		this.sst = new Sst(cache);
		records.add(sst);
		// Extsst gets its bucket size and block infos from the Sst only during computeLength.
		extsst = new Extsst((short) 8);
		records.add(extsst);
		/* EOF Record (0x000a) */
		Eof eof = new Eof();
		records.add(eof);
	}

	/**
	 * abstract list container, used to arrange biff records.
	 */

	class ListBase extends Biff {
		/**
		 * Opcode reported by opcode(). XfList, BFontList and FormatList set it; BoundSheetList
		 * leaves it at 0.
		 */
		protected int type;

		/**
		 * Backing array. Only the first size slots hold records.
		 */
		protected transient Biff elementData[];

		protected int size;

		ListBase(int initCapacity) {
			super();
			this.elementData = new Biff[initCapacity];
		}

		public void clearTable() {
		}

		/**
		 * Appends the specified element to the end of this Vector.
		 */

		void add(Biff obj) {
			// Capacity is ensured even for a null argument, but null is never stored, so size
			// counts only real records.
			ensureCapacity(size + 1);
			if (obj != null) {
				elementData[size++] = obj;
			}
		}

		int size() {
			return size;
		}

		/**
		 * Get the record type.
		 */

		@Override
		public int opcode() {
			return type;
		}

		/**
		 * Get the attribute length.
		 * 
		 * @return int The length.
		 */

		@Override
		public int getLength() {
			// The length is the sum of the children's lengths with nothing added for the list
			// itself, so an empty list measures 0.
			int length = 0;
			for (int index = 0; index < size; index++) {
				Biff biff = elementData[index];
				length += biff.getLength();
			}
			return length;
		}

		/**
		 * Output all the contained records to the specified stream.
		 * 
		 * @exception IOException
		 *                when operate file error.
		 */

		@Override
		public int output(RandomAccessStream raf) throws IOException {
			// Children are written in insertion order into the same stream, and the returned count
			// is the sum of the counts each child reports.
			int length = 0;
			for (int index = 0; index < size; index++) {
				Biff biff = elementData[index];
				length += biff.output(raf);
			}
			return length;
		}

		/**
		 * Removes all of the elements from this Vector.
		 */

		void clear() {
			// Nulls the used slots so the records can be collected; the array keeps its capacity.
			for (int i = 0; i < size; i++) {
				elementData[i] = null;
			}
			size = 0;
		}

		/**
		 * Increases the capacity of this vector, if necessary, to ensure that
		 * it can hold at least the number of components specified by the
		 * minimum capacity argument.
		 * 
		 * <p>
		 * If the current capacity of this vector is less than
		 * <tt>minCapacity</tt>, then its capacity is increased by replacing
		 * its internal data array, kept in the field <tt>elementData</tt>,
		 * with a larger one.
		 * 
		 */

		private void ensureCapacity(int minCapacity) {
			int oldCapacity = elementData.length;
			if (minCapacity > oldCapacity) {
				Biff oldData[] = elementData;
				// Grows by half plus one: a full array of 50 becomes 76 when the 51st record
				// arrives.
				int newCapacity = (oldCapacity * 3) / 2 + 1;
				if (newCapacity < minCapacity)
					newCapacity = minCapacity;
				elementData = new Biff[newCapacity];
				// Only the first size slots are copied into the new array.
				System.arraycopy(oldData, 0, elementData, 0, size);
			}
		}
	}

	/**
	 * used to store BoundSheet records.
	 */

	class BoundSheetList extends ListBase {
		/**
		 * Class constructor
		 */

		BoundSheetList() {
			super(160);
		}

		/**
		 * used to remove sheet
		 */

		public void remove(int index) {
			// Shifts the later sheets down one slot. Removing index 1 of 4 moves sheets 2 and 3 to
			// slots 1 and 2; index must be below size.
			this.elementData[index] = null;
			int numMoved = size() - index - 1;

			System.arraycopy(this.elementData, index + 1, this.elementData,
					index, numMoved);
			this.size--;
		}

		public BoundSheet get(int index) {
			// Casts without a range check, so index must be below size.
			return (BoundSheet) this.elementData[index];
		}
	}

	/**
	 * sequential list, used to store Xf records.
	 */

	private class XfList extends ListBase {
		public static final int XFLIST = 0xe0;

		/**
		 * Lookup from Xf content to list position. clearTable sets it to null, after which
		 * indexFor and add can no longer be used.
		 */
		private XfIndexTable xfIndexTable = new XfIndexTable();

		/**
		 * Class constructor
		 */

		XfList(int cap) {
			super(cap);
			this.type = XFLIST;
		}

		public Xf getXf(short idx) {
			// Reads the array directly, so idx must be a position below size.
			return (Xf) this.elementData[idx];
		}

		@Override
		public void clearTable() {
			super.clearTable();
			xfIndexTable.clear();
			xfIndexTable = null;
		}

		/**
		 * A null Xf maps to 0. An Xf equal by isSameAs to a registered one returns that one's
		 * position. Otherwise the Xf is appended and its new position returned, so the first new
		 * Xf after the 21 defaults gets 21.
		 */
		int indexFor(Xf xf) {
			if (xf == null) {
				return 0;
			}

			int idx = xfIndexTable.getIndex(xf);
			if (idx != -1) {
				return idx;
			}

			add(xf);
			return size() - 1;
		}

		void add(Xf xf) {
			// Registering before super.add makes the stored index equal to size() before the
			// append, which is the new element's position.
			xfIndexTable.add(xf, size());
			super.add(xf);
		}
	}

	/**
	 * Three-step lookup: bucket by fontIndex modulo 10, then by formatIndex modulo 30, then a
	 * linear isSameAs scan. Only Xfs whose indexes fall in the same buckets are compared;
	 * fontIndex 3 and 13 share bucket 3.
	 */
	class XfIndexTable {
		XfFontIndxStore buckets[] = new XfFontIndxStore[10];

		public void clear() {
			for (int i = 0; i < buckets.length; i++) {
				if (buckets[i] != null) {
					buckets[i].clear();
					buckets[i] = null;
				}
			}
			// After clear the table cannot be used, because buckets is null.
			buckets = null;
		}

		public void add(Xf xf, int idx) {
			int bucket = xf.fontIndex % buckets.length;
			XfFontIndxStore store = buckets[bucket];
			if (store == null) {
				store = new XfFontIndxStore();
				buckets[bucket] = store;
			}
			store.add(xf, idx);
		}

		public int getIndex(Xf xf) {
			int bucket = xf.fontIndex % buckets.length;
			XfFontIndxStore store = buckets[bucket];
			if (store != null) {
				return store.getIndex(xf);
			}
			return -1;
		}

		class XfFontIndxStore {
			XfFormatIndxStore buckets[] = new XfFormatIndxStore[30];

			public void add(Xf xf, int idx) {
				int bucket = xf.formatIndex % buckets.length;
				XfFormatIndxStore store = buckets[bucket];
				if (store == null) {
					store = new XfFormatIndxStore();
					buckets[bucket] = store;
				}
				store.add(xf, idx);
			}

			public void clear() {
				for (int i = 0; i < buckets.length; i++) {
					if (buckets[i] != null) {
						buckets[i].clear();
						buckets[i] = null;
					}
				}
				buckets = null;
			}

			public int getIndex(Xf xf) {
				int bucket = xf.formatIndex % buckets.length;
				XfFormatIndxStore store = buckets[bucket];
				if (store != null) {
					return store.getIndex(xf);
				}
				return -1;
			}
		}

		class XfFormatIndxStore {
			private ArrayList entries = new ArrayList();

			public void add(Xf xf, int idx) {
				entries.add(new XFCont(xf, idx));
			}

			/**
			 * Returns the index of the first stored Xf that isSameAs the argument, in insertion
			 * order, or -1.
			 */
			public int getIndex(Xf xf) {
				for (int i = 0; i < entries.size(); i++) {
					XFCont cont = (XFCont) entries.get(i);
					if (cont.xf.isSameAs(xf)) {
						return cont.index;
					}
				}
				return -1;
			}

			public void clear() {
				entries.clear();
				entries = null;
			}
		}

		/**
		 * Pairs an Xf with its position in xfList.
		 */
		class XFCont {
			Xf xf;

			int index;

			public XFCont(Xf xf, int idx) {
				this.xf = xf;
				this.index = idx;
			}
		}
	}

	/**
	 * used to store font table
	 */

	private class BFontList extends ListBase {
		public static final int FONTLIST = 0x31;

		/**
		 * Lookup from font content to its 1-based index. It becomes null after clearTable.
		 */
		private FontIndexTable fontIndexTable = new FontIndexTable();

		/**
		 * Class constructor
		 */

		BFontList() {
			super(255);
			this.type = FONTLIST;
		}

		@Override
		public void clearTable() {
			super.clearTable();
			fontIndexTable.clear();
			fontIndexTable = null;
		}

		/**
		 * A null font maps to 1. A font equal under the non-strict comparison returns its
		 * registered index. Once the list holds 255 fonts an unmatched font also gets 1; otherwise
		 * it is appended and the new size is returned, so after the four defaults the next new
		 * fonts get 5, 6 and so on.
		 */
		int indexFor(BFont font) {
			if (font == null) {
				return 1;
			}
			// The size is captured before any add; 255 equals the capacity given in the
			// constructor.
			int _size = size();
			int idx = fontIndexTable.getIndex(font, false);
			if (idx != -1) {
				return idx;
			}

			if (_size == 255) {
				if (fontIndexTable.getIndex(font, true) == -1) {
				}
				return 1;
			}

			add(font);
			return size();
		}

		void add(BFont font) {
			super.add(font);
			// The index is registered after super.add, so it is the new size: the font in array
			// slot 0 gets index 1, and each index is one above the array position.
			fontIndexTable.add(font, size());
		}
	}

	/**
	 * Three-step lookup: bucket by textLength modulo 10, then height modulo 20, then a linear
	 * isSameAs scan with the given strictness.
	 */
	class FontIndexTable {
		private FontContList buckets[] = new FontContList[10];

		public void add(BFont font, int idx) {
			int bucket = font.textLength() % buckets.length;
			FontContList entries = buckets[bucket];
			if (entries == null) {
				entries = new FontContList();
				buckets[bucket] = entries;
			}
			entries.add(font, idx);
		}

		public void clear() {
			for (int i = 0; i < buckets.length; i++) {
				if (buckets[i] != null) {
					buckets[i].clear();
					buckets[i] = null;
				}
			}
			buckets = null;
		}

		/**
		 * Returns -1 when the text-length bucket has never been used.
		 */
		public int getIndex(BFont font, boolean strict) {
			int bucket = font.textLength() % buckets.length;
			FontContList entries = buckets[bucket];
			if (entries != null) {
				return entries.getIndex(font, strict);
			}
			return -1;
		}

		/**
		 * Pairs a font with the 1-based index BFontList gave it.
		 */
		class FontCont {
			BFont font;

			int index;

			FontCont(BFont font, int idx) {
				this.font = font;
				this.index = idx;
			}
		}

		class FontContList {
			private FontHeightTable heightBuckets[] = new FontHeightTable[20];

			public void add(BFont font, int idx) {
				int bucket = font.getHeight() % heightBuckets.length;
				FontHeightTable table = heightBuckets[bucket];
				if (table == null) {
					table = new FontHeightTable();
					heightBuckets[bucket] = table;
				}
				table.add(font, idx);
			}

			public void clear() {
				for (int i = 0; i < heightBuckets.length; i++) {
					if (heightBuckets[i] != null) {
						heightBuckets[i].clear();
						heightBuckets[i] = null;
					}
				}
				heightBuckets = null;
			}

			public int getIndex(BFont font, boolean strict) {
				int bucket = font.getHeight() % heightBuckets.length;
				FontHeightTable table = heightBuckets[bucket];

				if (table != null) {
					return table.find(font, strict);
				}
				return -1;
			}
		}

		class FontHeightTable {
			private ArrayList entries = new ArrayList();

			void add(BFont font, int idx) {
				entries.add(new FontCont(font, idx));
			}

			public void clear() {
				entries.clear();
				entries = null;
			}

			/**
			 * Returns the index of the first matching font in insertion order, or -1.
			 */
			int find(BFont font, boolean strict) {
				for (int i = 0; i < entries.size(); i++) {
					FontCont cont = (FontCont) entries.get(i);
					if (cont.font.isSameAs(font, strict)) {
						return cont.index;
					}
				}
				return -1;
			}
		}
	}

	/**
	 * used to store format records
	 */

	class FormatList extends ListBase {
		public static final int FORMATLIST = 0x41e;

		/**
		 * Maps each custom format string to the number this list gave it.
		 */
		private Hashtable formatIndexes = new Hashtable();

		/**
		 * Next number for a custom format. It starts at 0x32 (50) and rises by one for each new
		 * string.
		 */
		private int nextIndex = 0x32;

		private DataFormat dataFormat;

		FormatList() {
			super(225);
			dataFormat = new DataFormat();
			this.type = FORMATLIST;
		}

		@Override
		public void clearTable() {
			super.clearTable();
			formatIndexes.clear();
			formatIndexes = null;
		}

		/**
		 * A format string DataFormat knows returns its number without adding a record. Any other
		 * string gets a Format record on first use: the first custom string gets 50, the next
		 * distinct one 51, and repeating the first returns 50 again.
		 */
		short indexFor(String format) {
			short idx = dataFormat.getFormat(format);
			if (idx != -1) {
				return idx;
			}

			Integer idxStore = (Integer) formatIndexes.get(format);
			if (idxStore == null) {
				idxStore = new Integer(nextIndex);
				add(new Format((short) nextIndex, format));
				formatIndexes.put(format, idxStore);
				nextIndex++;
			}
			return idxStore.shortValue();
		}
	}

	/**
	 * set Prot4Rev
	 */

	public void setProt4REV(boolean prot4rev) {
		// Stored as 1 or 0; getProt4REV reads true only when the stored value is exactly 1.
		revisionProtection.revisionProtection = (short) (prot4rev ? 1 : 0);
	}

	/**
	 * get Prot4Rev
	 */

	public boolean getProt4REV() {
		return (revisionProtection.revisionProtection == 1) ? true : false;
	}

	/**
	 * get font index
	 */

	public int getFontIndex(BFont font) {
		// Must run before clearTables, which sets the font lookup table to null.
		return fontList.indexFor(font);
	}

	/**
	 * get Xf index
	 */

	public int getXfIndex(Xf xf) {
		// Every distinct Xf passed here adds a record to the Xf table. As with fonts, this must
		// run before clearTables.
		return xfList.indexFor(xf);
		
	}

	/**
	 * get Format index
	 */

	public short getFormatIndex(String format) {
		// Built-in formats take their numbers from DataFormat and others from 50 upward. This must
		// also run before clearTables, which sets formatIndexes to null.
		return formatList.indexFor(format);
	}

	/**
	 * set Code Page
	 */

	public void setCodePage(short codelang) {
		// Both records start at 1200 and are kept in step here; getCodePage reads only
		// InterfaceHDR.
		this.interfaceHdr.codePage = codelang;
		this.codePage.codePage = codelang;
	}

	/**
	 * get Code Page
	 */

	public short getCodePage() {
		return this.interfaceHdr.codePage;
	}

	/**
	 * set User Name
	 */

	public void setUsername(String zc) {
		// Replaces the writer name that the constructor took from user.name.
		this.writeAccess.text = new BUnicode(zc);
	}

	/**
	 * get User Name
	 */

	public String getUsername() {
		BUnicode u = this.writeAccess.text;
		// Rebuilds a String from the BUnicode character array.
		return new String(u.chars);
	}

	/**
	 * set drawing selection
	 */

	public void setDsf(short dsf) {
		this.dsf.value = dsf;
	}

	/**
	 * get drawing selection
	 */

	public short getDsf() {
		return this.dsf.value;
	}

	/**
	 * set fngroupcount
	 */

	public void setFNGroupCount(short fnGC) {
		this.fnGroupCount.value = fnGC;
	}

	/**
	 * get fngroupcount
	 */

	public short getFNGroupCount() {
		return this.fnGroupCount.value;
	}

	/**
	 * set pass password to get access to a protected item
	 */

	public void setPassword(short pass) {
		// The value is stored unchanged as the hash; no hashing happens here.
		this.password.passwordHash = pass;
	}

	/**
	 * get password
	 */

	public short getPassword() {
		return this.password.passwordHash;
	}

	/**
	 * set Window Protection
	 */

	public void setWindowProtect(boolean in) {
		// Stored as 1 or 0; only exactly 1 reads back as true.
		this.windowProtect.lockWindow = (short) (in ? 1 : 0);
	}

	/**
	 * get Window Protection
	 */

	public boolean getWindowProtect() {
		return (this.windowProtect.lockWindow == 1) ? true : false;
	}

	/**
	 * set Protect
	 */

	public void setProtect(boolean in) {
		this.protect.protectedFlag = (short) (in ? 1 : 0);
	}

	/**
	 * get Protect
	 */

	public boolean getProtect() {
		return (this.protect.protectedFlag == 1) ? true : false;
	}

	/**
	 * set Prot Password
	 */

	public void setProtPassword(short pass) {
		this.revisionPassword.passwordHash = pass;
	}

	/**
	 * get Prot Password
	 */

	public short getProtPassword() {
		return this.revisionPassword.passwordHash;
	}

	/**
	 * set backup
	 */

	public void setBackup(short enable) {
		this.backup.flag = enable;
	}

	/**
	 * get Backup
	 */

	public short getBackup() {
		return this.backup.flag;
	}

	/**
	 * set Hide Objects
	 */

	public void setHideObj(short hide) {
		this.hideObj.value = hide;
	}

	/**
	 * get Hide Objects
	 */

	public short getHideObj() {
		return this.hideObj.value;
	}

	/**
	 * set Date
	 */

	public void setDate(short date) {
		this.date1904.value = date;
	}

	/**
	 * get date
	 */

	public short getDate() {
		return this.date1904.value;
	}

	/**
	 * set Full Precision
	 */

	public void setFullPrecision(boolean fullPrecision) {
		// The constructor sets this to 1, so the workbook starts with full precision.
		this.precision.fullPrecision = (short) (fullPrecision ? 1 : 0);
	}

	/**
	 * get Full Precision
	 */

	public boolean getFullPrecision() {
		return (this.precision.fullPrecision == 1) ? true : false;
	}

	/**
	 * set RefreshAll
	 */

	public void setRefreshAll(boolean refreshAll) {
		// The flag is kept in the RefreshAll field named reserved.
		this.refreshAll.reserved = (short) (refreshAll ? 1 : 0);
	}

	/**
	 * get RefreshAll
	 */

	public boolean getRefreshAll() {
		return (this.refreshAll.reserved == 1) ? true : false;
	}

	/**
	 * set save LinkValues
	 */

	public void setSaveLinkValues(short saveLinkValues) {
		this.bookBool.saveLinkValues = saveLinkValues;
	}

	/**
	 * get Save LinkValues
	 */

	public short getSaveLinkValues() {
		return this.bookBool.saveLinkValues;
	}

	/**
	 * set use self Flag
	 */

	public void setUseSelfFlag(short self) {
		this.useSelfs.value = self;
	}

	/**
	 * get use self Flag
	 */

	public short getUseSelfFlag() {
		return this.useSelfs.value;
	}

	/**
	 * set defaultCountry
	 */

	public void setDefaultCountry(short defaultCountry) {
		this.country.defaultCountry = defaultCountry;
	}

	/**
	 * get defaultCountry
	 */

	public short getDefaultCountry() {
		return this.country.defaultCountry;
	}

	/**
	 * set currentCountry
	 */

	public void setCurrentCountry(short currentCountry) {
		this.country.currentCountry = currentCountry;
	}

	/**
	 * get currentCountry
	 */

	public short getCurrentCountry() {
		return this.country.currentCountry;
	}

	/**
	 * creates the drawing group record if it doesn't exist yet.
	 */

	void ensureDrawingGroup(int drawingObjCount, int drawingGroupLen) {
		// Creates the group on the first call only. It is inserted before the last record with
		// opcode 252, the one writeRecords casts to Sst, which moves the Sst one place later.
		if (drawingGroup == null) {
			drawingGroup = new MsoDrawingGroup();
			int idx = drawingIndex();
			records.add(idx, drawingGroup);
		}
	}

	/**
	 * creates the drawing group record if it doesn't exist yet.
	 */

	void ensureDrawingGroupAt(int drawingObjCount, int drawingGroupLen) {
		// Same steps as ensureDrawingGroup and the same drawingGroup field, so whichever of the
		// two runs first creates the only group.
		if (drawingGroup == null) {
			drawingGroup = new MsoDrawingGroup();
			int idx = drawingIndex();
			records.add(idx, drawingGroup);
		}
	}

	private int maxIndex = -1;

	/**
	 * Created on demand by ensureDrawingGroup, ensureDrawingGroupAt or addString(byte[]); null
	 * until one of them runs.
	 */
	private MsoDrawingGroup drawingGroup;

	private List sheetList;

	/**
	 * Keeps the largest index passed; a smaller or equal value leaves it unchanged.
	 */
	void updateMaxIndex(int index) {
		if (maxIndex < index) {
			maxIndex = index;
		}
	}

	/**
	 * Must come after every font, Xf and format lookup, since clearCaches sets their lookup tables
	 * to null. The extern sheet records it may add change the total length, so a computeLength run
	 * before this call would not count them.
	 */
	void clearTables() {
		addExternSheetRecords();
		clearCaches();
	}

	private void clearCaches() {
		fontList.clearTable();
		formatList.clearTable();
		xfList.clearTable();
	}

	/**
	 * Highest sheet index referenced by a translated formula; it stays -1 while no formula has
	 * referenced a sheet.
	 */
	private int maxSheet = -1;

	private void addExternSheetRecords() {
		int sheetCount = maxSheet + 1;
		if (sheetCount != 0) {
			byte tabName[] = { 1, 4 };
			// Inserts after the last record with opcode 140. If there is none, indexOf returns 0
			// and the SupBook lands at position 1, right after Bof.
			int idx = indexOf(140, false) + 1;
			SupBook supBook = new SupBook((short) 3, tabName);
			records.add(idx++, supBook);
			Xti xti[] = new Xti[sheetCount];

			// One Xti per sheet up to maxSheet: maxSheet 2 gives (0,0,0), (0,1,1) and (0,2,2).
			for (int i = 0; i < sheetCount; i++) {
				xti[i] = new Xti((short) 0, (short) i, (short) i);
			}
			ExternSheet sheet = new ExternSheet((short) sheetCount, xti);
			// idx was advanced after the SupBook, so the ExternSheet follows it directly.
			records.add(idx++, sheet);
		}
	}

	void addDrawingRef(int drawingGroupLen, int objectCount) {
		// Requires the drawing group to exist already; objectCount is passed on reduced by one.
		drawingGroup.addOneRef(objectCount - 1);
	}

	/**
	 * save the blob string.
	 */

	private int addString(byte[] s) {
		// Stores each distinct image byte array once. The MessageKey hash bytes become a key by
		// appending each signed byte in decimal, so {12, -3} gives "12-3". A new key adds the
		// image to the drawing group, creating the group if needed, and gets the next 1-based
		// index; a known key returns its stored index.
		int index = 0;
		// The MessageKey is created once and shared with getImageIndex.
		if (this.messageKey == null) {
			this.messageKey = new MessageKey();
		}
		byte[] bs = this.messageKey.hash(s);
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < bs.length; i++) {
			buf.append(bs[i]);
		}
		String key = buf.toString();
		Integer imgIndex = (Integer) blobIndexes.get(key);
		if (imgIndex == null) { /* add this blob */
			if (drawingGroup == null) {
				drawingGroup = new MsoDrawingGroup();
				int idx = drawingIndex();
				records.add(idx, drawingGroup);
			}
			this.drawingGroup.addImage(s, bs);
			// imageCount is raised before it is stored, so the first image gets 1 and the second
			// distinct image 2.
			this.imageCount++;
			blobIndexes.put(key, new Integer(imageCount));
			index = imageCount;
		} else {
			index = imgIndex.intValue();
		}
		return index;
	}

	/**
	 * get the insert place of mso drawing group.
	 */

	private int drawingIndex() {
		// Finds the last record with opcode 252, the Sst. Inserting at that position places the
		// drawing group just before it.
		return indexOf(252, false);
	}

	/**
	 * output biff records to xls file.
	 */

	void writeRecords(OutputStream stream, RandomAccessStream raf)
			throws IOException {
		// Emits records in list order. Bound sheet offsets from updateOffsets describe this list,
		// so inserting records between that call and this one would shift the data away from the
		// offsets.
		int size = records.size();
		for (int i = 0; i < size; i++) {
			Object o = records.get(i);
			if (o instanceof Biff) {
				// raf is reused as a scratch buffer for every record, so it is rewound before each
				// one is serialized.
				raf.seek(0);
				Biff biff = (Biff) o;
				/* special process SST */
				if (biff.opcode() == 252) {
					// The Sst receives the output stream itself, and its output call is not
					// followed by raf.write.
					Sst sst = (Sst) biff;
					sst.setOutStream(stream);
					sst.output(raf);
				} else {
					int wrote = biff.output(raf);
					// The byte count returned by output tells raf.write how much to pass to the
					// stream.
					raf.write(wrote, stream);
				}
			} else {
				// An entry that is not a Biff is handled as the bound sheet list, and each
				// BoundSheet is serialized through raf in turn.
				int boundSize = boundSheets.size();
				for (int k = 0; k < boundSize; k++) {
					raf.seek(0);
					BoundSheet boundSheet = boundSheets.get(k);
					int wrote = boundSheet.output(raf);
					raf.write(wrote, stream);
				}
			}
		}
	}

	/**
	 * deal with sheet names, make links to formula
	 */

	private Hashtable sheetNames = new Hashtable();

	/**
	 * Alongside sheetNames, which maps each bound sheet name and its quoted form to SheetN, this
	 * map takes the same keys to the zero-based sheet index.
	 */
	private Hashtable sheetIndexes = new Hashtable();

	/**
	 * Replaces the sheet name before each '!' with the SheetN name from setSheetName. With My
	 * Sheet at index 0 and Data at 1, SUM('My Sheet'!A1,Data!B2) becomes SUM(Sheet1!A1,Sheet2!B2)
	 * and maxSheet rises to 1. Spaces outside single quotes are dropped. An unknown name or an
	 * index of 100 or more marks the formula invalid and returns it with its text unchanged.
	 */
	Formula translateFormula(Formula formula) {
		String string = formula.getFormulaStr();
		char[] text = string.toCharArray();
		// A formula without any '!' is returned untouched, spaces included.
		if (containsSheetRef(text)) {
			StringBuffer buf = new StringBuffer();
			SplitFormlar split = new SplitFormlar(text);
			while (split.next()) {
				int len = split.getCurLenght();
				// next() yields each separating comma as its own one-character segment, and a
				// one-character segment is written out as a comma.
				if (len == 1) {
					buf.append(",");
				} else {
					char[] array = split.current();
					StringBuffer sb = new StringBuffer();
					// quoteCount is 1 inside a single-quoted name, so spaces there are kept. A
					// doubled quote toggles it twice and leaves it unchanged.
					int quoteCount = 0;
					for (int i = 0; i < array.length; i++) {
						char c = array[i];
						if (c == ' ') {
							if (quoteCount != 0) {
								sb.append(c);
							}
						} else if (c == '!') {
							// The text gathered since the last '!' or '(' is taken as the sheet
							// name, quotes included, so it can match either key form that
							// setSheetName stored.
							String sheetName = sb.toString();
							String newName = (String) sheetNames
									.get(sheetName);
							if (newName == null) {

								formula.setInvalid(true);
								return formula;
							}
							Integer sheetIndex = (Integer) sheetIndexes
									.get(sheetName);
							if (sheetIndex != null) {
								if (sheetIndex.intValue() >= 100) {

									formula.setInvalid(true);
									return formula;
								}
								// Raising maxSheet makes addExternSheetRecords create an Xti for
								// this sheet.
								updateMaxSheet(sheetIndex.intValue());
							}
							buf.append(newName).append('!');
							sb = new StringBuffer();
							quoteCount = 0;
						} else if (c == '(') {
							// Flushing at '(' keeps a function name such as SUM( out of the next
							// sheet name.
							sb.append(c);

							buf.append(sb.toString());
							sb = new StringBuffer();
							quoteCount = 0;
						} else if (c == '\'') {
							sb.append(c);
							quoteCount = 1 - quoteCount;
						} else {
							sb.append(c);
						}
					}

					// Flushes what remains of the segment, such as a trailing cell reference.
					buf.append(sb.toString());
				}
			}
			// The text is replaced only when every sheet name in it was found.
			formula.setFormulaStr(buf.toString());
		}
		return formula;
	}

	/**
	 * True if any '!' appears anywhere in the text, inside quotes or not.
	 */
	private boolean containsSheetRef(char[] text) {
		for (int i = 0; i < text.length; i++) {
			char t = text[i];
			if (t == '!') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits formula text on commas into runs of text, with each comma returned as a segment of
	 * its own.
	 */
	class SplitFormlar {
		private int position;

		private int count;

		private char[] chars;

		SplitFormlar(char[] chars) {
			super();
			this.position = 0;
			this.count = 0;
			this.chars = chars;
		}

		public int getCurLenght() {
			return count;
		}

		/**
		 * Counts characters up to the next comma without consuming it. When a call starts on a
		 * comma, it consumes just that comma and reports count 1. It returns false once position
		 * has passed the end, so "A1,B2" yields "A1", "," and "B2".
		 */
		boolean next() {
			count = 0;
			if (position < chars.length) {
				while (position < chars.length) {
					if (chars[position] != ',') {
						count++;
					} else {
						if (count == 0) {
							count = 1;
							position++;
						}
						break;
					}
					position++;
				}
				return true;
			} else {
				return false;
			}
		}

		char[] current() {
			int cnt = count;
			char[] buff = new char[cnt];
			// position is just past the current segment, so the copy starts count characters back.
			int copy = position - cnt;
			for (int i = 0; i < cnt; i++) {
				buff[i] = chars[copy++];
			}
			return buff;
		}
	}

	void updateMaxSheet(int index) {
		if (maxSheet < index) {
			maxSheet = index;
		}
	}

	/**
	 * Drops references to the records and tables. No other method may be used afterwards, because
	 * records and the lists are null.
	 */
	void release() {
		boundSheets.clear();
		records.clear();
		boundSheets = null;
		records = null;
		if (xfList != null) {
			xfList.clear();
			xfList = null;
		}
		if (fontList != null) {
			fontList.clear();
			fontList = null;
		}
		revisionProtection = null;
		interfaceHdr = null;
		mmsRecord = null;
		writeAccess = null;
		codePage = null;
		dsf = null;
		tabId = null;
		fnGroupCount = null;
		windowProtect = null;
		protect = null;
		password = null;
		revisionPassword = null;
		window1 = null;
		backup = null;
		hideObj = null;
		date1904 = null;
		precision = null;
		refreshAll = null;
		bookBool = null;
		useSelfs = null;
		country = null;
		extsst = null;
		sst = null;
	}

	/**
	 * calculate the file length.
	 */

	int computeLength() throws IOException {
		// Sums every record's length, and the result is where the first worksheet starts. When the
		// loop reaches the Sst it sets the Sst's base offset to the bytes before it. When it
		// reaches the Extsst it copies the Sst's bucket size and block infos into it before adding
		// its length, which works because the Sst comes earlier in records.
		int totalLength = 0;
		int size = records.size();
		for (int i = 0; i < size; i++) {
			Object o = records.get(i);
			if (o instanceof Sst) {
				sst.setBaseOffset(totalLength);
			}
			if (o instanceof Extsst) {
				// The bucket size is cut to a short when stored.
				extsst.streamPos = (short) sst.getBucketSize();
				Isstinf[] buckets = sst.getBlockInfos();
				extsst.buckets = buckets;

			}
			if (o instanceof Biff) {
				Biff biff = (Biff) o;
				totalLength += biff.getLength();
			} else {
				int boundSize = boundSheets.size();
				for (int j = 0; j < boundSize; j++) {
					BoundSheet boundSheet = boundSheets.get(j);
					totalLength += boundSheet.getLength();
				}
			}
		}
		return totalLength;
	}

	/**
	 * update the sheets from the sheet-list, may change the boundsheet list
	 * 
	 */

	void updateSheets(ArrayList sheets) {
		// Matches the bound sheet list to the worksheet list in size and names. With 1 bound sheet
		// and 3 worksheets, sheet 0 is renamed and two are appended. With 4 bound sheets and 2
		// worksheets, sheets 0 and 1 are renamed and 3 then 2 are removed, working from the end so
		// each index stays valid.
		int needSize = sheets.size();
		int currentSize = boundSheets.size();
		if (currentSize <= needSize) {
			int tmp_cnt = currentSize;
			while (--tmp_cnt >= 0) {
				BoundSheet sheet = boundSheets.get(tmp_cnt);
				Worksheet worksheet = (Worksheet) sheets.get(tmp_cnt);
				// setSheetName also records the name for translateFormula.
				setSheetName(sheet, worksheet.getSheetName(), tmp_cnt);
			}
			for (int j = currentSize; j < needSize; j++) {
				BoundSheet newboundSheet = new BoundSheet();
				boundSheets.add(newboundSheet);
				Worksheet worksheet = (Worksheet) sheets.get(j);
				setSheetName(newboundSheet, worksheet.getSheetName(), j);
			}
		} else {
			int tmp_cnt = needSize;
			while (--tmp_cnt >= 0) {
				BoundSheet sheet = boundSheets.get(tmp_cnt);
				Worksheet worksheet = (Worksheet) sheets.get(tmp_cnt);
				setSheetName(sheet, worksheet.getSheetName(), tmp_cnt);
			}
			tmp_cnt = currentSize;
			while (--tmp_cnt >= needSize) {
				boundSheets.remove(tmp_cnt);
			}
		}
	}

	/**
	 * get position of sheets
	 * 
	 */

	int updateOffsets(ArrayList sheets) throws IOException, DocumentException {
		// Needs at least one bound sheet and a sheets list at least as long as the bound list,
		// which updateSheets ensures. With 2000 bytes of global records and worksheets of 500 and
		// 700 bytes, the offsets are 2000 and 2500 and the return is 3200.
		int boundSize = boundSheets.size();
		// Tab ids are rebuilt first, so computeLength measures the TabId record with one entry per
		// sheet.
		updateTabIndex();
		int size = boundSheets.size();
		int tmp_offset = computeLength();
		BoundSheet boundSheet = boundSheets.get(0);
		boundSheet.offset = tmp_offset;
		for (int j = 0; j < size - 1; j++) {
			Worksheet worksheet = (Worksheet) sheets.get(j);
			int len = worksheet.getLength();
			tmp_offset += len;

			boundSheet = boundSheets.get(j + 1);
			boundSheet.offset = tmp_offset;
		}
		Worksheet worksheet = (Worksheet) sheets.get(size - 1);
		int len = worksheet.getLength();
		tmp_offset += len;
		return tmp_offset;
	}

	private void setSheetName(BoundSheet boundsheet, String sheetName, int index) {
		// A null name falls back to Sheet plus the one-based index. The name as the BoundSheet
		// stores it and a single-quoted form with inner quotes doubled both map to Sheet(index+1)
		// and to the index, so Bob's at index 0 adds Bob's and 'Bob''s', both to Sheet1 and 0.
		String realName = "Sheet" + (index + 1);

		if (sheetName == null) {
			sheetName = realName;
		}
		boundsheet.setSheetname(sheetName);
		// The key is read back from the BoundSheet, so it is the name as the record holds it.
		String bandedname = boundsheet.getSheetname();
		sheetNames.put(bandedname, realName);
		Integer sheetIndex = new Integer(index);
		sheetIndexes.put(bandedname, sheetIndex);
		char[] chars = boundsheet.getSheetname().toCharArray();
		StringBuffer sb = new StringBuffer();
		sb.append("'");
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == '\'') {
				sb.append("''");
			} else {
				sb.append(c);
			}
		}
		sb.append("'");
		sheetName = sb.toString();
		sheetNames.put(sheetName, realName);

		sheetIndexes.put(sheetName, sheetIndex);
	}

	private void updateTabIndex() {
		// Three bound sheets give tab ids {0, 1, 2}.
		short[] sindex = new short[boundSheets.size()];
		for (short i = 0; i < sindex.length; i++) {
			sindex[i] = i;
		}
		tabId.setTabIndex(sindex);
	}

	private boolean modified = false;

	void setSheetList(ArrayList sheetList) {
		this.sheetList = sheetList;
	}

	/**
	 * Maps the MessageKey hash of an Image to its blob index, so the same image is not encoded to
	 * PNG twice.
	 */
	private Hashtable imageIndexes = new Hashtable();

	/**
	 * Looks up the image hash first. On a miss it encodes the image as PNG and passes the bytes to
	 * addString(byte[]), which can still match an earlier blob by content hash. The result is the
	 * 1-based image index.
	 */
	int getImageIndex(Image image) throws IOException {
		if (this.messageKey == null) {
			this.messageKey = new MessageKey();
		}
		String key = this.messageKey.hashImage(image);
		Integer idx = (Integer) this.imageIndexes.get(key);
		if (idx == null) {
			ImageEncoder encoder = new ImageEncoder();
			byte[] bs = encoder.renderImageToPNG(image);
			idx = new Integer(this.addString(bs));
			this.imageIndexes.put(key, idx);
		}
		return idx.intValue();
	}

	public int addString(BUnicodeRich ur) throws IOException {
		// Hands the string to the Sst and returns whatever its addString returns.
		return this.sst.addString(ur);
	}

	void updatePalette() {
		// The cast holds because the constructor always creates a ColorTableImp.
		Palette palette = ((ColorTableImp) getColorTable()).buildPalette();
		if(palette.isMarked()) { 
			// Only a marked palette is inserted, before the last record with opcode 352, or at the
			// front if there is none. Offsets computed before this call would not include it.
			records.add(indexOf(352, false), palette);
		}
	}
}
