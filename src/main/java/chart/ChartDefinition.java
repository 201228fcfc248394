/*
 * Holds a chart's layout model: an optional category field, an optional series field, and an
 * ordered list of dataset descriptions, each owning a list of show values on the primary (Y1) or
 * secondary (Y2) axis. Adding or changing a dataset runs checkFirstType, canRelyAxisY2,
 * checkValues and setCoordinateType, which reject incompatible combinations with UserException
 * codes and keep primaryLayerType and secondaryLayerType in step; getCoordinateInfo later turns
 * those codes into render layers. The model round-trips through a comma-separated string via
 * writeToString and readFromString. Per-value drill-down settings live in separate Hashtables with
 * their own ';', '=' and '^' string form. Most readers assume datasetSequence lists every Y1
 * description before any Y2 one, taking positions below y1Datasets.size() as Y1.
 */
package chart;

import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.exception.UserException;
import jet.util.JRInterruptedException;
import jet.util.JStringToolKit;
import jet.util.StringToolKit;

public class ChartDefinition
{

	/**
	 * Written as the first field by writeToString; readFromString skips it without comparing it.
	 */
	public static String Magic = "ChartDefinition";
	/**
	 * 0x0101 equals 257; readFromString treats any stored version below 257 as the older layout,
	 * where each value is a bare name rather than a serialized ShowValueInfo.
	 */
	public static int version = 0x0101;
	private String category;
	private String series;
	/**
	 * Maps a dataset description to its List of ShowValueInfo, or to null when the dataset was
	 * added without values; its keys are the Y1 entries of datasetSequence.
	 */
	private Map y1Datasets;
	private Map y2Datasets;
	/**
	 * Order in which datasets are read and serialized. A description can appear twice, once per
	 * axis, because duplicates are only checked per axis; Y1 lookups therefore use indexOf and Y2
	 * lookups use lastIndexOf.
	 */
	private List datasetSequence;

	/**
	 * Layer codes produced by coordinateCode, with 0 meaning no layer yet; setCoordinateType
	 * decides which codes may sit together on the two axes.
	 */
	private int primaryLayerType = 0;
	private int secondaryLayerType = 0;

	/**
	 * The regex \^2c is built from the hex of ','. Used as a pattern it matches the text ^2c, and
	 * as a replaceAll replacement the backslash is consumed, so commas are written as ^2c.
	 * Example: "a,b" is stored as "a^2cb" and read back as "a,b".
	 */
	private static final String commaEscape = "\\^"+Integer.toHexString((int)',');
	/**
	 * Written in place of a null field so that readFromString can restore null; the text is ^0.
	 */
	private static final String nullToken = "^"+Integer.toHexString(0);
	/**
	 * Persisted as "true" or "false" by writeToString and parsed back with Boolean.valueOf.
	 */
	private boolean detail;
	// chart definition is bv data or not, not persisted
	private boolean bvData;
	// data split sizes of a gauge chart
	private String dataSplitSize;
	// the donut type chart
	private boolean donutType;
	// if the chart is real-time type
	private boolean realTimeChart;
	// the refresh interval of real-time type chart
	private int refreshInterval = 5;
	/**
	 * Default count kept unless a real-time chart stores its own; like refreshInterval it is
	 * serialized only while realTimeChart is true.
	 */
	private int displayValueNumber = 20;
	// the name of the motion field
	private String motionField;
	/**
	 * Null means no unique keys. writeToString writes null and an empty Vector both as count 0,
	 * and readFromString turns a count of 0 back into null.
	 */
	private Vector uniqueKeys = null;

	/**
	 * Empty definition with null category and series, the state that getCopyInstance fills from a
	 * string.
	 */
	public ChartDefinition()
	{
		this(null, null);
	}

	public ChartDefinition(String category, String series)
	{
		this.category = category;
		this.series = series;
		this.y1Datasets = new HashMap();
		this.y2Datasets = new HashMap();
		this.datasetSequence = new ArrayList();
	}

	/**
	 * Adds a dataset with no values. Checks run in this order: duplicate description on the same
	 * axis (300031 for Y2, 300032 for Y1), the first dataset's type, Y2 eligibility, then the
	 * layer check inside resetLayerType. An addAt of -1 appends; any other index goes through
	 * List.add(int, Object), which throws IndexOutOfBoundsException when it is out of range.
	 */
	public void addType (String valueFieldDescription, boolean isY2Axis, int addAt) throws UserException
	{
		if(isY2Axis)
		{
			if(this.y2Datasets.containsKey(valueFieldDescription)) throw new UserException(300031);
		}
		else
		{
			if(this.y1Datasets.containsKey(valueFieldDescription)) throw new UserException(300032);
		}
		checkFirstType();
		int newType = ChartPropertyValues.mapTypeFromStrToInt(valueFieldDescription);
		if(isY2Axis) canRelyAxisY2(newType);
		resetLayerType(valueFieldDescription, isY2Axis);
		if(addAt == -1)
			this.datasetSequence.add(valueFieldDescription);
		else
			this.datasetSequence.add(addAt, valueFieldDescription);
		// Stores null as the value list; writeToString and the name readers treat a null list as
		// zero values.
		sequentialPutDataset(valueFieldDescription, null, isY2Axis);
	}

	public void addType (String valueFieldDescription, boolean isY2Axis) throws UserException
	{
		addType(valueFieldDescription, isY2Axis, -1);
	}

	/**
	 * value is a List of String[] rows {type, extra, name}, converted to ShowValueInfo by
	 * toShowValueInfos.
	 */
	public void addType (String valueFieldDescription, List value, boolean isY2Axis) throws UserException
	{
		addType(valueFieldDescription, value, isY2Axis, -1);
	}
	
	public void addType (String valueFieldDescription, List value, boolean isY2Axis, int addAt) throws UserException
	{
		insertValues(valueFieldDescription, toShowValueInfos(value), isY2Axis, addAt);
	}

	/**
	 * Shared by the addType overloads that take values and by changeType. Unlike the no-value
	 * addType it does not reject a description already on the axis. The donut flag is recomputed
	 * from the new type, the value count, Y2 eligibility and the layer are checked, and only then
	 * is the description added to datasetSequence and the list stored, replacing any earlier list
	 * under that key.
	 */
	private void insertValues (String valueFieldDescription, List value, boolean isY2Axis, int addAt) throws UserException
	{
		if(isY2Axis)
		{
			if(this.y2Datasets.containsKey(valueFieldDescription)) 
				((List)this.y2Datasets.get(valueFieldDescription)).addAll(value);
		}
		else
		{
			if(this.y1Datasets.containsKey(valueFieldDescription)) 
				((List)this.y1Datasets.get(valueFieldDescription)).addAll(value);
		}
		// Only the first dataset's type is examined; when the sequence is still empty the check
		// passes.
		checkFirstType();
		int newType = ChartPropertyValues.mapTypeFromStrToInt(valueFieldDescription);
		// if the new dataset's sub type is donut type chart
		if (ChartTypeInfo.getSubType(newType) == 256) {
			this.donutType = true;
		} else {
			this.donutType = false;
		}
		
		// Throws before datasetSequence is touched if the value count does not fit the type.
		checkValues(newType, value);
		if (isY2Axis)
		{
			canRelyAxisY2(newType);
		}
		// Unlike addType, no single dataset's layer is cleared first, so the new type must fit the
		// layer codes already recorded for both axes.
		setCoordinateType(newType, isY2Axis);
		if(addAt == -1) 
			this.datasetSequence.add(valueFieldDescription);
		else
			this.datasetSequence.add(addAt, valueFieldDescription);
		if(isY2Axis)
			this.y2Datasets.put(valueFieldDescription, value);
		else 
			this.y1Datasets.put(valueFieldDescription, value);
	}
	
	/**
	 * Replaces a dataset's type while keeping its position and, where possible, its values. The
	 * new type's value count is validated against the old values before removal, so a wrong count
	 * throws while the old dataset is still in place. After removal, a move to or from primary
	 * type 11 trims the value list, and the dataset is re-added at the old index through addType
	 * or insertValues.
	 */
	public void changeType (String typeFieldDescription, String newTypeFieldDescription, boolean isY2Axis) throws UserException
	{
		List value = null;
		if(isY2Axis)
		{
			value = (List)this.y2Datasets.get(typeFieldDescription);
		}
		else
		{
			value = (List)this.y1Datasets.get(typeFieldDescription);
		}
		// With a single dataset the layer check is skipped here, since removeType below clears
		// that axis's layer and the re-add sets it from an empty state.
		if(this.datasetSequence.size() >= 2) resetLayerType(newTypeFieldDescription, isY2Axis);
		if(value != null && value.size() > 0)
		{
			int newType = ChartPropertyValues.mapTypeFromStrToInt(newTypeFieldDescription);
			if (ChartTypeInfo.getSubType(newType) == 256) {
				this.donutType = true;
			} else {
				this.donutType = false;
			}
			checkValues(newType, value);
		}

		// Y1 entries precede Y2 entries in datasetSequence, so for a description used on both axes
		// indexOf finds the Y1 one and lastIndexOf the Y2 one, matching removeType.
		int sequentIndex = -1;
		if (isY2Axis)
		{
			sequentIndex = this.datasetSequence.lastIndexOf(typeFieldDescription);
		}
		else
		{
			sequentIndex = this.datasetSequence.indexOf(typeFieldDescription);
		}
		removeType(typeFieldDescription, isY2Axis);
		// a Gauge chart keeps only the first data value if the original chart is not a Gauge chart
		int newType = ChartPropertyValues.mapTypeFromStrToInt(newTypeFieldDescription);
		int subNewType = ChartTypeInfo.getEffect(newType);
		if (ChartTypeInfo.getPrimType(newType) == 11)
		{
			int originType = ChartPropertyValues.mapTypeFromStrToInt(typeFieldDescription);
			int originPrimType = ChartTypeInfo.getPrimType(originType);
			// Trimming applies only when the new type lacks the 4096 effect and the old type was
			// not already primary type 11.
			if (subNewType != 4096 && originPrimType != 11 && value != null)
			{
				// remove data values not used by the Gauge chart
				int size = value.size();
				// The branch below reads this string as two counts to drop from the front followed
				// by the count kept, so one kept value is recorded here.
				this.dataSplitSize = "0;0;1";
				// Counts down from the last index to index 1, so only index 0 survives; with 3
				// values, i takes 2 and then 1.
				for (int i = size; i-- > 1;)
				{
					value.remove(i);
				}
			}
		}
		else
		{
			int originType = ChartPropertyValues.mapTypeFromStrToInt(typeFieldDescription);
			int originPrimType = ChartTypeInfo.getPrimType(originType);
			// Leaving primary type 11 cuts the leading values named by the stored split. Example:
			// dataSplitSize "1;1;2" with 4 values; the first loop removes index 0 and the second
			// removes index 0 again, leaving 2 values and "0;0;2".
			if (subNewType != 4096 && originPrimType == 11 && dataSplitSize != null)
			{
				String[] dataSplitChar = dataSplitSize.split(";");
				int size = dataSplitChar.length;
				int[] dataSplit = new int[size];
				for (int i=0; i<size; i++)
				{
					dataSplit[i] = Integer.parseInt(dataSplitChar[i]);
				}
				// Counting down removes indices dataSplit[0]-1 through 0, which are the first
				// dataSplit[0] values.
				for (int i= dataSplit[0]; i-- > 0;)
				{
					value.remove(i);
				}
				for (int i = dataSplit[1]; i-- > 0;)
				{
					value.remove(i);
				}
				dataSplitSize = "0;0;" + dataSplit[2];
			}
		}
		// An empty list goes through addType, which stores null and skips checkValues; otherwise
		// insertValues validates the trimmed list again.
		if(value == null || value.size() == 0)
			addType(newTypeFieldDescription, isY2Axis, sequentIndex);
		else
			insertValues(newTypeFieldDescription, value, isY2Axis, sequentIndex);
	}

