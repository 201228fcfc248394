/*
 * Keeps one axis's tick settings (major and minor unit, start and end value, date unit types, data
 * type and equal-spacing flag) as raw strings and ints, and converts them on demand. Setters store
 * values unchanged. Each typed getter reparses its string on every call and falls back to a fixed
 * number instead of throwing, so unparsable text never surfaces as an exception. The same start or
 * end string can be read as a float, a double or epoch milliseconds, and the caller picks the
 * reading. The auto flags are only stored and returned; no getter consults them, so callers must
 * check the flag before trusting a parsed value. dup copies all fields into a new instance.
 */
package chart.properties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 坐标轴的刻度属性，包括刻度间隔和起始值等。
 * 
 */
public class ChartAxisUnitProperties {

    // 标尺刻度之间是否采用相同的间隔
    boolean useConstantInterval;

    /**
     * 数据的基本类型
     */
    int dataType = -1;

    int time;
//序列、坐标轴更细的颗粒
    protected int majorUnitDateType = 0;
    /**
     * The minor unit starts with date type 2 and the major unit with 0. The two-argument unit
     * setters leave these values alone, so only the three-argument forms or the explicit date-type
     * setters change them.
     */
    protected int minorUnitDateType = 2;
    /**
     * Unit and range values are kept as text so one field can hold either a number or a date/time
     * string. Null means not set, and every typed getter handles null before it parses.
     */
    protected String majorUnit;
    protected String minorUnit;
    protected String cusStart;
    protected String cusEnd;
    /**
     * Each auto flag pairs with the value beside it but is never read by the getters here: a value
     * parsed while the flag is true is still the stored text, not an automatic one.
     */
    protected boolean autoStart;
    protected boolean autoEnd;
    protected boolean autoMajorUnit;
    protected boolean autoMinorUnit;

    
    /**
     * 主标尺设置信息。<br>
     * usage ：setMajorUnit(true,......); setMajorUnit(false,......);
     * 
     * @param auto
     *        boolean类型,true时,单位自动取值
     * @param unit
     *        String类型,刻度间隔
     */
    public void setMajorUnit(boolean auto, String unit) {    	
        // Leaves majorUnitDateType unchanged, so a date type set earlier survives this call.
        autoMajorUnit = auto;
        majorUnit = unit;
    }

    /**
     * 主标尺设置信息。
     * 
     * @param auto
     *        boolean类型,true时,单位自动取值
     * @param unit
     *        String类型,刻度间隔
     * @param dateType
     *        int类型,日期单位
     */
    public void setMajorUnit(boolean auto, String unit, int dateType) {	
        autoMajorUnit = auto;
        majorUnit = unit;
        majorUnitDateType = dateType;
    }

    /**
     * 取得主标尺单位是否自动取值的标志.
     * 
     * @return boolean True自动取值，false采用指定值。
     */
    public boolean getAutoMajorUnit() {
        return autoMajorUnit;
    }

    /**
     * 获取主标尺日期类型
     * 
     * @return
     *         int 日期类型
     */
    public int getMajorUnitDateType() {
        return majorUnitDateType;
    }

    /**
     * 设置主标尺日期类型
     * 
     * @param dateType
     *        ,int类型,日期类型
     */
    public void setMajorUnitDateType(int dateType) {
        this.majorUnitDateType = dateType;
    }

    /**
     * 取得主标尺刻度单位.
     * 
     * @return 标尺刻度单位的字符串表达式。
     */
    public String getMajorUnit() {
        return majorUnit;
    }

