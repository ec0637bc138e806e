/*
 * Plain value holder with no setters, so a tab's id, title and payload stay as constructed;
 * readers cast getObject() to the type they expect.
 */
package nf.framework.act;

/**
 * One tab: its id, the title shown on the tab, and the object the screen builds its page from
 * (a ChannelMenuVO, a MyResourceEnum, a TemplateType ...).
 */
public class TabBarVO {

	private int id;
	private String title;
	private Object object;

	public TabBarVO(int id, String title, Object object) {
		this.id = id;
		this.title = title;
		this.object = object;
	}

	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public Object getObject() {
		return object;
	}
}
