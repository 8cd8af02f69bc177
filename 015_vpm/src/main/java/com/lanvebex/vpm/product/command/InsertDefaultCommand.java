package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Base insert command. It caches the selected instance and swaps the search panel into the tree
 * view. It asks for the insert dialog to close when a different instance is selected.
 */
public class InsertDefaultCommand extends DefaultCommand implements InstanceSelectedEventListener, PropertyChangeListener
{

	public static Trace CreateObjectTrace	= Trace.getInstance("CreateObject");

	///////////////////////
	//	Protected Members
	//////////////////////
	protected final String TITLE	=	VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");
	protected CommandManager _myManager	=	null;
	protected VpmApplicationCATlet _appliCATlet	=	null;
	protected CellTree _mySelection	=	null;
	protected InsertDefaultPanel _insertSeachPanel	=	null;
	protected boolean _showPanel	=	false;

	////////////////
	//	constructor
	///////////////
	public InsertDefaultCommand()
	{
		CreateObjectTrace.println("InsertBOInstanceCommand()");
		_myManager	=	new CommandManager("insert");
	}

	///////////
	//	getters
	//////////
	public String getTitle()
	{
		CreateObjectTrace.println("getTitle()");
		// The first call caches the first selected cell, so the current selection must not be
		// empty. Later calls reuse the cache until cleanup clears it.
		if (_mySelection == null)
		{
			_mySelection = myModel.getCurrentSelection()[0];
		}
		return TITLE + " : " + _mySelection.toString();
	}

	public XNode getXNode()
	{
		CreateObjectTrace.println("getXNode()");
		if (_mySelection == null)
		{
			_mySelection = myModel.getCurrentSelection()[0];
		}

		// The cell is marked as acted on at every call, not only when it is first cached.
		_mySelection.setActionOn(true);
		return _mySelection.getXNode();
	}

	//////
	//	command life-cycle management
	/////
	public void initialize()
	{
		//call super
		super.initialize();

		// The attribute panel's visibility is recorded here so that setDisplay and cleanup can
		// undo their changes. The listener added here is removed in cleanup.
		CreateObjectTrace.println("initialize()");
		if (_myManager == null)
		{
			_myManager	=	new CommandManager("insert");
		}

		//get the showattributpanel status on the launching of the command
		_showPanel	=	myView.isAttributViewVisible();
		// listener on the list of instances
		myModel.addInstanceSelectedListener(this);
	}

	public void setDisplay()
	{
		CreateObjectTrace.println(" setDisplay() ");
		if (!_showPanel)
		{
			// sets the insertIIPanel as a component
			//of the treecatview
			myView.setRightComponent(_insertSeachPanel);
		}
		else
		{
			// When the attribute panel was showing, tree-only mode is switched off before the
			// search panel takes the right side.
			myView.showOnlyTree(false);
			myView.setRightComponent(_insertSeachPanel);
		}
	}

	public void stop()
	{
	}

	public void cleanup()
	{
		//if the attribute panel was visible when the command was launched
		if (_showPanel)
		{
			// Reverts the showOnlyTree(false) made in setDisplay.
			myView.showOnlyTree(true);
		}


		// retire le listener sur la liste des instances
		myModel.removeInstanceSelectedListener(this);
		if (_insertSeachPanel != null)
		{
			_insertSeachPanel.cleanView();
		}
		//call super
		super.cleanup();

		// Runs after super.cleanup. A later run reads the selection again instead of reusing this
		// one.
		_mySelection = null;
		_myManager	= null;
		_appliCATlet = null;
		_insertSeachPanel = null;

	}

	public void suspend()
	{
	}

	public void propertyChange(PropertyChangeEvent e)
	{
	}

	public void resume()
	{
	}

	/**
	Method called when the selection of instances changes: when another instance
	than the current one is selected, a "closeUEDialog" property change is sent.
	@param event : information received about the list of instances of the current model
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
	{
		CreateObjectTrace.println("=> InsertBOInstanceCommand / InstanceSelected, event type = " + event.getType());
		// Only type 1 events are handled. All others are ignored.
		switch (event.getType())
		{
		//changement on the list of instances
		case 1:
		{
			//get the selection
			CellTree[] selectedObject	=	event.getCellsSelected();
			// A null or empty selection changes nothing, nor does one that arrives before
			// _mySelection is cached, since the traces below dereference it.
			if (selectedObject != null && selectedObject.length > 0 && _mySelection != null)
			{
				//trace log
				CreateObjectTrace.println(" Names = " + selectedObject[0].toString() + ", " + _mySelection.toString());
				CreateObjectTrace.println(" compareTo Names = " + selectedObject[0].toString().compareTo(_mySelection.toString()));
				CreateObjectTrace.println(" Levels = " + selectedObject[0].getLevel() + ", " + _mySelection.getLevel());
				CreateObjectTrace.println(" Weights = " + selectedObject[0].getWeight() + ", " + _mySelection.getWeight());
				CreateObjectTrace.println(" compareTo = " + selectedObject[0].compareTo(_mySelection));

				// A null panel is only traced. The checks below still run and send no event.
				if (_insertSeachPanel == null)
				{
					CreateObjectTrace.println(" _insertSeachPanel = null -- do nothing.");
				}

				//same instance name as the current selection
				if (selectedObject[0].toString().compareTo(_mySelection.toString()) == 0)
				{
					if ( (_insertSeachPanel != null) && (selectedObject[0].getLevel() != _mySelection.getLevel()))
					{
							PropertyChangeEvent evt	=	new PropertyChangeEvent(this, "closeUEDialog", "old", "new");
							propertyChange(evt);
					}
					return;
				}
				else
				{
					if (_insertSeachPanel != null)
					{
						PropertyChangeEvent evt	=	new PropertyChangeEvent(this, "closeUEDialog", "old", "new");
						propertyChange(evt);
					}
				}
			}
		}
			break;

		default:
		}
	}

	protected void closeInsertView()
	{	
		CreateObjectTrace.println("closeInsertView()");
		if (myView != null)
		{
			myView.setInsertMode(false);
			myView.showAttributsTabPanel();
		}
	}

	protected boolean checkInsertMethod()
	{
		CreateObjectTrace.println("checkInsertMethod()");
		boolean valid = true;
		
		//parcours dans l arbre si tous est ok
		if (!_myManager.isValidCommand(getXNode()))
		{

			JOptionPane.showMessageDialog((Component)getMasterCATlet(),
			                              _myManager.getError(),
                                          getTitle(),
                                          JOptionPane.ERROR_MESSAGE);
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			valid = false;
		}

		if ((_mySelection!= null) && !isStart(_mySelection.getPath()))
		{
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			valid = false;
		}
		return valid;
	}

	protected void initInsertPanel()
	{
	}
}
