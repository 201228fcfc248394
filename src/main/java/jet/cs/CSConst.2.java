package jet.cs;

/**
 * Holds shared tag keys, command names and code values. Every String and int here is a
 * compile-time constant, so javac copies the value into each class that uses it. After changing a
 * value, recompile every user or they keep the old one. The arrays are not copied that way.
 */
public class CSConst
{
    /**
     * Stands alone and shares no range with the constants below.
     */
    public static final int ID_LAST_WEEK = 4;
    //trigger tag constants
    public static final String SCH_DAYS_ID="jrs.days_id";
    public static final String SCH_IS_WEEKDAY="jrs.is_weekday";
    public static final String SCH_DAY="jrs.day";
    public static final String SCH_WEEK="jrs.week";
    public static final String SCH_WEEKDAY="jrs.weekday";
    public static final String SCH_WEEKDAYS="jrs.weekdays";
    public static final String SCH_IS_DAY="jrs.is_day";
    public static final String SCH_MONTH="jrs.month";
    public static final String SCH_IS_HOURLY="jrs.is_hourly";
    public static final String SCH_IS_BETWEEN="jrs.is_between";
    public static final String SCH_HOURS="jrs.hours";
    public static final String SCH_AT_MIN="jrs.at_min";
    public static final String SCH_HOUR="jrs.hour";
    public static final String SCH_MIN="jrs.min";
    public static final String SCH_IS_PM="jrs.is_pm";
    public static final String SCH_HOUR2="jrs.hour2";
    public static final String SCH_MIN2="jrs.min2";
    public static final String SCH_IS_PM2="jrs.is_pm2";
    public static final String SCH_TIME_OUT="jrs.timeout";
    public static final String SCH_IS_LAUNCH_EVEN_EXPIRED="jrs.is_launch_even_expired";

    public static final String TAG_EXE_TIME="jrs.exe_time";

    /**
     * Fully qualified class names held as plain strings. Renaming or moving those classes is not
     * checked by the compiler, so these must be edited by hand to match.
     */
    public static final String JRTASK_UPDATE="jet.server.schedule.jrtasks.UpdateRptTask";
    public static final String JRTASK_DISK="jet.server.schedule.jrtasks.PublishToDiskTask";
    public static final String JRTASK_MAIL="jet.server.schedule.jrtasks.SendJRMailTask";
    public static final String JRTASK_PRINT="jet.server.schedule.jrtasks.PrintRptTask";
    public static final String JRTASK_VALUE_TRIGGER="jet.server.schedule.jrtasks.ValueTriggerTask";
    public static final String JRTASK_SEND_NORMAL_EMAIL="jet.server.schedule.jrtasks.SendMailTask";
    public static final String JRTASK_VIEW_RPT="jet.server.schedule.jrtasks.ViewRptTask";
    public static final String JRTASK_PUBLISH="jet.server.schedule.jrtasks.PublishRptTask";
    public static final String JRTASK_PUBLISH_ANALYSIS="jet.server.schedule.jrtasks.PublishAnalysisRptTask";
    public static final String JRTASK_TO_RPT="jet.server.schedule.jrtasks.PublishRptTask";

    public static final String TAG_REPORT_FROM_ADHOC="jrs.report_from_adhoc";
    public static final String TAG_IS_TASK_MISSED="jrs.is_task_missed";

    public static final String CMD_GET_ALL_RPT_PARAMS="jrs.get_all_rpt_params";
    public static final String CMD_GET_BURST_RPT_PARAMS="jrs.get_burst_rpt_params";
    public static final String CMD_VALIDATE_RPT_PARAMS="jrs.validate_rpt_params";
    public static final String CMD_REMOVE_PARAM_ENGINE="jrs.remove_param_engine";
    public static final String TAG_PARAM_NAME="jrs.param_name";
    public static final String TAG_PARAM_VALUE="jrs.param_value";
    public static final String TAG_PARAM_ENGINEID="jrs.param_engineid";

    public static final String PAR_DIRECTORY = "jrs.parent_directory";

