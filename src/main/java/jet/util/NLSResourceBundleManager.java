package jet.util;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Vector;

import jet.util.nls.NLSResource;
import jet.util.nls.NLSToolKit;

/**
 * Utilities to manipulate nls resource bundles.
 * 
 * <p>
 * This class must be used with NLSResourceBundle class.
 * </p>
 * 
 * <p>
 * The filenames of available nls resource bundle are:
 * </p>
 * <table>
 * <tr>
 * <td>tag0.properties</td>
 * <td>The language-independent, default nls resource bundle file</td>
 * </tr>
 * <tr>
 * <td>tag0_en.properties</td>
 * <td>The nls resource bundle file for English language</td>
 * </tr>
 * <tr>
 * <td>tag0_de_DE.properties</td>
 * <td>The nls resource bundle file for German language and country</td>
 * </tr>
 * <tr>
 * <td>tag0_en_US_WIN.properties</td>
 * <td>The nls resource bundle file for English language, country, and English
 * Window variant.</td>
 * </tr>
 * </table>
 * <p>
 * The locale components of these filenames are consistent to java.util.Locale
 * definitions.
 * </p>
 * 
 */
public class NLSResourceBundleManager extends NLSToolKit {

    /** int, the length of extension .properties */
    private static final int EXTENSION_LENGTH = NLSResourceBundle.PROPS_FILE_EXTENSION
                                                      .length();

    /**
     * Deletes a nls resource bundle of a data mapping without a disk store.
     * 
     * @param dir
     *            The relative directory or path of the nls resource bundle file
     *            to be deleted.
     * @param name
     *            The base filename of the nls resource bundle to be deleted.
     * @param locale
     *            The appropriate locale of the nls resource bundle to be
     *            deleted.
     * @return True if the nls resource bundle is successfully deleted, False if
     *         otherwise.
     */
    public static boolean deleteDataMappingNLSBundleFile(String dir,
                                                         String name,
                                                         Locale locale) {
        // A null store means no DiskStore is told about the deletion; only the file itself is
        // removed.
        return deleteDataMappingNLSBundleFile(null, dir, name, locale);
    }

    /**
     * Duplicates and saves a nls resource bundle of a data mapping without a
     * disk store.
     * 
     * @param bundle
     *            The nls resource bundle to be saved.
     * @param dir
     *            The relative directory or path of the nls resource bundle file
     *            to be saved to.
     * @param name
     *            The base filename of the nls resource bundle to be saved to.
     * @param locale
     *            The appropriate locale of the nls resource bundle file to be
     *            saved.
     * @throws IOException
     *             if no enough space.
     */
    public static void saveDataMappingNLSBundle(NLSResourceBundle bundle,
                                                String dir,
                                                String name,
                                                Locale locale)
            throws IOException {
        // A null store means the file is written without notifying any DiskStore.
        saveDataMappingNLSBundle(null, bundle, dir, name, locale);
    }

    /**
     * Loads a nls resource bundle of a report file.
     * 
     * @param file
     *            The report file.
     * @param locale
     *            Specifies the locale of requested nls resource bundle.
     * @param tag
     *            The tag of report file.
     * @return The loaded NLSResourceBundle instance or null if file is null
     */
    public static NLSResourceBundle loadReportNLSResourceBundle(File file,
                                                                Locale locale,
                                                                String tag) {
        // A null file yields null, not an empty bundle, so callers must check the result.
        if (file == null)
            return null;

        // The argument array is built only when level-6 tracing is on.
        if (JRLog.isTrace(JRLog.T))
            JRLog.trace(JRLog.T,
                        6205001,
                        new String[] { file.getAbsolutePath(),
                                String.valueOf(locale) });

        // The report extension is stripped, and .lc and .dsh reports are redirected to their own
        // subdirectory, so the bundle name follows the report name.
        Object[] parent_name = splitParentAndBase(file);

        NLSResourceBundle result = loadNLSResourceBundle((File) parent_name[0],
                                                         (String) parent_name[1],
                                                         locale,
                                                         tag);

        if (JRLog.isTrace(JRLog.T))
            JRLog
                    .trace(6,
                           6205004,
                           new String[] { file.getAbsolutePath(),
                                   String.valueOf(locale) });

        return result;
    }

    /**
     * Split a file full path for a report by full short name.
     * 
     * @param file
     *            File instance.
     * @return Object[2], String: [0]=parent File, [1]=short name (without the
     *         file extension)
     */
    private static Object[] splitParentAndBase(File file) {
        File parent = file.getParentFile();
        String name = file.getName();
        // The extension test uses the lower-cased name so ".RPT" and ".rpt" both match, while the
        // returned base keeps its original case; "/r/Sales.RPT" gives [/r, "Sales"].
        String lower_name = name.toLowerCase();
        int length = name.length();

        if (lower_name.endsWith(".cls")) {
            name = name.substring(0, length - ".cls".length());
        } else if (lower_name.endsWith(".rpt")) {
            name = name.substring(0, length - ".rpt".length());
        } else if (lower_name.endsWith(".lc")) {
            name = name.substring(0, length - ".lc".length());
            // .lc bundles live in an LCNLS subdirectory, e.g. "/r/a.lc" gives [/r/LCNLS, "a"];
            // .dsh bundles use DASHNLS the same way.
            parent = new File(parent, "LCNLS");
        } else if (lower_name.endsWith(".dsh")) {
            name = name.substring(0, length - ".dsh".length());
            parent = new File(parent, "DASHNLS");
        }

        // Any other extension is left on the name, e.g. "x.txt" stays "x.txt".
        return new Object[] { parent, name };
    }

