/*
 * Declares the integer type codes that identify each kind of report and layout object, plus the
 * accessors every such object must provide: object type, property tables, children, instance name,
 * per-type border and font change flags, and links to related map objects. Most codes form
 * families, either as a base value plus small offsets or as runs of literal values in separate
 * numeric ranges. Nothing here enforces that the codes are unique.
 */
package jet.datastream;

import java.util.Hashtable;
import java.util.Vector;

import jet.util.PropertySetable;

/**
 * Every method below is abstract with no default, so each concrete class must supply all of them,
 * including the getters inherited from PropertySetable.
 */
public interface DSTemplatible extends PropertySetable {

	/**
	 * END has the same value as REPORT_OBJECT (1), so code reading these must know from context
	 * which set a value comes from.
	 */
	public final static int END					= 1;
	public final static int ERROR				= 2;

	/**
	 * Reporttable object type
	 */
	public final static int REPORT_OBJECT		= 1;
	public final static int SHAPE				= 16;
	public final static int ARCSHAPE			= SHAPE + 2;
	public final static int OVALSHAPE			= SHAPE + 3;
	public final static int ROUNDBOXSHAPE		= SHAPE + 4;
	public final static int LINE				= SHAPE + 6;
	public final static int BOX					= SHAPE + 7;
	/**
	 * TEXTOBJECT is 36 and the text-object subtypes count on from it (COMPFLOAT 37 up to TOCGRP
	 * 44), while SECTION_OBJECT 45, TABULAR 46 and TABULAR_CELL 47 are again offsets from
	 * CONTAINER, so the two runs meet without overlapping.
	 */
	public final static int CONTAINER			= 32;
	public final static int SUB_REPORT			= 	CONTAINER + 1;
	public final static int CROSS_TAB			= 	CONTAINER + 2;
	public final static int TEXTOBJECT			= 	CONTAINER + 4;
	public final static int COMPFLOAT			= 		TEXTOBJECT + 1;
	public final static int COMPCHART			= 		TEXTOBJECT + 2;
	public final static int COMPCROSSTAB		= 		TEXTOBJECT + 3;
	public final static int MAP					= 		TEXTOBJECT + 4;
	public final static int AREA				= 		TEXTOBJECT + 5;
	public final static int TOC					= 		TEXTOBJECT + 6;
	public final static int TOCNODE				= 		TEXTOBJECT + 7;
	public final static int TOCGRP				= 		TEXTOBJECT + 8;
	public final static int SECTION_OBJECT		= 	CONTAINER + 13;
	public final static int TABULAR				= 	CONTAINER + 14;
	public final static int TABULAR_CELL		= 	CONTAINER + 15;
	
	/**
	 * Chart codes are CHART plus 1 to 16, giving 65 to 80, which stays below PICTURE at 128.
	 */
	public final static int CHART				= 		64;
	public final static int BARCHART			= 			CHART + 1;
	public final static int PIECHART			= 			CHART + 2;
	public final static int LINECHART			= 			CHART + 3;
	public final static int AREACHART			= 			CHART + 4;	
	public final static int CHARTLABEL			= 			CHART + 5;
	public final static int CHARTLEGEND			= 			CHART + 6;
	public final static int CHARTPLATFORM		= 			CHART + 7;
	public final static int CHARTCOORDINATEPAPER= 			CHART + 8;
	public final static int CHARTDATASOURCE		= 			CHART + 9;
	public final static int CHART2DCOORDINATEPAPER= 		CHART + 10;
	public final static int CHART3DCOORDINATEPAPER= 		CHART + 11;
	public final static int CHARTNODE			= 			CHART + 12;
	public final static int CHARTORGNODE		= 			CHART + 13;
	public final static int CHARTORGNODELINE	= 			CHART + 14;
	public final static int CHARTHEATMAPGROUPRECT = 		CHART + 15;
	public final static int CHARTHEATMAPLEGEND	= 			CHART + 16;

	/**
	 * PICTURE is 128 and MEDIAFIELD 129.
	 */
	public final static int PICTURE				= 	128;
	public final static int MEDIAFIELD			= 		PICTURE + 1;
	
