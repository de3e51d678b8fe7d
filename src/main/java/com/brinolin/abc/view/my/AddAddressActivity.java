/*
 * Collects a delivery address (name, phone, a province, city and area picked from three linked
 * spinners filled by AreaDao, detail text and zip code) and hands it as a string map to
 * MyControler: as an add request, or as an edit request when the launching intent carries an
 * "address" extra. processLogic must run after setupView, since it writes into the views setupView
 * finds. It loads the provinces, then the children of the chosen province, then the children of
 * the chosen city. Later spinner choices reload the level below through onItemSelected, reusing
 * any child list already cached on an Area with setSub_area. The static addaddress field holds the
 * current instance; onCreate sets it, onDestroy clears it and getInstance returns it.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.AreaDao;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.vo.AddressDetail;
import com.brinolin.abc.vo.Area;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener{

	private Spinner mProvinceSpinner;
	private Spinner mCitySpinner;
	private Spinner mAreaSpinner;
	
	/**
	 * 1 while the default-address check box is ticked, else 0; it is sent as isDefault. It starts
	 * at 0 and is not taken from an edited address, so an edit sends 0 unless the user ticks the
	 * box.
	 */
	int checkBoxid = 0;
	private static final String TAG = "AddAddressActivity";
	private Button fanhui;
	private Button tijiao;
	private static AddAddressActivity addaddress;
	private EditText etName;
	private EditText etPhoneNum;
	private EditText etAddressDetials;
	private EditText etZipCode;
    private AreaDao areaDao;
    private List<Area> allProvince;
    
    private ArrayAdapter<Area> mProvinceAdapter;
    private ArrayAdapter<Area> mCityeAdapter;
    private ArrayAdapter<Area> mAreaAdapter;
    private AddressDetail address;//用于接收上个Activity传过来的Address
    private TextView textTitletext;
    private CheckBox checkBox;
    private boolean isEdit =false;
    private View cityLy;
    private View areaLy;
    
    /**
     * In edit mode the first province selection event clears isCityFirst and the first city
     * selection event clears isAreaFirst. Each of those first events is skipped, so the lists and
     * saved selections set up by processLogic are not reloaded.
     */
    private boolean isCityFirst = true;
    private boolean isAreaFirst = true;
    /**
     * 获取实例对象
     * @return
     */
    public static AddAddressActivity getInstance(){
    	// Returns the instance stored by onCreate, or creates and stores one when the field is
    	// null.
    	if (addaddress == null) {
			addaddress = new AddAddressActivity();
		}
    	return addaddress;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress);
		// This must come before the next line, so that getInstance() hands this same activity to
		// MyControler.
		addaddress = this;
		MyControler.getInstance().setAct(getInstance());
		fanhui = (Button)findViewById(R.id.addaddress_fanhui);
		fanhui.setOnClickListener(this);
		// setupView runs before processLogic, which fills the views that setupView looks up.
		setupView();
		tijiao = (Button)findViewById(R.id.addaddress_tijiao);
		tijiao.setOnClickListener(this);
		processLogic();
	}
	private void setupView(){
		textTitletext = (TextView)findViewById(R.id.add_address_titletext);
		cityLy=findViewById(R.id.add_address_city_ly);
		areaLy=findViewById(R.id.add_address_area_ly);
		mProvinceSpinner = (Spinner)findViewById(R.id.address_add_spinner_province);
		mCitySpinner = (Spinner)findViewById(R.id.address_add_spinner_city);
		mAreaSpinner = (Spinner)findViewById(R.id.address_add_spinner_area);
		
		// All three spinners share this activity as their listener; onItemSelected tells them
		// apart by view id.
		mProvinceSpinner.setOnItemSelectedListener(this);
		mCitySpinner.setOnItemSelectedListener(this);
		mAreaSpinner.setOnItemSelectedListener(this);
		etName =(EditText)findViewById(R.id.addaddress_name);
		etPhoneNum = (EditText)findViewById(R.id.addaddress_dianhua);
		etAddressDetials = (EditText)findViewById(R.id.addaddress_address);
		etZipCode = (EditText)findViewById(R.id.addaddress_youbian);
		checkBox = (CheckBox)findViewById(R.id.addaddress_moren);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkBoxid=1;
				}else{
					checkBoxid=0;
				}
			}
		});
	}
	/**
	 * 获取输入信息
	 */
	private void  getData(){
		String name = etName.getText().toString();
		String phone = etPhoneNum.getText().toString();
		Area pro = (Area)mProvinceSpinner.getSelectedItem();
		int province = pro.getId();
		Log.i(TAG, province+"");
		Area pro2 = (Area)mCitySpinner.getSelectedItem();
		// Row visibility, not the spinner's content, decides whether the id is used. A hidden row
		// sends 0 even if the spinner still holds an older selection.
		int city = cityLy.getVisibility() == View.VISIBLE ? pro2.getId() : 0;
		Log.i(TAG, city+"");
		Area pro3 = (Area)mAreaSpinner.getSelectedItem();
		int area = areaLy.getVisibility() == View.VISIBLE ? pro3.getId() : 0;
		Log.i(TAG, area+"");
		String detailAddress = etAddressDetials.getText().toString();
		String zipcode = String.valueOf(StringUtil.stringnull(etZipCode.getText().toString()));
		// The checks run in the order name, phone, detail address. Only the first empty field is
		// reported, and then nothing is sent. The zip code may be empty, and the phone is checked
		// only for emptiness; Utils.isMobile is just logged.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(phone)){
        	
        	Log.i(TAG, "phone" + Utils.isMobile(phone) + phone.length());
        		Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            
        }else if(TextUtils.isEmpty(detailAddress)){
        	Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        }else{
        	// The logged-in user id is stored under key "id" in the "userid" preferences. A value
        	// of 0, which is also the default when the key is absent, opens LoginActivity instead
        	// of submitting.
        	SharedPreferences share = getSharedPreferences("userid", Context.MODE_PRIVATE);
        	if (isEdit) {
        		// In edit mode the state "2" is set even when the user id is 0. The add branch
        		// sets it only just before sending.
        		DataCenter.getInstance().setAddressAdmin("2");
        		if (share != null) {
					int userid = share.getInt("id", 0);
					if (userid == 0) {
						Intent intent = new Intent();
						intent.setClass(getInstance(), LoginActivity.class);
						startActivity(intent);
					}else{
						Map<String, String> map = new HashMap<String, String>();
						// Edit requests carry the existing address id. Add requests leave it out
						// and otherwise send the same keys.
						map.put("id", String.valueOf(address.getId()));
						map.put("name", name);
						map.put("userId", String.valueOf(userid));
						map.put("telphone", phone);
						map.put("province", String.valueOf(province));
						map.put("city", String.valueOf(city));
						map.put("region", String.valueOf(area));
						map.put("location", detailAddress);
						map.put("zipcode", zipcode);
						map.put("isDefault", String.valueOf(checkBoxid));
						
						MyControler.getInstance().SenqEditAddress(map);
					}
				}
			}else{
				
				if (share != null) {
					int userid = share.getInt("id", 0);
					if (userid == 0) {
						Intent intent = new Intent();
						intent.setClass(getInstance(), LoginActivity.class);
						startActivity(intent);
					}else{
						DataCenter.getInstance().setAddressAdmin("2");
						Map<String, String> map = new HashMap<String, String>();
						map.put("userId", String.valueOf(userid));
						map.put("name", name);
						map.put("telphone", phone);
						map.put("province", String.valueOf(province));
						map.put("city", String.valueOf(city));
						map.put("region", String.valueOf(area));
						map.put("location", detailAddress);
						map.put("zipcode", zipcode);
						map.put("isDefault", String.valueOf(checkBoxid));
						
						MyControler.getInstance().SenqAddAddress(map);
					}
				}
			}
        }
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.addaddress_fanhui) {
			finish();
		}else if(v.getId() == R.id.addaddress_tijiao){
			getData();
		}
	}
	protected void processLogic() {
		// A parcelable "address" extra switches the screen to edit mode and supplies the values to
		// prefill and preselect.
		address = (AddressDetail)getIntent().getParcelableExtra("address");
		if (address != null) {
			isEdit = true;
			textTitletext.setText("编辑地址");
		}else{
			isEdit = false;
			textTitletext.setText("新建地址");
		}
		areaDao = new AreaDao(this);
		allProvince = areaDao.getAllProvince();
		Log.i(TAG, "allprovince" + allProvince);
		// -1 means there is no id to select; selectedSpinner ignores -1 and returns null.
		int provinceSelectId=-1;
		int citySelectId = -1;
		int areaSelectId = -1;
		if (isEdit) {
			provinceSelectId = address.getProvinceid();
			citySelectId = address.getCityid();
			areaSelectId = address.getAreaid();
			etName.setText(address.getName());
			etPhoneNum.setText(address.getPhonenumber());
			etAddressDetials.setText(address.getAreadetail());
			etZipCode.setText(address.getZipcode());
		}
		// The province adapter must be set before selecting, because selectedSpinner sets a
		// position on whatever adapter the spinner has.
		updateProvince(allProvince);
		Area province;
		int pro = 0;
		if(isEdit){
			province = selectedSpinner(allProvince, provinceSelectId, mProvinceSpinner);
			pro = address.getProvinceid();
		}else{
			// A new address starts at the first province, so allProvince needs at least one entry
			// here.
			province = allProvince.get(0);
			pro = province.getId();
		}
		// Child rows are found by their parent's id. In edit mode the saved province id is used
		// directly, not the id of the matched Area.
		List<Area> citys = areaDao.findBySuperCode(pro);
		Log.i(TAG, "citys" + citys);
		updateCity(citys);
		// Caches the cities on the province Area, so a later province selection reuses them
		// instead of querying AreaDao again.
		province.setSub_area(citys);
		Area city;
		if (isEdit) {
			// Edit mode selects the saved city. For example, a citySelectId found at index 4 sets
			// position 4 and returns that Area.
			city = selectedSpinner(citys, citySelectId, mCitySpinner);
			city.getId();
		}else{
			city = citys.get(0);
		}
		// If the city has no areas (null or empty list), updateArea hides the area row.
		List<Area> areas = areaDao.findBySuperCode(city.getId());
		updateArea(areas);
		if (isEdit) {
			selectedSpinner(areas, areaSelectId, mAreaSpinner);
		}
		// Only a non-empty area list is cached, so a city with no areas is queried again on each
		// later selection.
		if (areas != null && areas.size() > 0) {
			city.setSub_area(areas);
		}
		
	}
	public void updateProvince(List<Area> data) {
		mProvinceAdapter = new ArrayAdapter<Area>(this,
						android.R.layout.simple_spinner_item, data);
		mProvinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mProvinceSpinner.setAdapter(mProvinceAdapter);
	}
	/**
	 * A null or empty list hides the city row and the area row; the spinner keeps its previous
	 * adapter, and a hidden row is sent as 0.
	 */
	public void updateCity(List<Area> data) {
		if (data != null && data.size() > 0) {
			mCityeAdapter = new ArrayAdapter<Area>(this,
							android.R.layout.simple_spinner_item, data);
			mCityeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCitySpinner.setAdapter(mCityeAdapter);
			cityLy.setVisibility(View.VISIBLE);
		}else {
			cityLy.setVisibility(View.GONE);
			updateArea(null);
		}
	}
	public void updateArea(List<Area> data) {
		// A null or empty list hides only the area row and leaves the previous adapter in place.
		if (data != null && data.size() > 0) {
			mAreaAdapter = new ArrayAdapter<Area>(this,
					android.R.layout.simple_spinner_item, data);
			mAreaAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mAreaSpinner.setAdapter(mAreaAdapter);
			areaLy.setVisibility(View.VISIBLE);
		}else
			areaLy.setVisibility(View.GONE);
	}
	/**
	 * Searches the list in order for the Area whose id equals code, selects that index on sp and
	 * returns the Area. It returns null, leaving the spinner's selection unchanged, when code is
	 * -1 or no id matches.
	 */
	private Area selectedSpinner(List<Area> data, int code, Spinner sp) {
		int i = 0;
		if (code != -1) {
			for (Area pro : data) {
				if (pro.getId() == code) {
					sp.setSelection(i);
					return pro;
				}
				i++;
			}
		}
		return null;
	}
	@Override
	public void onItemSelected(AdapterView<?> list, View v, int position, long ids) {
		switch (list.getId()) {
		case R.id.address_add_spinner_province:
			// In edit mode the first province event is skipped, so the city list and saved city
			// chosen in processLogic stay in place.
			if(isEdit&&isCityFirst){
				isCityFirst = false;
				break;
			}
			Area province = mProvinceAdapter.getItem(position);
			// Uses the city list cached by processLogic when one is present. A list fetched fresh
			// here is not cached.
			List<Area> citys = province.getSub_area();
			if (citys == null) {
				citys = areaDao.findBySuperCode(province.getId());
			}
			updateCity(citys);
			
			break;
		case R.id.address_add_spinner_city:
			// The same first-event skip applies to the city spinner, so that the saved area
			// selection stays in place.
			if(isEdit&&isAreaFirst){
				isAreaFirst = false;
				break;
			}
			Area city = mCityeAdapter.getItem(position);
			List<Area> areas = city.getSub_area();
			if (areas == null) {
				areas = areaDao.findBySuperCode(city.getId());
			}
			updateArea(areas);
			break;
		default:
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		
	}
	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points to this instance, so a newer
		// instance that is already registered is kept.
		if (addaddress == this) {
			addaddress = null;
		}
		super.onDestroy();
	}
}
