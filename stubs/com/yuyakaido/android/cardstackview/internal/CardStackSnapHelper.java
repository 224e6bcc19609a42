/*
 * Stand-in for the CardStackView library (com.yuyakaido.android:card-stack-view 2.3.x), which no
 * registry on this build's class path serves. It keeps the library's names and behaviour for the
 * members the app calls: a RecyclerView layout manager that stacks the cards with the top one at
 * topPosition, swipes them (programmatically and by drag) and reports to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview.internal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.Duration;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

/**
 * Decides, when the user lets go of the top card, whether it is swiped (dragged past the threshold
 * or flung, in an allowed direction) or goes back to its place.
 */
public class CardStackSnapHelper extends SnapHelper {

    private int velocityX = 0;
    private int velocityY = 0;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (layoutManager instanceof CardStackLayoutManager) {
            CardStackLayoutManager manager = (CardStackLayoutManager) layoutManager;
            View view = manager.findViewByPosition(manager.getTopPosition());
            if (view != null) {
                int x = (int) view.getTranslationX();
                int y = (int) view.getTranslationY();
                if (x != 0 || y != 0) {
                    CardStackSetting setting = manager.getCardStackSetting();
                    CardStackState state = manager.getCardStackState();
                    float horizontal = Math.abs(x) / (view.getWidth() * 1.0f);
                    float vertical = Math.abs(y) / (view.getHeight() * 1.0f);
                    Duration duration = Duration.fromVelocity(Math.max(velocityX, velocityY));
                    boolean swiped = duration == Duration.Fast
                            || setting.swipeThreshold < horizontal
                            || setting.swipeThreshold < vertical;
                    CardStackSmoothScroller scroller;
                    if (swiped && setting.directions.contains(state.getDirection())) {
                        state.targetPosition = state.topPosition + 1;
                        SwipeAnimationSetting current = setting.swipeAnimationSetting;
                        manager.setSwipeAnimationSetting(new SwipeAnimationSetting.Builder()
                                .setDirection(state.getDirection())
                                .setDuration(duration.duration)
                                .setInterpolator(current.getInterpolator())
                                .build());
                        scroller = new CardStackSmoothScroller(CardStackSmoothScroller.ScrollType.ManualSwipe, manager);
                    } else {
                        scroller = new CardStackSmoothScroller(CardStackSmoothScroller.ScrollType.ManualCancel, manager);
                    }
                    velocityX = 0;
                    velocityY = 0;
                    scroller.setTargetPosition(manager.getTopPosition());
                    manager.startSmoothScroll(scroller);
                }
            }
        }
        return new int[2];
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof CardStackLayoutManager) {
            CardStackLayoutManager manager = (CardStackLayoutManager) layoutManager;
            return manager.findViewByPosition(manager.getTopPosition());
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        this.velocityX = Math.abs(velocityX);
        this.velocityY = Math.abs(velocityY);
        if (layoutManager instanceof CardStackLayoutManager) {
            return ((CardStackLayoutManager) layoutManager).getTopPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
