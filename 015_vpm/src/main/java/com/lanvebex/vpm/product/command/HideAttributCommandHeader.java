package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toutes les commandes en menu et en bouton de barre d'outil derivent de com.lanvebex.catweb.base.catlet.command.CmdHeader.
 * <p>
 * <B>Attention</B> chaque commande doit ecouter les evenements des vues en laisant les listener et veiller à les oter dans la méthode cleanup.
 */
public class HideAttributCommandHeader extends CmdHeader
implements ActionListener, InstanceEventListener {
  
  // Status de la commande propre a la fonction HideAttribut.
  private boolean      cmd_status;
  
  // View
  private instanceClassView myView;
  
  
  
  /**
   * Retire le listener pose et libere la vue.
   */
  public void cleanup() {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
    // Listener removal goes through the master CATlet, so it is done before super.cleanup().
    myView =  null;
    super.cleanup();
  }
  /**
   * Pose le listener et recupere la vue.
   */
  public void setMasterCATlet(ICATlet masterCatlet) {
    // The lines below read the master through getMasterCATlet(), so the superclass setter runs
    // first.
    super.setMasterCATlet(masterCatlet);   
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).
                      getSubView(instanceClassView.class);
    // When this value is 6 the header and the command both start with the status true; otherwise
    // both stay false.
    if( ((VpmApplicationCATlet)getMasterCATlet()).getPropertiesDatasView().intValue() == 6  )
    {
       cmd_status = true;
       HideAttributCommand.setStatus(cmd_status);
    }
    
  }
  
  /**
   * Constructeur.
   */
  public HideAttributCommandHeader() {
    
    super();
    setEnabled(true);
    cmd_status = false;
  }
  
  /**
   * Redefinition du comportement logique
   * <div>
   * <b>on inverse le statut a partir duquel est declenchee la commande</b>
   * </div>
   */
  public void startCommand() {
    // The header keeps its own copy of the status and flips it on every start, in step with the
    // flag HideAttributCommand flips in its own start().
    cmd_status = !cmd_status;
    super.startCommand();
  }
  
  //---------------------------------------------------------------------------------------------
  // Actions liees a l'interface.
  //---------------------------------------------------------------------------------------------
  
  
  /**
   * Redefinition du comportement de l'interface.
   * <div> cette methode appelle juste la methode parent. </div>
   */
  public void actionPerformed(ActionEvent evt) {
    // execution de l'action de base

    super.actionPerformed(evt);
  }
  
  /**
   * Callback de la commande. <br>
   * <div>Ajuste l'activation, la validite et le statut de la commande selon l'evenement,
   * puis transmet le statut a HideAttributCommand.</div>
   */
  public void InstancePerformed(InstanceEvent instanceEvent) {
    // 600 and 601 reset the status to false, 602 sets it to true, and all three enable the
    // command. 603 only disables it. 900 and 901 change validity only, and only when
    // ENOVIA_NewPDMView is "true" in any case. Every event, unknown types included, then pushes
    // the status to HideAttributCommand.
    switch(instanceEvent.getType()) {
    case InstanceEvent.SHOW_IDENTITYCARD_VIEW:
    case InstanceEvent.SHOW_SHEET_VIEW:
      cmd_status = false;
      this.setEnabled(true);
      break;
    case InstanceEvent.SHOW_NONE_VIEW:
      cmd_status = true;
      this.setEnabled(true);
      break;
    case InstanceEvent.SHOW_CONFIG_MATRIX:
      this.setEnabled(false);
      break;
     case InstanceEvent.SHOW_TREE_VIEW:
      // The null test keeps equalsIgnoreCase from running on a missing parameter.
      if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null &&
          CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true") )
       setValid(true);
      break;
     case InstanceEvent.SHOW_PDM_VIEW:
      if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null &&
          CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true") )
       setValid(false);
      break;      
    default:
      break;
    }
     // on met a jour le statut de la commande.
     HideAttributCommand.setStatus(cmd_status);
  }
  
}
