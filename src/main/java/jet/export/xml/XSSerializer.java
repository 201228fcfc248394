/*
 * Builds new XML Schema documents and reads existing ones through a set of name-keyed tables of
 * schema objects. In write mode (a Document constructor, or after createNewDoc), callers register
 * elements, attributes and complex, simple, union and enum types, and addAllNodes then appends
 * every table to the schema root in a fixed order. In read mode (the URL or stream constructors),
 * setExistXSDoc parses a schema, takes the namespace prefix from the first prefixed top-level
 * node, and fills the same tables from the root's children. The newXS flag separates the two
 * modes: mutators throw IllegalAccessError in read mode, and the loaders throw it in write mode.
 */
package jet.export.xml;

import guitools.toolkit.StringSorter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.Env;
import jet.Resource;
import jet.export.xml.xs.RefElement;
import jet.export.xml.xs.SchemaSymbols;
import jet.export.xml.xs.XSAttribute;
import jet.export.xml.xs.XSComplexType;
import jet.export.xml.xs.XSElement;
import jet.export.xml.xs.XSEnumSimpleType;
import jet.export.xml.xs.XSListSimpleType;
import jet.export.xml.xs.XSObject;
import jet.export.xml.xs.XSSimpleElement;
import jet.export.xml.xs.XSSimpleType;
import jet.export.xml.xs.XSUnionType;
import jet.log.JRLogger;
import jet.xml.XMLTools;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// This class is used to write XML schema.
public class XSSerializer {
	/**
	 * DOM being built or parsed; setExistXSDoc and createNewDoc replace it.
	 */
	private Document document=null;
	/**
	 * Prefix that qualifiedName puts before every schema tag; loading overwrites it with the
	 * prefix found in the parsed document.
	 */
	String namespace=XSObject.DEFAULT_NAMESPACE;
	public final static String PREFIX_XMLNS=("xmlns").intern();
	public final static String COLON=XSObject.COLON;
	private Element schemaElement=null;
	
	/**
	 * elements, complexTypes and attributes are keyed by exact name, while simpleTypes,
	 * unionTypes, enumTypes and listTypes are keyed by upper-cased name, so their getters match
	 * case-insensitively.
	 */
	private Hashtable elements=new Hashtable(6);
	private Hashtable simpleTypes=new Hashtable(1);
	private Hashtable unionTypes=new Hashtable(6);	
	public Hashtable enumTypes=new Hashtable(6);
	public Hashtable listTypes=new Hashtable(6);
	public Hashtable complexTypes=new Hashtable(6);
	public Hashtable attributes=new Hashtable(6);
	
	/**
	 * A loaded root whose version equals LEGACY_VERSION is rejected unless the path ends in
	 * ".csd"; CURRENT_VERSION is written when no version was supplied.
	 */
	static String LEGACY_VERSION="1.0";
	static String CURRENT_VERSION="1.1";
	private String version=null;
	static String defaultElement="ConditionFormula";
	
	/**
	 * Names the simple type whose pattern wraps formula text in delimiters; updateDelimiter copies
	 * the first character of that pattern into delimiter, so the pattern "@.+@" keeps "@".
	 */
	private String controlTypeName="controlFml";
	String delimiter="@";
	String marker="${&#65;UTOF}";
	
	/**
	 * Passed to each new element and complex type through setOnlyData; when loading, false also
	 * reads attribute, simple and complex declarations.
	 */
	private boolean schemaOnly=true; 
	
	private boolean newXS=true;
	/**
	 * Path of the loaded schema with any "file:/" scheme removed; stays null when loading from a
	 * stream.
	 */
	private String existFullPath=null;
	public static final String schemaExt=".xsd";
	
	/**
	 * Value of the name attribute on the notation element that addAllNodes writes.
	 */
	private String typeName="TYPE";
	private String notation=null;
	/**
	 * When false, loaded complex types are collected into stlKeys in document order, and
	 * writeTypes emits complex types in that order instead of sorted by name.
	 */
	private boolean addElement=true;
	private Vector stlKeys=new Vector();
	private static JRLogger logger=JRLogger.getLogger(XSSerializer.class.getName());
			
