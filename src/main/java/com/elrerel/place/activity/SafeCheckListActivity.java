/*
 * Shows a list of safety-check entries (SafeCheckObj), seeded from the "safeCheckObj" intent
 * extra. When the "type" extra is 0, the user can add entries through a dialog, edit a row through
 * the same dialog, or swipe a row to delete it. Pressing back then returns the list as the
 * "safeCheckObjs" result. The nested dialog fetches the option lists for check type and level from
 * a server the first time they are needed and caches them in its own domains map. Each pick is
 * stored as display text and mapped back to its value code when saving, and an entry whose type
 * code is already in the list is rejected.
 */
package com.elrerel.place.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.util.ScreenUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.github.library.util.ToastUtil2;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.place.R;
import com.elrerel.place.bean.request.SafeCheckObj;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Edit mode and read-only mode are chosen once from listType before the header and list are built,
 * so onCreate must read the extras before initHead and initView run.
 */
public class SafeCheckListActivity extends BaseActivity {
    private SwipeMenuListView listView;
    /**
     * Created in initView and bound directly to checkObjs, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    private ItemAdapter<SafeCheckObj> adapter;
    /**
     * 0 means editable (add, edit, swipe-delete, result on back); any other value shows the list
     * read-only.
     */
    private int listType = 0;
    /**
     * Key into the dialog's domains map for the check-type options, also sent as part of the
     * domainNames request parameter; the dialog reads it from the host activity.
     */
    private String checkTypeKey;

    /**
     * Single list shared by the adapter, the add/edit/delete handlers and the result intent; it is
     * never replaced, only mutated.
     */
    private ArrayList<SafeCheckObj> checkObjs = new ArrayList<>();

