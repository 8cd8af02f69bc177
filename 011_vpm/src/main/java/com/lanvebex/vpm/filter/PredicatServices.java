/*
 * Turns a filter expression into a nested CORBA GeneralPredicate and pulls configuration filter
 * values out of the same expression. The expression is a Vector with GenericContainer filters at
 * even indices and operator strings at odd indices. Each container names a class under its
 * "Extended" key. That class is loaded by reflection, built with the container as its only
 * constructor argument, and used through PredicateServicesInterface to give a GeneralFilter, a
 * GeneralPredicate or a FilterValue. getGeneralPredicat folds the list left to right through
 * buildGeneralPredicate, opening DMU root containers to their Children and keeping configuration
 * filters out of the predicate. getConfigFilter serves the configuration filters instead, and
 * getGeneralPredicat also refills the list that getA_list returns.
 */
package com.lanvebex.vpm.filter;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttrFilterHelper;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.ConfigFilterHelper;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralFilter;
import com.lanvebex.vpm.idl_interfaces.GeneralFilterHelper;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicateHelper;
import com.lanvebex.vpm.idl_interfaces.SequenceVolumeFilterHelper;
import com.lanvebex.vpm.idl_interfaces.SequenceZoneFilterHelper;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.QueryStorage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/** decrit l'arbre de filtre */
public class PredicatServices {
    /**
     * Trace channel for the entry and progress messages below; set once in the constructor.
     */
    protected Trace     cmdTrace = null;

    /**
     * Filter expression in the alternating layout: N filters and N-1 operators, so a well-formed
     * Vector has an odd size. getGeneralPredicat, getConfigFilter and extractFilter all read
     * filters only at even indices.
     */
    private Vector      vectorExpFilter = null;
    /**
     * Key under which a container stores the fully qualified name of its filter class; several
     * methods also read the same key through the literal "Extended", so both reads give the same
     * value.
     */
    private final String STR_FILTER_CLASS_NAME = "Extended";
    /**
     * Type tags written into GeneralPredicate nodes. buildGeneralPredicate compares its local tags
     * with ==, which works because those locals are only ever assigned these same constant fields.
     */
    private final String STR_PREDICATE         = "Predicate";
    private final String STR_FILTER            = "Filter";
    private final String STR_NULL_INPUT        = "Null input";
     /**
      * Last entry of simpleObjects from the latest QueryStorage found under the first element's
      * first DMU child; PredicateLateType2 plays the same part for later elements. Both are
      * written by getGeneralPredicat.
      */
     private String PredicateLateType = null;
    private String PredicateLateType2 = null;
    /**
     * Entries of the form compoundName/lastSimpleObject gathered from DMU QueryStorage objects.
     * The list is replaced at the start of each getGeneralPredicat call and is null before the
     * first call.
     */
    private java.util.ArrayList  aList ;


    /** CONSTRUCTEUR */
    public PredicatServices(Vector vector) {
        cmdTrace = Trace.getInstance("GenericSave");
        cmdTrace.println("PredicatServices::PredicatServices", 10);
        // The caller's Vector itself is stored, so later changes made to it by its owner show in
        // every later call; its layout is not checked here.
        vectorExpFilter=vector;
    }

    /////////////////////////////////////
    // MANIPULATION DE LA STRUCTURE 1
    //   - lecture de la structure de 
    //     filtre propre a l'IHM
    /////////////////////////////////////
    
    /** lecture du Generic Container associe au filtre courant */
    private PredicateServicesInterface convertGenericContainer(GenericContainer gcFilter) {
        // No FilterRep unwrapping is done here. getGeneralPredicat unwraps containers before
        // calling, while getAttrFilterDesc passes its argument as is.
        String      filterClassName = (String)gcFilter.getInTheList(STR_FILTER_CLASS_NAME);
        PredicateServicesInterface   resultMarshal = null;
        cmdTrace.println("PredicatServices / filterClassName("+STR_FILTER_CLASS_NAME+") = "+filterClassName, 10);
        // instancier la classe nommee dans le container en lui passant le container
        try {
            Class clazz = Class.forName(filterClassName);
            // getConstructor matches parameter types exactly. The named class therefore needs a
            // public constructor whose single parameter is the container's runtime class, not just
            // a supertype of it.
            Constructor clazzConstr = clazz.getConstructor(new Class[]{gcFilter.getClass() });
            // The built object must implement PredicateServicesInterface; otherwise the cast
            // throws and the catch below handles it.
            resultMarshal = (PredicateServicesInterface)clazzConstr.newInstance(new Object[]{gcFilter});
        }
        catch (Exception e) {
            System.out.println(" PredicatServices / convert to Marshalable, error message = "+e.getMessage());
            e.printStackTrace();
        }

        // Null when loading the class, looking up the constructor, building the object or casting
        // it failed; the error is only printed.
        return resultMarshal;
    }


    /**
     * renvoie la structure generale d'un filtre denomme
     */
    private GeneralFilter getCurrentGeneralFilter(GenericContainer AnFilterRep) {
        cmdTrace.println(" PredicatServices / getCurrentGeneralFilter", 10);
        // Precondition: the container's class must be buildable, because md is dereferenced
        // directly below.
        PredicateServicesInterface   md = convertGenericContainer(AnFilterRep);
        GeneralFilter gs = new GeneralFilter();
        // The type tag is whatever the built class returns from toString, and the payload is the
        // Any from getFilterAny. dumpPredicate tells payload kinds apart by the Any's type code,
        // not by this tag.
        gs.Type = md.toString();
        gs.SimpleFilter=md.getFilterAny();
        return gs;
    }


