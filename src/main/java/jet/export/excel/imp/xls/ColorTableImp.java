/*
 * Collects the colors an export uses and gives each distinct Color an index starting at 8,
 * skipping 0x40, 0x41 and 0x4D. buildPalette then fills the Palette once. With at most 56 colors
 * they go straight into palette.rgch and the assigned indexes stay valid. With more, Palette
 * merges them and indexMap translates each assigned index into a palette index, which
 * updateColorIndex returns. buildPalette should follow all addColor calls, and
 * isRegisterColorFinished reports whether it has run.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * 为后端的Excel导出更新调色盘
 */
class ColorTableImp implements ColorTable {

  private List colors; // 保存重设后的颜色

  private Hashtable colorIndexes;

  private Palette palette;

  private boolean needUpdate; // 是否需要改变颜色的索引

  private short nextIndex;

  private boolean addColor;

  private short[] indexMap = null;

  ColorTableImp() {
    this.colorIndexes = new Hashtable();
    nextIndex = 8;
    colors = new ArrayList();
    palette = new Palette();
    // Cleared by the first buildPalette, so later calls return the same palette untouched.
    addColor = 1 == 1;
    // Black and white take indexes 8 and 9, so a list size above 2 means some other color was
    // added.
    addColor(Color.BLACK);
    addColor(Color.WHITE);
  }

  /**
   * 注册一个颜色
   * @param c Color
   */
  @Override
  public short addColor(Color c) {
    Short idx = (Short) colorIndexes.get(c);

    if (idx == null) {
      colors.add(c);
      idx = nextIndex++;
      // Reaching 0x40 jumps to 0x42, and reaching 0x4D moves on to 0x4E.
      while (nextIndex == 0x4D || nextIndex == 0x40 || nextIndex == 0x41) {
        ++nextIndex;
      }
      colorIndexes.put(c, idx);
    }

    return idx.shortValue();
  }

  /**
  * 更新颜色的索引
  */
  @Override
  public short updateColorIndex(short v) {
    // indexMap is only built when needUpdate is true; otherwise it is null.
    return indexMap[v];
  }

  private boolean getColorIndex = false;

  /**
   * 构建颜色调色盘
   */
  Palette buildPalette() {
    getColorIndex = true;
    if (addColor) {
      addColor = false;
      if (colors.size() > 2) {
        palette.setMarked(true);
        if (colors.size() <= 56) {
          // 自定义颜色小于56, 将每一个颜色放到默认颜色后
          needUpdate = false;
          int size = colors.size();
          for (int i = 0; i < size; i++) {
            // Fifty-six colors take indexes 8 to 63, all below the first skipped value 0x40, so
            // rgch[i] lines up with index 8+i.
            int v = getColorRGB((Color) colors.get(i));
            palette.rgch[i] = v;
          }
          colors.clear();
          colors = null;
        }
        else {
          // 自定义颜色大于56,合成颜色后覆盖默认的调色盘
          needUpdate = true;
          indexMap = new short[256];
          // The reserved indexes map to themselves; every other slot is filled from colorIndexes
          // below.
          indexMap[0x40] = 0x40;
          indexMap[0x41] = 0x41;
          indexMap[0x4D] = 0x4D;
          indexMap[0x4E] = 0x4E;

          int size = colors.size();
          for (int i = 0; i < size; i++) {
            int v = getColorRGB((Color) colors.get(i));
            palette.addColor(v);
          }
          palette.merge();

          colors.clear();
          colors = null;

          // 提供颜色到索引的映射
          Enumeration keys = colorIndexes.keys();
          while (keys.hasMoreElements()) {
            Color color = (Color) keys.nextElement();
            Short i = (Short) colorIndexes.get(color);
            int c = getColorRGB(color);
            short index = (short) palette.getColorIndex(c);
            indexMap[i.shortValue()] = index;
          }
        }
      }
      else {
        palette.setMarked(false);
      }
    }
    return palette;
  }

  @Override
  public boolean needUpdateIndex() {
    return needUpdate;
  }

  @Override
  public int getColorRGB(Color color) {
    // Drops the alpha byte, keeping 24-bit RGB.
    return color.getRGB() & 0x00ffffff;
  }

  @Override
  public boolean isRegisterColorFinished() {
    return getColorIndex;
  }

}