    /**
     * Output target codes from 0 to 12. A field initialised to the int default of 0 reads as
     * NORMAL.
     */
    public static final int NORMAL=0;
    public static final int HTML=1;
    public static final int PDF=2;
    public static final int TEXT=3;
    public static final int EXCEL=4;
    public static final int PS=5;
    public static final int RTF=6;
    public static final int XML=7;
    public static final int DHTML=8;
    public static final int CSV=9;
    public static final int APPLET=9;
    public static final int PRINTER=10;
    public static final int FAX=11;
    public static final int WST=12;

    /**
     * The view, studio mode and dashboard mode sets all reuse 0 and 1. A bare int cannot show
     * which set it came from, so keep each value with its own set.
     */
    public static final int DHTML_VIEW_BASIC=0;
    public static final int DHTML_VIEW_INTERACTIVE=1;
    public static final int STUDIO_MODE_VIEW=0;
    public static final int STUDIO_MODE_EDIT=1;

    public static final int DASHBOARD_MODE_VIEW=0;
    public static final int DASHBOARD_MODE_EDIT=1;

    /**
     * 0 to 2, where 0 places no limit on precision.
     */
    public static final int PRECISION_ANY = 0;
    public static final int PRECISION_LOW = 1;
    public static final int PRECISION_HIGH = 2;

    public static final String TAG_HTML_IS_BODY_STREAM="jrs.htm_is_body_stream"; // for html body
    public static final String TAG_HTML_BODY_OUTSTREAM="jrs.html_body_outstream";
    public static final String TAG_HTML_CSS_OUTSTREAM="jrs.html_css_outstream"; // used when css in one file
    public static final String TAG_HTML_EXPORT_PATH="jrs.html_export_path"; // export path for the image file
    
    /**
     * The labels are read by position. An index taken from one of the int sets must stay below the
     * array length, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] WEB_BROWSERS = new String[]{"IE","Firefox"};
    public static final String[] OVERFLOWS = new String[]{"VISIBLE","HIDDEN"};
    /**
     * Index 0 is "Auto-select", so the concrete formats run from index 1 to 3.
     */
    public static final String[] CHART_FORMAT_TYPE = new String[]{"Auto-select","GIF", "JPEG", "PNG"};
    /**
     * 0 to 2, with 2 covering both other states.
     */
    public static final int RPT_STATUS_CURRENT=0;
    public static final int RPT_STATUS_OPEN=1;
    public static final int RPT_STATUS_ALL=2;
    /**
     * These start at 1, so an unset int field of 0 matches none of the three.
     */
    public static final int WHEN_OUT_OF_RANGE_ADOPT_DIRECT=1;
    public static final int WHEN_OUT_OF_RANGE_USE_DEFAULT=2;
    public static final int WHEN_OUT_OF_RANGE_WARN=3;
    /**
     * A one-character string made from char code 7, not a printable character. Compare it with
     * equals(); its value comes from the code, not a literal that can be read in a source search.
     */
    public static final String MULTIPLE_ALL_VALUE = (char)(7)+"";
    /**
     * INSTANT_LAUNCH and TIME_LAUNCH are 0 and 1. REPEATLY is a separate value, 8.
     */
    public static final int INSTANT_LAUNCH=0;
    public static final int TIME_LAUNCH=1;
    public static final int REPEATLY = 8;
    //http constants
    public final static String AUTH_SCHEME_BASIC = "Basic";
    public final static String AUTH_SCHEME_DIGEST = "Digest";
    public final static String COOKIE = "Cookie";
    public final static String SET_COOKIE = "Set-Cookie";
    public final static String USER_AGENT = "User-Agent";
    public final static String HTTP_AUTH = "Authorization";
    public final static String HTTP_WWW_AUTH = "WWW-Authenticate";
    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String CONTENT_LOCATION = "Content-Location";

    //Server deploy constants
    public final static String JRENTVIEWER = "JREntViewer";
    /**
     * The strings themselves are the short keys. Renaming a constant is harmless, but editing a
     * string changes the key it reads and writes.
     */
    public final static String DEPLOYEY_RETCODE="rc";
    public final static String DEPLOYEY_ERRMSG="em";
    public final static String DEPLOYEY_CATFILENAME="cf";
    public final static String DEPLOYEY_FRMLFILENAME="ff";
    public final static String DEPLOYEY_JCLSFILESNAME="jcls";
    public final static String DEPLOYEY_RPTFILESNAME="rpt";
    public final static String DEPLOYEY_FONTFILESNAME="fnt";
    public final static String DEPLOYEY_STYLEGROUPFILESNAME="stl";

