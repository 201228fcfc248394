/*
 * Stores one point of a map item: latitude, longitude, a geographic name and location text. It
 * streams these four after the parent's properties, in a fixed order that readProperties,
 * writeProperties and propLength all follow. initialProperty builds a new property of the same
 * class from a database value. It converts images, inch positions and sizes, and text, then
 * records which source changed the value. getSynRecord and getRecord both expose compLevelValues
 * as a new RecordWithFakeCursor on each call.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.ImagePropertiable;
import jet.util.Propertiable;

/** MapItem中ポイントInfo保存用 */
public class DSMarker extends DSContainer {

    /**
     * Coordinates default to 0.0 and are streamed as 4-byte floats.
     */
    private float lat = (float) 0.0;
    private float lng = (float) 0.0;

    private String geoname = "";
    private String location = "";

    public String getLocation() {
        return location;
    }

    public void setLocation(String loc) {
        location = loc;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float latitude) {
        lat = latitude;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float longitude) {
        lng = longitude;
    }

    public String getGeoname() {
        return geoname;
    }

    public void setGeoname(String s) {
        geoname = s;
    }

    @Override
    protected void readProperties(DataInput in, DSDataStreamable streamable) throws IOException, JRStopEngineException {

        super.readProperties(in, streamable);
        // There is no version check: every stream must carry these four fields right after the
        // parent's, in this order.
        lat = in.readFloat();
        lng = in.readFloat();
        geoname = in.readUTF();
        location = in.readUTF();

    }

    @Override
    protected void writeProperties(DataOutput out) throws IOException {

        super.writeProperties(out);
        out.writeFloat(lat);
        out.writeFloat(lng);
        out.writeUTF(geoname);
        out.writeUTF(location);

    }

    @Override
    protected int propLength() {

        int len = super.propLength();
        // Each writeUTF string costs its UTFLength plus a 2-byte prefix, and the two floats 4
        // bytes each. Example: an empty geoname and location add 2 + 2 + 8 = 12 bytes to the
        // parent's length.
        len += (UTFLength(geoname) + 2) + (UTFLength(location) + 2);
        len += 4 + 4;
        return len;

    }

    /******************** Duplicate *******************/

    @Override
    public Object copyObject() {
        DSMarker obj = new DSMarker();
        return dup(obj);
    }

    /**
     * Copies the four marker fields after the parent's dup.
     */
    public DSMarker dup(DSMarker obj) {

        super.dup(obj);
        obj.geoname = geoname;
        obj.lat = lat;
        obj.lng = lng;
        obj.location = location;

        return obj;
    }

    /******************** Initial Property *******************/

    @Override
    protected Propertiable initialProperty(String name, String description, Propertiable p, DbValue value) {

        // The PropertyValue type is kept before p is replaced, so the new instance can be given
        // the same type.
        int type = 0;
        boolean hasType = false;
        if (p instanceof PropertyValue) {
            hasType = true;
            type = ((PropertyValue) p).getPropType();
        }

        Propertiable place = p;
        // n.b. p might change, p = chage object!!!
        boolean otherDataSource = p.isChangeByOther();
        boolean fmttDataSource = p.isChagneByFmtt();
        boolean dbDataSource = p.isChangeByBL();

        boolean httpFileSource = false;

        // 同じクラスの新しいインスタンスを作成する
        try {
            // If newInstance fails, the error is only logged and p stays the original property,
            // which is then changed in place.
            p = (Propertiable) p.getClass().newInstance();
        } catch (InstantiationException e) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, e);
            }
        } catch (IllegalAccessException e) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E, e);
            }
        }
        if (hasType) {
            ((PropertyValue) p).resetPropertyType(type);
        }

        if (value.isNull() && JRLog.isAd()) {
            JRLog.print("property " + name + ", value " + description + " is null");
        }

        // Format is processed even when its value is null. Any other null value gets the original
        // property's normal object in the branch below.
        if (!value.isNull() || name.equals("Format")) {

            if (value instanceof DbBinary) {
                byte[] data = ((DbBinary) value).get();
                Image image = null;
                if (data != null) {
                    image = Toolkit.getDefaultToolkit().createImage(data);
                }
                // createImageで作成しただけでは未読み込み状態のイメージになる為、読み込みを待つ
                MediaTracker tracker = new MediaTracker(new Canvas());
                tracker.addImage(image, 0);
                try {
                    tracker.waitForID(0);
                } catch (InterruptedException e) {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E, e);
                    }
                }
                p.setObject(image);

            }
            // 位置とサイズはInch指定からピクセルへ変換する
            else if (name.equals("X") || name.equals("Y") || name.equals("Width")
                    || name.equals("Height")) {
                // The value's text is parsed as a double in inches, and the pixel count is stored
                // as a decimal string. Non-numeric text throws NumberFormatException.
                p.set(Integer.toString(Unit.convertInchToPixel(Double.valueOf(value.toString()).doubleValue())));
            } else if (fmttDataSource && (name.equals("ImageWidth") || name.equals("ImageHeight")
                    || name.equals("ShadowWidth") || name.equals("ShadowHeight"))) {
                // Only for formatting-driven properties: the text must be a plain integer, stored
                // as a boxed Integer.
                p.setObject(Integer.parseInt(value.toString()));
            } else if (value instanceof DbChar) {
                // DbChar values go through get instead of toString.
                p.set(get((DbChar) value));
            } else {
                p.set(value.toString());
            }

        } else if (!name.equals("Format")) {
            // 値がnullの場合は元のプロパティの既定値を設定する
            p.setObject(place.getNormalObject());
        }

        if (p instanceof ImagePropertiable) {
            String src = ((ImagePropertiable) p).get();
            // Compared without regard to case. The length test keeps substring from failing on
            // strings shorter than 7 characters.
            if (src != null && src.length() >= 7 && src.substring(0, 7).equalsIgnoreCase("http://")) {
                httpFileSource = true;
            }
        }

        // HTTP sources are never recorded as changed. Otherwise at most one source is recorded,
        // checked in the order other, formatting, database.
        if (!httpFileSource) {
            if (otherDataSource) {
                p.setChangeByObject(p.getObject());

            } else if (fmttDataSource) {
                p.setChangeByFmtt(p.getObject());
            } else if (dbDataSource) {
                p.setChangeByBL(p.getObject());
            }
        }

        return p;
    }

    @Override
    public Record getSynRecord() {
        // Builds a new RecordWithFakeCursor over compLevelValues on every call. Returns null when compLevelValues is null or
        // empty.
        RecordWithFakeCursor cursor = null;
        Hashtable hashtable = compLevelValues;
        if (hashtable != null && hashtable.size() != 0) {
            cursor = new RecordWithFakeCursor(hashtable);
        }
        return cursor;
    }

    @Override
    public JRecord getRecord() {
        // Builds a new cursor in the same way as getSynRecord and returns it typed as JRecord, so
        // RecordWithFakeCursor serves as both a Record and a JRecord; null or empty
        // compLevelValues gives null.
        RecordWithFakeCursor cursor = null;
        Hashtable hashtable = compLevelValues;
        if (hashtable != null && hashtable.size() != 0) {
            cursor = new RecordWithFakeCursor(hashtable);
        }
        return cursor;
    }
}
