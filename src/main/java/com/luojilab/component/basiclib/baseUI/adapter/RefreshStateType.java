package com.luojilab.component.basiclib.baseUI.adapter;

/**
 * What the current list load is: the first load, a pull-down refresh or a load-more.
 */
public enum RefreshStateType {
    LS_INIT, LS_Refresh, LS_LoadMore
}
