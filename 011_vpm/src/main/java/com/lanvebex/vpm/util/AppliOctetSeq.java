package com.lanvebex.vpm.util;

/**
 * An octet sequence (a UUID) usable as a key: equal when the bytes are equal.
 */
public class AppliOctetSeq {

	private byte[] seq;

	public AppliOctetSeq(byte[] seq) {
		this.seq = seq;
	}

	public boolean equals(Object other) {
		if (!(other instanceof AppliOctetSeq))
			return false;
		return java.util.Arrays.equals(seq, ((AppliOctetSeq) other).seq);
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(seq);
	}

	public String toString() {
		return (seq == null) ? "" : UUIDServices.seqToString(seq);
	}
}
