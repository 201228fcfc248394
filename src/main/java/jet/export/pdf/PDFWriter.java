/*
 * Draws report pages into a PDF through the iText writer's direct content, turning top-left based
 * coordinates into PDF's bottom-left space with convertY, which reads the page height stored by
 * open and newPage. Calls must follow a fixed order: a constructor binds the writer to a temp file
 * or a given stream, open sets the page size and fetches the content layer every drawing method
 * uses, newPage starts further pages, and dispose closes the document. Images are cached by ID so
 * repeated pictures are encoded once, and a static font metrics cache is shared by all instances
 * until a dispose clears it. Static helpers apply password encryption and digital signatures to a
 * writer or stamper.
 */
package jet.export.pdf;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Hashtable;

import jet.bean.PDFParameter;
import jet.datastream.TOCNode;
import jet.export.ExportAuxInfo;
import jet.export.util.ImageEncoder;
import jet.export.util.URLEncoder;
import jet.util.MessageDigestMaker;

public class PDFWriter implements PDFConstants
{
	/**
	 * Shared by every instance; getFontMetrics asks it for metrics only when the static cache has
	 * none for a font.
	 */
	static Toolkit toolkit = Toolkit.getDefaultToolkit();
	/**
	 * Maps each AWT Font to its FontMetrics across all writers; dispose clears it, so metrics are
	 * fetched again after any writer closes.
	 */
	static HashMap fontMetricsMap = new HashMap();
	PDFFont font;	
	Dimension pageSize;
	PdfExt pdfExt;
	boolean embedFont = false;
	PdfWriter pdfWriter;
	PdfContentByte content;
	/**
	 * Maps an image ID to the iText image built for it, so drawImage builds each distinct image
	 * once per document.
	 */
	Hashtable imageCache;
	MessageDigestMaker digestMaker;
	/**
	 * Either -1, meaning images are passed to iText unencoded, or a JPEG-style quality from 0 to
	 * 100 derived from the compress ratio.
	 */
	int imageQuality = -1;
	/**
	 * Memo used only by getImgID, keyed by the AWT image object itself.
	 */
	HashMap imageIds = new HashMap();
	
	private ExportAuxInfo exportAuxInfo;
    private File tempFile;
    
	public PDFWriter(PdfExt document, String prefix, PDFParameter param, ExportAuxInfo auxInfo)
		throws IOException, DocumentException, OutOfSpaceException
    {
    	this.exportAuxInfo = auxInfo;
    	
    	this.pdfExt = document;
    	
		// The temp file comes from the disk store and is reported back to it in dispose once the
		// PDF is complete.
		this.tempFile = this.exportAuxInfo.getDiskStore().createFile(prefix);
        pdfWriter = PdfWriter.getInstance(document, new BufferedOutputStream(new FileOutputStream(tempFile)));
			
		// A ratio of 30 gives quality 70, later passed to the encoder as 0.7; a ratio outside 0 to
		// 100, or any transparent output, keeps -1 so the image is not re-encoded.
		int compressRatio = param.getImageCompressRatio();
		if (param.isTransparent())
		{
			imageQuality = -1;
		}
		else
			imageQuality = (compressRatio >= 0 && compressRatio <= 100)
				? 100 - compressRatio : -1;
		
		imageCache = new Hashtable();
		digestMaker = new MessageDigestMaker();
		
		// When a signature is requested the writer is left unencrypted here; signAndEncrypt
		// applies encryption to a stamper together with the signature.
		if(!param.hasSignature())
		{
			encrypt(pdfWriter, param);
		}
    }

