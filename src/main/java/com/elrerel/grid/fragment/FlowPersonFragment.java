/*
 * Shows a searchable list of applications through BaseListFragment. fillParams supplies paging and
 * the search keyword, createConfig names the endpoint, row layout and response type, parseResponse
 * produces the rows, and convertItem binds each row. onViewCreated adds a search header whose text
 * changes are debounced and written to keyword before refresh() reloads, so the next fillParams
 * call carries the new keyword. parseResponse ignores the response it is given and returns the
 * same six rows built in code. Tapping a row opens AllowanceDetailActivity with a yes/no flag
 * chosen by list position.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AllowanceDetailActivity;
import com.elrerel.grid.bean.response.PeopleHose;
import com.zhy.http.okhttp.callback.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 申请列表Fragment（列表数据为本地示例数据）
 */
public class FlowPersonFragment extends BaseListFragment<PeopleHose, PeopleHose.RowsBean> {
    /**
     * Search text sent with every request. It starts empty and is replaced only by the debounced
     * search box subscriber, so the first load queries with an empty keyword.
     */
    private String keyword = "";
    /**
     * Count hint inside the search header; it is hidden in onViewCreated and not updated anywhere
     * in this class.
     */
    private TextView numHintView;

    @Override
    protected void fillParams(final Map<String, String> params) {
        // Paging values come from the base class, and the keyword is the last value the debounced
        // search box delivered.
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        params.put("keyword", keyword);
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // convertItem looks up its five TextViews in the row layout named here. The response class
        // is the type parseResponse receives.
        return new ListConfig("https://grid-service.example:8443/zhzlApp/person/flowPerson", R.layout.activity_apply).setResponseClass(PeopleHose.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, PeopleHose.RowsBean row, int position) {
        TextView sqbh = (TextView) holder.findView(R.id.num);
        TextView xm = (TextView) holder.findView(R.id.name);
        TextView sfz = (TextView) holder.findView(R.id.id);
        TextView tv_status = (TextView) holder.findView(R.id.mark);
        TextView tv_time = (TextView) holder.findView(R.id.date);
        sqbh.setText("申请编号：" + row.getCardNum());
        xm.setText("姓名：" + row.getName());
        sfz.setText("身份证：" + row.getId());
        // The status text is the same fixed label for every row; no field of the row decides it.
        tv_status.setText("审核通过");
        tv_time.setText("申请时间：" + row.getRAddr());
    }

    @Override
    protected List<PeopleHose.RowsBean> parseResponse(Response<PeopleHose> response) {
        // Every call builds a fresh list of six fixed rows whatever the response holds, so each
        // load and refresh shows the same content.
        List<PeopleHose.RowsBean> stringList = new ArrayList<>();
        PeopleHose.RowsBean bean = new PeopleHose.RowsBean();
        bean.setCardNum("DBSQ2017080600001");
        bean.setName("王五");
        bean.setId("000000198610040001");
        bean.setRAddr("2017-08-06   10:48:34");      //户籍地址字段用来充当申请时间

        PeopleHose.RowsBean bean2 = new PeopleHose.RowsBean();
        bean2.setCardNum("DBSQ2017080800001");
        bean2.setName("赵六");
        bean2.setId("000000199410040002");
        bean2.setRAddr("2017-08-08  16:48:34");

        PeopleHose.RowsBean bean3 = new PeopleHose.RowsBean();
        bean3.setCardNum("DBSQ2017080700002");
        bean3.setName("孙七");
        bean3.setId("000000199709090003");
        bean3.setRAddr("2017-08-07  12:28:34");

        PeopleHose.RowsBean bean4 = new PeopleHose.RowsBean();
        bean4.setCardNum("DBSQ2017080701008");
        bean4.setName("周八");
        bean4.setId("000000197010040004");
        bean4.setRAddr("2017-10-07  15:03:28");

        PeopleHose.RowsBean bean5 = new PeopleHose.RowsBean();
        bean5.setCardNum("DBSQ2017090702008");
        bean5.setName("张三");
        bean5.setId("000000197013040005");
        bean5.setRAddr("2017-06-07  09:11:24");

        PeopleHose.RowsBean bean6 = new PeopleHose.RowsBean();
        bean6.setCardNum("DBSQ2017090702100");
        bean6.setName("李四");
        bean6.setId("000000197013240006");
        bean6.setRAddr("2017-09-11  21:16:29");

        // Rows are added in the reverse of the order they were built, so bean6 comes first in the
        // list and bean last.
        stringList.add(bean6);
        stringList.add(bean5);
        stringList.add(bean4);
        stringList.add(bean3);
        stringList.add(bean2);
        stringList.add(bean);
        return stringList;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AllowanceDetailActivity.class);
                // ListView positions count the search header added below, so position 0 is the
                // header and position 1 is the first row. Only position 1 passes "no"; every other
                // position passes "yes".
                if (position == 1) {
                    intent.putExtra("flag", "no");
                } else {
                    intent.putExtra("flag", "yes");
                }
                startActivity(intent);
            }
        });
        //点击上面的搜索框，关键字变化，刷新listview数据
        View hederView = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(hederView);
        final EditText searchView = (EditText) hederView.findViewById(R.id.searchView);
        final Button fliterBtn = (Button) hederView.findViewById(R.id.filterBtn);
        fliterBtn.setVisibility(View.GONE);//隐藏筛选按钮
        // The keyword is restored into the box before the watcher is attached below, so this
        // setText does not cause an extra emission or refresh.
        searchView.setText(keyword);
        numHintView = (TextView) hederView.findViewById(R.id.numHint);
        numHintView.setVisibility(View.GONE); //隐藏条数提示
        //EditText输入框添加监听
        Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                  @Override
                  public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                      // The watcher is attached only when the subscribe call below runs. From then
                      // on, each text change becomes one emission.
                      searchView.addTextChangedListener(new TextWatcher() {
                          @Override
                          public void onTextChanged(CharSequence s, int start, int before, int count) {
                              //将用户在搜索框内输入的内容发射出去
                              emitter.onNext(s.toString());
                          }

                          @Override
                          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                          }

                          @Override
                          public void afterTextChanged(Editable s) {

                          }
                      });
                  }
              }
        ).debounce(300, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                       @Override
                       public void accept(String s) throws Exception {
                           // debounce lets a value through only after 300 ms pass without another
                           // change, so quickly typing "abc" gives one emission of "abc". debounce
                           // delivers on a background scheduler, so observeOn moves the emission
                           // to the main thread before keyword is written and refresh() runs.
                           keyword = s;
                           // refresh() makes the base class request again, and fillParams then
                           // reads the updated keyword.
                           refresh();
                       }
                   }
                );

        fliterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the fragmentContent container with the filter screen, with animations,
                // and adds the change to the back stack so Back returns to this list. The button
                // is hidden above, so this runs only if it is made visible again.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                        .replace(R.id.fragmentContent, new PeopleManageFilterFragment2())
                        .addToBackStack(null)
                        .commit();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
