package com.lanvebex.catweb.accessmodel.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class defines a set of commands to update an Attributes Set
 * It is used as return of the Mask method getCommands()
 * 
 * The implementation is sequential : Preserve the order of the commands. It can be important depending on the type of command
 */

public class PACommands implements PACommandsIF {
    
    /** List of PACommandIF **/
    Vector v_commands = null;
    
    /** List of hidden attributes
     * Hidden attributes are used to transmit some informations to the Commander
     * They can be used to set some hidden variables (Class name to instanciate, Instance to get or set, ...)
     */
    Hashtable hidden_attributes = null;
    
    public PACommands() {
        
    }
    
    /**
     * The first value stored for a key wins; later calls with the same key are ignored. Hashtable
     * rejects null keys and values.
     */
    public void addHiddenAttribute(Object toKey,Object toCompute) {
    	
    	if (hidden_attributes==null)
          hidden_attributes = new Hashtable(1);
        
        if (!hidden_attributes.containsKey(toKey)) {
            hidden_attributes.put(toKey,toCompute);
        }
    }
    
    /**
     * Add a command to the list
     * @param p_command PACommandIF Command to the added
     */
    
    public void addPACommand(PACommandIF p_command) {
        
        if (v_commands == null)
          v_commands = new Vector(1);
        
        // Commands keep insertion order, and getCommands returns them in this same order.
        v_commands.addElement(p_command);
        
        if (p_command.getHiddenAttributes()!=null){
            if (hidden_attributes==null){
               hidden_attributes = new Hashtable(p_command.getHiddenAttributes().size());
            }
            // Copy the command's hidden attributes, except its own command key
            Enumeration leys=p_command.getHiddenAttributes().keys();
            while(leys.hasMoreElements()) {
                Object k=leys.nextElement();
                // Each command's own "_commandKey" is not merged. For other shared keys, the value
                // from the command added earliest is kept.
                if (!k.toString().equals("_commandKey")) {
                    addHiddenAttribute(k,p_command.getHiddenAttributes().get(k));
                }
            }            
        }        
    }
     
    
    /**
     * Returns the list of commands
     * @return PACommandIF[] Array of the commands to be computed to update an attribute set
     */
    
    public PACommandIF[] getCommands() {
        // Never null; an empty array when no command was added.
        if (v_commands == null) {
            return new PACommandIF[0];
        } else {
            PACommandIF[] p_commands = new PACommandIF[v_commands.size()];
            for (int i=0;i<p_commands.length;i++) {
                p_commands[i] = (PACommandIF)v_commands.elementAt(i);
            }
            return p_commands;
        }
    }
    
    /**
     * Returns the list of hidden attributes
     * They can be used to set some hidden variables (Class name to instanciate, Instance to get or set, ...)
     * @return Hashtable
     */
    public Hashtable getHiddenAttributes() {
        // May be null when no hidden attribute was ever added.
        return hidden_attributes;
    }
}
