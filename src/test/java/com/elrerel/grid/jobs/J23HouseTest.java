package com.elrerel.grid.jobs;

import android.widget.GridView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.place.activity.HouseActivity;
import com.elrerel.place.activity.SocialOrganizationClassifyActivity;
import com.elrerel.place.bean.response.LocaleHouse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J23 houses: 场所管理 → 实有房屋 lists the stored houses. */
@RunWith(RobolectricTestRunner.class)
public class J23HouseTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void houseTileListsTheStoredHouses() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "场所管理");
        SocialOrganizationClassifyActivity classify = GridServerRule.openStarted(main);
        final GridView houses = classify.findViewById(R.id.gv_house);
        GridServerRule.await(() -> houses.getAdapter() != null);

        Taps.clickItem(houses, "实有房屋");
        final HouseActivity list = GridServerRule.openStarted(classify);
        int stored = server.server().store().table("houses").size();
        GridServerRule.await(() -> list.refreshFragment.getAdapter2() != null
                && list.refreshFragment.getAdapter2().getCount() == stored);
        LocaleHouse.RowsBean first = (LocaleHouse.RowsBean) list.refreshFragment.getAdapter2().getItem(0);
        assertEquals("城东街道幸福路1号1幢101", first.getAddressDetail());
    }
}
