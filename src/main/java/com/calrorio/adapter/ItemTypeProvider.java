/*
 * Picks each row's type and maps every type to its layout.
 */
package com.calrorio.adapter;

/**
 * <p>Description: 用于对不同的adapter item提供Layout</p>
 */
public interface ItemTypeProvider<T> {
    int getTypeCount();
    int getLayoutRes(int itemType);
    int getItemType(int position, T item);
}
