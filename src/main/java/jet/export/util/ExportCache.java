/*
 * Per-export cache that the exporter consults while it walks report results. It reuses renders per
 * template, remembers whether a field counts as a text field, and hands out temporary files in a
 * DiskStore folder created on first use. Font lookups and container begin/end events are forwarded
 * to a FontToolkit. Those events must come in matching begin/end pairs, because the toolkit keeps
 * a stack of NLS maps that the font lookups depend on. clear releases the cached renders, the
 * tracked temporary files, the folder and the toolkit's caches.
 */
package jet.export.util;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.OutOfSpaceException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.ExportAuxInfo;
import jet.util.Propertiable;
import jet.util.nls.INLSMap;

public class ExportCache implements Cache {

	/** Render cache */
	private Map renderCache =new HashMap();

	//render object cache size
	private int maxRenderCacheSize = 110;


	/**
	 * Also serves as the format name returned by getFormat and as the name handed to the DiskStore
	 * for the folder and its files.
	 */
	private String tempFolderName;

	private File tempPath;
	
	/** Used files that need to be maintained */
	private List updatedFiles;
	
	/**
	 * Maps a template to a Boolean and is filled lazily by isTextField.
	 */
	private Hashtable textFieldCache;
	
	private boolean oneHeaderFooter ;
	
	private DiskStore diskStore;

	private FontToolkit fontToolkit;
	
	public ExportCache(ExportAuxInfo auxInfo,String format) {
		updatedFiles= new ArrayList();
		textFieldCache=new Hashtable();
		oneHeaderFooter=false;
		diskStore = auxInfo.getDiskStore();
		if(format==null||format.trim().length()==0){
			this.tempFolderName = "export";
		}else{
		   this.tempFolderName = format;
		}
		fontToolkit=new FontToolkit();
	}

	public void setMaxCacheSizeOfRender(int size){
		// The size is clamped to at least 20: a request for 5 sets 20, while a request for 200
		// sets 200. Lowering the limit below the current entry count removes nothing; it only
		// stops further additions.
		if(size<20)this.maxRenderCacheSize=20;
		else this.maxRenderCacheSize=size;
	}
	
	/**
	 * When two pages share the same object ,the render could be cached and reused
	 * for speeding up for exporting.
	 */
		
	public int getCachedRenderNumber(){
		return this.renderCache.size();
	}
	
	@Override
	public Render getRender(DSField field){
		DSTemplatible template = field.getTemplate();
		// On a hit, the cached render is updated with this field's data instead of being fetched
		// again. On a miss, the field's own render is returned, and it is stored only if there is
		// room and the render reports canBeCatch.
		Render r = (Render)renderCache.get(template);
		if(r == null){
			r =field.getRender();
			if(renderCache.size()<maxRenderCacheSize&&r.canBeCatch())renderCache.put(template, r);
		}else
			r.updateRender(field);
		return r;
	}
	@Override
	public void clear(){
		if(renderCache!=null){
	       renderCache.clear();
		}
		if(updatedFiles!=null){
			// Tracked temporary files are deleted before the folder that holds them.
			for(int i=0;i<updatedFiles.size();i++){
				delete((File)updatedFiles.get(i));
			}
			updatedFiles.clear();
		}
		if(textFieldCache!=null){
			textFieldCache.clear();
		}
		// Resetting to null lets a later getTemporaryPath or getNextTemporaryFile call create a
		// fresh folder.
		if(tempPath!=null){
			delete(tempPath);
			tempPath=null;
			
		}
		if(fontToolkit!=null){
			fontToolkit.clear();
		}
	}

	/**
	 * Returns the temporary folder, creating it on first use.
	 */
	@Override
	public File getTemporaryPath() throws OutOfSpaceException, IOException {
		if(tempPath == null){
			tempPath = diskStore.createTempFolder(tempFolderName);
		}
		return tempPath;
	}

	/**
	 * Creates a new temporary file in the temporary folder and keeps track of it
	 * so that it is deleted on clear.
	 */

	@Override
	public File getNextTemporaryFile() throws IOException, OutOfSpaceException {
          
		// This creates the folder on first use in the same way as getTemporaryPath, so callers
		// need not request the folder first.
		if(tempPath == null){
			tempPath = diskStore.createTempFolder(tempFolderName);
		}
		File file=diskStore.createTempFile(tempPath.getName(), tempFolderName,null);
	 	// The file is recorded so that clear deletes it. Files obtained in other ways are not
	 	// tracked here.
	 	updatedFiles.add(file);
		return file;
	}

