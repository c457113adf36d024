/*
 * Shows the terms text in the user's theme: the lega string resource is parsed as HTML into one
 * text view that scrolls by itself, and the back button closes the screen.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.ThemeStyle;

@SuppressWarnings("unused")
public class TermsAndConditionsActivity extends Activity implements
		OnClickListener {

	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user().getThemeStyle()));
		PageViews.getInstance().addActivity("TermsAndConditionsActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_troubleshooting);
		TextView lega_title = (TextView) findViewById(R.id.lega_title);
		// ScrollingMovementMethod lets the TextView scroll its own text when it is longer than the
		// view, without a surrounding ScrollView.
		lega_title.setMovementMethod(ScrollingMovementMethod.getInstance());
		lega_title
				.setText(Html.fromHtml(getResources().getString(R.string.lega)));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}
	}

}
