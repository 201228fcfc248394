/*
 * Decides which report objects a text export writes and what text a field yields. isExport drops
 * non-visual results, maps, charts, pictures and similar objects, fields with a non-text render,
 * invisible objects and those rejected by the subclass's checkExportProperty. It then drops
 * zero-sized objects other than paragraphs. getFieldValue starts from the subclass's getToString
 * and, for some render types, swaps in the WebValue property or masks the text. firstLogid and
 * secondLogid are the log ids used when a zero-sized object is dropped.
 */
package jet.export.text;

import com.mirevo.util.JRLog;

import jet.datastream.DSField;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;
import jet.util.Propertiable;

abstract class TextBaseCache extends ExportCache {
    protected int firstLogid;
    protected int secondLogid;

    TextBaseCache(ExportAuxInfo auxInfo, String renderName) {
        super(auxInfo, renderName);
    }

    boolean isNonTextRender(int renderType) {
        // Render types 1, 3 and 10 count as non-text; fields using them are neither text fields
        // nor exported.
        switch (renderType) {
            case 1:
                return true;
            case 3:
                return true;
            case 10:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isTextField(DSField field) {
        return !isNonTextRender(field.getRenderType());
    }

    public String getFieldValue(DSField field) {
        String orgValue = getToString(field);
        // Null or empty values are returned as they are, before any render-specific handling.
        if (orgValue == null || orgValue.length() == 0)
            return orgValue;
        int renderType = field.getRenderType();
        // For render type 4, a non-empty WebValue replaces the value, and a TextFieldType of 1
        // then turns it into one asterisk per character, so abc becomes ***; the mask follows the
        // length of the replaced value.
        if (renderType == 4) {
            Propertiable pro;
            pro = field.getPropertyByName("WebValue");
            if (pro != null) {
                String value = (String) pro.getObject();
                if (value != null && value.length() > 0) {
                    orgValue = value;
                }
            }
            pro = field.getPropertyByName("TextFieldType");
            if (pro != null && ((Number) pro.getObject()).intValue() == 1) {
                // mask the value
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < orgValue.length(); i++) {
                    buffer.append("*");
                }
                orgValue = buffer.toString();
            }

        } else if (renderType == 11 ||
                renderType == 5 ||
                renderType == 7 ||
                renderType == 6) {
            // Render types 11, 5, 7 and 6 only take a non-empty WebValue in place of the value.
            Propertiable pro =
                    field.getPropertyByName("WebValue");
            if (pro == null)
                return orgValue; // some render has no pro web value
            String value = (String) pro.getObject();
            if (value != null && value.length() > 0) {
                orgValue = value;
            }
        }
        return orgValue;
    }

    protected abstract String getToString(DSField field);

    @Override
    public boolean isExport(JRObjectResult result) {
        boolean export = result instanceof JRVisiableResult;
        if (export) {
            int type = result.getObjectType();
            // Types with the 0x20 bit are excluded only for the three map kinds. Types with the
            // 0x100 bit are treated as fields and excluded when their render is non-text.
            if ((type & 0x20) == 32) {
                switch (type) {
                    case DSTemplatible.MAP:
                    case DSTemplatible.G_MAP:
                    case DSTemplatible.GEO_MAP:
                        export = false;
                }
            } else if ((type & 0x100) == 256) {
                if (isNonTextRender(((DSField) result).getRenderType()))
                    export = false;
            } else if (type == DSTemplatible.CHARTPLATFORM || type ==
                    DSTemplatible.MEDIAFIELD || type ==
                    DSTemplatible.PICTURE || type ==
                    DSTemplatible.SLIDER) {
                export = false;
            }
            else if (type == DSTemplatible.BARCODEFIELD ||
                    type == DSTemplatible.MULTI_VALUE_BOX) {
                export = false;
            }

            // Each later check runs only while the object is still exportable, so
            // checkExportProperty is never consulted for objects already rejected.
            if (export) {
                export = !CCUtil.getBooleanPropertyByName(result,
                        "Invisible");
            }
            if (export) {
                export = checkExportProperty(result);
            }

            if (export) {
                // Paragraphs pass regardless of size. Any other object needs positive width and
                // height; otherwise a warning with its type and size is logged and the object is
                // dropped.
                if(result.getObjectType() == DSTemplatible.PARAGRAPH) {
                    export = true;
                }else if (((JRVisiableResult) result).getWidth() > 0 &&
                        (((JRVisiableResult) result).getHeight() > 0)) {
                    export = true;
                } else {
                    if (JRLog.isError(JRLog.W)) {
                        JRLog.trace(JRLog.W, firstLogid,
                                String.valueOf(((JRVisiableResult) result).getObjectType()));
                        JRLog.trace(JRLog.W, secondLogid,
                                ((JRVisiableResult) result).getWidth() + "*" + ((JRVisiableResult) result).getHeight());
                    }
                    export = false;
                }
            }
        }

        return export;
    }

    abstract boolean checkExportProperty(JRObjectResult object);
}
