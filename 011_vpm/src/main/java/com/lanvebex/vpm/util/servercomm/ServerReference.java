package com.lanvebex.vpm.util.servercomm;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * A reference to the server in the context of the client
 * that the user is currently logged in to.
 */
public class ServerReference {
   /**
    * Only the String constructor sets msgTag and turns stripping on; the other constructors leave
    * it off.
    */
   private String msgTag;
   private boolean stripMsgTags;
   private SessionToken session=null;
   protected Trace commTrace=Trace.getInstance("Server_Comm");

   /**
    * Create a Server reference class.
    */
   public ServerReference() {
      stripMsgTags=false;
   }

   /**
    * Commands from this instance are bound to the session.
    */
   public ServerReference(SessionToken _session) {
      session = _session;
   }
   
   /**
    * Create a Server reference object.  Any message tags related to issuing
    * this command must be stripped before returning to the main data
    * thread.
    */
   public ServerReference(String _msgTag) {
      msgTag=_msgTag;
      stripMsgTags=true;
   }

   /**
    * Creates a command object with a name, bound to the session if one is set.
    * @param commandName The name of the command object.
    * @return ENOVIAppCommand A new command object.
    */
   public ENOVIAppCommand createCommand(String commandName) {
   	// Without a session the factory makes an unbound command.
   	if(session==null)
       return ENOVAppCommandFactory.createCommand( commandName );
   	else
   		return ENOVAppCommandFactory.createCommand( commandName, session);
   }

   /**
    * Executes a command object handling any exceptions from the
    * server.
    * @param command The command to execute.
    * @return True if the command was successful.
    * @exception ENOVGeneralException (String detail) Is thrown when the command
    *                                                 was not successful.
    */
   public boolean execCommand(ENOVIAppCommand command) throws ENOVGeneralException {
      // Returns true or throws; a false result from execute() always ends in ENOVGeneralException
      // carrying the messages.
      ENOVIMessage[] messages=null;
      boolean successfulResponse=false;
      successfulResponse=command.execute();
      messages=command.getMessages();
      if(stripMsgTags) {
         if((messages!=null)&&(messages.length>0)) {
	    // Only the first message decides failure; later tagged messages are just stripped. Entries
	    // of the returned array are replaced in place.
	    if(messages[0].getMessage().startsWith(msgTag))
	       successfulResponse=false;
	    for(int i=0; i<messages.length; i++) {
	       String msg=messages[i].getMessage();
	       if(msg.startsWith(msgTag))
	          messages[i]=new ENOVMessage(
			messages[i].getSeverity(),
			msg.substring(msgTag.length()),
			messages[i].getFileName(),
			messages[i].getFileLineNumber());
	    }
	 }
      }
      if(!successfulResponse)
         throw new ENOVGeneralException(messages);
      return successfulResponse;
   }

   /**
    * Sends a message to the server.  The message should have
    * only 1 result and no method parameters to be used by
    * this method.
    * @param nameOfCommand The name of the message to send to the server.
    * @return the result of the execute command.
    * @exception ENOVGeneralException Is thrown when an exception related to
    *                                 the general server execution is thrown.
    */
   public ENOVIStreamable sendMessageToServer(String nameOfCommand) throws ENOVGeneralException {
      // No parameters are set.
      ENOVIAppCommand command = createCommand( nameOfCommand );
      return executeCommand(command);
   }

   /**
    * Sends a message to the server.  The message should have
    * only 1 object parameter and only 1 result.
    * @param nameOfCommand The name of the message to send to the server.
    * @param param The object parameter that needs to passed.
    * @return the result of the execute command.
    * @exception ENOVGeneralException Is thrown when an exception related to
    *                                 the general server execution is thrown.
    */
   public ENOVIStreamable sendMessageToServer(String nameOfCommand, ENOVIStreamable param) throws ENOVGeneralException {
     try {
      ENOVIAppCommand command = createCommand( nameOfCommand );
      ((ENOVIBaseCommand)command).setParameter( "Param0",param );
      return executeCommand(command);
     } catch (ENOVDefinitionAlreadyExistsException ex) {
       throw new ENOVGeneralException(ex);
     }
   }

