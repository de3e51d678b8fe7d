package com.brinolin.abc.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes a new password twice and sends it through MyControler.
 */
public class SetPassWorld extends Activity implements View.OnClickListener {
	private TextView setpass_newpass, setpass_newagainpass;
	private Button fanhui, xiugai;

	private static SetPassWorld setfindpass;

	public static SetPassWorld getIntance() {
		if (setfindpass == null) {
			setfindpass = new SetPassWorld();
		}
		return setfindpass;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassworld);
		// Stored so that getIntance returns this live screen rather than a new object.
		setfindpass = this;
		setpass_newpass = (TextView) findViewById(R.id.setpass_newpass);
		setpass_newagainpass = (TextView) findViewById(R.id.setpass_newagainpass);
		fanhui = (Button) findViewById(R.id.setpass_fanhui);
		fanhui.setOnClickListener(SetPassWorld.this);
		xiugai = (Button) findViewById(R.id.setpass_xiugaipass);
		xiugai.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setpass_fanhui) {
			finish();
		} else if (v.getId() == R.id.setpass_xiugaipass) {
			String strnew = setpass_newpass.getText().toString();
			String strnewa = setpass_newagainpass.getText().toString();
			// Both entries must be 6 to 20 characters. The length check runs first, so a matching
			// pair that is too short gets the length message.
			if (strnew.length() < 6 || strnewa.length() < 6
					|| strnew.length() > 20 || strnewa.length() > 20) {
				Toast.makeText(this, "密码位数不对！", 1000).show();
				return;
			}

			if (strnew.equals(strnewa)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("newPassword", strnew);
				// The second entry goes here, and it equals newPassword at this point.
				map.put("verifyCode", strnewa);
				MyControler.getInstance().SenqSetPsw(map);
			} else {
				Toast.makeText(this, "两次输入密码不一致！", 1000).show();
			}
		}

	}

}
