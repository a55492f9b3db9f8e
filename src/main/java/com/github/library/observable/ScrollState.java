/*
 * Direction at the end of a drag: UP when the offset grew, DOWN when it shrank, STOP when it did
 * not change.
 */
package com.github.library.observable;

/**
 * 手指抬起时的滚动方向
 */
public enum ScrollState {
    STOP, UP, DOWN
}
