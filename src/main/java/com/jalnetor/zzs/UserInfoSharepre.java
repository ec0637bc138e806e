/*
 * Stores the logged-in user's profile in one private SharedPreferences file. The whole UserInfoVO
 * is Java-serialized, Base64-encoded and kept under a single key, with the user id and session
 * token written beside it as separate keys. Reads decode that blob again, so login state,
 * nickname, sex and phone each cost a fresh deserialization. The id is read from its own key first
 * and is restored from the blob when that key reads 0. A JSON entry point parses server data with
 * Gson into the same VO before the ordinary save path.
 */
package com.jalnetor.zzs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.UserInfoVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;

import nf.framework.core.base64.BASE64Decoder;
import nf.framework.core.base64.BASE64Encoder;

public class UserInfoSharepre {

	/**
	 * Every key below lives in this one preferences file, which is why ClearUserInfo can drop them
	 * all with a single clear.
	 */
	private static final String USERINFO_SHARE = "userInfo";
	private static final String USERINFO_SHARE_KEY_USERINFO = "user";
	private static final String USERINFO_SHARE_KEY_STATUS = "status";
	private static final String USERINFO_SHARE_KEY_USERID = "userId";
	private static final String USERINFO_SHARE_KEY_SESSION = "session";
	
	
	private Context mcontext;
	
	public UserInfoSharepre(Context context){
		mcontext = context;
	}
	
	/**
	 * Built on the first getInstance call and then reused, so the context passed on any later call
	 * is ignored.
	 */
	public static UserInfoSharepre userInfoSharepre = null;
	
	public static UserInfoSharepre getInstance(Context context){
		if(userInfoSharepre == null)
			userInfoSharepre = new UserInfoSharepre(context);
		return userInfoSharepre;
	}

	/**
	 * Returns true once the object has been encoded and the edit committed; an IOException from
	 * encoding writes nothing and yields false.
	 */
	public boolean saveUserInfo(UserInfoVO user){
		
		boolean result = false;
		SharedPreferences mSharedPreferences = mcontext.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE);
		try {
			
			String userBase64 = TranslateUserInfoTOString(user);
			
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString(USERINFO_SHARE_KEY_USERINFO, userBase64);
			editor.putInt(USERINFO_SHARE_KEY_USERID, user.getUserID());
			editor.putString(USERINFO_SHARE_KEY_SESSION, user.getToken());
			// commit writes synchronously, but its own boolean is not checked, so result reports
			// only that encoding succeeded.
			editor.commit();
			
			result = true;
			
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		return result;
		
	}
	
	/**
	 * Reverses TranslateUserInfoTOString: Base64 text back to bytes, then Java deserialization; an
	 * unresolvable stored class throws ClassNotFoundException, and a stored object of another type
	 * fails at the cast.
	 */
	public static UserInfoVO TranslateStringTOUserInfo(String user_base64) throws IOException, ClassNotFoundException{
		
		if(user_base64 == null)
			return null;
		
		BASE64Decoder decoder = new BASE64Decoder();
		
		byte[] base64Bytes = decoder.decodeBuffer(user_base64);
		
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		return (UserInfoVO)ois.readObject();
	}

	public static String TranslateUserInfoTOString(UserInfoVO user) throws IOException{
		//以下都是有关对象持久化的句式
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// UserInfoVO must be Serializable, otherwise writeObject throws NotSerializableException,
		// which is an IOException and makes saveUserInfo return false.
		ObjectOutputStream oos = new ObjectOutputStream(baos); // 创建输出流
		oos.writeObject(user); // 保存对象
		//把对象持久化的信息转成byte数组
		//将上面获得的byte数组通过Base64编码成string的形式便于存储
		BASE64Encoder encoder = new BASE64Encoder();
		return new String(encoder.encode(baos.toByteArray()));
	}
	
	/**
	 * Returns null both when nothing is stored and when decoding throws, so callers cannot tell
	 * corrupt data apart from a logged-out state.
	 */
	public UserInfoVO getUserInfo(){
		
		try {
			SharedPreferences mSharedPreferences = mcontext.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE); 
			String user_base64_string = mSharedPreferences.getString(USERINFO_SHARE_KEY_USERINFO, null);
			if(user_base64_string == null)
				return null;

			return TranslateStringTOUserInfo(user_base64_string);
			
		} catch (Exception e) {
			e.getStackTrace();	
		}
			
