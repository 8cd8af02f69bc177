package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;

/**
 * The data flavors of the objects the VPM panels exchange through VPMClipboard and drag and
 * drop. Each flavor has its own MIME sub type, so no two of them are equal.
 */
public class VPMDatasFlavor
{
	/**
	 * One object: the data is an XNodeFlavor.
	 */
	public static final DataFlavor XnodeFlavor = create("x-vpm-xnode", XNodeFlavor.class, "XNode");
	/**
	 * Several objects: the data is an XNodeFlavor[].
	 */
	public static final DataFlavor XnodeSeqFlavor = create("x-vpm-xnode-seq", Object.class, "XNode sequence");
	/**
	 * A configured product class of the product class editor.
	 */
	public static final DataFlavor configuratedPRCFlavor = create("x-vpm-configurated-prc", Object.class, "Configured product class");
	/**
	 * Product classes moved in the product class editor: the data is a Vector.
	 */
	public static final DataFlavor movePRCFlavor = create("x-vpm-move-prc", java.util.Vector.class, "Moved product classes");
	/**
	 * A configuration modification: the data is a Modification.
	 */
	public static final DataFlavor modFlavor = create("x-vpm-modification", Object.class, "Modification");
	/**
	 * A volume of the zone filters.
	 */
	public static final DataFlavor volumeTypeFlavor = create("x-vpm-volume", Object.class, "Volume");

	private static DataFlavor create(String subType, Class representation, String name)
	{
		try
		{
			return new DataFlavor("application/" + subType + ";class=\"" + representation.getName() + "\"",
					name, VPMDatasFlavor.class.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
