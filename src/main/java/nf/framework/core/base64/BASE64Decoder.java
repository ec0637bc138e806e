/*
 * Wraps android.util.Base64 decoding behind an IOException, so callers keep checked error handling
 * for malformed input.
 */
package nf.framework.core.base64;

import android.util.Base64;

import java.io.IOException;

public class BASE64Decoder {

	/** Accepts text with or without line breaks; malformed text throws IOException. */
	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