	/**
	 * Field codes are FIELD plus 1 to 11, giving 257 to 267, with TABLEFIELD at the top.
	 */
	public final static int FIELD				= 	256;
	public final static int TEXTFIELD			= 		FIELD + 1;
	public final static int DBFIELD				= 		FIELD + 2;
	public final static int GROUPFIELD			= 		FIELD + 3;
	public final static int SYSTEMFIELD			= 		FIELD + 4;
	public final static int PARAMETERFIELD		= 		FIELD + 5;
	public final static int OTHERFIELD			= 		FIELD + 6;
	public final static int JETRPTCTFIELD		= 		FIELD + 7;
	public final static int BARCODEFIELD		= 		FIELD + 8;
	public final static int MAPLABEL			= 		FIELD + 9;
	public final static int MAPDBFIELD			= 		FIELD + 10;
	/*附加控件*/
	public final static int TABLEFIELD			= 		FIELD + 11;

	/**
	 * Section band codes are literals from 512 to 521 plus 527, not offsets, so any new band value
	 * has to be checked against them by hand.
	 */
	public final static int SECTION				= 	512;
	public final static int REPORT_HEADER_PANEL = 		513;
	public final static int PAGE_HEADER_PANEL	= 		514;
	public final static int GROUP_HEADER_PANEL	= 		515;
	public final static int REPORT_FOOTER_PANEL	= 		516;
	public final static int PAGE_FOOTER_PANEL	= 		517;
	public final static int GROUP_FOOTER_PANEL	= 		518;
	public final static int DETAIL_PANEL		= 		519;
	public final static int SMART_HEADER		= 		520;
	public final static int SMART_FOOTER		= 		521;
	public final static int PARALLELDETAIL_PANEL= 		527;
	/**
	 * Batchreport object type
	 */
	public final static int SECTION2			= 	2560;
	/**
	 * Subtypes of SECTION2 (2560) run from 2561 to 2565.
	 */
	public final static int SECTION_HEADER		= 		SECTION2 + 1;
	public final static int SECTION_FOOTER		= 		SECTION2 + 2;
	public final static int SECTION_PAGEHADER	= 		SECTION2 + 3;
	public final static int SECTION_PAGEFOOTER	= 		SECTION2 + 4;
	public final static int LC_CONFIG			= 		SECTION2 + 5;

	/**
	 * 以下是 Pad 版表格控件
	 */
	public final static int TABLE_DETAIL			= 16777217;//表格类型开始
	/**
	 * The Pad table run goes from TABLE_DETAIL (16777217) to TABLE_FOOTER (16777221); TABLE_ROW
	 * further down is 16777216, one below this run.
	 */
	public final static int TABLE_GROUP_HEADER		= TABLE_DETAIL + 1;
	public final static int TABLE_GROUP_FOOTER		= TABLE_DETAIL + 2;
	public final static int TABLE_HEADER			= TABLE_DETAIL + 3;
	public final static int TABLE_FOOTER			= TABLE_DETAIL + 4;//表格类型结束
	public final static int GROUPFILTER				= 1024;
	
	/**
	 * UDO works out to 32 * 128 = 4096.
	 */
	public final static int UDO					= 	CONTAINER * 128;
	public final static int	REFERENCE           = 8192;
	public final static int GRID				= 16384;//1024 * 16
	public final static int TABLE 				= 16385;// 16384 + 1;
	public final static int COLUMN 				= 16386;// TABLE + 1;
	/**
	 * ROW and CELL begin a separate block at 32769 rather than continuing after COLUMN.
	 */
	public final static int ROW 				= 32769;
	public final static int CELL 				= 32770;// ROW + 1;
	/**
	 * Control codes are literals starting at 65536; LC_TITLE_BAR (65545) is declared between
	 * NAVIGATE_BUTTON (65541) and SLIDER (65542), so the list isn't in numeric order.
	 */
	public final static int CONTROL				= 65536;
	public final static int INPUT				= 65537;
	public final static int SELECT				= 65538;
	public final static int GROUPCONTROLIMG		= 65539;
	public final static int FILTER_CONTROL		= 65540;
	public final static int NAVIGATE_BUTTON		= 65541;
	public final static int  LC_TITLE_BAR 		= 65545;
	public final static int SLIDER				= 65542;
	
	public final static int SECTION_PAGEPANEL	= 131076;
	
	/**
	 * These run consecutively from CONTAINER2 at 262176 to VCTOBJECT at 262186.
	 */
	public final static int CONTAINER2			= 262176;
	public final static int REPORT_BODY			= 262177;
	public final static int PARAGRAPH			=  262178;
	public final static int NEW_TABLE			= 262179;
	public final static int TABLE_CELL			= 262180;
	public final static int TEXT_BOX			= 262181;
	public final static int SUBREPORT_BODY		= 262182;
	public final static int MULTI_VALUE_BOX		= 262183;
	// 参数组件
	public final static int PARAMETER_FORM		= 262184;
	public final static int NAVIGATE_CONTROL	= 262185;
	public final static int VCTOBJECT = 262186;

