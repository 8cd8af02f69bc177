/*
 * Shows a dialog holding an effectivity editor panel for a product class, created from the first
 * node UUID that the config model returns for that class. Each constructor adds the panel and,
 * when exactly one specification is known, fills it with the product type's current applicability.
 * It then centers, packs and shows the dialog. Callers later pull the edited values through
 * getPTEffectivity or getNlsPTEffectivity. Both of these check the editor, save pending edits and
 * convert each entry, and both return null when the check fails.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.JPanel;

public class PTEditApplicabilityDlg extends OKCancelCommandDialogNoClose {


        private CfgItfPanelEditEffectivity effEditor;
        private ConfigModel configModel = null;
        private productClass PClass = null;

        private DomainEffectivity[] domainEff = null;
        private NlsDomainEffectivity[] domainEffNls = null;
        private Specif specification=null;
        private Specif[] specSeq = null;
        private Node ptNode = null;
 
        /**
         * Constructor
         */
        protected PTEditApplicabilityDlg (JPanel authTreePanel, ConfigModel configModel, Specif specification,
                                                productClass pc, Node ptNode)

		{
			// The owner is the authority tree panel and the title is a fixed string.
			super(authTreePanel, "Specification Edit Applicability");
			this.configModel = configModel;
                        this.PClass     = pc;
                        this.specification = specification;
                        this.ptNode = ptNode;
       
                        // Runs before the editor panel is built; its return value is not kept.
                        this.configModel.getListOfDomains();

                        effEditor = CreateEditEffectivityPanel();
                        // The editor must be a JPanel to be added here, and PClass must be
                        // non-null, because a null PClass yields a null editor.
                        JPanel panelEdit = (JPanel)effEditor;
                        this.getContentPane().add("Center", panelEdit);
                        this.getContentPane().validate();
                        // Filling happens after the panel is added and validated;
                        // getdomainEffValues returns null when the model call fails.
                        effEditor.fillView(getdomainEffValues());
                        centerDialog();
                        pack(); // resize the dialog if need be
                        show();
                        super.OKButton.setEnabled(true);

                }


        protected PTEditApplicabilityDlg (JPanel authTreePanel, ConfigModel configModel, Specif[] specSeq,
                                                productClass pc, Node ptNode)

		{
			super(authTreePanel, "Specification Edit Applicability");
			this.configModel = configModel;
                        this.PClass     = pc;
                        this.specSeq = specSeq;
                        this.ptNode = ptNode;
       
                        this.configModel.getListOfDomains();

                        effEditor = CreateEditEffectivityPanel();
                        JPanel panelEdit = (JPanel)effEditor;
                        this.getContentPane().add("Center", panelEdit);
                        this.getContentPane().validate();
                        // the current applicability is shown only for a single specification
                        if (specSeq != null && specSeq.length == 1) {
                            // Storing the lone specification lets getdomainEffValues build its
                            // path; with several specifications the editor starts empty.
                            specification = specSeq[0];
                            effEditor.fillView(getdomainEffValues());
                        }

                        centerDialog();
                        pack(); // resize the dialog if need be
                        show();
                        super.OKButton.setEnabled(true);

                }


        protected DomainEffectivityValues[] getdomainEffValues() {

               DomainEffectivityValues[] domeffvaluesarray = null;
               // Builds a one-element query whose XNode carries the specification node's Name and
               // Type and the path [ptNode, specification node]; specification must be non-null.
               XNode PTEffXNode = new XNode();
               PTEffXNode.Name =   specification.getNode().Name;
               PTEffXNode.Type =   specification.getNode().Type;
               PTEffXNode.Nodes = new Node[] {ptNode,specification.getNode()};

               XNode[] modelNode= new XNode[] {PTEffXNode};

                try {
                     // Any exception is printed and swallowed, which leaves the result null.
                     domeffvaluesarray = this.configModel.getPtApplicability(modelNode);
                }  catch(ENOVGeneralException e) {
			e.printStackTrace();
		   }
                 catch(Exception ex) {
			ex.printStackTrace();
		   }

             return domeffvaluesarray;
        }  


	protected DomainEffectivity[] getPTEffectivity() {

            // checkValues gates the whole conversion; saveUnsaved runs first so that edits still
            // pending in the editor are included in the list read next.
            if (effEditor.checkValues())    { 
		effEditor.saveUnsaved();
		Vector theEffVal = effEditor.getAllEffectivities();
		int len = theEffVal.size();
                // The array is sized to the list before any removal, so skipped entries leave null
                // slots at their indexes.
                domainEff = new DomainEffectivity[len];

		// Traverse the vector in reverse order so empty entries can be removed
                for (int i=len-1;i>=0;i--) {
          
                     // Going from the end means a removal only shifts entries already visited. For
                     // example, three entries where the middle one has no normal values give
                     // [converted 0, null, converted 2], and the list shrinks to two.
                     DomainEffectivityValues vDeff =
                      (DomainEffectivityValues)theEffVal.elementAt(i);

                     // A null entry is neither removed nor converted, so its slot also stays null.
                     if (vDeff != null) {
                          NormalValue[][] normVal= vDeff.getEffectivity();
                          if ((normVal == null)||(normVal.length == 0))
                               theEffVal.removeElementAt(i);
                          else  {  
                                 domainEff[i] = ConfigurationServices.convert(new DomainEffectivityValues(normVal,
                                         vDeff.getDomain(), vDeff.getExpression())); 
                               }
                     }
                }

                return domainEff;
	      }
            return null;
	} //End of Method getPTEffectivity


	protected NlsDomainEffectivity[] getNlsPTEffectivity() {

	    if (effEditor.checkValues())    { 
		effEditor.saveUnsaved();
		Vector theEffVal = effEditor.getAllEffectivities();
		int len = theEffVal.size();
                // Sized from the list before any removal, as in getPTEffectivity.
                domainEffNls = new NlsDomainEffectivity[len];

		// Traverse the vector in reverse order so empty entries can be removed
                for (int i=len-1;i>=0;i--) {
          
                     DomainEffectivityValues vDeff =
                      (DomainEffectivityValues)theEffVal.elementAt(i);
                     if (vDeff != null) {
                          NormalValue[][] normVal= vDeff.getEffectivity();
                          if ((normVal == null)||(normVal.length == 0))
                          {
                               theEffVal.removeElementAt(i);
                               // Unlike in getPTEffectivity, an entry with no values still yields
                               // an object: an empty basic effectivity list tagged with its domain
                               // name, so the same three-entry example fills all three slots.
                               domainEffNls[i] = new NlsDomainEffectivity(new NlsBasicEffectivity[0],CorbaServices.convertStringToCorbaString(vDeff.getDomain()));
                          }
                          else  {  
                                 // Non-empty entries go through the NLS conversion service instead
                                 // of ConfigurationServices.convert.
                                 domainEffNls[i] = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsEffVal(new DomainEffectivityValues(normVal,
                                         vDeff.getDomain(), vDeff.getExpression()));
                               }
                     }
                }

                return domainEffNls;
	    }

            return null;
	} //End of Method getNlsPTEffectivity

       private CfgItfPanelEditEffectivity CreateEditEffectivityPanel() {
           
                CfgItfPanelEditEffectivity panelEditEff = null;
                // Without a product class no panel is created and null is returned.
                if( PClass!=null ){
                    XNode[] prodNode= new XNode[] {PClass.getXNode()};
                    // The class XNode is sent as a one-element array, and the panel is keyed by
                    // the UUID of the first node of the first returned entry, so the model must
                    // return at least one entry with a node.
                    panelEditEff = CfgFactoryPanel.createEditEffectivityPanel(configModel.getCVFromPRC(prodNode)[0].Nodes[0].UUID);
                }
	        return panelEditEff;

    }


} //End of PTEditApplicabilityDlg class
