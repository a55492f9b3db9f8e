/*
 * Picker for the person an event is transferred to. It searches by unit or by name (searchType "1"
 * or "2"), lets the user step between departments, and hands the chosen person back to the caller
 * through finishWithResult. Every query goes through loadData, which finds the
 * ZhuanBanActivityPresenter registered in attachBaseContext and passes it eventId, searchType,
 * departmentId, keyword and a search flag. showPeople makes the TransferPeopleFragment show a
 * result and refreshPeople makes it append one. Both rebuild a horizontal department breadcrumb
 * whose entries set departmentId and query again.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventPeople;
import com.elrerel.grid.fragment.TransferPeopleFragment;
import com.elrerel.grid.presenter.activity.ZhuanBanActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class ZhuanBanActivity extends BaseActivity implements View.OnClickListener {
    private EditText filterEdit;
    private RecyclerView recyclerView;
    private TextView hintView;
    private ImageView clearIcon;
    /**
     * Query state passed to the presenter on every loadData call. eventId comes from the intent,
     * searchType is "1" for unit or "2" for name, and an empty departmentId or keyword means no
     * such filter has been chosen.
     */
    public String eventId = "";
    public String searchType = "";
    public String departmentId = "";
    public String keyword = "";
    private Button searchButton;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private TransferPeopleFragment peopleFragment;
    private EventPeople eventPeople;
    private RecyclerView visitList;
    /**
     * Raw screen Y of the last touch-down and the last move, recorded in dispatchTouchEvent before
     * any child view sees the event.
     */
    public int touchDownY;
    public int touchMoveY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initHead and initView because both look up views in it.
        setContentView(R.layout.activity_zhuanban);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("转办");
    }

    @Override
    protected void initView() {
        eventId = getIntent().getStringExtra("id");
        // The search type defaults to unit. The first query runs before any view is found, since
        // loadData reads only fields; departmentId and keyword are still empty at this point.
        searchType = "1";
        loadData(false);
        visitList = (RecyclerView) findViewById(R.id.visit);
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        hintView = (TextView) findViewById(R.id.textView);
        clearIcon = (ImageView) findViewById(R.id.clear);
        searchButton = (Button) findViewById(R.id.button);
        searchButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        // The keyboard's action key is labelled as send, and the field wraps text over up to five
        // lines.
        filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        filterEdit.setImeActionLabel("单位/科室/姓名", EditorInfo.IME_ACTION_SEND);
        filterEdit.setSingleLine(false);
        filterEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        filterEdit.setMaxLines(5);
        filterEdit.setHorizontallyScrolling(false);
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the send or done action and a hardware Enter key-down. The event is null
                // for soft-keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
                    // An empty field only shows a toast and sends no query. Both branches return
                    // true, so the action is consumed.
                    if (filterEdit.getText().toString().isEmpty()) {
                        com.github.library.util.ToastUtil2.show(context, "请输入关键词搜索");
                    } else {
                        keyword =  filterEdit.getText().toString();
                        loadData(true);
                    }
                    return true;
                }
                return false;
            }
        });
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field resets keyword and queries again with the search flag set, so
                // the results no longer use the old keyword.
                if (s.toString().isEmpty()) {
                   keyword ="";
                   loadData(true);
                }
            }
        });
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The fragment is looked up by its class-name tag first, so a recreated activity reuses
        // the restored fragment instead of adding a second one.
        if (peopleFragment == null) {
            peopleFragment = (TransferPeopleFragment) fragmentManager.findFragmentByTag(TransferPeopleFragment.class.getName());
        }
        if (peopleFragment == null) {
            peopleFragment = new TransferPeopleFragment();
            transaction.add(R.id.linear, peopleFragment, peopleFragment.getClass().getName());
        }
        // The commit runs even when nothing was added, which makes it an empty transaction.
        transaction.commit();
    }

    /**
     * Stores the result, lets the fragment show it, and rebuilds the breadcrumb with a new adapter
     * on each call. The breadcrumb is visible only when getDaohang() is non-null and non-empty.
     */
    public void showPeople(final EventPeople people) {
        eventPeople = people;
        if (peopleFragment != null) {
            peopleFragment.showEventPeople(people);
        }
        if (people.getDaohang() != null && people.getDaohang().size() > 0) {
            visitList.setVisibility(View.VISIBLE);
        } else {
            visitList.setVisibility(View.GONE);
        }
        visitList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visitList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_list_hor, parent, false);
                return new DaohangHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                if (holder instanceof DaohangHolder) {
                    if (people.getDaohang() != null) {
                        // The last entry is plain text; earlier entries are blue with a black " >"
                        // after them. For example, departments A, B, C display as "A >", "B >",
                        // "C".
                        if (position == people.getDaohang().size() - 1) {
                            ((DaohangHolder) holder).nameView.setText(people.getDaohang().get(position).getDepartmentName());
                        } else {
                            ((DaohangHolder) holder).nameView.setText(new SpanUtils(context).append(people.getDaohang().get(position).getDepartmentName()).setForegroundColor(0xff078ded).append(" >").setForegroundColor(Color.BLACK).create());
                        }
                    }
                    ((DaohangHolder) holder).nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping any entry, including the last, switches departmentId and
                            // queries with the search flag off; the current keyword is kept.
                            departmentId =  people.getDaohang().get(position).getDepartmentId()+"";
                            loadData(false);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // A null department list yields zero breadcrumb items.
                if (people.getDaohang() != null) {
                    return people.getDaohang().size();
                }
                return 0;
            }

            class DaohangHolder extends RecyclerView.ViewHolder {
                private TextView nameView;

                DaohangHolder(View itemView) {
                    super(itemView);
                    nameView = (TextView) itemView.findViewById(R.id.text_view);
                }
            }
        });
    }

    /**
     * Same as showPeople except that the fragment appends the result to what it already shows,
     * through appendEventPeople.
     */
    public void refreshPeople(final EventPeople people) {
        eventPeople = people;
        if (peopleFragment != null) {
            peopleFragment.appendEventPeople(people);
        }
        if (people.getDaohang() != null && people.getDaohang().size() > 0) {
            visitList.setVisibility(View.VISIBLE);
        } else {
            visitList.setVisibility(View.GONE);
        }
        visitList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visitList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_list_hor, parent, false);
                return new DaohangHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                if (holder instanceof DaohangHolder) {
                    if (people.getDaohang() != null) {
                        if (position == people.getDaohang().size() - 1) {
                            ((DaohangHolder) holder).nameView.setText(people.getDaohang().get(position).getDepartmentName());
                        } else {
                            ((DaohangHolder) holder).nameView.setText(new SpanUtils(context).append(people.getDaohang().get(position).getDepartmentName()).setForegroundColor(0xff078ded).append(" >").setForegroundColor(Color.BLACK).create());
                        }
                    }
                    ((DaohangHolder) holder).nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            departmentId =  people.getDaohang().get(position).getDepartmentId()+"";
                            loadData(false);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                if (people.getDaohang() != null) {
                    return people.getDaohang().size();
                }
                return 0;
            }

            class DaohangHolder extends RecyclerView.ViewHolder {
                private TextView nameView;

                DaohangHolder(View itemView) {
                    super(itemView);
                    nameView = (TextView) itemView.findViewById(R.id.text_view);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear:
                // Hides and empties the hint text; the filter field's text is not touched.
                hintView.setVisibility(View.GONE);
                clearIcon.setVisibility(View.GONE);
                hintView.setText("");
                break;
            case R.id.button:
                showTypePopup();
                break;
        }
    }

    /**
     * Ends the picker with RESULT_OK. The extras "people" and "tId" are what ZhuanBanWordActivity
     * reads for its request code 111; the intent's component has no effect on who receives the
     * result.
     */
    public void finishWithResult(String people, String id) {
        Intent data = new Intent(context, ZhuanBanWordActivity.class);
        data.putExtra("people", people);
        data.putExtra("tId", id);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registering at attach time, before onCreate, lets the first loadData call from initView
        // find the presenter.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ZhuanBanActivityPresenter");
    }



    public void setDepartmentId(String id) {
        departmentId = id;
    }

    public void loadData(boolean search) {
        ZhuanBanActivityPresenter handler = (ZhuanBanActivityPresenter) LifecycleDispatcher.findHandler(this);
        // Without a registered presenter the query is silently skipped.
        if (handler != null) {
            handler.queryPeople(eventId, searchType, departmentId, keyword, search);
        }
    }

    private PopupWindow typePopup;

    /**
     * The popup is built once on first use and reused after that.
     */
    private void showTypePopup() {
        if (typePopup == null) {
            ListView typeList = new ListView(this);
            typeList.setBackgroundColor(getResources().getColor(R.color.layout));
            List<String> typeString = new ArrayList<String>();
            typeString.add("单位");
            typeString.add("姓名");
            typeList.setAdapter(new ItemAdapter<String>(this, typeString, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(ViewHolder viewHolder, String item, int position) {
                    TextView textView = (TextView) viewHolder.findView(android.R.id.text1);
                    textView.setText(item);
                }
            });
            typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String str = adapterView.getItemAtPosition(i).toString();
                    searchButton.setText(str);
                    // Row 0 ("单位") maps to searchType "1" and the other row ("姓名") to "2".
                    // Changing the type only updates the button label and does not query again.
                    if (i == 0) {
                        searchType = "1";
                    } else {
                        searchType = "2";
                    }
                    typePopup.dismiss();
                }
            });
            // Half the screen wide, for example 540px on a 1080px screen. It is focusable, so it
            // takes touches until dismissed.
            typePopup = new PopupWindow(typeList, ScreenUtils.getScreenWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable(Color.WHITE);
            // A background drawable is set so the focusable popup can be dismissed by touching
            // outside it.
            typePopup.setBackgroundDrawable(cd);
            typePopup.setClippingEnabled(true);
        }
        typePopup.showAsDropDown(searchButton);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveY = (int) ev.getRawY();
                break;
        }
        // Recording the positions never consumes the event; every touch still goes through normal
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
