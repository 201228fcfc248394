/*
 * Holds process-wide settings as static fields: the report home, the directories derived from it,
 * report.ini values, file extension constants and numeric file type codes. checkEnv resolves the
 * home through checkRptHome, which tries the argument, then system properties, then a class path
 * search in getReportHome. It then loads bin/report.ini to fill the temp, template, style,
 * gisinfo, help and data manager paths, most of which default to a subdirectory of the home when
 * the file leaves them blank. setRoot and the setters change the same fields directly;
 * tempPathOverridden and the null check on templatePath decide which earlier values a later
 * checkEnv keeps.
 */
package jet;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import jet.util.AsciiProperties;
import jet.util.TempFile;

/**
 * Env manages report properties, and holds report directory and external
 * command paths.
 */
public class Env {

    /**
     * True on Solaris and on every other Unix-like system matched in the static block, Linux and
     * BSD included.
     */
    public static boolean isSolaris = false;
    
    /**
     * Names of the system properties checkRptHome tries, in the order reporthome, install.root,
     * monitor.home.
     */
    public final static String homePathProperty = "reporthome";
    public final static String installroot   = "install.root";
    public final static String monitorRoot  = "monitor.home";
    /**
     * Read from the bin directory under the home by checkEnv; getReportHome looks for
     * bin/report.ini on the class path.
     */
    public final static String reportini = "report.ini";
    
    /**
     * Must be found under the same directory as report.ini on the class path for getReportHome to
     * accept that directory.
     */
    protected final static String dataFileName   = "jslc.dat";
    protected final static String updateFileName = "update.log";
    protected final static String updateConfFileName = "update.inf";
    
    /**
     * Keys read from report.ini by checkEnv; binPathString and fontPathString also name
     * subdirectories of the home.
     */
    public final static String tempPathString = "tempPath";
    public final static String templatePathString = "templatePath";
    public final static String stylePathString = "stylePath";
    public final static String gisinfoPathString = "gisinfoPath";
    public final static String helpPathString = "helpPath";
    public final static String binPathString = "bin";
    public final static String fontPathString = "font";
    public final static String browserPathString = "browserPath";
    public final static String dmPathString = "dmPath";
    public final static String REG_CLASS_STRING = "RegisterDialogIntf";
    public final static String alwaysShowDMRecordString = "alwaysShowDMRecord";
    public final static String xsdFileString = "XSD_FILE";

    /**
     * getFileName and getFileType compare these against lowercased names, so they are kept in
     * lowercase.
     */
    public final static String JetFileExtension  = ".cls";
    public final static String WebRptFileExtension  = ".wls";
    public final static String LCObjFileExtension  = ".lc";
    public final static String TplFileExtension  = ".jcls";
    public final static String CatFileExtension  = ".cat";
    public final static String JetTextFileExtension  = ".rpt";
    public final static String UniveserseFileExtension  = ".unv";
    
    public final static String rptSchemaExt = ".xsd";
    public final static String catSchemaExt = ".csd";
	public final static String xmlExt = ".xml";
	public final static String xmlPreJoinExtension = ".pre.xml";
	public final static String xmlCatFileExtension = ".cat.xml";
	public final static String xmlClsFileExtension = ".cls.xml";
	public final static String xmlAclExt = ".acl.xml";
	public final static String xmlOdfFileExt = ".odf.xml";
	
	public final static String SELFRPT    = ".clx";
	public final static String preJoinFileExt = ".pre";
	public final static String odfFileExt = ".odf";
	
	public final static String VAFileExtension = ".va";
	
