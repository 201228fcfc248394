/*
 * Picks how a report is printed inside the running process. The first printInSameProcess overload
 * tries the JDK 1.4 path through the second overload. It falls back to the JDK 1.2 viewer on any
 * exception except JRInterruptedException, which is rethrown. The second overload switches on a
 * version constant and turns runtime errors into NoSuchPrintAttributeException. print_JDK14 and
 * printJDK14 time calls into JReportSwingPrintViewer_JDK14. The version checks read the
 * java.version property, and a fixed table maps paper names to CustomMediaPaper sizes, with any
 * other name parsed as a custom paper.
 */
package jet.export.print;

import com.mirevo.util.JRLog;

import java.awt.PrintJob;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.print.attribute.standard.MediaPrintableArea;

import jet.bean.CustomMediaMargin;
import jet.bean.CustomMediaPaper;
import jet.datastream.Communicator;
import jet.export.ExportAuxInfo;

public class JReportSwingPrinter 
{
    /**
     * Values for the jdkVersion switch in printInSameProcess; none stands for JDK 1.3.
     */
    public static final int JDK11 = 0;
    public static final int JDK12 = 1;
    public static final int JDK14 = 2;

    public static void printInSameProcess(javax.swing.JFrame frame, Communicator comm,
                                          Object printObj, boolean showDialog, Object attribSet,
                                          boolean inline, JReportPrintListener printListener, boolean isJDK11, 
                                          boolean debug, boolean showPageDialog, String jobName,
                                          String name, ExportAuxInfo auxInfo) throws jet.JRStopEngineException {
    // isJDK11 selects the AWT viewer, so printObj must then be a java.awt.PrintJob.
    if (isJDK11) 
	    {
			JReportSwingPrintViewer_JDK11.print(frame, comm, (PrintJob)printObj, inline, 
                                                showDialog, debug, showPageDialog, jobName, name);
		}
	    else
	    {
			// This first attempt goes through the JDK14 branch, which takes the printer name where
			// the others take the job name, and the job name as its usage id, with an empty filter
			// vector. Any other exception falls back to the JDK 1.2 print, with jobName.
			try
			{
				JReportSwingPrinter.printInSameProcess(frame, comm, printObj, showDialog, attribSet, 
													   inline, printListener, JReportSwingPrinter.JDK14, 
													   debug, showPageDialog, name, new Vector(), jobName, auxInfo);
			}
            catch (jet.util.JRInterruptedException e) {
                if(JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, "JReportSwingPrinter JRInterruptedException", e);
                }
                throw e;
            }
			catch (Exception e)
			{
				// fall back to the JDK1.2 printing
				JReportSwingPrintViewer_JDK12.print(frame, comm, (PrinterJob)printObj, showDialog, 
													(PageFormat)attribSet, inline, printListener, 
													debug, showPageDialog, jobName);
				// The fallback casts printObj to PrinterJob and attribSet to PageFormat; the
				// exception that caused it is traced only after that print returns.
				if (JRLog.isTrace(JRLog.I))
				{
					JRLog.trace(JRLog.I, e);
				}
			}
		}
    }

    public static void printInSameProcess(javax.swing.JFrame frame, Communicator comm,
                                          Object printObj, boolean showDialog, Object attribSet,
                                          boolean inline, JReportPrintListener printListener, int jdkVersion, 
                                          boolean debug, boolean showPageDialog, String jobName,
                                          Vector jrFilterVector, String usageId, ExportAuxInfo exportAuxInfo)
                                          throws NoSuchPrintAttributeException ,jet.JRStopEngineException
    {
	    // Any RuntimeException here, including a ClassCastException from a printObj or attribSet
	    // of the wrong type, becomes a NoSuchPrintAttributeException; engine stop exceptions pass
	    // through.
	    try
            {
                switch (jdkVersion)
	        {
		// usageId goes into the JDK 1.1 print's last argument, the place where the first overload
		// passes name.
		case JDK11:
			JReportSwingPrintViewer_JDK11.print(frame, comm, (PrintJob)printObj, inline, 
                                                            showDialog, debug, showPageDialog, jobName, usageId);
			break;
		case JDK12:
			JReportSwingPrintViewer_JDK12.print(frame, comm, (PrinterJob)printObj, showDialog, 
													(PageFormat)attribSet, inline, printListener, 
													debug, showPageDialog, jobName);
			break;
		case JDK14:
			// The JDK14 value still checks the running version; below 1.4 the report prints
			// through JDK 1.2 instead.
			if (isJdk14() == true)
			{
				if (JRLog.isTrace(JRLog.I))
				{
					JRLog.trace(JRLog.I,"print_JDK14 begin");
				}
				// Pagination follows showPageDialog, and the only attribute is a 7 mm margin on
				// every side; printObj and attribSet play no part on this path.
				Vector attSet = new Vector();
		JReportSwingPrintViewer_JDK14.setPagination( showPageDialog);
				attSet.add(new CustomMediaMargin(7F, 7F, 7F, 7F, MediaPrintableArea.MM));
				printJDK14(frame, comm, showDialog, inline, printListener, debug,
						 jobName, jrFilterVector, attSet, usageId,
								exportAuxInfo);
				if (JRLog.isTrace(JRLog.I))
				{
					JRLog.trace(JRLog.I,"print_JDK14 return");
				}
			}			
			else
			//when java1.4 is unavailable, fall back to the java1.2 printing
			{
		    JReportSwingPrintViewer_JDK12.print(frame, comm, (PrinterJob)printObj, showDialog, 
													(PageFormat)attribSet, inline, printListener, 
													debug, showPageDialog, jobName);
			}
			break;
		}		
            }
	    catch (RuntimeException e)
	    {
			NoSuchPrintAttributeException noSuchAttr = new NoSuchPrintAttributeException(e);
			throw noSuchAttr;
	    }
	}

    /**
     * Prints several communicators in one call and traces the elapsed milliseconds; exceptions
     * from the call pass through unwrapped.
     */
    public static void print_JDK14(javax.swing.JFrame frame, Communicator[] comms,
                                          boolean showDialog, boolean inline, JReportPrintListener printListener, 
                                          boolean debug, String jobName, Vector filters, Vector printAtts, 
                                          String usageId, ExportAuxInfo exportAuxInfo )
										throws NoSuchPrintAttributeException
	{
		if (JRLog.isTrace(JRLog.I))
		{
			JRLog.trace(JRLog.I,"print_JDK14 begin");
		}
		Long startTime = System.currentTimeMillis();
		JReportSwingPrintViewer_JDK14.print_JDK14(frame, comms, showDialog, inline, printListener,
							debug, jobName, filters, printAtts, usageId, exportAuxInfo );
		// Reached only when the print returns normally, so the elapsed time is traced only for
		// completed calls.
		Long elapsed = System.currentTimeMillis() - startTime;
		if (JRLog.isTrace(JRLog.I))
		{
			JRLog.trace(JRLog.I,"print_JDK14 return");
			JRLog.trace(JRLog.I,"print JDK14 elapsed:" + elapsed);
		}
	}

    /**
     * Single-communicator form used by printInSameProcess; runtime errors are wrapped in
     * NoSuchPrintAttributeException.
     */
    public static void printJDK14(javax.swing.JFrame frame, Communicator comm,
                                          boolean showDialog, boolean inline, JReportPrintListener printListener, 
                                          boolean debug, String jobName, Vector filters, Vector printAtts, 
                                          String usageId, ExportAuxInfo exportAuxInfo)
										throws NoSuchPrintAttributeException
	{
		if (JRLog.isTrace(JRLog.I))
		{
			JRLog.trace(JRLog.O,"print_JDK14 begin");
		}
		Long startTime = System.currentTimeMillis();
	try
	{
		JReportSwingPrintViewer_JDK14.print_JDK14(frame, comm, showDialog, inline, printListener,
							debug, jobName, filters, printAtts, usageId );
	}	
	catch (RuntimeException e)
	{
		NoSuchPrintAttributeException noSuchAttr = new NoSuchPrintAttributeException(e);
		throw noSuchAttr;
	}
		// Reached only without an exception, so the timing trace covers completed prints.
		Long elapsed = System.currentTimeMillis() - startTime;
		if (JRLog.isTrace(JRLog.I))
		{
			JRLog.trace(JRLog.I,"print_JDK14 return");
			JRLog.trace(JRLog.I,"print JDK14 Elapsed:" + elapsed);
		}
	}

	static boolean isJdk14()	{
					
			// java.version is cut from the word "version" when present and compared
			// lexicographically with "1.4.0". E.g. "1.3.1" gives false and "1.8.0_292" true;
			// "11.0.2" is true too, because '1' sorts after '.'.
			String version = System.getProperty("java.version");
			int index = version.indexOf("version");
			if(index != -1) {
				version = version.substring(index);
			}
			
			if (version.compareTo("1.4.0") >= 0) {
				return true;
			}			
			return false;	
	}		
	
    /**
     * Whether the AWT job and page attributes can be given to a print job (JDK 1.4 on).
     */
    static boolean supportsPrintAttributes()
    {
	return isJdk14();
    }

    /**
     * Whether the AWT job and page attributes are used on this JDK 1.3.
     */
    static boolean usePrintAttributes()
    {
	return isJdk13();
    }

    static boolean isJdk13()
    {
	String version = System.getProperty("java.version");
	// True when "1.3" occurs anywhere in java.version, not only at its start, e.g. "1.3.1_02".
	int index = version.indexOf("1.3");
	if(index != -1)
	    return true;
	return false;
    }

    static boolean isJdk12()
    {
	String version = System.getProperty("java.version");
	// Same substring test as isJdk13, with "1.2".
	int index = version.indexOf("1.2");
	if(index != -1)
	    return true;
	return false;
    }
    

    // paper names and their media sizes
    private static final Object[][] DEFAULT  = {
                        {"default",         CustomMediaPaper.DEFAULT},
                        {"Letter",          CustomMediaPaper.NA_LETTER},
                        {"Legal",           CustomMediaPaper.NA_LEGAL},
                        {"Executive",       CustomMediaPaper.EXECUTIVE},
                        {"Ledger",          CustomMediaPaper.LEDGER},
                        {"ISO-A4",          CustomMediaPaper.ISO_A4},
                        {"ISO-A3",          CustomMediaPaper.ISO_A3},
                        {"ISO-A2",          CustomMediaPaper.ISO_A2},
                        {"ISO-A5",          CustomMediaPaper.ISO_A5},
                        {"ISO-A6",          CustomMediaPaper.ISO_A6},
                        {"ISO-A7",          CustomMediaPaper.ISO_A7},
                        {"ISO-A8",          CustomMediaPaper.ISO_A8},
                        {"ISO-A9",          CustomMediaPaper.ISO_A9},
                        {"ISO-A10",         CustomMediaPaper.ISO_A10},
                        {"ISO-A1",          CustomMediaPaper.ISO_A1},
                        {"ISO-A0",          CustomMediaPaper.ISO_A0},
                        {"B0(ISO/DIN)",     CustomMediaPaper.ISO_B0},
                        {"B1(ISO/DIN)",     CustomMediaPaper.ISO_B1},
                        {"B2(ISO/DIN)",     CustomMediaPaper.ISO_B2},
                        {"B3(ISO/DIN)",     CustomMediaPaper.ISO_B3},
                        {"B4(ISO/DIN)",     CustomMediaPaper.ISO_B4},
                        {"B5(ISO/DIN)",     CustomMediaPaper.ISO_B5},
                        {"B6(ISO/DIN)",     CustomMediaPaper.ISO_B6},
                        {"B7(ISO/DIN)",     CustomMediaPaper.ISO_B7},
                        {"B8(ISO/DIN)",     CustomMediaPaper.ISO_B8},
                        {"B9(ISO/DIN)",     CustomMediaPaper.ISO_B9},
                        {"B10(ISO/DIN)",    CustomMediaPaper.ISO_B10},
                        {"C0(ISO/DIN)",     CustomMediaPaper.ISO_C0},
                        {"C1(ISO/DIN)",     CustomMediaPaper.ISO_C1},
                        {"C2(ISO/DIN)",     CustomMediaPaper.ISO_C2},
                        {"C3(ISO/DIN)",     CustomMediaPaper.ISO_C3},
                        {"C4(ISO/DIN)",     CustomMediaPaper.ISO_C4},
                        {"C5(ISO/DIN)",     CustomMediaPaper.ISO_C5},
                        {"C6(ISO/DIN)",     CustomMediaPaper.ISO_C6}
                        };
        
        /**
         * Returns the names in table order, so index 0 is "default"; a new array is built on each
         * call.
         */
        public static String[] getPaperList() 
        {
                int size = DEFAULT.length;
                String[] list = new String[size];
                for(int i=0;i<size;i++) {
                        list[i] = (String)DEFAULT[i][0]; 
                }
                return list;
        }
    
        public static CustomMediaPaper getCustomMediaPaper(String paper)
        {
                int index=-1;
                for(int i=0;i<DEFAULT.length;i++) 
                {
                        // The match is exact and case-sensitive: "ISO-A4" returns
                        // CustomMediaPaper.ISO_A4, while "iso-a4" falls through to the custom
                        // paper.
                        if(DEFAULT[i][0].equals(paper)) 
                        {
                                index = i;
                                break;
                        }
                }
                if(index != -1) 
                {
                        return (CustomMediaPaper)DEFAULT[index][1]; 
                }
                else 
                {
                        // Names not in the table, null included, become a new CustomerPaper filled
                        // in by parse.
                        CustomerPaper p = new CustomerPaper();
                        p.parse(paper);
                        return p;
                }
        }
	
}
