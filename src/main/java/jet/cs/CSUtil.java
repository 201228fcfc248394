/*
 * Static helpers for URL query strings, URL paths, file names and extensions, folder walks, date
 * formatting and task property tables. Queries are built by makeQuery and appendQry, which
 * percent-encode each key and value with replWithEsc. They are read back by parseQueryString and
 * parseQuery, which split on '&' and decode with convertEscapes; both sides use the charset in
 * urlEncoding, which a static block sets once at class load, and fall back to the platform default
 * charset. The URL path helpers split a URL at the first '/' after "://" and escape only the part
 * after the host. getH runs every call through one shared MD5 digest, so it is synchronized.
 */
package jet.cs;

import guitools.toolkit.JDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.Env;
import jet.JCliResource;
import jet.ReportEnv;

/**
 * All members are static and nothing is kept per instance.
 */
public class CSUtil extends CSConst {

    /**
     * Build Number
     */
    public static final int buildNumber = ReportEnv.BuildNumber;

    /**
     * Display names of launch types
     */
    public static final String TAG_INSTANT = JCliResource.getMessage("CS_LAUNCH_INSTANT");
    /**
     * These labels are read from JCliResource once, when the class is initialized.
     * getLaunchTypeString returns them for launch types 0, 1 and 8.
     */
    public static final String TAG_ONE_TIME = JCliResource.getMessage("CS_LAUNCH_ONE_TIME");
    public static final String TAG_REPEATLY = JCliResource.getMessage("CS_LAUNCH_REPEATEDLY");

    /**
     * Task-type display names, each read from JCliResource once when the class is initialized.
     */
    public static final String P_TASK_PUBLISH = JCliResource.getMessage("CS_TASK_TO_RPT");
    public static final String P_TASK_UPDATE = JCliResource.getMessage("CS_TASK_TO_VERSION");
    public static final String P_TASK_DISK = JCliResource.getMessage("CS_TASK_TO_FILE");
    public static final String P_TASK_MAIL = JCliResource.getMessage("CS_TASK_TO_MAIL");
    public static final String P_TASK_PRINT = JCliResource.getMessage("CS_TASK_TO_PRINTER");
    public static final String P_TASK_VALUE_TRIGGER = JCliResource.getMessage("CS_TASK_VALUE_TRIGGER");
    public static final String P_TASK_USER_TASK = JCliResource.getMessage("CS_TASK_TO_USER_TASK");
    /**
     * Holds four of the names in this order: update, disk, mail, print. The publish, value-trigger
     * and user-task names are not in it.
     */
    public static final String[] P_TASK_TYPE = {P_TASK_UPDATE, P_TASK_DISK, P_TASK_MAIL, P_TASK_PRINT};

    /**
     * Platform independent
     */
    public static String fileSep = "\\";

    static {
        // Replaces the backslash default with the running platform's separator. If reading the
        // property throws, for example a SecurityException, the backslash stays and a warning is
        // logged.
        try {
            fileSep = System.getProperty("file.separator");
        } catch (Throwable te) {
            JDebug.WARNING(te);
        }
    }

    /**
     * comman date format string
     */
    public final static String commonDateFormator = "yyyy-MM-dd HH:mm:ss z";

    /**
     * get encoding used in URL
     */
    private static String urlEncoding = null;
    /**
     * Created once in the static block and shared by every getH call. It stays null if the JVM has
     * no MD5 provider.
     */
    private static MessageDigest md5Digest = null;

