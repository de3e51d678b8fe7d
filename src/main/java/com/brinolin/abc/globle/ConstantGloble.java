/*
 * Holds the app's shared constants: HTTP client limits and header names, cookie storage keys,
 * server base addresses, environment and version labels, external-storage folders, and integer
 * codes named after pages and requests. Everything is static. Most fields are compile-time
 * constants that the compiler copies into any class using them, while downloadDir, localVersion,
 * serverVersion and VERSION stay writable and are shared by all callers. The static initializer
 * runs top to bottom on first use of the class: it resolves the external-storage paths, then looks
 * up LOG_LEVER in LOG_LEVER_MAP to fix the five LOG_FLAG_* switches that every LogGloble method
 * checks before it writes.
 */
package com.brinolin.abc.globle;

import android.os.Environment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description：全局常量
 */
public class ConstantGloble {

    /** API请求超时时间 */
    public static final int CONNECTION_TIME_OUT = 20 * 1000;
    /** API读取数据超时时间 */
    public static final int SOCKET_TIME_OUT = 20 * 1000;
    /** API最大連接数 */
    public static final int MAX_TOTAL_CONNECTIONS = 20;
    /** API每個路由最大連接数 */
    public static final int CONN_PER_ROUTE_BEAN = 12;
    /**
     * Unlike the two timeouts above, which are written as 20 * 1000, this is a bare 1 and has no
     * unit stated.
     */
    public static final int POOLING_SLEEP_TIME = 1;
    /** API缓冲区大小 */
    public static final int SOCKET_BUFFER_SIZE = 8192;
    /** API内容编码 */
    public static final String CONTENT_CHARSET = "utf-8";
    /** 日志输出LEVER默认值 */
    public static final String LOG_LEVER = "verbose";

    public static final int HTTP_CODE = 301;
    public static final int HTTP_CONTENT = 300;

    /** HTTP自定义错误处理 方法名称 */
    public static final String HTTP_ERROR_CODE_DEFAULT_CALLBACK = "commonHttpErrorCallBack";


    /** HEADER USER_AGENT */
    public static final String USER_AGENT = "User-Agent";
    /** HEADER COOKIE */
    public static final String COOKIE = "Cookie";

    /** 客户端COOKIES持久化操作需要用的文件名 */
    public static final String CLIENT_COOKIES_FILE_NAME = "client_cookies_file";
    /** 客户端COOKIES持久化操作需要用的key的前缀 */
    public static final String CLIENT_COOKIES_PREFIX = "client_cookies_";
    /** 应用程序的OS环境 */
    public static final String APP_OS = "Android";
    /** USER AGENT 的HEADER */
    public static final String APP_USER_AGENT_PREFIX = "Q-ANDR";
    /** 应用类型 */
    public static final String APP_TYPE = "normal";
    /**
     * These string labels sit beside APP_TYPE as further type values. Being final Strings, they
     * are inlined into callers, so changing one means recompiling every class that uses it.
     */
    public static final String MY_TYPE = "my";
    public static final String SHOP_TYPE = "shop";
    public static final String _PAD = "";
    /** 客户端的语言 默认是中文 */
    public static final String DEFAULT_LOCAL = "ZH_cn";
    /** 通讯连接使用的HTTP */
    public static final String HTTP = "http";
    /** 通讯连接使用的HTTPS */
    public static final String HTTPS = "https";
    /** HTTP的默认端口 */
    public static final int HTTP_PORT = 80;
    /** HTTPS的默认端口 */
    public static final int HTTPS_PORT = 443;
    /** HTTP的默认编码 */
    public static final String DEFAULT_ENCODE = "UTF-8";

    /** HTTP Method:Get */
    public static final String GO_METHOD_GET = "get";
    /** HTTP Method:Post */
    public static final String GO_METHOD_POST = "post";

    /** 扩展参数列表的分隔符 */
    public static final String SLASH = "|";

    /** HTTP回调的对象 */
    public static final String HTTP_CALLBACK_OBJECT = "callBackObject";
    /** HTTP回调的方法 */
    public static final String HTTP_CALLBACK_METHOD = "callBackMethod";
    /** HTTP观察者 */
    public static final String HTTP_OBSERVER = "observer";
    /** HTTP返回的正文 */
    public static final String HTTP_RESPOSE_CONTENT = "content";
    /** HTTP返回的返回码 */
    public static final String HTTP_RESPOSE_CODE = "resposecode";
    /** HTTP返回码 */
    public static final String HTTP_RESULT_CODE = "httpResultCode";
    /** HTTP返回数据 */
    public static final String HTTP_RESULT_DATA = "resultData";

