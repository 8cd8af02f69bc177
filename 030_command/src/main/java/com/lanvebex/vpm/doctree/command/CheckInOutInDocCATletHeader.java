/*
 * Provides the check-in/check-out command header for the document tree, enabled only when a
 * document revision or doc file node is selected. setMasterCATlet registers the header as a
 * listener on the document model, takes the first selected node and computes the enabled state.
 * documentPerformed then keeps selectedNode in step with model events and re-runs setValidation.
 * createCtxMenuRep reads the same selectedNode to label the menu entry, and cleanup unregisters
 * the listener.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class CheckInOutInDocCATletHeader extends CmdHeader implements DocumentEventListener {
	
	
	//variables
	private LogonEvent logon = null;
	private DocTreeNode selectedNode = null;
	private CheckInInformation chkInInfo = null;
 	/**
 	 * Read once at class load; true only when the parameter exists and equals "TRUE" in any letter
 	 * case.
 	 */
 	private static boolean ENOVIAR17_R17PS_ASSUPPORTED = CommonSupport.getParameter("ENOVIA_R17PS_AsSupported")!=null && CommonSupport.getParameter("ENOVIA_R17PS_AsSupported").equalsIgnoreCase("TRUE"); 
	
	
	/**
	 * The listener is added and the first selected node is taken only when the model is non-null.
	 * With a null model, selectedNode keeps its previous value before validation.
	 */
	public void setMasterCATlet(ICATlet tlet) {

		super.setMasterCATlet(tlet);
	
		if(((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
			((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);

		DocTreeNode[] selNodes = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null ?
			((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;

		if(selNodes != null)
			selectedNode = selNodes[0];   
            
		
		logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();		
		
		setValidation();

	}
	

	/**
	 * Removes the listener added in setMasterCATlet and drops the logon reference.
	 */
	public void cleanup() {
		((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
		logon = null;
	}	


	/**
	 * Every null along node, XNode and Type disables the header, as does any type other than the
	 * two document types. A node for which AsDesignedPSUtils.isAsDesPSRelated returns true also
	 * stays disabled.
	 */
	private void setValidation() {	
		
		if(selectedNode == null || selectedNode.getXNode() == null || selectedNode.getXNode().Type == null ||
		   (!selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision") && 
		    !selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile"))) {
			setEnabled(false);
			return;
		}
		
		int docRole =0;		
				
		//To Set As-designed part for Secondary link
		if (AsDesignedPSUtils.isAsDesPSRelated(selectedNode)) {
			setEnabled(false);
			return;
		}
		setEnabled(true);

		XNode cinNode = selectedNode.getXNode(); 

	}


	/**
	 * Type 3 with exactly one non-null first node adopts it as the selection and revalidates. With
	 * several nodes it disables without touching selectedNode, and with no nodes it clears the
	 * selection and revalidates. Type 4 clears and disables, type 7 revalidates the current
	 * selection, and other types are ignored.
	 */
	public void documentPerformed(DocumentEvent event) {				
		
		switch(event.getType()) {
			case 3:
				if(event.getNodes() != null && event.getNodes()[0] != null) { 
					if(event.getNodes().length > 1) {
						setEnabled(false);
						break;
					}

					selectedNode = event.getNodes()[0];
				} else
					selectedNode = null; 

				setValidation();					
		        break; 		
            
			case 4:
				selectedNode = null;
				setEnabled(false);
				break;
			
			case 7:
				setValidation();										
				return;
		}
	}
 
	/**
	 * The label follows V_IsCheckedIn: "FALSE" gives checkIn, "TRUE" gives checkOut, and a null or
	 * other value gives the generic text. Nodes of other types keep the base label.
	 */
	public CmdRep createCtxMenuRep(Container p) {

		CmdRep m = super.createCtxMenuRep(p);
		if(selectedNode == null)
			return m;

		XNode n = selectedNode.getXNode();		
		
		if(n == null)
			return m;

		String st = null;
		if ("ENOVIA_VPMDocumentRevision".equals(n.Type) || "ENOVIA_VPMDocFile".equals(n.Type))   {
	       st = VpmUtilities.getAttributeValue("V_IsCheckedIn","ENOVIA_VPMDocumentRevision",n);
			
		   if(st != null && st.equalsIgnoreCase("FALSE"))
				m.setText(VpmLanguage.VPMProductEditorRB.getString("checkIn"));
		    else if(st != null && st.equalsIgnoreCase("TRUE"))
				m.setText(VpmLanguage.VPMProductEditorRB.getString("checkOut"));
			else
			m.setText(VpmLanguage.VPMInstanceEditorRB.getString("CheckInOutDocViewCommand")); 
		}

		return m;
	}
}
