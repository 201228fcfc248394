package jet.datastream.render;

import com.mirevo.awt.JFont;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.TextBreaker;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSFontValue;

/**
 * Lays out a text field's lines in units during locate and draws them in pixels during painting.
 */
public class RenderText extends Render {
    /** Start offset and length of every broken line, dimension is rowCount*2. */
    private int[][] lineBreakPos;
    /** Index of the first line to show. */
    private int startLine = -1;
    /** Index of the last line to show. */
    private int endLine = -1;
    /**
     * Every line pos [x,y].
     * */
    private int[][] everyLinePos;
    /** Text data vector */
    private Vector vLines;
    /** The height of every line. */
    private int[] lineHeights;
    /**
     * Whether to measure the text with high precision. Default is true.
     */
    private boolean precision = true;
    private Box calculatePadding = null;
    /**
     * Persists across layoutText calls, so once set, later layouts reuse it instead of measuring
     * again.
     */
    private int fixedLineHeight = -1;
    private boolean heightOverflow = false;
    /**
     * True only when every line was measured in the last layoutText; isCutOff() then returns the
     * stored result instead of measuring again.
     */
    private boolean allBoundsKnown = false;
    /** Set when a line does not fit into the width of the box. */
    boolean convertInchToUnit = false;


    /**
     * Constructor of RenderText. In order to know encoding, it retrieve JRObjectResult from DSField.
     * 
     * @param dsField
     *            - DSField
     */
    public RenderText(DSField dsField) {
        // A parent that is not a JRObjectResult makes this cast throw; a null parent skips the
        // encoding and precision setup.
        super();
        this.dsField = dsField;
        JRObjectResult parent = (JRObjectResult) dsField.getParent();
        if (parent != null) {
            Communicator comm = dsField.getCommunicator();
            precision = comm.isHighPrecision();
            fromEncoding = comm.getFromEncoding();
            toEncoding = comm.getToEncoding();

            dsField.setRuntimeComvert(true);
            dsField.setFromEncoding(fromEncoding);
            dsField.setToEncoding(toEncoding);
        }
    }

    /**
     * Measure the layout of this string, which will be drawn at run time.
     */
    @Override
    public void locate() {
        // Empty text clears vLines, so painting draws nothing.
        if (text == null || text.length() == 0) {
            vLines = null;
            return;
        }
        calculatePadding = new Box();
        super.calculatePadding(calculatePadding);

        x = calculatePadding.x;
        y = calculatePadding.y;
        width = calculatePadding.width;
        height = calculatePadding.height;

        if (lineBreakPos != null) { // breaks effective.
            // A negative startLine clears vLines and returns before layoutText runs.
            if (startLine < 0) { // nothing to draw.
                vLines = null;
                return;
            }
            text = Painter.adjustString(text);
            int textLength = text.length();
            vLines = new Vector(lineBreakPos.length);
            // Rows run from startLine up to endLine, capped at the last row; e.g. 5 rows,
            // startLine 2 and endLine 9 take rows 2, 3 and 4.
            for (int i = startLine, len = lineBreakPos.length; i <= Math.min(len - 1, endLine); i++) {
                // The end offset is clamped to the text length, and a row whose start lies outside
                // the text is dropped.
                int endPos = lineBreakPos[i][0] + lineBreakPos[i][1];
                if (endPos > textLength) {
                    endPos = textLength;
                }
                if (lineBreakPos[i][0] < textLength && lineBreakPos[i][0] >= 0) {
                    vLines.addElement(text.substring(lineBreakPos[i][0], endPos));
                }
            }
            // When no row yields a substring, the whole text becomes one line, so layoutText never
            // sees an empty vector and never divides the box height by a line count of zero.
            if (vLines.size() == 0) {
                vLines.add(text);
            }
        } else {
            // Without break positions the text is drawn as one line, so newlines become spaces.
            vLines = new Vector(1);
            if (text != null) {
                text = text.replace('\n', ' ');
            }
            vLines.add(text);
        }
        layoutText(calculatePadding, layout);

        // rotation
        if (isRotation && !isWordwrap) {
            rotation();
        }
    }