    public final static String ReportXSD = "Report.xsd";
    /**
     * Set by the static block, setTemporaryPath, setRoot or checkEnv, and read through
     * getTemporaryPath.
     */
    private static String tempPath;
    public static String templatePath;
    public static String stylePath;
    public static String gisinfoPath;
    public static String helpPath;
    public static String binPath;
    /**
     * The home path as given, before getCanonicalPath; once checkRptHome adds the trailing
     * separator, it equals homePath.
     */
    public static String originalHomePath;
    /**
     * Canonical report home; checkRptHome ends it with File.separator.
     */
    public static String homePath;
    public static String firstCat = null;
    public static String libPath;
    /**
     * Equals homePath unless the MultiUser system property is true; then it is user.home.
     */
    public static String userPath;
    public static String browserPath;
    public static String dmPath;
    public static String regClass;
    public static boolean alwaysShowDMRecord;
    public static String xsdFile;
    public static String fontPath;
    /**
     * File type codes used by getFileName and getFileType; 0, which getFileType returns for
     * unknown names, is not among them.
     */
    public final static int CATALOG     = 1;
    public final static int PREJOIN      = 2;
    public final static int CLSREPORT    = 3;
    public final static int RPTREPORT    = 4;
    public final static int SELCONTAINRPT= 5;
    public final static int REPORT       = 6;
    public final static int ODF          = 7;
    public final static int LCOBJ        = 8;
    public final static int WEBREPORT    = 9;
    public final static int VAREPORT 	 = 10;
    /**
     * Version 1.5 split into its main and minor parts for ifHighJVM5.
     */
    public final static int MainVersion1_5 = 1; //JDK MinimumVersion
    public final static int MinorVersion1_5 = 5; //JDK MinimumVersion
    public static String currentJvmVersion  = System.getProperty("java.version");
    /**
     * Computed once, when the class loads, from the running JVM's java.version.
     */
    public static boolean ifHighJVM5 = ifHighJVM5(currentJvmVersion);
    /**
     * Every setTemporaryPath call sets this; once it is true, checkEnv keeps the current temp path
     * unless that path is null or empty.
     */
    private static boolean tempPathOverridden = false;
    public final static String STYLETREE_FILE_EXTENSION = "_stl.xml";
    public final static String STYLEGROUP_FILE_EXTENSION = "_stl.xsd";
    public final static String WLSD_EXT = ".wsld";

    static {
        // Substring checks on the lowercased os.name, so "Linux" and "SunOS" both match.
        String osName = System.getProperty("os.name").toLowerCase();
        isSolaris = osName.indexOf("solaris") >= 0 || osName.indexOf("linux") >= 0 || osName.indexOf("sun") >= 0
                || osName.indexOf("hp-ux") >= 0 || osName.indexOf("svr4") >= 0 || osName.indexOf("aix") >= 0
                || osName.indexOf("bsd") >= 0 || osName.indexOf("irix") >= 0 || osName.indexOf("osf1") >= 0;
        // tempPath has no initializer and is still null here, so it starts as java.io.tmpdir until
        // checkEnv or a setter replaces it.
        if(getTemporaryPath() == null)
            tempPath = System.getProperty("java.io.tmpdir");
    }
 
    /**
     * @param version the version of java
     * @return whether the version is 1.5 or higher
     */
    public static boolean ifHighJVM5(String version) {
        // "1.8.0_292" gives main 1 and minor 8, so true; "1.4.2" gives false; "17.0.15" gives
        // main 17, so true.
        int main = getMainVersion(version);
        if (main > MainVersion1_5)
            return true;
        else if (main == MainVersion1_5) {
            int min = getMinorVersion(version);
            if (min >= MinorVersion1_5)
                return true;
        }
        return false;
    }
    
    /**
     * @param version the version of java
     * @return the major version number
     */
    public static int getMainVersion(String version) {
        // The digits before the first dot: "1.8.0_292" gives 1, "17.0.15" gives 17.
        return leadingNumber(version, 0);
    }
    
    /**
     * @param version the version of java
     * @return the minor version number
     */
    public static int getMinorVersion(String version) {
        // The digits after the first dot; "1.8.0" gives 8, "17" gives 0.
        int dot = version.indexOf('.');
        return dot < 0 ? 0 : leadingNumber(version, dot + 1);
    }

    private static int leadingNumber(String s, int from) {
        int end = from;
        // Reads the run of digits that starts at from: "1.8.0_292" from 2 gives 8, and a non-digit
        // there gives 0.
        while (end < s.length() && Character.isDigit(s.charAt(end)))
            end++;
        return end == from ? 0 : Integer.parseInt(s.substring(from, end));
    }
	
