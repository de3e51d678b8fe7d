package com.brinolin.abc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.controler.BaseControler;
import com.brinolin.abc.view.FindPassVerify;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.RegAccountActivity;
import com.brinolin.abc.view.RegisterActivity;
import com.brinolin.abc.view.RegisterVerification;
import com.brinolin.abc.view.SetPassWorld;
import com.brinolin.abc.view.my.AccountActivity;
import com.brinolin.abc.view.my.UpdatePassword;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6-11: log in, register, recover a password, the account screen, change the password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** The back-end replacement's log (it prints the SMS codes it would send), as well as the console. */
	final ByteArrayOutputStream log = new ByteArrayOutputStream();
	PrintStream console;
	Harness h;

	@Before
	public void setUp() {
		console = System.out;
		final PrintStream both = new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true);
		System.setOut(both);
		prefs().edit().clear().commit();
		h = new Harness();
	}

	@After
	public void tearDown() {
		System.setOut(console);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userid", 0);
	}

	/** The last SMS code the replacement sent to that phone. */
	String smsCode(String phone) throws Exception {
		String text;
		synchronized (log) {
			text = log.toString("UTF-8");
		}
		Matcher m = Pattern.compile("SMS to " + phone + " \\([^)]*\\): code (\\d{6})").matcher(text);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		assertNotNull("no SMS to " + phone, code);
		return code;
	}

	static int serial;

	/** A user of the replacement's own (so tests that change a user don't touch another test's). */
	static JSONObject newUser(String password) {
		JSONArray users = (JSONArray) Harness.server().store.tables.get("users");
		synchronized (users) {
			int id = 0;
			for (Object o : users) {
				id = Math.max(id, ((JSONObject) o).getIntValue("id"));
			}
			id++;
			serial++;
			JSONObject u = new JSONObject(true);
			u.put("id", id);
			u.put("user_name", "tester" + id);
			u.put("password", password);
			u.put("phone", String.format("137%08d", id * 100 + serial));
			u.put("email", "tester" + id + "@mail.example");
			u.put("points", 30);
			users.add(u);
			return u;
		}
	}

	/** What the app's login stores for that user. */
	static void signInAs(JSONObject u) {
		prefs().edit().putInt("id", u.getIntValue("id")).putString("username", u.getString("user_name"))
				.putString("phone", u.getString("phone")).commit();
	}

	void openLogin() {
		h.launch();
		h.tap("left");
		h.tap("click_login");
		assertTrue(h.describe(), h.front() instanceof LoginActivity);
	}

	@Test
	public void logInWithNameAndPassword() {
		JSONObject u = newUser("pass1234");
		openLogin();
		h.type("login_name", u.getString("user_name"));
		h.type("login_pass", "pass1234");
		h.tap("login_login");
		assertTrue(h.describe(), h.front() instanceof MainActivity);
		assertEquals(u.getIntValue("id"), prefs().getInt("id", 0));
		assertEquals(u.getString("user_name"), prefs().getString("username", ""));
		h.tap("left");
		assertTrue(h.texts().contains(u.getString("user_name")));
	}

	@Test
	public void loginChecksItsInputAndRefusesAWrongPassword() {
		JSONObject u = newUser("pass1234");
		openLogin();
		h.type("login_name", "abc");
		h.type("login_pass", "pass1234");
		h.tap("login_login");
		assertEquals("请输入4-20位字母或数字的用户名。", h.toasts());
		h.type("login_name", u.getString("user_name"));
		h.type("login_pass", "12345");
		h.tap("login_login");
		assertEquals("您设置的密码不对哦，请输入6-20位的密码。", h.toasts());
		h.type("login_pass", "wrong999");
		h.tap("login_login");
		assertTrue(h.texts(), h.texts().contains("[dialog] 用户名或密码错误"));
		assertTrue(h.front() instanceof LoginActivity);
		assertEquals(0, prefs().getInt("id", 0));
	}

	@Test
	public void registerWithPhoneSmsCodeNameAndPassword() throws Exception {
		String phone = String.format("139%08d", System.nanoTime() % 100000000L);
		String name = "reg" + phone.substring(5);
		openLogin();
		h.tap("login_res");
		assertTrue(h.front() instanceof RegisterActivity);
		h.type("reg_phonenum", phone);
		h.tap("reg_yanzhengma");
		assertTrue(h.describe(), h.front() instanceof RegisterVerification);
		assertTrue(h.texts(), h.texts().contains(phone));
		h.type("regtwo_yanzhengma", smsCode(phone));
		h.tap("regtwo_tijiao");
		assertTrue(h.describe(), h.front() instanceof RegAccountActivity);
		h.type("regaccount_name", name);
		h.type("regaccount_password", "密码123456");
		h.tap("regaccount_button");
		assertEquals("密码中不能包含汉字", h.toasts());
		h.type("regaccount_password", "654321");
		h.tap("regaccount_button");
		assertEquals("注册成功！", h.toasts());
		assertTrue(h.describe(), h.front() instanceof MainActivity);
		assertEquals(name, prefs().getString("username", ""));
		assertEquals(phone, prefs().getString("phone", ""));
		assertTrue(prefs().getInt("id", 0) != 0);
	}

	@Test
	public void registrationRefusesAWrongSmsCodeAndNeedsTheTerms() throws Exception {
		String phone = String.format("136%08d", System.nanoTime() % 100000000L);
		openLogin();
		h.tap("login_res");
		h.tap("checkBox1");
		assertTrue(h.texts(), h.texts().contains("[dialog] 您必须同意E购天街用户协议才能进行下步操作。"));
		h.tap("同意");
		h.type("reg_phonenum", phone);
		h.tap("reg_yanzhengma");
		String code = smsCode(phone);
		h.type("regtwo_yanzhengma", code.equals("000000") ? "111111" : "000000");
		h.tap("regtwo_tijiao");
		assertTrue(h.texts(), h.texts().contains("[dialog] 短信验证码错误"));
		assertTrue(h.front() instanceof RegisterVerification);
	}

	@Test
	public void recoverAForgottenPassword() throws Exception {
		JSONObject u = newUser("oldpass1");
		openLogin();
		h.tap("login_findpass");
		h.type("findpass_phone", u.getString("phone"));
		h.type("findpass_yanzhengmatu", pictureCode());
		h.tap("find_fasong");
		assertTrue(h.describe(), h.front() instanceof FindPassVerify);
		h.type("findpass_yanzhengma", smsCode(u.getString("phone")));
		h.tap("findpass_tijiao");
		assertTrue(h.describe(), h.front() instanceof SetPassWorld);
		h.type("setpass_newpass", "newpass1");
		h.type("setpass_newagainpass", "newpass2");
		h.tap("setpass_xiugaipass");
		assertEquals("两次输入密码不一致！", h.toasts());
		h.type("setpass_newagainpass", "newpass1");
		h.tap("setpass_xiugaipass");
		assertTrue(h.describe(), h.front() instanceof LoginActivity);
		h.type("login_name", u.getString("user_name"));
		h.type("login_pass", "newpass1");
		h.tap("login_login");
		assertTrue(h.describe(), h.front() instanceof MainActivity);
		assertEquals(u.getIntValue("id"), prefs().getInt("id", 0));
	}

	/**
	 * The picture code as the user reads it: the picture is fetched in this session (as the screen does;
	 * done here through the proxy too, for when port 80 belongs to another run) and its text is the one
	 * the replacement drew.
	 */
	String pictureCode() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://images.example/service//verifyImg.do").openConnection();
		if (BaseControler.cookie != null) {
			c.setRequestProperty("Cookie", BaseControler.cookie);
		}
		InputStream in = c.getInputStream();
		while (in.read() != -1) {
		}
		in.close();
		return (String) ((Map<?, ?>) Harness.server().store.tables.get("account.latest")).get("captcha");
	}

	@Test
	public void viewAndRenameMyAccount() {
		JSONObject u = newUser("pass1234");
		signInAs(u);
		h.launch();
		h.tap("left");
		h.tap("pc");
		assertTrue(h.describe(), h.front() instanceof AccountActivity);
		String texts = h.texts();
		assertTrue(texts, texts.contains("邮箱：") && texts.contains("手机：" + u.getString("phone")));
		h.type("account_name", "abc");
		h.tap("account_tijiao");
		assertEquals("请输入4-20位字母或数字的用户名。", h.toasts());
		h.type("account_name", "zhangsan");
		h.tap("account_tijiao");
		assertTrue(h.texts(), h.texts().contains("[dialog] 该用户名已被使用"));
		h.tap("senderror_OKBT");
		String name = "new" + u.getString("user_name");
		h.type("account_name", name);
		h.tap("account_tijiao");
		assertEquals("修改成功", h.toasts());
		assertTrue(h.describe(), h.front() instanceof MainActivity);
		assertEquals(name, prefs().getString("username", ""));
		assertEquals(name, u.getString("user_name"));
	}

	/** Opens the account screen from the side menu's header and taps the picture: the change-picture menu. */
	Activity openPictureMenu(JSONObject u) {
		signInAs(u);
		h.launch();
		h.tap("left");
		h.tap("pc");
		assertTrue(h.describe(), h.front() instanceof AccountActivity);
		h.tap("account_image");
		assertTrue(h.texts(), h.texts().contains("[popup] 拍照 | 从相册选择 | 取消"));
		return h.front();
	}

	@Test
	public void changeMyAccountPicture() throws Exception {
		JSONObject u = newUser("pass1234");
		Activity account = openPictureMenu(u);
		h.tap("btn_pick_photo");
		assertNull(Harness.popup());
		// the gallery answers with a 23x17 picture
		File png = File.createTempFile("picked", ".png");
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(23, 17, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(account).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		h.settle();
		Map<?, ?> avatars = (Map<?, ?>) Harness.server().store.tables.get("avatars");
		assertArrayEquals(Files.readAllBytes(png.toPath()), (byte[]) avatars.get(u.getIntValue("id")));
		ImageView image = (ImageView) h.find("account_image");
		assertEquals(23, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// the side menu's header shows it too, cropped round
		h.tap("account_fanhui");
		h.tap("left");
		ImageView header = (ImageView) h.find("pc");
		assertEquals(17, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cancelThePictureMenu() {
		Activity account = openPictureMenu(newUser("pass1234"));
		while (shadowOf(account).getNextStartedActivityForResult() != null) {
			// what was started before the menu
		}
		h.tap("btn_cancel");
		assertNull(Harness.popup());
		assertNull(shadowOf(account).getNextStartedActivityForResult());
		assertTrue(h.describe(), h.front() instanceof AccountActivity);
	}

	@Test
	public void changeMyPassword() {
		JSONObject u = newUser("oldpass1");
		signInAs(u);
		h.launch();
		h.tap("left");
		h.tap("pc");
		h.tap("account_gaipass");
		assertTrue(h.describe(), h.front() instanceof UpdatePassword);
		h.type("updatepass_oldpass", "oldpass1");
		h.type("updatepass_newpass", "新密码123456");
		h.type("updatepass_queren", "新密码123456");
		h.tap("updatepass_xiugai");
		assertEquals("密码中不能有汉字", h.toasts());
		h.type("updatepass_newpass", "newpass1");
		h.type("updatepass_queren", "newpass2");
		h.tap("updatepass_xiugai");
		assertEquals("您2次输入的新密码不一致，请确认后重新输入", h.toasts());
		h.type("updatepass_oldpass", "wrongold");
		h.type("updatepass_queren", "newpass1");
		h.tap("updatepass_xiugai");
		assertTrue(h.texts(), h.texts().contains("[dialog] 原密码错误"));
		h.tap("senderror_OKBT");
		h.type("updatepass_oldpass", "oldpass1");
		h.tap("updatepass_xiugai");
		assertEquals("修改密码成功！", h.toasts());
		assertTrue(h.describe(), h.front() instanceof AccountActivity);
		// switch account: the new password logs in
		h.tap("account_buttonht");
		h.type("login_name", u.getString("user_name"));
		h.type("login_pass", "newpass1");
		h.tap("login_login");
		assertTrue(h.describe(), h.front() instanceof MainActivity);
	}

	@Test
	public void logOut() {
		JSONObject u = newUser("pass1234");
		signInAs(u);
		h.launch();
		h.tap("ab4");
		assertTrue(h.texts().contains(u.getString("user_name")));
		h.tap("my_tuichu");
		assertEquals(0, prefs().getInt("id", 0));
		assertFalse(prefs().contains("username"));
		h.tap("ab4");
		assertTrue(h.texts(), h.texts().contains("点击头像登录"));
		h.tap("my_tuichu");
		assertTrue(h.describe(), h.front() instanceof LoginActivity);
	}
}
