/*
 * Read-only data holder: its fields are package-private and have only getters, so nothing outside
 * com.jalnetor.zzs.vo can set them except reflection. The fixed serialVersionUID keeps serialized
 * copies readable across compatible class changes.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * One questionnaire; url is the page that holds it.
 */
public class QuestionnaireVO implements Serializable {

	private static final long serialVersionUID = 8712395418860231172L;
	int id;
	String channelKey;
	String title;
	String summary;
	String url;
	int attendUserNum;
	long pubDate;

	public int getId() {
		return id;
	}
	public String getChannelKey() {
		return channelKey;
	}
	public String getTitle() {
		return title;
	}
	public String getSummary() {
		return summary;
	}
	public String getUrl() {
		return url;
	}
	public int getAttendUserNum() {
		return attendUserNum;
	}
	public long getPubDate() {
		return pubDate;
	}
}
