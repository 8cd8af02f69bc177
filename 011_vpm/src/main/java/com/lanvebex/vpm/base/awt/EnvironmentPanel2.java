/*
 * Builds a Swing panel with two linked combo boxes, one for environments and one for the real
 * types available in the selected environment. storeCompoundQueryObjects runs once per panel and
 * matches each basic type's environments and real types against compound query objects, filling a
 * list of environments and a table from environment name to type descriptions. The combo boxes are
 * filled from that shared state: choosing an environment pushes it to the environment model and
 * reloads the type list, and choosing a type fires a "CompoundTypeSelected" property change
 * carrying the selected compound query object. Callers pick the basic types through setBasicTypes
 * or initializeTypes, then read the selection through the getters.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.base.util.EnvironmentDescription;
import com.lanvebex.vpm.base.util.VPMCouple;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public class EnvironmentPanel2 extends JPanel implements ItemListener {

	/**
	 * Shared by every instance of the panel; each method brackets or marks its work with this
	 * trace.
	 */
	public	static ENOVTrace _trace = ENOVTrace.getInstance("Performance");


	/**
	 * Source of environments, real types, the saved environment per basic type, and the target of
	 * setEnvironmentOnServer.
	 */
	private EnvironmentModel environmentModel = new EnvironmentModel();
	private AliasModel aliasModel = new AliasModel("a","a");	
	private CATJComboBox environmentComboBox = new CATJComboBox();
	private CATJComboBox realTypeComboBox = new CATJComboBox();
	/**
	 * Maps an environment name to a Vector of EnvironmentDescription, one per matched real type,
	 * in the order they were matched.
	 */
	private Hashtable	environmentTable = new Hashtable();
	/**
	 * VPMCouple entries (name, alias) for each environment in first-seen order; this order is the
	 * order of the environment combo box.
	 */
	private Vector		environments = new Vector();
	/**
	 * Set once storeCompoundQueryObjects has run; later calls with other basic types reuse the
	 * data already stored.
	 */
	private boolean 	storedobj=false;

	public EnvironmentPanel2() {
		this(true);
	}


	public EnvironmentPanel2(boolean displaySeparator) {
		_trace.printlnIn("EnvironmentPanel2.EnvironmentPanel2( boolean showSouthSeparator )");
		buildEnvironmentPanel(displaySeparator);
		_trace.printlnOut();
    
	}
	
	public EnvironmentPanel2(String[] basicTypes) {
		this(basicTypes, true);
	}


	public EnvironmentPanel2(String[] basicTypes, boolean displaySeparator) {
		_trace.printlnIn("EnvironmentPanel2.EnvironmentPanel2( String[] basicTypes, boolean showSouthSeparator )");
		buildEnvironmentPanel(displaySeparator);
		setBasicTypes(basicTypes);

		_trace.printlnOut();
    
	}

    /**
     * Requires a non-null array; environments and types are appended to the shared state, never
     * cleared.
     */
    private void storeCompoundQueryObjects(String[] basicTypes) {
		_trace.printlnIn("EnvironmentPanel2.storeCompoundQueryObjects( String[] basicTypes )");
		
		boolean foundTypeForEnv = false;

		// Set all environment
    		for( int j = 0; j < basicTypes.length; j++){
			_trace.println("### " +basicTypes[j]);

			// compoundQueryObject
			CompoundQueryObject[] compoundQueryObjects = aliasModel.getCompoundQueryObjects(basicTypes[j]);

			// String []{name, alias}{environment} for basictype
			String[][] environmentsString = environmentModel.getListOfEnvironmentFromBasicType(basicTypes[j]);
            // Row 0 holds environment names and row 1 their aliases; the loop stops at the shorter
            // row.
            if(environmentsString!=null && environmentsString[ 0 ]!=null ){
			for (int i=0; i<environmentsString[ 0 ].length && i <environmentsString[ 1 ].length ; i++) {
					_trace.println("###2 " +environmentsString[ 0 ][i]);

					String[][] listOfTypes = null;

					// String []{name, alias}{realtype} for basictype and environment
					listOfTypes = environmentModel.getListOfRealTypesFromBasicTypeAndEnvironment(basicTypes[j], environmentsString[ 0 ][i]);
					
				int num = compoundQueryObjects.length;
					_trace.println("###2 number of CQO : " +num);

				for (int l=0; l<num; l++) {
						_trace.println("###2 -- "+environmentsString[ 0 ][i]+" -- " +compoundQueryObjects[l].NameOfModeler);

						// A query object belongs to an environment when its NameOfModeler equals
						// the environment name, and to a real type when the last of its
						// simpleObjects equals the type name. Example: environment "E" with types
						// {T1, T2} and a query object for modeler "E" ending in T2 gives one
						// description for T2 filed under "E".
						if (environmentsString[ 0 ][i].equals(compoundQueryObjects[l].NameOfModeler)) {
							
							int realtypes = listOfTypes[ 0 ].length;
							for (int k=0; k<realtypes ;k++) {
								_trace.println("###2 -- " +listOfTypes[ 0 ][k]+" -- "+compoundQueryObjects[l].simpleObjects[compoundQueryObjects[l].simpleObjects.length-1]);

								if (listOfTypes[ 0 ][k].equals(compoundQueryObjects[l].simpleObjects[compoundQueryObjects[l].simpleObjects.length-1])) {
									_trace.println("###3 " +listOfTypes[ 0 ][k]);
							    			foundTypeForEnv = true;

									Vector env = null;
									VPMCouple couple = null;

									// The first match for an environment adds its couple to the
									// environments list and starts a new Vector; later matches
									// append to the stored Vector.
									if ( environmentTable.containsKey(environmentsString[ 0 ][i])) {
										env = (Vector) environmentTable.get(environmentsString[ 0 ][i]);
									} else {
										couple = new VPMCouple(environmentsString[ 0 ][i], environmentsString[ 1 ][i]);
										environments.addElement(couple);
										env = new Vector();
									}

									couple = null;
									String alias = null;

									// For these three instance basic types the shown alias comes
									// from the query object; for any other basic type it comes
									// from row 1 of the real type list.
									if( basicTypes[j].equals( "ENOVIA_VPMItemInstance" )|| basicTypes[j].equals( "VPMBOPartInstance" )|| basicTypes[j].equals( "VPMBOProductInstance" ) ) {
										alias = compoundQueryObjects[l].alias;
									} else {
										alias = listOfTypes[ 1 ][k];
									}

									couple = new VPMCouple(listOfTypes[ 0 ][k], alias);

									env.addElement(new EnvironmentDescription(compoundQueryObjects[l], couple));
									environmentTable.put(environmentsString[ 0 ][i], env);
								}
							}
						}
					}
				}
			}
		}

		// When no basic type matched any query object from the alias model, the same matching is
		// repeated against the full query object list from the NLS factory.
		if (!foundTypeForEnv) {

			CompoundQueryObject[] compoundQueryObjects = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getCompoundQueryObjects();

			// Loops run type before query object here, but each match is stored exactly as in the
			// first pass.
			for( int j = 0; j < basicTypes.length; j++){

				_trace.println("### argh " +basicTypes[j]);

					String[][] environmentsString = environmentModel.getListOfEnvironmentFromBasicType(basicTypes[j]);
            	    if(environmentsString!=null && environmentsString[ 0 ]!=null ){
				for (int i=0; i<environmentsString[ 0 ].length && i <environmentsString[ 1 ].length ; i++) {

						String[][] listOfTypes = null;
						_trace.println("### argh 2   " +environmentsString[ 0 ][i]);

						listOfTypes = environmentModel.getListOfRealTypesFromBasicTypeAndEnvironment(basicTypes[j], environmentsString[ 0 ][i]);

						int realtypes = listOfTypes[ 0 ].length;
						for (int k=0; k<realtypes ;k++) {

							int num = compoundQueryObjects.length;

							for (int l=0; l<num; l++) {

								if (environmentsString[ 0 ][i].equals(compoundQueryObjects[l].NameOfModeler)) {
									if (listOfTypes[ 0 ][k].equals(compoundQueryObjects[l].simpleObjects[compoundQueryObjects[l].simpleObjects.length-1])) {
											_trace.println("### argh 3  " +listOfTypes[ 0 ][k]);

										foundTypeForEnv = true;

										Vector env = null;
										VPMCouple couple = null;

										if ( environmentTable.containsKey(environmentsString[ 0 ][i])) {
											env = (Vector) environmentTable.get(environmentsString[ 0 ][i]);
										} else {
											couple = new VPMCouple(environmentsString[ 0 ][i], environmentsString[ 1 ][i]);
											environments.addElement(couple);
											env = new Vector();
										}

										couple = null;
										String alias = null;

										if( basicTypes[j].equals( "ENOVIA_VPMItemInstance" )|| basicTypes[j].equals( "VPMBOPartInstance" )|| basicTypes[j].equals( "VPMBOProductInstance" ) ) {
											alias = compoundQueryObjects[l].alias;
										} else {
											alias = listOfTypes[ 1 ][k];
										}

										couple = new VPMCouple(listOfTypes[ 0 ][k], alias);

										env.addElement(new EnvironmentDescription(compoundQueryObjects[l], couple));
										environmentTable.put(environmentsString[ 0 ][i], env);
									}
								}
							}
						}
					}
				}
			}
		}
		storedobj = true;
		_trace.printlnOut();
    	}

    
    /**
     * Detaching the listeners first keeps the programmatic selections below from reaching
     * itemStateChanged, which would push the environment to the server and rebuild the type list
     * mid-setup.
     */
    public void initializeTypes(String[] basicTypes, String environment) {
		_trace.printlnIn("EnvironmentPanel2.initializeTypes");


		environmentComboBox.removeItemListener(this);
		realTypeComboBox.removeItemListener(this);
		
		
		_trace.println("storeCompoundQueryObjects");
		
		if (!storedobj)
			storeCompoundQueryObjects(basicTypes);
		
		_trace.println("updateEnvironmentComboBox");

		// update environment
		updateEnvironmentComboBox();

		_trace.println("setselectedindex 0 for environment");

		
		// set selected environment
		// By default prefer the first environment other than PRODUCT and DOCDIR,
		// falling back to index 0.
		if( !selectEnvironment( environment ) )
		{

			// Example of the fallback: with items PRODUCT, DOCDIR, X the loop selects index 2; if
			// every item is PRODUCT or DOCDIR, index 0 stays; a single item is selected at index
			// 0.
			int iNbEnvironments = environmentComboBox.getItemCount();
			if( iNbEnvironments > 1 )
			{
				// Compute index to select
				int iIndexToSelect = 0;
				boolean bIndexFound = false;
				for( int i = 0; i < iNbEnvironments && !bIndexFound ; i++ )
				{
					VPMCouple couple = (VPMCouple)environmentComboBox.getItemAt(i);
					// Skipping a null entry leaves the search on the next item.
					if( couple == null )
					{
						continue;
					}
					String environmentName = couple.getName();
					if( environmentName.equals("PRODUCT") == false &&
							environmentName.equals("DOCDIR") == false )
					{
						iIndexToSelect = i;
						bIndexFound = true;
					}
				}

				environmentComboBox.setSelectedIndex(iIndexToSelect);
			}
			else if( iNbEnvironments > 0 )
			environmentComboBox.setSelectedIndex(0);
		}

		_trace.println("updateRealTypeComboBox");

		// set update realtype
		updateRealTypeComboBox();

		_trace.println("setselectedindex 0 for real type");
		
		// set real type
		if( realTypeComboBox.getItemCount() > 0 )
			realTypeComboBox.setSelectedIndex(0);

		_trace.println("fireCompoundTypeSelected");
		
		// set aliasType
		fireCompoundTypeSelected();

		_trace.println("put back the listeners");
		
		// put back the listener
		environmentComboBox.addItemListener(this);
		realTypeComboBox.addItemListener(this);

		_trace.printlnOut();
    	}

	/**
	 * Needs at least one basic type, since the saved environment is looked up for the first one
	 * only. The listeners stay attached here, so a selection change made by selectEnvironment
	 * reaches itemStateChanged.
	 */
	public void setBasicTypes(String[] basicTypes) {
		_trace.println("EnvironmentPanel2.setBasicTypes( String[] basicTypes )");

		if (!storedobj)
			storeCompoundQueryObjects(basicTypes);
		

		String environment = environmentModel.getSavedEnvironment(basicTypes[0]);
		// update environment
		updateEnvironmentComboBox();
		// set selected environment
		selectEnvironment( environment );
	}



	/**
	 * Returns false for a null or empty name or a name not in the environments list; if several
	 * entries share the name, the last one ends up selected.
	 */
	private boolean selectEnvironment( String environment ) {
		_trace.println("EnvironmentPanel2.selectEnvironment( String environment )");
		boolean foundEnvironment = false;
		if( environment != null && !environment.equals("") ) {
			for ( Enumeration e = environments.elements(); e.hasMoreElements(); ) { 
				VPMCouple currentEnvironnement = (VPMCouple) e.nextElement();
				if( currentEnvironnement.getName().equals(environment) ) {
					foundEnvironment = true;
					environmentComboBox.setSelectedItem(currentEnvironnement);
				}
			}
		}
		return foundEnvironment;
	}

  	public void setSelectedEnvironment( String environment ) {
		selectEnvironment( environment );
	}	

	/**
	 * Returns null when nothing is selected; otherwise the text the selected description renders
	 * as.
	 */
	public String getCurrentTypeAlias() {
		_trace.printlnIn("EnvironmentPanel2.getCurrentTypeAlias( )");
		String returnedString	= null;
		Object obj				= realTypeComboBox.getSelectedItem();

		if( obj == null )
			return null;
		else
			_trace.println("selectedItem is not null");

		EnvironmentDescription envDesc = (EnvironmentDescription)obj;
		returnedString = envDesc.toString();
		_trace.println("returned String : "+returnedString);
		_trace.printlnOut();

		return returnedString;
	}
	
	
	// Returns the type of the selected element in the real type combo box.
	public String getCurrentType() {
		_trace.println("EnvironmentPanel2.getCurrentType( )");

		if( realTypeComboBox.getSelectedItem() == null ) {
			_trace.println("Nothing is selected from realTypeComboBox");
			_trace.printlnOut();
			return null;
		}
		
		// selected compound query object
		CompoundQueryObject cqo = ((EnvironmentDescription)realTypeComboBox.getSelectedItem()).getCompoundQueryObject();
		
		// These two instance types are returned directly, before the environment model is asked
		// for a basic type.
		if (cqo.name.equals("VPMBOProductInstance"))
			return "VPMBOProductInstance";

		if (cqo.name.equals("VPMBOPartInstance"))
			return "VPMBOPartInstance";
		
		// compute basic type of this compound query object. Use only to get the basic type.
		String[] tmpTypeandEnv = environmentModel.computeBasicTypeAndEnvironment(cqo.name);

		// If this basic type is ECO, ECR or AFL action, return the basic type itself.
		if ( tmpTypeandEnv[0].equals("ENOVIA_ECO") ||
			 tmpTypeandEnv[0].equals("ENOVIA_ECR") ||
			 tmpTypeandEnv[0].equals("ENOVIA_AFLAction")) {
				_trace.printlnOut();
				return tmpTypeandEnv[0];
		}

		// Any other case returns the query object's own name.
		return cqo.name;					
	}


	// set current alias type
	public void setCurrentType( String type ) {
		_trace.println("EnvironmentPanel2.setCurrentType( ) "+type);

		int iElements = realTypeComboBox.getItemCount();
		for( int i = 0; i < iElements; i++ )
		{
			EnvironmentDescription envDesc = (EnvironmentDescription)realTypeComboBox.getItemAt(i);
			if( type.equals(envDesc.getRealTypeName()) )
			{
				realTypeComboBox.setSelectedItem(envDesc);
			}
		}
	}


  	public String getCurrentEnvironment() {
		_trace.println("EnvironmentPanel2.getCurrentEnvironment( )");
		// Null when no environment is selected.
		String environment = null;
		if( environmentComboBox.getSelectedItem() != null )
		{
			environment	= ((VPMCouple)environmentComboBox.getSelectedItem()).getName();
		}

		return environment;
	}


  	public void setTitle(String title) {
		_trace.println("EnvironmentPanel2.setTitle( String title )");

		if( title != null )
		{
			// Placed north of the labels and combo boxes built in buildEnvironmentPanel.
			add(BorderLayout.NORTH, new CATJTitle(title));
		}

	}
	
	
  	private void updateEnvironmentComboBox() {
		_trace.println("EnvironmentPanel2.updateEnvironmentComboBox");

		// Rebuilt fully from the environments list so the combo order follows first-seen order.
		environmentComboBox.removeAllItems();

		for ( Enumeration e = environments.elements(); e.hasMoreElements(); ){
			VPMCouple cp = (VPMCouple) e.nextElement();
			environmentComboBox.addItem(cp);
		}
	}


	private void updateRealTypeComboBox() {
		_trace.println("EnvironmentPanel2.updateRealTypeComboBox");

		realTypeComboBox.removeAllItems();
		
		// The type list depends on the environment already selected, so the environment combo must
		// be set before this runs.
		String env = getCurrentEnvironment();

		if ( env != null ) {
		
			Vector env_types = (Vector) environmentTable.get(env);
	
			// An environment with no stored descriptions leaves the type list empty.
			if ( env_types != null ) {
				int size = env_types.size();
		
				for ( int i = 0; i < size; i++ ) {
		
					realTypeComboBox.addItem(env_types.elementAt(i));
					
				}
			
			}
		
		}
	}
	

	/**
	 * Returns the name sent to the environment model, or null without calling it when no
	 * environment is selected.
	 */
	public String setEnvironmentOnServer() {
		_trace.println("EnvironmentPanel2.setEnvironmentOnServer");
		String environment = null;
		if( environmentComboBox.getSelectedItem() != null )
		{
			environment = ((VPMCouple)environmentComboBox.getSelectedItem()).getName();
			environmentModel.setEnvironment(environment);
			_trace.println("Setting environment on server to "+environment );
		}
		return environment;
	}



	public void itemStateChanged(ItemEvent itemevent) {
		_trace.println("EnvironmentPanel2.itemStateChanged");
		// Only SELECTED events are handled, so the DESELECTED event of the same change does not
		// run the work twice.
		if (itemevent.getStateChange() == ItemEvent.SELECTED) {
			if (itemevent.getSource()==environmentComboBox) {
				setEnvironmentOnServer();
				// Rebuilding the type list follows the server update so the types match the new
				// environment.
				updateRealTypeComboBox();
			} else if (itemevent.getSource()==realTypeComboBox) {
				fireCompoundTypeSelected();
			}
		}
	}
	
	
	private void fireCompoundTypeSelected() {
		
		if ( realTypeComboBox == null ) return;

		if ( realTypeComboBox.getSelectedItem() == null ) return;

		EnvironmentDescription ed = (EnvironmentDescription) realTypeComboBox.getSelectedItem();
		if ( ed == null ) return;

		// A null old value makes the change event fire even when the same query object is selected
		// again.
		firePropertyChange("CompoundTypeSelected", null, ed.getCompoundQueryObject());
		
	}
	
	
	public CompoundQueryObject getSelectedCompoundQueryObject() {
		
		if ( realTypeComboBox == null ) return null;

		if ( realTypeComboBox.getSelectedItem() == null ) return null;

		EnvironmentDescription ed = (EnvironmentDescription) realTypeComboBox.getSelectedItem();
		if ( ed == null ) return null;

		return ed.getCompoundQueryObject();
	}
	

	/**
	 * Delegates to JPanel, so listeners receive the "CompoundTypeSelected" events fired above.
	 */
	public void addPropertyChangeListener(PropertyChangeListener p1) {
		super.addPropertyChangeListener(p1);
	}


	private void buildEnvironmentPanel(boolean displaySeparator) {

		// Listeners attach at construction, so selections made before initializeTypes are handled
		// immediately.
		environmentComboBox.addItemListener(this);
		realTypeComboBox.addItemListener(this);

		environmentComboBox.setName("EnvCombo");
		realTypeComboBox.setName("TypeCombo");

		String typeLabel = VpmLanguage.VPMCreateFormRB.getString("Environment.Type");
		CATJLabel labelLeft	= new CATJLabel(typeLabel);

		String envLabel = VpmLanguage.VPMCreateFormRB.getString("Environment.Env");
		CATJLabel labelRight	= new CATJLabel(envLabel);

		// Labels and combo boxes sit in matching single-column grids: environment in row one, type
		// in row two, so each label lines up with its combo box.
		Container labelsContainer = new JPanel();
		labelsContainer.setLayout( new GridLayout(0,1) );

		labelsContainer.add(labelRight);
		labelsContainer.add(labelLeft);

		Container textFieldsContainer = new JPanel();
		textFieldsContainer.setLayout( new GridLayout(0,1) );

		textFieldsContainer.add(environmentComboBox);
		textFieldsContainer.add(realTypeComboBox);

		// Gaps of 50 pixels horizontally and 10 vertically between the label column, the combo
		// column and the separator.
		setLayout(new BorderLayout(50, 10));

		add(BorderLayout.WEST, labelsContainer);
		add(BorderLayout.CENTER, textFieldsContainer);

    	if( displaySeparator == true )
		{
			add(BorderLayout.SOUTH, new CATJZoneSeparator());
		}

    }


	/**
	 * Detaches this panel from both combo boxes so their selections no longer reach
	 * itemStateChanged.
	 */
	public void cleanup(){
		environmentComboBox.removeItemListener(this);
		realTypeComboBox.removeItemListener(this);
	}
	
	public String toString(){
		return null;
	}
	
}
