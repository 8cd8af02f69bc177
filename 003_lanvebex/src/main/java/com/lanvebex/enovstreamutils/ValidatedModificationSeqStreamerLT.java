/*
 * Writes and reads a ValidatedModification sequence. Each element's modification is handed to
 * ModificationStreamerLT and its validatedInto table to NormalValueSeqSeqStreamerLT, always in
 * that order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a ValidatedModification array as an int count followed, for each, by its modification
 * and the effectivities it is validated into.
 */
public class ValidatedModificationSeqStreamerLT implements ENOVIStreamable {

	private ValidatedModification[] strmSeq = new ValidatedModification[0];

	public ValidatedModificationSeqStreamerLT() {
	}

	public ValidatedModificationSeqStreamerLT(ValidatedModification[] a_strmSeq) {
		strmSeq = a_strmSeq;
	}

	public void writeObject(CATOutputStream a_strmOut) {
		// When the sequence or the stream is null, nothing is written at all, not even the count.
		if ((strmSeq == null) || (a_strmOut == null))
			return;
		a_strmOut.writeInt(strmSeq.length);
		for (int i = 0; i < strmSeq.length; i++) {
			new ModificationStreamerLT(strmSeq[i].modification).writeObject(a_strmOut);
			new NormalValueSeqSeqStreamerLT(strmSeq[i].validatedInto).writeObject(a_strmOut);
		}
	}

	public Object readObject(CATInputStream a_strmIn) {
		// Reset first, so a null stream yields null. Each element is read as one modification,
		// then one NormalValue table, mirroring writeObject.
		strmSeq = null;
		if (a_strmIn != null) {
			strmSeq = new ValidatedModification[a_strmIn.readInt()];
			for (int i = 0; i < strmSeq.length; i++) {
				// Reading the modification into a local before building the element keeps it ahead
				// of the validatedInto table in the stream.
				Modification m = (Modification) new ModificationStreamerLT().readObject(a_strmIn);
				strmSeq[i] = new ValidatedModification(m, (NormalValue[][]) new NormalValueSeqSeqStreamerLT().readObject(a_strmIn));
			}
		}
		return strmSeq;
	}

	public String getType() {
		return "ValidatedModificationSeqStreamerLT";
	}

	public Object getObject() {
		return strmSeq;
	}
}
