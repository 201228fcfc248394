package jet.export.rtf;

/**
 * The target of a link: a bookmark of a page of the document (a link to a report page) or an
 * outside address.
 */
class LinkInfo {

	private String link;

	private boolean linkReport;

	LinkInfo(String link, boolean linkReport) {
		this.link = link;
		this.linkReport = linkReport;
	}

	String getLink() {
		return link;
	}

	boolean isLinkReport() {
		return linkReport;
	}
}
