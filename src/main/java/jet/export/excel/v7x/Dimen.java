/*
 * Holds one position (point) and size (dim) plus a stale flag. The base class is a plain visual
 * entry, and subclasses override the kind predicates that DimenBlock uses to order, merge and
 * serialize entries.
 */
package jet.export.excel.v7x;

class Dimen {
    private int point;
    private int dim;
    /**
     * Set by DimenBlock on entries left over after serialization; only stale objects may be
     * overwritten in place instead of allocating new ones.
     */
    private boolean stale = false;
    
    public Dimen(int point, int dim){
        this.point=point;
        this.dim = dim;
    }
    
    public String toString(){
        return point+"_"+dim+"Mg("+isMerged()+")Cpx("+isComplexDim()+")Vs("+isVirtDim()+")";
    }
    
    public boolean isVirtDim(){
        return false;
    }
    
    public boolean isComplexDim(){
        return false;
    }
    
    public boolean isMerged(){
        return false;
    }
    
    public boolean isVisula(){
        return true;
    }
    
    public int getPoint(){
        return point;
    }
    
    public int getDim(){
        return dim;
    }
    
    void setPoint(int point){
        this.point = point;
    }
    
    void setDim(int dim){
        this.dim = dim;
    }
    
    boolean isStale(){
        return stale;
    }
    
    void setStale(boolean stale){
        this.stale = stale;
    }
    
    Dimen copy(){
        return new Dimen(getPoint(), getDim());
    }
}
