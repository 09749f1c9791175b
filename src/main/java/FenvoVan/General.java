package FenvoVan;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Readers of the animation data. The buffer keeps its default big-endian order, so every number
 * is read most significant byte first.
 */
public class General {
	
	// An int with the byte length, then that many UTF-8 bytes.
	public static String GetString(ByteBuffer buf) {
		// Throws on a negative length.
		byte[] bytes = new byte[buf.getInt()];
		// Throws if fewer bytes remain than the length asks for.
		buf.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
	
	public static int GetInt(ByteBuffer buf) {
		// Four bytes, signed.
		return buf.getInt();
	}
	
	public static float GetFloat(ByteBuffer buf) {
		// Four bytes as an IEEE 754 single.
		return buf.getFloat();
	}
	
	// One byte, 0 is false and anything else true.
	public static boolean GetBoolean(ByteBuffer buf) {
		// Any nonzero byte reads as true, not just 1.
		return buf.get() != 0;
	}
}
