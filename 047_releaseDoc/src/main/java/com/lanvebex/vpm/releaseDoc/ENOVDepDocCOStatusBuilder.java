/*
 * Asks the server, through an EditorModel command, for the check-out lock status of the documents
 * tied to one named document, and wraps each returned name and status in an ENOVDepDocCOStatus.
 * GetListOfLockStatus makes the server call and returns names and statuses as two parallel Vectors
 * inside an outer Vector, which Build unpacks by index. A failed or malformed reply makes Build
 * return null rather than an empty list.
 */
package com.lanvebex.vpm.releaseDoc;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;

import java.io.IOException;
import java.util.Vector;

public class ENOVDepDocCOStatusBuilder {
	protected static Trace ReleaseDocsTrace = Trace.getInstance("ReleaseDocs");

	private String _docName;

	public ENOVDepDocCOStatusBuilder(String docName) {
		System.out.println("ENOVDepDocCOStatusBuilder");
		_docName = docName;
	}

	public Vector Build() throws IOException, InterruptedException { // on
																		// recupere
																		// l'etat
																		// du
																		// CO
																		// des
																		// documents
		System.out.println("Build");
		Vector listOfCOStatusBuilt = null;

		// Element 0 of the returned pair is the name Vector and element 1 the Integer status
		// Vector. Both have the same size, so index i of one matches index i of the other.
		Vector listOfDocNameAndLockStatus = GetListOfLockStatus();
		if (listOfDocNameAndLockStatus == null) {
			System.out.println("listOfDocNameAndLockStatus is null !!!");
			return listOfCOStatusBuilt;
		}

		Vector listOfDocName = (Vector) (listOfDocNameAndLockStatus.elementAt(0));
		Vector listOfCOLockStatusBefore = (Vector) (listOfDocNameAndLockStatus.elementAt(1));

		if (listOfDocName == null || listOfCOLockStatusBefore == null) {
			System.out.println("listOfDocName or listOfCOLockStatusBefore is null !!!");
			return listOfCOStatusBuilt;
		}

		listOfCOStatusBuilt = new Vector();

		for (int i = 0; i < listOfDocName.size(); i++) {
			ENOVDepDocCOStatus doc = new ENOVDepDocCOStatus((String) (listOfDocName.elementAt(i)));
			doc.SetCOLockStatusBefore(((Integer) (listOfCOLockStatusBefore.elementAt(i))).intValue());
			listOfCOStatusBuilt.addElement(doc);
		}
		return listOfCOStatusBuilt;
	}

	private Vector GetListOfLockStatus()
	{
		System.out.println("GetListOfLockStatus");

		Vector listOfLockAndCopyStatus = null;
		Vector listOfStatusBefore = null;
		Vector listOfDocName = null;

		String clientID = CommonSupport.getClientId();
		String serverHost = CommonSupport.getServerHost();
		StartModel identifier = new StartModel(clientID, serverHost);
		String serverMarker = identifier.getMarkerServer();

		System.out.println("clientID=" + clientID);
		System.out.println("serverHost=" + serverHost);
		System.out.println("serverMarker=" + serverMarker);

		EditorModel theEditor = new EditorModel(clientID, serverHost, serverMarker);

		// appel du serveur pour recuperer les status de lock
		int dim = 1;

		String[] stringValues = new String[dim];
		stringValues[0] = _docName;

		double doubleValues[] = { 0 };
		int longValues[] = { 0 };
		byte rootId[] = { 0 };
		PlugObjectId objectIds[] = { new PlugObjectId(rootId) };

		PlugParameters pcparam = new PlugParameters("LKCOSTAT", longValues, doubleValues, stringValues, objectIds);
		PlugParameters paramOut = theEditor.executeCmd(rootId, pcparam);

		// Unlike the LOCKSTAT reply in ENOVDepDocCIStatusBuilder, no OK marker is checked, and
		// every string in the reply, the first included, is taken as a document name. The reply is
		// used only when the name and status arrays have the same length, for example three names
		// with three statuses.
		if (paramOut != null && paramOut.stringValues != null && paramOut.stringValues.length > 0) {

			String Identifier = paramOut.stringValues[0];
			// nous pouvons maintenant extraire de la matrice : le doc et ses
			// status

			if (paramOut.stringValues != null && paramOut.longValues != null
					&& paramOut.longValues.length == paramOut.stringValues.length) {
				listOfStatusBefore = new Vector();
				listOfDocName = new Vector();

				for (int i = 0; i < paramOut.stringValues.length; i++) {
					Integer il = new Integer(paramOut.longValues[i]);
					listOfStatusBefore.addElement(il);
					String docName = paramOut.stringValues[i];
					listOfDocName.addElement(docName);
					System.out.println("LockStatus of " + docName + " = " + il.toString());
				}
				listOfLockAndCopyStatus = new Vector();
				listOfLockAndCopyStatus.addElement(listOfDocName);
				listOfLockAndCopyStatus.addElement(listOfStatusBefore);
			}

		}

		return listOfLockAndCopyStatus;
	}
}
