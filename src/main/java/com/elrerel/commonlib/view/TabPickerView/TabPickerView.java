/*
 * Implements a picker dialog for choosing a path through a multi-level list, with one tab per
 * level and a list of the options for the selected tab. Options come either from a local
 * PickerTree hierarchy passed to data, or from one URL per level given to urlData, where each
 * level is fetched with a JSON POST that carries the parent's id. A row click records the chosen
 * index, writes the name into the current tab and calls setPosition for the next level. That call
 * either opens a new placeholder tab with the child options or, at the last level, finishes
 * according to the mode flags. mData, recorderPosition and the tabs must stay aligned by level
 * index, and the confirm button reads the tab texts to decide what is reported and whether the
 * dialog closes.
 */
package com.elrerel.commonlib.view.TabPickerView;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.json.JsonUtil;
import com.bigkoo.pickerview.view.BasePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Acts as its own listener for tab changes, button clicks and row clicks, all wired in initView.
 */
public class TabPickerView extends BasePickerView implements TabLayout.OnTabSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private TabLayout mTabLayout;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Option names per level, keyed by tab position, with level 0 holding the roots. Tree mode
     * trims entries from the reopened level onward, while URL mode overwrites a level's entry when
     * its fetch returns.
     */
    private SparseArrayCompat<List<String>> mData = new SparseArrayCompat<>();
    /**
     * Index of the chosen row per level, keyed by tab position; for example {0:2, 1:0} means the
     * third root and then its first child. Keys must run 0, 1, 2… without gaps, because
     * removeAtRange works on array indices and getChild reads by key.
     */
    private SparseArrayCompat<Integer> recorderPosition = new SparseArrayCompat<>();

    /**
     * Roots of the local tree, read only in tree mode.
     */
    private List<PickerTree> pickerTrees = new ArrayList<>();
    private OnCompleteListener mOnCompleteListener;
    private OnCompleteListener1 onCompleteListener1;
    private OnCancleListener mOnCancleListener;
    private TextView mView;

    /**
     * One URL per level in URL mode: index n is fetched to fill level n, so the list length bounds
     * the depth.
     */
    private List<String> stringUrls = new ArrayList<>();
    /**
     * Maps fetched option names to their ids across all levels. It supplies the parent id for the
     * next fetch and the id of the final name for onCompleteListener1.
     */
    private ArrayMap<String, String> pickerStringIDs = new ArrayMap<>();
    private Button cancel, sure;
    /**
     * Tab position of the level being shown; onItemClick opens currentPosition + 1.
     */
    private int currentPosition = 0;
    private TextView mTitle;
    /**
     * When true (the default), reaching the last level does not report the joined path. Tree mode
     * then waits for the confirm button, while URL mode reports only the last tab's text.
     */
    private boolean isSimpleChoose = true;
    /**
     * Selects PickerString over PickerTree in setPosition; only urlData sets it.
     */
    private boolean isPickerString = false;
    /**
     * When set, confirm succeeds only if the last tab holds a real choice; otherwise a hint is
     * shown and the dialog stays open.
     */
    private boolean mustChoiceLast;

    public boolean isMustChoiceLast() {
        return mustChoiceLast;
    }

    public void setMustChoiceLast(boolean mustChoiceLast) {
        this.mustChoiceLast = mustChoiceLast;
    }

    public void setSelectEnd(boolean selectEnd) {
        isSelectEnd = selectEnd;
    }

    /**
     * Used by confirm when mustChoiceLast is off: the last tab must be chosen, and only then does
     * the dialog close.
     */
    private boolean isSelectEnd;
    /**
     * Result of the last isSelectEnd check in onClick, which decides whether confirm dismisses. It
     * is updated only when a complete listener is set, so without one the earlier value (initially
     * false) applies.
     */
    private boolean isNotDissmiss;

    @Override
    public void onClick(View v) {
        // Cancel notifies the cancel listener first, then closes.
        if (v.getId() == R.id.cancel) {
            if (mOnCancleListener != null) {
                mOnCancleListener.onCancle();
            }
            dismiss();

        } else if (v.getId() == R.id.sure) {
            // Stays empty if no tab qualifies in the fallback search below.
            String name = "";
            if (mOnCompleteListener != null) {
                if (mustChoiceLast) {
                    // The last tab counts as chosen only if its text differs from the placeholder
                    // text given to every new tab. On failure the early return skips both the
                    // TextView update and the dismiss.
                    if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 1) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText() != null && !(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString().equals("请选择"))) {
                        name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString();
                        mOnCompleteListener.onComplete(name);
                    } else {
                        if (TextUtils.isEmpty(hitSting)) {
                            ToastUtil2.show(mListView.getContext(), "请选择网格");
                        } else {
                            ToastUtil2.show(mListView.getContext(), hitSting);
                        }
                        return;
                    }
                } else {
                    if (isSelectEnd) {
                        final TabLayout.Tab tabAtlast = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1);
                        if (tabAtlast != null) {
                            // TextUtils.equals compares CharSequence content, so a tab still
                            // showing the placeholder fails here.
                            if (!TextUtils.equals(tabAtlast.getText(), "请选择")) {
                                isNotDissmiss = true;
                                name = tabAtlast.getText().toString();
                                mOnCompleteListener.onComplete(name);
                            } else {
                                isNotDissmiss = false;
                                if (TextUtils.isEmpty(hitSting)) {
                                    ToastUtil2.show(mListView.getContext(), "请选择最小网格");
                                } else {
                                    ToastUtil2.show(mListView.getContext(), hitSting);
                                }

                            }

                        } else {
                            isNotDissmiss = false;
                            if (TextUtils.isEmpty(hitSting)) {
                                ToastUtil2.show(mListView.getContext(), "请选择最小网格");
                            } else {
                                ToastUtil2.show(mListView.getContext(), hitSting);
                            }

                        }

                    } else {
                        // Without the strict modes, the deepest chosen tab among the last three is
                        // used; for example, tabs [Beijing, Chaoyang, placeholder] give Chaoyang.
                        // getTabAt returns null for an index outside the tab range, so with fewer
                        // than three tabs the deeper checks are skipped. If none qualifies,
                        // onComplete receives an empty name.
                        if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 1) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText() != null && !(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString().equals("请选择"))) {
                            name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString();
                        } else {
                            if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 2) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 2).getText() != null && !(mTabLayout.getTabAt(mTabLayout.getTabCount() - 2).getText().toString().equals("请选择"))) {
                                name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 2).getText().toString();
                            } else {
                                if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 3) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 3).getText() != null && !(mTabLayout.getTabAt(mTabLayout.getTabCount() - 3).getText().toString().equals("请选择"))) {
                                    name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 3).getText().toString();
                                }
                            }
                        }
                        mOnCompleteListener.onComplete(name);
                    }
                }
            }
            // The result TextView is updated whether or not a listener is set, using the same
            // last-tab or fallback rules.
            if (mView != null) {
                if (mustChoiceLast) {
                    if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 1) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText() != null && !(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString().equals("请选择"))) {
                        mView.setText(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString());
                    }else{
                        // Ends the click without dismissing, so the dialog stays open until the
                        // last level is chosen.
                        return;
                    }
                } else {
                    if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 1) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText() != null && !(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString().equals("请选择"))) {
                        name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString();
                    } else {
                        if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 2) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 2).getText() != null && !(mTabLayout.getTabAt(mTabLayout.getTabCount() - 2).getText().toString().equals("请选择"))) {
                            name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 2).getText().toString();
                        } else {
                            if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 3) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 3).getText() != null && !(mTabLayout.getTabAt(mTabLayout.getTabCount() - 3).getText().toString().equals("请选择"))) {
                                name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 3).getText().toString();
                            }
                        }
                    }
                    mView.setText(name);
                }

            }
            // With isSelectEnd, the dialog closes only after a successful last-level check;
            // otherwise it closes whenever the click reaches this point.
            if (isSelectEnd) {
                if (isNotDissmiss) {
                    dismiss();
                }
            } else {
                dismiss();
            }

        }
    }

    public void setOnCompleteListener1(OnCompleteListener1 onCompleteListener1) {
        this.onCompleteListener1 = onCompleteListener1;

    }

    private View selectedView;
    /**
     * Set when a level fetch fails or returns nothing, so the next PickerString call finishes
     * instead of fetching. A successful fetch or a row click clears it.
     */
    private boolean isSpical = false;

    /**
     * All view setup runs here, so builder calls such as title or data can follow construction
     * directly.
     */
    public TabPickerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into the base class's contentContainer after the three base setup
        // calls, and the findViewById lookups below depend on that inflation.
        setDialogOutSideCancelable(true);
        setOutSideCancelable(true);
        this.initViews();
        this.init();
        this.initEvents();
        LayoutInflater.from(context).inflate(R.layout.z_picker_location, this.contentContainer);
        mTitle = (TextView) findViewById(R.id.title);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.addOnTabSelectedListener(this);
        // Unselected tabs show black text and the selected tab shows red.
        mTabLayout.setTabTextColors(Color.BLACK, Color.RED);
        cancel = (Button) findViewById(R.id.cancel);
        sure = (Button) findViewById(R.id.sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new ArrayAdapter<>(context, R.layout.z_picker_textview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    /**
     * Suffix for the request tag. getData cancels any pending request with the same tag, so
     * pickers given different tags do not cancel each other's fetches.
     */
    private String TAG = "";

    public TabPickerView tag(String tag) {
        TAG = tag;
        return this;
    }

    /**
     * Custom text for the confirm-time toasts; when empty, the built-in messages are shown
     * instead.
     */
    private String hitSting = "";

    public TabPickerView hitSting(String hitstring) {
        hitSting = hitstring;
        return this;
    }

    /**
     * 测试数据结构  示例：北京→朝阳区→万达广场；广西省→柳州市→融安县→长安镇
     *
     * @return TabPickerView控件对象
     */


    public TabPickerView data(List<PickerTree> pickerTree) {
        // Builds level 0 from the roots, skipping any root without a name, and records each as
        // "name,id" in ids.
        this.pickerTrees = pickerTree;
        List<String> tempData = new ArrayList<>();
        for (PickerTree location : pickerTree) {
            if (location.getName() != null) {
                tempData.add(location.getName());
                ids.add(location.getName() + "," + location.getId());

            }
        }
        // Level 0 must be in mData before the tab is added, because adding it as selected makes
        // onTabSelected load the adapter from mData for that position.
        mData.put(0, tempData);
        mTabLayout.addTab(mTabLayout.newTab().setText("请选择"), true);
        // With no choices recorded yet, setPosition(0) only refreshes the list with level 0.
        setPosition(0);
        return this;
    }

    /**
     * Switches to URL mode and fetches level 0 from the first URL with an empty parent id. The
     * first tab appears only when that response arrives, and the list must hold at least one URL.
     */
    public TabPickerView urlData(List<String> string) {
        isPickerString = true;
        stringUrls = string;
        getData(stringUrls.get(0), "", 0);
        return this;
    }

    /**
     * 设置选择完成监听事件
     *
     * @param onCompleteListener 完成监听事件
     * @return TabPickerView控件对象
     */
    public TabPickerView listener(OnCompleteListener onCompleteListener) {

        mOnCompleteListener = onCompleteListener;
        return this;
    }

    public TabPickerView listener(OnCompleteListener1 onCompleteListener1) {

        this.onCompleteListener1 = onCompleteListener1;
        return this;
    }

    /**
     * 设置取消选择完成监听事件
     *
     * @param onCancleListener 取消完成监听事件
     * @return TabPickerView控件对象
     */
    public TabPickerView listener(OnCancleListener onCancleListener) {

        mOnCancleListener = onCancleListener;
        return this;
    }

    /***
     * 设置一个显示结果的TextView
     *
     * @param textView 显示选择结果的TextView
     * @return TabPickerView控件对象
     */
    public TabPickerView listener(TextView textView) {
        mView = textView;
        return this;
    }

    public TabPickerView title(String text) {
        mTitle.setText(text);
        return this;
    }

    public TabPickerView simple(boolean isSimple) {
        isSimpleChoose = isSimple;
        return this;
    }

    /**
     * Holds "name,id" entries for every tree node loaded so far, roots included; findTreeId
     * searches it by name.
     */
    private List<String> ids = new ArrayList<>();

    public List<String> getIds() {
        return ids;
    }

    /**
     * Returns the live name-to-id map held by this view.
     */
    public ArrayMap<String, String> getPickString() {
        return pickerStringIDs;
    }

    /**
     * Returns the text after the comma of the first entry that starts with the name plus a comma;
     * for example, "Chaoyang,105" gives "105" for "Chaoyang". It returns null when nothing
     * matches, and with duplicate names the earliest entry wins.
     */
    private String findTreeId(String name) {
        for (String entry : ids) {
            if (entry.startsWith(name + ",")) {
                return entry.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * Starts from the chosen root's children, follows each recorded index from level 1 down, and
     * returns the list at the first level without a recorded choice. Example: with {0:2, 1:4}, it
     * takes child 4 of root 2, finds no index at level 2, and returns that child's children. It
     * returns null only if every level up to the map size has a choice.
     */
    private List<PickerTree.Children> getChild(List<PickerTree.Children> children) {
        for (int i = 1; i < recorderPosition.size() + 1; i++) {
            if (recorderPosition.get(i) == null) {
                return children;
            }
            children = children.get(recorderPosition.get(i)).getChildren();
        }
        return null;
    }

    /**
     * Position is the level to open next; the mode comes from isPickerString.
     */
    private void setPosition(int position) {
        if (!isPickerString) {
            PickerTree(position);
        } else {
            PickerString(position);
        }
    }


    private TabLayout.Tab currentTab;

    /**
     * Switching tabs shows that level's options, so mData must already hold a list for the tab's
     * position. Earlier levels can be revisited, and a click there rebuilds every level after it.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currentTab = tab;
        currentPosition = tab.getPosition();
        mAdapter.clear();
        mAdapter.addAll(mData.get(tab.getPosition()));
        mAdapter.notifyDataSetChanged();
        // The last clicked row is grayed unless this is the deepest level and its tab already
        // shows a chosen name.
        if (!(currentPosition == mData.size() - 1 && mTabLayout.getTabAt(currentPosition) != null && mTabLayout.getTabAt(currentPosition).getText() != null && !TextUtils.equals(mTabLayout.getTabAt(currentPosition).getText(), "请选择"))) {
            if (selectedView != null) {
                TextView tv = (TextView) selectedView;
                tv.setTextColor(Color.GRAY);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is stored under the selected tab's position, and its name replaces the tab
        // text that the confirm logic and the joined result later read.
        recorderPosition.put(currentTab.getPosition(), position);
        currentTab.setText(mAdapter.getItem(position));
        if (selectedView != null) {
            TextView tv = (TextView) selectedView;
            tv.setTextColor(Color.GRAY);
        }
        selectedView = view;
        // Clearing isSpical lets the next URL level be fetched even after an earlier fetch came
        // back empty.
        isSpical = false;
        // Opens the level below the current one; deeper tabs left from an earlier path are removed
        // there.
        setPosition(currentPosition + 1);
    }

    public interface OnCancleListener {
        /**
         * 点击取消
         */
        void onCancle();
    }

    public interface OnCompleteListener {
        /**
         * 点击确定
         */
        void onComplete(String name);
    }

    /**
     * Tree-mode step for opening a level. Once a choice exists, it drops later tabs, choices and
     * lists, looks up the children of the chosen path and, if found, stores them under a new
     * selected placeholder tab. If no list exists for the position, the path is complete: outside
     * simple mode, the joined tab texts are reported, and the last name is reported with its id
     * from ids.
     */
    private void PickerTree(int position) {

        if (recorderPosition.size() > 0) {
            int nums = mTabLayout.getTabCount();
            // Runs once per tab from position onward, and each pass removes the tab right after
            // the current one, which clears exactly the tabs past the current one.
            for (int i = position; i < nums; i++) {

                if (mTabLayout.getTabAt(currentPosition + 1) != null) {
                    mTabLayout.removeTabAt(currentPosition + 1);
                }
            }
            // Keeps only the choices and lists below position, so getChild sees the path up to the
            // current level.
            recorderPosition.removeAtRange(position, recorderPosition.size() - position + 1);
            mData.removeAtRange(position, mData.size() - position);
            List<PickerTree.Children> children = getChild(pickerTrees.get(recorderPosition.get(0)).getChildren());

            if (children != null) {
                List<String> provinceList = new ArrayList<>();
                for (PickerTree.Children child : children) {
                    provinceList.add(child.getName());
                    String id = child.getName() + "," + child.getId();
                    // The contains check stops ids from growing when a level is reopened.
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }

                }
                mData.put(position, provinceList);
                // Added as selected, so onTabSelected shows the new list and makes it the current
                // level.
                mTabLayout.addTab(mTabLayout.newTab().setText("请选择"), position, true);
            }
        }

        // When the path has no children there is no list here, and the else branch finishes.
        if (mData.get(position) != null) {
            mAdapter.clear();
            mAdapter.addAll(mData.get(position));
            mAdapter.notifyDataSetChanged();
        } else {
            if (!isSimpleChoose) {
                StringBuilder sb = new StringBuilder();
                // Joins all tab texts in order with no separator; for example, Beijing then
                // Chaoyang becomes BeijingChaoyang.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    if (mTabLayout.getTabAt(i) != null && mTabLayout.getTabAt(i).getText() != null) {
                        sb.append(mTabLayout.getTabAt(i).getText());
                    }
                }
                String name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString();
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.onComplete(sb.toString());
                }
                if (onCompleteListener1 != null) {
                    onCompleteListener1.onComplete(name, findTreeId(name));

                }
                if (mView != null) {
                    mView.setText(sb.toString());
                }
            }
        }
    }

    /**
     * URL-mode step for opening a level. It clears later tabs and choices, then fetches the next
     * level if a URL remains and the last fetch was not empty; otherwise it reports the path and
     * dismisses. Nothing happens before the first choice is recorded.
     */
    private void PickerString(int position) {
        if (recorderPosition.size() > 0) {
            int nums = mTabLayout.getTabCount();
            for (int i = position; i < nums; i++) {

                if (mTabLayout.getTabAt(currentPosition + 1) != null) {
                    mTabLayout.removeTabAt(currentPosition + 1);
                }
            }
            // mData is not trimmed here; the next successful fetch overwrites the entry for this
            // position.
            recorderPosition.removeAtRange(position, recorderPosition.size() - position + 1);
            if (position < stringUrls.size() && !isSpical) {

                // The parent id is looked up by the name chosen on the current level. For example,
                // choosing row 3 of level 0 sends the stored id of that name to stringUrls[1].
                getData(stringUrls.get(position), pickerStringIDs.get(mData.get(currentPosition).get(recorderPosition.get(currentPosition))), position);

            } else {
                // Outside simple mode, the joined tab texts go to onComplete and the TextView.
                if (!isSimpleChoose) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                        if (mTabLayout.getTabAt(i) != null && mTabLayout.getTabAt(i).getText() != null) {
                            sb.append(mTabLayout.getTabAt(i).getText());
                        }
                    }
                    if (mOnCompleteListener != null) {
                        mOnCompleteListener.onComplete(sb.toString());
                    }
                    String name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString();
                    if (onCompleteListener1 != null) {
                        onCompleteListener1.onComplete(name, getPickString().get(name));
                    }
                    if (mView != null) {
                        mView.setText(sb.toString());
                    }
                } else {
                    // In simple mode only the last tab's text is reported and shown.
                    if (mOnCompleteListener != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 1) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText() != null) {
                        mOnCompleteListener.onComplete(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString());
                    }
                    String name = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString();
                    if (onCompleteListener1 != null) {
                        onCompleteListener1.onComplete(name, getPickString().get(name));
                    }
                    if (mView != null) {
                        if (mTabLayout.getTabAt(mTabLayout.getTabCount() - 1) != null && mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText() != null) {
                            mView.setText(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1).getText().toString());
                        }
                    }
                }

                // Every finish in URL mode closes the dialog, unlike tree mode.
                dismiss();
            }
        }
    }

    /**
     * Posts {"id": id} as JSON to the URL and fills the given level from the response. Calls share
     * one tag, so a new call cancels a still-pending one before sending.
     */
    private void getData(String url, String id, final int position) {

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        OkHttpUtils.getInstance().cancelTag(TabPickerView.class.getName() + TAG);

        OkHttpUtils.postString()
                .url(url)
                .tag(TabPickerView.class.getName() + TAG)
                .content(JsonUtil.getInstance().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<PickerString>>(new Class[]{List.class, PickerString.class}) {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response<List<PickerString>> response, int id) {
                        // A result counts only when success is "1" and the list is non-empty.
                        if (response.getSuccess().equals("1") && response.getData().size() > 0) {
                            isSpical = false;
                            List<String> pickerString = new ArrayList<>();
                            for (PickerString pickerStrings : response.getData()) {
                                if (!pickerStringIDs.containsValue(pickerStrings.getString())) {
                                    pickerStringIDs.put(pickerStrings.getString(), pickerStrings.getStringId());
                                }
                                pickerString.add(pickerStrings.getString());
                            }
                            // Stored before the tab is added, because selecting the new tab reads
                            // mData for its position.
                            mData.put(position, pickerString);
                            mTabLayout.addTab(mTabLayout.newTab().setText("请选择"), position, true);
                            if (mData.get(position) != null) {
                                mAdapter.clear();

                                mAdapter.addAll(mData.get(position));
                                mAdapter.notifyDataSetChanged();
                                // Scrolls back so the new level starts at its first row.
                                mListView.smoothScrollToPosition(0);
                            }

                        } else {
                            // Sets isSpical and runs PickerString(0), which clears the recorded
                            // choices and, because isSpical is set, takes the finishing branch
                            // with the tabs chosen so far. Before any choice is made, it does
                            // nothing.
                            isSpical = true;
                            PickerString(0);

                        }
                    }


                });
    }

    /**
     * Receives the final name and its id, looked up in ids in tree mode or in the name-to-id map
     * in URL mode; the id is null when no match exists.
     */
    public interface OnCompleteListener1 {
        /**
         * 点击确定
         */
        void onComplete(String name, String id);
    }

    /**
     * Returns the list passed to data, or an empty list if data was never called.
     */
    public List<PickerTree> getPickerTrees() {
        return pickerTrees;
    }

}
