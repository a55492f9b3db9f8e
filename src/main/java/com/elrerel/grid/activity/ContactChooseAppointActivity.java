/*
 * Contact-book screen that browses one firm's department hierarchy and searches it by keyword. The
 * query state lives in the public fields firmId, searchType, departmentId and keyword.
 * loadContacts passes all four to the presenter that LifecycleDispatcher finds for this activity;
 * attachBaseContext registers that presenter by class name before onCreate runs. showContact and
 * showAppointContact take a Contact, forward it to the embedded ContactChooseFragment and rebuild
 * the horizontal breadcrumb list, where tapping a level sets departmentId and reloads. The search
 * box and a popup that switches searchType between "1" and "2" shape the next load.
 */
package com.elrerel.grid.activity;

import android.content.Context;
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
import com.elrerel.grid.bean.response.Contact;
import com.elrerel.grid.fragment.ContactChooseFragment;
import com.elrerel.grid.presenter.activity.ContactChooseAppointActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContactChooseAppointActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "id" extra in initView and sent with every load.
     */
    public String firmId = "";
    /**
     * "1" matches the first popup entry and "2" the second; initView sets "1".
     */
    public String searchType = "";
    /**
     * Empty until a breadcrumb tap or setDepartmentId sets it; it is kept for all later loads.
     */
    public String departmentId = "";
    /**
     * Set only when a non-empty search is submitted, and reset to "" when the box is cleared.
     */
    public String keyword = "";
    private FragmentManager fragmentManager;
    /**
     * Used only once, in initView, to add or keep the contact fragment.
     */
    private FragmentTransaction transaction;
    private ContactChooseFragment contactFragment;
    /**
     * The last Contact passed to showContact; appointContact holds the one passed to
     * showAppointContact.
     */
    private Contact contact;
    /**
     * Horizontal breadcrumb list, rebuilt by both show methods.
     */
    private RecyclerView breadcrumbList;

    private TextView hintView;
    private EditText filterEdit;
    private RecyclerView recyclerView;
    private Button filterButton;

    /**
     * Built lazily on the first tap of the filter button, then reused.
     */
    private PopupWindow filterPopup;
    private ImageView clearView;
    private Contact appointContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initHead and initView, because both look up views in
        // it.
        setContentView(R.layout.activity_zhuanban);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("通讯录");
    }

    @Override
    protected void initView() {
        firmId = getIntent().getStringExtra("id");
        // A new screen always starts in searchType "1", whatever was chosen on an earlier visit.
        searchType = "1";
        // The first load goes out before any view is looked up or the fragment is added. It
        // carries the intent's firmId, searchType "1", and an empty departmentId and keyword.
        loadContacts(false);

        breadcrumbList = (RecyclerView) findViewById(R.id.visit);
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        hintView = (TextView) findViewById(R.id.textView);
        clearView = (ImageView) findViewById(R.id.clear);
        filterButton = (Button) findViewById(R.id.button);
        filterButton.setOnClickListener(this);
        clearView.setOnClickListener(this);
        // Raw input type TYPE_CLASS_TEXT without the multi-line flag makes the keyboard show the
        // send action instead of a newline key. Turning off single-line and horizontal scrolling
        // still lets long text wrap over up to five lines.
        filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        filterEdit.setImeActionLabel("单位/科室/姓名", EditorInfo.IME_ACTION_SEND);
        filterEdit.setSingleLine(false);
        filterEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        filterEdit.setMaxLines(5);
        filterEdit.setHorizontallyScrolling(false);
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search fires on a send or done action from the keyboard, or on a hardware
                // Enter key-down; any other event returns false so normal handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) &&
                                event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
                    // Submitting empty text shows a toast and sends no request; otherwise the text
                    // becomes the keyword for a search load.
                    if (filterEdit.getText().toString().isEmpty()) {
                        com.github.library.util.ToastUtil2.show(context, "请输入关键词搜索");
                    } else {
                        keyword = filterEdit.getText().toString();
                        loadContacts(true);
                    }
                    // Returning true consumes the action, so the editor takes no further default
                    // step for it.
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
                // Clearing the box resets keyword and reloads at once with isSearch true, without
                // waiting for a submit.
                if (s.toString().isEmpty()) {
                    keyword = "";
                    loadContacts(true);
                }
            }
        });
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // A fragment restored under its class name tag is reused; otherwise one is created and
        // added with its class name as the tag.
        contactFragment = (ContactChooseFragment) fragmentManager.findFragmentByTag(ContactChooseFragment.class.getName());
        if (contactFragment == null) {
            contactFragment = new ContactChooseFragment();
            transaction.add(R.id.linear, contactFragment, contactFragment.getClass()
                    .getName());
        }
        // Committed even when the fragment was found rather than added, in which case the
        // transaction is empty.
        transaction.commit();
    }

    /**
     * contact must be non-null, since it is dereferenced below. The fragment is updated first, and
     * then the breadcrumbs are rebuilt from contact.getDaohang().
     */
    public void showContact(final Contact contact) {
        this.contact = contact;
        if (contactFragment != null) {
            contactFragment.showContact(this.contact);
        }
        // A null or empty level list hides the breadcrumb bar; any level makes it visible.
        if (contact.getDaohang() != null && contact.getDaohang().size() > 0) {
            breadcrumbList.setVisibility(View.VISIBLE);
        } else {
            breadcrumbList.setVisibility(View.GONE);
        }
        // Each call installs a fresh layout manager and adapter, replacing those from the previous
        // call. The adapter reads the captured contact on every bind.
        breadcrumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        breadcrumbList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_list_hor, parent, false);
                return new DaohangHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof DaohangHolder) {
                    if (contact.getDaohang() != null) {
                        // the last level is shown without the " >" separator
                        if (position == contact.getDaohang().size() - 1) {
                            ((DaohangHolder) holder).labelView.setText(contact.getDaohang().get(position).getDepartmentName());
                        } else {
                            ((DaohangHolder) holder).labelView.setText(
                                    new SpanUtils(context)
                                            .append(contact.getDaohang().get(position).getDepartmentName()).setForegroundColor(0xFF078DED).append(" >").setForegroundColor(0xFF000000).create()
                            );
                        }
                    }
                    ((DaohangHolder) holder).labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a level switches departmentId to that level's id and reloads
                            // as a non-search. The current keyword and searchType are still sent.
                            ContactChooseAppointActivity.this.departmentId = contact.getDaohang().get(position).getDepartmentId() + "";
                            loadContacts(false);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // A null level list yields zero items, so no breadcrumb is bound.
                if (contact.getDaohang() != null) {
                    return contact.getDaohang().size();
                }
                return 0;
            }

            // Holds the single text view from the text_list_hor item layout.
            class DaohangHolder extends RecyclerView.ViewHolder {
                private TextView labelView;

                DaohangHolder(View itemView) {
                    super(itemView);
                    labelView = (TextView) itemView.findViewById(R.id.text_view);
                }
            }
        });


    }

    /**
     * Builds the same breadcrumbs as showContact, but stores the value in appointContact and hands
     * it to the fragment's refreshContact instead of showContact. contact must be non-null.
     */
    public void showAppointContact(final Contact contact) {
        this.appointContact = contact;
        if (contactFragment != null) {
        // Skipped when the fragment reference is null; the breadcrumbs are still rebuilt.
        contactFragment.refreshContact(this.appointContact);
        }
        if (contact.getDaohang() != null && contact.getDaohang().size() > 0) {
            breadcrumbList.setVisibility(View.VISIBLE);
        } else {
            breadcrumbList.setVisibility(View.GONE);
        }
        breadcrumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        breadcrumbList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_list_hor, parent, false);
                return new DaohangHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof DaohangHolder) {
                    if (contact.getDaohang() != null) {
                        if (position == contact.getDaohang().size() - 1) {
                            ((DaohangHolder) holder).labelView.setText(contact.getDaohang().get(position).getDepartmentName());
                        } else {
                            ((DaohangHolder) holder).labelView.setText(
                                    new SpanUtils(context)
                                            .append(contact.getDaohang().get(position).getDepartmentName()).setForegroundColor(0xFF078DED).append(" >").setForegroundColor(0xFF000000).create()
                            );
                        }
                    }
                    ((DaohangHolder) holder).labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactChooseAppointActivity.this.departmentId = contact.getDaohang().get(position).getDepartmentId() + "";
                            loadContacts(false);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                if (contact.getDaohang() != null) {
                    return contact.getDaohang().size();
                }
                return 0;
            }

            class DaohangHolder extends RecyclerView.ViewHolder {
                private TextView labelView;

                DaohangHolder(View itemView) {
                    super(itemView);
                    labelView = (TextView) itemView.findViewById(R.id.text_view);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Handles only the filter button and the clear icon registered in initView.
        switch (v.getId()) {
            case R.id.button:
                showFilterPopup();
                break;

            case R.id.clear:
                // Hides the hint and the clear icon and empties the hint text; no reload is
                // triggered.
                hintView.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                hintView.setText("");
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so the presenter is registered by the time
        // initView calls loadContacts.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ContactChooseAppointActivityPresenter");
    }

    /**
     * Only stores the id; the caller must call loadContacts for it to take effect.
     */
    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void loadContacts(boolean isSearch) {
        // When no handler is found, the load is skipped silently and nothing tells the user.
        ContactChooseAppointActivityPresenter presenter = (ContactChooseAppointActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (presenter != null) {
            presenter.searchContacts(firmId, searchType, departmentId, keyword, isSearch);
        }
    }

    private void showFilterPopup() {
        // The list view, its two entries and the popup are created once and reused on later taps.
        if (filterPopup == null) {
            ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(R.color.layout));
            List<String> data = new ArrayList<>();
            data.add("单位");
            data.add("姓名");
            listView.setAdapter(new ItemAdapter<String>(this, data, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(ViewHolder holder, String data, int position) {
                    ((TextView) holder.findView(android.R.id.text1)).setText(data);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String v = parent.getItemAtPosition(position).toString();
                    filterButton.setText(v);
                    // Position 0 (the first entry) sets searchType "1"; any other position sets
                    // "2".
                    if (position == 0) {
                        searchType = "1";
                    } else {
                        searchType = "2";
                    }
                    // Choosing an entry only updates the button text and searchType; the new type
                    // is used from the next load onward.
                    filterPopup.dismiss();
                }
            });
            // Half the screen width wide and as tall as its content. It is focusable and has a
            // background drawable, so a tap outside it or Back dismisses it.
            filterPopup = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable(0xFFFFFFFF);
            filterPopup.setBackgroundDrawable(cd);
            filterPopup.setClippingEnabled(true);
        }
        // Anchored just below the filter button.
        filterPopup.showAsDropDown(filterButton);
    }

    /**
     * Screen-absolute Y positions in pixels, truncated to int. They are captured in
     * dispatchTouchEvent before the event reaches any child view.
     */
    public int touchDownY;
    public int touchMoveY;

    // records the raw Y position of the last down and move events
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
        // The event is always passed on to the normal dispatch, so recording the positions never
        // changes how touches are handled.
        return super.dispatchTouchEvent(ev);
    }
}
