/*
 * Renders the page for reordering menu items, building it anew on each call. It reads the
 * AllMenuItems array and copies each item's file name and title into two arrays kept in the same
 * index order. Both arrays go to a CSSSortedList inside a form that posts to the SortItems
 * servlet. The form carries Save and Cancel submit buttons, and only Save is registered with the
 * list as its submit button.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSSortedList;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.userexit.MenuItemWizard;

import java.util.Hashtable;

/**
 * SortItems page
 */
public class HTMLStyleSortItems implements HTMLrenderHelper {

    private static Trace vpmTrace 		= Trace.getInstance("UserExitVPM1"); 
    /**
     * Static and overwritten on every constructor call; render uses it to build the form action.
     */
    private static String protocol		= null;
	/**
	 * Localized labels are looked up once per instance, at construction.
	 */
	String str_SortItem = PELanguage.getWidgetsString("SortItems_Str"); 
	String str_Save 	= PELanguage.getWidgetsString("SaveSortItems_Str"); 
	String str_Cancel	= PELanguage.getWidgetsString("Cancel_Str"); 

	/**
	 * Constructor
	 */
	public HTMLStyleSortItems() {
		super();
		vpmTrace.println(" creation of HTMLStyleSortItems ");
        protocol = ( (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		vpmTrace.println(" HTMLStyleSortItems created");
    }
	
	public ResultObject render(Hashtable hashtable, RequestObject request) {
		objectStore dataToUpdate = new objectStore();
					
		// Used both as the form name and as an argument to the sorted list.
		String listMenu = "ListMenuItem";
		// AllMenuItems must be present; a null array fails at the first length read below.
		MenuItemWizard allMenuItems[] = (MenuItemWizard[]) hashtable.get("AllMenuItems");
		CSSPage  page = new CSSPage(str_SortItem);

		((HtmlPage)page).body();
		HtmlTitleContainer titleContainer = new HtmlTitleContainer();
		titleContainer.setTitle(str_SortItem);
		((HtmlPage)page).add(titleContainer);
		HtmlContainer form = new HtmlForm(listMenu,
		                                  protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.SortItems");
		HtmlContainer separator = new HtmlContainer("P");
		form.add(separator);
		
		CATOSMHtmlCommand osmh = new CATOSMHtmlCommand();
        separator.addAttribute("ALIGN", "CENTER");
	    separator.add(osmh);
		
		CSSButton saveButton = new CSSButton("_portalButton Save",str_Save, "SUBMIT");
        osmh.setCommand(saveButton);
	    CSSButton cancelButton = new CSSButton("_portalButton Cancel",str_Cancel, "SUBMIT");
	    osmh.setCommand(cancelButton);
		
		// Index i of both arrays describes the same item, so each file name stays paired with its
		// title; an empty item array gives two empty arrays.
		String[] allFileName = new String[allMenuItems.length];
		String[] allTitleName = new String[allMenuItems.length];
		
		for (int i=0; i<allMenuItems.length; i++){
			allFileName[i] = allMenuItems[i].getFileName();
			allTitleName[i] = allMenuItems[i].getTitle();
		}

		// File names are passed before titles, in the matching order built above.
		CSSSortedList table = new CSSSortedList(page, listMenu, "_MenuList", str_SortItem, allFileName, allTitleName, 
		                                     "10");
		// Only Save is handed to setSubmitButtons; Cancel is added to the command bar alone.
		CSSButton[] submitButtons = new CSSButton[1];
		submitButtons[0] = saveButton;
		table.setSubmitButtons(submitButtons);
	
		form.add(table);
		((HtmlPage)page).add(form);

		vpmTrace.println(" HTMLStyleSortItems render ");

		// The objectStore is returned empty; only the page HTML is produced.
		return new ResultObject(dataToUpdate, page.toString());
	}
}
