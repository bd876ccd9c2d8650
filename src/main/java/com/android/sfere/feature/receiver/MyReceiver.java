/*
 * Handles JPush broadcasts, choosing the branch by the intent's action string. Every action first
 * logs all extras through printBundle. Registration, custom-message, notification-received,
 * rich-push and connection actions are only logged. When a notification is opened, the app's
 * launch screen starts if the app is not running. Otherwise the "type" key is read from the extra
 * JSON and, for a logged-in user, picks the screen to open. The type and enterIntent fields carry
 * that parsed value and the target intent within the opened-notification branch.
 */
package com.android.sfere.feature.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.sfere.feature.activity.exchangeStore.history.ExchangeHistoryActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.activity.message.MessageActivity;
import com.android.sfere.feature.activity.order.OrderListActivity;
import com.android.sfere.utils.ActivityUtil;
import com.welmenix.user.UserInfoManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	
    /**
     * This is overwritten only when the extra JSON has a "type" key; if it has none, the value
     * already held by this object is used, which is "" on a new instance and so leads to
     * MainActivity.
     */
    private String type="";
    private Intent enterIntent;
    @Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
        // printBundle runs before any action check, so the whole extras bundle is logged for every
        // broadcast, including unhandled ones.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                        
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            boolean isAppRunning = ActivityUtil.getActivityUtil().isAppRunning(context);
            if (!isAppRunning) {
				// When the app is not running, the push extra is not read at all, so the user
				// lands on the app's normal launch screen.
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
						"com.android.sfere");
				// NEW_TASK is required because a receiver's Context is not an Activity;
				// RESET_TASK_IF_NEEDED lets the system reset an existing task for the package when
				// the launch brings it forward.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(launchIntent);
			} else {
				try {
                    // The extra must be a JSON object string. If parsing fails, the catch below
                    // runs and no screen opens. A push without the extra reads as {}: no type.
                    JSONObject json=new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));
                    // JSON keys are unique, so at most one key matches "type". optString turns a
                    // numeric value into text, so {"type":2} gives "2", which opens
                    // MessageActivity.
                    Iterator<String> it = json.keys();
                    // 获取extra JSON里的数据
                    while(it.hasNext())
                    {
                        String myKey = it.next().toString();
                        if (myKey.equals("type")){
                            type = json.optString(myKey);
                        }
                    }

                    // A user who is not logged in always goes to MainActivity, whatever the type.
                    if (UserInfoManager.getInstance().isLogin()){
                        if (type.equals("1")){
                            //跳转订单列表
                            enterIntent = new Intent(context, OrderListActivity.class);
                            // The order list screen reads this extra to decide which order state
                            // to show, here 全部.
                            enterIntent.putExtra("order_list_state","全部");
                        }else if (type.equals("2")){
                            //跳转消息
                            enterIntent = new Intent(context, MessageActivity.class);
                        }else if (type.equals("3")){
                            //跳转兑换记录
                            enterIntent = new Intent(context, ExchangeHistoryActivity.class);
                        }else {
                            //跳转首页
                            enterIntent = new Intent(context, MainActivity.class);
                        }

                    }else {
                        //跳转首页
                        enterIntent = new Intent(context, MainActivity.class);
                    }

                    // NEW_TASK is needed to start from the receiver's Context; CLEAR_TOP removes
                    // any activities above an existing instance of the target, so that instance is
                    // shown instead of being stacked again.
                    enterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent[] intents = { enterIntent };
                    context.startActivities(intents);
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace, so a malformed extra opens no
                    // screen for a running app.
                    e.printStackTrace();
                }

			}
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        	
        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
        	// If the extra is absent, the logged state is false.
        	boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        	Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
        	Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each known key is read with its own typed getter, because Bundle.getString returns null
		// for a value stored as an int or boolean, which would hide the real value in the log.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or missing extra adds nothing to the text and is reported by its own
				// info log.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						// Only the "type" entry of the extra is printed, so {"type":"1","id":"9"}
						// appends "key:cn.jpush.android.EXTRA, value: [type - 1]".
						if (myKey.equals("type")){
							sb.append("\nkey:" + key + ", value: [" +
									myKey + " - " +json.optString(myKey) + "]");
						}
					}
				} catch (JSONException e) {
					// A malformed extra is logged and skipped rather than thrown, so logging never
					// stops the receiver from handling the broadcast.
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
