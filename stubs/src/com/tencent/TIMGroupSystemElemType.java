// Stand-in for Tencent IM SDK (TIM): the kind of a group system notice.
package com.tencent;

public enum TIMGroupSystemElemType { INVALID, TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE }
