/*
 * Writes a table as an RTF text-box shape whose text holds the rows. The constructor fixes the
 * bounds, setters choose borders, background and gaps, addRow queues rows, and getContents
 * assembles everything once. Borders that match on all four sides become the shape's own line,
 * while differing ones are drawn as separate line shapes appended after the table. A row is
 * written only when the next row arrives or getContents runs, so gaps must be set before rows are
 * added.
 */
package jet.export.rtf.imp;

import java.awt.Color;
import java.io.IOException;

import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.TableRow;
import jet.export.rtf.api.writer.TableRowWriter;
import jet.export.rtf.api.writer.TableWriter;

public class RtfTable implements TableWriter {
	
	private GlobalDoc doc;
	private RtfShape shape;
	private boolean open;
	
	private StringBuffer body;
	private StringBuffer rows;
	
	private TableRowWriter  currentRow;
	private int hgap;
	private int vgap;
	
	/**
	 * RTF for the separate edge lines, or null when the shape's own line is used.
	 */
	private String firstRowBorders;
	
	private int x;
	private int y;
	private int w,h;
	
	public RtfTable(int x, int y, int width, int height, GlobalDoc doc){
		this.doc = doc;
		reset();
		setBounds(x,y,width,height);
	}
	
	private void setBounds(int x , int y , int w , int h){
		shape.setBounds(x,y,x + w , y +h);
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	/**
	 * 设置Table边框属性
	 * @param left 左边框
	 * @param top 上边框
	 * @param right 右边框
	 * @param bottom 下边框
	 */
	public void setBorderInfo(LineInfo left , LineInfo top , LineInfo right , LineInfo bottom)throws IOException{
		// sameLine treats two nulls as equal, so four null sides give the shape no line.
		if(sameLine(left,top) && sameLine(left,right) && sameLine(left,bottom)){
			shape.setLine(left);
		} else {
			this.firstRowBorders = borderShapes(left,top,right,bottom);
			shape.setLine((LineInfo)null);
		}
	}
	private String borderShapes(LineInfo left , LineInfo top , LineInfo right , LineInfo bottom)throws IOException{
		RtfShape rtfShape = new RtfShape(doc);
		StringBuffer sb = new StringBuffer();
		if(left != null && !left.isNoLine()){
			// Each edge is a zero-width or zero-height box along one side; the left edge, for
			// example, runs from (x, y) to (x, y+h).
			rtfShape.setBounds(x,y,x,y+h);
			// Id 0 keeps renderBody from shrinking these bounds.
			rtfShape.setShapeId(0);
			rtfShape.setLine(left);
			sb.append(rtfShape.render());
			// reset is required because a rendered shape caches its output and would otherwise
			// repeat the previous edge.
			rtfShape.reset();
		}
		if(top != null && !top.isNoLine()){
			rtfShape.setBounds(x,y,x+w,y);
			rtfShape.setShapeId(0);
			rtfShape.setLine(top);
			sb.append(rtfShape.render());
			rtfShape.reset();
		}
		if(right != null && !right.isNoLine()){
			rtfShape.setBounds(x+w,y,x+w,y+h);
			rtfShape.setShapeId(0);
			rtfShape.setLine(right);
			sb.append(rtfShape.render());
			rtfShape.reset();
		}
		if(bottom != null && !bottom.isNoLine()){
			rtfShape.setBounds(x,y+h,x+w,y+h);
			rtfShape.setShapeId(0);
			rtfShape.setLine(bottom);
			sb.append(rtfShape.render());
			rtfShape.reset();
		}
		return sb.toString();
	}
	private boolean sameLine(LineInfo first , LineInfo second){
		if(first == null && second == null){
			return true;
		} else if(first == null || second == null){
			return false;
		}
		return first.equal(second);
	}

	/**
	 * 设置Table边框属性
	 * @param info the info
	 */
	public void setBorderInfo(LineInfo info) {
		shape.setLine(info);
	}

	/**
	 * 设置Table背景色
	 * @param color 背景色,若要透明色,则传null
	 */
	public void setBackGround(Color color) throws IOException {
		if(color != null){
			FillInfo fill = new FillInfo();
			fill.setFillColor(color);
			shape.setFill(fill);
		} else {
			shape.setFill((FillInfo)null);
		}
	}

	/**
	 * 获取Table开始部分字符串
	 */
	public String getContents() throws IOException {
		if(open){
			shape.setShapeId(0x05);
			body.append(shape.renderBody());
			body.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
			body.append("{\\sp{\\sn dyTextTop}{\\sv 0}}{\\sp{\\sn dxTextRight}{\\sv 0}}{\\sp{\\sn dyTextBottom}{\\sv 0}}");
			body.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
			body.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
			body.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
			body.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
			body.append("{\\sp{\\sn posrelh}{\\sv 0}}");
			body.append("{\\sp{\\sn posrelv}{\\sv 0}}");
			body.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
			// renderBody leaves the shape groups open, so these properties can be added before the
			// text and the closing braces.
			body.append("\\shpwr3\\shpwrk2");
			
			
			if(this.currentRow != null){
				currentRow.setBottomGap(vgap);
				// The last row gets a single vgap below it, matching the single vgap above the
				// first row.
				currentRow.setIsLastRow(true);
				rows.append(currentRow.getContents());
			}
			body.append(rows.toString());
			// The four braces after {\par } close, in order, the \shptxt, \*\shpinst and \shp
			// groups and the group opened in reset.
			body.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }}}}}\n");
			if(firstRowBorders != null){
				body.append(firstRowBorders).append("\n");
			}
		}
		// Shape and rows are dropped after the first call, so later calls only return the finished
		// body.
		open = false;
		shape = null;
		rows = null;
		return body.toString();
	}

	/**
	 * 开始一行
	 */
	public void addRow(TableRow row) {
		if(currentRow != null){  //not first row.
			// Between rows each side gets twice vgap: with vgap 3, there are 6 below one row and 6
			// above the next.
			currentRow.setBottomGap(2 * vgap);
			rows.append(currentRow.getContents());
			currentRow = (TableRowWriter)row;
			currentRow.setTopGap(vgap * 2);
			currentRow.setLeftRightGap(hgap , hgap);
		} else {
			currentRow = (TableRowWriter)row;
			currentRow.setTopGap(vgap);
			currentRow.setLeftRightGap(hgap,hgap);
			currentRow.setIsFirstRow(true);
		}
	}
	
	protected void reset(){
		shape = new RtfShape(doc);
		open = true;
		body = new StringBuffer(256);
		body.append("{\\lang1024\\langfe1024");
		rows = new StringBuffer(56);
		rows.append("{\\shptxt ");
		currentRow = null;
		firstRowBorders = null;
	}

	/**
	 * the inter horizontal gap between cells 设置Table的内部cell之间的水平间隔
	 */
	public void setHgap(int hgap) {
		this.hgap = hgap;
	}

	/**
	 * the vertical row gap 设置Table的内部行之间的垂直间隔
	 */
	public void setVgap(int vgap)  {
		this.vgap = vgap;
	}
}
