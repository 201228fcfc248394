package jet.connect;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Types;

import jet.util.ColumnIndexable;

/**
 * A DbColDesc object holds the databse column descriptions.
 * <p>
 * This class provides methods to retrieve information about the column:
 * column name, column index, type, precision and scale.
 */
public class DbColDesc implements ColumnIndexable, Externalizable {

	private static final long serialVersionUID = -2302355524900996201L;

	/**
	 * Bit flags stored together in the flags field. Each constant is its own bit, so several can
	 * be combined, e.g. CURRENCY | GROUPABLE = 1 + 4 = 5.
	 */
	public static final int CURRENCY = 1 << 0;

	public static final int CONSTANT = 1 << 1;

	public static final int GROUPABLE = 1 << 2;

	public static final int USER_DEFINED = 1 << 3;

	public static final int PARAMETER = 1 << 4;

	public static final int GLOBAL = 1 << 5;

	public static final int IGNORECASE = 1 << 6;

	public static final int NOTAUTOENCODE = 1 << 7;

	public static final int ENCODE = 1 << 8;

	public static final int GROUPLEVEL = 1 << 9;

	public static final int ARRAY = 1 << 10;

	public String colName;

	public int sqlType;

	public int precision;

	public int scale;

	public int nullable;

	/**
	 * Stays -1 until setColIndex is called or a copy takes it from another descriptor.
	 */
	int colIndex = -1;

	private int flags = 0;

	private String encodingName = "8859_1";

	public int bigDecimalLength = 0;

	private String realColName = null;

	private boolean readOnly = true;

	/**
	 * Both encoding ids stay -1 until setConvertEncoding sets them.
	 */
	int fromEncoding = -1;

	int toEncoding = -1;

	/**
	 * Constructor for the DbColDesc object
	 */
	public DbColDesc() {
		// No name, type 0, zero precision and scale. readExternal also relies on this public
		// no-argument constructor.
		this(null, 0, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown);
	}

	/**
	 * Constructor for the DbColDesc object
	 * 
	 * @param colName
	 *            column name
	 * @param sqlType
	 *            type = constant defined in java.sql.Types
	 * @param precision
	 *            length in bytes of data
	 * @param scale
	 *            s the number of digits after the decimal point
	 * @param nullable
	 *            may be nullable
	 */
	public DbColDesc(String colName, int sqlType, int precision, int scale,
			int nullable, boolean currency) {

		// Flags are derived from the arguments. A Types.ARRAY column always gets the ARRAY flag,
		// whatever the caller passes for currency.
		if (currency)
			flags |= CURRENCY;

		if (sqlType == Types.ARRAY)
			flags |= ARRAY;

		this.colName = colName;
		this.sqlType = sqlType;
		this.precision = precision;
		this.scale = scale;
		// A negative scale is stored as 0, e.g. -2 becomes 0. precision is kept as given.
		if (this.scale < 0)
			this.scale = 0;
		this.nullable = nullable;
	}

	/**
	 * Constructor for the DbColDesc object
	 * 
	 * @param colName
	 *            column name
	 * @param sqlType
	 *            type = constant defined in java.sql.Types
	 * @param precision
	 *            length in bytes of data
	 * @param scale
	 *            s the number of digits after the decimal point
	 * @param nullable
	 *            may be nullable
	 */
	public DbColDesc(String colName, int sqlType, int precision, int scale,
			int nullable) {
		this(colName, sqlType, precision, scale, nullable, false);
	}

	/**
	 * Copies type, index, flags and encoding ids. encodingName, realColName and readOnly take
	 * their field defaults ("8859_1", null, true).
	 */
	public DbColDesc(DbColDesc colDesc) {
		this.colName = colDesc.colName;
		this.sqlType = colDesc.sqlType;
		this.precision = colDesc.precision;
		this.scale = colDesc.scale;
		this.nullable = colDesc.nullable;
		this.colIndex = colDesc.colIndex;
		this.flags = colDesc.flags;
		this.fromEncoding = colDesc.fromEncoding;
		this.toEncoding = colDesc.toEncoding;
	}

