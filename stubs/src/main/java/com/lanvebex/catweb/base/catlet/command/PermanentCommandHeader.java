/* Stand-in for the portal framework: a header whose command lives as long as the header. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.CommandSelector;

/**
 * The command is created when the header gets its command selector (after its master CATlet),
 * listens to it, and is only started by each choice of the header; it ends with the header.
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
        }
    }
}
