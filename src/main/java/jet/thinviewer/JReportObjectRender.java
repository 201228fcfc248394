package jet.thinviewer;

import jet.export.ExportAuxInfo;
import jet.export.util.ExportingInfo;
import jet.udo.JRObjectRender;

/**
 * A view component of the page viewer: it takes its look from a result object and paints it.
 */
public interface JReportObjectRender extends JRObjectRender {

	public void getAuxinfo();

	public void setauxinfo(ExportAuxInfo info);

	public void setLcView(boolean lcView);

	/** The ExportingInfo that decides which objects are shown and with which fonts. */
	public void setExportInfo(ExportingInfo info);
}
