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
	private String ownerPassword = null;
	private int permissions = 0;
	private boolean strength128Bits = true;
	private boolean clippingArea = false;
	private boolean transparent = false;
	private int maxSizeOfOneFile = -1;
	private int maxPageOfOneFile = -1;
	private int[] exportPages = null;
	private int[][] exportPageRange = null;
	private boolean signature = false;
	private InputStream digitalIDFileStream = null;
	private String digitalIDFilePassword = null;
	private int signatureMethod = 0;
	private String signingContact = null;
	private String signingLocation = null;
	private String signingReason = null;

	public void setNoMargin(boolean b) { noMargin = b; }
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
	public boolean hasEncryption() { return userPassword != null || ownerPassword != null; }
	/** With no owner password the user password serves as both, with the fixed permissions 2108. */
	public void setOwnerPassword(String password) { ownerPassword = password; }
	public String getOwnerPassword() { return ownerPassword; }
	/** The PdfWriter.ALLOW_* flags, or-ed together; they take effect with an owner password. */
	public void setPermissions(int permissions) { this.permissions = permissions; }
	public int getPermissions() { return permissions; }
	public void setStrength128Bits(boolean b) { strength128Bits = b; }
	public boolean isStrength128Bits() { return strength128Bits; }

	public void setClippingArea(boolean b) { clippingArea = b; }
	public boolean getClippingArea() { return clippingArea; }
	public void setTransparent(boolean b) { transparent = b; }
	public boolean isTransparent() { return transparent; }
	/** Kilobytes per file; -1 for no limit. */
	public void setMaxSizeOfOneFile(int kilobytes) { maxSizeOfOneFile = kilobytes; }
	public int getMaxSizeOfOneFile() { return maxSizeOfOneFile; }
	/** Pages per file; -1 for no limit. */
	public void setMaxPageOfOneFile(int pages) { maxPageOfOneFile = pages; }
	public int getMaxPageOfOneFile() { return maxPageOfOneFile; }
	/** Pages to export, counted from 1; null for all. */
	public void setExportPages(int[] pages) { exportPages = pages; }
	public int[] getExportPages() { return exportPages; }
	/** Page ranges {first, last} to export; null for all. */
	public void setExportPageRange(int[][] ranges) { exportPageRange = ranges; }
	public int[][] getExportPageRange() { return exportPageRange; }

	public void setSignature(boolean b) { signature = b; }
	public boolean hasSignature() { return signature; }
	/** A PKCS#12 digital ID. */
	public void setDigitalIDFileStream(InputStream stream) { digitalIDFileStream = stream; }
	public InputStream getDigitalIDFileStream() { return digitalIDFileStream; }
	public void setDigitalIDFilePassword(String password) { digitalIDFilePassword = password; }
	public String getDigitalIDFilePassword() { return digitalIDFilePassword; }
	/** 0 self-signed, 1 VeriSign, 2 Windows certificate. */
	public void setSignatureMethod(int method) { signatureMethod = method; }
	public int getSignatureMethod() { return signatureMethod; }
	public void setSigningContact(String contact) { signingContact = contact; }
	public String getSigningContact() { return signingContact; }
	public void setSigningLocation(String location) { signingLocation = location; }
	public String getSigningLocation() { return signingLocation; }
	public void setSigningReason(String reason) { signingReason = reason; }
	public String getSigningReason() { return signingReason; }
}
