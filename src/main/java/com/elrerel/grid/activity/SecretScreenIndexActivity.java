/*
 * Runs the indicator-check screen, which shows a route map, a list of check rows, and read-only
 * file and voice attachments. Map points come in through handleIntent, first from the launching
 * intent and later from broadcasts. bindIndexList builds the rows from the first group of the
 * given list, and each row writes radio choices and typed numbers straight back into its item
 * bean. Detail edits made in SecretPopDialogActivity come back through onActivityResult and
 * replace the bean with the same code. Submit returns the edited list and the collected files as
 * the result and closes the screen.
 */
package com.elrerel.grid.activity;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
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
import com.elrerel.grid.fragment.RouteMapFragment;
import com.elrerel.grid.presenter.activity.SecretScreenIndexActivityPresenter;
import com.elrerel.grid.receiver.DynamicReceiver;
import com.elrerel.grid.view.ScrollListView;

import java.io.Serializable;
import java.util.List;

/**
 * 指标检查
 */
public class SecretScreenIndexActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout fragmentLayout;
    private FrameLayout contentLayout;
    private RouteMapFragment mapFragment;
    private ScrollListView listView;
    private Button submitButton;
    /**
     * Null until bindIndexList runs; rebuilt on each call to it.
     */
    private ItemAdapter<ItemsBeanX.ItemsBean> itemAdapter;
    /**
     * Stores the exact list passed to bindIndexList; onActivityResult, collectFileCategory and
     * submit all read element 0 or send the whole list back.
     */
    private List<ItemsBeanX> indexList;
    private DynamicReceiver mapDataReceiver;


    private PickPhotoFragment filePickFragment;
    private VoiceRecordFragment voiceFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with LifecycleDispatcher under the presenter's canonical class
        // name; attachBaseContext runs before onCreate, so the registration comes before any view
        // setup.
        LifecycleDispatcher.registerActivity(this, SecretScreenIndexActivityPresenter.class.getCanonicalName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sercet_screen_index);
        initHead();
        initView();
        // Must follow initView, because mapFragment is created there and updateMapPoints does
        // nothing while it is null.
        handleIntent(getIntent());

        // Later broadcasts under this name reuse handleIntent, so the map can be given new points
        // while the screen stays open.
        mapDataReceiver = DynamicReceiver.register(this, "secret_map_data_receiver", new DynamicReceiver.ReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleIntent(intent);
            }
        });
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("指标检查");
    }

    @Override
    protected void initView() {
        contentLayout = (FrameLayout) findViewById(R.id.content);
        fragmentLayout = (FrameLayout) findViewById(R.id.fragment);
        listView = (ScrollListView) findViewById(R.id.listView);
        submitButton= (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // The map, file picker and voice recorder fragments are each added in their own
        // transaction into their own container.
        mapFragment = new RouteMapFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, mapFragment).commit();

        filePickFragment = PickPhotoFragment.newInstance(4, 6);

        // The picker is put in non-editable mode; restoreFiles fills it and collectFileCategory
        // reads it back.
        filePickFragment.setEditable(false);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_files, filePickFragment).commit();

        voiceFragment = VoiceRecordFragment.newInstance();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_voices, voiceFragment).commit();
    }

    /**
     * A null or empty list is ignored, so the points already on the map stay rather than being
     * cleared.
     */
    public void updateMapPoints(List<LatLng> list) {
        if (mapFragment != null) {
            if (list != null && list.size() > 0) {
                mapFragment.setPoints(list);
            }
        }
    }

    /**
     * 更新地图
     */
    public void handleIntent(Intent intent) {
        // Points must arrive as a parcelable array list under "list" inside a bundle extra named
        // "bundle"; a missing intent or bundle changes nothing, and a missing key gives null,
        // which updateMapPoints also ignores.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                List<LatLng> list = bundle.getParcelableArrayList("list");
                updateMapPoints(list);
            }
        }
    }

    /**
     * Only the items of the first group become rows, so the list must have at least one element.
     */
    public void bindIndexList(List<ItemsBeanX> list) {
        indexList = list;
        List<ItemsBeanX.ItemsBean> itemsBeen = list.get(0).getItems();
        itemAdapter = new ItemAdapter<ItemsBeanX.ItemsBean>(this, itemsBeen, R.layout.activity_serecet_index) {
            @Override
            public void convert(ViewHolder holder, final ItemsBeanX.ItemsBean item, int position) {
                TextView title = (TextView) holder.findView(R.id.title);
                RadioGroup group = (RadioGroup) holder.findView(R.id.group);
                RadioButton yes = (RadioButton) holder.findView(R.id.yes);
                RadioButton no = (RadioButton) holder.findView(R.id.no);
                TextView text = (TextView) holder.findView(R.id.content);
                ImageView status = (ImageView) holder.findView(R.id.status);
                EditText content_edit = (EditText)holder.findView(R.id.tv_check_total_num);//tv_check_total_num
                EditText content_edit2 = (EditText)holder.findView(R.id.tv_check_no_pass_num);//tv_check_no_pass_num

                if (!TextUtils.isEmpty(item.getTitle())) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(item.getTitle());
                } else {
                    title.setVisibility(View.GONE);
                }
                text.setText(item.getText());

                // Old watchers are found through the view tag and removed before setText;
                // otherwise setText would fire the watcher of the row this view last showed and
                // write this item's numbers into that other item.
                if (content_edit2.getTag() != null) {
                    content_edit2.removeTextChangedListener((TextWatcher) content_edit2.getTag());
                }
                if (content_edit.getTag() != null) {
                    content_edit.removeTextChangedListener((TextWatcher) content_edit.getTag());
                }

                // The text is set while no watcher is attached, so filling the fields does not
                // write back into the bean.
                content_edit.setText(item.getCheckNum());
                content_edit2.setText(item.getNotPassNum());

                // Every edit to the first field is copied into this row's item as its check
                // number.
                TextWatcher watcher_edit  =new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String content = s.toString();
                        item.setCheckNum(content);
                    }
                };
                // The tag keeps the watcher so the next bind of this view can remove it.
                content_edit.setTag(watcher_edit);
                content_edit.addTextChangedListener(watcher_edit);

                TextWatcher watcher_edit2 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String content = s.toString();
                        item.setNotPassNum(content);
                    }
                };
                content_edit2.setTag(watcher_edit2);
                content_edit2.addTextChangedListener(watcher_edit2);

                // Check listeners are cleared before setChecked for the same reason as the
                // watchers: a leftover listener would overwrite the select value of the item this
                // view showed before.
                yes.setOnCheckedChangeListener(null);
                no.setOnCheckedChangeListener(null);
                String pass_value = item.getPass_value();
                String select_value = item.getSelect_value();
                // The first option labels the yes button and the second labels the no button, so
                // each item needs at least two options.
                List<String> group_names = item.getItems();
                yes.setText(group_names.get(0));
                no.setText(group_names.get(1));
                // With no choice made yet, the pass value becomes the selection and is stored, so
                // an untouched item counts as passing.
                if (TextUtils.isEmpty(select_value)) {
                    select_value = item.getPass_value();
                    item.setSelect_value(select_value);
                }
                if (TextUtils.equals(select_value, group_names.get(0))) {
                    yes.setChecked(true);
                }
                if (TextUtils.equals(select_value, group_names.get(1))) {
                    no.setChecked(true);
                }
                // Marks the item illegal whenever the selection differs from the pass value; with
                // options ["A","B"] and pass "A", picking B stores "B" and illegal becomes true.
                item.setIllegal(!TextUtils.equals(select_value, pass_value));
                yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the button being checked acts; the uncheck of the other button in
                        // the group is ignored.
                        if (isChecked) {
                            item.setSelect_value(yes.getText().toString());
                            item.setIllegal(!TextUtils.equals(item.getSelect_value(), item.getPass_value()));
                        }
                    }
                });
                no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            item.setSelect_value(no.getText().toString());
                            item.setIllegal(!TextUtils.equals(item.getSelect_value(), item.getPass_value()));
                        }
                    }
                });
                // Shows the add icon when the item has neither an opinion nor files, and the
                // detail icon otherwise.
                if (TextUtils.isEmpty(item.getOpinion()) && (item.getAnfangFiles() == null || item.getAnfangFiles().size() == 0)) {
                    status.setImageResource(R.mipmap.add);
                } else {
                    status.setImageResource(R.mipmap.detail);
                }

                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPopDialog(item);
                    }
                });
            }
        };
        listView.setAdapter(itemAdapter);
    }


    /**
     * 打开对话框
     */
    public void openPopDialog(ItemsBeanX.ItemsBean item) {
        Intent intent = new Intent(this, SecretPopDialogActivity.class);
        // Sends the item as the "bean" extra; request code 1002 links the reply to
        // onActivityResult.
        intent.putExtra("bean", item);
        startActivityForResult(intent, 1002);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned bean replaces the first entry in the first group with the same code; if no
        // code matches, nothing is replaced but the rows are still redrawn.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            ItemsBeanX.ItemsBean item = (ItemsBeanX.ItemsBean) data.getSerializableExtra("bean");
            if (data != null) {
                List<ItemsBeanX.ItemsBean> beans = indexList.get(0).getItems();
                for (int i = 0; i < beans.size(); i++) {
                    if (TextUtils.equals(beans.get(i).getCode(), item.getCode())) {
                        beans.set(i, item);
                        break;
                    }
                }
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Intent intent = new Intent();
                // The list carries every edit the rows and dialogs made to it, and goes back with
                // the current attachments.
                intent.putExtra("indexBean", (Serializable) indexList);
                intent.putExtra("indexFileBean", collectFileCategory());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    public void restoreFiles(FileCategoryBean categoryBean) {
            // Photo paths are always set; whether a video or voice is restored depends on the
            // videos and voices lists, but only the first cover, video path and voice path are
            // used.
            filePickFragment.setPhotoPaths(categoryBean.getPhotosPath());
            if (categoryBean.getVideos()!=null&&categoryBean.getVideos().size()>0){
                filePickFragment.setVideo(categoryBean.getVideoCoverPath().get(0),categoryBean.getVideoPath().get(0),true);
            }
            if (categoryBean.getVoices()!=null&& categoryBean.getVoices().size()>0){
                voiceFragment.setVoicePath(categoryBean.getVoicePath().get(0));
            }
    }


    public FileCategoryBean collectFileCategory() {
        // Builds video, photo and voice entries from whatever the two fragments hold now, tagging
        // each with the first group's code, so bindIndexList must have run first.
        FileCategoryBean fileCategoryBean = new FileCategoryBean();
        List<FilesBean> filesBeansvideo = FilesBean.getVideoFilesBean(filePickFragment.getVideoCoverPaths(), filePickFragment.getVideoPaths(), indexList.get(0).getCode());
        List<FilesBean> filesBeansimg = FilesBean.getPhotoFilesBean(filePickFragment.getPhotoPaths(), indexList.get(0).getCode());
        List<FilesBean> voiceFilesBeans = FilesBean.getVoiceFilesBean(voiceFragment.getVoicePaths(), indexList.get(0).getCode());

        fileCategoryBean.setVideos(filesBeansvideo);
        fileCategoryBean.setPhotos(filesBeansimg);
        fileCategoryBean.setVoices(voiceFilesBeans);

        return fileCategoryBean;
    }

}
