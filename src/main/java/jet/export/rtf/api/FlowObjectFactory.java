/*
 * Extends the RTF object factory with flowing tables; each FTable it creates shares the factory's
 * GlobalDoc.
 */
package jet.export.rtf.api;

import jet.export.rtf.api.flow.FTable;
import jet.export.rtf.imp.flow.RtfFTable;
import jet.export.util.Cache;

/**
 * 写Flow文档的工厂类
 */
public final class FlowObjectFactory extends ObjectFactory{

	public FlowObjectFactory(Cache cache, String tempDir) {
		super(cache, tempDir);
	}
	
	/**
	 * 从工厂方法里面获得一个写Flow表格的类
	 * @return	写Flow表格的类
	 */
	public FTable createTable(){
		return new RtfFTable(globalDoc);
	}
	
}
