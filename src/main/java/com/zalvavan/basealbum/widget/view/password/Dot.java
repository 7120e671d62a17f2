/*
 * Shows one password dot as two stacked views from dot_view, a selected look and an unselected
 * look, and switches between them by cross-fading their alpha over 300 ms. A new dot starts
 * unselected, and each state change cancels any running fades before starting a new pair.
 */
package com.zalvavan.basealbum.widget.view.password;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvavan.basealbum.R;

public class Dot extends FrameLayout {

    private View selectedView;
    private View unselectedView;

    private boolean selected = false;

    /**
     * Kept so that a fade still running from the previous toggle can be cancelled.
     */
    private ObjectAnimator selectedAnimator;
    private ObjectAnimator unselectedAnimator;

    public Dot(Context context) { this(context, null); }

    public Dot(Context context,
               AttributeSet attr) {
        super(context, attr);

        LayoutInflater.from(context).inflate(R.layout.dot_view, this, true);
        selectedView = findViewById(R.id.selected);
        unselectedView = findViewById(R.id.unselected);

        showUnselected();
    }

    public void showUnselected() {
        selectedView.setAlpha(0f);
        unselectedView.setAlpha(1f);
    }

    @Override
    public void setSelected(boolean selected) {
        // Because == binds tighter than ^, this reads as this.selected ^ !selected, which is true
        // exactly when the new value equals the stored one, so an unchanged state returns early.
        if (this.selected ^ selected == false) {
            return;
        }
        this.selected = selected;
        if (selected) {
            // Alpha snaps to the start of the fade first, so an interrupted fade restarts from the
            // full unselected look.
            selectedView.setAlpha(0f);
            unselectedView.setAlpha(1f);
            if (selectedAnimator != null) {
                selectedAnimator.cancel();
            }
            if (unselectedAnimator != null) {
                unselectedAnimator.cancel();
            }

            selectedAnimator = ObjectAnimator.ofFloat(selectedView, "alpha", 0f, 1f);
            selectedAnimator.setDuration(300);
            selectedAnimator.start();

            unselectedAnimator = ObjectAnimator.ofFloat(unselectedView, "alpha", 1f, 0f);
            unselectedAnimator.setDuration(300);
            unselectedAnimator.start();

        } else {
            // This mirrors the selected branch: it snaps to the full selected look, then fades
            // back.
            selectedView.setAlpha(1f);
            unselectedView.setAlpha(0f);
            if (selectedAnimator != null) {
                selectedAnimator.cancel();
            }
            if (unselectedAnimator != null) {
                unselectedAnimator.cancel();
            }

            selectedAnimator = ObjectAnimator.ofFloat(selectedView, "alpha", 1f, 0f);
            selectedAnimator.setDuration(300);
            selectedAnimator.start();

            unselectedAnimator = ObjectAnimator.ofFloat(unselectedView, "alpha", 0f, 1f);
            unselectedAnimator.setDuration(300);
            unselectedAnimator.start();
        }
    }
}
