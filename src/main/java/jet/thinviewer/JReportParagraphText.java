/*
 * Paints one run of paragraph text. setProperty reads the resolution and background, then
 * buildExportTexts turns the run into a list of positioned pieces, each carrying a font, a colour
 * and the run's shared underline and strikeout lines. paint fills the background and draws each
 * piece. Justified paragraphs become one piece per word at its precomputed position; any other
 * alignment gives one piece for the whole text. setExportInfo must be called before setProperty,
 * because buildExportTexts asks exportingInfo for the font.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.ExportingInfo;
import jet.export.util.FontInfo;
import jet.naming.PropertyNames;
import jet.util.FontSets;
import jet.util.PropertySetable;

/**
 * This class is defined for paragraph text.
 * @see JReportParagraphText#setProperty
 */
public class JReportParagraphText extends TComponent 
	implements JReportObjectRender, PainterConstants
{	
	private int resolution;
	/**
	 * buildExportTexts clears and refills this same list and returns it.
	 */
	private List exportTexts = new ArrayList();
	
	public JReportParagraphText() {
		super();
	}

	public void setProperty(PropertySetable paragraphText){
		DSParagraphText dsParagraphText = (DSParagraphText) paragraphText;
		// Resolution is stored first because the text, underline and strikeout positions built
		// below are all converted to pixels with it.
		resolution = dsParagraphText.getResolution();
		Color bk = CCUtil.getColorPropertyByName(dsParagraphText, "Background");
		// A background colour turns the eraser on so paintBackground fills the component; without
		// one nothing is filled.
		if(bk != null){
			setBackground(bk);
			setEraser(true);
		}
		else{
			setEraser(false);
		}
		exportTexts = buildExportTexts(dsParagraphText);
	}

	public void paint(Graphics g){
		if(g instanceof Graphics2D){
			// Fractional metrics follow JReportViewer.highPrecision so glyph widths line up with the
			// precomputed word positions.
			if(JReportViewer.highPrecision)
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			else 
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		}
		paintBackground(g);
		for(int i = 0; i < exportTexts.size(); i++){
			paintText(g, (ExportText)exportTexts.get(i));
		}
	}

	private void paintText(Graphics g, ExportText exportText){
		// A piece with no colour is skipped entirely; a piece with a colour but no font or text
		// still sets the colour but draws nothing.
		if(exportText == null || exportText.color == null) return;
		g.setColor(exportText.color);
		if(exportText.font == null || exportText.text == null || exportText.text.length() <= 0) return;
		g.setFont(exportText.font);
		FontMetrics fm = g.getFontMetrics();
		int height = fm.getHeight();
		int ascent = fm.getAscent();
		int frameX = exportText.x;
		// The stored y is the top of the line, so the ascent is added to reach the baseline that
		// drawString expects.
		int frameY = exportText.y + ascent;
		g.drawString(exportText.text, frameX, frameY);
		// draw underline
		if(exportText.underline != null){
			int endX = frameX + exportText.underline.length;
			int endY = frameY;
			// The underline drops below the baseline by a tenth of the font size, adding two for
			// bold, capped at 2: size 12 bold gives 14/10 = 1, size 30 gives 2, and size 8 plain
			// gives 0.
			int offset = Math.min( (exportText.font.getSize() + (exportText.font.isBold() ? 2 : 0))/10, 2 );
			UnderLinePainter.paint(g, frameX, frameY + offset, endX, endY + offset, exportText.underline.style, exportText.underline.color);
		}
		// draw strikeout
		if(exportText.strikeout != null){
			int leading = fm.getLeading();
			// The strikeout sits half a line height below the top, plus 1 pixel when the font has
			// leading or 3 when it has none; for example, height 16 with no leading gives y + 8 +
			// 3.
			int middle = exportText.y + height/2 + (leading > 0 ? 1 : 3);
			Painter.drawLine(g, frameX, middle, frameX + exportText.strikeout.length, middle, exportText.strikeout.color, 1, exportText.strikeout.style);
		}
	}
	
	private void paintBackground(Graphics g){
		Dimension size = getSize();
		Color bk = getBackground();
		if(bk != null && hasEraser()){
			g.setColor(bk);
			g.fillRect(0, 0, size.width, size.height);
		}
	}
	
	private List buildExportTexts(DSParagraphText dsParagraphText){
		// The same list object is reused, so the list returned by an earlier call is emptied here
		// as well.
		exportTexts.clear();
		String s = dsParagraphText.getText();
		// Null or empty text leaves the list empty.
		if(s == null || s.length() <= 0) return exportTexts;
		Color color = CCUtil.getColorPropertyByName(dsParagraphText, "Foreground");
		FontInfo fnInfo = exportingInfo.getFontInfo(dsParagraphText);
		String fontName = fnInfo.getFontName();
		int fontStyle = Font.PLAIN;
		if(CCUtil.getBooleanPropertyByName(dsParagraphText, "Bold"))
			fontStyle |= Font.BOLD;
		if(CCUtil.getBooleanPropertyByName(dsParagraphText, "Italic"))
			fontStyle |= Font.ITALIC;
		int superSubStyle = CCUtil.getIntPropertyByName(dsParagraphText, "SupersubScript");
		boolean superSub = superSubStyle == 0 ? false : true;
		float psFntSize = fnInfo.getFontSize();
		// Superscript or subscript text is drawn at two thirds of the font size, for example 12
		// points becomes 8.
		if(superSub)
			psFntSize = psFntSize * 2.0f / 3.0f;
		Font font = FontSets.getFont(fontName, fontStyle, psFntSize, resolution);
		// create underline
		ExportLine underline = createUnderline(dsParagraphText);
		// create strikeout
		ExportLine strikeout = createStrikeout(dsParagraphText);
		// create paragraph texts
		DSParagraph dsParagraph = (DSParagraph)dsParagraphText.getParent();
		String propName = PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment);
		int textAlignment = CCUtil.getIntPropertyByName(dsParagraph, propName);
		// justified text is placed word by word
		boolean justifyText = textAlignment == 3;
		if(justifyText){
			int len = dsParagraphText.getWords().size();
			// When justified text has no words, the loop is skipped and the whole text is laid out
			// as one piece below.
			if(len > 0){
				for(int i = 0; i < len; i++){
					// Each word's x is its offset from getWordsPosition plus the run's text x,
					// summed in report units before conversion to pixels; every word shares the
					// run's y.
					ExportText exportText = createExportText((String)dsParagraphText.getWords().elementAt(i), 
							Unit.convertUnitToPixel(dsParagraphText.getWordsPosition()[i] + dsParagraphText.getTextX(), resolution), 
							Unit.convertUnitToPixel(dsParagraphText.getTextY(), resolution), 
							font, color, underline, strikeout);
					exportTexts.add(exportText);
				}
				return exportTexts;
			}
		}
		ExportText exportText = createExportText(s, Unit.convertUnitToPixel(dsParagraphText.getTextX(), resolution), 
				Unit.convertUnitToPixel(dsParagraphText.getTextY(), resolution), 
				font, color, underline, strikeout);
		exportTexts.add(exportText);
		return exportTexts;
	}
	
	private ExportText createExportText(String text, int frameX, int frameY, Font font, Color color, 
			ExportLine underline, ExportLine strikeout){
		ExportText exportText = null;
		// Returns null for empty text; paint skips null pieces.
		if(text == null || text.length() <= 0) return exportText;
		exportText = new ExportText(text);
		exportText.color = color;
		exportText.font = font;
		exportText.x = frameX;
		exportText.y = frameY;
		exportText.strikeout = strikeout;
		exportText.underline = underline;
		return exportText;
	}
	
	private ExportLine createUnderline(DSParagraphText dsParagraphText){
		ExportLine underline = null;
		// Returns null when Underline is off; otherwise returns one line object that each piece of
		// this run shares, with the run's full width in pixels as its length.
		if(!CCUtil.getBooleanPropertyByName(dsParagraphText, "Underline")) return underline;
		underline = new ExportLine();
		underline.style = underlineStyle(CCUtil.getIntPropertyByName(dsParagraphText, "UnderlineStyle"));
		underline.color = CCUtil.getColorPropertyByName(dsParagraphText, "UnderlineColor");
		underline.x = Unit.convertUnitToPixel(dsParagraphText.getX(), resolution);
		underline.y = Unit.convertUnitToPixel(dsParagraphText.getY(), resolution);
		underline.length = Unit.convertUnitToPixel(dsParagraphText.getWidth(), resolution);
		return underline;
	}

	/**
	 * Ids 1 to 16 pass through unchanged and any other id becomes 1.
	 */
	private int underlineStyle(int jPlusId){
		switch(jPlusId){
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 7:
			return 7;
		case 8:
			return 8;
		case 9:
			return 9;
		case 10:
			return 10;
		case 11:
			return 11;
		case 12:
			return 12;
		case 13:
			return 13;
		case 14:
			return 14;
		case 15:
			return 15;
		case 16:
			return 16;
		default:
			return 1;
		}
	}
	
	private ExportLine createStrikeout(DSParagraphText dsParagraphText){
		ExportLine strikeout = null;
		if(!CCUtil.getBooleanPropertyByName(dsParagraphText, "StrikeOut")) return strikeout;
		strikeout = new ExportLine();
		strikeout.style = strikeoutStyle(CCUtil.getIntPropertyByName(dsParagraphText, "StrikeoutStyle"));
		strikeout.color = CCUtil.getColorPropertyByName(dsParagraphText, "StrikeoutlineColor");
		strikeout.x = Unit.convertUnitToPixel(dsParagraphText.getX(), resolution);
		strikeout.y = Unit.convertUnitToPixel(dsParagraphText.getY(), resolution);
		strikeout.length = Unit.convertUnitToPixel(dsParagraphText.getWidth(), resolution);
		return strikeout;
	}
	
	/**
	 * Id 0 maps to style 1, id 1 to style 5, and any other id to 0.
	 */
	private int strikeoutStyle(int jPlusId){
		switch(jPlusId){
		case 0:
			return 1;
		case 1:
			return 5;
		default:
			return 0;
		}
	}
	
	/**
	 * One drawable piece: x and y in pixels at its top left, plus the font, colour and optional
	 * lines it is drawn with.
	 */
	class ExportText{
		int x = 0;
		int y = 0;
		Font font;
		String text = null;
		Color color;
		ExportLine underline;
		ExportLine strikeout;
		ExportText(String text){
			this.text = text;
		}
	}
	
	class ExportLine{
		int x;
		int y;
		int length;
		int style;
		Color color;
	}
	
	public void getAuxinfo(){}
	public void setauxinfo(ExportAuxInfo info){}
	
	public void setLcView(boolean lcView)
	{
	}
	
	private ExportingInfo exportingInfo;
	
	/* (non-Javadoc)
	 * @see jet.thinviewer.JReportObjectRender#setExportInfo(jet.export.util.ExportingInfo)
	 */
	public void setExportInfo(ExportingInfo exportingInfo) {
		this.exportingInfo = exportingInfo;
	}
}
