/*
 * Pairs a ShapesInfo with its LocInfoImp, both set only in the constructor and read through two
 * getters.
 */
package jet.export.excel.imp.xls;

/* package */ class ShapeStore {

  ShapeStore(ShapesInfo i, LocInfoImp l) {
    shapesInfo = i;
    locInfo = l;
  }

  ShapesInfo getShapesInfo() { return shapesInfo; }

  LocInfoImp getLocInfo() {
    return locInfo; 
  }

  private ShapesInfo shapesInfo;
  private LocInfoImp locInfo;

}
