/*
 * Holds one cell format record for the stylesheet and writes it as an xf element. Index fields use
 * -1 and alignment fields use Integer.MAX_VALUE to mean unset, and an unset value produces no
 * attribute. equals and hashCode both use every field, so records with identical settings compare
 * equal and hash alike.
 */
package jet.export.excel.imp.xlsx;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

class Xf {

    int numFmtId = -1;

    int fontId = -1;

    int fillId = -1;

    int borderId = -1;

    /**
     * Integer.MAX_VALUE marks the value as unset, so any other int counts as a set alignment code.
     */
    int vAlign = Integer.MAX_VALUE;

    int hAlign = Integer.MAX_VALUE;

    boolean wrapText = false;

    public void setFmtId(int fmtId) {
        this.numFmtId = fmtId;
    }

    public void setFontIdx(int fontId) {
        this.fontId = fontId;
    }

    public void setFillIdx(int fillId) {
        this.fillId = fillId;
    }

    public void setBorderIdx(int borderId) {
        this.borderId = borderId;
    }

    public void setVAlign(int vAlign) {
        this.vAlign = vAlign;
    }

    public void setHAlign(int hAlign) {
        this.hAlign = hAlign;
    }

    public void setWrapText(boolean wrap) {
        this.wrapText = wrap;
    }

    /**
     * The index attributes are written straight after the start tag, because StAX accepts
     * attributes only before any child is written. The optional alignment child follows them.
     */
    public void write(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement("xf");
        if (numFmtId != -1) {
            writer.writeAttribute("numFmtId", String.valueOf(numFmtId));
        }
        if (fontId != -1) {
            writer.writeAttribute("fontId", String.valueOf(fontId));
        }
        if (fillId != -1) {
            writer.writeAttribute("fillId", String.valueOf(fillId));
        }
        if (borderId != -1) {
            writer.writeAttribute("borderId", String.valueOf(borderId));
        }
        // The alignment child appears only when at least one alignment setting is present. Because
        // it is written as an empty element, the writeAttribute calls that follow attach to it
        // rather than to xf.
        if (vAlign != Integer.MAX_VALUE || hAlign != Integer.MAX_VALUE || wrapText) {
            writer.writeEmptyElement("alignment");
            if (vAlign != Integer.MAX_VALUE) {
                // Codes not listed here write no vertical attribute. For example, a vAlign of 0
                // still emits an alignment element, only without a vertical attribute.
                switch (vAlign) {
                    case 16:
                        writer.writeAttribute("vertical", "center");
                        break;
                    case 65487:
                        writer.writeAttribute("vertical", "top");
                        break;
                    case 32:
                        writer.writeAttribute("vertical", "bottom");
                        break;
                    case 48:
                        writer.writeAttribute("vertical", "justify");
                        break;
                }
            }
            if (hAlign != Integer.MAX_VALUE) {
                // As with vertical, an unmatched code leaves the horizontal attribute out.
                switch (hAlign) {
                    case 65532:
                        writer.writeAttribute("horizontal", "general");
                        break;
                    case 1:
                        writer.writeAttribute("horizontal", "left");
                        break;
                    case 2:
                        writer.writeAttribute("horizontal", "center");
                        break;
                    case 3:
                        writer.writeAttribute("horizontal", "right");
                        break;
                    case 4:
                        writer.writeAttribute("horizontal", "fill");
                        break;
                    case 5:
                        writer.writeAttribute("horizontal", "justify");
                        break;
                    case 6:
                        writer.writeAttribute("horizontal", "centerContinuous");
                        break;
                }
            }
            if (wrapText) {
                writer.writeAttribute("wrapText", "1");
            }
        }
        // Closes xf; the empty alignment element needs no end call of its own.
        writer.writeEndElement();

    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Xf)) {
            return false;
        }
        Xf xf = (Xf) o;
        if (xf.numFmtId != numFmtId) {
            return false;
        }
        if (xf.fontId != fontId) {
            return false;
        }
        if (xf.fillId != fillId) {
            return false;
        }
        if (xf.borderId != borderId) {
            return false;
        }
        if (xf.vAlign != vAlign) {
            return false;
        }
        if (xf.hAlign != hAlign) {
            return false;
        }
        if (xf.wrapText != wrapText) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Sums all fields, and the int sum wraps on overflow. For a default record, the two unset
        // alignments add 2 × Integer.MAX_VALUE, which wraps to -2; the four -1 indexes add -4,
        // giving -6. Equal records still give equal sums.
        return numFmtId + fontId + fillId + borderId + vAlign + hAlign + (wrapText ? 1 : 0);
    }
}
