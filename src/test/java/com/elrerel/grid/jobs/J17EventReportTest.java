package com.elrerel.grid.jobs;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.FactActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.data.EventAddCache;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J17 report an event and keep drafts. */
@RunWith(RobolectricTestRunner.class)
public class J17EventReportTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void savedDraftReadsBack() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        FactActivity fact = Robolectric.buildActivity(FactActivity.class, new Intent(main, FactActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Fragment f = fact.getSupportFragmentManager().findFragmentByTag("factFragment");
        Intent picked = new Intent().putExtra("reportType", "环境卫生").putExtra("id", "0101").putExtra("flag", "yes").putExtra("outType", "");
        f.onActivityResult(666, android.app.Activity.RESULT_OK, picked);
        ((TextView) fact.findViewById(R.id.tv_happen_time)).setText("2020-05-01 10:00");
        fact.findViewById(R.id.tv_scope).performClick();
        ListView scopes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(scopes).performItemClick(0);
        ((EditText) fact.findViewById(R.id.ed_event_content)).setText("幸福路口垃圾堆放多日无人清理影响通行");
        fact.operateButton.performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        int last = menu.getAdapter().getCount() - 1;
        assertEquals("保存草稿箱", menu.getAdapter().getItem(last));
        shadowOf(menu).performItemClick(last);
        assertEquals("保存草稿成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, EventAddCache.getAllEventAdds().size());
    }
}
