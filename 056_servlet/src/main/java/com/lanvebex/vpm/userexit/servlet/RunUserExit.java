/*
 * Handles one request about one object: it finds the object from its hexadecimal UUID, finds the
 * menu item by title, and asks refusal whether the item is offered. When the posted command key's
 * ident is Run and the item is allowed, arguments builds the process address and the request is
 * redirected there. Otherwise, or when a step fails, it renders the identity card. The card is
 * built from the attribute map of values, which gives both the card's attributes and the mask's
 * values; the Run command is added when the item is allowed, and any message is shown as a portal
 * result.
 */
package com.lanvebex.vpm.userexit.servlet;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.rscmanager.Context;
import com.lanvebex.vpm.rscmanager.VpmRscManager;
import com.lanvebex.vpm.userexit.MenuItemWizard;
import com.lanvebex.vpm.userexit.MenuItemWizardProperties;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Identity card of the object _VpmUuid (hexadecimal UUID), and the user exit
 * _UserExitApplicationLabel (the title of a menu item) on it: the card offers the command Run when
 * the menu item is offered for the object's type and for one of the user's roles; Run calls the
 * process of the menu item with its parameters, those given as fun(attribute) taken from the
 * object ("UUID": its UUID). _ModuleName is kept with the card.
 */
public class RunUserExit extends RequestHelpers implements RequestPerform
{
	private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");
	/**
	 * Ident of the only command this page offers; the posted command key's ident is compared with
	 * it.
	 */
	private static final String RUN = "Run";

	private String protocol;
	private StartPage startPage;

	String str_Loading = PELanguage.getWidgetsString("Loading_Str");

	public RunUserExit()
	{
		vpmTrace.println("Constructor RunUserExit Object");
		startPage = StartPage.getInstance();
		// Prefixed to process URIs that start with "casta/".
		protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
	}

	public ResultObject perform(RequestObject p_requestObject)
	{
		Hashtable parameters = getDecodedParametersAsHashtable(p_requestObject.getParameters());
		vpmTrace.println(" RunUserExit PARAMETERS = " + parameters);
		ResultObject ro = launchStartPage(startPage, str_Loading, p_requestObject, parameters);
		if (ro != null)
			return ro;

		String uuid = (String) parameters.get("_VpmUuid");
		String label = (String) parameters.get("_UserExitApplicationLabel");
		// An unreadable UUID gives a null sequence, so no lookup is done and the object counts as
		// missing.
		byte[] seq = UUIDServices.stringToSeq(uuid);
		XNode object = (seq == null) ? null : AppliUtilities.getXNodeFromUUID(seq);
		String message = null;
		MenuItemWizard item = null;
		// The label is looked up only when the object exists. item stays non-null only when the
		// menu item exists and refusal accepts it.
		if (object == null)
			message = "There is no object " + uuid + ".";
		else if (label != null)
		{
			item = MenuItemWizardProperties.getMenuItem(label);
			message = (item == null) ? "There is no user exit " + label + "." : refusal(item, object);
			if (message != null)
				item = null;
		}
		String commandKey = (String) parameters.get("_commandKey");
		// The process is run only for an allowed item and a command key whose ident is Run.
		if (item != null && commandKey != null && getIdentFromCommandKey(commandKey).equals(RUN))
		{
			// A "casta/" URI is relative to this server and gets the protocol prefix; any other
			// URI is used unchanged.
			StringBuffer address = new StringBuffer(item.getURI().startsWith("casta/") ? protocol + item.getURI() : item.getURI());
			// When an argument fails, the error falls through to the card page instead of a
			// redirect.
			message = arguments(item, object, uuid, address);
			if (message == null)
			{
				vpmTrace.println(" RunUserExit : redirect " + address);
				return new ResultObject(new CSSRedirectPage("wait...", address.toString()).toString());
			}
		}

		// Output other than HTML gets an empty result with no card.
		if (!"text/html".equals(p_requestObject.getOutput()))
			return new ResultObject(null, "");
		// Example: label Edit and object name Part1 give "Edit - Part1"; without a label only the
		// name is used.
		parameters.put("InstanceName", (label != null ? label + " - " : "") + (object != null ? object.getName() : ""));
		if (object != null)
		{
			CATSpecObject card = card(object);
			PAMask mask = new PAMask(card);
			mask.setValues(values(object));
			parameters.put("_portalSpecObject", card);
			parameters.put("_portalMaskOnObject", mask);
		}
		// Run is offered only when refusal accepted the item, so a refused item is shown with its
		// reason and no command.
		if (item != null)
		{
			PACommands commands = new PACommands();
			PACommand run = new PACommand();
			run.setIdent(RUN);
			run.setTag(item.getTitle());
			run.setMultiSel(item.isMultiSelectionSupports());
			commands.addPACommand(run);
			parameters.put("_portalCommandsOnObject", commands);
		}
		if (message != null)
			parameters.put("_portalResult", result(message));
		return HTMLStyleClass.getHTMLRenderHelper(this).render(parameters, p_requestObject);
	}

