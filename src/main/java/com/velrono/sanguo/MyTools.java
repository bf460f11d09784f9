package com.velrono.sanguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

/**
 * Static helpers for VelroNoActivity and the SDK adapters. init must run first: the dialogs,
 * intents and device queries below go through the activity it keeps.
 */
public class MyTools {
	public static String AppName = "";
	private static Activity mActivity = null;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	/** Posts B_SHOW_TOAST through the activity, so any thread may call it. */
	public static void showToast(String text) {
		VelroNoActivity.main.showToast(text);
	}

	public static void exitDialog(String title) {
		new AlertDialog.Builder(mActivity).setTitle(title).setMessage("确定退出" + AppName + "吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						VelroNoActivity.main.exitApp();
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void wrongRecord() {
		new AlertDialog.Builder(mActivity).setTitle(AppName).setMessage("存档记录有误！")
				.setPositiveButton("确定", null).show();
	}

	public static void openSetting() {
		mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void sendEmail(String subject, String content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, AppName + subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		mActivity.startActivity(intent);
	}

	/** "" when Android refuses the device id or has none. */
	public static String getDeviceId() {
		try {
			String id = ((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMacAddress() {
		try {
			WifiInfo info = ((WifiManager) mActivity.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSerial() {
		String serial = android.os.Build.SERIAL;
		return serial == null ? "" : serial;
	}

	/** The bytes of this app's first signing certificate. */
	public static byte[] getSign(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			return new byte[0];
		}
	}

	/** The RSA modulus of the X.509 certificate in sign, as lowercase hex; "" when it is none. */
	public static String getPublicKey(byte[] sign) {
		try {
			RSAPublicKey key = (RSAPublicKey) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(sign)).getPublicKey();
			return key.getModulus().toString(16);
		} catch (CertificateException e) {
			return "";
		}
	}
}
