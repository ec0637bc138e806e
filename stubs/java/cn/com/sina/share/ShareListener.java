// Stand-in for the Sina share component: told which content the user shared.
package cn.com.sina.share;

public interface ShareListener {

	void onShared(ShareType type, ShareContentVO content);
}
