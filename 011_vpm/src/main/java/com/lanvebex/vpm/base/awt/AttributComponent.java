/*
 * Wraps one attribute description in the Swing input widget that suits its vpmtype: a plain,
 * digit, float or sized string text field, a unit field, an expandable text, a list, a combo box
 * or a calendar field. The choice is recorded in typeInputRep (10 for the text-like widgets, 15
 * list, 20 combo, 25 date), and every accessor, setter and listener hook switches on that code.
 * The component listens to its own widget through document, item, focus and key callbacks and
 * relays them as one reused attributEvent to registered attributListeners. The flags valueChange,
 * modifyValueChange, modifiedByKey and arrowKeyPressed let programmatic value changes stay silent
 * and decide when CHANGE, MOUSED and FOCUS_LOST events fire.
 */
package com.lanvebex.vpm.base.awt;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJExpandableText;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.unit.UnitConvertor;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/** 
 * This Class manages attribute component.
 */
public class AttributComponent implements 
        DocumentListener,
        ItemListener,
        FocusListener,
        AttributInterface,
        java.io.Serializable,
        attributListener,
        KeyListener{

    /**
     * Mandatory image.
     */
    private final static Image mandatoryImg = ImageLoader.loadImagefromClassRoot("Resources/priority.gif");
  	
    
    //for Tool Tip
    private final static String label_4 = VpmLanguage.VPMInstanceEditorRB.getString( "label_type_4" );
    private final static String label_8 = VpmLanguage.VPMInstanceEditorRB.getString( "label_type_8" );
    private final static String label_300 = VpmLanguage.VPMInstanceEditorRB.getString( "label_type_300" );
    
    private final static int JTextFieldBound = 50;

   
    /**
     * Single event object, created when the first listener is added and reused for every
     * notification; its type is overwritten before each fire, and it stays null until a listener
     * exists, which the entity click handler and keyReleased check before firing.
     */
    attributEvent myEvent = null;
  
    /** 
     * Idl describing of attribute.
     */
    AttributeIDL describe;

  	    
    /** 
     * List of listeners on this attribut.
     */
    private transient Vector listenerList = null;

  	
    /**
     * Type of data manipulated by the attribute.
     */
    private int typeInputRep = -1;

    /**
     * Label associated with the attribute.
     */
    JLabel jAlias = null;
  	
    /**
     * True if value has changed.
     */
    private boolean valueChange = false;
  	
    /**
     * True if value changes are tracked.
     */
    private boolean modifyValueChange = true;
  	
    /**
     * True if the modification has been done with key.
     */
    private boolean modifiedByKey = false;
  	
    /**
     * Is this field can be modifiied.
     */
    private boolean editStatus = true;
  	
    /**
     * Is editable.
     */
    private boolean resultEdit = true;

    /**
     * Only used for attribute with type vpmtype == 2 (Entity).
     */
    XNode myXnode = null;
  	
    /**
     * Italic Font(only used for entity type).
     */
    private Font italicFont = new Font("Default", Font.ITALIC, 12);
  	
    /**
     * Text field.
     */
    NoFocusJTextField myTextRep = null;
  	
    /**
     * Combo box.
     */
    private JComboBox myComboRep = null;
  	
    /**
     * List.
     */
    private AttributList myListRep = null;
    
    /**
     * Date text field.
     */
    private CATJCalendarTextField myDateRep = null;


    /**
     * Expandable Text field.
     */
    private CATJExpandableText myExpandableText = null;

    /**
     * UnitTextField
     */
     private CATJUnitTextField myUnitTextField = null;
    
    /**
     * Compteur de changement.
     * Permet la detection de deux appels successif.
     */
    private int count = 1;

    /**
     * Indicates key navigation
     */
    private boolean arrowKeyPressed = false;
      
     /**
      * Used in the focus trace messages; returns "none" when no description is set.
      */
     public String toString(){
        if(describe == null){return "none";}
        
        return describe.alias;
  	}

    /**
     * Constructor.
     * @param idl idl definition.
     */
    public AttributComponent(final AttributeIDL idl){
  		// Delegates with an empty owner name, so setRepName later names the widget "@" followed by
  		// the attribute name.
  		this(idl,"");
  	}

    /**
     * Constructor.
     * @param describe idl definition.
     * @param objectCompName name of the owning object component.
     */
    public AttributComponent(final AttributeIDL describe,final String objectCompName) {
        super();
        this.objectCompName=objectCompName;
        this.describe = describe;
        // Must run before setValue, because every setValue overload switches on typeInputRep,
        // which stays -1 (matching no case) until the widget is built.
        buildInputRep(this.describe);
        // describe.value is an Any, so the Any overload runs; passing false keeps the initial
        // value from counting as a user change.
        setValue(this.describe.value, false);
        // Naming comes last because it needs the widget that buildInputRep created.
        setRepName();
  	}

    /**
     * Modify the attribut definition.
     * @param describe new idl descrbing the attribute.
     */
    public void modifyAttributDef(final AttributeIDL describe){
        this.describe = describe;
        // Clears the change state so the rebuild in updateRep is not reported as a user edit;
        // updateRep's own setValue calls also pass false, and setValue sets the flag back to true
        // when it ends.
        modifyValueChange = false;
        valueChange = false;
        updateRep();
        modifyValueChange = true;
  	}
  	
    /**
     * Return the object component name.
     */
    public String getComponentName(){
        	return objectCompName;
    }
  	
    /**
     * Return the type of the input rep.
     */
    public int getTypeRep(){
        	return typeInputRep;
    }
  	
    /**
     * Return the describing of attribut.
     */
    public AttributeIDL getDescribe(){
        	return describe;
    }
  	
    /**
     * Add a specific listener.
     */
    public void addAttributListener(attributListener listener){
        // Listeners are only kept for updatable attributes or vpmtype 2; buildInputRep forces
        // updatable to false for vpmtype 2, so this second test is what lets entity fields fire
        // their HYPERLINK clicks.
        if(describe.updatable || describe.vpmtype == 2){
            if (listenerList == null){
                // Create the listener list
                listenerList = new Vector(2);                   		
                // The shared event is created together with the list, so every handler that runs
                // after the null check on listenerList can use myEvent.
                myEvent = new attributEvent(this,-1);
            }
            listenerList.addElement(listener);
            // Only the first listener hooks this component onto its widget; later listeners just
            // join the list, so the widget never gets this component twice.
            if(listenerList.size() > 1){return;}
            switch (typeInputRep){
                case 10:
                    if (myTextRep != null) ((JTextComponent)myTextRep).getDocument().addDocumentListener(this);
                    else if (myExpandableText != null) myExpandableText.getDocument().addDocumentListener(this);
                    break;
                case 15:
                    // The list notifies this component through attributPerformed, which forwards
                    // its events unchanged.
                    myListRep.addAttributListener(this);
                    break;
                case 20:
                    myComboRep.addItemListener(this);
                    break;
                case 25:
                    if(myDateRep != null) myDateRep.getDocument().addDocumentListener(this);
                    break;
            }
        }
    }

    /**
     * Remove a specific listener.
     */
    public void removeAttributListener(attributListener listener){
        if(describe.updatable || describe.vpmtype == 2){
            if (listenerList != null){
                // An unknown listener leaves the list unchanged, but the method still returns
                // early while others remain.
                int index = listenerList.indexOf(listener);
                if (index != -1){listenerList.removeElementAt(index);}
                if(listenerList.size() > 0 ){return;}
            }
            // Reached when the list has become empty or was never created; the widget is then
            // unhooked in the same per-type way addAttributListener hooked it.
            switch (typeInputRep){
                case 10:
                    if (myTextRep != null) ((JTextComponent)myTextRep).getDocument().removeDocumentListener(this);
                    else if (myExpandableText != null) myExpandableText.getDocument().removeDocumentListener(this);
                    break;
                case 15:
                    myListRep.removeAttributListener(this);
                    break;
                case 20:
                    myComboRep.removeItemListener(this);
                    break;
                case 25:
                    if(myDateRep != null) myDateRep.getDocument().removeDocumentListener(this);
                    break;
            }
        }
    }
  	
    /**
     * Set the original value.
     */
    public void resetValue(){
        // For an entity the original value is the name of the attached XNode, so setXNode must
        // have been called before a reset.
        if(describe.vpmtype == 2){
            setValue(myXnode.Name ,false);
            }
        else {
            setValue(describe.value,false);
            }
    }


    /**
     * Set the model of the input rep.
     */
    public void setModel(final Object newModel){
        // The caller must pass a model matching the widget: a Document for text and date fields,
        // an AbstractListModel for the list, a ComboBoxModel for the combo; a mismatch fails the
        // cast.
        switch (typeInputRep){
            case 10:
            case 25:
                if(typeInputRep == 25){
                    if(myDateRep != null) myDateRep.setDocument((Document)newModel);
                    break;
                }
                if (myTextRep != null) ((JTextComponent)myTextRep).setDocument((Document)newModel);
                else myExpandableText.setDocument((Document) newModel);
                break;
            case 15:
                myListRep.setModel((AbstractListModel)newModel);
                break;
            case 20:
                myComboRep.setModel((ComboBoxModel)newModel);
                break;
        }
    }
  	
    /**
     * Return the model of the input rep.
     */
    public Object getModel(){
        // Returns null when no widget type matches or the date field is absent.
        Object result = null;
        switch (typeInputRep){
            case 10:
            case 25:
                if(typeInputRep == 25){
                    if(myDateRep != null) result = myDateRep.getDocument();
                    break;
                }
                if (myTextRep != null) result = ((JTextComponent)myTextRep).getDocument();
                else result = myExpandableText.getDocument();
                break;
            case 15:
                result = myListRep.getModel();
                break;
            case 20:
                result = myComboRep.getModel();
                break;
        }
        return result;
    }
  	
    /**
     * Set the new value.
     * @see #setValue(Object)
     */
    public void setValue(final Any value){
        setValue(value, true);
    }
  	
    /**
     * Set the new value.
     * @param modifyValueChange indicate if we take care of valueChange.
     * @see #setValue(Object)
     */
    public void setValue(final Any value, final boolean modifyValueChange){
        // The caller's flag is applied for the duration of this call only; document and item
        // events raised synchronously by setText or setSelectedItem read it and stay silent when
        // it is false.
        this.modifyValueChange = modifyValueChange;
        if(!this.modifyValueChange) valueChange = false;
        switch (typeInputRep){
            case 10:
                if (myTextRep != null) {
                    myTrace.println("In JTEXTFIELD of Attribute component");
                    myTrace.println("The Default value = "+VpmUtilities.convertAnyToString(value));                                    
                    // Float attributes are reformatted with US symbols and at least one decimal:
                    // "3" becomes "3.0" and "1.25" stays "1.25"; an empty or null string is set
                    // unformatted.
                    if(describe.vpmtype == 8){
                        NumberFormat nfDouble = new DecimalFormat( "0.0###########" ,new DecimalFormatSymbols( java.util.Locale.US ) );
                        if (VpmUtilities.convertAnyToString(value)!=null && !VpmUtilities.convertAnyToString(value).equals("") ){
                            String sNumber = nfDouble.format(Double.parseDouble(VpmUtilities.convertAnyToString(value)));
                            ((JTextComponent)myTextRep).setText(sNumber) ;
                        }
                        else{
                            ((JTextComponent)myTextRep).setText(VpmUtilities.convertAnyToString(value)) ;
                        }
                    }
                    else{                   
                        ((JTextComponent)myTextRep).setText(VpmUtilities.convertAnyToString(value)) ;
                    }
                    // Entity names are always shown in the italic font.
                    if(describe.vpmtype == 2){((JTextField)myTextRep).setFont(italicFont);}
                }
                else if (myUnitTextField !=null) {
                    myTrace.println("Setting the value in the CATJUnitTextField");
                    try{
                        // A value that is not a number throws a NumberFormatException, caught
                        // below, which leaves the unit field's previous value in place.
                        Double newdouble = new Double(VpmUtilities.convertAnyToString(value));
                        myTrace.println("double value = "+newdouble.doubleValue());
                        myUnitTextField.setValue(newdouble);
                    }
                    catch (UnitException e){
                        e.printStackTrace();
                    }
                    catch (RuntimeException e){
                        e.printStackTrace();
                    }
                }                
                else myExpandableText.setText(VpmUtilities.convertAnyToString(value)) ;
                break;
            case 15:
				// The list is emptied first so the new sequence replaces rather than extends the
				// old values.
				myListRep.clear();
				myListRep.setValues(VpmUtilities.convertSequenceToStringArray(value));
                break; 
            case 20:
                // The value is appended if the combo lacks it, so it can always be selected: with
                // items ["A","B"], setting "C" adds it and selects it.
                final String valueToSet = VpmUtilities.convertAnyToString(value);
                boolean bool = false;
                int nbItemCombo=myComboRep.getItemCount();
                for(int i=0;i<nbItemCombo && !bool; i++)
                {
                    if(valueToSet.equals((String)myComboRep.getItemAt(i)))
                        bool = true;
                }
                if(!bool)
                    myComboRep.addItem(valueToSet);
                myComboRep.setSelectedItem(valueToSet);
                break;
            case 25:
                try{
                    // The Any holds seconds since the epoch, converted to milliseconds for Date:
                    // "86400" becomes 86400000 ms; a negative value such as -1, or a non-number,
                    // clears the field.
                    final long dateForDate = Long.parseLong(VpmUtilities.convertAnyToString(value));
                    if(dateForDate >= 0)
                        myDateRep.setDate(new Date(dateForDate * 1000));
                    else{
                        myDateRep.clearDateAndField();
                    }
                }
                catch(NumberFormatException d) {
                    myDateRep.clearDateAndField();
                }
                break;
        }
        // Tracking is always switched back on afterwards, so a false argument affects only this
        // one call; modifiedByKey is also reset here.
        this.modifyValueChange = true;
        modifiedByKey = false;
    }
  	
    /**
     * Set the new value when value is a String.
     * @see #setValue(Object)
     */
    public void setValue(final String value){
        setValue(value,true);
    }
  	
    /**
     * Set the new value when value is a String.
     * @param modifyValueChange indicate if we take care of valueChange.
     * @see #setValue(Object)
     */
    public void setValue(final String value, final boolean modifyValueChange){
        // Same flag handling as the Any overload: suppressed tracking for this call only, restored
        // at the end.
        this.modifyValueChange = modifyValueChange;
        if(!this.modifyValueChange) valueChange = false;
        switch (typeInputRep){
            case 10:
                if (myTextRep != null){
                    ((JTextComponent)myTextRep).setText(value);
                    if(describe.vpmtype == 2){((JTextField)myTextRep).setFont(italicFont);}
                }
                else myExpandableText.setText(value);
                break;
            case 15:
                // The string is handed to the list as it is; splitting into several values, if
                // any, happens in AttributList.
                myListRep.setValues(value);
                break;
            case 20:
                myComboRep.setSelectedItem(value);
                break;
            case 25:
                try{
                    // A null or empty string clears the date field; the break leaves the switch
                    // from inside the try.
                    if(value == null || value.length() <= 0){
                        myDateRep.clearDateAndField();
                        break;
                    }
                    // Seconds are converted to milliseconds; a non-numeric string is caught with
                    // an empty handler, so the date field keeps what it showed.
                    final long dateForDate = Long.parseLong(value);
                    if(dateForDate >= 0)
                        myDateRep.setDate(new Date(dateForDate * 1000));
                    else{
                        myDateRep.clearDateAndField();
                    }
                }
                catch(NumberFormatException d) {
                }
                break;
        }
        this.modifyValueChange = true;
    }
  	
    /**
     * Set the new value when value is an object.
     * @see #setValue(Object)
     */
    public void setValue(final Object value){
        setValue(value, true);
    }
  	
    /**
     * Set the new value when value is an object.
     * @param modifyValueChange indicate if we take care of valueChange.
     * @see #setValue(Object)
     */
    public void setValue(final Object value, final boolean modifyValueChange){
        // Same flag handling as the other overloads, restored to true at the end.
        this.modifyValueChange = modifyValueChange;
        if(!this.modifyValueChange) valueChange = false;
        switch (typeInputRep){
            case 10:
                if (myTextRep != null){
                    ((JTextField)myTextRep).setText((String)value);
                    if(describe.vpmtype == 2){((JTextField)myTextRep).setFont(italicFont);}
                }
                else myExpandableText.setText((String)value);
                break;
            case 15:
                myListRep.setValues((String[])value);
                break;
            case 20:
                myComboRep.setSelectedItem(value);
                break;
            case 25:
                try{
                    // Unlike the String overload, a null or empty value here leaves the date field
                    // as it is instead of clearing it.
                    if(value == null || value.toString().length() <= 0)break;
                    final long dateForDate = Long.parseLong(value.toString());
                    if(dateForDate >= 0)
                        myDateRep.setDate(new Date(dateForDate * 1000));
                    else{
                        myDateRep.clearDateAndField();
                    }
                }
                catch(NumberFormatException d) {
                    myDateRep.clearDateAndField();
                }
                break;
        }
        this.modifyValueChange = true;
    }
  	
    /**
     * Return the value under format Any.
     */
    public Any getAnyValue(){
  		// A fresh Any from the default ORB; if no widget type matches, this empty Any is returned.
  		Any result = ORB.init().create_any();
        switch (typeInputRep){
            case 10:
                String data = "";
                if ( myTextRep != null ) data = ((JTextComponent)myTextRep).getText();
                else if ( myUnitTextField != null ){
                    myTrace.println("Value from the unittextfield = "+myUnitTextField.getValue());
                    data = String.valueOf(myUnitTextField.getValue());                    
                }
                else data = myExpandableText.getText();
                try {
                	// Leading and trailing spaces are removed before conversion, so "  12 " is
                	// sent as "12"; a conversion SystemException is printed and the empty Any is
                	// returned.
                	result = VpmUtilities.convertStringToAny(data.trim());
                }
                catch (SystemException e) {e.printStackTrace();}
                break;
            case 15:
                // Each list entry is turned into its string form so the whole list can be sent as
                // one string sequence.
                Object[] values = myListRep.getValues();
                String[] toSend = new String[values.length];
                for(int i = 0; i < toSend.length;i++){
                    toSend[i] = values[i].toString();
                }
                try {
                	result = VpmUtilities.convertStringSeqToAny(toSend);
                }
                catch (SystemException e) {e.printStackTrace();}
                break;
            case 20:
                // With no selection the combo contributes an empty string.
                String result1 = "";
                if(myComboRep.getSelectedItem() != null){
                    result1 = myComboRep.getSelectedItem().toString();
                }
                try {
                	result = VpmUtilities.convertStringToAny(result1.trim());
                }
                catch (SystemException e) {e.printStackTrace();}
                break;
            case 25:
                java.util.Date dateResult=null;
                // An invalid displayed date counts as no date.
                if(myDateRep.isDisplayedDateValid()){
                    dateResult = myDateRep.getDate();
                }
                // -1 marks "no date"; setValue clears the field when it reads a negative value
                // back, so the pair round-trips. A valid date at 86400000 ms becomes "86400".
                long result2 = -1;
                if(dateResult != null){
                    result2 = dateResult.getTime() / 1000;
                    }
                try {
                	result = VpmUtilities.convertStringToAny(String.valueOf(result2));
                }
                catch (SystemException e) {e.printStackTrace();}                
                
                break;
        }
  		return result;
  	}
  	
    /**
     * Return the value of the attribute component (under the format of the input rep).
     */
    public Object getValue(){
        // Returns the raw widget value: a String for text widgets, the list's values array, the
        // selected combo item, or a Date; null for an unknown type or a missing date field.
        Object result = null;
        switch (typeInputRep) {
            case 10:
                if (myTextRep != null)result = ((JTextField)myTextRep).getText();
                else if (myUnitTextField != null) result = String.valueOf(myUnitTextField.getValue());
                else result =  myExpandableText.getText();
                break;
            case 15:
                result = myListRep.getValues();
                break;
            case 20:
                result = myComboRep.getSelectedItem();
                break;
            case 25:
                if(myDateRep != null){
                    result = myDateRep.getDate();
                }
                break;
        }
        return result;
    }

     /**
      * Return the value of the attribute in internal used (ENO for enumerated)
      */
    public String[] getInternalValue(){
        String[] internalvalues = null;
        String[] uservalues = null;
        
        // Mapping applies only to vpmtype 3, 5, 7 or 10 and above, and only when help or
        // authorized values exist; otherwise null is returned.
        if ( ( describe != null ) && ( (describe.vpmtype>= 10) || (describe.vpmtype == 7) || (describe.vpmtype==5) || (describe.vpmtype==3) ) && ( (describe.helpvalues.length > 0) || (describe.authorizedvalues.length > 0) ) ){
          Object ovalue=getValue();
          if ( ovalue instanceof String[] ){
            uservalues=(String[])ovalue;
          }
          else if ( ovalue instanceof String ){
            uservalues = new String[1];
            uservalues[0]=(String) ovalue;
          }
          else {
            // Dates and other non-string values have no internal form and yield null.
            return null;
          }
          // The result shares the array taken from getValue, so each entry is replaced in place by
          // its internal string.
          internalvalues=uservalues;
          for (int i=0;i<uservalues.length;i++){
            internalvalues[i] = VPMNLSUtils.getInternalStringValue(uservalues[i],describe);
          }
        }
        return internalvalues;
      }

      
    /**
     * Return the values of the attribute component (under the format of the list(vector)).
     */
    public Object[] getLstValues(){
        // Assumes the list widget was built (vpmtype 5); for other types myListRep is null.
        return myListRep.getValues();
    }
  	
    /**
     * Return the XNODE object associated with the attribute(only for attribut of type 2).
     */
    public XNode getXnode(){
        	return myXnode;
  	}
  	
    /**
     * Define the XNODE object associated with the attribute(only for attribut of type 2).
     */
    public void setXNode(final XNode myXnode){
        	this.myXnode = myXnode;
  	}

    /**
     * Fire a new event.
     */
    protected void fireAttributEvent(final attributEvent evt){
        // With no listener list there is nobody to notify and no event object.
        if (listenerList == null){ // if no listeners return immediatly
        	return;
        }
        // Iterating from the end means a listener that removes itself during dispatch does not
        // shift the entries still to be visited.
        for (int i = listenerList.size()-1; i>=0 ; i--){
        	((attributListener)listenerList.elementAt(i)).attributPerformed(evt);
        }
    }

    /**
     * Update the representation of the attribut.
     */
    protected void updateRep(){
        // jAlias must already exist, so getLabel has to be called before modifyAttributDef
        // triggers this update.
        jAlias.setVisible(describe.visible);
        setVisible(describe.visible);
        jAlias.setText(describe.alias);
        // The mandatory icon is dropped when the attribute is optional or read-only; this path
        // never adds an icon.
        if(!describe.required || !describe.updatable){
            if(jAlias.getIcon() != null)jAlias.setIcon(null);
        }
        switch (typeInputRep){
            case 10:
                setValue(describe.value, false);
                break;
            case 15:
                setValue(describe.value, false);
                break;
            case 20:
                // The combo items are rebuilt only when the new description lists values;
                // authorized values take precedence over help values.
                if(describe.authorizedvalues.length > 0 || describe.helpvalues.length > 0 ){
                    Object selectedItem = null;
                    boolean multipleEvent = false;
                    // Build the new model 
                    String[] newModel = null;
                    if(describe.authorizedvalues.length > 0){
                        newModel = new String[describe.authorizedvalues.length];
                        System.arraycopy(describe.authorizedvalues,0,newModel,0,describe.authorizedvalues.length);
                    }
                    else{
                        newModel = new String[describe.helpvalues.length];
                        System.arraycopy(describe.helpvalues,0,newModel,0,describe.helpvalues.length); 
                        multipleEvent = true;                       
                    }
                    // Removing the items can raise item events; listeners still see them as
                    // changes because modifyAttributDef's flag is reset by each setValue call.
                    myComboRep.removeAllItems();
                    for(int i = 0, max = newModel.length;i < max;i++){myComboRep.addItem(newModel[i]);}
                    // Reselects the description's value, appending it when it is not among the new
                    // items.
                    setValue(describe.value, false );
                }
                break;
            case 25:
                setValue(describe.value, false );
                break;
        }
        // Reapplies editability, which depends on the updated updatable flag and the lock status.
        setEditable(resultEdit);
    }
  	
    /**
     * Build the input rep as it is describe in the idl.
     */
    protected void buildInputRep(final AttributeIDL idl){
        boolean doNotCare = false;
        // Authorized or help values always lead to a list or combo, whatever the other vpmtype
        // rules say.
        if (idl.authorizedvalues != null && idl.authorizedvalues.length > 0 || idl.helpvalues != null && idl.helpvalues.length > 0)
        {
            boolean isHelpVal;
            String model[] = null;
            // Authorized values make a closed choice; help values only suggest, so isHelpVal later
            // makes the combo editable.
            if (idl.authorizedvalues.length > 0)
            {
                model = new String[idl.authorizedvalues.length];
                System.arraycopy(idl.authorizedvalues, 0, model, 0, idl.authorizedvalues.length);
                isHelpVal = false;
            } else
            {
                model = new String[idl.helpvalues.length];
                System.arraycopy(idl.helpvalues, 0, model, 0, idl.helpvalues.length);
                isHelpVal = true;
            }
            if (idl.vpmtype == 5)
            {
                myListRep = new AttributList(model, this, isHelpVal);
                typeInputRep = 15;
                myListRep.addFocusListener(this);
            } else
            {
                myComboRep = buildJComboBox(model, isHelpVal);
                typeInputRep = 20;
                myComboRep.addFocusListener(this);
                // For a read-only attribute with several items the second item is preselected,
                // otherwise the first.
                if (!idl.updatable)
                    if (myComboRep.getItemCount() > 1)
                        myComboRep.setSelectedIndex(1);
                    else
                        myComboRep.setSelectedIndex(0);
                else
                    myComboRep.setSelectedIndex(0);
            }
        } else
        if (idl.vpmtype == 5)
        {
            // A list without predefined values.
            myListRep = new AttributList(null, this);
            typeInputRep = 15;
        } else
        if (idl.vpmtype == 1)
        {
            myDateRep = new CATJCalendarTextField(30);
            typeInputRep = 25;
            myDateRep.addFocusListener(this);
        } else
        {
            switch (idl.vpmtype)
            {
            case 2: // '\002'
                System.out.println("********The attribute is an ENTITY*******.");
                myTextRep = new NoFocusJTextField(25);
                // Entity fields are forced read-only in the description itself, which later makes
                // setEditable disable them.
                idl.updatable = false;
                // The mouse handler reacts only while an XNode is attached; without one the field
                // behaves like plain text.
                myTextRep.addMouseListener(new MouseAdapter() {

                    private Cursor oldCursor = null;
                    // The hand is shown only while an XNode is attached.
                    private Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

                    // The current cursor is saved so mouseExited can restore it.
                    public void mouseEntered(MouseEvent e)
                    {
                        if (myXnode != null)
                        {
                            oldCursor = ((Component) (myTextRep)).getCursor();
                            ((Component) (myTextRep)).setCursor(handCursor);
                        }
                    }

                    public void mouseExited(MouseEvent e)
                    {
                        if (myXnode != null)
                            ((Component) (myTextRep)).setCursor(oldCursor);
                    }

                    public void mouseClicked(MouseEvent e)
                    {
                        // A click fires HYPERLINK only when a listener has been registered, since
                        // myEvent exists only then.
                        if (myXnode != null && myEvent != null)
                        {
                            myEvent.setType(attributEvent.HYPERLINK);
                            fireAttributEvent(myEvent);
                        }
                    }

                });
                break;

            case 3: // '\003'
                myTextRep = new NoFocusJTextField();
                break;

            case 4: // '\004'
                // Right-aligned ten-column field whose DigitCaseDocument restricts the input.
                myTextRep = new NoFocusJTextField(new DigitCaseDocument(), null, 10);
                myTextRep.setHorizontalAlignment(JTextField.RIGHT);
                myTextRep.setToolTipText(label_4);
                break;

            case 8: // '\b'
                // The unit field is built from the value and the format string, which serves as
                // the unit name.
                String doubleString = VpmUtilities.convertAnyToString(idl.value);
                myTrace.println("Double as string = " + doubleString);
                String unit = idl.format;
                myTrace.println("unit = " + unit);
                // A unit field is built only when the format is not "AAA" and a value is present.
                // Otherwise, or when the unit field cannot be built, a right-aligned float field is built.
                if (!unit.equals("AAA") && doubleString != null && !doubleString.equals(""))
                {
                    UnitConvertor unitConverter = new UnitConvertor();
                    Double newdouble = new Double(doubleString);
                    myTrace.println("double value = " + newdouble.doubleValue());
                    try
                    {
                        // On success the break leaves the switch, so the fallback float field
                        // below is not built; a UnitException falls through to it.
                        myUnitTextField = new CATJUnitTextField(newdouble.doubleValue(), unit, unitConverter);
                        break;
                    }
                    catch (UnitException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Right-aligned ten-column float field, used when the format is "AAA", the value
                // is empty, or the unit field could not be built.
                myTextRep = new NoFocusJTextField(new FloatCaseDocument(), null, 10);
                myTextRep.setHorizontalAlignment(JTextField.RIGHT);
                myTextRep.setToolTipText(label_8);
                break;

            default:
                // For vpmtype 10 and above the length is vpmtype minus 10, with 0 meaning 50;
                // lengths above 50 get an expandable text instead of a single-line field.
                if (idl.vpmtype >= 10)
                {
                    int defaultSize = idl.vpmtype - 10;
                    if (defaultSize == 0)
                        defaultSize = 50;
                    if (defaultSize <= 50)
                    {
                        // Up to ten characters, the column count equals the length: vpmtype 15
                        // gives five columns.
                        if (defaultSize <= 10)
                        {
                            myTextRep = new NoFocusJTextField(new StringCaseDocument(defaultSize), null, defaultSize);
                        } else
                        {
                            // Longer fields get 35% fewer columns than characters, rounded down on
                            // the cut: length 30 gives 30 - 10 = 20 columns, and length 50
                            // (vpmtype 10) gives 50 - 17 = 33.
                            int columnSize = defaultSize - (int)((double)defaultSize * 0.34999999999999998D);
                            myTextRep = new NoFocusJTextField(new StringCaseDocument(defaultSize), null, columnSize);
                        }
                        myTextRep.setToolTipText(label_300);
                        // LetterCase above zero sets case mode 1, below zero mode 2, and zero mode
                        // 0.
                        if (idl.LetterCase > 0)
                        {
                            myTextRep.setCaseMode(1);
                            break;
                        }
                        if (idl.LetterCase < 0)
                        {
                            myTextRep.setCaseMode(2);
                            break;
                        }
                        if (idl.LetterCase == 0)
                            myTextRep.setCaseMode(0);
                        break;
                    }
                    // DBLength 0 gives a 15-column expandable text with no length-limiting
                    // document; otherwise both documents are limited to DBLength characters.
                    if (idl.DBLength == 0)
                    {
                        myExpandableText = new CATJExpandableText(15);
                    } else
                    {
                        int columnSize = 15;
                        myExpandableText = new CATJExpandableText(new StringCaseDocument(idl.DBLength), null, columnSize, new StringCaseDocument(idl.DBLength));
                    }
                    myExpandableText.setToolTipText(label_300);
                    if (idl.LetterCase > 0)
                    {
                        myExpandableText.setCaseMode(1);
                        break;
                    }
                    if (idl.LetterCase < 0)
                    {
                        myExpandableText.setCaseMode(2);
                        break;
                    }
                    if (idl.LetterCase == 0)
                        myExpandableText.setCaseMode(0);
                    break;
                }
                // Types 2, 3, 4 and 8 are handled above; any other vpmtype below 10 gets a plain
                // 25-column field.
                myTextRep = new NoFocusJTextField(25);
                break;
            }
            // Exactly one of the three text-like widgets was created above, and it receives focus
            // notifications.
            if (myTextRep != null)
                myTextRep.addFocusListener(this);
            else
            if (myUnitTextField != null)
                myUnitTextField.addFocusListener(this);
            else
                myExpandableText.addFocusListener(this);
            typeInputRep = 10;
        }
        // Applies the initial editability from the (possibly forced) updatable flag.
        setEditable(idl.updatable);
    }

    /**
     * Key listener.
     */
    public void keyPressed(final KeyEvent e) {
        // Up and down arrows navigate the combo list; the flag keeps itemStateChanged from firing
        // MOUSED and valueChange is cleared for the navigation.
        if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)	{
            arrowKeyPressed = true;
            valueChange = false;
        }
        else arrowKeyPressed = false;
    }

    /**
     * Key listener.
     */
    public void keyReleased(final KeyEvent e) {
        arrowKeyPressed = false;
        final AttributInterface attr = this;
        // Only the combo editor has this key listener, so myComboRep is non-null here; the typed
        // text is read from the editor.
        final String value = (String)myComboRep.getEditor().getItem();
        // modifiedByKey keeps the item event raised by setSelectedItem from firing a second
        // CHANGE.
        modifiedByKey = true;
        // Called through the interface with a String, which selects the String overload and thus
        // setSelectedItem.
        attr.setValue(value);
        modifiedByKey = false;
        // Without a registered listener there is no event object to fire.
        if (myEvent == null) return;
        myEvent.setType(attributEvent.CHANGE);
        fireAttributEvent(myEvent);
        // Marks the edit so that focusLost later fires FOCUS_LOST.
        valueChange = true;
    }

     /**
     * Key listener.
     */
    public void keyTyped(final KeyEvent e) {}   

     /**
     * Build the combo box.
     * @param isHelpVal true if values are only help values.
     */
    protected JComboBox buildJComboBox(String[] model,boolean isHelpVal){
        // The combo is editable only for help values, so the user can type values outside the
        // list.
        final JComboBox result = new JComboBox(new FastComboBoxModel(model));
        result.setEditable(isHelpVal);
        final java.awt.Component editor = result.getEditor().getEditorComponent();
        // Key and focus listeners go on the editor component, because typing and focus happen
        // there rather than on the combo itself.
        editor.addKeyListener( this );
  		editor.addFocusListener(this);
        // The item listener is attached at build time, so for combos addAttributListener adds this
        // listener a second time.
        result.addItemListener(this);
        return result;
  	}
  	
    /**
     * Set the RW Lock Status
     * @param isLock new lock status.
     */
    public void setRWLockStatus(final boolean isLock){
  		// True means editable: setEditable combines it with describe.updatable.
  		editStatus = isLock;
        setEditable(editStatus);
  	}
  	
    /**
     * Get the RW Lock Status
     */
    public boolean getRWLockStatus(){
        return editStatus;
  	}
    
    /**
     * Set the editable
     */
    public void setEditable(final boolean isEdit){ 
        // Editability requires both the description's updatable flag and the lock status; the
        // stored result is reused by updateRep.
        resultEdit = describe.updatable && editStatus; 
        switch (typeInputRep){
		case 10:
			if (myTextRep != null)
				((JTextField) myTextRep).setEditable(resultEdit);
            else if (myUnitTextField != null)
                myUnitTextField.setEditable(resultEdit);
			else
				myExpandableText.setEditable(resultEdit);
			break;
		case 15:
			myListRep.setEnabled(resultEdit);
			break;
		case 20:
			myComboRep.setEnabled(resultEdit);
			// A combo stays typeable only when it is editable and has no authorized values, so
			// closed lists cannot take free text.
			myComboRep.setEditable(resultEdit && describe.authorizedvalues.length == 0);
			break;
		case 25:
			if (myDateRep != null)
				myDateRep.setEditable(resultEdit);
			break;
		}
    }
    
    /**
     * Set the visible
     */
    public void setVisible(final boolean isVisible){ 
        // Hides or shows only the widget; the label is handled separately in updateRep.
        switch (typeInputRep){
            case 10:
                if (myTextRep != null) myTextRep.setVisible(isVisible);
                else if (myUnitTextField != null) myUnitTextField.setVisible(isVisible);
                else myExpandableText.setVisible(isVisible);
                break;
            case 15:
                myListRep.setVisible(isVisible);
                break;
            case 20:
                myComboRep.setVisible(isVisible);
                break;
            case 25:
                if (myDateRep != null)myDateRep.setVisible(isVisible);
                break;
        }
    }
  	
    /**
     * Return the input representation.
     */
    public JComponent getInputRep(){
        // The single widget built for this attribute, for placement in a layout; null if no type
        // matched.
        JComponent result = null;
        switch (typeInputRep){
            case 10:
                if (myTextRep != null) result = myTextRep;
                else if (myUnitTextField != null) result = myUnitTextField;
                else result = myExpandableText;
                break;
            case 15:
                result = myListRep;
                break;
            case 20:
                result = myComboRep;
                break;
            case 25:
                result = myDateRep;
                break;
        }
        return result;
    }
  	
    /**
     * Return the label associated to the attribut.
     */
    public JLabel getLabel(){
        	// The label is created lazily on first call and reused; updateRep relies on it
        	// existing.
        	if(jAlias == null){jAlias = new JLabel(describe.alias);}
        	return jAlias;
  	}
  	
    /**
     * Event management.
     */
    public void itemStateChanged(ItemEvent e){
        if (listenerList == null){return;} // if no listeners return immediatly
        // A selection made by the user, not by setValue with tracking off or by typing, marks a
        // change and fires CHANGE.
        if(modifyValueChange && e.getStateChange() == ItemEvent.SELECTED && !modifiedByKey){
            valueChange = true;
            myEvent.setType(attributEvent.CHANGE);
            fireAttributEvent(myEvent);
        }
        // MOUSED fires on every other selection: the first selection fires it and raises count to
        // 2, the next only resets count to 1, the one after fires again. Arrow navigation, typing
        // and untracked setValue calls skip this step.
        if(modifyValueChange && typeInputRep == 20 && !modifiedByKey && e.getStateChange() == ItemEvent.SELECTED && !arrowKeyPressed){
            if(count < 2){
                valueChange = true;
                myEvent.setType(attributEvent.MOUSED);
                fireAttributEvent(myEvent);
                count ++;
            }
            else{count = 1;   
            } 
        }
    }
  	
    /**
     * Event management.
     */
    public void insertUpdate(final DocumentEvent e){
        if (listenerList == null){return;} // if no listeners return immediatly
        // Insertions made by setValue with tracking off stay silent; all others mark a change and
        // fire INSERT.
        if(modifyValueChange ){
            valueChange = true;
            myEvent.setType(attributEvent.INSERT);
            fireAttributEvent(myEvent);
        }
    }
  	
    /**
     * Event management.
     */
    public void removeUpdate(final DocumentEvent e){
        if (listenerList == null){return;} // if no listeners return immediatly
        // Same rule as insertUpdate, firing DELETE.
        if(modifyValueChange){
            valueChange = true;
            myEvent.setType(attributEvent.DELETE);
            fireAttributEvent(myEvent);
        }
    }
  	
    /**
     * Event management.
     */
    public void changedUpdate(DocumentEvent e){
    }

    /**
     * Instance field initializers run before any constructor body, so the trace exists when the
     * constructor calls setValue.
     */
    private Trace myTrace = Trace.getInstance("IdentityCardTrace");
    /**
     * Focus gained.
     */
    public void focusGained(FocusEvent e){
        myTrace.println("*** focus GAINED for " + toString());
        if (listenerList == null){ // if no listeners return immediatly
            myTrace.println("***no listeners for this attribute.*****"); 
            return;
            }
        myEvent.setType(attributEvent.FOCUS_GAINED);
        // A pending combo change survives focus gain, so a selection made before focusing can
        // still fire FOCUS_LOST; for other widgets the flag is reset.
        if(!valueChange || typeInputRep != 20){ valueChange = false;}
        fireAttributEvent(myEvent);
    }
  	
    /**
     * Focus lost.
     */
    public void focusLost(FocusEvent e){
        myTrace.println("*** focus LOST for " + toString());
        if (listenerList == null){ // if no listeners return immediatly
                myTrace.println("***no listeners for this attribute.*****"); 
                return;
                }
        // FOCUS_LOST fires only after a recorded change and clears the flag, so leaving an
        // untouched field stays silent.
        if(valueChange){
            myEvent.setType(attributEvent.FOCUS_LOST);
            valueChange = false;
            fireAttributEvent(myEvent);
        }
    }


     /**
     * Print the call stack.
     */
    public void printStack(){
  		// A new Throwable captures the current call stack, which is printed to standard output.
  		java.io.StringWriter writer = new java.io.StringWriter();
  		Throwable t = new Throwable();
  		t.printStackTrace( new java.io.PrintWriter( writer ) );
  		final String message = writer.toString();
  		System.out.println(message);System.out.flush();
  	}
  	
    /**
     * Attribut Component listen every attribut.
     * So repass event.
     */
    public void attributPerformed(attributEvent e){
        // Events from the list widget are passed to this component's listeners unchanged, keeping
        // their original source and type.
        fireAttributEvent(e);
    }
    
     /**
     * Write Object for Serialization.
     */
    private void writeObject(java.io.ObjectOutputStream out)
         throws IOException{
        
        // listenerList is transient, so after deserialization no listeners remain and no events
        // fire until one is added again.
        out.defaultWriteObject();
    }


        
    private void readObject(java.io.ObjectInputStream in)
     throws IOException, ClassNotFoundException{
        
        in.defaultReadObject();
        
    }
  	
    // Name of the owning object component
    private String objectCompName;
    
    /**
     * Set the name of the attribute component. This name identifies the parent
     * object component and the name of the attribute displayed by the component.
     */
    private void setRepName(){
        // The name joins owner and attribute, for example owner "Part" and attribute "WEIGHT" give
        // "Part@WEIGHT".
        final String name = objectCompName+"@"+describe.attributename;
        myTrace.println("setting rep name = "+name);
        switch (typeInputRep){
            case 10:
                if (myTextRep != null) myTextRep.setName(name);
                else if (myExpandableText != null)  myExpandableText.setName(name);
                break;
            case 15:
                if(myListRep != null)myListRep.setName(name);
                break;
            case 20:
                if(myComboRep != null)myComboRep.setName(name);
                break;
            case 25:
                if(myDateRep != null)myDateRep.setName(name);
                break;
        }
  	}
}
