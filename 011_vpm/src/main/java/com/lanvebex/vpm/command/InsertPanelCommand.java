/*
 * Abstract Swing panel with a banner above a two-tab pane. The first tab holds a creation dialog
 * panel. The second tab is built on its first selection and holds an environment panel, a search
 * panel supplied by the subclass, and a dialog panel for an existing object. setInsertMode must
 * run first: it builds the layout and splits the type table into search types (its keys) and
 * creation types (its values). Result and close events from the child panels are re-fired as this
 * panel's own, and cleanView removes the listener links again.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.EnvironmentPanel;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base panel to insert objects: one tab creates a new object, the other selects an existing one.
 */
public abstract class InsertPanelCommand extends JPanel implements PropertyChangeListener, ChangeListener
{
	public static Trace InsertPanelTrace = Trace.getInstance("InsertPanelCommand");

	protected JTabbedPane  _panels = null;
	protected JPanel       _existTab = null;
	protected JPanel       _newTab = null;

	/**
	 * The constructor stores these. setCreatePanel passes the marker server and host to both
	 * dialog panels; _clientID is not read in this class.
	 */
	protected String       _markerServer = null;
	protected String       _clientID = null;
	protected String       _serverHost = null;

	protected UEDialogPanel _createUEPanel = null;
	protected UEDialogPanel _existUEPanel  = null;

	protected EnvironmentPanel _envPanel = null;
	protected JPanel           _queryPanel = null;

	/**
	 * Filled by setInsertMode: the distinct keys of the type table, its distinct values other than
	 * VPMBOProductInstance, and a clone of the table that maps a selected object's type to the
	 * type to create.
	 */
	protected String[]         _createType = null;
	protected String[]         _queriedType = null;
	protected VpmHashTable     _existCreateType = null;

	protected CATJBanner       _insertBanner = null;

	/**
	 * Read once by initInsertBanner, so setTitleBanner must be called before setInsertMode; a null
	 * value falls back to the localized Insert_Title.
	 */
	protected String titleBanner = null;

	/**
	 * The result of setSearchPanel is cast to both JPanel and PropertyChangeListener;
	 * getSearchPanelRep gives the component actually placed in the tab.
	 */
	abstract public Component setSearchPanel();
	abstract public Component getSearchPanelRep();

	public InsertPanelCommand(String markerServer, String clientID, String serverHost)
	{
		InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()");
		_markerServer = markerServer;
		_serverHost = serverHost;
		_clientID = clientID;
	}

	public void setCreatePanel()
	{
		System.out.println("LCS ^^^^^^^^^^^^^^^");
		_existUEPanel = new UEDialogPanel(_markerServer, _serverHost);
		_createUEPanel = new UEDialogPanel(_markerServer, _serverHost);
	}

	public String setEnvironmentPanelTitle()
	{
                return null;
	}

	/**
	 * Builds the insertion panel from the existing types and the types to create.
	 * @param existNode node passed to the creation panel
	 * @param existCreateType table of the existing types and the type to create for each one
	 * @param insertMode mode used to build the creation panel
	 * @param customize customization passed to both panels, may be null
	 */
	public void setInsertMode(XNode existNode, VpmHashTable existCreateType, String insertMode, Hashtable customize)
	{
		setInsertMode(existNode, existCreateType, insertMode, customize, null, null);
	}

