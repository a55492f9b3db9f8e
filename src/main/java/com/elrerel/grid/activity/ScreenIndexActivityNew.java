/*
 * Drives an inspection screen: a map of route points above a list of check items, each answered
 * with a radio group, and a footer holding photo, video and voice attachment fragments.
 * setIndexItems loads the index list, filters earlier answers against the first entry's sub-items
 * and rebuilds the list from scratch. Per-item opinions and pictures come back from
 * ScreenPopDialogActivity into screenItems. collectResults merges the radio choices, those
 * opinions and the attachments into selectedItems and fileList. On submit the activity finishes
 * and broadcasts everything under the "ScreenIndex" action. Map points arrive through the launch
 * intent or a dynamic receiver, and both paths use handleIntent.
 */
package com.elrerel.grid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.FileDeal.FilesBean;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PhotoPickFragment;
import com.github.library.voice.VoiceRecordFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.FxService;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.data.ShortCache;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.RouteMapFragment;
import com.elrerel.grid.presenter.activity.ScreenIndexActivityNewPresenter;
import com.elrerel.grid.receiver.DynamicReceiver;
import com.elrerel.grid.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the answer lists as fields. Launch extras fill them, dialog results and collectResults
 * update them, and the submit button broadcasts them.
 */
public class ScreenIndexActivityNew extends BaseActivity
{

    private RecyclerView recyclerView;
    private ItemsAdapter adapter;
    private ViewGroup contentView;
    private RouteMapFragment mapFragment;
    private FloatingActionButton smallButton;
    /**
     * Taken from the "id" launch extra and forwarded as "typeId" to the custom index screen.
     */
    private String typeId;
    private String opinion = "";
    private String tempText = "";
    private List<String> currentPicPaths;
    /**
     * While 0, the footer hides its previous button and its none view; any other value shows them.
     * resetState puts it back to 0.
     */
    private int footerState = 0;
    /**
     * The answered items. They are seeded from the "bean" extra, trimmed by applyFilters, rebuilt
     * per code in collectResults, and broadcast as "items".
     */
    private List<ScreenAdd.ItemsBean> selectedItems = new ArrayList<>();;
    private List<ScreenAdd.ItemsBean> newItems = new ArrayList<>();
    /**
     * Opinion and picture entries per item code, added by dialog results and seeded from the
     * "screen" extra. Lookups by code use the first entry that matches.
     */
    private List<ScreenAdd.ItemsBean> screenItems = new ArrayList<>();
    /**
     * Video cover file beans, seeded from the "covers" extra and broadcast as "video".
     * collectResults appends to this list without clearing it.
     */
    private List<ScreenAdd.FilesBean> coverFiles = new ArrayList<>();
    /**
     * collectResults checks this list for an empty string before it merges newItems into
     * selectedItems.
     */
    private List<String> opinions = new ArrayList<>();
    private List<String> opinionList = new ArrayList<>();
    /**
     * Sum of sub-item counts over every index entry. Submit needs selectedItems to hold at least
     * this many entries.
     */
    private int totalCount = 0;
    /**
     * Index list given to setIndexItems. Its first entry's sub-items fill the list rows, and its
     * first entry's code tags the attachments.
     */
    private List<ItemsBeanX> indexItems;

    private List<String> typeList=new ArrayList<>();
    private DynamicReceiver mapDataReceiver;
    private PhotoPickFragment photoPicker;
    private VoiceRecordFragment voiceFragment;
    private String indexCode = "";
    private ArrayList<String> photoIds = new ArrayList<>();
    private ScreenAdd.ItemsBean currentBean = new ScreenAdd.ItemsBean();
    private ScreenAdd.ItemsBean tempBean = new ScreenAdd.ItemsBean();
    /**
     * Attachment beans whose ids are file paths. The footer binding sorts them into images, video
     * and audio, and collectResults clears and refills the list.
     */
    private List<ScreenAdd.FilesBean> fileList = new ArrayList<>();
    private String videoPath = "", audioPath = "";
    private List<String> imagePaths = new ArrayList<>();
    private String savedOpinion = "";
    /**
     * These four lists hold the launch extras as read. When an extra is present, its list replaces
     * the matching working list.
     */
    private List<ScreenAdd.ItemsBean> incomingItems = new ArrayList<>();
    private ArrayList<ScreenAdd.FilesBean> incomingFiles = new ArrayList<>();
    private List<ScreenAdd.ItemsBean> incomingScreen = new ArrayList<>();
    private List<ScreenAdd.FilesBean> incomingCovers = new ArrayList<>();

