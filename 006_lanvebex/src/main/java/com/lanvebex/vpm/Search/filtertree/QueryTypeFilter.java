/*
 * Tree node for one searchable object type, holding the class names of its filter and result views
 * and, optionally, a compound query object. The SearchCompound that represents the search is
 * created lazily in getCompoundRep. It is built either from those names alone or, after
 * setCurrentContainer has loaded saved settings, from the nested GenericContainers as well.
 * getGenericContainer writes the same keys that setCurrentContainer reads, so a node's settings
 * can be saved and restored. isFilterDefined is true only once a compound exists, and cleanup
 * releases it so the next getCompoundRep builds a fresh one.
 */
package com.lanvebex.vpm.Search.filtertree;

import com.lanvebex.vpm.base.Filters.SearchCompound;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.interfaces.VPMSearchRepInterface;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;

import java.util.Vector;

public class QueryTypeFilter extends filterTreeNode
{
   private static final String defaultFilterClass = "com.lanvebex.vpm.Search.catlet.SearchFilterCATlet";
   private static final String defaultResultClass = "com.lanvebex.vpm.Search.catlet.SearchResultCATlet";

   /**
    * Label returned by toString; setName only forwards to setDefaultName, which writes this field.
    */
   protected String                myName = "";
   protected String                myObjectType = "";
   /**
    * Fully qualified class names of the filter and result views, passed to SearchCompound when it
    * is built.
    */
   protected String                myFilterClass = "";
   protected String                myResultClass = "";
   private   SearchCompound        myCompound = null;
   private   GenericContainer      filterContainer;
   private   GenericContainer      resultContainer;
   /**
    * Set by setCurrentContainer; it makes getCompoundRep pass the saved containers to
    * SearchCompound.
    */
   private   boolean               fromContainer = false;
   private CompoundQueryObject compoundobject;
   /**
    * Entry kind from the visible search list; isFolder treats 1 as a folder, and 2 is the default.
    */
   private int type = 2;

	/**
	 * Default constructor to create an void node.
    */
   public QueryTypeFilter()
   {
     super();
     setName("Empty");
   }
   
   public QueryTypeFilter(String objectType,String filterRep,String resultRep)
   {
     super();
     myObjectType = objectType;
     myFilterClass= filterRep;
     myResultClass = resultRep;
     compoundobject = null;
     setName(myObjectType);
   }
   
   /**
    * The node is labelled with the compound's alias, so pcompoundobject must be non-null for this
    * constructor.
    */
   public QueryTypeFilter(String objectType,String filterRep,
                          String resultRep,
                          CompoundQueryObject pcompoundobject)
   {
     super();
     myObjectType = objectType;
     myFilterClass= filterRep;
     myResultClass = resultRep;
     compoundobject = pcompoundobject;
     setName(compoundobject.alias);
   }

	/**
	 * Used by the root builder: the label is the compound's alias when a compound object is given
	 * and the object type otherwise.
	 */
	public QueryTypeFilter(String objectType,String filterRep,String resultRep,
                          CompoundQueryObject pcompoundobject, int ptype)
   {
     super();
     myObjectType = objectType;
     myFilterClass = filterRep;
     myResultClass = resultRep;
     compoundobject = pcompoundobject;
     type = ptype;
     if(compoundobject == null)
       setName(objectType);
     else
       setName(compoundobject.alias);
   }
   
   public boolean isFolder()
   {
     return(type == 1);
   }
   
   public CompoundQueryObject getCompoundObject()
   {
     return(compoundobject);
   }
   
   public String getObjectType()
   {
     return(myObjectType);
   }  
   
  public void setCurrentConfigContext(VPMCurrentConfigContext v)
  {
    super.setCurrentConfigContext(v);
  }
   
   public void setDefaultName(String theDefaultName)
   {
      myName = theDefaultName;
   }
   
   public void setName(String theName)
   {
      setDefaultName(theName);
   }
      
   public String toString()
   {
      return(myName);
   }
   
   public void getChildrenFilters()
   {
   }
   
	/**
	 * Used to override SearchCompound.
    */
   public void setCompoundRep(SearchCompound theCompound)
   {
     // The given compound is returned as is by getCompoundRep and makes isFilterDefined true.
     myCompound = theCompound;
   }  
   
   public boolean isFilterDefined()
   {
      return(myCompound != null);
   }

