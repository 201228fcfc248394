/*
 * A modal dialog that collects print settings: a page range, and a resolution chosen by matching a
 * printed calibration line. The constructor builds the controls, fills in defaults and then shows
 * the dialog. Because the dialog is modal, the constructor returns only once the dialog is
 * disposed. OK validates the range and maps the chosen combo label back to its resolution through
 * the parallel arrays dpiValues and dpiLabels. The getters return those results only after a
 * successful OK, and -1 or false otherwise.
 */
package jet.export.print;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jet.JViewResource;

class PrintSwingSettingDialog extends JDialog implements ActionListener, FocusListener {
	/**
	 * Set to true only by clickOK after every check passes. Cancel and closing the window leave it
	 * false, and every result getter keys off it.
	 */
	protected boolean okPressed = false;
	/**
	 * On entry this preselects the matching combo label. After OK it holds the value mapped back
	 * from the selected label.
	 */
	private int dpi;

	private JFrame parentFrame;

	private JRadioButton printAllRadio;
	private JRadioButton printRangeRadio;
	private JTextField fromField;
	private JTextField toField;

	private JButton testButton;
	private JComboBox lineCombo;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Parallel to dpiLabels: index i of one matches index i of the other. getItemByDPI,
	 * getDPIByItem and the calibration rows all rely on the same length and order.
	 */
	static int[] dpiValues = new int[] { 72, 75, 150, 300, 600, 1200, 1440 };

	static String dpiLabels[] = { JViewResource.getMessage("TV_6"), JViewResource.getMessage("TV_7"),
			JViewResource.getMessage("TV_8"), JViewResource.getMessage("TV_9"), JViewResource.getMessage("TV_10"),
			JViewResource.getMessage("TV_11"), JViewResource.getMessage("TV_12") };
	private static String rowLabel = JViewResource.getMessage("TV_13");
	/**
	 * Calibration line length in device units is lineScale times the resolution value, e.g. 72
	 * gives 252 and 1440 gives 5040.
	 */
	private static float lineScale = 3.5F;

	private boolean printAll;
	private int fromPage;
	private int toPage;

	private int lastPage;

	PrintSwingSettingDialog(JFrame parent, int dpi, int totalPage) {
		super(parent, "Print");
		parentFrame = parent;
		this.dpi = dpi;
		// A total of -1 is treated as an upper bound of 9999, used both for validation and for the
		// default "To" value.
		lastPage = totalPage == -1 ? 9999 : totalPage;
		// Controls must exist before InitData fills them. setVisible comes last because, with the
		// dialog modal, it blocks until dispose.
		InitControls();
		InitData();
		setVisible(true);
	}

	protected boolean InitControls() {
		setBounds(200, 200, 420, 365);
		getContentPane().setLayout(null);
		setResizable(false);
		// Modality must be set before setVisible in the constructor so that showing the dialog
		// blocks the caller.
		setModal(true);

		JPanel pnPrintRange = new JPanel(null);
		pnPrintRange.setBounds(10, 5, 394, 90);

		pnPrintRange.setLayout(null);
		pnPrintRange.setBorder(new TitledBorder(" Print Range "));
		printAllRadio = new JRadioButton("Print all page(s)");
		printAllRadio.setBounds(20, 20, 135, 23);
		printAllRadio.addActionListener(this);

		printRangeRadio = new JRadioButton("Print page(s)");
		printRangeRadio.setBounds(20, 50, 145, 23);
		printRangeRadio.addActionListener(this);
		// The radios are not in a ButtonGroup, so actionPerformed and focusGained keep them
		// mutually exclusive by hand.
		printRangeRadio.setSelected(false);

		JLabel fromLabel = new JLabel("From : ");
		fromLabel.setBounds(165, 50, 50, 23);
		fromField = new JTextField("");
		fromField.setBounds(220, 50, 40, 23);

		JLabel toLabel = new JLabel(" To : ");
		toLabel.setBounds(260, 50, 40, 23);
		toField = new JTextField("");
		toField.setBounds(300, 50, 40, 23);

		pnPrintRange.add(fromLabel);
		pnPrintRange.add(fromField);
		pnPrintRange.add(toLabel);
		pnPrintRange.add(toField);

		pnPrintRange.add(printRangeRadio);
		pnPrintRange.add(printAllRadio);

		getContentPane().add(pnPrintRange);

		JPanel otherPanel = new JPanel();
		otherPanel.setLayout(null);
		otherPanel.setBorder(new TitledBorder(" Calibration Test "));
		otherPanel.setBounds(10, 105, 394, 175);

		JLabel label1 = new JLabel("Click the Test button to print a Calibration page which contains");
		label1.setBounds(10, 20, 390, 23);
		JLabel label2 = new JLabel("serveral rows of test and lines.");
		label2.setBounds(10, 40, 390, 23);

		otherPanel.add(label1);
		otherPanel.add(label2);
		testButton = new JButton("Test");

		okButton = new JButton("OK");
		cancelButton = new JButton("Cancel");
		JPanel btnPanel = new JPanel();
		btnPanel.setBounds(12, 15 + 42, 95, 40);
		btnPanel.setLayout(new FlowLayout());
		btnPanel.add(testButton);
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new FlowLayout());
		rightPanel.setBounds(88, 283, 200, 40);
		rightPanel.add(okButton);
		rightPanel.add(cancelButton);
		otherPanel.add(btnPanel);
		getContentPane().add(rightPanel);