    // tag of getting user info
    public final static String TAG_CURRENT_USER= "jrs.currentuser";
    public final static String CMD_GET_CURRENT_USER = "jrs.get_current_user";
    public final static String IS_ADVANCE_DEPLOY = "jrs.is_advance_deploy";
    public final static String CMD_GET_JDKVERION = "jrs.get_jdkverion";
    public final static String TAG_JDKVERION = "jrs.jdkverion";
    
    // tag of triggers
    public final static String CMD_GET_ALL_CONDITON_TRIGGERS_NAME = "jrs.get_all_conditon_triggers_name";
    public final static String CMD_CREATE_CONDITION_TRIGGER = "jrs.create_condition_trigger";

    //define User Folder folder path
    public final static String USER_FOLDER_PATH = "/USERFOLDERPATH";
    public final static String LC_FOLDER_PATH = "/COMPONENT_LIB";
    public final static String XML_FILE_PATH  = "/xmlfile.xml";

    //define all applets name here
    public static final String APPNAME_SENDFILE    = "jsp.webapp.sendfile";
    public static final String APPNAME_ADHOCREPORT = "jsp.webapp.adhocreport";
    public static final String APPNAME_DHTML       = "jsp.webapp.dhtml";
    public static final String APPNAME_DHTMLJSP       = "jsp.webapp.dhtmljsp";
    public static final String APPNAME_HELP       = "jsp.webapp.help";

    // tag for whether is jrs applet page.
    public static final String TAG_MIREVO_APPLET_PAGE    = "jrs.isjrsapltpg";
    //setting for skin.properties keys
    public static final String SKIN_ENABLE_WAITTING_PAGE 	    = "skin_enable_waitting_page";
    public static final String SKIN_STYLE = "skin_style";
    public static final String SKIN_FORMAT = "skin_format";
    public static final String SKIN_ENABLE_LOADING_STATUE 	    = "skin_enable_loading_statue";
    public static final String SKIN_WAITTING_STATUE 	    = "skin_waitting_statue";
    public static final String SKIN_WAITTING_PAGE 	    = "skin_waitting_page";
    public static final String SKIN_TIP_FONT_FAMILY 	    = "skin_tip_font_family";
    public static final String SKIN_TIP_FONT_SIZE           = "skin_tip_font_size";
    public static final String SKIN_TIP_FONT_ISUNDERLINE    = "skin_tip_font_isunderline";
    public static final String SKIN_TIP_FONT_ISBLOD         = "skin_tip_font_isblod";
    public static final String SKIN_TIP_FONT_ISITALIC       = "skin_tip_font_isitalic";
    public static final String SKIN_STATUE_ALIGN            = "skin_statue_align";
    // for word wrap
    public static final int KEEPORIGIN = 0;
    public static final int NOWORDWRAP     = 1;
    public static final int WORDWRAPALL        = 2;
    public static final String[] WordWrapID = new String[]{"ALL Keep Existing","All Disabled","All Enabled"};

    public static final String TAG_AFTER_APM="jrs.after_apm";
    public static final String TAG_BEFORE_APM="jrs.before_apm";
    public static final String TAG_ONCE_APM="jrs.once_apm";
    public static final String TAG_UPD_APM="jrs.upd_apm";
    /**
     * The two ends of a between range, as a pair.
     */
    public static final String TAG_BTW_APM1="jrs.btw_apm1";
    public static final String TAG_BTW_APM2="jrs.btw_apm2";

    public static final String TAG_EXPIRE_APM="jrs.expire_apm"; // for expiration time

    public static final String  TAG_SCH_DAYS="jrs.sch_days";    // for every ndays
    public static final String  TAG_SCH_WEEKS="jrs.sch_weeks";  // for every nweeks
    public static final String  TAG_SCH_MONTH1="jrs.sch_months1"; // for specific date
    public static final String  TAG_SCH_MONTH2="jrs.sch_months2"; // for generic day
    public static final String  TAG_WHICH_WEEK="jrs.which_week"; // for generic day
    public static final String  TAG_WHICH_WEEKDAY="jrs.which_weekday"; // for generic day

