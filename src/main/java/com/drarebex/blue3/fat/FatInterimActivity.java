/*
 * Waiting screen that sends one 8-byte user profile packet through MyApp's BLE service and waits
 * for the device to acknowledge it. onCreate starts the loading animation, schedules the first
 * write half a second later and arms a five-second timeout. Replies arrive as broadcasts while the
 * screen is resumed: a notify whose third dash-separated field is "10" forwards to
 * FatTabHostActivity. A write broadcast resends the packet, and either disconnect broadcast goes
 * back with a toast. The success, disconnect and write-error paths all set writeSuc, which keeps
 * the timeout from reporting a second failure.
 */
package com.drarebex.blue3.fat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarebex.blue3.R;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.relative.PageViews;

public class FatInterimActivity extends Activity{

	
	/**
	 * Both handlers are created in onCreate on the main thread, so their handleMessage runs there
	 * even though worker threads send the messages.
	 */
	private RuntimeHandler runtimeHandler;
	private MyHandler handler;
	/**
	 * Only RuntimeHandler reads this flag, when the five seconds are up.
	 */
	private boolean writeSuc=false;
	private MyApp myApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.styleOne);
		super.onCreate(savedInstanceState);         
		setContentView(R.layout.activity_fatinterim);
		PageViews.getInstance().addActivity("FatInterimActivity", this);
		myApp=(MyApp) getApplication();
		handler = new MyHandler(); 
		runtimeHandler=new RuntimeHandler();
		ImageView imageView=(ImageView) findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable=(AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
		// Both delays start now, so the timeout counts from screen creation, not from the first
		// write.
		writeConnect();
		Runtime();
	}
	
