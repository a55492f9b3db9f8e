/*
 * Shows a paged, searchable list of people and lets the user record that one of them has moved
 * out. The base list class drives loading: fillParams builds the query from the search box and the
 * host activity's filter fields, parseResponse hands back the rows and redraws a highlighted
 * statistics line, and convertItem binds each row. Each row's out button opens one shared dialog
 * whose fields are filled through popups: a three-level grid picker built by setupAdapter, text
 * lists fed by loadChooseData, and a date picker. Each popup hides the dialog while it is open and
 * shows it again after a pick. Fields such as selectedId, selectionValid, hasDetails and
 * valueByText carry those picks to the confirm handler, which validates, posts JSON, resets the
 * form and refreshes the list on success.
 */
package com.elrerel.grid.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.logger.Logger;
import com.calrorio.json.JsonUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.bean.response.ChooseData;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.grid.bean.response.GridTree.Children;
import com.elrerel.grid.bean.response.PeopleFlow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * PeopleFlow is the parsed response type; parseResponse pulls its rows of PeopleFlow.RowsBean out
 * of it, and convertItem binds each row.
 */
public class PeopleFlowFragment extends BaseListFragment<PeopleFlow,PeopleFlow.RowsBean> {

    /**
     * Sent as the keyword parameter. It starts empty, so the first load is unfiltered, and the
     * debounced search watcher in onViewCreated replaces it.
     */
    private String keyword = "";
    /**
     * The out-flow form is inflated once per view in onViewCreated and reused by the dialog.
     * Values left in it persist between openings until cancel or a finished post clears them.
     */
    private View flowDialogView;
    /**
     * Built lazily on the first out click after each view creation. Null means it has not been
     * built yet for the current flowDialogView.
     */
    private AlertDialog flowDialog;
    /**
     * Header line that updateStatistics fills with the counts text after each successful page.
     */
    private TextView numHintView;

    /**
     * The filter values are read from the host activity each time a request is built, so whatever
     * the activity holds at that moment is sent. The casts require the host to be
     * PeopleFlowActivity.
     */
    @Override
    protected void fillParams(Map<String, String> params) {
        // The page size comes from the base class, so paging here matches the size the base class
        // uses for its own requests.
        params.put("limit",  super.getPageSize() + "");
        params.put("keyword", keyword);
        params.put("rAddr", ((PeopleFlowActivity)getActivity()).startTime);
        params.put("personType",((PeopleFlowActivity)getActivity()).endTime);
        params.put("cardNum",((PeopleFlowActivity)getActivity()).createEndDate);
        params.put("name",((PeopleFlowActivity)getActivity()).createStartDate);
        params.put("startBirthdayDate",((PeopleFlowActivity)getActivity()).createUser);
        params.put("endBirthdayDate",((PeopleFlowActivity)getActivity()).deptCode);
        // params2 then refers to this same map object rather than a copy, so it always reflects
        // the latest request.
        params2 = params;
    }

    @Override
    @NonNull
    protected ListConfig createConfig() {
        // Names the person-list endpoint and the row layout, and tells the base class to parse
        // replies as PeopleFlow.
        return new ListConfig("https://grid.example:8443/zhzlApp/person/getPersons",R.layout.item_peopleflow_item)
                .setResponseClass(PeopleFlow.class);
    }

