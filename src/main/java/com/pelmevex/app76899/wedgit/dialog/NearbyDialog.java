/*
 * Shows a fixed-size filter dialog where the user picks a gender, a time range and an age range,
 * and reports the result as three integer codes to a NearbyFilterListener. Tapping a gender or
 * time row only updates the pending fields and that row's highlight. The age row opens a
 * NearbyPicker, and the picker's callback writes the pending age and its label. Confirm copies the
 * pending values into gender, time and age, passes them to the listener and dismisses. Cancel
 * replays clicks on the rows that match the last confirmed values, so the highlights and pending
 * values go back to them, then dismisses. The listener must be set before confirm is tapped.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.NearbyPicker;

/**
 * Handles clicks for every row itself through the single onClick switch, keyed by the clicked
 * view's id.
 */
public class NearbyDialog extends Dialog implements View.OnClickListener {

    /**
     * Clickable rows bound by ButterKnife from the nearby_dialog layout; they are non-null only
     * after initView has called ButterKnife.bind.
     */
    @BindView(R.id.lin_all)
    LinearLayout linAll;
    @BindView(R.id.lin_male)
    LinearLayout linMale;
    @BindView(R.id.lin_female)
    LinearLayout linFemale;
    @BindView(R.id.lin_15_min)
    LinearLayout lin15Min;
    @BindView(R.id.lin_1_hour)
    LinearLayout lin1Hour;
    @BindView(R.id.lin_1_day)
    LinearLayout lin1Day;
    @BindView(R.id.lin_3_day)
    LinearLayout lin3Day;
    @BindView(R.id.rel_age)
    RelativeLayout relAge;
    @BindView(R.id.lin_cancel)
    LinearLayout linCancel;
    @BindView(R.id.lin_confirm)
    LinearLayout linConfirm;
    @BindView(R.id.lin_all_time)
    LinearLayout linAllTime;

    /**
     * Age label; it shows the picker's latest choice and is reset to confirmedAgeText on cancel.
     */
    @BindView(R.id.tx_age)
    TextView txAge;
    //全部
    @BindView(R.id.tx_all)
    TextView txAll;
    //男
    @BindView(R.id.tx_male)
    TextView txMale;
    //女
    @BindView(R.id.tx_female)
    TextView txFemale;
    //不限时间
    @BindView(R.id.tx_all_time)
    TextView txAllTime;
    //15分钟
    @BindView(R.id.tx_15_min)
    TextView tx15Min;
    //一小时
    @BindView(R.id.tx_1_hour)
    TextView tx1Hour;
    //一天
    @BindView(R.id.tx_1_day)
    TextView tx1Day;
    //三天
    @BindView(R.id.tx_3_day)
    TextView tx3Day;
    @BindView(R.id.tx_cancel)
    TextView txCancel;
    @BindView(R.id.tx_confirm)
    TextView txConfirm;

    /**
     * Used to inflate the layout, create the picker and look up the highlight colors.
     */
    Context context;

    //0 不限 1 男 2 女
    int gender = 0;//0 不限制；1 男；2 女
    //0 不限制；1,15min；2,1hour；3,1day；4,3day
    int time = 0;
    //0 不限制；2: 18~23;3:24~29;4:30~34:5:35~
    int age = 0;

    /**
     * Choices made since the dialog opened. They are copied into gender, time and age only on
     * confirm, and cancel resets them to the confirmed values.
     */
    int pendingAge = 0;
    /**
     * Pending gender and time use the same codes as gender and time, so they can be copied across
     * directly on confirm.
     */
    int pendingGender=0;
    int pendingTime = 0;
    //最后确认的年龄文字
    CharSequence confirmedAgeText;

    /**
     * Receives the confirmed codes; it is read without a null check on confirm.
     */
    NearbyFilterListener listener;
    /**
     * Reports a picker index from 0 to 4, which the listener in bindListeners translates into an
     * age code.
     */
    NearbyPicker agePicker;

    //是否更改了gender
    boolean genderChanged = false;

    //是否更改了time
    boolean timeChanged = true;

    /**
     * initView must run first: it binds the views and creates agePicker, and bindListeners then
     * sets listeners on them.
     */
    public NearbyDialog(Context context) {
        super(context);
        this.context = context;
        initView();

        bindListeners();
    }

    private void initView() {

        // Inflated with no parent; setContentView attaches it and the window attributes below
        // decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.nearby_dialog, null);
        // Binding has to happen before any of the @BindView fields are touched below.
        ButterKnife.bind(this, view);
        // The 15-minute row is hidden, so a user can't tap it even though bindListeners still
        // gives it a click listener.
        lin15Min.setVisibility(View.GONE);
        // Keeps the layout's starting age label so that a cancel before any confirm restores it.
        confirmedAgeText = txAge.getText();
        // Must come before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        WindowManager windowManager = getWindow().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Sets a fixed window size of 300 by 260 dp, converted to pixels by ResourceUtil.dp2px.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ResourceUtil.dp2px(context, 300.0F);
        layoutParams.height = ResourceUtil.dp2px(context, 260.0F);
        getWindow().setAttributes(layoutParams);
        // Replaces the default dialog background with a transparent color, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        agePicker = new NearbyPicker(context);

        // Taps outside the window don't close the dialog, so the user leaves through the cancel or
        // confirm rows.
        setCanceledOnTouchOutside(false);

    }

