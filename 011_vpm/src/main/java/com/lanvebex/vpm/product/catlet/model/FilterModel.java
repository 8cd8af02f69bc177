/*
 * Wraps server-side filter operations on a product structure, one Java method per operation. Each
 * method gets an ENOVIAppCommand from ENOVAppCommandFactory by name, fills positional parameters
 * Param0, Param1 and so on, runs execute() and reads named results. Configuration, zone, attribute
 * and discipline filters and the CH calls address the structure by XNode, while the volume
 * methods, the activation check and the predicate setters use a BObjectKey built from a type and a
 * UUID. When execute() returns false the server messages go to an error dialog; most setters,
 * resets and checks then throw an Error, most getters return null, and both createCH methods throw
 * ENOVGeneralException. Caught exceptions are mostly printed and reported through
 * sendNonAckMessage, and which types are caught differs from method to method. The one mutable
 * field, caseSensitiveFlag, is written by one setAttributeFilter overload and read by the other.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableObjectArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.AnyStreamerLT;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.GeneralPredicateStreamerLT;
import com.lanvebex.enovstreamutils.VolumeFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.VolumeFilterStreamerLT;
import com.lanvebex.enovstreamutils.ZoneFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.ZoneFilterStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class FilterModel extends VpmModel {
    private final int DEFAULT_FILTER_MODE = 2;

    /**
     * Report text passed to sendNonAckMessage when a command raises an exception in most methods;
     * the predicate setters, getCfgBSFNames and setCfgFilterOnBSFFilter send texts of their own
     * instead.
     */
    private final String ERROR_MESSAGE = "Error with Filter IDL";

    /**
     * Case code sent as Param3 of the inter-attribute filter command: 0 when the last
     * five-argument setAttributeFilter call asked for case sensitivity, 1 when it did not. It
     * starts at 0 and keeps its value between calls, so the four-argument overload sends whatever
     * was stored last.
     */
    private int caseSensitiveFlag = 0;

    /**
     * Both constructors hand ptype and rid to VpmModel unchanged.
     */
    public FilterModel(String ptype, String rid) {
        super(ptype, rid);
    }

    public FilterModel(String ptype, String rid, String mode) {
        super(ptype, rid);
    }

    /**
     * Turns a serialized XNode, given as raw bytes plus the id of its root, back into an XNode
     * through the VDPGetXNode command, with the bytes wrapped in a CATOctetList. It throws no
     * Error itself: a failed command shows the dialog and returns null, and a caught exception is
     * printed and also gives null.
     */
    public XNode getXNode(byte xnode[], String xnodeRootId) {
        XNode ret = null;

        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand) command).setParameter("Param0", new CATOctetList(xnode));
            ((ENOVIBaseCommand) command).setParameter("Param1", xnodeRootId);
            if (command.execute())
                ret = command.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(command.getMessages());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Clears the five filter kinds in a fixed order: configuration, zone, attribute, volume,
     * discipline. Each reset handles some exceptions itself, but a reset whose command fails
     * throws an Error that leaves this method at once, so later kinds stay untouched. Example: if
     * the attribute reset fails, the volume and discipline filters are not reset.
     */
    public void resetAllFilters(XNode xnode) {
        resetFilter(xnode);
        resetZoneFilter(xnode);
        resetAttributeFilter(xnode);
        resetVolumeFilter(xnode);
        resetDisciplineFilter(xnode);
    }

    /**
     * Asks the server whether the named filter is active on the node of xNode, keyed by that
     * node's Type and UUID. Param2 is seeded with false and read back after execution, so the same
     * slot carries input and output. A null xNode gives false with no server call.
     */
    public boolean isFilterActived(VpmXNodeInterface xNode, String filterName) {
        boolean ret = false;
        if (xNode == null)
            return ret;
        try {
            BObjectKey key = new BObjectKey(xNode.getNode().Type, xNode.getNode().UUID);

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_IsFilterActivated");
            command.setBObjectKeyParameter("Param0", key);
            ((ENOVIBaseCommand) command).setParameter("Param1", filterName);
            ((ENOVIBaseCommand) command).setParameter("Param2", ret);
            if (command.execute()) {
                ret = ((ENOVIBaseCommand) command).getBooleanResult("Param2");
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                // Error is not a subclass of Exception, so this throw passes the catch below and
                // reaches the caller after the dialog; the same holds in every method here that
                // throws an Error inside a try.
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a caught exception the method returns false, the same value as for a filter
            // that is not active.
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return ret;
    }

    /**
     * Checks with VDPFilter_isFilterDefined whether a filter of the given name exists on the full
     * XNode behind xNode, reading the boolean named result. A null xNode gives false with no call.
     * Only three exception types are caught; other runtime exceptions and the Error from a failed
     * command reach the caller.
     */
    public boolean isFilterDefined(VpmXNodeInterface xNode, String filterName) {
        boolean ret = false;
        if (xNode == null)
            return ret;

        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined");
            command.setXNodeParameter("Param0", xNode.getXNode());
            ((ENOVIBaseCommand) command).setParameter("Param1", filterName);
            if (command.execute()) {
                ret = ((ENOVIBaseCommand) command).getBooleanResult("result");
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (ENOVDefinitionAlreadyExistsException e1) {
            e1.printStackTrace();
        } catch (ENOVNoSuchDefinitionException e1) {
            e1.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }

        // Printed on every path that gets here, including after a caught exception, when ret is
        // still false.
        System.out.println("OUTPUT Value: " + ret);
        return ret;
    }

    /**
     * Tells whether any of five filter kinds is defined, asking about one name per command in the
     * order ConfigurationFilter, ZoneFilter, VolumeFilter, AttributeFilter, DisciplineFilter. Each
     * later query runs only while ret is still false, so the first true answer ends the checks.
     * Example: configuration false and zone true means two server calls and true; all false means
     * five calls and false. Unlike the two-argument overload, xnode must not be null, since a
     * NullPointerException is not among the caught types.
     */
    public boolean isFilterDefined(VpmXNodeInterface xnode) {
        boolean ret = false;
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined");
            command.setXNodeParameter("Param0", xnode.getXNode());
            ((ENOVIBaseCommand) command).setParameter("Param1", "ConfigurationFilter");
            if (command.execute()) {
                // ret is false here, so the or-assignment simply takes the first answer.
                ret |= ((ENOVIBaseCommand) command).getBooleanResult("result");
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
            // Reached only when no configuration filter is defined.
            if (!ret) {
                ENOVIAppCommand commandZone = ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined");
                commandZone.setXNodeParameter("Param0", xnode.getXNode());
                ((ENOVIBaseCommand) commandZone).setParameter("Param1", "ZoneFilter");
                if (commandZone.execute()) {
                    ret |= ((ENOVIBaseCommand) commandZone).getBooleanResult("result");
                } else {
                    VpmUtilities.displayVPMErrorDialog(commandZone.getMessages());
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            }
            if (!ret) {
                // Third check, for the volume filter, run only when neither the configuration nor
                // the zone filter is defined.
                ENOVIAppCommand commandAttr = ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined");
                commandAttr.setXNodeParameter("Param0", xnode.getXNode());
                ((ENOVIBaseCommand) commandAttr).setParameter("Param1", "VolumeFilter");
                if (commandAttr.execute()) {
                    ret |= ((ENOVIBaseCommand) commandAttr).getBooleanResult("result");
                } else {
                    VpmUtilities.displayVPMErrorDialog(commandAttr.getMessages());
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            }
            if (!ret) {
                ENOVIAppCommand commandAttr = ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined");
                commandAttr.setXNodeParameter("Param0", xnode.getXNode());
                ((ENOVIBaseCommand) commandAttr).setParameter("Param1", "AttributeFilter");
                if (commandAttr.execute()) {
                    ret |= ((ENOVIBaseCommand) commandAttr).getBooleanResult("result");
                } else {
                    VpmUtilities.displayVPMErrorDialog(commandAttr.getMessages());
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            }
            if (!ret) {
                ENOVIAppCommand commandAttr = ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined");
                commandAttr.setXNodeParameter("Param0", xnode.getXNode());
                ((ENOVIBaseCommand) commandAttr).setParameter("Param1", "DisciplineFilter");
                if (commandAttr.execute()) {
                    ret |= ((ENOVIBaseCommand) commandAttr).getBooleanResult("result");
                } else {
                    VpmUtilities.displayVPMErrorDialog(commandAttr.getMessages());
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            }
        } catch (ENOVDefinitionAlreadyExistsException e1) {
            e1.printStackTrace();
        } catch (ENOVNoSuchDefinitionException e1) {
            e1.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }

        System.out.println("OUTPUT Value: " + ret);
        return ret;
    }

    /**
     * Sends a configuration filter as a sequence of FilterValue entries with
     * VDPFilter_setCfgFilter. A null or empty array returns before any server call. The three mode
     * parameters, Param2 to Param4, are read from the first entry only.
     */
    public void setFilterOnPRC(XNode xnode, FilterValue[] filterValues) {
        if ((filterValues == null) || (filterValues.length < 1)) {
            return;
        }

        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setCfgFilter");
            command.setXNodeParameter("Param0", xnode);
            ((ENOVIBaseCommand) command).setParameter("Param1", new FilterValueSeqStreamerLT(filterValues));
            ((ENOVIBaseCommand) command).setParameter("Param2", filterValues[0].getFilterMode());
            ((ENOVIBaseCommand) command).setParameter("Param3", filterValues[0].getFilter150Mode());
            ((ENOVIBaseCommand) command).setParameter("Param4", filterValues[0].getfilterHideUnSolOpMode());

            // Success needs nothing more; the filter now lives on the server and nothing is read
            // back.
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Removes the configuration filter of xnode with VDPFilter_resetCfgFilter; caught exceptions
     * are printed and reported, and a failed command throws an Error past the catch.
     */
    public void resetFilter(XNode xnode) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_resetCfgFilter");
            command.setXNodeParameter("Param0", xnode);
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Switches the configuration filter on or off. The flag travels as the text TRUE or FALSE
     * rather than as a boolean, the same conversion the zone, attribute, volume and discipline
     * activate methods use. Only ENOVDefinitionAlreadyExistsException and CORBA SystemException
     * are caught, the latter reported without a stack trace.
     */
    public void activateCfgFilter(XNode xnode, boolean fStatus) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_activateCfgFilter");
            command.setXNodeParameter("Param0", xnode);
            String fStatusStr = "FALSE";
            if (fStatus)
                fStatusStr = "TRUE";
            ((ENOVIBaseCommand) command).setParameter("Param1", fStatusStr);
            if (command.execute()) {
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }

        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        } catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Reads the configuration filter of xnode back as FilterValue entries. The server gives one
     * filter mode and one 150 mode per command, under modeResult and mode150Result, and the loop
     * copies them into each entry, so three entries all get the same two modes. The hide-unsolved
     * mode is not read here, unlike getCHFilter. A failed command gives null, and so does a caught
     * exception such as a null result sequence.
     */
    public FilterValue[] getFilter(XNode xnode) {
        FilterValue[] fvs = null;
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_getCfgFilter");
            command.setXNodeParameter("Param0", xnode);
            if (command.execute()) {
                fvs = (FilterValue[]) (((FilterValueSeqStreamerLT) ((ENOVIBaseCommand) command).getStreamableResult("result"))
                        .getObject());
                for (int i = 0; i < fvs.length; i++) {
                    fvs[i].setFilterMode(((ENOVIBaseCommand) command).getIntResult("modeResult"));
                    fvs[i].setFilter150Mode(((ENOVIBaseCommand) command).getBooleanResult("mode150Result"));
                    // Debug trace of each entry's 150 mode on standard output.
                    System.out.println("Alex - The filter150 mode in the getFilter is : " + fvs[i].getFilter150Mode());
                }
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return fvs;
    }

    /**
     * Loads the entries of the CH named selectedName for the structure xnode and the selected node
     * selectedXnode with VDPFilter_loadCH. As in getFilter the modes come once per command and are
     * copied into each entry, here including the hide-unsolved mode from modeHideUnsolOpResult.
     * Null on a failed command or a caught exception.
     */
    public FilterValue[] getCHFilter(XNode xnode, XNode selectedXnode, String selectedName) {
        FilterValue[] fvs = null;
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_loadCH");
            command.setXNodeParameter("Param0", xnode);
            command.setXNodeParameter("Param1", selectedXnode);
            ((ENOVIBaseCommand) command).setParameter("Param2", selectedName);
            if (command.execute()) {
                fvs = (FilterValue[]) (((FilterValueSeqStreamerLT) ((ENOVIBaseCommand) command).getStreamableResult("result"))
                        .getObject());
                for (int i = 0; i < fvs.length; i++) {
                    fvs[i].setFilterMode(((ENOVIBaseCommand) command).getIntResult("modeResult"));
                    fvs[i].setFilter150Mode(((ENOVIBaseCommand) command).getBooleanResult("mode150Result"));
                    fvs[i].setfilterHideUnSolOpMode(((ENOVIBaseCommand) command).getBooleanResult("modeHideUnsolOpResult"));
                }
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return fvs;
    }

    /**
     * Lists CH names for xnode and vpmXnode through VDPFilter_getListOfCH, copying the string list
     * into a String array element by element with a cast, in the order toArray returns them. A
     * null list gives an empty array. A failed command gives null, while a caught exception leaves
     * the starting empty array, so null means only that the server reported failure.
     */
    public String[] getCHNames(XNode xnode, XNode vpmXnode) {
        String res[] = new String[0];
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_getListOfCH");
            command.setXNodeParameter("Param0", xnode);
            command.setXNodeParameter("Param1", vpmXnode);
            if (command.execute()) {
                CATGrowableObjectArray tmpl = ((ENOVIBaseCommand) command).getStringListResult("result");
                if (tmpl != null) {
                    Object names[] = tmpl.toArray();
                    int va = names.length;
                    res = new String[va];
                    for (int i = 0; i < va; i++) {
                        res[i] = (String) names[i];
                    }
                } else
                    res = new String[0];

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return res;
    }

    /**
     * Saves a CH with VDPFilter_saveCH under parentNode in the structure xnodeROOT. Name and
     * description are wrapped as CORBA Any strings, and the three mode parameters come from
     * filterValues[0], so the array needs at least one entry. A failed command has its messages
     * shown and then thrown as ENOVGeneralException; CORBA SystemException is reported and
     * rethrown, and ENOVDefinitionAlreadyExistsException is only printed.
     */
    public void createCH(XNode xnodeROOT, Node parentNode, FilterValue[] filterValues, String name, String description,
            XNode selectedXNode) throws ENOVGeneralException {
        System.out.println("FilterModel.createCH_2 ");
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_saveCH");
            command.setXNodeParameter("Param0", xnodeROOT);
            command.setNodeParameter("Param1", parentNode);
            ((ENOVIBaseCommand) command).setParameter("Param2", new FilterValueSeqStreamerLT(filterValues));
            // ORB.init() with no arguments returns the singleton ORB, used here only as a factory
            // for the Any values.
            Any anyName = ORB.init().create_any();
            anyName.insert_string(name);
            ((ENOVIBaseCommand) command).setParameter("Param3", new AnyStreamerLT(anyName));
            Any anyDesc = ORB.init().create_any();
            anyDesc.insert_string(description);
            ((ENOVIBaseCommand) command).setParameter("Param4", new AnyStreamerLT(anyDesc));
            ((ENOVIBaseCommand) command).setParameter("Param5", filterValues[0].getFilterMode());
            ((ENOVIBaseCommand) command).setParameter("Param6", filterValues[0].getFilter150Mode());
            ((ENOVIBaseCommand) command).setParameter("Param7", filterValues[0].getfilterHideUnSolOpMode());

            command.setXNodeParameter("Param8", selectedXNode);
            if (command.execute()) {

            } else {
                ENOVIMessage[] msg = command.getMessages();
                VpmUtilities.displayVPMErrorDialog(msg);
                throw new ENOVGeneralException(msg);
            }
        } catch (ENOVDefinitionAlreadyExistsException e1) {
            e1.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
            // Rethrown after the report; SystemException is unchecked, so the throws clause does
            // not list it.
            throw e;
        }
    }

    /**
     * Adds a CH through ECS_addCH and returns the XNode the server creates, read from result0.
     * Unlike createCH, Param0 is the first Node of xnodeROOT rather than the whole XNode, name and
     * description go as plain strings, and the action key ADD is sent as Param5. Error handling
     * matches createCH, and the method returns null when ENOVDefinitionAlreadyExistsException is
     * caught.
     */
    public XNode createCH2(XNode xnodeROOT, Node parentNode, FilterValue[] filterValues, String name, String description,
            XNode selectedXNode) throws ENOVGeneralException {
        XNode newNode = null;
        String actionKey = "ADD";
        System.out.println("FilterModel.createCH_2 ");
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECS_addCH");
            // xnodeROOT needs at least one node; an empty Nodes array throws
            // ArrayIndexOutOfBoundsException, which is not among the caught types and reaches the
            // caller.
            command.setNodeParameter("Param0", xnodeROOT.Nodes[0]);
            command.setNodeParameter("Param1", parentNode);
            ((ENOVIBaseCommand) command).setParameter("Param2", new FilterValueSeqStreamerLT(filterValues));
            ((ENOVIBaseCommand) command).setParameter("Param3", name);
            ((ENOVIBaseCommand) command).setParameter("Param4", description);
            ((ENOVIBaseCommand) command).setParameter("Param5", actionKey);
            ((ENOVIBaseCommand) command).setParameter("Param6", filterValues[0].getFilterMode());
            ((ENOVIBaseCommand) command).setParameter("Param7", filterValues[0].getFilter150Mode());
            ((ENOVIBaseCommand) command).setParameter("Param8", filterValues[0].getfilterHideUnSolOpMode());
            command.setXNodeParameter("Param9", selectedXNode);
            boolean res = command.execute();
            if (res) // If result is true
            {
                newNode = command.getXNodeResult("result0");
            } else if (!res) // if result is false, report it with an ENOVGeneralException
            {
                ENOVIMessage[] msg = command.getMessages();
                VpmUtilities.displayVPMErrorDialog(msg);
                throw new ENOVGeneralException(msg);
            }
        } catch (ENOVDefinitionAlreadyExistsException e1) {
            e1.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
            throw e;
        }
        return newNode;
    }

    /**
     * Fetches the names returned by VDPFilter_getCfgBSFNames, which takes no input. The list is
     * read with get(i + 1), so positions 1 through size() are copied: for three names i runs 0 to
     * 2 and reads elements 1, 2 and 3. A null list gives an empty array and a failed command gives
     * null.
     */
    public String[] getCfgBSFNames() {
        String[] strTmp = null;
        try {

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_getCfgBSFNames");
            if (command.execute()) {
                CATObjectList tmpl = ((ENOVIBaseCommand) command).getStringListResult("result");

                if (tmpl != null) {
                    strTmp = new String[tmpl.size()];
                    for (int i = 0; i < strTmp.length; i++)
                        strTmp[i] = (String) tmpl.get(i + 1);
                } else
                    strTmp = new String[0];
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
        } catch (NullPointerException npe) {
            // A NullPointerException anywhere in the call gives a one-element array holding an
            // empty string instead of null, after a report naming this method.
            CommonSupport.sendNonAckMessage(1,
                    "(FilterModel)  filterRef.getCfgBSFNames() NullPointerException");
            npe.printStackTrace();
            strTmp = new String[1];
            strTmp[0] = new String("");
        } catch (Exception e) {
            // Any other exception leaves strTmp as it stood: null, or a partly filled array if the
            // failure came while copying names.
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1,
                    "(FilterModel)  filterRef.getCfgBSFNames() SystemException");
        }
        return strTmp;
    }

    /**
     * Applies a BSF configuration filter, given by two byte keys and an id, and returns the
     * resulting FilterValue entries with filter mode and 150 mode copied from the per-command
     * results. The keys are wrapped in CATOctetLists for Param0 and Param1. Null on a failed
     * command or any caught exception.
     */
    public FilterValue[] setCfgFilterOnBSFFilter(byte[] keyBSFName, byte[] keyBSFRoot, String rId) {
        FilterValue[] fvs = null;
        byte[] bSFkeyAfrz = null;
        try {
            // rId is encoded as UTF-8 and then decoded with the platform default charset for
            // Param2; with a UTF-8 default, or for ASCII-only text, Param2 equals rId. A null rId
            // throws NullPointerException here, which the general catch reports, giving null.
            bSFkeyAfrz = rId.getBytes("UTF8");
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setCfgFilterOnBSFFilter");

            CATOctetList octList0 = new CATOctetList(keyBSFName);
            CATOctetList octList1 = new CATOctetList(keyBSFRoot);
            String rId2 = new String(bSFkeyAfrz);

            ((ENOVIBaseCommand) command).setParameter("Param0", octList0);
            ((ENOVIBaseCommand) command).setParameter("Param1", octList1);
            ((ENOVIBaseCommand) command).setParameter("Param2", rId2);

            if (command.execute()) {
                fvs = (FilterValue[]) (((FilterValueSeqStreamerLT) ((ENOVIBaseCommand) command).getStreamableResult("result"))
                        .getObject());
                for (int i = 0; i < fvs.length; i++) {
                    fvs[i].setFilterMode(((ENOVIBaseCommand) command).getIntResult("modeResult"));
                    fvs[i].setFilter150Mode(((ENOVIBaseCommand) command).getBooleanResult("mode150Result"));
                }
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
        }

        catch (UnsupportedEncodingException uee) {
            // Catch for the checked exception declared by getBytes(String).
            uee.printStackTrace();
            CommonSupport.sendNonAckMessage(1,
                    "(FilterModel)  filterRef.getCfgBSFNames() UnsupportedEncodingException");
        }

        catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1,
                    "(FilterModel)  filterRef.setCfgFilterOnBSFFilter() SystemException");
        }
        return fvs;
    }

    /**
     * Adds one zone filter per node of type ENOVIA_VPMZone, each built from the node's NLS form
     * and fMode and sent with its own VDPFilter_setZoneFilter command; nodes of other types are
     * skipped. Example: of three nodes where only the first and third are zones, two commands run.
     * A failed command throws an Error that ends the loop, and a caught exception also ends it, so
     * later zones are not sent.
     */
    public void setZoneFilter(XNode xnode, Node node[], int fMode) {
        try {
            for (int i = 0; i < node.length; i++)
            {
                // compareTo returning 0 is an exact, case-sensitive match; a null Type makes
                // compareTo throw NullPointerException, which the catch below reports.
                if ("ENOVIA_VPMZone".compareTo(node[i].Type) == 0) {
                    System.out.println("FilterModel::setZoneFilter, Processing : " + node[i].Name);
                    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setZoneFilter");

                    ZoneFilter currZone = new ZoneFilter(node[i].convertToNlsNode(), fMode);
                    command.setXNodeParameter("Param0", xnode);
                    ((ENOVIBaseCommand) command).setParameter("Param1", new ZoneFilterStreamerLT(currZone));
                    if (command.execute()) {

                    } else {
                        VpmUtilities.displayVPMErrorDialog(command.getMessages());
                        throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Removes the zone filters of xnode; only CORBA SystemException is caught, so other exceptions
     * and the Error reach the caller, for example out of resetAllFilters.
     */
    public void resetZoneFilter(XNode xnode) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_resetZoneFilter");
            command.setXNodeParameter("Param0", xnode);
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }

    }

    /**
     * Zone version of activateCfgFilter, with the same TRUE or FALSE text flag and the same two
     * caught exception types.
     */
    public void activateZoneFilter(XNode xnode, boolean fStatus) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_activateZoneFilter");
            command.setXNodeParameter("Param0", xnode);
            String fStatusStr = "FALSE";
            if (fStatus)
                fStatusStr = "TRUE";
            ((ENOVIBaseCommand) command).setParameter("Param1", fStatusStr);
            if (command.execute()) {
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        } catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Returns the zones of the current zone filter as Node objects, one Node built from the zone
     * field of each ZoneFilter, so other ZoneFilter fields are not returned. A failed command
     * gives null; a caught exception gives the starting empty array, or a partly filled one if a
     * Node constructor failed.
     */
    public Node[] getCurrentZoneFilter(XNode xnode) {
        Node[] ret = new Node[0];
        try {
            ZoneFilter zfs[] = null;
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_getZoneFilter");
            command.setXNodeParameter("Param0", xnode);

            if (command.execute()) {
                zfs = (ZoneFilter[]) (((ZoneFilterSeqStreamerLT) ((ENOVIBaseCommand) command).getStreamableResult("result"))
                        .getObject());
                ret = new Node[zfs.length];
                for (int i = 0; i < zfs.length; i++) {
                    ret[i] = new Node(zfs[i].zone);
                }
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return ret;
    }

    /**
     * Same command as getCurrentZoneFilter, but returns the ZoneFilter entries unchanged; a failed
     * command and a caught exception both give null.
     */
    public ZoneFilter[] getZoneFilter(XNode xnode) {
        ZoneFilter filter[] = null;
        try {
            ZoneFilter zfs[] = null;
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_getZoneFilter");
            command.setXNodeParameter("Param0", xnode);

            if (command.execute()) {
                filter = (ZoneFilter[]) (((ZoneFilterSeqStreamerLT) ((ENOVIBaseCommand) command).getStreamableResult("result"))
                        .getObject());
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return filter;
    }

    /**
     * Sends one ready-made ZoneFilter with VDPFilter_setZoneFilter, without the node-type check
     * the array overload applies.
     */
    public void setZoneFilter(XNode xnode, ZoneFilter zoneFilter) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setZoneFilter");
            command.setXNodeParameter("Param0", xnode);
            ((ENOVIBaseCommand) command).setParameter("Param1", new ZoneFilterStreamerLT(zoneFilter));
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Sends a whole sequence of zone filters in one VDPFilter_setSeqZoneFilter command, with
     * moduleOversionNumber passed as text in Param2. Only ENOVDefinitionAlreadyExistsException and
     * SystemException are caught.
     */
    public void setSeqZoneFilter(XNode xnode, ZoneFilter zoneFilter[], String moduleOversionNumber) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setSeqZoneFilter");
            command.setXNodeParameter("Param0", xnode);
            ((ENOVIBaseCommand) command).setParameter("Param1", new ZoneFilterSeqStreamerLT(zoneFilter));
            ((ENOVIBaseCommand) command).setParameter("Param2", moduleOversionNumber);
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Stores the case choice in caseSensitiveFlag and then delegates to the four-argument form.
     * The mapping is inverted: true stores 0 and false stores 1. The stored value stays for later
     * four-argument calls, and it is sent only when fMode is not 0.
     */
    public void setAttributeFilter(XNode xnode, DescriptionFilterIDL[] filters, int fMode, CompoundQueryObject query,
            boolean isCaseSensitive) {

        if (isCaseSensitive) {
            caseSensitiveFlag = 0;
        } else {
            caseSensitiveFlag = 1;
        }

        setAttributeFilter(xnode, filters, fMode, query);

    }

    /**
     * The simple command sends only the filter sequence; the inter command also sends query as a
     * CompoundQueryObject and caseSensitiveFlag as Param3. Example: through the five-argument form
     * with fMode 0 and isCaseSensitive false, query and flag are both ignored; with fMode 1 the
     * flag 1 is sent.
     */
    public void setAttributeFilter(XNode xnode, DescriptionFilterIDL[] filters, int fMode, CompoundQueryObject query) {
        try {

            // fMode == 0 selects the simple attribute filter, any other value the inter attribute filter

            if (fMode == 0) {

                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setSimpleAttrFilter");
                command.setXNodeParameter("Param0", xnode);
                ((ENOVIBaseCommand) command).setParameter("Param1", new DescriptionFilterSeqStreamerLT(filters));
                if (command.execute()) {
                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            } else {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setInterAttrFilter");
                command.setXNodeParameter("Param0", xnode);
                ((ENOVIBaseCommand) command).setParameter("Param1", new DescriptionFilterSeqStreamerLT(filters));
                ((ENOVIBaseCommand) command).setParameter("Param2", new CompoundQueryObjectStreamerLT(query));

                // Debug trace on standard output framing the case flag value.
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                // The printed value is the one passed as Param3 just below.
                System.out.println("FilterModel::setAttributeFilter CaseSensitive: " + caseSensitiveFlag);
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out
                        .println("FilterModel::setAttributeFilter @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

                ((ENOVIBaseCommand) command).setParameter("Param3", (caseSensitiveFlag));
                if (command.execute()) {

                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Removes the attribute filter; a caught SystemException is reported without a stack trace,
     * and other exceptions reach the caller.
     */
    public void resetAttributeFilter(XNode xnode) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_resetAttrFilter");
            command.setXNodeParameter("Param0", xnode);
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }

    }

    /**
     * Unlike the other activate methods this one catches every Exception, though the Error from a
     * failed command still reaches the caller.
     */
    public void activateAttributeFilter(XNode xnode, boolean fStatus) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_activateAttrFilter");
            command.setXNodeParameter("Param0", xnode);
            String fStatusStr = "FALSE";
            if (fStatus)
                fStatusStr = "TRUE";
            ((ENOVIBaseCommand) command).setParameter("Param1", fStatusStr);
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Reads the attribute filter entries of xnode; null on a failed command or a caught exception.
     */
    public DescriptionFilterIDL[] getAttributeFilter(XNode xnode) {
        try {
            DescriptionFilterIDL filters[] = null;
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_getAttrFilter");
            command.setXNodeParameter("Param0", xnode);
            if (command.execute()) {
                filters = (DescriptionFilterIDL[]) (((DescriptionFilterSeqStreamerLT) ((ENOVIBaseCommand) command).getStreamableResult("result"))
                        .getObject());
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
            return filters;
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return null;
    }

    /**
     * Delegates to the attribute filter model from VPMNLSAFMFactory with the two arguments
     * swapped: the query first, then iAttrByStandard. No server command is built here and no
     * exception is handled.
     */
    public DescriptionIDL[] GetAttributeList(String iAttrByStandard, CompoundQueryObject inputQueryObj) {
        return VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(inputQueryObj, iAttrByStandard);
    }

    /**
     * Volume filters are addressed by a BObjectKey of xnode's Type and the UUID of the last node
     * in xnode.Nodes. Example: for a three-node XNode the key uses Nodes[2].UUID. An empty Nodes
     * array gives index -1 and an ArrayIndexOutOfBoundsException, which escapes here because only
     * two exception types are caught.
     */
    public void activateVolumeFilter(XNode xnode, boolean fStatus) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_activateVolumeFilter");

            command.setBObjectKeyParameter("Param0", new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length - 1].UUID));
            String fStatusStr = "FALSE";
            if (fStatus)
                fStatusStr = "TRUE";
            ((ENOVIBaseCommand) command).setParameter("Param1", fStatusStr);
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        } catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Same key as activateVolumeFilter; here an empty Nodes array is caught with every other
     * exception and gives null.
     */
    public VolumeFilter[] getVolumeFilter(XNode xnode) {
        try {
            VolumeFilter filter[] = null;

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_getVolumeFilter");

            command.setBObjectKeyParameter("Param0", new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length - 1].UUID));
            if (command.execute()) {
                filter = (VolumeFilter[]) (((VolumeFilterSeqStreamerLT) ((ENOVIBaseCommand) command).getStreamableResult("result"))
                        .getObject());

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return null;
    }

    /**
     * Sends a single VolumeFilter under the last-node key; caught exceptions are reported and a
     * failed command throws an Error.
     */
    public void setVolumeFilter(XNode xnode, VolumeFilter volumeFilter) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setVolumeFilter");
            command.setBObjectKeyParameter("Param0", new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length - 1].UUID));
            ((ENOVIBaseCommand) command).setParameter("Param1", new VolumeFilterStreamerLT(volumeFilter));
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Volume version of setSeqZoneFilter: the whole sequence goes in one command with
     * moduleOversionNumber as Param2, keyed like the other volume methods.
     */
    public void setSeqVolumeFilter(XNode xnode, VolumeFilter[] volumeFilters, String moduleOversionNumber) {
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setSeqVolumeFilter");
            command.setBObjectKeyParameter("Param0", new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length - 1].UUID));
            ((ENOVIBaseCommand) command).setParameter("Param1", new VolumeFilterSeqStreamerLT(volumeFilters));
            ((ENOVIBaseCommand) command).setParameter("Param2", moduleOversionNumber);
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Clears the volume filter under the last-node key. Only SystemException is caught, so an
     * empty Nodes array escapes, and inside resetAllFilters it stops the discipline reset as well.
     */
    public void resetVolumeFilter(XNode xnode) {
        try {

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_resetVolumeFilter");
            command.setBObjectKeyParameter("Param0", new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length - 1].UUID));
            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }

    }

    /**
     * Discipline filters travel as DescriptionFilterIDL entries, the type the attribute filter
     * also uses, in one VDPFilter_setDisciplineFilter command on the whole XNode.
     */
    public void setDisciplineFilter(XNode xnode, DescriptionFilterIDL disciplineWorkBenches[]) {
        try {

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setDisciplineFilter");
            command.setXNodeParameter("Param0", xnode);

            ((ENOVIBaseCommand) command).setParameter("Param1", new DescriptionFilterSeqStreamerLT(disciplineWorkBenches));
            if (command.execute()) {
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Last step of resetAllFilters; only SystemException is caught, and it is reported without a
     * stack trace.
     */
    public void resetDisciplineFilter(XNode xnode) {
        try {

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_resetDisciplineFilter");
            command.setXNodeParameter("Param0", xnode);
            if (command.execute()) {
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }

    }

    /**
     * Same TRUE or FALSE text flag and the same two caught exception types as activateCfgFilter.
     */
    public void activateDisciplineFilter(XNode xnode, boolean fStatus) {
        try {

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_activateDisciplineFilter");
            command.setXNodeParameter("Param0", xnode);
            String fStatusStr = "FALSE";
            if (fStatus)
                fStatusStr = "TRUE";
            ((ENOVIBaseCommand) command).setParameter("Param1", fStatusStr);
            if (command.execute()) {
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        } catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
    }

    /**
     * Returns the discipline entries as the server streams them; null on a failed command or a
     * caught exception.
     */
    public DescriptionFilterIDL[] getDisciplineFilter(XNode xnode) {
        try {
            DescriptionFilterIDL dis_filters[] = null;
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_getDisciplineFilter");

            command.setXNodeParameter("Param0", xnode);
            if (command.execute()) {
                dis_filters = (DescriptionFilterIDL[]) (((DescriptionFilterSeqStreamerLT) ((ENOVIBaseCommand) command)
                        .getStreamableResult("result")).getObject());
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return null;
            }
            return dis_filters;
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return null;
    }

    /**
     * Sends a GeneralPredicate for the product keyed by selectionXNode's Type and the UUID of its
     * first node, while a waiting cursor is shown. The key goes into a one-element array and only
     * element 0 is passed on. Caught exceptions, including one from an empty Nodes array, are
     * reported with a message of their own.
     */
    public void setPredicateFilter(GeneralPredicate gp, XNode selectionXNode) {
        CommonSupport.showWaitingCursor();
        try {
            BObjectKey[] modulesBosl = new BObjectKey[1];

            // The first node is used here, while the volume methods use the last; for a one-node
            // XNode both give the same key.
            modulesBosl[0] = new BObjectKey(selectionXNode.Type, selectionXNode.Nodes[0].UUID); // Single Product.

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setGeneralPredicate");
            command.setBObjectKeyParameter("Param0", modulesBosl[0]);
            ((ENOVIBaseCommand) command).setParameter("Param1", new GeneralPredicateStreamerLT(gp));

            if (command.execute()) {

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
            // The wait cursor is shown before the try and hidden on the success path, before the
            // Error on failure, and in the catch.
            CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.hideWaitingCursor();
            CommonSupport.sendNonAckMessage(1, "Problem on server with SET Filter on Filter manager");
        }
    }

    // Applies the configuration filter and the general predicate built from a list of filters.
    public void setPredicateFilter(Vector filtersList, XNode xnode) {
        // PredicatServices splits filtersList into a configuration filter and a general predicate;
        // either may be null, and then its command is skipped. This runs before the cursor is
        // shown and outside the try, so an exception from it reaches the caller directly.
        PredicatServices predicatServ = new PredicatServices(filtersList);
        GeneralPredicate gp = predicatServ.getGeneralPredicat();
        FilterValue[] filterValueAr = predicatServ.getConfigFilter();

        CommonSupport.showWaitingCursor();
        try {
            // Built before either command from the first node and used only by the predicate
            // command; an empty Nodes array fails here before anything is sent.
            BObjectKey modulesBosl = new BObjectKey(xnode.Type, xnode.Nodes[0].UUID); // Single Product.

            // Set of Configuration Filter if defined
            if (filterValueAr != null) {
                // The configuration filter goes first and with Param1 only, without the mode
                // parameters setFilterOnPRC sends. If it fails, the Error skips the predicate
                // command.
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setCfgFilter");
                command.setXNodeParameter("Param0", xnode);
                ((ENOVIBaseCommand) command).setParameter("Param1", new FilterValueSeqStreamerLT(filterValueAr));
                if (command.execute()) {

                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    CommonSupport.hideWaitingCursor();
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            }

            // Set of general predicate if defined
            if (gp != null) {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setGeneralPredicate");
                command.setBObjectKeyParameter("Param0", modulesBosl);
                ((ENOVIBaseCommand) command).setParameter("Param1", new GeneralPredicateStreamerLT(gp));

                if (command.execute()) {

                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    CommonSupport.hideWaitingCursor();
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            }

            // Hidden here when both optional commands succeeded or were skipped.
            CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.hideWaitingCursor();
            CommonSupport.sendNonAckMessage(1, "Problem on server with SET Filter on Filter manager");
        }
    }

    // Applies only the configuration filter extracted from the container.
    public void setPredicateFilter(GenericContainer mainContainer, XNode xnode) {
        // Built with a null list, since only getConfigFilterFromGC is called; this runs outside
        // the try, so its exceptions reach the caller.
        PredicatServices predicatServ = new PredicatServices(null);
        FilterValue[] filterValueAr = predicatServ.getConfigFilterFromGC(mainContainer);

        CommonSupport.showWaitingCursor();
        try {
            BObjectKey modulesBosl = new BObjectKey(xnode.Type, xnode.Nodes[0].UUID); // Single Product.

            // Set of Configuration Filter if defined
            if (filterValueAr != null) {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFilter_setCfgFilter");
                command.setXNodeParameter("Param0", xnode);
                ((ENOVIBaseCommand) command).setParameter("Param1", new FilterValueSeqStreamerLT(filterValueAr));
                if (command.execute()) {

                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    CommonSupport.hideWaitingCursor();
                    throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
                }
            }
            CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            // Exceptions here are reported without a stack trace.
            CommonSupport.hideWaitingCursor();
            CommonSupport.sendNonAckMessage(1, "Problem on server with SET Filter on Filter manager");
        }
    }

    /*
     * Looks up a filter by name and returns its XNode, or null if the command fails.
     */
    public XNode getCHByName(XNode xnode, String fileName) {
        XNode ret = null;
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECS_getCHByName");
            command.setXNodeParameter("Param0", xnode);
            ((ENOVIBaseCommand) command).setParameter("Param1", fileName);
            // Sends the name as Param1 to ECS_getCHByName. Like getXNode it throws no Error on a
            // failed command; only ENOVDefinitionAlreadyExistsException and SystemException are
            // caught, and both leave null.
            if (command.execute()) {
                ret = command.getXNodeResult("Result");
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
        } catch (ENOVDefinitionAlreadyExistsException e1) {
            e1.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        return ret;
    }

}
