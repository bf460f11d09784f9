package com.downjoy;

import android.os.Bundle;

import java.io.Serializable;

/** Stand-in for the Downjoy SDK's callback: every answer does nothing until overridden. */
public class CallbackListener implements Serializable {
	private static final long serialVersionUID = 1L;

	public void onLoginSuccess(Bundle bundle) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onError(Error error) {
	}

	public void onSwitchAccountAndRestart() {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onRechargeSuccess(String msg) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}
}
