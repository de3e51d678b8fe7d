/*
 * Shows the message detail held by DataCenter, with "reviewDate" as the time and "content" as the
 * body, each cast to String. The back button asks InforCenterActivity to reload the first page of
 * messages before this screen closes.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.Map;

public class InforContentActivity extends Activity {
	private Button fanhui;
	private TextView textContent, textTime;
	private Map<String, Object> mapMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inforcontent);
		fanhui = (Button) findViewById(R.id.inforcontent_fanhui);
		textTime = (TextView) findViewById(R.id.inforcontent_time);
		textContent = (TextView) findViewById(R.id.inforcontent_neirong);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InforCenterActivity.getInstance().send();
				finish();
			}
		});
		// When no detail map is held, both text views keep their layout defaults.
		mapMessage = DataCenter.getInstance().getMessagedetail();
		if(mapMessage != null ){
			String time = (String) mapMessage.get("reviewDate");
			String content = (String) mapMessage.get("content");
			textTime.setText(time);
			textContent.setText(content);
		}
	}

}
