/*
 * Feeds a list of products to rate, one row per map, each showing the goods_name text, a
 * goods_thumb image loaded through BitmapUtils, an editable RatingBar and a comment box. User
 * input is not kept in the adapter. Every rating change and every text edit is written at once to
 * a SharedPreferences file named after the row position, obtained through
 * WDPJActivity.getInstance(). Each such file holds comment_rank and goods_id for one row, and
 * content once the user has typed.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDPJListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private BitmapUtils bitmapUtils;
	private String content;
	private String ratingnum;
	private SharedPreferences share;

	public WDPJListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		// Placeholders cover both the loading and the failed state, and RGB_565 stores two bytes
		// per pixel instead of four, which halves thumbnail memory.
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		if (list != null && list.size() != 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder holder = new Holder();
		View view = null;
		final Map<String, Object> map = list.get(position);
		if (convertView == null) {
			view = View.inflate(context, R.layout.wdproductpj, null);
		} else {
			view = convertView;
		}

		holder.productimage = (ImageView) view.findViewById(R.id.wdpropj_image);
		holder.productjieshao = (TextView) view
				.findViewById(R.id.wdpropj_jieshao);
		holder.productdengji = (RatingBar) view
				.findViewById(R.id.wdpropj_dengji);
		// Rows must accept touch input so the user can set a rating, because an indicator bar is
		// read-only.
		holder.productdengji.setIsIndicator(false);

		holder.productpingjia = (EditText) view
				.findViewById(R.id.wdpropj_pjcontent);

		holder.productjieshao.setText("" + map.get("goods_name"));
		String url = "" + map.get("goods_thumb");
		// Each bind passes this row's URL to DataCenter.setIconUrl, so the last row bound is the
		// last URL passed.
		DataCenter.getInstance().setIconUrl(url);
		Log.i("pic", url);
		bitmapUtils.display(holder.productimage, url);

		Map<String, Object> three = new HashMap<String, Object>();
		// setOnRatingBarChangeListener replaces any listener left from an earlier bind of a
		// recycled view, so only the current row's position and goods_id are written. For example,
		// a change on row 2 writes comment_rank, such as "4.0", to the preferences file "2".
		holder.productdengji
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						ratingnum = String.valueOf(ratingBar.getRating());
						share = WDPJActivity.getInstance()
								.getSharedPreferences(String.valueOf(position),
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = share.edit();
						editor.putString("comment_rank", ratingnum);
						editor.putString("goods_id", "" + map.get("goods_id"));
						editor.commit();

					}

				});
		// A recycled EditText keeps its old watchers, so the previous one, held in the tag, is
		// removed first. Without this, typing would also overwrite the files of rows the view
		// showed before.
		if (holder.productpingjia.getTag() instanceof TextWatcher) {
			holder.productpingjia.removeTextChangedListener((TextWatcher) holder.productpingjia.getTag());
		}
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The rank is saved again together with the text, so the file holds both keys even
				// when the user types before touching the stars.
				share = WDPJActivity.getInstance().getSharedPreferences(
						String.valueOf(position), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				editor.putString("comment_rank", String.valueOf(holder.productdengji.getRating()));
				editor.putString("goods_id", "" + map.get("goods_id"));
				editor.putString("content", String.valueOf(s));
				editor.commit();

			}
		};
		holder.productpingjia.addTextChangedListener(watcher);
		// The watcher is kept in the tag so the next bind of this view can find and remove it.
		holder.productpingjia.setTag(watcher);

		return view;
	}

	static class Holder {
		ImageView productimage;
		TextView productjieshao;
		RatingBar productdengji;
		EditText productpingjia;
	}
}
