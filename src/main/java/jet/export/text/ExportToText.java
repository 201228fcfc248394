/*
 * Turns report pages from one or more Communicator objects into plain text and writes it to a file
 * or stream. Each page is walked recursively through sections, containers, paragraphs, tables,
 * fields, lists, buttons and UDOs. Each container pushes a cumulative Offset, and each piece of
 * visible text becomes a TextBlock in pixels, held in that page's block stack. While blocks are
 * added, the smallest per-character width and text height are recorded. After all pages of a
 * communicator are collected, writeBlocks divides every pixel position by those minima to lay the
 * blocks on a character grid, one StringBuffer per row. setAuxiliaryInfo must be called before
 * exporting.
 */
package jet.export.text;

import com.mirevo.awt.JFont;
import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderUtil;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.udo.JRObjectRender;
import jet.udo.TextGeneratable;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;
import jet.util.Propertiable;
import jet.util.TextBreaker;

public class ExportToText extends AbstractExporter {
  /**
   * Suffix appended by exportToFile to any file name that does not already end with it.
   */
  public static final String EXP = ".txt";

  /**
   * line separator of the running system.
   */
  private static String lineSeparator = System.getProperty("line.separator");

  /**
   * set when a width factor or a height factor is given.
   */
  private static boolean forMail = false,
          heightScaled = false;
  /**
   * useCrLf picks "\r\n" over "\n" only while justifyEnabled is true, and justifyEnabled is set
   * only when a parameter object is supplied; compress drops empty rows and page padding;
   * hasHeadFoot false suppresses header and footer panels.
   */
  private boolean useCrLf,
          justifyEnabled,
          compress,
          hasHeadFoot = true,
          errorLogging;
  /**
   * minCellWidth and minCellHeight are the smallest average character width and text height seen
   * in the current communicator and become the grid cell size; resolution stays -1 until a
   * parameter or the first communicator supplies it.
   */
  private int minCellHeight,
          minCellWidth,
          resolution = -1,
          heightFactor,
          widthFactor,
          clearHeight;
  private String encoding;

  /**
   * Pixel height of each exported page as a String, in page order; writeBlocks reads them back by
   * a running index.
   */
  private ArrayList pageHeights;
  /**
   * The top Offset is the absolute origin of the object being exported; every push made while
   * descending into a container, paragraph, table, row or cell is paired with a pop.
   */
  private Stack offsets;
  /**
   * New page stacks are inserted at index 0, so pop() returns the oldest page first and
   * elementAt(0) is always the page being built.
   */
  private Stack blockStacks; // Stack, element is the stack of TextBlock of one page
  private PrintWriter writer;
  private boolean highPrecision = false;
  private boolean forMailMode = false;

  /**
   * Runs only after a successful write; textCache may already be null because the finally block in
   * exportToStream clears it first.
   */
  private void releaseCaches() {
    if (textCache != null) {
      textCache.clear();
      textCache = null;
    }
    pageHeights.clear();
    pageHeights = null;
    fontHeightCache.clear();
    fontHeightCache = null;
  }

  /**
   * Element 0 of commus is read by writeDocument for resolution and encoding before any
   * communicator is exported; a null parameter keeps the field defaults.
   */
  public ExportToText(Communicator[] commus, TextParameter parameter) {
    _commuList = commus;
    errorLogging = JRLog.isError(JRLog.E);
    applyParameters(parameter);
  }

  private TextCache textCache;
  private ExportAuxInfo auxInfo;

  /**
   * Must be set before exporting: writeDocument builds the TextCache from it and exportToFile uses
   * its disk store.
   */
  @Override
  public void setAuxiliaryInfo(final ExportAuxInfo info) {
    this.auxInfo = info;
  }

  @Override
  public List exportToFile(String fileName) throws ExpException, JRStopEngineException {
    checkFilePathExist(fileName);
    // For example "report" becomes "report.txt", while "report.txt" is used unchanged.
    String txtFileName = fileName.endsWith(EXP) ? fileName : fileName + EXP;
    OutputStream fileOStream = null;
    try {
      // The file is registered with the disk store before the stream is opened; an out-of-space
      // result from the store is rethrown as ExpException.
      auxInfo.getDiskStore().createFile(txtFileName);
      fileOStream = new FileOutputStream(txtFileName);
    } catch (IOException ioe) {
      treatIOException(ioe, txtFileName, true);
    } catch (OutOfSpaceException ose) {
      throw new ExpException(ose);
    }
    // The stream is closed even when the export throws, and only then is the finished file
    // reported to the store.
    try {
      exportToStream(fileOStream);
    } finally {
      try {
        if (fileOStream != null) {
          fileOStream.close();
        }
      } catch (IOException ioe) {
        treatIOException(ioe, txtFileName, true);
      }
    }
    try {
      auxInfo.getDiskStore().fileUpdated(new File(txtFileName));
    } catch (OutOfSpaceException e) {
      throw new ExpException(e);
    } catch (IOException e) {
      throw new ExpException(e);
    }

    // The result always holds exactly one entry, the name of the text file written.
    List result = new ArrayList(1);
    result.add(txtFileName);
    return result;
  }

  @Override
  public void exportToStream(OutputStream os) throws ExpException, JRStopEngineException {
    // The caller's stream is buffered and flushed here but not closed; closing stays with the
    // caller.
    checkOutputStream(os);
    BufferedOutputStream bos;
    bos = new BufferedOutputStream(os);

    try {
      writeDocument(bos);
      bos.flush();
    } catch (IOException ioe) {
      treatIOException(ioe, null, false);
    } catch (OutOfSpaceException ose) {
      throw new ExpException(ose);
    } finally {
      // The text cache is dropped whether or not writing failed; releaseCaches below is reached
      // only on the success path.
      if (textCache != null) {
        textCache.clear();
        textCache = null;
      }
    }
    releaseCaches();
  }

  /**
   * Page window on 1-based page numbers: pages below skipCount are consumed but not exported, and
   * the loop ends after page stopIndex; with -1 and Integer.MAX_VALUE every page is exported.
   */
  private int skipCount = -1, stopIndex = Integer.MAX_VALUE;

  private void writeDocument(BufferedOutputStream bos) throws IOException, ExpException, JRStopEngineException, OutOfSpaceException {
    // The TextCache must exist before readCommunicatorSettings, which sets its resolution.
    textCache = new TextCache(auxInfo);
    _commu = _commuList[0];
    waitCommunicator();
    // Resolution and encoding come from the first communicator only and apply to all of them.
    readCommunicatorSettings(_commu);
    long startTime = System.currentTimeMillis();
    boolean traceModel = JRLog.isTrace(JRLog.I);
    if (traceModel) {
      JRLog.indent("Export to normal text");
      JRLog.trace(JRLog.I, 4402001, new Timestamp(startTime));
    }

    if (errorLogging) {
      JRLog.indent("Export to normal text error element");
    }

    // Mail mode overrides whatever encoding the communicator gave.
    if (forMailMode) {      // Force using UTF-8 if it's in mail mode
      this.encoding = "UTF-8";
    }

    // One writer serves every communicator, so their text is written one after another in array
    // order.
    writer = new PrintWriter(new OutputStreamWriter(bos, encoding));
    for (int i = 0; i < _commuList.length; i++) {
      _commu = _commuList[i];
      // Null entries are logged and skipped rather than stopping the export.
      if (_commu == null) {
        logCommunicatorNullInfo(i);
        continue;
      }
      waitCommunicator();
      exportCommunicator(_commu);
    }

    if (traceModel) {
      long endTime = System.currentTimeMillis();
      JRLog.trace(JRLog.I, 4402002, new Timestamp(endTime));
      // Times come from System.currentTimeMillis differences, so these totals are milliseconds;
      // page production time is taken out of the overall time.
      JRLog.trace(JRLog.I, 4402003, Long.valueOf(endTime - startTime - layoutNanos));
      JRLog.trace(JRLog.I, "To String times(" + fieldNanos + ")");
      JRLog.trace(JRLog.I, "Get font and get string width and height times(" + measureNanos + ")");
      JRLog.deIndent("Export to normal text");
    }
    if (JRLog.isAd()) JRLog.print("Successed produce the normal text file");
  }

