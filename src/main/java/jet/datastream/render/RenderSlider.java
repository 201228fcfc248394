/*
 * Draws a slider control, either a single-thumb slider or a two-thumb range slider, onto a
 * Graphics canvas using sizes given in inches and converted to pixels at the slider's resolution.
 * paintConcreteRender stores the canvas size, loadTicks fetches the tick values, sets the noTicks,
 * showAll and hasIcons flags and calls layout, and the draw methods then paint the background,
 * bar, labels and thumbs. The bar, track and thumb rectangles are fields rebuilt on every paint,
 * so every draw step relies on loadTicks having run first in the same paint. Thumb, checkbox and
 * calendar pictures are read from classpath images on each use.
 */
package jet.datastream.render;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import jet.JResource;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.datastream.DSField;
import jet.datastream.DSSlider;

/**
 * 
 *	Draw slider.
 *
 */
public class RenderSlider extends Render
{
    //Original data slider.
	private DSSlider slider;
	
	//We put all DbValue in allTicks.
	private List allTicks;
	
	//We put the selected DbValue in selectedTicks.
	private List selectedTicks;
	
	//Track rectangle bounds
	private Rectangle trackRect;
	
	//Bar rectangle bounds
	private Rectangle barRect;
	
	//Thumb rectangle bounds
	private Rectangle[] thumbRects;
	
	//Canvas width and height
	private int canvasWidth, canvasHeight;
	
	//Size of track rectangle, in inch
	private float trackSize = 0.805f;
	
	//Height of bar rectangle, in inch
	private float barGapInch = 0.04f;
	
	//Height of bar rectangle,in inch
	private float barHeightInch = 0.125f;
	
	//Width of line surrounding bar.
	private float lineWidthInch = 0.01f;
	
	//Width of slider thumb, in inch
	private float thumbWidthInch = 0.100f;
	
	//Height of slider thumb, in inch
	private float thumbHeightInch = 0.188f;
	
	//Size of range thumb, in inch
	private float thumbSizeInch = 0.125f;
	
	//Vertical gap between bar and labels, in inch
	private float gapInch = 0.068f;
	
	//Height of label box, in inch
	private float labelHeightInch = 0.188f;
	
	//Another vertical gap between bar and labels, in inch
	private float smallGapInch = 0.052f;
	
	//Left and right padding of slider, in inch
	private float paddingInch = 0.100f;
	
	//Color of bar
	private Color barColor = new Color(15264489);
	
	//Color of white
	private Color whiteColor = new Color(16777215);
	
	//Color of line surrounding bar
	private Color lineColor = new Color(11579568);
	
	//Color of bottom line surrounding bar
	private Color bottomLineColor = new Color(16777215);
	
	//Color of line surrounding bar in range slider
	private Color thumbColor = new Color(10066329);
	
	//Highlight color
	private Color highlightColor = new Color(16757511);
	
	//Color of tick labels when all ticks are shown
	private Color labelColor = new Color(14473936);
	
	//Whether show all ticks
	private boolean showAll = false;
	
	//Whether there are no ticks
	private boolean noTicks = false;
	
	//Whether has icons
	private boolean hasIcons = false;
	
	
    /**
     * Builds the renderer from a plain field, so slider stays null and calculatePadding takes its
     * size from dsField instead.
     */
    public RenderSlider(DSField dsField)
    {
    	this.dsField = dsField;
        resolution = dsField.getResolution();
    }

    /**
     * Keeps the slider whose resolution feeds every inch-to-pixel conversion in this class.
     */
    public RenderSlider(DSSlider slider)
    {
    	resolution = slider.getResolution();
        this.slider = slider;
    }

