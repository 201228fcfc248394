/*
 * Static entry points that export report data from one or more Communicator sources to HTML, PDF,
 * RTF, plain or SDF text, or PS, either as files under a path or into a caller's OutputStream.
 * Each method checks the ExportAuxInfo, builds the matching exporter, and uses the caller's
 * parameter or a fresh default. It then sets listeners and auxiliary info on the exporter before
 * calling its export method. JRLog indentation and start/end time traces wrap the export, and
 * failures are logged and passed on, with other exceptions wrapped in ExpException. Each
 * single-Communicator overload wraps its arguments into one-element arrays and delegates to the
 * array form.
 */
package jet.export;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.export.html.HtmlExporter;
import jet.export.pdf.ExportToPDF;
import jet.export.ps.ExportToPS;
import jet.export.rtf.RTFExporter;
import jet.export.text.ExportToText;
import jet.export.text.SDFText;
import jet.export.util.ExportUtil;
import jet.util.EngineErrorListener;
import jet.util.JRInterruptedException;

/**
 * Has no fields and only static members, so separate calls share no state here apart from the
 * global JRLog indentation and trace settings.
 */
public class ExportEngineForViewer
{

  /**
   * A null auxInfo fails at once with ExpException 406011. Otherwise the check is left to
   * auxInfo.checkArgument, whose exceptions pass straight to the caller. Every export method calls
   * this first, before any logging or exporter is set up.
   */
  static void checkAuxiliaryInfo(ExportAuxInfo auxInfo)throws ExpException
  {
    if(auxInfo==null)
      throw new ExpException(406011);

    auxInfo.checkArgument();
  }

