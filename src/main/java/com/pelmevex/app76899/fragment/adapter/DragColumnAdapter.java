/*
 * Shows column entries as rows that can switch into an editing mode, where rows can be dragged
 * through the DragRecyclerView and deleted. A long press on any name puts every row into editing
 * mode, redraws the list and posts a bus message. A short tap outside editing mode reports the
 * position to the click listener, and taps within one second of the previous one are ignored. A
 * delete tap reports the row's current layout position to the delete listener, which can then call
 * removeItem. The selected position only changes row colors and takes effect on the next rebind.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.model.BusMessage;
import com.pelmevex.app76899.entity.column.ColumnEditEntity;
import com.pelmevex.app76899.wedgit.AutoResizeTextView;
import com.wangjing.recyclerview_drag.DragRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DragColumnAdapter extends RecyclerView.Adapter {


    private Context context;

    /**
     * Holds the caller's list itself when one is given, so addItem and removeItem change that list
     * too.
     */
    private List<ColumnEditEntity> entities = null;

    private OnItemClickListener clickListener;

    private OnDeleteListener deleteListener;

    /**
     * Starts false and becomes true on a long press or through setEditing. setEditing does not
     * redraw the rows, so the caller has to notify the adapter afterwards.
     */
    private boolean editing = false;

    /**
     * Defaults to 0, so the first row is drawn in the highlight color until another position is
     * set.
     */
    private int selectedPosition;

    private DragRecyclerView dragRecyclerView;


    public DragColumnAdapter(Context context, List<ColumnEditEntity> entityList, DragRecyclerView dragRecyclerView){
        this.context = context;
        entities = new ArrayList<>();
        this.dragRecyclerView = dragRecyclerView;
        // A null list is replaced by an empty one, so getItemCount and addItem always have a list
        // to work on.
        if (entityList != null) {
            entities = entityList;
        } else {
            entities = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DragColumnViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_pw,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            final DragColumnViewHolder drag_columnViewHolder = ((DragColumnViewHolder) holder);
            ColumnEditEntity entity = entities.get(position);
            // Top entries lose their background and delete button here. Their text color is set
            // again by the steps below, so in edit mode they end up grey (color_cccccc), and
            // otherwise they follow the selection color.
            if (entity.getIs_top() == 1) {
                if (selectedPosition == position){
                    drag_columnViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                }else {
                    drag_columnViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                }
                drag_columnViewHolder.nameView.setBackgroundResource(0);
                drag_columnViewHolder.deleteView.setVisibility(View.GONE);
            }
            if (selectedPosition == position){
                drag_columnViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
            }else {
                drag_columnViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
            drag_columnViewHolder.nameView.setText(entity.getCol_name());
            // Returning true consumes the long press so the short click does not also fire. The
            // full refresh rebinds every row, so all rows enter edit mode together.
            drag_columnViewHolder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    editing = true;
                    DragColumnAdapter.this.notifyDataSetChanged();
                    MyApplication.getBus().post(new BusMessage("LONG", "FINISH"));
                    return true;
                }
            });
            drag_columnViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastClick records the time of every tap, even one it rejects, so a steady
                    // run of taps each less than a second apart keeps being ignored.
                    if (isFastClick()) return;
                    if (!editing) {
                        clickListener.onItemClick(position);
                    }
                }
            });


            if (editing) {
                dragRecyclerView.startDrag(holder);
                if (entity.getIs_top() == 1) {
                    drag_columnViewHolder.deleteView.setVisibility(View.GONE);
                    drag_columnViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                }else {
                    drag_columnViewHolder.deleteView.setVisibility(View.VISIBLE);
                }
                drag_columnViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            // The layout position is read when the tap happens rather than using
                            // the captured position, so the index stays correct after rows above
                            // it were removed or moved.
                            deleteListener.onDelete(holder.getLayoutPosition());
                        }
                    }
                });

                // On touch-down in edit mode the drag starts at once. Returning false leaves the
                // event to the view, so its click and long-click handlers still run.
                drag_columnViewHolder.nameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isEditing()) {
                                dragRecyclerView.startDrag(drag_columnViewHolder);
                            }
                        }
                        return false;
                    }
                });

            } else {
                drag_columnViewHolder.deleteView.setVisibility(View.GONE);
                if (entity.getIs_top() == 1) {
                    if (selectedPosition == position){
                        drag_columnViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                    }else {
                        drag_columnViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                    }
                    drag_columnViewHolder.deleteView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // A failure while binding is printed, and the row keeps whatever was set before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * 处理快速点击
     */
    long lastClickTime = 0;
    /**
     * Returns true when 1000 ms or less have passed since the previous call, and stores the
     * current time either way. Example: calls at t, t+500 and t+1400 return false, true, true,
     * because the last gap is measured from t+500 and is 900 ms.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

    public void removeItem(int position) {
        entities.remove(position);
        notifyItemRemoved(position);
        // After the removal, rows 0 to size-1 are rebound so the positions captured in their click
        // handlers match the shorter list. Removing index 1 of 5 rebinds rows 0 to 3.
        notifyItemRangeChanged(0, entities.size());
    }

    public void setSelectedPosition(int position){
        // Only stores the value; rows show the new highlight after their next bind.
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class DragColumnViewHolder extends RecyclerView.ViewHolder {

        private AutoResizeTextView nameView;
        private ImageView deleteView;

        public DragColumnViewHolder(View itemView) {
            super(itemView);
            nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public void addItem(ColumnEditEntity entity) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        entities.add(entity);
        // The new entry is appended, so its index is size - 1.
        notifyItemInserted(entities.size() - 1);
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * 点击用
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 删除
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