		JLabel lineLabel = new JLabel("Enter the line number for the best matching set of text and lines.");
		lineLabel.setBounds(10, 100, 390, 23);
		otherPanel.add(lineLabel);
		JLabel lineLabel1 = new JLabel("Line Number : ");
		lineLabel1.setBounds(20, 125, 100, 23);
		otherPanel.add(lineLabel1);

		lineCombo = new JComboBox();
		lineCombo.setBounds(110, 125, 110, 23);
		otherPanel.add(lineCombo);

		getContentPane().add(otherPanel);

		// Focusing a page field switches to the page range option.
		fromField.addFocusListener(this);
		toField.addFocusListener(this);
		
		testButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		addExitListener();
		return true;
	}

	/**
	* Opens a printing context and draws the print calibration page.
	*
	*/
	protected void printDPICalibrationPaper() {

		// The toolkit shows the platform print dialog and returns null if it is cancelled, in
		// which case nothing is drawn.
		PrintJob printObj = Toolkit.getDefaultToolkit().getPrintJob(this.parentFrame,
				JViewResource.getMessage("TV_4"), new Properties());
		if (printObj != null) {
			Graphics graphics = printObj.getGraphics();
			paintDPICalibrationPaper(graphics);
			// Disposing the graphics finishes the page before end() closes the job.
			graphics.dispose();
			printObj.end();
			graphics = null;
		}

	}

	public void clickOK() {

		// When "print all" is chosen the text fields are not read, and fromPage/toPage keep their
		// earlier values.
		printAll = printAllRadio.isSelected();
		if (!printAll) {
			try {
				fromPage = Integer.parseInt(fromField.getText());
				toPage = Integer.parseInt(toField.getText());
				// The checks run in order: positive, within lastPage, then from ≤ to. Any failure
				// shows a message and returns, leaving the dialog open and okPressed false. For
				// example, from 3 and to 2 with lastPage 10 passes the first two checks and fails
				// the third.
				if (fromPage <= 0 || toPage <= 0) {
					JOptionPane.showMessageDialog(parentFrame, JViewResource.getMessage("TV_1", String.valueOf(lastPage)),
							JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (fromPage > lastPage || toPage > lastPage) {
					JOptionPane.showMessageDialog(parentFrame, JViewResource.getMessage("TV_1", String.valueOf(lastPage)),
							JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (fromPage > toPage) {
					JOptionPane.showMessageDialog(parentFrame, JViewResource.getMessage("TV_2"),
							JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(parentFrame, JViewResource.getMessage("TV_3"),
						JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
				return;
			}

		}
		// The displayed label is turned back into its resolution. The result is -1 if the label
		// matches no entry.
		dpi = getDPIByItem((String) lineCombo.getSelectedItem());
		okPressed = true;
		this.dispose();
	}

	protected void InitData() {

		printAllRadio.setSelected(true);
		fromField.setText("1");
		toField.setText(String.valueOf(lastPage));

		for (int i = 0; i < dpiLabels.length; i++) {
			lineCombo.addItem(dpiLabels[i]);
		}
		// If dpi is not one of dpiValues, getItemByDPI gives null and no index is selected. The
		// next check then falls back to the first entry, 72.
		lineCombo.setSelectedItem(getItemByDPI(dpi));
		if (lineCombo.getSelectedIndex() < 0) {
			lineCombo.setSelectedIndex(0);
		}
	}

	/**
	 * This getter and the others below return a sentinel (-1 or false) unless OK was accepted.
	 */
	public int getFromPage() {
		if (okPressed) {
			return fromPage;
		} else {
			return -1;
		}
	}

	public int getToPage() {
		if (okPressed) {
			return toPage;
		} else {
			return -1;
		}
	}

	/**
	 * Dispatches on the event source. Only the five registered controls are handled, and any other
	 * source is ignored.
	 */
	public void actionPerformed(ActionEvent event) {

		Object obj = event.getSource();
		if (obj.equals(okButton)) {
			clickOK();
			return;
		}
		if (obj.equals(cancelButton)) {
			clickCancel();
			return;
		}
		if (obj.equals(testButton)) {
			clickTest();
			return;
		}
		// Enforces the manual exclusivity between the two radio buttons.
		if (obj.equals(printAllRadio)) {
			printAllRadio.setSelected(true);
			printRangeRadio.setSelected(false);
			return;
		}
		if (obj.equals(printRangeRadio)) {
			printRangeRadio.setSelected(true);
			printAllRadio.setSelected(false);
			return;
		}

	}

	public void clickCancel() {
		okPressed = false;
		this.dispose();
	}

	/**
	 * Linear search of the parallel arrays. Returns null for a value not in the table.
	 */
	protected String getItemByDPI(int value) {

		for (int i = 0; i < dpiValues.length; i++) {

			if (value == dpiValues[i]) {
				return dpiLabels[i];
			}
		}
		return null;
	}

	protected void paintDPICalibrationPaper(Graphics graphics) {
		graphics.setFont(new Font("Courier", Font.PLAIN, 14));
		graphics.setColor(Color.black);
		int startX = 50;
		int startY = 80;
		graphics.drawString(JViewResource.getMessage("TV_5"), startX, startY);

		startX = startX + 30;
		startY = startY + 70;
		for (int i = 0; i < dpiValues.length; i++) {

			int value = dpiValues[i];
			graphics.drawString(String.valueOf(i + 1) + ": ", startX - 30, startY);
			graphics.drawString(rowLabel, startX, startY);
			graphics.drawLine(startX, startY, startX + (int) (lineScale * value), startY);
			startY += 50;
		}
	}

	public boolean isPrintAll() {
		if (okPressed) {
			return printAll;
		} else {
			return false;
		}
	}

	public boolean isOKClick() {
		return okPressed;
	}

	public void clickTest() {
		printDPICalibrationPaper();
	}

	/**
	 * Returns -1 for a null or unknown label, and the matching resolution otherwise.
	 */
	protected int getDPIByItem(String item) {
		if (item != null) {
			for (int i = 0; i < dpiLabels.length; i++) {
				if (item.equals(dpiLabels[i])) {
					return dpiValues[i];
				}
			}
		}
		return -1;
	}

	/**
	 * Closing the window only disposes it. okPressed stays false, so this acts like Cancel.
	 */
	protected void addExitListener() {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	public int getDPI() {
		if (okPressed) {
			return dpi;
		} else {
			return -1;
		}
	}

	/**
	 * Typing into a page field implies a range, so focusing either field selects the range option.
	 */
	public void focusGained(FocusEvent event) {
		Object obj = event.getSource();

		if (obj.equals(fromField) || obj.equals(toField)) {
			printRangeRadio.setSelected(true);
			printAllRadio.setSelected(false);
		}
	}
	public void focusLost(FocusEvent event) {
	}
}
