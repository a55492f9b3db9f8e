// Stand-in for LFilePicker (com.leon.lfilepickerlibrary.ui.LFilePickerActivity): lists the files of a
// folder (".." goes up, a folder opens); the chosen paths go back in Constant.RESULT_INFO.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plain-view list that applies none of LFilePicker's file filters, size limit or maximum count,
 * so every file in a folder is listed and may be ticked.
 */
public class LFilePickerActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private File current;
    private boolean mutilyMode;
    private boolean chooseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mutilyMode = intent.getBooleanExtra(Constant.MUTILY_MODE, true);
        chooseMode = intent.getBooleanExtra(Constant.CHOOSE_MODE, true);
        String title = intent.getStringExtra(Constant.TITLE);
        setTitle(TextUtils.isEmpty(title) ? "文件选择" : title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String color = intent.getStringExtra(Constant.BACKGROUND);
        pathView = new TextView(this);
        pathView.setPadding(24, 24, 24, 24);
        if (!TextUtils.isEmpty(color)) {
            try {
                pathView.setBackgroundColor(Color.parseColor(color));
                pathView.setTextColor(Color.WHITE);
            } catch (IllegalArgumentException ignored) {
                // not a colour: keep the default look
            }
        }
        root.addView(pathView);
        ListView listView = new ListView(this);
        listView.setChoiceMode(mutilyMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        adapter = new ArrayAdapter<>(this, mutilyMode ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(chooseMode ? "选中" : "选择此文件夹");
        done.setVisibility(mutilyMode || !chooseMode ? View.VISIBLE : View.GONE);
        root.addView(done);
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    ((ListView) parent).clearChoices();
                    show(file);
                } else if (!chooseMode) {
                    ((ListView) parent).setItemChecked(position, false);
                } else if (!mutilyMode) {
                    chosen.add(file.getAbsolutePath());
                    finishWithResult();
                } else if (((ListView) parent).isItemChecked(position)) {
                    chosen.add(file.getAbsolutePath());
                } else {
                    chosen.remove(file.getAbsolutePath());
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chooseMode) {
                    chosen.clear();
                    chosen.add(current.getAbsolutePath());
                }
                finishWithResult();
            }
        });
        String start = intent.getStringExtra(Constant.START_PATH);
        show(TextUtils.isEmpty(start) ? Environment.getExternalStorageDirectory() : new File(start));
    }

    private void show(File dir) {
        current = dir;
        pathView.setText(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File f : children) {
                files.add(f);
                adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(Constant.RESULT_INFO, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
