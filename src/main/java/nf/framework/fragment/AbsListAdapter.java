/*
 * Implements the view-holder pattern once for subclasses, which supply only the row layout, the
 * holder factory and the binding. getView treats a recycled row's tag as its holder, so every row
 * must come from the same layout and holder type. It also offers an image-loading helper that goes
 * through the shared ImageLoader.
 */
package nf.framework.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * List adapter over mList: each row is inflated from {@link #getItemViewLayout()}, its holder
 * built once by {@link #buildItemViewHolder(View)} and kept as the row root's tag, and
 * {@link #bindDataToView(Object, Object)} fills it.
 *
 * @param <T> the item type
 * @param <H> the row's view holder
 */
public abstract class AbsListAdapter<T, H> extends BaseAdapter {

	protected Context mContext;
	protected ListView mListView;
	/**
	 * Read on every call, so changes to this list show after notifyDataSetChanged; null counts as
	 * empty.
	 */
	protected List<T> mList;
	protected DisplayImageOptions mOptions;
	/**
	 * Set at the start of every getView, so it only has meaning inside buildItemViewHolder and
	 * bindDataToView.
	 */
	private int currentPosition;

	public AbsListAdapter(Context context, ListView listView, List<T> list) {
		this(context, listView, list, null);
	}

	/** @param options image options of {@link #setImageLoader}; null uses the loader's defaults */
	public AbsListAdapter(Context context, ListView listView, List<T> list, DisplayImageOptions options) {
		mContext = context;
		mListView = listView;
		mList = list;
		mOptions = options;
	}

	protected abstract int getItemViewLayout();

	protected abstract H buildItemViewHolder(View convertView);

	protected abstract void bindDataToView(T item, H holder);

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	/** The position of the row being built or bound. */
	protected int getCurrentPosition() {
		return currentPosition;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentPosition = position;
		H holder;
		if (convertView == null) {
			// attachToRoot false leaves attaching to the list while still applying the parent's
			// layout params.
			convertView = LayoutInflater.from(mContext).inflate(getItemViewLayout(), parent, false);
			holder = buildItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// This unchecked cast holds because every row built here stored an H as its tag.
			holder = (H) convertView.getTag();
		}
		bindDataToView(getItem(position), holder);
		return convertView;
	}

	/** Loads url into imageView with this adapter's image options. */
	protected void setImageLoader(ImageView imageView, String url, ImageLoadingListener listener) {
		// The shared loader displays the url into the view, using mOptions and reporting to the
		// listener.
		ImageLoader.getInstance().displayImage(url, imageView, mOptions, listener);
	}
}
