/*
 * Empty generic base that ties each presenter to a view type extending BaseView.
 */
package com.melmera.dauist.base;

public abstract class BasePresenter<V extends BaseView> {
}
