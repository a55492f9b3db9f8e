/*
 * Lets the user pick a person for an event by browsing departments or searching, and returns the
 * pick to the caller. Loading is handed to a presenter registered for this activity in
 * attachBaseContext and looked up in loadPeople, which sends the current eventId, filterType,
 * departmentId and keyword. bindPeople and bindPeopleAppoint take an EventPeople result, pass it
 * to the EventPeopleFragment and rebuild a horizontal breadcrumb of departments. Tapping a
 * breadcrumb sets departmentId and reloads; the filter popup switches filterType between its two
 * entries, applied on the next search.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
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
import com.github.library.util.ToastUtil2;
import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventPeople;
import com.elrerel.grid.fragment.EventPeopleFragment;
import com.elrerel.grid.presenter.activity.PeopleChooseAppointActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The public string fields are the query state that loadPeople sends; the search field,
 * breadcrumb, filter popup and setDepartmentId change them, and each change takes effect on the
 * next load.
 */
public class PeopleChooseAppointActivity extends BaseActivity implements View.OnClickListener {
    public String eventId = "";
    public String filterType = "";
    public String departmentId = "";
    public String keyword = "";
    private RecyclerView pathList;
    private EventPeopleFragment appointFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private EventPeople eventPeople;
    private RecyclerView recyclerView;
    private TextView hintView;
    private ImageView clearButton;
    private Button filterButton;
    /**
     * dispatchTouchEvent sets these on every touch to the raw screen Y of the last down and move
     * events.
     */
    public int downY;
    public int moveY;
    private EditText filterEdit;
    private PopupWindow filterPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanban);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("选择");
    }

    @Override
    protected void initView() {
        // getStringExtra returns null if the launcher sent no "id"; filterType starts at "1",
        // matching the first popup entry.
        eventId = getIntent().getStringExtra("id");
        filterType = "1";
        // A browse load (not a search) with the empty department and keyword.
        loadPeople(false);
        pathList = (RecyclerView) findViewById(R.id.visit);
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        hintView = (TextView) findViewById(R.id.textView);
        clearButton = (ImageView) findViewById(R.id.clear);
        filterButton = (Button) findViewById(R.id.button);
        filterButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // With IME_ACTION_SEND, a non-multi-line raw input type keeps the send key while the field
        // still wraps up to 5 lines.
        filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        filterEdit.setImeActionLabel("单位/科室/姓名", EditorInfo.IME_ACTION_SEND);
        filterEdit.setSingleLine(false);
        filterEdit.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);
        filterEdit.setMaxLines(5);
        filterEdit.setHorizontallyScrolling(false);
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send or done action, or a hardware Enter key-down; anything else
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null &&
                                KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                                KeyEvent.ACTION_DOWN == event.getAction())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
                    // An empty query only shows a toast; clearing the field is handled by the text
                    // watcher below, which reloads with an empty keyword.
                    if (filterEdit.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键词搜索");
                    } else {
                        keyword = filterEdit.getText().toString();
                        // true marks a search load, unlike the browse loads from initView and the
                        // breadcrumb.
                        loadPeople(true);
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
                // Reloads whenever the text becomes empty; departmentId is kept, so the current
                // department is shown again without a keyword.
                if (s.toString().isEmpty()) {
                    keyword = "";
                    loadPeople(true);
                }
            }
        });

        // A fragment restored under its class-name tag is reused; otherwise one is added with that tag.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (appointFragment == null) {
            appointFragment = (EventPeopleFragment) fragmentManager
                    .findFragmentByTag(EventPeopleFragment.class.getName());
        }
        if (appointFragment == null) {
            appointFragment = new EventPeopleFragment();
        }
        if (!appointFragment.isAdded()) {
            transaction.add(R.id.linear, appointFragment, appointFragment
                    .getClass().getName());
        }
        transaction.commit();
    }

    /**
     * Stores the result, passes it to the fragment with showEventPeople and rebuilds the
     * breadcrumb from getDaohang(), hidden when that list is null or empty. A new adapter
     * capturing this people object is set on each call, so taps refer to the latest result.
     */
    public void bindPeople(final EventPeople people) {
        eventPeople = people;
        if (appointFragment != null) {
            appointFragment.showEventPeople(people);
        }

        if (people.getDaohang() != null && people.getDaohang().size() > 0) {
            pathList.setVisibility(View.VISIBLE);
        } else {
            pathList.setVisibility(View.GONE);
        }

        pathList.setLayoutManager(new LinearLayoutManager(PeopleChooseAppointActivity.this,
                LinearLayoutManager.HORIZONTAL, false));

        pathList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_list_hor, parent, false);
                return new DaohangViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                if (holder instanceof DaohangViewHolder) {
                    if (people.getDaohang() != null) {

                        // Every item but the last shows a blue name with a black " >" after it;
                        // the last, the current department, is plain. E.g. departments A, B, C
                        // render as "A >", "B >", "C".
                        if (position == people.getDaohang().size() - 1) {
                            ((DaohangViewHolder) holder).titleView.setText(people.getDaohang().get(position).getDepartmentName());
                        } else {
                            ((DaohangViewHolder) holder).titleView.setText(new SpanUtils(context)
                                    .append(people.getDaohang().get(position).getDepartmentName()).setForegroundColor(0xFF078DED).append(" >").setForegroundColor(Color.BLACK).create());
                        }

                    }
                    ((DaohangViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Appending "" turns the id into a string; the reload is a browse load
                            // that keeps the current keyword and filterType.
                            departmentId = people.getDaohang().get(position).getDepartmentId() + "";

                            loadPeople(false);
                        }
                    });

                }
            }

            @Override
            public int getItemCount() {
                // A null list counts as no items, so nothing is drawn.
                if (people.getDaohang() != null) {
                    return people.getDaohang().size();
                } else {
                    return 0;
                }
            }

            class DaohangViewHolder extends RecyclerView.ViewHolder {
                private TextView titleView;

                DaohangViewHolder(View itemView) {
                    super(itemView);
                    titleView = (TextView) itemView.findViewById(R.id.text_view);
                }
            }
        });
    }

    /**
     * Same as bindPeople except the fragment gets refreshEventPeople instead of showEventPeople;
     * the breadcrumb is rebuilt the same way.
     */
    public void bindPeopleAppoint(final EventPeople people) {
        eventPeople = people;
        if (appointFragment != null) {
            appointFragment.refreshEventPeople(people);
        }

        if (people.getDaohang() != null && people.getDaohang().size() > 0) {
            pathList.setVisibility(View.VISIBLE);
        } else {
            pathList.setVisibility(View.GONE);
        }

        pathList.setLayoutManager(new LinearLayoutManager(PeopleChooseAppointActivity.this,
                LinearLayoutManager.HORIZONTAL, false));

        pathList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_list_hor, parent, false);
                return new DaohangViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                if (holder instanceof DaohangViewHolder) {
                    if (people.getDaohang() != null) {

                        if (position == people.getDaohang().size() - 1) {
                            ((DaohangViewHolder) holder).titleView.setText(people.getDaohang().get(position).getDepartmentName());
                        } else {
                            ((DaohangViewHolder) holder).titleView.setText(new SpanUtils(context)
                                    .append(people.getDaohang().get(position).getDepartmentName()).setForegroundColor(0xFF078DED).append(" >").setForegroundColor(Color.BLACK).create());
                        }

                    }
                    ((DaohangViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            departmentId = people.getDaohang().get(position).getDepartmentId() + "";

                            loadPeople(false);
                        }
                    });

                }
            }

            @Override
            public int getItemCount() {
                if (people.getDaohang() != null) {
                    return people.getDaohang().size();
                } else {
                    return 0;
                }
            }

            class DaohangViewHolder extends RecyclerView.ViewHolder {
                private TextView titleView;

                DaohangViewHolder(View itemView) {
                    super(itemView);
                    titleView = (TextView) itemView.findViewById(R.id.text_view);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears and hides the hint text and hides the clear icon itself; filterEdit and the
            // loaded list are left as they are.
            case R.id.clear:
                hintView.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                hintView.setText("");
                break;
            case R.id.button:
                showFilterMenu();
                break;
        }
    }

    /**
     * Returns the chosen person under the keys peopleName and pId; the Intent's class only names a
     * component, since setResult delivers it to the activity that started this one.
     */
    public void finishWithResult(String peopleName, String pId) {
        Intent intent = new Intent(context, ZhuanBanWordActivity.class);
        intent.putExtra("peopleName", peopleName);
        intent.putExtra("pId", pId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so the presenter is registered by the time
        // loadPeople runs from initView.
        LifecycleDispatcher.registerActivity(this,
                "com.elrerel.grid.presenter.activity.PeopleChooseAppointActivityPresenter");
    }


    /**
     * Changes the department for the next loadPeople without reloading.
     */
    public void setDepartmentId(String departmentIdNew) {
        departmentId = departmentIdNew;
    }


    /**
     * If no presenter is found for this activity, nothing is loaded.
     */
    public void loadPeople(boolean isSearch) {
        PeopleChooseAppointActivityPresenter presenter = (PeopleChooseAppointActivityPresenter) LifecycleDispatcher
                .findHandler(this);
        if (presenter != null) {
            presenter.loadPeople(eventId, filterType, departmentId, keyword, isSearch);
        }
    }

    private void showFilterMenu() {
        // The popup and its list are built on the first tap only and reused afterwards.
        if (filterPopup == null) {
            ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(
                    R.color.layout));

            List<String> list = new ArrayList<>();
            list.add("单位");
            list.add("姓名");

            listView.setAdapter(new ItemAdapter<String>(this, list, android.R.layout
                    .simple_list_item_1) {
                @Override
                public void convert(ViewHolder holder, String model, int position) {
                    ((TextView) holder.findView(android.R.id.text1)).setText(model);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String title = parent.getItemAtPosition(position).toString();
                    filterButton.setText(title);
                    // Position 0 sets filterType "1" and any other position "2"; nothing reloads
                    // here, so the new type applies from the next search.
                    if (position == 0) {
                        filterType = "1";
                    } else {
                        filterType = "2";
                    }
                    filterPopup.dismiss();
                }
            });

            // The popup is half the screen wide and focusable, so it takes key and touch input.
            // The non-null background (opaque white) lets it close on outside
            // touch and Back on older platforms.
            filterPopup = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 2, ViewGroup
                    .LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable(Color.WHITE);
            filterPopup.setBackgroundDrawable(cd);
            filterPopup.setClippingEnabled(true);
        }
        // Anchors the popup below the filter button.
        filterPopup.showAsDropDown(filterButton);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only records positions and always passes the event on, so the views' touch handling is
        // unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
