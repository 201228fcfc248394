/*
 * Feeds chart series data out of a report's record buffer. setDSSection binds the dataset to a
 * section or table row and creates a separate record that later reads move across record indexes.
 * The builder calls addXRecord, addZRecord, addXValue and addZValue to note where each category's
 * rows lie and which z slot each row fills. initZ then fixes the z axis and its per-category map,
 * and getX, getZ and getValues read cells back as clones, with character values re-encoded. With
 * report order off in 3D mode, getX returns the z axis, getZ returns the x values, and getValues
 * returns one z column across all x categories.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.report.ChartDefine;
import jet.udo.chart.SingleChartDataset;
import jet.util.CharBinaryFormat;
import jet.util.IntVector;
import jet.util.Propertiable;

/**
 * A data implement of SingleChartDataset
 */

public class DSChartDataset extends ChartDefine implements SingleChartDataset
{
	public int recordIndex = -1;
	public int groupLevel = -1;
	public int leafIndex = -1;
	public int branchIndex = -1;
	/**
	 * The first entry is the record index where x data starts. With x grouping, each later entry
	 * is a step to the next group's first record; otherwise the second entry is the number of
	 * records to read (see collectValues).
	 */
	IntVector xRecords = new IntVector();
	/**
	 * In 3D mode this holds one IntVector per x entry, added by addXRecord in step with xRecords,
	 * with that category's z record positions in the same start-plus-steps or start-plus-count
	 * layout.
	 */
	Vector zRecords = null;
	public Groupable groupList;
	JRecord record;
	boolean bFooter = false;
	boolean bReportOrder = true;
	/**
	 * Holds one IntVector per x category, mapping each of its cell positions to a slot on the z
	 * axis; getValues uses it to place y values under the right z value.
	 */
	Vector vzmap;
	/**
	 * The z axis built by initZ; getValues sizes its 3D rows to this length, so initZ must run
	 * before getValues in 3D mode.
	 */
	Object[] zValues;
	Vector vZValues;
	Vector vXValues;
	Vector vZGroupValues;
	Vector vXGroupValues;	
	public int xGroupIndex = -1;
	public int zGroupIndex = -1;
	boolean samelevel = false;
	boolean bDHtml = false;
	CharBinaryFormat charFormat;
	/**
	 * Encoding used by format. getX treats this initial value as meaning no encoding was given,
	 * and only overwrites the field with a different non-null name.
	 */
	String encoding = "XXXXXXXXX...";
		

	public DSChartDataset()
	{
	}
	

	public DSChartDataset( String x, String y, String z, boolean xGroup, boolean zGroup, boolean b3D, Object modObj )
	{
		super( x, y, z, xGroup, zGroup, b3D, modObj );
	}
	

	public DSChartDataset( ChartDefine chartDefine )
	{
		super( chartDefine.x, chartDefine.y, chartDefine.z, chartDefine.xGroup, chartDefine.zGroup, chartDefine.b3D, chartDefine.owner );
	}

	public DSChartDataset( DSSection sec )
	{
		setDSSection( sec );
	}

	public void setDSSection( DSSection sec )
	{
		recordIndex = sec.recordIndex;
		groupLevel = sec.groupLevel;
		JRecord rec = sec.getRecord( );
		groupList = rec.getRecordModel().getGroupable();
		// Cell 0 of the section's record is read as the leaf index; a non-number there fails the
		// cast.
		leafIndex = ((DbNumber)rec.getCell( 0 )).intValue( );
		try
		{
			// A separate record on the dependent cursor, so reads can move it with setRecordIndex
			// without touching the section's own record. If creation fails, the error is only
			// logged and record stays null.
			record = rec.getDependCursor( ).createRecord( );
		}
		catch( DSException e )
		{
			if ( JRLog.isError( JRLog.E ) )
				JRLog.error( JRLog.E, e );
		}
		// Only these three section object types mark the dataset as a footer.
		bFooter = sec.getObjectType( ) == 518 ||
			sec.getObjectType( ) == 516 ||
			sec.getObjectType( ) == 2562;
		// BranchIdx, when the template defines it, must hold an Integer; otherwise branchIndex
		// stays -1.
		Propertiable pp = sec.getTemplate().getPropertyByName( "BranchIdx" );
		if( pp != null )
			branchIndex = ( (Integer)pp.getNormalObject( ) ).intValue( );
	}

