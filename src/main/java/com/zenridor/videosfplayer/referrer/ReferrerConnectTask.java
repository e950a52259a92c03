/*
 * A timer task that, when run, builds a fresh install-referrer client and listener. It stores both
 * in InstallReferrerInfo's shared static fields and starts the connection.
 */
package com.zenridor.videosfplayer.referrer;

import android.app.Activity;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.TimerTask;

class ReferrerConnectTask extends TimerTask {
    final Activity activity;

    ReferrerConnectTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Overwrites the shared client, so later callbacks and disconnect handling use this one.
        InstallReferrerInfo.mReferrerClient = InstallReferrerClient.newBuilder(activity).build();
        InstallReferrerInfo.installReferrerStateListener = InstallReferrerInfo.makeInstallReferrerStateListener(activity);
        InstallReferrerInfo.mReferrerClient.startConnection(InstallReferrerInfo.installReferrerStateListener);
    }
}
