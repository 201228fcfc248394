/*
 * Writes one positioned text field of an RTF export through an owned RtfTextBox. Bounds, borders,
 * fill, word wrap and a paragraph value are pushed into the box, and getContents renders it into
 * the inherited field buffer. textBox is created only in reset(), so reset() must have run before
 * setBounds, setBackGround or setWordWrap use it. The horizontal and vertical alignments choose
 * which border sides inset the text and how far the text is pushed down.
 */
package jet.export.rtf.imp;

import java.awt.Color;
import java.io.IOException;

import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.Paragraph;
import jet.export.rtf.api.writer.TextFieldWriter;

public class RtfTextField extends RtfField implements TextFieldWriter {

	private RtfTextBox textBox;
	private boolean active;
	private FillInfo fillInfo;

	private byte horAlignment;
	private byte verAlignment;
	private Paragraph value;
	private float ascent;
	
	public RtfTextField(int x, int y, int w, int h,GlobalDoc globalDoc){
		super(globalDoc);
		setBounds(x, y, w,h);
	}

	public void setBorderInfo(LineInfo l,LineInfo r,LineInfo t,LineInfo b){
		super.setBorderInfo(l,r,t, b);

		// When the inherited same-style check passes, the left line stands for the whole box
		// border; otherwise the box border is cleared.
		if(isSameStyle()){
			textBox.setBorderLine(l);
		}
		else{
			textBox.setBorderLine(null);
		}
	}

	public byte getFieldType() {
		return 0;
	}

	protected void drawFourBorder() throws IOException {
		super.drawFourBorder();

		long l = 0;
		long t = 0;
		long r = 0;
		long b = 0;

		// inset the text by half the border width on the aligned sides
		if(horAlignment == 0){
			// Only the side the text is aligned to is inset, by half its line width, so a
			// 12700-wide left line gives l = 6350.
			if ((left!=null) &&(!left.isNoLine()) ) {
				l = left.getLineWidth() / 2;
			}
		}
		else if(horAlignment == 1){
			if ((right!=null) && (!right.isNoLine())){
				r = right.getLineWidth() / 2;
			}
		}

		if(verAlignment == 0){
			if ((top!=null) && (!top.isNoLine())){
				t = top.getLineWidth() / 2;
			}
		}
		else if(verAlignment == 2){
			if ((bottom!=null) && (!bottom.isNoLine())){
				b = bottom.getLineWidth() / 2;
			}
		}

		textBox.setInsets(l, t, r, b);
	}

	public String getContents() throws IOException {
		if(active){
			// -2 is the unset value from reset(), which leaves the paragraph's own alignment
			// untouched.
			if(horAlignment != -2){
				value.setAlignment(horAlignment);
			}
			
			// The space before must be set before the value is added so the offset applies to this
			// paragraph.
			textBox.setSpaceBefore(computeVerticalOffset());
			textBox.addValue(value);
			fieldBuf.append(textBox.getContents());			
			drawingBorder();
		}

		return fieldBuf.toString();
	}
	
	private int computeVerticalOffset(){
		if(verAlignment == 1) {
            // Centres the text: h = 100, ascent = 20 gives 40.
            return (int) ((this.h - ascent) / 2.0);
		}
		else if(verAlignment == 2){
			long l = 0;		
			if ((bottom!=null) && (!bottom.isNoLine())){
				// The bottom line width is divided by 1270 before subtracting, so width 2540, h =
				// 100 and ascent 20 give 100 - 20 - 2 = 78.
				l = bottom.getLineWidth() / 1270L;
			}
            return (int)(this.h - ascent - l);
		}
		else{
			return 0;
		}
	}

    public void reset(){
        super.reset();
        
        if(textBox == null){
            textBox = new RtfTextBox(globalDoc);
        }
        else{
            textBox.reset();
        }
        
        if(fillInfo == null){
            fillInfo = new FillInfo();
        }
        else{
        	fillInfo.clear();
        }

        // Fields start active with no value, and both alignments start at -2, so
        // computeVerticalOffset returns 0 until set.
        active = true;
        value = null;

        horAlignment  = -2;
        verAlignment  = -2;
    }

	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x, y, w, h);
		textBox.setPosition(x, y, w, h);
	}

	public void setValue(Paragraph p){
		this.value = p;
	}

    public void setBackGround(Color c) throws IOException{
		if(c != null){
			// A null colour is ignored; the existing FillInfo is reused unless it reports it
			// cannot be.
			if(fillInfo == null || !fillInfo.canBeReuse()){
				fillInfo = new FillInfo();
			}

			fillInfo.setFillColor(c);
			setBackGround(fillInfo);
		}
	}

    public void setBackGround(FillInfo fill) throws IOException{
		textBox.setFillInfo(fill);
	}

	public void setHorAlignment(byte a){
		this.horAlignment = a;
	}

	public void setVerAlignment(byte a){
		this.verAlignment = a;
	}

	protected void drawBoxBorder(LineInfo l){}
	
	public void setAsAndDescent(float ascent){
		this.ascent = ascent;
	}

	public void setWordWrap(boolean wdWrap) {
		textBox.setWordWrap( wdWrap );
	}

}
