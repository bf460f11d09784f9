package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the TalkingData game-analytics SDK, which no registry serves: it keeps what it is
 * given and reports nothing anywhere.
 */
public class TalkingDataGA {
	public static int sPlatformType;
	public static String channelId;
	public static Activity resumed;

	public static void init(Context context, String appId, String _channelId) {
		channelId = _channelId;
	}

	public static void onResume(Activity activity) {
		resumed = activity;
	}

	public static void onPause(Activity activity) {
		resumed = null;
	}
}
