/*
 * Builds an xls workbook from a list of worksheets and writes it as one compound-document stream:
 * a header block, the global worksheet records, each sheet, padding, and then a footer holding the
 * directory and the block allocation tables. The same worksheets list is shared with the global
 * worksheet from construction on. Output has a fixed order: collect the sheets, prepare each
 * sheet, prepare and complete the global worksheet, and lay out the footer. The footer layout
 * fills fields in the header, so it has to run before the header is written. Output drops the
 * header, global worksheet and footer as it writes them, so it runs once per workbook.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.util.Cache;

import util.RandomAccessStream;

class Workbook extends BaseWorkbook implements DataConstants
{
	/**
	 * Header block whose block counts and start indexes are filled in by footer.layout just before
	 * it is written.
	 */
	private WorkbookHeader header = new WorkbookHeader();
   private WorkbookFooter footer = new WorkbookFooter();
	/**
	 * Raw list of Worksheet objects; each sheet's index, set by add, equals its position here.
	 */
	private ArrayList worksheets = new ArrayList(4);
   private GlobalWorksheet globalWorksheet;
   /**
    * Scratch stream used in turn by the global worksheet and by each sheet's writeTo.
    */
   private RandomAccessStream tempStream = new RandomAccessStream();
	private CacheClear cacheClear;

   Workbook(CacheClear cacheClear, Cache cache) throws DocumentException
   {
   	this.cacheClear = cacheClear;
      try
      {
         globalWorksheet = new GlobalWorksheet(cache);
      }
      catch (IOException ex)
      {
         throw new DocumentException (ex);
      }
      // The global worksheet keeps this same list, so sheets added after construction are visible
      // to it.
      globalWorksheet.setWorksheets(worksheets);
   }

   @Override
   GlobalWorksheet getGlobalWorksheet()
   {
      return globalWorksheet;
   }

   @Override
	public void output(OutputStream to) throws DocumentException
   {
      try
      {
         int wsCount = worksheets.size();

         // a workbook needs at least one sheet
         if (wsCount == 0)
         {
            // Placeholder sheet whose listener reports no stored charts, images, shapes or
            // formulas.
            Worksheet worksheet = new Worksheet(globalWorksheet);
            worksheet.setCachListener(new NullCachListener());
            add(worksheet);
            wsCount = 1;
         }

         globalWorksheet.collectSheets(worksheets);

         for (int i = 0; i < worksheets.size(); i++)
         {
            ((Worksheet)worksheets.get(i)).prepareOutput();
         }

         globalWorksheet.prepare();

         globalWorksheet.complete();

         // Returns the unpadded workbook stream size, which the padding below rounds up to match
         // the block count the footer declared.
         int totalSize = footer.layout(worksheets, globalWorksheet, header);

 			header.writeTo(to);
         header.release();
         header = null;

         globalWorksheet.writeTo(to, tempStream);
         globalWorksheet.release();
         globalWorksheet = null;

         for (int i = 0; i< wsCount; i++)
         {
            Worksheet sheet = this.getSheet(i);
				sheet.writeTo(to, tempStream);
         	// Rewinds the shared scratch stream so the next sheet writes into it from the start.
         	tempStream.seek(0);
            sheet.dispose(); 
         }

         // pad the workbook stream to the minimum size or to a whole block
         if (totalSize < 4096){
            for (int i = 0; i < (4096 - totalSize); i++){
            	to.write(0x00);
            }
         }
         else if (totalSize >= 4096)
         {
            if (totalSize % 512 != 0){
                int offset = 512 - totalSize % 512;
                for (int i = 0; i < offset; i++){
                   to.write(0xFF);
                }
            }
         }
         // The footer starts on a block boundary, at block index workbookSectors, which its tables
         // assume.
         footer.writeTo(to);
         footer = null;
      }
      catch (IOException ex)
      {
         throw new DocumentException(ex);
      }
	}


   /**
    * Closes the scratch stream and clears the cache. Afterwards worksheets is null, so no other
    * method of this workbook may be called.
    */
   @Override
   public void free() throws DocumentException
{
  try
  {
    tempStream.close();
    header = null;
    worksheets.clear();
    worksheets = null;
    cacheClear.clear();
    footer = null;
  }
  catch(java.io.IOException ex)
  {
    throw new DocumentException(ex);
  }
}

   private void add(Worksheet sheet)throws DocumentException
   {
      // The index is the list position before insertion, so the first sheet added (index 0) is the
      // only one marked selected.
      sheet.setIndex(worksheets.size());
		if (sheet.getIndex() == 0)
			sheet.setSelected(true);
      worksheets.add(sheet);
   }

   @Override
	public Worksheet getSheet(int i)
   {
      // An index at or past the end gives null; a negative index throws from ArrayList.get.
      if (i < worksheets.size())
    	   return (Worksheet)worksheets.get(i);
      return null;
   }

   @Override
	public Worksheet getSheet(String name)
   {
      Worksheet sheet;

      for (int i = 0; i < worksheets.size(); i++)
      {
         sheet = (Worksheet)worksheets.get(i);
         // Compares case-insensitively against both the display name and the internal name, and
         // returns the first match. name must not be null.
         if (name.equalsIgnoreCase(sheet.getSheetName()) ||
             name.equalsIgnoreCase(sheet.getInternalName()))
            return sheet;
      }
      return null;
   }

   @Override
	public int getSheetSize()
   {
      return worksheets.size();
   }

   @Override
   public void addSheet(ExcelWorkSheet newSheet) throws DocumentException
   {
       // The sheet must be this package's Worksheet, or the cast throws ClassCastException.
       add((Worksheet)newSheet);
   }

	/**
	 * Listener for the placeholder sheet: it stores nothing, its removeAll methods return null
	 * instead of a list, and its length is 0.
	 */
	class NullCachListener implements CachListener
   {
      @Override
		public void registerSheetKey(Integer key)
      {
      }

      @Override
		public void readFromFile() throws IOException, DocumentException
      {
      }

      @Override
		public void addFormular(Formula formular)
      {

      }

      @Override
		public List removeAllFormular()
      {
         return null;
      }

      @Override
		public boolean needUpdate()
      {
         return false;
      }

      @Override
		public boolean hasStoreCharts()
      {
         return false;
      }

      @Override
		public boolean hasStoreImages()
      {
         return false;
      }

      @Override
		public boolean hasStoreShapes()
      {
         return false;
      }

      @Override
		public void addChart(ChartStore renference)
      {
      }

      @Override
		public List removeAllChart()
      {
         return null;
      }

      @Override
		public void addImage(ImageStore image)
      {
      }

      @Override
		public List removeAllImage()
      {
         return null;
      }

      @Override
		public void addShape(ShapeStore shape)
      {
      }

      @Override
		public List removeAllShape()
      {
         return null;
      }

      @Override
		public int getLength()
      {
         return 0;
      }


   }
}
