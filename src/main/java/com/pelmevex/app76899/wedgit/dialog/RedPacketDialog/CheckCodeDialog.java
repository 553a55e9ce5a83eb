/*
 * A RedPacketDialogBase whose rootLayout holds dialog_check_code. show stores the envelope id
 * before showing, so the confirm request can use it. Confirm trims the entered code and, when the
 * result is not empty, calls openEnvelope with the id and the code. The callback checks ret: it
 * either toasts the server's text or announces the packet and closes. Close only dismisses.
 */
package com.pelmevex.app76899.wedgit.dialog.RedPacketDialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.model.RedPacketInfo;

/**
 * Asks for the redemption code of a received activity packet and sends it with the confirm
 * request. On success the packet is announced on the bus as received (RedPacketInfo with the
 * envelope id and status 5) and the dialog closes; otherwise the server's text is shown.
 */
public class CheckCodeDialog extends RedPacketDialogBase {

    /**
     * Set by show; it is both the request's envelope id and the id posted on the bus.
     */
    private int userEnvelopeId;
    private EditText codeEdit;

    private ApiRequest<BaseResultEntity> redPacketApi = new ApiRequest<>();

    public void show(int userEnvelopeId, FragmentManager fragmentManager, String tag) {
        this.userEnvelopeId = userEnvelopeId;
        show(fragmentManager, tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_check_code;
    }

    @Override
    protected void initViews() {
        codeEdit = (EditText) rootLayout.findViewById(R.id.et_code);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        rootLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of only whitespace trims to empty, so nothing is sent and no message
                // appears.
                String code = codeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    sendCode(code);
                }
            }
        });
    }

    private void sendCode(String code) {
        redPacketApi.openEnvelope(userEnvelopeId, code, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                // A null body is dropped silently: the dialog stays open and nothing is shown.
                if (entity == null) {
                    return;
                }
                // Any non-zero ret is a refusal and its text is toasted; + "" turns a null text
                // into the string "null", and no toast appears once the fragment has no context.
                if (entity.getRet() != 0) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), entity.getText() + "", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The envelope id goes in the type field and the status 5 in the position field of
                // the RedPacketInfo posted on the bus.
                RedPacketInfo redPacketInfo = new RedPacketInfo();
                redPacketInfo.setType(userEnvelopeId);
                redPacketInfo.setPosition(5);
                MyApplication.getBus().post(redPacketInfo);
                dismiss();
            }
        });
    }
}
