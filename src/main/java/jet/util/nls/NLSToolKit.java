/*
 * Static NLS helpers that parse font-map properties into an NLSFontMapImpl, rank locales into a
 * priority number, and copy the eleven replacement maps of an NLSBundle to and from an array.
 */
package jet.util.nls;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class NLSToolKit {
    public static NLSFontMap buildFontMap(Map<Object, Object> items) {
        // The three flag keys are removed from the caller's own map, so they never become font
        // keys.
        items.remove("is_enable_label");
        items.remove("is_enable_format");
        items.remove("is_enable_font");
        Iterator it = items.entrySet().iterator();
        HashMap<String, NLSFontMapItem> map = new HashMap<String, NLSFontMapItem>();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = String.valueOf(entry.getKey());
            String value = String.valueOf(entry.getValue());
            NLSFontMapItem item = new NLSFontMapItem();
            // Each value must read font_size_flag: "Serif_2_true" gives font Serif, size 2.0 and
            // relative true. The font is the text before the first underscore, and fewer than two
            // underscores make substring throw.
            int first = value.indexOf("_");
            item.fontName = value.substring(0, first);
            value = value.substring(first + 1);
            int second = value.indexOf("_");
            double fontSize = Double.parseDouble(value.substring(0, second));
            item.relative = value.substring(second + 1).equalsIgnoreCase("true");
            item.size = roundHalf(fontSize);
            map.put(key, item);
        }
        return new NLSFontMapImpl(map);
    }

    private static double roundHalf(double src){
		// The first decimal after rounding to one place decides the result. 12.26 becomes 12.3 and
		// then 12.0, 12.46 becomes 12.5 and stays 12.5, and 12.66 becomes 12.7 and then 13.0.
		String value=new BigDecimal(String.valueOf(src)).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()+"";
		String decimal=value.substring(value.indexOf(".")+1);
		String integer=value.substring(0,value.indexOf("."));
		if(Integer.parseInt(decimal)<5){
			return Double.parseDouble(integer);
		}
		if(Integer.parseInt(decimal)==5){
			return Double.parseDouble(integer+"."+5);
		}
		if(Integer.parseInt(decimal)>5){
			return Double.parseDouble(String.valueOf(Integer.parseInt(integer)+1));
		}
		return 0.0;
		
	}
    
    public static int parsePrority(Locale locale) {
        // A null locale gives 5, a language with a country gives 1, a language alone gives 5, and
        // no language gives 9.
        if (locale == null) return 5;
        String coun = locale.getCountry().trim();
        //没有语言时返回 9，否则通过国家来判断
        if (locale.getLanguage().trim().length() > 0) {
            return coun.length() > 0 ? 1 : 5;
        } else {
            return 9;
        }
    }

    public static Map<String, String>[] getReplaceMapping(NLSBundle pb) {
        // A null bundle gives an empty array; otherwise there is one map for each slot from 0 to
        // 10.
        return pb == null ? new Map[0] : new Map[] {
                pb.getReplaceMapping(0),
                pb.getReplaceMapping(1),
                pb.getReplaceMapping(2),
                pb.getReplaceMapping(3),
                pb.getReplaceMapping(4),
                pb.getReplaceMapping(5),
                pb.getReplaceMapping(6),
                pb.getReplaceMapping(7),
                pb.getReplaceMapping(8),
                pb.getReplaceMapping(9),
                pb.getReplaceMapping(10)
        };
    }

    public static void setReplaceMapping(NLSBundle pb, Map<String, String>[] values, boolean isUseNLS) {
        // Arrays shorter than eleven are ignored silently, entries past index 10 are never read,
        // and every slot gets the same isUseNLS.
        if (values == null || values.length < 11) return;
        pb.setReplaceMapping(0, values[0], isUseNLS);
        pb.setReplaceMapping(1, values[1], isUseNLS);
        pb.setReplaceMapping(2, values[2], isUseNLS);
        pb.setReplaceMapping(3, values[3], isUseNLS);
        pb.setReplaceMapping(4, values[4], isUseNLS);
        pb.setReplaceMapping(5, values[5], isUseNLS);
        pb.setReplaceMapping(6, values[6], isUseNLS);
        pb.setReplaceMapping(7, values[7], isUseNLS);
        pb.setReplaceMapping(8, values[8], isUseNLS);
        pb.setReplaceMapping(9, values[9], isUseNLS);
        pb.setReplaceMapping(10, values[10], isUseNLS);
    }
}
