package com.elrerel.grid.bean.response;

public class OrcCard {
}
