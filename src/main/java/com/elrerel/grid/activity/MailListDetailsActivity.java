/*
 * Shows one address-book entry's contacts in a fragment, with a vertical and a horizontal picker
 * of names above it that narrow the list. showVerticalList and showHorizontalList, which are
 * public and not called in this class, fill the pickers. Both also record each name with its id in
 * allItemLabels. Tapping a picker name turns it back into an id and asks the fragment to search
 * that id; the vertical picker also asks the presenter for children. Submitting the filter box
 * filters the fragment and hides both pickers, and clearing the box searches the original id again
 * and reloads through loadMailList.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MailList;
import com.elrerel.grid.fragment.MailListDetailFragment;
import com.elrerel.grid.presenter.activity.MailListDetailsActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录详情
 */

public class MailListDetailsActivity extends BaseActivity {


    /**
     * Top-to-bottom picker of names; a tap here also asks the presenter to load children of the
     * picked id.
     */
    private RecyclerView verticalList;
    /**
     * Single-row picker that hides itself when showHorizontalList receives no entries.
     */
    private RecyclerView horizontalList;
    private VerticalAdapter verticalAdapter;
    private HorizontalAdapter horizontalAdapter;
    /**
     * Replaced by a fresh list on each non-empty showVerticalList call and handed to the new
     * adapter.
     */
    private List<String> verticalNames = new ArrayList<>();
    private List<String> horizontalNames = new ArrayList<>();

    /**
     * Holds the contact list; it is found by tag or created in initView, and it is driven by the
     * filter box and both pickers.
     */
    private MailListDetailFragment listFragment;

    private EditText filterEdit;

    private String title = "";
    /**
     * Id of the entry opened from the previous screen; the filter box searches it again when
     * cleared.
     */
    private String itemId = "";

