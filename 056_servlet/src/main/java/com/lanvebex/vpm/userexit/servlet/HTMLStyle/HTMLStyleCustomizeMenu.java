/*
 * Renders the page that lists the defined menu items in a table with Modify, Remove and Add
 * buttons, plus a Sort button when the UserExitSortRequired property is true. A full render builds
 * the page, its script and the table, then stores the page and table in the data session under
 * HTMLStyleCustomizeMenu.Page and HTMLStyleCustomizeMenu.SortableTable. A later call with
 * RefreshAll false reuses both and only sorts the table again. A single click on a row runs the
 * script call built by getClickURL, which writes the row's trimmed title into the hidden _UUID
 * field. A double click runs the call built by getDblClickURL, which does the same and then
 * submits the form, and escapeJsString guards the titles placed inside those script strings.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.html.css.CSSTableDblClickRow;
import com.lanvebex.catweb.html.css.CSSTableSortable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.userexit.MenuItemWizard;

import java.util.Hashtable;

/**
 * CustomizeMenu page
 */  
public class HTMLStyleCustomizeMenu implements HTMLrenderHelper {

    private static Trace vpmTrace				= Trace.getInstance("UserExitVPM1"); 
	/**
	 * Shared by all instances and assigned on every constructor call; render prefixes it to the
	 * CustomizeMenu form and table action URLs.
	 */
	private static String protocol				= null;
	/**
	 * Localized labels are looked up once per instance, when it is constructed.
	 */
	String str_CustomizeTitle					= PELanguage.getWidgetsString("CustomizeTitle_Str"); 
	String str_RemoveItem						= PELanguage.getWidgetsString("RemoveItem_Str"); 
	String str_AddItem							= PELanguage.getWidgetsString("AddItem_Str"); 
	String str_ModifyItem						= PELanguage.getWidgetsString("ModifyItem_Str"); 
	String str_SortItem							= PELanguage.getWidgetsString("SortItems_Str"); 
	String str_NbDefinedItems					= PELanguage.getWidgetsString("NbDefinedItems_Str"); 
	String str_EmptySelection					= PELanguage.getWidgetsString("EmptySelection_Str"); 
	String str_ColumnLabel					    = PELanguage.getWidgetsString("ColumnLabel_Str"); 
	String str_ColumnURI				        = PELanguage.getWidgetsString("ColumnURI_Str"); 
	String str_ColumnCreator			        = PELanguage.getWidgetsString("ColumnCreator_Str"); 
    /**
     * Read once when the class is loaded; it decides whether render adds the Sort button.
     */
    private static boolean withUserExitSort			= cdmaProperties.getBoolean("UserExitSortRequired");
	
