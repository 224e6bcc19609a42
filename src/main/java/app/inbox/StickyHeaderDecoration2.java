/*
 * Draws a sticky header over a RecyclerView's top edge and turns a press on it into a header
 * click. Each onDrawOver inflates, binds and measures a fresh header for the top item through
 * StickyHeaderAdapter. If the child under the header's bottom edge is itself a header, the current
 * header is drawn pushed up against it; otherwise it is pinned at the top. Measuring stores
 * headerHeight, which the touch listener reads.
 */
package app.inbox;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration2 extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter callbacks;
    /**
     * Height of the last measured header. Before the first draw it is 0, so only a press at y 0 or
     * less counts as a header click.
     */
    private int headerHeight;

    /**
     * Only attaches the touch listener; the caller still has to add this decoration to the list
     * for anything to be drawn.
     */
    public StickyHeaderDecoration2(RecyclerView recyclerView, StickyHeaderAdapter stickyHeaderAdapter) {
        StickyHeaderAdapter headerAdapter = stickyHeaderAdapter;
        this.callbacks = headerAdapter;
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            // Once a down event is intercepted, the rest of that gesture is routed here and
            // ignored.
            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            // A press that lands within the drawn sticky header is consumed and reported as a header click.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Only a down event at or above the header height is consumed, and any other event
                // passes to the list.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || motionEvent.getY() > ((float) StickyHeaderDecoration2.this.headerHeight)) {
                    return false;
                }
                headerAdapter.onHeaderClicked();
                return true;
            }
        });
    }

    private void drawHeader(Canvas canvas, View view) {
        canvas.save();
        canvas.translate(0.0f, 0.0f);
        view.draw(canvas);
        canvas.restore();
    }

    private void measureHeader(ViewGroup viewGroup, View view) {
        // Width is exact: the parent width less horizontal padding, applied under the header's own
        // layout params. A MATCH_PARENT header in a 1080 px list with 16 px padding on each side
        // gets 1048 px. Height is unspecified, so the header takes its natural height, which is
        // then stored in headerHeight.
        view.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(viewGroup.getWidth(), View.MeasureSpec.EXACTLY), viewGroup.getPaddingLeft() + viewGroup.getPaddingRight(), view.getLayoutParams().width), ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(viewGroup.getHeight(), View.MeasureSpec.UNSPECIFIED), viewGroup.getPaddingTop() + viewGroup.getPaddingBottom(), view.getLayoutParams().height));
        view.layout(0, 0, view.getMeasuredWidth(), this.headerHeight = view.getMeasuredHeight());
    }

    private View findChildAtY(RecyclerView recyclerView, int y) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            // Spans are half-open: a child from 100 to 200 holds y 100 but not y 200. Null comes
            // back when y falls past the last child or in a gap between children.
            if (childAt.getBottom() > y && childAt.getTop() <= y) {
                return childAt;
            }
        }
        return null;
    }

    private View createHeaderView(int i, RecyclerView recyclerView) {
        int headerPosition = this.callbacks.getHeaderPositionForItem(i);
        int headerLayoutId = this.callbacks.getHeaderLayoutId(headerPosition);
        // A new view is inflated on every call without being attached to the list, and it is bound
        // to the header position rather than the item's position.
        View headerView = LayoutInflater.from(recyclerView.getContext()).inflate(headerLayoutId, recyclerView, false);
        this.callbacks.bindHeader(headerView, headerPosition);
        return headerView;
    }

    private void drawPushedHeader(Canvas canvas, View header, View nextHeader) {
        canvas.save();
        // Shifts the header so its bottom meets the next header's top. A 60 px header with the
        // next header at 40 is drawn from -20, so 20 px are hidden.
        canvas.translate(0.0f, (float) (nextHeader.getTop() - header.getHeight()));
        header.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        // With an empty list the first child is null and nothing is drawn.
        View childAt = recyclerView.getChildAt(0);
        if (!isMissing(childAt)) {
            int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
            int i = RecyclerView.NO_POSITION;
            if (childAdapterPosition != RecyclerView.NO_POSITION) {
                View createHeaderView = createHeaderView(childAdapterPosition, recyclerView);
                measureHeader(recyclerView, createHeaderView);
                childAt = findChildAtY(recyclerView, createHeaderView.getBottom());
                if (!isMissing(childAt)) {
                    childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
                    if (childAdapterPosition != RecyclerView.NO_POSITION) {
                        // If that child has no adapter position, i stays NO_POSITION and
                        // isHeaderPosition receives it.
                        i = childAdapterPosition;
                    }
                    // The next header pushes the current one up as it scrolls into place.
                    if (this.callbacks.isHeaderPosition(i)) {
                        drawPushedHeader(canvas, createHeaderView, childAt);
                    } else {
                        drawHeader(canvas, createHeaderView);
                    }
                }
            }
        }
    }

    private boolean isMissing(View view) {
        return view == null;
    }

    /**
     * getHeaderPositionForItem maps any item to its header's position, and getHeaderLayoutId and
     * bindHeader then receive that position. onHeaderClicked carries no position.
     */
    public interface StickyHeaderAdapter {
        boolean isHeaderPosition(int position);

        int getHeaderLayoutId(int headerPosition);

        void onHeaderClicked();

        void bindHeader(View header, int headerPosition);

        int getHeaderPositionForItem(int itemPosition);
    }
}
