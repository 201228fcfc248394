package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataInput;

/**
 * Reads an address table. Layout: int subReportCount, a long per subreport; the longs
 * declEntry, pagesetEntry, dataDeclEntry, datasetEntry, tmplEntry, fontsEntry; int
 * linkReportCount and, per linked report, the longs of its block, its ancestors and its NLS
 * managers; int linkTargetCount, long linkTargetsEntry; long exportTimeInfoAdd; from 262176
 * long changByFLMImgEntry; from 262912 long idx2rptPathEntry; from 264448 (and in 264192) the
 * longs subIdx2catNlsPathEntry, catalogNlsPrefixTabEntry, OSF_CatalogNlsPrefixTabEntry; from
 * 264448 long iNLSMapsEntry.
 */
public class RSTBlockAddressTableReader extends RSTBlockAddressTable {

	public void read(PJFDataInput in) throws IOException {
		int vn = in.getVersion();
		subReportCount = in.readInt();
		if (subReportCount > 0) {
			subReportsEntry = new long[subReportCount];
			for (int i = 0; i < subReportCount; i++)
				subReportsEntry[i] = in.readLong();
		}
		declEntry = in.readLong();
		pagesetEntry = in.readLong();
		dataDeclEntry = in.readLong();
		datasetEntry = in.readLong();
		tmplEntry = in.readLong();
		fontsEntry = in.readLong();
		linkReportCount = in.readInt();
		linkReportsEntry = new long[linkReportCount];
		linkAncestorsEntry = new long[linkReportCount];
		linkCommNLSEntry = new long[linkReportCount];
		for (int i = 0; i < linkReportCount; i++) {
			linkReportsEntry[i] = in.readLong();
			linkAncestorsEntry[i] = in.readLong();
			linkCommNLSEntry[i] = in.readLong();
		}
		linkTargetCount = in.readInt();
		linkTargetsEntry = in.readLong();
		exportTimeInfoAdd = in.readLong();
		if (vn >= 262176 || vn == 0)
			changByFLMImgEntry = in.readLong();
		if (vn >= 262912 || vn == 0)
			idx2rptPathEntry = in.readLong();
		if (vn >= 264448 || vn == 264192 || vn == 0) {
			subIdx2catNlsPathEntry = in.readLong();
			catalogNlsPrefixTabEntry = in.readLong();
			OSF_CatalogNlsPrefixTabEntry = in.readLong();
		}
		if (vn >= 264448 || vn == 0)
			iNLSMapsEntry = in.readLong();
	}
}