	/**
	 * Constructor
	 */
	public HTMLStyleCustomizeMenu() {
		super();
		vpmTrace.println(" creation of HTMLStyleCustomizeMenu ");
        protocol = ( (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		vpmTrace.println(" HTMLStyleCustomizeMenu created");
    }
				
	public ResultObject render(Hashtable hashtable, RequestObject request) {
		objectStore dataToUpdate = new objectStore();
		MenuItemWizard allMenuItems[] = (MenuItemWizard[]) hashtable.get("AllMenuItems");
		// The cached page and table are null on the first call for a session, since only a full
		// render stores them.
		CSSPage page = (CSSPage) request.getSession().getDataSession().getObject("HTMLStyleCustomizeMenu.Page");
        CSSTableDblClickRow table = (CSSTableDblClickRow) request.getSession().getDataSession().getObject("HTMLStyleCustomizeMenu.SortableTable");
		String sortedColumn = (String) hashtable.get("SortedColumn");
		// Ascending and RefreshAll must be present as Booleans; a missing entry makes the unboxing
		// throw a NullPointerException.
		boolean ascending = ((Boolean) hashtable.get("Ascending")).booleanValue();
		boolean bRefreshAll = ((Boolean) hashtable.get("RefreshAll")).booleanValue();
		
		// Without a cached page there is nothing to sort again, so a full rebuild is forced even
		// when RefreshAll is false.
		if (!bRefreshAll && page == null) {
			bRefreshAll = true;
		}
		if (bRefreshAll) {
			int columns = 3;
		    String columnTitle[] = new String[columns];
			columnTitle[0] = str_ColumnLabel;
			columnTitle[1] = str_ColumnURI;
			columnTitle[2] = str_ColumnCreator;
			
			page = new CSSPage(str_CustomizeTitle);
			HtmlContainer jscript = new HtmlJavaScript() ;
			StringBuffer buff = new StringBuffer();
			// changeUuid stores the clicked row's key in _UUID. checkSelectionUuid alerts and
			// returns false while _UUID is empty, which stops a Modify or Remove submit.
			// clickOnSubmit sets the key and then clicks the first element of mainform whose type
			// is submit.
			buff.append("function changeUuid(row, lineNum){\n") ;
			buff.append("document.mainform._UUID.value=lineNum;\n") ;
			buff.append("}\n") ;
			buff.append("function checkSelectionUuid(){\n") ;
			buff.append("thevalue = document.mainform._UUID.value;\n") ;
			buff.append("if(thevalue.length < 1 ){\n") ;
			buff.append("window.alert(\"").append(str_EmptySelection).append("\");\n") ;
			buff.append(" return false;}\n") ;
			buff.append("return true;}\n") ;
			buff.append("function clickOnSubmit(row, lineNum){\n") ;
			buff.append("changeUuid(row, lineNum);\n") ;
			buff.append("var nb=document.mainform.elements.length;\n") ;
			buff.append("for(var i=0;i<nb;i++){\n") ;
			buff.append(" var e=document.mainform.elements[i];\n") ;
			buff.append("\tif(e.type.toLowerCase() == 'submit'){\n") ;
			buff.append("\t\te.click();return;\n") ;
			buff.append("\t}\n") ;
			buff.append("}\n") ;
			buff.append("}\n") ;
			jscript.add(buff.toString());
			((HtmlPage)page).add(jscript);

			((HtmlPage)page).body();
			HtmlTitleContainer titleContainer = new HtmlTitleContainer();
		    titleContainer.setTitle(str_CustomizeTitle);
			((HtmlPage)page).add(titleContainer);
			HtmlContainer form = new HtmlForm("mainform", protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.CustomizeMenu");
			HtmlContainer separator = new HtmlContainer("P");
			form.add(separator);

			CATOSMHtmlCommand osmh = new CATOSMHtmlCommand();
			separator.addAttribute("ALIGN", "CENTER");
		    separator.add(osmh);
		
			CSSButton modifyItem = new CSSButton("_portalButton Modify",str_ModifyItem, "SUBMIT");
			osmh.setCommand(modifyItem);
			// The value returned by checkSelectionUuid decides whether the submit goes ahead, so
			// Modify and Remove need a selected row while Add does not.
			modifyItem.setEvent("onClick", "return checkSelectionUuid();");
			CSSButton removeItem = new CSSButton("_portalButton Remove",str_RemoveItem, "SUBMIT");
		    osmh.setCommand(removeItem);
			removeItem.setEvent("onClick", "return checkSelectionUuid();");
			CSSButton addItem = new CSSButton("_portalButton Add",str_AddItem, "SUBMIT");
			osmh.setCommand(addItem);
            if (withUserExitSort) {
                CSSButton sortItem = new CSSButton("_portalButton Sort",str_SortItem, "SUBMIT");
                osmh.setCommand(sortItem);
            }
             // Object to list items
		    table = new CSSTableDblClickRow(page, true, "CurrentSub");
		    vpmTrace.println(" HTMLStyleCustomizeMenu : table created ");
			((HtmlPage)page).add(form);
				
		    separator = new HtmlContainer("P");
			form.add(separator);
				
			//Information on items
			HtmlContainer info = new HtmlContainer("A");
	        separator.add(info);
			info.addAttribute("CLASS", "header2");
	        // For example, five items give the label followed by " 5".
	        String itemInfo = str_NbDefinedItems + " " + String.valueOf(allMenuItems.length);
			info.add(itemInfo);
			vpmTrace.println(" HTMLStyleCustomizeMenu : allMenuItems.length " + allMenuItems.length);
		
			// Formatting column titles
			form.add(table);
			table.setAction(protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.CustomizeMenu");
			((CSSTable)table).addRow();
			vpmTrace.println(" HTMLStyleCustomizeMenu :  addRow ");
			// The header row has just been added; one column per title is created before
			// setTitlesColumn fills them with the three labels.
			for (int i=0; i<columns; i++) {
				table.addColumn();
			}
			vpmTrace.println(" HTMLStyleCustomizeMenu :  column set ");
			table.setTitlesColumn(columnTitle);
			vpmTrace.println(" HTMLStyleCustomizeMenu : title column set ");
		
			//UUID field
			HtmlInput uuid = new HtmlInput("HIDDEN", "_UUID", "");
			// The hidden _UUID starts empty, so checkSelectionUuid blocks Modify and Remove until
			// a row has been clicked.
			form.add(uuid);
			
			//Filling table
			String withoutSpace = null;
			// Rows are added in array order.
			for (int i=0; i<allMenuItems.length; i++) {
				String name = allMenuItems[i].getTitle();
				withoutSpace = name;
			    // The trimmed title becomes the row ID and the key the click handlers write to
			    // _UUID, while the displayed label keeps the untrimmed title; a null title would
			    // make trim throw.
			    HtmlComponent rowTable = (HtmlComponent) table.addRow(getClickURL(withoutSpace.trim()), getDblClickURL(withoutSpace.trim()));
		    	rowTable.addAttribute("ID", withoutSpace.trim());
		
				((HtmlTable) table).addColumn(name);
				((HtmlTable) table).addColumn(allMenuItems[i].getURI());
				((HtmlTable) table).addColumn(allMenuItems[i].getCreator());
		
				vpmTrace.println( "--------- " + name);
			}
			// Caching the page and table lets a later render with RefreshAll false skip the
			// rebuild. The sort that follows runs on every call, on a fresh or a cached table, and
			// SortedColumn must hold an integer string or parseInt throws.
			request.getSession().getDataSession().setObject("HTMLStyleCustomizeMenu.Page", page);
			request.getSession().getDataSession().setObject("HTMLStyleCustomizeMenu.SortableTable", table);
		}
		((CSSTableSortable)table).sort(Integer.parseInt(sortedColumn), ascending);
		vpmTrace.println(" HTMLStyleCustomizeMenu render ");
		// The objectStore is returned empty; the result carries only the page HTML.
		return new ResultObject(dataToUpdate, page.toString());
	}
    /**
     * For a title Part A this yields javascript:changeUuid(this.parentElement, "Part A"); because
     * letters and spaces pass through the escape unchanged.
     */
    protected String getClickURL(String sURL) {
       return new StringBuffer()
        .append("javascript:changeUuid(this.parentElement, \"")
        .append(escapeJsString(sURL))
        .append("\");")      
        .toString();
    }
	
    /**
     * Same form as getClickURL but calls clickOnSubmit, so a double click selects the row and
     * submits in one step.
     */
    protected String getDblClickURL(String sURL) {
      return new StringBuffer()
        .append("javascript:clickOnSubmit(this.parentElement, \"")
        .append(escapeJsString(sURL))
        .append("\");")
        .toString();
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ' || c == '_' || c == '-' || c == '.') {
                out.append(c);
            } else {
                out.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return out.toString();
    }
 }
