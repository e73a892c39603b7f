/*
 * Robolectric tests for the app's startup, push handling, chat event serialization and the
 * geofence pipeline. The geofence tests register this object on EventBus to collect each posted
 * TSLocation and GeofenceEvent in order. They seed a known geofence "home", fire a synthetic enter
 * broadcast through GeofenceBroadcastReceiver, and wait with taskRunning until the handler's wake
 * lock is released. The auto-sync test points TSConfig at a local HTTP server to check the upload
 * body and that rows are deleted only after a 200 reply.
 */
package digital.pier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.Location;
import android.os.*;

import com.airbnb.android.react.lottie.LottiePackage;
import com.bugsnag.android.Bugsnag;
import com.dorbefen.locationmanager.data.sqlite.Database;
import com.dorbefen.locationmanager.event.*;
import com.dorbefen.locationmanager.geofence.GeofenceBroadcastReceiver;
import com.dorbefen.locationmanager.location.TSLocation;
import com.google.android.gms.location.Geofence;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import io.smooch.core.ConversationEventType;
import io.smooch.core.model.ConversationEventDto;

import java.io.*;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  /**
   * EventBus's default posting-thread delivery fills this during enter, so assertions made right
   * after enter already see the events.
   */
  private final List<Object> posted = new ArrayList<>();

  @Subscribe
  public void on(TSLocation location) {
    posted.add(location);
  }

  @Subscribe
  public void on(GeofenceEvent event) {
    posted.add(event);
  }

  @Before
  public void setUp() {
    EventBus.getDefault().register(this);
    // Only request ids present in this table lead to a GeofenceEvent and a stored row.
    Database.getInstance(app).getWritableDatabase().execSQL("INSERT INTO geofences VALUES ('home')");
  }

  // Play services' broadcast on entering a geofence.
  private void enter(String requestId) {
    // The Geofence is written to a Parcel and marshalled to bytes. The intent carries it under the
    // extras that GeofencingEvent.fromIntent parses, with transition 1 for enter and a gps
    // Location as the trigger.
    Parcel parcel = Parcel.obtain();
    ((Parcelable) new Geofence.Builder().setRequestId(requestId).setCircularRegion(1, 1, 1)
        .setExpirationDuration(-1).setTransitionTypes(1).build()).writeToParcel(parcel, 0);
    new GeofenceBroadcastReceiver().onReceive(app, new Intent()
        .putExtra("com.google.android.location.intent.extra.geofence_list", new ArrayList<>(List.of(parcel.marshall())))
        .putExtra("com.google.android.location.intent.extra.transition", 1)
        .putExtra("com.google.android.location.intent.extra.triggering_location", new Location("gps")));
  }

  private boolean taskRunning() throws Exception {
    // Each round moves the main looper on one second, which fires stopTask's delayed release, and
    // sleeps 100 ms so a sync thread can finish. After 50 rounds, about 5 seconds of real time, it
    // gives up and reports the lock as held.
    for (int i = 0; i < 50 && ShadowPowerManager.getLatestWakeLock().isHeld(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Thread.sleep(100);
    }
    return ShadowPowerManager.getLatestWakeLock().isHeld();
  }

  @Test
  public void startsWithBugsnagAndReactPackages() {
    assertNotNull(Bugsnag.getClient());
    assertTrue(app.getReactNativeHost().getReactInstanceManager().getPackages().get(0) instanceof LottiePackage);
  }

  @Test
  public void pushMessageIsShownAndTokenKept() {
    MainNotificationService service = Robolectric.setupService(MainNotificationService.class);
    service.onMessageReceived(new RemoteMessage.Builder("a").addData("message", "Hi").build());
    // This message has no message entry, so it must not add a second notification.
    service.onMessageReceived(new RemoteMessage.Builder("a").build());
    List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(1, shown.size());
    assertEquals("Hi", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    service.onNewToken("t");
    assertEquals("t", app.getSharedPreferences("smooch", 0).getString("fcmToken", null));
  }

  @Test
  public void conversationEventSurvivesSerialization() throws Exception {
    ConversationEventDto dto = new ConversationEventDto("c", ConversationEventType.TYPING_START);
    dto.setLastRead(1.5);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(dto);
    dto = (ConversationEventDto) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    // After a round trip through Java serialization, one string checks all three fields: c,
    // TYPING_START and 1.5 give cTYPING_START1.5.
    assertEquals("cTYPING_START1.5", dto.getConversationId() + dto.getType() + dto.getLastRead());
  }

  @Test
  public void geofenceEntryPostsLocationAndKnownGeofenceStoresLocationStopsTask() throws Exception {
    // "elsewhere" has no geofences row, so one TSLocation is posted, nothing is stored, and the
    // task still stops after the one-second delay.
    enter("elsewhere");
    assertFalse(taskRunning());
    // "home" adds a second TSLocation and then its GeofenceEvent, so the event is at index 2 of
    // three, and exactly one row is stored.
    enter("home");
    assertTrue(posted.get(2) instanceof GeofenceEvent);
    assertEquals(3, posted.size());
    assertEquals(1, Database.getInstance(app).all().size());
    assertFalse(taskRunning());
  }

  @Test
  public void autoSyncSendsStoredLocationsOrKeepsThemThenStopsTask() throws Exception {
    // A Vector, because the server handles requests on its own thread while the test reads the
    // list.
    List<String> requests = new Vector<>();
    // A one-element array, so the handler lambda can read a status that the test changes later.
    int[] status = {500};
    // Port 0 picks a free port, which is read back with getAddress to build the url.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      requests.add(new String(exchange.getRequestBody().readAllBytes()));
      // A length of -1 sends no response body.
      exchange.sendResponseHeaders(status[0], -1);
    });
    server.start();
    // Writes straight into the TSConfig preferences that the handler and sync read, and commit
    // finishes the write before enter runs.
    app.getSharedPreferences("TSConfig", 0).edit().putBoolean("autoSync", true).putString("params", "{\"device\":\"d\"}")
        .putString("url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    // With status 500 the upload fails, the row stays, and onFailure still stops the task.
    enter("home");
    assertFalse(taskRunning());
    status[0] = 200;
    enter("home");
    assertFalse(taskRunning());
    // The second sync sends both rows, the kept one and the new one, so request 1 holds the params
    // with a two-object location array, and the 200 reply then empties the table.
    assertTrue(requests.get(1).matches("\\{\"device\":\"d\",\"location\":\\[\\{.*},\\{.*}]}"));
    assertTrue(Database.getInstance(app).all().isEmpty());
    server.stop(0);
  }
}
