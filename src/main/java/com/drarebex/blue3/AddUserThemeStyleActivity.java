/*
 * Shows three theme options and returns the chosen one to the caller. The starting theme arrives
 * as a Serializable Integer extra "theme", which sets the initial check mark and background.
 * Tapping an option sets theme, background and check marks together. The back view and the
 * hardware back key both set a RESULT_OK result holding the theme as a string extra "theme";
 * AddUserActivity reads it under request code 20.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.drarebex.blue3.relative.PageViews;

public class AddUserThemeStyleActivity extends Activity implements View.OnClickListener {
    private CheckedTextView oneSelect;
    private CheckedTextView twoSelect;
    private CheckedTextView threeSelect;
    private RelativeLayout themeStyle;
    private int theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen always uses styleOne, whichever theme is being previewed.
        setTheme(R.style.styleOne);
        PageViews.getInstance().addActivity("AddUserThemeStyleActivity", this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themestyle);
        this.oneSelect = (CheckedTextView) findViewById(R.id.oneSelect);
        this.twoSelect = (CheckedTextView) findViewById(R.id.twoSelect);
        this.threeSelect = (CheckedTextView) findViewById(R.id.threeSelect);
        this.themeStyle = (RelativeLayout) findViewById(R.id.themeStyle);
        // Unboxing needs the extra to be present; a value outside 1 to 3 leaves no option checked
        // and keeps the layout's own background.
        this.theme = (Integer) getIntent().getSerializableExtra("theme");
        switch (this.theme) {
            case 1:
                this.oneSelect.setChecked(true);
                this.themeStyle.setBackgroundResource(R.drawable.background1);
                return;
            case 2:
                this.twoSelect.setChecked(true);
                this.themeStyle.setBackgroundResource(R.drawable.background2);
                return;
            case 3:
                this.threeSelect.setChecked(true);
                this.themeStyle.setBackgroundResource(R.drawable.background3);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                // The result is set before onBackPressed, so it is in place when the activity
                // finishes.
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("theme", String.valueOf(this.theme));
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
                onBackPressed();
                return;
            case R.id.oneSelect:
                // Each option branch checks only its own view, so exactly one stays checked.
                this.theme = 1;
                this.themeStyle.setBackgroundResource(R.drawable.background1);
                this.oneSelect.setChecked(true);
                this.twoSelect.setChecked(false);
                this.threeSelect.setChecked(false);
                return;
            case R.id.twoSelect:
                this.theme = 2;
                this.themeStyle.setBackgroundResource(R.drawable.background2);
                this.oneSelect.setChecked(false);
                this.twoSelect.setChecked(true);
                this.threeSelect.setChecked(false);
                return;
            case R.id.threeSelect:
                this.theme = 3;
                this.themeStyle.setBackgroundResource(R.drawable.background3);
                this.oneSelect.setChecked(false);
                this.twoSelect.setChecked(false);
                this.threeSelect.setChecked(true);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only on key down, the result is set before super handles the back key, so a hardware
        // back also returns the theme.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("theme", String.valueOf(this.theme));
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
        }
        return super.dispatchKeyEvent(event);
    }
}
