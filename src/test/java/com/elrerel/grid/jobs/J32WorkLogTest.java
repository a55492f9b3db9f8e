package com.elrerel.grid.jobs;

import android.view.View;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.WorkLogActivity;
import com.elrerel.grid.activity.WriteWorkLogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J32 工作日志: the stored logs are listed; a log without a type is not sent. */
@RunWith(RobolectricTestRunner.class)
public class J32WorkLogTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void storedLogsAreListedAndATypelessLogIsNotSent() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main.getWindow().getDecorView(), "工作日志");
        WorkLogActivity logs = GridServerRule.openStarted(main);
        View root = logs.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(root, "走访辖区商户3家，排查消防隐患") != null
                && Taps.find(root, "参加村民议事会，记录民情诉求") != null);

        Taps.tap(root, "写日志");
        WriteWorkLogActivity write = GridServerRule.openStarted(logs);
        Taps.tap(write.getWindow().getDecorView(), "发送");
        assertEquals("请选择日志类型", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.server().store().table("workRecords").size());
    }
}
