package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *  This panel is used to modify some specialized attributes.
 **/

public  class UEInsertPanel extends UEDialogSearchPanel {


	/**
	 * Released in cleanup() only when it was set.
	 */
	protected SearchController _qryCtrl = null;

	/* used in the Insert II mode. */
	protected AttributeIDL _attributeFilter=null;
	/* used in the Insert II mode when creating the new part master */
	protected AttributComponent _vID=null;
	/* used in the Insert II mode when creating the new part master */
	protected AttributComponent _vInstanceID=null;
	/**
	 * instIDRequired has no initializer, so both flags start false.
	 */
	public boolean instIDRequired, instIDComputed = false;
	public String  computedInstID = "";
	/* used in the Insert II mode when creating the new part master */
	protected String       lastFocusLostVID = "";
	protected ENOVTrace UEInsertPanelTrace = ENOVTrace.getInstance("UEInsertPanel");
	// To preserve the CAA concept of "default" value, these 2 variables are used
	// to get the value from the structure used to create the interface. This value
	// is not modifiable.
	private String controlledByDefaultValue = null;
	protected String instanceIDInitialValue = null;
	private XNode parentXNode=null;
	
	public UEInsertPanel( String title, String largerHelp, String esx )
	{
		super( title, largerHelp, esx );
	}

	public void cleanup( ) {
		if( _qryCtrl != null ) {
			_qryCtrl.cleanup( );
		}
		super.cleanup( );
	}

	protected void checkMandatories( ) {
		_trace.printlnIn( "UEInsertPanel.checkMandatories()" );
		super.checkMandatories( );

		//set the default manager
		attributesManager aMan = new attributesManager(1)
		{
			// A non-blank V511_ControlledBy is never mandatory, since it already carries the
			// default. Its value must be a non-null String, or the cast or trim fails.
			public boolean isAttributMandatory(AttributComponent rep) {

				//controlledBy is not mandatory if it's filled.. (if it's default)
				if(rep.getDescribe().attributename.equals("V511_ControlledBy") && !((String)rep.getValue()).trim().equals(""))
					return false;

				//get the value of the mandatory attribut
				return super.isAttributMandatory(rep);

			}
		};

		_trace.println( "About to set my own manager for myUEDialogPanel." );
		// A new manager replaces the old one on every call.
		myViewAttribut.setManager( aMan );

		// Provides the default value for the controlledByDefaultValue.
		if(controlledByDefaultValue == null)
		{
			// Looked up lazily. If no default exists the lookup returns null, so it is retried on
			// every call.
			controlledByDefaultValue = getDefaultValue( "ENOVIA_VPMPartMaster", "V511_ControlledBy");
			_trace.println("default value of V511_ControlledBy is "+controlledByDefaultValue);
		}
		// Provides the initial value for the instanceIDInitialValue.
		if ( instanceIDInitialValue == null ) {
			instanceIDInitialValue = getDefaultValue("ENOVIA_VPMItemInstance", "V_instance_ID");
			_trace.println("initial value of V_instance_ID = " + instanceIDInitialValue);
		}

		_trace.printlnOut( );
	}
	protected String getDefaultValue( String minorType, String attributName) {
		UEInsertPanelTrace.printlnIn( "UEInsertPanel.getDefaultValue()" );
		
		//need to look at the attributes of type minor type.
		objectDescription listOfatts = getMyViewAttribut().getDescription();
		// No attribute list for the type, or no matching name, gives null.
		DescribeTable listAtt = listOfatts.getListOfAttributs(minorType);
		AttributeIDL att = null;
		if ( listAtt != null ) {
			int size = listAtt.size();
			for(int i = 0; i < size ; i++) {
				UEInsertPanelTrace.println( "attribute name : " + ( listAtt.elementAt( i ) ).getAttribut().attributename );
				// The first attribute with this name decides; a match with a null attribute is
				// skipped.
				if ( ( listAtt.elementAt( i ) ).getAttribut().attributename.equals( attributName) ){
					att = ( listAtt.elementAt( i ) ).getAttribut( );
					if ( att!= null   ) {
						UEInsertPanelTrace.printlnOut( );
						return ( VpmUtilities.convertAnyToString( att.value ) );
					}
				}
			}
		}
			UEInsertPanelTrace.printlnOut( );
			return null;
		}

