/*
 * Client-side calls for a configuration service, each sent as a named "ECS_" command through one
 * shared ServerReference. Most methods wrap their arguments in ENOVIStreamable streamers placed in
 * a positional array, send that array with sendMultiResultMessageToServer, and cast the positional
 * results back to the expected IDL types. Flags travel as the strings "TRUE" and "FALSE" in both
 * directions. Some methods return nothing and instead write server results into a caller-supplied
 * ProductSpec or CORBA holder. addCH builds a keyed ENOVIAppCommand instead, and deletePS uses the
 * single-parameter sendMessageToServer.
 */
package com.lanvebex.vpm.servercomm.config;

import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.DomainEffectivitySeqStreamerLT;
import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.StringStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.vpm.util.servercomm.ServerReference;

import java.util.Vector;

import org.omg.CORBA.StringHolder;

public class ConfigServer {
	/**
	 * The only state of the class; every method, including both addCH overloads, sends its request
	 * through this reference.
	 */
	private ServerReference serverRef;

	/**
	 * Builds the server reference without a session token.
	 */
	public ConfigServer() {
		serverRef = new ServerReference();
	}

	/**
	 * Builds the server reference from the given session, so requests made through this instance
	 * use that session.
	 */
	public ConfigServer(SessionToken session) {
		serverRef = new ServerReference(session);
	}

