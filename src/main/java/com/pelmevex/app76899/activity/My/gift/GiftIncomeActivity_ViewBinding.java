/*
 * Butter Knife binding for GiftIncomeActivity. It assigns nine view fields and sends clicks on
 * seven views to the activity's single onClick. Each clickable view is also kept in a private
 * field, so unbind can remove its listener and drop the reference after clearing the activity's
 * fields.
 */
package com.pelmevex.app76899.activity.My.gift;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class GiftIncomeActivity_ViewBinding implements Unbinder {
    private GiftIncomeActivity target;

    /**
     * target is final because each anonymous click listener below captures it.
     */
    public GiftIncomeActivity_ViewBinding(final GiftIncomeActivity target, View source) {
        this.target = target;

        target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
        target.ll_gold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'll_gold'", LinearLayout.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.tv_money_unit = Utils.findRequiredViewAsType(source, R.id.tv_money_unit, "field 'tv_money_unit'", TextView.class);
        target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tv_gold'", TextView.class);
        target.tv_gold_unit = Utils.findRequiredViewAsType(source, R.id.tv_gold_unit, "field 'tv_gold_unit'", TextView.class);
        View view;
        // Looking the view up and casting it in two steps lets the same view fill the field and
        // receive the click listener; the description names both uses for error messages.
        view = Utils.findRequiredView(source, R.id.tv_cash_gold, "field 'tv_cash_gold' and method 'onClick'");
        target.tv_cash_gold = Utils.castView(view, R.id.tv_cash_gold, "field 'tv_cash_gold'", TextView.class);
        goldCashView = view;
        // Butter Knife's debouncing listener drops a click that comes before the previous one has
        // been handled, then passes the view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cash_money, "field 'tv_cash_money' and method 'onClick'");
        target.tv_cash_money = Utils.castView(view, R.id.tv_cash_money, "field 'tv_cash_money'", TextView.class);
        moneyCashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.tv_gold_text = Utils.findRequiredViewAsType(source, R.id.tv_gold_text, "field 'tv_gold_text'", TextView.class);
        // The tip icons, detail links and close button get only a listener and no field in the
        // activity.
        view = Utils.findRequiredView(source, R.id.iv_money_tips, "method 'onClick'");
        moneyTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gold_tips, "method 'onClick'");
        goldTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_money_cash_detail, "method 'onClick'");
        moneyDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gold_cash_detail, "method 'onClick'");
        goldDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    public void unbind() {
        GiftIncomeActivity target = this.target;
        // Bindings can be cleared once; target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_money = null;
        target.ll_gold = null;
        target.tv_money = null;
        target.tv_money_unit = null;
        target.tv_gold = null;
        target.tv_gold_unit = null;
        target.tv_cash_gold = null;
        target.tv_cash_money = null;
        target.tv_gold_text = null;

        // Removing the listeners means the views no longer reference the anonymous listeners that
        // hold the activity.
        goldCashView.setOnClickListener(null);
        goldCashView = null;
        moneyCashView.setOnClickListener(null);
        moneyCashView = null;
        moneyTipsView.setOnClickListener(null);
        moneyTipsView = null;
        goldTipsView.setOnClickListener(null);
        goldTipsView = null;
        moneyDetailView.setOnClickListener(null);
        moneyDetailView = null;
        goldDetailView.setOnClickListener(null);
        goldDetailView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
    /**
     * Views kept only so unbind can detach their listeners; they are set in the constructor and
     * cleared in unbind.
     */
    private View goldCashView;
    private View moneyCashView;
    private View moneyTipsView;
    private View goldTipsView;
    private View moneyDetailView;
    private View goldDetailView;
    private View closeView;
}
