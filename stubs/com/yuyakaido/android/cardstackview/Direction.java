/*
 * Stand-in for the CardStackView library (com.yuyakaido.android:card-stack-view 2.3.x), which no
 * registry on this build's class path serves. It keeps the library's names and behaviour for the
 * members the app calls: a RecyclerView layout manager that stacks the cards with the top one at
 * topPosition, swipes them (programmatically and by drag) and reports to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The direction a card is dragged or swiped to. */
public enum Direction {
    Left,
    Right,
    Top,
    Bottom;

    public static final List<Direction> HORIZONTAL = Collections.unmodifiableList(Arrays.asList(Left, Right));
    public static final List<Direction> VERTICAL = Collections.unmodifiableList(Arrays.asList(Top, Bottom));
    public static final List<Direction> FREEDOM = Collections.unmodifiableList(Arrays.asList(values()));
}
