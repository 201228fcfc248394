/*
 * Defines the shared vocabulary of string keys, int codes and a few positional arrays that client
 * and server code use to name request tags, HTTP headers, MIME types, file suffixes, scheduler and
 * export settings, preference keys and column names. The class has no methods and no instance
 * state; callers read the static fields directly. Many "jrs." keys are built as JRS_PREFIX plus a
 * name, while many others spell "jrs." out inside a literal, so the two kinds agree only while
 * JRS_PREFIX stays "jrs.". Int codes come in small runs starting at 0 or 1, and several runs reuse
 * the same numbers, so a code means something only together with the setting it belongs to.
 */
package jet.cs;

/**
 * Constants shared between client and server: URL encoding, user-agent names,
 * MIME types, file suffixes, parameter and report-sheet tags, and the many
 * "jrs." tag keys.
 * Holds shared tag keys, command names and code values. Every String and int here is a
 * compile-time constant, so javac copies the value into each class that uses it. After changing a
 * value, recompile every user or they keep the old one. The arrays are not copied that way.
 * Every field here is a compile-time constant, so Java copies its value into each class that uses
 * it when that class is compiled. After changing a value, recompile every class that refers to it,
 * or the old string or number stays in use.
 */
public class CSConst
{
    // define the url encoding, default is UTF-8
    public static final String SYS_PROP_URL_ENCODING = "jreport.url.encoding";
    /**
     * A charset name accepted wherever Java takes one by name, such as URLEncoder.encode or
     * String.getBytes; every Java platform must support UTF-8, so passing this value never fails
     * for an unknown charset.
     */
    public static final String DEFAULT_URL_ENCODING = "UTF-8";
    /**
     * Holds exactly nine punctuation marks and no letters or digits, so a membership test such as
     * unreserved_chars.indexOf(c) >= 0 is false for 'a' or '7' and those characters need a
     * separate check. The single quote is an ordinary character inside a double-quoted Java string
     * and needs no escape.
     */
    public static final String unreserved_chars = "-_.!~*'()";
    /**
     * Joined at compile time into ":@&=+$,/-_.!~*'()", 17 characters: the eight written here plus
     * the nine of unreserved_chars. Because the value depends on unreserved_chars, adding a mark
     * there also widens this set. The slash is a member, so a membership test accepts '/' as well.
     */
    public static final String pchar_chars = ":@&=+$,/" + unreserved_chars;

	/**
	 * String.equals is case-sensitive, so "jrviewer" does not equal USER_AGENT_JRVIEWER. A
	 * startsWith test on USER_AGENT_JRCLIENT is true for both composite names built below as well
	 * as for the bare name.
	 */
	public static final String USER_AGENT_JRVIEWER = "JRViewer";
	public static final String USER_AGENT_JRPTCLIENT = "JRptClient";
	public static final String USER_AGENT_JRCLIENT = "JRClient";
	public static final String JRCLIENT_API = "API";
	public static final String JRCLIENT_NET = "NET";
	/**
	 * Evaluated at compile time as "JRClient" + "-" + "API", giving "JRClient-API"; the NET form
	 * below gives "JRClient-NET". Renaming USER_AGENT_JRCLIENT or either suffix changes these
	 * composites as well.
	 */
	public static final String USER_AGENT_JRCLIENT_API = USER_AGENT_JRCLIENT + "-" + JRCLIENT_API;
	public static final String USER_AGENT_JRCLIENT_NET = USER_AGENT_JRCLIENT + "-" + JRCLIENT_NET;
        
	/**
	 * The standard content type of HTML form posts. The deploy types below use the unregistered
	 * "application/x-" form, so each side of an exchange must use exactly the same text.
	 */
	public static final String MIME_HTML_URLENCODED = "application/x-www-form-urlencoded";
	public static final String MIME_DEPLOY_FILE = "application/x-jreport-deploy-file";
	public static final String MIME_DEPLOY_FONT = "application/x-jreport-deploy-font";
	public static final String MIME_DEPLOY_STYLEGROUP = "application/x-jreport-deploy-stylegroup";
	public static final String MIME_DEPLOY_GOOGLEINFO = "application/x-jreport-deploy-googleinfo";
	public static final String MIME_DEPLOY_CUSCONTROL = "application/x-jreport-deploy-cuscontrol";

	/**
	 * Keys built as JRS_PREFIX + name resolve at compile time, e.g. JRS_PREFIX + "cmd" gives
	 * "jrs.cmd". Many later keys (trigger, command, version, mail, PDF) instead write "jrs."
	 * inside a literal, so changing this prefix renames only the concatenated keys and splits the
	 * two groups apart.
	 */
	public static final String JRS_PREFIX = "jrs.";
	/**
	 * Both slashes are part of the value, so a base without a trailing slash joins cleanly: "base"
	 * + RESULT_PATH + "f.rst" gives "base/result/f.rst", while a base that already ends in "/"
	 * yields "base//result/f.rst".
	 */
	public static final String RESULT_PATH = "/result/";
	public static final String HISTORY_PATH = "/history/";
	public static final String SCHEDULE_QUERY_TAG = "schedule";
	public static final String RUN_AND_VIEW_TAG = "run_view";
	public static final String PARAM_QUERY_TAG = "param_query";
	/**
	 * Each of these keys ends with a colon that belongs to the value; a reader looking for "Name"
	 * without the colon, or for "Name :" with a space, does not match PARAM_NAME.
	 */
	public final static String PARAM_NAME = "Name:";
	public final static String PARAM_PMT = "PromptText:";
	public final static String PARAM_TYPE = "Type:";
	public final static String PARAM_VALUE = "Value:";
	public final static String PARAM_IS_COLUMN = "IsColumn:";
	public final static String PARAM_OPTIONS = "Options:";
	public final static String PARAM_LIMIT = "Limit:";
	/**
	 * Some keys sit inside longer ones: "Values:" occurs within "MultipleValues:", "Value:" within
	 * "IsMultipleValue:", "Format:" within "StringFormat:", and "Name:" within "SheetName:" and
	 * "BurstSchemaName:". A contains or indexOf search therefore finds the short key inside the
	 * long one; only a match anchored at the start of the key, such as startsWith on the entry,
	 * keeps them apart.
	 */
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
	/**
	 * "IsReferedBy:" and "TheReferedBy:" share the ending "ReferedBy:", so a search for that
	 * fragment alone finds both keys; they differ only in their leading word.
	 */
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
	 * Every suffix includes its leading dot, which keeps similar endings apart:
	 * "a.dparam".endsWith(PARAM_SUFF) is false because its last six characters are "dparam", not
	 * ".param", and "a.xlsx".endsWith(EXCEL_SUFF) is false too. endsWith is case-sensitive, so
	 * "A.PDF" does not end with PDF_SUFF.
	 */
	public final static String IDXRPT_SUFF = ".rst";
	public final static String DHTMLRST_SUFF = ".rsd";
	public final static String WEBRST_SUFF = ".wst";
	public final static String PARAM_SUFF = ".param";
	public final static String PARAM_GEN_SUFF = ".dparam";
	public final static String PARAM_DESC_SUFF = ".paramdesc";
	public final static String PDF_SUFF = ".pdf";
	public final static String TXT_SUFF = ".txt";
	public final static String CSV_SUFF = ".csv";
	public final static String EXCEL_SUFF = ".xls";
	public final static String EXCEL_XLSX_SUFF = ".xlsx";
	public final static String PS_SUFF = ".ps";
	public final static String RTF_SUFF = ".rtf";
	public final static String XML_SUFF = ".xml";
	/**
	 * ".cls" and SELF_RPT_SUFF ".clx" differ only in their last letter; neither is a suffix of the
	 * other, so an endsWith test selects exactly one of them.
	 */
	public final static String RPT_SUFF = ".cls";
	public final static String CAT_SUFF = ".cat";
	public final static String PAGEACL_SUFF = ".pgn";
	public final static String AST_SUFF = ".ast";
	public final static String SELF_RPT_SUFF = ".clx";

