/*
 * Loads properties, JSON and raw streams from resources found relative to the class that called
 * the public method, falling back to a filesystem path, and also sorts lists, converts arrays,
 * merges maps and builds IDs. Each loader gets the caller through getCallerClass(3), passes it
 * with the name to resolveUrl, then opens and parses the URL. getResourceAsStream throws on
 * failure, while the other loaders print to stderr and return an empty or null result. ID
 * generation shares static time, counter and checksum state, guarded by locks.
 */
package com.mirevo.web.util;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

public final class Tools {
    public static final String FILE_URL_PREFIX = "file:";
    public static final String URL_PROTOCOL_JAR = "jar";
    public static final String URL_PROTOCOL_ZIP = "zip";
    public static final String URL_PROTOCOL_WSJAR = "wsjar";
    public static final String URL_PROTOCOL_CODE_SOURCE = "code-source";
    public static final String JAR_URL_SEPARATOR = "!/";

    /**
     * Modes for sort: ascending follows the comparator, descending reverses that order, and
     * no-sort keeps the list's own order.
     */
    public static final int SORT_ASCEND = 0;
    public static final int SORT_DSCEND = 1;
    public static final int SORT_NOSORT = 2;
    /**
     * Marks a hexadecimal number for parseID, which strips exactly one character to remove it.
     */
    public static final String prefix = "s";

    /**
     * Depth 3 skips getCaller, getCallerClass and this method, so the name resolves against the
     * class that called getProperties; an unresolved name or a read error returns an empty
     * JProperties.
     */
    public static JProperties getProperties(String resource) {
        JProperties prop = new JProperties();
        URL url = resolveUrl(getCallerClass(3), resource);
        if (url == null) {
            return prop;
        }
        InputStream is = null;
        try {
            is = url.openStream();
            prop.load(is);
        } catch (Exception e) {
            System.err.println("Can not read the file: " + url.toString());
        } finally {
            try {
                is.close();
            } catch (Exception ignore) {
            }
        }

        return prop;
    }

    /**
     * Uses the same lookup as getProperties but reads UTF-8 JSON, returning null when the resource
     * is not found, unreadable or malformed.
     */
    public static JSONObject loadJSONObject(String resource) {
        JSONObject jsonObject = null;
        URL url = resolveUrl(getCallerClass(3), resource);
        if (url == null) {
            return jsonObject;
        }
        InputStream is = null;
        try {
            is = url.openStream();
            jsonObject = loadJSONObject(is, "UTF-8");
        } catch (Exception e) {
            System.err.println("Can not read the file: " + url.toString());
        } finally {
            try {
                is.close();
            } catch (Exception ignore) {
            }
        }

        return jsonObject;
    }

    /**
     * readJson consumes the given stream to its end and closes it, because closing the
     * InputStreamReader also closes the stream beneath it.
     */
    public static JSONObject loadJSONObject(InputStream inputStream, String charSetName) throws IOException, JSONException {
        return (JSONObject)readJson(inputStream, charSetName, "obj");
    }

    public static JSONArray loadJSONArray(String resource) {
        JSONArray jsonArray = null;
        URL url = resolveUrl(getCallerClass(3), resource);
        if (url == null) {
            return jsonArray;
        }
        InputStream is = null;
        try {
            is = url.openStream();
            jsonArray = loadJSONArray(is, "UTF-8");
        } catch (Exception e) {
            System.err.println("Can not read the file: " + url.toString());
        } finally {
            try {
                is.close();
            } catch (Exception ignore) {
            }
        }

        return jsonArray;
    }

    public static JSONArray loadJSONArray(InputStream inputStream, String charSetName) throws JSONException, IOException {
		return (JSONArray)readJson(inputStream, charSetName, "array");
    }

    /**
     * Buffers the whole text in 1024-char chunks because the JSON constructors take a String; type
     * "obj" builds a JSONObject and any other value builds a JSONArray.
     */
    private static Object readJson(InputStream inputStream, String charSetName, String type) throws IOException, JSONException {
        Object obj = null;
        Reader reader = null;
		try {
			reader = new InputStreamReader(inputStream, charSetName);

			StringBuilder sb = new StringBuilder();
            char[] chars = new char[1024];

            int count;
            while ((count = reader.read(chars)) != -1) {
                sb.append(chars, 0, count);
            }

			String content = sb.toString();
			if ("obj".equals(type)) {
				obj = new JSONObject(content);
			} else {
				obj = new JSONArray(content);
			}
		} catch (UnsupportedEncodingException ex) {
		} finally {
			try {
				reader.close();
			} catch (Exception ignore) {
			}
		}
		return obj;
	}