private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.drarebex.blue.ACTION_DATA_NOTIFY".equals(action)) {
				String text = intent.getStringExtra("ti.android.ble.common.EXTRA_DATA");
				// EXTRA_DATA needs at least three dash-separated fields; only the third, compared
				// as text with "10", decides success.
				String byte2=text.split("-")[2];
				if (byte2.equals("10")) {
					writeSuc=true;
					// The received broadcast intent itself is redirected, so its action and extras
					// go along to FatTabHostActivity.
					intent.setClass(FatInterimActivity.this, FatTabHostActivity.class);
					startActivity(intent);
					Toast.makeText(FatInterimActivity.this, getResources().getString(R.string.send_suc), Toast.LENGTH_SHORT).show();
					finish();
				}
			} else if ("com.drarebex.blue.ACTION_DATA_WRITE".equals(action)) {
				// Each write broadcast queues another write of the same packet after 500 ms; the
				// timeout is not restarted.
				writeConnect();
			} else if ("com.drarebex.blue.ACTION_DISCONNECTED".equals(action)) {
				onBackPressed();
				Toast.makeText(FatInterimActivity.this, getResources().getString(R.string.sendtilianjieshibai), Toast.LENGTH_SHORT).show();
				// Set after going back so the pending timeout does not go back and show a toast
				// again.
				writeSuc=true;
					
			}else  if("com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT".equals(action)){
				onBackPressed();
				Toast.makeText(FatInterimActivity.this, getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
				writeSuc=true;
				
			}
		}
	};

	/**
	 * Must list the same four actions onReceive handles, since unlisted actions are never
	 * delivered.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY");
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_WRITE");
		intentFilter.addAction("com.drarebex.blue.ACTION_DISCONNECTED");
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT");
		return intentFilter;
	}
	//超时处理
		private void Runtime(){
			Thread thread=new Thread(){
				public void run() {
							try {
								// The finally block sends the timeout message even if the sleep is
								// interrupted.
								Thread.sleep(5*1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}finally {
								Message m=new Message();
								runtimeHandler.sendMessage(m);
							}
				}
			};
			thread.start();
		}
		class RuntimeHandler extends Handler{
			@Override
			public void handleMessage(Message msg) {
				try{
					// Reports failure only if no outcome has set writeSuc within the five seconds.
					if (!writeSuc) {
						onBackPressed();
						Toast.makeText(FatInterimActivity.this, getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
				}
			}
			
		}
		
		/* 延时处理 */
		private void writeConnect() {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);// 延时0.5秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// The message carries nothing; MyHandler just calls writeByte on the main
						// thread.
						Message m = new Message();
						handler.sendMessage(m);
					}
				}

			};
			thread.start();
		}
		
		class MyHandler extends Handler{
			@Override
			public void handleMessage(Message msg) {
				writeByte();
			}
		}
		
		/**
		 * Packet layout: [0] 0xA5, [1] 0x10, [2] a sex flag in the high nibble plus the serial
		 * number in the low one, [3] age, [4] cm height, [5..6] getHeight() as a big-endian 16-bit
		 * value, [7] checksum. Each value goes to a hex string and back through parseInt, which
		 * gives the same number, and the byte cast keeps its low 8 bits.
		 */
		private void writeByte(){
			UserInfo user = myApp.getLogin_user();
			byte[] byBuffer = new byte[8];
			String byte0 = Long.toHexString(0XA5).toUpperCase();
			byBuffer[0] = (byte) (Integer.parseInt(byte0, 16));
			int intByte1 = 16;
			String byte1 = Long.toHexString(intByte1).toUpperCase();
			byBuffer[1] = (byte) (Integer.parseInt(byte1, 16));

			int intByte2 = 0;
			if (user.getSex() == 0) {// 男
				intByte2 = 0;
			} else {
				intByte2 = 8;
			}
			// For example, a non-zero sex with serial 3 gives 8*16+3 = 131 = 0x83, and sex 0 with
			// serial 3 gives 0x03.
			intByte2 = intByte2 * 16 + user.getSerialNum();
			String byte2 = Long.toHexString(intByte2).toUpperCase();
			byBuffer[2] = (byte) (Integer.parseInt(byte2, 16));

			int intByte3 = user.getAge();
			String byte3 = Long.toHexString(intByte3).toUpperCase();
			byBuffer[3] = (byte) (Integer.parseInt(byte3, 16));
			int intByte4 = user.getHeightObj().getCmHeight();
			String byte4 = Long.toHexString(user.getHeightObj().getCmHeight()).toUpperCase();
			byBuffer[4] = (byte) (Integer.parseInt(byte4, 16));
			
			int intbyte5and6 = user.getHeightObj().getHeight();
			String byte5and6 = Long.toHexString(intbyte5and6).toUpperCase();
			
			// Two- and three-digit hex strings are left-padded to four so the split below gives
			// high and low bytes; for example 1700 becomes "6A4", then "06A4", then 0x06 and 0xA4.
			if(byte5and6.length()==2){
				byte5and6 = "00"+byte5and6;
			}else if(byte5and6.length()==3){
				byte5and6 = "0"+byte5and6;
			}
			
			
			
			int intByte5=0;
			int intByte6=0;
			String byte5 = (byte5and6.substring(0,2)).toUpperCase();
			byBuffer[5] = (byte) (Integer.parseInt(byte5, 16));

			intByte5 = Integer.valueOf(byte5, 16);
			
			
			String byte6 = (byte5and6.substring(2,4)).toUpperCase();
			byBuffer[6] = (byte) (Integer.parseInt(byte6, 16));
			intByte6 = Integer.valueOf(byte6, 16);
			
			
			// The checksum adds bytes 1 to 6 but not the 0xA5 header and keeps the last two hex
			// digits; for example 16+1+30+170+6+164 = 387 = 0x183 gives 0x83.
			int intbyte7 = intByte1 + intByte2 + intByte3 + intByte4 + intByte5+ intByte6;
			String byte7 = Long.toHexString(intbyte7).toUpperCase();
			byte7 = byte7.substring(byte7.length() - 2, byte7.length());
			byBuffer[7] = (byte) (Integer.parseInt(byte7, 16));
			try {
				myApp.getmBluetoothLeService().writeData(byBuffer);
			} catch (Exception e) {
				// A failed write counts as an outcome: go back, show a toast and set writeSuc so
				// the timeout stays silent.
				onBackPressed();
				Toast.makeText(this, R.string.connect_error, Toast.LENGTH_SHORT).show();
				writeSuc=true;
			}
		}
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// The receiver is live only between onResume and onPause, so replies that arrive while
			// the screen is paused are never seen.
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}

		@Override
		protected void onPause() {
			super.onPause();
			unregisterReceiver(mGattUpdateReceiver);
		}
		
		
		

}
