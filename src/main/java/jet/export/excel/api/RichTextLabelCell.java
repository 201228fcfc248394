package jet.export.excel.api;

/**
 * A text cell made of runs, each with its own font.
 */
public interface RichTextLabelCell extends LabelCell {

	void addValue(String value, ExcelFont font);
}
