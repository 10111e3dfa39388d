/*
 * Stand-in for SmartRefreshLayout 1.1 (not served): the layout as its creators see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);
}
