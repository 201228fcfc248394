/*
 * Maps page names to arrays of int sids held in one Hashtable. When a page has no entry or an
 * empty array, the entry under ANONYMOUSE is used instead. With SecurityData given, the page's
 * sids are merged with those stored under role-prefixed and group-prefixed keys found through
 * AncestorPrinciple. read and write move the whole table through a big-endian binary stream: a
 * header of 0 and 1, then for each page its name, a count and that many ints.
 */
package jet.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.security.tools.IntArrayTool;

public class PageACL {
    /**
     * Keys are page names, or role and group names with their prefixes. Values are int arrays. The
     * constructor that takes a table and getPLSTable share this object itself.
     */
    Hashtable table = new Hashtable();
    /**
     * Key of the fallback entry that is used when a page's own sids are missing or empty.
     */
    public static final String ANONYMOUSE = "$$Anonymouse$$";
    public static final char SID_TOKEN = '|';

    public PageACL() {
    }

    public PageACL(Hashtable pls) {
        table = pls;
    }

    public void put(String pageName, int[] sids) {
        table.put(pageName, sids);
    }

    /**
     * An empty array falls back just like a missing one. The result is null when the ANONYMOUSE
     * entry is absent too.
     */
    public int[] get(String storedName) {
        int[] sids = (int[]) table.get(storedName);
        if (sids == null || sids.length == 0) {
            sids = (int[]) table.get(ANONYMOUSE);
        }
        return sids;
    }

    public int[] get(String storedName, SecurityData sd) {
        int[] sids = (int[]) table.get(storedName);
        if (sids == null || sids.length == 0) {
            sids = (int[]) table.get(ANONYMOUSE);
        }

        // Without SecurityData no ancestor merging takes place.
        if (null == sd)
            return sids;

        AncestorPrinciple ap = new AncestorPrinciple(sd, storedName);
        return mergeWithAncestors(ap.getRoleNameList(), ap.getGroupNameList(), sids);
    }

    /**
     * The page's own sids, which may be null, go first, followed by matching role entries and then
     * group entries. IntArrayTool combines them into one array.
     */
    private int[] mergeWithAncestors(Vector roleNames, Vector groupNames, int[] sids) {
        Vector rst = new Vector();

        rst.addElement(sids);
        addElement(rst, roleNames, AncestorPrinciple.rolePrefix);
        addElement(rst, groupNames, AncestorPrinciple.groupPrefix);

        return IntArrayTool.mergeFromVector(rst);
    }

    /**
     * Each name is looked up under the prefix followed by the name. Names with no entry are
     * skipped.
     */
    private void addElement(Vector rst, Vector groupNames, String prefix) {
        if (null == groupNames)
            return;
        int size = groupNames.size();
        String pageName = null;
        Object obj = null;
        for (int i = 0; i < size; i++) {
            pageName = prefix + groupNames.elementAt(i);
            obj = table.get(pageName);
            if (null != obj)
                rst.addElement(obj);
        }
    }

    public int[] get(String[] storedName, SecurityData sd) {
        int[] sids = null;
        // Names are tried in order, and the first non-null result ends the search.
        for (int i = 0; i < storedName.length; i++) {
            sids = get(storedName[i], sd);
            if (sids != null)
                break;
        }
        if (sids == null || sids.length == 0) {
            sids = (int[]) table.get(ANONYMOUSE);
        }
        return sids;
    }

    public int[] get(String[] storedName) {
        int[] sids = null;
        // A name mapped to an empty array still stops the search, because it is non-null. That
        // empty result is then replaced by the ANONYMOUSE entry.
        for (int i = 0; i < storedName.length; i++) {
            sids = (int[]) table.get(storedName[i]);
            if (sids != null)
                break;
        }
        if (sids == null || sids.length == 0) {
            sids = (int[]) table.get(ANONYMOUSE);
        }
        return sids;
    }

    public Enumeration keys() {
        return table.keys();
    }

    public boolean containsKey(String key) {
        return table.containsKey(key);
    }

    public boolean isEmpty() {
        return table.isEmpty();
    }

    public void remove(String key) {
        table.remove(key);
    }

    public void read(InputStream is) throws IOException {
        // Clearing the table first means a stream with a wrong header leaves the table empty, and
        // no error is reported.
        table.clear();

        int header0 = readInt(is);
        int header1 = readInt(is);
        if (header0 != 0 || header1 != 1)
            return;

        String pageName = readString(is);
        // write puts no end marker, so the loop ends at end of stream. There each read returns -1,
        // readInt combines these into -1, and readString returns null.
        while (pageName != null) {
            // A negative count other than at end of stream throws NegativeArraySizeException.
            int count = readInt(is);
            int[] sids = new int[count];
            for (int i = 0; i < count; i++) {
                sids[i] = readInt(is);
            }
            table.put(pageName, sids);
            pageName = readString(is);
        }
    }

    int readInt(InputStream is) throws IOException {
        // Reads 4 bytes, most significant first. For example, bytes 00 00 01 02 give 258.
        return (is.read() << 24) | (is.read() << 16) | (is.read() << 8) | is.read();
    }

    char readChar(InputStream is) throws IOException {
        // Reads one UTF-16 char from 2 bytes, high byte first.
        return (char) ((is.read() << 8) | is.read());
    }

    String readString(InputStream is) throws IOException {
        int length = readInt(is);
        // A length of -1 acts as the end-of-table sentinel.
        if (length == -1)
            return null;
        char[] name = new char[length];
        for (int i = 0; i < name.length; i++) {
            name[i] = readChar(is);
        }
        return new String(name);
    }

    public void write(OutputStream os) throws IOException {
        int header0 = 0;
        int header1 = 1;

        writeInt(os, header0);
        writeInt(os, header1);

        // Entries are written in the Hashtable's key order, so that order can differ between
        // writes of the same table.
        Enumeration en = table.keys();
        String key = null;
        while (en.hasMoreElements()) {
            key = (String) en.nextElement();
            writeString(os, key);
            int[] sids = (int[]) table.get(key);
            writeInt(os, sids.length);
            for (int i = 0; i < sids.length; i++) {
                writeInt(os, sids[i]);
            }
        }
    }

    void writeInt(OutputStream os, int iValue) throws IOException {
        os.write((iValue >>> 24) & 0x000000ff);
        os.write((iValue >>> 16) & 0x000000ff);
        os.write((iValue >>> 8) & 0x000000ff);
        // OutputStream.write keeps only the low 8 bits, so this line needs no mask. For example,
        // 258 is written as bytes 00 00 01 02.
        os.write(iValue);
    }

    void writeChar(OutputStream os, char cValue) throws IOException {
        os.write((cValue >>> 8) & 0x00ff);
        os.write(cValue);
    }

    /**
     * Writes the char count and then 2 bytes per char. For example, "ab" becomes 00 00 00 02 00 61
     * 00 62.
     */
    void writeString(OutputStream os, String str) throws IOException {
        char[] name = str.toCharArray();
        writeInt(os, name.length);
        for (int i = 0; i < name.length; i++) {
            writeChar(os, name[i]);
        }
    }

    public Hashtable getPLSTable() {
        return table;
    }
}
