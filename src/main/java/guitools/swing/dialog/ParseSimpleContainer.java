package guitools.swing.dialog;

import com.mirevo.util.JWLog;

import guitools.api.IHelp;
import guitools.api.IReportType;
import guitools.api.ParseSimpleXML;
import guitools.swing.component.ITitlePanel;
import guitools.swing.component.common.ImagePanel;
import guitools.util.JDesgResource;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a Swing container and its components from a simple XML
 * description.
 */
public class ParseSimpleContainer extends ParseSimpleXML
		implements IParseContainerAction {

	public static final int WR = 96;

	private Vector tabIndexes = new Vector();

	// Dialog Type Flags
	public static final int	DIALOG	= 1;
	public static final int	JPANEL	= 2;

	// Base dpi
	private final static int BASE_DPI	= 96;

	Container container = null;

	// This is used to keep track of components as we create them as
	// so we can add them all later.
	private HashMap components = new HashMap(20);
	private HashMap elements = new HashMap(20);

	// Here's where we stash the frame
	private Container parent = null;

	private HashMap tabIndexMap = new HashMap();

	// Resizable Flag
	private boolean resizable;
	private boolean rememberBounds;
	private ContainerBounds containerBounds;

	// And the users screen resolution
	private int screenResolution = BASE_DPI;

	private String focusKey = null;

	private JButton defaultButton = null;
	private JComponent focusComponent = null;

	// This is used to map position names to constants
	private final static HashMap alignments = new HashMap();

	static {
		alignments.put("center", "1");
		alignments.put("left", "2");
		alignments.put("right", "3");
	}

	// the desktop property value, null if it is not available
	private static Boolean xpStyleFlag = null;
	// true if we have discovered that the style is active
	private static boolean xpStyleActive = false;

	// Static initializer to set the xp flags
	static {

		// The property is null where the desktop does not report it, and xpStyleActive then stays
		// false.
		xpStyleFlag = (Boolean) Toolkit.getDefaultToolkit().getDesktopProperty(
				"win.xpstyle.themeActive");
		if (xpStyleFlag != null) {
			xpStyleActive = xpStyleFlag.booleanValue();
		}
	}

	private boolean showToolTips = true;
	private IReportType reportType;

	private URL url;

    /**
	 * ctor
	 * @param parent
	 * @param url
	 * @param showToolTips
	 * @param reportType
	 */
	ParseSimpleContainer(
		Container parent, URL url, boolean showToolTips, IReportType reportType)
		{
		super(url);
		this.showToolTips = showToolTips;

		// put her away for later
		this.parent = parent;

		this.url = url;
		this.reportType = reportType;

		init();
	}
	
	public void setContainerBounds(ContainerBounds containerBounds) {
		this.containerBounds = containerBounds;
	}
	

	/**
	 * Builds the container and all of its components
	 */
	private void init() {

		Element root = doc.getDocumentElement();

		// The container must exist before the children are parsed, because layoutContainer sets
		// screenResolution (used for every child's bounds) and the container size (read by
		// ImagePanel), and getDialog() decides focus and default button. addComponents runs last
		// so that every parent key already has its component.
		setupContainer(root);

		// Recurse through the components and configure them.
		parseChildren(root, null);

		// Now we can add the components to the container
		addComponents();
	}

	/** Recursively builds all of the children for each root */
	private void parseChildren(Element root, String parentKey) {

		NodeList cList = root.getChildNodes();

		for (int i = 0; i < cList.getLength(); i++) {
			Node node = cList.item(i);

			if (node instanceof Element) {
				parseComponent((Element) node, parentKey);
				// Child keys are dotted paths of ids, such as "outer.inner". An element without a
				// class still adds its id to the path, so its children find no stored parent and
				// fall back to the top container.
				parseChildren((Element) node.getChildNodes(),
						parentKey == null ? ((Element) node).getAttribute("id")
							: parentKey + "." + ((Element) node).getAttribute("id"));
			}
		}
	}

	/**
	 * This sets the top level container for successive components
	 */
	private void setupContainer(Element element) {
		String name = element.getAttribute("name");
		String title = element.getAttribute("title");
		String modal = element.getAttribute("modal");
		// The dialog is resizable unless the attribute is exactly "false". Bounds are remembered
		// only for exactly "true". The attribute name must match the XML as spelled here.
		resizable = !element.getAttribute("resizable").equals("false");
		rememberBounds = element.getAttribute("RemembereBound").equals("true");

		createContainer(element);
		layoutContainer(element);

		container.setName(name);
		if (container instanceof JDialog) {
			((JDialog) container).setTitle(title);
			((JDialog) container).setResizable(resizable);
			setModal(modal);
		} else if (container instanceof JFrame) {
			((JFrame) container).setTitle(title);
			((JFrame) container).setResizable(resizable);
		}
	}


	public boolean isResizable() {
		return resizable;
	}
	
	public boolean isMustRemembereLocaltion() {
		return rememberBounds;
	}

	public void saveBounds(Container container){
		if(containerBounds!=null)
			containerBounds.saveBounds(container);
	}
	
	/** Determines and creates the appropriate container class.
	 * Creates null if it can't understand the class reference */
	private void createContainer(Element element) {

		String clazzName = element.getAttribute("class");

		try {
			if (clazzName.equals("javax.swing.JDialog")) {
				// The dialog owner is chosen by parent type: none, a JDialog, or a Frame.
				if (parent == null)
					container = new JCommonDialog(this);
				else if (parent instanceof JDialog)
					container = new JCommonDialog((JDialog) parent, this);
				else if (parent instanceof Frame)
					container = new JCommonDialog((Frame) parent, this);
			} else if (clazzName.equals("javax.swing.JFrame")) {
				container = new JCommonFrame();
			} else {
				// Any other class is created through its public no-argument constructor. After a
				// failure the message is shown, and a plain JPanel is used instead.
				container = (Container)Class.forName(clazzName).newInstance();
			}
		} catch (InstantiationException ie) {
			ShowMessageDialog.showMessageDialog(parent, ie.getMessage());
			if (JWLog.isTrace(4)){
				JWLog.trace(4, ie);
			}
		} catch (IllegalAccessException iae) {
			ShowMessageDialog.showMessageDialog(parent, iae.getMessage());
			if (JWLog.isTrace(4)){
				JWLog.trace(4, iae);
			}
		} catch (ClassNotFoundException cnfe) {
			ShowMessageDialog.showMessageDialog(parent, cnfe.getMessage());
			if (JWLog.isTrace(4)){
				JWLog.trace(4, cnfe);
			}
		}
		if (container == null)
			container = new JPanel();
	}

	/**
	 * Clear the memory.
	 */
	public void clearMemory(){
		if (tabIndexes != null)
			tabIndexes.clear();

		if (components != null) {
			components.clear();
		}

		if(elements != null)
			elements.clear();

		if (tabIndexMap != null)
			tabIndexMap.clear();

		// Once components is null, resize does nothing.
		containerBounds = null;
		tabIndexes = null;
		components = null;
		tabIndexMap = null;
	}
	
	
	/** sets and calculates the layout information for the container */
	private void layoutContainer(Element element) {

		String align = element.getAttribute("align");

		Toolkit kit = container.getToolkit();
		screenResolution = kit.getScreenResolution();

		Dimension screen = kit.getScreenSize();

		int x = 0;
		int y = 0;
		int width = Integer.parseInt(element.getAttribute("width"));
		int height = Integer.parseInt(element.getAttribute("height"));
		
		if (xpStyleActive){
			width += 6;
			height += 6;
		}

		// For example, width 400 at 144 dpi scales to 600. With the XP style active, the 6 extra
		// units are added first: 406 * 144 / 96 = 609.
		int scaledWidth = width * screenResolution / BASE_DPI;
		int scaledHeight = height * screenResolution / BASE_DPI;

		if (align != null && align.length() != 0) {

			// align must be "center", "left" or "right". Any other non-empty name has no mapping,
			// and parseInt throws NumberFormatException.
			switch (Integer.parseInt((String) alignments.get(align))) {

				case 1 :
					{
						// center
						x = (screen.width - scaledWidth) / 2;
						y = (screen.height - scaledHeight) / 2;
						break;
					}
				case 2 :
					{
						// left
						x = 0;
						y = (screen.height - scaledHeight) / 2;
						break;
					}
				case 3 :
					{
						// right
						x = screen.width - scaledWidth;
						y = (screen.height - scaledHeight) / 2;
						break;
					}
				default :
					{
						// center
						x = (screen.width - scaledWidth) / 2;
						y = (screen.height - scaledHeight) / 2;
						break;
					}
			}
		} else {
			// Without an align value, the x and y attributes are required. An absent attribute
			// reads as "" and parseInt throws.
			x = Integer.parseInt(element.getAttribute("x")) * screenResolution / BASE_DPI;
			y = Integer.parseInt(element.getAttribute("y")) * screenResolution / BASE_DPI;
		}

		if (container instanceof JDialog) {
			container.setBounds(x, y, scaledWidth, scaledHeight);
			((JDialog) container).getContentPane().setBounds(
					0, 0, scaledWidth, scaledHeight);
		} else if (container instanceof JFrame) {
			container.setBounds(x, y, scaledWidth, scaledHeight);
			((JFrame) container).getContentPane().setBounds(
					0, 0, scaledWidth, scaledHeight);
		}
		else container.setBounds(x,y,scaledWidth, scaledHeight);

	}

	private void setModal(String modal) {
		// A missing attribute reads as "", so dialogs are modal unless "false" is given.
		if (modal.equals("false"))
			((JDialog) container).setModal(false);
		else
			((JDialog) container).setModal(true);
	}

	public Container getContainer() {
		return container;
	}

	public JDialog getDialog() {
		if (container instanceof JDialog)
			return (JDialog) container;

		return null;
	}

	public JPanel getPanel() {
		if (container instanceof JPanel)
			return (JPanel) container;

		return null;
	}


	private void parseComponent(Element element, String parentKey) {
		try {

			String clazz = element.getAttribute("class");
			String id = element.getAttribute("id");

			// If it's blank we don't have anything to do.
			if (clazz == null || clazz.length() == 0)
				return;

			Class xclazz = Class.forName(clazz);

			JComponent component = (JComponent) xclazz.newInstance();

			component = configure(component, element);

			// The key joins the parent's key and this component's id.
			String key = null;

			// put the component into the hashmap for later recall.
			if (parentKey != null) {
				key = parentKey + "." + id;
				components.put(key, component);
				elements.put(key, element);
			} else {
				key = id;
				components.put(key, component);
				elements.put(key, element);
			}

			// special checks for certain panels and buttons
			checkFocus(element, key, component);

			// Go ahead and check for a default button now
			checkDefaultButton(element, component);

			// And of course, if the component is a panel we need to
			// set the indexes if we're creating tabs.
			if (component instanceof JPanel
					&& !element.getAttribute("index").equals(""))
				tabIndexMap.put(
						component,
						new Integer(Integer.parseInt(element
								.getAttribute("index"))));

		} catch (InstantiationException ie) {
			ShowMessageDialog.showMessageDialog(parent, ie.getMessage());
			if (JWLog.isTrace(4)){
				JWLog.trace(4, ie);
			}
		} catch (IllegalAccessException iae) {
			ShowMessageDialog.showMessageDialog(parent, iae.getMessage());
			if (JWLog.isTrace(4)){
				JWLog.trace(4, iae);
			}
		} catch (ClassNotFoundException cnfe) {
			ShowMessageDialog.showMessageDialog(parent, cnfe.getMessage());
			if (JWLog.isTrace(4)){
				JWLog.trace(4, cnfe);
			}
		}
	}

	/**
	 * One last loop through to make sure all of our components
	 * are added.  This allows us to reference a parent/child
	 * relationship without having to rely on ordering or regexp.
	 */
	private void addComponents() {

		Object key = null;

		for (Iterator itr = components.keySet().iterator(); itr
				.hasNext(); ) {
			key = itr.next();

			addToContainer((String) key);
		}
	}

	public void showDialog() {
		if (container instanceof JDialog)
			container.setVisible(true);
	}

	/** Adds the component to it's parent. */
	private void addToContainer(String key) {

		JComponent add = (JComponent) components.get(key);

		StringTokenizer st = new StringTokenizer(key, ".");

		// The parent key is every dotted token except the last. For example, "tabs.general.ok"
		// gives "tabs.general". A top-level key leaves Key as "". When no component is stored
		// under the parent key, the component goes to the content pane for dialogs, or to the
		// container itself otherwise.
		int length = st.countTokens() - 1;
		String elements[] = new String[length];

		String Key = "";
		String join = "";

		for (int i = 0; i < length; i++) {
			elements[i] = st.nextToken();
			Key = join + elements[i];
			join = Key + ".";
		}

		// Now remap the key for our component to our
		// parent's key || the default container if
		// non-existent.
		Container parent =
			components.get(Key) != null
				? (Container) components.get(Key)
				: container instanceof JDialog
					? ((JDialog) container).getContentPane()
					: container;

		// if the parent is a scroll pane, the component becomes its view
		if (parent instanceof JScrollPane) {
			((JScrollPane) parent).setViewportView(add);
		} else if (add instanceof JPanel) {

			// If the component being added is a panel and
			// the parent is a tabbed pane we should make the
			// component a tab.
			if (tabIndexMap.get(add) != null && parent instanceof JTabbedPane) {

				// Tabs are inserted in ascending "index" order whatever order the HashMap yields.
				// For a missing value, binarySearch returns -(insertionPoint) - 1, so
				// Math.abs(position) - 1 is the insertion point. For example, with {1, 3} already
				// inserted and index 2, it returns -2, and the tab goes to position 1. This only
				// holds when the index is not yet present, so indexes are assumed to be distinct.
				int position = -1;

				// Collect the tab indexes already inserted.
				int defined[] = new int[tabIndexes.toArray().length];

				for (int i = 0; i < defined.length; i++) {
					defined[i] = ((Integer) tabIndexes.toArray()[i])
							.intValue();
				}

				// here we do some sorting so we're right all the time
				Arrays.sort(defined);

				// Now we search to see where it goes
				position = Arrays.binarySearch(defined,
						((Integer) tabIndexMap.get(add)).intValue());

				// Now we add the current integer to the list
				tabIndexes.add((Integer) tabIndexMap.get(add));

				((JTabbedPane) parent).insertTab(((JPanel) add).getName(),
						null, add, null, Math.abs(position) - 1);
			} else {
				if (parent instanceof JFrame) {
					if (key.equals(focusKey))
						((JFrame) parent).getContentPane().add(add, 0);
					else
						((JFrame) parent).getContentPane().add(add);
				} else {
					// Index 0 places the focus component first among its siblings, regardless of
					// the map's iteration order.
					if (key.equals(focusKey))
						parent.add(add, 0);
					else
						parent.add(add);
				}
			}
		} else {
			// This branch is reached only when the top container is a JFrame. Children are always
			// added through its content pane.
			if (parent instanceof JFrame) {
				((JFrame) parent).getContentPane().setLayout(null);

				if (key.equals(focusKey))
					((JFrame) parent).getContentPane().add(add, 0);
				else
					((JFrame) parent).getContentPane().add(add);
			} else {
				// Non-panel children are placed by absolute bounds, so their parent's layout
				// manager is removed. Panels keep whatever layout their parent has.
				parent.setLayout(null);

				if (key.equals(focusKey))
					parent.add(add, 0);
				else
					parent.add(add);
			}
		}
	}

	/** Calculates the scaled positions. */
	private void setComponentBounds(JComponent comp, Element element) {

		if (element.getAttribute("x").equals("")
				|| element.getAttribute("y").equals("")
				|| element.getAttribute("width").equals("")
				|| element.getAttribute("height").equals(""))
			return;

		int x = Integer.parseInt(element.getAttribute("x"));
		int y = Integer.parseInt(element.getAttribute("y"));
		int width = Integer.parseInt(element.getAttribute("width"));
		int height = Integer.parseInt(element.getAttribute("height"));

		if (UIManager.getLookAndFeel()
				.getClass()
				.getName()
				.equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel")
				&& comp instanceof JButton) {
			// The button grows by 5 units on each side before scaling. At 144 dpi this becomes 7
			// or 8 pixels.
			y -= 5;
			height += 10;
			x -= 5;
			width += 10;
		}

		// Multiplying before dividing keeps integer precision. For example, x 40 at 144 dpi gives
		// 40 * 144 / 96 = 60.
		comp.setBounds(x * screenResolution / BASE_DPI, y * screenResolution
				/ BASE_DPI, width * screenResolution / BASE_DPI, height
				* screenResolution / BASE_DPI);
	}

	private void setEnabledState(JComponent comp, Element element) {
		String enabled = element.getAttribute("enable");
		if (enabled == null || enabled.length() == 0)
			return;

		// Any non-empty value other than "false" enables the component. An empty value leaves it
		// unchanged.
		if (enabled.equals("false"))
			comp.setEnabled(false);
		else
			comp.setEnabled(true);
	}

	private void setHelp(JComponent comp, Element element) {
		if (comp instanceof IHelp) {
			String helpid = element.getAttribute("helpid").trim();
			String helpref = element.getAttribute("helpref").trim();

			boolean needWeb = element.getAttribute("needWeb").equals("true");
			((IHelp) comp).setNeedWeb(needWeb);
			boolean needLC = element.getAttribute("needLC").equals("true");
			((IHelp) comp).setNeedLC(needLC);

			// An explicit helpref takes precedence. Otherwise the report type, when present,
			// supplies the web and LC flags.
			if (helpref.length() > 0)
				((IHelp) comp).setHelp(helpid, helpref);
			else 
				if (reportType != null)
					((IHelp) comp).setHelp(helpid, reportType.isWebReport(),
						reportType.isLC());
				else 
					((IHelp) comp).setHelp(helpid);
		}
	}

	private void setContent(JComponent comp, Element element) {
		String text = element.getAttribute("text");

		if (comp instanceof JLabel) {
			((JLabel) comp).setIcon(getIcon(element));
			((JLabel) comp).setText(text);
		} else if (comp instanceof JTextComponent) {
			((JTextComponent) comp).setText(text);
		} else if (comp instanceof AbstractButton) {
			AbstractButton b = (AbstractButton) comp;

            b.setIcon(getIcon(element));
            b.setText(text);

			String mnemonic = element.getAttribute("mnemonic");
			b.setFocusPainted(false);

			// Only the first character of the attribute is used as the mnemonic.
			if (!mnemonic.equals(""))
				b.setMnemonic(mnemonic.charAt(0));
		} else if (comp instanceof JComboBox) {
			// The child elements here only supply item values. parseChildren still visits them,
			// and those without a class are skipped.
			NodeList nodes = element.getChildNodes();

			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element) {
					Element e = (Element) nodes.item(i);

					((JComboBox) comp).addItem(e.getAttribute("value"));
				}
			}
		} else if (comp instanceof JList) {
			NodeList nodes = element.getChildNodes();
			element.getChildNodes();
			// The list's model is replaced, not appended to.
			DefaultListModel listModel = new DefaultListModel();
			((JList) comp).setModel(listModel);

			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element) {
					Element e = (Element) nodes.item(i);
					listModel.addElement(e.getAttribute("value"));
				}
			}
		} else if (comp instanceof JPanel) {

			if (text.length() > 0) {
				if (comp instanceof ITitlePanel)
					((ITitlePanel) comp).setTitle(text);
				else
					((JPanel) comp).setBorder(
						BorderFactory.createTitledBorder(text));
			}

			// The container's size is already set by layoutContainer, because setupContainer runs
			// before any component is parsed.
			if (comp instanceof ImagePanel) {
				((ImagePanel) comp).setImage(
						getIcon(element),
						container.getHeight(),
						container.getWidth(),
						element.getAttribute("imageBanner"));
			}
		} else if (comp instanceof JTabbedPane) {
			((JTabbedPane) comp).setRequestFocusEnabled(false);
		}
	}

	/** Sets the default focus element for this container */
	private void checkFocus(Element element, String key, JComponent comp) {
		String focus = element.getAttribute("focus");
		if (focus == null || focus.length() == 0)
			return;

		// Focus is recorded only when the container is a JDialog, and a later element marked focus
		// replaces an earlier one.
		if (focus.equals("true") && getDialog() != null) {
			focusComponent = comp;
			focusKey = key;
		}
	}

	/** Remembers the default button of the dialog */
	private void checkDefaultButton(Element element, JComponent comp) {
		String defaultDir = element.getAttribute("default");
		if (defaultDir == null || defaultDir.length() == 0)
			return;

		// The default button is kept only for JButtons inside a dialog, and the last one marked
		// wins.
		if (defaultDir.equals("true")
				&& getDialog() != null
				&& comp instanceof JButton)
			defaultButton = (JButton) comp;
	}

	private void setFont(JComponent component, Element element) {
		String face = element.getAttribute("face");
		if (!("".equals(face))) {
			// Any face is applied as a plain 12-point font.
			component.setFont(new Font(face, Font.PLAIN, 12));
		}
	}

	// This configures the component from the attributes of its element.
	private JComponent configure(JComponent component, Element element) {
		component.setName(element.getAttribute("name"));
		int key = this.getClientKey(component);

		if (key != -1)
			// put the resource id string into the key
			component.putClientProperty(
					key, element.getAttribute("id"));

		setComponentBounds(component, element);
		setEnabledState(component, element);
		setContent(component, element);
		setFont(component, element);
		setHelp(component, element);
		setVisibility(component, element);
		setToolTip(component, element);

		return component;
	}
	/**
	 * Returns an integer key for the JComponent, or -1 if the
	 * description file is not one of the chart panels.
	 */
	private int getClientKey (JComponent com){
		int key = -1;
		// Only panel description files whose base name matches get a key. A name without '.' makes
		// substring throw, and the catch turns that into -1.
		try {
			File xmlFile = new File(url.getFile());
			String descFileName = xmlFile.getName();
			String prefix =
				descFileName.substring(0, descFileName.indexOf("."));

			if (prefix != null
				&& prefix.trim().length() > 0
				&& ((prefix.startsWith("ChartTypeDetailList")
						&& prefix.endsWith("Panel"))
					|| prefix.equals("ChartFormatConditionalFillPanel")
					|| prefix.equals("ChartFormat2DLineFillPane")
					|| prefix.equals("ChartFormatFillPanel"))) {
					
				if (com instanceof JToggleButton
						|| com instanceof JPanel){
					// The client property is keyed by the component's own hash code, with the
					// element id as its value.
					key = com.hashCode();
				}
			}

		} catch (Exception e) {
			key = -1;
		}
		return key;
	}

	/* Retrieves an icon image. */
	private ImageIcon getIcon(Element element) {
		String fileName = element.getAttribute("image");

		if (!fileName.equals("")){
			return JDesgResource.getIcon(fileName);
		}
		else {
			return null;
		}
	}

	/** Retrieve an instantiated JComponent using your previously
	 * specified key, returns null if the component doesn't exist.
	 */
	public JComponent getElement(String key) {
		return (JComponent) components.get(key);
	}

	public JComponent getFocusComponent() {
		return focusComponent;
	}

	public JButton getDefaultButton() {
		return defaultButton;
	}

	/** Loops through all of the objects
	 * and transforms them as per the scaleDelta given.
	 */
	public void resize(int deltaWidth, int deltaHeight) {

		String key = null;

		// components is null after clearMemory.
		if (components != null)

			for (Iterator itr = components.keySet().iterator(); itr.hasNext(); ) {
				key = (String) itr.next();

				resize(
						(JComponent) components.get(key),
						(Element) elements.get(key),
						deltaWidth,
						deltaHeight);
			}
	}

	/**
	 * Change y layout of the component.
	 * @param key - String id of the component
	 * @param delta - change to y parameter
	 */
	public void changeYLayout(String key, int delta){
			Element element = (Element) elements.get(key);

			// The key must be present in the map. The new value is in unscaled units and takes
			// effect on the next resize.
			element.setAttribute("y", String.valueOf(Integer.parseInt(element.getAttribute("y")) + delta));
	}

	/**
	 * Change height layout of the component.
	 * @param key - String id of the component
	 * @param delta - change to height parameter
	 */
	public void changeHeightLayout(String key, int delta){
			Element element = (Element) elements.get(key);

			// The key must be present in the map. The new value is in unscaled units and takes
			// effect on the next resize.
			element.setAttribute("height", String.valueOf(Integer.parseInt(element.getAttribute("height")) + delta));
	}

	private void resize(
		JComponent component, Element element, int deltaWidth, int deltaHeight) {

		if (element.getAttribute("x").equals("")
				|| element.getAttribute("y").equals("")
				|| element.getAttribute("width").equals("")
				|| element.getAttribute("height").equals(""))
			return;

		int x = Integer.parseInt(element.getAttribute("x"))* screenResolution/BASE_DPI;
		int y = Integer.parseInt(element.getAttribute("y"))* screenResolution/BASE_DPI;
		int width = Integer.parseInt(element.getAttribute("width"))* screenResolution/BASE_DPI;
		int height = Integer.parseInt(element.getAttribute("height"))* screenResolution/BASE_DPI;

		int cx = !element.getAttribute("cx").equals("")
				? Integer.parseInt(element.getAttribute("cx"))
				: 0;
		int cy = !element.getAttribute("cy").equals("")
				? Integer.parseInt(element.getAttribute("cy"))
				: 0;
		int dx = !element.getAttribute("dx").equals("")
				? Integer.parseInt(element.getAttribute("dx"))
				: 0;
		int dy = !element.getAttribute("dy").equals("")
				? Integer.parseInt(element.getAttribute("dy"))
				: 0;

		int cwidth = !element.getAttribute("cw").equals("")
				? Integer.parseInt(element.getAttribute("cw"))
				: 0;
		int cheight = !element.getAttribute("ch").equals("")
				? Integer.parseInt(element.getAttribute("ch"))
				: 0;
		int dwidth = !element.getAttribute("dw").equals("")
				? Integer.parseInt(element.getAttribute("dw"))
				: 0;
		int dheight = !element.getAttribute("dh").equals("")
				? Integer.parseInt(element.getAttribute("dh"))
				: 0;

		// Bounds are rebuilt from the element attributes on every call, not from the current
		// bounds. The deltas are therefore the total change from the described size, and repeating
		// a call gives the same result. cx/cy/cw/ch divide the delta, and 0 means the value is not
		// moved. For example, deltaWidth 120 with cx 2 shifts x by 60. dx/dy/dw/dh are fixed
		// offsets added every time.
		x += (cx != 0 ? deltaWidth / cx : 0) + dx;
		y += (cy != 0 ? deltaHeight / cy : 0) + dy;

		width += (cwidth != 0 ? deltaWidth / cwidth : 0) + dwidth;
		height += (cheight != 0 ? deltaHeight / cheight : 0) + dheight;

		if (UIManager.getLookAndFeel()
				.getClass()
				.getName()
				.equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel")
				&& component instanceof JButton) {
			// Here the Motif button adjustment comes after scaling, so it is in screen pixels. In
			// setComponentBounds it is applied before scaling.
			y -= 5;
			height += 10;
			x -= 5;
			width += 10;
		}

		component.setBounds(x, y, width, height);
	}

	private void setVisibility(JComponent comp, Element element) {
		String enabled = element.getAttribute("visible");
		if (enabled == null || enabled.length() == 0)
			return;

		if (enabled.equals("false"))
			comp.setVisible(false);
		else
			comp.setVisible(true);
	}

	/** Sets the tooltip */
	private void setToolTip(JComponent comp, Element element) {
		String tooltip = element.getAttribute("tooltip");

        // When tooltips are disabled, no tooltip text is set at all.
        if (!showToolTips) return;
        
		if (tooltip == null || tooltip.length() == 0)
			return;

		String desc = null;

		// use the resource text if there is one, else the attribute itself
		if ((desc = JDesgResource.getComponentToolTip(tooltip)) != null)
			comp.setToolTipText(desc);
		else
			comp.setToolTipText(tooltip);
	}
}
