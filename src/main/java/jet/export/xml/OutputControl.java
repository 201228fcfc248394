/*
 * Base for the XML exports: keeps the output location, the OutputReport that builds elements, the
 * XSSerializer that describes the schema and the stack of written paths, and writes the schema
 * file. Setup order matters: an existing schema may be loaded first through setExistXSFile or
 * setExistXSInputStream. initReport then creates the report and reuses that serializer or makes a
 * new one, and setOutputFile needs that report to store the path. A loaded schema is kept only if
 * its notation matches the static notation, ignoring case. encoding, notation and the extensions
 * are static and shared by every instance.
 */
package jet.export.xml;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.OutOfSpaceException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Stack;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.log.JRLogger;
import jet.xml.XMLTools;
import jet.xml.XMLWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class OutputControl {
	
	/**
	 * Null until initReport; setOutputFile dereferences it.
	 */
	OutputReport report;
	/**
	 * Base name without extension; the XML and schema files both use it inside outputDir.
	 */
	String reportName;
	String outputDir;
	/**
	 * Paths pushed in the order files are written; getOutputs and ExportToXML.getOutFiles return
	 * this same stack.
	 */
	Stack outFiles = new Stack();

    static String encoding = "UTF8";
	/**
	 * Null until a subclass assigns it; while null, equalsIgnoreCase(null) is false, so every
	 * loaded schema is rejected.
	 */
	static String notation = null;

	Communicator communicator = null;
	public static String fileExt = ".xml";
	static String schemaExt = ".xsd";
	XSSerializer serializer = null;

	/**
	 * Passed to each serializer that initReport creates.
	 */
	String schemaVersion = "1.1";
	public static final String WLSD_EXT = ".wsld";
	
	protected static final String DEFKEY_CLSXMLXSD = "resource/images/XReport.gif";
	protected static final String DEFKEY_CATXMLXSD = "resource/images/XCatalog.gif";
	protected static final String DEFKEY_JETUPREJION  = "resource/images/XJetUPrejoins.gif";
	protected static final String DEFKEY_ACL = "resource/images/xAcl.gif";
	protected static final String DEFKEY_WLSDXSD = "resource/images/XReport.gif";
	
	protected static final int DOCUMENT_UNKOWN = -1;
	public static final int DOCUMENT_CAT = 1;
	public static final int DOCUMENT_CATXML = 2;
	public static final int DOCUMENT_CATXSD = 3;
	public static final int DOCUMENT_ACLXML = 4;
	public static final int DOCUMENT_PREJOINXML = 5;
	public static final int DOCUMENT_CLS = 6;
	public static final int DOCUMENT_RPT = 7;
	public static final int DOCUMENT_CLX = 8;
	public static final int DOCUMENT_CLSXML = 9;
	public static final int DOCUMENT_WLSD = 10;
	
	public static final int INPUTSTREAM_CAT = 1;
	public static final int INPUTSTREAM_CATXML = 2;
	public static final int INPUTSTREAM_CATXSD = 3;
	public static final int INPUTSTREAM_ACLXML = 4;
	public static final int INPUTSTREAM_PREJIONXML = 5;
	public static final int INPUTSTREAM_CLS = 6;
	public static final int INPUTSTREAM_RPT = 7;
	public static final int INPUTSTREAM_CLX = 8;
	public static final int INPUTSTREAM_CLSXML = 9;
	public static final int INPUTSTREAM_WLSD = 10;

	private static JRLogger logger = JRLogger.getLogger(OutputControl.class.getName());	

	protected static final String ATTR_SERIAL = "Serial";
	protected int serial = 0;

	/**
	 * Null when the no-argument constructor is used; writeSchema then writes the file directly.
	 */
	protected DiskStore diskStore = null;
	
	protected OutputControl() {
	}

	public OutputControl(DiskStore diskStore) {
		this.diskStore = diskStore;
	}
	
	public Vector getOutputs() {
		return outFiles;
	}	

	public boolean setExistXSFile(String existXSFilePath) {
		return setExistXSFile(existXSFilePath, false);
	}	
	
	/**
	 * Each call creates a fresh report with its own new Document, separate from the serializer's
	 * document. A serializer is created only when none exists, so one loaded earlier by
	 * setExistXSFile is kept.
	 */
	void initReport(boolean onlyData) {
		report = new OutputReport(this, this.diskStore);	
		report.setOnlyData(onlyData);
				
        if (serializer == null) {
            Document document = XMLTools.createDocument();
            serializer = new XSSerializer(document, onlyData, schemaVersion);
			serializer.setNotation(notation);
		}
		report.setSchema(serializer);
		Document document = XMLTools.createDocument();
		report.setDocument(document);
	}

	/**
	 * A null or empty path returns false with nothing logged. A read failure is logged and treated
	 * as a failed load. A schema whose notation differs is logged and left unused, keeping the
	 * current serializer; a notation of "resulttoxml" matches "ResultToXML". On success an
	 * ExportToXML also takes its onlyData from the schema.
	 */
	public boolean setExistXSFile(String existXSFilePath, boolean onlyData) {
        boolean result = false;
        XSSerializer serial = null;
		if(existXSFilePath != null && existXSFilePath.length() > 0) {
            try {
                serial = XSSerializer.setExistXSFile(existXSFilePath, onlyData);
            } catch (IOException e) {
                if (logger.isErrorEnabled()) {
                    logger.error("", e);
                }
            }
			if (serial != null) {
			    // This local shadows the static field, hence the qualified OutputControl.notation
			    // in the comparison.
			    String notation = serial.getNotation();
			    if (notation != null && notation.equalsIgnoreCase(OutputControl.notation)) {
			        this.serializer = serial;
			        if (this instanceof ExportToXML)
			        	((ExportToXML)this).onlyData = serial.isSchemaOnly();
			        result = true;
			    } else
			    	if (logger.isErrorEnabled()) {
			    		logger.error("Set Existed Schema File\n"+
			    				"This schema file has error Notation Public ID : "+notation+" !");
			    	}
    		} else 
    		    if (logger.isErrorEnabled()) {
    		    	logger.error("Set Existed Schema File\nFail to set schema file to " + existXSFilePath);
    		    }
		}
		return result;
	}

	public boolean setExistXSInputStream(InputStream inputStream) {
		return setExistXSInputStream(inputStream, false);
	}
	
	/**
	 * Same rules as the path variant, except that the stream is handed to the serializer without a
	 * null check.
	 */
	public boolean setExistXSInputStream(InputStream inputStream, boolean onlyData) {
        boolean result = false;
        XSSerializer serial = null;
        try {
            serial = XSSerializer.setExistXSInputStream(inputStream, onlyData);
        } catch (IOException e) {
            if (logger.isErrorEnabled()) {
                logger.error("", e);
            }
        }
        if (serial != null) {
            String notation = serial.getNotation();
            if (notation != null && notation.equalsIgnoreCase(OutputControl.notation)) {
                this.serializer = serial;
                if (this instanceof ExportToXML)
                	((ExportToXML)this).onlyData = serial.isSchemaOnly();
                result = true;
            } else
                if (logger.isErrorEnabled()) {
                    logger.error("Set Existed Schema File\n"+
                                    "This schema file has error Notation Public ID : "+notation+" !");
                }
        } else 
            if (logger.isErrorEnabled()) {
                logger.error("Set Existed Schema File\nFail to set schema from inputStream");
            }
        return result;
	}	
	
	/**
	 * Writes a node to a writer
	 * @param node the node to write
	 * @param outputStreamWriter the writer that receives the node
	 */
	private static void writeXml( Node node, OutputStreamWriter outputStreamWriter ) throws IOException {
		XMLWriter xmlWriter = new XMLWriter();
		xmlWriter.setOutput(outputStreamWriter);
		xmlWriter.writeNode(node);
	}

	/**
	 * Both branches add all nodes to the serializer before writing. With a disk store the file is
	 * created through it and fileUpdated runs after close even on failure, while an exception from
	 * close propagates; without one, close errors are ignored. The caller pushes the returned
	 * path.
	 */
	String writeSchema() throws FileNotFoundException, IOException, OutOfSpaceException {
		if (diskStore != null) {
			serializer.addAllNodes();
			
			// write file using disk store system
			//~ get the full path of the file
			File outputFile = diskStore.createFile(
					new File(outputDir, reportName + schemaExt).getAbsolutePath());

			OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(outputFile), encoding);
			try {
				writeXml(serializer.getDocument(), osw);
			} finally {
				osw.close();
				diskStore.fileUpdated(outputFile);
			}
			return outputFile.getPath();
		} else {
			serializer.addAllNodes();
			
			File outputFile = new File(outputDir, reportName+schemaExt);
			OutputStreamWriter osw = null;		
			try {
				osw = new OutputStreamWriter(new FileOutputStream(outputFile), encoding);
				writeXml(serializer.getDocument(), osw);
			} finally {
				if(osw != null) {
					try {
						osw.close();
						osw = null;
					} catch (Throwable e) {
						// errors while closing are ignored
						osw = null;
					} finally {
						osw = null;
					}
				}		
			}
			return outputFile.getPath();
		}
	}

	/**
	 * Matches fileExt case-sensitively: "out/sales.xml" gives outputDir "out" and reportName
	 * "sales", while "sales.XML" keeps its extension in the name. report must already exist.
	 */
	public void setOutputFile(String file) {
        String[] parts = splitPath(file);
        String baseName = parts[1];
        if (baseName.endsWith(fileExt)) {
			this.reportName = baseName.substring(0, baseName.length()-fileExt.length());
        } else {
			this.reportName = baseName;
        }
		this.outputDir = parts[0];

		this.report.outputPath = outputDir;
		this.report.baseName   = reportName;
    }
	
	/**
	 * A path without a parent, such as "sales.xml", is placed in the working directory taken from
	 * user.dir.
	 */
	private static String[] splitPath(String path) {
	    File file = new File(path);	    
	    String name = file.getName();
	    String parent = file.getParent();
	    if (parent == null) {
	        parent = System.getProperty("user.dir");
        }	    
	    return new String[] {parent, name};
	}
}