    public static final String TAG_BTW_H1="jrs.btw_h1";
    public static final String TAG_BTW_M1="jrs.btw_m1";
    /**
     * Seven keys with suffixes 0 to 6. Code that builds one of these names from an index must keep
     * the index in that range.
     */
    public static final String TAG_WKD_0="jrs.wkd0";
    public static final String TAG_WKD_1="jrs.wkd1";
    public static final String TAG_WKD_2="jrs.wkd2";
    public static final String TAG_WKD_3="jrs.wkd3";
    public static final String TAG_WKD_4="jrs.wkd4";
    public static final String TAG_WKD_5="jrs.wkd5";
    public static final String TAG_WKD_6="jrs.wkd6";

    public static final String TAG_TO_RST="jrs.to_rst";
    public static final String TAG_TO_HTML="jrs.to_html";
    public static final String TAG_TO_PDF="jrs.to_pdf";
    public static final String TAG_TO_TEXT="jrs.to_text";
    public static final String TAG_TO_EXCEL="jrs.to_excel";
    public static final String TAG_TO_PS="jrs.to_ps";
    public static final String TAG_TO_RTF="jrs.to_rtf";
    public static final String TAG_TO_XML="jrs.to_xml";

    /**
     * One path-type key for each output format.
     */
    public static final String TAG_TO_DISK_RST_PATH_TYPE="jrs.to_disk_rst_path_type";
    public static final String TAG_TO_DISK_HTML_PATH_TYPE="jrs.to_disk_html_path_type";
    public static final String TAG_TO_DISK_PDF_PATH_TYPE="jrs.to_disk_pdf_path_type";
    public static final String TAG_TO_DISK_TEXT_PATH_TYPE="jrs.to_disk_text_path_type";
    public static final String TAG_TO_DISK_EXCEL_PATH_TYPE="jrs.to_disk_excel_path_type";
    public static final String TAG_TO_DISK_PS_PATH_TYPE="jrs.to_disk_ps_path_type";
    public static final String TAG_TO_DISK_RTF_PATH_TYPE="jrs.to_disk_rtf_path_type";
    public static final String TAG_TO_DISK_XML_PATH_TYPE="jrs.to_disk_xml_path_type";
    public static final String TAG_TO_DISK_TIFF_PATH_TYPE="jrs.to_disk_tiff_path_type";
    public static final String TAG_TO_DISK_SVG_PATH_TYPE="jrs.to_disk_svg_path_type";


    /**
     * Two path kinds numbered 0 and 1.
     */
    public static final int TAG_TO_DISK_RPT_SERVER_PATH=0; // report server stored path
    public static final int TAG_TO_DISK_REAL_SERVER_PATH=1; // real path on the server


    /**
     * Labels that carry their trailing colon, and they do not use the "jrs." prefix that the other
     * tags use. Do not add a separator after them.
     */
    public static final String TAG_MAIL_FROM_PMT="From:";
    public static final String TAG_MAIL_TO_PMT="To:";
    public static final String TAG_MAIL_CC_PMT="Cc:";
    public static final String TAG_MAIL_BCC_PMT="Bcc:";
    public static final String TAG_MAIL_SUBJECT_PMT="Subject:";
    public static final String TAG_MAIL_COMMENTS_PMT="Comments:";
    public static final String TAG_MAIL_AUTHUSER_PMT="User:";
    public static final String TAG_MAIL_AUTHPWD_PMT="Password:";

    /**
     * Neither key uses the "jrs." prefix, so these two do not match by prefix alongside the other
     * tags.
     */
    public static final String TAG_COL="ColIndex";
    public static final String TAG_SORT_ORDER="SortOrder";

    //common version constants
    public static final String TAG_TO_DISK="jrs.to_disk";
    public static final String TAG_TO_VERSION="jrs.to_version";
    public static final String TAG_TO_VERSION_RST="jrs.to_version_rst";
    public static final String TAG_TO_VERSION_WST="jrs.to_version_wst";
    public static final String TAG_VERSION_ZIP_RESULT="jrs.version_zip_result";
    public static final String TAG_TO_VERSION_RSD="jrs.to_version_rsd";
    public static final String TAG_VERSION_RSD_ZIP_RESULT="jrs.version_rsd_zip_result";


