/*
 * Shows a filter form with four choice rows, fills them from the launching intent, and returns the
 * selections to the caller. The three yes/no rows open a shared popup list, and the index of the
 * picked item is stored as the row's tag ("0" or "1"). The period row instead opens
 * ProvincePeriodActivity and gets a name and a value back through onActivityResult. Reset clears
 * fields, texts and tags. Done packs the tags, the period value and the period text into a
 * RESULT_OK intent and finishes. The completion, sync and period rows are hidden unless typeId is
 * "12".
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProvinceScreenObjectListFliterActivity extends BaseActivity implements View.OnClickListener{

    // 0
    private View containerException;
    private TextView exceptionText;
    // 1
    private View containerCompleted;
    private TextView completedText;
    // 2
    private View containerSync;
    private TextView syncText;
    // 3
    private View containerPeriod;
    private TextView periodText;


    /**
     * Non-null only while a choice popup is showing. Each dismissal path sets it back to null, so
     * showChoicePopup can use it to toggle.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Maps the stored codes to display labels. A null or unknown code gives null, so the row shows
     * its hint instead of a label.
     */
    private HashMap<String,String> choiceLabels=new HashMap<>();
    private String typeId;
    private String taskCategory;
    /**
     * Holds the period value code from the period picker. periodText shows only its name, so done
     * sends this field rather than reading the view.
     */
    private String period;
    private String lastException;
    private String periodCompleted;
    private String synced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before initView runs, because isPeriodEnabled and isVisitCategory decide the row
        // titles and which rows are visible.
        taskCategory=getIntent().getStringExtra("taskCategory");
        typeId = getIntent().getStringExtra("typeId");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_screen_object_list_fliter);

        initHead();
        initView();
    }

    @Override
    public void initView() {
        ViewStub exceptionStub=(ViewStub)this.findViewById(R.id.viewStub0);
        ViewStub completedStub=(ViewStub)this.findViewById(R.id.viewStub1);
        ViewStub syncStub=(ViewStub)this.findViewById(R.id.viewStub2);
        ViewStub periodStub=(ViewStub)this.findViewById(R.id.viewStub3);

        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);

        // Each ViewStub is inflated exactly once here. A second inflate would fail because the
        // stub has already replaced itself in the layout.
        containerException=exceptionStub.inflate();
        containerCompleted=completedStub.inflate();
        containerSync=syncStub.inflate();
        containerPeriod=periodStub.inflate();

        // The two branches differ only in the row title. The hint and the click handling are the
        // same either way.
        if (isVisitCategory()){
            TextView itemTitle0=(TextView) containerException.findViewById(R.id.itemTitle_choose);
            itemTitle0.setText("最近走访是否异常");
            exceptionText=(TextView)containerException.findViewById(R.id.itemContent_choose);
            exceptionText.setHint("请选择是否异常");
            exceptionText.setOnClickListener(this);
        }else {
            TextView itemTitle0=(TextView) containerException.findViewById(R.id.itemTitle_choose);
            itemTitle0.setText("最近检查是否异常");
            exceptionText=(TextView)containerException.findViewById(R.id.itemContent_choose);
            exceptionText.setHint("请选择是否异常");
            exceptionText.setOnClickListener(this);
        }

        TextView itemTitle1=(TextView) containerCompleted.findViewById(R.id.itemTitle_choose);
        itemTitle1.setText("周期内是否完成");
        completedText=(TextView)containerCompleted.findViewById(R.id.itemContent_choose);
        completedText.setHint("请选择是否完成");
        completedText.setOnClickListener(this);


        TextView itemTitle2=(TextView) containerSync.findViewById(R.id.itemTitle_choose);
        itemTitle2.setText("是否同步成功");
        syncText=(TextView)containerSync.findViewById(R.id.itemContent_choose);
        syncText.setHint("请选择是否同步成功");
        syncText.setOnClickListener(this);

        TextView itemTitle3=(TextView) containerPeriod.findViewById(R.id.itemTitle_choose);
        itemTitle3.setText("检查周期");
        periodText=(TextView)containerPeriod.findViewById(R.id.itemContent_choose);
        periodText.setHint("请选择检查周期");
        periodText.setOnClickListener(this);
        // Giving the period row its own id sends its clicks to the picker case in onClick. The
        // other three rows keep the shared itemContent_choose id and open the yes/no popup.
        periodText.setId(R.id.tv_visited_frequency);

        lastException=getIntent().getStringExtra("lastException");
        period=getIntent().getStringExtra("period");
        periodCompleted=getIntent().getStringExtra("isPeriodedComplete");
        synced=getIntent().getStringExtra("isSync");
        String periodName=getIntent().getStringExtra("periodName");

        choiceLabels.put("0","否");
        choiceLabels.put("1","是");

        // Each yes/no row keeps the code in its tag and the label in its text. For example,
        // lastException "1" shows 是 with tag "1". Done reads the tags, not the texts.
        exceptionText.setText(choiceLabels.get(lastException));
        exceptionText.setTag(lastException);

        periodText.setText(periodName);

        completedText.setText(choiceLabels.get(periodCompleted));
        completedText.setTag(periodCompleted);

        syncText.setText(choiceLabels.get(synced));
        syncText.setTag(synced);

        // Hiding these rows does not clear them: their prefilled tags and the period value are
        // still returned by done.
        if (!isPeriodEnabled()){
            containerCompleted.setVisibility(View.GONE);
            containerSync.setVisibility(View.GONE);
            containerPeriod.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            // All three yes/no rows share this id, and the clicked view tells showChoicePopup
            // which row to fill.
            case R.id.itemContent_choose:
                showChoicePopup((TextView) view);
                break;
            case R.id.tv_visited_frequency:
                // The task code is passed through unchanged from this activity's own intent. The
                // reply comes back under request code 1002.
                Intent intent=new Intent(this,ProvincePeriodActivity.class);
                intent.putExtra("taskCode",getIntent().getStringExtra("taskCode"));
                startActivityForResult(intent,1002);
                break;
            case R.id.reset:
                lastException="";
                period="";
                periodCompleted="";
                synced="";
                exceptionText.setText("");
                syncText.setText("");
                completedText.setText("");
                periodText.setText("");
                // the selections are returned from the tags, so clear them too
                exceptionText.setTag(null);
                syncText.setTag(null);
                completedText.setTag(null);
                break;
            case R.id.done:
                Intent intent0=new Intent();
                // A null tag, meaning nothing was selected or reset was pressed, becomes an empty
                // string; otherwise the "0" or "1" code is sent.
                intent0.putExtra("lastException",exceptionText.getTag()==null?"":exceptionText.getTag()+"");
                intent0.putExtra("period",""+period);
                intent0.putExtra("periodName",""+periodText.getText().toString());
                intent0.putExtra("isPeriodedComplete",completedText.getTag()==null?"":completedText.getTag()+"");
                intent0.putExtra("isSync",syncText.getTag()==null?"":syncText.getTag()+"");
                setResult(RESULT_OK,intent0);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful reply to the period picker is handled. Its "name" extra is shown in
        // the row and its "value" extra becomes period.
        if (requestCode==1002 && RESULT_OK==resultCode){
            String periodName=data.getStringExtra("name");
            period=data.getStringExtra("value");

            periodText.setText(periodName);
        }
    }

    /**
     * Toggles the popup: a second call while it is showing dismisses it and returns without
     * reopening. A new popup is three quarters of the screen width wide and one full width tall;
     * for a 1080-pixel width that is 810 by 1080. The window is dimmed to half alpha, and
     * onDismiss restores it.
     */
    private void showChoicePopup(final TextView textView) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(contentView, width - width / 4, width);
        WindowUtils.setWindowAlpha(this.getWindow(), 0.5f);
        ImageButton close = (ImageButton) contentView.findViewById(R.id.event_close);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //标题显示
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText("请选择");
        listView = (ListView) contentView.findViewById(R.id.grid_listView);

        // The list order defines the codes. Position 0 (否) and position 1 (是) must line up with
        // the keys in choiceLabels.
        List<String> list=new ArrayList<>();
        // 0->否
        // 1->是
        list.add("否");
        list.add("是");
        listView.setAdapter(new ItemAdapter<String>(context,list,R.layout.text_view) {
            @Override
            public void convert(ViewHolder viewHolder, String status, int position) {
                TextView statusView=viewHolder.findView(R.id.text);

                statusView.setText(status);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text=(String)parent.getAdapter().getItem(position);
                textView.setText(text);
                // The item position becomes the tag as a string, so choosing 是 stores "1". done
                // returns that value.
                textView.setTag(""+position);

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
//		 需要设置一下此参数，点击外边可消失
        popupWindow.setOutsideTouchable(true);
//		 设置点击外边PopupWindow也可以消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores full window alpha on every kind of dismissal: the close button, an item pick,
        // or a touch outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1.0f);
            }
        });
        popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
    }

    public boolean isPeriodEnabled(){
        // TextUtils.equals accepts null, so a missing typeId simply counts as not enabled.
        return TextUtils.equals(typeId,"12");
    }

    public boolean isVisitCategory(){
        // With a null taskCategory this returns false, so the non-visit title is used.
        return TextUtils.equals(taskCategory,"3");
    }
}