	/**
	 * Stream variant: no temp file is created, so tempFile stays null and dispose does not touch
	 * the disk store.
	 */
	public PDFWriter(PdfExt document, OutputStream output, PDFParameter param, ExportAuxInfo auxInfo) throws DocumentException
    {
        this.pdfExt = document;
    	
		pdfWriter = PdfWriter.getInstance(document, output);
		
		int compressRatio = param.getImageCompressRatio();
		if (param.isTransparent())
		{
			imageQuality = -1;
		}
		else
			imageQuality = (compressRatio >= 0 && compressRatio <= 100)
				? 100 - compressRatio : -1;
		
		imageCache = new Hashtable();
		digestMaker = new MessageDigestMaker();

		if(!param.hasSignature())
		{
			encrypt(pdfWriter, param);
		}

		this.exportAuxInfo = auxInfo;
    }

	public void open(Dimension size, Color bgColor)
	{
		// Stored before anything is drawn because convertY flips every y value against this
		// height.
		pageSize = size;	
		Rectangle rect = new Rectangle(0, 0, pageSize.width, pageSize.height);
		rect.setBackgroundColor(bgColor);
		pdfExt.setPageSize(rect);
		pdfExt.open();
		// Fetched only after the document is opened; drawing before open leaves content null.
		this.content = pdfWriter.getDirectContent();
		// A page stays in the document even when nothing is drawn on it.
		pdfWriter.setPageEmpty(false);
	}
	
	void newPage(Dimension size, Color bgColor) 
	throws DocumentException 
	{
		// Pages may differ in size, and later y flips use the new height.
		pageSize = size;
		Rectangle rect = new Rectangle(0, 0, pageSize.width, pageSize.height);
		rect.setBackgroundColor(bgColor);
		pdfExt.setPageSize(rect);
		pdfExt.newPage();
		pdfWriter.setPageEmpty(false);
	}

	void clipRect(float startX, float startY, float width, float height)
	{
		// The rectangle's lower-left corner in PDF space is the flipped bottom edge: with page
		// height 800, startY 100 and height 50 it lands at y 650.
		content.rectangle(startX, convertY(startY + height), width, height);
		content.clip();
		// Ending the path without painting it leaves only the clip in effect.
		content.newPath();
	}

	void clipRoundRect(float startX, float startY, float width, float height, float arcDiameter)
	{
		// The arc is clamped to the shorter side, and half of it becomes the corner radius: width
		// 40, height 20 and arc 30 give arc 20 and radius 10.
		if (arcDiameter > height || arcDiameter > width) {
			arcDiameter = (height < width) ? height : width;
		}
		content.roundRectangle(startX, convertY(startY + height), width, height,
			arcDiameter / 2);
		content.clip();
		content.newPath();
	}

	void saveState()
	{
		content.saveState();
	}

	void restoreState()
	{
		content.restoreState();
	}

	public static void encrypt(PdfWriter writer, PDFParameter param) throws DocumentException
	{
		// Nothing happens when the parameter is null or encryption is off.
		if(param != null && param.hasEncryption())
		{
			String ownerPassword = param.getOwnerPassword();
			String userPassword = param.getUserPassword();
			int permissions = param.getPermissions();
			// With no owner password the user password doubles as the owner password and the
			// configured permissions are replaced by the fixed value 2108.
			if(ownerPassword == null || ownerPassword.length() == 0)
			{
				ownerPassword = userPassword;
				permissions = 2108;
			}
            writer.setEncryption(param.isStrength128Bits(), userPassword, 
            	ownerPassword, permissions);
		}
	}
	
	/**
	 * Same rules as the writer variant, applied to a stamper that edits an existing PDF.
	 */
	public static void encrypt(PdfStamper stamper, PDFParameter param) throws DocumentException
	{
		if(param != null && param.hasEncryption())
		{
			String ownerPassword = param.getOwnerPassword();
			String userPassword = param.getUserPassword();
			int permissions = param.getPermissions();
			if(ownerPassword == null || ownerPassword.length() == 0)
			{
				ownerPassword = userPassword;
				permissions = 2108;
			}
			stamper.setEncryption(param.isStrength128Bits(), userPassword, 
            	ownerPassword, permissions);
		}
	}
	
