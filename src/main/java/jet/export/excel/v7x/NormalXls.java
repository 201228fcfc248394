package jet.export.excel.v7x;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.Communicator;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelWorkBook;

/**
 * Exports results to one .xls workbook through the binary writer, or to one .xlsx workbook when
 * the parameter asks for that format: each result is laid out page by page by ExportToXls
 * (ColumnedXls for a result on predefined columns) and its sheets are added to the workbook, which
 * is written at the end.
 */
public class NormalXls extends AbstractExporter implements AbstractExporter.Output {

	private ExcelParameter parameter;
	private ExportAuxInfo auxInfo;

	public NormalXls(Communicator[] commuList, ExcelParameter parameter) {
		this._commuList = commuList;
		this.parameter = parameter;
	}

	@Override
	public void setAuxiliaryInfo(ExportAuxInfo auxInfo) {
		this.auxInfo = auxInfo;
	}

	/**
	 * Writes the file, with ".xls" (".xlsx") added to a name that lacks it.
	 */
	@Override
	public List exportToFile(String fileName) throws ExpException, JRStopEngineException {
		String suffix = parameter.isXlsFormat() ? ".xls" : ".xlsx";
		if (!fileName.endsWith(suffix))
			fileName += suffix;
		return writeFile(fileName, auxInfo, this);
	}

	@Override
	public void exportToStream(OutputStream stream) throws ExpException, JRStopEngineException {
		writeStream(stream, this);
	}

	/**
	 * Writes the whole workbook.
	 */
	@Override
	public void write(BufferedOutputStream out)
			throws IOException, ExpException, JRStopEngineException, OutOfSpaceException {
		ColumnFormatCache cache = new ColumnFormatCache(parameter.isExportShape(), auxInfo, true);
		cache.setWordWrap(parameter.getWordWrapType());
		ExcelFactory factory = null;
		ExcelWorkBook workbook = null;
		try {
			for (int i = 0; i < _commuList.length; i++) {
				_commu = _commuList[i];
				listeners = listenerList != null && i < listenerList.length ? listenerList[i] : null;
				if (_commu == null) {
					logCommunicatorNullInfo(i);
					continue;
				}
				waitCommunicator();
				if (factory == null) {
					factory = parameter.isXlsFormat()
							? ExcelFactory.createXlsFactory(cache, _commu.getHeaderInfo(0).getExcelBufSize())
							: ExcelFactory.createXlsxFactory(cache, null);
					cache.setExcelFactory(factory);
					workbook = factory.getWorkBook();
				}
				// A result laid out on predefined columns is written in the columned format, as
				// SDFText hands it to SimpleSDFText.
				ExcelExporter exporter = _commu.getHeaderInfo(0).isPreDefinedCol()
						? (ExcelExporter) new ColumnedXls(_commu, parameter) : new ExportToXls(_commu, parameter);
				exporter.setFactory(factory);
				exporter.setWorkBook(workbook);
				exporter.setExcelCache(cache);
				exporter.publish();
			}
			if (workbook != null)
				workbook.output(out);
		} catch (DocumentException e) {
			throw new ExpException(e);
		} finally {
			if (workbook != null)
				workbook.free();
			cache.clear();
		}
	}
}
