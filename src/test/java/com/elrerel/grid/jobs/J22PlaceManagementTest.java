package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.place.activity.RestaurantActivity;
import com.elrerel.place.activity.SocialOrganizationClassifyActivity;
import com.elrerel.place.activity.LocaleSearchActivity;
import com.elrerel.place.bean.response.Locale;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J22 place management: 场所管理 shows the stored place categories; a category lists its places. */
@RunWith(RobolectricTestRunner.class)
public class J22PlaceManagementTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void categoryTileListsItsStoredPlaces() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "场所管理");
        SocialOrganizationClassifyActivity classify = GridServerRule.openStarted(main);
        final GridView categories = classify.findViewById(R.id.gv_important);
        GridServerRule.await(() -> categories.getAdapter() != null);

        Taps.clickItem(categories, "商贸场所");
        final RestaurantActivity list = GridServerRule.openStarted(classify);
        long stored = server.server().store().table("places").stream()
                .filter(p -> "01".equals(p.get("placeTypeMax").getAsString())).count();
        GridServerRule.await(() -> list.refreshFragment.getAdapter2() != null
                && list.refreshFragment.getAdapter2().getCount() == stored);
        Locale.RowsBean first = (Locale.RowsBean) list.refreshFragment.getAdapter2().getItem(0);
        assertEquals("城东便民超市", first.getPlaceName());
    }

    /** The list's search box lists the places whose name matches; the filter screen's grid picker narrows it to one grid. */
    @Test
    public void searchAndGridFilterNarrowTheList() throws Exception {
        for (String[] p : new String[][]{{"p8", "城东五金超市", "g2"}, {"p9", "城东五金店", "g1"}}) {
            JsonObject row = server.server().store().find("places", "id", "p1").deepCopy();
            row.addProperty("id", p[0]);
            row.addProperty("placeName", p[1]);
            row.addProperty("departmentId", p[2]);
            server.server().store().insert("places", row);
        }
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "场所管理");
        SocialOrganizationClassifyActivity classify = GridServerRule.openStarted(main);
        GridView categories = classify.findViewById(R.id.gv_important);
        GridServerRule.await(() -> categories.getAdapter() != null);
        Taps.clickItem(categories, "商贸场所");
        RestaurantActivity list = GridServerRule.openStarted(classify);
        GridServerRule.await(() -> names(list).equals("城东便民超市,城东五金超市,城东五金店"));

        EditText search = list.findViewById(R.id.searchView);
        search.setText("超市");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridServerRule.await(() -> names(list).equals("城东便民超市,城东五金超市"));

        list.findViewById(R.id.filterBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        LocaleSearchActivity filter = Robolectric.buildActivity(LocaleSearchActivity.class, started.intent).setup().get();
        GridServerRule.await(() -> {                              // the picker opens once the grid tree arrived
            filter.findViewById(R.id.grid).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.listView) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView level = picker.findViewById(R.id.listView);
        level.performItemClick(null, 0, 0);                       // 城东街道
        level.performItemClick(null, 0, 0);                       // 城东街道第一网格
        picker.findViewById(R.id.sure).performClick();
        assertEquals("城东街道第一网格", ((TextView) filter.findViewById(R.id.grid)).getText().toString());
        filter.findViewById(R.id.submit).performClick();
        shadowOf(list).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        GridServerRule.await(() -> names(list).equals("城东便民超市"));
    }

    private static String names(RestaurantActivity list) {
        if (list.refreshFragment.getAdapter2() == null) return "";
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.refreshFragment.getAdapter2().getCount(); i++) {
            if (i > 0) names.append(',');
            names.append(((Locale.RowsBean) list.refreshFragment.getAdapter2().getItem(i)).getPlaceName());
        }
        return names.toString();
    }
}
