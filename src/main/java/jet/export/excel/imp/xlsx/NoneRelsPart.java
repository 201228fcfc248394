package jet.export.excel.imp.xlsx;

/**
 * A part of the package other than a relationships part: it has a file name, and it may have
 * relationships of its own, kept in its RelsPart.
 */
public abstract class NoneRelsPart extends Part implements RelTarget {

	/**
	 * The file name of the part, as "sheet1.xml".
	 */
	protected String partNameSuffix;
	private RelsPart relsPart;

	public NoneRelsPart(OPCPackage opcp, String partNameSuffix) {
		super(opcp);
		this.partNameSuffix = partNameSuffix;
	}

	/**
	 * The relationships of this part; made on the first call with create true, else null until
	 * then.
	 */
	public RelsPart getRelsPart(boolean create) {
		if (relsPart == null && create)
			relsPart = new RelsPart(pack, this);
		return relsPart;
	}
}