    /**
     * Loads a nls resource bundle.
     * 
     * @param dir
     *            The relative directory or path of the nls resource bundle to
     *            be loaded.
     * @param baseName
     *            The base filename of the nls resource bundle to be loaded.
     * @param locale
     *            Specifies the locale of requested nls resource bundle.
     * @return The loaded NLSResourceBundle instance
     */
    public static NLSResourceBundle loadNLSResourceBundle(File dir,
                                                          String baseName,
                                                          Locale locale,
                                                          String tag) {
        File file = null;
        Locale itslocale = null;
        Locale majorloc = null;

        String name = baseName;

        // A null locale, one whose string form is empty, or one with no language all load the root
        // file (base plus extension) with an empty locale and no parent, which ends the recursion.
        if (locale == null || String.valueOf(locale).length() == 0
            || locale.getLanguage().length() == 0) {
            name = name + NLSResourceBundle.PROPS_FILE_EXTENSION;
            itslocale = new Locale("", "");
        } else {
            // With a variant, the file carries the full locale string, e.g.
            // base_en_US_WIN.properties, and its parent is the en_US bundle.
            if (locale.getVariant().length() > 0) {
                name = name + NLSResourceBundle.FILENAME_CONCAT_CHAR
                       + String.valueOf(locale)
                       + NLSResourceBundle.PROPS_FILE_EXTENSION;
                itslocale = locale;
                majorloc = new Locale(locale.getLanguage(),
                                      locale.getCountry());
            } else if (locale.getCountry().length() > 0) {
                name = name + NLSResourceBundle.FILENAME_CONCAT_CHAR
                       + String.valueOf(locale)
                       + NLSResourceBundle.PROPS_FILE_EXTENSION;
                itslocale = locale;
                majorloc = new Locale(locale.getLanguage(), "");
            } else {
                // Language only: base_en.properties, whose parent is the root bundle.
                name = name + NLSResourceBundle.FILENAME_CONCAT_CHAR
                       + locale.getLanguage()
                       + NLSResourceBundle.PROPS_FILE_EXTENSION;
                itslocale = new Locale(locale.getLanguage(), "");
                majorloc = new Locale("", "");
            }
        }

        file = new File(dir, name);
        // The bundle is created and returned even when its file is missing or unreadable, so every
        // level of the fallback chain exists.
        NLSResourceBundle result = newNLSBundleInstance(itslocale);
        loadBundleFile(result, file, tag);

        // Recursion walks one level less specific each time, e.g. de_DE loads base_de_DE, then
        // base_de, then base; at most four levels for a locale with a variant.
        if (majorloc != null) {
            NLSResourceBundle major = loadNLSResourceBundle(dir,
                                                            baseName,
                                                            majorloc,
                                                            tag);
            // The less specific bundle becomes the parent only after this level's own file has
            // been loaded.
            result.resetParent(major);
        }
        return result;
    }

    /**
     * Duplicates and saves a nls resource bundle of a report file.
     * 
     * @param bundle
     *            the nls resource bundle to be saved.
     * @param file
     *            The report file to be saved to.
     * @param locale
     *            the appropriate locale of the nls resource bundle file to be
     *            saved.
     * @param skipLoadingByLocale
     *            If true, don't load existing nls resource bundle files of same
     *            base filename as this bundle before saving this bundle.
     * @param removeExistingsOnly
     *            If true and skipLoadingByLocale is false, setting this value
     *            to true overrides the string values with the same key, provide
     *            property is true and its value is not empty.
     * @throws IOException
     *             IOException if no enough space.
     */
    public static void saveReportNLSResourceBundle(DiskStore store,
                                                   NLSResourceBundle bundle,
                                                   File file,
                                                   Locale locale,
                                                   boolean skipLoadingByLocale,
                                                   boolean removeExistingsOnly)
            throws IOException {
        // A null locale becomes the empty locale, which saveNLSResourceBundle maps to the root
        // file name and gives to the copy.
        if (locale == null)
            locale = new Locale("", "", "");

        Object[] parent_name = splitParentAndBase(file);

        saveNLSResourceBundle(store,
                              bundle,
                              (File) parent_name[0],
                              (String) parent_name[1],
                              locale,
                              skipLoadingByLocale,
                              removeExistingsOnly);
    }

