/*
 * Stores the app's per-user run settings in a private preferences file named "usestate" and reads
 * them back. These settings are the first-use and version marker, the push and traffic-saving
 * switches, the channel send flag, the 3G limit, the chosen channel and the screen brightness
 * values saved before and after a change. A single shared instance is created lazily through
 * getInstance. Every getter and setter first checks that the preferences object exists and throws
 * NFRuntimeException if it does not. Every write is committed at once, so a value set by one
 * caller can be read straight away by another.
 */
package com.jalnetor.zzs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.util.android.PhoneInfoUtils;

/**
 * @ClassName AppUseStateSharePre
 * @Description 记录一部分用户的软件运行配置.
 */
public class AppUseStateSharePre {

	/**
	 * Kept so that the first-use methods can ask PhoneInfoUtils for the installed version code.
	 */
	private Context mcontext;
	private SharedPreferences sharedPreferences = null;
	/**
	 * The shared instance that getInstance returns. The constructor is public, so other instances
	 * can exist, but they all use the same "usestate" file.
	 */
	public static AppUseStateSharePre appUseStateSharePre = null;

	/**
	 * 单例.
	 * @param context 上下文
	 * @return 单例对象AppUseStateSharePre
	 */
	public static AppUseStateSharePre getInstance(Context context) {
		// The first call fixes the instance. Later calls return it whatever context they pass.
		if (appUseStateSharePre == null) {
			appUseStateSharePre = new AppUseStateSharePre(context);
		}
		return appUseStateSharePre;
	}

	/**
	 * 构造方法.
	 * @param context 上下文
	 */
	public AppUseStateSharePre(Context context) {
		this.mcontext = context;
		// Checks the context before it is used, so a null context fails with NFRuntimeException
		// instead of a NullPointerException.
		CheckContext(mcontext);
		sharedPreferences = mcontext.getSharedPreferences(
				"usestate", Context.MODE_PRIVATE);
	}

	/**
	 * 设置版本标志（用于首次使用判断）.
	 */
	public void setUseState() {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes the marker and the current version code together. IsfirstUseState then returns
		// false until the installed version code changes.
		editor.putBoolean("firstUse", true);
		int vc = PhoneInfoUtils.getInstance(this.mcontext).getVersionCode();
		editor.putInt("VersionCode", vc);
		// commit writes synchronously, so the marker is on disk before this method returns.
		editor.commit();
	}

	/**
	 * 判断应用程序是否第一次使用.
	 * @return 是否第一次使用
	 */
	public boolean IsfirstUseState() {
		CheckSharePreferrence(sharedPreferences);
		boolean result = false;
		// If setUseState has never run, the app counts as being used for the first time.
		if (!sharedPreferences.contains("firstUse")) {
			return true;
		}
		int vc = PhoneInfoUtils.getInstance(this.mcontext).getVersionCode();
		// A version change counts as a new first use. For example, a saved 5 and a current 6
		// return true, while a saved 6 and a current 6 return false. A marker with no saved
		// version code also returns true.
		if (sharedPreferences.contains("VersionCode")) {
			int saveVersionCode = sharedPreferences.getInt(
					"VersionCode", 0);
			if (saveVersionCode == vc) {
				return result;
			} else {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 获取推送消息状态.
	 * @return 是否开启消息推送
	 */
	public boolean getPushMessageState() {
		CheckSharePreferrence(sharedPreferences);
		return this.sharedPreferences.getBoolean(
				"pushMessageState", false);
	}

	/**
	 * 设置推送消息状态.
	 * @param pushMessageState - 是否设置推送消息</br>
	 *            true - 设置推送消息</br>
	 *            false - 取消设置推送消息
	 */
	public void SetPushMessageState(boolean pushMessageState) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("pushMessageState", pushMessageState);
		editor.commit();
	}

	/**
	 * 获取省流量设置状态.
	 * @return 是否开启省流量模式
	 */
	public boolean getPhoneTrafficSettingState() {
		CheckSharePreferrence(sharedPreferences);
		return this.sharedPreferences.getBoolean(
				"phoneTrafficSettingState", false);
	}

	/**
	 * 设置省流量状态.
	 * @param state
	 *            是否开启省流量模式
	 */
	public void SetPhoneTrafficSettingState(boolean state) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("phoneTrafficSettingState", state);
		editor.commit();
	}

	/**
	 * 获得字体大小样式
	 * @return 字体大小样式，默认为0
	 */
	public int getTextSizeStyle() {
		CheckSharePreferrence(sharedPreferences);
		return this.sharedPreferences.getInt("TextSizeStyle", 0);
	}

	/**
	 * getChannelStaticSendState(获取栏目发送状态)
	 */
	public boolean getChannelStaticSendState() {
		CheckSharePreferrence(sharedPreferences);
		return this.sharedPreferences.getBoolean(
				"channelSend", false);
	}

	/**
	 * setChannelStaticSendState(保存栏目发送状态)
	 * @param state
	 */
	public void setChannelStaticSendState(boolean state) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("channelSend", state);
		editor.commit();
	}

