/*
 * Resolves border, background, shadow, padding and visibility properties of report result objects
 * for the table relayout exporters, memoizing each answer per template in a Hashtable keyed by the
 * object's DSTemplatible. Border color, background, shadow, shadow color and visibility cache only
 * the first time a template is seen, and only when the template's property is not marked as
 * changed by other, format or BL sources. The companion template lists remember that first visit,
 * so a template that was not cached is re-read on every later call. Border width, border style and
 * padding are cached on the first call without that check, and a null ExportingInfo is replaced by
 * a viewer default.
 */
package jet.export.relayout.table.imp;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;

import jet.datastream.DSField;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.relayout.table.Tool;
import jet.export.util.CCUtil;
import jet.export.util.ExportingInfo;
import jet.export.util.ViewerExportingInfo;
import jet.util.Propertiable;

abstract class BaseTool implements Tool
{
  /**
   * Property names in top, left, bottom, right order; each four-element array below is indexed the
   * same way, so index 0 is always the top side.
   */
  private final static String[] borderStyleNames = {"TopLine","LeftLine","BottomLine","RightLine"};
  protected final static String[] NEWBORDERWIDTH = new String[] {
    "border-top-width", "border-left-width", "border-bottom-width", "border-right-width"};
  protected final static String[] NEWBORDERCOLOR = new String[] {
	    "border-top-color", "border-left-color", "border-bottom-color", "border-right-color"};

  protected ExportingInfo exportInfo;
  protected boolean isBegin = true;

  /**
   * Each cache maps a template to its resolved value; the matching ArrayList records templates
   * already examined, so the change check that decides caching runs once per template.
   */
  private Hashtable borderColorCache = new Hashtable();
  private ArrayList borderColorTemplates = new ArrayList();
  private Hashtable borderWidthCache = new Hashtable();
  private Hashtable borderStyleCache = new Hashtable();
  private Hashtable backgroundCache = new Hashtable();
  private ArrayList backgroundTemplates = new ArrayList();
  private Hashtable shadowCache = new Hashtable();
  private ArrayList shadowTemplates = new ArrayList();
  private Hashtable shadowColorCache = new Hashtable();
  private ArrayList shadowColorTemplates = new ArrayList();
  private Hashtable leftPaddingCache = new Hashtable();
  private Hashtable rightPaddingCache = new Hashtable();
  private Hashtable visibleCache = new Hashtable();
  private ArrayList visibleTemplates = new ArrayList();

  /**
   * Falls back to a ViewerExportingInfo when none is given, so isExport has an ExportingInfo to
   * call.
   */
  BaseTool(ExportingInfo exportInfo)
  {
    if(exportInfo == null )
    this.exportInfo = new ViewerExportingInfo();
    else
    this.exportInfo = exportInfo;
  }

  private int toPixel(int dim, int touint)
  {
    return Unit.convertUnitToPixel(dim, touint);
  }

  @Override
  public boolean isExport(JRObjectResult jr)
  {
    return exportInfo.isExport(jr);
  }

  private int getIntProperty(JRObjectResult jr, String key)
  {
    return CCUtil.getIntPropertyByName(jr, key);
  }

  /**
   * Expects the property to exist and hold a Number; the value is truncated with intValue.
   */
  private int getBorderWidthProperty(JRVisiableResult br, String key)
  {
    Propertiable pro = br.getPropertyByName(key);
    return ((Number)pro.getObject()).intValue();
  }

  private Color getColorProperty(JRObjectResult jr, String key)
  {
    return CCUtil.getColorPropertyByName(jr, key);
  }

  private Color getVisibleColorProperty(JRVisiableResult jr, String key)
  {

    Propertiable pro = jr.getPropertyByName(key);
    return (Color)pro.getObject();
  }

  @Override
  public boolean isExist(JRVisiableResult jr, String key)
  {
    return jr.getPropertyByName(key) != null;
  }

