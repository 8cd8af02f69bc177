/*
 * Renders the page that runs a user exit on one object, building it fresh on every call with
 * nothing cached in the session. The page holds a title, a form posting to the RunUserExit
 * servlet, an identity card, a command bar and three hidden fields. Values found in the input
 * table fill these fields, so _VpmUuid, _UserExitApplicationLabel and _ModuleName go back to the
 * servlet when the form is submitted. An optional result is shown as a message on the identity
 * card, an optional mask is applied to it, and optional commands are placed at the right of the
 * command bar.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * RunUserExit page
 */
public class HTMLStyleRunUserExit implements HTMLrenderHelper {

    private static Trace vpmTrace 				= Trace.getInstance("UserExitVPM1");
	private static String WebServer				= null;  
	/**
	 * Static and overwritten on every constructor call; render builds the form action from it.
	 */
	private static String protocol				= null;
	
	/**
	 * Constructor
	 */
	public HTMLStyleRunUserExit() {
		super();
		vpmTrace.println(" creation of HTMLStyleRunUserExit ");
		WebServer = CommonSupport.getServerHost();
        protocol = ( (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		vpmTrace.println(" HTMLStyleRunUserExit created");
    }
		
	public ResultObject render(Hashtable hashtable, RequestObject request) {
		objectStore dataToUpdate = new objectStore();

        // The stylesheet is loaded before getLocation is read for the page on the next line.
        ClassicVPM1Stylesheet.loadCssFile() ;
		vpmTrace.println(" HTMLStyleRunUserExit : Html Page Creation ");
		CSSPage  page = new CSSPage("run User exit", ClassicVPM1Stylesheet.getLocation());

		((HtmlPage)page).body();
		HtmlTitleContainer titleContainer = new HtmlTitleContainer();
		((HtmlPage)page).add(titleContainer);
		HtmlForm form = new HtmlForm("RunUserExitForm", protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.RunUserExit");
		((HtmlPage)page).add(form);
		HtmlContainer identityParagraph = new HtmlContainer("P");
	    // The identity card gets both page and form, and later receives the mask, parameters and
	    // result message.
	    CATOSMHtmlIdentityCard identityCard = new CATOSMHtmlIdentityCard(page, form);
		identityParagraph.add(identityCard);
		form.add(identityParagraph);
		CATOSMHtmlCommand button = new CATOSMHtmlCommand();
		form.add(button);

		// Hidden Input to store VpmId
		HtmlInput vpmUuid = new HtmlInput("HIDDEN", "_VpmUuid");
		form.add(vpmUuid);

		// Hidden Input to store the label of the UserExit
		HtmlInput userExitLabel = new HtmlInput("HIDDEN", "_UserExitApplicationLabel");
		form.add(userExitLabel);

		// Hidden Input to store ModuleName
		HtmlInput moduleNameF = new HtmlInput("HIDDEN", "_ModuleName");
		form.add(moduleNameF);

		CATISpecObject object = (CATISpecObject)hashtable.get("_portalSpecObject");
        PAMaskIF maskOnObject = (PAMaskIF) hashtable.get("_portalMaskOnObject");
        PACommandsIF commandsOnObject =	(PACommandsIF) hashtable.get("_portalCommandsOnObject");
		vpmTrace.println( "commandsOnObject = "+ commandsOnObject);

		PAResult pa_result = null;

		// Without InstanceName the title container is left without a title.
		String userExitName =   (String) hashtable.get( "InstanceName" );
		if ( userExitName != null )
			titleContainer.setTitle(userExitName);
		// Each hidden field is set only when its key is in the table; otherwise no value is set on
		// it.
		String vpmId =   (String) hashtable.get( "_VpmUuid" );
		if ( vpmId != null )
			vpmUuid.setValue(vpmId);
		String labelUserExit =   (String) hashtable.get( "_UserExitApplicationLabel" );
		if ( labelUserExit != null )
			userExitLabel.setValue(labelUserExit);
		String moduleName =   (String) hashtable.get( "_ModuleName" );
		if ( moduleName != null )
			moduleNameF.setValue(moduleName);

		pa_result = (PAResult) hashtable.get("_portalResult");
		vpmTrace.println( "result = "+ pa_result );
		if (pa_result != null)
			identityCard.addMessage(pa_result);

		if (maskOnObject != null) {
			// _portalParameters is passed as found, which is null when the key is absent.
			identityCard.setMask(maskOnObject, (String) hashtable.get("_portalParameters"));
		}
		
		if (commandsOnObject != null) {
			vpmTrace.println("button.setCommands");
			button.setCommandsAt(commandsOnObject,"RIGHT") ;
		}

		// The objectStore is returned empty; only the page HTML is produced.
		return new ResultObject(dataToUpdate, page.toString());
    }
}
