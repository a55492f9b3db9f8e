package com.elrerel.grid.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;

/** Finds a shown label on a screen and taps it as a user does (a tile, a row, a button). */
public final class FindViews {
    private FindViews() {
    }

    public static TextView text(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), label);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Scrolls the lists that lay out only what is on screen, as a user swipes to find an entry. */
    private static boolean scroll(View v) {
        if (v instanceof RecyclerView) {
            v.scrollBy(v.getWidth() / 2, v.getHeight() / 2);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
        return false;
    }

    /** Taps the label: the nearest clickable view holding it, or its row in a list or grid. */
    public static void tap(Activity activity, String label) throws Exception {
        View root = activity.getWindow().getDecorView();
        GridServerRule.await(() -> text(root, label) != null || scroll(root));
        View v = text(root, label);
        while (v != null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing to tap holds " + label);
    }
}
