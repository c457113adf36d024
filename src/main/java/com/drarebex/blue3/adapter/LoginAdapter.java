/*
 * Shows the stored users as a pick list, one row per UserInfo, with a head icon decoded from a
 * file path, the name and a lock check mark. Tapping a row logs that user in: if the lock flag is
 * 1, a dialog first asks for a password that must equal the stored one. The user's age is then
 * worked out, the user is stored on MyApp, the system log is saved, and the next screen is chosen
 * from the log's flags. Tapping the icon passes the same password check but opens PersonalActivity
 * instead. The delete button asks for confirmation, asks for the password if the user is locked,
 * then removes the user from both the list and the database.
 */
package com.drarebex.blue3.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.PersonalActivity;
import com.drarebex.blue3.R;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.System_LogDAO;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.fat.FatInterimActivity;
import com.drarebex.blue3.fat.FatTabHostActivity;
import com.drarebex.blue3.weight.WeightTabHostActivity;

import java.util.Calendar;
import java.util.List;

public class LoginAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserInfo> mAppList;
	/**
	 * Holds the views of the row being bound; getView reassigns it on every call.
	 */
	private buttonViewHolder holder;
	private LayoutInflater mInflater;
	private User_InfoDAO user_InfoDAO = DAOFactory.getUser_InfoDAOInstance();
	private System_LogDAO system_LogDAO = DAOFactory.getSystem_LogDAOInstance();
	/**
	 * One Intent shared by every listener; each path calls setClass to overwrite its target before
	 * startActivity.
	 */
	private Intent intent = new Intent();
	private Activity activity;
	private MyApp myApp;

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the ListView shows the
	 * new list only after that is called.
	 */
	public void setmAppList(List<UserInfo> appList) {

		    mAppList = appList;
	}
	
	public LoginAdapter(Activity activity, List<UserInfo> appList) {
		
		// The cast only works if the application class is MyApp; otherwise it throws
		// ClassCastException here.
		this.myApp = (MyApp) activity.getApplication();
		mContext = activity;
		this.activity = activity;
		mAppList = appList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount() {
		return mAppList.size();
	}

	/**
	 * Returns the position itself, not the UserInfo, so row data must be read from mAppList.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup pParent) {
		// A recycled row already carries its holder in its tag, set in the inflate branch below,
		// so the findViewById lookups run only once per row view.
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			
			convertView = mInflater.inflate(R.layout.activity_loginlist_item,
					null);
			holder = new buttonViewHolder();
			holder.img_btn = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			holder.lock = (CheckedTextView) convertView
					.findViewById(R.id.lock);
			holder.dele_btn = (ImageButton) convertView
					.findViewById(R.id.dele_btn);
			holder.selectUser = (RelativeLayout) convertView
					.findViewById(R.id.selectUser);
			convertView.setTag(holder);
		}

		final UserInfo appInfo = mAppList.get(position);

		// For a null entry nothing is rebound, so a recycled row keeps the icon, text and
		// listeners it had before.
		if (appInfo != null) {
			
			// decodeFile returns null when the path cannot be decoded, and the row then shows no
			// icon.
			Bitmap photo=BitmapFactory.decodeFile(appInfo.getHead_icon());
			
			Drawable dra = new BitmapDrawable(photo);
			holder.img_btn.setBackgroundDrawable(dra);
			
			holder.userName.setText(appInfo.getName());
			// Lock 0 leaves the mark unchecked and any other value checks it, but the click
			// handlers ask for a password only when lock is exactly 1.
			if(appInfo.getLock()==0){
				
				holder.lock.setChecked(false);
			}
			else{
				
				holder.lock.setChecked(true);
			}
			
			// New listeners are created on each bind, so a recycled row's listeners always hold
			// the position it currently shows; each listener looks the user up in mAppList by that
			// position when clicked.
			holder.selectUser.setOnClickListener(new login_btn(position));
			holder.dele_btn.setOnClickListener(new dele_btnListener(position));
			holder.img_btn.setOnClickListener(new img_btn(position));
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so they are looked up only when the row is inflated.
	 */
	public class buttonViewHolder {
		public ImageView img_btn;
		public TextView userName;
		public CheckedTextView lock;
		public ImageButton dele_btn;
		public RelativeLayout selectUser;
		
	}
	/**
	 * Icon click: after the lock check, it stores the user and opens PersonalActivity, without
	 * saving the system log or choosing a screen from it.
	 */
	class img_btn implements View.OnClickListener {
		private int currentPosition = 0;

		img_btn(int pos) {
			currentPosition = pos;
		}

		public void onClick(View v) {
			UserInfo userInfo = mAppList.get(currentPosition);
			if(userInfo.getLock()==1)
			{
				
				final EditText inputServer = new EditText(LoginAdapter.this.activity);
				inputServer.setFocusable(true);
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginAdapter.this.activity);
				builder.setTitle(LoginAdapter.this.activity.getString(R.string.login_password)).setIcon(R.drawable.ic_launcher).setView(inputServer).setNegativeButton(LoginAdapter.this.activity.getString(R.string.cancel), null);
				builder.setPositiveButton(LoginAdapter.this.activity.getString(R.string.confirm), new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					String inputPassword = inputServer.getText().toString();
					// Compares the typed text with the stored password as exact strings; on a
					// mismatch only a toast is shown and the dialog closes.
					if(inputPassword.equals(userInfo.getPassword()))
					{
						// age from the "yyyy-MM-..." birthdate, one less if the birth month is still ahead
						Calendar cal = Calendar .getInstance();
						// Calendar.MONTH counts from 0, hence the +1. Example: born in month 8,
						// current month 3, birth year 30 years back: age = 30, then 3 < 8 gives
						// 29. Only the month is compared, so the birth month itself already counts
						// as a full year. The birthdate must split on "-" into at least two
						// numeric parts, or this throws.
						int bb = cal.get(Calendar.MONTH)+1;
						int m =Integer.valueOf(userInfo.getBirthdate().split("-")[1]);
						int age = cal.get(Calendar. YEAR )-Integer.valueOf(userInfo.getBirthdate().split("-")[0]);
						if(( cal .get(Calendar. MONTH )+1)<Integer.valueOf(userInfo.getBirthdate().split("-")[1])){
							age--;
						}
						userInfo.setAge(age);				
						// The user is stored on MyApp before the next activity starts, so it is in
						// place when that activity runs.
						myApp.setLogin_user(userInfo);
		                intent.setClass(LoginAdapter.this.activity, PersonalActivity.class);
		                LoginAdapter.this.activity.startActivity(intent);
					}
					else
					{
						Toast.makeText(LoginAdapter.this.activity, LoginAdapter.this.activity.getString(R.string.password_mistake), Toast.LENGTH_SHORT).show();
					}
				
				}});
				builder.show();
			}
			else
			{
				// Unlocked users skip the dialog and go straight through the same age calculation
				// and start.
				Calendar cal = Calendar .getInstance();
				int age = cal.get(Calendar. YEAR )-Integer.valueOf(userInfo.getBirthdate().split("-")[0]);
				int bb = cal.get(Calendar.MONTH)+1;
				int m =Integer.valueOf(userInfo.getBirthdate().split("-")[1]);
				if(( cal .get(Calendar. MONTH )+1)<Integer.valueOf(userInfo.getBirthdate().split("-")[1])){
					age--;
				}
				userInfo.setAge(age);				
				myApp.setLogin_user(userInfo);
                intent.setClass(LoginAdapter.this.activity, PersonalActivity.class);
                LoginAdapter.this.activity.startActivity(intent);
			}

		}
	}
	
	/**
	 * Row click: logs the user in, saves the system log, then routes to a screen chosen from the
	 * log's flags.
	 */
	class login_btn implements View.OnClickListener {
		private int currentPosition = 0;

		login_btn(int pos) {
			currentPosition = pos;
		}

		public void onClick(View v) {
			UserInfo userInfo = mAppList.get(currentPosition);
			
			if(userInfo.getLock()==1)
			{
				
				final EditText inputServer = new EditText(LoginAdapter.this.activity);
				inputServer.setFocusable(true);
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginAdapter.this.activity);
				builder.setTitle(LoginAdapter.this.activity.getString(R.string.login_password)).setIcon(R.drawable.ic_launcher).setView(inputServer).setNegativeButton(LoginAdapter.this.activity.getString(R.string.cancel), null);
				builder.setPositiveButton(LoginAdapter.this.activity.getString(R.string.confirm), new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					String inputPassword = inputServer.getText().toString();
					if(inputPassword.equals(userInfo.getPassword()))
					{
						Calendar cal = Calendar .getInstance();
						int bb = cal.get(Calendar.MONTH)+1;
						int m =Integer.valueOf(userInfo.getBirthdate().split("-")[1]);
						int age = cal.get(Calendar. YEAR )-Integer.valueOf(userInfo.getBirthdate().split("-")[0]);
						if(( cal .get(Calendar. MONTH )+1)<Integer.valueOf(userInfo.getBirthdate().split("-")[1])){
							age--;
						}
						userInfo.setAge(age);				
						myApp.setLogin_user(userInfo);
						myApp.setIfFirstInTmp(0);
						// The current system log from MyApp is saved through the DAO before the
						// next screen is chosen from it.
						LoginAdapter.this.system_LogDAO.save(LoginAdapter.this.activity, myApp.getSystemLog());	
						// The body-style flag wins over the search mode: body style 1 goes to the
						// weight tabs, otherwise search mode 1 goes to the fat tabs, and any other
						// combination goes to FatInterimActivity.
						if(myApp.getSystemLog().getSystem_bodystyle()==1)
						{
							intent.setClass(LoginAdapter.this.activity, WeightTabHostActivity.class);
						}

						else if(myApp.getSystemLog().getSystem_searchmode()==1)
						{
							intent.setClass(LoginAdapter.this.activity, FatTabHostActivity.class);
						}
						else{
							intent.setClass(LoginAdapter.this.activity, FatInterimActivity.class);
						}

		                LoginAdapter.this.activity.startActivity(intent);
					}
					else
					{
						Toast.makeText(LoginAdapter.this.activity, LoginAdapter.this.activity.getString(R.string.password_mistake), Toast.LENGTH_SHORT).show();
					}
				
				}});
				builder.show();
			}
			else
			{
				// Same steps as the confirmed-password branch above, run without asking for a
				// password.
				Calendar cal = Calendar .getInstance();
				int bb = cal.get(Calendar.MONTH)+1;
				int m =Integer.valueOf(userInfo.getBirthdate().split("-")[1]);
				int age = cal.get(Calendar. YEAR )-Integer.valueOf(userInfo.getBirthdate().split("-")[0]);
				if(( cal .get(Calendar. MONTH )+1)<Integer.valueOf(userInfo.getBirthdate().split("-")[1])){
					age--;
				}
				userInfo.setAge(age);				
				myApp.setLogin_user(userInfo);
				myApp.setIfFirstInTmp(0);
				LoginAdapter.this.system_LogDAO.save(LoginAdapter.this.activity, myApp.getSystemLog());
				if(myApp.getSystemLog().getSystem_bodystyle()==1)
				{
					intent.setClass(LoginAdapter.this.activity, WeightTabHostActivity.class);
				}
				
				else if(myApp.getSystemLog().getSystem_searchmode()==1)
				{
					intent.setClass(LoginAdapter.this.activity, FatTabHostActivity.class);
				}
				else{
					intent.setClass(LoginAdapter.this.activity, FatInterimActivity.class);
				}
                LoginAdapter.this.activity.startActivity(intent);
			}

		}
		
	}
	
	/**
	 * Delete button: a confirm dialog, then a password dialog for locked users, then removal.
	 */
	class dele_btnListener implements View.OnClickListener {
		private int currentPosition = 0;

		dele_btnListener(int pos) {
			currentPosition = pos;
		}

		public void onClick(View v) {
			
			final UserInfo userInfo = mAppList.get(currentPosition);
			AlertDialog.Builder deleBuilder = new AlertDialog.Builder(LoginAdapter.this.activity);
			
			// The title puts the user's name before the delete-record text so the confirmation
			// names who will be removed.
			deleBuilder.setTitle(userInfo.getName()+","+LoginAdapter.this.activity.getString(R.string.dele_record));
			deleBuilder.setMessage(LoginAdapter.this.activity.getString(R.string.if_dele));
			
			deleBuilder.setNegativeButton(LoginAdapter.this.activity.getString(R.string.cancel), null);
			deleBuilder.setPositiveButton(LoginAdapter.this.activity.getString(R.string.confirm), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The confirm dialog is closed first, so a locked user's password dialog opens on
				// its own.
				dialog.dismiss();
				if(userInfo.getLock()==1)
				{
					final EditText inputServer = new EditText(LoginAdapter.this.activity);
					inputServer.setFocusable(true);
					AlertDialog.Builder builder = new AlertDialog.Builder(LoginAdapter.this.activity);
					builder.setTitle(LoginAdapter.this.activity.getString(R.string.login_password)).setIcon(R.drawable.ic_launcher).setView(inputServer).setNegativeButton(LoginAdapter.this.activity.getString(R.string.cancel), null);
					builder.setPositiveButton(LoginAdapter.this.activity.getString(R.string.confirm), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String inputPassword = inputServer.getText().toString();
						if(inputPassword.equals(userInfo.getPassword()))
						{
								// The in-memory entry is removed by its captured index, and the
								// database row is deleted by the user's id. notifyDataSetChanged
								// then rebinds every row, so the listeners are rebuilt with the
								// shifted positions.
								mAppList.remove(currentPosition);
								LoginAdapter.this.user_InfoDAO.deleteById(LoginAdapter.this.activity, userInfo.getId());
								LoginAdapter.this.notifyDataSetChanged();

						}
						else
						{
							Toast.makeText(LoginAdapter.this.activity, LoginAdapter.this.activity.getString(R.string.password_mistake), Toast.LENGTH_SHORT).show();
						}
					
					}});
					builder.show();
				}
				else
				{
					// Unlocked users are removed as soon as the delete is confirmed.
					mAppList.remove(currentPosition);
					LoginAdapter.this.user_InfoDAO.deleteById(LoginAdapter.this.activity, userInfo.getId());
					LoginAdapter.this.notifyDataSetChanged();	
				}
			}});	
			// Only the confirmation is shown here; all removal happens in its positive-button
			// callback.
			deleBuilder.show();
		}
		
	}
}
