/*
 * Adds single-value data to a series: one set of categories and one set of values, each given
 * either as a cell reference or as a literal array. writeSeriesData writes the c:cat element and
 * then the c:val element, and the base write calls it after the second hook.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public abstract class Series1V extends Series implements Series1VInfo{

	private String[] stringCategories;
	private double[] numberCategories;
	private String categoriesRef;
	
	private double[] values;
	private boolean[] valueFlags;
	private String valuesRef;

	
	/**
	 * Each category setter clears the other two sources, so only the most recent call takes
	 * effect.
	 */
	public void setCategories(String[] categories) {
		this.stringCategories = categories;
		this.categoriesRef = null;
		this.numberCategories = null;
	}
	
	/**
	 * The type argument is not used, and the reference is always written as strRef.
	 */
	public void setCategoriesRef(String ref, int type) {
		this.categoriesRef = ref;
		this.stringCategories = null;
		this.numberCategories = null;
	}
	
	public void setCategories(double[] categories) {
		this.numberCategories = categories;
		this.stringCategories = null;
		this.categoriesRef = null;
		
	}
	
	/**
	 * A c:cat element is always written: a reference, a numeric literal, or a string literal whose
	 * ptCount is 0 when no categories were set. Null string entries become empty values.
	 */
	void writeSeriesData(XMLStreamWriter writer) throws XlsxDocumentException{
		try{
			writer.writeStartElement("c", "cat", Axis.C);
			if(categoriesRef != null){
				writer.writeStartElement("c", "strRef", Axis.C);
				writer.writeStartElement("c", "f", Axis.C);
				writer.writeCharacters(categoriesRef);
				writer.writeEndElement();
				writer.writeEndElement();
			}else if(numberCategories != null){
				writeValueArray(writer, numberCategories, null); 
			}else{
				writer.writeStartElement("c", "strLit", Axis.C);
				writer.writeEmptyElement("c", "ptCount", Axis.C);
				if(stringCategories == null){
					writer.writeAttribute("val", String.valueOf(0));
				}else{
					writer.writeAttribute("val", String.valueOf(stringCategories.length));
				}
				if(stringCategories != null){
					for(int i=0; i< stringCategories.length; i++){
						writer.writeStartElement("c", "pt", Axis.C);
						writer.writeAttribute("idx", String.valueOf(i));
						writer.writeStartElement("c", "v", Axis.C);
						if(stringCategories[i] != null){
							writer.writeCharacters(stringCategories[i]);
						}
						writer.writeEndElement();
						writer.writeEndElement();
					}
				}
				writer.writeEndElement();
			}						
			writer.writeEndElement();
			
			writeValues(writer, valuesRef, values, valueFlags, "val");
		}catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}
	
	public void setValue(double[] vals) {
		setValue(vals, null);
	}
	
	/**
	 * nullVals flags the points to write with empty values and, when given, must be at least as
	 * long as vals.
	 */
	public void setValue(double[] vals, boolean[] nullVals) {
		this.values = vals;
		this.valuesRef = null;
		this.valueFlags = nullVals;
	}
	
	/**
	 * Setting a reference drops any literal values and null flags; the type argument is ignored.
	 */
	public void setValue(String ref, int type) {
		this.valuesRef = ref;
		this.values = null;
		this.valueFlags = null;
	}
	
	public double[] getValue() {
		return values;
	}
	
	public String[] getStringCategories() {
		return stringCategories;
	}
	
	public double[] getNumberCategories() {
		return numberCategories;
	}
	
	public boolean isNumberCategory() {
		return numberCategories != null ? true : false;
	}	
}
