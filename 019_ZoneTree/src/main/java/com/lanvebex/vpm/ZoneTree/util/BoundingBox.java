package com.lanvebex.vpm.ZoneTree.util;

/**
 * The box of a zone: its minimal and maximal coordinates, with the zone's id, name and
 * description. An empty box has all coordinates at 0 and empty texts.
 */
public class BoundingBox {

	private double xmin, ymin, zmin, xmax, ymax, zmax;
	private String id = "";
	private String name = "";
	private String description = "";

	public BoundingBox() {
	}

	public BoundingBox(BoundingBox b) {
		this(b.xmin, b.ymin, b.zmin, b.xmax, b.ymax, b.zmax, b.id, b.name, b.description);
	}

	public BoundingBox(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax,
			String id, String name, String description) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.zmin = zmin;
		this.xmax = xmax;
		this.ymax = ymax;
		this.zmax = zmax;
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public double getXmin() {
		return xmin;
	}

	public double getYmin() {
		return ymin;
	}

	public double getZmin() {
		return zmin;
	}

	public double getXmax() {
		return xmax;
	}

	public double getYmax() {
		return ymax;
	}

	public double getZmax() {
		return zmax;
	}
}
