/*
 * Produces MD5 digests of byte arrays and images. It renders a digest as the signed decimal values
 * of its bytes, joined with no separator. hashImage grabs every pixel as an int, splits each into
 * four bytes from high to low and hashes the result; if the grab is aborted, it hashes an empty
 * array.
 */
package jet.export.excel.imp.xls;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class MessageKey {
  private MessageDigest digest;

  public MessageKey() {
    try {
      digest = MessageDigest.getInstance("MD5");
    }
    catch(NoSuchAlgorithmException e) {}
  }

  byte[] hash(byte[] obj) {
    digest.update(obj);
    // digest() resets the shared MessageDigest, so each call covers only its own input, and one
    // instance should not be used from several threads at once.
    return digest.digest();
  }

  String hashToString(byte[] obj) {
    byte[] b = hash(obj);
    StringBuffer buf = new StringBuffer();
    for(int i = 0; i < b.length; i++) {
      // Bytes are appended as signed decimals, so 0x0F followed by 0xF0 gives "15-16".
      buf.append(b[i]);
    }

    return buf.toString();
  }

  String hashImage(Image image) {
    int w = image.getWidth(null), h = image.getHeight(null);

    int pix[] = new int[w * h];
    PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
    try {
      pg.grabPixels();
    }
    catch(InterruptedException e) {
      if(JRLog.isError(JRLog.E))
        JRLog.error(JRLog.E, "interrupted waiting for pixels!", e);
    }

    byte[] b;
    if( (pg.getStatus() & ImageObserver.ABORT) != 0) {
      if(JRLog.isError(JRLog.E))
        JRLog.error(JRLog.E, "image fetch aborted or errored");
      b = new byte[0];
    }
    else {
      int arg = 0;
      b = new byte[pix.length * 4];
      for(int i = 0; i < pix.length; i++) {
        int p = pix[i];
        // Example: the pixel 0x80FF0000 becomes the bytes 0x80, 0xFF, 0x00, 0x00.
        b[arg++] = (byte) ( (p >>> 24) & 0xFF);
        b[arg++] = (byte) ( (p >>> 16) & 0xFF);
        b[arg++] = (byte) ( (p >>> 8) & 0xFF);
        b[arg++] = (byte) ( (p >>> 0) & 0xFF);
      }
    }

    return hashToString(b);
  }
}