  @Override
  public Color[] getBorderColor(JRVisiableResult visiablePropertied)
  {
    DSTemplatible template = visiablePropertied.getTemplate();
    Color[] borders = (Color[])borderColorCache.get(template);
    if(borders == null)
    {
      boolean newBorderExisted = false;
      borders = new Color[4];
      // Per-side colors are used when border-top-color exists, reading all four NEWBORDERCOLOR
      // names; otherwise the single BorderColor is copied to every slot, so a red BorderColor
      // becomes {red, red, red, red}.
      if(isExist(visiablePropertied, NEWBORDERCOLOR[0]))
      {
        newBorderExisted = true;
        for (int i = 0; i < 4; i++)
        {
          borders[i] = getVisibleColorProperty(visiablePropertied, NEWBORDERCOLOR[i]);
        }
      }
      else
      {
        final Color border = getColorProperty(visiablePropertied, "BorderColor");
        for (int i = 0; i < 4; i++)
        {
          borders[i] = border;
        }
      }
      // Caching is decided only on the first visit of a template: if any relevant property was
      // changed, the template is still recorded but never cached, so later calls rebuild a fresh
      // array each time.
      if ( !borderColorTemplates.contains(template))
      {
        borderColorTemplates.add(template);
        boolean cached = true;
        if( newBorderExisted )
        {
          for (int i = 0; i < 4; i++)
          {
            if(  this.isPropertyChanged(visiablePropertied, NEWBORDERCOLOR[i]))
            {
              cached = false;
              break;
            }
          }
        }
        else
        {
          if(  this.isPropertyChanged(visiablePropertied, "BorderColor")){
            cached = false;
          }
        }
        if( cached )
        {
          borderColorCache.put(template, borders);
        }
      }
    }
    return borders;
  }

  private boolean isPropertyChanged(JRObjectResult cell, String key )
  {
      DSTemplatible template = cell.getTemplate();
      return isChanged(template.getPropertyByName( key ));
  }
  /**
   * A missing property counts as unchanged; otherwise any of the three change flags marks the
   * value as varying between objects that share the template, which keeps it out of the template
   * caches.
   */
  private boolean isChanged(Propertiable dsf)
  {
     if( dsf == null )return false;
     return dsf.isChangeByOther() || dsf.isChagneByFmtt() || dsf.isChangeByBL();
  }
  @Override
  public int[] getBorderWidth(JRVisiableResult visiablePropertied)
  {
    DSTemplatible template = visiablePropertied.getTemplate();
    int[] wh = (int[])borderWidthCache.get(template);
    if(wh == null)
    {
      wh =new int[4];
      // Chooses per-side widths by the same test as getBorderColor, the presence of
      // border-top-color, then reads the four NEWBORDERWIDTH values; otherwise BorderWidth fills
      // all four sides.
      if(isExist(visiablePropertied,NEWBORDERCOLOR[0] ))
      {
        for(int i=0; i<4; i++)
        {
          wh[i] = getBorderWidthProperty(visiablePropertied, NEWBORDERWIDTH[i]);
        }
      }
      else
      {
        int border = getIntProperty(visiablePropertied, "BorderWidth");
        for (int i = 0; i < 4; i++)
        {
          wh[i] = border;
        }
      }
      // Stored without a change check, so every later object with this template receives this same
      // array instance.
      borderWidthCache.put(template, wh);
    }
    return wh;
  }

  @Override
  public Color getBorderColor(JRVisiableResult visiablePropertied, int index, boolean newBorder)
  {
    // Uncached single-side lookup; index follows the top, left, bottom, right order of the name
    // arrays.
    return newBorder ?
      getVisibleColorProperty(visiablePropertied, NEWBORDERCOLOR[index]) :
        getColorProperty(visiablePropertied, "BorderColor");
  }

  @Override
  public int getBorderWidth(JRVisiableResult visiablePropertied, int index, boolean newBorder)
  {
    return newBorder ?
      getBorderWidthProperty(visiablePropertied, NEWBORDERWIDTH[index]) :
        getIntProperty(visiablePropertied, "BorderWidth");
  }

  @Override
  public int[] getBorderStyle(JRVisiableResult visiablePropertied)
  {
    DSTemplatible template = visiablePropertied.getTemplate();
    int[] styles = (int[])borderStyleCache.get(template);
    if(styles == null)
    {
      styles = new int[4];
      for (int i = 0; i < 4; i++)
      {
        // Styles always come from the four named line properties, with no per-side fallback, and
        // are cached without a change check.
        styles[i] = getIntProperty( visiablePropertied, borderStyleNames[i]);
      }

      borderStyleCache.put(template, styles);
    }
    return styles;
  }

   /**
    * Wraps a possibly null color so that a null result can be stored in a Hashtable, which rejects
    * null values, and be told apart from a cache miss.
    */
   class ColorInfo {
     private Color c;
     ColorInfo(Color c )
     {
       this.c = c;
     }
     Color getColor()
     {
       return c;
     }
   }
   /**
    * Shared wrapper for absent colors; getColor on it returns null.
    */
   private ColorInfo emptyColorInfo = new ColorInfo(null);
  @Override
  public Color getBackGround(JRObjectResult jre)
  {

    DSTemplatible template = jre.getTemplate();
    ColorInfo bg = (ColorInfo)backgroundCache .get(template);
    if(bg == null)
    {
       Color cl = CCUtil.getColorPropertyByName(jre, "Background");
       if( cl == null )bg = emptyColorInfo;
       else bg = new ColorInfo(cl);
      if ( !backgroundTemplates.contains(template))
      {
        backgroundTemplates.add(template);
        if( !isPropertyChanged(jre, "Background") )
        {
          backgroundCache.put(template, bg);
        }
      }
    }
    return bg.getColor();
  }

