/*
 * Builds and parses a drawing record with opcode 0xec. In order, it holds the shapeParams shorts,
 * the PicPath, an optional hyperlink body, a four-short block, nine anchor values led by
 * leftValue, and the trailer bytes. The constructors compute length and, for picture objects,
 * patch size fields inside shapeParams; setHLink grows the same values. input reads the same
 * layout and uses values in shapeParams to decide whether a hyperlink or the legacy layout
 * follows.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import jet.export.excel.api.LocInfo;

import util.RandomAccessStream;

class MsoDrawing extends Biff {
  public final static int CHARTOBJ = 1;
  public final static int SHAPEOBJ = 2;
  public final static int PICOBJ = 3;

  short[] shapeParams; 
  PicPath picPath; 
  byte[] trailer; 
  short leftValue; 
  short left, leftOffset, right, rightOffset, topOffset, bottomOffset;
  int top, bottom, objType; 
  HLink hlink; 
  boolean hasHLink; 
  boolean legacyFormat = false; 

  private ColorTable colorTable;

  public MsoDrawing(ColorTable colorTable, short[] ss, byte[] trailer) {
    this.colorTable = colorTable;
    shapeParams = ss;
    this.trailer = trailer;
    picPath = new PicPath();
    hlink = new HLink();
  }

  /**
   * set the shape type as chart
   * @param ss
   * @param trailer
   */
  private MsoDrawing(short[] ss, byte[] trailer, LocInfo locInfo) {
    // Within this class only the public six-argument constructor calls this one, and it replaces
    // the length set here.
    this.shapeParams = ss;
    this.trailer = trailer;
    applyLocation(locInfo);
    objType = CHARTOBJ;
    length = ss.length * 2 + trailer.length + 8 + 8;
  }

  /**
   * set the shape type to the given object type
   * @param colorTable
   * @param shapeParams
   * @param trailer
   * @param locInfo
   * @param pp
   * @param objType
   */
  public MsoDrawing(ColorTable colorTable, short[] shapeParams,
                    byte[] trailer, LocInfo locInfo, PicPath pp, int objType) {
    this(shapeParams, trailer, locInfo);
    this.colorTable = colorTable;
    this.picPath = pp;
    this.objType = objType;
    // The 8 and 18 match the four-short block and the nine anchor shorts that output writes after
    // the PicPath.
    length = shapeParams.length * 2 + trailer.length + pp.getRecordSize() + 18 +
        8;
    if(objType == PICOBJ) {
      this.leftValue = 2;
      // Example: 53 shapeParams (106 bytes), a 10-byte trailer and a 40-byte PicPath give length
      // 182, so entries 2, 14 and 42 become 174, 150 and 94.
      this.shapeParams[2] = (short) (length - 8);
      if(shapeParams.length == 53) {
        this.shapeParams[14] = (short) (length - 32);
        this.shapeParams[42] = (short) (length - 88);
      }
    }
  }

  public final int opcode() {
    return 0xec;
  }

  public int output(RandomAccessStream f) throws IOException {
    super.output(f);
    writeShortArray(f, shapeParams);
    // Color indexes in picPath are refreshed before writing only when the color table asks for it.
    if(colorTable.needUpdateIndex()) {
      picPath.updateColorIndexes(colorTable);
    }
    picPath.writeTo(f, this);
    if(hasHLink) {
      hlink.writeLinkBody(f);
    }
    writeShort(f, (short) 0);
    writeShort(f, (short) 0xf010);
    writeShort(f, (short) 0x0012);
    writeShort(f, (short) 0);

    writeShort(f, leftValue);
    writeShort(f, left);
    writeShort(f, leftOffset);
    writeShort(f, top);
    writeShort(f, topOffset);
    writeShort(f, right);
    writeShort(f, rightOffset);
    writeShort(f, bottom);
    writeShort(f, bottomOffset);
    f.writeByteArray(trailer);
    return shapeParams.length * 2 + trailer.length +
        picPath.getRecordSize() + 18 + 8 + 4 +
        (hlink == null ? 0 : hlink.length);
  }

  public void input(RandomAccessStream f) throws IOException {
    for(int i = 0; i < shapeParams.length; i++) {
      shapeParams[i] = readShort(f);
    }
    int len = shapeParams.length;

    // Needs at least nine shapeParams. A last value of 147 means no hyperlink; otherwise a 34 nine
    // places from the end selects the legacy layout; anything else means a hyperlink body follows.
    if(shapeParams[len - 1] == 147) { 
      hasHLink = false;
    }
    else if(shapeParams[len - 9] == 34) { 
      hasHLink = false;
      legacyFormat = true;
    }
    else {
      hasHLink = true;
    }
    // input reads exactly as many shorts and trailer bytes as the arrays already hold, so their
    // sizes must be set before reading.
    picPath.readFrom(f, this, hasHLink, legacyFormat);
    if(hasHLink) {
      hlink.readLinkBody(f);
    }

    // Skips the block that output writes as four shorts before the anchor.
    readLong(f); 
    leftValue = readShort(f); 
    left = readShort(f); 
    leftOffset = readShort(f);
    top = readIntWithShortFormat(f);
    topOffset = readShort(f);
    right = readShort(f);
    rightOffset = readShort(f);
    bottom = readIntWithShortFormat(f);
    bottomOffset = readShort(f);
    trailer = f.readByteArray(trailer.length);
  }

  public void setMsoDw1(short[] ms) {
    shapeParams = ms;
  }

  public short[] getMsoDw1() {
    return shapeParams;
  }

  /**
   * Accepts only LocInfoImp, since any other LocInfo fails the cast. Offsets come through the
   * scale methods, and the corners are copied as stored without normalizing them.
   */
  void applyLocation(LocInfo locInfo) { 
    LocInfoImp info = (LocInfoImp) locInfo;
    left = (short) info.getLeft();
    leftOffset = info.scaleLeftOffset();
    right = (short) info.getRight();
    rightOffset = info.scaleRightOffset();
    top = info.getTop();
    topOffset = info.scaleTopOffset();
    bottom = info.getBottom();
    bottomOffset = info.scaleBottomOffset();
  }

  public void setLeft(short left) {
    this.left = left;
  }

  public short getLeft() {
    return left;
  }

  public void setLeftOffset(short offset) {
    leftOffset = offset;
  }

  public short getLeftOffset() {
    return leftOffset;
  }

  public void setRight(short right) {
    this.right = right;
  }

  public short getRight() {
    return right;
  }

  public void setRightOffset(short offset) {
    rightOffset = offset;
  }

  public short getRightOffset() {
    return rightOffset;
  }

  public void setTop(int top) {
    this.top = top;
  }

  public int getTop() {
    return top;
  }

  public void setTopOffset(short offset) {
    topOffset = offset;
  }

  public short getTopOffset() {
    return topOffset;
  }

  public void setBottom(int bottom) {
    this.bottom = bottom;
  }

  public int getBottom() {
    return bottom;
  }

  public void setBottomOffset(short offset) {
    bottomOffset = offset;
  }

  public short getBottomOffset() {
    return bottomOffset;
  }

  public void setHLink(HLink hlink) {
    this.hlink = hlink;
    // The link size is added to both the record and picPath.size, so a second call adds a second
    // length.
    length += hlink.length;
    this.picPath.size += hlink.length;
    this.hasHLink = true;
    if(objType == PICOBJ) {
      // Example: length 182 plus a 30-byte link gives 212, so entries 2, 14 and 42 become 204, 180
      // and 124.
      this.shapeParams[2] = (short) (length - 8);
      if(this.shapeParams.length == 53) {
        this.shapeParams[14] = (short) (length - 32);
        this.shapeParams[42] = (short) (length - 88);
      }
    }
  }
}
