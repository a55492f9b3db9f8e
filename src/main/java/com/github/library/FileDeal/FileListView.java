/*
 * Vertical list of attachment names: setData replaces any previous rows with one clickable
 * TextView per file. A click goes to open, which uses the path directly when it names an existing
 * local file and otherwise downloads it through FileDownUtil into app storage first. show then
 * chooses how to open it: the voice and audio categories play in the shared VoicePlayer, and
 * everything else goes to OpenFile.
 */
package com.github.library.FileDeal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.library.RecorderVoice.VoicePlayer;
import com.github.library.util.ToastUtil2;

import java.io.File;
import java.util.List;

/**
 * 附件列表：每个文件一行文件名；点击时本地文件直接打开，远程文件先下载（地址 = fileServer + visitPath），
 * 语音/音频用 VoicePlayer 播放，其余交给系统应用
 */
public class FileListView extends LinearLayout {

    /**
     * Prefix for relative visit paths; kept non-null so the concatenation in open never produces a
     * "null" prefix.
     */
    private String fileServer = "";

    public FileListView(Context context) {
        this(context, null);
    }

    public FileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer != null ? fileServer : "";
    }

    public void setData(List<FilesBean> files) {
        // Old rows are cleared first so repeated calls don't stack lists; null data leaves the
        // view empty.
        removeAllViews();
        if (files == null) {
            return;
        }
        // 8dp converted to pixels for the current screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (final FilesBean file : files) {
            TextView row = new TextView(getContext());
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextColor(0xff2196f3);
            // Falls back to the last path segment when the bean has no file name.
            row.setText(!TextUtils.isEmpty(file.getFileName()) ? file.getFileName() : FilesBean.nameOf(file.getVisitPath()));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(file);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void open(final FilesBean file) {
        String path = file.getVisitPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File local = new File(path);
        // A path that exists on disk, such as a local file not yet uploaded, opens without any
        // download.
        if (local.exists()) {
            show(file, local);
            return;
        }
        // Absolute urls are kept; fileServer S and path "/up/a.doc" give S + "/up/a.doc". With an
        // empty fileServer the relative path is passed on, and FileDownUtil may then add its own
        // static prefix.
        String url = path.startsWith("http") ? path : fileServer + path;
        String name = !TextUtils.isEmpty(file.getFileName()) ? file.getFileName() : FilesBean.nameOf(path);
        // Each click starts a new download, saved under the displayed name.
        new FileDownUtil(getContext()).url(url).fileName(name).listener(new FileDownUtil.OnCompleteListener() {
            @Override
            public void onSuccess(File f) {
                show(file, f);
            }

            @Override
            public void onFailed() {
                ToastUtil2.show(getContext(), "下载失败");
            }
        }).download();
    }

    private void show(FilesBean bean, File file) {
        if ("语音".equals(bean.getCategory()) || "音频".equals(bean.getCategory())) {
            VoicePlayer.getInstance(getContext()).play(file.getPath());
        } else {
            OpenFile.openFile(getContext(), file);
        }
    }
}
