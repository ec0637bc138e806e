/*
 * Plain holder with no accessors, so only code in izx.iknow.net can read its fields.
 */
package izx.iknow.net;

/**
 * A user signed in through a third party (App/auth answer): acc is the session kept by
 * LocalUtils.setAcc.
 */
public class AuthVO {
	String acc;
	String nickName;
	String headImgUrl;
	String source; // weixin / qq
}
