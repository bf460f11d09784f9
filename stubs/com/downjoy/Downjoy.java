/*
 * Imitates the Downjoy SDK through one shared instance and plain AlertDialogs: login reports a
 * random token and an id derived from the typed name's hash, and each payment takes the next
 * number from a counter seeded with the start time.
 */
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import java.util.UUID;

/**
 * Stand-in for the Downjoy channel SDK, a sign-in and payment service that no registry serves and
 * that is not rebuilt here. Its dialogs are plain AlertDialogs; a payment answers unpaid unless a
 * test has set paid, by reflection.
 */
public class Downjoy {
	private static Downjoy instance;
	private static boolean paid = false;
	private static long lastOrderNo = System.currentTimeMillis();

	private Activity resumed;

	private Downjoy() {
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void resume(Activity activity) {
		resumed = activity;
	}

	public void pause() {
		resumed = null;
	}

	public void destroy() {
		resumed = null;
		instance = null;
	}

	public void openLoginDialog(Context context, final CallbackListener listener) {
		final EditText name = new EditText(context);
		new AlertDialog.Builder(context).setTitle("当乐登录").setView(name)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String username = name.getText().toString();
						Bundle bundle = new Bundle();
						bundle.putString("dj_mid", String.valueOf(username.hashCode() & 0x7fffffff));
						bundle.putString("dj_username", username);
						bundle.putString("dj_token", UUID.randomUUID().toString());
						listener.onLoginSuccess(bundle);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onLoginError(new DownjoyError(1, "用户取消登录"));
					}
				}).show();
	}

	public void openPaymentDialog(Context context, float amount, String productName, String extra,
			final CallbackListener listener) {
		final String orderNo = String.valueOf(++lastOrderNo);
		new AlertDialog.Builder(context).setTitle(productName).setMessage("金额：" + amount + "元")
				.setPositiveButton("支付", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (paid) {
							listener.onPaymentSuccess(orderNo);
						} else {
							listener.onPaymentError(new DownjoyError(2, "未支付"), orderNo);
						}
					}
				}).show();
	}

	public void openMemberCenterDialog(Context context, CallbackListener listener) {
		new AlertDialog.Builder(context).setTitle("会员中心").setPositiveButton("关闭", null).show();
	}
}
