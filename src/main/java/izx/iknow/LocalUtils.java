/*
 * Saves an account string in the private "acc" preferences and keeps a copy in the static Acc
 * field. getAcc returns "-1" when nothing has been saved.
 */
package izx.iknow;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalUtils {

	public static String Acc;

	public static String getAcc(Context context) {
	     SharedPreferences preferences = context.getSharedPreferences("acc",Context.MODE_PRIVATE);	
	     Acc =  preferences.getString("acc", "-1");
		return Acc;
	}
	
	public static void setAcc(Context context,String accString) {
		LocalUtils.Acc = accString;
		SharedPreferences preferences = context.getSharedPreferences("acc",Context.MODE_PRIVATE);	
		preferences.edit().putString("acc", accString).apply();
		Acc =  preferences.getString("acc", "-1");
	}




}
