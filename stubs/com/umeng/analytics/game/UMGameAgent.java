/*
 * Each method only logs its arguments; no level, payment or player data is kept or reported,
 * unlike UMeng's game agent, which feeds its statistics.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/** Stand-in for UMeng's game statistics, which no registry serves: logs what it is given. */
public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) { Log.i(TAG, "init " + context); }

    public static void onResume(Context context) { Log.i(TAG, "onResume " + context); }

    public static void onPause(Context context) { Log.i(TAG, "onPause " + context); }

    public static void onKillProcess(Context context) { Log.i(TAG, "onKillProcess " + context); }

    public static void startLevel(String level) { Log.i(TAG, "startLevel " + level); }

    public static void finishLevel(String level) { Log.i(TAG, "finishLevel " + level); }

    public static void failLevel(String level) { Log.i(TAG, "failLevel " + level); }

    public static void buy(String item, int number, double price) { Log.i(TAG, "buy " + item + " " + number + " " + price); }

    public static void pay(double money, double coin, int source) { Log.i(TAG, "pay " + money + " " + coin + " " + source); }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void exchange(double amount, String currency, double realAmount, int channel, String orderId) {
        Log.i(TAG, "exchange " + amount + " " + currency + " " + realAmount + " " + channel + " " + orderId);
    }

    public static void use(String item, int number, double price) { Log.i(TAG, "use " + item + " " + number + " " + price); }

    public static void bonus(double coin, int trigger) { Log.i(TAG, "bonus " + coin + " " + trigger); }

    public static void bonus(String item, int number, double price, int trigger) {
        Log.i(TAG, "bonus " + item + " " + number + " " + price + " " + trigger);
    }

    public static void onProfileSignIn(String uid) { Log.i(TAG, "onProfileSignIn " + uid); }

    public static void onProfileSignIn(String provider, String uid) { Log.i(TAG, "onProfileSignIn " + provider + " " + uid); }

    public static void setPlayerLevel(int level) { Log.i(TAG, "setPlayerLevel " + level); }
}
