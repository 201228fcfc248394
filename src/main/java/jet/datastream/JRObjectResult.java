/*
 * Base node of the report result tree that is read from and written to a data stream. Each node
 * holds an index into the stream's templates, a flag byte, optional link indices and a parent
 * pointer, and subclasses add their own data through the readProperties and writeProperties hooks.
 * Property lookups go to the shared template, except runtime-driven properties. Those are rebuilt
 * on each call from a field of the current record or from a page-level value, so the template's
 * own property objects stay untouched. Records, communicator, resolution, section, sub-report
 * index and image info are found by walking up the parent chain until a page, body, section, table
 * row or sub-report answers.
 */
package jet.datastream;

import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Containable;
import jet.util.ImagePropertiable;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.VersionControlable;
import jet.util.image.ImageResource;
import jet.util.image.ImageResourceUtil;

public class JRObjectResult implements PropertySetable, RecordLocation {

	/**
	 * Index of this node's template in the data stream; read fills it and immediately uses it to
	 * fetch the template, and write emits it as a short.
	 */
	protected short modelIndex;

	/**
	 * Byte carried unchanged through read, write and dup; nothing in this class interprets it.
	 */
	protected byte flag;

	/**
	 * Shared template supplying the object type and properties; nearly every method dereferences
	 * it, so read or setTemplate must set it first.
	 */
	protected transient DSTemplatible template;

	transient Containable parent;

	/**
	 * Link target indices, -1 by default; when all three are -1, setLink turns hasLink off.
	 */
	protected int linkedCommIdx = -1;

	protected int linkedPageIdx = -1;

	protected int linkedCondition = -1;

	protected boolean dirty;

	/**
	 * Cache of the enclosing section, filled lazily by the property lookups and getResolution;
	 * getPagelevel relies on it being set when the parent is neither a page nor a sub-report.
	 */
	transient DSSection section = null;

	/**
	 * Decides whether write emits the three link ints and whether length counts their 12 bytes.
	 */
	protected boolean hasLink = false;


	public boolean isHasLink() {
		return hasLink;
	}

	public void setHasLink(boolean hasLink) {
		this.hasLink = hasLink;
	}


	public short getTemplateIndex() {
		return modelIndex;
	}

	/**
	 * Climbs the parents until a DSContainer is reached and returns that container's template
	 * index, or -1 once a node without a parent is hit; every parent on the way is cast to
	 * JRObjectResult.
	 */
	public short getParentContainerTemplateIndex() {
		if (this instanceof DSContainer)
			return modelIndex;
		if (getParent() == null)
			return -1;
		return ((JRObjectResult) getParent()).getParentContainerTemplateIndex();
	}

	public void setTemplateIndex(short mi) {
		modelIndex = mi;
	}

	public DSTemplatible getTemplate() {
		return template;
	}

	public String getJetObjInstName() {
		return getTemplate().getInstName();
	}

	public void setTemplate(DSTemplatible solidTemplTmp) {
		template = solidTemplTmp;
	}


	public void setParent(Containable parentResult) {
		this.parent = parentResult;
	}

	public Containable getParent() {
		return parent;
	}

	public int getObjectType() {
		return template.getObjectType();
	}

	public final String getUDOName() {
		return (String) template.getPropertyByName("UDOName").getObject();
	}

	@Override
	public final Hashtable getProperties() {
		return template.getProperties();
	}

	@Override
	public Propertiable getPropertyByName(String name) {
		return getPropertyByName(name, null);
	}

	/**
	 * True when the property is driven by any of the three change sources (other, formatting or
	 * BL); a null property gives false.
	 */
	public boolean isChangeByF(Propertiable prop) {
		boolean flag = false;
		if (prop != null) {
			flag = prop.isChangeByOther() || prop.isChagneByFmtt()
					|| prop.isChangeByBL();
		}

		return flag;
	}