  /**
   * Total time spent inside CommEnumeration.nextElement, where each page is produced.
   */
  private long layoutNanos = 0;

  /**
   * Collects blocks for every page first and writes them only at the end, because the grid cell
   * size depends on the minima over all pages of this communicator.
   */
  private void exportCommunicator(Communicator comm) throws JRStopEngineException {
    resetState();

    CommEnumeration commEnum = new CommEnumeration(comm);
    pageHeights = new ArrayList();
    int i = 0;
    while (commEnum.hasMoreElements()) {
      i++;// page index from 1
      if (i < skipCount) {
        commEnum.nextElement();
        continue;
      }
      // May throw JRStopEngineException to abort the export between pages.
      ExportUtil.checkStop(comm);
      // The new page stack must sit at index 0 before exportPage runs, because addBlock and
      // addWrappedLine always write to elementAt(0).
      blockStacks.insertElementAt(new Stack(), 0);
      long time = System.currentTimeMillis();
      DSPage page = (DSPage) commEnum.nextElement();
      long time1 = System.currentTimeMillis();
      layoutNanos += time1 - time;
      exportPage(page);
      if (i == stopIndex) {
        break;
      }
    }

    writeBlocks();

    writer.flush();
    if (errorLogging) {
      JRLog.deIndent("Export to normal text error element");
    }
  }

  private void readCommunicatorSettings(Communicator comm) {
    highPrecision = comm.isHighPrecision();
    if (resolution <= 0)
      resolution = comm.getResolution();
    this.encoding = comm.getEncoding();
    // A communicator without an encoding falls back to UTF-8.
    if (encoding == null) {
      this.encoding = "UTF-8";
      if (JRLog.isTrace(JRLog.I))
        JRLog.trace(JRLog.I, 5402006);
    }
    textCache.setResolution(resolution);
  }

  private void resetState() {
    // Starting at Integer.MAX_VALUE lets the first block added set both minima.
    minCellWidth = Integer.MAX_VALUE;
    minCellHeight = Integer.MAX_VALUE;
    offsets = new Stack();
    blockStacks = new Stack();
  }

  /**
   * Pages come out oldest first; within a page, blocks were inserted at index 0, so pop() returns
   * them in the order they were added, and later blocks overwrite earlier text where they overlap
   * on the grid.
   */
  private void writeBlocks() {
    int blCount = 0, h;
    TextBlock textBlock;
    int count;
    // Each page's blocks are placed on a character grid, one StringBuffer per row.
    while (!blockStacks.empty()) {
      Vector lineBuffs = new Vector();
      Stack currBlockStack = (Stack) blockStacks.pop();
      {
        // The page height in pixels, converted to grid rows, is used below to pad short pages.
        int currPageHeightInCols = toRows(Integer.parseInt((String) pageHeights.get(blCount++)));

        while (!currBlockStack.empty()) {
          textBlock = (TextBlock) currBlockStack.pop();
          // Width the text takes on the grid, not its measured width; for example 5 characters
          // with minCellWidth 6 take 30 pixels.
          int length = minCellWidth * textBlock.text.length();
          int alignment = textBlock.alignment;
          // Codes below 10 map to 0 left, 1 center, 2 right (5 gives 1); codes of 10 and up give
          // 3, which no case shifts. The paragraph code -1 gives -2 in Java and is also left in
          // place.
          int charAlignment = (alignment < 10) ? ((alignment - 1) % 3) : 3;


          switch (charAlignment) {
            case 0:
              break;
            case 1:
              // maxWidth holds the measured width, so this only corrects for grid rounding: 36
              // measured against 30 on the grid moves a centered block 3 pixels right.
              textBlock.x += ((textBlock.maxWidth - length) / 2);
              break;
            case 2:
              textBlock.x += (textBlock.maxWidth - length);
              break;
          }

          // Codes 4, 5, 6 and 11 are middle, 7, 8, 9 and 12 are bottom; the shift compares the
          // block's text height with the grid row height.
          switch (textBlock.alignment) {
            case 4:
            case 5:
            case 6:
            case 11:
              textBlock.y += ((textBlock.maxHeight - minCellHeight) / 2);
              break;
            case 7:
            case 9:
            case 8:
            case 12:
              textBlock.y += (textBlock.maxHeight - minCellHeight);
              break;
          }
          // Negative positions are clamped so row and column indexes stay non-negative.
          textBlock.x = textBlock.x < 0 ? 0 : textBlock.x;
          textBlock.y = textBlock.y < 0 ? 0 : textBlock.y;
          count = toColumns(textBlock.x);

          h = toRows(textBlock.y);
          // Adds empty rows until index h exists.
          while (h - lineBuffs.size() >= 0)
            lineBuffs.addElement(new StringBuffer());
          StringBuffer lineBuff = (StringBuffer) lineBuffs.elementAt(h);
          // Pads the row with spaces up to the block's starting column.
          while (count - lineBuff.length() > 0)
            lineBuff.append(' ');
          int k = count;
          // overwrite the chars already in the row
          while (k < lineBuff.length() && k < (count + textBlock.text.length())) {
            lineBuff.setCharAt(k, textBlock.text.charAt(k - count));
            k++;
          }
          // append the rest of the text
          k = lineBuff.length();
          while (k < (count + textBlock.text.length())) {
            lineBuff.append(textBlock.text.charAt(k - count));
            k++;
          }
        }

        for (int i = 0; i < lineBuffs.size(); i++) {
          StringBuffer lineString = (StringBuffer) lineBuffs.elementAt(i);
          // In compress mode an empty row gets no newline, so it prints as nothing and vanishes
          // from the output.
          if ((compress && lineString.length() > 0) || (!compress))
            appendNewline(lineString);
          writer.print(lineString.toString());
        }


        // pad the page to its full height if not in compress mode
        if (!compress) {
          // Adds one newline per missing row plus one: a 60-row page with 50 rows used gets 11; a
          // page that already exceeds its height gets none.
          StringBuffer blankLine = new StringBuffer();
          for (int left = currPageHeightInCols - lineBuffs.size(); left >= 0; left--)
            appendNewline(blankLine);
          writer.print(blankLine.toString());
        }
      }
    }   // while(!blockStacks.empty())
  }

