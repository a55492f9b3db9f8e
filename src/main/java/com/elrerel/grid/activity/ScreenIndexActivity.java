/*
 * Runs a paged inspection checklist. Each group in indexItems is shown as one RecyclerView page
 * with a title row, one yes/no row per item, and a buttons row that holds the photo/video and
 * voice attachment fragments. Answers are read from the visible rows into pendingItems and merged
 * into selectedItems once a page has no blank row. Free-text opinions live in screenItems and
 * attachment ids in files and coverFiles, all keyed by item or group code. The next and previous
 * buttons move currentIndex through the groups, and saveSelections covers the single-group case;
 * submit then checks that every item of every group has an answer before finishing and
 * broadcasting the collected lists. A map fragment shows points from the launch intent or later
 * broadcasts, and the toolbar opens a custom index screen whose result makes the presenter reload
 * the items.
 */
package com.elrerel.grid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PickPhotoFragment;
import com.github.library.voice.VoiceRecordFragment;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.FxService;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.data.ShortCache;
import com.elrerel.grid.fragment.RouteMapFragment;
import com.elrerel.grid.presenter.activity.ScreenIndexActivityPresenter;
import com.elrerel.grid.receiver.DynamicReceiver;
import com.elrerel.grid.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all checklist state in fields shared with the inner IndexAdapter. The adapter's click
 * handlers read and replace these fields directly, so their lifetimes follow setItemList and
 * resetState rather than individual rows.
 */
public class ScreenIndexActivity extends BaseActivity {
    /**
     * Built anew on each navigation click; both of its buttons go to exitClickListener, which acts
     * only on the positive one.
     */
    public AlertDialog exitDialog; // 对话框
    private RecyclerView recyclerView;
    private IndexAdapter adapter;
    private PopupWindow popupWindow;
    private ViewGroup rootView;
    /**
     * Scratch value shared by the popup's confirm handler and by row binding, where it holds the
     * restored opinion of the row being bound; it carries no meaning between calls.
     */
    private String opinion = "";
    /**
     * Last answer read from a row, as the text "true", "false" or "" when neither button is
     * checked; the empty text is what marks a row as blank in checkStates.
     */
    private String checkValue = "";
    /**
     * Index into indexItems of the group on screen; the title shows it plus one, and the buttons
     * row hides previous while it is 0.
     */
    private int currentIndex = 0;
    /**
     * Seeded from the "bean" extra in initView, trimmed by filterItems and broadcast as "items" on
     * submit.
     */
    private List<ScreenAdd.ItemsBean> selectedItems = new ArrayList<>(); // 用于暂存所有页的选项
    /**
     * Rebuilt on every save pass and merged into selectedItems only when no row of the page is
     * blank.
     */
    private List<ScreenAdd.ItemsBean> pendingItems = new ArrayList<>(); // 用于暂存正在进行的选项
    /**
     * Opinion entries per item code written by the opinion popup; copied into each answer bean
     * when a page is saved and broadcast as "screen".
     */
    private List<ScreenAdd.ItemsBean> screenItems = new ArrayList<>();
    /**
     * Cover ids per group code taken from the picker; the video restore looks up a group's cover
     * here, and the list is broadcast under the "video" key.
     */
    private List<ScreenAdd.FilesBean> coverFiles = new ArrayList<>();
    /**
     * One answer string per row of the page being saved, kept in row order.
     */
    private List<String> checkStates = new ArrayList<>();
    private List<String> opinions = new ArrayList<>();
    /**
     * Sum of item counts over all groups, computed in setItemList; submit requires selectedItems
     * to reach it.
     */
    private int totalCount = 0;
    /**
     * Groups of index items, one page per group; set by setItemList and broadcast as "index".
     */
    private List<ItemsBeanX> indexItems;
    /**
     * Code prefix shared by a page's items, namely the first item's code up to its last 'd'; it is
     * the key for that page's attachments in files and coverFiles.
     */
    private String groupCode = "";
    private String typeId;
    /**
     * Replaced each time a ButtonsViewHolder is built; saving and restoring a page's attachments
     * dereference it, so a buttons row must exist first.
     */
    private PickPhotoFragment pickerFragment; // 图片或者视频的fragment
    /**
     * Set alongside pickerFragment by the buttons row, and used in the same save and restore
     * paths.
     */
    private VoiceRecordFragment voiceFragment;
    private ArrayList<String> photoIds = new ArrayList<>(); // 图片或者视频的fragment传递过来的id
    private ScreenAdd.ItemsBean tempItem = new ScreenAdd.ItemsBean();

    private FloatingActionButton floatButton;
    private ScreenAdd.ItemsBean selectedBean = new ScreenAdd.ItemsBean();

    /**
     * Attachment ids for photos, videos and recordings, each tagged with its group code; seeded
     * from the "files" extra and restored into the fragments by file extension.
     */
    private List<ScreenAdd.FilesBean> files = new ArrayList<>();
    /**
     * Filled while the buttons row is bound from the current group's files: images collect in
     * imagePaths, while for video and audio the last matching path wins.
     */
    private String videoPath = "";
    private String audioPath = "";
    private List<String> imagePaths = new ArrayList<>();
    private String existingOpinion = "";
    /**
     * Raw extras read in initView; when non-null they become the starting selectedItems, files,
     * screenItems and coverFiles.
     */
    private List<ScreenAdd.ItemsBean> beanList = new ArrayList<>();
    private ArrayList<ScreenAdd.FilesBean> filesExtra = new ArrayList<>();
    private List<ScreenAdd.ItemsBean> screenExtra = new ArrayList<>();
    private List<ScreenAdd.FilesBean> coversExtra = new ArrayList<>();

