// Stands in for the store channel's social/login agent: nobody signs in here and no social app is present,
// so every answer is empty and nothing is shared.
package com.vs.agent;

import android.util.Log;

import java.util.HashMap;

import app.callback.OptionsCallback;

public final class AgentManager {
    private static final AgentManager INSTANCE = new AgentManager();

    public static AgentManager getInstance() {
        return INSTANCE;
    }

    public void login(int type, OptionsCallback callback) {
        callback.onResult(null);
    }

    public void updateUserInfo(int type, OptionsCallback callback) {
        callback.onResult(null);
    }

    public void openWxCustomer(String value, String userId, OptionsCallback callback) {
        callback.onResult(null);
    }

    public void share(HashMap<String, String> params) {
        Log.i("AgentManager", "no social app to share " + params);
    }

    public boolean isSupportSocialAgent(int type) {
        return false;
    }
}
