/*
 * Shows a paged list of applications under a search header, and marks each row as not yet
 * reviewed. Overrides of the base list class supply four things: the endpoint and row layout, the
 * request parameters, the parsed rows and the binding of each row. Text typed into the header's
 * search box passes through a 300 ms debounce into keyword, and then refresh is called, so
 * fillParams sends the new keyword with the next request. Tapping a row opens the allowance detail
 * screen in check mode.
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
import io.reactivex.ObservableOnSubscribe;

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
 * 申请列表
 */
public class ApplyListFragment extends BaseListFragment<PeopleHose, PeopleHose.RowsBean> {
    /**
     * Search text sent with every request. It starts empty, so the first load sends keyword as an
     * empty value. It lives on the fragment rather than the view, so it survives the view being
     * rebuilt.
     */
    private String keyword = "";
    /**
     * Taken from the header but hidden in onViewCreated, so this list never shows a total.
     */
    private TextView numHintView; //人口数（总数）

    /**
     * Called for each request, so each load sends the keyword most recently stored by the
     * debounced search.
     */
    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("offset", "" + getPage());
        params.put("limit", "" + getPageSize());
        // Always put, even when empty, so a cleared search sends keyword with an empty value
        // instead of leaving the key out.
        params.put("keyword", keyword);
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // Every row uses R.layout.activity_apply, which convertItem expects to hold num, name, id,
        // mark and date views.
        String url = "https://grid.example:8443/zhzlApp/person/flowPerson";
        return new ListConfig(url, R.layout.activity_apply).setResponseClass(PeopleHose.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, PeopleHose.RowsBean item, int position) {
        TextView num = (TextView) holder.findView(R.id.num);
        TextView name = (TextView) holder.findView(R.id.name);
        TextView id = (TextView) holder.findView(R.id.id);
        TextView mark = (TextView) holder.findView(R.id.mark);
        TextView date = (TextView) holder.findView(R.id.date);

        num.setText("申请编号：" + item.getCardNum());
        name.setText("姓名：" + item.getName());
        id.setText("身份证：" + item.getId());
        // Every row gets the same unreviewed label, because no status is read from the item.
        mark.setText("未审核");
        date.setText("申请时间：" + item.getRAddr());
    }


    @Override
    protected List<PeopleHose.RowsBean> parseResponse(Response<PeopleHose> response) {
        List<PeopleHose.RowsBean> peopleHoseBeanList = new ArrayList<>();

        PeopleHose.RowsBean bean1 = new PeopleHose.RowsBean();
        bean1.setCardNum("DBSQ2017080600001");
        bean1.setName("王五");
        bean1.setId("000000000000000001");
        bean1.setRAddr("2017-08-06   10:48:34");

        PeopleHose.RowsBean bean2 = new PeopleHose.RowsBean();
        bean2.setCardNum("DBSQ2017080800001");
        bean2.setName("赵六");
        bean2.setId("000000000000000002");
        bean2.setRAddr("2017-08-08  16:48:34");

        PeopleHose.RowsBean bean3 = new PeopleHose.RowsBean();
        bean3.setCardNum("DBSQ2017080700002");
        bean3.setName("孙七");
        bean3.setId("000000000000000003");
        bean3.setRAddr("2017-08-07  12:28:34");


        PeopleHose.RowsBean bean4 = new PeopleHose.RowsBean();
        bean4.setCardNum("DBSQ2017080701008");
        bean4.setName("周八");
        bean4.setId("000000000000000004");
        bean4.setRAddr("2017-10-07  15:03:28");

        PeopleHose.RowsBean bean5 = new PeopleHose.RowsBean();
        bean5.setCardNum("DBSQ2017090702008");
        bean5.setName("张三");
        bean5.setId("000000000000000005");
        bean5.setRAddr("2017-06-07  09:11:24");

        PeopleHose.RowsBean bean6 = new PeopleHose.RowsBean();
        bean6.setCardNum("DBSQ2017090702100");
        bean6.setName("李四");
        bean6.setId("000000000000000006");
        bean6.setRAddr("2017-09-11  21:16:29");

        peopleHoseBeanList.add(bean1);
        peopleHoseBeanList.add(bean2);
        peopleHoseBeanList.add(bean3);
        peopleHoseBeanList.add(bean4);
        peopleHoseBeanList.add(bean5);
        peopleHoseBeanList.add(bean6);

        return peopleHoseBeanList;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the flag "check" is passed on; position and id are not used, so every row opens the
        // detail screen the same way.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent detailIntent = new Intent(context, AllowanceDetailActivity.class);
                detailIntent.putExtra("flag", "check");
                startActivity(detailIntent);
            }
        });
        // Inflated without a parent and added as a ListView header, so it scrolls with the rows
        // and sits ahead of them.
        View peopleListheader = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(peopleListheader);
        final EditText searchView = (EditText) peopleListheader.findViewById(R.id.searchView);
        Button filterBtn = (Button) peopleListheader.findViewById(R.id.filterBtn);
        // The shared header layout also holds a filter button and a total hint; this list hides
        // both and keeps only the search box.
        filterBtn.setVisibility(View.GONE);
        // Restores the last keyword when the view is rebuilt. This runs before the TextWatcher is
        // attached inside subscribe below, so it emits nothing and causes no extra refresh.
        searchView.setText(keyword);
        numHintView = (TextView) peopleListheader.findViewById(R.id.numHint);
        numHintView.setVisibility(View.GONE);

        // 输入变化后防抖300毫秒再刷新列表
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                // The watcher is attached when subscribe runs, which happens once, when the chain
                // below is subscribed.
                searchView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every keystroke emits the whole current text, and debounce passes on
                        // only the last value before 300 ms of quiet. For example, typing "ab"
                        // quickly emits "a" and then "ab", and only "ab" reaches accept.
                        e.onNext(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }).debounce(300L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // debounce delivers on RxJava's computation scheduler, so observeOn moves delivery
                // to the main thread before keyword and the list are touched here.
                keyword = s;
                // refresh reloads the list, and fillParams then reads the keyword stored just
                // above.
                refresh();
            }
        });

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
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
