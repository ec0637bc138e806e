/*
 * Typed by the same T as the AbsBaseRequestData it is handed to; every callback gets the request
 * back, so one handler can tell several requests apart.
 */
package nf.framework.core.http;

/**
 * Screen-side callbacks of a request; the request classes call them on the UI thread.
 */
public abstract class AbsUIResquestHandler<T> {

	public abstract void onPreExcute(AbsBaseRequestData<?> baseRequestData);

	public abstract void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, T result, boolean hasNext);

	public abstract void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String errorMsg);

	public abstract void onCompleteExcute(AbsBaseRequestData<?> baseRequestData);
}
