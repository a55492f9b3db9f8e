/*
 * Shows the fire-safety details of a Fire record and lets the user open its attached file,
 * downloading it first when it is not yet stored locally. attachBaseContext registers a presenter
 * class by its canonical name with LifecycleDispatcher. showFire fills the text views and shows
 * the "more" link only when the record names a file. Clicking that link sets baseUrl from
 * ServerConfig and calls openOrDownloadFile. That method checks the target path stays inside
 * storageDir and uses downloadingFiles to avoid starting the same download twice.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.FileDeal.OpenFile;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.config.ServerConfig;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.Fire;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/place/fire/info")
public class FireInforActivity extends BaseActivity {

    private TextView nameText;
    private TextView numText;
    private TextView moreText;
    private TextView heightText;
    private TextView buildText;
    private TextView upFloorText;
    private TextView bottomFloorText;
    private ImageView imageView;

    /**
     * Set by showFire; openOrDownloadFile reads its file name and visit path.
     */
    private Fire fire;
    private FileDownUtil downloader;
    private String               storageDir = "";
    private String               baseUrl    = "";
    /**
     * Starts false and is not changed in this class. A finished download is therefore only
     * announced, and a later click finds the file on disk and opens it.
     */
    private boolean              openAfterDownload = false;
    /**
     * Names of files whose download is in progress. A name is added before its download starts and
     * removed in both the success and the failure callback.
     */
    private final List <String>  downloadingFiles = new ArrayList <>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("消防信息");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        // Files go to the app's external files directory when external storage is mounted,
        // otherwise to the internal files directory. The same base is later used for the path
        // check.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
            storageDir = context.getExternalFilesDir(null ).getAbsolutePath();
        }else{
            storageDir = context.getFilesDir().getAbsolutePath();
        }
        downloader = new FileDownUtil(context);

        nameText = (TextView) findViewById(R.id.name);
        numText = (TextView) findViewById(R.id.num);
        heightText = (TextView) findViewById(R.id.mHeight);
        buildText = (TextView) findViewById(R.id.build);
        upFloorText = (TextView) findViewById(R.id.upFloor);
        bottomFloorText = (TextView) findViewById(R.id.bottomFloor);

        moreText = (TextView) findViewById(R.id.more);
        imageView = (ImageView) findViewById(R.id.image);

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ServerConfig.BASE_URL;
                setBaseUrl(url);
                openOrDownloadFile();
            }
        });


    }

    public void showFire(Fire fire) {
        this.fire = fire;
        nameText.setText(fire.getFireManagerName());
        numText.setText(fire.getFireManagerphone());
        heightText.setText(fire.getFireBuildingHeight());
        buildText.setText(fire.getFireBuildingArchitectureName());
        upFloorText.setText(fire.getFireGroundNum());
        bottomFloorText.setText(fire.getFireUndergroundNum());

        // The link is hidden when the record has no file name.
        if (this.fire.getFileName() != null) {
            moreText.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void openOrDownloadFile() {
        try {
            // Any exception here, such as one from resolving a canonical path, is caught below and
            // only printed.
            File file = new File(storageDir + File.separator + fire.getFileName());
            // Rejects names that resolve outside storageDir, for example "../x.pdf", and reports
            // them like a failed download.
            if (!isInsideStorageDir(file)) {
                ToastUtil2.show(context, fire.getFileName() + "下载失败");
                return;
            }
            // Three cases: a file that is not on disk and not in progress starts a download; one
            // in progress only shows a toast; otherwise the file exists and is opened.
            if (!file.exists() && !downloadingFiles.contains(fire.getFileName())) {
                ToastUtil2.show(FireInforActivity.this, fire.getFileName() + "正在下载...");
                //添加进正在下载队列
                downloadingFiles.add(fire.getFileName());
                //下载生成file
                downloader
                        .url(baseUrl + fire.getVisitPath())
                        .fileName(fire.getFileName())
                        .listener(new FileDownUtil.OnCompleteListener() {
                            @Override
                            public void onSuccess(File finalFile) {
                                ToastUtil2.show(context, fire.getFileName() + "已下载");
                                //移除正在下载的队列
                                downloadingFiles.remove(fire.getFileName());
                                // Makes the file readable by all users, not only the owner, before
                                // it may be opened.
                                finalFile.setReadable(true,false);
                                if (openAfterDownload) {
                                    OpenFile.openFile(context, finalFile);//下载后直接打开
                                }
                            }

                            @Override
                            public void onFailed() {
                                ToastUtil2.show(context, fire.getFileName() + "下载失败");
                                //移除正在下载的队列
                                downloadingFiles.remove(fire.getFileName());
                            }
                        })
                        .download();

            } else if (downloadingFiles.contains(fire.getFileName())) {
                ToastUtil2.show(context,fire.getFileName() + "正在下载....");
            } else {
                file.setReadable(true,false);
                OpenFile.openFile(context, file);//打开本地文件
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isInsideStorageDir(File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling
        // such as /data/files2 from passing for the base /data/files.
        String base = new File(storageDir + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, com.elrerel.place.presenter.activity.FireInforActivityPresenter.class.getCanonicalName());
    }
}
