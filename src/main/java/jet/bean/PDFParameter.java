package jet.bean;

import java.io.InputStream;

/**
 * The settings of a PDF export. A password turns encryption on; -1 leaves images uncompressed
 * and files unsplit.
 */
public class PDFParameter {
	private boolean noMargin = false;
	private boolean simPrintMode = false;
	private int imageCompressRatio = -1;
	private boolean toc = false;
	private boolean drill = false;
	private String userPassword = null;

	public void setNoMargin(boolean b) { noMargin = b; }
	public boolean isNoMargin() { return noMargin; }
	public boolean noMargin() { return noMargin; }
	public void setIsSimPrintMode(boolean b) { simPrintMode = b; }
	public boolean isSimPrintMode() { return simPrintMode; }
	/** 0 to 100; -1 embeds images as they are. */
	public void setImageCompressRatio(int ratio) { imageCompressRatio = ratio; }
	public int getImageCompressRatio() { return imageCompressRatio; }
	public void setToc(boolean b) { toc = b; }
	public boolean hasToc() { return toc; }
	public void setDrill(boolean b) { drill = b; }
	public boolean hasDrill() { return drill; }
	/** The user password; the file is encrypted with it. */
	public void setPassword(String password) { userPassword = password; }
	public String getUserPassword() { return userPassword; }
	public boolean hasEncryption() { return userPassword != null; }
	/** No owner password: the user password serves as both. */
	public String getOwnerPassword() { return null; }
	public int getPermissions() { return 0; }
	public boolean isStrength128Bits() { return true; }

	public boolean getClippingArea() { return false; }
	public boolean isTransparent() { return false; }
	/** Kilobytes per file; -1 for no limit. */
	public int getMaxSizeOfOneFile() { return -1; }
	/** Pages per file; -1 for no limit. */
	public int getMaxPageOfOneFile() { return -1; }
	/** Pages to export; null for all. */
	public int[] getExportPages() { return null; }
	/** Page ranges {first, last} to export; null for all. */
	public int[][] getExportPageRange() { return null; }

	public boolean hasSignature() { return false; }
	public InputStream getDigitalIDFileStream() { return null; }
	public String getDigitalIDFilePassword() { return null; }
	public int getSignatureMethod() { return 0; }
	public String getSigningContact() { return null; }
	public String getSigningLocation() { return null; }
	public String getSigningReason() { return null; }
}
