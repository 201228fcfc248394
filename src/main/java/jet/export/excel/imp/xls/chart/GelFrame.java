/*
 * Base for chart fill records whose body is a block of 29 numbered properties followed by subclass
 * data. output writes a fixed prefix, each property with its id, a fixed trailer and then the
 * subclass part. getInstance reads the same layout, picks a subclass from the first property, and
 * lets that subclass read its own data.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public abstract class GelFrame extends Biff {
    public final static int GRADIENT = 0;
    public final static int PATTERN = 1;
    int[] properties = new int[29];
    int blockSize;
    ColorTable colorTable;

    GelFrame(ColorTable colorT){
        colorTable=colorT;
    }

    public final int opcode() {
        return 4198;
    }

    public int output(RandomAccessStream writer) throws IOException {
        super.output(writer);
        if(colorTable.needUpdateIndex()){
            updateColorIndx();
        }
        writeShort(writer, (short) 0x01e3);
        writeShort(writer, (short) 0xf00b);
        writeInt(writer, blockSize);
        for (int i = 0; i < properties.length; i++) {
            // Ids run 0x0180 plus the index, except for entries 6, 7 and 0x17, which also carry
            // the 0xc000 bits in their id; each entry takes 6 bytes.
            if (i == 6 || i == 7 || i == 0x17) {
                writeShort(writer, (short) (0xc180 + i));
            }
            else {
                writeShort(writer, (short) (0x0180 + i));
            }
            writeInt(writer, properties[i]);
        }
        writeShort(writer, (short) 0x01bf);
        writeShort(writer, (short) 0x001c);
        writeShort(writer, (short) 0x001f);
        return length + _output(writer) + 4;
    }

    abstract void updateColorIndx();

    abstract int _output(RandomAccessStream writer) throws IOException;

    /**
     * Does nothing here; records of this kind are read through getInstance, which consumes the
     * property block before it calls _input.
     */
    public void input(RandomAccessStream reader) throws IOException {
    }

    abstract void _input(RandomAccessStream reader) throws IOException;

    public static GelFrame getInstance(RandomAccessStream reader, ColorTable colorTable) throws
            IOException {
        Tool tool=new Tool();
        GelFrame frame = null;
        // The prefix shorts, the property ids and the trailer shorts are read only to advance the
        // stream and are not kept.
        tool.readShort(reader);
        tool.readShort(reader);
        int blockSize = tool.readInt(reader);
        int[] properties = new int[29];
        for (int i = 0; i < properties.length; i++) {
            tool.readShort(reader);
            properties[i] = tool.readInt(reader);
        }
        tool.readShort(reader);
        tool.readShort(reader);
        tool.readShort(reader);

        // the first property selects the fill type
        switch(properties[0]){
            case 1:
                frame = new PatternDescribe(properties, colorTable);
                break;
            case 2:
                frame = new TextureDescribe(properties, colorTable);
                break;
            case 5:
            case 6:
            case 7:
                frame = new GradientDescribe(properties, colorTable);
                break;
            default:
                frame = new GradientDescribe(properties, colorTable);
                break;
        }
        // blockSize is set before _input because a subclass may size itself from it, as
        // GradientDescribe does.
        frame.blockSize = blockSize;
        frame._input(reader);
        return frame;
    }
}
