/*
 * Checks that a message sent through the core messenger reaches only the handlers registered for
 * its what code. Handlers added through the msg AppContext and through the core AppContext both
 * receive from that one messenger. Codes added with addMessage go to handleServiceMessage instead
 * of handleMessage. Recorder logs each delivery as text, so the assertions check both the order
 * and the content of the calls.
 */
package com.belvodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    static final class Recorder extends com.belvodor.core.MessageHandler {
        /**
         * Each entry is "what:obj", with a "service " prefix for service deliveries, so toString
         * of the list shows every call in order.
         */
        final List<String> got = new ArrayList<String>();

        Recorder(int[] whats) {
            super(whats);
        }

        @Override
        public void handleMessage(Message msg) {
            got.add(msg.what + ":" + msg.obj);
        }

        @Override
        public void handleServiceMessage(Message msg) {
            got.add("service " + msg.what + ":" + msg.obj);
        }
    }

    private static void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        com.belvodor.core.AppContext.getMessenger().sendMessage(msg);
        // idle runs the queued main-looper work before returning, so delivery has happened before
        // the caller asserts; without it got would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentMessageReachesOnlyTheHandlersOfItsCode() {
        Recorder thread = new Recorder(new int[] { 105002, 105005 });
        Recorder launcher = new Recorder(new int[] { 101001 });
        com.belvodor.msg.AppContext.addListener(thread);
        com.belvodor.core.AppContext.getInstance().addListener(launcher);

        send(105002, "item");
        assertEquals("[105002:item]", thread.got.toString());
        assertTrue(launcher.got.isEmpty());

        com.belvodor.msg.AppContext.removeListener(thread);
        // After removeListener this send must not reach thread, so its list keeps only the first
        // entry.
        send(105002, "again");
        assertEquals(1, thread.got.size());
        launcher.destroy();
    }

    @Test
    public void serviceCodesGoToHandleServiceMessage() {
        Recorder upgrade = new Recorder(new int[] { 106001 });
        // addMessage makes 100003 a service code for this handler; the expected text shows 100003
        // going to handleServiceMessage while 106001, given to the constructor, goes to
        // handleMessage.
        upgrade.addMessage(100003);
        com.belvodor.core.AppContext.registerHandler(upgrade);

        send(100003, null);
        send(106001, "force");
        assertEquals("[service 100003:null, 106001:force]", upgrade.got.toString());
        upgrade.destroy();
    }
}
