/*
 * Holds one report field in a data stream: it resolves the field's display text, reads and writes
 * its layout data, and paints it through a Render. Text comes from the DispTextInfo or Text
 * property. getText() also runs NLS mapping, and every path ends with encoding conversion.
 * readProperties calls readFieldData after the superclass has read, choosing a short, int or
 * flag-gated layout by stream version. writeProperties emits the flag-gated layout, so beforeWrite
 * must set the matching flag bits and propLength must count exactly the emitted bytes. A cached
 * record, render type and render object change what later getters return.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderCreator;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.datastream.render.RenderText;
import jet.util.Containable;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.HashVector;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.VersionControlable;

public class DSField extends JRVisiableResult {

	/**
	 * Cached renderer. It is set by getRender(ImageObserver), getRenderWithCascade, setRender, dup
	 * or readRenderText, and writeProperties serializes it only when it counts as a text render.
	 */
	Render render = null;
	/**
	 * Render type read from the renderType property. Null means it was not read yet or is absent,
	 * and writeProperties treats null like TEXT.
	 */
	Integer cachedRenderType = null;

	/**
	 * -1 means no stretched height was set, so getStretchHeight falls back to getHeight(). Older
	 * streams supply it for fields that are not text-object fields.
	 */
	int stretchHeight = -1;

	int lineNum;		//行号
	int startChar;		//行内站位开始字符位置
	int charLength;		//站位字符长度
	int baseline;
	int underlineWidth;	//下划线宽度
	int strikeline;		//删除线间距
	int strikelineWidth;	//删除线粗度

	/**
	 * Two ints per wrapped line, or null for none. Null also decides the high flag bits set in
	 * beforeWrite and whether writeProperties emits the line-break block.
	 */
	int[][] lineBreakPos = null;

	//每行开始结束偏移
	int startLine;
	int endLine;

	public DSField(){
		super();
	}


	public void setStringValue(String str){

	}


	/**
	 * 设置关联折线每行的行距情况
	 * @param poses 每一行的行距情况
	 */
	public void setLineBreakPos(int[][] poses){
		//如果设定过来的长度为0，则不设定
		if(poses.length >0){
			// A null array fails on the length check with NullPointerException, so
			// resetLineBreakPos is the way to clear the positions.
			lineBreakPos = poses;
		}
	}

	/**
	 * 获取关联折线每行的行距情况
	 * @return int[][] lineBreakPos 每行的行距情况
	 */
	public int[][] getLineBreakPos(){
		return lineBreakPos;
	}

	/**
	 * @param start 开始行
	 */
	public void setStartLine(int start) {
		startLine = start;
	}

	/**
	 * set start line with split processor logic
	 * @param line
	 */
	public void setStartLine_split(int line) {
		// Stores line+1, so a split processor's index 4 becomes startLine 5.
		startLine = line+1;
	}

	public int getStartLine() {
		return startLine;
	}

	/**
	 * @param end 结束行
	 */
	public void setEndLine(int end) {
		endLine = end;
	}
	public int getEndLine() {
		return endLine;
	}

	@Override
	protected void beforeWrite() {
		super.beforeWrite();
		// Bit 0x40 tells readFieldData that a formIndex int follows. -128 sets every bit from 0x80
		// upward, and the reader tests flag & ~0x7f to know that a line-break block follows.
		flag |= formIndex == -1 ? 0 : 64;
		flag |= (lineBreakPos == null)? 0:-128;
	}

	/**
	 * Resolves the text against the given record, with a non-empty DispTextInfo taking precedence
	 * over Text. Unlike getText(), it applies no NLS mapping, only encoding conversion. Any object
	 * type other than TEXTFIELD or MAP_TEXTFIELD throws RuntimeException.
	 */
	public String getText(JRecord rd) {
		if (getObjectType() == DSTemplatible.TEXTFIELD || getObjectType() == DSTemplatible.MAP_TEXTFIELD) {

			//文本对象返回dispInfo
				Propertiable p = getPropertyByName("DispTextInfo", rd);
				String dispText = "";

				if (p != null && !p.getObject().equals("")) {
					dispText = (String) p.getObject();
				} else {
					dispText = (String) getPropertyByName("Text", rd).getObject();
				}

				return doEncodingConvert(dispText);
		}
		throw new RuntimeException();
	}

	/**
	 * by defined text or text include expression
	 * 获取字段输出文本，在进行了数据流NSL转换和编码转换之后的值
	 */
	public String getText() {
		// Same lookup as getText(JRecord) but without a record, and doNLSMapping runs before
		// encoding conversion. A missing Text property ends in NullPointerException.
		if (getObjectType() == DSTemplatible.TEXTFIELD || getObjectType() == DSTemplatible.MAP_TEXTFIELD) {

				Propertiable p = getPropertyByName("DispTextInfo");
				String dispText = "";

				if (p != null && !p.getObject().equals("")) {
					dispText = (String) p.getObject();
				} else {
					dispText = (String) getPropertyByName("Text").getObject();
				}

				//数据流NLS映射
				dispText = doNLSMapping(dispText);

				return doEncodingConvert(dispText);

		}
		throw new RuntimeException();
	}

	/**
	 * 编码转换
	 *
	 */
	protected String doEncodingConvert(String text) {
		// In runtime mode the encodings from setFromEncoding and setToEncoding are used. Otherwise
		// they are copied from the communicator into the fields on every call, overwriting earlier
		// setter values. If either is -1 the text is returned unchanged.
		if(isRuntimeConvert){//运行时转换方式
			if (fromEncoding == -1 || toEncoding == -1) {
			} else {
				text = Converter.convertString(text, fromEncoding, toEncoding);
			}
		}else{
			//从引擎取值
			Communicator comm = getCommunicator();
			fromEncoding = comm.getFromEncoding();
			toEncoding = comm.getToEncoding();
			//编码转换
			if (fromEncoding == -1 || toEncoding == -1) {
			} else {
				text = Converter.convertString(text, fromEncoding, toEncoding);
			}
		}
		return text;
	}

	/**
	 * 数据流NLS映射
	 *
	 */
	protected String doNLSMapping(String text) throws JRInterruptedException {
		//文本继续进行国际化映射
		boolean isMappingDEF = false;
		int ctrmask = 0;
		// Mapping precedence is an NLS bundle first, then a non-empty DataMappingFile property
		// through nlsManager or getFieldNLSManager, then the catalog prefix. A null lookup result
		// keeps the original text.
		Propertiable propTmp = getPropertyByName("DataMappingFile");
		if(propTmp == null) {
			isMappingDEF = false;
		} else {
			Object fMapFileObj = propTmp.getObject();
			if(fMapFileObj == null || fMapFileObj.toString().equals("")) {
				isMappingDEF = false;
			} else {
				isMappingDEF = true;
			}
		}
		String mappingValue = null;
		//封装的模版数据流文件
		if(nlsBundle != null){
			// When a bundle exists, the property-based mapping below is skipped entirely.
			mappingValue = nlsBundle.getDataMapped(text);
			if(mappingValue != null)
				text = mappingValue;
		}else{
			if(isMappingDEF) {
				String mapFileString = null;
				if(propTmp!=null){
					mapFileString = (String) getPropertyByName("DataMappingFile").getObject();
				}
				if(mapFileString != null) {
					if(nlsManager != null){
						// An explicitly set manager is used without the empty-name check that
						// guards the fallback path.
						mappingValue = nlsManager.getFieldBindNLSValue(mapFileString, text);
					}else{
						//如果前缀不为空,则进行映射
						if(mapFileString.length() != 0) {
							JFieldValueNLSManager manager = getFieldNLSManager();
							if(manager!=null) {
								mappingValue = manager.getFieldBindNLSValue(mapFileString, text);
							}
						}
					}
				}
			} else { //否则取缺省MAP文件Catalog
				String prefix = getCatlogNLSPreFix();
				if(prefix != null) {
					// A manager set through setCatlogNLSManager takes priority over the
					// communicator's catalog manager for this subreport index.
					JFieldValueNLSManager manager = catlogNLSManager == null ? getCommunicator().getCatalogNlsManager(getSubIdxOfRpt())
							: catlogNLSManager;
					if(manager!=null) {
						mappingValue = manager.getFieldBindNLSValue(prefix, text);
					}
				}
			}

			//文本继续进行国际化映射
			if(mappingValue != null)
				text = mappingValue;
		}

		return text;
	}
	protected String getCatlogNLSPreFix(){
		// Without a parent, the prefix from setRuntimeCatlogNLSPreFix is used. Otherwise the
		// communicator is asked with a key joining the subreport index and the template instance
		// name, so index 2 and name "F1" give "2_F1".
		if (getParent() == null) {
			return runtimeCatlogNLSPreFix;
		}
		return getCommunicator().getCatalogNlsPrefix(getSubIdxOfRpt()+"_"+getTemplate().getInstName());
	}
	/**
	 * 如果对象为文本或者细节文本，则需要根据动态文本
	 * 对象上的文本属性返回其上绑定的表达式，如果没有
	 * 表达式，则返回NULL。
	 */
	public String getDataEntity(){
		// Reads the Text property from the template. A business-logic change takes precedence over
		// a runtime change-by expression and also sets textChangeByBL, which stays true afterward.
		// Returns null when neither is set or the type is not a text field.
		String dataEntity = null;
		int type = getObjectType();
		if (type == DSTemplatible.TEXTFIELD || type == DSTemplatible.MAP_TEXTFIELD){
			Propertiable prop = template.getPropertyByName("Text");
			if(prop != null && prop.isSetRuntimeChgBy()){
				if (prop.isChangeByBL()) {
					textChangeByBL = true;
					dataEntity =  prop.getChangeByBL().toString();
				} else {
					dataEntity =  prop.getRuntimeChangeBy().toString();
				}
			}
		}
		return dataEntity;
	}

	public void setStretchHeight(int height) {
		stretchHeight = height;
	}

	public int getStretchHeight() {
		return stretchHeight == -1 ? getHeight() : stretchHeight;
	}

	public void setLineNum(int lineNum) {
		this.lineNum = lineNum;
	}

	public int getLineNum() {
		return lineNum;
	}

	public void setStartChar(short startChar) {
		this.startChar = startChar;
	}

	public int getStartChar() {
		return startChar;
	}

	public void setCharLength(short charLength) {
		this.charLength = charLength;
	}

	public int getCharLength() {
		return charLength;
	}

	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	public int getBaseline() {
		// Stored values are in report units and are converted to pixels at getResolution(), which
		// a setResolution value overrides. The underline and strikeline getters below do the same.
		return Unit.convertUnitToPixel(baseline, getResolution());
	}

	public void setUnderlineWidth(int underlineWidth) {
		this.underlineWidth = underlineWidth;
	}

	public int getUnderlineWidth() {
		return Unit.convertUnitToPixel(underlineWidth, getResolution());
	}

	public void setStrikeline(int strikeline) {
		this.strikeline = strikeline;
	}

	public int getStrikeline() {
		return Unit.convertUnitToPixel(strikeline, getResolution());
	}

	public void setStrikelineWidth(int strikelineWidth) {
		this.strikelineWidth = strikelineWidth;
	}

	public int getStrikelineWidth() {
		return Unit.convertUnitToPixel(strikelineWidth, getResolution());
	}

	/**
	  *  将制表符、回车和换行替换为空格
	  */
	 public static final String convertTextForTextObject(String text) {
		// Each character is swapped one for one, so string length and the character offsets used
		// by toString stay the same.
		return text.replace('\t', ' ').replace('\r',' ').replace('\n',' ');
	 }

	@Override
	public String toString() {
		String text= getText();
		if(this.isTextobjFieldable()){
			text = convertTextForTextObject(text);
			int textLength=text.length();
			// For text-object fields the result is the span from startChar to startChar+charLength
			// when it fits inside the text.
			if(textLength>startChar && startChar+charLength<=textLength){ //只含重叠字符
				text = text.substring(startChar, startChar+charLength);
			}else if(getObjectType() == DSTemplatible.TEXTFIELD && textLength>startChar && startChar+charLength>textLength){ //含非重叠字符
				int startPos = startChar;
				String textTemp = text;
				while(startPos<startChar+charLength ){
					text = text + textTemp;
					startPos = startPos + textLength;
				}
				text = text.substring(startChar, startChar+charLength);
			}
		}
		return text;
	}

	private void readFieldData(java.io.DataInput rf, DSDataStreamable ds) throws IOException, JRStopEngineException {
		// ver648 stays true for unversioned streams and for versions 1 to 262160. Version 0 and
		// higher versions skip this block and use the flag-gated layout below.
		boolean ver648 = true;
		if(rf instanceof VersionControlable) {
			int version = ((VersionControlable) rf).getVersion();
			if (0 == version  || version > 262160) {
				ver648 = false;
			}
		}
		if (ver648) {
			// Text-object data is read only from versioned streams, so an unversioned stream reads
			// nothing here.
			if (isTextobjFieldable()) {
				if(rf instanceof VersionControlable) {
					int version = ((VersionControlable) rf).getVersion();
					// Versions below 131072 store the seven values as shorts, and later ones store
					// them as ints.
					if (version < 131072 && version != 0) {
						lineNum = rf.readShort();
						startChar = rf.readShort();
						charLength = rf.readShort();
						baseline = rf.readShort();
						underlineWidth = rf.readShort();
						strikeline = rf.readShort();
						strikelineWidth = rf.readShort();
					} else {
						lineNum = rf.readInt();
						startChar = rf.readInt();
						charLength = rf.readInt();
						baseline = rf.readInt();
						underlineWidth = rf.readInt();
						strikeline = rf.readInt();
						strikelineWidth = rf.readInt();
						if (version < 131087 && version != 0) { // 旧版本数据流的度量单位需要转换
							// Older int layouts are rescaled by 5760/65535 with rounding, so 1000
							// becomes 88.
							baseline = (int) java.lang.Math.round(baseline * 5760.0 / 65535.0);
							underlineWidth = (int) java.lang.Math.round(underlineWidth * 5760.0 / 65535.0);
							strikeline = (int) java.lang.Math.round(strikeline * 5760.0 / 65535.0);
							strikelineWidth = (int) java.lang.Math.round(strikelineWidth * 5760.0 / 65535.0);
						}
					}
				}
			} else {
				// Fields that are not text-object fields carry only the stretched height.
				stretchHeight = rf.readInt();
			}
		}

		if(rf instanceof VersionControlable) {
			int version = ((VersionControlable) rf).getVersion();
			// In this version range two ints are read and discarded to keep the stream aligned.
			if (version >= 7 && version < 131076) {
				for (int i = 0; i < 2; i++) {rf.readInt();}
			}
			if (version >= 10 && version < 131085) {
				short linePosNum = rf.readShort();
				// A zero count leaves lineBreakPos, startLine and endLine untouched. A non-zero
				// count is followed by the pairs and then the start and end lines.
				if (linePosNum != 0) {
					lineBreakPos = new int[linePosNum][2];
					for (int i = 0; i < linePosNum; i++) {
						lineBreakPos[i][0] = rf.readShort();
						lineBreakPos[i][1] = rf.readShort();
					}
					startLine = rf.readShort();
					endLine = rf.readShort();
				}
			} else if (version >= 131085 && version <= 262160) {
				int linePosNum = rf.readInt();
				if (linePosNum != 0) {
					lineBreakPos = new int[linePosNum][2];
					for (int i = 0; i < linePosNum; i++) {
						lineBreakPos[i][0] = rf.readInt();
						lineBreakPos[i][1] = rf.readInt();
					}
					startLine = rf.readInt();
					endLine = rf.readInt();
				}
			}
			else if((version > 262160 || version == 0) && ((flag & ~0x7f)!=0)){
				int linePosNum = rf.readInt();
				if (linePosNum != 0) {
					lineBreakPos = new int[linePosNum][2];
					for (int i = 0; i < linePosNum; i++) {
						lineBreakPos[i][0] = rf.readInt();
						lineBreakPos[i][1] = rf.readInt();
					}
					startLine = rf.readInt();
					endLine = rf.readInt();
				}
			}
			if(version >= 131098 && version <= 262160)
				textObjParaFmtNo = rf.readInt();
			// A boolean marks whether text-render data follows. formIndex is read unconditionally
			// up to version 262160 and is otherwise gated by flag bit 0x40.
			if (version >= 262145 || version == 0) {
				//若有渲染则读取，否则不读取
				if(rf.readBoolean()) {
					readRenderText(rf);
				}
				if(version > 0 && version <= 262160) {
					formIndex = rf.readInt();
				} else {
					if((flag & 0x40) != 0) {
						formIndex = rf.readInt();
					}
				}

			}
		}
	}

	@Override
	protected void readProperties(DataInput rf, DSDataStreamable ds) throws IOException, JRStopEngineException {
		// The superclass reads first, so flag is already filled in when readFieldData tests its
		// bits.
		super.readProperties(rf, ds);
		readFieldData(rf, ds);
	}

	public int getRenderType() {
		// Falls back to TEXT without caching when the renderType property is absent, so the
		// property is queried again on the next call.
		int renderType = RenderCreator.TEXT;
		if (cachedRenderType != null) {
			renderType = cachedRenderType.intValue();
		} else {
			Propertiable prop = getPropertyByName("renderType");
			if(prop != null) {
				cachedRenderType = (Integer)prop.getObject();
				renderType = cachedRenderType.intValue();
			}
		}
		return renderType;
	}
	@Override
	protected void writeProperties(java.io.DataOutput df) throws IOException{
		super.writeProperties(df);
			// The order mirrors readFieldData's flag-gated layout. The line-break block and
			// formIndex appear only when beforeWrite set their flag bits, while the render boolean
			// is always written.
			if(lineBreakPos != null) {
				df.writeInt(lineBreakPos.length);
				for(int i=0; i<lineBreakPos.length;i++) {
					df.writeInt(lineBreakPos[i][0]);
					df.writeInt(lineBreakPos[i][1]);
				}
				df.writeInt(startLine);
				df.writeInt(endLine);
			}
			// Render data is written only when a render exists and its cached type is null or
			// TEXT, and the boolean written is true in exactly that case.
			boolean hasText = (render == null || (cachedRenderType != null && cachedRenderType.intValue() != RenderCreator.TEXT));
			df.writeBoolean(!hasText);
			if(!hasText) {
				writeRenderTextProperties(df);
			}
			if(formIndex != -1) {
				df.writeInt(formIndex);
			}
	}




	/**
	 * Writes the bounds as four ints, then the line count, each line through writeUTF, and one
	 * position pair per line, which is the order readRenderText reads. The render must be a
	 * RenderText.
	 */
	protected void writeRenderTextProperties(java.io.DataOutput df) throws IOException{
		//直接转换为RenderText，故只用记录文本渲染数据
		RenderText renderText = (RenderText)render;
		df.writeInt(render.getX());
		df.writeInt(render.getY());
		df.writeInt(render.getWidth());
		df.writeInt(render.getHeight());
		Vector vLines = renderText.getVLines();
		int len = vLines == null? 0 : vLines.size();
		df.writeInt(len);
		if(len != 0) {
			for(int i=0; i<len;i++) {
				df.writeUTF((String)vLines.get(i));
			}
			int[][] poses = renderText.getEveryLinePos();
			for(int i=0; i<len;i++) {
				df.writeInt(poses[i][0]);
				df.writeInt(poses[i][1]);
			}
		}
	}
	private void readRenderText(DataInput df) throws IOException {
		// Replaces any existing render with a new RenderText. With a zero line count, the lines
		// and positions are left unset.
		render = new RenderText(this);
		render.setX(df.readInt());
		render.setY(df.readInt());
		render.setWidth(df.readInt());
		render.setHeight(df.readInt());

		int len = df.readInt();
		if(len != 0) {
			Vector vLines = new Vector(len);
			for(int i=0; i<len;i++) {
				vLines.add(df.readUTF());
			}
			((RenderText)render).setVLines(vLines);
			int[][] poses = new int[len][2];
			for(int i=0; i<len;i++) {
				poses[i][0] = df.readInt();
				poses[i][1] = df.readInt();
			}
			((RenderText)render).setEveryLinePos(poses);
		}
	}
	/**
	 * Counts the bytes of writeRenderTextProperties output: 16 for the bounds, 4 for the count,
	 * each line's UTF length plus its 2-byte writeUTF prefix, and 8 per position pair. A render
	 * that is not a RenderText counts 0.
	 */
	private int UTFLength(Render render) {
		int len = 0;
		if(render != null && render instanceof RenderText) {
			//x, y, width, height
			len += 16;
			//RenderText
			Vector vLines = ((RenderText)render).getVLines();
			int size = vLines == null? 0 : vLines.size();
			len += 4;
			if(size != 0) {
				for(int i=0; i<size;i++) {
					len += UTFLength((String)vLines.get(i))+2;
				}
				len += size*2*4;
			}
		}
		return len;
	}
	@Override
	protected int propLength() {
		int len = super.propLength();
		if(lineBreakPos!=null) {
			// The count int, the start and end ints, plus 8 bytes per pair, so 3 pairs give
			// 12+24=36.
			len += 4+4+4+lineBreakPos.length*2*4;
		}
		// One byte for the render boolean, which is written in every case.
		len += 1; len += UTFLength(render);
		if(formIndex != -1) {
			len += 4;
		}
		return len;
	}

	public boolean isTextobjFieldable() {
		// The template must implement TextobjFieldable, otherwise the cast throws
		// ClassCastException.
		return ((TextobjFieldable) getTemplate()).isTextobjFieldable();
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		// The locale is cached once non-null. A NullPointerException from the communicator lookup
		// yields null, and the lookup is retried on the next call.
		if (locale != null) {
			return locale;
		}
		try {
			locale = getCommunicator().getLocale();
		} catch (NullPointerException e) {
			locale = null;
		}
		return locale;
	}

	public void setTimeZone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public TimeZone getTimeZone() {
		if (timezone != null) {
			return timezone;
		}
		// Like getLocale, but it logs an error both when the exception occurs and whenever the
		// result is still null.
		try {
			timezone = getCommunicator().getTimeZone();
		} catch (NullPointerException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, "2300073", e);
			}
			timezone = null;
		}
		if (timezone == null && JRLog.isError(JRLog.E)) {
			JRLog.error(JRLog.E, "2300073");
		}
		return timezone;
	}

	@Override
	public Object copyObject() {
		return dup(new DSField());
	}

	public DSField dup(DSField field) {
		// Copies layout and locale state into field. lineBreakPos is shared by reference, and a
		// RenderText is rebuilt bound to the new field. cacheRecord, the NLS managers, encodings,
		// resolution and cachedRenderType are not copied here.
		super.dup(field);
		field.stretchHeight = stretchHeight;
		field.lineNum = lineNum;
		field.startChar = startChar;
		field.charLength = charLength;
		field.baseline = baseline;
		field.underlineWidth = underlineWidth;
		field.strikeline = strikeline;
		field.strikelineWidth = strikelineWidth;
		field.lineBreakPos = lineBreakPos;
		field.startLine = startLine;
		field.endLine = endLine;
		field.locale = locale;
		field.timezone = timezone;
		field.textObjParaFmtNo = textObjParaFmtNo;
		if (render != null && render instanceof RenderText) {
			field.render = dupRenderText(new RenderText(field));
		}
		field.formIndex = formIndex;
		return field;
	}

	/**
	 * 将当前文本渲染的数据复制到给定的渲染
	 */
	public Render dupRenderText(RenderText text) {
		// Copies bounds, lines, line heights and positions from this field's render, which must be
		// a RenderText.
		text.setX(render.getX());
		text.setY(render.getY());
		text.setWidth(render.getWidth());
		text.setHeight(render.getHeight());
		text.setVLines(((RenderText) render).getVLines());
		text.setEveryLineHeight(((RenderText) render).getEveryLineHeight());
		text.setEveryLinePos(((RenderText) render).getEveryLinePos());
		return text;
	}

	@Override
	protected String get(DbChar dc) {
		// Uses the locale field directly rather than getLocale(), so a locale never fetched is
		// passed as null. An interrupt is logged and rethrown, and any other formatting error
		// falls back to dc.toString().
		String formatString = (String) getPropertyByName("Format").getObject();
		DbValueFormat dbFormat = null;
		try {
			dbFormat = ReportFormat.getOneFormat(dc.getSqlType(), formatString, locale);
		} catch (JRInterruptedException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2300027, e);
			}
			throw e;
		} catch (Exception e) {
			dbFormat = null;
		}
		return dbFormat != null ? dbFormat.format(dc) : dc.toString();
	}

	boolean pipeString = false;

	public String toStringPipe() {
		// Sets pipeString, which stays true afterward, and then returns toString().
		pipeString = true;
		return toString();
	}

	private int textObjParaFmtNo = -1;

	public int getTextObjParaFmtNO() {
		return textObjParaFmtNo;
	}

	public void setTextObjParaFmtNO(int textObjParaFmtNo) {
		this.textObjParaFmtNo = textObjParaFmtNo;
	}

	public HashVector getTextObjParaFmts() {
		Containable parent = getParent();
		// Only a non-negative format number under a DSTextObj parent resolves, so the default -1
		// yields null.
		if (textObjParaFmtNo >= 0 && parent != null && parent instanceof DSTextObj) {
			return ((DSTextObj) parent).getParaFormat(textObjParaFmtNo);
		}
		return null;
	}

	protected Render createRender() {
		Propertiable prop = getPropertyByName("renderType");
		// Without a renderType property, a TEXT render is created and the cache cleared, matching
		// getRenderType's default.
		if(prop == null) {
			if(JRLog.isTrace(JRLog.W))
				JRLog.trace(JRLog.W, 3300025);
			cachedRenderType = null;
			return RenderCreator.createConcreteRender(RenderCreator.TEXT, this);
		}
		cachedRenderType = (Integer)prop.getObject();
		return RenderCreator.createConcreteRender(cachedRenderType, this);
	}


	@Override
	public Record getSynRecord(){
		// A record set by setCacheRecord overrides the superclass's synchronized record until
		// getRender or clearCacheRecord clears it.
		if (cacheRecord != null) {
			return cacheRecord;
		}
		return super.getSynRecord();
	}

	@Override
	public Record getSynRecord2(){
		if (cacheRecord != null) {
			return cacheRecord;
		}
		return super.getSynRecord2();
	}

	private Record cacheRecord = null;
	public void clearCacheRecord() {
		cacheRecord = null;
	}
	
	public Render getRenderWithCascade(){
		// Marks the field as a paragraph field and always replaces the cached render with a fresh
		// one.
		paragraphField  = true;
		render = createRender();
		return render;
	}
	
	public Render getRender() {
		// A render created here is returned without being stored, so hasRender() stays false and
		// each call builds a new one until a render is set. An existing render is rebound to this
		// field and has its common properties reapplied. cacheRecord is cleared on both paths.
		if(render == null) {
			Render created = createRender();
			clearCacheRecord();
			return created;
		} else {
			render.setField(this);
			RenderCreator.setCommonRenderProperteis(render, this);
		}
		clearCacheRecord();
		return render;
	}

	public boolean hasRender() {
		return render != null;
	}

	public Render getRender(ImageObserver imgObserver) {
		// Unlike getRender(), this keeps the created render, and it pushes the resolution and
		// observer onto the render on each call.
		if(render == null) {
			render = createRender();
		}
		render.setResolution(getResolution());
		render.setImageObserver(imgObserver);
		imageObserver = imgObserver;
		return render;
	}

	@Override
	public void paint(Graphics g) {
		Render rend = getRender();
		// The flag is set only for the duration of this paint and reset at the end.
		rend.setPaintCalledByField(true);
		double rotation = rend.getRotation();
		// Draws to an offscreen image when one can be obtained. It rotates about the render's
		// rotation point and then rotates back, so later drawing on the same graphics is
		// unaffected.
		if(duplicate) {
			BufferedImage image=RenderGraphicsToolkit.convertGraphicsToGraphics2D(g,getBounds());
			Graphics2D graphics2D=null;
			if(image!=null){
				graphics2D=(Graphics2D)image.getGraphics();
			}else{
				graphics2D=(Graphics2D)g;
			}
			graphics2D.rotate(rotation, rend.getRotationX()
                                  , rend.getRotationY());
			rend.paintFieldBackground(graphics2D);
			rend.paint(graphics2D);
			rend.paintFieldBorder(graphics2D);
			graphics2D.rotate( -rotation, rend.getRotationX()
                                   , rend.getRotationY());
			if(image!=null){
				g.drawImage(image, 0, 0, null);
				graphics2D.dispose();
			}
		} else if(rend instanceof RenderBarCode&& !duplicate){

			Graphics2D g2D;
			BufferedImage image;
			Rectangle imgRect= new Rectangle(0,0,1,1);
			// Barcodes draw into an offscreen image of the field bounds, or a 1x1 image when the
			// width is zero or negative. Without an image they draw straight to g.
			if(getWidth()<=0){//字段的宽高不大于0
				imgRect.setBounds(0,0,1,1);
			}else{
				imgRect=getBounds();
			}
			image=RenderGraphicsToolkit.convertGraphicsToGraphics2D(g,imgRect);
			if(image!=null){
				g2D=(Graphics2D)image.getGraphics();
			}else{
				g2D=(Graphics2D)g;
			}

			rend.paintFieldBackground(g2D);
			rend.paint(g2D);
			rend.paintFieldBorder(g2D);
			if(image!=null){
				g.drawImage(image, 0, 0, null);
				g2D.dispose();
			}
		} else {
			// Other renders draw directly onto g in background, content, border order.
			rend.paintFieldBackground(g);
			rend.paint(g);
			rend.paintFieldBorder(g);
		}
		rend.setPaintCalledByField(false);
	}
	private int beforeRotationWidth = 0, beforeRotationHeight = 0;
	public int getBeforeRotationHeight() {
		return beforeRotationHeight;
	}
	public void setBeforeRotationHeight(int beforeRotationHeight) {
		this.beforeRotationHeight = beforeRotationHeight;
	}
	public int getBeforeRotationWidth() {
		return beforeRotationWidth;
	}
	public void setBeforeRotationWidth(int beforeRotationWidth) {
		this.beforeRotationWidth = beforeRotationWidth;
	}
	private int formIndex = -1;

	public void setFormIndex(int formIndex) {
		this.formIndex = formIndex;
	}

	public int getFormIndex() {
		return formIndex;
	}

	public String getPreviousText() {
		// With a cached record, the text is resolved against it without NLS mapping; otherwise
		// getText() applies the mapping.
		if (cacheRecord != null) {
			return getText((JRecord)cacheRecord);
		}
		return getText();
	}

	public void setCacheRecord(Record cacheRecord) {
		this.cacheRecord = cacheRecord;
	}

	public Record getCacheRecord() {
		return cacheRecord;
	}

	public void setRender(Render render) {
		this.render = render;
	}

	/**
	 * Nls管理器
	 */
	protected JFieldValueNLSManager nlsManager = null;
	/**
	 * NLS管理器,后台
	 */
	protected JFieldValueNLSManager catlogNLSManager = null;
	@Override
	public void setNLSManager(JFieldValueNLSManager manager) {
		this.nlsManager = manager;
	}

	protected NLSBundleInfo nlsBundle;
	public void setImageObserver(ImageObserver imageObserver){
		this.imageObserver = imageObserver;
	}
	public ImageObserver getImageObserver(){
		return imageObserver;
	}
	public NLSBundleInfo getNlsBundle() {
		return nlsBundle;
	}

	public void setNlsBundle(NLSBundleInfo nlsBundle) {
		this.nlsBundle = nlsBundle;
	}
	private boolean duplicate = false;
	private ImageObserver imageObserver;
	protected boolean isRuntimeConvert = false;
	/**
	 * 从该编码转到toEncoding
	 */
	protected int fromEncoding = -1;
	/**
	 * 转换为目的编码
	 */
	protected int toEncoding = -1;
	/**
	 * 设置运行时转换否
	 * @param isRuntimeConvert
	 */
	public void setRuntimeComvert(boolean isRuntimeConvert) {
		this.isRuntimeConvert = isRuntimeConvert;
	}

	/**
	 * 设置从何种编码转换
	 * @param fromEncoding
	 */
	public void setFromEncoding(int fromEncoding) {
		this.fromEncoding = fromEncoding;
	}

	/**
	 * 设置转换为何种编码
	 * @param toEncoding
	 */
	public void setToEncoding(int toEncoding) {
		this.toEncoding = toEncoding;
	}
	protected Locale locale;
	protected int resolution = -1;
	protected TimeZone timezone;
	/**
	 * 重载分辨率获取
	 */
	@Override
	public int getResolution(){
		// -1 means no override, so the superclass resolution is used, and the pixel getters follow
		// it.
		if(resolution != -1) return resolution;
		return super.getResolution();
	}
	public void setResolution(int r) {
		resolution = r;
	}
	private boolean paragraphField = false;

	public boolean isParagraphField() {
		return paragraphField;
	}
	private Rectangle autoExpandedRec = null;

	public Rectangle getAutoExpandedRec() {
		return autoExpandedRec;
	}
	public void setAutoExpandedRec(Rectangle autoExpandedRec) {
		this.autoExpandedRec = autoExpandedRec;
	}
	public boolean isValid() {
		return true;
	}


	public JFieldValueNLSManager getFieldNLSManager(){
		// A manager fetched from the communicator is stored in nlsManager, so later calls and
		// doNLSMapping use it directly. The result is null when no communicator is available.
		if(null != nlsManager){//查看有没初始化手动传入的
			return nlsManager;
		}
		int rptIdx = getSubIdxOfRpt();
		Communicator comm = getCommunicator();
		if(comm!=null) {
			nlsManager = comm.getFiledNlsManager(rptIdx);
		}
		return nlsManager;
	}


	public void setCatlogNLSManager(JFieldValueNLSManager manager) {
		this.catlogNLSManager = manager;
	}


	/**
	 * 运行时指定的Catalog NLS前缀，无父对象时使用
	 */
	private String runtimeCatlogNLSPreFix = null;

	public String getRuntimeCatlogNLSPreFix() {
		return runtimeCatlogNLSPreFix;
	}
	public void setRuntimeCatlogNLSPreFix(String fix) {
		this.runtimeCatlogNLSPreFix = fix;
	}


	/**
	 * 清除长折线位置集合
	 *
	 */
	public void resetLineBreakPos(){
		// Unlike setLineBreakPos, this clears the positions, which also drops the line-break block
		// and its flag bits from the next write.
		lineBreakPos = null;
	}


	/**
	 * 指定的子报表索引，-1表示未指定
	 */
	private int subIdxOverride = -1;

	@Override
	public int getSubIdxOfRpt() {
		// -1 means no override. An override also changes the catalog NLS key and the managers
		// chosen in doNLSMapping.
		if(subIdxOverride != -1) return subIdxOverride;
		return super.getSubIdxOfRpt();
	}

	/**
	 * @param subIdx
	 */
	public void setSubIdxOfRpt(int subIdx){
		this.subIdxOverride = subIdx;
	}

	private boolean textChangeByBL = false;
	public boolean isTextChangeByBL() {
		return textChangeByBL;
	}
}