	/**
	 * Read-mode constructor for stream loading; there is no document until
	 * setExistXSDoc(InputStream, boolean) runs.
	 */
	XSSerializer(boolean schemaOnly){
		this.newXS=false;
		this.schemaOnly=schemaOnly;
	}

	/**
	 * version is still null here, so the root gets CURRENT_VERSION.
	 */
	public XSSerializer(Document document, boolean schemaOnly){
		this.document=document;
		this.schemaElement=createSchemaElement();
		this.schemaOnly=schemaOnly;
		this.newXS=true;
		document.appendChild(schemaElement);
	}

	public XSSerializer(Document document, boolean schemaOnly, String version){
		this.document=document;
		// Must be set before createSchemaElement, which reads it for the root's version attribute.
		this.version=version;
		this.schemaElement=createSchemaElement();
		this.schemaOnly=schemaOnly;
		this.newXS=true;
		document.appendChild(schemaElement);
	}

	/**
	 * Only records the path; the tables stay empty until setExistXSDoc is called.
	 */
	public XSSerializer(URL schemaUrl, boolean schemaOnly){
		this.schemaOnly=schemaOnly;
		this.newXS=false;
		this.existFullPath=schemaUrl.toString();
		String prefix="file:/";
		if(existFullPath.toLowerCase().startsWith(prefix)){
			// Strips the URL scheme so the path can be opened as a file. Where the file separator
			// is "/" one character fewer is removed so the leading slash stays: "file:/tmp/a.xsd"
			// becomes "/tmp/a.xsd" there, while "file:/C:/a.xsd" becomes "C:/a.xsd" on Windows.
			existFullPath=existFullPath.substring((Env.isSolaris||File.separatorChar=='/')?(prefix.length()-1):prefix.length());
		}
	}
	
	public boolean isNewXS(){
		return newXS;
	}
	
	Document getDocument(){
		return document;
	}
	
	public void setNotation(String add){
		// Null or blank input is ignored, so the previous notation is kept.
		if(add!=null&&add.trim().length()>0){
			this.notation=add;
		}
	}
	
	public String getNotation(){
		return notation;
	}
		
	public String getExistFullPath(){
		return existFullPath;
	}
			
	public boolean setExistXSDoc() {
		return setExistXSDoc(true);
	}
	
	private void setNamespace(String value){
		namespace=value;
	}
	
	public String getNamespace(){
		return namespace;
	}
	
