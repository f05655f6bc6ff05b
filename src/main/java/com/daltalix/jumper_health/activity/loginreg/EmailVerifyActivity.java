/*
 * Runs a two-step email check for both registration and password reset on one screen, with
 * verifyType as the state that drives layout and button actions. States 1000 and 1002 ask for an
 * email address, and a code send moves them to 1001 and 1003, which ask for the code. A checked
 * code opens InputPwdActivity_ with pwdType 1000 or 1002 and removes this screen. The email that
 * received the code is kept in a field for checking and resending, and refreshUi must run after
 * every state change.
 */
package com.daltalix.jumper_health.activity.loginreg;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.ToastUtils;

public class EmailVerifyActivity extends TopBaseActivity{

	/**
	 * State code set from the intent extra and moved forward only by sendVerifyEmail; values
	 * outside 1000–1003 match no branch, so the screen keeps its layout and buttons do nothing.
	 */
	int verifyType;
	TextView tvExplain1;
	TextView tvExplain2;
	TextView tvSendAg;
	TextView tvSend;
	TextView tvNext;
	EditText etInput;
	LinearLayout llProtocol;
	/**
	 * Address the last code went to. It is null until a send request returns, and it is what
	 * verifyCode and resend use, since the input field then holds the code.
	 */
	private String email;
	
	@Override
	public void initPage() {
		setLeftButtonBack();
	}
	
	/**
	 * Needs the views already bound. It lays out the screen for the starting state, then keeps
	 * Next enabled only while the input has text.
	 */
	void bindInputWatcher(){
		refreshUi();
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the input after a code is sent also fires this, so Next is disabled
				// again until the code is typed.
				if(s.length() > 0){
					tvNext.setEnabled(true);
					tvNext.setBackgroundResource(R.drawable.selector_reg_next_btn);
				}else{
					tvNext.setEnabled(false);
					tvNext.setBackgroundResource(R.drawable.shape_reg_send_verify_bg_off);
				}
			}
		});
	}
	
	@Override
	public boolean shouldHideKeyboardOnTouch() {
		return true;
	}
	
	/**
	 * Each branch changes only the views it names and relies on the earlier state's setup. For
	 * example, 1001 keeps the Next text set by 1000.
	 */
	private void refreshUi(){
		switch (verifyType) {
		//注册
		case 1000:
			setTopTitle(R.string.register);
			tvExplain2.setVisibility(View.GONE);
			tvSend.setVisibility(View.GONE);
			tvSendAg.setVisibility(View.GONE);
			tvExplain1.setText(R.string.emailverify_explain_1);
			etInput.setHint(R.string.emailverify_hint_email_null);
			tvNext.setText(R.string.emailverify_verify);
			break;
		//输入注册验证码
		case 1001:
			tvExplain1.setVisibility(View.GONE);
			tvExplain2.setVisibility(View.VISIBLE);
			tvSendAg.setVisibility(View.VISIBLE);
			etInput.setHint(R.string.emailverify_hint_input_verift);
			llProtocol.setVisibility(View.GONE);
			break;
		//忘记密码
		case 1002:
			setTopTitle(R.string.forget_pwd);
			llProtocol.setVisibility(View.GONE);
			tvExplain2.setVisibility(View.GONE);
			tvSend.setVisibility(View.GONE);
			tvSendAg.setVisibility(View.GONE);
			tvExplain1.setText(R.string.emailverify_explain_1);
			etInput.setHint(R.string.emailverify_hint_reg_email);
			tvNext.setText(R.string.emailverify_email_send);
			break;
		//输入修改密码验证码
		case 1003:
			tvExplain1.setVisibility(View.GONE);
			tvExplain2.setVisibility(View.VISIBLE);
			tvSendAg.setVisibility(View.VISIBLE);
			etInput.setHint(R.string.emailverify_hint_input_verift);
			tvNext.setText(R.string.forget_pwd_next);
			llProtocol.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * The first send for state 1000 or 1002 uses the typed address, with type 0 for registration
	 * and 1 for reset; the code states check the typed code instead.
	 */
	void onNextClick(){
		switch (verifyType) {
			//注册下发验证码
			case 1000:
				sendVerifyEmail(etInput.getText().toString(),0);
				break;
			//验证注册验证码
			case 1001:
				verifyCode(0);
				break;
			//忘记密码下发验证码
			case 1002:
				sendVerifyEmail(etInput.getText().toString(),1);
				break;
			//验证修改密码验证码
			case 1003:
				verifyCode(1);
				break;
		}
	}
	
	/**
	 * Asks the server for the document URL under key 1; a null or empty result opens nothing.
	 */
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
	
	void onSendClick(){
		if(verifyType == 1002){
			sendVerifyEmail(etInput.getText().toString(),1);
		}
	}
	
	/**
	 * Resends to the stored address rather than the input, so it only works after a first send has
	 * stored one.
	 */
	void onSendAgainClick(){
		switch (verifyType) {
		case 1003:
			sendVerifyEmail(email,1);
			break;
		case 1001:
			sendVerifyEmail(email,0);
			break;
		}
	}
	
	/**
	 * When the request returns, type 0 moves to 1001 and type 1 to 1003. The address is stored,
	 * the input cleared and the screen redrawn, and only then does the countdown start. For
	 * example, in 1002 a returned send shows the code hint and locks the resend button for 60 s.
	 */
	private void sendVerifyEmail(final String email,final int type){
		HealthRequests.sendEmailCode(email,type,new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				ToastUtils.show(R.string.emailverify_hint_email_sended);
				if(type ==0){
					verifyType = 1001;
				}else if(type ==1){
					verifyType = 1003;
				}
				EmailVerifyActivity.this.email = email;
				etInput.getText().clear();
				refreshUi();
				startCountdown();
			}
		});
	}
	
	/**
	 * Sends the stored address with the typed code; type 0 opens the password screen in mode 1000
	 * and type 1 in mode 1002.
	 */
	private void verifyCode(final int type){
		String code = etInput.getText().toString();
		HealthRequests.checkEmailCode(email,code,type,new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				if(type == 0){
					InputPwdActivity_.intentBuilder(activity)
					.email(email)
					.pwdType(1000)
					.start();
				}else if(type ==1){
					InputPwdActivity_.intentBuilder(activity)
					.email(email)
					.pwdType(1002)
					.start();
				}
				AppTools.getInstance().removeActivity(activity);
			}
		});
	}
	
	/**
	 * Counts down 60 s in 1 s ticks; a tick with 59000 ms left shows "59s". Resend stays disabled
	 * until onFinish restores its label and background, and each call starts a new timer.
	 */
	private void startCountdown(){
		tvSendAg.setEnabled(false);
		tvSendAg.setBackgroundResource(R.drawable.shape_reg_send_verify_bg_off);
		CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long l) {
				tvSendAg.setText(l/1000 +"s");
			}
			@Override
			public void onFinish() {
				tvSendAg.setBackgroundResource(R.drawable.selector_reg_send_verify_btn);
				tvSendAg.setText(R.string.emailverify_send_ag);
				tvSendAg.setEnabled(true);
			}
		};
		countDownTimer.start();
	}
	
}