	/**
	 * 重置屏幕亮度参数
	 */
	public void resetScreenBrightnessParam() {
		// Uses -1 because the brightness getters return -1 when nothing is saved, so after a reset
		// both values read as unsaved.
		setPreModifyScreenBrightness(-1);
		setAfterModifyScreenBrightness(-1);
	}

	/**
	 * setPreModifyScreenBrightness(保存修改屏幕亮度之前的屏幕亮度)
	 * @param preModifyScreenBrightness
	 */
	public void setPreModifyScreenBrightness(int preModifyScreenBrightness) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("preModifyScreenBrightness",
				preModifyScreenBrightness);
		editor.commit();
	}

	/**
	 * setPreModifyScreenBrightnessMode(保存修改屏幕亮度之前的屏幕亮度模式
	 * )
	 * @param savePreModifyScreenBrightnessMode
	 */
	public void setPreModifyScreenBrightnessMode(
			int savePreModifyScreenBrightnessMode) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("preModifyScreenBrightnessMode",
				savePreModifyScreenBrightnessMode);
		editor.commit();
	}

	/**
	 * getPreModifyScreenBrightnessMode(获取修改屏幕亮度之前的屏幕亮度模式
	 * )
	 */
	public int getPreModifyScreenBrightnessMode() {
		CheckSharePreferrence(sharedPreferences);
		// Falls back to manual brightness mode when no mode has been saved.
		return this.sharedPreferences.getInt(
				"preModifyScreenBrightnessMode",
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * getPreModifyScreenBrightness(获取修改屏幕亮度之前的屏幕亮度，未保存时为-1)
	 */
	public int getPreModifyScreenBrightness() {
		CheckSharePreferrence(sharedPreferences);
		return this.sharedPreferences.getInt(
				"preModifyScreenBrightness", -1);
	}

	/**
	 * setAfterModifyScreenBrightness(保存修改屏幕亮度之后的屏幕亮度)
	 * @param afterModifyScreenBrightness
	 */
	public void setAfterModifyScreenBrightness(int afterModifyScreenBrightness) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("afterModifyScreenBrightness",
				afterModifyScreenBrightness);
		editor.commit();
	}

	/**
	 * getAfterModifyScreenBrightness(获取修改屏幕亮度之后的屏幕亮度，未保存时为-1)
	 */
	public int getAfterModifyScreenBrightness() {
		CheckSharePreferrence(sharedPreferences);
		return this.sharedPreferences.getInt(
				"afterModifyScreenBrightness", -1);
	}

	/**
	 * get3GNetLimitState(获取3G网络限制状态)
	 */
	public boolean get3GNetLimitState() {
		CheckSharePreferrence(sharedPreferences);
		return this.sharedPreferences.getBoolean(
				"3GnetLimit", false);
	}

	/**
	 * Open3GNetLimitState(保存3G网络限制状态)
	 * @param state
	 */
	public void Open3GNetLimitState(boolean state) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("3GnetLimit", state);
		editor.commit();
	}

	public void setSelectedChannel(String selectedChannel) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("channelShow", selectedChannel);
		editor.commit();
	}

	/**
	 * getSaveChannel(获取保存的栏目)
	 */
	public String getSaveChannel() {
		CheckSharePreferrence(sharedPreferences);
		// Returns null when no channel has been saved with setSelectedChannel.
		return this.sharedPreferences.getString(
				"channelShow", null);
	}

	// --------------------------------
	// 以下为simple sharepreferrence所使用的一些检验
	// ---------------------------------
	protected void CheckContext(Context context) {
		// Throws NFRuntimeException on a null context.
		if (context == null) {
			throw new NFRuntimeException("context is empty");
		}
	}

	protected void CheckSharePreferrence(SharedPreferences sharedPreferences) {
		// Guards every read and write. The field is set only in the constructor.
		if (sharedPreferences == null) {
			throw new NFRuntimeException("sharedPreferences is null");
		}
	}

}