    /**
     * Measure the layout of this string, which will be drawn at run time.<br>
     * Calculate location of every line hastily.
     * 
     * @param box
     *            rectangle box
     * @param layout
     *            layout flag
     */
    private void layoutText(Box box, int layout) {
        boolean isComposite = false;
        if (layout == 4 || layout == 1 || layout == 7) {
            isComposite = true;
        }

        int x = box.x;
        int y = box.y;
        int totalHeight = 0;
        int lineCount = vLines.size();
        Rectangle2D[] bounds = new Rectangle2D[lineCount];
        lineHeights = new int[lineCount]; // height of every line
        // resize line height according to the box height.
        if (isWordwrap && !dsField.noChangedHeight()) {
            // Wrapped text with a changeable height splits the box evenly; e.g. height 300 over 4
            // lines gives 75 each, which then caps each measured height.
            fixedLineHeight = box.height / lineCount;
            for (int i = 0; i < lineCount; i++) {
                lineHeights[i] = fixedLineHeight;
            }
        }
        int standardHeight = 0;
        for (int i = 0; i < lineCount; i++) {
            if (!isComposite) {
                String str = (String) vLines.get(i);
                // Measure width of every line firstly,think of standard height of line. 
                boolean displayPrecision = precision;
                // Low precision still measures Times New Roman precisely.
                if (!displayPrecision && font.getFontName().equalsIgnoreCase("Times New Roman")) {
                    displayPrecision = true;
                }
                bounds[i] = RenderGraphicsToolkit.getBounds(str, font, displayPrecision);
                // Adding 0.50 before rounding gives floor(h)+1; e.g. heights of 12.0 and 12.2
                // pixels both become 13.
                lineHeights[i] = Unit.convertPixelToUnit((int) (Math.round(bounds[i].getHeight() + 0.50)), resolution);
                if (fixedLineHeight > 0) {
                    lineHeights[i] = Math.min(lineHeights[i], fixedLineHeight);
                }
            } else if (fixedLineHeight == -1) {
                // Layouts 1, 4 and 7 measure only the first line and reuse its height, leaving
                // later bounds null, so the overflow check below is skipped for them.
                String str = (String) vLines.get(i);
                bounds[i] = RenderGraphicsToolkit.getBounds(str, font, precision);
                lineHeights[i] = Unit.convertPixelToUnit((int) (Math.round(bounds[i].getHeight() + 0.50)), resolution);
                fixedLineHeight = lineHeights[i];
            } else {
                lineHeights[i] = fixedLineHeight;
            }
            // Standard height of the font.
            if (i == 0) {
                FontMetrics metrics = font instanceof JFont ? ((JFont) font).getFontMetrics() : TextBreaker.getDefaultToolkit().getFontMetrics(font);
                standardHeight = metrics.getHeight();
                lineHeights[0] = Unit.convertPixelToUnit(standardHeight, resolution);
            } else {
                lineHeights[i] = Math.min(lineHeights[i], lineHeights[0]);
            }
            totalHeight += lineHeights[i];
        }

        //calculate the left top of the first line.
        everyLinePos = new int[lineCount][2];
        // Negative when the lines are taller than the box, which moves middle and bottom layouts
        // upward.
        int unusedHeight = box.height - totalHeight; // the unused height, which might result in movements of text
        // A single line taller than the field is centred in the field height, whatever the layout;
        // y is then relative to the field, not to box.y.
        if (lineCount == 1 && (lineHeights[0] + topPadding + bottomPadding) > dsField.getHeight()) {
            y = (dsField.getHeight() - lineHeights[0]) / 2;
        } else {
            // Layouts 4, 5, 6 and 11 centre vertically, 7, 8, 9 and 12 align to the bottom, and
            // all others stay at the top.
            switch (layout) {
                case 4:
                case 5:
                case 6:
                case 11:
                    y = box.y + (unusedHeight / 2);
                    // move a single line down slightly.
                    if (!precision && lineCount == 1) {
                        // Moves a single low-precision line down by 0.01 inch in units.
                        y += Unit.convertInchToUnit(.01);
                    }
                    break;
                case 7:
                case 8:
                case 9:
                case 12:
                    y = box.y + unusedHeight;
                    break;
                default:
                    break;
            }
        }

        // calculate the left top of every line.
        int lx = x, ly = y;
        for (int i = 0; i < lineCount; i++) {
            String str = (String) vLines.elementAt(i);
            int lh = lineHeights[i]; // line height
            int lw = 0; // line width
            if (!isComposite) {
                lw = (int) Unit.convertPixelToUnit(bounds[i].getWidth(), resolution);
            }
            int unusedWidth = box.width - lw; // unused block width.used to calculate  the x
            // Set again for every line, so only the last line's result remains; clipString reads
            // it.
            if (unusedWidth >= 0 && !isComposite) {
                convertInchToUnit = false;
            } else {
                convertInchToUnit = true;
            }
            switch (layout) {
                case 2:
                case 5:
                case 8:
                    lx = x + (unusedWidth / 2);
                    break;
                case 3:
                case 6:
                case 9:
                    lx = x + unusedWidth;
                    break;
                default:
                    lx = x;
                    break;
            }
            // Justified layouts spread the words of each line over the box width.
            if (lineCount > 1 && layout > 9) { // lineCount == 1 no need to adjust
                boolean noSpace = true;
                char[] buffer = str.toCharArray();
                for (int k = 0, length = buffer.length; noSpace && k < length; ++k) {
                    // This loop stops at the first character that is neither a space nor a
                    // newline, so noSpace stays true only for an empty line or one made solely of
                    // spaces and newlines; only such lines skip justification.
                    noSpace = (buffer[k] == ' ' || buffer[k] == '\n');
                }
                // The last line is not adjusted.
                if (i == lineCount - 1) {
                    noSpace = true;
                }
                // alignment
                if (!noSpace) {
                    int len = str.length();
                    // Strips trailing spaces; len ends as the trimmed length.
                    for (; (len = str.length()) > 0 && str.charAt(len - 1) == ' '; str = str.substring(0, str.length() - 1)) {
                        // Delete spaces at the end of line repeatedly
                    }
                    int strWidth = (int) Unit.convertPixelToUnit(RenderGraphicsToolkit.getBounds(str, font, precision).getWidth(), resolution);
                    int pos = str.indexOf(' ');
                    // Justifies only when a space lies strictly inside the trimmed line.
                    if (pos > 0 && pos < len - 1) {
                        int spaceWidth = (int) Unit.convertPixelToUnit(RenderGraphicsToolkit.getBounds(" ", font, precision).getWidth(), resolution);
                        int adjWidth = 0; // width of the adjusted line
                        // Widens until the line is within one space of the field width; a space
                        // width of 0 stops the loop before the division. E.g. width 1000, line 800
                        // and space 50 give gapNum 4.
                        for (; (adjWidth = (int) Unit.convertPixelToUnit(RenderGraphicsToolkit.getBounds(str, font, precision).getBounds().getWidth(), resolution)) < width - spaceWidth && spaceWidth != 0;) {
                            int gapNum = (width - adjWidth) / spaceWidth;
                            str = Painter.adjustJustifyString(str, gapNum);
                        }
                    }
                }
                vLines.set(i, str);
            }

            // Positions are in units; each line starts right below the previous one.
            everyLinePos[i][0] = lx;
            everyLinePos[i][1] = ly;
            ly += lh;
        }

        // Check whether the text overflows the box.
        isCutOff = false;
        heightOverflow = false;
        allBoundsKnown = false;
        for (int i = 0; i < lineCount; i++) {
            if (bounds[i] == null) {
                allBoundsKnown = false;
                break;
            } else {
                allBoundsKnown = true;
            }
        }
        if (allBoundsKnown) {
            for (int i = 0; i < lineCount; i++) {
                Rectangle2D bound = bounds[i];
                // A line may use the right padding before it counts as cut off.
                if (box.width + rightPadding < (int) Unit.convertPixelToUnit(bound.getWidth(), resolution)) {
                    isCutOff = true;
                    break;
                }
            }
            // The last line's descent may extend past the box without counting as overflow; the
            // box height is first rounded up to the grid.
            int scent = Unit.convertPixelToUnit(TextBreaker.getDefaultToolkit().getFontMetrics(font).getDescent(), resolution);
            if (roundToGrid(box.height + bottomPadding) < totalHeight - scent) {
                heightOverflow = true;
            }
        }
    }

