/*
 * Checks VelroNoActivity's lifecycle and the helpers the game calls on it, under Robolectric, with
 * ShadowVelroNoActivity recording the native calls. Each test starts from a resumed activity built
 * in launch. Results are read from Robolectric shadows, from the static fields of TalkingDataGA
 * and VelroNo under stubs, or from private fields through ReflectionHelpers. Work the activity
 * posts to the main thread is run with idle before checking. payOn puts VelroNo.noPay back to
 * false because it is static and payIsOnUntilNoPayIsSet sets it.
 */
package com.velrono.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.downjoy.Downjoy;
import com.tendcloud.tenddata.TalkingDataGA;
import com.velrono.downjoy.Downjoy_DL;
import com.velrono.drawingsanguo.downjoy.R;
import com.velrono.sdk.VelroNo;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVelroNoActivity.class)
public class VelroNoActivityTest {
	/**
	 * Base64 of a DER X.509 certificate whose public key getKeyGivesTheSigningKeysModulus reads as
	 * RSA, installed as the app's signature.
	 */
	static final String CERT = "MIIBezCCASWgAwIBAgIUecZVQabpQQAqqj0aqZhudAeNG/kwDQYJKoZIhvcNAQELBQAwETEPMA0GA1UEAwwGc2FuZ3VvMCAXDTI2MTIxNjE0MTkzOVoYDzIxMjYxMTIyMTQxOTM5WjARMQ8wDQYDVQQDDAZzYW5ndW8wXDANBgkqhkiG9w0BAQEFAANLADBIAkEAtaGUQPn41sytRDsDbogUCPz32tqeLWMMqepsfYx2usuXexL58aoeszSx68SiprQKiKemtMVCp7SfQuqvr6yyLwIDAQABo1MwUTAdBgNVHQ4EFgQUIRoMQ2FY+SmVwgWIDFP7D2K4nmYwHwYDVR0jBBgwFoAUIRoMQ2FY+SmVwgWIDFP7D2K4nmYwDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAANBACtZLTp7puYS7rUjCM/ZP0x45bP5IMjxB5m2g0hBGCVSP7SKdo5P0Hgz9/o73L4cm6svpB7AMUz6WVBM0TgMMGg=";

	ActivityController<VelroNoActivity> controller;
	VelroNoActivity activity;

