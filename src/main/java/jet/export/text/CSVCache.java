package jet.export.text;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.export.ExportAuxInfo;

/**
 * The cache of the CSV and SDF text exports.
 */
public class CSVCache extends TextBaseCache {
    /**
     * oneHeaderFooter: the page header and footer are written once for the whole export.
     */
    public CSVCache(ExportAuxInfo auxInfo, boolean oneHeaderFooter, boolean fromViewer) {
        super(auxInfo, "csv");
        setIsOneHeaderFooter(oneHeaderFooter);
    }

    @Override
    protected String getToString(DSField field) {
        return field.getText();
    }

    @Override
    boolean checkExportProperty(JRObjectResult object) {
        return true;
    }
}
