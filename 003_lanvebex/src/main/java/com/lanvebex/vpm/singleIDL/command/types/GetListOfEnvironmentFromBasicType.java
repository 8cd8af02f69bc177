package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

// Allows retrieval of the list of environments linked
// to a basic type

public class GetListOfEnvironmentFromBasicType {

  // ---------------------------------------------------------------------------
  //                                  MEMBERS
  // ---------------------------------------------------------------------------
	private String key;		// - key of the basic type

  // Name of the common properties file
  private static final String COMMON_PROPERTIES_FILE    = "ENOVLabelsCommon";

  // ---------------------------------------------------------------------------
  //                        METHOD EXECUTE
  // ---------------------------------------------------------------------------
  // This method enables the execution of the command
  public boolean execute(String key) {
	  
	// Only stores the key; nothing is fetched here and the result is always true. Call this before
	// either getter, otherwise they query with a null key.
	boolean result = true;

	this.key = key; 
	
	return result;

  }

  // ---------------------------------------------------------------------------
  //                        GET ENV NAMES
  // ---------------------------------------------------------------------------
  // Gets the list of environments (name)
  public String[] getEnvironmentNames() {

	  ENOVTypesManager tManager = new ENOVTypesManager();
  	  return tManager.getListOfEnvironmentsFromBasicType(key);
	
  }
  
  public String[] getEnvironmentAliases() {

	  ENOVTypesManager tManager = new ENOVTypesManager();
  	  String aliases[] = tManager.getListOfEnvironmentsAliasesFromBasicType(key);
  	  // Each alias is replaced in place by its label from the common properties file. An alias
  	  // with no label keeps its internal value, and a null array is returned as is.
  	  if (aliases!=null){
  	  	for (int i = 0; i < aliases.length; i++) {
  	  		String externalValue = VPMNLSUtils.getExternalValue(aliases[i], COMMON_PROPERTIES_FILE);
  	  		if (externalValue!=null) {
  	  			aliases[i]=externalValue;
  	  		}
  	  	}
  	  }
  	  return aliases;
  }
  
 }