	/**
	 * Returns the template property unchanged unless it is runtime-driven. In that case the
	 * driving field name is looked up in the record, or in a page-level value for page header and
	 * footer sections. A fresh instance of the same property class is then filled from that cell
	 * and returned, leaving the template property as it was. A null record is replaced by the
	 * synced record on threads whose name contains "paging", else by the current record. Failures
	 * other than interruption are logged, and whichever property object prop held at that moment
	 * is returned.
	 */
	public Propertiable getPropertyByName(String s, Record r) {
		Propertiable prop = template.getPropertyByName(s);
		if (prop != null) {
			boolean isChangeByFmtt = prop.isChagneByFmtt();
			boolean isChangeByBL = prop.isChangeByBL();
			if (prop.isSetRuntimeChgBy() || prop.getRuntimeChangeBy() != null) {
				boolean isValueProp = false;
				int valueProp = 0;
				Propertiable oldProp = null;
				Object changeValue = prop.getRuntimeChangeBy();
				try {
					if (r == null) {
						// Paging threads read the synced record so the value matches the row being
						// laid out on that page.
						if (Thread.currentThread().getName().indexOf("paging") != -1) {
							r = getSynRecord();
						} else {
							r = getRecord();
						}
					}

					// Formatting-driven properties fall back to the template value when no record
					// is available.
					if (isChangeByFmtt && r == null) {
						return prop;
					}

					DbValue cell = null;
					String changeByName = changeValue.toString().toUpperCase();
					int type = 0;
					if (section == null) {
						section = getSection();
					}
					if (section != null)
						type = section.getObjectType();
					// Page header and footer content is taken from page-level values first, with
					// the record cell used only if that yields nothing.
					if (type == DSTemplatible.PAGE_FOOTER_PANEL
							|| type == DSTemplatible.PAGE_HEADER_PANEL
							|| type == DSTemplatible.SECTION_PAGEFOOTER
							|| type == DSTemplatible.SECTION_PAGEHADER) {
						cell = getPagelevel(changeByName, type);
					}

					if (cell == null) {
						cell = r.getCell(changeByName);
					}

					if (prop instanceof PropertyValue) {
						valueProp = ((PropertyValue) prop).getPropType();
						isValueProp = true;
					}
					
					oldProp = prop;
					// A new instance is created so the runtime value never overwrites the shared
					// template property; value properties also get their original property type
					// copied over.
					prop = (Propertiable) prop.getClass().newInstance();

					if (isValueProp) {
						((PropertyValue) prop).resetPropertyType(valueProp);
					}

					if (cell.isNull()) {
						if (JRLog.isAd()) {
							JRLog.print("Trace info\nproperty " +  s + ", value "
									+ changeByName + " is null");
						}
					}
					

					// If the driving field is on the security deny list for this sub-report index
					// and container, the cell is cloned and nulled. This hides the value without
					// touching the record's own cell.
					String hiddenName = upperChangeByName(oldProp);
					if (hiddenName != null) {
						int subIdxTmp = getSubIdxOfRpt();
						short containerIdxTmp = getParentContainerTemplateIndex();
						if (subIdxTmp >= 0 && containerIdxTmp != -1) {
							HashSet denies = getCommunicator()
									.getExportTimeInfo().getSecurityExportInfo()
									.getDenyListByQualify(subIdxTmp,
											containerIdxTmp);
							if (denies != null && denies.contains(hiddenName)) {
								cell = (DbValue) (cell.clone());
								cell.setNull();						
							}
						}
					}
					// A null cell normally restores the template's normal value, but "Format" is
					// set from the cell even when it is null.
					if (!cell.isNull() || s.equals("Format")) {
						if (cell instanceof DbBinary) {
							
							byte[] bytes = ((DbBinary) cell).get();
							Image image = null;
							if (bytes != null) {
								image = Toolkit.getDefaultToolkit()
										.createImage(bytes);
							}
							
							// The MediaTracker wait blocks until the decoded image is fully loaded
							// before it is stored.
							MediaTracker tracker = new MediaTracker(new Canvas());
							tracker.addImage(image, 0);
							try {
								tracker.waitForID(0);
							} catch (InterruptedException e) {
								if (JRLog.isError(JRLog.E))
									JRLog.error(JRLog.E, 35427, e);
							}							
							prop.setObject(image);
						} else if (s.equals("X") || s.equals("Y")
								|| s.equals("Width") || s.equals("Height")) {
							// The cell holds inches as a decimal string; it is stored in units.
							prop.set(Integer
									.toString(Unit
											.convertInchToUnit(Double.valueOf(
													cell.toString())
													.doubleValue())));
						} else if (isChangeByFmtt
								&& s.equalsIgnoreCase("FontSize")) {
							// A formatting-driven FontSize is only copied for value properties;
							// other property kinds keep the fresh instance's default.
							if (isValueProp) {
								prop.set(cell.toString());
							}
						} else if (cell instanceof DbChar
								&& (s.equals("DisplayNull") || s.equals("Text"))) {
							// Text and DisplayNull go through get(DbChar), a hook subclasses can
							// override to convert character cells.
							prop.set(get((DbChar) cell));
						} else if (s.equals("TopLine") || s.equals("BottomLine")
								|| s.equals("LeftLine") || s.equals("RightLine")) {
							// Border line properties store an Integer object rather than the
							// string form.
							prop.setObject(Integer.valueOf(cell.toString()));
						} else {
							prop.set(cell.toString());
						}
					} else {
						prop.setObject(oldProp.getNormalObject());
					}
					
					// The resolved value is also recorded as the change-by value, and for
					// formatting-driven properties as the formatting value, which ends the lookup
					// early.
					prop.setChangeByObject(prop.getObject());
					if (isChangeByFmtt) {
						prop.setChangeByFmtt(prop.getObject());
						return prop;
					} else if (isChangeByBL) {
						prop.setChangeByBL(prop.getObject());
					}
				} catch (JRInterruptedException jie) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, 2300080, jie);
					 throw jie;
				} catch (Exception e) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, 2300077, e);
				}
			}
		}
		return prop;
	}

	/**
	 * Picks the name of the field that drives the property, upper-cased. When several flags are
	 * set, the later checks win: other overrides BL, which overrides formatting. Returns null when
	 * the property is not marked as runtime-changed.
	 */
	private String upperChangeByName(Propertiable p) {
		String hiddenName = null;
		if (p.isSetRuntimeChgBy()) {
			if (p.isChagneByFmtt()) {
				hiddenName = ((String) p.getChangeByFmtt()).toUpperCase();
			}
			if (p.isChangeByBL()) {
				hiddenName = ((String) p.getChangeByBL()).toUpperCase();
			}
			if (p.isChangeByOther()) {
				hiddenName = ((String) p.getObject()).toUpperCase();
			}
		}

		return hiddenName;
	}

	public ImageResource getImgResourceByPropertyName(String name) {
		return getImgResourceByPropertyName(name, null);
	}

	/**
	 * Resolves an image for a property. It starts from the blank image resource, which is kept
	 * when the property is missing, the driving cell is null or decoding fails. A binary cell is
	 * decoded directly into an image resource. A non-binary cell is treated as an image reference:
	 * it is set into a fresh property instance and resolved like a static image through
	 * getImgResource.
	 */
	public ImageResource getImgResourceByPropertyName(String name, Record r) {
		ImageResource imgRes = ImageResource.BLANK_IMAGERES;

		Propertiable property = template.getPropertyByName(name);
		if (property != null) {
			if (property.isSetRuntimeChgBy()
					|| property.getRuntimeChangeBy() != null) {
				boolean isValueProp = false;
				int valueProp = 0;
				Propertiable oldProp = null;

				Object changeValue = property.getRuntimeChangeBy();
				if (r == null) {
					if (Thread.currentThread().getName().indexOf("paging") != -1) {
						r = getSynRecord();
					} else {
						r = getRecord();
					}
				}

				int type = 0;
				if (section == null)
					section = getSection();
				if (section != null)
					type = section.getObjectType();

				DbValue cell = null;
				String changeByName = changeValue.toString().toUpperCase();
				if (type == DSTemplatible.PAGE_FOOTER_PANEL
						|| type == DSTemplatible.PAGE_HEADER_PANEL
						|| type == DSTemplatible.SECTION_PAGEFOOTER
						|| type == DSTemplatible.SECTION_PAGEHADER) {
					cell = getPagelevel(changeByName, type);
				}
				if (cell == null)
					cell = r.getCell(changeByName);

				if (property instanceof PropertyValue) {
					isValueProp = true;
					valueProp = ((PropertyValue) property).getPropType();
				}

				oldProp = property;
				try {
					// A fresh instance keeps the template property untouched; if construction
					// throws, the error is only logged and the template property is used from here
					// on.
					property = (Propertiable) property.getClass().newInstance();
				} catch (Exception e) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, 2300077, e);
				}

				if (isValueProp) {
					((PropertyValue) property).resetPropertyType(valueProp);
				}

				if (cell.isNull()) {
					if (JRLog.isTrace(JRLog.T)) {
						JRLog.trace(JRLog.T, 6300078,
								new Object[] { name });
					}
				} else {
					if (cell instanceof DbBinary) {

						byte[] bytes = ((DbBinary) cell).get();
						try {
							imgRes = ImageResourceUtil
									.loadImageResourceFromBytes(bytes);
						} catch (IOException e) {
							if (JRLog.isError(JRLog.E))
								JRLog.error(JRLog.E, 2300086, e);
						}

					} else {
						property.set(cell.toString());
						imgRes = getImgResource((ImagePropertiable) property);
					}
				}
			} else {
				imgRes = getImgResource((ImagePropertiable) property);
			}
		}
		return imgRes;
	}

	/**
	 * Returns a page-level value from the enclosing page or sub-report: footer types use the
	 * F-level table and header types the H-level table. It uses this node's own parent when that
	 * is a page or sub-report, otherwise the cached section's parent. It returns null for other
	 * types or containers.
	 */
	protected DbValue getPagelevel(String value, int type) {
		Containable parent = this.parent;
		if (!(parent instanceof DSPage) && !(parent instanceof DSSubReport)) {
			parent = section.getParent();
		}

		if (type == DSTemplatible.PAGE_FOOTER_PANEL
				|| type == DSTemplatible.SECTION_PAGEFOOTER) {
			if (parent instanceof DSPage) {
				return (DbValue) ((DSPage) parent).getFLevelValue(value);
			} else if (parent instanceof DSSubReport) {
				return (DbValue) ((DSSubReport) parent).getFLevelValue(value);
			}
		} else if (type == DSTemplatible.PAGE_HEADER_PANEL
				|| type == DSTemplatible.SECTION_PAGEHADER) {
			if (parent instanceof DSPage) {
				return (DbValue) ((DSPage) parent).getHLevelValue(value);
			} else if (parent instanceof DSSubReport) {
				return (DbValue) ((DSSubReport) parent).getHLevelValue(value);
			}
		}
		return null;
	}

	protected String get(DbChar val) {
		return val.toString();
	}

	@Override
	public final Propertiable getProperty(short idx) {
		// Maps the numeric property index to its name through PropertyMapTable, then runs the full
		// runtime-aware lookup.
		return getPropertyByName(PropertyMapTable.getPropertyName(idx));
	}

	/**
	 * Walks up from this node to the first ancestor whose kind owns a synced record and delegates
	 * to it: group, section-type object (bit 0x200 set), table row (bit 0x1000000), table cell,
	 * body, org-chart node or heat-map group rectangle. Returns null as soon as the chain leaves
	 * JRObjectResult.
	 */
	public Record getSynRecord() {
		Object result = this;
		while (result != null) {
			int type = ((JRObjectResult) result).template.getObjectType();
			if (this instanceof DSGroup) {
				return ((DSGroup) this).getSynRecord();
			} else if ((type & 0x200) == 512
					|| (type & 0xa00) == 2560) {
				if (type == DSTemplatible.PAGE_FOOTER_PANEL
						|| type == DSTemplatible.PAGE_HEADER_PANEL) {

					// For nonzero stream versions below 0x40001, page header and footer panels use
					// their own (validated) section record. Newer streams use the body of the
					// enclosing page or sub-report instead.
					if ((version != 0) && (version < 0x40001)) {
						result = validateDSSection((DSSection) result);
						return ((DSSection) result).getSynRecord();
					}

					Containable container = ((JRObjectResult) result)
							.getParent();
					if (container instanceof DSPage) {
						return (JRecord) searchBodyInPage((DSPage) container).getSynRecord();
					}
					return (JRecord) searchBodyInSubReport((DSSubReport) container)
							.getSynRecord();
				}
				// Other sections are first redirected by their RecordLocation property, so a
				// section can borrow the page header or footer record.
				result = validateDSSection((DSSection) result);
				return ((DSSection) result).getSynRecord();
			} else if ((type & 0x1000000) == 0x1000000) {
				return ((DSTableRow) result).getSynRecord();
			} else if (type == DSTemplatible.TABLE_CELL) {
				return ((DSTableCell) result).getSynRecord();
			} else if (type == DSTemplatible.REPORT_BODY) {
				return ((DSBody) result).getSynRecord();
			} else if (type == DSTemplatible.CHARTORGNODE) {
				return ((DSChartORGNode) result).getSynRecord();
			} else if (type == DSTemplatible.CHARTHEATMAPGROUPRECT)
			{
				return ((DSChartHeatMapGroupRect) result).getSynRecord();
			}
			result = ((JRObjectResult) result).getParent();
			if (!(result instanceof JRObjectResult))
				return null;
		}
		return null;

	}

	/**
	 * Same walk as getSynRecord, delegating to the getSynRecord2 variants, with no version check
	 * for page panels and with table cells tested before the table-row bit.
	 */
	public Record getSynRecord2() {
		Object result = this;
		while (result != null) {
			int type = ((JRObjectResult) result).template.getObjectType();
			if (this instanceof DSGroup) {
				return ((DSGroup) this).getSynRecord2();
			} else if ((type & 0x200) == 512
					|| (type & 0xa00) == 2560) {
				if (type == DSTemplatible.PAGE_FOOTER_PANEL
						|| type == DSTemplatible.PAGE_HEADER_PANEL) {
					Containable container = ((JRObjectResult) result)
							.getParent();
					if (container instanceof DSPage) {
						return (JRecord) searchBodyInPage((DSPage) container).getSynRecord2();
					}
					return (JRecord) searchBodyInSubReport((DSSubReport) container)
							.getSynRecord2();
				}
				result = validateDSSection((DSSection) result);
				return ((DSSection) result).getSynRecord2();
			} else if (type == DSTemplatible.TABLE_CELL) {
				return ((DSTableCell) result).getSynRecord2();
			} else if ((type & 0x1000000) == 0x1000000) {
				return ((DSTableRow) result).getSynRecord2();
			} else if (type == DSTemplatible.REPORT_BODY) {
				return ((DSBody) result).getSynRecord2();
			} else if (type == DSTemplatible.CHARTORGNODE) {
				return ((DSChartORGNode) result).getSynRecord2();
			} else if (type == DSTemplatible.CHARTHEATMAPGROUPRECT)
			{
				return ((DSChartHeatMapGroupRect) result).getSynRecord2();
			}
			Object tmp = ((JRObjectResult) result).getParent();
			if (!(tmp instanceof JRObjectResult))
				return null;
			result = (JRObjectResult) tmp;
		}
		return null;
	}

	/**
	 * Returns the first child of the page whose type is REPORT_BODY, or null if there is none.
	 */
	protected DSBody searchBodyInPage(DSPage page) {
		for (int i = 0, sz = page.children.size(); i < sz; i++) {
			JRObjectResult r = (JRObjectResult) page.children.elementAt(i);
			if ((r).getObjectType() == DSTemplatible.REPORT_BODY)
				return (DSBody) r;
		}
		return null;
	}

	/**
	 * Finds the sub-report index by walking up. A body answers with its data stream's sub index, a
	 * sub-report with its own index, and reaching a page parent gives 0. Running off the chain
	 * logs an error and returns -1, which getPropertyByName treats as "skip the deny-list check".
	 */
	public int getSubIdxOfRpt() {
		JRObjectResult jro = this;
		while (null != jro) {
			int objType = jro.getObjectType();
			if (objType == DSTemplatible.REPORT_BODY) {
				return ((DSBody) jro).getDataStream().getSubIndex();
			}
			if (objType == DSTemplatible.SUB_REPORT) {
				return ((DSSubReport) jro).getSubIdx();
			}
			Containable contble = jro.getParent();
			if (contble instanceof DSPage) {
				return 0;
			}
			if (!(contble instanceof JRObjectResult)) {
				break;
			}
			jro = (JRObjectResult) contble;
		}
		if (JRLog.isError(JRLog.E)) {
			JRLog.error(JRLog.E, 2300030);
		}
		return -1;
	}

	/**
	 * Like getSynRecord, but sections and table rows supply their calculate record, while body,
	 * org-chart node and heat-map rectangle return their synced record cast to JRecord; table
	 * cells have no case of their own and defer to their parents.
	 */
	public JRecord getCalculateRecord() {
		Object result = this;
		
		while (result != null) {
			int type = ((JRObjectResult) result).template.getObjectType();
			if (this instanceof DSGroup) {
				return ((DSGroup) this).getCalculateRecord();
			} else if ((type & 0x200) == 512
					|| (type & 0xa00) == 2560) {
				
				result = validateDSSection((DSSection) result);
				return ((DSSection) result).getCalculateRecord();
			} else if ((type & 0x1000000) == 0x1000000) {
				return ((DSTableRow) result).getCalculateRecord();
			} else if (type == DSTemplatible.REPORT_BODY) {
				return (JRecord) ((DSBody) result).getSynRecord();
			} else if (type == DSTemplatible.CHARTORGNODE) {
				return (JRecord) ((DSChartORGNode) result).getSynRecord();
			} else if (type == DSTemplatible.CHARTHEATMAPGROUPRECT)
			{
				return (JRecord) ((DSChartHeatMapGroupRect) result)
						.getSynRecord();
			}
			result = ((JRObjectResult) result).getParent();
			if (!(result instanceof JRObjectResult))
				return null;
		}
		return null;
	}

	/**
	 * Same walk as getSynRecord, returning the current record instead of the synced one and
	 * testing table cells before the table-row bit.
	 */
	public JRecord getRecord() {
		Object result = this;
		while (result != null) {
			int type = ((JRObjectResult) result).template.getObjectType();
			if (this instanceof DSGroup) {
				return ((DSGroup) this).getRecord();
			} else if ((type & 0x200) == 512
					|| (type & 0xa00) == 2560) {
				if (type == DSTemplatible.PAGE_FOOTER_PANEL
						|| type == DSTemplatible.PAGE_HEADER_PANEL) {

					if ((version != 0) && (version < 0x40001)) {
						result = validateDSSection((DSSection) result);
						return ((DSSection) result).getRecord();
					}

					Containable container = ((JRObjectResult) result)
							.getParent();
					if (container instanceof DSPage) {
						return searchBodyInPage((DSPage) container).getRecord();
					}
					return searchBodyInSubReport((DSSubReport) container)
							.getRecord();
				}
				result = validateDSSection((DSSection) result);
				return ((DSSection) result).getRecord();
			} else if (type == DSTemplatible.TABLE_CELL) {
				return ((DSTableCell) result).getRecord();
			} else if ((type & 0x1000000) == 0x1000000) {
				return ((DSTableRow) result).getRecord();
			} else if (type == DSTemplatible.REPORT_BODY) {
				return ((DSBody) result).getRecord();
			} else if (type == DSTemplatible.CHARTORGNODE)
			{
				return ((DSChartORGNode) result).getRecord();
			} else if (type == DSTemplatible.CHARTHEATMAPGROUPRECT)
			{
				return ((DSChartHeatMapGroupRect) result).getRecord();
			}
			result = ((JRObjectResult) result).getParent();
			if (!(result instanceof JRObjectResult))
				return null;
		}
		return null;
	}

	/**
	 * Returns the first child of the sub-report whose type is SUBREPORT_BODY, or null if there is
	 * none.
	 */
	protected DSSubBody searchBodyInSubReport(DSSubReport dssubreport) {
		Vector children = dssubreport.getChildren();
		for (int i = 0, sz = children.size(); i < sz; i++) {
			JRObjectResult r = (JRObjectResult) children.elementAt(i);
			if ((r).getObjectType() == DSTemplatible.SUBREPORT_BODY)
				return (DSSubBody) r;
		}
		return null;
	}

	/**
	 * Uses the resolution of the nearest validated section, which is also cached in section, or of
	 * the report body's communicator; otherwise it falls back to the default from Unit.
	 */
	public int getResolution() {
		JRObjectResult page = findSectionOrBody(this);
		if (page != null) {
			if (page instanceof DSSection) {

				section = (DSSection) page;
				return section.getResolution();
			} else if (page.getObjectType() == DSTemplatible.REPORT_BODY) {

				return ((DSBody) page).getDataStream().getCommunicator()
						.getResolution();
			}
		}
		return Unit.getResolution();
	}

	/**
	 * Recurses up the parents until a page is found and returns its data stream's communicator;
	 * returns null if any node on the way has no parent.
	 */
	public Communicator getCommunicator() {
		Containable parent = getParent();

		if (null == parent) {
			if (JRLog.isTrace(JRLog.T)) {
				JRLog.trace(JRLog.T, "parent DSObject is null, it should be due to "
					+ "not create parent-child chain at this time. so only "
					+ "return null when get communicator from parent DSObject.");
			}
			return null;
		}

		if (parent instanceof DSPage)
			return ((DSPage) parent).getDataStream().getCommunicator();
		return ((JRObjectResult) parent).getCommunicator();

	}

	// Walks up the parents to the nearest body or (validated) section.
	private JRObjectResult findSectionOrBody(JRObjectResult rr) {
		while (rr != null) {
			if (rr.getObjectType() == DSTemplatible.REPORT_BODY)
				return rr;
			else if (rr instanceof DSSection) {
				return validateDSSection((DSSection) rr);
			} else if (rr.getParent() instanceof JRObjectResult) {
				rr = (JRObjectResult) rr.getParent();
			} else
				return null;
		}
		return rr;

	}

	/**
	 * Redirects a section according to the RecordLocation property, read from this node and not
	 * from the passed section. 0, or a failed read, keeps the section. 2 picks the last
	 * page-footer child of the enclosing page or sub-report, searched from the end. 1 picks the
	 * first PAGE_HEADER_PANEL child. When nothing matches, the section is returned unchanged.
	 */
	protected DSSection validateDSSection(DSSection result) {
		int location = 0;

		try {
			location = (Integer) getPropertyByName("RecordLocation")
					.getObject();

		} catch (JRInterruptedException jie) {
			if (JRLog.isError(JRLog.E))
				JRLog
						.error(2,
								2300080,
								jie);
			throw jie;
		} catch (Exception e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, e);
			}
		}

		if (location == 0)
			return result;

		Containable contble = result.getParent();
		if (null != contble
				&& (contble instanceof DSPage || contble instanceof DSSubReport)) {
			Vector children = contble.getChildren();

			if (location == 2) {
				for (int i = children.size() - 1; i >= 0; --i) {
					JRObjectResult res = (JRObjectResult) children
							.elementAt(i);
					if (res.getObjectType() == DSTemplatible.PAGE_FOOTER_PANEL
							|| res.getObjectType() == DSTemplatible.SECTION_PAGEFOOTER) {
						result = (DSSection) children.elementAt(i);
						return result;
					}
				}

			} else if (location == 1) {
				for (int i = 0; i < children.size(); ++i) {
					JRObjectResult res = (JRObjectResult) children
							.elementAt(i);
					if (res.getObjectType() == DSTemplatible.PAGE_HEADER_PANEL) {
						result = (DSSection) res;
						return result;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the nearest self-or-ancestor DSSection after RecordLocation redirection, or null
	 * once the chain leaves JRObjectResult.
	 */
	public final DSSection getSection() {
		Object currentObj = this;
		DSSection result = null;
		while (null != currentObj) {
			if (currentObj instanceof DSSection) {
				result = validateDSSection((DSSection) currentObj);
				break;
			}
			currentObj = ((JRObjectResult) currentObj).getParent();
			if (!(currentObj instanceof JRObjectResult)) {
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the nearest self-or-ancestor table row, or null if none exists or the chain hits a
	 * non-JRObjectResult container.
	 */
	public final DSTableRow getTableRow() {
		Object rr = this;
		DSTableRow result = null;
		while (rr != null) {
			if (rr instanceof DSTableRow) {
				result = (DSTableRow) rr;
				break;
			} else if (rr instanceof JRObjectResult) {
				rr = ((JRObjectResult) rr).getParent();
			} else
				return null;
		}
		return result;
	}


	// version of the data stream being read, 0 when unknown
	private int version = 0;

	/**
	 * Reads the header that write emits after its leading type int, which is not consumed here. A
	 * DSReference reads only its properties. Otherwise the model index is read and the template is
	 * fetched before anything else, because the link checks below depend on it. The stream version
	 * comes from a VersionControlable input and stays 0 otherwise.
	 */
	public final void read(DataInput dtin, DSDataStreamable dstml)
			throws IOException, JRStopEngineException {
		if (dtin instanceof VersionControlable)
			version = ((VersionControlable) dtin).getVersion();

		if (this instanceof DSReference) {
			readProperties(dtin, dstml);
			return;
		}
		modelIndex = dtin.readShort();
		template = dstml.getTemplate(modelIndex);

		setNLSManager(dstml.getNlsManager());

		flag = dtin.readByte();


		// Nonzero versions below 263184 use a legacy layout. Link ints are present only for
		// linkable templates or AREA objects at version 262416 or later, and the condition int
		// only from 131081 on. This path does not set hasLink.
		if ((version < 263184)
				&& (version != 0)) {
			if (template.isLinkable()) {
				if (dtin instanceof VersionControlable) {
					if ((version >= 131073)
							|| (version == 0)) {
						linkedCommIdx = dtin.readInt();
						linkedPageIdx = dtin.readInt();
					}

					if ((version >= 131081)
							|| (version == 0)) {

						linkedCondition = dtin.readInt();
					}
				}

			} else if (template.getObjectType() == DSTemplatible.AREA
					&& ((version >= 262416) || (version == 0))) {

				linkedCommIdx = dtin.readInt();
				linkedPageIdx = dtin.readInt();
				linkedCondition = dtin.readInt();
			}
		} else {
			// Current layout: a boolean flag, then the three link ints only when it is true,
			// mirroring write.
			hasLink = dtin.readBoolean();
			if (hasLink) {
				linkedCommIdx = dtin.readInt();
				linkedPageIdx = dtin.readInt();
				linkedCondition = dtin.readInt();
			}
		}
		readProperties(dtin, dstml);
	}

	/**
	 * Writes the type int, then either only the properties (for DSReference) or model index, flag,
	 * link flag, optional link ints and properties. beforeWrite runs first so subclasses can
	 * prepare state.
	 */
	public void write(DataOutput dtout) throws IOException {
		beforeWrite();
		int type = getObjectType();
		dtout.writeInt(type);

		if (this instanceof DSReference) {
			writeProperties(dtout);
			return;
		}

		dtout.writeShort(modelIndex);

		dtout.writeByte(flag);
		dtout.writeBoolean(hasLink);
		if (hasLink) {
			dtout.writeInt(linkedCommIdx);
			dtout.writeInt(linkedPageIdx);
			dtout.writeInt(linkedCondition);
		}

		// for these types the properties are buffered and written with a length prefix
		ByteArrayOutputStream bos = null;
		DataOutput stream = null;
		// For types with bit 0x1000 the two streams are swapped, so properties go into a buffer
		// while stream holds the real output. Afterwards the real output gets the length and the
		// bytes; for example, 20 property bytes are written as the int 20 followed by those 20
		// bytes.
		if ((type & 0x1000) != 0) {
			bos = new ByteArrayOutputStream();
			stream = new DataOutputStream(bos);
			DataOutput out = dtout;
			dtout = stream;
			stream = out;
		}
		writeProperties(dtout);
		if (stream != null) {
			byte[] data = bos.toByteArray();
			stream.writeInt(data.length);
			stream.write(data);
		}
	}

	/**
	 * Only types with bit 0x1000 count here: 4 bytes for the length prefix plus the property
	 * bytes, measured by writing the properties into a scratch buffer. For JRVisiableResult
	 * instances only the prefix is counted; other types return 0.
	 */
	protected int propLength() {
		int len = 0;
		if ((getObjectType() & 0x1000) != 0) {
			len += 4;
			if (!(this instanceof JRVisiableResult)) {
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					writeProperties(dos);
					len += bos.size();
					bos.close();
					dos.close();
				} catch (IOException e) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E,
								2300086, e);
				}
			}
		}
		return len;
	}

	/**
	 * Sums the bytes write emits: 4 for the type int, 3 for the short index and flag byte, 1 for
	 * the link boolean, 12 more when a link is set, plus propLength. A DSReference counts only the
	 * type int and propLength.
	 */
	int length() {
		int rt = 4;
		if (this instanceof DSReference) {
			return rt + propLength();
		}
		rt += 3;
		rt++;

		if (hasLink) {
			rt += 4;
			rt += 4;
			rt += 4;
		}
		return rt + propLength();
	}

	/**
	 * Hook for subclasses to read their own data after the header; the base reads nothing.
	 */
	protected void readProperties(DataInput dtin, DSDataStreamable dstml)
			throws IOException, JRStopEngineException {
	}

	protected void writeProperties(DataOutput dtout) throws IOException {
	}

	protected void beforeWrite() {
	}

	public void dump(PrintStream ps) {
	}

	/**
	 * Sets all three link indices at once and derives hasLink, so write and length stay consistent
	 * with them.
	 */
	public void setLink(int commIdx, int pageIdx, int condition) {
		linkedCommIdx = commIdx;
		linkedPageIdx = pageIdx;
		linkedCondition = condition;

		if ((linkedCommIdx == -1) && (linkedPageIdx == -1)
				&& (linkedCondition == -1)) {
			hasLink = false;
		} else {
			hasLink = true;
		}
	}

	public int getLinkCondition() {
		return linkedCondition;
	}

	public int getLinkPage() {
		return linkedPageIdx;
	}

	public int getLinkComm() {
		return linkedCommIdx;
	}

	public Object copyObject() {
		return dup(new JRObjectResult());
	}

	/**
	 * Copies the header fields into the given object and returns it; template and parent are
	 * shared, not duplicated. dirty, the section cache and the stream version are not copied.
	 */
	public JRObjectResult dup(JRObjectResult dolrt) {
		dolrt.modelIndex = modelIndex;
		dolrt.flag = flag;
		dolrt.template = template;
		dolrt.parent = parent;

		dolrt.linkedCommIdx = linkedCommIdx;
		dolrt.linkedPageIdx = linkedPageIdx;
		dolrt.linkedCondition = linkedCondition;

		dolrt.hasLink = hasLink;
		return dolrt;
	}

	public void setDirty(boolean b) {
		dirty = b;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Counts the bytes of the modified UTF-8 form used by DataOutput.writeUTF: 1 for U+0001 to
	 * U+007F, 2 for U+0000 and up to U+07FF, 3 above. For example, "aé€" gives 1 + 2 + 3 = 6.
	 */
	public static int UTFLength(String str) {
		int strlen = str.length();
		char[] charr = new char[strlen];
		str.getChars(0, strlen, charr, 0);
		int utflen = 0;
		int c = 0;

		for (int i = 0; i < strlen; i++) {
			c = charr[i];
			if ((c >= 0x0001) && (c <= 0x007F)) {
				utflen++;
			} else if (c > 0x07FF) {
				utflen += 3;
			} else {
				utflen += 2;
			}
		}

		return utflen;
	}

	public void setNLSManager(JFieldValueNLSManager fnlsmg) {
	}

	/**
	 * Finds the body for a node. Under a page it is the page's REPORT_BODY child, and under a
	 * sub-report that sub-report's body. A body parent is returned as is; any other parent
	 * recurses upward, and a null parent gives null.
	 */
	protected JRObjectResult findBody(JRObjectResult result) {
		Object parent = result.getParent();
		JRObjectResult body;
		if (parent instanceof DSPage)
			body = searchBodyInPage((DSPage) parent);
		else {
			body = (JRObjectResult) parent;
			if (parent != null) {
				int objType = body.getObjectType();
				if (objType == DSTemplatible.SUB_REPORT) {
					body = searchBodyInSubReport((DSSubReport) body);
				} else if (objType == DSTemplatible.REPORT_BODY
						|| objType == DSTemplatible.SUBREPORT_BODY) {
					return body;
				} else {
					body = findBody(body);
				}
			}
		}
		return body;
	}

	/**
	 * Asks the first page or sub-report ancestor for image info, or returns null if the chain ends
	 * first; every ancestor that is not a page is cast to JRObjectResult.
	 */
	public ImgInfo getImgInfo() {
		Containable contble = this.getParent();
		ImgInfo imgInfo = null;
		while (contble != null) {
			if (contble instanceof DSPage) {
				imgInfo = ((DSPage) contble).getImgInfo();
				break;
			}

			JRObjectResult objRs = (JRObjectResult) contble;

			if (objRs.getObjectType() == DSTemplatible.SUB_REPORT) {
				imgInfo = objRs.getImgInfo();
				break;
			}

			contble = contble.getParent();
		}

		return imgInfo;
	}

	/**
	 * With a path set, the image is loaded from the memory store of data stream 0 by file and the
	 * property's value, and load failures are logged and give null. Otherwise it is looked up by
	 * the image scope id.
	 */
	protected ImageResource getImgResource(ImagePropertiable property) {
		ImageResource imgRes = null;
		ImgInfo imgInfo = getImgInfo();
		if (imgInfo.isWithPath()) {
			File file = new File(imgInfo.getImgPath());
			try {
				imgRes = ((this.getCommunicator().getDataStream(0))
						.getResourceStore()).getMemoryStore().loadImage(file,
						property.get());
			} catch (ResourceNotFoundException e) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E,
							2300088, e);
				}
			} catch (ResourceLoadException e) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E,
							2300089, e);
				}
			} catch (JRStopEngineException e) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E,
							2300090, e);
				}
			}
		} else {
			imgRes = property.getImageResourceByID(imgInfo.getImgScopeId());
		}
		return imgRes;
	}

}
