/*
 * Lists inspection records for a firm: safety checks or failed spot-check items, depending on
 * whether the intent carries "flag". Keyword and filter values are held in fields that
 * initRequestParams sends with each request. The header search box, the filter screen's result and
 * an item click drive those fields and the navigation. A search clears the filter fields and a
 * filter result clears the keyword, so only one of the two narrows the list at a time, and each
 * change calls fresh() to reload.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.TourField;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

@Route(path = "/app/tour_tourfield")
public class TourFieldActivity extends ListRefreshActivity<TourField, TourField.RowsBean> {
    private String firmId;
    private EditText searchView;
    private TextView countHint;
    /**
     * Filter state sent with each request; an empty string means no filter for that field.
     */
    private String totalText = "", keyword = "", level = "", typeId = "", startTime = "", endTime = "";
    /**
     * flag is null unless the intent has a "flag" extra; placeType is sent only when it is
     * non-empty.
     */
    private String deptId = "", flag = "", placeType = "";

    @Override
    protected void bindItemData(ViewHolder viewHolder, TourField.RowsBean item, int position) {
        bindRowViews(viewHolder,item,position);
    }

    @Override
    protected void initView() {
        firmId = getIntent().getStringExtra("id");
        // placeType comes from the intent and stays fixed for this screen.
        placeType = getIntent().getStringExtra("placeType");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        params.put("limit", ""+getmRow());
        params.put("level", level);
        params.put("typeId", typeId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("deptId", deptId);
        params.put("keyword",keyword);
        // illegal is always sent as "1" for this list.
        params.put("illegal", "1");
        // Skipped when null or empty, so no empty placeType parameter is sent.
        if(placeType!=null&&!placeType.equals(""))
            params.put("placeType", placeType);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://gridapp.example:8443/zhzlApp/firm/firmJcxxCcjcList";
        return getConfig(url,R.layout.item_tour_field_info,TourField.class);
    }

    protected void bindRowViews(ViewHolder viewHolder, TourField.RowsBean info, int position)
    {
        View view = viewHolder.getItemView();
        TextView title1 = (TextView)view.findViewById(R.id.tv_servDate);
        TextView title2 = (TextView)view.findViewById(R.id.tv_gridding);

        // Only three fields of the item layout are filled here: creation date, type and user name.
        TextView title5 = (TextView)view.findViewById(R.id.tv_recPerson);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.linear);

        // Even positions get white and odd positions get the other colour value.
        if(position%2==0)
        {
            layout.setBackgroundColor(Color.WHITE);
        }
        else
        {
            layout.setBackgroundColor(0xf7f8fa);
        }

        title1.setText(StringUtils.toDisplayText(info.getCreateDate()));
        title2.setText(StringUtils.toDisplayText(info.getType()));
        title5.setText(StringUtils.toDisplayText(info.getUserName()));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<TourField.RowsBean> transfromList(Response response) {
        TourField baseBean = (TourField) response.getData();
        // Null data returns null rows and keeps the previous count.
        if(null!=baseBean)
        {
            totalText="" + baseBean.getTotal();
            updateCountText();
            return baseBean.getRows();
        }

        return null;
    }

    @Override
    protected void initHead() {
        // flag is read here and later picks the count label in updateCountText; any non-null
        // value, even an empty one, selects the safety-check wording.
        flag = getIntent().getStringExtra("flag");
        if(flag!=null)
            this.getCenterTextView().setText("平安检查");
        else
            this.getCenterTextView().setText("抽查不合格项");
    }

    public void updateCountText() {
        // Both branches build the same span shape: a black prefix, the total in red, then a black
        // "条".
        if(flag!=null)
            countHint.setText(new SpanUtils(context).append("共有平安检查信息").setForegroundColor(Color.BLACK)
                    .append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
        else
            countHint.setText(new SpanUtils(context).append("共有抽查不合格项").setForegroundColor(Color.BLACK)
                    .append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        //搜索
        View hView = getLayoutInflater().inflate(R.layout.item_peoplelist_header,null,false);
        getListView().addHeaderView(hView);
        searchView= (EditText) hView.findViewById(R.id.searchView);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the Send or Done action, or on an Enter key-down event; event is
                // checked for null because an IME action may arrive without one.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    //在这里获取输入内容&隐藏键盘，执行搜索逻辑
                    if (searchView.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键词搜索");
                    } else {
                        keyword = searchView.getText().toString();
                        // A keyword search drops every filter value so the two never combine.
                        level = "";
                        typeId = "";
                        startTime = "";
                        endTime = "";
                        deptId = "";
                        fresh();
                    }
                    // Returning true consumes the action in both branches; any other action
                    // returns false and gets default handling.
                    return true;
                }
                return false;
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Emptying the box, for example by deleting the last character, resets the keyword
                // and reloads; the filter fields stay as they were.
                if (s.toString().isEmpty()) {

                    keyword = "";
                    fresh();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        Button filterBtn=(Button)hView.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TourFieldActivity.this.context, TaskChooseActivity.class);
                intent.putExtra("flag","tour");
                // Request code 33 ties this launch to the matching branch in onActivityResult.
                startActivityForResult(intent,33);
            }
        });

        countHint= (TextView) hView.findViewById(R.id.numHint);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter includes the header, which was added without data, so clicking it
                // yields null here and the check ignores it.
                TourField.RowsBean bean = (TourField.RowsBean)parent.getAdapter().getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent =  new Intent(TourFieldActivity.this.context, ScreenDetailActivity.class);
                intent.putExtra("id",bean.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Filters change only on a successful result from the filter screen; cancelling keeps the
        // current ones.
        if(requestCode==33&&resultCode== RESULT_OK)
        {
            // The extras "start", "end" and "dep" map to startTime, endTime and deptId.
            level = data.getStringExtra("level");
            typeId = data.getStringExtra("typeId");
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");
            deptId = data.getStringExtra("dep");
            // The keyword is cleared so the filter alone narrows the list; the text in the search
            // box is left as it is.
            keyword = "";
            fresh();
        }
    }
}
