/*
 * Wraps one CompoundFilterView in a JCATlet, placed in the center of a border layout, and fills
 * the context menus that view asks for from the named workshop toolbar file. The title-based
 * constructor delegates to the main one with a null context and no filters, then keeps a
 * CompoundContainer built from the given vector and puts the title on both the component and the
 * view. Font changes spread through the whole component tree.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.filter.CompoundContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Vector;


/**
 * Representation of the Compound filters as a JCATlet.
 */
public class CompoundFilterCATlet extends JCATlet implements ContextualMenuListener
{
    /**
     * Both constructors set this when null; in the title constructor the check after delegation
     * finds it already set.
     */
    protected Trace cmdTrace= null;
    private CompoundContainer compoundContainer;

    /**
     * Constructeur
     */
    public CompoundFilterCATlet(VPMCurrentConfigContext vpmccc, filterTreeNode [] theFilters, Vector theVectorExp)
  {
      super(false);

      // For trace
      if (cmdTrace == null)
	  cmdTrace  = Trace.getInstance("GenericSave");
	  
      cmdTrace.println("CompoundFilterCATlet::CompoundFilterCATlet(2)",10);

      this.setLayout(new BorderLayout());
      
      // Set the right .workshop file for the context-dependent toolbar      
      setWorkshopFilename("VPMCompoundFilterCATlet.workshop");
      
      // Exactly one view exists; getTheView and cleanup both read index 0 and cast it to
      // CompoundFilterView.
      views = new ViewInterface [1];
      views[0] = new CompoundFilterView(vpmccc,theFilters,theVectorExp);
      ((CompoundFilterView) views[0]).addContextualMenuListener(this);

      this.add(BorderLayout.CENTER,views[0].getGUI());
  }

    public CompoundFilterCATlet(String compoundTitle, Vector compoundFilters, Vector expression) {
	// The view therefore gets a null context, an empty filter array and only the expression
	// vector.
	this (null,new filterTreeNode[0],expression);
	compoundContainer = new CompoundContainer(compoundTitle, compoundFilters);
	setName(compoundTitle);
	getTheView().setTitle(compoundTitle);
	
      // For trace
      if (cmdTrace == null)
	  cmdTrace  = Trace.getInstance("GenericSave");
	  
      cmdTrace.println("CompoundFilterCATlet::CompoundFilterCATlet(1)",10);

    }

    public CompoundContainer getCompoundContainer() {
	return compoundContainer;
    }
  
    public CompoundFilterView getTheView()
    {
        return (CompoundFilterView) views[0];
    }
    
    public void activate()
    {
    }

    public void deactivate()
    {
    }

  /**
   * Ask the view to unsubscribe from the command
   * and the selection.
   */
    private void unsubscribeView()
    {
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent event)
    {
	if (event.getPopupMenu() != null){
	    // With no menu name the default menu is filled; a named menu is filled only while a
	    // workshop is displayed.
	    if (event.getCtxMenuName() == null){	
                super.fillContextualMenu(event.getPopupMenu());
	    }
	    else if ( getDisplayedWorkshop()!= null)
	    {	
		if(event.getPopupMenu() != null){
 		    super.fillContextualMenu(event.getPopupMenu(), event.getCtxMenuName());
		}
	    }
	}
    }
    
    
    public void contextualMenuDisplayAsked(ContextualMenuEvent event)
    {
    }
    
    public void contextualMenuSelected(ContextualMenuEvent event)
    {
    }
    
    public boolean isDirty()
    {
        return false;
    }
	
  public void save()
  {
  }
	
  /**
   * Detaches this CATlet from the view's menu events; unsubscribeView does nothing here.
   */
  public void cleanup()
  {
      // General clean up ...
      unsubscribeView();
      ((CompoundFilterView)views[0]).removeContextualMenuListener(this);
  }

  public void setFont(Font f)
  {
      this.recursivlySetFont(this,f);
  }
  
  /**
   * Depth-first: each child gets the font before its own children are visited.
   */
  private void recursivlySetFont(Container c , Font f)
  {
      Component[] comp = c.getComponents();
      for(int i =0;i < comp.length;i++)
	  {
	      comp[i].setFont(f);
	      if ( comp[i] instanceof Container ) 
		  {
		      recursivlySetFont((Container)comp[i],f);
		  }
	  }
  }


}
