/*
 * Builds the drawing-group record: a container holding a group-info part, an optional store of PNG
 * image entries, an option part and a color part, each written through the shared DrawingBase
 * header-plus-content pattern. Callers add images with addImage and raise reference counts with
 * addOneRef, then call getLength or output. calculateLength runs once and caches every size, so
 * images added afterwards are not counted. output serializes the whole container into a temporary
 * stream and splits it into chunks of at most 8224 bytes, each chunk after the first preceded by
 * its own 4-byte header.
 */
package jet.export.excel.imp.xls;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.ArrayList;

import util.RandomAccessStream;

class MsoDrawingGroup extends Biff {

    /**
     * Written with recordType and contentLength as the 8-byte header of the container that output
     * builds in the temporary stream.
     */
    private short recordVersion = 15;

    private short recordType = -4096;

    /**
     * Size of everything after that 8-byte header; calculateLength sets it to totalLength minus 8.
     */
    private int contentLength;

    private DrawingGroupInfo groupInfo;

    /**
     * Stays null until the first addImage, and output and calculateLength skip it while null.
     */
    private BlipStore blipStore;

    private DrawingOption drawingOption;

    private ColorContainer colorContainer;

    /**
     * Lets calculateLength compute sizes only on its first call; it is never reset, so later
     * changes to the parts are not reflected in the lengths.
     */
    private boolean lengthPending = true;

    /**
     * Number of 8224-byte chunks after the first; getLength adds a 4-byte header for each.
     */
    private int continueCount = 0;

    /**
     * Full payload size including the 8-byte container header, before any splitting.
     */
    private int totalLength = 0;

    /**
     * When set, the first continuation chunk is headed with opcode 235 instead of 60; output
     * clears it after that one use.
     */
    private boolean repeatOpcode = false;

    MsoDrawingGroup() {
        groupInfo = new DrawingGroupInfo();
        drawingOption = new DrawingOption();
        colorContainer = new ColorContainer();
    }

    public int opcode() {
        return 235;
    }

    /**
     * i is the image's position in the order addImage was called, and the blip store must already
     * exist.
     */
    public void addOneRef(int i) {
        blipStore.addOneRef(i);
    }

