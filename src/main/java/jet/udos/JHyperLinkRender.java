package jet.udos;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.List;

import jet.export.ExportAuxInfo;
import jet.export.util.ExportingInfo;
import jet.thinviewer.JReportObjectRender;
import jet.util.PropertySetable;

/**
 * title: Hyperlink Renderer
 * description: draws a hyperlink's display image, or else its text underlined, line by line where
 * JHyperLinkRslt.getLines places it, as the exporters write it
 */

public class JHyperLinkRender extends Component implements JReportObjectRender {

	private JHyperLinkRslt link;
	private Image image;
	private Color background;
	private Color foreground;
	private Font font;
	private int resolution;

	public JHyperLinkRender() {
	}

	public void setProperty(PropertySetable obj) {
		link = (JHyperLinkRslt)obj;
		image = link.getImgResourceByPropertyName("displayImage").getImage();
		background = (Color)obj.getPropertyByName("background").getObject();
		foreground = (Color)obj.getPropertyByName("foreground").getObject();
		resolution = link.getResolution();
		font = link.resolveFont(); // the font of the result's own line layout
	}

	public void paint(Graphics g) {
		if(background != null) {
			g.setColor(background);
			g.fillRect(0,0,getWidth(),getHeight());
		}
		if(image != null) {
			g.drawImage(image,0,0,getWidth(),getHeight(),this);
			return;
		}
		g.setFont(font);
		g.setColor(foreground);
		FontMetrics fontMetrics = g.getFontMetrics();
		List lines = link.getLines(font);
		for(int i = 0; i < lines.size(); i++) {
			// each line's place is the top left of its text, in report units
			JHyperlinkLineInfo line = (JHyperlinkLineInfo)lines.get(i);
			int x = Unit.convertUnitToPixel(line.getX(),resolution);
			int y = Unit.convertUnitToPixel(line.getY(),resolution) + fontMetrics.getAscent();
			g.drawString(line.getLine(),x,y);
			g.drawLine(x,y + 1,x + fontMetrics.stringWidth(line.getLine()),y + 1);
		}
	}

	public void setLcView(boolean lcView) {
	}

	public void setauxinfo(ExportAuxInfo auxinfo) {
	}

	public void setExportInfo(ExportingInfo info) {
	}

	public void getAuxinfo() {
	}

}
