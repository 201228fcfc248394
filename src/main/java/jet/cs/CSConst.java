package jet.cs;

/**
 * Constants shared between client and server: URL encoding, user-agent names,
 * MIME types, file suffixes, parameter and report-sheet tags, and the many
 * "jrs." tag keys.
 */
public class CSConst
{
    // define the url encoding, default is UTF-8
    public static final String SYS_PROP_URL_ENCODING = "jreport.url.encoding";
    /**
     * UTF-8 is one of the charsets every Java platform must support, so a lookup by this name does
     * not fail.
     */
    public static final String DEFAULT_URL_ENCODING = "UTF-8";
    /**
     * Only punctuation is listed here. Letters and digits are not in this string, so a membership
     * test against it alone rejects them.
     */
    public static final String unreserved_chars = "-_.!~*'()";
    /**
     * The value expands to ":@&=+$,/-_.!~*'()", 17 characters: the 8 listed here followed by the 9
     * of unreserved_chars. Since it is built from that constant, editing unreserved_chars changes
     * this set too.
     */
    public static final String pchar_chars = ":@&=+$,/" + unreserved_chars;

	public static final String USER_AGENT_JRVIEWER = "JRViewer";
	public static final String USER_AGENT_JRPTCLIENT = "JRptClient";
	public static final String USER_AGENT_JRCLIENT = "JRClient";
	public static final String JRCLIENT_API = "API";
	public static final String JRCLIENT_NET = "NET";
	/**
	 * Expands to "JRClient-API", and the next line to "JRClient-NET". Both begin with
	 * USER_AGENT_JRCLIENT, so a test for "JRClient" at the start of a user agent matches all three
	 * names.
	 */
	public static final String USER_AGENT_JRCLIENT_API = USER_AGENT_JRCLIENT + "-" + JRCLIENT_API;
	public static final String USER_AGENT_JRCLIENT_NET = USER_AGENT_JRCLIENT + "-" + JRCLIENT_NET;
        
	/**
	 * This is the standard MIME type of an HTML form post, whose body is name=value pairs joined
	 * by '&' and percent-encoded.
	 */
	public static final String MIME_HTML_URLENCODED = "application/x-www-form-urlencoded";
	public static final String MIME_DEPLOY_FILE = "application/x-jreport-deploy-file";
	public static final String MIME_DEPLOY_FONT = "application/x-jreport-deploy-font";
	public static final String MIME_DEPLOY_STYLEGROUP = "application/x-jreport-deploy-stylegroup";
	public static final String MIME_DEPLOY_GOOGLEINFO = "application/x-jreport-deploy-googleinfo";
	public static final String MIME_DEPLOY_CUSCONTROL = "application/x-jreport-deploy-cuscontrol";

	/**
	 * Every "jrs." key below is built from this prefix, e.g. TAG_CMD is "jrs.cmd" and
	 * TAG_CUSTOM_TASKS_PROPERTY_NAME is "jrs.custom.tasks". All of them are compile-time
	 * constants, so Java copies the text into each class that uses them. After a change to this
	 * prefix, every such class has to be recompiled, or it keeps the old keys. TAG_IS_MY_SERVER
	 * spells "jrs." out by hand and would not follow a change here.
	 */
	public static final String JRS_PREFIX = "jrs.";
	public static final String RESULT_PATH = "/result/";
	public static final String HISTORY_PATH = "/history/";
	public static final String SCHEDULE_QUERY_TAG = "schedule";
	public static final String RUN_AND_VIEW_TAG = "run_view";
	public static final String PARAM_QUERY_TAG = "param_query";
	/**
	 * Every parameter tag here ends in ':', so none is a leading part of another. For example,
	 * "Values:".startsWith(PARAM_VALUE) is false even though both words begin with "Value".
	 * Dropping the colon from a new tag would lose that.
	 */
	public final static String PARAM_NAME = "Name:";
	public final static String PARAM_PMT = "PromptText:";
	public final static String PARAM_TYPE = "Type:";
	public final static String PARAM_VALUE = "Value:";
	public final static String PARAM_IS_COLUMN = "IsColumn:";
	public final static String PARAM_OPTIONS = "Options:";
	public final static String PARAM_LIMIT = "Limit:";
	public final static String PARAM_VALUES = "Values:";
	public final static String PARAM_FORMAT = "Format:";
	public final static String PARAM_OPERATION = "Operation:";
	public final static String PARAM_INDEX = "Index:";
	public final static String PARAM_BE_COLUMN = "BeColumn:";
	public final static String PARAM_IS_DISTINCT = "IsDistinct:";
	public final static String PARAM_IS_REQUIRED = "IsRequired:";
	public final static String PARAM_STRING_FORMAT = "StringFormat:";
	public final static String PARAM_IS_MULTIPLE_VALUE = "IsMultipleValue:";
	public final static String PARAM_IS_ALLOW_ALL = "IsAllowAll:";
	public final static String PARAM_MULTIPLE_VALUES = "MultipleValues:";
	public final static String PARAM_IS_ALL_SELECTED = "IsAllSelected:";
	public final static String PARAM_IS_CASCADING = "IsCascading:";
	public final static String PARAM_PREVIOUS_LEVEL = "PreviousLevel:";
	public final static String PARAM_NEXT_LEVEL = "NextLevel:";

