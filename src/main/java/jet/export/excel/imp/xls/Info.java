package jet.export.excel.imp.xls;

/**
 * The arrays are kept by reference, and the field defaults are always replaced by the constructor
 * arguments.
 */
public class Info {
  private int type; 
  private byte[] id = new byte[17]; 
  private int[]describe = new int[8]; 
  private String name; 

  /**
   * @param type record type
   * @param id reserved area of 17 bytes
   * @param describe 8 description and identification values
   * @param name name of the entry
   */
  Info(int type, byte[] id,
       int[]describe, String name) {
    this.type = type;
    this.id = id;
    this.describe = describe;
    this.name = name;
  }

  /**
   * @return type
   */
  public int getType() {
    return type;
  }

  /**
   * return 17 bytes array in Reserved field
   * @return id
   */
  public byte[] getId() {
    return id;
  }

  public int[] getDescribe() {
    return describe;
  }

  public String getName() {
    return name;
  }

  /**
   * Two bytes per character plus two. For example, "Root" gives 10.
   */
  int getNameSize() {
    return name.length() * 2 + 2;
  }
}
