package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import jet.export.excel.api.DocumentException;

/**
 * Writes the directory, the block allocation table (BAT) and its extension blocks (XBAT); layout
 * must run first.
 */
class WorkbookFooter implements DataConstants
{
    /**
     * A 512-byte block holds 128 four-byte entries; an XBAT block uses 127 for BAT indices and the
     * last, at byte 508, to chain.
     */
    public static int BLOCKSPERBAT = 128;
    public static int BLOCKSPERXBAT = (BLOCKSPERBAT - 1);
    public static int XBATCHAINOFFSET = BLOCKSPERXBAT * 4;
    int workbookSectors;   // the number of blocks of the workbook stream
    int directoryBlocks;
    int batCount;
    int xbatCount;
    int batStart;
    int xbatStart;
    /**
     * Carried across writeBat calls so successive chains share blocks.
     */
    int offset = 0;
    byte[] buffer = new byte[512];
    DirectoryProperty directory = new RootProperty();

  /**
   * default constructor
   */

  public WorkbookFooter()
  {
  }

  /**
   * Writes the contents of this footer to the specified
   * OutputStream
   *
   * @param stream the OutputStream to which to write this object's
   *               contents
   *
   * @throws java.io.IOException
   */

  void writeTo(OutputStream stream)
    throws IOException
  {

    // first, write the directory
    directory.writeTo(stream);
    // Four properties fill a block; e.g. 5 properties take 2 blocks, so 3 empty ones follow.
    int paddingCount = directoryBlocks *
                       4 - directory.count();

    if (paddingCount != 0)
    {
      Property property = new Property();

      for (int k = 0; k < paddingCount; k++)
      {
        property.writeTo(stream);
      }
    }

    // next, write the bat's: each range is a chain of block indices
    // terminated by -2
    writeBat(stream, 0, workbookSectors - 1);
    // Directory, BAT and XBAT chains follow in the block order layout assigned.
    writeBat(stream, workbookSectors, batStart - 1);
    writeBat(stream, batStart, xbatStart - 1);
    if(xbatCount>0)
    	writeBat(stream, xbatStart, xbatStart+xbatCount-1);

    // fill the last bat block with -1
    if (offset < 512)
    {
      // Unused entries are -1; when offset is 0 this writes a whole block of them.
      for (int pos = offset; pos < 512; pos += 4)
      {
        offset += putLittleEndian(offset, 0xFFFFFFFF, 4);
      }
      stream.write(buffer);
    }
    // finally, write the xbat's
    if(xbatCount>0){
    offset = 0;
    // The first 109 BAT block indices sit in the header, so XBAT blocks list only the rest.
    int batIndex = batStart + 109;
    int xbatIndex = 1;

    for (; batIndex < (batStart + batCount); batIndex++)
    {
      offset += putLittleEndian(offset, batIndex, 4);
      if (offset >= XBATCHAINOFFSET)
      {
        putLittleEndian(XBATCHAINOFFSET, batIndex + 1 < batStart + batCount ? xbatStart + xbatIndex++ : 0xFFFFFFFE,
                        4);
        stream.write(buffer);
        offset = 0;
      }
    }

    if (offset > 0)
    {
      for (int pos = offset; pos < 508; pos += 4)
      {
        offset += putLittleEndian(offset, 0xFFFFFFFF, 4);
      }
      putLittleEndian(XBATCHAINOFFSET, 0xFFFFFFFE,
                      4);
      stream.write(buffer);
    }
  }
  }

  /**
   * Each entry names the next block and the last holds -2; when from equals to only the -2 is
   * written.
   */
  void writeBat(OutputStream stream, int from, int to) throws IOException
  {
    for (int k = from; k < to; k++)
    {
      offset += putLittleEndian(offset, (k + 1), 4);
      if (offset >= 512)
      {
        stream.write(buffer);
        offset = 0;
      }
    }
    offset += putLittleEndian(offset, -2, 4);
    if (offset >= 512)
    {
      stream.write(buffer);
      offset = 0;
    }
  }


