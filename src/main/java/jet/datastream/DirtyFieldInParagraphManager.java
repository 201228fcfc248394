package jet.datastream;

import java.awt.Font;
import java.util.HashMap;

import jet.datastream.render.RenderUtil;
import jet.util.FontSets;

/**
 * all the DirtyFields are managed by the manager
 * each field must talk to the manager what text should be return 
 */
public class DirtyFieldInParagraphManager {
  /**
   * Field key to the end index of that field's piece of the dirty text. It is cleared whenever a
   * field of another paragraph is checked.
   */
  HashMap dirtyFieldSplitIndexMap = new HashMap();
  int fieldCount = 0 ;
  DSParagraph paragraph = null; 

  public void init(){
      paragraph = null;
  	  fieldCount = 0;
	  dirtyFieldSplitIndexMap.clear();
  }
  
  public HashMap getDirtyFieldSplitIndexMap() {
    return dirtyFieldSplitIndexMap;
  }

  public void setDirtyFieldSplitIndexMap(HashMap dirtyFieldSplitIndexMap) {
    this.dirtyFieldSplitIndexMap = dirtyFieldSplitIndexMap;
  }

  public DSParagraph getParent(DSDBField field){
    // Only a parent of type 262178 counts as a paragraph.
    if(((JRObjectResult)field.getParent()).getObjectType() == DSTemplatible.PARAGRAPH){
      return (DSParagraph)field.getParent();
    }else{
      return null;
    }
  }
  /**
   * 
   * @param field
   * @return boolean should it manage by the manager
   */
  public boolean isDirtyFInP(DSDBField field){
    // Sets paragraph and fieldCount, which getSplitIndex and getTrueText read, so this must be
    // called for a field before those.
    if(getParent(field) == null){
      return false;
    }
    if(paragraph == null){
       paragraph = getParent(field);             
    }else{
      if(!paragraph.equals(getParent(field))){
        init();
        paragraph = getParent(field);               
      }  
    } 
    // fieldCount ends as the 1-based position of field among the DSDBField children. Past the
    // number of keys it falls back to 1.
    fieldCount = 0 ;        
    for(int i =0;i < paragraph.children.size();i++){
      if(paragraph.children.elementAt(i) instanceof DSDBField){
        fieldCount++;
        if(paragraph.children.elementAt(i).equals(field)){
          break;
        }
      }
    }     
    if(fieldCount > paragraph.getAllFieldKey().size()){
      fieldCount = 1;
    }
    // An empty key means the field is not managed.
    if(!((String)paragraph.getAllFieldKey().elementAt(fieldCount -1)).equals("")){
      return true;
    }
    return false;    
  }
  
