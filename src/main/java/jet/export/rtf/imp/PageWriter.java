/*
 * Builds the RTF text of one page. The constructor writes the page's section settings into header;
 * on the first page it also writes the document-wide paper, margin and background settings. Lines,
 * shapes, paragraphs, fields, images, tables and flow objects are rendered into body. body is
 * spilled to a cache temporary file every 2000 items and before each table. output must be called
 * last and only once: it writes header, page header, page footer, spilled content and the rest of
 * body in that order, then drops the buffers and deletes the temporary file.
 */
package jet.export.rtf.imp;

import com.mirevo.resstore.OutOfSpaceException;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jet.export.rtf.api.Field;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.ImageInfo;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.PageFooter;
import jet.export.rtf.api.PageHeader;
import jet.export.rtf.api.PageInfo;
import jet.export.rtf.api.Paragraph;
import jet.export.rtf.api.Table;
import jet.export.rtf.api.TextBox;
import jet.export.rtf.api.flow.FlowObj;
import jet.export.rtf.api.writer.DocPageWriter;
import jet.export.rtf.api.writer.ImageFieldWriter;
import jet.export.rtf.api.writer.ParagraphWriter;
import jet.export.rtf.api.writer.TableWriter;
import jet.export.rtf.api.writer.TextBoxWriter;
import jet.export.rtf.api.writer.TextFieldWriter;
import jet.export.util.Cache;

/**
 * RTF文档一页的写类
 */
public class PageWriter extends WriteTool implements DocPageWriter{
	
	/**
	 * 暂时存储页面内容的类
	 */
	private StringBuffer body=new StringBuffer();
	/**
	 * 页面声明部分
	 */
	private StringBuffer header=new StringBuffer();
	/**
	 * 此页面内图片形状的Z序计数
	 */
	private int shapeCount=0;
	/**
	 * 此RTF文档的全局信息
	 */
	private GlobalDoc globalDoc;
	
	/**
	 * 当前页面的背景填充信息
	 */
	private FillInfo fill=new FillInfo();
	/**
	 * 页面信息,包含页面的高度,宽度,页边距等信息
	 */
	private PageInfo pageInfo;
	
	/**
	 * 暂时存储当前页面内容的临时文件输出流
	 */
	private BufferedOutputStream tempStream;
	
	/**
	 * Created by the first spill and deleted through the cache in output.
	 */
	private File tempFile;
	
	private Cache cache;
	
