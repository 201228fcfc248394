/*
 * Represents an object record made of subrecords: a required cmo and end part plus optional cf and
 * pioGrbit parts, whose lengths are summed into the record length. output writes cmo, cf, pioGrbit
 * and end in that order. input reads type-tagged subrecords until a type 0 terminator and skips
 * any type it does not handle.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Obj extends Biff {

    FtCmo cmo;

    private FtEnd end;

    private FtCf cf;

    private FtPioGrbit pioGrbit;

    public Obj() {
    }

    public Obj(FtCmo ftCmo, FtEnd ftEnd, FtCf ftCf, FtPioGrbit ftPioGrbit) {
        this.cmo = ftCmo;
        this.end = ftEnd;
        this.cf = ftCf;
        this.pioGrbit = ftPioGrbit;
        calculateLength();
    }

    /**
     * cmo and end are read without a null check, so both must be set; absent optional parts add
     * nothing.
     */
    private void calculateLength() {
        this.length = this.cmo.getLength() + this.end.getLength() + (this.cf == null ? 0 : this.cf.getLength()) + (this.pioGrbit == null ? 0 : this.pioGrbit.getLength());
    }

    public final int opcode() {
        return 93;
    }

    public int output(RandomAccessStream randomAccessStream) throws IOException {
        super.output(randomAccessStream);
        this.cmo.output(randomAccessStream);
        if (this.cf != null) {
            this.cf.output(randomAccessStream);
        }
        if (this.pioGrbit != null) {
            this.pioGrbit.output(randomAccessStream);
        }
        this.end.output(randomAccessStream);
        return this.length + 4;
    }

    public void input(RandomAccessStream randomAccessStream) throws IOException {
        // Each subrecord starts with a type short and a length short; each part reads its own body
        // after its length field is set.
        short type = readShort(randomAccessStream);
        while (type != 0) {
            switch (type) {
                case 7:
                    this.cf = new FtCf();
                    this.cf.length = readShort(randomAccessStream);
                    this.cf.input(randomAccessStream);
                    break;
                case 8:
                    this.pioGrbit = new FtPioGrbit();
                    this.pioGrbit.length = readShort(randomAccessStream);
                    this.pioGrbit.input(randomAccessStream);
                    break;
                case 21:
                    this.cmo = new FtCmo();
                    this.cmo.length = readShort(randomAccessStream);
                    this.cmo.input(randomAccessStream);
                    break;
                default: {
                    // skip subrecords that are not handled here
                    int size = readShort(randomAccessStream) & 0xffff;
                    randomAccessStream.readByteArray(size);
                    break;
                }
            }
            type = readShort(randomAccessStream);
        }
        // The terminator's length short is read, but no body is read for it.
        this.end = new FtEnd();
        this.end.length = readShort(randomAccessStream);
        calculateLength();
    }
}