  /**
   * Only sections (bit 0x200) and the report body are exported at page level; other page children
   * are ignored.
   */
  private void exportPage(DSPage page) {
    offsets.push(new Offset(0, 0));
    // Recorded for every exported page so writeBlocks can pad it; the index must stay in step with
    // the page stacks.
    pageHeights.add(String.valueOf(toPixel(page.getPageArea().height)));
    for (int i = 0; i < page.size(); i++) {
      JRObjectResult object = resolveReference(page.getObject(i));
      int type = object.getObjectType();
      if (isExportable(object)) {
        if ((type & 0x200) == 512)
          exportContainer((DSSection) object, 0);
        else if (type == DSTemplatible.REPORT_BODY) {
          // The body is bracketed by the text cache's container begin and end calls around its
          // export.
          textCache.handleContainerBegin((DSBody) object);
          exportContainer((DSBody) object, 0);
          textCache.handleContainerEnd((DSBody) object);
        }
      }
    }

    offsets.pop();
  }

  /**
   * Children are placed relative to this container's offset, and each receives the container's
   * start Y position as its top.
   */
  private void exportContainer(DSContainer container, int top) {
    final int startYPos = container.getStartYPos();

    List children = container.getChildren();
    int size = children.size();

    // The new Offset builds on the parent's absolute origin, so nested positions add up.
    offsets.push(new Offset((Offset) offsets.peek(),
            toPixel(container.getX()), toPixel(getTop(container, top))));

    for (int i = 0; i < size; i++)
      exportObject(resolveReference((JRObjectResult) children.get(i)), startYPos);

    offsets.pop();
  }

  /**
   * Dispatch order matters: the 0x20 bit is tested first, so tables, paragraphs and multi-value
   * boxes are caught before the general container branch. Fields with start line -1 fall through
   * every branch and produce no text.
   */
  private void exportObject(JRObjectResult object, int top) {
    if (isExportable(object)) {
      int type = object.getObjectType();
      if ((type & 0x20) == 32) {
        if (type == DSTemplatible.NEW_TABLE)
          exportTable((DSTableObject) object, top);
        else if (type == DSTemplatible.PARAGRAPH)
          exportParagraph((DSParagraph) object, top);
        else if (type == DSTemplatible.MULTI_VALUE_BOX)
          exportMultiValue((DSMultiValueContainer) object, top);
        else {
          textCache.handleContainerBegin((DSContainer) object);
          exportContainer((DSContainer) object, top);
          textCache.handleContainerEnd((DSContainer) object);
        }
      } else if ((type & 0x100) == 256
              && ((DSField) object).getStartLine() != -1) {
        exportField((DSField) object, top);
      } else if (type == DSTemplatible.UDO)
        exportUdo((JRVisiableResult) object, top);
      else if ((type & 0x200) == 512)
        exportContainer((DSSection) object, top);
      else if (object instanceof DSContainer)
        exportContainer((DSContainer) object, top);
      else if (type == DSTemplatible.TEXT_SEGMENT)
        exportParagraphText((DSParagraphText) object, top);
      else if (type == DSTemplatible.FILTER_CONTROL)
        exportFilterControl((DSFilterControl) object, top);
      else if (type == DSTemplatible.NAVIGATE_BUTTON)
        exportButton((DSNavigateButton) object, top);
      else if (JRLog.isAd()) {
        // Types matched by no branch produce no text; they are only logged when that log level is
        // on.
        JRLog.print("now, can not treat this type! Type : "
                + type
                + " object is : "
                + object
                + " the parent : "
                + object.getParent());
      }
    }
  }

  /**
   * Builds text for three render kinds: a drop-down gives one line, a list gives as many lines as
   * fit in the box, and any other render gives one line from its text.
   */
  private void exportMultiValue(DSMultiValueContainer multiValue, int top) {

    Render r = multiValue.getRender();
    if (r instanceof RenderDropDownList) {
      RenderDropDownList render = (RenderDropDownList) r;
      String text = null;
      String selectedTexts = render.getSelectedTexts();
      List texts = render.getTexts();
      // The selected text is used only when it is one of the list entries; otherwise the first
      // entry stands in, and with no entries nothing is written.
      if (selectedTexts != null && texts != null && texts.size() != 0)
        if (texts.contains(selectedTexts))
          text = selectedTexts;
        else
          text = (String) texts.get(0);

      if (text == null || text.length() == 0)
        return;

      Font font = render.getFont();

      Offset off = (Offset) offsets.peek();
      int x = toPixel(multiValue.getX()) + off.dx;
      int y = toPixel(getTop(multiValue, top)) + off.dy;
      int boxWidth = toPixel(multiValue.getWidth());
      int boxHeight = toPixel(multiValue.getHeight());

      int txtHeight;
      // Heights are cached per Font; the first text measured with a font fixes the height used for
      // every later text with an equal font.
      Number number = (Number) fontHeightCache.get(font);
      if (number != null)
        txtHeight = number.intValue();
      else {
        // +0.5 rounds instead of truncating
        txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
        fontHeightCache.put(font, Integer.valueOf(txtHeight));
      }
      if (txtHeight <= 0) return;

      // Multi-value items are always left-aligned at the top of their box.
      int align = alignmentOf(1);
      int length = TextBreaker.charsWidth(text, font, highPrecision);
      addBlock(x, y, boxWidth, font.getSize(),
              text, length, txtHeight, align);
    } else if (r instanceof RenderList) {
      Vector texts = ((RenderList) r).getTexts();
      if (texts == null || texts.size() <= 0) return;

      Offset off = (Offset) offsets.peek();
      Font font = r.getFont();

      int startX = toPixel(multiValue.getX()) + off.dx;
      int startY = toPixel(getTop(multiValue, top)) + off.dy;
      int boxWidth = toPixel(multiValue.getWidth());
      int boxHeight = toPixel(multiValue.getHeight());

      String text = (String) texts.get(0);
      int txtHeight;

      Number number = (Number) fontHeightCache.get(font);
      if (number != null)
        txtHeight = number.intValue();
      else {
        txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
        fontHeightCache.put(font, Integer.valueOf(txtHeight));
      }
      if (txtHeight <= 0) return;

      // Each line takes its height plus a 1-pixel gap: a 50-pixel box with 11-pixel text fits 50 /
      // 12 = 4 lines, capped at the list size.
      int renderedLines = boxHeight / (txtHeight + 1);
      if (renderedLines > texts.size())
        renderedLines = texts.size();

      int x = startX,
              y = startY;
      for (int i = 0; i < renderedLines; i++) {
        text = (String) texts.get(i);

        int align = alignmentOf(1);
        int length = TextBreaker.charsWidth(text, font, highPrecision);

        addBlock(x, y, boxWidth, font.getSize(),
                text, length, txtHeight, align);
        y += txtHeight + 1;
      }

    } else {
      // Only a RenderText supplies its own text; other renders fall back to the container's
      // toString.
      String text = multiValue.toString();
      if (r instanceof RenderText)
        text = r.getText();

      if (text == null || text.length() == 0)
        return;

      Font font = r.getFont();

      Offset off = (Offset) offsets.peek();
      int x = toPixel(multiValue.getX()) + off.dx;
      int y = toPixel(getTop(multiValue, top)) + off.dy;
      int boxWidth = toPixel(multiValue.getWidth());
      int boxHeight = toPixel(multiValue.getHeight());

      int txtHeight;
      Number number = (Number) fontHeightCache.get(font);
      if (number != null)
        txtHeight = number.intValue();
      else {
        // +0.5 rounds instead of truncating
        txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
        fontHeightCache.put(font, Integer.valueOf(txtHeight));
      }
      if (txtHeight <= 0) return;

      int align = alignmentOf(1);
      int length = TextBreaker.charsWidth(text, font, highPrecision);
      addBlock(x, y, boxWidth, font.getSize(),
              text, length, txtHeight, align);
    }
  }