    /**
     * Throws FileNotFoundException when the name resolves nowhere and IOException when opening
     * fails; the caller owns the returned stream and must close it.
     */
    public static InputStream getResourceAsStream(String fileName) throws IOException {
        InputStream is = null;
        URL url = resolveUrl(getCallerClass(3), fileName);
        if (url == null) {
            throw new FileNotFoundException("Can not found the file: " + fileName);
        }
        try {
            is = url.openStream();
        } catch (IOException e) {
            System.err.println("Can not found the file: " + url.toString());
            throw new IOException("Can not found the file: " + url.toString(), e);
        }
        return is;
    }

    public static URL getResource(String name) {
        return resolveUrl(getCallerClass(3), name);
    }

    public static boolean isJarURL(URL url)
    {
        String protocol = url.getProtocol();
        return URL_PROTOCOL_JAR.equals(protocol) || URL_PROTOCOL_ZIP.equals(protocol) ||
            URL_PROTOCOL_WSJAR.equals(protocol) ||
            (URL_PROTOCOL_CODE_SOURCE.equals(protocol) && url.getPath().indexOf(JAR_URL_SEPARATOR) != -1);
    }

    /**
     * Tries the class's own resource lookup first, then an existing file at that path, and
     * otherwise returns null. Archive URLs are rebuilt as jar URLs with a "file:" path, so a zip
     * URL with path /lib/a.jar!/conf.json becomes jar:file:/lib/a.jar!/conf.json.
     */
    private static URL resolveUrl(Class clz, String resource) {
        URL url = clz.getResource(resource);

        if (url == null) {
            File file = new File(resource);
            if (file.exists()) {
                try {
                    url = new URL("file", null, -1, resource);
                } catch (MalformedURLException me) {
                }
            }

            if (url == null) {
                return null;
            }
        }

        if (isJarURL(url)) {
            String path = url.getPath();
            if (!path.startsWith(FILE_URL_PREFIX)) {
                if (path.startsWith("/")) {
                    path = FILE_URL_PREFIX + path;
                } else {
                    path = FILE_URL_PREFIX + "/" + path;
                }
            }
            try {
                url = new URL(URL_PROTOCOL_JAR, null, -1, path);
            } catch (MalformedURLException me) {
            }
        }

        return url;
    }

    public static Class getCallerClass(int deep) {
        StackTraceElement ste = getCaller(deep);
        Class cls = null;
        try {
            cls = Class.forName(ste.getClassName());
        } catch (ClassNotFoundException e) {
        }

        return cls;
    }

    /**
     * Index 0 is getCaller itself and each higher index is one frame further out, so adding a
     * wrapper in front of the loaders would change the depth they need.
     */
    public static StackTraceElement getCaller(int deep) {
        return new Throwable().getStackTrace()[deep];
    }

    /**
     * Sorts in place by emptying the list and refilling it from a sorted copy. For example, [3, 1,
     * 2] with SORT_DSCEND sorts to 1, 2, 3 and is added back from the end as 3, 2, 1; SORT_NOSORT
     * or any other value restores the original order.
     */
    public static List sort(List vt, int sortType, Comparator sc) {
        Object[] oa = vt.toArray();
        if (sortType == SORT_ASCEND || sortType == SORT_DSCEND) {
            Arrays.sort(oa, sc);
        }

        vt.clear();

        int num = oa.length;
        for (int i = 0; i < num; i++) {
            if (sortType == SORT_DSCEND) {
                vt.add(oa[num - i - 1]);
            } else {
                vt.add(oa[i]);
            }
        }

        return vt;
    }

    public static Set stringArrayToSet(String[] array) {
        HashSet set = new HashSet();
        if (array != null) {
            set.addAll(Arrays.asList(array));
        }
        return set;
    }

    /**
     * A non-null array gives a fixed-size list backed by it, so add and remove fail; null gives a
     * new ArrayList.
     */
    public static List stringArrayToList(String[] array) {
        return array != null ? Arrays.asList(array) : new ArrayList();
    }

