/*
 * String names of the XML Schema vocabulary that the schema writers and readers share: the schema
 * and instance namespace URIs, element names, attribute names and two attribute values. Element
 * names are joined to a namespace prefix when written or matched, as "xs" plus ":" plus "element";
 * attribute names are used bare.
 */
package jet.export.xml.xs;

/**
 * Names of the XML Schema language (element and attribute names, and namespaces).
 */
public class SchemaSymbols
{
	public static final String URI_SCHEMAFORSCHEMA = "http://www.w3.org/2001/XMLSchema";
	public static final String URI_XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSI_NONAMESPACESCHEMALOCATION = "noNamespaceSchemaLocation";

	public static final String ELT_SCHEMA = "schema";
	public static final String ELT_NOTATION = "notation";
	public static final String ELT_ATTRIBUTE = "attribute";
	public static final String ELT_SIMPLETYPE = "simpleType";
	public static final String ELT_COMPLEXTYPE = "complexType";
	public static final String ELT_ELEMENT = "element";
	public static final String ELT_SEQUENCE = "sequence";
	public static final String ELT_ALL = "all";
	public static final String ELT_RESTRICTION = "restriction";
	public static final String ELT_ENUMERATION = "enumeration";
	public static final String ELT_PATTERN = "pattern";
	public static final String ELT_UNION = "union";
	public static final String ELT_LIST = "list";
	public static final String ELT_SIMPLECONTENT = "simpleContent";
	public static final String ELT_EXTENSION = "extension";

	public static final String ATT_NAME = "name";
	public static final String ATT_PUBLIC = "public";
	public static final String ATT_VERSION = "version";
	public static final String ATT_ELEMENTFORMDEFAULT = "elementFormDefault";
	public static final String ATT_ATTRIBUTEFORMDEFAULT = "attributeFormDefault";
	public static final String ATT_TYPE = "type";
	public static final String ATT_REF = "ref";
	public static final String ATT_ID = "id";
	public static final String ATT_DEFAULT = "default";
	public static final String ATT_USE = "use";
	/**
	 * The writers always set minOccurs to 0 on element references and on simple elements.
	 */
	public static final String ATT_MINOCCURS = "minOccurs";
	public static final String ATT_MAXOCCURS = "maxOccurs";
	public static final String ATT_BASE = "base";
	public static final String ATT_VALUE = "value";
	public static final String ATT_MEMBERTYPES = "memberTypes";
	public static final String ATT_ITEMTYPE = "itemType";

	/**
	 * Written as the value of use for a required attribute, and read back as the only value that
	 * makes one required; the writers also set unbounded as maxOccurs, and reading it back counts
	 * as an occurrence of 2.
	 */
	public static final String ATTVAL_REQUIRED = "required";
	public static final String ATTVAL_UNBOUNDED = "unbounded";
}
