package com.lanvebex.vpm.base.awt;

/**
 * The work zone of a CATTableTree: the panel in which the cells are painted.
 */
public interface WorkzoneInterface
{
	public CATTableTreeMask getTree();
}