    //**************************************************
    // Lire le predict general defini par 
    // l'utilisateur
    //**************************************************

    public GeneralPredicate getCurrentGeneralPredicate(GenericContainer  container)
    {
       
          // A FilterRep wrapper is unwrapped first, so both the wrapper and its inner container
          // are accepted.
          container = extractGC(container);
         GeneralPredicate gp=null;
         
          String filterClassName = (String)container.getInTheList(STR_FILTER_CLASS_NAME);
          try {
             Class clazz = Class.forName(filterClassName);
             Constructor clazzConstr = clazz.getConstructor(new Class[]{container.getClass() });
             PredicateServicesInterface   md = (PredicateServicesInterface)clazzConstr.newInstance(new Object[]{container});
                 // The built class supplies the whole predicate. For a DMU root this is the root's
                 // own class, which getGeneralPredicat relies on when it passes the root rather
                 // than one of its children.
                 gp = md.getPredicate();
               }
         catch(Exception e)
         {
             
             e.printStackTrace();
             
             }
             
          // Null when any reflective step or getPredicate threw.
          return gp;
          
    }



    //**************************************************
    // Creer un prediat generale a partir de  deux items
    //**************************************************

    private GeneralPredicate buildGeneralPredicate(Object firstPredicat, String operator, Object secondPredicat) {
        // Anything that is not a GeneralPredicate, null included, is classed as a filter.
        String firstPredicatType=(firstPredicat instanceof GeneralPredicate)?STR_PREDICATE:STR_FILTER;
        String secondPredicatType;
        // Only the second argument can mark absent input. A null second argument selects a
        // single-operand branch, whatever operator was passed.
        if (secondPredicat==null) secondPredicatType=STR_NULL_INPUT;
        else secondPredicatType=(secondPredicat instanceof GeneralPredicate)?STR_PREDICATE:STR_FILTER;
        cmdTrace.println(" PredicatServices / buildGeneralPredicate : "+firstPredicatType+" + "+secondPredicatType, 10);
        GeneralPredicate predicat = new GeneralPredicate();
        ///*******************************
        // cas simple: deux predicats
        // return p1 OP p2
        // cas simple: deux filtres
        // return f1 OP f2
        // cas simple 3: un seul element
        // return f1
        // cas materiel:  un seul element
        // return p1
        // cas materiel: element en plus f
        // return filter f OP filter p1 OP predicat p2
        //*******************************
        try {
            // Each two-operand branch wraps both operands in fresh Anys with the helper matching
            // their class. It records their tags, so that a reader knows which helper extracts
            // each slot.
            if ((firstPredicatType==STR_PREDICATE) && (secondPredicatType==STR_PREDICATE)) {
                predicat.FirstPredicateType = STR_PREDICATE;
                predicat.FirstPredicate = ORB.init().create_any();
                GeneralPredicateHelper.insert(predicat.FirstPredicate,(GeneralPredicate)firstPredicat);
                predicat.Operator = operator;
                predicat.SecondPredicateType = STR_PREDICATE;
                predicat.SecondPredicate = ORB.init().create_any();
                GeneralPredicateHelper.insert(predicat.SecondPredicate,(GeneralPredicate)secondPredicat);
            }
            // The first predicate is the valide one
            else if ((firstPredicatType==STR_PREDICATE) && (secondPredicatType==STR_NULL_INPUT)) {
                // A lone predicate is returned unchanged rather than wrapped, so no extra level is
                // added to the tree and the operator is dropped.
                GeneralPredicate gp = (GeneralPredicate)firstPredicat;
                return gp;
            }
            else if ((firstPredicatType==STR_FILTER) && (secondPredicatType==STR_FILTER)) {
                predicat.FirstPredicateType = STR_FILTER;
                predicat.FirstPredicate = ORB.init().create_any();
                GeneralFilterHelper.insert(predicat.FirstPredicate,(GeneralFilter)firstPredicat);
                predicat.Operator = operator;
                predicat.SecondPredicateType = STR_FILTER;
                predicat.SecondPredicate = ORB.init().create_any();
                GeneralFilterHelper.insert(predicat.SecondPredicate,(GeneralFilter)secondPredicat);
            }
            else if ((firstPredicatType==STR_FILTER) && (secondPredicatType==STR_NULL_INPUT)) {
                // A lone filter becomes a SINGLE node: the second slot is tagged DummyFilter and
                // holds the same filter again. dump skips the second slot for SINGLE nodes.
                predicat.FirstPredicateType = STR_FILTER;
                predicat.FirstPredicate = ORB.init().create_any();
                GeneralFilterHelper.insert(predicat.FirstPredicate,(GeneralFilter)firstPredicat);
                predicat.Operator = "SINGLE";
                predicat.SecondPredicateType = "DummyFilter";
                predicat.SecondPredicate = ORB.init().create_any();
                GeneralFilterHelper.insert(predicat.SecondPredicate,(GeneralFilter)firstPredicat);
            }
            else if ((firstPredicatType==STR_FILTER) && (secondPredicatType==STR_PREDICATE)) {
                predicat.FirstPredicateType = STR_FILTER;
                predicat.FirstPredicate = ORB.init().create_any();
                GeneralFilterHelper.insert(predicat.FirstPredicate,(GeneralFilter)firstPredicat);
                predicat.Operator = operator;
                predicat.SecondPredicateType = STR_PREDICATE;
                predicat.SecondPredicate = ORB.init().create_any();
                GeneralPredicateHelper.insert(predicat.SecondPredicate,(GeneralPredicate)secondPredicat);
            }
            else if ((firstPredicatType==STR_PREDICATE) && (secondPredicatType==STR_FILTER)) {
                predicat.FirstPredicateType = STR_PREDICATE;
                predicat.FirstPredicate = ORB.init().create_any();
                GeneralPredicateHelper.insert(predicat.FirstPredicate,(GeneralPredicate)firstPredicat);
                predicat.Operator = operator;
                predicat.SecondPredicateType = STR_FILTER;
                predicat.SecondPredicate = ORB.init().create_any();
                GeneralFilterHelper.insert(predicat.SecondPredicate,(GeneralFilter)secondPredicat);
            }

        }
        catch(SystemException e) {
            e.printStackTrace();
        }
        return predicat;
    }

