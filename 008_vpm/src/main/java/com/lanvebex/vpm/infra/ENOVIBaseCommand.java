/*
 * Declares keyed, typed setters and getters for a server command. ENOVBaseCommand implements it
 * over a spec request: each setter defines the input attribute with the matching type on first
 * use, and each getter checks that the output attribute holds a value of the expected type before
 * reading it.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

/**
 * A server command: its input parameters are set by key before it runs, and its results are
 * read by key after it has run. A getter throws ENOVNoSuchDefinitionException when no result of
 * its type is kept under the key.
 */
public interface ENOVIBaseCommand
{
  /**
   * ENOVBaseCommand returns the request's name, or null when its request could not be created.
   */
  public String getName();

  /**
   * The type name and then the value's own fields go into one byte list; getStreamableResult reads
   * that name to create the class again.
   */
  public void setParameter(String pKey, ENOVIStreamable pValue) throws ENOVDefinitionAlreadyExistsException;

  /**
   * ENOVBaseCommand stores a null string as an empty one.
   */
  public void setParameter(String pKey, String pValue) throws ENOVDefinitionAlreadyExistsException;

  public void setParameter(String pKey, double pValue) throws ENOVDefinitionAlreadyExistsException;

  public void setParameter(String pKey, int pValue) throws ENOVDefinitionAlreadyExistsException;

  public void setParameter(String pKey, boolean pValue) throws ENOVDefinitionAlreadyExistsException;

  /**
   * Stored as an int, so getIntResult reads it back too.
   */
  public void setParameter(String pKey, byte pValue) throws ENOVDefinitionAlreadyExistsException;

  public void setParameter(String pKey, CATStringList pValue) throws ENOVDefinitionAlreadyExistsException;

  /**
   * Any earlier values of the key are cleared first; list positions start at 1.
   */
  public void setParameter(String pKey, CATDoubleList pValue) throws ENOVDefinitionAlreadyExistsException;

  public void setParameter(String pKey, CATIntList pValue) throws ENOVDefinitionAlreadyExistsException;

  public void setParameter(String pKey, CATOctetList pValue) throws ENOVDefinitionAlreadyExistsException;

  /**
   * An int result is also accepted here: any value other than 0 gives true.
   */
  public boolean getBooleanResult(String pKey) throws ENOVNoSuchDefinitionException;

  /**
   * Keeps only the low byte of the int result: 300 gives 44.
   */
  public byte getByteResult(String pKey) throws ENOVNoSuchDefinitionException;

  public int getIntResult(String pKey) throws ENOVNoSuchDefinitionException;

  public double getDoubleResult(String pKey) throws ENOVNoSuchDefinitionException;

  public String getStringResult(String pKey) throws ENOVNoSuchDefinitionException;

  public ENOVIStreamable getStreamableResult(String pKey) throws ENOVNoSuchDefinitionException;

  public CATOctetList getByteListResult(String pKey) throws ENOVNoSuchDefinitionException;

  public CATIntList getIntListResult(String pKey) throws ENOVNoSuchDefinitionException;

  public CATDoubleList getDoubleListResult(String pKey) throws ENOVNoSuchDefinitionException;

  public CATStringList getStringListResult(String pKey) throws ENOVNoSuchDefinitionException;
}