    /**
     * Duplicates and saves a NLSResourceBundle.
     * 
     * @param bundle
     *            the nls resource bundle to be saved.
     * @param dir
     *            The relative directory or path of the nls resource bundle file
     *            to be saved to.
     * @param baseName
     *            The base filename of the nls resource bundle to be saved to.
     * @param locale
     *            the appropriate locale of the nls resource bundle file to be
     *            saved.
     * @param skipLoadingByLocale
     *            If true, don't load existing nls resource bundle files of same
     *            base filename as this bundle before saving this bundle.
     * @param removeExistingsOnly
     *            If true and skipLoadingByLocale is false, setting this value
     *            to true overrides the string values with the same key, provide
     *            property is true and its value is not empty.
     * @throws IOException
     *             IOException if no enough space.
     */
    public static void saveNLSResourceBundle(DiskStore store,
                                             NLSResourceBundle bundle,
                                             File dir,
                                             String baseName,
                                             Locale locale,
                                             boolean skipLoadingByLocale,
                                             boolean removeExistingsOnly)
            throws IOException {
        if (JRLog.isTrace(JRLog.T))
            JRLog
                    .trace(6,
                           6205005,
                           new Object[] { baseName,
                                   locale,
                                   Boolean.valueOf(skipLoadingByLocale),
                                   Boolean.valueOf(removeExistingsOnly) });

        // The locale reset and merge go to the object returned by duplicate(), not to the bundle
        // passed in.
        NLSResourceBundle copy = (NLSResourceBundle) bundle.duplicate();
        copy.resetLocale(locale);
        if (!skipLoadingByLocale) {
            // Existing content is read with the full fallback chain for this locale and no tag
            // before merging.
            NLSResourceBundle existings = loadNLSResourceBundle(dir,
                                                                baseName,
                                                                locale,
                                                                null);
            copy.mergeWith(existings, removeExistingsOnly);
        }

        File file = null;
        String name = baseName;

        // The file name uses the full locale string with no fallback, so saving en_US writes
        // base_en_US.properties even if only base_en exists.
        if (locale == null || String.valueOf(locale).length() == 0
            || locale.getLanguage().length() == 0) {
            name = name + NLSResourceBundle.PROPS_FILE_EXTENSION;
        } else {
            name = name + NLSResourceBundle.FILENAME_CONCAT_CHAR
                   + String.valueOf(locale)
                   + NLSResourceBundle.PROPS_FILE_EXTENSION;
        }

        file = new File(dir, name);

        saveBundleFile(store, copy, file);

        if (JRLog.isTrace(JRLog.T))
            JRLog
                    .trace(6,
                           6205007,
                           new Object[] { baseName,
                                   locale,
                                   file.getAbsolutePath() });
    }

