package com.lanvebex.vpm.util;

/**
 * UUID helpers: comparison and hexadecimal text.
 */
public class UUIDServices {

	private byte[] uuid;

	/**
	 * A UUID value: two are equal when they hold the same bytes.
	 */
	public UUIDServices(byte[] uuid) {
		this.uuid = uuid;
	}

	public boolean equals(Object other) {
		return other instanceof UUIDServices && compareOctetSeq(uuid, ((UUIDServices) other).uuid);
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(uuid);
	}

	/**
	 * True when both sequences hold the same bytes; two nulls are equal, null and non-null are
	 * not.
	 */
	public static boolean compareOctetSeq(byte[] target, byte[] copy) {
		return java.util.Arrays.equals(target, copy);
	}

	/**
	 * Two uppercase hexadecimal digits per byte, e.g. {26, -1} gives "1AFF".
	 */
	public static String seqToString(byte[] seq) {
		StringBuffer buffer = new StringBuffer(seq.length * 2);
		for (int i = 0; i < seq.length; i++) {
			buffer.append(Character.toUpperCase(Character.forDigit((seq[i] >> 4) & 0xF, 16)));
			buffer.append(Character.toUpperCase(Character.forDigit(seq[i] & 0xF, 16)));
		}
		return buffer.toString();
	}

	/**
	 * The reverse of seqToString; null for an odd length or a character that is not hexadecimal.
	 */
	public static byte[] stringToSeq(String hex) {
		if (hex == null || hex.length() % 2 != 0)
			return null;
		byte[] seq = new byte[hex.length() / 2];
		for (int i = 0; i < seq.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				return null;
			seq[i] = (byte) ((high << 4) | low);
		}
		return seq;
	}
}