    private void bindListeners() {
        linAll.setOnClickListener(this);
        linMale.setOnClickListener(this);
        linFemale.setOnClickListener(this);
        linAllTime.setOnClickListener(this);
        lin15Min.setOnClickListener(this);
        lin1Hour.setOnClickListener(this);
        lin1Day.setOnClickListener(this);
        lin3Day.setOnClickListener(this);
        relAge.setOnClickListener(this);
        linCancel.setOnClickListener(this);
        linConfirm.setOnClickListener(this);
        // Picker indices map to age codes 0, 2, 3, 4 and 5, and no index produces code 1. For
        // example, index 2 sets the label to the 24 to 29 range and pendingAge to 3. A value
        // outside 0 to 4 matches no case and changes nothing.
        agePicker.setOnPickListener(new NearbyPicker.OnPickListener() {
            @Override
            public void onPick(int value) {
                switch (value) {
                    case 0:
                        txAge.setText("不限");
                        pendingAge = 0;
                        break;
                    case 1:
                        txAge.setText("18岁到23岁");
                        pendingAge = 2;
                        break;
                    case 2:
                        txAge.setText("24岁到29岁");
                        pendingAge = 3;
                        break;
                    case 3:
                        txAge.setText("30岁到34岁");
                        pendingAge = 4;
                        break;
                    case 4:
                        txAge.setText("35岁以上");
                        pendingAge = 5;
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Every selection case sets the chosen row's background to the pressed drawable and its
        // text to color_15bfff. The other rows in its group get selector_bg_grey and color_666666,
        // so exactly one row per group looks selected.
        switch (v.getId()) {
            case R.id.lin_all:
                linAll.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                linMale.setBackgroundResource(R.drawable.selector_bg_grey);
                linFemale.setBackgroundResource(R.drawable.selector_bg_grey);
                // Only the pending value changes here; gender itself is left alone until confirm.
                pendingGender = 0;
                genderChanged = true;
                txAll.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txMale.setTextColor(context.getResources().getColor(R.color.color_666666));
                txFemale.setTextColor(context.getResources().getColor(R.color.color_666666));

                break;
            case R.id.lin_male:
                linAll.setBackgroundResource(R.drawable.selector_bg_grey);
                linMale.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                linFemale.setBackgroundResource(R.drawable.selector_bg_grey);
                pendingGender = 1;
                genderChanged = true;
                txMale.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txAll.setTextColor(context.getResources().getColor(R.color.color_666666));
                txFemale.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            case R.id.lin_female:
                linAll.setBackgroundResource(R.drawable.selector_bg_grey);
                linMale.setBackgroundResource(R.drawable.selector_bg_grey);
                linFemale.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                pendingGender = 2;
                genderChanged = true;
                txFemale.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txMale.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAll.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            case R.id.lin_all_time:
                linAllTime.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                // Time codes follow the row order: all time 0, 15 min 1, 1 hour 2, 1 day 3, 3 days
                // 4.
                pendingTime = 0;
                timeChanged = true;
                break;
            case R.id.lin_15_min:
                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingTime = 1;
                timeChanged = true;
                break;

            case R.id.lin_1_hour:
                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingTime = 2;
                timeChanged = true;
                break;
            case R.id.lin_1_day:
                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingTime = 3;
                timeChanged = true;
                break;

            case R.id.lin_3_day:
                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));

                pendingTime = 4;
                timeChanged = true;
                break;

            // The choice comes back asynchronously through onPick in bindListeners, which sets
            // pendingAge and txAge.
            case R.id.rel_age:
                agePicker.show();
                break;
            case R.id.lin_cancel:
                // Restores the rows, the age label and the pending values to the last confirmed
                // filter, so choices made since then are discarded.
                onClick(gender == 1 ? linMale : gender == 2 ? linFemale : linAll);
                // The array order matches the time codes, so the code indexes the right row. For
                // example, time 3 replays a click on lin1Day, which sets pendingTime back to 3.
                // Replaying these clicks also sets genderChanged and timeChanged to true, and the
                // pending values then equal the confirmed ones.
                onClick(new View[]{linAllTime, lin15Min, lin1Hour, lin1Day, lin3Day}[time]);
                // Age has no row to replay, so its pending value and label are restored directly.
                pendingAge = age;
                txAge.setText(confirmedAgeText);
                // The same instance keeps its fields after dismiss, so showing it again shows the
                // restored state.
                this.dismiss();
                break;
            case R.id.lin_confirm:

                // Gender and time are copied only when their flag is set. Age is always copied.
                if (genderChanged) {
                    gender = pendingGender;
                }
                if (timeChanged) {
                    time = pendingTime;
                }
                age = pendingAge;
                // Saved so that a later cancel can put this label back.
                confirmedAgeText = txAge.getText();
                // Gender, time and age are passed as the codes listed in the field comments, for
                // example (2, 3, 4) for female, one day and 30 to 34.
                listener.onConfirm(gender, time, age);
                // Cleared after notifying, so the next confirm copies gender or time only if a row
                // in that group, or a cancel replay, sets the flag again.
                genderChanged=false;
                timeChanged=false;
                this.dismiss();
                break;
        }
    }


    /**
     * Must be called before the dialog is confirmed, because confirm calls the listener without
     * checking for null.
     */
    public void setListener(NearbyFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller to apply the filter; the dialog calls it once per confirm.
     */
    public interface NearbyFilterListener {
        void onConfirm(int gender, int time, int age);
    }
}
