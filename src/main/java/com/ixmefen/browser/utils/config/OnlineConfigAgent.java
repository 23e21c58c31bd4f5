package com.ixmefen.browser.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmefen.browser.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the online configuration service: the remote config can't be fetched here, so the
 * agent serves the config kept in the "online_config" preferences. A listener hears of an update
 * only when that store holds values; with none, the app keeps its saved api_url. As the service
 * answers when its fetch ends, a change of the store after an update was asked for reaches the
 * listener that is set when the change arrives.
 */
public class OnlineConfigAgent {

    public interface OnlineConfigListener {
        void onDataReceived(Map<Integer, String> data);
    }

    private static OnlineConfigAgent instance;

    private OnlineConfigListener listener;

    // Kept here: the preferences hold their change listeners weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener storeChanged = (preferences, key) -> deliver();

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences("online_config", Context.MODE_PRIVATE);
    }

    public OnlineConfigAgent setOnlineConfigListener(OnlineConfigListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 更新在线参数，有数据时通知监听
     */
    public void updateOnlineConfig() {
        getPreferences().registerOnSharedPreferenceChangeListener(storeChanged);
        deliver();
    }

    private void deliver() {
        Map<String, ?> all = getPreferences().getAll();
        if (all.isEmpty() || listener == null) {
            return;
        }
        Map<Integer, String> data = new HashMap<>();
        int i = 0;
        for (Object value : all.values()) {
            data.put(i++, String.valueOf(value));
        }
        listener.onDataReceived(data);
    }
}
