package com.elrerel.grid.jobs;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.place.activity.RentalHouseListActivity;
import com.elrerel.place.bean.response.RentalHouse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J24 rental houses: the 出租房 tile opens the rental list, filled and searched through the server. */
@RunWith(RobolectricTestRunner.class)
public class J24RentalHouseTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void tileListsTheStoredRentalsAndSearchNarrowsThem() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_work), "出租房");
        final RentalHouseListActivity list = GridServerRule.openStarted(main);
        int stored = server.server().store().table("rentalHouses").size();
        GridServerRule.await(() -> list.refreshFragment.getAdapter2().getCount() == stored);

        EditText search = list.findViewById(R.id.searchView);
        search.setText("周四");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridServerRule.await(() -> list.refreshFragment.getAdapter2().getCount() == 1);
        RentalHouse.RowsBean row = (RentalHouse.RowsBean) list.refreshFragment.getAdapter2().getItem(0);
        assertEquals("城东街道幸福路1号1幢102", row.getAddress());
    }
}