	/**
	 * Custom HTTP header names. HTTP treats header names as case-insensitive while String.equals
	 * does not, so a header read back as "jrs-message" equals JRS_HEADER_MESSAGE only under
	 * equalsIgnoreCase; the same holds for the standard header names further down.
	 */
	public final static String JRS_HEADER_HANDSHAKE_INTERVAL = "JRS-HANDSHAKE-INTERVAL";

	public final static String JRS_HEADER_MESSAGE = "JRS-MESSAGE";

	public final static String JRS_HEADER_GRP_COLS = "JRS-GRP-COLS";

	public final static String JRS_HEADER_PARAMS_ORDER = "JRS-PARAMS-ORDER";
	
	/**
	 * Resolves to "jrs.custom.tasks". A qualified reference to a constant is itself a constant
	 * expression, so writing CSConst.JRS_PREFIX rather than JRS_PREFIX changes nothing about
	 * inlining.
	 */
	public static final String TAG_CUSTOM_TASKS_PROPERTY_NAME = CSConst.JRS_PREFIX + "custom.tasks";	

	// HTTP post tags
	public static final String TAG_IS_MY_SERVER = "jrs.isMyServer";
	
	//---Apppet type---
    public static final int APPPLET_NORMAL = 0;//Normal
    /**
     * Codes run 0 through 3 in declaration order; any other int matches none of them.
     */
    public static final int APPPLET_JAVA_PLUG_IN_1_1 = 1;//Java Plug-in 1.1
    public static final int APPPLET_JAVA_PLUG_IN_1_2 = 2;//Java Plug-in 1.2
    public static final int APPPLET_JAVA_PLUG_IN_1_3 = 3;//Java Plug-in 1.3
	
	/**
	 * Resolves to "jrs.cmd". The text after JRS_PREFIX is all that distinguishes these tags, so a
	 * new tag needs a suffix used by no other key in the class, including the literal "jrs." keys
	 * further down, or the two constants become equal strings.
	 */
	public static final String TAG_CMD	= CSConst.JRS_PREFIX + "cmd";//it is for CS only
	public static final String TAG_FILE = CSConst.JRS_PREFIX + "file";//it is for CS only
	public static final String TAG_TEMP_FILE = CSConst.JRS_PREFIX + "temp_file";//it is for CS only
	public static final String TAG_HIST_FILE = CSConst.JRS_PREFIX + "hist_file";//it is for CS only
	public static final String TAG_HOST = CSConst.JRS_PREFIX + "host";//it is for CS only
	public static final String TAG_RESULT = CSConst.JRS_PREFIX + "result";//it is for CS only
	public static final String TAG_ARCHIVE = CSConst.JRS_PREFIX + "archive";//it is for CS only
	/**
	 * One key per output format, each with matching keys below formed by appending "_dir" and
	 * "_dir_type" to the same word, e.g. "jrs.pdf", "jrs.pdf_dir", "jrs.pdf_dir_type". The text
	 * format uses the word "text" here, while the file suffix constant TXT_SUFF uses ".txt".
	 */
	public static final String TAG_RST = CSConst.JRS_PREFIX + "rst";
	public static final String TAG_HTML	 = CSConst.JRS_PREFIX + "html";
	public static final String TAG_PDF = CSConst.JRS_PREFIX + "pdf";
	public static final String TAG_TEXT = CSConst.JRS_PREFIX + "text";
	public static final String TAG_EXCEL = CSConst.JRS_PREFIX + "excel";
	public static final String TAG_PS	 = CSConst.JRS_PREFIX + "ps";
	public static final String TAG_RTF = CSConst.JRS_PREFIX + "rtf";
	public static final String TAG_XML = CSConst.JRS_PREFIX + "xml";
	/**
	 * Resolves to "jrs.is_norm_txt", while the version and mail counterparts read
	 * "is_normal_text", and TAG_TXT_RESOLUTION resolves to "jrs.text_resolution". These keys
	 * cannot be mapped to each other by swapping a prefix.
	 */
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
	 * Three of these language keys are bare names ("enable_setting_display_language",
	 * "locale_nls", "is_forced_language"), while DISPLAY_LANGUAGE and TAG_ENABLE_NLS carry the
	 * "jrs." prefix. Adding or dropping the prefix gives a different key.
	 */
	public static final String ENABLE_SETTING_DISPLAY_LANGUAGE = "enable_setting_display_language";
	public static final String LANGUAGE = "locale_nls";
	public static final String DISPLAY_LANGUAGE = CSConst.JRS_PREFIX + "language";
	public static final String IS_FORCED_LANGUAGE = "is_forced_language";
	public static final String TAG_ENABLE_NLS = CSConst.JRS_PREFIX + "enable_nls";
	
	/**
	 * Each key here is the matching _DIR key plus "_type", e.g. "jrs.html_dir" and
	 * "jrs.html_dir_type". Since "jrs.html_dir" is a prefix of "jrs.html_dir_type", telling them
	 * apart needs equals rather than startsWith.
	 */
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
	/**
	 * Uses a dot before "end", giving "jrs.mail.end", while TAG_MAIL_TO and its neighbours join
	 * with no separator ("jrs.mailto") and the export keys further down use "jrs.mail_". A
	 * startsWith("jrs.mail") test matches all of these groups at once.
	 */
	public static final String TAG_MAIL_END = CSConst.JRS_PREFIX + "mail.end";
	public static final String TAG_VIEWER_EXPORT_LOCAL = CSConst.JRS_PREFIX + "viewer_export_local";
	public static final String TAG_MAIL_FROM = CSConst.JRS_PREFIX + "mailfrom";
	public static final String TAG_USE_TABLE_MAIL = CSConst.JRS_PREFIX + "use_table_mail";//used for mail system config
	/**
	 * "jrs.mailcc" is not a prefix of "jrs.mailbcc" because the 'b' comes first, but "jrs.mail" is
	 * a prefix of every key in this run, so each one has to be matched in full.
	 */
	public static final String TAG_MAIL_TO = CSConst.JRS_PREFIX + "mailto";
	public static final String TAG_MAIL_CC = CSConst.JRS_PREFIX + "mailcc";
	public static final String TAG_MAIL_BCC = CSConst.JRS_PREFIX + "mailbcc";
	public static final String TAG_MAIL_SUBJECT = CSConst.JRS_PREFIX + "mailsubject";
	public static final String TAG_MAIL_COMMENT = CSConst.JRS_PREFIX + "mailcomments";
	public static final String TAG_MAIL_FORMAT = CSConst.JRS_PREFIX + "mailformat";
	public static final String TAG_MAIL_COMPRESS = CSConst.JRS_PREFIX + "mailcompress";
	public static final String TAG_MAIL_ATTACH = CSConst.JRS_PREFIX + "mailattach";
	public static final String TAG_MAIL_ENCODING = CSConst.JRS_PREFIX + "mailencoding";
	/**
	 * The stored key is "jrs.mail_smpt_accountname", with its letters in a different order from
	 * the "smtp" in the two keys after it. A key assembled as "jrs.mail_smtp_" plus a field name
	 * does not produce this value.
	 */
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
	 * Resolves to "jrs.rptSheet_rst$". Like the other values ending in '$', it is a prefix for a
	 * variable part, e.g. + "Sheet1" gives "jrs.rptSheet_rst$Sheet1". '$' is plain in a string but
	 * special in regular expressions and in Matcher replacement text, so these keys need
	 * Pattern.quote or Matcher.quoteReplacement there.
	 */
	public static final String TAG_RPTSHEET_RST_PREFIX = CSConst.JRS_PREFIX + "rptSheet_rst$";
	public static final String TAG_REPORT_NAMES = CSConst.JRS_PREFIX + "report_names";
	/**
	 * "jrs.rptSheet_rstType$" does not start with "jrs.rptSheet_rst$", because '$' stands where
	 * 'T' begins, so a startsWith test on either prefix never matches keys of the other.
	 */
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
	 * These are ints despite the TAG_ names. No constant in this pair takes the value 1, so a
	 * stored 1 equals neither of them.
	 */
	public static final int TAG_BIG5 = 2;
	public static final int TAG_GB = 0;
	
	
	/**
	 * The key is a string while TAG_OVER_VIEW, TAG_DETAILED_VIEW and TAG_DESC_VIEW are the ints 0,
	 * 1 and 2. The same numbers recur in many groups here (DHTML_VIEW_, STUDIO_MODE_, PRECISION_,
	 * RPT_STATUS_ and others), so an int alone does not show which group it belongs to.
	 */
	public static final String TAG_PAGE_STYLE = CSConst.JRS_PREFIX + "page_style";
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
	 * "jrs.conn.info$" and "jrs.conn_info1$" differ in both separator and the '1', so neither
	 * prefix matches keys of the other. TAG_NONE_QUERY_PARAM_PREFIX starts "jrs.nonequery", not
	 * "jrs.param", so tests for the parameter prefixes miss it.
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
	 * Along with TAG_PREFERENCE_NAME_PREFIX above, these carry no "jrs." part and set appended
	 * text off with underscores. "CUSTOM_FIELD_" is 13 characters and "PREFERENCE_NAME_" is 16,
	 * and both contain inner underscores, so the variable part starts after the full prefix
	 * length, not after the first underscore.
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
     * Uses the same numbers as the TAG_LOCATION_TO_SERVER_ pair below and the TAG_TO_DISK_ path
     * pair further on: each pair uses 0 for the resource or report-server path and 1 for the real
     * disk path, so a value stored under one pair compares equal to the matching constant of the
     * others.
     */
    public static final int SERVER_RESOURCE_PATH 	= 0;
	public static final int SERVER_DISK_PATH        = 1;
	
