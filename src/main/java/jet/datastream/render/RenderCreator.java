/*
 * Builds a render object for a data-stream field from an integer render id and copies the field's
 * named properties onto it. createConcreteRender makes the concrete render and passes it to
 * setTypeSpecificProperties. That method first applies the shared border, shadow, font, alignment,
 * word-wrap and auto-fit settings, then calls one per-type setter, which reads properties by
 * string key and casts them to the render's subclass. After the properties are set, the render is
 * located (except for paragraph fields) and tagged with its id. All members are static;
 * interrupted-engine exceptions are logged and rethrown, while other failures inside the guarded
 * blocks are logged and skipped.
 */
package jet.datastream.render;

import barcode.BarcodeConstants;
import barcode.linearBarcode.BarcodeConstraints;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbNumber;
import jet.connect.DbReal;
import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParameterField;
import jet.datastream.ImgInfo;
import jet.naming.PropertyNames;
import jet.util.ImageListPropertiable;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.image.ImageProviderFactory;
import jet.util.image.ImageResource;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSFontValue;

/**
 * type-specific render property setter mainly used to transform DSField property into render property
 */
public class RenderCreator {


    /** Text Render's id. */
    public static final int TEXT = 0;
    /** Ranking Render's id. */
    public static final int RANK = 1;
    /** Barcode Render's id. */
    public static final int BARCODE = 2;
    /** Image Render's id. */
    public static final int IMAGE = 3;
    /** Text field Render's id. */
    public static final int TEXTFIELD = 4;
    /** Text area Render's id. */
    public static final int TEXTAREA = 5;
    /** Checkbox Render's id. */
    public static final int CHECKBOX = 6;
    /** RadioButton Render's id. */
    public static final int RADIOBUTTON = 7;
    /** List Render's id. */
    public static final int LIST = 8;
    /** DropDownList Render's id. */
    public static final int DROPDOWNLIST = 9;
    /** Image button Render's id. */
    public static final int IMAGEBUTTON = 10;
    /** Button Render's id. */
    public static final int BUTTON = 11;
    /** Submit button Render's id. */
    public static final int SUBMIT_BUTTON = 12;
    /** Reset button Render's id. */
    public static final int RESET_BUTTON = 13;
    /** Hidden Render's id */
    public static final int HIDDEN = 14;
    /** RenderAdaptIt Render's id */
    public static final int RENDER_ADAPTIT = 15;
    /** DateInput Render's id */
    public static final int DATE_INPUT = 17;
    /** MultipleValuesSelect Render's id */
    public static final int MULTIPLE_VALUES_SELECT = 18;
    /** DateInputDropdown Render's id */
    public static final int DATE_INPUT_DROPDOWN = 19;

    /**
     * Creates a render.
     *
     * @param renderType     the type of render. one of TEXT, RANK, BARCODE, IMAGE, TEXTFIELD, TEXTAREA, CHECKBOX,
     *       RADIOBUTTON, LIST, DROPDOWNLIST, IMAGEBUTTON, BUTTON, SUBMIT_BUTTON, RESET_BUTTON, HIDDEN, DATE_INPUT,
     *       MULTIPLE_VALUES_SELECT, DATE_INPUT_DROPDOWN.
     * @param field    DSField object
     * @return Returns the created render, or null for an unknown type.
     */
    public static Render createConcreteRender(int renderType, DSField field) {
        // Stays null when no case matches: RENDER_ADAPTIT (15) and the unused id 16 have no case,
        // so for them the method returns null and sets no properties.
        Render render = null;
        switch (renderType) {
        case TEXT:
            render = new RenderText(field);
            break;
        case RANK:
            render = new RenderRank(field);
            break;
        case BARCODE:
            render = new RenderBarCode(field);
            break;
        case IMAGE:
            render = new RenderImage(field);
            break;
        case TEXTFIELD:
            render = new RenderTextField(field);
            break;
        case TEXTAREA:
            render = new RenderTextArea(field);
            break;
        case CHECKBOX:
            render = new RenderCheckBox(field);
            break;
        case RADIOBUTTON:
            render = new RenderRadioButton(field);
            break;
        case LIST:
            render = new RenderList(field);
            break;
        case DROPDOWNLIST:
            render = new RenderDropDownList(field);
            break;
        case IMAGEBUTTON:
            render = new RenderImageButton(field);
            break;
        case BUTTON:
            render = new RenderButton(field);
            break;
        case SUBMIT_BUTTON:
            render = new RenderSubmitButton(field);
            break;
        case RESET_BUTTON:
            render = new RenderResetButton(field);
            break;
        case HIDDEN:
            render = new RenderHidden(field);
            break;
        case DATE_INPUT:
            render = new RenderDateInput(field);
            break;
        case MULTIPLE_VALUES_SELECT:
            render = new RenderMultipleValuesSelect(field);
            break;
        case DATE_INPUT_DROPDOWN:
            render = new RenderDateInputDropdown(field);
            break;

       }

        // The order is fixed: properties first, then locate() for fields that are not paragraph
        // fields, then the type id last.
        if (render != null) {
            setTypeSpecificProperties(render, field, renderType);
            if (!field.isParagraphField()) {
                render.locate();
            }
            render.setType(renderType);
        }
        return render;
    }