    //Calculate padding for slider
    protected void calculatePadding(Box box)
    {
        // The box starts at the origin with the full slider or field size, and each padding,
        // border and shadow allowance below shrinks or shifts it.
        box.x = 0;
        box.y = 0;
        if (slider != null)
        {
            box.width = dsFieldWidth = slider.getWidth();
            box.height = dsFieldHeight = slider.getHeight();
        }
        else
        {
        	box.width = dsFieldWidth = dsField.getWidth();
            box.height = dsFieldHeight = dsField.getHeight();
        }
        // Left and top padding move the origin, while all four paddings reduce the size.
        box.x += leftPadding;
        box.width -= leftPadding + rightPadding;
        box.y += topPadding;
        box.height -= topPadding + bottomPadding;
        if (leftStyle != 0)
        {
            // A border of style 5 takes three border widths and any other non-zero style takes
            // one; for example, borderWidth 2 with leftStyle 5 gives lGap 6.
            lGap = (leftStyle == 5 ? 3 : 1) * borderWidth;
            box.x += lGap;
            box.width -= lGap;
        }
        if (topStyle != 0)
        {
            tGap = (topStyle == 5 ? 3 : 1) * borderWidth;
            box.y += tGap;
            box.height -= tGap;
        }
        if (rightStyle != 0)
        {
            rGap = (rightStyle == 5 ? 3 : 1) * borderWidth;
            box.width -= rGap;
        }
        if (bottomStyle != 0)
        {
            bGap = (bottomStyle == 5 ? 3 : 1) * borderWidth;
            box.height -= bGap;
        }
        // The shadow is taken only from width and height, so the box keeps its origin and loses
        // room on the right and bottom.
        box.width -= isShadow ? shadowWidth : 0;
        box.height -= isShadow ? shadowWidth : 0;
    }
    
    //Paint slider
    protected void paintConcreteRender(Graphics g,int x, int y, int width, int height)
    {
        // The caller's color is saved here and restored at the end, because each draw step below
        // changes it.
        Color color = g.getColor();

        // Canvas size must be stored before loadTicks, since layout and trackLength compute every
        // rectangle from these fields.
        canvasWidth = width;
        canvasHeight = height;

        loadTicks();

        drawBackground(g);

        drawTrack(g);

        drawLabels(g);

        drawThumbs(g);

        g.setColor(color);
    }
    
    //Load all ticks and selected ticks, then layout the object in canvas
    private void loadTicks()
    {
        // Flags are reset on each paint so values from an earlier paint do not carry over.
        noTicks = false;
        showAll = false;
        hasIcons = false;
        try
        {
            allTicks = slider.getAllTicksValues();
            selectedTicks = slider.getSelectedTicksValues();
        } catch(DSException e) 
        {
            // When the tick values cannot be read, both lists become empty, so the slider is drawn
            // in its no-ticks form.
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, "Slider get value list error.", e);
            allTicks = Collections.EMPTY_LIST;
            selectedTicks = Collections.EMPTY_LIST;
        }

        if (allTicks.isEmpty())
        {
            noTicks = true;
        }
        else
        {
            // Type 0 (single thumb) shows everything when nothing is selected, and the range form
            // needs at least two selected values before it shows a selection.
            if (slider.getSliderType() == 0)
            {
                if (selectedTicks.size() < 1)
                    showAll = true;
            }
            else
            {
                if (selectedTicks.size() < 2)
                    showAll = true;
            }

            // The SQL type of the first tick alone decides whether date, time or timestamp
            // calendar icons are drawn beside the labels.
            int type = ((DbValue)allTicks.get(0)).getSqlType();
            if (type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP)
            {
                hasIcons = true;
            }
        }