	public static final String TAG_RESULT_FILE_NAME  = CSConst.JRS_PREFIX + "result_file_name";
	/**
	 * "jrs.result_loca" is a prefix of "jrs.result_loca_type", and TAG_RESULT ("jrs.result") is a
	 * prefix of every "jrs.result_" key in this class, so these keys need equals rather than
	 * startsWith to be told apart.
	 */
	public static final String TAG_RESULT_LOCATION   = CSConst.JRS_PREFIX + "result_loca";
    public static final String TAG_RESULT_LOCATION_TYPE      = CSConst.JRS_PREFIX + "result_loca_type";
    public static final int    TAG_LOCATION_TO_SERVER_RESOURCE_PATH = 0;
    public static final int    TAG_LOCATION_TO_SERVER_DISK_REAL_PATH = 1;
    
    public static final String TAG_ABS_URL           = CSConst.JRS_PREFIX + "abs_url";
    public static final String TAG_UID               = CSConst.JRS_PREFIX + "uid";
    public static final String TAG_REMOTE_HOST       = CSConst.JRS_PREFIX + "remote_host";
    public static final String TAG_LAUNCH_TYPE       = CSConst.JRS_PREFIX + "launch_type";
    /**
     * Execution, cease and expiry times are each split into six keys (year, month, day, hour, min,
     * sec) under the stems "exe_", "cease_" and "exp_". A startsWith("jrs.exp") test matches the
     * expiry parts and also TAG_EXPIRE_DAYS ("jrs.expire_days"), and "jrs.exe_" is shared with
     * TAG_EXE_DATE and TAG_EXE_TIME.
     */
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
	/**
	 * "jrs.authorization" begins with "jrs.auth" just as the three "jrs.auth_" keys do, so a
	 * prefix test on "jrs.auth" matches all four.
	 */
	public static final String TAG_AUTH_ORG = CSConst.JRS_PREFIX + "auth_org";
	public static final String TAG_AUTH_UID = CSConst.JRS_PREFIX + "auth_uid";
	public static final String TAG_AUTH_PWD = CSConst.JRS_PREFIX + "auth_pwd";
	
	public static final String TAG_CREATED_TIME = CSConst.JRS_PREFIX + "created_time";
	public static final String TAG_EXPIRED_TIME = CSConst.JRS_PREFIX + "expired_time";
	
	/**
	 * These codes are not consecutive and share no base, so each must be matched exactly. They
	 * have the same numbers as HTTP status codes, so a bare int must be read in the context it
	 * came from.
	 */
	public static final int LOGIN_STATUS_CODE_SUCCESS_EXTRA_CHANNEL_USER = 201;
	public static final int LOGIN_STATUS_CODE_ERROR_WHETHER_KICK_OUT = 302;
	public static final int LOGIN_STATUS_CODE_ERROR_DONT_KICK_OUT = 303;
	// For reportResultTypes and reportResultVersionNumbers.
	public static final String TAG_RPT_RST_TYPES = CSConst.JRS_PREFIX + "report_result_types";
	public static final String TAG_RST_VERSION_NUMBER = CSConst.JRS_PREFIX + "report_result_version_number";
    public static final int ID_LAST_WEEK = 4;
    //trigger tag constants
    public static final String SCH_DAYS_ID="jrs.days_id";
    /**
     * Trigger keys written as full "jrs." literals; today they equal what JRS_PREFIX + name would
     * give, but they do not follow a change of JRS_PREFIX. SCH_DAY ("jrs.day") is a prefix of
     * SCH_DAYS_ID ("jrs.days_id"), and SCH_WEEKDAY is a prefix of SCH_WEEKDAYS, so these keys must
     * be matched with equals.
     */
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
    /**
     * "jrs.hour" is a prefix of both "jrs.hours" and "jrs.hour2", "jrs.min" of "jrs.min2", and
     * "jrs.is_pm" of "jrs.is_pm2", so the first and second time of a range can only be told apart
     * by a full match.
     */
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
     * Fully qualified class names held as plain strings. The compiler does not check them, so
     * renaming or moving a class in jet.server.schedule.jrtasks leaves the value naming a class
     * that no longer exists, and nothing reports it at compile time.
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
    /**
     * Holds the same class name as JRTASK_PUBLISH, so the two constants are equal strings and
     * compare equal under both equals and ==, since both are interned literals.
     */
    public static final String JRTASK_TO_RPT="jet.server.schedule.jrtasks.PublishRptTask";

    public static final String TAG_REPORT_FROM_ADHOC="jrs.report_from_adhoc";
    public static final String TAG_IS_TASK_MISSED="jrs.is_task_missed";

    public static final String CMD_GET_ALL_RPT_PARAMS="jrs.get_all_rpt_params";
    public static final String CMD_GET_BURST_RPT_PARAMS="jrs.get_burst_rpt_params";
    public static final String CMD_VALIDATE_RPT_PARAMS="jrs.validate_rpt_params";
    public static final String CMD_REMOVE_PARAM_ENGINE="jrs.remove_param_engine";
    /**
     * "jrs.param_name" and "jrs.param_value" begin with "jrs.param" like the '$' prefixes above,
     * but neither starts with any of those prefixes, so prefix scans for parameter values do not
     * pick them up.
     */
    public static final String TAG_PARAM_NAME="jrs.param_name";
    public static final String TAG_PARAM_VALUE="jrs.param_value";
    public static final String TAG_PARAM_ENGINEID="jrs.param_engineid";

