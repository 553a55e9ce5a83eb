/*
 * Shows a hint dialog with a checkbox and two buttons. Cancel only dismisses. Sure dismisses and
 * starts RadarActivity from the dialog's context. Toggling the checkbox immediately writes the
 * opposite boolean into the show-nearby-hint preference, whichever button is pressed afterwards.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.RadarActivity;
import com.pelmevex.app76899.util.PreferenceHelper;

public class NearbyHintDialog extends Dialog {

    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    Context context;

    public NearbyHintDialog(Context context) {
        // Built with R.style.DialogTheme instead of the default dialog theme.
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nearby_hint, null, false);
        setContentView(view);
        // Binding must come before bindListeners, which reads the bound button and checkbox
        // fields.
        ButterKnife.bind(this, view);
        bindListeners();
    }

    private void bindListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before starting the activity, so the hint doesn't stay over the radar
                // screen.
                dismiss();
                Intent intent = new Intent(context, RadarActivity.class);
                context.startActivity(intent);
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked box stores false and an unchecked one stores true, so each toggle
                // writes the preference straight away.
                if(b){
                    PreferenceHelper.getInstance().setShowNearbyHint(false);
                }else{
                    PreferenceHelper.getInstance().setShowNearbyHint(true);
                }
            }
        });

    }
}