    /**
     * set type-specific properties
     *
     * @param render    the transformed render object
     * @param field     the original DSField object
     * @param renderType the type of render, one of TEXT, RANK, BARCODE, IMAGE, TEXTFIELD, TEXTAREA, CHECKBOX,
     *       RADIOBUTTON, LIST, DROPDOWNLIST, IMAGEBUTTON, BUTTON, SUBMIT_BUTTON, RESET_BUTTON, HIDDEN, DATE_INPUT,
     *       MULTIPLE_VALUES_SELECT, DATE_INPUT_DROPDOWN
     *      */
    private static void setTypeSpecificProperties(Render render, DSField field, int renderType) {
        // Common properties run before the per-type setter, so a type setter can read or overwrite
        // them: setBarCodeProperties reads the font set here, and the check box and radio button
        // setters replace the resolution with 96.
        setCommonRenderProperteis(render, field);
        switch (renderType) {
        case TEXT:
            setTextProperties(render, field);
            break;
        case RANK:
            setRankProperties(render, field);
            break;
        case BARCODE:
            setBarCodeProperties(render, field);
            break;
        case IMAGE:
            setImageProperties(render, field);
            break;
        case TEXTFIELD:
        // Text field, hidden and date input renders all take their text from the same
        // WebValue-or-field-text rule.
        case HIDDEN:
        case DATE_INPUT:
            setTextFieldProperties(render, field);
            break ;
        case BUTTON:
            setButtonProperties(render, field);
            break;
        case CHECKBOX:
            setCheckBoxProperties(render, field);
            break;
        case RADIOBUTTON:
            setRadioButtonProperties(render, field);
            break;
        case TEXTAREA:
            setTextAreaProperties(render, field);
            break;
        case SUBMIT_BUTTON:
            setSubmitButtonProperties(render, field);
            break;
        case RESET_BUTTON:
            setResetButtonProperties(render, field);
            break;
        case IMAGEBUTTON:
            setImageButtonProperties(render, field);
            break;
       case LIST:
           setListProperties(render, field);
           break;
       case DROPDOWNLIST:
           setDropDownListProperties(render, field);
           break;
       case MULTIPLE_VALUES_SELECT:
           setMultipleValuesSelectProperties(render, field);
           break;
       case DATE_INPUT_DROPDOWN:
           setDateInputDropdownProperties(render, field);
           break;

       }
    }

    /**
     * Copies the parameter's texts and values and derives the displayed selected texts from the
     * selected values; non-parameter fields get only a fixed text list and font.
     */
    private static void setMultipleValuesSelectProperties(Render render,
                                                      DSField field) {

        if (field instanceof DSParameterField) {
            Vector texts = ((DSParameterField)field).getTexts();
            Vector values = ((DSParameterField)field).getValues();
            Vector selectedValues = ((DSParameterField)field).getSelectedValues();
            Vector selectedTexts = new Vector();
            String text = "";
            String value = "";
            // With show-all on, or with no selected values, selectedTexts stays empty, but the
            // selected values vector is still passed to the render unchanged.
            if (selectedValues != null && !((DSParameterField)field).isShowAll()) {
                int size = selectedValues.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        String s = (String) selectedValues.get(i);
                        // Maps each selected value to the text at the same index, keeping the raw
                        // value when it is absent; e.g. values [1,2], texts [One,Two], selected
                        // [2,9] gives [Two,9].
                        int idx = values.indexOf(s);
                        if (idx != -1) {
                            selectedTexts.add((String) texts.get(idx));
                        } else {
                            selectedTexts.add(s);
                        }
                    }
                }
            }
            ((RenderMultipleValuesSelect) render).setTexts(texts);
            ((RenderMultipleValuesSelect) render).setValues(values);
            ((RenderMultipleValuesSelect) render).setSelectedTexts(selectedTexts);
            ((RenderMultipleValuesSelect) render).setSelectedValues(selectedValues);

        } else {
            // For a field that is not a parameter field, the list holds the field's own text
            // followed by three "1998" entries, and the font is a bold size-10 "Default".
            Vector v = new Vector();
            v.add(field.toString());
            v.add("1998");
            v.add("1998");
            v.add("1998");
            ((RenderMultipleValuesSelect) render).setTexts(v);
            ((RenderMultipleValuesSelect) render).setFont(new Font("Default", Font.BOLD, 10));
        }
    }


    /**
     * A drop-down shows a single selection, so only the first selected value is used, and it is
     * resolved to its matching text.
     */
    private static void setDropDownListProperties(Render render,
                                                  DSField field) {

        if (field instanceof DSParameterField) {
            Vector texts = ((DSParameterField)field).getTexts();
            Vector values = ((DSParameterField)field).getValues();
            Vector selectedValues = ((DSParameterField)field).getSelectedValues();
            String text = "";
            String value = "";
            if (selectedValues.size() > 0) {
                value = (String) selectedValues.get(0);
            }
            // If the value is not found, the first text/value pair is chosen; e.g. values [a,b],
            // texts [A,B], selected [c] ends with text A and value a. With no selection the value
            // is "" and is matched the same way.
            int idx = values.indexOf(value);
            if (idx != -1) {
                text = (String) texts.get(idx);
            } else {
                if ((texts.size() > 0) && (values.size() > 0)) {
                    text = (String) texts.get(0);
                    value = (String) values.get(0);
                }
            }
            ((RenderDropDownList) render).setTexts(texts);
            ((RenderDropDownList) render).setValues(values);
            ((RenderDropDownList) render).setSelectedTexts(text);
            ((RenderDropDownList) render).setSelectedValues(value);
        } else {
            Vector v = new Vector();
            v.add(field.toString());
            v.add("1998");
            v.add("1998");
            v.add("1998");
            ((RenderDropDownList) render).setTexts(v);
            ((RenderDropDownList) render).setFont(new Font("Default", Font.BOLD, 10));
        }
    }

    /**
     * Follows the same single-selection rule as the drop-down list, applied to the date-input
     * drop-down render.
     */
    private static void setDateInputDropdownProperties(Render render,
                                                  DSField field) {

        if (field instanceof DSParameterField) {
            Vector texts = ((DSParameterField)field).getTexts();
            Vector values = ((DSParameterField)field).getValues();
            Vector selectedValues = ((DSParameterField)field).getSelectedValues();
            String text = "";
            String value = "";
            if (selectedValues.size() > 0) {
                value = (String) selectedValues.get(0);
            }
            int idx = values.indexOf(value);
            if (idx != -1) {
                text = (String) texts.get(idx);
            } else {
                if ((texts.size() > 0) && (values.size() > 0)) {
                    text = (String) texts.get(0);
                    value = (String) values.get(0);
                }
            }
            ((RenderDateInputDropdown) render).setTexts(texts);
            ((RenderDateInputDropdown) render).setValues(values);
            ((RenderDateInputDropdown) render).setSelectedTexts(text);
            ((RenderDateInputDropdown) render).setSelectedValues(value);
        } else {
            Vector v = new Vector();
            v.add(field.toString());
            v.add("1998");
            v.add("1998");
            v.add("1998");
            ((RenderDateInputDropdown) render).setTexts(v);
            ((RenderDateInputDropdown) render).setFont(new Font("Default", Font.BOLD, 10));
        }
    }


    /**
     * Builds the selected texts for a multi-row list from the selected values; selected values
     * missing from the values vector add no text.
     */
    private static void setListProperties(Render render, DSField field) {
        if (field instanceof DSParameterField) {
            Vector texts = ((DSParameterField)field).getTexts();
            Vector values = ((DSParameterField)field).getValues();
            Vector selectedTexts = new Vector();
            String text = "";
            Vector selectedValues = ((DSParameterField)field).getSelectedValues();
            // setIndex is called once for every matched value, in selection order, so the last
            // match is the final call.
            for (int i = 0; i < selectedValues.size(); i++) {
                int idx = values.indexOf((String) selectedValues.get(i));
                if (idx != -1) {
                    String s = (String) texts.get(idx);
                    // A null text at a matched index is stored as an empty string, so selectedText
                    // never contains null.
                    if (s == null) {
                        s = "";
                    }
                    selectedTexts.add(s);
                    ((RenderList) render).setIndex(idx);
                }
            }
            ((RenderList) render).setSelectedText(selectedTexts);
            ((RenderList) render).setTexts(texts);
            ((RenderList) render).setValues(values);
            ((RenderList) render).setSelectedValues(selectedValues);

        } else {
            Vector v = new Vector();
            v.add(field.toString());
            v.add("1998");
            v.add("1998");
            v.add("1998");
            ((RenderList) render).setTexts(v);
        }
    }

    /**
     * set the image button's properties
     * @param render     the transformed render object
     * @param field      the original DSField object
     */
    private static void setImageButtonProperties(Render render, DSField field) {

        // The property objects are cast directly, so FromURL must hold a Boolean, the sizes and
        // scaling mode Integers, and MaxScalingRatio a Number.
        boolean fromURL = ((Boolean)field.getPropertyByName("FromURL").getObject()).booleanValue();

        ((RenderImageButton)render).setFromURL(((Boolean)field.getPropertyByName("FromURL").getObject()).booleanValue());
        ((RenderImageButton)render).setWidth(((Integer)field.getPropertyByName("Image_Display_Width").getObject()).intValue());
        ((RenderImageButton)render).setHeight(((Integer)field.getPropertyByName("Image_Display_Height").getObject()).intValue());
        ((RenderImageButton)render).setOriginalSize(((Boolean)field.getPropertyByName("Original_Size").getObject()).booleanValue());
        ((RenderImageButton)render).setScaleMode(((Integer)field.getPropertyByName("ScalingMode").getObject()).intValue());
        ((RenderImageButton)render).setMaxRatio(((Number)field.getPropertyByName("MaxScalingRatio").getObject()).floatValue());

        // A URL image comes from the resource behind the "Src" property; otherwise the image data
        // is the database field's value.
        if (fromURL) {
            ImageResource ir = field.getImgResourceByPropertyName("Src");
            ((RenderImageButton)render).setImageResource(ir);
        } else {
            if (field instanceof DSDBField) {
                DbValue dv = ((DSDBField)field).getValue();
                ((RenderImageButton)render).setValue(dv);
            } else if (JRLog.isError(JRLog.W)) {
                JRLog.error(JRLog.W, 3300017);
            }
        }
    }


    /**
     * Sets the four paddings, then the field text and the range of lines the field covers on this
     * page.
     */
    private static void setTextProperties(Render render, DSField field) {
        // All four paddings share one try block, so the first failing read leaves the remaining
        // paddings unset while keeping those already applied.
        try {
            render.setTopPadding(((Number)RenderUtil.getPropertyByName(field, PropertyNames.getDefinitionName(PropertyNames.padding_top))).intValue());
            render.setBottomPadding(((Number)RenderUtil.getPropertyByName(field, PropertyNames.getDefinitionName(PropertyNames.padding_bottom))).intValue());
            render.setLeftPadding(((Number)RenderUtil.getPropertyByName(field, PropertyNames.getDefinitionName(PropertyNames.padding_left))).intValue());
            render.setRightPadding(((Number)RenderUtil.getPropertyByName(field, PropertyNames.getDefinitionName(PropertyNames.padding_right))).intValue());
        } catch (JRInterruptedException jrie) {
            // An interruption is logged and rethrown; it is caught before the general handler so
            // that it propagates instead of being swallowed.
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E,
                            "get JRInterruptedException "
                            , jrie);
            }
            throw jrie;
        } catch (Exception e) {
            // Any other failure only logs a warning, and the text and line range below are still
            // applied.
            if (JRLog.isError(JRLog.W)) {
                JRLog.error(JRLog.W, 3300018);
            }
        }

        // text plus the line range of a paragraphed field that falls in the current page
        ((RenderText)render).setText(field.toString());
        ((RenderText)render).setStartLine(field.getStartLine());
        ((RenderText)render).setEndLine(field.getEndLine());
        ((RenderText)render).setLineBreakPos(field.getLineBreakPos());
    }


    /**
     * Fills the barcode's constraints object in place from the field's barcode properties.
     */
    private static void setBarCodeProperties(Render render, DSField field) {
        BarcodeConstraints constraints = ((RenderBarCode)render).getBarCode();

        // The human-readable font reuses the render font that setCommonRenderProperteis has
        // already set.
        constraints.setBarHRFont(render.getFont());
        constraints.setBarHeight(((Integer)field.getPropertyByName("BarHeight").getObject()).shortValue());
        constraints.setBarNarrowWidth(((Integer)field.getPropertyByName("NarrowWidth").getObject()).shortValue());
        constraints.setBarHRDisplay(((Boolean)field.getPropertyByName("HRDisplay").getObject()).booleanValue());

        // Failures in these three reads are traced and ignored; any value set before the failing
        // read stays, and symbology, message and orientation are still applied.
        try {
            constraints.setBarRatio(((Number)field.getPropertyByName("Ratio").getObject()).floatValue());
            constraints.setBarCheckEnable(((Boolean)field.getPropertyByName("CheckEnable").getObject()).booleanValue());
            constraints.setBarQuietZone(((Integer)field.getPropertyByName("QuietZone").getObject()).shortValue());
        } catch (JRInterruptedException jrie) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E,
                            "get JRInterruptedException "
                            , jrie);
            }
            throw jrie;
        } catch (Exception ex) {
           if (JRLog.isTrace(JRLog.W)) {
                JRLog.trace(JRLog.W,
                                "setRenderBarCodeProperties get error ",
                                ex);
            }
        }

        int symbology = ((Integer)field.getPropertyByName("Symbology").getObject()).intValue();
        // symbologies past the built-in types are Code 128 sub-types
        if (symbology >= BarcodeConstants.BUILTINTYPES.length){
            // e.g. if BUILTINTYPES had length N, a stored symbology of N+2 becomes symbology 5
            // with a Code 128 type of 2.
            constraints.setBarSymbology(5);
            constraints.setBar128Type(symbology - BarcodeConstants.BUILTINTYPES.length);
        } else {
            constraints.setBarSymbology(symbology);
        }
        // This check runs after the branch above, so a stored symbology of exactly 5 always ends
        // with type 3, whatever the earlier branch set.
        if (symbology == 5) {
            constraints.setBarSymbology(5);
            constraints.setBar128Type(3);
        }

        constraints.setBarSupplement((String)field.getPropertyByName("Supplement").getObject());
        constraints.setBarScaleMode(((Integer)field.getPropertyByName("ScaleMode").getObject()).intValue());
        // The same orientation goes to both the constraints and the render.
        int orientation = ((Integer)field.getPropertyByName("Orientation").getObject()).intValue();
        constraints.setBarOrientation(orientation);
        ((RenderBarCode)render).setOrientation(orientation);

        // UseDefaultMessage true encodes the fixed Message property; false encodes the field's
        // current value text.
        if (((Boolean)field.getPropertyByName("UseDefaultMessage").getObject()).booleanValue()) {
            constraints.setBarMessage((String)field.getPropertyByName("Message").getObject());
        } else {
            constraints.setBarMessage(field.toString());

        }
    }


    /**
     * Sets the rank ranges, the default and per-range images, alt texts, rotations and titles, and
     * the numeric value being ranked.
     */
    private static void setRankProperties(Render render, DSField field) {
        Vector maxValueVector = (Vector)field.getPropertyByName("MaxValueVector").getObject();
        Vector minValueVector = (Vector)field.getPropertyByName("MinValueVector").getObject();
        // The range count comes from the max vector alone; the min vector is read with the same
        // indexes, and each entry is parsed from a string as a double.
        int valueSize = (maxValueVector == null) ? 0 : maxValueVector.size();
        double[] maxValues = new double[valueSize];
        double[] minValues = new double[valueSize];
        for (int i = 0; i < valueSize; i++) {

            maxValues[i] = Double.parseDouble((String)maxValueVector.get(i));
            minValues[i] = Double.parseDouble((String)minValueVector.get(i));
        }
        ((RenderRank)render).setMaxValue(maxValues);
        ((RenderRank)render).setMinValue(minValues);

        // The default image resource supplies both the default image type here and the default
        // image set further down.
        ImageResource ir = field.getImgResourceByPropertyName("DefaultImagePath");
        ((RenderRank) render).setDefImgType(ir.getImageType());

        ImgInfo imgInfo = field.getImgInfo();

        List scopeImages = null;
        // Range images are either loaded from the image directory through the resource store of
        // data stream 0, or looked up by the field's image scope id.
        if (imgInfo.isWithPath()) {
            File currentResDir = new File(imgInfo.getImgPath());

            try {
                scopeImages = ImageProviderFactory.
                              createDefaultImageProvider(currentResDir,
                                field.getCommunicator().getDataStream(0).getResourceStore().getMemoryStore()).
                              getImageResources((ImageListPropertiable)field.getPropertyByName("ImagePathVector"));
            } catch (JRStopEngineException e) {
               // If the engine stops, the error is logged and scopeImages stays null, so the
               // render receives null image and type arrays.
               if (JRLog.isError(JRLog.E)) {
                   JRLog.error(JRLog.E, e);
               }
            }
        } else {
            scopeImages = ((ImageListPropertiable)field.
                       getPropertyByName("ImagePathVector")).
                       getImageResourcesByID(imgInfo.getImgScopeId());
        }

        String defImageAlt = (String)field.getPropertyByName("DefaultName").getObject();
        Vector imgAlts = ((Vector)field.getPropertyByName("NameVector").getObject());

        double defRotation = 0;
        Vector IForAllRotate = null;
        String def_Title = "";
        Vector AForAllTitle = null;

        // Rotation, rotate vector, title and title vector are optional; when missing they stay 0,
        // null, "" and null.
        if (field.getPropertyByName("DefaultRotate") != null) {
            defRotation = ((Number)field.getPropertyByName("DefaultRotate").getObject()).floatValue();
        }

        if (field.getPropertyByName("ImageRotateVector") != null) {
            IForAllRotate = ((Vector)field.getPropertyByName("ImageRotateVector").getObject());
        }

        if (field.getPropertyByName("DefaultTitle") != null) {
            def_Title = (String)field.getPropertyByName("DefaultTitle").getObject();
        }

        if (field.getPropertyByName("ImageTitleVector") != null) {
            AForAllTitle = ((Vector)field.getPropertyByName("ImageTitleVector").getObject());
        }




        int size;
        Image[] images = null;
        int[] imgsType = null;
        // images and imgsType are parallel arrays with one slot per range image.
        if (scopeImages != null) {
            size = scopeImages.size();
            images = new Image[size];
            imgsType = new int[size];
            for (int i = 0; i < size; i++) {
                images[i] = ((ImageResource) scopeImages.get(i)).getImage();
                if (images[i] != null) {
                    imgsType[i] = ((ImageResource) scopeImages.get(i)).getImageType();
                } else {
                    // A range whose image did not load gets the type -100 instead of a real image
                    // type.
                    imgsType[i] = -100;
                }
            }
        }

        String[] imageAlts=null;
        if (imgAlts != null) {
            size = imgAlts.size();
            imageAlts = new String[size];
            for (int i = 0; i < size; i++) {
                // Alt names are trimmed before being passed to the render.
                imageAlts[i] = ((String) imgAlts.get(i)).trim();
            }
        }

       double[] IForAllRota=null;
       if (IForAllRotate != null) {
          size = IForAllRotate.size();
          String[] temp=new String[size];
          IForAllRota=new double[size];
          for (int i = 0; i < size; i++) {
              temp[i] = ((String) IForAllRotate.get(i)).trim();
              // Each per-range rotation is trimmed, then parsed as a double.
              IForAllRota[i] = Double.parseDouble(temp[i]);
          }
       }

       String[] ImageTitles=null;
       if (AForAllTitle != null) {
           size = AForAllTitle.size();
           ImageTitles = new String[size];
           for (int i = 0; i < size; i++) {
               ImageTitles[i] = ((String) AForAllTitle.get(i)).trim();
           }
       }


        ((RenderRank)render).setScopeImages(images);
        ((RenderRank)render).setScopeImagesType(imgsType);
        ((RenderRank)render).setDefImg(ir.getImage());
        ((RenderRank)render).setDefImageAlt(defImageAlt);
        ((RenderRank)render).setImageAlts(imageAlts);
        ((RenderRank) render).setRotation(defRotation);
        ((RenderRank) render).setImageRankRotate(IForAllRota);
        ((RenderRank) render).setImageRankTitles(ImageTitles);
        ((RenderRank) render).setDefImageTitle(def_Title);

        // The ranked value comes from a non-null numeric database value, or from a parameter's
        // first selected value; anything else is only traced.
        if (field instanceof DSDBField) {
            DbValue dv = ((DSDBField)field).getValue();
            if (dv != null && !dv.isNull() && dv instanceof DbNumber) {
                ((RenderRank) render).setValue(((DbNumber)dv).doubleValue());
            } else if (JRLog.isTrace(JRLog.T)) {
                JRLog.trace(JRLog.T, 6300065);
            }
        } else if (field instanceof DSParameterField) {
            DbValue dv = null;
            // Only the first selected value is ranked.
            Object value = ((DSParameterField)field).getSelectedValues().get(0);
            if (value instanceof Number) {
                // Integer maps to DbInteger, Float to DbReal and any other Number (e.g. Long) to
                // DbDouble; the value is set through its string form and read back as a double.
                if (value instanceof Integer) {
                    dv = new DbInteger();
                } else if (value instanceof Float) {
                    dv = new DbReal();
                } else {
                    dv = new DbDouble();
                }
                dv.setValue(value.toString());
                ((RenderRank) render).setValue(((DbNumber)dv).doubleValue());
            } else if (value instanceof String) {
                double number = -1;
                try {
                    // The parse rejects non-numeric strings before a DbDouble is built; such a
                    // string is traced in the catch below and no value is set.
                    number = Double.parseDouble((String)value);
                    dv = new DbDouble();
                    dv.setValue(value.toString());
                    ((RenderRank) render).setValue(((DbNumber)dv).doubleValue());
                } catch (JRInterruptedException jrie) {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E,
                                    "get JRInterruptedException "
                             , jrie);
                    }
                    throw jrie;
                } catch (Exception e) {
                    if (JRLog.isTrace(JRLog.T)) {
                        JRLog.trace(JRLog.T, 6300065);
                    }
                }
            } else if (JRLog.isTrace(JRLog.T)) {
                    JRLog.trace(JRLog.T, 6300065);
            }
         } else if (JRLog.isTrace(JRLog.T)) {
            // Fields that are neither database nor parameter fields leave the rank value unset.
            JRLog.trace(JRLog.T, 6300066);
        }
    }


    /**
     * Same image source rules as the image button, plus a rotation taken from the Rotation
     * property.
     */
    private static void setImageProperties(Render render, DSField field) {
        boolean fromURL = ((Boolean)field.getPropertyByName("FromURL").getObject()).booleanValue();
        ((RenderImage)render).setFromURL(fromURL);
        ((RenderImage)render).setWidth(((Integer)field.getPropertyByName("Image_Display_Width").getObject()).intValue());
        ((RenderImage)render).setHeight(((Integer)field.getPropertyByName("Image_Display_Height").getObject()).intValue());
        ((RenderImage)render).setOriginalSize(((Boolean)field.getPropertyByName("Original_Size").getObject()).booleanValue());
        ((RenderImage)render).setScaleMode(((Integer)field.getPropertyByName("ScalingMode").getObject()).intValue());
        ((RenderImage)render).setMaxRatio(((Number)field.getPropertyByName("MaxScalingRatio").getObject()).floatValue());
        ((RenderImage)render).setRotation(((Number)field.getPropertyByName("Rotation").getObject()).floatValue());
        

        if (fromURL) {
            ImageResource ir = field.getImgResourceByPropertyName("Src");
            // A URL resource is kept only if its image actually loaded; otherwise the render gets
            // no image resource.
            if (ir.getImage() != null) {
                ((RenderImage)render).setImageResource(ir);
            }
        } else {
            // Non-URL images take the database field's value; other field types only log a
            // warning.
            if (field instanceof DSDBField) {
                DbValue dv = ((DSDBField)field).getValue();
                ((RenderImage)render).setValue(dv);
            } else if (JRLog.isError(JRLog.W)) {
                JRLog.error(JRLog.W, 3300017);
            }
        }
    }

    /**
     * A non-empty WebValue takes precedence; a missing property, a null object or an empty string
     * falls back to the field's text.
     */
    private static void setTextFieldProperties(Render render, DSField field) {
        boolean flag = false;
        Propertiable pro = field.getPropertyByName("WebValue");
        if (pro != null) {
            String value = (String) pro.getObject();
            if (value != null && value.length() > 0) {
                flag = true;
                render.setText(value);
            }
        }
        if (!flag) {
            render.setText(field.toString());
        }
    }

    /**
     * Applies the WebValue-or-field-text rule, then the Disabled flag, which must be a Boolean
     * property.
     */
    private static void setButtonProperties(Render render, DSField field) {
        boolean flag = false;
        Propertiable pro = field.getPropertyByName("WebValue");
        if (pro != null) {
            String value = (String) pro.getObject();
            if (value != null && value.length() > 0) {
                flag = true;
                render.setText(value);
            }
        }
        if (!flag) {
            ((RenderButton)render).setText(field.toString());
        }

        ((RenderButton)render).setDisabled(((Boolean)field.getPropertyByName("Disabled").getObject()).
                                           booleanValue());

    }

    /**
     * Replaces the resolution set by the common properties with a fixed 96, then sets the checked
     * state and label.
     */
    private static void setCheckBoxProperties(Render render, DSField field) {
        render.setResolution(96);
        ((RenderCheckBox)render).setChecked(((Boolean)field.getPropertyByName("Check_Condition").getObject()).booleanValue());
        ((RenderCheckBox)render).setText(field.toString());
    }

    /**
     * Same as the check box: a fixed resolution of 96, the checked state from Check_Condition, and
     * the field text as label.
     */
    private static void setRadioButtonProperties(Render render, DSField field) {
        render.setResolution(96);
        ((RenderRadioButton)render).setChecked(((Boolean)field.getPropertyByName("Check_Condition").getObject()).booleanValue());
        ((RenderRadioButton)render).setText(field.toString());

    }

    /**
     * Same WebValue-or-field-text rule as the text field.
     */
    private static void setTextAreaProperties(Render render, DSField field) {
        boolean flag = false;
        Propertiable pro = field.getPropertyByName("WebValue");
        if (pro != null) {
            String value = (String) pro.getObject();
            if (value != null && value.length() > 0) {
                flag = true;
                render.setText(value);
            }
        }
        if (!flag)
            render.setText(field.toString());
    }

    /**
     * Submit buttons always show the field text and ignore WebValue, unlike plain buttons.
     */
    private static void setSubmitButtonProperties(Render render, DSField field) {
        ((RenderButton)render).setText(field.toString());
        ((RenderButton)render).setDisabled(((Boolean)field.getPropertyByName("Disabled").
                                            getObject()).
                                           booleanValue());

    }

    /**
     * Reset buttons behave like submit buttons: field text as label, plus the Disabled flag.
     */
    private static void setResetButtonProperties(Render render, DSField field) {
        ((RenderButton)render).setText(field.toString());
        ((RenderButton)render).setDisabled(((Boolean)field.getPropertyByName("Disabled").
                                            getObject()).
                                           booleanValue());
    }

    /**
     * Public, so it can be called without the per-type setters; it applies the resolution,
     * borders, shadow, font, alignment, word wrap and auto-fit.
     */
    public static void setCommonRenderProperteis(Render render, DSField field) {
        final int DEFAULT_FONT_STYLE = 0;
        int resolution = field.getResolution();

        render.setResolution(resolution);
        render.setBorderWidth(RenderUtil.getIntPropertyByName(field, "BorderWidth"));
        render.setLeftStyle(RenderUtil.getIntPropertyByName(field, "LeftLine"));
        render.setRightStyle(RenderUtil.getIntPropertyByName(field, "RightLine"));
        render.setTopStyle(RenderUtil.getIntPropertyByName(field, "TopLine"));
        render.setBottomStyle(RenderUtil.getIntPropertyByName(field, "BottomLine"));
        render.setShadow(RenderUtil.getBooleanPropertyByName(field, "Shadow"));

        // A shadowed render gets the fixed DEFAULT_SHADOW_WIDTH; unshadowed renders keep their
        // current width.
        if( render.isShadow() )
            render.setShadowWidth(DEFAULT_SHADOW_WIDTH);


        String fontName = RenderUtil.getStringPropertyByName(field, "FontFace");
        // Style bits are ORed onto 0 (plain); Bold and Italic together give Font.BOLD|Font.ITALIC.
        int fontStyle = DEFAULT_FONT_STYLE;
        if (RenderUtil.getBooleanPropertyByName(field, "Bold")) {
            fontStyle |= Font.BOLD;
        }
        if (RenderUtil.getBooleanPropertyByName(field, "Italic")) {
            fontStyle |= Font.ITALIC;
        }

        // The font size is stored in units and converted to pixels at the field's own resolution.
        float fontSize = RenderUtil.getIntPropertyByName(field, "FontSize");
        float fontPixelSize = Unit.convertUnitToPixel(fontSize, resolution);
        // At resolution 60 the pixel size is rounded up and handed over as an int; at all other
        // resolutions it is handed over as a float.
        if (resolution == 60) {
            // round the pixel size up at this resolution
            if (fontPixelSize > (int)fontPixelSize){
                // Adding 1 to the float and then truncating rounds up: 12.3 becomes 13.3 and is
                // cast to 13, while 12.0 stays 12.
                ++fontPixelSize;
            }

            // When the NLS condition holds, the font may be replaced by the map entry for this
            // sub-report's locale.
            if (RenderGraphicsToolkit.checkConditionNLS(field)) {
                int stacOfRpt = field.getSubIdxOfRpt();
                // A negative sub-report index falls back to map 0.
                if (stacOfRpt < 0) {
                    stacOfRpt = 0;
                }
                INLSMap nlsMap = null;
                    if (field.getCommunicator() != null) {
                        Hashtable nlsMaps = field.getCommunicator().getINLSMaps();
                        if (nlsMaps != null) {
                            // The int key is autoboxed to an Integer for the Hashtable lookup, so
                            // the maps must be keyed by Integer.
                            nlsMap = (INLSMap) nlsMaps.get(stacOfRpt);
                        }
                    }

                if (nlsMap != null) {
                    // The lookup key is the size in pixels at 72 resolution, not at the render's
                    // resolution.
                    int fSize = Unit.convertUnitToPixel(fontSize, 72);
                    NLSFontValue value = nlsMap.getFontValue(fontName, fSize);
                    if (value != null && !value.isEmptyValue()) {
                        fontName = value.getFontName();
                        // A replacement size is converted back to units and then to pixels at the
                        // render's resolution; in this branch it is not rounded up again, only
                        // truncated by the int cast below.
                        fontSize = Unit.convertPixelToUnit(value.getFontSize(), 72);
                        fontPixelSize = Unit.convertUnitToPixel(fontSize, resolution);

                    }
                }

            }
            render.setFont(RenderGraphicsToolkit.getFont(fontName, fontStyle, (int)fontPixelSize));

        } else {

            // Only non-precision text renders are rounded to the nearest pixel; other renders keep
            // the fractional size. The cast relies on the field's render type matching the render
            // passed in.
            if(field.getRenderType() == TEXT && !((RenderText)render).isPrecision())
            {
                fontPixelSize = Math.round(fontPixelSize);
            }

            if( RenderGraphicsToolkit.checkConditionNLS( field) ){
                int stacOfRpt = field.getSubIdxOfRpt();
                if (stacOfRpt < 0) {
                    stacOfRpt = 0;
                }
                INLSMap nlsMap = null;

                    if (field.getCommunicator() != null) {
                        Hashtable nlsMaps = field.getCommunicator().getINLSMaps();
                        if (nlsMaps != null) {
                            nlsMap = (INLSMap) nlsMaps.get(stacOfRpt);
                        }
                    }

                if( nlsMap != null ){
                    int fSize = Unit.convertUnitToPixel( fontSize, 72);
                    NLSFontValue value = nlsMap.getFontValue(fontName ,  fSize);
                    if (value != null && !value.isEmptyValue()) {
                        fontName = value.getFontName();
                        fontSize = Unit.convertPixelToUnit(value.getFontSize(), 72);
                        fontPixelSize = Unit.convertUnitToPixel(fontSize, resolution);

                    }
                }

            }

            // The possibly fractional pixel size is passed on directly, so the NLS-replaced size
            // is not rounded here.
            render.setFont(RenderGraphicsToolkit.getFont(fontName, fontStyle, fontPixelSize));
        }

        try {
            // Horizontal and vertical alignment are combined into one layout value; if either read
            // fails, the single Alignment property is used instead.
            render.setLayout(RenderUtil.parseAlignment(((Number)RenderUtil.getPropertyByName(field, "HorizontalAlignment")).intValue(),
                                                    	  ((Number)RenderUtil.getPropertyByName(field, "VerticalAlignment")).intValue()));
        } catch (JRInterruptedException jrie) {
            if (JRLog.isError(JRLog.E)) {
                JRLog.error(JRLog.E,
                            "get JRInterruptedException "
         , jrie);
            }
           throw jrie;
        } catch (Exception e) {
            render.setLayout(RenderUtil.getIntPropertyByName(field, "Alignment"));
        }


        render.setWordwrap(RenderUtil.getBooleanPropertyByName(field, "WordWrap"));

        // Auto-fit is read only when the field's template defines AutoFit; otherwise it is forced
        // off.
        if (field.getTemplate().getPropertyByName("AutoFit") == null) {
            render.setAutoFit(false);
        } else {
            render.setAutoFit(RenderUtil.getBooleanPropertyByName(field, "AutoFit"));

        }
    }

    /**
     * Shadow width used for every shadowed render: 0.045777 inch converted to units once, when the
     * class is loaded.
     */
    public static final int DEFAULT_SHADOW_WIDTH = Unit.convertInchToUnit(0.045777);


}
