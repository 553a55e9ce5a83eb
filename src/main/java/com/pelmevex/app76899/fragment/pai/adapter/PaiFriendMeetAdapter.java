/*
 * A ListView adapter that turns a list of PaiFriendMeetList records into profile cards. getView
 * inflates the card layout once per recycled view and caches its child views in a CardViewHolder
 * stored as the view's tag. It then fills avatar, distance, name, age, height, constellation and
 * like count from the record at that position. Optional fields hide their text and separator line
 * when empty.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.pai.PaiFriendMeetEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PaiFriendMeetAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> data;

    /**
     * The list is held by reference, so changes the caller makes to it show up on the next getView
     * or getCount.
     */
    public PaiFriendMeetAdapter(Context context, List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // A null convertView means there is no recycled card, so the layout is inflated and each
        // child is looked up once; later binds reuse the holder from the tag.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.item_pai_card, parent, false);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.smv_image);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.height = (TextView) convertView.findViewById(R.id.tv_height);
            holder.constellation = (TextView) convertView.findViewById(R.id.tv_constellation);
            holder.heartNum = (TextView) convertView.findViewById(R.id.tv_heart_num);
            holder.line1 = convertView.findViewById(R.id.line1);
            holder.line2 = convertView.findViewById(R.id.line2);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.imv_play);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList friendMeetList = data.get(position);
        // Concatenating with an empty string turns the resolved URL into a String, so a null
        // result becomes the text "null".
        holder.image.setImageURI("" + ImageLoader.resolveImageUrl(friendMeetList.getUser_avatar()));
        holder.distance.setText("" + friendMeetList.getDistance());
        holder.name.setText("" + friendMeetList.getUser_name());
        holder.age.setText("" + friendMeetList.getAge());
        // The literal is on the left, so a null age does not throw and takes the else branch. An
        // age of "0岁" hides both the age text and the line1 separator.
        if("0岁".equals(friendMeetList.getAge())){
            holder.age.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
        }else{
            holder.age.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.age.setText(friendMeetList.getAge());
        }
        // Only an avatar type of 2 shows the play icon. Every other value hides it, which also
        // resets a card recycled from a row that showed it.
        if(friendMeetList.getUser_avatar_type()==2){
            holder.playIcon.setVisibility(View.VISIBLE);
        }else{
            holder.playIcon.setVisibility(View.GONE);
        }
        // An empty or null height hides the height text and its line2 separator. Setting both
        // branches keeps recycled cards from carrying over the other row's visibility.
        if(!TextUtils.isEmpty(friendMeetList.getHeight())){
            holder.height.setText(""+friendMeetList.getHeight());
            holder.height.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        }else{
            holder.height.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }

        holder.constellation.setText("" + friendMeetList.getConstellation());
        // The like total is passed to setText without the empty-string prefix used on the other
        // fields.
        holder.heartNum.setText(friendMeetList.getLike_times_total());
        return convertView;
    }

    private class CardViewHolder {
        SimpleDraweeView image; //背景图
        TextView distance; //距离
        TextView name; //名字
        TextView age; //年龄
        TextView height; //身高
        TextView constellation; //星座
        TextView heartNum; //同心
        View line1, line2;
        ImageView playIcon;
    }
}
