/*
 * Shows one hotel's detail screen. On creation it reads the cached hotel record and stay dates
 * from DataCenter, fills the header views in evaluate(), and asks ShopCarControler for the room
 * list; roomlist() later turns DataCenter's room data into one list row per price policy. The
 * check-in and check-out labels open a calendar popup that edits intime and outtime, and
 * confirming a check-out date stores it and requests the room list again. The share icon formats a
 * cached share template with the hotel name, or first asks ShopControler to fetch the templates. A
 * startup thread prepares a share image file, then posts message 1 so handleMessage can act on the
 * sliding menu on the UI thread.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.util.Utils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

/**
 * 酒店详情
 * 
 */
public class HotelDetail extends Activity implements View.OnClickListener, Handler.Callback {

    private SharedPreferences shareUser;

    /** 返回 */
    private Button fanhui;
    /** 分享 */
    private ImageView hotelshare;
    /** 酒店图片 */
    private RelativeLayout hotelimage;
    /** 酒店图片个数 */
    private TextView imagenum;
    /** 酒店名称 */
    private TextView area;
    /** 酒店等级 */
    private TextView grade;
    /** 酒店评分 */
    private TextView commentbar;
    /** 酒店评级条 */
    private RatingBar ratingbar;
    /** 酒店简介 */
    private RelativeLayout hoteldetail;
    /** 酒店开业时间 */
    private TextView startdate;
    /** 酒店详细地址 */
    private TextView address;
    /** 酒店房间列表 */
    private ListView listviewRoom;
    /** 房间信息列表 */
    private List<Map<String, Object>> roomlist;
    /** 入住时间 */
    private TextView indate;
    /** 退房日期 */
    private TextView outdate;
    /** 选日期 */
    String date_Calendar = null;
    /**
     * sdf reads the full yyyy-MM-dd strings kept in DataCenter and in intime/outtime. sdf1
     * re-formats them as MM-dd for the two date labels.
     */
    private SimpleDateFormat sdf;
    private SimpleDateFormat sdf1;
    /**
     * Set by evaluate(). shareresult() uses it as argument {0} of the share template.
     */
    private String hotelname;
    /**
     * Set by evaluate() before anything reads it. sendroomlist() and the gallery request both send
     * it as hotelId.
     */
    private String hotelid;
    /** 酒店共享 */
    private Button btnShareTencentWeibo;
    private Button btnShareSinaWeibo;
    private Button btnShareduanx;
    /** 侧滑 */
    private SlidingMenu menu;
    private BitmapUtils bitmapUtils;
    /** 图片保存名 */
    private static final String FILE_NAME = "/pic_2014sf.jpg";
    /** 图片保存路径 */
    public static String TEST_IMAGE;
    private static HotelDetail hotelhdetail;
    private Button btnShop;
    private Button btnClose;
    /**
     * The current stay dates as yyyy-MM-dd strings. They start from DataCenter in onCreate, are
     * changed by the calendar popup, and are copied into every room row and room-list request.
     */
    String intime = "";
    String outtime = "";
    private int userid;

    public HotelDetail() {
        userid = 0;
    }