	/**
	 * Sends seven parameters in a fixed order: the two holders, the label, attachments, selected
	 * values, domain and the flag, and reads one result back as the new XNode.
	 */
	public XNode addProdSpec(XNode psHolder, XNode coHolder, String psLabel,
			Node[] attachments, NormalValue[] selectedValues,
			String currentDomain, boolean unsolvedOpMode)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[7];
		paramTab[0] = new XNodeStreamerLT(psHolder);
		paramTab[1] = new XNodeStreamerLT(coHolder);
		paramTab[2] = new StringStreamerLT(psLabel);
		paramTab[3] = new NodeSeqStreamerLT(attachments);
		paramTab[4] = new NormalValueSeqStreamerLT(selectedValues);
		paramTab[5] = new StringStreamerLT(currentDomain);
		// The boolean is sent as text, so false goes out as "FALSE" and true as "TRUE".
		String unsolvedOp = "FALSE";
		if (unsolvedOpMode)
			unsolvedOp = "TRUE";
		paramTab[6] = new StringStreamerLT(unsolvedOp);
		// The last argument, 1, matches the single result slot read on the next line.
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_addProdSpec", paramTab, 1);
		return (XNode) results[0].getObject();
	}

	/**
	 * Fills the given ProductSpec in place from the server, using its base XNode as the key; ps
	 * must be non-null, and nothing is returned.
	 */
	public void getProdSpec(ProductSpec ps, NormalValue[] selectedValues,
			String currentDomain) throws ENOVGeneralException {
		XNode theBase = ps.getBasePS();

		ENOVIStreamable[] paramTab = new ENOVIStreamable[3];
		paramTab[0] = new XNodeStreamerLT(theBase);
		paramTab[1] = new NormalValueSeqStreamerLT(selectedValues);
		paramTab[2] = new StringStreamerLT(currentDomain);

		// Four results are requested, and slots 0 to 3 are read in order as tree, values, domain
		// and flag.
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getProdSpec", paramTab, 4);
		ps.setSpecTree((Node[]) results[0].getObject());

		ps.setNormalValues((NormalValue[]) results[1].getObject());
		ps.setDomain((String) results[2].getObject());
		String unsolved = (String) results[3].getObject();
		// Any case of "true" turns unsolved mode on, and every other string turns it off; a null
		// string in slot 3 throws NullPointerException.
		if (unsolved.equalsIgnoreCase("TRUE"))
			ps.setUnsolvedOpMode(true);
		else
			ps.setUnsolvedOpMode(false);
	}

	/**
	 * Sends the same command as the ProductSpec overload, but with the base XNode only, and
	 * returns three results through CORBA holders instead of a ProductSpec.
	 */
	public void getProdSpec(XNode theBase,
			NlsNodeSeqHolder ps_tree_nls_sequence,
			NormalValueSeqHolder selectedValuesHolder, StringHolder domainHold)
			throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeStreamerLT(theBase);

		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getProdSpec", paramTab, 3);

		// The Node array from slot 0 is converted to the NLS sequence type that the holder stores.
		ps_tree_nls_sequence.value = Node
				.convertToNlsNodeSeq((Node[]) (results[0].getObject()));
		selectedValuesHolder.value = (NormalValue[]) results[1].getObject();
		domainHold.value = (String) results[2].getObject();
	}

	/**
	 * Sends an updated tree, values and domain for a reference XNode; zero results are requested,
	 * so a server error can only show up as the declared exception.
	 */
	public void setProdSpec(XNode thePSRef, Node[] psTree,
			NormalValue[] normVals, String domain, boolean unsolved)
			throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[5];
		paramTab[0] = new XNodeStreamerLT(thePSRef);
		paramTab[1] = new NodeSeqStreamerLT(psTree);
		paramTab[2] = new NormalValueSeqStreamerLT(normVals);
		paramTab[3] = new StringStreamerLT(domain);
		// The boolean is encoded as "TRUE" or "FALSE", the same way the reading methods decode it.
		String unsolvedStr = "FALSE";
		if (unsolved)
			unsolvedStr = "TRUE";
		paramTab[4] = new StringStreamerLT(unsolvedStr);
		serverRef.sendMultiResultMessageToServer("ECS_setProdSpec", paramTab, 0);
	}

	/**
	 * Extends the five-parameter form with filters, search criteria, a hide flag and a query name,
	 * all sent under the same command in a nine-slot array.
	 */
	public void setProdSpec(XNode thePSRef, Node[] psTree,
			NormalValue[] normVals, String domain, boolean unsolved,
			FilterValue[] fltrValue, String saveQuery, boolean hideUnsolMode)
			throws ENOVGeneralException {

		System.out.println("Control inside Overloaded setProdSpec()");

		ENOVIStreamable[] paramTab = new ENOVIStreamable[9];
		paramTab[0] = new XNodeStreamerLT(thePSRef);
		paramTab[1] = new NodeSeqStreamerLT(psTree);
		paramTab[2] = new NormalValueSeqStreamerLT(normVals);
		paramTab[3] = new StringStreamerLT(domain);
		String unsolvedStr = "FALSE";
		if (unsolved)
			unsolvedStr = "TRUE";
		paramTab[4] = new StringStreamerLT(unsolvedStr);
		paramTab[5] = new FilterValueSeqStreamerLT(fltrValue);
		// fltrValue must hold at least one non-null element; only the first filter's search
		// criteria are sent, and slot 6 stays null when it has none.
		if (fltrValue[0].getSearchCriteria() != null) {
			paramTab[6] = new DescriptionFilterSeqStreamerLT(fltrValue[0]
					.getSearchCriteria());
		}
		String hideUnsolMod = "FALSE";
		if (hideUnsolMode)
			hideUnsolMod = "TRUE";
		paramTab[7] = new StringStreamerLT(hideUnsolMod);
		// A null query name is replaced by the literal "NO_QUERY_TO_SAVE", so slot 8 is never a
		// null string.
		if (saveQuery == null)
			saveQuery = "NO_QUERY_TO_SAVE";
		paramTab[8] = new StringStreamerLT(saveQuery);
		serverRef.sendMultiResultMessageToServer("ECS_setProdSpec", paramTab, 0);
	}

	/**
	 * Like the other ProductSpec overload, but it requests eight results and also returns the
	 * filters, with the search criteria attached, plus any saved-query details appended to
	 * SearchQueryInfo.
	 */
	public FilterValue[] getProdSpec(ProductSpec ps,
			NormalValue[] selectedValues, String currentDomain,
			FilterValue[] fltrValue, Vector SearchQueryInfo)
			throws ENOVGeneralException {
		XNode theBase = ps.getBasePS();
		ENOVIStreamable[] paramTab = new ENOVIStreamable[3];
		paramTab[0] = new XNodeStreamerLT(theBase);
		paramTab[1] = new NormalValueSeqStreamerLT(selectedValues);
		paramTab[2] = new StringStreamerLT(currentDomain);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getProdSpec", paramTab, 8);
		ps.setSpecTree((Node[]) results[0].getObject());
		ps.setNormalValues((NormalValue[]) results[1].getObject());
		ps.setDomain((String) results[2].getObject());
		String unsolved = (String) results[3].getObject();
		if (unsolved.equalsIgnoreCase("TRUE"))
			ps.setUnsolvedOpMode(true);
		else
			ps.setUnsolvedOpMode(false);
		// Slots 4 and 5 hold the filters and one search-criteria array, which the loop below
		// attaches to the filters.
		FilterValue[] fltrArray = (FilterValue[]) results[4].getObject();
		DescriptionFilterIDL[] searchCriteria = (DescriptionFilterIDL[]) results[5]
				.getObject();
		String queryToSaveName = (String) results[6].getObject();
		// SearchQueryInfo gets two elements, the name and then a Boolean, only when slot 6 holds a
		// name; if it does not, the Vector is left untouched.
		if (queryToSaveName != null) {
			SearchQueryInfo.addElement(queryToSaveName);
			// new Boolean(String) is true only for "true" in any case, so "TRUE" gives true while
			// "yes" or null give false.
			boolean hideUnsolMode = (new Boolean((String) results[7]
					.getObject())).booleanValue();
			SearchQueryInfo.addElement(new Boolean(hideUnsolMode));
		}
		// The same searchCriteria array is passed to every filter, so with three filters all three
		// receive that one array.
		for (int fltr = 0; fltr < fltrArray.length; fltr++) {
			fltrArray[fltr].setSearchCriteria(searchCriteria);
		}
		return fltrArray;
	}

	/**
	 * The only method that uses sendMessageToServer, passing a single streamer instead of an array
	 * and reading no result.
	 */
	public void deletePS(Node toDelete) throws ENOVGeneralException {
		NodeStreamerLT paramTab = new NodeStreamerLT(toDelete);
		serverRef.sendMessageToServer("ECS_deletePS", paramTab);

	}

	/**
	 * Sends the config-object XNodes together with the index of the default one and returns the
	 * single XNode the server creates.
	 */
	public XNode addCOProdSpec(XNode[] ConfigObjects, int defaultCO)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new XNodeSeqStreamerLT(ConfigObjects);
		// The int travels as decimal text, for example 2 becomes "2".
		paramTab[1] = new StringStreamerLT(String.valueOf(defaultCO));
		// The [0] index picks the single requested result straight from the returned array.
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_addCOProdSpec", paramTab,
						1)[0];
		return (XNode) results.getObject();
	}

	/**
	 * Sends the parent XNodes and returns the XNode array from the one result slot.
	 */
	public XNode[] addProductType1(XNode[] parentNodes)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(parentNodes);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_addProductType1",
						paramTab, 1)[0];
		return (XNode[]) results.getObject();
	}

	/**
	 * Sends the selected node and its edited replacement nodes; no result is requested.
	 */
	public void editProductType(Node selectedNode, Node[] editedNode)
			throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new NodeStreamerLT(selectedNode);
		paramTab[1] = new NodeSeqStreamerLT(editedNode);
		serverRef.sendMultiResultMessageToServer("ECS_editProductType",
				paramTab, 0);
	}

	/**
	 * Sends one node for deletion; no result is requested.
	 */
	public void deleteProductType(Node selectedNode) throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new NodeStreamerLT(selectedNode);
		serverRef.sendMultiResultMessageToServer("ECS_deleteProductType",
				paramTab, 0);

	}

	/**
	 * Reads the typedef specs for the given XNodes and returns the server's XNode array.
	 */
	public XNode[] getPtTypedefSpecs(XNode[] XNodeSeqParaIn)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(XNodeSeqParaIn);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_getPtTypedefSpecs",
						paramTab, 1)[0];
		return (XNode[]) results.getObject();
	}

	/**
	 * Same request shape as getPtTypedefSpecs but for authorized specs under a different command.
	 */
	public XNode[] getPtAuthorizedSpecs(XNode[] XNodeSeqParaIn)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(XNodeSeqParaIn);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_getPtAuthorizedSpecs",
						paramTab, 1)[0];
		return (XNode[]) results.getObject();
	}

	/**
	 * Writes typedef specs and returns the XNode array the server sends back.
	 */
	public XNode[] setPtTypedefSpecs(XNode[] XNodeSeqParaIn)
			throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(XNodeSeqParaIn);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_setPtTypedefSpecs",
						paramTab, 1)[0];

		return (XNode[]) results.getObject();
	}

	/**
	 * Returns true whenever the call completes; a failed validation reaches the caller as
	 * ENOVGeneralException, never as false.
	 */
	public boolean validatePTSpecs(XNode XNodeParaIn)
			throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeStreamerLT(XNodeParaIn);
		serverRef.sendMultiResultMessageToServer("ECS_validatePTSpecs",
				paramTab, 0);

		return true;

	}

	/**
	 * Counterpart of setPtTypedefSpecs for authorized specs; it returns the server's XNode array.
	 */
	public XNode[] setPtAuthorizedSpecs(XNode[] XNodeSeqParaIn)
			throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(XNodeSeqParaIn);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_setPtAuthorizedSpecs",
						paramTab, 1)[0];

		return (XNode[]) results.getObject();

	}

	/**
	 * Returns the milestone values the server holds for one node.
	 */
	public MileStoneValue[] getMileStoneValues(Node node)
			throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new NodeStreamerLT(node);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getMileStoneValues", paramTab, 1);
		return (MileStoneValue[]) results[0].getObject();
	}

	/**
	 * Sends a node, the normal values and a domain in that order and returns the spec tree from
	 * slot 0.
	 */
	public Node[] getPCSpecTree(Node impCO, NormalValue[] normVal,
			String currDomain) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[3];
		paramTab[0] = new NodeStreamerLT(impCO);
		paramTab[1] = new NormalValueSeqStreamerLT(normVal);
		paramTab[2] = new StringStreamerLT(currDomain);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getPCSpecTree", paramTab, 1);
		return (Node[]) results[0].getObject();
	}

	/**
	 * Sends an existing tree instead of a node plus values, under a separate command, and returns
	 * the tree from slot 0.
	 */
	public Node[] getPCSpecTree2(Node[] psTree) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new NodeSeqStreamerLT(psTree);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getPCSpecTree2", paramTab, 1);
		return (Node[]) results[0].getObject();
	}

	/**
	 * Returns psTree itself, without contacting the server, when there are no values or no tree;
	 * otherwise it returns the server's filtered array.
	 */
	public Node[] filterSpecs(Node configTree, Node[] psTree,
			NormalValue[] evaluateNVs, String currentDomain, boolean unsolvedOp)
			throws ENOVGeneralException {
		// checking for the filter NVs
		// if no filter NVs, then return the current PS tree
		if (evaluateNVs == null || evaluateNVs.length == 0)
			return psTree;
		// checking for a non-empty PS tree
		if (psTree == null || evaluateNVs == null)
			return psTree;
		// The flag is sent as "TRUE" unless unsolvedOp is false.
		String unsolMode = new String("TRUE");
		if (!unsolvedOp)
			unsolMode = "FALSE";
		Node[] filteredSpecs = null;
		ENOVIStreamable[] paramTab = new ENOVIStreamable[5];
		paramTab[0] = new NodeStreamerLT(configTree);
		paramTab[1] = new NodeSeqStreamerLT(psTree);
		paramTab[2] = new NormalValueSeqStreamerLT(evaluateNVs);
		paramTab[3] = new StringStreamerLT(currentDomain);
		paramTab[4] = new StringStreamerLT(unsolMode);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_filterSpecs", paramTab, 1);
		// A null or empty result array makes the method return null instead of throwing.
		if (results != null && results.length > 0)
			filteredSpecs = (Node[]) results[0].getObject();
		return filteredSpecs;
	}

	/**
	 * Sends four parameters and fills two holders: slot 0 becomes the filtered NLS sequence and
	 * slot 1 the best-match NLS node.
	 */
	public void rbcValidate(Node configTree, Node[] psTree,
			NlsNodeSeqHolder filteredSpecsHolder, NlsNodeHolder bestMatchHolder,
			NormalValue[] evaluateNVs, String currentDomain)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[4];
		paramTab[0] = new NodeStreamerLT(configTree);
		paramTab[1] = new NodeSeqStreamerLT(psTree);
		paramTab[2] = new NormalValueSeqStreamerLT(evaluateNVs);
		paramTab[3] = new StringStreamerLT(currentDomain);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_rbcValidate", paramTab, 2);

		filteredSpecsHolder.value = Node.convertToNlsNodeSeq((Node[]) (results[0]
				.getObject()));
		// Slot 1 must hold a non-null Node, or convertToNlsNode throws NullPointerException.
		bestMatchHolder.value = ((Node) (results[1].getObject()))
				.convertToNlsNode();
	}

	/**
	 * Sends only the tree and node array under the same command as the holder overload, returns
	 * the best match, and overwrites the caller's array in place.
	 */
	public Node rbcValidate(Node configTree, Node[] PSTree)
			throws ENOVGeneralException {
		Node bestMatch = null;
		Node[] returned = null;
		// PStree is the same array object as PSTree, not a copy.
		Node[] PStree = PSTree;
		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new NodeStreamerLT(configTree);
		paramTab[1] = new NodeSeqStreamerLT(PStree);
		ENOVIStreamable[] results = serverRef
				.sendMultiResultMessageToServer("ECS_rbcValidate",
						paramTab, 2);
		returned = (Node[]) (results[0].getObject());
		bestMatch = (Node) (results[1].getObject());
		// copy the validated specs back into the caller's array
		if (PSTree != null) {
			// The returned array must have at least PSTree.length entries; for a three-element
			// PSTree, entries 0 to 2 are copied and any extra returned entries are dropped.
			for (int np = 0; np < PSTree.length; np++)
				PSTree[np] = returned[np];
		}
		return bestMatch;
	}

	/**
	 * Returns the tree nodes the server holds for the given node.
	 */
	public Node[] getConfigTree(Node impCO) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new NodeStreamerLT(impCO);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getConfigTree", paramTab, 1);
		return (Node[]) results[0].getObject();
	}

	/**
	 * Returns the single Node from slot 0.
	 */
	public Node getPRCFromCV(Node cv) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new NodeStreamerLT(cv);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getPRCFromCV", paramTab, 1);
		return (Node) results[0].getObject();
	}

	/**
	 * Returns both kinds of nodes together in one Node array, so the caller has to tell them
	 * apart.
	 */
	public Node[] getPRCAndCVFromCH(Node CH) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new NodeStreamerLT(CH);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getPRCAndCVFromCH", paramTab, 1);
		return (Node[]) results[0].getObject();
	}

	/**
	 * Same shape as getPRCAndCVFromCH, keyed by a different node.
	 */
	public Node[] getPRCAndCVFromPS(Node ps) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new NodeStreamerLT(ps);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getPRCAndCVFromPS", paramTab, 1);
		return (Node[]) results[0].getObject();
	}

	/**
	 * Takes and returns XNode arrays; the sizes of the two arrays are set by the server.
	 */
	public XNode[] getCVFromPRC(XNode[] PRCs) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(PRCs);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_getCVFromPRC", paramTab, 1)[0];
		return (XNode[]) results.getObject();
	}

	/**
	 * Returns the XNode array from the one result slot.
	 */
	public XNode[] getChildren(XNode[] cfgTree) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(cfgTree);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_getChildren", paramTab, 1)[0];
		return (XNode[]) results.getObject();
	}

	/**
	 * Same shape as getChildren under its own command.
	 */
	public XNode[] getCO(XNode[] cfgTree) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(cfgTree);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_getCO", paramTab, 1)[0];
		return (XNode[]) results.getObject();
	}

	/**
	 * Sends a list of XNodes and returns the XNodes the server produces.
	 */
	public XNode[] addCO(XNode[] coLst) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(coLst);
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_addCO", paramTab, 1)[0];
		return (XNode[]) results.getObject();
	}

	/**
	 * Short form that fixes the update mode to "ADD".
	 */
	public XNode addCH(Node parent, Node child, FilterValue[] fltrVal,
			String sharedName, String domain, XNode context)
			throws ENOVGeneralException {
		return addCH(parent, child, fltrVal, sharedName, domain, "ADD", context);
	}

	/**
	 * Uses a keyed ENOVIAppCommand instead of a positional array, so parameters are matched by the
	 * names "ParamN" and not by their order.
	 */
	public XNode addCH(Node parent, Node child, FilterValue[] fltrVal,
			String sharedName, String domain, String updateMode, XNode context)
			throws ENOVGeneralException {
		try {
			ENOVIAppCommand command = serverRef.createCommand("ECS_addCH");
			command.setNodeParameter("Param0", parent);
			command.setNodeParameter("Param1", child);
			command.setParameter("Param2",
					new FilterValueSeqStreamerLT(fltrVal));
			command.setParameter("Param3", sharedName);
			command.setParameter("Param4", domain);
			command.setParameter("Param5", updateMode);
			// Reads fields of fltrVal[0] directly, so fltrVal must be non-empty; the keys used are
			// not contiguous, since Param8, Param9 and Param11 are not set.
			command.setParameter("Param6", fltrVal[0].filterMode);
			command.setParameter("Param7", fltrVal[0].filter150Mode);
			command.setParameter("Param10", fltrVal[0]
					.getfilterHideUnSolOpMode());
			command.setXNodeParameter("Param12", context);
			// result0 is read only when execCommand reports success; otherwise the method returns
			// null.
			boolean ok = serverRef.execCommand(command);
			return ok ? command.getXNodeResult("result0") : null;
		} catch (ENOVDefinitionAlreadyExistsException e) {
			// A definition-already-exists exception is printed and turned into a null return,
			// which looks the same to the caller as a failed execCommand; other
			// ENOVGeneralException errors still propagate.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The order is source, target, source values, current, target values, so currentCO sits
	 * between the two value arrays in slot 3.
	 */
	public XNode addcopyCO(XNode sourceCO, XNode targetCO, NormalValue[] sourceCOVal,
			XNode currentCO,NormalValue[] targetCOVal) throws ENOVGeneralException {
		
		ENOVIStreamable[] paramTab = new ENOVIStreamable[5];
		paramTab[0] = new XNodeStreamerLT(sourceCO);
		paramTab[1] = new XNodeStreamerLT(targetCO);
		paramTab[2] = new NormalValueSeqStreamerLT(sourceCOVal);
		paramTab[3] = new XNodeStreamerLT(currentCO);
		paramTab[4] = new NormalValueSeqStreamerLT(targetCOVal);
		
		ENOVIStreamable results = serverRef
				.sendMultiResultMessageToServer("ECS_addcopyCO",
						paramTab, 1)[0];
		return (XNode) results.getObject();
		
		
	}
	/**
	 * Deletes a node within a context string; no result is requested.
	 */
	public void deleteCO(Node delNode, String context)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new NodeStreamerLT(delNode);
		paramTab[1] = new StringStreamerLT(context);
		serverRef.sendMultiResultMessageToServer("ECS_deleteCO", paramTab, 0);
	}

	/**
	 * Sends the parent before the node to delete, and the context last.
	 */
	public void deleteCH(Node parent, Node delNode, String context)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[3];
		paramTab[0] = new NodeStreamerLT(parent);
		paramTab[1] = new NodeStreamerLT(delNode);
		paramTab[2] = new StringStreamerLT(context);
		serverRef.sendMultiResultMessageToServer("ECS_deleteCH", paramTab, 0);
	}

	/**
	 * Sends the three nodes in order as tree, node and configuration, and returns the
	 * ValidatedModification array from slot 0.
	 */
	public ValidatedModification[] getHistoricModifications(Node cfgTree,
			Node cfgNode, Node prodConf) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[3];
		paramTab[0] = new NodeStreamerLT(cfgTree);
		paramTab[1] = new NodeStreamerLT(cfgNode);
		paramTab[2] = new NodeStreamerLT(prodConf);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getHistoricModifications", paramTab, 1);
		return (ValidatedModification[]) results[0].getObject();
	}

	/**
	 * Returns every NormalValue the server reports for the node within the tree.
	 */
	public NormalValue[] getAllEffectivities(Node cfgTree, Node cfgNode)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new NodeStreamerLT(cfgTree);
		paramTab[1] = new NodeStreamerLT(cfgNode);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getAllEffectivities", paramTab, 1);
		return (NormalValue[]) results[0].getObject();
	}

	/**
	 * Links two configuration nodes through a configuration node in the middle slot; no result is
	 * requested.
	 */
	public void addApplicability(Node cfgNode1, Node prodConf, Node cfgNode2)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[3];
		paramTab[0] = new NodeStreamerLT(cfgNode1);
		paramTab[1] = new NodeStreamerLT(prodConf);
		paramTab[2] = new NodeStreamerLT(cfgNode2);
		serverRef.sendMultiResultMessageToServer("ECS_addApplicability",
				paramTab, 0);
	}

	/**
	 * Sends the effectivities before the XNodes they apply to; no result is requested.
	 */
	public void setPtApplicability(DomainEffectivity[] applicabilityIn,
			XNode[] XNodeSeqParaIn) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new DomainEffectivitySeqStreamerLT(applicabilityIn);
		paramTab[1] = new XNodeSeqStreamerLT(XNodeSeqParaIn);
		serverRef.sendMultiResultMessageToServer("ECS_setPtApplicability",
				paramTab, 0);
	}

	/**
	 * Reads back the DomainEffectivity array for the given XNodes.
	 */
	public DomainEffectivity[] getPtApplicability(XNode[] XNodeSeqParaIn)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(XNodeSeqParaIn);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getPtApplicability", paramTab, 1);
		return (DomainEffectivity[]) results[0].getObject();
	}

	/**
	 * The command name, ECS_displayPtSpecApplicability, differs from the method name; it returns
	 * the server's text from slot 0.
	 */
	public String displayPtApplicability(XNode[] XNodeSeqParaIn)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(XNodeSeqParaIn);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_displayPtSpecApplicability", paramTab, 1);
		return (String) results[0].getObject();
	}

	/**
	 * The server's text flag hideUnsolvedOpMode is copied into the boolean
	 * filterHideUnsolvedOpMode of each filter, so callers can read either field.
	 */
	public FilterValue[] getPSFilter(Node node) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new NodeStreamerLT(node);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getPSFilter", paramTab, 1);
		FilterValue[] resultFltrObj = (FilterValue[]) results[0].getObject();
		for (int i = 0; i < resultFltrObj.length; i++) {
			// The match ignores case, so "True" also gives true; a null string in any filter
			// throws NullPointerException.
			if (resultFltrObj[i].hideUnsolvedOpMode.equalsIgnoreCase("TRUE"))
				resultFltrObj[i].filterHideUnsolvedOpMode = true;
			else
				resultFltrObj[i].filterHideUnsolvedOpMode = false;
		}
		return resultFltrObj;
	}

	/**
	 * Sends the filters plus three text flags taken from the first filter.
	 */
	public void setFilter(Node parent, FilterValue[] selectedValue)
			throws ENOVGeneralException {

		ENOVIStreamable[] paramTab = new ENOVIStreamable[5];
		paramTab[0] = new NodeStreamerLT(parent);
		paramTab[1] = new FilterValueSeqStreamerLT(selectedValue);
		// These defaults, "2", "FALSE" and "FALSE", are sent when the array is empty or its first
		// element is null; a first filter with mode 3 and 150 mode on sends "3", "TRUE" and
		// "FALSE".
		String filterMode = "2";
		String filter150Mode = new String("FALSE");
		String filterHideUnSolOpMode = new String("FALSE");
		if (selectedValue.length > 0 && selectedValue[0] != null) {
			filterMode = Integer.toString(selectedValue[0].getFilterMode());
			if (selectedValue[0].getFilter150Mode() == true)
				filter150Mode = "TRUE";
			if (selectedValue[0].getfilterHideUnSolOpMode() == true)
				filterHideUnSolOpMode = "TRUE";
		}
		paramTab[2] = new StringStreamerLT(filterMode);
		paramTab[3] = new StringStreamerLT(filter150Mode);
		paramTab[4] = new StringStreamerLT(filterHideUnSolOpMode);
		serverRef.sendMultiResultMessageToServer("ECS_setFilter", paramTab, 0);
	}

	/**
	 * Short form with no query, which sends a three-slot array.
	 */
	public FilterValue[] getCHFilter(Node parent, Node child, String domain)
			throws ENOVGeneralException {
		return getCHFilter(parent, child, domain, null);
	}

	public FilterValue[] getCHFilter(Node parent, Node child, String domain,
			CompoundQueryObject[] selectedQuery) throws ENOVGeneralException {
		CompoundQueryObject[] queryArray = null;
		ENOVIStreamable[] paramTab;
		// The array gets a fourth slot only when a query is given, so no null trailing slot is
		// sent.
		if (selectedQuery == null)
			paramTab = new ENOVIStreamable[3];
		else
			paramTab = new ENOVIStreamable[4];

		paramTab[0] = new NodeStreamerLT(parent);
		paramTab[1] = new NodeStreamerLT(child);
		paramTab[2] = new StringStreamerLT(domain);
		if (selectedQuery != null) {
			paramTab[3] = new CompoundQueryObjectSeqStreamerLT(selectedQuery);
		}
		// Five results are requested; slots 0, 1, 2 and 4 are read below.
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getCHFilter", paramTab, 5);
		FilterValue[] filterArray = (FilterValue[]) results[0].getObject();
		String filterModeString = (String) results[1].getObject();
		String filter150ModeString = (String) results[2].getObject();
		String filterHideUnSolOpModeString = (String) results[4].getObject();
		boolean filter150Mode = false;
		boolean filterHideUnSolOpMode = false;
		// parseInt throws NumberFormatException if the mode text is not a decimal integer.
		int filterMode = Integer.parseInt(filterModeString);
		// Unlike getPSFilter, these comparisons are case-sensitive, so only the exact text "TRUE"
		// sets a flag.
		if (filter150ModeString.equals("TRUE"))
			filter150Mode = true;
		if (filterHideUnSolOpModeString.equals("TRUE"))
			filterHideUnSolOpMode = true;
		// The same three settings go on every filter; for "1", "TRUE" and "FALSE", each filter
		// gets mode 1, 150 mode on and hide mode off.
		for (int fltr = 0; fltr < filterArray.length; fltr++) {
			filterArray[fltr].setFilterMode(filterMode);
			filterArray[fltr].setFilter150Mode(filter150Mode);
			filterArray[fltr].setfilterHideUnSolOpMode(filterHideUnSolOpMode);
		}
		return filterArray;
	}

	public void propagateEffectivity(XNode XNodeParaIn, FilterValue[] fltrValue)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new XNodeStreamerLT(XNodeParaIn);
		paramTab[1] = new FilterValueSeqStreamerLT(fltrValue);
		// Calls a different overload of the send method that also takes the first filter's
		// filterMode and filter150Mode; an empty fltrValue throws ArrayIndexOutOfBoundsException
		// before anything is sent.
		serverRef.sendMultiResultMessageToServer("ECS_propagateEffectivity",
				paramTab, fltrValue[0].filterMode, fltrValue[0].filter150Mode,
				0);
	}

	public Node[] initSpecsUE(Node cfgTree, Node[] cfgNodes)
			throws ENOVGeneralException {
		// A null tree only prints a warning and returns null, without contacting the server.
		if (cfgTree == null) {
			System.out
					.println("Warning: initSpecs can\'t be called without a configurable");
			return null;
		}

		// A null node list is sent as an empty sequence rather than as null.
		if (cfgNodes == null)
			cfgNodes = new Node[0];
		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new NodeStreamerLT(cfgTree);
		paramTab[1] = new NodeSeqStreamerLT(cfgNodes);

		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_initSpecs", paramTab, 1);

		Node[] ca = null;

		// Returns null when the server gives back no result slots.
		if (results != null && results.length > 0)
			ca = (Node[]) results[0].getObject();

		return ca;
	}

	public Node verifySpecsUE(Node cfgTree, Node[] psTree, Node[] cfgArray)
			throws ENOVGeneralException {
		// Both guards print a warning and return null before any request is built; a null or empty
		// cfgArray counts as nothing to verify.
		if (cfgTree == null) {
			System.out
					.println("Warning: verifySpecs can\'t be called without a configurable");
			return null;
		}

		if (cfgArray == null || cfgArray.length == 0) {
			System.out
					.println("Warning: No Specs were selected, nothing to verify.");
			return null;
		}

		// A null tree is replaced by an empty array so the streamer always receives an array.
		if (psTree == null)
			psTree = new Node[0];
		Boolean isClosed = new Boolean(true);
		ENOVIStreamable[] paramTab = new ENOVIStreamable[3];
		paramTab[0] = new NodeStreamerLT(cfgTree);
		paramTab[1] = new NodeSeqStreamerLT(psTree);
		paramTab[2] = new NodeSeqStreamerLT(cfgArray);

		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_verifySpecs", paramTab, 1);

		Node trs = null;
		// Only a null result array is guarded; slot 0 is then cast directly to a single Node.
		if (results != null)
			trs = (Node) results[0].getObject();

		return trs;
	}

	/**
	 * Same parameter layout as setPtApplicability, but a different command.
	 */
	public void setSpecApplicability(DomainEffectivity[] applicability,
			XNode[] htNodes) throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[2];
		paramTab[0] = new DomainEffectivitySeqStreamerLT(applicability);
		paramTab[1] = new XNodeSeqStreamerLT(htNodes);
		serverRef.sendMultiResultMessageToServer("ECS_setSpecApplicability",
				paramTab, 0);
	}

	/**
	 * Counterpart of getPtApplicability under its own command, returning the DomainEffectivity
	 * array from slot 0.
	 */
	public DomainEffectivity[] getSpecApplicability(XNode[] nodes)
			throws ENOVGeneralException {
		ENOVIStreamable[] paramTab = new ENOVIStreamable[1];
		paramTab[0] = new XNodeSeqStreamerLT(nodes);
		ENOVIStreamable[] results = serverRef.sendMultiResultMessageToServer(
				"ECS_getSpecApplicability", paramTab, 1);
		return (DomainEffectivity[]) results[0].getObject();
	}
}