    public static final String PAR_DIRECTORY = "jrs.parent_directory";

    /**
     * Output format codes ranging from 0 to 12; HTML=1 through XML=7 follow the same order as the
     * TAG_HTML to TAG_XML keys above, with NORMAL in the place of TAG_RST. An int below 0 or above
     * 12 matches none of them.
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

    public static final int DHTML_VIEW_BASIC=0;
    public static final int DHTML_VIEW_INTERACTIVE=1;
    public static final int STUDIO_MODE_VIEW=0;
    public static final int STUDIO_MODE_EDIT=1;

    public static final int DASHBOARD_MODE_VIEW=0;
    public static final int DASHBOARD_MODE_EDIT=1;

    /**
     * 0 is ANY, and an int field that was never set holds 0, so it reads as PRECISION_ANY. By the
     * same rule it reads as DHTML_VIEW_BASIC, STUDIO_MODE_VIEW, DASHBOARD_MODE_VIEW and
     * RPT_STATUS_CURRENT in the groups around it.
     */
    public static final int PRECISION_ANY = 0;
    public static final int PRECISION_LOW = 1;
    public static final int PRECISION_HIGH = 2;

    /**
     * This key reads "jrs.htm_is_body_stream" while the other three read "jrs.html_...", so a key
     * built from "jrs.html_" plus a word does not produce it.
     */
    public static final String TAG_HTML_IS_BODY_STREAM="jrs.htm_is_body_stream"; // for html body
    public static final String TAG_HTML_BODY_OUTSTREAM="jrs.html_body_outstream";
    public static final String TAG_HTML_CSS_OUTSTREAM="jrs.html_css_outstream"; // used when css in one file
    public static final String TAG_HTML_EXPORT_PATH="jrs.html_export_path"; // export path for the image file
    
    /**
     * Arrays are not constants: final fixes only the reference, so any code can replace an
     * element, e.g. WEB_BROWSERS[0] = "x", and every reader sees it. Positions carry meaning:
     * WEB_BROWSERS[1] is "Firefox", OVERFLOWS[0] is "VISIBLE", CHART_FORMAT_TYPE[0] is
     * "Auto-select" with GIF, JPEG and PNG at 1 to 3, so reordering changes what a stored index
     * points at.
     */
    public static final String[] WEB_BROWSERS = new String[]{"IE","Firefox"};
    public static final String[] OVERFLOWS = new String[]{"VISIBLE","HIDDEN"};
    public static final String[] CHART_FORMAT_TYPE = new String[]{"Auto-select","GIF", "JPEG", "PNG"};
    public static final int RPT_STATUS_CURRENT=0;
    public static final int RPT_STATUS_OPEN=1;
    public static final int RPT_STATUS_ALL=2;
    /**
     * This group starts at 1 rather than 0, so an int field that was never set, which holds 0,
     * matches none of these three values.
     */
    public static final int WHEN_OUT_OF_RANGE_ADOPT_DIRECT=1;
    public static final int WHEN_OUT_OF_RANGE_USE_DEFAULT=2;
    public static final int WHEN_OUT_OF_RANGE_WARN=3;
    /**
     * A one-character string whose char has code 7. The cast and the concatenation are both
     * constant expressions, so this is a compile-time constant and is inlined like a literal. The
     * char is a control character, below the space character, so String.trim() removes it and
     * MULTIPLE_ALL_VALUE.trim() has length 0.
     */
    public static final String MULTIPLE_ALL_VALUE = (char)(7)+"";
    /**
     * The values are 0, 1 and 8, so 2 through 7 match none of these three constants.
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
     * Short keys of two to four letters ("rc", "em", "cf", "ff", "jcls", "rpt", "fnt", "stl") with
     * no "jrs." part; each must stay distinct from the others, and both sides that read or write
     * them must use exactly the same text.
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
    /**
     * All share the "jsp.webapp." prefix, and "jsp.webapp.dhtml" is a prefix of
     * "jsp.webapp.dhtmljsp", so these names must be matched with equals.
     */
    public static final String APPNAME_ADHOCREPORT = "jsp.webapp.adhocreport";
    public static final String APPNAME_DHTML       = "jsp.webapp.dhtml";
    public static final String APPNAME_DHTMLJSP       = "jsp.webapp.dhtmljsp";
    public static final String APPNAME_HELP       = "jsp.webapp.help";

    // tag for whether is jrs applet page.
    public static final String TAG_MIREVO_APPLET_PAGE    = "jrs.isjrsapltpg";
    //setting for skin.properties keys
    public static final String SKIN_ENABLE_WAITTING_PAGE 	    = "skin_enable_waitting_page";
    /**
     * These keys have no "jrs." part and are matched character for character, e.g.
     * "skin_tip_font_isblod" and "skin_waitting_page" exactly as written; a property entry with
     * any other spelling is a different key.
     */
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
    /**
     * The codes 0 to 2 double as indexes into WordWrapID: WordWrapID[KEEPORIGIN] is "ALL Keep
     * Existing", WordWrapID[NOWORDWRAP] is "All Disabled" and WordWrapID[WORDWRAPALL] is "All
     * Enabled", so the array order and these values must change together.
     */
    public static final int NOWORDWRAP     = 1;
    public static final int WORDWRAPALL        = 2;
    public static final String[] WordWrapID = new String[]{"ALL Keep Existing","All Disabled","All Enabled"};

    public static final String TAG_AFTER_APM="jrs.after_apm";
    public static final String TAG_BEFORE_APM="jrs.before_apm";
    public static final String TAG_ONCE_APM="jrs.once_apm";
    public static final String TAG_UPD_APM="jrs.upd_apm";
    public static final String TAG_BTW_APM1="jrs.btw_apm1";
    public static final String TAG_BTW_APM2="jrs.btw_apm2";

    public static final String TAG_EXPIRE_APM="jrs.expire_apm"; // for expiration time

    public static final String  TAG_SCH_DAYS="jrs.sch_days";    // for every ndays
    public static final String  TAG_SCH_WEEKS="jrs.sch_weeks";  // for every nweeks
    /**
     * The values read "jrs.sch_months1" and "jrs.sch_months2", with a plural 's' that the constant
     * names do not have; only the value is compared.
     */
    public static final String  TAG_SCH_MONTH1="jrs.sch_months1"; // for specific date
    public static final String  TAG_SCH_MONTH2="jrs.sch_months2"; // for generic day
    public static final String  TAG_WHICH_WEEK="jrs.which_week"; // for generic day
    public static final String  TAG_WHICH_WEEKDAY="jrs.which_weekday"; // for generic day

    public static final String TAG_BTW_H1="jrs.btw_h1";
    public static final String TAG_BTW_M1="jrs.btw_m1";
    /**
     * Seven keys, "jrs.wkd0" to "jrs.wkd6". Building "jrs.wkd" + i in a loop for i from 0 to 6
     * gives strings that equal these constants under equals but not under ==, because
     * concatenation at run time creates new, uninterned strings.
     */
    public static final String TAG_WKD_0="jrs.wkd0";
    public static final String TAG_WKD_1="jrs.wkd1";
    public static final String TAG_WKD_2="jrs.wkd2";
    public static final String TAG_WKD_3="jrs.wkd3";
    public static final String TAG_WKD_4="jrs.wkd4";
    public static final String TAG_WKD_5="jrs.wkd5";
    public static final String TAG_WKD_6="jrs.wkd6";

