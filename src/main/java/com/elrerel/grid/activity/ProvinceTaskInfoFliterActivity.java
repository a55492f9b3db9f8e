/*
 * Shows a two-row filter form, with a task title and an inspected object, filled from the
 * launching intent's id, name, pName, pId and keyword extras. When the screen opens, loadTaskTree
 * fetches the task title list in the background. The title row then shows that list in a popup,
 * and the chosen text is stored as keyword. The object row opens ProvinceTaskObjectTreeActivity,
 * which returns id, name, pName and pId. Reset blanks these fields and both texts. Done returns
 * the fields, not the view texts, with RESULT_OK and finishes.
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
import com.elrerel.grid.bean.response.TaskListTree;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;

public class ProvinceTaskInfoFliterActivity extends BaseActivity implements View.OnClickListener{



    // 0
    private View containerTask;
    private TextView taskTitleText;
    // 1
    private View containerScreenObject;
    private TextView screenObjectText;

    private String objectName;
    private String parentName;
    private String taskId;
    private String parentId;
    private String keyword;

    /**
     * Set only when loadTaskTree gets a successful response. Until then it keeps its earlier
     * value, and showTaskPopup hands whatever it holds to the adapter.
     */
    private List<TaskListTree> taskTree;

    private PopupWindow popupWindow;
    private ListView listView;
    private String taskCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before initView and loadTaskTree: the request uses it as a query parameter, and it
        // is forwarded to the object tree picker.
        taskCategory=getIntent().getStringExtra("taskCategory");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_task_info_fliter);

        initHead();
        initView();
        // The fetch is asynchronous, so the title popup has the server list only after the
        // response arrives.
        loadTaskTree();
    }

    @Override
    public void initView() {
        ViewStub taskStub=(ViewStub)this.findViewById(R.id.viewStub0);
        ViewStub screenObjectStub=(ViewStub)this.findViewById(R.id.viewStub1);

        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);

        containerTask=taskStub.inflate();
        containerScreenObject=screenObjectStub.inflate();

        TextView itemTitle0=(TextView) containerTask.findViewById(R.id.itemTitle_choose);
        itemTitle0.setText("任务标题");
        taskTitleText=(TextView)containerTask.findViewById(R.id.itemContent_choose);
        taskTitleText.setHint("请选择任务标题");
        taskTitleText.setOnClickListener(this);
        taskTitleText.setTag("taskTitle");
        // Separate ids let onClick tell the two rows apart, because both layouts use the same
        // itemContent_choose id.
        taskTitleText.setId(R.id.tv_task_title);


        TextView itemTitle1=(TextView) containerScreenObject.findViewById(R.id.itemTitle_choose);
        itemTitle1.setText("检查对象");
        screenObjectText=(TextView)containerScreenObject.findViewById(R.id.itemContent_choose);
        screenObjectText.setHint("请选择检查对象");
        screenObjectText.setOnClickListener(this);
        screenObjectText.setTag("screenObject");
        screenObjectText.setId(R.id.tv_screen_object);

        taskId=getIntent().getStringExtra("id");
        objectName=getIntent().getStringExtra("name");
        parentName=getIntent().getStringExtra("pName");
        parentId=getIntent().getStringExtra("pId");

        // If name is empty, the row shows pName alone when present and leaves the text untouched
        // when both are empty. Otherwise it shows "pName-name"; for example pName "A" and name "B"
        // show "A-B".
        if (TextUtils.isEmpty(objectName)){
            if (!TextUtils.isEmpty(parentName)){
                screenObjectText.setText(parentName);
            }
        }else {
            screenObjectText.setText(parentName+"-"+objectName);
        }

        keyword=getIntent().getStringExtra("keyword");
        taskTitleText.setText(keyword);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.tv_task_title:
                showTaskPopup((TextView) view);
                break;
            case R.id.tv_screen_object:
                // The reply arrives under request code 1002, and onActivityResult replaces all
                // four object fields from it.
                Intent intent=new Intent(this, ProvinceTaskObjectTreeActivity.class);
                intent.putExtra("taskCategory",taskCategory);
                startActivityForResult(intent,1002);
                break;
            case R.id.reset:
                // Clearing the fields matters because done sends the fields, not the view texts.
                keyword="";
                taskId="";
                objectName="";
                parentName="";
                parentId="";

                screenObjectText.setText("");
                taskTitleText.setText("");
                break;
            case R.id.done:
                Intent intent0=new Intent();
                // keyword is the text of the selected task title, not an id. taskId comes only
                // from the intent or from the object picker.
                intent0.putExtra("id",taskId);
                intent0.putExtra("name",objectName);
                intent0.putExtra("pName",parentName);
                intent0.putExtra("pId",parentId);
                intent0.putExtra("keyword",keyword);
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

        if (requestCode==1002 && RESULT_OK==resultCode){
            taskId=data.getStringExtra("id");
            objectName=data.getStringExtra("name");
            parentName=data.getStringExtra("pName");
            parentId=data.getStringExtra("pId");

            // Uses the same display rule as initView, so changes to the row format must be made in
            // both places.
            if (TextUtils.isEmpty(objectName)){
                if (!TextUtils.isEmpty(parentName)){
                    screenObjectText.setText(parentName);
                }
            }else {
                screenObjectText.setText(parentName+"-"+objectName);
            }
        }
    }

    /**
     * A progress dialog is shown before the request and closed in both onResponse and onError, so
     * it is dismissed whether or not the call succeeds. Only a success value of "1" replaces
     * taskTree.
     */
    public void loadTaskTree(){
        showMyDialog();

        OkHttpUtils.get()
                .url("https://grid-app.example:8443/zhzlApp/task/taskInfo/queryTaskListTree")
                .addParams("taskCategory",taskCategory)
                .build().execute(new ResponseCallBack<List<TaskListTree>>(List.class,TaskListTree.class) {
            @Override
            public void onResponse(Response<List<TaskListTree>> response, int id) {
                if (TextUtils.equals(response.getSuccess(),"1")){
                    taskTree=response.getData();
                }

                closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

                closeMyDialog();
            }
        });
    }

    /**
     * Uses the same toggle as the choice popup in the other filter screen: a call while the popup
     * is showing only dismisses it. The popup is three quarters of the screen width wide and one
     * width tall, and the window is dimmed until onDismiss.
     */
    private void showTaskPopup(final TextView textView) {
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
        title.setText("选择任务标题");
        listView = (ListView) contentView.findViewById(R.id.grid_listView);

        listView.setAdapter(new ItemAdapter<TaskListTree>(context,taskTree,R.layout.text_view) {
            @Override
            public void convert(ViewHolder viewHolder, TaskListTree objectTree, int position) {
                TextView statusView=viewHolder.findView(R.id.text);

                statusView.setText(objectTree.getText());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskListTree text=(TaskListTree) parent.getAdapter().getItem(position);
                textView.setText(text.getText());
                // Only the title text is kept. It becomes the keyword extra that done returns.
                keyword=text.getText();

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
        // Restores full window alpha however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1.0f);
            }
        });
        popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
    }
}
