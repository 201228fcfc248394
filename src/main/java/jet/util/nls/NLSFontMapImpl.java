/*
 * Finds the replacement font for a requested family and size in a map built by NLSToolKit. The
 * keys join a family and a size with an underscore, and either part may be *.
 */
package jet.util.nls;

import java.util.HashMap;

class NLSFontMapImpl implements NLSFontMap {
    
    private HashMap<String, NLSFontMapItem> items;
    protected NLSFontMapImpl(HashMap<String, NLSFontMapItem> items) {
        this.items = items;
    }
    
    /**
     * Lookup order is family_size, then family_*, then *_size. For example, ("Arial", 10) probes
     * "Arial_10.0" first, because String.valueOf writes a double with a decimal part.
     */
    public NLSFontValue getFont(String familyName, double size) {
        //首先精确匹配
        NLSFontMapItem addi = this.items.get(this.buildKey(familyName, String.valueOf(size)));
        //其次只匹配字体，最后只匹配大小
        if (addi == null) addi = this.items.get(this.buildKey(familyName, "*"));
        if (addi == null) addi = this.items.get(this.buildKey("*", String.valueOf(size)));
        if (addi == null) {
            return new NLSFontValueImpl(null, -1, null);
        } else {
            // An item whose font is * keeps the requested family. A relative item adds to the
            // requested size, so 10 plus 2 gives 12.0. If nothing matches, the result is built
            // from null, -1 and null.
            return new NLSFontValueImpl(
                    addi.fontName.equals("*") ? familyName : addi.fontName,
                            addi.relative ? (size + addi.size) : addi.size,
                    null
            );
        }
    }
    /**
     * 组合键值，对查找进行优化
     */
    private String buildKey(String familyName, String size) {
        StringBuffer sb = new StringBuffer();
        sb.append(familyName).append("_").append(size);
        return sb.toString();
    }

    public boolean isEmpty() {
        return this.items == null || this.items.size() == 0;
    }
}
