package jet.datastream;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;

import java.util.Date;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.JFieldValueNLSManager;

/**
 * The data stream of one report of a result: its templates, its records and the communicator it
 * belongs to. Sub index 0 is the main report. The communicator that reads or builds the result
 * hands in the templates, the record cursor and the NLS manager.
 */
public class DSSubStream implements IEDataStream {

    protected Communicator communicator;

    protected int subIndex;

    /**
     * templates by template index
     */
    protected Vector templates = new Vector();

    protected JDbBufferCursor cursor;

    protected JFieldValueNLSManager nlsManager;

    protected Date printDate;

    protected int mode = 0;

    private ResourceStore resourceStore;

    public DSSubStream() {
    }

    public DSSubStream(Communicator communicator, int subIndex) {
        this.communicator = communicator;
        this.subIndex = subIndex;
    }

    public Communicator getCommunicator() {
        return communicator;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setTemplates(Vector templates) {
        this.templates = templates;
    }

    /**
     * null for an index that no template has
     */
    public DSTemplatible getTemplate(short id) {
        if (id < 0 || id >= templates.size())
            return null;
        return (DSTemplatible) templates.elementAt(id);
    }

    public void setCursor(JDbBufferCursor cursor) {
        this.cursor = cursor;
    }

    /**
     * A new record on row sid, so that records of different sections never move each other. Null
     * when the stream has no records.
     */
    public JRecord getRecord(int sid) {
        if (cursor == null)
            return null;
        try {
            JRecord r = cursor.createRecord();
            r.setRecordIndex(sid);
            r.refresh(true);
            return r;
        } catch (DSException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, e);
            return null;
        }
    }

    public JRecord getCalculateRecord(int sid) {
        return getRecord(sid);
    }

    public JRecord getSynRecord(int sid) {
        return getRecord(sid);
    }

    public JRecord getSynRecord2(int sid) {
        return getRecord(sid);
    }

    public void setNlsManager(JFieldValueNLSManager nlsManager) {
        this.nlsManager = nlsManager;
    }

    public JFieldValueNLSManager getNlsManager() {
        return nlsManager;
    }

    public ReportHeaderInfo getHeaderInfo() {
        return communicator.getHeaderInfo(subIndex);
    }

    /**
     * The header's evaluation flag; 1 marks a result of an evaluation copy.
     */
    public final int getIe() {
        return communicator.getHeaderInfo(0).getie();
    }

    public int getMode() {
        return mode;
    }

    /**
     * The date the report was run; the build time of the header when none was set.
     */
    public Date getPrintDate() {
        if (printDate == null)
            printDate = new Date(getHeaderInfo().timeOfBuilt);
        return printDate;
    }

    public ResourceStore getResourceStore() {
        return resourceStore;
    }

    public void setResourceStore(ResourceStore resourceStore) {
        this.resourceStore = resourceStore;
    }

    public void clearMem() {
        if (cursor != null)
            cursor.close();
        cursor = null;
    }
}
