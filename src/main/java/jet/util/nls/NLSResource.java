package jet.util.nls;

/**
 * The kinds of translated resources. KEYPREFIXES holds the property key prefix of each kind, at
 * the index that NLSBundle's replace mappings use for it.
 */
public interface NLSResource {
    String[] KEYPREFIXES = { "LBL_TXT", "COL_TXT", "FMT_TXT", "DM_TXT", "FONT_TXT", "PARAM_PROMPTTXT",
        "TOC_TXT", "OBJ_TITLE", "OBJ_DESCRIP", "UNV_METADATA", "OBJ_DISP" };
}