  /**
   * get the split indexes of the text the field shows
   * @param field
   * @return int[] start and end index
   */
  public int [] getSplitIndex(DSDBField field){
    // Keys look like prefix_n, where n is the field's piece number. Piece n starts where piece n-1
    // ends, as stored in the map.
    int [] index = new int[2];
    String key =  (String)paragraph.getAllFieldKey().elementAt(fieldCount - 1);
    int i = key.lastIndexOf("_");
    int j = Integer.parseInt(key.substring(i + 1));
    // The first field of this paragraph carries a piece later than 1. Without split widths it
    // shows the whole text. Otherwise each recorded width splits off one of the earlier pieces,
    // stored under keys 1, 2 and so on, and this piece follows the last of them. Each piece is
    // stored as the absolute offset of its end in the dirty text.
    if(fieldCount == 1 && j != 1){
      String showText = field.getDirtyTextInParagraph();
      if(paragraph.getDirtyFieldSplitWidth() == null){
        index [0] = 0;
        index [1] = showText.length();
      }else{        
        int [] currentWidth = new int[paragraph.getDirtyFieldSplitWidth().length];
        int [] originalWidth = paragraph.getDirtyFieldSplitWidth();
        for( int k = 0 ; k < originalWidth.length ; k ++){
          index[0] = index[1];
          showText = field.getDirtyTextInParagraph().substring(index[0]);
          String keyIndex = ((String)paragraph.getAllFieldKey().elementAt(fieldCount - 1)).substring(0, i) +
                             "_" + (k + 1);
          index[1] = ParagraphTools.splitDrityData(showText, originalWidth[k], getFieldFont(field));          
          index[1] = index[0] + index[1];
          dirtyFieldSplitIndexMap.put(keyIndex,index[1]);
        }
        String keyIndex = ((String)paragraph.getAllFieldKey().elementAt(fieldCount - 1)).substring(0, i) +
                   "_" + (j - 1);
        if(dirtyFieldSplitIndexMap.get(keyIndex) != null){
          index[0] = ((Integer)dirtyFieldSplitIndexMap.get(keyIndex)).intValue();
        }else{
          index[0] = 0;
        }
        showText = field.getDirtyTextInParagraph().substring(index[0]);
        index[1] = index[0] + ParagraphTools.splitDrityData(showText, field.getWidth(), getFieldFont(field));
        dirtyFieldSplitIndexMap.put(key,index[1]);
      }      
    }else{
      // For piece 1 the stored end is also the count of characters fitting the field width, since
      // the piece starts at 0.
      if(j == 1){
        index[0] = 0 ;
        String showText = field.getDirtyTextInParagraph().substring(index[0]);
        index[1] = ParagraphTools.splitDrityData(showText,field.getWidth(),getFieldFont(field));
        index[1] = index[1]; 
        dirtyFieldSplitIndexMap.put(key,index[1]);
      }else{
        if(dirtyFieldSplitIndexMap.get(key) != null){
          String keyIndex = ((String)paragraph.getAllFieldKey().elementAt(fieldCount - 1)).substring(0, i) +
              "_" + (j - 1);
          if(dirtyFieldSplitIndexMap.get(keyIndex) != null){
            index[0] = ((Integer)dirtyFieldSplitIndexMap.get(keyIndex)).intValue();
            index[1] = ((Integer)dirtyFieldSplitIndexMap.get(key)).intValue();
          }else{
            int [] originalWidth = new int[j];
            int [] currentWidth = getFieldWidths(field,j);    
            String showText = field.getDirtyTextInParagraph();   
            for( int k = 0 ; k < currentWidth.length ; k ++){
              index[0] = index[1];
              showText = field.getDirtyTextInParagraph().substring(index[0]);
              keyIndex = ((String)paragraph.getAllFieldKey().elementAt(fieldCount - 1)).substring(0, i) +
                  "_" + (k + 1);
              index[1] = ParagraphTools.splitDrityData(showText,currentWidth[k],getFieldFont(field));                         
              index[1] = index[0] + index[1];
              dirtyFieldSplitIndexMap.put(keyIndex,index[1]);
            }
            keyIndex = ((String)paragraph.getAllFieldKey().elementAt(fieldCount - 1)).substring(0, i) +
                "_" + (j - 1);
            index[0] = ((Integer)dirtyFieldSplitIndexMap.get(keyIndex)).intValue();            
          }
        }else{
          // The start is the previous piece's stored end, or 0 if there is none. The end adds the
          // characters fitting the field width. E.g. a previous end of 12 and 8 fitting characters
          // give {12, 20}, and 20 is stored under this key.
          String keyIndex = ((String)paragraph.getAllFieldKey().elementAt(fieldCount - 1)).substring(0, i) +
              "_" + (j - 1);
          if(dirtyFieldSplitIndexMap.get(keyIndex) != null){
            index[0] = ((Integer)dirtyFieldSplitIndexMap.get(keyIndex)).intValue();
          }else{
            index[0] = 0; 
          }
          String showText = field.getDirtyTextInParagraph().substring(index[0]);
          index[1] = ParagraphTools.splitDrityData(showText,field.getWidth(),getFieldFont(field));         
          index[1] = index[0] + index[1];
          dirtyFieldSplitIndexMap.put(key,new Integer(index[1]));
        }
      }
    }
    return index;
  }
  /**
   * get widths of the fields which should be calculate
   * @param field
   * @param j
   * @return widths
   */
  private int[] getFieldWidths(DSDBField field ,int j){
      int fieldIndex = -1 ;
      int []widths = new int[j];
       for(int k = 0 ;k < paragraph.children.size();k ++ ){
         fieldIndex++;
         if( paragraph.children.get(k).equals(field)){
           break;
         }
       }
       int count = j -1;
       for(int k = fieldIndex ;k > (fieldIndex - j) ; k--){
         if(paragraph.children.get(k) instanceof DSDBField){
           widths[count--] = ((DSDBField)paragraph.children.get(k)).getWidth();
         }
       }
      return widths;
  }
  /**
   * Get the font of the text in the dirty field
   * @param field DSDBField
   * @return dirtryFont Font
   */
  private Font getFieldFont(DSDBField field){
      String fontName = RenderUtil.getStringPropertyByName(field,
          "FontFace");
      boolean isBold = RenderUtil.getBooleanPropertyByName(field, "Bold");
      boolean isItalic = RenderUtil.getBooleanPropertyByName(field,
          "Italic");
      int fontSize = RenderUtil.getIntPropertyByName(field,
          "FontSize");
      // style ends as Font.BOLD, Font.ITALIC, both, or plain.
      int style = 0;
      if (isBold) {
        style |= Font.BOLD;
      }
      if (isItalic) {
        style |= Font.ITALIC;
      }
    return FontSets.getFont(fontName, style, fontSize);
  } 
  
  /**
   * get the text which display in the paragrah
   * @param field
   * @return
   */
  public String getTrueText(DSDBField field){
      // getSplitIndex runs once here, so its splitting and map updates happen once per call.
      int[] index = getSplitIndex(field);
      return field.getDirtyTextInParagraph().substring(index[0],index[1]);
  }
}