    /**
     * Holds the same SAB flag that onCreate uses to pick checkTypeKey.
     */
    private boolean fromSab = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_list);
        // the domain key of the check type list depends on the SAB flag
        checkTypeKey = getIntent().getBooleanExtra("SAB", false) ? "safeCheckTypeSAB" : "safeCheckType";
        // Must run before initHead and initView, which branch on listType and render checkObjs.
        readIntentExtras();
        initHead();
        initView();
    }


    private void readIntentExtras() {
        listType = getIntent().getIntExtra("type", 0);
        fromSab = getIntent().getBooleanExtra("SAB", false);
        // A null or empty extra leaves checkObjs empty; otherwise its elements are copied into the
        // existing list so the adapter's reference stays valid.
        Serializable list = getIntent().getSerializableExtra("safeCheckObj");
        if (list != null){
            ArrayList<SafeCheckObj> safeCheckObjs = (ArrayList<SafeCheckObj>) list;
            if (!safeCheckObjs.isEmpty()){
                checkObjs.addAll(safeCheckObjs);
            }
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("平安检查类型");
        if (listType == 0){
            Button btnRight = getRightButton1();
            btnRight.setText("新增");
            btnRight.setTextColor(Color.WHITE);
            btnRight.setBackgroundColor(Color.TRANSPARENT);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add dialog has no editObj, so it opens blank; the listener runs only
                    // after the user saves with both fields chosen.
                    SafeCheckDialog addDialog = new SafeCheckDialog(new SafeCheckDialog.OnSaveListener() {
                        @Override
                        public void onSave(DialogInterface dialog, SafeCheckObj obj) {
                            if (obj != null){
                                // An entry counts as a duplicate when its safeCheckType code
                                // equals one already in the list, compared with TextUtils.equals,
                                // so two null codes also match.
                                boolean already = false;
                                for (SafeCheckObj checkObj: checkObjs){
                                    if (TextUtils.equals(checkObj.getSafeCheckType(), obj.getSafeCheckType())){
                                        already = true;
                                        break;
                                    }
                                }

                                if (!already){
                                    checkObjs.add(obj);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    ToastUtil2.show(context,"已经添加过!");
                                }
                            }
                        }
                    });
                    addDialog.show(getSupportFragmentManager(), "dialog");
                }
            });

            // Navigation goes through onBackPressed so the result intent is set before the
            // activity closes.
            setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    finish();
                }
            });
        }
    }

    /**
     * The swipe menu is installed only in edit mode; the adapter is created in both modes.
     */
    @Override
    protected void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        if (listType == 0){
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Each row gets one swipe item at menu index 0, so the click handler below
                    // does not need to check index.
                    SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(ScreenUtils.dp2px(context, 75));
                    // set a icon
                    deleteItem.setIcon(R.drawable.ic_delete);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // position is the row index in the adapter, which matches the index in
                    // checkObjs because the adapter wraps that list.
                    checkObjs.remove(position);
                    adapter.notifyDataSetChanged();
                    return false;
                }
            });
        }

        // Each row shows the stored display texts; the value codes are kept only in the
        // SafeCheckObj.
        adapter = new ItemAdapter<SafeCheckObj>(context, checkObjs, R.layout.item_safe_check_add) {
            @Override
            public void convert(ViewHolder helper, final SafeCheckObj item, final int position) {
                TextView tvCheckType = helper.findView(R.id.tv_check_type);
                TextView isKeyPlaceText = helper.findView(R.id.tv_check_level);
                TextView tvEdit = helper.findView(R.id.tv_edit);

                tvCheckType.setText(item.getSafeCheckTypeText());
                isKeyPlaceText.setText(item.getIsKeyPlaceText());
                tvCheckType.setTag(checkTypeKey);
                isKeyPlaceText.setTag("isKeyPlace");
                if (listType == 0){
                    tvEdit.setVisibility(View.VISIBLE);
                    tvEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The edit dialog is given the row's item so its fields start filled,
                            // and the captured position decides which slot is replaced.
                            SafeCheckDialog addDialog = new SafeCheckDialog(item, new SafeCheckDialog.OnSaveListener() {
                                @Override
                                public void onSave(DialogInterface dialog, SafeCheckObj obj) {
                                    if (obj != null){
                                        boolean already = false;
                                        // The row being edited is skipped in the duplicate check.
                                        // For example, with codes [A, B], editing row 1 and
                                        // keeping B skips i=1 and is saved, while changing row 1
                                        // to A matches i=0 and shows the toast instead.
                                        for (int i = 0; i < checkObjs.size(); i++){
                                            SafeCheckObj safeCheckObj = checkObjs.get(i);
                                            if (position != i && TextUtils.equals(safeCheckObj.getSafeCheckType(), obj.getSafeCheckType())){
                                                already = true;
                                                break;
                                            }
                                        }

                                        if (!already){
                                            // The saved object is a new instance, so the row's
                                            // slot is replaced rather than the old item being
                                            // modified.
                                            checkObjs.set(position, obj);
                                            adapter.notifyDataSetChanged();
                                        }else{
                                            ToastUtil2.show(context,"已经添加过!");
                                        }
                                    }
                                }
                            });
                            addDialog.show(getSupportFragmentManager(), "dialog");
                        }
                    });
                }else{
                    tvEdit.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

    }

    /**
     * In edit mode the full current list is returned as the "safeCheckObjs" extra with RESULT_OK,
     * even when nothing changed; read-only mode sets no result.
     */
    @Override
    public void onBackPressed() {
        if (listType == 0){
            Intent intent = new Intent();
            intent.putExtra("safeCheckObjs", checkObjs);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Edits one entry. Picking a type or level shows an options picker filled from the server
     * domain lists, and saving builds a new SafeCheckObj. The listener receives that object after
     * the dialog is dismissed. The dialog assumes its host is SafeCheckListActivity, because it
     * reads checkTypeKey from it.
     */
    public static class SafeCheckDialog extends DialogFragment implements View.OnClickListener{
        /**
         * Null until the first successful load and then kept for this dialog instance; keyed by
         * checkTypeKey and "isKeyPlace", each list giving text/value pairs.
         */
        Map<String, List<DomainName.Item>> domains;
        /**
         * Null when adding; when set, its texts pre-fill both fields.
         */
        SafeCheckObj editObj;
        Context context;
        OnSaveListener listener;
        TextView typeView,levelView;


        /**
         * Needed so the framework can recreate the fragment; an instance built this way has no
         * listener and no editObj, so saving from it changes nothing in the list.
         */
        public SafeCheckDialog() {
        }

        @SuppressLint("ValidFragment")
        public SafeCheckDialog(OnSaveListener listener) {
            this.listener = listener;
        }

        @SuppressLint("ValidFragment")
        public SafeCheckDialog(SafeCheckObj editObj, OnSaveListener listener) {
            this(listener);
            this.editObj = editObj;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept for the toasts and the picker builder used after the view exists.
            context = getContext();
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_safe_check_add, container, false);
        }

        /**
         * The tags set here are the keys that showPicker and getSelectedValue look up in domains,
         * which ties each TextView to its option list.
         */
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
            typeView = (TextView) view.findViewById(R.id.tv_check_type);
            levelView = (TextView) view.findViewById(R.id.tv_check_level);
            Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btnSave = (Button) view.findViewById(R.id.btn_save);
            typeView.setOnClickListener(this);
            levelView.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            btnSave.setOnClickListener(this);
            typeView.setTag(((SafeCheckListActivity) getActivity()).checkTypeKey);
            levelView.setTag("isKeyPlace");

            // Only texts are pre-filled; their value codes are resolved again on save from the
            // domain lists.
            if (editObj != null){
                tvHint.setText("编辑");
                typeView.setText(editObj.getSafeCheckTypeText());
                levelView.setText(editObj.getIsKeyPlaceText());
            }
        }

        /**
         * Both picker fields share one flow: load the domain lists first if they are missing, then
         * open the picker for the clicked view.
         */
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.tv_check_type){
                if (domains == null){
                    loadDomains(new DomainsCallback() {
                        @Override
                        public void onDomainsLoaded(Map<String, List<DomainName.Item>> domains) {
                            showPicker(v);
                        }
                    });
                }else{
                    showPicker(v);
                }
            }else if (v.getId() == R.id.tv_check_level){
                if (domains == null){
                    loadDomains(new DomainsCallback() {
                        @Override
                        public void onDomainsLoaded(Map<String, List<DomainName.Item>> domains) {
                            showPicker(v);
                        }
                    });
                }else{
                    showPicker(v);
                }
            }else if (v.getId() == R.id.btn_cancel){
                dismiss();
            }else if (v.getId() == R.id.btn_save){
                // Both fields must hold text before anything is built; each check stops the save
                // with its own toast.
                if (TextUtils.isEmpty(typeView.getText().toString())){
                    ToastUtil2.show(context,"请选择平安检查类型");
                    return;
                }
                if (TextUtils.isEmpty(levelView.getText().toString())){
                    ToastUtil2.show(context,"请选择平安检查等级");
                    return;
                }
                // Texts come straight from the fields; the codes are found by matching those texts
                // against the domain lists, so a text with no match gives an empty code.
                final SafeCheckObj obj = new SafeCheckObj();
                obj.setSafeCheckTypeText(typeView.getText().toString());
                obj.setSafeCheckType(getSelectedValue(typeView));
                obj.setIsKeyPlaceText(levelView.getText().toString());
                obj.setIsKeyPlace(getSelectedValue(levelView));
                // Domains can still be null here when the fields were pre-filled from editObj and
                // neither picker was opened.
                if (domains == null){
                    // the codes are filled in and the object is saved once the domain lists have been loaded
                    loadDomains(new DomainsCallback() {
                        @Override
                        public void onDomainsLoaded(Map<String, List<DomainName.Item>> domains) {
                            obj.setSafeCheckType(getSelectedValue(typeView));
                            obj.setIsKeyPlace(getSelectedValue(levelView));
                            dismiss();
                            if (listener != null){
                                listener.onSave(getDialog(), obj);
                            }
                        }
                    });
                    return;
                }else{
                    // Domains are already loaded, so the codes are resolved at once.
                    obj.setSafeCheckType(getSelectedValue(typeView));
                    obj.setIsKeyPlace(getSelectedValue(levelView));
                }

                // Dismissal comes before the callback, and getDialog() is passed as the
                // DialogInterface to the listener.
                dismiss();
                if (this.listener != null){
                    listener.onSave(getDialog(), obj);
                }
            }
        }



        /**
         * Sends one request for both option lists and, on success, stores them in domains before
         * calling back, so the callback can use the field directly. On a request error only the
         * stack trace is printed, and the waiting action (picker or save) never runs.
         */
        private void loadDomains(final DomainsCallback callback) {
            Callback<DomainName> httpCallback = new Callback<DomainName>() {
                @Override
                public void onResponse(DomainName response, int id) {
                    handleDomains(response, id);
                }

                @Override
                public DomainName parseNetworkResponse(Response response, int id) throws Exception {
                    // Runs in the HTTP library's callback flow before onResponse; the body is read
                    // as a string and parsed with JsonUtil into DomainName.
                    return parseDomainName(response, id);
                }

                DomainName parseDomainName(Response response, int id) throws Exception{
                    String json = response.body().string();
                    return JsonUtil.getInstance().fromJson(json, DomainName.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                void handleDomains(DomainName response, int id){
                    // A null response or any success value other than "1" leaves domains unchanged
                    // and does not invoke the callback.
                    if (response == null) return;
                    if (TextUtils.equals(response.getSuccess(), "1")) {
                        Map<String, List<DomainName.Item>> domainMap = response.getData();
                        domains = domainMap;
                        if (callback != null){
                            callback.onDomainsLoaded(domainMap);
                        }
                    }
                }
            };

            String url = "https://governance.example:8443/zhzlApp/system/queryDomains?";
            // domainNames joins checkTypeKey and "isKeyPlace" with a comma, so one response
            // carries both lists under those two keys.
            OkHttpUtils
                    .get()
                    .url(url)
                    .addParams("domainNames",((SafeCheckListActivity)(getActivity())).checkTypeKey + ",isKeyPlace")
                    .build()
                    .execute(httpCallback);
        }



        /**
         * Turns the text shown in a field into its code by scanning the list stored under the
         * field's tag for an item with equal text. For example, with items (X, 1) and (Y, 2) and
         * the field showing Y, it returns 2. It returns "" when domains is null or no item's text
         * matches.
         */
        public String getSelectedValue(TextView textView) {
            String typeValue = "";
            String typeText = textView.getText().toString();
            if (domains != null) {
                String key = (String) textView.getTag();
                List<DomainName.Item> items = domains.get(key);
                for (int i = 0; i < items.size(); i++) {
                    if (TextUtils.equals(typeText, items.get(i).getText())) {
                        typeValue = items.get(i).getValue();
                        break;
                    }
                }
            }
            return typeValue;
        }


        /**
         * Does nothing until domains is loaded; otherwise it lists the texts stored under the
         * view's tag in one picker column.
         */
        public void showPicker(final View v) {
            if (domains == null) return;
            String key = (String) v.getTag();
            final List<String> keys = new ArrayList<>();
            final List<DomainName.Item> items = domains.get(key);
            for (int i = 0; i < items.size(); i++) {
                keys.add(items.get(i).getText());
            }
            // Only the first column index is used; the chosen item's text is written into the
            // clicked field, and its code is looked up later on save.
            OptionsPickerView.Builder optionsBuilder = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    ((TextView)v).setText(items.get(options1).getText());
                }
            });
            optionsBuilder.setTitleText("请选择");
            optionsBuilder.setOutSideCancelable(true);
            OptionsPickerView<String> picker = new OptionsPickerView<String>(optionsBuilder);
            picker.setPicker(keys);
            picker.show();
        }



        /**
         * Called only after domains has been assigned on a successful load.
         */
        interface DomainsCallback{
            void onDomainsLoaded(Map<String, List<DomainName.Item>> domains);
        }

        /**
         * Receives the new entry; the activity decides whether to add it or replace a row, after
         * its duplicate check.
         */
        interface OnSaveListener{
            void onSave(DialogInterface dialog, SafeCheckObj obj);
        }
    }
}
