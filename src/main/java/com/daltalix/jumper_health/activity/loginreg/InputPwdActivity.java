/*
 * Has the user type a password twice and sends it on, for registration or for resetting a
 * forgotten password. Both fields must be non-empty before Next is enabled, and onNextClick then
 * checks that they match and are 6 to 18 characters long. In mode 1000 the email and passwords go
 * to RegInfoActivity_. In mode 1002 a server request is made and its result goes to
 * LoginActivity_.
 */
package com.daltalix.jumper_health.activity.loginreg;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.ToastUtils;

public class InputPwdActivity extends TopBaseActivity{

	/**
	 * Mode read from the intent: 1000 registration, 1002 reset; other values set no title and do
	 * nothing on Next.
	 */
	int pwdType;
	String email;
	TextView tvExplain1;
	LinearLayout llProtocol;
	TextView tvProtocol;
	EditText etPwd;
	EditText etPwdAg;
	TextView tvNext;
	/**
	 * Track whether each field has text; both start false, so Next stays disabled until both are
	 * typed.
	 */
	private boolean pwdFilled;
	private boolean pwdAgainFilled;
	
	@Override
	public void initPage() {
		setLeftButtonBack();
		switch (pwdType) {
			case 1000:
				setTopTitle(R.string.register);
				break;
			case 1002:
				setTopTitle(R.string.forget_pwd);
				break;
		}
	}
	
	/**
	 * Needs bound views; adjusts labels for the mode, sets the initial Next state, then updates it
	 * on each edit.
	 */
	void bindInputs(){
		if(pwdType == 1002){
			llProtocol.setVisibility(View.GONE);
		}else if(pwdType == 1000){
			tvNext.setText(R.string.register);
			tvExplain1.setText(R.string.password);
		}
		updateNextButton();
		etPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				pwdFilled = s.length() > 0 ? true : false;
				updateNextButton();
			}
		});
		etPwdAg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				pwdAgainFilled = s.length() > 0 ? true : false;
				updateNextButton();
			}
		});
	}
	
	private void updateNextButton(){
		boolean filed = pwdFilled && pwdAgainFilled;
		tvNext.setEnabled(filed);
		// The off background is set first and replaced only when both fields are filled, so every
		// call leaves the matching background.
		tvNext.setBackgroundResource(R.drawable.shape_reg_send_verify_bg_off);
		if(filed){
			tvNext.setBackgroundResource(R.drawable.selector_reg_next_btn);
		}
	}
	
	@Override
	public boolean shouldHideKeyboardOnTouch() {
		return true;
	}
	
	void onProtocolClick(){
		HealthRequests.loadUrlAddress(1,new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				String url = (String)obj;
				if(TextUtils.isEmpty(url)){
					return ;
				}
				WebViewActivity_.intentBuilder(activity).url(url).start();
			}
		});
	}
	
	/**
	 * Checks in order — mismatch, then under 6, then over 18 — and shows only the first failure.
	 * For example, "abc12" in both fields is equal but 5 long, giving pwd_input_hint_pwd_1. hintId
	 * 0 means every check passed.
	 */
	void onNextClick(){
		String pwd = etPwd.getText().toString();
		String pwdAg = etPwdAg.getText().toString();
		int hintId = 0;
		if(!TextUtils.equals(pwd, pwdAg)){
			hintId = R.string.input_hint_pwd_diff;
		}else if(pwd.length() < 6 || pwdAg.length() < 6){
			hintId = R.string.pwd_input_hint_pwd_1;
		}else if(pwd.length() > 18 || pwdAg.length() > 18){
			hintId = R.string.pwd_input_hint_pwd_2;
		}
		
		if(hintId > 0){
			ToastUtils.show(hintId);
			return ;
		}
		if(pwdType == 1000){
			RegInfoActivity_.createIntentBuilder(activity)
			.email(email)
			.password(pwd)
			.passwordAg(pwdAg)
			.start();	
		} else if(pwdType == 1002){
			HealthRequests.registerUserWithPassword(email,pwdAg,pwd,new ResultCallback() {
				@Override
				public void onResult(Object obj) {
					// A null result opens nothing; otherwise the returned string is passed on to
					// the login screen.
					if (obj != null){
						String result = (String)obj;
						LoginActivity_.createIntentBuilder(activity)
						.withResetPwd(result)
						.start();
					}
				}
			});
		}
	}
}
