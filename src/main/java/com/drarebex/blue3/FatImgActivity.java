/*
 * Shows a full-screen image picked by the current locale, with a back button that closes the
 * screen. onCreate sets the login user's theme, registers with PageViews and inflates the layout.
 * It then chooses the Chinese or the English image from the resource configuration's language and
 * country.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.ThemeStyle;

import java.util.Locale;

public class FatImgActivity extends Activity implements View.OnClickListener {
	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		// setTheme is called before super.onCreate and setContentView, so the layout is inflated
		// with the user's theme.
		setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user().getThemeStyle()));
		PageViews.getInstance().addActivity("FatImgActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fat_img);
		Resources res = getResources();
		Configuration con = res.getConfiguration();
		ImageView fat_content = (ImageView) findViewById(R.id.fat_content);
		// Both Chinese locale constants share the language "zh", so the checks come down to "zh"
		// with country CN, HK or TW, and each of these gets the Chinese image. Any other locale,
		// such as zh_SG or en_US, gets the English image.
		if (con.locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && con.locale.getCountry().equals("CN")) {
			fat_content.setBackgroundResource(R.drawable.fat_img_cn);
		} else if (con.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && con.locale.getCountry().equals("HK")
				|| con.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && con.locale.getCountry().equals("TW")) {
			fat_content.setBackgroundResource(R.drawable.fat_img_cn);
		} else {
			fat_content.setBackgroundResource(R.drawable.fat_img_en);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
