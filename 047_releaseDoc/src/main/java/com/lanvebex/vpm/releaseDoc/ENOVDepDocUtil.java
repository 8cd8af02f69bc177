package com.lanvebex.vpm.releaseDoc;

import com.lanvebex.catweb.base.util.Trace;

public class ENOVDepDocUtil
{

	protected static Trace	ReleaseDocsTrace	=	Trace.getInstance( "ReleaseDocs" );

	public ENOVDepDocUtil()
	{

	}
	
	public String buildIdentifierFromPath(String partialPath)
	{
		ReleaseDocsTrace.println("buildIdentifierFromPath(" + partialPath + ")");
		
		String identifier = partialPath;
		
		if(partialPath != null)
		{

			// enleve le ../../xxx confusion dans le file
			String slash   = "/";
			String back    = "\\";
			int 	indexblack  = identifier.indexOf(back),
					indexslash = identifier.indexOf(slash),
					indexsel = -1;
			
			while(indexblack >= 0 || indexslash >= 0)
			{
				if (indexblack == -1) indexsel = indexslash;
				if (indexslash == -1) indexsel = indexblack;			
				if (indexsel   == -1) indexsel = ((indexblack < indexslash)?indexblack:indexslash);
				
				int length = identifier.length();
				identifier = identifier.substring(indexsel+1);
				indexblack = identifier.indexOf(back);
				indexslash = identifier.indexOf(slash);
				indexsel   = -1;		
			}// end stripbackNslash
			
			ReleaseDocsTrace.println("Path strict=" + identifier);		

			// maintenant el identifier est un path strict avec .comp et .comp.1 s'il existe
			
			// on souhaite enlever seulement .comp.x si .x est un chiffre...
			int lenStrict = identifier.length();
			int indexpoint = identifier.lastIndexOf("."); 
			String testNumber = identifier.substring(indexpoint+1,lenStrict);
			boolean isANumber = true;
			for(int i = 0; i < testNumber.length() && isANumber == true; i++)
			{
				if (testNumber.charAt(i) != '0' && testNumber.charAt(i) != '1' && testNumber.charAt(i) != '2' && testNumber.charAt(i) != '3' && testNumber.charAt(i) != '4' && testNumber.charAt(i) != '5' && testNumber.charAt(i) != '6' && testNumber.charAt(i) != '7' && testNumber.charAt(i) != '8' && testNumber.charAt(i) != '9')
					isANumber = false;
			}		
				
			if(isANumber == true && indexpoint >= 0 && testNumber.length() > 0)
			{
				//cas avec .comp.x dans lequel x est un chiffre
				identifier = identifier.substring(0,indexpoint);
			}
		}
		
		ReleaseDocsTrace.println("identifier=" + identifier + ")");
		return identifier;	
	}
}
