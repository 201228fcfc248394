/*
 * Holds a sequence of BUnicodeRich strings, keeping at most 300 in memory and appending older ones
 * to a temporary cache file through DumpStream. add counts and queues entries and calls flush at
 * 300. The first get rewinds the file and switches to reading. File-backed entries are read from
 * the current stream position regardless of i, so they must be requested in order starting at 0.
 * clear closes the file and deletes it through the cache.
 */
package jet.export.excel.imp.xls;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import jet.export.excel.imp.xls.SheetCache.RandomAccessFileInfo;
import jet.export.util.Cache;

class CodeList {
  private int count = 0;
  /**
   * Entries not yet written to file. get finds entry i here at position i - fileUpdated.
   */
  private ArrayList pending ;

  private DumpStream dump;

  private boolean reading;
  /**
   * Number of entries already written to file; get reads any i below this from the file.
   */
  private int fileUpdated = 0;
  private RandomAccessFileInfo fileInfo;
  private Cache cache;

  public CodeList(Cache cache) {
    this.pending = new ArrayList();
    reading = true;
    this.cache = cache;
  }

  public void add(BUnicodeRich obj) throws IOException,
      OutOfSpaceException {
    count++;
    pending.add(obj);
    if (pending.size() >= 300) {
      flush();
    }
  }

  private void flush() throws IOException,
      OutOfSpaceException {
    // On the first flush, the dump buffer and a temporary file from the cache are created lazily.
    if (fileInfo == null) {
      dump = new DumpStream(100);
      File file = cache.getNextTemporaryFile();

      RandomAccessFile stream = new RandomAccessFile(file, "rw");
      fileInfo = new RandomAccessFileInfo(stream, file);
    }

    File file = fileInfo.getFile();
    RandomAccessFile stream = fileInfo.getStream();
    int size = pending.size();
    fileUpdated += size;
    for (int i = 0; i < size; i++) {
      BUnicodeRich obj = (BUnicodeRich) pending.get(i);
      dump.reset();
      // Each record starts with a flag telling get whether to rebuild it as a BUnicodeRichExp
      // (format runs present) or as a plain BUnicodeRich.
      if (obj.formatRunCount() == 0) {
        dump.writeBoolean(false);
      }
      else {
        dump.writeBoolean(true);
      }
      obj.writeExtra(dump);
      dump.writeTo(stream);
    }
    cache.fileUpdated(file);
    pending.clear();
  }

  public void clear() throws IOException {

    if (pending != null) {
      pending.clear();
      pending = null;
    }
    if (this.fileInfo != null) {
      File file = fileInfo.getFile();
      fileInfo.getStream().close();
      cache.delete(file);
      fileInfo = null;
    }
  }

  public BUnicodeRich get(int i) throws IOException {
    // Only the first call rewinds the file and wraps it in a reading DumpStream.
    if (reading) {
      if (fileInfo != null) {
        RandomAccessFile stream = fileInfo.getStream();
        stream.seek(0);
        dump = new DumpStream(stream);
      }
      reading = false;
    }
    BUnicodeRich v = null;
    if (i < fileUpdated) {
      boolean exp = dump.readBoolean();
      if (exp) {
        v = new BUnicodeRichExp(dump);
      }
      else {
        v = new BUnicodeRich(dump);
      }
    }
    else {
      i -= fileUpdated;
      v = (BUnicodeRich) pending.get(i);
    }
    return v;
  }

  public int size() {
    // count includes both flushed and pending entries.
    return count;
  }

}
