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
    private static JRLogger logger = JRLogger.getLogger(RSTLoadControler.class.getName());
    private final boolean compressed;
    private final int version;
    private final Hashtable groupTool;
    private final RSTReadTool readTool;
    private boolean linkReportFlag = false;
    private RandomInputable randomInput;
    private PJFDataInput dataInput;
    private RSTBlockHeader[] blockHeaders;
    private RSTBlockAddressTable[] addressTables;
    private ExportTimeInfo exportTimeInfo;
    private ParallelInfo parallelInfo;
    private PageDecl pageDecl;
    private long[] pageOffsets;
    private RecordDecl[] recordDecls;
    private GroupReader[] groupReaders;
    private Hashtable[] templates;
    private JDbBufferCursor[] dbBuffers;
    private Locale locale;
    private TimeZone timezone;
    private String encoding;
    private String fontsKey;
    private String registeredImageResourcesId;
    private String[] linkedTargets;
    private long blockStartPoint;
    private int reportCount;
    private TOCConverter tocConverter;
    private Hashtable linkCommunicators = new Hashtable();
    private JFieldValueNLSManager[] nlsManagers;
    private INLSMap[] inlsMaps;
    private Hashtable catalogNlsPrefixTab = null;
    private Hashtable osfCatalogNlsPrefixTab = null;
    private Hashtable idx2rptPath;
    private Hashtable subIdx2catNlsPath = null;
    private Hashtable inlsMapTable = null;

    public RSTBlockReader(RandomInputable paramRandomInputable, PJFDataInput paramPJFDataInput, int paramInt, boolean paramBoolean1, String paramString, Hashtable paramHashtable, boolean paramBoolean2, JFieldValueNLSManager[] paramArrayOfJFieldValueNLSManager, INLSMap[] paramArrayOfINLSMap)
            throws VersionException {
        this.version = paramInt;
        this.linkReportFlag = paramBoolean2;
        this.compressed = paramBoolean1;
        this.fontsKey = paramString;
        this.registeredImageResourcesId = (paramString + "_" + System.identityHashCode(this));
        this.groupTool = paramHashtable;
        this.nlsManagers = paramArrayOfJFieldValueNLSManager;
        this.inlsMaps = paramArrayOfINLSMap;
        this.readTool = new RSTReadTool();
        this.randomInput = paramRandomInputable;
        this.dataInput = paramPJFDataInput;
        this.timezone = TimeZone.getDefault();
        this.encoding = "UTF-8";
        try {
            readContent();
            if (this.version < 262145) {
                DSLeafGroup[][] arrayOfDSLeafGroup = getGroupTool(0).groupModel.leafGroups;
                String str = blockHeaders[0].rootLabel;
                this.tocConverter = new TOCConverter(arrayOfDSLeafGroup, str, this.encoding);
            }
        } catch (JRInterruptedException localJRInterruptedException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407117, localJRInterruptedException);
            throw localJRInterruptedException;
        } catch (Exception localException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407117, localException);
            throw new VersionException(407117, localException);
        }
    }

    public String getRegisteredImageResourcesID() {
        return this.registeredImageResourcesId;
    }

    public void setBlockStartPoint(long paramLong) {
        this.blockStartPoint = paramLong;
    }

    public int getVersionNumber() {
        return this.version;
    }

    public RSTBlockHeader getRSTBlockHeader(int paramInt)
            throws VersionException {
        if (this.blockHeaders == null) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407109);
            throw new VersionException(407109);
        }
        return this.blockHeaders[paramInt];
    }

    public PageDecl getPageDecl() {
        return this.pageDecl;
    }

    public Hashtable getTemplates(int paramInt) {
        return this.templates[paramInt];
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

    public int getReportCount() {
        return (this.addressTables[0]).subReportCount + 1;
    }

    public int getLinkReortCount() {
        return (this.addressTables[0]).linkReportCount;
    }

    public long getLinkKey(int paramInt) {
        return (this.addressTables[0]).linkAncestorsEntry[paramInt] + this.blockStartPoint;
    }

    public long getLinkReportsEntry(int paramInt) {
        return (this.addressTables[0]).linkReportsEntry[paramInt];
    }

    public String[] getLinkedTargets() {
        return this.linkedTargets;
    }

    public ParallelInfo getParallelInfo() {
        return this.parallelInfo;
    }

    public DSTOC getDSTOC() {
        if (this.version < 262145)
            return this.tocConverter.getTOC();
        return (this.blockHeaders[0]).toc;
    }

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

    public JDbBufferCursor getDBBuffer(int paramInt) {
        return this.dbBuffers[paramInt];
    }

    public DSPage readDSPage(DataStream paramDataStream, int paramInt)
            throws VersionException, JRStopEngineException {
        try {
            synchronized (this.randomInput) {
                int i;
                if (this.pageDecl.pageCount > paramInt)
                    i = (int) (this.pageOffsets[paramInt] - this.pageOffsets[(paramInt - 1)]);
                else
                    i = (int) ((this.addressTables[0]).datasetEntry - this.pageOffsets[(paramInt - 1)]);
                byte[] arrayOfByte = new byte[i];
                this.randomInput.seek(this.pageOffsets[(paramInt - 1)]);
                this.randomInput.readFully(arrayOfByte);
                if (this.compressed)
                    arrayOfByte = ZipToolkit.UnGZip(arrayOfByte);
                ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);

                PJFDataInput localPJFDataInput = new PJFDataInput(localByteArrayInputStream);

                localPJFDataInput.setVersion(this.version);
                DSPage localDSPage = new DSPage(paramDataStream, paramInt);

                localDSPage.setLocale(this.locale);
                localDSPage.setTimeZone(this.timezone);
                localDSPage.read(localPJFDataInput);
                if (this.version < 262145) {
                    localDSPage.setPageDescription(this.pageDecl);
                    this.tocConverter.addPage(localDSPage);
                }
                return localDSPage;
            }
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407112, localIOException);
            throw new VersionException(407112, localIOException);
        }
    }

    public PJFCommunicator getLinkCommunicator(int paramInt)
            throws VersionException {
        long l = (this.addressTables[0]).linkReportsEntry[paramInt];
        synchronized (this.randomInput) {
            try {
                PJFCommunicator localPJFCommunicator = (PJFCommunicator) this.linkCommunicators.get(paramInt);
                if (localPJFCommunicator != null)
                    return localPJFCommunicator;
                this.randomInput.seek(l);
                RSTBlockReader localObject;
                if (this.version < 262176)
                    localObject = new RSTBlockReader(new BlockRAInput(this.randomInput, l), this.dataInput, this.version, this.compressed, this.fontsKey, this.groupTool, this.linkReportFlag, this.nlsManagers, this.inlsMaps);
                else
                    localObject = new RSTBlockReader(this.randomInput, this.dataInput, this.version, this.compressed, this.fontsKey, this.groupTool, this.linkReportFlag, this.nlsManagers, this.inlsMaps);
                localPJFCommunicator = new PJFCommunicator(localObject);
                if (this.version >= 262160)
                    applyNlsManagers(localPJFCommunicator, paramInt);
                this.linkCommunicators.put(paramInt, localPJFCommunicator);
                return localPJFCommunicator;
            } catch (IOException localIOException) {
                if (JRLog.isError(2))
                    JRLog.error(2, 2407108, localIOException);
                throw new VersionException(407108, localIOException);
            }
        }
    }

    private void applyNlsManagers(PJFCommunicator paramPJFCommunicator, int paramInt)
            throws VersionException {
        JFieldValueNLSManager[] arrayOfJFieldValueNLSManager = readNlsManagers(paramInt);
        int i = arrayOfJFieldValueNLSManager.length;
        if (i > 0) {
            Hashtable localHashtable = new Hashtable();
            if (this.version < 262912) {
                if (arrayOfJFieldValueNLSManager[0] != null)
                    localHashtable.put("FVNLS", arrayOfJFieldValueNLSManager[0]);
            } else {
                for (int j = 0; j < i; j++) {
                    if (arrayOfJFieldValueNLSManager[j] != null)
                        localHashtable.put(arrayOfJFieldValueNLSManager[j].getBaseFolderStr(), arrayOfJFieldValueNLSManager[j]);
                }
            }
            paramPJFCommunicator.setfFieldNlsManagerMap(localHashtable);
        }
    }

    private JFieldValueNLSManager[] readNlsManagers(int paramInt)
            throws VersionException {
        JFieldValueNLSManager[] arrayOfJFieldValueNLSManager = null;
        long l = (this.addressTables[0]).linkCommNLSEntry[paramInt];
        try {
            this.randomInput.seek(l);
            if (!this.randomInput.readBoolean()) {
                arrayOfJFieldValueNLSManager = new JFieldValueNLSManager[0];
            } else if (this.version < 262912) {
                byte[] arrayOfByte = new byte[this.randomInput.readInt()];
                this.randomInput.readFully(arrayOfByte);
                arrayOfJFieldValueNLSManager = JFieldValueNLSManager.readFieldValueNLSManager(new ByteArrayInputStream(arrayOfByte));
                if ((arrayOfJFieldValueNLSManager != null) && (JRLog.isTrace(6)))
                    JRLog.trace(6, arrayOfJFieldValueNLSManager.length + " NLS mangers is read.");
            } else {
                int i = this.randomInput.readInt();
                int j = this.randomInput.readInt();
                if (JRLog.isTrace(6))
                    JRLog.trace(6, "NLS manager indices (" + i + ", " + j + ") is read.");
                arrayOfJFieldValueNLSManager = new JFieldValueNLSManager[j];
                for (int k = 0; k < j; k++) {
                    int m = k + i;
                    if ((m >= 0) && (m < this.nlsManagers.length))
                        arrayOfJFieldValueNLSManager[k] = this.nlsManagers[m];
                }
            }
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407107, localIOException);
            throw new VersionException(407107, localIOException);
        } catch (ClassNotFoundException localClassNotFoundException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407107, localClassNotFoundException);
            throw new VersionException(407107, localClassNotFoundException);
        }
        return arrayOfJFieldValueNLSManager;
    }

    public JFieldValueNLSManager readResourceManager()
            throws VersionException {
        return null;
    }

    public Hashtable getSubNameIndex() {
        return RSTReadTool.getSubNameIndex();
    }

    public void saveTo(String paramString)
            throws VersionException {
        try {
            this.randomInput.saveTo(paramString);
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407116, localIOException);
            throw new VersionException(407116, localIOException);
        }
    }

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

    private void readContent()
            throws VersionException, JRStopEngineException {
        try {
            this.reportCount = readBlockInfo();

            this.randomInput.seek((this.addressTables[0]).declEntry);
            this.pageDecl = RSTReadTool.readPageDecl(this.dataInput);
            int i = this.pageDecl.pageCount;
            this.pageOffsets = new long[i];
            this.randomInput.seek((this.addressTables[0]).pagesetEntry);
            for (int j = 0; j < i; j++)
                this.pageOffsets[j] = this.randomInput.readLong();
            this.templates = new Hashtable[this.reportCount];
            for (int j = 0; j < this.reportCount; j++) {
                if (this.templates[j] == null)
                    readTemplates(j);
            }

            this.recordDecls = new RecordDecl[this.reportCount];
            this.groupReaders = new GroupReader[this.reportCount];
            Hashtable localHashtable = new Hashtable();
            for (int j = 0; j < this.reportCount; j++) {
                long l1 = getBlockOffset(this.addressTables[0], j);
                long l2 = (this.addressTables[j]).dataDeclEntry;
                this.randomInput.seek(l1 + l2);
                boolean bool = false;
                if (this.version >= 262145)
                    bool = this.randomInput.readBoolean();
                if (!bool) {
                    this.recordDecls[j] = RSTReadTool.readRecordDecl(this.dataInput);
                    int k = -1;
                    if ((this.version >= 131095) || (this.version == 0))
                        k = this.randomInput.readInt();
                    if (k > -1) {
                        localHashtable.put(new Integer(j), new Integer(k));
                        continue;
                    } else {
                        GroupReader localGroupReader = new GroupReader();
                        localGroupReader.readModel(this.dataInput);
                        this.groupReaders[j] = localGroupReader;
                    }
                }
                Enumeration localEnumeration = localHashtable.keys();
                while (localEnumeration.hasMoreElements()) {
                    Integer localKey = (Integer) localEnumeration.nextElement();
                    int i1 = localKey.intValue();
                    int i2 = ((Integer) localHashtable.get(localKey)).intValue();

                    this.groupReaders[i1] = this.groupReaders[i2];
                }
            }
            this.dbBuffers = new JDbBufferCursor[this.reportCount];
            for (int j = 0; j < this.reportCount; j++) {
                this.dbBuffers[j] = createDbBuffer(j);
            }

            readExportTimeInfo();
            readFonts(this.addressTables[0]);
            readLinkedTargets();
            if (this.version >= 262176)
                readChangeByFMLImgList();
            if (this.version >= 262912)
                readIdx2rptPath();
            if ((this.version >= 264448) || (this.version == 264192)) {
                readSubIdx2catNlsPath();
                readCatalogNlsPrefixTab();
                readOsfCatalogNlsPrefixTab();
            }
            if (this.version >= 264448)
                readInlsMaps();
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407118, localIOException);
            throw new VersionException(407118, localIOException);
        }
    }

    private void readIdx2rptPath()
            throws IOException {
        long l = (this.addressTables[0]).idx2rptPathEntry;
        this.randomInput.seek(l);
        boolean bool = true;
        if ((this.version >= 264448) || (this.version == 264192))
            bool = this.randomInput.readBoolean();
        if (bool) {
            this.idx2rptPath = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                int k = this.randomInput.readInt();
                String str = this.randomInput.readUTF();
                this.idx2rptPath.put(k, str);
            }
            if (JRLog.isTrace(6))
                JRLog.trace(6, "Idx2rptPath with " + i + " elements is read.");
        } else if (JRLog.isTrace(6)) {
            JRLog.trace(6, "Idx2rptPath is null.");
        }
    }

    private void readSubIdx2catNlsPath()
            throws IOException {
        long l = (this.addressTables[0]).subIdx2catNlsPathEntry;
        this.randomInput.seek(l);
        boolean bool = this.randomInput.readBoolean();
        if (bool) {
            this.subIdx2catNlsPath = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                int k = this.randomInput.readInt();
                String str = this.randomInput.readUTF();
                this.subIdx2catNlsPath.put(k, str);
            }
            if (JRLog.isTrace(6))
                JRLog.trace(6, "SubIdx2catNlsPath with " + i + " elements is read.");
        } else if (JRLog.isTrace(6)) {
            JRLog.trace(6, "SubIdx2catNlsPath is null.");
        }
    }

    private void readCatalogNlsPrefixTab()
            throws IOException {
        long l = (this.addressTables[0]).catalogNlsPrefixTabEntry;
        this.randomInput.seek(l);
        boolean bool = this.randomInput.readBoolean();
        if (bool) {
            this.catalogNlsPrefixTab = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                String str1 = this.randomInput.readUTF();
                String str2 = this.randomInput.readUTF();
                this.catalogNlsPrefixTab.put(str1, str2);
            }
            if (JRLog.isTrace(6))
                JRLog.trace(6, "CatalogNlsPrefixTab with " + i + " elements is read.");
        } else if (JRLog.isTrace(6)) {
            JRLog.trace(6, "CatalogNlsPrefixTab is null.");
        }
    }

    private void readOsfCatalogNlsPrefixTab()
            throws IOException {
        long l = (this.addressTables[0]).OSF_CatalogNlsPrefixTabEntry;
        this.randomInput.seek(l);
        boolean bool = this.randomInput.readBoolean();
        if (bool) {
            this.osfCatalogNlsPrefixTab = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                String str1 = this.randomInput.readUTF();
                List localList = new ArrayList();
                int k = this.randomInput.readInt();
                for (int m = 0; m < k; m++) {
                    localList.add(this.randomInput.readUTF());
                }
                this.osfCatalogNlsPrefixTab.put(str1, localList);
            }
            if (JRLog.isTrace(6))
                JRLog.trace(6, "OSF_CatalogNlsPrefixTab with " + i + " elements is read.");
        } else if (JRLog.isTrace(6)) {
            JRLog.trace(6, "OSF_CatalogNlsPrefixTab is null.");
        }
    }

    private void readInlsMaps()
            throws IOException {
        long l = (this.addressTables[0]).iNLSMapsEntry;
        this.randomInput.seek(l);
        boolean bool = this.randomInput.readBoolean();
        if (bool) {
            this.inlsMapTable = new Hashtable();
            int i = this.randomInput.readInt();
            for (int j = 0; j < i; j++) {
                Integer localObject = null;
                if (this.randomInput.readBoolean()) {
                    localObject = Integer.valueOf(this.randomInput.readInt());
                    if (JRLog.isTrace(6))
                        JRLog.trace(6, "Table of INLSMap key: " + localObject);
                }
                INLSMap localINLSMap = null;
                if (this.randomInput.readBoolean()) {
                    int k = this.randomInput.readInt();
                    if ((k >= 0) && (k < this.inlsMaps.length))
                        localINLSMap = this.inlsMaps[k];
                    if (JRLog.isTrace(6))
                        JRLog.trace(6, "Table of INLSMap value index: " + k);
                }
                if ((localObject != null) && (localINLSMap != null))
                    this.inlsMapTable.put(localObject, localINLSMap);
            }
            if (JRLog.isTrace(6))
                JRLog.trace(6, "Table of INLSMaps with " + i + " elements is read.");
        } else if (JRLog.isTrace(6)) {
            JRLog.trace(6, "Table of INLSMaps is null.");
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

    private void readExportTimeInfo()
            throws IOException, JRStopEngineException {
        long l = (this.addressTables[0]).exportTimeInfoAdd;
        if (l != -1L) {
            this.randomInput.seek(l);
            if (this.version >= 262704) {
                this.exportTimeInfo = new ExportTimeInfoImpl();
                this.exportTimeInfo.getChartExportTimeInfo().read(this.dataInput, this.version);
                if (JRLog.isTrace(6))
                    JRLog.trace(6, "ChartExportTimeInfo is read.");
                if (this.version >= 263936) {
                    this.exportTimeInfo.getSecurityExportInfo().read(this.dataInput, this.version);
                    if (JRLog.isTrace(6))
                        JRLog.trace(6, "SecurityExportInfo is read.");
                }
            } else {
                if ((this.blockHeaders[0]).exportTimeInfo == null)
                    this.exportTimeInfo = new ExportTimeInfoImpl();
                else
                    this.exportTimeInfo = (this.blockHeaders[0]).exportTimeInfo;
                ConditionalExportTimeInfo localConditionalExportTimeInfo = new ConditionalExportTimeInfo();
                localConditionalExportTimeInfo.read(this.dataInput, this.version);
                this.exportTimeInfo.getChartExportTimeInfo().setConditionalChartExportInfo(localConditionalExportTimeInfo);
            }
        }
    }

    private int readBlockInfo()
            throws VersionException, JRStopEngineException {
        try {
            RSTBlockHeader localRSTBlockHeader1 = RSTReadTool.readBlockHeader(this.dataInput, this.linkReportFlag);
            String str1 = new String(localRSTBlockHeader1.language);
            String str2 = new String(localRSTBlockHeader1.country);
            this.locale = new Locale(str1, str2);
            this.parallelInfo = RSTReadTool.readParallelInfo(this.dataInput);
            RSTBlockAddressTableReader localRSTBlockAddressTableReader = new RSTBlockAddressTableReader();
            localRSTBlockAddressTableReader.read(this.dataInput);
            int i = localRSTBlockAddressTableReader.subReportCount + 1;
            this.blockHeaders = new RSTBlockHeader[i];
            this.blockHeaders[0] = localRSTBlockHeader1;
            this.addressTables = new RSTBlockAddressTable[i];
            this.addressTables[0] = localRSTBlockAddressTableReader;
            if (i > 1)
                for (int j = 1; j < i; j++) {
                    long l = getBlockOffset(localRSTBlockAddressTableReader, j);
                    this.randomInput.seek(localRSTBlockAddressTableReader.subReportsEntry[(j - 1)]);
                    RSTBlockHeader localRSTBlockHeader2 = RSTReadTool.readBlockHeader(this.dataInput, this.linkReportFlag);
                    this.blockHeaders[j] = localRSTBlockHeader2;
                    RSTBlockAddressTableReader localRSTBlockAddressTableReader2 = new RSTBlockAddressTableReader();
                    localRSTBlockAddressTableReader2.read(this.dataInput);
                    this.addressTables[j] = localRSTBlockAddressTableReader2;
                }
            return i;
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407109, localIOException);
            throw new VersionException(407109, localIOException);
        }
    }

    public void readTemplates(int paramInt)
            throws VersionException {
        try {
            long l1 = this.randomInput.getPosition();

            int j = -1;
            synchronized (this.randomInput) {
                long l2 = getBlockOffset(this.addressTables[0], paramInt);
                this.randomInput.seek(l2 + (this.addressTables[paramInt]).tmplEntry);
                int i = this.dataInput.getVersion();
                if ((i >= 131081) || (i == 0))
                    j = this.dataInput.readInt();
                if (j > -1) {
                    if (this.templates[j] == null)
                        this.templates[j] = RSTReadTool.readTemplate(this, this.dataInput);
                    this.templates[paramInt] = this.templates[j];
                } else {
                    this.templates[paramInt] = RSTReadTool.readTemplate(this, this.dataInput);
                }
            }
            this.randomInput.seek(l1);
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407114, localIOException);
            throw new VersionException(407114, localIOException);
        }
    }

    private GroupReader readGroup(int paramInt)
            throws VersionException {
        try {
            synchronized (this.randomInput) {
                long l = getBlockOffset(this.addressTables[0], paramInt);
                this.randomInput.seek(l + (this.addressTables[paramInt]).datasetEntry);
                boolean bool = false;
                if (this.version >= 262145)
                    bool = this.randomInput.readBoolean();
                if (!bool) {
                    this.randomInput.readShort();

                    long l2 = this.randomInput.readLong();

                    this.randomInput.seek(l + l2);
                    int i = -1;
                    if ((this.version >= 131095) || (this.version == 0))
                        i = this.randomInput.readInt();
                    if (i > -1) {
                        this.groupReaders[paramInt] = getGroupTool(i);
                    } else {
                        long l3 = -1L;
                        int j = this.groupReaders[paramInt].parallelModels.size();
                        if (j > 1) {
                            l3 = this.randomInput.getPosition();
                            JDbBufferCursor[] arrayOfJDbBufferCursor = new JDbBufferCursor[j];
                            for (int k = 0; k < j; k++)
                                arrayOfJDbBufferCursor[k] = getDBBuffer(paramInt + k);
                            this.groupReaders[paramInt].setParallelBuffers(arrayOfJDbBufferCursor);
                        }
                        if (l3 != -1L)
                            this.randomInput.seek(l3);
                        this.groupReaders[paramInt].readData(this.dataInput, this.dbBuffers[paramInt]);
                    }
                }
                return this.groupReaders[paramInt];
            }
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407113, localIOException);
            throw new VersionException(407113, localIOException);
        }
    }

    private JDbBufferCursor createDbBuffer(int paramInt)
            throws VersionException {
        synchronized (this.randomInput) {
            try {
                long l = getBlockOffset(this.addressTables[0], paramInt);
                this.randomInput.seek(l + (this.addressTables[paramInt]).datasetEntry);
                boolean bool = false;
                if (this.version >= 262145)
                    bool = this.randomInput.readBoolean();

                if (bool) {
                    FakeRecordModel localFakeRecordModel = new FakeRecordModel();
                    return new FakeDbBufferCursor(localFakeRecordModel);
                }
                this.randomInput.readShort();
                this.randomInput.readLong();
                long l2 = this.randomInput.readLong();
                short i = this.randomInput.readShort();
                long[] arrayOfLong = null;
                if (i > 0) {
                    arrayOfLong = new long[i + 1];
                    for (int j = 0; j < i; j++)
                        arrayOfLong[j] = (l + this.randomInput.readLong());
                    if ((this.addressTables[paramInt]).subReportsEntry != null) {
                        arrayOfLong[i] = (l + (this.addressTables[paramInt]).subReportsEntry[0]);
                    } else {
                        arrayOfLong[i] = l;
                    }
                }

                DBBufferConstantValues localDBBufferConstantValues = null;
                if (this.version < 262145)
                    localDBBufferConstantValues = RSTReadTool.readDBBufferConstantValues(this.dataInput, this.recordDecls[paramInt]);
                this.randomInput.seek(l + l2);

                return RSTReadTool.readDbBuffer(this.recordDecls[paramInt], localDBBufferConstantValues, arrayOfLong, this.randomInput, this.dataInput.getVersion(), this.compressed);
            } catch (JRInterruptedException localJRInterruptedException) {
                if (JRLog.isError(2))
                    JRLog.error(2, 2407110, localJRInterruptedException);
                throw localJRInterruptedException;
            } catch (Exception localException) {
                if (JRLog.isError(2))
                    JRLog.error(2, 2407110, localException);
                throw new VersionException(407110, localException);
            }
        }
    }

    private long getBlockOffset(RSTBlockAddressTable paramRSTBlockAddressTable, int paramInt) {
        long l = 0L;
        if (this.version < 262176
                ) {
            if (paramInt == 0)
                return 0L;
            l = paramRSTBlockAddressTable.subReportsEntry[(paramInt - 1)];
        }
        return l;
    }

    private void readFonts(RSTBlockAddressTable paramRSTBlockAddressTable)
            throws VersionException {
        if (paramRSTBlockAddressTable.fontsEntry == -1L)
            return;
        long l = paramRSTBlockAddressTable.fontsEntry;
        try {
            do {
                this.randomInput.seek(l);

                String str1 = this.randomInput.readUTF();

                l = this.randomInput.readLong();

                long l2 = this.randomInput.getPosition();
                int i = this.dataInput.getVersion();
                if ((i < 131096) && (i != 0)) {
                    JMFont.loadFont(str1, new BlockRAInput(this.randomInput, l2));
                } else {
                    try {
                        if (!FontSets.exists(str1))
                            FontSets.putFont(str1, Font.createFont(0, new FontInputStream(this.randomInput, (int) l)));
                    } catch (FontFormatException localFontFormatException) {
                        if (logger.isErrorEnabled())
                            logger.error("", localFontFormatException);
                        throw new VersionException(407115, localFontFormatException);
                    }
                }
                FontSets.addFont(str1.substring(1), str1);
            } while (l != -1L);
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407115, localIOException);
            throw new VersionException(407115, localIOException);
        }
    }

    public GroupReader getGroupTool(int paramInt)
            throws VersionException {
        if (paramInt >= this.reportCount)
            paramInt = 0;
        if (this.groupReaders[paramInt] == null)
            return null;
        if (!this.groupReaders[paramInt].hasRead())
            readGroup(paramInt);
        return this.groupReaders[paramInt];
    }

    public void readLinkedTargets()
            throws VersionException {
        try {
            this.linkedTargets = new String[(this.addressTables[0]).linkTargetCount];
            long l = (this.addressTables[0]).linkTargetsEntry;
            synchronized (this.randomInput) {
                this.randomInput.seek(l);
                for (int i = 0; i < this.linkedTargets.length; i++)
                    this.linkedTargets[i] = this.randomInput.readUTF();
            }
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407111, localIOException);
            throw new VersionException(407111, localIOException);
        }
    }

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

    public void readChangeByFMLImgList()
            throws VersionException {
        long l = (this.addressTables[0]).changByFLMImgEntry;
        try {
            this.randomInput.seek(l);
            ImageTable localImageTable = new ImageTable();
            localImageTable.loadFrom(this.dataInput);
            ImageResourceCenter.registerImageResources(this.registeredImageResourcesId, localImageTable);
            if (JRLog.isTrace(6))
                JRLog.trace(6, "Register image resource when loading rst file. The registering id is " + this.registeredImageResourcesId + ".");
            Integer localInteger = (Integer) this.groupTool.get(this.registeredImageResourcesId);
            if (localInteger == null)
                this.groupTool.put(this.registeredImageResourcesId, 1);
            else
                this.groupTool.put(this.registeredImageResourcesId, localInteger.intValue() + 1);
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407318, localIOException);
            throw new VersionException(407318, localIOException);
        }
    }

    public void close() {
        try {
            this.randomInput.close();
        } catch (IOException localIOException) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407125, localIOException);
        }
    }

    ExportTimeInfo getExportTimeInfo() {
        return this.exportTimeInfo;
    }
}