    /**
     * @param reportHomePath the report home directory path. If null, it is
     *            looked up from the system properties
     */
    public static String checkRptHome(String reportHomePath) {
        // is116 only triggers a trace message; resolution continues either way.
        if (!is116() && JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, "JDK Version \nJava 1.1.6 or above is required.");
        }
        if (reportHomePath == null) {
            String reporthome = System.getProperty(homePathProperty);
            // A set reporthome property replaces any homePath from an earlier call. install.root
            // and monitor.home are tried only while homePath is null, and each candidate is
            // canonicalized; an IOException is logged and leaves homePath as it was.
            if (reporthome != null) {
                try {
                    originalHomePath = reporthome;
                    homePath = new File(originalHomePath).getCanonicalPath();
                } catch (IOException e) {
                    if (JRLog.isError(JRLog.W)) {
                        JRLog.error(JRLog.W, e);
                    }
                }
            }
            if(homePath == null) {
            	String install = System.getProperty(installroot);
                if (null != install) {
                    try {
                        originalHomePath = install;
                        homePath = new File(originalHomePath).getCanonicalPath();
                    } catch (IOException e) {
                        if (JRLog.isError(JRLog.W)) {
                            JRLog.error(JRLog.W, e);
                        }
                    }
                }
            }
            if(homePath == null) {
            	String monitoroot = System.getProperty(monitorRoot);
                if (null != monitoroot) {
                    try {
                        originalHomePath = monitoroot;
                        homePath = new File(originalHomePath).getCanonicalPath();
                    } catch (IOException e) {
                        if (JRLog.isError(JRLog.W)) {
                            JRLog.error(JRLog.W, e);
                        }
                    }
                }
            }
            // A null or blank home falls back to the class path search.
            if(homePath == null || homePath.trim().length() == 0) {
            	homePath = getReportHome();
            	originalHomePath = homePath;
            }
            // A non-null return is an error message for the caller; null means success.
            if (homePath  == null) {
				 return logoResource.ProductName
						+ " system properties have not been defined yet. \nTry "
						+ "\"java -D" + homePathProperty + "=path ...\"";
            }
        } else {
            try {
                originalHomePath = reportHomePath;
                homePath = new File(originalHomePath).getCanonicalPath();
            } catch (IOException e) {
                if (JRLog.isError(JRLog.W)) {
                    JRLog.error(JRLog.W, e);
                }
            }
            // Reached only when getCanonicalPath failed and no earlier call had set homePath;
            // otherwise the earlier value is kept.
            if (homePath == null) {
                return reportHomePath + " cannot be resolved to a report home directory.";
            }
        }
        
        // Example: "/opt/r" becomes "/opt/r/", which makes binPath "/opt/r/bin/" and libPath
        // "/opt/r/lib/".
        if(!homePath.endsWith(File.separator)) {
            homePath += File.separator;
            originalHomePath = homePath;
        }

        binPath = homePath + binPathString + File.separator;
        libPath = homePath + "lib" + File.separator;
        
        // A font path set earlier by setFontPath or getFontPath is kept.
        if(fontPath == null)
            fontPath = homePath + fontPathString + File.separator;
        
