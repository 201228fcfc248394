/*
 * Represents a formula cell record: Blank's cell position and format index, then the cached double
 * result, an option bit set, a reserved int and the raw expression bytes. output and getLength
 * both recompute length from expression, so expression must be set before either is called.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Formula extends Blank {

    Formula() {
    }

    /**
     * Cells built through this constructor ask for recalculation on load and nothing else (options
     * = 2).
     */
    Formula( int row, int col, short ixfe ) {
        super(row, col, ixfe);
        options = CALCONLOAD;
    }

    @Override
    public final int opcode() {
        return 0x6;
    }

    @Override
    public int output( RandomAccessStream ras ) throws IOException {
        // 22 bytes of fixed fields come before the expression, 16 of them written below (8 for the
        // double, 2 options, 4 reserved, 2 expression length). Recomputing here keeps length in
        // step with a replaced expression.
        length = 22 + expression.length;
        super.output( ras );
        writeLong( ras, Double.doubleToLongBits( value ) );
        writeShort( ras, options );
        writeInt( ras, reserved );
        // expressionLength is written as stored rather than taken from expression.length, so the
        // two must match for input to read the same bytes back.
        writeShort( ras, expressionLength );
        ras.writeByteArray( expression );
        return length + 4;
    }

    @Override
    public void input( RandomAccessStream ras ) throws IOException {
        super.input( ras );
        value = Double.longBitsToDouble( readLong( ras ) );
        options = readShort( ras );
        reserved = readInt( ras );
        expressionLength = readShort( ras );
        // Masking with 0xFFFF reads the length as unsigned, so a stored value above 32767 does not
        // become negative.
        expression = ras.readByteArray( expressionLength & 0xFFFF );
    }

    @Override
    public int getLength() {
        length = 22 + expression.length;
        return length + 4;
    }

    public void setFormulaStr(String str) {
        this.formulaStr =str;
    }

    public String getFormulaStr() {
        return formulaStr;
    }



    public void setAlwaysCalc(boolean calc) {
        // Sets or clears only the ALWAYSCALC bit. For example, options 2 with calc true becomes 3,
        // and false turns it back into 2. The short cast is needed because the bit arithmetic is
        // done in int.
        options = (short)(calc
                                     ? options | ALWAYSCALC
                                     : options & ~ALWAYSCALC);
    }

    public boolean isAlwaysCalc() {
        return (options & ALWAYSCALC) == ALWAYSCALC;
    }

    public void setCalcOnLoad(boolean calc) {
        options = (short)(calc
                                     ? options | CALCONLOAD
                                     : options & ~CALCONLOAD);
    }

    public boolean isCalcOnLoad() {
        return (options & CALCONLOAD) == CALCONLOAD;
    }

    public void setShrFmla(boolean shared) {
        options = (short)(shared
                                     ? options | SHRFMLA
                                     : options & ~SHRFMLA);
    }

    public boolean isShrFmla() {
        return (options & SHRFMLA) == SHRFMLA;
    }

    public double getValue() {
        return value;
    }


    void setValue(double value ) {
        this.value = value;
    }

    /**
     * A formula that refers to an unknown sheet is marked invalid and is written as its value.
     */
    void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    boolean isNumeric() {
        return invalid;
    }

    void setCachedValueSet(boolean cachedValueSet) {
        this.cachedValueSet = cachedValueSet;
    }

    boolean isCachedValueSet() {
        return cachedValueSet;
    }

    public static final short ALWAYSCALC = 1;
    public static final short CALCONLOAD = 2;
    public static final short SHRFMLA = 8;

    double value;
    short options;
    int reserved = 0;
    short expressionLength;
    byte[] expression;
    private String formulaStr;
    private boolean cachedValueSet=false;
    private boolean invalid;
}
