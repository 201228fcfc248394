/*
 * Reads a report result file, either plain or a zip whose first entry holds the data, and hands
 * out a communicator for each stored report. The constructors wrap the bytes in a random-access
 * source and a PJFDataInput over that source. openFile must run next: it checks the tag, reads the
 * header and, for newer versions, reads the report maps, communicator offsets and NLS tables.
 * getCommunicator then seeks to a block, reading it in place or from a temp file copy. clear
 * closes what was opened, deletes the temp files and unregisters image resources.
 */
package jet.ie;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jet.datastream.Communicator;
import jet.export.ExportAuxInfo;
import jet.ie.io.PJFDataInput;
import jet.ie.io.RAStreamInput;
import jet.log.JRLogger;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.RAFInputStream;
import jet.util.RAFile;
import jet.util.RandomInputable;
import jet.util.image.ImageResourceCenter;
import jet.util.nls.INLSMap;

public class RSTLoadControler {

	public static final String NOREPORTSET = "noReportSet";
	/**
	 * Filled by openFile with the first three bytes of the source and compared with
	 * PJFAux.PJF_TAG.
	 */
	private byte[] PJF_TAG = new byte[3];
	private int version;
	private long offset;
	private int extraField;

	/**
	 * Header flag read only from version 262176 on and passed to every RSTBlockReader; it stays
	 * false for older files.
	 */
	private boolean available;

	private final String path;
	/**
	 * Passed to each RSTBlockReader as the base id for registering images; it is the file path, or
	 * the hash code of the source when there is no path.
	 */
	private String baseId;

	private final RandomInputable source;
	private PJFDataInput dataInput;
	private ZipFile zipFile;

	/**
	 * Every temp file created by getCommunicator, so that clear can delete them all.
	 */
	private final ArrayList tempFiles;
	/**
	 * Maps a communicator key, or NOREPORTSET, to its temp file's absolute path for
	 * delTempFileByReport.
	 */
	private final Hashtable tempFilePaths;

	// record all main reports' stream point in pjf.
	private Map reportInfos;
	// record the report attachment's start point in rst.
	private Map reportAttachInfos;
	// record all with-main reports' stream point in rst.
	private Hashtable offsets;

	// NLS Manager list for all the main communicator.
	private JFieldValueNLSManager[] nlsManagers;
	// The indices for pointing to the NLS managers for all the main
	// communicators.
	private Hashtable managerIndices = new Hashtable();
	/**
	 * Read only when the version is at least 264448; otherwise it stays null and null is passed to
	 * the block readers.
	 */
	private INLSMap[] nlsMaps;

	// key: communicator key (String); Value: main communicator
	private Hashtable communicators;

	// check if rst has been loaded by this RSTLoadControler
	private boolean loaded;

	private static JRLogger logger = JRLogger.getLogger(RSTLoadControler.class
			.getName());

	/**
	 * In this Hashtable, Key -- Base Id for this communicator(String),
	 * Value -- Registed Count(Integer)
	 */
	private Hashtable registeredImages = new Hashtable();

	private boolean isWst = false;

	private ExportAuxInfo auxInfo;

	public RSTLoadControler(String path, ExportAuxInfo auxInfo)
			throws IOException {
		this.auxInfo = auxInfo;
		this.path = path;
		if (path.endsWith(".wst")) {
			isWst = true;
		}
		baseId = this.path;
		tempFiles = new ArrayList();
		tempFilePaths = new Hashtable();
		communicators = new Hashtable();
		loaded = false;
		InputStream is = null;
		boolean isZipped = false;

		// a zip file starts with "PK"
		FileInputStream fis = new FileInputStream(this.path);
		try {
			int fluxc;
			if ((fluxc = fis.read()) == 0x50
					&& (fluxc = fis.read()) == 0x4B) {
				isZipped = true;
			}
		} finally {
			fis.close();
		}
		if (isZipped) {
			ZipFile zipf = new ZipFile(this.path);
			zipFile = zipf;
			Enumeration enm = zipf.entries();
			// Only the first entry is used, and available() on its stream gives the length passed
			// to RAStreamInput.
			ZipEntry entry = (ZipEntry) enm.nextElement();
			is = zipf.getInputStream(entry);
			long available = is.available();
			source = new RAStreamInput(is, available, this.auxInfo
					.getDiskStore());
		} else {
			source = new RAFile(path, "r");
		}
		initDataInput();
	}