    /**
     * One "jrs.to_" key per format, in the same order as TAG_RST to TAG_XML. The text format
     * appears as "jrs.to_text" here but as "jrs.to_version_txt" and "jrs.to_mail_txt" in the
     * version and mail groups below.
     */
    public static final String TAG_TO_RST="jrs.to_rst";
    public static final String TAG_TO_HTML="jrs.to_html";
    public static final String TAG_TO_PDF="jrs.to_pdf";
    public static final String TAG_TO_TEXT="jrs.to_text";
    public static final String TAG_TO_EXCEL="jrs.to_excel";
    public static final String TAG_TO_PS="jrs.to_ps";
    public static final String TAG_TO_RTF="jrs.to_rtf";
    public static final String TAG_TO_XML="jrs.to_xml";

    /**
     * Ten path-type keys, two more than the eight TAG_TO_ format keys above: "tiff" and "svg" have
     * no TAG_TO_ key in this class.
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


    public static final int TAG_TO_DISK_RPT_SERVER_PATH=0; // report server stored path
    public static final int TAG_TO_DISK_REAL_SERVER_PATH=1; // real path on the server


    /**
     * Prompt labels ending in a colon, like the PARAM_ keys. "Cc:" does not occur within "Bcc:"
     * only because of case, since "Bcc:" contains "cc:", so a case-insensitive search for "Cc:"
     * also finds "Bcc:".
     */
    public static final String TAG_MAIL_FROM_PMT="From:";
    public static final String TAG_MAIL_TO_PMT="To:";
    public static final String TAG_MAIL_CC_PMT="Cc:";
    public static final String TAG_MAIL_BCC_PMT="Bcc:";
    public static final String TAG_MAIL_SUBJECT_PMT="Subject:";
    public static final String TAG_MAIL_COMMENTS_PMT="Comments:";
    public static final String TAG_MAIL_AUTHUSER_PMT="User:";
    public static final String TAG_MAIL_AUTHPWD_PMT="Password:";

    public static final String TAG_COL="ColIndex";
    public static final String TAG_SORT_ORDER="SortOrder";

    //common version constants
    public static final String TAG_TO_DISK="jrs.to_disk";
    /**
     * "jrs.to_version" is a prefix of every "jrs.to_version_" key below, just as "jrs.to_mail" is
     * of each "jrs.to_mail_" key, so each of them must be matched with equals.
     */
    public static final String TAG_TO_VERSION="jrs.to_version";
    public static final String TAG_TO_VERSION_RST="jrs.to_version_rst";
    public static final String TAG_TO_VERSION_WST="jrs.to_version_wst";
    public static final String TAG_VERSION_ZIP_RESULT="jrs.version_zip_result";
    public static final String TAG_TO_VERSION_RSD="jrs.to_version_rsd";
    public static final String TAG_VERSION_RSD_ZIP_RESULT="jrs.version_rsd_zip_result";


    //HTML version constants
    public static final String TAG_TO_VERSION_HTML="jrs.to_version_html";

    /**
     * Each HTML key in this group has a mail twin obtained by replacing "version_" with "mail_",
     * e.g. "jrs.version_embedded_css" and "jrs.mail_embedded_css"; the PDF group follows the same
     * rule, but the text and Excel groups do not in every case.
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
    /**
     * Replacing "version_" with "mail_" here gives "jrs.mail_txt_resolution", which no constant
     * holds; the mail text keys include "jrs.mail_resolution" instead. In the same way
     * "jrs.version_is_repeat" would become "jrs.mail_is_repeat", which is absent, while
     * "jrs.mail_repeat" exists.
     */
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
     * The value is "jrs.version_matchlayout", with no underscore between the two words, while
     * TAG_MAIL_MATCH_LAYOUT is "jrs.mail_match_layout", so the two cannot be derived from each
     * other by swapping "version_" and "mail_".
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

    /**
     * "jrs.to_mail_html" is a prefix of "jrs.to_mail_htmlmail", so startsWith on TAG_TO_MAIL_HTML
     * also matches TAG_TO_MAIL_HTMLMAIL; these two need equals.
     */
    public static final String TAG_TO_MAIL_HTMLMAIL="jrs.to_mail_htmlmail";
    public static final String TAG_TO_MAIL_PLAINTXT="jrs.to_mail_plaintxt";
    public static final String TAG_TO_MAIL_TEXTMAIL="jrs.to_mail_textmail";
    public static final String TAG_TO_MAIL_HTML="jrs.to_mail_html";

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
	public static final String	TAG_MAIL_HTML_RESOLUTION						= "jrs.mail_html_resolution";

	public static final String	TAG_MAIL_TEXT_OVERFLOW							= "jrs.mail_text_overflow";

	public static final String	TAG_MAIL_USE_SECTION508_OUTPUT					= "jrs.mail_use_section508_output";

	public static final String	TAG_MAIL_USE_HTML_TABLE							= "jrs.mail_use_html_table";

	// mail tag for the parameters' use range
	public static final String	TAG_MAIL_USE_SCOPE								= "jrs.mail_use_scope";

	// start mail tags for PDF
	public static final String	TAG_TO_MAIL_PDF									= "jrs.to_mail_pdf";

	public static final String	TAG_MAIL_NO_MARGIN_PDF							= "jrs.mail_no_margin_pdf";

	public static final String	TAG_MAIL_COMPRESS_IMAGE_PDF						= "jrs.mail_compress_image_pdf";

	public static final String	TAG_MAIL_GIF_TRANSPARENT_PDF						= "jrs.mail_gif_transparent_pdf";

	public static final String	TAG_MAIL_PRINT_MODE_PDF							= "jrs.mail_print_mode_pdf";

	public static final String	TAG_MAIL_TOC_PDF									= "jrs.mail_toc_pdf";

	public static final String	TAG_MAIL_DRILLDOWN_PDF							= "jrs.mail_drilldown_pdf";

	// end mail tags for PDF

	// start mail tags for Text-file
	public static final String	TAG_TO_MAIL_TXT									= "jrs.to_mail_txt";

	public static final String	TAG_MAIL_IS_NORMAL_TEXT							= "jrs.mail_is_normal_text";

	public static final String	TAG_MAIL_IS_QUOTEMARK							= "jrs.mail_is_quotemark";

	public static final String	TAG_MAIL_HASHEADFOOT							= "jrs.mail_hasheadfoot";

	public static final String	TAG_MAIL_TXT_COMPRESS							= "jrs.mail_txt_compress";

	public static final String	TAG_MAIL_TXT_WINDOWS								= "jrs.mail_txt_windows";

	public static final String	TAG_MAIL_IS_CSV									= "jrs.mail_is_csv";

	public static final String	TAG_MAIL_IS_TAB									= "jrs.mail_is_tab";

	public static final String	TAG_MAIL_TEXT_IS_DELIMITER						= "jrs.mail_text_is_delimiter";

	public static final String	TAG_MAIL_DELIMITER								= "jrs.mail_delimiter";

	public static final String	TAG_MAIL_CHAR_WIDTH								= "jrs.mail_char_width";

	public static final String	TAG_MAIL_CHAR_HEIGHT								= "jrs.mail_char_height";

	/**
	 * A separate "jrs.plaintext_mail_" group holds five text settings (char width and height, head
	 * and foot, compress, windows). These keys do not start with "jrs.mail_", so a scan over
	 * "jrs.mail_" keys misses them.
	 */
	public static final String	TAG_PLAINTEXT_MAIL_CHAR_WIDTH					= "jrs.plaintext_mail_char_width";

	public static final String	TAG_PLAINTEXT_MAIL_CHAR_HEIGHT					= "jrs.plaintext_mail_char_height";

	public static final String	TAG_PLAINTEXT_MAIL_HASHEADFOOT					= "jrs.plaintext_mail_hasheadfoot";