    /**
     * Paint text based on property control.
     * 
     * @param g
     *              Graphics to show text
     * @param x
     *              The left top x of whole rectangle box.
     * @param y
     *              The left top y of whole rectangle box.
     * @param width
     *              The width of whole rectangle box.
     * @param height
     *              The height of whole rectangle box.
     */
    @Override
    protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
        // The field's resolution converts positions, while this.resolution is used to size the
        // font.
        int resolution = this.dsField.getResolution();
        Vector vLines = getVLines();
        if (vLines == null) {
            return;
        }
        // Set font colors, fonts and other style by reading corresponding property values.
        g.setColor(RenderUtil.getColorPropertyByName(dsField, "Foreground"));
        //Font
        if (font == null) {
            String fontFace = RenderUtil.getStringPropertyByName(dsField, "FontFace");
            int style = 0;
            if (RenderUtil.getBooleanPropertyByName(dsField, "Bold")) {
                style |= Font.BOLD;
            }
            if (RenderUtil.getBooleanPropertyByName(dsField, "Italic")) {
                style |= Font.ITALIC;
            }
            int fontSize = RenderUtil.getIntPropertyByName(dsField, "FontSize");//auto value as unit
            // Size is turned into pixels at 72 per inch, then scaled to the resolution; e.g. 12 at
            // resolution 96 gives 16.
            float fontSizePixel = (float) Unit.convertUnitToPixel(fontSize, 72) * this.resolution / 72.0F;
            if (RenderGraphicsToolkit.checkConditionNLS(dsField)) { // different NLS strings need displaying with different fonts.
                // A negative sub-report index falls back to 0 as the key into the NLS map table.
                int rptIndex = dsField.getSubIdxOfRpt();
                if (rptIndex < 0) {
                    rptIndex = 0;
                }
                INLSMap inlsMap = null;
                Hashtable inlsMaps = dsField.getCommunicator().getINLSMaps();
                if (inlsMaps != null) {
                    inlsMap = (INLSMap) inlsMaps.get(rptIndex);
                }
                if (inlsMap != null) {
                    NLSFontValue nlsFontValue = inlsMap.getFontValue(fontFace, Unit.convertUnitToPixel(fontSize, 72));
                    if (nlsFontValue != null && !nlsFontValue.isEmptyValue()) {
                        fontFace = nlsFontValue.getFontName();
                        int inputPixelUnit = nlsFontValue.getFontSize();
                        // The NLS size is given in pixels at 72 per inch; it is converted to
                        // units, then to pixels at this resolution.
                        int newFontSize = Unit.convertPixelToUnit(inputPixelUnit, 72);
                        newFontSize = Unit.convertUnitToPixel(newFontSize, this.resolution);
                        fontSizePixel = newFontSize;
                    }
                }
            }
            Font f = RenderGraphicsToolkit.getFont(fontFace, style, fontSizePixel);
            this.font = f;
            g.setFont(f);
        } else {
            g.setFont(this.font);
        }
        boolean ul = RenderUtil.getBooleanPropertyByName(dsField, "Underline");
        boolean st = RenderUtil.getBooleanPropertyByName(dsField, "StrikeOut");
        g.setFont(font);