   public SearchCompound getCompoundRep()
   {
      // The compound is built on first request only; later calls return the same instance until
      // cleanup or setCompoundRep replaces it.
      if(myCompound==null)
      {
        // Four cases: saved containers or not, crossed with a compound object or not; without a
        // compound object, the object type names what is searched.
        if(fromContainer) // we have to create representation from GenericContainer
        {
          if(compoundobject == null)
            myCompound = new SearchCompound(myObjectType,myFilterClass,filterContainer,
                                            myResultClass,resultContainer);
          else
            myCompound = new SearchCompound(myFilterClass,filterContainer,
                                            myResultClass,resultContainer,compoundobject);
        }
        else
        {
          if(compoundobject == null)
            myCompound = new SearchCompound(myObjectType,myFilterClass,myResultClass);
          else
            myCompound = new SearchCompound(myFilterClass,myResultClass,compoundobject);
        }  
      }   
      return(myCompound);
   }
   
  public void cleanup()
  {
    // The compound's own cleanup runs before the reference is dropped, and the null check makes a
    // second cleanup call do nothing.
    if(myCompound != null)
    {
      myCompound.cleanup();
      myCompound = null;
    }  
	}
   
   public void activateFilter()
   {
   }   
   
   public void applyReset()
   {
   }   


   public void  displayCurrentFilter()
      throws Exception
   {
   }   

   public void setCurrentContainer(GenericContainer theContainer)
   {
     // This affects the search only if it runs before the first getCompoundRep, because the
     // compound is built once. The keys ObjectType, FilterRep and ResultRep match those written by
     // getGenericContainer.
     fromContainer = true;
     // parse the object type
     myObjectType = (String) theContainer.getInTheList("ObjectType");
     // Now catlet representation
     filterContainer = (GenericContainer)theContainer.getInTheList("FilterRep");
     // When a nested view container is absent, the class name given to the constructor is kept.
     if(filterContainer != null)
       myFilterClass = (String)filterContainer.getInTheList("ViewRep");
     
     resultContainer = (GenericContainer)theContainer.getInTheList("ResultRep");
     if(resultContainer != null)
       myResultClass = (String)resultContainer.getInTheList("ViewRep");
   }
   
   
   public GenericContainer getGenericContainer()
   {
      GenericContainer theContainer = new GenericContainer();
      // ViewRep names this class, so a reader of the container can tell which node type to
      // recreate.
      theContainer.setInTheList("ViewRep",
                                "com.lanvebex.vpm.Search.filtertree.QueryTypeFilter");
      // Only a built compound adds state; otherwise the container holds just the ViewRep entry.
      if(myCompound != null)
      {   
         theContainer.setInTheList("ObjectType",myObjectType);
         // The filter view is cast without a check, so it must implement VPMSearchRepInterface.
         theContainer.setInTheList("FilterRep",((VPMSearchRepInterface)myCompound.getFilterRep()).getGenericContainer());

         // A result view that implements SearchResultInterface stores its own container; an
         // ENOVISearchResult view adds nothing to the container.
         if(myCompound.getResultRep() instanceof SearchResultInterface)
         {
           System.out.println("RSS:QueryTypeFilter::getGenericContainer()");
           theContainer.setInTheList("ResultRep",
                                     ((SearchResultInterface)myCompound.getResultRep()).getGenericContainer());
         }
         else
         if(myCompound.getResultRep() instanceof ENOVISearchResult)
         {
           ENOVISearchResult result = (ENOVISearchResult)myCompound.getResultRep();
         }   
      } 
      return(theContainer);
    }
   
   public void updateViews(Vector theObjects)
   {
   }
   
  /**
   * Nodes match when their object type and both view class names are equal and their compound
   * objects are both null or both non-null and equal.
   */
  public boolean equals(QueryTypeFilter qtf)
  {
    if(qtf == null)
      return(false);
    
    // Must have the same object type
    if(myObjectType.equals(qtf.myObjectType) == false)
      return(false);
    // Must have the same filter rep    
    if(myFilterClass.equals(qtf.myFilterClass)  == false)
      return(false);
    // Must have the same result rep    
    if(myResultClass.equals(qtf.myResultClass)  == false)
      return(false);

    // Must have the same compound object if defined
    if((compoundobject != null) && (qtf.compoundobject != null))
    {
      if(compoundobject.equals(qtf.compoundobject)  == false)
        return(false);        
    }  
    else
      if((compoundobject == null) != (qtf.compoundobject == null))
        return(false);
    return(true);
  }
}