    /**
     * Non-final and shared, so any code can reassign it at runtime. The new value is then seen
     * everywhere, since there is a single static copy.
     */
    public static String downloadDir = "app/download/";
    /**
     * Starts at 0 and is writable, so its value depends on whatever code last assigned it.
     */
    public static int localVersion = 0;
    /**
     * Same as localVersion: a shared, writable int that begins at 0 until some caller stores a
     * value.
     */
    public static int serverVersion = 0;
    /**
     * Evaluated once when the class initializes. The File returned by getExternalStorageDirectory
     * is turned into its path string by concatenation, so later changes to storage state are not
     * reflected here.
     */
    public static final String SDCARDDOWNLOADPATH = Environment.getExternalStorageDirectory() + "/app/fidget/download/";

    /**记录条数*/
    public static final String NUMBEROFRECORDS = "20";

    /**下载地址 正式*/
    public static final String DOWNLOAD_PATH = "http://www.portal.example/server/";
    /**下载地址 正式*/
    public static final String DOWNLOAD_PATH_Z = "http://api.service.example/opa/";
    /**优惠券信息URL*/
    public static final String COUPON_PATH = "http://www.portal.example/server/";
    /**下载图片URL*/
    public static final String PICURL = "http://www.portal.example/";
    /**下载图片URL*/
    public static final String COUPON_PICURL = "http://www.portal.example/";
    /**酒店优惠券信息URL*/
    public static final String HOTEL_PATh = "http://api.service.example/server/";

    /**下载APP地址*/
    public static final String DOWNLOAD_APP_PATH = "http://apps.service.example/tmpa/";

    /**环境DEV*/
    public static final String ENV = "DEV";
    /**环境DEV*/
    public static final String ENV_DEV = "DEV";
    /**环境UAT*/
    public static final String ENV_UAT = "UAT";
    /**环境SIT*/
    public static final String ENV_SIT = "SIT";
    /**环境PRD*/
    public static final String ENV_PRD = "PRD";
    /**环境PPT*/
    public static final String ENV_PPT = "PPT";

    /**渠道**/
    public static final String CHANAL = "1";

    /**应用版本**/
    public static String VERSION = "1.1.1";
    /**
     * APP_VERSION is a compile-time constant inlined into callers, while VERSION above is a
     * mutable static read at runtime. The two start equal but can drift apart if VERSION is
     * reassigned.
     */
    public static final String APP_VERSION = "1.1.1";

    //************************************info*******************//
    /**需要分享的APP游览地址QQ和邮件*/
    public static final String DOWNLOADAPK_FORCHINAMWORLD = "http://zhushou.360.cn/detail/index/soft_id/1594816";
    /**需要分享的APP地址短信图片url**/
    public static final String DOWLOADSHARE_IMAGEPATH = "http://www.portal.example/images/app/icon.png";;
    /**sd卡文件夹**/
    public static final String SDCARDPICTUREPATH = Environment.getExternalStorageDirectory() + "/app/fidget/picture/";
    /**sd卡广告文件夹**/
    public static final String SDCARDADPICTUREPATH = Environment.getExternalStorageDirectory() + "/app/fidget/adpicturue/";
    /**购买商品处理事务列表**/
    public static final int BUYLIST = 63;
    /***************返回广播************/
    /**退出**/
    public static final String ACTION_CLOSE_APP = "cn.boc.client.close_app";



