/*
 * Builds ENOVIAppCommand instances, reflectively from a configurable class name or directly as
 * ENOVAppCommand when that name is null or reflection fails. The static className is shared by
 * every call, so setCommandClass changes what all later createCommand calls produce. Each overload
 * looks up a constructor whose parameter types match its own arguments and passes them through
 * unchanged.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.lang.reflect.Constructor;

public class ENOVAppCommandFactory
{
  /**
   * Null skips reflection, and each overload then constructs ENOVAppCommand directly.
   */
  private static String className = "com.lanvebex.vpm.infra.ENOVAppCommandNoSO";
  
  /**
   * Use this method, if you have to use your subclass of ENOVAppCommand !
   */
  public static void setCommandClass( String name )
  {
    // The named class must declare constructors with the exact parameter lists used below, or the
    // fallback applies.
    className = name;
  }
  
  
  public static ENOVIAppCommand createCommand(String iCmdCATId)
  {
    if (className == null)
    {
        return new ENOVAppCommand( iCmdCATId );
    }
    
    ENOVIAppCommand cmd = null;
    try
    {
        Class cls = Class.forName( className );
      // getDeclaredConstructor finds only a constructor declared on that class itself, taking
      // exactly one String.
      Constructor cnstr = cls.getDeclaredConstructor( new Class[]{ String.class } );
        cmd = (ENOVIAppCommand) cnstr.newInstance( new Object[]{iCmdCATId} );
    }
    catch( Throwable e)
    {
      // Any failure, such as a missing class or constructor or a class not implementing
      // ENOVIAppCommand, is printed and replaced by the default command, so this never returns
      // null.
      e.printStackTrace();
      cmd = new ENOVAppCommand( iCmdCATId );
    }
    
    return cmd;
  }
  
  public static ENOVIAppCommand createCommand(String iCmdCATId, String iHost, String iCode )
  {
    if (className == null)
    {
      return new ENOVAppCommand( iCmdCATId, iHost, iCode );
    }
    
    ENOVIAppCommand cmd = null;
    
    try
    {
      Class cls = Class.forName( className );
      Constructor cnstr = cls.getDeclaredConstructor( new Class[]{
          String.class,
          String.class,
          String.class
      } );
      cmd = (ENOVIAppCommand) cnstr.newInstance( new Object[]{iCmdCATId,iHost, iCode} );
  } catch( Throwable e)
  {
    e.printStackTrace();
    cmd = new ENOVAppCommand( iCmdCATId, iHost, iCode );
  }
    
   return cmd;
  }
  
  public static ENOVIAppCommand createCommand(String iCmdCATId,SessionToken sessionToken)
  {
    // The token is wrapped as a ServerTokenProvider, which ENOVAppCommand.execute releases once
    // execution ends.
    return createCommand( iCmdCATId, new EnoviaServerTokenProvider(sessionToken) );
  }
  
  private static ENOVIAppCommand createCommand(String iCmdCATId, ServerTokenProvider iServerProvider)
  {
    if (className == null)
    {
      return new ENOVAppCommand( iCmdCATId, iServerProvider );
    }
    
    ENOVIAppCommand cmd = null;
    try
    {
      Class cls = Class.forName( className );
      Constructor cnstr = cls.getDeclaredConstructor( new Class[]{
              String.class,
        ServerTokenProvider.class        
      } );
      cmd = (ENOVIAppCommand) cnstr.newInstance( new Object[]{iCmdCATId,iServerProvider} );
    } catch( Throwable e)
    {
      e.printStackTrace();
      cmd = new ENOVAppCommand( iCmdCATId, iServerProvider );
    }
    
    return cmd;
  }
  
  
  
}
