/*
 * Edits an existing work-update entry passed in as a serialized WorkDetail. The title and content
 * are prefilled, the already attached files are listed with delete icons, and a photo-picker
 * fragment adds new pictures. The 操作 button opens a popup of two report levels. Choosing one runs
 * submitWork, which checks picture counts and hands the presenter the title, content, new photos,
 * removed file ids, kept file ids and level. finishWithResult sets RESULT_OK and closes;
 * MyWorkDetailActivity, which starts this screen with request code 1, finishes on that result.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.calrorio.util.ScreenUtils;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.WorkDetail;
import com.elrerel.grid.presenter.activity.MyWorkWriteActivityPresenter;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class MyWorkWriteActivity extends BaseActivity {
    private EditText titleInput, contentInput;
    private RecyclerView imageList;
    private PhotoPickerFragment photoPicker;
    /**
     * Replaced in initView by the entry's own list; the adapter and the delete icons read and
     * shrink this same list.
     */
    private List<WorkDetail.FilesBean> files = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private List<String> imageIds = new ArrayList<>();
    /**
     * Ids of existing files removed with a delete icon, sent to the presenter on submit.
     */
    private List<String> deletedIds = new ArrayList<>();
    private FileAdapter filesAdapter;
    private LinearLayout filesLayout;
    private WorkDetail workDetail;
    private Button editButton;
    private PopupWindow popupWindow;
    private String selectedLevel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywork_write);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a picker already in the container, for example one restored after recreation,
        // instead of adding a second.
        photoPicker = (PhotoPickerFragment) fragmentManager.findFragmentById(R.id.attr);
        if (photoPicker == null) {
            photoPicker = PhotoPickerFragment.newInstance(4, 3);
            fragmentManager.beginTransaction().add(R.id.attr, photoPicker).commit();
        }
        getCenterTextView().setText("工作动态编辑");
        getCenterTextView().setTextColor(Color.WHITE);
        editButton = getRightButton1();
        editButton.setText("操作");
        editButton.setTextColor(Color.WHITE);
        editButton.setBackgroundColor(Color.TRANSPARENT);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelPopup();
            }
        });
    }

    @Override
    protected void initView() {
        // The data extra is required: workDetail and its file list are dereferenced right away.
        workDetail = (WorkDetail) getIntent().getSerializableExtra("data");
        files = workDetail.getFiles();
        contentInput = (EditText) findViewById(R.id.content);
        titleInput = (EditText) findViewById(R.id.titleInput);
        imageList = (RecyclerView) findViewById(R.id.gridImage);
        filesLayout = (LinearLayout) findViewById(R.id.files);
        filesAdapter = new FileAdapter();
        // With no existing files the section is hidden and the list never gets an adapter.
        if (files.size() == 0) {
            filesLayout.setVisibility(View.GONE);
        } else {
            imageList.setLayoutManager(new LinearLayoutManager(MyWorkWriteActivity.this));
            imageList.setAdapter(filesAdapter);
        }
        // The content shown here is what submitWork later reads back with getText.
        RichText.from(workDetail.getContent()).into(contentInput);
        titleInput.setText(workDetail.getTitle());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.MyWorkWriteActivityPresenter");
    }

    /**
     * Sends an empty RESULT_OK intent; the detail screen finishes when it receives it.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Holds the file-name label and delete icon of one z_text_delete row.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView deleteIcon;

        FileViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.text);
            deleteIcon = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * Rows map one-to-one onto files, so the item count always follows files.size().
     */
    private class FileAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.z_text_delete, parent, false);
            return new FileViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FileViewHolder) {
                FileViewHolder fileHolder = (FileViewHolder) holder;
                fileHolder.titleText.setText(files.get(position).getFileName());
                fileHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is recorded before the entry leaves the list, so submitWork
                        // reports it as deleted while fileIds covers only the files that remain.
                        deletedIds.add(files.get(position).getId());
                        files.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the rows after the removed one so their delete listeners capture
                        // new positions; e.g. deleting position 0 of 3 files rebinds positions 0
                        // to 1, a count of 2.
                        notifyItemRangeChanged(position, files.size() - position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    private void showLevelPopup() {
        // Built once and reused, like the detail screen's level popup.
        if (popupWindow == null) {
            ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(R.color.layout));
            final List<String> lists = new ArrayList<>();
            lists.add("上报县级");
            lists.add("上报乡镇");
            listView.setAdapter(new ItemAdapter<String>(this, lists, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(ViewHolder holder, String item, int position) {
                    TextView textView = (TextView) holder.findView(android.R.id.text1);
                    textView.setText(item);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedLevel = lists.get(position);
                    // Submits before dismissing; if submitWork stops early with a toast, the popup
                    // still closes.
                    submitWork(selectedLevel);
                    popupWindow.dismiss();
                }
            });
            // Width is a third of the screen, e.g. 360 px on a 1080 px screen; focusable.
            popupWindow = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.WHITE);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setClippingEnabled(true);
        }
        popupWindow.showAsDropDown(editButton);
    }

    private void submitWork(String level) {
        // Counts kept files whose category is 图片, so existing pictures count toward the limit.
        int isImage = 0;
        List<String> fileIds = new ArrayList<>();
        if (files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                fileIds.add(files.get(i).getId());
                if (files.get(i).getCategory().equals("图片")) {
                    isImage = isImage + 1;
                }
            }
        }
        // New plus existing pictures may not exceed 3, e.g. 2 kept images plus 2 selected photos
        // gives 4, which shows a toast and stops.
        if (photoPicker.getSelectedPhotos().size() + isImage > 3) {
            ToastUtil2.show(context, "最多上传3张图片");
            return;
        }
        // At least one picture, new or kept, is required.
        if (photoPicker.getSelectedPhotos().size() == 0 && isImage == 0) {
            ToastUtil2.show(context, "请上传图片");
            return;
        }
        // Without a registered handler nothing is submitted and no message appears.
        MyWorkWriteActivityPresenter presenter = (MyWorkWriteActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (presenter != null) {
            presenter.submitReport(workDetail.getId(), titleInput.getText().toString(), contentInput.getText().toString(), photoPicker.getSelectedPhotos(), deletedIds, fileIds, level);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the popup keeps its window from outliving the destroyed activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
