/*
 * Shows the integer passed under the "POSITION" argument as the text of tv_text after hiding the
 * shared loading view; with no arguments the text is left as laid out.
 */
package com.pelmevex.app76899.fragment.forum;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseFragment;

public class FilterTypeFragment extends BaseFragment {

    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    protected void initData() {
        loadingView.dismissLoadingView();
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so 0 is shown then.
            int position = getArguments().getInt("POSITION");
            Log.e("DEVLOG", "当前:" + position);
            tv_text.setText(position + "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_type;
    }
}
