package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.util.JRInterruptedException;

/**
 * Export Communicator instance to html file.
 * 
 */
public class HtmlExporter extends AbstractExporter
{
    int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
    protected final int ONE_PIXEL = 1;
    private int pageIndex = 0;
	
	protected CommEnumeration _ce;

	ImageEngine imageEngine;

	HtmlExportCache exportCache;

	protected String _encoding = "UTF-8"; //$NON-NLS-1$
	
	protected void initParameters(boolean bSetFontManager) throws ExpException
	{
		if (JRLog.isTrace(4))
		{
			JRLog.indent("Init parameters"); //$NON-NLS-1$
		}
		
		/**
		 * get total page number
		 */
		for ( int i = 0; i < _commus.length; i++ )
		{
			if ( _commus[i] != null )
			{
				_commu = _commus[i];
			if (bSetFontManager)
			{
				waitCommunicator();
			}
				totalPhysicalPages += _commu.getPhysicalTotalPageNum();
			}
		}
		
		if (_params == null)
		{
			// no parameter.
			if (JRLog.isError(2))
			{
				JRLog.error (2, 2400023);
			}
			throw new ExpException(131083);
		}
		
		// The path, extension and file name header are only taken from _filename when no output
		// stream is set.
		if(outputStream == null)
		{
			checkFilePathExist(_filename);
			File ff = new File(_filename);
			_exportPath = ff.getParent();

			// With no dot the whole name is compared. For example, "report" keeps ".html", and
			// "a.HTM" gives ".HTM", which switches the extension to ".htm".
			int lastDotIdx = _filename.lastIndexOf('.') == -1 ? 0 : _filename
					.lastIndexOf('.');

			int fileNameLength = _filename.length();
			String fileEx = _filename
					.substring(lastDotIdx, fileNameLength);

			if (fileEx.equalsIgnoreCase(".htm")) //$NON-NLS-1$
			{
				fileExtension = ".htm"; //$NON-NLS-1$
			}

			_exportFileNameHeader = HtmlUtil
					.getHtmlFileNameHeader(ff);
		}

		/**
		 * resolution
		 */
		savedResolution=_commus[0].getResolution();
		_resolution = _params.getResolution();
				
		// A resolution of zero or less in the parameters means the communicator's own resolution
		// is used.
		if (_resolution <= 0)
		{
			_resolution = _commus[0].getResolution();
		}
		_commus[0].setResolution(_resolution);

		exportCache = new HtmlExportCache(this.auxinfo,"html") ;
		/**
		 * encoding
		 */
		_encoding = _commus[0].getEncoding();
		// The "utf8" alias is normalized before the encoding is used for the page writer.
		if (_encoding.equalsIgnoreCase("utf8")) { //$NON-NLS-1$
			_encoding = "UTF-8"; //$NON-NLS-1$
		}
		Properties prop = _params.getNLSProperties();
		if(prop != null){
			applyNlsProperties(prop);
		}
		// With neither hyperlinks nor page numbers, the bar shrinks to a single pixel.
		if(! (_params.hasHyperlink() || _params.hasPageNumber()))
		{
			navigatorBarHeight = 1;
		}

		/**
		 * print parameters
		 */
		if (JRLog.isTrace(5))
		{
			JRLog.indent("Parameters list"); //$NON-NLS-1$
			JRLog.trace (5, 5400001, _commu);
			JRLog.trace (5, 5400002, new Integer(_params.getResolution()));
			JRLog.trace (5, 5400026, new Integer(_resolution));
			JRLog.trace (5, 5400005, new Boolean(_params.IsExportToMultiFiles()));
			JRLog.trace (5, 5400006, new Boolean(_params.hasHyperlink()));
			JRLog.trace (5, 5400007, new Boolean(_params.hasPageNumber()));
			JRLog.trace (5, 5400008, new Boolean(_params.isEmbededCSS()));
			JRLog.trace (5, 5400009, new Boolean(_params.isDhtml()));
			JRLog.trace (5, 5400010, new Boolean(_params.isNoMargin()));
			JRLog.trace (5, 5400011, new Boolean(_params.isExportAppletChart()));
			JRLog.trace (5, 5400012, new Boolean(_params.isIncludeDrillDownFile()));
			JRLog.trace (5, 5400013, new Boolean(_params.isForHtmlMail()));
			JRLog.trace (5, 5400018, new Integer(_params.getExportImageType()));
			JRLog.trace (5, 5400019, _encoding);
			JRLog.trace (5, 5400014, _filename);
			JRLog.trace (5, 5400015, _exportPath);
			JRLog.trace (5, 5400016, _exportFileNameHeader);
			JRLog.trace (5, 5400017, new Boolean(_params.isUseExtenalCSSValue()));
			JRLog.trace (5, 5400020, new Integer(_params.getOverflowType()));
			JRLog.trace (5, 5400021, _params.getURI());
			JRLog.trace (5, 5400022, _params.getUrl());
			JRLog.trace (5, 5400023, _params.getLastPageURL());
			JRLog.trace (5, 5400024, new Boolean(_params.isUseHtmlTable()));
			JRLog.trace (5, 5400025, new Boolean(_params.isUseScope()));
			JRLog.trace (5, 5400027, _params.getTitle());
			JRLog.trace (5, 5400028, new Integer(_params.getBrowserType()));
			JRLog.trace (5, 5400029, new Boolean(_params.isAbsoluteFontSize()));
			JRLog.trace (5, 5400030, "nls properties="+prop);
			JRLog.trace (5, 5400030, "isSect508Html="+_params.isSect508Html());
		}
	}

