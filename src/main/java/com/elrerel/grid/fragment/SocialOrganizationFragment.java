/*
 * Lists social organizations with paging, a search box and a filter screen, in one of two modes
 * taken from the "focus" argument. In focus mode each row gets a cancel-focus button. Otherwise
 * the base list view is replaced by a swipe-menu list whose swipe action deletes the row. A
 * keyword submit or a filter result writes into fields that fillParams sends, then calls refresh.
 * Cancel-focus and delete both post {"id": ...} as JSON. When the reply's "success" is "1", the
 * bean is removed from the adapter's items.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.base.BaseListFragment;
import com.calrorio.util.ScreenUtils;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.image.loader.ImageLoader;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.OrganizationFliterActivity;
import com.elrerel.grid.activity.OrganizationNoPublicDetailActivity;
import com.elrerel.grid.bean.response.Organization;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class SocialOrganizationFragment extends BaseListFragment<Organization, Organization.RowsBean> {
    private TextView  numHint;
    private AlertDialog dialog;
    /**
     * Filter state sent by fillParams. The flag fields hold "-1" when the filter screen returned
     * no value for them. fillParams skips a flag only when it is "-1", so the initial "" is still
     * sent.
     */
    private String searchKeyword="";
    private String orgType = "";
    private String regStartDate = "";
    private String regEndDate = "";
    private String regState = "";
    private String dept = "";
    private String orgGrade = "";
    private String isCpc = "";
    private String isUnion = "";
    private String isYlo = "";
    private String isWf = "";
    private String isOutside = "";
    private String isDanger = "";
    private String gId="";
    private Button filterButton;
    private SwipeMenuListView swipeListView;
    private EditText searchView;
    /**
     * Fixed for the fragment's life in onCreate, so every row and the list type follow the same
     * mode.
     */
    private boolean isFocusMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing "focus" key gives false.
        isFocusMode = getArguments().getBoolean("focus");
    }

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("name",searchKeyword);
        params.put("orgType", orgType);
        // Sent under the server's keys regDates and regDatee.
        params.put("regDates", regStartDate);
        params.put("regDatee", regEndDate);
        // Example: a filter result without "djType" gives "-1" and the key is left out, while a
        // returned 0 gives "0" and is sent.
        if(!regState.equals(-1+"")){
            params.put("regState", regState);
        }
        params.put("dept", dept);
        params.put("orgGrade", orgGrade);
        if(!isCpc.equals(-1+"")){
            params.put("isCpc", isCpc);
        }
        if(!isUnion.equals(-1+"")){
            params.put("isUnion", isUnion);
        }
        if(!isYlo.equals(-1+"")){
            params.put("isYlo", isYlo);
        }
        if(!isWf.equals(-1+"")){
            params.put("isWf", isWf);
        }
        if(!isOutside.equals(-1+"")){
            params.put("isOutside", isOutside);
        }
        if(!isDanger.equals(-1+"")){
            // The key matches the extra name read back in onActivityResult.
            params.put("isdenger", isDanger);
        }
        params.put("gId", gId);
        params.put("limit", getPageSize()+ "");
        params.put("offset", super.getPage() + "");
        // Sent with every request, whatever the filters.
        params.put("isSubscribe", "1");
    }

    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid-service.example:8443/zhzlApp/organization/list", R.layout.item_origanization_no_public_list).setResponseClass(Organization.class);
    }

    @Override
    protected void convertItem(com.calrorio.adapter.ViewHolder holder, final Organization.RowsBean bean, int position) {
        TextView nameView = (TextView) holder.findView(R.id.tv_name);
        TextView buildDateView = (TextView) holder.findView(R.id.tv_buildDate);
        TextView capitalView = (TextView) holder.findView(R.id.tv_registeredCapital);
        TextView legalNameView = (TextView) holder.findView(R.id.tv_legalName);
        TextView text1View = (TextView) holder.findView(R.id.text1);
        TextView text2View = (TextView) holder.findView(R.id.text2);
        TextView text3View = (TextView) holder.findView(R.id.text3);
        // The three labels are fixed texts; the values beside them come from the bean below.
        text1View.setText("统一信用代码："); //统一信用代码
        text2View.setText("社会组织类型："); //社会组织类型
        text3View.setText("所属网格："); //所属网格
        ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);
        nameView.setText(bean.getName());
        // The view ids don't describe their content. buildDateView shows the grid, legalNameView
        // the credit code and capitalView the organization type, which matches the label order.
        buildDateView.setText(bean.getGridding());
        legalNameView.setText(bean.getUscc());
        capitalView.setText(bean.getOrgType());
        // The logo path from the bean is appended to the server host to build a full URL.
        ImageLoader.with(this).load(ServerConfig2.serverHost+ bean.getLogo()).placeholder(R.mipmap.firm_logo).into(iconView);
        // The cancel button is stretched to full width and right-aligned so it sits at the row's
        // right edge.
        if(isFocusMode) {
            TextView cancelView = (TextView) holder.findView(R.id.cancelFocus);
            cancelView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelView.setLayoutParams(params);
            cancelView.setGravity(Gravity.RIGHT);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap and stored in the shared field, replacing
                    // the previous one.
                    dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle("提示");
                    dialog.setMessage("是否取消关注");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The bean is the one captured for this row when it was bound.
                            cancelFocus(bean);
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            });

        }
    }

    @Override
    protected List parseResponse(Response<Organization> response) {
        Organization org = response.getData();
        if (org != null) {
            return org.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The swipe list must be installed before the header is added, so that getListView() below
        // returns the new list.
        if(!isFocusMode) {
            setupSwipeMenu();
        }
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到社会组织详情页
                Organization.RowsBean item = (Organization.RowsBean) parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, OrganizationNoPublicDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("flag", "social");
                // The detail screen is opened with focus set to true in both modes.
                intent.putExtra("focus", true);
                startActivity(intent);
            }
        });
        numHint = (TextView) headerView.findViewById(R.id.numHint);
        numHint.setVisibility(View.GONE);
        filterButton = (Button) headerView.findViewById(R.id.filterBtn);
        searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setHint(R.string.search_social_organization);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Accepts the search action, send, a plain IME_NULL or a hardware Enter key as a
                // submit.
                if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_SEARCH
                        || i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    // The keyword is read only on submit, so typing alone doesn't change the query
                    // until refresh.
                    searchKeyword = searchView.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OrganizationFliterActivity.class);
                intent.putExtra("flag", "social");
                // Request code 111 is the one onActivityResult checks.
                startActivityForResult(intent, 111);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // A filter result clears the keyword, so only the returned filters drive the next
            // query.
            searchKeyword = "";
            gId = data.getStringExtra("gId");
            orgType = data.getStringExtra("org");
            orgGrade = data.getStringExtra("grade");
            // Integer extras are stored as strings; an absent extra becomes "-1", which fillParams
            // omits.
            regState = data.getIntExtra("djType", -1) + "";
            isCpc = data.getIntExtra("isCpc", -1) + "";
            isUnion = data.getIntExtra("isUnion", -1) + "";
            isYlo = data.getIntExtra("isYlo", -1) + "";
            isWf = data.getIntExtra("isWf", -1) + "";
            isOutside = data.getIntExtra("isOutside", -1) + "";
            isDanger = data.getIntExtra("isdenger", -1) + "";
            dept = data.getStringExtra("dept");
            refresh();
        }
    }
    /**
     * 取消关注
     */
    public void cancelFocus(final Organization.RowsBean bean){
        // The body holds only the row's id.
        JSONObject object = new JSONObject();
        try {
            object.put("id",bean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("https://grid-service.example:8443/zhzlApp/person/unfocus")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed and the row removed only through handleResult.
                        handleResult(response,id,bean);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }
                });
    }

    public void removeOrganization(Organization.RowsBean bean){
        // Removes the bean from the base list and redraws, without reloading from the server.
        getItems().remove(bean);
        getAdapter().notifyDataSetChanged();
    }

    private void handleResult(String response, int i, Organization.RowsBean bean){
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // optString yields "" for a missing key, which takes the failure branch; a reply
                // that isn't JSON only logs the exception.
                String success = object.optString("success");
                if(TextUtils.equals("1",success)){
                    com.github.library.util.ToastUtil2.show(context, "取消关注成功");
                    removeOrganization(bean);
                }
                else {
                    com.github.library.util.ToastUtil2.show(context, "取消关注失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleDeleteResult(String response, int i, Organization.RowsBean bean){
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                String success = object.optString("success");
                // Same reply rule as cancel-focus: only "success" equal to "1" removes the row.
                if(TextUtils.equals("1",success)){
                    com.github.library.util.ToastUtil2.show(context, "删除成功");
                    removeOrganization(bean);
                }
                else {
                    com.github.library.util.ToastUtil2.show(context, "删除失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void refresh() {
        // Every refresh, whether from search, filter or the base class, also calls showDialog.
        super.refresh();
        showDialog();
    }

    private void setupSwipeMenu() {
        // The base list view is taken out of the refresh layout so that only the swipe list
        // remains as its child.
        if(getListView()!=null) {
            getRefreshLayout().removeViewInLayout(getListView());
        }
        swipeListView = new SwipeMenuListView(context);
        getRefreshLayout().addView(swipeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The refresh layout must target the new list to track its scrolling for pull-to-refresh.
        getRefreshLayout().setTargetView(swipeListView);
        // Points the base class's list field at the swipe list, so later getListView() calls and
        // the adapter use it.
        listView = swipeListView;
        //侧滑删除
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // One delete item per row, 75dp wide, with a red-orange background and the delete
                // icon.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
                        0x25)));
                // set item width
                deleteItem.setWidth(ScreenUtils.dipToPx(context, 75.0F));
                // set item icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle("提示");
                dialog.setMessage("是否确认删除");
                dialog.setButton(dialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The row is looked up by the menu's position in the base item list when
                        // the user confirms.
                        Organization.RowsBean bean = getItems().get(position);
                        deleteOrganization(bean);

                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return false;
            }
        });
    }

    /**
     * Posts the row id to the check-delete endpoint; handleDeleteResult removes the row on
     * success.
     */
    public void deleteOrganization(final Organization.RowsBean bean){
        JSONObject object = new JSONObject();
        try {
            object.put("id", bean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("https://grid-service.example:8443/zhzlApp/check/deleteCheck")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleDeleteResult(response,id,bean);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }
                });
    }

}
