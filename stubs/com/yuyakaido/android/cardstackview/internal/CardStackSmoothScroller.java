/*
 * Stand-in for the CardStackView library (com.yuyakaido.android:card-stack-view 2.3.x), which no
 * registry on this build's class path serves. It keeps the library's names and behaviour for the
 * members the app calls: a RecyclerView layout manager that stacks the cards with the top one at
 * topPosition, swipes them (programmatically and by drag) and reports to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview.internal;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.Duration;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

/** Animates the top card off the stack (swipe) or back to its place (cancel). */
public class CardStackSmoothScroller extends RecyclerView.SmoothScroller {

    public enum ScrollType {
        AutomaticSwipe,
        ManualSwipe,
        ManualCancel
    }

    private final ScrollType type;
    private final CardStackLayoutManager manager;

    public CardStackSmoothScroller(ScrollType type, CardStackLayoutManager manager) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    protected void onSeekTargetStep(int dx, int dy, @NonNull RecyclerView.State state, @NonNull Action action) {
        // The target is the top card, which is always laid out: nothing to seek.
    }

    @Override
    protected void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state, @NonNull Action action) {
        int x = (int) targetView.getTranslationX();
        int y = (int) targetView.getTranslationY();
        SwipeAnimationSetting setting = manager.getCardStackSetting().swipeAnimationSetting;
        switch (type) {
            case AutomaticSwipe:
                action.update(-getDx(setting), -getDy(setting), setting.getDuration(), setting.getInterpolator());
                break;
            case ManualSwipe:
                // Carries the dragged card on along its own path, far past the edge.
                action.update(-x * 10, -y * 10, setting.getDuration(), setting.getInterpolator());
                break;
            case ManualCancel:
                action.update(x, y, Duration.Normal.duration, new DecelerateInterpolator());
                break;
        }
    }

    @Override
    protected void onStart() {
        CardStackListener listener = manager.getCardStackListener();
        CardStackState state = manager.getCardStackState();
        switch (type) {
            case AutomaticSwipe:
                state.next(CardStackState.Status.AutomaticSwipeAnimating);
                listener.onCardDisappeared(manager.getTopView(), manager.getTopPosition());
                break;
            case ManualSwipe:
                state.next(CardStackState.Status.ManualSwipeAnimating);
                listener.onCardDisappeared(manager.getTopView(), manager.getTopPosition());
                break;
            case ManualCancel:
                state.next(CardStackState.Status.RewindAnimating);
                break;
        }
    }

    @Override
    protected void onStop() {
        if (type == ScrollType.ManualCancel) {
            manager.getCardStackListener().onCardCanceled();
        }
    }

    private int getDx(SwipeAnimationSetting setting) {
        CardStackState state = manager.getCardStackState();
        switch (setting.getDirection()) {
            case Left:
                return -state.width * 2;
            case Right:
                return state.width * 2;
            default:
                return 0;
        }
    }

    private int getDy(SwipeAnimationSetting setting) {
        CardStackState state = manager.getCardStackState();
        switch (setting.getDirection()) {
            case Top:
                return -state.height * 2;
            case Bottom:
                return state.height * 2;
            default:
                return 0;
        }
    }
}
