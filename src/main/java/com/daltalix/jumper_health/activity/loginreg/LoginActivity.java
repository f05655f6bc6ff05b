/*
 * Login screen: fills in the last saved login email, sends the trimmed email and password to the
 * server, and starts the device flow on a non-null result. It opens EmailVerifyActivity_ in state
 * 1000 for registration or 1002 for a forgotten password.
 */
package com.daltalix.jumper_health.activity.loginreg;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.StateBarTranActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.PrefsHelper;

public class LoginActivity extends StateBarTranActivity {

	String savedEmail;
	LinearLayout rootLayout2;
	EditText etEmail;
	EditText etPwd;
	
	@Override
	public boolean shouldHideKeyboardOnTouch() {
		return true;
	}
	
	/**
	 * Called once views are bound; reads the saved email from preferences under the key as spelled
	 * here.
	 */
	void restoreLoginEmail(){
		initTitleBar(null,rootLayout2);
		etEmail.setText(PrefsHelper.getString(activity, "login_emial"));
	}
	
	/**
	 * setIntent makes getIntent return the new intent. Each field is overwritten only by a
	 * non-empty value, so typed text stays otherwise.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String email = PrefsHelper.getString(activity, "login_emial");
		if(!TextUtils.isEmpty(email)){
			etEmail.setText(email);
		}
		if(!TextUtils.isEmpty(savedEmail)){
			etPwd.setText(savedEmail);
		}
	}
	
	void tvForgetPwd(){
		EmailVerifyActivity_.intentBuilder(this).verifyType(1002).start();
	}
	
	/**
	 * Both fields are trimmed before sending; a null result leaves the user on this screen.
	 */
	void tvLogin(){
		String username = etEmail.getText().toString().trim();
		String pwd = etPwd.getText().toString().trim();
		HealthRequests.login(true,0L,username, pwd,new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				if(obj != null){
					ActivityNavigator.startDeviceFlow(activity);
				}
			}
		});
	}
	
	void tvRegist(){
		EmailVerifyActivity_.intentBuilder(this).verifyType(1000).start();
	}
	
}
