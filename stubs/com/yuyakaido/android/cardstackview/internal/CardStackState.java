/*
 * Stand-in for the CardStackView library (com.yuyakaido.android:card-stack-view 2.3.x), which no
 * registry on this build's class path serves. It keeps the library's names and behaviour for the
 * members the app calls: a RecyclerView layout manager that stacks the cards with the top one at
 * topPosition, swipes them (programmatically and by drag) and reports to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview.internal;

import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.Direction;

/** Where the stack is: its top position, the top card's offset and what it is doing. */
public class CardStackState {
    public Status status = Status.Idle;
    public int width = 0;
    public int height = 0;
    public int dx = 0;
    public int dy = 0;
    public int topPosition = 0;
    public int targetPosition = RecyclerView.NO_POSITION;
    /** Where the drag started on the card, from 1 (top edge) to -1 (bottom edge); tilts the card. */
    public float proportion = 0.0f;

    public enum Status {
        Idle,
        Dragging,
        RewindAnimating,
        AutomaticSwipeAnimating,
        AutomaticSwipeAnimated,
        ManualSwipeAnimating,
        ManualSwipeAnimated;

        public boolean isBusy() {
            return this != Idle;
        }

        public boolean isDragging() {
            return this == Dragging;
        }

        public boolean isSwipeAnimating() {
            return this == ManualSwipeAnimating || this == AutomaticSwipeAnimating;
        }

        public boolean isSwipeAnimated() {
            return this == ManualSwipeAnimated || this == AutomaticSwipeAnimated;
        }

        public Status toAnimatedStatus() {
            switch (this) {
                case ManualSwipeAnimating:
                    return ManualSwipeAnimated;
                case AutomaticSwipeAnimating:
                    return AutomaticSwipeAnimated;
                default:
                    return Idle;
            }
        }
    }

    public void next(Status state) {
        this.status = state;
    }

    public Direction getDirection() {
        if (Math.abs(dy) < Math.abs(dx)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    /** How far the top card has moved, 0 at rest and 1 at half its size or beyond. */
    public float getRatio() {
        if (width == 0 || height == 0) {
            return 0.0f;
        }
        float horizontal = Math.abs(dx) / (width / 2.0f);
        float vertical = Math.abs(dy) / (height / 2.0f);
        return Math.min(Math.max(horizontal, vertical), 1.0f);
    }

    public boolean isSwipeCompleted() {
        if (status.isSwipeAnimating() && topPosition < targetPosition) {
            return width < Math.abs(dx) || height < Math.abs(dy);
        }
        return false;
    }

    public boolean canScrollToPosition(int position, int itemCount) {
        return position != topPosition && position >= 0 && position <= itemCount && !status.isBusy();
    }
}