    static {
        String enc = null;
        try {
            // The system property jreport.url.encoding wins. When it is absent or blank, UTF-8 is
            // written back into the property as well as used, so later readers of the property see
            // the same value. If the read throws, enc stays null, urlEncoding is never set, and
            // every codec method then uses the platform default charset.
            enc = System.getProperty("jreport.url.encoding");
            if (enc == null || enc.trim().length() == 0) {
                System.setProperty("jreport.url.encoding", "UTF-8");
                enc = "UTF-8";
            }
        } catch (Throwable te) {
            JDebug.WARNING(te);
        }

        // Encoding a one-char string is a cheap probe: getBytes throws for a charset the JVM does
        // not support, and UTF-8 is then used instead of the configured name.
        if (enc != null && enc.length() > 0) {
            try {
                // We don't check if the encoding
                // is interesting or not, we use it
                // as long as JVM supports it.
                String testStr = "0";
                testStr.getBytes(enc);
                urlEncoding = enc;
            } catch (Throwable te) {
                urlEncoding = "UTF-8";
                JDebug.WARNING(te);
            }
        }

        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ne) {
            JDebug.WARNING(ne);
        }
    }

    /**
     * Returns the charset name chosen by the static block, or null if the system property could
     * not be read.
     */
    public static String getUrlEncoding() {
        return urlEncoding;
    }

    /*************************************** Query Util routine ***************************************/

    // Append parameter key-value pair string onto query StringBuffer
    public static void appendQry(String k, String v, StringBuffer sb) {
        // A null value drops the whole pair, key included. Every pair ends with '&', so a built
        // query keeps a trailing ampersand; for example "a" -> "1" then "b" -> "x y" gives
        // "a=1&b=x%20y&".
        if (v != null) {
            sb.append(replWithEsc(k));
            sb.append("=");
            sb.append(replWithEsc(v));
            sb.append("&");
        }
    }

    // Make GET method query String
    public static String makeQuery(Hashtable parms) {
        // Starts the buffer with '?', so {a=1} gives "?a=1&".
        return makeQuery(parms, new StringBuffer("?"));
    }

    // Make GET method query String
    public static String makeNoHeadQuery(Hashtable parms) {
        // Same output as makeQuery but with no leading '?'. toProperties stores FTP settings in
        // this form.
        return makeQuery(parms, null);
    }

    /**
     * Appends to retBf when it is given, so any text already in the caller's buffer is kept in
     * front. Keys that are not Strings are ignored. Pair order follows the Hashtable's key
     * enumeration, which is not insertion order.
     */
    public static String makeQuery(Hashtable parms, StringBuffer retBf) {
        Object keyObj;
        String key, value;
        StringBuffer buf = retBf == null ? new StringBuffer() : retBf;
        Enumeration e = parms.keys();
        while (e.hasMoreElements()) {
            keyObj = e.nextElement();
            if (keyObj instanceof String) {
                key = (String) keyObj;
                Object valObj = parms.get(key);
                if (valObj != null) {
                    if ((valObj instanceof String)) {
                        value = (String) valObj;
                        appendQry(key, value, buf);
                    } else {
                        // A List or String[] value repeats the key once per element, so k -> [x,
                        // y] gives "k=x&k=y&", and parseQueryString gathers these back into one
                        // array. Any other object is written through toString.
                        if ((valObj instanceof List)) {
                            List twv = (List) valObj;
                            int size = twv.size();
                            for (int i = 0; i < size; i++) {
                                value = twv.get(i).toString();
                                appendQry(key, value, buf);
                            }
                        } else if ((valObj instanceof String[])) {
                            String[] tws = (String[]) valObj;
                            for (String s : tws) {
                                appendQry(key, s.toString(), buf);
                            }
                        } else {
                            value = valObj.toString();
                            appendQry(key, value, buf);
                        }
                    }
                }
            }
        }
        return buf.toString();
    }

    // Make File body query String
    public static String makeQueryToRow(Hashtable parms, String rbegin, String rend) {
        // Builds a plain-text block: a newline, rbegin, a newline, then one unescaped key=value
        // row per entry, then rend. rend therefore always follows a newline, either the one after
        // rbegin or the one ending the last row.
        Object keyObj;
        String key;
        StringBuffer buf = new StringBuffer();
        Enumeration e;
        buf.append("\n");
        buf.append(rbegin);
        buf.append("\n");
        e = parms.keys();
        while (e.hasMoreElements()) {
            keyObj = e.nextElement();
            if (keyObj instanceof String) {
                key = (String) keyObj;
                Object valObj = parms.get(key);
                if (valObj != null) {
                    String value;
                    if ((valObj instanceof String)) {
                        value = (String) valObj;
                    } else {
                        value = valObj.toString();
                    }
                    // Keys starting with jrs.schd_props are left out of the block.
                    if (key.startsWith("jrs.schd_props"))
                        continue;
                    appendQryWithRow(key, value, buf);
                }
            }
        }
        buf.append(rend);
        return buf.toString();
    }

    // Ends each row of a query file body.
    private static final String LINE = "\n";

    // Append parameter key-value pair string onto query File body String
    public static void appendQryWithRow(String k, String v, StringBuffer sb) {
        // Writes key and value as they are, with no escaping, so an '=' or a newline inside the
        // value goes into the row unchanged.
        if (v != null && k != null) {
            sb.append(k);
            sb.append("=");
            sb.append(v);
            sb.append(LINE);
        }
    }

    /**
     * Works like parseQueryString, with two differences: the caller chooses the delimiter, and
     * each key keeps one value. StringTokenizer treats every char of delimiter as a separator and
     * drops empty tokens. A repeated key keeps its last value, and "k=" maps k to "". Tokens with
     * no '=', or with '=' as their first char, are skipped.
     */
    public static Properties parseQueryWithTag(String query, String delimiter) {
        Properties ret = new Properties();
        if (query == null)
            return ret;
        query = query.trim();
        if (query.length() <= 0)
            return ret;

        StringTokenizer st = new StringTokenizer(query, delimiter, false);
        String token, key, value;
        int index;

        while (st.hasMoreTokens()) {
            //parse tags.
            token = st.nextToken();
            index = token.indexOf('=');
            if (index >= 0) {
                try {
                    if (index > 0) {
                        key = convertEscapes(token.substring(0, index).trim()); //jrs.full_name=/doc/demo;
                        value = index > token.length() - 1 ? null : convertEscapes(token.substring(index + 1).trim());
                        if (value != null) {
                            ret.put(key, value);
                        }
                    }
                } catch (Throwable te) {
                    JDebug.WARNING(te);
                }
            }
        }
        return ret;
    }

    /**
     * Flattens the arrays from parseQueryString: several values for one key are joined with ';',
     * so "a=1&a=2" gives a -> "1;2". If the query also has a key "_isMultiple_" plus that name,
     * the String[] itself is stored instead, so callers must expect either type in the returned
     * Properties.
     */
    public static Properties parseQuery(String query) {
        Properties ret = new Properties();
        if (query == null)
            return ret;
        String key, value;
        Hashtable ht = parseQueryString(query);
        Set keys = ht.keySet();
        String[] values;
        for (Iterator it = keys.iterator(); it.hasNext(); ) {
            key = (String) it.next();
            values = (String[]) ht.get(key);

            if (values == null)
                continue;

            // The marker key is itself an ordinary entry, so it is copied into the result too.
            if (ht.get("_isMultiple_" + key) == null) {
                value = values[0];
                for (int i = 1; i < values.length; i++) {
                    value += ("" + ';' + values[i]);
                }
                ret.put(key, value);
            } else {
                ret.put(key, values);
            }
        }
        return ret;
    }

    // Parse qry String to get parameter key-value pair
    public static Hashtable parseQueryString(String query) {
        // Returns a Properties used as a plain Hashtable whose values are String[] in the order
        // they appear. Keys and values are trimmed and decoded, so "a=1&b=&a=2" gives a -> [1, 2]
        // and b -> [""]. Tokens with no '=', or with '=' at position 0, are skipped.
        Hashtable ret = new Properties();
        if (query == null)
            return ret;
        query = query.trim();
        if (query.length() <= 0)
            return ret;

        StringTokenizer st = new StringTokenizer(query, "&", false);
        String token, key, value;
        String[] values;
        String[] temp;
        int index;

        while (st.hasMoreTokens()) {
            //parse tags.
            token = st.nextToken();
            index = token.indexOf('=');
            if (index >= 0) {
                try {
                    if (index > 0) {
                        key = convertEscapes(token.substring(0, index).trim()); //jrs.full_name=/doc/demo
                        value = index > token.length() - 1 ? null : convertEscapes(token.substring(index + 1).trim());
                        if (value != null) {
                            // A repeated key gets a new array one slot longer, with the new value
                            // last. This keeps arrival order, which parseQuery relies on when it
                            // joins the values.
                            values = (String[]) ret.get(key);
                            if (values != null) {
                                temp = new String[values.length + 1];
                                int num = 0;
                                for (; num < values.length; num++) {
                                    temp[num] = values[num];
                                }
                                temp[values.length] = value;
                            } else {
                                temp = new String[1];
                                temp[0] = value;
                            }
                            ret.put(key, temp);
                        }
                    }
                } catch (Throwable te) {
                    JDebug.WARNING(te);
                }
            }
        }
        return ret;
    }

    /**
     * Convert an encoded string to a decoded one
     */
    public static String convertEscapes(String instr) {
        // Decodes '+' as a space and each %XX as one raw byte, then builds the string from the
        // collected bytes in urlEncoding. Under UTF-8 this lets a sequence such as %C3%A9 become a
        // single char. Null or blank input comes back unchanged.
        if (instr == null || instr.trim().length() == 0) {
            return instr;
        }
        boolean hasReplaced = false;
        int len = instr.length();
        // An escape of three chars yields one byte; a non-ASCII char may yield several bytes, and
        // the buffer grows when needed.
        byte obuf[] = new byte[len];
        int index = 0;
        int oindex = 0;
        for (; index < len; index++) {
            char chr = instr.charAt(index);
            // hasReplaced becomes true only on '+' or '%'. Input with neither is returned as the
            // very same object, even when it holds non-ASCII chars.
            if (chr == '+') {
                hasReplaced = true;
                obuf[oindex++] = ' ';
            } else if (chr == '%') {
                hasReplaced = true;
                // The two chars after '%' must exist. When they are missing, or do not parse, as
                // in "%zz", a literal '%' is written and the following chars are handled on later
                // passes.
                if (index + 2 < len) {
                    try {
                        // The cast keeps the low eight bits, so "%E9" stores the byte 0xE9 (-23 as
                        // a signed byte).
                        obuf[oindex] = (byte) Integer.parseInt(instr.substring(index + 1, index + 3), 16);
                        oindex++;
                        index += 2;
                    } catch (Exception e) {
                        obuf[oindex++] = '%';
                    }
                } else {
                    obuf[oindex++] = '%';
                }
            } else if (chr < 0x80) {
                obuf[oindex++] = (byte) chr;
            } else {
                // A non-ASCII char is re-encoded with getEncodedBytes; a surrogate pair is taken
                // as one unit so it encodes as a single code point. Such a char can yield more
                // bytes than the one slot reserved per input char, so the buffer grows by the
                // needed size plus len. index is set to end - 1 so that the loop increment lands
                // on the next unread char.
                int end = Character.isHighSurrogate(chr) && index + 1 < len ? index + 2 : index + 1;
                byte[] cb = getEncodedBytes(instr.substring(index, end));
                if (oindex + cb.length > obuf.length) {
                    obuf = Arrays.copyOf(obuf, oindex + cb.length + len);
                }
                System.arraycopy(cb, 0, obuf, oindex, cb.length);
                oindex += cb.length;
                index = end - 1;
            }
        }
        // No need to convert it
        if (hasReplaced == false) {
            return instr;
        }
        byte[] obuf2 = new byte[oindex];
        for (index = 0; index < oindex; index++) {
            obuf2[index] = obuf[index];
        }
        // Decodes in urlEncoding when it is set; if that fails, the failure is logged and the
        // platform default charset is used.
        if (urlEncoding != null) {
            try {
                return new String(obuf2, urlEncoding);
            } catch (Throwable te) {
                JDebug.WARNING(te);
            }
        }
        return new String(obuf2);
    }

    /**
     * Uses the same charset that convertEscapes decodes with, so a literal non-ASCII char mixed
     * with escapes comes out as the same char.
     */
    private static byte[] getEncodedBytes(String s) {
        if (urlEncoding != null) {
            try {
                return s.getBytes(urlEncoding);
            } catch (Throwable te) {
                JDebug.WARNING(te);
            }
        }
        return s.getBytes();
    }

    /**
     * Replace word sybmol with escape symbol
     *
     * @param input - the string to change
     * @return the result string
     */
    public static String replWithEsc(String input) {
        // Same as keepMiddleLineSlash = true, which means '/' is escaped to %2f.
        return replWithEsc(input, true);
    }

    public static String replWithEsc(String input, boolean keepMiddleLineSlash) {
        // true leaves '/' out of the allowed set, so it is escaped. false lets '/' through, which
        // the URL path helpers need to keep path separators.
        String allowChars = keepMiddleLineSlash ? "._-$" : "._-$/";
        return replWithEsc(input, allowChars);
    }

    /**
     * Encodes the string to bytes in urlEncoding and writes each byte that is not an ASCII letter
     * or digit, and not in allowChars, as '%' plus two lowercase hex digits. Under UTF-8, "a b/é"
     * with "._-$" gives "a%20b%2f%c3%a9". A null allowChars lets only letters and digits through.
     */
    public static String replWithEsc(String input, String allowChars) {
        if (input == null || input.length() == 0) {
            return input;
        }

        byte[] inputArray = null;
        if (urlEncoding != null) {
            try {
                inputArray = input.getBytes(urlEncoding);
            } catch (Throwable te) {
                inputArray = input.getBytes();
            }
        } else {
            inputArray = input.getBytes();
        }

        int len = inputArray.length;
        // Each input byte produces at most three output bytes, so len * 3 is enough room.
        byte temp[] = new byte[len * 3];
        int index = 0;
        byte chr;

        for (int i = 0; i < len; i++) {
            chr = inputArray[i];
            // Non-ASCII bytes are negative here, so allowChars.indexOf never matches them and they
            // are always escaped.
            if (((chr >= '0') && (chr <= '9')) ||
                    ((chr >= 'A') && (chr <= 'Z')) ||
                    ((chr >= 'a') && (chr <= 'z')) ||
                    (allowChars != null && allowChars.indexOf(chr) >= 0)) {
                temp[index++] = chr;
            } else {
                temp[index++] = '%';
                // chr & 0xff maps the signed byte to 0–255 before formatting. A one-digit result
                // gets a leading '0', so a tab (9) becomes %09.
                String s = Integer.toHexString(chr & 0xff);
                int j = s.length();
                if (j == 1) {
                    temp[index++] = '0';
                }
                for (int k = 0; k < j; k++) {
                    temp[index++] = (byte) s.charAt(k);
                }
            }
        }
        byte[] ret = new byte[index];
        for (int i = 0; i < index; i++) {
            ret[i] = temp[i];
        }
        if (urlEncoding != null) {
            try {
                return new String(ret, urlEncoding);
            } catch (Throwable te) {
                JDebug.WARNING(te);
            }
        }
        return new String(ret);
    }

    /**
     * Replaces every non-overlapping occurrence of src, scanning left to right; a null trg deletes
     * the matches. For example ("a--b--", "--", "+") gives "a+b+". base comes back unchanged when
     * it is null or blank, or when src is null.
     */
    public static String replaceSubstrings(String base, String src, String trg) {
        if (base == null || base.trim().length() == 0 || src == null) {
            return base;
        }
        if (trg == null) {
            trg = "";
        }
        StringBuffer result = new StringBuffer("");
        boolean run_tr = true;
        int pos = 0;
        int jump = 0;
        int src_l = src.length();
        int run_l = base.length();

        while (run_tr) {
            int ind_src = base.indexOf(src, pos);
            if (ind_src == -1) { //NOT_FOUND
                result.append(base.substring(pos));
                run_tr = false;
            } else { //FOUND_SRC_SUBSTRING
                result.append(base.substring(pos, ind_src)).append(trg);
                jump = ind_src + src_l;
                pos = jump;
                // Stops as soon as a match ends exactly at the end of base. Otherwise the
                // NOT_FOUND branch appends whatever tail is left.
                if (pos == run_l) {
                    run_tr = false;
                }
            }
        }
        return result.toString();
    }

    /**
     * Returns -1 for null, empty or unparsable text. The value is trimmed first, so " 42 " gives
     * 42.
     */
    public static int parseInt(String value) {
        return parseInt(value, -1);
    }

    /**
     * An empty string returns defVal without parsing. A whitespace-only string becomes "" after
     * trimming, Integer.parseInt throws, and defVal is returned as well.
     */
    public static int parseInt(String value, int defVal) {
        int ret = defVal;
        if (value != null) {
            if (value.length() > 0) {
                try {
                    ret = Integer.parseInt(value.trim(), 10);
                } catch (Exception e) {
                    ret = defVal;
                }
            }
        }
        return ret;
    }

    public static float parseFloat(String value) {
        return parseFloat(value, -1f);
    }

    /**
     * Float.valueOf also accepts exponent forms such as "1e3" and the words NaN and Infinity.
     * Anything it rejects gives defVal.
     */
    public static float parseFloat(String value, float defVal) {
        float ret = defVal;
        if (value != null) {
            if (value.length() > 0) {
                try {
                    ret = Float.valueOf(value.trim());
                } catch (Exception e) {
                    ret = defVal;
                }
            }
        }
        return ret;
    }


    public static long parseLong(String value) {
        return parseLong(value, -1);
    }

    /**
     * Parses in base 10. Text outside the long range throws NumberFormatException and gives
     * defVal.
     */
    public static long parseLong(String value, long defVal) {
        long ret = defVal;
        if (value != null) {
            if (value.length() > 0) {
                try {
                    ret = Long.parseLong(value.trim(), 10);
                } catch (Exception e) {
                    ret = defVal;
                }
            }
        }
        return ret;
    }

    public static boolean getBoolean(String bool) {
        return getBoolean(bool, false);
    }

    /**
     * Only "true" or "false", in any case, change the result. Anything else, including " true"
     * with a space, since the text is not trimmed, keeps defVal.
     */
    public static boolean getBoolean(String bool, boolean defVal) {
        boolean ret = defVal;
        if (bool != null) {
            if (bool.equalsIgnoreCase("true")) ret = true;
            else if (bool.equalsIgnoreCase("false")) ret = false;
        }
        return ret;
    }

    /**
     * To standard path name
     */
    public static String getStdName(String name) {
        // Resolves name to its canonical absolute path and adds fileSep at the end of a
        // directory's path. A path that is not an existing directory gets no separator. Returns
        // null for null input or when resolving throws.
        String stdname = null;
        if (name != null) {
            File f = new File(name);
            try {
                stdname = f.getCanonicalPath();
                if (f.isDirectory()) {
                    stdname = stdname.endsWith(fileSep) ? stdname : stdname + fileSep;
                }
            } catch (Exception e) {
                stdname = null;
            }
        }
        return stdname;
    }

    /**
     * Get base name of input file or directory
     */
    public static String getNameWithoutExt(String name) {
        return getNameWithoutExt(name, false);
    }

    /**
     * Drops the last extension and the directory part up to the last fileSep. With '/' as
     * separator, "/r/sales.cat.xml" gives "sales" when withoutCatPostfix is true. The directory
     * part is cut only when a '.' is found after position 0, so a name without an extension comes
     * back whole, path included.
     */
    public static String getNameWithoutExt(String name, boolean withoutCatPostfix) {
        String newName = name;
        String ext = null;
        if (name != null) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                ext = newName.substring(dot);
                newName = name.substring(0, dot);
                int fs = newName.lastIndexOf(fileSep);
                if (fs >= 0) {
                    newName = newName.substring(fs + 1);
                }
            }
            if (withoutCatPostfix && (ext != null && ext.equalsIgnoreCase(".xml"))) {
                int dot0 = newName.lastIndexOf(".");
                if (dot0 > 0) {
                    String subext = newName.substring(dot0);
                    if (subext.equalsIgnoreCase(".cat") || subext.equalsIgnoreCase(".cls")) {
                        newName = newName.substring(0, dot0);
                    }
                }
            }
        }
        return newName;
    }

    /**
     * Works on '/' paths and keeps the folder part. The extension is removed only when the last
     * '.' comes after the last '/', so "/a.b/c" is unchanged, while "/f/r.cls.xml" with
     * withoutCatPostfix gives "/f/r".
     */
    public static String getNodeNameWithoutExt(String newPath, boolean withoutCatPostfix) {
        String newName = newPath;
        if (newPath != null) {
            int prevseparator = newPath.lastIndexOf("/");
            int dot = newPath.lastIndexOf('.');
            String ext;
            if (dot > 0 && dot > prevseparator) {
                ext = newName.substring(dot);
                newName = newPath.substring(0, dot);
                if (withoutCatPostfix && ext.equalsIgnoreCase(".xml")) {
                    int dot0 = newName.lastIndexOf(".");
                    if (dot0 > 0) {
                        String subext = newName.substring(dot0);
                        if (subext.equalsIgnoreCase(".cat") || subext.equalsIgnoreCase(".cls")) {
                            newName = newName.substring(0, dot0);
                        }
                    }
                }
            }
        }
        return newName;
    }

    /**
     * Get base name of input file or directory
     */
    public static String removeExtName(String newPath) {
        // Cuts at the last '.' after position 0, even when that dot is in a folder name. A name
        // like ".lc" comes back whole.
        String newName = newPath;
        if (newPath != null) {
            int dot = newPath.lastIndexOf('.');
            if (dot > 0) {
                newName = newPath.substring(0, dot);
            }
        }
        return newName;
    }

    /**
     * extName is compared with its dot and ignoring case. ("r.CLS", ".cls") stays "r.CLS" and
     * ("r", ".cls") gives "r.cls". A different extension gets extName appended, so "r.txt" becomes
     * "r.txt.cls".
     */
    public static String includeExtName(String fileName, String extName) {
        if (fileName == null || fileName.length() == 0 || extName == null) {
            return fileName;
        }
        String ext = null;
        int dot = fileName.lastIndexOf('.');
        if (dot > 0) {
            ext = fileName.substring(dot);
        }
        if (!extName.equalsIgnoreCase(ext)) {
            fileName += extName;
        }
        return fileName;
    }

    /**
     * Get extend name of input file name
     */
    public static String getExtName(String fileName) {
        // Returns the extension with its dot, so "r.cls" gives ".cls". With no '.' after position
        // 0 the input itself comes back, not null or "".
        String subName = fileName;
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot > 0) {
                subName = fileName.substring(dot);
            }
        }
        return subName;
    }

    /**
     * "r.cls" gives "cls". As in getExtName, a name with no usable dot is returned whole.
     */
    public static String getExtNameWithoutDot(String input) {
        String ext = input;
        if (input != null) {
            int dot = input.lastIndexOf('.');
            if (dot > 0) {
                ext = input.substring(dot + 1);
            }
        }
        return ext;
    }

    /**
     * Parse the parameters and values from the InputStream, one "key=value" per line.
     *
     * @param inStream InputStream contains parameters and values
     */
    public static Hashtable parseParamValues(InputStream inStream) throws IOException {
        // Reads lines in the platform default charset. Each line with '=' after position 0 is
        // stored twice, under the key as written and under its upper-case form, so either spelling
        // can be looked up. A later line with the same key overwrites the earlier one. Values are
        // neither trimmed nor decoded. Closing the reader also closes inStream.
        Hashtable ret = new Hashtable();
        if (inStream != null) {
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
            int sepIndex;
            String line = null;
            String val, key;
            while ((line = in.readLine()) != null) {
                sepIndex = line.indexOf('=');
                if (sepIndex > 0) {
                    val = line.substring(sepIndex + 1);
                    key = line.substring(0, sepIndex);
                    ret.put(key, val);
                    ret.put(key.toUpperCase(), val);
                }
            }
            in.close();
        }
        return ret;
    }

    /**
     * Hashes the bytes of key and then of control, both in the platform default charset, with the
     * shared digest, and returns 32 lowercase hex chars. The inputs are simply concatenated, so
     * ("ab", "c") and ("a", "bc") hash alike. Reset, update and digest work on the shared
     * md5Digest, so they must not interleave with another thread; the method is synchronized for
     * that.
     */
    public static synchronized String getH(String key, String control) {
        md5Digest.reset();
        md5Digest.update(key.getBytes());
        if (control != null) {
            md5Digest.update(control.getBytes());
        }
        byte[] digCode = md5Digest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digCode.length; i++) {
            String hex = Integer.toHexString(digCode[i] & 0xff);
            // Pads one-digit bytes, so 0x0a is written as "0a" and every byte takes exactly two
            // chars.
            if (hex.length() == 1)
                sb.append("0");
            sb.append(hex);
        }

        return sb.toString();
    }

    /**
     * Removes double quotes (<code>"</code>) from the beginning and end of the
     * string.
     *
     * @param arg the original strings
     */
    public static String removeQuotes(String arg) {
        // Trims first. A trailing quote is removed only when there was a leading one, so "\"x\""
        // gives x and x" stays as is. A lone quote becomes "". Spaces inside the quotes are kept.
        if (arg != null) {
            arg = arg.trim();
            if (arg.startsWith("\"")) {
                //- (first) remove first double quote
                arg = arg.substring(1);
                //- remove the last double quote
                if (arg.endsWith("\"")) {
                    arg = arg.substring(0, arg.length() - 1);
                }
            }
        }
        return arg;
    }

    /**
     * Copy keys and values from given HashTable object.
     *
     * @param src - the source Hashtable, should be not null
     * @param trg - the target Hashtable, should not be null
     */
    public static void copyHashtable(Hashtable src, Hashtable trg) {
        // A shallow copy: values are shared, and keys already in trg are overwritten.
        if (src == null || trg == null) return;
        Object key;
        Object value;
        Enumeration keys = src.keys();
        while (keys.hasMoreElements()) {
            key = keys.nextElement();
            value = src.get(key);
            trg.put(key, value);
        }
    }

    /**
     * Converts Hashtable to Properties
     *
     * @param hash - the hashtable to convert
     * @return converted Properties
     */
    public static Properties htToProp(Hashtable hash) {
        // Keeps only entries whose key and value are both Strings, so the String[] values from
        // parseQueryString are dropped. Null input gives null, not an empty Properties.
        Properties ret = null;
        if (hash != null) {
            ret = new Properties();
            Object keyObj;
            Object valueObj;
            Enumeration keys = hash.keys();
            while (keys.hasMoreElements()) {
                keyObj = keys.nextElement();
                if (keyObj instanceof String) {
                    valueObj = hash.get(keyObj);
                    if (valueObj != null && valueObj instanceof String) {
                        ret.put((String) keyObj, (String) valueObj);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Get the folder name and file name from input absolute path
     * return[0]-- File physical path, return[1]-- File name
     */
    public static String[] getPathAndName(String file) {
        // Splits at the later of the last '/' and the last fileSep. "/r/a.cls" gives ["/r",
        // "a.cls"] and "/a.cls" gives ["/", "a.cls"]. With no separator, both entries stay null.
        String[] ret = new String[]{null, null};
        if (file != null) {
            int slash = file.lastIndexOf("/");
            int backslash = file.lastIndexOf(fileSep);
            int index = slash > backslash ? slash : backslash;
            if (index > 0) {
                ret[0] = file.substring(0, index);
                ret[1] = file.substring(index + 1);
            } else if (index == 0) {
                ret[0] = file.substring(0, 1);
                ret[1] = file.substring(1);
            }
        }
        return ret;
    }

    // Transfer launch type to String
    public static String getLaunchTypeString(int type) {
        // Maps 0, 1 and 8 to the three launch labels; any other value gives null.
        String ret = null;
        if (type == 0) {
            ret = TAG_INSTANT;
        } else if (type == 1) {
            ret = TAG_ONE_TIME;
        } else if (type == 8) {
            ret = TAG_REPEATLY;
        }
        return ret;
    }

    /**
     * Check if the path string without file name end with '/'.
     * if not ,then add one
     */
    public static String addUrlPaths(String path, String filename) {
        String url = path == null ? "" : path;
        if (path != null) {
            url = path;
            if (!path.endsWith("/")) {
                url += "/";
            }
        }
        if (url != null) {
            if (filename != null) {
                if (filename.startsWith("/")) {
                    url += filename.substring(1);
                } else {
                    url += filename;
                }
            }
        } else { // path is null
            if (filename != null) {
                url = filename;
            }
        }
        return url;
    }

    /**
     * Convert Enumeration object to Vector
     *
     * @param all - input Enumeration
     * @return converted Vector object
     */
    public static Vector toVector(Enumeration all) {
        // Null input gives null. The enumeration is used up by the copy.
        Vector ret = null;
        if (all != null) {
            ret = new Vector();
            while (all.hasMoreElements()) {
                ret.addElement(all.nextElement());
            }
        }
        return ret;
    }

    public static String getDefaultTimeZone() {
        // Falls back to the user.timezone property when the default zone's ID is blank or starts
        // with '?'. That property is returned as is, so the result can be null.
        String ret = TimeZone.getDefault().getID();
        if (ret == null || ret.trim().length() == 0 || ret.startsWith("?")) {
            try {
                ret = System.getProperty("user.timezone");
            } catch (Throwable te) {
                JDebug.WARNING(te);
            }
        }
        return ret;
    }

    public static Vector parseStringToVector(String valuesStr) {
        // Each '&'-separated token is decoded on its own. Empty tokens are dropped by
        // StringTokenizer, and null input gives an empty Vector.
        Vector ret = new Vector();
        if (valuesStr != null) {
            StringTokenizer st = new StringTokenizer(valuesStr, "&", false);
            while (st.hasMoreTokens()) {
                ret.addElement(convertEscapes(st.nextToken()));
            }
        }
        return ret;
    }

    /**
     * Turns file's path into a '/'-rooted, escaped path relative to refence. On Windows, file
     * C:\r\d\a b.cls with reference C:\r gives "/d/a%20b.cls". If a canonical path cannot be
     * resolved, the File's own string is used.
     */
    public static String convertToAbsPath(File file, File refence) {
        String filePath = null;
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException ioe) {
            filePath = file.toString();
        }
        String refPath = null;
        try {
            refPath = refence.getCanonicalPath();
        } catch (IOException ioe) {
            refPath = refence.toString();
        }
        String absFilePath;
        // The reference is searched for case-insensitively, anywhere in the file path and not only
        // at its start. When it is not found, index 0 keeps the whole file path.
        int index = (filePath.toLowerCase()).indexOf(refPath.toLowerCase());
        if (index >= 0) {
            index += refPath.length();
        } else {
            index = 0;
        }
        absFilePath = filePath.substring(index, filePath.length());
        // On platforms whose separator is not '/', every separator becomes '/'.
        if (File.separatorChar != '/') {
            StringBuffer absPath = new StringBuffer(absFilePath);
            for (int i = 0; i < absPath.length(); i++) {
                if (absPath.charAt(i) == File.separatorChar) {
                    absPath.setCharAt(i, '/');
                }
            }
            absFilePath = absPath.toString();
        }
        if (!absFilePath.startsWith("/")) {
            absFilePath = '/' + absFilePath;
        }
        // Leaves ':', '/', '-' and the other listed URL chars unescaped, so only chars such as
        // spaces and non-ASCII ones become %XX.
        return escape(absFilePath, ":@&=+$,/-_.!~*'()");
    }

    /**
     * Writes each char that is not an ASCII letter or digit, and not in allowedChars, as '%' plus
     * two uppercase hex digits. Only the char's low eight bits are written, so a space gives %20
     * and 'é' (0xE9) gives %E9.
     */
    public static String escape(String s, String allowedChars) {
        int i;
        char c;
        int length = s.length();
        StringBuffer buffer = new StringBuffer(length);

        for (i = 0; i < length; i++) {
            c = s.charAt(i);
            if ((c >= 'A' && c <= 'Z') ||
                    (c >= 'a' && c <= 'z') ||
                    (c >= '0' && c <= '9') ||
                    allowedChars.indexOf(c) >= 0) {
                buffer.append(c);
            } else {
                buffer.append('%');

                int digit = (c & 0xf0) >>> 4;
                buffer.append((char) (digit < 10 ? digit + '0' : digit - 10 + 'A'));

                digit = c & 0x0f;
                buffer.append((char) (digit < 10 ? digit + '0' : digit - 10 + 'A'));
            }
        }
        // Each escape turns one char into three, so an unchanged length means nothing was escaped,
        // and s itself is returned.
        if (buffer.length() == length) return s;
        else return buffer.toString();
    }

    /**
     * Null gives null. StringTokenizer drops empty pieces, so "/a//b/" split on "/" gives [a, b].
     */
    public static Vector getElements(String path, String delimiter) {
        if (path == null) return null;
        StringTokenizer st = new StringTokenizer(path, delimiter);
        Vector elements = new Vector();
        while (st.hasMoreElements()) {
            elements.addElement(st.nextElement());
        }
        return elements;
    }

    /**
     * The reverse of getElements: delimiters go only between elements, so ["a", "b"] with "/"
     * gives "a/b". A null or empty array gives null, not "".
     */
    public static String composeElements(String[] elements, String delimiter) {
        int size = elements == null ? 0 : elements.length;
        if (size > 0) {
            StringBuffer path = new StringBuffer();
            for (int i = 0; i < size; i++) {
                path.append(elements[i]);
                if (i < size - 1) path.append(delimiter);
            }
            return path.toString();
        }
        return null;
    }

    /**
     * Same as the array form. Each element is written in its string form.
     */
    public static String composeElements(Vector elements, String delimiter) {
        int size = elements == null ? 0 : elements.size();
        if (size > 0) {
            StringBuffer path = new StringBuffer();
            for (int i = 0; i < size; i++) {
                path.append(elements.elementAt(i));
                if (i < size - 1) path.append(delimiter);
            }
            return path.toString();
        }
        return null;
    }

    /**
     * Escapes each non-null element with replWithEsc, so an '&' inside an element becomes %26 and
     * cannot split it, then joins the elements with '&'. parseURLEncodedStringToVector reads the
     * result back.
     */
    public static String VectorToURLEncodedString(Vector parms) {
        if (parms == null) return "";
        StringBuffer results = new StringBuffer();
        String s = null;
        for (int i = 0, l = parms.size(); i < l; i++) {
            s = (String) parms.elementAt(i);
            if (s != null) {
                if (i != 0) results.append('&');
                results.append(replWithEsc(s));
            }
        }
        return results.toString();
    }

    public static Vector parseURLEncodedStringToVector(String content) {
        // Null or empty content gives an empty Vector. Tokens are decoded exactly as in
        // parseStringToVector.
        Vector ret = new Vector(8);
        if (content == null || content.length() <= 0) {
            return ret;
        }
        StringTokenizer st = new StringTokenizer(content, "&", false);
        while (st.hasMoreTokens()) {
            ret.addElement(convertEscapes(st.nextToken()));
        }
        return ret;
    }

    /**
     * True as soon as a key starts with jrs.param$. A key that is not a String throws
     * ClassCastException, which is logged and ends the scan with false, even if a later key would
     * match.
     */
    public static boolean hasParameter(Hashtable attribs) throws Exception {
        if (attribs == null) return false;
        Enumeration names = null;
        String name = null;
        try {
            for (names = attribs.keys(); names.hasMoreElements(); ) {
                name = (String) names.nextElement();
                if (name.startsWith("jrs.param$")) {
                    return true;
                }
            }
        } catch (Exception e) {
            JDebug.WARNING(e);
        }
        return false;
    }

    /**
     * Escapes host and path only where needed, then joins them with addUrlPaths. An
     * already-escaped "a%20b" is left alone, while "a b" becomes "a%20b".
     */
    public static String addURLPath(String host, String path) {
        String h = escapeURLPathWhenNeed(host);
        String p = escapeURLPathWhenNeed(path);
        return CSUtil.addUrlPaths(h, p);
    }

    public static String[] getHostAndPath(String url) {
        if (url != null) {
            url = url.trim();
            int index = url.indexOf("://");
            if (index >= 0) {
                index += 3;
                int pathIndex = url.substring(index).indexOf("/");
                if (pathIndex >= 0) {
                    pathIndex += index;
                    String host = url.substring(0, pathIndex);
                    String path = url.substring(pathIndex);
                    return new String[]{host, path};
                } else {
                    return new String[]{formatServerURL(url), ""};
                }
            }
            return new String[]{null, url};
        }
        return new String[]{null, url};
    }

    /**
     * Drops one trailing '/', splits at the last '/' left, and decodes both halves, so
     * "/f/my%20r.cls/" gives ["/f", "my r.cls"]. Null input, or input with no '/' after that trim,
     * throws InvalidReportURLException.
     */
    public static String[] parseReportURL(String url) throws InvalidReportURLException {
        if (url == null) {
            throw new InvalidReportURLException(840001, new String[]{url}, null);
        }
        String path = removeTrailingSlash(url);

        String deli = "/";
        int index = path.lastIndexOf(deli);
        if (path.lastIndexOf(deli) == -1) {
            throw new InvalidReportURLException(840001, new String[]{url}, null);
        }

        String[] parts = new String[2];
        parts[1] = convertEscapes(path.substring(index + 1));
        parts[0] = convertEscapes(path.substring(0, index));
        return parts;
    }

    /**
     * Only one trailing '/' is removed, so "a//" becomes "a/".
     */
    private static String removeTrailingSlash(String path) {
        if (path != null && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Trims and makes sure the URL ends with one '/'. Null stays null.
     */
    public static String formatServerURL(String wsURL) {
        if (wsURL != null) {
            wsURL = wsURL.trim();
            if (!wsURL.endsWith("/")) {
                wsURL += "/";
            }
        }
        return wsURL;
    }

    /**
     * Escapes the path part every time, even when it already holds %XX sequences.
     */
    public static String escapeURLPath(String inline) {
        return escapeUrlPathInternal(inline, false);
    }

    //do escape when need,if both URL and file names are not escaped, they will be escaped once.
    public static String escapeURLPathWhenNeed(String inline) {
        return escapeUrlPathInternal(inline, true);
    }

    /**
     * Only the part after the host is escaped, and '/' is allowed through; the scheme and host are
     * never touched. A URL with "://" but no '/' after the host comes back trimmed and unescaped.
     * With needCheck, a path made only of letters, digits, safeChars and valid %XX sequences is
     * left as is, so a second call does not turn '%' into %25.
     */
    private static String escapeUrlPathInternal(String url, boolean needCheck) {
        String retUrl = url;
        if (url != null) {
            url = url.trim();
            retUrl = url;
            int index = url.indexOf("://");
            if (index >= 0) {
                index += 3;
                int pathIndex = url.substring(index).indexOf("/");
                if (pathIndex >= 0) {
                    pathIndex += index;
                    String host = url.substring(0, pathIndex);
                    String path = url.substring(pathIndex);
                    if (!needCheck || needEscape(path)) {
                        path = replWithEsc(path, false);
                    }
                    retUrl = host + path;
                }
            } else {
                String path = url;
                if (!needCheck || needEscape(path)) {
                    path = replWithEsc(path, false);
                }
                retUrl = path;
            }
        }
        return retUrl;
    }

    /**
     * Checks only the path part as getHostAndPath splits it. A null url or a blank path gives
     * false.
     */
    public static boolean needEscape(String url) {
        String[] results = getHostAndPath(url);
        if (results != null && results[1] != null && results[1].trim().length() != 0) {
            return containsUnsafeChars(results[1]);
        }
        return false;
    }

    /**
     * The same set that replWithEsc(path, false) leaves unescaped, so a path made only of these
     * chars, letters and digits needs no escaping.
     */
    private static String safeChars = "._-$/";

    /**
     * A '%' counts as an existing escape only when the next two bytes are hex digits, e.g.
     * "%20" and "%2F" pass and "%2G" does not. Bytes come from the platform default charset, so every
     * non-ASCII char is unsafe.
     */
    private static boolean containsUnsafeChars(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        byte[] array = str.getBytes();
        byte chr;
        int len = array.length;
        for (int i = 0; i < len; i++) {
            chr = array[i];
            if (!((chr >= '0') && (chr <= '9')) &&
                    !((chr >= 'A') && (chr <= 'Z')) &&
                    !((chr >= 'a') && (chr <= 'z')) &&
                    safeChars.indexOf(chr) < 0) {
                if (chr == '%' && i + 2 < len && isHexByte(array[i + 1]) && isHexByte(array[i + 2])) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Accepts hex digits in either case, matching both this class's lowercase escapes and the
     * uppercase ones from escape.
     */
    private static boolean isHexByte(byte b) {
        return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
    }

    public static String makeReportURL(String serverURL, String path, String fileName) {
        String relPath = addURLPath(path, fileName);
        return addURLPath(serverURL, relPath);
    }

    /**
     * Month and day without padding, a four-digit year, then 12-hour time with seconds and an
     * AM/PM marker, in the default zone and locale.
     */
    public static String getWinDate(java.util.Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("M'/'d'/'yyyy h:mm:ss a");
        return sdf.format(date);
    }

    /**
     * Abbreviated month name, two-digit day, a comma, then a four-digit year.
     */
    public static String getWinDateInHead(java.util.Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' yyyy");
        return sdf.format(date);
    }

    /**
     * Zero-padded month and day, a two-digit year and 24-hour time without seconds.
     */
    public static String getSortableWinDate(java.util.Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM'/'dd'/'yy HH:mm");
        return sdf.format(date);
    }

    /**
     * Zero-padded month and day, a two-digit year and 12-hour time with seconds and an AM/PM
     * marker.
     */
    public static String getWinDateWithSec(java.util.Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM'/'dd'/'yy h:mm:ss a");
        return sdf.format(date);
    }

    /**
     * Turns milliseconds into whole minutes plus the leftover seconds, dropping any fraction.
     * 125500 gives 2' 5" and 59999 gives 59". Minutes are not capped at 60, so an hour and a half
     * shows as 90'.
     */
    public static String getTimeElapseString(long time) {
        long sec = time / 1000;
        long min = sec / 60;
        return (min > 0 ? (String.valueOf(min) + "' ") : "") + String.valueOf(sec % 60) + "\"";
    }

    /**
     * Parses result as an int. If that fails, its last char alone is parsed, so "status3" gives 3.
     * A one-char string that does not parse, or a null, gives deft directly.
     */
    public static int getResultType(String result, int deft) {
        int r = parseInt(result, -9999);
        if (r == -9999) {
            if (result != null && result.length() > 1)
                r = parseInt(result.substring(result.length() - 1), deft);
            else r = deft;
        }
        return r;
    }

    /**
     * Splits on the platform separator, not on '/'. The separator by itself comes back unchanged
     * rather than as an empty name, and on Unix "/r/a.cls" gives "a.cls".
     */
    public static String getFileNameOnly(String catURI) {
        String strFileName = catURI;
        if (catURI != null) {
            strFileName = catURI;
            if (catURI.equalsIgnoreCase(File.separator))
                strFileName = File.separator;
            else if (strFileName.lastIndexOf(File.separator) >= 0)
                strFileName = strFileName.substring(strFileName.lastIndexOf(File.separator) + 1);
        }
        return strFileName;
    }

    /**
     * When a platform separator appears after position 0, the work goes to getFileNameOnly.
     * Otherwise the path is treated as '/'-separated and one trailing '/' is dropped, so "/f/r/"
     * gives "r" and "/" stays "/".
     */
    public static String getFileNameWithoutDir(String path) {
        String name = null;
        if (path != null) {
            name = path;
            if (name.indexOf(File.separator) > 0)
                return getFileNameOnly(name);
            else if (path.equalsIgnoreCase("/"))
                name = "/";
            else {
                if (name.endsWith("/"))
                    name = name.substring(0, name.length() - 1);
                if (name.lastIndexOf("/") > 0)
                    name = name.substring(name.lastIndexOf("/"));
                if (name.startsWith("/"))
                    name = name.substring(1);
            }
        }
        return name;
    }

    /**
     * Adds a leading '/' when missing, then splits at the last '/'. "f/r.cls" gives ["/f",
     * "r.cls"], "r.cls" gives ["", "r.cls"] and "/" gives ["", null]. Null or empty input gives
     * null.
     */
    public static String[] getLogicalFolderAndName(String rptXml) {
        if (rptXml == null || rptXml.length() == 0) {
            return null;
        }
        String slash = rptXml;
        if (slash.charAt(0) != '/') {
            slash = "/" + slash;
        }
        String[] results = new String[]{null, null};
        if (slash.indexOf("/") < 0) {
            results[0] = "";
            results[1] = rptXml;
        } else {
            int index = slash.lastIndexOf("/");
            if (index == 0) {
                results[0] = "";
                if (slash.length() > 1) {
                    results[1] = slash.substring(1);
                }
            } else if (index > 0) {
                results[0] = slash.substring(0, index);
                if (index < slash.length() + 1) {
                    results[1] = slash.substring(index + 1);
                }
            }
        }
        return results;
    }

    /**
     * Copy the files and sub folders recursively.
     */
    public static void copyAllFiles(String sourcePath, String targetPath) throws IOException {
        // Copies sourcePath's tree into targetPath, creating missing subfolders and overwriting
        // files with the same name. targetPath itself must already exist, because FileOutputStream
        // does not create parent folders. A sourcePath that is not a directory copies nothing.
        File scFile = new File(sourcePath);
        File dsFile;

        if (scFile.isDirectory()) {
            File[] files = scFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    FileInputStream fin = new FileInputStream(files[i].toString());
                    try {
                        FileOutputStream fout = new FileOutputStream(targetPath + File.separator + files[i].getName());
                        try {
                            // Each file is read with one read call into a buffer sized by
                            // available().
                            byte[] data = new byte[fin.available()];
                            fin.read(data);
                            fout.write(data);
                        } finally {
                            fout.close();
                        }
                    } finally {
                        fin.close();
                    }
                } else {
                    String tmpTargetPath = targetPath + File.separator + files[i].getName();
                    dsFile = new File(tmpTargetPath);
                    // mkdir creates one level only, which is enough because the recursion goes
                    // down one level per call.
                    if (!dsFile.exists())
                        dsFile.mkdir();
                    copyAllFiles(files[i].getPath(), tmpTargetPath);
                }
            }
        }
    }

    /**
     * Reads file into a String one byte per char, with no charset decoding, so each byte 0–255
     * becomes the char with that code. Reading stops at end of stream or at the first zero byte.
     * An empty file gives null. On an IO error the error is logged and whatever was read so far is
     * returned.
     */
    public static String writeFileToString(File file) {
        if (file == null) {
            return null;
        }
        String result = null;
        try {
            InputStream in = new FileInputStream(file);
            try {
                int ch;
                for (ch = in.read(); ch > 0; ch = in.read()) {
                    if (result == null) {
                        result = String.valueOf((char) ch);
                    } else {
                        result += ((char) ch);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException ie) {
            JDebug.WARNING(ie);
        }
        return result;
    }

    /**
     * Compares the text after the last '.' with ext, ignoring case. ("r.CLS", "cls") stays as is
     * and ("r", "cls") gives "r.cls". With no '.', pos is -1, the pos >= 0 test fails, and ext is
     * appended, so ("cls", "cls") gives "cls.cls".
     */
    public static String checkExt(String name, String ext) {
        int pos = name.lastIndexOf(".");
        String fileExt = name.substring(pos + 1);
        if (pos >= 0 && fileExt.equalsIgnoreCase(ext)) {
            return name;
        } else {
            return (name + "." + ext);
        }
    }

    /**
     * Use byte Stream to read and write files
     */
    public static String readStringFromFile(File file) {
        // Returns null for a missing, non-regular or unreadable file and on IO errors, which are
        // logged. Bytes are decoded with the platform default charset.
        if (file == null || !file.isFile() || !file.canRead()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] content = new byte[in.available()];
                if (content != null) {
                    in.read(content);
                    return new String(content);
                }
            } finally {
                in.close();
            }
        } catch (IOException ie) {
            JDebug.WARNING(ie);
        }
        return null;
    }

    /**
     * Use byte Stream to read and write files
     *
     * @return true for success
     */
    public static boolean writeStringToFile(String contentStr, File file) {
        // Overwrites file with contentStr, encoded in the platform default charset that
        // readStringFromFile decodes with. Returns false, after logging, when the write fails.
        if (file == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(contentStr.getBytes());
            } finally {
                out.close();
            }
            return true;
        } catch (IOException ie) {
            JDebug.WARNING(ie);
        }
        return false;
    }

    /**
     * Compares two strings lexicographically, ignoring case differences.
     * Returns the difference of the first pair of characters that differ
     * ignoring case, or, if there is none, the difference of the lengths.
     *
     * @param s1 the <code>String</code> to be compared.
     * @param s2 the <code>String</code> to be compared to.
     * @return the value <code>0</code> if the strings are equal ignoring case;
     * a value less than <code>0</code> if <code>s1</code> is lexicographically
     * less than <code>s2</code>; and a value greater than <code>0</code> otherwise.
     */
    public static int compareIgnoreCase(String s1, String s2) {
        int len1 = s1.length();
        int len2 = s2.length();
        int i = 0;
        int j = 0;

        while (i < len1 && j < len2) {
            char c1 = s1.charAt(i++);
            char c2 = s2.charAt(j++);

            if (c1 != c2) {
                char c11 = Character.toUpperCase(c1);
                char c21 = Character.toUpperCase(c2);
                if (c11 != c21) {
                    // Two chars whose upper-case forms differ can still match in lower case, so a
                    // second comparison is made. The returned difference is that of the
                    // lower-cased chars, so ("a", "B") gives 'a' - 'b' = -1.
                    c11 = Character.toLowerCase(c11);
                    c21 = Character.toLowerCase(c21);
                    if (c11 != c21) {
                        return c11 - c21;
                    }
                }
            }
        }

        return len1 - len2;
    }

    /**
     * Check the node name to make sure it is a vaid name.
     *
     * @param name - the name to check
     * @return true for valid node name
     */
    public static boolean isValidNodeName(String name) {
        // Accepts 1 to 256 chars, each a letter or digit in any script, whitespace, or one of _ -
        // ~ . ( ). "Q1 (final).cls" passes, while "a/b" and "a&b" fail.
        if (name == null || name.length() == 0 || name.length() > 256) {
            return false;
        }
        char chr;
        for (int i = 0; i < name.length(); i++) {
            chr = name.charAt(i);
            if (!Character.isLetterOrDigit(chr)
                    && !Character.isWhitespace(chr)
                    && chr != '_' && chr != '-' && chr != '~' && chr != '.'
                    && chr != '(' && chr != ')') {
                return false;
            }
        }
        return true;
    }

    /**
     * delete temp upload files which user wants to upload from the specified folder
     *
     * @param folderName - the URL of a folder
     * @throws SecurityException - If access of the path was not granted
     */
    public static void deleteUploadedFiles(String folderName) throws SecurityException {
        // A null name is ignored. Otherwise the whole tree is removed, the folder itself included.
        if (folderName == null) {
            return;
        }
        File folder = new File(folderName);
        deleteFolderTree(folder);
    }

    /**
     * delete the contents of a folder recursively, if it is not a folder,
     * just delete it.
     *
     * @param folder - the folder to be delete
     * @throws SecurityException - If access of the path was not granted
     */
    public static void deleteFolderTree(File folder) throws SecurityException {
        // Deletes depth first, children before their folder, since File.delete removes only empty
        // directories. Delete results are not checked, so a file that cannot be removed leaves its
        // parent folders in place.
        if (!folder.exists()) {
            return;
        }
        if (folder.isFile()) {
            folder.delete();
        } else {
            File[] children = folder.listFiles();
            for (int i = 0; i < children.length; i++) {
                deleteFolderTree(children[i]);
            }
            folder.delete();
        }
    }

    /**
     * Get the valid report paths under the specified folder
     *
     * @param folderName - the URL of a folder
     * @return - return Vector which only contain the valid URL, first
     * Vector with the report URL ,the second with the catalog URL, and the third with the folder URL
     * @throws SecurityException - If access of the path was not granted
     */
    public static Vector[] getRptRelatedFiles(String folderName) throws SecurityException {
        // Sorts the direct children of folderName into three Vectors of full paths: [0] reports by
        // isReportFile, [1] catalogs by isCatalogFile, [2] subfolders. The checks run in that
        // order. Other files, and names that fail isValidNodeName, are skipped. Null is returned
        // for a missing or empty folder and when nothing matched, so callers never get three empty
        // Vectors.
        if (folderName == null || folderName.length() == 0) {
            return null;
        }
        Vector[] filterReport = new Vector[3];

        File folder = new File(folderName);
        if (!folder.exists() || !folder.isDirectory())
            return null;

        String[] childrenPath = folder.list();
        if (childrenPath == null || childrenPath.length == 0)
            return null;
        filterReport[0] = new Vector();
        filterReport[1] = new Vector();
        filterReport[2] = new Vector();

        File testFile = null;
        // Adds the separator so that childURL joins folder and child name correctly.
        if (!folderName.endsWith(File.separator))
            folderName += File.separator;
        String childURL = null;
        for (int i = 0; i < childrenPath.length; i++) {
            if (!CSUtil.isValidNodeName(childrenPath[i]))
                continue;

            childURL = folderName + childrenPath[i];
            if (CSUtil.isReportFile(childURL))
                filterReport[0].addElement(childURL);
            else if (CSUtil.isCatalogFile(childURL))
                filterReport[1].addElement(childURL);
            else {
                testFile = new File(childURL);
                if (testFile.exists() && testFile.isDirectory())
                    filterReport[2].addElement(childURL);
            }
        }

        if (filterReport[0].size() > 0 || filterReport[1].size() > 0 || filterReport[2].size() > 0) {
            return filterReport;
        }
        return null;
    }

    /**
     * Same walk as getRptRelatedFiles, except that slot [0] holds files accepted by isLCFile.
     */
    public static Vector[] getLcRelatedFiles(String folderName) throws SecurityException {
        if (folderName == null || folderName.length() == 0) {
            return null;
        }
        Vector[] filterLc = new Vector[3];

        File folder = new File(folderName);
        if (!folder.exists() || !folder.isDirectory())
            return null;

        String[] childrenPath = folder.list();
        if (childrenPath == null || childrenPath.length == 0)
            return null;
        filterLc[0] = new Vector();
        filterLc[1] = new Vector();
        filterLc[2] = new Vector();

        File testFile = null;
        if (!folderName.endsWith(File.separator))
            folderName += File.separator;
        String childURL = null;
        for (int i = 0; i < childrenPath.length; i++) {
            if (!CSUtil.isValidNodeName(childrenPath[i]))
                continue;

            childURL = folderName + childrenPath[i];
            if (CSUtil.isLCFile(childURL))
                filterLc[0].addElement(childURL);
            else if (CSUtil.isCatalogFile(childURL))
                filterLc[1].addElement(childURL);
            else {
                testFile = new File(childURL);
                if (testFile.exists() && testFile.isDirectory())
                    filterLc[2].addElement(childURL);
            }
        }

        if (filterLc[0].size() > 0 || filterLc[1].size() > 0 || filterLc[2].size() > 0) {
            return filterLc;
        }
        return null;
    }

    /**
     * Check the URL of the file if it is one of the report files the user can see.
     *
     * @param rptURL - the URL of the file to be check
     * @return true for can see
     */
    public static boolean isReportFile(String rptURL) {
        // Gives the same answer as isOrdinaryReportFile.
        if (rptURL == null) {
            return false;
        }
        return isOrdinaryReportFile(rptURL);
    }

    //is a report file with an ordinary format.
    public static boolean isOrdinaryReportFile(String rptURL) {
        if (rptURL == null) {
            return false;
        }
        // .dsh and .va are matched ignoring case. Any other file is classed by Env.getFileType,
        // and only codes 6 and 9 are accepted.
        String lowerURL = rptURL.toLowerCase();
        if (lowerURL.endsWith(".dsh") || lowerURL.endsWith(".va")) {
            return true;
        }
        int fileType = Env.getFileType(rptURL);
        return fileType == 6 || fileType == 9;
    }

    /**
     * Check the URL of the file if it catalog file?
     *
     * @param CatalogURL - the URL of the file to be check
     * @return true for catalog file
     */
    public static boolean isCatalogFile(String CatalogURL) {
        // True only when Env.getFileType returns 1.
        if (CatalogURL == null) {
            return false;
        }
        return Env.getFileType(CatalogURL) == 1;
    }

    /**
     * Check the URL of the file if it is a Life Cycle file?
     *
     * @param LcPath - the URL of the file to be check
     * @return true for life cycle file
     */
    public static boolean isLCFile(String LcPath) {
        // The ".lc" suffix is matched with case, so "a.LC" is not accepted, unlike the ignore-case
        // .dsh and .va checks in isOrdinaryReportFile.
        if (LcPath == null) {
            return false;
        }
        return LcPath.endsWith(".lc");
    }

    /**
     * Get the resource type form resource name
     *
     * @param name - the resource name
     * @return return reourece type in uppercase
     */
    public static String getResourceType(String name) {
        // Upper-cases the text after the last '.', so "r.cls" gives "CLS". A trailing dot gives ""
        // and no dot gives null.
        String type = null;
        if (name != null) {
            int dot = name.lastIndexOf(".");
            if (dot > -1) {
                type = name.substring(dot + 1).toUpperCase();
            }
        }
        return type;
    }

    public static String toDateTimeString(Date date, String zoneID) {
        // A null zone ID uses the default zone. TimeZone.getTimeZone returns GMT for an ID it does
        // not know, so a misspelled ID formats in GMT with no error.
        return toDateTimeString(date, (zoneID == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneID)));
    }

    private static final String timestampPattern = "EEE MMM d HH:mm:ss z yyyy";

    /**
     * A null date formats the current time, and a null zone uses the default zone.
     */
    public static String toDateTimeString(Date date, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(timestampPattern);
        sdf.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        return sdf.format(date == null ? new Date() : date);
    }

    /**
     * Get the value from Hashtable
     *
     * @param hash        Hashtable contains the key and value
     * @param key         the key to get value
     * @param removeValue is the value is removed from the hashtable
     * @return return the value for kkey
     */
    public static Object getHashtableValue(Hashtable hash, Object key, boolean removeValue) {
        // With removeValue, the entry is taken out of hash in the same call that reads it.
        Object value = null;
        if (hash != null && key != null) {
            if (removeValue)
                value = hash.remove(key);
            else
                value = hash.get(key);
        }
        return value;
    }

    /**
     * Add Function script content into Vector.
     *
     * @param fOutput       output Vector of function script
     * @param functionHash  input Hashtable of function script content
     * @param key           to get value from functionHash, as well as the prefix of script.
     * @param isOptional    whether the script content is appended
     * @param removeContent if the scripts contents are removed from multiple Function Hashtable
     */
    public static void appendScript(Vector fOutput, Hashtable functionHash, Object key, boolean isOptional, boolean removeContent) {
        // Adds one "key=script" line per script to fOutput, accepting String and String[] values
        // and ignoring others. The lookup runs first, so with removeContent the entry leaves
        // functionHash even when isOptional is false and nothing is appended.
        Object funcValue = getHashtableValue(functionHash, key, removeContent);
        if (isOptional
                && funcValue != null && fOutput != null && key != null
                && (funcValue instanceof String
                || funcValue instanceof String[])) {
            String[] funcScript = null;
            if (funcValue instanceof String)
                funcScript = new String[]{(String) funcValue};
            else
                funcScript = (String[]) funcValue;
            for (int j = 0; j < funcScript.length; j++) {
                // Each carriage return becomes a single backslash, then one trailing backslash is
                // dropped. A script ending in a CR loses it, while an inner CR stays visible as
                // '\'.
                String _reserverScript = funcScript[j].replaceAll("\\r", "\\\\"); //important to keep old charactes
                if (_reserverScript.endsWith("\\")) {
                    _reserverScript = _reserverScript.substring(0, _reserverScript.length() - 1);
                }
                fOutput.add(((String) key) + "=" + _reserverScript);
            }
        }
    }

    public static boolean isUserTask(String taskClass) {
        if (taskClass == null) {
            return false;
        }
        // True for any class name other than the seven listed built-in task classes. Null gives
        // false.
        if (taskClass.equals("jet.server.schedule.jrtasks.PublishRptTask")
                || taskClass.equals("jet.server.schedule.jrtasks.PublishToDiskTask")
                || taskClass.equals("jet.server.schedule.jrtasks.SendJRMailTask")
                || taskClass.equals("jet.server.schedule.jrtasks.PrintRptTask")
                || taskClass.equals("jet.server.schedule.jrtasks.ValueTriggerTask")
                || taskClass.equals("jet.server.schedule.jrtasks.SendMailTask")
                || taskClass.equals("jet.server.schedule.jrtasks.UpdateRptTask")) {
            return false;
        }
        return true;
    }

    /**
     * Append extension into file name, if the name own the same extension, then return itself.
     *
     * @param name - file name
     * @param ext  - extension
     */
    public static String addExt(String name, String ext) {
        // Matches the suffix ignoring case, so ("R.CLS", "cls") stays "R.CLS". Unlike checkExt, a
        // name with no dot, such as "cls", still gets ".cls" added because the dot is part of the
        // suffix.
        if (name.toLowerCase().endsWith("." + ext.toLowerCase())) {
            return name;
        } else {
            return (name + "." + ext);
        }

    }

    public static boolean isNumeric(String str) {
        // Matches only ASCII digits. Because of the *, an empty string counts as numeric, while a
        // sign or a decimal point does not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static Vector getFTPs(Hashtable task) {
        return CSUtil.getFTPs(task, false);
    }

    /**
     * Collects one Properties per FTP target, parsed with parseQuery from each non-blank String
     * value whose key starts with jrs.ftp, or with jrs.nonbursting$jrs.ftp when isBurst. This
     * happens only when the matching to_FTP flag reads "true". Order follows the Hashtable's key
     * enumeration, not the numeric suffix.
     */
    public static Vector getFTPs(Hashtable task, boolean isBurst) {
        Vector ftpList = new Vector();
        boolean ftpEnable = isBurst ? getBoolean((String) task.get("jrs.nonbursting$jrs.to_FTP"))
                : getBoolean((String) task.get("jrs.to_FTP"));
        if (ftpEnable && task != null) {
            Enumeration jobKeys = task.keys();
            Object keyObj = null;
            while (jobKeys.hasMoreElements()) {
                keyObj = jobKeys.nextElement();
                if (keyObj instanceof String) {
                    String key = ((String) keyObj);//new key
                    Object objVal = task.get(key);
                    if (objVal instanceof String) {
                        String value = (String) objVal;//value
                        if (isBurst) {
                            if (value.trim().length() > 0 && key.startsWith("jrs.nonbursting$jrs.ftp")) {
                                ftpList.addElement(CSUtil.parseQuery(value));
                            }
                        } else {
                            if (value.trim().length() > 0 && key.startsWith("jrs.ftp")) {
                                ftpList.addElement(CSUtil.parseQuery(value));
                            }
                        }
                    }
                }
            }
        }
        return ftpList;
    }

    public static Properties toProperties(Vector toFTPs, Properties props) {
        return CSUtil.toProperties(toFTPs, props, false);
    }

    /**
     * The reverse of getFTPs: each element, which must be a Hashtable as getFTPs produces, is
     * stored as a query without '?' under jrs.ftp plus its index, or jrs.nonbursting$jrs.ftp plus
     * its index. Two targets give jrs.ftp0 and jrs.ftp1. Results go into props when it is given,
     * otherwise into a new Properties. A null or empty element leaves its index unused.
     */
    public static Properties toProperties(Vector toFTPs, Properties props, boolean isBurst) {
        String ftpParam = null;
        Properties fProps = props;
        if (fProps == null) {
            fProps = new Properties();
        }
        if (toFTPs != null) {
            int size = toFTPs.size();
            for (int i = 0; i < size; i++) {
                Object ftpObj = toFTPs.elementAt(i);
                if (ftpObj != null) {
                    ftpParam = CSUtil.makeNoHeadQuery((Hashtable) ftpObj);
                    if (ftpParam != null && ftpParam.trim().length() > 0) {
                        if (isBurst) {
                            fProps.put("jrs.nonbursting$jrs.ftp" + i, ftpParam);
                        } else {
                            fProps.put("jrs.ftp" + i, ftpParam);
                        }
                    }
                }
            }
        }
        return fProps;
    }

    /**
     * Splits at the last backslash into [organization, name]. "org\team\p" gives ["org\team",
     * "p"], "p" and "\p" both give [null, "p"], and "org\" gives ["org", ""]. Null input gives two
     * nulls.
     */
    public static String[] parsePrincipalDisplayName(String fullName) {
        if (fullName == null) {
            return new String[2];
        }
        int slashIndex = fullName.lastIndexOf("\\");
        int slashLen = "\\".length();
        String organization;
        String principalName;
        if (slashIndex < 0) {
            organization = null;
            principalName = fullName;
        } else {
            organization = fullName.substring(0, slashIndex);
            principalName = (fullName.length()) > (slashIndex + slashLen) ? fullName.substring(slashIndex + slashLen) : "";
        }

        // If the organization name is "", change to null.
        boolean noOrganization = organization == null || organization.isEmpty();
        return new String[]{noOrganization ? null : organization, principalName};
    }

    /**
     * The reverse of parsePrincipalDisplayName: a null or empty organization gives the name alone,
     * otherwise the organization, a backslash and the name.
     */
    public static String getPrincipalDisplayName(String organization, String principalName) {
        boolean noOrganization = (organization == null || organization.isEmpty());
        return noOrganization ? principalName : (organization + "\\" + principalName);
    }

    /**
     * True when the name holds any backslash, which is what parsePrincipalDisplayName splits on.
     */
    public static boolean isBelongOrganization(String userDispName) {
        if (userDispName != null) {
            return userDispName.indexOf("\\") >= 0;
        } else {
            return false;
        }
    }

    /**
     * Matches a leading "/<name>/" whose name has at least three chars: word chars at both ends,
     * with word chars or whitespace between, as in "/<Sales Dept>/".
     */
    private static final Pattern virtualPathPattern = Pattern.compile("^/<\\w(\\w|\\s)+\\w>/");// virtual path is short name.
    /**
     * Covers the one- and two-char names that the first pattern cannot match, such as "/<ab>/".
     * Whitespace is not allowed here.
     */
    private static final Pattern virtualElementPattern = Pattern.compile("^/<\\w{1,2}>/"); // virtual element files, short name is qualified.

    /**
     * Splits "/<name>/rest" into [name, "/rest"]. The name lies between the two-char "/<" and the
     * two-char ">/", and the remaining path keeps its leading '/'. "/<Sales Dept>/r/a.cls" gives
     * ["Sales Dept", "/r/a.cls"]. A path without the prefix gives [null, path], and null gives two
     * nulls.
     */
    public static String[] parseVirtualResourcePath(String fullPath) {
        if (fullPath == null) {
            return new String[2];
        }
        int end;
        String[] results = new String[2];
        Matcher matcher = virtualPathPattern.matcher(fullPath);
        if (matcher.lookingAt() && matcher.start() == 0) {
            end = matcher.end();
            results[0] = fullPath.substring(2, end - 2);
            results[1] = fullPath.substring(end - 1);
        } else {
            matcher = virtualElementPattern.matcher(fullPath);
            if (matcher.lookingAt() && matcher.start() == 0) {
                end = matcher.end();
                results[0] = fullPath.substring(2, end - 2);
                results[1] = fullPath.substring(end - 1);
            } else {
                results[1] = fullPath;
            }
        }
        return results;
    }

    /**
     * Builds "/<name>" without the trailing '/', so the prefix plus "/r/a.cls" parses back through
     * parseVirtualResourcePath into the same name and path when the name fits one of the two
     * patterns. A null or blank name gives "".
     */
    public static String getVirtualResourcePathPrefix(String shortName) {
        return shortName != null && shortName.trim().length() > 0 ? ("/<" + shortName + ">") : "";
    }
}
