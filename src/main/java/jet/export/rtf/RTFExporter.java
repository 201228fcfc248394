/*
 * Entry point of the RTF export. It takes the communicators and the flow and no-margin options,
 * then writes either a flowing document through ExportToRtfFlow or a page-laid document through
 * ExportToRtf. setAuxiliaryInfo must be called before exporting, because auxInfo supplies the disk
 * store and is handed to the chosen writer. exportToFile registers the file with the disk store,
 * streams into it through exportToStream, and reports the file as updated afterwards.
 */
package jet.export.rtf;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.RtfParameter;
import jet.datastream.Communicator;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;

/**
 * RTF主调用类
 */
public final class RTFExporter extends AbstractExporter{
	
	private boolean exportFlow;
	private boolean noMargin;
	private File outputDir;
	
	/**
	 * 向RTF文档写内容的类
	 */
	private BaseRtfExport exporter;
	private ExportAuxInfo auxInfo;
	
	public RTFExporter(Communicator[] commus, RtfParameter param){
		this._commuList = commus;
		exportFlow = param.isExportFlow();
		noMargin = param.isNoMargin();
	}
	
	@Override
	public List exportToFile(String string) throws ExpException, JRStopEngineException {
		// The extension is added only when missing, so "a" and "a.rtf" both give "a.rtf".
		// outputDir is the file's parent and is passed on to the writers; it is null for a bare
		// file name.
		String fileName = string.endsWith(".rtf") ? string : string + ".rtf";
		outputDir = new File(fileName).getParentFile();
		
		try {
			auxInfo.getDiskStore().createFile(fileName);
		} catch (OutOfSpaceException e) {
			throw new ExpException(e);
		} catch (IOException e) {
			throw new ExpException(e);
		}
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(fileName);
			exportToStream(fos);
			// Closing and nulling inside the try keeps the finally block from closing the stream
			// twice, so that block closes only after a failed write.
			fos.close();
			fos = null;
		}catch(IOException ie){
			treatIOException(ie, string, true);
		}finally{
			if(fos!=null){
				try{fos.close();}catch(IOException ie){treatIOException(ie, string, true);}
			}
		}
		
		List list = new ArrayList();
		try {
			auxInfo.getDiskStore().fileUpdated(new File(fileName));
		} catch (OutOfSpaceException e) {
			throw new ExpException(e);
		} catch (IOException e) {
			throw new ExpException(e);
		}
		list.add(fileName);
		return list;
	}

	@Override
	public void exportToStream(OutputStream stream) throws ExpException, JRStopEngineException {
		// The buffer is flushed but not closed, so the caller keeps ownership of the given stream.
		BufferedOutputStream bos = new BufferedOutputStream(stream);
		try{
			writeDocument(bos);
			bos.flush();			
		}catch(IOException ie){
			treatIOException(ie, null, false);
		}
	}
	
	private void writeDocument(BufferedOutputStream out) throws ExpException, JRStopEngineException, FileNotFoundException, UnsupportedEncodingException, IOException{
		if(exportFlow){
			ExportToRtfFlow flowExporter = new ExportToRtfFlow(_commuList, noMargin);
			flowExporter.setAuxiliaryInfo(auxInfo);
			flowExporter.publish(out, outputDir);
		}else{
			exporter = new ExportToRtf(_commuList, noMargin);
			exporter.setAuxiliaryInfo(auxInfo);
			try{
				exporter.export(out, outputDir);
			}catch(OutOfSpaceException ose){
				throw new ExpException(ose);
			}
		}
	}
	
	@Override
	public void setAuxiliaryInfo(ExportAuxInfo info) {
		this.auxInfo = info;
	}
	
}
