/*
 * Turns service broadcasts into main-thread callbacks for subclass fragments. onCreate takes the
 * subclass's callback from getP2PCallBack, registers it with MyApp (onDestroy removes it) and
 * builds a main-looper Handler. onResume registers a receiver for the service notify action and
 * onPause unregisters it, so notifications arrive only while the fragment is resumed. The receiver
 * maps each notify code to a message id, packs the payload into a Bundle under STR_DATA and posts
 * it. The handler unpacks it and calls onNodeNew, onNodeUpdate or onBizNotify, with type 0 for
 * IlnkDevice payloads and 1 for IlnkFriend payloads.
 */
package com.dalnovo.cam.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnovo.cam.MyApp;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.base.BaseFragment;

public abstract class BaseMyFrag extends BaseFragment {
    /**
     * Evaluates to 91001. It is public because subclasses get it back as the type argument of
     * onBizNotify, and it must not equal any of the private message ids below.
     */
    public static final  int MSG_BIZ_APP_LGN = 90001 + 1000;//application event notify
    /**
     * Bundle keys shared by the receiver, which writes the message, and the handler, which reads
     * it, so both sides must use the same strings.
     */
    private static final String STR_DID = "p2pID", STR_SIT = "sit", STR_DATA = "data";
    /**
     * Non-null only while registered; the null checks in registeSvcReceiver and
     * unRegisteSvcReceiver keep it from being registered twice or unregistered twice.
     */
    private              baseSvrReceiver baseReceiver;
    /**
     * Created in onCreate; the receiver posts through it, which works because the receiver is
     * registered only in onResume, after onCreate.
     */
    private              Handler         mMsgHandler;                                       //message handler
    /**
     * Null unless a subclass overrides getP2PCallBack.
     */
    protected SimpleIpcLibCallBack mP2pCallBack;
    Unbinder unbinder;
    /**
     * Only gates the log line in getFilePath.
     */
    private boolean mDebug = true;

    /**
     * Handler message ids, a separate number space from the receiver's notify codes: notify codes
     * 1001 to 1003, for example, all become MSG_NODE_DEV_FRESH (1002), not MSG_NODE_GET.
     */
    private static final int MSG_NODE_GET   = 1001;   //node notify msg:First add node
    private static final int MSG_NODE_DEV_FRESH = 1002;//node notify,dev register
    private static final int MSG_NODE_APP_FRESH = 1003;//node notify
    private static final int MSG_NODE_DEV_PUSH = 1004;//node notify,dev pushi
    private static final int MSG_NODE_APP_NEW = 66662;
    private static final int MSG_NODE_DEV_NEW = 66663;


