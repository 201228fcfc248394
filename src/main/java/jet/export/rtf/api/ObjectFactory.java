/*
 * Central factory for one RTF document. It opens an RTFDocWriter for the given cache and path and
 * takes that writer's GlobalDoc. It then passes the same GlobalDoc to every page, header, footer,
 * table, row, cell, paragraph, text box and field it creates, so shape ids and other document-wide
 * state come from one place. getDoc returns that writer.
 */
package jet.export.rtf.api;

import jet.export.rtf.imp.PageWriter;
import jet.export.rtf.imp.RTFDocWriter;
import jet.export.rtf.imp.RtfBlankParagraph;
import jet.export.rtf.imp.RtfImageField;
import jet.export.rtf.imp.RtfPageFooterWriter;
import jet.export.rtf.imp.RtfPageHeaderWriter;
import jet.export.rtf.imp.RtfParagraph;
import jet.export.rtf.imp.RtfParagraphText;
import jet.export.rtf.imp.RtfTable;
import jet.export.rtf.imp.RtfTableCell;
import jet.export.rtf.imp.RtfTableRow;
import jet.export.rtf.imp.RtfTextBox;
import jet.export.rtf.imp.RtfTextField;
import jet.export.util.Cache;

/**
 * 用来创建写RTF文档各种文档类型的工厂类
 */
public class ObjectFactory implements Constant,Factory{
	/**
	 * 此RTF文档的全局信息
	 */
	GlobalDoc globalDoc;
	/**
	 * RTF文档
	 */
	RTFDocWriter docWriter;
	private Cache cache;
	
	public ObjectFactory(Cache cache, String filePath){
		this.cache=cache;
		docWriter=new RTFDocWriter(cache, filePath);
		globalDoc=docWriter.getGlobalDoc();
	}
	
	@Override
	public RTFDoc getDoc(){
		return docWriter;
	}
	
	@Override
	public PageFooter createPageFooter(){
		return new RtfPageFooterWriter(globalDoc);
	}
	
	@Override
	public PageHeader createPageHeader(){
		return new RtfPageHeaderWriter(globalDoc);
	}
	
	@Override
	public Table createTable(int left,int top, int width, int height){
		return new RtfTable(left, top, width, height, globalDoc);
	}
	
	@Override
	public TableRow createTableRow(int rowHeight,int columnCount){
		return new RtfTableRow(rowHeight,columnCount, globalDoc);
	}
	
	@Override
	public TableCell createTableCell(){
		return new RtfTableCell(globalDoc);
	}
	
	/**
	 * This flag is true only until the first page is created. That page's PageWriter writes the
	 * document-wide stylesheet, paper and background settings, and every later page starts with a
	 * section break instead.
	 */
	private boolean reserZorder=true;
	
	@Override
	public DocPage createPage(PageInfo pageInfo){
		// globalDoc.reserZorder runs for every page, while the flag passed on changes only after
		// the first page.
		globalDoc.reserZorder();
		PageWriter pageWriter=new PageWriter(cache, pageInfo,globalDoc,reserZorder);
		reserZorder = false;
		return pageWriter;
	}
	
	@Override
	public Paragraph creatBlankParagrph(){
		return new RtfBlankParagraph(globalDoc);
	}
	
	@Override
	public Paragraph createParagraph(){
		return new RtfParagraph(globalDoc);
		
	}
	
	@Override
	public ParagraphText creatParagraphText(){
		return new RtfParagraphText(globalDoc);
		
	}
	
	@Override
	public TextBox creatTextBox(){
		return new RtfTextBox(globalDoc);
	}
	
	@Override
	public TextField creatTextField(int left,int top, int width,int height){
		return new RtfTextField(left, top, width, height, globalDoc);
		
	}
	
	@Override
	public ImageField creatImageField(int left,int top, int width,int height){
		return new RtfImageField(left, top, width, height,globalDoc);
		
	}
}
