package jet.export.excel.type1;

/**
 * A link of a report object: its target and its type (3 a URL, 8 a place in the workbook).
 */
class LinkInfo {

	private String str;
	private byte type;

	LinkInfo(String str, byte type) {
		this.str = str;
		this.type = type;
	}

	String getStr() {
		return str;
	}

	byte getType() {
		return type;
	}
}