	public void setDSSection( DSTableRow row )
	{
		recordIndex = row.getRecordIndex();
		groupLevel = row.getGroupLevel();
		JRecord rec = row.getRecord();
		groupList = rec.getRecordModel().getGroupable();
		leafIndex = ((DbNumber)rec.getCell( 0 )).intValue( );
		try
		{
			record = rec.getDependCursor( ).createRecord( );
		}
		catch( DSException e )
		{
			if( JRLog.isError( JRLog.E ) )
				JRLog.error( JRLog.E, e );
		}
		// Table rows use their own two object type codes to mark a footer.
		bFooter = row.getObjectType( ) == 16777221 ||
				  row.getObjectType( ) == 16777219;
		Propertiable pp = row.getTemplate().getPropertyByName( "BranchIdx" );
		if( pp != null )
			branchIndex = ( (Integer)pp.getNormalObject( ) ).intValue( );		
	}
	

	public void setReportOrder( boolean order )
	{
		bReportOrder = order;
	}
	

	public boolean isFooter( )
	{
		return bFooter;
	}
	

	public boolean is3D( )
	{
		return b3D;
	}	

	
	/**
	 * Builds the z axis in 3D mode. If addZValue never filled vZValues, it walks every x category,
	 * gathers its z cells, and adds each value not already present (by equals) as a clone, noting
	 * its slot per category in vzmap. Example: categories with z cells [A,B] and [B,C] give the
	 * axis [A,B,C] and the maps [0,1] and [1,2]. It returns without setting zValues when getX
	 * yields null.
	 */
	public void initZ( String encoding )
	{
		this.encoding = encoding;

		boolean isFormatted = false;
		if ( b3D ) {
			Vector vZValue = vZValues;
			if( vZValues == null )
			{
				vZValue = new Vector( );
				Object[] vXValue = getX( this.encoding );
				
				if( vXValue == null )
					return;
				
				int xSize = vXValue.length;
				vzmap = new Vector( xSize );
				for( int j, i = 0; i < xSize; i++ ) {
					Object[] vCell = getCellValues( i, z );
					IntVector vec = new IntVector( );
					for( j = 0; j < vCell.length; j++ )
					{
						int index = vZValue.indexOf( vCell[j] );
						if( index == -1 )
						{
							// getCellValues already formats character cells, so once any value is
							// collected here the final loop leaves them as they are; in practice
							// only values supplied through addZValue get formatted.
							isFormatted = true;
							vZValue.addElement( ((DbValue)vCell[j]).clone() );
							index = vZValue.size( ) - 1;
						}
						vec.addElement( index );
					}
					vzmap.addElement( vec );
				}
			}
			zValues = new Object[vZValue.size( )];
			for( int i = 0; i < zValues.length; i++ )
			{
				zValues[i] = vZValue.elementAt( i );

				if ( !isFormatted && zValues[i] instanceof DbChar )
					// Format
					zValues[i] = format( zValues[i] );
			}
		}
	}	
	
