package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的账户：头像（点击可更换）、用户名（可修改）、手机、邮箱、积分，修改密码，切换账号
 */
public class AccountActivity extends Activity implements View.OnClickListener {

	private Button fanhui;// 返回按钮
	private ImageView image;// 头像
	private EditText name;// 用户名
	private TextView phone;// 手机号
	private TextView email;// 邮箱
	private TextView jifen;// 积分
	private Button tijiao;// 保存用户名
	private int userid;// 用户id
	private String photoUrl;// 头像地址，上传也用它
	private static final int TAKE_PHOTO = 1;// 拍照
	private static final int PICK_PHOTO = 2;// 从相册选择
	private static AccountActivity accountActivity;

	/**
	 * Never null: login and logout finish this screen even when it was never opened, so a bare
	 * instance stands in until onCreate replaces it.
	 */
	public static AccountActivity getIntance() {
		if (accountActivity == null) {
			accountActivity = new AccountActivity();
		}
		return accountActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		accountActivity = this;
		MyControler.getInstance().setAct(this);

		fanhui = (Button) findViewById(R.id.account_fanhui);
		fanhui.setOnClickListener(this);
		tijiao = (Button) findViewById(R.id.account_tijiao);
		tijiao.setOnClickListener(this);
		findViewById(R.id.account_gaipass).setOnClickListener(this);
		findViewById(R.id.account_buttonht).setOnClickListener(this);

		image = (ImageView) findViewById(R.id.account_image);
		image.setOnClickListener(this);
		name = (EditText) findViewById(R.id.account_name);
		phone = (TextView) findViewById(R.id.phonenum);
		email = (TextView) findViewById(R.id.account_email);
		jifen = (TextView) findViewById(R.id.account_jifen);

		// Name, phone and id are what login stored in the "userid" preferences.
		SharedPreferences share = getSharedPreferences("userid", Context.MODE_PRIVATE);
		userid = share.getInt("id", 0);
		name.setText(share.getString("username", ""));
		phone.setText("手机：" + share.getString("phone", ""));
		// Email and points come with the user of the last login in this run.
		Map<String, String> user = DataCenter.getInstance().getUsermessage();
		String mail = "";
		String points = "";
		if (user != null) {
			mail = StringUtil.stringnull(user.get("email"));
			points = StringUtil.stringnull(user.get("points"));
		}
		email.setText("邮箱：" + mail);
		jifen.setText("积分：" + points);
		// 头像，与“我的”页面相同的地址
		photoUrl = "http://shop.example/app/user/photo.do?userId=" + userid;
		new BitmapUtils(this).display(image, photoUrl);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.account_fanhui) {
			finish();
		} else if (v.getId() == R.id.account_image) {
			new PopupWindows(this, image);
		} else if (v.getId() == R.id.account_gaipass) {
			Intent intent = new Intent();
			intent.setClass(this, UpdatePassword.class);
			startActivity(intent);
		} else if (v.getId() == R.id.account_buttonht) {
			// 切换账号：登录成功后登录页和本页都会关闭
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.account_tijiao) {
			String textname = name.getText().toString();
			// Same rule as registration.
			if (textname.length() < 4 || textname.length() > 20) {
				Toast.makeText(this, "请输入4-20位字母或数字的用户名。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			SharedPreferences share = getSharedPreferences("userid", Context.MODE_PRIVATE);
			int userid = share.getInt("id", 0);
			if (userid == 0) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			// The callback writes this name into the preferences once the server accepts it.
			DataCenter.getInstance().setUpdatename(textname);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", String.valueOf(userid));
			map.put("username", textname);
			MyControler.getInstance().setAct(this);
			MyControler.getInstance().SenqUpdateUserName(map);
		}
	}

	/**
	 * 拍照或相册返回的图片先写到缓存目录的文件里（UploadIMG 按文件路径上传），再上传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		File file = new File(getCacheDir(), "photo");
		FileOutputStream out = null;
		InputStream in = null;
		try {
			out = new FileOutputStream(file);
			if (requestCode == TAKE_PHOTO) {
				// 未给 EXTRA_OUTPUT，相机在 "data" 里返回小图
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			Utils.closeQuietly(in);
			Utils.closeQuietly(out);
		}
		upload(file.getPath());
	}

	@Override
	protected void onDestroy() {
		if (accountActivity == this) {
			accountActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 在后台线程上传头像（如 UploadIMG.upLoadImg），成功后重新显示服务器上的头像
	 */
	private void upload(final String path) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userId", String.valueOf(userid));
		new Thread() {
			@Override
			public void run() {
				final int status = UploadIMG.newPost(photoUrl, map, path);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (status == 200) {
							BitmapUtils bitmapUtils = new BitmapUtils(AccountActivity.this);
							bitmapUtils.clearCache(photoUrl);
							bitmapUtils.display(image, photoUrl);
						} else {
							Toast.makeText(AccountActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 更换头像的菜单（camerpicmenu）：拍照、从相册选择、取消
	 */
	class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.camerpicmenu, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
			LinearLayout pop_layout = (LinearLayout) view.findViewById(R.id.pop_layout);
			pop_layout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background lets the back key dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
				}
			});
			view.findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
				}
			});
			view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * 修改用户名成功的提示
	 */
	public void success() {
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
	}
}
