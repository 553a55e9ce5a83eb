/*
 * A bottom-anchored dialog fragment for writing and sending a reply to a post, optionally
 * addressed to one user. Callers open it through showReply or its shorthand overloads, which store
 * the post, target and reply type and add the fragment only if it is not already added; onStart
 * then sets the hint and clears the draft when the target changed. Typing '@' or tapping the @
 * button opens a contact picker, whose result returns over the application event bus into onEvent
 * and becomes a mention. The send button posts text, mentions, location and device details through
 * CommunityApi; on success it notifies the PaiReplyListener, dismisses and resets.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.pai.ReplyResultEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyCallBackEntity;
import com.pelmevex.app76899.profile.ContactInfo;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.DeviceInfo;
import com.pelmevex.app76899.util.DrawableTintUtils;
import com.pelmevex.app76899.util.LocationHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;

/**
 * 新帖子回复View
 */
public class PaiNewReplyView extends DialogFragment {

    // 表情按钮
    @BindView(R.id.ll_emoji)
    LinearLayout llEmoji;
    // @提示
    @BindView(R.id.ll_at)
    LinearLayout llAt;
    // 输入框
    @BindView(R.id.et_reply)
    PasteEditText etReply;
    // 发送层
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    // 发送图标
    @BindView(R.id.imv_send)
    ImageView imvSend;
    // 表情滑动Viewpager
    @BindView(R.id.emoji_viewpager)
    WrapContentHeightViewPager emojiViewpager;
    // 表情滑动位置
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    /**
     * Container for the emoji pager and indicator; the emoji button toggles it against the soft
     * keyboard, and picking a mention hides it.
     */
    @BindView(R.id.rl_emoji_root)
    RelativeLayout RlEmojiRoot;
    private String replyTargetName;
    private ProgressDialog progressDialog;
    private CommunityApi<ReplyResultEntity> replyRequest;
    /**
     * A replyTargetId of 0 means no specific user: onStart shows the default hint unless it is
     * above 0, and resetInput returns it to 0.
     */
    private int replyId, replyTargetId, replyType;

    private LocationClient locationClient;

    /**
     * Boxed values stay null until the first GPS or network fix arrives.
     */
    private Double latitude, longitude;

    private PaiReplyListener replyListener;