	public static void signAndEncrypt(KeyStore ks, PdfStamper stamper, PDFParameter param)
		throws DocumentException, KeyStoreException, NoSuchAlgorithmException, 
		UnrecoverableKeyException
	{
		if(param != null)
		{
			encrypt(stamper, param);
			if(param.hasSignature())
			{
				// Only the keystore's first alias is used; an empty keystore makes nextElement
				// throw NoSuchElementException.
				String alias = ks.aliases().nextElement();
				// The private key is recovered with the digital ID file password, so a wrong
				// password surfaces as UnrecoverableKeyException.
				PrivateKey privatekey = (PrivateKey) ks.getKey(alias, 
					param.getDigitalIDFilePassword().toCharArray());
				Certificate certificate[] = ks.getCertificateChain(alias);
				PdfSignatureAppearance sap = stamper.getSignatureAppearance();
				// No certificate revocation list is passed.
				sap.setCrypto(privatekey, certificate, null, signatureType(param.getSignatureMethod()));
				sap.setReason(param.getSigningReason());
				sap.setLocation(param.getSigningLocation());
				sap.setContact(param.getSigningContact());
			}
		}
	}
	
	/**
	 * Maps 0, 1 and 2 to three signature filter names of PdfSignatureAppearance; any other value
	 * falls back to the self-signed filter, as 0 does.
	 */
	private static PdfName signatureType(int signatureMethod)
	{
		PdfName pdfname = null;
		switch(signatureMethod)
		{
		case 0:
			pdfname = PdfSignatureAppearance.SELF_SIGNED;
			break;
			
		case 1:
			pdfname = PdfSignatureAppearance.VERISIGN_SIGNED;
			break;
			
		case 2:
			pdfname = PdfSignatureAppearance.WINCER_SIGNED;
			break;
			
		default:
			pdfname = PdfSignatureAppearance.SELF_SIGNED;
			break;
			
		}
		return pdfname;
	}

	public void setEncryption(String password)
	{
		// A null or empty password leaves the document unencrypted; otherwise it serves as both
		// user and owner password with 128-bit strength, and a failure is only logged.
		if (password != null && password.length() != 0)
		{
			try
			{
				pdfWriter.setEncryption(true, password, password, 2108);
			}
			catch (DocumentException e)
			{
				if (JRLog.isError(JRLog.E))
                    JRLog.error(JRLog.E, 2401006, e);
			}
		}
	}

	/**
	 * Adds a top-level bookmark under the content's root outline, then recurses through
	 * addOutlineNode for the children.
	 */
	void addOutline(TOCNode tocNode)
	{
		if (tocNode != null)
		{
			String name = tocNode.getNodeDisplayValue();
			// TOC positions are in report units and are converted to points at 72 per inch; the y
			// flip uses the height of the page current at call time.
			float x = Unit.convertUnitToPixel(tocNode.getX(), 72);
			float y = Unit.convertUnitToPixel(tocNode.getY(), 72);
			y = convertY(y);
			// An XYZ destination with zoom 0 jumps to the stored position on the target page.
			PdfAction action = PdfAction.gotoLocalPage(
				tocNode.getPage(), new PdfDestination(PdfDestination.XYZ, x, y, 0), pdfWriter);
			PdfOutline outline = new PdfOutline(
				content.getRootOutline(), action, name);

			for (int i = 0, cnt = tocNode.getNodeCount(); i < cnt; i++)
			{
				TOCNode childNode = (TOCNode) tocNode.getNode(i);
				addOutlineNode(outline, childNode);
			}

		}
	}

