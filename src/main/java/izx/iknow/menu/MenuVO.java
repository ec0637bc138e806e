/*
 * Serializable holder pairing a list of SiteInfo entries with one SiteInfo kept as webSite,
 * reached through plain getters and setters.
 */
package izx.iknow.menu;

import java.io.Serializable;
import java.util.List;

public class MenuVO  implements Serializable {
	
	List<SiteInfo> siteInfo;
	SiteInfo webSite;
	
	public List<SiteInfo> getSiteInfo() {
		return siteInfo;
	}
	public void setSiteInfo(List<SiteInfo> siteInfo) {
		this.siteInfo = siteInfo;
	}
	
	public SiteInfo getWebSite() {
		return webSite;
	}
	public void setWebSite(SiteInfo webSite) {
		this.webSite = webSite;
	}
}
