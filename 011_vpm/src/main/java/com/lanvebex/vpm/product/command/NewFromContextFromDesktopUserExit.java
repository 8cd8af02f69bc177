package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;

import java.io.FileReader;
import java.io.Reader;

import javax.swing.FocusManager;
import javax.swing.event.EventListenerList;

/**
 * This class enables to launch the context explorer with a context
 * object from the desktop after custom started.
 * 
 */


public class NewFromContextFromDesktopUserExit implements UserExitInterface
{ 
   
    // listenerList for action
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Holds the context id last read; cleared to "" before each file read, so a failed or empty
     * read leaves it empty and nothing is launched.
     */
    private String StringUUID = null;

    /**
     * Init the class
     */
    public NewFromContextFromDesktopUserExit()
    {
        // Registers this exit as a publisher on the global hookup.
        Hookup.getGlobalHookup().addPublisher(this);
        // Replaces the application-wide current focus manager with a plain FocusManager instance;
        // this affects every window, not just this exit.
        FocusManager.setCurrentManager(new FocusManager()
        {
        });
    }

    /**
     * Specialized userExit Callback.
     * @param name the name as string identifying the registered event
     * @param args a variable arguments array.
     */
    public void executeExit(String name, Object[] args)
    {
        // A SecurityException from System.getProperty is swallowed, so when property access is
        // denied the exit silently does nothing.
        try
        {
            // StartWithContext is either a file path ending in "ENOCtxt" whose contents are the
            // context id, or the id itself; absent or empty means no launch.
            String str = System.getProperty("StartWithContext");
            if (str != null && str.length() > 0)
            {
                // Suffix check ignores case, so "a.enoctxt" is read as a file.
                if (str.toLowerCase().endsWith("ENOCtxt".toLowerCase()))
                {
                    // Retrieve context UUID from file
                    StringUUID = "";
                    // On a read error only the stack trace is printed and any text read so far is
                    // kept.
                    try (Reader fr = new FileReader(str))
                    {
                        char buffer[] = new char[4096];
                        int len;
                        // The whole file is read in 4096-char chunks and used as is, with no
                        // trimming.
                        while ((len = fr.read(buffer, 0, buffer.length)) != -1)
                        {
                            StringUUID = StringUUID.concat(new String(buffer, 0, len));
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                } else
                {
                    StringUUID = str;
                }
                if (StringUUID != null && StringUUID.length() > 0)
                {
                    // Launch Context explorer with uuid
                    byte uuid[] = UUIDObject.stringToSeq(StringUUID);
                    // A null id sequence means no editor event is fired.
                    if (uuid != null)
                    {
                        launchContext(uuid);
                    }
                }
            }
        } catch (SecurityException ex)
        {

        }
    }

    /**
     * convert internal name to external name.
     */

    protected String getNameOfProductEditor()
    {
        return CommonSupport.createActionwithType("PRC_EDITOR");

    }

    protected void launchContext(byte uuid[])
    {
        ProductEditorEvent event = new ProductEditorEvent(this, uuid);
        ((BusEvent) event).setInstanceName(getNameOfProductEditor());
        fireProductEditorEvent(event);
    }

    public void addProductEditorListener(ProductEditorListener listener)
    {
        listenerList.add(ProductEditorListener.class, listener);
    }

    public void removeProductEditorListener(ProductEditorListener listener)
    {
        listenerList.remove(ProductEditorListener.class, listener);
    }

    protected void fireProductEditorEvent(ProductEditorEvent e)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // The array holds class/listener pairs, so index i is the class and i + 1 is its
            // listener.
            if (listeners[i] == ProductEditorListener.class)
            {
                ((ProductEditorListener) listeners[i + 1]).productEditorInitialized(e);
            }
        }
    }

}
