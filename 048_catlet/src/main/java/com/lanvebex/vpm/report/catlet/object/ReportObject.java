package com.lanvebex.vpm.report.catlet.object;

/**
 * A report computed by the server: its bytes, their MIME type and the names of its parts.
 */
public class ReportObject {

	private byte[] reportStream;
	private String mimeType;
	private String[] names;

	public ReportObject(byte[] reportStream, String mimeType, String[] names) {
		this.reportStream = reportStream;
		this.mimeType = mimeType;
		this.names = names;
	}

	public byte[] getReportStream() {
		return reportStream;
	}

	public String getMimeType() {
		return mimeType;
	}
}
