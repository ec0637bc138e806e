/*
 * Single-line Base64 encoding through android.util.Base64, for text that must not contain
 * newlines.
 */
package nf.framework.core.base64;

import android.util.Base64;

public class BASE64Encoder {

	/** Standard Base64 text without line breaks. */
	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