	//for parameter 's new property
	public final static String PARAM_IS_SET_AS_PARAMETER = "IsSetAsParameter:";
	public final static String PARAM_IS_ALLOW_TYPE_IN = "IsAllowTypeIn:";
	public final static String PARAM_WHEN_OUT_OF_RANGE = "WhenOutOfRange:";
	
	// For CSParameter
	public final static String PARAM_IS_REFEREDBY = "IsReferedBy:";
	public final static String PARAM_REFEREDBY = "TheReferedBy:";
	
	// For CSReportSheet
	public final static String REPORT_SHEET_NAME = "SheetName:";	
	public final static String IS_BURST_REPORT_SHEET = "IsBurstSheet:";
	public final static String HAS_VERSION_RECIPIENT = "HasVersionRecipient:";
	public final static String HAS_DISK_RECIPIENT    = "HasDiskRecipient:";
	public final static String HAS_EMAIL_RECIPIENT   = "HasEmailRecipient:";
	public final static String HAS_FTP_RECIPIENT     = "HasFTPRecipient:";
	public final static String REPORT_SHEET_DESC = "SheetDesc:";
	public final static String REPORT_SHEET_DISPLAYNAME = "SheetDisplayName:";
	public final static String BURST_SCHEMA_NAME = "BurstSchemaName:";
	
	//Report Sheet end flag
	public final static String REPORT_SHEET_END = "ReportSheetEnd";
	/**
	 * Every suffix here begins with '.', so it is appended straight to a base name, e.g. "report"
	 * + PDF_SUFF gives "report.pdf". Adding another dot first would give "report..pdf".
	 */
	public final static String IDXRPT_SUFF = ".rst";
	public final static String DHTMLRST_SUFF = ".rsd";
	public final static String WEBRST_SUFF = ".wst";
	/**
	 * ".param" is likewise the start of ".paramdesc", so "a.paramdesc".endsWith(PARAM_SUFF) is
	 * false while an indexOf test finds it. ".dparam" does not end in ".param", because the
	 * character before "param" is 'd', not '.'.
	 */
	public final static String PARAM_SUFF = ".param";
	public final static String PARAM_GEN_SUFF = ".dparam";
	public final static String PARAM_DESC_SUFF = ".paramdesc";
	public final static String PDF_SUFF = ".pdf";
	public final static String TXT_SUFF = ".txt";
	public final static String CSV_SUFF = ".csv";
	/**
	 * ".xls" is the start of ".xlsx". "a.xlsx".endsWith(EXCEL_SUFF) is false, but a startsWith or
	 * indexOf test on ".xls" also matches ".xlsx" names.
	 */
	public final static String EXCEL_SUFF = ".xls";
	public final static String EXCEL_XLSX_SUFF = ".xlsx";
	public final static String PS_SUFF = ".ps";
	public final static String RTF_SUFF = ".rtf";
	public final static String XML_SUFF = ".xml";
	public final static String RPT_SUFF = ".cls";
	public final static String CAT_SUFF = ".cat";
	public final static String PAGEACL_SUFF = ".pgn";
	public final static String AST_SUFF = ".ast";
	public final static String SELF_RPT_SUFF = ".clx";

