/*
 * Shows the logged-in user's profile, all read from the user object held by the application.
 * onCreate applies the user's theme, finds the views in init and fills them in userview. userview
 * sets the background and theme title, the avatar decoded from a file path, the sex box and the
 * birthdate. It also formats height and weights for the chosen unit type. onClick opens the theme
 * and edit screens, and onResume runs userview again so changes made there show on return.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.ThemeStyle;

/**
 * 个人信息
 */
@SuppressWarnings("unused")
public class PersonalActivity extends Activity implements OnClickListener {
	private CheckedTextView femaleView;

	private TextView name, birthdate, weightNum, tagWeightNum, heights,styleTitle;
	private ImageButton headImg;
	private MyApp myApp;
	private RelativeLayout themeStyle,inputPassowrdLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		// setTheme has to come before super.onCreate and setContentView, or the inflated views
		// would not take the chosen style.
		this.setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user()
				.getThemeStyle()));
		PageViews.getInstance().addActivity("PersonalActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		init();
		userview();
	}

	private void init() {
		themeStyle = (RelativeLayout) this.findViewById(R.id.themeStyle);
		headImg = (ImageButton) this.findViewById(R.id.headImg);
		femaleView = (CheckedTextView) this.findViewById(R.id.femaleView);

		name = (TextView) this.findViewById(R.id.name);
		weightNum = (TextView) this.findViewById(R.id.weightNum);
		tagWeightNum = (TextView) this.findViewById(R.id.tagWeightNum);
		birthdate = (TextView) this.findViewById(R.id.birthdate);
		heights = (TextView) this.findViewById(R.id.heights);
		styleTitle=(TextView)findViewById(R.id.styleTitle);
		inputPassowrdLayout=(RelativeLayout)findViewById(R.id.inputPassowrdLayout);
	}

	private void userview() {
		// Only themes 1 to 3 have a background image; theme 4 and any other value keep the
		// background from the layout, even though theme 4 still gets a title below.
		switch (myApp.getLogin_user().getThemeStyle()) {
		case 1:
			themeStyle.setBackgroundResource(R.drawable.background1);
			break;
		case 2:
			themeStyle.setBackgroundResource(R.drawable.background2);
			break;
		case 3:
			themeStyle.setBackgroundResource(R.drawable.background3);
			break;
		default:
			break;
		}
		UserInfo user=myApp.getLogin_user();
		// decodeFile returns null when the path is missing or cannot be decoded, and the drawable
		// is then built from that null bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(user.getHead_icon());
		Drawable drawable = new BitmapDrawable(bitmap);
		headImg.setBackgroundDrawable(drawable);
		// Sex 0 is shown as female (checked); every other value unchecks the box.
		if (user.getSex() == 0)
			femaleView.setChecked(true);
		else
			femaleView.setChecked(false);

		name.setText(user.getName());
		birthdate.setText(user.getBirthdate());
		// Theme 4 only has a title here; values outside 1 to 4 leave the title text from the
		// layout.
		switch (myApp.getLogin_user().getThemeStyle()) {
		case 1:
			styleTitle.setText(getResources().getString(R.string.fluorescent_green));
			break;
		case 2:
			styleTitle.setText(getResources().getString(R.string.dreamy_purple));
			break;
		case 3:
			styleTitle.setText(getResources().getString(R.string.aurora_blue));
			break;
		case 4:
			styleTitle.setText(getResources().getString(R.string.magic_stars));
			break;
		default:
			break;
		}
		
		// Lock 0 hides the password row; a locked user shows it.
		inputPassowrdLayout.setVisibility(user.getLock()==0?View.GONE:View.VISIBLE);
		
		TextView textView1=(TextView)findViewById(R.id.textView1);
		TextView textView2=(TextView)findViewById(R.id.textView2);
		
		// Unit type 0 is metric (cm, kg), 1 is feet/inches with pounds, 2 is feet/inches with
		// stone:pounds; any other value leaves the labels and numbers as they were.
		switch (myApp.getLogin_user().getUnitType()) {

		case 0:
			textView1.setText(getResources().getString(R.string.curr_weight_kg));
			textView2.setText(getResources().getString(R.string.taget_weight_kg));
			
			this.heights.setText(String.valueOf(user.getHeightObj().getCmHeight())+" cm ");
			this.weightNum.setText(String.valueOf(user.getCurrent_kgweight()));
			tagWeightNum.setText(String.valueOf(user.getCountWeight().getKgWeight()));
			break;
		case 1:
			textView1.setText(getResources().getString(R.string.curr_weight_lb));
			textView2.setText(getResources().getString(R.string.taget_weight_lb));
			
			// The inch part is kept in tenths, and the cast to double keeps the decimal, so feet 5
			// and inches 57 show as "5 ft 5.7 in ".
			this.heights.setText(String.valueOf(user.getHeightObj().getFtHeight())+" ft "+String.valueOf((double)user.getHeightObj().getInHeight()/10)+" in ");
			this.weightNum.setText(String.valueOf(user.getCurrent_lbweight()));
			tagWeightNum.setText(String.valueOf(user.getCountWeight().getLbWeight()));
			break;
		case 2:
			
			textView1.setText(getResources().getString(R.string.curr_weight_st));
			textView2.setText(getResources().getString(R.string.taget_weight_st));
			
			this.heights.setText(String.valueOf(user.getHeightObj().getFtHeight())+" ft "+String.valueOf((double)user.getHeightObj().getInHeight()/10)+" in ");
			// Stone and remaining pounds are joined by a colon, so 11 stone 4 pounds shows as
			// "11:4"; the target weight uses the same form.
			this.weightNum
					.setText(String.valueOf(user.getCurrent_stweight())+":"+String.valueOf(user.getCurrent_stlbweight()));
			tagWeightNum.setText(String.valueOf(user.getCountWeight().getStWeight())+":"+String.valueOf(user.getCountWeight().getStlbWeight()));
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click but only the two navigation cases use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.inputThemeStyleLayout:
			intent.setClass(PersonalActivity.this, ThemeStyleActivity.class);
			startActivity(intent);
			break;
		case R.id.edit:
			intent.setClass(PersonalActivity.this, EditUserActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Re-running userview refreshes texts, images and background after the theme or edit screens
	 * return, but the theme set in onCreate stays until the activity is recreated.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userview();
	}

}