    /**
     * The array's elements come first, then each non-null list in argument order, all copied into
     * a list that rejects changes.
     */
    public static List unmodifiableList(String[] array, List... lists) {
        List list = new ArrayList(Arrays.asList(array));
        if (lists != null) {
            for (List other : lists) {
                if (other != null) {
                    list.addAll(other);
                }
            }
        }
        return Collections.unmodifiableList(list);
    }

    // Values of the second map win; nested maps present in both are merged recursively.
    public static Map mergeMaps(Map base, Map override) {
        // Keys must be Strings, since both loops cast them. Base keys keep base order and
        // override-only keys follow: base {a:1, b:{x:1}} with override {b:{y:2}, c:3} gives {a:1,
        // b:{x:1, y:2}, c:3}.
        Map merged = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) base.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (override.containsKey(key)) {
                Object overrideValue = override.get(key);
                if (overrideValue instanceof Map && value instanceof Map) {
                    merged.put(key, mergeMaps((Map) value, (Map) overrideValue));
                    continue;
                }
                merged.put(key, overrideValue);
                continue;
            }
            merged.put(key, value);
        }
        for (Map.Entry entry : (Set<Map.Entry>) override.entrySet()) {
            String key = (String) entry.getKey();
            if (!merged.containsKey(key)) {
                merged.put(key, entry.getValue());
            }
        }
        return merged;
    }

    /**
     * A seven-bit value taken from the startup time and placed in bits 56 to 62; it stays fixed
     * for the life of the class and is added to every getUniqueID() result.
     */
    private static long baseId = ((long)(System.currentTimeMillis() * Math.E) & 0x7F) << 56;
    private static long sequence = 0;
    private static long lastTime = System.currentTimeMillis();
    private static CRC32 crc32 = new CRC32();
    private static Object idLock = new Object();

    /**
     * Under idLock, each call takes a time strictly above the last one, even if the clock stalls
     * or goes back. The ID is baseId plus that time shifted left 14 bits plus the counter's low 14
     * bits, so time 1000 with sequence 5 gives baseId + 16384000 + 5.
     */
    public static ID getUniqueID() {
        synchronized (idLock) {
            long now = System.currentTimeMillis();
            now = (now > lastTime) ? now : lastTime + 1;
            lastTime = now;

            return new NumberID(baseId + (now << 14) + ((sequence++) & 0x3FFF));
        }
    }

    /**
     * The CRC32 of the joined UTF-8 text fills the high 32 bits and the CRC32 of the reversed text
     * fills the low 32, so equal input gives an equal ID. Because the values are joined without a
     * separator, {"ab","c"} and {"a","bc"} give the same ID. A null array gives parseID("s0"), a
     * NumberID of 0.
     */
    public static ID getUniqueID(String[] fieldIds) {
        if (fieldIds == null) {
            return Tools.parseID(prefix + "0");
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fieldIds.length; i++) {
            sb.append(fieldIds[i]);
        }

        Charset charset = null;
        try {
            charset = Charset.forName("UTF-8");
        } catch (Throwable uee) {
            charset = Charset.defaultCharset();
        }
        byte[] bytes = sb.toString().getBytes(charset);

        long id = 0;
        // The shared CRC32 must be reset, updated and read as one locked step.
        synchronized (crc32) {
            crc32.reset();
            crc32.update(bytes);
            id = crc32.getValue();
        }
        id <<= 32;
        bytes = sb.reverse().toString().getBytes(charset);
        synchronized (crc32) {
            crc32.reset();
            crc32.update(bytes);
            id += crc32.getValue();
        }

        return new NumberID(id);
    }

    /**
     * For example, "s1f" gives NumberID 31. A string without the prefix, or with non-hex text
     * after it, stays a StringID of the whole string, and null gives a StringID.
     */
    public static ID parseID(String idStr) {
        if (idStr == null) {
            return new StringID("");
        }
        if (idStr.startsWith(prefix)) {
            try {
                return new NumberID(Long.parseLong(idStr.substring(1), 16));
            } catch (NumberFormatException ignored) {
            }
        }
        return new StringID(idStr);
    }

    /**
     * For example, size 2880 at 96 dpi gives 2880 * 96 / 5760 = 48.0; the cast makes the product a
     * float before the division.
     */
    public static float convertUnitToPixel(int size, int dpi) {
        return (float) size * dpi / 5760f;
    }
}
