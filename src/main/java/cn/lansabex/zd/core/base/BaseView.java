package cn.lansabex.zd.core.base;

/**
 * Marker for the screens a presenter talks to.
 */
public interface BaseView {
}
