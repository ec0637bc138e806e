package nf.framework.core.http;

/**
 * A request as AbsBaseRequestData runs it; HttpPostRequestInterface is the form it sends.
 */
public interface HttpRequestInterface {
}
