/*
 * Contacts list that builds its own rows from grouped server data and draws the group letters in a
 * 20 dp strip at the right edge. buildContactsList fills letters, letterRows and rowCount together
 * and returns the rows for the caller's adapter. Drawing and touch handling read those fields, so
 * the index matches the list only once the adapter shows the returned rows. A touch that starts in
 * the strip is held until up or cancel; it scrolls to the letter under the finger and keeps the
 * pull-to-refresh around the list off meanwhile.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelmevex.app76899.entity.chat.AllContactsEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.ResultContactsEntity;
import com.pelmevex.app76899.entity.my.SelectContactsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts list with a letter index down its right edge. buildContactsList flattens the server's
 * letter groups into rows (a letter row, then its contacts) and remembers the letters; touching a
 * letter scrolls to its row. The adapter may put its own rows (the fixed entries) before these.
 */
public class IndexableRecyclerView extends RecyclerView {

    /**
     * Letters in server order; letterRows holds, at the same index, the row where that letter's
     * header sits in the built list.
     */
    private List<String> letters = new ArrayList<>();
    private List<Integer> letterRows = new ArrayList<>();
    /**
     * Size of the last built list, used to work out how many adapter rows come before it.
     */
    private int rowCount;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barWidth;
    private boolean touchingBar;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets its own vertical LinearLayoutManager, and the scroll code casts to that type, so a
        // manager of another kind would break the index.
        setLayoutManager(new LinearLayoutManager(context));
        barWidth = 20 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The pull-to-refresh around the list, kept from starting while the index is touched.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public List<AllContactsEntity> buildContactsList(ResultContactsEntity.DataEntity data) {
        List<AllContactsEntity> rows = new ArrayList<>();
        // Cleared first, so a rebuild replaces the index rather than adding to it.
        letters.clear();
        letterRows.clear();
        if (data.getList() != null) {
            for (SelectContactsEntity.ContactsEntity group : data.getList()) {
                letters.add(group.getLetter());
                // Records where the header will land: group A with two contacts and group B with
                // one give rows A, A1, A2, B, B1, letterRows 0 and 3, and rowCount 5.
                letterRows.add(rows.size());
                AllContactsEntity letterRow = new AllContactsEntity();
                letterRow.setLetter(group.getLetter());
                rows.add(letterRow);
                // A group with no contact list still gets its header row and its index entry.
                if (group.getList() != null) {
                    for (ContactsDetailEntity contact : group.getList()) {
                        AllContactsEntity row = new AllContactsEntity();
                        row.setLetter(group.getLetter());
                        row.setContactsDetailEntity(contact);
                        rows.add(row);
                    }
                }
            }
        }
        rowCount = rows.size();
        // Redraws so the strip shows the new letters.
        invalidate();
        return rows;
    }

    /**
     * Same as buildContactsList, under the name the contacts tab uses.
     */
    public List<AllContactsEntity> parseContacts(ResultContactsEntity.DataEntity data) {
        return buildContactsList(data);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Same layout as the list version: equal slices of the height, with the text near the
        // middle of each.
        float step = (float) getHeight() / letters.size();
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(String.valueOf(letters.get(i)), x, step * i + (step + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Claims downs in the strip before any row can take them.
        if (e.getAction() == MotionEvent.ACTION_DOWN && e.getX() > getWidth() - barWidth && !letters.isEmpty()) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchingBar = e.getX() > getWidth() - barWidth && !letters.isEmpty();
        }
        if (!touchingBar) {
            return super.onTouchEvent(e);
        }
        if (swipeRefreshLayout != null) {
            // Kept off for the whole index gesture, so a downward drag along the strip scrolls the
            // list instead of starting a refresh; it is turned back on at up or cancel.
            swipeRefreshLayout.setEnabled(false);
        }
        // y 300 in a 600 px list with 20 letters gives index 10, and the clamp keeps moves outside
        // the list on the first or last letter. With 3 fixed rows before 50 built rows the adapter
        // counts 53, the offset is 3, and a letter whose header is built row 5 scrolls to position
        // 8.
        int index = (int) (e.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(index, letters.size() - 1));
        // Rows the adapter shows before the built list come first.
        int offset = getAdapter() == null ? 0 : Math.max(0, getAdapter().getItemCount() - rowCount);
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(offset + letterRows.get(index), 0);
        // Ending the gesture here makes the next down decide again whether it belongs to the
        // strip.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            touchingBar = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(true);
            }
        }
        return true;
    }
}
