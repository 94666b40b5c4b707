/*
 * Bridges Cocos2d-x Lua game code to the GameSdk channel library. Lua calls the static do/get
 * methods, either directly or by name through InvokeMethod. Results go back as pipe-separated
 * strings, either to a Lua function reference or to the Lua global CallbackFromJave. initPlat must
 * run first, because it stores the activity that every other call uses and registers the SDK event
 * receiver. SDK actions are posted to the UI thread and Lua callbacks are queued to the GL thread.
 * The activity forwards its lifecycle events to the on* methods, which relay the relevant ones to
 * GameSdk.
 */
package com.melvovio.civilization;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ky.gamesdk.EventsReceiver;
import com.ky.gamesdk.GameSdk;
import com.ky.gamesdk.PayRequest;
import com.ky.gamesdk.RoleInfo;
import com.ky.gamesdk.UserInfo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;
import org.json.JSONObject;

/*
渠道工具类
 */
@SuppressWarnings("all")
public class PlatformHelper {
    /**
     * Returned unchanged to Lua by getPlatForm.
     */
    final static String _platType = "KYTXZFZ"; //平台名称
    private static final String TAG="PlatformHelper";

    /**
     * Set only by initPlat. Every method that posts to the UI thread, starts an activity or reads
     * package data dereferences it, so none of them may run before initPlat.
     */
    private static Cocos2dxActivity _context; //Cocos2dx 主Activity实例

    /**
     * Cleared when initPlatLib throws, which makes the SDK actions below return without doing
     * anything.
     */
    public static boolean isPlatLibInited=true; //第三方SDK 是否已初始化
    /**
     * Becomes true only after initPlatLib completes. checkSDKInitSuccess reports it, and doLogin
     * answers "SDKInitwaitting|fail" while it is false.
     */
    private static boolean isPlatLibInitSuccessed=false; //第三方SDK是否初始化成功

    public static String Alias=""; //推送别名
    public static String RegId=""; //推送 RegistrationId
    public static String Topic=""; //推送主题
    private static String deviceNo = ""; //设备号

    /*
    Lua回调函数的引用
    */
    private static int LuaFunctionID_login=0; //用户登陆
    /**
     * Holds the pending Lua callbacks for login and pay. 0 means none is pending: the SDK receiver
     * ignores events while an id is 0 and resets the id to 0 after its single use.
     */
    private static int LuaFunctionID_pay=0; //用户充值

    /**
     * Set by doLogin when it logs out an existing session itself. onLogout then skips telling Lua
     * that the user changed accounts.
     */
    private static boolean isGameLogout;

    public static void initApplication(Application app){

    }