	public boolean setExistXSDoc(boolean childNeed) {
		if(newXS) {
			throw new IllegalAccessError();
		}
		boolean isDone=false;	
		try {
			// An IOException while parsing is logged and the method returns false.
			document=XMLTools.getDocument(existFullPath);
			NodeList nl=document.getChildNodes();
			String xsName=null;
			// The first top-level node with a colon sets the prefix, e.g. "xs:schema" gives "xs";
			// if none has one, the default namespace stays.
			for(int ii=0;ii<nl.getLength();ii++){
				xsName=nl.item(ii).getNodeName();
				int index=xsName.indexOf(COLON);
				if(index>-1){
					setNamespace(xsName.substring(0,index));
					break;
				}
			}
			// Depends on the namespace found above; with no schema root the method returns false
			// and loads nothing.
			Node node=XSObject.findNode(nl,qualifiedName(SchemaSymbols.ELT_SCHEMA));
			schemaElement=(Element)node;
			if(node!=null) {
				NodeList children=node.getChildNodes();
				// With childNeed the root must carry a version attribute; the notation comes from
				// the notation element's public attribute or falls back to
				// ExportToXML.DEFAULT_NOTATION.
				if(childNeed) {
					Node version_node=node.getAttributes().getNamedItem(SchemaSymbols.ATT_VERSION);
					if(version_node==null) {
						logger.error("Set Existed Schema File\nThe schema file "+existFullPath+" may not match with the report template.");
						return false;
					}
					version=version_node.getNodeValue();
					if(version.equals(LEGACY_VERSION)&&!existFullPath.endsWith(".csd")) {
						if(logger.isErrorEnabled()){
							logger.error("Set Existed Schema File\nCan not use "+ LEGACY_VERSION +" schema file in current version.");
						}
						return false;
					}
					Node note_node=XSObject.findNode(children,qualifiedName(SchemaSymbols.ELT_NOTATION));
					if(note_node!=null){
						notation=XSObject.getAttValue(note_node,SchemaSymbols.ATT_PUBLIC);
					}else{
						notation=ExportToXML.DEFAULT_NOTATION;
					}
				}
				// Each addNodes result is ANDed in, so one failing kind makes the result false
				// while later kinds are still loaded.
				isDone=true;
				if(!schemaOnly){
					boolean result;
					result=addNodes(children,SchemaSymbols.ELT_ATTRIBUTE);
					isDone=isDone&&result;
					result=addNodes(children,SchemaSymbols.ELT_SIMPLETYPE);
					isDone=isDone&&result;
					result=addNodes(children,SchemaSymbols.ELT_COMPLEXTYPE);
					isDone=isDone&&result;
				}
				// Takes the three characters before the last dot, so "a.stl.xsd" yields "stl" and
				// its top-level element declarations are not loaded.
				int idxDot=existFullPath.lastIndexOf(".");
				String ext=existFullPath.substring(idxDot-3,idxDot);
				if(!ext.equals("stl")){
					boolean result=addNodes(children,SchemaSymbols.ELT_ELEMENT);
					isDone=isDone&&result;
				}
			}
		} catch (IOException e) {
			if(logger.isErrorEnabled()){
				logger.error("",e);
			}
		}
		return isDone;
	}
	
	/**
	 * Same load from a stream; existFullPath is null here, so the legacy check treats the source
	 * as not ".csd", and elements are always loaded.
	 */
	public boolean setExistXSDoc(InputStream inputStream, boolean childNeed) {
		if(newXS) {
			throw new IllegalAccessError();
		}
		boolean isDone=false;	
		try {
			document=XMLTools.getDocument(inputStream);
			NodeList nl=document.getChildNodes();
			String xsName=null;
			for(int ii=0;ii<nl.getLength();ii++){
				xsName=nl.item(ii).getNodeName();
				int index=xsName.indexOf(COLON);
				if(index>-1){
					setNamespace(xsName.substring(0,index));
					break;
				}
			}
			Node node=XSObject.findNode(nl,qualifiedName(SchemaSymbols.ELT_SCHEMA));
			schemaElement=(Element)node;
			if(node!=null) {
				NodeList children=node.getChildNodes();
				if(childNeed) {
					Node version_node=node.getAttributes().getNamedItem(SchemaSymbols.ATT_VERSION);
					if(version_node==null) {
						logger.error("Set Existed Schema File\nThe schema file "+existFullPath+" may not match with the report template.");
						return false;
					}
					version=version_node.getNodeValue();
					if(version.equals(LEGACY_VERSION)&&(existFullPath==null||!existFullPath.endsWith(".csd"))) {
						if(logger.isErrorEnabled()){
							logger.error("Set Existed Schema File\nCan not use "+ LEGACY_VERSION +" schema file in current version.");
						}
						return false;
					}
					Node note_node=XSObject.findNode(children,qualifiedName(SchemaSymbols.ELT_NOTATION));
					if(note_node!=null){
						notation=XSObject.getAttValue(note_node,SchemaSymbols.ATT_PUBLIC);
					}else{
						notation=ExportToXML.DEFAULT_NOTATION;
					}
				}
				isDone=true;
				if(!schemaOnly){
					boolean result;
					result=addNodes(children,SchemaSymbols.ELT_ATTRIBUTE);
					isDone=isDone&&result;
					result=addNodes(children,SchemaSymbols.ELT_SIMPLETYPE);
					isDone=isDone&&result;
					result=addNodes(children,SchemaSymbols.ELT_COMPLEXTYPE);
					isDone=isDone&&result;
				}
				boolean result=addNodes(children,SchemaSymbols.ELT_ELEMENT);
				isDone=isDone&&result;
			}
		} catch (IOException e) {
			if(logger.isErrorEnabled()){
				logger.error("",e);
			}
		}
		return isDone;
	}
	
