/*
 * Binds shopping-cart goods to list rows wrapped in swipeable SlideViews and keeps selection and
 * quantity state in step with them. getView inflates or reuses a row and wires four things: a
 * checkbox that adds or removes the item from chosegoods and recomputes the selected total, two
 * buttons that lower or raise the quantity and record the item in modify, and tap targets that
 * request the goods' detail through ShopControler. Each change is written back onto the shared
 * CartGoodsvo and into view tags. The summed price is pushed to DataCenter, and the host
 * activity's total() is called to refresh the display.
 */
package com.brinolin.abc.view.shopcar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.AsyncBitmapLoader1;
import com.brinolin.abc.view.widget.ListViewCompat;
import com.brinolin.abc.view.widget.SlideView;
import com.brinolin.abc.vo.CartGoodsvo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarAdapter extends BaseAdapter {
	private Context context;
	private List<CartGoodsvo> list;
	private AsyncBitmapLoader1 asyncImageLoader;// 异步加载图片
	/**
	 * Set by each row's slide listener whenever it reports status 2, so it holds the most recent
	 * such row across all rows of this adapter.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private WeakReference<ShopCarActivity> weak;
	/**
	 * ShopCarActivity.getInstance() must return the live activity when the adapter is built,
	 * because every checkbox and quantity listener calls total() on this reference.
	 */
	private ShopCarActivity shopactivity;
	/**
	 * Holds the very CartGoodsvo objects taken from list, so field updates made by the listeners
	 * are seen through both lists.
	 */
	List<CartGoodsvo> chosegoods;// 被选中商品

	private ListViewCompat listview;
	private SharedPreferences share;
	/**
	 * Recomputed from zero by every checkbox and quantity listener as the sum of goodstotalprice
	 * over chosegoods.
	 */
	double totalprice = 0.0;
	/**
	 * Static, so each constructor replaces the one map shared by all adapter instances.
	 */
	public static HashMap<Integer, Object> isSelected;
	public List<HashMap<Integer, Object>> listis;
	// 已加载过的item位置
	List<String> positionlist;
	// 更改数量的商品
	List<CartGoodsvo> modify;
	protected static final String TAG = "ShopCarAdapter";

	public ShopCarAdapter(Context context, List<CartGoodsvo> list) {
		super();
		this.context = context;
		this.list = list;
		weak = new WeakReference<ShopCarActivity>(ShopCarActivity.getInstance());
		shopactivity = weak.get();
		asyncImageLoader = new AsyncBitmapLoader1();
		chosegoods = new ArrayList<CartGoodsvo>();
		isSelected = new HashMap<Integer, Object>();
		listis = new ArrayList<HashMap<Integer, Object>>();
		positionlist = new ArrayList<String>();
	}

	/**
	 * Only this constructor sets listview, share and modify. getView and the
	 * quantity buttons read listview, positionlist and modify.
	 */
	public ShopCarAdapter(Context context, List<CartGoodsvo> list, ListViewCompat listview) {
		super();
		this.context = context;
		this.list = list;
		weak = new WeakReference<ShopCarActivity>(ShopCarActivity.getInstance());
		shopactivity = weak.get();
		asyncImageLoader = new AsyncBitmapLoader1();
		chosegoods = new ArrayList<CartGoodsvo>();
		isSelected = new HashMap<Integer, Object>();
		listis = new ArrayList<HashMap<Integer, Object>>();
		this.listview = listview;
		positionlist = new ArrayList<String>();
		share = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		modify = new ArrayList<CartGoodsvo>();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing, so the ListView never calls getItem
		// or getView on it.
		if (list == null || list.size() == 0) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when items are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each position is stored once as a string; contains is a linear scan over all positions
		// seen so far.
		if (!positionlist.contains(String.valueOf(position))) {
			positionlist.add(String.valueOf(position));
		}
		SlideView slideView = (SlideView) convertView;
		final Holder holder;
		// A new row gets a fresh Holder stored as the SlideView's tag; a recycled convertView is
		// assumed to be a SlideView built here, so its tag is a Holder.
		if (convertView == null) {
			View view = View.inflate(context, R.layout.shopcar_listitem, null);
			slideView = new SlideView(MainActivity.getInstance());
			slideView.setContentView(view);
			holder = new Holder();
			slideView.setOnSlideListener(new SlideView.OnSlideListener() {
				@Override
				public void onSlide(View view, int status) {
					if (status == 2) {
						// 记录当前滑开的视图
						mLastSlideViewWithStatusOn = (SlideView) view;
					}
				}
			});
			slideView.setTag(holder);
		} else {
			holder = (Holder) slideView.getTag();
		}
		final CartGoodsvo prodInfo = list.get(position);
		// Views are looked up again on every bind, recycled or not, so the holder always points at
		// the current row's widgets.
		holder.check = (CheckBox) slideView.findViewById(R.id.shopcar_item_xuanze);
		holder.id = (TextView) slideView.findViewById(R.id.shopcar_item_id);
		holder.url = (TextView) slideView.findViewById(R.id.shopcar_item_imageurl);
		holder.goodsIv = (ImageView) slideView.findViewById(R.id.shopcaritem_image);
		holder.tvName = (TextView) slideView.findViewById(R.id.shopcaritem_jieshao);
		holder.tvPrice = (TextView) slideView.findViewById(R.id.shopcaritem_xianjia);
		holder.num = (TextView) slideView.findViewById(R.id.shopcaritem_num);
		holder.zongjia = (TextView) slideView.findViewById(R.id.shopcaritem_zongjia);
		holder.count = (TextView) slideView.findViewById(R.id.tv_count);
		holder.btn1 = (TextView) slideView.findViewById(R.id.btn1);
		holder.btn2 = (TextView) slideView.findViewById(R.id.btn2);

		final Holder boundHolder = holder;
		// The listener is replaced on every bind, so a recycled checkbox reports to the prodInfo
		// of its current position, not the one it showed before.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				Log.i("Shop", "prodInfo.isChecked" + prodInfo.isChecked + prodInfo.getGoodsid());
				totalprice = 0;
				// 选择选项所改变的状态
				if (isChecked) {
					// 标记选中的所有选项的状态
					prodInfo.isChecked = true;
				} else {
					prodInfo.isChecked = false;
				}
				// 判断结果，加入购物车
				if (prodInfo.isChecked) {
					// Reads the total text written during binding, which is why binding sets
					// zongjia before calling setChecked.
					String goodstotal = boundHolder.zongjia.getText().toString().trim();
					prodInfo.setGoodstotalprice(goodstotal);
					if (!chosegoods.contains(prodInfo)) {
						// 把相应的field传递不为空的值
						prodInfo.setId(prodInfo.getId());
						prodInfo.setGoodsid(prodInfo.getGoodsid());
						prodInfo.setGoodspdname(prodInfo.getGoodspdname());
						prodInfo.setGoodspic(prodInfo.getGoodspic());
						prodInfo.setGoodsprice(prodInfo.getGoodsprice());
						// Overwrites the value set just above with the zongjia tag; both carry the
						// same string right after binding.
						prodInfo.setGoodstotalprice(boundHolder.zongjia.getTag().toString());
						prodInfo.setGoodscount(boundHolder.count.getTag().toString());
						prodInfo.setCheck(true);
						chosegoods.add(prodInfo);
					}
					// 判断状态
					for (int i = 0; i < chosegoods.size(); i++) {
						totalprice += Double.parseDouble(chosegoods.get(i).getGoodstotalprice());
						DataCenter.getInstance().setTotalprice(totalprice);
					}

				} else {
					if (chosegoods.contains(prodInfo)) {
						chosegoods.remove(prodInfo);
					}
					for (int i = 0; i < chosegoods.size(); i++) {
						totalprice += Double.parseDouble(chosegoods.get(i).getGoodstotalprice());
						DataCenter.getInstance().setTotalprice(totalprice);
					}
					// When the last chosen item is unchecked the loop never runs, so this call is
					// what publishes 0.0.
					DataCenter.getInstance().setTotalprice(totalprice);
				}
				// 删减之后调用显示选中的价格
				shopactivity.total();
			}
		});
		holder.btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				totalprice = 0;
				// Both values come from the displayed text, so a non-numeric count or price throws
				// NumberFormatException here.
				int num = Integer.parseInt(boundHolder.num.getText().toString());
				double chosegoodsprice = Double.parseDouble(boundHolder.tvPrice.getText().toString());
				// Quantity never drops below 1; at 1 nothing changes except that totalprice is
				// reset to 0 before total() runs.
				if (num > 1) {
					boundHolder.count.setTag(String.valueOf((num - 1)));
					// 商品数量
					boundHolder.num.setTag(String.valueOf((num - 1)));
					// Example: num 3 and price 12.5 set the count and num tags to "2" and the
					// zongjia tag to "25.0".
					boundHolder.zongjia.setTag(String.valueOf((num - 1) * chosegoodsprice));
					List<TextView> viewlist = new ArrayList<TextView>();
					viewlist.add(boundHolder.count);
					viewlist.add(boundHolder.num);
					viewlist.add(boundHolder.zongjia);
					// Hands the row's count, num and zongjia views, in that order, to whoever
					// reads the list view's tag.
					listview.setTag(viewlist);
					// 判断结果，加入购物车
					// 判断状态
					if (prodInfo.isChecked) {
						// Only an item already chosen is refreshed; removing and re-adding moves
						// it to the end with its new count and total.
						if (chosegoods.contains(prodInfo)) {
							chosegoods.remove(prodInfo);

							// 把相应的field传递不为空的值
							prodInfo.setId(prodInfo.getId());
							prodInfo.setGoodsid(prodInfo.getGoodsid());
							prodInfo.setGoodspdname(prodInfo.getGoodspdname());
							prodInfo.setGoodspic(prodInfo.getGoodspic());
							prodInfo.setGoodsprice(prodInfo.getGoodsprice());
							prodInfo.setGoodstotalprice(boundHolder.zongjia.getTag().toString());
							prodInfo.setGoodscount(boundHolder.count.getTag().toString());
							prodInfo.setCheck(true);
							chosegoods.add(prodInfo);
						}
						for (int i = 0; i < chosegoods.size(); i++) {
							totalprice += Double.parseDouble(chosegoods.get(i).getGoodstotalprice());
						}
						DataCenter.getInstance().setTotalprice(totalprice);
					}

					// Both branches copy the new count and total onto prodInfo and add it, and the
					// remove first keeps repeated clicks from adding duplicate entries.
					if (modify.contains(prodInfo)) {
						modify.remove(prodInfo);

						// 把相应的field传递不为空的值
						prodInfo.setId(prodInfo.getId());
						prodInfo.setGoodsid(prodInfo.getGoodsid());
						prodInfo.setGoodspdname(prodInfo.getGoodspdname());
						prodInfo.setGoodspic(prodInfo.getGoodspic());
						prodInfo.setGoodsprice(prodInfo.getGoodsprice());
						prodInfo.setGoodstotalprice(boundHolder.zongjia.getTag().toString());
						prodInfo.setGoodscount(boundHolder.count.getTag().toString());
						modify.add(prodInfo);
					} else {
						// 把相应的field传递不为空的值
						prodInfo.setId(prodInfo.getId());
						prodInfo.setGoodsid(prodInfo.getGoodsid());
						prodInfo.setGoodspdname(prodInfo.getGoodspdname());
						prodInfo.setGoodspic(prodInfo.getGoodspic());
						prodInfo.setGoodsprice(prodInfo.getGoodsprice());
						prodInfo.setGoodstotalprice(boundHolder.zongjia.getTag().toString());
						prodInfo.setGoodscount(boundHolder.count.getTag().toString());
						modify.add(prodInfo);
					}
				}
				// 删减之后调用显示选中的价格
				shopactivity.total();
			}
		});
		holder.btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				totalprice = 0;
				// The new quantity is derived from the displayed count, not from the tags set by
				// earlier clicks.
				int num = Integer.parseInt(boundHolder.num.getText().toString());
				Log.i("Shopcar", String.valueOf(num));
				double chosegoodsprice = Double.parseDouble(boundHolder.tvPrice.getText().toString());
				Log.i("Shopcar", boundHolder.num.getText().toString());
				// No upper bound is applied to the increase; example: num 2 and price 12.5 give
				// tags "3" and "37.5".
				boundHolder.count.setTag(String.valueOf((num + 1)));
				// 记录商品数量
				boundHolder.num.setTag(String.valueOf((num + 1)));
				boundHolder.zongjia.setTag(String.valueOf((num + 1) * chosegoodsprice));
				List<TextView> viewlist = new ArrayList<TextView>();
				viewlist.add(boundHolder.count);
				viewlist.add(boundHolder.num);
				viewlist.add(boundHolder.zongjia);
				listview.setTag(viewlist);
				// 判断结果，加入购物车
				// 判断状态
				if (prodInfo.isChecked) {
					if (chosegoods.contains(prodInfo)) {
						chosegoods.remove(prodInfo);
						// 把相应的field传递不为空的值
						prodInfo.setId(prodInfo.getId());
						prodInfo.setGoodsid(prodInfo.getGoodsid());
						prodInfo.setGoodspdname(prodInfo.getGoodspdname());
						prodInfo.setGoodspic(prodInfo.getGoodspic());
						prodInfo.setGoodsprice(prodInfo.getGoodsprice());
						prodInfo.setGoodstotalprice(boundHolder.zongjia.getTag().toString());
						prodInfo.setGoodscount(boundHolder.count.getTag().toString());
						prodInfo.setCheck(true);
						chosegoods.add(prodInfo);
					}
					for (int i = 0; i < chosegoods.size(); i++) {
						totalprice += Double.parseDouble(chosegoods.get(i).getGoodstotalprice());
					}
					DataCenter.getInstance().setTotalprice(totalprice);
				}

				// 把修改之后的商品信息加进去
				if (modify.contains(prodInfo)) {
					modify.remove(prodInfo);
					// 把相应的field传递不为空的值
					prodInfo.setId(prodInfo.getId());
					prodInfo.setGoodsid(prodInfo.getGoodsid());
					prodInfo.setGoodspdname(prodInfo.getGoodspdname());
					prodInfo.setGoodspic(prodInfo.getGoodspic());
					prodInfo.setGoodsprice(prodInfo.getGoodsprice());
					prodInfo.setGoodstotalprice(boundHolder.zongjia.getTag().toString());
					prodInfo.setGoodscount(boundHolder.count.getTag().toString());
					modify.add(prodInfo);
				} else {
					// 把相应的field传递不为空的值
					prodInfo.setId(prodInfo.getId());
					prodInfo.setGoodsid(prodInfo.getGoodsid());
					prodInfo.setGoodspdname(prodInfo.getGoodspdname());
					prodInfo.setGoodspic(prodInfo.getGoodspic());
					prodInfo.setGoodsprice(prodInfo.getGoodsprice());
					prodInfo.setGoodstotalprice(boundHolder.zongjia.getTag().toString());
					prodInfo.setGoodscount(boundHolder.count.getTag().toString());
					modify.add(prodInfo);
				}
				// 删减之后调用显示选中的价格
				shopactivity.total();
			}

		});

		// 设置里面的属性
		holder.id.setText(prodInfo.getGoodsid());
		// These texts and the count tag are what the listeners read later, so they must reflect
		// prodInfo before the checkbox is set.
		holder.url.setText(prodInfo.getGoodspic());
		// 商品数量
		holder.num.setText(prodInfo.getGoodscount());
		holder.count.setText(prodInfo.getGoodscount());
		// Seeds the count tag so the checkbox listener can copy it into prodInfo when setChecked
		// fires below.
		holder.count.setTag(prodInfo.getGoodscount());
		holder.tvName.setText(prodInfo.getGoodspdname());
		// 单价
		holder.tvPrice.setText(prodInfo.getGoodsprice());
		// Tapping the image sends a request map with "request" set to "goods" and the goods id,
		// after storing the goods' picture URL and the value "2" in DataCenter.
		holder.goodsIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商品的id 传过去请求预览图
				DataCenter.getInstance().setShopcargoods("2");
				Log.i("Shopcar", "dd" + position);
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("request", "goods");
				paramsMap.put("goods_id", prodInfo.getGoodsid());
				DataCenter.getInstance().setIconUrl(prodInfo.getGoodspic());
				ShopControler.getInstance().sendProductInfo(paramsMap);
			}
		});

		// Same detail request as the image tap, with an extra log of the picture URL.
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商品的id 传过去请求预览图
				DataCenter.getInstance().setShopcargoods("2");
				Log.i("Shopcar", "dd" + position);
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("request", "goods");
				paramsMap.put("goods_id", prodInfo.getGoodsid());
				DataCenter.getInstance().setIconUrl(prodInfo.getGoodspic());
				Log.i("Shop", prodInfo.getGoodspic() + "sd");
				ShopControler.getInstance().sendProductInfo(paramsMap);
			}
		});

		// Tapping the quantity text sends the same detail request as the image tap.
		holder.num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商品的id 传过去请求预览图
				DataCenter.getInstance().setShopcargoods("2");
				Log.i("Shopcar", "dd" + position);
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("request", "goods");
				paramsMap.put("goods_id", prodInfo.getGoodsid());
				DataCenter.getInstance().setIconUrl(prodInfo.getGoodspic());
				ShopControler.getInstance().sendProductInfo(paramsMap);
			}
		});

		// Tapping the unit price sends the same detail request as the image tap.
		holder.tvPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商品的id 传过去请求预览图
				DataCenter.getInstance().setShopcargoods("2");
				Log.i("Shopcar", "dd" + position);
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("request", "goods");
				paramsMap.put("goods_id", prodInfo.getGoodsid());
				DataCenter.getInstance().setIconUrl(prodInfo.getGoodspic());
				ShopControler.getInstance().sendProductInfo(paramsMap);

			}
		});

		// Tapping the line total sends the same detail request as the image tap.
		holder.zongjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商品的id 传过去请求预览图
				DataCenter.getInstance().setShopcargoods("2");
				Log.i("Shopcar", "dd" + position);
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("request", "goods");
				paramsMap.put("goods_id", prodInfo.getGoodsid());
				DataCenter.getInstance().setIconUrl(prodInfo.getGoodspic());
				ShopControler.getInstance().sendProductInfo(paramsMap);
			}
		});

		// Parsing and reprinting normalizes the total, so a stored "25" displays as "25.0"; a null
		// or non-numeric goodstotalprice throws here.
		Double total = Double.valueOf(prodInfo.getGoodstotalprice());
		double totalnum = total;
		// 总价
		holder.zongjia.setTag(String.valueOf(totalnum));
		holder.zongjia.setText(String.valueOf(totalnum));

		String uri = prodInfo.getGoodspic();
		// 异步加载商品图片
		Bitmap cachedImage = asyncImageLoader.loadBitmap(holder.goodsIv, uri, new AsyncBitmapLoader1.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		});

		// With no returned bitmap the row shows the default drawable, so a recycled row does not
		// keep the previous item's picture.
		if (cachedImage == null) {
			// 没有缓存图片时显示默认图片
			holder.goodsIv.setImageResource(R.drawable.default_chart);
		} else {
			holder.goodsIv.setImageBitmap(cachedImage);
		}
		// Must run last: setChecked fires the listener above, which reads the zongjia text,
		// zongjia tag and count tag set earlier in this method, and a checked item is then added
		// to chosegoods.
		holder.check.setChecked(prodInfo.isChecked);
		return slideView;
	}

	// 获得选中商品列表
	public List<CartGoodsvo> getChosegoods() {
		// Returns the live list, so callers see and can change what the listeners maintain.
		return chosegoods;
	}

	public void setChosegoods(List<CartGoodsvo> chosegoods) {
		// Replaces the list the checkbox and quantity listeners add to and sum over.
		this.chosegoods = chosegoods;
	}

	public double getTotalprice() {
		// Returns the sum from the most recent listener call, or 0.0 before any listener has run.
		return totalprice;
	}

	public void setTotalprice(double totalprice) {
		// The value is overwritten the next time any checkbox or quantity listener runs.
		this.totalprice = totalprice;
	}

	public List<CartGoodsvo> getModify() {
		// Holds goods whose quantity was changed by the buttons, each carrying its new count and
		// total.
		return modify;
	}

	// 设置修改数量的商品
	public void setModify(List<CartGoodsvo> modify) {
		// Replaces the list the quantity buttons record into; a null list would make the next
		// button click throw.
		this.modify = modify;
	}

	/**
	 * Per-row view references kept in the SlideView's tag; the fields are refilled on every bind.
	 */
	static class Holder {
		CheckBox check;
		TextView id;
		TextView tvName;
		TextView tvPrice;
		TextView num;
		TextView zongjia;
		TextView count;
		ImageView goodsIv;
		TextView btn1;
		TextView btn2;
		TextView url;
	}

}
