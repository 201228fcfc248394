package example;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import jet.bean.JRResultViewer;

/**
 * Shows a report result file in a window, or exports it.
 * <pre>
 *   Example FILE.rst                 opens the file in a viewer with its page buttons
 *   Example FILE.rst FORMAT OUT      exports it; FORMAT is html, pdf, rtf, xls, text, xml or ps
 * </pre>
 */
public class Example {

	public static void main(String[] args) {
		if (args.length != 1 && args.length != 3) {
			System.err.println("usage: Example FILE.rst [html|pdf|rtf|xls|text|xml|ps OUT]");
			System.exit(2);
		}
		final JRResultViewer viewer = new JRResultViewer(args.length == 1);
		viewer.setReportName(args[0]);
		if (args.length == 1) {
			JFrame frame = new JFrame(args[0]);
			frame.getContentPane().add(viewer);
			frame.setSize(900, 700);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					viewer.exit();
					System.exit(0);
				}
			});
			frame.setVisible(true);
			viewer.setLoadReport("yes");
			System.out.println(viewer.getStatus());
			return;
		}
		viewer.setLoadReport("yes");
		String status = viewer.getStatus();
		if (!"OK".equals(status)) {
			System.out.println(status);
			System.exit(1);
		}
		String out = args[2];
		boolean done;
		switch (args[1]) {
		case "html":
			done = viewer.exportToHtml(out);
			break;
		case "pdf":
			done = viewer.exportToPdf(out);
			break;
		case "rtf":
			done = viewer.exportToRtf(out);
			break;
		case "xls":
			done = viewer.exportToXls(out);
			break;
		case "text":
			done = viewer.exportToText(out, true);
			break;
		case "xml":
			done = viewer.exportToXML(out, false);
			break;
		case "ps":
			done = viewer.exportToPS(out);
			break;
		default:
			System.err.println("unknown format " + args[1]);
			System.exit(2);
			return;
		}
		System.out.println(viewer.getStatus());
		viewer.exit();
		System.exit(done ? 0 : 1);
	}
}
