/*
 * Lets a user sign in with a phone number and an SMS code. Tapping the send label checks for an
 * 11-digit number, asks the SMS SDK for a code and starts a 30-step countdown; tapping the login
 * button submits the typed code. SDK results reach smsHandle through eventHandler, and a verified
 * code leads to myregister. Registration uses the phone number as both user name and password; if
 * the server says the name is already registered, getsalt fetches the user id and salt and login
 * then signs in with a salted hash. All three requests share listTask, and each successful path
 * stores session data and opens MainActivity.
 */
package com.gartetix.video_.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.gartetix.video_.R;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.code.Md5Encode;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.Data;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.TimerUtil;
import com.gartetix.video_.util.Timeutil;
import com.gartetix.video_.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

public class YzdengluActivity extends BaseActivity implements
		View.OnClickListener{
	private EditText shoujihaoet,yzmet;
	HttpTask  listTask;
	private String stshoujihm,styzm,sbid,wjsjhm;
	private 	Button yzdlubutton;
	private TextView fasongyzmte;
	private ImageView returnimage;
	/**
	 * mMin holds the countdown steps left, starting at 30; ifdlu records the last SMS action (0
	 * when a code was requested, 1 when a code was submitted) so a failure can be reported against
	 * the right one.
	 */
	private int mMin = 30,ifdlu;
	private TimerUtil timerUtil;
	private EventHandler eventHandler;
	String strVerify;//验证码
	  private String safecode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yzdenglula);
		initview();
		initTimerUtil();
		//SDK的初始化
		  SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		  // 短信SDK的结果交给smsHandle：成功按事件号，失败走错误分支
		  eventHandler = new EventHandler() {
			  @Override
			  public void afterEvent(int event, int result, Object data) {
				  // The handler is created as a field of the activity on the thread that builds
				  // it, so handleMessage, with its toasts and the register request it starts, runs
				  // there rather than inside the SDK callback.
				  smsHandle.sendEmptyMessage(result == SMSSDK.RESULT_COMPLETE ? event : 1346946139);
			  }
		  };
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume and unregistering in onPause means SDK results are only passed
		// to this handler while the screen is in front.
		SMSSDK.registerEventHandler(eventHandler);
	}

	@Override
	protected void onPause() {
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the timer no longer calls doTimeChange after the activity is
		// gone.
		timerUtil.timeStop();
		super.onDestroy();
	}
	public void initview(){
		wjsjhm=ShareUtil.getSharedString("strUserName");
		shoujihaoet=(EditText)findViewById(R.id.et_shoujihh);
		yzmet=(EditText)findViewById(R.id.etyzm);
		yzdlubutton = (Button)findViewById(R.id.yzdlubutton);
		fasongyzmte=(TextView)findViewById(R.id.te_fasongyzm);
		returnimage=(ImageView)findViewById(R.id.returnimage);
		returnimage.setOnClickListener(this);
		yzdlubutton.setOnClickListener(this);
		fasongyzmte.setOnClickListener(this);
		//填入已保存的手机号
			if (!wjsjhm.equals("kong")) {
				shoujihaoet.setText(wjsjhm);
			}
	}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	
	case R.id.yzdlubutton:
		//短信验证登入：验证码校验成功后smsHandle再注册或登录
		stshoujihm = shoujihaoet.getText().toString();
		// Marking the action as a submit makes a later SDK failure show the wrong-code message
		// instead of the send-failed one.
		ifdlu=1;
		strVerify = "" + yzmet.getText();
		LogUtil.LogvString("电话。。。。"+stshoujihm);
		// Country code 86 is sent with the number; the result returns asynchronously through
		// eventHandler and smsHandle, and only a successful check goes on to myregister.
		SMSSDK.submitVerificationCode("86", stshoujihm, strVerify);
		break;
	case R.id.returnimage://返回
		onBackPressed();
		break;
	case R.id.te_fasongyzm:
		timeStart();
		break;
	default:
		break;
	}

}
/** 计时控制类 **/
private void initTimerUtil() {
	TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {
		@Override
		public void doChange() {
			doTimeChange();
		}
	};
	// The listener calls doTimeChange on each tick; the timer is created here but only runs
	// between timeStart and timeStop.
	timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);
}
/** 倒计时数字变化 **/
private void doTimeChange() {
	if (fasongyzmte != null) {
		// Each tick lowers mMin by one: from 30 the label shows 29, 28 and so on down to 1, and on
		// the 30th tick mMin reaches 0, which stops the timer, resets mMin to 30 and restores the
		// get-code text.
		mMin--;
		if (mMin < 1) {
			timeStop();
			fasongyzmte.setText(R.string.register_get_verify);
		} else {
			fasongyzmte.setText(getResources().getString(
					R.string.register_re_send, String.valueOf(mMin)));
		}
	}
}