	public static final String	TAG_PLAINTEXT_MAIL_TXT_COMPRESS					= "jrs.plaintext_mail_txt_compress";

	public static final String	TAG_PLAINTEXT_MAIL_TXT_WINDOWS					= "jrs.plaintext_mail_txt_windows";

	public static final String	TAG_MAIL_RESOLUTION								= "jrs.mail_resolution";

	public static final String	TAG_MAIL_REPEAT									= "jrs.mail_repeat";

	// end mail tags for Text-file

	// start mail tags for Excel-file
	public static final String	TAG_TO_MAIL_EXCEL								= "jrs.to_mail_excel";

	public static final String	TAG_MAIL_EXCEL_WORDWRAP							= "jrs.mail_excel_wordwrap";

	public static final String	TAG_MAIL_EXCEL2000								= "jrs.mail_excel2000";

	public static final String	TAG_MAIL_HAS_SHAPES								= "jrs.mail_has_shapes";

	public static final String	TAG_MAIL_MATCH_LAYOUT							= "jrs.mail_match_layout";

	public static final String	TAG_MAIL_EXCEL_LAYOUT							= "jrs.mail_excel_layout";

	public static final String	TAG_MAIL_EXCEL_FORMAT							= "jrs.mail_excel_format";

	public static final String	TAG_MAIL_EXCEL_ADVANCED							= "jrs.mail_excel_advanced";

	public static final String	TAG_MAIL_PRINT_HEADER							= "jrs.mail_print_header";

	public static final String	TAG_MAIL_PRINT_FOOTER							= "jrs.mail_print_footer";

	public static final String	TAG_MAIL_PRINT_GRIDLINES						= "jrs.mail_print_gridlines";

	// end mail tags for Excel-file

	// start mail tags for PostScript
	public static final String	TAG_TO_MAIL_PS									= "jrs.to_mail_ps";

	public static final String	TAG_MAIL_NO_MARGIN_PS							= "jrs.mail_no_margin_ps";

	// end mail tags for PostScript

	// start mail tags for RTF file
	public static final String	TAG_TO_MAIL_RTF									= "jrs.to_mail_rtf";

	public static final String	TAG_MAIL_NO_MARGIN_RTF							= "jrs.mail_no_margin_rtf";

	public static final String	TAG_MAIL_BEST_EDITING_RTF						= "jrs.mail_best_editing_rtf";

	// end mail tags for RTF file

	// start mail tags for XML file
	public static final String	TAG_TO_MAIL_XML									= "jrs.to_mail_xml";

	public static final String	TAG_MAIL_IS_ONLY_DATA							= "jrs.mail_is_only_data";

	public static final String	TAG_MAIL_XSDFILE									= "jrs.mail_xsdfile";

	// end mail tags for XML file

	public static final String	TAG_TO_PRINTER									= "jrs.to_printer";

	public static final String	PREFERENCE_NAME_KEEP_LEFT_BAR					= "keep_left_bar";

	/**
	 * Preference keys have no "jrs." part: "page_style" here and TAG_PAGE_STYLE ("jrs.page_style")
	 * are different strings and cannot stand in for each other.
	 */
	public static final String	PREFERENCE_NAME_PAGE_STYLE						= "page_style";

	public static final String	PREFERENCE_NAME_DEFAULT_VIEW_FORMAT				= "default_view_format";

	public static final String	PREFERENCE_NAME_DEFAULT_VIEW_FOR_DHTML			= "default_view_for_dhtml";

	public static final String	PREFERENCE_NAME_DEFAULT_MODE_FOR_STUDIO			= "default_mode_for_studio";

	public static final String	PREFERENCE_NAME_DEFAULT_MODE_FOR_DASHBOARD		= "default_mode_for_dashboard";

	/**
	 * The key text is "allow_modify_preference_from_user_console", which the constant's name
	 * spells differently; only the value is compared, so the value is the reference when writing
	 * or looking up this preference.
	 */
	public static final String	ALLOW_MODIRY_PREFERENCE_FROM_USER_CONSOLE		= "allow_modify_preference_from_user_console";

	public static final String	PREFERENCE_NAME_DAYS_DEFINITION_FOR_COMPLETED	= "days_definition_for_completed";

	public static final String	PREFERENCE_NAME_PARAMETERS_DISPLAY_SIZE			= "parameters_display_size";

	/**
	 * Column keys carry no "jrs." part and begin with a lowercase group word (reports_,
	 * scheduled_, active_, completed_, large_reports_, ondemands_, background_, version_,
	 * doc_version_, cat_, rpt_, crd_). A new column must keep its value distinct from all of
	 * these.
	 */
	public static final String COLUMN_NAME_REPORTS_NAME                          = "reports_name";

	public static final String COLUMN_NAME_REPORTS_TYPE                          = "reports_type";

	public static final String COLUMN_NAME_REPORTS_DESCRIPTION                   = "reports_description";

	public static final String COLUMN_NAME_REPORTS_STATUS                        = "reports_status";

	public static final String COLUMN_NAME_REPORTS_LAST_MODIFIED                 = "reports_last_modified";

	public static final String COLUMN_NAME_SCHEDULED_TASK_NAME                   = "scheduled_task_name";

	public static final String COLUMN_NAME_SCHEDULED_TASK_ID                     = "scheduled_task_id";

	public static final String COLUMN_NAME_SCHEDULED_CATALOG                     = "scheduled_catalog";

	public static final String COLUMN_NAME_SCHEDULED_REPORT                      = "scheduled_report";

	public static final String COLUMN_NAME_SCHEDULED_REPORTS                     = "scheduled_reports";

	public static final String COLUMN_NAME_SCHEDULED_SUBMITTER                   = "scheduled_submitter";

	public static final String COLUMN_NAME_SCHEDULED_LAUNCH_TYPE                 = "scheduled_launch_type";

	public static final String COLUMN_NAME_SCHEDULED_NEXT_RUN_AT                 = "scheduled_next_run_at";

	public static final String COLUMN_NAME_SCHEDULED_LAST_RUN_AT                 = "scheduled_last_run_at";

	public static final String COLUMN_NAME_SCHEDULED_IS_SUCCESSFUL               = "scheduled_is_successful";
	
	public static final String COLUMN_NAME_SCHEDULED_TASK_TYPE               = "scheduled_task_type";
	
	public static final String COLUMN_NAME_SCHEDULED_IS_ENABLE               = "scheduled_is_enable";

	public static final String COLUMN_NAME_ACTIVE_TASK_ID                        = "active_task_id";

	public static final String COLUMN_NAME_ACTIVE_TASK_NAME                      = "active_task_name";

	public static final String COLUMN_NAME_ACTIVE_STARTED_TIME                   = "active_started_time";

	/**
	 * The key is "active_engine_status", which the constant's name spells differently;
	 * COLUMN_NAME_COMPLETED_ENGINE_STATUS uses the same "engine_status" ending.
	 */
	public static final String COLUMN_NAME_ACTIVE_ENGING_STATUS                  = "active_engine_status";

	public static final String COLUMN_NAME_ACTIVE_CATALOG                        = "active_catalog";

	public static final String COLUMN_NAME_ACTIVE_REPORT                         = "active_report";

	public static final String COLUMN_NAME_ACTIVE_REPORTS                        = "active_reports";

	public static final String COLUMN_NAME_ACTIVE_LAUNCH_TYPE                    = "active_launch_type";

	public static final String COLUMN_NAME_ACTIVE_TASK_TYPE                      = "active_task_type";

	public static final String COLUMN_NAME_ACTIVE_SUBMITTER                      = "active_submitter";

	public static final String COLUMN_NAME_ACTIVE_PARAMETERS                     = "active_parameters";

