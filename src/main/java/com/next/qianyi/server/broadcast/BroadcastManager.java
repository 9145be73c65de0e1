/*
 * Single shared wrapper over LocalBroadcastManager that keys receivers by action string, so each
 * action has at most one receiver registered through it. sendBroadcast sends an Intent that
 * carries only the action, with no extras.
 */
package com.next.qianyi.server.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内广播：每个 action 一个接收者，重复 addAction 时替换旧的
 */
public class BroadcastManager {
    private static BroadcastManager instance;
    private final LocalBroadcastManager localBroadcastManager;
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads cannot create two instances. Only the application context
     * is kept, so the first caller's Activity is not held.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        // The old receiver is unregistered first so that a replaced receiver does not keep firing
        // next to the new one.
        destroy(action);
        receivers.put(action, receiver);
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void sendBroadcast(String action) {
        localBroadcastManager.sendBroadcast(new Intent(action));
    }

    public void destroy(String action) {
        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }
}
