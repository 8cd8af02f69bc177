/*
 * Runs the advanced criteria dialog for action queries and turns the user's choices into a list of
 * QueryAttribFilter objects plus a bracketed text summary. The constructor connects an
 * AffectedActionDialog to an AffectedActionModel, places it in an OK/Cancel dialog and registers
 * itself for button and command events; cleanup removes those registrations. On OK, buildFilter
 * collects the named filters from the dialog's three filter groups and buildFilterRep turns them
 * into the summary. Listeners registered through addActionListener then receive a "Set Adv Filter"
 * action. toSerializeFilter and FromSerializeFilter convert the filter list to and from
 * AttributeFilterSerialize records.
 */
package com.lanvebex.vpm.Search.util;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.vpm.Query.Command.AffectedActionDialog;
import com.lanvebex.vpm.Query.Command.AffectedActionModel;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.util.AttributeFilterSerialize;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

  public class ActionCriteriaController  implements ActionListener
  {
    /**
     * Outer OK/Cancel window; actionPerformed compares its two buttons with the event source by
     * identity.
     */
    protected  OKCancelCommandDialog   dialog;
    protected  AffectedActionDialog    mainDialog;
    protected  AffectedActionModel     mainModel;
    private final String TITLE =  VpmLanguage.VPMQueryRB.getString("adv_qry_crit");
    /**
     * Listeners notified by fireAction, kept separate from the listeners of the inner dialog.
     */
    private EventListenerList myListeners = new EventListenerList();
    /**
     * Summary text from the last buildFilter; empty until OK has been pressed with at least one
     * named filter.
     */
    private String filterRep = "";
    private Vector filters = new Vector();

    public ActionCriteriaController(String objectContext, String objectOfInterest,
                                    Component parent)
    {
      mainDialog = new AffectedActionDialog();
      // The controller listens to the inner dialog, so its data requests such as "Get COList" or
      // "Get Products" reach the model through actionPerformed.
      mainDialog.addActionListener(this);
      mainDialog.setActionSettings();
      mainDialog.createEffectDialog();
      mainModel  = new AffectedActionModel(objectContext, objectOfInterest);
      ((ModelAbstract)mainModel).addPropertyChangeListener(mainDialog);
      mainModel.define();
      dialog = new OKCancelCommandDialog(parent,TITLE);
      ((DialogBox)dialog).getContentPane().add("Center",mainDialog);
      dialog.OKButton.addActionListener(this);
      dialog.cancelButton.addActionListener(this);
      // Called last, after the model is defined and the panel has been placed in the window.
      mainDialog.getNecessryQueries();
    }

    /**
     * Undoes each listener registration and the panel added in the constructor; the window itself
     * is not disposed here.
     */
    public void cleanup()
    {
      ((DialogBox)dialog).getContentPane().remove(mainDialog);
      mainDialog.removeActionListener(this);
      ((ModelAbstract)mainModel).removePropertyChangeListener(mainDialog);
      dialog.OKButton.removeActionListener(this);
      dialog.cancelButton.removeActionListener(this);
    }

    public void showDialog(Vector attrFilters)
    {
      // The given filters are handed to the inner dialog before the window is laid out, centred
      // and shown.
      mainDialog.setAdvFilters(attrFilters);
      dialog.validate();
      dialog.pack();
      dialog.centerDialog();
      dialog.show();
    }

    public void addActionListener(ActionListener al)
    {
      myListeners.add(ActionListener.class,al);
    }

    public void removeActionListener(ActionListener al)
    {
      myListeners.remove(ActionListener.class,al);
    }

    public void fireAction(String command)
    {
       Object[] listeners = myListeners.getListenerList();
       ActionEvent theAction = new ActionEvent(this,0,command);
       // EventListenerList stores class and listener pairs, so the loop steps back two at a time
       // from the last pair and notifies listeners in reverse order of registration.
       for (int i = listeners.length-2; i>=0; i-=2)
       {
        if (listeners[i]==ActionListener.class)
        {
          ( (ActionListener)listeners[i+1]).actionPerformed(theAction);
        }
       }
    }

    public void actionPerformed(ActionEvent e)
    {
      // Buttons are matched by source identity first; any other event is matched by its command
      // string and forwarded to the model, and commands not listed are ignored.
      if(e.getSource() == dialog.OKButton)
      {
        // The filter is built before listeners are told, so their handlers can read getFilterRep
        // and getAdvActQueryFilters.
        buildFilter();
        dialog.setVisible(false);
        fireAction("Set Adv Filter");
      }
      else if(e.getSource() == dialog.cancelButton)
      {
        dialog.setVisible(false);
      }
      else if(e.getActionCommand().equals("Get COList"))
          mainModel.executeCOQuery();
      else if(e.getActionCommand().equals("Get CO_Specifications"))
      {
          mainModel.getSpecsForCO(mainDialog.getCurrentPRC());
      }
      else if(e.getActionCommand().equals("Get Products"))
      {
          mainModel.getProductList();
      }
      else if(e.getActionCommand().equals("Get Persons"))
          mainModel.getListOfPersons();
      else if(e.getActionCommand().equals("Get Product_CV"))
      {
          mainModel.getCVListForPRC(mainDialog.getCurrentPRC());
      }
    }

    public void buildFilter()
    {
      // Each build replaces the previous list instead of appending to it.
      filters = new Vector(0);

      Vector attrFilt = mainDialog.getAttrFilters();
      for(int i = 0; i < attrFilt.size(); i++)
          if(!((QueryAttribFilter)attrFilt.elementAt(i)).filterName.equals(""))
            filters.addElement(attrFilt.elementAt(i));

      attrFilt =  mainDialog.getObjectFilters(null, "", "");
      for(int i = 0; i < attrFilt.size(); i++)
          if(!((QueryAttribFilter)attrFilt.elementAt(i)).filterName.equals(""))
            filters.addElement(attrFilt.elementAt(i));

      attrFilt = mainDialog.getConfigFilters();
      for(int i = 0; i < attrFilt.size(); i++)
          if(!((QueryAttribFilter)attrFilt.elementAt(i)).filterName.equals(""))
            filters.addElement(attrFilt.elementAt(i));

      // With no filters the summary is reset to empty rather than keeping the text of an earlier
      // build.
      if(filters.size() != 0)
      {
        filterRep = ActionCriteriaController.buildFilterRep(filters);
      }
      else
      {
        System.out.println("ActionCriteriaController::buildFilter : size = 0");
        filterRep = "";
      }  
    }

    /**
     * Each filter adds to the object, product or effectivity text according to its filterName, and
     * names not listed are ignored. For example, input_object plus from_date with operand 10
     * yields "[ Object : (AS INPUT) ][ Effectivity : (FROM DATE = 10) ]".
     */
    public static String buildFilterRep(Vector theList)
    {
        String queryStr = "";
        QueryAttribFilter tmp;
        String objectStr = "Object :";
        String productStr = "Product :";
        String effectivityStr = "Effectivity :";
        for(int i=0; i<theList.size(); i++)
        {
          tmp = (QueryAttribFilter)theList.elementAt(i);
          if(tmp.filterName.equals("input_object"))
            objectStr += " (AS INPUT)";
          else if(tmp.filterName.equals("output_object"))
            objectStr += " (AS OUTPUT)";
          else if(tmp.filterName.equals("object_owner"))
            objectStr += " (OWNER = "+ tmp.theString + ")";
          else if(tmp.filterName.equals("object_status"))
            objectStr += " (STATUS = "+ tmp.theString + ")";
          else if(tmp.filterName.equals("config_object"))
            productStr += " (ID = "+ tmp.operand + ")";
          else if(tmp.filterName.equals("from_date"))
            effectivityStr += " (FROM DATE = "+ tmp.operand + ")";
          else if(tmp.filterName.equals("to_date"))
            effectivityStr += " (TO DATE = " + tmp.operand + ")";
          else if(tmp.filterName.equals("from_range"))
            effectivityStr += " (FROM RANGE = "+ tmp.operand + ")";
          else if(tmp.filterName.equals("to_range"))
            effectivityStr += " (TO RANGE  =" + tmp.operand + ")";
          else if(tmp.filterName.equals("specification"))
            effectivityStr += " (SPECIFICATION = "+ tmp.operand + ")";
        }
        // A group appears only if some filter extended it beyond its bare label, so an empty list
        // gives an empty string.
        if(!objectStr.equals("Object :"))
          queryStr += "[ "+ objectStr + " ]";
        if(!productStr.equals("Product :"))
          queryStr += "[ "+ productStr + " ]";
        if(!effectivityStr.equals("Effectivity :"))
          queryStr += "[ "+ effectivityStr + " ]";

        System.out.println("VPM:Search:ActionCriteriaController:buildFilterRep -> string to show = "+queryStr);
        return(queryStr);
    }

    public String getFilterRep()
    {
      return(filterRep);
    }

    public Vector getAdvActQueryFilters()
    {
      return(filters);
    }
    
    
    /**
     * Copies each filter into an AttributeFilterSerialize. An operand becomes a one-element
     * operand array only when it is non-empty, and the UUID bytes go into a new array. Returns
     * null, not an empty vector, when there are no filters.
     */
    public Vector toSerializeFilter()
    {
      Vector serializevector = new Vector();
      // This local shadows the field but holds the same list, read through the getter.
      Vector filters = getAdvActQueryFilters();
      
      for(int i = 0; i < filters.size(); i++)
      {
        QueryAttribFilter tmp = (QueryAttribFilter)filters.elementAt(i);
        AttributeFilterSerialize filterserializ = new AttributeFilterSerialize();
        filterserializ.Attributename = tmp.filterName;
        filterserializ.TheString = tmp.theString;
        
        if(!tmp.operand.equals(""))
        {
          filterserializ.ListofOperands = new String[1];
          filterserializ.ListofOperands[0] = new String(tmp.operand);
        }  
        
        if(tmp.UUID != null)
        {
          filterserializ.UUID = new byte[tmp.UUID.length];
          System.arraycopy(tmp.UUID,0,filterserializ.UUID,0,filterserializ.UUID.length);
        }
        filterserializ.vpmType = tmp.vpmType;
        filterserializ.FilterOperator = tmp.operator;
        // Object is set to an empty string for every record.
        filterserializ.Object = "";
        serializevector.addElement(filterserializ);
      }
      if(serializevector.size() == 0)
        return null;
      return serializevector;
    }
    
    /**
     * Reverses toSerializeFilter, and a null input gives an empty vector. Only the first operand
     * is read back, and the Object field is not read at all.
     */
    public Vector FromSerializeFilter(Vector serializevector)
    {
      Vector filters = new Vector(0);
      if(serializevector == null)
        return filters;
        
      for(int i = 0; i < serializevector.size(); i++)
      {
        AttributeFilterSerialize tmp = (AttributeFilterSerialize)serializevector.elementAt(i);
        QueryAttribFilter filterserializ = new QueryAttribFilter();
        
        filterserializ.filterName = tmp.Attributename;
        filterserializ.theString = tmp.TheString;
        
        // When ListofOperands is null, the operand keeps whatever value a new QueryAttribFilter
        // starts with.
        if(tmp.ListofOperands != null)
        {
          filterserializ.operand = tmp.ListofOperands[0];
        }  
        
        if(tmp.UUID != null)
        {
          filterserializ.UUID = new byte[tmp.UUID.length];
          System.arraycopy(tmp.UUID,0,filterserializ.UUID,0,filterserializ.UUID.length);
        }
        filterserializ.vpmType = tmp.vpmType;
        filterserializ.operator = tmp.FilterOperator;
        filters.addElement(filterserializ);
      }
      return filters;
    }
    
    
}
