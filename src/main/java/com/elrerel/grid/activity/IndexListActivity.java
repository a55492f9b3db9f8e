/*
 * Reads the same Intent extras as the error list, keeps only illegal items unless flag is "index",
 * and copies each kept item's verdict and opinion onto the content sub-item with the same code.
 * Every group with a matched sub-item is collected into groups once per code, and each group gets
 * the file records whose id equals its code. The groups and cover records are then handed to a
 * ScreenDetailFragment4 placed in R.id.ll_containt.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calrorio.base.BaseActivity;
import com.github.library.FileDeal.FilesBean;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.fragment.ScreenDetailFragment4;

import java.util.ArrayList;
import java.util.List;

public class IndexListActivity extends BaseActivity {
    private RecyclerView recycler;
    private ViewGroup container;
    /**
     * Replaced by the "items" extra; when flag is not "index", initView drops every non-illegal
     * entry.
     */
    private List<ScreenAdd.ItemsBean> items = new ArrayList<>();
    private List<ScreenAdd.FilesBean> files = new ArrayList<>();
    private List<ItemsBeanX> contentItems;
    private List<ItemsBeanX> groups = new ArrayList<>();
    private ArrayList<FilesBean> filess = new ArrayList<>();
    private ScreenDetailFragment4 itemFragment;
    private String headerTitle = "";
    private String subtitle = "";
    private List<FilesBean> files_current = new ArrayList<>();
    private List<ScreenAdd.FilesBean> coverFiles = new ArrayList<>();
    private String placeholder = "";
    private String flag = "";
    private List<String> audiopath1 = new ArrayList<>();
    private List<FilesBean> videoFileBean = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // The "flag" extra must be present, since equals is called on it here and in initView.
        flag = getIntent().getStringExtra("flag");
        items = (List<ScreenAdd.ItemsBean>) getIntent().getSerializableExtra("items");
        files = (List<ScreenAdd.FilesBean>) getIntent().getSerializableExtra("files");
        contentItems = (List<ItemsBeanX>) getIntent().getSerializableExtra("content");
        coverFiles = (List<ScreenAdd.FilesBean>) getIntent().getSerializableExtra("video");

        if (flag.equals("index")) {
            getCenterTextView().setText("已排查指标项");
        } else {
            getCenterTextView().setText("排查问题项列表");
        }
        getCenterTextView().setTextColor(Color.WHITE);

    }

    @Override
    protected void initView() {

        recycler = (RecyclerView) findViewById(R.id.recycler);
        container = (ViewGroup) findViewById(android.R.id.content);
        // Decrementing i after a removal rechecks the element that slid into i; e.g. [a ok, b
        // illegal] leaves [b].
        if (!flag.equals("index")) {
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isIllegal()) {
                    items.remove(i);
                    i--;
                }
            }
        }
//        FileBean保存图片视频
        for (ScreenAdd.FilesBean file : files) {
            FilesBean filess = new FilesBean();
            filess.setId(file.getCode());
            filess.setVisitPath(file.getId());
            this.filess.add(filess);
        }


        /*分割合合理和不合理的
         * groups下面每一个类别下的items和filessBeen进行赋值*/
        for (int j = 0; j < contentItems.size(); j++) {
            for (int i = 0; i < contentItems.get(j).getItems().size(); i++) {
                // Only the first item with a matching code is copied, and its opinion must be
                // non-null; the group is then moved to the end of groups, so each code appears
                // once.
                for (int k = 0; k < items.size(); k++) {
                    //选择的数据和之前内容进行比较
                    if (contentItems.get(j).getItems().get(i).getCode().equals(items.get(k).getCode())) {
                        contentItems.get(j).getItems().get(i).setIllegal(items.get(k).isIllegal());
                        contentItems.get(j).getItems().get(i).setOpinion(items.get(k).getOpinion().toString());
                        //相同的不合理项只会在同一个groups
                        for (int l = 0; l < groups.size(); l++) {
                            if (contentItems.get(j).getCode().equals(groups.get(l).getCode())) {
                                groups.remove(l);
                                l--;
                            }
                        }
                        groups.add(contentItems.get(j));
                        break;
                    }
                }

            }
        }

        /**
         * 获取文件url，生成fileBean
         * 给每一个子项设置文件集合
         */

        for (int i = 0; i < groups.size(); i++) {
            // Unlike the error list, records with an empty visit path are attached too.
            List<FilesBean> filess_current = new ArrayList<>();
            for (FilesBean filesBean : filess) {
                if (groups.get(i).getCode().equals(filesBean.getId())) {
                    filess_current.add(filesBean);
                }
            }
            groups.get(i).setFilesBeen(filess_current);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reuses a fragment already tagged with this class name before creating a new one.
        if (null == itemFragment) {
            itemFragment = (ScreenDetailFragment4) getSupportFragmentManager()
                    .findFragmentByTag(ScreenDetailFragment4.class.getName());
        }
        if (null == itemFragment) {
            itemFragment = new ScreenDetailFragment4();
        }
        itemFragment.setData(groups, coverFiles);

        // Adding only when not yet added avoids placing the same fragment in the container twice.
        if (!itemFragment.isAdded()) {
            transaction.add(R.id.ll_containt, itemFragment, itemFragment.getClass().getName());
        }

        transaction.commit();


    }

}