	/**
	 * The cache supplies the spill file and later deletes it; pageInfo and globalDoc are kept for
	 * later calls.
	 */
	public PageWriter(Cache cache,PageInfo pageInfo,GlobalDoc globalDoc,boolean reserZorder){
		this.cache=cache;
		this.pageInfo = pageInfo;
		this.globalDoc=globalDoc;
		int width=pageInfo.getWidth();
		int height=pageInfo.getHeight();
		StringBuffer sb;
		// True only for the first page of the document. That page writes the stylesheet, paper
		// size and margins in twips, the unit RTF uses for these values, and an optional page
		// background.
		if(reserZorder){   //only needs once
			sb = new StringBuffer(128);
			sb.append("{\\stylesheet")
			.append("\\viewkind1\\viewscale100}")      
			.append("\\paperw").append(width)  //设置纸宽度
			.append("\\paperh").append(height)   //设置纸高度
			.append("\\margl").append(pageInfo.getLeftMargin())//设置纸左边距
			.append("\\margr").append(pageInfo.getRightMargin())//设置纸右边距
			.append("\\margt").append(pageInfo.getTopMargin())//设置纸上边距
			.append("\\margb").append(pageInfo.getBottomMargin());//设置纸下边距
			// Landscape is inferred from proportions only: a page 16838 wide by 11906 high adds
			// \landscape, while a square page does not.
			if(width>height){
				//页面是横向的
				sb.append("\\landscape");
			}	
				
			Color bkColor = pageInfo.getBackGround();
			// A getRGB of -1 is opaque white, so a white or missing colour adds no background
			// shape.
			if(bkColor!=null && bkColor.getRGB()!=-1){
				sb.append("\\viewbksp1");
				sb.append("{\\*\\background {\\shp{\\*\\shpinst")
					.append("\\shpleft0\\shptop0\\shpright0\\shpbottom0")
					.append("\\shpfhdr0\\shpbxmargin\\shpbxignore\\shpbymargin\\shpbyignore")
					.append("\\shpwr0\\shpwrk0\\shpfblwtxt1");
				sb.append("{\\sp{\\sn shapeType}{\\sv 1}}{\\sp{\\sn fFlipH}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
				sb.append("{\\sp{\\sn fillColor}{\\sv "+getColor(pageInfo.getBackGround())+"}}");
				sb.append("{\\sp{\\sn fFilled}{\\sv 1}}{\\sp{\\sn lineWidth}{\\sv 0}}")
					.append("{\\sp{\\sn fLine}{\\sv 0}}{\\sp{\\sn bWMode}{\\sv 9}}")
					.append("{\\sp{\\sn fBackground}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}}}}");
			}	
				
			//节的属性:页面的宽高(Twip)和上下左右边距
			sb.append("\\sectd");
			if(width>height){
				//页面是横向的
				sb.append("\\lndscpsxn");
			}	
			// These section-level copies of size and margins let each page carry its own layout.
			sb.append("\\pgwsxn").append(width)
				.append("\\pghsxn").append(height)
				.append("\\marglsxn").append(pageInfo.getLeftMargin())
				.append("\\margrsxn").append(pageInfo.getRightMargin())
				.append("\\margtsxn").append(pageInfo.getTopMargin())
				.append("\\margbsxn").append(pageInfo.getBottomMargin())
				.append("\\linex0")
				.append("\\endnhere")
				.append("\\sectdefaultcl")
				.append("\\sftnbj\n");
		}else{
			sb = new StringBuffer(128);
			// Ends the previous page's section with a break at font size 1 point (\fs counts half
			// points), so this page starts a new section.
			sb.append("{\\fs2 \\sect}\n");
			sb.append("\\sectd");
			if(width>height){
				//页面是横向的
				sb.append("\\lndscpsxn");
			}	
			sb.append("\\pgwsxn").append(width)
				.append("\\pghsxn").append(height)
				.append("\\marglsxn").append(pageInfo.getLeftMargin())
				.append("\\margrsxn").append(pageInfo.getRightMargin())
				.append("\\margtsxn").append(pageInfo.getTopMargin())
				.append("\\margbsxn").append(pageInfo.getBottomMargin())
				.append("\\linex0")
				.append("\\endnhere")
				.append("\\sectdefaultcl")
				.append("\\sftnbj\n");
		}
		header.append(sb.toString());
		sb = null;
	}
	
	/**
	 * 画一条直线
	 * @param x1
	 * 		起始点X座标
	 * @param y1
	 * 		起始点Y座标
	 * @param x2
	 * 		终止点X座标
	 * @param y2
	 * 		终止点Y座标
	 * @param line
	 * 		线形信息
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 */
	@Override
	public void drawLine(int x1, int y1, int x2, int y2, LineInfo line) throws IOException, OutOfSpaceException{
		RtfShape shape=new RtfShape(globalDoc);
		// Shape id 0 draws a line whose bounds are the two end points, not a corner and a size.
		shape.setBounds(x1,y1 , x2, y2);
		//线
		shape.setShapeId(0);
		shape.setLine(line);
		checkFlush();
		this.body.append(shape.render());
		shape=null;
	}

	/**
	 * 画一个形状
	 * @param x
	 * 		起始X座标
	 * @param y
	 * 		起始Y座标
	 * @param width
	 * 		宽度
	 * @param height
	 * 		高度
	 * @param fillInfo
	 * 		填充信息
	 * @param lineInfo
	 * 		线形信息
	 * @param type
	 * 		形状类型
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 */
	@Override
	public void drawShape(int x, int y, int width, int height,
			FillInfo fillInfo, LineInfo lineInfo, int type) throws IOException, OutOfSpaceException{
		RtfShape shape=new RtfShape(globalDoc);
		// Width and height become right and bottom, so x=100 and width=50 give a right edge of
		// 150.
		shape.setBounds(x,y , x +width , y +height);
		shape.setShapeId(type);
		shape.setFill(fillInfo);
		shape.setLine(lineInfo);
		checkFlush();
		body.append(shape.render());
		shape=null;
	}
	
	/**
	 * Counts items appended to body since the last spill; tables and bookmarks are not counted.
	 */
	private int pendingCount;

	/**
	 * 输出内容
	 */
	@Override
	public void output(BufferedOutputStream out)throws IOException{
		// getBytes uses the platform default charset.
		out.write(header.toString().getBytes());
		// Because header and body are nulled, output can run only once per page, and the page
		// header and footer must be set before it.
		header=null;
		if(pageHeader!=null){
			out.write(pageHeader.getContents().getBytes());
		}
		pageHeader=null;
		if(pageFooter!=null){
			out.write(pageFooter.getContents().getBytes());
		}
		pageFooter=null;
		// Spilled content goes out before the rest of body, which keeps page order, since
		// everything in the file was added earlier.
		if(tempStream!=null){
			try{
				try{
					tempStream.flush();
				}finally{
					tempStream.close();
				}
				tempStream = null;
				long length=tempFile.length();
				if(length>0){
					FileInputStream fis=new FileInputStream(tempFile);
					try{
						int l;
						// The copy buffer is the file length capped at 0x500000 bytes. A 1000-byte
						// file gets a 1000-byte buffer; a file above the cap is copied in chunks
						// of at most the cap.
						if(length>0x500000){
							l = 0x500000;
						}else{
							l = (int)length;
						}
						byte buf[] = new byte[l];
						for(int readBytes=fis.read(buf);readBytes>0;readBytes=fis.read(buf)){
							out.write(buf, 0, readBytes);
						}
						fis.close();
						fis = null;
					}finally{
						if(fis!=null){
							fis.close();
						}
					}
				}
			}finally{
				// Runs even if copying fails, so the temporary file is released to the cache in
				// either case.
				cache.delete(tempFile);
				tempFile = null;
			}
		}
		append(out);
		body=null;
	}
	
	private void checkFlush() throws OutOfSpaceException, IOException{
		// The check comes before counting. Items 1 to 2000 stay in memory; the 2001st call spills
		// those 2000 and restarts the count at 1.
		if(pendingCount >= 2000){
			flushBody();
			pendingCount = 0;
		}
		pendingCount++;
	}
	
	private void flushBody() throws OutOfSpaceException, IOException{
		// The first spill creates the temporary file; later spills append to the same open stream.
		if(tempStream==null){
			tempFile = cache.getNextTemporaryFile();
			FileOutputStream fos = new FileOutputStream(tempFile);
			tempStream = new BufferedOutputStream(fos);
		}
		append(tempStream);
		// A fresh buffer releases the spilled text instead of growing for the whole page.
		body = new StringBuffer();
	}
	
	private void append(BufferedOutputStream out)throws IOException{
		out.write(body.toString().getBytes());
	}

	/**
	 * 为此页添加一个表格
	 * @param table
	 * 		一个表格
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 */
	@Override
	public void addTable(Table table) throws IOException, OutOfSpaceException {
		// The newline and everything before it are spilled first, so the table's contents start in
		// an empty buffer. pendingCount is left unchanged.
		body.append("\n");
		flushBody();
		body.append(((TableWriter)table).getContents());
		table=null;
	}

	/**
	 * 为此页添加一个段落
	 * @param paragraph
	 * 		一个段落
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 */
	@Override
	public void addParagraph(Paragraph paragraph) throws OutOfSpaceException, IOException {
		checkFlush();
		// The casts require objects that also implement the matching writer interface; any other
		// Paragraph, TextBox or Field fails with ClassCastException.
		body.append(((ParagraphWriter)paragraph).getContents());
	}
	
	/**
	 * 添加一个文本框
	 * @param textBox
	 * 		文本框
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 */
	@Override
	public void addTextBox(TextBox textBox) throws IOException, OutOfSpaceException{
		checkFlush();
		body.append(((TextBoxWriter)textBox).getContents());
	}

	/**
	 * 填充页面背景
	 * @param left
	 * 		左座标
	 * @param top
	 * 		上座标
	 * @param width
	 * 		宽度
	 * @param height
	 * 		高度
	 * @param fillInfo
	 * 		填充属性
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 * @see jet.export.rtf.api.DocPage#fillBackGround(int, int, int, int, jet.export.rtf.api.FillInfo)
	 */
	@Override
	public void fillBackGround(int left, int top, int width, int height,FillInfo fillInfo)throws IOException, OutOfSpaceException{
		// A null fill draws nothing and does not count toward the spill threshold.
		if(fillInfo==null){
			return;
		}
		// Shape id 1 is placed behind the document text.
		RtfShape shape=new RtfShape(globalDoc);
		shape.setBounds(left,top , left+width, top+height);
		//填充图和填充
		shape.setShapeId(1);
		shape.setFill(fillInfo);
		this.fill.clear();
		shape.setBehindDocument(true);
		checkFlush();
		body.append(shape.render());
	}
	
	/**
	 * 填充圆角矩形背景
	 * @param left
	 * 		左座标
	 * @param top
	 * 		上座标
	 * @param width
	 * 		宽度
	 * @param height
	 * 		高度
	 * @param fillInfo
	 * 		填充属性
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 */
	@Override
	public void fillRoundBoxBackGround(int left,int top, int width, int height,
			FillInfo fillInfo) throws IOException, OutOfSpaceException{
		if(fillInfo==null){
			return;
		}
		
		RtfShape shape=new RtfShape(globalDoc);
		shape.setBounds(left,top , left + width, top + height);
		// Shape id 2 gets a null line and the fill, and is placed behind the text.
		shape.setShapeId(2);
		shape.setLine((LineInfo)null);
		shape.setFill(fillInfo);
		shape.setBehindDocument(true);
		checkFlush();
		body.append(shape.render());
	}

	/**
	 * 添加一个字段
	 * @param field
	 * 		字段
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 */
	@Override
	public void addField(Field field) throws IOException, OutOfSpaceException{
		// Type 0 is a text field; every other value is treated as an image field.
		byte fieldType=field.getFieldType();
		checkFlush();
		//0为文本字段,其余为图片字段
		if(fieldType==0){
			body.append(((TextFieldWriter)field).getContents());
		}else{
			ImageFieldWriter imageField=(ImageFieldWriter)field;
			body.append(imageField.getContents());
		}
	}
	
	/**
	 * 写一个图片
	 * @param left
	 * 		左座标
	 * @param top
	 * 		上座标
	 * @param right
	 * 		右座标
	 * @param bottom
	 * 		下座标
	 * @param imageInfo
	 * 		图片属性信息
	 * @exception IOException
	 * 		当向磁盘写数据出现问题时发生此异常
	 * @exception OutOfSpaceException
	 * 		在取磁盘缓存的临时文件时发生异常
	 */
	@Override
	public void writeImage(int left, int top, int right, int bottom,ImageInfo imageInfo) throws IOException, OutOfSpaceException{
		StringBuffer sb=new StringBuffer(512);
		sb.append("\\pard\\plain \\dntblnsbdb\\nowidctlpar\\widctlpar\\adjustright \\fs10\\cgrid ")
			.append("{\\shp{\\*\\shpinst")
			.append("\\shpleft").append(left).append("\\shptop").append(top);
		sb.append("\\shpright").append(right).append("\\shpbottom").append(bottom);
		// shapeCount gives each image a rising z-order within this page, starting at 0. The shape
		// id is drawn from the shared globalDoc rather than from this page.
		sb.append("\\shpfhdr").append(0)
			.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr1")
			.append("\\shpwrk0\\shpfblwtxt0")
			.append("\\shpz").append(shapeCount++)
			.append("\\shplid").append(globalDoc.getNewShapeId());
		sb.append("{\\sp{\\sn shapeType}{\\sv ").append(ShapeType[5]).append("}}");
		//文字的左右上下留白
		//{\sp{\sn fFilled}{\sv 0}}:设置文本框无背景色，否则默认为白色背景，覆盖了背景图片。
		//{\sp{\sn fLine}{\sv 0}}:设置文本框无线条，否则默认为黑色边线。
		sb.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}{\\sp{\\sn dyTextTop}{\\sv 0}}{\\sp{\\sn dxTextRight}{\\sv 0}}{\\sp{\\sn dyTextBottom}{\\sv 0}}")
			.append("{\\sp{\\sn lTxid}{\\sv 65536}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}")
			.append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
		sb.append("{\\sp{\\sn fLine}{\\sv 0}}");
		// The picture itself goes inside the shape's text, framed by the zero inner margins set
		// above.
		sb.append("{\\shptxt ");
		sb.append(new RtfImageObj(false,imageInfo, globalDoc).getContents());
		sb.append("}}}");
		checkFlush();
		body.append(sb.toString());
		sb=null;
	}

