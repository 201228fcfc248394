package jet.export.excel.imp.xlsx.chart;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

/**
 * The look of data labels as the chart writer gives it: font, rotation (32767 when not set),
 * position, fill and border. A series copies it into its label settings.
 */
public class DataLabelFormatProps extends RectProps implements DataLabelInfo {

    private TextRunProps fontProps;
    private short textRotation = 32767;
    private byte position;

    @Override
    public void setFont(ExcelFont font) {
        fontProps = (TextRunProps) font;
    }

    public TextRunProps getFontProps() {
        return fontProps;
    }

    @Override
    public void setTextRotationDegree(short degrees) {
        textRotation = degrees;
    }

    public short getTextRotation() {
        return textRotation;
    }

    @Override
    public void setPosition(byte position) {
        this.position = position;
    }

    public byte getPosition() {
        return position;
    }

    public jet.export.excel.imp.xlsx.shapeprops.FillStyle getFill() {
        return getFillStyle();
    }
}
