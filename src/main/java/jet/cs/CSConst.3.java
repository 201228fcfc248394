package jet.cs;

/**
 * Every field here is a compile-time constant, so Java copies its value into each class that uses
 * it when that class is compiled. After changing a value, recompile every class that refers to it,
 * or the old string or number stays in use.
 */
public class CSConst
{
	/**
	 * Tag values begin with "jrs." while preference names and column names do not. Keep each new
	 * constant to the prefix of its family.
	 */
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
	 * These keys differ from the TAG_MAIL_ keys with the same suffix by an inserted "plaintext_".
	 * For example, "jrs.mail_char_width" and "jrs.plaintext_mail_char_width" are two distinct
	 * strings.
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

	/**
	 * Preference names carry no "jrs." prefix, unlike the TAG_ keys above.
	 */
	public static final String	PREFERENCE_NAME_KEEP_LEFT_BAR					= "keep_left_bar";

	public static final String	PREFERENCE_NAME_PAGE_STYLE						= "page_style";

	public static final String	PREFERENCE_NAME_DEFAULT_VIEW_FORMAT				= "default_view_format";

	public static final String	PREFERENCE_NAME_DEFAULT_VIEW_FOR_DHTML			= "default_view_for_dhtml";

	public static final String	PREFERENCE_NAME_DEFAULT_MODE_FOR_STUDIO			= "default_mode_for_studio";

	public static final String	PREFERENCE_NAME_DEFAULT_MODE_FOR_DASHBOARD		= "default_mode_for_dashboard";

	public static final String	ALLOW_MODIRY_PREFERENCE_FROM_USER_CONSOLE		= "allow_modify_preference_from_user_console";

	public static final String	PREFERENCE_NAME_DAYS_DEFINITION_FOR_COMPLETED	= "days_definition_for_completed";

	public static final String	PREFERENCE_NAME_PARAMETERS_DISPLAY_SIZE			= "parameters_display_size";

	/**
	 * Column-name values carry no "jrs." prefix. They are lower case, led by the family word from
	 * the constant name, so COLUMN_NAME_ACTIVE_REPORT holds "active_report".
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

	/**
	 * The family prefix "completed_" is followed by the field "completed_time", which is why the
	 * word appears twice.
	 */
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

	/**
	 * The LARGEREPORTS family writes its prefix as "large_reports_" with an underscore.
	 */
	public static final String COLUMN_NAME_LARGEREPORTS_REPORT                   = "large_reports_report";

	public static final String COLUMN_NAME_ONDEMANDS_REPORT                      = "ondemands_report";

	/**
	 * The value ends in "_time" rather than "_completed_time", unlike the constant name.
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

	/**
	 * As with the completed family, the prefix "version_" is followed by the field "version_date".
	 */
	public static final String COLUMN_NAME_VERSION_VERSION_DATE                  = "version_version_date";

	public static final String COLUMN_NAME_VERSION_OUTPUT                        = "version_output";

	public static final String COLUMN_NAME_VERSION_DELETE                        = "version_delete";

	public static final String COLUMN_NAME_VERSION_PARAMETERS                    = "version_parameters";

	public static final String COLUMN_NAME_VERSION_PARAMETERS_VALUES             = "version_parameters_values";

	public static final String COLUMN_NAME_VERSION_NUMBER                        = "version_number";

	public static final String COLUMN_NAME_VERSION_CREATOR                       = "version_creator";
	

	/**
	 * These are separate strings from the COLUMN_NAME_VERSION_ values above, led by
	 * "doc_version_".
	 */
	public static final String COLUMN_NAME_DOC_VERSION_OUTPUT                    = "doc_version_output";

	public static final String COLUMN_NAME_DOC_VERSION_PARAMETERS                = "doc_version_parameters";

	public static final String COLUMN_NAME_DOC_VERSION_PARAMETERS_VALUES         = "doc_version_parameters_values";

	public static final String COLUMN_NAME_DOC_VERSION_NUMBER                    = "doc_version_number";

	public static final String COLUMN_NAME_DOC_VERSION_CREATOR                   = "doc_version_creator";
	
	
	public static final String COLUMN_NAME_CAT_VERSION_NUMBER                    = "cat_version_number";

	public static final String COLUMN_NAME_RPT_VERSION_NUMBER                    = "rpt_version_number";
	
	/**
	 * Command values share the "jrs." prefix with the tag values.
	 */
	public static final String CMD_GET_PREFERENCE_PAGE              = "jrs.get_preference_page";

	public static final String CMD_SUBMIT_CUSTOMIZE_WEB_PAGE        = "jrs.submit_customize_web_page";

	/**
	 * This follows the preference-name form, with no "jrs." prefix, even though it sits among tag
	 * and command keys.
	 */
	public static final String PREFERENCE_NAME_FOLDER_SELECTOR_FORMAT = "folder_selector_format";

	public static final String TAG_USER_LAST_LOGIN_TIME                     = "jrs.user_last_login_time";

	public static final String TAG_USER_LAST_LOGOUT_TIME                    = "jrs.user_last_logout_time";

	public static final String	TAG_ENABLE_SAVE_USED_PARAMETER_VALUES	= "jrs.enable_save_used_parameter_values";

	/**
	 * This value holds an upper-case "A", unlike the other tag values. Referring to the constant
	 * rather than retyping the literal keeps the case intact.
	 */
	public static final String TAG_ISAUTO_SAVE_USED_PARAMETER_VALUES	= "jrs.isAuto_save_used_parameter_values";

	/**
	 * The value is a key string, not the maximum itself.
	 */
	public static final String MAX_AUTOCOMPLETE_LIST_NUM				= "max_autocomplete_list_num";