	/**
	 * When the axis holds exactly one dataset its layer code is cleared first, so the new type is
	 * checked as if that axis were empty; with more datasets the new type must fit the code
	 * already recorded. setCoordinateType may throw 300042 or 300043.
	 */
	private void resetLayerType (String valueFieldDescription, boolean isY2Axis) throws UserException
	{
		int newType = ChartPropertyValues.mapTypeFromStrToInt(valueFieldDescription);
		if(isY2Axis)
		{
			if(this.y2Datasets.size() == 1) this.secondaryLayerType = 0;
		}
		else
		{
			if(this.y1Datasets.size() == 1) this.primaryLayerType = 0;
		}
		setCoordinateType(newType, isY2Axis);
	}

	/**
	 * Removing an absent description changes nothing except the layer reset. An axis left without
	 * datasets gets layer 0, which lets the next add pick any layer that fits the other axis.
	 */
	public void removeType (String valueFieldDescription, boolean isY2Axis)
	{
		int sequentIndex = -1;
		if(isY2Axis)
		{
			sequentIndex = this.datasetSequence.lastIndexOf(valueFieldDescription);
			this.y2Datasets.remove(valueFieldDescription);
			if(this.y2Datasets.size() == 0) this.secondaryLayerType = 0;
		}
		else
		{
			sequentIndex = this.datasetSequence.indexOf(valueFieldDescription);
			this.y1Datasets.remove(valueFieldDescription);
			if(this.y1Datasets.size() == 0) this.primaryLayerType = 0;
		}
		// Only one occurrence is removed, chosen by the same index rule that changeType uses.
		if(sequentIndex != -1) this.datasetSequence.remove(sequentIndex);
	}

	/**
	 * Guards the adding of a second or later dataset: the first dataset in the sequence must have
	 * effect 0 and one of the listed primary types, otherwise 300033 is thrown. An empty sequence
	 * is not checked.
	 */
	private void checkFirstType () throws UserException
	{
		if(this.datasetSequence.size() > 0)
		{
			boolean focus = false;
			int firstType = ChartPropertyValues.mapTypeFromStrToInt((String)this.datasetSequence.get(0));
			int subType = ChartTypeInfo.getEffect(firstType);
			int primType = ChartTypeInfo.getPrimType(firstType);
			if(subType == 0)
			{
				switch(primType)
				{
				case 0:
				case 1:
				case 2:
				case 3:
				case 10:
				case 8:
				case 9:
					focus = true;
					break;
				}
			}
			if(focus == false) throw new UserException(300033);
		}
	}

