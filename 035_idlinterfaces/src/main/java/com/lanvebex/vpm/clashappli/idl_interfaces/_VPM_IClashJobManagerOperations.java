package com.lanvebex.vpm.clashappli.idl_interfaces;

/**
 * Operations of the clash job manager: time-out check, status of one job, list of jobs.
 */
public interface _VPM_IClashJobManagerOperations
{
	void CheckJobsForTimeOut();
	void GetJobStatus(com.lanvebex.catweb.base.util.NlsString jobId, com.lanvebex.catweb.base.util.NlsStringHolder status);
	void GetJobsList(CORBAClashJobSeqHolder jobs);
}
