/*
 * Loads field-value NLS resource bundles by prefix from one canonical base folder and locale,
 * keeps them in a map with an optional LRU limit, and records prefixes it knows but does not hold
 * in memory so they can be reloaded from disk later. A fair read/write lock guards the state:
 * lookups take the read lock and coordinate with each other through the lruOrder monitor and the
 * synchronized bundle map, while merging, removing and destroying take the write lock. Static
 * methods write an array of managers into a zip stream, storing one representative per
 * baseFolder/locale group with every prefix of the group merged in. Reading such a stream back
 * gives managers of the same group one shared instance. A reserved prefix holds mappings set in
 * code, stored beside the file-backed bundles.
 */
package jet.util;

import com.mirevo.util.JRLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jet.util.nls.NLSBundle;
import jet.util.nls.NLSValue;

/**
 * The <code>JFieldValueNLSManager</code> manages the field value NLS resource
 * bundles of one base folder and locale. Bundles are loaded on demand and kept
 * in a cache whose size is controlled by the FVManager.CacheSize property.
 */
public class JFieldValueNLSManager {
  
  /**
   * Base directory given to every manager read from an index entry named "DataMappingNLSManager",
   * replacing the folder stored in the stream.
   */
  public static final String BASEDIR_BEFOREV12 = "FVNLS";
  
  public static final String CATEGORY_FIELD_VALUE = "FIELD_VALUE";
  
  
  /**
   * Returns lists of indexes into managers, one list per distinct baseFolder/locale pair as judged
   * by KeyForGroup. Group order follows HashMap iteration, not array order; inside a group,
   * indexes stay ascending.
   */
  private static List<List<Integer>> groupManagers(JFieldValueNLSManager[] managers){
    Map map = new HashMap();
    List<Integer> list;
    //group managers that need to be merge(and stored in same file)
    for(int i = 0; i< managers.length; i++){
      JFieldValueNLSManager manager = managers[i];
      // Equal keys let managers whose folders differ only in how File compares them, or whose
      // locales differ only in case, fall into one group.
      KeyForGroup key = new KeyForGroup(manager.baseFolder, manager.locale);
      list = (List<Integer>)map.get(key);
      if(list == null){
        list = new Vector<Integer>();
      }
      list.add(i);
      map.put(key, list);
    }
    List<List<Integer>> groups = new LinkedList<List<Integer>>(map.values());
    map.clear();
    return groups;
  }
  
  /**
   * Picks the group member holding the most prefixes, loaded plus unloaded; ties keep the
   * earliest, and a group where all counts are zero keeps group.get(0). It then adds every prefix
   * of the other members that the winner lacks to the winner's unloadedPrefixes, so the winner
   * alone can stand for the group when written. Example: members with {a,b} and {b,c,d} give the
   * second member the extra unloaded prefix a. Returns the winner's index into managers.
   */
  private static int mergeGroupPrefixes(List<Integer> group, JFieldValueNLSManager[] managers)throws JRInterruptedException{
    //merge all prefix to the one which has most prefixes.
    int count = 0, mostPreFixManagerIdx = group.get(0), managerIdx;
    for(int i = 0; i< group.size(); i++){
      managerIdx = group.get(i);
      int c = managers[managerIdx].bundles.size()+managers[managerIdx].unloadedPrefixes.size();
      if(count < c){
        count = c;
        mostPreFixManagerIdx = managerIdx;
      }
    }
    // getManagedNLSFilePrefixes returns a new list, so adding to most here keeps duplicates out
    // without touching the manager's own maps.
    List<String> most = managers[mostPreFixManagerIdx].getManagedNLSFilePrefixes();
    for(int i = 0; i < group.size(); i++){
      managerIdx = group.get(i);
      if(managerIdx == mostPreFixManagerIdx){
        continue;
      }
      List<String> ps = managers[managerIdx].getManagedNLSFilePrefixes();
      for(int j = 0; j < ps.size(); j++){
        if(!most.contains(ps.get(j))){
          // Prefixes taken from another member go in as unloaded even when that member had them
          // loaded, so writeManager reloads them from the winner's folder.
          managers[mostPreFixManagerIdx].unloadedPrefixes.add(ps.get(j));
          most.add(ps.get(j));
        }
      }
    }
    
    return mostPreFixManagerIdx;
  }
  