	/**
	 * VCT codes run from 327696 to 327705, then resume from 327712 to 327719.
	 */
	public final static int VCTDBHEADER  = 327696;
	public final static int VCTAXISHeader = 327697;
	public final static int VCTBODY = 327698;
	public final static int VCT_HEADER_TITLE  = 327699;
	public final static int VCT_DATALABEL_LEGEND  = 327700;
	public final static int VCT_SHAPE_LEGEND  = 327701;
	public final static int VCT_SIZE_LEGEND  = 327702;
	public final static int VCT_SLICE_LEGEND  = 327703;
	public final static int VCT_COLOR_LEGEND  = 327704;
	public final static int VCT_TEXT_LEGEND  = 327705;
	public final static int VCT_TEXT_LEGEND_PATTERN  = 327712;
	public final static int VCT_DISPLAYTYPE_BAR = 327713;
	public final static int VCT_DISPLAYTYPE_PIE = 327714;
	public final static int VCT_DISPLAYTYPE_LINE = 327715;
	public final static int VCT_DISPLAYTYPE_SHAPE = 327716;
	public final static int VCT_DISPLAYTYPE_TEXT = 327717;
	public final static int VCT_DISPLAYTYPE_BENCH = 327718;
	public final static int VCT_DISPLAYTYPE_AUTO = 327719;
	
	
	/**
	 * These evaluate to 524291, 524292, 524293 and 524294.
	 */
	public final static int TEXT_SEGMENT		= 1024 * 512 + 3;		// Text segment需要特殊处理
	public final static int STYLE_ELEMENT		= 1024 * 512 + 4;	// style element需要特殊处理
	public final static int REPLACE_ELEMENT		= 1024 * 512 + 5;	// repalce element需要特殊处理
	public final static int CONTROL_SYMBOL		= 1024 * 512 + 6;	// 控制符对象特殊处理
	//新透视表
	public final static int TABLE_ROW 			= 16777216;  // 新透视表行

	/**
	 * FORM evaluates to 1048577 and OLE to 1048578.
	 */
	public final static int FORM				= 1024 * 1024 + 1;	//form 对象
	public final static int OLE					= 1024 * 1024 + 2;	//OLE 对象
	
	public final static int POLYGONAL_LINE		= 393238;
	/**
	 * For Map Object
	 */
	public final static int AREA_LABEL			= 393513;
	/**
	 * Map and geo codes are literals, each family in its own range: 393xxx for area and map text,
	 * 33554465 and up for G_, 67108897 and up for GEO_, then LEGEND higher still.
	 */
	public final static int AREA_DBFIELD		= 393514;
	public final static int MAP_TEXTFIELD		= 393473;
	public final static int G_MAP				= 33554465;
	public final static int G_MARKER			= 33554466;
	public final static int GEO_MAP				= 67108897;
	public final static int GEO_MARKER			= 67108898;
	public final static int GEO_AREA			= 67108899;
	public final static int LEGEND						= 134217761;

	public abstract int getObjectType();
	@Override
	public abstract Hashtable getProperties();
	public abstract boolean isLinkable();
	public abstract Vector getChildren();
	public abstract String getInstName();

	/**
	 * All eleven change-by-type getters return a short.
	 */
	public short getTopLineChangeByType();
	public short getBottomLineChangeByType();
	public short getLeftLineChangeByType();
	public short getRightLineChangeByType();
	public short getFontFaceChangeByType();
	public short getFontSizeChangeByType();
	public short getBoldChangeByType();
	public short getItalicChangeByType();
	public short getUnderlineChangeByType();
	public short getForegroundChangeByType();
	public short getBackgroundByType();

	/**
	 * 地图组件属性关联到Area属性
	 */
	public DSTemplatible getBasedArea();
	/**
	 * 地图标签关联到MapTextField属性
	 */
	public DSTemplatible getBasedMapTextField();
	/**
	 * Each getBased lookup returns another DSTemplatible, so a map object can reach the object
	 * whose properties it is tied to.
	 */
	public DSTemplatible getBasedMapDBField();
	
	public abstract Hashtable getDefaultProperties();
	
}