    //HTML version constants
    public static final String TAG_TO_VERSION_HTML="jrs.to_version_html";

    /**
     * The "jrs.version_" prefix sets these apart from the matching "jrs.mail_" keys below. The two
     * sets are separate keys even when the option has the same meaning.
     */
    public static final String TAG_VERSION_IS_MULTI_FILES="jrs.version_is_multi_files";
    public static final String TAG_VERSION_EMBEDDED_CSS="jrs.version_embedded_css";
    public static final String TAG_VERSION_IS_CHART_APPLET="jrs.version_is_chart_applet";
    public static final String TAG_VERSION_FORMAT_CHART="jrs.version_format_chart";
    public static final String TAG_VERSION_HAS_HYPERLINK="jrs.version_has_hyperlink";
    public static final String TAG_VERSION_HAS_PAGE_NUMBER="jrs.version_has_page_number";
    public static final String TAG_VERSION_DRILLDOWN="jrs.version_drilldown";
    public static final String TAG_VERSION_USE_TABLE="jrs.version_use_table";
    public static final String TAG_VERSION_RELATIVE_FONT_SIZE="jrs.version_relative_font_size";
    public static final String TAG_VERSION_NO_MARGIN_HTML="jrs.version_no_margin_html";
    public static final String TAG_VERSION_IS_DHTML="jrs.version_is_dhtml";
    public static final String TAG_VERSION_WEB_BROWSER="jrs.version_web_browser";
    public static final String TAG_VERSION_HTML_RESOLUTION="jrs.version_html_resolution";
    public static final String TAG_VERSION_TEXT_OVERFLOW="jrs.version_text_overflow";
    public static final String TAG_VERSION_USE_SECTION508_OUTPUT="jrs.version_use_section508_output";
    public static final String TAG_VERSION_USE_HTML_TABLE="jrs.version_use_html_table";
    public static final String TAG_VERSION_USE_SCOPE="jrs.version_use_scope";

    //PDF version constants
    public static final String TAG_TO_VERSION_PDF="jrs.to_version_pdf";
    public static final String TAG_VERSION_NO_MARGIN_PDF="jrs.version_no_margin_pdf";
    public static final String TAG_VERSION_COMPRESS_IMAGE_PDF="jrs.version_compress_image_pdf";
    public static final String TAG_VERSION_GIF_TRANSPARENT_PDF="jrs.version_gif_transparent_pdf";
    public static final String TAG_VERSION_PRINT_MODE_PDF="jrs.version_print_mode_pdf";
    public static final String TAG_VERSION_TOC_PDF="jrs.version_toc_pdf";
    public static final String TAG_VERSION_DRILLDOWN_PDF="jrs.version_drilldown_pdf";

    //Text version constants
    public static final String TAG_TO_VERSION_TXT="jrs.to_version_txt";
    public static final String TAG_VERSION_IS_NORMAL_TEXT="jrs.version_is_normal_text";
    public static final String TAG_VERSION_IS_QUOTEMARK="jrs.version_is_quotemark";
    public static final String TAG_VERSION_HASHEADFOOT="jrs.version_hasheadfoot";
    public static final String TAG_VERSION_TXT_COMPRESS="jrs.version_txt_compress";
    public static final String TAG_VERSION_TXT_RESOLUTION="jrs.version_txt_resolution";
    public static final String TAG_VERSION_TXT_WINDOWS="jrs.version_txt_windows";
    public static final String TAG_VERSION_IS_CSV="jrs.version_is_csv";
    public static final String TAG_VERSION_IS_TAB="jrs.version_is_tab";
    public static final String TAG_VERSION_TEXT_IS_DELIMITER="jrs.version_text_is_delimiter";
    public static final String TAG_VERSION_DELIMITER="jrs.version_delimiter";
    public static final String TAG_VERSION_CHAR_WIDTH="jrs.version_char_width";
    public static final String TAG_VERSION_CHAR_HEIGHT="jrs.version_char_height";
    public static final String TAG_VERSION_IS_REPEAT="jrs.version_is_repeat";

