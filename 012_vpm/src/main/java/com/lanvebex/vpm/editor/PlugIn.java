/*
 * Gathers objects and opens them in the CAD plug-in editor by handing them, as an "Open" action,
 * to the shared PluginEditor instance. Portal URLs are turned into objects by running the server
 * command "VDPGetXNode" on each URL's UUID; BO events named "PlugIn" and events sent to this
 * editor bring their objects directly. A static counter ranks each instance, and only rank 1
 * subscribes to BO events.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.TraceInteroperability;

import java.util.Vector;

/**
 * Entry of the CAD editor plug-in (protocol "PlugIn" of the portal registry): the objects given
 * by portal URLs, by BO events addressed to "PlugIn" or sent to this editor are opened in the
 * plug-in editor. As for CATIAV4, only the first instance acts on BO events.
 */
public class PlugIn implements PortalURLHandler, BOListener, EnovToEditorListener {

    /**
     * Shared by all instances; each constructor raises it once to give that instance its rank.
     */
    private static int instances = 0;
    private int rank;

    public PlugIn() {
        TraceInteroperability.println("PlugIn.PlugIn()");
        rank = ++instances;
        if (rank == 1)
            Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.BOListener");
    }

    private static void open(Vector parameters, EnovDataSource[] sources) {
        // Creates the editor on first use; the event's source is this class, not an instance.
        PluginEditor.createInstance().EnovToEditorPerformed(new EnovToEditorEvent(PlugIn.class, "Open", parameters, sources));
    }

    public void handlePortalURL(PortalURL[] urls) {
        Vector sources = new Vector();
        for (int i = 0; urls != null && i < urls.length; i++) {
            // A URL with no UUID, or whose object the server does not return, yields null and is
            // skipped.
            XNode xnode = getXNode(EnoviaURL.getUUID(urls[i]));
            if (xnode != null)
                sources.addElement(new EnovDataSource(xnode, null, xnode.Type));
        }
        EnovDataSource[] selection = new EnovDataSource[sources.size()];
        sources.copyInto(selection);
        // Sent even when no URL gave an object, so the editor then receives an "Open" on no
        // objects.
        open(new Vector(), selection);
    }

    private static XNode getXNode(byte[] uuid) {
        if (uuid == null)
            return null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand) cmd).setParameter("Param0", new CATOctetList(uuid));
            ((ENOVIBaseCommand) cmd).setParameter("Param1", "");
            // A command that fails, or any exception, gives null rather than an error to the
            // caller.
            return cmd.execute() ? cmd.getXNodeResult("Result") : null;
        } catch (Exception e) {
            TraceInteroperability.println("PlugIn: no object " + e);
            return null;
        }
    }

    public void BOInitialized(BOEvent evt) {
        // The rank check also guards against a later instance subscribed some other way.
        if (rank != 1 || !"PlugIn".equals(evt.getInstanceName()) || evt.getBOs() == null)
            return;
        XNode[] bos = evt.getBOs();
        XNode[] origins = evt.getOrigins();
        EnovDataSource[] sources = new EnovDataSource[bos.length];
        // When origins is present, origins[i] is taken as the origin of bos[i].
        for (int i = 0; i < bos.length; i++)
            sources[i] = new EnovDataSource(bos[i], origins == null ? null : origins[i], bos[i].Type,
                    evt.getCurrentConfigContext());
        open(new Vector(), sources);
    }

    /** Objects sent to this editor by name (e.g. "CATIAV5"). */
    public void EnovToEditorPerformed(EnovToEditorEvent evt) {
        // The event's own action is dropped: whatever it names, the objects are opened, with the
        // event's parameters.
        open(evt.getParameters(), evt.getDataSources());
    }
}
