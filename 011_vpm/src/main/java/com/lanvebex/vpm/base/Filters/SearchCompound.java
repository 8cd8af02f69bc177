/*
 * Holds the setup of one search, an object type plus the class names of a filter and a result, and
 * creates those two objects by reflection the first time each is asked for. The constructors only
 * record the strings, optional containers and optional compound query object. setMasterCATlet and
 * setCurrentConfigContext must be called before the first getFilterRep or getResultRep, because
 * the new instance is wired with whatever those fields hold at that moment. Each instance is then
 * cached until cleanup drops it, so the next call builds a fresh one with the current settings.
 */
package com.lanvebex.vpm.base.Filters;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.interfaces.ENOVSearchResultAdapter;
import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;

/**
 * General SearchCompound to link the Filter and Result
 *
 */

public class SearchCompound
{
	/**
	 * Empty by default; the compound constructors take it from the compound's name instead of a
	 * parameter.
	 */
	private String myObjectType = "";
	// Classe de filtre
	private String myFilterClass = "";
	// Classe de resultats
	private String myResultClass = "";
	
	private GenericContainer filterContainer;
	private GenericContainer resultContainer;
        
        private SearchFilterInterface myFilterInstance;
        private Object	myResultInstance;
        private ENOVSearchResultAdapter resultAdapter;
	private CompoundQueryObject compoundobject;
	private EnovJCATlet masterCATlet;
	VPMCurrentConfigContext myConfigContext;

	public SearchCompound(String pObjectType,String pFilter,String pResult)
	{
		// Delegates with null containers, so the filter and result later receive null through
		// setCurrentContainer.
		this(pObjectType, pFilter, null , pResult , null);
	}
	
	public SearchCompound(String pObjectType,String pFilter,GenericContainer filterContainer,String pResult,GenericContainer resultContainer)
	{
		myObjectType=pObjectType;
		myFilterClass=pFilter;
		myResultClass=pResult;
		this.filterContainer = filterContainer;
		this.resultContainer = resultContainer;
	}	
	
	public SearchCompound(String pFilter,String pResult,CompoundQueryObject pCompoundObject)
	{
		// Same as the full compound constructor with null filter and result containers.
		this(pFilter, null, pResult , null , pCompoundObject);
	}

	public SearchCompound(String pFilter,GenericContainer filterContainer,String pResult,GenericContainer resultContainer,CompoundQueryObject pCompoundObject)
	{
		// The type comes from the compound, so pCompoundObject must not be null here.
		myObjectType=pCompoundObject.name;
		myFilterClass=pFilter;
		myResultClass=pResult;
		this.filterContainer = filterContainer;
		this.resultContainer = resultContainer;
		this.compoundobject = pCompoundObject;
	}	

	public void setMasterCATlet(EnovJCATlet masterCATlet)
	{
		this.masterCATlet = masterCATlet;
	}

	public EnovJCATlet getMasterCATlet()
	{
		return masterCATlet;
	}

	public void setCurrentConfigContext(VPMCurrentConfigContext configContext)
	{
		this.myConfigContext = configContext;
	}

	public CompoundQueryObject getCompoundObject()
	{
		return compoundobject;
	}

	
	/**
	 * Returns a new array each call in fixed order: index 0 type, 1 filter class, 2 result class.
	 */
	public String [] getParams() {
            String [] result = new String [3] ;
            result[0] = myObjectType ;
            result[1] = myFilterClass ;
            result[2] = myResultClass ;
            return result ;
        }
        		
	// Spcif si un filtre spcifique ou pas
	public boolean isFilterClassDefined()
	{
		// An empty class name means no specific filter, and getFilterRep then returns null.
		return(myFilterClass.length()!=0);
	}
	
	// Spcif si un classe rsultat est dfinie dans le compound
	public boolean isResultClassDefined()
	{
		return(myResultClass.length()!=0);
	}
	
