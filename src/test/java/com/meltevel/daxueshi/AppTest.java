package com.meltevel.daxueshi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.User;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.stub.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test talks to a fresh backend stand-in on 127.0.0.1, with the app's stored values cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start();
        System.setProperty("daxueshi.api", backend.url());
        SPUtils.getInstance().clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The view under root that shows this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Opens the activity that from started last, as the system would, after checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result that a finished activity set to the activity that started it for that result. */
    protected static void returnResult(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Types the texts into the views of these ids, then clicks the last id. */
    protected static void fill(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        activity.findViewById((Integer) idsAndTexts[idsAndTexts.length - 1]).performClick();
    }

    /** A request of the app's model, handed the callback. */
    protected interface ModelCall<T> {
        void send(IHttpResult<T> callBack) throws Exception;
    }

    /** Sends a request through the app's model and waits for the answer's body. */
    protected static <T> T answer(ModelCall<T> call) throws Exception {
        AtomicReference<Response<T>> answer = new AtomicReference<>();
        call.send(new IHttpResult<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get().body();
    }

    /** Registers a user through the app's model and returns its token. */
    protected static String register(String phone, String pwd) throws Exception {
        return AppTest.<BaseEntity<User>>answer(cb -> new VideoModel().register(phone, pwd, null, cb)).getContent().getAccess_token();
    }

    /** Gives the user plays: a card sold by the stand-in, redeemed through the app's model. */
    protected void addPlays(String phone, int plays) throws Exception {
        String card = "card-" + System.nanoTime();
        backend.sellCard(card, plays);
        assertEquals(0, AppTest.<BaseEntity<User>>answer(cb -> new VideoModel().registerCard(phone, card, cb)).getErrcode());
    }

    /** A registered user, logged in as LoginActivity leaves one. */
    protected static void logIn(String phone, String pwd) throws Exception {
        MyApplication.saveToken(register(phone, pwd));
        MyApplication.saveMobilePhone(phone);
        MyApplication.savePassword(pwd);
    }
}
