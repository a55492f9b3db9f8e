/*
 * Shows one event's full record and lets the user act on it. The record covers the basic fields, a
 * four-step progress bar, and the photos, video and voice files of the original report, the
 * in-progress stage and the after-handling stage. It also lists involved places, persons and
 * companies. The presenter registered in attachBaseContext fills the screen through the public
 * setters and show methods, and this activity calls back into it to save edits, cancel a hang-up,
 * load the person to urge and send an urge record. Editing is a two-tap cycle on the toolbar icon:
 * the first tap switches on edit mode and reruns initView, and the second tap validates the input
 * and submits it. Evaluation, transfer and reply actions open child screens with request codes
 * 100, 666 and 111, and a successful result from any of them closes this screen.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.calrorio.task.TaskRunner;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.github.library.pickphoto.PreViewActivity;
import com.github.library.pickphoto.VideoPickerFragment;
import com.github.library.record.RecordFragment;
import com.elrerel.commonlib.config.ServerConfig;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.Press;
import com.elrerel.grid.bean.response.CBUser;
import com.elrerel.grid.bean.response.TodoDetail;
import com.elrerel.grid.bean.response.TodoDetail.DescriptionObjBean;
import com.elrerel.grid.bean.response.TodoDetail.ReportFile;
import com.elrerel.grid.presenter.activity.TodoDetailPresenter;
import com.elrerel.grid.view.ScrollListView;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TodoDetailActivity extends BaseActivity {
    private String fromPage = "";

    private TextView numberText, changePersonText, changeDateText, fromText, typeText, gridText, factPersonText, telText, dateText, placeText;    //编号,值班人员,换班日期,事件来源,事件类型,当前网格员，事发人，事发电话,事发时间  ,事发位置
    private TextView status1Text, status2Text, status3Text, status4Text;        //待办状态栏
    private ImageView line1View, line2View, line3View, status2Icon, status1Icon, status3Icon, status4Icon;       //待办状态栏
    private ImageView actionIcon;
    private ImageView videoCover;
    private TextView correctText;
    private EditText contentEdit;
    private ScrollListView orgListView, placeListView;
    private ScrollListView personListView;
    private Button replyButton;

    /**
     * Holds the report's image attachments that are still shown in the top grid. In edit mode a
     * long-press delete removes entries here. On save, the remaining count plus the newly picked
     * photos must not go above three.
     */
    private ArrayList<ReportFile> photoFiles = new ArrayList<>();
    private ScrollGridView photoGridView;

    /**
     * Holds the "flag" intent extra read in initHead. The values checked are "noCorrect" (shows
     * the edit icon), "noEvaluate" (adds an evaluate button), "noHandUp" (adds a cancel-hang-up
     * button) and "correct" (shows the correction layout and lets showDescription, not setContent,
     * fill the text). Any non-null value makes setCorrectable clear the correction right.
     */
    private String entryFlag = "";          //事件整改标志
    /**
     * Becomes true on the first tap of the edit icon. initView reads it to make the content box
     * editable, and the long-press delete handlers check it when pressed, so handlers registered
     * earlier do nothing until edit mode is on.
     */
    public boolean editing = false;         //是否展示修改详情页
    /**
     * Chooses the branch the toolbar icon takes: false means the next tap enters edit mode, true
     * means the next tap runs the save confirmation. Nothing in this class sets it back to false
     * after edit mode starts.
     */
    private boolean saving = false;
    /**
     * True when a "from" extra was supplied; setStatus shows the action-menu icon only when this
     * is set and the event has allowed actions.
     */
    private boolean hasFrom;                //是否有来源
    private LinearLayout correctLayout;     //整改布局

    /**
     * Side length in pixels of each square thumbnail and video cover. It is computed in initView
     * from the screen width.
     */
    private int photoSize;

    private ArrayList<ReportFile> dealingFiles = new ArrayList<>();
    private ArrayList<ReportFile> afterFiles = new ArrayList<>();

    private TextView platformText;          //事件分流
    private TextView lzLevelText;           //联治指数
    private TextView zjLabelText;
    private TextView petitionTypeText;      //信访类型
    private TextView djNumText;
    /**
     * Both stay empty until setPlaceCoordinates runs. The place click handler prefers them to the
     * address text and needs both to be non-empty to open the map by coordinates.
     */
    private String placeLatitude = "", placeLongitude = "";

    /**
     * Holds the report's video and voice attachments from the server. The voice entry has a
     * downloaded local copy and a recorder fragment that plays it back or records a replacement in
     * edit mode.
     */
    private ReportFile videoFile;
    private File videoCoverFile;
    //语音
    private File voiceLocalFile;
    private ReportFile voiceFile;
    private RecordFragment recordFragment;
    private Button deleteButton, recorderButton;

    /**
     * dialogPopup is shared by the report confirmation and the urge dialog. Each builder dismisses
     * any showing instance first, so at most one of the two is on screen.
     */
    private PopupWindow actionPopup, dialogPopup;
    private ImageView actionMenuIcon;

    /**
     * Holds the window content frame, used as the anchor when the centred popups are shown with
     * showAtLocation.
     */
    private ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHead runs before initView because it stores entryFlag, and initView already uses
        // that flag to decide whether the correction layout is visible.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_detail);
        initHead();
        initView();
    }

    //整改权限
    private boolean correctable = false;
    //修改对象
    private DescriptionObjBean descriptionObj;
    /**
     * Holds the picker for new photos and the picker for new video. They exist only once
     * correction is allowed, are attached to these layouts by initView, and their selections are
     * submitted through editEvent.
     */
    private LinearLayout pickPhotoLayout;
    private PhotoPickerFragment pickPhotoFragment;
    private LinearLayout pickVideoLayout;
    private VideoPickerFragment pickVideoFragment;
    //deleted files
    private ArrayList<String> deletedFileIds = new ArrayList<>();
    /**
     * Holds the row containers that are hidden when their value or attachment list is empty. The
     * video and image containers also decide whether the report's media section appears at all.
     */
    private LinearLayout platformLayout, lzLevelLayout, zjLabelLayout, petitionTypeLayout, djNumLayout, videoLayout, imageLayout;
    @Override
    protected void initHead() {
        // Sets up the toolbar: the title, the edit/save icon with its two-stage handler, and the
        // optional evaluate or cancel-hang-up button chosen by the "flag" extra. It also records
        // whether a "from" extra was passed.
        getCenterTextView().setText("事件详情");
        getCenterTextView().setTextColor(Color.WHITE);
        getRightView(R.layout.z_event_view);
        // Both icons come from the inflated right-hand toolbar view and start hidden. The flag
        // check below or setCorrectable reveals the edit icon, and setStatus reveals the action
        // menu.
        actionIcon = (ImageView) findViewById(R.id.view);
        actionMenuIcon = (ImageView) findViewById(R.id.view2);
        actionIcon.setVisibility(View.GONE);
        actionMenuIcon.setVisibility(View.GONE);
        //整改编辑事件
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap (saving is false) either refuses or enters edit mode. Any later
                // tap validates the edited text and asks before saving.
                if (!saving) {
                    // An after-change text on the stored correction record, with no correction
                    // right, means the description was already corrected once. The user then gets
                    // a notice instead of edit mode. This needs showDescription to have stored the
                    // record, otherwise it is null and edit mode opens.
                    if (descriptionObj != null && descriptionObj.getAfterChange() != null && !correctable) {
                        AlertDialog dialog = new AlertDialog.Builder(TodoDetailActivity.this)
                                .setTitle("提示")
                                .setMessage("当前事件已被修正")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        // editing must be set before initView reruns, because initView reads it to
                        // make the content box focusable and, with correction rights, to show the
                        // recorder controls and the video picker.
                        editing = true;
                        // The title change and the hint that attachments are deleted by long press
                        // apply only to users with correction rights; others can edit only the
                        // text.
                        if (correctable) {
                            getCenterTextView().setText("事件编辑");
                            ToastUtil2.showToast(context, "附件长按删除");
                        }
                        // Swaps the icon to the save image, and only after that sets saving, so
                        // the next tap on the same icon goes to the save branch.
                        actionIcon.setImageDrawable(getResources().getDrawable(R.mipmap.save));
                        initView();
                        saving = true;
                    }
                } else {
                    // The empty-text check runs before any dialog. An empty edit box stops the
                    // save with a toast and leaves edit mode on so the user can type again.
                    if (contentEdit.getText().toString().equals("")) {
                        ToastUtil2.showToast(context, "修改内容不得为空");
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(TodoDetailActivity.this)
                                .setTitle("提示")
                                .setMessage("是否保存修改的数据？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The presenter is looked up by this activity, which
                                        // attachBaseContext registered. If the lookup returns
                                        // null, confirming does nothing and the dialog just
                                        // closes.
                                        TodoDetailPresenter presenter = (TodoDetailPresenter) LifecycleDispatcher.findHandler(TodoDetailActivity.this);
                                        if (presenter != null) {
                                            if (correctable) {
                                                // Caps the total photo count at three. For example,
                                                // 2 kept server photos plus 2 newly picked gives 4,
                                                // which is over 3, so a toast is shown and nothing
                                                // is sent. The check is skipped when no server
                                                // photos remain.
                                                if (!photoFiles.isEmpty()
                                                        && photoFiles.size() + pickPhotoFragment.getSelectedPhotos().size() > 3) {
                                                    ToastUtil2.showToast(context, "最多上传三张图片");
                                                    return;
                                                }

                                                // New recordings are gathered only when no server
                                                // voice file is kept. A kept voice file already
                                                // occupies the voice slot, and the delete button
                                                // must clear it before a new recording counts.
                                                ArrayList<String> recordFiles = new ArrayList<>();
                                                if (voiceFile == null) {
                                                    recordFiles.addAll(recordFragment.getRecordFiles());
                                                }
                                                // Event types whose text contains the dispute label
                                                // may be saved with no attachments. Every other type
                                                // needs at least one kept or newly added photo,
                                                // video or recording.
                                                if (!typeText.getText().toString().contains("矛盾纠纷")) {
                                                    if (photoFiles.isEmpty()
                                                            && videoFile == null
                                                            && voiceFile == null
                                                            && pickVideoFragment.getSelectedVideos().isEmpty()
                                                            && pickPhotoFragment.getSelectedPhotos().isEmpty()
                                                            && recordFiles.isEmpty()) {
                                                        ToastUtil2.showToast(context, "请上传附件");
                                                        return;
                                                    }
                                                }
                                                // Sends the new text, the picked photos, the picked
                                                // videos with their covers, the new recordings and
                                                // the ids of the server files removed during this
                                                // edit.
                                                presenter.editEvent(contentEdit.getText().toString(),
                                                        pickPhotoFragment.getSelectedPhotos(),
                                                        pickVideoFragment.getSelectedVideos(),
                                                        pickVideoFragment.getVideoCovers(),
                                                        recordFiles,
                                                        deletedFileIds);
                                            } else {
                                                // Without correction rights only the description
                                                // text is sent; attachments are left as they are.
                                                presenter.changeDescription(contentEdit.getText().toString());
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                }
            }
        });
        // A null flag leaves the screen in its plain state. setCorrectable then decides from the
        // server value whether the edit icon appears.
        entryFlag = getIntent().getStringExtra("flag");
        if (entryFlag != null && entryFlag.equals("noCorrect")) {
            actionIcon.setVisibility(View.VISIBLE);
            // Pads the icon 30 pixels from the right so it does not crowd the toolbar edge;
            // setCorrectable applies the same padding.
            actionIcon.setPadding(0, 0, 30, 0);
        }
        if (TextUtils.equals(entryFlag, "noEvaluate")) {
            Button rightButton1 = getRightButton1();
            // The extra button fills the toolbar height and is pushed right with a 13 dp margin.
            // applyDimension converts that margin to pixels, for example 13 × density 3.0 = 39 px.
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
            rightButton1.setGravity(Gravity.CENTER);
            rightButton1.setLayoutParams(layoutParams);
            rightButton1.setText("评价");
            rightButton1.setTextColor(Color.WHITE);
            rightButton1.setBackgroundColor(0);
            rightButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DisposeActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("name", "事件评价");
                    // Request code 100 is matched in onActivityResult, so a successful evaluation
                    // closes this screen.
                    startActivityForResult(intent, 100);
                }
            });
        } else if (TextUtils.equals(entryFlag, "noHandUp")) {
            Button rightButton1 = getRightButton1();
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
            rightButton1.setGravity(Gravity.CENTER);
            rightButton1.setLayoutParams(layoutParams);
            rightButton1.setText("申请取消挂起");
            rightButton1.setTextColor(Color.WHITE);
            rightButton1.setBackgroundColor(0);
            rightButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(TodoDetailActivity.this)
                            .setTitle("提示")
                            .setMessage("是否确定申请取消挂起")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TodoDetailPresenter presenter = (TodoDetailPresenter) LifecycleDispatcher.findHandler(TodoDetailActivity.this);
                                    if (presenter != null) {
                                        presenter.cancelHangupApply(todoDetail.getId());
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        }
        // Any non-null "from" value, including an empty one, sets hasFrom and so allows the action
        // menu.
        fromPage = getIntent().getStringExtra("from");
        if (fromPage != null) hasFrom = true;
    }

    @Override
    protected void initView() {
        // initView runs from onCreate and again when edit mode starts. Each run looks up the views
        // again, and the null checks on the fragments below keep the second run from adding
        // duplicate fragments to the same containers.
        rootView = (ViewGroup) findViewById(android.R.id.content);
        platformLayout = (LinearLayout) findViewById(R.id.ll_platform);
        platformText = (TextView) findViewById(R.id.tv_platform);

        lzLevelLayout = (LinearLayout) findViewById(R.id.ll_lzLevel);
        lzLevelText = (TextView) findViewById(R.id.tv_lzLevel);
        zjLabelLayout = (LinearLayout) findViewById(R.id.ll_zjLabel);
        zjLabelText = (TextView) findViewById(R.id.tv_zjLabel);

        petitionTypeLayout = (LinearLayout) findViewById(R.id.ll_petitionType);
        petitionTypeText = (TextView) findViewById(R.id.tv_petitionType);

        numberText = (TextView) findViewById(R.id.tv_no);
        djNumLayout = (LinearLayout) findViewById(R.id.ll_djNum);
        djNumText = (TextView) findViewById(R.id.tv_djNum);

        changePersonText = (TextView) findViewById(R.id.tv_changePerson);
        changeDateText = (TextView) findViewById(R.id.tv_changeDate);

        placeText = (TextView) findViewById(R.id.tv_place);
        fromText = (TextView) findViewById(R.id.tv_from);
        typeText = (TextView) findViewById(R.id.tv_type);
        gridText = (TextView) findViewById(R.id.tv_grid);
        factPersonText = (TextView) findViewById(R.id.tv_fact_person);
        telText = (TextView) findViewById(R.id.tv_tel);
        dateText = (TextView) findViewById(R.id.tv_date);
        contentEdit = (EditText) findViewById(R.id.tv_content);

        //status
        line1View = (ImageView) findViewById(R.id.iv_line1);
        line2View = (ImageView) findViewById(R.id.iv_line2);
        line3View = (ImageView) findViewById(R.id.iv_line3);
        status1Text = (TextView) findViewById(R.id.tv_status1);
        status2Text = (TextView) findViewById(R.id.tv_status2);
        status3Text = (TextView) findViewById(R.id.tv_status3);
        status4Text = (TextView) findViewById(R.id.tv_status4);
        status2Icon = (ImageView) findViewById(R.id.iv_status2);
        status1Icon = (ImageView) findViewById(R.id.iv_status1);
        status3Icon = (ImageView) findViewById(R.id.iv_status3);
        status4Icon = (ImageView) findViewById(R.id.iv_status4);

        photoGridView = (ScrollGridView) findViewById(R.id.gridView);
        videoCover = (ImageView) findViewById(R.id.iv_video);
        replyButton = (Button) findViewById(R.id.button3);
        correctLayout = (LinearLayout) findViewById(R.id.linear);
        correctText = (TextView) findViewById(R.id.tv_correct);

        pickPhotoLayout = (LinearLayout) findViewById(R.id.ll_pick_photo);
        pickVideoLayout = (LinearLayout) findViewById(R.id.ll_pick_video);
        dealingGridView = (ScrollGridView) findViewById(R.id.gridView_dealing);
        dealingVideoCover = (ImageView) findViewById(R.id.iv_dealing_video);
        afterGridView = (ScrollGridView) findViewById(R.id.gridView_after);
        afterVideoCover = (ImageView) findViewById(R.id.iv_after_video);

        videoLayout = (LinearLayout) findViewById(R.id.pr_video);
        imageLayout = (LinearLayout) findViewById(R.id.pr_image);

        dealingVideoLayout = (LinearLayout) findViewById(R.id.pr_video_dealing);
        dealingImageLayout = (LinearLayout) findViewById(R.id.pr_image_dealing);
        afterImageLayout = (LinearLayout) findViewById(R.id.pr_image_after);
        afterVideoLayout = (LinearLayout) findViewById(R.id.pr_video_after);

        //编辑
        if (editing) {
            // Making the EditText focusable or not switches it between editable and read-only
            // without disabling it. The text stays selectable as shown content in both states.
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            // When correction is allowed and the report has no video (its layout was hidden by
            // showPhotos), the video section and picker are revealed so one can be added.
            if (correctable && videoLayout.getVisibility() == View.GONE) {
                videoLayout.setVisibility(View.VISIBLE);
                pickVideoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);

        }
        // The correction layout holds the before-change text. It starts visible for the "correct"
        // flag, and showDescription may hide it again when no correction record exists.
        if (entryFlag != null && entryFlag.equals("correct")) {
            correctLayout.setVisibility(View.VISIBLE);
        }
        // Thumbnails take 0.65 of the screen width split over 3.5 slots. For example, 1080 px
        // gives 1080 × 0.65 = 702, and 702 / 3.5 = 200.57, truncated to 200 px.
        photoSize = (int) (ScreenUtils.getScreenWidth(this) * 0.65 / 3.5);
        personListView = (ScrollListView) findViewById(R.id.listview_person);
        orgListView = (ScrollListView) findViewById(R.id.listview_org);
        placeListView = (ScrollListView) findViewById(R.id.listview_place);
        // Each recorder fragment is added in one transaction and hidden in the next, so it exists
        // but stays invisible. The show methods reveal it later when a voice file arrives. The
        // three fragments use distinct tags and containers: report, in-progress and
        // after-handling.
        if (recordFragment == null){
            recordFragment = RecordFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, recordFragment, "recordeFragment").commit();
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commitAllowingStateLoss();
        }
        if (dealingRecordFragment == null){
            dealingRecordFragment = RecordFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice_dealing, dealingRecordFragment, "recordeFragmentDealing").commit();
            getSupportFragmentManager().beginTransaction().hide(dealingRecordFragment).commitAllowingStateLoss();
        }
        if (afterRecordFragment == null){
            afterRecordFragment = RecordFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice_after, afterRecordFragment,"recordeFragmentAfter").commit();
            getSupportFragmentManager().beginTransaction().hide(afterRecordFragment).commitAllowingStateLoss();
        }

        // Opens the map by coordinates when both are known, otherwise by the address text. With
        // neither, a tap does nothing. setPlaceCoordinates later replaces this listener with one
        // of its own.
        placeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = placeText.getText().toString();
                //坐标
                if (!TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
                    MapActivity.start(context, placeLongitude, placeLatitude, address);
                }
                // 地址
                else if (!TextUtils.isEmpty(address)) {
                    MapActivity.startWithAddress(context, address);
                }
            }
        });

        //内容修改
        if (correctable) {
            // correctable is still false during the first initView from onCreate, because
            // setCorrectable runs later. This block therefore takes effect when edit mode reruns
            // initView.
            imageLayout.setVisibility(View.VISIBLE);
            pickPhotoLayout.setVisibility(View.VISIBLE);
            if (editing){
                // The recorder is shown even with no existing voice file, so a new recording can
                // be made during the edit.
                getSupportFragmentManager().beginTransaction().show(recordFragment).commitAllowingStateLoss();
                deleteButton = (Button) findViewById(R.id.deleteBtn);
                recorderButton = (Button) findViewById(R.id.recorderBtn);
                // Deleting removes any kept server voice by recording its id for the save request
                // and clearing voiceFile. It then clears the local recording and shows the record
                // button again.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (voiceFile != null) {
                            deletedFileIds.add(voiceFile.getId());
                            voiceFile = null;
                        }
                        recordFragment.deleteRecord();
                        recorderButton.setVisibility(View.VISIBLE);
                    }
                });
                deleteButton.setVisibility(View.VISIBLE);
                // The record button is shown only when no server voice is kept; otherwise the user
                // must delete that file first.
                if (voiceFile == null) {
                    recorderButton.setVisibility(View.VISIBLE);
                }
            }

            // Each picker is created and attached once; later initView runs find the field already
            // set and skip this. The video picker's init call comes before the fragment is added.
            if (pickPhotoFragment == null) {
                pickPhotoFragment = PhotoPickerFragment.newInstance(4,3);
                getSupportFragmentManager().beginTransaction().add(R.id.ll_pick_photo, pickPhotoFragment).commitAllowingStateLoss();
            }
            if (pickVideoFragment == null) {
                pickVideoFragment = VideoPickerFragment.newInstance(4,3);
                pickVideoFragment.init();
                getSupportFragmentManager().beginTransaction().add(R.id.ll_pick_video, pickVideoFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with the named presenter class while the base context is
        // attached, before onCreate. LifecycleDispatcher.findHandler and getPresenter later return
        // that presenter.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.TodoDetailPresenter");
    }

    //待办编号
    public void setNumber(String number) {
        // The setters below each fill one read-only field for the presenter and must run after
        // initView has looked up their views.
        numberText.setText(number);
    }

    public void setDjNum(String djNum) {
        // A null or empty value hides the row. A non-empty value only sets the text and leaves the
        // row's visibility as it was.
        if (TextUtils.isEmpty(djNum)) {
            djNumLayout.setVisibility(View.GONE);
        }
        djNumText.setText(djNum);
    }

    //值班员
    public void setChangePerson(String person) {
        changePersonText.setText(person);
    }

    //换班日期
    public void setChangeDate(String date) {
        changeDateText.setText(date);
    }

    //事件来源
    public void setFrom(String from) {
        fromText.setText(from);
    }

    //事件类型
    public void setType(String eventType) {
        typeText.setText(eventType);
    }

    //事发人
    public void setFactPerson(String fromPerson) {
        factPersonText.setText(fromPerson);
    }

    //事发电话
    public void setTel(String tel) {
        telText.setText(tel);
    }

    //当前网格
    public void setGrid(String grid) {
        gridText.setText(StringUtils.format(grid));
    }

    //信访类型
    public void setPetitionType(String petitionType){
        // The optional rows below follow one pattern: a null or empty value hides the row, and any
        // other value shows it with the text.
        if (TextUtils.isEmpty(petitionType)) {
            petitionTypeLayout.setVisibility(View.GONE);
        } else {
            petitionTypeLayout.setVisibility(View.VISIBLE);
            petitionTypeText.setText(petitionType);
        }
    }

    //事件分流
    public void setPlatform(String platform) {
        if (TextUtils.isEmpty(platform)) {
            platformLayout.setVisibility(View.GONE);
        } else {
            platformLayout.setVisibility(View.VISIBLE);
            platformText.setText(platform);
        }
    }

    //联治指数
    public void setLzLevel(String lzLevel) {
        if (TextUtils.isEmpty(lzLevel)) {
            lzLevelLayout.setVisibility(View.GONE);
        } else {
            lzLevelLayout.setVisibility(View.VISIBLE);
            lzLevelText.setText(lzLevel);
        }
    }

    public void setZjLabel(String zjLabel) {
        if (TextUtils.isEmpty(zjLabel)) {
            zjLabelLayout.setVisibility(View.GONE);
        } else {
            zjLabelLayout.setVisibility(View.VISIBLE);
            zjLabelText.setText(zjLabel);
        }
    }

    //是否有整改权限
    public void setCorrectable(String correctable) {
        // Any entry flag turns correction off whatever the server says. Otherwise "0" means no
        // right, and any other value grants it and reveals the edit icon. With no flag the
        // argument must not be null, since equals is called on it.
        if (entryFlag != null) {
            this.correctable = false;
        } else if (correctable.equals("0")) {
            this.correctable = false;
        } else {
            this.correctable = true;
            actionIcon.setVisibility(View.VISIBLE);
            actionIcon.setPadding(0, 0, 30, 0);
        }
    }

    //事发时间
    public void setDate(String date) {
        dateText.setText(date);
    }

    //整改内容
    public void showDescription(DescriptionObjBean descriptionObj, String entry) {
        this.descriptionObj = descriptionObj;
        if (!TextUtils.isEmpty(entry)) {
            correctLayout.setVisibility(View.VISIBLE);
            if (descriptionObj != null) {
                contentEdit.setText(descriptionObj.getAfterChange());
                correctText.setText(descriptionObj.getBeforeChange());
            }
        } else if (entryFlag != null && entryFlag.equals("correct")) {
            if (descriptionObj != null) {
                contentEdit.setText(descriptionObj.getAfterChange());
                correctText.setText(descriptionObj.getBeforeChange());
            } else {
                correctLayout.setVisibility(View.GONE);
                contentEdit.setText(todoDetail != null ? todoDetail.getDescription() : "");
            }
        }
    }

    //事发内容
    public void setContent(String content) {
        // With the "correct" flag the edit box belongs to showDescription, so this returns early
        // and does not overwrite the corrected text.
        if (entryFlag != null && entryFlag.equals("correct")) return;
        contentEdit.setText(content);
    }

    //事发位置
    public void setPlace(String place) {
        placeText.setText(place);
    }

    public void setPlaceCoordinates(String latitude, String longitude){
        // Stores the coordinates for the initView handler as well, then installs a listener that
        // reads the two arguments directly. Null or empty coordinates make it fall back to the
        // address text.
        placeLatitude = latitude;
        placeLongitude = longitude;
        placeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = placeText.getText().toString();
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    MapActivity.start(context, longitude, latitude, address);
                } else if (!TextUtils.isEmpty(address)) {
                    MapActivity.startWithAddress(context, address);
                }
            }
        });
    }

    public void showPhotos(List<ReportFile> photos) {
        // Sorts the attachments by category into the photo list, the single video slot and the
        // single voice slot. Two category labels both count as voice, and a later file of the same
        // kind replaces an earlier one. Files of other categories are ignored. Only the photo list
        // is cleared at the start.
        photoFiles.clear();
        if (photos != null && !photos.isEmpty()) {
            for (ReportFile file : photos) {
                if (TextUtils.equals("图片", file.getCategory())) {
                    photoFiles.add(file);
                } else if (TextUtils.equals("视频", file.getCategory())) {
                    this.videoFile = file;
                } else if (TextUtils.equals("语音", file.getCategory())) {
                    this.voiceFile = file;
                } else if (TextUtils.equals("音频", file.getCategory())) {
                    this.voiceFile = file;
                }
            }
        }
        if (!photoFiles.isEmpty()) {
            // When photos exist, the video cover is resized to the thumbnail square and placed
            // right of its hint text.
            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(photoSize, photoSize);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_video_hint);
            videoCover.setLayoutParams(params);

            // Each thumbnail is loaded from the server base URL plus the file's visit path.
            // sizeMultiplier 0.2 decodes at a fifth of the view size, for example 200 px down to
            // 40 px, with a placeholder while loading and an error image on failure.
            photoGridView.setAdapter(new ItemAdapter<ReportFile>(this, photoFiles, R.layout.item_image) {
                @Override
                public void convert(ViewHolder holder, ReportFile reportFile, int position) {
                    ImageView imageView = (ImageView) holder.findView(R.id.iv);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(photoSize, photoSize));

                    Glide.with(context)
                            .load(ServerConfig.baseUrl + reportFile.getVisitPath())
                            .sizeMultiplier(0.2f)
                            .placeholder(R.drawable.placeholder)
                            .centerCrop()
                            .error(R.mipmap.error)
                            .into(imageView);
                }

                @Override
                public void setData(List<ReportFile> photoFiles) {
                    super.setData(photoFiles);
                }
            });
            photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap opens a full-size preview of that photo's server URL.
                    ReportFile reportFile = (ReportFile) parent.getItemAtPosition(position);
                    PreViewActivity.start(context, ServerConfig.baseUrl + reportFile.getVisitPath());
                }
            });

            // The delete handler is attached only if correction was already allowed when the
            // photos arrived. Its press also checks editing, and it returns true in all cases so a
            // long press never turns into a tap.
            if (correctable) {
                photoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        if (editing){
                            final ReportFile item = (ReportFile) parent.getItemAtPosition(position);
                            // The buttons are placed so that the positive slot carries the cancel
                            // label and only dismisses, while the negative slot carries the
                            // confirm label and performs the delete.
                            final AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setCancelable(true)
                                    .setMessage("确认删除？")
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Records the server id for the save request, then
                                            // removes the item at the pressed position. The grid's
                                            // adapter wraps photoFiles itself, so the position
                                            // matches the list index and notifying the adapter
                                            // redraws the smaller list.
                                            deletedFileIds.add(item.getId());
                                            photoFiles.remove(position);
                                            ((ItemAdapter) photoGridView.getAdapter()).notifyDataSetChanged();
                                        }
                                    }).create();
                            dialog.show();
                        }
                        return true;
                    }
                });
            }
        }

        if(videoFile != null){
            ReportFile.Thumbnail thumbnail = videoFile.getThumbnail();
            if (thumbnail == null){
                thumbnail = new ReportFile.Thumbnail();
                thumbnail.setVisitPath(videoFile.getVisitPath());
            }
            if(thumbnail != null) {
                final ReportFile.Thumbnail cover = thumbnail;
                // FutureTarget.get blocks until the cover file is downloaded at original size, so
                // it runs on a TaskRunner thread. If the download throws, the stack trace is
                // printed and the code goes on to the UI step.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.request.FutureTarget<File> target = Glide
                                .with(context)
                                .load(ServerConfig.baseUrl + cover.getVisitPath())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        try {
                            videoCoverFile = target.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Glide display work is posted back to the UI thread and skipped if the
                        // activity is finishing, so no image load starts for a closing screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    Logger.log("------------runOnUiThread------------");
                                    Glide.with(context)
                                            .load(videoCoverFile)
                                            .sizeMultiplier(0.2f)
                                            .placeholder(R.drawable.placeholder)
                                            .centerCrop()
                                            .error(R.mipmap.error)
                                            .into(videoCover);
                                }
                            }
                        });
                    }
                });
                // Downloads the video file itself to local storage. The tap and long-press
                // handlers on the cover are attached only after that download succeeds, so taps
                // before then do nothing.
                Glide.with(this)
                        .load(ServerConfig.baseUrl + videoFile.getVisitPath())
                        .downloadOnly(new Target<File>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> transition) {
                                Logger.log("----------resource-----------"+resource.getPath());
                                // Opens the video preview with the local video path and, when the
                                // cover download finished, the local cover path.
                                videoCover.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                        if (videoCoverFile != null){
                                            intent.putExtra("coverpath", videoCoverFile.getPath());
                                        }
                                        intent.putExtra("path", resource.getPath());
                                        intent.putExtra("isDelVideo",true);
                                        startActivity(intent);
                                    }
                                });

                                if (correctable) {
                                    // Long-press delete is offered only to users with correction
                                    // rights, and only while editing. Deleting records the video
                                    // id, clears the slot, shows the video picker so a new video
                                    // can be added, and hides the old cover.
                                    videoCover.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {
                                            if (editing){
                                                AlertDialog dialog =  new AlertDialog.Builder(context)
                                                        .setCancelable(true)
                                                        .setMessage("确认删除？")
                                                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Clearing videoFile also matters for the save
                                                                // check, which then counts only newly picked videos
                                                                // as the video attachment.
                                                                deletedFileIds.add(videoFile.getId());
                                                                videoFile = null;
                                                                pickVideoLayout.setVisibility(View.VISIBLE);
                                                                videoCover.setVisibility(View.GONE);
                                                            }
                                                        }).create();
                                                dialog.show();
                                            }
                                            return true;
                                        }
                                    });
                                }
                            }

                            @Override
                            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
                                // Reporting Integer.MIN_VALUE for both sides is Glide's
                                // original-size marker, so the file is fetched unscaled.
                                callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }

                            @Override
                            public com.bumptech.glide.request.Request getRequest() {
                                // The remaining Target callbacks are empty and no request is kept.
                                // This target exists only to receive onResourceReady or
                                // onLoadFailed.
                                return null;
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                            }

                            @Override
                            public void setRequest(com.bumptech.glide.request.Request request) {
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {
                            }

                            @Override
                            public void onDestroy() {
                            }
                        });
            }

        }

        //语音
        if (voiceFile != null) {
            // A voice attachment makes the recorder visible at once. Its file is then downloaded
            // off the main thread and handed to the fragment on the UI thread. If the download
            // fails, the exception is printed and the fragment stays visible with no file set.
            getSupportFragmentManager().beginTransaction().show(recordFragment).commit();
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.request.FutureTarget<File> target = Glide
                            .with(context)
                            .load(ServerConfig.baseUrl + voiceFile.getVisitPath())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    try {
                        voiceLocalFile = target.get();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recordFragment.setFilePath(voiceLocalFile.getPath());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commitAllowingStateLoss();
        }

        //隐藏为空布局
        if (photoFiles != null && !photoFiles.isEmpty()) {
            // Each media section is shown only when it has content: images when the photo list is
            // non-empty, and video when a video slot is filled.
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        if (videoFile == null) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    // 处置反馈实体
    private ScrollGridView dealingGridView, afterGridView;
    /**
     * Hold the in-progress and after-handling sections. They mirror the report's photo grid, video
     * cover and recorder, but read-only: they have no delete handlers and no picker.
     */
    private ImageView dealingVideoCover, afterVideoCover;
    private LinearLayout dealingVideoLayout, dealingImageLayout, afterImageLayout, afterVideoLayout;
    private RecordFragment dealingRecordFragment, afterRecordFragment;
    private File dealingCoverFile, afterCoverFile;
    private File dealingVoiceLocalFile, afterVoiceLocalFile;
    private ReportFile dealingVideoFile, afterVideoFile, dealingVoiceFile, afterVoiceFile;

    public void setStatus(int status, TodoDetail todoDetail) {
        // Stores the full detail for the cancel-hang-up button, the description fallback and the
        // action menu. The status then colours the four-step bar: finished steps get the blue
        // colour and a done mark, the current step gets the head colour and an arrow, and later
        // steps stay light grey with a plain oval.
        this.todoDetail = todoDetail;
        // Status 0 marks no step as reached, so all four labels, three connectors and four icons
        // are greyed.
        if (status == 0) {
            status1Text.setTextColor(0xffdddddd);
            status2Text.setTextColor(0xffdddddd);
            status3Text.setTextColor(0xffdddddd);
            status4Text.setTextColor(0xffdddddd);
            line1View.setBackgroundColor(0xffdddddd);
            line2View.setBackgroundColor(0xffdddddd);
            line3View.setBackgroundColor(0xffdddddd);
            status1Icon.setBackgroundResource(R.drawable.todo_status_oval);
            status2Icon.setBackgroundResource(R.drawable.todo_status_oval);
            status3Icon.setBackgroundResource(R.drawable.todo_status_oval);
            status4Icon.setBackgroundResource(R.drawable.todo_status_oval);
        } else if (status == 1) {
            status1Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status2Text.setTextColor(getResources().getColor(R.color.head));
            status3Text.setTextColor(0xffdddddd);
            status4Text.setTextColor(0xffdddddd);
            line1View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            line2View.setBackgroundColor(0xffdddddd);
            line3View.setBackgroundColor(0xffdddddd);
            status1Icon.setBackgroundResource(R.mipmap.done);
            status2Icon.setBackgroundResource(R.mipmap.todo_right);
            status3Icon.setBackgroundResource(R.drawable.todo_status_oval);
            status4Icon.setBackgroundResource(R.drawable.todo_status_oval);
        } else if (status == 2) {
            status1Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status2Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status3Text.setTextColor(getResources().getColor(R.color.head));
            status4Text.setTextColor(0xff666666);
            line1View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            line2View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            line3View.setBackgroundColor(0xffdddddd);
            status1Icon.setBackgroundResource(R.mipmap.done);
            status2Icon.setBackgroundResource(R.mipmap.done);
            status3Icon.setBackgroundResource(R.mipmap.todo_right);
            status4Icon.setBackgroundResource(R.drawable.todo_status_oval);
        } else if (status == 3) {
            status1Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status2Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status3Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status4Text.setTextColor(getResources().getColor(R.color.head));
            line1View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            line2View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            line3View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            status1Icon.setBackgroundResource(R.mipmap.done);
            status2Icon.setBackgroundResource(R.mipmap.done);
            status3Icon.setBackgroundResource(R.mipmap.done);
            status4Icon.setBackgroundResource(R.mipmap.todo_right);
        } else if (status == 4 || status == 5 || status == 6) {
            status1Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status2Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status3Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            status4Text.setTextColor(getResources().getColor(R.color.blue_no_click));
            line1View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            line2View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            line3View.setBackgroundColor(getResources().getColor(R.color.blue_no_click));
            status1Icon.setBackgroundResource(R.mipmap.done);
            status2Icon.setBackgroundResource(R.mipmap.done);
            status3Icon.setBackgroundResource(R.mipmap.done);
            status4Icon.setBackgroundResource(R.mipmap.done);
        }

        if (status != 8) {
            // 操作
            List<TodoDetail.AllowAction> actions = this.todoDetail.getAllowActions();
            if (actions != null && !actions.isEmpty() && hasFrom) {
                actionMenuIcon.setVisibility(View.VISIBLE);
                actionMenuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActionMenu(TodoDetailActivity.this.todoDetail);
                    }
                });
            } else {
                actionMenuIcon.setVisibility(View.GONE);
            }
        }
    }

    public void showDealingFiles(List<ReportFile> dealingFiles) {
        // Follows the same steps as showPhotos for the in-progress stage: sort by category, fill
        // the photo grid with preview on tap, download the video cover and file, and load any
        // voice file into its own recorder.
        this.dealingFiles.clear();
        if (dealingFiles != null && !dealingFiles.isEmpty()) {
            for (ReportFile file : dealingFiles) {
                if (TextUtils.equals("图片", file.getCategory())) {
                    this.dealingFiles.add(file);
                } else if (TextUtils.equals("视频", file.getCategory())) {
                    dealingVideoFile = file;
                } else if (TextUtils.equals("语音", file.getCategory())) {
                    dealingVoiceFile = file;
                } else if (TextUtils.equals("音频", file.getCategory())) {
                    dealingVoiceFile = file;
                }
            }
        }
        if (!this.dealingFiles.isEmpty()) {
            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(photoSize, photoSize);
            // The cover's layout rule points at the after-stage hint view, the same id that
            // showAfterFiles uses.
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_after_video_hint);
            dealingVideoCover.setLayoutParams(params);

            dealingGridView.setAdapter(new ItemAdapter<ReportFile>(this, this.dealingFiles, R.layout.item_image) {
                @Override
                public void convert(ViewHolder holder, ReportFile reportFile, int position) {
                    ImageView imageView = (ImageView) holder.findView(R.id.iv);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(photoSize, photoSize));

                    Glide.with(context)
                            .load(ServerConfig.baseUrl + reportFile.getVisitPath())
                            .sizeMultiplier(0.2f)
                            .placeholder(R.drawable.placeholder)
                            .centerCrop()
                            .error(R.mipmap.error)
                            .into(imageView);
                }
            });
            dealingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ReportFile reportFile = (ReportFile) parent.getItemAtPosition(position);
                    PreViewActivity.start(context, ServerConfig.baseUrl + reportFile.getVisitPath());
                }
            });
        }
        // Uses the same thumbnail fallback and two downloads as the report video. The first
        // download fetches the cover for display, and the second fetches the video so a tap can
        // open the preview.
        if (dealingVideoFile != null) {
            ReportFile.Thumbnail thumbnail = dealingVideoFile.getThumbnail();
            if (thumbnail == null) {
                thumbnail = new ReportFile.Thumbnail();
                thumbnail.setVisitPath(dealingVideoFile.getVisitPath());
            }
            if (thumbnail != null) {
                final ReportFile.Thumbnail cover = thumbnail;
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.request.FutureTarget<File> target = Glide
                                .with(context)
                                .load(ServerConfig.baseUrl + cover.getVisitPath())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        try {
                            dealingCoverFile = target.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    Glide.with(context)
                                            .load(dealingCoverFile)
                                            .sizeMultiplier(0.2f)
                                            .placeholder(R.drawable.placeholder)
                                            .centerCrop()
                                            .error(R.mipmap.error)
                                            .into(dealingVideoCover);
                                }
                            }
                        });
                    }
                });

                Glide.with(this)
                        .load(ServerConfig.baseUrl + dealingVideoFile.getVisitPath())
                        .downloadOnly(new Target<File>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> transition) {
                                Logger.log("----------resource-----------"+resource.getPath());
                                dealingVideoCover.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                        if (dealingCoverFile != null){
                                            intent.putExtra("coverpath", dealingCoverFile.getPath());
                                        }
                                        intent.putExtra("path", resource.getPath());
                                        intent.putExtra("isDelVideo",true);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
                                callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }

                            @Override
                            public com.bumptech.glide.request.Request getRequest() {
                                return null;
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                            }

                            @Override
                            public void setRequest(com.bumptech.glide.request.Request request) {
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {
                            }

                            @Override
                            public void onDestroy() {
                            }
                        });
            }

        }
        if (dealingVoiceFile != null) {
            // This stage uses commit() for both show and hide, unlike the report section's hide,
            // which uses commitAllowingStateLoss.
            getSupportFragmentManager().beginTransaction().show(dealingRecordFragment).commit();
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.request.FutureTarget<File> target = Glide
                            .with(context)
                            .load(ServerConfig.baseUrl + dealingVoiceFile.getVisitPath())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    try {
                        dealingVoiceLocalFile = target.get();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealingRecordFragment.setFilePath(dealingVoiceLocalFile.getPath());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            getSupportFragmentManager().beginTransaction().hide(dealingRecordFragment).commit();
        }
        //隐藏为空布局
        if (this.dealingFiles != null && !this.dealingFiles.isEmpty()) {
            // Hides empty in-progress sections so a stage with no photos or no video takes no
            // space.
            dealingImageLayout.setVisibility(View.VISIBLE);
        } else {
            dealingImageLayout.setVisibility(View.GONE);
        }
        if (dealingVideoFile == null) {
            dealingVideoLayout.setVisibility(View.GONE);
        } else {
            dealingVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showAfterFiles(List<ReportFile> afterFiles) {
        // Same flow again for the after-handling stage, with its own lists, cover files, local
        // voice copy and recorder fragment.
        this.afterFiles.clear();
        if (afterFiles != null && !afterFiles.isEmpty()) {
            for (ReportFile file : afterFiles) {
                if (TextUtils.equals("图片", file.getCategory())) {
                    this.afterFiles.add(file);
                } else if (TextUtils.equals("视频", file.getCategory())) {
                    afterVideoFile = file;
                } else if (TextUtils.equals("语音", file.getCategory())) {
                    afterVoiceFile = file;
                } else if (TextUtils.equals("音频", file.getCategory())) {
                    afterVoiceFile = file;
                }
            }
        }
        if (!this.afterFiles.isEmpty()) {
            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(photoSize, photoSize);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_after_video_hint);
            afterVideoCover.setLayoutParams(params);

            afterGridView.setAdapter(new ItemAdapter<ReportFile>(this, this.afterFiles, R.layout.item_image) {
                @Override
                public void convert(ViewHolder holder, ReportFile reportFile, int position) {
                    ImageView imageView = (ImageView) holder.findView(R.id.iv);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(photoSize, photoSize));

                    Glide.with(context)
                            .load(ServerConfig.baseUrl + reportFile.getVisitPath())
                            .sizeMultiplier(0.2f)
                            .placeholder(R.drawable.placeholder)
                            .centerCrop()
                            .error(R.mipmap.error)
                            .into(imageView);
                }
            });
            afterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ReportFile reportFile = (ReportFile) parent.getItemAtPosition(position);
                    PreViewActivity.start(context, ServerConfig.baseUrl + reportFile.getVisitPath());
                }
            });
        }

        // Same cover and video download pair as the other stages. Tapping the cover after the
        // video arrives opens the preview with the local paths.
        if (afterVideoFile != null) {
            ReportFile.Thumbnail thumbnail = afterVideoFile.getThumbnail();
            if (thumbnail == null) {
                thumbnail = new ReportFile.Thumbnail();
                thumbnail.setVisitPath(afterVideoFile.getVisitPath());
            }
            if(thumbnail != null) {
                final ReportFile.Thumbnail cover = thumbnail;
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.request.FutureTarget<File> target = Glide
                                .with(context)
                                .load(ServerConfig.baseUrl + cover.getVisitPath())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        try {
                            afterCoverFile = target.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    Glide.with(context)
                                            .load(afterCoverFile)
                                            .sizeMultiplier(0.2f)
                                            .placeholder(R.drawable.placeholder)
                                            .centerCrop()
                                            .error(R.mipmap.error)
                                            .into(afterVideoCover);
                                }
                            }
                        });
                    }
                });
                Glide.with(this)
                        .load(ServerConfig.baseUrl + afterVideoFile.getVisitPath())
                        .downloadOnly(new Target<File>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> transition) {
                                Logger.log("----------resource-----------"+resource.getPath());
                                afterVideoCover.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                        if (afterCoverFile != null){
                                            intent.putExtra("coverpath", afterCoverFile.getPath());
                                        }
                                        intent.putExtra("path", resource.getPath());
                                        intent.putExtra("isDelVideo",true);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
                                callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }

                            @Override
                            public com.bumptech.glide.request.Request getRequest() {
                                return null;
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                            }

                            @Override
                            public void setRequest(com.bumptech.glide.request.Request request) {
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {
                            }

                            @Override
                            public void onDestroy() {
                            }
                        });
            }

        }
        // The after-handling voice file is downloaded on a worker thread and handed to its
        // recorder on the UI thread.
        if (afterVoiceFile != null) {
            getSupportFragmentManager().beginTransaction().show(afterRecordFragment).commit();
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.request.FutureTarget<File> target = Glide
                            .with(context)
                            .load(ServerConfig.baseUrl + afterVoiceFile.getVisitPath())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    try {
                        afterVoiceLocalFile = target.get();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                afterRecordFragment.setFilePath(afterVoiceLocalFile.getPath());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }else {
            getSupportFragmentManager().beginTransaction().hide(afterRecordFragment).commit();
        }
        //隐藏为空布局
        if (this.afterFiles != null && !this.afterFiles.isEmpty()) {
            // Hides empty after-handling sections the same way as the other two stages.
            afterImageLayout.setVisibility(View.VISIBLE);
        } else {
            afterImageLayout.setVisibility(View.GONE);
        }
        if (afterVideoFile == null) {
            afterVideoLayout.setVisibility(View.GONE);
        } else {
            afterVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stored by showDetail. showCbDialog reads the event id from eventDetail, so showDetail must
     * run before an urge is confirmed.
     */
    private String eventId;
    private TodoDetail eventDetail;

    public void showDetail(TodoDetail deal, final String id) {
        eventId = id;
        eventDetail = deal;
        // The button text is the reply count followed by a label. The reply list must not be null.
        replyButton.setText(eventDetail.getReplies().size() + "条办理");
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the handling-detail screen with the event id and the whole detail object.
                // The "from" value is passed as "news" only when it was supplied.
                Intent intent = new Intent(context, DealDetailsActivity.class);
                intent.putExtra("id", eventId);
                intent.putExtra("message", eventDetail);
                if (fromPage != null)
                    intent.putExtra("news", fromPage);
                startActivity(intent);
            }
        });
    }


    /**
     * 干系场所
     */
    public void showPlaces(List<TodoDetail.InvolvedPlace> places) {
        // A null or empty list leaves the list without an adapter, so nothing is shown. Place rows
        // reuse the person row layout with relabelled captions.
        if (places != null && !places.isEmpty()) {
            placeListView.setAdapter(new ItemAdapter<TodoDetail.InvolvedPlace>(this, places, R.layout.item_event_involved_per) {
                @Override
                public void convert(ViewHolder holder, TodoDetail.InvolvedPlace place, int position) {

                    TextView personTextView = (TextView) holder.findView(R.id.tv_person);
                    TextView cardTextView = (TextView) holder.findView(R.id.tv_card);
                    TextView personValueTextView = (TextView) holder.findView(R.id.tv_person_value);
                    TextView cardValueTextView = (TextView) holder.findView(R.id.tv_card_value);


                    // Captions count from one, so position 0 is shown as the first place.
                    personTextView.setText("场所" + (position + 1) + "名称：");
                    cardTextView.setText("场所负责人：");
                    personValueTextView.setText(place.getName());
                    cardValueTextView.setText(place.getContactPerson());

                    TextView phoneTextView = (TextView) holder.findView(R.id.tv_phone);
                    phoneTextView.setText(place.getPhone());
                }
            });
        }
    }

    /**
     * 干系人
     */
    public void showPersons(List<TodoDetail.InvolvedUser> persons) {
        // Each person row shows name, ID card number and phone under a one-based caption. A null
        // or empty list sets no adapter.
        if (persons != null && !persons.isEmpty()) {
            personListView.setAdapter(new ItemAdapter<TodoDetail.InvolvedUser>(this, persons, R.layout.item_event_involved_per) {
                @Override
                public void convert(ViewHolder holder, TodoDetail.InvolvedUser person, int position) {

                    TextView personTextView = (TextView) holder.findView(R.id.tv_person);
                    TextView cardTextView = (TextView) holder.findView(R.id.tv_card);
                    TextView personValueTextView = (TextView) holder.findView(R.id.tv_person_value);
                    TextView cardValueTextView = (TextView) holder.findView(R.id.tv_card_value);


                    personTextView.setText("人员" + (position + 1) + "姓名：");
                    cardTextView.setText("身份证号码：");
                    personValueTextView.setText(person.getName());
                    cardValueTextView.setText(person.getCardNum());

                    TextView phoneTextView = (TextView) holder.findView(R.id.tv_phone);
                    phoneTextView.setText(person.getPhone());
                }
            });
        }
    }

    /**
     * 干系单位
     */
    public void showOrgs(List<TodoDetail.InvolvedOrg> orgs) {
        // Each company row shows its name, credit code, contact person and phone. The credit-code
        // caption uses an ideographic space and a line break to wrap onto two lines.
        if (orgs != null && !orgs.isEmpty()) {
            orgListView.setAdapter(new ItemAdapter<TodoDetail.InvolvedOrg>(this, orgs, R.layout.item_event_involved_org) {
                @Override
                public void convert(ViewHolder holder, TodoDetail.InvolvedOrg org, int position) {

                    TextView unitTextView = (TextView) holder.findView(R.id.tv_person);
                    TextView personTextView = (TextView) holder.findView(R.id.tv_person_value);
                    TextView cardTextView = (TextView) holder.findView(R.id.tv_card);
                    TextView cardValueTextView = (TextView) holder.findView(R.id.tv_card_value);

                    unitTextView.setText("企业" + (position + 1) + "名称：");
                    cardTextView.setText("统一社会\u3000\n信用代码：");
                    personTextView.setText(org.getName());
                    cardValueTextView.setText(org.getUscc());


                    TextView contactTextView = (TextView) holder.findView(R.id.tv_contact_name);
                    contactTextView.setText(org.getContactPerson());
                    TextView phoneTextView = (TextView) holder.findView(R.id.tv_phone);
                    phoneTextView.setText(org.getPhone());
                }
            });
        }
    }

    /**
     * Rebuilds the dropdown of allowed actions each time it opens, after closing any menu still
     * showing.
     */
    private void showActionMenu(final TodoDetail detail) {
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
            actionPopup = null;
        }

        final List<TodoDetail.AllowAction> allowActions = detail.getAllowActions();
        // When opened from the to-do list, urge entries are removed from the detail's own action
        // list through its iterator. The removal therefore lasts for later openings of the menu.
        if (TextUtils.equals(fromPage, "TodoFragment")) {
            Iterator<TodoDetail.AllowAction> iterator = allowActions.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getName(), "催办")) {
                    iterator.remove();
                }
            }
        }
        ListView listView = new ListView(this);
        listView.setBackgroundColor(getResources().getColor(R.color.layout));
        // Shows each action's name in the platform's one-line list item.
        listView.setAdapter(new ItemAdapter<TodoDetail.AllowAction>(this, allowActions, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, TodoDetail.AllowAction allowAction, int position) {
                TextView textView = (TextView) holder.findView(android.R.id.text1);
                textView.setText(allowAction.getName());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TodoDetail.AllowAction allowAction = (TodoDetail.AllowAction) parent.getItemAtPosition(position);
                // Actions are chosen by their display name. Report asks for confirmation first.
                // Transfer opens the transfer screen with request code 666. Urge asks the
                // presenter to load the person to urge, and showCbDialog renders such a person.
                // Submitting the handling result opens the reply screen with the first-handling
                // flag.
                if (allowAction.getName().equals("上报")) {
                    showReportDialog(detail, allowAction);
                } else if (allowAction.getName().equals("转办")) {
                    Intent intent = new Intent(context, ZhuanBanWordActivity.class);
                    intent.putExtra("action", allowAction.getAction());
                    intent.putExtra("id", detail.getId());
                    startActivityForResult(intent, 666);
                } else if (allowAction.getName().equals("催办")) {
                    LifecycleHandler presenter = getPresenter();
                    if (presenter != null) {
                        ((TodoDetailPresenter) presenter).loadCbUser();
                    }
                }else if (TextUtils.equals("提交处理结果", allowAction.getName())) {
                    Intent intent = new Intent(context, ReplyActivity.class);
                    intent.putExtra("action", allowAction);
                    intent.putExtra("id", detail.getId());
                    intent.putExtra("firstCl",detail.isFirstCl());
                    startActivityForResult(intent, 111);
                }
                else {
                    // Every other action opens the reply screen with the action and the event's
                    // grid, power, description, type, time limit and label fields. Request code
                    // 111 makes a successful reply close this screen.
                    Intent intent = new Intent(context, ReplyActivity.class);
                    intent.putExtra("action", allowAction);
                    intent.putExtra("id", detail.getId());
                    intent.putExtra("gId", detail.getgId());
                    intent.putExtra("gName", detail.getGridName());
                    intent.putExtra("checkPower", detail.getCheckPower());
                    intent.putExtra("description",detail.getDescription());
                    intent.putExtra("eventType",detail.getEventType());
                    intent.putExtra("eventTypeText",detail.getEventTypeText());
                    intent.putExtra("timeLimit",detail.getTimeLimit());
                    intent.putExtra("timeLimitUnit",detail.getTimeLimitUnit());
                    intent.putExtra("zjLabel",detail.getZjLabel());
                    intent.putExtra("zjLabelName",detail.getZjLabelName());
                    startActivityForResult(intent, 111);
                }
                // The menu is closed after every choice, including urge, which has no screen of
                // its own.
                actionPopup.dismiss();
            }
        });
        // The menu is half the screen width, for example 540 px on a 1080 px screen, and focusable
        // so an outside touch closes it. A white background is set with it.
        actionPopup = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        actionPopup.setBackgroundDrawable(dw);
        actionPopup.setClippingEnabled(true);
        actionPopup.showAsDropDown(actionMenuIcon);
    }

    private void showReportDialog(final TodoDetail detail, final TodoDetail.AllowAction action) {
        // Acts as a toggle: a showing popup is closed and nothing new is built. Otherwise the
        // report confirmation is created and shown centred.
        if (dialogPopup != null && dialogPopup.isShowing()) {
            dialogPopup.dismiss();
            dialogPopup = null;
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.z_pop_up, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // The popup is four fifths of the window width, for example 1080 − 216 = 864 px, and
            // 480 px tall. The window behind is dimmed to half alpha until the dismiss listener
            // restores it.
            dialogPopup = new PopupWindow(view, width - width / 5, 480);
            //创建背景色
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);

            Button sureButton = (Button) view.findViewById(R.id.sure);
            Button cancelButton = (Button) view.findViewById(R.id.cancel);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming opens the reply screen with the report action and event id under
                    // request code 111, then closes this popup. Closing it triggers the dismiss
                    // listener that restores full brightness.
                    Intent intent = new Intent(context, ReplyActivity.class);
                    intent.putExtra("action", action);
                    intent.putExtra("id", detail.getId());
                    startActivityForResult(intent, 111);
                    if (dialogPopup != null && dialogPopup.isShowing()) {
                        dialogPopup.dismiss();
                        dialogPopup = null;
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogPopup != null && dialogPopup.isShowing()) {
                        dialogPopup.dismiss();
                        dialogPopup = null;
                    }
                }
            });

            // Outside touches are not passed to the popup, and with focus and a background set it
            // can be dismissed, so the dismiss listener is the one place the dim is undone.
            dialogPopup.setOutsideTouchable(false);
            dialogPopup.setFocusable(true);
            //使之有背景,不写focus为true不能清除popwindow,点击其他区域时不消失
            dialogPopup.setBackgroundDrawable(new BitmapDrawable());
            //添加pop窗口关闭事件
            dialogPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //恢复背景色
                    WindowUtils.setWindowAlpha(getWindow(), 1.0f);
                }
            });
            dialogPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Set by setStatus. The cancel-hang-up handler, the action menu and the description fallback
     * in showDescription all read it.
     */
    private TodoDetail todoDetail;

    /**
     * Opens the screen with only an event id. With no "from" extra, hasFrom stays false and the
     * action menu never appears.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TodoDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startWithFrom(Context context, String id, String from) {
        Intent intent = new Intent(context, TodoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result from evaluation (100), reply or report (111) or transfer (666)
        // finishes this screen. Cancelled results keep it open.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 666 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    public void showCbDialog(final CBUser user) {
        // A null user shows nothing. Otherwise any showing shared popup is closed first, and the
        // urge form is filled with the user's names and the current time.
        if (user == null) return;
        if (dialogPopup != null && dialogPopup.isShowing()) {
            dialogPopup.dismiss();
            dialogPopup = null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.show_cb, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Uses the same four-fifths width as the report popup, for example 864 px on a 1080 px
        // window, but wraps its height, and dims the window behind in the same way.
        dialogPopup = new PopupWindow(view, width - width / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        //创建背景色
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView userView = (TextView) view.findViewById(R.id.tv_user);
        final TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        userView.setText(user.getUsers());
        // The urge time is taken from the current time when the dialog opens. The send handler
        // reads it back from this view.
        timeView.setText(DateUtils.getCurrentTime());

        Button sureView = (Button) view.findViewById(R.id.bt_sure);
        Button cancelView = (Button) view.findViewById(R.id.bt_cancel);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the urge record from the event id, the time shown and the chosen user's
                // department and identity, then hands it to the presenter. With no presenter
                // nothing is sent, but the popup still closes.
                LifecycleHandler presenter = getPresenter();
                if (presenter != null) {
                    TodoDetailPresenter handler = (TodoDetailPresenter) presenter;
                    Press press = new Press();
                    press.seteId(eventDetail.getId());
                    press.setCbTime(timeView.getText().toString());
                    press.setDepartmentId(user.getDepartmentId());
                    press.setUserId(user.getUserId());
                    press.setUserName(user.getUserName());
                    press.setDepartmentName(user.getDepartmentName());
                    handler.sendPress(press);

                }
                // Dismissing here fires the dismiss listener, which returns the window to full
                // brightness.
                dialogPopup.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogPopup != null && dialogPopup.isShowing()) {
                    dialogPopup.dismiss();
                    dialogPopup = null;
                }
            }
        });
        dialogPopup.setOutsideTouchable(false);
        dialogPopup.setFocusable(true);
        //使之有背景,不写focus为true不能清除popwindow,点击其他区域时不消失
        dialogPopup.setBackgroundDrawable(new BitmapDrawable());
        //添加pop窗口关闭事件
        dialogPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //恢复背景色
                WindowUtils.setWindowAlpha(getWindow(), 1.0f);
            }
        });
        dialogPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    public void ignoreUpdate(String message) {
    }
}