	/**
	 * Sets the "ConvertEncoding" paramenter of the DbColDesc object
	 * 
	 * @param fromEncoding
	 *            The new "ConvertEncoding" value
	 * @param toEncoding
	 *            the encoding to convert to
	 */
	public void setConvertEncoding(int fromEncoding, int toEncoding) {
		this.toEncoding = toEncoding;
		this.fromEncoding = fromEncoding;
	}

	public int getFlag() {
		return flags;
	}

	/**
	 * Replaces the whole bit set. Any flag not present in the argument is cleared, including ARRAY
	 * and CURRENCY.
	 */
	public void setFlag(int flags) {
		this.flags = flags;
	}

	/**
	 * Each setter in this group sets or clears only its own bit and leaves the others untouched.
	 */
	public final void setGroupable(boolean groupable) {
		if (groupable) {
			flags |= GROUPABLE;
		} else {
			flags &= ~GROUPABLE;
		}
	}

	/**
	 * Gets the mode of the DbColDesc object
	 * 
	 * @return The Groupable value
	 */
	public final boolean isGroupable() {
		return (flags & GROUPABLE) != 0;
	}

	public void setConstant(boolean isConstant) {
		if (isConstant) {
			flags |= CONSTANT;
		} else {
			flags &= ~CONSTANT;
		}
	}

	/**
	 * Gets the mode of the DbColDesc object
	 * 
	 * @return The Constant value
	 */
	public boolean isConstant() {
		return (flags & CONSTANT) != 0;
	}

	/**
	 * Sets the mode of the DbColDesc object
	 * 
	 * @param currency
	 *            The new Currency value
	 */
	public void setCurrency(boolean currency) {
		if (currency) {
			flags |= CURRENCY;
		} else {
			flags &= ~CURRENCY;
		}
	}

	/**
	 * Gets the mode of the DbColDesc object
	 * 
	 * @return The Currency value
	 */
	public boolean isCurrency() {
		return (flags & CURRENCY) != 0;
	}

	public void setUserDef(boolean userDef) {
		if (userDef) {
			flags |= USER_DEFINED;
		} else {
			flags &= ~USER_DEFINED;
		}
	}

	public boolean isUserDef() {
		return (flags & USER_DEFINED) != 0;
	}

	public void setGlobal(boolean global) {
		if (global) {
			flags |= GLOBAL;
		} else {
			flags &= ~GLOBAL;
		}
	}

	public boolean isGlobal() {
		return (flags & GLOBAL) != 0;
	}

	public void setParameter(boolean parameter) {
		if (parameter) {
			flags |= PARAMETER;
		} else {
			flags &= ~PARAMETER;
		}
	}

	public boolean isParameter() {
		return (flags & PARAMETER) != 0;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		if (ignoreCase) {
			flags |= IGNORECASE;
		} else {
			flags &= ~IGNORECASE;
		}
	}

	public boolean isIgnoreCase() {
		return (flags & IGNORECASE) != 0;
	}

	public void setNotAutoEncode(boolean notAutoEncode) {
		if (notAutoEncode) {
			flags |= NOTAUTOENCODE;
		} else {
			flags &= ~NOTAUTOENCODE;
		}
	}

	public boolean isNotAutoEncode() {
		return (flags & NOTAUTOENCODE) != 0;
	}

	public void setEncode(boolean encode) {
		if (encode) {
			flags |= ENCODE;
		} else {
			flags &= ~ENCODE;
		}
	}

	public boolean isEncode() {
		return (flags & ENCODE) != 0;
	}

	public void setGroupLevel(boolean groupLevel) {
		if (groupLevel) {
			flags |= GROUPLEVEL;
		} else {
			flags &= ~GROUPLEVEL;
		}
	}

	public boolean isGroupLevel() {
		return (flags & GROUPLEVEL) != 0;
	}

	public void setArray(boolean array) {
		if (array) {
			flags |= ARRAY;
		} else {
			flags &= ~ARRAY;
		}
	}

	public boolean isArray() {
		return (flags & ARRAY) != 0;
	}

	public void setEncodingName(String encodingName) {
		this.encodingName = encodingName;
	}

	public String getEncodingName() {
		return encodingName;
	}

	/**
	 * Sets the colIndex of the DbColDesc object
	 * 
	 * @param colIndex
	 *            The new ColIndex value
	 */
	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	/**
	 * Gets the colIndex of the DbColDesc object
	 * 
	 * @return The ColIndex value
	 */
	public int getColIndex() {
		return colIndex;
	}