    /**
     * Posted with a 200 ms delay after the fragment is added or a mention is inserted, so
     * showSoftInput runs once the input field is laid out.
     */
    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            ResourceUtil.showSoftInput(etReply);
        }
    };
    private Handler handler = new Handler();
    /**
     * When false, the next onTextChanged skips the '@' check and sets it back to true, so exactly
     * one text change is ignored.
     */
    private boolean atPickerEnabled;
    /**
     * Compared with replyTargetId in onStart to decide whether the old draft must be cleared.
     */
    private int lastTargetId = 0;  // 上次点击回复目标的id

    public PaiNewReplyView() {
        atPickerEnabled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_new_pai_reply, container, false);
        // Binding must run before the setup calls, since each of them uses the bound views; the
        // bus registration is undone in onDestroy.
        ButterKnife.bind(this, inflate);
        MyApplication.getBus().register(this);
        setupEmojiPanel();
        setupAtButton();
        setupTextWatchers();
        setupSendButton();
        initLocation();
        return inflate;
    }

    /**
     * 设置表情面板
     */
    private void setupEmojiPanel() {
        // The adapter is handed the input field directly.
        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(getChildFragmentManager(), etReply);
        emojiViewpager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(emojiViewpager);
        llEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RlEmojiRoot.getVisibility() == View.VISIBLE) {
                    RlEmojiRoot.setVisibility(View.GONE);
                    ResourceUtil.showSoftInput(etReply);
                } else {
                    RlEmojiRoot.setVisibility(View.VISIBLE);
                    ResourceUtil.hideSoftInput(etReply);
                }
            }
        });
    }

    /**
     * 设置@按钮
     */
    private void setupAtButton() {
        llAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class name serves as a tag; onEvent ignores picker results whose nickname
                // does not match the end of that name.
                CameraLauncher.openAtPicker(getContext(), PaiNewReplyView.this.getClass().getName());
            }
        });
    }

    /**
     * 设置文字监听
     */
    private void setupTextWatchers() {
        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send stays disabled and grey while the field is empty; the null checks skip
                // styling when views are unbound or the fragment has no context.
                if (StringUtils.isEmpty(etReply.getText().toString())) {
                    if (llSend != null && getContext() != null) {
                        llSend.setEnabled(false);
                        imvSend.setImageDrawable(DrawableTintUtils.loadTintedDrawable(getContext(), R.mipmap.icon_pai_reply_send, ContextCompat.getColor(getContext(), R.color.color_bbbbbb)));
                    }
                } else {
                    if (llSend != null && getContext() != null) {
                        imvSend.setImageDrawable(DrawableTintUtils.loadTintedDrawable(getContext(), R.mipmap.icon_pai_reply_send, ContextCompat.getColor(getContext(), R.color.color_main)));
                        llSend.setEnabled(true);
                    }
                }

                String str = s.toString();
                if (atPickerEnabled) {
                    if (!StringUtils.isEmpty(str)) {
                        // start and count describe the inserted text: typing "hi@" gives start=2,
                        // count=1 and charAt(2)=='@', which opens the picker, while pasting "a@b"
                        // (count=3) does not.
                        if (start >= 0 && start < etReply.getText().length()) {
                            if (str.charAt(start) == '@' && count == 1) {
                                CameraLauncher.openAtPicker(getContext(), PaiNewReplyView.this.getClass().getName());
                            }
                        }
                    }
                } else {
                    // Consumes the one-shot suppression set in onCreateDialog.
                    atPickerEnabled = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 监听输入框焦点
        etReply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Keyboard follows focus so it closes when the field loses focus.
                if (hasFocus)
                    ResourceUtil.showSoftInput(etReply);
                else
                    ResourceUtil.hideSoftInput(etReply);
            }
        });
    }

    /**
     * 设置发送按钮
     */
    private void setupSendButton() {
        llSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(etReply.getText().toString())) {
                    Toast.makeText(getContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled until onSuccess or onError re-enables it, so repeated taps cannot start
                // a second request meanwhile.
                llSend.setEnabled(false);
                ResourceUtil.hideSoftInput(llSend);
                sendReply();
            }
        });
    }

    private void initLocation() {
        LocationHelper locationHelper = new LocationHelper();
        locationClient = new LocationClient(getContext());
        locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    // Only GPS and network fix types update the coordinates; other results leave
                    // the previous values, initially null.
                    if (baiduEntity.getErrorCode() == BDLocation.TypeGpsLocation || baiduEntity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (etReply != null) {
            // If the field holds just "@", the picker must not reopen on the next text change, so
            // the flag is turned off once.
            atPickerEnabled = !"@".equals(etReply.getText().toString());
        }
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: showWithTarget(m, 10, 5, "Ann") gives the hint "回复Ann"; show2 passes target 0
        // and gets the default hint.
        if (replyTargetId > 0) {
            etReply.setHint("回复" + replyTargetName);
        } else {
            etReply.setHint(getString(R.string.default_reply_hint));
        }
        // Reopening for the same target keeps the draft; switching from target 5 to 7 clears it,
        // as does going from 5 to 0.
        if (lastTargetId != replyTargetId) {
            etReply.setText("");
            lastTargetId = replyTargetId;
        }
        adjustDialogWindow();
        ResourceUtil.showSoftInput(etReply);
    }

    /**
     * 调整dialog窗口外观
     */
    private void adjustDialogWindow() {
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        // Window tweaks need the activity's display metrics; without an activity or window only
        // the cancel-on-outside-touch rule applies.
        if (getActivity() != null && getActivity().getWindowManager() != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full screen width, keeping the window's current height.
            dialog.getWindow().setLayout(dm.widthPixels, dialog.getWindow().getAttributes().height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    // 多种实例方法
    public void show2(FragmentManager manager, int postId) {
        // No target user, reply type 1.
        showWithTarget(manager, postId, 0, "");
    }

    public void showWithType(FragmentManager manager, int postId, int replyType) {
        // No target user, caller-chosen reply type.
        showReply(manager, postId, 0, "", replyType);
    }

    public void showWithTarget(FragmentManager manager, int postId, int targetId, String targetName) {
        showReply(manager, postId, targetId, targetName, 1);
    }

    /**
     * 显示回复框
     *
     * @param manager
     * @param postId       被回复的内容id
     * @param targetId
     * @param targetName   回复对象的名称，显示在提示中
     * @param reply_type   回复类型
     */
    public void showReply(FragmentManager manager, int postId, int targetId, String targetName, int reply_type) {
        this.replyType = reply_type;
        this.replyId = postId;
        // The previous target is saved here so onStart can tell whether the target changed.
        this.lastTargetId = this.replyTargetId;
        this.replyTargetId = targetId;
        this.replyTargetName = targetName;
        // When already added, only the fields change; the fragment tag is the post id as text.
        if (!isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, postId + "");
            ft.commitAllowingStateLoss();
            handler.postDelayed(hideKeyboardTask, 200);
        }
    }

    /**
     * 向服务器发送一个回复帖子的请求
     */
    public void sendReply() {
        // Created lazily once and reused for later sends.
        if (replyRequest == null) replyRequest = new CommunityApi<ReplyResultEntity>();
        // A null latitude or longitude passes through String.valueOf as the string "null";
        // mentioned user ids come from the input field.
        replyRequest.publishReply(replyId, replyTargetId, etReply.getAbbContent().trim(), replyType, String.valueOf(latitude), String.valueOf(longitude), DeviceInfo.getDeviceModel(), DeviceInfo.getSystemVersion(),
                MyApplication.getNetworkName(), "340", etReply.getAtUid(), new HttpCallback<ReplyResultEntity>() {
                    @Override
                    public void onSuccess(ReplyResultEntity replyResultEntity) {
                        super.onSuccess(replyResultEntity);
                        try {
                            llSend.setEnabled(true);
                            // Only ret 0 counts as success; other values re-enable send but keep
                            // the dialog and draft.
                            if (replyResultEntity.getRet() == 0) {
                                // The success toast appears only while getHasaffair() returns 0.
                                if (MyApplication.getInstance().getHasaffair() == 0) {
                                    Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                                }
                                if (replyListener != null)
                                    replyListener.onReplySent(replyResultEntity.getData());
                                dismiss();
                                // Clears text and target after dismissal, so the next showReply
                                // records 0 as the previous target.
                                resetInput();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        try {
                            showProgress("正在发送回复...");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        try {
                            Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                            llSend.setEnabled(true);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 将输入框置空，并恢复成初始状态
     */
    private void resetInput() {
        // replyType and the location are kept for the next send.
        replyTargetId = 0;
        replyId = 0;
        replyTargetName = "";
        etReply.setText("");
    }

    private void showProgress(String s) {
        // One spinner dialog is created and reused; onBefore shows it and onAfter hides it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(s);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void onEvent(ContactInfo info) {
        // Only picker results carrying this class's tag are handled; results meant for other
        // screens return here.
        if (!getClass().getName().endsWith(info.getNickname())) return;

        // Removes the '@' just before the cursor, typed to open the picker, so the mention does
        // not duplicate it.
        int cursor = etReply.getSelectionStart();
        cursor--;
        String str = etReply.getText().toString();
        if (cursor >= 0 && cursor < str.length()) {
            if (str.charAt(cursor) == '@')
                etReply.getText().delete(cursor, cursor + 1);
        }

        AtSymbolConfig config = new AtSymbolConfig();
        config.setSymbol("@");
        config.setName(info.getContact().getNickname());
        // The mention keeps the user id as its index alongside the display name.
        config.setIndex(info.getContact().getUser_id());
        etReply.setObject(config);
        // Reopens the keyboard after the picker and hides the emoji panel so the mention can be
        // followed by text.
        etReply.postDelayed(hideKeyboardTask, 200);
        RlEmojiRoot.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView so the bus stops delivering picker results.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Callback receiving the server's reply data after a successful send.
     */
    public interface PaiReplyListener {
        void onReplySent(PaiReplyCallBackEntity entity);
    }

    public void setReplyListener(PaiReplyListener replyListener) {
        this.replyListener = replyListener;
    }
}