	/**
	 * Same as initZ(String), but it keeps the current encoding field and formats every DbChar
	 * value in the final loop, whatever its source.
	 */
	public void initZ( )
	{
		if ( b3D ) {
			Vector vZValue = vZValues;
			if( vZValues == null )
			{
				vZValue = new Vector( );
				Object[] vXValue = getX( encoding );
				
				if( vXValue == null )
					return;
				
				int xSize = vXValue.length;
				vzmap = new Vector( xSize );
				for( int j, i = 0; i < xSize; i++ ) {
					Object[] vCell = getCellValues( i, z );
					IntVector vec = new IntVector( );
					for( j = 0; j < vCell.length; j++ )
					{
						int index = vZValue.indexOf( vCell[j] );
						if( index == -1 )
						{
							vZValue.addElement( ((DbValue)vCell[j]).clone() );
							index = vZValue.size( ) - 1;
						}
						vec.addElement( index );
					}
					vzmap.addElement( vec );
				}
			}
			zValues = new Object[vZValue.size( )];
			for( int i = 0; i < zValues.length; i++ )
			{
				zValues[i] = vZValue.elementAt( i );

				if( zValues[i] instanceof DbChar )
					// Format
					zValues[i] = format( zValues[i] );
			}
		}
	}	
	
	
	/**
	 * Once any x value is added, getX returns this list, formatting character entries, instead of
	 * reading records.
	 */
	public void addXValue( DbValue value )
	{
		if( vXValues == null )
		{
			vXValues = new Vector( );
		}	
		vXValues.addElement( value.clone( ) );
	}
	

	/**
	 * In 3D mode each x record gets an empty z record list at the same position, so addZRecord and
	 * addZValue can index zRecords by x position. addZRecord fails for a position that addXRecord
	 * has not created.
	 */
	public void addXRecord( int recordIndex )
	{
		xRecords.addElement( recordIndex );
		if( b3D )
		{
			if( zRecords == null )
				zRecords = new Vector( );
			zRecords.addElement( new IntVector( ) );
		}
	}
	

	public void addZRecord( int modIndex, int recordIndex )
	{
		( (IntVector)zRecords.elementAt( modIndex ) ).addElement( recordIndex );
	}

	/**
	 * Assigns a z slot to the next cell of x category modIndex. vzmap gets a new list only when
	 * modIndex equals its size, so categories must be fed in order from 0. An equal value already
	 * on the axis is reused, unless this category's map already points at it. In that case the
	 * next equal unused slot is searched for, and if none exists a new slot is appended.
	 * vZGroupValues grows in step with vZValues. Example: adding A twice to category 0 gives the
	 * axis [A,A] and the map [0,1].
	 */
	public void addZValue( int modIndex, DbValue value, DbValue groupValue )
	{
		if( vZValues == null )
		{
			vZValues = new Vector( );
			vZGroupValues = new Vector();
		}
		if( vzmap == null )
			vzmap = new Vector( );
		if( vzmap.size( ) <= modIndex )
			vzmap.addElement( new IntVector( ) );
		IntVector mapVec = (IntVector)vzmap.elementAt( modIndex );
		
		int index = vZValues.indexOf( value );
		int size = ( (IntVector)zRecords.elementAt(modIndex) ).size( );
		// A new slot is also appended when this category's zRecords list has more entries than the
		// axis has values.
		if( index == -1 || size > vZValues.size( ) )
		{		
			vZValues.addElement( value.clone( ) );
			index = vZValues.size( ) - 1;		
			vZGroupValues.addElement(groupValue.clone());
		}
		else
		{
			if( mapVec.contains( index ) )
			{
				do {				
					index = vZValues.indexOf( value, index + 1 );
				} while( mapVec.contains( index ) );
				if( index == -1 )
				{
					vZValues.addElement( value.clone( ) );
					index = vZValues.size( ) - 1;
					vZGroupValues.addElement(groupValue.clone());
				}
			}
		}
		
		mapVec.addElement( index );
	}
	
		
	/**
	 * Returns the category labels. With report order off in 3D mode it returns the z axis instead,
	 * so initZ must have run. Otherwise it returns the cached vXValues with DbChar entries
	 * re-encoded, or reads the values from the records through collectXValues.
	 */
	public Object[] getX( String encoding )
	{
		JRLog.indent( "getX" );
		if ( encoding != null && !encoding.equals( "XXXXXXXXX..." ) )
			this.encoding = encoding;

		if( !bReportOrder && b3D )
		{
			JRLog.deIndent( "getX" );
			return zValues;
		}
		
		if( vXValues != null )
		{
			Object[] xValues = new DbValue[vXValues.size( ) ];
			for( int i = 0; i < xValues.length; i++ )
			{
				xValues[i] = vXValues.elementAt( i );

				// Format
				if( xValues[i] instanceof DbChar )
					xValues[i] = format( xValues[i] );
			}
			JRLog.deIndent( "getX" );
			return xValues;
		}
		else
		{
			JRLog.deIndent( "getX" );
			return collectXValues( x );
		}
	}
	

