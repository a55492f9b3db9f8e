package com.elrerel.grid.jobs;

import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.OrganizationManageActivity;
import com.elrerel.grid.activity.OrganizationNoPublicActivity;
import com.elrerel.grid.bean.response.FirmInfo;
import com.elrerel.grid.fragment.NoPublicFirmFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J39 organization management: 组织管理 → 非公有制 lists the stored firms. */
@RunWith(RobolectricTestRunner.class)
public class J39OrganizationManageTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void noPublicEntryListsTheStoredFirms() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "组织管理");
        OrganizationManageActivity manage = GridServerRule.openStarted(main);
        manage.findViewById(R.id.NoPublicOrganization).performClick();
        OrganizationNoPublicActivity firms = GridServerRule.openStarted(manage);
        Fragment f = firms.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        final NoPublicFirmFragment list = (NoPublicFirmFragment) f;
        int stored = server.server().store().table("firms").size();
        GridServerRule.await(() -> list.getAdapter3() != null && list.getAdapter3().getCount() == stored);
        FirmInfo.RowsBean first = (FirmInfo.RowsBean) list.getAdapter3().getItem(0);
        assertEquals("城东便民超市有限公司", first.getName());
    }
}