	@Before
	public void launch() {
		// Cleared before setup, unlike in Downjoy_DLTest, so the calls made on the way to resumed
		// stay for startsToResumed.
		ShadowVelroNoActivity.game.clear();
		controller = Robolectric.buildActivity(VelroNoActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void payOn() {
		ReflectionHelpers.setStaticField(VelroNo.class, "noPay", false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object downjoyOf(Downjoy_DL dl) {
		// Reads Downjoy_DL's private downjoy field, which lifecycleReachesTheSdks expects to be
		// null after destroy.
		return ReflectionHelpers.getField(dl, "downjoy");
	}

	@Test
	public void startsToResumed() {
		// After setup, the activity has published itself as main, set MyTools.AppName from
		// app_name, and passed platform type 1 and its channel to TalkingDataGA.
		assertSame(activity, VelroNoActivity.main);
		assertEquals(activity.getString(R.string.app_name), MyTools.AppName);
		assertEquals(1, TalkingDataGA.sPlatformType);
		assertEquals("APP_Downjoy", TalkingDataGA.channelId);
		// Creation sends initAndroidSdk with "downjoy" and then SetLogoNumber with 2, in that
		// order, as the list's toString shows.
		assertEquals("[initAndroidSdk downjoy, SetLogoNumber 2]", ShadowVelroNoActivity.game.toString());
		assertNotNull(downjoyOf(Downjoy_DL.getInstens()));
		assertEquals("Downjoy", VelroNo.channel);
		assertTrue(VelroNo.icon.getWidth() > 0);
		assertSame(activity, TalkingDataGA.resumed);
	}

	@Test
	public void lifecycleReachesTheSdks() {
		// Kept from before destroy, so the check after onResume and onPause below still looks at
		// the old instance.
		Downjoy downjoy = (Downjoy) downjoyOf(Downjoy_DL.getInstens());
		assertSame(activity, ReflectionHelpers.getField(downjoy, "resumed"));
		controller.pause();
		assertNull(TalkingDataGA.resumed);
		assertNull(ReflectionHelpers.getField(downjoy, "resumed"));
		// Destroy clears VelroNo's channel, drops Downjoy_DL's Downjoy and kills the process.
		controller.stop().destroy();
		assertNull(VelroNo.channel);
		assertNull(downjoyOf(Downjoy_DL.getInstens()));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// With no Downjoy held, these calls must not throw and must not reach the old instance,
		// whose resumed stays null.
		Downjoy_DL.getInstens().onResume();
		Downjoy_DL.getInstens().onPause();
		assertNull(ReflectionHelpers.getField(downjoy, "resumed"));
	}

	@Test
	public void showToastShowsTheText() {
		activity.showToast("元宝已到账");
		idle();
		assertEquals("元宝已到账", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAndOnExitAskBeforeQuitting() {
		// The back key's dialog is read without idle, so it is shown at once. onExit's dialog
		// appears only after idle and takes its title from the argument.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onExit("三国");
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("三国", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongRecordShowsItsDialog() {
		activity.wrongRecord();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(MyTools.AppName, shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void openSettingStartsWirelessSettings() {
		activity.openSetting();
		idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void openEmailSendsFeedback() {
		// The text becomes the mail body. The subject is checked only with contains, so text
		// around 反馈 is free.
		activity.openEmail("画不出城墙");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("画不出城墙", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(intent.getStringExtra(Intent.EXTRA_SUBJECT).contains("反馈"));
	}

	@Test
	public void openWebAndDownloadViewTheUrl() {
		activity.openWeb("http://localhost/news");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://localhost/news", web.getDataString());
		activity.download("http://localhost/game.apk");
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://localhost/game.apk", download.getDataString());
	}

	@Test
	public void uuidJoinsDeviceIdMacAndSerial() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("860000000000001");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(info);
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER1");
		// The id is "a-i-" + device id + "-m-" + MAC + "-s-" + serial. With the values set above,
		// that gives a-i-860000000000001-m-02:11:22:33:44:55-s-SER1.
		assertEquals("a-i-860000000000001-m-02:11:22:33:44:55-s-SER1", activity.getUUID());

		// Without the phone-state permission, the device id part becomes empty, as
		// MyTools.getDeviceId returns on a SecurityException, while the other parts stay.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		assertEquals("a-i--m-02:11:22:33:44:55-s-SER1", activity.getUUID());
	}

	@Test
	public void getKeyGivesTheSigningKeysModulus() throws Exception {
		byte[] cert = Base64.getDecoder().decode(CERT);
		// Installs the certificate as the app's only signature, the one MyTools.getSign reads as
		// signatures[0].
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.signatures = new Signature[] { new Signature(cert) };
		// The expected value is worked out the way MyTools.getPublicKey does it: the X.509 key's
		// modulus in lowercase hex.
		RSAPublicKey key = (RSAPublicKey) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(cert)).getPublicKey();
		assertEquals(key.getModulus().toString(16), activity.getKey());
	}

	@Test
	public void payIsOnUntilNoPayIsSet() {
		// getIsPay gives 1 while VelroNo.getIsNoPay is false, and 0 once noPay is set by
		// reflection.
		assertEquals(1, activity.getIsPay());
		ReflectionHelpers.setStaticField(VelroNo.class, "noPay", true);
		assertEquals(0, activity.getIsPay());
	}

	@Test
	public void sendU3DEventTakesSplitKeys() {
		// Asserts nothing: the test passes when the call returns without throwing for keys and
		// values that are each joined by "[]".
		activity.sendU3DEvent("level", 0, "id[]name", "3[]赤壁");
	}

	@Test
	public void appAndDeviceInfo() {
		// Version name and code both come back as strings, and the bundle id equals the package
		// name.
		assertEquals("1.0", activity.getVersionName());
		assertEquals("1", activity.getVersionCode());
		assertEquals("com.velrono.drawingsanguo.downjoy", activity.getBundleID());
		assertEquals("com.velrono.drawingsanguo.downjoy", activity.getPackageName());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// With both networks connected, the answer is WIFI, so Wi-Fi wins. Removing it gives GPRS
		// for mobile, and removing both gives NONE.
		assertEquals("WIFI", activity.getNetWorkType());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertEquals("GPRS", activity.getNetWorkType());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals("NONE", activity.getNetWorkType());
	}
}
