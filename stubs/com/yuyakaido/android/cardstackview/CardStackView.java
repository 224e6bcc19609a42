/*
 * Stand-in for the CardStackView library (com.yuyakaido.android:card-stack-view 2.3.x), which no
 * registry on this build's class path serves. It keeps the library's names and behaviour for the
 * members the app calls: a RecyclerView layout manager that stacks the cards with the top one at
 * topPosition, swipes them (programmatically and by drag) and reports to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.internal.CardStackSnapHelper;

/** A RecyclerView showing its items as a stack of cards laid out by a CardStackLayoutManager. */
public class CardStackView extends RecyclerView {

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The whole data set changed: the stack starts again from its first card.
            CardStackLayoutManager manager = cardStackLayoutManager();
            if (manager != null) {
                manager.setTopPosition(0);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Cards removed above the top one move the top position back by as many.
            CardStackLayoutManager manager = cardStackLayoutManager();
            if (manager == null) {
                return;
            }
            int topPosition = manager.getTopPosition();
            if (manager.getItemCount() == 0) {
                manager.setTopPosition(0);
            } else if (positionStart < topPosition) {
                int removedAbove = Math.min(itemCount, topPosition - positionStart);
                manager.setTopPosition(Math.max(0, topPosition - removedAbove));
            }
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new CardStackSnapHelper().attachToRecyclerView(this);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager manager) {
        if (manager instanceof CardStackLayoutManager) {
            super.setLayoutManager(manager);
        } else {
            throw new IllegalArgumentException("CardStackView must be set CardStackLayoutManager.");
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (getLayoutManager() == null) {
            setLayoutManager(new CardStackLayoutManager(getContext()));
        }
        Adapter<?> old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CardStackLayoutManager manager = cardStackLayoutManager();
            if (manager != null) {
                manager.updateProportion(event.getX(), event.getY());
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /** Swipes the top card away with the manager's SwipeAnimationSetting. */
    public void swipe() {
        CardStackLayoutManager manager = cardStackLayoutManager();
        if (manager != null) {
            smoothScrollToPosition(manager.getTopPosition() + 1);
        }
    }

    @Nullable
    private CardStackLayoutManager cardStackLayoutManager() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof CardStackLayoutManager ? (CardStackLayoutManager) manager : null;
    }
}