  /**
   * Copies the rest of the current zip entry into a byte array, 1024 bytes at a time.
   */
  private static byte[] readEntryBytes(ZipInputStream zis) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int len = 1024;
    byte[] bs = new byte[len];
    int read= 0;
    // Stops only when read returns -1 at the end of the entry; a read of 0 bytes just loops again.
    while((read = zis.read(bs, 0, len)) >= 0){
      baos.write(bs, 0, read);
    }
    baos.flush();
    bs = baos.toByteArray();
    return bs;
  }
  
  /**
   * Writes an index entry and then one set of entries per group, using the group number as entry
   * prefix. The index holds, as serialized Integer objects, the manager count, each manager's
   * group number in array order and the group count, which is the layout readFieldValueNLSManager
   * expects. As a side effect, each group's representative manager gains the prefixes of its group
   * as unloaded prefixes. finish() completes the zip data without closing os.
   */
  public static void writeFieldValueNLSManager(JFieldValueNLSManager[] managers, OutputStream os) throws IOException, JRInterruptedException{
    // groupIdx[i] is the group number of managers[i]; filteredManagerIdxes[g] is the
    // representative of group g.
    int[] groupIdx = new int[managers.length];
    List<List<Integer>> lstids = groupManagers(managers);
    
    int[] filteredManagerIdxes = new int[lstids.size()];
    for(int i = 0; i< lstids.size(); i++){
      List<Integer> gp = lstids.get(i);
      filteredManagerIdxes[i] = mergeGroupPrefixes(gp, managers);
      for(int j = 0; j< gp.size(); j++){
        groupIdx[gp.get(j)] = i;
      }
    }
    
    byte[] bs;
    ObjectOutputStream oos = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      oos = new ObjectOutputStream(baos);
      oos.writeObject(managers.length);
      for(int i = 0; i < managers.length; i++){
        oos.writeObject(groupIdx[i]);
      }
      oos.writeObject(filteredManagerIdxes.length);
      oos.flush();
      oos.close();
      oos = null;
      
      baos.flush();
      bs = baos.toByteArray();
      
      ZipOutputStream zos = new ZipOutputStream(os);
      // The entry name tells the reader to use the stored base folder rather than
      // BASEDIR_BEFOREV12.
      ZipEntry entry = new ZipEntry("DataMappingNLSManager1D1");
      zos.putNextEntry(entry);
      zos.write(bs);
      zos.flush();
      zos.closeEntry();
      
      // Entry prefix i matches group number i, so on reading, the i-th manager restored is the one
      // that groupIdx values equal to i point at.
      for(int i = 0; i < filteredManagerIdxes.length; i++){
        writeManager(managers[filteredManagerIdxes[i]], zos, String.valueOf(i));
      }
      zos.finish();
    } finally{
      try{
        if (oos != null) {
          try {
            oos.close();
          } catch (Throwable t) {
          }
          oos = null;
        }
      }
      finally {
        if (baos != null) {
          try {
            baos.close();
          } catch (Throwable t) {
          }
          
          baos = null;
        }
      }
    }
  }
  
  /**
   * Writes the entry "<prefix>/JFieldValueNLSManager" with locale and base folder, then
   * "<prefix>/0" with all loaded bundles, then numbered entries holding up to chunkSize unloaded
   * prefixes each, freshly read from disk. Every entry carries a Hashtable of prefix to full
   * contents and starts with the stream header, so each one can be read with a new
   * ObjectInputStream. Loading a prefix never leaves it in the manager's maps.
   */
  private static void writeManager(JFieldValueNLSManager manager, ZipOutputStream os, String entryPrefix)throws IOException{
    ByteArrayOutputStream temp = new ByteArrayOutputStream();
    ObjectOutputStream oos = null;
    try{
      oos = new ObjectOutputStream(temp);
      
      // the object stream header, written again before each chunk
      byte[] bs;
      bs = temp.toByteArray();
      
      int prefixSize = manager.unloadedPrefixes.size();
      // Chunk size is cacheSize capped at 5; a cacheSize of 0 or less falls back to 5.
      int chunkSize = Math.min(5, manager.cacheSize);
      chunkSize = chunkSize >0? chunkSize: 5;
      // Entry 0 plus one entry per chunk plus one more. Example: 12 unloaded prefixes with
      // chunkSize 5 give total 4, so entries 1, 2 and 3 hold prefixes 0-4, 5-9 and 10-11. With 10
      // prefixes total is also 4 and entry 3 holds an empty table.
      int total = prefixSize/chunkSize + 1 + 1;
      Hashtable chunk = new Hashtable(chunkSize);
      oos.writeObject(manager.locale);
      oos.writeObject(manager.baseFolder);
      oos.flush();
      // These bytes already hold the header, so this entry needs no extra copy of bs.
      byte[] entryBytes = temp.toByteArray();
      os.putNextEntry(new ZipEntry(entryPrefix + "/JFieldValueNLSManager"));
      os.write(entryBytes);
      os.flush();
      os.closeEntry();
      
      Iterator<Entry<String, NLSResourceBundle>> iterator = manager.bundles.entrySet().iterator();
      while(iterator.hasNext()){
        Entry<String, NLSResourceBundle> entry = iterator.next();
        chunk.put(entry.getKey(), entry.getValue().buildAFullContents());
      }
      // reset drops the stream's back-references, so the chunk is written in full rather than
      // pointing at objects from an earlier entry; the buffer then restarts with only the header
      // bytes.
      oos.reset();
      temp.reset();
      temp.write(bs);
      oos.writeObject(chunk);
      oos.flush();
      entryBytes = temp.toByteArray();
      os.putNextEntry(new ZipEntry(entryPrefix + "/"+0));
      os.write(entryBytes);
      os.flush();
      os.closeEntry();
      
      chunk.clear();
      for(int i = 1; i< total; i++){
        int max = Math.min(i* chunkSize, prefixSize);
        for(int j = (i-1)*chunkSize; j < max; j++){
          String prefix =  manager.unloadedPrefixes.get(j);
          NLSResourceBundle bundle = NLSResourceBundleManager.newDataMappingNLSBundle(manager.locale);
          try{
            // On a read failure the error is logged and the empty bundle's contents are stored for
            // that prefix, so the chunk still lists it.
            NLSResourceBundleManager.resetDataMappingNLSBundle(bundle, manager.baseFolder, prefix, manager.locale);
          }catch(IOException ioe){
            if(JRLog.isError(JRLog.E)){
              JRLog.error(JRLog.E, 2210600, ioe.getMessage());
            }
          }
          chunk.put(prefix, bundle.buildAFullContents());
        }
        temp.reset();
        temp.write(bs);
        oos.reset();
        oos.writeObject(chunk);
        oos.flush();
        entryBytes = temp.toByteArray();
        os.putNextEntry(new ZipEntry(entryPrefix + "/"+i));
        os.write(entryBytes);
        os.flush();
        os.closeEntry();
        
        chunk.clear();
      }
    } finally{
      
      try{
        if (oos != null) {
          try {
            oos.close();
          } catch (Throwable t) {
          }
          oos = null;
        }
      }
      finally {
        if (temp != null) {
          try {
            temp.close();
          } catch (Throwable t) {
          }
          
          temp = null;
        }
      }
    }
    
  }
  
  /**
   * Rebuilds the array that writeFieldValueNLSManager wrote: managers that shared a group come
   * back as the same instance at their old positions. The first entry's name selects the mode:
   * "DataMappingNLSManager" makes every manager use BASEDIR_BEFOREV12, "DataMappingNLSManager1D1"
   * keeps the stored folder, and any other name throws UnsupportedOperationException. Restored
   * managers hold every stored prefix as loaded.
   */
  public static JFieldValueNLSManager[] readFieldValueNLSManager(InputStream is)throws IOException ,ClassNotFoundException{
    ZipInputStream zis = new ZipInputStream(is);
    ZipEntry entry = zis.getNextEntry();
    String s = entry.getName();
    boolean newVersion = false;
    
    if (s.equals("DataMappingNLSManager")){
      newVersion = false;
    } else if (s.equals("DataMappingNLSManager1D1")){
      newVersion = true;
    } else{
      throw new UnsupportedOperationException("This is build on inner-test version. Does not supported now");
    }
    
    byte[] bs = readEntryBytes(zis);
    zis.closeEntry();
    
    ByteArrayInputStream bais = new ByteArrayInputStream(bs);
    ObjectInputStream ois = null;
    int[] groupIdxes = null;
    int[] managerIdxes = null;
    int managerCount = 0;
    int groupCount = 0;
    try {
      ois = new ObjectInputStream(bais);
      // Reads the values in the order writeFieldValueNLSManager wrote them: manager count, one
      // group number per manager, then group count.
      managerCount = ((Integer)ois.readObject()).intValue();
      groupIdxes = new int[managerCount];
      for(int i = 0;i < managerCount; i++){
        groupIdxes[i] = ((Integer)ois.readObject()).intValue();
      }
      groupCount = ((Integer)ois.readObject()).intValue();
    } finally{
      if(ois != null){
        try{
          ois.close();
        } catch(Throwable t){
          
        } finally{
          ois = null;
        }
      }
      if(bais != null){
        try{
          bais.close();
        } catch(Throwable t){
          
        } finally{
          bais = null;
        }
      }
    }
    List<JFieldValueNLSManager> groupManagers = new Vector<JFieldValueNLSManager>(groupCount);
    
    // readManagers appends managers in entry order, so list position equals the group number
    // stored in the index.
    readManagers(zis, groupManagers, newVersion? 1 : 0);
    
    JFieldValueNLSManager[] managers = new JFieldValueNLSManager[managerCount];
    int i;
    for(i = 0; i< managerCount; i++){
      // Several positions may receive the same instance when their group numbers match.
      managers[i] = groupManagers.get(groupIdxes[i]);
    }
    
    groupManagers.clear();
    
    return managers;
  }
  
  /**
   * Reads the stored managers and their bundles from the remaining zip entries.
   * 
   * @param zis the zip stream positioned after the index entry
   * @param local receives the managers in the order they are read
   * @param version read mode(0=>before 1D1, 1=>after 1D1)
   * @throws IOException
   * @throws ClassNotFoundException
   */
  private static void readManagers(ZipInputStream zis, List<JFieldValueNLSManager> local, int version)throws IOException ,ClassNotFoundException{
    byte[] bs;
    ByteArrayInputStream bais;
    ObjectInputStream ois= null;
    // A sentinel no real entry prefix matches, so the first entry read has to be a manager header.
    String pf = "$DATAMAPPING$";
    Hashtable chunkh = null;
    int managerIdx = -1;
    
    Map realContents = null;
    ZipEntry entry = null;
    while(true){
      entry = zis.getNextEntry();
      if(entry == null){
        break;
      }
      String s = entry.getName();
      // A change of entry prefix starts a new manager; later entries with the same prefix are its
      // chunks, loaded into the map of the manager made last.
      if(!s.substring(0, s.indexOf("/")).equals(pf)){
        int idx = s.indexOf("/JFieldValueNLSManager");
        // Rejects names with no "/JFieldValueNLSManager" part or with an empty prefix before it.
        if(idx <= 0){
          throw new ClassNotFoundException("Can not create JFieldVauleNLSManager");
        }
        pf = s.substring(0, idx);
        
        bs = readEntryBytes(zis);
        zis.closeEntry();
        
        bais = new ByteArrayInputStream(bs);
        try{
          ois = new ObjectInputStream(bais);
          Locale locale = (Locale)ois.readObject();
          String baseDir = (String)ois.readObject();
          
          // In version 0 the stored folder is ignored and every manager gets BASEDIR_BEFOREV12.
          baseDir = version==0? BASEDIR_BEFOREV12:baseDir;
          
          // The private constructor wraps this map with Collections.synchronizedMap, which is
          // backed by it, so chunks put into realContents below show up in the new manager's
          // bundles.
          realContents = new HashMap();
          local.add(new JFieldValueNLSManager(baseDir, locale, realContents));
        } finally{
          if(ois != null){
            try{
              ois.close();
            } catch(Throwable t){
              
            } finally{
              ois = null;
            }
          }
          if(bais != null){
            try{
              bais.close();
            } catch(Throwable t){
              
            } finally{
              bais = null;
            }
          }
        }
        continue;
      }
      
      bs = readEntryBytes(zis);
      zis.closeEntry();
      
      bais = new ByteArrayInputStream(bs);
      try{
        ois = new ObjectInputStream(bais);
        
        // Each chunk maps a prefix to the Properties written by buildAFullContents.
        chunkh = (Hashtable)ois.readObject();
        Map.Entry a;
        Iterator<Map.Entry<String, Properties>> iterator = chunkh.entrySet().iterator();
        while(iterator.hasNext()){
          a = iterator.next();
          NLSResourceBundle bundle = NLSResourceBundleManager.newDataMappingNLSBundle(null);
          bundle.propResources = (Properties)(a.getValue());
          bundle.fireContentUpdated();
          bundle.strEncoding = ((Properties)(a.getValue())).getProperty(NLSResourceBundle.KEY_ENCODING);
          bundle.isNewVersion = ((Properties)(a.getValue())).getProperty("copyright") != null;
          
          // Restored bundles go into the map but not into lruOrder, so the eviction in
          // loadResourceBundle never selects them.
          realContents.put(a.getKey(), bundle);
        }
        
      } finally{
        if(chunkh != null){
          chunkh.clear();
          chunkh = null;
        }
        if(ois != null){
          try{
            ois.close();
          } catch(Throwable t){
            
          } finally{
            ois = null;
          }
        }
        if(bais != null){
          try{
            bais.close();
          } catch(Throwable t){
            
          } finally{
            bais = null;
          }
        }
      }
      
    }
    
  }
  
  /**
   * Grouping key for groupManagers: locales compare by string ignoring case and folders by
   * File.equals.
   */
  static private class KeyForGroup{
    private final String baseFolder;
    private final Locale locale;
    
    public KeyForGroup(String baseFolder, Locale locale){
      this.baseFolder = baseFolder;
      this.locale = locale;
    }
    
    public boolean equals(Object o){
      if(o instanceof KeyForGroup){
        if(((KeyForGroup)o).locale.toString().equalsIgnoreCase(locale.toString())){
          return new File(this.baseFolder).equals(new File(((KeyForGroup)o).baseFolder));
        } 
        return false;
      }
      return false;
    }
    
    /**
     * Lower-cases both parts so keys that equals accepts as equal get the same hash.
     */
    public int hashCode(){
      String s = baseFolder.toLowerCase().concat(locale.toString().toLowerCase());
      return s.hashCode();
    }
  }
  
  /**
   * Translated the given baseFolder string to fit the common convention. 
   * 
   * @param FolderName The baseFolder string that show by user.
   * @return The folder string that fits the file use habit.
   */
  private static String canonicalFolder(String FolderName){
    // Returns the canonical path of the folder, or of the parent folder when the name is an
    // existing file, always ending in File.separator. If canonicalizing throws, the name given is
    // kept as it was. Example: an existing file ".../fv/a.properties" resolves to the canonical
    // ".../fv" plus separator.
    File folder = new File(FolderName);
    try{
      if(folder.isFile()){
        folder = folder.getParentFile();
        FolderName = folder.getCanonicalPath();
      }
      else{
        FolderName = folder.getCanonicalPath();
      }
    } catch( IOException e ) {
    }
    return FolderName.concat(File.separator);
  }

  /**
   * Locate resource bundle
   */
  private String baseFolder;
  private Locale locale;

  /**
   * 
   * @param baseFolder The base folder of this NLS manager. That specifies the directory of resource bundle.
   * @param locale The locale of this NLS manager. That specifies the locale of resource bundle.
   */
  public JFieldValueNLSManager(String baseFolder, Locale locale){
    // Both arguments are required; the base folder is stored in canonical form with a trailing
    // separator.
    if(baseFolder == null || locale == null){
      throw new NullPointerException();
    }
    baseFolder = canonicalFolder(baseFolder);
    this.locale= locale;
    this.baseFolder =  baseFolder;
    bundles = Collections.synchronizedMap(new HashMap<String, NLSResourceBundle>(2));
    
    // cacheSize stays at its field value 5 when the property is absent or unparsable, and becomes
    // 1024 when the property is negative. The private constructor treats the same cases as 0.
    String cs = System.getProperty("FVManager.CacheSize");
    if(cs != null){
      try{
        cacheSize = Integer.parseInt(cs);
        if(cacheSize < 0){
          cacheSize = 1024;
        }
      }catch(NumberFormatException nfe){
        cacheSize = 5;
      }
    }
  }

  public String getBaseFolderStr(){
    return baseFolder;
  }
  
  /**
   * Returns the category-3 text for key from the prefix's bundle, or null when the value is
   * missing or empty. A blank prefix reads the mappings stored by putSelfDefinedMapping.
   */
  public String getFieldBindNLSValue(String resourceBundleName, String key) throws JRInterruptedException{
    NLSBundle bundle = loadResourceBundle(resourceBundleName);
    if(bundle != null){
      NLSValue value = bundle.getText(3, key);
      if(value == null || value.isEmptyValue()){
        value = null;
      }
      else{
        return value.getStringValue();
      }
    }
    return null;
  }
  
  /**
   * Delegates to the bundle found or loaded through loadResourceBundle for this prefix.
   */
  public String searchNLSKeyByValue(String resourceBundleName, String value){
    NLSBundle bundle = loadResourceBundle(resourceBundleName);
    if(bundle != null){
      return bundle.searchKeyByValue(value);
    }
    
    return null;
  }
  
  public NLSResourceBundle getFieldValueBundleUsePrefix(String pf)throws JRInterruptedException{
    return loadResourceBundle(pf);
  }
  
  public NLSResourceBundle removeFieldValueBundleUsePrefix(String pf) throws JRInterruptedException{
    return removeResourceBundle(pf);
  }
  
  /**
   * Fields are nulled before the write lock is taken. Each held bundle is removed and cleared, and
   * the LRU and unloaded records are emptied.
   */
  public void destroy(){
    this.baseFolder = null;
    this.locale= null;
    acquireWriteLock();
    try{
      // Iterates over a copy of the keys because the loop removes entries from the map.
      Iterator<String> iterator = (new Vector<String>(bundles.keySet())).iterator();
      while(iterator.hasNext()){
        bundles.remove(iterator.next()).clear();
      }
      unloadedPrefixes.clear();
      lruOrder.clear();
    } finally{
      releaseWriteLock();
    }
  }
  
  /**
   * All contents from the specified <code>manager</code> will
   * be merged into this manager.
   * @param manager a <code>JFieldValueNLSManager</code>
   * @throws JRInterruptedException 
   */
  public void putContents(JFieldValueNLSManager manager) throws JRInterruptedException{
    // Takes this manager's write lock and then the other's read lock. For each prefix of the other
    // manager: if this manager has the bundle loaded, the other's full contents are merged in,
    // overwriting equal keys, and the prefix leaves lruOrder so eviction skips it. Otherwise the
    // other's bundle is put in as it is; loaded ones are the same instance, not a copy. The
    // other's unloaded prefixes are first read from its folder, with an empty bundle on failure.
    acquireWriteLock();
    try{
      manager.acquireReadLock();
      try{
        Iterator<Entry<String, NLSResourceBundle>> iterator = manager.bundles.entrySet().iterator();
        Entry<String, NLSResourceBundle> entry = null;
        while(iterator.hasNext()){
          entry = iterator.next();
          String key = entry.getKey();
          NLSResourceBundle ob = entry.getValue();
          // Both the unloaded and the absent case store the other's bundle without adding it to
          // lruOrder.
          if(unloadedPrefixes.contains(key)){
            unloadedPrefixes.remove(key);
            bundles.put(key, ob);
            continue;
          }
          NLSResourceBundle nb = bundles.get(key);
          if(nb == null){
            bundles.put(key, ob);
            continue;
          }
          nb.propResources.putAll(ob.buildAFullContents());
          nb.fireContentUpdated();
          lruOrder.remove(key);
          // The eviction candidate must always be lruOrder's head or null once the key leaves the
          // list.
          evictCandidate = lruOrder.isEmpty()?null:lruOrder.getFirst();
        }
        Iterator<String> prefixIterator = manager.unloadedPrefixes.iterator();
        String prefix = null;
        while(prefixIterator.hasNext()){
          prefix = prefixIterator.next();
          NLSResourceBundle ob = NLSResourceBundleManager.newDataMappingNLSBundle(manager.locale);
          try{
            NLSResourceBundleManager.resetDataMappingNLSBundle(ob, manager.baseFolder, prefix, manager.locale);
          }catch(IOException ioe){
            if(JRLog.isError(JRLog.E)){
              JRLog.error(JRLog.E, 2210600, ioe.getMessage());
            }
            ob = NLSResourceBundleManager.newDataMappingNLSBundle(manager.locale);
          }
          if(unloadedPrefixes.contains(prefix)){
            unloadedPrefixes.remove(prefix);
            bundles.put(prefix, ob);
            continue;
          }
          NLSResourceBundle nb = bundles.get(prefix);
          if(nb == null){
            bundles.put(prefix, ob);
            continue;
          }
          nb.propResources.putAll(ob.buildAFullContents());
          nb.fireContentUpdated();
          lruOrder.remove(prefix);
          evictCandidate = lruOrder.isEmpty()?null:lruOrder.getFirst();
        }
      } finally{
        manager.releaseReadLock();
      }
    } finally{
      releaseWriteLock();
    }
  }
  
  
  /**
   * Builds a manager with the same folder and locale that copies the cache size, LRU order,
   * candidate and unloaded prefixes. Each loaded bundle is rebuilt from its full contents into a
   * new bundle, so later edits to either manager don't reach the other's bundles.
   */
  public JFieldValueNLSManager duplicate() throws JRInterruptedException{
    JFieldValueNLSManager copy = new JFieldValueNLSManager(baseFolder, locale);
    acquireReadLock();
    try{
      copy.unloadedPrefixes.addAll(unloadedPrefixes);
      copy.cacheSize = cacheSize;
      copy.lruOrder.addAll(lruOrder);
      copy.evictCandidate = evictCandidate;
      
      // Only the read lock is held, and loadResourceBundle can still change the map under it, so
      // the loop walks a snapshot of the keys.
      Iterator<String> iterator = (new Vector<String>(bundles.keySet())).iterator();
      String prefix = null;
      while(iterator.hasNext()){
        prefix = iterator.next();
        NLSResourceBundle bundle = bundles.get(prefix);
        NLSResourceBundle clone = NLSResourceBundleManager.newDataMappingNLSBundle(bundle.getLocale());
        clone.propResources.putAll(bundle.buildAFullContents());
        clone.fireContentUpdated();
        
        copy.bundles.put(prefix, clone);
      }
    } finally{
      releaseReadLock();
    }
    return copy;
  }
  
  /**
   * Fair read/write lock for the bundle map, LRU list and unloaded prefixes. Acquiring it is
   * interruptible and an interrupt is turned into JRInterruptedException.
   */
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
  private void acquireReadLock() throws JRInterruptedException {
      try {
        if(JRLog.isTrace(JRLog.ALL)){
          JRLog.trace(JRLog.ALL, "REQ on lock.read in FieldValueNLS" + this);
        }
      lock.readLock().lockInterruptibly();
      } catch (InterruptedException e) {
        if(JRLog.isTrace(JRLog.I)){
          JRLog.trace(JRLog.I, "InterruptedException on lock.read in FieldValueNLS" + this);
        }
        throw new JRInterruptedException();
      }
      if(JRLog.isTrace(JRLog.ALL)){
        JRLog.trace(JRLog.ALL, "DOING on lock.read in FieldValueNLS" + this);
      }
  }
  private void releaseReadLock() {
      lock.readLock().unlock();
      if(JRLog.isTrace(JRLog.ALL)){
        JRLog.trace(JRLog.ALL, "RELEASE on lock.read in FieldValueNLS" + this);
      }
  }
  private void acquireWriteLock() throws JRInterruptedException{
      try {
        if(JRLog.isTrace(JRLog.ALL)){
          JRLog.trace(JRLog.ALL, "REQ on lock.write in FieldValueNLS" + this);
        }
      lock.writeLock().lockInterruptibly();
      } catch (InterruptedException e) {
        if(JRLog.isTrace(JRLog.I)){
          JRLog.trace(JRLog.I, "InterruptedException on lock.write in FieldValueNLS" + this);
        }
        throw new JRInterruptedException();
      }
      if(JRLog.isTrace(JRLog.ALL)){
        JRLog.trace(JRLog.ALL, "DOING on lock.write in FieldValueNLS" + this);
      }
  }
  private void releaseWriteLock() {
      lock.writeLock().unlock();
      if(JRLog.isTrace(JRLog.ALL)){
        JRLog.trace(JRLog.ALL, "RELEASE on lock.write in FieldValueNLS" + this);
      }
  }
  
  /**
   * Returns a new list of the loaded prefixes followed by the unloaded ones, which the caller may
   * change freely.
   */
  protected List<String> getManagedNLSFilePrefixes()throws JRInterruptedException{
    acquireReadLock();
    try{
      List<String> keys = new Vector<String>(bundles.keySet());
      keys.addAll(unloadedPrefixes);
      return keys;
    }finally{
      releaseReadLock();
    }
  }
  
  /**
   * Loaded bundles keyed by prefix, including the reserved self-defined prefix.
   */
  private final Map<String, NLSResourceBundle> bundles;
  /**
   * Prefixes loaded through the caching path, least recently used first; guarded by its own
   * monitor inside loadResourceBundle.
   */
  private final LinkedList<String> lruOrder = new LinkedList<String>();
  /**
   * Always the head of lruOrder, or null when it is empty; it is the next bundle to evict.
   */
  private String evictCandidate = null;
  /**
   * Maximum number of entries in lruOrder; 0 means bundles are read from disk on every lookup and
   * never kept.
   */
  private int cacheSize = 5;
  /**
   * Prefixes known to this manager but not held in bundles; writeManager reads them from disk when
   * saving.
   */
  private final List<String> unloadedPrefixes = new Vector<String>();
  
  /**
   * Used only when reading a stream; takes the given map as its bundle store.
   */
  private JFieldValueNLSManager(String baseFolder, Locale locale, Map<String, NLSResourceBundle> bundles){
    //It is a private constructor. null check can be skiped.
    this.locale= locale;

    this.baseFolder =  baseFolder;
    this.bundles =  Collections.synchronizedMap(bundles);
    // Unlike the public constructor, an absent, negative or unparsable property gives 0, so
    // lookups of unknown prefixes are not cached.
    String cs = System.getProperty("FVManager.CacheSize");
    if(cs != null){
      try{
        cacheSize = Integer.parseInt(cs);
        if(cacheSize < 0){
          cacheSize = 0;
        }
      }catch(NumberFormatException nfe){
        cacheSize = 0;
      }
    }
    else {
      cacheSize = 0;
    }
  }
  
  // Delay load field value nls resource bundle.
  protected NLSResourceBundle loadResourceBundle(String prefix) throws JRInterruptedException {
    // A blank prefix and the reserved prefix both return the stored self-defined bundle, or a new
    // empty bundle that is not stored.
    if(prefix.trim().length() == 0 || prefix.equals("-_SELF_-^-_BOUND_-")){
      prefix = "-_SELF_-^-_BOUND_-";
      acquireReadLock();
      try {
        NLSResourceBundle rb = this.bundles.get(prefix);
        if(rb == null){
          rb = NLSResourceBundleManager.newDataMappingNLSBundle(locale);
        }
        return rb;
      } finally {
        releaseReadLock();
      }
    }

    // The read lock only keeps writers out; concurrent readers change the LRU state under the
    // lruOrder monitor and the synchronized map.
    acquireReadLock();
    try{
      NLSResourceBundle rb = this.bundles.get(prefix);
      if(rb != null){
        // A hit moves the prefix to the tail of lruOrder. Bundles kept outside lruOrder, such as
        // restored or merged ones, are returned without any LRU change.
        if(cacheSize > 0){
          synchronized (this.lruOrder) {                
            if (this.lruOrder.size() > 1 && this.lruOrder.contains(prefix)) {
              this.lruOrder.remove(prefix);
              this.lruOrder.addLast(prefix);
              evictCandidate = this.lruOrder.getFirst();
            }
          }
        }
        return rb;
      }

      // With no cache, the bundle is loaded on every call and never stored; a failed load gives an
      // empty bundle. The prefix is recorded as unloaded, so writeManager still saves it.
      if(cacheSize == 0){
        if(JRLog.isTrace(JRLog.T)){
          JRLog.trace(JRLog.T, "Datamapping NLS: Load datamapping from File1 with prefix="+prefix+", locale = "+locale+",baseFolder="+baseFolder+". START");
        }
        try{
          rb = NLSResourceBundleManager.loadDataMappingNLSBundle(this.baseFolder, prefix, this.locale);
        }catch(IOException ioe){
          if(JRLog.isError(JRLog.E)){
            JRLog.error(JRLog.E, 2210600, ioe.getMessage());
          }
          rb = NLSResourceBundleManager.newDataMappingNLSBundle(locale);
        }
        if(JRLog.isTrace(JRLog.T)){
          JRLog.trace(JRLog.T, "Datamapping NLS: Load datamapping from File1 with prefix="+prefix+", locale = "+locale+",baseFolder="+baseFolder+". END");
        }
        synchronized (this.unloadedPrefixes) {
          if(!this.unloadedPrefixes.contains(prefix)){
            this.unloadedPrefixes.add(prefix);
          }
        }
        return rb;
      } else {  
        synchronized (this.lruOrder) {
          // Checked again under the monitor because another reader may have loaded this prefix
          // after the first lookup.
          rb = this.bundles.get(prefix);
          if (rb == null) {
            if(JRLog.isTrace(JRLog.T)){
              JRLog.trace(JRLog.T, "Datamapping NLS: Load datamapping from File2 with prefix="+prefix+", locale = "+locale+",baseFolder="+baseFolder+". START");
            }
            try{
              rb = NLSResourceBundleManager.loadDataMappingNLSBundle(this.baseFolder, prefix, this.locale);
            }catch(IOException ioe){
              if(JRLog.isError(JRLog.E)){
                JRLog.error(JRLog.E, 2210600, ioe.getMessage());
              }
              rb = NLSResourceBundleManager.newDataMappingNLSBundle(locale);
            }
            if(JRLog.isTrace(JRLog.T)){
              JRLog.trace(JRLog.T, "Datamapping NLS: Load datamapping from File2 with prefix="+prefix+", locale = "+locale+",baseFolder="+baseFolder+". END");
            }
            // Evicts the least recently used bundle when the cache is full. Example: cacheSize 2
            // after loading A then B gives [A,B] with candidate A; loading C removes and clears A,
            // marks it unloaded, and leaves [B,C] with candidate B.
            if (this.lruOrder.size() >= cacheSize) {
              this.lruOrder.remove(evictCandidate);
              this.bundles.remove(evictCandidate).clear();
              this.unloadedPrefixes.add(evictCandidate);
            }
            this.bundles.put(prefix, rb);
            this.lruOrder.addLast(prefix);
            evictCandidate = this.lruOrder.getFirst();
            this.unloadedPrefixes.remove(prefix);
          } else {
            if(this.lruOrder.size() > 1){
              this.lruOrder.remove(prefix);
              this.lruOrder.addLast(prefix);
              evictCandidate = this.lruOrder.getFirst();
            }
          }  
          return rb;
        }
      }      
    }finally{
      releaseReadLock();
    }
  }

  /**
   * For a blank or reserved prefix only the self-defined bundle is removed. Otherwise the prefix
   * also leaves lruOrder and unloadedPrefixes, so this manager forgets it and writeManager no
   * longer saves it. Returns the removed bundle, or null if none was loaded.
   */
  protected NLSResourceBundle removeResourceBundle(String prefix) throws JRInterruptedException{
    NLSResourceBundle rb;
    if(prefix.trim().length() == 0 || prefix.equals("-_SELF_-^-_BOUND_-")){
      prefix = "-_SELF_-^-_BOUND_-";
      acquireWriteLock();
      try {
        rb = this.bundles.remove(prefix);
      } finally {
        releaseWriteLock();
      }
      return rb;
    }
    acquireWriteLock();
    try{
      rb = this.bundles.remove(prefix);
      if (cacheSize > 0) {
        this.lruOrder.remove(prefix);
        this.evictCandidate = this.lruOrder.isEmpty()?null:this.lruOrder.getFirst();
      }
      this.unloadedPrefixes.remove(prefix);
    } finally {
      releaseWriteLock();
    }
    return rb;
  }
  
  /**
   * Creates the self-defined bundle on first use and stores the pair under category 3, which
   * getFieldBindNLSValue reads for a blank prefix.
   */
  public void putSelfDefinedMapping(String key, String value) throws JRInterruptedException{
    acquireWriteLock();
    try {
      NLSResourceBundle rb = this.bundles.get("-_SELF_-^-_BOUND_-");
      if(rb == null){
        rb = NLSResourceBundleManager.newDataMappingNLSBundle(locale);
        this.bundles.put("-_SELF_-^-_BOUND_-", rb);
      }

      rb.setText(3, key, value);
    } finally {
      releaseWriteLock();
    }

  }
  
  public boolean isContainSelfDefinedMapping()throws JRInterruptedException{
    acquireReadLock();
    try {
      return this.bundles.containsKey("-_SELF_-^-_BOUND_-");
    } finally {
      releaseReadLock();
    }
  }
  
  /**
   * After this, a blank prefix returns a new empty bundle on each lookup until
   * putSelfDefinedMapping runs again.
   */
  public void clearSelfDefinedMapping()throws JRInterruptedException{
    acquireWriteLock();
    try{
      this.bundles.remove("-_SELF_-^-_BOUND_-");
    } finally {
      releaseWriteLock();
    }
  }
}