  /**
   * Buttons are written as one left-aligned line of their caption; an empty caption writes
   * nothing.
   */
  private void exportButton(DSNavigateButton field, int top) {
    String text = field.getText();
    if (text == null || text.length() == 0)
      return;

    Font font = field.getRender().getFont();

    Offset off = (Offset) offsets.peek();
    int x = toPixel(field.getX()) + off.dx;
    int y = toPixel(getTop(field, top)) + off.dy;
    int boxWidth = toPixel(field.getWidth());
    int boxHeight = toPixel(field.getHeight());

    int txtHeight;

    Number number = (Number) fontHeightCache.get(font);
    if (number != null)
      txtHeight = number.intValue();
    else {
      txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
      fontHeightCache.put(font, Integer.valueOf(txtHeight));
    }
    if (txtHeight <= 0) return;

    int align = alignmentOf(1);
    int length = TextBreaker.charsWidth(text, font, highPrecision);
    addBlock(x, y, boxWidth, font.getSize(),
            text, length, txtHeight, align);
  }

  /**
   * The render is cast to RenderList; lines are stacked with the same 1-pixel gap and box-fit rule
   * as a list box.
   */
  private void exportFilterControl(DSFilterControl fParam, int top) {
    Render r = fParam.getRender();
    Vector texts = ((RenderList) r).getTexts();


    if (texts == null || texts.size() <= 0) return;

    Offset off = (Offset) offsets.peek();
    Font font = r.getFont();

    int startX = toPixel(fParam.getX()) + off.dx;
    int startY = toPixel(getTop(fParam, top)) + off.dy;
    int boxWidth = toPixel(fParam.getWidth());
    int boxHeight = toPixel(fParam.getHeight());

    String text = (String) texts.get(0);
    int txtHeight;

    Number number = (Number) fontHeightCache.get(font);
    if (number != null)
      txtHeight = number.intValue();
    else {
      txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
      fontHeightCache.put(font, Integer.valueOf(txtHeight));
    }
    if (txtHeight <= 0) return;

    int renderedLines = boxHeight / (txtHeight + 1);
    if (renderedLines > texts.size())
      renderedLines = texts.size();

    int x = startX,
            y = startY;
    for (int i = 0; i < renderedLines; i++) {
      text = (String) texts.get(i);

      int align = alignmentOf(1);
      int length = TextBreaker.charsWidth(text, font, highPrecision);

      addBlock(x, y, boxWidth, font.getSize(),
              text, length, txtHeight, align);
      y += txtHeight + 1;
    }
  }

  /**
   * When the text cache already knows this paragraph, its children are exported one by one.
   * Otherwise text segments and start-line-0 fields are grouped into lines by y, each line is
   * sorted by x and joined into one string, and fields with position 3 are held back and exported
   * after the joined lines.
   */
  private void exportParagraph(DSParagraph paragraph, int top) {
    List floatingFields = null;
    List children = paragraph.getChildren();
    floatingFields = new ArrayList(2);

    int size = children.size();
    int type;

    offsets.push(new Offset((Offset) offsets.peek(), toPixel(paragraph.getX()), toPixel(getTop(paragraph, top))));

    JRObjectResult child;
    int textX,
            textY,
            textHeight,
            startPos = 0;
    int startYPos = paragraph.getStartYPos();

    if (textCache.hasContainer(paragraph)) {
      // Each child gets the paragraph's start Y position as its top.
      for (int i = 0; i < children.size(); i++) {
        child = (JRObjectResult) children.get(i);
        type = child.getObjectType();
        exportObject(child, startYPos);
      }
      offsets.pop();
      return;
    }


    Vector lines = new Vector();
    DSParagraphText text;
    for (int i = 0; i < size; i++) {
      child = (JRObjectResult) children.get(i);
      type = child.getObjectType();
      if (type == DSTemplatible.TEXT_SEGMENT) {
        text = (DSParagraphText) child;
        textY = toPixel(getTop(text, startYPos));
        textHeight = toPixel(text.getHeight());
        // x stays in report units here and is converted once the line is assembled; y and height
        // are already pixels.
        addTextBlock(text.getX(), textY, textHeight, text.getText(), lines);
      } else if ((type & 0x100) == 256
              && ((DSField) child).getStartLine() == 0
              && hasText((DSField) child)) {
        DSField f = (DSField) child;
        // Position 3 fields are kept out of the line text and laid out separately afterwards.
        if (CCUtil.getIntPropertyByName(f, "position") == 3) {
          floatingFields.add(f);
        } else {
          textY = toPixel(getTop(f, startYPos));
          textHeight = toPixel(f.getHeight());
          addTextBlock(f.getX(), textY, textHeight, f.toString(), lines);
        }
      }
    }
    Offset off = (Offset) offsets.peek();
    int width = toPixel(paragraph.getWidth());
    int height = 0, x = 0, y = 0;

    String str = null;
    for (int i = 0; i < lines.size(); i++) {
      Vector line = (Vector) lines.get(i);
      Vector sortedLine = new Vector(line.size());

      //sort the element of a line.
      for (int t = 0; t < line.size(); t++) {
        TextBlock block = (TextBlock) line.get(t);
        if (sortedLine.isEmpty()) {
          sortedLine.add(block);
        } else {
          int j = 0;
          for (; j < sortedLine.size(); j++)
            if (block.x < ((TextBlock) sortedLine.get(j)).x)
              break;
          if (j < sortedLine.size())
            sortedLine.insertElementAt(block, j);
          else
            sortedLine.add(block);
        }
      }

      //put the element together.
      StringBuffer sbuff = new StringBuffer();
      // The line takes the position and height of its leftmost block; the texts are joined with no
      // separator.
      for (int j = 0; j < sortedLine.size(); j++) {
        if (j == 0) {
          TextBlock block = (TextBlock) sortedLine.get(j);
          // Only x is converted, because the blocks kept x in report units while y was already
          // pixels.
          x = toPixel(block.x);
          y = block.y;
          height = block.maxHeight;
        }
        sbuff.append(((TextBlock) sortedLine.get(j)).text);
      }

      str = sbuff.toString();

      x += off.dx;
      y += off.dy;

      // empty lines are skipped
      if (str.length() == 0) {
        continue;
      } else
        addBlock(x, y, width, height, str, width, height, -1);
    }

    // Floating fields with start line -1 are skipped.
    for (int i = 0; i < floatingFields.size(); i++) {
      DSField f = (DSField) floatingFields.get(i);
      if (f.getStartLine() != -1) {
        exportField(f, startYPos);
      }
    }

    offsets.pop();
  }