        return null;
    }

    /**
     * @param reportHomePath the report home directory path, can be null, is
     *            replaced by the system home path if available.
     */
    public synchronized static String checkEnv(String reportHomePath) {

        // A message from checkRptHome is returned before report.ini is opened.
        String ret = checkRptHome(reportHomePath);
        if(ret != null) {
            return ret;
        }
        String reportIniPath = homePath + binPathString + File.separator + reportini;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(reportIniPath);
            AsciiProperties r = new AsciiProperties();
            r.load(fis);
            
            // report.ini's tempPath is used unless setTemporaryPath was called earlier and left a
            // non-empty path. setTemporaryPath sets the flag itself, so after one successful pass
            // later calls keep this path. A missing key leaves the current path, which is
            // java.io.tmpdir by default.
            if (!tempPathOverridden || (getTemporaryPath() == null) || (getTemporaryPath().length() == 0))
	            setTemporaryPath(r.getProperty(tempPathString));
            // A blank tempPath entry means the temp directory under the home.
            if (getTemporaryPath().trim().equals("")) {
                setTemporaryPath(homePath + "temp");
            }
            if(!getTemporaryPath().endsWith(File.separator)) {
	            setTemporaryPath(getTemporaryPath() + File.separator);
            }

            File temp = new File(ReportEnv.getTemporaryPath());
            // mkdir creates only the last level, so a missing parent leaves the directory
            // uncreated and the probe file below fails.
            if(!temp.isDirectory()) {
                temp.mkdir();
            }
            // Creating and deleting a probe file checks that files can be written to the temp
            // directory; an exception here, as anywhere in this try block, goes to the catch
            // below.
            TempFile temperatoryFile = new TempFile(getTemporaryPath(), "test");
            temperatoryFile.createTempFile().delete();

            // Filled only while null, so a templatePath set by setRoot or an earlier checkEnv is
            // kept.
            if(templatePath == null) {
                templatePath = r.getProperty(templatePathString);
                if(templatePath == null || templatePath.trim().equals("")) {
                    templatePath = homePath + "template";
                }
                if(!templatePath.endsWith(File.separator)) {
                    templatePath += File.separator;
                }
            }

            // stylePath, gisinfoPath and helpPath are read from the file on every call, each
            // defaulting to a subdirectory of the home.
            stylePath = r.getProperty(stylePathString);
            if(stylePath == null || stylePath.trim().length() == 0) {
                stylePath = homePath + "style";
            }
            if(!stylePath.endsWith(File.separator)) {
                stylePath = stylePath + File.separator;
            }

            gisinfoPath = r.getProperty(gisinfoPathString);
            if(gisinfoPath == null || gisinfoPath.trim().length() == 0) {
                gisinfoPath = homePath + "gisinfo";
            }
            if(!gisinfoPath.endsWith(File.separator)) {
            	gisinfoPath = gisinfoPath + File.separator;
            }
            helpPath = r.getProperty(helpPathString);
            if(helpPath == null || helpPath.trim().equals("")) {
                helpPath = homePath + "help";
            }
            if(!helpPath.endsWith(File.separator)) {
                helpPath += File.separator;
            }
            // browserPath has no default and may stay null.
            browserPath = r.getProperty(browserPathString);
            dmPath = r.getProperty(dmPathString);
            // An unset or blank dmPath becomes the dm directory under the home.
            if(dmPath == null || dmPath.trim().length() <= 0) {
                dmPath = homePath + "dm" + File.separator;
            } else if (!dmPath.endsWith(File.separator)) {
                dmPath += File.separator;
            }
            regClass = r.getProperty(REG_CLASS_STRING);
            // Boolean.valueOf gives true only for "true" in any letter case; a missing key gives
            // false.
            alwaysShowDMRecord = Boolean.valueOf(r.getProperty(alwaysShowDMRecordString)).booleanValue();
            String file = r.getProperty(xsdFileString);
            // The default schema is Report.xsd in the template directory; a value from the file is
            // used unchanged.
            if(file == null || file.length() == 0)
                xsdFile = templatePath + ReportXSD;
            else xsdFile = file;
            fis.close();

            userPath = homePath;
            // With MultiUser=true, per-user files go under user.home instead of the report home.
            if("true".equalsIgnoreCase(System.getProperty("MultiUser"))) {
                userPath = System.getProperty("user.home");
                if(!userPath.endsWith(File.separator))
                    userPath = userPath + File.separator;
            }
        } catch (Exception e) {
            // Any failure while reading or applying report.ini, the temp probe included, is logged
            // with the file path and returned as a message; fields assigned before the failure
            // keep their new values.
            JRLog.error(JRLog.F, 1205001, new String[]{reportIniPath}, e);
            ret = reportIniPath + " is corrupted. Make sure it's in correct format.";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    /**
     * A null argument keeps the current path but still marks it overridden.
     */
    public static void setTemporaryPath(String tempPath) {
        if(tempPath != null)
            Env.tempPath = tempPath;
        tempPathOverridden = true;
    }
    
    public static void setDataManagerPath(String dmPath) {
        Env.dmPath = dmPath;
    }
    
    /**
     * Points every directory at newPath. The temp path is not marked overridden here, so a later
     * checkEnv may take it from report.ini again. templatePath, now set, survives checkEnv. If
     * canonicalizing fails, homePath becomes the raw path.
     */
    public static void setRoot(String newPath) {
        if (!newPath.endsWith(File.separator)) {
            newPath = newPath + File.separator;
        }
        if (newPath!= null){ 
           tempPath = newPath + "temp"+File.separator;
        }
	    templatePath = newPath + "template"+File.separator;
        stylePath = newPath + "style"+File.separator;
        helpPath = newPath + "help"+File.separator;
        binPath = newPath + binPathString + File.separator;
        gisinfoPath = newPath + "gisinfo"+File.separator;
        try {
            originalHomePath = newPath;
            homePath = new File(originalHomePath).getCanonicalPath();
        } catch (IOException e) {
            homePath = newPath;
            originalHomePath = homePath;
        }
        libPath = newPath + "lib"+File.separator;
        dmPath = newPath+"dm" + File.separator;
        xsdFile = templatePath + ReportXSD;
    }
    
    /**
     * Compares version strings as text, not as numbers: "1.8.0" and "17.0.1" both sort at or after
     * "1.1.6", so both give true. A vendor containing Microsoft is compared against "1.1" instead.
     */
    public static boolean is116() {
        String crtVersionStr = System.getProperty("java.version");
        String vendor = System.getProperty("java.vendor");
        String jdkVersion = null;
        if(vendor.lastIndexOf("Microsoft") == -1) {
            jdkVersion = "1.1.6";
        } else {
            jdkVersion = "1.1";
        }
        int res = jdkVersion.compareTo(crtVersionStr);
        return res <= 0;
    }

	/**
	 * Only names ending in .xml, in any letter case, are handled, and other names give null; for
	 * example, "Sales.cls.xml" with REPORT gives "Sales".
	 */
	public static String getXMLFileName(String fileName, int fileType) {
		
		if(fileName.toLowerCase().endsWith(xmlExt)){
			return Env.getFileName(fileName, fileType);
		}
		return null;
	}
	
	/**
	 * For .xml names the extension starts at the second-to-last dot, so "a.cls.xml" gives
	 * ".cls.xml"; "report.xml" has no earlier dot and falls through to ".xml". A name with no dot
	 * gives null.
	 */
	public static String getFileExt(String fileName) {
		String ext = null;
		if (fileName.toLowerCase().endsWith(xmlExt)) {
			int pos = fileName.substring(0, fileName.length() - xmlExt.length()).lastIndexOf('.');
			if (pos > -1) {
				ext = fileName.substring(pos);
			}
		}    	
		if (ext == null) {
			int pos = fileName.lastIndexOf('.');
			if (pos > -1) {
				ext = fileName.substring(pos);
			}
		}
		return ext;
	}

    /**
     * Returns the name without its type's extension and any .xml suffix, or null when the name
     * lacks that extension. REPORT also strips .clx and .rpt, so "Q1.rpt" gives "Q1", while
     * CLSREPORT accepts only .cls.
     */
    public static String getFileName(String fileName, int fileType){
        
    	String ext = null;
    	String name = null;
    	
    	switch(fileType) {
    	case Env.CATALOG:
    		ext = CatFileExtension;    		
    		break;
    	case Env.PREJOIN:
    		ext = preJoinFileExt;    		
    		break;
    	case Env.CLSREPORT:
    		ext = JetFileExtension;
    		break;
    	case Env.RPTREPORT:
    		ext = JetTextFileExtension;
    		break;
    	case Env.SELCONTAINRPT:
    		ext = Env.SELFRPT;
    		break;
        case Env.WEBREPORT:
    		ext = Env.WebRptFileExtension;
    		break;
    	case Env.REPORT:
    		ext = JetFileExtension;
    		break;
    	case Env.ODF:
    		ext = odfFileExt;
    		break;
    	case Env.LCOBJ:
    		ext = LCObjFileExtension;
    		break;
    	case Env.VAREPORT:
    		ext = VAFileExtension;
    		break;
    	default:
    		break;
    	}
    	// Matching ignores letter case, but the returned name keeps its own.
    	if (fileName.toLowerCase().endsWith(xmlExt))
    		fileName = fileName.substring(0, fileName.length() - xmlExt.length());
    	
    	if (ext != null){
    		if (fileName.toLowerCase().endsWith(ext)){
    			name = fileName.substring(0, fileName.length() - ext.length());
    		} else if(fileType == Env.REPORT){
        		if(fileName.toLowerCase().endsWith(Env.SELFRPT) || fileName.toLowerCase().endsWith(Env.JetTextFileExtension))
        			name = fileName.substring(0,fileName.lastIndexOf('.'));
        	}
    	}else{
    		// An unknown type code is logged as a warning and gives null.
    		if (JRLog.isError(JRLog.W)) {
                JRLog.error(JRLog.W, new IllegalArgumentException("Unkown file type :" + fileType));
            }
    	}
    	return name;
    }

    public static String delXMLExt(String fileName) {
    	if (fileName.toLowerCase().endsWith(xmlExt))
    		fileName = fileName.substring(0, fileName.length() - xmlExt.length());
    	return fileName;
    } 
    
    /**
     * @return 0 if the file type cannot be determined
     */
    public static int getFileType(String fileName) {
    	if (fileName.toLowerCase().endsWith(xmlExt))
    		fileName = fileName.substring(0, fileName.length() - xmlExt.length());
    	
		int fileType = 0;
		String ext = Env.getFileExt(fileName);
    	
    	if (ext != null && ext.length() > 0) {
    		String nameCase = ext.toLowerCase();
    		
    		if (nameCase.equals(Env.CatFileExtension)) {
    			fileType = Env.CATALOG;
    		} else if (nameCase.equals(Env.SELFRPT) || nameCase.equals(Env.JetTextFileExtension)
    				|| nameCase.equals(Env.JetFileExtension)) {
    			fileType = Env.REPORT;
    		} else if (nameCase.equals(WebRptFileExtension)) {
    			fileType = Env.WEBREPORT;
    		}   else if (nameCase.equals(Env.preJoinFileExt)) {
    			fileType = Env.PREJOIN;
    		} else if (nameCase.equals(Env.odfFileExt)) {
    			fileType = Env.ODF;
    		} else if (nameCase.equals(Env.LCObjFileExtension)) {
    			fileType = Env.LCOBJ;
    		} else if (nameCase.equals(Env.VAFileExtension)) {
    			fileType = Env.VAREPORT;
    		}
    	}    	
    	return fileType;
    }

    /**
     * Empty class used only to supply a class loader for resource lookups.
     */
    private static class ResourceLoader{}

    private final static ResourceLoader resourceLoader = new ResourceLoader();
    /**
     * Returns the URL path of a class-path resource, or null if absent. Escapes such as %20 are
     * decoded.
     */
    public static String getFilePath(String name) {
    	URL url = resourceLoader.getClass().getClassLoader().getResource(name);
    	String path = null;
    	if (url != null) {
    		try {
    			// URLDecoder turns '+' into a space, so a literal plus in the path is escaped
    			// first and survives decoding, while %20 becomes a space.
    			path = URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			path = url.getPath();
    		}
    	}
    	return path;
    }

    public static String getReportHome() {

    	// Returns homePath if set. Otherwise the home is the directory holding bin/report.ini on
    	// the class path, and bin/jslc.dat must be found under that same directory.
    	// "/opt/r/bin/report.ini" gives "/opt/r/", because the prefix ends where the trailing
    	// resource name begins.
    	if (homePath!= null) {
    		return homePath;
    	}
    	String path = null;
		String filePath = getFilePath(binPathString + "/"
				+ reportini);
    	if (filePath!= null) {
    		// The home is everything before the last "bin/report.ini" in the resource path.
    		path = filePath.substring(0,filePath.lastIndexOf(binPathString + "/" + reportini));
    		String filePath2 = getFilePath(binPathString + "/"
    				+ dataFileName);
    		if (filePath2 == null || 
    				!filePath2.substring(0,filePath2.lastIndexOf(binPathString + "/" + dataFileName)).equals(path)) {
    			path = null;
    		}
    	}

    	return path;

    }

	public static String getFontPath() {
		// Derives the font directory from the home on first use when none was set.
		if(Env.fontPath == null && homePath != null)
			fontPath = homePath + fontPathString + File.separator;
		return fontPath;
	}
	public static void setFontPath(String fontPath) {
		Env.fontPath = fontPath;
	}

	public static String getTemporaryPath() {
		return tempPath;
	}
}
