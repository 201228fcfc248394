/*
 * Reads one report result block and any nested sub-report and linked-report blocks through a
 * shared random-access input. The constructor parses everything up front, in a fixed order: block
 * headers and address tables, the page declaration and page offsets, templates, record
 * declarations, group models, data buffers, export info, fonts, link targets and the NLS tables
 * that exist only in some versions. Pages are decoded later and one at a time by readDSPage. Group
 * data is loaded lazily through getGroupTool, and linked reports are opened on demand and cached
 * by getLinkCommunicator. Reads through dataInput rely on randomInput having just been positioned
 * by a seek. Address table 0 holds the block-wide entry points, and many layout details branch on
 * the version number.
 */
package jet.ie;

import com.mirevo.awt.font.JMFont;
import com.mirevo.util.JRLog;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.datastream.exportInfo.ExportTimeInfoImpl;
import jet.ie.io.PJFDataInput;
import jet.log.JRLogger;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.util.BlockRAInput;
import jet.util.FontSets;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.RandomInputable;
import jet.util.image.ImageResourceCenter;
import jet.util.image.ImageTable;
import jet.util.nls.INLSMap;

public class RSTBlockReader {
    /**
     * Used only by readFonts, to log font format errors.
     */
    private static JRLogger logger = JRLogger.getLogger(RSTLoadControler.class.getName());
    private final boolean compressed;
    private final int version;
    /**
     * Shared table passed in by the caller and handed unchanged to every linked-report reader;
     * readChangeByFMLImgList keeps a per-id registration count in it.
     */
    private final Hashtable groupTool;
    private final RSTReadTool readTool;
    /**
     * Passed to every readBlockHeader call and to each nested link reader.
     */
    private boolean linkReportFlag = false;
    private RandomInputable randomInput;
    private PJFDataInput dataInput;
    /**
     * Index 0 is the main report and indexes 1..subReportCount are its sub-reports; addressTables
     * uses the same indexing.
     */
    private RSTBlockHeader[] blockHeaders;
    private RSTBlockAddressTable[] addressTables;
    private ExportTimeInfo exportTimeInfo;
    private ParallelInfo parallelInfo;
    private PageDecl pageDecl;
    /**
     * One stream position per page, stored at index pageNum - 1 because page numbers start at 1.
     */
    private long[] pageOffsets;
    private RecordDecl[] recordDecls;
    private GroupReader[] groupReaders;
    /**
     * One entry per report index; several entries may point to the same table when one report
     * shares another report's templates.
     */
    private Hashtable[] templates;
    private JDbBufferCursor[] dbBuffers;
    private Locale locale;
    private TimeZone timezone;
    private String encoding;
    private String fontsKey;
    private String registeredImageResourcesId;
    private String[] linkedTargets;
    /**
     * Zero unless set; getLinkKey adds it to each link ancestor entry.
     */
    private long blockStartPoint;
    private int reportCount;
    private TOCConverter tocConverter;
    /**
     * Cache of opened linked reports, keyed by link index, so each one is parsed at most once.
     */
    private Hashtable linkCommunicators = new Hashtable();
    private JFieldValueNLSManager[] nlsManagers;
    private INLSMap[] inlsMaps;
    /**
     * These lookup tables stay null unless the version-gated readers in readContent find them
     * present.
     */
    private Hashtable catalogNlsPrefixTab = null;
    private Hashtable osfCatalogNlsPrefixTab = null;
    private Hashtable idx2rptPath;
    private Hashtable subIdx2catNlsPath = null;
    private Hashtable inlsMapTable = null;