		return null;
	}
	
	
	/**
	 * 解析JSON
	 */
	public UserInfoVO JSONToUserInfoVO(String json){
		
		if(json == null)
			return null;
		
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		// UserInfoVO is not generic, so this type matches UserInfoVO.class.
		Type UserInfoType = new TypeToken<UserInfoVO>() {}.getType();
		return gson.fromJson(json, UserInfoType);
	}
	
	
	/**
	 * 保存用户信息
	 */
	public boolean  SaveUserInfo(String user){
		
		// Returns false for null input or when Gson yields null (as it does for empty text);
		// malformed JSON throws JsonSyntaxException out of this method.
		if(user == null)
			return false;
		
		UserInfoVO userInfo = JSONToUserInfoVO(user);
		if(userInfo != null)
			return saveUserInfo(userInfo);
		else
			return false;
	}
	
	/**
	 * 保存用户的SessionKey
	 */
	public void saveSession(String sessionKey){
		
		if(sessionKey == null)
			return;
		
		SharedPreferences sharedPreferences = mcontext.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Changes only the separate session key; the token inside the serialized blob keeps its
		// old value, so the two can differ afterwards.
		editor.putString(USERINFO_SHARE_KEY_SESSION, sessionKey);
		editor.commit();
	}
	
	/**
	 * 获取用户sessionKey
	 */
	public String getSession(){
		return getUserInfoStrValue(USERINFO_SHARE_KEY_SESSION);
	}
	
	/**
	 * 判断是否登录
	 */
	public boolean getLoginState(){
		// Logged in means a decodable user blob exists; a stored session or id on its own does not
		// count.
		UserInfoVO userInfo = getUserInfo();
		return userInfo != null;
	}
	
	/**
	 * 获取用户昵称
	 */
	public String getNickName(){
		
		String userName = null;
		UserInfoVO userInfo = getUserInfo();
		if(userInfo != null)
		{
			userName = userInfo.getNickName();
		}
		
		return userName;
	}
	
	public static final int InitStatus = -100;
	
	/**
	 * 获取登录的用户id
	 */
	public int getUserId(){
		
		int userId = getUserInfoIntValue(USERINFO_SHARE_KEY_USERID);
		// 0 is getInt's default for a missing key. Example: the id key is absent but the blob
		// holds id 42, so 42 is returned and written back, and later calls skip decoding; if the
		// blob's id is also 0, the fallback runs on every call.
		if(userId == 0){
			
			UserInfoVO userInfo = getUserInfo();
			if(userInfo != null){
				userId = userInfo.getUserID();
				
				//补偿保存用户编号
				SharedPreferences sharedPreferences = mcontext.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(USERINFO_SHARE_KEY_USERID, userId);
				editor.commit();
			}
		}
		
		return userId;
	}
	
	
	/**
	 * 获取性别，未登录时返回null
	 */
	public UserInfoVO.SexType getSex(){
		// Null when no user is stored or the blob cannot be decoded.
		UserInfoVO userInfo = getUserInfo();
		
		return userInfo != null ? userInfo.getSexType() : null;
	}
	
	/**
	 * 获取电话
	 */
	public String getTelphone(){
		
		String phone = null;
		UserInfoVO userInfo = getUserInfo();
		
		if(userInfo != null)
			phone = userInfo.getMobile();
		
		return phone;
	}
	
	/**
	 * 清除用户登录信息
	 */
	public void ClearUserInfo(){
		SharedPreferences sharedPreferences = mcontext.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 统一获取UserInfo的返回String数据
	 */
	public String getUserInfoStrValue(String key){
		SharedPreferences sharedPreferences = mcontext.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, null);
	}
	
	/**
	 * A missing key gives false, so this boxed result is never null.
	 */
	public Boolean getUserInfoBooleanValue(String key){
		SharedPreferences sharedPreferences = mcontext.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}
	
	public int getUserInfoIntValue(String key){
		SharedPreferences sharedPreferences = mcontext.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE);
		// The 0 default is the sentinel getUserId uses to fall back to the blob.
		return sharedPreferences.getInt(key, 0);
	}
}
