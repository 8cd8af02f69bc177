/*
 * Gives a product-structure filter node an attribute-based filter whose editor is a
 * search-controller panel. getFilterRep shows a warning panel when there is neither a container
 * nor a current product, and a "Filter Not Defined" panel when a container lacks a QueryStorage
 * entry. Otherwise it builds the editor panel once, fills it from the filter model or from the
 * container's QueryStorage, and takes a snapshot container that Cancel restores. Until the panel
 * exists, reset and activation only set the inherited filter_reset and filter_activated flags, and
 * getFilterRep applies them when it builds the panel. setFilter clears the stored attribute filter
 * for the current product's node, then writes the controller's criteria back.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.util.AttributeFilterSerialize;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttributeFilter extends filterTreeNode {

	/**
	 *  Class which define behavior and GUI associate for Attribute Filter.
	 *         It uses Attribute Search GUI.
	 */
	
	protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("attributesFilter");
	/**
	 * Stays null until the first successful getFilterRep call. Most methods test it to choose
	 * between updating widgets and controller, or only the inherited flags and filter model.
	 */
	private DMUFilterPanel myMainPanel = null;
	/**
	 * Created on first need and reused by later calls that hit the same no-product case.
	 */
	private JPanel warningPanel = null;
	private JCheckBox actifCheck;
	/**
	 * Created together with the panel in buildAttributFilterView, so it is only non-null after the
	 * panel has been built.
	 */
	private SearchController myQryCtrl;
	/**
	 * Snapshot container refreshed each time the panel is shown. The Cancel button reloads the
	 * editor from it.
	 */
	private GenericContainer mySaveFilter;
	private boolean myFilterActivated;
	private Trace trace = Trace.getInstance("AttributeFilter");	

	public AttributeFilter() {
		trace.println("AttributeFilter()::constructor");
		setFilterType("AttributeFilter");
		setDefaultName(TITLE);
	}

	/**
	 * override standard <tt>toString()</tt> message to filterTreeNode object 
	 * @return name associated to the filter (Attributes Filter)
	 */
	public String toString() {
		// defaultName is set to TITLE by the constructor, and buildAttributFilterView also uses
		// this text as the panel banner.
		return super.defaultName;
	}
	
	/** 
	 * return the filter string related to Attributes Filter
	 * 
	 */
	 public String getFilterString() {
	    trace.println("AttributeFilter::getFilterString()");
    	// Passing true makes computeFilterString return the localized "defined" or "not defined"
    	// text instead of the detailed bracketed expression.
    	return computeFilterString(true);	   
	  }
	 
	  public Component getFilterRep() {
		    trace.println("AttributeFilter::getFilterRep()");
            // The warning applies only when both sources are missing; a container alone is enough
            // to go past this check.
            if ((super.myGenericContainer == null) && (super.myCurrentConfigContext.getCurrentProduct() == null)) {
			    if (warningPanel == null){
					warningPanel = new JPanel();
					warningPanel.add(new JLabel("Select on DMU Node a Product Root Class"));
				}
			    return warningPanel;
			}
			else if ( (super.myGenericContainer != null) && 
				((QueryStorage)super.myGenericContainer.getInTheList("QueryStorage") == null) ){
					JPanel notDefinedPanel = new JPanel();
					notDefinedPanel.add(new JLabel("Filter Not Defined"));
					return notDefinedPanel;
				}

			getFilterModel();
			
			// Only the first call builds and fills the panel; later calls reuse it and just retake
			// the snapshot.
			if (myMainPanel == null) {
				myMainPanel = buildAttributFilterView();
				
				try {
					// A reset requested before the panel existed is applied here; resetFilterView
					// also clears the pending flag.
					if (!super.filter_reset) { 
						displayCurrentFilter();
					}
					else {
						resetFilterView();
					}

					// The panel now exists, so isFilterDefined inspects the controller's criteria.
					// The checkbox shows active only if the stored flag is set and at least one
					// operand has a value.
					filterActived(isFilterDefined() && super.filter_activated);
					
				} catch ( Exception e) {
				   e.printStackTrace();
				   CommonSupport.sendNonAckMessage(0,e.getMessage());
				}
				// Snapshot taken after filling, so Cancel goes back to the state the editor opened
				// with.
				mySaveFilter = getGenericContainer();
			} 
			else {
				mySaveFilter = getGenericContainer();
				myFilterActivated = isFilterActivated();
			}			    
		
			return myMainPanel;
 }
	  
	
	protected DMUFilterPanel buildAttributFilterView() {
		 trace.println("AttributeFilter::buildAttributeFilterView()");	
         // Search restricted to product and part instances, with part instances preselected as the
         // current type.
         myQryCtrl =  new SearchController(super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost(),true);  
         String types[] = { "VPMBOProductInstance", "VPMBOPartInstance" };
		 myQryCtrl.setListOfTypes(types);
	  	 myQryCtrl.setCurrentObjectType("VPMBOPartInstance");	
			
		 actifCheck = new JCheckBox("Filter activated");
		 // The checkbox only changes the activation flag; the filter model is not updated from
		 // here.
		 actifCheck.addActionListener(new activateFilterAction(this));	 
						 
		 DMUFilterPanel onePanel =  new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL,
				             DMUFilterPanel.createDMUFilterBanner(toString()), myQryCtrl.getGUI());
		 // One listener serves all three buttons and tells them apart by event source.
		 DMUFilterAction buttonAction = new DMUFilterAction(this);
		 onePanel.getOKButton().addActionListener(buttonAction);
		 onePanel.getOKButton().setEnabled(true);
		 onePanel.getCancelButton().addActionListener(buttonAction);
		 onePanel.getCancelButton().setEnabled(true);
		 onePanel.getResetButton().addActionListener(buttonAction);
		 onePanel.getResetButton().setEnabled(true);
							 
		return onePanel;
        
	}
  	    
    public void filterActived(boolean active) {
	  trace.println("AttributeFilter::filterActived()");
	  // actifCheck is created before the panel reference is assigned, so it is non-null whenever
	  // the panel is set.
	  if (myMainPanel != null) {
	    actifCheck.setSelected(active);
	  }
	  super.filter_activated = active;
	    
    }

	/**
	 * Once the panel exists, the answer comes from the controller: true at the first non-null
	 * operand found. For example, one description with operands [null, "A"] returns true on "A".
	 * Before that, a pending reset gives false, and otherwise the filter model is asked for the
	 * current product and this filter type.
	 */
	public boolean isFilterDefined() {
		trace.println("AttributeFilter::isFilterDefined()");
		if (myMainPanel != null) {
			DescriptionFilterIDL[] attributeFilter = myQryCtrl.getFilterIDL();
			if (attributeFilter == null ) {
				trace.println("AttributeFilter::isFilterDefined():descFilter is null");
				return false;
			}
			
	        for (int i = 0; i < attributeFilter.length; i++){
	        	AttributeFilterIDL [] iDescription = attributeFilter[i].description;
				for ( int j = 0; j < iDescription.length; j++) {
					String[] values = CorbaServices.convertCorbaStringArrayToStringArray(iDescription[j].listOfOperand);
					for (int k = 0; k < values.length; k++) {					
						if (values[k] != null) {
							//Filter contains at least one defined value					
							return true;
						}
					}
				}
			}
			return false;	
		}
		
		return (super.filter_reset ? false : getFilterModel().isFilterDefined(super.myCurrentConfigContext.getCurrentProduct(),getFilterType()));
	}

    /**
     * Without a panel, the reset is deferred through filter_reset. With one, it clears the
     * criteria, unchecks activation, clears both flags and sets the version checkbox, with each
     * view layer null-checked.
     */
    public void resetFilterView() {
	  trace.println("AttributeFilter::resetFilterView()");
      if (myMainPanel != null) {
      	super.filter_reset = false;
      	super.filter_activated = false; //Be careful same semantic as filterActived method => restart from scratch
      	myQryCtrl.clearFilter();
        actifCheck.setSelected(false);		            	        
        SearchFilterCATlet filterCATlet = (SearchFilterCATlet)myQryCtrl.getFilterRep();
        if (filterCATlet !=null) {
	    	SearchFilterView view = filterCATlet.getViewPanel();
	    	if (view != null) {
	    		SearchFilterPanel searchFilterPanel = (SearchFilterPanel)view.getGUI();
	    		if (searchFilterPanel != null) {
	    			searchFilterPanel.setVersionCheckBox(true);
	    		}
	    	}
        }
      }
      else {
        super.filter_reset = true;
      }
	}

	/**
	 * Updates the flag and checkbox first, then persists activation on the current product's node.
	 * The model step is skipped when no product is selected.
	 */
	public void activateFilter(boolean to_activate) {
		trace.println("AttributeFilter::activateFilter()");
		filterActived(to_activate);
		if (super.myCurrentConfigContext.getCurrentProduct() != null) {
		  getFilterModel().activateAttributeFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode(),to_activate);	
		}
	}
	
	/**
	 * Clears the stored attribute filter of the current product's node; a current product must be
	 * selected.
	 */
	public void applyReset() {
		trace.println("AttributeFilter::applyReset()");
		getFilterModel().resetAttributeFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode());
	}
	
	/**
	 * Needs the panel to have been built, because it reads the controller, its filter view and the
	 * case-sensitivity setting. The stored filter is cleared first, so any previous criteria are
	 * dropped.
	 */
	public void setFilter() {
		trace.println("AttributeFilter::setFilter()");
		applyReset();
	    DescriptionFilterIDL  attributeFilterIDLArray[] = myQryCtrl.getFilterIDL(); 
	    CompoundQueryObject o = myQryCtrl.getQueriedObject(); 	
	    SearchFilterView searchFilterView = ((SearchFilterCATlet)myQryCtrl.getFilterRep()).getViewPanel();
	    boolean isCaseSensitive = ((SearchFilterPanel)searchFilterView.getGUI()).isCaseSensitive();
	    
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter() => caseSensitive is : "+isCaseSensitive);        
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	    System.out.println(" AttributeFilter::setFilter YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");

	    
	    // With no criteria, the model stays in the cleared state left by applyReset. Otherwise the
	    // criteria are stored with the derived type filter, the queried object and the case flag.
	    if (attributeFilterIDLArray != null) {
	      getFilterModel().setAttributeFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode(),attributeFilterIDLArray,SearchController.getTypeFilterIDL(attributeFilterIDLArray),o,isCaseSensitive);    	    	
	    }
	}
	
	public CompoundQueryObject getQueryObject() {
		trace.println("AttributeFilter::getQueryObject()");
        return myQryCtrl.getQueriedObject();		
	}
	
	 
	/**
	 * Without a container, it loads the model's stored filter for the current product. A missing
	 * filter or a pending reset resets the view instead. With a container, the QueryStorage sets
	 * the object type and then the criteria; if it is absent, the editor is left unchanged.
	 */
	public void displayCurrentFilter() throws Exception {
		trace.println("AttributeFilter::displayCurrentFilter()");
		if (super.myGenericContainer == null) {
	        DescriptionFilterIDL[] attributeFilter = getFilterModel().getAttributeFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode());
			if ((attributeFilter != null) && (!super.filter_reset)) {
				myQryCtrl.setFilterIDL(attributeFilter);
			}
			else {
				resetFilterView();
			}
		}
		else {
		    QueryStorage q = ((QueryStorage) super.myGenericContainer.getInTheList("QueryStorage"));
		    if (q != null) {
		    	myQryCtrl.setCurrentObjectType(q);
		    	myQryCtrl.setFilter(q);
		    }
		  }
		
	}
	

    /**
     * Describes this filter as a container: view class name, extended class name and, once the
     * controller exists, its QueryStorage. The getFilter variant depends on whether any operand is
     * defined. The Cancel snapshot is built this way.
     */
    public GenericContainer getGenericContainer(){
		 trace.println("AttributeFilter::getGenericContainer()");
         GenericContainer container = new GenericContainer();
         container.setInTheList("ViewRep",new String("com.lanvebex.vpm.product.command.view.AttributeFilter"));
         container.setInTheList("Extended",new String("com.lanvebex.vpm.product.command.view.AttributeFilterExtended"));
	     if ( myQryCtrl  != null) {
    	         if (isFilterDefined()) {
                     container.setInTheList("QueryStorage", myQryCtrl.getFilter(false)); 
    	         }
    	         else {
    	         	container.setInTheList("QueryStorage", myQryCtrl.getFilter());
    	         }
      		}      	 
      
		 return container;	
	
	 }

	/**
	 * Mirrors the checkbox state into the owner's activation flag.
	 */
	static class activateFilterAction extends AbstractAction {
			final private AttributeFilter owner;
			activateFilterAction(AttributeFilter a2f) {
				owner = a2f;
			}

			public void actionPerformed(ActionEvent e) {
				owner.trace.println("AttributeFilter::activateFilterAction::actionPerformed()");
				owner.actifCheck.isSelected();
				owner.filterActived(owner.actifCheck.isSelected());
			}
	}

	
	 private class DMUFilterAction implements ActionListener {
			
			private filterTreeNode myFilter = null;			
			public DMUFilterAction(filterTreeNode filter) {
				trace.println("AttributeFilter::DMUFilterAction::constructor");
				myFilter = filter;
			}
			
			public void actionPerformed(ActionEvent e) {
				trace.println("AttributeFilter::DMUFilterAction::actionPerformed()");
			 	// OK makes activation follow whether the criteria hold a value, then signals "End
			 	// Filter" with this node as the new value.
			 	if (e.getSource() == myMainPanel.getOKButton()) { 			 		
			 		filterActived(isFilterDefined());
			 		myMainPanel.firePropertyChange("End Filter", null, myFilter);
				} 
				else
					if (e.getSource() == myMainPanel.getResetButton()) { 			 		
				 		// Reset only clears the editor; no "End Filter" event is fired, so the
				 		// panel stays open.
				 		resetFilterView();
				}
					else 
						if (e.getSource() == myMainPanel.getCancelButton()) { 			 		
					 		// Cancel resets the editor, makes the snapshot current and reloads
					 		// from it. A failure while reloading is reported as a message instead
					 		// of being propagated.
					 		if (mySaveFilter != null) {
					 			resetFilterView();
					 			myFilter.setCurrentContainer(mySaveFilter);
					 			try {
					 				displayCurrentFilter();
					 			    filterActived(isFilterDefined());
					 			} catch ( Exception ex) {
					 				//handle error Save filter Corrupted 
					 				ex.printStackTrace();
					 				CommonSupport.sendNonAckMessage(0,ex.getMessage());
					 				
					 			}
					        } 
					 		// Fired whether or not a snapshot existed, so Cancel always ends
					 		// editing.
					 		myMainPanel.firePropertyChange("End Filter", null, myFilter);
					}

			}
		}


	 /**
	  * When not activated, it returns the localized "not defined" text, and with toVisualized true
	  * the "defined" text. Otherwise it builds conditions from the controller's QueryStorage. For
	  * example, one condition with attributes a=1 and b=2 gives "[ (a=1) & (b=2) ]", and a second
	  * condition is appended after "  ||  ".
	  */
	 private String computeFilterString(boolean toVisualized) {
		 trace.println("AttributeFilter::computeFilterString()");	
	   String stringFilter = "";	   
	   
	   if (isFilterActivated()) {
		   if (!toVisualized) {
			  String separatorLine= "[ ";
			  String separatorLine2= " ]";
			  String separatorLine3 = "(";
			  String separatorLine4 = ")";
			  String separatorColumn = "  ||  ";
			  String separatorColumn2 = " & ";
			   
		   // A missing controller, storage or filter list gives an empty string.
		   if (myQryCtrl == null) {
			   return stringFilter;
		   }
		   
		   QueryStorage q = myQryCtrl.getFilter();
		   if (q==null) {
			   return stringFilter;
		   }
		   
		   Vector<?> v = q.filters;

		   if (v ==null) {
		    	return stringFilter;
		   }
		    
		 //First : iterate over the conditions
		   for (int numberCondition=0;numberCondition<v.size();numberCondition++) {
			 // On met un separateur de conditions ( si on a filtre 	 
			 String newFilterString = stringFilter;
			 // Each condition starts from the text built so far, so later conditions are chained
			 // onto earlier ones.
			 newFilterString +=separatorLine;
			 
			 //Get One Condition	   
			 Vector v2 = (Vector)v.elementAt(numberCondition);
			 
			  //Second : on itere le nombre de conditions entre crochet
			  for (int numberClause=0;numberClause<v2.size();numberClause++) {
				Vector v3 = (Vector)v2.elementAt(numberClause);
				
				 //Third:  on itere le nombre de conditions
			      for (int numberAttribute=0; numberAttribute<v3.size();numberAttribute++) {
				     newFilterString +=separatorLine3;
				     AttributeFilterSerialize currentSerialize = (AttributeFilterSerialize)v3.elementAt(numberAttribute);
				     newFilterString += currentSerialize.Attributename;
                     newFilterString += "=";
                     newFilterString += currentSerialize.TheString;
                     newFilterString += separatorLine4;
                     newFilterString += separatorColumn2;
			       }          
		     }
			  
			  // A condition with no attributes while nothing has been built yet leaves the result
			  // empty.
			  if (newFilterString.equals(separatorLine)) {
			     stringFilter = "";
			  }
			  else {
				  //Remove separator en trop
	              newFilterString =  newFilterString.substring(0,newFilterString.length() - 
	              		                                       separatorColumn2.length());
	              newFilterString += separatorLine2;
	              newFilterString += separatorColumn;
			      stringFilter = newFilterString;
			      }
		   }
		   
		    //Remove separator en trop
		    if (!stringFilter.equals("")) {
		    	// Removes the trailing "  ||  " added after the last condition.
		    	stringFilter = stringFilter.substring(0,stringFilter.length() - 
		   		                          separatorColumn.length());
		        }
		   }
		   else {
		       stringFilter = VpmLanguage.VPMProductEditorRB.getString("attributesFilterDefined");
		   }
	   } 
	   else {
	       stringFilter = VpmLanguage.VPMProductEditorRB.getString("attributesFilterNotDefined");
	   }
	   return stringFilter;
         
		}

}
