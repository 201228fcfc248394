/*
 * Registers a PrintService built from a dynamic proxy, then prints the two-page sample through the
 * viewer to a file and counts its pages. It also expects an unknown printer name to throw
 * NoSuchPrintAttributeException. The proxy's print job hands the Doc to a JDK stream print service
 * that writes PostScript to the Destination URI in the attribute set. The listener's printEnd
 * releases a latch, and the test waits on it for up to 30 seconds before reading the file.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import engine.ResultEngine;
import jet.export.print.JReportPrintListener;
import jet.export.print.NoSuchPrintAttributeException;

/**
 * Printing a result to a file, as a program that embeds the viewer does it, on a printer that the
 * test registers with Java's print services in place of a print queue.
 */
class JRResultViewerPrintTest {
	@TempDir
	Path dir;

	/**
	 * A printer that Java's print services list, in place of a print queue: it prints the pages
	 * in PostScript to the destination file.
	 */
	private static final PrintService PRINTER = proxy(PrintService.class, (printer, m, args) -> {
		switch (m.getName()) {
		case "getName":
		case "toString":
			return "file printer";
		// Only the pageable service-formatted flavor is offered, so the viewer must print a
		// Pageable.
		case "getSupportedDocFlavors":
			return new DocFlavor[] { DocFlavor.SERVICE_FORMATTED.PAGEABLE };
		case "createPrintJob":
			return proxy(DocPrintJob.class, (job, jm, ja) -> {
				if (jm.getName().equals("print"))
					print((Doc) ja[0], (PrintRequestAttributeSet) ja[1]);
				return null;
			});
		// Identity equality with a constant hash keeps the proxy equal to itself when the print
		// services compare or store it.
		case "equals":
			return printer == args[0];
		case "hashCode":
			return 23;
		default:
			// Any other boolean query answers true, so each support check passes; any other method
			// returns null.
			return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
		}
	});

	private static <T> T proxy(Class<T> type, InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, h));
	}

	private static void print(Doc doc, PrintRequestAttributeSet attrs) throws Exception {
		// The job writes to the URI of the Destination attribute in the set passed to print.
		try (OutputStream out = new FileOutputStream(new File(((Destination) attrs.get(Destination.class)).getURI()))) {
			// Takes the first stream factory that turns the document's flavor into PostScript and
			// prints the same Doc and attributes through it.
			StreamPrintServiceFactory.lookupStreamPrintServiceFactories(doc.getDocFlavor(), "application/postscript")[0]
					.getPrintService(out).createPrintJob().print(doc, attrs);
		}
	}

	@Test
	void printsTheResultToAFileAndReportsAnUnknownPrinter() throws Exception {
		PrintServiceLookup.registerService(PRINTER);
		String rst = dir.resolve("sample.rst").toString();
		ResultEngine.main(new String[] { "stubs/engine/sample.txt", rst });
		JRResultViewer viewer = new JRResultViewer(false);
		viewer.setReportName(rst);
		viewer.setLoadReport("yes");
		Vector<CustomMedia> toFile = new Vector<CustomMedia>();
		// The CustomToFile names out in the temp folder; the printout is read back below as
		// out.prn.
		toFile.add(new CustomToFile(dir.resolve("out").toFile()));
		final CountDownLatch done = new CountDownLatch(1);
		JReportPrintListener end = new JReportPrintListener() {
			public void printStart() {
			}

			public void printEnd() {
				done.countDown();
			}
		};
		viewer.printReportJDK14(false, true, end, "file printer", null, toFile, "Quarterly sales");
		assertTrue(done.await(30, TimeUnit.SECONDS));
		String ps = new String(Files.readAllBytes(dir.resolve("out.prn")), "ISO-8859-1");
		// Splitting on the DSC page comment and subtracting one counts its occurrences, one per
		// page.
		assertEquals(2, ps.split("\n%%Page: ").length - 1);
		// The same listener and media, with a name no registered service has.
		assertThrows(NoSuchPrintAttributeException.class,
				() -> viewer.printReportJDK14(false, true, end, "no such printer", null, toFile, "Quarterly sales"));
	}
}
