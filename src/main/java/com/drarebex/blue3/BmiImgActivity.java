/*
 * Shows the BMI chart image in the logged-in user's theme, using the Chinese image for Simplified
 * Chinese (China) and Traditional Chinese (Hong Kong or Taiwan) locales and the English image for
 * all others. Tapping back returns to the previous screen.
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

public class BmiImgActivity extends Activity implements View.OnClickListener {
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.myApp = (MyApp) getApplication();
        // The theme must be set before super.onCreate and setContentView to affect the inflated
        // views.
        setTheme(ThemeStyle.ThemeStyle(this.myApp.getLogin_user().getThemeStyle()));
        PageViews.getInstance().addActivity("BmiImgActivity", this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmi_img);
        Resources res = getResources();
        Configuration con = res.getConfiguration();
        ImageView bmi_content = (ImageView) findViewById(R.id.bmi_content);
        // Both language and country must match; a Chinese locale with another country shows the
        // English image.
        if (con.locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && con.locale.getCountry().equals("CN")) {
            bmi_content.setBackgroundResource(R.drawable.bmi_img_cn);
        } else if ((con.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && con.locale.getCountry().equals("HK")) || (con.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && con.locale.getCountry().equals("TW"))) {
            bmi_content.setBackgroundResource(R.drawable.bmi_img_cn);
        } else {
            bmi_content.setBackgroundResource(R.drawable.bmi_img_en);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            default:
                return;
        }
    }
}
