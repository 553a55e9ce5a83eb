/*
 * Posts status-bar notifications, vibration and the notification sound for incoming chat messages.
 * init must run first: it stores the context, creates the notification channel on API 26 and
 * later, picks Chinese or English prompt texts from the default locale, and fetches the audio and
 * vibrator services that later calls rely on. onMessage drops ignored messages and decides from
 * the app's foreground state and the screen state whether to alert. If it alerts, it calls
 * notifyMessage and vibrateAndRing. An optional NotificationProvider overrides the title, ticker,
 * content, icon and tap intent. messageCount and senders keep growing across calls until reset
 * clears them.
 */
package com.pelmevex.app76899.easemob.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.easemob.ChatManagerHelper;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.util.LogUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;

import java.util.HashSet;
import java.util.Locale;

public class MessageNotifier {
    /**
     * Both arrays are indexed by message type in the order text, picture, voice, location, video,
     * file. Index 6 is a summary template whose %1 and %2 are replaced by the sender count and the
     * message count.
     */
    protected static final String[] englishTexts = {"sent a message", "sent a picture", "sent a voice", "sent location message", "sent a video", "sent a file", "%1 contacts sent %2 messages"};
    protected static final String[] chineseTexts = {"发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息"};

    protected Context context;
    protected String packageName;
    protected String[] texts;
    /**
     * This is static, so every instance shares the counter. Each posted notification takes the
     * current value, which is then incremented, so new messages get separate notifications instead
     * of replacing one another.
     */
    protected static int notificationId = 341;
    /**
     * This fixed id is used for temporary notifications, which are posted and cancelled at once.
     */
    protected static int tempNotificationId = 365;

    /**
     * Because this is a set, repeated messages from one sender count that sender only once.
     */
    protected HashSet<String> senders = new HashSet<String>();
    protected int messageCount = 0;
    protected long lastNotifyTime;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    protected NotificationProvider provider;

    Ringtone ringtone = null;
    private long lastRingTime;
    protected NotificationManager notificationManager = null;

    /**
     * 初始化通知渠道、提示文字和系统服务
     */
    public MessageNotifier init(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is created only when absent, so calling init again does not create it a
            // second time.
            if (notificationManager != null && notificationManager.getNotificationChannel(ScreenConfig.CHANNEL_ID) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(ScreenConfig.CHANNEL_ID, ScreenConfig.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription(ScreenConfig.CHANNEL_DESCRIPTION);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        }
        packageName = this.context.getApplicationInfo().packageName;

        // Any language other than "zh" falls back to the English texts.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            texts = chineseTexts;
        } else {
            texts = englishTexts;
        }

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        return this;
    }

    /**
     * Clears the counters behind the summary text and cancels the notification with the current
     * notificationId.
     */
    public void reset() {
        resetCount();
        cancelNotification();
    }

    void resetCount() {
        messageCount = 0;
        senders.clear();
    }

    void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * 接收到新消息，获取新消息内容，并进行新消息提示
     */
    public synchronized void onMessage(EMMessage message) {
        if (EaseMessageUtils.isIgnored(message)) {
            return;
        }

        if(ChatManagerHelper.getInstance().isIgnored(message)){
            return;
        }

        // This stays false if the power service is missing or throws. A foreground app then treats
        // the screen as off and still notifies.
        boolean handle_by_easemob = false;
        PowerManager pm;
        try {
            pm = (PowerManager) MyApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                handle_by_easemob = pm.isScreenOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Notify when EasyUtils.isAppRunningForeground(context) is false, or otherwise only when the screen is off; either way
        // the notification and the vibration or sound go together.
        if (!EasyUtils.isAppRunningForeground(context)) {
            notifyMessage(message, false);
            vibrateAndRing(message);
        } else if (!handle_by_easemob) {
            notifyMessage(message, false);
            vibrateAndRing(message);
        }
    }

    protected void notifyMessage(EMMessage message, boolean temp) {
        showNotification(message, temp, true);
        // The id is recorded in the application's list before it is advanced, so the list holds
        // the id the notification was actually posted with.
        MyApplication.getInstance().getNotificationIdList().add(notificationId);
        notificationId++;
    }

    protected void showNotification(EMMessage message, boolean temp, boolean with) {
        // Builds "<sender> <type text>" as the default ticker. A type outside the six handled here
        // leaves just the sender and a trailing space.
        String notifyText = message.getFrom();
        try {
            notifyText += " ";
            switch (message.getType()) {
                case TXT:
                    notifyText += texts[0];
                    break;
                case IMAGE:
                    notifyText += texts[1];
                    break;
                case VOICE:
                    notifyText += texts[2];
                    break;
                case LOCATION:
                    notifyText += texts[3];
                    break;
                case VIDEO:
                    notifyText += texts[4];
                    break;
                case FILE:
                    notifyText += texts[5];
                    break;
                default:
                    break;
            }
            String ticker = notifyText;

            // 设置一些提示信息，可以自己定义，最好是设置一些默认的 
            String title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            String digest = null;
            Intent msgIntent = null;

            if (provider != null) {
                digest = provider.getTicker(message);
                String title2 = provider.getTitle(message);
                if (digest != null) {
                    ticker = digest;
                }
                if (title2 != null) {
                    title = title2;
                }
            }

            // For messages that are not one-to-one chats, the title becomes the locally known
            // group name. If there is none, it becomes the "groupname" message attribute, and
            // otherwise it stays as chosen above.
            if(message.getChatType() != EMMessage.ChatType.Chat) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(message.getTo());
                if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                    title = group.getGroupName();
                } else if (!TextUtils.isEmpty(message.getStringAttribute("groupname", ""))) {
                    title = message.getStringAttribute("groupname", "");
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher))//直接使用app图标
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setChannelId(ScreenConfig.CHANNEL_ID);
            }