	/**
	 * Why the menu item is not offered on the object, or null when it is.
	 */
	private static String refusal(MenuItemWizard item, XNode object)
	{
		// The type is checked first, so a wrong type is reported even when the user is unknown.
		// "All" in the first slot means every type.
		if (!item.getTypes()[0].equals("All") && !Arrays.asList(item.getTypes()).contains(object.Type))
			return "The user exit " + item.getTitle() + " is not offered for objects of type " + object.Type + ".";
		String user = (CommonSupport.getLogonEvent() == null) ? null : CommonSupport.getLogonEvent().getUserName();
		// "All" roles needs no user, so this test comes before the user check.
		if (item.getRoles()[0].equals("All"))
			return null;
		if (user == null)
			return "The user exit " + item.getTitle() + " is not offered without a known user.";
		Context[] contexts = VpmRscManager.getContextsByPerson(user);
		// One context of the user with a listed role is enough.
		for (int i = 0; contexts != null && i < contexts.length; i++)
			if (Arrays.asList(item.getRoles()).contains(contexts[i].getRole()))
				return null;
		return "The user exit " + item.getTitle() + " is not offered to the roles of " + user + ".";
	}

	/**
	 * Appends the parameters of the menu item to the address; the error found, or null.
	 */
	private static String arguments(MenuItemWizard item, XNode object, String uuid, StringBuffer address)
	{
		Hashtable parameters = item.getParameters();
		// A URI that already has a query continues it with '&'; every later argument uses '&'.
		char separator = (address.toString().indexOf('?') < 0) ? '?' : '&';
		for (Enumeration e = parameters.keys(); e.hasMoreElements(); )
		{
			String name = (String) e.nextElement();
			String value = (String) parameters.get(name);
			// Example: fun(Name) reads the object's attribute Name, while fun(UUID) gives the UUID
			// string as posted. Any other value is sent as it is.
			if (value.startsWith("fun(") && value.endsWith(")"))
			{
				String attribute = value.substring(4, value.length() - 1);
				value = attribute.equals("UUID") ? uuid : object.getInternalStringValue(attribute, null);
				// A missing attribute stops the run; the half-built address is then dropped by
				// perform.
				if (value == null)
					return "The object " + object.getName() + " has no attribute " + attribute + " for the parameter " + name + ".";
			}
			try {
				// Names and values are URL-encoded in UTF-8. They follow the Hashtable's
				// enumeration, so their order in the address is not fixed.
				address.append(separator).append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				return ex.getMessage();
			}
			separator = '&';
		}
		return null;
	}

	/**
	 * The attribute values of the object's nodes, main node first, by name.
	 */
	private static Hashtable values(XNode object)
	{
		Hashtable values = new Hashtable();
		// Nodes are read from the last index down, and the first value seen for a name is kept. If
		// Nodes[0] and Nodes[2] both have V_name, the value from Nodes[2] wins.
		for (int n = object.Nodes.length - 1; n >= 0; n--)
			for (int i = 0; object.Nodes[n].AttributeList != null && i < object.Nodes[n].AttributeList.length; i++)
			{
				ProductAttribute a = object.Nodes[n].AttributeList[i];
				if (!values.containsKey(a.Name))
					values.put(a.Name, String.valueOf(ProductAttribute.stringOf(a.Value)));
			}
		return values;
	}

	/**
	 * The identity card object: one attribute object (start-up "Attribute.SU") per attribute of
	 * the object, as the portal's mask reads them.
	 */
	private static CATSpecObject card(XNode object)
	{
		CATSpecObject card = (CATSpecObject) CATSpecObject.createStartUp(object.getName(), object.Type, null, null);
		CATSpecObject attribute = (CATSpecObject) CATSpecObject.createStartUp("Attribute.SU", "Attribute", null, null);
		// The _Alias attribute is declared once on the start-up and read by each instance made
		// from it below.
		CATISpecAttrKey alias = attribute.addAttribute("_Alias", (byte) 18, (byte) 0, (byte) 0, (byte) 0);
		for (Iterator i = new TreeSet(values(object).keySet()).iterator(); i.hasNext(); )
		{
			String name = (String) i.next();
			CATSpecObject a = (CATSpecObject) attribute.instanciate(name, null);
			// The alias drops a leading V, digits and underscore: V5_Description becomes
			// Description, and V_name becomes name.
			a.setString(alias, name.replaceFirst("^V[0-9]*_", ""), 0);
			card.setSpecObject(card.addAttribute(name, (byte) 23, (byte) 0, (byte) 0, (byte) 0), a, 0);
		}
		return card;
	}

	private static PAResult result(String message)
	{
		CATResult r = (CATResult) CATSpecObject.createStartUp("RunUserExit.Result", "CATResult", null, null);
		// ShortMsg is added before setShortMessage writes the message.
		r.addAttribute("ShortMsg", (byte) 18, (byte) 0, (byte) 0, (byte) 0);
		r.setShortMessage(message);
		return new PAResult(r);
	}
}
