/*
 * Lets the user pick one of three themes and saves the choice. onCreate checks the current theme's
 * box and sets its background. Each select click writes the theme number onto the shared login
 * user, stores it through the user DAO, then swaps the background and checkmarks at once. Other
 * screens use the number in setTheme when they are created, while this one keeps the theme it
 * started with.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.ThemeStyle;

public class ThemeStyleActivity extends Activity implements OnClickListener {

	private CheckedTextView oneSelect, twoSelect, threeSelect;
	private RelativeLayout themeStyle;

	/**
	 * One DAO instance per activity is used to write the whole login user back after each change.
	 */
	private User_InfoDAO user_InfoDAO = DAOFactory.getUser_InfoDAOInstance();

	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user().getThemeStyle()));
		PageViews.getInstance().addActivity("ThemeStyleActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themestyle);
		oneSelect = (CheckedTextView) findViewById(R.id.oneSelect);
		twoSelect = (CheckedTextView) findViewById(R.id.twoSelect);
		threeSelect = (CheckedTextView) findViewById(R.id.threeSelect);
		themeStyle = (RelativeLayout) findViewById(R.id.themeStyle);
		// A stored theme of 4, which the profile screen can name, matches no case here, so no box
		// is checked and the layout background stays.
		switch (myApp.getLogin_user().getThemeStyle()) {
		case 1:
			oneSelect.setChecked(true);
			themeStyle.setBackgroundResource(R.drawable.background1);
			break;
		case 2:
			twoSelect.setChecked(true);
			themeStyle.setBackgroundResource(R.drawable.background2);
			break;
		case 3:
			threeSelect.setChecked(true);
			themeStyle.setBackgroundResource(R.drawable.background3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.oneSelect:
			// The shared user is changed before the update call, so the value stored and the value
			// other screens read from the application are the same.
			myApp.getLogin_user().setThemeStyle(1);
			user_InfoDAO.update(this,myApp.getLogin_user());
			themeStyle.setBackgroundResource(R.drawable.background1);
			oneSelect.setChecked(true);
			twoSelect.setChecked(false);
			threeSelect.setChecked(false);
			break;
		case R.id.twoSelect:
			myApp.getLogin_user().setThemeStyle(2);
			user_InfoDAO.update(this,myApp.getLogin_user());
			themeStyle.setBackgroundResource(R.drawable.background2);
			oneSelect.setChecked(false);
			twoSelect.setChecked(true);
			threeSelect.setChecked(false);
			break;
		case R.id.threeSelect:
			myApp.getLogin_user().setThemeStyle(3);
			user_InfoDAO.update(this,myApp.getLogin_user());
			themeStyle.setBackgroundResource(R.drawable.background3);
			oneSelect.setChecked(false);
			twoSelect.setChecked(false);
			threeSelect.setChecked(true);
			break;
		}
	}

}
