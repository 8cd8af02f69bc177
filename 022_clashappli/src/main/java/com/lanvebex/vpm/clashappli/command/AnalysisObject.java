package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.clashappli.util.ClashServerInfo;

import java.util.Date;

/**
 * A clash analysis job: its id, its user, the clash server running it, its start, its status and
 * its end. A job is completed once it has an ending time. Two analyses are equal when they have
 * the same id on the same server marker.
 */
public class AnalysisObject {

	private String analysisID;
	private String user;
	private ClashServerInfo clashServerInfos;
	private Date startingTime;
	private Date endingTime;
	private String status;

	public AnalysisObject(String analysisID, String user, ClashServerInfo clashServerInfos, Date startingTime) {
		this.analysisID = analysisID;
		this.user = user;
		this.clashServerInfos = clashServerInfos;
		this.startingTime = startingTime;
	}

	public String GetAnalysisID() {
		return analysisID;
	}

	public String GetUser() {
		return user;
	}

	public ClashServerInfo GetClashServerInfos() {
		return clashServerInfos;
	}

	public Date GetStartingTime() {
		return startingTime;
	}

	public Date GetEndingTime() {
		return endingTime;
	}

	public String GetStatus() {
		return status;
	}

	public void SetStatus(String status) {
		this.status = status;
	}

	public void SetEndingTime(Date endingTime) {
		this.endingTime = endingTime;
	}

	public boolean IsItCompleted() {
		return endingTime != null;
	}

	public boolean equals(Object o) {
		if (!(o instanceof AnalysisObject))
			return false;
		AnalysisObject other = (AnalysisObject) o;
		return analysisID != null && analysisID.equals(other.analysisID) && sameServer(other.clashServerInfos);
	}

	private boolean sameServer(ClashServerInfo other) {
		if (clashServerInfos == null || other == null)
			return clashServerInfos == other;
		String marker = clashServerInfos.GetServerMarkerName();
		return marker == null ? other.GetServerMarkerName() == null : marker.equals(other.GetServerMarkerName());
	}

	public int hashCode() {
		return analysisID == null ? 0 : analysisID.hashCode();
	}
}
