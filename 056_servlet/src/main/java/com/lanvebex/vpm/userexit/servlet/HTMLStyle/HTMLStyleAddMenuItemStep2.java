/*
 * Renders step two of a menu-item wizard as an HTML page whose form binds process parameters
 * either to a function of a selection attribute or to a literal value, and posts to the
 * AddMenuItem path. render reads all its input from hashParams; when an "EditMenuItem" wizard is
 * present it prefills fields from a clone of "ParametersEdit", removing each named parameter as it
 * is drawn so the later enumerations show only leftover entries. getScript builds the page script
 * that adds rows and blocks submission while a mandatory field is empty, and encodeHtml and
 * escapeJs escape text for markup and script strings. The constructor sets the static protocol
 * prefix that render puts in the form action.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerformInformation;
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
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.userexit.MenuItemWizard;

import java.util.Enumeration;
import java.util.Hashtable;

/** This class implements Html rendering for passing parameters to a process
 */
public class HTMLStyleAddMenuItemStep2 implements HTMLrenderHelper {
  /**
   * User Exit trace
   */
  private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");

  // characteristics
  private static String protocol = null;

  // Strings not parameterized
  private String strFunc = "function"; // sample 'function'

  /**
   * These labels are looked up per instance as fields initialize, before the constructor body
   * runs, so every rendered page uses the strings current at construction time.
   */
  String str_AddTitle             = PELanguage.getWidgetsString("AddTitle_Str");
  String str_EditTitle            = PELanguage.getWidgetsString("EditTitle_Str");
  String str_MenuItem             = PELanguage.getWidgetsString("MenuItem_Str");
  String str_Uri                  = PELanguage.getWidgetsString("Uri_Str");
  String str_DescPrivate          = PELanguage.getWidgetsString("DescPrivate_Str");
  String str_GroupSelectionTitle  = PELanguage.getWidgetsString("GroupSelectionTitle_Str");
  String str_GroupOthersTitle     = PELanguage.getWidgetsString("GroupOthersTitle_Str");
  String str_ButtonAddParam       = PELanguage.getWidgetsString("AddParameters_Str");
  String str_MandatoryText        = PELanguage.getWidgetsString("MandatoryText_Str");
  String str_PreviousButton       = PELanguage.getWidgetsString("Previous_Str");
  String str_FinishButton         = PELanguage.getWidgetsString("Finish_Str");
  String str_CancelButton         = PELanguage.getWidgetsString("Cancel_Str");

  /** Constructor
   */
  public HTMLStyleAddMenuItemStep2() {
    vpmTrace.println(" creation of HTMLStyleAddMenuItemStep2 ");
    // Retrieve protocol information
    protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    vpmTrace.println(" HTMLStyleAddMenuItemStep2 created");
  }

