/*
 * Each @Implementation below takes the place of one of VelroNoActivity's static native methods. It
 * appends "name argument" to game and returns 0, so tests can read the calls in order.
 */
package com.velrono.sanguo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records what reaches the native game through VelroNoActivity's static native methods. */
@Implements(VelroNoActivity.class)
public class ShadowVelroNoActivity extends ShadowActivity {
	/**
	 * This is static, so it outlives each test's activity; the tests clear it in their setup.
	 */
	public static final List<String> game = new ArrayList<>();

	@Implementation
	protected static int initAndroidSdk(String name) {
		game.add("initAndroidSdk " + name);
		return 0;
	}

	@Implementation
	protected static int SetLogoNumber(int number) {
		game.add("SetLogoNumber " + number);
		return 0;
	}

	@Implementation
	protected static int setLogin(String text) {
		game.add("setLogin " + text);
		return 0;
	}

	@Implementation
	protected static int PayFailed() {
		game.add("PayFailed");
		return 0;
	}
}
