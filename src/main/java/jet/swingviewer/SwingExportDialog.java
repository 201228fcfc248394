/*
 * Builds a dialog that asks, for each format in FORMATS, for a file name, and offers check boxes
 * for the settings the exports share, with OK and Cancel buttons. The constructor lays out and
 * packs the dialog and, when modal, shows it and blocks until a button hides it, so the getters
 * can be read as soon as the constructor returns. Both buttons go through actionPerformed, which
 * records whether OK was pressed. Each file getter reads its field by index in FORMATS and returns
 * null for a blank one. Getters for settings with no control here return fixed values.
 */
package jet.swingviewer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The export dialog of the viewer panel: a file name for each format to export the panel's report
 * to (an empty name leaves that format out), and the common settings of the exports. Settings the
 * dialog does not show keep the exporters' defaults. A modal dialog is shown at once.
 */
public class SwingExportDialog extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * The order fixes the index each file getter passes to file(i), 0 for HTML up to 6 for XML;
     * reordering or adding a format shifts those getters.
     */
    private static final String[] FORMATS = { "HTML", "PDF", "Text", "Excel", "PostScript", "RTF", "XML" };

    private final JTextField[] files = new JTextField[FORMATS.length];
    /**
     * Only the first character is used, and an empty field gives a comma.
     */
    private final JTextField delimiter = new JTextField(",", 2);
    private final JCheckBox normalText = new JCheckBox("Normal text", true);
    private final JCheckBox singleFile = new JCheckBox("HTML in one file", false);
    private final JCheckBox hyperlink = new JCheckBox("Hyperlinks", true);
    private final JCheckBox pageNumber = new JCheckBox("Page numbers", true);
    /**
     * One box backs the HTML, PDF, PostScript and RTF no-margin getters alike.
     */
    private final JCheckBox noMargin = new JCheckBox("No margin", false);
    private final JCheckBox dhtml = new JCheckBox("DHTML", false);
    private final JCheckBox dataOnly = new JCheckBox("XML data only", false);
    private final JCheckBox wordWrap = new JCheckBox("Excel word wrap", false);
    /**
     * Starts false and stays so unless OK is pressed; closing the window by its frame calls no
     * action, so it keeps its last value.
     */
    private boolean ok = false;

    public SwingExportDialog(Frame owner, boolean modal)
    {
        super(owner, "Export", modal);
        // FORMATS.length rows of two cells, filled row by row by the loop below: the label, then
        // its field.
        JPanel names = new JPanel(new GridLayout(FORMATS.length, 2, 4, 4));
        for (int i = 0; i < FORMATS.length; i++)
        {
            files[i] = new JTextField(24);
            names.add(new JLabel(FORMATS[i]));
            names.add(files[i]);
        }
        // Zero rows lets the grid add as many rows as the eight boxes and the delimiter panel need
        // across two columns.
        JPanel options = new JPanel(new GridLayout(0, 2));
        JCheckBox[] boxes = { normalText, singleFile, hyperlink, pageNumber, noMargin, dhtml, dataOnly, wordWrap };
        for (int i = 0; i < boxes.length; i++)
            options.add(boxes[i]);
        JPanel delim = new JPanel(new FlowLayout(FlowLayout.LEFT));
        delim.add(new JLabel("Text delimiter"));
        delim.add(delimiter);
        options.add(delim);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("OK");
        // actionPerformed tells the two buttons apart only by this command string.
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(names, BorderLayout.NORTH);
        getContentPane().add(options, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack comes before setLocationRelativeTo so that the centring uses the final size.
        pack();
        setLocationRelativeTo(owner);
        // A modal dialog blocks here until actionPerformed hides it; a dialog that is not modal is
        // left for the caller to show.
        if (modal)
            setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Any command other than "ok" counts as Cancel.
        ok = "ok".equals(e.getActionCommand());
        setVisible(false);
    }

    /** Whether the dialog was closed with OK. */
    public boolean isOk()
    {
        return ok;
    }

    private String file(int i)
    {
        // Trimmed, so a name of only spaces counts as empty and its format is left out.
        String s = files[i].getText().trim();
        return s.length() == 0 ? null : s;
    }

    /** No copy of the result file: the panel saves it with saveAs. */
    public String getRstFileName() { return null; }
    public String getHtmlFileName() { return file(0); }
    public String getPdfFileName() { return file(1); }
    public String getTextFileName() { return file(2); }
    public String getXlsFileName() { return file(3); }
    public String getPsFileName() { return file(4); }
    public String getRtfFileName() { return file(5); }
    public String getXMLFileName() { return file(6); }
    /** No schema file: the XML export writes its own. */
    public String getXSFileName() { return null; }

    public boolean isNormalText() { return normalText.isSelected(); }
    public boolean doRepeat() { return false; }
    public char getDelimiter()
    {
        String s = delimiter.getText();
        // A text of ";x" gives ';', and an empty text gives ','.
        return s.length() == 0 ? ',' : s.charAt(0);
    }
    public boolean isSingleFile() { return singleFile.isSelected(); }
    public boolean isChartApplet() { return false; }
    public boolean isShowHyperlink() { return hyperlink.isSelected(); }
    public boolean isShowPageNumber() { return pageNumber.isSelected(); }
    public boolean getAbsolute() { return true; }
    public int getBrowser() { return 0; }
    public boolean isDrilldown() { return false; }
    public boolean isHtmlNoMargin() { return noMargin.isSelected(); }
    public boolean isDhtml() { return dhtml.isSelected(); }
    public int getCharWidth() { return 0; }
    public int getCharHeight() { return 0; }
    public boolean isPdfNoMargin() { return noMargin.isSelected(); }
    public boolean isPsNoMargin() { return noMargin.isSelected(); }
    public boolean isRtfNoMargin() { return noMargin.isSelected(); }
    public boolean isPdfSimPrintMode() { return false; }
    public boolean isPdfCompressImage() { return false; }
    public boolean isDataOnly() { return dataOnly.isSelected(); }
    public boolean isQuoteMark() { return false; }
    public boolean hasHeadFoot() { return false; }
    public boolean isGifTrans() { return false; }
    public boolean bTxtCompress() { return false; }
    public boolean isXlsWordWrap() { return wordWrap.isSelected(); }
    public boolean isExcel2000() { return false; }
    public boolean isTocPdf() { return false; }
    public boolean isDrilldownPdf() { return false; }
    /** 0 keeps the report's own resolution. */
    public int getHtmlResolution() { return 0; }
    public boolean forWindows() { return false; }
    public int getOverflow() { return 0; }
    public boolean hasShapes() { return true; }
    public String getPdfPassword() { return null; }
    public int getHtmlChartFormat() { return 0; }
    public boolean isExcelLayout() { return false; }
    public boolean isExcelAdvanced() { return false; }
    public String printPageHeader() { return null; }
    public String printPageFooter() { return null; }
    public boolean printGridlines() { return false; }
    public int getExcelVersion() { return 0; }
}
