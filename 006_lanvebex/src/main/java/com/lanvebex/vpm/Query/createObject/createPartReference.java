package com.lanvebex.vpm.Query.createObject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.base.createForm.object.CreatedPartReference;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/*
* Creation of a PartReference Object
*/
public class createPartReference extends createPSObject {
	String[] partReference = {"ENOVIA_VPMPartMaster","ENOVIA_VPMPartVersion"};
	private CreateModel myCreateModel = null;

	/** 
	@return the VPM type in ENOVIA
	*/
	public String getTypeObject(){
		return "ENOVIA_VPMPartVersion";
	}

	/** 
	@return Class name to use during the user exit
	*/
	public String getUserExitObject(){
		return "PartReference";
	}

	/** 
	@return the alias of the created object 
	in the current ENOVIA ENVIRONMENT
	*/
	public String toString(){
		String htg = "";
		CompoundQueryObject objTmp = VPMQueryUtilities.getAlias("ENOVIA_VPMPartVersion", environment);
		if (objTmp!=null) htg = objTmp.alias;
		return htg;
	}

	/**
	true of the object has a father
	*/
	// no father for the PartReference
	public boolean isThereFather(){
		return false;
	}

	/**
	Create the part reference object
	*/
	public DefaultCreatedObject createNewObject(){
		// The root XNode is built from the derived compound object names reported by the view.
		String tmpCompoundObject[] = this.myViewAttribut.getDerivedCompoundObject();
		for (int i=0;i<tmpCompoundObject.length;i++)
			System.out.println("getDerivedCompoundObject->"+tmpCompoundObject[i]);
		XNode xRacine = this.myViewAttribut.getXNode(tmpCompoundObject);
		// The model is created on the first call and reused for later creations.
		if (myCreateModel==null) myCreateModel = new CreateModel();
		XNode res = myCreateModel.addPartReference(xRacine);
		if (res!=null) {
			// The last node of the returned path is the created leaf, and its UUID is passed to
			// lastProcess.
			com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node xLeaf = res.Nodes[res.Nodes.length-1];
			this.myViewAttribut.lastProcess(xLeaf.UUID);
		}
		// A null result, from a failed command or an exception, creates no object and returns
		// null.
		if (res!=null) {
			return new CreatedPartReference(res, environment, clientID, serverID);
		}
		else return null;
	}

	/**
	Model to create the part reference
	*/
	protected class CreateModel{
		/**
		Empty constructor : nothing to do
		*/
		public CreateModel() {
		}

		/**
		Call the VDPCreate command to create the object
		*/
		public XNode addPartReference(XNode xTmp) {
			XNode resNode = null;
			// The wait cursor is hidden on both the normal path and the exception path. A failure
			// or exception leaves resNode null.
			CommonSupport.showWaitingCursor();
			try {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCreate");
				command.setXNodeParameter("Param0",xTmp);
	
				boolean ret = command.execute();
				if (!ret) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
				} else {
					resNode = command.getXNodeResult("Result");
				}
				CommonSupport.hideWaitingCursor();
			} catch(Exception e){
				CommonSupport.hideWaitingCursor();
				e.printStackTrace();
				CommonSupport.sendNonAckMessage(1, e.toString());
			}
			return resNode;
		}
	}
}
