/*
 * Sends HTTP requests on background threads and delivers the results to a handler, which finds a
 * subclass callback by name through reflection and invokes it. requestData and requestShopData
 * post message 300 with the response content when the status is 200 and content is present.
 * Otherwise they post message 301 with the status code, or with -1 when the request throws; a null
 * send result posts nothing. Before a 300 callback runs, errorMessage checks the response status
 * when the DataCenter request type is "normal". That check can show error dialogs or reset login
 * state. act and context must be set before any request, because both the send and the dialogs use
 * them.
 */
package com.brinolin.abc.controler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.globle.LogGloble;
import com.brinolin.abc.httpConnection.BiiHttpEngine;
import com.brinolin.abc.httpConnection.bii.BiiError;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;
import com.brinolin.abc.view.ShowView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses must declare public callbacks whose names are passed as strings to the request
 * methods. Success callbacks take one Object parameter and error callbacks take one int.
 */
public abstract class BaseControler implements ControlerObserver {

	public static final String BASE_HTTP_URL = "http://203.0.113.1:9095/BII/api.do";
	public static final String BASE_HTTP_URL_PROTAL = "http://203.0.113.2:9087/PGWPortal/api.do";
	public static final String BASE_HTTP_URL_IMG = "http://203.0.113.1:9095/BII/";

	public static final String IMG_URL = "ImageValidation/validation.gif";

	private static final long serialVersionUID = -3495449844955456395L;

	/**
	 * Static, so all controllers share one value; logout resets it to null.
	 */
	public static String cookie = null;

	/**
	 * Holds the server message of the last token-lock, invalid-user or session error that
	 * errorMessage(Object) handled; it is shared by all controllers.
	 */
	public static String errorMessage = null;

	protected Context context = null;
	protected ControlerObserver m_Ob = null;
	protected ShowView mView = null;
	protected Activity act;
	/**
	 * The handler clears this flag and isQuickPayToken before it invokes each success callback.
	 */
	protected boolean isToken = false;//主动获取一次性密码
	protected boolean isQuickPayToken = false;//快速支付主动获取一次性密码
	protected String quickPayTokenString = null;//快速支付token
	/**
	 * 登录的tab
	 */
	protected static int mTab_login = 0;

	public Activity getAct() {
		return act;
	}

	public void setContext(Context cont) {
		context = cont;
	}

	public void setAct(Activity act) {
		this.act = act;
	}

