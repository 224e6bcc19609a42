/*
 * Stand-in for the CardStackView library (com.yuyakaido.android:card-stack-view 2.3.x), which no
 * registry on this build's class path serves. It keeps the library's names and behaviour for the
 * members the app calls: a RecyclerView layout manager that stacks the cards with the top one at
 * topPosition, swipes them (programmatically and by drag) and reports to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.internal.CardStackSetting;
import com.yuyakaido.android.cardstackview.internal.CardStackSmoothScroller;
import com.yuyakaido.android.cardstackview.internal.CardStackState;

import java.util.List;

/**
 * Lays out up to visibleCount cards from topPosition, each below the previous one, smaller and
 * offset toward stackFrom. Dragging or swiping moves the top card; once it has left, topPosition
 * moves to the next card and the listener hears onCardSwiped.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CardStackListener listener;
    private final CardStackSetting setting = new CardStackSetting();
    private final CardStackState state = new CardStackState();
    private final int leftOverlayId;
    private final int rightOverlayId;
    private final int topOverlayId;
    private final int bottomOverlayId;

    public CardStackLayoutManager(Context context) {
        this(context, CardStackListener.DEFAULT);
    }

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener != null ? listener : CardStackListener.DEFAULT;
        // The library's card overlays: views of the card layout with these ids fade in with a drag.
        leftOverlayId = overlayId("left_overlay");
        rightOverlayId = overlayId("right_overlay");
        topOverlayId = overlayId("top_overlay");
        bottomOverlayId = overlayId("bottom_overlay");
    }

    private int overlayId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State s) {
        update(recycler);
        if (s.didStructureChange()) {
            View topView = getTopView();
            if (topView != null) {
                listener.onCardAppeared(topView, state.topPosition);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return setting.canScrollHorizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return setting.canScrollVertical;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State s) {
        if (!canMoveTopCard()) {
            return 0;
        }
        state.dx -= dx;
        update(recycler);
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State s) {
        if (!canMoveTopCard()) {
            return 0;
        }
        state.dy -= dy;
        update(recycler);
        return dy;
    }

    /** A card that has already left stays gone until the stack settles. */
    private boolean canMoveTopCard() {
        return state.topPosition < getItemCount() && !state.status.isSwipeAnimated();
    }

    @Override
    public void onScrollStateChanged(int s) {
        switch (s) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // If topPosition has already passed targetPosition, this stub just drops the
                // target, unlike the library, which rewinds the stack back to it.
                if (state.targetPosition != RecyclerView.NO_POSITION && state.topPosition < state.targetPosition) {
                    smoothScrollToNext(state.targetPosition);
                } else {
                    state.targetPosition = RecyclerView.NO_POSITION;
                    // The library sets the stack Idle right here, while this stub waits one
                    // main-thread post after a finished swipe.
                    if (state.status.isSwipeAnimated()) {
                        // onCardSwiped is posted from update(); it reads the finished status
                        // (manual or automatic swipe) before the stack goes idle.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (state.status.isSwipeAnimated()) {
                                    state.next(CardStackState.Status.Idle);
                                }
                            }
                        });
                    } else {
                        state.next(CardStackState.Status.Idle);
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                state.next(CardStackState.Status.Dragging);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }

    @Override
    public void scrollToPosition(int position) {
        if (state.canScrollToPosition(position, getItemCount())) {
            state.topPosition = position;
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State s, int position) {
        // A position below topPosition is ignored here, unlike the library, which rewinds the
        // stack back to it.
        if (state.canScrollToPosition(position, getItemCount()) && state.topPosition < position) {
            smoothScrollToNext(position);
        }
    }

    private void smoothScrollToNext(int position) {
        state.proportion = 0.0f;
        state.targetPosition = position;
        CardStackSmoothScroller scroller =
                new CardStackSmoothScroller(CardStackSmoothScroller.ScrollType.AutomaticSwipe, this);
        scroller.setTargetPosition(state.topPosition);
        startSmoothScroll(scroller);
    }

    void updateProportion(float x, float y) {
        if (getTopPosition() < getItemCount()) {
            View view = findViewByPosition(getTopPosition());
            if (view != null) {
                float half = getHeight() / 2.0f;
                state.proportion = -(y - half - view.getTop()) / half;
            }
        }
    }

    private void update(RecyclerView.Recycler recycler) {
        state.width = getWidth();
        state.height = getHeight();

        if (state.isSwipeCompleted()) {
            View swiped = getTopView();
            if (swiped != null) {
                removeAndRecycleView(swiped, recycler);
            }
            final Direction direction = state.getDirection();
            state.next(state.status.toAnimatedStatus());
            state.topPosition++;
            state.dx = 0;
            state.dy = 0;
            if (state.topPosition == state.targetPosition) {
                state.targetPosition = RecyclerView.NO_POSITION;
            }
            // Posted: the listener may change the adapter, which is not allowed during layout.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCardSwiped(direction);
                    View topView = getTopView();
                    if (topView != null) {
                        listener.onCardAppeared(topView, state.topPosition);
                    }
                }
            });
        }

        detachAndScrapAttachedViews(recycler);

        int parentTop = getPaddingTop();
        int parentLeft = getPaddingLeft();
        int parentRight = getWidth() - getPaddingRight();
        int parentBottom = getHeight() - getPaddingBottom();
        for (int i = state.topPosition; i < state.topPosition + setting.visibleCount && i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            // Each deeper card goes under the ones already added, so the top card is drawn last.
            addView(child, 0);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, parentLeft, parentTop, parentRight, parentBottom);

            child.setTranslationX(0.0f);
            child.setTranslationY(0.0f);
            child.setScaleX(1.0f);
            child.setScaleY(1.0f);
            child.setRotation(0.0f);
            resetOverlay(child);

            if (i == state.topPosition) {
                child.setTranslationX(state.dx);
                child.setTranslationY(state.dy);
                child.setRotation(state.dx * setting.maxDegree / Math.max(getWidth(), 1) * state.proportion);
                updateOverlay(child);
            } else {
                int index = i - state.topPosition;
                updateTranslation(child, index);
                updateScale(child, index);
            }
        }

        if (state.status.isDragging()) {
            listener.onCardDragging(state.getDirection(), state.getRatio());
        }
    }

    /** Moves a lower card toward the place of the card above it as the top card leaves. */
    private void updateTranslation(View view, int index) {
        float interval = context.getResources().getDisplayMetrics().density * setting.translationInterval;
        float current = index * interval;
        float next = (index - 1) * interval;
        float target = current - (current - next) * state.getRatio();
        switch (setting.stackFrom) {
            case Top:
                view.setTranslationY(-target);
                break;
            case TopAndLeft:
                view.setTranslationY(-target);
                view.setTranslationX(-target);
                break;
            case TopAndRight:
                view.setTranslationY(-target);
                view.setTranslationX(target);
                break;
            case Bottom:
                view.setTranslationY(target);
                break;
            case BottomAndLeft:
                view.setTranslationY(target);
                view.setTranslationX(-target);
                break;
            case BottomAndRight:
                view.setTranslationY(target);
                view.setTranslationX(target);
                break;
            case Left:
                view.setTranslationX(-target);
                break;
            case Right:
                view.setTranslationX(target);
                break;
            case None:
            default:
                break;
        }
    }

    /** Grows a lower card toward the size of the card above it as the top card leaves. */
    private void updateScale(View view, int index) {
        float current = 1.0f - index * (1.0f - setting.scaleInterval);
        float next = 1.0f - (index - 1) * (1.0f - setting.scaleInterval);
        float target = current + (next - current) * state.getRatio();
        switch (setting.stackFrom) {
            case Top:
            case Bottom:
                view.setScaleX(target);
                break;
            case Left:
            case Right:
                view.setScaleY(target);
                break;
            default:
                view.setScaleX(target);
                view.setScaleY(target);
                break;
        }
    }

    private void resetOverlay(View view) {
        setOverlayAlpha(view, leftOverlayId, 0.0f);
        setOverlayAlpha(view, rightOverlayId, 0.0f);
        setOverlayAlpha(view, topOverlayId, 0.0f);
        setOverlayAlpha(view, bottomOverlayId, 0.0f);
    }

    private void updateOverlay(View view) {
        float alpha = setting.overlayInterpolator.getInterpolation(state.getRatio());
        switch (state.getDirection()) {
            case Left:
                setOverlayAlpha(view, leftOverlayId, alpha);
                break;
            case Right:
                setOverlayAlpha(view, rightOverlayId, alpha);
                break;
            case Top:
                setOverlayAlpha(view, topOverlayId, alpha);
                break;
            case Bottom:
                setOverlayAlpha(view, bottomOverlayId, alpha);
                break;
        }
    }

    private static void setOverlayAlpha(View view, int id, float alpha) {
        if (id == 0) {
            return;
        }
        View overlay = view.findViewById(id);
        if (overlay != null) {
            overlay.setAlpha(alpha);
        }
    }

    @Nullable
    public View getTopView() {
        return findViewByPosition(state.topPosition);
    }

    public int getTopPosition() {
        return state.topPosition;
    }

    public void setTopPosition(int topPosition) {
        state.topPosition = topPosition;
    }

    @NonNull
    public CardStackSetting getCardStackSetting() {
        return setting;
    }

    @NonNull
    public CardStackState getCardStackState() {
        return state;
    }

    @NonNull
    public CardStackListener getCardStackListener() {
        return listener;
    }

    public void setStackFrom(@NonNull StackFrom stackFrom) {
        setting.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        if (visibleCount < 1) {
            throw new IllegalArgumentException("VisibleCount must be greater than 0.");
        }
        setting.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        if (translationInterval < 0.0f) {
            throw new IllegalArgumentException("TranslationInterval must be greater than or equal 0.0f");
        }
        setting.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        if (scaleInterval < 0.0f) {
            throw new IllegalArgumentException("ScaleInterval must be greater than or equal 0.0f.");
        }
        setting.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        if (swipeThreshold < 0.0f || 1.0f < swipeThreshold) {
            throw new IllegalArgumentException("SwipeThreshold must be 0.0f to 1.0f.");
        }
        setting.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        if (maxDegree < -90.0f || 90.0f < maxDegree) {
            throw new IllegalArgumentException("MaxDegree must be -90.0f to 90.0f");
        }
        setting.maxDegree = maxDegree;
    }

    public void setDirections(@NonNull List<Direction> directions) {
        setting.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        setting.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        setting.canScrollVertical = canScrollVertical;
    }

    public void setSwipeAnimationSetting(@NonNull SwipeAnimationSetting swipeAnimationSetting) {
        setting.swipeAnimationSetting = swipeAnimationSetting;
    }
}