	public static final String COLUMN_NAME_ACTIVE_PARAMETERS_VALUES              = "active_parameters_values";

	public static final String COLUMN_NAME_COMPLETED_TASK_ID                     = "completed_task_id";

	public static final String COLUMN_NAME_COMPLETED_TASK_NAME                   = "completed_task_name";

	public static final String COLUMN_NAME_COMPLETED_COMPLETED_TIME              = "completed_completed_time";

	public static final String COLUMN_NAME_COMPLETED_IS_SUCCESSFUL               = "completed_is_successful";

	public static final String COLUMN_NAME_COMPLETED_CATALOG                     = "completed_catalog";

	public static final String COLUMN_NAME_COMPLETED_REPORT                      = "completed_report";

	public static final String COLUMN_NAME_COMPLETED_REPORTS                     = "completed_reports";

	public static final String COLUMN_NAME_COMPLETED_PARAMETER_FILE              = "completed_parameter_file";

	public static final String COLUMN_NAME_COMPLETED_PARAMETERS                  = "completed_parameters";

	public static final String COLUMN_NAME_COMPLETED_RESULT_FILES                = "completed_result_files";

	public static final String COLUMN_NAME_COMPLETED_LAUNCH_TYPE                 = "completed_launch_type";

	public static final String COLUMN_NAME_COMPLETED_TASK_TYPE                   = "completed_task_type";

	public static final String COLUMN_NAME_COMPLETED_SUBMITTER                   = "completed_submitter";

	public static final String COLUMN_NAME_COMPLETED_ERROR_MESSAGE               = "completed_error_message";

	public static final String COLUMN_NAME_COMPLETED_ENGINE_STATUS               = "completed_engine_status";

	public static final String COLUMN_NAME_LARGEREPORTS_REPORT                   = "large_reports_report";

	public static final String COLUMN_NAME_ONDEMANDS_REPORT                      = "ondemands_report";

	/**
	 * The value omits "completed" ("large_reports_time", and "ondemands_time" below), so these
	 * keys cannot be derived from the constant names.
	 */
	public static final String COLUMN_NAME_LARGEREPORTS_COMPLETED_TIME           = "large_reports_time";

	public static final String COLUMN_NAME_ONDEMANDS_COMPLETED_TIME              = "ondemands_time";

	public static final String COLUMN_NAME_LARGEREPORTS_TIME_ELAPSE              = "large_reports_time_elapse";

	public static final String COLUMN_NAME_ONDEMANDS_TIME_ELAPSE                 = "ondemands_time_elapse";

	public static final String COLUMN_NAME_LARGEREPORTS_STARTED_TIME             = "large_reports_started_time";

	public static final String COLUMN_NAME_ONDEMANDS_STARTED_TIME                = "ondemands_started_time";

	public static final String COLUMN_NAME_ONDEMANDS_CATALOG_VERSION             = "ondemands_catalog_version";

	public static final String COLUMN_NAME_BACKGROUND_STATUS                     = "background_status";

	public static final String COLUMN_NAME_BACKGROUND_FORMAT                     = "background_format";

	public static final String COLUMN_NAME_ONDEMANDS_REPORT_VERSION              = "ondemands_report_version";

	public static final String COLUMN_NAME_ONDEMANDS_CATALOG                     = "ondemands_catalog";

	public static final String COLUMN_NAME_ONDEMANDS_PARAMETER                   = "ondemands_parameter";

	public static final String COLUMN_NAME_ONDEMANDS_CANCELLED                   = "ondemands_cancelled";

	public static final String COLUMN_NAME_VERSION_VERSION_DATE                  = "version_version_date";

	public static final String COLUMN_NAME_VERSION_OUTPUT                        = "version_output";

	public static final String COLUMN_NAME_VERSION_DELETE                        = "version_delete";

	public static final String COLUMN_NAME_VERSION_PARAMETERS                    = "version_parameters";

	public static final String COLUMN_NAME_VERSION_PARAMETERS_VALUES             = "version_parameters_values";

	public static final String COLUMN_NAME_VERSION_NUMBER                        = "version_number";

	public static final String COLUMN_NAME_VERSION_CREATOR                       = "version_creator";
	

	public static final String COLUMN_NAME_DOC_VERSION_OUTPUT                    = "doc_version_output";

	public static final String COLUMN_NAME_DOC_VERSION_PARAMETERS                = "doc_version_parameters";

	public static final String COLUMN_NAME_DOC_VERSION_PARAMETERS_VALUES         = "doc_version_parameters_values";

	public static final String COLUMN_NAME_DOC_VERSION_NUMBER                    = "doc_version_number";

	public static final String COLUMN_NAME_DOC_VERSION_CREATOR                   = "doc_version_creator";
	
	
	public static final String COLUMN_NAME_CAT_VERSION_NUMBER                    = "cat_version_number";

	public static final String COLUMN_NAME_RPT_VERSION_NUMBER                    = "rpt_version_number";
	
	public static final String CMD_GET_PREFERENCE_PAGE              = "jrs.get_preference_page";

	public static final String CMD_SUBMIT_CUSTOMIZE_WEB_PAGE        = "jrs.submit_customize_web_page";

	public static final String PREFERENCE_NAME_FOLDER_SELECTOR_FORMAT = "folder_selector_format";

	public static final String TAG_USER_LAST_LOGIN_TIME                     = "jrs.user_last_login_time";

	public static final String TAG_USER_LAST_LOGOUT_TIME                    = "jrs.user_last_logout_time";

	public static final String	TAG_ENABLE_SAVE_USED_PARAMETER_VALUES	= "jrs.enable_save_used_parameter_values";

	public static final String TAG_ISAUTO_SAVE_USED_PARAMETER_VALUES	= "jrs.isAuto_save_used_parameter_values";

	public static final String MAX_AUTOCOMPLETE_LIST_NUM				= "max_autocomplete_list_num";

	public static final String TAG_ENABLE_SET_DEFAULT_TIMEZONE          = "jrs.enable_set_default_timezone";

	public static final String DEFAULT_TIMEZONE                         = "default_timezone";

	public static final String COLUMN_NAME_CRD_LIST_NAME                = "crd_list_name";

	public static final String COLUMN_NAME_CRD_LIST_PATH                = "crd_list_path";

	public static final String COLUMN_NAME_CRD_LIST_CATALOG             = "crd_list_catalog";

	public static final String COLUMN_NAME_CRD_LIST_DATA_SOURCE         = "crd_list_data_source";

	public static final String COLUMN_NAME_CRD_LIST_DATA_TYPE           = "crd_list_data_type";

	public static final String COLUMN_NAME_CRD_LIST_LAST_MODIFIED       = "crd_list_last_modified";

	public static final String COLUMN_NAME_CRD_SCHEDULED_NAME           = "crd_scheduled_name";

	public static final String COLUMN_NAME_CRD_SCHEDULED_PATH           = "crd_scheduled_path";

	public static final String COLUMN_NAME_CRD_SCHEDULED_CATALOG        = "crd_scheduled_catalog";

	public static final String COLUMN_NAME_CRD_SCHEDULED_DATA_SOURCE    = "crd_scheduled_data_source";

	public static final String COLUMN_NAME_CRD_SCHEDULED_DATA_TYPE      = "crd_scheduled_data_type";

	public static final String COLUMN_NAME_CRD_SCHEDULED_LAST_MODIFIED  = "crd_scheduled_last_modified";

	public static final String COLUMN_NAME_CRD_SCHEDULED_NEXT_RUN_TIME  = "crd_scheduled_next_run_time";

	public static final String COLUMN_NAME_CRD_SCHEDULED_LAST_RUN_TIME  = "crd_scheduled_last_run_time";