        int[][] elp = getEveryLinePos();
        FontMetrics fm = g.getFontMetrics();
        Rectangle autoExpandedRec = dsField.getAutoExpandedRec();
        // Positions are top-left, while drawText takes the baseline, so the ascent is added.
        int offsetH = fm.getAscent();
        for (int i = 0, count = vLines.size(); i < count; i++) {
            int lx = Unit.convertUnitToPixel(elp[i][0], resolution);
            if (autoExpandedRec != null) {
                lx += autoExpandedRec.x;
            }
            int ly = Unit.convertUnitToPixel(elp[i][1], resolution) + offsetH;
            Painter.drawText(g, (String) vLines.get(i), lx, ly, precision);
            // Paint the Underline and StrikeOut as rectangles
            int fHeight = Math.max((font.getSize() + (font.isBold() ? 2 : 0)) / 10, 1);
            int fWidth = (int) RenderGraphicsToolkit.getBounds((String) vLines.get(i), font, precision).getWidth();
            if (ul) { //draw baseline Underline
                // The underline sits below the baseline by at most 2 pixels.
                g.fillRect(lx, ly + Math.min((font.getSize() + (font.isBold() ? 2 : 0)) / 10, 2), fWidth, fHeight);
            }
            if (st) {//draw StrikeOut
                g.fillRect(lx, ly - (fm.getAscent() / 2) + 1, fWidth, fHeight);
            }
        }
    }

    /**
     * Gets the endLine.
     * 
     * @return int
     */
    public int getEndLine() {
        return this.endLine;
    }

    /**
     * Sets the endLine.
     * 
     * @param endLine
     *            The endLine to set
     */
    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    /**
     * Gets every line left top pos.
     * 
     * @return int[][2]
     */
    public int[][] getEveryLinePos() {
        return this.everyLinePos;
    }

    /**
     * Sets every line left top pos.
     * 
     * @param everyLinePos
     *            The everyLinePos to set
     */
    public void setEveryLinePos(int[][] everyLinePos) {
        this.everyLinePos = everyLinePos;
    }

    /**
     * Gets the lineBreakPos.
     * 
     * @return int[][]
     */
    public int[][] getLineBreakPos() {
        return this.lineBreakPos;
    }

    /**
     * Sets the lineBreakPos.
     * 
     * @param lineBreakPos
     *            The lineBreakPos to set
     */
    public void setLineBreakPos(int[][] lineBreakPos) {
        this.lineBreakPos = lineBreakPos;
    }

    /**
     * Gets the startLine.
     * 
     * @return int
     */
    public int getStartLine() {
        return this.startLine;
    }

    /**
     * Sets the startLine.
     * 
     * @param startLine
     *            The startLine to set
     */
    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    /**
     * Gets the vLines.
     * 
     * @return Vector
     */
    public Vector getVLines() {
        return this.vLines;
    }

    /**
     * Sets the vLines.
     * 
     * @param lines
     *            The lines to set
     */
    public void setVLines(Vector lines) {
        this.vLines = lines;
    }

    /**
     * Gets the line height of every line.
     * 
     * @return int[]
     */
    public int[] getEveryLineHeight() {
        return this.lineHeights;
    }

    /**
     * Sets the line height of every line.
     * 
     * @param everyLineHeight
     *            The everyLineHeight to set
     */
    public void setEveryLineHeight(int[] everyLineHeight) {
        this.lineHeights = everyLineHeight;
    }

    /**
     * Test whether this field can be added into the cache.<br>
     * False when the field is in a paragraph or one of its font related properties is changed by others.
     * 
     * @return boolean
     */
    @Override
    public boolean canBeCatch() {
        // Fields inside a paragraph are never cached; neither are fields whose listed properties
        // were changed by others.
        if (dsField.getParent() instanceof DSParagraph) {
            return false;
        }
        DSTemplatible t = dsField.getTemplate();
        Object temp = null;
        Propertiable shadow = t.getPropertyByName("Shadow");
        if (shadow != null && shadow.isChangeByOther()) {
            return false;
        }
        //fontFace
        Propertiable fontFace = t.getPropertyByName("FontFace");
        if (fontFace != null && fontFace.isChangeByOther()) {
            return false;
        }
        Propertiable bold = t.getPropertyByName("Bold");
        if (bold != null && bold.isChangeByOther()) {
            return false;
        }
        Propertiable italic = t.getPropertyByName("Italic");
        if (italic != null && italic.isChangeByOther()) {
            return false;
        }
        Propertiable wordWrap = t.getPropertyByName("WordWrap");
        if (wordWrap != null && wordWrap.isChangeByOther()) {
            return false;
        }
        Propertiable autoFit = t.getPropertyByName("AutoFit");
        if (autoFit != null && autoFit.isChangeByOther()) {
            return false;
        }
        return true;
    }

    /**
     * UpdateRender to a new dsField.
     * 
     * @param dsField
     */
    @Override
    public void updateRender(DSField dsField) {
        // Rebinds to the new field, reapplies the encodings kept from the constructor, copies its
        // break data and lays the text out again.
        this.dsField = dsField;
        dsField.setRuntimeComvert(true);
        dsField.setFromEncoding(fromEncoding);
        dsField.setToEncoding(toEncoding);
        setText(dsField.toString());
        setStartLine(dsField.getStartLine());
        setEndLine(dsField.getEndLine());
        setLineBreakPos(dsField.getLineBreakPos());
        locate();
    }

    /**
     * Estimates the size of memory this render occupies.
     */
    @Override
    public int memoryLength() {
        // An interruption is rethrown; any other failure is logged and the estimate gathered so
        // far is returned.
        int len = super.memoryLength();
        try {
            len += 1;
            //lineHeights
            if (lineHeights != null) {
                len += 4 * lineHeights.length;
            }
            //everyLinePos
            if (everyLinePos != null) {
                for (int i = 0; i < everyLinePos.length; i++) {
                    len += 4 * everyLinePos[i].length;
                }
            }
            //lineBreakPos
            if (lineBreakPos != null) {
                for (int i = 0; i < lineBreakPos.length; i++) {
                    len += 4 * lineBreakPos[i].length;
                }
            }
            //vlines
            Vector vlines = getVLines();
            int vLinesSize = vlines == null ? 0 : vlines.size();
            //length of vlines
            len += 4;
            //members of vlines
            if (vLinesSize != 0) {
                for (int i = 0; i < vLinesSize; i++) {
                    len += JRObjectResult.UTFLength((String) vlines.get(i)) + 2;
                }
                len += vLinesSize * 2 * 4;
                len += vLinesSize * 4;
            }
        } catch (JRInterruptedException ie) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, "get JRInterruptedException ", ie);
            }
            throw ie;
        } catch (Exception e) {
            if (JRLog.isTrace(JRLog.W)) {
                JRLog.trace(JRLog.W, "RenderText memoryLength get error ", e);
            }
        }
        return len;
    }

    public boolean isPrecision() {
        return precision;
    }

    @Override
    public boolean isCutOff() {
        if (allBoundsKnown) {
            return isCutOff;
        } else {
            isCutOff = false;
        }
        if (calculatePadding == null) {
            calculatePadding = new Box();
            super.calculatePadding(calculatePadding);
        }

        String str = null;
        if (vLines == null) {
            return isCutOff;
        }
        int lineCount = vLines == null ? 0 : vLines.size();
        boolean calculateSize = false;
        if (lineHeights == null) {
            lineHeights = new int[lineCount]; // height of every line
            calculateSize = true;
        }
        for (int line = 0; line < lineCount; line++) {
            str = (String) vLines.get(line);
            Rectangle2D bounds = RenderGraphicsToolkit.getBounds(str, font, precision);
            if (calculateSize) {
                int lh = (int) Unit.convertPixelToUnit(bounds.getHeight(), resolution);
                lineHeights[line] = lh;
            }
            int unusedWidth = 0;
            int inch = Unit.convertPixelToUnit(1, resolution);
            int textboxWidth = 0;
            // Without an exact multiple of one pixel in units, the width is rounded up to the grid
            // and then reduced by one pixel.
            if ((calculatePadding.width + rightPadding) % inch == 0) {
                textboxWidth = calculatePadding.width + rightPadding;
            } else {
                textboxWidth = roundToGrid(calculatePadding.width + rightPadding) - inch;
            }
            // Returns at the first line that is too wide, before the height check below runs.
            if (textboxWidth < (int) Unit.convertPixelToUnit(bounds.getWidth(), resolution)) {
                isCutOff = true;
                return isCutOff;
            }
        }
        int totalHeight = 0;
        for (int i = 0, len = lineHeights.length; i < len; i++) {
            totalHeight += lineHeights[i];
        }
        int scent = Unit.convertPixelToUnit(TextBreaker.getDefaultToolkit().getFontMetrics(font).getDescent(), resolution);
        // Sets heightOverflow for getTooltip; the return value reports only the width check.
        if (roundToGrid(calculatePadding.height + bottomPadding) < totalHeight - scent) {
            heightOverflow = true;
        }
        return isCutOff;
    }

    /**
     * Get outer bounding box of this field.
     * 
     * @see jet.datastream.render.Render#getBox()
     */
    @Override
    public Rectangle getBox() {
        if (calculatePadding == null) {
            return null;
        }
        // Uses the padded origin but the field's full width and height; null before the first
        // locate.
        return new Rectangle(calculatePadding.x, calculatePadding.y, dsField.getWidth(), dsField.getHeight());
    }

    /**
     * Clips the text of a single line which does not fit into the box.<br>
     * Works only when {@link #convertInchToUnit} is set.
     * 
     * @see RenderText#convertInchToUnit
     */
    @Override
    public void clipString() {
        // Only a single unwrapped, non-autofit line flagged as too wide is clipped.
        if (!isAutoFit && !isWordwrap && convertInchToUnit) {
            String text;
            int lineSum = vLines == null ? 0 : vLines.size();
            if (lineSum != 1) {
                return;
            } else {
                text = (String) vLines.get(0);
            }
            int textWidth = dsField.getWidth();
            // Available width is the field width less paddings, gaps and any shadow, in pixels.
            int blankWidth = Unit.convertUnitToPixel(textWidth - leftPadding - rightPadding - lGap - rGap - (isShadow ? shadowWidth : 0));
            int align = horizontalAlignIndex();//horizontal alignment 0:left 1:center 2:right
            String result = TextBreaker.clipString(text, font, align, blankWidth, precision);
            if (result.length() < text.length()) {
                vLines.set(0, result);
                // everyLinePos has one row per line from the last layout.
                int times = everyLinePos.length;
                if (calculatePadding == null) {
                    getBox();
                }
                for (int index = 0; index < times; index++) {
                    layoutText(calculatePadding, layout);
                }
            }
        }
    }

    /**
     * @return int 0:left 1:center 2:right
     */
    private int horizontalAlignIndex() {
        int h;
        switch (layout) {
            case 1:
            case 4:
            case 7:
                h = 0;
                break;
            case 2:
            case 5:
            case 8:
                h = 1;
                break;
            case 3:
            case 6:
            case 9:
                h = 2;
                break;
            default:
                h = 0;
                break;
        }
        return h;
    }

    /**
     * Returns the distance that this field sticks out of the right boundary of the field box, positive number means overflow.
     */
    @Override
    public int getRightOverflow() {
        // Stays Integer.MIN_VALUE without lines; otherwise the largest amount by which a line
        // passes the field width less the right padding.
        int overflowX = Integer.MIN_VALUE;
        if (vLines != null) {
            int maxWidth = 0;
            for (int line = 0, lineSum = vLines.size(); line < lineSum; line++) {
                int lw = (int) Unit.convertPixelToUnit(RenderGraphicsToolkit.getBounds((String) vLines.get(line), font, precision).getWidth(), resolution);
                maxWidth = lw;
                maxWidth += everyLinePos[line][0] - dsField.getWidth() + rightPadding;
                overflowX = Math.max(maxWidth, overflowX);
            }
        }
        return overflowX;
    }

    private int roundToGrid(int value) {
        // E.g. resolution 96 gives a grid of 60, so 130 rounds up to 180 and 120 stays 120; a
        // resolution of 0 throws.
        int grid = 5760 / resolution;
        // Round the value up to a multiple of the grid.
        return ((value % grid == 0) ? value : value - (value % grid) + grid);
    }

    /**
     * Return tool tip.
     */
    @Override
    public String getTooltip() {
        String tip = null;
        // When the text is cut off or too tall and rTitle holds its auto value, the full text
        // becomes the tooltip.
        if (isCutOff() || heightOverflow) {
            Propertiable rt = dsField.getPropertyByName("rTitle");
            if (rt != null && rt.isCurrentAutoValue()) {
                tip = dsField.getText();
            }
        }
        if (tip == null) {
            return super.getTooltip();
        }
        return tip;
    }
}