    //*******日志输出级别**********
    public static final Map<String, Integer> LOG_LEVER_MAP = new HashMap<String, Integer>(){
        {
            // Keys are matched exactly by HashMap, so only these five lowercase spellings are
            // valid values for LOG_LEVER. "Verbose" or "trace" would not be found. The
            // double-brace form builds an anonymous HashMap subclass whose instance initializer
            // runs these puts.
            put("verbose", Log.VERBOSE);
            put("debug", Log.DEBUG);
            put("info", Log.INFO);
            put("warn", Log.WARN);
            put("error", Log.ERROR);
        }
    };
    /**
     * Each flag is true when its level is at or above the configured level. With LOG_LEVER
     * "verbose" (Log.VERBOSE = 2), all five are true. With "warn" (5), VERBOSE 2 >= 5 is false,
     * while WARN 5 >= 5 and ERROR 6 >= 5 are true. These lines must stay below LOG_LEVER_MAP,
     * because static fields initialize in text order and a null map would throw here. An unknown
     * LOG_LEVER makes get return null, and unboxing that fails class initialization.
     */
    public static final boolean LOG_FLAG_VERBOSE = Log.VERBOSE >= LOG_LEVER_MAP.get(ConstantGloble.LOG_LEVER);
    /**
     * Computed once at class load. Later puts into LOG_LEVER_MAP do not change this flag or the
     * others.
     */
    public static final boolean LOG_FLAG_DEBUG = Log.DEBUG >= LOG_LEVER_MAP.get(ConstantGloble.LOG_LEVER);
    public static final boolean LOG_FLAG_INFO = Log.INFO >= LOG_LEVER_MAP.get(ConstantGloble.LOG_LEVER);
    public static final boolean LOG_FLAG_WARN = Log.WARN >= LOG_LEVER_MAP.get(ConstantGloble.LOG_LEVER);
    public static final boolean LOG_FLAG_ERROR = Log.ERROR >= LOG_LEVER_MAP.get(ConstantGloble.LOG_LEVER);

    public static final String LOCALUNZIPID = "localunzip";
    /**本地删除图片**/
    public static final String DELETELOCALPIC = "deletelocalpic";

    //**********功能**********
	/**菜单页面首页HOME*/
	public static final int		HOME 					= 0;

	/**首页菜单*/
	public static final int APPGROUND_HOME      				= 0;
	/**
	 * These home-menu indices run 0 to 4 from APPGROUND_HOME. They share values with the shop
	 * codes below (SHOP is also 1, SHOPCAR also 2), so a single switch over both sets would not
	 * compile because of duplicate case labels.
	 */
	public static final int HOTAPP_HOME         				= 1;
	public static final int MYAPP_HOME          				= 2;
	public static final int LIFESERVICE_HOME    				= 3;
	public static final int MY                  				= 4;

	/**商城首页*/
	public static final int SHOP            				= 1;
	/**
	 * The shop codes are not in numeric order: SHOPTWO is 5, SHOPCAR_PD 6 and SHOP_TWO 7. A new
	 * code must be checked against the whole list, not just its neighbours.
	 */
	public static final int SHOPCAR         				= 2;
	public static final int APP             				= 3;
	public static final int SHOPTWO         				= 5;
	public static final int SHOP_TWO				        = 7;
	public static final int SHOPCAR_PD      				= 6;

	/**商品总信息*/
	public static final int PRO_INFO        				= 11;
	
	/**商品列表*/
	public static final int ORDER_DETAIL    				= 9;
	
	/**支付页面*/
	public static final int WAIT_PAY        				= 8;
	
	/**提货码页面*/
	public static final int WAIT_TAKEGOODS  				= 10;
	
	/**等待评论*/
	public static final int WAIT_DISCUSS    				= 12;
	
	/**我的优惠券页面*/
	public static final int COUPON_DETAILS  				= 16;
	
	/**我的偏好页面*/
	public static final int PREFERENCE_DETAILS  			= 15;
	
	/**搜索商家页面*/
	public static final int SEARCHSHOP  				    = 17;
	
	/**订单确认页面*/
	public static final int ORDER_COMFIG    				= 18;
	
	/**订单支付页面*/
	public static final int ORDER_PAY       				= 19;
	
	/**产品详情页面*/
	public static final int PODUCT_DETIALS  				= 20;
	
	/**寻找页面*/
	public static final int FIND            				= 22;
	
	/**注册页面*/
	public static final int REGISTER        				= 24;

	/**附近页面*/
	public static final int NEAR            				= 21;

	/**
	 * Holds 21, the same value as NEAR, so comparing a code against either constant matches both.
	 */
	public static final int NOWPAY_SUCCESS  				= 21;

	/**
	 * Holds 22, the same value as FIND. The two cannot be told apart by value or used as separate
	 * case labels in one switch.
	 */
	public static final int NOWPAY_FAIL     				= 22;

	/**口袋页面*/
	public static final int POCKET          				= 23;

	/**商品收藏页面*/
	public static final int GOODSCOLLECTION 				= 25;

	/**完成页面*/
	public static final int COMPLETE        				= 26;

	/**登录页面*/
	public static final int LOGIN           				= 27;

