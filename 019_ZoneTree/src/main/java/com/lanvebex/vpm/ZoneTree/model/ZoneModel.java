/*
 * Wraps server-side zone operations as named application commands. Each public method fills a
 * factory-built command with numbered parameters, runs it, and turns the result into a node, node
 * sequence, boolean, attribute table or Zone for the caller. Failures are reported rather than
 * thrown: when execute() returns false, the server messages go to an error dialog and the method
 * returns null or false. Caught CORBA system exceptions and definition exceptions are printed,
 * sent as non-acknowledged messages, and the method then returns whatever it had built so far.
 * addZone also links the new Zone under its parent as a Swing tree child, so the client tree
 * follows the database.
 */
package com.lanvebex.vpm.ZoneTree.model;

import IE.Iona.OrbixWeb.CORBA.ORB;
import IE.Iona.OrbixWeb._OrbixWeb;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.Hashtable;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.DoubleHolder;

/**
* This class corresponds to the application part of the Model In Tree like structure <BR>
* It contains management of the application part : accesses to database.<BR>
* <B> Modele de donnees de l'arbre. Creation, suppression et modification des zones dans la base de donnees</B>
*
* @see com.lanvebex.vpm.ZoneTree.util.Zone
*/

public class ZoneModel extends VpmModel
{
	/** List of registered listeners */
	private EventListenerList listenerList = new EventListenerList();
	
	/**
	 * Shared trace channel named "Zone"; in this class only addZone writes its progress and error
	 * lines to it.
	 */
	protected static Trace ZoneTrace = Trace.getInstance("Zone");

	/**
	 * Set once by whichever constructor runs, either from launchVPMServer() or from the caller.
	 */
	private String myMarkerServer;

	public ZoneModel(String modelName, String instanceClassName)
	{
		super(modelName, instanceClassName);
		
		// With no explicit address, the value comes from launchVPMServer(), called only after the
		// superclass constructor has run.
		myMarkerServer = launchVPMServer();
	}

	public ZoneModel(String modelName, String instanceClassName, String markerServerAddress)
	{
		super(modelName, instanceClassName);
		
		// The caller supplies the address, so launchVPMServer() is not called on this path.
		myMarkerServer = markerServerAddress;
	}