    /**
     * Runs the steps in order: SDK setup, device info, device number. A failure in one step never
     * stops the next, and device failures leave deviceNo empty for getDeviceNO to retry.
     */
    public static void initPlat(Cocos2dxActivity context){
        _context=context;
        try
        {
       	 	// If this throws, isPlatLibInitSuccessed stays false, so Lua sees "fail" from
       	 	// checkSDKInitSuccess.
       	 	initPlatLib();
       	 	isPlatLibInited=true;
            isPlatLibInitSuccessed=true;
       	}
       	catch(Exception ex){
       	 	isPlatLibInited=false;
       	}
        try{
            DeviceHelper.initDeviceInfo(_context);
        }catch (Exception ex){

        }
        try{
            deviceNo = DeviceHelper.getDeviceNo(context);
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    //初始化第三方平台SDK接口
    private static void initPlatLib(){
        // The receiver turns SDK events into Lua callbacks. Login and pay results go to the stored
        // function ids; login failure and logout go to the Lua global callback.
        GameSdk.registerEventsReceiver(new EventsReceiver() {
            //登陆完成回调
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // A login result that arrives without a pending doLogin request is dropped.
                if( LuaFunctionID_login<=0) {
                    return;
                }
                // Lua receives user id and access token joined by a double underscore, for example
                // "1001__abc".
                String itemInfo=userInfo.getUserId()+"__"+ userInfo.getAccessToken();
                CallLuaFunctionOnGL(LuaFunctionID_login,itemInfo);
                // Cleared because CallLuaFunctionOnGL releases the Lua reference, so the id must
                // not be reused.
                LuaFunctionID_login=0;
            }

            @Override
            public void onLoginFailure() {
                // Failure goes to the global callback rather than the stored id, so
                // LuaFunctionID_login stays set for the next success.
                CallLuaGlobalOnGL("SDKLogin|fail");
            }

            //登出完成回调
            @Override
            public void onLogout() {
               // Only a logout that doLogin did not start is reported to Lua as an account change.
               if( !isGameLogout ){
                    CallLuaGlobalOnGL("SDKChangeUser|success");
               }
                // Reset on every logout so that the skip applies to just one event.
                isGameLogout=false;
            }

            @Override
            public void onPayFailure(String orderId) {
                // As with login, a pay result with no pending doPay is ignored. Failure sends
                // "fail|" plus the SDK order id, and success sends just "success".
                if( LuaFunctionID_pay<=0) {
                    return;
                }
                String itemInfo="fail|"+orderId;
                CallLuaFunctionOnGL(LuaFunctionID_pay,itemInfo);
                LuaFunctionID_pay=0;
            }

            @Override
            public void onPaySuccess() {
                if( LuaFunctionID_pay<=0) {
                    return;
                }
                String itemInfo="success";
                CallLuaFunctionOnGL(LuaFunctionID_pay,itemInfo);
                LuaFunctionID_pay=0;
            }

            @Override
            public void onExitGame() {
                // Closes the activity and then ends the process outright.
                _context.finish();
                System.exit(0);
            }
        });

        // Must follow registerEventsReceiver so that events raised during activity setup reach the
        // receiver.
        GameSdk.onMainActivityCreate(_context);//App启动时需要告知SDK
        GameSdk.requestPermissions(_context);

    }
    //账号平台授权 登陆动作 luaFunctionId Lua回调函数的引用

    public static void doLogin(final int luaFunctionId){
        // Stored before the init checks, so the id stays pending even when the method returns
        // early.
        LuaFunctionID_login=luaFunctionId;
        if(!isPlatLibInited){
            return;
        }
        // Only reached when isPlatLibInited is true but initialization did not finish.
        if( !isPlatLibInitSuccessed ){
            CallLuaGlobalOnGL("SDKInitwaitting|fail");
            return;
        }
        //请在主线程执行 否则显示不出来
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An existing session is logged out first, with isGameLogout set, so the login
                // screen always opens fresh.
                if(GameSdk.isLogin()) {
                    isGameLogout = true;
                    GameSdk.logout();
                }
                GameSdk.launchLogin();
            }
        });
    }

    //账号平台授权 登出动作
    public static void doLogout()
    {
        if(!isPlatLibInited){
            return;
        }
        //请在主线程执行 否则显示不出来
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Leaves exit handling to the SDK, which reaches onExitGame in the receiver when
                // it ends the game.
                GameSdk.handleExitGame();
            }
        });
    }

    //账号平台授权 切换账号动作
    public static void doChangeAccount()
    {
        if(!isPlatLibInited){
            return;
        }
        //请在主线程执行 否则显示不出来
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No Lua id is kept; the resulting onLogout sends "SDKChangeUser|success" because
                // isGameLogout is false here.
                GameSdk.logout();
            }
        });
    }

    //充值动作
    //payJsonInfo传入的参数字符串 luaFunctionId Lua回调函数的引用
    public static void doPay(final String payJsonInfo,int luaFunctionId)
    {
        // Kept even if the SDK was not initialized, in which case no pay event will ever answer
        // it.
        LuaFunctionID_pay=luaFunctionId;
        if(!isPlatLibInited){
            return;
        }
        //请在主线程执行 否则显示不出来
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String serialId;
                String amount;
                String productName;
                String productDesc;
                String productId;
                String lordId;
                String lordName;
                String serverId;
                String serverName;
                int lordLevel;
                int vipLevel;
                int hasGold;
                String notifyUrl;
                // All keys are required except vipLevel and hasGold, which default to 0. A missing
                // or mistyped key prints the error and skips the payment without calling Lua back.
                try {
                    JSONObject jsondata = new JSONObject(payJsonInfo);

                    serialId = jsondata.getString("serialId");
                    amount = jsondata.getString("amount");
                    productName=jsondata.getString("productName");
                    productDesc=jsondata.getString("productDesc");
                    productId = jsondata.getString("productId");
                    lordId = jsondata.getString("lordId");
                    lordName=jsondata.getString("lordName");
                    serverId = jsondata.getString("serverId");
                    serverName = jsondata.getString("serverName");
                    lordLevel=jsondata.getInt("lordLevel");
                    vipLevel = jsondata.has("vipLevel") ? jsondata.getInt("vipLevel") : 0;
                    hasGold = jsondata.has("hasGold") ? jsondata.getInt("hasGold") : 0;
                    // The key is read as "notifyURL" with that capitalization.
                    notifyUrl = jsondata.getString("notifyURL");
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return;
                }
                // 金额转换为分
                int price = (int) Math.round(Double.parseDouble(amount) * 100);
                // The price is amount times 100 rounded to the nearest integer. "6.5" gives 650,
                // and "0.1" gives 10.000000000000002, which rounds to 10.
                GameSdk.launchPay(new PayRequest.Builder(price)
                        .setOrderId(serialId)
                        .setProductId(productId)
                        .setProductName(productName)
                        .setProductDesc(productDesc)
                        .setServerId(serverId)
                        .setServerName(serverName)
                        .setRoleId(lordId)
                        .setRoleName(lordName)
                        .setRoleLevel(lordLevel)
                        .setRoleVipLevel(vipLevel)
                        .setVirtualCurrencyAmount(hasGold)
                        .setPayNotifyUrl(notifyUrl)
                        .setPayload("")
                        .build()
                );
            }
        });
    }

    //显示用户中心
    public static void doShowUserCenter()
    {
        if(!isPlatLibInited){
            return;
        }
        //请在主线程执行 否则显示不出来
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void doRealNameRegister()
    {
        if(!isPlatLibInited){
            return;
        }
        //请在主线程执行 否则显示不出来
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdk.launchRealnameAuth();
            }
        });
    }

    //账号平台登陆后提交角色信息
    public static void doSubRoleInfo(final String roleJsonInfo){
        // Reports role milestones to the SDK; nothing is sent back to Lua.
        if(!isPlatLibInited)
            return;
        //请在主线程执行 否则显示不出来
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int type;
                String roleId;
                String roleName;
                int roleLevel;
                String serverId;
                String serverName;
                int vipLevel;
                int hasGold;
                String uid;
                // vipLevel and hasGold default to 0 and uid to "0". Any other missing key ends the
                // call silently.
                try {
                    JSONObject jsondata = new JSONObject(roleJsonInfo);
                    type = jsondata.getInt("type");
                    roleId = jsondata.getString("roleId");
                    roleName = jsondata.getString("roleName");
                    roleLevel = jsondata.getInt("roleLevel");
                    serverId = jsondata.getString("serverId");
                    serverName = jsondata.getString("serverName");
                    vipLevel = jsondata.has("vipLevel") ? jsondata.getInt("vipLevel") : 0;
                    hasGold = jsondata.has("hasGold") ? jsondata.getInt("hasGold") : 0;
                    uid = jsondata.has("uid") ? jsondata.getString("uid") : "0";
                } catch (Exception ex) {
                    return;
                }
                RoleInfo.Event roleEvent = null;
                // type 1 is role creation, 2 entering the game, 3 level up and 4 entering a
                // dungeon. Any other value leaves roleEvent null, and nothing is reported.
                if (type == 1) {
                    roleEvent=RoleInfo.Event.CREATE_ROLE;
                }
                else if (type == 2) {
                    roleEvent=RoleInfo.Event.ENTER_GAME;
                }else if (type == 3) {
                    roleEvent=RoleInfo.Event.LEVEL_UP;
                }else if (type == 4) {
                    roleEvent=RoleInfo.Event.ENTER_INSTANCE_DUNGEON;
                }
                if(roleEvent != null){
                    GameSdk.reportRoleInfo(new RoleInfo.Builder(roleEvent)
                            .setUid(uid)
                            .setId(roleId)
                            .setName(roleName)
                            .setLevel(roleLevel)
                            .setServerId(serverId)
                            .setServerName(serverName)
                            .setVipLevel(vipLevel)
                            .setVirtualCurrencyAmount(hasGold)
                            .build());
                }
            }
        });
    }

    public static void onStart() {

    }

    public static void onResume() {
        try {
            // The immersive flags exist from API 19, so older devices skip this. They are applied
            // on every resume, so fullscreen is restored whenever the activity comes back.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ) {
                View decorView = _context.getWindow().getDecorView();
                int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN   //全屏 收起所有
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;    //全屏沉浸式
                decorView.setSystemUiVisibility(uiOption);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Called outside the try, so the SDK is told about the resume even if hiding the system
        // bars fails.
        GameSdk.onMainActivityResume();
    }

    public static void onPause() {
        GameSdk.onMainActivityPause();
    }
    public static void onStop() {
    }

    public static void onDestroy() {

    }

    public static void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Passes the permission result straight to the SDK, which requested the permissions in
        // initPlatLib.
        GameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public static void onRestart() {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected static void onNewIntent(Intent intent) {

    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static boolean HandlerKeyDown(int keyCode) {
        // Returning true reports the back key as handled here; Lua decides what it does through
        // "BackKeyCode|success". Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            String val = "BackKeyCode|success";
            CallLuaGlobalOnGL(val);

            return true;
        } else {
            return false;
        }
    }


    //加群
    public static void doJoinQQGroup(String jsonInfo,int luaFunctionId)
    {
        // desc records how far the work got. A JSON error leaves "paramError", a failed launch
        // leaves "qqError", and success clears it. Lua gets, for example, "fail|paramError" or
        // "success|".
        String status="success";
        String desc="paramError";
        try {
            JSONObject json= new JSONObject(jsonInfo);
            String cmd = json.getString("cmd");
            String key=json.getString("key");
            desc="qqError";
            Intent intent = new Intent();
            // The URI is cmd and key joined with nothing between them.
            intent.setData(Uri.parse(cmd+key));
            // The new-task flag lets the intent start whatever app handles this URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
            desc="";
        }
        catch (Exception ex){
            status="fail";
        }
        CallLuaFunctionOnGL(luaFunctionId,status+"|"+desc);
    }

    //获取唯一设备号 luaFunctionId Lua回调函数的引用
    public static void getDeviceNO(int luaFunctionId)
    {
        // Retries the lookup if initPlat left deviceNo empty.
        if(deviceNo == null || "".equals(deviceNo)) {
            deviceNo = DeviceHelper.getDeviceNo(_context);
        }
        // Calls Lua directly on the current thread, unlike CallLuaFunctionOnGL, and then releases
        // the reference.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, deviceNo);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }

    //获取设备信息 luaFunctionId Lua回调函数的引用
    public static void getDeviceInfo(int luaFunctionId)
    {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, DeviceHelper.getDeviceInfos(_context));
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }
    //确认第三方SDK是否初始化成功
    public static void checkSDKInitSuccess(int luaFunctionId)
    {
        // Reports only whether initPlatLib finished, as "success" or "fail".
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, isPlatLibInitSuccessed?"success":"fail");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }

    //用户游戏埋点
    public static void PushEvent(final String   eventJson){
        // Non-string values are read with getString, which turns them into their string form.
        Map<String,String> dict=new HashMap<String,String>();
        try {
            final JSONObject jsondata = new JSONObject(eventJson);
            //标示事件
            if (jsondata.has("eventName")) {
                String eventName = jsondata.getString("eventName");
                jsondata.remove("eventName");
            }

            if (jsondata.has("accountId")) {
                String accountId = jsondata.getString("accountId");
                jsondata.remove("accountId");
            }

            //剩余属性
            Iterator<String> keys = jsondata.keys();
            while (keys.hasNext()) {
                String _key = keys.next();
                String _value = jsondata.getString(_key);
                dict.put(_key, _value);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public static void setPushTopic(  String Topic) {

    }

    public static void removePushTopic(  String Topic) {

    }

    public static void clearPushTopic() {

    }

    //获取推送RegId
    public static void getPushRegId(int luaFunctionId)
    {
        // Sends an empty string when RegId is null.
        String regId= RegId==null?"":RegId;
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,  regId);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }


    public static String md5(String pwd) throws Exception {
        // Hashes the UTF-8 bytes and returns 32 lowercase hex characters.
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(pwd.getBytes("UTF-8"));
        byte[] byteDigest = md.digest();
        int i;
        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < byteDigest.length; offset++) {
            // Java bytes are signed, so -1 becomes 255 and then "ff".
            i = byteDigest[offset];
            if (i < 0)
                i += 256;
            // Values below 16 get a leading zero, so 5 becomes "05" and each byte always gives two
            // characters.
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }

    /***
     * 生成MD5并回调Lua
     */
    public static void generateMD5(final String payOrderInfo,int luaFunctionId)
    {
        // If hashing throws, Lua receives an empty string.
        String md5Info="";
        try {
            md5Info=md5(payOrderInfo);
        }catch (Exception ex){

        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, md5Info);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }

    public static  void getPackageInfo(int luaFunctionId)
    {
        // These defaults are sent if the package lookup fails.
        String packageName = "";
        int versionCode = 0;
        String versionName = "0.0.0";

        try {
            packageName = _context.getPackageName();
            PackageManager manager = _context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The reply has the form name|versionCode|versionName, for example "pkg|12|1.2.0".
        CallLuaFunctionOnGL(luaFunctionId,packageName+"|"+versionCode+"|"+versionName);
    }

    public static void getPlatForm(int luaFunctionId)
    {
        CallLuaFunctionOnGL(luaFunctionId,_platType);
    }
    //获取手机顶部状态栏高度
    public static void getStatusBarHeight(int luaFunctionId)
    {
        // Sends the status bar height as a string, read from the static field of Cocos2dxActivity.
        CallLuaFunctionOnGL(luaFunctionId,String.valueOf(Cocos2dxActivity.Phone_statusBarHeight));
    }
    //调用带2个参数的静态函数
    public static   void InvokeMethod(String methodName,String data,int callBackID)
    {
        if( !Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class,methodName,
                new Class[]{String.class,int.class},
                new Object[]{data,callBackID})
                ) {
            CallLuaGlobalOnGL("PlatHelper|fail|"+methodName);
        }
    }
    //调用带1个String参数的静态函数
    public static void InvokeMethod(String methodName,String data)
    {
        // Matches only methods with exactly one String parameter, such as doSubRoleInfo or
        // PushEvent.
        if( !Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class,methodName,
                new Class[]{String.class},
                new Object[]{data})
                ) {
            CallLuaGlobalOnGL("PlatHelper|fail|"+methodName);
        }
    }
    //调用带1个Int参数的静态函数
    public static void InvokeMethod(String methodName,int data)
    {
        // Matches only methods with exactly one int parameter, such as doLogin or getDeviceNO.
        if( !Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class,methodName,
                new Class[]{int.class},
                new Object[]{data})
                ) {
            CallLuaGlobalOnGL("PlatHelper|fail|"+methodName);
        }
    }
    //调用不带参数的静态函数
    public static void InvokeMethod(String methodName)
    {
        // Matches only methods with no parameters, such as doLogout or doChangeAccount.
        if( !Cocos2dxReflectionHelper.invokeStaticMethod(PlatformHelper.class,methodName,
                new Class[]{},
                new Object[]{})
                ) {
            CallLuaGlobalOnGL("PlatHelper|fail|"+methodName);
        }
    }
    //派发任务到GL线程 回调Lua函数并释放引用
    private static void CallLuaFunctionOnGL(final int functionID,final String paramData){
        // Lua state is used on the GL thread, so SDK callbacks on other threads queue the call
        // there. The reference is released right after the call, so each function id can be
        // answered only once.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(functionID, paramData);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(functionID);
            }
        });

    }

    //回调函数GlobalFunc
    private static void CallLuaGlobalOnGL(final String paramData){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                // Every global reply goes to the Lua function CallbackFromJave as a "Tag|status"
                // string. The reference is not released, because it is a global function and not a
                // stored reference.
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("CallbackFromJave", paramData);
            }
        });
    }
}
