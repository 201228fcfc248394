package example;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

import engine.ResultEngine;

import jet.bean.JRResultViewer;
import jet.bean.JRSetResultViewer;
import jet.datastream.Communicator;
import jet.swingviewer.ViewerAppletPanel;

/**
 * Shows a report result file in a window, or exports it.
 * <pre>
 *   Example FILE.rst                 opens the file in a viewer with its page buttons
 *   Example FILE.rst FORMAT OUT      exports it; FORMAT is html, dhtml, pdf, rtf, xls, text, xml or ps
 *   Example SET.rst REPORT PERIOD [FORMAT OUT]
 *                                    lists the reports and periods of a report set, then opens or
 *                                    exports the report of that name and period
 *   Example -engine INPUT.txt [FORMAT OUT]
 *                                    runs the stand-in engine on the input and takes its result
 *                                    through the engine's own communicator, as a host of a live
 *                                    engine does: shown in the applet panel, whose cards show the
 *                                    detail pages that charts drill down to, or exported with the
 *                                    detail pages of groups and charts (HTML and PDF)
 * </pre>
 */
public class Example {

	static final List FORMATS = Arrays.asList(new String[] { "html", "dhtml", "pdf", "rtf", "xls", "text", "xml", "ps" });

	public static void main(String[] args) throws Exception {
		boolean live = (args.length == 2 || args.length == 4) && args[0].equals("-engine");
		boolean export = args.length == 5 || args.length == 3 && FORMATS.contains(args[1]) || live && args.length == 4;
		boolean set = args.length == 5 || args.length == 3 && !export;
		if (args.length != 1 && args.length != 3 && args.length != 5 && !live) {
			System.err.println("usage: Example FILE.rst [html|dhtml|pdf|rtf|xls|text|xml|ps OUT]");
			System.err.println("       Example SET.rst REPORT PERIOD [html|dhtml|pdf|rtf|xls|text|xml|ps OUT]");
			System.err.println("       Example -engine INPUT.txt [html|dhtml|pdf|rtf|xls|text|xml|ps OUT]");
			System.exit(2);
		}
		final JRResultViewer viewer;
		if (live) {
			File rst = File.createTempFile("engine", ".rst");
			rst.deleteOnExit();
			Communicator engine = ResultEngine.read(new File(args[1])).open(rst);
			if (!export) {
				ViewerAppletPanel panel = new ViewerAppletPanel(true);
				JFrame frame = new JFrame(args[1]);
				frame.getContentPane().add(panel);
				frame.setSize(900, 700);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
				panel.runReport(engine);
				return;
			}
			viewer = new JRResultViewer(false);
			viewer.setCommunicator(engine);
		} else if (set) {
			JRSetResultViewer reports = new JRSetResultViewer(args[0]);
			reports.setShowButton(!export);
			Map info = reports.getReportInfo();
			for (Iterator it = info.keySet().iterator(); it.hasNext();) {
				String name = (String) it.next();
				Vector periods = (Vector) info.get(name);
				System.out.print(name + ":");
				for (int i = 0; i < periods.size(); i++)
					System.out.print(" " + ((String[]) periods.get(i))[0]);
				System.out.println();
			}
			viewer = reports.getResultViewer(args[1], args[2]);
		} else {
			viewer = new JRResultViewer(!export);
			viewer.setReportName(args[0]);
		}
		if (!export) {
			JFrame frame = new JFrame(set ? args[0] + " " + args[1] + " " + args[2] : args[0]);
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
		String format = args[args.length - 2], out = args[args.length - 1];
		boolean done;
		switch (format) {
		case "html": // with the drill-down pages that a live engine's communicator gives
			done = viewer.exportToHtml(out, false, true, false, true, true, true, JRResultViewer.IE, live);
			break;
		case "dhtml":
			done = viewer.exportToDhtml(out);
			break;
		case "pdf": // with the bookmarks of the table of contents, and the drill-down pages of a live engine
			done = viewer.exportToPdf(out, false, false, 20, false, true, live);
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
			System.err.println("unknown format " + format);
			System.exit(2);
			return;
		}
		System.out.println(viewer.getStatus());
		viewer.exit();
		System.exit(done ? 0 : 1);
	}
}
