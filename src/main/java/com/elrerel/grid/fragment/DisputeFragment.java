/*
 * Lists IssueRequest rows from a paged request with a JSON body. Each row shows name, phone,
 * address and two comma-joined category labels built from flags equal to "1". The base list view
 * is replaced by a SwipeMenuListView whose single delete action asks for confirmation, posts the
 * row id to the delete endpoint and, on success, drops that row locally through selectedItem.
 * Automatic loading is off: onStart and setKeyword call refresh, so the list reloads whenever the
 * fragment starts. Tapping a row opens AddDisputeActivity for its id in mode 2; the row's edit
 * label opens it in mode 1.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.util.ScreenUtils;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddDisputeActivity;
import com.elrerel.grid.activity.DisputeActivity;
import com.elrerel.grid.bean.response.IssueRequest;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class DisputeFragment extends BaseListFragment<IssueRequest, IssueRequest.RowsBean> {

    /**
     * Captured in onAttach; the cast there requires the host to be a DisputeActivity.
     */
    private DisputeActivity activity;
    private String keyword = "";
    /**
     * Set when a delete is confirmed and read by removeSelectedItem after the server answers, so
     * it holds only the most recently confirmed row.
     */
    private IssueRequest.RowsBean selectedItem;
    private SwipeMenuListView listView3;


    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still showing.
     */
    private AlertDialog deleteDialog;

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void fillParams(Map params) {
        params.put("offset", getPage() + "");
        params.put("limit", getPageSize() + "");
        // The keyword goes through StringUtils.nonNull because setKeyword can store whatever value
        // it is given, null included.
        params.put("keyword", StringUtils.nonNull(keyword));
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    @NonNull
    @Override
    protected BaseListFragment<IssueRequest, IssueRequest.RowsBean>.ListConfig createConfig() {
        return new BaseListFragment.ListConfig("https://app.example:8443/zhzlApp/plague/issueRequest/list", R.layout.item_dispute)
                .setResponseClass(IssueRequest.class).setBodyType("json");
    }

    @Override
    protected void convertItem(ViewHolder viewHolder3, IssueRequest.RowsBean rowsBean,
                               int pos) {
        TextView tvName = ((TextView) viewHolder3.findView(R.id.tv_name));
        tvName.setText(rowsBean.getName());
        TextView tvPhone = ((TextView) viewHolder3.findView(R.id.tv_phone));
        tvPhone.setText(rowsBean.getPhoneNum());

        TextView tvMd = (TextView) viewHolder3.findView(R.id.tv_md);
        // tvMd is cleared before the labels are built, so a reused row view shows nothing left
        // over from a previous row.
        tvMd.setText("");
        // Each flag equal to "1" appends its label plus the 、 separator. For example, issueSettle
        // "1" and issueOther "1" give 隔离安置类、其他、, and the trailing 、 is cut below. TextUtils.equals
        // treats a null flag as unequal, so a null flag adds nothing.
        StringBuilder md = new StringBuilder();
        if (TextUtils.equals(rowsBean.getIssueSettle(), "1")) {
            md.append("隔离安置类");
            md.append("、");
        }
        if (TextUtils.equals(rowsBean.getIssueMgr(), "1")) {
            md.append("执法管理类");
            md.append("、");
        }
        if (TextUtils.equals(rowsBean.getIssueProduct(), "1")) {
            md.append("生产用工类");
            md.append("、");
        }
        if (TextUtils.equals(rowsBean.getIssueControl(), "1")) {
            md.append("道路管控类");
            md.append("、");
        }
        if (TextUtils.equals(rowsBean.getIssueRent(), "1")) {
            md.append("租房入住类");
            md.append("、");
        }
        if (TextUtils.equals(rowsBean.getIssueOther(), "1")) {
            md.append("其他");
            md.append("、");
        }

        String mdStr = md.toString();

        // Only the final separator is stripped; when no flag is set, the text stays empty.
        if (!TextUtils.isEmpty(mdStr) && mdStr.endsWith("、")) {
            mdStr = mdStr.substring(0, mdStr.length() - 1);
        }

        tvMd.setText(mdStr);

        TextView tvQz = (TextView) viewHolder3.findView(R.id.tv_qz);
        // Request categories use the same append-then-trim scheme as the issue categories above.
        StringBuilder qz = new StringBuilder();
        if (TextUtils.equals(rowsBean.getRequestProtection(), "1")) {
            qz.append("防护物资类");
            qz.append("、");
        }
        if (TextUtils.equals(rowsBean.getRequestLivelyhood(), "1")) {
            qz.append("生活物资类");
            qz.append("、");
        }
        if (TextUtils.equals(rowsBean.getRequestMedicine(), "1")) {
            qz.append("医疗防护类");
            qz.append("、");
        }
        if (TextUtils.equals(rowsBean.getRequestTraffic(), "1")) {
            qz.append("交通出行类");
            qz.append("、");
        }
        if (TextUtils.equals(rowsBean.getRequestInfo(), "1")) {
            qz.append("信息公开类");
            qz.append("、");
        }
        if (TextUtils.equals(rowsBean.getRequestOther(), "1")) {
            qz.append("其他");
            qz.append("、");
        }
        String qzStr = qz.toString();

        if (!TextUtils.isEmpty(qzStr) && qzStr.endsWith("、")) {
            qzStr = qzStr.substring(0, qzStr.length() - 1);
        }

        tvQz.setText(qzStr);
        TextView tvAddress = ((TextView) viewHolder3.findView(R.id.tv_address));
        tvAddress.setText(StringUtils.nonNull(rowsBean.getAddress()));

        TextView tvEdit = ((TextView) viewHolder3.findView(R.id.tv_edit));
        // A fresh listener is set on every bind, so a reused row view edits the row it currently
        // shows. The edit label opens mode 1, while a tap on the row itself uses mode 2.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDisputeActivity.startEdit(context, rowsBean.getId(), 1);
            }
        });
    }

    @Override
    protected List<IssueRequest.RowsBean> parseResponse(Response<IssueRequest> response) {
        // A response without data returns null rather than an empty list.
        IssueRequest data = response.getData();
        if (data != null) {
            return data.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView must run first, because the click listener below is attached to whatever
        // listView points to, and only the swipe list replacing it stays on screen.
        initListView();

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // listView here is the SwipeMenuListView assigned in initListView.
                IssueRequest.RowsBean item = ((IssueRequest.RowsBean) listView.getAdapter().
                        getItem(position));
                AddDisputeActivity.startEdit(context, item.getId(), 2);
            }
        });

    }

    // replaces the default list view with one that supports swipe-to-delete
    private void initListView() {
        // The base list is removed from refreshLayout without requesting a layout pass. The swipe
        // list is then added at full size and registered through setChildView.
        if (listView != null) {
            refreshLayout.removeViewInLayout(listView);
        }
        listView3 = new SwipeMenuListView(context);
        refreshLayout.addView(listView3, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setChildView(listView3);
        // Repointing the inherited field makes base-class code that reads listView work with the
        // swipe list.
        listView = listView3;

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu2) {
                // Every row gets the same single delete item, 75 dp wide (converted to pixels by
                // dp2px), with a red background and a delete icon.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(ScreenUtils.dp2px(context, 75.0F));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu2.addMenuItem(deleteItem);
            }
        };


        listView3.setMenuCreator(creator);
        listView3.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // A new dialog is built on each swipe click and stored in the field, which
                // replaces any earlier reference.
                deleteDialog = new AlertDialog.Builder(context).create();
                deleteDialog.setTitle("提示");
                deleteDialog.setMessage("是否确认删除");
                deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The row is read from the adapter at the swiped position only
                                // when the user confirms, which is why position is declared final.
                                IssueRequest.RowsBean item = ((IssueRequest.RowsBean) listView.getAdapter()
                                        .getItem(position));

                                // selectedItem is recorded before the request, so the success
                                // callback knows which object to remove.
                                selectedItem = item;
                                if (item != null) {
                                    deleteItem(item.getId());
                                }
                            }
                        });

                deleteDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                deleteDialog.show();

                return false;
            }
        });
    }

    /**
     * Removes the row object from the backing list by equality and redraws the list; if
     * selectedItem is not in the list, remove changes nothing.
     */
    public void removeSelectedItem() {
        getItems().remove(selectedItem);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (DisputeActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the dialog here stops it from outliving its fragment.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    private void deleteItem(final String id) {
        // The progress dialog opened here is closed in both the response and the error callbacks.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", StringUtils.nonNull(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://app.example:8443/zhzlApp/plague/issueRequest/delete")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();
                        // Success is recognised by the literal text "success":1 in the raw body,
                        // without parsing. Otherwise errMsg is parsed out and shown, with 删除失败 as
                        // the fallback passed to nonNull, and a body that is not JSON is only
                        // printed.
                        if (response.contains("\"success\":1")) {
                            ToastUtil2.show(context, "删除成功");
                            removeSelectedItem();
                        } else {
                            try {
                                String errMsg = new JSONObject(response).optString("errMsg");
                                ToastUtil2.show(context, StringUtils.nonNull(errMsg, "删除失败"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the progress dialog closes; the row stays in the
                        // list and no message is shown.
                        e.printStackTrace();
                        dismissDialog();
                    }
                });
    }

    /**
     * A new keyword triggers an immediate refresh, and fillParams sends it with the request.
     */
    public void setKeyword(String key) {
        keyword = key;
        refresh();
    }
}