	/**
	 * With no matching nodes it returns true for attribute, simple and complex kinds but false for
	 * elements; an empty complexType list also switches schemaOnly to true. Otherwise it ANDs
	 * every addNode result.
	 */
	private boolean addNodes(NodeList children,String type){
		boolean isDone=false;
		Vector nodes=XSObject.findNodes(children,qualifiedName(type));
		int size=nodes.size();
		if(size==0){
			if(type.equals(SchemaSymbols.ELT_COMPLEXTYPE)){
				isDone=true;
				this.schemaOnly=true;
			}else if(type.equals(SchemaSymbols.ELT_SIMPLETYPE)||type.equals(SchemaSymbols.ELT_ATTRIBUTE)){
				isDone=true;
			}
		}else{
			isDone=true;
			for(int i=0;i<size;i++){
				Node node=(Node)nodes.elementAt(i);
				boolean result=addNode(type,node);
				isDone=isDone&&result;
			}
		}
		return isDone;
	}
	
	private boolean addNode(String type,Node node){
		boolean isDone=false;
		if(node!=null){
			String uri=getNamespace();
			// type is matched by reference against the SchemaSymbols constants, which addNodes
			// passes through unchanged.
			if(type==SchemaSymbols.ELT_ATTRIBUTE){
				XSAttribute attr=XSAttribute.createAttrByNode(node,uri);
				if(attr!=null){
					attributes.put(attr.getName(),attr);
					isDone=true;
				}
			}else if(type==SchemaSymbols.ELT_ELEMENT){
				XSElement elt=XSElement.createElemByNode(node,uri);
				if(elt!=null){
					elements.put(elt.getName(),elt);
					isDone=true;
				}
			}else if(type==SchemaSymbols.ELT_COMPLEXTYPE){
				XSComplexType complex=XSComplexType.createComplexByNode(node,uri);
				if(complex!=null){
					if(!addElement){
						stlKeys.add(complex);
					}
					complexTypes.put(complex.getName(),complex);
					isDone=true;
				}
			}else if(type==SchemaSymbols.ELT_SIMPLETYPE){
				// A simpleType is tried as enum, then plain, then union, then list; the first
				// factory returning non-null decides the table, keyed upper-case.
				XSObject simple=XSEnumSimpleType.createEnumByNode(node,uri);
				if(simple!=null){
					enumTypes.put(simple.getName().toUpperCase(),simple);
					isDone=true;
				}else{
					simple=XSSimpleType.createByNode(node,uri);
					if(simple!=null){
						simpleTypes.put(simple.getName().toUpperCase(),simple);
						updateDelimiter(simple.getName(),((XSSimpleType)simple).getPattern());
						isDone=true;
					}else{
						simple=XSUnionType.createByNode(node,uri);
						if(simple!=null){
							unionTypes.put(simple.getName().toUpperCase(),simple);
							isDone=true;
						}else{
							simple=XSListSimpleType.createListByNode(node,uri);
							if(simple!=null){
								listTypes.put(simple.getName().toUpperCase(),simple);
								isDone=true;
							}
						}
					}
				}
			}
		}
		// Logs the declaration's name attribute so a failed node can be located.
		if(!isDone){
			if(logger.isErrorEnabled()){
				logger.error("Set Existed Schema\nFail to set "+XSObject.getAttValue(node,SchemaSymbols.ATT_NAME)+" to "+type+"==> "+isDone);
			}
		}
		return isDone;
	}
	
	/**
	 * Joins namespace, COLON and the local name, e.g. with prefix "xs" the schema tag becomes "xs"
	 * + COLON + the schema element name.
	 */
	private String qualifiedName(String nodeName){
		return namespace+COLON+nodeName;
	}
	
