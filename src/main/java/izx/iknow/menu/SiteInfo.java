/*
 * Serializable, read-only pair of a title and a url, with package-private fields and getters only.
 */
package izx.iknow.menu;

import java.io.Serializable;

/**
 * One link of the menu page: its title and the page it opens.
 */
public class SiteInfo implements Serializable {

	private static final long serialVersionUID = -5519402537462127364L;
	String title;
	String url;

	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
}