    ////////////////////////////////////////////////////
    // traduire les filtres et predicats sous un
    //   predicats IDL
    ////////////////////////////////////////////////////
	public GeneralPredicate getGeneralPredicat() {
        cmdTrace.println("\n\n ==> getGeneralPredicat", 10);
        // Rebuilt on every call, so getA_list reflects only the latest expression.
        aList =new ArrayList ();
        
        
     
        
        // generalPredicat accumulates the result left to right and stays null until a later
        // operand is joined. The Vector must hold at least one element, since elementAt(0) throws
        // on an empty Vector.
        GeneralPredicate generalPredicat=null;
        boolean theFirstIsDmuContainer = false ;
        // Recuperer le premier filtre
        GenericContainer gcFirstFilter = (GenericContainer)vectorExpFilter.elementAt(0);
        gcFirstFilter = extractGC(gcFirstFilter);
        String filterClassName = (String)gcFirstFilter.getInTheList(STR_FILTER_CLASS_NAME);
        // For the first element, firstPredicat is set for a DMU root unless it has no children or
        // a GCO child clears it. firstFilter is set for a plain filter, and both stay null for a
        // configuration filter.
        GeneralPredicate  firstPredicat = null;
        GeneralFilter firstFilter = null;
        cmdTrace.println("\t gcIdentify = "+filterClassName, 10);
                // filtres de la DMU
                if(filterClassName.equals("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended")){
                        // Lets the size-1 return and the first join treat the first operand as a
                        // predicate rather than a filter.
                        theFirstIsDmuContainer = true ; 
                        // Children is read as a GenericContainer array; a null or empty array
                        // leaves firstPredicat null.
                        GenericContainer[] gcChildren = (GenericContainer[]) gcFirstFilter.getInTheList("Children");
                        cmdTrace.println("\t gcChildren.length = "+((gcChildren != null) ? gcChildren.length : 0), 10);
                        if(gcChildren != null && gcChildren.length > 0)
                    {
                            GenericContainer newGenericContainer = extractGC(gcChildren[0]);
                 
                      // Only the first child is scanned. Each QueryStorage value found among its
                      // entries adds one pair to aList.
                      Object listOfKeys[] = newGenericContainer.getKeyList() ;
                      for(int counter = 0 ; counter< listOfKeys.length ; counter++)
                      {
                          //Pour chaque composant si c'est un QueryStorage je le recupere
                          if (newGenericContainer.getInTheList((String) listOfKeys[counter]) instanceof QueryStorage)
                          {
                              // je recupere la CompoundQueryObject 
                              CompoundQueryObject oCompo = ((QueryStorage)newGenericContainer.getInTheList((String) listOfKeys[counter])).myCompound;
                              // simpleObjects must not be empty, since index length-1 would then
                              // be -1 and throw.
                              String[] listg=oCompo.simpleObjects;
                              PredicateLateType = 
                  listg[listg.length-1];
                              // For a compound named Q whose simpleObjects are {A, B}, the entry
                              // added is "Q/B".
                              aList.add(oCompo.name+"/"+PredicateLateType);
                          }
                      }
                  }
                                    cmdTrace.println("\t gcChildren.length = "+((gcChildren != null) ? gcChildren.length : 0), 10);
                    if(gcChildren != null && gcChildren.length > 0)
                    {
                            for (int i=0 ; i<gcChildren.length ; i++)
                            {
                            GenericContainer newGenericContainer = extractGC(gcChildren[i]);
                            String newFilterClassName = (String)newGenericContainer.getInTheList(STR_FILTER_CLASS_NAME);
                            // A GCO child clears firstPredicat, sends a non-acknowledged warning
                            // and ends the loop, so it decides wherever it stands. Any other child
                            // builds the predicate from the whole DMU root container, not from the
                            // child itself.
                            if(newFilterClassName.equals("com.lanvebex.vpm.product.command.view.GCOFilterExtended")){
                               cmdTrace.println("<== getGCOFilter / DMUFilterRootExtended \n\n");
                               firstPredicat = null ;// Si c'est un filtre sur les GCO C'est jamais le premier
                               String wwarn = VpmLanguage.VPMSearchRB.getString("wCompoundFilterGCOFilter");
                               CommonSupport.sendNonAckMessage(0, wwarn);
                               break;
                            }
                            else{
                                    firstPredicat = getCurrentGeneralPredicate(gcFirstFilter) ;
                            }
                        }
                    }
                }
                else if(!filterClassName.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
                        // A plain filter becomes a GeneralFilter. A configuration filter in first
                        // place gives neither a filter nor a predicate; its values are read by
                        // getConfigFilter.
                        firstFilter = getCurrentGeneralFilter(gcFirstFilter);
                }
        
        
        cmdTrace.println("vectorExpFilter.size(): "+vectorExpFilter.size(), 10);
        // With one element there is no operator, so the result is returned at once.
        if (vectorExpFilter.size()==1) {
            //*******************************
            // cas simple 3: un seul element
            // dans quel cas le container 'To Add' donc ajout d'une ligne de classe
            // Pas de residu de configuration a gerer.
	    
			if (theFirstIsDmuContainer){
                        	// May be null when the DMU root has no children or holds a GCO child.
                        	return firstPredicat;
                        }
                        else if (filterClassName.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
                        	// A lone configuration filter contributes no predicate.
                        	return null;
                        }
                		// A lone plain filter comes back as a SINGLE node that holds it twice.
                		return buildGeneralPredicate(firstFilter, null, null);
        }
        for (int i=1;i<vectorExpFilter.size();i++) {
            // i advances twice per pass: elementAt(i++) reads the operator at the odd index and
            // leaves i on the next container, then the loop's i++ moves to the next operator. For
            // [F0, AND, F1, OR, F2], the passes read AND with F1, then OR with F2.
            String currentOperator = (String)vectorExpFilter.elementAt(i++);
           // *****  recuperer les operateurs
		   // N-1 operateurs pour N filtres
            cmdTrace.println("currentOperator: "+currentOperator, 10);
            // Skips a trailing operator that has no container after it.
            if (i<vectorExpFilter.size()) {
                GenericContainer containerfilter = (GenericContainer)vectorExpFilter.elementAt(i);
                containerfilter = extractGC(containerfilter);
				// ****** recuperer le container suivant
                filterClassName = (String)containerfilter.getInTheList(STR_FILTER_CLASS_NAME);
                GeneralPredicate currentPredicat = null;
                GeneralFilter currentFilter         = null;
                                // filtres de la DMU
                                if(filterClassName.equals("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended")){
                                   cmdTrace.println("Case of a DMU Filter", 10);
                                   GenericContainer[] gcChildren = (GenericContainer[]) containerfilter.getInTheList("Children");
                                    cmdTrace.println("\t gcChildren.length = "+((gcChildren != null) ? gcChildren.length : 0), 10);
                                   if(gcChildren != null && gcChildren.length > 0)
                                   {
                                        // As for the first element, only the first child's
                                        // QueryStorage entries are recorded, here through
                                        // PredicateLateType2.
                                        GenericContainer newGenericContainer = extractGC(gcChildren[0]);
                                        Object listOfKeys[] = newGenericContainer.getKeyList() ;
                                        for(int counter = 0 ; counter< listOfKeys.length ; counter++)
                                            {
                                            //Pour chaque composant si c'est un QueryStorage je le recupere
                                                if (newGenericContainer.getInTheList((String) listOfKeys[counter]) instanceof QueryStorage)
                                                {
                                                // je recupere la CompoundQueryObject    
                                                CompoundQueryObject oCompo = ((QueryStorage)newGenericContainer.getInTheList((String) listOfKeys[counter])).myCompound;
                                                        String[] listg=oCompo.simpleObjects;
                                                        PredicateLateType2 =
                                            listg[listg.length-1];
                                                aList.add(oCompo.name+"/"+PredicateLateType2);
                                                }
                                            }
                                        
                                                }
                                   cmdTrace.println("\t gcChildren.length = "+((gcChildren != null) ? gcChildren.length : 0), 10);
                                       if(gcChildren != null && gcChildren.length > 0)
                                    {
                                        // This loop has no break, unlike the first-element loop,
                                        // so the last child decides. A GCO child in last place
                                        // leaves currentPredicat null; any other child in last
                                        // place gives the predicate built from the whole DMU root.
                                        for (int j=0 ; j<gcChildren.length ; j++)
                                        {
                                            GenericContainer newGenericContainer = extractGC(gcChildren[j]);
                                            String newFilterClassName = (String)newGenericContainer.getInTheList(STR_FILTER_CLASS_NAME);
                                                if(newFilterClassName.equals("com.lanvebex.vpm.product.command.view.GCOFilterExtended")){
                                                    cmdTrace.println("<== getGCOFilter / DMUFilterRootExtended \n\n");
                                                    currentPredicat = null ;// Si c'est un filtre sur les GCO C'est jamais le premier
                                                    String wwarn = VpmLanguage.VPMSearchRB.getString("wCompoundFilterGCOFilter");
                                                    CommonSupport.sendNonAckMessage(0, wwarn);
                                                }
                                                else{
                                                    currentPredicat = getCurrentGeneralPredicate(containerfilter) ;
                                                }
                                        }
                                    }

                                        // While nothing is accumulated yet, the join depends on
                                        // what the first element was.
                                        if(generalPredicat == null)  {
                                            if (theFirstIsDmuContainer){
                                                    // A first predicate that is null or has no
                                                    // FirstPredicateType counts as empty. The current
                                                    // predicate, when not null, then stands alone:
                                                    // buildGeneralPredicate returns a lone predicate
                                                    // unchanged, so generalPredicat becomes
                                                    // currentPredicat itself and the operator is
                                                    // dropped.
                                                    if ((firstPredicat == null) || ((firstPredicat != null) && (firstPredicat.FirstPredicateType == null))){
                                                               generalPredicat = buildGeneralPredicate(currentPredicat, null, null);
                                                }
                                                else{
                                                // An empty current predicate leaves the first
                                                // predicate unchanged, and the operator is dropped.
                                                if((currentPredicat == null) || ((currentPredicat != null) && (currentPredicat.FirstPredicateType == null))) {
                                                        generalPredicat = buildGeneralPredicate(firstPredicat, null, null);
                                                }
                                                else{
                                                    // With both present, first P1, operator AND and
                                                    // current P2 give a node P1 AND P2, with both slots
                                                    // tagged Predicate.
                                                    generalPredicat = buildGeneralPredicate(firstPredicat, currentOperator, currentPredicat);
                                                }
                                        }
									}
									else if(firstFilter == null){
									//*******************************
									// cas simple 3: conteneur 'To Add'
									//*******************************
										generalPredicat = currentPredicat;
									}
									else{
										// A plain first filter and a DMU predicate give Filter OP
										// Predicate. If currentPredicat is null, the SINGLE branch
										// is taken and the operator is dropped.
										generalPredicat = buildGeneralPredicate(firstFilter, currentOperator, currentPredicat);
									}
                                        }
                                        else{
                                                // Later operands nest on the left: F0 AND D1 OR D2
                                                // gives ((F0 AND D1) OR D2). A null currentPredicat
                                                // returns the running predicate unchanged.
                                                generalPredicat = buildGeneralPredicate(generalPredicat, currentOperator, currentPredicat);
									}
                                }
                                else if (filterClassName.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
                                // A configuration filter after the first element never enters the
                                // predicate, because currentFilter is still null here. Its only
                                // effect is to wrap a plain first filter as a SINGLE node when
                                // nothing is accumulated yet; otherwise it changes nothing.
                                if(generalPredicat == null) {
                                      if(firstFilter != null)   generalPredicat = buildGeneralPredicate(firstFilter, currentOperator, currentFilter);
                                }
                                }
                          else {
                            cmdTrace.println("Case of a simple filter", 10);
                            // While nothing is accumulated, the first element's kind decides how
                            // this filter is joined; afterwards it is appended on the right of the
                            // running predicate.
                            currentFilter=getCurrentGeneralFilter(containerfilter);
                            if (generalPredicat==null)  {
                              // After a DMU first element with a null predicate, this filter
                              // starts the tree as a SINGLE node and the operator is dropped;
                              // otherwise it forms Predicate OP Filter. After a configuration
                              // first element it also starts as SINGLE, and after a plain first
                              // filter it forms Filter OP Filter.
                              if (theFirstIsDmuContainer){
                                    if (firstPredicat == null)
                                        generalPredicat = buildGeneralPredicate(currentFilter, null, null);
                                    else
                                        generalPredicat = buildGeneralPredicate(firstPredicat, currentOperator, currentFilter);
                                }
                                else if (firstFilter==null) {
                                    //*******************************
                                    // cas simple 3: conteneur 'To Add'
                                    //*******************************
                                    generalPredicat = buildGeneralPredicate(currentFilter, null, null);
                                }
                                else 
                                    generalPredicat = buildGeneralPredicate(firstFilter, currentOperator, currentFilter);
                            }
                            else
                                generalPredicat = buildGeneralPredicate(generalPredicat, currentOperator, currentFilter);
                          }
              }//if (i<vectorExpFilter.size())
        } //for (i=1;i<vectorExpFilter.size();i++)
        cmdTrace.println(" <== getGeneralPredicat \n\n", 10);
        // Null when no later operand produced anything, for example a configuration filter in
        // first place followed only by configuration filters.
        return generalPredicat;
    }

