/*
 * Maps number-format strings to the built-in indexes 0 to 49 filled in by the constructor.
 * FomatTable is a small hash table with 10 buckets chosen by string length mod 10. Each bucket is
 * an IndexList searched linearly with an exact, case-sensitive equals. getFormat returns the
 * stored index, or -1 for a string not in the table. A null string throws NullPointerException
 * when its length is taken.
 */
package jet.export.excel.imp.xls;

import java.util.ArrayList;

class DataFormat {
  private FomatTable table;

  DataFormat() {
    table = new FomatTable();
    table.add(0, "General");
    table.add(1, "0");
    table.add(2, "0.00");
    table.add(3, "#,##0");
    table.add(4, "#,##0.00");
    table.add(5, "($#,##0_);($#,##0)");
    table.add(6, "($#,##0_);[Red]($#,##0)");
    table.add(7, "($#,##0.00);($#,##0.00)");
    table.add(8, "($#,##0.00_);[Red]($#,##0.00)");
    table.add(9, "0%");
    table.add(10, "0.00%");
    table.add(11, "0.00E+00");
    table.add(12, "# ?/?");
    table.add(13, "# ??/??");
    table.add(14, "m/d/yy");
    table.add(15, "d-mmm-yy");
    table.add(16, "d-mmm");
    table.add(17, "mmm-yy");
    table.add(18, "h:mm AM/PM");
    table.add(19, "h:mm:ss AM/PM");
    table.add(20, "h:mm");
    table.add(21, "h:mm:ss");
    table.add(22, "m/d/yy h:mm");
    table.add(23, "0x17");
    table.add(24, "0x18");
    table.add(25, "0x19");
    table.add(26, "0x1a");
    table.add(27, "0x1b");
    table.add(28, "0x1c");
    table.add(29, "0x1d");
    table.add(30, "0x1e");
    table.add(31, "0x1f");
    table.add(32, "0x20");
    table.add(33, "0x21");
    table.add(34, "0x22");
    table.add(35, "0x23");
    table.add(36, "0x24");
    table.add(37, "(#,##0_);(#,##0)");
    table.add(38, "(#,##0_);[Red](#,##0)");
    table.add(39, "(#,##0.00_);(#,##0.00)");
    table.add(40, "(#,##0.00_);[Red](#,##0.00)");
    table.add(41, "_(*#,##0_);_(*(#,##0);_(* \"-\"_);_(@_)");
    table.add(42, "_($*#,##0_);_($*(#,##0);_($* \"-\"_);_(@_)");
    table.add(43, "_(*#,##0.00_);_(*(#,##0.00);_(*\"-\"??_);_(@_)");
    table.add(44, "_($*#,##0.00_);_($*(#,##0.00);_($*\"-\"??_);_(@_)");
    table.add(45, "mm:ss");
    table.add(46, "[h]:mm:ss");
    table.add(47, "mm:ss.0");
    table.add(48, "##0.0E+0");
    table.add(49, "@");
  }

  public short getFormat(String format) {
    return table.getIndex(format);
  }

  class FormatIndex {
    String formatCode;
    short index;

    FormatIndex(String formatCode, int index) {
      this.formatCode = formatCode;
      // Narrowed to short; the indexes used here are all below 50.
      this.index = (short)index;
    }
  }

  class IndexList {
    private ArrayList entries;

    IndexList() {
      entries = new ArrayList();
    }

    void add(String formatCode, int index) {
      entries.add(new FormatIndex(formatCode, index));
    }

    /**
     * Returns the first entry added with an equal code, or -1 when there is none.
     */
    short findIndex(String formatCode) {
      for (int i = 0; i < entries.size(); i++) {
        FormatIndex entry = (FormatIndex) entries.get(i);
        if (formatCode.equals(entry.formatCode)) {
          return entry.index;
        }
      }
      return -1;
    }

  }

  class FomatTable {
    IndexList[] buckets;

    FomatTable() {
      buckets = new IndexList[10];
    }

    public void add(int index, String formatCode) {
      // For example, "0.00%" and "#,##0" both have length 5 and share bucket 5, where they are
      // told apart by equals.
      int bin = formatCode.length() % buckets.length;
      IndexList list = buckets[bin];
      if (list == null) {
        list = new IndexList();
        buckets[bin] = list;
      }
      list.add(formatCode, index);
    }

    public short getIndex(String formatCode) {
      int bin = formatCode.length() % buckets.length;
      IndexList list = buckets[bin];
      // A bucket that was never filled means no string of that length is known.
      if (list != null) {
        return list.findIndex(formatCode);
      }
      else {
        return -1;
      }
    }

  }

}
