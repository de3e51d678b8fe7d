/*
 * Binds a list of collected apps to swipeable list rows, each a SlideViewinfo around the
 * mystoreitem layout with a Holder kept in its tag for reuse. The shared field
 * mLastSlideViewWithStatusOn lets every row's slide listener close the previously opened row when
 * another one moves. Each row shows the app's name, content and an icon whose URL is a fixed
 * prefix plus the app's URL part. Deleting sets collection type "2" in DataCenter and sends the
 * app id and stored user id to ShopControler.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.widget.SlideViewinfo;
import com.brinolin.abc.vo.CollectionApp;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreappAdapter extends BaseAdapter {
	private Context context;
	private List<CollectionApp> list;
	private BitmapUtils bitmapUtils;
	public MyStoreappAdapter(Context context,List<CollectionApp> list)
	{
		this.context = context;
		this.list = list;
		// Loading and failure both show default_chart; RGB_565 halves memory per pixel compared
		// with ARGB_8888.
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	@Override
	public int getCount() {
		   // Null and empty lists both give 0 rows.
		   if(list!=null&&list.size()!=0){
		        return (int) (list.size());
		        }
				return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get( position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change when items before them are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The cast assumes recycled views came from this method.
		SlideViewinfo slideView = (SlideViewinfo) convertView;
		Holder holder;
		if (slideView == null) {
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.mystoreitem, null);
			slideView = new SlideViewinfo(context);
			slideView.setContentView(itemView);
			holder = new Holder(slideView);
			slideView.setOnSlideInfoListener(new SlideViewinfo.OnSlideInfoListener() {

				@Override
				public void onSlide(View view, int status) {
					// Sliding a different row shrinks the one opened last.
					if (mLastSlideViewWithStatusOn != null
							&& mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}

					// 2: the item has been slid open
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideViewinfo) view;
					}
				}
			});
			slideView.setTag(holder);
		} else {
			holder = (Holder) slideView.getTag();
		}
		
		final CollectionApp app = list.get(position);
		// Recycled rows are shrunk so a row left open by another item starts closed.
		app.slideView = slideView;
		app.slideView.shrink();
		// The shop drawable is set as background, separate from the image the loader displays.
		holder.image.setBackgroundResource(R.drawable.shop);
		//图片地址
		String imgurl = "http://app-server.example/icons/"+app.getAppUrl();
		DataCenter.getInstance().setIconUrl(imgurl);
		bitmapUtils.display(holder.image, imgurl);
		holder.name.setText(app.getAppName());
		holder.content.setText(app.getAppContent());
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("infor", "delete" + position);
				 // Type "2" here, against "1" in the goods adapter, is stored before the request
				 // is sent.
				 DataCenter.getInstance().setCollectiontype("2");
				 SharedPreferences share = MyStoreActivty.getIntance().getSharedPreferences("userid", Context.MODE_PRIVATE);
				 if(share!=null)
				 {
					 // A missing stored id gives 0 as the user id.
					 int id = share.getInt("id", 0);
					 Map<String, String> map = new HashMap<String,String>();
					 map.put("id", app.getId());
					 map.put("userId",String.valueOf(id));
					 ShopControler.getInstance().SenqCollectionDelete(map);
				 }
			}
		});
		
		return slideView ;
	
	}

	/**
	 * Shared by all rows' slide listeners; null until one row opens.
	 */
	public SlideViewinfo mLastSlideViewWithStatusOn;

	static class Holder {
		public Holder(View view) {
			image = (ImageView) view.findViewById(R.id.mystoreitem_image);
			name = (TextView) view.findViewById(R.id.mystoreitem_name);
			content = (TextView) view.findViewById(R.id.mystoreitem_content);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holderinfo);
		}
		ImageView image;
		TextView name;
		TextView address;
		TextView content;
		  ViewGroup deleteHolder;
	}

}
