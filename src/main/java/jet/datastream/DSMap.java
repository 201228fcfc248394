/*
 * Holds a map item's name, value, zoom factors and image settings, and moves them to and from the
 * data stream. readProperties, writeProperties and propLength must agree field by field.
 * writeProperties always writes the newest layout, propLength predicts its byte count, and
 * readProperties skips the fields that streams below given version thresholds lack. Image bytes
 * come either from a stored DbBinary, when hasDataset is set, or from the record cell named by the
 * ColumnName property; paint instead uses an image resource when FromDatabase is false. The static
 * writeBinary, readBinary and imageLength helpers share one encoding for a nullable DbBinary.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.util.BitmapReader;
import jet.util.VersionControlable;

/** 地図アイテム.
 * @see DSMarker DSMap、DSMarkerは共通の親クラスであるDSContainerを継承する */
public class DSMap extends DSContainer {

    /** 地図の名前 */
    String name = "";
    /** 地図の値 */
    String value = "";
    /**
     * Width and height zoom factors, default 1. They are not among the streamed properties, so dup
     * carries them over but an object filled by readProperties keeps 1.
     */
    float wZoom = 1;
    float hZoom = 1;

    /** イメージフィールドの値 */
    private DbBinary imageValue = null;

    /** イメージフィールドの値を保持しているかのフラグ */
    private boolean hasDataset = false;

    /** Image TYPE */
    private byte imageType;

    /** GroupTreeLevel番号 */
    private int groupTreeIdx;

    /**
     * When true, the stream also carries a null flag and, if the data is present, the
     * defaultImageData bytes.
     */
    private boolean hasDefaultImage = false;
    /** イメージフィールドデフォルト値 */
    private byte[] defaultImageData = null;

    /** RoundingMode丸め処理の指定 */
    private int roundingMode = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getWZoom() {
        return wZoom;
    }

    public void setWZoom(float wmin) {
        this.wZoom = wmin;
    }

    public float getHZoom() {
        return hZoom;
    }

    public void setHZoom(float hmin) {
        this.hZoom = hmin;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String v) {
        this.value = v;
    }

    @Override
    protected void readProperties(DataInput in, DSDataStreamable streamable) throws IOException, JRStopEngineException {

        super.readProperties(in, streamable);

        // The stream must implement VersionControlable or this cast throws ClassCastException.
        // Each later block reads only when the version reaches its threshold or is 0, and 0 is
        // handled like the newest layout; fields a stream lacks keep their initial values.
        int version = ((VersionControlable) in).getVersion();
        name = in.readUTF();
        value = in.readUTF();

        if (version >= 262145 || version == 0) {
            hasDataset = in.readBoolean();
            if (hasDataset) {
                imageValue = readBinary(in);
            }
        }

        if (version >= 262176 || version == 0) {
            imageType = in.readByte();
        }

        if (version >= 262416 || version == 0) {
            groupTreeIdx = in.readInt();
            hasDefaultImage = in.readBoolean();

            if (hasDefaultImage) {
                // The flag is true when the data is null, the inverse of the test here. Example: a
                // 3-byte image arrives as false, then 3, then the three bytes.
                if (!in.readBoolean()) { //defaultImageData != null
                    int bytLen = in.readInt();
                    byte[] bytData = new byte[bytLen];
                    in.readFully(bytData, 0, bytLen);
                    setDefaultImageData(bytData);
                } else {
                    // A stream that says the data is null clears any bytes this object held.
                    defaultImageData = null;
                }
            }
        }

        if (version >= 263168 || version == 0) {
            // roundingMode is the last field, after all image data.
            roundingMode = in.readInt();
        }
    }

    @Override
    protected void writeProperties(DataOutput out) throws IOException {

        super.writeProperties(out);

        // Every field is written without a version check, in the order readProperties reads them,
        // so a change here needs the same change in readProperties and propLength.
        out.writeUTF(name);
        out.writeUTF(value);
        out.writeBoolean(hasDataset);

        // The image value follows only when hasDataset is set, matching the flag readProperties
        // tests before calling readBinary.
        if (hasDataset) {
            writeBinary(out, imageValue);
        }

        out.writeByte(imageType);
        out.writeInt(groupTreeIdx);
        out.writeBoolean(hasDefaultImage);
        if (hasDefaultImage) {
            // The flag means "data is null", so false comes before the length and bytes.
            boolean defaultImageDataIsNull = false;

            if (defaultImageData != null) {
                out.writeBoolean(defaultImageDataIsNull);
                int bytLen = defaultImageData.length;
                out.writeInt(bytLen);
                out.write(defaultImageData, 0, bytLen);
            } else {
                out.writeBoolean(true);
            }
        }

        out.writeInt(roundingMode);
    }

