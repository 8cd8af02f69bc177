package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class ChangeStatusCommandHeader extends CmdHeader implements PropertyChangeListener
{

    /**
     * The current catlet
     */
    private VPMSheetEditorCATlet catlet;

    /**
     * Constructor, Command disabled until a selection exists
     */
    public ChangeStatusCommandHeader()
    {

        // Command starts valid but disabled until a row is selected.
        catlet = null;

        setValid(true);
        setEnabled(false);
    }

    /**
     * Set the master catlet and performes some initializations:
     * <UL>
     * <LI>keep a reference to the catlet.
     * <LI>register this header as property change listener on the sheet editor.
     * </UL>
     * @param aCATlet the master catlet
     */
    public void setMasterCATlet(ICATlet aCATlet)
    {
        super.setMasterCATlet(aCATlet);
        //Get a reference to the catlet
        catlet = (VPMSheetEditorCATlet) aCATlet;
        // Registers this header as listener on the sheet editor
        ((JComponent) catlet.getSheetEditor()).addPropertyChangeListener(this);
    }

    /**
     * Set all initializations to the left catlet in order to support close.
     */
    public void cleanup()
    {
        super.cleanup();
        ((JComponent) catlet.getSheetEditor()).removePropertyChangeListener(this);

    }

    /**
     * Updates the enabled state of the command when the row selection changes.
     */
    public void propertyChange(PropertyChangeEvent aVet)
    {
        // Other property events leave the enabled state unchanged.
        if (aVet.getPropertyName().equals("rowSelection"))
        {
            // Handlling Enable state of this Command
            // If current selection is not empty then enable the command depending on the type
            if ((catlet.getSheetEditor().getSelectedXNodes() != null)
                    && (catlet.getSheetEditor().getSelectedXNodes().length > 0))
            {
                //Lot cant change status
                if (catlet.getSheetEditor().getSelectedXNodes()[0].Type
                        .equals("VPMBOPartInstance"))
                {
                    // A VPMBOPartInstance selection never enables the command.
                    setEnabled(false);
                }
                else
                    if (catlet.getSheetEditor().getSelectedXNodes()[0].Type
                            .equals("ENOVIA_VPMProductSpecification"))
                    { // for a carry over PS, the change status will be disabled by default.
                        // Boolean.getBoolean is true only if system property ENOVIA_R14LifeCyclePS
                        // equals "true", ignoring case; otherwise isCarryOver is skipped and no
                        // server command runs.
                        setEnabled(Boolean.getBoolean("ENOVIA_R14LifeCyclePS")
                                && !isCarryOver(catlet.getSheetEditor().getSelectedXNodes()[0]));
                    }
                    else
                    {
                        setEnabled(true);
                    }
                return;
            } // If no current selection then disable the command
            else
                setEnabled(false);
        }
    }

    /**
     * False on a null node, a failed execute or any exception, so in those cases the node is
     * treated as not carried over.
     */
    private boolean isCarryOver(XNode xnode)
    {
        ENOVIAppCommand command;
        boolean carryOver = false;
        try
        {
            if (null != xnode)
            {
                command = ENOVAppCommandFactory.createCommand("ECS_isCarryOver");
                command.setXNodeParameter("Param0", xnode);
                if (command.execute() == true)
                {
                    // Only a result of 1 means carry over.
                    if (((ENOVIBaseCommand) command).getIntResult("result0") == 1)
                    {
                        carryOver = true;
                    }
                    else
                    {
                        carryOver = false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Always runs, even for a null node where nothing was executed.
            CommonSupport.hideWaitingCursor();
        }

        return carryOver;

    }

}