	/**
	 * Builds one bookmark under its parent and recurses depth-first, so the outline tree mirrors
	 * the TOC tree; null children are skipped.
	 */
	private void addOutlineNode(PdfOutline parent, TOCNode tocNode)
	{
		if (tocNode != null)
		{
			String name = tocNode.getNodeDisplayValue();
			float x = Unit.convertUnitToPixel(tocNode.getX(), 72);
			float y = Unit.convertUnitToPixel(tocNode.getY(), 72);
			y = convertY(y);
			PdfAction action = PdfAction.gotoLocalPage(
				tocNode.getPage(), new PdfDestination(PdfDestination.XYZ, x, y, 0), pdfWriter);
			PdfOutline pdfOutline = new PdfOutline(
				parent, action, name);
			
			for (int i = 0, cnt = tocNode.getNodeCount(); i < cnt; i++)
			{
				TOCNode childNode = (TOCNode) tocNode.getNode(i);
				addOutlineNode(pdfOutline, childNode);
			}
		}
	}

	public void setEncoding(String encoding)
	{
		pdfExt.setEncoding(encoding);
	}
	
	public void setFont(PDFFont fnt, boolean embed)
	{
		this.font = fnt;
		this.embedFont = embed;
	}
	
	/**
	 * Cached per Font; the first request for a font asks the AWT toolkit and stores the answer.
	 */
	public static FontMetrics getFontMetrics(Font currentFont)
	{   	
		Object result = fontMetricsMap.get(currentFont);
		if(result != null)
		{
			return (FontMetrics)result;
		}
		
		FontMetrics fontMetrics = toolkit.getFontMetrics(currentFont);
		fontMetricsMap.put(currentFont, fontMetrics);
		return fontMetrics;
 	}
	
	public void dispose() throws OutOfSpaceException, IOException
	{
		// The document is closed first so the file is complete before the disk store is told it
		// changed.
		pdfExt.close();
		imageCache.clear();
		imageCache = null;
		pdfWriter = null;
		content = null;
		pdfExt = null;
		// Clears the static cache for all writers, not only this one.
		fontMetricsMap.clear();
		
		if (this.tempFile != null)
			this.exportAuxInfo.getDiskStore().fileUpdated(this.tempFile);
	}

	public void setBorderStyle(float lineWidth, int lineStyle)
	{
		// A style of zero or below changes neither dash nor width, so the previous stroke settings
		// carry over.
		if (lineStyle > 0)
			applyLineWidth(applyBorderStyle(lineWidth, lineStyle));
	}

	// The thicker variants (6, 9, 12, 8, 11, 14) scale the width and fall through
	// to the dash pattern of their base style.
	private float applyBorderStyle(float lineWidth, int lineStyle)
	{
		// Each pattern's dash and gap lengths are multiples of the width where written so; styles
		// 3, 9, 10 and 11 use fixed gaps or lengths.
		float phase = 0f;
		float lineWidthAdjust = lineWidth;

		switch (lineStyle)
		{
			// Width 2 with style 9 becomes width 3 and a dash of 3 on, 5 off; style 2 with width 2
			// gives 8 on, 6 off.
			case 6 :
				lineWidthAdjust = scaleWidth(lineWidthAdjust);
			case 1 :
				content.setLineDash(0f);
				break;
			case 2 :
				content.setLineDash(4f * lineWidthAdjust, 3f * lineWidthAdjust,
					phase);
				break;
			case 9 :
				lineWidthAdjust = scaleWidth(lineWidthAdjust);
			case 3 :
				content.setLineDash(lineWidthAdjust, 5f, phase);
				break;
			case 12 :
				lineWidthAdjust = scaleWidth(lineWidthAdjust);
			case 4 :
				content.setLineDash(new float[]
				{ 5f * lineWidthAdjust, 3f * lineWidthAdjust, lineWidthAdjust,
					3f * lineWidthAdjust }, phase);
				break;
			case 8 :
				lineWidthAdjust = scaleWidth(lineWidthAdjust);
			case 7 :
				content.setLineDash(5f * lineWidthAdjust, 3f * lineWidthAdjust,
					phase);
				break;
			case 11 :
				lineWidthAdjust = scaleWidth(lineWidthAdjust);
			// These two styles use a fixed 12 on, 7 off pattern whatever the width, though 11
			// still widens the stroke.
			case 10 :
				content.setLineDash(12f, 7f, phase);
				break;
			case 14 :
				lineWidthAdjust = scaleWidth(lineWidthAdjust);
			case 13 :
				content.setLineDash(new float[]
				{ 5f * lineWidthAdjust, 3f * lineWidthAdjust, lineWidthAdjust,
					3f * lineWidthAdjust, lineWidthAdjust, 3f * lineWidthAdjust }, phase);
				break;
			case 15 :
			case 16 :
			case 17 :
				content.setLineDash(0f);
				break;
			// Unknown styles leave the dash pattern as it was but still return the unscaled width,
			// which setBorderStyle applies.
			default :
				break;
	
		}
		return lineWidthAdjust;
	}
	
