package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class PromotePartsCommand
 * Command class to promote parts.
 */
public class PromotePartsCommand extends Command {
    /** myModel : Model for communication with the server and useful functions. (UUIDs, nodes, XNodes etc).*/
   protected ItemInstanceModel myModel;
   /** Property: VpmUtilities.customPE.getProperty("promote_command_flag") */
   protected String promote_command;
   /** myView: View where promoted objects are marked as modified */
   private instanceClassView myView;
   /** Temporary storage of UUIDs of the instances. */
   private Vector listII;
   /** Temporary storage of UUIDs of the references. */
   private Vector listRef;
   /** Temporary storage of UUIDs of the instances or references. */
   private UUIDObject key = new UUIDObject(); 
   /** Names of the objects that failed to promote */
   private StringBuffer failures = new StringBuffer();
   /** Failure count */
   private int numFailures = 0;

  /**
   * Constructor.
   */
   public PromotePartsCommand( )
   {
        // Read once per command object. start() splits it on commas, and the chosen value is sent
        // to the server as the transition parameter, so the property must be present.
        promote_command = VpmUtilities.customPE.getProperty("promote_command_flag");
   }

  /**
   * Initializes object PromotePartsCommand variables.
   * VpmApplicationCATlet can be queried for different models used.
   */
   public void initialize( )
   {
        myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
 	    myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView( instanceClassView.class);
   }

