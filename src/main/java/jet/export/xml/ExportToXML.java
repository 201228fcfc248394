/*
 * Writes the pages of one or more communicators into a single XML file and, when the schema is
 * built during the run, a matching schema file, then returns the stack of written paths. The
 * static export methods wrap their arguments into arrays, build the exporter, call publish and
 * hand back its outFiles. publish drains each communicator through a CommEnumeration and asks the
 * OutputReport to build one element per page. It gathers those elements under a report element,
 * and gathers the report elements under a report-set element once a second non-null communicator
 * appears. The fields communicator, enumeration and pageCounter form the cursor shared by publish,
 * hasNextPage and publishNextPage, so the two page methods work only after initEnumeration has
 * run.
 */
package jet.export.xml;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileLockInterruptionException;
import java.sql.Time;
import java.util.NoSuchElementException;
import java.util.Stack;

import jet.JRStopEngineException;
import jet.bean.XmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.util.ExportUtil;
import jet.util.EngineErrorListener;
import jet.xml.XMLWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExportToXML extends OutputControl {
	/** Public id of the notation of the schemas this export writes. */
	static final String DEFAULT_NOTATION = "ResultToXML";
	
	/**
	 * Starts from the parameter bean and is overwritten with the loaded schema's isSchemaOnly
	 * value whenever OutputControl.setExistXSFile accepts an existing schema.
	 */
	boolean onlyData = true;
	
	/**
	 * Page cursor over the current communicator; null until initEnumeration, then replaced for
	 * each later non-null communicator in publish.
	 */
	private CommEnumeration enumeration = null;		
	/**
	 * One-based number passed to buildPage for the next page; publish increments it after each
	 * page and resets it to 1 for each new communicator, so after three pages it holds 4.
	 */
	private int pageCounter = 1;

	private Communicator[] communicators; 
	private EngineErrorListener[][] listeners;
	private ExportAuxInfo auxInfo;	

	/**
	 * The constructor of ExportToXML.
	 * @param comm the Communicator objects
	 * @param parmBean the XmlParameter object
	 */
    public ExportToXML(Communicator[] comm, XmlParameter parmBean, ExportAuxInfo auxInfo) {
		super(auxInfo.getDiskStore());
        this.communicators = comm;
        // The array must hold at least one element; the static array export returns early on null
        // or empty input.
        this.communicator = communicators[0];
		this.auxInfo = auxInfo;
		// notation is static in OutputControl, so this holds for every instance; it is set before
		// setExistXSFile because that method compares a loaded schema's notation with it.
		notation = "ResultToXML";

		setOnlyData(parmBean.isOnlyData());

        // Runs before initReport so that an accepted existing schema becomes the serializer
        // initReport keeps, since initReport creates a new one only while serializer is null.
        setExistXSFile(parmBean.getSchemaFile(),parmBean.isOnlyData());
		reportName = "Report";

		initReport(parmBean.isOnlyData());
		
		fileExt = ".xml";

		// Needs the report created by initReport, because setOutputFile copies the directory and
		// base name into it; it also replaces the default reportName set above.
		setOutputFile(parmBean.getXmlFileName());		
	}	
    
    public void setListeners(EngineErrorListener[][] listeners) {
        this.listeners = listeners;
    }
    
    public void setOnlyData(boolean onlyData) {
    	this.onlyData = onlyData;
    }

	
	/**
	 * The counter is not advanced here but by publish, and the cast expects each element of the
	 * enumeration to be a DSPage.
	 */
	public Element publishNextPage() throws NoSuchElementException, OutOfSpaceException, IOException {
		return report.buildPage((DSPage)enumeration.nextElement(), pageCounter);
	}

	/**
	 * Checks for a stop request before each page; on stop the report is dropped and the stop is
	 * rethrown wrapped, so publish leaves through its finally block, which closes the file, and
	 * pushes no path.
	 */
	public boolean hasNextPage() throws ExpException {
    	try {
    		ExportUtil.checkStop(communicator);
    	} catch (JRStopEngineException e) {
			report = null;
			throw new ExpException(e);   			
    	}
		return enumeration.hasMoreElements();
	}
	
	private void initEnumeration() throws ExpException {
		// Rejects a missing output directory before touching the communicator, then rejects a null
		// first communicator.
		File outputFile = new File(outputDir, reportName + fileExt);
		checkDirectory(outputFile.getPath());
        if (communicator == null) {
            throw new ExpException(406010);
        } else {
			// waitFinished is called before the enumeration is built, here and for each later
			// communicator in publish.
			communicator.waitFinished();
			enumeration = new CommEnumeration(communicator);
        }
	}

	public XSSerializer getSerializer() {
		return serializer;
	}

	/**
	 * The publish function.
	 * It does the following:
	 * 
	 * <ul>
     * <li>It creates the file based on the outputFile name and extension.
     * <li>It writes the pages of every communicator into that file.
     * <li>It builds the schema if a new schema is used.
	 * </ul>
	 * @return true if everything has passed correctly.
	 */	
	public boolean publish() throws ExpException {		

		long startTime = System.currentTimeMillis();
		
		// Must come first: it sets enumeration for the first communicator and checks the output
		// directory before any file is created.
		initEnumeration();
		
		boolean result = true;	
		//~ xml file creation 		
		File outputFile = null;
		try {
			// The file is created through the disk store, so diskStore must be non-null here; both
			// failure types are wrapped in ExpException.
			outputFile = diskStore.createFile(
					new File(outputDir, reportName + fileExt).getAbsolutePath()
					);
		} catch (OutOfSpaceException e) {
			throw new ExpException(e);
		} catch (IOException e) {
			throw new ExpException(e);
		}
		OutputStreamWriter output = null;	

		try {
		    int serial = 0;
            String suffix = "";
            boolean hasxref = false;
			output = new OutputStreamWriter(new FileOutputStream(outputFile), encoding);
			try {		
				XMLWriter xmlWriter = new XMLWriter();
				xmlWriter.setOutput(output);
				// The whole result tree is built in memory on this document and written once,
				// after all communicators are drained.
				Document document = report.document;
				JRLog.indent("Analyse every page.");
				long begin = System.currentTimeMillis();
				if( JRLog.isTrace( JRLog.I )){
					JRLog.trace( JRLog.I, 5405502, new Time( begin ) );
				}
		        
	            Element reportSetElement = null;
				Element currentReportElement = report.createReportElement();

                // i indexes communicators; the inner loop drains the current one and the tail
                // advances i. With [A, null, B], A having 3 pages and B 2: A's pages go under
                // report element R1; at i=1 communicator becomes null, so nothing is read; at i=2
                // the set is created, R1 is appended to it, B's pages go under a new R2, and once
                // i reaches 3, R2 is appended to the set below.
                for (int i=0; ; ) {
        			//begin one section for current report
    				while (communicator != null && hasNextPage()) {
                        //~ modify xml
    					Element pageElement = publishNextPage();					
                        // From the second page on, once per report, the schema declaration of that
                        // report's element gets a reference to the page element's name; hasxref
                        // blocks repeats until the next communicator.
                        if ( pageCounter > 1 && pageElement != null && !hasxref) {
                                serializer.getElement(report.getTag(suffix + "Report", false)) 
                                    .addRefElement(pageElement.getNodeName(), 2);
                            hasxref = true;
                        }
                        report.appendElement(currentReportElement, pageElement, serializer.isNewXS());
                        
                        ++pageCounter;
                    }
                    
                    hasxref = false;
					
		            if(++i >= communicators.length) {
		            	break;
		            }

					communicator = communicators[i];
						
					if(communicator != null) {
						// Each new report numbers its pages from 1, and the set element is created
						// only when a second non-null communicator is reached.
						pageCounter = 1;
						if(reportSetElement == null) {
	               			reportSetElement = report.createReportSetElement();
		                }

       					// A finished report element joins the set only here, when another non-null
       					// communicator follows; the last one is appended after the loop.
       					report.appendElement(reportSetElement, currentReportElement, serializer.isNewXS());

						// reassociate communicator 
						communicator.waitFinished();
						enumeration = new CommEnumeration(communicator);
			            report.setCommunicator(communicator);

                        report.clearCaches();
                            
                        // Caches are cleared and image names take the prefix "Report<n>_" with n =
                        // i+1, so "Report2_" for the second communicator.
                        suffix = "Report" + (i+1) + "_";
                        report.setImagePrefix(suffix);

						currentReportElement = report.createReportElement();		                
					}	    
		        }

		        //~ xml file creation
                Element elastic = null;
                String lastSibling = null;		        
                boolean root;

				// With a set, the last report element is appended and the set closes the file.
				// Without one, root is true only when at least two pages were written, because
				// pageCounter starts at 1 and rises per page: one page leaves it at 2, giving
				// false. suffix is always empty in this branch, since it changes only when the set
				// is created.
				if (reportSetElement!=null) {
		            elastic = reportSetElement;
	                report.appendElement(reportSetElement, currentReportElement, serializer.isNewXS());

                    root = true;                    
                    lastSibling = "</" + report.getTag("ReportSet", false) + ">";
				} else {
					elastic = currentReportElement;
					
					root = (pageCounter > 2 ? true : false);
					lastSibling = "</" + report.getTag( suffix + "Report", false ) + ">";
				}

                // A newly built schema is referenced by the relative name reportName + schemaExt,
                // the same name writeSchema writes in outputDir; an existing schema is referenced
                // by its full path.
                report.setSchemaAttributes(
                        elastic, 
                        this.serializer.isNewXS()?
                                this.reportName + schemaExt :
                                serializer.getExistFullPath());

				document.appendChild(elastic);
				
		        xmlWriter.writeNode(document, root);

				JRLog.deIndent("Analyse every page.");
				
				// When root is true, the closing tag held in lastSibling is written by hand after
				// writeNode returns.
				if (root) {
					output.write("\n" + lastSibling); //root tag 				
				}
	            long end = System.currentTimeMillis(); 					
				if( JRLog.isTrace( JRLog.I )){				
		        	JRLog.trace( JRLog.I, 5405503, new Time( end ) );
				}				
				
			} finally {
				// The writer is closed and the disk store told of the file even when building or
				// writing failed.
				output.close();
				diskStore.fileUpdated(outputFile);
				output = null;
			}
			// The XML path is pushed only after a successful close; a schema path written later
			// lands on top of it.
			outFiles.push(outputFile.getPath());
			result = true;
			long end = System.currentTimeMillis();                 
			if( JRLog.isTrace( JRLog.I )){            
				JRLog.trace( JRLog.I, 5405504, new Time( end ) );
			}           
		} catch(IOException expe){	
			// outputFile is non-null here because creation either succeeded or already threw;
			// passing true selects the code by exception type.
			throwIoError(expe, outputFile.getPath(), true);
		} catch (OutOfSpaceException e) {
			throw new ExpException(e);
		}

		//~ schema
		if (serializer.isNewXS()) {
			try {
				outFiles.push(writeSchema());
		    } catch(IOException expe)  {
		    	throwIoError(expe,
		    			new File(outputDir, reportName + schemaExt).getPath(),
		    			true);
		    } catch (OutOfSpaceException e) {
		    	throw new ExpException(e);
		    }
		}
		
		
		if (result) {
			long end = System.currentTimeMillis();           
			if( JRLog.isTrace( JRLog.I )){            
				JRLog.trace( JRLog.I, 5405506, new Object[]{ reportName + fileExt, getOutFiles(), new Time( end ) } );
			}           
		}
		
        // Non-empty cachedValues and vTag collections are logged as warnings and do not fail the
        // export.
        if (OutputReport.cachedValues.size() > 0 && JRLog.isError( JRLog.W )) {
            JRLog.error( JRLog.W, 3405500, OutputReport.cachedValues.toString());            
        }
        
        if (report.vTag.size() > 0 && JRLog.isError( JRLog.W )) {
            JRLog.error( JRLog.W, 3405501, report.vTag.toString());            
        }
		
		long endTime = System.currentTimeMillis();
		if( JRLog.isTrace( JRLog.I )){
		    JRLog.trace(JRLog.I, 5405505, new Object[]{ new Long( endTime - startTime ) });				
		}
		
		return result;
	}

	public Stack getOutFiles() {
		return outFiles;
	}
	
    /**
     * The static method to create instance of export class.
     * @param comm the Communicator object
     * @param parmBean the XmlParameter object
     */
    public static Stack export(Communicator comm, XmlParameter parmBean, ExportAuxInfo auxInfo) throws ExpException {
        final EngineErrorListener[][] engines = null;
        
	    return ExportToXML.export( new Communicator[] { comm }, parmBean, engines, auxInfo);
    }
    
    public static Stack export(Communicator communicator, XmlParameter parameters, EngineErrorListener[] listeners, ExportAuxInfo auxInfo) throws ExpException{
        // The single listener array becomes the only row, matching the one communicator.
        return ExportToXML.export( new Communicator[] { communicator }, parameters, new EngineErrorListener[][] { listeners }, auxInfo);
    }

	/**
	 * The static method to create instance of export class.
	 * @param comm the Communicator objects
	 * @param parmBean the XmlParameter object
	 */	
	public static Stack export(Communicator[] comm, XmlParameter parmBean, EngineErrorListener[][] listeners, ExportAuxInfo auxInfo) throws ExpException {
		// Null or empty input yields an empty stack without creating an exporter or logging;
		// otherwise the result is null only if publish returns false.
		if(comm == null || comm.length == 0) return new Stack(); 
		
		JRLog.indent("XML Export.");
		long startTime = System.currentTimeMillis();
		if( JRLog.isTrace( JRLog.I )){
		    JRLog.trace(JRLog.I, 5405500, new Time( startTime ) );
		}
		
		Stack resultingFiles = null;
	    ExportToXML xml = new ExportToXML(comm, parmBean, auxInfo);
	    xml.setListeners( listeners );
        if(parmBean.getSchemaFile() != null) {
            xml.setExistXSFile(parmBean.getSchemaFile(), parmBean.isOnlyData());
        }

	    if(xml.publish()) {
	    	resultingFiles = xml.getOutFiles();
	    }

		long endTime = System.currentTimeMillis();		        
		if( JRLog.isTrace( JRLog.I )){
		    JRLog.trace(JRLog.I, 5405501, new Time( endTime ) );
		    JRLog.trace(JRLog.I, 4406001, new Object[]{"XML", Long.valueOf(endTime - startTime)});
		}
		JRLog.deIndent("XML Export.");
        return resultingFiles;
	}

    /**
     * The parent is never null for paths built by publish, since they come from new
     * File(outputDir, name) and setOutputFile always leaves outputDir non-null.
     */
    private void checkDirectory(String filename) throws ExpException {
		File parent = new File(filename).getParentFile();
        if (!parent.exists() || !parent.isDirectory()) {
        	if (JRLog.isError(JRLog.E))
            	JRLog.error(JRLog.E, 4406004,parent.getPath());
            throw new ExpException(406003);
        }
    }
    
    /**
     * Always throws. With writeSchema false one generic code is used; otherwise the code follows
     * the exception type, and only the file-not-found and lock-interruption cases carry the file
     * name.
     */
    private void throwIoError(IOException e, String filename, boolean writeSchema) throws ExpException {
    	if (!writeSchema) {
    		throw new ExpException(406009, e);
        } else {
	        if(e instanceof FileNotFoundException) {
				throw new ExpException(406005, new Object[] { filename }, e);
	        } else if(e instanceof FileLockInterruptionException) {
	        	throw new ExpException(406006, new Object[] { filename }, e);            
	        } else if(e instanceof InterruptedIOException) {
				throw new ExpException(406007, e);
	        } else {
	            throw new ExpException(406008, e);
	        }
    	}
    }
    
}