	private float scaleWidth(float lineWidth)
	{
		return 1.5f * lineWidth;
	}

	private void applyLineWidth(float lineWidth)
	{
		content.setLineWidth(lineWidth);
	}

	public void drawLine(float startX, float startY, float endX, float endY,
		float width, int style, Color color)
	{
		if (color != null)
			setStrokeColor(color);

		// Sets both dash pattern and width on the content, and those settings persist for later
		// strokes until changed.
		setBorderStyle(width, style);

		// Solid styles get projecting caps, which extend each end by half the line width so that
		// joined lines close their corners. The cap goes back to butt after the stroke, so later
		// dashed lines, rectangles and ovals keep their dash pattern.
		if (
			style == 6
				|| style == 1
				|| style == 15
				|| style == 16
				|| style == 17)
		{
			content.setLineCap(PdfContentByte.LINE_CAP_PROJECTING_SQUARE);
		} 

		// Both ends are flipped separately, so a line from y 0 to y 100 on an 800 high page runs
		// from 800 down to 700.
		content.moveTo(startX, convertY(startY));
		content.lineTo(endX, convertY(endY));
		// stroke method will update the current point
		content.stroke();
		content.setLineCap(PdfContentByte.LINE_CAP_BUTT);
	}

	public void fillRect(float startX, float startY, float width,
		float height, Color color)
	{
		// Sets the fill colour only; a null colour keeps whatever fill colour was last set.
		if (color != null)
			setColor(color);

		// The flipped bottom edge is the rectangle's origin because PDF rectangles grow upward.
		content.rectangle(startX, convertY(startY + height), width, height);

		content.fill();
	}
	
	public void fillRect(java.awt.Rectangle rect, Color color)
	{
		this.fillRect(rect.x, rect.y, rect.width, rect.height, color);
	}

	public void drawRect(float startX, float startY, float width,
		float height, float borderWidth, int borderStyle, Color borderColor)
	{
		// Stroke colour and border style are set before the path so the stroke uses them.
		if (borderColor != null)
			setStrokeColor(borderColor);

		setBorderStyle(borderWidth, borderStyle);

		content.rectangle(startX, convertY(startY + height), width, height);

		content.stroke();
	}

	public void drawRect(java.awt.Rectangle rect, float borderWidth, int borderStyle, Color borderColor)
	{
		this.drawRect(rect.x, rect.y, rect.width, rect.height, borderWidth, borderStyle, borderColor);
	}

	public void drawRoundRect(float startX, float startY, float width,
		float height, float arcWidth, float arcHeight, float borderWidth,
		int borderStyle, Color borderColor)
	{
		if (borderColor != null)
			setStrokeColor(borderColor);

		setBorderStyle(borderWidth, borderStyle);
		// TODO arcHeight
		if (arcWidth > height || arcWidth > width) {
			arcWidth = (height < width) ? height : width;
		}
		content.roundRectangle(startX, convertY(startY + height), width, height,
			arcWidth / 2f);
		content.stroke();
	}