    /**
     * Parsing happens entirely inside the constructor, so a reader that is returned is already
     * fully loaded; any failure other than an interruption is logged and rethrown as
     * VersionException 407117.
     */
    public RSTBlockReader(RandomInputable randomInput, PJFDataInput dataInput, int version, boolean compressed, String fontsKey, Hashtable groupTool, boolean linkReportFlag, JFieldValueNLSManager[] nlsManagers, INLSMap[] inlsMaps)
            throws VersionException {
        this.version = version;
        this.linkReportFlag = linkReportFlag;
        this.compressed = compressed;
        this.fontsKey = fontsKey;
        // The identity hash is appended so that readers sharing a fontsKey normally register their
        // image resources under different ids.
        this.registeredImageResourcesId = (fontsKey + "_" + System.identityHashCode(this));
        this.groupTool = groupTool;
        this.nlsManagers = nlsManagers;
        this.inlsMaps = inlsMaps;
        this.readTool = new RSTReadTool();
        this.randomInput = randomInput;
        this.dataInput = dataInput;
        // Locale is overwritten by readBlockInfo; the time zone and encoding keep these defaults
        // in the code shown.
        this.timezone = TimeZone.getDefault();
        this.encoding = "UTF-8";
        try {
            readContent();
            // Blocks below 262145 carry no TOC in the header, so a converter is built from report
            // 0's leaf groups, and readDSPage feeds it each page it decodes.
            if (this.version < 262145) {
                DSLeafGroup[][] leafGroups = getGroupTool(0).groupModel.leafGroups;
                String rootLabel = blockHeaders[0].rootLabel;
                this.tocConverter = new TOCConverter(leafGroups, rootLabel, this.encoding);
            }
        } catch (JRInterruptedException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407117, e);
            throw e;
        } catch (Exception e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407117, e);
            throw new VersionException(407117, e);
        }
    }

    public String getRegisteredImageResourcesID() {
        return this.registeredImageResourcesId;
    }

    public void setBlockStartPoint(long blockStartPoint) {
        this.blockStartPoint = blockStartPoint;
    }

    public int getVersionNumber() {
        return this.version;
    }

    /**
     * Throws 407109 if headers were never read; reportIndex must be below getReportCount().
     */
    public RSTBlockHeader getRSTBlockHeader(int reportIndex)
            throws VersionException {
        if (this.blockHeaders == null) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407109);
            throw new VersionException(407109);
        }
        return this.blockHeaders[reportIndex];
    }

    public PageDecl getPageDecl() {
        return this.pageDecl;
    }

    public Hashtable getTemplates(int reportIndex) {
        return this.templates[reportIndex];
    }

    public Locale getLocale() {
        return this.locale;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public TimeZone getTimezone() {
        return this.timezone;
    }

    /**
     * The main report plus its sub-reports; for example, subReportCount 2 gives 3.
     */
    public int getReportCount() {
        return (this.addressTables[0]).subReportCount + 1;
    }

    public int getLinkReortCount() {
        return (this.addressTables[0]).linkReportCount;
    }

    /**
     * Converts the stored entry by adding blockStartPoint: an entry of 100 with a start point of
     * 5000 gives 5100.
     */
    public long getLinkKey(int linkIndex) {
        return (this.addressTables[0]).linkAncestorsEntry[linkIndex] + this.blockStartPoint;
    }

    public long getLinkReportsEntry(int linkIndex) {
        return (this.addressTables[0]).linkReportsEntry[linkIndex];
    }

    public String[] getLinkedTargets() {
        return this.linkedTargets;
    }

    public ParallelInfo getParallelInfo() {
        return this.parallelInfo;
    }

    /**
     * Older versions return the TOC held by the converter built in the constructor; newer ones
     * take it from report 0's header.
     */
    public DSTOC getDSTOC() {
        if (this.version < 262145)
            return this.tocConverter.getTOC();
        return (this.blockHeaders[0]).toc;
    }

    /**
     * This and the two encoding getters fall back to false or -1 for versions below 262176, whose
     * headers lack these fields.
     */
    public boolean isHighPrecision() {
        if (this.version < 262176)
            return false;
        return (this.blockHeaders[0]).isHighPrecision;
    }

    public int getFromEncoding() {
        if (this.version < 262176)
            return -1;
        return (this.blockHeaders[0]).fromEncoding;
    }

    public int getToEncoding() {
        if (this.version < 262176)
            return -1;
        return (this.blockHeaders[0]).toEncoding;
    }

    public JDbBufferCursor getDBBuffer(int reportIndex) {
        return this.dbBuffers[reportIndex];
    }

    /**
     * pageNum must be in 1..pageCount; page 0 would index pageOffsets[-1].
     */
    public DSPage readDSPage(DataStream dataStream, int pageNum)
            throws VersionException, JRStopEngineException {
        try {
            // The lock keeps the seek and the read together, so another thread cannot move the
            // shared position in between.
            synchronized (this.randomInput) {
                int i;
                // A page's byte length is the gap to the next page's offset, and the last page
                // runs up to the dataset entry. With offsets [100,400,900] and a dataset entry of
                // 1200, page 2 is 900-400=500 bytes and page 3 is 1200-900=300 bytes.
                if (this.pageDecl.pageCount > pageNum)
                    i = (int) (this.pageOffsets[pageNum] - this.pageOffsets[(pageNum - 1)]);
                else
                    i = (int) ((this.addressTables[0]).datasetEntry - this.pageOffsets[(pageNum - 1)]);
                byte[] pageBytes = new byte[i];
                this.randomInput.seek(this.pageOffsets[(pageNum - 1)]);
                this.randomInput.readFully(pageBytes);
                // Length and offset refer to the stored bytes, so decompression happens only after
                // the whole slice is read.
                if (this.compressed)
                    pageBytes = ZipToolkit.UnGZip(pageBytes);
                ByteArrayInputStream byteStream = new ByteArrayInputStream(pageBytes);

                // The page is decoded from its own in-memory stream, tagged with the block version
                // so the page reader applies the matching layout.
                PJFDataInput pageInput = new PJFDataInput(byteStream);

                pageInput.setVersion(this.version);
                DSPage page = new DSPage(dataStream, pageNum);

                page.setLocale(this.locale);
                page.setTimeZone(this.timezone);
                page.read(pageInput);
                // For old versions the page also gets the block's page declaration and is added to
                // the TOC converter, so the old-format TOC grows as pages are read.
                if (this.version < 262145) {
                    page.setPageDescription(this.pageDecl);
                    this.tocConverter.addPage(page);
                }
                return page;
            }
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407112, e);
            throw new VersionException(407112, e);
        }
    }

    /**
     * Returns the cached communicator when there is one; otherwise it builds a nested reader for
     * the linked block and caches it. The check and the build both run under the input lock, so
     * two threads cannot both build the same link.
     */
    public PJFCommunicator getLinkCommunicator(int linkIndex)
            throws VersionException {
        long l = (this.addressTables[0]).linkReportsEntry[linkIndex];
        synchronized (this.randomInput) {
            try {
                // The int key is autoboxed, matching the boxed key used by put below.
                PJFCommunicator communicator = (PJFCommunicator) this.linkCommunicators.get(linkIndex);
                if (communicator != null)
                    return communicator;
                // The nested constructor starts reading its header from the current position,
                // which is why it must seek to the link entry first.
                this.randomInput.seek(l);
                RSTBlockReader linkReader;
                // Below 262176 the nested reader gets a BlockRAInput based at the link entry; from
                // 262176 on it shares this same input directly.
                if (this.version < 262176)
                    linkReader = new RSTBlockReader(new BlockRAInput(this.randomInput, l), this.dataInput, this.version, this.compressed, this.fontsKey, this.groupTool, this.linkReportFlag, this.nlsManagers, this.inlsMaps);
                else
                    linkReader = new RSTBlockReader(this.randomInput, this.dataInput, this.version, this.compressed, this.fontsKey, this.groupTool, this.linkReportFlag, this.nlsManagers, this.inlsMaps);
                communicator = new PJFCommunicator(linkReader);
                // Field-value NLS managers are attached only from version 262160 on.
                if (this.version >= 262160)
                    applyNlsManagers(communicator, linkIndex);
                this.linkCommunicators.put(linkIndex, communicator);
                return communicator;
            } catch (IOException e) {
                if (JRLog.isError(JRLog.E))
                    JRLog.error(JRLog.E, 2407108, e);
                throw new VersionException(407108, e);
            }
        }
    }

    /**
     * An empty manager array leaves the communicator's map unset. Below 262912 only the first
     * manager is used, under the key "FVNLS". From 262912 on, every non-null manager is keyed by
     * its base folder, so duplicate folders keep the last one.
     */
    private void applyNlsManagers(PJFCommunicator communicator, int linkIndex)
            throws VersionException {
        JFieldValueNLSManager[] managers = readNlsManagers(linkIndex);
        int i = managers.length;
        if (i > 0) {
            Hashtable managerMap = new Hashtable();
            // Before 262912 the map holds at most one entry.
            if (this.version < 262912) {
                if (managers[0] != null)
                    managerMap.put("FVNLS", managers[0]);
            } else {
                for (int j = 0; j < i; j++) {
                    if (managers[j] != null)
                        managerMap.put(managers[j].getBaseFolderStr(), managers[j]);
                }
            }
            communicator.setfFieldNlsManagerMap(managerMap);
        }
    }

    /**
     * Runs inside getLinkCommunicator's lock and reads from the link's NLS entry in address table
     * 0.
     */
    private JFieldValueNLSManager[] readNlsManagers(int linkIndex)
            throws VersionException {
        JFieldValueNLSManager[] managers = null;
        long l = (this.addressTables[0]).linkCommNLSEntry[linkIndex];
        try {
            this.randomInput.seek(l);
            // A false flag means the link has no managers, so an empty array is returned.
            if (!this.randomInput.readBoolean()) {
                managers = new JFieldValueNLSManager[0];
            } else if (this.version < 262912) {
                byte[] bytes = new byte[this.randomInput.readInt()];
                this.randomInput.readFully(bytes);
                managers = JFieldValueNLSManager.readFieldValueNLSManager(new ByteArrayInputStream(bytes));
                if ((managers != null) && (JRLog.isTrace(JRLog.T)))
                    JRLog.trace(JRLog.T, managers.length + " NLS mangers is read.");
            } else {
                // The new layout stores a start index and a count into the managers passed to the
                // constructor.
                int i = this.randomInput.readInt();
                int j = this.randomInput.readInt();
                if (JRLog.isTrace(JRLog.T))
                    JRLog.trace(JRLog.T, "NLS manager indices (" + i + ", " + j + ") is read.");
                managers = new JFieldValueNLSManager[j];
                // Out-of-range slots stay null. With start 2, count 3 and four managers, the
                // result is [m2, m3, null].
                for (int k = 0; k < j; k++) {
                    int m = k + i;
                    if ((m >= 0) && (m < this.nlsManagers.length))
                        managers[k] = this.nlsManagers[m];
                }
            }
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407107, e);
            throw new VersionException(407107, e);
        } catch (ClassNotFoundException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407107, e);
            throw new VersionException(407107, e);
        }
        return managers;
    }

    public JFieldValueNLSManager readResourceManager()
            throws VersionException {
        return null;
    }

    public Hashtable getSubNameIndex() {
        return RSTReadTool.getSubNameIndex();
    }

    public void saveTo(String destPath)
            throws VersionException {
        try {
            this.randomInput.saveTo(destPath);
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407116, e);
            throw new VersionException(407116, e);
        }
    }

    /**
     * Opens every linked report, recursively through getLinkCommunicator, to add its pages. For
     * example, 10 own pages plus links of 4 and 6 pages gives 20.
     */
    public int getPhysicalTotalPageNum()
            throws VersionException {
        int i = this.pageDecl.pageCount;
        int j = getLinkReortCount();
        if (j != 0) {
            for (int k = 0; k < j; k++)
                i += getLinkCommunicator(k).getPhysicalTotalPageNum();
        }
        return i;
    }

    /**
     * The order is required: the address tables from readBlockInfo supply every later seek target,
     * and createDbBuffer needs the record declarations read before it.
     */
    private void readContent()
            throws VersionException, JRStopEngineException {
        try {
            // Also sizes the per-report arrays used below.
            this.reportCount = readBlockInfo();

            // The page declaration supplies pageCount, which sizes pageOffsets.
            this.randomInput.seek((this.addressTables[0]).declEntry);
            this.pageDecl = RSTReadTool.readPageDecl(this.dataInput);
            int i = this.pageDecl.pageCount;
            this.pageOffsets = new long[i];
            // The page offsets are stored back to back as longs at the pageset entry.
            this.randomInput.seek((this.addressTables[0]).pagesetEntry);
            for (int j = 0; j < i; j++)
                this.pageOffsets[j] = this.randomInput.readLong();
            // The null check skips slots that an earlier readTemplates call has already filled
            // through template sharing.
            this.templates = new Hashtable[this.reportCount];
            for (int j = 0; j < this.reportCount; j++) {
                if (this.templates[j] == null)
                    readTemplates(j);
            }

            // Reports flagged as fake (from 262145 on) get neither a record declaration nor a
            // group reader, so their entries stay null.
            this.recordDecls = new RecordDecl[this.reportCount];
            this.groupReaders = new GroupReader[this.reportCount];
            Hashtable sharedGroups = new Hashtable();
            for (int j = 0; j < this.reportCount; j++) {
                long blockOffset = getBlockOffset(this.addressTables[0], j);
                long dataDeclEntry = (this.addressTables[j]).dataDeclEntry;
                this.randomInput.seek(blockOffset + dataDeclEntry);
                boolean fake = false;
                // Layouts from 262145 on begin each data declaration with a fake flag.
                if (this.version >= 262145)
                    fake = this.randomInput.readBoolean();
                if (!fake) {
                    this.recordDecls[j] = RSTReadTool.readRecordDecl(this.dataInput);
                    int k = -1;
                    // Version 0 is treated like the newest formats here and in the other version
                    // checks that accept 0.
                    if ((this.version >= 131095) || (this.version == 0))
                        k = this.randomInput.readInt();
                    // A non-negative index means this report reuses another report's group model;
                    // its slot is then filled by copying that report's reader.
                    if (k > -1) {
                        sharedGroups.put(new Integer(j), new Integer(k));
                    } else {
                        GroupReader groupReader = new GroupReader();
                        groupReader.readModel(this.dataInput);
                        this.groupReaders[j] = groupReader;
                    }
                }
                // Copies each shared report's slot from the slot it points to, so both indexes
                // refer to one GroupReader object.
                Enumeration keys = sharedGroups.keys();
                while (keys.hasMoreElements()) {
                    Integer key = (Integer) keys.nextElement();
                    int reportIndex = key.intValue();
                    int sharedIndex = ((Integer) sharedGroups.get(key)).intValue();

                    this.groupReaders[reportIndex] = this.groupReaders[sharedIndex];
                }
            }
            // Each buffer reads from the record declaration of the same report index.
            this.dbBuffers = new JDbBufferCursor[this.reportCount];
            for (int j = 0; j < this.reportCount; j++) {
                this.dbBuffers[j] = createDbBuffer(j);
            }

            // These readers all seek on their own, so their relative order only matters for the
            // fields they set.
            readExportTimeInfo();
            readFonts(this.addressTables[0]);
            readLinkedTargets();
            if (this.version >= 262176)
                readChangeByFMLImgList();
            if (this.version >= 262912)
                readIdx2rptPath();
            // The NLS path and prefix tables exist from 264448 on and also in version 264192
            // exactly.
            if ((this.version >= 264448) || (this.version == 264192)) {
                readSubIdx2catNlsPath();
                readCatalogNlsPrefixTab();
                readOsfCatalogNlsPrefixTab();
            }
            if (this.version >= 264448)
                readInlsMaps();
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407118, e);
            throw new VersionException(407118, e);
        }
    }

    /**
     * Layout: an int count followed by that many (int index, UTF path) pairs.
     */
    private void readIdx2rptPath()
            throws IOException {
        long l = (this.addressTables[0]).idx2rptPathEntry;
        this.randomInput.seek(l);
        // Only the versions that accept the NLS tables carry a presence flag; other versions
        // always carry the table.
        boolean present = true;
        if ((this.version >= 264448) || (this.version == 264192))
            present = this.randomInput.readBoolean();
        if (present) {
            this.idx2rptPath = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                int k = this.randomInput.readInt();
                String path = this.randomInput.readUTF();
                this.idx2rptPath.put(k, path);
            }
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T, "Idx2rptPath with " + i + " elements is read.");
        } else if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, "Idx2rptPath is null.");
        }
    }

    /**
     * Same layout as idx2rptPath, but always flag-prefixed; a false flag leaves the table null.
     */
    private void readSubIdx2catNlsPath()
            throws IOException {
        long l = (this.addressTables[0]).subIdx2catNlsPathEntry;
        this.randomInput.seek(l);
        boolean present = this.randomInput.readBoolean();
        if (present) {
            this.subIdx2catNlsPath = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                int k = this.randomInput.readInt();
                String path = this.randomInput.readUTF();
                this.subIdx2catNlsPath.put(k, path);
            }
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T, "SubIdx2catNlsPath with " + i + " elements is read.");
        } else if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, "SubIdx2catNlsPath is null.");
        }
    }

    /**
     * Flag-prefixed table of UTF key to UTF prefix pairs.
     */
    private void readCatalogNlsPrefixTab()
            throws IOException {
        long l = (this.addressTables[0]).catalogNlsPrefixTabEntry;
        this.randomInput.seek(l);
        boolean present = this.randomInput.readBoolean();
        if (present) {
            this.catalogNlsPrefixTab = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                String key = this.randomInput.readUTF();
                String prefix = this.randomInput.readUTF();
                this.catalogNlsPrefixTab.put(key, prefix);
            }
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T, "CatalogNlsPrefixTab with " + i + " elements is read.");
        } else if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, "CatalogNlsPrefixTab is null.");
        }
    }

    /**
     * Each key maps to a list of prefixes, and each list is stored as its own count followed by
     * that many UTF strings.
     */
    private void readOsfCatalogNlsPrefixTab()
            throws IOException {
        long l = (this.addressTables[0]).OSF_CatalogNlsPrefixTabEntry;
        this.randomInput.seek(l);
        boolean present = this.randomInput.readBoolean();
        if (present) {
            this.osfCatalogNlsPrefixTab = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                String key = this.randomInput.readUTF();
                List prefixes = new ArrayList();
                int k = this.randomInput.readInt();
                for (int m = 0; m < k; m++) {
                    prefixes.add(this.randomInput.readUTF());
                }
                this.osfCatalogNlsPrefixTab.put(key, prefixes);
            }
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T, "OSF_CatalogNlsPrefixTab with " + i + " elements is read.");
        } else if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, "OSF_CatalogNlsPrefixTab is null.");
        }
    }

    /**
     * Each entry has an optional int key and an optional index into the INLSMap array passed to
     * the constructor, and each part is guarded by its own boolean.
     */
    private void readInlsMaps()
            throws IOException {
        long l = (this.addressTables[0]).iNLSMapsEntry;
        this.randomInput.seek(l);
        boolean present = this.randomInput.readBoolean();
        if (present) {
            this.inlsMapTable = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                Integer key = null;
                // The key is read only when its flag is true, otherwise it stays null.
                if (this.randomInput.readBoolean()) {
                    key = Integer.valueOf(this.randomInput.readInt());
                    if (JRLog.isTrace(JRLog.T))
                        JRLog.trace(JRLog.T, "Table of INLSMap key: " + key);
                }
                INLSMap map = null;
                if (this.randomInput.readBoolean()) {
                    int k = this.randomInput.readInt();
                    // An index outside the constructor's array leaves the map null.
                    if ((k >= 0) && (k < this.inlsMaps.length))
                        map = this.inlsMaps[k];
                    if (JRLog.isTrace(JRLog.T))
                        JRLog.trace(JRLog.T, "Table of INLSMap value index: " + k);
                }
                // Entries missing a key or a map are dropped; for example, key 7 with index 5
                // against three maps is not stored.
                if ((key != null) && (map != null))
                    this.inlsMapTable.put(key, map);
            }
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T, "Table of INLSMaps with " + i + " elements is read.");
        } else if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, "Table of INLSMaps is null.");
        }
    }

    public Hashtable getIdx2rptPath() {
        return this.idx2rptPath;
    }

    public Hashtable getSubIdx2catNlsPath() {
        return this.subIdx2catNlsPath;
    }

    public Hashtable getCatalogNlsPrefixTab() {
        return this.catalogNlsPrefixTab;
    }

    public Hashtable getOSF_CatalogNlsPrefixTab() {
        return this.osfCatalogNlsPrefixTab;
    }

    public Hashtable getINLSMaps() {
        return this.inlsMapTable;
    }

    /**
     * An entry of -1 means no export info was written, and exportTimeInfo then stays null.
     */
    private void readExportTimeInfo()
            throws IOException, JRStopEngineException {
        long l = (this.addressTables[0]).exportTimeInfoAdd;
        // Leaves exportTimeInfo null when the entry is -1.
        if (l != -1L) {
            this.randomInput.seek(l);
            // From 262704 on a new object is filled with chart export info, plus security export
            // info from 263936 on.
            if (this.version >= 262704) {
                this.exportTimeInfo = new ExportTimeInfoImpl();
                this.exportTimeInfo.getChartExportTimeInfo().read(this.dataInput, this.version);
                if (JRLog.isTrace(JRLog.T))
                    JRLog.trace(JRLog.T, "ChartExportTimeInfo is read.");
                if (this.version >= 263936) {
                    this.exportTimeInfo.getSecurityExportInfo().read(this.dataInput, this.version);
                    if (JRLog.isTrace(JRLog.T))
                        JRLog.trace(JRLog.T, "SecurityExportInfo is read.");
                }
            } else {
                // Older versions build on the header's export info, if the header has one, and
                // only attach the conditional chart info read here.
                if ((this.blockHeaders[0]).exportTimeInfo == null)
                    this.exportTimeInfo = new ExportTimeInfoImpl();
                else
                    this.exportTimeInfo = (this.blockHeaders[0]).exportTimeInfo;
                ConditionalExportTimeInfo conditionalInfo = new ConditionalExportTimeInfo();
                conditionalInfo.read(this.dataInput, this.version);
                this.exportTimeInfo.getChartExportTimeInfo().setConditionalChartExportInfo(conditionalInfo);
            }
        }
    }

    /**
     * Returns the report count, which is subReportCount + 1, after filling blockHeaders and
     * addressTables for every report.
     */
    private int readBlockInfo()
            throws VersionException, JRStopEngineException {
        try {
            RSTBlockHeader header = RSTReadTool.readBlockHeader(this.dataInput, this.linkReportFlag);
            String language = new String(header.language);
            String country = new String(header.country);
            // The locale comes from the main header's language and country.
            this.locale = new Locale(language, country);
            this.parallelInfo = RSTReadTool.readParallelInfo(this.dataInput);
            RSTBlockAddressTableReader addressTable = new RSTBlockAddressTableReader();
            addressTable.read(this.dataInput);
            // The main address table's subReportCount sizes both arrays.
            int i = addressTable.subReportCount + 1;
            this.blockHeaders = new RSTBlockHeader[i];
            this.blockHeaders[0] = header;
            this.addressTables = new RSTBlockAddressTable[i];
            this.addressTables[0] = addressTable;
            if (i > 1)
                for (int j = 1; j < i; j++) {
                    long l = getBlockOffset(addressTable, j);
                    // Each sub-report header and address table is read at that sub-report's entry,
                    // taken from the main table.
                    this.randomInput.seek(addressTable.subReportsEntry[(j - 1)]);
                    RSTBlockHeader subHeader = RSTReadTool.readBlockHeader(this.dataInput, this.linkReportFlag);
                    this.blockHeaders[j] = subHeader;
                    RSTBlockAddressTableReader subAddressTable = new RSTBlockAddressTableReader();
                    subAddressTable.read(this.dataInput);
                    this.addressTables[j] = subAddressTable;
                }
            return i;
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407109, e);
            throw new VersionException(407109, e);
        }
    }

    /**
     * The stream position is saved and restored, so a caller in the middle of sequential reading
     * is not disturbed.
     */
    public void readTemplates(int reportIndex)
            throws VersionException {
        try {
            // Captured so the seek at the end can restore it.
            long savedPosition = this.randomInput.getPosition();

            int j = -1;
            synchronized (this.randomInput) {
                long blockOffset = getBlockOffset(this.addressTables[0], reportIndex);
                this.randomInput.seek(blockOffset + (this.addressTables[reportIndex]).tmplEntry);
                int i = this.dataInput.getVersion();
                // The share index is gated on dataInput's version, not this.version; version 0
                // also has it.
                if ((i >= 131081) || (i == 0))
                    j = this.dataInput.readInt();
                // When the index names a report, that slot is filled by reading at the current
                // position if still empty, and this report then points to the same table.
                if (j > -1) {
                    if (this.templates[j] == null)
                        this.templates[j] = RSTReadTool.readTemplate(this, this.dataInput);
                    this.templates[reportIndex] = this.templates[j];
                } else {
                    this.templates[reportIndex] = RSTReadTool.readTemplate(this, this.dataInput);
                }
            }
            // Puts the position back where the caller had it.
            this.randomInput.seek(savedPosition);
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407114, e);
            throw new VersionException(407114, e);
        }
    }

    /**
     * Loads group data for one report. The caller must make sure the report has a GroupReader,
     * which getGroupTool checks.
     */
    private GroupReader readGroup(int reportIndex)
            throws VersionException {
        try {
            synchronized (this.randomInput) {
                long blockOffset = getBlockOffset(this.addressTables[0], reportIndex);
                this.randomInput.seek(blockOffset + (this.addressTables[reportIndex]).datasetEntry);
                boolean fake = false;
                // A fake report has no group data, so the existing slot is returned unchanged.
                if (this.version >= 262145)
                    fake = this.randomInput.readBoolean();
                if (!fake) {
                    // The dataset header is a short, then the group entry as a long relative to
                    // the block base; createDbBuffer skips the same two fields.
                    this.randomInput.readShort();

                    long groupEntry = this.randomInput.readLong();

                    this.randomInput.seek(blockOffset + groupEntry);
                    int i = -1;
                    if ((this.version >= 131095) || (this.version == 0))
                        i = this.randomInput.readInt();
                    // A shared group resolves through getGroupTool, which may load the other
                    // report's data first.
                    if (i > -1) {
                        this.groupReaders[reportIndex] = getGroupTool(i);
                    } else {
                        long savedPosition = -1L;
                        // Parallel models take buffers from consecutive report indexes starting at
                        // this one; for example, 3 models at report 1 use buffers 1, 2 and 3.
                        int j = this.groupReaders[reportIndex].parallelModels.size();
                        if (j > 1) {
                            savedPosition = this.randomInput.getPosition();
                            JDbBufferCursor[] parallelBuffers = new JDbBufferCursor[j];
                            for (int k = 0; k < j; k++)
                                parallelBuffers[k] = getDBBuffer(reportIndex + k);
                            this.groupReaders[reportIndex].setParallelBuffers(parallelBuffers);
                        }
                        if (savedPosition != -1L)
                            this.randomInput.seek(savedPosition);
                        // Group data is filled from the current position together with this
                        // report's own buffer.
                        this.groupReaders[reportIndex].readData(this.dataInput, this.dbBuffers[reportIndex]);
                    }
                }
                return this.groupReaders[reportIndex];
            }
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407113, e);
            throw new VersionException(407113, e);
        }
    }

    /**
     * The dataset entry is read as a fake flag (from 262145 on), a short, the group entry, the
     * buffer entry, a record count and that many record offsets relative to the block.
     */
    private JDbBufferCursor createDbBuffer(int reportIndex)
            throws VersionException {
        synchronized (this.randomInput) {
            try {
                long blockOffset = getBlockOffset(this.addressTables[0], reportIndex);
                this.randomInput.seek(blockOffset + (this.addressTables[reportIndex]).datasetEntry);
                boolean fake = false;
                if (this.version >= 262145)
                    fake = this.randomInput.readBoolean();

                // Fake reports get a cursor over an empty fake record model, and nothing else is
                // read.
                if (fake) {
                    FakeRecordModel fakeModel = new FakeRecordModel();
                    return new FakeDbBufferCursor(fakeModel);
                }
                // The short and the group entry are skipped here; readGroup uses the group entry.
                this.randomInput.readShort();
                this.randomInput.readLong();
                long bufferEntry = this.randomInput.readLong();
                short i = this.randomInput.readShort();
                long[] recordOffsets = null;
                // The array has one slot more than the count, and that extra slot marks the end.
                // It is the report's first sub-report entry, or else the block offset. With base
                // 0, offsets 100 and 300 and a first sub-report entry of 800, the result is
                // [100,300,800].
                if (i > 0) {
                    recordOffsets = new long[i + 1];
                    for (int j = 0; j < i; j++)
                        recordOffsets[j] = (blockOffset + this.randomInput.readLong());
                    // The terminal slot uses the sub-report entry as stored, added to the same
                    // block offset as the record offsets.
                    if ((this.addressTables[reportIndex]).subReportsEntry != null) {
                        recordOffsets[i] = (blockOffset + (this.addressTables[reportIndex]).subReportsEntry[0]);
                    } else {
                        recordOffsets[i] = blockOffset;
                    }
                }

                DBBufferConstantValues constantValues = null;
                // Only versions before 262145 store constant values, placed after the offsets and
                // before the seek to the buffer.
                if (this.version < 262145)
                    constantValues = RSTReadTool.readDBBufferConstantValues(this.dataInput, this.recordDecls[reportIndex]);
                this.randomInput.seek(blockOffset + bufferEntry);

                return RSTReadTool.readDbBuffer(this.recordDecls[reportIndex], constantValues, recordOffsets, this.randomInput, this.dataInput.getVersion(), this.compressed);
            } catch (JRInterruptedException e) {
                if (JRLog.isError(JRLog.E))
                    JRLog.error(JRLog.E, 2407110, e);
                throw e;
            } catch (Exception e) {
                if (JRLog.isError(JRLog.E))
                    JRLog.error(JRLog.E, 2407110, e);
                throw new VersionException(407110, e);
            }
        }
    }

    /**
     * Gives the base that a report's relative entries are added to. Below 262176, report 0 uses 0
     * and report j uses subReportsEntry[j-1]; with entries {5000,9000}, report 2 gets 9000. From
     * 262176 on, every base is 0.
     */
    private long getBlockOffset(RSTBlockAddressTable addressTable, int reportIndex) {
        long offset = 0L;
        // From 262176 on this branch is skipped and every report uses offset 0.
        if (this.version < 262176
                ) {
            if (reportIndex == 0)
                return 0L;
            offset = addressTable.subReportsEntry[(reportIndex - 1)];
        }
        return offset;
    }

    /**
     * Fonts form a chain starting at fontsEntry. Each node holds a UTF name, then the position of
     * the next node (-1 ends the chain), then the font data; a fontsEntry of -1 means the block
     * has no fonts.
     */
    private void readFonts(RSTBlockAddressTable addressTable)
            throws VersionException {
        if (addressTable.fontsEntry == -1L)
            return;
        long l = addressTable.fontsEntry;
        try {
            // The chain is walked until a node's next-position field holds -1.
            do {
                this.randomInput.seek(l);

                String fontName = this.randomInput.readUTF();

                // l becomes the position of the next node, which is what the loop condition tests.
                l = this.randomInput.readLong();

                long fontStart = this.randomInput.getPosition();
                int i = this.dataInput.getVersion();
                // Old data versions load the font through JMFont from a BlockRAInput based at the
                // data start; newer ones build a TrueType font with Font.createFont.
                if ((i < 131096) && (i != 0)) {
                    JMFont.loadFont(fontName, new BlockRAInput(this.randomInput, fontStart));
                } else {
                    try {
                        // A font name already registered in FontSets is not loaded again.
                        if (!FontSets.exists(fontName))
                            FontSets.putFont(fontName, Font.createFont(0, new FontInputStream(this.randomInput, (int) l)));
                    } catch (FontFormatException e) {
                        if (logger.isErrorEnabled())
                            logger.error("", e);
                        throw new VersionException(407115, e);
                    }
                }
                // Each font is also registered under its name without the first character.
                FontSets.addFont(fontName.substring(1), fontName);
            } while (l != -1L);
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407115, e);
            throw new VersionException(407115, e);
        }
    }

    /**
     * An index past the report count falls back to report 0. The result is null when the report
     * has no reader, as with fake reports. Group data is read on first access only.
     */
    public GroupReader getGroupTool(int reportIndex)
            throws VersionException {
        // An out-of-range index is replaced by 0 here.
        if (reportIndex >= this.reportCount)
            reportIndex = 0;
        // Null slots come from fake reports in readContent.
        if (this.groupReaders[reportIndex] == null)
            return null;
        // Data is loaded only once, on the first access to this reader.
        if (!this.groupReaders[reportIndex].hasRead())
            readGroup(reportIndex);
        return this.groupReaders[reportIndex];
    }

    /**
     * Reads linkTargetCount UTF strings stored back to back; a count of 0 gives an empty array.
     */
    public void readLinkedTargets()
            throws VersionException {
        try {
            // The array length comes from address table 0.
            this.linkedTargets = new String[(this.addressTables[0]).linkTargetCount];
            long l = (this.addressTables[0]).linkTargetsEntry;
            synchronized (this.randomInput) {
                this.randomInput.seek(l);
                for (int i = 0; i < this.linkedTargets.length; i++)
                    this.linkedTargets[i] = this.randomInput.readUTF();
            }
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407111, e);
            throw new VersionException(407111, e);
        }
    }

    /**
     * This getter and the three below return tables from the main header, and only from version
     * 262176 on; older versions get null.
     */
    public Hashtable getFldSummaryInfoTable() {
        if (this.version >= 262176)
            return (this.blockHeaders[0]).fldSummaryInfoTable;
        return null;
    }

    public Hashtable getChartSummaryInfoTable() {
        if (this.version >= 262176)
            return (this.blockHeaders[0]).chartSummaryInfoTable;
        return null;
    }

    public Hashtable getAntithesesTable() {
        if (this.version >= 262176)
            return (this.blockHeaders[0]).antithesesTable;
        return null;
    }

    public Hashtable getParamsSting() {
        if (this.version >= 262176)
            return (this.blockHeaders[0]).paramsTable;
        return null;
    }

    /**
     * Loads the image table from its entry, registers it under this reader's image resource id,
     * and counts that registration in groupTool.
     */
    public void readChangeByFMLImgList()
            throws VersionException {
        long l = (this.addressTables[0]).changByFLMImgEntry;
        try {
            this.randomInput.seek(l);
            ImageTable imageTable = new ImageTable();
            imageTable.loadFrom(this.dataInput);
            // The registration uses the per-instance id built in the constructor.
            ImageResourceCenter.registerImageResources(this.registeredImageResourcesId, imageTable);
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T, "Register image resource when loading rst file. The registering id is " + this.registeredImageResourcesId + ".");
            // The count starts at 1 when the id is new and otherwise goes up by one, so it tracks
            // how many times the id has been registered.
            Integer count = (Integer) this.groupTool.get(this.registeredImageResourcesId);
            if (count == null)
                this.groupTool.put(this.registeredImageResourcesId, 1);
            else
                this.groupTool.put(this.registeredImageResourcesId, count.intValue() + 1);
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407318, e);
            throw new VersionException(407318, e);
        }
    }

    /**
     * Close errors are logged and not thrown.
     */
    public void close() {
        try {
            this.randomInput.close();
        } catch (IOException e) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2407125, e);
        }
    }

    /**
     * Null when the address table marked export info as absent.
     */
    ExportTimeInfo getExportTimeInfo() {
        return this.exportTimeInfo;
    }
}
