package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.GenericRefreshDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Command that recreates the Product Component tree within the context of the 
 * selected node
 *
 */
public class RefreshPCOTree extends Command
   implements ActionListener
{
   private GenericRefreshDialog m_dialog = null;
   private PCoCATlet m_catlet = null;
   /**
    * Labels are read once per class from resource bundles. The commit error text is a fixed string
    * and is not read from a bundle.
    */
   private static final String TITLE_REFRESH = VpmLanguage.VPMProductComponentRB.getString("Refresh");
   private static final String STATUS_REFRESH = VpmLanguage.VPMProductComponentRB.getString("SBRefresh");
   private static final String ERROR_DB_COMMIT = "Could not commit data to the database.";
   private static final String REFRESH_SUCCESS =
      VpmLanguage.GenericRefreshRB.getString("RefreshSuccess");
   private static final String REFRESH_FAILED =
      VpmLanguage.GenericRefreshRB.getString("RefreshFailed");
  /**
   * initialize is an abstract method in the superclass that is called by the command
   * framework to do any unique intialization for this command instance. It is called
   * before start()
   *
   * @see Command.java
   */
   public void initialize()
   {
      // Order matters: both helpers need m_catlet, and start() needs the dialog to exist.
      m_catlet = (PCoCATlet) getMasterCATlet();
      initializeModels();
      initializeDialog();
   }
   private void initializeModels()
   {
      // The inherited models array uses fixed indices: 0 item instance, 1 product context, 2
      // product component. commitDatabase and refreshContextFromDB cast indices 1 and 2.
      models = new Model[3];
      models[0] = m_catlet.getItemInstanceModel();
      models[1] = m_catlet.getProductContextModel();
      models[2] = m_catlet.getProductComponentModel();
   }
   private void initializeDialog()
   {
      m_dialog = new GenericRefreshDialog(m_catlet, TITLE_REFRESH);
      m_dialog.setWarningMessage();
      // Both buttons route to actionPerformed and are detached again in cleanup().
      m_dialog.OKButton.addActionListener(this);
      m_dialog.cancelButton.addActionListener(this);
   }
   /**
   * This required method is called to notify the command when the command instance
   * should stop functioning. It must cleanly halt the command.
   *
   * The command event  such as the COMMAND_COMPLETED event
   * should be sent at the end of the method.
   *
   * @see Command.java
   */
   public void stop()
   {
   }
   /**
   * This required method is called to notify the command when the command instance
   * should start functioning. It's usually implemented in the derived class
   * to send a command event such as the COMMAND_COMPLETED event.
   *
   * @see Command.java
   */
   public void start()
   {
      m_dialog.show();
   }
  /**
   * The action performed handler.
   * <b>Note:</b> 3 cases are possible:
   * <ul>
   *   <li>user press the OK button</li>
   *   <li>user press the cancel button</li>
   *   <li>user press the close window button of the DialogBox</li>
   *</ul>
   *
   * @param e the action event
   */
   public void actionPerformed(ActionEvent e)
   {
      // Only OK runs the refresh. Cancel or any other source falls through to the command event,
      // so every action ends the command.
      if ((m_dialog != null) && (e.getSource() == m_dialog.OKButton))
      {
          //first hide the dialog
          m_dialog.setVisible(false);
          // The save option decides between committing and reloading from the database and only
          // reloading the tree.
          boolean success = refreshData(m_dialog.saveOpt.isSelected());
          if(success)
          {
            m_catlet.displayStatusBarMessage(REFRESH_SUCCESS);
          }
          else
          {
            m_catlet.displayStatusBarMessage(REFRESH_FAILED);
          }
      }
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
   }

   private boolean commitDatabase()
   {
      // Returns true when nothing has changed. A failed commit shows a message and returns false.
      boolean dbCommitSuccess = true;
      // If there is data that has been changed, we commit it
      if (((ProductContextModel)models[1]).isDatasChanged())
      {
            dbCommitSuccess = ((ProductContextModel)models[1]).commitDB();
            if ( !dbCommitSuccess )
            {
                CommonSupport.sendNonAckMessage(1,ERROR_DB_COMMIT);
            }
    }
    return dbCommitSuccess;
   }
    /**
     * Refreshes the Product Context associated with the current catlet
     * @return boolean <code>true</code> if everything was completed without exception
     */
    private boolean refreshContextFromDB()
    {
      boolean refresh = true;
      // Any exception is printed and reported as false, so refreshData still reloads the tree.
      try
      {
       ((ProductContextModel)models[1]).refreshInstances(((ProductComponentModel)models[2]).getListOfPCo(), true);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         refresh = false;
      }
      return refresh;
    }
   /**
   * Optionally commits the changed data to the DB and refreshes the Product Context
   * from it, then reloads the Product Component tree and the current selection.
   * @return <code>false</code> if the commit or the refresh failed
   */
   private boolean refreshData(boolean refreshFromDB)
   {
      boolean result = true;
      // If we choose to refresh from the DB, as opposed to just refreshing the tree...
      if (refreshFromDB)
      {
          // The non-short-circuit & means the context refresh runs even after a failed commit. For
          // example, commit false and refresh true gives false.
          result = result & commitDatabase();
          result = result & refreshContextFromDB();
      }
      // The tree is reloaded in every case, even after a failure. The last selection is reloaded
      // only when one exists.
      productComponentView view = (productComponentView)((JCATletAbstract)m_catlet).getView();
      view.reloadPCOTree();
      productComponent curSelection = m_catlet.getProductComponentModel().getLastSelection();
      if (curSelection != null)
         view.reloadPCOInCurrentTree(curSelection);
       return result;
   }
      /**
       * cleanup is an abstract method in the superclass that is called by the command
       * framework to do any stopping that was required. It should release any references
       * that this command holds.
       *
       * @see Command.java
       */
       public void cleanup()
       {
            // Requires initialize() to have created the dialog.
            m_dialog.OKButton.removeActionListener(this);
            m_dialog.cancelButton.removeActionListener(this);
       }
      /**
       * This required method is called to notify the command when the command instance
       * should suspend execution until further notice.  In other words, it should
       * get ready to not receive any more input..
       *
       * @see Command.java
       */
       public void suspend()
       {
   }
   /**
   * This required method is called to notify the command when the command instance
   * should continue from a suspended state. It should prepare
   * itself to execute again.
   *
   * @see Command.java
   */
   public void resume()
   {
   }
}