	/**
	 * Counterpart of getX: with report order off in 3D mode it returns the x values; otherwise it
	 * returns the z axis built by initZ. Unlike getX, it stores the given encoding even when that
	 * is null.
	 */
	public Object[] getZ( String encoding )
	{
		JRLog.indent( "getZ" );
		this.encoding = encoding;

		if( !bReportOrder && b3D )
		{
			if( vXValues != null )
			{
				Object[] xValues = new DbValue[vXValues.size( )];
				for( int i = 0; i < xValues.length; i++ )
				{
					xValues[i] = vXValues.elementAt( i );

					// Format
					if( xValues[i] instanceof DbChar )
						xValues[i] = format( xValues[i] );
				}
				JRLog.deIndent( "getZ" );
				return xValues;
			}
			else
			{
				JRLog.deIndent( "getZ" );
				return collectValues( x );
			}
		}

		JRLog.deIndent( "getZ" );
		return zValues;
	}
	

	public Object[] getY( int modIndex )
	{
		JRLog.indent( "getY" );
		JRLog.deIndent( "getY" );
		return getValues( modIndex, y.toUpperCase( ) );
	}

	/**
	 * In report order, returns the y cells of x category modIndex. In 3D these are spread over an
	 * array as long as zValues using that category's map, with null where the category has no row.
	 * Example: the map [2,0] and cells [y0,y1] with three z values give [y1,null,y0]. Otherwise it
	 * builds that row for every x category and takes column modIndex from each, giving one z
	 * series across all categories.
	 */
	public Object[] getValues( int modIndex, String yName )
	{
		if( bReportOrder )
		{
			Object[] ret = getCellValues( modIndex, yName );
	
			if( b3D )
			{
				IntVector mapVec = (IntVector)vzmap.elementAt( modIndex );
				Object[] rect = new Object[zValues.length];
				for( int i = 0; i < ret.length; i++ )
					rect[((Integer)mapVec.elementAt( i ) ).intValue( ) ] = ret[i];			
				ret = rect;
			}
	
			return ret;
		}
		else
		{
			int i, j, size = xRecords.size( );
			Object[] mat = new Object[size];
			for( i = 0; i < size; i++ )
			{
				Object[] ret = getCellValues( i, yName );
				if( b3D )
				{
					IntVector mapVec = (IntVector)vzmap.elementAt( i );
					Object[] rect = new Object[zValues.length];
					for( j = 0; j < ret.length; j++ )
						rect[((Integer)mapVec.elementAt( j ) ).intValue( ) ] = ret[j];				
					ret = rect;
				}
				mat[i] = ret[modIndex];
			}
			return mat;
		}
	}

