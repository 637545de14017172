package net.prilanor.inet.ui.activity.base;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.ui.activity.BaseActivity;

/**
 * A BaseActivity subscribed to the default EventBus from onCreate to onDestroy, so it gets every
 * ReceivedMessage from the socket while it exists, also when it is not on top.
 */
public class BaseEventBusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing; subclasses override it, call super and route the message by its payload.
     */
    public void onEvent(ReceivedMessage message) {
    }
}
