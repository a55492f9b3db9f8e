package com.calrorio.app;

/**
 * Implementation of {@link ActivityCallbacks} have
 * to extend this abstract class
 */

public abstract class LifecycleHandler implements ActivityCallbacks, ILifecycleHandler {
}
