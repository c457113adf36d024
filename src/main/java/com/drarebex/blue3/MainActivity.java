/*
 * Start-up screen that applies the saved language, makes sure Bluetooth is on and then opens
 * InterimActivity. onCreate sets the resource locale from the stored language code, then reads the
 * locale back to choose the logo and re-save the code. If the adapter is off, it turns it on and,
 * after a pause, shows the system enable request. The request's answer and the adapter's
 * state-change broadcast both lead to firstConnect, which posts one message to MyHandler;
 * MyHandler then starts InterimActivity on the main thread.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.System_LogDAO;
import com.drarebex.blue3.relative.PageViews;

import java.util.Locale;

public class MainActivity extends Activity {
	private System_LogDAO system_LogDAO=DAOFactory.getSystem_LogDAOInstance();
	private MyApp myApp;
	BluetoothAdapter adapter=BluetoothAdapter.getDefaultAdapter();
	private MyHandler handler;
	/**
	 * Set by the first firstConnect call so that later calls return early.
	 */
	private boolean connectStarted;
	View main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PageViews.getInstance().addActivity("MainActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		myApp = (MyApp) getApplication();
		Resources res=getResources();
		Configuration con=res.getConfiguration();
	    DisplayMetrics dm=res.getDisplayMetrics();
	    // Codes 1 to 3 force the matching locale; any other value keeps the device locale for the
	    // checks below.
	    switch(myApp.getSystemLog().getSystem_language()){
		case 1 :con.locale=Locale.ENGLISH;
				res.updateConfiguration(con, dm);
				break;
		case 2 :con.locale=Locale.SIMPLIFIED_CHINESE;
				res.updateConfiguration(con, dm);
				break;
		case 3:con.locale=Locale.TRADITIONAL_CHINESE;
				res.updateConfiguration(con, dm);
				break;
		default:break;
		}
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		// Reading the locale back keeps the stored code consistent. Locale.ENGLISH has no country
		// and lands in the last branch as 1, SIMPLIFIED_CHINESE is zh with CN and gives 2, and
		// TRADITIONAL_CHINESE is zh with TW and gives 3. With no stored code, the device locale
		// decides, and the result is saved.
		if(con.locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())&&con.locale.getCountry().equals("CN")){
			imageView1.setBackgroundResource(R.drawable.mainicon);
			myApp.getSystemLog().setSystem_language(2);
			system_LogDAO.save(this, myApp.getSystemLog());
		}else if((con.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage())&&con.locale.getCountry().equals("HK"))||
				(con.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage())&&con.locale.getCountry().equals("TW"))){
			imageView1.setBackgroundResource(R.drawable.mainicon);
			myApp.getSystemLog().setSystem_language(3);
			system_LogDAO.save(this, myApp.getSystemLog());
		}else{
			imageView1.setBackgroundResource(R.drawable.mainicon2);
			myApp.getSystemLog().setSystem_language(1);
			system_LogDAO.save(this, myApp.getSystemLog());
		}
		
        // The handler must exist before the firstConnect call below, whose thread posts to it;
        // because it is created here, handleMessage runs on the main thread.
        handler = new MyHandler();
        if (!adapter.isEnabled()){
           adapter.enable();
           BluetoothConnect();
        }else {
        	firstConnect();
        }
	}
    
    private void firstConnect() {
    	// The state broadcast and the enable request's answer can both ask; the scale search opens once.
    	if (connectStarted) return;
    	connectStarted = true;
    	new Thread(){
            public void run() {
            	try {
            		Thread.sleep(500);
	            } catch (InterruptedException e) {
	            	e.printStackTrace();
	            } finally {
	            	// Posting from finally sends the message even if the sleep is interrupted.
	            	Message m = new Message();
   				    handler.sendMessage(m);
	            }	
          }
       }.start(); 
        
	}
    private void BluetoothConnect() {
    	new Thread() {
            public void run() {
                try {
                	// Waits four seconds before asking; request code 2 is the one onActivityResult
                	// checks.
                	Thread.sleep(4000);
                } catch (InterruptedException e) {
                	e.printStackTrace();
                }
            	Intent intentOpen = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        	    startActivityForResult(intentOpen, 2);
            }
       }.start(); 
	}	
    @Override
       public void onActivityResult(int requestCode, int resultCode, Intent data) {
             switch (requestCode) {
                   case 2:
                         // Only an accepted request continues; a refusal starts nothing here,
                         // though a later STATE_ON broadcast still can.
                         if (resultCode == RESULT_OK){
                        	 firstConnect();
                         }
                         break;
                   default:
                         break;
             }
       }
    private final BroadcastReceiver mGattUpdateReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
				// Both this STATE_ON path and onActivityResult can call firstConnect, which starts
				// InterimActivity only the first time.
				if(BluetoothAdapter.STATE_ON==adapter.getState()){
					firstConnect();
				}
			}
		}
	};

	private static IntentFilter makeUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}
   
	 @Override
	protected void onResume() {
			super.onResume();
			// The receiver is only registered while resumed, so a state change that happens while
			// this screen is paused is not seen.
			registerReceiver(mGattUpdateReceive, makeUpdateIntentFilter());

	  }
	 @Override
		protected void onPause() {
			super.onPause();
			unregisterReceiver(mGattUpdateReceive);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
				PageViews.getInstance().exit();	
			}
			return super.dispatchKeyEvent(event);
		}
	 class MyHandler extends Handler{
		 public void handleMessage(Message msg) {
		 	   // Every message starts InterimActivity; the connectStarted flag limits this to one
		 	   // message per activity instance.
		 	   Intent intent = new Intent();
		 	   intent.setClass(MainActivity.this, InterimActivity.class);
		 	   MainActivity.this.startActivity(intent);
		  }
	  }
}