  @Override
  public boolean getShadow(JRObjectResult jre)
  {
    DSTemplatible template = jre.getTemplate();
    Boolean shadow = (Boolean)shadowCache.get(template);
    if(shadow == null)
    {
      // Cached as the Boolean object returned by CCUtil; a later cache hit returns it without
      // reading the property again.
      shadow = CCUtil.getBooleanPropertyByName(jre, "Shadow");
      if ( !shadowTemplates.contains(template))
      {
        shadowTemplates.add(template);
        if( !isPropertyChanged(jre, "Shadow") )
        {
          shadowCache.put(template, shadow);
        }
      }

    }
    return shadow.booleanValue();
  }

  @Override
  public Color getShadowColor(JRObjectResult jre)
  {
    DSTemplatible template = jre.getTemplate();
    ColorInfo color = (ColorInfo)shadowColorCache.get(template);
    if(color == null)
    {
      Color cl = CCUtil.getColorPropertyByName(jre, "ShadowColor");
      if( cl == null )color = this.emptyColorInfo;
      else color = new ColorInfo(cl);
      if ( !shadowColorTemplates.contains(template))
      {
        shadowColorTemplates.add(template);
        if( !isPropertyChanged(jre, "ShadowColor") ){
          shadowColorCache.put(template, color);
        }
      }
    }
    return color.getColor();
  }
  @Override
  public int getLeftPadding(DSField cell )
  {
    DSTemplatible template = cell.getTemplate();
    Integer leftPadding = (Integer)leftPaddingCache.get(template);
    if(leftPadding == null)
    {
      // A missing padding-left property yields 0; the result is cached without a change check.
      Propertiable p = cell.getPropertyByName("padding-left");
      if(p != null) leftPadding = ((Number)p.getObject()).intValue();
      else leftPadding = 0;
      leftPaddingCache.put(template, leftPadding);
    }
    return leftPadding.intValue();
  }
  @Override
  public int getRightPadding(DSField cell )
  {
    DSTemplatible template = cell.getTemplate();
    Integer rightPadding = (Integer)rightPaddingCache.get(template);
    if(rightPadding == null)
    {
      Propertiable p = cell.getPropertyByName("padding-right");
      if(p != null) rightPadding = ((Number)p.getObject()).intValue();
      else rightPadding = 0;
      rightPaddingCache.put(template, rightPadding);
    }
    return rightPadding.intValue();
  }

  @Override
  public boolean isVisible(JRObjectResult jre)
  {
    DSTemplatible template = jre.getTemplate();
    Boolean visible = (Boolean)visibleCache.get(template);
    if(visible == null)
    {
      // Visibility is the negation of the Invisible property, so Invisible true gives false.
      visible = !CCUtil.getBooleanPropertyByName(jre, "Invisible");
      if ( !visibleTemplates.contains(template))
      {
        // Here the template is recorded after the cache write; the early return gives the same
        // value as the final return.
        if( !isPropertyChanged(jre, "Invisible") )
        {
          visibleCache.put(template, visible.booleanValue() ? Boolean.TRUE : Boolean.FALSE);
        }
        visibleTemplates.add(template);
        return visible.booleanValue();
      }
    }
    return visible.booleanValue();
  }
  @Override
  public abstract boolean isCompressRow(DSTableRow row);
  /**
   * 是从开头输出还是从某个地方输出内容<br>
   * @param isBegin boolean
   */
  @Override
  public void setIsBegin(boolean isBegin)
  {
    this.isBegin = isBegin;
  }
 /**
  * 取得宽度，高度
  *
  * @param offset int
  * @param co int
  * @param length int
  * @param touint int
  * @return int
  */
 @Override
 public int getRoundWH(int offset, int co, int length, int touint)
 {
	 // Converts both edges to pixels and measures between them instead of converting the length
	 // alone, so the lengths of adjacent spans add up to the pixel distance of their combined
	 // span; spans at co=0,length=a and co=a,length=b give p(a)-p(0) and p(a+b)-p(a), totalling
	 // p(a+b)-p(0).
	 return toUnit(toPixel(co + length, touint) - toPixel(co, touint), touint);
 }
  private int toUnit(int dim, int touint)
  {
    return Unit.convertPixelToUnit(dim, touint);
  }
}