  /**
   * Groups a text piece into the line list kept in ascending y. It joins a line whose first block
   * has the same y, or whose first block is within half the piece's height and has not ended above
   * it. Otherwise it becomes a new line before the first, after the last, or between neighbours.
   * Example: with lines at y 0 and 40, a piece at y 5 with height 20 lies within 0 ± 10 and joins
   * the first line.
   */
  private void addTextBlock(int x, int y, int height, String text, Vector lines) {
    Vector line = new Vector();

    TextBlock block;

    Vector lineTemp = new Vector();
    boolean tag = true;

    if (!lines.isEmpty()) {
      for (int i = 0; i < lines.size(); i++) {
        line = (Vector) lines.get(i);
        block = (TextBlock) line.get(0);
        if (y == block.y) {
          line.addElement(new TextBlock(x, y, height, text));
          tag = false;
          break;
        } else if (y >= block.y - height / 2 && y < block.y + height / 2
                && block.y + block.maxHeight > y) {
          line.addElement(new TextBlock(x, y, height, text));
          tag = false;
          break;
        } else {
          lineTemp = new Vector();
          lineTemp.addElement(new TextBlock(x, y, height, text));
          if (i == 0 && y <= block.y - height / 2) {
            lines.insertElementAt(lineTemp, 0);
            tag = false;
            break;
          } else if ((i == lines.size() - 1) && ((y > block.y + height / 2) || y >= block.y + block.maxHeight)) {
            lines.addElement(lineTemp);
            tag = false;
            break;
          } else if (i > 0 && y > ((TextBlock) ((Vector) lines.elementAt(i - 1)).elementAt(0)).y + height / 2 && y <= block.y - height / 2) {
            lines.insertElementAt(lineTemp, i);
            tag = false;
            break;
          }
        }
      }

      // When no line has a greater y, the piece starts a new last line.
      if (tag == true) {
        for (int i = 0; i < lines.size(); i++) {
          if (((TextBlock) ((Vector) lines.elementAt(i)).elementAt(0)).y > y) {
            lineTemp = new Vector();
            lineTemp.addElement(new TextBlock(x, y, height, text));
            lines.insertElementAt(lineTemp, i);
            return;
          }
        }
        lineTemp = new Vector();
        lineTemp.addElement(new TextBlock(x, y, height, text));
        lines.addElement(lineTemp);
      }
    } else {
      line = new Vector();
      line.addElement(new TextBlock(x, y, height, text));
      lines.addElement(line);
    }
  }


  /**
   * Walks the table's visible rows and cells, pushing an offset for the table, each row and each
   * cell so cell contents are placed absolutely; group entries produce no text.
   */
  private void exportTable(DSTableObject table, int top) {
    LogicObj object;

    VisibleRowTable visibleRowTable =
            VisibleRowTable.getInstance(table, textCache, (byte) 2);

    offsets.push(new Offset((Offset) offsets.peek(), toPixel(table.getX()), toPixel(getTop(table, top))));
    while (visibleRowTable.hasMoreChild()) {
      object = visibleRowTable.nextChild();
      LogicRow logicRow;
      TableCellWrap logicCell;
      if (object.getType() == LogicObj.ROW) {
        logicRow = (LogicRow) object;
        offsets.push(new Offset((Offset) offsets.peek(), toPixel(logicRow.getX()), toPixel(logicRow.getY())));
        while (logicRow.hasMoreChild()) {
          logicCell = logicRow.nextChild();
          offsets.push(new Offset((Offset) offsets.peek(), toPixel(logicCell.getX()), toPixel(logicCell.getY())));
          List children = logicCell.getChildren();
          int size = children.size();
          // Cell children receive the table's top, not a per-row value, since row and cell
          // positions are already in the offsets.
          for (int i = 0; i < size; i++)
            exportObject(
                    (JRObjectResult) children.get(i),
                    top);
          offsets.pop();
        }
        offsets.pop();
      } else if (object.getType() == LogicObj.GROUP) {
      }
    }
    offsets.pop();

  }

  /**
   * The segment's own text offset is added to its position; alignment -1 means addBlock applies no
   * shift, and the height is measured fresh instead of taken from fontHeightCache.
   */
  private void exportParagraphText(DSParagraphText dsText, int top) {
    Offset off = (Offset) offsets.peek();
    int x = toPixel(dsText.getX() + dsText.getTextX()) + off.dx;
    int y = toPixel(dsText.getTextY() + dsText.getY()) + off.dy;
    int boxWidth = toPixel(dsText.getWidth());
    int boxHeight = toPixel(dsText.getHeight());
    String text = dsText.getText();
    Font font = textCache.getFont(dsText);
    int length = TextBreaker.charsWidth(text, font, highPrecision);
    int txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
    addBlock(x, y, boxWidth, boxHeight, text, length, txtHeight, -1);
  }

  /**
   * Returns 0 when the field has no renderType property.
   */
  protected int getRenderType(DSField field) {
    final Propertiable prop = field.getPropertyByName("renderType");
    if (prop != null)
      return ((Integer) prop.getObject()).intValue();
    else
      return 0;
  }

  /**
   * Any non-null string counts as text, including an empty one.
   */
  private boolean hasText(DSField field) {
    if (field.toString() != null)
      return true;
    else
      return false;
  }

  /**
   * Despite the names, both totals are built from currentTimeMillis differences: time spent
   * getting field values and time spent getting fonts and measuring.
   */
  private long fieldNanos = 0;
  private long measureNanos = 0;
  /**
   * Maps a Font to its rounded text height in pixels.
   */
  private Hashtable fontHeightCache = new Hashtable();

