/*
 * Starts an outgoing call and shows the caller a timed waiting dialog. inviteCall shows a progress
 * dialog and sends an invite carrying a random room id. When the send succeeds, it installs a
 * CallManager message filter for that room and opens the calling dialog. The calling dialog, the
 * 30-second countdown and the message filter are tied together: dismissing the dialog in any way
 * cancels the timer and clears the filter. The shared dialog and countDownTimer fields hold the
 * single current call, so a new call replaces the references to the previous one.
 */
package com.elrerel.grid.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calrorio.base.BaseActivity;
import com.solrozo.video.model.CallManager;
import com.solrozo.video.model.LiveConfig;
import com.solrozo.video.model.MessageSender;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.security.SecureRandom;

public class CallInviteManager {

    /**
     * Holds the most recent calling dialog. dismissDialog and the reply filter close it through
     * this field.
     */
    private AlertDialog dialog;

    /**
     * 呼叫
     *
     * @param activity
     * @param receiver
     */
    public void inviteCall(final BaseActivity activity, final String receiver) {
        //启动一个邀请请求后发消息告诉对方去哪里

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UI work is posted with runOnUiThread because the invite callbacks below may
                // arrive on another thread.
                activity.showMyDialog();
            }
        });
        // The room id is a non-negative random int turned into a string. The reply filter later
        // matches incoming messages against this same string.
        final String roomId = "" + new SecureRandom().nextInt(Integer.MAX_VALUE);
        // A nonzero return means the invite was not sent. It is handled after this call,
        // separately from the asynchronous onError path.
        int ret = MessageSender.sendCallInvite(receiver, roomId, "pc",
                new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.d("live", "sendInviteBeCalledRoom onSuccess");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //关闭发起者的等待框
                                activity.closeMyDialog();
                                // If the activity is finishing, no filter or dialog is set up,
                                // because showing a dialog on a finishing activity would fail.
                                if (!activity.isFinishing()) {
                                    listenForReply(roomId);
                                    showCallingDialog(activity);
                                }
                            }
                        });

                        // Runs on the callback's thread after the UI work has been posted, so it
                        // does not wait for the dialog to appear.
                        MessageSender.recordImConnect(LiveConfig.getAccountId(), receiver);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.closeMyDialog();
                                Log.d("live", "onError" + errMsg + " module " + module + " errorCode" + errCode);
                                if (!activity.isFinishing()) {
                                    // Error code 6011 gets the "not online" message. Code 6004
                                    // checks whether the local login is still valid and asks the
                                    // user to log in again if it is not. Every other code gets the
                                    // generic failure message.
                                    if (errCode == 6011) {
                                        Toast.makeText(activity, "对方未上线", Toast.LENGTH_LONG).show();
                                    } else if (errCode == 6004) {
                                        if (!ILiveLoginManager.getInstance().isLogin()) {
                                            Toast.makeText(activity, "请重新登陆", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(activity, "发起通讯失败", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(activity, "发起通讯失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });

                    }
                });
        // The return code is copied into the message so that synchronous send failures can be told
        // apart from callback errors.
        if (ret != 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.closeMyDialog();
                    Toast.makeText(activity, "发起通讯失败 errorCode " + ret, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void dismissDialog() {
        // The isShowing check makes repeated calls harmless. Dismissing also triggers the dismiss
        // listener, which stops the timer and clears the filter.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Counts down the waiting period of the active calling dialog. It is cancelled by the cancel
     * button and by any dismissal.
     */
    CountDownTimer countDownTimer;

    private void listenForReply(final String roomId) {
        CallManager.getInstance().setMessageFilter(new CallManager.MessageFilter() {
            @Override
            public boolean accepts(String os) {
                // A message whose room id matches the invite closes the waiting dialog and is
                // accepted. Any other message is rejected and leaves the dialog open.
                boolean ret = TextUtils.equals(roomId, os);
                if (ret) {
                    dismissDialog(); //消息过滤
                }
                return ret;
            }
        });
    }

    public void showCallingDialog(Activity activity) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cleanup here matches the dismiss listener, so pressing the button and
                // dismissing by other means leave the same state.
                dialog.dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                CallManager.getInstance().clearMessageFilter();
            }
        };
        dialog = new AlertDialog.Builder(activity).create();
        // Every dismissal path runs through this listener: the button, a matching reply from the
        // filter, or the timeout. Each path therefore stops the timer and removes the room filter.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                CallManager.getInstance().clearMessageFilter();
            }
        });
        dialog.setMessage("正在呼叫");
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", listener);
        dialog.show();
        // Runs for 30000 ms and ticks every 1000 ms. The message shows the whole seconds left,
        // which are counted down from 30.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (dialog != null) {
                    dialog.setMessage("正在呼叫" + (millisUntilFinished / 1000) + "秒");
                }
            }

            @Override
            public void onFinish() {
                // The timeout only acts if the dialog is still showing. A dialog already closed by
                // a reply or by the user has already cleaned up through its dismiss listener.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    CallManager.getInstance().clearMessageFilter();
                }
            }
        };
        countDownTimer.start();
        dialog.setTitle("正在等待应答...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
