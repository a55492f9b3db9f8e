// Stand-in for Tencent IM SDK (TIM): the kind of a message element.
package com.tencent;

public enum TIMElemType { Invalid, Text, Custom, GroupSystem }
