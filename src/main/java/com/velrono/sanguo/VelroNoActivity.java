/*
 * Hosts the game as a Cocos2d-x activity that loads the cocos2dlua native library and links it to
 * the platform. Native static methods carry results such as login, payment and share outcomes into
 * the native code. Public instance methods either answer queries about the device, network,
 * version or memory, or post a message code to the static mHandler. The handler turns each code
 * into a call on VelroNoSdk or MyTools, or into a toast, so that work runs on the handler's looper
 * rather than on the caller's thread. onCreate sets the static main reference and initializes the
 * analytics and SDK layers. Lifecycle callbacks are forwarded to the analytics libraries and to
 * Downjoy_DL.
 */
package com.velrono.sanguo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tendcloud.tenddata.TalkingDataGA;
import com.velrono.downjoy.Downjoy_DL;
import com.velrono.drawingsanguo.downjoy.R;
import com.velrono.sdk.VelroNo;
import com.umeng.analytics.MobclickAgent;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VelroNoActivity extends Cocos2dxActivity {
	/**
	 * Codes for mHandler msg.what.
	 */
	public static final byte B_ADMB_INTERSTITIAL = -101;
	public static final byte B_CLOSE_DIALOG = 108;
	public static final byte B_ClOSE_BANNER = 104;
	public static final byte B_DIALOG = -107;
	public static final byte B_EIXT_DIALOG = 112;
	public static final byte B_GAME_LOGIN = 50;
	public static final byte B_INIT_BANNER = 101;
	public static final byte B_OPEN_SETTING = 114;
	public static final byte B_PAY = 115;
	public static final byte B_PAY_INIT = 116;
	public static final byte B_PLAY800_INIT = 52;
	public static final byte B_PLAY800_LOGIN = 51;
	public static final byte B_PLAY800_PAY = 53;
	public static final byte B_REQUEST_BANNER = 105;
	public static final byte B_SDK_CLOSE_DIALOG = 59;
	public static final byte B_SDK_DOLOGOUT = 60;
	public static final byte B_SDK_LOGINSERVER = 54;
	public static final byte B_SDK_NAME_LEVEL = 55;
	public static final byte B_SDK_SHOW_DIALOG = 58;
	public static final byte B_SEND_SMS_DIALOG = 111;
	public static final byte B_SEND_UM = 117;
	public static final byte B_SHARE_SINA = 110;
	public static final byte B_SHARE_WEIXIN = 109;
	public static final byte B_SHOW_BANNER = 103;
	public static final byte B_SHOW_DIALOG = 107;
	public static final byte B_SHOW_INFO = 102;
	public static final byte B_SHOW_TOAST = 106;
	public static final byte B_WRONG_RECORD = 113;

	PackageInfo pkg = null;
	/**
	 * Static reference to the running activity, set in onCreate. The handler's toast case,
	 * initVelroNo and rtnActivity read it, and it is null before onCreate runs.
	 */
	public static VelroNoActivity main;
	public String versionName = "";
	public String IMEI = "";
	public String MAC = "";
	/**
	 * Guard used by showDialog: while it is true, further showDialog calls post nothing.
	 */
	public boolean isShowDialog = false;
	
	   
    private static final byte SINA = 0;
    private static final byte WEIXIN = 1;
    private static final byte QQWB = 2;
    
    static {                
        // Runs once when the class is initialized. Static initializers run in textual order, so
        // this happens before mHandler is created and before any native method below can be
        // called.
        System.loadLibrary("cocos2dlua");        
    }
        
    public String strImageFile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MyTools.init(this);
        // main must be set before initVelroNo, which reads main.getResources(), and before any
        // B_SHOW_TOAST message is handled.
        main = this;
		MyTools.AppName = this.getResources().getString(R.string.app_name);
		TalkingDataGA.sPlatformType = 1;
		// The channel name appended to APP_ is the entry of VelroNoSdk.SdkName at index mSdkID.
		TalkingDataGA.init(this,
				"YOUR_TALKINGDATA_APP_ID", "APP_"
						+ VelroNoSdk.getInstens().SdkName[VelroNoSdk.mSdkID]);
		// VelroNoSdk receives this activity before DiscernSdkInit runs and before initVelroNo,
		// which reads the same SdkName entry.
		VelroNoSdk.getInstens().init(this);
		VelroNoSdk.getInstens().DiscernSdkInit();		
		initVelroNo(false);
	}		
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TalkingDataGA.onResume(this);
		Downjoy_DL.getInstens().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TalkingDataGA.onPause(this);
		Downjoy_DL.getInstens().onPause();
	}
	@Override
	public void onDestroy() {		
		super.onDestroy();
		VelroNo.onDestroy();
		Downjoy_DL.getInstens().onDestroy();
		// Ends the whole process after cleanup, so static state such as main, mHandler and the
		// Downjoy_DL instance does not carry over into a new launch.
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
    public static Object rtnActivity()
    {
        // Returns the static activity reference as an Object, which is null before onCreate.
        return main;
    }
	public native static int initAndroidSdk(String name);		
	public native static int setEndDate(int lifeTime);	
	public native static int setUUID(String _text);
	public native static int SetLogoNumber(int number);
	/**
	 * 解锁春之花豆
	 * @return
	 */	
	public native static int unlockSpringBlossoms();
	/**
	 * 打开炸弹
	 * @return
	 */
	public native static int setBomb();
	/**
	 * 是否有高分榜按钮
	 * @param open
	 * @return
	 */
	public native static int setHighScoreShow(boolean open);
	/**
	 * 是否有分享按钮
	 * @param open
	 * @return
	 */
	public native static int setShareShow(boolean open);
	/**
	 * 
	 * @param index
	 *            ,索引号，从0开始
	 */
	public native static int paySuccess(int index);
	public native static int PaySuccess();
	public native static int PayFailed();
	/**
	 * 删除存档
	 * @return
	 */
	public native static int deleteArchive();
	/**
	 * 分享成功
	 * @param type 0：新浪，1：微信，2：qq微博，3：朋友圈
	 * @return
	 */
	public native static int shareResult(int type);
	/**
	 * 获取登录结果
	 * @param text,json数据
	 * @return
	 */
	public native static int setLogin(String text);
	/**
	 * 设置游戏暂停是否有logo
	 * @return
	 */
	public native static int setPauseLogo(boolean show);
	
	public native static int setLoginFailed();
	
	/**
	 * 友盟登录成功
	 * @param platform：平台ID
	 * @param userId：用户ID
	 * @param userName：用户名
	 * @return
	 */
	public native static int PlatformDidSuccess(int platform,String userId, String userName);
		
	/**
	 * Created during class initialization, so the no-argument Handler binds to the looper of the
	 * thread that initialized the class, and every case below runs there. Any code without a case
	 * falls to default and is ignored.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The bundle keys read here must match the keys the sender methods write.
			case B_PLAY800_LOGIN:
				VelroNoSdk.getInstens().LoginSdk();
				break;
			case B_PLAY800_PAY:
				// The index and transactionId values come from PayAndroidSdk. A missing int key
				// reads as 0, which selects the first product.
				VelroNoSdk.getInstens().DiscernSdkPay(msg.getData().getInt("index"),msg.getData().getString("transactionId"));
				break;
			case B_SDK_LOGINSERVER:
				VelroNoSdk.getInstens().LoginServer(msg.getData().getString("serverid"), msg.getData().getString("servername"));
				break;
			case B_SDK_NAME_LEVEL:
				// The level arrives as a String because GameRoleNameAndGameLevel converts the int
				// before posting.
				VelroNoSdk.getInstens().GameRoleNameAndGameLevel(msg.getData().getString("name"), msg.getData().getString("level"));
				break;
			case B_SDK_SHOW_DIALOG:
				VelroNoSdk.getInstens().ShowDialog();
				break;
			case B_SDK_CLOSE_DIALOG:
				VelroNoSdk.getInstens().CloseDialog();
				break;
			case B_SDK_DOLOGOUT:
				VelroNoSdk.getInstens().doLogout();
				break;
			case B_WRONG_RECORD:
				MyTools.wrongRecord();
				break;
			case B_OPEN_SETTING:
				MyTools.openSetting();
				break;
			case B_EIXT_DIALOG:
				MyTools.exitDialog(msg.getData().getString("name"));
				break;
			case B_SHOW_TOAST:
				// Uses the static main as the context, so this case needs onCreate to have run.
				Toast.makeText(main, msg.getData().getString("info"), Toast.LENGTH_SHORT).show();
				break;					
			default:
				break;
			}

		}
	};

	public void showToast1(String info) {
		
	}
	public void openWeb(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	public String getTimeData(){
		String time=String.valueOf(System.currentTimeMillis());
		// Drops the last three digits of the millisecond clock to give whole seconds:
		// 1234567890123 becomes 1234567890.
		return time.substring(0, time.length() - 3);
    	
	}
	public void openWall(){
	}	
	public void openHighScores(){
	}
	public void openSpringBlossoms(){
        unlockSpringBlossoms();
	}
	/**
	 * Returns 0 when VelroNo reports no-pay mode, otherwise 1.
	 */
	public int getIsPay(){
    	return VelroNo.getIsNoPay() ? 0:1;    	
	}
	public void onExit(String _appname) {
		// The handler runs MyTools.exitDialog on its looper, passing the _appname stored under the
		// key name.
		Message msg = new Message();
    	msg.what = B_EIXT_DIALOG;
    	msg.getData().putString("name", _appname);
        mHandler.sendMessage(msg);
	}
	public String getUUID(){	
		// The result has the form a-i-<device id>-m-<MAC>-s-<serial>. The device id and MAC are
		// also stored in the IMEI and MAC fields as a side effect.
		StringBuffer _sb = new StringBuffer();
		_sb.append("a-");
		_sb.append("i-");
		IMEI = MyTools.getDeviceId();
		_sb.append(IMEI);
		_sb.append("-m-");
		MAC = MyTools.getMacAddress();
		_sb.append(MAC);
		_sb.append("-s-");
		_sb.append(MyTools.getSerial());
		return _sb.toString();
	}
	public void UMenuStart(){
		
	}
	//获取本地IP函数
	public String getCurrentIP() {
		try {
			// Walks the interfaces and their addresses in enumeration order and returns the first
			// IPv4 address that is not loopback, skipping IPv6 addresses. Returns an empty string
			// when none is found or when enumeration throws SocketException.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()&& inetAddress instanceof Inet4Address) {
						
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {			
			ex.printStackTrace();
		}
		return "";
	}
     public String getVersionName(){
	   // Fallback returned when the package lookup throws NameNotFoundException.
	   String s = "0.1";
		try {
			PackageInfo pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			s = pkg.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return s;
     }
     public String getVersionCode(){
		// Fallback returned when the package lookup throws NameNotFoundException.
		String s = "0";
		try {
			PackageInfo pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			s = String.valueOf(pkg.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return s;
   }
     public String getDeviceModel() {
     	return android.os.Build.MODEL;
 	 }
 	public String getLocalArea() {
     	return Locale.getDefault().getCountry();
 	 }
 	 public String getLanguage() {
    	return Locale.getDefault().getLanguage();
 	 }
 	 public String getOSVersion(){
 		return android.os.Build.VERSION.RELEASE;
 	 }
 	 public String getBundleID(){
 	 	return getPackageName();
 	 }
 	public String getLocalString(){
 		return Locale.getDefault().getLanguage();	
 	}
 	public void AppUpChecker() {
			
	 }
 	public String  getNetWorkType(){
 		
 		// Wi-Fi is checked first, so a device with both networks connected reports WIFI. Any
 		// connected mobile network reports GPRS, and anything else reports NONE.
 		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
 		NetworkInfo gprs = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
 		String _type = "NONE";
 		// Check for wifi
 		if ((wifi != null) && (wifi.getState() == NetworkInfo.State.CONNECTED)) {
 			Log.d("getNetWorkType", "Current net type:  WIFI.");
 			_type = "WIFI";
 		} else if ((gprs != null) && (gprs.getState() == NetworkInfo.State.CONNECTED)) {
 			Log.d("getNetWorkType", "Current net type:  MOBILE.");
 			_type = "GPRS";
 		} else {
 			Log.e("getNetWorkType", "Current net type:  NONE.");
 			_type = "NONE";
 		}
 		return _type;	
 	}
 	 public void wrongRecord() {
 		 mHandler.sendEmptyMessage(B_WRONG_RECORD);
 	 }
 	 public void openSetting() {
 		 mHandler.sendEmptyMessage(B_OPEN_SETTING);
 	 }
 	 public void sendEvent(String _eventID){
 		
 	 }
 	 public void sendU3DEvent(String eventID,int type, String _keys,String _values) {
 		 if (_keys != null &&_keys.length() >0){ 
 			 String keys[]  = _keys.split("\\[\\]"); 
 			 String values[]  = _values.split("\\[\\]"); 			  			 
 		 }
 	 }
 	 public void sendLevel(int level, String name){
 		
 	 }
 	 public void openSharer(int _type, String text) {	
 			
 	 }
 	 public void shareWeibo(String text, String imgpath) {
 		
 	 }
 	 public void shareWeixin(String text, String imgpath) {
 		
 	 }
 	 public void shareOther(int _type, String text, String imgpath) {	 
       
 	 }
 	 
 	public void sendSMS(int _id, String _num, String _content, String info) {
 		
 	      Message _msg = new Message();  
          _msg.what = B_SEND_SMS_DIALOG;  
          _msg.getData().putString("info", info);
          mHandler.sendMessage(_msg); 
 	    }
 	
        public String getAppPath(){
 		return getApplicationInfo().sourceDir;
      }
       public void openAchievement() {
 		
       }	
	   public void putAchievement(int _id, String info) {
 		
       }
	   public void openEmail(String _content){
		   MyTools.sendEmail("反馈", _content);
		
       }
	   /**
	    * Overrides Context.getPackageName, so every caller in this activity, including
	    * getBundleID, gets the name from the application info.
	    */
	   public String getPackageName(){
		   return getApplicationInfo().packageName;
       }
	   public String getDeviceLanguage(){
	   	// Always returns zh, whatever the device locale. getLanguage gives the locale's own
	   	// language.
	   	return "zh";    	
	   }
	   public String getDeviceName(){
    	return android.os.Build.BRAND;
       }
	   public void showToast(String _text){
		  // Posting the text instead of calling Toast directly lets any thread call this. The
		  // handler shows the string stored under the key info.
		  Message _msg = new Message();  
          _msg.what = B_SHOW_TOAST;  
          _msg.getData().putString("info", _text);
          mHandler.sendMessage(_msg); 
	   }
	   public void showDialog(String _text,String _class,String _callback){
		   // Only a call made while the flag is false posts a message, and its bundle carries
		   // text, class and callback.
		   if(!isShowDialog){
			   isShowDialog = true;
			   Message _msg = new Message();
		       _msg.what = B_DIALOG;  
		       _msg.getData().putString("text", _text);
		       _msg.getData().putString("class", _class);
		       _msg.getData().putString("callback", _callback);
		       mHandler.sendMessage(_msg);  
		   }		  		 	     
	   }
	   public void dialogCallback(String _class,String _callback){
				
	   }	   
	   public String getTime() {
		   // Formats the current time as eight digits (year, month and day) in the default time
		   // zone.
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		   return sdf.format(System.currentTimeMillis());
		}		
	   public void openAds(){

	    }
		public void goneAds(){

	    }
	   private String strMainCamera = "";
	   private String strCallBack = "";
	   
	   private boolean getPackageInfo(String package_name) {
	       PackageInfo packageInfo = null;

	       try {
	         // A NameNotFoundException leaves packageInfo null, so the method returns true only
	         // when the named package is installed.
	         packageInfo = getPackageManager().getPackageInfo(package_name, 0);
	       } catch (PackageManager.NameNotFoundException e) {
	       }
	       return packageInfo == null ? false : true;
	     }
	   
	   public static void KeyEvents(boolean _isDown,int _keycode){		

	   }
	   public void initVelroNo(boolean isTest){
		   // Debug mode must be switched on before VelroNo.init runs.
		   if(isTest)VelroNo.openDebug(this);
		   Bitmap _icon = BitmapFactory.decodeResource(main.getResources(),R.drawable.icon);				
		   // Registers under the SDK name selected by VelroNoSdk.mSdkID. The listener ignores
		   // success, cancel and error.
		   VelroNo.init(this,VelroNoSdk.getInstens().SdkName[VelroNoSdk.mSdkID],_icon,new VelroNo.LGListener<Byte>(){
				@Override
	    		public void onSuccess(Byte http) {
	    		}
	    		
	    		@Override
	    		public void onCanceled() {
					
	    		}
	    		
	    		@Override
	    		public void onError(Exception e) {	    			
	    		}	    		
	    	});		
	   }
	   public void exitApp() {
			
			this.finish();		
		}
		public void showButton() {
		}
	public boolean blnIsMUCH;
	public boolean GetIsMUCH() {		
		return blnIsMUCH;
	}
		public void purchase(int _index) {
		}
		public void gemPurchased(int _index) {
		}
		public void directPurchased(int _index, float _cost) {
		}
		@Override	
		public boolean dispatchKeyEvent(KeyEvent event) {
			    boolean bRet;
			    // The back key is consumed on both press and release, so it never reaches the
			    // default handling that would finish the activity. The exit dialog opens only on
			    // ACTION_DOWN, once per press.
			    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			        if (event.getAction() == KeyEvent.ACTION_DOWN){
			        	MyTools.exitDialog("提示");
			        }
			        bRet = true;
			    }else {
			        bRet = super.dispatchKeyEvent(event);
			    }			    
			    return bRet;
			}		
		public double availableMemory() {		
		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Converts bytes to megabytes with truncating integer division: 3221225472 bytes becomes
		// 3145728 KB, then 3072.
		return (memoryInfo.availMem >> 10) / 1024L;
		}
		
				public double usedMemory() {
				final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				final int pid = android.os.Process.myPid();
				final android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[] { pid });
				// Private dirty memory is reported in kilobytes, so dividing by 1024F gives
				// megabytes as a float: 51200 becomes 50.0.
				return memoryInfoArray[0].getTotalPrivateDirty() / 1024F;
				}
				public void JNIPlayer800SDK(int _state , String _errMsg){
				}
				
				/**
				 * Posts B_PLAY800_LOGIN, which the handler maps to LoginSdk.
				 */
				public void InitAndroidSdk() {
					mHandler.sendEmptyMessage(B_PLAY800_LOGIN);
				}
				public void PayAndroidSdk(int index, String transactionId) {
					Message _msg = new Message();
					_msg.what = B_PLAY800_PAY;
					// The keys index and transactionId must match what the B_PLAY800_PAY case in
					// mHandler reads.
					_msg.getData().putInt("index", index);
					_msg.getData().putString("transactionId", transactionId);
					mHandler.sendMessage(_msg);
				}
				public void LoginServer(String serverid,String servername) {
					Message _msg = new Message();
					_msg.what = B_SDK_LOGINSERVER;
					// The keys serverid and servername are read back by the B_SDK_LOGINSERVER
					// case.
					_msg.getData().putString("serverid", serverid);
					_msg.getData().putString("servername", servername);
					mHandler.sendMessage(_msg);
				}
		
				public void GameRoleNameAndGameLevel(String name, int level) {

					Message _msg = new Message();
					_msg.what = B_SDK_NAME_LEVEL;
					_msg.getData().putString("name", name);
					// Sent as a String because the handler reads it with getString.
					_msg.getData().putString("level", String.valueOf(level));
					mHandler.sendMessage(_msg);
				}

		
				
				public String getKey(){
					
					// Passes the result of MyTools.getSign for this activity to
					// MyTools.getPublicKey and returns what that produces.
					return MyTools.getPublicKey(MyTools.getSign(this));
				}
				public void download(String _url) {
					openWeb(_url);
				}		
				public void doLogout() {
					// Posted instead of called directly, so VelroNoSdk.doLogout runs on the
					// handler's looper.
					mHandler.sendEmptyMessage(B_SDK_DOLOGOUT);
				}
				/**
				 * Shows a fixed notice before posting B_SDK_SHOW_DIALOG.
				 */
				public void ShowDialog() {
					MyTools.showToast("显示dialog......");
					mHandler.sendEmptyMessage(B_SDK_SHOW_DIALOG);
				}
				public void CloseDialog() {
					// The handler maps this code to VelroNoSdk.CloseDialog.
					mHandler.sendEmptyMessage(B_SDK_CLOSE_DIALOG);
				}
}
