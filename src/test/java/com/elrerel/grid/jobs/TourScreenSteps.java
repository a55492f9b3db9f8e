package com.elrerel.grid.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.ScreenAddActivityNew;
import com.elrerel.grid.activity.TourScreenActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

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

    /** On the new-check screen, once it has a location: picks the place from 检查对象's list. */
    static void pickPlace(ScreenAddActivityNew add, String place) throws Exception {
        GridServerRule.await(() -> ((TextView) add.findViewById(R.id.location)).length() > 0);
        add.findViewById(R.id.people).performClick();
        Activity places = GridServerRule.openStarted(add);
        Taps.tap(places, place);
        GridServerRule.await(places::isFinishing);
        shadowOf(add).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /** On the new-check screen: writes the description, adds a photo, submits, confirms and waits for 排查成功. */
    static void submit(ScreenAddActivityNew add, String description) throws Exception {
        ((EditText) add.findViewById(R.id.description)).setText(description);
        addPhoto(add);
        add.getRightButton1().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "排查成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * On the new-check screen: taps 检查指标, waits for the item, scrolls the items to the end as a
     * user swipes, keeps the preset answers and submits them back to the check.
     */
    static void answerIndexItems(Activity add, String item) throws Exception {
        answerIndexItems(add, item, null);
    }

    /** The same, answering the item with the choice (是/否) instead of its preset. */
    static void answerIndexItems(Activity add, String item, String choice) throws Exception {
        View button = add.findViewById(R.id.submit_btn);
        GridServerRule.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        Activity index = GridServerRule.openStarted(add);
        GridServerRule.await(() -> Taps.find(index.getWindow().getDecorView(), item) != null);
        if (choice != null) {
            View row = Taps.find(index.getWindow().getDecorView(), item);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            Taps.find(row, choice).performClick();
        }
        RecyclerView items = (RecyclerView) ((ViewGroup) index.findViewById(R.id.recycle_container)).getChildAt(0);
        int last = items.getAdapter().getItemCount() - 1;
        GridServerRule.await(() -> {
            items.scrollBy(0, items.getHeight());
            return items.findViewHolderForAdapterPosition(last) != null;
        });
        index.findViewById(R.id.btn_submit).performClick();
        GridServerRule.await(() -> add.findViewById(R.id.gone_1).getVisibility() == View.VISIBLE);
    }

    /** On the new-check screen: taps the photo "+", 相册, and picks a JPEG from the album. */
    static void addPhoto(Activity add) throws Exception {
        Taps.tap(add, "+");
        Taps.clickItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "相册");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "check.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The texts of the rows the first list on the screen shows (headers left out), once it has rows. */
    static String rows(Activity screen) throws Exception {
        return rows(screen.getWindow().getDecorView());
    }

    /** The texts of the rows the first list under the view shows (headers left out), once it has rows. */
    static String rows(View root) throws Exception {
        ListView list = list(root);
        StringBuilder text = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            text.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return text.toString();
    }

    /** Taps the field until its multi-select popup opens (the choices come from the server), ticks the choices and confirms. */
    static void pickTypes(View field, String... choices) throws Exception {
        GridServerRule.await(() -> {
            field.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String choice : choices) Taps.clickItem((ListView) popup.findViewById(R.id.grid_listView), choice);
        popup.findViewById(R.id.confirm).performClick();
    }

    /** Once the list screen shows its rows, taps 筛选 and opens the filter screen. */
    static Activity filter(Activity list) throws Exception {
        list(list);
        Taps.tap(list, "筛选");
        return GridServerRule.openStarted(list);
    }

    /** Taps the filter screen's button (确定, 提交) and hands its result back to the list screen. */
    static void confirm(Activity filter, String button, Activity list) throws Exception {
        Taps.tap(filter, button);
        shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /** The check detail's summary of its answers, once they are counted. */
    static String summary(Activity detail) throws Exception {
        TextView summary = detail.findViewById(R.id.log);
        GridServerRule.await(() -> summary.length() > 0);
        return summary.getText().toString();
    }

    /** The first view of the type under the root, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first list on the screen, once it has rows. */
    static ListView list(Activity screen) throws Exception {
        return list(screen.getWindow().getDecorView());
    }

    /** The first list under the view, once it has rows. */
    static ListView list(View root) throws Exception {
        final ListView list = find(root, ListView.class);
        GridServerRule.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    /** Scrolls the screen's list to the row that shows the text, as a user swipes, and returns the row. */
    static View row(Activity screen, String text) throws Exception {
        ListView list = list(screen);
        for (int i = 0; i < list.getCount(); i++) {
            if (Taps.find(list.getAdapter().getView(i, null, list), text) != null) list.setSelection(i);
        }
        GridServerRule.await(() -> Taps.find(list, text) != null);
        View row = Taps.find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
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
