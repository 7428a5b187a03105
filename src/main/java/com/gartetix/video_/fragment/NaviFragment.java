/*
 * Shows a left-docked navigation panel as a dialog that displays the stored user name and avatar
 * and opens other screens when tapped. onCreateDialog builds and sizes the dialog window, then
 * onCreateView reads stored values through ShareUtil and calls initview, which binds the views,
 * fills in the name and avatar and registers this fragment as the click listener. onClick routes
 * taps by view id: the avatar picks a login screen from the stored flags, and three of the rows
 * start their activities.
 */
package com.gartetix.video_.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetix.video_.R;
import com.gartetix.video_.activity.AdviseBackActivity;
import com.gartetix.video_.activity.FastLoginActivity;
import com.gartetix.video_.activity.MainActivity;
import com.gartetix.video_.activity.MyaccountActivity;
import com.gartetix.video_.activity.SetActivity;
import com.gartetix.video_.activity.YzdengluActivity;
import com.gartetix.video_.util.ShareUtil;

import java.io.File;

@SuppressLint("NewApi")
public class NaviFragment extends DialogFragment implements View.OnClickListener {
	private static MainActivity mActivity;
	private View rootView;
	private TextView namete;
	private ImageView icon_head;
	private RelativeLayout grzhre, gklsre, jyfkre, sezhire;
	private SharedPreferences sharedPreferences, sharedPreferences2;
	/**
	 * Both are read in initview and decide in onClick which login screen, if any, the avatar
	 * opens.
	 */
	private int uid, ifoutid;
	private String uname, headst, iflg;
	private Dialog mdialog;

	@Override
	@SuppressLint("NewApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mdialog = new Dialog(getActivity(), R.style.Custom_Progress);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.banpinflgm, null);
		mdialog.setContentView(view);
		mdialog.setCanceledOnTouchOutside(true);

		// Left-aligned side panel, full height, 62% of the screen width
		mdialog.getWindow().getAttributes().gravity = Gravity.LEFT;
		// lp is the attributes object whose gravity was just set, so LEFT survives when
		// setAttributes writes it back.
		android.view.WindowManager.LayoutParams lp = mdialog.getWindow()
				.getAttributes();
		WindowManager m = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();

		lp.dimAmount = 0.2f;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// On a 1080-pixel-wide display the width is 1080 * 0.62 = 669.6, which the int cast
		// truncates to 669.
		lp.width = (int) (d.getWidth() * 0.62);
		mdialog.getWindow().setAttributes(lp);

		return mdialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeping rootView means a repeated onCreateView reuses the inflated layout instead of
		// inflating it again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.banpinflgm, null);
		}
		// This value is overwritten in initview with the one stored under R.string.uname.
		uname = ShareUtil.getSharedString(R.string.account);
		iflg = String.valueOf(ShareUtil
				.getSharedInt(R.string.iflogin));
		initview();
		initData();
		return rootView;

	}

	private void initData() {

	}

	private void toast(String info) {
		// Concatenating with an empty string turns a null info into the text "null" instead of
		// failing.
		Toast.makeText(getActivity(), "" + info, Toast.LENGTH_SHORT).show();
	}

	private void initview() {
		icon_head = (ImageView) rootView.findViewById(R.id.headimageview);
		namete = (TextView) rootView.findViewById(R.id.uname);
		grzhre = (RelativeLayout) rootView.findViewById(R.id.grzh);
		gklsre = (RelativeLayout) rootView.findViewById(R.id.gkls);
		jyfkre = (RelativeLayout) rootView.findViewById(R.id.jyfk);
		sezhire = (RelativeLayout) rootView.findViewById(R.id.szre);

		grzhre.setOnClickListener(this);
		gklsre.setOnClickListener(this);
		jyfkre.setOnClickListener(this);
		sezhire.setOnClickListener(this);
		icon_head.setOnClickListener(this);
		uid = ShareUtil.getSharedInt(R.string.userid);
		ifoutid = ShareUtil.getSharedInt(R.string.ifoutlogin);
		uname = ShareUtil.getSharedString(R.string.uname);

		// Stored path of the avatar image
		headst = ShareUtil.getSharedString("myhead");
		// Only paths longer than six characters are decoded. Shorter or empty values leave the
		// layout's default image.
		if (headst.length() > 6) {
			File file = new File(headst);
			// If the file is missing or cannot be decoded, decodeFile yields null and
			// setImageBitmap clears the image.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			icon_head.setImageBitmap(bitmap);
		}
		// An empty stored name leaves the layout's own text in place.
		if (uname.length() > 0)
			namete.setText(uname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headimageview:
			// With ifoutid equal to 1 the fast login screen opens whatever uid is. Otherwise
			// YzdengluActivity opens only for uid 0 or below, so a positive uid makes the tap do
			// nothing.
			if (ifoutid == 1) {
				Intent hintent = new Intent();
				hintent.setClass(getActivity(), FastLoginActivity.class);
				startActivity(hintent);
			} else {
				if (uid <= 0) {
					Intent hintent = new Intent();
					hintent.setClass(getActivity(), YzdengluActivity.class);
					startActivity(hintent);
				}
			}
			break;
		// Each row starts its screen with an explicit intent on the hosting activity and leaves
		// the panel's state unchanged.
		case R.id.grzh:
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyaccountActivity.class);
			startActivity(intent);
			break;
		case R.id.jyfk:
			Intent intents = new Intent();
			intents.setClass(getActivity(), AdviseBackActivity.class);
			startActivity(intents);
			break;
		case R.id.szre:
			Intent intentse = new Intent();
			intentse.setClass(getActivity(), SetActivity.class);
			startActivity(intentse);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 5051 reruns initData; every result is still passed to the superclass
		// first.
		if (resultCode == 5051) {
			this.initData();
		}
	}
}
