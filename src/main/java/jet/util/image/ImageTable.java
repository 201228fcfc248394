/*
 * Keeps named image resources in a Hashtable and lets callers save them as one zip stream and read
 * them back. A fair read-write lock guards the map: lookups and the snapshot taken by storeTo use
 * the read lock, while loadFrom, mergeWith and clear take the write lock to change it. storeTo
 * writes a header entry holding the image count and a map from each name to an entry number, then
 * one IMAGEDATA entry per image. loadFrom reads that layout back and adds the result to the
 * current map. The inner provider resolves image properties through getImageResource.
 */
package jet.util.image;

import com.mirevo.util.JRLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jet.util.FileUtil;
import jet.util.ImageListPropertiable;
import jet.util.ImagePropertiable;
import jet.util.JRInterruptedException;

public class ImageTable {

    /**
     * Maps an image name to its loaded resource. It is only read or changed while the lock is
     * held, except in the constructor and when mergeWith reads another table's map.
     */
    private Hashtable<String, ImageResource> images;

    /**
     * Fair mode hands the lock out in roughly arrival order, so a waiting writer is not starved by
     * a steady stream of readers.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    // the classes of the header that storeTo writes: the count and a Hashtable of image names to entry numbers
    private static final ObjectInputFilter HEADER_FILTER = ObjectInputFilter.Config.createFilter(
            "java.util.Hashtable;java.util.Map$Entry;java.lang.String;java.lang.Integer;java.lang.Number;!*");

    public ImageTable() {
        images = new Hashtable<String, ImageResource>();
    }

    /**
     * Loads every listed name that passes FileUtil.isFileFormat and resolves to an existing
     * regular file. If parentPath names a file, its parent directory is used as the base. A file
     * that fails to load is traced and left out.
     */
    @SuppressWarnings("UnusedDeclaration")
    public ImageTable(String parentPath, List<String> usedImages) {
        images = new Hashtable<String, ImageResource>();

        if (new File(parentPath).isFile()) {
            parentPath = new File(parentPath).getParent();
        }

        int imageSize = usedImages == null ? 0 : usedImages.size();
        // to filter the duplicated fetched images;
        List<String> filteredImage = new Vector<String>(imageSize);
        for (int i = 0; i < imageSize; ++i) {
            String imageName = usedImages.get(i);

            // Names that fail this check are skipped silently and never reach the map.
            if (FileUtil.isFileFormat(imageName)) {
                String path = FileUtil.getFilePath(parentPath, imageName);
                File imageFile = new File(path);
                // Deduplication is by resolved path, not by name. If two names resolve to the same
                // file, only the first name is put in the map and the second gets nothing.
                if (!imageFile.exists() || !imageFile.isFile())
                    continue;
                // skip duplicated key images;
                if (filteredImage.indexOf(path) >= 0) {
                    continue;
                } else {
                    filteredImage.add(path);
                    try {
                        ImageResource res = ImageResourceUtil.loadImageResourceFromFile(imageFile);
                        images.put(imageName, res);
                    } catch (IOException e) {
                        if (JRLog.isTrace(JRLog.T)) {
                            JRLog.trace(JRLog.T, "Can not fill image content to IA :" + imageName);
                        }
                    }
                }
            }
        }
        filteredImage.clear();
        filteredImage = null;
    }

    /**
     * Copies the entries while holding the read lock, then serializes and zips the copy after
     * releasing it, so slow image encoding does not block writers. The output stream is finished
     * but not closed, so the caller still owns it.
     */
    public void storeTo(OutputStream output) throws IOException, JRInterruptedException {
        int size = images.size();
        List<ImageResource> streams = new Vector<ImageResource>(size);
        Map<String, Integer> keys = new Hashtable<String, Integer>();
        try {
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "REQ on lock.read in ImageTable");
            // Interruption while waiting is turned into JRInterruptedException, and nothing has
            // been written to output at that point.
            lock.readLock().lockInterruptibly();
        } catch (InterruptedException e) {
            if (JRLog.isTrace(JRLog.I))
                JRLog.trace(JRLog.I, "InterruptedException on lock.read in ImageTable");
            throw new JRInterruptedException();
        }
        try {
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "DOING on lock.read in ImageTable");

