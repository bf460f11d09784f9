package com.velrono.sdk;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the maker's own SDK, whose server can't be had here. It keeps what init gives it
 * and keeps pay on: noPay is false and no member sets it; only a test may, by reflection.
 */
public class VelroNo {
	public interface LGListener<T> {
		void onSuccess(T result);

		void onCanceled();

		void onError(Exception e);
	}

	private static boolean noPay = false;
	public static boolean debug;
	public static String channel;
	public static Bitmap icon;

	public static void openDebug(Activity activity) {
		debug = true;
	}

	public static void init(Activity activity, String _channel, Bitmap _icon, LGListener<Byte> listener) {
		channel = _channel;
		icon = _icon;
	}

	public static void onDestroy() {
		channel = null;
		icon = null;
	}

	public static boolean getIsNoPay() {
		return noPay;
	}
}
