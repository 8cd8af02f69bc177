/*
 * Resolves product objects from the server, either from a portal URL or from raw identifier bytes.
 * The URL form takes a hex string from the data origin, converts it with stringToSeq and passes
 * the bytes to the byte form. The byte form runs VDPGetXNode with those bytes and an empty type
 * name. A node is returned only when it has at least one child node; any failure yields null.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectFactory;

import java.util.Arrays;

/**
 *  This class is an object factory. He is able to access to a Product objects server.
 */
public class ENOVObjectFactory implements ENOVIObjectFactory
{
    public ENOVIObject getObject(PortalURL objectURL)
	{
        String sDataOrigin = objectURL.getDataOrigin();
        byte sequence[] = null;

        int point_separator = 0;
        String sValue_URL = "";

        // Example: for a data origin of "/abc.xyz", the length is 8 and the first dot is at 4, so
        // nbCarTheme is 4 and substring(1, 4) gives "abc". The first character and everything from
        // the first dot onward are removed.
        int sTheme_len = sDataOrigin.length ();
        point_separator = sDataOrigin.indexOf(".");
        int nbCarTheme = sTheme_len - point_separator;
        // I got the Value URL from the Server
        // whithout theme
        if (point_separator != -1)
            sValue_URL = sDataOrigin.substring (1,sDataOrigin.length () - nbCarTheme);
        else
            sValue_URL = sDataOrigin.substring (1,sDataOrigin.length ());

        if (sValue_URL.compareTo ("create") == 0)
		{
			System.out.println( "create instance of plugineditor" );
            return null;
        }

        sequence = stringToSeq (sValue_URL);
        return getObject(sequence);
    }

    public ENOVIObject getObject(byte[] sequence)
	{
		ENOVIObject objectResult = null;

		try
		{
            String typeName = "";
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand( "VDPGetXNode" );
			((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(sequence));
			((ENOVIBaseCommand)command).setParameter("Param1", typeName);

			// Launch creation command
			if (command.execute() == false)
			{
				// On failure the server messages are only printed, and the caller receives null.
				ENOVIMessage[] message = command.getMessages();
				System.out.println(Arrays.toString(message));
				return null;
			}


			XNode pXNode = command.getXNodeResult("Result");

			// Set result
			if (pXNode != null)
			{
				// A node whose Nodes array is null or empty is treated the same as no result.
				if (pXNode.Nodes != null && pXNode.Nodes.length != 0)
				{
					objectResult = pXNode;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return objectResult;
	}


	public static byte[] stringToSeq (String sequence)
	{
		// Lowercasing lets the switches below, which list only lowercase letters, accept uppercase
		// hex as well.
		sequence = sequence.toLowerCase ();

		//Count of containes;
		int nbInd = sequence.length () / 2;

		byte[] seq;
		char[] car = new char[2];

		String chaine;
		int nb = 0;

		// A string of odd length cannot be split into two-character pairs, so null is returned.
		if ( (sequence.length () % 2) != 0)
			return null;
		seq = new byte[nbInd];

		// I have an indice
		for (int i = 0; i < nbInd; i++)
		{
			chaine = sequence.substring (i * 2, (i * 2) + 2);

			car[0] = chaine.charAt (0);
			car[1] = chaine.charAt (1);

			nb = 0;
			int nCount = 0;
			while (nCount < 2)
			{
				// Byte.decode rejects values above 127, so a first digit from 8 to f is handled by
				// hand, with nb set to that digit times 16. Any other first digit leaves nb at 0,
				// and the pair goes to Byte.decode instead.
				switch (car[nCount])
				{
					case '8':
						nb = 128;
						break;
					case '9':
						nb = 144;
						break;
					case 'a':
						nb = 160;
						break;
					case 'b':
						nb = 176;
						break;
					case 'c':
						nb = 192;
						break;
					case 'd':
						nb = 208;
						break;
					case 'e':
						nb = 224;
						break;
					case 'f':
						nb = 240;
						break;
					default:
						break;
				}

				if (nb == 0)
				{
					seq[i] = Byte.decode ("0x" + chaine).byteValue ();
					break;
				}

				nCount++;
				if (nCount < 2)
				{
					switch (car[nCount])
					{
						case '0':
							break;
						case '1':
							nb += 1;
							break;
						case '2':
							nb += 2;
							break;
						case '3':
							nb += 3;
							break;
						case '4':
							nb += 4;
							break;
						case '5':
							nb += 5;
							break;
						case '6':
							nb += 6;
							break;
						case '7':
							nb += 7;
							break;
						case '8':
							nb += 8;
							break;
						case '9':
							nb += 9;
							break;
						case 'a':
							nb += 10;
							break;
						case 'b':
							nb += 11;
							break;
						case 'c':
							nb += 12;
							break;
						case 'd':
							nb += 13;
							break;
						case 'e':
							nb += 14;
							break;
						case 'f':
							nb += 15;
							break;
						default: break;
					}

					// Subtracting 256 maps 128..255 into the signed byte range. For "ff", nb is
					// 240 + 15 = 255 and the byte becomes -1, while "7f" takes the decode path and
					// gives 127.
					seq[i] = (byte)(nb - 256);
				}
				break;
			}
		}
		return seq;
	}	
}