	/**addAdmine页面*/
	public static final int ADDADMINE       				= 28;

	/**update页面*/
	public static final int UPDATE          				= 29;

	/**评论页面*/
	public static final int USER_COMMENT    				= 30;

	/**checkCode页面*/
	public static final int CHECKCODE       				= 30;

	/**findpw页面*/
	public static final int FINDPW          				= 31;

	/**applist页面*/
	public static final int APPLIST         				= 32;

	/**消息中心页面*/
	public static final int MESSAGELIST         			= 33;

	/**消息详情页面*/
	public static final int MESSAGEDETAIL       			= 36;

	/**更新UserName页面*/
	public static final int UPDATEUSERNAME      			= 34;

	/**用户中心页面*/
	public static final int USERCENTER                      = 35;

	/**填写新密码页面*/
	public static final int SETPWD                          = 39;

	/**验证码更改密码页面*/
	public static final int CODEAGAINPSW                    = 38;

	/**搜索*/
	public static final int APP_GRUND_SEARCH                = 70;
	/**搜索*/
	public static final int APP_GRUND_SEARCH_RESULT         = 871;
	
	/**应用首页详细页*/
	public static final int APP_GRUND_DETAIL                = 37;
	
	/**公告详情页*/
	public static final int ADVERTDETAIL                    = 42;

	/**社区奖励页面*/
	public static final int BONUS                           = 41;

	/**购买页面*/
	public static final int BUY                             = 40;

	/**支付对应的银行列表页面*/
	public static final int PAYBANK                         = 43;

	/**商城我的订单结果*/
	public static final int ALLORDER                        = 13;

	/**BUSINESS*/
	public static final int BUSINESS                        = 64;
	
	/**优惠券信息*/
	public static final int COUPONINFO                      = 60;

	/**购买*/
	public static final int COUPONORDER                     = 61;

	/**购买结果页面*/
	public static final int COUPONORDERDETAIL               = 80;

	/**购买列表页面*/
	public static final int COUPONORDERLIST                 = 62;

	/**商家优惠券详情页面*/
	public static final int COUPONDETAIL                    = 65;

	/**登录注册页面*/
	public static final int REGISLOGIN                      = 66;

	/**
	 * Takes 14, the gap between ALLORDER (13) and PREFERENCE_DETAILS (15).
	 */
	public static final int MERCHANT_ACTIVITY               = 14;

	/** 线下支付*/
	public static final int PAYBUY                          = 81;
	
	/**
	 * Holds 23, the same value as POCKET, so the two cannot appear as separate case labels in one
	 * switch.
	 */
	public static final int CHARGEORDER                   = 23;
	
	/** 购买后页面*/
	public static final int CHARGEORDERLIST                   = 82;

	// 加载酒店信息
	/** 酒店 */
	public static final int HOTELLIST                   = 51;
	/**
	 * Sits between HOTELLIST (51) and HOTELORDER (54). The hotel codes run from CITY at 50 up to
	 * HOTELDETAIL at 59, with 53 unused.
	 */
	public static final int HOTELIMAGE                   = 52;

	/** 城市 */
	public static final int CITY                   = 50;

	/** 酒店详细信息 */
	public static final int HOTELDETAIL                = 59;

	/** 酒店订单 */
	public static final int HOTELORDER                   = 54;

	/** 酒店第二个订单*/
	public static final int HOTELORDERTWO                   = 56;

	/** 酒店成功*/
	public static final int ORDERSUCCESS                    = 57;

	/** 酒店失败*/
	public static final int ORDERFAILD                    = 58;

	/** 酒店订单详情*/
	public static final int HOTELORDERDETAIL                   = 55;
	//搜索广告
	/** 搜索*/
	public static final int HISTORY_SEARCH                         = 79;
	/** 商品搜索*/
	public static final int HOTAPP_HOME_DETAIL                         = 78;
	/** 搜索结果*/
	public static final int HOT_SEARCH_RESULT                         = 73;
	/** 分支列表查询详情*/
	public static final int BRANCH_LIST_ACTIVITY                         = 72;
	/** 本地推荐*/
	public static final int LOCATELIST                         = 77;
	/** 省级*/
	public static final int PROVINCE                         = 76;
	/** WEB*/
	public static final int WEB                         = 75;
	/** 我的消息*/
	public static final int MY_MESSAGE                         = 74;
}
