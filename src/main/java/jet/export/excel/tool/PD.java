/*
 * A point and dimension pair compared by value, used as entries in PDTable. Equality needs both
 * numbers to match, while the hash is their sum, so (1,2) and (2,1) share a hash code but are not
 * equal.
 */
package jet.export.excel.tool;

public class PD {
    private int point;
    private int dimension;

	public PD(int point, int dimension){
		this.point = point;
		this.dimension = dimension;
	}

    public int hashCode() {
        return  point + dimension;
    }

    public boolean equals(Object object) {
        if(object instanceof PD) {
            return sameAs((PD)object);
        }
        else {
            return false;
        }
    }

    private boolean sameAs(PD pd){
		return matches(pd.point,pd.dimension);
	}


	/**
	 * Package-private so that PDTable can search by raw numbers without building a PD.
	 */
	boolean matches(int point1,int dimension1){
		if (point == point1)
			return dimension == dimension1;
		return false;
	}

	public int getPoint(){
		return point;
	}

	public int getDimension(){
    	return dimension;
	}

	public String toString(){
		return "("+point+")("+dimension+")";
	}
}
