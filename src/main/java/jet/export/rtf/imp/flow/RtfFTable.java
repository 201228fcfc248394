/*
 * Builds one RTF table block as a string, holding each added row back until the next row arrives
 * or the contents are requested. This lets the final row get its closing gap and last-row flag
 * before it is written. getContents writes that row and a paragraph terminator once, using an
 * exact line spacing when one is set, and then returns the buffered text.
 */
package jet.export.rtf.imp.flow;

import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.TableRow;
import jet.export.rtf.api.flow.FTable;
import jet.export.rtf.api.writer.TableRowWriter;

public class RtfFTable implements FTable {
    private StringBuffer buffer;
    /**
     * Most recently added row, not yet written to the buffer, because its bottom gap depends on
     * whether another row follows it.
     */
    private TableRowWriter lastRow;
    private int hgap, vgap;
    private boolean open = true;
    private int lineSpace = -1;

    public RtfFTable(GlobalDoc doc) {
        reset();
    }

    private void reset() {
        buffer = new StringBuffer();
        open = true;
        // The "{" opened here is closed by the final "}" of the terminator in getContents, so the
        // table's \intbl ends with the table.
        buffer.append("{\\pard \\ql \\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0");
    }

    @Override
    public String getContents() {
        // open ensures the pending row and the terminator are appended only on the first call, so
        // repeated calls return the same closing text.
        if (open) {
            if (lastRow != null) {
                lastRow.setBottomGap(vgap);
                lastRow.setIsLastRow(true);
                buffer.append(lastRow.getContents());
            }
            //终止符追加。
            if (lineSpace > 0) {
                buffer.append("\\pard\\ql\\li0\\ri0");
                // In RTF a negative \sl value means exactly this spacing, in twips, rather than at
                // least this spacing.
                buffer.append("\\sl-").append(lineSpace);
                buffer.append("\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }}");
            } else {
                buffer.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }}");
            }
            open = false;
        }
        return buffer.toString();
    }

    @Override
    public void addRow(TableRow row) {
        if (lastRow != null) {
            // Inner boundaries get twice the gap on each side, while the outer edges get it once.
            // For example, with vgap 3 the first row's top is 3, each shared boundary gets 6 below
            // and 6 above, and the last row's bottom is 3.
            lastRow.setBottomGap(vgap * 2);
            buffer.append(lastRow.getContents());
            lastRow = (TableRowWriter) row;
            lastRow.setTopGap(vgap * 2);
            lastRow.setLeftRightGap(hgap, hgap);
        } else {
            lastRow = (TableRowWriter) row;
            lastRow.setTopGap(vgap);
            lastRow.setLeftRightGap(hgap, hgap);
            lastRow.setIsFirstRow(true);
        }
    }

    /**
     * Applies only to rows added after this call, because the left and right gaps are set on each
     * row as addRow receives it.
     */
    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    @Override
    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }
}
