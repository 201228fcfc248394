/*
 * Keeps a 56-entry color table (rgch, packed as red, green and blue bytes) and a map from every
 * color seen to its palette index, which is the slot plus 8. Callers register colors with
 * addColor. merge then fits colors outside the table into unused slots, or onto the nearest
 * palette color when there are too many, and getColorIndex looks up the resulting indexes. output
 * writes the count and each table entry with red and blue swapped, and helpers convert between
 * packed RGB and a packed hue/brightness/saturation form on a 0..240 scale.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import util.RandomAccessStream;

public class Palette extends Biff implements ColorConstants {
    public static final int DFCOLORCOUNT = 56;
    public static final int MINCELLSIZE = 48;

    public int[] rgch = {0, 16777215, 16711680, 65280, 255, 16776960, 16711935, 65535, 8388608, 32768, 128, 8421376, 8388736, 32896, 12632256, 8421504, 10066431, 14211288, 16777164, 15658734, 6684774, 16744576, 26316, 13421823, 4941445, 7449533, 12703467, 15003384, 5072195, 11228747, 16513259, 16119260, 52479, 13434879, 13434828, 16777113, 10079487, 16751052, 13408767, 16764057, 3368703, 3394764, 10079232, 16763904, 16750848, 16737792, 6710937, 9868950, 13158, 3381606, 13056, 3355392, 10040064, 10040166, 3355545, 3355443};

    /**
     * Marks slots whose color is in use; slots 0 and 1 start used, and merge only overwrites slots
     * still false.
     */
    boolean[] used = new boolean[56];

    /**
     * Maps an Integer color to its index object: palette colors to slot + 8, and later colors to
     * 18 plus the map size, until merge reassigns them.
     */
    Hashtable colorMap = new Hashtable();

    private boolean marked = false;

    /**
     * Set once merge has run with more than 56 entries; after that addColor does nothing and merge
     * returns false.
     */
    private boolean merged = false;

    public Palette() {
        // 2 bytes for the count plus 4 bytes for each of the 56 entries: 2 + 224 = 226.
        this.length = 226;
        int length = this.rgch.length;
        // Walks slots 55 down to 2 and then adds slots 1 and 0 last, so if a color appears in
        // several slots the lowest slot keeps the map entry.
        while (true) {
            length--;
            if (length < 2) {
                this.colorMap.put(new Integer(this.rgch[1]), new ColorIndex(9, this.rgch[1]));
                this.colorMap.put(new Integer(this.rgch[0]), new ColorIndex(8, this.rgch[0]));
                this.used[0] = true;
                this.used[1] = true;
                return;
            }
            this.colorMap.put(new Integer(this.rgch[length]), new ColorIndex(length + 8, this.rgch[length]));
        }
    }

    public final int opcode() {
        return 146;
    }

    public int output(RandomAccessStream randomAccessStream) throws IOException {
        super.output(randomAccessStream);
        writeShort(randomAccessStream, (short) 56);
        for (int i = 0; i < 56; i++) {
            writeInt(randomAccessStream, toBgr(this.rgch[i]));
        }
        return this.length + 4;
    }

    int toBgr(int i) {
        // Swaps the outer bytes and leaves green in place: 0x123456 becomes 0x563412.
        return (65280 & i) | ((i & 255) << 16) | ((i & 16711680) >> 16);
    }

    public int getColor(int i, int i2, int i3) {
        return ((i & 255) << 16) | ((i2 & 255) << 8) | ((i3 & 255) << 0);
    }

    public int getRed(int i) {
        return (i >> 16) & 255;
    }

    public int getGreen(int i) {
        return (i >> 8) & 255;
    }

    public int getBlue(int i) {
        return i & 255;
    }

    // packs hue, brightness and saturation (each scaled to 0..240) into one int
    public int RGBtoHBS(int i) {
        // Hue goes to bits 16..23, brightness to 8..15 and saturation to 0..7, each rounded from a
        // 0..1 fraction times 240, so 0.5 becomes 120.
        float[] hsb = Color.RGBtoHSB(getRed(i), getGreen(i), getBlue(i), new float[3]);
        int hue = (int) ((hsb[0] * 240.0f) + 0.5d);
        int saturation = (int) ((hsb[1] * 240.0f) + 0.5d);
        return ((hue & 255) << 16) | ((((int) ((hsb[2] * 240.0f) + 0.5d)) & 255) << 8) | ((saturation & 255) << 0);
    }

    int hbsHue(int i) {
        return (i >> 16) & 255;
    }

    int hbsBrightness(int i) {
        return (i >> 8) & 255;
    }

    int hbsSaturation(int i) {
        return (i >> 0) & 255;
    }

    public int HBStoRGB(int i) {
        int hue = hbsHue(i);
        int brightness = hbsBrightness(i);
        // The mask drops the alpha byte that Color.HSBtoRGB sets.
        return Color.HSBtoRGB(hue / 240.0f, hbsSaturation(i) / 240.0f, brightness / 240.0f) & 16777215;
    }

    public int getColorIndex(int i) {
        // Throws a NullPointerException for a color that was never added, since the lookup result
        // is dereferenced directly.
        return ((PaletteColorIndex) this.colorMap.get(new Integer(i))).index;
    }

    public void addColor(int i) {
        if (!this.merged) {
            // A new color gets index 18 plus the current map size, outside the 8..63 palette
            // range. A known palette color only marks its slot used, and the slot check ignores
            // indexes of 64 or more.
            ColorIndex colorIndex = (ColorIndex) this.colorMap.get(new Integer(i));
            if (colorIndex == null) {
                this.colorMap.put(new Integer(i), new ColorIndex(this.colorMap.size() + 18, i));
                return;
            }
            int slot = colorIndex.index - 8;
            if (slot < 56) {
                this.used[slot] = true;
            }
        }
    }

    private int countUnused() {
        int i = 0;
        for (int i2 = 0; i2 < 56; i2++) {
            i += this.used[i2] ? 0 : 1;
        }
        return i;
    }

    // fits the collected colors into the 56 palette slots, mapping extra colors to their nearest palette entry
    public boolean merge() {
        // Returns false on a repeat merge. With 56 or fewer entries it returns true without
        // changing anything and leaves merged false, so more colors can still be added.
        if (this.merged) {
            return false;
        }
        if (this.colorMap.size() > 56) {
            this.merged = true;
            int unusedCount = countUnused();
            // If the colors other than the unused palette entries fit in 56 slots, each extra
            // color simply takes an unused slot, starting at slot 55 and moving down.
            if (this.colorMap.size() - unusedCount <= 56) {
                Hashtable usedColors = new Hashtable();
                int i = 0;
                while (true) {
                    int slot = i;
                    if (slot < 56) {
                        Integer color = new Integer(this.rgch[slot]);
                        if (this.used[slot]) {
                            // Palette colors are taken out of the map so that only the extra
                            // colors remain to be enumerated; the used ones are restored at the
                            // end with their indexes.
                            usedColors.put(color, this.colorMap.remove(color));
                        } else {
                            this.colorMap.remove(color);
                        }
                        i = slot + 1;
                    } else {
                        int j = 55;
                        Enumeration keys = this.colorMap.keys();
                        while (true) {
                            int free = j;
                            if (free < 0) {
                                break;
                            }
                            // Only unused slots are overwritten, and the walk stops early once
                            // every extra color has a slot.
                            if (!this.used[free]) {
                                if (!keys.hasMoreElements()) {
                                    break;
                                }
                                Integer color = (Integer) keys.nextElement();
                                this.colorMap.put(color, new PaletteColorIndex(free + 8));
                                this.rgch[free] = color.intValue();
                            }
                            j = free - 1;
                        }
                        this.colorMap.putAll(usedColors);
                        return true;
                    }
                }
            } else {
                // Otherwise too many colors are in use: the palette colors are split into used and
                // free sets, and the rest are the extras to place.
                Hashtable usedColors = new Hashtable();
                Hashtable freeColors = new Hashtable();
                for (int i = 0; i < 56; i++) {
                    Integer color = new Integer(this.rgch[i]);
                    if (this.used[i]) {
                        usedColors.put(color, this.colorMap.remove(color));
                    } else {
                        freeColors.put(color, this.colorMap.remove(color));
                    }
                }
                Hashtable extraColors = new Hashtable();
                extraColors.putAll(this.colorMap);
                this.colorMap.clear();
                Enumeration extraKeys = extraColors.keys();
                Vector distances = new Vector();
                Hashtable colorsByDistance = new Hashtable();
                // For each extra color, finds its smallest distance to any palette color; distance
                // also records that nearest palette color on the extra color's index object.
                while (extraKeys.hasMoreElements()) {
                    Object color = extraKeys.nextElement();
                    ColorIndex colorIndex = (ColorIndex) extraColors.get(color);
                    float minDistance = Float.MAX_VALUE;
                    Enumeration usedKeys = usedColors.keys();
                    while (usedKeys.hasMoreElements()) {
                        Object other = usedKeys.nextElement();
                        if (!color.equals(other)) {
                            float distance = distance(colorIndex, (ColorIndex) usedColors.get(other));
                            if (distance < minDistance) {
                                minDistance = distance;
                            }
                        }
                    }
                    Enumeration freeKeys = freeColors.keys();
                    while (freeKeys.hasMoreElements()) {
                        Object other = freeKeys.nextElement();
                        if (!color.equals(other)) {
                            float distance = distance(colorIndex, (ColorIndex) freeColors.get(other));
                            if (distance < minDistance) {
                                minDistance = distance;
                            }
                        }
                    }
                    // keep the distances sorted in ascending order
                    int insertAt;
                    for (insertAt = 0; insertAt < distances.size() && !(minDistance <= ((Float) distances.get(insertAt)).floatValue()); insertAt++) {
                    }
                    Float distanceKey = new Float(minDistance);
                    distances.insertElementAt(distanceKey, insertAt);
                    // Colors with equal distance share one list under the same Float key, while
                    // distances gets one entry per color.
                    ArrayList list = colorsByDistance.containsKey(distanceKey) ? (ArrayList) colorsByDistance.get(distanceKey) : new ArrayList();
                    list.add(color);
                    colorsByDistance.put(distanceKey, list);
                }
                this.colorMap.putAll(usedColors);
                Object previous = null;
                int position = 0;
                int freeCount = freeColors.size();
                // The closest extras are folded onto their nearest palette color until the
                // remaining extras fit in the free slots.
                while (extraColors.size() > freeCount) {
                    Object distanceKey = distances.get(position);
                    position++;
                    // A repeated distance entry finds its group already removed and is skipped.
                    if (colorsByDistance.containsKey(distanceKey)) {
                        ArrayList list = (ArrayList) colorsByDistance.remove(distanceKey);
                        for (int i = 0; i < list.size(); i++) {
                            Object color = list.get(i);
                            Integer nearest = ((ColorIndex) extraColors.remove(color)).getNearestColor();
                            // The nearest color is always a palette color. A used one already has
                            // an index to share, while a free one gives up its slot, which counts
                            // against freeCount only the first time it is claimed.
                            if (this.colorMap.containsKey(nearest)) {
                                this.colorMap.put(color, new PaletteColorIndex(((PaletteColorIndex) this.colorMap.get(nearest)).index));
                            } else {
                                int index = ((PaletteColorIndex) freeColors.get(nearest)).index;
                                this.colorMap.put(color, new PaletteColorIndex(index));
                                int slot = index - 8;
                                if (!this.used[slot] && --freeCount < 0) {
                                    freeCount = 0;
                                }
                                this.used[slot] = true;
                            }
                        }
                    }
                }
                // Leftover extras fill the slots that are still unused from 55 down, replacing
                // those table entries.
                Enumeration remaining = extraColors.keys();
                for (int i = 55; i >= 0; i--) {
                    if (!this.used[i]) {
                        if (!remaining.hasMoreElements()) {
                            break;
                        }
                        Integer color = (Integer) remaining.nextElement();
                        this.colorMap.put(color, new PaletteColorIndex(i + 8));
                        this.rgch[i] = color.intValue();
                    }
                }
                extraColors.clear();
                return true;
            }
        } else {
            return true;
        }
    }

    void toCellIndex(int i, int[] cells) {
        // Scales each 0..240 component to a 0..47 cell by dividing by 5, with 240 forced to 47
        // because 240 / 5 would give 48; for example, 123 becomes 24.
        cells[0] = hbsHue(i) == 240 ? 47 : hbsHue(i) / 5;
        cells[1] = hbsBrightness(i) == 240 ? 47 : hbsBrightness(i) / 5;
        cells[2] = hbsSaturation(i) == 240 ? 47 : hbsSaturation(i) / 5;
    }

    // also records the closer color in the first index when it beats its current nearest
    private float distance(ColorIndex colorIndex, ColorIndex other) {
        float hueDiff = colorIndex.getHue() - other.getHue();
        if (hueDiff < 0.0f) {
            hueDiff = -hueDiff;
        }
        // Hue differences above 0.4 are folded to 0.8 minus the difference, so hues 0.1 and 0.7
        // differ by 0.2, not 0.6. The result is the Euclidean distance over hue, saturation and
        // brightness.
        if (hueDiff > 0.4d) {
            hueDiff = (float) (0.8d - hueDiff);
        }
        float sum = hueDiff * hueDiff;
        float saturationDiff = colorIndex.getSaturation() - other.getSaturation();
        float partial = sum + (saturationDiff * saturationDiff);
        float brightnessDiff = colorIndex.getBrightness() - other.getBrightness();
        float distance = (float) Math.sqrt(partial + (brightnessDiff * brightnessDiff));
        if (colorIndex.getMinDistance() > distance) {
            colorIndex.setNearest(distance, other.getColor());
        }
        return distance;
    }

    void setMarked(boolean z) {
        this.marked = z;
    }

    boolean isMarked() {
        return this.marked;
    }
}
