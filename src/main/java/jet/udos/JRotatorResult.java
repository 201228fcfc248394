/*
 * Holds a rotator's result, which can carry a translated DisplayValue. replaceNLSText looks the
 * text up through a catalogue manager under a key prefix and keeps a found translation in
 * bindDisplayValue. writeProperties appends it after the superclass data as a boolean byte plus a
 * UTF string, and propLength counts the same bytes. readProperties reads it back only when the
 * template's NLSReadFlag is true.
 */
package jet.udos;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.datastream.DSDataStreamable;
import jet.datastream.JRVisiableResult;
import jet.util.JFieldValueNLSManager;

/**
  * Rotator Component's Template Result
  */

public class JRotatorResult extends JRVisiableResult {

	//  目录国际化时使用的资源文件管理器
	JFieldValueNLSManager nlsManager = null;
	//  目录国际化时，属性绑定国际化属性时使用的key的前缀
	String nlsPrefix = "";	
	// 设置DisplayValue国际化属性值
	String bindDisplayValue = null ;
	
	boolean booleanValue = false;

	// 未处理国际化标志
	int nlsState = 0;

	/**
	 * constructor
	 */
	public JRotatorResult() {
	}

	/**
	 *     设置目录资源管理器.
	 *     @param nlsMgr   目录资源管理器
	 */
	public void setCatalogNLSManager(JFieldValueNLSManager nlsMgr) {
		nlsManager = nlsMgr;
	}

	/**
	 *     设置查找目录资源文件时的key的前缀.
	 *     @param prefix   key的前缀
	 */
	public void setCatalogNLSPrefix(String prefix) {
		if( nlsPrefix != prefix ) {
			nlsPrefix = prefix;
		}
	}

	/**
	 *     设置DisplayValue国际化属性值.
	 *     @param           String string
	 */
	public void setBindDisplayValue(String string) {
		bindDisplayValue = string;
	}
	
	public String getBindDisplayValue(){
		return bindDisplayValue ;
	}
	
	private String resolvePrefix()
	{
		// nlsPrefix starts as an empty string, so the communicator's prefix is used only after the
		// prefix is set to null. That prefix is keyed by the sub-report index, an underscore and
		// the template's instance name.
		if( nlsPrefix != null )
			return nlsPrefix;
		else
			return getCommunicator().getCatalogNlsPrefix( getSubIdxOfRpt() + "_" + getTemplate().getInstName());
	}
	
	/*********************************************************
	 *
	 *    替换模板对象上属性(DisplayValue)的国际化文件值,
	 *    结果保存在bindDisplayValue中
	 *
	 **********************************************************/
	public void replaceNLSText() {
		String prefix = resolvePrefix();
		String ret = null;
		String source = (String) this.getPropertyByName("DisplayValue").getObject();
		if( prefix != null ) {
			JFieldValueNLSManager nlsMgr= this.nlsManager;
			// Without a manager of its own, the result uses the communicator's manager for its
			// sub-report. If there is no manager or no translation, bindDisplayValue keeps its
			// earlier value and DisplayValue itself is never changed.
			if( nlsMgr == null ) {
				nlsMgr = getCommunicator().getCatalogNlsManager(getSubIdxOfRpt());
			}
			if( nlsMgr != null )
				ret = nlsMgr.getFieldBindNLSValue(prefix,source);
		}
		if( ret != null ) {
			this.bindDisplayValue = ret;
		}
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		if (bindDisplayValue == null ){
			out.writeBoolean(false);			
		}else{
			out.writeBoolean(true);
			out.writeUTF(bindDisplayValue);
		}		
	}

	/**
	 * read properties
	 */
	protected void readProperties(DataInput in , DSDataStreamable d) throws IOException,JRStopEngineException {
		super.readProperties(in , d);
		try {
			// A true NLSReadFlag sets nlsState to 1, and any exception here, such as a non-Boolean
			// value, sets 0; the extra field is read only at 1.
			if( template.getPropertyByName("NLSReadFlag") != null && ((Boolean)template.getPropertyByName("NLSReadFlag").getObject()).booleanValue() ) {
				nlsState = 1;
			}
		} catch(Exception ex) {
			nlsState = 0;
		}

		if(nlsState >= 1) {
			if(in.readBoolean()){
				bindDisplayValue = in.readUTF(); 				
			}
		}
	}

	/**
	 * Length of properties data
	 */
	protected int propLength() {
		int len = super.propLength();
		
		// Must match writeProperties: one byte for the boolean, plus the string as writeUTF writes
		// it (a 2-byte length and the encoded bytes) when there is one.
		if (bindDisplayValue == null ){
			len++;
		}else{
			len++;
			len+=2+UTFLength(bindDisplayValue);
		}

		return len;
	}
}
