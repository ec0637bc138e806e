/*
 * send() calls buildUrl(); when an implementation overrides only bulidUrl(), the default returns
 * that. A failure with code 404 reaches an implementation of onRequestFailured(String) as just the
 * message.
 */
package nf.framework.core.http;

import java.util.Map;

/**
 * A form POST. The URL and the failure callback each come in two spellings; each default hands on
 * to the other, so an implementation overrides one of each pair. The framework calls buildUrl()
 * and onRequestFailured(int, String).
 */
public interface HttpPostRequestInterface extends HttpRequestInterface {

	/**
	 * The code the one-argument failure callback passes on to the two-argument one.
	 */
	int CODE_UNKNOWN = -1;

	default String buildUrl() {
		return bulidUrl();
	}

	default String bulidUrl() {
		return buildUrl();
	}

	default void onRequestFailured(int errorCode, String errorMsg) {
		onRequestFailured(errorMsg);
	}

	default void onRequestFailured(String errorMsg) {
		onRequestFailured(CODE_UNKNOWN, errorMsg);
	}

	/** Called in the background thread with the raw answer. */
	void onRequestCompleted(String responseData);

	Map<String, String> getPostParamMap();
}
