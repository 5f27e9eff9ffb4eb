/*
 * Drives RtmEventListener across two logged-in clients and checks what reaches the listeners
 * registered on it. Every recorded callback and send result lands in one blocking queue as a name
 * and its arguments. await consumes that queue in order, so tests wait for events in the order
 * they are expected. The tests cover offline peer messages, a call invitation and its acceptance,
 * and which listeners an incoming call is given to.
 */
package app.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.dalnovan.project502.android.Application.ROKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's user (through RtmClientManager) and a second user, each with the app's RtmEventListener on
 * its own client, talk through the in-process RTM hub.
 */
@RunWith(RobolectricTestRunner.class)
public class RtmEventListenerTest {
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private final List<String> seen = new ArrayList<>();

    /** A registered service that records each event as "who.method" and its arguments. */
    private CallEventListener recorder(String who) {
        return recorder(who, null);
    }

    /** The same as a screen in the given lifecycle state. */
    private CallEventListener recorder(String who, Lifecycle.State state) {
        Object[] lifecycle = new Object[1];
        // A dynamic proxy implements CallEventListener, and LifecycleOwner too when a state is
        // given, so one handler stands for either a service or a screen.
        CallEventListener listener = (CallEventListener) Proxy.newProxyInstance(CallEventListener.class.getClassLoader(),
                state == null ? new Class<?>[]{CallEventListener.class} : new Class<?>[]{CallEventListener.class, LifecycleOwner.class},
                (proxy, method, args) -> {
                    // The array lets the lambda return the registry, which can only be built after
                    // the proxy exists.
                    if (method.getName().equals("getLifecycle")) {
                        return lifecycle[0];
                    }
                    // equals, hashCode and toString are answered without recording, comparing by
                    // identity and returning the recorder's name, so they stay out of the event
                    // log.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : who;
                    }
                    events.add(new Object[]{who + "." + method.getName(), args});
                    return null;
                });
        if (state != null) {
            // createUnsafe skips the registry's main-thread checks, so the state can be read on
            // whatever thread delivers events.
            LifecycleRegistry registry = LifecycleRegistry.createUnsafe((LifecycleOwner) listener);
            registry.setCurrentState(state);
            lifecycle[0] = registry;
        }
        return listener;
    }

    private final ResultCallback<Void> sendResult = new ResultCallback<Void>() {
        @Override
        public void onSuccess(Void unused) {
            events.add(new Object[]{"sent", null});
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            events.add(new Object[]{"failed", new Object[]{errorInfo.getErrorCode()}});
        }
    };

    /** The arguments of the next event of that name, skipping others (all are kept in seen). */
    private Object[] await(String name) throws InterruptedException {
        // Each poll waits up to 5 seconds. Events with other names are consumed and only noted in
        // seen, so an event that arrives before the awaited one is not found by a later await.
        for (Object[] event = events.poll(5, TimeUnit.SECONDS); event != null; event = events.poll(5, TimeUnit.SECONDS)) {
            seen.add((String) event[0]);
            if (event[0].equals(name)) {
                return (Object[]) event[1];
            }
        }
        throw new AssertionError("no " + name);
    }

    private static RtmClient login(RtmEventListener listener, String userId) {
        RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "local-app", listener);
        // The same listener takes both client and call manager events.
        client.getRtmCallManager().setEventListener(listener);
        client.login(null, userId, null);
        return client;
    }

    @Test
    public void peerMessageWaitsForOfflineUserThenReachesListener() throws Exception {
        RtmClientManager app = new RtmClientManager();
        app.initRtmClient(RuntimeEnvironment.getApplication());
        app.enableOfflineMessaging();
        RtmClient alice = app.getRtmClient();
        alice.login(null, "alice-m", null);
        SendMessageOptions options = app.messageOptions;
        RtmMessage message = alice.createMessage();
        message.setText("hello");
        alice.sendMessageToPeer("bob-m", message, options, sendResult);
        // The peer is not logged in yet, so the send reports failure with code 4, yet the message
        // is delivered once the peer logs in.
        assertEquals(4, await("failed")[0]);

        RtmEventListener bob = new RtmEventListener();
        bob.listeners.add(recorder("bob"));
        login(bob, "bob-m");
        Object[] received = await("bob.onMessageReceived");
        assertEquals("hello", ((RtmMessage) received[0]).getText());
        assertEquals("alice-m", received[1]);
        List<RtmMessage> kept = bob.offlineMessages.messagesByPeer.get("alice-m");
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).isOfflineMessage());

        message.setText("online now");
        alice.sendMessageToPeer("bob-m", message, options, sendResult);
        received = await("bob.onMessageReceived");
        assertEquals("online now", ((RtmMessage) received[0]).getText());
        assertFalse(((RtmMessage) received[0]).isOfflineMessage());
        // The online message is not added to the kept list.
        assertEquals(1, kept.size());
    }

    @Test
    public void callInvitationReachesCalleeAndAcceptanceReachesCaller() throws Exception {
        RtmClientManager app = new RtmClientManager();
        app.initRtmClient(RuntimeEnvironment.getApplication());
        app.addEventListener(recorder("alice"));
        app.getRtmClient().login(null, "alice-c", null);
        RtmEventListener bob = new RtmEventListener();
        bob.listeners.add(recorder("bob"));
        RtmClient bobClient = login(bob, "bob-c");

        // The expected content matches ChannelNames.build for these ids, since alice-c sorts
        // before bob-c.
        app.sendCallInvitation("bob-c", "alice-c-bob-c", null);
        LocalInvitation invitation = ROKApplication.instance.callState.localInvitation;
        RemoteInvitation incoming = (RemoteInvitation) await("bob.onRemoteInvitationReceived")[0];
        assertEquals("alice-c", incoming.getCallerId());
        assertEquals("alice-c-bob-c", incoming.getContent());

        bobClient.getRtmCallManager().acceptRemoteInvitation(incoming, null);
        // The caller is given the same LocalInvitation object that was stored in the app's call
        // state.
        assertSame(invitation, await("alice.onLocalInvitationAccepted")[0]);
    }

    @Test
    public void callGoesToTheResumedScreenOnlyAndToServices() throws Exception {
        RtmClient alice = login(new RtmEventListener(), "alice-s");
        RtmEventListener bob = new RtmEventListener();
        // Three listeners on one client: a resumed screen, a screen that is only created, and a
        // service without a lifecycle.
        bob.listeners.add(recorder("front", Lifecycle.State.RESUMED));
        bob.listeners.add(recorder("stopped", Lifecycle.State.CREATED));
        bob.listeners.add(recorder("service"));
        login(bob, "bob-s");

        alice.getRtmCallManager().sendLocalInvitation(alice.getRtmCallManager().createLocalInvitation("bob-s"), null);
        // The service is awaited first; if the screen's event came first, this await would consume
        // it.
        await("service.onRemoteInvitationReceived");
        await("front.onRemoteInvitationReceived");
        alice.sendMessageToPeer("bob-s", alice.createMessage(), null, sendResult);
        // Waiting for the send result moves every event queued before it into seen, so the loop
        // below checks them all.
        await("sent");
        for (String event : seen) {
            assertFalse(event, event.startsWith("stopped."));
        }
    }
}
