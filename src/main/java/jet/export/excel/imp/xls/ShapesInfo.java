/*
 * Collects a shape's line and fill settings, turning colors into indexes in a shared ColorTable.
 * The constructor takes style, weight and color from a LineStyle that must be a BorderInfo, and
 * setFill adds one fill color to the table.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;

/* package */ class ShapesInfo implements ExcelShapeInfo {

  int type;
  /**
   * -1 means no color: the line index stays -1 when the border has no color, and the fill index
   * stays -1 until setFill finds one.
   */
  short lineColorIdx = -1;
  short fillColorIdx = -1;
  double weight;
  short style;
  public double getCorner() { return roundBoxCorner; }
  /**
   * Stays -1 until setRoundBoxCorner is called.
   */
  private double roundBoxCorner = -1D;
  private ColorTable colorTable;

  ShapesInfo(int type, LineStyle ls, ColorTable colorTable1) {
    colorTable = colorTable1;
    this.type = type; 
    // A LineStyle of any other class throws ClassCastException here.
    BorderInfo bi = (BorderInfo)ls;
    style = bi.getType();
    weight = bi.getLineWeight();
    if (bi.getColor() != null)
      lineColorIdx = bi.getColorIdx();
  }
  
  public int getType() {
    return type;
  }

  public void setType( int t ) {
    type = t;
  }

  public short getStyle() {
    return style;
  }

  public void setStyle(short s) {
    style = s;
  }

  public double getWeight() {
    return weight;
  }

  public void setWeight(double w ) {
    weight = w;
  }

  public void setFill( FillInfo fi ) {
    if( fi == null )
      return; 
    final FillInfoImp fii = (FillInfoImp)fi;
    // Checks color, then gradient, then pattern fill, and the first match wins; gradient and
    // pattern use only their first color. A null color leaves the index unchanged.
    if( fii.isColorFill() ) {
      Color c = fii.getFillColor();
      if( c != null ) {
        fillColorIdx = colorTable.addColor( c );
      }
    }
    else if( fii.isGradientFill() ) {
      Color c = fii.getGradientInfo().getColor1();
      if( c != null )
        fillColorIdx = colorTable.addColor( c );
    }
    else if( fii.isPatternFill() ) {
      Color c = fii.getPattern().getColor1();
      if( c != null )
        fillColorIdx = colorTable.addColor( c );
    }
  }

  public void setRoundBoxCorner(double d ) {
    roundBoxCorner = d;
  }
  
}
