/*
 * Central constants for the network requests and the menu pages; each address is built from a base
 * address plus a path.
 */
package izx.iknow;

/**
 * This version's app id and addresses: the api host for the two requests, the izx_v2 pages for
 * the menu.
 */
public class ZzsGlobal {
	/**
	 * Not final, so other code can change the app id while the app runs.
	 */
	public static int AppId = 1;

	private static final String ApiIP = "http://iknow.api.zzs-service.example/App/";
	private static final String PageIP = "http://files.app.example/izx_v2/";

	public static final String Url_Loading = ApiIP + "getLoadingPics";
	public static final String Url_Auth = ApiIP + "auth";

	public static final String Url_HomePage = PageIP + "index.html";
	public static final String Url_Login = PageIP + "login.html";
	public static final String Url_JoinUs = PageIP + "joinus.html";
	public static final String Url_AboutUs = PageIP + "aboutus.html";
}
