/*
 * Lets the user pick a time zone for one device and returns the choice to the caller. Setup
 * requires a device id and a current zone in the start intent. It builds the list from an integer
 * resource array, moves the current zone to the top and highlights it. A tap highlights the row
 * and, after 100 ms, puts the chosen zone back into the same intent, sets RESULT_OK and finishes.
 */
package com.dalnovo.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.TimeZoneAdapter;
import com.dalnovo.cam.base.BaseMyAty;
import com.dalnovo.cam.bean.EdwinTimeZone;

import java.util.ArrayList;
import java.util.List;

/**
 * 时区设置界面
 */


public class TimeZoneAty extends BaseMyAty {

    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.list_zone)
    ListView listViewZone;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String devId;
    private EdwinTimeZone curTimeZone;

    private List<EdwinTimeZone> mZoneList;
    private TimeZoneAdapter mAdapter;

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            devId = fromIntent.getStringExtra("key_dev_id");
            curTimeZone = (EdwinTimeZone) fromIntent.getParcelableExtra("key_time_zone");
        }
        // Setup succeeds only when both extras are present; a missing or absent intent gives
        // false.
        return curTimeZone != null && devId != null;
    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_time_zone;
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Each integer in time_zone_val becomes one EdwinTimeZone, in array order.
        int[] zoneArr = getResources().getIntArray(R.array.time_zone_val);
        mZoneList = new ArrayList<>();
        for (int val : zoneArr) {
            EdwinTimeZone zone = new EdwinTimeZone(val);
            mZoneList.add(zone);
        }
        // The zone is moved to the top only when an equal entry exists, by EdwinTimeZone equality;
        // otherwise the order stays as in the resource.
        if (mZoneList.contains(curTimeZone)) {
            mZoneList.remove(curTimeZone);
            mZoneList.add(0, curTimeZone);//将当前值置于第一位
        }
        mAdapter = new TimeZoneAdapter(this, mZoneList);
        listViewZone.setAdapter(mAdapter);
        // Highlights the current zone before any tap.
        mAdapter.chooseItem(curTimeZone);
        listViewZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row is highlighted at once; the 100 ms delay lets that highlight show before
                // the screen closes.
                mAdapter.chooseItem(position);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the tapped entry from the reordered list, so position 0 is the
                        // zone that was current.
                        curTimeZone = mZoneList.get(position);
                        // Reuses the start intent, so the device id extra goes back to the caller
                        // along with the new zone.
                        fromIntent.putExtra("key_time_zone", curTimeZone);
                        setResult(RESULT_OK, fromIntent);
                        finish();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void onClickView(View v) {

    }


}
