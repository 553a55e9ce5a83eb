/*
 * Keeps one process-wide copy of the base settings fetched through ForumPostApi.fetchAll and hands
 * out single values from it, with empty or zero defaults while nothing is held. A load starts from
 * init, getBaseSetting, setBaseSettingListener or refreshUserInfo. The loading flag lets only one
 * request run at a time, and requestGeneration lets refreshUserInfo start a new request while the
 * answer of the older one is ignored. Each finished request reports success or failure to the
 * single registered listener. The many clear variants only drop the held settings, so the next
 * read or listener starts a fresh load.
 */
package com.pelmevex.app76899.util;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.home.BaseSettingEntity;
import com.squareup.okhttp.Request;

/**
 * Holds the app's base settings (ALL_POSTS) for the whole process and reads single values out of
 * them. A screen that needs the settings registers a {@link BaseSettingListener}: it is told at once
 * when they are loaded, else once the request ends.
 */
public class AppConfig {

    /**
     * Created lazily under the class lock in getInstance and never reset, so all callers share the
     * settings and the listener.
     */
    private static AppConfig instance;

    private BaseSettingDataEntity setting;
    private BaseSettingListener listener;
    private ForumPostApi<BaseSettingEntity> settingRequest;
    /**
     * True from the start of a request until its callback for the current generation runs; while
     * true, loadBaseSetting returns without sending another request.
     */
    private boolean loading;
    /**
     * Each request captures this value. refreshUserInfo bumps it, so an older request that answers
     * later sees a mismatch and neither clears loading, stores data nor notifies.
     */
    private int requestGeneration;

    /**
     * Told whether loading the base settings succeeded.
     */
    public interface BaseSettingListener {
        void onBaseSettingSucceed(boolean success);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Sets the one listener; a new listener hears at once when the settings are there, else they
     * are requested.
     */
    public void setBaseSettingListener(BaseSettingListener listener) {
        // Replaces any earlier listener, so only the last screen to register hears about loads,
        // including a load already running.
        this.listener = listener;
        if (listener != null) {
            if (setting != null) {
                // Called synchronously, before this method returns.
                listener.onBaseSettingSucceed(true);
            } else {
                // If a request is already running this does nothing, and the listener hears when
                // that request ends.
                loadBaseSetting();
            }
        }
    }

    /**
     * Requests the base settings from the backend unless a request is running.
     */
    public void loadBaseSetting() {
        if (loading) {
            return;
        }
        loading = true;
        // Example: generation 3 is captured; if refreshUserInfo raises the counter to 4 before
        // this answer arrives, both callbacks return early and the newer request alone decides the
        // outcome.
        final int generation = requestGeneration;
        if (settingRequest == null) {
            settingRequest = new ForumPostApi<>();
        }
        settingRequest.fetchAll(new HttpCallback<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                if (generation != requestGeneration) {
                    return;
                }
                loading = false;
                // Settings are stored only when the response exists, ret is 0 and data is present;
                // any other answer reports false and keeps whatever settings were held.
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    setting = response.getData();
                    notifyListener(true);
                } else {
                    notifyListener(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (generation != requestGeneration) {
                    return;
                }
                // The flag is cleared before notifying, so a listener may call loadBaseSetting
                // again from its callback.
                loading = false;
                notifyListener(false);
            }
        });
    }

    private void notifyListener(boolean success) {
        if (listener != null) {
            listener.onBaseSettingSucceed(success);
        }
    }

    public void requestBaseSetting() {
        loadBaseSetting();
    }

    /**
     * Loads the settings if none are held yet.
     */
    public void init() {
        if (setting == null) {
            loadBaseSetting();
        }
    }

    public boolean needRefreshBaseSetting() {
        return setting == null;
    }

    /**
     * The held settings; when there are none a request is started and null returned.
     */
    public BaseSettingDataEntity getBaseSetting() {
        // While a request runs this returns null at once without starting another; callers must
        // cope with null until the listener reports success.
        if (setting == null) {
            loadBaseSetting();
        }
        return setting;
    }

