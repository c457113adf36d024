/*
 * Lets the user choose the display unit: 0 for kilograms, 1 for pounds, 2 for stone. onCreate
 * checks the box for the stored value. Each row click checks only its own box, writes the number
 * onto the shared login user and stores it through the user DAO. The profile screen reads this
 * value again in its onResume, so returning there shows the new units.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.ThemeStyle;

public class UnitTypeActivity extends Activity implements OnClickListener {
	private CheckedTextView lbSelectIcon, kgSelectIcon, stSelectIcon;
	private MyApp myApp;

	private User_InfoDAO user_InfoDao = DAOFactory.getUser_InfoDAOInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		this.setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user()
				.getThemeStyle()));
		PageViews.getInstance().addActivity("UnitTypeActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_type);
		lbSelectIcon = (CheckedTextView) this.findViewById(R.id.lbSelectIcon);
		kgSelectIcon = (CheckedTextView) this.findViewById(R.id.kgSelectIcon);
		stSelectIcon = (CheckedTextView) this.findViewById(R.id.stSelectIcon);
		// A unit type outside 0 to 2 leaves all three boxes unchecked.
		switch (myApp.getLogin_user().getUnitType()) {
		case 0:
			kgSelectIcon.setChecked(true);
			break;
		case 1:
			lbSelectIcon.setChecked(true);
			break;
		case 2:
			stSelectIcon.setChecked(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		// The clickable rows (lbSelect, kgSelect, stSelect) differ from the icon views they check,
		// so clicks are matched on the row ids.
		case R.id.lbSelect:
			lbSelectIcon.setChecked(true);
			kgSelectIcon.setChecked(false);
			stSelectIcon.setChecked(false);
			// The pound row stores 1, the value the profile screen formats as feet/inches with
			// pounds.
			myApp.getLogin_user().setUnitType(1);
			user_InfoDao.update(this, myApp.getLogin_user());
			break;
		case R.id.kgSelect:
			lbSelectIcon.setChecked(false);
			kgSelectIcon.setChecked(true);
			stSelectIcon.setChecked(false);
			myApp.getLogin_user().setUnitType(0);
			user_InfoDao.update(this, myApp.getLogin_user());
			break;
		case R.id.stSelect:
			lbSelectIcon.setChecked(false);
			kgSelectIcon.setChecked(false);
			stSelectIcon.setChecked(true);
			myApp.getLogin_user().setUnitType(2);
			user_InfoDao.update(this, myApp.getLogin_user());
			break;
		}
	}

}