        /**
         * Renvoit un tableau de FilterValue
         */
        public FilterValue[] getConfigFilter() {
                cmdTrace.println("\n\n ==> getConfigFilter", 10);
                
                
                cmdTrace.println("\t vectorExpFilter.size() = "+vectorExpFilter.size(), 10);
                
                // Two passes over the filters at even indices. The first counts configuration
                // filters, both top-level ones and those among DMU root children, only to warn the
                // user about several; the second returns the first one found.
                int nbrOfConfig = 0 ;
                
                for (int i=0;i<vectorExpFilter.size();i+=2) {
                    GenericContainer gcFilter = (GenericContainer)vectorExpFilter.elementAt(i);
                    gcFilter = extractGC(gcFilter);
                    String filterClassName = (String)gcFilter.getInTheList(STR_FILTER_CLASS_NAME);
                     // STR_FILTER_CLASS_NAME is "Extended", so gcIdentify and filterClassName hold
                     // the same value.
                     String gcIdentify = (String)gcFilter .getInTheList("Extended");
                    cmdTrace.println("\t filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
                    
                    if(gcIdentify.equals("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended")){
                        GenericContainer[] gcChildren = (GenericContainer[]) gcFilter.getInTheList("Children");
                        cmdTrace.println("\t gcChildren.length = "+((gcChildren != null) ? gcChildren.length : 0), 10);
                        if(gcChildren != null && gcChildren.length > 0)
                        {
                            for (int j=0 ; j<gcChildren.length ; j++)
                            {
                                GenericContainer newGenericContainer = extractGC(gcChildren[j]);
                                String newFilterClassName = (String)newGenericContainer.getInTheList(STR_FILTER_CLASS_NAME);
                                gcIdentify = (String) newGenericContainer.getInTheList("Extended");
                                cmdTrace.println("\t child filterClassName, gcIdentify = "+newFilterClassName+", "+gcIdentify, 10);
                                
                                if(gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
                                    cmdTrace.println("<== getConfigFilter / DMUFilterRootExtended \n\n");
                                    nbrOfConfig += 1 ;
                                }
                            }
                        }
                    }
                    // A DMU root's children are counted above, so this test checks only the
                    // other filters.
                    else if(gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")) {
                        cmdTrace.println("<== getConfigFilter / ConfigFilterExtended \n\n");
                        nbrOfConfig += 1 ;
                    }
                    
                    // Counting stops and the dialog is shown once more than one config filter
                    // has been counted. The second pass below still runs.
                    if (nbrOfConfig>1) {
                        CATJOvalButtonPane.showMessageDialog(null,VpmLanguage.VPMInstanceEditorRB.getString("one_cfg_only"));
                        break;
                    }
                    
                }
                
                // Search order: a DMU root's children, then top-level filters in Vector order. The
                // first configuration filter met is returned, whatever the count from the first
                // pass.
                for (int i=0;i<vectorExpFilter.size();i+=2) {
                    GenericContainer gcFilter = (GenericContainer)vectorExpFilter.elementAt(i);
                    gcFilter = extractGC(gcFilter);
                    String filterClassName = (String)gcFilter.getInTheList(STR_FILTER_CLASS_NAME);
                    String gcIdentify = (String)gcFilter.getInTheList("Extended");
                    cmdTrace.println("\t filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
                    
                    if(gcIdentify.equals("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended")){
                        GenericContainer[] gcChildren = (GenericContainer[]) gcFilter.getInTheList("Children");
                        cmdTrace.println("\t gcChildren.length = "+((gcChildren != null) ? gcChildren.length : 0), 10);
                        if(gcChildren != null && gcChildren.length > 0)
                        {
                            for (int j=0 ; j<gcChildren.length ; j++)
                            {
                                // gcFilter, filterClassName and gcIdentify are overwritten for
                                // each child, so after the loop they describe the last child.
                                gcFilter = extractGC(gcChildren[j]);
                                filterClassName = (String)gcFilter.getInTheList(STR_FILTER_CLASS_NAME);
                                gcIdentify = (String) gcFilter.getInTheList("Extended");
                                cmdTrace.println("\t child filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
                                
                                if(gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
                                    FilterValue[] oCFV = createConfigFilterInstance(gcFilter, filterClassName);
                                    cmdTrace.println("<== getConfigFilter / DMUFilterRootExtended \n\n");
                                    return oCFV ;
                                }
                            }
                        }
                    }
                    // After a DMU root these values belong to its last child. That child cannot be
                    // a configuration filter at this point, since such a child would already have
                    // returned, so this test matches only top-level configuration filters.
                    if(gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")) {
                        FilterValue[] oCFV = createConfigFilterInstance(gcFilter, filterClassName);
                        cmdTrace.println("<== getConfigFilter / ConfigFilterExtended \n\n");
                        return oCFV ;
                    }
                }
                cmdTrace.println("<== getConfigFilter \n\n");
                // Null when the Vector holds no configuration filter anywhere.
                return null ;
        }
        public FilterValue[] getConfigFilterFromGC(GenericContainer filterGC){
            // Looks only at the container's Children, not at the container itself. It returns the
            // first configuration child's values, or null.
            filterGC = extractGC(filterGC);
            GenericContainer[] gcChildren = (GenericContainer[]) filterGC.getInTheList("Children");
            if(gcChildren != null && gcChildren.length > 0)
            {
                for (int j=0 ; j<gcChildren.length ; j++)
                {
                    GenericContainer newGenericContainer = extractGC(gcChildren[j]);
                    String newFilterClassName = (String)newGenericContainer.getInTheList(STR_FILTER_CLASS_NAME);
                    String gcIdentify = (String) newGenericContainer.getInTheList("Extended");               
                    if(gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
                        return createConfigFilterInstance(newGenericContainer, newFilterClassName) ;
                    }
                }
            }
            return null ;
        }
    /**
     * Dump du predicat
     */
    public void dump(GeneralPredicate p) {
        // Prints to standard output and goes into nested predicates through dumpPredicate. For
        // SINGLE nodes the second slot, which repeats the first filter, is skipped.
        System.out.println("\n>>> ========================================================");
        System.out.println(" 1st predicate type = "+p.FirstPredicateType);
        System.out.println(" operateur  = "+p.Operator);
        if (!p.Operator.equals("SINGLE"))
            System.out.println(" 2nd predicate type = "+p.SecondPredicateType);
        System.out.println("\t --------------  1st Predicate ------------------------");
        dumpPredicate(p.FirstPredicate);
        if (!p.Operator.equals("SINGLE")){
            System.out.println("\t --------------  2nd Predicate ------------------------");
            dumpPredicate(p.SecondPredicate);
        }
        System.out.println(" <<< ========================================================");
    }
    /**
     * renvoie le filtre d'attribut
     */
    public DescriptionFilterIDL[] getAttrFilterDesc(GenericContainer gcg)
    {
        cmdTrace.println("PredicatServices::getFilterDesc()", 10);
        DescriptionFilterIDL[] result = null;
        // getCurrentGeneralFilter does no FilterRep unwrapping, so gcg must be the inner
        // container.
        GeneralFilter gf=getCurrentGeneralFilter(gcg);
        if (gf!=null) {
            // Lire la description
            cmdTrace.println("PredicatServices::getFilterDesc()>> Filter type = "+gf.Type);
            // Gives a result only when the payload's type code is that of a DescriptionFilterIDL
            // list; every other filter kind gives null.
            if (gf.SimpleFilter.type().equal(TYP_ListOfDescriptionFilterIDLHelper.type())) {
                result=TYP_ListOfDescriptionFilterIDLHelper.extract(gf.SimpleFilter);
            }
        }
        return result;
    }
    ////////////////////////////////////////
    // tester s'il s'agit d'un filtre
    ////////////////////////////////////////
    public boolean checkForAttributeFilter(GenericContainer gcg) {
        // gcg is read as given, with no FilterRep unwrapping, so a wrapper that has no "Extended"
        // entry gives false.
        String filterClassName = (String)gcg.getInTheList(STR_FILTER_CLASS_NAME);
        if (   (filterClassName != null) 
            && (filterClassName.equals("com.lanvebex.vpm.product.command.view.AttributeFilterExtended"))) {
            return true;
        }
        return false;
    }
    ///////////////////////////////////////
    // tester s'il s'agit d'un filtre de config
    ///////////////////////////////////////
    public boolean checkForConfigFilter(GenericContainer gcg) {
        // Same test as checkForAttributeFilter, for the configuration filter class.
        String filterClassName = (String)gcg.getInTheList(STR_FILTER_CLASS_NAME);
        if (   (filterClassName != null) 
            && (filterClassName.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"))) {
            return true;
        }
        return false;
    }

    private void dumpPredicate(Any p) {
        // The Any's type code selects the helper. A nested GeneralPredicate is printed through
        // dump, which calls back here for each of its slots, so the output follows the tree depth.
        if (p.type().equal(GeneralPredicateHelper.type())) {
            GeneralPredicate gp = GeneralPredicateHelper.extract(p);
            dump(gp);
        }
        else if (p.type().equal(GeneralFilterHelper.type())) {
            GeneralFilter gf = GeneralFilterHelper.extract(p);
            System.out.println(" Filter type = "+gf.Type);
            // Payload kinds are recognised by comparing the Any's type code with each helper's, in
            // this order: description list, configuration, attribute, volume, zone.
            if (gf.SimpleFilter.type().equal(TYP_ListOfDescriptionFilterIDLHelper.type())) {
                DescriptionFilterIDL[] dFilter=TYP_ListOfDescriptionFilterIDLHelper.extract(gf.SimpleFilter);
                System.out.println("\n\n ====> Attribute Filter : nb filter = "+dFilter.length);
                for (int j=0;j<dFilter.length;j++) {
                    System.out.println(" DescriptionFilter ("+j+") name = "+((dFilter[j].name!=null)?dFilter[j].name:"???"));
                    for (int i=0;i<dFilter[j].description.length;i++) {
                        AttributeFilterIDL af = dFilter[j].description[i];
                        System.out.println("\t operator = "+af.filterOperator);
                        System.out.print("\t listOfOperand = ");
                        for (int k=0;k<af.listOfOperand.length;k++)
                            System.out.print(af.listOfOperand[k]+", ");
                        System.out.println("\n\t  ---- ");
                    }
                }

            }
            else if (gf.SimpleFilter.type().equal(ConfigFilterHelper.type())) {
                // Prints the configuration name, domain and modifications, then for each validated
                // effectivity its milestones, specifications, rank ranges and date ranges.
                FilterValue cf = ConfigFilterHelper.extract(gf.SimpleFilter);
                System.out.println("\n\n ====> Config Filter");
                System.out.println(" COName = "+cf.COName);
                System.out.println(" domain = "+cf.domain);
                System.out.print(" modifs = ");
                for (int k=0;k<cf.modifs.length;k++)
                    System.out.print(cf.modifs[k]+", ");
                System.out.println("\n");

                for (int i=0;i<cf.validatedEffectivities.length;i++) {
                    NormalValue ea = cf.validatedEffectivities[i];
                    System.out.println(" StartMileStoneName, EndMileStoneName = "+ea.StartMileStoneName+", "+ea.EndMileStoneName);
                    System.out.print(" optionalSpec = ");
                    for (int k=0;k<ea.optionalSpec.length;k++)
                        System.out.print(ea.optionalSpec[k]+", ");
					System.out.println("\n");

                    System.out.print(" optionalRange = ");
                    for (int k=0;k<ea.optionalRange.length;k++)
                        System.out.print("("+ea.optionalRange[k].fromRank+", "+ea.optionalRange[k].toRank+") , ");
					System.out.println("\n");

                    System.out.print(" optionalDate = ");
                    for (int k=0;k<ea.optionalDate.length;k++) {
                        // Dates are printed as year-month-day straight from the DateCorba fields,
                        // with no padding.
                        DateCorba date1 = ea.optionalDate[k].fromDate ;
                        DateCorba date2 = ea.optionalDate[k].toDate ;
                        System.out.print("("+date1.year+"-"+date1.month+"-"+date1.day+", "+date2.year+"-"+date2.month+"-"+date2.day+") ,   ");
                    }
                    System.out.println("\n");

                }
            }
            else if (gf.SimpleFilter.type().equal(AttrFilterHelper.type())) {
                // Lire la description
                DescriptionFilterIDL[] dFilter=AttrFilterHelper.extract(gf.SimpleFilter);
                // Same layout as the description list, reached when the payload's type code is the
                // attribute filter's.
                System.out.println("\n\n ====> Discipline Filter : nb filter = "+dFilter.length);
                for (int j=0;j<dFilter.length;j++) {
                    System.out.println(" DescriptionFilter ("+j+") name = "+((dFilter[j].name!=null)?dFilter[j].name:"???"));
                    for (int i=0;i<dFilter[j].description.length;i++) {
                        AttributeFilterIDL af = dFilter[j].description[i];
                        System.out.println("\t operator = "+af.filterOperator);
                        System.out.print("\t listOfOperand = ");
                        for (int k=0;k<af.listOfOperand.length;k++)
                            System.out.print(af.listOfOperand[k]+", ");
                        System.out.println("\n\t  ---- ");
                    }
                }

            }
            else if (gf.SimpleFilter.type().equal(SequenceVolumeFilterHelper.type())) {
                VolumeFilter[] listOfVolume = SequenceVolumeFilterHelper.extract(gf.SimpleFilter);
                System.out.println("\n\n ====> Volume Filter : nb filter = "+listOfVolume.length);
                for (int i=0;i<listOfVolume.length;i++) {
                    System.out.println(" ----- Volume["+i+"]");
                    System.out.println(" type = "+listOfVolume[i].kindSelect+ ",  clearance = "+listOfVolume[i].clearence);
                    // Only the UUID's length is printed, not its contents; the block is skipped
                    // when part_object or its UUID is null.
                    if((listOfVolume[i].part_object != null) && (listOfVolume[i].part_object.UUID != null)){
                        System.out.println(" object type = "+listOfVolume[i].part_object.object_type);
                        System.out.println(" UUID length = "+listOfVolume[i].part_object.UUID.length);
                    }
                    System.out.println(" Filter mode = "+listOfVolume[i].iFilterMode);
                    // dBBVolume may be null; otherwise each entry is printed with its index.
                    if (listOfVolume[i].dBBVolume != null){
                        for (int index=0;index<listOfVolume[i].dBBVolume.length;index++){
                                System.out.println(" dBBVolume["+index+"]= "+listOfVolume[i].dBBVolume[index]);
                        }
                    }
                }
            }
            else if (gf.SimpleFilter.type().equal(SequenceZoneFilterHelper.type())) {
                ZoneFilter[] listOfZone = SequenceZoneFilterHelper.extract(gf.SimpleFilter);
                System.out.println("\n\n ====> Zone Filter : nb filter = "+listOfZone.length);
                for (int i=0;i<listOfZone.length;i++) {
                    System.out.println(" ----- Zone["+i+"]");
				    System.out.println(" type = "+listOfZone[i].kindSelect);
					// Each zone is wrapped in a Node and printed by VpmUtilities.dumpNode.
					VpmUtilities.dumpNode(new Node(listOfZone[i].zone));
                }
            }
            else {
                // A GeneralFilter whose payload matches none of the known type codes.
                System.out.println("\n\n ???? Unknown Contents \n\n");
            }
        }
        else
            System.out.println("\n\n ????  nor GeneralFilter nor GeneralPredicate \n\n");
    }

    private FilterValue[] createConfigFilterInstance(GenericContainer newGC, String filterClassName){
        Class clazz=null;
        Constructor clazzConstr=null;
        FilterValue[] contextFilterValue=null ;
        PredicateServicesInterface psi=null ;
        
        try {
            // Same reflective build as convertGenericContainer: the named class needs a public
            // constructor that takes exactly the container's runtime class.
            clazz = Class.forName(filterClassName);
            clazzConstr = clazz.getConstructor(new Class[]{newGC.getClass() });
            psi = (PredicateServicesInterface)clazzConstr.newInstance(new Object[]{newGC});
            // The array always has one slot. If getFilterValue throws, the array comes back with
            // that slot still null; a failure before this line returns null instead.
            contextFilterValue = new FilterValue[1] ;
            contextFilterValue[0] = psi.getFilterValue() ; 
        }
        catch (Exception e) {
            System.out.println("PredicatServices / createConfigFilterInstance, error message = "+e.getMessage());
            e.printStackTrace();
        }
        return contextFilterValue ;
    }

    /*
     * Renvoit la gc interne (FilterRep) si la gc envoyee n'a pas de nom de
     * classe de filtre, sinon renvoit la gc recue.
     */
     private GenericContainer extractGC(GenericContainer gcFilter){
		// The argument itself is returned when it has an "Extended" entry, or when it has neither
		// that nor a "FilterRep" entry, so the result is not sure to name a class. A FilterRep
		// value must be a GenericContainer, or the cast throws.
		GenericContainer inSideFilter = gcFilter ;
		String filterClassName = (String)gcFilter.getInTheList(STR_FILTER_CLASS_NAME);
		if(filterClassName == null) {
			GenericContainer filterRep = (GenericContainer)gcFilter.getInTheList("FilterRep");
			if(filterRep != null)
				inSideFilter = filterRep;
		}
		return inSideFilter;
	 }

    public Object extractFilter(String extended) {
        cmdTrace.println("\n\n ==> extractFilter / filter Object = "+extended);
        
        // Only top-level filters at even indices are scanned, not DMU children. Every container
        // whose "Extended" value equals the argument is built, and the last match wins.
        Object result = null ;
        GenericContainer gcFilter = null ;
        
        for (int i=0;i<vectorExpFilter.size();i+=2) {
            gcFilter = (GenericContainer)vectorExpFilter.elementAt(i);
            gcFilter = extractGC(gcFilter);
            String filterClassName = (String)gcFilter.getInTheList(STR_FILTER_CLASS_NAME);
            String gcIdentify = (String)gcFilter .getInTheList("Extended");
            cmdTrace.println("\t filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
            
            if(gcIdentify.equals(extended)){
				try {
						Class clazz = Class.forName(filterClassName);
						Constructor clazzConstr = clazz.getConstructor(new Class[]{gcFilter.getClass() });
							// The raw instance is kept, with no interface cast. A failed build
							// leaves the previous match, or null.
							result = clazzConstr.newInstance(new Object[]{gcFilter});
				}
				catch (Exception ex) {
					System.out.println(" PredicatServices / extractFilter, error message = "+ex.getMessage());
					ex.printStackTrace();
				}
            }
        }
        cmdTrace.println(" <== extractFilter \n\n");
        return result;
        
    }
  public java.util.ArrayList getA_list(){
		// Null until getGeneralPredicat has run. The field itself is returned, so the caller
		// shares its contents until the next getGeneralPredicat call replaces it.
		return aList ;
	}
}