  /**
   * Lays a field out in one of four ways: a single clipped line for text-object fields; one row
   * per line-break entry when break positions exist; one row per comma-ended chunk for system
   * field type 14; or a single line otherwise.
   */
  private void exportField(DSField field, int top) {
    long start = System.currentTimeMillis();
    String text = textCache.getFieldValue(field);
    long end = System.currentTimeMillis();
    fieldNanos += end - start;

    // Assumes getFieldValue never returns null; an empty value writes nothing.
    if (text.length() == 0)
      return;

    int cellAlignment;

    Offset off = (Offset) offsets.peek();

    start = System.currentTimeMillis();

    Font font = textCache.getFont(field);

    int x = toPixel(field.getX()) + off.dx;
    int y = toPixel(getTop(field, top)) + off.dy;
    int boxWidth = toPixel(field.getWidth());
    int boxHeight = toPixel(field.getHeight());

    cellAlignment = getCellAlignment(field);

    int txtHeight;
    Number number = (Number) fontHeightCache.get(font);
    if (number != null)
      txtHeight = number.intValue();
    else {
      txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
      fontHeightCache.put(font, Integer.valueOf(txtHeight));
    }
    end = System.currentTimeMillis();
    measureNanos += end - start;

    if (txtHeight <= 0) return;

    int align = alignmentOf(cellAlignment);
    // The box is never shorter than one line of text.
    if (boxHeight < txtHeight)
      boxHeight = txtHeight;

    int horAlign = getHorizontalAlignment(field);

    if (field.isTextobjFieldable())
    {
      text = TextBreaker.clipString(text, font, align, boxWidth, highPrecision);
      int length;
      // Horizontal alignment 0 reports the full box width as the text length, so addBlock applies
      // no horizontal shift.
      if (horAlign == 0) {
        length = boxWidth;
      } else {
        length = TextBreaker.charsWidth(text, font, highPrecision);
      }
      addBlock(x, y, boxWidth, boxHeight, text, length, txtHeight,
              cellAlignment);
    } else {
      // Each entry holds a start index and a length into the text.
      int[][] lineBreakPos = field.getLineBreakPos();

      if (lineBreakPos != null) {
        text = Painter.adjustString(text);
        int startLine = field.getStartLine();
        int endLine = field.getEndLine();
        // Example: 5 break rows, startLine 2, endLine 10 give num = min(4, 10) = 4, rows 2 to 4,
        // and finish = 3 rows for vertical alignment. With start and end both -1, rows 0 and 1 are
        // used.
        int num = Math.min(lineBreakPos.length - 1, endLine);
        int num2 = num < 0 ? 0 : num;
        if (startLine < 0 && endLine < 0) {
          num2 = 1;
        }
        startLine = startLine < 0 ? 0 : startLine;
        int finish = num2 - startLine + 1;
        for (int i = startLine; i <= num2; i++) {
          String lineString = "";
          try {
            if (text != null && text.length() != 0) {
              // A row that reaches or passes the text end is cut at the end of the text.
              if (lineBreakPos[i][1] + lineBreakPos[i][0] < text.length())
                lineString = text.substring(lineBreakPos[i][0], lineBreakPos[i][0] + lineBreakPos[i][1]);
              else
                lineString = text.substring(lineBreakPos[i][0], text.length());
            }
          } catch (Exception ex) {
            // A bad break position skips that row after tracing and notifying any listeners; the
            // remaining rows are still written.
            if (JRLog.isTrace(JRLog.I))
              JRLog.trace(JRLog.I, ex);
            if (listeners != null) {
              for (int jtemp = 0; jtemp < listeners.length; jtemp++)
                listeners[jtemp].noteError(Thread.currentThread(), ex, 0, "");
            }
            continue;
          }

          int length = TextBreaker.charsWidth(lineString, font,highPrecision);
          // Justification applies only to codes above 9 and only when the field spans more than
          // one row.
          if (startLine != endLine && cellAlignment > 9) {
            // A line of only spaces and the last line are not justified.
            int i2;
            int alignLength = lineString.length();
            boolean flag = true;
            char[] lineChars = lineString.toCharArray();
            for (i2 = 0; flag && i2 < lineChars.length; i2++)
              flag &= (lineChars[i2] == ' ' || lineChars[i2] == '\n');
            // The last exported row is never justified.
            if (i == num2)
              flag = true;
            if (!flag) {
              // Leading and trailing spaces are trimmed before spaces are widened.
              while ((alignLength = lineString.length()) > 0 && lineString.charAt(alignLength - 1) == ' ')
                lineString = lineString.substring(0, lineString.length() - 1);
              while (alignLength > 0 && lineString.charAt(0) == ' ') {
                lineString = lineString.substring(1);
                alignLength = lineString.length();
              }
              int blankstr = lineString.indexOf(' ');
              // Padding is tried only when a space lies strictly inside the line, and repeats
              // until the line is within one space width of the box width.
              if (blankstr > 0 && blankstr < (lineString.length() - 1)) {
                int charW = TextBreaker.charsWidth(" ", font,highPrecision);
                while ((i2 = TextBreaker.charsWidth(lineString, font,highPrecision)) < (boxWidth - charW))
                  lineString = Painter.adjustJustifyString(lineString, (boxWidth - i2) / charW);
              }
              length = TextBreaker.charsWidth(lineString, font, highPrecision);
            }
          }

          addWrappedLine(x, y, boxWidth, boxHeight, lineString,
                  length, txtHeight, cellAlignment, finish,
                  i - startLine);
        }
      } else if (field.getObjectType() == DSTemplatible.SYSTEMFIELD && getIntProperty(field, "FieldType") == 14) {
        // Example: "A,B,C" becomes "A," at y, "B," at y plus one text height, and "C" below that,
        // each clipped to the box width.
        boolean isFirst = true; // judge if it's the first line
        int commaIndex;
        while ((commaIndex = text.indexOf(',')) != -1) {
          if (!isFirst) {
            y += txtHeight;
          } else {
            isFirst = false;
          }
          commaIndex++;
          String subStr = TextBreaker.clipString(text.substring(0, commaIndex), font, align, boxWidth, highPrecision);
          addBlock(x, y, boxWidth, txtHeight, subStr,
                  TextBreaker.charsWidth(subStr, font, highPrecision), txtHeight, cellAlignment);
          text = text.substring(commaIndex);
        }
        if (text.length() > 0) {
          if (!isFirst) {
            y += txtHeight;
          }
          String subStr = TextBreaker.clipString(text, font, align, boxWidth,highPrecision);
          int length;
          if (horAlign == 0) {
            length = boxWidth;
          } else {
            length = TextBreaker.charsWidth(subStr, font, highPrecision);
          }
          // A value with no comma keeps the full box height; the last chunk of a split value gets
          // one text height.
          addBlock(x, y, boxWidth, isFirst ? boxHeight : txtHeight,
                  subStr, length, txtHeight, cellAlignment);
        }
      } else {
        // Only text fields are clipped here; other fields keep their full text and may widen the
        // box to fit it.
        if (field.getObjectType() == DSTemplatible.TEXTFIELD) {
          text = TextBreaker.clipString(text, font, align, boxWidth, highPrecision);
        }
        int length;
        if (horAlign == 0) {
          length = boxWidth;
        } else {
          length = TextBreaker.charsWidth(text, font, highPrecision);
          if (length > boxWidth)
            boxWidth = length;
        }
        addBlock(x, y, boxWidth, boxHeight, text,
                length, txtHeight, cellAlignment);
      }
    }
  }

  private int getHorizontalAlignment(DSField field) {
    return CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
  }

  /**
   * Maps a cell alignment code to a horizontal mode: 1 gives 0 (left), 5 gives 1 (center), 9 gives
   * 2 (right), and any code of 10 or more gives 3.
   */
  private int alignmentOf(int cellAlignment) {
    return (cellAlignment < 10) ? ((cellAlignment - 1) % 3) : 3;
  }