    /**
     * Wraps the stream and listener array as a one-element array and a one-row matrix, so row 0 of
     * the listeners belongs to communicator 0.
     */
    public static List exportDSPagetoFile(Communicator inputStream, String path,
        HtmlParameter parameter, DSPage dspage,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
    throws ExpException, JRStopEngineException{

        return exportDSPagetoFile(new Communicator[]{inputStream}, path, parameter, dspage,new EngineErrorListener[][]{listner},auxInfo);
    }
    
    /**
     * Exports a single DSPage to HTML files.
     * @param inputStreams
     * @param path
     * @param parameter
     * @param page
     * @param listner
     * @param auxInfo
     * @return the exported files, or null if writing failed
     * @throws ExpException
     * @throws JRStopEngineException
     */
    public static List exportDSPagetoFile(Communicator[] inputStreams, String path,
    		HtmlParameter parameter,DSPage page,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
    throws ExpException, JRStopEngineException {

    	// Runs before JRLog.indent, so a bad auxInfo throws without leaving an indent that has no
    	// matching deIndent.
    	checkAuxiliaryInfo(auxInfo);
        JRLog.indent( "Export Engine: Export DSPage to HTML Files." );
        // The returned start time is kept only to work out the elapsed time in the IOException
        // branch below.
        long time = logExportTime("Html Stream", true);

        HtmlExporter exporter = null;
        // A null parameter gets a new default HtmlParameter. A caller's parameter is handed to the
        // exporter as it is.
        if (parameter == null) {
            exporter = new HtmlExporter(inputStreams,new HtmlParameter());
        } else {
            exporter = new HtmlExporter(inputStreams,parameter); 
        }
       
        // Listeners and auxiliary info must be set before the export call that follows, since that
        // call is the one that uses them.
        exporter.setListeners(listner);
        exporter.setAuxiliaryInfo(auxInfo);
        try {
          // On success the method returns here, and the finally block still removes the indent.
          return exporter.exportDSPagetoFile(page, path);

        }catch (IOException e) {
         // Only IOException is caught. It is logged and not rethrown, so control falls through to
         // return null. Any other exception leaves without being logged here.
         logError(e);
            // Elapsed time is traced only on this failure path. With a start of 1000 ms and now
            // 1350 ms, the trace gets "350".
            long time2 = logExportTime("Html Stream", false);
            if( JRLog.isTrace( JRLog.O ) )
    	      	JRLog.trace( JRLog.O, 4406001, new Object[]{"Html DSPage to file",Long.toString(time2-time)} );
        }finally{
            JRLog.deIndent( "Export Engine: Export DSPage to HTML Files." );
        }
        // Reached only after an IOException has been caught above.
        return null;

    }
    

    /**
     * Single-stream form of the PLS HTML export, delegating with one-element arrays.
     */
    public static List exportToPlsHtmlFile(Communicator inputStream, String path,
                                        HtmlParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
        throws ExpException, JRStopEngineException {

        return exportToPlsHtmlFile(new Communicator[]{inputStream}, path, parameter,new EngineErrorListener[][]{listner},auxInfo);
    }

    public static List exportToPlsHtmlFile(Communicator[] inputStreams, String path,
            HtmlParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
 throws ExpException, JRStopEngineException {
    	checkAuxiliaryInfo(auxInfo);
    String message = new String( "Export Engine: Export to pls HTML Files." );
    JRLog.indent( message );
    // Start time is kept so the elapsed time can be traced after a successful export.
    long time = logExportTime("Html pls Files to interim result", true);
    List filelist = null;
    try{
     
      HtmlExporter exporter = null;
      if (parameter == null) {
        // Only the default parameter built here is marked as a PLS exporter. A caller-supplied
        // parameter keeps whatever flag it already has.
        HtmlParameter parameterLocale=new HtmlParameter();
        parameterLocale.setisPlsExporter(true);
        exporter = new HtmlExporter(inputStreams,parameterLocale);
      }else
        exporter = new HtmlExporter(inputStreams,parameter);
      
      exporter.setListeners(listner);
      exporter.setAuxiliaryInfo(auxInfo);
      // The file list comes straight from the exporter's exportToPlsReslut and becomes this
      // method's return value.
      filelist = exporter.exportToPlsReslut(path);
      // End trace plus an elapsed trace. For example, a start of 5000 and an end of 5200 give
      // "200".
      long time2 = logExportTime("Html Files", false);
      if( JRLog.isTrace( JRLog.O ) )
	          JRLog.trace( JRLog.O, 4406001, new Object[]{"Html PLS Files",Long.toString(time2-time)} );

    }catch( JRInterruptedException ex ){
        // Logged and rethrown unchanged, ahead of the generic branch that would otherwise wrap it.
        logError( ex );
        throw ex;
    }catch( ExpException ex ){
        logError( ex );
        // Logged twice: once through logError and once as message 2406003 tagged with the format
        // name "HTML".
        if( JRLog.isError( JRLog.E ) )
            JRLog.error( JRLog.E, 2406003, "HTML", ex );
        throw ex;
    }catch( Exception ex ){
        logError( ex );
        // Anything not matched earlier is wrapped, so callers only see the declared exception
        // types or the rethrown interrupt.
        throw new ExpException( ex );
    }finally{
        JRLog.deIndent( message );
    }
    // Reached only when no exception escaped, so this is the exporter's own result.
    return filelist;
  }

    
    
    /**
     * Single-stream form of the HTML file export. It delegates to the array overload, which checks
     * for a stop on communicator 0.
     */
    public static List exportToHtmlFile(Communicator inputStream, String path,
                                        HtmlParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
        throws ExpException, JRStopEngineException {

        return exportToHtmlFile(new Communicator[]{inputStream}, path, parameter,new EngineErrorListener[][]{listner},auxInfo);
    }
    

	/**
	 * Writes the HTML body to steam and symbol output to symbolSteam, passing imagePath to the
	 * exporter. It uses the single-Communicator HtmlExporter constructor directly, not an array
	 * delegate.
	 */
	public static List exportHtmlBodyToStream(
			Communicator inputStream, OutputStream steam,OutputStream symbolSteam, HtmlParameter parameter,
			String imagePath, EngineErrorListener[] listner, ExportAuxInfo auxInfo)
    throws ExpException,java.io.IOException , JRStopEngineException {

        checkAuxiliaryInfo(auxInfo);
        // Checks for a stop before any logging, so a stop request throws here with no indent to
        // undo.
        ExportUtil.checkStop( inputStream );
        String message = new String( "Export Engine: Export to HTML Files." );
        JRLog.indent( message );
        long time = logExportTime("Html Stream", true);

        HtmlExporter exporter = null;
        if (parameter == null) {
            exporter = new HtmlExporter(inputStream,new HtmlParameter());
        } else {
            exporter = new HtmlExporter(inputStream,parameter); 
        }
        try {
        	
        	
          // The exporter takes listeners as a matrix, so the single listener array becomes its
          // only row.
          exporter.setListeners(new EngineErrorListener[][]{listner});
          exporter.setAuxiliaryInfo(auxInfo);
          List filelist = exporter.exportHtmlBodyToStream(steam,symbolSteam, imagePath);
          long time2 = logExportTime("Html Stream", false);
          if( JRLog.isTrace( JRLog.O ) )
	          JRLog.trace( JRLog.O, 4406001, new Object[]{"Html Stream",Long.toString(time2-time)} );

          return filelist;
          
        }catch( JRInterruptedException ex ){
            logError( ex );
            throw ex;
        }catch( ExpException ex ){
            logError( ex );
            // checkStop runs before the rethrow. If it throws, its exception leaves instead of ex.
            ExportUtil.checkStop( inputStream );
            throw ex;
        }catch (JRStopEngineException ex){
          logError( ex );
          throw ex;
        }catch( Exception ex ){
            logError( ex );
            // Same as above: a stop detected by checkStop takes precedence over wrapping ex.
            ExportUtil.checkStop( inputStream );
            throw new ExpException( ex );
        }finally{
            JRLog.deIndent( message );
        }

    }
    

    /**
     * Single-stream PDF export to a caller's stream, delegating with one-element arrays.
     */
    public static void exportToPDFStream(
      Communicator inputStream, OutputStream steam,
      PDFParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
    throws ExpException, JRStopEngineException {

      exportToPDFStream(new Communicator[]{inputStream},steam,parameter,new EngineErrorListener[][]{listner},auxInfo);
  }
  

  public static void exportToPDFStream(Communicator[] inputStreams, OutputStream steam,
                                         PDFParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
throws ExpException, JRStopEngineException {

	checkAuxiliaryInfo(auxInfo);
JRLog.indent( "Export Engine: Export to PDF File." );
long time = logExportTime("PDF Stream", true);
// Held as the general Exporter type. The code only needs setListeners, setAuxiliaryInfo and
// exportToStream here.
Exporter pdf = null;
// The exporter is built before the try block, so a failure in its constructor is neither logged
// nor wrapped by the handlers below.
if (parameter == null)
pdf = new ExportToPDF(inputStreams,new PDFParameter());
else
pdf = new ExportToPDF(inputStreams,parameter);
 
try {

  pdf.setListeners(listner);
  pdf.setAuxiliaryInfo(auxInfo);
  // Writes into the caller's stream. This method does not close it.
  pdf.exportToStream(steam);
  long time2 = logExportTime("PDF Stream", false);
  if( JRLog.isTrace( JRLog.O ) )
      JRLog.trace( JRLog.O, 4406001, new Object[]{"PDF Stream",Long.toString(time2-time)} );
         
}catch( JRInterruptedException ex ){
    logError( ex );
    throw ex;
}catch( ExpException ex ){
    logError( ex );
    throw ex;
}catch (JRStopEngineException ex){
  logError( ex );
  throw ex;
}catch( Exception ex ){
    logError( ex );
    throw new ExpException( ex );
}finally{
    JRLog.deIndent( "Export Engine: Export to PDF File." );
}

}
  


    /**
     * Logs the Error only when error-level logging for JRLog.E is enabled. Nothing is rethrown.
     */
    static void logError(Error e)
    {
      if(JRLog.isError(JRLog.E))
      {
        JRLog.error(JRLog.E,e);
      }

    }
    
    
    /**
     * Same as the Error overload but for Exception, which is what every catch branch in this class
     * passes.
     */
    static void logError(Exception e)
    {
      if(JRLog.isError(JRLog.E))
      {
        JRLog.error(JRLog.E,e);
      }
    }

    /**
     * Single-stream PDF file export. The array overload returns the exporter's file list.
     */
    public static List exportToPDFFile(Communicator inputStream, String path,
                                         PDFParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
        throws ExpException, JRStopEngineException {

        return exportToPDFFile(new Communicator[]{inputStream}, path, parameter,new EngineErrorListener[][]{listner},auxInfo);
    }
    
    /**
     * Single-stream RTF export to a caller's stream.
     */
    public static void exportToRtfStream(
      Communicator inputStream, OutputStream steam,
      RtfParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
    throws ExpException, JRStopEngineException {

    	exportToRtfStream(new Communicator[]{inputStream},steam,parameter,new EngineErrorListener[][]{listner},auxInfo);
}
        
    public static void exportToRtfStream(Communicator[] inputStreams, OutputStream steam,
    								RtfParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
		throws ExpException, JRStopEngineException {

    	checkAuxiliaryInfo(auxInfo);
		JRLog.indent( "Export Engine: Export to RTF Files." );
		long time = logExportTime("RTF Stream", true);
		        
		try {
		          
		  // Unlike the PDF stream path, the exporter is built inside the try, so a constructor
		  // failure is logged and wrapped as ExpException.
		  RTFExporter rtf = null;
		  if (parameter == null)
		      rtf = new RTFExporter(inputStreams,new RtfParameter());
		  else
		      rtf = new RTFExporter(inputStreams,parameter);
		 
		  rtf.setListeners(listner);
		  rtf.setAuxiliaryInfo(auxInfo);
		  rtf.exportToStream(steam);
		  long time2 = logExportTime("RTF Stream", false);
		  if( JRLog.isTrace( JRLog.O ) )
		      JRLog.trace( JRLog.O, 4406001, new Object[]{"RTF Stream",Long.toString(time2-time)} );
		
		}catch( JRInterruptedException ex ){
		    logError( ex );
		    throw ex;
		}catch( ExpException ex ){
		    logError( ex );
		    throw ex;
		}catch (JRStopEngineException ex){
		  logError( ex );
		  throw ex;
		}catch( Exception ex ){
		    logError( ex );
		    throw new ExpException( ex );
		}finally{
		    JRLog.deIndent( "Export Engine: Export to RTF Files." );
		    
		}

    }
    
    /**
     * File variant of the RTF export. It returns the list produced by exportToFile and otherwise
     * matches the stream variant's handling.
     */
    public static List exportToRtfFile(Communicator[] inputStreams, String path,
			RtfParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
		throws ExpException, JRStopEngineException {

    	checkAuxiliaryInfo(auxInfo);
		JRLog.indent( "Export Engine: Export to RTF Files." );
		long time = logExportTime("RTF File", true);
		List filelist = null;
		try {
		  RTFExporter rtf = null;
		  if (parameter == null)
		      rtf = new RTFExporter(inputStreams,new RtfParameter());
		  else
		      rtf = new RTFExporter(inputStreams,parameter);

		  rtf.setListeners(listner);
		  rtf.setAuxiliaryInfo(auxInfo);
		  // filelist is set only on success. Every failure path throws, so null is never returned
		  // through a caught error.
		  filelist = rtf.exportToFile(path);
		  long time2 = logExportTime("RTF File", false);
		  if( JRLog.isTrace( JRLog.O ) )
		      JRLog.trace( JRLog.O, 4406001, new Object[]{"RTF File",Long.toString(time2-time)} );

		}catch( JRInterruptedException ex ){
		    logError( ex );
		
		    throw ex;
		}catch( ExpException ex ){
		    logError( ex );
		
		    throw ex;
		}catch (JRStopEngineException ex){
		  logError( ex );
		  throw ex;
		}catch( Exception ex ){
		    logError( ex );
		
		    throw new ExpException( ex );
		}finally{
		    JRLog.deIndent( "Export Engine: Export to RTF Files." );
		
		}
	
		return filelist;
		
}
    
    /**
     * Single-stream RTF file export, delegating with one-element arrays.
     */
    public static List exportToRtfFile(Communicator inputStream, String path,
							RtfParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
		throws ExpException, JRStopEngineException {

		return exportToRtfFile(new Communicator[]{inputStream}, path, parameter,new EngineErrorListener[][]{listner},auxInfo);
    }
    
    /**
     * Single-stream text file export, delegating with one-element arrays.
     */
    public static List exportToTextFile(Communicator inputStream, String path,
			TextParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
			throws ExpException, JRStopEngineException {

		return exportToTextFile(new Communicator[]{inputStream}, path, parameter,new EngineErrorListener[][]{listner},auxInfo);
	}
    
    public static List exportToTextFile(Communicator[] inputStreams, String path,
            TextParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
            throws ExpException, JRStopEngineException {
    	
    	checkAuxiliaryInfo(auxInfo);
    JRLog.indent( "Export Engine: Export to Text Files." );
    long time = logExportTime("Text File", true);
    Exporter textString = null;
    List filelist = null;
    try{
    	// No default TextParameter is substituted. The parameter's isNormalTextFile flag alone
    	// chooses ExportToText or SDFText, and both are then driven through the Exporter type.
    	if (parameter.isNormalTextFile())
    		textString = new ExportToText(inputStreams,parameter);
    	else
    		textString = new SDFText(inputStreams,parameter);
    	
    	textString.setListeners(listner);
    	textString.setAuxiliaryInfo(auxInfo);
    	filelist = textString.exportToFile(path);
    	long time2 = logExportTime("Text File", false);
    	if( JRLog.isTrace( JRLog.O ) )
    		JRLog.trace( JRLog.O, 4406001, new Object[]{"Text File",Long.toString(time2-time)} );
    	
    	
    }catch( JRInterruptedException ex ){
    	logError( ex );
    	throw ex;
    }catch( ExpException ex ){
    	logError( ex );
    	// Only the first communicator is checked for a stop, and only when it is non-null, before
    	// ex is rethrown.
    	if (inputStreams[0] != null)
    		ExportUtil.checkStop( inputStreams[0] );
    	throw ex;
    }catch (JRStopEngineException ex){
    	logError( ex );
    	throw ex;
    }catch( Exception ex ){
    	logError( ex );
    	if (inputStreams[0] != null)
    		ExportUtil.checkStop( inputStreams[0] );
    	throw new ExpException( ex );
    }finally{
        JRLog.deIndent( "Export Engine: Export to Text Files." );
        
    }
    
    return filelist;
}
    
    
    /**
     * Single-stream text export to a caller's stream.
     */
    public static void exportToTextStream(
   Communicator inputStream, OutputStream steam,
   TextParameter parameter,EngineErrorListener[] listner,ExportAuxInfo auxInfo)
		   
                              throws ExpException, JRStopEngineException {

    	exportToTextStream(new Communicator[]{inputStream},steam,parameter,new EngineErrorListener[][]{listner},auxInfo);
                                       
}
  
public static void exportToTextStream(Communicator[] inputStreams, OutputStream steam,
   TextParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
                                       throws ExpException, JRStopEngineException {

	 checkAuxiliaryInfo(auxInfo);
JRLog.indent( "Export Engine: Export to Text Files." );
long time = logExportTime("Text Stream", true);
Exporter textString =null;
   
try{
	// Same choice between ExportToText and SDFText as the file variant, but the result is written
	// with exportToStream.
	if (parameter.isNormalTextFile())
			textString = new ExportToText(inputStreams,parameter);
	 else
        textString = new SDFText(inputStreams,parameter);
	  
   textString.setListeners(listner);
   textString.setAuxiliaryInfo(auxInfo);
   textString.exportToStream(steam);
   long time2 = logExportTime("Text Stream", false);
   if( JRLog.isTrace( JRLog.O ) )
        JRLog.trace( JRLog.O, 4406001, new Object[]{"Text Stream",Long.toString(time2-time)} );
   
   
}catch( JRInterruptedException ex ){
     logError( ex );
     throw ex;
 }catch( ExpException ex ){
     logError( ex );
     throw ex;
 }catch (JRStopEngineException ex){
   logError( ex );
   throw ex;
 }catch( Exception ex ){
     logError( ex );
     throw new ExpException( ex );
 }finally{
     JRLog.deIndent( "Export Engine: Export to Text Files." );
    
 }

}


    
    /**
     * Single-stream PS file export, delegating with one-element arrays.
     */
    public static List exportToPsFile( Communicator inputStream,String path,
                                         PSParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
        throws ExpException,JRStopEngineException{

        return exportToPsFile(new Communicator[]{inputStream},path,parameter,new EngineErrorListener[][]{listner},auxInfo);
    }

        
    /**
     * Single-stream PS export to a caller's stream.
     */
    public static void exportToPsStream( Communicator inputStream, OutputStream steam,
                                           PSParameter parameter,EngineErrorListener [] listner,ExportAuxInfo auxInfo)
    throws ExpException,JRStopEngineException{

    	exportToPsStream(new Communicator[]{inputStream},steam,parameter,new EngineErrorListener[][]{listner},auxInfo);
}
    
public static void exportToPsStream( Communicator[] inputStreams, OutputStream steam,
                                          PSParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
throws ExpException,JRStopEngineException{
  
	checkAuxiliaryInfo(auxInfo);
    JRLog.indent( "Export Engine: Export to Ps Files." );
    long time = logExportTime("Ps Stream", true);
    
    try{
    
      // The parameter is passed as given. No default PSParameter is created on this path.
      ExportToPS exportToPS = new ExportToPS(inputStreams,parameter);

      exportToPS.setListeners(listner);
      exportToPS.setAuxiliaryInfo(auxInfo);
      exportToPS.exportToStream(steam);
    
    long time2 = logExportTime("Ps Stream", false);
    if( JRLog.isTrace( JRLog.O ) )
        JRLog.trace( JRLog.O, 4406001, new Object[]{"Ps Stream",Long.toString(time2-time)} );
    
    
  }catch( JRInterruptedException ex ){
      logError( ex );
      throw ex;
  }catch( ExpException ex ){
      logError( ex );
      throw ex;
  }catch (JRStopEngineException ex){
    logError( ex );
    throw ex;
  }catch( Exception ex ){
      logError( ex );
      throw new ExpException( ex );
  }finally{
      JRLog.deIndent( "Export Engine: Export to Ps Files." );
   
  }
}

    /**
     * Array HTML file export. Unlike the other array overloads, it also checks for a stop on
     * inputStreams[0] before logging. That check sits outside the try, so a stop there is neither
     * logged nor wrapped, and no indent is left open.
     */
    public static List exportToHtmlFile(Communicator[] inputStreams, String path,
    		HtmlParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
    		throws ExpException, JRStopEngineException 
    {
	    	checkAuxiliaryInfo(auxInfo);
	        String message = new String( "Export Engine: Export to HTML Files." );
	
	        ExportUtil.checkStop( inputStreams[0] );
	        JRLog.indent( message );
	        long time = logExportTime("Html Files", true);
    
	    	try{
	        
		        HtmlExporter exporter1 = null;
		        if (parameter == null) 
		        {
		        	HtmlParameter parameterLocale=new HtmlParameter();
		        	exporter1 = new HtmlExporter(inputStreams,parameterLocale);
		        } else
		        {
		        	exporter1 = new HtmlExporter(inputStreams,parameter);
		        }

          exporter1.setListeners(listner);
          exporter1.setAuxiliaryInfo(auxInfo);
          // The exporter's file list is returned directly once the timing traces are written.
          List filelist = exporter1.exportToFile(path);
		      long time2 = logExportTime("Html Files", false);
		      if( JRLog.isTrace( JRLog.O ) )
		          JRLog.trace( JRLog.O, 4406001, new Object[]{"Html Files",Long.toString(time2-time)} );
	        
		      return filelist;
	    	}catch( JRInterruptedException ex ){
	            logError( ex );
	            
	            throw ex;
	        }catch( ExpException ex ){
	            // An ExpException here is logged only as message 2406003 with "HTML", not through
	            // logError. The exception itself is rethrown after the stop check.
	            if( JRLog.isError( JRLog.E ) )
	                JRLog.error( JRLog.E, 2406003, "HTML", ex );
	            if (inputStreams[0] != null)
	            	ExportUtil.checkStop( inputStreams[0] );
	            throw ex;
	        }catch (JRStopEngineException ex){
	          logError( ex );
	          throw ex;
	        }catch( Exception ex ){
	            logError( ex );
	            if (inputStreams[0] != null)
	            	ExportUtil.checkStop( inputStreams[0] );
	            throw new ExpException( ex );
	        }finally{
	            JRLog.deIndent( message );
	        }
    
    }    
    /**
     * Exports each non-null communicator to the path at the same index by calling the
     * single-stream overload once per entry. With three streams where the second is null, only
     * entries 0 and 2 are exported, and their file lists are joined in that order.
     */
    public static List exportToHtmlFile( Communicator[] inputStreams,  
    		String[] paths,HtmlParameter parameter,EngineErrorListener [][]listner, ExportAuxInfo auxInfo)
    		throws ExpException, JRStopEngineException{
    List filelist = new ArrayList();
    
	    for(int i=0; i<inputStreams.length; i++){
	        Communicator com = inputStreams[i];
	        if(com != null){
	            EngineErrorListener[] listnerLocal=null;
	            // A null listener matrix gives a null row, which the single-stream overload then
	            // wraps as a one-row matrix holding null.
	            if (listner!=null)
	            	listnerLocal=listner[i];
	            // auxInfo is checked again on every call. An exception from one entry stops the
	            // loop, so later entries are not exported.
	            List list = exportToHtmlFile(com, paths[i], parameter, listnerLocal,auxInfo);
	            // Clears the caller's array slot once its export succeeds, so after a failure the
	            // slots still set are the ones not yet exported.
	            inputStreams[i] = null;
	            filelist.addAll(list);		    
	      }
    }
    // Empty when every slot is null or the array is empty.
    return filelist;
}

    /**
     * Array PDF file export, with the same early stop check on communicator 0 as the HTML file
     * variant.
     */
    public static List exportToPDFFile( Communicator[] inputStreams,String path,
                                          PDFParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo )
    throws ExpException, JRStopEngineException{
		checkAuxiliaryInfo(auxInfo);
        String message = new String( "Export Engine: Export to PDF File." );
        ExportUtil.checkStop( inputStreams[0] );
        JRLog.indent( message );
        long time = logExportTime("PDF File", true);
        
        try{

          ExportToPDF export = null;
          if (parameter == null) 
          {
        	  // A null parameter gets a new default PDFParameter. Otherwise the caller's object is
        	  // used.
        	  export = new ExportToPDF(inputStreams,new PDFParameter());
          } else
          {
          	export = new ExportToPDF(inputStreams,parameter);
          }
         
          export.setListeners(listner);
          export.setAuxiliaryInfo(auxInfo);
          List filelist = export.exportToFile(path);

          long time2 = logExportTime("PDF File", false);
          if( JRLog.isTrace( JRLog.O ) )
              JRLog.trace( JRLog.O, 4406001, new Object[]{"PDF File",Long.toString(time2-time)} );
          

          return filelist;
                
      }catch( JRInterruptedException ex ){
          logError( ex );
          
          throw ex;
      }catch( ExpException ex ){
          // Logged as message 2406003 tagged "PDF" rather than through logError.
          if( JRLog.isError( JRLog.E ) )
              JRLog.error( JRLog.E, 2406003, "PDF", ex );
          if (inputStreams[0] != null)
        	  ExportUtil.checkStop( inputStreams[0] );
          throw ex;
      }catch (JRStopEngineException ex){
        logError( ex );
        throw ex;
      }catch( Exception ex ){
          // The generic branch also logs with 2406003 "PDF" before the stop check and wrapping.
          if( JRLog.isError( JRLog.E ) )
              JRLog.error( JRLog.E, 2406003, "PDF", ex );
          if (inputStreams[0] != null)
        	  ExportUtil.checkStop( inputStreams[0] );
          throw new ExpException( ex );
      }finally{
          JRLog.deIndent( message );
      }
    
}
    /**
     * Array PS file export. The stop check on communicator 0 runs before the indent, as in the
     * HTML and PDF file variants.
     */
    public static List exportToPsFile( Communicator[] inputStreams,String path,
                                         PSParameter parameter,EngineErrorListener [][]listner,ExportAuxInfo auxInfo)
        throws ExpException, JRStopEngineException{
    
    checkAuxiliaryInfo(auxInfo);
    String message = new String( "Export Engine: Export to Ps Files." );
    ExportUtil.checkStop( inputStreams[0] );
    JRLog.indent( message );
    long time = logExportTime("Ps File", true);
    
    List filelist = null;
    try{
    
      // Constructed inside the try, so constructor failures go through the same logging and
      // wrapping as export failures.
      ExportToPS exportToPS = new ExportToPS(inputStreams,parameter);
      
      exportToPS.setListeners(listner);
      exportToPS.setAuxiliaryInfo(auxInfo);
      filelist = exportToPS.exportToFile(path);

      long time2 = logExportTime("Ps File", false);
      if( JRLog.isTrace( JRLog.O ) )
          JRLog.trace( JRLog.O, 4406001, new Object[]{"Ps File",Long.toString(time2-time)} );
    
    }catch( JRInterruptedException ex ){
        logError( ex );
        throw ex;
    }catch( ExpException ex ){
        logError( ex );
        if (inputStreams[0] != null)
        	ExportUtil.checkStop( inputStreams[0] );
        throw ex;
    }catch (JRStopEngineException ex){
      logError( ex );
      throw ex;
    }catch( Exception ex ){
        logError( ex );
        if (inputStreams[0] != null)
        	ExportUtil.checkStop( inputStreams[0] );
        throw new ExpException( ex );
    }finally{
        JRLog.deIndent( message );
    }

    // Returns the exporter's list. An exception is thrown instead of reaching here on any failure.
    return filelist;
}



  /**
   * This method is a quick route to log the start and end time of export engine. The time is accurate to 1/1000 second.
   * @param type A description of the export format and target.
   * @param InOut If it is true, the start message is logged. Otherwise the end message is logged.
   * 
   * @return The current system time in milliseconds since the epoch.
   */
  protected final static long logExportTime(String type,boolean InOut)
  {
      // Message 4406002 marks the start of an export and 4406003 its end. Callers trace the
      // difference with 4406001.
      int msgID = 0;

      if(InOut==true)
          msgID=4406002;
      else
          msgID=4406003;

      // The timestamp is returned even when tracing is off, so callers can always subtract two
      // results. For example, 1350 minus 1000 gives 350 ms.
      long t = System.currentTimeMillis();
      if(JRLog.isTrace(JRLog.O)){
          JRLog.trace(JRLog.O,msgID,new Object[]{type,Long.valueOf(t)});
      }

      return t;
  }
   
    

}
