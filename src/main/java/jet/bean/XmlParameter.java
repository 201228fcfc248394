package jet.bean;

/**
 * The settings of an XML export: the output file, an existing schema file to follow, and
 * whether only the data is written.
 */
public class XmlParameter {
	private boolean onlyData = false;
	private String schemaFile = null;
	private String xmlFileName = null;

	public void setOnlyData(boolean b) { onlyData = b; }
	public boolean isOnlyData() { return onlyData; }
	public void setSchemaFile(String file) { schemaFile = file; }
	public String getSchemaFile() { return schemaFile; }
	public void setXmlFileName(String name) { xmlFileName = name; }
	public String getXmlFileName() { return xmlFileName; }
}
