package com.elrerel.grid.jobs;

import android.widget.GridView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.place.activity.RestaurantActivity;
import com.elrerel.place.activity.SocialOrganizationClassifyActivity;
import com.elrerel.place.bean.response.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
}