	private void initDataInput() throws IOException {
		try {
			dataInput = new PJFDataInput(new RAFInputStream(source));
		} catch (IOException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407119, e);
			}
			throw e;
		}
	}

	/**
	 * Reads from a source the caller supplies. Since path stays null, clear does not close this
	 * source.
	 */
	public RSTLoadControler(RandomInputable rs, ExportAuxInfo auxInfo) throws IOException {
		this.auxInfo = auxInfo;
		this.path = null;
		baseId = String.valueOf(rs.hashCode());
		tempFiles = new ArrayList();
		tempFilePaths = new Hashtable();
		communicators = new Hashtable();
		source = rs;
		initDataInput();
		loaded = false;
	}

	public RSTLoadControler(InputStream is, boolean isZipped, ExportAuxInfo auxInfo)
			throws VersionException, IOException {
		this.auxInfo = auxInfo;
		this.path = null;
		tempFiles = new ArrayList();
		tempFilePaths = new Hashtable();
		communicators = new Hashtable();
		loaded = false;
		if (is == null) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407121);
			}
			throw new VersionException(407121);
		}
		if (isZipped) {
			InputStream zipStream = new BufferedInputStream(is);
			ZipInputStream zis = new ZipInputStream(zipStream);
			// Only the first zip entry is read, as from a zipped file.
			zis.getNextEntry();
			// A length of -1 is passed because the entry length is unknown before reading.
			source = new RAStreamInput(zis, -1, this.auxInfo.getDiskStore());
			baseId = String.valueOf(source.hashCode());
		} else {
			source = new RAStreamInput(is, is.available(), this.auxInfo
					.getDiskStore());
			baseId = String.valueOf(source.hashCode());
		}
		initDataInput();
	}

	/**
	 * open the file, and read the basic structure, haven't read the communicator
	 * yet. This method must be invoked first before any other operations like
	 * getCommunicator().
	 * @throws VersionException 
	 */
	public void openFile() throws VersionException {
		try {
			if (JRLog.isTrace(JRLog.O)) {
				JRLog.trace(JRLog.O, 4407011);
				JRLog.trace(JRLog.O, 4407012, path);
				JRLog.trace(JRLog.O, 4407013, new Integer(version));
			}

			// The source starts at position 0, so these are the first three bytes of the data.
			source.read(PJF_TAG);
			if (!Arrays.equals(PJF_TAG, PJFAux.PJF_TAG)) {
				throw new VersionException(407101);
			}

			readHeader(source);
			dataInput.setVersion(version);
			// Version 262145 and later store report maps, an offset table and NLS data; older
			// files hold a single communicator spanning the whole source.
			if (version >= 262145) {

				reportInfos = this.readReportMap(source);
				reportAttachInfos = this.readReportMap(source);
				// The offset table is not placed right after the maps: a long gives its position,
				// and the NLS managers and indices follow it.
				long offsetPos = source.readLong();
				source.seek(offsetPos);
				offsets = this.readOffsets(source);

				nlsManagers = readNlsManagers(source);
				managerIndices = this.readIndices(source);
				if (version >= 264448) {
					nlsMaps = readNlsMaps();
				}
			} else {
				reportInfos = new HashMap();
				// Legacy files expose one pseudo report under NOREPORTSET with no details, which
				// getCommunicator serves from the whole source.
				reportInfos.put(NOREPORTSET, new Vector());
				reportAttachInfos = new HashMap();
			}
			loaded = true;
		} catch (IOException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2407122);
			throw new VersionException(407122, e);
		}
	}

	/**
	 * Maps each communicator key to {first manager index, manager count}. Before version 262912
	 * each key owns exactly one manager, its own entry number: the third key gets {2, 1}.
	 */
	private Hashtable readIndices(RandomInputable source) throws IOException {
		Hashtable map = new Hashtable();
		if (version < 262912) {
			int size = source.readInt();
			for (int i = 0; i < size; i++) {
				String key = source.readUTF();
				int[] informations = new int[] { i, 1 };
				map.put(key, informations);
			}
		} else {
			int size = source.readInt();
			for (int i = 0; i < size; i++) {
				String key = source.readUTF();
				int from = source.readInt();
				int length = source.readInt();
				int[] informations = new int[] { from, length };
				map.put(key, informations);
			}
		}
		if (JRLog.isTrace(JRLog.T)) {
			JRLog.trace(JRLog.T, "The indices of the NLS managers for the main communicators is loaded.");
		}
		return map;
	}

	private JFieldValueNLSManager[] readNlsManagers(RandomInputable source) throws VersionException {
		JFieldValueNLSManager[] m = null;
		try {
			// The block is length-prefixed: an int byte count, then the serialized managers.
			int size = source.readInt();
			if (size < 0) {
				throw new IOException("Invalid NLS manager block size: " + size);
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(size, 4096));
			byte[] buf = new byte[4096];
			int remaining = size;
			// Copies in chunks of at most 4096 bytes, so a corrupt size fails on a short read
			// instead of allocating the whole amount at once. A size of 10000 reads 4096, 4096,
			// then 1808.
			while (remaining > 0) {
				int n = Math.min(remaining, buf.length);
				source.readFully(buf, 0, n);
				bos.write(buf, 0, n);
				remaining -= n;
			}
			byte[] ms = bos.toByteArray();
			InputStream is = new ByteArrayInputStream(ms);
			m = JFieldValueNLSManager.readFieldValueNLSManager(is);
		} catch (JRInterruptedException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407107, e);
			}
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407107);
			}
			throw new VersionException(407107, e);
		}
		return m;
	}

	private INLSMap[] readNlsMaps() throws VersionException {
		try {
			INLSMap[] maps;
			// The count is read from the source, but each map is read through dataInput, which
			// wraps the same source. The logged size is the change in source position.
			int size = source.readInt();
			ArrayList mapList = new ArrayList();
			for (int i = 0; i < size; i++) {
				long readSize = source.getPosition();
				mapList.add(RSTNLSMap.loadFromRST(dataInput));
				readSize = source.getPosition() - readSize;
				if (JRLog.isTrace(JRLog.T)) {
					JRLog.trace(JRLog.T, "The INLSMap object of index " + i + " is read. Size in bytes: " + readSize);
				}
			}
			maps = (INLSMap[]) mapList.toArray(new INLSMap[mapList.size()]);
			if (JRLog.isTrace(JRLog.T)) {
				JRLog.trace(JRLog.T, size + " INLSMap objects are read.");
			}
			return maps;
		} catch (IOException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, "Read NLS maps error.");
			}
			throw new VersionException(e);
		}
	}

	/**
	 * get the version number of pjf. should check this first after opening pjf file.
	 * @throws VersionException 
	 */
	public int readVersionNumber() throws VersionException {
		// The version is valid only after openFile has read the header.
		if (!loaded) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407120);
			}
			throw new VersionException(407120);
		} else {
			return version;
		}
	}

	/**
	 * get the information of the main reports
	 * @throws VersionException 
	 */
	public Map getReportInfos() throws VersionException {
		if (!loaded) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407120);
			}
			throw new VersionException(407120);
		} else {
			return reportInfos;
		}
	}

	/**
	 * get the information of the attachment of a main report
	 * @throws VersionException 
	 */
	public Map getReportAttachInfo() throws VersionException {
		if (!loaded) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407120);
			}
			throw new VersionException(407120);
		} else {
			return reportAttachInfos;
		}
	}

	/**
	 * get the PJFCommunicator from 'open file' and return.
	 * @throws VersionException 
	 */
	public Communicator getCommunicator(String reportName, String attachName) throws VersionException {
		if (!loaded) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407120);
			}
			throw new VersionException(407120);
		} else {
			try {
				if (version >= 262145) {

					// A missing key means the file has no block for this report and attachment,
					// which is reported as error 407105.
					String key = getComKey(reportName, attachName);
					Long p = (Long) offsets.get(key);
					if (p == null) {
						if (JRLog.isError(JRLog.E)) {
							JRLog.error(JRLog.E, 2407105);
						}
						throw new VersionException(407105);
					}
					if (JRLog.isTrace(JRLog.T)) {
						JRLog.trace(JRLog.T, "Going to read a main communicator from rst.");
						JRLog.trace(JRLog.T, "The base registered image resources id is " + baseId);
					}
					source.seek(p);
					RSTBlockReader cmReader = null;
					// Before version 262176 a block is an int length plus content and is copied to
					// a temp file. Newer blocks are read in place from the shared source.
					if (version < 262176) {
						int contentSize = source.readInt();
						// copy the communicator block into a temp file

						File tempFile = auxInfo.getDiskStore().createTempFile("comm", ".temp");
						tempFiles.add(tempFile);
						tempFilePaths.put(key, tempFile.getAbsolutePath());
						byte[] ch = new byte[4096];
						FileOutputStream fos = new FileOutputStream(tempFile);
						try {
							// Copies whole 4096-byte chunks, then the remainder: contentSize 10000
							// gives two full chunks (8192 bytes) and 1808 more.
							for (int i = contentSize / 4096; i > 0; i--) {
								source.readFully(ch);
								fos.write(ch);
							}
							int j = contentSize % 4096;
							source.readFully(ch, 0, j);
							fos.write(ch, 0, j);
						} finally {
							fos.close();
							// The disk store is told the file changed even if copying failed,
							// because this runs in finally.
							auxInfo.getDiskStore().fileUpdated(tempFile);
						}
						cmReader = new RSTBlockReader(
								new RAFile(tempFile, "r"), dataInput, version,
								available, baseId, registeredImages, isWst,
								nlsManagers, nlsMaps);
					} else {
						// Skips a long in the block header; the reader is then told the block
						// starts at p, so it can position itself within the shared source.
						source.readLong();
						cmReader = new RSTBlockReader(source, dataInput,
								version, available, baseId, registeredImages,
								isWst, nlsManagers, nlsMaps);
						cmReader.setBlockStartPoint(p);
					}

					PJFCommunicator pc = new PJFCommunicator(cmReader);
					communicators.put(key, pc);
					// Attaches the NLS managers that managerIndices assigns to this key.
					this.setNlsManagers(pc, key);
					return pc;

				} else {
					// Legacy layout: the whole source, tag and header included, is copied to a
					// temp file and read from offset 0. reportName and attachName are ignored.
					source.seek(0);

					long contentSize = source.length();
					File tempFile = auxInfo.getDiskStore().createTempFile("comm", ".temp");
					tempFiles.add(tempFile);

					tempFilePaths.put(NOREPORTSET, tempFile.getAbsolutePath());
					byte[] ch = new byte[4096];

					FileOutputStream fos = new FileOutputStream(tempFile);
					try {
						for (long i = contentSize / 4096; i > 0; i--) {
							source.readFully(ch);
							fos.write(ch);
						}

						// The remainder fits in an int because it is below 4096.
						int j = (int) (contentSize % 4096);
						source.readFully(ch, 0, j);
						fos.write(ch, 0, j);
					} finally {
						fos.close();
						auxInfo.getDiskStore().fileUpdated(tempFile);
					}

					RSTBlockReader reader = new RSTBlockReader(new RAFile(
							tempFile, "r"), dataInput, version, available,
						baseId, registeredImages, isWst, nlsManagers, nlsMaps);
					reader.setBlockStartPoint(0);
					PJFCommunicator pc = new PJFCommunicator(reader);
					communicators.put(NOREPORTSET, pc);

					return pc;
				}
			} catch (IOException e) {
				if (JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E, 2407106);
				throw new VersionException(407106, e);
			} catch (OutOfSpaceException ex) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, ex);
				}
				throw new VersionException(ex);
			}
		}
	}

	/**
	 * Builds a lookup of NLS managers for the communicator. Before version 262912 only the first
	 * manager is used, under the fixed key "FVNLS". Later versions key each manager by its base
	 * folder string, so duplicates keep the last one. Null slots are skipped, and nothing is set
	 * when the key has no managers.
	 */
	private void setNlsManagers(PJFCommunicator pc, String key) {
		JFieldValueNLSManager[] const_nlsManagers = getManagers(key);
		int number = const_nlsManagers.length;
		if (number > 0) {
			Hashtable nlsAllManagers = new Hashtable();
			if (version < 262912) {
				if (const_nlsManagers[0] != null) {
					nlsAllManagers.put("FVNLS", const_nlsManagers[0]);
				}
			} else {
				for (int i = 0; i < number; i++) {
					if (const_nlsManagers[i] != null) {
						nlsAllManagers.put(const_nlsManagers[i]
								.getBaseFolderStr(), const_nlsManagers[i]);
					}
				}
			}
			pc.setfFieldNlsManagerMap(nlsAllManagers);
		}
	}

	/**
	 * Returns the slice of nlsManagers for a key and never throws on bad indices. The length is
	 * clamped to 0..max(nlsManagers.length, 1), and out-of-range positions stay null. With from 3,
	 * length 4 and 5 managers, the result has managers 3 and 4 and two nulls.
	 */
	private JFieldValueNLSManager[] getManagers(String key) {
		int[] indices = (int[]) managerIndices.get(key);
		if (indices == null) {
			return new JFieldValueNLSManager[0];
		}
		int from = indices[0];
		int length = Math.max(0, indices[1]);
		length = Math.min(length, Math.max(this.nlsManagers.length, 1));
		JFieldValueNLSManager[] managers = new JFieldValueNLSManager[length];
		for (int i = 0; i < length; i++) {
			int index = from + i;
			if (index >= 0 && index < this.nlsManagers.length) {
				managers[i] = this.nlsManagers[from + i];
			}
		}
		return managers;
	}

	public JFieldValueNLSManager[] getNLSManagers() throws VersionException {
		if (!loaded) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407120);
			}
			throw new VersionException(407120);
		}
		JFieldValueNLSManager[] pjfNlsManagers = null;
		// Legacy files have no NLS managers, so the result is null for them.
		if (version >= 262145) {
			pjfNlsManagers = nlsManagers;
		}
		return pjfNlsManagers;
	}

	/**
	 * free the objects
	 * @throws VersionException 
	 */
	public void clear() throws VersionException {
		if (JRLog.isTrace(JRLog.O)) {
			JRLog.trace(JRLog.O, 4407014);
		}

		try {
			// Only the source this class opened from a path is closed; a source passed in or built
			// from a stream is left open.
			if (path != null && source != null) {
				source.close();
			}
			if (zipFile != null) {
				zipFile.close();
				zipFile = null;
			}
		} catch (IOException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2407116, e);
			}
			throw new VersionException(407116, e);
		}

		if (reportInfos != null) {
			reportInfos.clear();
			reportInfos = null;
		}
		if (reportAttachInfos != null) {
			reportAttachInfos.clear();
			reportAttachInfos = null;
		}
		if (offsets != null) {
			offsets.clear();
			offsets = null;
		}
		if (nlsMaps != null) {
			nlsMaps = null;
		}
		if (communicators != null) {
			for (Enumeration enm = communicators.keys(); enm.hasMoreElements();) {
				String key = (String) enm.nextElement();
				PJFCommunicator pc = (PJFCommunicator) communicators.get(key);
				// Each cached communicator is closed before the temp files under it are deleted
				// below.
				pc.close();
			}
			communicators.clear();
			communicators = null;
		}

		this.delTempFiles();

		// Clear registered image resource
		this.unregisterImages();
	}

	/**
	 * Unregister all registered image resources in this rstloader
	 */
	private void unregisterImages() {
		// The table is shared with every RSTBlockReader and maps an id to a count; the id is
		// unregistered once per counted registration, so count 3 gives three calls.
		for (Enumeration enm = registeredImages.keys(); enm.hasMoreElements();) {
			String id = (String) enm.nextElement();
			int count = (Integer) registeredImages.get(id);
			if (JRLog.isTrace(JRLog.T)) {
				JRLog.trace(JRLog.T, "Unregister image resource for " + count + " times when clearing rst loading.");
				JRLog.trace(JRLog.T, "The registering id is " + id);
			}
			for (int i = 0; i < count; i++) {
				ImageResourceCenter.unregisterImageResources(id);
			}
		}
	}

	private void delTempFiles() {
		if (tempFiles != null) {
			for (int i = 0; i < tempFiles.size(); i++) {
				File tf = (File) tempFiles.get(i);
				// Files already deleted, for example by delTempFileByReport, are skipped.
				if (tf != null && tf.exists()) {
					auxInfo.getDiskStore().delete(tf);
				}
			}
		}
	}

	/**
	 * Closes one cached communicator and deletes the temp file that getCommunicator recorded for
	 * it, using the same key scheme: NOREPORTSET as is, otherwise getComKey.
	 */
	public void delTempFileByReport(String reportName, String attachName) {
		if (reportName.equals(NOREPORTSET)) {
			String key = NOREPORTSET;
			File tempFile = new File((String) tempFilePaths.get(key));
			PJFCommunicator pc = (PJFCommunicator) communicators.get(key);
			pc.close();
			if (tempFile.exists()) {
				auxInfo.getDiskStore().delete(tempFile);
			}
		} else {
			String key = getComKey(reportName, attachName);
			File tempFile = new File((String) tempFilePaths.get(key));
			PJFCommunicator pc = (PJFCommunicator) communicators.get(key);
			pc.close();

			if (tempFile.exists()) {
				auxInfo.getDiskStore().delete(tempFile);
			}
		}
	}

	/**
	 * read the basic information from the input stream.
	 * @throws VersionException 
	 */
	private void readHeader(DataInput input) throws VersionException {
		try {
			version = input.readInt();
			// Header 262146 is treated as 262145 for all later version checks.
			if (version == 262146) {
				// this header version's record structure
				// is the same with 262145.
				version = 262145;
			}
			// The offset and extra field are read to keep the header layout aligned.
			offset = input.readLong();
	
			extraField = input.readInt();

			if (version >= 262176) {
				available = input.readBoolean();
			}

		} catch (IOException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2407102, e);
			throw new VersionException(407102, e);
		}
	}

	/**
	 * read the information for the reports or attachments.
	 * @throws VersionException 
	 */
	private Map readReportMap(DataInput input) throws VersionException {
		try {
			Map map = new HashMap();
			int size = input.readInt();
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					int tabIndex = input.readInt();
					String name = input.readUTF();
					Vector vc = new Vector();
					for (int ii = 0; ii < tabIndex; ii++) {
						int ctSize = input.readInt();
						ArrayList detailList = new ArrayList();
						for (int j = 0; j < ctSize; j++) {
							detailList.add(input.readUTF());
						}
						String[] details = (String[]) detailList.toArray(new String[detailList.size()]);
						vc.add(details);
					}
					map.put(name, vc);
				}
			}
			return map;
		} catch (IOException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2407103, e);
			throw new VersionException(407103, e);
		}
	}

	/**
	 * read the stream offsets of the main communicators.
	 * @throws VersionException 
	 */
	private Hashtable readOffsets(DataInput input) throws VersionException {
		try {
			int size = input.readInt();
			Hashtable table = new Hashtable();
			// Each entry is a UTF communicator key followed by the long stream position of its
			// block.
			for (int i = 0; i < size; i++) {
				String key = input.readUTF();
				long off = input.readLong();
				table.put(key, new Long(off));
			}
			return table;
		} catch (IOException e) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2407104, e);
			throw new VersionException(407104, e);
		}
	}

	/**
	 * Copies the whole source, from position 0, to destPath through the disk store, in 4096-byte
	 * chunks plus a remainder. It leaves the source positioned at its end.
	 */
	public void saveTo(String destPath) throws IOException, VersionException {
		File output = null;
		try {
			output = auxInfo.getDiskStore().createFile(destPath);
			FileOutputStream fos = new FileOutputStream(output);
			try {
				byte[] buff = new byte[4096];
				long length = source.length();
				source.seek(0);
				for (long i = length / 4096; i > 0; i--) {
					source.readFully(buff);
					fos.write(buff);
				}

				int j = (int) (length % 4096);
				source.readFully(buff, 0, j);
				fos.write(buff, 0, j);
			} finally {
				fos.close();
				auxInfo.getDiskStore().fileUpdated(output);
			}
		} catch (OutOfSpaceException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, e);
			}
			throw new VersionException(e);
		}
	}

	/**
	 * Prefixing each part with its length keeps keys unique: ("ab","c") gives "2ab1c" while
	 * ("a","bc") gives "1a2bc".
	 */
	private static String getComKey(String repName, String attachName) {
		return repName.length() + repName + attachName.length() + attachName;
	}
}