	@Override
	public boolean hasContainer(DSParagraph paragraph){
		// Returns true as soon as any direct child is a navigate control or a parameter form, and
		// false for a paragraph with no children. Each child is cast to JRObjectResult.
		List children=paragraph.getChildren();
		for(int i=0;i<children.size();i++){
			int t=((JRObjectResult)children.get(i)).getObjectType();
			if(t==DSTemplatible.NAVIGATE_CONTROL||
			   t==DSTemplatible.PARAMETER_FORM)return true;
		}
		return false;
	}
	
	@Override
	public boolean isTextField(DSField field){
		DSTemplatible template = field.getTemplate();
		// The answer is cached per template, so the renderType of the first field seen decides the
		// result for later fields that share that template.
		Object b=textFieldCache.get(template);
		if(b!=null ){
			return ((Boolean)b).booleanValue();
		}
		Propertiable property=field.getPropertyByName("renderType");
		if(property!=null){
           int rt=((Integer) property.getObject()).intValue();
		   // A renderType of 0 or 4 counts as text, and any other value does not. A field without
		   // the property is treated as text. The property value must be an Integer.
		   if(rt ==0 ||rt == 4){
		        textFieldCache.put(template,Boolean.TRUE);
			    return true;
		   }
		   else {
			   textFieldCache.put(template,Boolean.FALSE);
		       return false;
		   }
		}
		textFieldCache.put(template,Boolean.TRUE);
		return true;
	}
	
	public void setIsOneHeaderFooter(boolean b){
		oneHeaderFooter=b;
	}
	
	@Override
	public boolean isOneHeaderFooter(){
		return this.oneHeaderFooter ;
	}
	
	@Override
	public void fileUpdated(File file) throws OutOfSpaceException, IOException {
		diskStore.fileUpdated(file);
	}

	
	@Override
	public void delete(File file){
		diskStore.delete(file);
	}
	
	@Override
	public boolean isExport(JRObjectResult obj) {
		// An object is exported unless its Invisible property is true.
		return !CCUtil.getBooleanPropertyByName(obj,"Invisible");
	}
	
	@Override
	public String getFormat(){
		return this.tempFolderName;
	}
	
	/**
	 * Return font family and size. The font size is set in units. And if the font can be 
	 * cached, its property is set to be true.
	 */
	@Override
	public FontInfo getFontInfo(DSField field) {
		return fontToolkit.getFontInfo(field);
	}
	
	/**
	 * Return font family and size. If the font can be 
	 * cached, its property is set to be true.
	 */
	@Override
	public FontInfo getFontInfo(DSParagraph p) {
		return fontToolkit.getFontInfo(p);
	}

	@Override
	public FontInfo getFontInfo(DSParagraphText p) {
		return fontToolkit.getFontInfo(p);
	}
	
	@Override
	public FontInfo getUdoFontInfo(JRVisiableResult uobj){
		return fontToolkit.getUdoFontInfo(uobj);
	}
	
	@Override
	public FontInfo getFontInfo(DSParameterForm pForm) {
		return fontToolkit.getFontInfo(pForm);
	}

	/**
	 * Returns the font of a visible result, chosen by the kind of the result.
	 */
	@Override
	public FontInfo getFontInfo(JRVisiableResult tObj) {
		return fontToolkit.getFontInfo(tObj);
	}

	@Override
	public void handleContainerBegin(DSContainer container){
		fontToolkit.handleContainerBegin(container);
	}
	
	@Override
	public void handleContainerEnd(DSContainer container){
		fontToolkit.handleContainerEnd(container);
	}
	
	protected INLSMap getCurrentINLSMap() {
		return fontToolkit.getCurrentINLSMap();
	}

	protected void setCurrentINLSMap(INLSMap currentMap) {
		fontToolkit.setCurrentINLSMap(currentMap);
	}

	@Override
	public void handleContainerBegin(DSBody body) {
		fontToolkit.handleContainerBegin(body);
	}

	@Override
	public void handleContainerEnd(DSBody body) {
		fontToolkit.handleContainerEnd(body);
	}

	@Override
	public void handleContainerBegin(DSSubReport subReport) {
		fontToolkit.handleContainerBegin(subReport);
	}

	@Override
	public void handleContainerEnd(DSSubReport subReport) {
		fontToolkit.handleContainerEnd(subReport);
	}

}
