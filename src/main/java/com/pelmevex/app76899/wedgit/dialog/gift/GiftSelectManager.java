/*
 * Holds process-wide selection state for the gift grid: one selected gift, a send count and
 * listeners keyed by an int. select toggles the tapped gift, tells every listener and resets the
 * count to 1. Count changes go to a single CountListener. reset clears the selection, count and
 * select listeners without notifying anyone, and keeps the CountListener.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.util.SparseArray;

import com.pelmevex.app76899.entity.gift.GiftDialogEntity;

public class GiftSelectManager {
    private static GiftSelectManager instance;
    public final static GiftDialogEntity EMPTY = null;

    private GiftDialogEntity selectedGift;
    private int count = 1;
    private CountListener countListener;
    private SparseArray<GiftSelectListener> selectListeners;

    public GiftSelectManager() {
        selectListeners = new SparseArray<>();
    }

    public interface GiftSelectListener {
        void onSelected(GiftDialogEntity giftEntity);

        void onDeselected();
    }

    public interface CountListener {
        void onCountChanged(int newCount);

        void onLimitReached();
    }

    public static GiftSelectManager getInstance() {
        if (instance == null) {
            synchronized (GiftSelectManager.class) {
                if (instance == null)
                    instance = new GiftSelectManager();
            }
        }
        return instance;
    }

    public void select(GiftDialogEntity giftEntity) {
        if (giftEntity == null)
            return;

        // Tapping the selected gift again deselects it. Listeners run before selectedGift changes,
        // so getSelectedGift inside a callback still returns the previous value.
        if (giftEntity.equals(selectedGift)) {
            for (int i = 0; i < selectListeners.size(); i++) selectListeners.get(selectListeners.keyAt(i)).onDeselected();
            selectedGift = EMPTY;
        } else {
            for (int i = 0; i < selectListeners.size(); i++) selectListeners.get(selectListeners.keyAt(i)).onSelected(giftEntity);
            selectedGift = giftEntity;
        }

        // Every selection change, including a deselect, sets the count back to 1 and reports it.
        setCount(1);
    }

    public GiftDialogEntity getSelectedGift() {
        return selectedGift;
    }

    public void increaseCount() {
        // A count of 0 or more always increments, with no upper bound. Only a negative count
        // reports the limit.
        if (count >= 0) {
            count++;
            setCount(count);
        } else if (countListener != null) {
            countListener.onLimitReached();
        }
    }

    public void decreaseCount() {
        // The count never drops below 1; at 1, it reports the limit instead.
        if (count > 1) {
            count--;
            setCount(count);
        } else if (countListener != null) {
            countListener.onLimitReached();
        }
    }

    public void setCount(int c) {
        count = c;

        if (countListener != null)
            countListener.onCountChanged(count);
    }

    public int getCount() {
        return count;
    }

    public void registerListener(int flag, GiftSelectListener listener) {
        // A listener under an existing flag replaces the old one.
        selectListeners.put(flag, listener);
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * 完全重置
     */
    public void reset() {
        selectedGift = null;
        count = 1;
        selectListeners.clear();
    }
}
