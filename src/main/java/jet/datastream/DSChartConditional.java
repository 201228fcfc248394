/*
 * Holds conditional show-value settings for a chart: SQL type, precision and scale for category
 * and series, a list of DSChartShowValueInfo entries, a ready flag and three data-used lists.
 * writeDS, readDS and propLength define one binary layout: six ints, an info count, each info's
 * own record, then the ready flag. dup copies the same fields and deep-copies each info through
 * copyObject. showValueSqlType and the data-used lists are neither serialized nor copied.
 */
package jet.datastream;

import chart.ChartShowValueInfo;
import chart.util.ChartRenderTools;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jet.JRStopEngineException;

public class DSChartConditional
{	
	List showValueInfos = null;
	int categorySqlType = 0;
	int seriesSqlType = 0;
	/**
	 * Kept only in memory; writeDS, readDS, dup and getAppletProperties leave it out.
	 */
	int showValueSqlType =0;
	int categoryPrecision = 0;
	int seriesPrecision = 0;
	int categoryScale = 0;
	int seriesScale = 0;
	boolean ready = false;
	/**
	 * The data-used lists are only set and returned here; writeDS and dup do not carry them.
	 */
	List categoryDataUsedInfo = null;
	List seriesDataUsedInfo = null;
	List legendDataUsedInfo = null;
  public DSChartConditional()
  {
  }
  
  public List getShowValueInfos(){
  	return showValueInfos;
  }
  
  /**
   * Appends rather than replaces, creating the list on the first call.
   */
  public void setShowValueInfo(DSChartShowValueInfo info){
  	if (showValueInfos == null){
  		showValueInfos = new ArrayList();
  	}
  	showValueInfos.add(info);
  }
  
  public void setShowValueInfos(List infos){
  	showValueInfos = infos;
  }
  
  public void getShowValueConditionalInfo(){
  	
  }
  
  public void setCategorySqlType(int categorySqlType){
  	this.categorySqlType = categorySqlType;
  }
  
  public void setSeriesSqlType(int seriesSqlType){
  	this.seriesSqlType = seriesSqlType;
  }
  
  public void setShowValueSqlType(int showValueSqlType){
  	this.showValueSqlType = showValueSqlType;
  }
  
  public void setCategoryPrecision(int categoryPrecision){
  	this.categoryPrecision = categoryPrecision;
  }
  
  public void setSeriesPrecision(int seriesPrecision){
  	this.seriesPrecision = seriesPrecision;
  }
  
  public void setCategoryScale(int categoryScale){
  	this.categoryScale = categoryScale;
  }
  
  public void setSeriesScale(int seriesScale){
  	this.seriesScale = seriesScale;
  }
  
  public int getCategorySqlType(){
  	return categorySqlType;
  }
  
  public int getSeriesSqlType(){
  	return seriesSqlType;
  }
  public int getShowValueSqlType()
  {
  	return showValueSqlType;
  }
  
  public int getCategoryPrecision(){
  	return categoryPrecision;
  }
  
  public int getSeriesPrecision(){
  	return seriesPrecision;
  }
  
  public int getCategoryScale(){
  	return categoryScale;
  }
  
  public int getSeriesScale(){
  	return seriesScale;
  }
  
  /**
   * A null list and an empty list both write a count of 0, so a round trip cannot tell them apart.
   */
  public void writeDS(DataOutput wr) throws IOException{
  	wr.writeInt(categorySqlType);
  	wr.writeInt(seriesSqlType);
  	wr.writeInt(categoryPrecision);
  	wr.writeInt(seriesPrecision);
  	wr.writeInt(categoryScale);
  	wr.writeInt(seriesScale);
  	if (showValueInfos != null && showValueInfos.size() > 0){
  		int length = showValueInfos.size();
  		wr.writeInt(length);
  		for (int i = 0; i < length; i++){
  			((DSChartShowValueInfo)showValueInfos.get(i)).writeDS(wr);
  		}
  	}else{
  		wr.writeInt(0);
  	}
  	wr.writeBoolean(ready);
  }
  
  public void readDS(DataInput rd, DSDataStreamable ds) throws IOException,
	JRStopEngineException{
  	categorySqlType = rd.readInt();
  	seriesSqlType = rd.readInt();
  	categoryPrecision = rd.readInt();
  	seriesPrecision = rd.readInt();
  	categoryScale = rd.readInt();
  	seriesScale = rd.readInt();
  	// With a count of 0, no list is created and any existing showValueInfos, possibly null, is
  	// kept.
  	int length = rd.readInt();
  	if (length > 0){
  			showValueInfos = new ArrayList();
  	}
  	for (int i = 0; i < length; i++){
  		  		DSChartShowValueInfo info = new DSChartShowValueInfo();
  		info.readDS(rd, ds);
  		showValueInfos.add(info);  			
  	}
  	ready = rd.readBoolean();
  }
  
