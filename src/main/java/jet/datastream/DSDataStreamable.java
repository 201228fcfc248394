/*
 * Declares what stream-readable report objects need from their owner: records looked up by int id,
 * templates by short id, NLS manager, communicator, header info, sub-index and a settable resource
 * store.
 */
package jet.datastream;

import com.mirevo.resstore.ResourceStore;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.JFieldValueNLSManager;

public interface DSDataStreamable {

    public JRecord getRecord(int sid);

    public JRecord getCalculateRecord(int sid);

    public JRecord getSynRecord(int sid);

    public JRecord getSynRecord2(int sid);

    public DSTemplatible getTemplate(short id);

    public JFieldValueNLSManager getNlsManager();

    public Communicator getCommunicator();

    public ReportHeaderInfo getHeaderInfo();

    public int getSubIndex();
    
    public ResourceStore getResourceStore();
    
    public void setResourceStore(ResourceStore resourceStore);

}
