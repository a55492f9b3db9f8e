/*
 * Lets the user mark each item in the record's groups as a problem or not with a yes/no radio
 * pair, and attach media through a MediaPickFragment. The result is collected into an
 * ExceptionsBean. onCreate parses the record JSON and takes the ExceptionsBean passed in, seeding
 * selectedItems from it by item code, or creates an empty one. It also reads a preview flag: when
 * that flag is non-empty, the Save button is not created and the radios and the fragment are
 * disabled. Save copies the selected items into the bean and hands it to the presenter bound in
 * attachBaseContext. Public getters expose the fragment's media and the record's upload settings,
 * and finishWithResult returns the bean to the caller.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.json.JsonUtil;
import com.calrorio.task.TaskRunner;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Record;
import com.elrerel.grid.bean.response.UploadFile;
import com.elrerel.grid.bean.response.ViewXcOrbit;
import com.elrerel.grid.fragment.MediaPickFragment;
import com.elrerel.grid.presenter.activity.RecordingProblemsActivityPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：记录问题
 */
public class RecordingProblemsActivity extends BaseActivity {

    /**
     * This list is filled once, from the record's groups in initList, and is the data behind the
     * expandable list adapter.
     */
    private List<Record.ZbGroupsBean> groups = new ArrayList<>();
    private ExpandableListView listView;
    private Button saveButton;
    private MediaPickFragment problemFragment;
    private Record record;
    private ViewXcOrbit.ExceptionsBean exceptionsBean;
    /**
     * This map is keyed by item code, and an entry means that item is marked "yes". Items that
     * share a code collapse into one entry.
     */
    private HashMap<String, Record.ZbGroupsBean.ItemsBean> selectedItems = new HashMap<String, Record.ZbGroupsBean.ItemsBean>();
    /**
     * This is non-empty when the screen is opened only for viewing. That hides Save and disables
     * all editing.
     */
    private String preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        Intent intent = getIntent();
        if(intent != null){
            String json = intent.getStringExtra("record");
            this.record = JsonUtil.getInstance().fromJson(json,Record.class);
            this.exceptionsBean = (ViewXcOrbit.ExceptionsBean) intent.getSerializableExtra("exceptionsBean");
            preview = intent.getStringExtra("prew");
            // An empty bean is made when none is passed, so that initList and Save always have an
            // object to read and write.
            if(exceptionsBean == null) {
                exceptionsBean = new ViewXcOrbit.ExceptionsBean();
            }else {
                List<Record.ZbGroupsBean.ItemsBean> items = exceptionsBean.getItem();
                if(items != null && !items.isEmpty()) {
                    // Items saved earlier are put back into selectedItems, so their rows show
                    // "yes" when first bound.
                    for(Record.ZbGroupsBean.ItemsBean item : items) {
                        selectedItems.put(item.getCode(), item);
                    }
                }
            }
        }
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("记录问题");
        getCenterTextView().setTextColor(Color.WHITE);
        // The Save button exists only outside preview mode.
        if(TextUtils.isEmpty(preview)){
            saveButton = getRightButton1();
            saveButton.setText("保存");
            saveButton.setTextColor(Color.WHITE);
            saveButton.setBackgroundColor(Color.TRANSPARENT);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item list is built on a worker thread, and submitProblem then runs on
                    // the UI thread with the updated bean.
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<Record.ZbGroupsBean.ItemsBean> list = new ArrayList<Record.ZbGroupsBean.ItemsBean>();
                            // The saved order follows the HashMap's iteration order, not the order
                            // of the items on screen.
                            list.addAll(selectedItems.values());
                            // The bean's previous items are replaced by the current selection, so
                            // items switched to "no" are dropped.
                            exceptionsBean.setItem(list);
                            // This looks up the presenter registered in attachBaseContext; the
                            // cast needs that presenter class to be the one bound.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((RecordingProblemsActivityPresenter)LifecycleDispatcher.findHandler(RecordingProblemsActivity.this)).submitProblem(exceptionsBean);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the bean, with whatever items Save last set and its media, as the RESULT_OK data,
     * then closes the screen.
     */
    public void finishWithResult(){
        Intent intent = new Intent();
        intent.putExtra("exceptionsBean",exceptionsBean);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void initView() {
        // After recreation, the FragmentManager may already have a MediaPickFragment attached in
        // ll_content, so that one is reused.
        if(problemFragment == null){
            problemFragment = (MediaPickFragment) getSupportFragmentManager().findFragmentById(R.id.ll_content);
        }
        // A restored fragment is already attached, so it is not added again; adding it again would
        // put a second copy in the container.
        final boolean restored = problemFragment != null;
        if(problemFragment == null){
            problemFragment = new MediaPickFragment();
        }
        // The enabled state is applied to both new and restored fragments, following the preview
        // flag.
        if(!TextUtils.isEmpty(preview)){
            problemFragment.setEnabled(false);
        }else {
            problemFragment.setEnabled(true);
        }
        if(!restored){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.ll_content,problemFragment);
            ft.commit();
        }
        // The list view must be found before initList, which sets its adapter.
        listView = (ExpandableListView) findViewById(R.id.list);

        initList();

    }

    public void initList(){
        // The media comes from the bean that was passed in. It is merged in the order images,
        // audios, videos and handed to the fragment on the UI thread.
        final List<UploadFile> images = exceptionsBean.getImages();
        final List<UploadFile> audios = exceptionsBean.getAudios();
        final List<UploadFile> videos = exceptionsBean.getVideos();
        // When all three lists are null, no background work is started and the fragment gets no
        // files.
        if(images != null || audios != null || videos != null){
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    final List<UploadFile> files = new ArrayList<UploadFile>();
                    if(images != null && !images.isEmpty()){
                        files.addAll(images);
                    }
                    if(audios != null && !audios.isEmpty()){
                        files.addAll(audios);
                    }
                    if(videos != null && !videos.isEmpty()){
                        files.addAll(videos);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            problemFragment.addUploadFiles(files);
                        }
                    });
                }
            });
        }

        // Groups are appended rather than replaced, so initList relies on being called once, which
        // it is, from initView.
        if(record != null) {
            if(record.getZbGroups() != null)
                groups.addAll(record.getZbGroups());
        }

        ExceptionsAdapter textAdapter = new ExceptionsAdapter();
        listView.setGroupIndicator(null);
        // Returning true consumes group clicks, so the user cannot collapse a group.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        listView.setAdapter(textAdapter);
        // With a fresh adapter and every group collapsed, getCount equals the number of groups,
        // and the loop expands all of them.
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The presenter is registered by class name here, before onCreate runs, so that
        // findHandler can resolve it when Save is pressed.
        super.attachBaseContext(newBase);
        // 绑定Presenter
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.RecordingProblemsActivityPresenter");
    }

    /**
     * Each of these four getters passes straight through to the fragment. The first returns image
     * paths, the second video paths, the third cover paths and the fourth audio paths.
     */
    public List<String> getFirstTexts() {
        return problemFragment.getImagePaths();
    }

    public List<String> getSecondTexts() {
        return problemFragment.getVideoPaths();
    }

    public List<String> getThirdTexts() {
        return problemFragment.getCoverPaths();
    }

    public List<String> getFourthTexts() {
        return problemFragment.getAudioPaths();
    }

    /**
     * These three return the fragment's UploadFile lists by type, rather than plain paths.
     */
    public List<UploadFile> getImageFiles(){
        return problemFragment.getImageFiles();
    }

    public List<UploadFile> getVideoFiles(){
        return problemFragment.getVideoFiles();
    }

    public List<UploadFile> getAudioFiles(){
        return problemFragment.getAudioFiles();
    }

    /**
     * Returns an empty string when there is no record.
     */
    public String getUploadPath(){
        return  record != null ? record.getUploadPath() : "";
    }

    /**
     * Returns an empty string both when there is no record and when its file server value is
     * empty.
     */
    public String getFileServer(){
        return  record != null && !TextUtils.isEmpty(record.getFileServer()) ? record.getFileServer() : "";
    }

    /**
     * The adapter reads groups and selectedItems directly from the activity. Group and child ids
     * are simply positions.
     */
    private class ExceptionsAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group is expected to have a non-null item list.
            return groups.get(groupPosition).getItems().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            // Recycled views carry their holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null) {
                holder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(RecordingProblemsActivity.this,R.layout.z_river_text,null);
                holder = new GroupHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            holder.titleView.setText(groups.get(groupPosition).getText());
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            RadioHolder holder = null;
            if (convertView != null) {
                holder = (RadioHolder) convertView.getTag();
            } else {
                convertView = View.inflate(RecordingProblemsActivity.this,R.layout.z_river_item,null);
                holder = new RadioHolder();
                holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.group);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.noButton = (RadioButton) convertView.findViewById(R.id.no);
                holder.yesButton = (RadioButton) convertView.findViewById(R.id.yes);
                convertView.setTag(holder);
            }
            // The enabled state is set on every bind, because a recycled row may come from any
            // earlier state.
            if (!TextUtils.isEmpty(preview)) {
                disableGroup(holder.radioGroup);
            }else {
                enableGroup(holder.radioGroup);
            }
            // The old listener is removed before the buttons are set. Otherwise, setting the
            // checks would fire the listener from this row's previous use and change selectedItems
            // for the wrong item.
            holder.radioGroup.setOnCheckedChangeListener(null);
            try {
                Record.ZbGroupsBean.ItemsBean bean = groups.get(groupPosition).getItems().get(childPosition);
                // A row shows "yes" only if its item's code is in selectedItems; every other row
                // shows "no".
                if (selectedItems.containsKey(bean.getCode())) {
                    holder.yesButton.setChecked(true);
                    holder.noButton.setChecked(false);
                }else {
                    holder.yesButton.setChecked(false);
                    holder.noButton.setChecked(true);
                }
            } catch (Exception e) {
                holder.yesButton.setChecked(false);
                holder.noButton.setChecked(true);
                e.printStackTrace();
            }
            // The listener keeps this bind's positions. Checking "yes" adds the item by code, and
            // checking any other button removes it.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        // The group's current checked id is read here rather than the callback
                        // argument.
                        if (group.getCheckedRadioButtonId() == R.id.yes) {
                            Record.ZbGroupsBean.ItemsBean bean = groups.get(groupPosition).getItems().get(childPosition);
                            if (!selectedItems.containsKey(bean.getCode())) {
                                selectedItems.put(bean.getCode(), bean);
                            }
                        } else {
                            Record.ZbGroupsBean.ItemsBean bean = groups.get(groupPosition).getItems().get(childPosition);
                            if(selectedItems.containsKey(bean.getCode())){
                                selectedItems.remove(bean.getCode());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The item text is set after the listener, without catching errors, so a bad position
            // still throws at this point.
            holder.contentView.setText(groups.get(groupPosition).getItems().get(childPosition).getText());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Holds the title view of a group row.
         */
        private class GroupHolder {
            private TextView titleView;
        }

        /**
         * Holds the views of a child row.
         */
        private class RadioHolder {
            private TextView contentView;
            private RadioButton yesButton;
            private RadioButton noButton;
            private RadioGroup radioGroup;
        }
    }


    /**
     * 禁用RadioGroup
     * @param testRadioGroup
     */
    public void disableGroup(RadioGroup testRadioGroup) {
        // A null group is ignored. Otherwise each child button and the group itself are disabled.
        if(testRadioGroup==null){
            return;
        }

        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(false);
        }
        testRadioGroup.setEnabled(false);
    }

    /**
     *  启用RadioGroup
     * @param testRadioGroup
     */
    public void enableGroup(RadioGroup testRadioGroup) {
        // This mirrors disableGroup, turning each child button and the group itself back on.
        if(testRadioGroup==null){
            return;
        }

        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(true);
        }
        testRadioGroup.setEnabled(true);
    }

}
