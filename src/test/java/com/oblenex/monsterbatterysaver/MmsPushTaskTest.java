/*
 * Robolectric tests that hand a WAP push intent straight to an MMSReceiver and record the
 * receiver's retryCount each time it asks for CHANGE_NETWORK_STATE, through a context wrapper
 * built in setUp. setUp grants both network permissions, sets the MMS and mobile flags, a retry
 * limit of 3 and short delays, and makes mobile data and network type 0 look disconnected so the
 * push task keeps polling. push then waits until two switches are recorded or a second has passed.
 * The MMS test expects [0, 3], and the other test expects no switch when MMS is off or the type
 * differs.
 */
package com.oblenex.monsterbatterysaver;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Issue 11: an MMS push while mobile data is not connected. */
@RunWith(RobolectricTestRunner.class)
public class MmsPushTaskTest {
  /**
   * The MIME type the receiver acts on; the second test uses "text/plain" to show that other types
   * start nothing.
   */
  private static final String MMS = "application/vnd.wap.mms-message";
  private final MMSReceiver receiver = new MMSReceiver();
  /** receiver.retryCount at each setMobileDataEnabled call (it checks CHANGE_NETWORK_STATE first). */
  private final List<Integer> switches = Collections.synchronizedList(new ArrayList<Integer>());
  private Context context;

  @Before
  public void setUp() {
    Application app = AppStartTest.app();
    // Both permissions are granted so that the super call in the wrapper does not throw before a
    // switch is recorded.
    shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE, CHANGE_NETWORK_STATE);
    MonsterBatterySaver.mmsEnabled = MonsterBatterySaver.mobileEnabled = true;
    MonsterBatterySaver.retryLimit = 3;
    // Zero and 20 keep the task's waits short enough for it to reach the limit inside push's
    // one-second wait.
    MonsterBatterySaver.shortDelay = 0;
    MonsterBatterySaver.pollDelay = 20;
    AppStartTest.mobileData(false);
    // Type 0 reported as DISCONNECTED means every poll finds no connection, so the task runs on
    // until retryCount reaches retryLimit.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(0,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 0, 0, true, NetworkInfo.State.DISCONNECTED));
    context = new ContextWrapper(app) {
      @Override
      public void enforceCallingOrSelfPermission(String permission, String message) {
        // Called first, so a denied permission throws and records nothing.
        super.enforceCallingOrSelfPermission(permission, message);
        if (permission.endsWith("CHANGE_NETWORK_STATE")) {
          switches.add(receiver.retryCount);
        }
      }
    };
  }

  /** Delivers a push as the system does and waits (at most a second) for the task to end. */
  private List<Integer> push(String type) throws InterruptedException {
    // onReceive runs on the test thread but the task records from another thread, hence the
    // synchronized list and the polling loop below.
    receiver.onReceive(context, new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED").setType(type));
    // 50 sleeps of 20 ms give at most one second; the loop stops as soon as the on and off
    // switches are both seen, and waits the full second when nothing starts.
    for (int i = 0; i < 50 && switches.size() < 2; i++) {
      Thread.sleep(20);
    }
    return switches;
  }

  @Test
  public void pushTurnsDataOnPollsUpToTheLimitAndTurnsItOff() throws InterruptedException {
    // 0 is the switch-on before any retry; 3 is the switch-off once retryCount equals retryLimit.
    assertEquals(Arrays.asList(0, 3), push(MMS));
  }

  @Test
  public void nothingStartsWithMmsOffOrAnotherType() throws InterruptedException {
    MonsterBatterySaver.mmsEnabled = false;
    assertTrue(push(MMS).isEmpty());
    // Restored so that only the type keeps the second push from starting anything.
    MonsterBatterySaver.mmsEnabled = true;
    assertTrue(push("text/plain").isEmpty());
  }
}