    /**
     * Clears per-page scratch state before a new item list is shown. selectedItems, screenItems,
     * files and coverFiles are left alone so answers and attachments survive a reload; filterItems
     * trims them afterwards. Giving beanList and the other extras fields new lists does not affect
     * those four, which keep the list objects initView assigned to them.
     */
    private void resetState() {
        // Logs selectedItems as JSON before and after the reset; the two logs match because
        // nothing here touches that list.
        Log.d("grid_debug", "beanList begore" + JsonUtil.getInstance().toJson(selectedItems));
        opinion = "";
        checkValue = "";
        currentIndex = 0;
        pendingItems = new ArrayList<>();
        checkStates = new ArrayList<>();
        opinions = new ArrayList<>();
        totalCount = 0;

        // With both references dropped, the fragment fields stay null until the new RecyclerView
        // from setItemList creates a buttons row.
        pickerFragment = null;
        voiceFragment = null;

        groupCode = "";
        photoIds = new ArrayList<>();
        tempItem = new ScreenAdd.ItemsBean();

        selectedBean = new ScreenAdd.ItemsBean();
        videoPath = "";
        audioPath = "";
        imagePaths = new ArrayList<>();
        existingOpinion = "";
        beanList = new ArrayList<>();

        filesExtra = new ArrayList<>();
        screenExtra = new ArrayList<>();
        coversExtra = new ArrayList<>();

        Log.d("grid_debug", "beanList after" + JsonUtil.getInstance().toJson(selectedItems));
    }


