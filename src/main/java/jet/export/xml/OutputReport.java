package jet.export.xml;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.Vector;

import jet.ReportEnv;
import jet.connect.DbBinary;
import jet.datastream.Communicator;
import jet.datastream.DSCTField;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.ReportHeaderInfo;
import jet.datastream.render.Render;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRadioButton;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.FontInfo;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.xml.xs.CharTools;
import jet.export.xml.xs.SchemaSymbols;
import jet.export.xml.xs.XSAttribute;
import jet.export.xml.xs.XSComplexType;
import jet.export.xml.xs.XSElement;
import jet.ie.PJFCommunicator;
import jet.log.JRLogger;
import jet.udos.JRotatorResult;
import jet.util.BitmapReader;
import jet.util.ImagePropertiable;
import jet.util.JRInterruptedException;
import jet.util.MessageDigestMaker;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

import org.w3c.dom.Element;

public class OutputReport extends XMLTags{
	private Communicator communicator = null;
	private boolean isPjfCommunicator = false;
	private boolean onlyData= true;
	private int fileIndex=1;
	private OutputControl control;
	private Hashtable imageNames;
	private MessageDigestMaker digestMaker = null;
	private Canvas canvas = null;

    String baseName;
    String outputPath;
    Stack filePaths;    

    static final char[] replacementChars = {'\'', '|', '/', '\\', ',', ';', ':', '`', '\u00fa'};
    private String subReportNodeName = null;
    private static int decimalDigits = 5;
	private static double epsilon = 0.000005;
    private Hashtable closedNames = new Hashtable();
	public static final boolean bRun = true;

	private ImageEngine imageEngine = new ImageEngine();
	XMLCache xmlCache=new XMLCache();
	
    private static JRLogger logger = JRLogger.getLogger(OutputReport.class.getName());
    
    public static final String LINKPAR_DIM_REPLACE = "~@PAR~";
    public static final String JETVECTOR_DIM_REPLACE = "~@CR7~";
    public static final String JETIMG_DIM_REPLACE = "~@IER7~";    
    
	private DiskStore diskStore;
	private String imagePrefix = "";

	public OutputReport(OutputControl controlArg,DiskStore diskStore){
		this.diskStore = diskStore;
		communicator = controlArg.communicator;
		if( communicator != null ){
			isPjfCommunicator = communicator instanceof PJFCommunicator;
		}
		else
		{
			isPjfCommunicator = false;
			onlyData = false;
		}
		baseName = controlArg.reportName;
		outputPath = controlArg.outputDir;
		filePaths = controlArg.outFiles;
		this.control=controlArg;
	}

	void setCommunicator( Communicator cm ){
		communicator = cm;
		isPjfCommunicator = communicator instanceof PJFCommunicator;
	}

	void clearCaches()
	{
		imageEngine.clear();
		xmlCache.clear();
	}
	
    void setImagePrefix( String prefix )
    {
		this.imagePrefix = prefix;
    }    