    public void setBaseSetting(BaseSettingDataEntity setting) {
        this.setting = setting;
    }

    public void setData(BaseSettingDataEntity setting) {
        this.setting = setting;
    }

    public BaseSettingDataEntity getBaseSettingData() {
        return setting;
    }

    public BaseSettingDataEntity getData() {
        return setting;
    }

    public BaseSettingDataEntity getConfig() {
        return setting;
    }

    /**
     * Drops the held settings; they hold per-user values (login status, admin), so they are fetched
     * again for the next user.
     */
    public void clear() {
        // Leaves loading and requestGeneration as they are, so a request already running still
        // stores its answer when it arrives.
        setting = null;
    }

    public void clearCache() {
        clear();
    }

    public void clearUserInfo() {
        clear();
    }

    public void clearUserData() {
        clear();
    }

    public void resetLoginState() {
        clear();
    }

    /**
     * Fetches the settings again after the user's data changed.
     */
    public void refreshUserInfo() {
        clear();
        // Order matters: the settings are dropped, the counter makes any running request's answer
        // be ignored, and loading is reset so the guard in loadBaseSetting lets the new request
        // start.
        requestGeneration++;
        loading = false;
        loadBaseSetting();
    }

    /**
     * Empties the shared list of images picked for publishing.
     */
    public void resetPublishState() {
        MyApplication.getmSeletedImg().clear();
    }

    public String getGoldName() {
        // Every getter falls back to "" for text and 0 for numbers while no settings are held, so
        // screens can read before the first load ends.
        return setting == null ? "" : setting.getGold_name();
    }

    public String getGoldUnit() {
        return setting == null ? "" : setting.getGold_unit();
    }

    public int getTitleRequired() {
        return setting == null ? 0 : setting.getTitle_required();
    }

    public int getRedPacketSwitch() {
        return setting == null ? 0 : setting.getOpen_red_packet();
    }

    public String getWalletUrl() {
        return setting == null ? "" : setting.getWallet_url();
    }

    public int getShareRewardFlag() {
        return setting == null ? 0 : setting.getShare_reward();
    }

    public int getOpenNational() {
        return setting == null ? 0 : setting.getOpen_national();
    }

    public int getAdminUid() {
        return setting == null ? 0 : setting.getAdmin_uid();
    }

    public int getDefaultFid() {
        return setting == null ? 0 : setting.getDefault_fid();
    }

    public String getDefaultFname() {
        return setting == null ? "" : setting.getDefault_fname();
    }

    public int getForumId() {
        return getDefaultFid();
    }

    public String getForumName() {
        return getDefaultFname();
    }

    public String getFriendBlockUrl() {
        return setting == null ? "" : setting.getFriend_block_url();
    }

    public int getFriendBlockMode() {
        return setting == null ? 0 : setting.getFriend_block_mode();
    }

    public int getHidePaiBlocks() {
        return setting == null ? 0 : setting.getHide_pai_blocks();
    }

    public boolean isRadarEnabled() {
        // Only the exact value 1 counts as on; any other value, or no settings, gives false.
        return setting != null && setting.getOpen_radar() == 1;
    }

    public int getThirdLoginMode() {
        return setting == null ? 0 : setting.getThird_login_mode();
    }

    public int getMaxVideoSeconds() {
        return setting == null ? 0 : setting.getMax_video_seconds();
    }

    public int getMaxImageCount() {
        return setting == null ? 0 : setting.getMax_image_count();
    }

    public int getMaxSelectCount() {
        return getMaxImageCount();
    }

    /**
     * The compress ratio for pictures sent to the backend (e.g. 0.8).
     */
    public float getImageCompressSize() {
        return setting == null ? 0 : setting.getImage_compress();
    }

    /**
     * The compress ratio for pictures uploaded to Qiniu (e.g. 0.8).
     */
    public float getQiNiuCompressSize() {
        return setting == null ? 0 : setting.getQiniu_compress();
    }
}