	// Override the checkAttribut() in order to compute the instance ID when the vid value
	// loses the focus
	public void checkAttribut(attributEvent evt)
	{

		UEInsertPanelTrace.printlnIn( "UEInsertPanel.checkAttribut()");
		// Instance ID computation only applies when creating a VPMBOPartInstance; other types just
		// trace.
		if ( getTypeOfCreatedObject( ).equals( "VPMBOPartInstance" ) )
		{
			AttributComponent rep= ( AttributComponent ) evt.getSource();
			switch ( evt.getType() ) {
				case attributEvent.FOCUS_LOST: { // focus lost
					UEInsertPanelTrace.println("UEInsertPanel::checkAttribut().FOCUS_LOST");
					String currentVIDValue="";
					// Non-String values count as blank.
					if (rep.getValue() instanceof String) {
						currentVIDValue = ((String)rep.getValue()).trim();
					}
					String attrName=rep.getDescribe().attributename;
					String attrFlysh=rep.getDescribe().family;
					UEInsertPanelTrace.println("value,attributename,family:"+currentVIDValue+","+attrName+","+attrFlysh);
					// We observe 2 possible types of entry on the form, V_Instance_ID and V_ID
					if ( ( rep.getDescribe().attributename.equals("V_ID") ||
							   rep.getDescribe().attributename.equals("V_Instance_ID") ) &&
							   rep.getDescribe().family.equals("OBJECT") ){
						// Store the V_ID component, because if we get an existing part number, when getting into checkValidity,
						// it is too late to get the V_ID entry field, because the business object tab will be not yet active.
						_vID = rep;
						//If the vid has changed from the previous tab out...
						if ( currentVIDValue.equals(lastFocusLostVID) == false &&
								( instanceIDInitialValue == null || instanceIDInitialValue.equals("") ) ) {
							// Reached only when the VID differs from the last focus loss and no
							// initial instance ID exists. Tabbing out twice with the same VID does
							// not recompute.
							XNode refXNode = parentXNode;
							// Mark down the last one.
							lastFocusLostVID = currentVIDValue;
							if ( UEInsertPanelTrace.getActive() ) {
								UEInsertPanelTrace.println( "UEInsertPanel.checkAttribut() before calling computeInstanceID." );
								VpmUtilities.dumpXNode( refXNode );
							}
							//Compute the instance ID
							System.out.println("checkAttribut 4 " + currentVIDValue);
							// Gives "" when no parent XNode was set or the command fails, and that
							// "" is written into the field.
							computedInstID = this.computeInstanceID( currentVIDValue, refXNode );
							System.out.println("computed instance ID : " + computedInstID);
						
							//Try to find the attributes related to minor minor type instance :
							DescribeTable listAtt = getMyViewAttribut().getDescription().getListOfAttributs( "ENOVIA_VPMItemInstance" );
							AttributeIDL att = null;
							int size = listAtt.size();
							for ( int i = 0 ; i < size ; i++ ) {
								UEInsertPanelTrace.println( "    attr name : " + ( listAtt.elementAt( i ) ).getAttribut().attributename );
								if ( ( ( listAtt.elementAt( i ) ).getAttribut().attributename.equals( "V_instance_ID" ) )) {
									att = ( listAtt.elementAt( i ) ).getAttribut( );
									if ( att != null  ) {
										_vInstanceID = (listAtt.elementAt( i ) ).getRep();
										_vInstanceID.setValue ( computedInstID, false );
										// Marks that the field holds the computed value, which
										// checkAttributsValidity compares against.
										instIDComputed=true;
										break ;
                  }
								}
							}
						}  
					}
				}  
				break ;
			}
		}
		UEInsertPanelTrace.printlnOut( );
	}
//-------------------------------------------------------------------------------------			
	public AttributCustoView getMyViewAttribut(){
		return myViewAttribut;
	}
//-------------------------------------------------------------------------------------			
	protected String setWritableType( ) {
		return "ENOVIA_VPMItemInstance";
	}