	/**
	 * Gets the column name
	 * 
	 * @return The ColName value
	 */
	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public void setRealColName(String realColName) {
		this.realColName = realColName;
	}

	public String getRealColName() {
		return realColName;
	}

	/**
	 * Gets the sqlType (constant defined in java.sql.Types)
	 * 
	 * @return The SqlType value
	 */
	public int getSqlType() {
		return sqlType;
	}

	/**
	 * Sets the sqlType of the DbColDesc object
	 * 
	 * @param sqlType
	 *            The new SqlType value
	 */
	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	/**
	 * Gets the precision (length in bytes of data)
	 * 
	 * @return The Precision value
	 */
	public int getPrecision() {
		return precision;
	}

	/**
	 * Gets the scale (the number of digits after the decimal point)
	 * 
	 * @return The Scale value
	 */
	public int getScale() {
		return scale;
	}

	/**
	 * Gets the columnNullable or columnNoNulls or columnNullableUnknown.
	 * 
	 * @return The Nullable value
	 */
	public int getNullable() {
		return nullable;
	}

	/**
	 * Clones a copy of this object
	 * 
	 * @return The Clone value
	 */
	public Object clone() {
		// Goes through the copy constructor, so the clone carries only the fields that constructor
		// copies.
		return new DbColDesc(this);
	}

	/**
	 * Tests if this colDesc has same type description as the Parameter colDesc.
	 * 
	 * @param colDesc
	 *            DbColDesc the DbColDesc object to be tested
	 * @return boolean returns TRUE if type of this colDesc is equal to type of
	 *         Parameter colDesc
	 */
	public boolean typeEquals(DbColDesc colDesc) {
		// Compares type, precision, scale and nullable only. Name, flags and index are ignored.
		if (sqlType == colDesc.sqlType && precision == colDesc.precision
				&& scale == colDesc.scale && nullable == colDesc.nullable) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a string describting this object
	 * 
	 * @return The String value
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("DbColDesc[");
		buff.append("colName: ").append(colName).append("/");
		buff.append("sqlType: ").append(Db.toTypeString(sqlType)).append("/");
		buff.append("precision: ").append(precision).append("/");
		buff.append("scale: ").append(scale).append("/");
		buff.append("nullable: ").append(nullable).append("/");
		buff.append("colIndex: ").append(colIndex);
		buff.append("]");
		return buff.toString();
	}

	/**
	 * Compares by column name.
	 * 
	 * @param X
	 *            DbColDesc the DbColDesc object to be compared
	 * @return true if both column names are equal
	 */
	public boolean equals(Object X) {

		boolean eq = false;

		// Compares names only. X is cast unchecked, so a non-DbColDesc argument throws
		// ClassCastException, and a null colName throws NullPointerException.
		if (colName.equals(((DbColDesc) X).getColName()))
			eq = true;
		return eq;
	}

	/**
	 * Hash code based on the column name, consistent with equals.
	 * 
	 * @return the hash code of the column name, or 0 if it is null
	 */
	public int hashCode() {
		return colName == null ? 0 : colName.hashCode();
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public int getToEncoding() {
		return toEncoding;
	}

	public int getFromEncoding() {
		return fromEncoding;
	}

	/**
	 * Called during object de-serialisation.
	 * 
	 * @param in
	 *            the <code>ObjectInput</code> stream.
	 * @exception IOException
	 *                if the input stream could not be read.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

		// Fields are read in exactly the order writeExternal writes them. The other fields keep
		// their defaults, e.g. colIndex -1 and encoding ids -1.
		colName = (String) in.readObject();
		sqlType = in.readInt();
		precision = in.readInt();
		scale = in.readInt();
		nullable = in.readInt();
		flags = in.readInt();
	}

	/**
	 * Called during object serialisation.
	 * 
	 * @param out
	 *            The <code>ObjectOutput</code> stream.
	 * @exception IOException
	 *                if the ouput stream could not be written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		// The write order must stay in step with readExternal. Adding a field here needs the
		// matching read there.
		out.writeObject(this.colName);
		out.writeInt(this.sqlType);
		out.writeInt(this.precision);
		out.writeInt(this.scale);
		out.writeInt(this.nullable);
		out.writeInt(this.flags);
	}

}