	/**
	 * Subclasses turn httpResult into a view chosen by viewType; FindBuldControler handles type
	 * 22.
	 */
	public abstract void loadView(int viewType, Object httpResult);

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the controller, and all callbacks run there; request threads only post messages to
	 * it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// msg.obj is the map built by a request method, with the keys resultData and
			// callBackMethod.
			case 300:
				// 返回值正常
				Object resultObj = ((HashMap<String, Object>) (msg.obj))
						.get("resultData");
				String callBackMethod = (String) ((HashMap<String, Object>) (msg.obj))
						.get("callBackMethod");
				// The return value is ignored, so the callback is still invoked after an error
				// dialog has been shown.
				if (DataCenter.getInstance().getRequestType().equals("normal"))
					errorMessage(resultObj);
				isToken = false;
				isQuickPayToken = false;
				// getMethod finds only public methods with a single Object parameter; a misspelled
				// name is logged as NoSuchMethodException and the result is dropped.
				try {
					// 通过callBackMethod。获取执行方法
					Method callbackMethod = BaseControler.this.getClass()
							.getMethod(callBackMethod, Object.class);
					// 执行方法
					callbackMethod.invoke(BaseControler.this, resultObj);

				} catch (SecurityException e) {
					LogGloble.w("ControlCenter",
							"SecurityException ", e);
				} catch (NoSuchMethodException e) {
					LogGloble.w("ControlCenter",
							"NoSuchMethodException ", e);
				} catch (IllegalArgumentException e) {
					LogGloble.w("ControlCenter",
							"IllegalArgumentException ", e);
				} catch (IllegalAccessException e) {
					LogGloble.w("ControlCenter",
							"IllegalAccessException ", e);
				} catch (InvocationTargetException e) {
					// An exception thrown inside the callback arrives wrapped here and is only
					// logged.
					LogGloble.w("ControlCenter",
							"InvocationTargetException ", e);
				} catch (NullPointerException e) {
					LogGloble.w("ControlCenter",
							"NullPointerException ", e);
					// Unlike the reflection errors, null and cast failures are rethrown, so they
					// propagate out of handleMessage on the handler's thread.
					throw e;
				} catch (ClassCastException e) {
					LogGloble.w("ControlCenter",
							"ClassCastException ", e);
					throw e;
				}
				break;
			// resultData is the HTTP status or -1, and the callback is looked up with a primitive
			// int parameter, for example requestErrorCallback(int).
			case 301:
				// 连接超时,无网络等异常情况
				Integer httpResultCode = ((HashMap<String, Integer>) (msg.obj))
						.get("resultData");
				String httpCodeBackMethod = (String) ((HashMap<String, Object>) (msg.obj))
						.get("callBackMethod");
				try {
					// 通过callBackMethod。获取执行方法
					Method httpCodecCallbackMethod = BaseControler.this
							.getClass().getMethod(httpCodeBackMethod, int.class);
					// 执行方法
					httpCodecCallbackMethod.invoke(BaseControler.this,
							httpResultCode);
				} catch (SecurityException e) {
					LogGloble.w("ControlCenter",
							"SecurityException ", e);
				} catch (NoSuchMethodException e) {
					LogGloble.w("ControlCenter",
							"NoSuchMethodException ", e);
				} catch (IllegalArgumentException e) {
					LogGloble.w("ControlCenter",
							"IllegalArgumentException ", e);
				} catch (IllegalAccessException e) {
					LogGloble.w("ControlCenter",
							"IllegalAccessException ", e);
				} catch (InvocationTargetException e) {
					LogGloble.w("ControlCenter",
							"InvocationTargetException ", e);
				} catch (NullPointerException e) {
					LogGloble.w("ControlCenter",
							"NullPointerException ", e);
					throw e;
				} catch (ClassCastException e) {
					LogGloble.w("ControlCenter",
							"ClassCastException ", e);
					throw e;
				}
				break;
			}
		};
	};

	/**
	 * errorMessage treats a body status equal to this value as success and any other value as an
	 * error.
	 */
	public String STATUSOK = "01";
	/**
	 * When set, invalid-user and session errors get a dialog whose OK logs out; errorMessage
	 * resets the flag at the first of its four login-related codes.
	 */
	protected boolean isBusinessClient = false;//业务逻辑

	/**
	 * Follows the same flow as requestData, but it sends a plain Map body and passes the response
	 * content on as a Map.
	 */
	public void requestShopData(final String url, final String method,
			final Map body, final String successCallBackMethod,
			final String httpErrorCodeCallBack, final Object... objects) {
		// Each call starts its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BiiHttpEngine eng = new BiiHttpEngine();
					BiiHttpEngine.initProxy(act);
					HashMap<String, Object> result = eng.httpSend(url, method,
							context, body, true, act);

					// A null result means the send was cancelled, so neither callback runs.
					if (result == null) {
						LogGloble.i("httprequest", "cancled");
					} else {
						Map<String, Object> resultMap = new HashMap<String, Object>();
						// A 200 without content goes to the error callback with code 200. A
						// missing resposecode makes the unboxing throw, so the catch below reports
						// -1.
						if ((result.get("content") != null)
								&& ((Integer) result.get("resposecode") == 200)) {
							Map resultData = (Map) result.get("content");
							resultMap.put("resultData", resultData);
							resultMap.put("callBackMethod", successCallBackMethod);
							// Optional extras: when objects[0] is an Integer and a second value
							// follows, the map also gets that number as text mapped to objects[1],
							// e.g. (5, "id") adds "5" -> "id". The handler does not read this
							// entry.
							if (objects != null && objects.length > 0
									&& objects[0] instanceof Integer) {
								int type = (Integer) objects[0];
								if (objects.length > 1) {
									String key = (String) objects[1];
									resultMap.put(type + "", key);
								}
							}

							Message msg = handler.obtainMessage(
									300, resultMap);
							handler.sendMessage(msg);
						} else {
							// 取不到结果
							Integer httpCode = (Integer) result
									.get("resposecode");
							resultMap.put("resultData", httpCode);
							resultMap.put("callBackMethod",
									httpErrorCodeCallBack);
							Message msg = handler.obtainMessage(
									301, resultMap);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e1) {
					// Any exception from the send or from building the result, such as a failed
					// cast, reaches the error callback as -1.
					LogGloble.w("ControlCenter",
							"httpEngine request error", e1);
					Map<String, Object> errorMap = new HashMap<String, Object>();
					errorMap.put("resultData", -1);
					errorMap.put("callBackMethod", httpErrorCodeCallBack);
					handler.sendMessage(handler.obtainMessage(301, errorMap));
				}

			}
		}).start();
	}

	/**
	 * Sends a BiiRequest body on a new thread and expects a BiiResponse as the content. The result
	 * reaches the handler as message 300 or 301.
	 */
	public void requestData(final String url, final String method,
			final BiiRequest body, final String successCallBackMethod,
			final String httpErrorCodeCallBack, final Object... objects) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BiiHttpEngine eng = new BiiHttpEngine();
					Log.i("BaseControler", "BiiHttpEngine");
					BiiHttpEngine.initProxy(act);
					Log.i("BaseControler", "BiiHttpEngine+act");
					HashMap<String, Object> result = eng.httpSend(url, method,
							context, body, true, act);

					if (result == null) {
						LogGloble.i("httprequest", "cancled");
					} else {
						Map<String, Object> resultMap = new HashMap<String, Object>();
						if ((result.get("content") != null)
								&& ((Integer) result.get("resposecode") == 200)) {
							BiiResponse resultData = (BiiResponse) result.get("content");
							resultMap.put("resultData", resultData);
							resultMap.put("callBackMethod", successCallBackMethod);
							if (objects != null && objects.length > 0
									&& objects[0] instanceof Integer) {
								int type = (Integer) objects[0];
								if (objects.length > 1) {
									String key = (String) objects[1];
									resultMap.put(type + "", key);
								}
							}

							Message msg = handler.obtainMessage(
									300, resultMap);
							handler.sendMessage(msg);
						} else {
							// 取不到结果
							Integer httpCode = (Integer) result.get("resposecode");
							resultMap.put("resultData", httpCode);
							resultMap.put("callBackMethod", httpErrorCodeCallBack);
							Message msg = handler.obtainMessage(
									301, resultMap);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e1) {
					LogGloble.w("ControlCenter",
							"httpEngine request error", e1);
					Map<String, Object> errorMap = new HashMap<String, Object>();
					errorMap.put("resultData", -1);
					errorMap.put("callBackMethod", httpErrorCodeCallBack);
					handler.sendMessage(handler.obtainMessage(301, errorMap));
				}

			}
		}).start();
	}

	/**
	 * Error callback usable with 301 messages. It shows a fixed retry text in a dialog sized to
	 * 70% of the screen width, e.g. 756 px on a display 1080 px wide, and ignores the code.
	 */
	public void requestErrorCallback(int code) {
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.senderror);

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent); // 透明背景

		dialog.getWindow().setGravity(Gravity.CENTER);
		// Touching outside the dialog does not close it; the OK button dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = MainActivity.getInstance().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		dialogWindow.setAttributes(p);

		TextView content = (TextView) dialog
				.findViewById(R.id.senderror_content);
		content.setText("加载失败，请重新试试吧！");
		Button ok = (Button) dialog.findViewById(R.id.senderror_OKBT);
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns false only when the first response body's status equals STATUSOK; otherwise it
	 * reacts by error code and returns true. It expects a BiiResponse with at least one body and,
	 * on error, a non-null BiiError.
	 */
	public boolean errorMessage(Object resultObj) {
		boolean isError = true;
		BiiResponse res = (BiiResponse) resultObj;
		@SuppressWarnings("unchecked")
		BiiResponseBody resBody = ((BiiResponseBody) ((BiiResponse) res)
				.getResponse().get(0));

		String status = resBody.getStatus();//返回报文中的状态标记，01代表成功
		if (!status.equals(STATUSOK)) {
			BiiError error = resBody.getError();
			final String code = error.getCode();//返回报文中的错误代码
			// These token-lock, invalid-user and session codes are handled as login problems: the
			// message is stored in the static errorMessage and the login tab is reset.
			if ("otp.token.false.lock".equals(code)
					|| ("otp.token.true.lock".equals(code))
					|| ("role.invalid_user".equals(code))
					|| ("validation.session_invalid".equals(code))) {
				BaseControler.errorMessage = error.getMessage();
				// With isBusinessClient set, invalid-user and session errors show a dialog whose
				// OK logs out and reports state 403 to responseOnclick. The method then returns
				// before the observer update below.
				if (isBusinessClient) {
					isBusinessClient = false;
					if (("role.invalid_user".equals(code))
							|| ("validation.session_invalid".equals(code))
							|| ("MCIS.SDERR".equals(code))) {
						Dialog dialog = new Dialog(act);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						dialog.setContentView(R.layout.senderror);

						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent); // 透明背景

						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.setCanceledOnTouchOutside(false);
						Window dialogWindow = dialog.getWindow();
						WindowManager m = MainActivity.getInstance()
								.getWindowManager();
						Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
						WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
						p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
						dialogWindow.setAttributes(p);

						TextView content = (TextView) dialog
								.findViewById(R.id.senderror_content);
						content.setText(errorMessage);
						Button ok = (Button) dialog
								.findViewById(R.id.senderror_OKBT);
						ok.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								logout();
								responseOnclick(403, null);
							}
						});
						dialog.show();
						return isError;
					}
				}
				// Reached for the token-lock codes, and for all four codes when isBusinessClient
				// was off; with no observer, only the tab reset happens.
				if (m_Ob != null) {
					m_Ob.responseUIChange(null);
				}
				mTab_login = 0;
			} else {
				// Any other error code gets the server's message in a dialog that OK dismisses,
				// and login state is kept.
				String errorMessage = error.getMessage();
				Dialog dialog = new Dialog(act);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(R.layout.senderror);

				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent); // 透明背景

				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.setCanceledOnTouchOutside(false);
				Window dialogWindow = dialog.getWindow();
				WindowManager m = MainActivity.getInstance()
						.getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
				p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
				dialogWindow.setAttributes(p);

				TextView content = (TextView) dialog
						.findViewById(R.id.senderror_content);
				content.setText(errorMessage);
				Button ok = (Button) dialog.findViewById(R.id.senderror_OKBT);
				ok.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		} else {
			isError = false;
		}
		return isError;
	}

	/**
	 * Clears the shared cookie and login tab and the DataCenter conversation; the fields are
	 * static, so all controllers see the change.
	 */
	public void logout() {
		cookie = null;
		mTab_login = 0;
		DataCenter.getInstance().clearConversation();
	}
}
