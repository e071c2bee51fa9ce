package com.dalnovo.cam.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nicky.framework.AppManager;
import com.nicky.framework.base.ContextDelegate;
import com.nicky.framework.bean.EdwinEvent;

import de.greenrobot.event.EventBus;

/**
 * Base of every screen. onCreate keeps the starting intent in fromIntent and asks
 * initPrepareData(); when that returns false the screen finishes without building its views.
 * Otherwise it sets the getLayoutId() layout, binds it with ButterKnife and calls initToolBar()
 * then initViewsAndEvents(). Clicks of views given `this` as listener go to onClickView.
 * When isBindEventBusHere() is true the screen receives EdwinEvents in onXEventRecv on the main
 * thread until it is destroyed; with ignoreEventSelf() the ones its own class posted are skipped.
 */
public abstract class BaseMyAty extends AppCompatActivity implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();

    /** The intent that started the screen; set before initPrepareData(). */
    protected Intent fromIntent;

    /** For toolbar menu item views: a long press shows the item's title as a toast. */
    protected View.OnLongClickListener mMenuItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            CharSequence title = null;
            if (v instanceof TextView) {
                title = ((TextView) v).getText();
            }
            if (TextUtils.isEmpty(title)) {
                title = v.getContentDescription();
            }
            if (TextUtils.isEmpty(title) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                title = v.getTooltipText();
            }
            if (TextUtils.isEmpty(title)) {
                return false;
            }
            Toast.makeText(BaseMyAty.this, title, Toast.LENGTH_SHORT).show();
            return true;
        }
    };

    private ContextDelegate mContextDelegate;
    private Unbinder mUnbinder;
    private boolean mPaused = true;

    protected abstract int getLayoutId();

    protected abstract void initViewsAndEvents();

    protected abstract void initToolBar();

    protected abstract void onClickView(View v);

    /** The view that showEmpty/showLoading of the context delegate cover; may be null. */
    public abstract View getVaryTargetView();

    /** Reads fromIntent; false means the screen cannot work and is finished at once. */
    protected boolean initPrepareData() {
        return true;
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected boolean ignoreEventSelf() {
        return false;
    }

    protected void onXEventRecv(EdwinEvent<?> event) {
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        fromIntent = getIntent();
        if (!initPrepareData()) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        initToolBar();
        initViewsAndEvents();
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
    }

    @Override
    protected void onPause() {
        mPaused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mContextDelegate != null) {
            mContextDelegate.hideLoadDialog();
            mContextDelegate.clearTimeoutThread();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onClickView(v);
    }

    /** True from onPause until the next onResume (and before the first onResume). */
    protected boolean isPaused() {
        return mPaused;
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
                    return BaseMyAty.this.getVaryTargetView();
                }
            });
        }
        return mContextDelegate;
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    /** The newest screen that is still open. */
    public static Activity getRunningActivity() {
        return AppManager.getInstance().currentActivity();
    }

    /**
     * Makes the toolbar the action bar without its own title (screens show a title view of their
     * own) and with a back arrow that acts like the back key.
     */
    protected void initCommonToorBar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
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