  /**
   * Places row i of a multi-row block of finish rows. If the text is taller than the box by less
   * than half the box height, the text height snaps to the box height and y is not moved.
   * Otherwise the whole block is aligned vertically: box 60, text 12, 3 rows, middle gives (60 -
   * 36) / 2 = 12, so row 1 lands at y + 24.
   */
  private void addWrappedLine(int x, int y, int width, int height,
                              String text, int length, int txtHeight,
                              int cellAlignment, int finish, int i) {
    if (text.length() <= 0) return;
    int gap = txtHeight - height;
    if (gap > 0 && gap < height / 2) {
      txtHeight = height;
    } else {
      int lineHeight;
      switch (cellAlignment) {
        case 4:
        case 5:
        case 6:
        case 11:
          lineHeight = (height - txtHeight * finish) / 2;
          break;
        case 7:
        case 8:
        case 9:
        case 12:
          lineHeight = (height - txtHeight * finish);
          break;
        default:
          lineHeight = 0;
      }

      y = y + lineHeight + txtHeight * i;
    }
    int horiAlignment = (cellAlignment < 10) ? ((cellAlignment - 1) % 3) : 3;
    switch (horiAlignment) {
      case 0:
        break;
      case 1:
        x += ((width - length) / 2);
        break;
      case 2:
        x += (width - length);
        break;
    }

    // The average pixel width per character, truncated, feeds the grid cell width; text length is
    // above zero because of the check at the top.
    int charWidth = length / text.length();
    minCellWidth = (charWidth < minCellWidth) ? charWidth : minCellWidth;
    minCellHeight = (txtHeight < minCellHeight) ? txtHeight : minCellHeight;

    ((Stack) blockStacks.elementAt(0)).insertElementAt(
            new TextBlock(x, y, length, txtHeight, cellAlignment, text, clearHeight),
            0);
  }

  /**
   * Adds one text block to the current page. Text at most half the box height taller than the box
   * is shrunk to the box height; text that is still too tall (box 5, text 12 gives 5 - 6 = -1) or
   * empty is dropped. The block is then shifted inside its box by the alignment code and the grid
   * minima are updated.
   */
  private void addBlock(int x, int y, int width, int height,
                        String text, int length, int txtHeight,
                        int cellAlignment) {
    int gap = txtHeight - height;
    if (gap > 0 && gap < height / 2) {
      txtHeight = height;
    }
    if (!(text.length() > 0
            && (height - txtHeight / 2 > 0)))
      return;
    int horiAlignment = (cellAlignment < 10) ? ((cellAlignment - 1) % 3) : 3;
    switch (horiAlignment) {
      case 0:
        break;
      case 1:
        x += ((width - length) / 2);
        break;
      case 2:
        x += (width - length);
        break;
    }

    switch (cellAlignment) {
      case 4:
      case 5:
      case 6:
      case 11:
        y += ((height - txtHeight) / 2);
        break;

      case 7:
      case 8:
      case 9:
      case 12:
        y += (height - txtHeight);
        break;
    }

    // Safe from division by zero because empty text returned above.
    int charWidth = length / text.length();
    minCellWidth = (charWidth < minCellWidth) ? charWidth : minCellWidth;
    minCellHeight = (txtHeight < minCellHeight) ? txtHeight : minCellHeight;

    ((Stack) blockStacks.elementAt(0)).insertElementAt(new TextBlock(x, y, length, txtHeight, cellAlignment, text, clearHeight), 0);
    // 0 means this is the bottom of the stack
  }