	/**
	 * Ajout d'une zone dans Enovia.
	 * @param bb la boite englobante de la zone a ajouter
	 * @param cZone la zone parente
	 * @return la nouvelle zone
	 */
	public Zone addZone(final BoundingBox bb, Zone cZone)
	{
		Zone vNewZone   = null;
        int	i;

        // Three attributes, ID, NAME and DESCRIPTION in that order, make up the product attribute
        // sequence sent as Param1.
        ProductAttribute ProductA[] = new ProductAttribute [3];

	    ZoneTrace.println(" ZoneModel::addZone ");

	    // Both null checks come before any server work: they write a trace line and return null
	    // instead of throwing.
	    if (bb == null) {
        	ZoneTrace.println(" ... addZone ERROR : bb NULL");
            return null;
        }

		ZoneTrace.println(" ...addZone test current ");
        if (cZone == null) {
            ZoneTrace.println(" ... addZone ERROR : currentZone NULL");
            return null;
        }

        try {
			ORB.init().create_any();
			// Each BoundingBox string is wrapped in a CORBA Any by VpmUtilities before being
			// paired with its attribute name.
			Any sAny = VpmUtilities.convertStringToAny(bb.getId());			
            System.out.println("New ID="+bb.getId());
            ProductA[0] = new ProductAttribute("ID", sAny);
			
			ORB.init().create_any();
			Any sAny2 = VpmUtilities.convertStringToAny(bb.getName());			
            ProductA[1] = new ProductAttribute("NAME", sAny2);

			ORB.init().create_any();
			Any sAny3 = VpmUtilities.convertStringToAny(bb.getDescription());			
            ProductA[2] = new ProductAttribute("DESCRIPTION", sAny3);
        }
        catch(org.omg.CORBA.SystemException vSe)
        {
            vSe.printStackTrace();
        }

        try	{
            if (cZone == null) {
                ZoneTrace.println(" ... addZone ERROR : Node NULL");
            }
            // Parameters are bound by name: Param0 is the parent node, Param1 the attributes,
            // Param2 to Param7 the bounds (x, y, z minimum, then x, y, z maximum), and Param8 an
            // empty string.
            ENOVIAppCommand vCmd = ENOVAppCommandFactory.createCommand("VDPCSBaddZone");

			vCmd.setNodeParameter("Param0", cZone.getNode());
            vCmd.setProductAttributeSeqParameter("Param1", ProductA);
			vCmd.setParameter("Param2", bb.getXmin());
			vCmd.setParameter("Param3", bb.getYmin());
			vCmd.setParameter("Param4", bb.getZmin());
			vCmd.setParameter("Param5", bb.getXmax());
			vCmd.setParameter("Param6", bb.getYmax());
			vCmd.setParameter("Param7", bb.getZmax());
            vCmd.setParameter("Param8", "");


			// On a failed run, the dialog is shown only when there are messages, and null is
			// returned without touching the tree.
			if (!vCmd.execute()) {
				ENOVIMessage[] mess = vCmd.getMessages();	
				if ( mess.length > 0 ) {
					VpmUtilities.displayVPMErrorDialog(mess);
				}
                return null;
			}

			// A successful execute() is not enough: the command also reports an integer is_ok, and
			// only the value 1 counts as a created zone.
			int intResult = ( (ENOVIBaseCommand)vCmd).getIntResult("is_ok");


        	if ( intResult != 1 ) {
				return null;
			}
			Node vNewNode = vCmd.getNodeResult("result");	
			vNewZone = new Zone (vNewNode,bb);
			// A returned node named "ERROR" also counts as failure, so the Zone built just above
			// is dropped. Otherwise it is appended as the last child of cZone.
			if ( vNewNode.Name.compareTo("ERROR") == 0) {
				return null;
			}
			((DefaultMutableTreeNode)cZone).add(vNewZone);
        }
        catch ( ENOVNoSuchDefinitionException vNsde ) {
			// The handlers report the problem and fall through to the final return, so the caller
			// gets whatever vNewZone held when the exception was raised.
			vNsde.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
				VpmLanguage.VPMProductEditorRB.getString("problemaddzone.ErrMessage"));
        }
		catch ( ENOVDefinitionAlreadyExistsException vNsde ) {
			vNsde.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
				"Problem on server with Zone tree");
        }
        catch(org.omg.CORBA.SystemException vSe)
        {
            vSe.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
				VpmLanguage.VPMProductEditorRB.getString("problemaddzone.ErrMessage"));
        }
        return vNewZone;
	}

	/**
	 * Recupere les valeurs de la boite englobante d'une zone.
	 * @param cZone zone dont on veux recuperer les valeurs de la boite englobante
	 * @return la boite englobante de la zone
	 */
	public BoundingBox getBoundingBox(Zone cZone)
	{
		BoundingBox bb = null; 
		Any vAny = null;
		Node vNode = null;
	    // Only nodes whose Type is the zone type string are queried; a null zone, a zone without a
	    // node, or any other type gives null.
	    if ( (cZone != null) && (vNode = cZone.getNode()) != null ) { 
		    String thetype = vNode.Type;
			if ( thetype.compareTo("ENOVIA_VPMZone") == 0 ) {
				try {
					// The holders start at 0.0, so Param1 to Param6 carry zeros.
					DoubleHolder XMin = new DoubleHolder();
					DoubleHolder YMin = new DoubleHolder();
					DoubleHolder ZMin = new DoubleHolder();
					DoubleHolder XMax = new DoubleHolder();
					DoubleHolder YMax = new DoubleHolder();
					DoubleHolder ZMax = new DoubleHolder();

					ENOVIAppCommand vCmd = ENOVAppCommandFactory.createCommand("VDPCSBgetBoundingBox");

					vCmd.setNodeParameter("Param0", vNode);
					vCmd.setParameter("Param1", XMin.value);
					vCmd.setParameter("Param2", YMin.value);
					vCmd.setParameter("Param3", ZMin.value);
					vCmd.setParameter("Param4", XMax.value);
					vCmd.setParameter("Param5", YMax.value);
					vCmd.setParameter("Param6", ZMax.value);

					if (!vCmd.execute()) {
						ENOVIMessage[] mess = vCmd.getMessages();	
						if ( mess.length > 0 ) {
							VpmUtilities.displayVPMErrorDialog(mess);
						}
                		return null;
					}

					// The zeros sent above only fill the command's slots: the bounds are read from the
					// V_volume attributes of the node the server returns.
					String vBox[] = { "V_volume_x1", "V_volume_y1", "V_volume_z1", "V_volume_x2", "V_volume_y2", "V_volume_z2" };
					DoubleHolder vHolders[] = { XMin, YMin, ZMin, XMax, YMax, ZMax };
					Node vBoxNode = vCmd.getNodeResult("result");
					// Each bound comes from the matching attribute of the returned node. A missing
					// attribute leaves that bound at 0.0; for example, a node lacking V_volume_z2
					// yields a box whose maximum z is 0.0. Text that is not a number makes
					// Double.parseDouble throw NumberFormatException, which propagates to the
					// caller.
					for(int j=0;j<vBox.length;j++) {
						String vValue = VpmUtilities.getAttributeValue(vBox[j], vBoxNode);
						if(vValue != null)
							vHolders[j].value = Double.parseDouble(vValue);
					}

					// After the six bounds, the node name is passed twice and the node type last.
					bb = new BoundingBox(XMin.value, YMin.value, ZMin.value, 
									 	XMax.value, YMax.value, ZMax.value,vNode.Name,vNode.Name,vNode.Type);	
				}
        		catch ( ENOVDefinitionAlreadyExistsException vNsde ) {
					vNsde.printStackTrace();
					CommonSupport.sendNonAckMessage(1,
						"Problem on server with Zone tree");
				}
				catch(org.omg.CORBA.SystemException vSe)
				{
					vSe.printStackTrace();
					CommonSupport.sendNonAckMessage(1,
						VpmLanguage.VPMProductEditorRB.getString("problemzonevalues.ErrMessage"));
				}

			}
		}
			// Null unless the zone check, the server call and the parsing all got through.
			return bb;	
	}


	/**
	 * Demande au serveur un arbre de zones a partir d'un noeud.
	 * @param vNode noeud de depart.
	 * @param path parametre transmis au serveur.
	 * @return l'arbre de zones
	 */
	public Node [] getZoneTree(Node vNode, String path)
	{
		// Starts as an empty array, so a caught exception returns an empty array while a failed
		// execute() returns null; callers must handle both.
		Node vNodeSeq[] = new Node [0];

		try {
			ENOVIAppCommand vCmd = ENOVAppCommandFactory.createCommand("VDPCSBgetZoneTree");

			vCmd.setNodeParameter("Param0", vNode);
			// The path string is passed to the server unchanged.
			vCmd.setParameter("Param1", path);

			if (!vCmd.execute()) {
				ENOVIMessage[] mess = vCmd.getMessages();	
				if ( mess.length > 0 ) {
					VpmUtilities.displayVPMErrorDialog(mess);
				}
    				return null;
			}

			// The node sequence is returned exactly as the server built it.
			vNodeSeq = vCmd.getNodeSeqResult("result");

        }
		catch (ENOVDefinitionAlreadyExistsException vNsde ) {
			vNsde.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
				"Problem on server with Zone tree");
    	}
		catch (org.omg.CORBA.SystemException vSe) {
			vSe.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
				"Problem on server with Zone tree");
		}
		return 	vNodeSeq;
	}

	/**
	 * Enleve une zone de l'arbre de zones et de la base de donnees
	 * @param vNode	noeud de la zone a enlever
	 * @return le resultat renvoye par le serveur
	 */
	public boolean removeZone(Node vNode)
	{
		// Stays false unless the server answers; a failed run and a caught exception both return
		// false.
		boolean result = false;

		try {
			ENOVIAppCommand vCmd = ENOVAppCommandFactory.createCommand("VDPCSBremoveZone");

			// Only the server command runs here; unlike addZone, no Swing tree node is detached,
			// so the caller's tree is left as it is.
			vCmd.setNodeParameter("Param0", vNode);
			vCmd.setParameter("Param1", "");

			if (!vCmd.execute()) {
			    ENOVIMessage[] mess = vCmd.getMessages();	
			    if ( mess.length > 0 ) {
				VpmUtilities.displayVPMErrorDialog(mess);
			    }
                return false;
			}
			result = ((ENOVIBaseCommand)vCmd).getBooleanResult("result");
		}
		catch ( ENOVNoSuchDefinitionException vNsde ) {
			vNsde.printStackTrace();
		  	CommonSupport.sendNonAckMessage(1,
			VpmLanguage.VPMProductEditorRB.getString("problemremovezone.ErrMessage"));
		}
		catch ( ENOVDefinitionAlreadyExistsException vNsde ) {
			vNsde.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
				"Problem on server with removing zone.");
        }
		catch(org.omg.CORBA.SystemException vSe)
		{
			vSe.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
			VpmLanguage.VPMProductEditorRB.getString("problemremovezone.ErrMessage"));
		}
		return result;
	}


	/**
	 * Recupere les attributs d'une zones.
	 * Les valeurs sont mis dans une table d'associations devant chaque attribut on y trouve la valeur de cet attribut.
	 * Plus la boite englobante qui se trouve dans les attributs Xmin,Ymin,Zmin,Xmax,Ymax,Zmax.
	 * @param pVPM_Zone la zone dont on veut recuperer les valeurs.
	 * @return Hashtable  une table d'associations.
	 */
	public Hashtable getZoneFeatures(Node pVPM_Zone)
	{
		DoubleHolder XMin = new DoubleHolder();
		XMin.value = 0.0;

		DoubleHolder YMin = new DoubleHolder();
		YMin.value = 0.0;

		DoubleHolder ZMin = new DoubleHolder();
		ZMin.value = 0.0;

		DoubleHolder XMax = new DoubleHolder();
		XMax.value = 0.0;

		DoubleHolder YMax = new DoubleHolder();
		YMax.value = 0.0;

		DoubleHolder ZMax = new DoubleHolder();
		ZMax.value = 0.0;

		// Keys are V_ID, V_name and V_description from the given node, then Xmin, Ymin, Zmin,
		// Xmax, Ymax and Zmax from the server's node, all as strings. That makes up to nine
		// entries; the capacity of 7 is only a starting size.
		Hashtable zoneVal = new Hashtable(7);
		try {
			// The first pass reads the identity attributes from the node the caller passed, before
			// any server call.
			for(int i=0;i<pVPM_Zone.AttributeList.length;i++) {
				if(pVPM_Zone.AttributeList[i].Name.compareTo("V_ID")==0) {
					zoneVal.put("V_ID",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					// Each conversion is paired with resetPosition() on the same Any; keep the two
					// together when adding attributes.
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
				else if (pVPM_Zone.AttributeList[i].Name.compareTo("V_name")==0) {
					zoneVal.put("V_name",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
				else if(pVPM_Zone.AttributeList[i].Name.compareTo("V_description")==0) {
					zoneVal.put("V_description",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
			}

			// As in getBoundingBox, the zeros only fill the slots; the bounds are read from the
			// node the command returns.
			ENOVIAppCommand vCmd = ENOVAppCommandFactory.createCommand("VDPCSBgetZoneFeatures");

			vCmd.setNodeParameter("Param0", pVPM_Zone);
			vCmd.setParameter("Param1", XMin.value);
			vCmd.setParameter("Param2", YMin.value);
			vCmd.setParameter("Param3", ZMin.value);
			vCmd.setParameter("Param4", XMax.value);
			vCmd.setParameter("Param5", YMax.value);
			vCmd.setParameter("Param6", ZMax.value);

			// A failed run returns null, but a caught exception returns the partial table, for
			// example only the three identity keys if the call itself fails.
			if (!vCmd.execute()) {
			    ENOVIMessage[] mess = vCmd.getMessages();	
			    if ( mess.length > 0 ) {
				VpmUtilities.displayVPMErrorDialog(mess);
			    }
                return null;
			}
			
			// The parameter is reassigned, so from here on the loop reads the server's node, not
			// the caller's.
			pVPM_Zone = vCmd.getNodeResult("result");						

			// Values stay strings here, with no parsing to double. A missing volume attribute
			// leaves its key absent rather than giving 0.0, unlike getBoundingBox.
			for(int i=0;i<pVPM_Zone.AttributeList.length;i++) {
				if(pVPM_Zone.AttributeList[i].Name.compareTo("V_volume_x1")==0) {
					zoneVal.put("Xmin",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
				else if (pVPM_Zone.AttributeList[i].Name.compareTo("V_volume_y1")==0) {
					zoneVal.put("Ymin",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
				else if(pVPM_Zone.AttributeList[i].Name.compareTo("V_volume_z1")==0) {
					zoneVal.put("Zmin",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
			
				if(pVPM_Zone.AttributeList[i].Name.compareTo("V_volume_x2")==0) {
					zoneVal.put("Xmax",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
				else if (pVPM_Zone.AttributeList[i].Name.compareTo("V_volume_y2")==0) {
					zoneVal.put("Ymax",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
				else if(pVPM_Zone.AttributeList[i].Name.compareTo("V_volume_z2")==0) {
					zoneVal.put("Zmax",new String(VpmUtilities.convertAnyToString(pVPM_Zone.AttributeList[i].Value)));
					_OrbixWeb.Any(pVPM_Zone.AttributeList[i].Value).resetPosition();
				}
			}
		}
		catch ( ENOVDefinitionAlreadyExistsException aex) {
			aex.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
				"Problem on server with Zone tree");
		}
		catch(org.omg.CORBA.SystemException vSe) {
			vSe.printStackTrace();   
			CommonSupport.sendNonAckMessage(1,
				VpmLanguage.VPMProductEditorRB.getString("problemgetzone.ErrMessage"));
		}
		return zoneVal;
	}

	/**
	 * Modifie les valeurs des attributs de la zone et de la boite englobante
	 */
	public boolean setZoneFeatures(Node vNode, BoundingBox bb)
	{
		// Starts true; a failed run returns false directly, while a caught exception sets false
		// and falls through.
		boolean result = true;
		try {

			// Changes the caller's node in place: the V_ID, V_name and V_description values are
			// replaced by the box's id, name and description. Attributes absent from the list are
			// not added, and the changes stay even if the command then fails.
			for(int i=0;i<vNode.AttributeList.length;i++) {
				if(vNode.AttributeList[i].Name.compareTo("V_ID")==0) {
					ORB.init().create_any();
					Any sAny = VpmUtilities.convertStringToAny(bb.getId());
					
					vNode.AttributeList[i].Value = sAny;
				}
				else if (vNode.AttributeList[i].Name.compareTo("V_name")==0) {
					ORB.init().create_any();
					Any sAny = VpmUtilities.convertStringToAny(bb.getName());
					
					vNode.AttributeList[i].Value = sAny;
				}
				else if(vNode.AttributeList[i].Name.compareTo("V_description")==0) {
					ORB.init().create_any();
					Any sAny = VpmUtilities.convertStringToAny(bb.getDescription());
					
					vNode.AttributeList[i].Value = sAny;
				}
			}

			ENOVIAppCommand vCmd = ENOVAppCommandFactory.createCommand("VDPCSBsetZoneFeatures");

			// Param0 is the updated node and Param1 to Param6 the bounds, minimum then maximum, in
			// the same x, y, z order as addZone's Param2 to Param7.
			vCmd.setNodeParameter("Param0", vNode);
			vCmd.setParameter("Param1", bb.getXmin());
			vCmd.setParameter("Param2", bb.getYmin());
			vCmd.setParameter("Param3", bb.getZmin());
			vCmd.setParameter("Param4", bb.getXmax());
			vCmd.setParameter("Param5", bb.getYmax());
			vCmd.setParameter("Param6", bb.getZmax());


			if (!vCmd.execute()) {
			    ENOVIMessage[] mess = vCmd.getMessages();	
			    if ( mess.length > 0 ) {
				VpmUtilities.displayVPMErrorDialog(mess);
			    }
                return false;
			}
			
			// Only whether the returned node is null is checked. The reassignment is local, so the
			// caller still holds the node changed above.
			vNode = vCmd.getNodeResult("result");						
			if(vNode==null)
				result = false;
		}
		catch ( ENOVDefinitionAlreadyExistsException aex) {
			result = false;
			aex.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
				VpmLanguage.VPMProductEditorRB.getString("problemmodifzone.ErrMessage"));
		}
		catch(org.omg.CORBA.SystemException vSe) {
			result = false;
			vSe.printStackTrace();      
			CommonSupport.sendNonAckMessage(1,
				VpmLanguage.VPMProductEditorRB.getString("problemmodifzone.ErrMessage"));
		}
		return result;
	}

	/**
	 * Recupere un XNode a partir d'une liste d'octets et d'un format.
	 */
	public XNode getXNode(byte[] octets, String pFormat) {                                      
		// The waiting cursor stays up for the whole server call and is hidden before returning on
		// every path.
		CommonSupport.showWaitingCursor();
		XNode xNode=null;
		try {                                                                                           
			ENOVIAppCommand vCmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			// The raw bytes are wrapped in a CATOctetList, and the format string is passed
			// unchanged.
			vCmd.setParameter("Param0", new CATOctetList(octets));
			vCmd.setParameter("Param1", pFormat);

			if(vCmd.execute()) {                                                                
				// The result key here is "Result" with a capital R, unlike the "result" key the
				// other commands use.
				xNode = vCmd.getXNodeResult("Result");                                                
			}                                                                                       
			else {                                                                                  
				// On failure the messages go straight to the dialog, without the empty check used
				// elsewhere, and null is returned.
				VpmUtilities.displayVPMErrorDialog(vCmd.getMessages());
			} 
		}
		catch(Exception e) {                                                                         
			// Unlike the other methods, any Exception is caught here, and the method then returns
			// null.
			xNode = null;
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}
		CommonSupport.hideWaitingCursor();
		return xNode;                                                                           
	}
}
