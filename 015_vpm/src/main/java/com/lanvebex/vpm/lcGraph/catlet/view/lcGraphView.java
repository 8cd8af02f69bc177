/*
 * Shows a lifecycle as a graph in a scroll pane above three radio buttons: full view, promote path
 * and demote path. Each button sets the forward and backward flags on the
 * LifecycleGraphicalSubModel. It then fires a type-1 reload event to every registered listener and
 * tells the graph its data changed. lcGraphCATlet is such a listener and answers by calling
 * setOrigin again. setOrigin asks the model for the object's lifecycle name, loads that lifecycle
 * into the sub-model and retitles the view. Listeners are held in an EventListenerList.
 */
package com.lanvebex.vpm.lcGraph.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.graph.view.Graph;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.lcGraph.catlet.event.GraphReloadEvent;
import com.lanvebex.vpm.lcGraph.catlet.event.GraphReloadEventListener;
import com.lanvebex.vpm.lcGraph.catlet.model.lcGraphModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * CATLifecycleGraphView.
 */
public class lcGraphView extends vpmApplicationSubView implements ViewInterface
{
	
	/**
	 * Server-side model. It is null when the CATlet could not connect, and setOrigin then does
	 * nothing.
	 */
	public lcGraphModel model;
	/**
	 * Lifecycle last loaded by setOrigin.
	 */
	public LifecycleGraph lifecycle_;
    public Graph graph_;
    
    /**
     * The three buttons share one ButtonGroup, so selecting one clears the others.
     */
    private JRadioButton isForward = null;
    private JRadioButton isBackward = null;
    private JRadioButton isAll = null;
    
