/*
 * Holds the result of a text object: it buckets field children by the line they fall on relative
 * to a start line, and it stores a document format plus one format per paragraph. Serialization
 * writes the start line, the finish flag, the document format, the paragraph count and the
 * paragraph formats before the container's own properties. Reading mirrors that order, but the
 * format block is read only for newer stream versions. Painting draws top and bottom borders only
 * when this piece starts at offset 0 or is finished. Copying paragraph formats from another object
 * trims those before the first child's paragraph and renumbers the children.
 */
package jet.datastream;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.HashVector;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSTextObj extends DSContainer {
	// 是否为连续生成
	boolean finish = true;
	// 动态高度时用于记录本页面开始行
	int startLine = 0;
	// 保存当前TextObj中存在的各个字段行信息
	Vector lines = new Vector();

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public int getStartLine() {
		return this.startLine;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public boolean isFinish() {
		return finish;
	}

	public Vector getLines() {
		return lines;
	}

	@Override
	public void add(JRObjectResult obj) {
		super.add(obj);
		if (obj instanceof DSField) {
			DSField field = (DSField) obj;
			Vector line = null;
			int lineNum = field.lineNum - startLine;
			if (lineNum >= lines.size()) {
				line = new Vector();
				lines.setSize(lineNum + 1);
				lines.setElementAt(line, lineNum);
			} else
				line = (Vector) lines.elementAt(lineNum);
			// Slots opened by an earlier setSize hold null, so an index inside the current size
			// may still need its own Vector.
			if (line == null) {
				line = new Vector();
				lines.setElementAt(line, lineNum);
			}
			line.addElement(field);
		}
	}

	@Override
	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		// The order must match writeProperties exactly: short start line, boolean finish, then the
		// formats, then the container's properties.
		startLine = in.readShort();
		finish = in.readBoolean();
		
		if(in instanceof VersionControlable){
			int version = ((VersionControlable)in).getVersion();
			
			// Only streams that are VersionControlable with version 131098 or higher, or version
			// 0, carry the format block; otherwise docFormat, paraCount and paraFormats keep their
			// previous values.
			if(version>=131098 || version==0){
				readDocFormat(in);
				paraCount = in.readInt();
				readParaFormats(in, paraCount);
			}
		
		}
		
		super.readProperties(in, ds);
	}

	@Override
	protected void writeProperties(DataOutput out) throws IOException {
		// The format block is written unconditionally, so docFormat must be set and hold an
		// Integer for every name; startLine is narrowed to a short.
		out.writeShort((short) startLine);
		out.writeBoolean(finish);
		writeDocFormat(out);
		// paraCount is refreshed here so that writeParaFormats and propLength cover every stored
		// paragraph.
		paraCount = paraFormats.size();
		out.writeInt(paraCount);
		writeParaFormats(out);
		super.writeProperties(out);
	}

	@Override
	protected int propLength() {
		// 3 bytes cover the short and the boolean, 4 bytes go to each of the 9 document ints, 4 to
		// the count and 4 to each of the 9 ints per paragraph; with paraCount 1 this adds 3 + 36 +
		// 4 + 36 = 79 bytes.
		int size = super.propLength();
		size +=3;

		size += 4*DOC_FORMAT_NAMES.length;
		size += 4;
		size += 4*PARA_FORMAT_NAMES.length * paraCount;

		return size;
	}

	@Override
	public Object copyObject() {
		return dup(new DSTextObj());
	}

	public DSTextObj dup(DSTextObj result) {
		super.dup(result);
		result.finish = this.finish;
		result.startLine = this.startLine;
		// Vector.clone is shallow, so the copy gets new lines and paraFormats lists but shares the
		// inner line Vectors and paragraph HashVectors with this object.
		result.lines = (Vector) this.lines.clone();
		
		result.paraFormats = paraFormats==null? null:(Vector)paraFormats.clone();
		result.docFormat = docFormat ==null? null:docFormat.clone();
		result.paraCount = paraCount;
		
		return result;
	}

	@Override
	public void paint(Graphics g) {
		// The top edge is drawn only when the content starts at y offset 0, and the bottom edge
		// and the bottom shadows only when finish is true.
		boolean drawTop = getStartYPos() == 0;
		Propertiable pObj;
		pObj = getPropertyByName("Background");
		Color backgrnd = pObj == null ? null : (Color) pObj.getObject();
		// Unlike Background, these properties are read without a null check, so each must be
		// present and of the cast type.
		Color borderColor = (Color) getPropertyByName("BorderColor").getObject();
		int borderStyle = ((Integer) getPropertyByName("BorderWidth").getObject()).intValue();
		// 绘制边框
		int left = ((Integer) getPropertyByName("LeftLine").getObject()).intValue();
		int top = drawTop ? ((Integer) getPropertyByName("TopLine").getObject()).intValue() : 0;
		int bottom = finish ? ((Integer) getPropertyByName("BottomLine").getObject()).intValue() : 0;
		int right = ((Integer) getPropertyByName("RightLine").getObject()).intValue();
		boolean shadow = ((Boolean) getPropertyByName("Shadow").getObject()).booleanValue();
		Color shadowColor = (Color) getPropertyByName("ShadowColor").getObject();
		int borderStyleInPixel = Unit.convertUnitToPixel(borderStyle, getResolution());
		int shadowWidth = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, getResolution());
		Rectangle bounds = getBounds();
		Dimension rectangle = new Dimension(bounds.width, bounds.height);
		Painter.drawBorder(g, rectangle, backgrnd, borderColor, borderStyleInPixel, top, bottom, left, right, shadow
				&&finish, shadow, shadow&&finish, drawTop, shadowColor, shadowWidth);
		// The border and background are painted first, so the children draw on top of them.
		super.paint(g);
	}

	public static final String[] DOC_FORMAT_NAMES = { "Default Tab", "Paper Width", "Paper Height", "Left Margin",
			"Right Margin", "Top Margin", "Bottom Margin", "Text Vertical Alignment", "Background" };
	/**
	 * paraCount defaults to 1 and changes only when formats are read or written, so propLength can
	 * lag behind paraFormats until then.
	 */
	private int paraCount = 1;

	public static final String DEFAULT_PARA_FONT_FACE = "DefaultParaFontFace";
	public static final String DEFAULT_PARA_FONT_SIZE = "DefaultParaFontSize";

	public static final String[] PARA_FORMAT_NAMES = { "para alignment", "First-line indent", "Left indent",
			"Right indent", "Space before", "Space after", "Line spacing", 
			DEFAULT_PARA_FONT_FACE, DEFAULT_PARA_FONT_SIZE};
	
	
	private void readDocFormat(DataInput in) throws IOException{
		docFormat = new HashVector(DOC_FORMAT_NAMES.length);
		readFormatValues(docFormat, DOC_FORMAT_NAMES, in, 0, DOC_FORMAT_NAMES.length );
	}

	private void writeParaFormats(DataOutput out) throws IOException{
		for(int i=0; i<paraCount;i++){
			writeParaFormat(out, (HashVector)paraFormats.get(i));
		}
	}
	
	private void writeParaFormat(DataOutput out, HashVector pf) throws IOException {
		writeFormatValues(out, PARA_FORMAT_NAMES, pf );
	}
	
	private void writeDocFormat(DataOutput out) throws IOException {
		writeFormatValues(out, DOC_FORMAT_NAMES, docFormat );
	}
	
	private void writeFormatValues(DataOutput out, String[] names, HashVector h) throws IOException {
		for(int n=0; n<names.length; n++){
			out.writeInt(((Integer)h.get(names[n])).intValue());
		}
	}
	
	/**
	 * 读取所有段落信息
	 */
	private void readParaFormats(DataInput in, int pcount) throws IOException {
		paraFormats.clear();
		for(int i=0; i<pcount; i++){
			HashVector pf = new HashVector(PARA_FORMAT_NAMES.length);
			// Indices 0 to 6 are always read (seven ints); the two default font entries at 7 and 8
			// follow only for version 131099 or higher, or version 0.
			readFormatValues(pf, PARA_FORMAT_NAMES, in, 0, 6);
			// The cast relies on this method being reached only from the VersionControlable branch
			// of readProperties.
			int version = ((VersionControlable)in).getVersion();
			if(version>=131099 || version==0){
				readFormatValues(pf, PARA_FORMAT_NAMES, in, 7, 8);
			}
			paraFormats.add(pf);
		}
	}
	
	private void readFormatValues(HashVector h, String[] names, DataInput in, int start, int end) throws IOException{
		// Reads names[start] through names[end] inclusive, clipped to the array length, storing
		// each int under its name.
		for(int n=start; n<names.length && n<=end; n++){
			h.put(names[n], in.readInt());
		}
	}
	
	/**
	 * setDocFormat clears this object's current list first, and then src's list is adopted by
	 * reference; unless trimming replaces it, both objects share one paraFormats Vector.
	 */
	public void CopyDocParaFormatInfo(DSTextObj src){
		setDocFormat( src.docFormat );
		paraFormats = src.paraFormats;
		trimParaFormats();
	}
	
	/**
	 * 修剪段落信息, 去掉第一个段落前所有段落的信息
	 */
	private void trimParaFormats(){
		// With no children there is no first paragraph to align to. If the first child's number is
		// 3, formats 0 to 2 are dropped and every child's number is reduced by 3; a first child
		// that is neither a field nor a picture counts as 0, and then nothing is trimmed.
		if( getChildren().size() <= 0 )	return;
		
		int firstIdx = getParaFormatNo( (JRObjectResult)getChildren().get( 0 ) );
		if( firstIdx == 0 )	return;
		
		Vector v = new Vector(); 
		v.addAll(paraFormats.subList( firstIdx, paraFormats.size() ));
		paraFormats = v;

		for( int i=0; i<getChildren().size(); i++ ){
			Object obj = null;
			
			shiftParaFormatNo( (JRObjectResult)getChildren().get( i ), firstIdx);
		}
	}
	
	/**
	 * Only DSField and DSPicture carry a paragraph number; other children are left as they are.
	 */
	private void shiftParaFormatNo(JRObjectResult obj, int offset){
		if( obj instanceof DSField ){ 
			DSField field = (DSField)obj;
			field.setTextObjParaFmtNO( field.getTextObjParaFmtNO() - offset );
			
		}else if( obj instanceof DSPicture ){
			DSPicture pic = (DSPicture)obj;
			pic.setTextObjParaFmtNO( pic.getTextObjParaFmtNO() - offset );
		}
	}
	
	private int getParaFormatNo( JRObjectResult obj ){
		if( obj instanceof DSField ){
			return ((DSField)obj).getTextObjParaFmtNO();
			
		}else if( obj instanceof DSPicture ){
			return ((DSPicture)obj).getTextObjParaFmtNO();
			
		}else{
			return 0;
		}
	}

	private HashVector docFormat = null;
	private Vector paraFormats = new Vector();

	public Vector getAllParasFormat() {
		return paraFormats;
	}

	public HashVector getParaFormat(int paraFmtNO) {
		// An index outside the list makes elementAt throw.
		return (HashVector) paraFormats.elementAt(paraFmtNO);
	}

	public void addParaFormat(HashVector pf) {
		paraFormats.add(pf);
	}

	public HashVector getDocFormat() {
		return docFormat;
	}

	/**
	 * Paragraph formats are emptied whenever the document format is replaced, so callers must add
	 * them again with addParaFormat.
	 */
	public void setDocFormat(HashVector docFmt) {
		// format changed
		paraFormats.clear();
		docFormat = docFmt;
	}
	
	/**
	 * Paragraphs are numbered from 1 in the text; docFormat must be non-null, or describe fails on
	 * it.
	 */
	public String getFormatString(){
		String Line = System.getProperty( "line.separator" );
		StringBuffer sf= new StringBuffer();
		sf.append("Document Properies: " + Line);
		sf.append(describe(docFormat)).append(Line);
		
		for( int i=0; i<paraFormats.size(); i++){
			sf.append( i+1 ).append(" ").append("paragraph properties").append( Line );
			sf.append(describe((HashVector)paraFormats.get(i))).append(Line);
		}
		
		return sf.toString();
	}

	private String describe(HashVector pMap){
		String Line = System.getProperty( "line.separator" );
		StringBuffer sf = new StringBuffer();	
		sf.append("{"+Line);
		sf.append(Line);
		
		Object key;
		Object value;
		// Each entry is printed as key= value on its own line, between braces, with a blank line
		// after the opening brace.
		for( int i=0; i<pMap.size(); i++ ){
			key = pMap.get( i );
			value = pMap.get( key );
			sf.append( key + "= " + value );
			sf.append( Line );
		}
		sf.append("}"+Line);
		
		return sf.toString(); 		
	}
}
