/*
 * Receives push messages, pulls a wallet balance out of each notification body, applies it on the
 * main thread, and shows the notification locally; it also stores refreshed push tokens.
 * onMessageReceived parses the body, hands the result to a main-looper Handler through the static
 * update_bal field, then calls sendNotification.
 */
package com.Seltelin.puf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Matches a balance tag such as "(BAL: 120.50|30)": an optional space after the colon, a
     * number with optional decimals, then an optional pipe and a second number.
     */
    static String pattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)(?:\\|([0-9]+)(\\.\\d+)?)?\\)";
    Pattern compiledPattern;
    /**
     * Static so the Handler created in onMessageReceived can read it when it later runs on the
     * main thread; it is reset to empty for each message, so a body without a tag triggers no
     * balance update.
     */
    static String update_bal = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only messages with a notification payload are handled; data-only messages are ignored.
        if (remoteMessage.getNotification() != null) {

            // parse balance string from the notification body and update on wallet
            update_bal = "";
            compiledPattern = Pattern.compile(pattern);
            Matcher m = compiledPattern.matcher(remoteMessage.getNotification().getBody());

            if (m.find()) {

                // For a body of "Done (BAL: 120.50|30)" the whole match is "(BAL: 120.50|30)". The
                // two replaces leave " 120.50|30", which keeps the leading space and the pipe
                // part.
                update_bal = m.group();
                update_bal = update_bal.replace("(BAL:", "");
                update_bal = update_bal.replace(")", "");
            }
            // The balance update and UpdateBalance touch the UI, so they are posted to the main
            // looper rather than run on the thread that delivered the message.
            Handler UIHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if(update_bal != null && !update_bal.isEmpty()){
                        ResponseString.setBal(update_bal);
                        BaseActivity.UpdateBalance();
                    }
                }
            };
            UIHandler.sendEmptyMessage(1);

            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }
    }

    @Override
    public void onNewToken(String s) {
        BaseActivity.WriteLog("Kiran", "Token refreshed");
        // The new push token is saved under PREF_KEY_ACCESS_TOKEN and overwrites any earlier one.
        AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(getApplicationContext());
        appPreferencesHelper.setStrValue("PREF_KEY_ACCESS_TOKEN", s);

    }

    private void sendNotification(String messageBody, String messagetitle) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onwards. The channel id is TAG, and the builder below
        // must use the same id for the notification to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(TAG, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, TAG)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
                .setContentTitle(messagetitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        // The id is fixed at 1, so each new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }

}
