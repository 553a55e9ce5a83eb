/*
 * Starts the IM SDK and holds the state the chat screens share: a message notifier, providers for
 * user profiles and alert settings, a stack of open activities and the groups that give no
 * notification. One instance comes from getInstance, and init must run before getNotifier returns
 * anything. The mute checks all go through isNoPushGroup. The list it reads is replaced whole by
 * setNoPushGroups and emptied again by every full init.
 */
package com.pelmevex.app76899.easemob;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.pelmevex.app76899.easemob.domain.EaseUser;
import com.pelmevex.app76899.easemob.notify.MessageNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the IM SDK once and keeps what the chat screens share: the message notifier, the user and
 * alert providers, the open chat activities and the groups whose messages give no notification.
 */
public class ChatManagerHelper {

    /**
     * Created lazily by getInstance and never reset, so every caller shares the same providers and
     * lists.
     */
    private static ChatManagerHelper instance;

    /**
     * The context of the last completed init, kept only to tell a repeated call from a new one.
     */
    private Context sdkContext;
    private MessageNotifier notifier;
    private UserProvider userProvider;
    private NotifySettings notifySettings;
    /**
     * Newest first: pushActivity inserts at index 0.
     */
    private final List<Activity> activityList = new ArrayList<>();
    /**
     * Swapped, never edited in place, and always guarded by this object's lock where it is read or
     * replaced.
     */
    private List<String> noPushGroups = new ArrayList<>();

    /**
     * Gives the profile of an IM user.
     */
    public interface UserProvider {
        EaseUser getUser(String username);
    }

    /**
     * Decides whether a new message vibrates and rings.
     */
    public abstract static class NotifySettings {

        public abstract boolean isMsgVibrateAllowed(EMMessage message);

        public abstract boolean isMsgSoundAllowed(EMMessage message);

        public boolean shouldVibrate(EMMessage message) {
            return isMsgVibrateAllowed(message);
        }

        public boolean shouldRing(EMMessage message) {
            return isMsgSoundAllowed(message);
        }
    }

    public static synchronized ChatManagerHelper getInstance() {
        if (instance == null) {
            instance = new ChatManagerHelper();
        }
        return instance;
    }

    /**
     * Starts the IM SDK with the options (once per application) and the message notifier; true
     * when the IM is ready.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        // A call with the same context object returns at once. Any other context runs the whole
        // start again, which replaces the notifier and empties the no-push groups.
        if (context == sdkContext) {
            return true;
        }
        EMClient.getInstance().init(context, options);
        notifier = new MessageNotifier().init(context);
        // Mute settings from before this init are dropped; callers set them again with
        // setNoPushGroups.
        noPushGroups = new ArrayList<>();
        sdkContext = context;
        return true;
    }

    public MessageNotifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(UserProvider provider) {
        this.userProvider = provider;
    }

    public void setSettingsProvider(NotifySettings settings) {
        this.notifySettings = settings;
    }

    /**
     * The alert settings; until the app sets them, every message vibrates and rings.
     */
    public NotifySettings getNotifySettings() {
        if (notifySettings == null) {
            // Built once on first use and then kept, so a later setSettingsProvider call replaces
            // this default.
            notifySettings = new NotifySettings() {
                @Override
                public boolean isMsgVibrateAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isMsgSoundAllowed(EMMessage message) {
                    return true;
                }
            };
        }
        return notifySettings;
    }

    public void pushActivity(Activity activity) {
        // A duplicate push is ignored, so the activity keeps its old position instead of moving to
        // the front.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    // groups without notification

    public synchronized void setNoPushGroups(List<String> groups) {
        // Stores a copy, so later changes to the caller's list have no effect here. A null list
        // mutes nothing.
        noPushGroups = groups == null ? new ArrayList<String>() : new ArrayList<>(groups);
    }

    public synchronized boolean isNoPushGroup(String groupId) {
        return noPushGroups.contains(groupId);
    }

    public boolean isGroupMuted(String groupId) {
        return isNoPushGroup(groupId);
    }

    /**
     * Whether the group shows the muted horn.
     */
    public boolean hasHorn(String groupId) {
        return isNoPushGroup(groupId);
    }

    /**
     * A message of a muted group gives no notification.
     */
    public boolean isIgnored(EMMessage message) {
        // Only group chats can be muted. The recipient (getTo) of the message is looked up in the
        // no-push groups, so a one-to-one message is never ignored.
        return message.getChatType() == EMMessage.ChatType.GroupChat && isNoPushGroup(message.getTo());
    }
}