	public SearchFilterInterface getFilterRep()
	{
            // Created once and cached; if the class can't be found, instantiated or accessed, the
            // stack trace is printed, myFilterInstance stays null and the next call tries again.
            if (isFilterClassDefined() && (myFilterInstance == null)) {
                
               try {
                    // The named class needs an accessible no-argument constructor and must
                    // implement SearchFilterInterface, otherwise the cast throws
                    // ClassCastException, which is not among the exceptions caught below.
                    myFilterInstance = (SearchFilterInterface) Class.forName(myFilterClass).newInstance();
                    myFilterInstance.setCompoundObject(compoundobject);
                    myFilterInstance.setMasterCATlet(masterCATlet);
                    myFilterInstance.setCurrentConfigContext(myConfigContext);
                    myFilterInstance.setCurrentObject(myObjectType);
                    myFilterInstance.setCurrentContainer(filterContainer);
                } catch (InstantiationException instantiationException) {
                    instantiationException.printStackTrace();
                } catch (IllegalAccessException illegalAccessException) {
                    illegalAccessException.printStackTrace();
                } catch (ClassNotFoundException classNotFoundException) {
                    classNotFoundException.printStackTrace();
                }
            }        
	    return myFilterInstance;	
	}
	
	public Object getResultRep()
	{
	    // Same lazy, cached creation as the filter; an empty result class name returns null.
	    if (isResultClassDefined() && (myResultInstance == null)) {
	    	try {
                  	myResultInstance = Class.forName(myResultClass).newInstance();
                        // Two result kinds are accepted: a SearchResultInterface gets the
                        // compound, context, container and type, while an ENOVISearchResult gets
                        // only the type and is wrapped in resultAdapter; any other object is still
                        // cached and returned after a console message.
                        if (myResultInstance instanceof SearchResultInterface)
                        {
                          SearchResultInterface concreteResult = (SearchResultInterface)myResultInstance;
                          concreteResult.setCompoundObject(compoundobject);
  	  		  concreteResult.setCurrentConfigContext(myConfigContext);
                          concreteResult.setCurrentContainer(resultContainer);
                          concreteResult.setCurrentObject(myObjectType);
                        }               
                        else if (myResultInstance instanceof ENOVISearchResult)
                        {
                          ENOVISearchResult concreteResult = (ENOVISearchResult)myResultInstance;
                          concreteResult.setCurrentObjectType(myObjectType);
                          // resultAdapter is set only on this branch, so it stays null for
                          // SearchResultInterface results.
                          resultAdapter = new ENOVSearchResultAdapter(concreteResult);
                        }
                        else
                           System.out.println("Invalid SearchResutltInterface");
                          
                } catch (InstantiationException instantiationException) {
                    instantiationException.printStackTrace();
                } catch (IllegalAccessException illegalAccessException) {
                    illegalAccessException.printStackTrace();
                } catch (ClassNotFoundException classNotFoundException) {
                    classNotFoundException.printStackTrace();
                }
            }                    
   	    	return this.myResultInstance;
	}

	public void cleanup()
	{
		/*
		cleanup views of myFilterRep and myResultRep then set them Null
		to force restandardization on next calls.
		*/
		if (myFilterInstance != null)
		{
			// Only instances that are CATlets get doCleanup; every instance is dropped so the next
			// get call recreates it.
			if (myFilterInstance instanceof EnovJCATlet) {
                            ((EnovJCATlet) myFilterInstance).doCleanup();
                        }
			myFilterInstance = null;
		}

		if (myResultInstance != null) 
		{
			if (myResultInstance instanceof JCATlet) {
                            ((JCATlet) myResultInstance).doCleanup();
                        }
			myResultInstance = null;
		}
	}

	/**
	 * Null until getResultRep has created an ENOVISearchResult result.
	 */
	public ENOVSearchResultAdapter getResultAdapter() {
	    return resultAdapter;
	}
}