    public static HotelDetail getIntance() {
        if (hotelhdetail == null) {
            hotelhdetail = new HotelDetail();
        }
        return hotelhdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hoteldetail);
        // onCreate stores the displayed activity, so getIntance returns it until onDestroy. Before
        // that, getIntance builds a plain instance that has no views.
        hotelhdetail = this;
        /** 侧滑 */
        menu();
        /** 分享 */
        ShareSDK.initSDK(this);
        // Decoding and writing the share image is file I/O, so it runs off the UI thread.
        // Afterwards UIHandler hands message 1 to this activity's handleMessage about 100 ms
        // later.
        new Thread() {
            public void run() {
                initImagePath();
                UIHandler.sendEmptyMessageDelayed(1, 100, HotelDetail.this);
            }
        }.start();
        btnShareTencentWeibo = (Button) findViewById(R.id.btn3);
        btnShareTencentWeibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        btnShareSinaWeibo = (Button) findViewById(R.id.btn4);
        btnShareSinaWeibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        shareUser = this.getSharedPreferences("userid", Context.MODE_PRIVATE);
        fanhui = (Button) findViewById(R.id.hoteldetail_fanhui);
        hotelshare = (ImageView) findViewById(R.id.hoteldetail_fenxiang);
        area = (TextView) findViewById(R.id.hd_topaddresstext);
        grade = (TextView) findViewById(R.id.hd_topstar);
        commentbar = (TextView) findViewById(R.id.hd_pjgreade);
        hotelimage = (RelativeLayout) findViewById(R.id.hd_image);
        imagenum = (TextView) findViewById(R.id.hd_textpicnum);
        ratingbar = (RatingBar) findViewById(R.id.hd_ratingBar);
        hoteldetail = (RelativeLayout) findViewById(R.id.hd_two);
        startdate = (TextView) findViewById(R.id.hd_starttime);
        address = (TextView) findViewById(R.id.hd_address);
        indate = (TextView) findViewById(R.id.hd_intime);
        outdate = (TextView) findViewById(R.id.hd_outtime);
        listviewRoom = (ListView) findViewById(R.id.hd_listview);
        fanhui.setOnClickListener(this);
        hotelshare.setOnClickListener(this);
        hotelimage.setOnClickListener(this);
        hoteldetail.setOnClickListener(this);
        indate.setOnClickListener(this);
        outdate.setOnClickListener(this);
        // The same placeholder is shown while an image loads and when it fails. RGB_565 stores two
        // bytes per pixel instead of four, at the cost of transparency.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(this);
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        }
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                String string = String.valueOf(ratingBar.getRating());
            }
        });
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf1 = new SimpleDateFormat("MM-dd");
        // date_Calendar starts at the stored check-in date, so the first calendar popup opens on
        // that month with that day highlighted.
        date_Calendar = DataCenter.getInstance().getIndate();
        intime = date_Calendar;
        outtime = DataCenter.getInstance().getOutdate();
        // Both dates are parsed before either label is set. If either fails to parse as
        // yyyy-MM-dd, the trace is printed and neither label changes.
        try {
            Log.i("Hotel", "DataCenter.getInstance().getIndate()" + DataCenter.getInstance().getIndate());
            Date date = sdf.parse(DataCenter.getInstance().getIndate());
            Date date1 = sdf.parse(DataCenter.getInstance().getOutdate());
            indate.setText(sdf1.format(date));
            outdate.setText(sdf1.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Must run after the views are found above, since it writes into them and starts the
        // room-list request.
        evaluate();
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still points to this instance, so a newer instance
        // stored by its own onCreate is not dropped.
        if (hotelhdetail == this) {
            hotelhdetail = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hoteldetail_fanhui:
            finish();
            break;
        case R.id.hoteldetail_fenxiang:

            // Marks the share kind as "4", the same id shareresult() looks for. With no cached
            // templates, ShopControler is asked to fetch them and the return skips shareresult().
            DataCenter.getInstance().setDefferentshare("4");
            JSONArray shareresults = DataCenter.getInstance().getShareresult();
            if (shareresults == null) {
                ShopControler.getInstance().setAct(this);
                ShopControler.getInstance().sendShareAddress();
                return;
            }
            shareresult();
            break;
        case R.id.hd_image:
            /** 酒店图片 */
            Map<String, Object> picmap = new HashMap<String, Object>();
            // Asks for the first page of up to 20 gallery photos of the current hotel.
            picmap.put("hotelId", hotelid);
            picmap.put("page", "1");
            picmap.put("pageSize", "20");
            ShopCarControler.getInstance().setAct(this);
            ShopCarControler.getInstance().SendGallery(picmap);
            break;

        case R.id.hd_two:

            Intent intent10 = new Intent(this, HotelJianjieActivity.class);
            startActivity(intent10);
            break;
        case R.id.hd_intime:

            // The "in"/"out" tag tells the popup which stay date a day click edits.
            new PopupWindows(this, indate, "in");
            break;
        case R.id.hd_outtime:

            new PopupWindows(this, outdate, "out");
            break;

        default:
            break;
        }
    }

    /*** 酒店详情评价信息 */
    public void evaluate() {
        Map<String, Object> hoteldetail = DataCenter.getInstance().getHoteldetail();
        if (hoteldetail == null || hoteldetail.isEmpty()) {
            return;
        }
        Map<String, Object> map = (Map<String, Object>) hoteldetail.get("hotelInfo");
        Log.i("HotelDetail", "hoteldetail" + map);
        // hotelid has to be set here, before sendroomlist() on the next line sends it.
        hotelid = String.valueOf(map.get("hotelId"));
        sendroomlist();
        /** 酒店名称 */
        hotelname = String.valueOf(map.get("hotelName"));
        area.setText(hotelname);
        /** 酒店图片 */
        bitmapUtils
                .display(hotelimage, DataCenter.getInstance().getHotelimage() + "/middle/" + map.get("introPhoto"));
        /** 酒店星级评价 */
        Map<String, Object> mapstar = (Map<String, Object>) map.get("starRated");
        // Shows the star category name taken from the nested starRated map.
        grade.setText(String.valueOf(mapstar.get("starRatedName")));
        /** 酒店评分评级条 */
        Map<String, Object> comment = (Map<String, Object>) map.get("commentCount");
        String commenttotal = String.valueOf(comment.get("commentTotal"));
        String goodcomment = String.valueOf(comment.get("commentGood"));
        Log.i("HotelDetail", commenttotal + "aa" + goodcomment);
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // The score is the good-comment share scaled to five, with one decimal. For example, 45
        // good of 50 gives 0.9 × 5 = 4.5, shown as "4.5". Locale.US keeps '.' as the decimal mark,
        // so Float.parseFloat below can read the same text back.
        String bar = df.format((double) Integer.parseInt(goodcomment) / Integer.parseInt(commenttotal) * 5.0);
        Log.i("HotelDetail",
                bar + String.valueOf((double) Integer.parseInt(goodcomment) / Integer.parseInt(commenttotal)));
        // A 0-of-0 count makes the ratio NaN. This check leaves the label empty rather than
        // showing NaN with the score suffix.
        commentbar
                .setText("NaN".equalsIgnoreCase(bar) ? "" : bar + "分");
        ratingbar.setRating(Float.parseFloat(bar));
        /** 开业年限 */
        String openingDate = String.valueOf(map.get("openingDate"));
        startdate.setText("开业于" + openingDate + "年");
        /** 酒店详细地址 */
        String addre = String.valueOf(map.get("address"));
        // The address is stored in DataCenter as well as shown.
        DataCenter.getInstance().setHoteladdres(addre);
        address.setText(addre);
    }

    /*** 酒店详情房间列表信息 */
    public void roomlist() {
        Map<String, Object> hotelroom = DataCenter.getInstance().getHotelroomlist();
        // Final so the item-click listener can look up the tapped row by its position.
        final List<Map<String, Object>> adapterlist = new ArrayList<Map<String, Object>>();
        if (hotelroom == null || hotelroom.isEmpty()) {
            return;
        }
        /** 酒店房型列表 */
        final List<Map<String, Object>> roomlist = (List<Map<String, Object>>) hotelroom.get("hotelRoomList");
        for (int i = 0; i < roomlist.size(); ++i) {
            List<Map<String, Object>> pricePolicyInfo = (List<Map<String, Object>>) roomlist.get(i).get(
                    "pricePolicyList");
            if (pricePolicyInfo != null) {
                for (int j = 0; j < pricePolicyInfo.size(); j++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    /** 房型id */
                    map.put("roomid", roomlist.get(i).get("roomTypeId"));
                    /** 床型 */
                    map.put("bed", roomlist.get(i).get("bed"));
                    /** 价格政策id */
                    map.put("policyId", pricePolicyInfo.get(j).get("policyId"));
                    /** 价格 */
                    String[] days = String.valueOf(pricePolicyInfo.get(j).get("roomAdviceAmount")).split(";");
                    // roomAdviceAmount is semicolon-separated and only its first part is shown.
                    // "0" shows 价格未定, while "268;300" shows "￥268起".
                    if (days[0].equals("0")) {
                        map.put("price", "价格未定");
                    } else {
                        map.put("price", "￥" + days[0] + "起");
                    }
                    /** 早餐 */
                    String[] breakf = ((String) pricePolicyInfo.get(j).get("roomBreakfast")).split(";");
                    // Only the first semicolon-separated part of roomBreakfast is shown, followed
                    // by 早餐.
                    map.put("breakfast", breakf[0] + "早餐");
                    // The room name and policy name are joined with no separator.
                    map.put("house", roomlist.get(i).get("roomName") + "" + pricePolicyInfo.get(j).get("policyName"));
                    map.put("bookingFlag", pricePolicyInfo.get(j).get("bookingFlag"));
                    // Each row keeps the stay dates as they were when the list was built.
                    map.put("intime", intime);
                    map.put("outtime", outtime);
                    adapterlist.add(map);
                }
            }
        }
        HotelRoomAdapter adapter = new HotelRoomAdapter(this, adapterlist);

        listviewRoom.setAdapter(adapter);

        // A tap writes this screen's current intime/outtime and the row's bed type into DataCenter
        // before opening RoomDetail. So dates picked in the popup reach RoomDetail even if the
        // popup was not confirmed.
        listviewRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Intent intent = new Intent(HotelDetail.this, RoomDetail.class);
                intent.putExtra("roomid", String.valueOf(adapterlist.get(arg2).get("roomid")));
                intent.putExtra("policyId", String.valueOf(adapterlist.get(arg2).get("policyId")));
                /** 存储进入时间和退房时间为DataCenter */
                DataCenter.getInstance().setIndate(intime);
                DataCenter.getInstance().setOutdate(outtime);
                DataCenter.getInstance().setRoomtype(String.valueOf(adapterlist.get(arg2).get("bed")));
                startActivity(intent);
            }
        });

    }

    /** 发送酒店房间列表信息请求 */
    public void sendroomlist() {
        Map<String, String> ma = new HashMap<String, String>();
        ma.put("hotelId", hotelid);
        ma.put("comeDate", intime);
        ma.put("leaveDate", outtime);
        ShopCarControler.getInstance().setAct(this);
        ShopCarControler.getInstance().SendHotelRoomList(ma);

    }

    /** 侧滑 */
    private void menu() {
        // The menu object is also used by showShare() for its Context and by handleMessage(). The
        // 44 dp title height is converted to pixels with ShareSDK's dipToPx.
        menu = new SlidingMenu(this);
        menu.setMenuItemBackground(R.color.sliding_menu_item_down, R.color.sliding_menu_item_release);
        menu.setMenuBackground(R.color.sliding_menu_background);
        menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(this, 44));
        menu.setBodyBackground(R.color.sliding_menu_body_background);
        menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
        menu.setMenuDivider(R.drawable.sliding_menu_sep);
        menu.setAdapter(new MainAdapter(menu));
    }

    /**
     * 1.创建自定义弹窗 2.创建自定义布局 3.创建布局对象 4.设置布局动画 5.设置弹窗宽度 6.设置弹窗高度 7.设置弹窗背景 8.设置弹窗焦点 9.自定义视图 10.展示弹窗 11.刷新弹窗
     */
    class PopupWindows extends PopupWindow {

        /**
         * The constructor shows the popup itself, so callers only create it. choosein is "in" or
         * "out"; any other value lets day clicks highlight a date and update date_Calendar but
         * change neither stay date.
         */
        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent, final String choosein) {

            View view = View.inflate(mContext, R.layout.popupwindow_calendar, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));

            // The window fills the screen. A non-null background combined with outside-touchable
            // lets a touch outside the content, or the back key, dismiss it.
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Anchored to the bottom of the window that holds parent; parent only supplies the
            // window.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");

            // date_Calendar is shared by both popups, so each opens on the last picked day. The
            // year is the text before the first '-' and the month the text between the first and
            // last '-'; "03" parses as 3.
            if (date_Calendar != null) {
                int years = Integer.parseInt(((String) date_Calendar).substring(0,
                        ((String) date_Calendar).indexOf("-")));
                int month = Integer.parseInt(((String) date_Calendar).substring(
                        ((String) date_Calendar).indexOf("-") + 1, ((String) date_Calendar).lastIndexOf("-")));
                popupwindow_calendar_month.setText(years + "年" + month + "月");
                calendar.showCalendar(years, month);
                calendar.setCalendarDayBgColor((String) date_Calendar, R.drawable.calendar_date_focused);

            }

            List<String> list = new ArrayList<String>(); // 设置标记列表
            list.add("2014-04-01");
            list.add("2014-04-02");
            calendar.addMarks(list, 0);

            // 监听所选中的日期
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

                public void onCalendarClick(int row, int col, String dateFormat) {
                    // dateFormat is the tapped cell's yyyy-MM-dd date. The grid also shows days of
                    // the neighbouring months, which this month number tells apart.
                    int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                            dateFormat.lastIndexOf("-")));

                    // A tap on a previous-month cell flips the grid back instead of selecting.
                    // Across the year boundary, showing January (1) and tapping a December (12)
                    // cell gives 1 − 12 = −11. The branch below does the same forward.
                    if (calendar.getCalendarMonth() - month == 1 // 跨年跳转
                            || calendar.getCalendarMonth() - month == -11) {
                        calendar.lastMonth();

                    } else if (month - calendar.getCalendarMonth() == 1 // 跨年跳转
                            || month - calendar.getCalendarMonth() == -11) {
                        calendar.nextMonth();

                    } else {
                        // Only a day of the displayed month is selected: the old highlight is
                        // cleared before the new one is drawn.
                        calendar.removeAllBgColor();
                        calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
                        date_Calendar = dateFormat;// 最后返回给全局 date

                        try {
                            if (choosein.equals("in")) {
                                intime = date_Calendar;
                                Date date = sdf.parse(intime);
                                indate.setText(sdf1.format(date));
                            } else if (choosein.equals("out")) {
                                // Results -1 and 0 are treated as an invalid departure: a toast
                                // appears and outtime becomes the day after intime. Only 1 accepts
                                // the tapped date.
                                int result = StringUtil.compare_date(intime, dateFormat);
                                Log.i("Hotel", "result" + result);
                                if (result == -1 || result == 0) {
                                    Toast.makeText(HotelDetail.this, "离店日期不正确", Toast.LENGTH_LONG).show();
                                    String da = StringUtil.getNextDay(intime, "1");
                                    outtime = da;
                                    Date date = sdf.parse(da);
                                    outdate.setText(sdf1.format(date));

                                } else if (result == 1) {

                                    Toast.makeText(HotelDetail.this, date_Calendar, Toast.LENGTH_LONG).show();
                                    outtime = date_Calendar;
                                    Date date = sdf.parse(date_Calendar);
                                    outdate.setText(sdf1.format(date));
                                }

                            }
                        } catch (Exception e) {
                            // Any parse or compare failure in this block is caught and ignored.
                            // Labels already updated before the failing step stay updated.
                            e.getMessage();
                        }

                    }
                }

            });

            // 监听当前月份
            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
                // Keeps the month header in step when the grid flips, including flips caused by
                // tapping a neighbouring month's day.
                public void onCalendarDateChanged(int year, int month) {
                    popupwindow_calendar_month.setText(year + "年" + month + "月");
                }
            });

            // 上月监听按钮
            RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
                    .findViewById(R.id.popupwindow_calendar_last_month);
            popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    calendar.lastMonth();
                }
            });

            // 下月监听按钮
            RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
                    .findViewById(R.id.popupwindow_calendar_next_month);
            popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    calendar.nextMonth();
                }
            });

            // 关闭窗口
            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming stores only the date this popup edits in DataCenter. Only the
                    // "out" popup requests the room list again, so a new check-in date alone does
                    // not refresh the rooms.
                    if (choosein.equals("in")) {
                        DataCenter.getInstance().setIndate(intime);
                        dismiss();

                    } else if (choosein.equals("out")) {
                        DataCenter.getInstance().setOutdate(outtime);
                        dismiss();
                        sendroomlist();
                    }
                }
            });

        }
    }

    /**
     * Runs on the startup thread. The bundled picture is written as a JPEG into the ShareSDK cache
     * only when the file is missing. TEST_IMAGE is left null whenever writing fails or anything
     * throws.
     */
    private void initImagePath() {
        try {
            String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
            TEST_IMAGE = cachePath + FILE_NAME;
            File file = new File(TEST_IMAGE);
            // 如果存在直接返回
            if (!file.exists()) {
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.pic);
                file.createNewFile();
                if (!Utils.saveJpeg(pic, file)) {
                    TEST_IMAGE = null;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            TEST_IMAGE = null;
        }
    }

    /**
     * Message 1 comes from the startup thread and triggers sliding-menu item (1, 1). Message 2
     * shows a toast with arg1 formatted into the receive_rewards string. Returning false reports
     * the message as not consumed.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            menu.triggerItem(1, 1);
        }
            break;
        case 2: {
            // 领取积分
            String text = getString(R.string.receive_rewards, msg.arg1);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
            break;
        }
        return false;
    }

    /**
     * Builds a OnekeyShare with fixed title, links and location, plus the given text. silent is
     * passed straight through, and a platform is set only when one is given. The menu's Context is
     * used for strings and for showing the sheet.
     */
    public void showShare(boolean silent, String platform, String sharetext) {

        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.icon, menu.getContext().getString(R.string.app_name));
        oks.setAddress("");
        oks.setTitle(menu.getContext().getString(R.string.evenote_title));
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText(sharetext);
        oks.setImageUrl("http://www.shop.example/images/icon.png");

        oks.setUrl("http://www.sharesdk.cn");
        oks.setComment(menu.getContext().getString(R.string.share));
        oks.setSite(menu.getContext().getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");
        oks.setVenueName("示例商城");
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.38571f);
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.show(menu.getContext());
    }

    /**
     * Scans the cached templates and opens a share sheet for every entry whose shareid is "4".
     * MessageFormat puts hotelname in place of {0}, so "Stay at {0}" becomes "Stay at " followed
     * by the name. Apostrophes in a template act as MessageFormat quotes.
     */
    public void shareresult() {
        JSONArray result = DataCenter.getInstance().getShareresult();
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            JSONObject string = (JSONObject) result.get(i);
            String id = String.valueOf(string.get("shareid"));
            if (id.equals("4")) {
                String text = String.valueOf(string.get("msg"));
                String sharetext = MessageFormat.format(text, hotelname);
                showShare(false, null, sharetext);
            }
        }
    }

}