	/**
	 * If the tag is not a top-level declaration, the attribute goes on the simple element of that
	 * name inside the parent's declaration, or inside the parent's external complex type.
	 */
	boolean setElementAttribute(Element element,XSAttribute attr) {
		if(!newXS) {
			throw new IllegalAccessError();
		}
		XSComplexType elt=getElement(element.getNodeName());
		if(elt==null){
			elt=getElement(element.getParentNode().getNodeName());
			if(elt.isExternalType()){
				elt=getComplexType(elt.getType());
			}
			return elt.getSimpleElement(element.getNodeName()).setAttribute(attr);
		}else{
			return elt.setAttribute(attr);
		}
	}
	
	/**
	 * Resolves the declaration exactly as setElementAttribute does, but only in read mode.
	 */
	public XSAttribute getAttribute(Element element,String attrName){
		if(newXS) {
			throw new IllegalAccessError();
		}
		XSComplexType elt=getElement(element.getNodeName());
		if(elt==null){
			elt=getElement(element.getParentNode().getNodeName());
			if(elt.isExternalType()){
				elt=getComplexType(elt.getType());
			}
			return elt.getSimpleElement(element.getNodeName()).getAttribute(attrName);
		}else{
			return elt.getAttribute(attrName);
		}
	}
			
	/**
	 * With no element the name is looked up among top-level declarations; otherwise the element's
	 * references are searched first, then its simple elements, then the simple elements of its
	 * external complex type.
	 */
	public RefElement getElement(Element element,String name) {
		if(element==null){
			return (XSElement)elements.get(name);
		}
		XSElement elt=getElement(element.getNodeName());
		RefElement ref=elt.getRefElement(name);
		if(ref==null){
			ref=elt.getSimpleElement(name);
			if(ref==null&&elt.isExternalType()){
				XSComplexType complexElt=getComplexType(elt.getType());
				if(complexElt!=null){
					ref=complexElt.getSimpleElement(name);
				}
			}
		}
		return ref;
	}

	private void setAttributeIfNotNull(Element element,String name,String value){
		if(name!=null&&value!=null){
			element.setAttribute(name,value);
		}
	}
	
	/**
	 * Binds the namespace prefix to the schema URI and sets qualified element and attribute form
	 * defaults plus the version.
	 */
	private Element createSchemaElement(){
		Element element=document.createElement(qualifiedName(SchemaSymbols.ELT_SCHEMA));
		setAttributeIfNotNull(element,PREFIX_XMLNS+COLON+namespace,SchemaSymbols.URI_SCHEMAFORSCHEMA);
		setAttributeIfNotNull(element,SchemaSymbols.ATT_ELEMENTFORMDEFAULT,"qualified");
		setAttributeIfNotNull(element,SchemaSymbols.ATT_ATTRIBUTEFORMDEFAULT,"qualified");
		setAttributeIfNotNull(element,SchemaSymbols.ATT_VERSION,version!=null?version:CURRENT_VERSION);
		return element;
	}
		
	boolean addElementDecl(String elementName,String type){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		boolean isDone=false;
		// The first declaration of a name wins; later calls return false and change nothing.
		if(!elements.containsKey(elementName)){
			// the element may have no type
			XSElement elt=new XSElement(elementName,type,type==null?false:getComplexType(type)!=null);
			elt.setOnlyData(schemaOnly);
			elements.put(elementName,elt);
			isDone=true;
		}
		return isDone;
	}
	
	public boolean createAttElement(String attrName,String typeName,String prefix){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		boolean isDone=false;
		// The first attribute of a name wins; duplicates return false.
		if(!attributes.containsKey(attrName)){
			XSAttribute attr=new XSAttribute(attrName,typeName,prefix);
			attributes.put(attrName,attr);
			isDone=true;
		}
		return isDone;
	}
	
