package com.lanvebex.vpm.product.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * Command that gives the last selected instance a new part number. It refuses when any
 * ENOVIA_VPMPartVersion already belongs to a part master with that V_ID, and otherwise creates a
 * new part master through the item instance model.
 */
public class NewPartNumberCommand2 extends Command{


    private final String TITLE = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("command_newVersion");


    /**
     * Constructor.
     * This method :
     * <ul><li> call its parent constructor </li>
     *     <li> instanciate the views</li>
     *     <li> instanciate the models</li>
     * </ul>
     */
    public NewPartNumberCommand2() {
        super();

        // Both arrays hold one slot, which initialize() fills; start() casts models[0], so
        // initialize() must run first.
        views = new ViewInterface[1];
        models = new Model[1];
    }

    /**
     * This method is called when the command is initialized.
     * This method :
     * <ul><li> sets the item instance model</li>
     *     <li> sets the instance class view</li>
     * </ul>
     */
    public void initialize() {


        // **** catlet models initialisation ****

        models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();


        // **** catlet views initialisation ****

        views[0] = ((VpmApplicationCATlet)getMasterCATlet()).getSubView(
            com.lanvebex.vpm.product.catlet.view.instanceClassView.class
        );

    }

    /**
     * This method is called when the command is started.
     * This method :
     * <ul><li> asks for a part number for the selected instance</li>
     *     <li> checks that no part version already uses it</li>
     *     <li> creates a new part master with this part number</li>
     * </ul>
     */
    public void start() {


        // The command only reads the last selected cell; when the selection is null, empty or has
        // no XNode, nothing is changed but the command still ends normally.
        CellTree[] selection = ((ItemInstanceModel)models[0]).getCurrentSelection();

        if ((selection != null) && (selection.length > 0) && (selection[selection.length - 1].getXNode() != null)) {

            String partNumber = JOptionPane.showInputDialog((Component)getMasterCATlet(), com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("line_input_partnumber"));

            // Null means the user cancelled the dialog.
            if (partNumber != null) {


                //
                // Query on a PartMaster V_ID=partNumber
                // if no PartVersion: Create n with the PartMaster
                //

                AttributeIDL lPartMaster_V_ID = buildAttributFilter("V_ID", 300);


                // The filters are nested three deep: the outer list holds one group, and that
                // group holds this vector of attribute filters. The filter tests the part master's
                // V_ID while the count is over part versions.
                Vector attributefilter = new Vector(1);
                attributefilter.addElement(new QueryAttribFilter(lPartMaster_V_ID, "ENOVIA_VPMPartMaster", partNumber));

                SearchController qryCtrl = new SearchController(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());

				qryCtrl.setCurrentObjectType("ENOVIA_VPMPartVersion");

				Vector x_and_filters = new Vector();
				x_and_filters.addElement(attributefilter);
				Vector x_filters_list = new Vector();
				x_filters_list.addElement(x_and_filters);

                QueryStorage lQueryStorage = new QueryStorage("ENOVIA_VPMPartVersion", x_filters_list, null, null);

    			int countItems = qryCtrl.countItems(lQueryStorage);

				// Any matching part version blocks creation; the user only gets a warning.
				if(countItems > 0) {

					JOptionPane.showMessageDialog((Component)getMasterCATlet(),
												  com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("error_PartMaster_V_ID"),
												  "",
												  JOptionPane.WARNING_MESSAGE);

				}
				else {

                    /*
                    PartMaster unknown. We have to create n with V_ID=partNumber
                    */

					int updateOK = 0;

					CellTree acelltree = selection[selection.length - 1];
					XNode x = acelltree.getXNode();
					// The node edited is the third from the end, so the XNode needs at least three
					// nodes. With five nodes, index 2 is used.
					Node n = x.Nodes[x.Nodes.length-3];


					// This is the node's own array, so changing an element also changes x and the
					// selected cell, even if newPartMaster is never reached.
					ProductAttribute[] updatedAttribList  = n.AttributeList;
					int nbAttrib = updatedAttribList.length;
					// Stops at the first V_ID attribute. With no V_ID attribute, or a
					// SystemException, updateOK stays 0 and no part master is created.
					for ( int i=0 ; i<nbAttrib && updateOK==0; i++) {
						if ( updatedAttribList[i].Name.equals("V_ID"))
						{
							try
							{

								ORB _orb = ORB.init();
								Any tmp = _orb.create_any();
								tmp = VpmUtilities.convertStringToAny(partNumber);
								updatedAttribList[i].Value = tmp;
								updateOK = 1;
							}
							catch (SystemException e) {
								e.printStackTrace();
							}
						}
					}
					if (updateOK!=0) {
						n.AttributeList=updatedAttribList ;
						x.Nodes[x.Nodes.length-3] = n;
						((ItemInstanceModel)models[0]).newPartMaster(x, acelltree, 1);
					}

				}

    		}
		}

        // Signals the launcher that the execution of the command ended normally.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Every array and Any member is filled with an empty value rather than left null, because the
     * struct is sent through CORBA and CORBA cannot marshal null members. vpmType is narrowed to
     * short.
     */
    private AttributeIDL buildAttributFilter(String attributeName, int vpmType) {
        AttributeIDL attrib = new AttributeIDL();
        attrib.attributename = attributeName;
        attrib.vpmtype = (short) vpmType;
        attrib.type = AttributeIDLHelper.type();
        attrib.value = ORB.init().create_any();
        attrib.values = new Any[0];
        attrib.authorizedvalues = new String[0];
        attrib.helpvalues = new String[0];
        return attrib;
    }

    public void stop() {
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    public boolean isDeletable() {
        return false;
    }


}
