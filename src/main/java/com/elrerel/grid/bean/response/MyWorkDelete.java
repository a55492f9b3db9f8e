/*
 * Declares no fields or methods, so an instance carries no data at all.
 */
package com.elrerel.grid.bean.response;

public class MyWorkDelete {
}
