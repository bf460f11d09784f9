/*
 * Wraps the Downjoy SDK for the game as one shared object. Init stores the context and creates the
 * SDK client, and then Login, Pay, the member center and the lifecycle methods all call through
 * that client. A successful login fills uid, username and token and hands them to the native side
 * as a JSON string through VelroNoActivity.setLogin. Pay picks a product row and a server id,
 * opens the SDK payment dialog and reports failures to the native side. Init must run before any
 * other call, because the client field is null until then.
 */
package com.velrono.downjoy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;
import com.velrono.sanguo.MyTools;
import com.velrono.sanguo.VelroNoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide single instance. The private constructor stores itself in the static instance
 * field, so every later getInstens call returns that same object.
 */
public class Downjoy_DL {
	public static final String SDKNAME = "downjoy";	
	private static Downjoy_DL instance = null;
	
	private Downjoy downjoy;
	private String uid;
	private String username;
	private String token;
	
	/**
	 * In each row, column 0 is the label passed as the product name to openPaymentDialog and
	 * column 1 is the price parsed to a float. Pay's index selects the row, so it must be 0 to 6.
	 */
	private final String[][] propItem = {
			{ "购买100元宝", "10","100","velrono_sanguo_0001" },
			{ "购买300元宝", "30","300","velrono_sanguo_0002" },
			{ "购买1000元宝", "100","1000","velrono_sanguo_0003" },
			{ "购买2000元宝", "200","2000","velrono_sanguo_0004" },
			{ "购买5000元宝", "500","5000","velrono_sanguo_0005" },
			{ "购买10000元宝", "1000","10000","velrono_sanguo_0006" },
			{ "超值消费卡", "25","250","velrono_sanguo_0007" } };
	
	
	
	final String merchantId = "YOUR_MERCHANT_ID"; // 您的商户Id
	final String appId = "YOUR_APP_ID"; // 您的应用Id
	final String serverSeqNum = "1"; // 您的主服号，默认"1"
	final String appKey = "YOUR_APP_KEY"; // 您的应用密钥

	private Downjoy_DL() {
		instance = this;
	}

	public static Downjoy_DL getInstens() {
		if (null == instance) {
			new Downjoy_DL();
		}
		return instance;
	}

	private Context mContext = null;
	ProgressDialog dialog = null;
	
	/**
	 * The context must be an Activity, because onResume, showDialog and closeDialog cast it to
	 * one.
	 */
	public void Init(Context _context) {	
		mContext = _context;
		VelroNoActivity.initAndroidSdk(Downjoy_DL.SDKNAME);		
		VelroNoActivity.SetLogoNumber(2);	
		downjoy = Downjoy.getInstance(mContext, merchantId, appId,
				serverSeqNum, appKey);	
		
		downjoy.showDownjoyIconAfterLogined(true);
		downjoy.setInitLocation(1);

	}

	public void Login() {
		// Ignores a call that arrives too soon after the previous one, so a quick double tap opens
		// only one login dialog.
		if (Util.isFastDoubleClick()) {
			return;
		}
		downjoy.openLoginDialog(mContext, new CallbackListener() {
			private static final long serialVersionUID = 1L;

			public void onLoginSuccess(Bundle bundle) {
				uid = bundle.getString("dj_mid");
				username = bundle.getString("dj_username");		
				token = bundle.getString("dj_token");						
				Toast.makeText(mContext, "登陆成功",
						Toast.LENGTH_SHORT).show();	
				// Runs after the three fields are set, because it reads them to build the login
				// JSON.
				loginGameServer();
			}
			public void onLoginError(DownjoyError error) {			
				Toast.makeText(
						mContext,
						"登陆失败:" + error.getMErrorMessage(),
						Toast.LENGTH_SHORT).show();								
			}
			public void onError(Error error) {				
				Toast.makeText(mContext, "登陆失败:" + error.getMessage(), Toast.LENGTH_SHORT)
						.show();				
			}
		});
	}
	private void loginGameServer(){
		// Builds an object with the keys sdk, appid, uid, username and token. String.valueOf turns
		// a null uid into the text null.
		JSONObject _js = new JSONObject();
		try {
			_js.put("sdk", Downjoy_DL.SDKNAME);
			_js.put("appid", appId);
			_js.put("uid", String.valueOf(uid));
			_js.put("username", username);
			_js.put("token", token);
			VelroNoActivity.setLogin(_js.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public void openMemberCenterDialog() {
		downjoy.openMemberCenterDialog(mContext,
			new CallbackListener() {
				private static final long serialVersionUID = 1L;
				public void onSwitchAccountAndRestart() {									
				}				
				public void onError(Error error) {
					
				}
			});
	}
	public void LoginServer(String serverId,String serverName){
		
	}
	public void RoleNameAndLevel(String playerName,String playerLevel){
		
	}
	public void Pay(int index, String transactionId) {
		JSONObject UserInfo;
		try {
			UserInfo = new JSONObject(transactionId);			
			// Example: a transactionId of {"serverId":"3"} gives a_, then appId, then __s_3. A
			// missing serverId throws JSONException, which is caught below, so no dialog opens.
			String extra = "a_"+appId+"__s_"+UserInfo.getString("serverId");
			// An index of 2 passes price 100.0 and the label from row 2.
			downjoy.openPaymentDialog(mContext, Float.valueOf(propItem[index][1])*1,
					propItem[index][0],extra,
					new CallbackListener() {
						private static final long serialVersionUID = 1L;
						public void onPaymentSuccess(String orderNo) {
							MyTools.showToast("支付成功！");
						}
						public void onRechargeSuccess(String msg) {
							
						}
						public void onPaymentError(DownjoyError error,
								String orderNo) {
							int errorCode = error.getMErrorCode();
							String errorMsg = error.getMErrorMessage();
							Util.alert(mContext,
									"onPaymentError:" + errorCode + "|"
											+ errorMsg + "\n orderNo:" + orderNo);
							MyTools.showToast("支付失败");
							// Both failure callbacks report to the native side, while a success
							// only shows a toast.
							VelroNoActivity.PayFailed();							
						}
						public void onError(Error error) {
							Util.alert(mContext,"onError:" + error.getMessage());
							MyTools.showToast("支付失败");
							VelroNoActivity.PayFailed();							
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	public void doLogout(){		
	}
	public void onResume(){
		// Guards against lifecycle calls made before Init or after onDestroy, when the client is
		// null.
		if (downjoy != null) {
			downjoy.resume((Activity) mContext);
		}
	}
	public void onPause(){
		if (downjoy != null) {
			downjoy.pause();
		}
	}
	public void onDestroy(){
		if (downjoy != null) {
			downjoy.destroy();
			// Clearing the field turns later resume, pause and destroy calls into no-ops.
			downjoy = null;
		}
	}
	public void showDialog(){
        ((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run() {		
				dialog = ProgressDialog.show(mContext, "", 
                        "请稍候...", true);       
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
			}            
        });		
	}
	public void closeDialog(){				
		((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run() {					
				// The null check means a close without a matching show, or a second close, does
				// nothing.
				if(dialog != null){
					dialog.dismiss();
					dialog = null;
				}
			}            
		});	
	}
}
