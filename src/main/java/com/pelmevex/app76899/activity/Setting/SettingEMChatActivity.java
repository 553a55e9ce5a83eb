/*
 * Shows a chat settings screen with a speaker toggle and a server-loaded settings list. initData
 * binds the layout's views, registers with the application bus, sets up the toolbar and toggle,
 * and then requests data through ApiRequest. handleResult passes the data to SettingEMChatAdapter.
 * The order matters: views must be bound before anything touches them, and easeModel must be
 * assigned before initViews reads the speaker preference. The firstLoad flag is shared by the
 * request callbacks and handleResult, so the loading, error and retry views appear only until the
 * first successful response.
 */
package com.pelmevex.app76899.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.EaseHXSDKHelper;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Setting.adapter.SettingEMChatAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.easemob.EaseHXSDKModel;
import com.pelmevex.app76899.entity.my.SettingEMChatEntity;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

public class SettingEMChatActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerView_emchat)
    RecyclerView recyclerView;

    @BindView(R.id.setting_easemob_msg_speaker_togglebutton)
    ToggleButton setting_easemob_msg_speaker_togglebutton;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private EaseHXSDKModel easeModel;
    private String localClassName;
    private boolean loading = true;

    private ApiRequest<SettingEMChatEntity> dataLoader;
    private boolean firstLoad = true;
    private SettingEMChatAdapter adapter;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_emchat);
        // Binding must follow setContentView so the annotated fields resolve; every later setup
        // step dereferences them.
        ButterKnife.bind(this);
        // Registering lets onEvent receive RangeHolder events from the bus and reload the list.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        // Must run before initViews, because this is where easeModel is assigned.
        clearCurrentActivity();
        initViews();
        loadData();

    }

    private void clearCurrentActivity() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        localClassName = getLocalClassName();
        easeModel = EaseHXSDKHelper.getInstance().getModel();
        loadAdConfig();
    }

    private void loadAdConfig() {
        rl_finish.setOnClickListener(this);

        // The listener sets the toggle's look explicitly and then stores the speaker preference in
        // the model fetched from the helper, not in the cached easeModel.
        setting_easemob_msg_speaker_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                if(on){
                    setting_easemob_msg_speaker_togglebutton.setOn();
                    EaseHXSDKHelper.getInstance().getModel()
                            .setSpeakerOn(true);
                }else {
                    setting_easemob_msg_speaker_togglebutton.setOff();
                    EaseHXSDKHelper.getInstance().getModel()
                            .setSpeakerOn(false);
                }

            }
        });
    }


    private void initViews() {
        // The toggle starts out matching the stored preference, so opening the screen does not
        // change the setting.
        if (easeModel.isSpeakerOn()) {
            setting_easemob_msg_speaker_togglebutton.setOn();
        } else {
            setting_easemob_msg_speaker_togglebutton.setOff();
        }
        dataLoader = new ApiRequest<>();
        adapter = new SettingEMChatAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        dataLoader.loadSettings(new HttpCallback<SettingEMChatEntity>() {
            @Override
            public void onSuccess(SettingEMChatEntity response) {
                super.onSuccess(response);
                SettingEMChatActivity.this.handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = false;
                // firstLoad stays true until a response with ret 0 arrives, so reloads after that
                // show no loading view.
                if (firstLoad) {
                    loadingView.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                // After the first success, errors are dropped silently. Before it, the error view
                // offers a retry that calls loadData again.
                if (firstLoad) {
                    loadingView.showError(errorType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }
        });

    }

    private void handleResult(SettingEMChatEntity response) {
        // A nonzero ret is treated as an error code and passed to showError, just like a network
        // errorType.
        if (response.getRet() != 0) {
            if (firstLoad) {
                loadingView.showError(response.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        } else {
            // firstLoad is cleared even when the list is empty, so later failures no longer show
            // the error view.
            if (firstLoad) {
                loadingView.hide();
                firstLoad = false;
            }

            // A null or empty list returns without calling setData, so the adapter keeps whatever
            // rows it showed before.
            if (response.getData()==null||response.getData().size() == 0) {
                return;
            }
            adapter.setData(response.getData());
        }
    }

    /**
     * Called for each RangeHolder posted on the bus. It repeats the full request, with the loading
     * view shown only if no load has succeeded yet.
     */
    public void onEvent(RangeHolder event) {
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back closes the screen directly, the same as tapping rl_finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
