/*
 * Opens a configuration matrix for a set of item UUIDs. It gets effectivities either from a DMU
 * filter container or from a FilterModel query on the current product, and turns the first one
 * that carries a date or range into an interval. It then fetches a CfgSOMatrix through
 * CfgMngMatrix, wraps it in a CfgMatrixTableModel and shows it in a CfgViewMatrix. Work starts
 * from the full constructor, from BO initialization events, or from portal URLs; handlePortalURL
 * stores the requested command in the static editorName, which BOInitialized checks and clears.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.exceptions.CfgIntervalException;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgMngMatrix;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOInterval;
import com.lanvebex.vpm.infra.CfgSOMatrix;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.NormalValueSerialize;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CfgCmdMatrix implements PortalURLHandler, BOListener {

	private static final String _produitCourantNull = CfgNLS
			.getNLS("produitCourantNull");

	private static final String _cvCourantNull = CfgNLS.getNLS("cvCourantNull");

	private static final String _emptyMatrix = CfgNLS.getNLS("emptyMatrix");

	private static final String _wip = CfgNLS.getNLS("workInProgress");

	/**
	 * Starts at zero and is raised only by the no-argument constructor, so BOInitialized acts only
	 * on an instance built that way.
	 */
	private int instanceNumber = 0;

	/**
	 * Static, so a command name set by handlePortalURL on one instance is seen by BOInitialized on
	 * any instance.
	 */
	private static String editorName;

	private CfgMatrixTableModel matrixModel = null;

	private CfgViewMatrix frame = null;

	private boolean displayAsDialog = true;

	private VPMCurrentConfigContext ctx = null;

	/**
	 * When non-null, getFilter reads effectivities from this container instead of querying a
	 * FilterModel.
	 */
	private GenericContainer dmuFilter = null;

	private String currentDomain;

	private Trace cfgMatrixTrace;

	private boolean categorySortingIsEnabled = true;

	/**
	 * Set by getFilter when the context has a product but no configurable object; nothing here
	 * resets it.
	 */
	private boolean unConfiguredProduct = false;

	/**
	 * Set by getFilter when the context has no current product; nothing here resets it.
	 */
	private boolean nullProduct = false;

	public CfgCmdMatrix() {
		// Registers for BO events, which arrive in BOInitialized.
		Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
		instanceNumber++;
	}

	public CfgCmdMatrix(boolean displayAsDialog, byte[][] uuids,
			VPMCurrentConfigContext ctx, GenericContainer dmuFilter,
			String currentDomain, boolean categorySortingIsEnabled) {
		cfgMatrixTrace = Trace.getInstance("Config Matrix");
		this.currentDomain = currentDomain;
		this.categorySortingIsEnabled = categorySortingIsEnabled;
		// Empty input or a missing context warns the user and returns before ctx and dmuFilter are
		// stored, so no matrix is built.
		if (uuids == null || uuids.length == 0) {
			new WarningMessage(
					"There are no items for which to display the Configuration Matrix.",
					CommonSupport.getMainFrame());
			System.out
					.println("CfgCmdMatrix: There are no items for which to display the configuration matrix.");
			return;
		}
		if (ctx == null) {
			new WarningMessage(
					"There is no current configuration context in which to create the Configuration Matrix.",
					CommonSupport.getMainFrame());
			System.out
					.println("CfgCmdMatrix: The current configuration context must not be null!");
			return;
		}
		this.displayAsDialog = displayAsDialog;
		this.ctx = ctx;
		this.dmuFilter = dmuFilter;

		// The false passed here only reaches CfgMngMatrix.getMatrix; the table model takes
		// categorySortingIsEnabled from the field set above.
		createMatrix(uuids, this.currentDomain, null, false);
	}

	public void BOInitialized(BOEvent event) {
		System.out.println("CfgCmdMatrix::BOInitialization");
		// Reacts only when the last portal URL requested the "Configuration Matrix" command;
		// clearing editorName stops later events from building the matrix again.
		if ("Configuration Matrix".equals(editorName) && instanceNumber == 1) {
			editorName = "";

			XNode[] boNodes = event.getBOs();
			dmuFilter = event.getDMUFilter();

			ctx = event.getCurrentConfigContext();

			if (ctx != null) {
				byte[][] uuids = new byte[boNodes.length][];
				int count = 0;
				// Keeps the UUID of each node's third path element and packs them at the front;
				// e.g. nodes with 3, 2 and 4 levels give count 2, and the copy below trims the
				// array to those two.
				for (int i = 0; i < boNodes.length; i++) {
					try {
						uuids[count] = boNodes[i].Nodes[2].UUID;
						count++;
					} catch (ArrayIndexOutOfBoundsException e) {
						// nodes without a third level are skipped
					}
				}
				byte[][] uuidsToBeUsed = new byte[count][];
				System.arraycopy(uuids, 0, uuidsToBeUsed, 0, count);

				// On an instance from the no-argument constructor currentDomain is null, so
				// createMatrixModel falls back to the first queried domain.
				createMatrix(uuidsToBeUsed, currentDomain, boNodes[0], false);
			}
		}
	}

	/**
	 * Returns null when getFilter gives null (no context, product or configurable object) or when
	 * the matrix has no rows; callers tell these cases apart through isProductNull and
	 * isProductUnconfigured.
	 */
	public CfgMatrixTableModel createMatrixModel(byte[][] uuids,
			String currentDomain, boolean categorySortingIsEnabled) {
		CfgMatrixTableModel matrixModel = null;

		if (currentDomain == null) {
			currentDomain = CfgMngDomains.query()[0];
		}

		NormalValue[] effectivities = getFilter();
		if (effectivities == null) {
			return null;
		}

		// Only the first effectivity with a date or a range is used; if none has one, null is
		// passed to createCfgSOInterval.
		NormalValue effectivitiesWithDateOrRev = null;
		for (int i = 0; i < effectivities.length; i++) {
			if (effectivities[i].optionalDate.length > 0
					|| effectivities[i].optionalRange.length > 0) {
				effectivitiesWithDateOrRev = effectivities[i];
				break;
			}
		}

		CfgSOInterval interval = null;
		try {
			// If the interval cannot be built, the stack trace is printed and the matrix is
			// requested with a null interval.
			interval = CfgSOInterval.createCfgSOInterval(effectivitiesWithDateOrRev);
		} catch (CfgIntervalException ex) {
			ex.printStackTrace();
		}

		CfgSOMatrix matrix = CfgMngMatrix.getMatrix(uuids, currentDomain,
				categorySortingIsEnabled, interval);
		// An EmptyMatrixException from a zero-row matrix becomes a null model, the same result as
		// a missing filter.
		try {
			matrixModel = new CfgMatrixTableModel(matrix, this.categorySortingIsEnabled);

		} catch (EmptyMatrixException e) {
			matrixModel = null;
		}

		return matrixModel;
	}

	/**
	 * Stores the result in matrixModel even when it is null, so getTableModel reflects the latest
	 * attempt; a view is built only for a non-null model.
	 */
	public CfgMatrixTableModel createMatrix(byte[][] uuids,
			String currentDomain, XNode boNode,
			boolean categorySortingIsEnabled) {

		matrixModel = createMatrixModel(uuids, currentDomain,
				categorySortingIsEnabled);
		if (matrixModel != null) {
			createView(matrixModel, uuids, boNode);

		}

		return matrixModel;
	}

	/**
	 * Unlike the public overload, always uses the first domain returned by CfgMngDomains.query.
	 */
	private void createMatrix(byte[][] uuids, XNode boNode,
			boolean categorySortingIsEnabled) {

		matrixModel = createMatrixModel(uuids, CfgMngDomains.query()[0],
				categorySortingIsEnabled);
		if (matrixModel != null) {
			createView(matrixModel, uuids, boNode);
		}
	}

	private void createView(CfgMatrixTableModel model, byte[][] uuids,
			XNode boNode) {
		frame = new CfgViewMatrix(model, uuids, boNode
);
		// With displayAsDialog false the frame is built but not shown, and callers reach it
		// through getView.
		if (displayAsDialog) {
			frame.show();
		}

	}

	/**
	 * Returns the effectivities for the current configurable object, or null with a flag set when
	 * the product or configurable object is missing.
	 */
	private NormalValue[] getFilter() {
		if (ctx == null) {
			return null;
		}

		VpmXNodeInterface product = ctx.getCurrentProduct();
		VpmXNodeInterface configurableObject = ctx.getConfigurableObject();

		if (product == null) {
			nullProduct = true;
			return null;
		}

		if (configurableObject == null) {
			unConfiguredProduct = true;
			return null;
		}

		FilterValue[] filterValues;

		NormalValue[] effectivitiesForCurrentCO = new NormalValue[0];
		// Without a DMU filter, the filter for the current product is queried and the validated
		// effectivities of the last entry whose COName equals the configurable object's name are
		// returned; with no match the result is an empty array, not null.
		if (dmuFilter == null) {
			FilterModel filterModel = new FilterModel(
					CfgStaticModel.getClientID(), CfgStaticModel.getHost(),
					CfgStaticModel.getMarker());
			filterValues = filterModel.getFilter(product.getXNode());
			for (int i = 0; i < filterValues.length; i++) {
				if (filterValues[i].COName
						.equals(configurableObject.getXNode().Name)
						&& effectivitiesForCurrentCO != null) {
					effectivitiesForCurrentCO = filterValues[i].validatedEffectivities;
				}
			}
			return effectivitiesForCurrentCO;
		} else {
			// With a DMU filter, each child whose ViewRep names the ConfigFilter view supplies its
			// Effectivities vector, each NormalValueSerialize rebuilt as a NormalValue; a later
			// matching child replaces an earlier one, and with no children or no match an empty
			// array is returned.
			GenericContainer[] configViews = (GenericContainer[]) dmuFilter
					.getInTheList("Children");
			if (configViews != null) {
				for (int i = 0; i < configViews.length; i++) {
					if (((String) configViews[i].getInTheList("ViewRep"))
							.equals("com.lanvebex.vpm.product.command.view.ConfigFilter")) {
						Vector effectivityVector = (Vector) configViews[i]
								.getInTheList("Effectivities");
						if (effectivityVector != null) {
							NormalValueSerialize[] serializables = new NormalValueSerialize[effectivityVector
									.size()];
							effectivityVector.copyInto(serializables);
							effectivitiesForCurrentCO = new NormalValue[effectivityVector
									.size()];
							for (int j = 0; j < serializables.length; j++) {
								effectivitiesForCurrentCO[j] = new NormalValue(
										serializables[j].getDates(),
										serializables[j].getRanges(),
										serializables[j].getSpecs(),
										serializables[j].getStartMileStoneName(),
										serializables[j].getEndMileStoneName());
							}
						}
					}

				}
				return effectivitiesForCurrentCO;
			}

			return effectivitiesForCurrentCO;
		}

	}

	public void handlePortalURL(PortalURL[] listOfPortals) {
		System.out.println("CfgCmdMatrix::handlePortalURL");
		if (listOfPortals.length > 0) {
			// The Command argument of the first portal is kept for BOInitialized.
			editorName = listOfPortals[0].getValueOfArgument("Command");
			String[] arguments = listOfPortals[0].getArgumentList();
			int indexOfMarker = 0;
			// If any argument of the first portal is "currentconfigcontext", this method does
			// nothing more.
			while (indexOfMarker < arguments.length
					&& !arguments[indexOfMarker]
							.equals("currentconfigcontext")) {
				indexOfMarker++;
			}
			if (indexOfMarker < arguments.length) {
				return;
			} else {
				byte[][] uuids = new byte[listOfPortals.length][];
				for (int i = 0; i < listOfPortals.length; i++) {
					uuids[i] = EnoviaURL.getUUID(listOfPortals[i]);
				}

				// The view is built with a null model, and any exception in that step is reported
				// as a work-in-progress message instead of propagating.
				try {
					matrixModel = null;
					System.out
							.println("handlePortalURL() about to create view");
					createView(matrixModel, uuids, null);
				} catch (Exception e) {
					CommonSupport.sendNonAckMessage(2,
							_wip);
				}
			}
		}
	}

	public Component getView() {
		return frame;
	}

	/**
	 * Null until a view has been created.
	 */
	public JTable getTable() {
		if (frame != null) {
			return frame.getTable();
		}
		return null;
	}
	
	public TableModel getTableModel() {
		return matrixModel;
	}

	public static String getEmptyMatrixString() {
		return _emptyMatrix;
	}

	public static String getUnconfiguredProductString() {
		return _cvCourantNull;
	}

	public static String getNullProductString() {
		return _produitCourantNull;
	}

	public boolean isProductUnconfigured() {
		return unConfiguredProduct;
	}

	public boolean isProductNull() {
		return nullProduct;
	}

}