/** 启动倒计时 **/
private void timeStart() {
	stshoujihm = shoujihaoet.getText().toString();
	// Only an 11-character number passes: an empty field and any other length each show their own
	// toast and send nothing.
	if (stshoujihm.length() < 1) {
		ToastUtil.showToastShort("请输入手机号");
		return;
	}else if (stshoujihm.length()!=11) {
	    ToastUtil.showToastShort("手机号错误");
		return;
	}
	 // Set before the request so a send failure is reported as such rather than as a wrong code.
	 ifdlu=0;
		stshoujihm = "" + shoujihaoet.getText();
		SMSSDK.getVerificationCode("86", stshoujihm);
		// The label stays disabled until timeStop, so no second code can be requested while the
		// countdown runs.
		fasongyzmte.setEnabled(false);
		timerUtil.timeStart();

}

/** 结束倒计时 **/
private void timeStop() {
	// Resetting to 30 here means the next timeStart begins a full countdown again.
	mMin = 30;
	fasongyzmte.setEnabled(true);
	timerUtil.timeStop();
}
	
// 处理短信验证码的结果
private Handler smsHandle = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SMSSDK.EVENT_GET_VERIFICATION_CODE:
			// 发送验证码成功
			ToastUtil.showToastShort(R.string.success_send_ver_code);
			break;
		case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
			// 校验验证码成功
			ToastUtil.showToastShort("验证成功");
            // Only reached after the SDK accepts the code, so the server requests that follow run
            // after SMS verification.
            myregister();
			break;

		// Failure value set by afterEvent; ifdlu decides which action the failure is reported
		// against.
		case 1346946139:
			if (ifdlu==1) {// 验证码错误
				ToastUtil.showToastShort(R.string.error_verify);
			} else {// 发送验证码失败
				ToastUtil.showToastShort(R.string.error_send_verify);
			}
			break;

		case 56349:
			// 验证码错误
			ToastUtil.showToastShort(R.string.error_verify);
			break;

		default:
			break;
		}
	}
};
/**
 * 注册
 */
public void myregister(){

	OnRequestListener onRequestListenerLogin=new OnRequestListener() {
		@Override
		public void onComplete(Result result) {
			// On success the account is new: its data is stored with the phone number as both
			// account and password, and MainActivity opens.
			if(result.getnFlag()==1){//请求出来的最终结果
				Data data=result.getData();
				ShareUtil.sharedPint(R.string.ifoutlogin, 0);
				// 保存登录数据
				saveinfo(data,stshoujihm,stshoujihm);//账号密码都是手机号码
				// 登陆操作
				toActivitynone(MainActivity.class);
			}else{
				// An already-registered user is recognised only by this exact error text; the
				// phone number is stored as the account so getsalt can read it back, and the flow
				// continues with the salt request and then login.
				if (result.getStrError().equals("该用户名已经注册了账号")) {
					ShareUtil.sharedPstring(R.string.account,stshoujihm);
					getsalt(); //已注册，获取密码盐值
				}else {
					ToastUtil.showToastShort(result.getStrError());//得到的错误输入上去
				}

			}
		}
	};

	SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
	String nowtime = sf.format(new Date());
	Timeutil.dateToStamp(nowtime);
	// 获取当前时间
	long timestamp = System.currentTimeMillis() / 1000;
	String timeout = "" + timestamp;

	// 判断条件
	stshoujihm = shoujihaoet.getText().toString();//手机号码
	styzm = yzmet.getText().toString();//验证码
	// 获取设备id
	sbid = ShareUtil.getSharedString("sbid");
	// 获取经纬度
	String la = ShareUtil.getSharedString("la");
	String lo = ShareUtil.getSharedString("lo");
	// These checks reject an empty number, one shorter than 11 characters and a code shorter than
	// 4 characters; unlike timeStart, a number longer than 11 characters passes.
	if (stshoujihm.length() < 1) {
		ToastUtil.showToastShort("请输入手机号");
		return;
	} else if (stshoujihm.length() < 11) {
		ToastUtil.showToastShort("手机号错误");
		return;
	} else if (styzm.length() < 4) {
		ToastUtil.showToastShort("验证码错误");
		return;
	} else {
		TreeMap<String, String> treeMap = new TreeMap<>();
		treeMap.put("strUserName", stshoujihm);
		treeMap.put("strPassWord", stshoujihm);//账号和密码一样
		// The mobile code field is a fixed value; when called from smsHandle, the typed code has
		// already been checked by the SMS SDK.
		treeMap.put("strMobileCode", "0000");
		treeMap.put("strDeviceID", sbid);
		treeMap.put("strLng", lo);
		treeMap.put("strLat", la);
		
		// listTask holds at most one request: any earlier one is cancelled before the new one is
		// built, and getsalt and login do the same.
		if (listTask != null) {
			listTask.cancelRequest();
		}
		listTask = new HttpTask(YzdengluActivity.this).putUrlName("User/register").putParams(
				treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);
		listTask.setOnRequestListener(onRequestListenerLogin);
		listTask.postRequest();
	}
}

