package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;

import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * Builds one predicate from the children of a container, joined by "AND". Its parts are exposed as
 * public fields.
 */
public class DMUFilterRootExtended implements  PredicateServicesInterface
	{
	
	public String  FirstPredicateType ;
	public Any     FirstPredicate; 
	public String  Operator;
	public String  SecondPredicateType;
	public Any  SecondPredicate;
	
	// trace 
	protected Trace  cmdTrace	= null;
	
	public DMUFilterRootExtended (GenericContainer  buildGC)
		{
		cmdTrace		= Trace.getInstance("GenericSave");
		
		cmdTrace.println(" ==> DMUFilterRootExtended",10);
		// get the children of the buildGC
		GenericContainer[] gcChildren = (GenericContainer[]) buildGC.getInTheList("Children");
		
   		cmdTrace.println ("\t gcChildren length = " + (gcChildren  == null? 0 : gcChildren.length),10);
   		// With no children, every field stays null and getPredicate returns null.
   		if ( (gcChildren != null) && (gcChildren.length >0 ))
   			{
   			int  nMax = gcChildren.length;
   			// n children need n operands plus n-1 "AND" separators. For example, 3 children give 5
   			// elements: c0, AND, c1, AND, c2.
   			Vector  vectorExp =new Vector((nMax<<1) -1);
   			
   			for (int i =0; i< nMax; i++)
   				{
   				GenericContainer currentGC = gcChildren[i];
   				cmdTrace.println("\t > currentGC = " +i, 10);
   				// debug display
   				String [] finalList = currentGC.getKeyList();
   				for (int k= 0; k< finalList.length; k++)
   					{
   					cmdTrace.println("\t\t key["+k+"] = " + finalList[k],10);
   					}
 				
   				// feed the expression Vector with the children joined by "AND"
   				if ( i ==0)
   					{
   					// first operand
   					vectorExp.addElement(gcChildren[i]);
   					}
   				else
   					{
   					vectorExp.addElement("AND");
   					vectorExp.addElement(gcChildren[i]);
   					}
				} // end
   			
   		cmdTrace.println(" Taille finale vectorExp: " +  vectorExp.size(),10);
   		// compute final predicat
   		PredicatServices  pPredicate = new PredicatServices(vectorExp);	
   		// May be null. In that case the fields stay null, exactly as with no children.
   		GeneralPredicate a_FinalPredicat=pPredicate.getGeneralPredicat();
		
   		
        //--------------------------
        if ( a_FinalPredicat != null)
        {
     		//----------------------------------------------------------------------------
            // Gets the two attributes predicates and the operator tricks:
            //----------------------------------------------------------------------------
        	FirstPredicateType = a_FinalPredicat.FirstPredicateType;
        	FirstPredicate = a_FinalPredicat.FirstPredicate;
        	Operator = a_FinalPredicat.Operator;
                      
            //----------------------------------------------------------------------------
            // If it is a "SINGLE" predicate, we just copy the first attributes predicate as second attributes predicate
            // (because we have only one predicate to build here)
            // otherwise we just copy the second attributes predicate as the general predicate
            //----------------------------------------------------------------------------
            if (Operator.equals("SINGLE"))
            {
                    // For "SINGLE", the second slot mirrors the first so that both slots of the
                    // GeneralPredicate are filled.
                    cmdTrace.println(" Particular case: generating a dummy second predicate",10);
                    // dummy second predicate
                    SecondPredicateType = a_FinalPredicat.FirstPredicateType;
                    SecondPredicate = a_FinalPredicat.FirstPredicate;
            } 
           else
           {
                cmdTrace.println(" General case: copying the second predicate as well",10);
                // If we have a couple of predicated that has to be tied together by an operator
        		// copies the predicates
        		SecondPredicateType =   a_FinalPredicat.SecondPredicateType;
        		SecondPredicate =   a_FinalPredicat.SecondPredicate;                   
           }
        } 		
   				} // end if
		cmdTrace.println(" <== DMUFilterRootExtended",10);
		} // ebd DMUFilterRootExtended
	
	 public GeneralPredicate getPredicate ()
		{
		cmdTrace.println("=>getPredicate()");
	    GeneralPredicate anotherGeneralPredicat =null;
	    
		// A null first type means no predicate was built.
		if (FirstPredicateType != null)
			{
			cmdTrace.println("=>FirstPredicateType != null");
			// A new object is built from the public fields on each call, so any later change to
			// the fields shows up here.
			anotherGeneralPredicat	= 	new GeneralPredicate(FirstPredicateType,
	                                                               	 FirstPredicate,
	                                                              	 Operator, 
	                                                                 SecondPredicateType, 
	                                                                 SecondPredicate);
		} // end if
	    if (anotherGeneralPredicat == null)
	    	cmdTrace.println("=>getPredicate() is returning null");
	    else
	    	cmdTrace.println("=>getPredicate() is returning not null");
		return anotherGeneralPredicat;	
		}// end getGeneralPredicate
	
	public Any getFilterAny ()
		{
		// Always null; only getPredicate carries the filter.
		return null;
		} // end getFilterAny
	
	
	public FilterValue getFilterValue()
		{
		return null;
		} // end getFilterValue
	} // end class