	/**
	 * Records that the parent declaration references the child, with a count from
	 * getElementsByTagName, which counts all descendants with that tag, not only direct children.
	 */
	void addRefElements(Element parentEle,Element childEle){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		XSElement elt=(XSElement)elements.get(parentEle.getTagName());
		String tagName=childEle.getTagName();
		elt.addRefElement(tagName,parentEle.getElementsByTagName(tagName).getLength());
		elt=(XSElement)elements.get(tagName);
		if(elt!=null){
			Vector list=elt.getRefElements();
			for(int i=0;i<list.size();i++){
				RefElement inner=(RefElement)list.elementAt(i);
				// Each reference of the child's own declaration gets its occurrence count from the
				// matching descendants of this child.
				inner.setOccur(childEle.getElementsByTagName(inner.getName()).getLength());
			}
			if(elt.isSequence()){
				NodeList children=childEle.getChildNodes();
				Vector v=new Vector();
				// For sequence declarations the distinct child node names are gathered in
				// first-seen order and handed to checkSequence.
				for(int i=0;i<children.getLength();i++){
					String name=children.item(i).getNodeName();
					if(!v.contains(name)){
						v.addElement(name);
					}
				}
				elt.checkSequence(v);
			}
		}
	}
	
	public XSElement getElement(String eltName){
		return (XSElement)elements.get(eltName);
	}
	
	public Hashtable getElements(){
		return elements;
	}
	
	/**
	 * Returns null when the name already exists, leaving the existing type untouched.
	 */
	public XSComplexType createComplexType(String typeName){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		XSComplexType type=null;
		if(!complexTypes.containsKey(typeName)){
			type=new XSComplexType(typeName);
			type.setOnlyData(schemaOnly);
			complexTypes.put(typeName,type);
		}
		return type;
	}
	
	/**
	 * Unlike the overload, this replaces any type already stored under typeName and tags it with
	 * the element name as its id.
	 */
	public XSComplexType createComplexType(String typeName,String eltName){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		XSComplexType type=new XSComplexType(typeName);
		type.setId(eltName);
		type.setOnlyData(schemaOnly);
		complexTypes.put(typeName,type);
		return type;
	}
	
	boolean addSimpleElementToType(XSComplexType type,String eltName,String typeName,boolean defaultAble,String fmlType,boolean hasFml){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		// With a formula the element is always defaultable; the control type gets the pattern
		// delimiter+".+"+delimiter, e.g. "@.+@", and typeName becomes a union of the control type
		// and the qualified typeName. Both registrations do nothing if the names already exist.
		defaultAble=hasFml?true:defaultAble;
		XSSimpleElement simElt=new XSSimpleElement(eltName,typeName,fmlType,defaultAble);
		if(hasFml){
			addSimpleType(controlTypeName,"string",delimiter+".+"+delimiter);
			addUnionType(typeName,new String[]{controlTypeName,qualifiedName(typeName)});
		}
		return type.addSimpleElement(simElt);
	}
	
	boolean createEnumType(String value){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		boolean isDone=false;
		XSEnumSimpleType type=getEnumType(value);
		if(type==null){
			// The names come from PropertyValue; a null result stores nothing and returns false.
			String values[] = PropertyValue.getEnumerationNames(value);
			if(values != null){
                type = new XSEnumSimpleType(value,"string",values);
                enumTypes.put(value.toUpperCase(),type);
                isDone=true;
            }
		}
		return isDone;
	}
	private boolean addSimpleType(String simpleTypeName,String base,String fmlValue) {
		if(!newXS) {
			throw new IllegalAccessError();
		}
		boolean isDone=false;
		XSSimpleType type=getSimpleType(simpleTypeName);
		if(type==null){
			// A missing base defaults to "string"; a pattern given for the control type also
			// updates delimiter.
			if(base==null){
				base="string";
			}
			type=new XSSimpleType(simpleTypeName,base);
			if(fmlValue!=null){
				updateDelimiter(simpleTypeName,fmlValue);
				type.setPattern(fmlValue);
			}
			simpleTypes.put(simpleTypeName.toUpperCase(),type);
			isDone=true;
		}
		return isDone;
	}
	
	private void updateDelimiter(String name,String fmlValue){
		// Matches the control type name case-insensitively and keeps only the first character of a
		// non-empty pattern.
		if(name.equalsIgnoreCase(controlTypeName)){
			if(fmlValue!=null&&fmlValue.length()>0){
				delimiter=fmlValue.charAt(0)+"";
			}
		}
	}
	
