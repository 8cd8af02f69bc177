/* Stand-in for the portal framework: a header whose command lives as long as the header. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.CommandSelector;

/**
 * The command is created and initialized when the header gets its command selector (after its
 * master CATlet); the selector and the header listen to it (the header to its property changes),
 * and it is only started by each choice of the header, and stopped (not cleaned up) when it fires
 * its end event; it ends with the header.
 */
public class PermanentCommandHeader extends CmdHeader {

    public void setCommandSelector(CommandSelector selector) {
        super.setCommandSelector(selector);
        if (command == null && commandClass != null) {
            try {
                command = (Command) commandClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + commandClass.getName(), e);
            }
            command.setMasterCATlet(getMasterCATlet());
            if (selector != null) command.addCommandListener(selector);
            command.addPropertyChangeListener(this);
            command.addCommandListener((java.beans.PropertyChangeListener) this);
            command.initialize();
        }
    }

    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        if (evt instanceof CommandEvent && ((CommandEvent) evt).getState() == CommandEvent.UNSELECTED && evt.getSource() == command)
            command.stop();
    }
}
