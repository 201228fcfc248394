package jet.datastream;

import chart.data.ChartTypeInfo;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.ChangedProperties;
import jet.datastream.render.RenderCreator;
import jet.util.JRInterruptedException;
import jet.util.JStringToolKit;
import jet.util.Propertiable;
import jet.util.VersionControlable;
import jet.util.image.ImageResource;
import jet.util.image.ImageResourceUtil;

public class DSTemplate
    implements jet.datastream.DSTemplatible
{
    private int objectType;
    private boolean linkable = false;

    // the classes of the values that a template's serialized properties hold: those of the property
    // types (boolean, color, int, string, vector of strings, double) and a slider's Float unit
    private static final ObjectInputFilter VALUE_FILTER = ObjectInputFilter.Config.createFilter(
            "java.lang.String;java.lang.Boolean;java.lang.Number;java.lang.Integer;java.lang.Long;"
                    + "java.lang.Float;java.lang.Double;java.awt.Color;java.util.Vector;java.lang.Object;!*");

    public DSTemplate(int objectType)
    {
        this.objectType = objectType;
    }

    Hashtable properties = new Hashtable();
    private int version = 0;

    public int getObjectType()
    {
        return objectType;
    }

    public Propertiable getProperty(short key)
    {
        return getPropertyByName(PropertyMapTable.getPropertyName(key));
    }

    public Propertiable getPropertyByName(String key)
    {
        return (Propertiable) properties.get(key);
    }

    public void addProperty(String key, Propertiable p)
    {
        properties.put(key, p);
    }

    public void addProperty(short key, Propertiable p)
    {
        properties.put(PropertyMapTable.getPropertyName(key), p);
    }

    public static final DSTemplate makeTemplate(int objectType, boolean isBasedOn)
    {
        DSTemplate template = null;
        if ((objectType & 0x0100) == 0x0100)
            template = new DSFieldTemplate(objectType);
        else
            template = new DSTemplate(objectType);
        template.linkable = isBasedOn;
        return template;
    }

    public void readProperties(DataInput in, String[] keys)
        throws IOException
    {
        int version = -1;
        if (in instanceof VersionControlable)
        {
            version = ((VersionControlable) in).getVersion();
            this.version = version;
        }
        int count = in.readShort();
        for (int i = 0; i < count; i++)
        {
            short propType = in.readShort();
            if (propType == 0)
                continue;
            String key = (keys != null) ? keys[in.readShort()] : in.readUTF();
            String[] mapKeys = null;
            if (version < 131091 && version != -1)
            {
                if (objectType == DSTemplatible.CHARTPLATFORM)
                    mapKeys = (String[]) ChangedProperties.htDSChartPlatform
                            .get(key);
                else if (objectType == DSTemplatible.CHARTCOORDINATEPAPER)
                    mapKeys = (String[]) ChangedProperties.htDSChartCoordinatepaper
                            .get(key);
                else if (objectType == DSTemplatible.CHARTLEGEND)
                    mapKeys = (String[]) ChangedProperties.htDSChartLegend
                            .get(key);
                else if (objectType == DSTemplatible.CHARTLABEL)
                    mapKeys = (String[]) ChangedProperties.htDSChartLabel
                            .get(key);
            }
            boolean changeByOther = in.readBoolean();
            boolean isChanged = in.readBoolean();
            PropertyValue pv = (PropertyValue) this.properties
                    .get((mapKeys == null) ? key : mapKeys[0]);
            if (pv == null)
            {
                if(propType==7)
                    pv=new ImgPropertyValue();
                else if(propType==12)
                {
                    pv=new ImgListPropertyValue();
                    
                }
                else
                pv = new PropertyValue(propType);
             
            }
            if (!isChanged)
            {
                if (changeByOther)
                {
                    Object obj = null;
                    if (mapKeys != null
                            && (key.equals("Bold") || key.equals("Italic")))
                    {
                        String clsName = in.readUTF();
                        obj = new Integer(0);
                        pv.setObject(obj);
                        if (JRLog.isError(JRLog.W))
                        {
                            JRLog
                                    .error(
                                            3,
                                            3300008);
                        }

                    } else
                    {
                        if (version >= 262656)
                            append(pv, in.readUTF());
                        else
                            pv.loadFullChangeBy(in.readUTF());
                    }
                    if(version>=262416){
                        int length=in.readInt();
                        if(length==0)
                            pv.setObject(null);
                        else
                        {
                            byte[] bs=new byte[length];
                            in.readFully(bs);
                            pv.setObject(deserializeValue(bs));
                        }
                    }
                } else
                {
                    switch (propType)
                    {
                        case 1:
                            boolean b = in.readBoolean();
                            Object obj = null;
                            if (mapKeys != null
                                    && ChangedProperties.vBooleanToEnum
                                            .contains(key))
                            {
                                Propertiable p = (Propertiable) this.properties
                                        .get(mapKeys[0]);
                                int v = (p == null) ? 0 : ((Integer) p
                                        .getNormalObject()).intValue();
                                if (v == 0)
                                {
                                    if (key.equals("Bold") && b)
                                        v = 1;
                                    else if (key.equals("Italic") && b)
                                        v = 2;
                                } else if (v == 1)
                                {
                                    if (key.equals("Italic") && b)
                                        v = 3;
                                } else if (v == 2)
                                {
                                    if (key.equals("Bold") && b)
                                        v = 3;
                                }
                                obj = new Integer(v);
                            }
                            if (obj == null)
                            {
                                pv.setObject(new Boolean(b));
                            } else
                            {
                                pv.setObject(obj);
                                pv.resetPropertyType(3);
                            }
                            break;
                        case 2:
                            pv.setObject(new java.awt.Color(in.readInt()));
                            break;
                        case 3:
                        case 4:
                        case 5:
                            int v0 = in.readInt();
                            if (version < 5 && version != -1)
                            {
                                if (key.equals("FontSize")
                                        || key.equals("BorderSize")
                                        || key.equals("LabelWidth")
                                        || key.equals("LineWidth")
                                        || key.equals("BorderWidth"))
                                {
                                    v0 = Unit.convertPixelToUnit(v0);
                                }
                            } else if (version < 131087
                                    && version != -1
                                    && propType == 4)
                            {
                                v0 = (int) Math.round(5760.0 * v0 / 65535.0);
                            }
                            if (mapKeys != null && key.equals("Type"))
                            {
                                switch (v0)
                                {
                                    case 2:
                                        v0 = ChartTypeInfo.BUILTINTYPES[0][3];
                                        break;
                                    case 0x00010003:
                                        v0 = ChartTypeInfo.BUILTINTYPES[0][6];
                                        break;
                                    case 0x00020002:
                                        v0 = ChartTypeInfo.BUILTINTYPES[0][4];
                                        break;
                                    case 0x00030002:
                                        v0 = ChartTypeInfo.BUILTINTYPES[1][3];
                                        break;
                                    case 0x00040003:
                                        v0 = ChartTypeInfo.BUILTINTYPES[1][6];
                                        break;
                                    case 0x00050002:
                                        v0 = ChartTypeInfo.BUILTINTYPES[1][4];
                                        break;
                                    case 0x00060003:
                                        v0 = ChartTypeInfo.BUILTINTYPES[2][3];
                                        break;
                                    case 0x00070002:
                                        v0 = ChartTypeInfo.BUILTINTYPES[3][2];
                                        break;
                                    case 0x00080006:
                                        v0 = ChartTypeInfo.BUILTINTYPES[4][1];
                                        break;
                                }
                            }
                            pv.setObject(new Integer(v0));
                            break;
                        case 6:
                            String s = in.readUTF();
                            Object obj_v = null;
                            if (mapKeys != null
                                    && ChangedProperties.vStringToVector
                                            .contains(key))
                            {
                                obj_v = new Vector();
                                if (key.equals("GroupValueFormat"))
                                {
                                    if (s.indexOf("XX") > -1
                                            || s.indexOf("..") > -1
                                            || s.equals("X"))
                                        ((Vector) obj_v).addElement(3 + s);
                                    else
                                    {
                                        if (s.indexOf("yy") > -1
                                                || s.indexOf("MM") > -1
                                                || s.indexOf("dd") > -1
                                                || s.indexOf("hh") > -1
                                                || s.indexOf("mm") > -1
                                                || s.indexOf("ss") > -1
                                                || s.indexOf("SS") > -1)
                                            ((Vector) obj_v)
                                                    .addElement(2 + s);
                                        else
                                        {
                                            if (s.indexOf("#") > -1
                                                    || s.indexOf("0") > -1)
                                                ((Vector) obj_v)
                                                        .addElement(1 + s);
                                            else
                                                ((Vector) obj_v)
                                                        .addElement(3 + s);
                                        }
                                    }
                                } else
                                    ((Vector) obj_v).addElement(s);
                            }
                            if (obj_v == null)
                            {
                                pv.setObject(s);
                            } else
                            {
                                pv.setObject(obj_v);
                                pv.resetPropertyType(9);
                            }
                            break;
                        case 7:
                        	if(version>=262672)
                        	{
                        		if(in.readInt()>0)
                        		pv.set(in.readUTF());
                        	}
                            ImageResource ir;
                     
                            int length = in.readInt(); 
                            if (length != 0)
                            {
                                byte[] data = new byte[length];
                                in.readFully(data);
                                ir = ImageResourceUtil
                                        .loadImageResourceFromBytes(data);
                            } else
                            {
                                ir = ImageResource.BLANK_IMAGERES;
                            }
                            pv.setObject(ir);
                            break;
                        case 8:
                            length = in.readInt();
                            if (length != 0)
                            {
                                byte[] data = new byte[length];
                                in.readFully(data);
                                ByteArrayInputStream bis = null;
                                ObjectInputStream ois = null;
                                try
                                {
                                    bis = new ByteArrayInputStream(data);
                                    ois = new ObjectInputStream(bis);
                                    ois.setObjectInputFilter(VALUE_FILTER);
                                    ois.readUTF();
                                    if (!ois.readBoolean())
                                    {
                                        pv.setObject(ois.readObject());
                                    }
                                } catch (JRInterruptedException jie)
                                {
                                    if (JRLog.isError(JRLog.E))
                                        JRLog
                                                .error(
                                                        2,
                                                        "get JRInterruptedException ",
                                                        jie);

                                    throw jie;
                                } catch (Exception e)
                                {
                                    if (JRLog.isError(JRLog.E))
                                        JRLog.error(JRLog.E, e);
                                } finally
                                {
                                    if (ois != null)
                                    {
                                        try
                                        {
                                            ois.close();
                                        } catch (Exception e)
                                        {
                                        }
                                        ois = null;
                                    }
                                    if (bis != null)
                                    {
                                        try
                                        {
                                            bis.close();
                                        } catch (Exception e)
                                        {
                                        }
                                        bis = null;
                                    }
                                }
                            }
                            break;
                        case 9:
                            int l = in.readInt();
                            Vector v = new Vector(l);
                            for (int j = 0; j < l; j++)
                            {
                                if (mapKeys != null
                                        && (key.indexOf("GroupColorList") > -1))
                                {
                                    v.addElement("c" + padHexColor(in.readUTF())
                                            + "000");
                                } else
                                    v.addElement(in.readUTF());
                            }
                            pv.setObject(v);
                            break;
                        case 11:
                            double value = in.readDouble();
                            pv.setObject(new Double(value));
                            break;                        
                        case 12:
                            int num = in.readInt();
                            Vector cache = new Vector(num);
                            
                            for (int j = num; (j--) > 0;)
                            {
                                ImageResource r;
                                int len = in.readInt();
                                if (len != 0)
                                {
                                    byte[] stream = new byte[len];
                                    in.readFully(stream);
                                    r = ImageResourceUtil
                                            .loadImageResourceFromBytes(stream);
                                } else
                                    r = ImageResource.BLANK_IMAGERES;
                                cache.add(r);
                            }

                            pv.setObject(cache);
                            break;
                        case 13:
							int l1 = in.readInt();
							if(l1!=0)
							{
								byte[] bytes = new byte[l1];
								in.readFully(bytes);
								pv.setObject(new String(bytes));
							}
                        	
                        	break;   
                        case 14:
                        {
                            length = in.readInt();                 
                            if (length != 0)
                            {
                                byte[] data = new byte[length];
                                in.readFully(data);
                                ByteArrayInputStream bis = null;
                                ObjectInputStream ois = null;
                                try
                                {
                                    bis = new ByteArrayInputStream(data);
                                    ois = new ObjectInputStream(bis);
                                    ois.setObjectInputFilter(VALUE_FILTER);
                                    ois.readUTF();
                                    if (!ois.readBoolean())
                                    {
                                        pv.setObject(ois.readObject());
                                    }
                                } catch (JRInterruptedException jie)
                                {
                                    if (JRLog.isError(JRLog.E))
                                        JRLog
                                                .error(
                                                        2,
                                                        "get JRInterruptedException ",
                                                        jie);

                                    throw jie;
                                } catch (Exception e)
                                {
                                    if (JRLog.isError(JRLog.E))
                                        JRLog.error(JRLog.E, e);
                                } finally
                                {
                                    if (ois != null)
                                    {
                                        try
                                        {
                                            ois.close();
                                        } catch (Exception e)
                                        {
                                        }
                                        ois = null;
                                    }
                                    if (bis != null)
                                    {
                                        try
                                        {
                                            bis.close();
                                        } catch (Exception e)
                                        {
                                        }
                                        bis = null;
                                    }
                                }
                            }
                        }
                        break;
                        case 15:
                        {
                            byte[] unicodeBytes = new byte[in.readInt()];
                            in.readFully(unicodeBytes);
                            pv.setObject(new String(unicodeBytes, "Unicode"));
                        }
                        break;
                    }
                }
            }
            if (mapKeys != null)
            {
                if (key.startsWith("NumberofGroups("))
                {
                    int num = ((Integer) pv.getNormalObject()).intValue();
                    if (!pv.isChangeByOther() && num > 0)
                        pv.setObject(new Integer(num));
                    addProperty(mapKeys[1], pv);

                    PropertyValue tmppv = new PropertyValue(pv.getPropType());
                    if (pv.isChangeByOther() || num > 0)
                        tmppv.setObject(new Integer(0));
                    else
                        tmppv.setObject(new Integer(-1));
                    addProperty(mapKeys[0], tmppv);
                } else
                    for (int j = 0; j < mapKeys.length; j++)
                        addProperty(mapKeys[j], pv);
            } else
                addProperty(key, pv);
        }
        if (version < 131091 && version != -1)
        {
            if (objectType == DSTemplatible.CHARTPLATFORM)
            {
                PropertyValue tpv = new PropertyValue(5);
                Propertiable picProperty = (Propertiable) this.properties
                        .get("Image");
                if (picProperty != null && picProperty.getObject() != null)
                    tpv.setObject(new Integer(4));
                else
                    tpv.setObject(new Integer(1));
                addProperty("FillPattern", tpv);
                PropertyValue imageLayout = new PropertyValue(
                        5);
                imageLayout.setObject(new Integer(2));
                addProperty("ImageLayout", imageLayout);
            } else if (objectType == DSTemplatible.CHARTCOORDINATEPAPER
                    || objectType == DSTemplatible.CHARTLEGEND
                    || objectType == DSTemplatible.CHARTLABEL)
            {
                PropertyValue tpv = new PropertyValue(5);
                tpv.setObject(new Integer(1));
                addProperty("FillPattern", tpv);
                if (objectType == DSTemplatible.CHARTLEGEND)
                {
                    Propertiable showLegend = (Propertiable) this.properties
                            .get("ShowLegend");
                    if (showLegend != null
                            && !((Boolean) showLegend.getNormalObject())
                                    .booleanValue())
                    {
                        PropertyValue autoSize = new PropertyValue(
                                1);
                        autoSize.setObject(new Boolean(true));
                        addProperty("HideCategory", autoSize);
                        addProperty("HideSeries", autoSize);
                    }
                }
            }
        }

        applyDefaults();
    }
    private void applyDefaults()
    {
        
        applyBuiltinTypes();
        applyPdfExport();
    }
    
    
    
    private void applyBuiltinTypes()
    {
        if (this.version < 262656)
        {
            switch (objectType)
            {
                case DSTemplatible.SECTION_OBJECT:
                {
                    Propertiable style=new PropertyValue(5);
                    style.setObject(0);
                    addProperty("BorderJoint", style);
                }
                break;
                case DSTemplatible.CHARTCOORDINATEPAPER:
                {
                    {
                    	 Propertiable style=new PropertyValue(5);
                         style.setObject(0);
                         addProperty("BarStyle", style);
                         Propertiable pie_style=new PropertyValue(5);
                         pie_style.setObject(0);
                         addProperty("PieStyle", pie_style);
                         
                         
                         Propertiable alert_style=new PropertyValue(5);
                         alert_style.setObject(1);
                         addProperty("GaugeAlertType", alert_style);
                         
                         Propertiable normal_style=new PropertyValue(5);
                         normal_style.setObject(1);
                         addProperty("GaugeNormalType", normal_style);
                         
                         Propertiable error_style=new PropertyValue(5);
                         error_style.setObject(1);
                         addProperty("GaugeErrorType", error_style);
                         
                         Propertiable line_node_border_type=new PropertyValue(5);
                         line_node_border_type.setObject(0);
                         addProperty("LineNodeBorderPenStyle", line_node_border_type);
                    }
                        
                }
                break;
                case DSTemplatible.PAGE_HEADER_PANEL:
                case DSTemplatible.GROUP_HEADER_PANEL:
                case DSTemplatible.PAGE_FOOTER_PANEL:
                case DSTemplatible.GROUP_FOOTER_PANEL:
                case DSTemplatible.DETAIL_PANEL:
                case DSTemplatible.SECTION_HEADER:
                case DSTemplatible.SECTION_FOOTER:
                case DSTemplatible.SECTION_PAGEHADER:
                case DSTemplatible.SECTION_PAGEFOOTER:
                case DSTemplatible.REPORT_BODY:
                case DSTemplatible.TABLE_DETAIL:
                case DSTemplatible.TABLE_GROUP_HEADER:
                case DSTemplatible.TABLE_GROUP_FOOTER:
                case DSTemplatible.TABLE_HEADER:
                case DSTemplatible.TABLE_FOOTER:
                {
                      Propertiable o = new PropertyValue(5);
                      o.setObject(0);
                      addProperty("BackgroundType", o);
                }
                break;
                default:
                    return;
            }
        }
    }

    private void applyPdfExport()
    {
        if (version < 264448
                && (((objectType & 0x0100) == 0x0100) || objectType==DSTemplatible.AREA_DBFIELD || objectType==DSTemplatible.AREA_LABEL || 
                		objectType==DSTemplatible.MAP_TEXTFIELD|| objectType==DSTemplatible.AREA_DBFIELD))
        {
            Propertiable p=getPropertyByName("renderType");
              if(p == null  || isExportableRenderType(((Number)p.getObject()).intValue()))
              {
            	  	PropertyValue pv = new PropertyValue(
            			1);
            	  	pv.setObject(true);
                    addProperty("ExportToPDF", pv);
              }
        }
    }
    
    // render types that get PDF export switched on by default
    private boolean isExportableRenderType(int renderType)
    {
		return renderType==RenderCreator.TEXT || renderType==RenderCreator.RANK || renderType==RenderCreator.BARCODE || renderType==RenderCreator.IMAGE || renderType==RenderCreator.RENDER_ADAPTIT;
    }
    // moves the line node properties of a chart paper into a new chart style template
	public DSTemplate chartFR56819LineNodePattern(int version)
	{
		if (version < 262672)
		{
			if (this.getObjectType() != DSTemplatible.CHARTCOORDINATEPAPER && this.getObjectType() != DSTemplatible.CHART2DCOORDINATEPAPER)
				throw new IllegalAccessError("ONLY FOR CHART PAPAER, ERROR USAGE.");
			DSTemplate chartStyle = makeTemplate(DSTemplatible.CHARTNODE, false);
			Propertiable p = (Propertiable) properties.remove("LineNodeStyle");
			if (p != null)
			{
				chartStyle.addProperty("LineNodeStyle", p);
			}
			p = (Propertiable) properties.remove("LineNodeWidth");
			if (p != null)
			{
				chartStyle.addProperty("LineNodeWidth", p);
			}
			p = (Propertiable) properties.remove("LineNodeHeight");
			if (p != null)
			{
				chartStyle.addProperty("LineNodeHeight", p);
			}
			p = (Propertiable) properties.remove("LineNodeFillColorTransparency");
			if (p != null)
			{
				chartStyle.addProperty("NormalFillColorTransparency", p);
			}
			p = (Propertiable) properties.remove("LineNodeFillColor");
			if (p != null)
			{
				chartStyle.addProperty("NormalPointFillColor", p);
			}
			p = (Propertiable) properties.remove("LineNodeBorderPenColor");
			if (p != null)
			{
				chartStyle.addProperty("LineNodeBorderPenColor", p);
			}
			p = (Propertiable) properties.remove("LineNodeBorderPenTransparency");
			if (p != null)
			{
				chartStyle.addProperty("LineNodeBorderPenTransparency", p);
			}
			p = (Propertiable) properties.remove("LineNodeBorderPenStyle");
			if (p != null)
			{
				chartStyle.addProperty("LineNodeBorderPenStyle", p);
			}
			p = (Propertiable) properties.remove("LineNodeBorderPenThickness");
			if (p != null)
			{
				chartStyle.addProperty("LineNodeBorderPenThickness", p);
			}
			return chartStyle;
		}
		return null;
	}
	private String padHexColor(String colorStr)
	{
		int count = 8 - colorStr.length();
		String padding = "";
		switch (count)
		{
		case 6:
			padding = "000000";
			break;
		case 5:
			padding = "00000";
			break;
		case 4:
			padding = "0000";
			break;
		case 3:
			padding = "000";
			break;
		case 2:
			padding = "00";
			break;
		case 1:
			padding = "0";
			break;
		}
		if(count<=0)
			return colorStr;
		return "0x" + padding + colorStr.substring(2);
	}
    
	public java.util.Hashtable getProperties(){
		return properties;
	}
	public DSTemplatible getBasedArea() {
		return null;
	}
	public DSTemplatible getBasedMapDBField() {
		return null;
	}
	public DSTemplatible getBasedMapTextField() {
		return null;
	}
	public boolean isLinkable() 
	{
		return linkable;
	}
	public java.util.Vector getChildren() {
		return null;
	}
	public java.util.Hashtable getDefaultProperties() {
		return null;
	}
	public String getInstName() {
		Propertiable p=(Propertiable)properties.get("Name_");
		if(p!=null)
			return (String)p.getObject();
		return null;
	}
	public short getTopLineChangeByType() {
		Propertiable p= getPropertyByName("TopLine");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getBottomLineChangeByType() {
		Propertiable p= getPropertyByName("BottomLine");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}	
	public short getLeftLineChangeByType() {
		Propertiable p= getPropertyByName("LeftLine");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getRightLineChangeByType() {
		Propertiable p= getPropertyByName("RightLine");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getFontFaceChangeByType() {
		Propertiable p= getPropertyByName("FontFace");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getFontSizeChangeByType() {
		Propertiable p= getPropertyByName("FontSize");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getBoldChangeByType() {
		Propertiable p= getPropertyByName("Bold");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getItalicChangeByType() {
		Propertiable p= getPropertyByName("Italic");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getUnderlineChangeByType() {
		Propertiable p= getPropertyByName("Underline");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getForegroundChangeByType() {
		Propertiable p= getPropertyByName("Foreground");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}
	public short getBackgroundByType() {
		Propertiable p= getPropertyByName("Background");
		if(p == null)
		{
			return -1;
		}
		return toChangeFlags(p);
	}	
	private short toChangeFlags(Propertiable p) {
		short flags = 0;
		if(p.isChangeByOther())
			flags = 1;
		if(p.isChagneByFmtt())
			flags |=2;
		if(p.isChangeByBL())
			flags |=4;
		return flags;
	}
    @SuppressWarnings("resource")
	private Object deserializeValue(byte[] datas)
    {
    
        Object v = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try
        {
            bis = new ByteArrayInputStream(datas);
            ois = new ObjectInputStream(bis);
            ois.setObjectInputFilter(VALUE_FILTER);
            if (!ois.readBoolean())
                    v= ois.readObject();
            ois.close();
        } catch (JRInterruptedException jie)
        {
            if (JRLog.isError(JRLog.E))
                JRLog
                        .error(
                                2,
                                "get JRInterruptedException ",
                                jie);

            throw jie;
        } catch (Exception e)
        {
                if (JRLog.isTrace(JRLog.T))
                    JRLog.trace(JRLog.T, 6200000, e);  
          
        } finally
        {
        	if (ois != null)
        	{
        		try
        		{
        			ois.close();
        		} catch (Exception e)
        		{
        		}
        		ois = null;
        	}
        	if (bis != null)
        	{
        		try
        		{
        			bis.close();
        		} catch (Exception e)
        		{
        		}
        		bis = null;
        	}
        }
        return v;
    }

    private static void append(Propertiable p, String s)
	{
    	String[] data =JStringToolKit.splitString(s, "\u0007");
    	if(data.length==1)
    	{
    		p.setChangeByObject(data[0]);
    	}
    	else
    	{
    		if(data[0].length()>0)
    		p.setChangeByObject(data[0]);
    		if(data[1].length()>0)
    			p.setChangeByBL(data[1]);
    		if(data[2].length()>0)
    			p.setChangeByFmtt(data[2]);
    		if(data[3].length()>0)
    			p.setRuntimeChangeBy(data[3]);
    	}
    	
	}
}
