/*
 * Singleton that passes the SDK's force-offline event on to every listener registered with it.
 * LiveConfig.login installs it as the SDK's user-status listener after a successful login, and
 * other code adds or removes its own listeners. onForceOffline logs the event, then notifies a
 * copy of the list.
 */
package com.solrozo.video.model;

import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.Iterator;
import java.util.LinkedList;

public class ListenerRegistry2 implements ILiveLoginManager.TILVBStatusListener {

    /**
     * Listeners are notified in the order they were added; addListener keeps each one at most
     * once.
     */
    private LinkedList<ILiveLoginManager.TILVBStatusListener> listeners = new LinkedList<>();
    private static ListenerRegistry2 instance;

    public static ListenerRegistry2 getInstance() {
        // The lock is taken only while no instance exists; later calls return the stored instance
        // without locking.
        if (instance == null) {
            synchronized (ListenerRegistry2.class) {
                if (instance == null) {
                    instance = new ListenerRegistry2();
                }
            }
        }
        return instance;
    }



    public void addListener(ILiveLoginManager.TILVBStatusListener listener) {
        // contains uses equals, so adding the same listener twice still yields a single
        // notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ILiveLoginManager.TILVBStatusListener listener) {
        listeners.remove(listener);
    }


    @Override
    public void onForceOffline(final int error, final String message) {
        ILiveLog.di("DBG", "onForceOffline->" , new ILiveLog.LogExts().put("error",error).put("message",message));
        // Iterating a copy lets a listener call removeListener from inside its callback without a
        // ConcurrentModificationException on the live list.
        LinkedList<ILiveLoginManager.TILVBStatusListener> temp = new LinkedList<>(listeners);
        Iterator<ILiveLoginManager.TILVBStatusListener> iterator = temp.iterator();
        while (iterator.hasNext()) {
            ILiveLoginManager.TILVBStatusListener listener = iterator.next();
            listener.onForceOffline(error, message);
        }
    }
}