  /**
   * Put the least significant bytes of the input value into the
   * buffer, at the indicated offset and count, using
   * little endian format.
   *
   * @param offset      the offset into the buffer
   * @param value       the input value
   * @param bytes_to_use how many of the least significant bytes of
   *                    the input value to use
   *
   * @return the number of bytes written
   */

  int putLittleEndian(int offset, int value, int bytes_to_use)
  {
    // No bound check: offset plus bytes_to_use must stay within 512.
    long rvalue = value;
    int  end = offset + bytes_to_use;

    for (int i = offset; i < end; i++)
    {
      buffer[i] = (byte)(rvalue & 0xFF);
      rvalue >>= 8;
    }
    return bytes_to_use;
  }

  /**
   * Returns the unpadded size; the declared size and sector count use at least 4096. Example:
   * 10000 bytes gives (10000 + 511) / 512 = 20 sectors.
   */
  int layout(ArrayList sheets, GlobalWorksheet global, WorkbookHeader header)
     throws IOException, DocumentException
  {
    int total_document_size = global.getDocumentSize(sheets);
    int lastBatCount=0,lastXbatCount=0;
    directory.add(new DocumentProperty("Workbook",
                                       ((total_document_size < 4096) ? 4096 : total_document_size)));
    directory.sort();
    workbookSectors = (((total_document_size < 4096) ? 4096 : total_document_size) + 512 - 1) /
                       512;
    directoryBlocks = (directory.count() + 4 - 1) /
                      4;
    // BAT blocks need entries too, so the count is redone including itself; e.g. 21 blocks give
    // 21/128 + 1 = 1, then 22/128 + 1 = 1.
    batCount =  (workbookSectors + directoryBlocks ) / BLOCKSPERBAT + 1;
    batCount =  (workbookSectors + directoryBlocks + batCount) / BLOCKSPERBAT + 1;
    batStart        = workbookSectors + directoryBlocks;
    // The directory directly follows the workbook sectors.
    header.putLittleEndian(WorkbookHeader.PROPERTYSTARTOFFSET,
                           workbookSectors, 4);
    int temp = (batCount < WorkbookHeader.MAXBATSINHEADER)
               ? batCount
               : WorkbookHeader.MAXBATSINHEADER;
    int offset = WorkbookHeader.BATARRAYOFFSET;

    for (int k = 0; k < temp; k++)
    {
      offset += header.putLittleEndian(offset, batStart + k,
                                       4);
    }

    if (batCount > WorkbookHeader.MAXBATSINHEADER)
    {
      // Rounds up: 300 BAT blocks give (191 + 126) / 127 = 2 XBAT blocks.
      xbatCount =  (batCount - WorkbookHeader.MAXBATSINHEADER + WorkbookFooter.BLOCKSPERXBAT - 1) / WorkbookFooter.BLOCKSPERXBAT;

      // repeat until the bat and xbat counts no longer change
      while(batCount != lastBatCount || xbatCount != lastXbatCount)
      {
        lastBatCount = batCount;
        lastXbatCount = xbatCount;
          batCount =  (workbookSectors + directoryBlocks + xbatCount + batCount) / BLOCKSPERBAT + 1;
          xbatCount =  (batCount - WorkbookHeader.MAXBATSINHEADER + WorkbookFooter.BLOCKSPERXBAT - 1) / WorkbookFooter.BLOCKSPERXBAT;
      }
      xbatStart           = batStart + batCount;
      header.putLittleEndian(WorkbookHeader.XBATCOUNTOFFSET,
                             xbatCount, 4);
      header.putLittleEndian(WorkbookHeader.XBATSTARTOFFSET, xbatStart,
                             4);
    }
    else
    {
      // Here xbatStart only ends the BAT range, and the header keeps its default XBAT fields.
      xbatStart = batStart + batCount;
    }
    header.putLittleEndian(WorkbookHeader.BATCOUNTOFFSET, batCount,
                           4);
    return total_document_size;
  }

}
