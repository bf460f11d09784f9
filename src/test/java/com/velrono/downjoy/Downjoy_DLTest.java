/*
 * Runs the Downjoy adapter through VelroNoActivity under Robolectric, with ShadowVelroNoActivity
 * recording the native game calls and the classes under stubs answering as the channel. Each test
 * calls in, runs the main looper with idle, clicks the AlertDialog that appears, then checks the
 * toast, any follow-up alert and the recorded calls. unpaid resets the static Downjoy.paid, which
 * one test sets.
 */
package com.velrono.downjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import com.downjoy.Downjoy;
import com.velrono.sanguo.ShadowVelroNoActivity;
import com.velrono.sanguo.VelroNoActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVelroNoActivity.class)
public class Downjoy_DLTest {
	VelroNoActivity activity;

	@Before
	public void launch() {
		// Setup already records initAndroidSdk and SetLogoNumber on its way to resumed, so
		// clearing after it leaves only what each test causes.
		activity = Robolectric.buildActivity(VelroNoActivity.class).setup().get();
		ShadowVelroNoActivity.game.clear();
	}

	@After
	public void unpaid() {
		ReflectionHelpers.setStaticField(Downjoy.class, "paid", false);
	}

	static void idle() {
		// Runs the tasks posted to the main looper, which is where the activity's toasts and
		// dialogs appear.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog login(VelroNoActivity activity) {
		activity.InitAndroidSdk();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void loginHandsTheAccountToTheGame() throws Exception {
		AlertDialog dialog = login(activity);
		((EditText) shadowOf(dialog).getView()).setText("liubei");
		// The stub's login answer carries dj_mid as the name's hashCode masked to non-negative,
		// the name itself, and a random UUID; these come back as uid, username and token in the
		// JSON after "setLogin ".
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowVelroNoActivity.game.size());
		JSONObject login = new JSONObject(ShadowVelroNoActivity.game.get(0).substring("setLogin ".length()));
		assertEquals("downjoy", login.getString("sdk"));
		assertEquals("YOUR_APP_ID", login.getString("appid"));
		assertEquals("liubei", login.getString("username"));
		assertFalse(login.getString("uid").isEmpty());
		assertFalse(login.getString("token").isEmpty());
	}

	@Test
	public void loginCancelledOrTappedTwice() {
		login(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("登陆失败:用户取消登录", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowVelroNoActivity.game.isEmpty());

		// One second clears the 500 ms window of Util.isFastDoubleClick, so this login is fresh.
		// The 100 ms gap lands inside that window, and the second call is expected to show no new
		// dialog.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		AlertDialog first = login(activity);
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		assertSame(first, login(activity));
	}

	@Test
	public void payOpensTheRowsDialogAndAnswersUnpaid() {
		activity.PayAndroidSdk(0, "{\"serverId\":\"7\"}");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("购买100元宝", shadowOf(dialog).getTitle().toString());
		// The stub's message is "金额：" + amount + "元", so the float 10 for row 0 prints as 10.0.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("10.0"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		String alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// With paid false, the stub answers error 2 "未支付" plus the order number, which is shown as
		// this alert.
		assertTrue(alert, alert.startsWith("onPaymentError:2|未支付\n orderNo:"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("[PayFailed]", ShadowVelroNoActivity.game.toString());

		ReflectionHelpers.setStaticField(Downjoy.class, "paid", true);
		activity.PayAndroidSdk(6, "{\"serverId\":\"7\"}");
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("超值消费卡", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		// Only the earlier PayFailed is there, so a successful payment sends nothing to the game.
		assertEquals(1, ShadowVelroNoActivity.game.size());
	}

	@Test
	public void payWithoutServerIdOpensNoDialog() {
		activity.PayAndroidSdk(0, "not json");
		activity.PayAndroidSdk(0, "{\"server\":\"7\"}");
		idle();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void waitSpinnerShowsAndCloses() throws InterruptedException {
		activity.ShowDialog();
		idle();
		assertEquals("显示dialog......", ShadowToast.getTextOfLatestToast());
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		assertTrue(spinner.isShowing());
		assertFalse(shadowOf(spinner).isCancelable());
		activity.CloseDialog();
		idle();
		assertFalse(spinner.isShowing());

		// Called off the main thread, showDialog and then closeDialog must still leave the spinner
		// closed once the looper runs.
		Thread game = new Thread(() -> {
			Downjoy_DL.getInstens().showDialog();
			Downjoy_DL.getInstens().closeDialog();
		});
		game.start();
		game.join();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void memberCentreOpens() {
		Downjoy_DL.getInstens().openMemberCenterDialog();
		idle();
		assertEquals("会员中心", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
