/*
 * Holds a list of option values with parallel display texts and turns them into either a list
 * render or a drop-down render, chosen by the renderType property. The value list, the text list
 * and the form index are written to and read from a data stream in one fixed order, and propLength
 * must count the same bytes. getRender takes the selection from the runtime info of the current
 * data stream when any exists, and otherwise from the SelectedValues or SelectedValue property;
 * getConfigRender always uses the properties. createRender matches selected values to texts by
 * their index in the value list, so both lists must stay aligned.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.util.FontSets;
import jet.util.IntVector;

public class DSMultiValueContainer extends DSContainer
{
	/**
	 * Last render built by createRender or setInfo; it is returned as is when renderType matches
	 * no known case.
	 */
	private jet.datastream.render.Render render 	= null;
    /**
     * Values and texts are paired by position: entry j of texts is the label shown for entry j of
     * values.
     */
    private Vector      values						= new Vector();
    private Vector		texts						= new Vector();
    /**
     * Selection used by the list render; it is replaced on each list build and set to null when
     * none of its entries match a value.
     */
    private Vector 		selectedValues				= new Vector();
    private int 		formIndex					= -1;
    /**
     * Created on the first addNothingIndex call; it is not part of the properties this class reads
     * or writes.
     */
    private IntVector   nothingIndexes              = null;

    /**
     * Uses the value as its own text and appends it to both lists, which keeps their indexes
     * aligned.
     */
    public void add(String value) {
        values.add(value);
        texts.add(value);
    }

    /**
     * Appends only to values, so callers must add the matching text with addText to keep the
     * pairing.
     */
    public void addValue(String value) {
        values.add(value);
    }

    public void addText(String text) {
        texts.add(text);
    }

    public Vector getTexts() {
        return texts;
    }

    public Vector getValues() {
        return values;
    }

    public void setSelectedValues(Vector sv) {
        selectedValues = sv;
    }

    /**
     * Reads the value count and strings, then the text count and strings, then the form index,
     * mirroring writeProperties; selected values, render and nothing indexes are not read.
     */
    protected void readProperties(DataInput d, DSDataStreamable instream)
        throws java.io.IOException, JRStopEngineException  {
        super.readProperties(d, instream);

        int i, count;
        count = d.readInt();
        // Each list is replaced rather than appended to, so a second read leaves no earlier
        // entries.
        values = new Vector(count);
        if (count != 0) {
            for (i = 0; i < count; ++i)
                values.add(d.readUTF());
        }

        count = d.readInt();
        texts = new Vector(count);
        if (count != 0) {
            for (i = 0; i < count; ++i)
                texts.add(d.readUTF());
        }
        formIndex = d.readInt();
    }

    protected void writeProperties(DataOutput d)
        throws java.io.IOException  {
        super.writeProperties(d);
        // Layout: an int count and one UTF string per value, the same for texts, then the int form
        // index.
        int i, count = values.size();
        d.writeInt(count);
        for (i = 0; i < count; ++i)
            d.writeUTF( (String) values.get(i));

        count = texts.size();
        d.writeInt(count);
        for (i = 0; i < count; ++i)
            d.writeUTF( (String) texts.get(i));
        d.writeInt(formIndex);
    }

    /**
     * Counts the bytes writeProperties emits: 4 for each count, 2 plus the UTF length for each
     * string, and 4 for the form index; for values ["ab"] and texts ["AB"] that adds (4+4)+(4+4)+4
     * = 20 bytes to the superclass length.
     */
    protected int propLength() {
        int j, count;
        int len = super.propLength();

        len += 4;
        count = values.size();
        for (j = 0; j < count; ++j)
            len += 2 + UTFLength( (String) values.get(j));

        len += 4;
        count = texts.size();
        for (j = 0; j < count; ++j)
            len += 2 + UTFLength( (String) texts.get(j));
        len += 4;

        return len;
    }

    public jet.datastream.render.Render getConfigRender() {
        return createRender(false, new Vector());
    }

    public jet.datastream.render.Render getRender() {
        // Looks up runtime selections for this element under the current data stream's sub index
        // and the template's instance name.
        DSBody body = (DSBody) findBody(this);
        int subIndex = body.getDataStream().getSubIndex();
        Vector selectedVector = new Vector();

        String param_iID = getTemplate().getInstName();
        List varList = getCommunicator().getListRunTimeInfo(subIndex, param_iID);
        if (varList != null && !varList.isEmpty()) {
            selectedVector.addAll(varList);

            // Entries equal to this marker string are replaced with the text All before they are
            // used as selected values.
            final String SID_ALL = "all_value_nvieoe23i13fc132huiwoqhcbzl00999874eifgjue999000";
            if (selectedVector.contains(SID_ALL)) {
                int varListSize = selectedVector.size();
                for (int i = 0; i < varListSize; ++i) {
                    if (selectedVector.get(i).equals(SID_ALL))
                        selectedVector.setElementAt("All", i);
                }
            }
        }

        // Runtime selections win only when at least one was found; otherwise createRender falls
        // back to the stored properties.
        boolean readFromRuntime = false;
        if (selectedVector != null && selectedVector.size() != 0)
            readFromRuntime = true;

        return createRender(readFromRuntime, selectedVector);
    }

    /**
     * Builds the render for the renderType property: 8 gives a RenderList with multiple
     * selections, 9 gives a RenderDropDownList with one selection; both get the full value and
     * text lists and then pass through setInfo for size and font.
     */
    private jet.datastream.render.Render createRender(boolean readFromRuntime, Vector param_varList) {
        switch( ( (Integer) (getPropertyByName("renderType").getObject())).intValue() ) {
            case 8: {
                    RenderList slutList = new RenderList(this);
                    slutList.setValues(this.values);
                    slutList.setTexts(this.texts);

                    // Runtime selections replace the current contents of selectedValues.
                    if ( readFromRuntime ) {
                        if ( ( this.selectedValues != null ) && ( this.selectedValues.size() != 0 ) )
                            this.selectedValues.clear();

                        if ( this.selectedValues == null )
                            this.selectedValues = new Vector();
                        this.selectedValues.addAll(param_varList);
                    }
                    if ( ! readFromRuntime ) {
                        this.selectedValues = (Vector) (getPropertyByName("SelectedValues").getObject());
                    }
                    Vector selectedTexts = null;

                    // Each selected value is looked up in values, and the first match at index j
                    // adds texts[j]; a match past the end of texts adds no text. For values
                    // [a,b,c], texts [A,B] and selection [c,b], the texts become [B] while the
                    // values stay [c,b].
                    if ( ( selectedValues != null ) && ( selectedValues.size() > 0 ) ) {
                        selectedTexts = new Vector();
                        int selectedValuesSize = 0;

                        int val_length = values.size();
                        int texts_length = texts.size();

                        selectedValuesSize = selectedValues.size();
                        for ( int i = 0; i < selectedValuesSize; ++i) {
                            String selectedValueString = (String)selectedValues.get(i);
                            for ( int j = 0; j < val_length; ++j) {
                                if ( ((String)values.get(j)).equals( selectedValueString) ) {
                                    if ( texts_length > j) {
                                        selectedTexts.add( texts.get(j) );
                                    }
                                    break;
                                }
                            }
                        }

                        // When no selection matched, both the texts and the stored selection are
                        // set to null, so the render receives null for each.
                        if ( selectedTexts.size() == 0 ) {
                            selectedTexts = null;
                            this.selectedValues = null;
                        }
                        slutList.setSelectedText(selectedTexts);
                        slutList.setSelectedValues(selectedValues);
                    }
                    this.render = setInfo(slutList);
                }
                break;
            case 9: {
                    RenderDropDownList ddlRender = new RenderDropDownList(this);
                    ddlRender.setValues(this.values);
                    ddlRender.setTexts(this.texts);

                    String selectedValue = null;

                    if ( readFromRuntime) {
                        // Only the first runtime entry is used because the drop-down holds one
                        // selection; the list is non-empty whenever readFromRuntime is true.
                        selectedValue = (String)param_varList.get(0);
                    }
                    else {
                        selectedValue = (String)( getPropertyByName("SelectedValue").getObject() );
                    }

                    if ( ! selectedValue.equals("") ) {
                        // falls back to the first entry when the value is not found
                        int i = 0;
                        int values_size = values.size();
                        for ( int j = 0; j < values_size; ++j)
                            if ( ((String)values.get(j)).equals( selectedValue )) {
                                i = j;
                                break;
                            }

                        if ( texts.size() > i )
                            ddlRender.setSelectedTexts( (String)texts.get(i) );
                        ddlRender.setSelectedValues( selectedValue );
                    }
                    else {
                        // An empty selection selects the first pair when there are texts; with no
                        // texts nothing is selected.
                        int texts_size = texts.size();
                        if ( texts_size > 0 ) {
                            ddlRender.setSelectedTexts( (String)texts.get(0) );
                            ddlRender.setSelectedValues( (String)values.get(0) );
                        }
                    }

                    this.render = setInfo(ddlRender);
                }
                break;
            default: {
                // An unknown render type only logs an error, with a new exception for its stack
                // trace; the previously stored render, possibly null, is returned.
                if (JRLog.isError(JRLog.W)) {
                    JRLog.error(JRLog.W, 3300026, new Exception());
                }
                }
        }
        return this.render;
    }

    /**
     * Stores the render and gives it this element's height and width plus a font built from the
     * FontFace, Bold, Italic and FontSize properties; bold and italic are OR-ed into the style, so
     * both set give BOLD|ITALIC.
     */
    public jet.datastream.render.Render setInfo(jet.datastream.render.Render render) {
        this.render = render;
        this.render.setHeight(getHeight());
        this.render.setWidth(getWidth());
        int res = getResolution(), font_style = Font.PLAIN;

        String name = (String) (getPropertyByName("FontFace").getObject());

        Boolean bold = (Boolean) (getPropertyByName("Bold").getObject());
        if (bold.booleanValue())
            font_style |= Font.BOLD;

        Boolean italic = (Boolean) (getPropertyByName("Italic").getObject());
        if (italic.booleanValue())
            font_style |= Font.ITALIC;

        int font_size = ( (Integer) (getPropertyByName("FontSize").getObject())).intValue();

        // FontSize is held in report units and is converted to pixels at this element's resolution
        // before the font is looked up.
        font_size = Unit.convertUnitToPixel(font_size, res);

        Font f = FontSets.getFont(name, font_style, font_size);

        this.render.setFont(f);

        return this.render;
    }
    public void setFormIndex(int index) {
        formIndex = index;
    }

    public int getFormIndex() {
        return formIndex;
    }

    public Object copyObject() {
        return dup(new DSMultiValueContainer());
    }

    /**
     * Copies the superclass state, then shares the same render and the same Vector instances with
     * r, so later changes to a list through either object are seen by both; nothing indexes are
     * not copied.
     */
    public DSMultiValueContainer dup(DSMultiValueContainer r) {
        super.dup(r);
        r.render = render;
        r.values = values;
        r.texts = texts;
        r.selectedValues = selectedValues;
        r.formIndex = formIndex;
        return r;
    }

    /**
     * Returns null both when no index was ever added and when the vector is empty; otherwise
     * returns a new array with the indexes in insertion order.
     */
    public int[] getNothingIndex() {
        if (nothingIndexes == null)
            return null;


        int size = nothingIndexes.size();
        if (size == 0)
            return null;

        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = nothingIndexes.elementAt(i);
        }

        return result;
    }

    public void addNothingIndex(int index) {
        if (nothingIndexes == null)
            nothingIndexes = new IntVector();

        nothingIndexes.addElement(index);
    }
}
