/*
 * Hosts the send red packet screen. It reads the SendPacketEntity passed as an extra, titles the
 * toolbar from its target type, and loads the form fragment only once AppConfig's base setting
 * callback reports success. CHAT targets get ChatRedPacketFragment, and every other type gets
 * ShareRedPacketFragment. The activity registers on the application bus in initData and
 * unregisters in onDestroy, where it also clears the AppConfig listener. A TitledStatus event with
 * status 9000 posts a RedPacketTarget for the packet's target and closes the screen.
 */
package com.pelmevex.app76899.activity.redpacket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.model.RedPacketTarget;
import com.pelmevex.app76899.profile.TitledStatus;
import com.pelmevex.app76899.fragment.chat.ChatRedPacketFragment;
import com.pelmevex.app76899.fragment.chat.ShareRedPacketFragment;
import com.pelmevex.app76899.util.AppConfig;

public class SendRedPacketActivity extends BaseActivity implements AppConfig.BaseSettingListener {

    public static final String TAG = "SendRedPacketActivity";
    private Toolbar toolbar;
    private SendPacketEntity packetEntity;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_red_packet);
        setSlidrCanBack();
        // Paired with the unregister in onDestroy, which still runs when loadAdConfig finishes the
        // activity early.
        MyApplication.getBus().register(this);
        if (loadingView != null)
            loadingView.showLoading();

        // The toolbar must be bound before loadAdConfig passes it to setupToolbar.
        clearCurrentActivity();
        loadAdConfig();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
    }

    private void loadAdConfig() {
        if (getIntent() != null) {
            packetEntity = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
        }
        // Without an entity there is nothing to send. Returning here also skips registering the
        // AppConfig listener.
        if (packetEntity == null) {
            finish();
            return;
        }

        // CHAT and GROUP share the plain title, but only CHAT later gets ChatRedPacketFragment;
        // GROUP gets ShareRedPacketFragment.
        if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT ||
                packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP)
            setupToolbar(toolbar, "发红包");
        else
            setupToolbar(toolbar, "发分享红包");

        // From here on, onBaseSettingSucceed decides whether the fragment loads or the failed view
        // appears.
        AppConfig.getInstance().setBaseSettingListener(this);

        findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
    }

    /**
     * Called through the bus registration. A null event, or any status other than 9000, is
     * ignored.
     */
    public void onEvent(TitledStatus status) {
        if (status != null && status.getStatus() == 9000) {
            if (packetEntity != null){
                MyApplication.getBus().post(new RedPacketTarget(packetEntity.getTargetType(), packetEntity.getTargetId()));
            }
            finish();
        }
    }


    @Override
    public void onBaseSettingSucceed(boolean success) {
        if (success) {
            // Cleared on success so this activity stops receiving base setting callbacks once the
            // fragment is loaded.
            AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
            if (loadingView != null)
                loadingView.dismissLoading();
            Bundle bundle = new Bundle();
            // The same entity is passed on to the fragment under the key it arrived with.
            bundle.putSerializable("red_packet_entity", packetEntity);
            if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                loadRootFragment(R.id.fl_container, ChatRedPacketFragment.newInstance(bundle));
            } else {
                loadRootFragment(R.id.fl_container, ShareRedPacketFragment.newInstance(bundle));
            }
        } else {
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry only reloads the base setting. The listener is still set, so a
                        // result delivered to it reaches this method again.
                        AppConfig.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }
}
