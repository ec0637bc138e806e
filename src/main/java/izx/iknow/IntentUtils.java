/*
 * Static helpers that start this app's screens. Each builds an explicit Intent for a target
 * activity, attaches extras under the shared keys below and starts it from the given context. Most
 * of them then play an entry animation from TransitionUtility. The Intent_type extra carries an
 * EnumJumpType as its name string, so a receiver has to compare it with the enum's toString
 * values.
 */
package izx.iknow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huyi.zxing.CaptureActivity;

import izx.iknow.menu.MenuVO;

public class IntentUtils {

	/**
	 * These extra keys have package-private access, so only classes in izx.iknow can read the url,
	 * title and type extras by name.
	 */
	static String Intent_url = "Intent_url";
	static String Intent_title = "Intent_title";
	static String Intent_type = "Intent_type";
	/**
	 * The MenuVO goes in as a Serializable extra, and MenuActivity reads it back with
	 * getSerializableExtra under this key.
	 */
	public static String INTENT_MenuVO ="INTENT_MenuVO";
	//跳转到首页

	public static void intentToMain(Activity context){
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}


	public static void intentToMenuActivity(Activity context,MenuVO menuVO){
		Intent intent = new Intent();
		intent.setClass(context, MenuActivity.class);
		intent.putExtra(INTENT_MenuVO,menuVO);
		context.startActivity(intent);
		TransitionUtility.FadeLeftinTrans(context);
	}

	public static void intentToMainActivity(Activity context,String url,String title){
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.putExtra(Intent_url, url);
		intent.putExtra(Intent_title,title);
		intent.putExtra(Intent_type, EnumJumpType.Main.toString());
		context.startActivity(intent);
		TransitionUtility.FadeinTrans(context);

	}


	
	public static void intentToDetail(Activity context,String url,String title){
		Intent intent = new Intent();
		intent.setClass(context, WebDetailActivity.class);
		intent.putExtra(Intent_url, url);
		intent.putExtra(Intent_title,title);
		intent.putExtra(Intent_type, EnumJumpType.details.toString());
		context.startActivity(intent);
		TransitionUtility.DownToTopInTrans(context);

	}
	public static void intentToList(Activity context,String url,String title){
		Intent intent = new Intent();
		intent.setClass(context, WebListActivity.class);
		intent.putExtra(Intent_url, url);
		intent.putExtra(Intent_title,title);
		intent.putExtra(Intent_type, EnumJumpType.specialList.toString());
		context.startActivity(intent);
		TransitionUtility.DownToTopInTrans(context);
	}

	/**
	 * Unlike the other helpers, it takes a plain Context and starts SearchActivity with no
	 * transition animation.
	 */
	public static void intentToSearchActivity(Context context,String url,String title){
		Intent intent = new Intent();
		intent.setClass(context, SearchActivity.class);
		intent.putExtra(Intent_url, url);
		intent.putExtra(Intent_title,title);
		intent.putExtra(Intent_type, EnumJumpType.openSearch.toString());
		context.startActivity(intent);

	}
	/**
	 * Starts the scanner with startActivityForResult and request code 0, so the scan result is
	 * delivered to the calling activity's onActivityResult.
	 */
	public static void intentToQrActivity(Activity context, String url, String title){
		Intent intent = new Intent();
		intent.setClass(context, CaptureActivity.class);
		context.startActivityForResult(intent,0);
		TransitionUtility.DownToTopInTrans(context);
	}
}