  /**
   * Mirrors writeDS: 24 bytes for six ints, 4 for the count, each info's own length, and 1 for the
   * flag. An empty list gives 29; two infos of 10 bytes each give 49.
   */
  protected int propLength()
  {
      int count = 0;
      //int infos
      count += 6 * 4;
      if (showValueInfos != null && showValueInfos.size() > 0){
      	 //array length flag
      	 count += 4;
      	 for (int i = 0; i < showValueInfos.size(); i++){
      	 	  count += ((DSChartShowValueInfo)showValueInfos.get(i)).propLength();
      	 }
  	  }else{
  	  	//array length flag
     	  count += 4;
  	  }
      //ready flag
      count += 1;
      return count;
  }
  
 public Object copyObject(){
 	return dup(new DSChartConditional());
 }
  
 /**
  * The target always receives a new list, empty when the source has none, so a copy never shares
  * infos with the original.
  */
 public DSChartConditional dup(DSChartConditional cond){
 	cond.categorySqlType = categorySqlType;
 	cond.seriesSqlType = seriesSqlType;
 	cond.categoryPrecision = categoryPrecision;
 	cond.seriesPrecision = seriesPrecision;
 	cond.categoryScale = categoryScale;
 	cond.seriesScale = seriesScale;
 	List infos = new ArrayList();
 	if (showValueInfos != null && showValueInfos.size() > 0){
 		for (int i = 0; i < showValueInfos.size(); i++){
 			infos.add(((DSChartShowValueInfo)showValueInfos.get(i)).copyObject());
 		}
 	}
 	cond.setShowValueInfos(infos);
 	cond.ready = ready;
 	return cond;
 }
 
 /**
  * True as soon as one entry reports isConditional; false for a null or empty list.
  */
 public boolean isConditionalChart(){
   if (showValueInfos != null && showValueInfos.size() > 0){
   	int length = showValueInfos.size();
   	for (int i = 0; i < length; i++){
   		if (((DSChartShowValueInfo)showValueInfos.get(i)).isConditional()){
   			return true;
   		}
   	}
   	return false;
   }else{
   	return false;
   }
 }
 
 /**
  * The ints are autoboxed to Integer values. The info list key is added only when at least one
  * info exists, each entry contributing its own applet map.
  */
 public HashMap getAppletProperties(){
 	HashMap props = new HashMap();
 	props.put("CategorySqlType",this.categorySqlType);
 	props.put("SeriesSqlType",this.seriesSqlType);
 	props.put("CategoryPrecision",this.categoryPrecision);
 	props.put("SeriesPrecision",this.seriesPrecision);
 	props.put("CategoryScale",this.categoryScale);
 	props.put("SeriesScale",this.seriesScale);
 	if (showValueInfos != null && showValueInfos.size() > 0){
 		ArrayList infos = new ArrayList();
 		for (int i = 0; i< showValueInfos.size(); i++){
 			infos.add(((DSChartShowValueInfo)showValueInfos.get(i)).getAppletProperties());
 		}
 		props.put(ChartRenderTools.conditionalShowValueInfoKey, infos);
 	}
 	return props;
 }
 
 public boolean isReady(){
 	return ready;
 }
 
 public void setIsReady(boolean ready){
 	 this.ready = ready;
 }

 public void setCategoryDataUsedInfo(List info){
 	categoryDataUsedInfo = info;
 }

 public void setSeriesDataUsedInfo(List info){
 	 seriesDataUsedInfo = info;
 }
 
 public List getCategoryDataUsedInfo(){
 	return categoryDataUsedInfo;
 }
 
 public List getSeriesDataUsedInfo(){
 	return seriesDataUsedInfo;
 }
 
 public void setLegendDataUsedInfo(List info){
 	legendDataUsedInfo = info;
 }
 
 public List getLegendDataUsedInfo(){
 	return legendDataUsedInfo;
 }
 
 /**
  * A linear scan returns the first info whose wrapped show-value info matches by isEqual, or null
  * when none matches or the list is empty.
  */
 public DSChartShowValueInfo getDSChartShowValueInfo(ChartShowValueInfo info){
 		
 		DSChartShowValueInfo dsInfo = null;
 		int size = 0;
 		if (showValueInfos != null && showValueInfos.size() > 0){
 			size = showValueInfos.size();
 		}
 		for (int i = 0; i < size; i++){
 			if (info.isEqual(((DSChartShowValueInfo)showValueInfos.get(i)).getShowValueInfo())){
 				dsInfo = (DSChartShowValueInfo)showValueInfos.get(i);
 				break;
 			}
 		}
 	return dsInfo;
 }
}
