package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Toutes les commandes doivent deriver de com.lanvebex.catweb.base.catlet.command.Command.
 * Une commande possede donc au moins les méthodes suivantes :
 * Initialize : methode appelee a l'instanciation de la commande (une fois).
 * Start : commence l'execution
 * Stop : stoppe l'execution
 * Cleanup : permet la liberation des ressources
 * 
 * Il est fortement recommandé de se reporter à la documentation de la classe com.lanvebex.catweb.base.catlet.command.Command.
 */

public class HideAttributCommand extends Command
{
    /**
     * Shared by every instance of the command; start() flips it, and HideAttributCommandHeader
     * overwrites it through setStatus().
     */
    protected static boolean cmd_status = false;
    /**
     * Implementation de la methode initialize.
     * <div><b>Ne pas modifier ce code<b></div>
     */
    public void initialize()
    {
        // Fills the single slot allocated in the constructor; start() casts this slot to
        // instanceClassView.
        views[0] = ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
        setActivationMode( 0 );
    }
    
    /**
     * Constructeur.
     * <BR><b>Ne pas modifier le code</b>.
     */
    public HideAttributCommand()
    {
        super();
        // One slot only, filled in initialize().
        this.views = new ViewInterface[1];
    }
    
    /**
     * Implementation de la methode cleanup.
     * Cette méthode vous donne l'opportunite de liberer les ressources allouees (par ex. listener deja pose). 
     */    
    public void cleanup(){}
    
    public static void setStatus(boolean status)
    {
       cmd_status = status;
    }
     
    /**
     * Implementation de la methode start.
     * Cette méthode vous donne l'opportunite de commencer vos traitements.
     */    
    public void start()
    {
       // Each start flips the shared flag before applying it, so two starts in a row bring the
       // view back to its former mode, unless setStatus() intervened.
       cmd_status = !cmd_status;
        ((instanceClassView)views[0]).showOnlyTree( cmd_status );
       // Listeners are notified only after the view has been switched.
       fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop(){ } 
    public void suspend() {}
    public void resume() {}
    public boolean isDeletable()
    {
        return false;
    }
}