	/**
	 * HTTP compares header names without regard to case, so a container may report this header in
	 * another case than the upper-case text here.
	 */
	public final static String JRS_HEADER_HANDSHAKE_INTERVAL = "JRS-HANDSHAKE-INTERVAL";

	public final static String JRS_HEADER_MESSAGE = "JRS-MESSAGE";

	public final static String JRS_HEADER_GRP_COLS = "JRS-GRP-COLS";

	public final static String JRS_HEADER_PARAMS_ORDER = "JRS-PARAMS-ORDER";
	
	public static final String TAG_CUSTOM_TASKS_PROPERTY_NAME = CSConst.JRS_PREFIX + "custom.tasks";	

	// HTTP post tags
	public static final String TAG_IS_MY_SERVER = "jrs.isMyServer";
	
	//---Apppet type---
    public static final int APPPLET_NORMAL = 0;//Normal
    /**
     * Together with APPPLET_NORMAL, the applet types run from 0 to 3 without gaps.
     */
    public static final int APPPLET_JAVA_PLUG_IN_1_1 = 1;//Java Plug-in 1.1
    public static final int APPPLET_JAVA_PLUG_IN_1_2 = 2;//Java Plug-in 1.2
    public static final int APPPLET_JAVA_PLUG_IN_1_3 = 3;//Java Plug-in 1.3
	
	public static final String TAG_CMD	= CSConst.JRS_PREFIX + "cmd";//it is for CS only
	public static final String TAG_FILE = CSConst.JRS_PREFIX + "file";//it is for CS only
	public static final String TAG_TEMP_FILE = CSConst.JRS_PREFIX + "temp_file";//it is for CS only
	public static final String TAG_HIST_FILE = CSConst.JRS_PREFIX + "hist_file";//it is for CS only
	public static final String TAG_HOST = CSConst.JRS_PREFIX + "host";//it is for CS only
	public static final String TAG_RESULT = CSConst.JRS_PREFIX + "result";//it is for CS only
	public static final String TAG_ARCHIVE = CSConst.JRS_PREFIX + "archive";//it is for CS only
	/**
	 * Many keys share a leading part: "jrs.rst" is the start of "jrs.rst_dir", "jrs.rst_dir_type"
	 * and "jrs.rst_result". A key must therefore be matched as a whole string, because a prefix
	 * test on "jrs.rst" also hits the others.
	 */
	public static final String TAG_RST = CSConst.JRS_PREFIX + "rst";
	public static final String TAG_HTML	 = CSConst.JRS_PREFIX + "html";
	public static final String TAG_PDF = CSConst.JRS_PREFIX + "pdf";
	public static final String TAG_TEXT = CSConst.JRS_PREFIX + "text";
	public static final String TAG_EXCEL = CSConst.JRS_PREFIX + "excel";
	public static final String TAG_PS	 = CSConst.JRS_PREFIX + "ps";
	public static final String TAG_RTF = CSConst.JRS_PREFIX + "rtf";
	public static final String TAG_XML = CSConst.JRS_PREFIX + "xml";
	public static final String TAG_IS_NORMAL_TEXT = CSConst.JRS_PREFIX + "is_norm_txt";
	public static final String TAG_TXT_RESOLUTION = CSConst.JRS_PREFIX + "text_resolution";
	public static final String TAG_RST_DIR = CSConst.JRS_PREFIX + "rst_dir";
	public static final String TAG_HTML_DIR	 = CSConst.JRS_PREFIX + "html_dir";
	public static final String TAG_PDF_DIR = CSConst.JRS_PREFIX + "pdf_dir";
	public static final String TAG_TEXT_DIR = CSConst.JRS_PREFIX + "text_dir";
	public static final String TAG_EXCEL_DIR = CSConst.JRS_PREFIX + "excel_dir";
	public static final String TAG_PS_DIR = CSConst.JRS_PREFIX + "ps_dir";
	public static final String TAG_RTF_DIR = CSConst.JRS_PREFIX + "rtf_dir";
	public static final String TAG_XML_DIR = CSConst.JRS_PREFIX + "xml_dir";
	/**
	 * Unlike DISPLAY_LANGUAGE, which is "jrs.language", this key, LANGUAGE and IS_FORCED_LANGUAGE
	 * carry no "jrs." prefix. A change to JRS_PREFIX leaves them as they are.
	 */
	public static final String ENABLE_SETTING_DISPLAY_LANGUAGE = "enable_setting_display_language";
	public static final String LANGUAGE = "locale_nls";
	public static final String DISPLAY_LANGUAGE = CSConst.JRS_PREFIX + "language";
	public static final String IS_FORCED_LANGUAGE = "is_forced_language";
	public static final String TAG_ENABLE_NLS = CSConst.JRS_PREFIX + "enable_nls";
	
