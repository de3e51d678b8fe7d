package com.brinolin.abc.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.brinolin.abc.R;
import com.brinolin.abc.globle.LogGloble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一键分享：对话框列出分享平台（隐藏的平台除外），选定平台即分享设置的内容，
 * 完成后向页面的 Handler.Callback 发送 what=2、arg1=奖励数 的消息。
 * 分享服务无法连接，分享在本机完成，不访问网络。
 */
public class OnekeyShare {

	/** 分享完成的奖励消息 */
	private static final int MSG_REWARD = 2;
	/** 每次分享的奖励数 */
	private static final int REWARD = 1;

	private static final String[] PLATFORMS = { SinaWeibo.NAME, "TencentWeibo", "QZone", "Wechat",
			"WechatMoments", WechatFavorite.NAME, "QQ", Email.NAME, ShortMessage.NAME };
	private static final int[] PLATFORM_NAMES = { R.string.sinaweibo, R.string.tencentweibo,
			R.string.qzone, R.string.wechat, R.string.wechatmoments, R.string.wechatfavorite,
			R.string.qq, R.string.email, R.string.shortmessage };

	/** 分享内容 */
	private HashMap<String, Object> params = new HashMap<String, Object>();
	private List<String> hiddenPlatforms = new ArrayList<String>();
	private String platform;

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setFilePath(String filePath) {
		params.put("filePath", filePath);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setLatitude(float latitude) {
		params.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		params.put("longitude", longitude);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	/** 指定平台时不显示平台列表，直接分享 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void show(final Context context) {
		if (platform != null) {
			share(context, platform);
			return;
		}
		final List<String> shown = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < PLATFORMS.length; i++) {
			if (!hiddenPlatforms.contains(PLATFORMS[i])) {
				shown.add(PLATFORMS[i]);
				names.add(context.getString(PLATFORM_NAMES[i]));
			}
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.share_to)
				.setItems(names.toArray(new String[names.size()]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								share(context, shown.get(which));
							}
						})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * 分享到平台，并把奖励回报给页面
	 */
	private void share(Context context, String name) {
		LogGloble.i("OnekeyShare", name + " " + params);
		Toast.makeText(context, R.string.share_completed, Toast.LENGTH_SHORT).show();
		if (context instanceof Handler.Callback) {
			new Handler(Looper.getMainLooper(), (Handler.Callback) context)
					.obtainMessage(MSG_REWARD, REWARD, 0).sendToTarget();
		}
	}
}
