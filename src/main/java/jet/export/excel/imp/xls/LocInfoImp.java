/*
 * Holds a drawing anchor as left and right columns, top and bottom rows, a raw offset per edge,
 * and a scale per edge. The scale methods convert an offset by a fixed factor divided by its
 * scale. needsWideFormat first normalizes the corners so that left <= right and top <= bottom,
 * moving offsets and scales along with their edges, and then reports whether the anchor exceeds
 * row 65535 or column 255.
 */
package jet.export.excel.imp.xls;

import jet.export.excel.api.LocInfo;

class LocInfoImp implements LocInfo {
  private int left; 
  private int right; 
  private short leftOffset; 
  private short rightOffset; 
  private short topOffset; 
  private short bottomOffset; 
  private int top; 
  private int bottom;
  private double leftScale;
  private double rightScale;
  private double topScale;
  private double bottomScale; 
  private boolean leftDownToRight = false; 

  /**
   * Offsets and scales start at zero, so until a scale is set, the matching scale method returns
   * the raw offset.
   */
  LocInfoImp(short left, int top, short right, int bottom) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  public int getLeft() {
    return left;
  }

  public short getLeftOffset() {
    return leftOffset;
  }

  short scaleLeftOffset() {
    if(leftScale == 0) {
      return getLeftOffset();
    }
    else {
      // Example: an offset of 100 with leftScale 2193.75 gives 100 * 1096.875 / 2193.75 = 50; the
      // cast to short drops any fraction.
      return (short) (getLeftOffset() * 1096.875 / leftScale);
    }
  }

  public int getRight() {
    return right;
  }

  public short getRightOffset() {
    return rightOffset;
  }

  short scaleRightOffset() {
    if(rightScale == 0) {
      return getRightOffset();
    }
    else {
      return (short) (getRightOffset() * 1096.875 / rightScale);
    }
  }

  public int getTop() {
    return top;
  }

  public short getTopOffset() {
    return topOffset;
  }

  short scaleTopOffset() {
    if(topScale == 0) {
      return getTopOffset();
    }
    else {
      // Example: an offset of 50 with topScale 517.96875 gives 50 * 258.984375 / 517.96875 = 25.
      return (short) (getTopOffset() * 258.984375 / topScale);
    }
  }

  public int getBottom() {
    return bottom;
  }

  public short getBottomOffset() {
    return bottomOffset;
  }

  short scaleBottomOffset() {
    if(bottomScale == 0) {
      return getBottomOffset();
    }
    else {
      return (short) (getBottomOffset() * 258.984375 / bottomScale);
    }
  }

  /**
   * These setters narrow to short, so values outside the short range wrap.
   */
  public void setBottomOffset(int bottomOffset) {
    this.bottomOffset = (short) bottomOffset;
  }

  public void setLeftOffset(int leftOffset) {
    this.leftOffset = (short) leftOffset;
  }

  public void setRightOffset(int rightOffset) {
    this.rightOffset = (short) rightOffset;
  }

  public void setTopOffset(int topOffset) {
    this.topOffset = (short) topOffset;
  }

  public void setBottom(int bottom) {
    this.bottom = bottom;
  }

  public void setLeft(int left) {
    this.left = left;
  }

  public void setRight(int right) {
    this.right = right;
  }

  public void setTop(int top) {
    this.top = top;
  }

  /**
   * Tests the raw offsets, not the scaled ones.
   */
  boolean hasOffset() {
    return leftOffset != 0 || topOffset != 0 ||
        rightOffset != 0 || bottomOffset != 0;
  }

  void setLeftScale(double leftScale) {
    this.leftScale = leftScale;
  }

  void setRightScale(double rightScale) {
    this.rightScale = rightScale;
  }

  void setTopScale(double topScale) {
    this.topScale = topScale;
  }

  void setBottomScale(double bottomScale) {
    this.bottomScale = bottomScale;
  }

  /**
   * ready rewrites the fields in place, so the getters return normalized corners only after this
   * method has run; for example, right = 256 makes this return true.
   */
  boolean needsWideFormat() {
    ready();
    return ( (bottom > 65535) || (right > 255));
  }

  private void ready() {
    // Reversed columns swap both axes. For left 5, right 2, top 1, bottom 9 this gives left 2,
    // right 5, top 9, bottom 1, and the next block then swaps the rows back and sets
    // leftDownToRight.
    if(left > right) {
      int tmp = left;
      left = right;
      right = tmp;

      tmp = top;
      top = bottom;
      bottom = tmp;

      short offset = leftOffset;
      leftOffset = rightOffset;
      rightOffset = offset;

      offset = topOffset;
      topOffset = bottomOffset;
      bottomOffset = offset;

      double scale = leftScale;
      leftScale = rightScale;
      rightScale = scale;

      scale = topScale;
      topScale = bottomScale;
      bottomScale = scale;
    }

    if(top > bottom) {
      int tmp = top;
      top = bottom;
      bottom = tmp;

      short offset = topOffset;
      topOffset = bottomOffset;
      bottomOffset = offset;

      double scale = topScale;
      topScale = bottomScale;
      bottomScale = scale;

      // The flag is set only when the columns differ and is never cleared; once the corners are
      // normalized, later calls swap nothing.
      if(left != right) {
        leftDownToRight = true;
      }
    }
  }

  public boolean isLeftDownToRight() {
    return leftDownToRight;
  }

  /**
   * The order is top, bottom, left, right, and the values are the stored ones, normalized only if
   * needsWideFormat ran earlier.
   */
  public Object[] getLocInfo() {
    return new Object[] {
        new Integer(top), new Integer(bottom), new Integer(left),
        new Integer(right)};
  }
}
