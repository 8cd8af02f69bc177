package com.lanvebex.vpm.infra.method;

import java.util.Hashtable;

/**
 * Finds the descriptors of the BOMethods and creates their implementations. A method
 * description reads "path@implementationClass", or only the path when the path is the class.
 */
public class BOMethodRepository
{
  private static BOMethodRepository repository = null;

  private Hashtable descriptors = new Hashtable();

  public static synchronized BOMethodRepository getBOMethodRepository()
  {
    if (repository == null)
      repository = new BOMethodRepository();
    return repository;
  }

  public synchronized BOMethodDescriptor getBOMethodDescriptor(String desc)
  {
    BOMethodDescriptor descriptor = (BOMethodDescriptor) descriptors.get(desc);
    if (descriptor == null)
    {
      int at = desc.indexOf('@');
      descriptor = (at < 0) ? new BOMethodDescriptor(desc, desc)
                            : new BOMethodDescriptor(desc.substring(0, at), desc.substring(at + 1));
      descriptors.put(desc, descriptor);
    }
    return descriptor;
  }

  /**
   * A new instance of the implementation class of the descriptor.
   */
  public BOMethodImpl newBOMethod(BOMethodDescriptor descriptor) throws Exception
  {
    return (BOMethodImpl) Class.forName(descriptor.getImplementation()).getDeclaredConstructor().newInstance();
  }
}
