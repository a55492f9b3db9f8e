/*
 * Lists people of one category chosen by the type argument (1 for 户籍人口, 2 for 流动人口, 3 for 境外人口)
 * and lets the user search, filter and drop a person from the list. The type is read in onCreate
 * from the arguments that newInstance sets. It picks the endpoint and row layout in createConfig,
 * the filter parameters, how convertItem fills a row, which id is sent on tap and on unfocus, and
 * the total shown in the header. Search text from the header box and values returned by the filter
 * screen are held in public fields; fillParams turns them into request parameters, and refresh
 * reloads the list. parseResponse stores the response in people, updates the total hint and hands
 * the rows to the base list.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleFocusFliterActivity;
import com.elrerel.grid.bean.response.PeopleHose;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 人员清单
 */
public class PeopleListFragment extends BaseListFragment<PeopleHose, PeopleHose.RowsBean> {

    private TextView numHintView; //人口数（总数）
    /**
     * Last response body that carried data. updateTotalHint reads its total, so it must be set
     * before that call.
     */
    public PeopleHose people;
    /**
     * Values 1, 2 and 3 select a category. Any other value gives createConfig a null url and
     * layout 0, and updateTotalHint writes nothing.
     */
    private int type;
    public String emptyText = "";

    /**
     * Holds the most recently built confirm dialog; each tap on a row's cancel text replaces it.
     */
    private AlertDialog unfocusDialog;
    /**
     * Filter values, all empty by default, so none is sent until the filter screen returns.
     * addFilterParams sends each one only when it is non-empty.
     */
    public String cardNum = "";
    public String name = "";
    public String startBirthDate = "";
    public String endBirthDate = "";
    public String unitCode = "";
    public String reservedText = "";
    public String createStartDate = "";
    public String createEndDate = "";
    public String createUser = "";
    /**
     * Search text. It is set by the keyboard's search action and by the name value from the filter
     * screen, and it is sent as keyword only when non-empty.
     */
    public String searchKeyword = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding the type, as newInstance sets them. A fragment made with the
        // plain constructor has no arguments, so getArguments() returns null here.
        type = getArguments().getInt("type");
    }

    /**
     * 构建一个fragment
     */
    public static PeopleListFragment newInstance(int type) {
        PeopleListFragment fragment = new PeopleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View peopleListheader = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(peopleListheader);
        final EditText searchView = (EditText) peopleListheader.findViewById(R.id.searchView);
        // Restores the search text when the view is rebuilt, because searchKeyword lives on the
        // fragment.
        searchView.setText(searchKeyword);
        searchView.setHint("姓名/公民身份号码");
        numHintView = (TextView) peopleListheader.findViewById(R.id.numHint);
        View filterBtn = peopleListheader.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen with the same type. Request code 100 is matched in
                // onActivityResult to read the chosen filters.
                Intent focus2FliterIntent = new Intent(new Intent(getActivity(), PeopleFocusFliterActivity.class));
                focus2FliterIntent.putExtra("type", type);
                startActivityForResult(focus2FliterIntent, 100);
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // ListView reports id -1 for a header row, so a tap on the search header is
                // ignored.
                if (id < 0) {
                    return;
                }
                Postcard postcard1 = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/people_infodetail");
                // Looks the row up by id rather than by position, because position counts the
                // header: with one header, the first data row has position 1. This relies on the
                // adapter's item id being the item's index.
                PeopleHose.RowsBean data = (PeopleHose.RowsBean) getAdapter().getItem((int) id);
                // Type 1 sends the row's id, and types 2 and 3 send pId. Any other type sends
                // neither a title nor an id.
                if (type == 1) {
                    postcard1.withString("title", "户籍人口");
                    postcard1.withString("id", data.getId());
                } else if (type == 2) {
                    postcard1.withString("title", "流动人口");
                    postcard1.withString("id", data.getpId());
                } else if (type == 3) {
                    postcard1.withString("title", "境外人口");
                    postcard1.withString("id", data.getpId());
                }
                postcard1.withBoolean("showModifyButton", false);
                postcard1.navigation();
            }
        });

        // Shows a search key on the soft keyboard and keeps the box to one line, so Enter submits
        // instead of adding a line break.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);

        //search按钮作为sumbit提交
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null when the keyboard sends an action, so it is checked before its key
                // code is read. UNSPECIFIED and the Enter key cover keyboards that do not report
                // the search action.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏键盘
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                    // Reads the box when the search is submitted; this text replaces any name the
                    // filter screen put in searchKeyword.
                    searchKeyword = searchView.getText().toString();
                    refresh();

                    // Returning true consumes the action, so no default handling follows.
                    return true;
                } else {
                    return false;
                }
            }
        });

    }


    @Override
    protected void fillParams(Map<String, String> params) {
        // Called for each request, so every load carries the current search and filter fields.
        params.put("offset", "" + getPage());
        params.put("limit", "" + getPageSize());
        // keyword is left out entirely when the search is empty, while gender is sent with an
        // empty value on every request.
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("keyword", "" + searchKeyword); //搜索关键字 公民身份号码或者姓名
        }
        params.put("gender", "");
        params.put("isSubscribe", "1");
        // Filters are added last, and none of their keys match the keys above, so nothing is
        // overwritten.
        addFilterParams(params);
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        String url = null;
        int rId = 0;
        // Types 1 and 2 share item_peoplehose_item; type 3 uses item_peoplelist_item, which
        // convertItem fills in its type 3 branch.
        if (type == 1) {
            rId = R.layout.item_peoplehose_item;
            //户籍人口
            url = "https://grid.example:8443/zhzlApp/person/loadFamilyPersonList";
        } else if (type == 2) {
            rId = R.layout.item_peoplehose_item;
            url = "https://grid.example:8443/zhzlApp/person/flowPerson";
        } else if (type == 3) {
            //境外人口
            url = "https://grid.example:8443/zhzlApp/person/getForeignList";
            rId = R.layout.item_peoplelist_item;
        }

        return new ListConfig(url, rId).setResponseClass(PeopleHose.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, final PeopleHose.RowsBean item, int position) {
        // Row views are reused by the list, so any view whose visibility or text one branch
        // changes is set again on each bind.
        if (type == 3) {
            // Text entries map by index: 0 to title, 1 to name, 2 to peopleType, 3 to lookName.
            // For example, a two-entry list fills title and name, and the other two views are
            // hidden.
            String titleBit = item.getText() != null && item.getText().size() != 0 ? item.getText().get(0).getText() : "";
            // Each label is an entry's text followed by its value, with a null value becoming
            // empty; for example, text "Label:" with value "X" gives "Label:X", and with a null
            // value it gives "Label:".
            String titleTx = item.getText() != null && item.getText().size() != 0 ? item.getText().get(0).getValue() : "";
            String contentBit = item.getText() != null && item.getText().size() > 1 ? item.getText().get(1).getText() : "";
            String contentTx = item.getText() != null && item.getText().size() > 1 ? item.getText().get(1).getValue() : "";


            ((TextView) holder.findView(R.id.title)).setText(String.format("%s%s", titleBit, StringUtils.emptyIfNull(titleTx)));
            ((TextView) holder.findView(R.id.name)).setText(String.format("%s%s", contentBit, StringUtils.emptyIfNull(contentTx)));

            // Views with a value are switched to VISIBLE, the others to GONE.
            if (item.getText() != null && item.getText().size() > 2) {
                if (holder.findView(R.id.peopleType).getVisibility() == View.GONE) {
                    holder.findView(R.id.peopleType).setVisibility(View.VISIBLE);
                }
                ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s%s", item.getText().get(2).getText(), StringUtils.emptyIfNull(item.getText().get(2).getValue())));
            } else {
                holder.findView(R.id.peopleType).setVisibility(View.GONE);
            }
            if (item.getText() != null && item.getText().size() > 3) {
                if (holder.findView(R.id.lookName).getVisibility() == View.GONE) {
                    holder.findView(R.id.lookName).setVisibility(View.VISIBLE);
                }
                ((TextView) holder.findView(R.id.lookName)).setText(String.format("%s%s", item.getText().get(3).getText(), StringUtils.emptyIfNull(item.getText().get(3).getValue())));
            } else {
                holder.findView(R.id.lookName).setVisibility(View.GONE);
            }
            // A null age hides the view. An empty age is shown as "".
            if (item.getAge() != null) {
                if (holder.findView(R.id.age).getVisibility() == View.GONE) {
                    holder.findView(R.id.age).setVisibility(View.VISIBLE);
                }
                ((TextView) holder.findView(R.id.age)).setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());
            } else {
                holder.findView(R.id.age).setVisibility(View.GONE);
            }
            // Sex follows the same rule as age: a null value hides the view, and an empty one
            // shows empty text.
            if (item.getSex() != null) {
                if (holder.findView(R.id.sex).getVisibility() == View.GONE) {
                    holder.findView(R.id.sex).setVisibility(View.VISIBLE);
                }
                ((TextView) holder.findView(R.id.sex)).setText(TextUtils.isEmpty(item.getSex()) ? "" : item.getSex());
            } else {
                holder.findView(R.id.sex).setVisibility(View.GONE);
            }

        } else {
            ((TextView) holder.findView(R.id.name)).setText(String.format("%s%s", "出生日期:", item.getBirthDate() == null ? "" : item.getBirthDate()));
            ((TextView) holder.findView(R.id.title)).setText(String.format("%s%s", "姓名:", item.getName() == null ? "" : item.getName()));
            ((TextView) holder.findView(R.id.sex)).setText(TextUtils.isEmpty(item.getSex()) ? "" : item.getSex());
            ((TextView) holder.findView(R.id.age)).setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());
            // In this branch the title view gets the name and the name view gets the birth date,
            // each after a fixed label, with null values shown as empty. peopleType is always
            // shown here, filled with the actual address.
            if (holder.findView(R.id.peopleType).getVisibility() == View.GONE) {
                holder.findView(R.id.peopleType).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s%s", "实际门(楼)详址:", StringUtils.emptyIfNull(item.getActualAddr())));

            // flowOut is hidden on every bind for types 1 and 2.
            holder.findView(R.id.flowOut).setVisibility(View.GONE);
        }


        // The cancel text is shown on every row of every type, so any listed person can be
        // dropped.
        TextView cancelFocus = (TextView) holder.findView(R.id.cancelFocus);
        cancelFocus.setVisibility(View.VISIBLE);
        // The row is full width and as high as its text. With right gravity the text
        // sits at the row's right edge. This requires the parent of cancelFocus to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelFocus.setLayoutParams(layoutParams);
        cancelFocus.setGravity(Gravity.RIGHT);
        // A new listener is set on each bind and captures that bind's item, so a reused view acts
        // on the row it currently shows.
        cancelFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap. Only the positive button calls unfocus; the
                // neutral button just closes the dialog.
                unfocusDialog = new AlertDialog.Builder(context).create();
                unfocusDialog.setTitle("提示");
                unfocusDialog.setMessage("是否取消关注");
                unfocusDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog closes first and then the request starts. The row disappears
                        // only after the server reports success.
                        unfocus(item);
                    }
                });
                unfocusDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                unfocusDialog.show();
            }
        });
    }

    @Override
    protected List<PeopleHose.RowsBean> parseResponse(Response<PeopleHose> response) {
        // Any error message yields null rows; only "requestLimits" also shows a warning.
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                // The warning cannot be cancelled, so the only way out is its button, which closes
                // the hosting activity.
                new AlertDialog.Builder(context).setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                })
                        .setCancelable(false)
                        .show();
            }
            return null;
        }
        if (response.getData() != null) {
            // people is stored before updateTotalHint, which reads its total.
            people = response.getData();
            updateTotalHint();
            return response.getData().getRows();
        }
        // A response with neither an error message nor data also yields null rows.
        return null;
    }

    //添加查询的参数
    private void addFilterParams(Map<String, String> params) {
        // Each filter is sent only when non-empty, under its request key: unitCode as dwdm, and
        // the birth dates as startBirthdayDate and endBirthdayDate.
        if (!StringUtils.isEmpty(unitCode)) {
            params.put("dwdm", "" + unitCode);
        }
        if (!TextUtils.isEmpty(cardNum)) {
            params.put("cardNum", "" + cardNum);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", "" + name);
        }
        if (!TextUtils.isEmpty(startBirthDate)) {
            params.put("startBirthdayDate", "" + startBirthDate);
        }
        if (!TextUtils.isEmpty(endBirthDate)) {
            params.put("endBirthdayDate", "" + endBirthDate);
        }
        // The creation date and creator filters apply only to types 1 and 2; type 3 never sends
        // them.
        if (type != 3 && (type == 2 || type == 1)) {
            if (!TextUtils.isEmpty(createStartDate)) {
                params.put("createStartDate", "" + createStartDate);
            }
            if (!TextUtils.isEmpty(createEndDate)) {
                params.put("createEndDate", "" + createEndDate);
            }
            if (!TextUtils.isEmpty(createUser)) {
                params.put("createUser", "" + createUser);
            }
        }
    }

    /**
     * 更新总数
     */
    private void updateTotalHint() {
        // context is cast to Activity, so the fragment's context must be an Activity. Nothing is
        // written once that activity is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // All three types build the same text. For example, a total of 25 gives "本网格现已采集25人", with
        // setForegroundColor applied right after the count is appended. Any other type leaves the
        // hint unchanged.
        if (type == 2) {

            //流动人口
            numHintView.setText(new SpanUtils(context)
                    .append("本网格现已采集")
                    .append(String.valueOf(people.getTotal()))
                    .setForegroundColor(Color.RED)
                    .append("人")
                    .create());
        } else if (type == 3) {

            //境外人口

            numHintView.setText(new SpanUtils(context)
                    .append("本网格现已采集")
                    .append(String.valueOf(people.getTotal()))
                    .setForegroundColor(Color.RED)
                    .append("人")
                    .create());
        } else if (type == 1) {
            //户籍人口
            numHintView.setText(new SpanUtils(context)
                    .append("本网格现已采集")
                    .append(String.valueOf(people.getTotal()))
                    .setForegroundColor(Color.RED)
                    .append("人")
                    .create());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the filter screen is applied; any other result keeps the
        // current filters.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Every filter field is replaced outright from the returned extras, with no merging
            // into the current values.
            unitCode = "" + data.getStringExtra("dwdm");
            cardNum = "" + data.getStringExtra("cardNum");
            // The name extra goes into searchKeyword, so it is sent as keyword rather than as
            // name.
            searchKeyword = "" + data.getStringExtra("name");
            startBirthDate = "" + data.getStringExtra("mStartTime");
            endBirthDate = "" + data.getStringExtra("mEndTime");
            createStartDate = "" + data.getStringExtra("createStartDate");
            createEndDate = "" + data.getStringExtra("createEndDate");
            createUser = "" + data.getStringExtra("createUser");
            // A single refresh runs after all fields are set, so the reload sees the whole new
            // filter set.
            refresh();
        }
    }

    public void unfocus(final PeopleHose.RowsBean model) {
        // The body is a JSON object with one id: pId for type 2, and id for types 1 and 3.
        // JSONObject.put declares JSONException, which is caught and printed, and the request is
        // still sent afterwards.
        JSONObject params = new JSONObject();
        try {
            if (type == 2) {
                params.put("id", model.getpId());
            } else {
                params.put("id", model.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON is posted as a string body with a UTF-8 JSON media type; the outcome arrives in
        // the callback below.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params.toString())
                .url("https://grid.example:8443/zhzlApp/person/unfocus")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged: the row stays and no message is shown.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        // An empty body is ignored with no toast. optString turns a numeric 1 into
                        // "1" as well, so success can come back as a string or as a number.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObj;
                            try {
                                jsonObj = new JSONObject(response);
                                JSONObject resultObj = jsonObj.optJSONObject("data");
                                if (TextUtils.equals(jsonObj.optString("success"), "1")) {
                                    com.github.library.util.ToastUtil2.show(context, "删除成功");
                                    // The row is removed locally only on success, without
                                    // reloading the list.
                                    removeItem(model);
                                } else {
                                    com.github.library.util.ToastUtil2.show(context, "删除失败");
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void removeItem(PeopleHose.RowsBean model) {
        // remove(Object) drops the first element equal to model, and model is the object the row
        // was bound from. The adapter is then told to redraw.
        getItems().remove(model);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    @Override
    protected void refresh() {
        // The base refresh runs first, then showDialog. The search action and the filter result
        // both reload through here.
        super.refresh();
        showDialog();
    }

}
