/*
 * Keeps one shared object that holds an Activity and forwards init, login, payment, server login,
 * logout and dialog calls to the Downjoy_DL singleton; init must run before DiscernSdkInit,
 * otherwise a null Activity is passed on.
 */
package com.velrono.sanguo;

import android.app.Activity;

import com.velrono.downjoy.Downjoy_DL;

public class VelroNoSdk
{
	private static VelroNoSdk instance = null;
	private Activity mContext = null;
	enum SdkID
	{
		ChinaDownjoy;
	}
	
	/**
	 * ChinaDownjoy is the only constant, so this ordinal is 0.
	 */
	public static final int mSdkID = SdkID.ChinaDownjoy.ordinal();
	public boolean IsPay;
	public String [] SdkName = {"Downjoy"};
	
	private VelroNoSdk()
	{
		// The constructor stores itself here, which is why getInstens can discard the result of
		// its new expression.
		instance = this;
	}
	
	public static VelroNoSdk getInstens()
	{
		if (instance == null)
			new VelroNoSdk();
		return instance;
	}
	
	public void init(Activity context)
	{
		mContext = context;
	}
	
	public void DiscernSdkInit()
	{
		Downjoy_DL.getInstens().Init(mContext);
	}
	
	public void LoginSdk()
	{
		Downjoy_DL.getInstens().Login();
	}

	//pay
	public void DiscernSdkPay(int index,String transactionId)
	{
		Downjoy_DL.getInstens().Pay(index,transactionId);
	}

	public void LoginServer(String serverId,String serverName)
	{
		Downjoy_DL.getInstens().LoginServer(serverId,serverName);
	}

	public void GameRoleNameAndGameLevel(String gameRoleName,String gameLevel)
	{
	}

	public void doLogout()
	{
		Downjoy_DL.getInstens().doLogout();
	}

	public void ShowDialog()
	{
		Downjoy_DL.getInstens().showDialog();
	}


	public void CloseDialog()
	{
		Downjoy_DL.getInstens().closeDialog();
	}

}
