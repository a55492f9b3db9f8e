/*
 * Presenter for the problem-recording screen. submitProblem shows a dialog and uploads the files
 * whose paths the activity holds. When the upload completes, it sorts the results by category and
 * appends files the activity already had. It then stores the three lists on the given exception
 * bean and finishes the activity. The bean is changed in place, so the caller sees the new lists
 * through the same object. The activity field is set only by onActivityCreated, which must have
 * run before submitProblem.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.RecordingProblemsActivity;
import com.elrerel.grid.bean.response.UploadFile;
import com.elrerel.grid.bean.response.ViewXcOrbit;
import com.elrerel.grid.util.FileUploader;

import java.util.ArrayList;
import java.util.List;

public class RecordingProblemsActivityPresenter extends LifecycleHandler {

    /**
     * Public, and set only on creation by an unchecked cast.
     */
    public RecordingProblemsActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (RecordingProblemsActivity) activity;
    }

    public void submitProblem(final ViewXcOrbit.ExceptionsBean target) {
        activity.showMyDialog();
        // Image paths come from the activity's first text list and audio paths from the fourth.
        // Video paths come from the second and third lists together.
        FileUploader fileUploader = new FileUploader.UploadBuilder("",null,null)
                .setImagePaths(activity.getFirstTexts())
                .setAudioPaths(activity.getFourthTexts())
                .setVideoPaths(activity.getSecondTexts(),activity.getThirdTexts())
                .build();
        // onUploadComplete is the only place in this class where the dialog is closed and the
        // screen finished after a submit.
        fileUploader.setCompleteListener(new FileUploader.UploadCompleteListener() {
            @Override
            public void onUploadComplete(List<UploadFile> completeFiles) {
                List<UploadFile> uploadImageFiles = new ArrayList<>();
                List<UploadFile> uploadVideoFiles = new ArrayList<>();
                List<UploadFile> uploadAudioFiles = new ArrayList<>();
                // A null or empty result still falls through, so only the files the activity
                // already held end up on the bean.
                if (completeFiles != null && !completeFiles.isEmpty()) {
                    for (UploadFile completeFile : completeFiles) {
                        // Categories are matched by exact label: 图片 goes to images and 视频 to
                        // videos, while both 音频 and 语音 go to audio. Any other category is dropped.
                        // For example, [图片, 语音, 其他] yields one image, one audio file and no video.
                        if (TextUtils.equals("图片", completeFile.getCategory())) {
                            uploadImageFiles.add(completeFile);
                        }
                        if (TextUtils.equals("视频", completeFile.getCategory())) {
                            uploadVideoFiles.add(completeFile);
                        }
                        if (TextUtils.equals("音频", completeFile.getCategory())) {
                            uploadAudioFiles.add(completeFile);
                        }
                        if (TextUtils.equals("语音", completeFile.getCategory())) {
                            uploadAudioFiles.add(completeFile);
                        }
                    }
                }

                // Files the activity already holds are appended after the new uploads, so fresh
                // uploads come first in each list.
                if (!activity.getImageFiles().isEmpty()) {
                    uploadImageFiles.addAll(activity.getImageFiles());
                }
                if (!activity.getVideoFiles().isEmpty()) {
                    uploadVideoFiles.addAll(activity.getVideoFiles());
                }
                if (!activity.getAudioFiles().isEmpty()) {
                    uploadAudioFiles.addAll(activity.getAudioFiles());
                }
                // The bean's three lists are replaced wholesale, not merged with its earlier
                // contents.
                target.setImages(uploadImageFiles);
                target.setVideos(uploadVideoFiles);
                target.setAudios(uploadAudioFiles);
                // The dialog is closed before finishing, so it is not left attached to a finishing
                // activity.
                activity.closeMyDialog();
                activity.finishWithResult();

            }
        });
        // The upload URL is supplied by the activity after the listener is registered and just
        // before the upload starts.
        fileUploader.setUploadUrl(activity.getUploadPath());
        fileUploader.start();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