  /**
   * Loads the renderer class named by the UDORenderName property; if any step fails the object is
   * skipped. TextGeneratable objects give one clipped line, and hyperlink results give their
   * stored lines, several rows via addWrappedLine or one clipped line via addBlock.
   */
  private void exportUdo(JRVisiableResult data, int top) {
    JRObjectRender renderer = null;
    boolean bTextGeneratable = data instanceof TextGeneratable;
    try {
      String className = (String) data.getPropertyByName("UDORenderName").getObject();
      final Class myClass = DynamicClassManager.getInstance().getClass(className);
      renderer = (JRObjectRender) myClass.newInstance();
    } catch (Exception e) {
      // the renderer stays null and the object is skipped
    }
    if (renderer == null) return;
    renderer.setProperty(data);

    if (bTextGeneratable) {
      TextGeneratable gen = (TextGeneratable) data;
      String text = gen.toText();
      if (text == null || text.length() == 0)
        return;

      Offset off = (Offset) offsets.peek();
      int x = toPixel(data.getX()) + off.dx;
      int y = toPixel(getTop(data, top)) + off.dy;
      int boxWidth = toPixel(data.getWidth());
      int boxHeight = toPixel(data.getHeight());

      Font font = textCache.getUdoFont(data);

      // The Alignment property is required here; it is cast to Integer without a null check.
      int cellAlignment = ((Integer) data.getPropertyByName("Alignment").getObject()).intValue();

      boolean flag = font instanceof JFont;
      TextBreaker.charsWidth(text, font, highPrecision);

      int txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);

      int align = alignmentOf(cellAlignment);

      String drawText = TextBreaker.clipString(text, font, align, boxWidth, highPrecision);
      int finalLength = TextBreaker.charsWidth(drawText, font, highPrecision);
      addBlock(x, y, boxWidth, boxHeight, drawText, finalLength, txtHeight, cellAlignment);

    } else if (data instanceof JHyperLinkRslt) {
      List tmpLines = ((JHyperLinkRslt) data).getLines();

      Offset off = (Offset) offsets.peek();
      int x = toPixel(data.getX()) + off.dx;
      int y = toPixel(getTop(data, top)) + off.dy;
      int boxWidth = toPixel(data.getWidth());
      int boxHeight = toPixel(data.getHeight());

      // The position is computed before the empty check, but nothing is written for an empty line
      // list.
      if (tmpLines == null || tmpLines.size() == 0) return;
      String text, drawText;
      Font font = textCache.getUdoFont(data);

      int cellAlignment = getCellAlignment(data);

      int length, txtHeight;
      int numLine = tmpLines.size();
      int i = 0;
      int align = alignmentOf(cellAlignment);
      if (numLine > 1) {
        for (; i < numLine; i++) {
          text = ((JHyperlinkLineInfo) tmpLines.get(i)).getLine();
          length = TextBreaker.charsWidth(text, font, highPrecision);
          txtHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
          addWrappedLine(x, y, boxWidth, boxHeight, text, length, txtHeight,
                  cellAlignment, numLine, i);
        }
      } else {
        text = ((JHyperlinkLineInfo) tmpLines.get(0)).getLine();
        drawText = TextBreaker.clipString(text, font, align, boxWidth, highPrecision);

        length = TextBreaker.charsWidth(drawText, font, highPrecision);
        txtHeight = (int) (TextBreaker.charsHeight(drawText, font, highPrecision) + 0.5);

        addBlock(x, y, boxWidth, boxHeight, drawText, length, txtHeight, cellAlignment);
      }
    }
  }

  /**
   * Combines the horizontal and vertical alignment properties into the single code used by
   * addBlock and writeBlocks.
   */
  private int getCellAlignment(JRVisiableResult data) {
    return RenderUtil.parseAlignment(CCUtil.getIntPropertyByName(data, "HorizontalAlignment"),
        CCUtil.getIntPropertyByName(data, "VerticalAlignment"));
  }

  /**
   * Page children and tables use their own y. Objects with start Y 0 are placed relative to top,
   * and other non-section objects get 0. A section inside a section object or an embedded
   * subreport gets its y minus the parent's start Y, floored at 0: y 300 with parent start 120
   * gives 180.
   */
  private int getTop(JRVisiableResult data, int top) {
    if (data.getParent() instanceof DSPage) {
      return data.getY();
    }
    if (data instanceof DSTable) {
      return data.getY();
    }
    if (data.getStartYPos() == 0) {
      return data.getY() - top;
    }

    if (!(data instanceof DSSection))
    {
      return 0;
    }

    int topY = 0;
    if (data.getStartYPos() != 0) {
      int supTop = 0;
      if (data instanceof DSSection) {
        DSSection sec = (DSSection) data;

        JRObjectResult suo = (JRObjectResult) sec.getParent();
        if (suo.getObjectType() == DSTemplatible.SECTION_OBJECT ||
                (suo.getObjectType() == DSTemplatible.SUB_REPORT && CCUtil.getBooleanPropertyByName(data, "Embedded"))) {
          supTop = Math.max(0, sec.getY() - ((DSSubReport) suo).getStartYPos());
        }
      }
      topY = (supTop > 0) ? supTop : 0;
    }
    return topY;
  }

  /**
   * Follows reference objects until a non-reference result is reached.
   */
  private JRObjectResult resolveReference(JRObjectResult ref) {
    JRObjectResult obj = ref;
    int type = obj.getObjectType();

    while (type == DSTemplatible.REFERENCE) {
      obj = ((DSReference) obj).getRefData();
      type = obj.getObjectType();
    }

    return obj;
  }

  /**
   * With no parameter object, justifyEnabled is false and the system line separator is used.
   */
  private void appendNewline(StringBuffer sb) {
    if (justifyEnabled) {
      if (useCrLf)
        sb.append("\r\n");
      else
        sb.append("\n");
    } else
      sb.append(lineSeparator);
  }

  /**
   * The text cache decides first. Subreports, floats and section objects are kept unless they
   * report an error. Header and footer panels are kept only when hasHeadFoot is true, and a
   * skipped header also reduces clearHeight by its height. Every other type keeps the cache's
   * answer.
   */
  private boolean isExportable(JRObjectResult data) {
    boolean exporteable = textCache.isExport(data);
    if (exporteable) {
      switch (data.getObjectType()) {
        case DSTemplatible.SUB_REPORT:
        case DSTemplatible.COMPFLOAT:
        case DSTemplatible.SECTION_OBJECT:
          return !((DSSubReport) data).isError();
        case DSTemplatible.REPORT_HEADER_PANEL:
        case DSTemplatible.PAGE_HEADER_PANEL:
        case DSTemplatible.GROUP_HEADER_PANEL:
        case DSTemplatible.SECTION_HEADER:
        case DSTemplatible.SECTION_PAGEHADER:
          if (!hasHeadFoot) {
            clearHeight -= toPixel(((DSContainer) data).getHeight());
          }
          break;
        case DSTemplatible.REPORT_FOOTER_PANEL:
        case DSTemplatible.PAGE_FOOTER_PANEL:
        case DSTemplatible.GROUP_FOOTER_PANEL:
        case DSTemplatible.SECTION_FOOTER:
        case DSTemplatible.SECTION_PAGEFOOTER:
          break;
        default:
          return exporteable;
      }
      exporteable = hasHeadFoot;
    }
    return exporteable;
  }

  /**
   * Example: y 120 with minCellHeight 12 gives row 10. If no block was added, minCellHeight is
   * still Integer.MAX_VALUE and every value rounds to row 0.
   */
  private int toRows(int y) {
    if (heightScaled && heightFactor > minCellHeight)
      minCellHeight = heightFactor;
    return Math.round((float) y / (float) minCellHeight);
  }

  /**
   * Example: x 90 with minCellWidth 6 gives column 15; a cell width below 1 leaves the pixel value
   * as the column.
   */
  private int toColumns(int x) {
    if (forMail && widthFactor > minCellWidth)
      minCellWidth = widthFactor;
    if (minCellWidth < 1)
      return x;
    return Math.round((float) x / (float) minCellWidth);
  }

  private void applyParameters(TextParameter param) {
    if (param != null) {
      setLineMode(param.isForWinExport());
      hasHeadFoot = param.isHasHeadFoot();
      setResolution(param.getResolution());
      setFactors(param.getUDCHWidth(), param.getUDCHHeight());
      compress = param.isCompress();
      forMailMode = param.IsForMail();
      if (JRLog.isTrace(JRLog.I)) {
        JRLog.indent("normal text parameters");
        JRLog.trace(JRLog.I, 5402001, param.isHasHeadFoot() + "");
        JRLog.trace(JRLog.I, 5402002, param.isForWinExport() + "");
        JRLog.trace(JRLog.I, 5402003, param.getResolution() + "");
        JRLog.trace(JRLog.I, 5402004, param.getUDCHWidth() + "*" + param.getUDCHHeight());
        JRLog.trace(JRLog.I, 5402005, param.isCompress() + "");
        JRLog.deIndent("normal text parameters");
      }
    } else {
      if (JRLog.isTrace(JRLog.I)) {
        JRLog.indent("normal text parameters, it use default parameter");
        JRLog.deIndent("normal text parameters, it use default parameter");
      }
    }
  }

  /**
   * Any parameter object turns on explicit newlines, choosing CR LF when the Windows flag is set.
   */
  private void setLineMode(boolean isWinLine) {
    useCrLf = isWinLine;
    justifyEnabled = true;
  }

  /*
   * If one factor is negative, only the other one is used.
   * If both are positive and the width factor is below 11, both are used.
   */

  private void setFactors(int factor0, int factor1) {
    // Example: (-1, 14) sets only the height, (8, -1) only the width, (8, 14) both, while (12, 14)
    // or any zero value sets neither.
    if ((factor0 < 0 && factor1 > 0)) {
      heightFactor = factor1;
      heightScaled = true;
    }
    if ((factor0 > 0 && factor1 < 0)) {
      widthFactor = factor0;
      forMail = true;
    }
    if ((factor0 > 0 && factor1 > 0 && factor0 < 11))
    {
      widthFactor = factor0;
      heightFactor = factor1;
      forMail = true;
      heightScaled = true;
    }
  }

  /**
   * Non-positive values are ignored, leaving -1 so the communicator's resolution is used instead.
   */
  private void setResolution(int resolution) {
    if (resolution > 0)
      this.resolution = resolution;
  }

  private int getIntProperty(JRObjectResult object, String propID) {
    return CCUtil.getIntPropertyByName(object, propID);
  }

  /**
   * Converts report units to pixels at the current resolution; call it only after resolution has
   * been set.
   */
  private int toPixel(int u) {
    return Unit.convertUnitToPixel(u, resolution);
  }

  /**
   * The full constructor comes from addBlock and addWrappedLine, with maxWidth and maxHeight set
   * to the measured text width and height. The short one is used only to group paragraph lines,
   * with x still in report units.
   */
  private class TextBlock {
    int x, y, maxWidth, maxHeight, alignment;
    String text;

    TextBlock(int x, int y, int width, int height,
              int alignment, String text, int clearHeight) {
      this.x = x;
      this.y = y;
      this.maxWidth = width;
      this.maxHeight = height;
      this.alignment = alignment;
      this.text = text;
    }

    TextBlock(int x, int y, 
              int height, String text) {
      this.x = x;
      this.y = y;
      this.maxHeight = height;
      this.text = text;
    }
  } // TextBlock
}