	protected void setOnlyData(boolean value)
	{
		onlyData = value;
	}
    /**
     * Builds the element of a single page with the attribute "id" and, unless only data is written,
     * the attributes "Locale" and "TimeZone".
     * returns null if a page is null or page element has no children.
     */
    Element buildPage( DSPage page, int pageNum ) throws OutOfSpaceException, IOException{
        if( page == null )
            return  null;
        Element pageEle = createChildElement( null, imagePrefix + "Page", null, false,null);
        addRequiredAttribute( pageEle, "id", pageNum+"", "unsignedInt", true );
		if(!onlyData)
		{
			if (page.getLocale() != null)
				addAttribute(pageEle, "Locale",page.getLocale().getDisplayName(), "string");
			if (page.getTimeZone() != null && !PropertyValue.isJava11())
				addRequiredAttribute(pageEle, "TimeZone",
						page.getTimeZone().getDisplayName(page.getLocale()), "string", false);
		}
		for( int i = 0; i < page.size(); i++ ){
			JRObjectResult obj = page.getObject(i);
			try {
				buildObject( obj, pageEle );
			} catch (JRInterruptedException e) {
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, 2405501, new Object[]{obj}, e);
				}
				JRLog.print(e);
			}
		}
        if( pageEle.getChildNodes().getLength() == 0 )
            pageEle = null;
        return  pageEle;
    }

    private Element buildChildren( Vector children, Element parElement ) throws OutOfSpaceException, IOException {
        if(parElement != null){
			for( int i = 0; i < children.size(); i++ )
				buildObject( (JRObjectResult)children.elementAt(i), parElement );
			if(this.subReportNodeName != null)
				if(parElement.getNodeName().equals(subReportNodeName))
					subReportNodeName = null;
		}
		return parElement;
    }

    private String toValidName( String name )
	{
        return CharTools.isValidName( name ) ? name : CharTools.getValidName( name );
    }

	public long xmltime = 0;
	
    private void buildObject( JRObjectResult obj, Element parEle ) throws OutOfSpaceException, IOException {
		long t1 = System.currentTimeMillis();
    	if(obj instanceof DSSection && ((DSSection)obj).getChildren().size() == 0) return;
    	if(onlyData && obj instanceof jet.datastream.DSShape) return;
		int type = obj.getObjectType();
		boolean isRef = false;
		if (obj instanceof DSReference) {
			if (JRLog.isTrace(JRLog.T))
				JRLog.trace(JRLog.T, 6405500,
						new Object[]{obj, ((DSReference) obj).getRefData()});
			// follow the references to the referenced object
			while (type == DSTemplatible.REFERENCE) {
				obj = ((DSReference) obj).getRefData();
				type = obj.getObjectType();
			}
			isRef = true;
		}
		if(isSuppressed(obj))
			return;
		String genName = PropertyValue.getGeneralType(obj.getObjectType());
		if (onlyData && genName.equals("CHART"))
			return;
    	String objName = getObjectName( obj );
    	objName = imagePrefix + objName;
    	String content = "", tmp;
		Element newele = null;
		if (obj instanceof DSPicture) {
			content = savePicture((DSPicture) obj);
			newele = createChildElement(parEle, objName, content, false, "string");
			addRequiredAttribute(newele, "href", content, "string", false);
		} else if (obj instanceof DSField) {
			if (obj instanceof DSCTField) {
				DSCTField field = (DSCTField) obj;
				newele = createFieldElement(field, parEle, objName);
				addAttribute(newele, "DBField", field.isDBField() + "", "boolean");
			} else if (obj instanceof DSDBField) {
				DSDBField field = (DSDBField) obj;
				String format = xmlCache.getFormat(field);
				if (format != null) {
					newele = createFieldElement(field, parEle, objName);
					if (newele != null) {
						int sqlType = xmlCache.getSqlType(field);
						if (sqlType > -1)
							addAttribute(newele, "Type",
									XSTypes.getType(sqlType), "string");
						addAttribute(newele, "format", format, "string");
					}
				} else {
					newele = createFieldElement(field, parEle, objName);
				}
			} else {
				newele = createFieldElement((DSField) obj, parEle, objName);
			}
		} else if (obj instanceof DSParagraphText) {
			tmp = ((DSParagraphText) obj).getAllText();
			newele = createChildElement(parEle, objName, tmp, false, "string");
			addAttribute(newele, "Type", "DSParagraphText", "string");
		} else if (obj instanceof DSSubReport && obj.getObjectType() == DSTemplatible.SUB_REPORT) {
			tmp = CCUtil.getStringPropertyByName(obj, "RunTimeInstName");
			newele = createChildElement(parEle, objName, "", false, "string");
			subReportNodeName = newele.getNodeName();
			addAttribute(newele, "Name", tmp, "string");
			if (serializer.isNewXS() && !onlyData) {
				XSElement ele = serializer.getElement(objName);
				if (ele != null)
					ele.setOccur(0);
			}
		} else {
			if(!(obj instanceof DSContainer) && !(obj instanceof DSShape)){
				if(!genName.equals("CHART")){
			        if( JRLog.isTrace( JRLog.T ) )
			        	JRLog.trace(JRLog.T, 6405501, new Object[]{
								getClass().getName(), obj} );//$NON-NLS-2$//$NON-NLS-1$
				}
			}
			newele = createChildElement(parEle, objName, "", false, null);
		}
    	if(newele == null) return;
		
    	if(PropertyValue.isFieldObject(obj.getObjectType()) ){//field
			addRequiredAttribute(newele, "Catalog", genName, "Name", false);
    	}
    	//add prop
		long t2 = System.currentTimeMillis();
		xmltime += t2-t1;
		
		if(obj instanceof DSContainer )
			xmlCache.handleContainerBegin((DSContainer)obj);
    	if(!onlyData){
    		if(isRef){
    			createTextElement("isReference", isRef + "", newele);
    		}
			DSTemplatible tph = obj.getTemplate();
			String opName = newele.getNodeName();
			String comName = getTemplateName(obj);
			comName = imagePrefix + toValidName(comName);
			if( serializer.isNewXS() )
				serializer.setElementType( newele.getNodeName(), opName );
			XSComplexType def = serializer.getComplexType( opName );
			if( def == null && serializer.isNewXS() ){ 
				def = serializer.createComplexType( opName, comName );
				Hashtable prop = PropertyValue.checkProperties( tph.getProperties() );
				Object[] keys = XSSerializer.sortPropKey(prop,false);
				int objType = tph.getObjectType();
				for( int i = 0; i < keys.length; i++ ){
					String propKey = (String)keys[i];
					String znName = this.getTag( propKey, true );
					boolean isAttribute = false;
					if( znName != null ){
						if(isAttStartTag( znName ) ){
							znName = trimHeader( znName );
							isAttribute = true;
						}
						Propertiable prop0 = (Propertiable)prop.get(propKey);
						addXSComplextTypeProp(def, getPropertyValue(propKey, prop0, objType), objType, propKey, znName, isAttribute, prop0.isChangeByOther());
					}
				}
			}
			
	    	if( def != null )
	    		addPropertyValues( newele, PropertyValue.checkProperties( tph.getProperties() ), obj, def );
    	}
		// table
		if( obj instanceof DSTableObject){
			DSTableObject table = (DSTableObject)obj;
			VisibleRowTable rowtable = VisibleRowTable.getInstance(table, null, (byte) 4);
			while(rowtable.hasMoreChild()){
				LogicObj lo = rowtable.nextChild();
				if(lo.getType() == LogicObj.ROW){
					LogicRow lr = (LogicRow)lo;
					while(lr.hasMoreChild()){
						List list = lr.nextChild().getChildren();
						int len = list.size();
						for(int i = 0; i < len; i++)
							buildObject(ExportUtil.getRealObject( (JRObjectResult)list.get(i)), newele);
					}
				}
			}
			
		}else 
			// container        
			if( obj instanceof DSContainer ){               
				Vector children = ((DSContainer)obj).getChildren();
				if( children.size() > 0 )
					buildChildren( children, newele );
			} 
        if(!onlyData && genName.equals("CHART") && serializer.isNewXS()){// a parent referenced only by the chart gets occurrence 0
        	XSElement xsele = serializer.getElement(parEle.getNodeName());
        	if( xsele.getRefElements().size() == 1 )
        		xsele.setOccur( 0 );
        }
        if(obj instanceof DSContainer )
        	xmlCache.handleContainerEnd((DSContainer)obj);
    }

    private void setAttributeIfChanged( Element ele, XSComplexType def, String key, String value, int type ){
        String right = getTag( key, true );
		if( right == null )
			return;
        String beforeValue;
        if( isAttStartTag(right) ){
            beforeValue = def.getAttDefault( trimHeader( right ) );
        }else{
            beforeValue = def.getValue( right );
        }
		if(type == -2){
			String markStr = serializer.marker;
			if(!markStr.equals(beforeValue)){
				createTextElement(key, markStr, ele);
			}
		}else if( value != null && (value.length() > 0 && !value.equals( beforeValue ) || value.length() == 0 && beforeValue != null && beforeValue.length() > 0)){
			String delimArg = serializer.delimiter;
                if(type != -1)//not force add
                	value = delimArg + value + delimArg;
                createTextElement( key,  value, ele );
        }        
    }

	private void setAttributeFromProperty( Element ele, XSComplexType defObj, String key, Object value[], boolean isChangeable ){
		setAttributeIfChanged( ele, defObj, key, (String)value[0], isChangeable ? 0 : -1 );
	}

	private boolean isSuppressed(JRObjectResult obj) {
		return xmlCache.getIsSuppressed(obj);
	}

	
    public void addXSComplextTypeProp( XSComplexType def, Object value[], int objType, String propKey, String znName, boolean isAttribute, boolean isChangeable ){
		String stdType = (String)value[0];
		int propType = ((Integer)value[1]).intValue();
		boolean isEnum = false;
		String xmlType;
		if( propType == 3 ){
			 xmlType = PropertyValue.getEnumerationType( objType, propKey );
			if(xmlType != null){
				serializer.createEnumType( xmlType );
				isEnum = true;
			}else
				return;
	 	}else
			 xmlType = XSTypes.getPropertyType( propType );
		if( isAttribute ){
			 def.setAttribute( new XSAttribute( znName, xmlType, stdType ) );
		}else{
		 	serializer.addSimpleElementToType( def, znName, xmlType, isEnum, stdType, isChangeable );
        }
            
    }
    
    Element createReportSetElement() {
        return createChildElement( null, "ReportSet", null, false,null);
    }
    
    Element createReportElement(){
        Element reprtEle = createChildElement( null, imagePrefix + "Report", null, false,null);
        ReportHeaderInfo hinfo = communicator.getHeaderInfo( 0 );
        addRequiredAttribute( reprtEle, "BuildTime", formatDate(hinfo.timeOfBuilt), "dateTime", true);
        addRequiredAttribute( reprtEle, "FetchTime", formatDate(hinfo.timeOfDataFetch), "dateTime", true);
        addRequiredAttribute( reprtEle, "TotalPage", communicator.getPageNum()+"", "unsignedInt", true);
		if(!onlyData)
			addAttribute( reprtEle, "Background", formatColor(hinfo.background), "hexBinary");
        return  reprtEle;
    }
    
    void setSchemaAttributes( Element ele, String location ){
        ele.setAttribute(XSSerializer.PREFIX_XMLNS + XSSerializer.COLON + "xsi", SchemaSymbols.URI_XSI);
        ele.setAttribute("xsi" + XSSerializer.COLON + SchemaSymbols.XSI_NONAMESPACESCHEMALOCATION, location );
        addRequiredAttribute(ele, SchemaSymbols.ATT_VERSION, control.schemaVersion, "decimal", true);
    }

	// converts a length in units to inches with a fixed number of decimal digits
	private static String toInchString(int value) {
		double d = Unit.convertUnitToInch(value);
		if (Math.abs(d) < epsilon)
			return "0";
		double rest = Math.abs(d) + epsilon;
		int a = (int) rest;
		String str = d < 0 ? "-" + a + "." : (a + ".");
		int all = 0;
		do{
			rest = (rest - a) * 10;
			a = (int) rest;
			str += a;
			all ++;
		}while(all < decimalDigits);
		return str;
	}

    public Object[] getPropertyValue( String propKey, Propertiable prop, int objType)
	{
		String stdValue = "";
		Object real0 = prop.getObject();
		int propType = prop.getPropType();
		switch( propType ){
		case 0:
			break;
		case 1:
			if( real0 != null )
			{
				stdValue += real0;
			}
			break;
		case 2:
			if( real0 instanceof Color )
				stdValue = formatColor((Color)real0);
			else
			{
				if(real0 == null)
				{
					stdValue = "Transparent";
				}else
					stdValue += real0;
			}
			break;
		case 3:
			stdValue= PropertyValue.getEnumerationValue( objType, propKey, real0 );
			break;
		case 4:
			if( real0 instanceof Number)
			{
				stdValue = toInchString(((Number)real0).intValue());
			}
			else
			{
				stdValue += real0;
			}
			break;
		case 5:
			stdValue += real0;
			break;		
		case 6:
		case 15:
			stdValue = (String)real0;
			if(stdValue != null && stdValue.indexOf("\u0007") != -1)	//7
			{
				stdValue = stdValue.replaceAll(new String("\u0007"), JETVECTOR_DIM_REPLACE);
			}
			break;
		case 7:
			{
				ImagePropertiable imgPropertiable = (ImagePropertiable)prop;
				if((real0 instanceof ImageResource) || real0 == null || (real0 instanceof Image))
				{
					stdValue = imgPropertiable.get();
					if(stdValue == null && control instanceof ExportToXML && real0 != null)
					{
						File file = new File(prop.toString());
						stdValue =  file.getName();
					}
				}
				else
				{
					if( real0 != null )
						stdValue += real0;
				}
			}
			break;
		case 8:
		case 13:
			if( prop.getObject() != null)
				stdValue = prop.getObject().toString();
			else
				stdValue = "";
			break;
		case 9:
			if(real0 != null)
			{
				Vector cl = (Vector)prop.getObject();
				int len = cl.size();
				if( len > 0 )
				{
					if(len == 1)
						stdValue = cl.elementAt(0) + "" ;
					else
					{
						char delim = chooseSeparator( cl );
						stdValue = delim + "" + len;
						for( int i = 0; i < len; i++ )
							stdValue += delim + (String)cl.elementAt(i);
					}
				}
			}
			break;
		case 10:
			if( real0 != null )
				stdValue = prop + "" ;
			break;
		case 12:
			if( real0 != null && (prop instanceof jet.datastream.PropertyValue) && real0 instanceof Vector)
			{
				Vector vc = (Vector)real0;
				stdValue = "";
			}
			break;
		default:
			if( real0 != null )
				stdValue += real0;
			break;
		}
		return new Object[]{stdValue, Integer.valueOf(propType)};
	}

	public long nums1 = 0;
	public long nums2 = 0;
	
	void addPropertyValues(Element ele, Hashtable prop, JRObjectResult obj, XSComplexType def) {
		Object[] keys = XSSerializer.sortPropKey(prop,false);
		Hashtable cacheTmps;
		if ((cacheTmps = xmlCache.getPropObject(obj.getTemplate())) != null) {
			Object[] values;
			for (int i = 0; i < keys.length; i++) {
				String key = (String) keys[i];
				values = (Object[]) cacheTmps.get(key);
				if (values != null && values.length > 0)
					setAttributeFromProperty(ele, def, key, values, false);
				else {
					Propertiable pt = obj.getPropertyByName(key);
					values = getPropertyValue(key, pt, obj.getObjectType());
					applyFontInfo(obj, key, values, true);
					setAttributeFromProperty(ele, def, key, values, true);
				}

			}
			nums1++;
		} else {
			Hashtable set0 = new Hashtable();
			for (int i = 0; i < keys.length; i++) {
				String key = (String) keys[i];
				Propertiable pt = obj.getPropertyByName(key);
				Object[] tmp0 = this.getPropertyValue(key, pt, obj.getObjectType());
				boolean writeType = applyFontInfo(obj, key, tmp0, pt.isChagneByFmtt() || pt.isChangeByBL() || pt.isChangeByOther());
				setAttributeFromProperty(ele, def, key, tmp0, writeType);
				if (!writeType)
					set0.put(key, tmp0);
			}
			nums2++;
			xmlCache.putPropObject(obj.getTemplate(), set0);
		}
	}
	
    private boolean applyFontInfo( JRObjectResult obj, String key, Object[] tmp, boolean isChange ){
    	if(key == null || tmp == null) return isChange;
    	key = key.toLowerCase();
    	// A chart's coordinate paper names a font for each of its texts, and a rotator holds FontFace
    	// and FontSize where the font toolkit reads a user-defined object's fontFace and fontSize:
    	// their values are written as they stand.
    	if((key.indexOf("fontface") != -1 || key.indexOf("fontsize") != -1) && obj instanceof JRVisiableResult
    			&& !(obj instanceof DSChartCoordinatepaper || obj instanceof JRotatorResult)){
    		JRVisiableResult res = (JRVisiableResult)obj;
    		FontInfo info = xmlCache.getFontInfo(res);
    		Object own = tmp[0];
    		if(key.indexOf("fontface") != -1)
    			tmp[0] = info.getFontName();
    		else tmp[0] = toInchString(info.getFontSize());
    		// a font that the toolkit doesn't cache (a paragraph text's) but that is the
    		// property's own value is written as it stands, as the schema declares it
    		if(!isChange)
    			isChange = !info.isCanBeCache() && !Objects.equals(tmp[0], own);
    	}
    	return isChange;
    }    
    
    private String saveImage( Image image, String imageName, int type ) throws OutOfSpaceException, IOException {
		String fullName=null;
		ExportUtil.waitImage(image);
		if(this.digestMaker == null){
			this.digestMaker = new MessageDigestMaker();
			this.imageNames = new Hashtable();
		}
		
		String src_key ="0";	// if image=null
		if(image != null){
			src_key = digestMaker.generateString(image);
			fullName = (String)imageNames.get(src_key);				
		}

		if (fullName == null && image != null){
			if( imageName != null && imageName.length()==0)
				imageName = null;
			else if( imageName != null ){
				imageName = new File( imageName ).getName();
				int index = imageName.lastIndexOf( '.' );
				if( index > -1 )
					imageName = imageName.substring( 0, index );
			}
	
			boolean inControl = control instanceof ExportToXML;
			DataOutputStream dos = null;
			String tmpName = imageName == null ? ("picture" + fileIndex) : this.imagePrefix + imageName;
			String path = null;
			if (inControl)
				path = outputPath;
			else
				path = ReportEnv.getTemporaryPath();
			File tempFile = new File(path, tmpName);
			if (tempFile.exists())
				this.diskStore.delete(tempFile);
	
			FileOutputStream fos = null;
			try {
				
				tempFile = this.diskStore.createFile(tempFile.getAbsolutePath());
				fos = new FileOutputStream(tempFile);
				dos = new DataOutputStream(fos);
				try {
					writeImage(image, dos, type);
				} finally {
					dos.close();
					dos = null;
					fos.close();
					fos = null;
					this.diskStore.fileUpdated(tempFile);
				}
	

			} catch (IOException e) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, 2405502, tempFile, e);
				}
				return null;
			} finally {
				try {
					if (dos != null) {
						try {
							dos.close();
						} catch (Throwable t) {
						}
					}
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Throwable t) {
						}
					}
				}
			}

			if ((type & 4) == 4 || (type & 0) == 0) {
				String ext = (type & 4) == 4 ? ".gif"
						: ".jpg";
				fullName = tmpName + ext;
				
				File realImage = new File(path, fullName);
				if (realImage.exists())
					this.diskStore.delete(realImage);
				String oldPath = tempFile.getAbsolutePath();
				tempFile.renameTo(realImage);
				this.diskStore.fileUpdated(new File(oldPath));
				this.diskStore.fileUpdated(realImage);
				if (realImage.exists()) {
					if (inControl) {
						filePaths.push(realImage.getPath());
					}
					else
						this.diskStore.delete(realImage);
	
					fileIndex++;
					this.imageNames.put(src_key, fullName);
				} else {
					fullName = null;
				}
			} else {
				fullName = null;
			}
			
		}
        return  fullName;
    }
    
    private String savePicture(DSPicture obj) throws OutOfSpaceException, IOException{
    	int type = obj.getObjectType();
    	String result = null;
		if (type == DSTemplatible.PICTURE && !onlyData) {
			String name = null;
			name = isPjfCommunicator ? null : CCUtil.getPropertiablePropertyByName(obj, "PictureName")
							.toString();
			int scaleMode = ((Number) obj.getPropertyByName("ScalingMode").getObject()).intValue();
			float scaleRatio = ((Number) obj.getPropertyByName("MaxScalingRatio").getObject()).floatValue();
			ImageInfo info = imageEngine.getImage(false,true,obj);

			if((info.getType() & 4)==4)
			 	info = imageEngine.getImage(true,true,obj);

			result = saveImage(info.getImage(), name,info.getType());
		} else if (type == DSTemplatible.MEDIAFIELD) {
			String colName = CCUtil.getStringPropertyByName(obj, "ColumnName");
			DbBinary gc = (DbBinary)obj.getRecord().getCell(colName);
			if (!gc.isNull()) {
				int gch =gc.hashCode();
				byte[] bv = gc.get();
				int mt = ((Integer) obj.getPropertyByName("MediaType").getObject()).intValue();

				if (bv != null) {
					Image image = null;
					if(mt == 2)  //auto
						mt = PictureFileFormatDetector.getPictureFileType(bv);
					if (mt == 4 || mt == 0) {
						image = Toolkit.getDefaultToolkit().createImage(bv);
						result = saveImage(image, colName + "_" + fileIndex + ".",4);
					} else if (mt == 1) {
						if (canvas == null)
							canvas = new Canvas();
						MediaTracker mediaTracker = new MediaTracker(canvas);
						DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bv));
						BitmapReader reader = BitmapReader.loadFromBMP(dis);
						if (reader != null) {
							image = Toolkit.getDefaultToolkit().createImage(reader.getMemImgSrc());
							if (image != null) {
								mediaTracker.addImage(image, 0);
								try {
									mediaTracker.waitForID(0);
									result = saveImage(image, colName + "_" + fileIndex + ".",2);
								} catch (InterruptedException ie) {
									if (JRLog.isError(JRLog.E)) {
										JRLog.error(JRLog.E, 2405503, ie);
									}
								}
							}
						}
					}
					if (image == null) {
						if (JRLog.isError(JRLog.E)) {
							JRLog.error(JRLog.E, 2405504);
						}
					}
				}
			}
		}
		return result;
    }
    
	String getObjectName( JRObjectResult obj ){
		String result = getDisplayName(obj);
		if(result == null || result.length() <= 0)
			result = getTemplateName(obj);
		return normalizeName(result);
    }
	
	private String getTemplateName(JRObjectResult obj) {
		String result = null;
		Propertiable name = obj.getTemplate().getPropertyByName(
				"Name_");
		
		if (name != null)
			result = normalizeName((String) name.getObject());

		if (result == null) {
		
			result = PropertyValue.getParticularType(obj.getObjectType()) + '_'
					+ obj.getTemplateIndex();

			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2405505, new Object[]{
						obj.getParent().getClass().getName(), obj.getClass().getName(),
						result});
			}
		}

		if (result != null) {
			if (subReportNodeName != null)
				result = subReportNodeName + '_' + result;
			registerChild(result);
		}

		return result;
	}
	
    private String getDisplayName(JRObjectResult obj) {
		Propertiable pta = obj.getTemplate().getPropertyByName(
				"DisplayName");
		if (pta != null) {
			return pta.getObject().toString();
		}
		return "";
	}    
	
    String normalizeName(String name) {
		if (name != null && name.trim().length() == 0)
			name = null;
		else if (name != null) {
			name = name.replace('.', '_');
		}
		return name;
	}    

    // picks the first character that appears in none of the strings
    private static char chooseSeparator(Vector content) {
		for (int i = 0; i < replacementChars.length; i++) {
			char choise = replacementChars[i];
			int index = -1;
			for (int j = 0; j < content.size() && index == -1; j++)
				index = ((String) content.elementAt(j)).indexOf(choise);
			if (index == -1)
				return choise;
		}
		return replacementChars[1];
	}

    private Element createFieldElement(DSField dsfield, Element parEle, String colName) throws OutOfSpaceException, IOException
	{
		Element ele = null;
		String value = null;
		String render = null;
		value = dsfield.toString().trim();
		int type = dsfield.getRenderType();
		if (type == 0) {
			render = "RenderText";
			ele = createChildElement(parEle, colName, value, false, "string");
			addAttribute(ele, "render", render, "string");
		} else if (type == 5) {
			render = "RenderTextArea";
			ele = createChildElement(parEle, colName, value, false, "string");
			addAttribute(ele, "render", render, "string");
		} else if (type == 4) {
			render = "RenderTextField";
			ele = createChildElement(parEle, colName, value, false, "string");
			addAttribute(ele, "render", render, "string");
		} else if (type == 6) {
			RenderCheckBox checkbox = (RenderCheckBox) dsfield.getRender();
			String checked = null;
			if (checkbox.isChecked())
				checked = "true";
			else
				checked = "false";
			ele = createChildElement(parEle, colName, value, false, "string");
			addAttribute(ele, "render", "", "string");
			addRequiredAttribute(ele, "Checked", checked, "string", true);
		} else if (type == 7) {
			RenderRadioButton checkbox = (RenderRadioButton) dsfield.getRender();
			String checked = null;
			if (checkbox.isChecked())
				checked = "true";
			else
				checked = "false";
			ele = createChildElement(parEle, colName, value, false, "string");
			addAttribute(ele, "render", "", "string");
			addRequiredAttribute(ele, "Checked", checked, "string", true);
		} else {
			render = "";
			value = saveRenderImage(dsfield.getRender());
			ele = createChildElement(parEle, colName, value, false, "string");
			addAttribute(ele, "render", render, "string");
		}
		return ele;
	}   	

	private String saveRenderImage(Render rd) throws OutOfSpaceException, IOException 
	{
		String fileName = null;
		String path = null;
		Image image = null;
		int type2 = -1;
	
		if ((rd instanceof RenderImage) || (rd instanceof RenderImageButton)) 
		{
			imageEngine.setResolusion(Unit.getResolution());
			ImageInfo info = imageEngine.getImage(false,true,rd);
			type2 = info.getType();
			if((type2 & 4)==4)
				info = imageEngine.getImage(true,true,rd);
			image = info.getImage();
		}
		if (image != null){
			fileName = saveImage(image,path,type2);
		}
		return fileName;
	}

	private int writeImage(Image image, DataOutputStream output, int type)
			throws IOException {
		ImageEncoder encoder = new ImageEncoder();
		if ((type & 4) == 4) {
			output.write(encoder.renderImageToGif(image));
			return 4;
		}
		output.write(encoder.renderImageToJpeg(image));
		return 0;
	}

}
