package com.lanvebex.vpm.editor.object;

import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * An object handed to an editor (CAD editor, product editor, other CATlets): the object, the
 * object it was selected under (origin, may be null), its type, and optionally the configuration
 * context and filter container it was seen with. When several objects are sent together, the
 * last data source also carries all of them (setMultipleObject), and a data source may carry the
 * path the user selected it through.
 */
public class EnovDataSource {

	/**
	 * MIME type of the objects the CAD editors open.
	 */
	public static final String CONTENT_TYPE = "application/catia";

	private XNode xnode;
	private XNode origin;
	private String type;
	private VPMCurrentConfigContext configContext = null;
	private GenericContainer container = null;
	private XNode[] multipleObject = null;
	private XNode[] selectedPath = null;

	public EnovDataSource(XNode xnode, XNode origin, String type) {
		this.xnode = xnode;
		this.origin = origin;
		this.type = type;
	}

	public EnovDataSource(XNode xnode, XNode origin, String type, VPMCurrentConfigContext configContext) {
		this(xnode, origin, type);
		this.configContext = configContext;
	}

	public EnovDataSource(XNode xnode, XNode origin, String type, VPMCurrentConfigContext configContext,
			GenericContainer container) {
		this(xnode, origin, type, configContext);
		this.container = container;
	}

	public XNode getXNode() {
		return xnode;
	}

	public XNode getOrigin() {
		return origin;
	}

	public String getType() {
		return type;
	}

	public String getContentType() {
		return CONTENT_TYPE;
	}

	public VPMCurrentConfigContext getCurrentConfigContext() {
		return configContext;
	}

	public GenericContainer getContainer() {
		return container;
	}

	public XNode[] getMultipleObject() {
		return multipleObject;
	}

	public void setMultipleObject(XNode[] objects) {
		multipleObject = objects;
	}

	public XNode[] getSelectedPath() {
		return selectedPath;
	}

	public void setSelectedPath(XNode[] path) {
		selectedPath = path;
	}
}
