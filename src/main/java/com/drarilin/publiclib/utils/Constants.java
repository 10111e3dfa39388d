/*
 * Holds shared keys, request paths, header values and numeric limits used across the library.
 * Instances can be registered with ConstantsManager so their init hook runs.
 */
package com.drarilin.publiclib.utils;

public class Constants
{
	public static final int PAGE_SIZE = 20;//默认的页面参数
	/**
	 * Names of the paging parameters sent with PAGE_SIZE and the page number.
	 */
	public static final String PAGE_SIZE_NAME = "pageSize";
	public static final String PAGE_INDEX_NAME = "page";


	//分发消息
	public static final String ACTION = "action";

 	/**
 	 * Action string; the ACTION key above holds the name under which such an action is passed.
 	 */
 	public static final String ACTION_FACTORY_MESSAGE = "com.drarilin.action.factory_message";

	public static final String CODE_TYPE = "UTF-8";
	public static final long DATA_DELAY = 60000;
	public static final String TOKENCENTER_URL = "http://api.example:8080/factory-token-center";
	//功能列表
	public static final String FUNCTIONALS = "functionals";

	public static final int BANNER_DELAYTIME = 5000;

	public static final String USERMODEL = "userModel";
	//菜单栏
	public static final String TABS = "tabs";
	/**
	 * String keys under which the user and carrier fields below are stored or passed.
	 */
	public static final String APPS = "apps";
	public static final String CARRIERBUTTONS = "carrierButtons";
	public static final String DRIVERBUTTONS = "driverButtons";
	public static final String USERID = "userId";
	public static final String USERCODE = "userCode";
	public static final String USERPWD = "userPwd";
	public static final String USERCNNAME = "userCnName";
	public static final String CARRIERID = "carrierId";
	public static final String CARRIERNAME = "carrierName";
	public static final String CARRIERCODE = "carrierCode";
	public static final String RANDOM = "random";
	public static final String TOKEN = "token";
	public static final String ISSHOW = "isshow";
	public static final String CARNUMBER = "carNumber";
	public static final String BINDALIAS = "bindAlias";

	public static final String ROLE_TYPE_SET = "roleTypeSet";


	/**
	 * Request paths. Each begins with a slash except DOWNFILE.
	 */
	public static final String TOKEN_FIRSTHANDSHAKE = "/token/firstHandshake";
	public static final String TOKEN_ISSUE = "/token/issue";
	public static final String SENDVERIFICATIONCODE = "/sendVerificationCode";
	public static final String FACTORY_FORGETPASSWORD = "/factory/forgetPassword";
	public static final String TOKEN_RANDOM = "/token/random";
	public static final String USER = "/user";
	public static final String ANDROIDSO = "/androidSo";
	public static final String ANDROIDURL = "/androidUrl";
	public static final String DOWNFILE = "downfile";

	public static final String SELECTED_APP = "select_app";

	public static final String DATA_NAME = "data";//获取数据的回调参数
	public static final String REQUEST_CODE = "requestCode";//页面请求的__REQUESTCODE，用于回调时标记

	/**
	 * ACCEPT_NAME is the header name; ACCEPT1 to ACCEPT5 are values that pick API versions 1 to 5.
	 */
	public static final String ACCEPT_NAME = "Accept";
	public static final String ACCEPT1 = "application/vnd.name.v1+json";
	public static final String ACCEPT2 = "application/vnd.name.v2+json";
	public static final String ACCEPT3 = "application/vnd.name.v3+json";
	public static final String ACCEPT4 = "application/vnd.name.v4+json";
	public static final String ACCEPT5 = "application/vnd.name.v5+json";

	/**
	 * The log tag used by CheckAppsUtils and ImageCompressUtils.
	 */
	public final static String DEBUG_TAG = "debug";
	
	public static final int MAX_PAGESIZE = 3000;
	//权限申请码
	public static final int PERMISSIONS_CODE = 9999999;

	//Fragment的初始化状态
	public static final int FRAGMENT_INIT_NORMAL = 0;
	/**
	 * The same 1 and -1 values CheckAppsUtils uses for SUCCESS and ERROR.
	 */
	public static final int FRAGMENT_INIT_SUCCESS = 1;
	public static final int FRAGMENT_INIT_FAIL = -1;

	public static final String JXTOKEN = "jxtoken";
	//图片最大数量
	public static final int MAX_IMAGE_SIZE = 10;

	/**
	 * Empty here. ConstantsManager.initConstants calls it on each registered instance, so a
	 * subclass can override it to set up its own values.
	 */
	public void init()
	{
	}
}