    /**
     * Clears the per-session scratch state before a new list is shown. It leaves selectedItems,
     * screenItems, fileList, coverFiles and indexItems in place, and the two log lines show
     * selectedItems unchanged. It nulls photoPicker and voiceFragment, so they stay null until a
     * new footer view holder creates them.
     */
    private void resetState() {
        Log.d("yeying", "beanList begore" + JsonUtil.getInstance().toJson(selectedItems));
        opinion = "";
        tempText = "";
        footerState = 0;
        newItems = new ArrayList<>();
        opinions = new ArrayList<>();
        opinionList = new ArrayList<>();
        totalCount = 0;
        photoPicker = null;
        voiceFragment = null;
        indexCode = "";
        photoIds = new ArrayList<>();
        currentBean = new ScreenAdd.ItemsBean();
        tempBean = new ScreenAdd.ItemsBean();
        videoPath = "";
        audioPath = "";
        imagePaths = new ArrayList<>();
        savedOpinion = "";
        incomingItems = new ArrayList<>();
        incomingFiles = new ArrayList<>();
        incomingScreen = new ArrayList<>();
        incomingCovers = new ArrayList<>();

        Log.d("yeying", "beanList after" + JsonUtil.getInstance().toJson(selectedItems));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first, then the home-key receiver is registered, then the header and
        // views are built. Map points are applied only after initView has created the map
        // fragment.
        super.onCreate(savedInstanceState);
        Logger.log("---------------------->oncreate", new Object[0]);

        setContentView( R.layout.activity_screen_index);
        typeId = getIntent().getStringExtra("id");
        // Unchecked cast of the "type" extra; it is null if the extra is absent.
        typeList = (List<String>) getIntent().getSerializableExtra("type");
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS so home-key presses can be recorded. onDestroy
        // unregisters it.
        registerReceiver(homeKeyReceiver, intentFilter);

		initHead();
		initView();
        // Must follow initView, because setLocations drops points while mapFragment is still null.
        handleIntent(getIntent());

        // Later broadcasts under the "map_data_receiver" name go through the same handleIntent
        // path. The handle is kept so onDestroy can unregister it.
        mapDataReceiver = DynamicReceiver.register(this, "map_data_receiver", new DynamicReceiver.ReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleIntent(intent);
            }
        });
    }

    @Override
    protected void initHead()
    {
        // The back arrow does not finish directly. It builds a new confirm dialog on each press,
        // and exitListener decides whether to leave.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog = new AlertDialog.Builder(context).create();
                exitDialog.setTitle("提示");
                exitDialog.setMessage("数据尚未保存，确定退出？");
                exitDialog.setButton(DialogInterface.BUTTON_POSITIVE,"确定",exitListener);
                exitDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"取消",exitListener);
                exitDialog.show();

            }
        });
        getCenterTextView().setText("指标检查");
        getCenterTextView().setTextColor(Color.WHITE);

        // The custom index button is only set up when the "placeType" extra is anything other than
        // "12"; for "12" the right button is left untouched.
        if(!TextUtils.equals("12",getIntent().getStringExtra("placeType"))){


        Button button = getRightButton1();
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        // Converts 13dp to pixels for the current screen; at a density of 2.0 that gives a right
        // margin of 26px.
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(layoutParams);
        button.setText("自定义指标检查");
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the type id, the type list and the launch intent's "selectedType" extra
                // on to the custom index screen.
                Intent intent = new Intent(ScreenIndexActivityNew.this, CustomIndexActivityNew.class);
                intent.putExtra("typeId", typeId);
                intent.putExtra("type",(Serializable)typeList);
                intent.putExtra("selectedType",getIntent().getSerializableExtra("selectedType"));
                // Request code 100 is handled in onActivityResult, which collects the current
                // answers and asks the presenter to reload items.
                startActivityForResult(intent, 100);
            }
        });
        }
    }

    @Override
    protected void initView()
    {
        // The guard adds the map fragment once per instance, so setLocations has a target after
        // this point.
        if(mapFragment == null) {
            mapFragment = new RouteMapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, mapFragment).commit();
        }

        recyclerView = findViewById(R.id.recycler);
        contentView = findViewById(android.R.id.content);
        smallButton = findViewById(R.id.small);
        smallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole task to the background and starts FxService with isNew set to
                // true. onDestroy stops the same service.
                moveTaskToBack(true);
                Intent intent = new Intent(ScreenIndexActivityNew.this, FxService.class);
                intent.putExtra("isNew",true);
                startService(intent);
            }
        });

        // Each extra that is present replaces the empty default list, so a screen reopened with
        // earlier results starts from them.
        incomingItems = (List<ScreenAdd.ItemsBean>) getIntent().getSerializableExtra("bean");
        incomingFiles = (ArrayList<ScreenAdd.FilesBean>) getIntent().getSerializableExtra("files");
        incomingScreen = (List<ScreenAdd.ItemsBean>) getIntent().getSerializableExtra("screen");
        incomingCovers = (List<ScreenAdd.FilesBean>) getIntent().getSerializableExtra("covers");
        if (incomingItems != null)
        {
            selectedItems = incomingItems;
        }
        if (incomingFiles != null)
        {
            fileList = incomingFiles;
        }
        if (incomingScreen != null)
        {
            screenItems = incomingScreen;
        }
        if (incomingCovers != null)
        {
            coverFiles = incomingCovers;
        }
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merges the answers currently on screen before the count check, so the check sees
                // the latest selectedItems.
                collectResults();

                // Example: index entries with 2 and 3 sub-items give totalCount 5; with 4 selected
                // items a toast is shown and the screen stays open.
                if (selectedItems.size() < totalCount)
                {
                    ToastUtil2.show(context, "请完成全部选项");
                }
                else
                {
                    // finish only schedules the close, so the broadcast below is still built and
                    // sent from this click.
                    finish();
                    Intent intent = new Intent("ScreenIndex");
                    intent.putExtra("items", (Serializable) selectedItems);
                    intent.putExtra("files", (Serializable) fileList);
                    intent.putExtra("screen", (Serializable) screenItems);
                    intent.putExtra("video", (Serializable) coverFiles);
                    intent.putExtra("index", (Serializable) indexItems);
                    // Groups the picker's videos with their covers, the photos, and the voice
                    // paths under the first index entry's code.
                    intent.putExtra("indexFileBean", buildIndexFileBean());
                    sendBroadcast(intent);



                }
            }
        });
    }

	/**
	 * Reads a parcelable list of LatLng points under "list" inside the "bundle" extra. It does
	 * nothing when the intent or the bundle is missing.
	 */
	public void handleIntent(Intent intent) {
        if(intent!=null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                ArrayList<LatLng> pointList = bundle.getParcelableArrayList("list");
                setLocations(pointList);
            }
        }

	}

	/**
	 * Points are ignored when the list is null or empty, or before the map fragment exists.
	 */
	public void setLocations(List<LatLng> points){
		if (null != mapFragment && null!=points && points.size()>0){
			mapFragment.setPoints(points);
		}
	}




	public void setIndexItems(List<ItemsBeanX> items)
    {
        //每次打开指标检测界面先清空之前的缓存
        resetState();
        // Stored before applyFilters, which reads indexItems to decide which earlier answers to
        // keep.
        indexItems = items;
        applyFilters();

        ViewGroup recyclerContainer = findViewById(R.id.recycle_container);
        //清空容器后重新创建列表，保证每次打开界面都是空白的
        recyclerContainer.removeAllViews();
        // A new RecyclerView means new view holders. Creating the footer holder creates new photo
        // and voice fragments, which replace the ones resetState nulled.
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerContainer.addView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        List<ItemsBeanX.ItemsBean> itemsBeanList = new ArrayList<>();

        //把编号对应的子标签放入itemsBeanList，以便填充视图
        itemsBeanList = items.get(0).getItems();

        adapter.setItems(itemsBeanList);  //将第一个指标的子标签填入

        // Counts the sub-items of every entry, not only the first entry shown. Entries of 2 and 3
        // sub-items give 5.
        for(int i=0;i<items.size();i++)
        {
            totalCount+=items.get(i).getItems().size();
        }
    }

    /**
     * Does nothing without index items. Otherwise it keeps the selectedItems whose code matches a
     * sub-item of the first entry, then keeps the screenItems whose code matches one of those kept
     * answers. The order matters because the second pass reads the already filtered selectedItems.
     * Example: sub-item codes A, B; selected A, C, B becomes A, B; screen C, A becomes A.
     */
    public void applyFilters()
    {
        if (indexItems != null && indexItems.size() > 0)
        {
            //子指标
            List<ItemsBeanX.ItemsBean> fields = indexItems.get(0).getItems();
            if (selectedItems != null && selectedItems.size() > 0)
            {
                //过滤相同的子指标
                List<ScreenAdd.ItemsBean> tempList = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++)
                {
                    ScreenAdd.ItemsBean bean = selectedItems.get(i);
                    for (int j = 0; j < fields.size(); j++)
                    {
                        // The break stops at the first matching field, so each selected bean is
                        // added at most once. Two selected beans with the same code are both kept.
                        if(fields.get(j).getCode().equals(bean.getCode()))
                        {
                            tempList.add(bean);

                            break;
                        }
                    }
                }
                selectedItems = tempList;
            }

            // If the first pass left selectedItems empty, no inner loop runs and screenItems ends
            // up empty.
            if (screenItems != null && screenItems.size() > 0)
            {
                //过滤相同的子指标
                List tempList = new ArrayList();
                for (int i = 0; i < screenItems.size(); i++)
                {
                    for (int j = 0; j < selectedItems.size(); j++)
                    {
                        if(screenItems.get(i).getCode().equals(selectedItems.get(j).getCode()))
                        {

                            tempList.add(screenItems.get(i));

                            break;
                        }
                    }

                }
                screenItems = tempList;
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
        // Registers this activity with LifecycleDispatcher under the presenter's class name.
        // onActivityResult later gets the presenter back through findHandler.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ScreenIndexActivityNewPresenter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("---------------------->onDestroy", new Object[0]);
        // Unregisters both receivers and stops the floating service started from the small button.
        DynamicReceiver.unregister(this, mapDataReceiver);
        Intent intent = new Intent(ScreenIndexActivityNew.this, FxService.class);
        stopService(intent);
        if (null != homeKeyReceiver)
            context.unregisterReceiver(homeKeyReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("--------------------index_restart", new Object[0]);
    }

    /**
     * Returns at once unless there is exactly one index entry. For each sub-item, it replaces any
     * earlier answer with the same code by a new bean built from the checked radio button, the
     * sub-item's data, and the matching screenItems opinion and pictures. It then rebuilds
     * fileList from the picker and recorder. newItems is merged into selectedItems only when
     * opinions holds no empty string.
     */
    public void collectResults()
    {
        if (indexItems.size() != 1)
        {
            return;
        }
        //把子指标赋值于此集合
        List<ItemsBeanX.ItemsBean> beanList = indexItems.get(0).getItems();
        // Starts at 1 because adapter position 0 is the header. With 3 sub-items, positions 1, 2
        // and 3 map to beanList indexes 0, 1 and 2.
        for (int i = 1; i <= beanList.size(); i++)
        {

            // The row at this adapter position must have a bound view holder, since its radio
            // group supplies the chosen value.
            ItemsAdapter.ItemViewHolder holder = (ItemsAdapter.ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            for (int k = 0; k < selectedItems.size(); k++)
            {
                //已完成的同样的指标，先删除，然后添加最新的指标填写情况

                if (beanList.get(i - 1).getCode().equals(selectedItems.get(k).getCode()))
                {
                    // Removes only the first earlier answer with this code, and the break avoids
                    // stepping past a shifted element. The fresh answer is added later from
                    // newItems.
                    selectedItems.remove(k);
                    Logger.log("--------------------->remove", beanList.get(i - 1).getCode());
                    break;
                }
            }

            ScreenAdd.ItemsBean screenItemBean = new ScreenAdd.ItemsBean();
            //itembean里面设置的是code
            screenItemBean.setCode(beanList.get(i - 1).getCode());

            //当前子指标的数据
            ItemsBeanX.ItemsBean subItemBean = beanList.get(i - 1);

            for (int j = 0; j < holder.radioGroup.getChildCount(); j++)
            {
                RadioButton rb = (RadioButton) holder.radioGroup.getChildAt(j);
                if (rb.isChecked())
                {
                    // Marks the answer illegal when the chosen tag differs from the pass value.
                    // With pass value Yes, choosing No gives true and choosing Yes gives false.
                    screenItemBean.setIllegal(!TextUtils.equals(subItemBean.getPass_value(), (CharSequence) rb.getTag()));
                    screenItemBean.setSelect_value((String) rb.getTag());

                    break;
                }
            }
            //给子标签选择patch_value赋值，从indexItems中拿到相关数据
            screenItemBean.setItems(subItemBean.getItems());
            screenItemBean.setPass_value(subItemBean.getPass_value());
            screenItemBean.setType(subItemBean.getType());
            screenItemBean.setText(subItemBean.getText());

            // Takes opinion and picture paths from the first screenItems entry with the same code.
            // When screenItems is empty, the opinion is set to an empty string.
            if (screenItems.size() > 0)
            {
                for (int j = 0; j < screenItems.size(); j++)
                {
                    if (screenItems.get(j).getCode().equals(beanList.get(i - 1).getCode()))
                    {
                        String opinion = screenItems.get(j).getOpinion().toString();
                        screenItemBean.setPicLocalPath(screenItems.get(j).getPicLocalPath());
                        screenItemBean.setOpinion(opinion);
                        break;
                    }
                }
            } else
            {
                screenItemBean.setOpinion("");
            }

            // Makes sure the opinion is non-null even when no screenItems entry matched.
            if (screenItemBean.getOpinion() == null)
            {
                screenItemBean.setOpinion("");
            }
            newItems.add(screenItemBean);
        }

        indexCode = indexItems.get(0).getCode();
        // Needs the footer view holder to exist, since that is where photoPicker and voiceFragment
        // are created.
        photoIds.addAll(photoPicker.getCoverPaths());
        List<ScreenAdd.FilesBean> fileBeans = new ArrayList<>();
        // fileList keeps only the picker's photos and videos and the recorder's voice files from
        // this call. Covers go to coverFiles, which is not cleared and grows on each call.
        fileList.clear();
        for (String s : photoPicker.getPhotoPaths()) {
            ScreenAdd.FilesBean fileBean = new ScreenAdd.FilesBean();
            fileBean.setCode(indexCode);
            fileBean.setId(s);
            fileBeans.add(fileBean);
        }  //获取到所拍摄的图片
        for (String s : photoPicker.getVideoPaths()) {
            ScreenAdd.FilesBean fileBean = new ScreenAdd.FilesBean();
            fileBean.setCode(indexCode);
            fileBean.setId(s);
            fileBeans.add(fileBean);
        }
        for (String s : photoPicker.getCoverPaths()) {
            ScreenAdd.FilesBean fileBean = new ScreenAdd.FilesBean();
            fileBean.setCode(indexCode);
            fileBean.setId(s);
            coverFiles.add(fileBean);
        }
        for (String s : voiceFragment.getVoicePaths()) {
            ScreenAdd.FilesBean fileBean = new ScreenAdd.FilesBean();
            fileBean.setCode(indexCode);
            fileBean.setId(s);
            Logger.log("--------------------录音地址" + s, new Object[0]);
            fileBeans.add(fileBean);
        }  //获取到所录制的音频

        // All file beans carry indexCode, the first index entry's code.
        fileList.addAll(fileBeans);

        // When an empty opinion is present, a toast is shown and newItems stays unmerged. The
        // same-code answers removed above are then no longer in selectedItems.
        if (opinions.contains(""))
        {
            ToastUtil2.show(context, "选项不得为空");
        } else
        {
            selectedItems.addAll(newItems);

            Logger.log("---------------->itembean", selectedItems.size());
        }
    }

    /**
     * 处理自定义指标检测和意见编辑界面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the custom index screen: current answers are merged first, then the
        // presenter reloads the items.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            collectResults();
            ScreenIndexActivityNewPresenter presenter = (ScreenIndexActivityNewPresenter) LifecycleDispatcher.findHandler( this );
            presenter.loadItems();
        }
        else if (requestCode == 1002 && resultCode == RESULT_OK)
        {
            // Result from ScreenPopDialogActivity: the edited sub-item and its adapter position
            // under "pos", with 0 used when missing.
            ItemsBeanX.ItemsBean bean = (ItemsBeanX.ItemsBean) data.getSerializableExtra("bean");
            int position = data.getIntExtra("pos", 0);
            currentBean = new ScreenAdd.ItemsBean();
            opinion = bean.getOpinion();
            // With no opinion and no pictures, the status icon goes back to add. An entry with an
            // empty opinion is appended to screenItems, and earlier entries with that code are
            // kept.
            if (opinion.isEmpty() && (bean.getPicLocalPath() == null || bean.getPicLocalPath().size() == 0))
            {

                ItemsAdapter.ItemViewHolder holder = (ItemsAdapter.ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                holder.statusView.setImageResource(R.mipmap.add);
                opinionList.add("");
                currentBean.setCode(bean.getCode());
                currentBean.setOpinion("");
                screenItems.add(currentBean);
            } else
            {
                //改变附件图片
                ItemsAdapter.ItemViewHolder holder = (ItemsAdapter.ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                holder.statusView.setImageResource(R.mipmap.detail);
                // Removes screenItems entries whose code equals indexCode, the first index entry's
                // code set by collectResults and reset to an empty string by resetState.
                for (int i = 0; i < screenItems.size(); i++)
                {
                    if (indexCode.equals(screenItems.get(i).getCode()))
                    {
                        screenItems.remove(i);
                    }
                }
                opinionList.add(opinion);

                //赋值意见和code
                currentBean.setCode(bean.getCode());
                currentBean.setOpinion(opinion);
                // Picture paths are copied only when the dialog returned at least one.
                if (bean.getPicLocalPath() != null && bean.getPicLocalPath().size() != 0) {
                    currentBean.setPicLocalPath(bean.getPicLocalPath());

                }
                // Appended at the end; code lookups elsewhere use the first entry that matches.
                screenItems.add(currentBean);
            }
        }
    }

    private RadioButton createRadioButton(String text) {
        // Inflated without a parent. The caller adds it to the row's radio group and tags it with
        // the same text, and collectResults reads that tag.
        RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button, null, false);
        radioButton.setText(text);
        return radioButton;
    }

    /**
     * Watches the close-system-dialogs broadcast. On the home key it stores a Short whose voice is
     * "index" in ShortCache; the recent-apps case does nothing.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        //系统类广播都有："reason" key ,表示广播的原因
        final String SYSTEM_REASON = "reason";    //按了 home key 或者 任务列表 key 时 系统逻辑中发出广播的原因
        //表示按了 任务列表 recentapps
        final String SYSTEM_HOME_REASON_RECENT_APPS = "recentapps";
        //表示按了 home 键， 锁屏也会触发此广播
        final String SYSTEM_HOME_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_REASON_HOME_KEY)) {
                        Logger.log("------------------->home2", new Object[0]);
                        com.elrerel.grid.bean.request.Short shorts = new com.elrerel.grid.bean.request.Short();
                        shorts.setVoice("index");
                        ShortCache.setShort(shorts);
                    } else if (reason.equals(SYSTEM_HOME_REASON_RECENT_APPS)) {

                    }
                }
            }
        }
    };
    /**
     * Confirm handler for the back-arrow dialog. The positive button clears the cached Short voice
     * to an empty string and finishes; the neutral button lets the dialog close.
     */
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which )
            {
                case DialogInterface.BUTTON_POSITIVE:

                    com.elrerel.grid.bean.request.Short shorts=new com.elrerel.grid.bean.request.Short();
                    shorts.setVoice("");
                    ShortCache.setShort(shorts);
                    ScreenIndexActivityNew.this.finish();
                    break;

                case DialogInterface.BUTTON_NEUTRAL:

                    break;

            }
        }
    };
    /**
     * Holds the most recently built exit dialog; a new one is created on each back-arrow press.
     */
    public AlertDialog exitDialog;
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows a header at position 0, one row per sub-item, and a footer at the last position.
     * Binding reads and writes the activity's fields directly, including currentBean, tempBean,
     * opinion and the attachment paths.
     */
    public class ItemsAdapter extends RecyclerView.Adapter {
        static final int HEADER_VIEW = 0;
        static final int ITEM_VIEW = 1;
        static final int Footer_VIEW = 2;
        private List<ItemsBeanX.ItemsBean> items = new ArrayList<>();

        /**
         * Copies the given rows into the adapter's own list, so later changes to the caller's list
         * do not show until setItems runs again.
         */
        public void setItems(List<ItemsBeanX.ItemsBean> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEADER_VIEW;
            } else if (position == getItemCount()-1) {  //最后一条显示
                return Footer_VIEW;
            }
            return ITEM_VIEW;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER_VIEW) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_index_title, parent, false);
                return new HeaderViewHolder(view);
            } else if (viewType == ITEM_VIEW) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_index, parent, false);
                return new ItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_index_button, parent, false);
                return new FooterViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // currentBean is replaced on every bind, whatever kind of holder is bound.
            currentBean = new ScreenAdd.ItemsBean();

            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).titleView.setText("");
            } else if (holder instanceof ItemViewHolder) {
                // Starts from a fresh bean that carries the row's options and pass value. A
                // matching earlier answer replaces it below.
                tempBean = new ScreenAdd.ItemsBean();
                opinion="";
                savedOpinion = "";
                currentPicPaths = new ArrayList<>();
                String text = items.get(position - 1).getText();
                String title = items.get(position - 1).getTitle();
                tempBean.setItems(items.get(position - 1).getItems());
                tempBean.setPass_value(items.get(position - 1).getPass_value());

                if (TextUtils.isEmpty(title)) {
                    ((ItemViewHolder) holder).titleView.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder) holder).titleView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).titleView.setText(title);
                }

                ((ItemViewHolder) holder).contentView.setText(text);

                //初始化图片和文字意见
                if (selectedItems.size() > 0) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (items.get(position - 1).getCode().equals(selectedItems.get(i).getCode())) {
                            // tempBean becomes the stored answer object itself, so its
                            // select_value decides which radio button is checked.
                            tempBean = selectedItems.get(i);

                            break;
                        }
                    }
                    if (tempBean.getOpinion() != null) {
                        opinion = tempBean.getOpinion();
                    }
                    if (tempBean.getPicLocalPath() != null && tempBean.getPicLocalPath().size() > 0) {
                        currentPicPaths = tempBean.getPicLocalPath();
                    }
                }

                ((ItemViewHolder) holder).radioGroup.removeAllViews();
                if (tempBean != null && tempBean.getItems() != null) {
                    boolean isCheck = false;
                    for (int i = 0; i < tempBean.getItems().size(); i++) {
                        RadioButton radioButton = createRadioButton(tempBean.getItems().get(i));
                        radioButton.setTag(tempBean.getItems().get(i));
                        ((ItemViewHolder) holder).radioGroup.addView(radioButton);
                        if (tempBean.getItems().get(i).equals(tempBean.getSelect_value())) {
                            radioButton.setChecked(true);
                            isCheck = true;
                        }
                    }

                    // When no option equals the saved value, the option tagged with the pass value
                    // is checked, or the first option if none is. Example: options A, B, C with
                    // pass value B and no saved answer checks B.
                    if (!isCheck) { //没有选中
                        RadioButton buttonByTag = (RadioButton) ((ItemViewHolder) holder).radioGroup.findViewWithTag(tempBean.getPass_value());
                        if (null == buttonByTag) {
                            buttonByTag = (RadioButton) ((ItemViewHolder) holder).radioGroup.getChildAt(0);
                        }
                        buttonByTag.setChecked(true);
                    }
                }





                // The add icon means no opinion and no pictures. Otherwise the detail icon is
                // shown, and the opinion is appended to opinionList on every such bind.
                if (opinion.isEmpty() && (tempBean.getPicLocalPath() == null || tempBean.getPicLocalPath().size() == 0)){//都为空，展示加号
                    ((ItemViewHolder)holder).statusView.setImageResource(R.mipmap.add);
                }else {
                    ((ItemViewHolder)holder).statusView.setImageResource(R.mipmap.detail);
                    opinionList.add(opinion);
                }


                ((ItemViewHolder)holder).statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当再次进入编辑界面时，把原来的文字所意见赋值，在加号指标点击事件中判断是否传值，
                        // 从而减少一次在文字意见界面的赋值
                        if (!screenItems.isEmpty()) {
                            for (int i = 0; i < screenItems.size(); i++) {
                                if (items.get(position - 1).getCode().equals(screenItems.get(i).getCode())) {
                                    String opinion = screenItems.get(i).getOpinion().toString();
                                    savedOpinion = opinion;
                                    break;
                                }
                            }
                        }
                        if (((ItemViewHolder) holder).statusView.getDrawable().equals(R.mipmap.add)) {

                            Logger.log("--------------->code1" + items.get(position - 1).getCode(), new Object[0]);

                            openPopDialog(items.get(position - 1), position, false);
                        } else {
                            openPopDialog(items.get(position - 1), position, true);
                        }

                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                // footerState 0 hides the previous button and the none view.
                if (footerState == 0) {
                    ((FooterViewHolder) holder).previousButton.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noneView.setVisibility(View.GONE);
                } else {
                    ((FooterViewHolder) holder).previousButton.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).noneView.setVisibility(View.VISIBLE);
                }

                // The next button is hidden when exactly one index entry is loaded.
                if (indexItems != null && indexItems.size()== 1) {
                    ((FooterViewHolder) holder).nextButton.setVisibility(View.GONE);
                } else {
                    ((FooterViewHolder) holder).nextButton.setVisibility(View.VISIBLE);
                }

                ((FooterViewHolder) holder).nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                ((FooterViewHolder) holder).previousButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                indexItems.get(0).getCode();

                List<String> tempPicPaths = new ArrayList<>();

                imagePaths = new ArrayList<>();
                audioPath = "";
                videoPath = "";
                // Sorts fileList paths by lowercase extension into images, one video path and one
                // audio path; a later match of the same kind overwrites an earlier one. Example:
                // a.jpg, b.MP4, c.amr, d.mp4 gives images a.jpg, video d.mp4 and audio c.amr.
                for (int i = 0; i < fileList.size(); i++) {
                    tempPicPaths.add(fileList.get(i).getId());
                }
                Logger.log("----------------------->" + tempPicPaths.size(), new Object[0]);
                if (!tempPicPaths.isEmpty()) {
                    for (String path : tempPicPaths) {
                        String extension = FileUtils.getExtension(path);
                        Logger.log("--------------------->extension" + path, new Object[0]);
                        Logger.log(extension + "---------------------扩展名", new Object[0]);
                        if (TextUtils.equals(extension.toLowerCase(), "png") || TextUtils.equals(extension.toLowerCase(), "jpg")
                                || TextUtils.equals(extension.toLowerCase(), "gif") || TextUtils.equals(extension.toLowerCase(), "webp")) {
                            imagePaths.add(path);
                        } else if (TextUtils.equals(extension.toLowerCase(), "mp4") || TextUtils.equals(extension.toLowerCase(), "3gp")
                                || TextUtils.equals(extension.toLowerCase(), "rmvb") || TextUtils.equals(extension.toLowerCase(), "avi")
                                || TextUtils.equals(extension.toLowerCase(), "mkv") || TextUtils.equals(extension.toLowerCase(), "dvd")) {
                            videoPath = path;
                        } else if (TextUtils.equals(extension.toLowerCase(), "amr") || TextUtils.equals(extension.toLowerCase(), "mp3")
                                || TextUtils.equals(extension.toLowerCase(), "aac") || TextUtils.equals(extension.toLowerCase(), "wav")
                                || TextUtils.equals(extension.toLowerCase(), "wma")) {
                            audioPath = path;
                        }
                    }
                }

                // When an audio path exists, the recorder fragment is created if needed, and
                // loading is posted back to the UI thread through TaskRunner. Otherwise the
                // recorder's audio path is cleared.
                if (audioPath != null && !audioPath.isEmpty()) {
                    Logger.log("--------------------------->222" + audioPath, new Object[0]);
                    if (null == voiceFragment) {
                        voiceFragment = VoiceRecordFragment.newInstance();
                    }
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    voiceFragment.loadAudio(audioPath);
                                    voiceFragment.setAudioPath(audioPath);
                                }
                            });
                        }
                    });
                } else {
                    voiceFragment.setAudioPath("");
                }

                // Restores the sorted image paths into the photo picker.
                if (imagePaths != null && !imagePaths.isEmpty()) {
                    photoPicker.setPhotos(imagePaths);
                }

                if (videoPath != null && !videoPath.isEmpty()) {
                    // The break pairs the video with the first cover bean only. With no cover
                    // beans, setVideo is not called.
                    for (ScreenAdd.FilesBean bean : coverFiles) {
                        photoPicker.setVideo(bean.getId(), videoPath, false);
                        break;
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            if (items != null) {
                // Two extra positions for the header and the footer.
                return items.size()+2;
            } else {
                return 0;
            }
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {

            /**
             * Bound to the header layout's title and list views; only the title text is set during
             * binding.
             */
            private TextView titleView;
            private TextView listView;

            HeaderViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                listView = itemView.findViewById(R.id.list);

            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * The radio group holds one button per option, tagged with its text, and
             * collectResults reads the checked tag. statusView shows the add or detail icon and
             * opens the opinion dialog.
             */
            private RadioGroup radioGroup;
            private TextView contentView;
            private ImageView statusView;
            private TextView titleView;

            public ItemViewHolder(View itemView) {
                super(itemView);

                radioGroup = itemView.findViewById(R.id.group);
                contentView = itemView.findViewById(R.id.content);
                statusView = itemView.findViewById(R.id.status);
                titleView = itemView.findViewById(R.id.title);


            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {
            /**
             * The next and previous buttons start hidden; binding sets their visibility from
             * indexItems and footerState.
             */
            private Button nextButton;
            private Button previousButton;
            private TextView noneView;

            public FooterViewHolder(View itemView) {
                super(itemView);

                Logger.log("------------------>fragment", new Object[0]);


                // Creating this holder creates both attachment fragments and adds them to the attr
                // and ll_voice containers. They become the activity's photoPicker and
                // voiceFragment, which collectResults and buildIndexFileBean read later.
                photoPicker = PhotoPickFragment.newInstance(4,6);
                photoPicker.setSingleMode(false);
                photoPicker.setVideoEnabled(true);
                UserInfoCache.getUserInfo();
                voiceFragment = VoiceRecordFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.attr, photoPicker).commit();
                getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, voiceFragment).commit();
                nextButton = itemView.findViewById(R.id.next);
                previousButton = itemView.findViewById(R.id.previous);
                noneView = itemView.findViewById(R.id.none);
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                noneView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Opens the opinion dialog for one row with request code 1002. When isSave is true, it first
     * writes the saved opinion and pictures into the passed bean, so the row's own item object is
     * changed.
     */
    public void openPopDialog(ItemsBeanX.ItemsBean bean, int pos, boolean isSave) {
        if (isSave) {
            //isSave 为true时带入已保存的意见和图片
            String opinion = "";
            List<String> picList = new ArrayList<>();
                    for (int i = 0; i < screenItems.size(); i++) {
                        if (bean.getCode().equals(screenItems.get(i).getCode())) {
                            opinion = screenItems.get(i).getOpinion();
                            picList = screenItems.get(i).getPicLocalPath();
                            break;
                        }
                    }
                    // With no opinion in screenItems, it falls back to the first selectedItems
                    // entry with this code and a non-empty opinion.
                    if (TextUtils.isEmpty(opinion)) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (bean.getCode().equals(selectedItems.get(i).getCode()) && !TextUtils.isEmpty(selectedItems.get(i).getOpinion().toString())) {
                                opinion = selectedItems.get(i).getOpinion();
                                break;
                            }
                        }
                    }
                    // With no pictures found, selectedItems is scanned without a break, so the
                    // last same-code entry with pictures wins.
                    if (picList == null || picList.size() == 0){
                        for (int i = 0;i < selectedItems.size(); i++){
                            if (bean.getCode().equals(selectedItems.get(i).getCode())){
                                if (selectedItems.get(i).getPicLocalPath() != null && selectedItems.get(i).getPicLocalPath().size() > 0) {
                                    picList = selectedItems.get(i).getPicLocalPath();
                                }
                            }
                        }
                    }

            bean.setOpinion(opinion);
            bean.setPicLocalPath(picList);

        }

        Intent intent = new Intent(this, ScreenPopDialogActivity.class);
        intent.putExtra("bean", bean);
        // Passes a picture limit of 3 and the adapter position, which comes back as "pos" in
        // onActivityResult.
        intent.putExtra("maxPic",3);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, 1002);
    }

    /**
     * Packs the current picker and recorder files into one FileCategoryBean, all coded with the
     * first index entry's code. It needs photoPicker, voiceFragment and a non-empty indexItems to
     * be in place.
     */
    public FileCategoryBean buildIndexFileBean() {
        FileCategoryBean downFiles = new FileCategoryBean();

        List<FilesBean> videoFiles = FilesBean.getVideoFilesBean(photoPicker.getVideoPaths(), photoPicker.getCoverPaths(),
                indexItems.get(0).getCode());
        List<FilesBean> photoFiles = FilesBean.getPhotoFilesBean(photoPicker.getPhotoPaths(), indexItems.get(0).getCode());
        List<FilesBean> voiceFiles = FilesBean.getVoiceFilesBean(voiceFragment.getVoicePaths(), indexItems.get(0).getCode());
        downFiles.setVideos(videoFiles);
        downFiles.setPhotos(photoFiles);
        downFiles.setVoices(voiceFiles);
        return downFiles;
    }

}
