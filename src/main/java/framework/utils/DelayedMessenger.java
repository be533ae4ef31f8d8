/*
 * Delivers a message to a given callback after a delay, by packing the message and callback into
 * one carrier message on a single shared Handler. init must run before sendDelayed, because the
 * handler stays null until then. The handler's callback unpacks each carrier in dispatch.
 */
package framework.utils;

import android.os.Handler;
import android.os.Message;

public class DelayedMessenger {
    private static Handler handler;

    private static Message wrap(Message msg, Handler.Callback callback) {
        Message wrapperMsg = new Message();

        // Slot 0 holds the original message and slot 1 holds the callback; dispatch reads them
        // back by these positions.
        Object[] objs = new Object[2];
        objs[0] = msg;
        objs[1] = callback;
        wrapperMsg.obj = objs;

        return wrapperMsg;
    }

    public static void init() {
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    dispatch(msg);
                    return false;
                }
            });
        }
    }

    public static boolean sendDelayed(Message msg, long delay, Handler.Callback callback) {
        return handler.sendMessageDelayed(wrap(msg, callback), delay);
    }

    private static void dispatch(Message msg) {
        Object[] objs = (Object[]) msg.obj;
        Message realMsg = (Message) objs[0];
        Handler.Callback callback = (Handler.Callback) objs[1];
        // A null callback is allowed; the delayed message is then dropped without effect.
        if (callback != null) {
            callback.handleMessage(realMsg);
        }
    }
}
