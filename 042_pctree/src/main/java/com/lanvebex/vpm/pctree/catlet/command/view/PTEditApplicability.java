/*
 * Drives the edit-applicability dialog for a product type and either one specification or a
 * sequence of them. Each constructor stores its inputs and then builds the dialog, wiring its OK
 * button to pressOk and its Cancel button to pressCancel. pressOk reads the validated
 * effectivities from the dialog and builds one XNode whose node path starts at the product type.
 * It saves that XNode through the config model and sends a "ShowEffectivityInfo" event to
 * registered listeners before closing the dialog. Listeners are kept in a Vector created on the
 * first registration.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

public class PTEditApplicability {

        private CfgItfPanelEditEffectivity effEditor;

        private CfgViewNormalValues normalValues;
        private ConfigModel configModel = null;
        private Specif specification = null;
        private Specif[] specSeq = null;
        private productClass PClass = null;

        private PTEditApplicabilityDlg PTDlg = null;
        private DomainEffectivity[] domEff = null;
        private NlsDomainEffectivity[] domEffNls = null;

        private Node ptNode       = null;
        private JPanel   AuthTreePanel = null;

        /**
         * Null until the first listener is added; it may hold the same listener more than once,
         * and each copy receives every event.
         */
        Vector lstListener;

	private Trace trace = Trace.getInstance("PTEditAppli");


        public PTEditApplicability(JPanel authTreePanel, ConfigModel configModel,
                                   Specif specification, productClass pc, Node ptNode) {
                this.configModel = configModel;
                this.specification = specification;
                this.PClass = pc;
                this.ptNode = ptNode;
                this.AuthTreePanel  =   authTreePanel;

                // The fields must be set before this call, since createDialog picks the dialog
                // variant from specification.
                PTDlg= createDialog(authTreePanel);
        }


        public PTEditApplicability(JPanel authTreePanel, ConfigModel configModel,
                                   Specif[] specSeq, productClass pc, Node ptNode) {
                this.configModel = configModel;
                this.specSeq = specSeq;
                this.PClass = pc;
                this.ptNode = ptNode;
                this.AuthTreePanel  =   authTreePanel;

                // specification is still null here, so createDialog builds the sequence variant.
                PTDlg= createDialog(authTreePanel);

        }


        protected PTEditApplicabilityDlg createDialog(JPanel authTreePanel) {
                PTEditApplicabilityDlg dlg = null;
                
                // A non-null specification selects the single-specification dialog; otherwise
                // specSeq is passed.
                if (specification != null)
                        dlg = new PTEditApplicabilityDlg(authTreePanel, configModel,specification,PClass, ptNode);
                else
                        dlg = new PTEditApplicabilityDlg(authTreePanel, configModel,specSeq,PClass, ptNode);

                dlg.OKButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                               pressOk();
                                }
                                }
                        );

                dlg.cancelButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                               pressCancel();
                                }
                                }
                        );

                return dlg;
        }


        public void pressCancel() {
                PTDlg.dispose();
        }


        public void pressOk() {

  		trace.println("PTEditAppli :: press OK");

                // This is null when the editor values fail their checks; the dialog then stays
                // open so the values can be corrected.
                domEff  =   PTDlg.getPTEffectivity();
                if (domEff == null)
                        return;
                XNode PTEffXNode = new XNode();

                // In the sequence case the path is the product type followed by each specification
                // node, so two specifications give [ptNode, spec0, spec1] of length 3; Name and
                // Type stay unset.
                if (specification == null) {
                    Node[] pathtoapp = new Node[1+specSeq.length];
                    pathtoapp[0] = ptNode;
                    for (int i=1 ; i<=specSeq.length ; i++) {
                            pathtoapp[i] = specSeq[i-1].getNode();
                    }
                    PTEffXNode.Nodes =   pathtoapp;
                }
                else {
                 PTEffXNode.Name =   specification.getNode().Name;
                 PTEffXNode.Type =   specification.getNode().Type;
                 // In the single case the XNode also copies the specification node's Name and
                 // Type, and its path is [ptNode, specification node], the same shape that the
                 // dialog's getdomainEffValues queries with.
                 PTEffXNode.Nodes = new Node[] {ptNode,specification.getNode()};
                }

                XNode[] PTEffXnodes= new XNode[] {PTEffXNode};
                try {
			    trace.println("PTEditAppli :: calling setPtApplicability");
                            this.configModel.setPtApplicability(domEff, PTEffXnodes);
			    trace.println("PTEditAppli :: after calling setPtApplicability");

			    trace.println("PTEditAppli :: firing property change");
                            // Listeners receive the single specification, or only the first of the
                            // sequence, as the new value with a null old value; the sequence case
                            // therefore needs at least one element.
                            if (specification != null)
                                firePropertyChange("ShowEffectivityInfo",null,specification);
                            else
                                firePropertyChange("ShowEffectivityInfo",null,specSeq[0]);//getting this for multiple seq, single Spec
                        }
                        catch(Exception e) {
                                // Any failure in saving or notifying is shown to the user as a
                                // message built from the exception text.
                                CommonSupport.sendNonAckMessage(0,e.getMessage());
			}finally {
				// Runs after both success and failure, so the dialog closes once a save is
				// attempted; only the early return for invalid values keeps it open.
				this.pressCancel();
                        }
        }//End of pressOK

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		trace.println("PTAuthTreePane:: addPropertyChangeListener");
		// The Vector is created on first use with room for one listener.
		if(lstListener == null)lstListener = new Vector(1);
		lstListener.addElement(listener);

	}

	public void firePropertyChange(String propName, Object oldValue, Object newValue)
	{

		if(lstListener == null)return;
		// Each listener gets its own new PropertyChangeEvent with this object as its source; the
		// size is read once before the loop.
		int len = lstListener.size();
		for(int i=0; i< len; i++)
		{
			PropertyChangeListener listener = (PropertyChangeListener)lstListener.elementAt(i);
			listener.propertyChange(new PropertyChangeEvent(this, propName, oldValue, newValue));
		}
	}
		

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if(lstListener == null)return;
		// Vector.removeElement removes only the first matching entry, so a listener added twice
		// stays registered once.
		lstListener.removeElement(listener);
	}


}//End of Class PTEditApplicability
