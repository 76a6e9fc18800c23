/*
 * Bridges Lua scripts in a Cocos2d-x game to a platform SDK for login, account switching, payment,
 * real-name and phone checks, role reporting and lifecycle forwarding, plus device, package, event
 * and hash helpers. Lua calls the static methods directly or by name through InvokeMethod, usually
 * passing a Lua function id for the reply. Requests that touch the SDK are posted to the Android
 * UI thread, and their results come back through the one callback registered in initPlatLib. That
 * callback picks the request kind by result code, reads the pending Lua id kept in a static field,
 * and queues the reply onto the GL thread. Methods that use the stored activity need initPlat to
 * have run first.
 */
package com.melvovio.civilization;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenvono.event.EventCore;
import com.zenvono.event.EventName;
import com.ixrorix.sdk.ZYSDK;
import com.ixrorix.sdk.api.RoleType;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.model.LoginModel;
import com.ixrorix.sdk.model.OrderInfo;
import com.ixrorix.sdk.model.RoleInfo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper{

	private static final String TAG = "PlatformHelper";

	/**
	 * Sent to Lua unchanged by getPlatForm.
	 */
	static final String _platType = "AFJXSDV8NEW";
	public static String Topic = "";
	public static String Alias = "";
	/**
	 * Read by getPushRegId, which sends a null value to Lua as an empty string.
	 */
	public static String RegId = "";

	/**
	 * Set by initPlat; UI-thread posts, SDK calls and package lookups all go through it, so they
	 * throw a NullPointerException if made before initPlat.
	 */
	private static Cocos2dxActivity _context;
	/**
	 * Starts true and turns false only when initPlatLib throws; it gates the do* methods, while
	 * whether the SDK actually reported a successful init is tracked separately in
	 * isPlatLibInitSuccessed.
	 */
	public static boolean isPlatLibInited = true;
	private static boolean isPlatLibInitSuccessed = false;
	/**
	 * Set by a successful login result and cleared by the account-change result; doLogin uses it
	 * to choose between logging in and changing user.
	 */
	public static boolean hasLogin = false;

	/**
	 * Pending Lua function ids, one per kind of SDK request, where 0 or less means nothing is
	 * waiting; each is set when its request is made and read by the shared callback.
	 */
	private static int LuaFunctionID_login = 0;
	private static int LuaFunctionID_pay = 0;
	private static int LuaFunctionID_realName = 0;
	private static int LuaFunctionID_phoneSend = 0;
	private static int LuaFunctionID_phoneBind = 0;

	/**
	 * Filled by initPlat and refilled by getDeviceNO when still empty.
	 */
	private static String deviceNo = "";
	public static boolean isAppLogInited = false;

	/**
	 * Each step has its own try so one failure doesn't skip the next; only an exception from
	 * initPlatLib marks the SDK unusable, while the SDK's own init outcome arrives later through
	 * the callback.
	 */
	public static void initPlat(Cocos2dxActivity act) {
		_context = act;
		try {
			initPlatLib();
			isPlatLibInited = true;
		} catch (Exception e) {
			isPlatLibInited = false;

		}

		try {
			DeviceHelper.initDeviceInfo(_context);
		} catch (Exception e) {

		}

		try {
			deviceNo = DeviceHelper.getDeviceNo(_context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initApplication(Application application) {
	}

	public static void createApplication(Application application) {
		try {
			isAppLogInited = false;
			getApplicationMetaData(application, "APP_LOG_APKID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the manifest meta-data value as text, or "" when the context, package manager or
	 * meta-data bundle is null or the lookup throws. Because the value is joined with "", a
	 * missing key yields the text "null" and a numeric entry 5 yields "5".
	 */
	public static String getApplicationMetaData(Context context, String name) {
		String value = "";
		try {

			if (context != null) {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {

					ApplicationInfo applicationInfo = packageManager
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);

					if (applicationInfo != null
							&& applicationInfo.metaData != null) {
						value = applicationInfo.metaData.get(name) + "";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Sends the height to Lua as decimal text.
	 */
	public static void getStatusBarHeight(int luaFunctionId) {
		CallLuaFunctionOnGL(luaFunctionId, String.valueOf(Cocos2dxActivity.Phone_statusBarHeight));
	}

	/**
	 * Replies "package|versionCode|versionName", e.g. "com.melvovio.civilization|12|1.2.0"; if the
	 * package lookup fails, the name already read is kept with the defaults 0 and "0.0.0".
	 */
	public static void getPackageInfo(int luaFunctionId) {
		String pakName = "";
		int versionCode = 0;
		String versionName = "0.0.0";
		try {
			PackageManager manager = _context.getPackageManager();
				pakName = _context.getPackageName();
				PackageInfo info  = manager.getPackageInfo(pakName, 0);
				versionCode = info.versionCode;
				versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String versionInfo = pakName + "|" + String.valueOf(versionCode) + "|"
				+ versionName;
		CallLuaFunctionOnGL(luaFunctionId, versionInfo);
	}
	/**
	 * Registers the single callback through which the SDK returns every asynchronous result: code
	 * selects the request kind, isSuccess its outcome, and t carries a payload whose type depends
	 * on the code, a LoginModel after a successful login or a String for a failed login or a
	 * payment.
	 */
	private static void initPlatLib()
	{
		ZYSDK.init(_context, new ZYCallback()
		{
			@Override
			public <T> void onResult(int code, boolean isSuccess,
					T t)
			{
				// SDK initialised
				if (code == 273)
				{

					// On success EventCore is started, which PushEvent relies on, and the flag
					// read by doLogin and checkSDKInitSuccess is set.
					if (isSuccess)
					{
						EventCore.init(_context, "YOUR_APP_ID", "YOUR_APP_KEY");
						isPlatLibInitSuccessed = true;
					}
				// login
				} else if (code == 546)
				{
					if (isSuccess)
					{
						LoginModel model = (LoginModel) t;
						// With no pending login id the result is dropped and hasLogin stays as it
						// was.
						if (LuaFunctionID_login <= 0) return;

						// Open id and token are joined with a double underscore, so open id "u1"
						// and token "abc" reply "u1__abc", and Lua has to split on that separator.
						String data = model.getOpenId()
								+ "__"
								+ model.getToken();
						CallLuaFunctionOnGL(LuaFunctionID_login, data);
						// Cleared only on success; a failed login reports globally and leaves the
						// id pending.
						LuaFunctionID_login = 0;

						hasLogin = true;
					} else
					{
						// The failure payload is cast to String and sent to the global handler as
						// "SDKLogin|fail|<error>".
						String error = (String)t;
						String msg = "SDKLogin|fail|" + error;
						CallLuaGlobalOnGL(msg);
					}
				}
				// account changed
				else if(code == 547){
					// Reported only while a login is recorded, so Lua hears of a user change once
					// per login.
					if (hasLogin)
					{
						hasLogin = false;
						CallLuaGlobalOnGL("SDKChangeUser|success");
					}
				// logout
				} else if (code == 550)
				{
					if (isSuccess){

						CallLuaGlobalOnGL("SDKLogout|success");
					}
				// payment
				} else if (code == 819)
				{
					String msg = (String)t;
					if (isSuccess) {
						// Both branches drop the result when no pay id is pending and clear the id
						// after replying, so a repeated result gets no second reply.
						if (LuaFunctionID_pay <= 0) return;
						CallLuaFunctionOnGL(LuaFunctionID_pay, "success|支付成功");
						LuaFunctionID_pay = 0;
					} else {
						if (LuaFunctionID_pay <= 0) return;
						CallLuaFunctionOnGL(LuaFunctionID_pay, "fail|支付失败");
						LuaFunctionID_pay = 0;
					}
				// bind code sent by SMS
				} else if (code == 1092)
				{
					// Drops the result when no send request is pending.
					if(LuaFunctionID_phoneSend <= 0) return;
					if (isSuccess)
					{
						CallLuaFunctionOnGL(LuaFunctionID_phoneSend, "success");
					} else
					{
						CallLuaFunctionOnGL(LuaFunctionID_phoneSend, "fail");
					}
					
				// mobile bound
				} else if (code == 1093)
				{
					if(LuaFunctionID_phoneBind <= 0) return;
					if (isSuccess)
					{
						CallLuaFunctionOnGL(LuaFunctionID_phoneBind, "success");
					} else
					{
						CallLuaFunctionOnGL(LuaFunctionID_phoneBind, "fail");
					}
					// Cleared after either outcome so a repeated result is ignored.
					LuaFunctionID_phoneBind = 0;
				// real-name registration
				} else if (code == 1096)
				{
					if(LuaFunctionID_realName <= 0) return;
					if (isSuccess)
					{
						CallLuaFunctionOnGL(LuaFunctionID_realName, "success");
					} else
					{
						CallLuaFunctionOnGL(LuaFunctionID_realName, "fail");
					}
					// Cleared after either outcome, like the phone-bind id.
					LuaFunctionID_realName = 0;
				}
			}
		});
	}

	/**
	 * The Lua id is stored before any check, so it is set even on an early return. When
	 * isPlatLibInited is false no reply is sent at all; when init hasn't yet succeeded Lua gets
	 * "SDKInitwaitting|fail" globally and has to retry.
	 */
	public static void doLogin(int luaFuncID) {
		LuaFunctionID_login = luaFuncID;
		if (isPlatLibInited)
		{
			if (!isPlatLibInitSuccessed)
			{
				CallLuaGlobalOnGL("SDKInitwaitting|fail");
				return;
			}

			// A session that is already logged in switches user instead of logging in again,
			// through doChangeAccount and so on the UI thread.
			if (hasLogin) {
				doChangeAccount();
			} else {
				_context.runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						ZYSDK.getUser().login(_context);
					}
				});

			}
		}
	}

	/**
	 * The outcome arrives through the callback and is reported globally as "SDKLogout|success".
	 */
	public static void doLogout() {
		if (isPlatLibInited)
		{
			_context.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					ZYSDK.getUser().exit(_context);
				}
			});
		}
	}

	/**
	 * Takes no Lua id; the SDK's answer comes back through the callback's account-change branch.
	 */
	public static void doChangeAccount() {
		if (isPlatLibInited)
		{
			_context.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					ZYSDK.getUser().changeUser(_context);
				}
			});
		}
	}

	/**
	 * cbParam is a JSON object with string fields serialId, productName, productDesc, productId,
	 * notifyURL, serverId, serverName, lordName and lordId and integer fields amount and
	 * lordLevel. The pay id is stored first so the callback can answer it.
	 */
	public static void doPay(final String cbParam, int luaFunctionID) {
		LuaFunctionID_pay = luaFunctionID;
		if (isPlatLibInited)
		{
			_context.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {

					String serialNumber;
					int price;
					String goods;
					String desc;
					String notifyURL;
					String serverId;
					String serverName;
					String lordName;
					int lordLevel;
					String roleId;
					try
					{
						JSONObject jsonObject = new JSONObject(cbParam);
						serialNumber = jsonObject.getString("serialId");
						price = jsonObject.getInt("amount");
						goods = jsonObject.getString("productName");
						desc = jsonObject.getString("productDesc");
						// productId must be present but is not passed to the SDK
						jsonObject.getString("productId");
						notifyURL = jsonObject.getString("notifyURL");
						serverId = jsonObject.getString("serverId");
						serverName = jsonObject.getString("serverName");
						lordName = jsonObject.getString("lordName");
						lordLevel = jsonObject.getInt("lordLevel");
						roleId = jsonObject.getString("lordId");
					} catch (Exception e)
					{
						// Any missing or mistyped field drops the order: no SDK call and no reply,
						// so the pay id stays pending.
						return;
					}

					// lordId becomes the role id and amount is passed on exactly as given.
					OrderInfo orderInfo = new OrderInfo(price,goods,desc,serialNumber,serverId,serverName,roleId,lordName,lordLevel);
					ZYSDK.getPay().pay(_context,orderInfo, notifyURL);
				}
			});
		}
	}

	public static void doShowUserCenter() {
		if (isPlatLibInited)
		{
			_context.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
				}
			});
		}
	}
	/**
	 * Queries the SDK on the UI thread and replies at once; it neither checks isPlatLibInited nor
	 * stores a pending id.
	 */
	public static void doCheckRealName(final int luaCallback) {
		_context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (ZYSDK.getUser().isRealName()) {
					CallLuaFunctionOnGL(luaCallback, "success");
				} else {
					CallLuaFunctionOnGL(luaCallback, "fail");
				}
			}
		});
	}
	/**
	 * card comes first here but the SDK call takes name before card. The id is stored on the UI
	 * thread just before the request, and the answer comes through the callback's real-name
	 * branch.
	 */
	public static void doRegisterRealName(final String card, final String name, final int luaCallback) {
		if (isPlatLibInited)
		{
			_context.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					LuaFunctionID_realName = luaCallback;
					ZYSDK.getApi().apiRealNameAuth(name, card);
				}
			});
		}
	}
	/**
	 * Same pattern as doCheckRealName, answering at once from the SDK's bind state.
	 */
	public static void doCheckMobile(final int luaCallback) {
		_context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
			if (ZYSDK.getUser().isMobileBind()) {
				CallLuaFunctionOnGL(luaCallback, "success");
			} else {
				CallLuaFunctionOnGL(luaCallback, "fail");
			}
			}
		});
	}
	
	/**
	 * Requests a bind code for num; the reply comes through the callback's SMS branch using the
	 * stored id.
	 */
	public static void doCheckMobileSMS(final String num, final int luaCallback) {
		_context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				LuaFunctionID_phoneSend = luaCallback;
				ZYSDK.getApi().apiMobileBindCode(num);
			}
		});
	}
	
	/**
	 * Passes the number and code to the SDK bind call; the reply comes through the callback's
	 * mobile-bound branch.
	 */
	public static void doBindingMobile(final String mobileNum, final String code, final int luaCallback) {
		_context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				LuaFunctionID_phoneBind = luaCallback;
				ZYSDK.getApi().apiMobileBind(mobileNum, code);
			}
		});
	}
	/**
	 * cbParam is JSON with integers type and roleLevel and strings roleId, roleName, serverId and
	 * serverName. Types 1, 2 and 3 report create, enter game and level-up, so
	 * {"type":3,"roleLevel":12,...} reports a level-up at level 12; any other type or a parse
	 * failure reports nothing.
	 */
	public static void doSubRoleInfo(final String cbParam) {
		if (isPlatLibInited)
		{
			_context.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {

					int roleType;
					String roleId;
					String roleName;
					int roleLevel;
					String serverId;
					String serverName;
					try
					{
						JSONObject jsonObject = new JSONObject(cbParam);
						roleType = jsonObject.getInt("type");

						roleId = jsonObject.getString("roleId");
						roleName = jsonObject.getString("roleName");
						roleLevel = jsonObject.getInt("roleLevel");
						serverId = jsonObject.getString("serverId");
						serverName = jsonObject.getString("serverName");
					} catch (Exception e)
					{
						return;
					}

					if (roleType == 1)
					{
						ZYSDK.getUser().reportRole(_context,RoleType.CREATE_ROLE,new RoleInfo(roleId,roleName,roleLevel,serverId,serverName));
					}
					//进入游戏
					else if (roleType == 2)
					{
						ZYSDK.getUser().reportRole(_context,RoleType.ENTER_GAME,new RoleInfo(roleId,roleName,roleLevel,serverId,serverName));
					}
					//升级
					else if (roleType == 3)
					{
						ZYSDK.getUser().reportRole(_context,RoleType.ROLE_LEVEL_UP,new RoleInfo(roleId,roleName,roleLevel,serverId,serverName));
					}
				}
			});
		}
	}

	/**
	 * The lifecycle methods from here on forward each activity event to the SDK with the activity
	 * stored by initPlat.
	 */
	public static void onResume()
	{
		ZYSDK.getLifecycle().onResume(_context);
	}

	public static void onStart()
	{
		ZYSDK.getLifecycle().onStart(_context);
	}

	public static void onRestart()
	{
		ZYSDK.getLifecycle().onRestart(_context);
	}

	public static void onPause()
	{
		ZYSDK.getLifecycle().onPause(_context);
	}

	public static void onStop()
	{
		ZYSDK.getLifecycle().onStop(_context);
	}

	public static void onDestroy()
	{
		ZYSDK.getLifecycle().onDestroy(_context);
	}

	public static void onSaveInstanceState(Bundle outState)
	{
		ZYSDK.getLifecycle().onSaveInstanceState(_context, outState);
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState)
	{
		ZYSDK.getLifecycle().onRestoreInstanceState(_context, savedInstanceState);
	}

	public static void onConfigurationChanged(Configuration newConfig)
	{
		ZYSDK.getLifecycle().onConfigurationChanged(_context, newConfig);
	}

	public static void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
	{
		ZYSDK.getLifecycle().onActivityResult(_context, requestCode, resultCode, data);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions,	int[] grantResults)
	{
		ZYSDK.getLifecycle().onRequestPermissionsResult(_context, requestCode, permissions, grantResults);
	}

	protected static void onNewIntent(Intent intent)
	{
		ZYSDK.getLifecycle().onNewIntent(_context, intent);
	}

	/**
	 * Only the back key is consumed and announced to Lua; returning false lets every other key
	 * pass on.
	 */
	public static boolean HandlerKeyDown(int keyCode)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			CallLuaGlobalOnGL("BackKeyCode|success");
			return true;
		}
		return false;
	}

	/**
	 * param is JSON whose cmd and key are joined into one URI and opened in a new task. errorMsg
	 * records the step reached: "paramError" while parsing and "qqError" once launching, so a
	 * failed launch replies "fail|qqError" and success replies "success|".
	 */
	public static void doJoinQQGroup(String param, int luaFunc) {
		String errorMsg = "paramError";
		String outCome = "";
		try{
			JSONObject json= new JSONObject(param);
			String cmd = json.getString("cmd");
			String key = json.getString("key");
			errorMsg = "qqError";
			Intent intent = new Intent();
			intent.setData(Uri.parse(cmd + key));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(intent);
			outCome = "success";
			errorMsg = "";
		}catch(Exception e){
			outCome = "fail";
		}
		CallLuaFunctionOnGL(luaFunc, outCome + "|" + errorMsg);
	}

	public static void getPlatForm(int lua_func) {
		CallLuaFunctionOnGL(lua_func, _platType);
	}

	/**
	 * Retries the lookup when initPlat left the value empty, then calls and releases the Lua
	 * function on the current thread instead of queueing it to the GL thread.
	 */
	public static void getDeviceNO(int luaFunctionId) {
		if (deviceNo == null || "".equals(deviceNo)) {
			deviceNo = DeviceHelper.getDeviceNo(_context);
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, deviceNo);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}

	public static void getDeviceInfo(int luaFunctionId) {
		String devInfo = DeviceHelper.getDeviceInfos(_context);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, devInfo);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}
	/**
	 * Reports the SDK's own init outcome from the callback, not isPlatLibInited.
	 */
	public static void checkSDKInitSuccess(int luaFunctionId) {
		String res = isPlatLibInitSuccessed ? "success" : "fail";
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, res);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}
	public static void setPushTopic(String topic){
	}
	public static void removePushTopic(String topic){
	}
	public static void clearPushTopic(){
	}
	
	/**
	 * param is a flat JSON object: eventName and accountId are taken out and the remaining keys
	 * become properties, so {"eventName":"buy","accountId":"7","gold":5} pushes "buy" for account
	 * "7" with gold "5". With no eventName, or on a parse error, nothing is sent; accountId may
	 * stay null.
	 */
	public static void PushEvent(String param){
		HashMap<String, Object> map = new HashMap<String, Object>();
		String eventName = "";
		String accountId =null;
		try {
			JSONObject json= new JSONObject(param);
			if(json.has("eventName")){
				eventName = json.getString("eventName");
				json.remove("eventName");
			}
			if(json.has("accountId")){
				accountId = json.getString("accountId");
				json.remove("accountId");
			}
			String key;
		    Iterator<String> iterator = json.keys();
		    for (; iterator.hasNext(); ) {
		      key = iterator.next();
		      // getString hands on a number or boolean as its text; only a payload that fails to
		      // parse drops the whole event.
		      map.put(key, json.getString(key));
		    }
		} catch (Exception e) {
			e.printStackTrace();
			eventName = "";
		}
	    if(eventName == null || "".equals(eventName)) return;
		try {
			EventCore.pushEvent(new EventName(eventName),accountId, map);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Copies every key except eventName into rangersData, reading each value with getInt, so a
	 * value that isn't a number throws and stops the copy.
	 */
	public static void rangersEvent(String param)
	  {
	    JSONObject rangersData = new JSONObject();
	    String eventName = "";
	    try
	    {
	      JSONObject json = new JSONObject(param);
	      if (json.has("eventName"))
	      {
	    	  eventName = json.getString("eventName");
	    	  json.remove("eventName");
	      }
	      
	      String key;
	      for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
	          key = iterator.next();
	          rangersData.put(key, json.getInt(key));
	      }
	    }
	    catch (JSONException e)
	    {
	    	e.printStackTrace();
	    }
	  }
	
	public static void getPushRegId(int luaFunctionId) {
		String regId = RegId;
		
		if(regId != null && !"".equals(regId)){
			
		}
		
		regId = regId == null ? "" : regId;
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, regId);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}

	/**
	 * Hex MD5 of the UTF-8 bytes, two lowercase digits per byte with the high nibble first;
	 * masking before the shift keeps a negative byte such as 0xff in the range 0 to 15, so it
	 * becomes "ff" and 0x0f becomes "0f", giving 32 characters in all.
	 */
	public static String md5(String target) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(target.getBytes("UTF-8"));
		byte[] result = digest.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < result.length; i++) {
			sb.append(Character.forDigit((result[i] & 0xf0) >> 4, 16));
			sb.append(Character.forDigit(result[i] & 0xf, 16));
		}
		return sb.toString();
	}
	/**
	 * Any failure, a null param included, replies with an empty string.
	 */
	public static void generateMD5(String param, int luaFunctionId) {
		String result = "";
		try {
			result = md5(param);
		} catch (Exception e) {
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}

	// Calls a static method of this class by name; reports a failure to Lua if it is not found
	public static void InvokeMethod(String func, String strParam, int intParam){
		// Looks up func with parameter types (String, int), which suits targets such as doPay or
		// doJoinQQGroup; if the call fails, the global handler gets "PlatHelper|fail|<func>".
		boolean ok = Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class, func, new Class[]{String.class, int.class}, new Object[]{strParam, intParam});
		if(!ok){
			CallLuaGlobalOnGL("PlatHelper|fail|" + func);
		}
	}
	public static void InvokeMethod(String func, String strParam){
		// Suits single-String targets such as doSubRoleInfo or PushEvent.
		boolean ok = Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class, func, new Class[]{String.class}, new Object[]{strParam});
		if(!ok){
			CallLuaGlobalOnGL("PlatHelper|fail|" + func);
		}
	}
	public static void InvokeMethod(String func, int intParam){
		// Suits single-int targets such as doLogin or getPlatForm.
		boolean ok = Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class, func, new Class[]{int.class}, new Object[]{intParam});

		if(!ok){
			CallLuaGlobalOnGL("PlatHelper|fail|" + func);
		}
	}
	public static void InvokeMethod(String func){
		// Suits targets that take no arguments, such as doLogout or onResume.
		boolean ok = Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class, func, new Class[]{}, new Object[]{});
		if(!ok){
			CallLuaGlobalOnGL("PlatHelper|fail|" + func);
		}
	}
	
	/**
	 * Queues the call onto the GL thread, where the Lua engine runs, then releases the function,
	 * so each id serves one reply.
	 */
	private static void CallLuaFunctionOnGL(final int luaFuncID, final String params){
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		      public void run() {
		    	  Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, params);
		    	  Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
		      }
		      });
	}
	/**
	 * Replies not tied to a request go to the Lua global CallbackFromJave as pipe-separated
	 * strings such as "SDKLogout|success".
	 */
	private static void CallLuaGlobalOnGL(final String params){
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		      public void run() {
		    	  Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("CallbackFromJave", params);	
		      }
		      });
	}
}