	public static final String TAG_RST_DIR_TYPE = CSConst.JRS_PREFIX + "rst_dir_type";
	public static final String TAG_HTML_DIR_TYPE	 = CSConst.JRS_PREFIX + "html_dir_type";
	public static final String TAG_PDF_DIR_TYPE = CSConst.JRS_PREFIX + "pdf_dir_type";
	public static final String TAG_TEXT_DIR_TYPE = CSConst.JRS_PREFIX + "text_dir_type";
	public static final String TAG_EXCEL_DIR_TYPE = CSConst.JRS_PREFIX + "excel_dir_type";
	public static final String TAG_PS_DIR_TYPE = CSConst.JRS_PREFIX + "ps_dir_type";
	public static final String TAG_RTF_DIR_TYPE = CSConst.JRS_PREFIX + "rtf_dir_type";
	public static final String TAG_XML_DIR_TYPE = CSConst.JRS_PREFIX + "xml_dir_type";
	
	
	public static final String TAG_IF_PRINT = CSConst.JRS_PREFIX + "if_print";
	public static final String TAG_PRINTER = CSConst.JRS_PREFIX + "printer";//it is for CS only
	public static final String TAG_WC = CSConst.JRS_PREFIX + "wc";//it is for CS only
	public static final String TAG_WP = CSConst.JRS_PREFIX + "wp";//it is for CS only
	public static final String TAG_NAMED_WP = CSConst.JRS_PREFIX + "named_wp";//it is for CS only
	public static final String TAG_NOTIFICATION_EMAILS = CSConst.JRS_PREFIX + "notification_emails";//it is for CS only
	public static final String TAG_SUCCESS_NOTIFY = CSConst.JRS_PREFIX + "success_notify";
	public static final String TAG_FAIL_NOTIFY = CSConst.JRS_PREFIX + "fail_notify";
	public static final String TAG_JRMAIL = CSConst.JRS_PREFIX + "jrmail";
	public static final String TAG_CSMAIL = CSConst.JRS_PREFIX + "csmail";
	public static final String TAG_MAIL_END = CSConst.JRS_PREFIX + "mail.end";
	public static final String TAG_VIEWER_EXPORT_LOCAL = CSConst.JRS_PREFIX + "viewer_export_local";
	public static final String TAG_MAIL_FROM = CSConst.JRS_PREFIX + "mailfrom";
	public static final String TAG_USE_TABLE_MAIL = CSConst.JRS_PREFIX + "use_table_mail";//used for mail system config
	public static final String TAG_MAIL_TO = CSConst.JRS_PREFIX + "mailto";
	public static final String TAG_MAIL_CC = CSConst.JRS_PREFIX + "mailcc";
	public static final String TAG_MAIL_BCC = CSConst.JRS_PREFIX + "mailbcc";
	public static final String TAG_MAIL_SUBJECT = CSConst.JRS_PREFIX + "mailsubject";
	public static final String TAG_MAIL_COMMENT = CSConst.JRS_PREFIX + "mailcomments";
	public static final String TAG_MAIL_FORMAT = CSConst.JRS_PREFIX + "mailformat";
	public static final String TAG_MAIL_COMPRESS = CSConst.JRS_PREFIX + "mailcompress";
	public static final String TAG_MAIL_ATTACH = CSConst.JRS_PREFIX + "mailattach";
	public static final String TAG_MAIL_ENCODING = CSConst.JRS_PREFIX + "mailencoding";
	public static final String TAG_MAIL_SMTP_ACCOUNTNAME = CSConst.JRS_PREFIX + "mail_smpt_accountname";
	public static final String TAG_MAIL_SMTP_PASSWORD = CSConst.JRS_PREFIX + "mail_smtp_password";
	public static final String TAG_MAIL_SMTP_ADDRESS = CSConst.JRS_PREFIX + "mail_smtp_address";
	
	public static final String TAG_TIMEZONE	 = CSConst.JRS_PREFIX + "timezone";
	
	public static final String TAG_TASK_CLASS = CSConst.JRS_PREFIX + "task_class";//it is for CS only
	public static final String TAG_TASK_SHOW_NAME = CSConst.JRS_PREFIX + "task_show_name";//it is for CS only
	public static final String TAG_TASK_ID = CSConst.JRS_PREFIX + "task_id";//it is for CS only
	public static final String TAG_RUN_TASK_ID = CSConst.JRS_PREFIX + "run_task_id";//it is for CS only
	public static final String TAG_TASK_NAME = CSConst.JRS_PREFIX + "task_name";//it is for CS only
	public static final String TAG_SCHEDULE_NAME = CSConst.JRS_PREFIX + "schedule_name";
	public static final String TAG_VERSION_ID = CSConst.JRS_PREFIX + "version_id";//it is for CS only
	public static final String TAG_PATH = CSConst.JRS_PREFIX + "path";//it is for CS only
	public static final String TAG_ORGANIZATION = CSConst.JRS_PREFIX + "organization";
	public static final String TAG_JRSERVLET_PATH	 = CSConst.JRS_PREFIX + "jrservlet_path";
	public static final String TAG_REPORT_TIMEOUT = CSConst.JRS_PREFIX + "report_timeout";
	public static final String TAG_TIMEOUT_SEND_EMAIL = CSConst.JRS_PREFIX + "timeout_send_email";
	public static final String TAG_TIMEOUT_SENDMAIL_MESSAGE = CSConst.JRS_PREFIX + "timeout_sendmail_message";
	public static final String TAG_CATALOG	 = CSConst.JRS_PREFIX + "catalog";
	public static final String TAG_REPORT = CSConst.JRS_PREFIX + "report";
	public static final String TAG_SECURITY_FILE_NAME = CSConst.JRS_PREFIX + "security_file_name";
	public static final String TAG_LC = CSConst.JRS_PREFIX + "lc";
	public static final String TAG_REPORT_SHEET = CSConst.JRS_PREFIX + "report_sheet";
	public static final String TAG_RST_RESULT = CSConst.JRS_PREFIX + "rst_result";
	public static final String TAG_RSD_RESULT = CSConst.JRS_PREFIX + "rsd_result";
	public static final String TAG_RSD_ZIP_RESULT = CSConst.JRS_PREFIX + "rsd_zip_result";
	public static final String TAG_REPORT_RESULT = CSConst.JRS_PREFIX + "report_result";
	public static final String TAG_WST_RESULT = CSConst.JRS_PREFIX + "wst_result";
	
	/**
	 * Keys ending in '$' are prefixes: the full key is the prefix followed by a name. For example,
	 * a sheet named Sheet1 gives "jrs.rptSheet_rst$Sheet1".
	 */
	public static final String TAG_RPTSHEET_RST_PREFIX = CSConst.JRS_PREFIX + "rptSheet_rst$";
	public static final String TAG_REPORT_NAMES = CSConst.JRS_PREFIX + "report_names";
	public static final String TAG_RPTSHEET_RSTTYPE_PREFIX = CSConst.JRS_PREFIX + "rptSheet_rstType$";
	public static final String TAG_HAS_RPTSHEET = CSConst.JRS_PREFIX + "has_rptSheet";
	public static final String TAG_REPORT_LANGUAGE = CSConst.JRS_PREFIX + "rpt_language";
	//this tag is for recursive refernce pagestyle
	public static final String TAG_PARAM_PAGE = CSConst.JRS_PREFIX + "param_page";
	//this tag is for page style
	public static final String TAG_HAS_STYLE = CSConst.JRS_PREFIX + "has_style";
	public static final String TAG_STYLE_GROUP = CSConst.JRS_PREFIX + "style_group";
	public static final String TAG_HAS_CONVERT_ENC = CSConst.JRS_PREFIX + "has_convert_enc";
	public static final String TAG_FROM_ENCODING = CSConst.JRS_PREFIX + "from_encoding";
	public static final String TAG_TO_ENCODING = CSConst.JRS_PREFIX + "to_encoding";
	/**
	 * These two are ints, unlike the string keys around them. Within this pair the codes are 0 and
	 * 2, and no name here takes 1.
	 */
	public static final int TAG_BIG5 = 2;
	public static final int TAG_GB = 0;
	
	
	public static final String TAG_PAGE_STYLE = CSConst.JRS_PREFIX + "page_style";
	/**
	 * Three distinct int view codes, 0, 1 and 2, next to the string key TAG_PAGE_STYLE.
	 */
	public static final int TAG_OVER_VIEW = 0;
	public static final int TAG_DETAILED_VIEW = 1;
	public static final int TAG_DESC_VIEW = 2;
	
	//this tag is for report's supposed locale
	//for NLS
	public static final String TAG_REPORT_COUNTRY = CSConst.JRS_PREFIX + "rpt_country";
	public static final String TAG_REPORT_VARIANT = CSConst.JRS_PREFIX + "rpt_variant";
	public static final String TAG_REPORT_ENCODING = CSConst.JRS_PREFIX + "rpt_encoding";
	
	//this tag is to post the parameter's values for parameter page 
	public static final String TAG_PARAM_VALUES	 = CSConst.JRS_PREFIX + "param_values";
	public static final String TAG_PARAM_FILE	 = CSConst.JRS_PREFIX + "param_file";
	
	
	
	
	//Param name(key),Param value(value). It is used in param form's querystring
	public static final String TAG_PARAM_PREFIX	 = CSConst.JRS_PREFIX + "param$";
	//ParamName(key),ParamDisplayName(value),
	public static final String TAG_PARAM_DISPLAY_PREFIX = CSConst.JRS_PREFIX + "param.displayname$";
	//ParamName(key),list of possible values(value), separated by a ';'
	public static final String TAG_PARAM_VALUES_PREFIX = CSConst.JRS_PREFIX + "param.values$";
	//ParamName(key),list of possible display values(value), it is optional
	public static final String TAG_PARAM_DISPLAY_VALUES_PREFIX	 = CSConst.JRS_PREFIX + "param.display.values$";
	//dbconnection(key),parameter p-note info; separator is |;
	public static final String TAG_NONE_QUERY_PARAM_PREFIX = CSConst.JRS_PREFIX + "nonequery.param$";
	/**
	 * "jrs.conn.info$" and the next key, "jrs.conn_info1$", differ in the separator after "conn"
	 * as well as in the "1", so neither is a prefix of the other.
	 */
	public static final String TAG_CONN_INFO_PREFIX	 = CSConst.JRS_PREFIX + "conn.info$";
    public static final String TAG_CONN_INFO1_PREFIX	 = CSConst.JRS_PREFIX + "conn_info1$";
	//dbconnection(key),expression P-note info, separator is |;
	public static final String TAG_PARAM_EXPRESSION_PREFIX	 = CSConst.JRS_PREFIX + "param.exp$";
	//parameter's pattern info
	public static final String TAG_PARAM_PATTERN_PREFIX	 = CSConst.JRS_PREFIX + "param.pattern$";
	//parameter's runtime info
	public static final String TAG_PARAM_RUNTIME_PREFIX	 = CSConst.JRS_PREFIX + "param.runtime$";
	//parameter's isAll info
	public static final String TAG_PARAM_ISALL_PREFIX	 = CSConst.JRS_PREFIX + "param.isAll$";
	//for replicate velocity custom field 
	public static final String TAG_PREFERENCE_NAME_PREFIX = "PREFERENCE_NAME_";
	/**
	 * These two, like TAG_PREFERENCE_NAME_PREFIX, are not built on JRS_PREFIX and keep their text
	 * if that prefix changes.
	 */
	public static final String TAG_CUSTOM_FIELD_PREFIX = "CUSTOM_FIELD_";
	public static final String TAG_PARAM_IS_MULTIPLE_PREFIX = "_isMultiple_";
	public static final String TAG_PARAM_GEN_PREFIX	 = CSConst.JRS_PREFIX + "param_gen$";
	
	
	public static final String TAG_RESULT_TYPE = CSConst.JRS_PREFIX + "result_type";
	public static final String TAG_RESULT_DOC = CSConst.JRS_PREFIX + "result_doc";
	public static final String TAG_RESULT_REPORT_AMOUNT = CSConst.JRS_PREFIX + "result_report_amount";
	public static final String TAG_VERSION_RESULT	 = CSConst.JRS_PREFIX + "version_result";
	public static final String TAG_FRAMEAPPLET = CSConst.JRS_PREFIX + "frameapplet";
  
    // For CS Parameter add: flag
    // indicate whether report result has been zipped for applet
    public static final String TAG_ZIP_APPLET_RESULT = CSConst.JRS_PREFIX + "zip_applet_result";
    
    // For CS Parameter add: applet type
    public static final String TAG_APPLET_TYPE = CSConst.JRS_PREFIX + "applet_type";
    
    
    /**
     * These two carry the same numbers, 0 and 1, as TAG_LOCATION_TO_SERVER_RESOURCE_PATH and
     * TAG_LOCATION_TO_SERVER_DISK_REAL_PATH below. A value can pass between the two pairs only
     * while both keep those numbers.
     */
    public static final int SERVER_RESOURCE_PATH 	= 0;
	public static final int SERVER_DISK_PATH        = 1;
	
	public static final String TAG_RESULT_FILE_NAME  = CSConst.JRS_PREFIX + "result_file_name";
	public static final String TAG_RESULT_LOCATION   = CSConst.JRS_PREFIX + "result_loca";
    /**
     * "jrs.result_loca" is the start of this key, "jrs.result_loca_type", and "jrs.result" is the
     * start of both. These keys too are told apart only by whole-string matching.
     */
    public static final String TAG_RESULT_LOCATION_TYPE      = CSConst.JRS_PREFIX + "result_loca_type";
    public static final int    TAG_LOCATION_TO_SERVER_RESOURCE_PATH = 0;
    public static final int    TAG_LOCATION_TO_SERVER_DISK_REAL_PATH = 1;
    
    public static final String TAG_ABS_URL           = CSConst.JRS_PREFIX + "abs_url";
    public static final String TAG_UID               = CSConst.JRS_PREFIX + "uid";
    public static final String TAG_REMOTE_HOST       = CSConst.JRS_PREFIX + "remote_host";
    public static final String TAG_LAUNCH_TYPE       = CSConst.JRS_PREFIX + "launch_type";
    public static final String TAG_EXE_YEAR			 = CSConst.JRS_PREFIX + "exe_year";
    public static final String TAG_EXE_MONTH			 = CSConst.JRS_PREFIX + "exe_month";
    public static final String TAG_EXE_DAY			 = CSConst.JRS_PREFIX + "exe_day";
    public static final String TAG_EXE_HOUR			 = CSConst.JRS_PREFIX + "exe_hour";
    public static final String TAG_EXE_MIN			 = CSConst.JRS_PREFIX + "exe_min";
    public static final String TAG_EXE_SEC			 = CSConst.JRS_PREFIX + "exe_sec";
    public static final String TAG_CEASE_YEAR		 = CSConst.JRS_PREFIX + "cease_year";
    public static final String TAG_CEASE_MONTH		 = CSConst.JRS_PREFIX + "cease_month";
    public static final String TAG_CEASE_DAY			 = CSConst.JRS_PREFIX + "cease_day";
    public static final String TAG_CEASE_HOUR		 = CSConst.JRS_PREFIX + "cease_hour";
    public static final String TAG_CEASE_MIN			 = CSConst.JRS_PREFIX + "cease_min";
    public static final String TAG_CEASE_SEC			 = CSConst.JRS_PREFIX + "cease_sec";
    public static final String TAG_EXPIRE_DAYS		 = CSConst.JRS_PREFIX + "expire_days";
    public static final String TAG_EXP_YEAR          = CSConst.JRS_PREFIX + "exp_year";
	public static final String TAG_EXP_MONTH         = CSConst.JRS_PREFIX + "exp_month";
	public static final String TAG_EXP_DAY           = CSConst.JRS_PREFIX + "exp_day";
	public static final String TAG_EXP_HOUR          = CSConst.JRS_PREFIX + "exp_hour";
	public static final String TAG_EXP_MIN           = CSConst.JRS_PREFIX + "exp_min";
	public static final String TAG_EXP_SEC           = CSConst.JRS_PREFIX + "exp_sec";
	public static final String TAG_NEXT_EXE_TIME     = CSConst.JRS_PREFIX + "next_exe_time";
	public static final String TAG_LAST_EXE_TIME     = CSConst.JRS_PREFIX + "last_exe_time";
	public static final String TAG_LAST_EXE_STAT     = CSConst.JRS_PREFIX + "last_exe_stat";
	public static final String TAG_IS_SUCCESSFUL = CSConst.JRS_PREFIX + "is_successful";
	public static final String TAG_IS_ENABLED = CSConst.JRS_PREFIX + "is_enabled";
	public static final String TAG_ILEIE = CSConst.JRS_PREFIX + "ileie";
	
	
	public static final String TAG_PASSWORD = CSConst.JRS_PREFIX + "password";
	public static final String TAG_NEW_PASSWORD = CSConst.JRS_PREFIX + "new_password";
	public static final String TAG_CONFIRM_NEW_PASSWORD = CSConst.JRS_PREFIX + "confirm_new_password";
	
	public static final String TAG_CLIENT_LOCALE	 = CSConst.JRS_PREFIX + "client_locale";
	public static final String TAG_NEED_EXPIRE = CSConst.JRS_PREFIX + "need_expire";//for password
	public static final String TAG_EXE_DATE = CSConst.JRS_PREFIX + "exe_date";//for ontime
	public static final String TAG_ERROR = CSConst.JRS_PREFIX + "error";
	public static final String TAG_ID = CSConst.JRS_PREFIX + "id";
	public static final String TAG_NO_WARNING = CSConst.JRS_PREFIX + "no_warning";
	public static final String TAG_ENG_MSG = CSConst.JRS_PREFIX + "engine_message";//engine message
	public static final String TAG_FORMAT_EXISTS_COL = CSConst.JRS_PREFIX + "format_exists_col";
	public static final String TAG_FORMAT_SUCCESSFUL_COL = CSConst.JRS_PREFIX + "format_successful_col";
	public static final String TAG_VER_NAME = CSConst.JRS_PREFIX + "version_name";
	
	//for special ds login
	public static final String TAG_USE_DEF_DB_USER  = CSConst.JRS_PREFIX + "use_def_db_user";
	public static final String TAG_USE_NEW_DB_PSWD  = CSConst.JRS_PREFIX + "use_new_db_pswd";
	public static final String TAG_JDBC_CONNECTION_OBJECT = CSConst.JRS_PREFIX + "jdbc_connection_object";
	public static final String TAG_JDBC_GET_SUPPORT_INFO  = CSConst.JRS_PREFIX + "jdbc_get_support_info";	
	public static final String TAG_JDBC_URL = CSConst.JRS_PREFIX + "jdbc_url";
	public static final String TAG_JDBC_DRIVER = CSConst.JRS_PREFIX + "jdbc_driver";
	public static final String TAG_DB_USER = CSConst.JRS_PREFIX + "db_user";
	public static final String TAG_DB_PSWD = CSConst.JRS_PREFIX + "db_pswd";
	public static final String TAG_NEW_DB_PSWD = CSConst.JRS_PREFIX + "new_db_pswd";
	
	// for authorization
	public static final String TAG_AUTHORIZATION = CSConst.JRS_PREFIX + "authorization";
	public static final String TAG_AUTH_ORG = CSConst.JRS_PREFIX + "auth_org";
	public static final String TAG_AUTH_UID = CSConst.JRS_PREFIX + "auth_uid";
	public static final String TAG_AUTH_PWD = CSConst.JRS_PREFIX + "auth_pwd";
	
	public static final String TAG_CREATED_TIME = CSConst.JRS_PREFIX + "created_time";
	public static final String TAG_EXPIRED_TIME = CSConst.JRS_PREFIX + "expired_time";
	
	/**
	 * 201, 302 and 303 are also HTTP status numbers. Here they are login results, so they can be
	 * told apart from a response status only by where the number comes from.
	 */
	public static final int LOGIN_STATUS_CODE_SUCCESS_EXTRA_CHANNEL_USER = 201;
	public static final int LOGIN_STATUS_CODE_ERROR_WHETHER_KICK_OUT = 302;
	public static final int LOGIN_STATUS_CODE_ERROR_DONT_KICK_OUT = 303;
	// For reportResultTypes and reportResultVersionNumbers.
	public static final String TAG_RPT_RST_TYPES = CSConst.JRS_PREFIX + "report_result_types";
	public static final String TAG_RST_VERSION_NUMBER = CSConst.JRS_PREFIX + "report_result_version_number";
}