	private int savedResolution;
	
	protected ExportAuxInfo auxinfo;
	protected String _filename;
	protected String _exportPath;
	protected String _exportFileNameHeader;
	
	protected StringBuffer _cssBuffer;
	protected List _rstFileList = new ArrayList();

	protected Map _idToStyleTable = new HashMap();
	protected Map _styleTable = new HashMap();
	protected Map _imgPool = new HashMap();
	
	protected HtmlParameter _params;
	protected int _resolution = -1;

	protected int _currentProcessPageCount = 0;
	
	HtmlDrillPageExporter drillDownExporter = null;
	
	private OutputStream outputStream;
	
	String prevLabel = JResource.getMessage("HTML_PREV");
	String nextLabel = JResource.getMessage("HTML_NEXT");
	String lastLabel = JResource.getMessage("HTML_LAST");
	String refreshLabel = JResource.getMessage("HTML_REFRESH");

	private String fileExtension = ".html";

	private int fileSequence = 1;
	private String tempExtension = ".tmp";
	private long totalLength = 0L;
	private int totalPhysicalPages = 0;

	public Communicator[] _commus;

	private static String[] fileKeys = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", 
		"m",
		"n",
		"o",
		"p",
		"q",
		"r",
		"s",
		"t",
		"u",
		"v",
		"w",
		"x",
		"y",
		"z",
		"aa",
		"bb",
		"cc"};
	
	File tempFile;
	
	BufferedWriter writer;

	private Hashtable srcHrefMap = new Hashtable();

    private Hashtable resultFileTable = new Hashtable();

    private Hashtable linkTable = new Hashtable();
    
	/**
	 * Constructor
	 * 
	 * @param commu
	 *            Communicator
	 * @param properties
	 *            the parameters setting for html exporting.
	 */
	public HtmlExporter(Communicator commu, HtmlParameter properties)
	{
		_commu = commu;
		_params = properties;
		
		// A single communicator is wrapped in a one-element array, so both constructors share the
		// same loops.
		Communicator[] cs = new Communicator[1];
		cs[0] = commu;
		_commus = cs;
	}
	
	/**
	 * Constructor
	 * @param commus
	 *            Communicator[]
	 * @param properties
	 *            the parameters setting for html exporting.
	 */
	public HtmlExporter(Communicator[] commus, HtmlParameter properties)
	{
		_commus = commus;
		// The array must have at least one element.
		_commu = _commus[0];
		_params = properties;
	}
	
	/**
	 * Export file and return the path
	 * 
	 * @param filename
	 *            file name which will be generated.
	 * @return an <code>List</code> instance containing the path of the html file
	 * 
	 * @exception ExpException
	 *                if there is a IO exception.
	 */
	@Override
	public List exportToFile(String filename) throws ExpException
	{
		long begtime = System.currentTimeMillis();
		
		/**
		 * begin of html building
		 */
		if (JRLog.isTrace(4)) 
		{
			JRLog.trace (4, "Begin to export: "); //$NON-NLS-1$
			JRLog.trace (4, "filename : " + filename); //$NON-NLS-1$
		}
		_filename = filename;

		initParameters(true);

		// In DHTML mode the TOC file is written before any page files.
		if(_params.isDhtml())
		{
			try
			{
				writeTocFile();
			}
			catch (IOException e)
			{
				throw new ExpException(e);
			}
			catch (OutOfSpaceException e)
			{
				throw new ExpException(e);
			}
		}

		try
		{

			// Next, build pages file.
			buildHtmlFile();

			checkResultFileList();
		}
		catch (IOException e)
		{
			throw new ExpException(e);
		}
		catch (OutOfSpaceException e)
		{
			throw new ExpException(e);
		}

		// output result file name list in trace.
		long endtime = System.currentTimeMillis();

		if (JRLog.isTrace(4))
		{
			JRLog.indent("Result info:"); //$NON-NLS-1$
			JRLog.trace (4, 4400003, new Integer(_rstFileList.size()));
			JRLog.trace (4, 4400002, _rstFileList);
			JRLog.deIndent("Result info:"); //$NON-NLS-1$
			JRLog.trace (4, 4400004);
			JRLog.trace (4, "Export to html Elapsed :" + (endtime - begtime) + " ms");//$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		}
		
		return _rstFileList;
	}
	
	
	protected void comInit(boolean bSetFontManager, int comCount) throws ExpException
	{
		if (bSetFontManager)
		{
			waitCommunicator();
		}
				
		// fileKeys has 29 entries, so more than 29 communicators throws
		// ArrayIndexOutOfBoundsException here.
		this.currentFileKey = fileKeys[comCount];
		// For example, the third communicator gets "_2".
		_commid = "_" + comCount;
		
		// A new cache and new style tables are made for each communicator, so styles from one
		// communicator are not reused by the next. The drill exporter created later picks up these
		// new maps.
		this.exportCache = new HtmlExportCache(this.auxinfo,"html") ;
		imageEngine = new ImageEngine();
		imageEngine.setResolusion(_resolution);
		int removedDivCount = 0;
		this.userLinks = new HashMap();
		
		this._idToStyleTable = new HashMap();
		this._styleTable = new HashMap();
	}

	String currentFileKey = "c";
	HashMap userLinks = new HashMap();
	public String _commid = "";
	
	int encodeStep = 0;
	
	/**
	 * step2.build pages/file
	 * 
	 * @exception ExpException
	 * @throws IOException 
	 * @throws OutOfSpaceException 
	 */
	private void buildHtmlFile() throws ExpException, IOException, OutOfSpaceException
	{
		String fileName = this._exportFileNameHeader + "_html";
		tempFile = this.auxinfo.getDiskStore().createTempFile("this._exportFileNameHeadertemp", null);

		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,"temp file created,fileName = : "+ fileName);
			JRLog.trace(6,"tempFile = : "+ tempFile.getPath());
		}

		_cssBuffer = getBorderProperties();
		
		// This must come after initParameters, because the writer uses the encoding resolved
		// there.
		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));

		// comPageCount holds the physical pages of the communicators already processed.
		comPageCount = 0;
		for ( int i = 0; i < _commus.length; i++ )
		{
			_commu = _commus[i];
			
			comInit(true, i);
			try
			{
				this.pageHeight = buildWithCommunicators();
			} 
			catch ( FileNotFoundException e )
			{
				throw new ExpException(e);
			} 
			catch ( JRInterruptedException jie )
			{
				if (JRLog.isError(2))
				{
					JRLog.error (2, "html JRInterruptedException", jie); //$NON-NLS-1$
				}
				throw jie;
			}
			catch ( Exception e )
			{
				throw new ExpException(e);
			}
			comPageCount += _commu.getPhysicalTotalPageNum();
		}
		
		try
		{
			// In single-file mode the file is written once, after all communicators, using the
			// total page count and the accumulated height. Multi-file mode writes each page inside
			// exportPages.
			if (!_params.IsExportToMultiFiles())
			{
				writeHtmlFile(false, this._currentProcessPageCount ,pageHeight);
			}

			if (_params.IsExportToMultiFiles()&& 
					!_params.isEmbededCSS() ) 
			{
				writeCssFile();
			}


			this.auxinfo.getDiskStore().fileUpdated(tempFile);
			
			writer.close();

		} 
		catch ( IOException ie )
		{
			throw new ExpException(ie);
		}
		finally
		{
			if (JRLog.isTrace(4)) {
				JRLog.trace (4, tempFile + "is deleted"); //$NON-NLS-1$
			}	
			// The temp file is removed whether or not writing succeeded.
			this.auxinfo.getDiskStore().delete(tempFile);
		}
		
	
	}

	protected int pageHeight = 0;
	
	/**
	 * use communicator array build multi html page
	 * 
	 * @throws ExpException
	 */
	private int buildWithCommunicators()
			throws ExpException, Exception, FileNotFoundException
	{
		if (JRLog.isTrace(4))
		{
			JRLog.indent("build html with multi-comunicator file."); //$NON-NLS-1$
			JRLog.indent("building status:"); //$NON-NLS-1$
		}
		if (_params.isIncludeDrillDownFile())
		{
			createDrillDownExporter();
		}
		try
		{
			// Only an interruption is rethrown. Any other exception is logged, and the height from
			// before this communicator is returned. The finally block restores the resolution and
			// empties the cache after every communicator.
			this.pageHeight = exportPages();
		}
		catch (JRInterruptedException jie)
		{
			if (JRLog.isError(2))
			{
				JRLog.error (2, "html JRInterruptedException", jie); //$NON-NLS-1$
			}
			throw jie;
		}
		catch (Exception e)
		{
			if (JRLog.isError(1))
			{
				JRLog.error (1, "HTML export fault:", e); //$NON-NLS-1$
			}
		}
		finally
		{
			clear();
		}

		return this.pageHeight;
	}
	
	
	protected int comPageCount = 0;

	/**
	 * Exports the pages of the current communicator and returns the accumulated height.
	 */
	private int exportPages() throws ExpException, JRStopEngineException, IOException, OutOfSpaceException
	{
		DSPage pageinloop;
		// The height starts from the height already reached by earlier communicators, so in
		// single-file output every communicator's pages are stacked below the previous ones.
		int _totalHeight = pageHeight;
		
		try
		{
			_ce = new CommEnumeration(_commu);
			while (_ce.hasMoreElements())
			{
				pageinloop = (DSPage) _ce.nextElement();
				// The counter is never reset between communicators, so the page range is tested
				// against one 1-based index across the whole set. Skipped and null pages still use
				// up a number.
				_currentProcessPageCount++;
				if (!this.isInExportPageRange(_currentProcessPageCount) ) continue;
			
				if (pageinloop ==null)
				{
					if (JRLog.isTrace(4))
					{
						JRLog.trace (4, 4400103, new Integer(_currentProcessPageCount));
					}
					continue;
				}
				
				ExportUtil.checkStop(_commu);
				_totalHeight = exportPage(pageinloop, _totalHeight);
				
				if (_params.IsExportToMultiFiles())
				{
					
					writeHtmlFile(true, this._currentProcessPageCount,_totalHeight);
				}
				exportDrillPages();
			}
		} 
		catch (IOException ie)
		{
			treatIOException(ie, _filename, true);
		}
		catch (JRStopEngineException re)
		{
			// On a stop request the writer is closed and the temp file removed before the
			// exception is passed on.
			writer.close();
			tempFile.delete();
			throw re;
		}
		
		
		return _totalHeight ;
	}
	
	private void writeCommunicatorToc(Writer out,int cnt) throws IOException, OutOfSpaceException
	{
		DSTOC toc = _commu.getDSTOC();
		if(toc != null)
		{
			this.writeTocNode(toc.getTOCNode(), out, "t" + cnt, toc);	
		}
	}
	
	private int createdFileCount=0;
	
	
	private void writeTocFile() throws IOException, ExpException, OutOfSpaceException
	{
		this.flush();
		String tocFileName = getTocFileName();
		File tocFile = this.auxinfo.getDiskStore().createFile(tocFileName);
		Writer out = openWriter(tocFileName);
		
		try
		{
		encodeStep = 1;
		
		// The first communicator's TOC supplies the text style and the background. A null TOC
		// leaves out the bgcolor attribute.
		DSTOC toc = _commus[0].getDSTOC();
		String[] textedStyle = getTextStyle(toc);
		
		out.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		out.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		out.write(getHeadContent());
		out.write("\n<style type=\"text/css\">");
		out.write("\n\tdiv{position:relative;left:5px;width:100%;}\n"); //$NON-NLS-1$ //$NON-NLS-2$
		out.write("\n\t.tocNode{" + textedStyle[0] + "}\n");
		out.write("</style>");
		
		// The fold script is left out for Section 508 output. The onclick handler below is gated
		// the same way, so it never refers to a missing function.
		if(! _params.isSect508Html())
		{
			out.write("\n<script type=\"text/javascript\">");
			out.write("\n\tfunction fold(obj){");
			out.write("\n\t\t if(obj.style.display==\"none\"){");
			out.write("\n\t\t obj.style.display=\"block\";");
			out.write("\n\t\t }else {");
			out.write("\n\t\t obj.style.display=\"none\"");
			out.write("\n\t\t }");
			out.write("\n\t }");
			out.write("\n</script>");
		}
		out.write("\n<title>JReport "+ this._exportFileNameHeader +" TOC tree</title>");
		out.write("\n</head>"); //$NON-NLS-1$
		out.write("\n<body style=\"margin:0;\" "); //$NON-NLS-1$
		
		String bg = null;
		if(toc!=null)
    	{
    		bg = HtmlUtil.getColorString(getColor(toc, "Background"));
    	}
		if(bg!=null)
		{
			out.write("bgcolor=\"#" + bg + "\"");
		}
		
		out.write(">");
		
		String[] dynStyle = {"a","b"};
			out.write("\n\t<div style=\"" + dynStyle[0] + "\">");
		{
			String itemText = "ReportSet";
			String name = HtmlUtil.HTMLEncode(itemText);
			
			// The root entry links to page 1 at offset 0,0.
			String pageLink = getPageLink(1, convertUnitToPixel(0), convertUnitToPixel(0));
			int expandable = 1;
			
			
			{
				out.write("\n\t<div class=\"tocNode\" "); //$NON-NLS-1$
				String style = "font-size:" + 12 + "px";
				out.write("style=\"" + style + "\"");
				out.write(">"); //$NON-NLS-1$
				String imgPath = getImagePath(4);
				// The root node is "t0"; communicators follow as "t1", "t2", and so on, because
				// cnt is i + 1.
				String cmu = "t0";
				out.write("<img src=\"" +imgPath + "\"");

				if(expandable>0  && ! _params.isSect508Html())
				{
					out.write(" onclick=\"fold("+ cmu +");return false;\"");
				}
				out.write(" alt=\"" + name + "\" />");

				out.write("<a href=\"" + pageLink + "\" target=\"content\" title=\""
						+ name + "\">" + name + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
				for ( int i = 0; i < _commus.length; i++ )
				{
					_commu = _commus[i];
					try
					{
						// An IOException for one communicator is only logged, and the others are
						// still written. createdFileCount only grows when the write succeeded.
						writeCommunicatorToc(out,i + 1);
						createdFileCount += _commu.getPhysicalTotalPageNum();
					}
					catch ( IOException e )
					{
						if (JRLog.isTrace(2)) {
							JRLog.error (2, e);
						}
					}
				}
				
				
				out.write("\n</div>");
			}


			
			
			out.write("\n\t</div>");
		}
		
		out.write("\n</body>\n</html>"); //$NON-NLS-1$
		}
		finally
		{
			// The store is told about the file and the writer is closed even when writing fails.
			this.auxinfo.getDiskStore().fileUpdated(tocFile);
			out.close();
		}

	}
	
	@Override
	public void setAuxiliaryInfo( ExportAuxInfo auxinfo )
	{
		this.auxinfo = auxinfo;
	}
	
	public List exportToFile(String filename, int splitType) throws ExpException,
			OutOfSpaceException, IOException
	{

		if (JRLog.isTrace(4))
		{
			JRLog.trace (4, 4400001, "Export to files"); //$NON-NLS-1$
		}
		_filename = filename; // html file name

		init(true);

		if (_params.isIncludeDrillDownFile())
		{
			createDrillDownExporter();
		}

		if (JRLog.isTrace(4))
		{
			JRLog.indent("build html file."); //$NON-NLS-1$
			JRLog.trace (4, 4400011);
			JRLog.indent("building status:"); //$NON-NLS-1$
		}
		try
		{
			buildPages();
		}
		catch (JRInterruptedException jie)
		{
			if (JRLog.isError(2))
			{
				JRLog.error (2, "html JRInterruptedException", jie); //$NON-NLS-1$
			}
			throw jie;
		}
		catch (Exception e)
		{
			if (JRLog.isError(1))
			{
				JRLog.error (1, "HTML export fault:", e); //$NON-NLS-1$
			}
		}
		finally {
			clear();
		}

		if (JRLog.isTrace(4))
		{
			JRLog.deIndent("building status:"); //$NON-NLS-1$
			JRLog.trace (4, 4400012);
			JRLog.deIndent("build html file."); //$NON-NLS-1$
		}

		// output result file name list in trace.
		if (JRLog.isTrace(4))
		{
			JRLog.indent("Result info:"); //$NON-NLS-1$
			JRLog.trace(4,4400003, new Integer(_rstFileList.size()));
			JRLog.trace(4,4400002, _rstFileList);
			JRLog.deIndent("Result info:"); //$NON-NLS-1$
			JRLog.trace(4,4400004);
			JRLog.deIndent("HTML Exporter"); //$NON-NLS-1$
		}
		
		checkResultFileList();
		return _rstFileList;
	}
	
	
	
	/**
	 * Build drill down exporter.
	 * @throws ExpException
	 */
	private void createDrillDownExporter() throws ExpException
	{
		// Fields are shared by reference, so the drill exporter adds to the same result list,
		// image pool and style maps. It must be created after comInit and after _cssBuffer is
		// assigned; if those fields are replaced later, it keeps the old objects.
		drillDownExporter = new HtmlDrillPageExporter (this._commu, _params,this._filename);
		
		// share variable.
		drillDownExporter._rstFileList = _rstFileList;
		drillDownExporter._imgPool = _imgPool;
		drillDownExporter._cssBuffer = _cssBuffer;
		drillDownExporter._styleTable = _styleTable;
		drillDownExporter.userLinks = userLinks;
		drillDownExporter._idToStyleTable = _idToStyleTable;
		drillDownExporter.exportCache = this.exportCache;
		drillDownExporter.auxinfo = this.auxinfo;
	}


	/**
	 * clear fields in html exporter.
	 */
	public void clear()
	{
		// This restores the resolution on the current communicator. exportCache must already
		// exist, so initParameters has to run first.
		_commu.setResolution(savedResolution);
		imageEngine = null;
		exportCache.clear();
	}
}
