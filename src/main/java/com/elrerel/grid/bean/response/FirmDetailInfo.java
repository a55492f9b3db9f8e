/*
 * Declares no fields or methods, so any instance carries no data.
 */
package com.elrerel.grid.bean.response;

public class FirmDetailInfo {
}
