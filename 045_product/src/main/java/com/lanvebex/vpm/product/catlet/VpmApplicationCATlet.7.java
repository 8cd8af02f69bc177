package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;

/**
 * VPM CATLet containing all the application
 * Inherits from EnovJCATlet
 */

public class VpmApplicationCATlet extends EnovJCATlet
	implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener, PersistentState,  ContextualMenuListener,PersistentCATlet, VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener, VpmApplicationCATletInterface, IConfig, PortalURLHandler,ENOVIReplaceObject,ENOVIPECATlet,PropertyChangeListener,ENOVIPESession, custoListener, custoSource {
	// The factories that create the optional panels
	private Vector				subViewFactoryVector = new Vector<vpmApplicationSubPanelFactory>();
	// All the optional panel vectors, created lazily in method createSubView
	private Vector				subViewVector = null;
	private Vector				subModelVector = null;
	// The user layouts
	private Vector				layoutsVector = new Vector<LayoutStorage>(3);
	private String 				lastLayoutSelected = "";
	// Specific view to display instance editors
	private vpmApplicationSubPanelFactory subViewInstanceEditor = null;
	// product Assembly tree
	private productClass PRC;
	// variable to hold the instance of the logon event instance
	protected LogonEvent			myLogonEvent;
    
    //holds the current configurable object from drag and drop.
    protected VpmXNodeInterface		tmpConfigurableObject		= null;
	
	// Context number for applet
	private byte[] currentContextID = null;
	
	//Storage for all the entries in the filter
	GenericContainer PEDMUFilterContainer = null;
	
	// For Logging Trace
	final static Trace VPMAppCATletTrace =
		Trace.getInstance("VPMApplicationCATlet");
	
	public vpmApplicationSubModel getSubModel(Class c ) {
		if (subModelVector == null) return null;
		for (int i=0 ; i < subModelVector.size() ; i++) {
			if (c.equals(subModelVector.elementAt(i).getClass()))
				return ((vpmApplicationSubModel) subModelVector.elementAt(i));
		}
		return null;
	}
	
	/*
	 * Method called to create an optional view and to add it to the main view. 
	 */
	private void createSubView(vpmApplicationSubPanelFactory subView) {
		subViewFactoryVector.addElement(subView);
		subView.createSubView();
		((VpmApplicationView) views[0]).addSubView(subView.getViewPosition(), subView.getGUI());
		if (subViewVector == null) subViewVector = new Vector<>(1);
		subViewVector.addElement(subView.getGUI());
		subView.getGUI().addComponentListener(this);
		if (subView.getSubModel() != null) {
		    if (subModelVector == null) subModelVector = new Vector<vpmApplicationSubModel>(1);
		    subModelVector.addElement(subView.getSubModel());
		}		
	}
	
	// Triggers subscription to model for each optional panel
	private void subscribeSubViews() {
		vpmApplicationSubPanelFactory subView; 
		for (int i=0 ; i < subViewFactoryVector.size() ; i++) {
			subView = (vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i);
			if (subView != null) {
				subView.subscribeSubView();
			}
		}	    
	}

  
    /**
     * Fills the contextual menu whose creation is asked
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
        if(event.getPopupMenu() != null )
        {
            if(event.getCtxMenuName() == null)
                // Add items to contextual menu
                fillContextualMenu((JPopupMenu)event.getPopupMenu());
            else
                fillContextualMenu((JPopupMenu)event.getPopupMenu(), event.getCtxMenuName());
        }
        else if (event.getContextualObject() != null && !(event.getSource() instanceof CATTableTree)){
            fillContextualMenu((JPopupMenu)event.getContextualObject(), "GenericComponentPopup");
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    }

    public void contextualMenuSelected(ContextualMenuEvent event) {
    }

	/**
	 * adds a user layout
	 */
	 public void storeLayout(String name) {
		 LayoutStorage myLayout = new LayoutStorage(name, ((VpmApplicationView) views[0]).getLayoutInformation());
		 layoutsVector.addElement(myLayout);
		 lastLayoutSelected = name;
		 fireChangeEvent(new ChangeEvent(this));
	 }
	 
	/**
	 * removes a user layout
	 */
	 public void removeLayout(String name) {
		 if (lastLayoutSelected.equals(name)) lastLayoutSelected = "";
		 for (int i=0 ; i < layoutsVector.size() ; i++) {
			 if (((LayoutStorage) layoutsVector.elementAt(i)).getName().equals(name))
				 layoutsVector.removeElementAt(i);
		 }
		 fireChangeEvent(new ChangeEvent(this));
	 }
	 
	/**
	 * swithes to a user layout
	 */
	 public void switchToUserLayout(String name) {
		 if (!name.equals(lastLayoutSelected)) {
			 for (int i=0 ; i < layoutsVector.size() ; i++) {
				 if (name.equals(((LayoutStorage) layoutsVector.elementAt(i)).getName())) {
					((VpmApplicationView) views[0]).setLayoutInformation(((LayoutStorage) layoutsVector.elementAt(i)).getVectorOfDimensions());
				 }
			 } 
			 lastLayoutSelected = name;
			 fireChangeEvent(new ChangeEvent(this));
		 }
	 }
	 
	/**
	 * returns the list of the available user layouts names
	 */
	 public String[] getUserLayoutsNames() {
	 	String[] names = new String[layoutsVector.size()];
	 	for (int i=0 ; i < layoutsVector.size() ; i++) {
	 		names[i] = ((LayoutStorage) layoutsVector.elementAt(i)).getName();
	 	}
	 	return names;
	 }
	 
	/**
	 * swithes to the review layout
	 */
	 public void switchToReviewLayout() {
		 if (!lastLayoutSelected.equals("privateReview")) {
			 // keep the current visibility of the product structure
			 vpmApplicationSubView productView = getSubView(productComponentView.class);
			 boolean productViewDisplayed = (productView == null) ?  true : productView.isVisible();
			// don't display the product structure when it is empty
                if(productViewDisplayed &&
                    (productView != null)&&
                     ((productComponentView)productView).getNumFirstLevelChildNodes()<=0 )
                    productViewDisplayed = false;
			 hideAllViews();
			 
			 int vposition;
			 VpmApplicationView mV = (VpmApplicationView) views[0];
			 int width = mV.getGUI().getSize().width;
			 int height = mV.getGUI().getSize().height;

			// set the dimension in case the component is not well initialized
			 if(width == 0  &&  height == 0 )  {
        			// set the dimension to the default one
				 mV.getGUI().setSize(new Dimension(800, 450));
        			// set the bounds to the default one
        			 mV.getGUI().setBounds(new Rectangle(0,0,800,450));
        			//resets the dimension and the position
        			 width   = 800;
        			 height  = 500;
			 }
			 
			 if (productView != null) {
				 productView.setVisible(productViewDisplayed);
				// leave a margin on the left of the screen
                 vposition = 10;
                 width    -= vposition; 
                 productView.setSize(new Dimension(width >> 2, height));
                 productView.setPreferredSize(new Dimension(width >> 2, height));
                 productView.setBounds(new Rectangle(0,0,width >> 2,height));
			 }
			 
			 if (subViewInstanceEditor != null) {
				 subViewInstanceEditor.getGUI().setVisible(true);
				 subViewInstanceEditor.getGUI().setSize(new Dimension(width * 3 / 4, height));
				 subViewInstanceEditor.getGUI().setPreferredSize(new Dimension(width * 3 / 4, height));
			 }
			 

			 mV.updateLayout();
			 lastLayoutSelected = "privateReview";
			 fireChangeEvent(new ChangeEvent(this));
		 }
	 }
	 
	/**
	 * swithes to the DMU layout
	 */
	 public void switchToDMULayout() {
		 if (!lastLayoutSelected.equals("privateDmu")) {
			 VpmApplicationView mV = (VpmApplicationView) views[0];
			 hideAllViews();
			 int width = mV.getGUI().getSize().width;
			 int height = mV.getGUI().getSize().height;
			  
			 vpmApplicationSubView subView =getSubView(instanceClassView.class);
			 if (subView != null) {
				 subView.setVisible(true);
				 subView.setSize(new Dimension(width * 3 / 4, height));
				 subView.setPreferredSize(new Dimension(width * 3 / 4, height));
			 }
			 
			 mV.updateLayout();
			 lastLayoutSelected = "privateDmu";
			 fireChangeEvent(new ChangeEvent(this));
		 }
	 }
	 
	/**
	 * switches to the Designer layout
	 */
	 public void switchToDesignerLayout() {
		 if (!lastLayoutSelected.equals("privateDesigner")) {
			 hideAllViews();
			 vpmApplicationSubView viewersView = getSubView(instanceClassView.class);
			 viewersView.setVisible(true);
			 ((VpmApplicationView) views[0]).updateLayout();
			 lastLayoutSelected = "privateDesigner";
			 fireChangeEvent(new ChangeEvent(this));
		 }
	 }
	 
	 /**
	  * Hides all the attached views (auxiliary views)
	  */
	 private void hideAllViews() {
		 for (int i=0 ; i < subViewFactoryVector.size() ; i++) {
			 ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI().setVisible(false);
		 }
	 }
		 
	 public int getSeparatorSize() {
		 return ((VpmApplicationView) views[0]).getSeparatorSize();
	 }
	 
	 public void setSeparatorSize(int size) {
		((VpmApplicationView) views[0]).setSeparatorSize(size);
	 }
	 
	 /**
	  * Sets the font after a short delay, on a separate thread
	  */
	 private void setFontDelayed(final Font font) {
		Runnable r = new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
					setFont(font);
				} catch (Exception e) {}
			}
		};
		
		Thread delay = new Thread(r);
		delay.start();
	 }

	 /**
	  * Overridden to also set the fonts of the components inside this class,
	  * with a size limited to 18
	  */
	 public void setFont(Font font) {
		if (font.getSize() > 18) {
			final int FONT_SIZE = 18;
			int style = font.getStyle();
			String name = font.getName();
			
			font = new Font(name, style, FONT_SIZE);
		}
		
		super.setFont(font);
		recursivlySetFont(this, font);
		settingsFont = font;
		if ((instanceClassView)getSubView(instanceClassView.class)!=null)
			((instanceClassView)getSubView(instanceClassView.class)).setSettingsFont(settingsFont);
	 }
	 
	 private Font settingsFont = null;
	 
	 private void recursivlySetFont(Container c, Font f) {
	 	Component[] components = c.getComponents();
		for (int i = 0; i < components.length; ++i) {
	 	 	components[i].setFont(f);
	 	 	
		 	if (components[i] instanceof CATJBanner) {
		 		// banners get a bigger bold font
		 		recursivlySetFont((Container) components[i], new Font("Dialog", Font.BOLD, f.getSize() + 6));
		 	} else if (components[i] instanceof Container) {
		 		recursivlySetFont((Container) components[i], f);
		 	}
		}	
	}
	 
	/**
	 * Overwritten to change the Banner color
	 */
	public void setForeground(Color color) {
		super.setForeground(color);
		setBannerColor(this, false, Color.white, 1);
	}
		
	/**
	 * Overwritten to change the Banner background color
	 */
	public void setBackground(Color color) {
		super.setBackground(color);
		setBannerColor(this, false, color.darker().darker(), 0);
	}

	private void setBannerColor(Container c, boolean isInBanner, Color color, int choice) {
		Component[] components = c.getComponents();
		 for (int i = 0; i < components.length; ++i) {
		 	if (components[i] instanceof CATJBanner || isInBanner)
		 	{
			 	if (choice == 0)//background color
		 	 		components[i].setBackground(color);
		 	 	else if (choice == 1)//foreground color
		 	 		components[i].setForeground(color);
		 	 	
		 	 	setBannerColor((Container) components[i], true, color, choice);
		 	}
		 	if (components[i] instanceof Container)
		 	 	setBannerColor((Container) components[i], false, color, choice);
		 }
	}

    private class LayoutStorage implements Serializable {
    	private String name;
    	private Vector VectorOfDimensions;

        public LayoutStorage(String name, Vector VectorOfDimensions) {
            this.name = name;
            this.VectorOfDimensions = VectorOfDimensions;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Vector getVectorOfDimensions() { return VectorOfDimensions; }
        public void setVectorOfDimensions(Vector VectorOfDimensions) { this.VectorOfDimensions = VectorOfDimensions; }

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.writeObject(VectorOfDimensions);
            out.writeObject(name);
        }
        private void readObject(ObjectInputStream in) throws IOException {
            try {
                VectorOfDimensions = (Vector)in.readObject();
                name = (String)in.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    
      
	public void loadState(byte[] state) {
		try {
            ByteArrayInputStream bis = new ByteArrayInputStream(state);
            ObjectInputStream ois = new ObjectInputStream(bis);
			
            lastLayoutSelected = (String) ois.readObject();
            int layouts = ((Integer) ois.readObject()).intValue();
            layoutsVector = new Vector(layouts);
            for (int i=0 ; i < layouts ; i++){
                String name = (String) ois.readObject();
                Vector VectorOfDimensions = (Vector) ois.readObject();
				layoutsVector.addElement(new LayoutStorage(name,VectorOfDimensions));
            }
            
			((VpmApplicationView) views[0]).loadContext(ois);
			setDMUFilterContainer((GenericContainer)ois.readObject());
			
			fireChangeEvent(new ChangeEvent(this));
		} catch (IOException e) {
			fireChangeEvent(new ChangeEvent(this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public byte[] saveState() {
        try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(lastLayoutSelected);
			oos.writeObject(new Integer(layoutsVector.size()));
			for (int i=0 ; i < layoutsVector.size() ; i++){
				oos.writeObject(((LayoutStorage) layoutsVector.elementAt(i)).getName());
				oos.writeObject(((LayoutStorage) layoutsVector.elementAt(i)).getVectorOfDimensions());
			}
            ((VpmApplicationView) views[0]).saveContext(oos);
			if (PEDMUFilterContainer != null) oos.writeObject(getDMUFilterContainer());
			return bos.toByteArray();
 		} catch (IOException e) {
			e.printStackTrace();
			return null;
 		}
	}
	
	
	/**
	 * Returns the current product
	 */
	public VpmXNodeInterface getCurrentProduct()
	{
		return PRC;
	}
	
	/**
	 * Returns  configurable objects
	 */
	public VpmXNodeInterface getConfigurableObject() {
		if(PRC != null)
			return PRC.getCO();
		return null;
	}
		
	/**
	 * Sets the configurable object passed by drap and drop
	 */
	public void setConfigurableObject( VpmXNodeInterface configurableObject ) {
		// a simple save to a temporary member variable
		this.tmpConfigurableObject = configurableObject;
	}
	
	/**
	 * set configuration variant data to the current model.
	 */
	public boolean setConfigurableObject() {

		if(VPMAppCATletTrace.getActive()) {
			ConfigurableObject currentCV_Model = PRC.getCO();
			VPMAppCATletTrace.println("Setting CV "+currentCV_Model.getNode().Name);
		}
		
		getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
		setConfigOnServer();
		changeIdentification();
		return true;
	}
	
	public Object getCurrentConfig() {
		return this.getConfigModel();
	}
	
	/**
	 * Gets the current Context Model, which may be null before the <code>init</code> method
	 */
	public Object getCurrentContext() {
		if (models != null && models.length > 0)
			return models[0];
		return null;
	}
	
	/**
	 * Gets the current Context number
	 */
	public byte[] getCurrentContextID() {
		return currentContextID;
	}

	/**
	 * Sets the current Context number
	 */
	public void setCurrentContextID(byte[] id) {
		currentContextID = id;
		
		// Notify listeners that the context was saved
		firePropertyChange("Saved Context", null, null);
	}
	
	/**
	 * Records the logon event so it can be consulted by sub-components of the Applet
	 */
	public void logonPerformed(LogonEvent e) {
		myLogonEvent = e;
		super.logonPerformed(e);
	}
}
