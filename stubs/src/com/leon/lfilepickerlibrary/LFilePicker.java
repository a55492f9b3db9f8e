// Stand-in for LFilePicker (com.leon.lfilepickerlibrary.LFilePicker): the builder that opens
// LFilePickerActivity for a result.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.leon.lfilepickerlibrary.utils.Constant;

public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private boolean mutilyMode = true;
    private String title;
    private String backgroundColor;
    private boolean chooseMode = true;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** true: several files may be ticked; false: a tap on a file chooses it. */
    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mutilyMode = mutilyMode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    public LFilePicker withBackgroundColor(String color) {
        this.backgroundColor = color;
        return this;
    }

    /** true: files are chosen; false: the folder shown is chosen. */
    public LFilePicker withChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(Constant.TITLE, title);
        intent.putExtra(Constant.BACKGROUND, backgroundColor);
        intent.putExtra(Constant.MUTILY_MODE, mutilyMode);
        intent.putExtra(Constant.CHOOSE_MODE, chooseMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
