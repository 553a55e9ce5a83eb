package com.pelmevex.app76899.activity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;

/**
 * "Scan": opens what a code holds, a web link or one of the app's own links. The build carries no
 * barcode decoder, so the code's text is typed or pasted in.
 */
public class CaptureActivity extends BaseActivity {

    private EditText et_code;
    private Button btn_open;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        et_code = (EditText) findViewById(R.id.et_code);
        btn_open = (Button) findViewById(R.id.btn_open);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_code.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    return;
                }
                if (ResourceUtil.openDirect(context, code, false) == ResourceUtil.DIRECT_OPENED) {
                    finish();
                } else {
                    Toast.makeText(context, "无法识别的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