    /**
     * Loads and sets a nls resource bundle. Silently ignores the loading error
     * if it occurs.
     * 
     * @param bundle
     *            The nls resource bundle, not null
     * @param file
     *            The file to store nls resource bundle, not null
     */
    private static void loadBundleFile(NLSResourceBundle bundle, File file,
                                       String tag) {
        if (JRLog.isTrace(JRLog.T))
            JRLog.trace(JRLog.T,
                        6205002,
                        new String[] { file.getAbsolutePath() });

        // A missing file is only traced; the bundle stays as it was.
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                bundle.load(fis);
            } catch (IOException e) {
                if (JRLog.isTrace(JRLog.T))
                    JRLog.trace(JRLog.T,
                                6205003,
                                new String[] { e.getMessage(),
                                        file.getAbsolutePath() });
            } finally {
                // Close failures are ignored so they cannot replace the load outcome.
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                }
            }
        } else {
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T,
                            6205003,
                            new String[] { "FileNotFound",
                                    file.getAbsolutePath() });
        }
    }

    /**
     * Saves a nls resource bundle to a disk file.
     * 
     * @param bundle
     *            The nls resource bundle, not null
     * @param file
     *            The file to store nls resource bundle, not null
     * @throws IOException
     *             IOException if writing fails or no enough space.
     */
    private static void saveBundleFile(DiskStore store,
                                       NLSResourceBundle bundle, File file)
        throws IOException {
        if (JRLog.isTrace(JRLog.T))
            JRLog.trace(JRLog.T,
                        6205006,
                        new String[] { file.getAbsolutePath() });

        // Missing directories are created first because FileOutputStream does not create them; the
        // mkdirs result is ignored, and a failure shows up when the stream is opened.
        File parentDir = file.getParentFile();
        if (!parentDir.exists())
            parentDir.mkdirs();

        FileOutputStream fos = null;

        // The stream is closed even when store() throws; that IOException propagates and the store
        // is never notified.
        try {
            fos = new FileOutputStream(file);
            bundle.store(fos);
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } finally {
                fos = null;
            }
        }
        // The store is notified only after the stream is closed, so it sees the finished file.
        try {
            if (store != null)
                store.fileUpdated(file);
        } catch (OutOfSpaceException e) {
            // The file just written is deleted so it does not stay on disk after the store refused
            // it; the caller gets an IOException either way.
            file.delete();
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T,
                            "Because no enough space, " + file + //$NON-NLS-1$
                                    "didnot created.");//$NON-NLS-1$
            throw new IOException("No enough space"); //$NON-NLS-1$
        } catch (IOException e) {
            file.delete();
            if (JRLog.isTrace(JRLog.T))
                JRLog.trace(JRLog.T,
                            "Because no enough space, " + file + //$NON-NLS-1$
                                    "didnot created!");//$NON-NLS-1$
            throw new IOException("No enough space"); //$NON-NLS-1$
        }
    }

    /**
     * Collects available locales of a report file.
     * 
     * @param file
     *            The report [directory] file.
     * @return Array_of_Locales not null
     */
    public static Locale[] getAvailableLocalesOfReport(File file) {
        // A directory has no bundles of its own and yields an empty array.
        if (file.isDirectory())
            return new Locale[] {};

        Object[] parent_name = splitParentAndBase(file);

        String basename = (String) parent_name[1];
        File parent = (File) parent_name[0];
        String extension = NLSResourceBundle.PROPS_FILE_EXTENSION;

        // listFiles returns null for a missing or unreadable directory; toLocales treats that as
        // no files.
        File[] files = listBundleFiles(basename, extension, parent);

        return toLocales(files, basename);
    }

    /**
     * Collects available locales of a nls resource bundle.
     * 
     * @param nlsPath
     *            The relative directory of the nls resource bundles
     * @param baseName
     *            The base filename of the nls resource bundle
     * @return Array_of_Locales of the available nls resource bundle.
     */
    public static Locale[] getAvailableLocalesOf(File nlsPath,
                                                 final String baseName) {
        String extension = NLSResourceBundle.PROPS_FILE_EXTENSION;
        File[] files = listBundleFiles(baseName, extension, nlsPath);
        return toLocales(files, baseName);
    }

    /**
     * List available bundle files in specified directory.
     * 
     * @param baseName
     *            File base short name.
     * @param extension
     *            File extension.
     * @param parentDir
     *            Parent directory of the files.
     * @return File[] available nls resource bundle files.
     */
    private static File[] listBundleFiles(final String baseName,
                                          final String extension, File parentDir) {
        // The name is lower-cased before the extension test, so any case on disk matches a
        // lower-case extension constant. baseName is matched case-sensitively and only as a
        // prefix, so other bases starting with the same text pass here and are filtered out by
        // toLocales.
        return parentDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                String lowername = name.toLowerCase();
                if (!lowername.endsWith(extension)
                    || !name.startsWith(baseName))
                    return false;

                return true;
            }

        });
    }

    /**
     * Deletes a nls resource bundle of a report.
     * 
     * @param store
     * @param file
     *            file instance of the report.
     * @param locale
     *            The appropriate locale of the nls resource bundle to be
     *            deleted.
     * @return True if the nls resource bundle is successfully deleted, False if
     *         otherwise.
     */
    public static boolean deleteReportNLSResourceBundle(DiskStore store,
                                                        File file, Locale locale) {
        // A null report file yields false and nothing is deleted.
        if (file == null)
            return false;

        Object[] parent_name = splitParentAndBase(file);

        return deleteNLSResourceBundle(store,
                                      (File) parent_name[0],
                                      (String) parent_name[1],
                                      locale);
    }

    /**
     * Deletes a nls resource bundle.
     * 
     * @param store
     * @param dir
     *            The relative directory or path of the nls resource bundle file
     *            to be deleted.
     * @param basename
     *            The basename of the nls resource bundle file to be deleted.
     * @param locale
     *            The appropriate locale of the nls resource bundle to be
     *            deleted.
     * @return True if the nls resource bundle is successfully deleted, False if
     *         otherwise.
     */
    public static boolean deleteNLSResourceBundle(DiskStore store, File dir,
                                                  String basename, Locale locale) {
        // Only the exact locale's file is targeted, with no fallback; a null or language-less
        // locale targets the root file.
        String name = basename;

        if (locale == null || String.valueOf(locale).length() == 0
            || locale.getLanguage().length() == 0) {
            name = name + NLSResourceBundle.PROPS_FILE_EXTENSION;
        } else {
            name = name + NLSResourceBundle.FILENAME_CONCAT_CHAR
                   + String.valueOf(locale)
                   + NLSResourceBundle.PROPS_FILE_EXTENSION;
        }

        File file = new File(dir, name);

        boolean b = false;

        if (file.exists()) {
            // The store is told before the file is removed; the return value reflects only
            // File.delete(), and is false when the file is absent.
            if (store != null)
                store.delete(file);
            b = file.delete();
        }
        return b;
    }

    /**
     * Converts an array_of_file to an array_of_locales.
     * 
     * @param files
     *            The array_of_file. Nullable
     * @param baseName
     *            The base name of NLSResourceBundle
     * @return A non-null Locale[].
     */

    private static Locale[] toLocales(File[] files, final String baseName) {
        // Null files yield an empty array.
        int count = files == null ? 0 : files.length;
        List locales = new Vector(count);
        for (int i = 0; i < count; i++) {
            String name = files[i].getName();
            // Takes the text between the base and the extension, e.g. "sales_de_DE.properties"
            // with base "sales" gives "_de_DE". The root file gives "" and
            // "salesTotal_en.properties" gives "Total_en"; neither starts with the separator, so
            // both are skipped.
            String countryAndLanguage = name.substring(baseName.length(), name
                    .length()
                                                                 - EXTENSION_LENGTH);
            String language = "";//$NON-NLS-1$
            String country = "";//$NON-NLS-1$
            String variant = "";//$NON-NLS-1$
            if (countryAndLanguage.startsWith(NLSResourceBundle.FILENAME_CONCAT_CHAR)) {
                // The search starts at 1 to skip the leading separator. "_en" gives language "en",
                // "_de_DE" gives de/DE, and "_en_US_WIN" gives variant "WIN", which is everything
                // after the second '_'.
                int firstIdx = countryAndLanguage.indexOf('_', 1);
                if (firstIdx > 0) {
                    language = countryAndLanguage.substring(1, firstIdx);
                    int secIdx = countryAndLanguage.indexOf('_', firstIdx + 1);
                    if (secIdx > 0) {
                        country = countryAndLanguage.substring(firstIdx + 1,
                                                               secIdx);
                        variant = countryAndLanguage.substring(secIdx + 1);
                    } else {
                        country = countryAndLanguage.substring(firstIdx + 1,
                                                               countryAndLanguage
                                                                       .length());
                    }
                } else {
                    language = countryAndLanguage.substring(1);
                }

                // Suffixes whose language or country are not ISO codes are dropped, which also
                // removes most other bases that share the prefix.
                if (isValidLocale(language, country, variant)) {
                    locales.add(new Locale(language, country, variant));
                }
            }
        }
        return (Locale[]) locales.toArray(new Locale[] {});
    }

    private static boolean isValidLocale(String language, String country,
                                         String variant) {
        // The variant is never checked, an empty country is accepted, and case is ignored.
        if (!isIsoLanguage(language))
            return false;
        return country == null || country.length() == 0 ? true
                : isIsoCountry(country);
    }

    /**
     * Judges whether or not a language is supported by java.util.Locale
     * 
     * @return True - if the String is supported.
     */
    private static boolean isIsoLanguage(String lang) {
        String[] langs = Locale.getISOLanguages();
        for (int i = 0; i < langs.length; i++)
            if (langs[i].equalsIgnoreCase(lang))
                return true;
        return false;
    }

    /**
     * Judges whether or not a country is supported by java.util.Locale
     * 
     * @return True - if the String is supported.
     */
    private static boolean isIsoCountry(String country) {

        String[] countries = Locale.getISOCountries();
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].equalsIgnoreCase(country)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Finds all of available nls resource bundles specified tag and locale.
     * 
     * @param dir
     *            The relative directory or path of the nls resource bundles in.
     * @param tag
     *            The base filename of the nls resource bundle bundles to be
     *            found out.
     * @param locale
     *            The locale of the nls resource bundle to be found out.
     * @return The array_of_File of all of available nls resource bundles. If no
     *         available nls resource bundles, returns an empty array, not null.
     */
    public static File[] getAvailableNLSFilesForBaseName(File dir, String tag,
                                                         Locale locale) {
        // Collects files from most specific to root, in that order; e.g. en_US_WIN checks
        // tag_en_US_WIN, tag_en_US, tag_en, then tag. Only existing files are kept.
        Locale itslocale = locale;
        List files = new Vector(4);

        do {

            String name = tag;
            if (itslocale == null || String.valueOf(itslocale).length() == 0
                || itslocale.getLanguage().length() == 0) {
                name = name + NLSResourceBundle.PROPS_FILE_EXTENSION;
                // Null ends the loop after the root file has been checked.
                itslocale = null;
            } else {
                if (itslocale.getVariant().length() > 0) {
                    name = name + NLSResourceBundle.FILENAME_CONCAT_CHAR
                           + String.valueOf(itslocale)
                           + NLSResourceBundle.PROPS_FILE_EXTENSION;
                    itslocale = new Locale(itslocale.getLanguage(), itslocale
                            .getCountry());
                } else if (itslocale.getCountry().length() > 0) {
                    name = name + NLSResourceBundle.FILENAME_CONCAT_CHAR
                           + String.valueOf(itslocale)
                           + NLSResourceBundle.PROPS_FILE_EXTENSION;
                    itslocale = new Locale(itslocale.getLanguage(), "");
                } else {
                    name = name + NLSResourceBundle.FILENAME_CONCAT_CHAR
                           + itslocale.getLanguage()
                           + NLSResourceBundle.PROPS_FILE_EXTENSION;
                    itslocale = new Locale("", "");
                }
            }

            File file = new File(dir, name);

            if (file.exists())
                files.add(file);

        } while (itslocale != null);

        return (File[]) files.toArray(new File[0]);
    }

    /**
     * Loads a nls resource bundle of a data mapping.
     * 
     * @param dir
     *            The relative directory or path of the nls resource bundle file
     *            to be loaded.
     * @param name
     *            The base filename of the nls resource bundle to be loaded.
     * @param locale
     *            Specifies the locale of requested nls resource bundle.
     * @return The loaded NLSResourceBundle instance
     * @throws IOException
     *             IOException if reading the file fails.
     */
    public static NLSResourceBundle loadDataMappingNLSBundle(String dir,
                                                             String name,
                                                             Locale locale)
            throws IOException {
        NLSResourceBundle resourcebundle = newDataMappingNLSBundle(locale);

        resetDataMappingNLSBundle(resourcebundle, dir, name, locale);

        return resourcebundle;
    }

    /**
     * Clears a nls resource bundle of a data mapping and reloads it from the
     * best matching file.
     * 
     * @param resourcebundle
     *            The NLSResourceBundle to be cleared and reset data to it.
     * @param dir
     *            The relative directory or path of the nls resource bundle file
     *            to be loaded.
     * @param name
     *            The base filename of the nls resource bundle to be loaded.
     * @param locale
     *            Specifies the locale of requested nls resource bundle.
     */
    public static void resetDataMappingNLSBundle(NLSResourceBundle resourcebundle,
                                                 String dir, String name,
                                                 Locale locale)
            throws IOException {
        // Fallback order is full locale, then language, then root; for en_US_WIN the en_US file is
        // never tried.
        Locale tranlocale = locale;

        File file = new File(dir, name
                                  + NLSResourceBundle.FILENAME_CONCAT_CHAR
                                  + tranlocale
                                  + NLSResourceBundle.PROPS_FILE_EXTENSION);

        if (!file.exists()) {
            tranlocale = new Locale(locale.getLanguage(), ""); //$NON-NLS-1$
            file = new File(dir, name
                                 + NLSResourceBundle.FILENAME_CONCAT_CHAR
                                 + locale.getLanguage()
                                 + NLSResourceBundle.PROPS_FILE_EXTENSION);
            if (!file.exists()) {
                tranlocale = new Locale("", "");
                file = new File(dir, name
                                      + NLSResourceBundle.PROPS_FILE_EXTENSION);
            }
        }

        // The bundle takes the locale of the chosen file, even when the root file does not exist
        // either.
        resourcebundle.resetLocale(tranlocale);

        // The bundle is cleared before loading so keys from an earlier load cannot survive; with
        // no file it ends up empty.
        resourcebundle.clear();

        if (file != null && file.exists()) {

            // Unlike loadBundleFile, read errors propagate to the caller.
            FileInputStream fis = new FileInputStream(file);
            try {
                resourcebundle.load(fis);
            } finally {
                fis.close();
            }
        }
    }

    /**
     * Saves a nls resource bundle of a data mapping to a specified disk store.
     * 
     * @param store
     *            The DiskStore controlling the file copy.
     * @param bundle
     *            The nls resource bundle to be saved.
     * @param dir
     *            The relative directory or path of the nls resource bundle file
     *            to be saved to.
     * @param name
     *            The base filename of the nls resource bundle to be saved to.
     * @param locale
     *            The appropriate locale of the nls resource bundle file to be
     *            saved.
     * @throws IOException
     *             IOException if writing fails or no enough space.
     */
    public static void saveDataMappingNLSBundle(DiskStore store,
                                                NLSResourceBundle bundle,
                                                String dir, String name,
                                                Locale locale)
            throws IOException {

        NLSResourceBundle copy = bundle;
        if (!locale.equals(bundle.getLocale())) {
            copy = (NLSResourceBundle) bundle.duplicate();
            copy.resetLocale(locale);
        }

        // The file name always carries the locale string; there is no separate root-file name for
        // an empty locale here.
        saveBundleFile(store, copy, new File(dir, name
                                                  + NLSResourceBundle.FILENAME_CONCAT_CHAR
                                                  + locale
                                                  + NLSResourceBundle.PROPS_FILE_EXTENSION));
    }

    /**
     * Deletes a nls resource bundle of a data mapping.
     * 
     * @param store
     * @param dir
     *            The relative directory or path of the nls resource bundle file
     *            to be deleted.
     * @param name
     *            The base filename of the nls resource bundle to be deleted.
     * @param locale
     *            The appropriate locale of the nls resource bundle to be
     *            deleted.
     * @return boolean True if deleted, False if otherwise.
     */
    public static boolean deleteDataMappingNLSBundleFile(DiskStore store,
                                                         String dir,
                                                         String name,
                                                         Locale locale) {
        // The naming rules of deleteNLSResourceBundle apply, so a null locale targets the root
        // file.
        File file = new File(dir);
        return deleteNLSResourceBundle(store, file, name, locale);
    }

    /**
     * Collects the nls file prefixes found in a directory.
     * 
     * @param rootdir
     *            The root property directory.
     * @return the prefixes, starting with an empty string for the root prefix.
     */
    public static List<String> getAvailableNLSResourceFilePrefix(File rootdir) {
        // A null locale includes files of every locale.
        Map mapping = getNLSResourcePrefixToFileMapping(rootdir, null);

        // The extra slot is for the root prefix; the remaining prefixes follow Hashtable key
        // order, which is unspecified.
        List<String> prefixList = new Vector<String>(mapping.size() + 1);

        // an empty string indicates the root prefix of resource files.
        prefixList.add("");
        prefixList.addAll(mapping.keySet());

        return prefixList;
    }

    /**
     * 
     * Collect nls file prefix name and files mapping. Mapping returned Map
     * instance is a Hashtable.
     * 
     * @param file
     *            Parent resource directory.
     * @param locale
     *            Expected locale or null.
     * @return <prefix, File[]>
     */
    public static Map<String, List<File>> getNLSResourcePrefixToFileMapping(File file,
                                                                            Locale locale) {
        // A missing or non-directory path, or an empty directory, yields an empty Hashtable, never
        // null.
        if (file == null || !file.isDirectory()) {
            return new Hashtable<String, List<File>>();
        }

        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return new Hashtable<String, List<File>>();
        }

        Hashtable<String, List<File>> retval = new Hashtable<String, List<File>>();
        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }
            String name = f.getName();
            if (!name.toLowerCase().endsWith(NLSResourceBundle.PROPS_FILE_EXTENSION.toLowerCase())) {
                continue;
            }
            // Safe by length because the extension was just checked case-insensitively.
            name = name.substring(0, name.length() - EXTENSION_LENGTH);
            String[] parts = JStringToolKit.splitString(name,
                                                        NLSResourceBundle.FILENAME_CONCAT_CHAR);

            // Try to identify file prefix and locale.
            int local2_range = 0;
            boolean checkok = true;
            final int partslen = parts.length;
            Locale fileloc = null;
            // At most the last three parts are tried as a locale, and at least one part is always
            // kept as prefix: 4 or more parts start at 3, 3 parts at 2, 2 parts at 1. A single
            // part skips the loop, so the whole name becomes the prefix.
            for (int i = partslen >= 4 ? 3 : partslen - 1; i >= 1; i--) {
                switch (i) {
                    // If the three-part test fails, execution falls through to case 2 and then to
                    // default, so each shorter suffix is tried; setting i to 0 ends the loop after
                    // the decrement.
                    case 3:
                        if (isValidLocale(parts[partslen - 3],
                                          parts[partslen - 2],
                                          parts[partslen - 1])) {
                            fileloc = new Locale(parts[partslen - 3],
                                                 parts[partslen - 2],
                                                 parts[partslen - 1]);
                            // Counts the locale text plus its separator; "field_en_US" splits to
                            // [field, en, US], case 2 matches "en_US", giving 6, so the prefix is
                            // "field".
                            local2_range = fileloc.toString().length() + 1;
                            checkok = locale == null ? true
                                                    : fileloc.equals(locale);
                            // File is matched, stop parse other parts.
                            i = 0;
                            break;
                        }
                    case 2:
                        if (isValidLocale(parts[partslen - 2],
                                          parts[partslen - 1],
                                          null)) {
                            fileloc = new Locale(parts[partslen - 2],
                                                 parts[partslen - 1]);
                            local2_range = fileloc.toString().length() + 1;
                            checkok = locale == null ? true
                                                    : fileloc.equals(locale);
                            // File is matched, stop parse other parts.
                            i = 0;
                            break;
                        }
                    default:
                        // A language-only file matches any requested locale with that language,
                        // whereas country and variant files must equal the locale exactly.
                        if (isIsoLanguage(parts[partslen - 1])) {
                            local2_range = parts[partslen - 1].length() + 1;
                            checkok = locale == null ? true
                                                    : parts[partslen - 1].equalsIgnoreCase(locale.getLanguage());
                            // File is matched, stop parse other parts.
                            i = 0;
                        } else {
                            local2_range = 0;
                        }
                        break;
                }
            }

            // A file with no valid locale suffix keeps checkok true, so it is listed under its
            // full name for any requested locale.
            if (checkok) {
                String prefix = local2_range != 0 ? name.substring(0,
                                                                   name.length()
                                                                           - local2_range)
                                                 : name;
                List flist = (List) retval.get(prefix);
                if (flist == null) {
                    flist = new Vector();
                    retval.put(prefix, flist);
                }
                flist.add(f);
            }
        }

        return retval;
    }

    /**
     * Collect all exist locales for specified nls resource file name.
     * 
     * @param parent
     *            Parent directory file instance.
     * @param nlsfileprefix
     *            NLS resource file prefix.
     * @return Always return a non-null array.
     */
    public static Locale[] getAvailableLocalesOfFieldNLS(File parent,
                                                         String nlsfileprefix) {
        if (parent == null || !parent.isDirectory()) {
            return new Locale[] {};
        }
        String extension = NLSResourceBundle.PROPS_FILE_EXTENSION;
        File[] files = listBundleFiles(nlsfileprefix, extension, parent);
        return toLocales(files, nlsfileprefix);
    }

    /**
     * Parses the locale from the name of a nls resource bundle file.
     * 
     * @param fileName
     *            Including relative directory path, expected to end with the
     *            properties extension.
     * @return Locale instance.
     */
    public static Locale parseNLSBoundleFileLocale(String fileName) {
        // Strips by length without checking the extension; the name must end with it.
        String name = fileName.substring(0, fileName.length() - EXTENSION_LENGTH);
        Locale[] locales = Locale.getAvailableLocales();
        int size = locales.length;

        Vector filteredLocales = new Vector();
        for (int i = 0; i < size; i++) {
            // The match ignores case and is a plain suffix test with no separator check, so a bare
            // name like "garden" yields "en" when en is among the available locales.
            if (name.toLowerCase()
                    .endsWith(locales[i].toString().toLowerCase())) {
                filteredLocales.add(locales[i]);
            }
        }
        int filteredSize = filteredLocales.size();
        Locale result = new Locale("", "", ""); //$NON-NLS-1$
        for (int i = 0; i < filteredSize; i++) {
            Locale currLocale = (Locale) filteredLocales.get(i);
            // The longest match wins, and ties go to the later locale in the array; with no match
            // the empty locale is returned.
            if (result.toString().length() <= currLocale.toString().length()) {
                result = currLocale;
            }
        }

        return result;
    }

    /**
     * Creates a new instance of NLSResourceBundle.
     * 
     * <p>
     * Invokes this method always when newing a NLSResourceBundle instance.
     * </p>
     * 
     * @param locale
     *            the locale for the new NLSResourceBundle.
     * @return a new NLSResourceBundle instance.
     */
    public static NLSResourceBundle newNLSBundleInstance(Locale locale) {
        NLSResourceBundle retval = new NLSResourceBundle(locale);
        // Every factory here sets isNewVersion; per the class docs, all bundles are created
        // through these methods.
        retval.isNewVersion = true;
        return retval;
    }

    /**
     * Creates a new instance of a data mapping NLSResourceBundle.
     * 
     * <p>
     * Invokes this method always when newing a NLSResourceBundle instance.
     * </p>
     * 
     * @param locale
     *            the locale for the new NLSResourceBundle.
     * @return a new NLSResourceBundle instance.
     */
    public static NLSResourceBundle newDataMappingNLSBundle(Locale locale) {
        DataMappingNLSBundle retval = new DataMappingNLSBundle(locale);
        retval.isNewVersion = true;
        return retval;

    }

    /**
     * Creates a new instance of NLSResourceBundle.
     * 
     * <p>
     * Invokes this method always when newing a NLSResourceBundle instance.
     * </p>
     * 
     * @param locale
     *            the locale for the new NLSResourceBundle.
     * @return a new NLSResourceBundle instance.
     * @throws IOException
     *             Problems in reading properties file or stream.
     */
    public static NLSResourceBundle newNLSBundleInstance(Locale locale,
                                                         InputStream in)
            throws IOException {
        NLSResourceBundle retval = new NLSResourceBundle(locale);
        retval.isNewVersion = true;
        retval.load(in);
        return retval;
    }

    /**
     * Creates a new instance of a data mapping NLSResourceBundle from a stream.
     * 
     * @param locale
     *            the locale for the new NLSResourceBundle.
     * @return a new NLSResourceBundle instance.
     * @throws IOException
     *             IOException
     */
    public static NLSResourceBundle newDataMappingNLSBundle(Locale locale,
                                                            InputStream in)
            throws IOException {
        DataMappingNLSBundle retval = new DataMappingNLSBundle(locale);
        retval.isNewVersion = true;
        retval.load(in);
        return retval;
    }
    
    public static NLSResourceBundle newDataMappingNLSBundle(Locale locale,
            Map bundleMap) {
        DataMappingNLSBundle retval = new DataMappingNLSBundle(locale);
        retval.isNewVersion = true;
        retval.setReplaceMapping(3,bundleMap,true);        
        return retval;

    }
    
    public static NLSResourceBundle newNLSResourceBundle(Properties prop, Locale baseLocale) {
        // One map per key prefix, index-aligned with KEYPREFIXES.
        Map[] bundleMapArr = new Map[NLSResource.KEYPREFIXES.length];
        for (int i = 0; i < NLSResource.KEYPREFIXES.length; i++) {
            bundleMapArr[i] = new Hashtable();
        }
        for (Iterator it = prop.entrySet().iterator(); it.hasNext();) {
            Entry entry = (Entry) it.next();
            String key = (String) entry.getKey();
            for (int i = 0; i < NLSResource.KEYPREFIXES.length; i++) {
                // The first matching prefix in KEYPREFIXES order wins; keys matching no prefix are
                // dropped.
                if (key.startsWith(NLSResource.KEYPREFIXES[i])) {
                    // Drops the prefix plus two more characters; a shorter key makes substring
                    // throw, and a key of exactly that length maps to "".
                    bundleMapArr[i].
                        put(
                            key.substring(NLSResource.KEYPREFIXES[i]
                                    .length() + 2), String.valueOf(entry
                                    .getValue()));
                    break;
                }
            }
        }

        NLSResourceBundle result = newNLSBundleInstance(baseLocale);
        setReplaceMapping(result, bundleMapArr, true);
        return result;
    }

}
