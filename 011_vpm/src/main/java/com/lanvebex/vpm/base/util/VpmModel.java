package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

/**
 * Base of the models of the VPM panels. It launches and reaches the PDM server application,
 * carries the property change support the views listen to, and answers the questions every
 * panel asks the server about an object (may the user update it).
 */
public class VpmModel extends Model
{
	/**
	 * Script of the PDM server application.
	 */
	public static final String SERVER_SCRIPT = "runServerVPM_CXR1.sh";

	private static Trace trace = Trace.getInstance("VpmModel");

	/**
	 * Listeners of the model; the views register through addPropertyChangeListener.
	 */
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);

	/**
	 * Set by a context menu on a product component: once the pending paste is done, the product
	 * editor opens one level under nodeCMenuOnPco.
	 */
	public boolean boolCMenuOnPco = false;
	public XNode nodeCMenuOnPco = null;

	public VpmModel(String clientID, String serverHost)
	{
		super(clientID, serverHost);
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		support.removePropertyChangeListener(l);
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue)
	{
		support.firePropertyChange(name, oldValue, newValue);
	}

	/**
	 * Launches the VPM server application in the user's language and returns its marker. The
	 * language and country are given by their English names, the country with underscores
	 * ("United_States"); a locale without country gets the usual one of its language
	 * ("UNITED_STATES").
	 */
	protected synchronized String launchVPMServer()
	{
		Locale l = Locale.ENGLISH;
		String lang[] = new String[2];
		lang[0] = Language.getLocale().getDisplayLanguage(l);
		lang[1] = Language.getLocale().getDisplayCountry(l);
		if (lang[1].length() <= 0)
		{
			if (lang[0].equals("French")) lang[1] = "FRANCE";
			else if (lang[0].equals("English")) lang[1] = "UNITED STATES";
			else if (lang[0].equals("German")) lang[1] = "GERMANY";
			else if (lang[0].equals("Spanish")) lang[1] = "SPAIN";
		}
		lang[1] = lang[1].replace(' ', '_');
		String marker = launchServer(SERVER_SCRIPT, lang);
		trace.println("VpmModel: server marker: " + marker);
		return marker;
	}

	/**
	 * Whether the user may update the object: a positive value when he may, 0 or a negative
	 * value when not (-2 when the server failed; its messages are then shown).
	 */
	public static int isUpdatable(XNode node)
	{
		return isUpdatable(node, false);
	}

	/**
	 * @param secondary true for a secondary object (a document of a table of contents, a folder)
	 */
	public static int isUpdatable(XNode node, boolean secondary)
	{
		int result = 0;
		try
		{
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_IsUpdatable");
			command.setXNodeParameter("Param0", node);
			((ENOVIBaseCommand)command).setParameter("Param1", secondary);
			if (!command.execute() || (result = ((ENOVIBaseCommand)command).getIntResult("Result0")) == -2)
			{
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				result = -2;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = -2;
		}
		trace.println("VpmModel.isUpdatable = " + result);
		return result;
	}

	/**
	 * Whether the user may edit the attributes of the object, as isUpdatable.
	 */
	public static int isUpdatableForEdit(XNode node)
	{
		return isUpdatable(node, false);
	}

	/**
	 * A session on the document vault of the PDM server the user is logged on.
	 */
	public static ENOVIVaultSession getVaultSession() throws ENOVIVaultError
	{
		VpmModel model = new VpmModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		String marker = model.launchVPMServer();
		return ENOVIVaultSessionFactory.getVaultSession(marker, model.getServerHost(),
				Integer.getInteger("pdm.server.port", 20500).intValue(), false);
	}
}