  /** Rendering method.
   */
  public ResultObject render(Hashtable hashParams, RequestObject request) {
    objectStore store = new objectStore();
    // A non-null wizard selects edit mode: it switches the title label and, through the clone
    // below, selects the prefilled branches.
    MenuItemWizard menuItemWizard = (MenuItemWizard)hashParams.get("EditMenuItem");
    Hashtable hashEdit = (Hashtable)hashParams.get("ParametersEdit");
    Hashtable hashArguments = null;
    if (menuItemWizard!= null) {
      // clone is necessary to remove then the entries corresponding to parameters
      // of the process for which there is a mandatory entry
      hashArguments = (Hashtable)hashEdit.clone();
    }

    RequestPerformInformation theProcess = 
      (RequestPerformInformation)hashParams.get("TheProcess");
    String processLabel = (String)hashParams.get("ProcessLabel");

    String uri = "";
    String description = "";
    // Without a process object the URI comes from "TheUri" and the localized private-process
    // description is shown instead of the process's own.
    if (theProcess == null) {
        // Private process
        uri = (String)hashParams.get("TheUri");
        description = str_DescPrivate;
    }else{
        uri = theProcess.getURI();
        description = theProcess.getDescription();
    }
    String[] choices = (String[])hashParams.get("AllAttributes");
    String[] toinit = (String[])hashParams.get("ParametersSelection");
    String[] otherInfo = (String[])hashParams.get("OtherParameters");
    String title = (String)hashParams.get("itemName");
    String multiSelection = (String) hashParams.get("multiSelection");
    // Defaulting to an empty string keeps the hidden IsMultiSelect field from being built from
    // null.
    if (multiSelection==null)
        multiSelection ="";

    String strValSelected = "";
    ClassicVPM1Stylesheet.loadCssFile();

    HtmlPage page = null;
    HtmlInput input = null;
    HtmlSelect select = null;

    vpmTrace.println(" HTMLStyleAddMenuItemStep2 : Html Page Creation ");

    // Include Javascript code to handle additional attributes
    page = new CSSPage("Add menu item", ClassicVPM1Stylesheet.getLocation());
    HtmlContainer js = new HtmlJavaScript();
    // The script receives the same choices array used for the server-side selects, so rows added
    // in the browser offer the same options.
    js.add(getScript(choices));
    page.add(js);

    page.body();

    HtmlTitleContainer container = new HtmlTitleContainer();
    page.add(container);
    container.setTitle(
      (menuItemWizard==null ? str_AddTitle : str_EditTitle)
      +" '"+encodeHtml(title)+"' "+str_MenuItem+" (2)");

    // The name "theForm" must match the document.theForm lookups in the generated getPermission
    // function.
    HtmlForm form = new HtmlForm("theForm", // "theForm" necessary to reference the form within Javascript
      protocol+"casta/type.com.lanvebex.vpm.userexit.servlet.AddMenuItem");

    page.add(form);

    // line from which the process has been selected 
    HtmlContainer ctn = new HtmlContainer("P");
    form.add(ctn);
    HtmlContainer linkProcess = new HtmlContainer("A", "header2");
    linkProcess.add(encodeHtml(processLabel));
    ctn.add(linkProcess);
    ctn.add("<BR>");
    HtmlContainer link = new HtmlContainer("A");
    link.add(encodeHtml(uri));
    link.addAttribute("HREF",  "");
    ctn.add(link);

    // description of the process with uri
    form.add("<HR size='1' COLOR='#FFFFFF' noshade>");
    ctn = new HtmlContainer("P");
    form.add(ctn);
    ctn.add(description);
    // 'Parameters that are bind to attributes of the selection' title
    form.add(new HtmlTitleContainer(str_GroupSelectionTitle));
    // list of parameters that are bind to attributes of the selection
    HtmlContainer mainlisttoattr = new HtmlContainer("BLOCKQUOTE");
    form.add(mainlisttoattr);
    // listtoattr is only an alias; rows go straight into the BLOCKQUOTE.
    HtmlContainer listtoattr = mainlisttoattr;

    if (hashArguments!=null) {
      vpmTrace.println(
        " HTMLStyleAddMenuItemStep2 : Edit Mode = "+hashArguments);

      String strTmp; // Tmp String
      // List of initialized parameters:
      // Mandatory parameters able to be queried as parameter of the selection
      for (int i=0; i<toinit.length; i++) {
        // Removing the entry keeps the enumeration after this loop from listing it again; a
        // parameter with no stored value gets no row at all in edit mode.
        strValSelected = (String)hashArguments.remove(toinit[i]);
        if (strValSelected!=null) {
          // Function bindings are stored as "fun(attr)": substring(4, length-1) drops the
          // four-character prefix and the closing parenthesis, so "fun(Name)" (length 9) gives
          // substring(4, 8) = "Name", which becomes the preselected option.
          strValSelected = strValSelected.substring(4, strValSelected.length()-1);
          if (strValSelected==null)
            strValSelected = "";
          // Display field
          listtoattr.add(toinit[i]);
          // A non-null description adds a help icon carrying that text next to the parameter name.
          strTmp = theProcess.getDescriptionFor(toinit[i]);
          if (strTmp!=null) {
            listtoattr.add("&nbsp;");
            listtoattr.add(new CSSImg("./Resources/helpProcess.gif", strTmp));
            listtoattr.add("&nbsp;");
          }
          listtoattr.add(" = "+strFunc+"( ");
          // The select is named "ParamSelV" plus the parameter name, and its "mandatory" class
          // makes getPermission refuse to submit while it is empty.
          select = new HtmlSelect("ParamSelV"+toinit[i], choices);
          select.select(strValSelected);
          listtoattr.add(select);
          select.addAttribute("CLASS", "mandatory");
          listtoattr.add(" )");
          listtoattr.add(new CSSImg("./Resources/mandatory.gif", ""));
          listtoattr.add("<BR>");
        }
      }

      // 'function' parameters
      for (Enumeration e=hashArguments.keys(); e.hasMoreElements() ;) {
        String key = (String)e.nextElement();
        String value = (String)hashArguments.get(key);
        if (value.startsWith("fun(")) {
          strValSelected = value.substring(4, value.length()-1);
          listtoattr.add(new HtmlInput("TEXT", "ParamSelK"+encodeHtml(key), encodeHtml(key)));
          listtoattr.add(" = "+strFunc+"( ");
          select = new HtmlSelect("ParamSelV"+encodeHtml(key), choices);
          select.select(strValSelected);
          listtoattr.add(select);
          listtoattr.add(" )<BR>");
        }
      }
    }else{
      String strTmp; // Tmp String
      // In add mode every name in toinit gets an empty mandatory select, with no preselection.
      for (int i=0; i<toinit.length; i++) {
        strValSelected = ""; // Empty string
        // Display field
        listtoattr.add(toinit[i]);
        strTmp = theProcess.getDescriptionFor(toinit[i]);
        if (strTmp!=null) {
          listtoattr.add("&nbsp;");
          listtoattr.add(new CSSImg("./Resources/helpProcess.gif", strTmp));
          listtoattr.add("&nbsp;");
        }
        listtoattr.add(" = "+strFunc+"( ");
        select = new HtmlSelect("ParamSelV"+toinit[i], choices);
        listtoattr.add(select);
        listtoattr.add(" )");
        select.addAttribute("CLASS", "mandatory");
        listtoattr.add(new CSSImg("./Resources/mandatory.gif", ""));
        listtoattr.add("<BR>");
      }
    }

    // Two optional parameters for the selection
    listtoattr.add(new HtmlInput("TEXT", "ParameterSelect0", ""));
    listtoattr.add(" = "+strFunc+"( ");
    listtoattr.add(new HtmlSelect("ParameterSelectFun0", choices));
    listtoattr.add(" )<BR>");
    listtoattr.add(new HtmlInput("TEXT", "ParameterSelect1", ""));
    listtoattr.add(" = "+strFunc+"( ");
    listtoattr.add(new HtmlSelect("ParameterSelectFun1", choices));
    listtoattr.add(" )<BR>");
    ctn = new HtmlContainer("P");
    listtoattr.add(ctn);
    ctn.add("&nbsp;&nbsp;&nbsp;");
    HtmlComponent button = new CSSButton("AddParam", str_ButtonAddParam);
    // The script inserts each new row just before the paragraph that holds this button, so rows
    // accumulate above it.
    button.addAttribute("OnClick", "javascript:addParameterSelect(this);");
    ctn.add(button);

    // 'Other parameters proposed' title
    form.add(new HtmlTitleContainer(str_GroupOthersTitle));
    // list of parameters that are not bind to attributes of the selection
    HtmlContainer mainparamlist = new HtmlContainer("BLOCKQUOTE");
    form.add(mainparamlist);
    HtmlContainer paramlist = mainparamlist;
    if (hashArguments!=null) {
      // List of initialized parameters:
      // Mandatory parameters unable to be queried as parameter of the selection
      String strTmp; // Tmp String
      for (int i=0; i<otherInfo.length; i++) {
        // Unlike the selection group, a missing value here still produces a row, with an empty
        // mandatory field, and the stored value is shown whole, with no "fun(" stripping.
        strValSelected = (String)hashArguments.remove(otherInfo[i]);
        if (strValSelected==null)
          strValSelected = "";
        strValSelected = encodeHtml(strValSelected);
        // Display field
        paramlist.add(otherInfo[i]);
        strTmp = theProcess.getDescriptionFor(otherInfo[i]);
        if (strTmp!=null) {
          paramlist.add("&nbsp;");
          paramlist.add(new CSSImg("./Resources/helpProcess.gif", strTmp));
          paramlist.add("&nbsp;");
        }
        paramlist.add(" = ");
        input = new HtmlInput("TEXT", "ParamValV"+otherInfo[i], strValSelected);
        paramlist.add(input);
        input.addAttribute("CLASS", "mandatory");
        paramlist.add(new CSSImg("./Resources/mandatory.gif", ""));
        paramlist.add("<BR>");
      }

      // list of other parameters
      for (Enumeration e=hashArguments.keys(); e.hasMoreElements() ;) {
        String key = (String)e.nextElement();
        String value = (String)hashArguments.get(key);
        if (! value.startsWith("fun(")) {
          paramlist.add(new HtmlInput("TEXT", "ParamValK"+encodeHtml(key), encodeHtml(key)));
          paramlist.add(" = ");
          paramlist.add(new HtmlInput("TEXT", "ParamValV"+encodeHtml(key), encodeHtml(value)));
          paramlist.add("<BR>");
        }
      }
    }else{
      // Mandatory parameters unable to be queried as parameter of the selection
      String strTmp; // Tmp String
      for (int i=0; i<otherInfo.length; i++) {
          strValSelected = ""; // Empty string
        // Display field
        paramlist.add(otherInfo[i]);
        strTmp = theProcess.getDescriptionFor(otherInfo[i]);
        if (strTmp!=null) {
          paramlist.add("&nbsp;");
          paramlist.add(new CSSImg("./Resources/helpProcess.gif", strTmp));
          paramlist.add("&nbsp;");
        }
        paramlist.add(" = ");
        input = new HtmlInput("TEXT", "ParamValV"+otherInfo[i], strValSelected);
        paramlist.add(input);
        input.addAttribute("CLASS", "mandatory");
        paramlist.add(new CSSImg("./Resources/mandatory.gif", ""));
        paramlist.add("<BR>");
      }
    }

    // Two additional parameters with associated value
    paramlist.add(new HtmlInput("TEXT", "Parameter0", ""));
    paramlist.add(" = ");
    paramlist.add(new HtmlInput("TEXT", "ParameterValue0", ""));
    paramlist.add("<BR>");
    paramlist.add(new HtmlInput("TEXT", "Parameter1", ""));
    paramlist.add(" = ");
    paramlist.add(new HtmlInput("TEXT", "ParameterValue1", ""));
    paramlist.add("<BR>");
    ctn = new HtmlContainer("P");
    paramlist.add(ctn);
    ctn.add("&nbsp;&nbsp;&nbsp;");
    button = new CSSButton("AddOtherParam", str_ButtonAddParam);
    button.addAttribute("OnClick", "javascript:addParameter(this);");
    ctn.add(button);

    // step number and title
    form.add(new HtmlInput("HIDDEN", "Step", "2"));
    form.add(new HtmlInput("HIDDEN", "Title", encodeHtml(title)));
    form.add(new HtmlInput("HIDDEN", "IsMultiSelect", encodeHtml(multiSelection)));
    if (menuItemWizard!=null)
      form.add(new HtmlInput("HIDDEN", "menuItemUuid", encodeHtml(menuItemWizard.getTitle())));

    // navigation buttons
    HtmlContainer paragraph = new HtmlContainer("P");
    paragraph.addAttribute("ALIGN", "RIGHT");
    // Previous and Cancel are both named cmdStep1 and differ only in their labels.
    CSSButton restartButton = new CSSButton("cmdStep1", str_PreviousButton, "SUBMIT");
    CSSButton finishButton  = new CSSButton("btnFinish", str_FinishButton, "SUBMIT");
    // With OnSubmit removed, the mandatory check runs only from the Finish button's OnClick; a
    // false return from getPermission cancels that submit, while Previous and Cancel submit
    // unchecked.
    form.removeAttribute("OnSubmit");
    finishButton.addAttribute("OnClick", "return getPermission();");
    form.add(paragraph);
    paragraph.add(restartButton);
    paragraph.add("&nbsp;");
    paragraph.add(finishButton);
    CSSButton b = new CSSButton("cmdStep1", str_CancelButton, "SUBMIT");
    paragraph.add("&nbsp;&nbsp;&nbsp;");
    paragraph.add(b);

    // No entries are added to the store in this method; the page markup goes back as a string.
    return new ResultObject(store, page.toString());
  }