    private void initP2PCallBack(SimpleIpcLibCallBack sendCallback) {

        mP2pCallBack = sendCallback;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback must be stored before it is handed to MyApp, and the same reference is
        // removed again in onDestroy.
        initP2PCallBack(getP2PCallBack());
        MyApp.addP2PAppCallBack(mP2pCallBack);
        // The handler must exist before onResume registers the receiver, because the receiver
        // dereferences mMsgHandler on every notify.
        initBaseHandler();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log( "onDestroy-->");
        // Removes the same instance that onCreate added.
        MyApp.removeP2PAppCallBack(mP2pCallBack);
    }



    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log( "onPause------------------>");
        // Pairs with registeSvcReceiver in onResume; broadcasts sent while paused are not
        // delivered to this fragment.
        unRegisteSvcReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log( "onResume--->");
        registeSvcReceiver();
    }



    @Override
    protected void initBind() {
        // Keeps the Unbinder so that unBind can release the views bound to mView.
        unbinder = ButterKnife.bind(this, mView);

    }

    @Override
    protected void unBind() {
        // Guards against unBind running when initBind never bound anything.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }



    /**
     * Registers on the application context, so unRegisteSvcReceiver must unregister through that
     * same context.
     */
    private void registeSvcReceiver() {
        if (null == baseReceiver) {
            baseReceiver = new baseSvrReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
            // Relies on getActivity() being non-null, which holds when this is called from
            // onResume.
            Context context = getActivity().getApplicationContext();
            // Android 13+ requires an explicit export flag when registering a receiver
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                // A receiver that is not exported does not accept broadcasts sent by other apps.
                context.registerReceiver(baseReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
            }else{
                context.registerReceiver(baseReceiver,filter);
            }
            LogUtils.log( "regist baseReceiver");
        }
    }

    private void unRegisteSvcReceiver() {
        if (null != baseReceiver) {
            Context context = getActivity().getApplicationContext();
            if (null != context) {
                context.unregisterReceiver(baseReceiver);
            }
            // Cleared so that the next onResume creates and registers a fresh receiver.
            baseReceiver = null;
            LogUtils.log( "unregist baseReceiver");
        }
    }

    private void initBaseHandler() {
        // Bound to the main looper, so every subclass callback runs on the UI thread.
        mMsgHandler = new Handler(Looper.getMainLooper()) {



            //dispatch node notifications to the subclass on the main thread
            @Override
            public void handleMessage(Message msg) {

                // getData returns an empty Bundle when none was set. In that case a missing
                // STR_SIT yields -1 and missing strings or parcels yield null.
                Bundle bundle = msg.getData();
                int msgId = msg.what;
                String devId = bundle.getString(STR_DID);
                int eventSit = bundle.getInt(STR_SIT, -1);

                //process operate
                switch (msgId) {
                    // Both MSG_NODE_GET and MSG_NODE_APP_NEW report a new app node, type 1.
                    case MSG_NODE_GET: {
                        IlnkFriend ack = bundle.getParcelable(STR_DATA);
                        onNodeNew(1, ack);
                        break;
                    }

                    case MSG_NODE_APP_FRESH: {
                        LogUtils.log( "getNodeFreash ---->");
                        IlnkFriend ack = bundle.getParcelable(STR_DATA);
                        onNodeUpdate(1, ack);
                        break;
                    }

                    // Device refresh and device push both arrive as onNodeUpdate with type 0, so
                    // subclasses cannot tell them apart.
                    case MSG_NODE_DEV_FRESH: {
                        IlnkDevice ack = bundle.getParcelable(STR_DATA);
                        onNodeUpdate(0, ack);
                        break;
                    }

                    case MSG_NODE_DEV_PUSH: {
                        IlnkDevice ack = bundle.getParcelable(STR_DATA);
                        onNodeUpdate(0, ack);
                        break;
                    }


                    case MSG_NODE_APP_NEW: {
                        IlnkFriend ack = bundle.getParcelable(STR_DATA);
                        onNodeNew(1, ack);
                        break;
                    }

                    case MSG_NODE_DEV_NEW: {
                        IlnkDevice ack = bundle.getParcelable(STR_DATA);
                        onNodeNew(0, ack);
                        break;
                    }

                    // The payload is an AppInfBean passed as Object, and the type argument is
                    // MSG_BIZ_APP_LGN itself.
                    case MSG_BIZ_APP_LGN:
                        onBizNotify(msgId, bundle.getParcelable(STR_DATA));
                        break;

                    // Unknown message ids are ignored.
                    default:
                        break;
                }

            }

        };
    }

    /**
     * node notify:node info refreshed
     *
     * @param type                dev:0,app:1
     * @param devProf             node bean
     */
    protected abstract void onNodeUpdate(int type, Object devProf);

    /**
     * add node
     *
     * @param type                dev:0,app:1
     * @param devProf             node bean
     */
    protected abstract void onNodeNew(int type, Object devProf);

    /**
     * type carries the handler's message id, currently only MSG_BIZ_APP_LGN.
     */
    protected abstract void onBizNotify(int type, Object object);


    /**
     * Subclasses override this to get their callback registered with MyApp in onCreate.
     */
    protected SimpleIpcLibCallBack getP2PCallBack(){return null;}



    protected void initP2PAck() {}



    /**
     * Casts param according to the notify code: 9999 expects an AppInfBean, the 100x codes an
     * IlnkDevice and the 200x codes an IlnkFriend. A payload of another type throws
     * ClassCastException.
     */
    private class baseSvrReceiver extends IlnkSvcReceiver {
        //receive network cmd notify
        @Override
        protected void onIlnkNotify(int notifySit, Object param) {

            Bundle bundle = new Bundle();
            // obtainMessage sets the target to mMsgHandler, which lets the 2004 branch use
            // sendToTarget.
            Message msg = mMsgHandler.obtainMessage();
            switch (notifySit) {
                //app login
                case 9999:
                    msg.what = MSG_BIZ_APP_LGN;
                    bundle.putParcelable(STR_DATA, (AppInfBean) param);
                    msg.setData(bundle);
                    break;
                // The three codes collapse into one device-refresh message, so the distinction
                // between them is lost.
                case 1001:
                case 1002:
                case 1003: {
                    final IlnkDevice setData = (IlnkDevice) param;

                    LogUtils.log( "getNodeDev Fresh ---->"+setData);
                    msg.what = MSG_NODE_DEV_FRESH;
                    bundle.putParcelable(STR_DATA, setData);
                    msg.setData(bundle);
                    break;
                }

                // A new device, delivered as onNodeNew with type 0.
                case 1004: {

                    final IlnkDevice setData = (IlnkDevice) param;
                    LogUtils.log( "getNodeDev Candidate ---->" + setData);
                    msg.what = MSG_NODE_DEV_NEW;
                    bundle.putParcelable(STR_DATA, setData);
                    msg.setData(bundle);
                    break;
                }

                // A device push, delivered as onNodeUpdate with type 0.
                case 1005: {
                    final IlnkDevice setData = (IlnkDevice) param;
                    IlnkDevice preData = bundle.getParcelable(STR_DATA);
                    msg.what = MSG_NODE_DEV_PUSH;
                    bundle.putParcelable(STR_DATA, setData);
                    msg.setData(bundle);
                    LogUtils.log( "getNodePush ---->" + preData);
                    break;
                }

                // App-node refreshes, delivered as onNodeUpdate with type 1.
                case 2001:
                case 2002:
                case 2003: {
                    final IlnkFriend setData = (IlnkFriend) param;
                    msg.what = MSG_NODE_APP_FRESH;
                    bundle.putParcelable(STR_DATA, setData);
                    msg.setData(bundle);
                    break;
                }

                case 2004: {
                    final IlnkFriend setData = (IlnkFriend) param;
                    LogUtils.log( "getNodeApp Fresh ---->" + setData);
                    bundle.putParcelable(STR_DATA, setData);
                    msg.what = MSG_NODE_APP_NEW;
                    msg.setData(bundle);
                    // Sends the message itself and returns, so the shared sendMessage below does
                    // not send it a second time.
                    msg.sendToTarget();
                    return;
                }

                // Unhandled codes return without sending, so the handler never sees them.
                default:
                    return;
            }

            // The single send point for every branch that ends in break.
            mMsgHandler.sendMessage(msg);

        }
    }

    /**
     * Get device status info
     */
    //send cmd
    public void cmdGetDevStatus(String did, int eventType) {
         LogUtils.log( "cmdGetDevStatus--->" + did + ",sit=" + eventType);
        // Passes did and eventType through and sends fixed values for the other arguments; the
        // call is asynchronous and returns nothing here.
        IlnkApiMgr.AsynCmdSend(did, eventType, 0, 17, null);

    }


    /**
     * Builds a per-day folder path from an epoch-seconds string. It parses strData, rounds down to
     * a day boundary, formats that instant in milliseconds and prefixes it with the folder chosen
     * by prefix.
     */
    protected String getFilePath(int prefix, String strData) {
        long mSeconds = StringUtils.toLong(strData);
        long oneDaySeconds = 24 * 60 * 60;
        // Truncates to a multiple of 86400 seconds, which is a UTC midnight; for example, 90061
        // loses 90061 % 86400 = 3661 and becomes 86400.
        mSeconds = mSeconds - mSeconds % oneDaySeconds;//today's data
        String fileNode = null;
        String date = DateTimeUtil.getDateStr3(mSeconds * 1000);
        if (mDebug) {
            LogUtils.log( mSeconds + ",get[" + strData + "]");
        }
        // prefix 0 selects record, 1 selects snapshot and 2 selects splcap; any other value
        // returns null, which callers must handle.
        if (0 == prefix) {
            fileNode = "/record/" + date;
        } else if (1 == prefix) {
            fileNode = "/snapshot/" + date;
        } else if (2 == prefix) {
            fileNode = "/splcap/" + date;
        }
        return fileNode;
    }



}