	public void fillRoundRect(float startX, float startY, float width,
		float height, float arcWidth, float arcHeight, Color color)
	{
		if (color != null)
			setColor(color);

		// TODO arcHeight
		if (arcWidth > height || arcWidth > width) {
			arcWidth = (height < width) ? height : width;
		}
		content.roundRectangle(startX, convertY(startY + height), width, height,
			arcWidth / 2f);
		content.fill();
	}

	public void drawOval(float startX, float startY, float width,
		float height, float borderWidth, int borderStyle, Color borderColor)
	{
		if (borderColor != null)
			setStrokeColor(borderColor);
		setBorderStyle(borderWidth, borderStyle);
		// The ellipse is given by two opposite corners of its bounding box, the flipped top-left
		// and bottom-right.
		content.ellipse(startX, convertY(startY), startX + width, convertY(startY + height));
		content.stroke();
	}

	public void fillOval(float startX, float startY, float width,
		float height, Color color)
	{
		if (color != null)
			setColor(color);

		content.ellipse(startX, convertY(startY), startX + width, convertY(startY + height));
		content.fill();
	}


	public void drawArc(float startX, float startY, float width,
		float height, float angleStart, float angleExtent, float borderWidth,
		int borderStyle, Color borderColor)
	{
		if (borderColor != null)
			setStrokeColor(borderColor);

		setBorderStyle(borderWidth, borderStyle);

		// Angles go to iText's arc unchanged, which takes them in degrees.
		content.arc(startX, convertY(startY), startX + width, convertY(startY + height), 
			angleStart, angleExtent);
		content.stroke();
	}

	public void fillArc(float startX, float startY, float width,
		float height, float angleStart, float angleExtent, Color color)
	{
		if (color != null)
			setColor(color);

		content.arc(startX, convertY(startY), startX + width, convertY(startY + height), 
			angleStart, angleExtent);
		content.fill();
	}

	public void drawFileLink(String URL, float startX, float startY, float width, float height)
	{
		// The link opens page 1 of the named file.
		PdfAction action = new PdfAction(URL, 1);
		// The annotation box spans from the flipped top minus the height up to the flipped top.
		content.setAction(action, startX, convertY(startY) - height, startX + width, convertY(startY));
	}

	public void drawLocalLink(int page, float startX, float startY,
		float width, float height)
	{
		// The destination values -1, 10000 and 0 are passed to iText as given.
		PdfAction action = PdfAction.gotoLocalPage(
			page, new PdfDestination(PdfDestination.XYZ, -1, 10000, 0), pdfWriter);
		content.setAction(action, startX, convertY(startY) - height, startX + width, convertY(startY));
	}

	public void drawURLLink(String url, float startX, float startY, float width, float height)
	{
		url = url.trim();
		PdfAction action = null;
		
		// A leading backslash marks a UNC path, which is handed to a launch action unencoded.
		if(url.startsWith("\\")) //UNC file name
		{
			action = new PdfAction(url, null, null, null);
		}
		else
		{
			try
			{
				// Other targets are URL-encoded with the system encoding; if that encoding is
				// unsupported the error is logged, action stays null and no link is added.
				action = new PdfAction(URLEncoder.encode(url, URLEncoder.getSystemURLEncoding()));
			}
			catch (UnsupportedEncodingException e)
			{
				if (JRLog.isError(JRLog.E))
		                JRLog.error(JRLog.E, e);
			}
		} 
		if(action != null)
			content.setAction(action, startX, convertY(startY) - height, startX + width, convertY(startY));
	}

