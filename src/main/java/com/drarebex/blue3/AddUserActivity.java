/*
 * Collects a new user's profile (name, sex, birthdate, height, target weight, optional password,
 * theme and head icon) and stores it through User_InfoDAO. Taps in onClick open the picture menu,
 * the birthday and height wheel popups, or the theme picker activity. Camera or gallery results
 * pass through onActivityResult to a crop request, then to setPicToView, which rounds, saves and
 * shows the picture. saveBitmap sets fileName, which addUser later joins with filePath for the
 * icon path. When no picture was saved, addUser first saves a round default icon for the chosen
 * sex, and onResume reapplies the app's language setting.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.entity.CountHeight;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.MD5;
import com.drarebex.blue3.util.RoundBitmap;
import com.drarebex.blue3.util.SelectPicPopupWindow;
import com.drarebex.blue3.util.WheelViewBirthday;
import com.drarebex.blue3.util.WheelViewCMHeight;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AddUserActivity extends Activity implements View.OnClickListener {
    private PopupWindow popupBirthWindow;
    private ImageButton imgSelect;
    private RadioGroup sexSelectLayout;
    private TextView selectBirthdate;
    private EditText inputName;
    private TextView inputHeights;
    private EditText inputTargetWeight;
    private EditText inputPassowrd;
    private TextView inputTheme;
    /**
     * Internal files directory ending in "/", so that filePath + fileName forms a full path.
     */
    private String filePath;
    /**
     * Null until saveBitmap runs; addUser treats null as "no picture chosen yet".
     */
    private String fileName;
    /**
     * Used by addUser to count users, find a free serial number and insert the new user.
     */
    private User_InfoDAO user_InfoDAO = DAOFactory.getUser_InfoDAOInstance();
    /**
     * Theme code, 1 by default; sent to the theme picker and replaced by its result under request
     * code 20.
     */
    private int theme = 1;
    /**
     * Shared with the height wheel popup and handed to the new user as is; addUser refuses to save
     * while its height is 0.
     */
    private CountHeight countHeight = new CountHeight();
    /**
     * A new menu is created on each tap of the picture button; itemsOnClick dismisses it.
     */
    SelectPicPopupWindow menuWindow;
    private View.OnClickListener itemsOnClick;
    private MyApp myApp;

    /**
     * Builds the listener for the picture menu's buttons; it has to exist before onClick passes it
     * to SelectPicPopupWindow.
     */
    public AddUserActivity() {
        this.itemsOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first, so any button, including ones that fall to default,
                // dismisses it.
                AddUserActivity.this.menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        Intent intentTake = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full photo to cache.jpg at the external storage
                        // root; the request code 3 branch of onActivityResult reads the same path.
                        intentTake.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cache.jpg")));
                        AddUserActivity.this.startActivityForResult(intentTake, 3);
                        return;
                    case R.id.btn_pick_photo:
                        // The gallery returns the chosen image's URI in the result data under
                        // request code 2.
                        Intent intentPick = new Intent(Intent.ACTION_PICK, null);
                        intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        AddUserActivity.this.startActivityForResult(intentPick, 2);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept for onResume, which reads the language setting from it.
        this.myApp = (MyApp) getApplication();
        // The title bar must be removed before setContentView, or the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PageViews.getInstance().addActivity("AddUserActivity", this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser);
        this.filePath = getFilesDir().getPath() + "/";
        // The soft keyboard stays hidden when the screen opens, even though the first field
        // is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Views are looked up only after setContentView has inflated the layout.
        init();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            case R.id.add_btn:
                // The screen closes only when addUser returns true; on false a toast has already
                // told the user what is missing.
                if (addUser()) {
                    onBackPressed();
                    return;
                }
                return;
            case R.id.imgSelect:
                // The keyboard is closed so that it does not stay over the popup.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                this.menuWindow = new SelectPicPopupWindow(this, this.itemsOnClick);
                this.menuWindow.showAtLocation(findViewById(R.id.imgSelect), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            case R.id.selectBirthdate:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // popupBirthWindow is never assigned in this class, so it is always null here and
                // a fresh popup is built on every tap.
                showBirthdayWindow(v, popupBirthWindow, this);
                return;
            case R.id.inputHeights:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The same null field is passed, so the height popup is also rebuilt each time.
                showSelectHeightWindow(v, popupBirthWindow, this);
                return;
            case R.id.inputThemeLayout:
                // The current theme goes in as a Serializable Integer; the chosen one comes back
                // as a string under request code 20.
                Intent themeIntent = new Intent(this, AddUserThemeStyleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("theme", this.theme);
                themeIntent.putExtras(bundle);
                startActivityForResult(themeIntent, 20);
                return;
            default:
                return;
        }
    }

    /**
     * Binds the form views; the background is always background1, whatever theme is selected.
     */
    private void init() {
        this.imgSelect = (ImageButton) findViewById(R.id.imgSelect);
        this.sexSelectLayout = (RadioGroup) findViewById(R.id.sexSelectLayout);
        selectBirthdate = (TextView) findViewById(R.id.selectBirthdate);
        this.inputName = (EditText) findViewById(R.id.inputName);
        inputHeights = (TextView) findViewById(R.id.inputHeights);
        inputTheme = (TextView) findViewById(R.id.inputTheme);
        this.inputTargetWeight = (EditText) findViewById(R.id.inputTargetWeight);
        this.inputPassowrd = (EditText) findViewById(R.id.inputPassowrd);
        ScrollView background = (ScrollView) findViewById(R.id.background);
        background.setBackgroundResource(R.drawable.background1);
    }

    /**
     * Checks in order: name not empty, birthdate text parses, height not 0, a sex chosen; the
     * first failure shows its toast and returns false. An empty birthdate makes parse throw, which
     * shows the birthdate toast.
     */
    private boolean addUser() {
        // Only an empty name is refused; a name of spaces passes.
        if (this.inputName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.please_inputname, Toast.LENGTH_SHORT).show();
        } else {
            // One-digit months and days parse, matching the "year-month-day" text written for
            // request code 22, for example "1990-5-7".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
            try {
                formatter.parse(selectBirthdate.getText().toString());
                if (this.countHeight.getHeight() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.please_inputheight, Toast.LENGTH_SHORT).show();
                } else {
                    // With nothing checked, the id is -1, findViewById returns null and the sex
                    // toast is shown.
                    RadioButton selectButton = (RadioButton) findViewById(this.sexSelectLayout.getCheckedRadioButtonId());
                    if (selectButton != null) {
                        UserInfo user = new UserInfo();
                        // Without a picture, the default icon is saved first; saveBitmap then sets
                        // fileName, so the path below points to a real file.
                        if (this.fileName == null) {
                            if (this.sexSelectLayout.getCheckedRadioButtonId() == R.id.femaleSelect) {
                                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.female_icon3);
                                Bitmap roundPic = RoundBitmap.toRoundBitmap(pic);
                                saveBitmap(this.filePath, roundPic);
                            } else {
                                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.male_icon3);
                                Bitmap roundPic = RoundBitmap.toRoundBitmap(pic);
                                saveBitmap(this.filePath, roundPic);
                            }
                        }
                        user.setHead_icon(this.filePath + this.fileName);
                        // Female is stored as 0; any other checked button is stored as 1.
                        if (this.sexSelectLayout.getCheckedRadioButtonId() == R.id.femaleSelect) {
                            user.setSex(0);
                        } else {
                            user.setSex(1);
                        }
                        user.setName(this.inputName.getText().toString());
                        user.setBirthdate(selectBirthdate.getText().toString());
                        user.setHeightObj(this.countHeight);
                        // An empty field stores 0. Text such as "62.5" makes Integer.valueOf throw
                        // NumberFormatException, which the catch below turns into a toast.
                        user.getCountWeight().setKgWeight(this.inputTargetWeight.getText().toString().equals("") ? 0 : Integer.valueOf(this.inputTargetWeight.getText().toString()), 1);
                        // The lock flag is 1 only when a password was typed, and the password is
                        // stored as typed.
                        if (this.inputPassowrd.getText().toString().equals("")) {
                            user.setLock(0);
                        } else {
                            user.setLock(1);
                            user.setPassword(this.inputPassowrd.getText().toString());
                        }
                        user.setThemeStyle(this.theme);
                        // At most 12 users. At 12 or more, only a toast is shown, but the method
                        // still returns true, so the screen closes without inserting.
                        if (this.user_InfoDAO.queryAll(this).size() < 12) {
                            // Take the first unused serial number from 1 to 12
                            int i = 1;
                            // Example: with serials 1, 2 and 4 taken, the loop stops at 3 and
                            // gives it to the new user.
                            while (true) {
                                if (i > 12) {
                                    break;
                                } else if (this.user_InfoDAO.queryBySerialNum(this, i) == null) {
                                    user.setSerialNum(i);
                                    break;
                                } else {
                                    i++;
                                }
                            }
                            this.user_InfoDAO.insert(this, user);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.largest_than_users, Toast.LENGTH_SHORT).show();
                        }
                        // Returned both after an insert and after the user-limit toast.
                        return true;
                    }
                    Toast.makeText(getApplicationContext(), R.string.please_selectsex, Toast.LENGTH_SHORT).show();
                }
                return false;
            } catch (ParseException e) {
                Toast.makeText(getApplicationContext(), R.string.please_selectbirthdate, Toast.LENGTH_SHORT).show();
                return false;
            } catch (NumberFormatException e) {
                // A target weight that is no whole number is not saved.
                Toast.makeText(getApplicationContext(), R.string.please_inputtargetweight, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return false;
    }

    /**
     * Requests a square 1:1 crop scaled to 150 by 150 pixels, with the bitmap returned inside the
     * result ("return-data"), so setPicToView can read it from the extras under "data".
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }

    /**
     * Request codes: 2 gallery pick, 3 camera, 4 crop, 20 theme picker, 22 birthday.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    // The gallery result's data URI is sent to the crop step.
                    startPhotoZoom(data.getData());
                    break;
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // Same file the camera intent was told to write, so the crop reads the new
                    // photo.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/cache.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                }
                break;
            case 4:
                // The crop result is used whenever data is present; the result code is not
                // checked.
                if (data != null) {
                    setPicToView(data);
                    break;
                }
                break;
            case 20:
                // The picker returns the theme as a string. Values outside 1 to 3 change the
                // stored theme but leave the label as it was. Without a result the theme stays.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Example: "2" sets theme 2 and shows the dreamy_purple label.
                this.theme = Integer.valueOf(data.getExtras().getString("theme"));
                switch (this.theme) {
                    case 1:
                        inputTheme.setText(getResources().getString(R.string.fluorescent_green));
                        break;
                    case 2:
                        inputTheme.setText(getResources().getString(R.string.dreamy_purple));
                        break;
                    case 3:
                        inputTheme.setText(getResources().getString(R.string.aurora_blue));
                        break;
                }
                break;
            case 22:
                if (resultCode == RESULT_OK) {
                    String sys_year = data.getExtras().getString("year");
                    String sys_month = data.getExtras().getString("month");
                    String sys_day = data.getExtras().getString("day");
                    // Builds the text that addUser parses with the "yyyy-M-d" pattern.
                    selectBirthdate.setText(sys_year + "-" + sys_month + "-" + sys_day);
                    break;
                }
                break;
        }
        // The superclass sees the result only when resultCode equals 1.
        if (1 == resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Rounds the cropped bitmap, saves it (which sets fileName) and shows it as the picture
     * button's background; without extras nothing changes.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Bitmap photo2 = RoundBitmap.toRoundBitmap(photo);
            saveBitmap(this.filePath, photo2);
            Drawable drawable = new BitmapDrawable(photo2);
            this.imgSelect.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Names the file from the current time in GMT+8, passed through MD5.Md5 and given a ".jpg"
     * suffix, then writes the bitmap as PNG. On write errors, only a stack trace is printed, and
     * fileName keeps the new name.
     */
    public void saveBitmap(String url, Bitmap bm) {
        Time t = new Time("GMT+8");
        t.setToNow();
        int year = t.year;
        // Time counts months from 0, so January gives 0 in the name.
        int month = t.month;
        int day = t.monthDay;
        int minute = t.minute;
        int hour = t.hour;
        int sec = t.second;
        String name = year + "-" + month + "- " + day + "- " + hour + "- " + minute + "- " + sec;
        this.fileName = MD5.Md5(name) + ".jpg";
        File f = new File(url, this.fileName);
        // Two saves in the same second give the same name, so the older file is deleted and
        // replaced.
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
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds a full-screen popup only when given null, then shows it at the top of the screen; a
     * non-null popup is shown as it is.
     */
    public void showSelectHeightWindow(View parent, PopupWindow popupWindow, Activity activity) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pwview = layoutInflater.inflate(R.layout.select_height, null);
            popupWindow = new PopupWindow(pwview);
            // Copy of the new popup for the back button's listener to dismiss.
            PopupWindow pop = popupWindow;
            // The wheel view is given the popup, the height label and the shared countHeight.
            WheelViewCMHeight.view(pwview, this, popupWindow, inputHeights, this.countHeight);
            ((RelativeLayout) pwview.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                }
            });
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            popupWindow.setHeight(mDisplayMetrics.heightPixels);
            popupWindow.setWidth(mDisplayMetrics.widthPixels);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background is set so that outside touches can dismiss the popup on platform
        // versions that need one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * Same flow as showSelectHeightWindow, but uses the birthday layout and writes to the
     * birthdate label.
     */
    public void showBirthdayWindow(View parent, PopupWindow popupWindow, Activity activity) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pwview = layoutInflater.inflate(R.layout.select_birthday, null);
            popupWindow = new PopupWindow(pwview);
            PopupWindow pop = popupWindow;
            // The wheel view is given the popup and the birthdate label.
            WheelViewBirthday.view(pwview, this, popupWindow, selectBirthdate);
            ((RelativeLayout) pwview.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                }
            });
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            popupWindow.setHeight(mDisplayMetrics.heightPixels);
            popupWindow.setWidth(mDisplayMetrics.widthPixels);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * Language 1 selects English, 2 Simplified Chinese, 3 Traditional Chinese; any other value
     * leaves the configuration as it is. Only resources loaded after the update use the new
     * locale.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Resources res = getResources();
        Configuration con = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        switch (this.myApp.getSystemLog().getSystem_language()) {
            case 1:
                con.locale = Locale.ENGLISH;
                res.updateConfiguration(con, dm);
                return;
            case 2:
                con.locale = Locale.SIMPLIFIED_CHINESE;
                res.updateConfiguration(con, dm);
                return;
            case 3:
                con.locale = Locale.TRADITIONAL_CHINESE;
                res.updateConfiguration(con, dm);
                return;
            default:
                return;
        }
    }
}
