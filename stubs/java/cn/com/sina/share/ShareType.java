// Stand-in for the Sina share component: the share targets (one "common" content for all).
package cn.com.sina.share;

public enum ShareType {
	common
}
