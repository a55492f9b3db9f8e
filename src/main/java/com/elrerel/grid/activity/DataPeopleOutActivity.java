/*
 * Lists people fetched page by page through a presenter found with LifecycleDispatcher, and lets
 * the user tick rows and send their ids to be marked as flowed out. The presenter is asked for
 * data from onResume, pull-to-refresh, the filter button and load-more, and it hands pages back
 * through showPeopleList and onLoadFinished. Tick state lives in checkedPositions, keyed by row
 * position, and both the adapter's getView and the confirm button read it. On each bind, editMode
 * decides whether boxes show and unselectMode decides whether ticks are wiped. attachBaseContext
 * must register the presenter before any findHandler call can return it.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.calrorio.view.RefreshLayout;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.PeopleData;
import com.elrerel.grid.presenter.activity.DataPeopleOutActivityPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataPeopleOutActivity extends BaseActivity {
    //人口核对流出
    private RefreshLayout refreshLayout;
    private int page = 0;
    private int pageSize = 10;
    private EditText searchView;
    private Button filterButton;
    private TextView numHintView;
    private List<PeopleData.RowsBean> rows = new ArrayList<>();
    private ListView listView;
    /**
     * Boxes are shown only while this is true, and while it is false getView clears all ticks on
     * every bind.
     */
    private boolean editMode = false;
    /**
     * The close button sets this, and the right, unselect and select-all buttons clear it; while
     * it is true, each bind unchecks its row and wipes all ticks.
     */
    private boolean unselectMode=false;
    private boolean selectAllMode=false;
    private List<String> selectedIds=new ArrayList<>();
    private TextView selectAllView,unselectView,selectSureView,closeView;
    private LinearLayout bottomDialog;
    private PeopleAdapter adapter;
    private Button rightButton;
    private int firstVisiblePosition;
    /**
     * Maps a position in rows to true for each ticked row; unticking removes the key, so only the
     * key set matters.
     */
    private Map<Integer, Boolean> checkedPositions = new HashMap<>();
    private Map<String, Boolean> checkedKeys = new HashMap<>();
    /**
     * Read from the "flag" intent extra; besides picking the title, the value is passed on to
     * every list request and to the detail screen.
     */
    private String flag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_out);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        flag=  getIntent().getStringExtra("flag");
        // A missing extra leaves the title untouched; "1" shows the first title and any other
        // value shows the second.
        if(flag!=null){
            if(flag.equals("1")){
                getCenterTextView().setText("户籍人口核对");
            }else {
                getCenterTextView().setText("流动人口核对");
            }
        }
        getCenterTextView().setTextColor(0xFFFFFFFF);
        bottomDialog= (LinearLayout) findViewById(R.id.bottom_dialog);
        rightButton= getRightButton1();
        rightButton.setTextColor(0xFFFFFFFF);
        rightButton.setBackgroundColor(0);
        rightButton.setText("流出");
        // Enters edit mode with fresh flags and rebinds every visible row so the boxes appear,
        // then shows the bottom bar with the select, unselect, confirm and close actions. adapter
        // is assigned in showPeopleList.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = true;
                selectAllMode=false;
                unselectMode=false;
                adapter.notifyDataSetChanged();
                bottomDialog.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout.setListView(listView);
        selectAllView = (TextView) findViewById(R.id.select_all);
        unselectView = (TextView) findViewById(R.id.unselect);
        selectSureView = (TextView) findViewById(R.id.select_sure);
        closeView = (TextView) findViewById(R.id.close);
        searchView = (EditText) findViewById(R.id.searchView);
        filterButton = (Button) findViewById(R.id.filterBtn);
        numHintView = (TextView) findViewById(R.id.numHint);
        View emptyView = findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter restarts at offset 0 with a page of 10, using the current search
                // text.
                DataPeopleOutActivityPresenter presenter = (DataPeopleOutActivityPresenter) LifecycleDispatcher.findHandler(DataPeopleOutActivity.this);
                if (presenter != null) {
                    Logger.log("--------refrsh-----------------------4", new Object[0]);
                    presenter.loadPeopleList("0", "10", searchView.getText().toString(),flag,false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the same request as the filter button.
                DataPeopleOutActivityPresenter presenter = (DataPeopleOutActivityPresenter) LifecycleDispatcher.findHandler(DataPeopleOutActivity.this);
                if (presenter != null) {
                    Logger.log("--------refrsh-----------------------3", new Object[0]);
                    presenter.loadPeopleList("0", "10", searchView.getText().toString(),flag, false);
                }
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for the next 10 rows starting at offset rows.size(); with 20 rows
                // held, the offset sent is "20". The first visible position is saved so that
                // onLoadFinished can scroll back after showPeopleList sets a new adapter.
                page++;
                firstVisiblePosition = listView.getFirstVisiblePosition();
                DataPeopleOutActivityPresenter presenter = (DataPeopleOutActivityPresenter) LifecycleDispatcher.findHandler(DataPeopleOutActivity.this);
                if (presenter != null) {
                    Logger.log("--------refrsh-----------------------1", new Object[0]);
                    presenter.loadPeopleList(rows.size() + "", "10", searchView.getText().toString(),flag, false);
                }
            }
        });
        unselectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkedPositions is emptied here, so every row bind unchecks its box. Rows
                // ticked afterwards keep their ticks.
                unselectMode=false;
                checkedPositions.clear();
                selectAllMode=false;
                selectedIds = new ArrayList<>();
                adapter.notifyDataSetChanged();
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllMode=true;
                unselectMode=false;
                // checks the rows from the first visible one on, at most four of them
                int start=listView.getFirstVisiblePosition();
                for(int i=start;i<start+4&&i<rows.size();i++){
                    checkedPositions.put(i, true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the bar and leaves edit mode. unselectMode stays true afterwards,
                // so later binds uncheck and wipe ticks until the right button is pressed again.
                bottomDialog.setVisibility(View.GONE);
                unselectMode=true;
                selectAllMode=false;
                editMode=false;
                selectedIds = new ArrayList<>();
                adapter.notifyDataSetChanged();
            }
        });
        selectSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are positions in rows, so they only match the list they were ticked on. Ids
                // are collected afresh into selectedIds on each confirm.
                selectedIds = new ArrayList<>();
                if(checkedPositions!=null&&checkedPositions.size()>0){
                    Iterator iter = checkedPositions.keySet().iterator();
                    while (iter.hasNext()) {
                        // HashMap keys come out in no fixed order, so the ids do too; rows.get
                        // needs every key to still be a valid index into rows.
                        int key = (int) iter.next();
                        selectedIds.add(rows.get(key).getId());
                    }
                }
                Logger.log("00000000" + String.valueOf(selectedIds),new Object[0]);
                if(selectedIds==null||selectedIds.size()==0){
                    ToastUtil2.show(context,"流出人员为空");
                }else {
                    new AlertDialog.Builder(DataPeopleOutActivity.this)
                            .setTitle("提示")
                            .setMessage("是否确认流出？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    DataPeopleOutActivityPresenter presenter = (DataPeopleOutActivityPresenter) LifecycleDispatcher.findHandler(DataPeopleOutActivity.this);
                                    if (presenter != null) {
                                        // Ids are joined with a trailing comma, so ids a and b
                                        // give "a,b,".
                                        String ids="";
                                        for(String id:selectedIds){
                                            ids=ids+id+",";
                                        }
                                        presenter.removeOutPerson(ids);
                                    }

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                // Cancel does nothing beyond the dialog closing.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .show();


                }
            }
        });
    }

    /**
     * With reset true, rows and the ticked positions are cleared before appending; with false,
     * the page is appended to what is held. Each call builds a new adapter over the same rows list
     * and rebinds the item click. The right button is hidden while no rows are held, so edit mode
     * cannot start on an empty list.
     */
    public void showPeopleList(List<PeopleData.RowsBean> rowsArrayList, String total,boolean reset) {
        if (reset) {
            rows.clear();
            checkedPositions.clear();
        }
        rows.addAll(rowsArrayList);
        // Shows total in red between two black text runs; total is the figure passed in and is not
        // checked against rows.size().
        numHintView.setText(new SpanUtils(context)
                .append("本网格现已采集").setForegroundColor(0xFF000000)
                .append(total).setForegroundColor(0xFFFF0000)
                .append("人").setForegroundColor(0xFF000000)
                .create());
        adapter = new PeopleAdapter();
        adapter.setData(rows);
        if(rows==null||rows.size()==0){
            rightButton.setVisibility(View.GONE);
        }else {
            rightButton.setVisibility(View.VISIBLE);

        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the adapter, then its id, the flag and "out" under
                // "come" are passed to open DataOutDetailActivity.
                PeopleData.RowsBean row =(PeopleData.RowsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, DataOutDetailActivity.class);
                intent.putExtra("id",row.getId());
                intent.putExtra("flag",flag);
                intent.putExtra("come","out");
                startActivity(intent);
            }
        });

    }

    /**
     * When refreshLayout exists, both the refresh and the load spinners stop. Only with reset true
     * does it scroll to the position saved by the last load-more, which starts as 0.
     */
    public void onLoadFinished(boolean reset) {
        Logger.log("data____________________",new Object[0]);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (reset) {
                listView.setSelection(firstVisiblePosition);
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from offset 0 with the last argument true, while
        // refresh and filter pass false.
        DataPeopleOutActivityPresenter presenter = (DataPeopleOutActivityPresenter) LifecycleDispatcher.findHandler(DataPeopleOutActivity.this);
        if (presenter != null) {
            Logger.log("--------refrsh-----------------------5", new Object[0]);
            presenter.loadPeopleList("0", "10", searchView.getText().toString(),flag,true);
        }
    }

    private class PeopleAdapter extends BaseAdapter {
        /**
         * setData replaces this with the activity's own rows list, so the adapter reads the same
         * list that showPeopleList appends to.
         */
        private List<PeopleData.RowsBean> rows = new ArrayList<>();

        public void setData(List<PeopleData.RowsBean> rows) {
            this.rows = rows;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows != null ? rows.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.data_people_out_item, null);
                holder =new ViewHolder();
                holder.textview1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.textview2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.textview3 = (TextView) convertView.findViewById(R.id.textView4);
                holder.textview4 = (TextView) convertView.findViewById(R.id.textView6);
                holder.textview5 = (TextView) convertView.findViewById(R.id.textView7);
                holder.cb = (CheckBox) convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row needs at least three text entries. Entry 0 fills the first pair, entry 1
            // the second, and entry 2 shows its text and value joined in one view.
            holder.textview1.setText(rows.get(position).getText().get(0).getText());
            holder.textview2.setText(rows.get(position).getText().get(0).getValue());
            holder.textview3.setText(rows.get(position).getText().get(1).getText());
            holder.textview5.setText(rows.get(position).getText().get(1).getValue());
            holder.textview4.setText(rows.get(position).getText().get(2).getText() + rows.get(position).getText().get(2).getValue());
            // The listener is replaced before setChecked runs, so the state change from setChecked
            // is recorded under this row's position rather than the position the recycled view
            // held before.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedPositions.put(position, true);
                    } else {
                        checkedPositions.remove(position);
                    }
                }
            });
            // Restores the tick from checkedPositions, because a recycled view keeps the previous
            // row's box state.
            if(checkedPositions!=null&&checkedPositions.containsKey(position)){
                holder.cb.setChecked(true);
            }else {
                holder.cb.setChecked(false);

            }
            // Outside edit mode the box is hidden and every bind empties both maps, so no ticks
            // survive leaving edit mode.
            if(editMode){
                holder.cb.setVisibility(View.VISIBLE);
            }else {
                holder.cb.setVisibility(View.GONE);
                checkedKeys.clear();
                checkedPositions.clear();
            }
            // Runs after the restore above and overrides it; setChecked(false) also fires the
            // listener, which removes this position.
            if(unselectMode){
                holder.cb.setChecked(false);
                checkedKeys.clear();
                checkedPositions.clear();
            }
            return convertView;
        }

        class ViewHolder {
            TextView textview1;
            TextView textview2;
            TextView textview3;
            TextView textview4;
            TextView textview5;
            CheckBox cb;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registering here, before onCreate, is what lets findHandler return the presenter in the
        // listeners and in onResume.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.DataPeopleOutActivityPresenter");
    }

}
