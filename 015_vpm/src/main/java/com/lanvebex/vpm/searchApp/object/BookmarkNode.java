/*
 * Tree node for one named settings repository, a bookmark set. Its children are filter nodes built
 * from the class name stored under each query's ViewRep entry. getChildrenFilters loads them once,
 * DidOpen triggers that load, reopenNode clears and reloads them, and customizeAdd adds a single
 * query by name. Every change is reported to the DefaultTreeModel held as the user object of the
 * tree root, so the root must carry that model. Each child gets its own
 * DefaultCurrentConfigContext built from this node's client ID and server host.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.io.InvalidClassException;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class BookmarkNode extends filterTreeNode {
  /**
   * Set as soon as loading starts, so a failure during the load is not retried; only reopenNode
   * clears it.
   */
  protected boolean addChildren = false;
  private String settingsName;
  /**
   * Becomes true when the repository cannot be read, making the node show as a leaf; nothing
   * resets it.
   */
  private boolean leafType = false;

  public BookmarkNode(String _settingsName) {
    super();
    settingsName = _settingsName;
  }
  
	public void setCurrentConfigContext (VPMCurrentConfigContext aContext){
		super.setCurrentConfigContext(aContext);
	}
	
  public boolean isLeaf() {
    return leafType;
  }
  public String toString() {
    return settingsName;
  }
  public boolean DidOpen() {
    if (!addChildren) {
      getChildrenFilters();
    }
    return addChildren;
  }
  public void customizeAdd(Object obj) {
    try {
      SettingRepository repository = SettingRepository.getRepository(settingsName);
      String name = (String) obj;
      GenericContainer cont = (GenericContainer) repository.readSetting(name);
      String view = (String) cont.getInTheList("ViewRep");
      // A missing or empty ViewRep adds no child.
      if (view != null && view.length() > 0){
         
    filterTreeNode child = null;
			try {
			  // ViewRep must name a filterTreeNode class with a public no-arg constructor; class
			  // loading errors are printed and no child is added.
			  child = (filterTreeNode)(Class.forName(view).newInstance());
			  child.setDefaultName(name);
			  child.setCurrentConfigContext (new DefaultCurrentConfigContext(super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost()));
			  child.setCurrentContainer(cont);
				this.add(child);
								
				DefaultTreeModel viewBranch = (DefaultTreeModel) ((filterTreeNode)this.getRoot()).getUserObject();
				int[] location = new int[1];
				location[0] = viewBranch.getIndexOfChild(this,child);
				if (location[0] != -1) {
					viewBranch.nodesWereInserted(this,location);						 
					viewBranch.reload(); 				
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}		
      }
    } catch (SettingException e) {
      leafType = true;
    } catch (InvalidClassException e) {
      leafType = true;
    }
  }
  public void reopenNode() {
    addChildren = false;
    //  Effacer les enfants
    int nbChild = this.getChildCount();
    // Indices and children are captured before removeAllChildren because nodesWereRemoved needs
    // the old positions and nodes; each index equals its loop counter here.
    int[] indices = new int[nbChild];
    Object[] children = new Object[nbChild];
    for (int i = 0; i < nbChild; i ++) {
      indices[i] = this.getIndex(this.getChildAt(i));
      children[i] = this.getChildAt(i);
    }
    this.removeAllChildren();
    DefaultTreeModel viewBranch = (DefaultTreeModel) ((filterTreeNode)this.getRoot()).getUserObject();
    viewBranch.nodesWereRemoved(this, indices, children);
    
    getChildrenFilters();    
  }
  
  public void getChildrenFilters() {
    filterTreeNode newChild = null;
    
    if (!addChildren) {
      DefaultTreeModel viewBranch = (DefaultTreeModel) ((filterTreeNode)this.getRoot()).getUserObject();
      addChildren = true;
      SettingRepository repository = SettingRepository.getRepository(settingsName);
      
      try {
        // NAME_QRY lists this set's query names; each name is itself a setting key whose value is
        // a GenericContainer.
        Vector names = (Vector) repository.readSetting("NAME_QRY");
        int n = names.size();
        int[] indices = new int[n];
        int count = 0;
        for (int i = 0; i < n; i ++){
          String name = (String) names.elementAt(i);
          GenericContainer cont = (GenericContainer) repository.readSetting(name);
          String view = (String) cont.getInTheList("ViewRep");
          // A missing ViewRep shows a message and ends the loop at once, while an empty ViewRep
          // only skips that query.
          if (view == null) {
          	CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMQueryRB.getString("BookmarkNode.NoChildrenFilters"));
          	return;
           } else if (view.length() > 0) {
			      try {
				      newChild = (filterTreeNode)(Class.forName(view).newInstance());
              newChild.setDefaultName(name);
				      newChild.setCurrentConfigContext(new DefaultCurrentConfigContext(super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost()));
              newChild.setCurrentContainer(cont);
				      this.add(newChild);
              // indices is filled in order, one slot for each child added.
              indices[count++] = viewBranch.getIndexOfChild(this, newChild);
			      } catch (InstantiationException e) {
				      e.printStackTrace();
			      } catch (IllegalAccessException e) {
				      e.printStackTrace();
			      } catch (ClassNotFoundException e) {
				      e.printStackTrace();
			      }
          }
		    }
        // Only the filled part of indices is reported: starting with no children and queries A, B,
        // C where B has an empty ViewRep, count is 2 and inserted is {0, 1}.
        int[] inserted = new int[count];
        System.arraycopy(indices, 0, inserted, 0, count);
        viewBranch.nodesWereInserted(this, inserted);
      } catch (SettingException e) {
        System.out.println("BookmarkNode - SettingException;  " + e);
        leafType = true;
     } catch (InvalidClassException e) {
        System.out.println("BookmarkNode - InvalidClassException;  " + e);
        leafType = true;
      }
    }    
  }
  
}
