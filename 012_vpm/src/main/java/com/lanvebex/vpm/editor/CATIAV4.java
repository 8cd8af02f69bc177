/*
 * Handles portal URLs and business-object initialization events for the CatiaV4Editor singleton.
 * The constructor subscribes each instance to the global hookup as a BOListener, gives it a
 * creation rank from a static counter and flushes a local cache. handlePortalURL forwards URLs to
 * CatiaV4Editor with the stored shell, unless the first URL's arguments name one of four commands.
 * BOInitialized acts only on events named "CATIAV4" and only in the first-created instance. It
 * wraps each business object in an EnovDataSource, creates the editor if needed, and hands the
 * objects to the editor's default action.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.VDSFlushCache;
import com.lanvebex.vpm.util.TraceInteroperability;

public class CATIAV4
    implements PortalURLHandler,
               BOListener
{
    /**
     * Counts instances created so far; the shown code only ever increments it.
     */
    private static int V4compteur = 0;
    /**
     * Creation rank of this instance, starting at 1; BOInitialized does its work only when this is
     * 1.
     */
    private int this_compteur = 0;

    protected String shell;


    /**
     *  Constructor for the CATIAV4 object
     */
    public CATIAV4()
    {
        TraceInteroperability.println("CATIAV4.CATIAV4()");

        Hookup hp = Hookup.getGlobalHookup();
        hp.subscribe ((BOListener)this, "com.lanvebex.vpm.event.BOListener");
	
	V4compteur++;
	// Set after the increment, so the first instance gets 1 and the second gets 2.
	this_compteur = V4compteur;
        
        // Flush cache on local machine
 	TraceInteroperability.println("CALLING flushCache()");
	// The result is only traced; construction goes on whether the flush succeeds or fails.
	if (VDSFlushCache.flushCache())
        	TraceInteroperability.println("flushCache successful:");
	else
		TraceInteroperability.println("flushCache failed:   ");

    }


	/**
	 * Stored unchanged and passed to CatiaV4Editor.handlePortalURL; it is null until this setter
	 * is called.
	 */
	public void setShell(String shell)
	{
		this.shell = shell;
	}

	public String getShell()
   	{
		return shell;
	}

    public void handlePortalURL(PortalURL[] u)
    {
        TraceInteroperability.println("CATIAV4.handlePortalURL()");
        // If u contains one of the commands listed below , do nothing.
        // These commands are handled somewhere else in the plug-in:
        // - "currentconfigcontext" command for VCP,
        // - "compoundfilter" command for 2D/3D + CATIAV5,
        // - "genericfilter" command for 2D/3D.
        // - "multipleselection" command for Multi-Select.
        if (u.length > 0)
        {
            String[] argumentList = u[0].getArgumentList();

            for (int i = 0; i < argumentList.length; i++)
            {
                // compareTo equal to 0 means exact, case-sensitive equality, so "GenericFilter"
                // does not match; the non-short-circuit | evaluates all four comparisons.
                boolean hasCommande= ( ( argumentList[i].compareTo( "currentconfigcontext") == 0) |
                    ( argumentList[i].compareTo( "compoundfilter")      == 0) |
                    ( argumentList[i].compareTo( "genericfilter")       == 0) |
                    ( argumentList[i].compareTo( "multipleselection")   == 0)); 
                if ( hasCommande)
                { // Nothing done in CATIAV4::handlePortalURL
                    System.out.println("noting done in handlePortalURL");
                    // The first matching argument ends the method without forwarding; for example,
                    // ["open","genericfilter"] returns at i=1.
                    return;
                }
            }
        }
        // Reached only when no argument of u[0] matches one of the four commands.
        CatiaV4Editor.handlePortalURL(u, shell);
    }
    
    public void BOInitialized ( BOEvent evt ) {
        TraceInteroperability.println("CATIAV4.BOInitialized(BOEvent evt)");
        if ( ! evt.getInstanceName().equals("CATIAV4") )
	    return;

	// Only the first created instance handles the event
	if (this_compteur != 1)
		return;

        XNode[] xnodes = evt.getBOs();
        XNode[] xorigins = evt.getOrigins();
        VPMCurrentConfigContext context = evt.getCurrentConfigContext();
        // Index i is used in both xnodes and xorigins, so origins must be at least as long as the
        // business objects.
        EnovDataSource[] enods = new EnovDataSource[xnodes.length ];
        for ( int i = 0 ; i < xnodes.length ; i++ )  {
            enods[i] = new EnovDataSource (
                xnodes[i],
                xorigins[i],
                xnodes[i].Type,
                context);
        }
        CatiaV4Editor eip = CatiaV4Editor.getInstance();
        // Create the editor if it does not exist yet
        if ( eip == null)  {
            // After creation the lookup is retried once, following a fixed 200 ms pause; an
            // interruption of the sleep is ignored.
            CatiaV4Editor.createInstance (  );
            try  {
                Thread.sleep( 200 );
            } 
            catch (Exception e) {
            }   
            eip = CatiaV4Editor.getInstance();    
        }   
        eip.doDefaultAction(enods);
    }

}
