// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.base;

import androidx.databinding.ViewDataBinding;

/**
 * Stand-in for the viterbi SDK's WrapperBaseActivity, the BaseActivity variant PDF2ImageActivity
 * extends. Its layout brings its own title bar, so nothing is added here.
 */
public abstract class WrapperBaseActivity<V extends ViewDataBinding, P extends BasePresenter> extends BaseActivity<V, P> {
}
