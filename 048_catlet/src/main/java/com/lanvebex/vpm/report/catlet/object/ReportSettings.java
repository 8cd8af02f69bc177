/*
 * Loads the ReportSettings.xml resource once, when the object is constructed, and answers lookups
 * over a tree of Object, View and Layout elements, each matched by its Name attribute. The lookups
 * chain together: getViewsNode finds the first Object with the given name and collects its View
 * elements, and getLayoutsNode narrows those by view name and collects the Layout elements. The
 * public getters turn these nodes into lists of names or into attribute values. Every lookup reads
 * the shared rootNode, and a missing match gives an empty Vector or an empty String.
 */
package com.lanvebex.vpm.report.catlet.object;

import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLValidatingReader;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReportSettings
{
	/**
	 * Both fields stay null if parsing throws, because the constructor only prints the exception.
	 */
	public Document Doc;
	public Node rootNode;

	/**
	 * A ReportSettings object is created even when the XML could not be read; getViewsNode then
	 * returns empty, because a null rootNode fails its instanceof check.
	 */
	public ReportSettings() 
	{	
		try
		{
		getXMLDocument();
	
	}
	catch (Exception VpmException)
	{
		VpmException.printStackTrace();
	}

	}

	private void getXMLDocument() throws Exception
	{
		String docName = new String ("ReportSettings.xml");
		XMLReader xmlReader = new XMLValidatingReader();
		InputStream inputStream = ResourceServices.getInstance().getResourceAsStream(docName);
		if(inputStream == null)
		{ 
			System.out.println ("InputStream is null");
		}
		
		// The resolver has to be set before parseDocument runs, so the validating reader can load
		// ReportDecl.dtd while it parses.
		xmlReader.setEntityResolver( new XMLReportEntityResolver());
		Doc = xmlReader.parseDocument(inputStream);
	
		if(Doc == null)
			{ 
				System.out.println ("Doc is null");
			}
		else
			{
				rootNode = Doc.getDocumentElement();
			}
	}
	/**
	 * Returns the View elements of the first Object whose Name equals objectName, or an empty
	 * Vector when the root is not ReportSettings, has no children, or no Object matches.
	 * getElementsByTagName searches all descendants in document order, so nested elements count
	 * too.
	 */
	private Vector getViewsNode(String objectName)
	{
		Vector vector = new Vector();
		if (this.rootNode instanceof Element)
		{
			String rootName = ((Element)this.rootNode).getTagName();
			if(rootName.equals("ReportSettings"))
			{
				if(this.rootNode.hasChildNodes())
				{
					NodeList CADObjectsList  = ((Element)this.rootNode).getElementsByTagName("Object");
		    
					boolean found = false;
					for (int i = 0; ((i < CADObjectsList.getLength()) && (found == false)); i++ ) 
					{
						Node CADObj = CADObjectsList.item(i);
						Element elem = (Element)CADObjectsList.item(i);
						String objName = elem.getAttribute("Name"); 
						// compareTo == 0 is an exact, case-sensitive match; an Object without a
						// Name gives "" and matches only an empty objectName.
						if(objName.compareTo(objectName) == 0)
						{
							found = true;
							if(CADObj.hasChildNodes())
							{
								NodeList lstView = ((Element)CADObj).getElementsByTagName("View");
								for (int j=0; j<lstView.getLength(); j++)
								{
									Node View = lstView.item(j);
									vector.addElement(View);
								}
							}
						}
					}
				}
			}
		}
		return vector;
	}
	/**
	 * Applies the same first-match rule one level down: for ("A","V") it takes Object A's views,
	 * picks the first View named V and returns all the Layouts beneath it.
	 */
	private Vector getLayoutsNode(String objectName, String viewName)
	{
		Vector vector = new Vector();
		
		Vector viewList = getViewsNode(objectName);
		
		if(viewList.size()>0)
		{
			
			boolean found = false;
			for (int i = 0; ((i < viewList.size()) && (found == false)); i++ ) 
			{
				Node view = (Node)viewList.elementAt(i);
				String vName = ((Element)view).getAttribute("Name"); 
				if(vName.compareTo(viewName) == 0)
				{
					found = true;
					if(view.hasChildNodes())
					{
						NodeList lstLayout = ((Element)view).getElementsByTagName("Layout");
						for (int j=0; j<lstLayout.getLength(); j++)
						{
							Node Layout = lstLayout.item(j);
							vector.addElement(Layout);
						}
					}
				}
			}
		}
		return vector;
	}
	
	public Vector getViews(String objectName)
	{
		Vector vector = new Vector();
		Vector viewsNode = getViewsNode( objectName);
		if(viewsNode.size()>0)
		{
			for (int i=0; i<viewsNode.size(); i++)
			{
				Node VN = (Node) viewsNode.elementAt(i);
				String vName = ((Element)VN).getAttribute("Name");
				vector.addElement(vName);
			}
		}
		return vector;

	}	
	public Vector getLayouts(String objectName, String viewKey)
	{
		Vector vector = new Vector();
		Vector layoutsNode = getLayoutsNode(objectName, viewKey);
		if(layoutsNode.size()>0)
		{
			for (int i=0; i<layoutsNode.size(); i++)
			{
				Node Ly = (Node) layoutsNode.elementAt(i);
				String lName = ((Element)Ly).getAttribute("Name");
				vector.addElement (lName);
			}
		}
		return vector;
	}
	private String getElementName (Node Elem)
	{
		String ElemName = new String();
		ElemName = ((Element)Elem).getAttribute("Name"); 
		return ElemName;
	}
	private String getElementDescription(Node Elem)
	{
		String ElemDescription = new String();
		ElemDescription = ((Element)Elem).getAttribute("Description");
		return ElemDescription;
	}
	private String getElementLocalization(Node Elem)
	{
		String ElemLocalization = new String();
		ElemLocalization = ((Element)Elem).getAttribute("Localization");
		return ElemLocalization;
	}
		
	/**
	 * Searches from rootNode directly rather than through getViewsNode, so it skips the check on
	 * the root tag name; it returns "" when nothing matches or the Description attribute is
	 * absent.
	 */
	public String getObjectInformation(String objectName, String viewKey)
	{
		String ObjectInfo = new String();
		if(this.rootNode.hasChildNodes())
		{
			NodeList CADObjectsList  = ((Element)this.rootNode).getElementsByTagName("Object");
				
			boolean found = false;
			for (int i = 0; ((i < CADObjectsList.getLength()) && (found == false)); i++ ) 
			{
				Node CADObj = CADObjectsList.item(i);
				Element elem = (Element)CADObjectsList.item(i);
				String objName = elem.getAttribute("Name"); 
				   

				if(objName.compareTo(objectName) == 0)
				{
					found = true;
					
					ObjectInfo = getElementDescription(CADObj);
					  
				}
			}
		}
		return ObjectInfo;
	}

	/**
	 * Gives [Description, Localization] for the first matching View, or an empty Vector when none
	 * matches.
	 */
	public Vector getViewInformation(String objectName, String viewKey)
	{
		Vector ViewInformation = new Vector();
		Vector viewsNodes = getViewsNode( objectName);
		boolean found = false;
		for (int i=0; ((i<viewsNodes.size()) && (found == false)); i++)
		{
			Node VN = (Node) viewsNodes.elementAt(i);
			String vName = ((Element)VN).getAttribute("Name");
			
			if(vName.compareTo(viewKey) == 0)
			{
				found = true;
				
				String viewDescription    = getElementDescription( VN);
				String viewLocalization   = getElementLocalization( VN);
				
								
				ViewInformation.addElement (viewDescription);
				ViewInformation.addElement (viewLocalization);				
			}
		}
		return ViewInformation;
	}

	/**
	 * Gives four Strings in fixed positions (Description, Localization, Converter, Argts), so the
	 * Converter is at index 2; an empty Vector means no Layout matched.
	 */
	public Vector getLayoutInformation(String objectName, String viewKey, String layoutKey)
	{
		Vector LayoutInformation = new Vector();
			
		Vector layoutsNode = getLayoutsNode(objectName, viewKey);
		
		boolean found = false;
		for (int i = 0; ((i < layoutsNode.size()) && (found == false)); i++ ) 
		{
			Node Ly = (Node) layoutsNode.elementAt(i);
			
			String lName = ((Element)Ly).getAttribute("Name");
			if(lName.compareTo(layoutKey) == 0)
			{
				found = true;

			    String layoutDescription  = getElementDescription ( Ly);
				String layoutLocalization = getElementLocalization( Ly);

				String layoutConverter = ((Element)Ly).getAttribute("Converter");
				
				String layoutArgts = ((Element)Ly).getAttribute("Argts");
	
				
				
				LayoutInformation.addElement (layoutDescription);
				LayoutInformation.addElement (layoutLocalization);
				LayoutInformation.addElement (layoutConverter);
				LayoutInformation.addElement (layoutArgts);
				
				
			}
		} 
		return LayoutInformation;
	}
	

	/**
	 * Serves only the ReportDecl.dtd entity; returning null for any other entity makes the SAX
	 * parser fall back to its default resolution.
	 */
	class XMLReportEntityResolver implements EntityResolver 
	{
        private InputSource readDocument(String entity)
		{
			String docName = "";
			BufferedInputStream docInputStream = null;
            try 
			{
				if (docInputStream == null) 
				{
					// The leading "/" makes the lookup start at the classpath root instead of this
					// class's package.
					docName = new StringBuffer().append("/").append(entity).toString();
					
					InputStream resourceStream = getClass().getResourceAsStream(docName);
					if (resourceStream != null)
					{
						docInputStream = new BufferedInputStream(resourceStream);
					}
				}
            } catch (Throwable t) 
			{
            }
			
			// Any failure to open the resource ends here with null, including the exceptions
			// swallowed above.
			if (docInputStream == null) 
			{
				System.out.println(new StringBuffer().append("Unable to open file").append(docName).toString());
				return null;
			}
				
			return new InputSource( docInputStream);
		}
		public InputSource resolveEntity(String publicId, String systemId) 
		{
			if (systemId.endsWith("ReportDecl.dtd")) 
			{
				return readDocument("ReportDecl.dtd");
			}
			else
				return null;
		}
    }
}