	public Object[] getValues( String yName )
	{
		return collectValues( yName );
	}
	
	
	/**
	 * Reads itemName for one category. Without 3D it returns the full x read of collectValues. In
	 * 3D with z grouping, the first read is at the first entry plus one and each later entry adds
	 * a step, so the entries [5,2,3] read records 6, 8 and 11. Without z grouping, the second
	 * entry is the row count read from the first entry onward; in DHTML mode, each entry is itself
	 * a record index.
	 */
	private Object[] getCellValues( int modIndex, String itemName )
	{
		DbValue[] ret = null;
		int i, index, recordIndex;
		
		if( !b3D )
			ret = (DbValue[])collectValues( itemName );
		else
		{		
			IntVector vec = (IntVector)zRecords.elementAt( modIndex );
			
			if( zGroup )
			{
				int size = vec.size( );
				recordIndex = size == 0 ? 0 : ( vec.firstElement( ) );			
				ret = new DbValue[size];
	
				index = 0;
				for( i = 0; i < size; i++ )
				{
					if( i == 0 )
						index = recordIndex + 1;
					else
						index += vec.elementAt( i );			
						
					record.setRecordIndex( index );
					record.refresh( false );
					ret[i] = (DbValue) (record.getCell( itemName )).clone( );
					
					// Format
					if ( ret[i] instanceof DbChar )
						ret[i] = format( ret[i] );
				}
			}
			else
			{
				int size = vec.size( );
				recordIndex = size == 0 ? 0 : ( vec.firstElement( ) );
				if( !bDHtml && size > 1 )
					size = vec.elementAt( 1 );
				ret = new DbValue[size];
				
				if( !bDHtml )
				{
					for( i = 0; i < size; i++ )
					{
						record.setRecordIndex( i + recordIndex );
						record.refresh( false );
						ret[i] = (DbValue) (record.getCell( itemName )).clone( );
						
						// Format
						if ( ret[i] instanceof DbChar )
							ret[i] = format( ret[i] );
					}
				}
				else
				{
					for( i = 0; i < size; i++ )
					{
						record.setRecordIndex( (Integer)vec.elementAt( i ) );
						record.refresh( false );
						ret[i] = (DbValue) (record.getCell( itemName )).clone( );
						
						// Format
						if ( ret[i] instanceof DbChar )
							ret[i] = format( ret[i] );
					}				
				}
			
			}
		}
		return ret;
	}

	public void setDhtml(boolean dhtml)
	{
		bDHtml = dhtml;
	}	

