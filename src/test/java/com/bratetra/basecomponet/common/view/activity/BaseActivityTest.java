/*
 * Runs BaseActivity subclasses under Robolectric to check two things. First, an activity joins the
 * default EventBus only when it declares an event handler, and leaves it on destroy. Second,
 * DialogTwoButton passes each button tap to its DialogInterface, and only cancel closes the
 * dialog.
 */
package com.bratetra.basecomponet.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratetra.basecomponet.R;
import com.bratetra.basecomponet.common.view.dialog.DialogTwoButton;

import com.jalvino.thailandtong.StubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Declaring an onEventMainThread method is what the first test relies on for BaseActivity to
     * register this activity on the bus.
     */
    public static class Subscriber extends BaseActivity {
        String got;

        public void onEventMainThread(String event) {
            got = event;
        }
    }

    /**
     * Has no event method, so the test expects it never to be registered.
     */
    public static class Plain extends BaseActivity {
    }

    @Test
    public void registersOnlyWithEventMethodsAndUnregistersOnDestroy() {
        StubApi.freshEventBus();
        ActivityController<Subscriber> sub = Robolectric.buildActivity(Subscriber.class).setup();
        // The post comes from a background thread, so the main-thread handler has to be reached
        // across threads; await polls until the field is set.
        new Thread(() -> EventBus.getDefault().post("hello")).start();
        StubApi.await("event", () -> sub.get().got != null);
        assertEquals("hello", sub.get().got);
        sub.destroy();
        assertFalse(EventBus.getDefault().isRegistered(sub.get()));

        ActivityController<Plain> plain = Robolectric.buildActivity(Plain.class).setup();
        // Plain declares no handler, so it is expected to stay off the bus even while it is
        // running.
        assertFalse(EventBus.getDefault().isRegistered(plain.get()));
        plain.destroy();
    }

    @Test
    public void dialogConfirmReachesInterfaceAndCancelCloses() {
        Plain activity = Robolectric.buildActivity(Plain.class).setup().get();
        StringBuilder calls = new StringBuilder();
        DialogTwoButton dialog = new DialogTwoButton(activity, "删除?", "确认", "取消");
        dialog.setDialogInterface(new DialogTwoButton.DialogInterface() {
            public void confirm() { calls.append("C"); }
            public void cancel() { calls.append("X"); }
        });
        dialog.show();
        // Confirm reaches the interface but leaves the dialog open; cancel both reaches it and
        // closes it, so the calls read "CX".
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("CX", calls.toString());
    }
}
