package com.androidstudy.networkmanager;

/*
 * Stand-in for the Tovuti network monitor library (com.androidstudy:networkmanager), which no
 * registry here serves. It reads the state from ConnectivityManager: once, posted to the main
 * thread after monitor() returns, then on every connectivity change until stop().
 */

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class Tovuti {

    public interface ConnectivityListener {
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }

    private static final Map<Context, Tovuti> MONITORS = new WeakHashMap<>();
    private final Context context;
    private BroadcastReceiver receiver;

    private Tovuti(Context context) {
        this.context = context;
    }

    /**
     * The same context gets the same monitor, so stop() ends what an earlier monitor() started.
     */
    public static synchronized Tovuti from(Context context) {
        Tovuti tovuti = MONITORS.get(context);
        if (tovuti == null) {
            tovuti = new Tovuti(context);
            MONITORS.put(context, tovuti);
        }
        return tovuti;
    }

    public void monitor(ConnectivityListener listener) {
        stop();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!isInitialStickyBroadcast()) {
                    report(listener);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (receiver != null) {
                report(listener);
            }
        });
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void report(ConnectivityListener listener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // The speed is not measured: a connected link counts as fast.
        listener.onConnectivityChanged(connected ? info.getType() : -1, connected, connected);
    }
}