	/**
	 * Kept apart from header because its contents are written only in output, after the page's
	 * section settings.
	 */
	private RtfPageHeaderWriter pageHeader;

	/**
	 * 为此页设置页头
	 * @param pageHeader
	 * 		页头信息
	 */
	@Override
	public void setPageHeader(PageHeader pageHeader) {
		this.pageHeader=(RtfPageHeaderWriter)pageHeader;
		// The header distance written is the header's own position plus the top margin, so 300
		// plus 1440 gives 1740. It is appended to header, so this call must come before output.
		header.append("\\headery").append(this.pageHeader.getPosition()+pageInfo.getTopMargin());
		this.pageHeader.setPageInfo(pageInfo);
	}

	private RtfPageFooterWriter pageFooter;

	/**
	 * 为此页设置页尾
	 * @param pageFooter
	 * 		页尾
	 */
	@Override
	public void setPageFooter(PageFooter pageFooter) {
		this.pageFooter=(RtfPageFooterWriter)pageFooter;
		// Same rule with the bottom margin, so a position of 200 and a margin of 1080 give 1280.
		header.append("\\footery").append(this.pageFooter.getPosition() + pageInfo.getBottomMargin());
		this.pageFooter.setPageInfo(pageInfo);
	}

	/**
	 * 获得页面的宽度
	 * @return	页面的宽度
	 */
	@Override
	public int getPageWidth() {
		return pageInfo.getWidth();
	}

	/**
	 * 获得页面的高度
	 * @return	页面的高度
	 */
	@Override
	public int getPageHeight() {
		return pageInfo.getHeight();
	}

	@Override
	public void addFlowObject(FlowObj flowObj) throws OutOfSpaceException, IOException {
		// Each flow object counts as one item and is followed by a newline.
		checkFlush();
		body.append(flowObj.getContents());
		body.append("\n");
	}

	@Override
	public void insertBookMark(String bookmark) {
		// Start and end are written together, which marks a point rather than a range. This path
		// bypasses checkFlush, so a bookmark is never counted.
		body.append("{\\*\\bkmkstart ").append(bookmark).append("}")
			.append("{\\*\\bkmkend ").append(bookmark).append("}");
	}

}
