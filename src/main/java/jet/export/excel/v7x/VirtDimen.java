/*
 * A Dimen marked virtual and not visible; layout() groups by these split pieces of long extents
 * but records no size for them.
 */
package jet.export.excel.v7x;

class VirtDimen extends Dimen {
    public VirtDimen(int point, int dim) {
        super(point, dim);
    }

    @Override
    public boolean isVirtDim() {
        return true;
    }

    @Override
    public boolean isVisula() {
        return false;
    }

    @Override
     Dimen copy(){
         return new VirtDimen(getPoint(),getDim());
     }
}
