/*
 * Modal progress dialog for a report print. printStart enables its Cancel button, which sets the
 * viewer's cancelled flag, and printEnd disposes it. The caller has to register it as a print
 * listener and give it the viewer before showing it, because show blocks the caller while the
 * modal dialog is open.
 */
package jet.export.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import jet.JViewResource;

/** Modal dialog shown while printing, allowing the print to be cancelled.
*/

public class PrintSwingDialog extends JDialog implements ActionListener, JReportPrintListener {

    Thread printThread = null;

    JButton cancelButton=null;//for cancelling print

    JReportSwingPrintViewer viewer;

    //constructor
    public PrintSwingDialog(JFrame frame) {
        super(frame, JViewResource.getMessage("TV_PRINT_TITLE"), true);

        // Null layout: the label and button use fixed pixel bounds inside a 160x95 dialog placed
        // at 50,50.
        getContentPane().setLayout(null);

        JLabel label;

        label = new JLabel(JViewResource.getMessage("TV_PRINT_PRINTING"));
        label.setBounds(20,10,110,20);
        getContentPane().add(label);

        //add cancel button
        cancelButton = new JButton(JViewResource.getMessage("TV_PRINT_CANCEL_BUTTON"));
        cancelButton.setBounds(30,35,90,23);
        getContentPane().add(cancelButton);
        cancelButton.setEnabled(false);//enabled when printing starts
        cancelButton.addActionListener(this);

        setBounds(50,50,160,95);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if(ae.getSource().equals(cancelButton))
            CancelPrint();
    }

    /** cancels the printing in progress
    */
    public void CancelPrint() {
        // Only sets the flag, and only once setPrintViewer has been called; nothing here stops the
        // print thread.
        if(viewer != null)
            viewer.cancelled = true; 
    }

    //implements JReportPrintListener
    @Override
    public void printEnd() {
        // Closing the modal dialog lets the caller's show return.
        dispose();
    }

    public void setPrintThread(Thread th) {
        printThread = th;
    }

    public void setPrintViewer(JReportSwingPrintViewer jprv) {
        viewer = jprv;
    }

    //implements JReportPrintListener
    @Override
    public void printStart() {
        // Cancel becomes usable only once printing has started.
        cancelButton.setEnabled(true);
    }
}
