// Stand-in for Tencent IM SDK (TIM): the kind of a conversation.
package com.tencent;

public enum TIMConversationType { Invalid, C2C, Group, System }