	public static final String COLUMN_NAME_CRD_SCHEDULED_IS_SUCCESSFUL  = "crd_scheduled_is_successful";

	public static final String COLUMN_NAME_CRD_RUNNING_NAME             = "crd_running_name";

	public static final String COLUMN_NAME_CRD_RUNNING_PATH             = "crd_running_path";

	public static final String COLUMN_NAME_CRD_RUNNING_CATALOG          = "crd_running_catalog";

	public static final String COLUMN_NAME_CRD_RUNNING_DATA_SOURCE      = "crd_running_data_source";

	public static final String COLUMN_NAME_CRD_RUNNING_DATA_TYPE        = "crd_running_data_type";

	public static final String COLUMN_NAME_CRD_RUNNING_START_TIME       = "crd_running_start_time";

	/**
	 * The key is exactly "crd_running_paramters", and its completed counterpart is
	 * "crd_completed_paramters"; both differ in spelling from the constant names, and changing
	 * either string changes the column key for everything that stores or looks it up.
	 */
	public static final String COLUMN_NAME_CRD_RUNNING_PARAMETERS       = "crd_running_paramters";

	public static final String COLUMN_NAME_CRD_COMPLETED_NAME           = "crd_completed_name";

	public static final String COLUMN_NAME_CRD_COMPLETED_PATH           = "crd_completed_path";

	public static final String COLUMN_NAME_CRD_COMPLETED_CATALOG        = "crd_completed_catalog";

	public static final String COLUMN_NAME_CRD_COMPLETED_DATA_SOURCE    = "crd_completed_data_source";

	public static final String COLUMN_NAME_CRD_COMPLETED_DATA_TYPE      = "crd_completed_data_type";

	public static final String COLUMN_NAME_CRD_COMPLETED_IS_SUCCESSFUL  = "crd_completed_is_successful";

	public static final String COLUMN_NAME_CRD_COMPLETED_COMPLETED_TIME = "crd_completed_completed_time";

	public static final String COLUMN_NAME_CRD_COMPLETED_PARAMETERS     = "crd_completed_paramters";

	/**
	 * Selector codes 0 to 2; an int field that was never set reads as JSCRIPT_SELECTOR.
	 */
	public static final int JSCRIPT_SELECTOR                            = 0;

	public static final int VBSCRIPT_SELECTOR                           = 1;

	public static final int JSP_SELECTOR                                = 2;

	public static final String TAG_NODE_NAME                            = "jrs.node_name";

	public static final String TAG_REAL_PATH                            = "jrs.real_path";

	public static final String TAG_OWNER_NAME                           = "jrs.owner_name";

	public static final String TAG_VERSION_NUMBER                       = "jrs.version_number";

	public static final String TAG_VERSION_DATE                         = "jrs.version_date";

	public static final String TAG_VERSION_FILES                            = "jrs.version_files";

	public final static String MONITOR_SERVER_WEB_URL                   = "monitor.server.web.url";	
	
	public static final String	POPUP_DHTML_WINDOW                      = "popup_dhtml_window";
	
	public static final String ENABLED_DASHBOARD_HOME_PAGE              = "enabled_dashboard_home_page";
	
	public static final String IS_DASHBOARD_HOME_PAGE                   = "dashboard_ishomepage";
	
	public static final String USE_TODAY_AS_DEFAULT_IN_CAL              = "use_today_as_default_in_cal";
	
	public static final String	USE_24_HOURS_TIME_FORMAT_IN_CAL		    = "use_24_hours_time_format_in_cal";
	
	public static final String ONLY_CSS_STYLE 					    = "only_css_style";	
	

	/**
	 * Dot-separated keys under "jrs.remote.", so startsWith("jrs.remote.") selects exactly these
	 * three; TAG_REMOTE_HOST is "jrs.remote_host", with an underscore, and is a different key from
	 * REMOTE_SERVER_HOST.
	 */
	public static final String		REMOTE_SERVER_HOST				= "jrs.remote.host";

	public static final String		REMOTE_SERVER_PORT				= "jrs.remote.rmiport";

	public static final String		REMOTE_DISPATCHER				= "jrs.remote.dispatcher";

	// batch export update settings
	public static final String TAG_DISK_RST_VERSION_TYPE          = "jrs.disk_rst_version_type";

	public static final String TAG_VERSION_RST_VERSION_TYPE       = "jrs.version_rst_version_type";

	/**
	 * Codes 0 to 2; as in the other zero-based groups, an unset int field reads as
	 * TAG_RST_SAVE_FULL_VERSION.
	 */
	public static final int TAG_RST_SAVE_FULL_VERSION             = 0;

	public static final int TAG_RST_SAVE_REPORT_VERSION           = 1;

	public static final int TAG_RST_SAVE_ANALYSIS_VERSION         = 2;

	/**
	 * Each Excel setting here comes as three keys that differ only in the "disk_", "version_" or
	 * "mail_" word, e.g. "jrs.disk_excel_break_page", "jrs.version_excel_break_page" and
	 * "jrs.mail_excel_break_page".
	 */
	public final static String TAG_DISK_EXCEL_HIDE_BACK           = "jrs.disk_excel_hide_back";

	public final static String TAG_DISK_EXCEL_BREAK_PAGE          = "jrs.disk_excel_break_page";

	public final static String TAG_DISK_EXCEL_EXPORT_XML          = "jrs.disk_excel_export_xml";

	public final static String TAG_VERSION_EXCEL_HIDE_BACK        = "jrs.version_excel_hide_back";
                                            
	public final static String TAG_VERSION_EXCEL_BREAK_PAGE       = "jrs.version_excel_break_page";
                                            
	public final static String TAG_VERSION_EXCEL_EXPORT_XML       = "jrs.version_excel_export_xml";
                                            
	public final static String TAG_MAIL_EXCEL_HIDE_BACK           = "jrs.mail_excel_hide_back";
                                            
	public final static String TAG_MAIL_EXCEL_BREAK_PAGE          = "jrs.mail_excel_break_page";
                                            
	public final static String TAG_MAIL_EXCEL_EXPORT_XML          = "jrs.mail_excel_export_xml";

	/**
	 * The PDF settings below exist only in "disk_" form, and TAG_PDF_EDIT_YOURSELF
	 * ("jrs.pdf_edit_yourself") has no "disk_" part, so a scan for the "jrs.disk_pdf_" prefix does
	 * not include it.
	 */
	public final static String TAG_DISK_PDF_ENCRYPT               = "jrs.disk_pdf_encrypt";

	public final static String TAG_DISK_PDF_SIGN                  = "jrs.disk_pdf_sign";

	public final static String TAG_PDF_EDIT_YOURSELF              = "jrs.pdf_edit_yourself";

	public final static String TAG_DISK_PDF_PWD                   = "jrs.disk_pdf_pwd";

	public final static String TAG_DISK_PDF_SPLIT_PAGE            = "jrs.disk_pdf_split_page";

	public final static String TAG_DISK_PDF_ACROSS_PAGE           = "jrs.disk_pdf_across_page";

	public final static String TAG_DISK_PDF_PAPER_SIZE            = "jrs.disk_pdf_paper_size";

	/**
	 * "jrs.disk_pdf_page_" is a prefix shared by exactly the width and height keys, while
	 * TAG_DISK_PDF_PAPER_SIZE diverges earlier with "paper_", so a prefix test can pick out the
	 * two dimension keys without the paper-size key.
	 */
	public final static String TAG_DISK_PDF_PAGE_WIDTH            = "jrs.disk_pdf_page_width";

	public final static String TAG_DISK_PDF_PAGE_HEIGHT           = "jrs.disk_pdf_page_height";
}