    /**
     * Sends a message to the server.  The message can
     * have an arbitrary number of parameters and results.
     * The order of the parameters will be passed in as
     * specified in the incoming array of parameters.
     * NOTE:  Currently all parameters must be of type ENOVIStreamable.
     * @param nameOfCommand The name of the message to send to the server.
     * @param params An array of objects to be passed in as parameters to the
     * server command.
     * @param resultsCount The number of results expected from the command.
     * @return the results of the execute command.
     * @exception ENOVGeneralException Is thrown when an exception related to
     *                                 the general server execution is thrown.
     */
    public ENOVIStreamable[] sendMultiResultMessageToServer(
                               String nameOfCommand, 
                               ENOVIStreamable[] params,
		       	       int resultsCount) throws ENOVGeneralException {
      try {
	int i=0;
        ENOVIAppCommand command = createCommand( nameOfCommand );
	// Parameters are named Param0..Param(n-1) by array position. A null element throws
	// NullPointerException in the trace call before it is set.
	for (i=0; i < params.length; i++) {
	    commTrace.println("Setting parameter Param" 
			      + i + ".");
	    commTrace.println("Parameter type = "
			      + params[i].getType()
			      + " and value = "
			      + params[i].getObject());
	    ((ENOVIBaseCommand)command).setParameter( "Param"+i,params[i]);
	}
	// Results are read as result0..result(n-1).
	return executeMultiResultCommand(command, resultsCount);
      } catch (ENOVDefinitionAlreadyExistsException ex) {
	 throw new ENOVGeneralException(ex);
	}
    }

   /**
    * Sends a message to the server. This version will pass in an integer
    * and a boolean value after the passed in parameters.
    *
    * @param nameOfCommand The name of the message to send to the server.
    * @param params An array of objects to be passed in as parameters to the
    * server command.
    * @param number An integer to be passed into the service.
    * @param navigate A boolean to be passed into the service.
    * @param resultsCount The number of results expected from the command.
    * @return the results of the execute command.
    * @exception ENOVGeneralException Is thrown when an exception related to
    *                                 the general server execution is thrown.
    */
   public ENOVIStreamable[] sendMultiResultMessageToServer(
                               String nameOfCommand, 
                               ENOVIStreamable[] params,
                               int number,
                               boolean navigate,
                               int resultsCount) throws ENOVGeneralException {
      try {
	int i=0;
        ENOVIAppCommand command = createCommand( nameOfCommand );
	for (i=0; i < params.length; i++) {
	    commTrace.println("Setting parameter Param" 
			      + i + ".");
	    commTrace.println("Parameter type = "
			      + params[i].getType()
			      + " and value = "
			      + params[i].getObject());
	    ((ENOVIBaseCommand)command).setParameter( "Param"+i,params[i]);
	}
	((ENOVIBaseCommand)command).setParameter( "Param"+i,number);
        // After the loop i equals params.length, so number went in as Param(n) and navigate goes
        // in as Param(n+1); two params give Param2 and Param3.
        i++;
	((ENOVIBaseCommand)command).setParameter( "Param"+i,navigate);
	return executeMultiResultCommand(command, resultsCount);
      } catch (ENOVDefinitionAlreadyExistsException ex) {
	 throw new ENOVGeneralException(ex);
	}
    }

   /**
    * Sends a message to the server.  The message should have
    * only two object parameters and only 1 result.
    * @param nameOfCommand The name of the message to send to the server.
    * @param param0 The first object to pass to the method.
    * @param param1 The second object to pass to the method.
    * @return the result of the execute command.
    * @exception ENOVGeneralException Is thrown when an exception related to
    *                                 the general server execution is thrown.
    */
   public ENOVIStreamable sendMessageToServer(
                               String nameOfCommand,
                               ENOVIStreamable param0,
                               ENOVIStreamable param1) throws ENOVGeneralException {
      ENOVIStreamable[] params = new ENOVIStreamable[2];
      ENOVIStreamable results[] = new ENOVIStreamable[1];
      params[0]=param0;
      params[1]=param1;
      results=sendMultiResultMessageToServer(nameOfCommand,
      				                             params,
				                                 1);
      // This reads the server result "result0", while the single-result overloads that call
      // executeCommand read "result".
      return results[0];
   }

