/*
 * Receives push messages. When the data payload carries a "context" entry with five
 * comma-separated fields, it forwards the device id, type and time to IlnkService as a doorbell
 * alarm. If the service is not running yet, it is started through LauncherAty.startIlnkService,
 * and a ServiceWaitThread polls until the service is ready and then delivers the alarm.
 * mServiceWaitThread is the only shared state: while it is set, further messages that arrive
 * before the service is ready start no new thread and are not forwarded.
 */
package com.dalnovo.cam;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanviren.IlnkService;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.log.XLog;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private ServiceWaitThread mServiceWaitThread;

    /**
     * 当收到FCM的时候走这个函数.
     * */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if( remoteMessage.getData().size() > 0 ) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            if (remoteMessage.getData().containsKey("context")) {
                // 用来处理消息的内容

                String strBody = remoteMessage.getData().get("context");

                // 推送内容 = title,time,did,type,...
                if (!StringUtils.isEmpty(strBody)) {
                    String[] ss = strBody.split(",");
                    // Exactly five fields are required. A body such as "t,123,DID1,2,x" gives did
                    // DID1, type 2 and time 123, while four or six fields are ignored.
                    if (ss.length == 5) {


                        XLog.i(TAG, "[GoolePush] 接收到推送下来的通知 title:" + ss[0]);
                        XLog.i(TAG, "[GoolePush] 接收到推送下来的通知 time:" + ss[1]);
                        XLog.i(TAG, "[GoolePush] 接收到推送下来的通知 did:" + ss[2]);
                        XLog.i(TAG, "[GoolePush] 接收到推送下来的通知 type:" + ss[3]);



                        if(IlnkService.isReady()){
                            XLog.i("Fire","BridgeService.isReady");
                            onServiceReady(MyFirebaseMessagingService.this,ss[2], ss[3], ss[1]);
                        } else {
                            XLog.i("Fire","BridgeService.is not Ready");
                            if (mServiceWaitThread == null) {
                                // Started as the launcher starts it: the service needs the stored P2P parameters.
                                LauncherAty.startIlnkService(MyFirebaseMessagingService.this);
                                // The thread keeps the three fields so that the alarm still goes
                                // out once the service comes up.
                                mServiceWaitThread = new ServiceWaitThread(MyFirebaseMessagingService.this,ss[2], ss[3], ss[1]);
                                mServiceWaitThread.start();
                            }
                        }
                    }
                }

            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }


    private void onServiceReady(Context context,String szDid, String szPrefix, String pushTime) {
        XLog.i(TAG," onServiceReady--------------------------------------");
        // The device id is passed as both of the first two arguments, followed by the type and the
        // push time.
        IlnkService.getInstance().CallBack_AlarmNotifyDoorBell(szDid, szDid, szPrefix, pushTime);
    }


    private class ServiceWaitThread extends Thread {
        private String did;
        private String type;
        private String  time;
        private Context context;

        /**
         * The fourth argument is kept as the push time.
         */
        public ServiceWaitThread( Context context, String did, String  type,String dest) {
            this.did = did;
            this.type =type;
            this.time = dest;
            this.context = context;
        }

        @Override
        public void run() {



            // Polls every 30 ms; onServiceReady then runs on this worker thread, not on the main
            // thread.
            while (!IlnkService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e ) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }


            // 服务就绪后转交推送通知
            onServiceReady(context,did, type, time);
            // 将当前线程实例置空
            mServiceWaitThread = null;
        }
    }
}
