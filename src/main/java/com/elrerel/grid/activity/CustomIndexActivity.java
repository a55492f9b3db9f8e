/*
 * Lets the user keep a list of custom query indicators. Typing text enables an add button, adds
 * and deletes go to CustomIndexActivityPresenter, and list contents are pushed in through
 * setItems. The presenter is registered with LifecycleDispatcher in attachBaseContext and looked
 * up again on every presenter() call, so registration has to come before any view callback fires.
 * Deleting first asks for confirmation in a dialog and only then calls the presenter.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CustomIndex;
import com.elrerel.grid.presenter.activity.CustomIndexActivityPresenter;

import java.util.List;

public class CustomIndexActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    private EditText editText;
    private Button addButton;
    /**
     * Currently shown indicators. This is null until setItems supplies a list.
     */
    private List<CustomIndex> customIndexes;
    private ItemAdapter adapter;
    /**
     * The latest confirmation dialog; each confirmDelete call replaces it.
     */
    private AlertDialog dialog;

    @Override
    public LifecycleHandler getPresenter() {
        return presenter();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so the presenter is registered before initView
        // wires listeners that call presenter().
        LifecycleDispatcher.registerActivity(this,CustomIndexActivityPresenter.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_index);
        initHead();
        initView();

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("自定义指标查询");
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        editText = (EditText) findViewById(R.id.et);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables the add button and greys it, and any text enables it in
                // blue. As a result, the button can't submit an empty field once the user has
                // typed and cleared it.
                if(TextUtils.isEmpty(s)){
                    addButton.setEnabled(false);
                    addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray));
                }else{
                    addButton.setEnabled(true);
                    addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Built with whatever customIndexes holds at creation time. Later lists arrive through
        // setItems.
        adapter = new ItemAdapter<CustomIndex>(this,customIndexes,R.layout.item_custom_index) {
            @Override
            public void convert(ViewHolder holder, CustomIndex item, int position) {
                TextView tv = (TextView) holder.findView(R.id.tv);
                ImageView iv = (ImageView) holder.findView(R.id.iv);
                iv.setTag(position);
                // The listener is reattached on every bind and captures that row's item, so a
                // recycled view always deletes the item it currently shows.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(item.getId());
                    }
                });
                // Numbering is 1-based: position 0 shows "1:" followed by the content.
                tv.setText((position+1)+":"+item.getContent());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_add){
            // Sends the raw field text, untrimmed.
            presenter().addCustomItem(editText.getText().toString());
        }
    }

    /**
     * Emptying the field also disables the add button through the text watcher. The presenter is
     * then asked to reload the list.
     */
    public void clearInput() {
        editText.setText("");
        presenter().loadMyCustomItems();
    }

    public CustomIndexActivityPresenter presenter(){
        // Casts the handler registered for this activity. If a different handler type was
        // registered, this throws ClassCastException.
        return (CustomIndexActivityPresenter) LifecycleDispatcher.findHandler(this);
    }

    /**
     * Replaces the whole shown list in one step rather than merging.
     */
    public void setItems(List<CustomIndex> items) {
        this.customIndexes=items;
        adapter.setData(customIndexes);
    }

    public void confirmDelete(final String itemId) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("提示");
        dialog.setMessage("是否确认删除");
        // Confirm dismisses the dialog first and then asks the presenter to delete by id. The
        // neutral button below only dismisses.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter().deleteCustomItem(itemId);
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
