/*
 * Shows the coupons stored in the local database as a list inside a view built by loadView, and
 * turns a tap on a coupon into a details request. loadView must run before setadapter, because
 * setadapter uses the list view and bottom line that loadView finds in the inflated layout. A tap
 * records a status flag and an icon address in DataCenter, then asks NearControler for that
 * coupon's details. The image loader is built once per instance and handed to each new adapter.
 */
package com.brinolin.abc.view.home;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.NearControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.Coupons;
import com.brinolin.abc.db.CouponsDao;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.widget.ListViewCompatCoupon;
import com.brinolin.abc.view.widget.RefreshableView;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 优惠券页面
 *
 */
public class PacketActivity extends ShowView {
	/**
	 * Set lazily by getInstance and overwritten in loadView, so after a view is built getInstance
	 * returns the instance that owns it; calling setadapter on an instance whose loadView never
	 * ran would reach null views.
	 */
	private static PacketActivity packetActivity;
	private RefreshableView refreListview;
	private ListViewCompatCoupon listView;
	private View v;
	BitmapUtils bitmapUtils;
	/**
	 * Kept as a field rather than a local so the click listener reads the same list that backs the
	 * current adapter; each setadapter call replaces it.
	 */
	Vector<Coupons> list;
	private ImageView line;

	public static PacketActivity getInstance() {
		if (packetActivity == null) {
			packetActivity = new PacketActivity();
		}
		return packetActivity;
	}

	@Override
	public View loadView(Object message) {
		v = LayoutInflater.from(PreferentialActivity.getInstance()).inflate(
				R.layout.pocket_activity, null);
		packetActivity = this;
		listView = (ListViewCompatCoupon) v.findViewById(R.id.pocket_lv);
		line = (ImageView) v.findViewById(R.id.pocketbottomline);
		// Created only on the first loadView of this instance; later loads reuse the same loader
		// and its defaults.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(MainActivity.getInstance());
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			// RGB_565 stores 2 bytes per pixel instead of 4 and drops the alpha channel, which
			// halves the memory used by coupon images.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		setadapter();
		return v;
	}

	/**
	 * Reloads coupons from the database. With none, the bottom line is hidden, a toast is shown
	 * and the adapter is cleared.
	 */
	public void setadapter() {
		// 获取数据库中所有的优惠券
		list = CouponsDao.getInstance().getAllCoupons();
		if (list == null || list.isEmpty()) {
			line.setVisibility(View.GONE);
			listView.setAdapter(null);
			Toast.makeText(PreferentialActivity.getInstance(), "小兜里还没有优惠券，快去添加吧！",
					Toast.LENGTH_SHORT).show();
		} else {
			line.setVisibility(View.VISIBLE);
			MyStorePacketAdapter adapter = new MyStorePacketAdapter(
					PreferentialActivity.getInstance(), list, bitmapUtils);
			listView.setAdapter(adapter);
			// The listener is attached only when the list is non-empty, and position indexes into
			// the list field as it stands at click time.
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 设置优惠券状态标记为1
					DataCenter.getInstance().setCouponstatus("1");
					Coupons co = list.get(position);
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", co.getId());
					String url = co.getPictureUrl();
					// The stored icon address is a fixed base address followed by the coupon's
					// picture path, so a path of "a.png" becomes that base plus "a.png".
					DataCenter.getInstance().setIconUrl(
							"http://portal.example/coupons/" + url);
					// NearControler is shared, so each click points it at the preferential screen
					// just before the request is sent.
					NearControler.getInstance().setAct(PreferentialActivity.getInstance());
					NearControler.getInstance().SendCouponDetails(
							map);
				}
			});
		}
	}
}