	/**
	 * Applies the same type set as checkFirstType to the type being placed on Y2 and throws 300034
	 * otherwise. It changes no state.
	 */
	public void canRelyAxisY2 (int newType) throws UserException
	{
		boolean focus = false;
		int subType = ChartTypeInfo.getEffect(newType);
		int primType = ChartTypeInfo.getPrimType(newType);
		if(subType == 0)
		{
			switch(primType)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 8:
			case 9:
			case 10:
				focus = true;
				break;
			}
		}
		if(focus == false) throw new UserException(300034);
	}

	/**
	 * Replaces the value list of a description without validation; a null list stores null.
	 * datasetSequence is left unchanged.
	 */
	public void changeDatasetOrder (String valueFieldDescription, List value, boolean isY2Axis)
	{
		if(value == null)
		{
			sequentialPutDataset(valueFieldDescription, null, isY2Axis);
		}
		else
		{
			sequentialPutDataset(valueFieldDescription, toShowValueInfos(value), isY2Axis);
		}
	}

	/**
	 * A plain put; it adds the key to the axis map even when the description is not in
	 * datasetSequence.
	 */
	private void sequentialPutDataset (String valueFieldDescription, List value, boolean isY2Axis)
	{
		if(isY2Axis)
		{
			this.y2Datasets.put(valueFieldDescription, value);
		}
		else 
		{
			this.y1Datasets.put(valueFieldDescription, value);
		}
	}

	public void addValuesToExistType (String valueFieldDescription, List value, boolean isY2Axis) throws UserException
	{
		addValuesToExistType2(valueFieldDescription, toShowValueInfos(value), isY2Axis);
	}

	/**
	 * Validates the value count for the description's type and then replaces the stored list; no
	 * layer, axis or sequence checks run.
	 */
	public void addValuesToExistType2 (String valueFieldDescription, List value, boolean isY2Axis) throws UserException
	{
		int type = ChartPropertyValues.mapTypeFromStrToInt(valueFieldDescription);
		checkValues(type, value);
		if(isY2Axis)
			this.y2Datasets.put(valueFieldDescription, value);
		else 
			this.y1Datasets.put(valueFieldDescription, value);
	}

	/**
	 * Throws a UserException whose code names the failed rule. Types not listed, unless they carry
	 * the 4096 effect, accept any count including zero. Example: primary type 9 with one value
	 * fails with 300037.
	 */
	private void checkValues (int type, List value) throws UserException
	{
		int subType = ChartTypeInfo.getEffect(type);
		int primType = ChartTypeInfo.getPrimType(type);
		int valuesSize = value.size();
		boolean pass = false;
		int errcode = 0;
		if(subType == 4096)
		{
			if(valuesSize == 1)
			{
				pass = true;
			}
			else
			{
				errcode = 300035;
			}
		}
		else
		{
			switch(primType)
			{
			case 8:
				if(valuesSize >= 1)
				{
					pass = true;
				}
				else
				{
					errcode = 300036;
				}
				break;
			case 9:
				if(valuesSize >= 2)
				{
					pass = true;
				}
				else
				{
					errcode = 300037;
				}
				break;
			case 10:
				// Primary type 10 cannot be combined with a series field, and this is checked
				// before the value count.
				if(series != null)
				{
					errcode = 300038;
					break;
				}
				switch(ChartTypeInfo.getSubType(type))
				{
				case 256:
					if(valuesSize == 3)
					{
						pass = true;
					}
					else
					{
						errcode = 300040;
					}
					break;
				case 512:
					if(valuesSize == 2)
					{
						pass = true;
					}
					else
					{
						errcode = 300039;
					}
					break;
				case 0:
					if(valuesSize == 4)
					{
						pass = true;
					}
					else
					{
						errcode = 300041;
					}
					break;
				}
				break;
			default:
				pass = true;
			}
		}
		if(pass == false)
		{
			throw new UserException(errcode);
		}
	}

	// checks the layer type of a new dataset against the current layers and records it
	private void setCoordinateType (int type, boolean isY2Axis) throws UserException
	{
		// Codes 1 and 2 each allow one code per axis but may mix across axes, for example code 1
		// on Y1 with code 2 on Y2. Code 3 needs both axes empty or already 3. Every other accepted
		// code takes the primary layer only when it is empty and clears the secondary one. Unknown
		// codes throw 300042; a known code that does not fit throws 300043.
		boolean pass = false;
		int layerType = coordinateCode(type);
		switch(layerType)
		{
		case 1:
			// Neither code 1 nor code 2 may join a chart that has a code 3 layer on either axis.
			if(this.primaryLayerType != 3 && this.secondaryLayerType != 3)
			{
				if(isY2Axis)
				{
					if(this.secondaryLayerType == 0 || this.secondaryLayerType == 1)
					{
						this.secondaryLayerType = 1;
						pass = true;
					}
				}
				else
				{
					if(this.primaryLayerType == 0 || this.primaryLayerType == 1)
					{
						this.primaryLayerType = 1;
						pass = true;
					}
				}
			}
			break;
		case 2:
			if(this.primaryLayerType != 3 && this.secondaryLayerType != 3)
			{
				if(isY2Axis)
				{
					if(this.secondaryLayerType == 0 || this.secondaryLayerType == 2)
					{
						this.secondaryLayerType = 2;
						pass = true;
					}
				}
				else
				{
					if(this.primaryLayerType == 0 || this.primaryLayerType == 2)
					{
						this.primaryLayerType = 2;
						pass = true;
					}
					if(this.primaryLayerType == 2) pass = true;
				}
			}
			break;
		case 3:
			if((this.primaryLayerType == 0 || this.primaryLayerType == 3)
					&& (this.secondaryLayerType == 0 || this.secondaryLayerType == 3))
			{
				if(isY2Axis)
					this.secondaryLayerType = 3;
				else
					this.primaryLayerType = 3;
				pass = true;
			}
			break;
		case 4:
			// Single-layer codes ignore isY2Axis and always go to the primary layer.
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 4;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		case 5:
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 5;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		case 6:
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 6;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		case 7:
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 7;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		case 9:
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 9;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		case 10:
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 10;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		case 11:
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 11;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		case 257:
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 257;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		case 258:
			if(this.primaryLayerType == 0)
			{
				this.primaryLayerType = 258;
				this.secondaryLayerType = 0;
				pass = true;
			}
			break;
		// Reached for code 0 from an unmapped primary type and for 0x100 variants other than 257
		// and 258; for example code 3 with effect 4096 gives 259.
		default:
			throw new UserException(300042);
		}
		if(pass == false) throw new UserException(300043);
	}

	// maps a chart type to its layer type, 0x100 marks the 3D effect
	private int coordinateCode (int msChartType)
	{
		// Example: primary type 0 with effect 4096 gives 1 | 0x100 = 257, while primary type 1
		// gives 2, or 258 with that effect. Primary types not listed give 0.
		int code = 0;
		int subType = ChartTypeInfo.getEffect(msChartType);
		switch(ChartTypeInfo.getPrimType(msChartType))
		{
		case 0:
		case 2:
		case 3:
		case 7:
		case 10:
			code = 1;
			break;
		case 1:
			code = 2;
			break;
		case 4:
			code = 5;
			break;
		case 5:
			code = 4;
			break;
		case 6:
			code = 6;
			break;
		case 8:
		case 9:
			code = 3;
			break;
		case 11:
			code = 7;
			break;
		case 13:
			code = 9;
			break;
		case 14:
			code = 10;
			break;
		case 19:
			code = 11;
			break;
		}
		if(subType == 4096)
		{
			code = code | 0x100;
		}
		return code;
	}

	/**
	 * Fills a render descriptor from the stored layer codes. A layer is created only for a
	 * non-zero code, and is3DEffect is set only when a primary layer exists. supportRealtimeChart
	 * and isCanUseDepth then read primLayer and secLayer from it.
	 */
	public void getCoordinateInfo (ChartRenderInfo chartKey)
	{
		if(this.primaryLayerType != 0)
		{
			chartKey.createPrimaryLayer();
			applyLayerType(chartKey.primLayer, this.primaryLayerType);
			chartKey.is3DEffect = is3DEffect();
		}
		if(this.secondaryLayerType != 0)
		{
			chartKey.createSecondLayer();
			applyLayerType(chartKey.secLayer, this.secondaryLayerType);
		}
	}

	/**
	 * Codes 257 and 258 get the coordinate types of codes 1 and 2. Only codes 1, 2, 3, 7, 257 and
	 * 258 mark the layer axis-based, and codes not listed leave the layer as it was created.
	 */
	private void applyLayerType (ChartRenderInfo.ChartLayerRenderInfo chartLayer, int layerType)
	{
		switch(layerType)
		{
		case 1:
		case 257:
			chartLayer.setCoordinateType(1);
			chartLayer.setAxisBased(true);
			break;
		case 2:
		case 258:
			chartLayer.setCoordinateType(2);
			chartLayer.setAxisBased(true);
			break;
		case 3:
			chartLayer.setCoordinateType(3);
			chartLayer.setAxisBased(true);
			break;
		case 4:
			chartLayer.setCoordinateType(4);
			break;
		case 5:
			chartLayer.setCoordinateType(0);
			break;
		case 6:
			chartLayer.setCoordinateType(5);
			break;
		case 7:
			chartLayer.setCoordinateType(6);
			chartLayer.setAxisBased(true);
			break;
		case 9:
			chartLayer.setCoordinateType(8);
			break;
		case 10:
			chartLayer.setCoordinateType(9);
			break;
		case 11:
			chartLayer.setCoordinateType(14);
			break;
		}
	}

	/**
	 * Tests bit 0x100 of the primary code, which setCoordinateType accepts only as 257 or 258.
	 */
	public boolean is3DEffect ()
	{
		return (this.primaryLayerType & 0x100) > 0;
	}
	
	/**
	 * Builds one entry per sequence position, typed from its description. Positions from
	 * y1Datasets.size() onward get axis info 1, which relies on Y1 descriptions coming first.
	 */
	public ChartDataSetInfo [] getChartDataSetInfos ()
	{
		ChartDataSetInfo[] info = new ChartDataSetInfo[this.datasetSequence.size()];
		for(int i = 0; i < this.datasetSequence.size(); i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			info[i] = new ChartDataSetInfo(ChartPropertyValues.mapTypeFromStrToInt(valueFieldDescription));
			if(i >= this.y1Datasets.size()) info[i].setAxisInfo(1);
		}
		return info;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this definition.
	 */
	public List getChartDatasetSequence ()
	{
		return this.datasetSequence;
	}

	/**
	 * Collects names in sequence order: a type 0 value gives its name, a type 2 value gives its
	 * extra string, and type 1 values are skipped. Datasets stored as null contribute nothing.
	 */
	public String [] getFakeDataValueNames ()
	{
		List names = new ArrayList();
		int len = this.datasetSequence.size();
		int y1len = this.y1Datasets.size();
		for (int i=0; i<len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			List d = null;
			if(i < y1len)
				d = (List)this.y1Datasets.get(valueFieldDescription);
			else
				d = (List)this.y2Datasets.get(valueFieldDescription);
			if(d == null) continue;
			Iterator itor = d.iterator();
			while (itor.hasNext()) {
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if (dd.type == 0) names.add(dd.name);
				else if (dd.type == 2) names.add(dd.extra);
			}
		}
		return (String[]) (names.toArray(new String[] {}));
	}
	
	// return all names faked or concrete, in the order of the datasets
	public String [] getIndexedFakeDataValueNames ()
	{
		// Uses the same walk as getFakeDataValueNames, but every value whose type is not 1
		// contributes its name.
		List names = new ArrayList();
		int len = this.datasetSequence.size();
		int y1len = this.y1Datasets.size();
		for (int i=0; i<len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			List d = null;
			if(i < y1len)
				d = (List)this.y1Datasets.get(valueFieldDescription);
			else
				d = (List)this.y2Datasets.get(valueFieldDescription);
			if(d == null) continue;
			Iterator itor = d.iterator();
			while (itor.hasNext()) {
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if (dd.type == 1)
					continue;
				names.add(dd.name);
			}
		}
		return (String[]) (names.toArray(new String[] {}));
	}

	/**
	 * Gives the same result as getIndexedFakeDataValueNames; getIndexedFieldNames delegates here.
	 */
	public String [] getIndexedValueNames ()
	{
		List names = new ArrayList();
		int len = this.datasetSequence.size();
		int y1len = this.y1Datasets.size();
		for (int i=0; i<len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			List d = null;
			if(i < y1len)
				d = (List)this.y1Datasets.get(valueFieldDescription);
			else
				d = (List)this.y2Datasets.get(valueFieldDescription);
			if(d == null) continue;
			Iterator itor = d.iterator();
			while (itor.hasNext()) {
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if (dd.type == 1)
					continue;
				names.add(dd.name);
			}
		}
		return (String[]) (names.toArray(new String[] {}));
	}

	/**
	 * Prefix sums of the value counts per sequence position, so the values of dataset i occupy
	 * [slicer[i], slicer[i+1]) in getAllShowValues, which also includes type 1. Example: datasets
	 * with 2, null and 3 values give {0, 2, 2, 5}.
	 */
	public int[] getSeparatingIndex ()
	{
		int[] slicer = new int[this.datasetSequence.size() + 1];
		slicer[0] = 0;
		int len = this.datasetSequence.size();
		int y1len = this.y1Datasets.size();
		for (int i=0; i<len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			List d = null;
			if(i < y1len)
				d = (List)this.y1Datasets.get(valueFieldDescription);
			else
				d = (List)this.y2Datasets.get(valueFieldDescription);
			slicer[i + 1] = slicer[i] + (d == null ? 0 : d.size());
		}
		return slicer;
	}

	// write concerned fields to complete persistance
	public String writeToString ()
	{
		// Field order: magic, version, category flag and value, series flag and value, sequence
		// count and descriptions, Y1 count, then per position a value count and serialized values,
		// both layer codes, detail, the split string for bullet datasets, the real-time block, the
		// motion field and the unique keys. readFromString reads the same order.
		List l = new ArrayList();
		boolean barType = false;
		l.add(ChartDefinition.Magic);
		l.add(String.valueOf(ChartDefinition.version));
		// first write category info
		l.add(this.category == null? "0" : "1");
		l.add(this.category);
		// then series
		l.add(this.series == null? "0" : "1");
		l.add(this.series);
		// then datasetSequence
		l.add("" + this.datasetSequence.size());
		l.addAll(this.datasetSequence);
		// then datasets
		int y1Count = this.y1Datasets.size();
		l.add("" + y1Count);
		for (int i=0; i<this.datasetSequence.size(); i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			if(valueFieldDescription.indexOf("Bullet 2-D") != -1)
				barType = true;
			List d = null;
			if(i < y1Count)
				d = (List)this.y1Datasets.get(valueFieldDescription);
			else
				d = (List)this.y2Datasets.get(valueFieldDescription);
			// Null and empty lists both write 0, and the reader restores both as null.
			if(d == null)
			{
				l.add("0");
				continue;
			}
			l.add("" + d.size());
			Iterator itor0 = d.iterator();
			while (itor0.hasNext())
			{
				ShowValueInfo dd = (ShowValueInfo) itor0.next();
				l.add(dd.serialize());
			}
		}
		// then layer info
		l.add("" + this.primaryLayerType);
		l.add("" + this.secondaryLayerType);
		l.add("" + this.detail);
		// Written only when some description contains "Bullet 2-D"; readFromString uses the same
		// test to know whether the field is present, so the two tests must stay identical.
		if (barType)
		{
			l.add("" + this.dataSplitSize);
		}
		// real time chart
		if (this.realTimeChart)
		{
			// let other classes know this is a real time chart.
			l.add("1");
			l.add("" + this.refreshInterval);
			l.add("" + this.displayValueNumber);
		}
		else
		{
			l.add("0");
		}

		// motion chart
		l.add(this.motionField);

		if(this.uniqueKeys == null){
			l.add("0");
		}
		else{
			int size = this.uniqueKeys.size();
			l.add("" + size);
			for(int i=0;i<size;i++)
			{
				l.add("" + (String) this.uniqueKeys.get(i));
			}
		}
		
		// Every field passes through escapeField, so commas inside values cannot break the later
		// split and null values become the null token.
		String str="";
		for (int i=0;i<l.size()-1;i++  ) {
			String priStr =(String) l.get(i);
			str+=escapeField(priStr)+",";
		}
		String priStr=(String) l.get(l.size()-1);
		str+=escapeField(priStr);
		return str;
	}

	// read back fields all concerned ones
	public void readFromString (String str)
	{
		// Replaces category, series, sequence, datasets, layer codes and detail with the parsed
		// ones. The real-time block, motion field and unique keys are read only when tokens
		// remain, so shorter strings keep their current values. donutType and realTimeChart are
		// only ever set to true, and bvData and the goto tables are untouched. A parse error other
		// than JRInterruptedException is logged and swallowed, leaving the fields read so far
		// applied.
		try
		{
			boolean barType = false;
			// split keeps empty fields, which StringTokenizer would skip and so shift every later field
			Iterator<String> tok = Arrays.asList(str.split(",", -1)).iterator();
			tok.next();// skip magic
			// The version decides below how each value token is read.
			int ver = Integer.parseInt(tok.next());
			// first is category
			tok.next();
			this.category = unescapeField(tok.next());
			// then series
			tok.next();
			this.series = unescapeField(tok.next());
			// then datasetSequence
			int count0 = Integer.parseInt(tok.next());
			this.datasetSequence = new ArrayList();
			for (int i = 0; i < count0; i++)
				this.datasetSequence.add(unescapeField(tok.next()));
			// then datasets
			this.y1Datasets = new HashMap();
			this.y2Datasets = new HashMap();
			int y1Count = Integer.parseInt(tok.next());
			for (int i=0; i<count0; i++)
			{
				String valueFieldDescription = (String)this.datasetSequence.get(i);
				if(valueFieldDescription.indexOf("Bullet 2-D") != -1) barType = true;
				// the donut type
				if(valueFieldDescription.toLowerCase().indexOf("donut") != -1) this.donutType = true;
				
				List d = null;
				int count = Integer.parseInt(tok.next());
				if(count == 0)
				{
					d = null;
				}
				else
				{	
					d = new ArrayList();
					for (int j = 0; j < count; j++)
					{
						ShowValueInfo dd = new ShowValueInfo();
						// Older strings hold a bare name per value, which becomes a type 0 value
						// whose name and extra are equal.
						if (ver < 257)
						{
							dd.type = 0;
							dd.extra = dd.name = unescapeField(tok
									.next());
						}
						else
							dd.parse(unescapeField(tok.next()));
						d.add(dd);
					}
				}
				if(i < y1Count)
					this.y1Datasets.put(valueFieldDescription, d);
				else
					this.y2Datasets.put(valueFieldDescription, d);
			}
			// then layer info
			this.primaryLayerType = Integer.parseInt(tok.next());
			this.secondaryLayerType = Integer.parseInt(tok.next());
			this.detail = Boolean.valueOf(tok.next()).booleanValue();
			if (barType)
				this.dataSplitSize = unescapeField(tok.next());
			// real time chart
			if(tok.hasNext())
			{
				String ret = tok.next();
				// A value of 0 leaves realTimeChart, refreshInterval and displayValueNumber as
				// they were.
				if(Integer.parseInt(ret) == 1)
				{
					this.realTimeChart = true;
					this.refreshInterval = Integer.parseInt(tok.next());
					this.displayValueNumber = Integer.parseInt(tok.next());
				}
			}
			
			// motion chart
			if(tok.hasNext())
			{
				this.motionField = unescapeField(tok.next());
			}
			
			if(tok.hasNext()){
				int UniSize = Integer.parseInt(tok.next());
				if(UniSize == 0){
					this.uniqueKeys = null;
				}else{
					this.uniqueKeys = new Vector();
					for(int i=0;i<UniSize;i++){
						uniqueKeys.add(unescapeField(tok.next()));
					}
				}
			}
		}catch(JRInterruptedException jrie){
			// An interruption is logged and rethrown as a new JRInterruptedException so that it
			// reaches the caller; other failures stop here.
			if(JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2300027, jrie);
			throw new JRInterruptedException();
		}catch(Exception e){
			if(JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, e);
		}
	}

	private final static String escapeField (String s)
	{
		// Null becomes the null token and commas become ^2c, as described at commaEscape.
		return s == null ? nullToken : s.replaceAll(",", commaEscape);
	}

	private final static String unescapeField (String ss)
	{
		// Inverse of escapeField. ss must not be null, since readFromString only passes split
		// results.
		return ss.equals(nullToken)? null : ss.replaceAll(commaEscape, ",");
	}

	public void setDetail (boolean detail)
	{
		this.detail = detail;
	}

	public boolean isDetail ()
	{
		return this.detail;
	}

	public String [] getIndexedFieldNames ()
	{
		return getIndexedValueNames();
	}

	public ChartDefinition getCopyInstance ()
	{
		// Copies the persisted model by a round trip through writeToString and readFromString.
		// bvData and the goto tables are not in that string, so they are copied explicitly.
		// Hashtable.clone is shallow, so the field lists and info objects are shared with the
		// original.
		ChartDefinition copy = new ChartDefinition();
		copy.readFromString(this.writeToString());
		copy.bvData = this.bvData;
		copy.y1GotoFields = (Hashtable) y1GotoFields.clone();
		copy.y2GotoFields = (Hashtable) y2GotoFields.clone();
		copy.y1GotoTargets = (Hashtable) y1GotoTargets.clone();
		copy.y2GotoTargets = (Hashtable) y2GotoTargets.clone();
		copy.y1GotoFrames = (Hashtable) y1GotoFrames.clone();
		copy.y2GotoFrames = (Hashtable) y2GotoFrames.clone();
		copy.y1GotoInfos = (Hashtable) y1GotoInfos.clone();
		copy.y2GotoInfos = (Hashtable) y2GotoInfos.clone();
		return copy;
	}

	public Map getY1Datasets ()
	{
		// Returns a new map whose values are fresh lists of String[] {type, extra, name}. A
		// dataset stored as null appears as an empty Vector, so callers cannot tell null from
		// empty.
		return copyDatasets(this.y1Datasets);
	}
	
	public Map getY2Datasets ()
	{
		return copyDatasets(this.y2Datasets);
	}
	
	private Map copyDatasets (Map dsets)
	{
		Map result = new HashMap(dsets.size());
		for(Iterator pairs = dsets.entrySet().iterator(); pairs.hasNext();)
		{
			Map.Entry pp = (Map.Entry) pairs.next();
			List val = (List) pp.getValue();
			if(val == null)
			{
				result.put(pp.getKey(), new Vector());
			}
			else
			{
				result.put(pp.getKey(), toArrays(val));
			}
		}
		return result;
	}

	public void clearDataSets ()
	{
		// Drops datasets and the sequence but keeps the layer codes, category, series and goto
		// tables, so a following addType is checked against the old layer codes.
		this.y1Datasets = new HashMap();
		this.y2Datasets = new HashMap();
		this.datasetSequence = new ArrayList();
	}

	public String getCategory ()
	{
		return this.category;
	}

	public void setCategory (String category)
	{
		this.category = category;
	}

	/**
	 * set category field
	 * @param category : the field used
	 * @param force : true, force set as the parameter category seen, false, if the parameter category is null, use the first value transmitted in
	 */
	public void setCategory (String category, boolean force)
	{
		// Example: setCategory(null, false) sets the first name of a value whose type is not 1,
		// setCategory("X", false) changes nothing, and setCategory(null, true) clears the
		// category.
		if (force)
			setCategory(category);
		else
			if(category == null)
				this.category = this.firstValueName();
		return;
	}

	// return the first name of transmit value
	private String firstValueName ()
	{
		// Walks datasets in sequence order and returns the name of the first value whose type is
		// not 1, or null when there is none.
		int len = this.datasetSequence.size();
		int y1len = this.y1Datasets.size();
		for (int i=0; i<len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			List d = null;
			if(i < y1len)
				d = (List)this.y1Datasets.get(valueFieldDescription);
			else
				d = (List)this.y2Datasets.get(valueFieldDescription);
			if(d == null) continue;
			Iterator itor = d.iterator();
			while (itor.hasNext()) {
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if (dd.type == 1)
					continue;
				return dd.name;
			}
		}
		return null;
	}
	
	public String getSeries ()
	{
		return this.series;
	}

	public void setSeries (String series)
	{
		this.series = series;
	}

	public boolean isBVData ()
	{
		return this.bvData;
	}

	public void setBVData (boolean bVData)
	{
		this.bvData = bVData;
	}

	public void processReplaceChartDefinition (String oldName, String newName)
	{
		// Renames a field wherever this model refers to it, comparing case-insensitively: value
		// names of every dataset in the sequence, then category, series and unique keys. The goto
		// tables keep their old keys.
		int len = this.datasetSequence.size();
		int y1len = this.y1Datasets.size();
		for (int i=0; i<len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			List d = null;
			if(i < y1len)
				d = (List)this.y1Datasets.get(valueFieldDescription);
			else
				d = (List)this.y2Datasets.get(valueFieldDescription);
			if(d == null) continue;
			Iterator itor = d.iterator();
			while (itor.hasNext()) {
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if(dd != null)
					if(dd.name.equalsIgnoreCase(oldName))
						dd.name = newName;
			}
		}
		if (this.category != null && category.equalsIgnoreCase(oldName))
		{
			category = newName;
		}
		if (this.series != null && series.equalsIgnoreCase(oldName))
		{
			series = newName;
		}
		if(this.uniqueKeys != null)
		{
			for(int i =0; i<this.uniqueKeys.size(); i++)
				if((this.uniqueKeys.get(i) != null))
					if(((String) this.uniqueKeys.get(i)).equalsIgnoreCase(oldName))
					{
						// Removing and then adding at the same index keeps the key's position in
						// the Vector.
						uniqueKeys.remove(i);
						uniqueKeys.add(i,newName);
					}
		}
	}
	
	public String getDataSplitSize() {
		return dataSplitSize;
	}

	public void setDataSplitSize(String dataSplitSize) {
		this.dataSplitSize = dataSplitSize;
	}
	
	/**
	 * Separators of the goto strings: each entry ends with ';', a key is DESCRIPTION@VALUE, '='
	 * starts its setting, field lists use ',', and '^' divides the Y1 part from the Y2 part.
	 */
	private static String entrySep = ";";
	private static String valueSep = ",";
	private static String keyValueSep = "=";
	private static String keyTypeSep = "@";
	private static String sectionSep = "^";

	/**
	 * Per-axis drill-down settings keyed by the uppercased DESCRIPTION@VALUE. GotoFields hold
	 * field name lists, GotoTargets hold Integer targets, GotoFrames hold frame strings, and
	 * GotoInfos hold one ShowValuesGotoDetailInfo per key that mirrors all three. Each setter and
	 * loader updates both the specific table and the info object.
	 */
	private Hashtable y1GotoFields = new Hashtable();
	private Hashtable y2GotoFields = new Hashtable();
	private Hashtable y1GotoTargets = new Hashtable();
	private Hashtable y2GotoTargets = new Hashtable();
	private Hashtable y1GotoFrames = new Hashtable();
	private Hashtable y2GotoFrames = new Hashtable();
	private Hashtable y1GotoInfos = new Hashtable();
	private Hashtable y2GotoInfos = new Hashtable();

	// define the types of show values
	public final static int SHOWVALUE_NORMAL = 0; // normal ones
	public final static int SHOWVALUE_AVGCONSTANT = 1; // average mark lines, constant based one
	public final static int SHOWVALUE_AVGFIELD = 2; // average mark lines, field based one
	
	/**
	 * Stores the given list reference both in the fields table and in the info for the key,
	 * creating the info when the key has none.
	 */
	public void setShowValueGotoDetailFields (String sequentName, String showValueName, boolean secondaryLayer, List fields)
	{
		// Example: description "Bar" and value "Sales" give the key BAR@SALES, so lookups ignore
		// case.
		String key = sequentName + keyTypeSep + showValueName;
		key = key.toUpperCase();
		
		if(secondaryLayer == false)
		{
			y1GotoFields.put(key, fields);
			if (y1GotoInfos.containsKey(key))
			{
				ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo)y1GotoInfos.get(key);
				info.setFieldsName(fields);
			}
			else
			{
				ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
				info.setFieldsName(fields);
				y1GotoInfos.put(key, info);
			}
		}
		else
		{
			y2GotoFields.put(key, fields);
			if (y2GotoInfos.containsKey(key))
			{
				ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo)y2GotoInfos.get(key);
				info.setFieldsName(fields);
			}
			else
			{
				ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
				info.setFieldsName(fields);
				y2GotoInfos.put(key, info);
			}
		}
	}

	/**
	 * Makes the same update as the field-list overload, for the target number; the int is boxed to
	 * Integer, which getShowValueGotoDetailTarget casts back.
	 */
	public void setShowValueGotoDetailFields (String sequentName, String showValueName, boolean secondaryLayer, int gotoTarget)
	{
		String key = sequentName + keyTypeSep + showValueName;
		key = key.toUpperCase();
		if(secondaryLayer == false)
		{
			y1GotoTargets.put(key, gotoTarget);
			if (y1GotoInfos.containsKey(key))
			{
				ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo)y1GotoInfos.get(key);
				info.setTarget(gotoTarget);
			}
			else
			{
				ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
				info.setTarget(gotoTarget);
				y1GotoInfos.put(key, info);
			}
		}
		else
		{
			y2GotoTargets.put(key, gotoTarget);
			if (y2GotoInfos.containsKey(key))
			{
				ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo)y2GotoInfos.get(key);
				info.setTarget(gotoTarget);
			}
			else
			{
				ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
				info.setTarget(gotoTarget);
				y2GotoInfos.put(key, info);
			}
		}
	}

	/**
	 * Makes the same update for the frame string.
	 */
	public void setShowValueGotoDetailFields(String sequentName, String showValueName, boolean secondaryLayer, String customizedFrame)
	{
		String key = sequentName + keyTypeSep + showValueName;
		key = key.toUpperCase();
		
		if(secondaryLayer == false)
		{
			y1GotoFrames.put(key, customizedFrame);
			if (y1GotoInfos.containsKey(key))
			{
				ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo)y1GotoInfos.get(key);
				info.setCustomizedFrame(customizedFrame);
			}
			else
			{
				ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
				info.setCustomizedFrame(customizedFrame);
				y1GotoInfos.put(key, info);
			}
		}
		else
		{
			y2GotoFrames.put(key, customizedFrame);
			if (y2GotoInfos.containsKey(key))
			{
				ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo)y2GotoInfos.get(key);
				info.setCustomizedFrame(customizedFrame);
			}
			else
			{
				ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
				info.setCustomizedFrame(customizedFrame);
				y2GotoInfos.put(key, info);
			}
		}
	}

	/**
	 * Stores infoSettings itself as the info for the key, so later changes to that object show
	 * through. Fields and target are copied into their tables, and the frame only when it is
	 * non-null, so an earlier frame for the key is otherwise kept.
	 */
	public void setShowValueGotoDetailFieldsInfo (String sequentName, String showValueName, boolean secondaryLayer, ShowValuesGotoDetailInfo infoSettings)
	{
		String key = sequentName + keyTypeSep + showValueName;
		key = key.toUpperCase();
		if(secondaryLayer == false)
		{
			y1GotoFields.put(key, infoSettings.getFieldsName());
			y1GotoTargets.put(key, infoSettings.getTarget());
			if(infoSettings.getCustomizedFrame() != null)
				y1GotoFrames.put(key, infoSettings.getCustomizedFrame());
			y1GotoInfos.put(key, infoSettings);
		}
		else
		{
			y2GotoFields.put(key, infoSettings.getFieldsName());
			y2GotoTargets.put(key, infoSettings.getTarget());
			if(infoSettings.getCustomizedFrame() != null)
				y2GotoFrames.put(key, infoSettings.getCustomizedFrame());
			y2GotoInfos.put(key, infoSettings);
		}
	}

	/**
	 * Returns a fresh, unstored info unless the named dataset holds a type 0 value with that name,
	 * compared case-insensitively. On a match an info is created and stored on the first request,
	 * so later calls return the same object.
	 */
	public ShowValuesGotoDetailInfo getShowValueGotoDetailInfo(String sequentName, String showValueName, boolean secondaryLayer) {
		List datasets;
		Hashtable gotoInfos;
		if(secondaryLayer == false)
		{
			datasets = (List) this.y1Datasets.get(sequentName);
			gotoInfos = y1GotoInfos;
		}
		else
		{
			datasets = (List) this.y2Datasets.get(sequentName);
			gotoInfos = y2GotoInfos;
		}
		if(datasets == null)
		{
			return new ShowValuesGotoDetailInfo();
		}
		else
		{
			boolean firstCome = false;
			Iterator itor = datasets.iterator();
			while (itor.hasNext())
			{
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if(dd == null) continue;
				if((dd.type == 0) && (showValueName.equalsIgnoreCase(dd.name)))
				{
					firstCome = true;
					break;
				}
			}
			if(firstCome == false)
				return new ShowValuesGotoDetailInfo();
			else
			{
				String key = sequentName + keyTypeSep + showValueName;
				key = key.toUpperCase();
				if(!gotoInfos.containsKey(key))
					gotoInfos.put(key, new ShowValuesGotoDetailInfo());
				return (ShowValuesGotoDetailInfo) gotoInfos.get(key);
			}
		}
	}
	
	/**
	 * The default target is 4 when there is no dataset or no matching type 0 value. On a match
	 * without a stored target, 4 is stored, so the key then appears in
	 * toShowValuesGotoDetailTargetString.
	 */
	public int getShowValueGotoDetailTarget(String sequentName, String showValueName, boolean secondaryLayer) {
		List datasets;
		Hashtable targets;
		if(secondaryLayer == false)
		{
			datasets = (List) this.y1Datasets.get(sequentName);
			targets = y1GotoTargets;
		}
		else
		{
			datasets = (List) this.y2Datasets.get(sequentName);
			targets = y2GotoTargets;
		}
		if(datasets == null)
		{
			return 4;
		}
		else
		{
			boolean firstCome = false;
			Iterator itor = datasets.iterator();
			while (itor.hasNext())
			{
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if(dd == null) continue;
				if((dd.type == 0) && (showValueName.equalsIgnoreCase(dd.name)))
				{
					firstCome = true;
					break;
				}
			}
			if(firstCome == false)
				return 4;
			else
			{
				String key = sequentName + keyTypeSep + showValueName;
				key = key.toUpperCase();
				if(!targets.containsKey(key))
					targets.put(key, 4);
				return ((Integer) targets.get(key)).intValue();
			}
		}
	}
	
	/**
	 * Uses the same lookup with an empty string as the default; a match without a frame stores ""
	 * for the key.
	 */
	public String getShowValueGotoDetailFrame(String sequentName, String showValueName, boolean secondaryLayer)
	{
		List datasets;
		Hashtable frames;
		if(secondaryLayer == false)
		{
			datasets = (List) this.y1Datasets.get(sequentName);
			frames = y1GotoFrames;
		}
		else
		{
			datasets = (List) this.y2Datasets.get(sequentName);
			frames = y2GotoFrames;
		}
		if(datasets == null)
		{
			return "";
		}
		else
		{
			boolean firstCome = false;
			Iterator itor = datasets.iterator();
			while (itor.hasNext())
			{
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if(dd == null) continue;
				if((dd.type == 0) && (showValueName.equalsIgnoreCase(dd.name)))
				{
					firstCome = true;
					break;
				}
			}
			if(firstCome == false)
				return "";
			else
			{
				String key = sequentName + keyTypeSep + showValueName;
				key = key.toUpperCase();
				if(!frames.containsKey(key))
					frames.put(key, "");
				return (String) frames.get(key);
			}
		}
	}

	/**
	 * Returns null, not an empty list, when there is no matching type 0 value. On a match without
	 * fields it stores an empty Vector and returns the stored list itself, so additions by the
	 * caller stay in the table.
	 */
	public List getShowValueGotoDetailFields (String sequentName, String showValueName, boolean secondaryLayer) {
		List datasets;
		Hashtable fields;
		if(secondaryLayer == false)
		{
			datasets = (List) this.y1Datasets.get(sequentName);
			fields = y1GotoFields;
		}
		else
		{
			datasets = (List) this.y2Datasets.get(sequentName);
			fields = y2GotoFields;
		}
		if(datasets == null)
		{
			return null;
		}
		else
		{
			boolean firstCome = false;
			Iterator itor = datasets.iterator();
			while (itor.hasNext())
			{
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				if(dd == null) continue;
				if((dd.type == 0) && (showValueName.equalsIgnoreCase(dd.name)))
				{
					firstCome = true;
					break;
				}
			}
			if(firstCome == false)
				return null;
			else
			{
				String key = sequentName + keyTypeSep + showValueName;
				key = key.toUpperCase();
				if(!fields.containsKey(key))
					fields.put(key, new Vector(0));
				return (List) fields.get(key);
			}
		}
	}
	
	/**
	 * Loads the three goto strings in this order. Each loader handles its own errors, so a bad
	 * fields string does not stop targets and frames from loading; only an interruption is
	 * rethrown.
	 */
	public void loadFromShowValuesGotoDetailFieldsInfoString(String targetString, String gotoFieldsString, String customizedFrameString)
	{
		this.loadFromShowValuesGotoDetailFieldsString(gotoFieldsString);
		this.loadFromShowValuesGotoDetailTargetString(targetString);
		this.loadFromShowValuesGotoDetailFrameString(customizedFrameString);
	}
	
	public void loadFromShowValuesGotoDetailTargetString(String s)
	{
		try{
			if(s == null) return ;
			if(s.equals("")) return ;
			if(s.length() == 0) return ;
			// The Y2 part is read only when the split yields exactly two parts.
			String[] ranges = StringToolKit.splitString(s, sectionSep);
			String y1ParaStrings = ranges[0]; //the part representing the y1 datasets
			String y2ParaStrings = null;
			if(ranges.length == 2)
				y2ParaStrings = ranges[1];
			String[] fullKeys = StringToolKit.splitString(y1ParaStrings, entrySep);

			for(int i = 0; i < fullKeys.length; i++)
			{
				// Parsing of this part stops at the first blank entry rather than skipping it.
				if(fullKeys[i].trim().length() == 0)
					break;
				String fullKey = fullKeys[i];
				// An entry without '=' makes indexOf return -1 and substring throw, and the
				// Throwable handler below then clears the tables.
				String key = fullKey.substring(0, fullKey.indexOf(keyValueSep)).toUpperCase();
				String gotoTarget = fullKey.substring(fullKey.indexOf(keyValueSep)+1);
				// An entry with nothing after '=' keeps whatever target the key already had.
				if(gotoTarget.equals(""))
				{
					continue;
				}
				// Integer.valueOf throws NumberFormatException for non-numeric text, which is
				// handled below like any other error.
				int target = Integer.valueOf(gotoTarget).intValue();
				y1GotoTargets.put(key, target);
				if (y1GotoInfos.containsKey(key))
				{
					ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo) y1GotoInfos.get(key);
					info.setTarget(target);
				}
				else
				{
					ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
					info.setTarget(target);
					y1GotoInfos.put(key, info);
				}
			}
			if(y2ParaStrings == null) return ;

			fullKeys = StringToolKit.splitString(y2ParaStrings, entrySep);
			for(int i = 0; i < fullKeys.length; i++)
			{
				if(fullKeys[i].trim().length() == 0)
					break;
				String fullKey = fullKeys[i];
				String key = fullKey.substring(0, fullKey.indexOf(keyValueSep)).toUpperCase();
				String gotoTarget = fullKey.substring(fullKey.indexOf(keyValueSep)+1);
				if(gotoTarget.equals(""))
				{
					continue;
				}
				int target = Integer.valueOf(gotoTarget).intValue();
				y2GotoTargets.put(key, target);
				if (y2GotoInfos.containsKey(key))
				{
					ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo) y2GotoInfos.get(key);
					info.setTarget(target);
				}
				else
				{
					ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
					info.setTarget(target);
					y2GotoInfos.put(key, info);
				}
			}
		} catch(JRInterruptedException jrie)
		{
			if(JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, "get JRInterruptedException ", jrie);
			throw new JRInterruptedException();
		} catch(Throwable th) {
			// On any error both target tables are emptied, including entries loaded earlier, while
			// the info objects already updated keep their new targets.
			y1GotoTargets.clear();
			y2GotoTargets.clear();
			if(JRLog.isTrace(JRLog.T))
			{
				JRLog.trace(JRLog.T,"[ChartDefinition][FR53487] loadFromShowValuesGotoDetailTargetString(" + s + ") error, " + th);
			}
		}
	}

	public void loadFromShowValuesGotoDetailFrameString(String s)
	{
		try {
			if(s == null) return ;
			if(s.length() == 0) return ;
			// Uses the same layout as the target string, but an empty frame after '=' is stored as
			// is.
			String[] ranges = StringToolKit.splitString(s, sectionSep);
			String y1ParaStrings = ranges[0]; //the part representing the y1 datasets
			String y2ParaStrings = null;
			if(ranges.length == 2)
			  y2ParaStrings = ranges[1];
			String[] fullKeys = StringToolKit.splitString(y1ParaStrings, entrySep);

			for(int i = 0; i < fullKeys.length; i++)
			{
				if(fullKeys[i].trim().length() == 0)
					break;
				String fullKey = fullKeys[i];
				String key = fullKey.substring(0, fullKey.indexOf(keyValueSep)).toUpperCase();
				String customizedFrame = fullKey.substring(fullKey.indexOf(keyValueSep)+1);
				y1GotoFrames.put(key, customizedFrame);
				if (y1GotoInfos.containsKey(key))
				{
					ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo) y1GotoInfos.get(key);
					info.setCustomizedFrame(customizedFrame);
				}
				else
				{
					ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
					info.setCustomizedFrame(customizedFrame);
					y1GotoInfos.put(key, info);
				}
			}
			if(y2ParaStrings == null) return ;

			fullKeys = StringToolKit.splitString(y2ParaStrings, entrySep);
			for(int i = 0; i < fullKeys.length; i++)
			{
				if(fullKeys[i].trim().length() == 0)
					break;
				String fullKey = fullKeys[i];
				String key = fullKey.substring(0, fullKey.indexOf(keyValueSep)).toUpperCase();
				String customizedFrame = fullKey.substring(fullKey.indexOf(keyValueSep)+1);
				y2GotoFrames.put(key, customizedFrame);
				if (y2GotoInfos.containsKey(key))
				{
					ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo) y2GotoInfos.get(key);
					info.setCustomizedFrame(customizedFrame);
				}
				else
				{
					ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
					info.setCustomizedFrame(customizedFrame);
					y2GotoInfos.put(key, info);
				}
			}
		} catch(JRInterruptedException jrie)
		{
			if(JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, "get JRInterruptedException ", jrie);
			throw new JRInterruptedException();
		} catch(Throwable th) {
			// Uses the same error handling as the target loader, limited to the frame tables.
			y1GotoFrames.clear();
			y2GotoFrames.clear();
			if(JRLog.isTrace(JRLog.T))
			{
				JRLog.trace(JRLog.T,"[ChartDefinition][FR53487] loadFromShowValuesGotoDetailFrameString(" + s + ") error, " + th);
			}
		}
	}
	
	public void loadFromShowValuesGotoDetailFieldsString(String s)
	{
		try{
			if(s == null) return ;
			if(s.length() == 0) return ;
			// format: CHART1@SHOW VALUE 1=field 1,field 2,;...^...
			String[] ranges = StringToolKit.splitString(s, sectionSep);
			String y1ParaStrings = ranges[0]; //the part representing the y1 datasets
			String y2ParaStrings = null;
			if(ranges.length == 2)
				y2ParaStrings = ranges[1];

			String[] fullKeys = StringToolKit.splitString(y1ParaStrings, entrySep);

			for(int i = 0; i < fullKeys.length; i++)
			{
				if(fullKeys[i].trim().length() == 0)
					break;
				String fullKey = fullKeys[i];
				String key = fullKey.substring(0, fullKey.indexOf(keyValueSep)).toUpperCase();
				// Names are trimmed and blank ones dropped, so a trailing ',' as written by
				// toShowValuesGotoDetailFieldsString adds no name.
				String[] fieldNames = 
					StringToolKit.splitString(fullKey.substring(fullKey.indexOf(keyValueSep) + 1), valueSep);
				List fields = new Vector();
				for(int j = 0; j < fieldNames.length; j++)
					if (fieldNames[j].trim().length() > 0)
						fields.add(fieldNames[j].trim());
				y1GotoFields.put(key, fields);
				if (y1GotoInfos.containsKey(key))
				{
					ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo) y1GotoInfos.get(key);
					info.setFieldsName(fields);
				}
				else
				{
					ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
					info.setFieldsName(fields);
					y1GotoInfos.put(key, info);
				}
			}
			if(y2ParaStrings == null) return ;

			fullKeys = StringToolKit.splitString(y2ParaStrings, entrySep);
			for(int i = 0; i < fullKeys.length; i++)
			{
				if(fullKeys[i].trim().length() == 0)
					break;

				String fullKey = fullKeys[i];
				String key = fullKey.substring(0, fullKey.indexOf(keyValueSep)).toUpperCase();
				String[] fieldNames = StringToolKit.splitString(fullKey.substring(fullKey.indexOf(keyValueSep)+1), valueSep);
				List fields = new Vector();
				for(int j = 0; j < fieldNames.length; j++)
					if (fieldNames[j].trim().length() > 0)
						fields.add(fieldNames[j].trim());
				y2GotoFields.put(key, fields);
				if (y2GotoInfos.containsKey(key))
				{
					ShowValuesGotoDetailInfo info = (ShowValuesGotoDetailInfo) y2GotoInfos.get(key);
					info.setFieldsName(fields);
				}
				else
				{
					ShowValuesGotoDetailInfo info = new ShowValuesGotoDetailInfo();
					info.setFieldsName(fields);
					y2GotoInfos.put(key, info);
				}
			}
		} catch(JRInterruptedException jrie)
		{
			if(JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2300027, jrie);
			throw new JRInterruptedException();
		} catch(Throwable th) {
			// Unlike the other two loaders, nothing is logged on failure.
			y1GotoFields.clear();
			y2GotoFields.clear();
		}
	}
	
	/**
	 * Writes one KEY=frame; entry for every normal value, with an empty frame when none is stored.
	 * A "^" is written before the first Y2 dataset.
	 */
	public String toShowValuesGotoDetailFrameString()
	{
		// The '^' is added on reaching position y1Datasets.size(), even when that Y2 dataset has
		// no values. Example: Y1 dataset "Bar" with values Sales (frame "f1") and Cost, and Y2
		// dataset "Line" with Qty, give "BAR@SALES=f1;BAR@COST=;^LINE@QTY=;".
		String rlt = "";
		String gotoFrame = null;
		String key = null;
		int len, y1len;
		List dsets;
		ShowValueInfo dd;
		
		len = this.datasetSequence.size();
		y1len = this.y1Datasets.size();
		for (int i = 0; i < len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			if(i < y1len)
			{
				dsets = (List) this.y1Datasets.get(valueFieldDescription);
				if(dsets == null) continue;
				for(int j = 0; j < dsets.size(); j++)
				{
					dd = (ShowValueInfo) dsets.get(j);
					if(dd == null) continue;
					if(dd.type == 0)
					{
						key = valueFieldDescription + keyTypeSep + dd.name;
						key = key.toUpperCase();
						rlt = rlt + key + keyValueSep;
						if((this.y1GotoFrames != null) && (this.y1GotoFrames.containsKey(key)))
						{
							gotoFrame = (String) this.y1GotoFrames.get(key);
							rlt = rlt + gotoFrame;
						}
						rlt = rlt + entrySep;
					}
				}
			}
			else
			{
				if(i == y1len)
					rlt = rlt + sectionSep;
				dsets = (List) this.y2Datasets.get(valueFieldDescription);
				if(dsets == null) continue;
				for(int j = 0; j < dsets.size(); j++)
				{
					dd = (ShowValueInfo) dsets.get(j);
					if(dd == null) continue;
					if(dd.type == 0)
					{
						key = valueFieldDescription + keyTypeSep + dd.name;
						key = key.toUpperCase();
						rlt = rlt + key + keyValueSep;
						if((this.y2GotoFrames != null) && (this.y2GotoFrames.containsKey(key)))
						{
							gotoFrame = (String) this.y2GotoFrames.get(key);
							rlt = rlt + gotoFrame;
						}
						rlt = rlt + entrySep;
					}
				}
			}
		}
		if(JRLog.isTrace(JRLog.T))
		{
			JRLog.trace(JRLog.T,"[ChartDefinition][FR53487] toShowValuesGotoDetailFrameString() return:" + rlt);
		}
		return rlt;
	}
	
	public String toShowValuesGotoDetailTargetString()
	{
		// Unlike the frame and fields strings, a value appears only when a target is stored for
		// it; for example one Y1 target and a Y2 dataset without targets give "BAR@SALES=2;^".
		// Getter calls that store the default 4 therefore add entries.
		String rlt = "";
		Integer gotoTarget = null;
		String key = null;
		int len, y1len;
		List dsets;
		ShowValueInfo dd;
		
		len = this.datasetSequence.size();
		y1len = this.y1Datasets.size();
		for (int i = 0; i < len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			if(i < y1len)//the part representing the y1 datasets
			{
				dsets = (List) this.y1Datasets.get(valueFieldDescription);
				if(dsets == null) continue;
				for(int j = 0; j < dsets.size(); j++)
				{
					dd = (ShowValueInfo) dsets.get(j);
					if(dd == null) continue;
					if(dd.type == 0)
					{
						key = valueFieldDescription + keyTypeSep + dd.name;
						key = key.toUpperCase();
						if(y1GotoTargets != null) 
						{
							if(y1GotoTargets.containsKey(key)) 
							{
								rlt = rlt + key + keyValueSep;
								gotoTarget = (Integer) this.y1GotoTargets.get(key) ;
								rlt = rlt + gotoTarget;
								rlt = rlt + entrySep;
							}
		
						}
					}
				}
			}
			else
			{
				if(i == y1len)
					rlt = rlt + sectionSep;
				dsets = (List) this.y2Datasets.get(valueFieldDescription);
				if(dsets == null) continue;
				for(int j = 0; j < dsets.size(); j++)
				{
					dd = (ShowValueInfo) dsets.get(j);
					if(dd == null) continue;
					if(dd.type == 0)
					{
						key = valueFieldDescription + keyTypeSep + dd.name;
						key = key.toUpperCase();
						if(y2GotoTargets != null)
						{
							if(y2GotoTargets.containsKey(key)) 
							{
								rlt = rlt + key + keyValueSep;
								gotoTarget = (Integer) this.y2GotoTargets.get(key);
								rlt = rlt + gotoTarget;
								rlt = rlt + entrySep;
							}
						}
					}
				}
			}
		}
		return rlt;
	}
	
	public String toShowValuesGotoDetailFieldsString()
	{
		// Writes every type 0 value with each of its fields followed by ','. Example:
		// "BAR@SALES=Region,Year,;", and a value without a fields entry writes "KEY=;".
		String rlt = "";
		String key = null;
		int len, y1len;
		List dsets;
		ShowValueInfo dd;
		
		len = this.datasetSequence.size();
		y1len = this.y1Datasets.size();
		for (int i = 0; i < len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			
			if(i < y1len)
			{
				dsets = (List) this.y1Datasets.get(valueFieldDescription);
				if(dsets == null) continue;
				for(int j = 0; j < dsets.size(); j++)
				{
					dd = (ShowValueInfo) dsets.get(j);
					if(dd == null) continue;
					if(dd.type == 0)
					{
						key = valueFieldDescription + keyTypeSep + dd.name;
						key = key.toUpperCase();
						rlt = rlt + key + keyValueSep;
						List fields = (List) this.y1GotoFields.get(key);
						if(fields != null)
						{
							for(int k = 0; k < fields.size(); k++)
							{
								rlt = rlt + (String) (fields.get(k)) + valueSep; 
							}
						}
						rlt = rlt + entrySep; 
					}
				}
			}
			else
			{
				if(i == y1len)
					rlt = rlt + sectionSep;
				dsets = (List) this.y2Datasets.get(valueFieldDescription);
				if(dsets == null) continue;
				for(int j = 0; j < dsets.size(); j++)
				{
					dd = (ShowValueInfo) dsets.get(j);
					if(dd == null) continue;
					if(dd.type == 0)
					{
						key = valueFieldDescription + keyTypeSep + dd.name;
						key = key.toUpperCase();
						rlt = rlt + key + keyValueSep;
						List fields = (List) this.y2GotoFields.get(key);
						if(fields != null)
						{
							for(int k = 0; k < fields.size(); k++)
							{
								rlt = rlt + (String) (fields.get(k)) + valueSep;
							}
						}
						rlt = rlt + entrySep;
					}
				}
			}
		}
		return rlt;
	}
	
	/**
	 * gettor of flag "donutType"
	 */
	public boolean isDonutType() {
		return donutType;
	}

	private List toShowValueInfos (List v0)
	{
		// Each element must be a String[] with at least three entries {type, extra, name} and a
		// numeric type, or the cast, index or parse here throws.
		List v = new Vector(v0.size());
		Iterator itor = v0.iterator();
		while (itor.hasNext())
		{
			v.add(new ShowValueInfo((String[]) itor.next()));
		}
		return v;
	}
	
	private List toArrays (List v)
	{
		List v0 = new Vector(v.size());
		Iterator itor = v.iterator();
		while (itor.hasNext())
		{
			v0.add(((ShowValueInfo) itor.next()).toArray());
		}
		return v0;
	}

	public int [] getIndexedValueTypes ()
	{
		// Integer.decode reads the type text written by toArray. The result follows
		// getAllShowValues order, so it lines up with the getSeparatingIndex slices.
		List d = getAllShowValues();
		Iterator itor = d.iterator();
		List ttt = new ArrayList(d.size());
		while (itor.hasNext())
		{
			String[] dd = (String[]) itor.next();
			ttt.add(Integer.decode(dd[0]));
		}

		Integer[] ts = (Integer[])ttt.toArray(new Integer[]{});
		int [] ts0 = new int [ts.length];
		for (int i = 0; i < ts0.length; i++)
		{
			ts0[i] = ts[i].intValue();
		}
		return ts0;
	}

	public List getAllShowValues ()
	{
		// Collects every value of every dataset, type 1 included, as fresh String[] {type, extra,
		// name} rows in sequence order.
		List result = new ArrayList();
		int len = this.datasetSequence.size();
		int y1len = this.y1Datasets.size();
		for (int i=0; i<len; i++)
		{
			String valueFieldDescription = (String)this.datasetSequence.get(i);
			List d = null;
			if(i < y1len)
				d = (List)this.y1Datasets.get(valueFieldDescription);
			else
				d = (List)this.y2Datasets.get(valueFieldDescription);
			if(d == null) continue;
			Iterator itor = d.iterator();
			while (itor.hasNext()) {
				ShowValueInfo dd = (ShowValueInfo) itor.next();
				result.add(dd.toArray());
			}
		}
		return result;
	}

	public void resetY1Dataset (String name, List valus)
	{
		// Replaces an existing Y1 dataset's values without any type or layer checks; unknown names
		// are ignored.
		if(this.y1Datasets.containsKey(name))
			this.y1Datasets.put(name, toShowValueInfos(valus));
	}
	
	public void resetY2Dataset (String name, List values)
	{
		if(this.y2Datasets.containsKey(name))
			this.y2Datasets.put(name, toShowValueInfos(values));
	}

	/**
    *	this method is set if is real time chart.  .<br>
    *
    */	
	public void setIsRealTimeChart(boolean isReal)
    {
		realTimeChart = isReal;
    };
	/**
    *	this method is get if is real time chart.  .<br>
    *
    */	
	public boolean getIsRealTimeChart()
    {
		return realTimeChart;
    };
	/**
    *	this method is set the refresh interval .<br>
    *
    */	
	public void setRefreshInterval(int interval)
    {
		refreshInterval = interval;
    };
	/**
    *	this method is get the refresh interval .<br>
    *
    */	
	public int getRefreshInterval()
    {
		return refreshInterval;
    };
    
	public void setDisplayValueNumber(int displayValueNumber)
    {
		this.displayValueNumber = displayValueNumber;
    };
	/**
    *	this method is get the display value number .<br>
    *
    */	
	public int getDisplayValueNumber()
    {
		return displayValueNumber;
    };
    /**     
     * returns if use system refresh time to update the chart
     * only category field is NULL, need system refresh for force refresh the chart
     */
    public boolean isUsedSystemRefreshTimeForCategory()
    {
    	// if the category field is null, use system refresh time to update the chart
    	if(this.realTimeChart
    			&& this.category == null)
    	{
    		return true;
    	}
    	
    	return false;
    }
    
	/**
     * getter of the name of the motion field
     */
    public String getMotionField()
    {
    	return this.motionField;
    }
    
    /**
     * setter of the name of the motion field
     */
    public void setMotionField(String motionField)
    {
    	this.motionField = motionField;
    }
    
    /**
     * getter if this is a motion chart or not 
     * the condition is the motionField is not null
     */
    public boolean isMotionChart()
    {
    	if(this.motionField != null)
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    public Vector getUniqueKeys(){
    	if(uniqueKeys != null)
    	{
	    	// Returns a shallow copy so the caller cannot reorder this definition's keys; null
	    	// stays null.
	    	return (Vector) uniqueKeys.clone();
    	}
    	return uniqueKeys;
    }
    
    public void setUniqueKeys(Vector uniqueKeys){ 
    	// Stores the given Vector itself, which changeUniqueKeysName later clears.
    	this.uniqueKeys = uniqueKeys;
    }
	/**
	 * One value of a dataset: type is one of the SHOWVALUE constants, name is a field name and
	 * extra is a second string. It has three forms: the String[] row {type, extra, name}, the
	 * ';'-joined text stored by writeToString, and the fields themselves.
	 */
	class ShowValueInfo
	{
		int type;
		String extra;
		String name;

		String[] toArray ()
		{
			return new String[] { String.valueOf(this.type), this.extra, this.name };
		}

		String serialize ()
		{
			StringBuffer b = new StringBuffer();
			// Example: type 0, extra "Sum" and name "Sales" give "0;Sum;Sales", which parse splits
			// back.
			b.append(this.type).append(";");
			b.append(this.extra).append(";");
			b.append(this.name);
			return b.toString();
		}

		void parse (String str)
		{
			// Expects at least three ';'-separated parts with a numeric first part.
			String[] tmp = JStringToolKit.splitString(str, ";");
			this.type = Integer.parseInt(tmp[0]);
			this.extra = tmp[1];
			this.name = tmp[2];
		}

		ShowValueInfo ()
		{
		}

		ShowValueInfo (String[] d)
		{
			this.type = Integer.parseInt(d[0]);
			this.extra = d[1];
			this.name = d[2];
		}
	}
	
	public boolean isComboChart() {
		// A chart counts as combined when any Y2 dataset exists or Y1 holds more than one dataset.
		if (y2Datasets != null && y2Datasets.size() > 0) {
			return true;
		} else {
			return y1Datasets.size() > 1;
		}
	}
	
	public boolean isBenchCoordinateType() {
		// Code 2 comes from coordinateCode for primary type 1 without the 4096 effect.
		return primaryLayerType == 2;
	}
		
	public List getShowValueInfoList(){
		// Builds one ChartShowValueInfo per stored value: Y1 datasets with coordinate 0, then Y2
		// datasets with coordinate 1, taking descriptions from datasetSequence by a running index.
		// A heat map yields a single Y1 entry built from the first description with empty names.
		ArrayList result = new ArrayList();
		int index = 0;
		
		int chartCoordinate = 0;
		
		if (this.y1Datasets != null){
			int y1Size = this.y1Datasets.keySet().size();
			if(isHeatMapChart()){
				int type = ChartPropertyValues.mapTypeFromStrToInt((String)this.datasetSequence.get(index));
				ChartShowValueInfo showValueInfo = new ChartShowValueInfo(0,type,0,"");
				showValueInfo.setValueOrignName("");
				result.add(showValueInfo);
			}else{
				for (int i = 0; i < y1Size; i++){
					Object chartDefName = datasetSequence.get(index++);
					List valueList = (List)y1Datasets.get(chartDefName);
					int type = ChartPropertyValues.mapTypeFromStrToInt((String)chartDefName);
					chartCoordinate = 0;
					int size = valueList == null ? 0 : valueList.size();
					for (int j = 0; j< size; j++){
						ShowValueInfo valueInfo = (ShowValueInfo)valueList.get(j);
						int valueType = valueInfo.type;
						ChartShowValueInfo showValueInfo = new ChartShowValueInfo(valueType,type,chartCoordinate,valueInfo.extra);
						showValueInfo.setValueOrignName(valueInfo.name);
						result.add(showValueInfo);
					}
				}
			}
		}
		
		if (this.y2Datasets != null){
			int y2Size = this.y2Datasets.keySet().size();
			for (int j =0; j< y2Size;j++){
				Object chartDefName = this.datasetSequence.get(index++);
				List valueList = (List)y2Datasets.get(chartDefName);
				chartCoordinate = 1;
				int type = ChartPropertyValues.mapTypeFromStrToInt((String)chartDefName);
				int size = valueList == null ? 0 : valueList.size();
				for (int k = 0; k < size; k++){
					ShowValueInfo valueInfo = (ShowValueInfo)valueList.get(k);
					int valueType = valueInfo.type;
					ChartShowValueInfo showValueInfo = new ChartShowValueInfo(valueType,type,chartCoordinate,valueInfo.extra);
					showValueInfo.setValueOrignName(valueInfo.name);
					result.add(showValueInfo);
				}
			}
		}
		
		return result;
	}
	
	public boolean supportRealtimeChart(){
		// True only for a real-time chart that is not combined and whose primary layer has
		// coordinate type 1 or 2, which applyLayerType sets for layer codes 1, 2, 257 and 258.
		boolean result = false;
		ChartRenderInfo renderInfo = new ChartRenderInfo();
		getCoordinateInfo(renderInfo);
		if (!isComboChart() && getIsRealTimeChart()){
			switch(renderInfo.primLayer.getCoordinateType()){
				case 1:
				case 2:
					result = true;
					break;
			}
		}
		return result;
	}
	
	public boolean isORGChart(){
		// The kind of chart is judged from the first dataset in the sequence only; isHeatMapChart,
		// isPieType, isBulletType and isSparklineChart work the same way.
		ChartDataSetInfo[] dataInfos = getChartDataSetInfos();
		if (dataInfos != null && dataInfos.length > 0) {
			return ChartTypeInfo.getPrimType(dataInfos[0].getChartType()) == 14;
		}
		
		return false;
	}
	
	public boolean isHeatMapChart(){
		ChartDataSetInfo[] dataInfos = getChartDataSetInfos();
		if (dataInfos != null && dataInfos.length > 0) {
			return ChartTypeInfo.getPrimType(dataInfos[0].getChartType()) == 19;
		}
		
		return false;
	}
	
	public boolean isPieType(){
		ChartDataSetInfo[] dataInfos = getChartDataSetInfos();
		if (dataInfos != null && dataInfos.length > 0) {
			return ChartTypeInfo.getPrimType(dataInfos[0].getChartType()) == 4;
		}
		
		return false;
	}
	
	public boolean isBulletType(){
		ChartDataSetInfo[] dataInfos = getChartDataSetInfos();
		if (dataInfos != null && dataInfos.length > 0) {
			return ChartTypeInfo.getPrimType(dataInfos[0].getChartType()) == 9;
		}
		
		return false;
	}
	
	public boolean isCanUseDepth(){
		// Depth is refused only when both layers exist and exactly one of them has coordinate type
		// 2.
		ChartRenderInfo chartRenderInfo = new ChartRenderInfo();
 		getCoordinateInfo(chartRenderInfo);
 		if (chartRenderInfo.primLayer != null && chartRenderInfo.secLayer != null){
 			if ((chartRenderInfo.primLayer.getCoordinateType() == 2 
 					&& chartRenderInfo.secLayer.getCoordinateType() != 2) ||
 					(chartRenderInfo.primLayer.getCoordinateType() != 2
 							&& chartRenderInfo.secLayer.getCoordinateType() == 2)){
 				return false;
 			}
 		}
 		return true;
	}
	
	public boolean isSparklineChart() {
		ChartDataSetInfo[] dataInfos = getChartDataSetInfos();
		if (dataInfos != null && dataInfos.length > 0) {
			return ChartTypeInfo.isSparkLineChart(dataInfos[0].getChartType());
		}

		return false;
	}
	
	public Vector getAllColNames(){
		
		// Collects category, series and motion field when non-empty, then names of all values
		// whose type is not 1, then unique keys; duplicates are kept.
		Vector v = new Vector();
		
		if(this.category != null && !this.category.equals(""))
			v.add(this.category);
		if(this.series != null && !this.series.equals(""))
			v.add(this.series);
		if(this.motionField != null && !this.motionField.equals(""))
			v.add(this.motionField);		
		List list = this.getAllShowValues();
		int count = 0;
		if(list != null)
			count = list.size();
		for(int i=0; i<count; i++){
			if(!((String[])list.get(i))[0].equals("1"))
			{
				v.add(((String[])list.get(i))[2]);
			}
		}
		if(this.uniqueKeys != null && this.uniqueKeys.size() > 0){
			for(int i=0; i<this.uniqueKeys.size(); i++)
			{
				v.add(this.uniqueKeys.get(i));
			}
		}
		
		return v;
		
	}
	
	public void changeShowValueName(java.util.Hashtable map){
		// Replaces each value name whose type is not 1 with its mapped name, walking Y1 positions
		// then Y2 positions of the sequence. The map needs an entry for each such name, since
		// Hashtable.get returns null for a missing one and that null is stored.
		int index = 0;
		if (this.y1Datasets != null){
			int y1Size = this.y1Datasets.keySet().size();
			for (int i = 0; i < y1Size; i++){
				Object chartDefName = datasetSequence.get(index++);
				List valueList = (List)y1Datasets.get(chartDefName);
				int size = valueList == null ? 0 : valueList.size();
				for (int j = 0; j< size; j++){
					ShowValueInfo valueInfo = (ShowValueInfo)valueList.get(j);
					int valueType = valueInfo.type;
					if (valueType != 1){
						valueInfo.name = (String)map.get(valueInfo.name);
					}
				}
			}
		}
		
		
		if (this.y2Datasets != null){
			int y1Size = this.y2Datasets.keySet().size();
			for (int i = 0; i < y1Size; i++){
				Object chartDefName = datasetSequence.get(index++);
				List valueList = (List)y2Datasets.get(chartDefName);
				int size = valueList == null ? 0 : valueList.size();
				for (int j = 0; j< size; j++){
					ShowValueInfo valueInfo = (ShowValueInfo)valueList.get(j);
					int valueType = valueInfo.type;
					if (valueType != 1){
						valueInfo.name = (String)map.get(valueInfo.name);
					}
				}
			}
		}
	}

	public void changeUniqueKeysName(java.util.Hashtable map) 
	{
		// Keys present in the map are replaced by their mapped values and keys without an entry
		// are dropped. The old Vector is cleared before the new one takes its place.
		Vector v = new Vector();
		if (this.uniqueKeys != null && this.uniqueKeys.size()>0)
		{
		for (int i=0;i<this.uniqueKeys.size(); i++)
			{
				if (map.containsKey(this.uniqueKeys.get(i)))
				{
					v.add(map.get(this.uniqueKeys.get(i)));
				}
			}
			this.uniqueKeys.clear();
			this.uniqueKeys = v;
		}
		
	}

	
}
