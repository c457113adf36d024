package com.drarebex.blue3;

import android.app.Activity;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.entity.UserRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Stored users and records for the screen tests, written through the app's own DAOs. */
public final class Fixtures {
	private Fixtures() {
	}

	public static MyApp app() {
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	/** A plain activity for the DAOs, which take an Activity. */
	public static Activity host() {
		return Robolectric.buildActivity(Activity.class).create().get();
	}

	/** Stores a user (170 cm, target 60 kg, unlocked unless a password is given) and returns it as read back. */
	public static UserInfo user(String name, int serialNum, int sex, String birthdate, int unitType, String password) {
		UserInfo user = new UserInfo();
		user.setName(name);
		user.setSerialNum(serialNum);
		user.setSex(sex);
		user.setBirthdate(birthdate);
		user.setUnitType(unitType);
		user.setThemeStyle(1);
		user.setHead_icon("");
		user.setPassword(password == null ? "" : password);
		user.setLock(password == null ? 0 : 1);
		user.getHeightObj().setCmHeight(170, 0);
		user.getCountWeight().setKgWeight(60, 0);
		Activity host = host();
		DAOFactory.getUser_InfoDAOInstance().insert(host, user);
		return DAOFactory.getUser_InfoDAOInstance().queryBySerialNum(host, serialNum);
	}

	/** Makes the user the logged-in one, with the age the login list computes. */
	public static UserInfo login(UserInfo user) {
		user.setAge(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
				- Integer.parseInt(user.getBirthdate().split("-")[0]));
		app().setLogin_user(user);
		return user;
	}

	/** Stores a record of the user on a date (yyyy-M-d) for body style 1 (weight) or 2 (fat). */
	public static UserRecord record(UserInfo user, String date, int styleType, float kg, float fat) {
		UserRecord r = new UserRecord();
		r.setUser_id(user.getId());
		r.setSign_date(date);
		r.setStyle_type(styleType);
		r.setKgweight(kg);
		r.setLbweight(kg * 2.2046f);
		r.setBmi(kg / (1.7f * 1.7f));
		r.setFat_percent(fat);
		Activity host = host();
		DAOFactory.getUser_RecordDAOInstance().insert(host, r);
		return DAOFactory.getUser_RecordDAOInstance().queryBySignDate(host, date, user.getId(), styleType);
	}
}