	/**
	 * The enable flag carries the "jrs." prefix; the timezone key below it does not.
	 */
	public static final String TAG_ENABLE_SET_DEFAULT_TIMEZONE          = "jrs.enable_set_default_timezone";

	/**
	 * There is no "jrs." prefix here, unlike the enable flag just above.
	 */
	public static final String DEFAULT_TIMEZONE                         = "default_timezone";

	/**
	 * The crd_ columns fall into four families, list, scheduled, running and completed, each led
	 * by its own "crd_<family>_" prefix.
	 */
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
	 * JSCRIPT_SELECTOR, VBSCRIPT_SELECTOR and JSP_SELECTOR are distinct and run 0, 1, 2. A new
	 * selector should take 3 to keep them apart. Being constants, they can serve as switch case
	 * labels, and two equal labels in one switch fail to compile.
	 */
	public static final int JSCRIPT_SELECTOR                            = 0;

	public static final int VBSCRIPT_SELECTOR                           = 1;

	public static final int JSP_SELECTOR                                = 2;

	/**
	 * Node, path, owner and version keys use the "jrs." tag prefix, while the matching column
	 * names above do not.
	 */
	public static final String TAG_NODE_NAME                            = "jrs.node_name";

	public static final String TAG_REAL_PATH                            = "jrs.real_path";

	public static final String TAG_OWNER_NAME                           = "jrs.owner_name";

	public static final String TAG_VERSION_NUMBER                       = "jrs.version_number";

	public static final String TAG_VERSION_DATE                         = "jrs.version_date";

	public static final String TAG_VERSION_FILES                            = "jrs.version_files";

	/**
	 * This value uses dots instead of underscores and has no "jrs." prefix.
	 */
	public final static String MONITOR_SERVER_WEB_URL                   = "monitor.server.web.url";	
	
	/**
	 * Display-option keys from here to ONLY_CSS_STYLE carry no "jrs." prefix.
	 */
	public static final String	POPUP_DHTML_WINDOW                      = "popup_dhtml_window";
	
	public static final String ENABLED_DASHBOARD_HOME_PAGE              = "enabled_dashboard_home_page";
	
	/**
	 * The value reads "dashboard_ishomepage", which does not follow the word order of the constant
	 * name.
	 */
	public static final String IS_DASHBOARD_HOME_PAGE                   = "dashboard_ishomepage";
	
	public static final String USE_TODAY_AS_DEFAULT_IN_CAL              = "use_today_as_default_in_cal";
	
	public static final String	USE_24_HOURS_TIME_FORMAT_IN_CAL		    = "use_24_hours_time_format_in_cal";
	
	public static final String ONLY_CSS_STYLE 					    = "only_css_style";	
	

	/**
	 * The remote keys use a dotted "jrs.remote." form instead of the underscore form of the other
	 * tag values.
	 */
	public static final String		REMOTE_SERVER_HOST				= "jrs.remote.host";

	/**
	 * The value ends in "rmiport" although the constant name says only PORT.
	 */
	public static final String		REMOTE_SERVER_PORT				= "jrs.remote.rmiport";

	public static final String		REMOTE_DISPATCHER				= "jrs.remote.dispatcher";

	// batch export update settings
	public static final String TAG_DISK_RST_VERSION_TYPE          = "jrs.disk_rst_version_type";

	/**
	 * This key is distinct from the disk key above, so the disk and version choices are stored
	 * apart.
	 */
	public static final String TAG_VERSION_RST_VERSION_TYPE       = "jrs.version_rst_version_type";

	/**
	 * These three values are distinct and run 0 (full), 1 (report), 2 (analysis). Since other
	 * classes hold copies of the numbers, renumbering one needs a full recompile.
	 */
	public static final int TAG_RST_SAVE_FULL_VERSION             = 0;

	/**
	 * The report-only choice sits between full (0) and analysis (2).
	 */
	public static final int TAG_RST_SAVE_REPORT_VERSION           = 1;

	public static final int TAG_RST_SAVE_ANALYSIS_VERSION         = 2;

	/**
	 * This group and the version and mail groups below are parallel. Each suffix appears once per
	 * prefix, so "jrs.disk_excel_hide_back", "jrs.version_excel_hide_back" and
	 * "jrs.mail_excel_hide_back" are three separate keys. "final static" and "static final" mean
	 * the same in Java.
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
	 * Only the disk prefix has PDF keys in this group; there are no version or mail counterparts.
	 */
	public final static String TAG_DISK_PDF_ENCRYPT               = "jrs.disk_pdf_encrypt";

	public final static String TAG_DISK_PDF_SIGN                  = "jrs.disk_pdf_sign";

	public final static String TAG_PDF_EDIT_YOURSELF              = "jrs.pdf_edit_yourself";

	public final static String TAG_DISK_PDF_PWD                   = "jrs.disk_pdf_pwd";

	public final static String TAG_DISK_PDF_SPLIT_PAGE            = "jrs.disk_pdf_split_page";

	public final static String TAG_DISK_PDF_ACROSS_PAGE           = "jrs.disk_pdf_across_page";

	public final static String TAG_DISK_PDF_PAPER_SIZE            = "jrs.disk_pdf_paper_size";

	/**
	 * Page width and height are separate keys from the paper size key above.
	 */
	public final static String TAG_DISK_PDF_PAGE_WIDTH            = "jrs.disk_pdf_page_width";

	public final static String TAG_DISK_PDF_PAGE_HEIGHT           = "jrs.disk_pdf_page_height";

}
