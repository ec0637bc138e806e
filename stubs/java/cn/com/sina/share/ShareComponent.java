// Stand-in for the Sina share component: there is no share service here, so the dialog shows what
// would be shared (title, link, content, app info) and "share" hands it to the listener.
package cn.com.sina.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import java.util.Map;

public class ShareComponent {

	private final Context context;

	public ShareComponent(Context context) {
		this.context = context;
	}

	public void setShareDialogShow(final Map<ShareType, ShareContentVO> contents, final ShareListener listener) {
		if (contents == null || contents.isEmpty()) {
			return;
		}
		final ShareType type = contents.containsKey(ShareType.common) ? ShareType.common : contents.keySet().iterator().next();
		final ShareContentVO vo = contents.get(type);
		StringBuilder text = new StringBuilder();
		append(text, vo.getLink());
		append(text, vo.getContent());
		append(text, vo.getAppInfo());
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(TextUtils.isEmpty(vo.getTitle()) ? "分享" : vo.getTitle())
				.setMessage(text.toString())
				.setNegativeButton("取消", null)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onShared(type, vo);
						}
					}
				});
		if (vo.getThumbBmp() != null) {
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			builder.setIcon(new BitmapDrawable(context.getResources(), ThumbnailUtils.extractThumbnail(vo.getThumbBmp(), size, size)));
		} else if (vo.getLogoResId() != 0) {
			builder.setIcon(vo.getLogoResId());
		}
		builder.show();
	}

	private static void append(StringBuilder text, String part) {
		if (!TextUtils.isEmpty(part)) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(part);
		}
	}
}
