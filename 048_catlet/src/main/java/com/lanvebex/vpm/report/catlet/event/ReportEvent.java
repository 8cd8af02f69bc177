package com.lanvebex.vpm.report.catlet.event;

import java.util.EventObject;

/**
 * The report asked in the report view: MIME type, view, layout and action (print or export), in
 * that order in getData().
 */
public class ReportEvent extends EventObject {

	private String[] data;

	public ReportEvent(Object source) {
		super(source);
	}

	public void setData(String mimeType, String view, String layout, String action) {
		data = new String[] { mimeType, view, layout, action };
	}

	public String[] getData() {
		return data;
	}
}