public void getsalt() {
	OnRequestListener onRequestsecondlogin=new OnRequestListener() {
		@Override
		public void onComplete(Result result) {
			if(result.getnFlag()==1){//请求出来的最终结果
				Data data = result.getData();
				// The user id and salt saved here are read back by login, so they must be stored
				// before it is called.
				ShareUtil.sharedPint(R.string.userid, data.getnUserID());
				ShareUtil.sharedPstring(R.string.salt, data.getStrSalt());
				//登陆操作
				login();

			}else{

				ToastUtil.showToastShort(result.getStrError());//得到的错误输入上去
			}
		}
	};
		// Reads back the account the register callback just stored, so this request uses the same
		// phone number.
		stshoujihm=ShareUtil.getSharedString(R.string.account);
	TreeMap<String, String> treeMap = new TreeMap<>();
	treeMap.put("strUserName", stshoujihm);
	if (listTask != null) {
		listTask.cancelRequest();
	}
	listTask = new HttpTask(YzdengluActivity.this).putUrlName("User/getsalt").putParams(
			treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);
	listTask.setOnRequestListener(onRequestsecondlogin);
	listTask.postRequest();
}
/**
 * 登陆接口
 */
public void login(){
	OnRequestListener onRequestListenerLogin=new OnRequestListener() {
		@Override
		public void onComplete(Result result) {
			if(result.getnFlag()==1){//请求出来的最终结果
				ShareUtil.sharedPint(R.string.ifoutlogin, 0);
				Data data = result.getData();
				ShareUtil.sharedPstring(R.string.token, data.getStrToken());
				ShareUtil.sharedPint(R.string.userid, data.getnUserID());
				ShareUtil.sharedPint(R.string.tokenid, data.getnTokenID());
				ShareUtil.editLong(R.string.servetime, data.getnTime());
				// The stored hash is the MD5 of token id, token, server time and user id joined in
				// that order, the same value saveinfo builds.
				String strHash=Md5Encode.generatePassword(data.getnTokenID()+data.getStrToken()+data.getnTime()+data.getnUserID());
				ShareUtil.sharedPstring(R.string.hash, strHash);
				//登陆操作
				ToastUtil.showToastShort("登陆成功");
				toActivitynone(MainActivity.class);
			}else{
				ToastUtil.showToastShort(result.getStrError());//得到的错误输入上去
			}
		}
	};
	String salt=ShareUtil.getSharedString(R.string.salt);
	// The password proof takes two MD5 rounds: first the salt joined with the phone number, which
	// is the registered password, then that digest joined with the current Unix time in seconds,
	// so at t = 1000 the second round hashes the first digest followed by "1000".
	String strEncryptPsw=Md5Encode.generatePassword(salt + stshoujihm);
	long loginLocalTime = System.currentTimeMillis() / 1000;
	String md5Psw=Md5Encode.generatePassword(strEncryptPsw + loginLocalTime);
	String uid=String.valueOf(ShareUtil.getSharedInt(R.string.userid));
	LogUtil.LogeString("uid======" + uid + "......sbid====="+sbid);
	TreeMap<String, String> treeMap = new TreeMap<>();
	treeMap.put("nUserID", uid);
	treeMap.put("strPassWord", md5Psw);
	// sbid is set in myregister from stored preferences; in this class login is reached only
	// through myregister and then getsalt, so it is filled in by then.
	treeMap.put("strDeviceID", sbid);
	if (listTask != null) {
		listTask.cancelRequest();
	}
	listTask = new HttpTask(YzdengluActivity.this).putUrlName("User/login").putParams(
			treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);
	listTask.setOnRequestListener(onRequestListenerLogin);
	listTask.postRequest();

}

/**
 * 保存login数据
 * 
 * @param data
 * @param account
 * @param password
 */
public void saveinfo(Data data, String account, String password) {
	// 保存登录数据
	ShareUtil.sharedPstring(R.string.account, account);
	// When called from the register callback, account and password both receive the phone number.
	ShareUtil.sharedPstring(R.string.password, password);

	ShareUtil.sharedPstring(R.string.token, data.getStrToken());
	ShareUtil.sharedPstring(R.string.salt, data.getStrSalt());
	ShareUtil.sharedPint(R.string.userid, data.getnUserID());
	ShareUtil.sharedPint(R.string.tokenid, data.getnTokenID());
	ShareUtil.editLong(R.string.servetime, data.getnTime());
	String strHash=Md5Encode.generatePassword(data.getnTokenID()+data.getStrToken()+data.getnTime()+data.getnUserID());
	ShareUtil.sharedPstring(R.string.hash, strHash);
 }
}
