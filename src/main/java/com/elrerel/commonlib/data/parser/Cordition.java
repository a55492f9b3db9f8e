package com.elrerel.commonlib.data.parser;

/**
 * 地址（type "cordition"）：可手填，也可从地图选点填入。
 */
public class Cordition extends DataParser {
}
