/*
 * Stand-in for the CardStackView library (com.yuyakaido.android:card-stack-view 2.3.x), which no
 * registry on this build's class path serves. It keeps the library's names and behaviour for the
 * members the app calls: a RecyclerView layout manager that stacks the cards with the top one at
 * topPosition, swipes them (programmatically and by drag) and reports to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

import android.view.View;

/** Receives what happens to the cards of a CardStackLayoutManager. */
public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);
    void onCardSwiped(Direction direction);
    void onCardRewound();
    void onCardCanceled();
    void onCardAppeared(View view, int position);
    void onCardDisappeared(View view, int position);

    /** Ignores every event; used when no listener is given. */
    CardStackListener DEFAULT = new CardStackListener() {
        @Override public void onCardDragging(Direction direction, float ratio) {}
        @Override public void onCardSwiped(Direction direction) {}
        @Override public void onCardRewound() {}
        @Override public void onCardCanceled() {}
        @Override public void onCardAppeared(View view, int position) {}
        @Override public void onCardDisappeared(View view, int position) {}
    };
}