	public void drawString(String text, BaseFont baseFont, int fontStyle, float fontSize, float startX, float startY, Color color)
	{
		setColor(color);
		// The stroke colour is also set, unlike the other drawString variants.
		content.setRGBColorStroke(color.getRed(), color.getGreen(), color.getBlue());
		com.lowagie.text.Font itextFont = new com.lowagie.text.Font(baseFont, fontSize, fontStyle);
		Phrase phrase = new Phrase(text, itextFont);
		// ColumnText applies the iText font style and places the phrase left-aligned with its
		// baseline at the flipped y and no rotation.
		ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase, startX, convertY(startY), 0);
	}
	
	public void drawString(String text, BaseFont baseFont, float fontSize, float startX, float startY, Color color)
	{
		setColor(color);
		// Text drawn in its own text block at the flipped y, which is the baseline.
		content.beginText();
		content.setFontAndSize(baseFont, fontSize);
		content.setTextMatrix(startX, convertY(startY));
		content.showText(text);
		content.endText();
	}

	public void drawString(String text, float startX, float startY, Color color)
	throws IOException, DocumentException
	{
		// Empty or null text and a null colour draw nothing; setFont must have been called first,
		// since the font's size is read.
		if (text == null || text.length() == 0 || color == null)
			return;
		// The document picks a base font able to show this text, embedding it when setFont asked
		// for embedding.
		BaseFont currentFont = pdfExt.getBaseFont(text, this.font, this.embedFont, false);
		drawString(text, currentFont, font.getSize(), startX, startY, color);
	}

	/**
	 * Memoises the digest per image object, so the same image yields one ID without hashing again.
	 */
	protected String getImgID(java.awt.Image image)
	{
	    String generatedID = null;
	    
	    Object tmp = this.imageIds.get(image);
	    if (tmp != null)
	        generatedID = (String)tmp;
	    else {
	        generatedID = this.digestMaker.generateString(image);
	        this.imageIds.put(image, generatedID);
	    }
	        
	    return generatedID;
	}
	
	public void drawImage(java.awt.Image image, float startX, float startY,
		float width, float height, String imgID)
	{
		if (image != null)
		{
			com.lowagie.text.Image pdfImage = null;
			// Without a given ID a digest of the pixels serves as the cache key, computed anew on
			// every call.
			if(imgID == null)
	            imgID = digestMaker.generateString(image);
			
			pdfImage = (com.lowagie.text.Image)imageCache.get(imgID);
			try
			{
				// A cache miss builds the iText image either directly or from encoder bytes at the
				// chosen quality, then stores it under its ID.
				if (pdfImage == null)
				{
	    			if (imageQuality == -1)
	    			{
	    				pdfImage = com.lowagie.text.Image.getInstance(image, null);
	    			}
	    			else
	    			{
	    				ImageEncoder encoder = new ImageEncoder();
	    				byte[] compressed = encoder.encoderImage(image, imageQuality / 100f);
	    				pdfImage = com.lowagie.text.Image.getInstance(compressed);
	    			}
					imageCache.put(imgID, pdfImage);
				}
				
				// Position and size are reset on the cached instance before every add, so one
				// image may be placed many times at different spots.
				pdfImage.setAbsolutePosition(startX,convertY(startY + height));
				pdfImage.scaleAbsolute(width, height);
				content.addImage(pdfImage);
			}
			catch (IOException e)
			{
			    // Any encoding or document failure is logged and that image is left out of the
			    // page.
			    if (JRLog.isError(JRLog.E))
                    JRLog.error(JRLog.E, 2401007, e);
			}
			catch (DocumentException e)
			{
			    if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2401007, e);
			}
		} 
	}

	public final void setColor(Color color)
	{
		// Takes only red, green and blue; the colour's alpha is not applied.
		content.setRGBColorFill(color.getRed(), color.getGreen(), color.getBlue());
	}

	public final void setStrokeColor(Color color)
	{
		content.setRGBColorStroke(color.getRed(), color.getGreen(), color.getBlue());
	} 
	
	public final float convertY(double y)
	{
		// Flips a top-based y into PDF space against the current page height: with height 792, y
		// 100 becomes 692.
		return (float) (pageSize.height - y);
	}

    /**
     * Returns a Graphics2D that draws shapes onto the page content.
     * @param width The width of the drawing area
     * @param height The height of the drawing area
     * @return A Graphics2D object
     */
    public Graphics2D getGraphics(float width, float height) {
        return content.createGraphicsShapes(width, height);    
    }
	
}
