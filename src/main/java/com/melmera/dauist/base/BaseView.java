/*
 * Contract a screen implements so a presenter can report progress, results and input errors;
 * MainActivity implements it.
 */
package com.melmera.dauist.base;

/**
 * What a presenter reports to its screen: loadBefore and loadAfter bracket a request, a parsed result goes to
 * loadSuccess and a refused input to loadFailed.
 */
public interface BaseView {

    void loadBefore(int type);

    void loadSuccess(Object data);

    void loadFailed(String msg);

    void loadAfter();
}
