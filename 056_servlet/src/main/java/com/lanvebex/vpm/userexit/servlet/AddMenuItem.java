/*
 * Drives a two-page wizard that creates or modifies one menu item, keeping the item being edited
 * in the user's session under ITEM between requests. For a modified item, the session also keeps
 * its file name under FILE; for a new item FILE is null. perform decides the page from the posted
 * Step, Show and cmdStep1 values. The step 1 and step 2 submits copy the form values into the
 * item's Properties through readStep1 and readStep2. The step1 and step2 methods build the
 * Hashtables the page renderers read. Any error goes to message, whose Back link uses Show so the
 * page is shown again without re-reading the form.
 */
package com.lanvebex.vpm.userexit.servlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.rscmanager.Context;
import com.lanvebex.vpm.rscmanager.VpmRscManager;
import com.lanvebex.vpm.singleIDL.command.VDO_GetAttributeList;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetCompoundQueryObjectsList;
import com.lanvebex.vpm.userexit.MenuItemWizard;
import com.lanvebex.vpm.userexit.MenuItemWizardProperties;
import com.lanvebex.vpm.userexit.process.VpmProcessDictionnary;
import com.lanvebex.vpm.userexit.servlet.HTMLStyle.HTMLStyleAddMenuItemStep1;
import com.lanvebex.vpm.userexit.servlet.HTMLStyle.HTMLStyleAddMenuItemStep2;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Adds or modifies a user-exit menu item in two pages: step 1 (HTMLStyleAddMenuItemStep1) its
 * name, multi-selection, object types, roles and the process it runs; step 2
 * (HTMLStyleAddMenuItemStep2) the parameters passed to the process. The item is kept in the
 * session between the pages; Finish saves it and Cancel drops it, both going back to
 * CustomizeMenu. A request without "Step" starts: with "menuItemUuid" (the title of an item, as
 * CustomizeMenu's Modify sends it) it modifies that item. "Show" (1 or 2) shows that page again.
 */
public class AddMenuItem extends RequestHelpers implements RequestPerform
{
	private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");
	/**
	 * Session key of the MenuItemWizard being edited; it is cleared on Cancel and after a
	 * successful save, so later posts of the same pages restart the wizard.
	 */
	private static final String ITEM = "AddMenuItem.Item";
	/**
	 * Session key of the edited item's file name, or null for a new item; readStep1, step2 and
	 * saveMenuItem use it to tell a modification from a creation.
	 */
	private static final String FILE = "AddMenuItem.File";
	/**
	 * Prefix that marks a parameter value as an attribute of the selected object: put stores
	 * "fun(" + attribute + ")", and readStep2 treats a bare "fun()" as having no value.
	 */
	private static final String FUN = "fun(";

	private String protocol;
	private StartPage startPage;

	/**
	 * Localised button labels: a command is recognised by comparing the posted cmdStep1 value with
	 * these strings.
	 */
	String str_Loading = PELanguage.getWidgetsString("Loading_Str");
	String str_Previous = PELanguage.getWidgetsString("Previous_Str");
	String str_Cancel = PELanguage.getWidgetsString("Cancel_Str");

	public AddMenuItem()
	{
		vpmTrace.println("Constructor AddMenuItem Object");
		startPage = StartPage.getInstance();
		// Prefix of every address built by redirect and message.
		protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
	}

	public ResultObject perform(RequestObject p_requestObject)
	{
		// When launchStartPage gives back a page, that page is returned before the wizard looks at
		// the session.
		Hashtable parameters = getDecodedParametersAsHashtable(p_requestObject.getParameters());
		vpmTrace.println(" AddMenuItem PARAMETERS = " + parameters);
		ResultObject ro = launchStartPage(startPage, str_Loading, p_requestObject, parameters);
		if (ro != null)
			return ro;

		objectStore session = p_requestObject.getSession().getDataSession();
		String step = (String) parameters.get("Step");
		String show = (String) parameters.get("Show");
		String command = (String) parameters.get("cmdStep1");
		// This may be null when the session holds no wizard; only the start branch creates one.
		MenuItemWizard item = (MenuItemWizard) session.getObject(ITEM);

		// Cancel is tested before everything else, so it works even when the session no longer
		// holds an item; FILE is left in place and the next start overwrites it.
		if (str_Cancel.equals(command))
		{
			session.setObject(ITEM, null);
			return redirect("CustomizeMenu", "");
		}
		if (step == null && show == null)
		{
			// Without menuItemUuid a blank item is made; with an unknown title, the error page
			// links back to CustomizeMenu because its step is null.
			String title = (String) parameters.get("menuItemUuid");
			MenuItemWizard edited = (title == null) ? null : MenuItemWizardProperties.getMenuItem(title);
			if (title != null && edited == null)
				return message("There is no menu item " + title + ".", null);
			// The wizard edits its own Properties, filled from the edited item's entries, so
			// nothing reaches the stored item before saveMenuItem.
			Properties properties = new Properties();
			if (edited != null)
				properties.putAll(edited.getProperties());
			item = new MenuItemWizard(properties);
			session.setObject(ITEM, item);
			session.setObject(FILE, (edited == null) ? null : edited.getFileName());
			return step1(item, p_requestObject);
		}
		// a page posted after its item left the session (Finish, Cancel): start again
		if (item == null)
			return redirect("AddMenuItem", "");
		// Show is tested before Step, so a Back link re-renders the page without reading any form
		// values.
		if ("1".equals(show))
			return step1(item, p_requestObject);
		if ("2".equals(show))
			return step2(item, session, p_requestObject);
		if ("1".equals(step))
		{
			// On an error the item keeps its earlier values, because readStep1 returns before it
			// sets any property.
			String error = readStep1(parameters, item, (String) session.getObject(FILE));
			return (error != null) ? message(error, "1") : step2(item, session, p_requestObject);
		}
		// Previous goes back to step 1 before readStep2 runs, so the values posted on step 2 are
		// not stored in the item.
		if (str_Previous.equals(command))
			return step1(item, p_requestObject);
		String error = readStep2(parameters, item);
		if (error != null)
			return message(error, "2");
		try {
			// A false result means the title is taken, so the link goes to step 1 where the name
			// is edited; an IOException links to step 2 instead.
			if (!MenuItemWizardProperties.saveMenuItem(item, (String) session.getObject(FILE)))
				return message("Another menu item is named " + item.getTitle() + ".", "1");
		} catch (IOException e) {
			return message("The menu item cannot be saved: " + e.getMessage(), "2");
		}
		session.setObject(ITEM, null);
		return redirect("CustomizeMenu", "");
	}

	private ResultObject step1(MenuItemWizard item, RequestObject request)
	{
		Hashtable params = new Hashtable();
		params.put("AllProcesses", VpmProcessDictionnary.getAllLabels());
		params.put("AllSelectableTypes", getTypes());
		params.put("AllSelectableRoles", getRoles());
		// EditMenuItem is passed only once the item has a title, that is, when it is being
		// modified or has already passed step 1.
		if (item.getTitle().length() > 0)
			params.put("EditMenuItem", item);
		return new HTMLStyleAddMenuItemStep1().render(params, request);
	}

	private ResultObject step2(MenuItemWizard item, objectStore session, RequestObject request)
	{
		// A URI the dictionary does not know comes back as its own label, and then TheProcess is
		// left out.
		String label = VpmProcessDictionnary.getRPILabelForURI(item.getURI());
		Hashtable params = new Hashtable();
		if (VpmProcessDictionnary.getProcess(label) != null)
			params.put("TheProcess", VpmProcessDictionnary.getProcess(label));
		params.put("TheUri", item.getURI());
		params.put("ProcessLabel", label);
		params.put("AllAttributes", getAttributes(item.getTypes()));
		params.put("ParametersSelection", VpmProcessDictionnary.getParameters(label, "selection"));
		params.put("OtherParameters", VpmProcessDictionnary.getParameters(label, "parameters"));
		params.put("itemName", item.getTitle());
		params.put("multiSelection", item.isMultiSelectionSupports() ? "on" : "");
		// Existing parameters are prefilled only for an item that was loaded from a file.
		if (session.getObject(FILE) != null)
		{
			params.put("EditMenuItem", item);
			params.put("ParametersEdit", item.getParameters());
		}
		return new HTMLStyleAddMenuItemStep2().render(params, request);
	}

	/**
	 * Name, multi-selection, types, roles and process of step 1 into the item; the error found,
	 * or null.
	 */
	private String readStep1(Hashtable parameters, MenuItemWizard item, String fileName)
	{
		// Values are written straight into the session item's Properties, but only after every
		// check has passed.
		Properties p = item.getProperties();
		String title = value(parameters, "itemName").trim();
		String target = value(parameters, "targetURL").trim();
		if (title.length() == 0)
			return "The menu item needs a name.";
		if (target.length() == 0)
			return "The menu item needs a process to run.";
		// For a new item fileName is null, so equals is false and any existing item with this
		// title refuses the name; a modified item may keep its own title.
		MenuItemWizard same = MenuItemWizardProperties.getMenuItem(title);
		if (same != null && !same.getFileName().equals(fileName))
			return "Another menu item is named " + title + ".";
		String types = list(parameters, "objectTypes", "types");
		String roles = list(parameters, "vpm1Roles", "roles");
		// Choosing Customize with nothing picked gives an empty list, which is refused here.
		if (types.length() == 0 || roles.length() == 0)
			return "Choose the " + (types.length() == 0 ? "types" : "roles") + " the menu item is offered for, or All.";
		p.setProperty("Title", title);
		// A checkbox that is not ticked posts nothing, so the value becomes "false"; any non-empty
		// value gives "true".
		p.setProperty("MultiSelection", String.valueOf(value(parameters, "multiSelection").length() > 0));
		p.setProperty("Types", types);
		p.setProperty("Roles", roles);
		// A dictionary label is replaced by its process URI; any other text is stored as the URI
		// itself.
		String uri = (VpmProcessDictionnary.getProcess(target) != null) ? VpmProcessDictionnary.getProcess(target).getURI() : target;
		p.setProperty("URI", uri);
		// Creator is set only once, so modifying an item keeps its first creator.
		if (p.getProperty("Creator") == null && CommonSupport.getLogonEvent() != null)
			p.setProperty("Creator", CommonSupport.getLogonEvent().getUserName());
		return null;
	}

	/**
	 * "All" when the radio named choice is on All, else the values posted as prefix, prefix0,
	 * prefix1... (as the page's script posts the chosen list), comma-separated.
	 */
	private static String list(Hashtable parameters, String choice, String prefix)
	{
		// Any value other than "Customize", including a missing one, means All.
		if (!"Customize".equals(parameters.get(choice)))
			return "All";
		TreeSet values = new TreeSet();
		for (Enumeration e = parameters.keys(); e.hasMoreElements(); )
		{
			String key = (String) e.nextElement();
			// For prefix "types", the keys "types", "types0" and "types12" match, but "typesX"
			// does not; blank values are skipped.
			if (key.matches(prefix + "[0-9]*") && value(parameters, key).length() > 0)
				values.add(value(parameters, key));
		}
		StringBuffer b = new StringBuffer();
		for (Iterator i = values.iterator(); i.hasNext(); )
			b.append(b.length() > 0 ? "," : "").append(i.next());
		return b.toString();
	}

	/**
	 * The parameters of step 2 into the item: ParamSelV<p> (function of an attribute) and
	 * ParamValV<p> (value), named p or by ParamSelK<p> / ParamValK<p>, and the added ones
	 * ParameterSelectN = function of ParameterSelectFunN, ParameterN = ParameterValueN. The
	 * error found, or null.
	 */
	private String readStep2(Hashtable parameters, MenuItemWizard item)
	{
		String label = VpmProcessDictionnary.getRPILabelForURI(item.getURI());
		Properties p = item.getProperties();
		// Every stored parameter is removed first, so parameters dropped on the page disappear.
		// The loop runs over a TreeSet copy of the keys so that removing from p does not disturb
		// it.
		for (Iterator i = new TreeSet(p.keySet()).iterator(); i.hasNext(); )
		{
			String key = (String) i.next();
			if (key.startsWith(MenuItemWizard.PARAM))
				p.remove(key);
		}
		for (Enumeration e = parameters.keys(); e.hasMoreElements(); )
		{
			String key = (String) e.nextElement();
			boolean function = key.startsWith("ParamSelV");
			if (!function && !key.startsWith("ParamValV"))
				continue;
			// "ParamSelV" and "ParamValV" are both 9 characters long, so the rest of the key is
			// the parameter name. substring(0, 8) plus "K" gives the key of its renamed name, e.g.
			// ParamSelVref goes to ParamSelKref.
			String name = key.substring(9);
			if (parameters.get(key.substring(0, 8) + "K" + name) != null)
				name = value(parameters, key.substring(0, 8) + "K" + name).trim();
			if (name.length() > 0)
				put(p, name, value(parameters, key), function);
		}
		// The counter stops at the first n with neither key: posting 0, 1 and 3 reads only 0 and
		// 1. These are written after the ParamSel and ParamVal ones, so they win for the same
		// name.
		for (int n = 0; parameters.get("ParameterSelect" + n) != null || parameters.get("Parameter" + n) != null; n++)
		{
			put(p, value(parameters, "ParameterSelect" + n).trim(), value(parameters, "ParameterSelectFun" + n), true);
			put(p, value(parameters, "Parameter" + n).trim(), value(parameters, "ParameterValue" + n), false);
		}
		// Each parameter the dictionary lists for the process must have a value; the first missing
		// one is reported. Everything read above stays in the item even then.
		String[][] mandatory = { VpmProcessDictionnary.getParameters(label, "selection"), VpmProcessDictionnary.getParameters(label, "parameters") };
		for (int k = 0; k < 2; k++)
			for (int i = 0; i < mandatory[k].length; i++)
			{
				String v = p.getProperty(MenuItemWizard.PARAM + mandatory[k][i], "");
				if (v.length() == 0 || v.equals(FUN + ")"))
					return "The parameter " + mandatory[k][i] + " of " + label + " needs a value.";
			}
		return null;
	}

	private static void put(Properties p, String name, String value, boolean function)
	{
		// A blank name is dropped. With function, the value Name becomes fun(Name), and an empty
		// value becomes fun(), which readStep2 rejects for listed parameters.
		if (name.length() > 0)
			p.setProperty(MenuItemWizard.PARAM + name, function ? FUN + value + ")" : value);
	}

	private static String value(Hashtable parameters, String key)
	{
		Object v = parameters.get(key);
		// A missing key gives "" so that callers can trim and test the length without a null
		// check.
		return (v == null) ? "" : v.toString();
	}

	/**
	 * The object types the server can query (its compound query objects).
	 */
	private static String[] getTypes()
	{
		// A null list gives an empty array; the TreeSet sorts the names and drops duplicates.
		CompoundQueryObject[] all = VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList();
		TreeSet types = new TreeSet();
		for (int i = 0; all != null && i < all.length; i++)
			types.add(all[i].name);
		return (String[]) types.toArray(new String[types.size()]);
	}

	/**
	 * The roles of the people and organisation contexts.
	 */
	private static String[] getRoles()
	{
		Context[] contexts = VpmRscManager.getContexts();
		TreeSet roles = new TreeSet();
		for (int i = 0; contexts != null && i < contexts.length; i++)
			roles.add(contexts[i].getRole());
		return (String[]) roles.toArray(new String[roles.size()]);
	}

	/**
	 * "UUID" (of the selected object), then the attributes of the objects of those types (or of
	 * all types for "All"), by name.
	 */
	private static String[] getAttributes(String[] types)
	{
		CompoundQueryObject[] all = VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList();
		TreeSet names = new TreeSet();
		for (int i = 0; all != null && i < all.length; i++)
		{
			// "All" in the first slot means every type; otherwise only the listed type names are
			// read.
			if (!types[0].equals("All") && !Arrays.asList(types).contains(all[i].name))
				continue;
			DescriptionIDL[] d = VDO_GetAttributeList.getAttributeList(all[i].name, all[i]);
			for (int j = 0; d != null && j < d.length; j++)
				for (int k = 0; d[j].description != null && k < d[j].description.length; k++)
					names.add(d[j].description[k].attributename);
		}
		// UUID is removed and then put at index 0, so it appears once and first: {A, UUID, Z}
		// gives [UUID, A, Z].
		names.remove("UUID");
		String[] result = new String[names.size() + 1];
		result[0] = "UUID";
		System.arraycopy(names.toArray(new String[names.size()]), 0, result, 1, names.size());
		return result;
	}

	private ResultObject redirect(String servlet, String query)
	{
		// The query is appended as it is; every caller here passes "".
		String address = protocol + "casta/type.com.lanvebex.vpm.userexit.servlet." + servlet + query;
		vpmTrace.println(" AddMenuItem : redirect " + address);
		return new ResultObject(new CSSRedirectPage("wait...", address).toString());
	}

	/**
	 * A page telling the error, with a link back to the page of that step (none when null).
	 */
	private ResultObject message(String text, String step)
	{
		CSSPage page = new CSSPage("Add menu item");
		((HtmlPage) page).body();
		((HtmlPage) page).add(new HtmlTitleContainer("Add menu item"));
		HtmlContainer p = new HtmlContainer("P", "message");
		// The text is HTML-encoded because it can contain a title the user typed.
		p.add(HtmlContainer.encodeHtml(text));
		((HtmlPage) page).add(p);
		HtmlContainer back = new HtmlContainer("A");
		back.addAttribute("HREF", protocol + "casta/type.com.lanvebex.vpm.userexit.servlet."
			+ (step == null ? "CustomizeMenu" : "AddMenuItem?Show=" + step));
		back.add("Back");
		((HtmlPage) page).add(back);
		return new ResultObject(page.toString());
	}
}