    /**
     * Holds an empty map until the first fillParams call points it at a request's map.
     */
    Map<String, String> params2 = new HashMap<>();
    /**
     * Null or empty fields show as empty text after their label. The out-button listener captures
     * this row's bean, so the dialog posts the id of whichever row was tapped last.
     */
    @Override
    protected void convertItem(ViewHolder holder, final PeopleFlow.RowsBean bean, int position) {
        final String namePre = "姓名:";
        ((TextView)holder.findView(R.id.textView1)).setText(String.format("%s%s",namePre,TextUtils.isEmpty(bean.getName())?"":bean.getName()));
        ((TextView)holder.findView(R.id.textView2)).setText(TextUtils.isEmpty(bean.getSex())?"":bean.getSex());
        ((TextView)holder.findView(R.id.textView3)).setText(TextUtils.isEmpty(bean.getPersonType())?"":bean.getPersonType());
        ((TextView)holder.findView(R.id.textView4)).setText(String.format("%s%s","出生日期:",TextUtils.isEmpty(bean.getBirthDate())?"":bean.getBirthDate()));
        ((TextView)holder.findView(R.id.textView7)).setText(TextUtils.isEmpty(bean.getAge())?"":bean.getAge());
        ((TextView)holder.findView(R.id.textView6)).setText(String.format("%s%s","现住门(楼)详址:",TextUtils.isEmpty(bean.getRAddr())?"":bean.getRAddr()));
        // Each tap rebinds every listener on the shared form to this row's bean and then shows the
        // dialog.
        holder.findView(R.id.flowOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once per form view. The two option lists load only while
                // flowReasons is still empty. Both requests are asynchronous, so a popup opened
                // before they answer shows an empty list.
                if (flowDialog == null){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    flowDialog = builder.setView(flowDialogView).create();
                    if (flowReasons.size() == 0){
                        // Each call asks for a single domain. Its response appends to whichever of
                        // flowReasons or placeTypes it carries.
                        loadChooseData("flowReason");
                        loadChooseData("placeType");
                    }
                }
                ((TextView)flowDialogView.findViewById(R.id.textView1))
                        .setText(String.format("%s%s","公民身份号码:",TextUtils.isEmpty(bean.getCardNum())?"":bean.getCardNum()));
                ((TextView)flowDialogView.findViewById(R.id.textView2))
                        .setText(String.format("%s%s","姓名:",TextUtils.isEmpty(bean.getName())?"":bean.getName()));
                // These views belong to the shared flowDialogView. The listeners set on them below
                // replace the ones set by the previous tap.
                final TextView flowDateText = (TextView) flowDialogView.findViewById(R.id.textView4);
                final RadioGroup group = (RadioGroup) flowDialogView.findViewById(R.id.group);
                final RadioButton button1 = (RadioButton) flowDialogView.findViewById(R.id.know);
                final RadioButton button2 = (RadioButton) flowDialogView.findViewById(R.id.unKonw);
                final LinearLayout layout1 = (LinearLayout) flowDialogView.findViewById(R.id.linear);
                final TextView gridText = (TextView) flowDialogView.findViewById(R.id.textView34);
                final TextView reasonText = (TextView) flowDialogView.findViewById(R.id.textView35);
                final EditText addressEdit = (EditText) flowDialogView.findViewById(R.id.textView36);
                final TextView placeTypeText = (TextView) flowDialogView.findViewById(R.id.textView37);
                // The out date defaults to today. One is added because Calendar months start at 0.
                // Month and day are not zero-padded: month 3, day 5 gives "-3-5", while the picker
                // writes "-03-05".
                Calendar calendar = Calendar.getInstance();
                flowDateText.setText(String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf((calendar.get(Calendar.MONTH) + 1)) + "-" + String.valueOf(calendar.get(Calendar.DATE)));
                // The dialog is dismissed so the popup is not covered. showChoicePopup shows the
                // dialog again once an item is picked.
                reasonText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (flowDialog != null){
                            flowDialog.dismiss();
                        }
                        showChoicePopup(PeopleFlowFragment.this.flowReasons,reasonText);
                    }
                });
                placeTypeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (flowDialog != null){
                            flowDialog.dismiss();
                        }
                        showChoicePopup(PeopleFlowFragment.this.placeTypes,placeTypeText);
                    }
                });
                // Checking button1 shows the detail block and makes confirm require its fields.
                // Any other state, including the -1 id that clearCheck reports, hides the block,
                // empties its four fields and clears hasDetails.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                        if (checkedId == button1.getId()){
                            layout1.setVisibility(View.VISIBLE);
                            hasDetails = true;
                        }else{
                            layout1.setVisibility(View.GONE);
                            gridText.setText("");
                            reasonText.setText("");
                            addressEdit.setText("");
                            placeTypeText.setText("");
                            hasDetails = false;
                        }
                    }
                });
                // Opens the three-level grid picker. A second tap while it is showing closes it
                // instead.
                gridText.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // With no cached tree the grid is fetched. Its response arrives later and
                        // calls setupAdapter on the level lists assigned just below.
                        if(gridTree.size() == 0) {
                            loadGridTree();
                        }
                        if (flowDialog != null){
                            flowDialog.dismiss();
                        }
                        if (gridPopup != null && gridPopup.isShowing()) {
                            gridPopup.dismiss();
                            gridPopup = null;
                        } else {
                            View view1 = LayoutInflater.from(context).inflate(R.layout.z_pop_grid, null);
                            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                            int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                            // The popup spans the full width and one third of the screen height.
                            // For example, a 1920-pixel-tall screen gives 640 pixels.
                            gridPopup = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, height / 3);
                            // The window is dimmed to half alpha while the popup shows. The
                            // dismiss listener below restores full alpha.
                            WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
                            level1List = (RecyclerView) view1.findViewById(R.id.report_list1);
                            level2List = (RecyclerView) view1.findViewById(R.id.report_list2);
                            level3List = (RecyclerView) view1.findViewById(R.id.report_list3);
                            // Decorations and layout managers are added on every open because the
                            // three lists come from a freshly inflated layout each time.
                            level1List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                            level2List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                            level3List.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(PeopleFlowFragment.this.context);
                            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(PeopleFlowFragment.this.context);
                            LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(PeopleFlowFragment.this.context);
                            level1List.setLayoutManager(linearLayoutManager1);
                            level2List.setLayoutManager(linearLayoutManager2);
                            level3List.setLayoutManager(linearLayoutManager3);
                            //已有网格数据时直接设置数据源
                            if (gridTree.size() != 0) {
                                setupAdapter(gridTree);
                            }
                            TextView textView2 = (TextView) view1.findViewById(R.id.sure);
                            // The picked node is accepted only when selectionValid is true. The
                            // level click handlers set it false while the picked node still has
                            // children, and the toast then asks for the next level.
                            textView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectionValid) {
                                        gridText.setText(selectedName);
                                        // Dismissing runs the listener below, which shows the
                                        // dialog if it is hidden. The explicit show after it
                                        // therefore finds the dialog already showing.
                                        if (gridPopup != null && gridPopup.isShowing()) {
                                            gridPopup.dismiss();
                                            gridPopup = null;
                                        }
                                        if (flowDialog != null){
                                            flowDialog.show();
                                        }
                                    } else {
                                        ToastUtil2.showToast(context, "请选择下一层");
                                    }

                                }
                            });
                            // Outside taps do not close this popup. Being focusable, it receives
                            // the back key, and closing it that way still runs the dismiss
                            // listener.
                            gridPopup.setOutsideTouchable(false);
                            gridPopup.setFocusable(true);
                            gridPopup.setBackgroundDrawable(new BitmapDrawable());
                            //设置网格PopupWindow消失监听
                            gridPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // The window is un-dimmed and the form is returned to however
                                    // the popup closed, because the dialog is shown whenever it is
                                    // not already showing.
                                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 1.0f);
                                    if (flowDialog != null && !flowDialog.isShowing()) {
                                        flowDialog.show();
                                    }
                                }
                            });
                            //设置PopupWindow在父控件中出现的位置
                            gridPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
                //流出时间日期选择
                flowDateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // showDatePicker hides the dialog and shows it again after a date is
                        // chosen.
                        showDatePicker(view);
                    }
                });
                flowDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel hides the dialog and empties the form. clearCheck and then
                        // checking button2 both fire the radio listener, which ends in its else
                        // branch, so hasDetails is false afterward.
                        flowDialog.dismiss();
                        group.clearCheck();
                        button2.setChecked(true);
                        // The emptied date is refilled with today's date on the next out click.
                        flowDateText.setText("");
                        gridText.setText("");
                        reasonText.setText("");
                        addressEdit.setText("");
                        placeTypeText.setText("");
                        layout1.setVisibility(View.GONE);
                    }
                });
                flowDialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order and stop at the first failure. The date is
                        // always required. Grid, reason, address and place type are checked only
                        // when hasDetails is true, and each failure shows its own toast.
                        if (TextUtils.isEmpty(flowDateText.getText().toString())) {
                            ToastUtil2.showToast(context,"请选择流出时间");
                        } else if (hasDetails && gridText.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请选择所属网格");
                        } else if (hasDetails && reasonText.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请选择流出事由");
                        } else if (hasDetails && addressEdit.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请填写地址");
                        } else if (hasDetails && placeTypeText.getText().toString().equals("")) {
                            ToastUtil2.showToast(context, "请选择住房类型");
                        } else {
                            // The progress dialog opened here is closed in both the error and the
                            // success callback.
                            showDialog();
                            Map<String, String> params = new HashMap<>();
                            params.put("id", bean.getId());
                            params.put("flowDate", flowDateText.getText().toString());
                            // Detail fields are sent only when the detail option is checked. The
                            // grid id comes from selectedId. The reason and place type are turned
                            // from shown text into server values through valueByText, and a text
                            // missing from the map puts null.
                            if (hasDetails) {
                                params.put("inGId", selectedId);
                                params.put("flowReason", valueByText.get(reasonText.getText().toString()));
                                params.put("rAddr", addressEdit.getText().toString());
                                params.put("placeType", valueByText.get(placeTypeText.getText().toString()));
                            }
                            // The body is the params map serialized as JSON and posted with a
                            // UTF-8 JSON media type.
                            OkHttpUtils
                                    .postString()
                                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                    .url("https://grid.example:8443/zhzlApp/person/outPerson")
                                    .content(JsonUtil.getInstance().toJson(params))
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // On a transport error only the progress dialog
                                            // closes. The form and its values stay as they were,
                                            // so the user can confirm again.
                                            dismissDialog();
                                            Logger.log("-------->PeopleFlowFragment:" + e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            // The form is reset on every reply, whatever its
                                            // outcome, in the same way as the cancel button.
                                            dismissDialog();
                                            flowDialog.dismiss();
                                            group.clearCheck();
                                            button2.setChecked(true);
                                            flowDateText.setText("");
                                            gridText.setText("");
                                            reasonText.setText("");
                                            addressEdit.setText("");
                                            placeTypeText.setText("");
                                            layout1.setVisibility(View.GONE);
                                            // Success is judged by the raw body containing
                                            // "success":1. Any other body, including an error
                                            // page, shows the failure toast and skips the refresh.
                                            if (!response.contains("\"success\":1")) {
                                                ToastUtil2.showToast(context, "流出失败");
                                            } else {
                                                ToastUtil2.showToast(context, "流出成功");
                                                // Reloading the list lets the moved-out person's row
                                                // reflect the change.
                                                refresh();
                                            }
                                        }
                                    });
                        }
                    }
                });
                // The dialog is shown on every tap of an out button, even when it is already
                // showing.
                flowDialog.show();
            }
        });
    }

    /**
     * level1Id and level2Id hold the ids of the level-1 and level-2 nodes last picked, and are
     * used to find their children. selectedId and selectedName hold the node the grid sure button
     * commits.
     */
    private String level1Id = "";
    private String level2Id = "";
    private String selectedId = "";
    private String selectedName = "";
    //做判断如果全部选择到子节点了,selectionValid为true即可,否则为false
    private boolean selectionValid = false;
    /**
     * The option texts are kept in server order. valueByText maps each shown text to its server
     * value for both domains, so a text that appears twice keeps the value put last.
     */
    private List<String> flowReasons = new ArrayList<>();
    private List<String> placeTypes = new ArrayList<>();
    private ArrayMap<String, String> valueByText = new ArrayMap<>();
    /**
     * True while the detail radio option is checked. It decides which fields confirm validates and
     * which extra parameters it sends.
     */
    private boolean hasDetails = false;
    @Override
    protected List<PeopleFlow.RowsBean> parseResponse(Response<PeopleFlow> response) {
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")){
                new AlertDialog.Builder(context)
                        .setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }).setCancelable(false)
                        .show();
            }
            return null;
        }
        if (response.getData() != null){
            // An empty page shows a "no more data" toast but still returns the empty list.
            if (response.getData().getRows().size() == 0){
                ToastUtil2.showToast(context,"无更多数据");
            }
            // The response is kept for updateStatistics, which runs on every page that carries
            // data.
            peopleFlow = response.getData();
            updateStatistics();
            return response.getData().getRows();
        }
        return null;
    }
     /**
      * The three lists are reassigned each time the grid popup is built. The item lists are handed
      * to the adapters, so clearing and refilling them and then calling notifyDataSetChanged
      * updates what is shown.
      */
     private RecyclerView level1List;
    private RecyclerView level2List;
    private RecyclerView level3List;
    private List<EventTypeItem> level1Items = new ArrayList<>();
    private List<EventTypeItem> level2Items = new ArrayList<>();
    private List<EventTypeItem> level3Items = new ArrayList<>();
    private GridLevelAdapter level1Adapter;
    private GridLevelAdapter level2Adapter;
    private GridLevelAdapter level3Adapter;
    private PopupWindow gridPopup;
    private PopupWindow choicePopup;
    /**
     * Cached grid tree. It stays empty until loadGridTree gets a successful, non-empty reply, so
     * until then every grid tap fetches again.
     */
    private List<GridTree> gridTree = new ArrayList<>();
    /**
     * Recreated on every open of the choice popup.
     */
    private ArrayAdapter<String> choiceAdapter;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new form view means any dialog built on the old one is stale, so flowDialog is cleared
        // and rebuilt on the next out click.
        flowDialogView = ((PeopleFlowActivity)context).getLayoutInflater().inflate(R.layout.z_text_text_input_item, null, false);
        flowDialog = null;
        // The root view is the anchor both popups are shown against.
        rootView = (ViewGroup) view.getRootView();
        View header = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The header occupies list position 0, which shifts every data row down by one.
        getListView().addHeaderView(header);
        final EditText searchView = (EditText)header.findViewById(R.id.searchView);
        searchView.setText(keyword);
        numHintView = (TextView) header.findViewById(R.id.numHint);
        //输入内容变化后重新获取数据
        Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                searchView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        emitter.onNext(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }).debounce(300L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        keyword = s;
                        refresh();
                    }
                });

        // The filter screen replaces the list in the content container, and the back stack entry
        // lets back return to the list.
        header.findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleFlowFilterFragment fragment = new PeopleFlowFilterFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.pop_enter_anim,R.anim.pop_exit_anim)
                        .replace(R.id.fragmentContent,fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on the header, at position 0, is ignored. Every other position is shifted
                // back by one to index getItems().
                if (i < 1) {
                    return;
                }
                ((PeopleFlowActivity) context).name = getItems().get(i-1).getId();
                PeopleManageDetailFragment fragment = new PeopleManageDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title",getItems().get(i-1).getPersonType());
                fragment.setArguments(bundle);
                // The detail screen is added while this fragment is only hidden, so the list and
                // its scroll state survive until back returns to it.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.pop_enter_anim,R.anim.pop_exit_anim)
                        .hide(PeopleFlowFragment.this)
                        .add(R.id.fragmentContent,fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getAdapter() != null){
            getListView().setAdapter(getAdapter());
        }
        ((PeopleFlowActivity)context).getCenterTextView().setText("人员流动");
        ((PeopleFlowActivity)context).setRightButton("流入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.pop_enter_anim,R.anim.pop_exit_anim)
                        .hide(PeopleFlowFragment.this)
                        .replace(R.id.fragmentContent,new PeopleFlowInFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            ((PeopleFlowActivity)context).getCenterTextView().setText("人员流动");
            ((PeopleFlowActivity)context).setRightButton("流入", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim,R.anim.pop_exit_anim)
                            .hide(PeopleFlowFragment.this)
                            .add(R.id.fragmentContent,new PeopleFlowInFragment())
                            .addToBackStack(null)
                            .commit();
                }
            });
        }else{
            ((PeopleFlowActivity)context).hideRightButton();
        }
    }

    /**
     * Set in onViewCreated and used as the anchor for showAtLocation.
     */
    private ViewGroup rootView;

    /**
     * Splits the statistics text into up to three pairs of a non-digit run and a digit run, then
     * shows each pair's text plainly and its number in red, followed by whatever is left. Example:
     * "Total 12 out 3" gives "Total " and "12", leaving " out 3", which gives " out " and "3" and
     * leaves "".
     */
    private void updateStatistics() {
        String statistics = peopleFlow.getStatistics();
        String firstNum1 = firstDigits(statistics);
        String firstNonNum1 = firstNonDigits(statistics);
        String firstNum2 = "";
        String firstNonNum2 = "";
        String firstNum3 = "";
        String firstNonNum3 = "";
        // Cutting off the two runs already taken leaves the rest of the text for the next pair.
        String last = statistics.substring(firstNonNum1.length() + firstNum1.length());
        // Splitting stops after three pairs. Any further text is appended without color as the
        // remainder.
        if (last.length() != 0){
            firstNum2 = firstDigits(last);
            firstNonNum2 = firstNonDigits(last);
            last = last.substring(firstNonNum2.length() + firstNum2.length());
            if (last.length() != 0) {
                firstNum3 = firstDigits(last);
                firstNonNum3 = firstNonDigits(last);
                last = last.substring(firstNonNum3.length() + firstNum3.length());
            }
        }
        numHintView.setText(new SpanUtils(context)
                .append(firstNonNum1).append(firstNum1).setForegroundColor(Color.RED)
                .append(firstNonNum2).append(firstNum2).setForegroundColor(Color.RED)
                .append(firstNonNum3).append(firstNum3).setForegroundColor(Color.RED)
                .append(last)
                .create());
    }
    /**
     * Returns the first run of digits anywhere in the text, not only at its start, or "" if there
     * is none. For example, "ab12c3" gives "12".
     */
    public String firstDigits(String text) {
        String regex = "\\d+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Returns the first run of non-digits anywhere in the text, or "" if there is none. For
     * example, "ab12c3" gives "ab" and "12ab" gives "ab".
     */
    public String firstNonDigits(String text) {
        String regex = "\\D+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
    /**
     * Data from the latest page. updateStatistics reads its statistics text.
     */
    private PeopleFlow peopleFlow;
    /**
     * * 选择日期
     */
    public void showDatePicker(View view) {
        if (flowDialog != null){
            flowDialog.dismiss();
        }
        final TextView tv = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(),
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tv.setText(sdf.format(date));
                        tv.setTag(sdf.format(date));
                        if (flowDialog != null){
                            flowDialog.show();
                        }
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((PeopleFlowActivity)context).hideRightButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((PeopleFlowActivity)getActivity()).cardNum = "";
        ((PeopleFlowActivity)getActivity()).startTime = "";
        ((PeopleFlowActivity)getActivity()).endTime = "";
        ((PeopleFlowActivity)getActivity()).createEndDate = "";
        ((PeopleFlowActivity)getActivity()).createStartDate = "";
        ((PeopleFlowActivity)getActivity()).createUser = "";
        ((PeopleFlowActivity)getActivity()).deptCode = "";
        ((PeopleFlowActivity)getActivity()).status = "";
        ((PeopleFlowActivity)getActivity()).keyword = "";
        ((PeopleFlowActivity)getActivity()).remark = "";
    }
    /**
     * 获取网格信息
     */
    public void loadGridTree(){
        showDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/person/gridAllTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<GridTree>>(List.class, GridTree.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(Response<List<GridTree>> response, int id) {
                        // Only a reply with success "1" and a non-empty list is bound and cached.
                        // Anything else leaves gridTree empty, so the next grid tap fetches again.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<GridTree> gridTree = response.getData();
                            if (gridTree != null && !gridTree.isEmpty()){
                                setupAdapter(gridTree);
                                // The local list shadows the field, so the field has to be named
                                // through the outer instance.
                                PeopleFlowFragment.this.gridTree = gridTree;
                            }
                        }
                        dismissDialog();
                    }
                });

    }
    /**
     * The domain name goes into the query string. Each successful reply appends to the option
     * lists and map rather than replacing them.
     */
    public void loadChooseData(String domainName){
        showDialog();
        String url = "https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=" + domainName;
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Logger.log(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // The progress dialog closes before the reply is checked, so a failed
                        // reply still clears it.
                        dismissDialog();
                        if (response.getSuccess().equals("1")){
                            // A reply may carry either list or both. Each list present is appended
                            // together with its text-to-value entries.
                            if (response.getData().getFlowReason() != null){
                                for (ChooseData.FlowReasonBean flowReason : response.getData().getFlowReason()){
                                    flowReasons.add(flowReason.getText());
                                    valueByText.put(flowReason.getText(), flowReason.getValue());
                                }
                            }
                            if (response.getData().getPlaceType() != null){
                                for (ChooseData.PlaceTypeBean placeType : response.getData().getPlaceType()){
                                    placeTypes.add(placeType.getText());
                                    valueByText.put(placeType.getText(), placeType.getValue());
                                }
                            }
                        } else {
                            ToastUtil2.showToast(PeopleFlowFragment.this.context, "获取选项数据失败");
                        }
                    }
                });
    }
    /**
     * 初始化三个级别的数据源并设置adapter及监听
     */
    public void setupAdapter(final List<GridTree> trees) {
        level1Items.clear();
        level2Items.clear();
        level3Items.clear();
        //page1
        if (trees != null && trees.size() > 0) {
            for (GridTree gt : trees) {
                EventTypeItem eti = new EventTypeItem();
                eti.setValue(gt.getId());
                eti.setText(gt.getName());
                level1Items.add(eti);
            }
            // The first root becomes the default level-1 pick, so level2Child can resolve level-2
            // taps before any level-1 tap.
            level1Id = level1Items.get(0).getValue();
            if (trees.get(0).getChildren() != null && trees.get(0).getChildren().size() > 0) {
                for (Children c : trees.get(0).getChildren()) {
                    EventTypeItem eti = new EventTypeItem();
                    eti.setValue(c.getId());
                    eti.setText(c.getName());
                    level2Items.add(eti);
                }
            }
            if (trees.get(0).getChildren() != null && trees.get(0).getChildren().size() > 0
                    && trees.get(0).getChildren().get(0).getChildren() != null && trees.get(0).getChildren().get(0).getChildren().size() > 0) {
                for (Children c : trees.get(0).getChildren().get(0).getChildren()) {
                    EventTypeItem eti = new EventTypeItem();
                    eti.setValue(c.getId());
                    eti.setText(c.getName());
                    level3Items.add(eti);
                }
            }
        }
        // Each adapter wraps its item list itself, so later clear/add calls followed by
        // notifyDataSetChanged change what it shows.
        level1Adapter = new GridLevelAdapter(context, level1Items);
        level1List.setAdapter(level1Adapter);
        level1Adapter.setItemClickListener(new GridLevelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter position indexes trees directly. This works because level1Items was
                // built from trees in the same order.
                int pos = level1List.getChildAdapterPosition(view);
                TextView tvres = (TextView) view.findViewById(R.id.tv_value);
                level1Id = tvres.getTag().toString();
                // A default selection is taken from the first descendant here. It is overwritten
                // further down by the clicked row itself.
                if (trees.get(pos).getChildren() != null && trees.get(pos).getChildren().size() > 0) {
                    if (trees.get(pos).getChildren().get(0).getChildren() != null && trees.get(pos).getChildren().get(0).getChildren().size() > 0) {
                        selectedId = trees.get(pos).getChildren().get(0).getChildren().get(0).getId();
                        selectedName = trees.get(pos).getChildren().get(0).getChildren().get(0).getName();
                        selectionValid = false;
                    } else {
                        selectedId = trees.get(pos).getChildren().get(0).getId();
                        selectedName = trees.get(pos).getChildren().get(0).getName();
                        selectionValid = true;
                    }
                } else {
                    selectedName = tvres.getText().toString();
                    selectedId = level1Id;
                    selectionValid = true;
                }
                // Level 2 is rebuilt from the clicked root's children, and level 3 is emptied.
                // selectionValid ends false when the clicked root has children and true when it
                // has none, because every non-matching root sets it true before the loop moves on.
                level2Items.clear();
                level3Items.clear();
                //page1 根据点击的节点添加下一级数据源
                if (trees != null && trees.size() > 0) {
                    for (GridTree gt : trees) {
                        if (gt.getChildren() != null && gt.getChildren().size() > 0 && level1Id.equals(gt.getId())) {
                            selectionValid = false;
                            for (Children c : gt.getChildren()) {
                                EventTypeItem eti = new EventTypeItem();
                                eti.setValue(c.getId());
                                eti.setText(c.getName());
                                level2Items.add(eti);
                            }
                            break;
                        }
                        selectionValid = true;
                    }
                }
                // Visible rows of levels 1 and 2 go back to white with gray text before the
                // clicked row is highlighted. getChildCount only counts rows currently laid out.
                for (int i = 0; i < level1List.getChildCount(); i++) {
                    level1List.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView tv1 = (TextView) level1List.getChildAt(i).findViewById(R.id.tv_value);
                    tv1.setTextColor(getResources().getColor(R.color.text_666));
                }
                for (int i = 0; i < level2List.getChildCount(); i++) {
                    level2List.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView tv2 = (TextView) level2List.getChildAt(i).findViewById(R.id.tv_value);
                    tv2.setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                tvres.setTextColor(getResources().getColor(R.color.text_333));
                // Both adapters are notified because level 3 was also cleared.
                level2Adapter.notifyDataSetChanged();
                level3Adapter.notifyDataSetChanged();
                // The clicked level-1 row becomes the selection. The sure button commits it only
                // when selectionValid is true, that is, when it has no children.
                selectedId = tvres.getTag().toString();
                selectedName = tvres.getText().toString();
                // The level-2 list is hidden when the clicked root has no children.
                if (level2Items.size() != 0) {
                    level2List.setVisibility(View.VISIBLE);
                } else {
                    level2List.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        //page2
        level2Adapter = new GridLevelAdapter(context, level2Items);
        level2List.setAdapter(level2Adapter);
        level2Adapter.setItemClickListener(new GridLevelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int pos = level2List.getChildAdapterPosition(view);
                TextView tvres = (TextView) view.findViewById(R.id.tv_value);
                level2Id = tvres.getTag().toString();
                // Resolves the clicked row through level1Id and the position, which relies on
                // level 2 listing that root's children in order.
                Children picked = level2Child(trees, pos);
                if (picked != null && picked.getChildren() != null && picked.getChildren().size() > 0 ) {
                    selectedId = picked.getChildren().get(0).getId();
                    selectedName = picked.getChildren().get(0).getName();
                    selectionValid = false;
                } else {
                    selectedName = tvres.getText().toString();
                    selectedId = level2Id;
                    selectionValid = true;
                }
                level3Items.clear();
                //page2
                if (trees != null && trees.size() > 0) {
                    // Only the root matching level1Id is searched. Inside it, the child matching
                    // level2Id fills level 3. Non-matching children set selectionValid true, and a
                    // matching child with children sets it false and stops the loop.
                    for (GridTree gt : trees) {
                        if (gt.getChildren() != null && gt.getChildren().size() > 0 && level1Id.equals(gt.getId())) {
                            selectionValid = false;
                            for (Children c1 : gt.getChildren()) {
                                if (c1.getChildren() != null && c1.getChildren().size() > 0 && level2Id.equals(c1.getId())) {
                                    selectionValid = false;
                                    for (Children c : c1.getChildren()) {
                                        EventTypeItem eti = new EventTypeItem();
                                        eti.setValue(c.getId());
                                        eti.setText(c.getName());
                                        level3Items.add(eti);
                                    }
                                    break;
                                }
                                selectionValid = true;
                            }
                            break;
                        }
                        selectionValid = true;
                    }
                }
                //page2
                for (int i = 0; i < level2List.getChildCount(); i++) {
                    level2List.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView tv1 = (TextView) level2List.getChildAt(i).findViewById(R.id.tv_value);
                    tv1.setTextColor(getResources().getColor(R.color.text_666));
                }
                //page3
                for (int i = 0; i < level3List.getChildCount(); i++) {
                    level3List.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView tv3 = (TextView) level3List.getChildAt(i).findViewById(R.id.tv_value);
                    tv3.setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                tvres.setTextColor(getResources().getColor(R.color.text_333));
                level3Adapter.notifyDataSetChanged();
                // The clicked level-2 row becomes the committed selection, as long as
                // selectionValid allows it.
                selectedId = tvres.getTag().toString();
                selectedName = tvres.getText().toString();
                // The level-3 list is hidden when the picked node has no children.
                if (level3Items.size() != 0) {
                    level3List.setVisibility(View.VISIBLE);
                } else {
                    level3List.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        //page3
        level3Adapter = new GridLevelAdapter(context, level3Items);
        level3List.setAdapter(level3Adapter);
        level3Adapter.setItemClickListener(new GridLevelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int pos = level3List.getChildAdapterPosition(view);
                TextView tvres = (TextView) view.findViewById(R.id.tv_value);
                for (int i = 0; i < level3List.getChildCount(); i++) {
                    level3List.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView tv3 = (TextView) level3List.getChildAt(i).findViewById(R.id.tv_value);
                    tv3.setTextColor(getResources().getColor(R.color.text_666));
                }
                view.setBackgroundColor(Color.parseColor("#ebedef"));
                tvres.setTextColor(getResources().getColor(R.color.text_333));
                selectedId = tvres.getTag().toString();
                selectedName = tvres.getText().toString();
                selectionValid = true;
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
    }
    /**
     * Returns the child at pos of the root whose id equals level1Id. It returns null when no root
     * matches, the root has no children, or pos is out of range.
     */
    private Children level2Child(List<GridTree> trees, int pos) {
        for (GridTree gt : trees) {
            if (level1Id.equals(gt.getId()) && gt.getChildren() != null && pos >= 0 && pos < gt.getChildren().size()) {
                return gt.getChildren().get(pos);
            }
        }
        return null;
    }
    /**
     * Toggles a popup listing data. Picking an item writes its text into textView, closes the
     * popup and shows the dialog again.
     */
    private void showChoicePopup(final List<String> data,final TextView textView){
        if (choicePopup != null && choicePopup.isShowing()) {
            choicePopup.dismiss();
            choicePopup = null;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // The popup is three quarters of the screen width wide and as tall as the full width.
            // For example, a 1080-pixel-wide screen gives 810 by 1080.
            choicePopup = new PopupWindow(view, width - width / 4, width);
            WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
            ((TextView)view.findViewById(R.id.title)).setText("请选择");
            ((ImageButton)view.findViewById(R.id.event_close)).setVisibility(View.GONE);
            ListView listView = (ListView) view.findViewById(R.id.grid_listView);
            // The adapter is new on each open and copies the list's current items. Options that
            // finish loading later appear only the next time the popup opens.
            choiceAdapter = new ArrayAdapter<String>(context, R.layout.text_view);
            listView.setAdapter(choiceAdapter);
            choiceAdapter.clear();
            choiceAdapter.addAll(data);
            choiceAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The shown text is written as is. Confirm later turns it into a server value
                    // through valueByText.
                    String data = adapterView.getItemAtPosition(i).toString();
                    textView.setText(data);
                    if (choicePopup != null && choicePopup.isShowing()) {
                        choicePopup.dismiss();
                        choicePopup = null;
                    }
                    if (flowDialog != null){
                        flowDialog.show();
                    }
                }
            });
            // With outside touch and a background drawable set, tapping outside closes the popup.
            // The dismiss listener then only restores the window alpha.
            choicePopup.setOutsideTouchable(true);
            choicePopup.setFocusable(true);
            choicePopup.setBackgroundDrawable(new BitmapDrawable());
            choicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 1.0f);
                }
            });
            //设置PopupWindow在父控件中出现的位置
            choicePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }
}