	// Listener
	protected EventListenerList listenerList = new EventListenerList();
    protected static Trace lcGraphTrace = Trace.getInstance("lcGraph");
    
    
  /**
   * Puts the graph, inside a scroll pane, in the centre and the three direction buttons along the
   * bottom; both use the tree background colour.
   */
  public lcGraphView(LifecycleGraphicalSubModel subModel,lcGraphModel model)
  {
    JPanel panel = new JPanel();
    JPanel panelRadio = new JPanel();
    ButtonGroup buttonGroup = new ButtonGroup();
    this.model = model;
    setSubModel(subModel);
    setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
    panel.setLayout(new GridLayout(1,1));

    graph_= new Graph(subModel);
    CATJScrollPane sp = new CATJScrollPane(graph_);
    sp.setBackground(UIManager.getColor("Tree.background"));
    panel.setBackground(UIManager.getColor("Tree.background"));
    panel.add(sp);

    //Create radio button panel.
    panelRadio.setLayout(new GridLayout(1, 3));
    
    // isAll starts selected, but its listener is attached afterwards. No event fires here, so the
    // sub-model keeps its own initial flags.
    isAll = new JRadioButton(EnoviaLanguage.LifecycleRB.getString("fullview"),true);
    buttonGroup.add(isAll);
    panelRadio.add(isAll);
    isAll.addItemListener(new ItemListener(){
        // itemStateChanged also runs when this button loses the selection. The flags are then left
        // alone, but the reload and the graph refresh still happen, so switching buttons reloads
        // twice.
        public void itemStateChanged(ItemEvent p1) 
        {             
            
            if(isAll.isSelected()){
              ((LifecycleGraphicalSubModel)getSubModel()).setForwardFlag(true);
              ((LifecycleGraphicalSubModel)getSubModel()).setBackwardFlag(true);

            }
            
            // The event source is this anonymous listener, not the view. Type 1 makes
            // lcGraphCATlet reload the origin before the graph is told its data changed.
            fireGraphReloadPerformed(new GraphReloadEvent(this, 1));
            graph_.dataChanged();
        }
      });

    isForward = new JRadioButton(EnoviaLanguage.LifecycleRB.getString("promotepath"));
    buttonGroup.add(isForward);
    panelRadio.add(isForward);
    isForward.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent p1) 
        {             
            
            // Promote path: forward only.
            if(isForward.isSelected()){
              ((LifecycleGraphicalSubModel)getSubModel()).setForwardFlag(true);
              ((LifecycleGraphicalSubModel)getSubModel()).setBackwardFlag(false);

            }
            
            fireGraphReloadPerformed(new GraphReloadEvent(this, 1));
            graph_.dataChanged();
        
          }
      });

    isBackward = new JRadioButton(EnoviaLanguage.LifecycleRB.getString("demotepath"));
    buttonGroup.add(isBackward);
    panelRadio.add(isBackward);
    isBackward.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent p1) 
        {             
            
            // Demote path: backward only.
            if(isBackward.isSelected()){
              ((LifecycleGraphicalSubModel)getSubModel()).setForwardFlag(false);
              ((LifecycleGraphicalSubModel)getSubModel()).setBackwardFlag(true);

            }
            
            fireGraphReloadPerformed(new GraphReloadEvent(this, 1));
            graph_.dataChanged();
        
          }
      });   
    
    this.setLayout(new BorderLayout());

    this.add(panel,BorderLayout.CENTER);
    this.add(panelRadio,BorderLayout.SOUTH); 
       
  }

  
  public lcGraphModel getModel()
  {
    return model;
  }
  
  public void cleanView() 
  {
  }

	/**
	 * Records the node on the model, asks the server for its lifecycle name and, if it gets one,
	 * loads that lifecycle into the sub-model and retitles the view. A null or empty name sends a
	 * level-2 message instead; a null model does nothing.
	 */
	public void setOrigin(XNode aNode) {
       String objLifecycleName = null;
   
       if(model != null){
          this.model.setOrigin(aNode);
          objLifecycleName = model.getObjLifecycleName(aNode);
          if(objLifecycleName != null && objLifecycleName.length() > 0)
          {
              lifecycle_ = model.getLifecycleGraphByName(objLifecycleName);
              // When the lifecycle cannot be loaded, the sub-model keeps its previous lifecycle,
              // but the title below still changes.
              if(lifecycle_ != null){
                  LifecycleGraphicalSubModel modelv = (LifecycleGraphicalSubModel)myModelInstance;
                  modelv.setLifecycle(lifecycle_);
              }
              String lcName;
              try{
                  System.out.println("********lcGraphView::setOrigin, Current Graph Name is " + objLifecycleName + "*********");
                  // The localized label is looked up under the lifecycle name plus _Graph; for
                  // example, lifecycle Std gives the key Std_Graph. If the lookup throws, the raw
                  // lifecycle name is used.
                  lcName = EnoviaLanguage.LifecycleRB.getString(new StringBuffer().append(objLifecycleName).append("_Graph").toString());
              }
              catch(Exception e){
                  lcName = objLifecycleName;
              }
              // The title reads the lifecycle label, a space, then the localized view name.
              setTitle(new String(new StringBuffer().append(lcName).append(" ").append(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName")).toString()));
              
              this.repaint();
          }
          else
          {
              // Reached when the object has no lifecycle name or the name lookup failed; the graph
              // and title are left as they were.
              CommonSupport.sendNonAckMessage(2,
                                              EnoviaLanguage.LifecycleRB.getString("msg_no_lifecycle"));
          }
       }
	}

	  public vpmApplicationSubModel getSubModel()
	  {
	    return this.myModelInstance;
	  }

  /**
   * Method from ViewInterface to return the graphical part of the view 
   * 
   * @return Component
   */
  public Component getGUI() {
    return this;
  }

	/**
	 * Property change listener.
	 * 
	 * @param e the event to be processed
	 */
	public void propertyChange(PropertyChangeEvent e) {
	}
	
	/**
	 * Adds an <code>graphReloadEventListener</code> to listen to the graph.
	 * 
	 * @param listener the listener to be added
	 */
	public void addGraphReloadEventListener(
		com.lanvebex.vpm.lcGraph.catlet.event.GraphReloadEventListener listener) {
			// EventListenerList stores class-and-listener pairs, here keyed by
			// GraphReloadEventListener so fireGraphReloadPerformed can pick them out.
			listenerList.add(
				com
					.lanvebex
					.vpm
					.lcGraph
					.catlet
					.event
					.GraphReloadEventListener.class,
				listener);
	}
	
	/**
	 * Removes an <code>graphReloadEventListener</code> from listening to the graph.
	 * 
	 * @param listener the listener to be removed
	 */
	public void removeGraphReloadEventListener(
		com.lanvebex.vpm.lcGraph.catlet.event.GraphReloadEventListener listener) {
			listenerList.remove(
				com
					.lanvebex
					.vpm
					.lcGraph
					.catlet
					.event
					.GraphReloadEventListener.class,
				listener);
	}
	
	/**
	 * Fires <code>graphReloadPerformed</code> events to all listeners.
	 * 
	 * @param evt the event to be fired
	 */
	protected void fireGraphReloadPerformed(GraphReloadEvent evt) {
		Object[] listeners = listenerList.getListenerList();
		// Walks the pairs from the end, so the last added listener is called first. With two
		// listeners the array has four entries, and i takes 2 then 0.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i]
				== com
					.lanvebex
					.vpm
					.lcGraph
					.catlet
					.event
					.GraphReloadEventListener
					.class) {
				((GraphReloadEventListener)listeners[i + 1]).reloadPerformed(evt);
			}
		}
	}
}
