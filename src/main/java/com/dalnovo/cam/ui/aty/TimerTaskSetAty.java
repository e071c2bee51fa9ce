/*
 * An Android screen for editing a camera's sleep and wake-up schedule, its sleep and wake-up
 * trigger switches and the wait-for-connection time. It takes a SysOprBean and a WifiSettingBean
 * from the launching intent and edits a clone of the SysOprBean. Each table row, switch, dialog
 * and radio button writes straight into that clone and then calls updateUI_TimedSleep or
 * updateUI_TimedWakeup to redraw from it. On load, timed (type 2) sleep and wake times are shifted
 * from device time to local time. On save, if the clone differs from the original and the device
 * is online, the times are shifted back and the bean is sent with IlnkApiMgr.AsynCmdSend. Whether
 * rows can be tapped depends on both the P2P online state and the MCU feature bits in the bean.
 */
package com.dalnovo.cam.ui.aty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.ui.dlg.ChooseDataDialog;
import com.dalnovo.cam.ui.dlg.ChooseTimeExDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.SnackbarUtil;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimerTaskSetAty extends BaseP2PAty implements UITableView.TableClickListener {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tb_ap_sw)
	UITableView tbApSW;
	@BindView(R.id.tb_sleep)
	UITableView tbSleep;
	@BindView(R.id.tb_wake)
	UITableView tbWakeup;
	@BindView(R.id.tb_othsleep)
	UITableView tbSOth;
	@BindView(R.id.tb_othwakeup)
	UITableView tbWOth;
	@BindView(R.id.tb_mcutime_adjust)
	UITableView tbMcuTimeAdjust;
	@BindView(R.id.tb_recovry)
	UITableView tbRecovery;

	@BindView(R.id.rl_time_sleep)
	LinearLayout rlTimeSleep;
	@BindView(R.id.rl_time_wake)
	LinearLayout rlTimeWake;

	@BindView(R.id.snackbar_container)
	CoordinatorLayout snackBarContainer;

	private Handler mHandler;

	/**
	 * Row ids passed to ViewItem and to setOnSwitchListener; onTableClick and onSwitchChanged
	 * branch on these values, so each one must stay distinct across all the tables.
	 */
	private static final int ID_WAIT = 8019;
	private static final int ID_AUTOSLEEP = 8021;
	private static final int ID_AUTOWAKEUP = 8022;

	private static final int ID_APSW = 8020;

	private static final int ID_RECOVERY = 8888;

	private static final int ID_SSFT = 8031;
	private static final int ID_SKEY = 8032;

	private static final int ID_WKEY = 8034;
	private static final int ID_WPIR = 8035;
	private static final int ID_WVBUS = 8036;
	private static final int ID_WVBAT = 8037;

	private CustomTableItem itemWait;//等待时间

	private SwitchTableItem itemApSW;//AP模式时间总开关

	private CustomTableItem itemAutoSleep;//自动休眠

	private CustomTableItem itemAutoWakeup;//自动唤醒

	private SwitchTableItem itemSSft;//软件指令进入休眠

	private SwitchTableItem itemSKey;//按键进入休眠

	private SwitchTableItem itemWKey;//按键唤醒

	private CustomTableItem itemWPir;//PIR唤醒

	private SwitchTableItem itemWVBUS;//VBUS唤醒

	private SwitchTableItem itemWVBAT;//VBAT唤醒

	private CustomTableItem itemRecovery;//出厂设置

	private CustomTableItem itemMcuTime;

	/**
	 * Choices for the timed wake-up type. Each item's value equals its list index (0 off, 1
	 * countdown, 2 timed), and updateUI_TimedWakeup relies on that by calling get(enable)
	 * directly.
	 */
	private List<EdwinItem> wTypeList = new ArrayList<>();

	private List<EdwinItem> sTypeList = new ArrayList<>();

	/**
	 * PIR sensitivity choices, values 0 to 3 at the same indexes; initTabView and diagLevelPick
	 * look up a label with get(level) after clamping the level to 0..3.
	 */
	private List<EdwinItem> levelList = new ArrayList<>();

	/**
	 * AP-mode sleep switch choices, values 0 to 2 matching their indexes; diagApSwPick clamps to
	 * 0..2 before calling get(level).
	 */
	private List<EdwinItem> apSWlist = new ArrayList<>();

	/**
	 * mSysOprBean is the working copy every control edits. origSysOprBean keeps the values as
	 * received, and save() compares the two with equals to decide whether anything needs sending.
	 */
	private SysOprBean mSysOprBean;
	private SysOprBean origSysOprBean;

	/**
	 * Only getMode() of this bean is read. Mode 2 is the case shown as AP mode in diagSaveParam,
	 * and it controls the AP switch row and the save-time wake-up source check.
	 */
	private WifiSettingBean origWifiCfgBean;

	@BindView(R.id.rbtn_once_sleep)        //单次休眠
			RadioButton rbtnSleepOnce;
	@BindView(R.id.rbtn_pday_sleep)        //每天休眠
			RadioButton rbtnSleepPday;
	@BindView(R.id.rbtn_phour_sleep)        //每小时休眠
			RadioButton rbtnSleepPhr;
	@BindView(R.id.rbtn_once_wake)        //单次唤醒
			RadioButton rbtnWakeOnce;
	@BindView(R.id.rbtn_pday_wake)        //每天唤醒
			RadioButton rbtnWakePday;
	@BindView(R.id.rbtn_phour_wake)        //每小时唤醒
			RadioButton rbtnWakePhr;

	@BindView(R.id.tv_time_sleep)       //休眠时间
			TextView tvTimeSleep;
	@BindView(R.id.iv_time_sleep)
	ImageView ivTimeSleep;
	@BindView(R.id.tv_time_wake)        //唤醒时间
			TextView tvTimeWake;
	@BindView(R.id.iv_time_wake)
	ImageView ivTimeWake;

	@BindView(R.id.ly_all)
	View lyAll;

	@Override
	public View getVaryTargetView() {
		return lyAll;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_set_sw;
	}

	@Override
	protected boolean initPrepareData() {
		// As in DevSWSetAty: the edited bean is a clone, so save can compare it with the original.
		if (fromIntent != null) {
			origSysOprBean = fromIntent.getParcelableExtra("key_sys_opr");
			if (origSysOprBean != null) {
				mSysOprBean = (SysOprBean) origSysOprBean.clone();
			}
			// If the intent carries no "key_sys_opr", mSysOprBean stays null. The update methods
			// then hide the time rows, and save() just closes the screen.
			origWifiCfgBean = fromIntent.getParcelableExtra("key_dev_wifi");
		}
		return super.initPrepareData();
	}

	@Override
	protected void initToolBar() {
		initCommonToorBar(toolbar);
		tvTitle.setText(R.string.title_wakeupsleep_set);
	}

	@Override
	protected void initViewsAndEvents() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The four choice lists must be filled before initTabView, because initTabView calls the
		// update methods, and those index into sTypeList, wTypeList and levelList.
		initApSwEnList();
		initWTypeList();
		initSTypeList();
		initLevelList();

		initTabView();
		initViewListen();

		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int msgid = msg.what;
			}
		};

		// Applies the current online state to every row once the views exist. Without this call,
		// rows would keep their default enabled state until the first status change.
		onP2PStatusChanged();
	}

	/**
	 * Labels for AP-mode sleep values 0, 1 and 2. The on/off switch in onSwitchChanged only ever
	 * writes 0 or 2, while diagApSwPick can also set 1.
	 */
	private void initApSwEnList() {
		apSWlist.clear();
		EdwinItem item = new EdwinItem(getString(R.string.str_switch_off), 0);
		apSWlist.add(item);
		item = new EdwinItem(getString(R.string.apconn_wakeup_allow), 1);
		apSWlist.add(item);
		item = new EdwinItem(getString(R.string.apconn_wakeup_prohibit), 2);
		apSWlist.add(item);
	}

	/**
	 * 灵敏度列表
	 */
	private void initLevelList() {
		// The low/medium/high labels are prefixed with the sensitivity word. The "off" entry at
		// index 0 is not prefixed.
		String sense = getString(R.string.str_sensitivity);
		levelList.clear();
		EdwinItem item = new EdwinItem(getString(R.string.str_switch_off), 0);
		levelList.add(item);
		item = new EdwinItem(sense + getString(R.string.str_level_low_s), 1);
		levelList.add(item);
		item = new EdwinItem(sense + getString(R.string.str_level_medium_s), 2);
		levelList.add(item);
		item = new EdwinItem(sense + getString(R.string.str_level_high_s), 3);
		levelList.add(item);
	}

	/**
	 * 事件监听
	 */
	private void initViewListen() {
		// Tapping either the time text or its icon opens the same time picker, through
		// onClickView.
		tvTimeSleep.setOnClickListener(this);
		tvTimeWake.setOnClickListener(this);
		ivTimeSleep.setOnClickListener(this);
		ivTimeWake.setOnClickListener(this);
		rbtnWakeOnce.setOnCheckedChangeListener(new IlnkChkChngListener());
		rbtnWakePday.setOnCheckedChangeListener(new IlnkChkChngListener());
		rbtnWakePhr.setOnCheckedChangeListener(new IlnkChkChngListener());
		rbtnSleepOnce.setOnCheckedChangeListener(new IlnkChkChngListener());
		rbtnSleepPday.setOnCheckedChangeListener(new IlnkChkChngListener());
		rbtnSleepPhr.setOnCheckedChangeListener(new IlnkChkChngListener());
	}

	/**
	 * wTypeList and sTypeList hold the same three entries. They are built separately so that each
	 * dialog receives its own list.
	 */
	private void initWTypeList() {
		wTypeList.clear();
		wTypeList.add(new EdwinItem(getString(R.string.str_switch_off), 0));
		wTypeList.add(new EdwinItem(getString(R.string.time_countdown), 1));
		wTypeList.add(new EdwinItem(getString(R.string.str_timed), 2));
	}

	private void initSTypeList() {
		sTypeList.clear();
		sTypeList.add(new EdwinItem(getString(R.string.str_switch_off), 0));
		sTypeList.add(new EdwinItem(getString(R.string.time_countdown), 1));
		sTypeList.add(new EdwinItem(getString(R.string.str_timed), 2));
	}

	/**
	 * Splits a second count into h/m/s for fmt_cnt_time. For example, 3725 gives hour 1, min 62 -
	 * 60 = 2, and sec 3725 - 3600 - 120 = 5.
	 */
	private String getWaitTimeStr(int secs) {
		int hour = secs / 3600;
		int min = secs / 60 - hour * 60;
		int sec = secs - hour * 3600 - min * 60;
		return getString(R.string.fmt_cnt_time, hour, min, sec);
	}

	/**
	 * Redraws the sleep row and the wait-time row from mSysOprBean, and clamps stored type and
	 * regularity values above 2 to 0. The clamped values are written back, so the bean and the
	 * screen stay in agreement. The method ends by reapplying the AP-mode visibility rules.
	 */
	private void updateUI_TimedSleep() {
		String value = getString(R.string.str_switch_off);

		if(null != mSysOprBean) {
			LogUtils.log(""+mSysOprBean.toString());
			int mode = mSysOprBean.getSleepRegularity();
			int nEnabled = mSysOprBean.getTimedSleepEnable();
			int nWaitTime = mSysOprBean.getWaitConnTime();

			// A wait time of 0 is shown as waiting forever; resetTimedSleep and the wait picker
			// both store 0 for that case.
			if(nWaitTime>0) {
				int hours = nWaitTime/3600;
				itemWait.setValue(getWaitTimeStr(nWaitTime));
			} else {
				itemWait.setValue(getString(R.string.wait_forever));
			}

			if(nEnabled>2) {
				nEnabled = 0;
				mSysOprBean.setTimedSleepEnable(nEnabled);
			}

			if(mode>2) {
				mode = 0;
				mSysOprBean.setSleepRegularity(mode);
			}
			// Safe to index only because values above 2 were reset to 0 just above.
			value = sTypeList.get(nEnabled).getName();
			if(nEnabled>0) {
				rlTimeSleep.setVisibility(View.VISIBLE);
				// Type 1 is a countdown. The hourly option is hidden, and the daily button is
				// relabelled "every time", so a countdown offers only once or repeating. Any
				// regularity above 0 checks the repeating button.
				if(nEnabled == 1) {
					rbtnSleepPhr.setVisibility(View.GONE);
					rbtnSleepPday.setText(getString(R.string.tips_valid_everytime));
					if(mode>0) {
						rbtnSleepPday.setChecked(true);
					}
					else {
						rbtnSleepOnce.setChecked(true);
					}
					// A countdown of 00:00:00 gets its own tip text instead of a zero duration.
					if(mSysOprBean.getSleepHour()==0 && mSysOprBean.getSleepMinute()==0 &&
					mSysOprBean.getSleepSecond()==0) {
						tvTimeSleep.setText(getString(R.string.tips_cntdwn_sleep0));
					} else {
						tvTimeSleep.setText(getString(R.string.fmt_cnt_time,
							mSysOprBean.getSleepHour(),mSysOprBean.getSleepMinute(),
							mSysOprBean.getSleepSecond()));
					}
				} else {
					// Type 2 is a timed point: regularity 1 is daily, 2 is hourly (only minutes
					// and seconds are shown) and 0 is a single run (shown with the full h:m:s).
					rbtnSleepPhr.setVisibility(View.VISIBLE);
					rbtnSleepPday.setText(getString(R.string.tips_valid_everyday));
					if(mode==1) {
						rbtnSleepPday.setChecked(true);
						tvTimeSleep.setText(getString(R.string.fmt_sch_dtime,mSysOprBean.getSleepHour(),
							mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond()));
					} else if(mode==2) {
						rbtnSleepPhr.setChecked(true);
						tvTimeSleep.setText(getString(R.string.fmt_sch_htime,mSysOprBean.getSleepMinute(),
							mSysOprBean.getSleepSecond()));
					} else {
						rbtnSleepOnce.setChecked(true);
						tvTimeSleep.setText(getString(R.string.fmt_sch_dtime,mSysOprBean.getSleepHour(),
							mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond()));
					}
				}
			} else {
				rlTimeSleep.setVisibility(View.GONE);
			}
		} else {
			rlTimeSleep.setVisibility(View.GONE);
		}

		itemAutoSleep.setValue(value);

		// In AP mode (mode 2) the AP switch table is shown. When AP sleep is off, the sleep and
		// wake tables and both time rows are hidden. Otherwise the tables are shown, and each time
		// row follows its own enable value. Outside AP mode only the AP switch table is hidden,
		// and the other visibility set above is kept.
		if(null != origWifiCfgBean) {
			if (origWifiCfgBean.getMode() == 2) {
				tbApSW.setVisibility(View.VISIBLE);
				if(mSysOprBean.getApSleepEnable()==0) {
					tbSleep.setVisibility(View.GONE);
					tbWakeup.setVisibility(View.GONE);
					rlTimeSleep.setVisibility(View.GONE);
					rlTimeWake.setVisibility(View.GONE);
				} else {
					tbSleep.setVisibility(View.VISIBLE);
					tbWakeup.setVisibility(View.VISIBLE);
					if(mSysOprBean.getTimedSleepEnable()>0) {
						rlTimeSleep.setVisibility(View.VISIBLE);
					} else {
						rlTimeSleep.setVisibility(View.GONE);
					}
					if(mSysOprBean.getTimedWakeUpEnable()>0) {
						rlTimeWake.setVisibility(View.VISIBLE);
					} else {
						rlTimeWake.setVisibility(View.GONE);
					}
				}
			} else {
				tbApSW.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Mirror of updateUI_TimedSleep for the wake-up row, using the wake-up fields and wTypeList.
	 * When the bean is absent or wake-up is off, the value shown is "no auto wakeup" instead of
	 * "off".
	 */
	private void updateUI_TimedWakeup() {
		String value = getString(R.string.no_auto_wakeup);

		if(null != mSysOprBean) {
			int mode = mSysOprBean.getWakeupRegularity();
			int nEnabled = mSysOprBean.getTimedWakeUpEnable();
			LogUtils.log("autowakeup: enable="+nEnabled+"\n"+mSysOprBean.toString());
			if(nEnabled>2) {
				nEnabled = 0;
				mSysOprBean.setTimedWakeUpEnable(nEnabled);
			}
			if(mode>2) {
				mode = 0;
				mSysOprBean.setWakeupRegularity(mode);
			}
			value = wTypeList.get(nEnabled).getName();
			if(nEnabled>0) {
				rlTimeWake.setVisibility(View.VISIBLE);
				if (nEnabled == 1) {
					rbtnWakePhr.setVisibility(View.GONE);
					rbtnWakePday.setText(getString(R.string.tips_valid_everytime));
					if(mode>0) {
						rbtnWakePday.setChecked(true);
					}
					else {
						rbtnWakeOnce.setChecked(true);
					}
					if(mSysOprBean.getWakeupHour()==0 && mSysOprBean.getWakeupMinute()==0 &&
					mSysOprBean.getWakeupSecond()==0) {
						tvTimeWake.setText(getString(R.string.tips_cntdwn_sleep0));
					} else {
						tvTimeWake.setText(getString(R.string.fmt_cnt_time,
							mSysOprBean.getWakeupHour(),mSysOprBean.getWakeupMinute(),
							mSysOprBean.getWakeupSecond()));
					}
				} else {
					rbtnWakePhr.setVisibility(View.VISIBLE);
					rbtnWakePday.setText(getString(R.string.tips_valid_everyday));
					if(mode==1) {
						rbtnWakePday.setChecked(true);
						tvTimeWake.setText(getString(R.string.fmt_sch_dtime,mSysOprBean.getWakeupHour(),
							mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond()));
					} else if(mode==2) {
						rbtnWakePhr.setChecked(true);
						tvTimeWake.setText(getString(R.string.fmt_sch_htime,mSysOprBean.getWakeupMinute(),
							mSysOprBean.getWakeupSecond()));
					} else {
						rbtnWakeOnce.setChecked(true);
						tvTimeWake.setText(getString(R.string.fmt_sch_dtime,mSysOprBean.getWakeupHour(),
							mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond()));
					}
				}
			} else {
				rlTimeWake.setVisibility(View.GONE);
			}
		} else {
			rlTimeWake.setVisibility(View.GONE);
		}

		itemAutoWakeup.setValue(value);

		if(null != origWifiCfgBean) {
			if (origWifiCfgBean.getMode() == 2) {
				tbApSW.setVisibility(View.VISIBLE);
				if(mSysOprBean.getApSleepEnable()==0) {
					tbSleep.setVisibility(View.GONE);
					tbWakeup.setVisibility(View.GONE);
					rlTimeSleep.setVisibility(View.GONE);
					rlTimeWake.setVisibility(View.GONE);
				} else {
					tbSleep.setVisibility(View.VISIBLE);
					tbWakeup.setVisibility(View.VISIBLE);
					if(mSysOprBean.getTimedSleepEnable()>0) {
						rlTimeSleep.setVisibility(View.VISIBLE);
					} else {
						rlTimeSleep.setVisibility(View.GONE);
					}
					if(mSysOprBean.getTimedWakeUpEnable()>0) {
						rlTimeWake.setVisibility(View.VISIBLE);
					} else {
						rlTimeWake.setVisibility(View.GONE);
					}
				}
			} else {
				tbApSW.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 选项列表初始化
	 */
	private void initTabView() {
		// Builds the six tables: AP switch, sleep (wait time and auto sleep), sleep triggers, auto
		// wake-up, wake-up triggers, and factory reset. Each table needs clear, addViewItem and
		// commit before it shows its rows.
		itemApSW = new SwitchTableItem(this);
		itemApSW.setName(getString(R.string.ap_time_sw));
		itemApSW.setIconImageResource(R.mipmap.st_sleepwake);
		itemApSW.setOnSwitchListener(ID_APSW, mOnSwitchListener);
		tbApSW.clear();
		tbApSW.addViewItem(new ViewItem(itemApSW, ID_APSW));
		tbApSW.commit();

		itemWait = new CustomTableItem(this,0);
		itemWait.setName(getString(R.string.str_wait_conn));
		itemWait.setIconImageResource(R.mipmap.st_waitsleep);
		itemWait.setValueColor(ContextCompat.getColor(this.getActivity(), R.color.text_blue));

		itemAutoSleep = new CustomTableItem(this,0);
		itemAutoSleep.setName(getString(R.string.str_sleep));
		itemAutoSleep.setIconImageResource(R.mipmap.st_sleep);
		itemAutoSleep.setValueColor(ContextCompat.getColor(this.getActivity(), R.color.text_blue));

		itemAutoWakeup = new CustomTableItem(this,0);
		itemAutoWakeup.setName(getString(R.string.str_wakeup));
		itemAutoWakeup.setIconImageResource(R.mipmap.st_wakup);
		itemAutoWakeup.setValueColor(ContextCompat.getColor(this.getActivity(), R.color.text_blue));
		tbSleep.clear();
		tbSleep.addViewItem(new ViewItem(itemWait, ID_WAIT));
		tbSleep.addViewItem(new ViewItem(itemAutoSleep, ID_AUTOSLEEP));
		tbSleep.commit();

		itemSSft = new SwitchTableItem(this);
		itemSSft.setName(getString(R.string.dev_sleep_cmd));
		itemSSft.setIconImageResource(R.mipmap.op_expand_no);
		itemSSft.setOnSwitchListener(ID_SSFT, mOnSwitchListener);

		itemSKey = new SwitchTableItem(this);
		itemSKey.setName(getString(R.string.dev_sleep_key));
		itemSKey.setIconImageResource(R.mipmap.op_expand_no);
		itemSKey.setOnSwitchListener(ID_SKEY, mOnSwitchListener);
		tbSOth.clear();
		tbSOth.addViewItem(new ViewItem(itemSSft, ID_SSFT));
		tbSOth.addViewItem(new ViewItem(itemSKey, ID_SKEY));
		tbSOth.commit();

		tbWakeup.clear();
		tbWakeup.addViewItem(new ViewItem(itemAutoWakeup, ID_AUTOWAKEUP));
		tbWakeup.commit();

		itemWKey = new SwitchTableItem(this);
		itemWKey.setName(getString(R.string.dev_wakeup_key));
		itemWKey.setIconImageResource(R.mipmap.op_expand_yes);
		itemWKey.setOnSwitchListener(ID_WKEY, mOnSwitchListener);
		itemWPir = new CustomTableItem(this,0);
		itemWPir.setName(getString(R.string.str_pir));
		itemWPir.setIconImageResource(R.mipmap.op_expand_yes);
		itemWVBUS = new SwitchTableItem(this);
		itemWVBUS.setName(getString(R.string.dev_wakeup_vbus));
		itemWVBUS.setIconImageResource(R.mipmap.op_expand_yes);
		itemWVBUS.setOnSwitchListener(ID_WVBUS, mOnSwitchListener);
		itemWVBAT = new SwitchTableItem(this);
		itemWVBAT.setName(getString(R.string.dev_wakeup_vbat));
		itemWVBAT.setIconImageResource(R.mipmap.op_expand_yes);
		itemWVBAT.setOnSwitchListener(ID_WVBAT, mOnSwitchListener);

		tbWOth.clear();
		tbWOth.addViewItem(new ViewItem(itemWKey, ID_WKEY));
		tbWOth.addViewItem(new ViewItem(itemWPir, ID_WPIR));
		tbWOth.addViewItem(new ViewItem(itemWVBUS, ID_WVBUS));
		tbWOth.addViewItem(new ViewItem(itemWVBAT, ID_WVBAT));
		tbWOth.commit();

		itemRecovery = new CustomTableItem(this,0);
		itemRecovery.setName(getString(R.string.reset_factory));
		itemRecovery.setIconImageResource(R.mipmap.st_reset);
		itemRecovery.setIconRightImageResource(R.mipmap.st_alert);
		tbRecovery.clear();
		tbRecovery.addViewItem(new ViewItem(itemRecovery, ID_RECOVERY));
		tbRecovery.commit();

		tbApSW.setTableClickListener(this);
		tbSleep.setTableClickListener(this);
		tbSOth.setTableClickListener(this);
		tbWakeup.setTableClickListener(this);
		tbWOth.setTableClickListener(this);
		tbRecovery.setTableClickListener(this);

		// Everything below reads the received bean. Without one, the rows keep their default
		// values.
		if(null != mSysOprBean) {
			// Converts timed sleep and wake-up times from device time to local time once, before
			// anything displays them. save() converts them back. Calling this again would shift
			// the times a second time.
			corectTimeByTz(false);
			updateUI_TimedWakeup();
			updateUI_TimedSleep();

			// Any nonzero AP sleep value (1 or 2) turns the switch on.
			int waittime = mSysOprBean.getWaitConnTime();
			int enable = mSysOprBean.getApSleepEnable();
			itemApSW.setChecked(enable>0);

			if(waittime==0) {
				itemWait.setValue(getString(R.string.wait_forever));
			} else {
				itemWait.setValue(getWaitTimeStr(waittime));
			}

			// Sleep trigger bits: 0x02 is the software command and 0x04 is the key, matching the
			// masks used in onSwitchChanged.
			itemSSft.setChecked((mSysOprBean.getSleepEnable()&0x0002)!=0);
			itemSKey.setChecked((mSysOprBean.getSleepEnable()&4)!=0);

			// Wake-up trigger bits: 0x04 key, 0x08 PIR, 0x10 VBUS and 0x20 VBAT. The PIR row shows
			// a sensitivity level, and diagLevelPick sets bit 0x08 whenever that level is above 0.
			itemWKey.setChecked((mSysOprBean.getWakeupEnable()&4)!=0);
			itemWVBUS.setChecked((mSysOprBean.getWakeupEnable()&0x0010)!=0);
			itemWVBAT.setChecked((mSysOprBean.getWakeupEnable()&0x0020)!=0);
			itemWPir.setChecked((mSysOprBean.getWakeupEnable()&8)!=0);
			// Levels outside 0..3 are shown as "off" without changing the stored value.
			int level = mSysOprBean.getPirLevel();
			if(level<0 || level>3) {
				level = 0;
			}
			itemWPir.setValue(levelList.get(level).getName());

			// Runs after the rows are filled, so rows for features the MCU lacks end up disabled.
			updateUI_OtherTab();
		}

		if(null != origWifiCfgBean) {
			if (origWifiCfgBean.getMode() == 2) {
				tbApSW.setVisibility(View.VISIBLE);
				if(mSysOprBean.getApSleepEnable()==0) {
					tbSleep.setVisibility(View.GONE);
					tbWakeup.setVisibility(View.GONE);
					rlTimeSleep.setVisibility(View.GONE);
					rlTimeWake.setVisibility(View.GONE);
				} else {
					tbSleep.setVisibility(View.VISIBLE);
					tbWakeup.setVisibility(View.VISIBLE);
					if(mSysOprBean.getTimedSleepEnable()>0) {
						rlTimeSleep.setVisibility(View.VISIBLE);
					} else {
						rlTimeSleep.setVisibility(View.GONE);
					}
					if(mSysOprBean.getTimedWakeUpEnable()>0) {
						rlTimeWake.setVisibility(View.VISIBLE);
					} else {
						rlTimeWake.setVisibility(View.GONE);
					}
				}
			} else {
				tbApSW.setVisibility(View.GONE);
			}
		}
	}

	private void updateUI_OtherTab() {
		if(null != mSysOprBean) {
			// Reads the MCU feature mask: 0x01 RTC, 0x02 key, 0x04 PIR, 0x08 VBAT and 0x10 VBUS. A
			// clear bit disables the matching rows. This method only disables rows and never
			// re-enables them, so callers must set the online state first.
			int mcufun = mSysOprBean.getMcuFun();
			int func = mcufun & 0x02;
			LogUtils.log("MCUFUN_KEY=" + func);
			if (func == 0) {
				tbSOth.setClickable(itemSKey, false);
				tbWOth.setClickable(itemWKey, false);
				itemSKey.setBgEnabled(false);
				itemWKey.setBgEnabled(false);
			}

			// Without the RTC bit, timed wake-up cannot be chosen, and its time row is hidden as
			// well as disabled.
			func = mcufun & 0x01;
			LogUtils.log("MCUFUN_RTC=" + func);
			if (func == 0) {
				tbWakeup.setClickable(itemAutoWakeup, false);
				itemAutoWakeup.setBgEnabled(false);
				rlTimeWake.setVisibility(View.GONE);
				rlTimeWake.setEnabled(false);
			}

			func = mcufun & 0x04;
			LogUtils.log("MCUFUN_PIR=" + func);
			if (func == 0) {
				tbWOth.setClickable(itemWPir, false);
				itemWPir.setBgEnabled(false);
			}

			func = mcufun & 0x08;
			LogUtils.log("MCUFUN_VBAT=" + func);
			if (func == 0) {
				tbWOth.setClickable(itemWVBAT, false);
				itemWVBAT.setBgEnabled(false);
			}

			func = mcufun & 0x10;
			LogUtils.log("MCUFUN_VBUS=" + func);
			if (func == 0) {
				tbWOth.setClickable(itemWVBUS, false);
				itemWVBUS.setBgEnabled(false);
			}
		}
	}

	/**
	 * 休眠/唤醒时间点击
	 * @param v
	 */
	@Override
	protected void onClickView(View v) {

		// Also called directly from diagAutoSleep and diagAutoWakeup, with the icon views, to go
		// straight to the time picker after a type is chosen.
		switch (v.getId()) {
			case R.id.iv_time_sleep:
			case R.id.tv_time_sleep://时间选择器按钮
				LogUtils.log("select sleep time---");
				diagTimePick(0);
				break;
			case R.id.iv_time_wake:
			case R.id.tv_time_wake://时间选择器按钮
				LogUtils.log("select wakeup time---");
				diagTimePick(1);
				break;
		}
	}

	/**
	 * 时间选择对话框
	 */
	private void diagTimePick(int iType) {
		// iType 0 is sleep time, 1 is wake-up time and 2 is wait time. Any other value returns
		// before a dialog is built. The picker starts at the values currently in mSysOprBean, and
		// types 0 and 1 need a non-null bean.
		String title="";
		int hour = 0,min=0, sec=0;
		switch(iType) {
			case 0:
				title = getString(R.string.str_sleep);
				hour = mSysOprBean.getSleepHour();
				min = mSysOprBean.getSleepMinute();
				sec = mSysOprBean.getSleepSecond();
				break;
			case 1:
				title = getString(R.string.str_wakeup);
				hour = mSysOprBean.getWakeupHour();
				min = mSysOprBean.getWakeupMinute();
				sec = mSysOprBean.getWakeupSecond();
				break;
			case 2:
				title = getString(R.string.str_wait_conn);
				// Splits the stored wait seconds into h/m/s. For example, 200 gives 0 h, 3 min and
				// 200 - 180 = 20 s.
				int seconds = mSysOprBean.getWaitConnTime();
				hour = seconds/3600;
				min = (seconds-hour*3600)/60;
				sec = seconds-(seconds/60)*60;
				break;
			default:
				return;
		}
		ChooseTimeExDialog fragment = new ChooseTimeExDialog();
		fragment.setTitle(title)
			.setCurTime(hour, min, sec)//
			.setOkStr(getString(R.string.str_ok))//
			.setCancelStr(getString(R.string.str_cancel))//
			.setOnTimeChooseListener(new ChooseTimeExDialog.OnTimeChooseListener() {
				@Override
				public void onTimeChoose(int h, int m, int s) {
					// The chosen time is written to the bean before the UI is redrawn, because the
					// update methods read only from the bean.
					switch (iType) {
						case 0://休眠
							mSysOprBean.setSleepHour(h);
							mSysOprBean.setSleepMinute(m);
							mSysOprBean.setSleepSecond(s);
							updateUI_TimedSleep();
							break;
						case 1://唤醒
							mSysOprBean.setWakeupHour(h);
							mSysOprBean.setWakeupMinute(m);
							mSysOprBean.setWakeupSecond(s);
							updateUI_TimedWakeup();
							break;
						case 2://等待
							// The total wait is capped at 255 seconds. For example, picking
							// 0:05:00 gives 300, which is stored and shown as 255 (0:04:15).
							int allsecs = h*3600 + m*60 + s;
							if(allsecs>255) {
								allsecs = 255;
							}
							// A positive wait goes on to ask for the auto-sleep type. A zero wait
							// means waiting forever, so the whole timed-sleep setup is cleared.
							if(allsecs>0) {
								itemWait.setValue(getWaitTimeStr(allsecs));
								mSysOprBean.setWaitConnTime(allsecs);
								diagAutoSleep();
							} else {
								itemWait.setValue(getString(R.string.wait_forever));
								resetTimedSleep();
								updateUI_TimedSleep();
							}
							break;
					}
				}
			});
		fragment.show(getSupportFragmentManager(), "__choose_time__");
	}

	/**
	 * Clears the wait time as well as the timed-sleep type, regularity and time, so "off" leaves
	 * no stale schedule in the bean. It does nothing when the bean is null.
	 */
	private void resetTimedSleep() {
		if(null != mSysOprBean) {
			mSysOprBean.setWaitConnTime(0);
			mSysOprBean.setTimedSleepEnable(0);
			mSysOprBean.setSleepRegularity(0);
			mSysOprBean.setSleepHour(0);
			mSysOprBean.setSleepMinute(0);
			mSysOprBean.setSleepSecond(0);
		}
	}

	private void resetTimedWakeup() {
		if(null != mSysOprBean) {
			mSysOprBean.setTimedWakeUpEnable(0);
			mSysOprBean.setWakeupRegularity(0);
			mSysOprBean.setWakeupHour(0);
			mSysOprBean.setWakeupMinute(0);
			mSysOprBean.setWakeupSecond(0);
		}
	}

	/**
	 * The dialog's current item uses the raw stored level as both name and value. On confirm, the
	 * PIR bit 0x08 in the wake-up mask is set for levels above 0 and cleared for 0.
	 */
	void diagLevelPick() {
		ChooseDataDialog fragment = new ChooseDataDialog();
		fragment.setTitle(getString(R.string.str_sensitivity))
			.setUnit("")
			.setCurData(new EdwinItem(""+mSysOprBean.getPirLevel(),mSysOprBean.getPirLevel()))
			.setDatas(levelList)//
			.setOkStr(getString(R.string.str_ok))//
			.setCancelStr(getString(R.string.str_cancel))//
			.setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
				@Override
				public void onDataChoose(EdwinItem item) {
					// The chosen value is stored first. The clamp below only picks the label to
					// show.
					int level = item.getVal();

					mSysOprBean.setPirLevel(level);
					if(level<0 || level>3) {
						level = 0;
					}

					itemWPir.setValue(levelList.get(level).getName());
					// Enabling PIR is tied to its level here; the PIR row has no separate switch.
					int enable = mSysOprBean.getWakeupEnable();
					if(level>0) {
						enable |= 0x08;
					} else {
						enable &= ~0x08;
						mSysOprBean.setPirLevel(0);
					}
					mSysOprBean.setWakeupEnable(enable);
				}
			})
			.show(getSupportFragmentManager(), "__choose_video_time__");
	}

	/**
	 * Offers the three AP sleep values from apSWlist. Any nonzero choice leads to the auto-sleep
	 * type dialog. Choosing 0 clears both timed schedules and redraws.
	 */
	void diagApSwPick() {
		ChooseDataDialog fragment = new ChooseDataDialog();
		fragment.setTitle(getString(R.string.ap_time_sw))
			.setCurData(new EdwinItem(""+ mSysOprBean.getApSleepEnable(), mSysOprBean.getApSleepEnable()))
			.setDatas(apSWlist)//
			.setOkStr(getString(R.string.str_ok))//
			.setCancelStr(getString(R.string.str_cancel))//
			.setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
				@Override
				public void onDataChoose(EdwinItem item) {
					// Values outside 0..2 fall back to 0 before they are stored and used as a list
					// index.
					int level = item.getVal();

					if(level<0 || level>2) {
						level = 0;
					}

					mSysOprBean.setApSleepEnable(level);
					itemApSW.setValue(apSWlist.get(level).getName());
					if(level>0) {
						diagAutoSleep();
					} else {
						resetTimedSleep();
						resetTimedWakeup();
						updateUI_TimedWakeup();
						updateUI_TimedSleep();
					}
				}
			})
			.show(getSupportFragmentManager(), "__choose_video_time__");
	}

	@Override
	public void onTableClick(ViewItem viewItem) {
		Bundle data = new Bundle();
		data.putParcelable("key_dev_info", mDevice);

		// Rows with switches are handled by mOnSwitchListener, and only the four ids below open a
		// dialog. Taps on other rows, including factory reset, fall through with no action.
		switch(viewItem.getViewId()) {
			case ID_AUTOSLEEP:
				diagAutoSleep();
				break;
			case ID_WPIR:
				diagLevelPick();
				break;
			case ID_WAIT:
				diagTimePick(2);
				break;
			case ID_AUTOWAKEUP:
				diagAutoWakeup();
				break;
		}
	}
	/**
	 * Choosing a nonzero wake-up type stores it and opens the wake-up time picker. The row is
	 * redrawn only after a time is picked, so the type is stored even if the picker is cancelled.
	 * Choosing 0 clears the wake-up schedule.
	 */
	private void diagAutoWakeup()
	{
		ChooseDataDialog fragment = new ChooseDataDialog();
		fragment.setTitle(getString(R.string.str_wakeup))
			.setCurData(new EdwinItem("" + mSysOprBean.getTimedWakeUpEnable(), mSysOprBean.getTimedWakeUpEnable()))
			.setDatas(wTypeList)//
			.setOkStr(getString(R.string.str_ok))//
			.setCancelStr(getString(R.string.str_cancel))//
			.setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
				@Override
				public void onDataChoose(EdwinItem item) {
					if(item.getVal()>0) {
						mSysOprBean.setTimedWakeUpEnable(item.getVal());
						onClickView(ivTimeWake);
					} else {
						resetTimedWakeup();
						updateUI_TimedWakeup();
					}
				}
			})
			.show(getSupportFragmentManager(), "__choose_count_down_time__");
	}
	/**
	 * Same flow as diagAutoWakeup, but for the sleep type and sleep time. Choosing "off" here also
	 * clears the wait time, through resetTimedSleep.
	 */
	private void diagAutoSleep()
	{
		ChooseDataDialog fragment = new ChooseDataDialog();
		fragment.setTitle(getString(R.string.str_sleep))
			.setCurData(new EdwinItem("" + mSysOprBean.getTimedSleepEnable(), mSysOprBean.getTimedSleepEnable()))
			.setDatas(sTypeList)//
			.setOkStr(getString(R.string.str_ok))//
			.setCancelStr(getString(R.string.str_cancel))//
			.setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
				@Override
				public void onDataChoose(EdwinItem item) {
					Log.i(TAG, "choose runtime="+item.getVal()); //$NON-NLS-1$
					if(item.getVal()>0) {
						mSysOprBean.setTimedSleepEnable(item.getVal());
						onClickView(ivTimeSleep);
					} else {
						resetTimedSleep();
						updateUI_TimedSleep();
					}

				}
			})
			.show(getSupportFragmentManager(), "__choose_count_down_time__");
	}

	/**
	 * Handles the switch rows. The AP switch writes 0 or 2 and triggers the same follow-up as
	 * diagApSwPick. Each trigger switch sets or clears one bit in the sleep or wake-up mask and
	 * leaves the other bits unchanged.
	 */
	private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {

		@Override
		public void onSwitchChanged(int viewId, boolean isChecked) {
			// Both masks are read before the switch statement. Each case changes only its own bit,
			// so for example turning off VBUS in mask 0x34 gives 0x24.
			int enable = 0;

			int swEnable = mSysOprBean.getSleepEnable();
			int woEnable = mSysOprBean.getWakeupEnable();
			switch(viewId) {
				case ID_APSW:
					enable = isChecked?2:0;
					mSysOprBean.setApSleepEnable(enable);
					if(enable>0) {
						diagAutoSleep();
					} else {
						resetTimedSleep();
						resetTimedWakeup();
						updateUI_TimedWakeup();
						updateUI_TimedSleep();
					}
					break;
				case ID_SSFT:
					enable = isChecked?(swEnable|2):(swEnable&~2);
					mSysOprBean.setSleepEnable(enable);
					break;
				case ID_SKEY:
					enable = isChecked?(swEnable|4):(swEnable&~4);
					mSysOprBean.setSleepEnable(enable);
					break;
				case ID_WKEY:
					enable = isChecked?(woEnable|4):(woEnable&~4);
					mSysOprBean.setWakeupEnable(enable);
					break;
				case ID_WVBUS:
					enable = isChecked?(woEnable|0x10):(woEnable&~0x10);
					mSysOprBean.setWakeupEnable(enable);
					break;
				case ID_WVBAT:
					enable = isChecked?(woEnable|0x20):(woEnable&~0x20);
					mSysOprBean.setWakeupEnable(enable);
					break;
			}
			LogUtils.log(""+ mSysOprBean.toString());
		}

		@Override
		public void onSwitchClick(int viewId) {

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		// The save menu item's view exists only after the toolbar lays out the inflated menu, so
		// the long-click listener is attached in a posted runnable instead of right away.
		new Handler().post(new Runnable() {
			@Override public void run() {
				// When the window loads, add long press to the save menu item.
				View item = findViewById(R.id.item_save);
				if (item != null) {
					item.setOnLongClickListener(mMenuItemLongClickListener);
				}
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		if (id == R.id.item_save) {
			// Repeated fast taps are ignored, so the confirm dialog opens only once.
			if (ClickUtil.isFastClick(getActivity(), toolbar)) { return super.onOptionsItemSelected(item); }
			// Both received beans are needed: diagSaveParam reads the Wi-Fi mode, and save()
			// compares against the original.
			if(origWifiCfgBean==null || origSysOprBean==null) {
				getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
			}
			else {
				diagSaveParam();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.item_save).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every editable row is first enabled or disabled by isOnline. updateUI_OtherTab then disables
	 * rows the MCU does not support. Finally both schedule rows are redrawn, because the redraw
	 * also sets AP-mode visibility.
	 */
	@Override
	protected void onP2PStatusChanged() {
		// The factory reset row gets the same online gating as the others, but onTableClick has no
		// case for its id.
		tbRecovery.setClickable(itemRecovery, isOnline);
		itemRecovery.setBgEnabled(isOnline);

		tbApSW.setClickable(itemApSW, isOnline);
		itemApSW.setBgEnabled(isOnline);

		tbWakeup.setClickable(itemAutoWakeup, isOnline);
		tbWOth.setClickable(itemWKey, isOnline);
		tbWOth.setClickable(itemWPir, isOnline);
		tbWOth.setClickable(itemWVBAT, isOnline);
		tbWOth.setClickable(itemWVBUS, isOnline);

		tbSleep.setClickable(itemWait, isOnline);
		tbSleep.setClickable(itemAutoSleep, isOnline);
		tbSOth.setClickable(itemSSft, isOnline);
		tbSOth.setClickable(itemSKey, isOnline);

		itemWait.setBgEnabled(isOnline);
		itemAutoSleep.setBgEnabled(isOnline);
		itemSKey.setBgEnabled(isOnline);
		itemSSft.setBgEnabled(isOnline);

		itemAutoWakeup.setBgEnabled(isOnline);
		itemWPir.setBgEnabled(isOnline);
		itemWKey.setBgEnabled(isOnline);
		itemWVBAT.setBgEnabled(isOnline);
		itemWVBUS.setBgEnabled(isOnline);

		rlTimeWake.setEnabled(isOnline);
		rlTimeSleep.setEnabled(isOnline);

		updateUI_OtherTab();
		updateUI_TimedSleep();
		updateUI_TimedWakeup();
	}

	@Override
	protected void onDevPush(IlnkDevice ilnkDevice)
	{

	}

	@Override
	protected void onP2PFileTrans(Object object, int nSize) {

	}

	@Override
	protected void onP2PNotify() {

	}

	@Override
	protected void onP2PStatusChangeEx(String s, int i) {

	}

	@Override
	protected void onP2PUserAuthencaed() {

	}

	@Override
	protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack(){
		// Runs the base acknowledgement handling first, then logs the command type and result.
		return new BaseP2PAty.MyIpcLibCallBack() {
			@Override
			public void CB_CmdAck(String ID, int nParam, int CmdType, int cmdRet) {
				super.CB_CmdAck(ID, nParam, CmdType, cmdRet);
				XLog.i(TAG, "CB_CmdAck...CmdType: " + CmdType + " , cmdRet: " + cmdRet);
			}
		};
	}

	/**
	 * 分钟数格式化
	 * @param mins
	 * @return
	 */
	private String getCountDownStr(int mins)
	{
		if(mins>0) {
			return String.format("%d分",mins);
		} else {
			return "";
		}
	}

	/**
	 * Shifts timed (type 2) sleep and wake-up times by the zone's raw UTC offset, which does not
	 * include daylight saving. With toDevice false the offset is added; with toDevice true it is
	 * subtracted, with one day added first so the sum stays positive. Countdown and off types are
	 * left unchanged. The bean must be non-null.
	 */
	private void corectTimeByTz(boolean toDevice) {
		TimeZone tz = TimeZone.getDefault();

		LogUtils.log("tzName="+tz.getDisplayName()+",awOffset="+ tz.getRawOffset()+"\n" +
			"old==>" + mSysOprBean.toString());
		int wktimes = 0;
		// Example in UTC+8 (raw offset 28800 s): a stored 00:30:00 loads as 1800 + 28800 = 30600,
		// which is 08:30:00. On save, 30600 + 86400 - 28800 = 88200, and modulo 86400 that returns
		// 1800, which is 00:30:00.
		if(mSysOprBean.getTimedWakeUpEnable()==2) {
			if(toDevice) {
				wktimes = mSysOprBean.getWakeupHour()*3600 + mSysOprBean.getWakeupMinute()*60 +
					mSysOprBean.getWakeupSecond() + 24*3600 - tz.getRawOffset()/(1000);
			} else {
				wktimes = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 +
					mSysOprBean.getWakeupSecond() + tz.getRawOffset() / (1000);
			}
			// wrap into a single day
			wktimes = ((wktimes % 86400) + 86400) % 86400;

			// After the wrap, the value is in 0..86399, so hour is 0..23, minutes 0..59 and
			// seconds 0..59.
			int hour = wktimes/3600;
			int min = ((int)(wktimes-hour*3600))/60;
			int sec = ((int)(wktimes-hour*3600-min*60));

			if (hour > 23) {
				hour -= 24;
			} else if (hour < 0) {
				hour = 24 - hour;
			}
			mSysOprBean.setWakeupHour(hour);
			mSysOprBean.setWakeupMinute(min);
			mSysOprBean.setWakeupSecond(sec);
		}

		int stimes = 0;
		// Same conversion for the sleep time, only when sleep is timed (type 2).
		if(mSysOprBean.getTimedSleepEnable()==2) {
			if(toDevice) {
				stimes = mSysOprBean.getSleepHour()*3600 + mSysOprBean.getSleepMinute()*60 +
					mSysOprBean.getSleepSecond() + 24*3600 - tz.getRawOffset()/(1000);
			} else {
				stimes = mSysOprBean.getSleepHour()*3600 + mSysOprBean.getSleepMinute()*60 +
					mSysOprBean.getSleepSecond() + tz.getRawOffset()/(1000);
			}
			// wrap into a single day
			stimes = ((stimes % 86400) + 86400) % 86400;

			int hour = stimes/3600;
			int min = ((int)(stimes-hour*3600))/60;
			int sec = ((int)(stimes-hour*3600-min*60));

			if(hour>23) {
				hour -= 24;
			} else if(hour<0) {
				hour = 24 - hour;
			}
			mSysOprBean.setSleepHour(hour);
			mSysOprBean.setSleepMinute(min);
			mSysOprBean.setSleepSecond(sec);
		}

		LogUtils.log("new==>"+mSysOprBean.toString());
	}

	/**
	 * Builds a "[validity]" prefix plus a description. nType 0 reads the sleep fields and any
	 * other value reads the wake-up fields. mode 1 formats the time as a countdown in total
	 * seconds; otherwise it is a once, daily or hourly schedule picked by the stored regularity.
	 */
	private String getRegularity(int nType, int mode)
	{
		if(nType == 0) {
			int nVal = mSysOprBean.getSleepRegularity();
			if (nVal == 0) {
				if (mode == 1) {
					int secs = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
					return "[" + getString(R.string.tips_valid_once) + "]" +
						getString(R.string.tips_sleepcountdown, secs);
				} else {
					return "[" + getString(R.string.tips_valid_once) + "]" +
						getString(R.string.tips_sleepschedule, mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
				}
			} else if (nVal == 1) {
				if (mode == 1) {
					int secs = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
					return "[" + getString(R.string.tips_valid_everytime) + "]" +
						getString(R.string.tips_sleepcountdown, secs);
				} else {
					return "[" + getString(R.string.tips_valid_everyday) + "]" +
						getString(R.string.tips_sleepschedule_d, mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
				}
			} else if (nVal == 2) {
				if (mode == 1) {
					int secs = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
					return "[" + getString(R.string.tips_valid_everytime) + "]" +
						getString(R.string.tips_sleepcountdown, secs);
				} else {
					return "[" + getString(R.string.tips_valid_everyhour) + "]" +
						getString(R.string.tips_sleepschedule_h, mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
				}
			}
		} else {
			int nVal = mSysOprBean.getWakeupRegularity();
			if (nVal == 0) {
				if (mode == 1) {
					int secs = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond();
					return "[" + getString(R.string.tips_valid_once) + "]" +
						getString(R.string.tips_wakecountdown, secs);
				} else {
					return "[" + getString(R.string.tips_valid_once) + "]" +
						getString(R.string.tips_wakeschedule, mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
				}
			} else if (nVal == 1) {
				if (mode == 1) {
					int secs = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond();
					return "[" + getString(R.string.tips_valid_everytime) + "]" +
						getString(R.string.tips_wakecountdown, secs);
				} else {
					return "[" + getString(R.string.tips_valid_everyday) + "]" +
						getString(R.string.tips_wakeschedule_d, mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
				}
			} else if (nVal == 2) {
				if (mode == 1) {
					int secs = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond();
					return "[" + getString(R.string.tips_valid_everytime) + "]" +
						getString(R.string.tips_wakecountdown, secs);
				} else {
					return "[" + getString(R.string.tips_valid_everyhour) + "]" +
						getString(R.string.tips_wakeschedule_h, mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
				}
			}
		}
		// Reached when the stored regularity is outside 0..2. detailSwParam then appends "null" to
		// its text.
		return null;
	}

	/**
	 * Short text for the wake-up point: an "off" condition text, a countdown such as "1h0min30s"
	 * for 1:00:30, or a timed point (hourly with minutes and seconds, otherwise h:m:s).
	 */
	private String wTimePoint()
	{
		String desc = "";

		int wktype = mSysOprBean.getTimedWakeUpEnable();
		switch(wktype) {
			case 0://关闭
				desc = getString(R.string.cond_w);
				break;
			case 1://倒计时
			{
				int hour = mSysOprBean.getWakeupHour();
				String strH = hour>0?(hour+getString(R.string.unit_hour)):"";
				int min = mSysOprBean.getWakeupMinute();
				// Minutes are omitted only when both hours and minutes are zero, so 1:00:30 still
				// shows "0" minutes. Zero hours and zero seconds are each omitted.
				String strM = hour<=0&&min<=0?"":(min+getString(R.string.unit_minute));
				int sec = mSysOprBean.getWakeupSecond();
				String strS = sec>0?(sec+getString(R.string.unit_sec)):"";
				desc = getString(R.string.time_countdown)+strH+strM+strS+getString(R.string.str_wakeup);//倒计时唤醒
			}
				break;
			case 2://定时
			{
				int mode = mSysOprBean.getWakeupRegularity();
				if(mode==2) {
					desc = getString(R.string.fmt_sch_htime,mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
				} else {
					desc = getString(R.string.fmt_sch_dtime,mSysOprBean.getWakeupHour(),
						mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
				}
			}
				break;
		}
		return desc;
	}
	/**
	 * Sleep counterpart of wTimePoint, with the same formatting rules.
	 */
	private String sTimePoint()
	{
		String desc = "";
		int sltype = mSysOprBean.getTimedSleepEnable();
		switch(sltype) {
			case 0://关闭
				desc = getString(R.string.cond_s);
				break;
			case 1://倒计时
			{
				int hour = mSysOprBean.getSleepHour();
				String strH = hour>0?(hour+getString(R.string.unit_hour)):"";
				int min = mSysOprBean.getSleepMinute();
				String strM = hour<=0&&min<=0?"":(min+getString(R.string.unit_minute));
				int sec = mSysOprBean.getSleepSecond();
				String strS = sec>0?(sec+getString(R.string.unit_sec)):"";
				desc = getString(R.string.time_countdown)+strH+strM+strS+getString(R.string.str_sleep);//倒计时休眠
			}
				break;
			case 2://定时
			{
				int mode = mSysOprBean.getSleepRegularity();
				if(mode==2) {
					desc = getString(R.string.fmt_sch_htime,mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
				} else {
					desc = getString(R.string.fmt_sch_dtime,mSysOprBean.getSleepHour(),
						mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
				}
			}
				break;
		}
		return desc;
	}
	/**
	 * Picks one summary sentence from the sleep type × wake-up type pair. Sleep off uses the two
	 * short point texts; the other pairs choose a string resource and its time arguments. Unknown
	 * types leave the text empty.
	 */
	private String swDurationCal()
	{
		String desc = "";
		int wktype = mSysOprBean.getTimedWakeUpEnable();
		int sltype = mSysOprBean.getTimedSleepEnable();
		switch(sltype) {
			case 0://关闭
				desc = "\n"+sTimePoint()+"--"+wTimePoint();
				break;
			case 1://倒计时
				switch(wktype) {
					case 0:
						desc = "\n"+getString(R.string.tips_sleepschdule_interval_cn);
						break;
					case 1:
						desc = "\n"+getString(R.string.tips_sleepschdule_interval_cc,
							(mSysOprBean.getWakeupHour()*3600+mSysOprBean.getWakeupMinute()*60+
								mSysOprBean.getWakeupSecond()));
						break;
					case 2:
						int mode = mSysOprBean.getWakeupRegularity();
						if(mode == 2) {
							desc = "\n"+getString(R.string.tips_sleepschdule_interval_csh,
								mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
						} else {
							desc = "\n"+getString(R.string.tips_sleepschdule_interval_csd,
								mSysOprBean.getWakeupHour(),mSysOprBean.getWakeupMinute(),
								mSysOprBean.getWakeupSecond());
						}
						break;
				}
				break;
			case 2:
				switch(wktype) {
					case 0:
						int mode = mSysOprBean.getSleepRegularity();
						if(mode == 2) {
							desc = "\n"+getString(R.string.tips_sleepschdule_interval_shn,
								mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
						} else {
							desc = "\n"+getString(R.string.tips_sleepschdule_interval_sdn,mSysOprBean.getSleepHour(),
								mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
						}
						break;
					case 1:
					{
						// Wake-up time after a timed sleep plus a countdown. For example, sleep at
						// 22:00:00 (79200) plus 3 h (10800) is 90000; 86400 is subtracted to give
						// 3600, shown as 01:00:00.
						int a = (mSysOprBean.getSleepHour()*3600+mSysOprBean.getSleepMinute()*60+
							mSysOprBean.getSleepSecond() + mSysOprBean.getWakeupHour()*3600+
							mSysOprBean.getWakeupMinute()*60+mSysOprBean.getWakeupSecond());
						if(a>=86400) {
							a -= 86400;
						}
						desc = "\n"+getString(R.string.tips_sleepschdule_interval,
							mSysOprBean.getSleepHour(),mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond(),
							a/3600,(a/60)-(a/3600)*60,a-(a/60)*60);
					}
						break;
					case 2:
						mode = mSysOprBean.getWakeupRegularity();
						if(mode == 2) {
							int mode2 = mSysOprBean.getSleepRegularity();
							if(mode2 == 2) {
								desc = "\n"+getString(R.string.tips_sleepschdule_interval_shh,
									mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond(),
									mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
							} else {
								desc = "\n"+getString(R.string.tips_sleepschdule_interval_shd,
									mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond(),
									mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(),
									mSysOprBean.getWakeupSecond());
							}
						} else {
							desc = "\n"+getString(R.string.tips_sleepschdule_interval,
								mSysOprBean.getSleepHour(),mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond(),
								mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(),
								mSysOprBean.getWakeupSecond());
						}
						break;
				}
				break;
		}
		return desc;
	}

	/**
	 * Two lines, "sleep: ..." and "wakeup: ...". Type 1 is passed to getRegularity as mode 1
	 * (countdown) and type 2 as mode 2 (schedule).
	 */
	private String detailSwParam()
	{
		String desc = getString(R.string.str_sleep)+": ";
		int ntype = mSysOprBean.getTimedSleepEnable();
		switch(ntype) {
			case 0:
				desc += getString(R.string.str_switch_off);
				break;
			case 1:
				desc += getRegularity(0,1);
				break;
			case 2:
				desc += getRegularity(0,2);
				break;
		}
		desc += "\n"+getString(R.string.str_wakeup)+": ";
		ntype = mSysOprBean.getTimedWakeUpEnable();
		switch(ntype) {
			case 0:
				desc += getString(R.string.str_switch_off);
				break;
			case 1:
				desc += getRegularity(1,1);
				break;
			case 2:
				desc += getRegularity(1,2);
				break;
		}
		return desc;
	}

	/**
	 * Checks that some wake-up source is on in AP mode, then shows a confirmation listing the
	 * Wi-Fi mode and the schedule. Only the dialog's OK button calls save(), which reads the beans
	 * as they are at that moment.
	 */
	private void diagSaveParam()
	{
		String msg = getString(R.string.str_camera);

		// With AP sleep on and no usable wake-up source, the save is refused with a snackbar and
		// no dialog is shown.
		if(!chkApCondition()) {
			SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_no_wakeup)).show();
			return;
		}

		// In AP mode with AP sleep off, the dialog only states that there is no automatic sleep or
		// wake-up. Other modes always show the full schedule.
		if(origWifiCfgBean.getMode() == 2) {
			msg += getString(R.string.wifi_mode)+":"+getString(R.string.wifi_mode_ap)+"\n";
			if(mSysOprBean.getApSleepEnable()>0) {
				msg += "\n"+detailSwParam();
				msg += "\n"+swDurationCal();
			} else {
				msg += "\n"+getString(R.string.str_no_auto_sleep)+"\n"+getString(R.string.no_auto_wakeup);
			}
		} else {
			msg += getString(R.string.wifi_mode)+":"+getString(R.string.wifi_mode_sta)+"\n";
			msg += "\n"+detailSwParam();
			msg += "\n"+swDurationCal();
		}

		LogUtils.log(msg);
		TwoButtonDialog dialog = new TwoButtonDialog();
		dialog.setTitle(getString(R.string.title_wakeupsleep_set))
			.setDetail(msg)
			.setOkStr(getString(R.string.str_ok)) //
			.setCancelStr(getString(R.string.str_cancel)) //
			.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// save() closes the screen itself when it is done, or keeps it open while
					// the device is offline.
					save();
				}
			}).show(getSupportFragmentManager(), "__DEL_DLG__");
	}

	/**
	 * If any bean or the device is missing, or nothing has changed, it simply finishes. It stays
	 * open only when there are changes and the device is offline.
	 */
	private void save()
	{
		if (null != mSysOprBean && null != origSysOprBean && null != mDevice) {
			// Works because mSysOprBean was cloned from origSysOprBean in initPrepareData, so an
			// unchanged screen compares equal and sends nothing.
			if (!origSysOprBean.equals(mSysOprBean)) {
				if (this.isOnline) {
					// Converts the edited bean back to device time before sending. After this call
					// the bean holds device time, so the screen must not be redrawn from it again.
					corectTimeByTz(true);
					IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 0, mSysOprBean);
					LogUtils.log("" + mSysOprBean.toString()+"\n"+origSysOprBean.toString());
					setResult(RESULT_OK, fromIntent);

					// Closes the screen 2000 ms after showing the saving dialog. The code waits on
					// no acknowledgement before finishing.
					getContextDelegate().showLoadDialog(R.string.tips_saving, new EdwinTimeoutCallback(2000) {
						@Override
						public void onTimeOut() {
							getContextDelegate().hideLoadDialog();
							getActivity().finish();
						}
					}, null);
				} else {
					SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Applies only in AP mode with AP sleep on. It returns true as soon as one of four wake-up
	 * sources is both supported in the MCU mask and enabled in the bean: key, RTC timed wake-up,
	 * PIR or VBUS. In every other mode or state it returns true.
	 */
	private boolean chkApCondition()
	{
		boolean valid = true;
		// This line dereferences the Wi-Fi bean, which is why onOptionsItemSelected checks it for
		// null before diagSaveParam can call this method.
		if(origWifiCfgBean.getMode() == 2) {
			if(mSysOprBean.getApSleepEnable()>0) {
				int mcufun = mSysOprBean.getMcuFun();
				int keyFlag = mcufun & 0x02;
				LogUtils.log("MCUFUN_KEY=" + keyFlag+",enable="+(mSysOprBean.getWakeupEnable() & 4));
				if (keyFlag > 0 && (mSysOprBean.getWakeupEnable() & 4) != 0) {
					return true;
				}
				int rtcFlag = mcufun & 0x01;
				LogUtils.log("MCUFUN_RTC=" + rtcFlag+",enable="+mSysOprBean.getTimedWakeUpEnable());
				if (rtcFlag > 0 && mSysOprBean.getTimedWakeUpEnable()>0) {
					return true;
				}
				int pirflag = mcufun & 0x04;
				LogUtils.log("MCUFUN_PIR=" + pirflag+",enable="+(mSysOprBean.getWakeupEnable() & 8));
				if (pirflag > 0 && (mSysOprBean.getWakeupEnable()&8)!=0) {
					return true;
				}
				int vbusflag = mcufun & 0x10;
				LogUtils.log("MCUFUN_VBUS=" + vbusflag+",enable"+(mSysOprBean.getWakeupEnable() & 0x10));
				if (vbusflag > 0 && (mSysOprBean.getWakeupEnable()&0x10)!=0) {
					return true;
				}
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * A separate instance is attached to each of the six radio buttons. Each maps a checked button
	 * to regularity 0 (once), 1 (daily or every time) or 2 (hourly) and redraws the matching row.
	 */
	class IlnkChkChngListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			switch(compoundButton.getId()) {
				case R.id.rbtn_once_sleep:
					// Only the button that becomes checked acts. The button being unchecked in the
					// same group is ignored, so it cannot overwrite the new value.
					if(b) {
						mSysOprBean.setSleepRegularity(0);
						updateUI_TimedSleep();
					}
					break;
				case R.id.rbtn_pday_sleep:
					if(b) {
						mSysOprBean.setSleepRegularity(1);
						updateUI_TimedSleep();
					}
					break;
				case R.id.rbtn_phour_sleep:
					if(b) {
						mSysOprBean.setSleepRegularity(2);
						updateUI_TimedSleep();
					}
					break;
				case R.id.rbtn_once_wake:
					if(b) {
						mSysOprBean.setWakeupRegularity(0);
						updateUI_TimedWakeup();
					}
					break;
				case R.id.rbtn_pday_wake:
					if(b) {
						mSysOprBean.setWakeupRegularity(1);
						updateUI_TimedWakeup();
					}
					break;
				case R.id.rbtn_phour_wake:
					if(b) {
						mSysOprBean.setWakeupRegularity(2);
						updateUI_TimedWakeup();
					}
					break;
			}
		}
	}
}
