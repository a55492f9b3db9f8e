/*
 * Lists people whose focus has been cancelled, paging them from the server through the base
 * list-search activity, and lets the user search, filter, read the audit details, open a person's
 * detail screen or restore an approved entry. The keyword and the four filter fields are shared
 * query state: a search clears the filter fields, a filter result clears the keyword, and both
 * then call fresh(), which reloads the list through initRequestParams. Each row is bound by
 * fillItemView, where the audit status decides whether the restore link shows. A restore goes
 * through confirmRevert and then revertPerson, which posts JSON and reloads the list on success.
 */
package com.elrerel.grid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UnfocusPeople;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 人口取消关注
 */

public class UnFocusPeopleActivity extends CustomListSearchActivity {

    private Button filterButton;
    private EditText searchEdit;
    /**
     * Query state read by initRequestParams on every page load; it is set either from the search
     * box or from the filter screen's result, and each of the two clears the other's values.
     */
    private String keyword;
    private String personType;
    private String orgCode;
    private String cardNum;
    private String peopleName;
    /**
     * Holds the latest restore confirmation; confirmRevert replaces it with a new dialog on every
     * call.
     */
    private AlertDialog revertDialog;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // The base list hands over each item untyped; the cast holds because transfromList returns
        // the rows of an UnfocusPeople response.
        fillItemView(holder, (UnfocusPeople.RowsBean) item, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The record count hint from the shared layout is hidden on this screen.
        findViewById(R.id.numHint).setVisibility(View.GONE);

        filterButton = (Button) findViewById(R.id.filterBtn);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 100 is matched in onActivityResult to pick up the chosen filters.
                Intent intent = new Intent(UnFocusPeopleActivity.this, UnfocusPeopleFliterActivity.class);
                intent.putExtra("unfocus", true);
                startActivityForResult(intent, 100);
            }
        });
        searchEdit = (EditText) findViewById(R.id.searchView);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search key, the unspecified and send actions, or a hardware Enter;
                // returning true consumes the event, while other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                    // A keyword search drops every filter-screen value, so only the keyword
                    // narrows the list.
                    keyword = searchEdit.getText().toString();
                    orgCode = "";
                    cardNum = "";
                    personType = "";
                    peopleName = "";
                    fresh();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Paging comes from the base class, with getmRow as the limit and getmPage as the offset.
     * keyword, personType and dwdm are always put, even when empty or null. cardNum and name are
     * put only when non-empty, so an empty ID card with a name filled in sends name but no
     * cardNum.
     */
    @Override
    protected void initRequestParams(Map paraMap) {
        paraMap.put("keyword", keyword);
        paraMap.put("limit", getmRow() + "");
        paraMap.put("offset", super.getmPage() + "");
        paraMap.put("personType", personType);
        paraMap.put("dwdm", orgCode);
        if (!TextUtils.isEmpty(cardNum))
            paraMap.put("cardNum", cardNum);

        if (!TextUtils.isEmpty(peopleName))
            paraMap.put("name", peopleName);

    }

    /**
     * Tells the base list which endpoint to page, which row layout to inflate and which class to
     * parse each response into; transfromList then reads that parsed object.
     */
    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://grid-server.example:8443/zhzlApp/person/unfocusList",
                R.layout.item_unfocus_people, UnfocusPeople.class);
    }

    /**
     * Binds one row. The audit status "0" (pending) or "2" (rejected) hides the restore link and
     * "1" (approved) shows it, so only approved cancellations can be restored. Any other status
     * changes neither the status text nor the link's visibility.
     */
    protected void fillItemView(ViewHolder holder, final UnfocusPeople.RowsBean bean, int position) {
        TextView nameLabel = (TextView) holder.getView(R.id.text1);
        TextView nameView = (TextView) holder.getView(R.id.tv_name);
        final TextView revert = (TextView) holder.getView(R.id.revert);
        TextView peopleTypeLabel = (TextView) holder.getView(R.id.text2);
        TextView peopleTypeView = (TextView) holder.getView(R.id.tv_people_type);
        TextView grideNameLabel = (TextView) holder.getView(R.id.text3);
        TextView gridNameView = (TextView) holder.getView(R.id.tv_grid);
        TextView addressLabel = (TextView) holder.getView(R.id.text4);
        TextView addressView = (TextView) holder.getView(R.id.tv_address);
        TextView checkResult = (TextView) holder.getView(R.id.tv_check_status);

        nameView.setText(bean.getName());
        peopleTypeView.setText(bean.getFocusType());
        gridNameView.setText(bean.getGridName());
        addressView.setText(bean.getRAddr());
        if (TextUtils.equals(bean.getAuditStatus(), "0")) {
            checkResult.setText("待审核");
            revert.setVisibility(View.GONE);
        } else if (TextUtils.equals(bean.getAuditStatus(), "1")) {
            checkResult.setText("审核通过");
            revert.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(bean.getAuditStatus(), "2")) {
            revert.setVisibility(View.GONE);
            checkResult.setText("审核不通过");
        }

        // Tapping the status opens the audit detail screen, which reads the row back from the
        // "bean" extra as a Serializable.
        checkResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnFocusPeopleActivity.this, UnfocusReasonActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });

        // Listeners are set again on every bind, so a recycled row view always acts on the bean it
        // currently shows.
        revert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRevert(bean);
            }
        });

    }

    @Override
    protected List transfromList(Response response) {
        // Returns the parsed rows, or null when the response has no parsed data.
        UnfocusPeople unfocusPeople = (UnfocusPeople) response.getData();
        if (unfocusPeople != null)
            return unfocusPeople.getRows();

        return null;
    }

    @Override
    protected void initHead() {
        // Screen title.
        getCenterTextView().setText("取消关注人口");
    }


    /**
     * Posts the row's id, pId, busId and personType as a JSON body to the restore endpoint while a
     * progress dialog is shown. If a put throws, the exception is only logged and the request
     * still goes out with the fields added before it. The progress dialog is closed on both the
     * response path and the error path.
     */
    public void revertPerson(final UnfocusPeople.RowsBean bean) {
        showMyDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("id", bean.getId());
            params.put("pId", bean.getPId());
            params.put("busId", bean.getBusId());
            params.put("personType", bean.getPersonType());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params.toString())
                .url("https://grid-server.example:8443/zhzlApp/person/getBack")
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                closeMyDialog();
            }

            // Success is a top-level "success" string equal to "1", which shows a toast and
            // reloads the list through fresh(). Any other value shows the failure toast. An empty
            // body or a body that is not valid JSON shows nothing and only logs.
            public void handleResponse(String response, int id) {
                closeMyDialog();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.optJSONObject("data");
                        String sucess = jsonObject.optString("success");
                        if (TextUtils.equals(sucess, "1")) {
                            com.github.library.util.ToastUtil2.show(context, "还原成功");
                            fresh();
                        } else {
                            com.github.library.util.ToastUtil2.show(context, "还原失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only the filter screen's OK result for request 100 is applied. The keyword is cleared and
     * the grid id (sent as dwdm), person type, ID card and name replace the previous values before
     * the list reloads. The filter screen always returns an intent with RESULT_OK, so data is
     * present here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            keyword = "";
            orgCode = data.getStringExtra("gId");
            personType = data.getStringExtra("personType");
            cardNum = data.getStringExtra("idCard");
            peopleName = data.getStringExtra("peopleName");

            fresh();
        }
    }

    /**
     * Asks for confirmation before a restore. Only the positive button calls revertPerson; the
     * neutral button only dismisses the dialog. Touching outside the dialog does not close it.
     */
    private void confirmRevert(final UnfocusPeople.RowsBean bean) {

        DialogInterface.OnClickListener l = new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first, so it is gone before revertPerson shows
                        // its progress dialog.
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                revertPerson(bean);
                                break;

                            case DialogInterface.BUTTON_NEUTRAL:
                                break;
                        }
                    }
                };

        revertDialog = (new AlertDialog.Builder(this)).create();
        revertDialog.setTitle("提示");
        revertDialog.setMessage("是否确认还原");
        revertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", l);
        this.revertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", l);
        revertDialog.setCanceledOnTouchOutside(false);
        revertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        revertDialog.show();
    }

    /**
     * A row tap opens the person's detail screen keyed by bId, with the focus type as its title.
     * Rows with an empty bId do nothing, and no listener is set when the list view is null.
     */
    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object adapterItem = parent.getAdapter().getItem(position);
                    UnfocusPeople.RowsBean unFocusPeople = (UnfocusPeople.RowsBean) adapterItem;
                    if (TextUtils.isEmpty(unFocusPeople.getbId()))
                        return;
                    Intent intent = new Intent(context, PeopleInfoDetailActivity.class);
                    intent.putExtra("id", unFocusPeople.getbId());
                    intent.putExtra("title", unFocusPeople.getFocusType());
                    startActivity(intent);
                }
            });
        }


    }
}
