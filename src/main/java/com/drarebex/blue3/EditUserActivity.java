/*
 * Edits the logged-in user's profile: avatar, sex, birthdate, name, height, target weight and lock
 * password. onCreate picks a background from the theme style, then init binds the views and
 * userview fills them from MyApp's login user. The avatar comes from the camera (request 3) or the
 * gallery (request 2), and both go through a crop (request 4) whose bitmap is rounded, saved under
 * filePath and shown. Height, weight and birthdate are picked in full-screen wheel popups that
 * write into the text views and into countHeight and countWeight. updateUser checks the inputs,
 * then writes through the DAO and MyApp.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.entity.CountHeight;
import com.drarebex.blue3.entity.CountWeight;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.MD5;
import com.drarebex.blue3.util.RoundBitmap;
import com.drarebex.blue3.util.SelectPicPopupWindow;
import com.drarebex.blue3.util.WheelViewBirthday;
import com.drarebex.blue3.util.WheelViewCMHeight;
import com.drarebex.blue3.util.WheelViewFTINHeight;
import com.drarebex.blue3.util.WheelViewSTLBWeight;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EditUserActivity extends Activity implements View.OnClickListener {
	private ImageButton imgSelect;
	private RadioGroup sexSelectLayout;
	private RadioButton maleSelect;
	private RadioButton femaleSelect;
	private TextView selectBirthdate;
	private EditText inputName;
	private TextView inputHeights;
	private EditText inputTargetWeight;
	private EditText inputPassowrd;
	private User_InfoDAO user_InfoDAO = DAOFactory.getUser_InfoDAOInstance();

	private UserInfo user;
	/**
	 * userview replaces these with the login user's height and weight objects. The wheel popups
	 * and updateUser then work on whatever these fields hold.
	 */
	private CountHeight countHeight = new CountHeight();
	private CountWeight countWeight = new CountWeight();
	private static PopupWindow popupHeightWindow;
	private static PopupWindow popupWeightWindow;
	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PageViews.getInstance().addActivity("EditUserActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituser);
		RelativeLayout background = (RelativeLayout) findViewById(R.id.background);
		// Only theme styles 1 to 3 set a background. Any other value keeps the layout's own
		// background.
		switch (myApp.getLogin_user().getThemeStyle()) {
		case 1:
			background.setBackgroundResource(R.drawable.background1);
			break;
		case 2:
			background.setBackgroundResource(R.drawable.background2);
			break;
		case 3:
			background.setBackgroundResource(R.drawable.background3);
			break;
		}
		// The trailing slash matters: updateUser joins this with fileName directly to build the
		// avatar path.
		filePath = getFilesDir().getPath() + "/";
		// init must run before userview, because userview writes into the view fields that init
		// looks up.
		init();
		userview();

	}

	// 为弹出窗口实现监听类
	SelectPicPopupWindow menuWindow;

	/**
	 * Dismisses the chooser first, so it closes whichever button was pressed. The camera writes
	 * its full image to cache.jpg in external storage, and onActivityResult case 3 reads that same
	 * path.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent intentTake = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intentTake.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cache.jpg")));
				startActivityForResult(intentTake, 3);
				break;
			case R.id.btn_pick_photo:
				Intent intentPick = new Intent(Intent.ACTION_PICK, null);
				intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentPick, 2);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.imgSelect:
			// 隐藏输入框
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// A new chooser is built on each tap and kept in menuWindow, so itemsOnClick can
			// dismiss it.
			menuWindow = new SelectPicPopupWindow(EditUserActivity.this, itemsOnClick);
			menuWindow.showAtLocation(findViewById(R.id.imgSelect), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.selectBirthdate:
			// 隐藏输入框
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			showBirthdayWindow(v, popupHeightWindow, EditUserActivity.this);
			break;
		case R.id.inputHeights:
			// 隐藏输入框
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			showSelectHeightWindow(v, popupHeightWindow, EditUserActivity.this);
			break;
		case R.id.edit_btn:
			// If validation fails, updateUser has already shown a toast, and the screen stays open
			// so the user can correct it.
			if (updateUser()) {
				onBackPressed();
			}
			break;
		default:
			break;
		}

	}

	private void init() {
		imgSelect = (ImageButton) findViewById(R.id.imgSelect);
		sexSelectLayout = (RadioGroup) findViewById(R.id.sexSelectLayout);
		maleSelect = (RadioButton) findViewById(R.id.maleSelect);
		femaleSelect = (RadioButton) findViewById(R.id.femaleSelect);
		selectBirthdate = (TextView) findViewById(R.id.selectBirthdate);
		inputName = (EditText) findViewById(R.id.inputName);
		inputHeights = (TextView) findViewById(R.id.inputHeights);
		inputTargetWeight = (EditText) findViewById(R.id.inputTargetWeight);
		inputPassowrd = (EditText) findViewById(R.id.inputPassowrd);
	}

	private void userview() {
		user = myApp.getLogin_user();
		// 图像

		Bitmap bitmap = BitmapFactory.decodeFile(user.getHead_icon());
		Drawable drawable = new BitmapDrawable(bitmap);
		imgSelect.setBackgroundDrawable(drawable);
		// 性别
		if (user.getSex() == 0) {
			sexSelectLayout.check(femaleSelect.getId());
		} else {
			sexSelectLayout.check(maleSelect.getId());
		}
		selectBirthdate.setText(user.getBirthdate());

		// 姓名
		inputName.setText(user.getName());
		// 身高
		countHeight = myApp.getLogin_user().getHeightObj();
		countWeight = myApp.getLogin_user().getCountWeight();
		// Unit type 0 is metric. Types 1 and 2 both show feet and inches, and the stored inch
		// value is in tenths: for example, ft 5 and in 75 display as "5 ft 7.5 in".
		switch (myApp.getLogin_user().getUnitType()) {
			case 0:
				inputHeights.setText(user.getHeightObj().getCmHeight() + " cm ");
				break;
			case 1:
				inputHeights.setText(user.getHeightObj().getFtHeight() + " ft " + user.getHeightObj().getInHeight() / 10.0 + " in ");
				break;
			case 2:
				inputHeights.setText(user.getHeightObj().getFtHeight() + " ft " + user.getHeightObj().getInHeight() / 10.0 + " in ");
				break;
		}
		// 目标体重
		TextView kg_icon = (TextView) findViewById(R.id.kg_icon);
		// Type 0 edits kilograms and type 1 edits pounds as typed text. Type 2 (stone and pounds)
		// hides the unit label. It makes the field non-focusable so no keyboard opens, and a tap
		// opens the stone/pound wheel instead.
		switch (myApp.getLogin_user().getUnitType()) {
		case 0:
			kg_icon.setText(getResources().getString(R.string.kg));
			inputTargetWeight.setText(String.valueOf(user.getCountWeight().getKgWeight()));
			break;
		case 1:
			kg_icon.setText(getResources().getString(R.string.lb));
			inputTargetWeight.setText(String.valueOf(user.getCountWeight().getLbWeight()));
			break;
		case 2:
			kg_icon.setVisibility(View.GONE);
			inputTargetWeight.setText(user.getCountWeight().getStWeight() + " st " + user.getCountWeight().getStlbWeight() + " lb ");
			inputTargetWeight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSelectWeightWindow(v, popupWeightWindow, EditUserActivity.this);

				}
			});
			inputTargetWeight.setFocusable(false);
			break;
		}

		// The stored password is put back in the field only when a lock is set. Otherwise the
		// field stays empty, and on save an empty field clears the lock.
		if (user.getLock() != 0) {
			inputPassowrd.setText(user.getPassword());
		}
	}

	// 更新用户信息
	private boolean updateUser() {
		// The checks run in order: name not empty, height not 0, birthdate parses as "yyyy-M-d",
		// and a sex button checked. The first failure shows its toast and returns false. Only when
		// all pass are the user fields set, saved and true returned. For example, "1990-5-3"
		// parses, but text that is not a date stops the save.
		boolean state = false;

		if (inputName.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), R.string.please_inputname, Toast.LENGTH_SHORT).show();
		} else if (countHeight.getHeight() == 0) {
			Toast.makeText(getApplicationContext(), R.string.please_inputheight, Toast.LENGTH_SHORT).show();
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			try {
				sdf.parse(selectBirthdate.getText().toString());
			} catch (ParseException e) {
				Toast.makeText(getApplicationContext(), R.string.please_selectbirthdate, Toast.LENGTH_SHORT).show();
				return state;
			}
			RadioButton selectButton = (RadioButton) findViewById(sexSelectLayout.getCheckedRadioButtonId());
			if (selectButton == null) {
				Toast.makeText(getApplicationContext(), R.string.please_selectsex, Toast.LENGTH_SHORT).show();
			} else {
				// fileName is set only by saveBitmap, so the avatar path changes only after a crop
				// has been saved in this session.
				if (fileName != null && !fileName.equals("")) {
					user.setHead_icon(filePath + fileName);
				}
				if (sexSelectLayout.getCheckedRadioButtonId() == R.id.femaleSelect) {
					user.setSex(0);
				} else {
					user.setSex(1);
				}
				user.setName(inputName.getText().toString());
				user.setBirthdate(selectBirthdate.getText().toString());
				user.setHeightObj(countHeight);
				if (inputTargetWeight.getText().toString().equals("")) {
					countWeight.setKgWeight(0, 1);
				} else {
					try {
						// Unit type 2 has no case here, because its stone and pound values were
						// already written into countWeight by the wheel popup.
						switch (myApp.getLogin_user().getUnitType()) {
							case 0:
								// Integer.valueOf rejects decimals such as "62.5". That lands in
								// the catch, which asks again and saves nothing.
								countWeight.setKgWeight(Integer.valueOf(inputTargetWeight.getText().toString()), 1);
								break;
							case 1:
								countWeight.setLbWeight(Integer.valueOf(inputTargetWeight.getText().toString()), 1);
								break;
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), R.string.please_inputtargetweight, Toast.LENGTH_SHORT).show();
						return state;
					}
				}
				user.setCountWeight(countWeight);
				if (inputPassowrd.getText().toString().equals("")) {
					user.setLock(0);
				} else {
					user.setLock(1);
					user.setPassword(inputPassowrd.getText().toString());
				}
				// The DAO write comes first, and then MyApp gets the same object, so later screens
				// that read the login user see the edits.
				user_InfoDAO.update(EditUserActivity.this, user);
				myApp.setLogin_user(user);
				state = true;
			}
		}
		return state;

	}

	// 裁剪
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 150×150 crop. With return-data set, the bitmap comes back in the
		// result extras under "data", where setPicToView reads it. Request code 4 routes the
		// result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出图片大小
		intent.putExtra("outputY", 150);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 2 is the gallery pick, 3 is the camera, 4 is the crop and 22 is a
		// birthdate picked elsewhere and returned as year/month/day extras. Cases 2 and 3 both go
		// on to the crop. Case 4 checks only that data is present, not resultCode.
		switch (requestCode) {
		case 2:
			// 选择照片之后的操作
			if (resultCode == RESULT_OK)
				startPhotoZoom(data.getData());
			break;
		case 3:
			// 等待相机
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/cache.jpg");
				startPhotoZoom(Uri.fromFile(temp));// 用户点击了从照相机获取
			}
			break;
		case 4:
			// 裁剪，获取裁剪信息
			if (data != null) {
				setPicToView(data);
			}
			break;
		case 22:
			if (resultCode == RESULT_OK) {
				String sys_year = data.getExtras().getString("year");
				String sys_month = data.getExtras().getString("month");
				String sys_day = data.getExtras().getString("day");
				// Joined without zero padding, for example "1990-5-3", which fits the "yyyy-M-d"
				// pattern that updateUser parses.
				selectBirthdate.setText(sys_year + "-" + sys_month + "-" + sys_day);
			}
			break;
		default:
			break;
		}

		if (1 == resultCode) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setPicToView(Intent picdata) {
		Bitmap photo = null;
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");

			// The cropped bitmap is rounded before it is saved, so the file on disk and the button
			// background both hold the rounded image.
			photo = RoundBitmap.toRoundBitmap(photo);
			saveBitmap(filePath, photo);
			Drawable drawable = new BitmapDrawable(photo);
			imgSelect.setBackgroundDrawable(drawable);

		}
	}

	private String fileName;
	private String filePath;

	/**
	 * The name is the MD5 of a GMT+8 timestamp down to the second, and Time.month counts from 0.
	 * Two saves in the same second get the same name, and the old file is deleted first so the new
	 * image replaces it. Write errors are only printed, and fileName is still set.
	 */
	public void saveBitmap(String url, Bitmap bm) {

		Time now = new Time("GMT+8"); // 格式化字符串及获取当前的时区
		now.setToNow();
		int year = now.year;
		int month = now.month;
		int day = now.monthDay;
		int minute = now.minute;
		int hour = now.hour;
		int sec = now.second;
		fileName = MD5.Md5(year + "-" + month + "- " + day + "- " + hour + "- " + minute + "- " + sec) + ".jpg";
		File f = new File(url, fileName);

		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the popup when the passed window is null. Unit types 1 and 2 get the feet/inch layout
	 * and wheel. Type 0 gets the centimetre layout and wheel, which update inputHeights and
	 * countHeight.
	 */
	public void showSelectHeightWindow(View parent, PopupWindow popupWindow, Activity activity) {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pwview;
			switch (myApp.getLogin_user().getUnitType()) {
			case 1:
				pwview = inflater.inflate(R.layout.select_ft_inheight, null);
				break;
			case 2:
				pwview = inflater.inflate(R.layout.select_ft_inheight, null);
				break;
			default:
				pwview = inflater.inflate(R.layout.select_height, null);
				break;
			}

			popupWindow = new PopupWindow(pwview);
			// The parameter is reassigned above, so it can't be captured by the anonymous
			// listener; this final copy is what the back handler dismisses.
			final PopupWindow pop = popupWindow;
			switch (myApp.getLogin_user().getUnitType()) {
			case 0:
				WheelViewCMHeight.view(pwview, EditUserActivity.this, popupWindow, inputHeights, countHeight);
				break;
			case 1:
				WheelViewFTINHeight.view(pwview, EditUserActivity.this, popupWindow, inputHeights, countHeight);
				break;
			case 2:
				WheelViewFTINHeight.view(pwview, EditUserActivity.this, popupWindow, inputHeights, countHeight);
				break;
			}

			RelativeLayout back = (RelativeLayout) pwview.findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					pop.dismiss();
				}
			});

			// The popup is sized to the full display, so it covers the whole screen when shown at
			// the top.
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			popupWindow.setHeight(mDisplayMetrics.heightPixels);
			popupWindow.setWidth(mDisplayMetrics.widthPixels);
		}
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0); // 这里是位置显示方式

	}

	/**
	 * The birthday wheel writes the chosen date into selectBirthdate, which updateUser later
	 * parses.
	 */
	public void showBirthdayWindow(View parent, PopupWindow popupWindow, Activity activity) {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pwview = inflater.inflate(R.layout.select_birthday, null);

			popupWindow = new PopupWindow(pwview);
			final PopupWindow pop = popupWindow;
			WheelViewBirthday.view(pwview, EditUserActivity.this, popupWindow, selectBirthdate);

			RelativeLayout back = (RelativeLayout) pwview.findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					pop.dismiss();
				}
			});

			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			popupWindow.setHeight(mDisplayMetrics.heightPixels);
			popupWindow.setWidth(mDisplayMetrics.widthPixels);
		}
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0); // 这里是位置显示方式
	}

	/**
	 * Reached only from the type-2 weight field set up in userview. The stone/pound wheel writes
	 * both inputTargetWeight and countWeight.
	 */
	public void showSelectWeightWindow(View parent, PopupWindow popupWindow, Activity activity) {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pwview = inflater.inflate(R.layout.select_st_lbheight, null);

			popupWindow = new PopupWindow(pwview);
			final PopupWindow pop = popupWindow;
			WheelViewSTLBWeight.view(pwview, EditUserActivity.this, popupWindow, inputTargetWeight, countWeight);

			RelativeLayout back = (RelativeLayout) pwview.findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					pop.dismiss();
				}
			});

			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			popupWindow.setHeight(mDisplayMetrics.heightPixels);
			popupWindow.setWidth(mDisplayMetrics.widthPixels);
		}
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0); // 这里是位置显示方式

	}

	/******************语言更换**************************/
	@Override
	protected void onResume() {
		super.onResume();
		Resources res = getResources();
		Configuration con = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();

		// System language 1 sets English, 2 sets simplified Chinese and 3 sets traditional
		// Chinese. Any other value leaves the resource configuration unchanged. This runs on every
		// resume, after the layout was built in onCreate.
		switch (myApp.getSystemLog().getSystem_language()) {
		case 1:
			con.locale = Locale.ENGLISH;
			res.updateConfiguration(con, dm);
			break;
		case 2:
			con.locale = Locale.SIMPLIFIED_CHINESE;
			res.updateConfiguration(con, dm);
			break;
		case 3:
			con.locale = Locale.TRADITIONAL_CHINESE;
			res.updateConfiguration(con, dm);
			break;
		}
	}
}