    /**
     * Adds one 4-byte header per chunk to the payload: for a totalLength of 20000, continueCount
     * is 2 and the result is 20000 + 4 + 8 = 20012. An IOException from calculateLength is only
     * logged, and the cached values are returned as they stand.
     */
    public int getLength() {
        try {
            calculateLength();
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, e);
            }
        }
        return this.totalLength + 4 + ((this.continueCount) * 4);
    }

    public int output(RandomAccessStream randomAccessStream) throws IOException {
        // Called first so that calculateLength has set the inherited length, capped at 8224,
        // before the base class writes the first header, and so that repeatOpcode is already
        // known.
        int length = getLength();
        super.output(randomAccessStream);
        RandomAccessStream tmpStream = new RandomAccessStream();
        tmpStream.seek(0);
        writeShort(tmpStream, this.recordVersion);
        writeShort(tmpStream, this.recordType);
        writeInt(tmpStream, this.contentLength);
        this.groupInfo.output(tmpStream);
        if (this.blipStore != null) {
            this.blipStore.output(tmpStream);
        }
        this.drawingOption.output(tmpStream);
        this.colorContainer.output(tmpStream);
        byte[] bytes = tmpStream.close();
        byte[] data = bytes;
        int i = 0;
        // data beyond 8224 bytes goes into following records (CONTINUE = 60)
        while (true) {
            // For 20000 bytes the loop writes 8224, 8224 and then 3552 bytes, which matches the
            // continueCount of 2 from calculateLength.
            if (data.length > 8224) {
                byte[] chunk = new byte[8224];
                System.arraycopy(data, 0, chunk, 0, 8224);
                // The first chunk gets no header here because super.output already wrote one; each
                // later chunk gets opcode 235 once if repeatOpcode was set, otherwise 60, followed
                // by its own length.
                if (i != 0) {
                    if (this.repeatOpcode) {
                        writeShort(randomAccessStream, 235);
                        this.repeatOpcode = false;
                    } else {
                        writeShort(randomAccessStream, 60);
                    }
                    writeShort(randomAccessStream, chunk.length);
                }
                randomAccessStream.writeByteArray(chunk);
                byte[] rest = new byte[data.length - 8224];
                System.arraycopy(data, 8224, rest, 0, data.length - 8224);
                data = rest;
            } else {
                if (i != 0) {
                    if (this.repeatOpcode) {
                        writeShort(randomAccessStream, 235);
                        this.repeatOpcode = false;
                    } else {
                        writeShort(randomAccessStream, 60);
                    }
                    writeShort(randomAccessStream, data.length);
                }
                randomAccessStream.writeByteArray(data);
                data = null;
            }
            i = 1;
            if (data == null) {
                // Returns the value from getLength, which counts every chunk header.
                return length;
            }
        }
    }

    private void calculateLength() throws IOException {
        if (this.lengthPending) {
            // The starting 8 counts the container's own version, type and length fields.
            this.totalLength = 8;
            this.totalLength += this.groupInfo.getLength();
            if (this.blipStore != null) {
                // Checked against the size so far (8 plus the group info), so it asks whether the
                // first image entry would push the container past two chunks of 8224 bytes.
                this.repeatOpcode = this.blipStore.wouldOverflow(this.totalLength);
                this.totalLength += this.blipStore.getLength();
            }
            this.totalLength += this.drawingOption.getLength();
            this.totalLength += this.colorContainer.getLength();
            // Rounds up to whole chunks: 20000 is 2 full chunks plus a remainder, so 3 chunks and
            // continueCount 2, while exactly 16448 is 2 chunks and continueCount 1. The first
            // record's length is capped at 8224.
            if (this.totalLength > 8224) {
                this.length = 8224;
                int i = this.totalLength / 8224;
                if (this.totalLength - (i * 8224) != 0) {
                    i++;
                }
                this.continueCount = i - 1;
            } else {
                this.length = this.totalLength;
            }
            this.contentLength = this.totalLength - 8;
            this.lengthPending = false;
        }
    }

    public void input(RandomAccessStream randomAccessStream) throws IOException {
    }

    /**
     * Must be called before the first getLength or output, since sizes are cached after that.
     */
    public void addImage(byte[] imageData, byte[] uid) {
        ImageObjInfo imageObjInfo = new ImageObjInfo(uid, imageData);
        if (this.blipStore == null) {
            this.blipStore = new BlipStore();
        }
        this.blipStore.addImageObj(imageObjInfo);
    }

    /**
     * Writes four ints followed by one pair of ints per cluster; the constructor seeds the single
     * pair {1, 2}.
     */
    class DrawingGroupInfo extends DrawingBase {

        private int maxShapeId = 1026;

        private int clusterCount = 2;

        private int savedShapes = 2;

        private int savedDrawings = 1;

        private ArrayList clusters = new ArrayList();

        DrawingGroupInfo() {
            super((short) 0, (short) -4090);
            this.clusters.add(new int[]{1, 2});
        }

        /**
         * Also refreshes clusterCount to the number of pairs plus one, which writeContent then
         * writes. With the single seeded pair this gives clusterCount 2 and 16 + 8 = 24 content
         * bytes.
         */
        protected int getContentLength() {
            this.clusterCount = this.clusters.size() + 1;
            return 16 + (this.clusterCount - 1) * 8;
        }

        protected void writeContent(RandomAccessStream randomAccessStream) throws IOException {
            writeInt(randomAccessStream, this.maxShapeId);
            writeInt(randomAccessStream, this.clusterCount);
            writeInt(randomAccessStream, this.savedShapes);
            writeInt(randomAccessStream, this.savedDrawings);
            for (int i = 0; i < this.clusters.size(); i++) {
                int[] cluster = (int[]) this.clusters.get(i);
                writeInt(randomAccessStream, cluster[0]);
                writeInt(randomAccessStream, cluster[1]);
            }
        }
    }

    class BlipStore extends DrawingBase {

        private ArrayList images = new ArrayList();

        BlipStore() {
            super((short) 31, (short) -4095);
        }

        /**
         * i is the number of bytes already placed before the store, and 16448 is two 8224-byte
         * chunks. The result is false when there are no images.
         */
        boolean wouldOverflow(int i) {
            return this.images.size() > 0 && ((ImageObjInfo) this.images.get(0)).getLength() + i > 16448;
        }

        public void addOneRef(int i) {
            ((ImageObjInfo) this.images.get(i)).addRef();
        }

        void addImageObj(ImageObjInfo imageObjInfo) {
            this.images.add(imageObjInfo);
        }

        /**
         * Has the side effect of setting the header instance to the image count, so the header
         * that output writes reflects the images present when getLength ran.
         */
        protected int getContentLength() {
            int i = 0;
            setInstance((short) this.images.size());
            for (int i2 = 0; i2 < this.images.size(); i2++) {
                i += ((ImageObjInfo) this.images.get(i2)).getLength();
            }
            return i;
        }

        protected void writeContent(RandomAccessStream randomAccessStream) throws IOException {
            for (int i = 0; i < this.images.size(); i++) {
                ((ImageObjInfo) this.images.get(i)).output(randomAccessStream);
            }
        }
    }

    class DrawingOption extends DrawingBase {
        DrawingOption() {
            super((short) 51, (short) -4085);
        }

        /**
         * Nine shorts are written below, so 18 bytes.
         */
        protected int getContentLength() {
            return 18;
        }

        protected void writeContent(RandomAccessStream randomAccessStream) throws IOException {
            writeShortArray(randomAccessStream, new short[]{0xBF, 8, 8, 385, 9, 2048, 448, 64, 2048});
        }
    }

    class ColorContainer extends DrawingBase {
        ColorContainer() {
            super((short) 64, (short) -3810);
        }

        /**
         * Eight shorts are written below, so 16 bytes.
         */
        protected int getContentLength() {
            return 16;
        }

        protected void writeContent(RandomAccessStream randomAccessStream) throws IOException {
            writeShortArray(randomAccessStream, new short[]{13, 2048, 12, 2048, 23, 2048, 247, 4096});
        }
    }

    /**
     * Each subclass supplies its content size and bytes, and this class writes the 8-byte header
     * in front of them: version/instance short, type short and content length int.
     */
    abstract class DrawingBase extends Biff {

        private short verInstance;

        private short recType;

        private int recLength;

        DrawingBase(short verInstance, short recType) {
            this.verInstance = verInstance;
            this.recType = recType;
        }

        // keeps the low 4 version bits and stores the instance in the upper 12 bits
        void setInstance(short s) {
            // For verInstance 31 and s = 2: (31 & 15) = 15 OR (2 << 4) = 32 gives 47.
            this.verInstance = (short) ((this.verInstance & 15) | ((s << 4) & 65520));
        }

        /**
         * Recomputes and caches recLength on every call; output calls it first, so the written
         * length always matches the content that follows.
         */
        public int getLength() {
            this.recLength = getContentLength();
            return this.recLength + 8;
        }

        protected abstract int getContentLength();

        public int output(RandomAccessStream randomAccessStream) throws IOException {
            int length = getLength();
            writeShort(randomAccessStream, this.verInstance);
            writeShort(randomAccessStream, this.recType);
            writeInt(randomAccessStream, this.recLength);
            writeContent(randomAccessStream);
            return length;
        }

        protected abstract void writeContent(RandomAccessStream randomAccessStream) throws IOException;

        public int opcode() {
            return -1;
        }
    }

    class ImageObjInfo extends DrawingBase {

        private short blipTypes = 1542;

        private byte[] uid;

        private short tag = 255;

        private int blipSize;

        /**
         * Starts at 0, is raised by addRef and is written as it stands.
         */
        private int refCount = 0;

        private int offset = 0;

        private byte usage = 0;

        private byte nameLength = 0;

        private short reserved = 0;

        private BLIPPng blip;

        ImageObjInfo(byte[] uid, byte[] imageData) {
            super((short) 98, (short) -4089);
            this.uid = uid;
            this.blip = new BLIPPng(uid, imageData);
        }

        void addRef() {
            this.refCount++;
        }

        public void input(RandomAccessStream randomAccessStream) throws IOException {
        }

        /**
         * The fixed fields total 20 bytes plus the uid. With a 16-byte uid and a 1025-byte blip
         * record this gives 36 + 1025 = 1061. It also caches blipSize so that writeContent writes
         * the same value.
         */
        protected int getContentLength() {
            this.blipSize = this.blip.getLength();
            return 2 + this.uid.length + 2 + 4 + 4 + 4 + 1 + 1 + 2 + this.nameLength + this.blipSize;
        }

        protected void writeContent(RandomAccessStream randomAccessStream) throws IOException {
            writeShort(randomAccessStream, this.blipTypes);
            randomAccessStream.writeByteArray(this.uid);
            writeShort(randomAccessStream, this.tag);
            writeInt(randomAccessStream, this.blipSize);
            writeInt(randomAccessStream, this.refCount);
            writeInt(randomAccessStream, this.offset);
            randomAccessStream.writeByte(this.usage);
            randomAccessStream.writeByte(this.nameLength);
            writeShort(randomAccessStream, this.reserved);
            this.blip.output(randomAccessStream);
        }
    }

    class BLIPPng extends DrawingBase {

        private byte[] uid;

        private byte tag = -1;

        private byte[] imageData;

        public BLIPPng(byte[] uid, byte[] imageData) {
            super((short) 28160, (short) -4066);
            this.uid = uid;
            this.imageData = imageData;
        }

        /**
         * uid, one tag byte and the raw image: a 16-byte uid and 1000 image bytes give 1017, or
         * 1025 with the header.
         */
        protected int getContentLength() {
            return this.uid.length + 1 + this.imageData.length;
        }

        protected void writeContent(RandomAccessStream randomAccessStream) throws IOException {
            randomAccessStream.writeByteArray(this.uid);
            randomAccessStream.writeByte(this.tag);
            randomAccessStream.writeByteArray(this.imageData);
        }
    }
}
