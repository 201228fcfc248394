package jet.export.excel.imp.xls;

/**
 * The picture of a texture fill: its encoded bytes and its name.
 */
public class TextureInfo {

	private byte[] data;

	private String name;

	TextureInfo(byte[] data, String name) {
		this.data = data;
		this.name = name;
	}

	public byte[] getData() {
		return data;
	}

	public String getName() {
		return name;
	}
}
