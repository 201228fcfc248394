/*
 * Buffers page layouts in arrival order and, once more than limit are held, writes one older page
 * to a temporary file from the cache, leaving its slot empty. poll returns pages in the same
 * order. The first poll after spilling closes the file and reopens it for reading, and each empty
 * slot is rebuilt by reading the next serialised page, which relies on pages being read back in
 * the order they were written. When the queue runs out, the file is closed and deleted.
 */
package jet.export.excel.v7x;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jet.export.excel.ExcelCache;

/*
 * Holds page layouts; once more than the given number are queued,
 * the oldest ones are written to a temporary file.
 */
class PageRowColQueue {
    private ArrayList pages;
    private int limit;
    private ExcelCache cache;
    private BufferedOutputStream output;
    private BufferedInputStream input;
    private File tempFile;
    private WriteAble current;
    private boolean blockFlag;
    private int pageSize;

    PageRowColQueue(int limit,ExcelCache cache){
        this.cache = cache;

        if (limit <= 0) {
            limit = 1;
        }

        this.limit = limit;
        pages = new ArrayList();
    }

    public void put(WriteAble wa) throws IOException,OutOfSpaceException {
	WriteAbleInfo info = new WriteAbleInfo();
	info.setPageInfo(wa);
        pages.add(info);
        flushOverflow();
    }

    void flushOverflow() throws IOException,OutOfSpaceException {
        // Spilling needs an open file or a cache to obtain one, and the cache is dropped once the
        // file opens, so one file serves the queue. With limit 2 the third put spills page 0 and
        // the fourth spills page 1, keeping the newest limit pages in memory.
        if (pages.size() > limit && (output != null || cache != null)) {
            if (output == null) {
                tempFile = cache.getNextTemporaryFile();
		cache = null;
                output = new BufferedOutputStream(new FileOutputStream(tempFile),204800);
            }

            WriteAbleInfo info = (WriteAbleInfo) pages.get(pages.size() -limit - 1);
	    WriteAble wa = info.getPageInfo();
	    wa.writeToFile(output);
	    wa.setCanReuse(true);
            // Keeps pageSize and blockFlag so that getPage can build replacement pages with the
            // same settings.
            copyFlags(wa);
            info.setPageInfo(null);
        }
    }

    void copyFlags(WriteAble wa) {
        PageRowColInfo rci = (PageRowColInfo) wa;
        this.blockFlag = rci.getBlockFlag();
        this.pageSize = rci.getPageSize();
    }

    public WriteAble poll() throws IOException {
        if (output != null) {
            output.close();
            output = null;
            input = new BufferedInputStream(new FileInputStream(tempFile),204800);
        }

        if (pages.size() == 0) {
            if (input != null) {
                input.close();
                input = null;
                tempFile.delete();
            }
            return null;
        }

        // A null page means it was spilled and must be read back from the file.
        WriteAble wa = ((WriteAbleInfo) pages.remove(0)).page;
        if (wa == null) {
            wa = getPage();
            wa.read(input);
        }
        this.current = wa;
        return this.current;
    }

    /**
     * The previously returned page is reused only when marked reusable, so a caller must be done
     * with it before the next poll.
     */
    WriteAble getPage(){
        if (current == null || !current.canReuse()) {
	    this.current = new PageRowColInfo(pageSize,blockFlag);
        }
        return this.current;
    }

    class WriteAbleInfo {
        private WriteAble page;

        public void setPageInfo(WriteAble wa) {
            page = wa;
        }

        public WriteAble getPageInfo() {
            return page;
        }
    }

    public void clear() throws IOException {
        if (pages != null) {
            pages.clear();
            pages = null;
        }

	/*
	 * 避免磁盘资源垃圾残留的可能性
	 */
	try
	{
        if (output != null) {
            output.close();
            output = null;
        }

        if (input != null) {
            input.close();
            input = null;
        }
	}
	finally
	{
        if(tempFile != null){
        tempFile.delete();
        tempFile = null;
	}
    }
}
}
