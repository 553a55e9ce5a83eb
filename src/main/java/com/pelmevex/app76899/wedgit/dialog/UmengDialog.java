/*
 * Centered two-button hint dialog whose views are injected by ButterKnife. The constructor
 * inflates the layout, binds the four annotated fields through ButterKnife.bind, sizes the window
 * and then wires the buttons, so the fields are set before bindListeners reads them.
 * setTitleAndContent and setButtons fill in the text and store a ClickListener. Both button
 * handlers call that listener if it is set and then always dismiss.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

public class UmengDialog extends Dialog {

    /**
     * These fields are package-private rather than private because ButterKnife's binding class
     * assigns them directly.
     */
    @BindView(R.id.dialog_title)
    TextView dialog_title;

    @BindView(R.id.dialog_content)
    TextView dialog_content;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_sure)
    Button btnSure;


    Context context;

    public ClickListener listener;

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal_hint, null , false);
        setContentView(view);
        // Has to run before bindListeners, which dereferences btnCancel and btnSure.
        // ButterKnife.bind finds UmengDialog_ViewBinding for this class; the Unbinder it returns
        // is not kept.
        ButterKnife.bind(this,view);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        // Width is the screen width minus 36 dp converted to pixels, which leaves a margin at the
        // sides; height wraps the content.
        window.setLayout(ResourceUtil.getScreenWidth(context)-ResourceUtil.dp2px(context,36),ViewGroup.LayoutParams.WRAP_CONTENT);
        bindListeners();
    }

    public void setTitleAndContent(String title,String content){
        dialog_title.setText(title);
        dialog_content.setText(content);
    }

    public void setButtons(String sureBtn,String cancelBtn,ClickListener listener){
       btnSure.setText(sureBtn);
       btnCancel.setText(cancelBtn);
       // Replaces any earlier listener. A null listener makes both buttons only dismiss.
       this.listener = listener;
    }

    private void bindListeners(){
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCancel(v);
                }
                // The callback runs before dismiss, so it still sees the dialog showing.
                dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSure(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Callback pair for the two buttons; each method receives the tapped button view.
     */
    public interface ClickListener{
        void onSure(View v);
        void onCancel(View v);
    }
}