	//-------------------------------------------------------------------------------------------------
	protected void executeOnExist( Vector vBO, String objectType ) {
	}

//-------------------------------------------------------------------------------------			
	protected void searchResultSelected( ) {
		resetVID();
	}

	//-------------------------------------------------------------------------------------------------
	protected boolean checkAttributsValidity( ) {
		UEInsertPanelTrace.printlnIn( "UEInsertPanel.checkAttributsValidity" );
		boolean bb = true;
		String value = "";
		int flag = 1 ;
		if ( _vInstanceID != null ) {
			value = ((String)(_vInstanceID.getValue())).trim();
			UEInsertPanelTrace.println( "value/computedInstID: " + value + "/" + computedInstID);
			// A hand-edited instance ID needs confirmation. Answering No restores the computed
			// value and fails validation.
			if ( ! computedInstID.equals( value ) ) {
				//give a warning.
				UEInsertPanelTrace.println( "Value has changed from the computed." );
				if(CATJOptionPane.showConfirmDialog( this,  VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning") , "Warning",JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
					_vInstanceID.setValue( computedInstID );
					instIDComputed=true;
					UEInsertPanelTrace.printlnOut( );
					return false;
				}
				else {
					// The user keeps the edited value, so the field no longer holds the computed
					// one.
					instIDComputed=false;
        }
	    }
		}
		objectDescription listOfatts = getMyViewAttribut().getDescription();
		DescribeTable listAttMinorType = listOfatts.getListOfAttributs( "ENOVIA_VPMItemInstance" );

		AttributeIDL att = null;
		int sizeMinorType = listAttMinorType.size();
		listAttMinorType = listOfatts.getListOfAttributs( "ENOVIA_VPMPartMaster" );
		att = null;
		//Try to find the attributes related to minor minor type master :
		int size = listAttMinorType.size();
		// No break: if several V_ID entries exist, the last one with a non-null attribute wins and
		// replaces the component kept at focus loss.
		for( int i = 0 ; i < size ; i++ ) {
			if ( ( ( listAttMinorType.elementAt( i ) ).getAttribut().attributename.equals( "V_ID" ) )) {
				att = ( listAttMinorType.elementAt( i ) ).getAttribut( );
				if ( att != null  ) {
					_vID = ( listAttMinorType.elementAt( i ) ).getRep( );
				}
			}
		}
		value = "";
		if ( _vID != null ) {
			UEInsertPanelTrace.println( "_vID!=null" );
			if ( _vID.getValue() instanceof String ) {
				value = ( ( String )_vID.getValue() ).trim();
			}
		} else {
			// With no V_ID component, the VID typed at the last focus loss is used.
			if ( lastFocusLostVID.equals( "" ) == false ) {
				UEInsertPanelTrace.println( "lastFocusLostVID!=blank" );
				value = lastFocusLostVID ;
			}
		}
		// A blank VID fails validation without querying the database.
		if ( value.equals( "" ) ) {
			bb = false;
		} else {
			ENOVIAppCommand cmd = null;
			boolean verifyRC = false;
			XNode xNodePN = null ;
			try {
				cmd = ENOVAppCommandFactory.createCommand( "VDO_CheckExistence" );
				((ENOVIBaseCommand)cmd).setParameter( "lateType", "ENOVIA_VPMPartVersion" );
				((ENOVIBaseCommand)cmd).setParameter( "id", value );
				((ENOVIBaseCommand)cmd).setParameter( "version", "" );
				((ENOVIBaseCommand)cmd).setParameter( "mode", 1 );
				verifyRC = cmd.execute( );
				if ( verifyRC ) {
					// The existence check runs in mode 1 against ENOVIA_VPMPartVersion with an
					// empty version.
					flag = ((ENOVIBaseCommand)cmd).getIntResult( "exists" );
					if ( flag == 1 ) { // Establish that the Part Number is already in DataBase
						xNodePN = cmd.getXNodeResult( "xnode" );
					}
				} else {
					// On a failed check, xNodePN stays null, and validation passes
					// as if the part number were new.
					VpmUtilities.displayVPMErrorDialog( cmd.getMessages( ) );
				}
			} catch ( Exception e ) {
				e.printStackTrace( );
				bb = false;
			}
			// An existing part number always fails validation. Answering yes (0, YES_OPTION) also
			// hands it to executeOnExist and clears V_ID.
			if ( xNodePN != null ) {
				if( CATJOptionPane.showConfirmDialog(
						this,
						VpmLanguage.VPMInstanceEditorRB.getString("warning_PartMaster_V_ID"),
						VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title"),
						JOptionPane.YES_NO_OPTION
					) == JOptionPane.YES_OPTION) {
					UEInsertPanelTrace.println( "Yes, use the existing part number." );
					Vector vXNodePN = new Vector( );
					vXNodePN.addElement( xNodePN );
					executeOnExist( vXNodePN, "ENOVIA_VPMPartVersion" );
					resetVID( );
				}
				bb = false;
			}
		}
		UEInsertPanelTrace.println( "returning a boolean : " );
		if ( bb ) {
			UEInsertPanelTrace.println( "...true" );
		} else {
			UEInsertPanelTrace.println( "...false" );
		}
		UEInsertPanelTrace.printlnOut( );
		return bb;
	}

	/**
	 * The reference is dropped after the reset so the next validation looks the component up
	 * again.
	 */
	private void resetVID( ) {
		if ( _vID != null ) {
			_vID.resetValue( );
			_vID = null;
		}
	}

//-------------------------------------------------------------------------------------			
	protected void initResultPanel( ) {
		super.initResultPanel( );
		if ( super._resultList != null ) {
			// Only one result row may be selected.
			super._resultList.setOkToSelectAllRows( false );
		}
	}

//-------------------------------------------------------------------------------------			
	protected String computeInstanceID( String vid,XNode parentXNode ) {
		UEInsertPanelTrace.println( "Calling VDPInstanceGetInstanceID");
		UEInsertPanelTrace.println( "AAAAAAAAAAAAAAAAAAA vid = " + vid );
		ENOVIAppCommand cmd = null;
		boolean instanceIDResult = false;
		String  instID       = "";

		// Without a parent no command is run; the caller gets "".
		if ( parentXNode == null ) {
			UEInsertPanelTrace.println( "computeInstanceID::parentXNode is null..." );
			return instID;
		}

		try {
			cmd = ENOVAppCommandFactory.createCommand( "VDPInstanceGetInstanceID" );
			((ENOVIBaseCommand)cmd).setParameter( "VID", vid );

			// Invoke VDPInstanceGetInstanceID command adding a specific xnode parameter
			cmd.setXNodeParameter( "ParentXNode", parentXNode );
			instanceIDResult = cmd.execute( );

			if ( instanceIDResult ) {
				instID = ((ENOVIBaseCommand)cmd).getStringResult( "InstID" );
			} else {
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages( ) );
			}
		} catch ( Exception e ) {
			e.printStackTrace( );
		}

		return instID;
	}

	//Sets the XNode of the parent of the instance.
	//This is required to compute instanceIDs.
	public void setParentXNode( XNode parentXNode )	{
		this.parentXNode = parentXNode;
	}

	/**
	 * Superclass handling runs first. Clearing lastFocusLostVID after a reset lets the same VID,
	 * typed again, trigger a fresh instance ID.
	 */
	public void actionPerformed( ActionEvent ae ) {
		super.actionPerformed( ae );
		UEInsertPanelTrace.printlnIn( "UEInsertPanel.actionPerformed" );
		if ( ae.getSource() == btnRESET ) {
			UEInsertPanelTrace.printlnIn( "UEInsertPanel.actionPerformed -- btnRESET" );
			lastFocusLostVID = "";
		}
	}
};
