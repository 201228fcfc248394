package jet.ie;

/**
 * Where the parts of a report block are. Entries are file positions; -1 marks a part that is
 * absent.
 */
public class RSTBlockAddressTable {
	public int subReportCount;
	/** the position of each subreport's block header, null when there is none */
	public long[] subReportsEntry;
	public long declEntry = -1;
	public long pagesetEntry = -1;
	public long dataDeclEntry = -1;
	public long datasetEntry = -1;
	public long tmplEntry = -1;
	public long fontsEntry = -1;
	public int linkReportCount;
	public long[] linkReportsEntry = new long[0];
	public long[] linkAncestorsEntry = new long[0];
	public long[] linkCommNLSEntry = new long[0];
	public int linkTargetCount;
	public long linkTargetsEntry = -1;
	public long exportTimeInfoAdd = -1;
	public long changByFLMImgEntry = -1;
	public long idx2rptPathEntry = -1;
	public long subIdx2catNlsPathEntry = -1;
	public long catalogNlsPrefixTabEntry = -1;
	public long OSF_CatalogNlsPrefixTabEntry = -1;
	public long iNLSMapsEntry = -1;
}