    @Override
    protected int propLength() {
        // The sum must equal the bytes writeProperties writes. writeUTF adds a 2-byte length
        // prefix, hence the +2: a name with a UTFLength of 5 adds 7.
        int len = super.propLength();

        len += (UTFLength(name) + 2) + (UTFLength(value) + 2);
        // The hasDataset boolean.
        len += 1;
        if (hasDataset) {
            len += imageLength(imageValue);
        }

        len += 1; //byte imageType
        len += 4; //int groupTreeIdx

        len += 1; //boolean hasDefaultImage
        if (hasDefaultImage) {
            len += 1; //boolean defaultImageDataIsNull
            if (defaultImageData != null) {
                // The null flag is already counted. Example: a 100-byte default image adds 4 + 100
                // here, so 106 in all with the two flag bytes.
                len += 4 + 1 * getDefaultImageData().length;
            }
        }

        len += 4; //int roundingMode

        return len;
    }


    /****************************************************************************
     **  Duplicate, Copy, and Paint
     ***************************************************************************/

    @Override
    public Object copyObject() {
        DSMap obj = new DSMap();
        return dup(obj);
    }

    /**
     * Copies the fields into obj after the parent's dup. defaultImageData gets its own array, so
     * changing one copy's bytes leaves the other alone. hasDataset and imageValue keep their
     * defaults in obj.
     */
    public DSMap dup(DSMap obj) {

        super.dup(obj);

        obj.name = name;
        obj.wZoom = wZoom;
        obj.hZoom = hZoom;
        obj.value = value;
        obj.groupTreeIdx = groupTreeIdx;
        obj.imageType = imageType;
        obj.hasDefaultImage = hasDefaultImage;
        if (defaultImageData != null) {
            obj.setDefaultImageData(defaultImageData.clone());
        } else {
            obj.defaultImageData = null;
        }

        obj.roundingMode = roundingMode;

        return obj;
    }


    @Override
    public void paint(Graphics g) {
        // The property's object is cast to Boolean and unboxed, so it must be a non-null Boolean.
        boolean fromDatabase = ((Boolean) getPropertyByName("FromDatabase").getObject()).booleanValue();
        Image tmpImage = null;

        if (fromDatabase) {
            String columnName = (String) getPropertyByName("ColumnName").getObject();

            // The image bytes are read from the current record's cell named by ColumnName, and
            // that cell must be a DbBinary.
            DbBinary binVal = (DbBinary) getRecord().getCell(columnName);
            if (!binVal.isNull()) {
                //先頭バイトから画像フォーマットを判定する
                //    BMP........42 4D
                //    GIF........47 49 46
                //    JPEG.......FF D8 FF E0
                byte[] imgData = binVal.get();
                // -1 means unrecognized; 1 is BMP, 4 is GIF and 0 is JPEG, following the
                // signatures above. Unrecognized data leaves tmpImage null, so only super.paint
                // draws.
                int imgType = -1;

                if (imgData != null && imgData.length > 0) {
                    if (imgData[0] == 0x42 && imgData[1] == 0x4D) {
                        imgType = 1;
                    } else {
                        if ((imgData[0] == 0x47 && imgData[1] == 0x49 && imgData[2] == 0x46)) {
                            imgType = 4;
                        } else {
                            if (imgData[0] == (byte) 0xFF && imgData[1] == (byte) 0xD8 && imgData[2] == (byte) 0xFF && imgData[3] == (byte) 0xE0) {
                                imgType = 0;
                            }
                        }
                    }

                }
                //画像の読み込み完了を待つため
                MediaTracker tracker = new MediaTracker(new Container());
                if (imgType == 4 || imgType == 0) {
                    //GIF/JPEGはToolkitで直接作成する
                    tmpImage = Toolkit.getDefaultToolkit().createImage(imgData);
                } else if (imgType == 1) {
                    //BMPはBitmapReaderで読み込む
                    ByteArrayInputStream bytIn = new ByteArrayInputStream(imgData);
                    DataInputStream bufIn = new DataInputStream(bytIn);
                    // loadFromBMP may return null, and then no image is drawn.
                    BitmapReader bmpr = BitmapReader.loadFromBMP(bufIn);

                    if (bmpr != null) {
                        tmpImage = Toolkit.getDefaultToolkit().createImage(bmpr.getMemImgSrc());
                    }
                    try {
                        bytIn.close();
                        bufIn.close();
                    } catch (IOException e) {
                        if (JRLog.isError(JRLog.E)) {
                            JRLog.error(JRLog.E, e);
                        }
                    }
                }

                if (tmpImage != null) {
                    // Toolkit images load asynchronously, and the wait makes the pixels ready
                    // before drawImage. An interrupt is only logged, and drawing goes ahead with
                    // whatever has loaded.
                    tracker.addImage(tmpImage, 0);
                    try {
                        tracker.waitForID(0);
                    } catch (InterruptedException e) {
                        if (JRLog.isError(JRLog.E)) {
                            JRLog.error(JRLog.E, e);
                        }
                    }
                }

            }

        } else {
            getImgInfo();
            // Without database data, the image comes from the resource behind the ImageSource
            // property.
            tmpImage = getImgResourceByPropertyName("ImageSource").getImage();
        }

        if (tmpImage != null) {
            Rectangle bounds = getBounds();
            // The image is stretched to the item's full bounds whatever its own size. The parent's
            // paint runs afterwards, so anything it draws lies over the image.
            g.drawImage(tmpImage, 0, 0, bounds.width, bounds.height, null);
        }

        super.paint(g);
    }

