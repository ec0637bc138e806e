/*
 * Builds and shows a dialog pinned to the bottom of the screen, inflated from bottom_menu_layout
 * with a share row and a copy row. Tapping a row calls onShare or onCopy on the listener from
 * setmLinsenter, then closes the dialog. Each show call creates a new AlertDialog and replaces the
 * stored one, so dismissDialog acts on the most recent.
 */
package izx.iknow;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import izx.youknow.R;

/**
 * 底部弹出分享按钮
 *
 */
public class BottimMenuDialog implements View.OnClickListener {

	/**
	 * Holds the dialog from the latest show call and stays null until one runs, so dismissDialog
	 * must not be called before a show method.
	 */
	private AlertDialog menuDialog;
	private Context context;


    public interface DialogLinsenter{
        void onCopy();
        void onShare();
        void onDismiss();
        void onExit();
        void onShow();
	}
	LinearLayout shareLayout,copyLayout;
	private DialogLinsenter mLinsenter;
	private View.OnClickListener onClickListener;

	public BottimMenuDialog(Context context) {
		super();
		this.context = context;
	}

	public void showDialoga() {
		menuDialog = new AlertDialog.Builder(context).create();
		Window window = menuDialog.getWindow();

		menuDialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(R.layout.bottom_menu_layout, null);
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        menuDialog.show();
		menuDialog.setContentView(view);
		
		shareLayout = (LinearLayout) view.findViewById(R.id.bottom_menu_shareLayout);
		copyLayout = (LinearLayout) view.findViewById(R.id.bottom_menu_copy_Layout);
		shareLayout.setOnClickListener(this);
		copyLayout.setOnClickListener(this);
		
		// Full width and wrapped height, together with BOTTOM gravity, make the menu sit at the
		// bottom edge like a sheet.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

	}
	public void showDialogNoExited(){
		menuDialog = new AlertDialog.Builder(context).create();
		Window window = menuDialog.getWindow();

		menuDialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(R.layout.bottom_menu_layout, null);
		menuDialog.show();
		menuDialog.setContentView(view);

		shareLayout = (LinearLayout) view.findViewById(R.id.bottom_menu_shareLayout);
		copyLayout = (LinearLayout) view.findViewById(R.id.bottom_menu_copy_Layout);
		shareLayout.setOnClickListener(this);
		copyLayout.setOnClickListener(this);

		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}
	
	@Override
	public void onClick(View v) {
		// Rows are matched against the views bound in the latest show call. The listener is called
		// without a null check, so setmLinsenter must run before the user can tap.
		if(v.equals(shareLayout)){
			mLinsenter.onShare();
			menuDialog.dismiss();
		}else if(v.equals(copyLayout)){
				mLinsenter.onCopy();
				menuDialog.dismiss();
		
		}

	}

	/**
	 * 监听
	 * 
	 * @param linsenter
	 */
	public void setmLinsenter(DialogLinsenter linsenter) {
		this.mLinsenter = linsenter;
		
	}

	public void dismissDialog(){
		menuDialog.dismiss();
	}
}