	public void setInsertMode(XNode existNode, VpmHashTable existCreateType, String insertMode, Hashtable customize, Vector basicTypes, Vector rolesForQueries)
	{
		InsertPanelTrace.println("InsertPanelCommand::SetInsertMode()");

		// The change listener is attached before the tabs are added, but stateChanged acts only on
		// index 1, which is the existing tab because initTabsPanel adds the create tab first.
		setLayout(new BorderLayout());
		_panels = new JTabbedPane();

		_panels.addChangeListener(this);
		_insertBanner = initInsertBanner();

		// Must run before initTabsPanel and the customize step, which both use the two dialog
		// panels it creates.
		setCreatePanel();
		initTabsPanel();

		add(BorderLayout.NORTH, _insertBanner);
		add(BorderLayout.CENTER, _panels);
		if (customize != null)
		{
			InsertPanelTrace.println("InsertPanelCommand::initTabsPanel()");
			_createUEPanel.setCustomizePanel(customize);
			_existUEPanel.setCustomizePanel(customize);
		}

		// Find the new types for creation mode
		_existCreateType = (VpmHashTable)existCreateType.clone();

		// existCreateType must not be null; each key appears once.
		Vector temp2 = (Vector) retreiveVector(existCreateType.keys()).clone();
		_queriedType = new String[temp2.size()];
		int j = 0;
		Enumeration typeKeys = temp2.elements();
		while (typeKeys.hasMoreElements())
		{
			String ll = (String)typeKeys.nextElement();
			_queriedType[j] = ll;
			j++;
		}

		// Values are deduplicated, so {A->P, B->P, C->Q} gives the two values P and Q, and the
		// array is sized to that count.
		Vector temp = (Vector)retreiveVector(existCreateType.elements()).clone();
		_createType = new String[temp.size()];
		int k = 0;
		Enumeration e = temp.elements();
		while (e.hasMoreElements())
		{
			String myType = (String)e.nextElement();
			// A skipped VPMBOProductInstance does not advance k, so the array keeps its length:
			// values [P, VPMBOProductInstance] give [P, null].
			if(!myType.equals("VPMBOProductInstance"))
			{
			_createType[k] = myType;
			k++;
			}
		}

		_createUEPanel.createModePanel(existNode, _createType, insertMode, basicTypes, rolesForQueries);
	}  // End setInsertMode