  /*
   * Encodes a text value for inclusion in HTML content or attributes
   */
  private static String encodeHtml(String s) {
    // Null passes through as null; the five characters below become entities, so "a<b" turns into
    // "a&lt;b", and an existing "&amp;" is encoded again to "&amp;amp;".
    if (s == null)
      return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i=0; i<s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /*
   * Escapes a text value for inclusion in a single-quoted script string
   */
  private static String escapeJs(String s) {
    // Null becomes an empty string, unlike encodeHtml; each backslash or single quote gets a
    // preceding backslash, so "l'item" becomes "l\'item" and cannot close the surrounding
    // single-quoted literal.
    if (s == null)
      return "";
    StringBuffer sb = new StringBuffer(s.length());
    for (int i=0; i<s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' || c == '\'')
        sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }

  /*
   * Specific script code for that case
   */
  String getScript(String[] choices) {
    StringBuffer strBuf = new StringBuffer();
    // Additional parameters for the selection
    strBuf.append("theIndexS = 1;\n");
    strBuf.append("function addParameterSelect(button)\n");
    strBuf.append("{\n");
    strBuf.append("theIndexS ++;\n");
    // The row index is concatenated in the browser at click time, so each generated input and
    // select gets the next number.
    strBuf.append("button.parentElement."
    +"insertAdjacentHTML("+'\''+"BeforeBegin"+'\''
    +", '<br><input type=text name=ParameterSelect'+theIndexS+'>&nbsp;=&nbsp;"
    +strFunc+"( <select name=ParameterSelectFun'+theIndexS+'>");
    for (int i=0; i<choices.length; i++) {
      // Each choice becomes an option whose value and text are the choice itself, mirroring the
      // server-side HtmlSelect built from the same array.
      strBuf.append("<option value="+choices[i]+">"+choices[i]+"</option>");
    }
    strBuf.append("</select> )');\n");
    strBuf.append("}\n");
    // Additional parameters with associated value
    strBuf.append("theIndex = 1;\n");
    strBuf.append("function addParameter(button)\n");
    strBuf.append("{\n");
    strBuf.append("theIndex ++;\n");
    strBuf.append("button.parentElement.insertAdjacentHTML("
    +'\''+"BeforeBegin"+'\''
    +", '<br><input type=text name=Parameter'+theIndex+'>&nbsp;=&nbsp;<input type=text name=ParameterValue'+theIndex+'>');\n");
    strBuf.append("}\n");
    // testing the permission to submit
    strBuf.append("  function getPermission()\n");
    strBuf.append("{\n");
    // The loop reads the element count at call time, so it also covers rows added by the buttons,
    // and it stops at the first empty field whose class is "mandatory", showing the localized
    // mandatory text.
    strBuf.append("	var nb=document.theForm.elements.length;\n");
    strBuf.append("	for(var i=0;i<nb;i++){\n");
    strBuf.append("		var e=document.theForm.elements[i];\n");
    strBuf.append("		if(e.className == 'mandatory'){\n");
    strBuf.append("			if(e.value == ''){\n");
    strBuf.append("				alert('"+escapeJs(str_MandatoryText)+"')\n");
    strBuf.append("				return false\n");
    strBuf.append("			}\n");
    strBuf.append("		}\n");
    strBuf.append("	}\n");
    strBuf.append("	return true\n");
    strBuf.append("}\n");
    return strBuf.toString();
  }
}
