/*
 * Sticky background service that stores scheduled push messages sent in start intents and posts at
 * most one local notification per minute tick. onStartCommand saves the push switch and any "Push"
 * entry, then registers screen and time-tick receivers once; onDestroy unregisters them. On each
 * tick, if pushing is allowed, it sends one of three fixed daily messages at 06:30, 07:00 or
 * 21:00. Otherwise it sends the first stored entry whose due time has passed. The message string
 * goes to a Handler, which splits it and builds the notification.
 */
package com.EvmeNex.YeHuo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Utils.EvmeNexUtils;
import com.fensario.xingjidataowang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SysService extends Service {
	private static final String TAG = "SysService";
	private static final String CHANNEL_ID = "push";
	/**
	 * Keeps each receiver registered at most once, since onStartCommand runs on every start. It
	 * also keeps unregister from touching receivers that were never registered, which would throw.
	 */
	private boolean receiversRegistered = false;

	private void setForeground() {
		Notification notification = new Notification(0, null, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(42, notification);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregister();
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here because notifi uses it. Ticks can only arrive after onStartCommand registers
		// the receivers, which happens after onCreate.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * Checked first in onTimeTick: while it is true, no notification is posted.
	 */
	public static boolean isopen = false;

	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null) {
			// The "Push" extra has the form "id;minutes;title;text". It is stored under "Push"+id
			// with a due time of now plus minutes·60000. For example, "3;30;T;X" is stored as
			// Push3 with Push3Time = now + 1,800,000 ms. A later intent with the same id replaces
			// the entry, and onTimeTick polls only ids 1 to 9.
			String dayMark = intent.getStringExtra("Push");
			// The default of -1 leaves the stored switch unchanged; 0 turns pushes off and 1 turns
			// them on.
			int flagPush = intent.getIntExtra("PushSwitch", -1);
			if (flagPush == 0) {
				PushRelaxUtils.getInstance(this).commit("PushSwitch", false);
			} else if (flagPush == 1) {
				PushRelaxUtils.getInstance(this).commit("PushSwitch", true);
			}
			if (dayMark != null && !dayMark.equals("")) {
				String[] str = dayMark.split(";");
				if (str.length >= 4) {
					PushRelaxUtils.getInstance(this).commit("Push" + str[0], dayMark);
					PushRelaxUtils.getInstance(this).commit("Push" + str[0] + "Time",
							System.currentTimeMillis() + (Long.parseLong(str[1])) * 60 * 1000);
				}
			}

		}

		// Runs on every start, including the null intent of a sticky restart, so the receivers
		// come back when the system recreates the service.
		this.register();

		return START_STICKY;
	}

	private void register()
	{
		EvmeNexUtils.Debug_e(TAG, TAG + "----register");
		if (receiversRegistered)
			return;

		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);

		// TIME_TICK reaches only receivers registered in code, so ticks arrive only while this
		// service is alive.
		registerReceiver(receive_Screen, screenFilter);
		// 每一分钟广播
		registerReceiver(receive_Time_tick, timeTickFilter);
		receiversRegistered = true;
		return;
	}

	private void unregister() {
		if (!receiversRegistered)
			return;

		unregisterReceiver(receive_Screen);
		// 关闭每一分钟广播
		unregisterReceiver(receive_Time_tick);
		receiversRegistered = false;
	}

	private BroadcastReceiver receive_Screen = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The filter allows only SCREEN_ON and SCREEN_OFF, so any other action here means the
			// screen went off.
			if(intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				onScreenWakeup();
			}else{
				onScreenSleep();
			}
		}
	};

	private BroadcastReceiver receive_Time_tick = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			onTimeTick();
		}
	};

	/**
	 * Empty hook called on screen off; subclasses may override it, as with onScreenWakeup.
	 */
	protected void onScreenSleep(){}

	/**
	 * Posts notification index with title name and text data; tapping it opens the launcher
	 * activity.
	 */
	protected void notifi(int index, int logo, String mess, String name, String data){
		Notification.Builder builder;
		// Android 8 and later require a channel. Creating the same channel id again keeps the
		// existing channel, so calling this for each notification adds no new channels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// index serves as both the PendingIntent request code and the notification id. Each id
		// gets its own tap intent, and a repeated id replaces the notification already shown.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, index, getIntent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setSmallIcon(logo)
				.setContentTitle(name)
				.setContentText(data)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		notificationManager.notify(index, builder.build());
	}

	protected void onScreenWakeup(){}

	/**
	 * Launches the first ACTION_MAIN activity found in this package by its component name. It
	 * falls back to Agent if the package lookup fails.
	 */
	private Intent getIntent()
	{
		try
		{
			PackageManager manager = getPackageManager();
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.setPackage(info.packageName);

			List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
			Iterator<ResolveInfo> iterator = apps.iterator();
			ResolveInfo	ri = iterator.next();
			 
			if(ri == null)
			{
				return new Intent(this, Agent.class);
			}
			else
			{
				String packageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent LaunchIntent = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName(packageName, className);
				LaunchIntent.setComponent(cn);
				return LaunchIntent;
			}
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return new Intent(this, Agent.class);
	}
	
	NotificationManager notificationManager = null;
	/**
	 * Created on the service's main thread, so push and notifi run there. Only message 0 is acted
	 * on.
	 */
	Handler handler = new Handler() {
		  public void handleMessage(Message msg) {   
		        switch (msg.what) {   
		        case 0:   
		        	push((String)msg.obj); 
		            break;    
		        }   
		        super.handleMessage(msg);   
		    } 
	};
	protected void onTimeTick() {

		EvmeNexUtils.Debug_e(TAG, TAG + "----onTimeTick");
		if(isopen || !canPush())
		{
			return;
		}
		// Formats the local time as a four-digit "HHmm" string; for example, 9:05 PM gives "2105".
		// Ticks come once a minute, so each fixed message matches on one tick per day.
		SimpleDateFormat formatter = new SimpleDateFormat("HHmm");// 24小时制
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String dateStr = formatter.format(curDate); 			
		if(dateStr!=null){
			if(dateStr.equals("0700"))
			{
				Message msg = new Message(); 
                msg.what = 0; 
                // The fixed messages use ids 100 to 102, apart from the stored ids 1 to 9, so each
                // gets its own notification slot.
                msg.obj = "100;0;签到奖励可领取;龙翼叫你起床咯，快去看看她今天送什么给你！"; 
                handler.sendMessage(msg);
				return;
			}
			else if(dateStr.equals("2100"))
			{
				Message msg = new Message(); 
                msg.what = 0; 
                msg.obj = "101;0;排行榜奖励可领取;地球抵抗军的战斗力排名已经更新，排名越前奖励越好！"; 
                handler.sendMessage(msg);
				return;
			}
			else if(dateStr.equals("0630"))
			{
				Message msg = new Message(); 
                msg.what = 0; 
                msg.obj = "102;0;世界Boss可挑战;世界Boss挑战次数刷新啦，前往挑战赢取大量经验和金币吧！"; 
                handler.sendMessage(msg);
				return;
			}
		}	
		
		long currentTime = System.currentTimeMillis();
		// Keys Push1 to Push9 are checked in order, and only the first due entry is sent. Several
		// due entries therefore go out one per minute.
		for (int index = 1; index < 10; index++) {
			String key = "Push" + index;
			
			String st = PushRelaxUtils.getInstance(this).getStringValueFromSp(key, "");
			EvmeNexUtils.Debug_e(TAG, "------onTimeTick" + st);
			if (st.equals(""))
				continue;

			// With currentTime as the default, an entry that has no due time gives timeOut 0 and
			// is not sent.
			long MessageTime = PushRelaxUtils.getInstance(this)
					.getLongValueFromSp(key + "Time", currentTime);
			long timeOut = currentTime - MessageTime;

			if (timeOut > 0) {
				EvmeNexUtils.Debug_e(TAG, "------可以推送  onTimeTick" + st.split(";"));
				// The entry is cleared before sending so it cannot fire again on the next tick.
				PushRelaxUtils.getInstance(this).commit(key, "");
				
				Message msg = new Message(); 
                msg.what = 0; 
                msg.obj = st; 
                handler.sendMessage(msg);
                return;
			}

		} 
	}

	/**
	 * Splits "id;minutes;title;text" and passes the title as both mess and name. A non-numeric id
	 * falls back to 0, and fewer than four fields only logs a message.
	 */
	private void push(String value) {
		String str[] = value.split(";");
		if (str.length < 4) {
			EvmeNexUtils.Debug_e(TAG, "str length less than 4!!!!");

			return;
		}
		EvmeNexUtils.Debug_e(TAG, TAG + "----push");
		String contentTitle = str[2];
		EvmeNexUtils.Debug_e(TAG, "contentTitle:" + contentTitle);
		String contentText = str[3];
		EvmeNexUtils.Debug_e(TAG, "contentText:" + contentText);
		int index = 0;
		try {
			index = Integer.valueOf(str[0]);
		} catch (Exception e) {
		}
		notifi(index, R.drawable.ic_launcher, contentTitle,
				contentTitle, contentText);
	}

	/**
	 * Allows pushing only when the stored switch is on, which defaults to off, and the local hour
	 * is 6 to 23. Hours 0 to 5 return false.
	 */
	private boolean canPush() {
		if (!PushRelaxUtils.getInstance(this)
				.getBooleanValueFromSp("PushSwitch", false)) {
			EvmeNexUtils.Debug_e(TAG, "Push开关关闭");

			return false;
		}

		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour; // 0-23
		EvmeNexUtils.Debug_e(TAG, "-------" + hour);
		if (hour < 0 || hour > 5) {
			return true;
		} else {
			return false;
		}
	}
}
