// Stand-in for the nicky framework: the fragment base (layout inflation, init hooks, pager visibility, lazy load, EventBus).
package com.nicky.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nicky.framework.bean.EdwinEvent;

import de.greenrobot.event.EventBus;

/**
 * Life of a BaseFragment:
 * <ul>
 * <li>onCreateView inflates getLayoutId() into mView, then calls initBind().</li>
 * <li>onViewCreated calls initPrepareData(); when that returns true, initToolBar() and
 * initViewsAndEvents() follow.</li>
 * <li>The fragment counts as visible while it is resumed, not hidden and its user-visible hint
 * is set (a ViewPager adapter drives the hint or the resumed state). Each change calls
 * onVisible() or onInvisible(); the first visible moment after the view exists calls lazyLoad()
 * just before onVisible().</li>
 * <li>When isBindEventBusHere() is true the fragment is on the EventBus while its view exists
 * (from the end of onViewCreated to onDestroyView). EdwinEvents reach onXEventRecv on the main thread; with ignoreEventSelf() the ones
 * this fragment's class posted are skipped.</li>
 * <li>onDestroyView calls unBind().</li>
 * </ul>
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;

    private ContextDelegate mContextDelegate;
    private boolean mResumed = false;
    private volatile boolean mVisible = false;
    private boolean mLazyLoaded = false;

    protected abstract int getLayoutId();

    protected abstract void initViewsAndEvents();

    protected abstract void initToolBar();

    /** Runs once, the first time the fragment becomes visible after its view was created. */
    protected abstract void lazyLoad();

    /** The view that showEmpty/showLoading of the context delegate cover; may be null. */
    public abstract View getVaryTargetView();

    /** Reads arguments and the like before the views are set up; false skips that setup. */
    protected boolean initPrepareData() {
        return true;
    }

    /** Binds views of mView (e.g. with ButterKnife); called right after inflation. */
    protected void initBind() {
    }

    /** Releases what initBind bound; called from onDestroyView. */
    protected void unBind() {
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected boolean ignoreEventSelf() {
        return false;
    }

    protected void onXEventRecv(EdwinEvent<?> event) {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    // ---------------------------------------------------------------- lifecycle

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        initBind();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (initPrepareData()) {
            initToolBar();
            initViewsAndEvents();
        }
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        unBind();
    }

    private void updateVisibility() {
        boolean visible = mResumed && getUserVisibleHint() && !isHidden();
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        if (visible) {
            if (!mLazyLoaded && mView != null) {
                mLazyLoaded = true;
                lazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    /** Whether the fragment is currently visible to the user (see the class comment). */
    protected boolean isFragVisible() {
        return mVisible;
    }

    // ---------------------------------------------------------------- events

    /** EventBus 2 delivery on the main thread. */
    public void onEventMainThread(EdwinEvent<?> event) {
        if (event == null) {
            return;
        }
        if (ignoreEventSelf() && event.getSender() == getClass()) {
            return;
        }
        onXEventRecv(event);
    }

    protected void postEdwinEvent(int eventCode) {
        postEdwinEvent(eventCode, null);
    }

    protected void postEdwinEvent(int eventCode, Object data) {
        EventBus.getDefault().post(new EdwinEvent<Object>(eventCode, data, getClass()));
    }

    // ---------------------------------------------------------------- helpers

    public ContextDelegate getContextDelegate() {
        if (mContextDelegate == null) {
            mContextDelegate = new ContextDelegate(this, new ContextDelegate.VaryViewProvider() {
                @Override
                public View getVaryTargetView() {
                    return BaseFragment.this.getVaryTargetView();
                }
            });
        }
        return mContextDelegate;
    }

    /** The hosting activity's fragment manager, e.g. for showing dialogs. */
    protected FragmentManager getSupportFragmentManager() {
        return requireActivity().getSupportFragmentManager();
    }

    /** getString that also works while the fragment is not attached. */
    protected String getStringForFrag(int resId) {
        if (isAdded()) {
            return getString(resId);
        }
        Context context = BaseApp.context();
        return context != null ? context.getString(resId) : "";
    }

    protected int dp2px(int dp) {
        Context context = getContext() != null ? getContext() : BaseApp.context();
        if (context == null) {
            return dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Thread.sleep that returns early, without an exception, when interrupted. */
    protected void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // the caller only wanted a pause
        }
    }
}