    /**
     * 取得主标尺刻度单位.
     * 
     * @return 标尺刻度单位的float表达式。
     */
    public float getMajorUnitFloat() {
        // Null, unparsable text and negative values all give 1.0, but zero is kept. For example
        // "2.5" gives 2.5, "-3" gives 1.0, "abc" gives 1.0 because value keeps its initial 1.0
        // when the parse throws, and "0" gives 0.
        if (majorUnit == null) {
            return 1.0f;
        }
        float value = 1.0f;
        try {
            value = Float.parseFloat(majorUnit);
            if (value < 0) {
                value = 1;
            }
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * 取得主标尺刻度单位.
     * 
     * @return 标尺刻度单位的int表达式。
     */
    public int getMajorUnitInt() {
        if (majorUnit == null) {
            return 1;
        }
        int value = 1;
        try {
            // Parsing as a float and then casting truncates toward zero, so "2.9" gives 2 and
            // "0.5" gives 0. "-0.5" also gives 0, not 1, because the cast happens before the sign
            // check.
            value = (int) Float.parseFloat(majorUnit);
            if (value < 0) {
                value = 1;
            }
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * 副标尺设置信息
     * 
     * @param auto
     *        boolean类型,true时,单位自动取值
     * @param unit
     *        String类型,刻度间隔
     */
    public void setMinorUnit(boolean auto, String unit) {
        // As in setMajorUnit, the date type already stored is kept.
        minorUnit = unit;
        autoMinorUnit = auto;
    }

    /**
     * 副标尺设置信息
     * 
     * @param auto
     *        boolean类型,true时,单位自动取值
     * @param unit
     *        String类型,刻度间隔
     * @param dateType
     *        int类型,日期类型
     */
    public void setMinorUnit(boolean auto, String unit, int dateType) {
        minorUnit = unit;
        autoMinorUnit = auto;
        minorUnitDateType = dateType;
    }

    /**
     * 是否自动取值.
     * 
     * @return boolean, true自动取值
     */
    public boolean getAutoMinorUnit() {
        return autoMinorUnit;
    }

    /**
     * 获取副标尺日期类型
     * 
     * @return
     *         int 日期类型
     */
    public int getMinorUnitDateType() {
        return minorUnitDateType;
    }

    /**
     * 设置副标尺日期类型
     * 
     * @param dateType
     *        int 日期类型
     */
    public void setMinorUnitDateType(int dateType) {
        this.minorUnitDateType = dateType;
    }

    /**
     * 取得副标尺刻度单位
     * 
     * @return String 刻度单位的字符串表达式。
     */
    public String getMinorUnit() {
        return minorUnit;
    }

    /**
     * 取得副标尺刻度单位.
     * 
     * @return float 标尺刻度单位的float表达式。
     */
    public float getMinorUnitFloat() {
        // Same fallbacks as getMajorUnitFloat: null, unparsable or negative text gives 1.0.
        if (minorUnit == null) {
            return 1.0f;
        }
        float value = 1.0f;
        try {
            value = Float.parseFloat(minorUnit);
            if (value < 0) {
                value = 1.0f;
            }
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * 取得副标尺刻度单位.
     * 
     * @return int 标尺刻度单位的int表达式。
     */
    public int getMinorUnitInt() {
        if (minorUnit == null) {
            // Unlike the other unit getters, a null minor unit gives 0 here, while unparsable or
            // negative text still gives 1. Callers can therefore tell an unset minor unit from a
            // bad one.
            return 0;
        }
        int value = 1;
        try {
            value = (int) Float.parseFloat(minorUnit);
            if (value < 0) {
                value = 1;
            }
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * 标尺起始值设置
     * 
     * @param auto
     *        boolean类型,true时,自动取值
     * @param start
     *        String类型,具体值
     */
    public void setStart(boolean auto, String start) {
        autoStart = auto;
        cusStart = start;
    }

    /**
     * 取得用户指定的起始点数据。
     * 
     * @return 用户指定的起始值。
     */
    public String getStart() {
        return cusStart;
    }

    /**
     * 坐标轴起始值是否自动取值。
     * 
     * @return 坐标轴起始值是否自动取值。
     */
    public boolean getAutoStart() {
        return autoStart;
    }

    /**
     * 坐标轴自定义起始点 float。
     * 
     * @return 坐标轴自定义起始点
     */
    public float getStartFloat() {
        // Null gives 0, but unparsable text gives -1, and negative numbers pass through unchanged,
        // so a start of "-1" and a start of "abc" both return -1.
        if (cusStart == null) {
            return 0f;
        }
        float f = 0f;
        try {
            f = Float.parseFloat(cusStart);
        } catch (NumberFormatException e) {
            f = -1f;
        }
        return f;
    }
    
    /**
     * 坐标轴自定义起始点 Double。不作四舍五入处理
     * @return 坐标轴自定义起始点
     */
    public double getStartValue() {
        // Same fallbacks as getStartFloat but parsed as a double, so a start such as "0.1" is not
        // rounded to the nearest float.
        if (cusStart == null) {
            return 0;
        }
        double f = 0;
        try {
            f = Double.parseDouble(cusStart);
        } catch (NumberFormatException e) {
            f = -1;
        }
        return f;
    }

    /**
     * 坐标轴自定义起始点 Date。
     * 
     * @return 坐标轴自定义起始点 yyyy-MM-dd/HH:mm:ss/yyyy-MM-dd HH:mm:ss
     */
    public long getStartTime() {
        if (cusStart == null) {
            return 0;
        }

        long startTime = 0;
        // Under matches() the lazy quantifiers still have to cover the whole string, so each
        // pattern needs one or more digits per part. The date, time and date-time forms are tried
        // in that order. The date-only pattern cannot take a date-time string because matches
        // requires a full match. Text that matches none of them, or fails to parse, returns 0.
        if (cusStart.matches("\\d+?-\\d+?-\\d+?")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                startTime = sdf.parse(cusStart).getTime();
            } catch (ParseException e) {
            }
        } else if (cusStart.matches("\\d+?:\\d+?:\\d+?")) {
            // With no date part, SimpleDateFormat takes 1970-01-01 in the default time zone. So
            // "01:00:00" gives 3600000 only when that zone is UTC; in any other zone the result
            // shifts by the zone's offset.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            try {
                startTime = sdf.parse(cusStart).getTime();
            } catch (ParseException e) {
            }
        } else if (cusStart.matches("\\d+?-\\d+?-\\d+?\\s+?\\d+?:\\d+?:\\d+?")) {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing; for example, month 13 becomes January of the next year.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                startTime = sdf.parse(cusStart).getTime();
            } catch (ParseException e) {
            }
        }
        return startTime;
    }

    /**
     * 坐标轴结束值设置
     * 
     * @param auto
     *        boolean类型,true时,自动取值
     * @param end
     *        String类型,具体值
     */
    public void setEnd(boolean auto, String end) {
        autoEnd = auto;
        cusEnd = end;
    }

    /**
     * 取得用户指定的结束点数据。
     * 
     * @return 标尺用户指定的结束点数据的字符串表达式。
     */
    public String getEnd() {
        return cusEnd;
    }

    /**
     * 取得是否自动取值的标志。
     * 
     * @return true自动取值，false采用指定值。
     */
    public boolean getAutoEnd() {
        return autoEnd;
    }

    /**
     * 取得用户指定的结束点数据 Float。
     * 
     * @return 结束点数据
     */
    public float getEndFloat() {
        if (cusEnd == null) {
            return 0f;
        }
        float f = 0f;
        try {
            f = Float.parseFloat(cusEnd);
        } catch (NumberFormatException e) {
            f = -1f;
        }
        return f;
    }
    
    /**
     * 取得用户指定的结束点数据 Double。
     * 
     * @return 结束点数据
     */
    public double getEndValue() {
        if (cusEnd == null) {
            return 0;
        }
        double f = 0;
        try {
            f = Double.parseDouble(cusEnd);
        } catch (NumberFormatException e) {
            f = -1;
        }
        return f;
    }

    /**
     * 坐标轴自定义结束点 Date。
     * 
     * @return 坐标轴自定义结束点 yyyy-MM-dd/HH:mm:ss/yyyy-MM-dd HH:mm:ss
     */
    public long getEndTime() {
        // Mirrors getStartTime for the end value: the same three formats in the same order, the
        // default locale and time zone, and 0 for null, unmatched or unparsable text.
        if (cusEnd == null) {
            return 0;
        }

        long endTime = 0;
        if (cusEnd.matches("\\d+?-\\d+?-\\d+?")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                endTime = sdf.parse(cusEnd).getTime();
            } catch (ParseException e) {
            }
        } else if (cusEnd.matches("\\d+?:\\d+?:\\d+?")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            try {
                endTime = sdf.parse(cusEnd).getTime();
            } catch (ParseException e) {
            }
        } else if (cusEnd.matches("\\d+?-\\d+?-\\d+?\\s+?\\d+?:\\d+?:\\d+?")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                endTime = sdf.parse(cusEnd).getTime();
            } catch (ParseException e) {
            }
        }
        return endTime;
    }

    /**
     * 设置数据的基本类型。
     * 
     * @param type
     *        数据类型
     */
    public void setDataType(int type) {
        // dataType stays -1 until this is called.
        dataType = type;
    }

    /**
     * 取得数据类型。
     * 
     * @return 坐标轴使用的数据基本类型
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * 设置标尺刻度之间的间隔方式。值为false表示采用主/副标尺刻度单位值。值为true，表示每个定义点之间采用相同的间隔。
     * 
     * @param use
     *        boolean类型，true或false
     */
    public void setUseConstantInterval(boolean use) {
        useConstantInterval = use;
    }

    /**
     * 获取属性标尺刻度之间的间隔方式
     * 
     * @return UseConstantInterva boolean类型，true或false
     */
    public boolean getUseConstantInterva() {
        return useConstantInterval;
    }

    /**
     * 根据自身对象创建对象的副本
     * 
     * @return duplicated 对象副本
     */
    public ChartAxisUnitProperties dup() {
        // All thirteen fields are copied, so the copy can be changed without affecting this
        // instance. A field added to the class must also be added here, or dup will leave it at
        // its default in the copy.
        ChartAxisUnitProperties duplicated = new ChartAxisUnitProperties();
        duplicated.autoEnd = autoEnd;
        duplicated.autoMajorUnit = autoMajorUnit;
        duplicated.autoMinorUnit = autoMinorUnit;
        duplicated.autoStart = autoStart;
        duplicated.cusEnd = cusEnd == null ? null : new String(cusEnd);
        duplicated.cusStart = cusStart == null ? null : new String(cusStart);
        duplicated.dataType = dataType;
        duplicated.time = time;
        duplicated.majorUnit = majorUnit == null ? null : new String(majorUnit);
        duplicated.majorUnitDateType = majorUnitDateType;
        duplicated.minorUnit = minorUnit == null ? null : new String(minorUnit);
        duplicated.minorUnitDateType = minorUnitDateType;
        duplicated.useConstantInterval = useConstantInterval;
        return duplicated;
    }
}
