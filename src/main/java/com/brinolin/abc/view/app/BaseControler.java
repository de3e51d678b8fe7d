/*
 * Sends BII requests on worker threads and routes each answer back to a subclass method whose name
 * is given as a string. requestData posts message 300 or 301 to the handler. For 300, the handler
 * first runs errorMessage, which shows dialogs or resets login state on a failed status; only on a
 * clean status does it find the named public method taking Object by reflection and call it. Error
 * paths call a named public method taking int instead. The token, conversation and random-key
 * helpers store their caller's callback name in fields and relay to it once their own callback
 * runs. The static cookie, errorMessage and mTab_login are shared by every instance.
 */
package com.brinolin.abc.view.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ControlerObserver;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.globle.LogGloble;
import com.brinolin.abc.httpConnection.BiiHttpEngine;
import com.brinolin.abc.httpConnection.bii.BiiError;
import com.brinolin.abc.httpConnection.bii.BiiHeader;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiRequestBody;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.ShowView;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Project:BaseControler
 * @Description: 基础逻辑层
 */
public abstract class BaseControler implements ControlerObserver {
	private static final long serialVersionUID = -3495449844955456395L;
	/**
	 * @Fields context : 上下文
	 */
	protected Context context = null;
	/**
	 * @Fields m_Ob : 基础控制类观察者
	 */
	protected ControlerObserver m_Ob = null;
	/**
	 * @Fields mView : view层接口，用来提供验证信息显示类
	 */
	protected ShowView mView = null;
	
	/**
	 * @Fields act : 当前Activity
	 */
	protected Activity act;
	/**
	 * Endpoint for every request built in this class; each builder passes it to requestData.
	 */
	public static final String BASE_HTTP_URL = "http://203.0.113.1:9095/BII/api.do";
	public static final String BASE_HTTP_URL_PROTAL = "http://203.0.113.2:9087/PGWPortal/api.do";
	public static final String BASE_HTTP_URL_IMG = "http://203.0.113.1:9095/BII/";
	public static final String IMG_URL = "ImageValidation/validation.gif";
	/**
	 * Shared by every controller; getRequestImg sends it as the Cookie header when non-empty, and
	 * logout and the right-hand logout branch set it back to null.
	 */
	public static String cookie = null;
	/**
	 * @Fields errorMessage : 待显示的错误信息
	 */
	public static String errorMessage = null;

	
	public BaseControler() {
	}

	public Activity getAct() {
		return act;
	}
	/**
	 * 
	 * @Title: setAct
	 * @Description: 设置当前的Activity
	 * @param act
	 * @return void
	 */
	public void setAct(Activity act) {
		// Dialogs raised by errorMessage and requestErrorCallback are built on this Activity, and
		// responseOnclick finishes it, so it must be set before any request answers.
		this.act = act;
	}
	/**
	 * 
	 * @Title: logout
	 * @Description: 登出后清空变量
	 * @return void
	 */
	public void logout(){
		// Clears the static session cookie, the static login flag and the DataCenter conversation,
		// so every controller sees the logged-out state at once.
		cookie = null;
		// 将登录标志设置为未登录状态
		mTab_login = 0;
		DataCenter.getInstance().clearConversation();
	}

	/**
	 * 
	 * @discribe 面板改变事件转发处理类
	 * @param type
	 *            事件类型标识
	 * @return void
	 */
	public abstract void change(int type,Object data);

	/**
	 * @discribe 面板加载事件转发处理类
	 * @param type
	 *            事件类型标识
	 * @return void
	 */
	public abstract void loadView(int type, Object data);

	/**
	 * 
	 * @discribe 将上下文保存起来，提供给网络访问获取数据使用
	 * @param cont
	 * @return void
	 */
	public void setContext(Context cont) {
		// Passed to BiiHttpEngine.httpSend for each request; it stays null until set.
		this.context = cont;
	}

	/**
	 * 
	 * @discribe 面板向缓冲层询问数据，根据数据类型获取数据
	 * @param type
	 * @return void
	 */
	public abstract void getData(int type, Object data);