	private boolean addUnionType(String unionTypeName,String[] unionTypes){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		boolean isDone=false;
		XSUnionType type=getUnionType(unionTypeName);
		if(type==null&&unionTypes!=null){
			type=new XSUnionType(unionTypeName,unionTypes);
			this.unionTypes.put(unionTypeName.toUpperCase(),type);
			isDone=true;
		}
		return isDone;
	}

	/**
	 * These getters upper-case the name to match how the tables are keyed; getComplexType uses the
	 * exact name.
	 */
	public XSEnumSimpleType getEnumType(String typeName){
		return (XSEnumSimpleType)enumTypes.get(typeName.toUpperCase());
	}

	public XSListSimpleType getListType(String typeName){
		return (XSListSimpleType)listTypes.get(typeName.toUpperCase());
	}

	public XSComplexType getComplexType(String typeName){
		return (XSComplexType)complexTypes.get(typeName);
	}
		
	public XSSimpleType getSimpleType(String simpleTypeName){
		return (XSSimpleType)simpleTypes.get(simpleTypeName.toUpperCase());
	}
	
	private XSUnionType getUnionType(String unionTypeName){
		return (XSUnionType)unionTypes.get(unionTypeName.toUpperCase());
	}
	
	void setElementType(String eltName,String typeName){
		if(!newXS) {
			throw new IllegalAccessError();
		}
		XSElement elt=getElement(eltName);
		if(elt!=null){
			elt.setType(typeName,true);
		}
	}
	
	/**
	 * Stores the caller's vector itself, so complex types loaded later are appended to that same
	 * vector.
	 */
	public void setAddKeys(boolean add,Vector keys){
		addElement=add;
		stlKeys=keys;
	} 
	
	public Vector getStlKeys(){
		return stlKeys;
	}
		
	private void writeTypes(Hashtable type){
		if(type.size()>0){
			Object[] names=null;
			// names holds XSObject entries when taken from stlKeys and String keys otherwise; a
			// key with no stored object is skipped.
			if(!addElement&&type==complexTypes){
				names=stlKeys.toArray();
			}else{
				names=sortPropKey(type,true);
			}
			for(int i=0;i<names.length;i++){
				XSObject obj=names[i] instanceof XSObject?(XSObject)names[i]:(XSObject)type.get((String)names[i]);
				if(obj!=null){
					schemaElement.appendChild(obj.createElement(document));
				}
			}
		}
	}
	
	/**
	 * Switches to write mode while keeping tables and version from a load, so a loaded schema can
	 * be rewritten into a fresh document.
	 */
	public Document createNewDoc(){
		document=XMLTools.createDocument();
		schemaElement=createSchemaElement();
		newXS=true;
		document.appendChild(schemaElement);
		return document;
	}
	
	/**
	 * Writes the notation (if set), then attributes, simple, union, enum, list and complex types,
	 * then elements; each call appends again to the same root.
	 */
	public void addAllNodes() {		
		if(!newXS) {
			throw new IllegalAccessError();
		}
		if(notation!=null){
			Element note=document.createElement(qualifiedName(SchemaSymbols.ELT_NOTATION));
			note.setAttribute(SchemaSymbols.ATT_NAME,typeName);
			note.setAttribute(SchemaSymbols.ATT_PUBLIC,notation);
			schemaElement.appendChild(note);
		}
		writeTypes(attributes);
		writeTypes(simpleTypes);
		writeTypes(unionTypes);
		writeTypes(enumTypes); 
		writeTypes(listTypes);
		writeTypes(complexTypes);
		writeTypes(elements);
	}
	
