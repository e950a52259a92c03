/*
 * Reads the Play install referrer through the Install Referrer library and keeps it in a static
 * string. On the first successful read after install it stores in the "app_data" preferences
 * whether the referrer contains "continue", and reports that flag to AppMetrica. loadInfo builds a
 * client only while none exists and no referrer has been stored. The listener reads the referrer
 * on OK, then ends the connection, and restarts the connection if the service disconnects. The
 * client and listener are static fields shared with ReferrerConnectTask, which can replace both.
 */
package com.zenridor.videosfplayer.referrer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.yandex.metrica.YandexMetrica;

public class InstallReferrerInfo {
    private static final String TAG = "Install Referrer Info";
    /**
     * Read inside the listener callbacks and set by ReferrerConnectTask. Once it is non-null,
     * loadInfo does nothing.
     */
    static InstallReferrerClient mReferrerClient;
    /**
     * Kept so a service disconnect can restart the connection with the same listener.
     */
    static InstallReferrerStateListener installReferrerStateListener;
    /**
     * Starts empty and is set only by setInstallReferrer, which the OK callback calls with the
     * value read from the service.
     */
    private static String installReferrer = "";
    /**
     * Gates only log(); the failure branches call Log.d directly and always log.
     */
    private static final boolean DEBUG = true;


    /**
     * Repeated calls start at most one connection, because the client field stays set after the
     * first call.
     */
    public static void loadInfo(Activity activity) {
        if (mReferrerClient == null) {
            getInstallReferrerAsync(activity);
        }
    }

    private static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Package-private so ReferrerConnectTask can build the same callback.
     */
    static InstallReferrerStateListener makeInstallReferrerStateListener(Activity activity) {
        // The static listener keeps only the application context, not the activity.
        Context context = activity.getApplicationContext();
        return new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Holds the state name reported for the two failure codes; any other response code
                // leaves the switch without logging or reporting.
                String s = "";
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        log("@@@@ on Install Referrer Setup Finished OK");
                        try {
                            // If this throws RemoteException or IllegalStateException, nothing is
                            // stored, preferences stay untouched and the connection is still
                            // ended.
                            ReferrerDetails ref = mReferrerClient.getInstallReferrer();
                            setInstallReferrer(ref.getInstallReferrer());
                            SharedPreferences sp = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
                            // The flag defaults to true, so only the first OK callback after
                            // install writes isContinue and the event; it then sets the flag to
                            // false until app data is cleared.
                            if (sp.getBoolean("fistTimeLaunch", true)) {
                                sp.edit().putBoolean("isContinue", isContinue()).apply();
                                sp.edit().putBoolean("fistTimeLaunch", false).apply();
                                // The event name is a JSON-like string, for example
                                // {"is_my_ref":"true"} when the referrer contains "continue".
                                YandexMetrica.reportEvent("{\"is_my_ref\":\"" + isContinue() + "\"}");
                            }

                            log(ref.getInstallReferrer());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } finally {
                            // Ended whether the read succeeded or threw.
                            mReferrerClient.endConnection();
                        }
                        return;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        s = "FEATURE_NOT_SUPPORTED";
                        Log.d("InstallReferrerState", s);
                        YandexMetrica.reportEvent("{\"InstallReferrerState\":\"" + s + "\"}");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established

                        s = "SERVICE_UNAVAILABLE";
                        Log.d("InstallReferrerState", s);
                        YandexMetrica.reportEvent("{\"InstallReferrerState\":\"" + s + "\"}");
                        break;
                }

            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Reuses the stored listener, so a reconnect that succeeds runs the same OK path
                // again.
                mReferrerClient.startConnection(installReferrerStateListener);

            }

        };
    }

    private static void getInstallReferrerAsync(Activity activity) {
        // A non-empty referrer means one was already read, so no client is built.
        if (installReferrer.equals(""))//не запросили еще
        {
            // The client is assigned before startConnection because the listener reads this static
            // field in its callbacks.
            mReferrerClient = InstallReferrerClient.newBuilder(activity).build();
            installReferrerStateListener = makeInstallReferrerStateListener(activity);
            mReferrerClient.startConnection(installReferrerStateListener);
        } else {
            return;
        }
    }


    public static void setInstallReferrer(String referrer) {
        installReferrer = referrer;
    }

    public static boolean isContinue() {
        // Case-sensitive substring test anywhere in the referrer; false until a referrer is
        // stored.
        return installReferrer.contains("continue");
    }
}
