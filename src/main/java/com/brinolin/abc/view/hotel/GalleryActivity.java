/*
 * Shows hotel photos in a Gallery widget. envice reads the gallery map from DataCenter, turns each
 * hotelImageList entry into a name/url map and binds the maps through GalleryAdapter. The static
 * galleryactivity field holds the live screen and is cleared on destroy only while it still points
 * at that screen.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class GalleryActivity extends Activity {
	private Button fanhui;
	public Gallery gy;
	private static GalleryActivity galleryactivity;
	private  Map<String, Object> gallerylist;
	public static GalleryActivity getIntance() {
		if (galleryactivity == null) {
			galleryactivity = new GalleryActivity();
		}
		return galleryactivity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery);
	    fanhui = (Button)findViewById(R.id.hotelpics_fanhui);
		gy = (Gallery) findViewById(R.id.gallerys);
		// Stored after gy has been found, so anyone using the stored instance sees a bound Gallery
		// field.
		galleryactivity = this;
		Log.i("Gallary", ""+gy);
		fanhui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		envice();
		
	}
	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance stored if it replaced this one.
		if (galleryactivity == this) {
			galleryactivity = null;
		}
		super.onDestroy();
	}
		/**
		 * Does nothing when the map is null or empty. Otherwise it expects "hotelImageList" to be
		 * a List of maps with imageName and imageUrl.
		 */
		public void envice() {
			Log.i("Gallary", ""+gy);
			gallerylist = DataCenter.getInstance()
					.getGallerylist();
			Log.i("Home", gallerylist + "$");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (gallerylist != null && !gallerylist.isEmpty()) {
				List<Map<String, Object>> lis = (List<Map<String, Object>>) gallerylist
						.get("hotelImageList");
				for (int i = 0; i < lis.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", lis.get(i).get("imageName"));
					Log.i("Home", lis.get(i).get("imageName") +"");
					// Each URL is imageBaseUrl followed by imageUrl, so base "B/" with "a.jpg"
					// gives "B/a.jpg". A missing base becomes the text "null".
					map.put("url", gallerylist.get("imageBaseUrl") + ""
							+ lis.get(i).get("imageUrl"));
					list.add(map);
				}
				Log.i("HotelProvincedd", list.size()+"");

				// A new adapter replaces any earlier one on each call.
				GalleryAdapter adapter = new GalleryAdapter(list,this);
				gy.setAdapter(adapter);

			}

	}
}