	/**
	 * Reads _existCreateType, so it relies on setInsertMode having run.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("SearchResultSelected"))
		{
			InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : SearchResultSelected ->" + _existCreateType);

			XNode temp = (XNode) evt.getNewValue();
			// Only types listed as keys get a dialog. For example, a node of type A with {A->P}
			// fills the exist panel to create P, passing the node for both XNode arguments.
			if (_existCreateType.containsKey(temp.Type))
			{
				InsertPanelTrace.println(temp.Type);
				_existUEPanel.createModePanel(temp, temp , (String) _existCreateType.get(temp.Type), "", "");
			}
			else
 				InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : SearchResultSelected ->" + _existCreateType);
		}
		else if (evt.getPropertyName().equals("getResult"))
		{
			InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : getResult ");
			// Re-fired as this panel's own event; a null old value with a non-null new value is
			// always delivered.
			firePropertyChange("getResult", null, (XNode)evt.getNewValue());
		}
		else if (evt.getPropertyName().equals("closeUEDialog"))
		{
			InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : closeUEDialog ");
			// Delivered even with both values null, since property change support only drops
			// events whose old and new values are equal and non-null.
			firePropertyChange("closeUEDialog", null, null);
		}
	}

	public void stateChanged(ChangeEvent e)
	{
		if (e.getSource() == _panels)
		{
			// The existing tab is built once; a null _queryPanel marks the not-yet-built state.
			if(_panels.getSelectedIndex() == 1)
			{
				InsertPanelTrace.println("InsertPanelCommand::stateChanged  ");

				if(_queryPanel == null)
				{
					InsertPanelTrace.println("InsertPanelCommand::Initialisation du panel Existing  ");
					_existTab.setLayout(new BorderLayout());
					Container envPanel = new JPanel();
					envPanel.setLayout(new BorderLayout());

					JPanel queryPan = new JPanel();
					queryPan.setLayout(new BorderLayout());
					queryPan.setMinimumSize(new Dimension(500, 250));

					Container existingPanel = new JPanel();
					existingPanel.setLayout(new BorderLayout());

					_envPanel = new EnvironmentPanel();
					envPanel.add(BorderLayout.CENTER, _envPanel);
					_queryPanel = (JPanel)setSearchPanel();

					_queryPanel.setMinimumSize(new Dimension(500, 250));

					// The environment panel notifies the search panel, the search panel sends
					// SearchResultSelected here, and this panel's own events go to the search
					// panel.
					_envPanel.addPropertyChangeListener((PropertyChangeListener) _queryPanel);
					_queryPanel.addPropertyChangeListener(this);
					this.addPropertyChangeListener((PropertyChangeListener) _queryPanel);

					queryPan.add(BorderLayout.CENTER, getSearchPanelRep());

					_existUEPanel.addPropertyChangeListener(this);
					existingPanel.add(BorderLayout.CENTER, _existUEPanel);

					_existTab.add(BorderLayout.NORTH, envPanel);
					_existTab.add(BorderLayout.CENTER, queryPan);
					_existTab.add(BorderLayout.SOUTH, existingPanel);

					// The search panel was registered just above, so it receives the queried
					// types; the environment panel gets the same list directly.
					firePropertyChange("SetSearchBasicType", null, _queriedType);
					_envPanel.setListBasicTypes(_queriedType);
				}
			}
		}
	}

	public void cleanView()
	{
		// Removes whatever setSearchPanel returns now, which matches the registered panel only if
		// it returns the same object each time.
		removePropertyChangeListener((PropertyChangeListener)setSearchPanel());

		if (_envPanel != null)
			_envPanel.removePropertyChangeListener((PropertyChangeListener)setSearchPanel());
		if (_queryPanel != null)
			_queryPanel.removePropertyChangeListener((PropertyChangeListener)this);
		if (_createUEPanel != null)
			_createUEPanel.removePropertyChangeListener(this);
		if (_existUEPanel != null)
			_existUEPanel.removePropertyChangeListener(this);
	}

	protected void setTitleBanner(String titleOfBanner)
	{
		titleBanner = titleOfBanner;
	}

	//----------------------------------- private methods ---------------------------------- //

	private Vector retreiveVector(Enumeration e) {

		InsertPanelTrace.println("InsertPanelCommand::retreiveString()");

		// Keeps each element once in first-seen order, using equals through contains: P, Q, P
		// gives [P, Q]; an empty enumeration gives an empty vector.
		Vector vs = new Vector();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (!vs.contains(o)) vs.addElement(o);
		}
		vs.trimToSize();
		int k = vs.size();
		InsertPanelTrace.println(" -> La liste de Sting a une taille = " + k);
		return vs;
	}


	private void initTabsPanel()
	{
		InsertPanelTrace.println("InsertPanelCommand::initTabsPanel()");
		_newTab = new JPanel();
		_newTab.setLayout(new BorderLayout());
		_createUEPanel.addPropertyChangeListener(this);
		String title = VpmLanguage.InsertPanelCommandRB.getString("createTab_Title");
		_newTab.add(BorderLayout.CENTER, _createUEPanel);
		_panels.add(title,_newTab);

		_existTab = new JPanel();
		title = VpmLanguage.InsertPanelCommandRB.getString("existTab_Title");
		_panels.add(title,_existTab);
	}

	private CATJBanner initInsertBanner()
	{
		if (titleBanner == null)
		titleBanner = VpmLanguage.InsertPanelCommandRB.getString("Insert_Title");
		// The title is titleBanner or the localized default; waitForImage is called before the
		// image is wrapped in the single-icon list.
		Image myImage =  ImageLoader.loadImagefromClassRoot("Resources/I_New.gif");
		ImageLoader.waitForImage(myImage);
		ImageIcon icone = new ImageIcon(myImage);
    		ImageIcon[] list = new ImageIcon[1];
    		list[0] = icone;
    		return new CATJBanner(titleBanner, list);
	}
}