            // When a provider is set, its intent replaces the launch intent even if the provider
            // returns null.
            msgIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (provider != null) {
                msgIntent = provider.getIntent(message);
            }

            if(msgIntent != null){
                msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(msgIntent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            // Only non-temporary notifications with the flag set feed the summary counters, and
            // notifyMessage always passes true for the flag.
            if (with) {
                if (!temp) {
                    messageCount++;
                    senders.add(message.getFrom());
                }
            }

            // For example, three messages from two senders give "2 contacts sent 3 messages" in
            // English. This summary is used as the content only when no provider is set.
            String content = texts[6].replaceFirst("%1", Integer.toString(senders.size())).replaceFirst("%2", Integer.toString(messageCount));

            if (provider != null) {
                content = EaseMessageUtils.getMessageDigest(message, context);
                if (message.getType() == EMMessage.Type.TXT) {
                    // Bracketed tokens of two or three characters, such as "[ab]", are replaced by
                    // the "[表情]" label, while longer or shorter bracketed text stays.
                    content = content.replaceAll("\\[.{2,3}\\]", "[表情]");
                }

                // 带有sayHi属性的消息显示为打招呼
                try {
                    // The greeting text is used only when this call returns without a
                    // HyphenateException, that is when a sayHi JSON attribute can be read.
                    message.getJSONObjectAttribute("sayHi");
                    content ="向你打了一个招呼";
                }catch (HyphenateException e){

                }
                String fromUser = message.getStringAttribute("from", "");
                if (!TextUtils.isEmpty(fromUser)) {
                    content = fromUser + ":" + content;
                }

                // Zero means there is no custom icon, so the app's notification icon stays.
                int defualtIcon = provider.getIconRes(message);
                if (defualtIcon != 0) {
                    builder.setSmallIcon(defualtIcon);
                }
            }

            // 设置notification标题
            builder.setContentTitle(title);
            builder.setTicker(ticker);
            builder.setContentText(content);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();

            // A temporary notification is posted and cancelled right away on its own id, so it
            // leaves notificationId and the running notification untouched.
            if (temp) {
                notificationManager.notify(tempNotificationId, notification);
                notificationManager.cancel(tempNotificationId);
            } else {
                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 手机振动和声音提示
     */
    public void vibrateAndRing(EMMessage message) {
        // A null message skips the ignore checks.
        if (message != null) {
            if (EaseMessageUtils.isIgnored(message)) {
                return;
            }

            if(ChatManagerHelper.getInstance().isIgnored(message)){
                return;
            }
        }

        // For example, calls at 0 ms and 600 ms alert only once, while a third call at 1200 ms
        // passes again, because the skipped call does not move lastNotifyTime.
        long now = System.currentTimeMillis();
        // 收到消息时，距离上次提示至少间隔1000毫秒
        if (now - lastNotifyTime < 1000) {
            return;
        }

        try {
            // The time is recorded before the silent-mode check, so a call in silent mode still
            // starts the 1000 ms quiet window.
            lastNotifyTime = System.currentTimeMillis();
            // 手机处于静音模式时不提示
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                EMLog.e("notify", "in slient mode now");
                return;
            }

            ChatManagerHelper.NotifySettings notifySettings = ChatManagerHelper.getInstance().getNotifySettings();
            if (notifySettings.shouldVibrate(message)) {
                // The pattern starts at once, vibrates 180 ms, pauses 80 ms and vibrates 120 ms,
                // and -1 means it does not repeat.
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }

            if (notifySettings.shouldRing(message)) {
                // 获取铃声和响铃
                if (ringtone == null) {
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(context, notificationSound);
                    if (ringtone == null) {
                        EMLog.d("notify", "cant find ringtone at:" + notificationSound.getPath());
                        return;
                    }
                }

                if (!ringtone.isPlaying()) {
                    String vendor = Build.MANUFACTURER;

                    LogUtil.d("HXNotifier", "phone:" + vendor.toLowerCase());
                    // 三星手机上铃声短时间内不重复播放
                    if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                        if (!isRingtoneRecent()) {
                            ringtone.play();
                        }
                    } else {
                        ringtone.play();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProvider(NotificationProvider provider) {
        this.provider = provider;
    }

    /**
     * 检测铃声是否频繁响起
     */
    private boolean isRingtoneRecent() {
        // Returns true when the last recorded play was under 4000 ms ago, and only then leaves
        // lastRingTime unchanged. For example, with a play recorded at t, a call at t+2500 returns
        // true, and a call at t+4200 returns false and records t+4200. The initial zero makes the
        // first call return false.
        long tmpTime = System.currentTimeMillis();
        if (0 < tmpTime - lastRingTime && tmpTime - lastRingTime < 4000) return true;
        lastRingTime = tmpTime;
        return false;
    }

    /**
     * 提取需要的属性，主要用于消息提示
     */
    public static interface NotificationProvider {

        /**
         * A null title keeps the app label, or the group name for group messages.
         */
        public String getTitle(EMMessage message);

        /**
         * Returning 0 keeps the default small icon.
         */
        public int getIconRes(EMMessage message);

        /**
         * 设置状态栏提示内容
         */
        public String getTicker(EMMessage message);

        /**
         * 设置 notification的intent
         */
        public Intent getIntent(EMMessage message);

    }
}
