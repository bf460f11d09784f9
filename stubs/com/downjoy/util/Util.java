package com.downjoy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;

/** Stand-in for the Downjoy SDK's helpers. */
public class Util {
	private static long lastClick = -500; // so that the first call is never fast

	/** True when called again within half a second of the previous call. */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		long delta = now - lastClick;
		lastClick = now;
		return delta > 0 && delta < 500;
	}

	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