  /**
   * Starts the "promote" command. Puts a little message box on the screan
   and promotes if yes (or OK). Else the command gets inactive.
   Repaints to reflect the information changes.
   * @return Nothing
   */
   public void start( )
   {
		CellTree[] cells = myModel.getCurrentSelection();
		checkList cTree = new checkList(cells);
		String title = VpmLanguage.VPMInstanceEditorRB.getString("command_status");
		String[] optionString = {VpmLanguage.VPMInstanceEditorRB.getString("promote_opt_0"),
		                         VpmLanguage.VPMInstanceEditorRB.getString("promote_opt_1"),
							     VpmLanguage.VPMInstanceEditorRB.getString("promote_opt_2") };
		int result = -1;
		JComboBox combo = null;
		
		// Two or more comma-separated values give a drop-down to pick one from; a single value is
		// only displayed, read-only.
		StringTokenizer st = new StringTokenizer(promote_command,",");
		int nbTokens = st.countTokens();
		


		JPanel panel = new JPanel(new BorderLayout());
		panel.add(cTree.getUI());
		JPanel sub = new JPanel(new FlowLayout(FlowLayout.LEFT));
		String text = VpmLanguage.VPMInstanceEditorRB.getString("promote_label");
		sub.add(new JLabel(text +": "));
		if (nbTokens >= 2){
			String[] items = new String[nbTokens];
			for (int i = 0; i < nbTokens; i++){
				items[i] = st.nextToken();
			}
			combo = new JComboBox(items);
			sub.add(combo);
		}
		else{
			JTextField t = new JTextField(promote_command);
			t.setEditable(false);
			sub.add(t);
		}
		panel.add(sub,BorderLayout.NORTH);


		// Option 0 promotes the entries checked in the list and option 1 promotes the whole
		// selection; option 1 is the default button. Any other result promotes nothing.
		result = com.lanvebex.catweb.base.swing.CATJOptionPane.showOptionDialog((Component)getMasterCATlet(), panel,
                                                     title, JOptionPane.DEFAULT_OPTION,
                                                     JOptionPane.INFORMATION_MESSAGE,
                                                     null, optionString, optionString[1]);
		// The pick replaces promote_command whichever button was pressed, so a later start() on
		// this object offers only that one value.
		if (combo != null) {
			promote_command = (String)combo.getSelectedItem();
		}
        if( result == 0 )
                   // JA: promote objects chosen in the dialog box.
                   {
		  Object[] objectTab = cTree.getJList().getSelectedValues();
		  // With nothing checked, the error is shown and the dialog opens again through a
		  // recursive start().
		  if (objectTab.length == 0){
		                CATJOvalButtonPane.showMessageDialog(null, VpmLanguage.VPMInstanceEditorRB.getString("no_instance_selected_forpromote.ErrMessage"), "Error", JOptionPane.ERROR_MESSAGE);
		                cTree.getUI().removeAll();
		                cTree.getJList().setCellRenderer(null);
					    start();
					    return;
		  } else {
				  // The list entries are cast to CellTree in promoteObjects, so the list must hold
				  // only CellTree items.
				  promoteObjects(cTree.getJList().getSelectedValues());
				  cTree.getUI().removeAll();
		                  cTree.getJList().setCellRenderer(null);
	    } 
                   }
        else if( result == 1 )
                   // JA: promote ALL objects in the instance tab
                   {
                       promoteObjects( cells);
		               cTree.getUI().removeAll();
		               cTree.getJList().setCellRenderer(null);
	               }
       // Fired on every path, including when nothing was promoted.
       fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED));
	}

  /**
   * Promotes objects given in the list.
   * @param the objects to promote.
   * @return Nothing
   */
      protected void promoteObjects( Object[] cells )
   {
       CellTree cell;
       int nb = cells.length;
       // Rebuilt for each run, so within one run an instance or reference is promoted at most
       // once, even if it is listed twice.
       listII = new Vector( nb );
       listRef = new Vector( nb );
       failures.setLength(0);
       numFailures = 0;
       CommonSupport.showWaitingCursor();
      	for( int i=0 ; i<nb ; i++ )
	       {
            cell = (CellTree) cells[i];
   			switch( cell.getType() )
		        {
                case 3 :
                case 4 :
                    // promoteObject and promoteRef each set key to the UUID they look up before
                    // testing it.
                    promoteObject( cell );
                    promoteRef( cell );
                break;
                default :
                    promoteObject( cell );
                break;
                }
       }
       CommonSupport.hideWaitingCursor();

       // The formatted header goes in front of the failed names. The pattern gets the transition
       // as {0} and the failure count as {1}.
       if (numFailures > 0) {
         Object[] args = {promote_command, new Integer(numFailures)};
	 String mess = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("promote_error"), args) + "\n";
	 failures.insert(0, mess);
	 CommonSupport.sendNonAckMessage(2, failures.toString());
       }
   }

  /**
   * Promotes effectively an object. The verification of locks and the setting of the tree
   are handled as well.
   * @param the object to promote.
   * @return Nothing
   */
    protected void promoteObject(CellTree parent)
   {
        int nb = parent.getXNode().Nodes.length;

       if( checkPartLock( parent )) 
       {
       // The last node of the path identifies the instance, so Nodes must not be empty. key is
       // reused for the lookup, and a new UUIDObject is stored because key changes on every call.
       key.setUUID( parent.getXNode().Nodes[nb - 1].UUID);
       if( !listII.contains( key ) )
       {
            try
            {
                 // The UUID is recorded before the transition runs, so an instance whose
                 // transition fails is not retried in the same run.
                 listII.addElement( new  UUIDObject( parent.getXNode().Nodes[nb - 1].UUID));
                 applyTransition(parent.getXNode(), parent);
                 myView.setAsModified( parent );
             }catch( Error e )
                {
                    // Only Errors reach this handler; applyTransition handles its own exceptions.
                    getMasterCATlet().displayStatusBarMessage( e.getMessage());
               }
        }
      }
   }

  /**
   * Promotes effectively a REFERENCE object. The verification of locks and the setting of the tree
   are handled as well.
   * @param the object to promote.
   * @return Nothing
   */
    protected void promoteRef( CellTree parent )
    {
        int nb = parent.getXNode().Nodes.length;
       if( checkRefLock( parent ))
       {

       key.setUUID( parent.getXNode().Nodes[nb - 2].UUID);
       if( !listRef.contains( key ) )
       {
            try
            {
                 listRef.addElement( new  UUIDObject( parent.getXNode().Nodes[nb - 2].UUID ));
				 // The reference is addressed by the first two nodes of the path, named after the
				 // second and typed ENOVIA_VPMPartVersion, so the path needs at least two nodes.
				 Node[] n = new Node[2];
				 n[0] = parent.getXNode().Nodes[0];
				 n[1] = parent.getXNode().Nodes[1];
				 XNode myNode = new XNode( n[1].Name, "ENOVIA_VPMPartVersion", n);
                 applyTransition(myNode, parent);

                 myView.setAsModified( parent );
             }catch( Error e )
                {
                    getMasterCATlet().displayStatusBarMessage( e.getMessage());
               }
        }
       }
    }

    /**
     * A thrown exception leaves rc false, so it is counted as a failure just like a server
     * refusal. On success the cell is refreshed from the returned XNode.
     */
    private void applyTransition(XNode node, CellTree cell){
		ENOVIAppCommand cmd = null;
		XNode cr = null;
		boolean rc = false;
		if (node == null) return;
		else {
			try {
				cmd = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
				cmd.setXNodeParameter("Param0", node);
				((ENOVIBaseCommand)cmd).setParameter("Param1", promote_command);
				rc = cmd.execute();
				if (rc){
					cr = cmd.getXNodeResult("Result");
					myModel.updateXNode(cell, cr);
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		if (!rc){
		   failures.append(node.Name);
           failures.append("\n");
           numFailures++;
        }
   }

  /**
   * Checks if part is locked
   * @param the CellTree to check.
   * @return <code>boolean</code> true if so.
   */
   private boolean checkPartLock( CellTree parent )
   {
       boolean value = false;
       // The second character of substatus gates the part and the first gates the reference, so
       // substatus must hold at least two characters.
       if( parent.getLockStatus().substatus.substring(1,2).equals("1") )
           value = true;
       return value;
   }
  /**
   * Checks if reference is locked
   * @param the CellTree to check.
   * @return <code>boolean</code> true if so.
   */
   private boolean checkRefLock( CellTree parent )
   {
       boolean value = false;
       if( parent.getLockStatus().substatus.substring(0,1).equals("1") )
           value = true;
       return value;
   }

  /**
   * stops the PromotePartsCommand
   * @param Nothing
   * @return <code>void</code>
   */
   public void stop( )
   {
   }

  /**
   * clean up the PromotePartsCommand object,
   clear the reference or Instance list
   * @param Nothing
   * @return <code>void</code>
   */
	public void cleanup()
	{
        
	        myView = null;
		myModel = null;
		if( listII != null )
		    {
			listII.removeAllElements();
			listII = null;
		    }
		if( listRef != null )
		    {
			listRef.removeAllElements();
			listRef = null;
		    }
		key = null;
	}

  /**
   * Suspends the PromotePartsCommand
   * @param Nothing
   * @return Nothing
   */
   public void suspend( )
   {
   }

  /**
   * Resumes the PromotePartsCommand
   * @param Nothing
   * @return Nothing
   */
   public void resume( )
   {
   }


}
