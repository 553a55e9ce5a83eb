/*
 * Edits the user's signature text. initData fills the field from the intent extra and styles the
 * save button. clearCurrentActivity attaches a watcher that restyles the button as the text
 * differs from or matches the starting text, and the save click sends the text through
 * loadAdConfig. A successful reply updates the signed-in user record, stores it locally, posts an
 * EmptyHolderSeven on the app bus and closes the activity.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.model.EmptyHolderSeven;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

public class SignatureActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the current signature.
     */
    public static final String SIGNATURE_TAG = "signature";

    @BindView(R.id.edit_signature) EditText edit_signature;
    @BindView(R.id.btn_save) Button btn_save;

    /**
     * Starting text that the edit field is compared against; never null after initData.
     */
    private String signatureText = "";
    private ApiRequest<SimpleReplyEntity> saveApi;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        signatureText = getIntent().getStringExtra(SIGNATURE_TAG);

        // A missing extra becomes "", so equals in the watcher never receives null.
        if (StringUtils.isEmpty(signatureText)) {
            signatureText = "";
        }
        edit_signature.setText(signatureText);
        saveApi = new ApiRequest<>();

        // The button looks active from the start whenever a signature already exists. Its style
        // changes only its look; clicking stays possible either way.
        if(!StringUtils.isEmpty(signatureText)) {
            btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
            btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        clearCurrentActivity();
    }

    @Override
    protected void initLayout() {
        // 此处不需要
    }

    private void clearCurrentActivity(){
        edit_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // For example, with a starting text of "abc", typing "abcd" shows the active
                // style, and deleting back to "abc" restores the grey one.
                if (signatureText.equals(value)) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });
    }

    @OnClick({R.id.btn_save, R.id.rl_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Disabled until the reply arrives so repeated taps do not send more requests; an
                // error or a non-zero ret turns it back on.
                btn_save.setClickable(false);
                loadAdConfig();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    private void loadAdConfig() {
        // Captured as final so the callback stores exactly the text that was sent.
        final String signature = "" + edit_signature.getText().toString();

        // The text is sent as entered, so an empty field saves an empty signature.
        saveApi.updateProfileField(3, signature, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception exception, int flag) {
                btn_save.setClickable(true);
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if(simpleReplyEntity.getRet() == 0) {
                    try {
                        // The local user record changes only after the server accepted the text.
                        // If an exception occurs here it is swallowed, and the screen stays open.
                        UserDataEntity user = UserSession.getInstance().getUserData();
                        user.setSign(signature);
                        DaoManager.getInstance().saveUser(user);
                        MyApplication.getBus().post(new EmptyHolderSeven());
                        finish();
                    } catch (Exception e) {

                    }

                } else {
                    btn_save.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