        layout();
    }

    //layout the slider in canvas based on initialized value
    private void layout()
    {
        // Fresh rectangles on each layout keep old positions from surviving a change of canvas
        // size or selection.
        trackRect = new Rectangle();
        barRect = new Rectangle();
        thumbRects = new Rectangle[2];

        layoutTrack();
        // Type 0 gets the thin bar and one thumb; any other type gets the taller bar and two range
        // thumbs.
        if (slider.getSliderType() == 0)
        {
            layoutThumbBar();
            layoutSingleThumb();
        }
        else
        {
            layoutBar();
            layoutRangeThumbs();
        }
    }

    private void layoutTrack()
    {
        // The track box is trackSize tall and centred vertically in the canvas; x here actually
        // holds the vertical start, e.g. canvas height 100 and a track of 77 px gives 11.
        int width = Unit.convertInchToPixel(trackSize, resolution);
        int x = (canvasHeight - width) / 2;
        int offset = Unit.convertInchToPixel(paddingInch * 2, resolution);
        int trackWidth = canvasWidth - offset;
        int trackHeight = width - offset;
        int trackX = 0;
        int trackY = x;

        offset = Unit.convertInchToPixel(paddingInch, resolution);

        // In range mode the track is inset by one thumb width on each side, leaving room for
        // thumbs that sit outside the bar ends.
        if (slider.getSliderType() == 1)
        {
            int w = Unit.convertInchToPixel(thumbSizeInch, resolution);
            trackX += w;
            trackWidth -= 2 * w;
        }

        // The one-sided padding is added last, after the width and height have already lost twice
        // that padding.
        trackRect.setLocation(trackX + offset, trackY + offset);
        trackRect.setSize(trackWidth, trackHeight);
    }

    private void layoutThumbBar()
    {
        int x = trackRect.x;
        // The single-slider bar is only barGapInch high and sits below the label row plus both
        // gaps.
        int y = trackRect.y + Unit.convertInchToPixel(labelHeightInch + smallGapInch + gapInch, resolution);
        int width = trackLength();
        int height = Unit.convertInchToPixel(barGapInch, resolution);

        barRect.setLocation(x, y);
        barRect.setSize(width, height);
    }

    private void layoutBar()
    {
        int x = trackRect.x;
        // The range bar sits closer to the label row, skipping gapInch, and is barHeightInch tall.
        int y = trackRect.y + Unit.convertInchToPixel(labelHeightInch + smallGapInch, resolution);
        int width = trackLength();
        int height = Unit.convertInchToPixel(barHeightInch, resolution);

        barRect.setLocation(x, y);
        barRect.setSize(width, height);
    }

    private void layoutSingleThumb()
    {
    	thumbRects[0] = new Rectangle();
        int thumbX;
        // With no ticks or nothing selected, the thumb is placed at the start of the track.
        if (noTicks || showAll)
        {
            thumbX = trackRect.x;
        }
        else
        {
            // The track is split into one slot per tick, and the thumb goes to the end of the
            // selected tick's slot; e.g. 4 ticks over 200 px gives 50 px slots, and index 1 puts
            // the thumb at track x + 100.
            float unit = (float)allTicks.size();
            float item = (float)trackLength() / unit;
            int index = allTicks.indexOf(selectedTicks.get(0));
            thumbX = (int)(trackRect.x + item * (index + 1));
        }
        int w = Unit.convertInchToPixel(thumbWidthInch, resolution);
        // Half the thumb width is taken off so the thumb is centred on the computed point.
        thumbX -= w / 2;

        // The thumb top lines up with the bar's top edge in single mode, below the label row and
        // the small gap.
        int offset = Unit.convertInchToPixel(labelHeightInch + smallGapInch, resolution);
        int thumbY = trackRect.y + offset;
        int thumbWidth = Unit.convertInchToPixel(thumbWidthInch, resolution);
        int thumbHeight = Unit.convertInchToPixel(thumbHeightInch, resolution);

        thumbRects[0].setLocation(thumbX, thumbY);
        thumbRects[0].setSize(thumbWidth, thumbHeight);
    }

    private void layoutRangeThumbs()
    {
        thumbRects[0] = new Rectangle();
        thumbRects[1] = new Rectangle();
        int w = Unit.convertInchToPixel(thumbSizeInch, resolution);

        int setLength = trackLength();
        for(int i = 0; i < thumbRects.length; i++)
        {
            int x;
            int y = barRect.y;

            // With no ticks, or when showing all, thumb 0 goes to the track start and thumb 1 to
            // the track end (i times the track length).
            if (noTicks)
            {
                x = trackRect.x + setLength * i;
            }
            else if (allTicks.size() == 1)
            {
                // A single tick puts both thumbs at the track start.
                x = trackRect.x;
            }
            else
            {
                if (showAll)
                {
                    x = trackRect.x + setLength * i;
                }
                else
                {
                    // Otherwise the slider provides each thumb's position as a fraction of the
                    // track length, e.g. 0.25 over 200 px gives track x + 50.
                    float scale = slider.getRangeThumbPosScale(i);
                    x = (int)(trackRect.x + setLength * scale);
                }
            }
            thumbRects[i].setLocation(x, y);
            thumbRects[i].setSize(w, w);
        }
        // The start thumb is moved left by its own width so its right edge meets the selected
        // point; the end thumb's left edge already sits on its point.
        thumbRects[0].x -= Unit.convertInchToPixel(thumbSizeInch, resolution);
    }

    //draw background of slider
    private void drawBackground(Graphics g)
    {
        Color originalColor = g.getColor();

        // The border is drawn around the whole canvas, not around the padded box.
        Rectangle rect = new Rectangle(0, 0, canvasWidth, canvasHeight);

        // The canvas is filled white first, and then the Background property color is filled over
        // it.
        g.setColor(Color.white);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        Color bkColor = RenderUtil.getColorPropertyByName(slider, "Background");
        g.setColor(bkColor);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        Color borderColor = RenderUtil.getColorPropertyByName(slider, "BorderColor");
        int leftLine = RenderUtil.getIntPropertyByName(slider, "LeftLine");
        int rightLine = RenderUtil.getIntPropertyByName(slider, "RightLine");
        int topLine = RenderUtil.getIntPropertyByName(slider, "TopLine");
        int bottomLine = RenderUtil.getIntPropertyByName(slider, "BottomLine");
        int borderWidth = RenderUtil.getIntPropertyByName(slider, "BorderWidth");
        // The shadow width is a fixed default converted to pixels, not a slider property.
        int shWidth = Unit.convertUnitToPixel(RenderCreator.DEFAULT_SHADOW_WIDTH, resolution);
        boolean shadow;
        Color shColor;
        // Shadow and ShadowColor are optional properties, and when they are missing there is no
        // shadow and no shadow color.
        if (slider.getPropertyByName("Shadow") != null)
            shadow = ((Boolean)slider.getPropertyByName("Shadow").getObject()).booleanValue();
        else
            shadow = false;
        if (slider.getPropertyByName("ShadowColor") != null)
            shColor = (Color)slider.getPropertyByName("ShadowColor").getObject();
        else
            shColor = null;
        // The border width property is in units and is converted to pixels at the slider's
        // resolution.
        RenderGraphicsToolkit.drawBorder(g, rect, bkColor, borderColor,
            Unit.convertUnitToPixel(borderWidth, resolution), topLine,
            bottomLine, leftLine, rightLine, shadow, shColor, shWidth);

        g.setColor(originalColor);
    }

    //draw label of slider
    private void drawLabels(Graphics g)
    {
    	//Set font color
        Color color = RenderUtil.getColorPropertyByName(slider, "Foreground");
        // Labels use the Foreground color, though drawAllLabel later switches to black for the All
        // text.
        g.setColor(color);

        // The caller's font is restored after labels are drawn with the slider's label font.
        Font originalFont = g.getFont();

        //Set label font size
        g.setFont(slider.getLabelFont());

        // Range sliders draw end labels plus an All checkbox, while single sliders draw one value
        // label.
        if (slider.getSliderType() == 1)
        {
            drawTickLabels(g);

            drawAllLabel(g);
        }
        else
        {
            drawSingleLabel(g);
        }

        g.setFont(originalFont);
    }

    //draw label for slider only has one thumb
    private void drawSingleLabel(Graphics g)
    {
    	//Get slider label text
        String label = "";
        // With no ticks or nothing selected, the label is the localised All text in parentheses.
        if (noTicks || showAll)
        {
            label = "(" + JResource.getMessage("SliderLabel_All") + ")";
        }
        else
        {
            if (selectedTicks.size() > 0)
                label = slider.formatValue((DbValue)selectedTicks.get(0));
        }

        //Get x coordinate of label
        int x = barRect.x;

        //Get y coordinate of label
        int offset = Unit.convertInchToPixel(labelHeightInch, resolution);
        // The baseline starts at the bottom of the label row, and below it is raised by half the
        // spare height so the text looks centred; e.g. an 18 px row with 10 px text gives a 4 px
        // lift.
        int y = trackRect.y + offset;
        Graphics2D g2d = (Graphics2D)g;
        TextLayout layout = new TextLayout(label, g.getFont(), g2d.getFontRenderContext());
        Rectangle2D rect = layout.getBounds();
        offset = (int)((offset - rect.getHeight()) / 2);
        g.drawString(label, x, offset > 0 ? y - offset : y);
    }

    //Draw selected dbValues
    private void drawTickLabels(Graphics g)
    {
        String[] labels;
        Point[] ps;
        
        // When all ticks are shown, the end labels are drawn in the lighter label color instead of
        // the foreground.
        if (showAll)
        	g.setColor(labelColor);

        labels = labelTexts();
        ps = labelPositions(labels, g);

        for(int i = 0; i < labels.length; i++)
        {
            g.drawString(labels[i], ps[i].x, ps[i].y);
        }

        // Calendar icons are drawn only for date, time or timestamp ticks, next to the labels
        // already placed.
        if (hasIcons)
            drawIcons(labels, ps, g);
    }

    //Draw the calendar icons 
    private void drawIcons(String[] labels, Point[] ps, Graphics g)
    {
        // A missing calendar image means no icons are drawn.
        BufferedImage img = calendarImage();
        if (img == null) 
        	return;

        int iconHeight = img.getHeight();

        for(int i = 0; i < labels.length; i++)
        {
            int x;
            if (i == 0)
            {
                // The first icon aligns with whichever is further left, the bar start or the start
                // thumb.
                x = barRect.x < thumbRects[i].x ?
                    barRect.x : thumbRects[i].x;
            }
            else
            {
                // Later icons end at whichever is further right, the bar end or the end thumb's
                // right edge, shifted left by the icon width.
                x = barRect.x + barRect.width > thumbRects[i].x + Unit.convertInchToPixel(thumbSizeInch, resolution) ?
                    barRect.x + barRect.width : thumbRects[i].x + Unit.convertInchToPixel(thumbSizeInch, resolution);
                x -= img.getWidth();
            }

            Graphics2D g2d = (Graphics2D)g;
            TextLayout layout = new TextLayout(labels[i], g.getFont(), g2d.getFontRenderContext());
            Rectangle2D bounds = layout.getBounds();

            int h = (int)Math.round(bounds.getHeight());

            int y;
            // The icon is centred vertically on the label text, measured from the text baseline
            // upward, in both branches.
            if (iconHeight < h)
            {
                y = ps[i].y - (h - iconHeight) / 2 - iconHeight;
            }
            else
            {
                y = ps[i].y + (iconHeight - h) / 2 - iconHeight;
            }

            // Translating, then drawing at 0,0 and translating back leaves the Graphics origin
            // unchanged for later drawing.
            g.translate(x, y);
            g.drawImage(img, 0, 0, img.getWidth(), img.getHeight(), 0, 0, img.getWidth(), img.getHeight(), null);
            g.translate(-x, -y);
        }
    }

    private Point[] labelPositions(String[] labels, Graphics g)
    {
        int offset1 = 0;
        int offset2 = 0;
        // offset1 turns negative when the start thumb reaches left of the track, so the first
        // label follows the thumb outward.
        int startX = thumbRects[0].x;
        if (startX < trackRect.x)
        {
            offset1 = startX - trackRect.x;
        }
        // offset2 turns positive when the end thumb's right edge passes the bar end, pushing the
        // second label right.
        int endX = thumbRects[1].x + Unit.convertInchToPixel(thumbSizeInch, resolution);
        if (endX > trackRect.x+barRect.width)
        {
            offset2 = endX - (trackRect.x + barRect.width);
        }

        // With calendar icons, each label moves inward by the icon width plus a 0.06-inch gap so
        // it clears the icon.
        if (hasIcons)
        {
            BufferedImage img = calendarImage();
            offset1 += img.getWidth();
            offset1 += Unit.convertInchToPixel(0.06d, resolution);
            offset2 -= img.getWidth();
            offset2 -= Unit.convertInchToPixel(0.06d, resolution);
        }

        Point[] ps = new Point[2];
        int height = Unit.convertInchToPixel(labelHeightInch, resolution);

        int x = 0;
        int y = 0;
        for(int i = 0; i < labels.length; i++)
        {
            if (labels[i].length() > 0)
            {
                TextLayout layout = new TextLayout(labels[i], g.getFont(), ((Graphics2D)g).getFontRenderContext());

                int width = (int)Math.round(layout.getBounds().getWidth());
                int h = (int)Math.round(layout.getBounds().getHeight());
                // x still at 0 marks that no label is placed yet, so the first non-empty label is
                // left-aligned at the track and any later one is right-aligned to the bar end.
                if (x == 0)
                {
                    x = trackRect.x + offset1;
                }
                else
                {
                    x = trackRect.x + barRect.width - width + offset2;
                }

                y = trackRect.y + height;
                // The baseline is raised by half the spare row height, as in drawSingleLabel.
                int offset = Math.round((height - h) / 2);
                y = offset > 0 ? y - offset : y;
            }
            // An empty label keeps the point of the label before it, or 0,0 if none came before.
            ps[i] = new Point(x, y);
        }
        return ps;
    }

    private String[] labelTexts()
    {
        String[] labels = new String[2];

        // With no ticks, both ends show placeholder text.
        if (noTicks)
        {
            labels[0] = "xxx...";
            labels[1] = "xxx...";
        }
        else if (showAll)
        {
            // Showing all uses the first and last ticks, and otherwise the first and last selected
            // values are used.
            labels[0] = slider.formatValue((DbValue)allTicks.get(0));
            labels[1] = slider.formatValue((DbValue)allTicks.get(allTicks.size() - 1));
        }
        else if (!selectedTicks.isEmpty())
        {
            labels[0] = slider.formatValue((DbValue)selectedTicks.get(0));
            labels[1] = slider.formatValue((DbValue)selectedTicks.get(selectedTicks.size() - 1));
        }
        return labels;
    }

    private void drawAllLabel(Graphics g)
    {
        // The All label starts at the further-left of the bar start and the start thumb, past the
        // checkbox image and a 0.06-inch gap.
        int sx = barRect.x < thumbRects[0].x ?
            barRect.x : thumbRects[0].x;

        BufferedImage img;
        if (showAll)
            img = checkedImage();
        else
            img = uncheckedImage();

        sx += img == null ? 0 : img.getWidth();
        sx += Unit.convertInchToPixel(0.06d, resolution);

        Graphics2D g2d = (Graphics2D)g;
        TextLayout layout = new TextLayout("All", g.getFont(), g2d.getFontRenderContext());
        Rectangle2D bounds = layout.getBounds();

        double h = bounds.getHeight();
        double bh = Unit.convertInchToPixel(labelHeightInch, resolution);
        // The baseline starts one label-row height below the bar and small gap; if the text is
        // shorter than the row it is lifted by half the difference, otherwise lowered by the
        // overflow.
        double sy = barRect.y + barRect.height +
            Unit.convertInchToPixel(smallGapInch, resolution) + (int)bh;
        int offset = (int)Math.round((bh - h) / 2);
        sy = offset > 0 ? sy - offset : sy + h - bh;

        // The All text is always black, whatever the label color.
        g.setColor(Color.black);
        g.drawString(JResource.getMessage("SliderLabel_All"), sx, (int)sy);

        drawAllIcon(g, (int)sy);
    }
    
    private void drawAllIcon(Graphics g, int sy)
    {
        BufferedImage img;
        if (showAll)
            img = checkedImage();
        else
            img = uncheckedImage();

        int x = barRect.x < thumbRects[0].x ?
            barRect.x : thumbRects[0].x;

        Graphics2D g2d = (Graphics2D)g;
        TextLayout layout = new TextLayout("All", g.getFont(), g2d.getFontRenderContext());
        Rectangle2D bounds = layout.getBounds();

        double h = bounds.getHeight();

        int y;
        // The checkbox is centred vertically on the All text, counting up from the text baseline
        // passed in.
        if (img.getHeight() < h)
        {
            y = (int)(sy - (h - img.getHeight()) / 2.0d);
            y = y - img.getHeight();
        }
        else
        {
            y = (int)(sy + (img.getHeight() - h) / 2.0d);
            y = y - img.getHeight();
        }

        g.translate(x, y);
        g.drawImage(img, 0, 0, img.getWidth(), img.getHeight(), 0, 0, img.getWidth(), img.getHeight(), null);
        g.translate(-x, -y);
    }

    private void drawThumbs(Graphics g)
    {
        if (slider.getSliderType() == 0)
        {
            // The single thumb image is scaled to the inch-based thumb size, whatever size the
            // image file has.
            int h = Unit.convertInchToPixel(thumbHeightInch, resolution);
            int w = Unit.convertInchToPixel(thumbWidthInch, resolution);

            BufferedImage img = sliderImage();

            g.translate(thumbRects[0].x, thumbRects[0].y);
            g.drawImage(img, 0, 0, w, h, 0, 0, img.getWidth(), img.getHeight(), null);
            g.translate(-thumbRects[0].x, -thumbRects[0].y);
        }
        else
        {
            // Both range thumbs are drawn as squares of thumbSizeInch, the first with the start
            // image and the second with the end image.
            int w = Unit.convertInchToPixel(thumbSizeInch, resolution);

            BufferedImage[] images = rangeImages();

            for(int i = 0; i < thumbRects.length; i++)
            {
                g.translate(thumbRects[i].x, thumbRects[i].y);
                g.drawImage(images[i], 0, 0, w, w, 0, 0, images[i].getWidth(), images[i].getHeight(), null);
                g.translate(-thumbRects[i].x, -thumbRects[i].y);
            }
        }
    }

    //draw line of slider
    private void drawTrack(Graphics g)
    {
        Color bgColor;
        // Single sliders use the fixed bar color, while range sliders read the SliderBarColor
        // property.
        if (slider.getSliderType() == 0)
            bgColor = barColor;
        else
            bgColor = (Color)slider.getPropertyByName("SliderBarColor").getObject();
        g.setColor(bgColor);
        g.fillRect(barRect.x, barRect.y, barRect.width, barRect.height);

        // The selection fill is painted over the bar before the outline, so the outline stays
        // visible on top.
        if (slider.getSliderType() == 1)
            drawSelection(g);

        Color lColor;
        // Each outline is lwh pixels thick, and shifting by (lwh - 1) / 2 keeps the stroke inside
        // the bar rectangle.
        int lwh = Unit.convertInchToPixel(lineWidthInch, resolution);
        int wh = 1;
        if (slider.getSliderType() == 0)
        {
            lColor = lineColor;
        }
        else
        {
            lColor = thumbColor;
        }
        // Top, left and right edges share one color, thumbColor for range sliders and lineColor
        // for single ones.
        Painter.drawLine(g, barRect.x, (lwh - 1) / 2 + barRect.y,
            barRect.width - 1 + barRect.x, (lwh - 1) / 2 + barRect.y, lColor, lwh, wh);
        Painter.drawLine(g, (lwh - 1) / 2 + barRect.x, barRect.y,
            (lwh - 1) / 2 + barRect.x, barRect.height - 1 + barRect.y, lColor, lwh, wh);
        Painter.drawLine(g, barRect.width - 1 - lwh / 2 + barRect.x, barRect.y,
            barRect.width - 1 - lwh / 2 + barRect.x, barRect.height - 1 + barRect.y, lColor, lwh, wh);

        // Only the single slider gets a separate bottom-edge color; range sliders reuse
        // thumbColor.
        if (slider.getSliderType() == 0)
        {
            lColor = bottomLineColor;
        }
        Painter.drawLine(g, barRect.x, barRect.y + barRect.height - 1 - lwh / 2,
            barRect.width - 1 + barRect.x, barRect.height - 1 - lwh / 2 + barRect.y, lColor, lwh, wh);
    }

    //Draw the selection area in the bar while in RangeSlider
    private void drawSelection(Graphics g)
    {
        // The selection spans from the start thumb's right edge to the end thumb's left edge,
        // which after the layout shift are the two selected points.
        int x = thumbRects[0].x + Unit.convertInchToPixel(thumbSizeInch, resolution);
        int y = barRect.y;
        int width = thumbRects[1].x - x;
        int height = barRect.height;

        g.setColor((Color)slider.getPropertyByName("SelectionColor").getObject());
        g.fillRect(x, y, width, height);
    }

    private int trackLength()
    {
        // Track length is the canvas width minus padding on both sides, less two thumb widths for
        // range sliders; e.g. 300 px wide with 10 px padding and 12 px thumbs gives 256.
        int offset = Unit.convertInchToPixel(paddingInch, resolution);
        int length = canvasWidth - offset * 2;
        if (slider.getSliderType() == 1)
        {
            length -= 2 * Unit.convertInchToPixel(thumbSizeInch, resolution);
        }
        return length;
    }

    private BufferedImage sliderImage()
    {
    	String source = "slider_single.png";
        return loadImage(source);
    }

    private BufferedImage[] rangeImages()
    {
        BufferedImage[] images = new BufferedImage[2];

        String n1 = "slider_range_start.png";
        String n2 = "slider_range_end.png";

        images[0] = loadImage(n1);
        images[1] = loadImage(n2);

        return images;
    }

    private BufferedImage calendarImage()
    {
    	String source = "slider_calendar.png";
        return loadImage(source);
    }

    private BufferedImage checkedImage()
    {
    	String source = "slider_cked_box.png";
        return loadImage(source);
    }

    private BufferedImage uncheckedImage()
    {
    	String source = "slider_uncked_box.png";
        return loadImage(source);
    }

    private BufferedImage loadImage(String fileName)
    {
        // Images are looked up under /resource/images on the classpath, and a missing resource
        // yields null.
        InputStream in = getClass().getResourceAsStream("/resource/images/" + fileName);
        if(in==null) 
        	return null;

        BufferedImage img = null;
        try
        {
            // A read failure is logged and leaves img null, so callers get null instead of an
            // exception.
            img = ImageIO.read(in);
        } catch(IOException e) 
        {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, "Slider load image error.", e);
        }
        // The stream is closed whether or not the read succeeded, and a close failure is only
        // logged.
        try
        {
            in.close();
        } catch(IOException e) 
        {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, "Slider load image error.", e);
        }

        return img;
    }
}
