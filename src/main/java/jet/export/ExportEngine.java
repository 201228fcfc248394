/*
 * Exports one or more report documents to Excel, either to a named file or to a caller's stream.
 * Each entry point picks an exporter from the parameter bean, gives it the listeners and auxiliary
 * info, runs it, and traces elapsed time inside an indented log block. Failures are logged and
 * rethrown. Interruptions and engine stops pass through unchanged, while other failures first run
 * a stop check on the document and unknown exceptions are wrapped in ExpException.
 */
package jet.export;

import com.mirevo.util.JRLog;

import java.io.OutputStream;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.Communicator;
import jet.export.excel.type1.ExportToXlsType1;
import jet.export.excel.v7x.ExportToXlsBiff8;
import jet.export.excel.v7x.NormalXls;
import jet.export.util.ExportUtil;
import jet.util.EngineErrorListener;
import jet.util.JRInterruptedException;

/** 
  *  Export processor. Exports report documents to Excel files and streams.
  */
public class ExportEngine extends ExportEngineForViewer { 


	/**
	 * Wraps the single document and its listener array into one-element arrays and delegates to
	 * the multi-document overload, returning its list.
	 */
	public static List exportToExcelFile(
			Communicator document, 
			String filename,
			ExcelParameter aBean,  
			EngineErrorListener[] aListener,  			
			ExportAuxInfo info) throws ExpException, JRStopEngineException {		
		return exportToExcelFile( 
				new Communicator[]{document}, 
				filename, 
				aBean, 
				new EngineErrorListener[][]{aListener}, 
				info);
	}

	public static void exportToExcelStream(
			Communicator document,  
			OutputStream stream, 
			ExcelParameter aBean,			
			EngineErrorListener[] aListener,			
			ExportAuxInfo info) throws ExpException, JRStopEngineException {
		checkAuxiliaryInfo(info);
		ExportUtil.checkStop(document);
		String msg = "Export Engine: Export to Excel Files.";
		JRLog.indent(msg);
		long start = logExportTime("Excel Stream", true);
		try{		
			Exporter exporter;
			// The test order decides the exporter: a bean that reports both new layout and BIFF8
			// gets the new-layout exporter, and NormalXls is used only when neither is set.
			if (aBean.isNewExcelLayout()) {
				exporter = new ExportToXlsType1(new Communicator[]{document}, aBean);
			} else if (aBean.isBiff8()) {
				exporter = new ExportToXlsBiff8(new Communicator[]{document}, aBean);
			}else {
				exporter = new NormalXls(new Communicator[]{document}, aBean);
			}
			// The listener array becomes the single row of a two-dimensional array, matching the
			// one-element document array.
			exporter.setListeners(new EngineErrorListener[][] {aListener});
			exporter.setAuxiliaryInfo(info);
			exporter.exportToStream(stream);	
			long end = logExportTime("Excel Stream", false);
			if (JRLog.isTrace(JRLog.O)) {
				JRLog.trace(
						JRLog.O, 
						4406001, 
						new Object[] {"Excel Stream", Long.toString(end-start)});
			}
		}
		catch(JRInterruptedException e1){
			// Interruptions are logged and rethrown as they are, without the stop check the later
			// handlers run.
			logError(e1);
			throw e1;
		}catch(ExpException e){
			logError(e);
			// The stop check runs before the export error is rethrown.
			ExportUtil.checkStop(document);
			throw e;
		}catch(JRStopEngineException e){
			logError(e);
			// no need to check stop
			throw e;
		}catch(Exception e){
			logError(e);
			ExportUtil.checkStop(document);
			// Any other exception is wrapped so callers see only the declared ExpException or
			// JRStopEngineException.
			throw new ExpException(e); 
		}
		finally{
			// Closes the log indent on every path, whether the export succeeded or threw.
			JRLog.deIndent(msg);
		}	
	}
	
	public static List exportToExcelFile(
			Communicator[] documents, 
			String filename, 
			ExcelParameter aBean,			
			EngineErrorListener[][] aListener, 			
			ExportAuxInfo info) throws ExpException, JRStopEngineException{
		checkAuxiliaryInfo(info);
		String msg = "Export Engine: Export to Excel Files.";
		JRLog.indent(msg);
		long start = logExportTime("Excel File", true);
	
		try{		
			Exporter exporter;
			if (aBean.isNewExcelLayout()) {
				exporter = new ExportToXlsType1(documents, aBean);
			} else if (aBean.isBiff8()) {
				exporter = new ExportToXlsBiff8(documents, aBean);
			}
			else {
				exporter = new NormalXls(documents, aBean);
			}
			exporter.setListeners(aListener);
			exporter.setAuxiliaryInfo(info);
			List streamList = exporter.exportToFile(filename);			
			long end = logExportTime("Excel File", false);
			if (JRLog.isTrace(JRLog.O)) {
				JRLog.trace(
						JRLog.O, 
						4406001, 
						new Object[] {"Excel File", Long.toString(end-start)});
			}
			return streamList;
		}
		catch(JRInterruptedException e1){
			logError(e1);
			throw e1;
		}catch(ExpException e){
			logError(e);
			// Only the first document is checked for a stop, and only when it is non-null.
			if(documents[0] != null)
				ExportUtil.checkStop(documents[0]);
			throw e;
		}catch(JRStopEngineException e){
			logError(e);
			// no need to check stop
			throw e;
		}catch(Exception e){
			logError(e);
			if(documents[0] != null)
				ExportUtil.checkStop(documents[0]);
			throw new ExpException(e); 
		}
		finally{
			JRLog.deIndent(msg);
		}
	}
}
