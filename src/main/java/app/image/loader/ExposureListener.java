/*
 * Reports which list positions have come into view, by overriding the two dq callbacks of
 * RecyclerView.q and handing the reactions to subclasses through four abstract hooks. The state
 * callback, when the new state is 0, walks from the last recorded position to the last item that
 * is at least half visible, stores that as lastPosition, then notifies the callback and may signal
 * the end. The scroll callback reports only when dy is 0, starting from o(), and it records on
 * every call whether dy was positive, which the end check reads.
 */
package app.image.loader;

import android.graphics.Rect;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.component.widget.recycler.s;

public abstract class ExposureListener extends RecyclerView.q {

    /**
     * Holds whether the latest scroll dy was positive; the end check needs it true unless the list
     * has exactly one item.
     */
    private boolean scrolledDown = false;
    private ExposureCallback callback;
    /**
     * Start of the next exposure walk; starts at 0, is replaced after each walk with state 0, and
     * is reseeded from o() when a scroll arrives with dy 0.
     */
    private int lastPosition;

    public ExposureListener(ExposureCallback callback) {
        this.callback = callback;
    }

    public abstract void onStateChanged(RecyclerView view, int newState);

    public abstract void onReachEnd();

    public abstract void onItemVisible(int pos, View view);

    public abstract void onScrolled(int dx, int dy);

    @Override
    public void dq(RecyclerView recyclerView, int newState) {
        super.dq(recyclerView, newState);
        s layoutManager = ((s) recyclerView.getLayoutManager());
        if (newState == 0) {
            int lastVisible = layoutManager.ig();
            // Starts from the earlier of the last recorded position and lastVisible. With
            // lastPosition 3 and lastVisible 7, items 3 to 6 or 3 to 7 are reported.
            int begin = Math.min(lastPosition, lastVisible);
            // the last item only counts when at least half of it is visible
            if (!isVisibleEnough(layoutManager.d(lastVisible), 50)) {
                lastVisible = lastVisible - 1;
            }
            int end = Math.max(lastVisible, lastPosition);
            // Keeps end at 0 or above when lastVisible has dropped to -1.
            end = Math.max(0, end);
            for (int i = begin; i <= end; i++) {
                onItemVisible(i, layoutManager.d(i));
            }
            // Storing the trimmed value means a half-hidden last item falls inside the next walk's
            // range and gets reported once more it may be in view.
            lastPosition = lastVisible;

            int count = layoutManager.op();
            callback.onIdle(recyclerView);
            // Precedence makes this (lastVisible == count - 1 && scrolledDown) || count == 1: with
            // 10 items, lastVisible 9 after a downward scroll fires onReachEnd, while a one-item
            // list fires on every state-0 event.
            if (lastVisible == count - 1 && scrolledDown || count == 1) {
                onReachEnd();
            }
        }
        onStateChanged(recyclerView, newState);
    }

    @Override
    public void dq(RecyclerView recyclerView, int dx, int dy) {
        super.dq(recyclerView, dx, dy);
        if (dy == 0) {
            s layoutManager = (s) recyclerView.getLayoutManager();
            lastPosition = layoutManager.o();
            int lastVisible = layoutManager.ig();
            if (!isVisibleEnough(layoutManager.d(lastVisible), 50)) {
                lastVisible = lastVisible - 1;
            }
            int end = Math.max(lastVisible, lastPosition);
            end = Math.max(0, end);
            for (int i = lastPosition; i <= end; i++) {
                onItemVisible(i, layoutManager.d(i));
            }
        }
        // Runs for every call, so a call with dy 0 resets it to false.
        scrolledDown = dy > 0;
        callback.onScrollChanged();
        onScrolled(dx, dy);
    }

    /**
     * A null view, one with no visible rect, or one not VISIBLE never counts as visible enough.
     */
    private boolean isVisibleEnough(View view, int percent) {
        if (view == null) {
            return false;
        }
        return view.getLocalVisibleRect(new Rect())
                && view.getVisibility() == View.VISIBLE
                && visiblePercent(view) >= percent;
    }

    /**
     * Integer percent of measured height that is visible: 120 of 200 px gives 60. No visible rect
     * or a zero measured height gives -1, failing any non-negative threshold.
     */
    private int visiblePercent(View view) {
        Rect rect = new Rect();
        if (view.getLocalVisibleRect(rect) && view.getMeasuredHeight() > 0) {
            return rect.height() * 100 / view.getMeasuredHeight();
        }
        return -1;
    }
}
