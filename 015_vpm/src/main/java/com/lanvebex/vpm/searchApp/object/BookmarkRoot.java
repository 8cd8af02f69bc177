/*
 * Top node of a bookmark tree whose children are BookmarkNode objects, one per set name stored
 * under NAME_SETS in the repository named by the pre_sets_name resource. getChildrenFilters fills
 * them once without notifying the tree model. customizeAdd and updateViews add or refresh single
 * sets later and notify the DefaultTreeModel kept as the root's user object. Every child shares
 * this root's config context.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.io.InvalidClassException;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class BookmarkRoot extends filterTreeNode {
  protected boolean addChildren = false;
  protected final String TREE_NODE_NAME = VpmLanguage.VPMQueryRB.getString("BookmarkRoot.TreeNodeName");
  private String rootFileName;
  private boolean leafType = false;
  public BookmarkRoot() {
    super();
    rootFileName = VpmLanguage.VPMQueryRB.getString("pre_sets_name");
  }
  
	public void setCurrentConfigContext (VPMCurrentConfigContext aContext){
		super.setCurrentConfigContext(aContext);
	}
	
  public boolean isLeaf() {
    return leafType;
  }
  public String toString() {
    // Falls back to "Bookmark" when the resource text is null or empty.
    if ( (TREE_NODE_NAME == null) || (TREE_NODE_NAME.length() == 0)) {
      return "Bookmark";
    }
    return TREE_NODE_NAME;
  }
  /**
   * Only reports whether children were added; unlike BookmarkNode it does not trigger a load.
   */
  public boolean DidOpen() {
    return addChildren;
  }
  /**
   * Reopens the existing set nodes whose names are given and adds the missing ones.
   */
  public void updateViews(Vector names){
    int i;
    int n = names.size();
    
    for (i = 0; i < n; i ++) {
      Object obj = names.elementAt(i);
      // found stays true while no child has the same name; each matching child is reopened, so for
      // a name already shown only its queries are reloaded.
      boolean found = true;
      int nbr = this.getChildCount();
      for (int j = 0; j < nbr; j ++) {
        if (this.getChildAt(j).toString().equals(obj.toString())) {
          found = false;
          ((BookmarkNode)this.getChildAt(j)).reopenNode();
        }
      }
     if (found) {
       customizeAdd(obj.toString());
      }
    }
  }

  public void customizeAdd(Object set) {
    // Marking the root as filled here means a later getChildrenFilters adds nothing from the
    // repository.
    addChildren = true;
    BookmarkNode newChild = new BookmarkNode((String) set);
    newChild.setCurrentConfigContext(super.myCurrentConfigContext);
    DefaultTreeModel viewBranch = (DefaultTreeModel) ((filterTreeNode)this.getRoot()).getUserObject();
    this.add(newChild);
    int[] location = new int[1];
    location[0] = viewBranch.getIndexOfChild(this, newChild);
    if (location[0] != -1) {
      viewBranch.nodesWereInserted(this, location);
    }
  }
  public void getChildrenFilters() {
    if (!addChildren) {
      addChildren = true;
      BookmarkNode newChild = null;
      SettingRepository repository = SettingRepository.getRepository(rootFileName);      
      try {
        // NAME_SETS lists the set names; each becomes a BookmarkNode whose own queries load when
        // that node is opened. No model event is sent for these additions.
        Vector names = (Vector) repository.readSetting("NAME_SETS");
        int n = names.size();
        for (int i = 0; i < n; i ++){
          newChild = new BookmarkNode((String) names.elementAt(i));
          newChild.setCurrentConfigContext(super.myCurrentConfigContext);
          this.add(newChild);
        }
      } catch (SettingException e) {
        System.out.println("VPM : getSetSettings -> SettingException " + e);
      } catch (InvalidClassException e) {
        System.out.println("VPM : getSetSettings -> InvalidClassException " + e);
      }
    } 
  }
}
