/*
 * Drives EvmeNexPay and the QYPay facade inside Robolectric and checks what they report back.
 * Outcomes are gathered as strings in answers through one shared IPayListener. The agent's calls
 * are read back from the log lines tagged QYPayAgentDemo, so each test asserts on plain text. The
 * agent answers with a cancel unless setAnswerPaid(true) is called. The @After resets that static
 * flag, so one test's setting cannot leak into the next.
 */
package com.EvmeNex.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qy.demo.QYPayAgentDemo;
import com.qy.py.QYExitCallback;
import com.qy.py.QYPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvmeNexPayTest {
    private Activity activity;
    private final List<String> answers = new ArrayList<>();
    /**
     * Records "success ID" or "error ID msg"; a null bean prints as "null", so an unknown id reads
     * "error null " with an empty message.
     */
    private final IPayListener listener = new IPayListener() {
        public void paySuccess(PayBean payBean) {
            answers.add("success " + payBean.getPayID());
        }

        public void payError(PayBean payBean, String msg) {
            answers.add("error " + (payBean == null ? null : payBean.getPayID()) + " " + msg);
        }
    };

    @Before
    public void launch() {
        // A plain Activity taken through setup gives the pay layer a context that can show
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void unpaid() {
        // The answer flag is static and would otherwise carry into later tests.
        QYPayAgentDemo.setAnswerPaid(false);
    }

    /** What reached the pay agent stand-in. */
    private static List<String> agentCalls() {
        List<String> calls = new ArrayList<>();
        // Each message under that tag is one call, such as "pay: 1" or "onResume".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QYPayAgentDemo")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void payAsksTheAgentAndReportsTheCancel() {
        EvmeNexPay.getInstance(activity).Pay("112", listener);

        // The order id's content varies, so only its length of 19 is checked.
        assertEquals(19, EvmeNexPay.ORDERID.length());
        assertEquals("新手礼包", EvmeNexPay.CURRENTPAYBEAN.getPayName());
        // Id 112 reaches the agent as "pay: 1", so the agent receives a code of its own, not the
        // game's id.
        assertTrue(agentCalls().contains("pay: 1"));
        // The default cancel reaches the listener as an error with message "-1".
        assertEquals("[error 112 -1]", answers.toString());
    }

    @Test
    public void payReportsSuccessWhenTheAgentAnswersPaid() {
        QYPayAgentDemo.setAnswerPaid(true);

        // With the flag set, id 113 goes to the agent as "pay: 2" and comes back as a success.
        EvmeNexPay.getInstance(activity).Pay("113", listener);

        assertTrue(agentCalls().contains("pay: 2"));
        assertEquals("[success 113]", answers.toString());
    }

    @Test
    public void unknownIdGivesErrorWithoutAskingTheAgent() {
        // 999 has no entry: no bean is chosen, the agent is never asked, and the error carries a
        // null bean and an empty message.
        EvmeNexPay.getInstance(activity).Pay("999", listener);

        assertNull(EvmeNexPay.CURRENTPAYBEAN);
        assertFalse(agentCalls().toString().contains("pay:"));
        assertEquals("[error null ]", answers.toString());
    }

    @Test
    public void loginLifecycleAndExitReachThePayLayer() {
        EvmeNexPay pay = EvmeNexPay.getInstance(activity);
        // No looper idle runs before the check below, so the login answer must arrive during these
        // calls.
        pay.login(() -> answers.add("login"));
        pay.onResume();
        pay.onPause();
        pay.onDestroy();
        pay.More();

        assertEquals("[login]", answers.toString());
        // Music is reported as the int 1 when it is on.
        assertEquals(1, pay.isMusicEnabled());
        assertTrue(agentCalls().containsAll(List.of("onResume", "onPause", "onDestroy")));

        pay.Exit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the exit dialog, and the activity must stay alive
        // afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facadeKeepsInitArgumentsAndForwardsToTheAgent() {
        final boolean[] music = {false};
        final List<String> exits = new ArrayList<>();
        // init keeps the context and cpId in static fields and answers the music flag before it
        // returns.
        QYPay.init(activity, "1035", musicOn -> music[0] = musicOn);
        assertSame(activity, QYPay.qyContext);
        assertEquals("1035", QYPay.qyCpId);
        assertTrue(music[0]);
        assertTrue(agentCalls().contains("init: cpId=1035"));

        // The agent cancels this pay, so the callback gets "cancel" with code 1; that entry lands
        // before the exit's "confirm".
        QYPay.pay("7", (result, code) -> exits.add(result + " " + code));
        QYPay.exit(new QYExitCallback() {
            public void exitConfirm() {
                exits.add("confirm");
            }

            public void exitCancel() {
                exits.add("cancel");
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final List<Integer> logins = new ArrayList<>();
        // The login answer arrives as a Message on this handler; the idle below delivers it, and
        // its what is LOGIN_NOT_SIGNED_IN.
        QYPay.login(new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                logins.add(msg.what);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[cancel 1, confirm]", exits.toString());
        assertEquals(List.of(QYPayAgentDemo.LOGIN_NOT_SIGNED_IN), logins);
        assertTrue(QYPay.isMusicOn());
        // Tip type and the specific-function check come from the agent: TIP_1, and false for TEL.
        assertEquals(QYPay.QYTipType.TIP_1, QYPay.getPayTipType());
        assertFalse(QYPay.getSpecificFunction(QYPay.QYSpecificFunction.TEL));
    }

    @Test
    public void chargeTypeFollowsPayType() {
        // PayType is static, so it is saved here and restored after the loop.
        int payType = PayConfig.PayType;
        List<String> types = new ArrayList<>();
        for (int type = -1; type <= 4; type++) {
            PayConfig.PayType = type;
            types.add(PayConfig.getChargeType());
        }
        PayConfig.PayType = payType;

        // Types 0 to 3 give the four codes; -1 and 4 fall outside that range and give "".
        assertEquals(List.of("", "YH", "YD", "LT", "DX", ""), types);
    }
}