    public void setHasDataset() {
        hasDataset = true;
    }

    /**
     * A null argument is ignored and the old value kept. The method does not set hasDataset;
     * setHasDataset does that separately.
     */
    public void setImageValue(DbBinary imageValue) {
        if (imageValue != null) {
            this.imageValue = imageValue;
        }
    }

    /**
     * With hasDataset, returns the stored value, which may be null; otherwise returns the live
     * record cell named by ColumnName.
     */
    public DbBinary getImageValue() {
        if (hasDataset) {
            return imageValue;
        } else {
            String columnName = (String) getPropertyByName("ColumnName").getObject();

            return (DbBinary) getRecord().getCell(columnName);
        }
    }

    /**
     * Writes the isNull flag and the sqlType. For non-null values it then writes a column-name
     * flag, the optional UTF name, the length and the bytes. A null reference is written as null
     * with sqlType -2.
     */
    static void writeBinary(DataOutput out, DbBinary value) throws IOException {
        boolean isNull = false;
        int sqlType = -2;
        if (value == null) {
            isNull = true;
        } else {
            isNull = value.isNull();
            sqlType = value.getSqlType();
        }
        out.writeBoolean(isNull);
        out.writeInt(sqlType);
        if (!isNull) {
            String colName = value.desc.colName;
            boolean hasColName = colName != null;

            out.writeBoolean(hasColName);
            if (hasColName) {
                out.writeUTF(colName);
            }

            byte[] data = value.get();
            int dataLen = data.length;
            out.writeInt(dataLen);
            out.write(data, 0, dataLen);
        }
    }

    /**
     * Mirrors writeBinary while accepting older streams. Below one threshold a null value carries
     * no sqlType, and this returns null instead of a DbBinary. Below another threshold, non-null
     * values carry no column-name flag and get a null column name.
     */
    static DbBinary readBinary(DataInput in) throws IOException {
        int version = ((VersionControlable) in).getVersion();
        DbBinary value = null;
        boolean isNull = in.readBoolean();

        //古いバージョンではnull値のsqlTypeは書き込まれていない
        if (version >= 131084 || version == 0 || !isNull) {
            int sqlType = in.readInt();
            DbColDesc desc;
            if (!isNull && (version >= 262145 || version == 0)) {
                if (in.readBoolean()) {
                    String colName = in.readUTF();
                    desc = new DbColDesc(colName, sqlType, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown);
                } else {
                    desc = new DbColDesc(null, sqlType, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown);
                }
            } else {
                desc = new DbColDesc(null, sqlType, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown);
            }
            // makeDbValue builds the value for the sqlType, and the cast requires it to be a
            // DbBinary.
            value = (DbBinary) DbValue.makeDbValue(desc);
        }

        if (!isNull) {
            int dataLen = in.readInt();
            byte[] data = new byte[dataLen];
            in.readFully(data, 0, dataLen);

            if (value != null) {
                value.set(data);
            }
        } else {
            if (value != null) {
                value.setNull();
            }

        }

        return value;
    }