	/**
	 * Reads itemName across the x records. Grouped, the first read is at the first entry and each
	 * later entry is added as a step, so [10,3,2] reads records 10, 13 and 15. Ungrouped, the
	 * second entry is the row count, so [10,4] reads records 10 to 13. With no item name it makes
	 * labels instead: one constant label when grouped, otherwise the positions as text. It returns
	 * null when no x record was added.
	 */
	private Object[] collectValues( String itemName )
	{
		int i, index = 0, recordIndex;
		int size = xRecords.size( );
		if( size == 0 )
			return null;
			
		if( ! bDHtml && !xGroup && size > 1 )
			size = xRecords.elementAt( 1 );

		if( bDHtml && !xGroup )
			size -= 1;
			
		recordIndex = ( size == 0 ) ? 0 : ( xRecords.firstElement( ) );
			
		DbValue[] ret = new DbValue[size];
		
		if( itemName == null || itemName.length( ) < 1 )
		{			
			if( xGroup )
			{
				ret[0] = new DbChar( "Report" );
				( (DbChar) ret[0] ).setColDesc(
				new DbColDesc( ( (DbChar) ret[0] ).get( ), Types.CHAR, 0, 0, ResultSetMetaData.columnNullableUnknown ) );
			}
			else
			{
				for( i = 0; i < size; i++ )
				{
					ret[i] = new DbChar( "" + i );
					( (DbChar) ret[i] ).setColDesc( new DbColDesc( (
							(DbChar) ret[i] ).get( ), Types.CHAR, 0, 0, ResultSetMetaData.columnNullableUnknown ) );
				}
			}
		}			
		else if( xGroup )
		{
			for( i = 0; i < size; i++ )
			{
				if( i == 0 )
					index = recordIndex;
				else
				{
					index += xRecords.elementAt( i );
				}
				record.setRecordIndex( index );
				record.refresh( false );
				ret[i] = (DbValue) (record.getCell( itemName )).clone( );
				
				// Format
				if ( ret[i] instanceof DbChar )
					ret[i] = format( ret[i] );
			}
		}
		else if( !bDHtml )
		{
			for( i = 0; i < size; i++ )
			{
				record.setRecordIndex( i + recordIndex );
				record.refresh( false );
				ret[i] = (DbValue) (record.getCell( itemName )).clone( );
				
				// Format
				if ( ret[i] instanceof DbChar )
					ret[i] = format( ret[i] );
			}
		}
			
		return ret;
	}
	
	
	/**
	 * Works like collectValues, but on the first grouped read it also caches the raw clones in
	 * vXValues and vXGroupValues before formatting. Later getX calls then return that cache and
	 * format it at that point.
	 */
	private Object[] collectXValues( String itemName )
	{
		int i, index = 0, recordIndex;
		int size = xRecords.size( );
		
		if( size == 0 )
			return null;
			
		if( ! bDHtml && !xGroup && size > 1 )
			size = xRecords.elementAt( 1 );
			
		if( bDHtml && !xGroup )
			size -= 1;
			
		recordIndex = ( size == 0 ) ? 0 : ( xRecords.firstElement( ) );
			
		DbValue[] ret = new DbValue[size];

		if( itemName == null || itemName.length( ) < 1 )
		{
			if( xGroup )
			{
				ret[0] = new DbChar( "Report" );
				( (DbChar) ret[0] ).setColDesc(
						new DbColDesc( ( (DbChar) ret[0] ).get( ), Types.CHAR, 0, 0, ResultSetMetaData.columnNullableUnknown ) );
			}
			else
			{
				for( i = 0; i < size; i++ )
				{
					ret[i] = new DbChar( "" + i );
					( (DbChar) ret[i] ).setColDesc( new DbColDesc( (
							(DbChar) ret[i] ).get( ), Types.CHAR, 0, 0, ResultSetMetaData.columnNullableUnknown ) );
				}
			}
		}			
		else if( xGroup )
		{
			// the first pass also caches the group values
			boolean calGroup = false;
			if( vXValues == null )
			{
				vXValues = new Vector( );
				vXGroupValues = new Vector();	
				calGroup = true;
			}
			for( i = 0; i < size; i++ )
			{
				if( i == 0 )
					index = recordIndex;
				else
				{
					index += xRecords.elementAt( i );
				}
				record.setRecordIndex( index );
				record.refresh( false );
				ret[i] = (DbValue) (record.getCell( itemName )).clone( );	
				if(calGroup)
				{
					vXValues.add(ret[i]);
					vXGroupValues.add(ret[i]);
				}
				// Format
				if ( ret[i] instanceof DbChar )
					ret[i] = format( ret[i] );
			}
		}
		else if( !bDHtml )
		{
			for( i = 0; i < size; i++ )
			{
				record.setRecordIndex( i + recordIndex );
				record.refresh( false );
				ret[i] = (DbValue) (record.getCell( itemName )).clone( );
				
				// Format
				if ( ret[i] instanceof DbChar )
					ret[i] = format( ret[i] );
			}
		}
			
		return ret;
	}	
	
	
	public void setSLevel(boolean samelevel)
	{
		this.samelevel = samelevel;
	}
	

	public boolean getSLevel( )
	{
		return samelevel;
	}
	
	
	/**
	 * Builds a new DbChar from the value's text passed through CharBinaryFormat with the current
	 * encoding, and keeps the original column description; each call creates its own formatter.
	 */
	private DbValue format( Object value )
	{
		charFormat = new CharBinaryFormat( encoding );
		DbChar dbValue = new DbChar( charFormat.format( value.toString( ) ));
		if( value instanceof DbValue )
			dbValue.setColDesc( ((DbValue)value).getColDesc() );
		charFormat = null;
		return dbValue;
	}


	public Object[] getX()
	{
		return null;
	}


	public Object[] getZ()
	{
		return null;
	}


	/**
	 * Kept separate from vXValues; collectXValues fills both lists together on its first grouped
	 * read.
	 */
	public void addXGroupValue( DbValue value )
	{
		if( vXGroupValues == null )
		{
			vXGroupValues = new Vector( );
		}	
		vXGroupValues.addElement( value.clone( ) );
	}

}
