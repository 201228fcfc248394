package jet.export.excel.v7x;

/**
 * A complex dimension whose cells may be merged with the ones it covers; copy keeps this type.
 */
class MergedDimen extends CompxDimen {

    public MergedDimen(int point, int dim) {
        super(point, dim);
    }

    @Override
    public boolean isMerged() {
        return true;
    }

    @Override
    Dimen copy() {
        return new MergedDimen(getPoint(), getDim());
    }
}
