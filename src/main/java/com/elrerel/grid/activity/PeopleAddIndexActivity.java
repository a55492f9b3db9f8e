/*
 * Shows a checklist built from the items of the first group passed to showItems, lets the user
 * answer each item with a two-choice radio pair and attach details per item, and returns the
 * edited groups plus gathered media when submitted. Each row writes its choice straight into its
 * bean and recomputes an illegal flag against the item's pass value. The status icon opens
 * SecretPopDialogActivity with request code 1002, and the returned bean replaces the row with the
 * same code. Photo and voice fragments collect files that are tagged with the first group's code
 * on submit. showItems must have run before a dialog result or a submit arrives, since both read
 * indexItems.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PickPhotoFragment;
import com.github.library.voice.VoiceRecordFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.presenter.activity.PeopleAddIndexActivityPresenter;
import com.elrerel.grid.view.ScrollListView;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 指标检查
 */

public class PeopleAddIndexActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout  contentFrame, fragmentFrame;
    private ScrollListView listView;
    private Button         submitButton;
    private ItemAdapter<ItemsBeanX.ItemsBean> itemAdapter;
    /**
     * Whole list given to showItems; only element 0 is displayed, edited and used for the file
     * code, and the field stays null until showItems runs.
     */
    private List<ItemsBeanX>                  indexItems;
    private PickPhotoFragment                     photoPicker;
    private VoiceRecordFragment voicePicker;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so the activity is registered under the
        // presenter's class name before any view exists.
        LifecycleDispatcher.registerActivity(this, PeopleAddIndexActivityPresenter.class.getCanonicalName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_add_index);
        // Called after setContentView because initHead writes to a header view from the inflated
        // layout.
        initHead();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("指标检查");
    }

    @Override
    protected void initView() {
        contentFrame = (FrameLayout) findViewById(R.id.content);
        fragmentFrame = (FrameLayout) findViewById(R.id.fragment);
        listView = (ScrollListView) findViewById(R.id.listView);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        photoPicker = PickPhotoFragment.newInstance(4, 6);
        photoPicker.setDefaultConfigEnabled(false);
        // Fragment commits are scheduled rather than run at once, so the pickers attach to
        // layout_files and layout_voices only after this transaction executes; applyFiles and
        // collectFiles call into these same instances.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_files, photoPicker).commit();
        voicePicker = VoiceRecordFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_voices, voicePicker).commit();
    }

    /*显示指标*/
    public void showItems(List<ItemsBeanX> list) {
        indexItems = list;
        List<ItemsBeanX.ItemsBean> items = list.get(0).getItems();
        // The adapter wraps the first group's item list directly, so changes made in convert and
        // in onActivityResult land in indexItems, which submit returns.
        itemAdapter = new ItemAdapter<ItemsBeanX.ItemsBean>(this, items, R.layout.item_people_add_index) {
            @Override
            public void convert(ViewHolder holder, final ItemsBeanX.ItemsBean bean, int index) {
                final TextView title = (TextView) holder.findView(R.id.title);
                RadioGroup group = (RadioGroup) holder.findView(R.id.group);
                final RadioButton yesButton = (RadioButton) holder.findView(R.id.yes);
                final RadioButton noButton = (RadioButton) holder.findView(R.id.no);

                TextView content = (TextView) holder.findView(R.id.content);
                final ImageView status = (ImageView) holder.findView(R.id.status);

                if (!TextUtils.isEmpty(bean.getTitle())) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(bean.getTitle());
                } else {
                    title.setVisibility(View.GONE);
                }
                content.setText(bean.getText());

                TextWatcher positiveTw = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        bean.setCheckNum(editable.toString());
                    }
                };

                TextWatcher negativeTw = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        bean.setNotPassNum(editable.toString());
                    }
                };

                // Rows are recycled, so the old listeners are cleared before setChecked restores
                // state; otherwise restoring would fire a listener bound to a previous row's bean
                // and overwrite its selection.
                yesButton.setOnCheckedChangeListener(null);
                noButton.setOnCheckedChangeListener(null);
                //设置点击状态
                String passValue = bean.getPass_value();
                String selectValue = bean.getSelect_value();
                final List<String> itemsData = bean.getItems();
                // Element 0 labels the first button and element 1 the second, so each item needs
                // at least two choices; labels double as the stored selection values.
                yesButton.setText(itemsData.get(0));
                noButton.setText(itemsData.get(1));
                // An unanswered item defaults to its pass value and saves that back, e.g. pass "是"
                // with empty selection becomes selection "是", checked if it matches a label, and
                // illegal false.
                if (TextUtils.isEmpty(selectValue)) {
                    selectValue = bean.getPass_value();
                    bean.setSelect_value(selectValue);
                }
                if (TextUtils.equals(selectValue, itemsData.get(0))) {
                    yesButton.setChecked(true);
                }

                if (TextUtils.equals(selectValue, itemsData.get(1))) {
                    noButton.setChecked(true);
                }
                // Illegal whenever the selection differs from the pass value, e.g. pass "是" and
                // selection "否" gives true.
                bean.setIllegal(!TextUtils.equals(selectValue, passValue));

                yesButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The button being unchecked by the group also fires this listener with
                        // false; only the newly checked button updates the bean.
                        if (isChecked) {
                            bean.setSelect_value(yesButton.getText().toString());
                            bean.setIllegal(!TextUtils.equals(bean.getSelect_value(), bean.getPass_value()));
                        }
                    }
                });

                noButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            bean.setSelect_value(noButton.getText().toString());
                            bean.setIllegal(!TextUtils.equals(bean.getSelect_value(), bean.getPass_value()));
                        }
                    }
                });

                // The add icon shows only when there is no opinion text and the files list is
                // null; any opinion or a non-null files list shows the detail icon.
                if (TextUtils.isEmpty(bean.getOpinion()) && bean.getFiles() == null) {//TODO 需要判断空图片的情况
                    status.setImageResource(R.mipmap.add);
                } else {
                    status.setImageResource(R.mipmap.detail);
                }
                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPopDialog(bean);
                    }
                });
            }
        };
        listView.setAdapter(itemAdapter);
    }

    /**
     * The bean travels serialized, so the dialog edits a copy; request code 1002 is what
     * onActivityResult matches, and maxPic caps the dialog at one picture.
     */
    public void openPopDialog(ItemsBeanX.ItemsBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, SecretPopDialogActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("maxPic", 1);
        startActivityForResult(intent, 1002);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data != null) {
                // The returned copy is put back by code: the first item with an equal code is
                // replaced, later duplicates are untouched, and if none match nothing is replaced
                // though the list is still redrawn.
                final ItemsBeanX.ItemsBean bean = (ItemsBeanX.ItemsBean) data.getSerializableExtra("bean");
                List<ItemsBeanX.ItemsBean> items = indexItems.get(0).getItems();
                for (int i = 0; i < items.size(); i++) {
                    ItemsBeanX.ItemsBean currentBean = items.get(i);
                    if (TextUtils.equals(currentBean.getCode(), bean.getCode())) {
                        items.set(i, bean);
                        break;
                    }
                }
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                Intent intent=new Intent();
                // The list is cast to Serializable for the extra, so its runtime type must be
                // serializable or putExtra fails to compile the cast at runtime.
                intent.putExtra("indexBean", (Serializable) indexItems);
                intent.putExtra("indexFileBean",collectFiles());
                setResult(Activity.RESULT_OK,intent);
                finish();

                break;
        }
    }

    //加载图片视频音频等文件
    public void applyFiles(FileCategoryBean fileCategoryBean) {
        // Every photo path is added, but only the first video (cover and file) and the first voice
        // path are applied, and each only when its list is non-null and non-empty.
        photoPicker.addPhotos(fileCategoryBean.getPhotosPath());
        if (fileCategoryBean.getVideos() != null && fileCategoryBean.getVideos().size() > 0) {
            photoPicker.addVideo(fileCategoryBean.getVideoCoverPath().get(0), fileCategoryBean.getVideoPath().get(0), true);
        }
        if (fileCategoryBean.getVoices() != null && fileCategoryBean.getVoices().size() > 0) {
            voicePicker.setVoicePath(fileCategoryBean.getVoicePath().get(0));
        }
    }

    //收集图片视频音频等文件
    public FileCategoryBean collectFiles() {
        FileCategoryBean indexFileBean = new FileCategoryBean();
        // All three file lists are tagged with the first group's code, so indexItems must already
        // hold at least one group.
        List<FilesBean> videoFilesBean = FilesBean.getVideoFilesBean(photoPicker.getVideoCoverPaths(), photoPicker.getVideoPaths(), indexItems.get(0).getCode());
        List<FilesBean> photoFilesBean = FilesBean.getPhotoFilesBean(photoPicker.getPhotoPaths(), indexItems.get(0).getCode());
        List<FilesBean> voiceFilesBean = FilesBean.getVoiceFilesBean(voicePicker.getVoicePaths(), indexItems.get(0).getCode());
        indexFileBean.setVideos(videoFilesBean);
        indexFileBean.setPhotos(photoFilesBean);
        indexFileBean.setVoices(voiceFilesBean);
        return indexFileBean;
    }
}
