/*
 * Exercises two contact books against the server. ContactChooseAppointActivity is reached from the
 * main screen's address button, and MailListActivity is started directly, as a caller would. Rows
 * are found and tapped by their visible text through Taps, and every server answer is awaited in
 * the view tree, because rows appear only after HTTP callbacks run on the looper. The private open
 * helper logs in and waits for the first department, so each test starts from a loaded list.
 */
package com.elrerel.grid.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ContactChooseAppointActivity;
import com.elrerel.grid.activity.MailListActivity;
import com.elrerel.grid.activity.MailListDetailsActivity;
import com.elrerel.grid.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 通讯录: walk the departments down to their people, and search by name; the department list of MailListActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    private ContactChooseAppointActivity open() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        main.findViewById(R.id.address).performClick();
        ContactChooseAppointActivity book = GridServerRule.openStarted(main);
        View root = book.getWindow().getDecorView();
        // The department rows come from the server, so the test waits on the decor view until one
        // shows.
        GridServerRule.await(() -> Taps.find(root, "城东街道") != null);
        return book;
    }

    @Test
    public void departmentsOpenToTheirPeopleAndSearchFindsByName() throws Exception {
        ContactChooseAppointActivity book = open();
        View root = book.getWindow().getDecorView();
        // The tap expands the department in place, loading its people and its sub-grids together.
        Taps.tap(root, "城东街道");
        GridServerRule.await(() -> Taps.find(root, "赵六") != null && Taps.find(root, "城东街道第二网格") != null);
        // A person who belongs to a sub-grid (the first grid in the next test) is not listed at
        // street level.
        assertNull(Taps.find(root, "李四"));

        EditText filter = book.findViewById(R.id.filter_edit);
        filter.setText("李");
        // The search fires on the IME send action, not on a text change.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEND);
        GridServerRule.await(() -> Taps.find(root, "李四") != null);
        // The results replace the tree, so the street-level person found before is gone.
        assertNull(Taps.find(root, "赵六"));
    }

    @Test
    public void departmentListWalksDownToThePeopleOfAGrid() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        // no screen of the app opens this 通讯录 (MailListActivity); it is opened as a caller would
        MailListActivity book = Robolectric.buildActivity(MailListActivity.class, new Intent(main, MailListActivity.class)).setup().get();
        Taps.tap(book, "城东街道");
        // In MailListActivity a department tap opens a separate MailListDetailsActivity, not an
        // expanding row.
        MailListDetailsActivity departments = GridServerRule.openStarted(book);
        Taps.tap(departments, "城东街道第一网格");
        View root = departments.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(root, "李四") != null);
        // Only the tapped grid's people are listed, not those of the sibling grid.
        assertNull(Taps.find(root, "王五"));
    }

    @Test
    public void emptySearchIsRefusedWithAHint() throws Exception {
        ContactChooseAppointActivity book = open();
        ((EditText) book.findViewById(R.id.filter_edit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入关键词搜索", ShadowToast.getTextOfLatestToast());
    }

    /** MailListActivity's search: a shorter name after one that matched nothing lists the department again. */
    @Test
    public void widerSearchAfterANarrowerOneListsTheDepartmentAgain() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        MailListActivity book = Robolectric.buildActivity(MailListActivity.class, new Intent(main, MailListActivity.class)).setup().get();
        // Taps.shows checks whether any row of the list's adapter displays the text.
        AbsListView list = book.findViewById(R.id.list);
        GridServerRule.await(() -> Taps.shows(list, "城东街道"));
        EditText search = book.findViewById(R.id.search);
        search.setText("城东街道第一");
        // This screen searches on IME_ACTION_SEARCH, unlike the send action of the other book.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The narrower query matches no department, so the street disappears from the list.
        GridServerRule.await(() -> !Taps.shows(list, "城东街道"));
        search.setText("城东");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wider query must search the full data again rather than the emptied result, so the
        // street comes back.
        GridServerRule.await(() -> Taps.shows(list, "城东街道"));
    }
}
