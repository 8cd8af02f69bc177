/*
 * Builds the HTML page for the first step of the menu item wizard, in add mode when params holds
 * no "EditMenuItem" entry and in edit mode, with fields prefilled, when it holds a MenuItemWizard.
 * The constructor reads the protocol setting into a static field, which render later joins in
 * front of the form action, so an instance must be constructed before render runs. render lays out
 * the name field, a types selector, a roles selector and the URL field. It calls insertSelector
 * for each selector pair of From/To lists, and getScript supplies the browser functions that move
 * options between those lists and toggle them. On Next, that script turns the To lists into named
 * request values and submits theForm. The result wraps an empty objectStore and the page markup.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSExpandContainer;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSMandatoryText;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.userexit.MenuItemWizard;
import com.lanvebex.vpm.userexit.process.VpmProcessDictionnary;

import java.util.Hashtable;

/**
 * Renders the first step of the add/edit menu item wizard.
 * All strings come from the widgets resource class.
 */


public class   HTMLStyleAddMenuItemStep1
   implements HTMLrenderHelper
{
    //  For the trace mechanism
    private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");
    /**
     * These labels are resolved from the widgets resources when the instance is created and are
     * reused by every render call on that instance.
     */
    String str_AddTitle = PELanguage.getWidgetsString("AddTitle_Str");
    String str_EditTitle = PELanguage.getWidgetsString("EditTitle_Str");
    String str_MenuItem = PELanguage.getWidgetsString("MenuItem_Str");
    String str_ItemName = PELanguage.getWidgetsString("ItemName_Str");
    String str_GroupAvailableTitle = PELanguage.getWidgetsString("GroupAvailableTitle_Str");
    String str_MultiSel = PELanguage.getWidgetsString("MultiSel_Str");
    String str_AllTypes = PELanguage.getWidgetsString("AllTypes_Str");
    String str_PersoTypes = PELanguage.getWidgetsString("PersoTypes_Str");
    String str_selectType = PELanguage.getWidgetsString("selectType_Str");
    String str_typeSelected = PELanguage.getWidgetsString("typeSelected_Str");
    String str_AllRoles = PELanguage.getWidgetsString("AllRoles_Str");
    String str_PersoRoles = PELanguage.getWidgetsString("PersoRoles_Str");
    String str_selectRole = PELanguage.getWidgetsString("selectRole_Str");
    String str_roleSelected = PELanguage.getWidgetsString("roleSelected_Str");
    String str_AllUsers = PELanguage.getWidgetsString("AllUsers_Str");
    String str_PersoUsers = PELanguage.getWidgetsString("PersoUsers_Str");
    String str_selectUser = PELanguage.getWidgetsString("selectUser_Str");
    String str_userSelected = PELanguage.getWidgetsString("userSelected_Str");
    String str_GroupLinkTitle = PELanguage.getWidgetsString("GroupLinkTitle_Str");
    String str_UrlToExecute = PELanguage.getWidgetsString("UrlToExecute_Str");
    String str_MandatoryText = PELanguage.getWidgetsString("MandatoryText_Str");
    String str_Cancel = PELanguage.getWidgetsString("Cancel_Str");
    String str_Next = PELanguage.getWidgetsString("Next_Str");

   /**
    * Protocol used for communication
    */
   private static String protocol = null ;

    /**
    * Constructor.
    */
    public HTMLStyleAddMenuItemStep1 ()
    {
        vpmTrace.println(" creation of HTMLStyleAddMenuItemStep1 ");

        // The setting is stored in the static field, so each new instance overwrites the value
        // that all instances join in front of the servlet path in the form action.
        DataSettingManager dm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = dm.get("protocol");
        
        vpmTrace.println(" HTMLStyleAddMenuItemStep1 created");
    }

    /**
    * This method is from the HTMLrenderHelper interface.
    * Builds the HTML page of the first wizard step.

    * @param params the render parameters
    * @param dataSocket the description of the request
    * @return created ResultObject
    */
   public ResultObject render(Hashtable   params,
                              RequestObject   dataSocket)
   {
      // Nothing is put in this store; it is returned only alongside the page text.
      objectStore resultService = new objectStore();

       String AllProcessesParam = "AllProcesses";
       String AllSelectableTypesParam = "AllSelectableTypes";
       String EditMenuItemParam = "EditMenuItem";
       String AllSelectableRolesParam = "AllSelectableRoles";


       // Hashtable.get returns null for an absent key, so a missing "EditMenuItem" entry leaves mi
       // null and selects add mode everywhere below.
       String[] tmpProcess = (String[])params.get(AllProcessesParam);
       String[] tmpListSelectTypes = (String[])params.get(AllSelectableTypesParam);
       MenuItemWizard tmpEditItem = (MenuItemWizard)params.get(EditMenuItemParam);
       String[] tmpListSelectRole = (String[]) params.get(AllSelectableRolesParam);

       //  get processes ! 
       String[]   processList = tmpProcess;
       String[]   applicableTypes = tmpListSelectTypes;
       MenuItemWizard mi = tmpEditItem;
       String[] applicableRoles = tmpListSelectRole;
	   
	   
	   //	Let's load the CSS stylesheet
	   ClassicVPM1Stylesheet.loadCssFile();

       vpmTrace.println(" HTMLStyleAddMenuItemStep1 : Html Page Creation ");

        // The page
        CSSPage page = new CSSPage( "Add menu item", ClassicVPM1Stylesheet.getLocation());
		// The script is added before page.body() is called; the radio buttons, arrow buttons and
		// Next button rendered later call the functions it defines.
		HtmlContainer js = new HtmlJavaScript();
		js.add(getScript());
		page.add(js);
		page.body();
        HtmlTitleContainer title = new HtmlTitleContainer();
        page.add(title);
        // In add mode the title is "<AddTitle> <MenuItem> (1)"; in edit mode it is first set with
        // EditTitle and replaced further down so that it also quotes the item's title.
        String StrTitle = (mi==null?str_AddTitle:str_EditTitle);
        title.setTitle(StrTitle + " " + str_MenuItem + " (1)");
        // Form for servlet submission
        HtmlForm form = new HtmlForm("theForm",
                        protocol+ "casta/type.com.lanvebex.vpm.userexit.servlet.AddMenuItem");

        page.add(form);
        HtmlContainer p = new   HtmlContainer("P");
        form.add(p);

        // Item name
        HtmlContainer idLabel = new HtmlContainer("A", "header2");
        idLabel.add(str_ItemName);
        // The mandatory field posts as "itemName"; it starts empty for a new item and holds
        // mi.getTitle() when editing.
        CSSMandatoryText idValue = new CSSMandatoryText( page, form, "itemName", "", str_MandatoryText);
        if(mi != null){
            idValue.setValue(mi.getTitle());
        }

        p.add(idLabel);
        p.add(idValue);

        // Available items
        HtmlTable groupTable = new HtmlTable(0, "80%", 4, 0);
        groupTable.addRow();
        HtmlComponent cGroupImg = groupTable.addColumn( new CSSImg("Resources/group.gif" ));
        cGroupImg.addAttribute("WIDTH", "1%");
        HtmlContainer groupLabel = new HtmlContainer("A", "header2");
        groupLabel.add(str_GroupAvailableTitle);
        HtmlComponent cGroupLabel = groupTable.addColumn(groupLabel);
        cGroupLabel.addAttribute("NOWRAP", "");
        HtmlComponent cHR = groupTable.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>");
        cHR.addAttribute("WIDTH", "80%");

        form.add(groupTable);
        HtmlContainer cont = new HtmlContainer("BLOCKQUOTE");
        form.add(cont);

        HtmlContainer apply = new HtmlContainer("P");
        cont.add(apply);
        // Under standard HTML form rules an unchecked checkbox posts nothing, so "multiSelection"
        // reaches the servlet only when it is ticked.
        HtmlInput multisel = new HtmlInput("CHECKBOX", "multiSelection");

        // Multi-selection and title of the edited item
        if(mi != null)
        {
            if(mi.isMultiSelectionSupports())
                multisel.addAttribute("CHECKED", "true");
            // Example: editing an item titled Foo gives "<EditTitle> 'Foo' <MenuItem> (1)".
            title.setTitle(StrTitle+" '"+mi.getTitle()+"' "+str_MenuItem+" (1)");
        }

        HtmlTable typeMultiSelTable = new HtmlTable(0, "60%", 4, 0);
        apply.add(typeMultiSelTable);
        typeMultiSelTable.addRow();
        typeMultiSelTable.addColumn(multisel).add(str_MultiSel);

        // Types
        String[] initTypes= new String[0];
        // An empty initial list makes insertSelector keep the "All" radio checked and the lists
        // disabled. In edit mode, the item's types are shown in the To list unless their first
        // entry is "All". For example, {"All"} keeps "All", while {"Part","Doc"} preloads both and
        // selects "Customize". The code reads element 0, so getTypes must return at least one
        // element.
        if(mi != null)
        {
            String[] initTo = mi.getTypes();
            if(!initTo[0].equals("All"))
                initTypes = initTo;
        }
        HtmlContainer typeTable = insertSelector("objectTypes", str_AllTypes,
                 str_PersoTypes, str_selectType, str_typeSelected, "types", applicableTypes,
                                                                                    initTypes);
        cont.add(typeTable);
        // The roles selector goes inside this expandable "More..." container, not directly in the
        // blockquote that holds the types selector.
        CSSExpandContainer e = new CSSExpandContainer( page, "More...");
        cont.add(e);

        // Roles
        String[] initRoles= new String[0];
        // Same rule as for types: the item's roles are preloaded unless the first role is "All",
        // and the array must not be empty.
        if(mi != null)
        {
            String[] initTo = mi.getRoles();
            if(!initTo[0].equals("All"))
                initRoles = initTo;
        }
        HtmlContainer roleTable = insertSelector("vpm1Roles", str_AllRoles,
                 str_PersoRoles, str_selectRole, str_roleSelected, "roles", applicableRoles,
                                                                                    initRoles);
        e.add(roleTable);

        HtmlContainer p2 = new HtmlContainer("P");
        cont.add(p2);

        HtmlTable groupTable2 = new HtmlTable(0, "80%", 4, 0);

        groupTable2.addRow();
        HtmlComponent cGroupImg2 = groupTable2.addColumn( new CSSImg("Resources/group.gif" ));
        cGroupImg2.addAttribute("WIDTH", "1%");
        HtmlContainer groupLabel2 = new HtmlContainer("A", "header2");
        groupLabel2.add(str_GroupLinkTitle);
        HtmlComponent cGroupLabel2 = groupTable2.addColumn(groupLabel2);
        cGroupLabel2.addAttribute("NOWRAP", "");
        HtmlComponent cHR2 = groupTable2.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>");
        cHR2.addAttribute("WIDTH", "80%");
        form.add(groupTable2);


        HtmlContainer cont3 = new HtmlContainer("BLOCKQUOTE");
        form.add(cont3);

        HtmlContainer p3 = new HtmlContainer("P");
        cont3.add(p3);
        // The URL field offers processList as help values, and in edit mode it shows the label
        // that VpmProcessDictionnary maps from the item's URI, not the raw URI.
        CSSWithHelpEditor selectorWebLink = new CSSWithHelpEditor(page, "targetURL", processList);
        selectorWebLink.getInputText().addAttribute("CLASS", "mandatory");
        selectorWebLink.getInputText().addAttribute("SIZE", "40");
        if(mi != null) selectorWebLink.getInputText().setValue(
                    VpmProcessDictionnary.getRPILabelForURI(mi.getURI()));

        p3.add(str_UrlToExecute);
        p3.add(selectorWebLink);
        p3.add( new CSSImg("./Resources/mandatory.gif", ""));

        //id of menu item selected for modification
        form.add(new HtmlInput("HIDDEN", "Step", "1"));
        if(mi != null)
            form.add(new HtmlInput("HIDDEN", "menuItemUuid", mi.getTitle()));

        HtmlContainer p4 = new HtmlContainer("P");
        p4.addAttribute("ALIGN", "RIGHT");
        HtmlComponent sub = new CSSButton("cmdStep1",str_Next);
        // With OnSubmit removed, submission on Next goes through the OnClick chain. getSelect runs
        // only when getPermission() returns true, and getSelect itself calls submit.
        form.removeAttribute("OnSubmit");
        sub.addAttribute("OnClick", "if(getPermission())getSelect();");
        form.add(p4);
        p4.add(sub);

        // Cancel is a plain submit button that shares the name cmdStep1, so it posts the form
        // directly without getSelect rewriting the To lists.
        HtmlComponent cancel = new CSSButton("cmdStep1",str_Cancel,"SUBMIT");
        p4.add("&nbsp;&nbsp;&nbsp;");
        p4.add(cancel);



        return new ResultObject(resultService, page.toString() );

   }

	/**
	 * The functions rely on event.srcElement, sourceIndex and document.all, so they work through
	 * the element that fired the event and the document-order element collection. addSelection
	 * collects every element sharing the clicked button's name. That collection is the From
	 * select, both arrow buttons and the To select, because insertSelector gives all four the same
	 * name. In that order, it remembers the From value and then inserts it as a new selected first
	 * option of the To list. Values of one character or empty are not added.
	 */
	String getScript(){
		StringBuffer sbScript = new StringBuffer();
		sbScript.append("function addSelection()\n");
		sbScript.append("{\n");
		sbScript.append("selectId=event.srcElement.sourceIndex;\n");
		sbScript.append("thename=document.all[selectId].name;\n");
		sbScript.append("thearray=document.all(thename);\n");
		sbScript.append("thevalue=''\n");
		sbScript.append("for(var i=0;i<thearray.length;i++){\n");
		sbScript.append("	//alert(thearray[i].id);\n");
		sbScript.append("	if(thearray[i].id.indexOf('From')!=-1)\n");
		sbScript.append("		thevalue=thearray[i].value;\n");
		sbScript.append("	if(thearray[i].id.indexOf('To')!=-1 && thevalue.length>1){\n");
		sbScript.append("		newOpt=document.createElement('OPTION');\n");
		sbScript.append("		newOpt.value=thevalue;\n");
		sbScript.append("		newOpt.text=thevalue;\n");
		sbScript.append("		newOpt.selected=true;\n");
		sbScript.append("		thearray[i].add(newOpt,0);\n");
		sbScript.append("	}\n");
		sbScript.append("}\n");
		sbScript.append("}\n");
			
		// removeSelection removes the currently selected option from each element in the
		// same-named group whose id contains "To".
		sbScript.append("function removeSelection()\n");
		sbScript.append("{\n");
		sbScript.append("	selectId=event.srcElement.sourceIndex;\n");
		sbScript.append("	thename=document.all[selectId].name;\n");
		sbScript.append("	thearray=document.all(thename);\n");
		sbScript.append("	thevalue='';\n");
		sbScript.append("	for(var i=0;i<thearray.length;i++){\n");
		sbScript.append("		//alert(thearray[i].id);\n");
		sbScript.append("		if(thearray[i].id.indexOf('To')!=-1){\n");
		sbScript.append("			//alert(thearray[i].value);\n");
		sbScript.append("			//alert(thearray[i].selectedIndex);\n");
		sbScript.append("			thearray[i].remove(thearray[i].selectedIndex);\n");
		sbScript.append("		}\n");
		sbScript.append("	}\n");
		sbScript.append("}\n");
					
		// getSelect runs over every element with id "To", one per selector, and skips disabled
		// ones. For each remaining list it adds a hidden input named list name plus index for
		// every option that is not selected. It then renames the list to its name plus
		// selectedIndex so that the selected option posts under that name. Example: "types" with A
		// selected at 0 and B at 1 posts types1=B from a hidden input and types0=A from the
		// renamed list. All From lists are then disabled so that their values are not posted.
		sbScript.append("function getSelect()\n");
		sbScript.append("{\n");
		sbScript.append("	thearray=document.all.item('To');\n");
		sbScript.append("	for(var i=0;i<thearray.length;i++){\n");
		sbScript.append("		if(thearray[i].disabled)\n");
		sbScript.append("			continue;\n");
		sbScript.append("		thearray[i].multiple=true;\n");
		sbScript.append("	for(var j=0;j<thearray[i].length;j++){\n");
		sbScript.append("		if(!thearray[i].item(j).selected)\n");
		sbScript.append("		   thearray[i].insertAdjacentHTML('BeforeBegin', '<input type=hidden name=\\''+thearray[i].name+j+'\\' value=\\''+thearray[i].item(j).value+'\\'>');\n");
		sbScript.append("	}\n");
		sbScript.append("		thearray[i].name=thearray[i].name+thearray[i].selectedIndex;\n");
		sbScript.append("	}\n");
		sbScript.append("	thearrayFrom=document.all.item('From');\n");
		sbScript.append("	//alert(thearrayFrom);\n");
		sbScript.append("	for(var i=0;i<thearrayFrom.length;i++){\n");
		sbScript.append("		thearrayFrom[i].disabled=true;\n");
		sbScript.append("	}\n");
		sbScript.append("	document.theForm.submit();\n");
		sbScript.append("}\n");
		// enableSelector walks forward in document order from the clicked radio, enabling each
		// INPUT or SELECT until it has enabled one whose id contains "To", which is the
		// destination list of that selector.
		sbScript.append("function enableSelector()\n");
		sbScript.append("{\n");
		sbScript.append("	theIndex=event.srcElement.sourceIndex;\n");
		sbScript.append("	ok=true;\n");
        sbScript.append("		while(ok){\n");
		sbScript.append("			theIndex ++;\n");
		sbScript.append("			ele=document.all[theIndex];\n");
		sbScript.append("			if(ele.tagName == 'INPUT' || ele.tagName == 'SELECT'){\n");
		sbScript.append("				ele.disabled=false;\n");
		sbScript.append("				if(ele.id.indexOf('To')!= -1)\n");
		sbScript.append("					ok=false;\n");
		sbScript.append("			}\n");
        sbScript.append("		}\n");
        sbScript.append("}\n");
		// disableSelector begins its scan six elements past the clicked radio. It then disables
		// INPUT and SELECT elements up to and including the next one whose id contains "To".
		sbScript.append("function disableSelector()\n");
		sbScript.append("{\n");
		sbScript.append("	theIndex=event.srcElement.sourceIndex;\n");
		sbScript.append("	theIndex = theIndex+6;\n");

		sbScript.append("	ok=true;\n");
        sbScript.append("		while(ok){\n");
		sbScript.append("			theIndex ++;\n");
		sbScript.append("			ele=document.all[theIndex];\n");
		sbScript.append("			if(ele.tagName == 'INPUT' || ele.tagName == 'SELECT'){\n");
		sbScript.append("				ele.disabled=true;\n");
		sbScript.append("				if(ele.id.indexOf('To')!= -1)\n");
		sbScript.append("					ok=false;\n");
		sbScript.append("			}\n");
        sbScript.append("		}\n");
		sbScript.append("}\n");
		return sbScript.toString();
	}
    /**
     * insertSelector returns one selector block. It has a radio pair named name with the values
     * "All" and "Customize", captions formerType and laterType, and column headings etiquetteSrc
     * and etiquetteDst. vect1 fills the From list, and vect2 fills the To list and the initial
     * choice. The From list, the To list and both arrow buttons all share the name allSelPrefix,
     * which is how the script's document.all(name) lookups find them together.
     */
    public HtmlContainer insertSelector(String name,
                                        String formerType,
                                        String laterType,
                                        String etiquetteSrc,
                                        String etiquetteDst,
                                        String allSelPrefix,
                                        String[] vect1,
                                        String[] vect2)
    {
        HtmlContainer portionType = new HtmlContainer("P");
        // "All" is checked by default and "Customize" is not; the block at the end flips this when
        // preselected values exist.
        HtmlInput allType = new HtmlInput("RADIO", name, "All");
        allType.addAttribute("OnClick", "javascript:disableSelector();");
        allType.addAttribute("CHECKED", "true");
        HtmlInput persoType = new HtmlInput("RADIO",name, "Customize");
        persoType.addAttribute("OnClick", "javascript:enableSelector();");
        HtmlTable allTypeTable = new HtmlTable(0, "60%", 1, 0);
        portionType.add(allTypeTable);
        allTypeTable.addRow();

        HtmlComponent cAllType = allTypeTable.addColumn(allType);
        cAllType.addAttribute("WIDTH", "1%");
        HtmlComponent cFormerType = allTypeTable.addColumn(formerType);
        cFormerType.addAttribute("NOWRAP", "");
        HtmlComponent cEmpty = allTypeTable.addColumn("&nbsp;");
        allTypeTable.addRow();
        HtmlComponent cAllPersoType = allTypeTable.addColumn(persoType);
        cAllPersoType.addAttribute("WIDTH", "1%");
        HtmlComponent cPersoType = allTypeTable.addColumn(laterType+"&nbsp;");
        cPersoType.addAttribute("NOWRAP", "");
        HtmlComponent cHR = allTypeTable.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>");
        cHR.addAttribute("WIDTH", "60%");

        HtmlTable typeTable = new HtmlTable(0, "50%", 1, 2);
        portionType.add(typeTable);

        typeTable.addRow();
        typeTable.addColumn("&nbsp;").addAttribute("WIDTH", "5%");

        HtmlComponent objectSource = typeTable.addColumn(etiquetteSrc);

        HtmlComponent cEmpty2 = typeTable.addColumn("&nbsp;");
        cEmpty2.addAttribute("ALIGN", "CENTER");

        HtmlComponent objectDestination = typeTable.addColumn(etiquetteDst);

        // Both lists start disabled; under HTML form rules a disabled list posts no value, so
        // choosing "All" sends only the radio value.
        HtmlSelect objectSelectSource = new HtmlSelect(allSelPrefix, vect1);
        objectSelectSource.addAttribute("ID", "From");
        objectSelectSource.addAttribute("SIZE", "7");
        objectSelectSource.addAttribute("DISABLED", "true");

        HtmlSelect objectSelectDestination = new HtmlSelect(allSelPrefix, vect2);
        objectSelectDestination.addAttribute("ID", "To");
        objectSelectDestination.addAttribute("SIZE", "7");
        objectSelectDestination.addAttribute("DISABLED", "true");
        typeTable.addRow();

        typeTable.addColumn("&nbsp;").addAttribute("WIDTH", "5%");

        HtmlComponent objectSelectSourceC = typeTable.addColumn(objectSelectSource);

        // The >> and << buttons carry allSelPrefix as their name, so the clicked button's name
        // leads the script to the lists of its own selector.
        CSSButton addObject = new CSSButton(allSelPrefix,">>");
        addObject.addAttribute("OnClick", "addSelection();");
        addObject.addAttribute("DISABLED", "true");
        CSSButton removeObject = new CSSButton(allSelPrefix,"<<");
        removeObject.addAttribute("OnClick", "removeSelection();");
        removeObject.addAttribute("DISABLED", "true");

        HtmlContainer fleches = typeTable.addColumn(addObject);
        fleches.addAttribute("ALIGN", "CENTER");
        fleches.add("<BR>");
        fleches.add(removeObject);

        HtmlComponent objectSelectDestinationC = typeTable.addColumn(objectSelectDestination);

        // Preselected values: enable the customized selector
        if(vect2.length>0)
        {
            allType.removeAttribute("CHECKED");
            persoType.addAttribute("CHECKED", "true");
            objectSelectSource.removeAttribute("DISABLED");
            objectSelectDestination.removeAttribute("DISABLED");
            addObject.removeAttribute("DISABLED");
            removeObject.removeAttribute("DISABLED");
        }

        return portionType;
    }

}
