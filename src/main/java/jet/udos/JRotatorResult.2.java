/*
 * Report result for the rotated element that can carry a localized copy of its display text.
 * replaceNLSText looks the text up and keeps it in bindDisplayValue, and writeProperties,
 * readProperties and propLength extend the parent's stream format with that optional string.
 */
package jet.udos;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.datastream.DSDataStreamable;
import jet.datastream.JRVisiableResult;
import jet.util.JFieldValueNLSManager;

public class JRotatorResult extends JRVisiableResult {
	JFieldValueNLSManager nlsManager = null;
	String nlsPrefix = "";
	String bindDisplayValue = null;
	boolean nlsFlag = false;
	int nlsReadLevel = 0;


	public void setCatalogNLSManager(JFieldValueNLSManager nlsManager){
		this.nlsManager = nlsManager;
	}
	public void setCatalogNLSPrefix(String nlsPrefix){
		this.nlsPrefix = nlsPrefix;
	}
	public void setBindDisplayValue(String nlsStr){
		bindDisplayValue = nlsStr;
	}
	public String getBindDisplayValue(){
		return bindDisplayValue;
	}
	/**
	 * The prefix field starts as an empty string, so the communicator lookup, keyed like
	 * "2_Rotator1" from sub-report index and template instance name, runs only after
	 * setCatalogNLSPrefix(null).
	 */
	private String resolveNlsPrefix(){
		if(nlsPrefix != null)
			return nlsPrefix;
		else{
			return getCommunicator().getCatalogNlsPrefix(getSubIdxOfRpt()+"_"+getTemplate().getInstName());
		}
	}
	/**
	 * An explicitly set manager wins over the communicator's; DisplayValue is passed as the
	 * default, and bindDisplayValue changes only when the lookup returns text.
	 */
	public void replaceNLSText(){
		JFieldValueNLSManager fieldNLSManager = null;
		String text = null;
		String nlsPrefix = resolveNlsPrefix();
		String defaultValue = (String)getPropertyByName("DisplayValue").getObject();
		if(nlsPrefix != null){
			fieldNLSManager = nlsManager;
			if(fieldNLSManager == null){
				fieldNLSManager = getCommunicator().getCatalogNlsManager(getSubIdxOfRpt());
			}
			if(fieldNLSManager != null)
				text = fieldNLSManager.getFieldBindNLSValue(nlsPrefix,defaultValue);
		}
		if(text != null)
			bindDisplayValue = text;
	}
	
	protected void writeProperties(DataOutput dataOutput) throws IOException{
		super.writeProperties(dataOutput);
		if(bindDisplayValue == null )
			dataOutput.writeBoolean(false);
		else{
			dataOutput.writeBoolean(true);
			dataOutput.writeUTF(bindDisplayValue);
		}
	}
	protected void readProperties(DataInput dataInput, DSDataStreamable source)
	throws IOException, JRStopEngineException{
		super.readProperties(dataInput,source);
		try{
			// Any failure while reading NLSReadFlag, such as a null template or a non-Boolean
			// value, leaves the level at 0.
			if(template.getPropertyByName("NLSReadFlag") != null &&
					((Boolean)template.getPropertyByName("NLSReadFlag").getObject()).booleanValue()){
				nlsReadLevel = 1;
			}
		}catch (Exception e) {
			nlsReadLevel = 0;
		}
		if(nlsReadLevel >= 1 && dataInput.readBoolean()){
			bindDisplayValue = dataInput.readUTF();
		}
	}
	protected int propLength()
	{
		int length = super.propLength();
		// Must match writeProperties: one byte for the writeBoolean flag, plus the string's
		// encoded length when present.
		if(bindDisplayValue != null ){
			length++;
			length += UTFLength(bindDisplayValue);
		}else
			length ++;
		return length;
	}
}
