/*
 * A filter-tree node that shows a Swing list of disciplines, which are the values of attribute
 * V_discipline, and stores the chosen ones as an IN filter on the current product through the
 * filter model. getFilterRep builds the panel once: getDisciplines loads the allowed values plus
 * any values the user typed in, then displayCurrentFilter preselects entries, either from the
 * product's stored filter or from a saved GenericContainer. DMUFilterAction handles OK, Reset and
 * Cancel. setFilter writes the selection to the model, and getGenericContainer captures the
 * selection together with the class names needed to rebuild it.
 */
package com.lanvebex.vpm.product.command.view;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import org.omg.CORBA.Any;

public class DisciplineFilterView extends filterTreeNode implements ActionListener
 {

   /**
    * Stays null until the first getFilterRep call. Many methods branch on it, either acting on the
    * widgets or only changing the inherited flags.
    */
   private DMUFilterPanel view = null;

   private JPanel warningPanel = null;

   private JList _disciplineList = null;

   private JCheckBox actifCheck = null;

   private Trace FilterTrace;

   /**
    * Snapshot of the container and activation flag, taken on each getFilterRep call after the
    * first, so that Cancel can restore them.
    */
   private GenericContainer mySaveFilter;

   private boolean myFilterActivated;

   /**
    * The selected display strings that computeFilterString joins; it may still hold an older
    * selection after OK is pressed with nothing selected.
    */
   private String[] mySelectedDisciplines = null;

   protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("disciplineFilter");
   private String _V_discipline="V_discipline";
	 
   /**
    * These four arrays are filled by getDisciplines from the V_discipline attribute: display and
    * internal forms of the authorized values and of the help values. buildDisciplineFilter copies
    * them into the filter attribute.
    */
   String[] _AttrIDLAuthValues = null;
   String[] _AttrIDLHelpValues = null;
   String[] _AIDLIntAuthValues = null;
   String[] _AIDLIntHelpValues = null;	
   private CATJOvalButton addDisciplineBtn= null;
   private Vector disciplines = null;
   /**
    * Set to true only when the attribute has authorized values; the add button is then left out of
    * the panel. Nothing in the class sets it back to false.
    */
   private boolean areDisciplinesAuthorizedValues = false;
   
   /**
    * Static, so every instance shares it. Values typed through the add button are appended here
    * and added to each list built afterwards; this class only ever appends to it.
    */
   private static Vector new_disciplines = new Vector();   

   public DisciplineFilterView()
   {
      super();
      // This type string is what isFilterDefined passes to the model when no view exists yet.
      setFilterType("DisciplineFilter");
      setDefaultName(TITLE);
      FilterTrace = Trace.getInstance("DisciplineFilterView");
   }

   public String toString()
   {
      return super.defaultName;
   }

   /**
    * the string field in the tree
    */

   public String getFilterString()
   {
      return computeFilterString(true);
   }

   /**
    * With no container and no current product, a fixed notice panel is returned. With a container,
    * the product is rebuilt from the stored root before the view is made. The view is built once;
    * later calls only snapshot state for Cancel.
    */
   public Component getFilterRep()
   {
      if (super.myGenericContainer == null)
      {
         if (super.myCurrentConfigContext.getCurrentProduct() == null)
         {
            if (warningPanel == null)
            {
               warningPanel = new JPanel();
               warningPanel.add(new JLabel("Select on DMU Node a Product Root Class"));
            }
            return warningPanel;
         }
      }
      else
      {
         if (super.myCurrentConfigContext != null)
         {
            // A container without a "Selection" entry gets a new "Filter Not Defined" panel on
            // every call, and the view is not built.
            if( (String[] )super.myGenericContainer.getInTheList("Selection") == null )
            {
               warningPanel = new JPanel();
               warningPanel.add(new JLabel("Filter Not Defined"));
               return warningPanel;     
            }
            byte[] rootID = ( byte[] )super.myGenericContainer.getInTheList( "rootID" );
            String rootType = ( String )super.myGenericContainer.getInTheList( "rootType" );
            // Resets the current product from the stored root ID and type, so that later model
            // calls target that node.
            super.myCurrentConfigContext.setCurrentProduct(new DefaultVpmXNode(getFilterModel().getXNode(rootID, rootType)));
         }
      }
      getFilterModel();
      if (view == null)
      {
         view = buildDisciplineView(); 
         try
         {
            // filter_reset is set when resetFilterView ran before the view existed, so the pending
            // reset is applied now instead of loading the stored selection.
            if (!super.filter_reset)
            {
               displayCurrentFilter();
            }
            else
            {
               resetFilterView();
            }
            // The filter counts as active only if the saved flag is set and at least one entry is
            // now selected.
            filterActived(isFilterDefined()&&super.filter_activated);
         }
         catch (Exception e)
         {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(0,e.getMessage());
         }
      }
      else
      {
         mySaveFilter = getGenericContainer();
         myFilterActivated = isFilterActivated();
      }
      return view;
   }
     
   protected DMUFilterPanel buildDisciplineView()
   {
      Box box1 = new Box(BoxLayout.X_AXIS);
      actifCheck = new JCheckBox("Filter activated");
      actifCheck.addActionListener(new activateFilterAction(this));
      box1.add(actifCheck);
      box1.add(Box.createHorizontalGlue());
      // getDisciplines also fills the value arrays and areDisciplinesAuthorizedValues, so it must
      // run before the check below that decides whether to show the add button.
      disciplines = getDisciplines();
      // Typed-in values are appended after the model's values as they are, with no duplicate
      // check.
      if(new_disciplines!=null)
      {
        int size = new_disciplines.size();
        for(int i = 0 ; i<size ; i++)
        	disciplines.addElement(new_disciplines.elementAt(i));
      }
      _disciplineList = new JList(disciplines);
      _disciplineList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      _disciplineList.setBorder(BorderFactory.createEtchedBorder());
      TitledBorder tb18 = BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB.getString("disciplines"));
      tb18.setTitleJustification(TitledBorder.CENTER);
      _disciplineList.setBorder(tb18);
	        
      JPanel tmpPanel = new JPanel();
      tmpPanel.setLayout(new BorderLayout());
      tmpPanel.add(new JScrollPane(_disciplineList), BorderLayout.CENTER);
      tmpPanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 10, 15));
      Box box = new Box(BoxLayout.Y_AXIS);
      box.add(tmpPanel);
      // The add button is offered only when the list comes from help values, that is, when the
      // attribute has no authorized values.
      if(!areDisciplinesAuthorizedValues)
      {
      
         addDisciplineBtn = new CATJOvalButton(VpmLanguage.VPMProductEditorRB.getString("addDiscipline"));
         addDisciplineBtn.addActionListener(this);
         JPanel tmp1Panel = new JPanel();
         tmp1Panel.add(addDisciplineBtn);
         box.add(tmp1Panel);
      }
      
      final DMUFilterPanel dmuFilterPanel = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL, DMUFilterPanel.createDMUFilterBanner(this.toString()), box);
      DMUFilterAction controller = new DMUFilterAction(this);
      dmuFilterPanel.getOKButton().addActionListener(controller);
      // OK starts disabled. It is enabled only by a mouse click on the list, through the listener
      // below, or by resetFilterView.
      dmuFilterPanel.getOKButton().setEnabled(false);
      dmuFilterPanel.getCancelButton().addActionListener(controller);
      dmuFilterPanel.getCancelButton().setEnabled(true);
      dmuFilterPanel.getResetButton().addActionListener(controller);
      dmuFilterPanel.getResetButton().setEnabled(true);
      _disciplineList.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            dmuFilterPanel.getOKButton().setEnabled(true);
            dmuFilterPanel.getResetButton().setEnabled(true);
         }
      });
      return dmuFilterPanel;
   }

   public void actionPerformed(ActionEvent evt)
   {
      // The input dialog returns null on cancel. Input is trimmed, and an empty string is ignored.
      // A value is added both to this list's vector, which is redisplayed with setListData, and to
      // the shared static list.
      if (evt.getSource() == addDisciplineBtn)
      {
         Object discipline = CATJOptionPane.showInputDialog(CommonSupport.getMainFrame(),
            VpmLanguage.VPMProductEditorRB.getString("DisciplineValue"),
            VpmLanguage.VPMProductEditorRB.getString("addDiscipline"),
            JOptionPane.QUESTION_MESSAGE, null, null, "");
         if (discipline != null)
         {
           String add_discipline =((String)discipline).trim();
           if (add_discipline != null && !add_discipline.equals(""))
           {
				add_discipline = add_discipline.trim();
                disciplines.addElement(add_discipline);
				_disciplineList.setListData(disciplines);
				new_disciplines.addElement(add_discipline);
           }
         }
      }
   }
   /**
    * Keeps the checkbox and the inherited flag in step; the checkbox is updated only once the view
    * exists.
    */
   public void filterActived(boolean activated)
   {
      if (view != null)
      {
         actifCheck.setSelected(activated);
      }
      super.filter_activated=activated;
   }
   /**
    * With a view, the filter is defined exactly when at least one list entry is selected. Without
    * a view, it asks the model whether the product has a stored filter of this type, unless a
    * reset is pending.
    */
   public boolean isFilterDefined()
   {
      if (view != null)
      {
    	 boolean filterDefined = false;
    	 int nbSelectedAttribute = _disciplineList.getSelectedValues().length;
         if (nbSelectedAttribute>0)
             filterDefined = true;
         return filterDefined;
      }
      else
      {
         return !super.filter_reset&&getFilterModel().isFilterDefined(super.myCurrentConfigContext.getCurrentProduct(), getFilterType());
      }
   }

   /**
    * With a view, the reset takes effect at once and OK is enabled so it can be confirmed. Without
    * a view, only filter_reset is set, and getFilterRep applies the reset when it builds the view.
    */
   public void resetFilterView()
   {
      if (view != null)
      {
         _disciplineList.clearSelection();
         mySelectedDisciplines = null;
         super.filter_reset = false;
         actifCheck.setSelected(false);
         super.filter_activated = false;
         view.getOKButton().setEnabled(true);
      }
      else
      {
         super.filter_reset = true;
      }
   }

   /**
    * The local flag is always updated; the model is told only when there is a current product.
    */
   public void activateFilter(boolean activate)
   {
      filterActived(activate);
      if (super.myCurrentConfigContext.getCurrentProduct() != null)
      {
         getFilterModel().activateDisciplineFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode(), activate);
      }
   }
   public void applyReset()
   {
      if (super.myCurrentConfigContext.getCurrentProduct() != null)
      {
         getFilterModel().resetDisciplineFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode());
      }
   }

   /**
    * Clears the stored discipline filter on the product before storing the new one.
    * mySelectedDisciplines is rebuilt with one entry per selected value before the copy.
    */
   public void setFilter()
   {
      if (view != null)
      {
         applyReset();
         int nbAttr= _disciplineList.getSelectedValues().length;
         mySelectedDisciplines = new String[nbAttr];

         Object [] discipline_obj = new Object[0];
         discipline_obj = _disciplineList.getSelectedValues();
         for(int indexName=0; indexName<mySelectedDisciplines.length; indexName++)
            mySelectedDisciplines[indexName] = discipline_obj[indexName].toString();
         // An empty selection gives an empty array, so after applyReset the product is left with
         // no discipline filter.
         DescriptionFilterIDL[] disciplineFilter = buildDisciplineFilter( mySelectedDisciplines );
         // Needs a current product, because getXNode is called on it without a null check.
         super.filterModel.setDisciplineFilter
            ( super.myCurrentConfigContext.getCurrentProduct().getXNode(), disciplineFilter );
      }
   }

   private DescriptionFilterIDL[] loadDisciplineFilter ()
      throws Exception
   {
      // An empty list means the attribute supplied no values. The exception message is formatted
      // with three arguments: the attribute name, the type name and the access mode. getFilterRep
      // and Cancel catch it and send the message to the user.
      if (_disciplineList.getModel().getSize()==0)
      {
         String tab[] = new String[3];
         tab[0] = _V_discipline;
         tab[1] = "ENOVIA_VPMItemInstance";
         tab[2] = "create";
         String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("infonodiscipline.WarnMessage"), (Object[])tab);
         throw new Exception(message);
      }

      return super.filterModel.getDisciplineFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode());
   }

   public void displayCurrentFilter()
      throws Exception
   {
      if (super.myGenericContainer == null)
      {
         // Each stored filter that has exactly one attribute filter contributes the list index of
         // the first exact match for each of its operands. For example, with the list [A,B,C] and
         // one stored filter with operands A and C, selectedIndex starts at length 1, grows to 2,
         // and {0,2} is selected.
         DescriptionFilterIDL[] disciplineFilter = loadDisciplineFilter();
         int nbFilter = disciplineFilter.length;

         
         int [] selectedIndex = new int [ nbFilter ];
         int idxSelectedIndex = 0;
         int idxFilter = 0;
         while (idxFilter < nbFilter)
         {
            DescriptionFilterIDL currentFilter = disciplineFilter[idxFilter];
            if ( (currentFilter!=null) && (currentFilter.description.length==1))
            {
               AttributeFilterIDL currentDescriptionFilter= currentFilter.description[0];

               if (currentDescriptionFilter!=null)
               {
                  String[] tabListOfValues = CorbaServices.convertCorbaStringArrayToStringArray(currentDescriptionFilter.listOfOperand);
                  for (int v = 0; v < tabListOfValues.length; v++)
                  {
                     String compoString = tabListOfValues[v];
                     int indexString = 0;
                     boolean found = false;
                     while (!found && (indexString < _disciplineList.getModel().getSize()))
                     {
                        if (compoString.compareTo(_disciplineList.getModel().getElementAt(indexString).toString()) == 0)
                        {
                           found = true;
                           // one filter may hold several operands
                           if (idxSelectedIndex == selectedIndex.length)
                              selectedIndex = Arrays.copyOf(selectedIndex, idxSelectedIndex + 1);
                           selectedIndex[idxSelectedIndex] = indexString;
                           idxSelectedIndex++;
                        }
                        indexString++;
                     }
                  }
               }
            }
            idxFilter++;
         }
         // When nothing matches, the list keeps its current selection and mySelectedDisciplines is
         // not changed.
         if ( idxSelectedIndex > 0 )
         {
            _disciplineList.setSelectedIndices(Arrays.copyOf(selectedIndex, idxSelectedIndex));
            Object [] obj_indexName = new Object[0];
            obj_indexName = _disciplineList.getSelectedValues();
            mySelectedDisciplines = new String[obj_indexName.length];
            for(int indexName=0; indexName<mySelectedDisciplines.length; indexName++)
               mySelectedDisciplines[indexName] = obj_indexName[indexName].toString();
         }
      }
      else
      {
         // Each selected string adds at most one index, so an array of length len is enough.
         // Strings not found in the list are skipped. For example, a selection of {"B","Z"}
         // against [A,B,C] selects only index 1.
         mySelectedDisciplines = (String[]) super.myGenericContainer.getInTheList("Selection");
	     int len = mySelectedDisciplines.length;
         int [] selectedIndex = new int [ len ];
         int idxSelectedIndex = 0;
         
         int indexSelectedDiscipline = 0;
         while (indexSelectedDiscipline < len )
         {
            String compoString = mySelectedDisciplines[indexSelectedDiscipline];
            int indexString = 0;
            boolean found = false;
            while (!found && (indexString < _disciplineList.getModel().getSize()))
            {
               if (compoString.compareTo(_disciplineList.getModel().getElementAt(indexString).toString()) == 0)
               {
                  found = true;
                  selectedIndex[idxSelectedIndex] = indexString;
                  idxSelectedIndex++;
               }
               indexString++;
            }
            indexSelectedDiscipline++;
         }
        
         // The list is cleared first, so an empty or fully unmatched saved selection leaves
         // nothing selected.
         _disciplineList.clearSelection();
         if (idxSelectedIndex > 0)
         {
            _disciplineList.setSelectedIndices(Arrays.copyOf(selectedIndex, idxSelectedIndex));
            // Pas besoin de mettre a jour mySelectedDisciplines car on l'a extrait du container
         }
      }
   }
   private Vector  getDisciplines()
   {
      // Queries the attribute list of the item-instance type in "create" mode. Only the first
      // description returned is examined, and the scan stops at the first attribute named
      // V_discipline.
      Vector disciplinesList = new Vector();
      CompoundQueryObject root_query_obj = new CompoundQueryObject();
      String rootName1 = "ENOVIA_VPMItemInstance";
      root_query_obj.name = rootName1;
      root_query_obj.alias = rootName1;
      root_query_obj.NameOfModeler = "PRODUCT";
      root_query_obj.simpleObjects = new String[1];
      root_query_obj.simpleObjects[0] = "ENOVIA_VPMItemInstance";
      String access_mode = "create";
      DescriptionIDL[] out_Discipline = null;
	  out_Discipline = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(root_query_obj, access_mode);
      if(out_Discipline.length>0)
      {
        DescriptionIDL assF = out_Discipline[0];
        if(assF!=null)
        {
		  AttributeIDL[] assAttrs = assF.description;
    	  int nbass = assAttrs.length;
    	  int is = 0;
    	  boolean  is_found = false;
    	
          while (is < nbass && !is_found)
          {
           AttributeIDL current_att = assAttrs[is];
           if(current_att!=null)
           {
             String current_name = current_att.attributename;
	         if(current_name.compareTo( _V_discipline)==0)
	         {
    	    	   is_found = true;
    	    	   _AttrIDLAuthValues= current_att.authorizedvalues;
                   _AIDLIntAuthValues= current_att.internalauthorizedvalues;
    	    	   int nbAttrAuthValues = _AttrIDLAuthValues.length;
				   String[] attrValues = null;
			
				   // Help values are used only when there are no authorized values. For example,
				   // with no authorized values and help values {"X","Y"}, the list is [X,Y], the
				   // flag stays false and the add button is shown.
				   if (nbAttrAuthValues==0)
				   {
					  _AttrIDLHelpValues= current_att.helpvalues;
					  _AIDLIntHelpValues= current_att.internalhelpvalues;
					  nbAttrAuthValues = _AttrIDLHelpValues.length;
					  attrValues = _AttrIDLHelpValues;
				   }
				   else
				   {
					  attrValues = _AttrIDLAuthValues;
                      areDisciplinesAuthorizedValues = true;
				   }
				   if (nbAttrAuthValues>0){
					for(int i=0; i<nbAttrAuthValues; i++)
					{
						String attributeValue = attrValues[i];
						disciplinesList.addElement(attributeValue);
					}
			     }
			   }
            }	
            is++;	
          }
	    }
   }
	 return disciplinesList;
  }
   private DescriptionFilterIDL[] buildDisciplineFilter(String [] selectedDisciplines)
   {
   	  // An empty selection returns this empty array.
   	  DescriptionFilterIDL[] disciplineFilter = new DescriptionFilterIDL [0];
      int nbDisciplines;
      
	  nbDisciplines = selectedDisciplines.length;

      if( nbDisciplines > 0 )
      {
        Vector discipline_list = new Vector();
		// The returned vector is not used; the call refreshes the four value arrays that are
		// copied into the attribute just below.
		discipline_list = getDisciplines();
        AttributeFilterIDL discipline_filter = new AttributeFilterIDL();
        AttributeIDL disciplineAttr = new AttributeIDL();           

        disciplineAttr.attributename = _V_discipline;
        disciplineAttr.vpmtype = 11; 
        disciplineAttr.type = AttributeIDLHelper.type();
        disciplineAttr.value = ORB.init().create_any();
        disciplineAttr.values = new Any[0];
        disciplineAttr.authorizedvalues = _AttrIDLAuthValues;
        disciplineAttr.helpvalues = _AttrIDLHelpValues;
        disciplineAttr.internalhelpvalues = _AIDLIntHelpValues;
        disciplineAttr.internalauthorizedvalues = _AIDLIntAuthValues;
        discipline_filter.filterAttribute = disciplineAttr;
        discipline_filter.filterOperator = new String("IN");
        String []selectedAuthorizedDisciplines = new String[nbDisciplines];
        // Display strings are converted to internal values using the attribute's value arrays, and
        // the internal values become the IN operands.
        String []selectedInternalDisciplines = VPMNLSUtils.getInternalStringValues( selectedDisciplines, disciplineAttr);
        discipline_filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(selectedInternalDisciplines);
        discipline_filter.UUID = new byte[0];

        AttributeFilterIDL[] attr_filter = new AttributeFilterIDL[1];
        attr_filter[0] = discipline_filter;
        DescriptionFilterIDL desc_filter = new DescriptionFilterIDL();
        desc_filter.name = "ENOVIA_VPMItemInstance";
        desc_filter.description = attr_filter;
			
		disciplineFilter = new DescriptionFilterIDL[1];
		disciplineFilter[0] = desc_filter;
     }
     return disciplineFilter;
   }


   /**
    * Builds a GenericContainer describing the current filter.
    */
   public GenericContainer getGenericContainer()
   {
      GenericContainer tmpContainer = new GenericContainer();
      tmpContainer.setInTheList("ViewRep",new String("com.lanvebex.vpm.product.command.view.DisciplineFilterView"));
      tmpContainer.setInTheList("Extended",new String("com.lanvebex.vpm.product.command.view.DisciplineFilterExtended"));
      if (super.myCurrentConfigContext != null)
      {
         // Needs a current product whenever a config context exists. The root ID is the UUID of
         // the last node in the XNode's Nodes array.
         XNode currentnode = super.myCurrentConfigContext.getCurrentProduct().getXNode();
         tmpContainer.setInTheList("rootID",currentnode.Nodes[currentnode.Nodes.length-1].UUID);
         tmpContainer.setInTheList("rootType",currentnode.Type);
      }
      if (view != null)
      {
      	if(_disciplineList != null)
		{		 		
    		int nbSelectedDisciplines = _disciplineList.getSelectedValues().length;
			Object [] obj_Discipline = new Object[0];
			obj_Discipline = _disciplineList.getSelectedValues();
			String[] SelectDiscipline= new String[obj_Discipline.length];
			for(int att=0; att<SelectDiscipline.length; att++)
				SelectDiscipline[att] = obj_Discipline[att].toString();

			tmpContainer.setInTheList("Selection", SelectDiscipline );
			return tmpContainer;
		}
      }
      return tmpContainer; 
   }
      
   static class activateFilterAction extends AbstractAction
   {
   	  private final DisciplineFilterView disciplineView;
      
   	  activateFilterAction(DisciplineFilterView disciplineView)
      {
         this.disciplineView = disciplineView;
      }
      public void actionPerformed(ActionEvent evt)
      {
         // The checkbox takes effect only if something is selected. Ticking it with nothing
         // selected passes false, and filterActived unticks the box again.
         disciplineView.filterActived(disciplineView.actifCheck.isSelected()&&disciplineView.isFilterDefined());
      }
   }
   private class DMUFilterAction implements ActionListener
   {
      private filterTreeNode myFilter = null;
      public DMUFilterAction( filterTreeNode filter )
      {
         super();
         myFilter = filter;
      }
      /**
       * OK copies the selection only if it is non-empty, sets activation from it and fires "End
       * Filter". Reset only resets the view and fires nothing. Cancel hands the snapshot from
       * getFilterRep back through setCurrentContainer, re-reads the selection, restores the saved
       * activation flag and then fires "End Filter".
       */
      public void actionPerformed(ActionEvent evt)
      {
         if (evt.getSource()== view.getOKButton())
         {
            Object [] filters = new Object[0];
            filters = _disciplineList.getSelectedValues();
            if (filters.length>0)
            {
               mySelectedDisciplines = new String[filters.length];
               for(int iAtt=0; iAtt< mySelectedDisciplines.length;iAtt++)
                  mySelectedDisciplines[iAtt] = filters[iAtt].toString();
            }
            filterActived(isFilterDefined());
            view.firePropertyChange("End Filter", null, myFilter);
         }
         else if (evt.getSource()==  view.getResetButton())
         {
            resetFilterView();
         }
         else if (evt.getSource()==  view.getCancelButton())
         {
            if (mySaveFilter != null)
            {
               myFilter.setCurrentContainer(mySaveFilter);
               try
               {
                  displayCurrentFilter();
                  filterActived(myFilterActivated);
               }
               catch (Exception e)
               {
                  e.printStackTrace();
                  CommonSupport.sendNonAckMessage(0,e.getMessage());
               }
            }
            view.firePropertyChange("End Filter", null, myFilter);
         }
      }
   }

   /**
    * The only caller passes true, which returns a fixed label. The other branch joins the
    * selection with "  ||  " and strips the trailing separator, so {"A","B"} gives "A  ||  B". An
    * inactive filter always gives the not-defined label.
    */
   private String computeFilterString( boolean scalar )
   {
      String filterString = "";
      if (isFilterActivated())
      {
         if ( scalar )
         {
            filterString = VpmLanguage.VPMProductEditorRB.getString("disciplineFilterDefined");
         }
         else
         {
            String separator = "  ||  ";
            if (mySelectedDisciplines != null )
            {
               for( int indexAttributes = 0; indexAttributes < mySelectedDisciplines.length; indexAttributes++ )
               {
                  filterString += mySelectedDisciplines[indexAttributes]+separator;
               }
            }
            if (!filterString.equals(""))
               filterString = filterString.substring(0,filterString.length()-separator.length());
         }
      }
      else
      {
       filterString = VpmLanguage.VPMProductEditorRB.getString("disciplineFilterNotDefined");
      }
      return filterString;
   }

}