            int index = 0;
            // Each name gets the position of its resource in streams. For example, three entries
            // a, b and c get 0, 1 and 2 and are written as IMAGEDATA0, IMAGEDATA1 and IMAGEDATA2.
            for (Iterator<Map.Entry<String, ImageResource>> it = images.entrySet().iterator(); it.hasNext(); index++) {
                Map.Entry<String, ImageResource> entry = it.next();
                keys.put(entry.getKey(), index);
                streams.add(entry.getValue());
            }
        } finally {
            lock.readLock().unlock();
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "RELEASE on lock.read in ImageTable");
        }
        // The header is serialized in memory first, so it can be written as a single zip entry.
        ByteArrayOutputStream key_buf = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(key_buf);
            out.writeInt(streams.size());
            out.writeObject(keys);
            out.flush();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                    // a failed close is ignored
                }
            }
        }
        byte[] key_buffer = key_buf.toByteArray();
        // The header entry must come first: loadFrom rejects any stream whose first entry has
        // another name.
        ZipOutputStream zip = new ZipOutputStream(output);
        zip.putNextEntry(new ZipEntry("IMGCHGBY_HEADER"));
        zip.write(key_buffer);
        zip.flush();
        zip.closeEntry();
        // An entry is written for every position, even a null or unencodable image, so the entry
        // numbers in the header stay aligned with the IMAGEDATA order.
        for (int i = 0; i < streams.size(); ++i) {
            zip.putNextEntry(new ZipEntry("IMAGEDATA" + i));
            try {
                byte[] image_data;
                ImageResource im = streams.get(i);
                if (im != null && im.getImage() != null) {
                    image_data = ImageResourceUtil.imageToByte(im.getImage(), im.getImageType());
                    zip.write(image_data, 0, image_data.length);
                } else {
                    zip.write(new byte[0]);
                }
            } catch (IOException ex) {
                // Ignore the exception, the entry is left empty.
            }
            zip.flush();
            zip.closeEntry();
        }
        // finish writes the zip trailer without closing the underlying stream.
        zip.finish();
    }

    /**
     * Reads the layout written by storeTo and adds the images to the current map, overwriting
     * names that already exist. All parsing and decoding happens before the write lock is taken,
     * so the lock is held only for the putAll.
     */
    @SuppressWarnings("unchecked")
    public void loadFrom(InputStream input) throws IOException {
        if (input == null) {
            throw new IllegalArgumentException("Error parameter inputted");
        }
        ZipInputStream zip = new ZipInputStream(input);
        ZipEntry first = zip.getNextEntry();
        String firstName = first.getName();
        // Only the header name is checked here; the IMAGEDATA entry names are not checked when
        // they are read below.
        if (!firstName.equals("IMGCHGBY_HEADER")) {
            throw new UnsupportedOperationException("Can not open inner-test rsd/rst structure:"
                    + firstName);
        }
        Hashtable<String, ImageResource> imgData = new Hashtable<String, ImageResource>();
        byte[] key_buffer = readEntryBytes(zip);
        ByteArrayInputStream key_arr = new ByteArrayInputStream(key_buffer);
        ObjectInputStream in = null;
        int count;
        Map<String, Integer> keys;
        try {
            in = new ObjectInputStream(key_arr);
            // The filter limits header deserialization to a Hashtable of String keys and Integer
            // values; any other class is rejected.
            in.setObjectInputFilter(HEADER_FILTER);
            count = in.readInt();
            try {
                // If the map cannot be read, an empty map is used. The image entries are still
                // read but none get a name, so nothing is added.
                keys = (Map<String, Integer>) in.readObject();
            } catch (Exception e) {
                keys = new Hashtable<String, Integer>();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                    // a failed close is ignored
                }
            }
            try {
                key_arr.close();
            } catch (Throwable ignored) {
                // a failed close is ignored
            }
        }
        // With a count of zero, no entries follow and the current map is left unchanged.
        if (count == 0) {      // empty image table;
            return;
        }
        List<ImageResource> stream_arr = new Vector<ImageResource>(count);
        for (int j = 0; j < count; ++j) {  // read stream part
            zip.getNextEntry();
            try {
                stream_arr.add(ImageResourceUtil.loadImageResourceFromBytes(readEntryBytes(zip)));
            } catch (IOException e) {
                // A blank is still added on failure so that list positions keep matching the entry
                // numbers in the header.
                stream_arr.add(ImageResource.BLANK_IMAGERES);
            }
        }
        // Each stored entry number indexes stream_arr. For example, name b mapped to 1 gets the
        // resource decoded from the second IMAGEDATA entry.
        for (Map.Entry<String, Integer> entry : keys.entrySet()) {
            imgData.put(entry.getKey(), stream_arr.get(entry.getValue()));
        }
        // append the result to current image;
        try {
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "REQ on lock.write in ImageTable");
            lock.writeLock().lockInterruptibly();
        } catch (InterruptedException e) {
            if (JRLog.isTrace(JRLog.I))
                JRLog.trace(JRLog.I, "InterruptedException on lock.write in ImageTable");
            throw new JRInterruptedException();
        }
        try {
            images.putAll(imgData);
        } finally {
            lock.writeLock().unlock();
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "RELEASE on lock.write in ImageTable");
            imgData.clear();
            imgData = null;
        }
    }

    /**
     * Returns the bytes of the current zip entry only. ZipInputStream reports -1 at the end of the
     * entry, not at the end of the whole stream.
     */
    private byte[] readEntryBytes(ZipInputStream zip) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = zip.read(buffer, 0, buffer.length)) >= 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return out.toByteArray();
        } finally {
            try {
                out.close();
            } catch (Throwable ignored) {
                // a failed close is ignored
            }
        }
    }

    /**
     * Copies every entry of other into this table under this table's write lock; names present in
     * both take other's resource. A null other changes nothing.
     */
    protected void mergeWith(ImageTable other) {
        try {
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "REQ on lock.write in ImageTable");
            lock.writeLock().lockInterruptibly();
        } catch (InterruptedException e) {
            if (JRLog.isTrace(JRLog.I))
                JRLog.trace(JRLog.I, "InterruptedException on lock.write in ImageTable");
            throw new JRInterruptedException();
        }
        try {
            if (other != null)
                images.putAll(other.images);
        } finally {
            lock.writeLock().unlock();
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "RELEASE on lock.write in ImageTable");
        }
    }

    /**
     * Never returns null: a null key or an unknown name yields ImageResource.BLANK_IMAGERES.
     */
    protected ImageResource getImageResource(String key) {
        try {
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "REQ on lock.read in ImageTable");
            lock.readLock().lockInterruptibly();
        } catch (InterruptedException e) {
            if (JRLog.isTrace(JRLog.I))
                JRLog.trace(JRLog.I, "InterruptedException on lock.read in ImageTable");
            throw new JRInterruptedException();
        }
        try {
            if (key == null) {
                return ImageResource.BLANK_IMAGERES;
            }
            ImageResource res = images.get(key);
            if (res != null) {
                return res;
            }
            return ImageResource.BLANK_IMAGERES;
        } finally {
            lock.readLock().unlock();
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "RELEASE on lock.read in ImageTable");
        }
    }

    /**
     * Removes all entries under the write lock; an interrupted wait throws JRInterruptedException
     * and leaves the map untouched.
     */
    protected void clear() {
        try {
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "REQ on lock.write in ImageTable");
            lock.writeLock().lockInterruptibly();
        } catch (InterruptedException e) {
            if (JRLog.isTrace(JRLog.I))
                JRLog.trace(JRLog.I, "InterruptedException on lock.write in ImageTable");
            throw new JRInterruptedException();
        }
        try {
            images.clear();
        } finally {
            lock.writeLock().unlock();
            if (JRLog.isTrace(JRLog.ALL))
                JRLog.trace(JRLog.ALL, "RELEASE on lock.write in ImageTable");
        }
    }

    protected ImageProvider allocImageProvider() {
        return new DefaultImageTableProvider(this);
    }

    /**
     * Resolves image properties against the table it was given. Embedded images are returned as
     * they are, without consulting the table.
     */
    class DefaultImageTableProvider implements ImageProvider {

        ImageTable table;

        DefaultImageTableProvider(ImageTable table) {
            this.table = table;
        }

        @Override
        public <T extends ImagePropertiable> ImageResource getImageResource(T prop) {
            if (prop.isEmbed()) {
                return prop.getEmbedImageResource();
            }
            String imageId = prop.get();
            return table.getImageResource(imageId);
        }

        @Override
        public <T extends ImageListPropertiable> List<ImageResource> getImageResources(T prop) {
            if (prop.isEmbed()) {
                return prop.getEmbedImageResources();
            }

            List<String> ids = prop.get();
            List<ImageResource> result = new Vector<ImageResource>(ids.size());
            for (String str : ids) {
                // A tab entry marks an empty slot: it becomes a blank resource so the result list
                // keeps the same length and order as ids.
                if ("\t".equals(str)) {
                    result.add(ImageResource.BLANK_IMAGERES);
                    continue;
                }
                result.add(table.getImageResource(str));
            }
            return result;
        }
    }
}
