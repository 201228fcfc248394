/*
 * Writes a text box as an RTF shape that holds paragraphs. reset prepares the shape and buffers,
 * setters fix position, fill, border, wrapping, insets and space before, and addValue queues
 * paragraphs. Each paragraph is written out when the next one arrives, and getContents writes the
 * last one, then emits the shape properties followed by the text.
 */
package jet.export.rtf.imp;

import java.io.IOException;

import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.Paragraph;
import jet.export.rtf.api.writer.ParagraphWriter;
import jet.export.rtf.api.writer.TextBoxWriter;

import util.RandomAccessStream;

public class RtfTextBox extends BaseWrite implements TextBoxWriter {
	
	private RtfShape shape;
	private GlobalDoc doc;
	private boolean open;
	private boolean wordWrap;
	
	/**
	 * The outer RTF returned to the caller; body holds the \shptxt text until getContents copies
	 * it in.
	 */
	private StringBuffer output;
	private StringBuffer body;
	private ParagraphWriter paragraph;
	private String insets;
	private String spaceBefore;
	
	public RtfTextBox(GlobalDoc doc) {
		this.doc = doc;
		reset();
	}

	public void writeToStream(RandomAccessStream out) {

	}

	public String getContents()throws IOException{
		if(open){
			// When space before is set, the last paragraph is taken unclosed, so the \sb and
			// line-spacing words apply to it before it is closed here.
			if(spaceBefore != null){
				if(this.paragraph != null){
					body.append(paragraph.getNoEndContents());
					paragraph.clear();
				}
				body.append(spaceBefore);
				body.append("\\par}");
				spaceBefore = null;
			} else {
				if(this.paragraph != null){
					body.append(paragraph.getContents());
					paragraph.clear();
				}
			}
			
			body.append("}");
			shape.setShapeId(0x05);
			output.append(shape.renderBody());
			// Without setInsets, the text margins default to zero.
			if(insets == null){
				output.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
				output.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
				output.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
				output.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
				output.append("{\\sp{\\sn fFitShapeToText}{\\sv 0}}");
			} else {
				output.append(insets);
				insets = null;
			}
			if(!wordWrap){
				// WrapText 2 turns off wrapping inside the box.
				output.append("{\\sp{\\sn WrapText}{\\sv 2}}");
			}
			output.append(body.toString());
			output.append("}}}");
		}
		return output.toString();
	}

	/**
	 * 设置内部边距
	 * @param left 左边距
	 * @param top 上边距
	 * @param right 右边距
	 * @param bottom 下边距
	 */
	void setInsets(long left, long top, long right, long bottom){
		StringBuffer sb = new StringBuffer();
		sb.append("{\\sp{\\sn dxTextLeft}{\\sv ").append(left).append("}}");
		sb.append("{\\sp{\\sn dyTextTop}{\\sv ").append(top).append("}}");
		sb.append("{\\sp{\\sn dxTextRight}{\\sv ").append(right).append("}}");
		sb.append("{\\sp{\\sn dyTextBottom}{\\sv ").append(bottom).append("}}");
		sb.append("{\\sp{\\sn fFitShapeToText}{\\sv 0}}");
		insets = sb.toString();
	}

	/**
	 * 设置前间距
	 * @param space
	 */
	void setSpaceBefore(int space){
		if(space > 0){
			StringBuffer sb = new StringBuffer();
			sb.append("\\sb").append(space);
			// For example, a space of 120 yields \sb120\sl216\slmult1; zero or a negative value
			// keeps the previous setting.
			sb.append("\\sl216\\slmult1");
			spaceBefore = sb.toString();
		}
	}
	
	void reset(){
		output = new StringBuffer(256);
		output.append("{\\lang1024\\langfe1024");
		body = new StringBuffer(56);
		body.append("{\\shptxt ");
		// The existing shape is reset rather than replaced, so the same object can prepare another
		// box.
		if(shape == null){
			shape = new RtfShape(doc);
		} else {
			shape.reset();
		}
		wordWrap = true;
		open = true;
		paragraph = null;
	}

	/**
	 * 设置位置
	 */
	public void setPosition(int x, int y, int width, int height) {
		shape.setBounds(x , y , x + width , y + height);
		shape.setEndColor(false);
	}

	/**
	 * 设置对象
	 */
	public void addValue(Paragraph newParagraph) {
		if(paragraph !=  null){
			// The previous paragraph is closed and written before the new one replaces it.
			body.append(paragraph.getContents());
			paragraph.clear();
		}
		paragraph =(ParagraphWriter)newParagraph;
	}

	/**
	 * TextBox背景色和渐变色填充
	 */
	public void setFillInfo(FillInfo fillInfo) throws IOException{
		shape.setFill(fillInfo);
	}

	/**
	 * 设置文本是否自动换行
	 */
	public void setWordWrap(boolean yes) {
		this.wordWrap = yes;
	}

	/**
	 * 设置文本框边框样式
	 */
	public void setBorderLine(LineInfo info) {
		shape.setLine(info);
	}
}
