/* Stand-in for the CAD system's document module: the containers of a document to save. */
package com.lanvebex.CATDocumentModule;

import com.lanvebex.CATContainerModule.CATIContainer;

public class DocPersistencySelector
{
  private final CATDocument _document;
  private CATIContainer[] _containers;

  public DocPersistencySelector(CATDocument document)
  {
    _document = document;
  }

  public void setContainer(CATIContainer[] containers)
  {
    _containers = containers;
  }

  CATIContainer[] getContainers()
  {
    return _containers;
  }
}