    /**
     * Counts what writeBinary writes: 1 + 4 for the null flag and sqlType; then for a non-null
     * value, 1 for the name flag, 2 + UTFLength for a present name, and 4 + the data length.
     * Example: a name with a UTFLength of 3 and 10 data bytes gives 5 + 1 + 5 + 14 = 25.
     */
    static int imageLength(DbBinary value) {

        int size = 0;
        boolean isNull;
        if (value == null) {
            isNull = true;
        } else {
            isNull = value.isNull();
        }

        size += 1;
        size += 4;

        if (!isNull) {
            boolean colNameIsNull;
            String colName = value.desc.colName;
            if (colName == null) {
                colNameIsNull = true;
            } else {
                colNameIsNull = false;
            }

            size += 1;
            if (!colNameIsNull) {
                size += 2 + UTFLength(colName);
            }

            byte[] data = value.get();
            size += 4 + 1 * data.length;
        }

        return size;
    }

    /******************************************************************************************************************/
    /***************** Image Type *****************************/
    /******************************************************************************************************************/
    /**
     * Routine that gets the Image Type
     * @return image's type
     *
     */
    public int getImageType() {
        return imageType;
    }

    /**
     * Routine that sets the Image Type
     * @param imageType for a image's type
     *
     */
    public void setImageType(int imageType) {
        // Narrowed to a byte because only one byte is streamed. Values outside -128..127 wrap, so
        // 300 becomes 44.
        this.imageType = (byte) imageType;
    }

    /******************************************************************************************************************/
    /***************** GroupTree LevelIDX *****************************/
    /******************************************************************************************************************/
    /**
     * Routine that gets the value of Group TreeLevel
     * @return Group TreeLevel IDX number
     *
     */
    public int getGroupTreeIDX() {
        return groupTreeIdx;
    }

    /**
     * Routine that sets the Group TreeLevel IDX
     * @param groupTreeIdx for a idx number
     *
     */
    public void setGroupTreeIDX(int groupTreeIdx) {
        this.groupTreeIdx = groupTreeIdx;
    }

    /******************************************************************************************************************/
    /***************** Default Image Data *****************************/
    /******************************************************************************************************************/
    /**
     * Routine that gets the Default Image
     * @return Default Image, or null if there is none
     *
     */
    public Image getDefaultImage() {
        // Returns null unless the flag is set and bytes are present. The tracker wait returns a
        // fully loaded image and then releases it from the tracker; an interrupt is logged and
        // gives null.
        if (isDefaultImage() && defaultImageData != null) {
            MediaTracker tracker = new MediaTracker(new Container());
            Image tmpImage = Toolkit.getDefaultToolkit().createImage(defaultImageData);

            if (tmpImage != null) {
                tracker.addImage(tmpImage, 0);
                try {
                    tracker.waitForID(0);
                    tracker.removeImage(tmpImage, 0);
                } catch (InterruptedException e) {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E, e);
                    }
                    tracker.removeImage(tmpImage);
                    tmpImage = null;
                }
            }
            return tmpImage;
        } else {
            return null;
        }
    }

    public boolean isDefaultImage() {
        return hasDefaultImage;
    }

    public void setDefaultImage(boolean defaultImage) {
        this.hasDefaultImage = defaultImage;
    }

    /******************************************************************************************************************/
    /***************** Default Image Data *****************************/
    /******************************************************************************************************************/
    /**
     * Routine that gets the Default Image data
     * @return Default Image data
     *
     */
    public byte[] getDefaultImageData() {
        return defaultImageData;
    }

    /**
     * Stores the caller's array itself, so later changes to it show up in this item.
     */
    public void setDefaultImageData(byte[] defaultData) {
        this.defaultImageData = defaultData;
    }

    @Override
    public int getRoundingMode() {
        return roundingMode;
    }

    @Override
    public void setRoundingMode(int mode) {
        this.roundingMode = mode;
    }

}