	/**
	 * On the JDK 1.1 path keys are copied into a String array and sorted by StringSorter;
	 * otherwise they are sorted by comparing upper-cased copies. With upper false the Hashtable's
	 * order is returned unsorted; keys must be Strings.
	 */
	public static Object[] sortPropKey(Hashtable table,boolean upper){
		if(Resource.isJDK11()){
			String[] keys=new String[table.size()];
			int index=0;
			Enumeration eum=table.keys();
			while(eum.hasMoreElements()){
				keys[index]=(String)eum.nextElement();
				index++;
			} 
			if(upper){
				StringSorter.sortString(keys);
			}
			return keys;
		}
		Object[] obj=table.keySet().toArray();
		if(upper){
			Arrays.sort(obj,new Comparator(){
				@Override
				public int compare(Object o1,Object o2){
					String s1=(String)o1;
					String s2=(String)o2;
					return s1.toUpperCase().compareTo(s2.toUpperCase());
				}	
			});
		}
		return obj;
	}
	
	boolean isSchemaOnly(){
		return schemaOnly;
	}	
	
	public static XSSerializer setExistXSFile(String schemaPath,boolean schemaOnly) throws MalformedURLException,IOException{
		return setExistXSFile(schemaPath,schemaOnly,true);
	}
	
	public static XSSerializer setExistXSFile(String schemaPath,boolean schemaOnly,boolean childNeed) throws MalformedURLException,IOException{
		return setExistXSFile(schemaPath,schemaOnly,childNeed,true);
	}

	public static XSSerializer setExistXSFile(String schemaPath,boolean schemaOnly,boolean childNeed,boolean addElement) throws MalformedURLException,IOException{
		XSSerializer xs=null;
		if(schemaPath!=null&&schemaPath.trim().length()>0){
			// Any dot in the path counts as an extension, so "reports/a" becomes "reports/a.xsd".
			if(schemaPath.lastIndexOf('.')==-1){
				schemaPath+=schemaExt;
			}
			URL url=null;
			// Paths containing "://" are treated as URLs; others are used only if the file exists,
			// otherwise null is returned.
			if(schemaPath.toLowerCase().indexOf("://")>-1){
				url=new URL(schemaPath);
			} else {
				File fs=new File(schemaPath);
				if(fs.exists()) {
					url=fs.toURL();
				} 
			}
			// The stream is opened only to test reachability and is closed at once; an IOException
			// here propagates to the caller.
			InputStream in=url!=null?url.openStream():null;
			if(in!=null){
				in.close();
				xs=new XSSerializer(url,schemaOnly);
				xs.addElement=addElement;
				boolean isDone=xs.setExistXSDoc(childNeed);
				// A failed load yields null instead of a half-filled serializer.
				if(!isDone){
					xs=null;
				}
			}
		}
		return xs;
	}

	public static XSSerializer setExistXSInputStream(InputStream inputStream,boolean schemaOnly) throws IOException{
		return setExistXSInputStream(inputStream,schemaOnly,true);
	}
	
	public static XSSerializer setExistXSInputStream(InputStream inputStream,boolean schemaOnly,boolean childNeed) throws IOException{
		return setExistXSInputStream(inputStream,schemaOnly,childNeed,true);
	}

	/**
	 * Returns the serializer whatever setExistXSDoc reports.
	 */
	public static XSSerializer setExistXSInputStream(InputStream inputStream,boolean schemaOnly,boolean childNeed,boolean addElement) throws IOException{
		XSSerializer xs=new XSSerializer(schemaOnly);
		xs.addElement=addElement;
		xs.setExistXSDoc(inputStream,childNeed);
		return xs;
	}

	boolean isLegacyVersion(){
		// Compares strings, so "1.0" and "1.1" count as legacy, "1.2" does not, and a null version
		// is not legacy.
		return version!=null&&version.compareTo("1.2")<0;
	}
	
	public void clearMem(){
		clearTable(attributes);
		clearTable(enumTypes);
		clearTable(simpleTypes);
		clearTable(complexTypes);
		clearTable(elements);
		clearTable(listTypes);
		clearTable(unionTypes);
	}
	
	/**
	 * Each stored object releases its own state before the table is emptied; document and
	 * schemaElement are not touched.
	 */
	private void clearTable(Hashtable hst){
		Enumeration enumeration=hst.elements();
		while(enumeration.hasMoreElements()){
			XSObject xso=(XSObject)enumeration.nextElement();
			xso.clearMem();
		}
		hst.clear();
	}
}
