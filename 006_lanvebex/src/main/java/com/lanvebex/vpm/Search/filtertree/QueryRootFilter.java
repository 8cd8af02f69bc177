/*
 * Builds the tree of searchable object types under the query root node. getChildrenFilters asks a
 * VPMQueryModel for a flat list of visible search entries and turns each entry into a
 * QueryTypeFilter. Each node's filter and result view class names come from searchClass.properties
 * when that file loads, and from the two defaults otherwise. It then links the nodes into a
 * hierarchy using each entry's level. The myModel field doubles as the "already built" marker:
 * isFilterDefined reports it, and resetFilter clears it so the next getChildrenFilters call builds
 * the nodes again.
 */
package com.lanvebex.vpm.Search.filtertree;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

public class QueryRootFilter extends filterTreeNode
{
   /**
    * Localized label shown for the root node, resolved once per instance from the query resource
    * bundle.
    */
   protected final String  MSG_QUERYROOT =
             VpmLanguage.VPMQueryRB.getString("QueryRoot.DialogItem");
   /**
    * Non-null only after the children have been built, which is what isFilterDefined checks.
    */
   private   VPMQueryModel myModel;
   private static final String defaultFilterRep = "com.lanvebex.vpm.Search.catlet.SearchFilterCATlet";
   private static final String defaultResultRep = "com.lanvebex.vpm.Search.catlet.SearchResultCATlet";

   public QueryRootFilter()
   {
     super();
   }
   
   public void setCurrentConfigContext(VPMCurrentConfigContext v)
   {
      super.setCurrentConfigContext(v);
   }

   /**
    * The root always reports itself as a non-leaf, so a tree view offers to expand it even before
    * its children are loaded.
    */
   public boolean isLeaf()
   {
      return(false);
   }

   public String toString()
   {
      return(MSG_QUERYROOT);
   }


   public void getChildrenFilters()
   {
      // The guard lets the build run once until resetFilter clears myModel; without it every call
      // would add another full set of type nodes.
      if(!isFilterDefined())
      {
         CommonSupport.showWaitingCursor();        
         // The model is created from the client id and server host of the context given to
         // setCurrentConfigContext, so that context must be set before this call.
         myModel = new VPMQueryModel(super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost());
                          
         //Look if nodes are defined in a class characteristic file definition;
         ExtendedProperties clsProperties;
         try
         {
            clsProperties = new ExtendedProperties("searchClass.properties");
         }catch(IOException e)
         {
            System.out.println(" ===> Error : "+e.getMessage());
            // A missing or unreadable properties file does not stop the build: a null here sends
            // every entry to the default view classes below.
            clsProperties = null;
         }
         
         VisibleSearchInfo[] theList = myModel.getVisibleSearchInfo();
         int size = theList.length;
         //Build children filter first
         int[] level = new int[size];
         QueryTypeFilter[] typeFilter = new QueryTypeFilter[size];
         for(int i=0; i<size; i++)
         {
            CompoundQueryObject cqo = null;
            String theName;
            // Entries of type 2 take their name and compound object from BODesc; other entries use
            // their own name and keep cqo null, so their node is labelled by that name.
            if(theList[i].type == 2)
            {
               theName = theList[i].BODesc.name;
               cqo = theList[i].BODesc;
            }
            else
               theName = theList[i].name;
            
            level[i] = theList[i].level;
            
            String filterRep, resultRep;
            if(clsProperties != null)
            {
              // Keys are the entry name plus a suffix: an entry named Part looks up Part.FilterRep
              // and Part.ResultRep and falls back to the defaults when either key is absent.
              filterRep = clsProperties.getProperty(theName+".FilterRep",QueryRootFilter.defaultFilterRep);
              resultRep = clsProperties.getProperty(theName+".ResultRep",QueryRootFilter.defaultResultRep);
            }
            else
            {
              filterRep = QueryRootFilter.defaultFilterRep;
              resultRep = QueryRootFilter.defaultResultRep;
            }
            
            QueryTypeFilter tmp = new QueryTypeFilter(theName,filterRep,resultRep,cqo,theList[i].type);
            // Each child gets the root's context so it can build its own search representation
            // later.
            tmp.setCurrentConfigContext(super.myCurrentConfigContext);
            typeFilter[i] = tmp;
         }   

         // The second pass relies on each child following its parent in the list. For levels
         // 1,2,2,1,2 the entries at indexes 1 and 2 attach to index 0 and index 4 attaches to
         // index 3, because the backward scan stops at the nearest earlier entry one level up.
         for(int i=0; i<size; i++)
         {
           if(level[i] == 1)
             add(typeFilter[i]);
           //Look if there is a parent and add it to this parent
           int found = 0;
           for(int j=i-1; (j>=0) && (found == 0); j--)
           {
             if(level[j] == (level[i]-1))
             {
               typeFilter[j].add(typeFilter[i]);
               found = 1;
             }   
           }   
         }   

         // Restores the normal cursor once all nodes are created and linked.
         CommonSupport.hideWaitingCursor();
      }
   }

   public boolean isFilterDefined()
   {
      return(myModel != null);
   }

   public void resetFilter()
   {
      // Makes isFilterDefined false, so the next getChildrenFilters call queries the model and
      // creates the type nodes again.
      myModel = null;
   }
   
   public void activateFilter()
   {
   }   
   
   public void applyReset()
   {
   }   

   public Component getFilterRep()
   {
      return(null);
   }   

   public void displayCurrentFilter()
      throws Exception
   {
   }   

  public void propertyChange(PropertyChangeEvent pce)
  {
    String theevent = pce.getPropertyName();
    // Environment-change events are recognized by a substring match on the property name; the
    // matched branch takes no action.
    if(theevent.indexOf("NewEnvironment")!= -1)
    {
    }  
  }   
}