    /**
     * Order matters here: initView creates mapFragment before handleIntent passes the launch
     * intent's points to it, because setMapLocations silently drops points while the fragment is
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_index);
        // typeId is passed on to CustomIndexActivity by the toolbar button.
        typeId = getIntent().getStringExtra("id");
        //注册广播
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Listens for system dialog closes so that a home key press can be recorded in ShortCache;
        // the receiver is unregistered in onDestroy.
        registerReceiver(systemDialogReceiver, intentFilter);
        initHead();
        initView();
        handleIntent(getIntent());

        // Later broadcasts on "map_data_receiver" go through the same handleIntent path, so the
        // map can update while the screen is open; the receiver is released in onDestroy.
        mapDataReceiver = DynamicReceiver.register(this, "map_data_receiver", new DynamicReceiver.ReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleIntent(intent);
            }
        });
    }

    /**
     * Wires the toolbar: back asks for confirmation before leaving unsaved data, and the right
     * button opens the custom index screen.
     */
    @Override
    protected void initHead() {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click. Its positive button clears the ShortCache
                // voice mark and finishes; the neutral one just closes the dialog.
                exitDialog = new android.support.v7.app.AlertDialog.Builder(context).create();
                exitDialog.setTitle("提示");
                exitDialog.setMessage("数据尚未保存，确定退出？");
                exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", exitClickListener);
                exitDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", exitClickListener);
                exitDialog.show();
            }
        });
        getCenterTextView().setText("指标检查");
        getCenterTextView().setTextColor(Color.WHITE);

        Button right = getRightButton1();
        Toolbar.LayoutParams rightParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        rightParams.gravity = Gravity.RIGHT;
        // 13 dp is converted to pixels for the current density, for example 39 px at a density of
        // 3.0.
        rightParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
        right.setGravity(Gravity.CENTER);
        right.setLayoutParams(rightParams);
        right.setText("自定义指标检查");
        right.setTextColor(Color.WHITE);
        right.setTextSize(14);
        right.setBackgroundColor(Color.TRANSPARENT);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ScreenIndexActivity.this, CustomIndexActivity.class);
                intent.putExtra("typeId", typeId);
                // Request code 100 is the one onActivityResult reacts to.
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Creates the map fragment once, hooks up the float and submit buttons, and seeds the shared
     * lists from the intent extras.
     */
    @Override
    protected void initView() {
        // The null check keeps the map fragment from being added twice if initView runs again.
        if (mapFragment == null) {
            mapFragment = new RouteMapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, mapFragment).commit();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        rootView = (ViewGroup) findViewById(android.R.id.content);
        floatButton = (FloatingActionButton) findViewById(R.id.small);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the task to the background and starts FxService; onDestroy stops the
                // service again.
                moveTaskToBack(true);
                Intent intent = new Intent(ScreenIndexActivity.this, FxService.class);
                startService(intent);
            }
        });

        // Each extra replaces its default list only when present, so a start without extras keeps
        // the empty lists declared on the fields.
        beanList = (List<ScreenAdd.ItemsBean>) getIntent().getSerializableExtra("bean");
        filesExtra = (ArrayList<ScreenAdd.FilesBean>) getIntent().getSerializableExtra("files");
        screenExtra = (List<ScreenAdd.ItemsBean>) getIntent().getSerializableExtra("screen");
        coversExtra = (List<ScreenAdd.FilesBean>) getIntent().getSerializableExtra("covers");


        if (beanList != null) {
            selectedItems = beanList;
        }
        if (filesExtra != null) {
            files = filesExtra;
        }


        if (screenExtra != null) {
            screenItems = screenExtra;
        }

        if (coversExtra != null) {
            coverFiles = coversExtra;
        }

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the page on screen first. This has an effect only when there is a single
                // group, because pages of several groups are saved by the next button.
                saveSelections();
                // Every item of every group needs an answer. With groups of 3 and 4 items
                // totalCount is 7, so 5 saved answers keep the screen open and show a toast.
                if (selectedItems.size() < totalCount) {
                    ToastUtil2.show(context, "请完成全部选项");
                    return;
                }
                // The activity finishes before the results go out as a "ScreenIndex" broadcast
                // rather than through setResult; every list is sent as a Serializable extra.
                finish();
                Intent intent = new Intent("ScreenIndex");
                intent.putExtra("items", (java.io.Serializable) selectedItems);
                intent.putExtra("files", (java.io.Serializable) files);
                intent.putExtra("screen", (java.io.Serializable) screenItems);
                intent.putExtra("video", (java.io.Serializable) coverFiles);
                intent.putExtra("index", (java.io.Serializable) indexItems);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * Pulls map points from the "list" entry of a "bundle" extra. Intents without the bundle are
     * ignored, so the same method serves both the launch intent and receiver broadcasts.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) return;
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) return;
        ArrayList<LatLng> points = bundle.getParcelableArrayList("list");
        setMapLocations(points);
    }

    /**
     * Passes points to the map only when the fragment exists and the list has at least one point;
     * a null or empty list leaves the current points in place.
     */
    public void setMapLocations(List<LatLng> latlngList) {
        if (mapFragment == null || latlngList == null || latlngList.size() <= 0) return;
        mapFragment.setPoints(latlngList);
    }


    /**
     * Toggles the opinion editor for the row at position with item code: a call while the popup is
     * showing just dismisses it. With isShowDetail the editor is prefilled from saved opinions,
     * and the confirm button writes the text back to screenItems and switches that row's icon.
     */
    private void showOpinionPopup(final int position, final String code, boolean isShowDetail, String sign) {
        // 创建弹出窗口
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View popupView = inflater.inflate(R.layout.z_pop_index, null);
            // The popup is four fifths of the display width and 590 px high; a display 1080 px
            // wide gives 1080 - 216 = 864 px.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popupView, width - width / 5, 590);
            // Dims the activity window while the popup is up; the dismiss listener restores full
            // opacity on every dismiss.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);

            TextView titleView = (TextView) popupView.findViewById(R.id.title);
            Button sureBtn = (Button) popupView.findViewById(R.id.sure);
            Button cancelBtn = (Button) popupView.findViewById(R.id.cancel);
            final EditText opinionEte = (EditText) popupView.findViewById(R.id.content);

            // screenItems is searched first. The saved answers in selectedItems are used only when
            // that search leaves the editor empty, and entries with a blank opinion are skipped
            // there.
            if (isShowDetail) {
                // 设置具体编辑内容
                for (int i = 0; i < screenItems.size(); i++) {
                    if (code.equals(screenItems.get(i).getCode())) {
                        opinionEte.setText(screenItems.get(i).getOpinion().toString());
                        break;
                    }
                }
                if (TextUtils.isEmpty(opinionEte.getText())) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (code.equals(selectedItems.get(i).getCode()) && !TextUtils.isEmpty(selectedItems.get(i).getOpinion().toString())) {
                            opinionEte.setText(selectedItems.get(i).getOpinion().toString());
                            break;
                        }
                    }
                }
            }

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tempItem = new ScreenAdd.ItemsBean();
                    opinion = opinionEte.getText().toString();
                    // The row is looked up again at confirm time so its add/detail icon can be
                    // switched; position is the adapter position, which is one past the item
                    // index.
                    IndexAdapter.OptionViewHolder holder = (IndexAdapter.OptionViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (!opinion.isEmpty()) {
                        holder.statusView.setImageResource(R.mipmap.detail);
                        // The first existing entry for this code is removed so that the new
                        // opinion replaces it in screenItems.
                        for (int i = 0; i < screenItems.size(); i++) {
                            if (code.equals(screenItems.get(i).getCode())) {
                                screenItems.remove(i);
                                break;
                            }
                        }
                        opinions.add(opinion);
                        tempItem.setCode(code);
                        tempItem.setOpinion(opinion);
                        screenItems.add(tempItem);
                    } else {
                        holder.statusView.setImageResource(R.mipmap.add);
                        opinions.add("");
                        tempItem.setCode(code);
                        tempItem.setOpinion("");
                        screenItems.add(tempItem);
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            // Made focusable so that the edit box can take keyboard input.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            // 显示弹出窗口
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Registers the presenter by class name before onCreate runs; onActivityResult later gets that
     * instance back through LifecycleDispatcher.findHandler.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ScreenIndexActivityPresenter");
    }

    /**
     * Shows a new list of groups, starting on the first one. Scratch state is reset and the kept
     * answers are trimmed to the new items. A new RecyclerView and adapter then replace whatever
     * was in recycle_container, which also forces a new buttons row and with it new attachment
     * fragments. itemList must hold at least one group, because get(0) is read unconditionally.
     */
    public void setItemList(List<ItemsBeanX> itemList) {
        resetState();
        indexItems = itemList;
        filterItems();
        ViewGroup fullContainer = (ViewGroup) findViewById(R.id.recycle_container);
        fullContainer.removeAllViews();
        // Building a new RecyclerView instead of reusing the old one drops every existing row
        // holder before the new adapter binds.
        recyclerView = new RecyclerView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        fullContainer.addView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new IndexAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        List<ItemsBeanX.ItemsBean> itemsBeans = new ArrayList<>();
        itemsBeans = itemList.get(0).getItems();
        adapter.setData(itemsBeans);
        // totalCount starts at 0 after resetState and adds up the item counts of all groups, so
        // groups of 3, 4 and 2 items give 9.
        for (int i = 0; i < itemList.size(); i++) {
            totalCount += itemList.get(i).getItems().size();
        }

    }

    /**
     * Trims the kept answers to the item list now shown, consulting only the codes of the first
     * group. A saved answer survives only if its code appears there: saved codes A, B and C
     * against a first group of A and C keep A and C. screenItems is then trimmed to the codes left
     * in selectedItems; when there are no saved answers, every screenItems entry is dropped.
     */
    public void filterItems() {
        // With no groups there is nothing to compare against, so both lists are left as they are.
        if (indexItems == null || indexItems.size() <= 0) return;
        List<ItemsBeanX.ItemsBean> items = new ArrayList<>();
        items = indexItems.get(0).getItems();
        if (selectedItems != null && selectedItems.size() > 0) {
            List<ScreenAdd.ItemsBean> filteredItems = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                ScreenAdd.ItemsBean temp = new ScreenAdd.ItemsBean();
                temp = selectedItems.get(i);
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getCode().equals(temp.getCode())) {
                        filteredItems.add(temp);
                        break;
                    }
                }
            }
            selectedItems = filteredItems;
        }
        if (screenItems != null && screenItems.size() > 0) {
            List<ScreenAdd.ItemsBean> filteredItems = new ArrayList<>();
            for (int i = 0; i < screenItems.size(); i++) {
                for (int j = 0; j < selectedItems.size(); j++) {
                    if (screenItems.get(i).getCode().equals(selectedItems.get(j).getCode())) {
                        filteredItems.add(screenItems.get(i));
                        break;
                    }
                }
            }
            screenItems = filteredItems;
        }
    }


    /**
     * 适配器
     */
    public class IndexAdapter extends RecyclerView.Adapter {
        /**
         * Items of the group on screen. The title row sits at position 0, one option row per item
         * at positions 1 to n, and the buttons row at n + 1.
         */
        private List<ItemsBeanX.ItemsBean> items = new ArrayList<>();

        /**
         * Copies the list into items instead of keeping the caller's reference, then rebinds every
         * row, which also reloads the group's attachments in the buttons row.
         */
        public void setData(List<ItemsBeanX.ItemsBean> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }


        /**
         * With 3 items getItemCount is 5: position 0 is the title, positions 1 to 3 are options
         * and position 4 is the buttons row. With no items the count is 2, and position 1 becomes
         * the buttons row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0; // Title
            } else if (position == getItemCount() - 1) {
                return 2; // Buttons
            } else {
                return 1; // Option
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types 0, 1 and 2 from getItemViewType select the title, option and buttons
            // layouts.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_index_title, parent, false);
                return new TitleViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_index, parent, false);
                return new OptionViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_index_button, parent, false);
                return new ButtonsViewHolder(view);
            }
        }

        /**
         * Binds one of the three row kinds. Option rows restore their yes/no choice and icon from
         * selectedItems. The buttons row wires paging and reloads the group's saved attachments
         * into the picker and voice fragments, so setData on a page change also restores media.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            tempItem = new ScreenAdd.ItemsBean();
            if (holder instanceof TitleViewHolder) {
                // pageNo is one-based, so the first group is shown as item 1.
                final int pageNo = currentIndex + 1;
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                titleHolder.titleView.setText("第" + pageNo + "项");
                // The checked-items link is active only once some answer has been saved. It opens
                // IndexListActivity with request 111, which onActivityResult does not handle.
                if (selectedItems.size() > 0) {
                    titleHolder.listView.setText("已检查项");
                    titleHolder.listView.setEnabled(true);
                } else {
                    titleHolder.listView.setText("");
                    titleHolder.listView.setEnabled(false);
                }
                titleHolder.listView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IndexListActivity.class);

                        intent.putExtra("items", (java.io.Serializable) selectedItems);
                        intent.putExtra("files", (java.io.Serializable) files);
                        intent.putExtra("content", (java.io.Serializable) indexItems);
                        intent.putExtra("video", (java.io.Serializable) coverFiles);
                        intent.putExtra("flag", "index");
                        startActivityForResult(intent, 111);
                    }
                });
            } else if (holder instanceof OptionViewHolder) {
                selectedBean = new ScreenAdd.ItemsBean();
                opinion = "";
                existingOpinion = "";
                // Option rows start at position 1, so the item index is position - 1.
                final String value = items.get(position - 1).getText();
                OptionViewHolder optionHolder = (OptionViewHolder) holder;
                optionHolder.contentView.setText(value);
                // When no saved answer matches the code, selectedBean stays the fresh bean created
                // above and the radio buttons are left as the view already has them.
                if (selectedItems.size() > 0) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (items.get(position - 1).getCode().equals(selectedItems.get(i).getCode())) {
                            selectedBean = selectedItems.get(i);
                            break;
                        }
                    }
                    if (selectedBean.getOpinion() != null) {
                        opinion = selectedBean.getOpinion().toString();
                        // isIllegal true maps to the yes button and false to the no button,
                        // matching the "true" and "false" strings that are parsed on save.
                        if (selectedBean.isIllegal()) {
                            optionHolder.yesButton.setChecked(true);
                            optionHolder.noButton.setChecked(false);
                        } else {
                            optionHolder.yesButton.setChecked(false);
                            optionHolder.noButton.setChecked(true);
                        }
                    }
                }
                // A non-empty restored opinion shows the detail icon, otherwise the add icon is
                // shown; the popup's confirm button switches the same icon.
                if (opinion.isEmpty()) {
                    optionHolder.statusView.setImageResource(R.mipmap.add);
                } else {
                    optionHolder.statusView.setImageResource(R.mipmap.detail);
                    opinions.add(opinion);
                }

                optionHolder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!screenItems.isEmpty()) {
                            // existingOpinion takes the first screenItems opinion for this item's
                            // code, so the choice below can tell whether there is text to show.
                            for (int i = 0; i < screenItems.size(); i++) {
                                if (items.get(position - 1).getCode().equals(screenItems.get(i).getCode())) {
                                    existingOpinion = screenItems.get(i).getOpinion().toString();
                                    break;
                                }
                            }
                        }
                        if (((OptionViewHolder) holder).statusView.getDrawable().equals(R.mipmap.add)) {
                            // 创建并显示弹出框
                            showOpinionPopup(position, items.get(position - 1).getCode(), false, "");
                            Logger.d("--------------->code1" + items.get(position - 1).getCode());
                        } else {
                            // Detail mode, which prefills the editor, is chosen when selectedBean
                            // has an opinion or screenItems holds one for this code.
                            if (selectedBean.getOpinion() != null || !TextUtils.isEmpty(existingOpinion)) {
                                //有选项内容的展示
                                showOpinionPopup(position, items.get(position - 1).getCode(), true, opinion);
                                Logger.d("--------------->code2" + items.get(position - 1).getCode());
                            } else {
                                //无选项内容 依旧显示添加
                                showOpinionPopup(position, items.get(position - 1).getCode(), false, "");
                                Logger.d("--------------->code1" + items.get(position - 1).getCode());
                            }
                        }
                    }
                });
            } else if (holder instanceof ButtonsViewHolder) {
                // Previous and its companion view are hidden on the first group.
                if (currentIndex == 0) {
                    ((ButtonsViewHolder) holder).previousButton.setVisibility(View.GONE);
                    ((ButtonsViewHolder) holder).noneView.setVisibility(View.GONE);
                } else {
                    ((ButtonsViewHolder) holder).previousButton.setVisibility(View.VISIBLE);
                    ((ButtonsViewHolder) holder).noneView.setVisibility(View.VISIBLE);
                }
                // A single-group list also hides next, which leaves submit, through
                // saveSelections, as the only way to save.
                if ((indexItems != null && indexItems.size() == 1)) {
                    ((ButtonsViewHolder) holder).nextButton.setVisibility(View.GONE);
                } else {
                    ((ButtonsViewHolder) holder).nextButton.setVisibility(View.VISIBLE);
                }
                ButtonsViewHolder buttonsHolder = (ButtonsViewHolder) holder;
                // Saves the page and then advances. Rows 1 to n are read in order, and answer
                // beans are built only while no blank has been seen. Attachments are stored before
                // the blank check, so a rejected page still records its media.
                buttonsHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingItems.clear();
                        checkStates = new ArrayList<>();
                        for (int i = 1; i <= items.size(); i++) {
                            // Relies on every option row having a laid-out holder, because
                            // findViewHolderForAdapterPosition returns null for a position without
                            // one.
                            OptionViewHolder optionHolder = (OptionViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            if (optionHolder.yesButton.isChecked()) {
                                checkValue = "true";
                                // checkStates runs parallel to this page's rows. Each pass starts
                                // it empty and appends in row order so index i - 1 lines up, so no
                                // blank of a rejected pass is left over.
                                if (checkStates.size() < items.size()) {
                                    checkStates.add(checkValue);
                                } else {
                                    checkStates.set(i - 1, checkValue);
                                }
                            } else if (optionHolder.noButton.isChecked()) {
                                checkValue = "false";
                                if (checkStates.size() < items.size()) {
                                    checkStates.add(checkValue);
                                } else {
                                    checkStates.set(i - 1, checkValue);
                                }
                            } else {
                                checkValue = "";
                                if (checkStates.size() < items.size()) {
                                    checkStates.add(checkValue);
                                } else {
                                    checkStates.set(i - 1, checkValue);
                                }
                            }
                            // contains("") looks at the rows read so far, so the first unanswered
                            // row stops bean creation for itself and for every row after it.
                            if (!checkStates.contains("")) {
                                // The old answer for this code is removed before the new bean is
                                // queued, so the later merge does not duplicate the code.
                                for (int j = 0; j < selectedItems.size(); j++) {
                                    if (items.get(i - 1).getCode().equals(selectedItems.get(j).getCode())) {
                                        selectedItems.remove(j);
                                        Logger.d("--------------------->remove", items.get(i - 1).getCode());
                                        break;
                                    }
                                }
                                ScreenAdd.ItemsBean itemsBean = new ScreenAdd.ItemsBean();
                                itemsBean.setCode(items.get(i - 1).getCode());
                                // parseBoolean turns "true" into true and "false" into false.
                                itemsBean.setIllegal(Boolean.parseBoolean(checkStates.get(i - 1)));
                                // Opinions are taken from screenItems by code; a code with no
                                // entry leaves the opinion unset, and the null check below turns
                                // that into an empty string.
                                if (screenItems.size() > 0) {
                                    for (int j = 0; j < screenItems.size(); j++) {
                                        if (screenItems.get(j).getCode().equals(items.get(i - 1).getCode())) {
                                            itemsBean.setOpinion(screenItems.get(j).getOpinion().toString());
                                            break;
                                        }
                                    }
                                } else {
                                    itemsBean.setOpinion("");
                                }

                                // Ensures that every saved bean carries a non-null opinion.
                                if (itemsBean.getOpinion() == null) {
                                    itemsBean.setOpinion("");
                                }
                                pendingItems.add(itemsBean);
                            }
                        }
                        // 获取当前页的照片和视频
                        String code = items.get(0).getCode();
                        // The group code is the first item's code up to its last 'd', so A1d2d3
                        // gives A1d2. For a code without 'd', lastIndexOf returns -1 and substring
                        // throws.
                        groupCode = code.substring(0, code.lastIndexOf("d"));
                        photoIds.addAll(pickerFragment.getCoverIds());
                        List<ScreenAdd.FilesBean> tempFiles = new ArrayList<>();
                        // Counting down lets remove(i) drop every entry of the group without
                        // skipping neighbours. tempFiles is appended only after all the loops, so
                        // the first photo id clears the group and the fresh ids then take its
                        // place.
                        for (String id : pickerFragment.getPhotoIds()) {
                            for (int i = files.size() - 1; i >= 0; i--) {
                                if (groupCode.equals(files.get(i).getCode())) {
                                    files.remove(i);
                                }
                            }
                            ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                            filesBean.setCode(groupCode);
                            filesBean.setId(id);
                            tempFiles.add(filesBean);
                        }
                        // The video and recording loops remove at most one group entry per id
                        // before queuing their own.
                        for (String id : pickerFragment.getVideoIds()) {
                            for (int i = 0; i < files.size(); i++) {
                                if (groupCode.equals(files.get(i).getCode())) {
                                    files.remove(i);
                                    break;
                                }
                            }
                            ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                            filesBean.setCode(groupCode);
                            filesBean.setId(id);
                            tempFiles.add(filesBean);
                        }
                        // Covers go straight into coverFiles, and each cover id replaces one
                        // existing entry of the group.
                        for (String id : pickerFragment.getCoverIds()) {
                            for (int i = 0; i < coverFiles.size(); i++) {
                                if (groupCode.equals(coverFiles.get(i).getCode())) {
                                    coverFiles.remove(i);
                                    break;
                                }
                            }
                            ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                            filesBean.setCode(groupCode);
                            filesBean.setId(id);
                            coverFiles.add(filesBean);
                        }

                        for (String id : voiceFragment.getRecordIds()) {
                            for (int i = 0; i < files.size(); i++) {
                                if (groupCode.equals(files.get(i).getCode())) {
                                    files.remove(i);
                                    break;
                                }
                            }
                            ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                            filesBean.setCode(groupCode);
                            filesBean.setId(id);
                            Logger.d("--------------------录音地址" + id);
                            tempFiles.add(filesBean);
                        }
                        files.addAll(tempFiles);

                        // A blank row rejects the page: nothing is merged, currentIndex stays
                        // where it is, and a toast asks for every option.
                        if (checkStates.contains("")) {
                            ToastUtil2.show(context, "选项不得为空");
                            return;
                        }
                        selectedItems.addAll(pendingItems); // 暂存到新列表中
                        Logger.d("---------------->itembean", selectedItems.size());
                        // With 3 groups, leaving group 0 makes currentIndex 1 and the button reads
                        // 下一项. Leaving group 1 makes it 2, the last group, so the button reads 保存.
                        // Saving group 2 reaches 3, which locks the page and steps back to 2.
                        currentIndex++;
                        if (currentIndex >= indexItems.size()) {
                            ((ButtonsViewHolder) holder).nextButton.setVisibility(View.GONE);
                            ((ButtonsViewHolder) holder).noneView.setVisibility(View.GONE);
                            // Past the last group the rows and both fragments are locked instead
                            // of a page being loaded, and currentIndex is stepped back so it still
                            // indexes the group on screen.
                            for (int j = 1; j < getItemCount() - 1; j++) {
                                OptionViewHolder optionHolder = (OptionViewHolder) recyclerView.findViewHolderForAdapterPosition(j);
                                optionHolder.yesButton.setClickable(false);
                                optionHolder.noButton.setClickable(false);
                                optionHolder.statusView.setClickable(false);
                                optionHolder.statusView.setEnabled(false);
                            }
                            pickerFragment.setLocked(true);
                            voiceFragment.setLocked(true);
                            currentIndex--;
                            return;
                        } else if (currentIndex >= indexItems.size() - 1) {
                            ((ButtonsViewHolder) holder).nextButton.setText("保存");
                        } else {
                            ((ButtonsViewHolder) holder).nextButton.setText("下一项");
                        }
                        // Rows default to no for the next group; onBind then applies any saved
                        // answer whose opinion is set.
                        for (int j = 1; j < getItemCount() - 1; j++) {
                            OptionViewHolder optionHolder = (OptionViewHolder) recyclerView.findViewHolderForAdapterPosition(j);
                            optionHolder.optionGroup.clearCheck();
                            optionHolder.noButton.setChecked(true);
                            optionHolder.yesButton.setClickable(true);
                            optionHolder.noButton.setClickable(true);
                            optionHolder.statusView.setClickable(true);
                            optionHolder.statusView.setEnabled(true);
                            checkStates = new ArrayList<>();
                            opinions = new ArrayList<>();
                            checkValue = "";
                            pendingItems.clear();
                        }
                        // Both fragments are cleared and unlocked for the next group; the rebind
                        // from setData then fills them from files.
                        pickerFragment.clear();
                        pickerFragment.setLocked(false);

                        voiceFragment.setLocked(false);
                        voiceFragment.clear();

                        // setData rebinds every row, including the buttons row, which reloads the
                        // new group's attachments from files.
                        List<ItemsBeanX.ItemsBean> items2 = new ArrayList<>();
                        items2 = indexItems.get(currentIndex).getItems();
                        adapter.setData(items2);
                    }
                });

                buttonsHolder.previousButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Going back does not save the page on screen; previous is hidden on group
                        // 0, so currentIndex does not drop below 0 here.
                        currentIndex--;
                        ((ButtonsViewHolder) holder).nextButton.setText("下一项");
                        for (int j = 1; j < getItemCount() - 1; j++) {
                            OptionViewHolder optionHolder = (OptionViewHolder) recyclerView.findViewHolderForAdapterPosition(j);
                            optionHolder.optionGroup.clearCheck();
                            optionHolder.yesButton.setClickable(true);
                            optionHolder.noButton.setClickable(true);
                            optionHolder.statusView.setClickable(true);
                            optionHolder.statusView.setEnabled(true);
                        }
                        checkStates = new ArrayList<>();
                        opinions = new ArrayList<>();
                        checkValue = "";
                        opinion = "";
                        pendingItems.clear();
                        pickerFragment.clear();
                        pickerFragment.setLocked(false);

                        voiceFragment.setLocked(false);
                        voiceFragment.clear();

                        List<ItemsBeanX.ItemsBean> items2 = new ArrayList<>();
                        items2 = indexItems.get(currentIndex).getItems();
                        adapter.setData(items2);

                    }
                });

                // Attachments are restored for the group of the items now bound, using the same
                // code prefix they were saved under.
                final String flag;
                String target = items.get(0).getCode();
                flag = target.substring(0, target.lastIndexOf("d"));
                Logger.d("--------------flag" + flag);

                List<String> tempPaths = new ArrayList<>();
                imagePaths = new ArrayList<>();
                audioPath = "";
                videoPath = "";

                Logger.d("-------------files----->" + files.size());
                // Collects the group's ids and sorts them by lower-cased extension; several images
                // are kept, but for video and audio the last match wins.
                for (int j = 0; j < files.size(); j++) {
                    if (files.get(j).getCode().equals(flag)) {
                        tempPaths.add(files.get(j).getId());
                    }
                }
                Logger.d("----------------------->" + tempPaths.size());
                if (!tempPaths.isEmpty()) {
                    for (String path : tempPaths) {
                        String ext = FileUtils.getExtension(path);
                        Logger.d("--------------------->extension" + path);
                        Logger.d(ext + "---------------------扩展名");
                        if (TextUtils.equals(ext.toLowerCase(), "png") || TextUtils.equals(ext.toLowerCase(), "jpg") || TextUtils.equals(ext.toLowerCase(), "gif") || TextUtils.equals(ext.toLowerCase(), "webp")) {
                            imagePaths.add(path);
                        } else if (TextUtils.equals(ext.toLowerCase(), "mp4") || TextUtils.equals(ext.toLowerCase(), "3gp") || TextUtils.equals(ext.toLowerCase(), "rmvb") || TextUtils.equals(ext.toLowerCase(), "avi") || TextUtils.equals(ext.toLowerCase(), "mkv") || TextUtils.equals(ext.toLowerCase(), "dvd")) {
                            videoPath = path;
                        } else if (TextUtils.equals(ext.toLowerCase(), "amr") || TextUtils.equals(ext.toLowerCase(), "mp3") || TextUtils.equals(ext.toLowerCase(), "aac") || TextUtils.equals(ext.toLowerCase(), "wav") || TextUtils.equals(ext.toLowerCase(), "wma")) {
                            audioPath = path;
                        }
                    }
                }
                // A recording found for the group is loaded through TaskRunner and runOnUiThread,
                // so the fragment calls run on the main thread. Without a recording, the voice
                // fragment is reset to an empty record.
                if (audioPath != null && !audioPath.isEmpty()) {
                    Logger.d("--------------------------->222" + audioPath);
                    // voiceFragment is null after resetState until a new buttons row exists, so
                    // one is created here if needed.
                    if (voiceFragment == null) {
                        voiceFragment = VoiceRecordFragment.newInstance();
                    }
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    voiceFragment.loadRecord(audioPath);
                                    voiceFragment.setRecord(audioPath);
                                }
                            });
                        }
                    });

                } else {
                    voiceFragment.setRecord("");
                }


                if (imagePaths != null && !imagePaths.isEmpty()) {
                    pickerFragment.setPhotos(imagePaths);
                }
                if (videoPath != null && !videoPath.isEmpty()) {
                    // The video needs its cover id, taken from the first coverFiles entry with the
                    // group code; with no matching cover, setVideo is not called.
                    for (ScreenAdd.FilesBean cover : coverFiles) {
                        if (flag.equals(cover.getCode())) {
                            // The text after the second 'd' of the group code chooses the flag
                            // passed to setVideo. Ad5d1 gives temp 5d1 and code 1, so false is
                            // passed; any other value passes true.
                            String temp = flag.substring(flag.indexOf("d") + 1);
                            String code = temp.substring(temp.indexOf("d") + 1);
                            Logger.d("------------------>code" + code);
                            if (code.equals("1")) {
                                pickerFragment.setVideo(cover.getId(), videoPath, false);
                            } else {
                                pickerFragment.setVideo(cover.getId(), videoPath, true);
                            }
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows, the title and the buttons, surround the option rows.
            return items != null ? items.size() + 2 : 0;
        }


        /**
         * Title row that shows the group number and the link to the items already checked.
         */
        private class TitleViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView listView;

            TitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title);
                listView = (TextView) itemView.findViewById(R.id.list);
            }
        }

        // 选项布局
        private class OptionViewHolder extends RecyclerView.ViewHolder {
            /**
             * A checked yes is saved as illegal = true and a checked no as false; the group lets
             * clearCheck drop both at once.
             */
            private RadioButton yesButton;
            private RadioButton noButton;
            private RadioGroup optionGroup;
            private TextView contentView;
            private ImageView statusView;

            public OptionViewHolder(View itemView) {
                super(itemView);
                yesButton = (RadioButton) itemView.findViewById(R.id.yes);
                noButton = (RadioButton) itemView.findViewById(R.id.no);
                optionGroup = (RadioGroup) itemView.findViewById(R.id.group);
                contentView = (TextView) itemView.findViewById(R.id.content);
                statusView = (ImageView) itemView.findViewById(R.id.status);
            }
        }

        // 按钮布局
        private class ButtonsViewHolder extends RecyclerView.ViewHolder {
            private Button nextButton;
            private Button previousButton;
            private TextView noneView;

            /**
             * Building a buttons row also creates new picker and voice fragments, adds them to the
             * activity's attr and ll_voice containers, and replaces the shared fields. All three
             * buttons start hidden until onBind decides their visibility.
             */
            public ButtonsViewHolder(View itemView) {
                super(itemView);
                Logger.d("------------------>fragment");
                pickerFragment = PickPhotoFragment.newInstance(4, 3);
                pickerFragment.configure(false);
                voiceFragment = VoiceRecordFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.attr, pickerFragment).commit();
                getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, voiceFragment).commit();
                nextButton = (Button) itemView.findViewById(R.id.next);
                previousButton = (Button) itemView.findViewById(R.id.previous);
                noneView = (TextView) itemView.findViewById(R.id.none);
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                noneView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes what onCreate and the float button set up: the map receiver, FxService and the system
     * dialog receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("---------------------->index");
        DynamicReceiver.unregister(this,mapDataReceiver);
        Intent intent = new Intent(this, FxService.class);
        stopService(intent);
        if (systemDialogReceiver != null) {
            context.unregisterReceiver(systemDialogReceiver);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d("--------------------index_restart");
    }


    /**
     * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS. For the "homekey" reason it stores a Short whose
     * voice is "index" in ShortCache; the recent apps reason is recognised but does nothing.
     */
    private BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The reason extra can be missing, so a null reason is ignored.
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // click home
                        Logger.d("------------------->home2");
                        com.elrerel.grid.bean.request.Short temp = new com.elrerel.grid.bean.request.Short();
                        temp.setVoice("index");
                        ShortCache.setShort(temp);
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        //click task
                    }
                }
            }
        }
    };

    /**
     * Confirming exit stores a Short with an empty voice in ShortCache, the counterpart of the
     * "index" mark set on the home key, and then finishes without saving or broadcasting.
     */
    DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:// "确定"按钮退出页面
                    com.elrerel.grid.bean.request.Short temp = new com.elrerel.grid.bean.request.Short();
                    temp.setVoice("");
                    ShortCache.setShort(temp);
                    finish();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:// "取消"第二个按钮取消对话框
                    break;
                default:
                    break;
            }
        }
    };

    // 保存选择的方法
    public void saveSelections() {
        // Runs the same save pass as the next button, but only when there is exactly one group;
        // with several groups it returns at once and pages are saved by next. indexItems must be
        // set, because its size is read first.
        List<ItemsBeanX.ItemsBean> items2;
        if (indexItems.size() != 1) {
            return;
        } else {
            items2 = indexItems.get(0).getItems();
            pendingItems.clear();
            checkStates = new ArrayList<>();

            for (int i = 1; i <= items2.size(); i++) {
                // Assumes every option row is laid out, as the next handler does.
                IndexAdapter.OptionViewHolder holder = (IndexAdapter.OptionViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder.yesButton.isChecked()) {
                    checkValue = "true";
                    if (checkStates.size() < items2.size()) {
                        checkStates.add(checkValue);
                    } else {
                        checkStates.set(i - 1, checkValue);
                    }
                } else if (holder.noButton.isChecked()) {
                    checkValue = "false";
                    if (checkStates.size() < items2.size()) {
                        checkStates.add(checkValue);
                    } else {
                        checkStates.set(i - 1, checkValue);
                    }
                } else {
                    checkValue = "";
                    if (checkStates.size() < items2.size()) {
                        checkStates.add(checkValue);
                    } else {
                        checkStates.set(i - 1, checkValue);
                    }
                }


                // As in the next handler, a blank row stops answer beans for itself and for the
                // rows after it.
                if (!checkStates.contains("")) {
                    for (int j = 0; j < selectedItems.size(); j++) {
                        if (items2.get(i - 1).getCode().equals(selectedItems.get(j).getCode())) {
                            selectedItems.remove(j);
                            Logger.d("--------------------->remove", items2.get(i - 1).getCode());
                            break;
                        }
                    }
                    ScreenAdd.ItemsBean itemsBean = new ScreenAdd.ItemsBean();
                    itemsBean.setCode(items2.get(i - 1).getCode());
                    itemsBean.setIllegal(Boolean.parseBoolean(checkStates.get(i - 1)));
                    if (screenItems.size() > 0) {
                        for (int j = 0; j < screenItems.size(); j++) {
                            if (screenItems.get(j).getCode().equals(items2.get(i - 1).getCode())) {
                                itemsBean.setOpinion(screenItems.get(j).getOpinion().toString());
                                break;
                            }
                        }
                    } else {
                        itemsBean.setOpinion("");
                    }
                    if (itemsBean.getOpinion() == null) {
                        itemsBean.setOpinion("");
                    }

                    pendingItems.add(itemsBean);
                }

            }
            // 获取当前页的照片和视频
            String code = items2.get(0).getCode();
            // Attachment ids are keyed by the same group prefix the buttons row restores from.
            groupCode = code.substring(0, code.lastIndexOf("d"));
            photoIds.addAll(pickerFragment.getCoverIds());
            List<ScreenAdd.FilesBean> tempFiles = new ArrayList<>();
            for (String id : pickerFragment.getPhotoIds()) {
                for (int i = files.size() - 1; i >= 0; i--) {
                    if (groupCode.equals(files.get(i).getCode())) {
                        files.remove(i);
                    }
                }
                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                filesBean.setCode(groupCode);
                filesBean.setId(id);
                tempFiles.add(filesBean);
            }
            for (String id : pickerFragment.getVideoIds()) {
                for (int i = 0; i < files.size(); i++) {
                    if (groupCode.equals(files.get(i).getCode())) {
                        files.remove(i);
                        break;
                    }
                }
                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                filesBean.setCode(groupCode);
                filesBean.setId(id);
                tempFiles.add(filesBean);
            }
            for (String id : pickerFragment.getCoverIds()) {
                for (int i = 0; i < coverFiles.size(); i++) {
                    if (groupCode.equals(coverFiles.get(i).getCode())) {
                        coverFiles.remove(i);
                        break;
                    }
                }
                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                filesBean.setCode(groupCode);
                filesBean.setId(id);
                coverFiles.add(filesBean);
            }

            for (String id : voiceFragment.getRecordIds()) {
                for (int i = 0; i < files.size(); i++) {
                    if (groupCode.equals(files.get(i).getCode())) {
                        files.remove(i);
                        break;
                    }
                }
                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                filesBean.setCode(groupCode);
                filesBean.setId(id);
                Logger.d("--------------------录音地址" + id);
                tempFiles.add(filesBean);
            }
            files.addAll(tempFiles);

            // A blank row leaves selectedItems without this page's new answers; the submit
            // handler's count check then decides whether the screen may close.
            if (checkStates.contains("")) {
                ToastUtil2.show(context, "选项不得为空");
                return;
            }
            selectedItems.addAll(pendingItems); // 暂存到新列表中
            Logger.d("---------------->itembean", selectedItems.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the custom index screen, request 100, is handled. The current page is saved before
        // loadCheckItems, so its answers are already in selectedItems.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            saveSelections();
            // Fetches the presenter registered in attachBaseContext and asks it to load the check
            // items again.
            final ScreenIndexActivityPresenter presenter = (ScreenIndexActivityPresenter) LifecycleDispatcher.findHandler(this);
            presenter.loadCheckItems();
        }
    }

    /**
     * Created once in initView; setMapLocations ignores points until it exists.
     */
    private RouteMapFragment mapFragment;
    /**
     * Dynamic receiver that passes later map points to handleIntent; released in onDestroy.
     */
    private DynamicReceiver mapDataReceiver;
}
