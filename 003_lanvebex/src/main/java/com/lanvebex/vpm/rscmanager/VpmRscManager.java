/*
 * Static facade that runs named server commands for people and their contexts. Each public lookup
 * creates a command through createCommand, sets its positional parameters Param0..ParamN and
 * executes it. It then turns the named result lists into Context or Person arrays, mostly through
 * the two shared getXxxByExcutingCmd helpers. Every failure is printed and reported as a null
 * return. Two static tables keep results: contexts keyed by user id, and persons keyed by an
 * "org.role.prj" string.
 */
package com.lanvebex.vpm.rscmanager;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.ContextSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class VpmRscManager
{
    /**
     * Every method logs its entry and results through this shared trace channel.
     */
    private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
    
    /**
     * Separates the fields inside a person string (id.first.last) and inside a context string
     * (project.organization.role).
     */
    private static final String FIELD_SEPARATOR="."; 
	/**
	 * Separates the person part from its contexts, and each context from the next, in
	 * getPersonsAndContexts results.
	 */
	private static final String CONTENT_SEPARATOR="&"; 	
	
	public static final String QUERY_PERSON_BY_ID = "id";
	public static final String QUERY_PERSON_BY_LASTNAME = "LastName";
	public static final String QUERY_PERSON_BY_FIRSTNAME = "FirstName";
	
	/**
	 * Contexts per user id, filled only by getContextsByPerson calls that succeed. Created on
	 * first use; the shown code only adds entries.
	 */
	private static Hashtable _contextsByPerson;
	/**
	 * Persons per "org.role.prj" key, filled only by getPersonsByContext calls that succeed.
	 * Created on first use; the shown code only adds entries.
	 */
	private static Hashtable _personsByContext;


	public static Hashtable getPersonsAndContexts(String orgStr, String rolStr, String prjStr, String persStr) {
		return getPersonsAndContexts(orgStr,rolStr,prjStr,persStr,null);
	}
	
	/**
	 * Each server string has the form person&context&context. For example,
	 * "u1.Ann.Lee&P.O.R&P2.O2.R2" maps Person(u1, Ann, Lee) to [Context(R,O,P),
	 * Context(R2,O2,P2)]. Any failure returns null instead of an empty table.
	 */
	public static Hashtable getPersonsAndContexts(String orgStr, String rolStr, String prjStr,String persStr, SessionToken sessionToken) {
		CommandTrace.println("VpmRscManager::getPersonsAndContexts for " + orgStr);
		
		Hashtable result = null;
		ENOVIAppCommand currentCommand = null;
		
        //Create the command
		String commandName = "VDO_GetPersonContextsBy";
		currentCommand = createCommand(commandName, sessionToken);
   
        //Set command paramters
        boolean executionOk = false;
        try {
			((ENOVIBaseCommand)currentCommand).setParameter("Param0",orgStr);
			((ENOVIBaseCommand)currentCommand).setParameter("Param1",rolStr);
			((ENOVIBaseCommand)currentCommand).setParameter("Param2",prjStr);
			((ENOVIBaseCommand)currentCommand).setParameter("Param3",persStr);
		} catch (ENOVDefinitionAlreadyExistsException e1) {
			e1.printStackTrace();
			return null;
		}
        
	    //Execute the command
	    try {
	    	// An exception is only printed. executionOk then stays false, so the check below turns
	    	// it into a null return.
	    	executionOk = currentCommand.execute();	
		} catch (Exception e) {
			e.printStackTrace();
		}	    	
		
	    //Test the result
	    if (!executionOk)
	    {
	    	System.out.println("******" + commandName  + ": error at server******");
	    	return null;
	    }
	    
	    CATObjectList conts;
	    try {	    	
	    	conts = ((ENOVIBaseCommand)currentCommand).getStringListResult("personContexts");
		} catch (ENOVNoSuchDefinitionException e) {
			e.printStackTrace();
			return null;
		}	    
	    
	    if(null == conts) {
	    	System.out.println(commandName + " returns no result from server!");
	    	return null;	    	
	    }	    	    
	    
	    //Analyze the result
	    int len = conts.size();	    
	    CommandTrace.println("Got from server: " + len + " persons with their contexts");
		
		result = new Hashtable(len);
		
		// Server result lists are indexed from 1, so the loop runs 1..len inclusive.
		for (int i = 1; i <= len; i++){
			String content = (String)conts.get(i);
			int pos = content.indexOf(CONTENT_SEPARATOR);
			String personInfo = content;
			String contextsInfo = "";
			// A separator at index 0 is treated as absent. For "&P.O.R" the whole string becomes
			// the person info and the person has no contexts.
			if(pos >0){
				personInfo = content.substring(0, pos);
				contextsInfo = content.substring(pos+1);
			}
		    String id = "";
		    String firstName = "";
		    String lastName = "";
		    pos = personInfo.indexOf(FIELD_SEPARATOR);
		    // Everything after the second dot becomes the last name, so "u1.Ann.Van.Lee" gives
		    // lastName "Van.Lee". A string with only one dot keeps its id but leaves both names
		    // empty.
		    if (pos > 0){
		    	id = personInfo.substring(0, pos);
		    	String str = personInfo.substring(pos+1);
				pos = str.indexOf(FIELD_SEPARATOR);
		    	if (pos >0){
				    firstName = str.substring(0, pos);
				    lastName = str.substring(pos + 1);
		    	}		    	
		    } 
		    Person currentPerson = new Person(id, firstName, lastName);
			CommandTrace.println("\tPerson "+ i + ": " + currentPerson.toString());			
			// StringTokenizer skips empty tokens, so "a&&b" yields two contexts. countTokens
			// therefore sizes the array to exactly the contexts read below.
			StringTokenizer contInfo = new StringTokenizer(contextsInfo, CONTENT_SEPARATOR);
			Context[] persCtxLst = new Context[contInfo.countTokens()];
			
			for(int k=0;contInfo.hasMoreTokens();k++){
				String contextName = contInfo.nextToken();
				pos = contextName.indexOf(FIELD_SEPARATOR);
				String project = "";
				String organization = ""; 
				String role = "";
				// A context string missing either dot produces a Context with empty fields where
				// parsing stopped; "P.O" keeps project P but has empty organization and role.
				if(pos>0){
					project=contextName.substring(0, pos);				
					contextName=contextName.substring(pos+1);
					pos = contextName.indexOf(FIELD_SEPARATOR);
					if(pos>0){
						organization=contextName.substring(0, pos);
						role=contextName.substring(pos+1);
					}
				}
				// The constructor takes role first, which is the reverse of the
				// project.organization.role order in the string.
				persCtxLst[k] = new Context(role, organization, project);
				CommandTrace.println("\t\tContext "+ k + ": " + persCtxLst[k].toString());				
			}
			
			result.put(currentPerson, persCtxLst);
		}
			    
		return result;
	}

	
	/**
	 * Called lazily by Context.getUUID. Returns the UUID bytes of the BObjectKey the server
	 * returns, or null on any failure.
	 */
	public static byte[] getContextUUID(String project, String organization, String role){
		return getContextUUID(project, organization, role, null);	
	}
	
	public static byte[] getContextUUID(String project, String organization, String role, SessionToken sessionToken){
		CommandTrace.println("VpmRscManager::getContextUUID");
		
		BObjectKey result = null;
		ENOVIAppCommand currentCommand = null;
		
        //Create the command
		String commandName = "VDO_GetContextUUID";
		currentCommand = createCommand(commandName, sessionToken);
   
        //Set command paramters
        boolean executionOk = false;
        try {
			((ENOVIBaseCommand)currentCommand).setParameter("Param0", project);
			((ENOVIBaseCommand)currentCommand).setParameter("Param1", organization);
			((ENOVIBaseCommand)currentCommand).setParameter("Param2", role);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}
        
	    //Execute the command
	    try {
	    	executionOk = currentCommand.execute();	
		} catch (Exception e) {
			e.printStackTrace();
		}	    	
		
	    //Test the result
	    if (!executionOk)
	    {
	    	System.out.println("******" + commandName  + ": error at server******");
	    	return null;
	    }
	    
	    result = currentCommand.getBObjectKeyResult("uuid");
	    
	    if(null == result) {
	    	System.out.println(commandName + " returns no result from server!");
	    	return null;	    	
	    }
	    
	    return result.UUID;
	}	

	
	public static Context[] getContextsByPerson(String userId){
		return getContextsByPerson(userId, null);	
	}
	
	/**
	 * A cached answer for userId is returned without contacting the server. The cache key ignores
	 * the session token, so a later call with another token gets the same array.
	 */
	public static Context[] getContextsByPerson(String userId, SessionToken sessionToken){
		CommandTrace.println("VpmRscManager::getContextsByPerson: "+userId);

		Context[] ctxLst = null;
		
		if(null==_contextsByPerson) //first call
			_contextsByPerson = new Hashtable();
		
		ctxLst = (Context[])_contextsByPerson.get(userId);

		if(null!=ctxLst) {
			return ctxLst;
		}

		ENOVIAppCommand currentCommand = createCommand("VDO_GetContextsByPerson", sessionToken);

        //Set command paramters
		try {
			((ENOVIBaseCommand)currentCommand).setParameter("Param0", userId);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}
        
        // userId is passed as the cache key; the helper stores the array only after a successful
        // execution.
        return getContextsByExcutingCmd(currentCommand,userId);		
	}
	
	
	public static Context[] getContexts(String orgStr, String rolStr, String prjStr) {
		return getContexts(orgStr,rolStr,prjStr,null);
	}
	
	public static Context[] getContexts(String orgStr, String rolStr, String prjStr, SessionToken sessionToken) {
		CommandTrace.println("VpmRscManager::getContexts");
		
		ENOVIAppCommand currentCommand = createCommand("VDO_GetContextsBy", sessionToken);
   
        //Set command paramters
		try {
			((ENOVIBaseCommand)currentCommand).setParameter("Param0",orgStr);
			((ENOVIBaseCommand)currentCommand).setParameter("Param1",rolStr);
			((ENOVIBaseCommand)currentCommand).setParameter("Param2",prjStr);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}
        
        // A null key means the result is neither traced per context nor cached.
        return getContextsByExcutingCmd(currentCommand, null);
		
	}
	
	/**
	 * Shared by both context lookups. It expects three parallel string lists, projects,
	 * organizations and roles, where the same index describes one context. It caches the result
	 * under key when key is non-null; failure paths return before caching, so a failed lookup is
	 * retried next time.
	 */
	private static Context[] getContextsByExcutingCmd(ENOVIAppCommand currentCommand, String key){
		CommandTrace.println("VpmRscManager::getContextsByExcutingCmd");
		
		Context[] result = null;	    
        String commandName = ((ENOVIBaseCommand)currentCommand).getName();
        CommandTrace.println("\tCommand: " + commandName);
        if (null!=key)
        	CommandTrace.println("\tKey: " + key);		
		
	    //Execute the command
	    boolean executionOk = false;
	    try 
	    {
	    	executionOk = currentCommand.execute();			
		} catch (Exception e) {
			e.printStackTrace();
		}	    	
	    
	    if (!executionOk) 
	    {
	    	System.out.println("******" + commandName  + ": error at server******");
	    	return null;
	    }
	    
	    CATObjectList prjs;
	    CATObjectList orgs;
	    CATObjectList rols;
	    try {	    	
	    	prjs = ((ENOVIBaseCommand)currentCommand).getStringListResult("projects");
	    	orgs = ((ENOVIBaseCommand)currentCommand).getStringListResult("organizations");
	    	rols = ((ENOVIBaseCommand)currentCommand).getStringListResult("roles");
		} catch (ENOVNoSuchDefinitionException e) {
			e.printStackTrace();
			return null;
		}	    
	    
	    if((null == prjs) || (null == orgs)|| (null == rols)) {
	    	System.out.println(commandName + " returns no result from server!");
	    	return null;	    	
	    }	    	    
	    
	    //Analyze the result
	    int prjsLen = prjs.size();	    
	    int orgsLen = orgs.size();	    
	    int rolsLen = rols.size();
	    CommandTrace.println("Projects size: " + prjsLen);
	    CommandTrace.println("Organizations size: " + orgsLen);
	    CommandTrace.println("Roles size: " + rolsLen);	    
	    
		// The array is sized by the projects list. organizations and roles are read at the same
		// index, so they must hold at least as many entries.
		result = new Context[prjsLen];
		
		Context currentCtx = null;
		String prjStr = "";
		String orgStr = "";
		String rolStr = "";
	    
		// result lists are 1-based
		for (int j = 1; j <= prjsLen; j++){	
			orgStr=(String)orgs.get(j);
			rolStr=(String)rols.get(j);
			prjStr=(String)prjs.get(j);
		    
		    currentCtx = new Context(rolStr, orgStr, prjStr);
		    if (null!=key) {
		    	CommandTrace.println("\tContext "+ j + ": " + currentCtx.toString());
		    }
		    // Converts the 1-based server index to the 0-based array slot.
		    result[j-1] = currentCtx;
		}
		
		if(null!=key) {
			_contextsByPerson.put(key,result);	
		}
	    
		return result;
	}
	
	public static Person[] getPersonsByContext(String orgStr, String rolStr, String prjStr) {
		return getPersonsByContext(orgStr,rolStr,prjStr,null);
	}
	
	public static Person[] getPersonsByContext(String orgStr, String rolStr, String prjStr, SessionToken sessionToken) {
		if(null==_personsByContext) //first call
			_personsByContext = new Hashtable();
			
		StringBuffer bff = new StringBuffer();
		// The key is built in org.role.prj order, which differs from Context.toString's
		// project.organization.role.
		bff.append(orgStr).append(".").append(rolStr).append(".").append(prjStr);
		
		String key = bff.toString();
		CommandTrace.println("VpmRscManager::getPersonsByContext: "+key);	
		
		Person[] prsLst = null;
		
		prsLst = (Person[])_personsByContext.get(key);

		if(null!=prsLst) {
			return prsLst;
		}
		
		ENOVIAppCommand currentCommand = createCommand("VDO_GetPersonsByContext", sessionToken);
   
        //Set command paramters
		try {
			((ENOVIBaseCommand)currentCommand).setParameter("Param0",orgStr);
			((ENOVIBaseCommand)currentCommand).setParameter("Param1",rolStr);
			((ENOVIBaseCommand)currentCommand).setParameter("Param2",prjStr);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}
        
        // The key is also the cache key in _personsByContext, so a repeated query for the same
        // three strings is answered from memory.
        return getPersonsByExcutingCmd(currentCommand, key);
	}
	
	
	public static Person[] getPersons(String uictext) {
		return getPersons(uictext,null);
	}
	
	public static Person[] getPersons(String uictext, SessionToken sessionToken) {
		CommandTrace.println("VpmRscManager::getPersons");
		
		ENOVIAppCommand currentCommand = createCommand("VDO_GetPersonsBy", sessionToken);
   
        //Set command paramters
		try {
			((ENOVIBaseCommand)currentCommand).setParameter("Param0",uictext);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}
        
        // Free-text person search; the result is not cached.
        return getPersonsByExcutingCmd(currentCommand, null);
	}	
	
	public static Person[] getPersonBy(String filter, String value, String xtext) {
		return getPersonBy(filter,value,xtext,null);
	}
	
	public static Person[] getPersonBy(String filter, String value, String xtext, SessionToken sessionToken) {
		CommandTrace.println("VpmRscManager::getPersonBy");
		
		ENOVIAppCommand currentCommand = createCommand("VDO_getPersonBy", sessionToken);
   
        //Set command paramters
		try {
			((ENOVIBaseCommand)currentCommand).setParameter("Param0",filter);
			((ENOVIBaseCommand)currentCommand).setParameter("Param1",value);
			((ENOVIBaseCommand)currentCommand).setParameter("Param2",xtext);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}
        
        return getPersonsByExcutingCmd(currentCommand, null);
	}	
	
	/**
	 * Reads three parallel lists, ids, firstNames and lastNames, indexed from 1 and sized by ids.
	 * Every failure path returns null rather than the empty array set up here; an empty array is
	 * only returned when the server sends empty lists.
	 */
	private static Person[] getPersonsByExcutingCmd(ENOVIAppCommand currentCommand, String key){
		CommandTrace.println("VpmRscManager::getPersonsByExcutingCmd");
		
		Person[] result=new Person[0];	    
        String commandName = ((ENOVIBaseCommand)currentCommand).getName();
        CommandTrace.println("\tCommand: " + commandName);
        if (null!=key)
        	CommandTrace.println("\tKey: " + key);		
		
	    //Execute the command
	    boolean executionOk = false;
	    try 
	    {
	    	executionOk = currentCommand.execute();			
		} catch (Exception e) {
			e.printStackTrace();
		}	    	
	    
	    if (!executionOk) 
	    {
	    	System.out.println("******" + commandName  + ": error at server******");
	    	return null;
	    }
	    
	    CATObjectList ids;
	    CATObjectList firstnames;
	    CATObjectList lastnames;
	    try {	    	
	    	ids = ((ENOVIBaseCommand)currentCommand).getStringListResult("ids");
	    	firstnames = ((ENOVIBaseCommand)currentCommand).getStringListResult("firstNames");
	    	lastnames = ((ENOVIBaseCommand)currentCommand).getStringListResult("lastNames");
		} catch (ENOVNoSuchDefinitionException e) {
			e.printStackTrace();
			return null;
		}	    
	    
	    if((null == ids) || (null == firstnames)|| (null == lastnames)) {
	    	System.out.println(commandName + " returns no result from server!");
	    	return null;	    	
	    }
	    
	    //Analyze the result
	    int idsLen = ids.size();	    
	    int firstnamesLen = firstnames.size();	    
	    int lastnamesLen = lastnames.size();
	    CommandTrace.println("User IDs size: " + idsLen);
	    CommandTrace.println("First Names size: " + firstnamesLen);
	    CommandTrace.println("Last Names size: " + lastnamesLen);	    
    
	    result = new Person[idsLen];
	    
		String id = "";
		String firstname= "";
		String lastname= "";
		Person currentPers = null;

		// result lists are 1-based
		for (int j = 1; j <= idsLen; j++) {	
			id = (String)ids.get(j);
			firstname = (String)firstnames.get(j);
		    lastname = (String)lastnames.get(j);
		    
		    currentPers = new Person(id, firstname, lastname);
		    if (null!=key) {
		    	CommandTrace.println("\tPerson "+ j + ": " + currentPers.toString());
		    }
		    result[j-1] = currentPers;
		}
		
		// Only context-keyed searches pass a key, so only getPersonsByContext results are stored.
		if(null!=key) {
			_personsByContext.put(key,result);	
		}

		return result;
	}	
	
	/**
	 * Lists all contexts with fixed parameters and no session token. Unlike the list-based
	 * lookups, the server answer is a single streamed object that already holds a Context array,
	 * and it is not cached.
	 */
	public static Context[] getContexts(){
		CommandTrace.println("VpmRscManager::getContexts");
		
		Context[] result = null;
		ENOVIAppCommand currentCommand = null;
		
        //Create the command
		String commandName = "VDO_getContexts";
		currentCommand = createCommand(commandName, null);
   
        //Set command paramters
        boolean executionOk = false;
        try {
			((ENOVIBaseCommand)currentCommand).setParameter("Param0", "none");
			((ENOVIBaseCommand)currentCommand).setParameter("Param1", "none");
			((ENOVIBaseCommand)currentCommand).setParameter("Param2", "");
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}
        
	    //Execute the command
	    try {
	    	executionOk = currentCommand.execute();	
		} catch (Exception e) {
			e.printStackTrace();
		}	    	
		
	    //Test the result
	    if (!executionOk)
	    {
	    	System.out.println("******" + commandName  + ": error at server******");
	    	return null;
	    }
	    
	    try {
	    	// The "result" entry is expected to be a ContextSeqStreamerLT whose object is a
	    	// Context array; any other type makes these casts throw ClassCastException.
	    	result = (Context[])((ContextSeqStreamerLT)((ENOVIBaseCommand)currentCommand).getStreamableResult("result")).getObject();
		} catch (ENOVNoSuchDefinitionException e) {
			e.printStackTrace();
			return null;
		}
	    
	    return result;
	}

    /**
     * A null token selects the factory method without a session, which is what every no-token
     * overload above relies on.
     */
    private static ENOVIAppCommand createCommand(String commandName, SessionToken sessionToken)
    {
    	if(sessionToken != null) {
    		return ENOVAppCommandFactory.createCommand(commandName,sessionToken);
    	}
    	else {
    		return ENOVAppCommandFactory.createCommand(commandName);
    	}
    }	

}