	/**
	 * 
	 * @discribe 设置缓冲层观察者
	 * @param ob
	 * @return void
	 */
	public void setObserver(ControlerObserver ob) {
		// m_Ob receives responseUIChange(null) after a session-type error or a finished logout.
		this.m_Ob = ob;
	}

	/**
	 * 
	 * @discribe 调用httpengine接口，在子线程中发送请求并通过handler处理请求结果
	 * @param url
	 * @param method
	 * @param body
	 * @param successCallBackMethod
	 *        成功回调
	 * @param httpErrorCodeCallBack：网络请求错误回调
	 * @param objects
	 *  	index 0 ;数据类型
	 *  	index 1 ;与数据类型一同放入结果中的key
	 */
	public void requestData(final String url, final String method, final BiiRequest body,
							final String successCallBackMethod, final String httpErrorCodeCallBack, final Object... objects) {

		/**
		 * goto 发布网络请求并通过handler处理请求结果
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BiiHttpEngine eng = new BiiHttpEngine();
					/**
					 * 代理配置
					 */
					BiiHttpEngine.initProxy(BaseControler.this.act);
					HashMap<String, Object> result =
							eng.httpSend(url, method,
	                                    BaseControler.this.context, body, true, BaseControler.this.act);
					// A null result means the engine cancelled the request; then no message is
					// posted and neither callback runs.
					if (result == null) {
						//请求被终止处理
						LogGloble.i("httprequest", "cancled");
					} else {
						// Success needs both a content object and code 200. If content is present
						// but the code entry is null, unboxing throws, and the catch below reports
						// -1 to the error callback.
						Map<String, Object> resultMap = new HashMap<String, Object>();
						/*
						 * goto httpStatus 200
						 */
						if (null != result.get("content") && (Integer) result.get("resposecode") == 200) {
							//成功返回处理
							BiiResponse resultData = (BiiResponse) result.get("content");
							resultMap.put("resultData", resultData);
							resultMap.put("callBackMethod", successCallBackMethod);
							// Optional extras are objects[0] as an Integer type and objects[1] as
							// a String key, stored under the type as text. For example, extras {7,
							// "list"} add the entry "7" -> "list". A non-String objects[1] makes
							// the cast throw, and the error callback then gets -1.
							if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
								//请求类型
								int type = (Integer) objects[0];
								if (objects.length > 1) {
									String key = (String) objects[1];
									resultMap.put(type + "", key);
								}
							}
							// Message 300 carries the response and the success callback name to
							// the handler's thread.
							Message msg = handler.obtainMessage(300, resultMap);
							handler.sendMessage(msg);
						} else {
							//httpstatus 非200情况
							Integer httpCode = (Integer) result.get("resposecode");
							// A missing code becomes -1, so the int error callback never receives
							// null.
							resultMap.put("resultData", httpCode != null ? httpCode : -1);
							resultMap.put("callBackMethod", httpErrorCodeCallBack);
							Message msg = handler.obtainMessage(301, resultMap);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e1) {
					// Any failure in sending or parsing, including a cast error above, reaches the
					// error callback as code -1.
					LogGloble.w("ControlCenter", "httpEngine request error", e1);
					Map<String, Object> errorMap = new HashMap<String, Object>();
					errorMap.put("resultData", -1);
					errorMap.put("callBackMethod", httpErrorCodeCallBack);
					handler.sendMessage(handler.obtainMessage(301, errorMap));
				}
			}
		}).start();

	}

	/**
	 * 
	 * @discribe 网络返回消息处理Handler
	 * @return void
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is created in a field initializer with no Looper argument, so it binds to
		// the thread that constructs the controller, and callbacks and dialogs run there.
		// Construction must therefore happen on a thread with a Looper, normally the main one.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 300: {
					//信息数据
					Object resultObj =
							((HashMap<String, Object>) msg.obj).get("resultData");
					//需要处理后执行的方法
					String callBackMethod =
							(String) ((HashMap<String, Object>) msg.obj).get("callBackMethod");
					// errorMessage casts resultObj to BiiResponse and reads its first body, so a
					// success callback runs only when that status equals STATUSOK.
					boolean error = errorMessage(resultObj);
					//error true表示处理错误信息 false表示没有信息则跳入下一步
					if (error) {
						//清除变量
						if (isToken) {
							//如果信息错误后需要处理请求
							requestForTokenAfterLogin(null);
						}
						// On error, a pending token flag starts a fresh token request with a null
						// callback, so its reply is fetched but relayed nowhere. Both flags are
						// cleared on every 300 message, so each flagged request gets at most one
						// retry.
						isToken = false;
						if (isQuickPayToken) {
							//如果信息错误后需要处理请求token
							requestForToken(null);
						}
						isQuickPayToken = false;
					} else {
						isToken = false;
						isQuickPayToken = false;
						try {
							//访问网络处理页面显示信息回调
							Method callbackMethod = BaseControler.this.getClass().getMethod(callBackMethod, Object.class);
							callbackMethod.invoke(BaseControler.this, resultObj);
						} catch (SecurityException e) {
							LogGloble.w("ControlCenter", "SecurityException ", e);
						} catch (NoSuchMethodException e) {
							LogGloble.w("ControlCenter", "NoSuchMethodException ", e);
						} catch (IllegalArgumentException e) {
							LogGloble.w("ControlCenter", "IllegalArgumentException ", e);
						} catch (IllegalAccessException e) {
							LogGloble.w("ControlCenter", "IllegalAccessException ", e);
						} catch (InvocationTargetException e) {
							LogGloble.w("ControlCenter", "InvocationTargetException ", e);
						} catch (NullPointerException e) {
							// A null callback name makes getMethod throw NullPointerException.
							// This and ClassCastException are rethrown after logging, so they
							// propagate out of handleMessage.
							LogGloble.w("ControlCenter", "NullPointerException ", e);
							throw e;
						} catch (ClassCastException e) {
							LogGloble.w("ControlCenter", "ClassCastException ", e);
							throw e;
						}
					}
				}
				break;
				case 301:
					//网络错误数据
					Integer httpResultCode = (Integer) ((HashMap<String, Object>) msg.obj).get("resultData");
					String httpCodeBackMethod = (String) ((HashMap<String, Object>) msg.obj).get("callBackMethod");
					try {
						// Error callbacks are looked up with a primitive int parameter, and invoke
						// unboxes the Integer; for example, 404 reaches requestErrorCallback(404).
						Method httpCodecCallbackMethod = BaseControler.this.getClass().getMethod(httpCodeBackMethod, int.class);
						httpCodecCallbackMethod.invoke(BaseControler.this, httpResultCode);
					} catch (SecurityException e) {
						LogGloble.w("ControlCenter", "SecurityException ", e);
					} catch (NoSuchMethodException e) {
						LogGloble.w("ControlCenter", "NoSuchMethodException ", e);
					} catch (IllegalArgumentException e) {
						LogGloble.w("ControlCenter", "IllegalArgumentException ", e);
					} catch (IllegalAccessException e) {
						LogGloble.w("ControlCenter", "IllegalAccessException ", e);
					} catch (InvocationTargetException e) {
						LogGloble.w("ControlCenter", "InvocationTargetException ", e);
					} catch (NullPointerException e) {
						LogGloble.w("ControlCenter", "NullPointerException ", e);
						throw e;
					} catch (ClassCastException e) {
						LogGloble.w("ControlCenter", "ClassCastException ", e);
						throw e;
					}
					break;
			}
		}
	};

	/**
	 * 
	 * @discribe 处理回调请求
	 * @param type
	 * @param data
	 * @return void
	 */
	public void responseOnclick(int type, Object data){
		// Only type 403 is handled, and it finishes the current Activity. The session-error dialog
		// in errorMessage sends it after logout; other types do nothing here.
		switch(type){
			case 403:
				act.finish();
				break;
		}
	}

	/**
	 * 
	 * @discribe 加载图片
	 * @param urlPath
	 * @param type
	 * @return void
	 */
	public void getRequestImg(final String urlPath, final int type){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// urlPath is appended to the image base; for example, IMG_URL gives
					// BASE_HTTP_URL_IMG followed by ImageValidation/validation.gif.
					URL url = new URL(BASE_HTTP_URL_IMG + urlPath);
					HttpURLConnection urlCon = (HttpURLConnection)url.openConnection();
					urlCon.setRequestMethod("GET");
					String MULTIPART_FORM_DATA = "multipart/form-data";
					urlCon.setRequestProperty("Accept-Encoding", "default");
					urlCon.setRequestProperty("Accept-Language","zh-cn,zh;q=0.5");
					urlCon.setRequestProperty("CONNECT","Keep-Alive");
					urlCon.setRequestProperty("Accept-Charset", "utf-8");
					urlCon.setRequestProperty("Accept", "*/*");
					urlCon.setRequestProperty("Content-Type", MULTIPART_FORM_DATA);
					urlCon.setRequestProperty("Login-Type", "user");
					urlCon.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
					// Both timeouts are in milliseconds: 500000 ms is about eight minutes twenty
					// seconds.
					urlCon.setReadTimeout(500000);
					urlCon.setConnectTimeout(500000);
					urlCon.setDoOutput(false);
					urlCon.setDoInput(true);
					urlCon.setUseCaches(false);
					// The static cookie is read once into a local, so this request uses a single
					// value throughout.
					String cookie = BaseControler.cookie;
					if (!StringUtil.isNullOrEmpty(cookie)) {
						LogGloble.i("Cookie", "Cookie: [set]");
						urlCon.setRequestProperty("Cookie", cookie);//直接在头上增加这句就可以传递Cookie了
					}

					InputStream in = null;
					try {
						in = urlCon.getInputStream();
						// Decodes the response body into a Drawable.
						Drawable.createFromStream(in, "src");
					} finally {
						// Runs on success or failure, so the stream is closed and the connection
						// dropped either way.
						if (in != null) {
							in.close();
						}
						urlCon.disconnect();
					}
					BaseControler.this.act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});
				} catch (Exception e) {
					// Any network or decoding error is printed and the thread ends; nothing is
					// reported to the caller.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 
	 * @discribe 如果返回信息为错误信息 则根据错误信息类型做出响应
	 * @param resultObj
	 * @return boolean true为有错误信息存在 false为没有错误信息
	 */
	public boolean errorMessage(Object resultObj) {
		// Assumes resultObj is a BiiResponse with at least one body; any other object throws
		// ClassCastException, which handleMessage rethrows.
		BiiResponse res = (BiiResponse) resultObj;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		String status = resBody.getStatus();
		// Returns false only for status STATUSOK; every other status returns true and blocks the
		// success callback.
		if (!status.equals(STATUSOK)) {
			BiiError error = resBody.getError();
			String code = error.getCode();
			// These four codes count as session or login problems. Their message is kept in the
			// static errorMessage for showErrorMessage instead of being shown here, unless the
			// business-client dialog below takes over.
			if ("otp.token.false.lock".equals(code) || "otp.token.true.lock".equals(code)
					 || "role.invalid_user".equals(code) || "validation.session_invalid".equals(code)) {
				errorMessage = error.getMessage();
				// isBusinessClient is consumed by the first session-type error, so the
				// forced-logout dialog is offered at most once per setting of the flag.
				if (isBusinessClient) {
					isBusinessClient = false;
					if ("role.invalid_user".equals(code) || "validation.session_invalid".equals(code) || "MCIS.SDERR".equals(code)) {
						final Dialog dialog = new Dialog(act);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.senderror);
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.setCanceledOnTouchOutside(false);
						Window dialogWindow = dialog.getWindow();
						WindowManager m = MainActivity.getInstance().getWindowManager();
						Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
						WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
						// Dialog width is 70% of the default display width, truncated; on a screen
						// 1080 pixels wide, p.width is 756.
						p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
						dialogWindow.setAttributes(p);
						TextView content = (TextView) dialog.findViewById(R.id.senderror_content);
						content.setText(errorMessage);
						Button ok = (Button) dialog.findViewById(R.id.senderror_OKBT);
						ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Order matters: dismiss first, then clear session state, then
								// finish the Activity through responseOnclick.
								dialog.dismiss();
								logout();
								responseOnclick(403, null);
							}
						});
						dialog.show();
						return true;
					}
				}
				// Outside the dialog case, the observer is told to refresh and the login flag
				// drops to 0, while errorMessage stays pending.
				if (m_Ob != null) {
					m_Ob.responseUIChange(null);
				}
				mTab_login = 0;
				return true;
			} else {
				// A local shadows the static errorMessage, so other errors are shown now and leave
				// the pending message untouched.
				String errorMessage = error.getMessage();
				final Dialog dialog = new Dialog(act);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.senderror);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.setCanceledOnTouchOutside(false);
				Window dialogWindow = dialog.getWindow();
				WindowManager m = MainActivity.getInstance().getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
				p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
				dialogWindow.setAttributes(p);
				TextView content = (TextView) dialog.findViewById(R.id.senderror_content);
				content.setText(errorMessage);
				Button ok = (Button) dialog.findViewById(R.id.senderror_OKBT);
				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		}
		return false;
	}

	/**
	 * @discribe 显示错误信息
	 */
	public static void showErrorMessage(Activity act) {
		// Shows the pending session message once. It is cleared whether or not there was one, so a
		// second call shows nothing.
		if (errorMessage != null) {
			ShowView.showDialog("" + errorMessage, act);
		}
		errorMessage = null;
	}
	/**
	 * 登录状态标志
	 */
	protected static int mTab_login = 0;
	//first tab
	public static final int LOGIN_FIRST_TAB = 450;
	//second tab left of one
	public static final int LOGIN_SECOND_TAB_LEFT = 451;
	//second tab right of two
	public static final int LOGIN_SECOND_TAB_RIGHT = 452;
	//third tab
	public static final int LOGIN_THRID_TAB = 453;

	/**
	 * 退出登录
	 */
	@SuppressWarnings("deprecation")
	public boolean sendHttpLogout() {
		// Login flag 450 or 451 means the server Logout request is needed, and 452 or 453 means
		// only the local cookie is cleared. Any other value, such as 0, gets a notice and returns
		// false.
		boolean logoutFlag = false;
		if (mTab_login == LOGIN_FIRST_TAB || mTab_login == LOGIN_SECOND_TAB_LEFT) {
			logoutFlag = true;
		}else if (mTab_login == LOGIN_SECOND_TAB_RIGHT|| mTab_login == LOGIN_THRID_TAB) {
			logoutFlag = true;
		}else {
			ShowView.showDialog("您尚未登录不需要退出", act);
			logoutFlag = false;
		}
		if (logoutFlag) {
			ShowView.showDialogSureOrCancle("是否确认退出?", act,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The flag is read again when the user confirms, so the branch taken
							// follows its value at confirmation time.
							if (mTab_login == LOGIN_FIRST_TAB || mTab_login == LOGIN_SECOND_TAB_LEFT) {
								sendHttpLogoutCommon();
								// The flag is reset at once, before the Logout reply arrives;
								// sendHttpLogoutCallback sets it to 0 again.
								mTab_login = 0;
							}else if (mTab_login == LOGIN_SECOND_TAB_RIGHT|| mTab_login == LOGIN_THRID_TAB) {
								cookie = null; // 等同使Session失效、
								ShowView.showDialog("登出成功！", act);
								mTab_login = 0;
							}
						}
					}, new DialogInterface.OnClickListener() {@Override
					public void onClick(DialogInterface arg0, int arg1) {}});
		}
		// True only means the confirmation dialog was shown, not that logout happened.
		return logoutFlag;
	}

	/**
	 * When true, the next session-type error in errorMessage may show the forced-logout dialog.
	 */
	protected  boolean isBusinessClient = false;
	/**
	 * 退出方法
	 */
	private final String LOGOUT = "Logout";
	public void sendHttpLogoutCommon(){
		// Builds a single-body request with an empty conversation id and method Logout. Replies go
		// to sendHttpLogoutCallback or requestErrorCallback by name, so renaming either method
		// breaks the link without a compile error.
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId("");
		body1.setMethod("Logout");
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(BASE_HTTP_URL, "post", re, "sendHttpLogoutCallback",
				"requestErrorCallback");
	}
	/**
	 * 
	 * @discribe 处理httpcode错误
	 * @param code
	 * @return void
	 */
	public void requestErrorCallback(int code){
		// Shows one fixed load-failure text whatever the code, including -1 for failures with no
		// status.
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.senderror);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = MainActivity.getInstance().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		dialogWindow.setAttributes(p);
		TextView content = (TextView) dialog.findViewById(R.id.senderror_content);
		content.setText("加载失败，请重新试试吧！");
		Button ok = (Button) dialog.findViewById(R.id.senderror_OKBT);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 退出回调
	 */
	public void sendHttpLogoutCallback(Object resultObj) {
		// Reached only after errorMessage accepted the status. It resets the login flag, confirms
		// to the user and tells the observer to refresh.
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody body = resBodys.get(0);
		mTab_login = 0;
		ShowView.showDialog("退出成功！", act);
		if (m_Ob != null) {
			m_Ob.responseUIChange(null);
		}
	}

	/**
	 * errorMessage compares each status to this value with equals, so a null status throws.
	 */
	public String STATUSOK = "01";					//返回状态OK

	/**
	 * Holds the caller's callback name for requestForTokenAfterLogin. Each call overwrites it, so
	 * overlapping requests relay to the last name.
	 */
	private String mTokenLoginedCallback = null;

	/**
	 * randomKeyCallback and randomKeyData are kept from sendRequesttForUernameLoginRandomKey until
	 * its reply arrives.
	 */
	private String randomKeyCallback = null;
	private Object randomKeyData = null;

	/**
	 * Method name sent by requestForToken before login; the next constant is the one
	 * requestForTokenAfterLogin sends.
	 */
	public static final String PSNGETTOKENIDLOGINPRE = "PSNGetTokenIdLoginPre";
	public static final String PSNGETTOKENIDLOGINPRELOGINED = "PSNGetTokenId";
	//
	private String mTokenCallback = null;
	//回调时传入的参数
	private Object mTokenObject = null;
	// Token标识,为true时若返回错误信息则重新请求登录后的token
	protected boolean isToken = false;
	// 快捷支付token标识,为true时若返回错误信息则重新请求未登录时的token
	protected boolean isQuickPayToken = false;
	protected String quickPayTokenString = null;

	/**
	 * 
	 * @discribe 已登录后根据交易获取token
	 * @param callbackFunction 回调方法
	 * @return void
	 */
	public void requestForTokenAfterLogin(String callbackFunction) {
		// Remembers the callback name, then requests a token within the current DataCenter
		// conversation.
		mTokenLoginedCallback = callbackFunction;
		
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(PSNGETTOKENIDLOGINPRELOGINED);
		
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(BASE_HTTP_URL, "post", re, "requestForTokenAfterLoginCallback",
				"requestErrorCallback");
	}
	/**
	 * 已登录后获取token
	 */
	public void requestForTokenAfterLoginCallback(Object resultObj){
		// Relays the full response to the remembered method; a null name, as in the handler's
		// retry, relays nothing.
		if(mTokenLoginedCallback != null){
			try {
				Method callbackMethod = getClass().getMethod(mTokenLoginedCallback, Object.class);
				callbackMethod.invoke(BaseControler.this, resultObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * @discribe 未登录时根据交易获取token
	 * @param callbackFunction 回调方法
	 * @param objects 回调时传入的参数
	 * @return void
	 */
	public void requestForToken(String callbackFunction, Object... objects) {
		mTokenCallback = callbackFunction;
		// Only the first extra argument is kept, and the callback later receives it instead of the
		// response. With no extras, as in the handler's retry, the stored argument is null.
		if (objects != null && !"".equals(objects) && objects.length > 0) {
			mTokenObject = objects[0];
		} else {
			mTokenObject = null;
		}
		
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		LogGloble.i("------------", DataCenter.getInstance().getmConversationID());
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(PSNGETTOKENIDLOGINPRE);
		
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
			requestData(BASE_HTTP_URL, "post", re, "requestForTokenCallback",
					"requestErrorCallback");
	}
	/**
	 * 获取token
	 */
	public void requestForTokenCallback(Object resultObj){
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody body = resBodys.get(0);
		// The reply itself is not passed on; the remembered method gets mTokenObject. A null name
		// skips the relay.
		if(mTokenCallback != null){
			try {
				Method callbackMethod = getClass().getMethod(mTokenCallback, Object.class);
				callbackMethod.invoke(BaseControler.this, mTokenObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/*****************************CreateConversation************/
	private final String PSNCREATCONVERSATIONLOGINPRE = "PSNCreatConversationLoginPre";
	//
	private String mConversationIDCallback = null;
	/**
	 * 
	 * @discribe 未登录时创建ConversationID
	 * @param callbackFunction
	 * @return void
	 */
	public void requestConversationIDLoginPre(String callbackFunction) {
		// All three conversation requests share mConversationIDCallback, so a later call replaces
		// the pending name. This one sends no conversation id.
		mConversationIDCallback = callbackFunction;

		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(PSNCREATCONVERSATIONLOGINPRE);
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(BASE_HTTP_URL, "post", re, "requestConversationIDCallback",
				"requestErrorCallback");
	}
	private final String PSNCREATCONVERSATION = "PSNCreatConversation";
	 /**
	  * 
	  * @discribe 创建ConversationID
	  * @param callbackFunction
	  * @return void
	  */
	public void requestConversationID(String callbackFunction){
		mConversationIDCallback = callbackFunction;
		
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(PSNCREATCONVERSATION);
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
			requestData(BASE_HTTP_URL, "post", re, "requestConversationIDCallback",
					"requestErrorCallback");
	}
	/*扫码*/
	public void requestConversationIDForQR(String callbackFunction){
		// Unlike requestConversationID, this sends the current DataCenter conversation id with the
		// request.
		mConversationIDCallback = callbackFunction;
		
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(PSNCREATCONVERSATION);
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(BASE_HTTP_URL, "post", re, "requestConversationIDCallback",
				"requestErrorCallback");
	}

	@SuppressWarnings("rawtypes")
	public void requestConversationIDCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		// 缓存ConversationId
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Object result = resBody.getResult();
		// The new id is stored in DataCenter before the callback runs, so the callback, which
		// receives null, reads it from there. A null callback name fails in getMethod and is only
		// printed.
		setConversationID(result);
		try {
			Method callbackMethod = getClass().getMethod(mConversationIDCallback, Object.class);
			callbackMethod.invoke(BaseControler.this, (Object)null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @discribe 设置ConversationId
	 * @param result
	 * @return void
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setConversationID(Object result){
		// Accepts a Map holding conversationId or a bare String; null or any other shape leaves
		// the stored id unchanged. A non-String map value throws ClassCastException.
		if (result != null) {
			if (result instanceof Map) {
				if (((Map) result).get("conversationId") != null) {
					String conversationId = (String) ((Map) result).get("conversationId");
					DataCenter.getInstance().setmConversationID(conversationId);
				}
			} else if (result instanceof String) {
				DataCenter.getInstance().setmConversationID((String) result);
			}
		}	
	}

	private static String USER_NAME_LOGIN_METHOR_LOGIN_RANDOM_KEY = "PSNGetRandomLoginPre";
	/**
	 * Stores the callback name and the data to hand back, then asks for a login random key in the
	 * current conversation.
	 */
	protected void sendRequesttForUernameLoginRandomKey(String callback, Object data) {
		randomKeyCallback = callback;
		randomKeyData = data;

		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(USER_NAME_LOGIN_METHOR_LOGIN_RANDOM_KEY + "");
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(BASE_HTTP_URL, "post", re, "sendRequesttForUernameLoginRandomKeyCallback",
				"requestErrorCallback");
	}
	public void sendRequesttForUernameLoginRandomKeyCallback(Object resultObj) {
		// The response is not forwarded; the remembered method receives the data stored by the
		// request.
		if(randomKeyCallback != null){
			try {
				Method callbackMethod = getClass().getMethod(randomKeyCallback, Object.class);
				callbackMethod.invoke(BaseControler.this, randomKeyData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
