package com.alrelix.developer.ghp.widget.TSnackBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alrelix.developer.ghp.databinding.TsnackbarLayoutBinding;
import com.alrelix.developer.ghp.databinding.TsnackbarLayoutIncludeBinding;

/**
 * A message bar shown at the top of the screen for a while, then removed.
 */
public class TSnackbar {

    // Durations as Snackbar counts them: -1 is short, 0 long
    private static final int LENGTH_SHORT = -1;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;

    private TSnackbar(ViewGroup parent, String text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = TsnackbarLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
        view.binding.snackbarText.setText(text);
    }

    public static TSnackbar make(View view, String text, int duration) {
        return new TSnackbar(findSuitableParent(view), text, duration);
    }

    /**
     * The nearest CoordinatorLayout above view, else the window's content frame.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public void show() {
        parent.addView(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, duration == LENGTH_SHORT ? SHORT_DURATION_MS : LONG_DURATION_MS);
    }

    /**
     * The bar itself: a row with the message and an action button.
     */
    public static class SnackbarLayout extends LinearLayout {

        private final TsnackbarLayoutIncludeBinding binding;

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            binding = TsnackbarLayoutIncludeBinding.inflate(LayoutInflater.from(context), this);
        }
    }
}