    //Excel version constants
    public static final String TAG_TO_VERSION_EXCEL="jrs.to_version_excel";
    public static final String TAG_VERSION_EXCEL_WORDWRAP="jrs.version_excel_wordwrap";
    public static final String TAG_VERSION_EXCEL2000="jrs.version_excel2000";
    public static final String TAG_VERSION_HAS_SHAPES="jrs.version_has_shapes";
    /**
     * The constant name says IS_MATCH_LAYOUT, but the key string is "jrs.version_matchlayout" with
     * no "is_". Search by the string when tracing stored values.
     */
    public static final String TAG_VERSION_IS_MATCH_LAYOUT="jrs.version_matchlayout";
    public static final String TAG_VERSION_EXCEL_LAYOUT="jrs.version_excel_layout";
    public static final String TAG_VERSION_EXCEL_FORMAT="jrs.version_excel_format";
    public static final String TAG_VERSION_EXCEL_ADVANCED="jrs.version_excel_advanced";
    public static final String TAG_VERSION_PRINT_HEADER="jrs.version_print_header";
    public static final String TAG_VERSION_PRINT_FOOTER="jrs.version_print_footer";
    public static final String TAG_VERSION_PRINT_GRIDLINES="jrs.version_print_gridlines";

    //PS version constants
    public static final String TAG_TO_VERSION_PS="jrs.to_version_ps";
    public static final String TAG_VERSION_NO_MARGIN_PS="jrs.version_no_margin_ps";

    //RTF version constants
    public static final String TAG_TO_VERSION_RTF="jrs.to_version_rtf";
    public static final String TAG_VERSION_NO_MARGIN_RTF="jrs.version_no_margin_rtf";
    public static final String TAG_VERSION_BEST_EDITING_RTF="jrs.version_best_editing_rtf";

    //XML version constants
    public static final String TAG_TO_VERSION_XML="jrs.to_version_xml";
    public static final String TAG_VERSION_IS_ONLY_DATA="jrs.version_is_only_data";
    public static final String TAG_VERSION_XSDFILE="jrs.version_xsdfile";

    //mail version constants
    public static final String TAG_TO_MAIL="jrs.to_mail";
    public static final String TAG_TO_MAIL_RST="jrs.to_mail_rst";
    public static final String TAG_MAIL_ZIP_RESULT="jrs.mail_zip_result";

    public static final String TAG_TO_MAIL_HTMLMAIL="jrs.to_mail_htmlmail";
    public static final String TAG_TO_MAIL_PLAINTXT="jrs.to_mail_plaintxt";
    public static final String TAG_TO_MAIL_TEXTMAIL="jrs.to_mail_textmail";
    public static final String TAG_TO_MAIL_HTML="jrs.to_mail_html";

    /**
     * Each key matches a TAG_VERSION_* HTML option under the "jrs.mail_" prefix. Adding an HTML
     * option to one set does not add it to the other.
     */
    public static final String TAG_MAIL_IS_MULTI_FILES="jrs.mail_is_multi_files";
    public static final String TAG_MAIL_EMBEDDED_CSS="jrs.mail_embedded_css";
    public static final String TAG_MAIL_IS_CHART_APPLET="jrs.mail_is_chart_applet";
    public static final String TAG_MAIL_FORMAT_CHART="jrs.mail_format_chart";
    public static final String TAG_MAIL_HAS_HYPERLINK="jrs.mail_has_hyperlink";
    public static final String TAG_MAIL_HAS_PAGE_NUMBER="jrs.mail_has_page_number";
    public static final String TAG_MAIL_DRILLDOWN="jrs.mail_drilldown";
    public static final String TAG_MAIL_USE_TABLE="jrs.mail_use_table";
    public static final String TAG_MAIL_RELATIVE_FONT_SIZE="jrs.mail_relative_font_size";
    public static final String TAG_MAIL_NO_MARGIN_HTML="jrs.mail_no_margin_html";
    public static final String TAG_MAIL_IS_DHTML="jrs.mail_is_dhtml";
    public static final String TAG_MAIL_WEB_BROWSER="jrs.mail_web_browser";
}
