/*
 * A Dimen that reports itself complex and not visual; copy keeps the subclass, so snapshots keep
 * the kind.
 */
package jet.export.excel.v7x;

class CompxDimen extends Dimen{
    public CompxDimen(int value, int dim){
        super(value, dim);
    }
    
    public boolean isComplexDim(){
        return true;
    }

    public boolean isVisula(){
        return false;
    }
    
    Dimen copy(){
        return new CompxDimen(getPoint(), getDim());
    }
}
