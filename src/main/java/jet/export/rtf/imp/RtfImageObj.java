/*
 * Builds the RTF text for one picture paragraph: paragraph settings, an optional hyperlink
 * opening, picture properties, scaling, cropping, pixel size and the image bytes as text. The
 * whole string is built in the constructor and returned by getContents.
 */
package jet.export.rtf.imp;

import java.io.IOException;

import jet.export.rtf.api.Constant;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.ImageInfo;

class RtfImageObj implements Constant {

	private StringBuffer buffer;

	RtfImageObj(boolean inTable, ImageInfo obj, GlobalDoc globalDoc) throws IOException {
		buffer = new StringBuffer(5 * 1024);
		buffer
				.append(
						"\\pard\\plain \\ql ")
				.append(inTable ? "\\intbl" : "")
				.append(
						"\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 \\fs0\\lang1033\\langfe1033\\cgrid\\langnp1033\\langfenp1033 ");

		// With a hyperlink, the link text leaves its field and result groups open for the picture,
		// so two extra closing braces are written at the end.
		boolean hasLink = false;
		if (obj.getHyperLink() != null) {
			RtfLinkObj linkObj = new RtfLinkObj(globalDoc, obj.getHyperLink(), true);
			if (linkObj.getLinkText() != null) {
				buffer.append(linkObj.getLinkText());
			}
			hasLink = true;
		}

		buffer.append("{{\\*\\shppict{\\pict{\\*\\picprop").append("\\shplid").append(
				globalDoc.getNewShapeId()).append("{\\sp{\\sn shapeType}{\\sv ").append(
				ShapeType[6]).append("}}");
		buffer.append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}");
		buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");

		int[] showWH = obj.getShowWH();
		int imageWidth = obj.getImageWidth();
		int imageHeight = obj.getImageHeight();
		if (showWH != null) {
			// The scale is a rounded percentage of the shown size over the image size: showing 150
			// of 100 gives 150.5, written as 150.
			double scalx = 100.0 * showWH[0] / imageWidth + 0.5;
			double scalY = 100.0 * showWH[1] / imageHeight + 0.5;

			buffer.append("\\picscalex").append((int) scalx);
			buffer.append("\\picscaley").append((int) scalY);
		} else {
			buffer.append("\\picscalex100\\picscaley100");
		}

		int[] clipSize = obj.getClipSize();
		if (clipSize != null) {
			buffer.append("\\piccropl").append(clipSize[0]);
			buffer.append("\\piccropt").append(clipSize[1]);
			buffer.append("\\piccropr").append(clipSize[2]);
			buffer.append("\\piccropb").append(clipSize[3]);
		} else {
			buffer.append("\\piccropl0\\piccropr0\\piccropt0\\piccropb0");
		}

		buffer.append("\\picw").append(imageWidth).append("\\pich").append(imageHeight);
		buffer.append("\\pngblip ");

		// The bytes become a String using the platform default charset and are written unchanged
		// after \pngblip.
		buffer.append(new String(obj.getBytes()));

		if (hasLink) {
			buffer.append("}}}}}");
		} else {
			buffer.append("}}}"); // end \shppict
		}
	}

	public String getContents() {
		return buffer.toString();
	}

	public void clear() {
		buffer = null;
	}

}
