package com.elrerel.grid.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.TourScreenActivity;

/** Steps shared by the 平安检查 jobs: reach the screen from the main screen, tap its tiles. */
final class TourScreenSteps {

    private TourScreenSteps() {
    }

    /** Logs in as zhangsan and taps the 平安检查 entry of the main screen's function strip. */
    static TourScreenActivity open() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickStrip(main, "平安检查");
        return GridServerRule.openStarted(main);
    }

    /** Taps the tile labelled {@code label} in one of the screen's grids and opens what it starts. */
    static <T extends Activity> T tap(Activity screen, int gridId, String label) throws Exception {
        AdapterView<?> grid = screen.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (label.contentEquals(((TextView) tile.findViewById(R.id.text)).getText())) {
                grid.performItemClick(tile, i, i);
                return GridServerRule.openStarted(screen);
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** The texts of the rows the first list on the screen shows (headers left out), once it has rows. */
    static String rows(Activity screen) throws Exception {
        final ListView list = find(screen.getWindow().getDecorView());
        GridServerRule.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        StringBuilder text = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            text.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return text.toString();
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