    // 名称与id的对应，格式为 "名称,id"
    private List<String> allItemLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cebian);
        // initHead reads title and itemId from the intent before initView wires the filter box,
        // whose clear handler uses itemId.
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // Without an intent both fields keep their empty defaults; with an intent that lacks an
        // extra, getStringExtra returns null.
        if (null != getIntent()) {
            title = getIntent().getStringExtra("title");
            itemId = getIntent().getStringExtra("id");
        }
        getCenterTextView().setText(title);
        getCenterTextView().setTextColor(0xffffffff);
    }

    @Override
    protected void initView() {

        filterEdit = (EditText) findViewById(R.id.filter_edit);
        filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        filterEdit.setSingleLine(true);
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search, send or null actions, or an Enter key event, submit the filter and
                // consume the event; other actions return false.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // 先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);

                    // listFragment is assigned later in this same initView call, and this handler
                    // runs only on user input, so the fragment is set by then.
                    listFragment.filter(filterEdit.getText().toString());
                    // Both pickers stay hidden while a text filter is active; only a later
                    // non-empty showVerticalList or showHorizontalList call shows them again.
                    horizontalList.setVisibility(View.GONE);
                    verticalList.setVisibility(View.GONE);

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
                // Only clearing the box acts here: the fragment returns to the opened entry's id,
                // and the presenter, if one is registered, reloads through loadMailList. Non-empty
                // edits wait for the search action.
                if (s.toString().equals("")) {
                    listFragment.search(itemId);
                    MailListDetailsActivityPresenter handler = (MailListDetailsActivityPresenter) LifecycleDispatcher.findHandler(MailListDetailsActivity.this);
                    if (null != handler) {
                        handler.loadMailList();
                    }
                }
            }
        });


        horizontalList = (RecyclerView) findViewById(R.id.hor);
        verticalList = (RecyclerView) findViewById(R.id.recycler);


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A restored fragment is reused; otherwise one is created and added with its class name
        // as the tag.
        listFragment = (MailListDetailFragment) fm.findFragmentByTag(MailListDetailFragment.class.getName());
        if (listFragment == null) {
            listFragment = new MailListDetailFragment();
            transaction.add(R.id.linear, listFragment, listFragment.getClass().getName());
        }
        // Committed even when a restored fragment was found, in which case the transaction is
        // empty.
        transaction.commit();
    }


    public void showVerticalList(List<MailList> infos) {
        // Null or empty input leaves the vertical picker as it was, unlike the horizontal picker,
        // which hides.
        if (null != infos && infos.size() != 0) {
            verticalNames = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                verticalNames.add(infos.get(i).getName());
                // Labels are appended, never replaced, so allItemLabels keeps entries from every
                // earlier call of both show methods, and a name lookup searches all of them.
                allItemLabels.add(infos.get(i).getName() + "," + infos.get(i).getId());
            }
            verticalList.setVisibility(View.VISIBLE);
            verticalList.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter per call starts with every checked flag cleared.
            verticalAdapter = new VerticalAdapter();
            verticalList.setAdapter(verticalAdapter);
            verticalAdapter.setNames(verticalNames);
        }
    }

    public void showHorizontalList(List<MailList> infos) {
        if (null != infos && infos.size() != 0) {
            horizontalNames = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                horizontalNames.add(infos.get(i).getName());
                allItemLabels.add(infos.get(i).getName() + "," + infos.get(i).getId());
            }
            horizontalList.setVisibility(View.VISIBLE);
            horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            horizontalAdapter = new HorizontalAdapter();
            horizontalList.setAdapter(horizontalAdapter);
            horizontalAdapter.setNames(horizontalNames);
        } else {
            // Empty or null input hides the horizontal picker.
            horizontalList.setVisibility(View.GONE);
        }

    }


    /**
     * Vertical picker adapter, holding the names plus a parallel checked list that marks the
     * single tapped row.
     */
    private class VerticalAdapter extends RecyclerView.Adapter {
        private List<String> names = new ArrayList<>();

        private List<Boolean> checked = new ArrayList<>();

        /**
         * Rebuilds checked with one false per name, so both lists have the same length for
         * onBindViewHolder to index.
         */
        public void setNames(List<String> names) {
            this.names = names;
            this.checked = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                checked.add(false);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return new VerticalItemHolder(LayoutInflater.from(context).inflate(R.layout.text, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof VerticalItemHolder) {
                VerticalItemHolder itemHolder = (VerticalItemHolder) holder;
                itemHolder.label.setText(names.get(position));

                // The checked row gets the text_333 color on a fixed background value; the others
                // get text_999 on the white color resource.
                if (checked.get(position)) {
                    itemHolder.label.setTextColor(getResources().getColor(R.color.text_333));
                    itemHolder.label.setBackgroundColor(0xffe8f2fc);
                } else {
                    itemHolder.label.setTextColor(getResources().getColor(R.color.text_999));
                    itemHolder.label.setBackgroundColor(getResources().getColor(R.color.white));
                }
                itemHolder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clear all flags, mark this position, then redraw every row so that only
                        // the tapped one shows as checked.
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                        checked.set(position, true);
                        notifyDataSetChanged();

                        // The tapped label shows names.get(position), so this is the picked name.
                        String ms = ((VerticalItemHolder) holder).label.getText().toString();

                        // Name to id: the last stored label whose name equals the tapped name wins,
                        // and the id is the text after the last comma. For example, "A,12" gives "12". If
                        // nothing matches, id stays "" and is still passed on.
                        String id = "";
                        for (String label : allItemLabels) {
                            // Splitting at the last comma lets names contain commas, e.g. "A,B,7"
                            // has name "A,B" and id "7". Every label built here has a comma, so
                            // cut is never -1.
                            int cut = label.lastIndexOf(',');
                            if (label.substring(0, cut).equals(ms)) {
                                id = label.substring(cut + 1);
                            }
                        }
                        if (null != listFragment) {
                            listFragment.search(id);
                        }
                        // Only the vertical picker asks the presenter for children of the picked
                        // id, and only when a handler is registered.
                        MailListDetailsActivityPresenter handler = (MailListDetailsActivityPresenter) LifecycleDispatcher.findHandler(MailListDetailsActivity.this);
                        if (null != handler) {
                            handler.loadChildren(id);
                        }

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        private class VerticalItemHolder extends RecyclerView.ViewHolder {
            private TextView label;

            public VerticalItemHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.text);

            }
        }
    }

    /**
     * Horizontal picker adapter with the same single-choice checked list, marking the choice by
     * text color only.
     */
    private class HorizontalAdapter extends RecyclerView.Adapter {

        private List<String> names = new ArrayList<>();

        private List<Boolean> checked = new ArrayList<>();

        public void setNames(List<String> names) {
            this.names = names;
            this.checked = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                checked.add(false);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return new HorizontalItemHolder(LayoutInflater.from(context).inflate(R.layout.text_hor, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HorizontalItemHolder) {
                HorizontalItemHolder itemHolder = (HorizontalItemHolder) holder;
                itemHolder.label.setText(names.get(position));

                // The checked name is drawn in blue_no_click and the rest in text_333; the
                // background is left unchanged.
                if (checked.get(position)) {
                    itemHolder.label.setTextColor(getResources().getColor(R.color.blue_no_click));
                } else {
                    itemHolder.label.setTextColor(getResources().getColor(R.color.text_333));
                }
                itemHolder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                        checked.set(position, true);
                        // Redraws all rows so the previous choice loses its color.
                        notifyDataSetChanged();

                        String ms = ((HorizontalItemHolder) holder).label.getText().toString();

                        String id = "";
                        // Same lookup as the vertical picker: the last label with exactly that name
                        // gives the id, or "" if none match.
                        for (String label : allItemLabels) {
                            int cut = label.lastIndexOf(',');
                            if (label.substring(0, cut).equals(ms)) {
                                id = label.substring(cut + 1);
                            }
                        }
                        // Unlike the vertical picker, a tap here only searches the fragment and
                        // does not call the presenter.
                        if (null != listFragment) {
                            listFragment.search(id);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        private class HorizontalItemHolder extends RecyclerView.ViewHolder {
            private TextView label;

            public HorizontalItemHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.text);

            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers under the presenter class name before onCreate; the findHandler calls in this
        // class look this registration up and allow for a null result.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.MailListDetailsActivityPresenter");
    }
}
