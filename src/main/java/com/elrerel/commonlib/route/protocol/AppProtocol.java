/*
 * Service contract, looked up as an IProvider, for opening a screen for a result and exposing a
 * Context.
 */
package com.elrerel.commonlib.route.protocol;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AppProtocol extends IProvider {
  void openForResult(Activity context, int requestCode);

  Context getContext();
}
