/*
 * Fills a drop-down list with saved user logins, one row per UserLoginEntity showing its user
 * name. Each row reports taps to two callbacks set from outside. Tapping the name area calls the
 * phone listener and tapping the delete area calls the delete listener, both with the row's
 * position in users.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.login.UserLoginEntity;

import java.util.List;

public class LoginDropDownAdapter extends BaseAdapter {

    //声明当前视图的容器对象
    LayoutInflater inflater;
    //数据源列表
    List<UserLoginEntity> users;
    //上下文对象
    Context context;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> users) {

        //初始化数据源，上下文，参数对象
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show up after
        // notifyDataSetChanged.
        this.users = users;
        //new一个视图容器对象
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        //返回数据源长度
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        //返回特定的项目
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so a row's id changes when entries before it are removed.
        return i;
    }

    public PhoneClickListener phoneClickListener;
    public DeleteClickListener deleteClickListener;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Recycled rows carry their holder as the view tag, so inflation and view lookup happen
        // only once per row view.
        if (view == null) {
            view = inflater.inflate(R.layout.pop_login_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.phone.setText(users.get(position).getUserName());
        // Listeners are reattached on every bind, so the captured position matches the row's
        // current entry. Both callbacks must be set before any tap, or the click throws
        // NullPointerException.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteClickListener.onClick(position);
            }
        });
        holder.linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                phoneClickListener.onClick(position);
            }
        });
        return view;
    }

    public void setPhoneClickListener(PhoneClickListener phoneClickListener) {
        this.phoneClickListener = phoneClickListener;
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public interface PhoneClickListener {

        void onClick(int position);
    }

    public interface DeleteClickListener {
        void onClick(int position);
    }


    /**
     * Serves only as a field container for a BaseAdapter row; ButterKnife fills the three views
     * from the row layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textview)
        TextView phone;
        @BindView(R.id.delete)
        LinearLayout delete;
        @BindView(R.id.linear_phone)
        LinearLayout linear_phone;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