   /**
    * Sends a message to the server.  The message should have
    * two object parameters followed by an integer and only
    * 1 result.
    * @param nameOfCommand The name of the message to send to the server.
    * @param param0 The first object parameter that needs to be passed.
    * @param param1 The second object parameter that needs to be passed.
    * @param param2 The integer that needs to be passed to the method.
    * @return the result of the execute command.
    * @exception ENOVGeneralException Is thrown when an exception related to
    *                                 the general server execution is thrown.
    */
   public ENOVIStreamable sendMessageToServer(
                               String nameOfCommand,
                               ENOVIStreamable param0,
                               ENOVIStreamable param1,
			       int param2) throws ENOVGeneralException {
      try {
        ENOVIAppCommand command = createCommand( nameOfCommand );
        ((ENOVIBaseCommand)command).setParameter("Param0", param0);
        ((ENOVIBaseCommand)command).setParameter("Param1", param1);
        ((ENOVIBaseCommand)command).setParameter("Param2", param2);
        return executeCommand(command);
      } catch (ENOVDefinitionAlreadyExistsException ex) {
        throw new ENOVGeneralException(ex);
      }
   }

   /**
    * Sends a message to the server.  The message should have
    * three object parameters and only 1 result.
    *
    * @param nameOfCommand The name of the message to send to the server.
    * @param param0 The first object parameter that needs to be passed.
    * @param param1 The second object parameter that needs to be passed.
    * @param param2 The third object parameter that needs to be passed.
    * @return the result of the execute command.
    *
    * @exception ENOVGeneralException Is thrown when an exception related to
    *                                 the general server execution is thrown.
    */
   public ENOVIStreamable sendMessageToServer(
                             String nameOfCommand,
                                          ENOVIStreamable param0,
                                          ENOVIStreamable param1,
                                          ENOVIStreamable param2 )
                                throws ENOVGeneralException {
      try {
        ENOVIAppCommand command = createCommand( nameOfCommand );
        ((ENOVIBaseCommand)command).setParameter("Param0", param0);
        ((ENOVIBaseCommand)command).setParameter("Param1", param1);
        ((ENOVIBaseCommand)command).setParameter("Param2", param2);
        return executeCommand(command);
      } catch (ENOVDefinitionAlreadyExistsException ex) {
        throw new ENOVGeneralException(ex);
      }
   }

   /**
    * Same success check as execCommand, then reads the single result named "result"; if it is
    * missing, a line is printed to standard output and null is returned.
    */
   protected ENOVIStreamable executeCommand(ENOVIAppCommand command)
                          throws ENOVGeneralException {
      boolean  successfulResponse=false;
      ENOVIMessage[] messages=null;
      successfulResponse=command.execute();
      messages=command.getMessages();
      if(stripMsgTags) {
         if((messages!=null)&&(messages.length>0)) {
	    if(messages[0].getMessage().startsWith(msgTag))
	       successfulResponse=false;
	    for(int i=0; i<messages.length; i++) {
	       String msg=messages[i].getMessage();
	       if(msg.startsWith(msgTag))
	          messages[i]=new ENOVMessage(
			messages[i].getSeverity(),
			msg.substring(msgTag.length()),
			messages[i].getFileName(),
			messages[i].getFileLineNumber());
	    }
	 }
      }
      if(!successfulResponse)
         throw new ENOVGeneralException(messages);
      try {
         ENOVIStreamable result=null;
        result=((ENOVIBaseCommand)command).getStreamableResult("result");
      	return result;
      }
      catch(ENOVNoSuchDefinitionException ex) {
         System.out.println("No result set on server call.");
      }
      return null;
    
   }

