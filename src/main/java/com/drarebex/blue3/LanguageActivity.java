/*
 * Lets the user pick the app language from English, simplified Chinese and traditional Chinese,
 * stored as codes 1, 2 and 3 on MyApp's system log. onCreate checks the mark for the stored code.
 * Each tap checks only the chosen mark, stores and saves the code, and applies the matching locale
 * to the app resources.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.System_LogDAO;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.ThemeStyle;

import java.util.Locale;

public class LanguageActivity extends Activity implements View.OnClickListener{
	private MyApp myApp;
	private System_LogDAO system_LogDAO=DAOFactory.getSystem_LogDAOInstance();
	
	private CheckedTextView engSelectIcon;
    private CheckedTextView simSelectIcon;
    private CheckedTextView traSelectIcon;
    private TextView language_title;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	myApp = (MyApp) getApplication();
    	this.setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user().getThemeStyle()));
    	PageViews.getInstance().addActivity("LanguageActivity", this);
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_type);
		engSelectIcon=(CheckedTextView) super.findViewById(R.id.engSelectIcon);
		simSelectIcon=(CheckedTextView) super.findViewById(R.id.simSelectIcon);
		traSelectIcon=(CheckedTextView) super.findViewById(R.id.traSelectIcon);
		language_title=(TextView) super.findViewById(R.id.language_title);
		// A code outside 1 to 3 leaves all three marks unchecked.
		switch(myApp.getSystemLog().getSystem_language()){
			case 1 :engSelectIcon.setChecked(true);
					break;
			case 2 :simSelectIcon.setChecked(true);
					break;
			case 3:traSelectIcon.setChecked(true);
					break;
			default:break;
		}
	}
    @Override
	public void onClick(View v) {
		Resources res=getResources();  
	    DisplayMetrics dm=res.getDisplayMetrics();  
	    Configuration con=res.getConfiguration();  
		switch(v.getId()){
			case R.id.back:
				this.onBackPressed();
				break;
			case R.id.engSelect:
				engSelectIcon.setChecked(true);
				simSelectIcon.setChecked(false);
				traSelectIcon.setChecked(false);
				myApp.getSystemLog().setSystem_language(1);
				// Changing con.locale takes effect only once updateConfiguration runs after the
				// switch.
				con.locale=Locale.ENGLISH;
				system_LogDAO.save(this, myApp.getSystemLog());
				break;
			case R.id.simSelect:
				engSelectIcon.setChecked(false);
				simSelectIcon.setChecked(true);
				traSelectIcon.setChecked(false);
				myApp.getSystemLog().setSystem_language(2);
				con.locale=Locale.SIMPLIFIED_CHINESE;
				system_LogDAO.save(this, myApp.getSystemLog());
				break;
			case R.id.traSelect:
				engSelectIcon.setChecked(false);
				simSelectIcon.setChecked(false);
				traSelectIcon.setChecked(true);
				myApp.getSystemLog().setSystem_language(3);
				con.locale=Locale.TRADITIONAL_CHINESE;
				system_LogDAO.save(this, myApp.getSystemLog());
				break;
			default:
				break;
		}
	    // This runs for every click, including back, so a tap that sets no locale reapplies the
	    // current configuration unchanged.
	    res.updateConfiguration(con, dm);
	    // Only the title is reloaded here to show the new language; text already on screen
	    // elsewhere is not re-set by this method.
	    language_title.setText(R.string.language_setting);
	}
	@Override
	protected void onResume() {
		// Reloading the title on resume makes it follow a language change made while this screen
		// was hidden.
		language_title.setText(R.string.language_setting);
		super.onResume();
		
	}
	
}
