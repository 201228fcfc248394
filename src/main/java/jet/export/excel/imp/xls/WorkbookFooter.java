/*
 * Writes the tail of a compound document after the workbook stream: directory entries,
 * sector-allocation chains, and any extension sectors that list table sectors beyond the first
 * 109. computeLayout must run first. It sets the stream, directory and table sector counts and
 * writes them with the table locations into the header. writeTo then reads those fields and packs
 * 4-byte little-endian entries into a 512-byte buffer, with offset carrying the position between
 * writeChain calls.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import jet.export.excel.api.DocumentException;

class WorkbookFooter implements DataConstants

{

    public WorkbookFooter()
    {
      this.root = new RootProperty();
      this.buffer = new byte[512];
      this.offset = 0;
    }
    
    void writeTo(OutputStream out) throws IOException
    {
        root.writeTo(out);
        // Each directory sector holds 4 entries, so the last one is padded with empty Property
        // entries. For example, 5 entries use 2 sectors and need 3 pad entries.
        int padCount = directoryBlocks * 4 - root.count();
        if(padCount != 0)
        {
            Property property = new Property();
            for(int j = 0; j < padCount; j++)
                property.writeTo(out);
        }
        // Chains are written in sector order: the workbook stream, then the directory, then the
        // table sectors, then the extension sectors.
        writeChain(out, 0, streamSectors - 1);
        writeChain(out, streamSectors, batStart - 1);
        writeChain(out, batStart, xbatStart - 1);
        if(xbatCount > 0)
            writeChain(out, xbatStart, (xbatStart + xbatCount) - 1);
        // The unused rest of the last table sector is filled with -1. When offset is 0 the sector
        // was already written out and nothing more is emitted.
        if(offset < 512)
        {
            for(int k = offset; k < 512; k += 4)
                offset += writeLittleEndian(offset, -1, 4);

            out.write(buffer);
        }
        if(xbatCount > 0)
        {
            offset = 0;
            int xbatIndex = 1;
            // Table sectors past the first 109 are listed here. Each extension sector holds 127 of
            // them, and its last 4 bytes at offset 508 point to the next extension sector, or -2
            // after the last.
            for(int i1 = batStart + 109; i1 < batStart + batCount; i1++)
            {
                offset += writeLittleEndian(offset, i1, 4);
                if(offset >= XBATCHAINOFFSET)
                {
                    writeLittleEndian(XBATCHAINOFFSET, i1 + 1 < batStart + batCount ? xbatStart + xbatIndex++ : -2, 4);
                    out.write(buffer);
                    offset = 0;
                }
            }

            if(offset > 0)
            {
                // A partly filled final extension sector is padded with -1 up to the chain slot.
                for(int j1 = offset; j1 < 508; j1 += 4)
                    offset += writeLittleEndian(offset, -1, 4);

                writeLittleEndian(XBATCHAINOFFSET, -2, 4);
                out.write(buffer);
            }
        }
    }

    /**
     * Links sectors first to last: entry k holds k+1 and entry last holds -2. offset carries over
     * between calls, so chains pack into the same buffer.
     */
    void writeChain(OutputStream out, int first, int last)
            throws IOException
    {
        for(int k = first; k < last; k++)
        {
            offset += writeLittleEndian(offset, k + 1, 4);
            if(offset >= 512)
            {
                out.write(buffer);
                offset = 0;
            }
        }

        offset += writeLittleEndian(offset, -2, 4);
        if(offset >= 512)
        {
            out.write(buffer);
            offset = 0;
        }
    }


    /**
     * Writes the size low bytes of value at buffer[pos] in little-endian order and returns size. For
     * example, -2 in 4 bytes is FE FF FF FF.
     */
    int writeLittleEndian(int pos, int value, int size)
    {
        int end = size + pos;
        long remaining = value;
        for(int i = pos; i < end; i++)
        {
            buffer[i] = (byte)(int)(remaining & 255L);
            remaining >>= 8;
        }

        return size;
    }


    int computeLayout(ArrayList sheet, GlobalWorksheet worksheet, WorkbookHeader header) throws IOException, DocumentException {
        int lastSort = 0, lastWrite = 0;
        int dataSize = worksheet.updateOffsets(sheet);
        // The stream is declared as at least 4096 bytes, matching the zero padding Workbook.output
        // writes.
        root.add(new DocumentProperty("Workbook", dataSize < 4096 ? 4096 : dataSize));

        root.sort();

        // Rounds up to whole 512-byte sectors. For example, a dataSize of 10000 gives
        // (10000+511)/512 = 20 sectors.
        streamSectors = ((dataSize < 4096 ? 4096 : dataSize) + 512 - 1) / 512;
        directoryBlocks = (root.count() + 3) / 4;
        /*
          The block count of the FAT
         */
        batCount = (streamSectors + directoryBlocks) / BLOCKSPERBAT + 1;
        batCount = (streamSectors + directoryBlocks + batCount) / BLOCKSPERBAT + 1;

        batStart = streamSectors + directoryBlocks;

        // The directory starts right after the stream sectors, at sector streamSectors.
        header.writeLittleEndian(48, streamSectors, 4);

        // The header holds at most 109 table sector numbers, starting at offset 76.
        int batInHeader = batCount < 109 ? batCount : 109;
        int pos = 76;
        for(int i = 0; i < batInHeader; i++)
        {
          pos += header.writeLittleEndian(pos, batStart + i, 4);
        }

        if(batCount > 109)
        {
            xbatCount = (batCount - 109 + BLOCKSPERXBAT - 1) / BLOCKSPERXBAT;
            // Repeats until both counts stop changing, because extension sectors also need table
            // entries.
            while(batCount != lastSort || xbatCount != lastWrite)
            {
                lastSort = batCount;
                lastWrite = xbatCount;
                batCount = (streamSectors + directoryBlocks + xbatCount + batCount) / BLOCKSPERBAT + 1;
                xbatCount = (batCount - 109 + BLOCKSPERXBAT - 1) / BLOCKSPERXBAT;
            }
            xbatStart = batStart + batCount;

            header.writeLittleEndian(72, xbatCount, 4);

            header.writeLittleEndian(68, xbatStart, 4);
        } else
        {
            xbatStart = batStart + batCount;
        }
        header.writeLittleEndian(44, batCount, 4);
        return dataSize;
    }

    DirectoryProperty root;
    int streamSectors;
    int directoryBlocks;
    int batCount;
    int xbatCount;
    int batStart;
    int xbatStart;
    /**
     * Write position in buffer, shared across writeChain and writeTo.
     */
    int offset;
    /**
     * 128 four-byte entries fill a 512-byte sector. Extension sectors keep 127 entries plus a link
     * at byte 508.
     */
    public static int BLOCKSPERBAT = 128;
    public static int BLOCKSPERXBAT 
    = BLOCKSPERBAT - 1;
    public static int XBATCHAINOFFSET 
    = BLOCKSPERXBAT * 4;
    byte buffer[];



}