   /**
    * A negative resultsCount throws NegativeArraySizeException; zero yields an empty array without
    * reading anything.
    */
   protected ENOVIStreamable[] executeMultiResultCommand(ENOVIAppCommand command,
                                                         int resultsCount)
                          throws ENOVGeneralException {
      boolean  successfulResponse=false;
      ENOVIMessage[] messages=null;
      ENOVIStreamable[] results=new ENOVIStreamable[resultsCount];

      successfulResponse=command.execute();
      messages=command.getMessages();
      if(stripMsgTags) {
	// A true return here means the first message carried the tag, which marks the call as failed.
	if(stripMessageTags(messages))
	   successfulResponse=false;
      }
      if(!successfulResponse)
         throw new ENOVGeneralException(messages);
      try {
         // If any result is missing, the whole call throws ENOVGeneralException, and results already
         // read are discarded.
         for(int i=0; i<results.length; i++) {
           commTrace.println("Retrieving result named Result"+i);
	   results[i]=((ENOVIBaseCommand)command).getStreamableResult("result"+i);
         }
      	 return results;
      }
      catch(ENOVNoSuchDefinitionException ex) {
         commTrace.println("No result set on server call.");
         throw new ENOVGeneralException(ex);
      }
    
   }

   /**
    * Strips the message tag from the messages.
    * @return true if the first message carries the tag.
    */
   protected boolean stripMessageTags(ENOVIMessage[] messages) {
      // Despite its name, true here means only that the first message starts with msgTag.
      boolean successfulResponse=false;
      if((messages!=null)&&(messages.length>0)) {
         if(messages[0].getMessage().startsWith(msgTag)) {
	    successfulResponse=true;
	 }
	 for(int i=0; i<messages.length; i++) {
	    String msg=messages[i].getMessage();
	    if(msg.startsWith(msgTag))
	       messages[i]=new ENOVMessage(
		     messages[i].getSeverity(),
		     msg.substring(msgTag.length()),
		     messages[i].getFileName(),
		     messages[i].getFileLineNumber());
	 }
      }
      return successfulResponse;
   }

    /**
     * Sends a message to the server.  The message can
     * have an arbitrary number of parameters and results.
     * The order of the parameters will be passed in as
     * specified in the incoming array of parameters.  When a session is
     * set, the AutoRefresh and AutoCommit parameters are also passed.
     * NOTE:  Currently all parameters must be of type ENOVIStreamable.
     * @param nameOfCommand The name of the message to send to the server.
     * @param params An array of objects to be passed in as parameters to the
     * server command.
     * @param resultsCount The number of results expected from the command.
     * @return the results of the execute command.
     * @exception ENOVGeneralException Is thrown when an exception related to
     *                                 the general server execution is thrown.
     */
    public ENOVIStreamable[] sendLCANavMessageToServer(
                               String nameOfCommand, 
                               ENOVIStreamable[] params,
		       	       int resultsCount) throws ENOVGeneralException {
      try {
	int i=0;
        ENOVIAppCommand command = createCommand( nameOfCommand );
	for (i=0; i < params.length; i++) {
	    commTrace.println("Setting parameter Param" 
			      + i + ".");
	    commTrace.println("Parameter type = "
			      + params[i].getType()
			      + " and value = "
			      + params[i].getObject());
	    ((ENOVIBaseCommand)command).setParameter( "Param"+i,params[i]);
	}
        // With a session, AutoRefresh and AutoCommit are both passed as true after the Param
        // entries; without one, neither is set.
        if(session != null)
        {
        	boolean dummy = true;
        	((ENOVIBaseCommand)command).setParameter("AutoRefresh",dummy);   
        	((ENOVIBaseCommand)command).setParameter("AutoCommit",dummy);   
        }
	return executeMultiResultCommand(command, resultsCount);
      } catch (ENOVDefinitionAlreadyExistsException ex) {
	 throw new ENOVGeneralException(ex);
	}
    }


}
