/*
 * Robolectric cases that sign in on LoginActivity against a local server and then work the home
 * screen it opens: its state icon, replays, messages, pictures, lesson pages, free time, documents
 * and teacher lists. Each case calls login to type credentials and click, next to turn the last
 * started intent into a live activity, and waitFor to poll a condition while moving the main
 * looper forward, so answers from request threads get posted and run. startSite resets static
 * state before each case and stopSite drains requests after it, so no answer from one case lands
 * in the next.
 */
package com.vellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmetor.BpConfigObject;
import com.jalmetor.Dravotec;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.network.BpServer;
import com.jalmetor.message.MessageContentView;
import com.jalmetor.util.DravotecTimeUtil;
import com.jalmetor.widget.DravotecTimePicker;
import com.vellevia.R;
import com.vellevia.activity.fragment.AppointmentFragment;
import com.vellevia.activity.fragment.ClassFragment;
import com.vellevia.activity.fragment.DatumFragment;
import com.vellevia.activity.fragment.SetFreeTimeFragment;
import com.vellevia.activity.fragment.TeacherFragment;
import com.vellevia.activity.fragment.TeacherOfSupportFragment;
import com.vellevia.activity.fragment.VipTeacherFragment;
import com.valtalix.PullRefreshListView.PullRefreshExpandableListView;
import com.valtalix.PullRefreshListView.PullRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import standin.Seed;
import standin.Site;
import standin.StandInServer;

/** The old login against the stand-in site: the network check, then a user signs in and reaches the old home. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startSite() throws ReflectiveOperationException {
        // start() runs on every case, and the string it returns becomes the fudao.localServer
        // property that stopSite clears again; reset() follows it each time.
        System.setProperty("fudao.localServer", StandInServer.INSTANCE.start());
        StandInServer.INSTANCE.reset();
        // The config singleton is released so that the wait in login depends on a config fetched
        // during this case, not one kept from an earlier case.
        BpConfigObject.getInstance().release();
        // globalUserType is static and outlives a case in the same JVM; 0 is the value every case
        // starts from before its own login sets it.
        Dravotec.globalUserType = 0;
        // The old app's double-tap guard is static while the clock starts again each case: a fresh start's guard.
        Field lastClick = DravotecTimeUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // setLong with a null target works because the field is static; 0 puts the first click of
        // the case far from the last one.
        lastClick.setLong(null, 0L);
    }

    @After
    public void stopSite() throws ReflectiveOperationException {
        // The old app's requests answer on the main thread: the last ones land before the case ends, not in the next one's start.
        Field requests = BpServer.class.getDeclaredField("EXECUTOR");
        requests.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) requests.get(null);
        waitFor(() -> executor.getActiveCount() == 0);
        // Once the workers are idle, the callbacks they posted may still be queued on the main
        // looper; idle() runs them now, inside this case.
        shadowOf(Looper.getMainLooper()).idle();
        // hasInstance is checked first, so destroyNetlib is only called on an instance that
        // already exists.
        if (FudaoNetlib.hasInstance()) {
            FudaoNetlib.getInstance().destroyNetlib();
        }
        // The property is cleared last, after the pending answers have run.
        System.clearProperty("fudao.localServer");
    }

    /**
     * Polls done until it holds or ten seconds of wall time pass, moving the main looper's clock
     * 20 ms per round so delayed messages fire. It never fails by itself: callers assert
     * afterwards, so a timeout shows up as the next assertion's failure, e.g. assertNotNull(next)
     * in aStudentSignsInAndTheOldHomeOpens.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // yield gives the request threads a turn between rounds, as their answers are what
            // most conditions wait for.
            Thread.yield();
        }
    }

    /**
     * Builds and sets up a fresh LoginActivity, waits until the config is there, then fills both
     * fields and clicks login. It returns right after the click, so callers wait for the outcome
     * themselves. Each call makes a new activity on the same server, which lets a case sign in a
     * second user, as the message cases do with teacher01 after student01.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> BpConfigObject.getInstance().isHasConfig());
        ((EditText) activity.findViewById(com.jalmetor.R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(com.jalmetor.R.id.login_button).performClick();
        return activity;
    }

    /** Brings up the screen [from] started last. */
    private static Activity next(Activity from) {
        // peek waits without taking the intent; getNextStartedActivity then removes it, so a later
        // call sees only what starts after.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // The class is built with the started intent, so its extras reach onCreate; asSubclass
            // throws ClassCastException for a class that is not an Activity, and a missing class
            // is turned into an AssertionError.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int color(Drawable drawable) {
        // Works only on GradientDrawable shapes with a solid colour: any other drawable throws
        // ClassCastException, and a shape without a colour state list returns null here.
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    @Test
    public void aStudentSignsInAndTheOldHomeOpens() {
        LoginActivity activity = login("student01", Seed.PASSWORD);
        // Waiting with peek and then taking with get leaves the assertion below to check the
        // started class.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DravotecHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Dravotec.isStudent());
        // The sid the app keeps in globalBpSid must match a session in the server's store.
        assertNotNull(StandInServer.INSTANCE.getStore().sessionBySid(Dravotec.globalBpSid));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity activity = login("student01", "wrong");
        // ProgressDialog extends AlertDialog, so the latest alert can be the login's progress
        // notice; the wait skips it until a plain alert has replaced it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals("密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // get rather than peek: null here means nothing was started at all.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTeachersHomeTurnsOnlineOnceTheLineServerTakesTheTeacher() {
        Activity home = next(login("teacher01", Seed.PASSWORD));
        ImageView state = (ImageView) home.findViewById(R.id.state_icon);
        android.view.View background = home.findViewById(R.id.background_layout);
        // The offline and disabled colours are read from the same drawable resources the home
        // uses, so the checks follow the resources instead of fixed numbers.
        int offline = color(home.getDrawable(R.drawable.offline));
        int disabled = color(home.getDrawable(R.drawable.home_bg_disable));
        // The state icon starts with the offline colour; the wait polls until the line server's
        // answer changes it.
        waitFor(() -> color(state.getDrawable()) != offline);
        assertNotEquals(offline, color(state.getDrawable()));
        assertNotEquals(disabled, color(background.getBackground()));
        // The left buttons show on the background.
        int menu = color(((ImageView) home.findViewById(R.id.but_menu)).getDrawable());
        // The menu icon is compared with the background and with the history icon, so it stands
        // out from both.
        assertNotEquals(color(background.getBackground()), menu);
        assertNotEquals(menu, color(((ImageView) home.findViewById(R.id.history_btn)).getDrawable()));
    }

    @Test
    public void aStudentAsksAnotherTeacherFromAReplay() {
        Activity home = next(login("student01", Seed.PASSWORD));
        home.findViewById(R.id.history_btn).performClick();
        android.view.ViewGroup middle = (android.view.ViewGroup) home.findViewById(R.id.container_middle);
        // The history list is the first child of container_middle; both its type and a row are
        // required, since that child can be another view before the list loads.
        waitFor(() -> middle.getChildAt(0) instanceof ListView && ((ListView) middle.getChildAt(0)).getCount() > 0);
        ListView replays = (ListView) middle.getChildAt(0);
        // performItemClick needs a row view; the adapter makes one for position 0 without
        // attaching it.
        replays.performItemClick(replays.getAdapter().getView(0, null, replays), 0, 0);
        Activity replay = next(home);

        // The page has loaded; the replay's teacher is offline, so only asking another teacher is offered.
        WebView page = (WebView) replay.findViewById(com.jalmetor.R.id.web_view);
        // Robolectric loads no page, so progress 100 is reported straight to the chrome client the
        // replay installed, as a finished load would.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        android.view.View askOther = replay.findViewById(com.jalmetor.R.id.replayer_ask_other_teacher);
        waitFor(askOther::isShown);
        assertTrue(askOther.isShown());
        assertFalse(replay.findViewById(com.jalmetor.R.id.replayer_ask_this_teacher).isShown());

        askOther.performClick();
        // Asking another teacher first asks the page for the player's status through a javascript:
        // URL whose script alerts it, or alerts an empty string if the player is missing.
        assertEquals("javascript:try{alert(APLAYER.view.getStatus())}catch(e){alert('')}", shadowOf(page).getLastLoadedUrl());
        // The page's alert is answered, so its script goes on.
        JsResult alert = new JsResult(result -> { });
        // The alert's message is the status JSON the app parses: courseId r1 and currentTime 12
        // become sid=r1 and t=12 in the broadcast URL checked below.
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", "{\"currentTime\":12,\"currentPage\":0,\"courseId\":\"r1\"}", alert);
        // getResult turns true once the app has confirmed the alert; a JsResult whose receiver
        // ignores the answer is enough to see that.
        assertTrue(alert.getResult());
        waitFor(replay::isFinishing);
        // The replay broadcasts askOtherTeacher instead of starting a screen; the shadow
        // application keeps every sent broadcast, and the first with that action is taken.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "askOtherTeacher".equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(ask);
        assertEquals("http://www.lessons.example/kejian?action=contextss&sid=r1&t=12&start=1", ask.getStringExtra("url"));
    }

    @Test
    public void aStudentsHomeTakesAsksOnlyFromTheAppItself() {
        next(login("student01", Seed.PASSWORD));
        // Searches the receivers registered on the application for one whose filter takes
        // askThisTeacher; masking its flags checks that RECEIVER_NOT_EXPORTED is set, so other
        // apps cannot reach it with that action.
        org.robolectric.shadows.ShadowApplication.Wrapper asks = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                .stream().filter(w -> w.getIntentFilter().hasAction("askThisTeacher")).findFirst().orElse(null);
        assertNotNull(asks);
        assertEquals(android.content.Context.RECEIVER_NOT_EXPORTED, asks.flags & android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    /** The messages the home's button opens. */
    private static View openMessages(DravotecHomeActivity home) {
        home.findViewById(R.id.message_btn).performClick();
        // The click posts a fragment transaction; idle() runs it, so the fragment tagged
        // message_fragment exists and has a view when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("message_fragment").getView();
    }

    /** The contacts or groups [tab] of the messages, once it shows rows. */
    private static ListView tab(View messages, int tab) {
        ((RadioGroup) messages.findViewById(R.id.contact_tab_group)).check(tab);
        // The tab's list is the container's first child, read after check(tab) and awaited until
        // it has rows, since those rows come from the server.
        ListView list = (ListView) ((ViewGroup) messages.findViewById(R.id.message_user_container)).getChildAt(0);
        waitFor(() -> list.getCount() > 0);
        return list;
    }

    /** The conversation with the first of [home]'s contacts, opened from its messages: its list and its bar. */
    private static ViewGroup conversation(DravotecHomeActivity home) {
        View messages = openMessages(home);
        ListView contacts = tab(messages, R.id.tab_my_contact);
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        // Child 1 of the content container is the conversation: its child 0 is the message list
        // and child 1 the input bar, where the cases use 0 as the text field, 1 as the picture
        // button and 2 as send.
        return (ViewGroup) ((ViewGroup) messages.findViewById(R.id.message_content_container)).getChildAt(1);
    }

    /** A 64×64 picture of [color] in the app's cache, as the album hands it on. */
    private static File albumPicture(String name, int color) throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Written as JPEG at quality 90 into the cache dir, so the file is a real image the
            // app can decode; JPEG keeps no alpha channel, so a transparent fill loses its
            // transparency.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    private static String text(ListView list, int row, int id) {
        // The adapter makes a fresh row view for row, so the row need not be on screen; it throws
        // if id is missing or is not a TextView.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageSentAndAQuestionTakenAreReadBackOnTheNextList() {
        DravotecHomeActivity student = (DravotecHomeActivity) next(login("student01", Seed.PASSWORD));
        View messages = openMessages(student);
        assertEquals("王老师的答疑群 (1)", text(tab(messages, R.id.tab_my_group), 0, android.R.id.text1));
        ListView contacts = tab(messages, R.id.tab_my_contact);
        assertEquals("teacher01 (1)", text(contacts, 0, android.R.id.text1));
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        ViewGroup talk = (ViewGroup) ((ViewGroup) messages.findViewById(R.id.message_content_container)).getChildAt(1);
        ListView said = (ListView) talk.getChildAt(0);
        // The conversation opens with one message already in it; after send the wait is for the
        // second row, whose text is the one typed.
        waitFor(() -> said.getCount() == 1);
        ViewGroup bar = (ViewGroup) talk.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("老师好，我预习好了");
        bar.getChildAt(2).performClick();
        waitFor(() -> said.getCount() == 2);
        assertEquals("老师好，我预习好了", text(said, 1, android.R.id.text2));

        // The teacher reads it among the contacts, and takes the student's question from the home's question list.
        DravotecHomeActivity teacher = (DravotecHomeActivity) next(login("teacher01", Seed.PASSWORD));
        contacts = tab(openMessages(teacher), R.id.tab_my_contact);
        assertEquals("student01 (1)", text(contacts, 0, android.R.id.text1));
        assertEquals("老师好，我预习好了", text(contacts, 0, android.R.id.text2));
        ViewGroup middle = (ViewGroup) teacher.findViewById(R.id.container_middle);
        waitFor(() -> ((ListView) middle.getChildAt(0)).getCount() > 0);
        ListView questions = (ListView) middle.getChildAt(0);
        // Before accepting, the question's count text reads 0.
        assertEquals("已有0个老师接受", text(questions, 0, com.jalmetor.R.id.question_teacher_count));
        questions.getAdapter().getView(0, null, questions).findViewById(com.jalmetor.R.id.question_accept).performClick();
        // The line answers the teacher's AnswerQuestion: the notice closes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()
                && "正在进入答题录制界面，请稍候".equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Accept is disabled on a freshly made row, so the adapter's data records the acceptance,
        // not only the clicked view.
        assertFalse(questions.getAdapter().getView(0, null, questions).findViewById(com.jalmetor.R.id.question_accept).isEnabled());
        teacher.findViewById(R.id.home_nav_question).performClick();
        // Reopening the questions page puts a new list in the column; the wait needs a child other
        // than the old list, with rows, whose count now reads 1.
        waitFor(() -> middle.getChildAt(0) != questions && ((ListView) middle.getChildAt(0)).getCount() > 0);
        assertEquals("已有1个老师接受", text((ListView) middle.getChildAt(0), 0, com.jalmetor.R.id.question_teacher_count));
    }

    /** The picture the conversation [said] shows in its last row, once it has loaded (null if none). */
    private static Bitmap lastPicture(ListView said) {
        // Polls lastPictureNow until it finds a bitmap; after ten seconds the return is null and
        // the caller's assertNotNull fails.
        waitFor(() -> lastPictureNow(said) != null);
        return lastPictureNow(said);
    }

    private static Bitmap lastPictureNow(ListView said) {
        // getChildAt counts attached rows from the first visible one, so the last row is child
        // count - 1 - first visible; e.g. 2 rows with first visible 0 give child 1. A row not laid
        // out yet comes back null and yields null.
        ViewGroup row = (ViewGroup) said.getChildAt(said.getCount() - 1 - said.getFirstVisiblePosition());
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // Only a shown ImageView holding a BitmapDrawable counts, so a drawable of another
            // type keeps the wait going.
            if (child instanceof ImageView && child.isShown() && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                return ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
            }
            // A shown TextView containing [img] fails the case at once: the row must show the
            // picture, not text carrying that markup.
            assertFalse(child instanceof TextView && child.isShown() && ((TextView) child).getText().toString().contains("[img]"));
        }
        return null;
    }

    /**
     * Native graphics mode makes the JPEG decode into real pixels for the colour check below; the
     * qualifiers lay the home out on a 1280 by 800 dp landscape screen.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureSentInAConversationShowsAsAPictureOnBothSides() throws IOException {
        DravotecHomeActivity student = (DravotecHomeActivity) next(login("student01", Seed.PASSWORD));
        ViewGroup talk = conversation(student);
        ListView said = (ListView) talk.getChildAt(0);
        waitFor(() -> said.getCount() == 1);

        // 图片: a red picture picked in the album is uploaded and sent; its row shows it, not its line.
        File photo = albumPicture("red.jpg", Color.RED);
        ((ViewGroup) talk.getChildAt(1)).getChildAt(1).performClick();
        // The picture button starts an activity for a result; the case answers it with the file's
        // URI as the album would, then clears the home's started intents so none is left over.
        ShadowActivity.IntentForResult pick = shadowOf(student).getNextStartedActivityForResult();
        shadowOf(student).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(student).clearNextStartedActivities();
        waitFor(() -> said.getCount() == 2);
        Bitmap shown = lastPicture(said);
        com.allalix.fudao.start.AppStart.INSTANCE.screenshot(student, "legacy_message_picture_student");
        assertNotNull(shown);
        assertEquals(64, shown.getWidth());
        int pixel = shown.getPixel(32, 32);
        // JPEG shifts colours slightly, so red is checked by ranges at the centre pixel 32,32: red
        // above 200, green and blue below 50.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
        // 消息 again: the contact's last message reads [图片], on both sides.
        assertEquals("[图片]", text(tab(openMessages(student), R.id.tab_my_contact), 0, android.R.id.text2));

        // teacher01 reads it as a picture in the conversation with student01.
        DravotecHomeActivity teacher = (DravotecHomeActivity) next(login("teacher01", Seed.PASSWORD));
        ListView read = (ListView) conversation(teacher).getChildAt(0);
        // The teacher's conversation must hold the seeded message and the student's picture, two
        // rows in all.
        waitFor(() -> read.getCount() == 2);
        Bitmap seen = lastPicture(read);
        com.allalix.fudao.start.AppStart.INSTANCE.screenshot(teacher, "legacy_message_picture_teacher");
        assertNotNull(seen);
        assertEquals(64, seen.getWidth());
        assertEquals("[图片]", text(tab(openMessages(teacher), R.id.tab_my_contact), 0, android.R.id.text2));
    }

    @Test
    public void aPictureGoesToTheConversationItWasPickedIn() throws IOException {
        DravotecHomeActivity student = (DravotecHomeActivity) next(login("student01", Seed.PASSWORD));
        MessageContentView talk = (MessageContentView) conversation(student);
        waitFor(() -> ((ListView) talk.getChildAt(0)).getCount() == 1);
        String teacher = talk.getCurrentFromId();
        Site site = Site.Companion.of(StandInServer.INSTANCE.getStore());
        // sent is the server's message count before the pick, so index sent is the first message
        // the pick adds.
        int sent = site.getMessages().size();

        // A picture is picked for the teacher; the group's conversation opens before its upload is done.
        ((ViewGroup) talk.getChildAt(1)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(student).getNextStartedActivityForResult();
        shadowOf(student).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(albumPicture("blue.jpg", Color.BLUE))));
        // The view switches to the first group's conversation while the upload runs; the message
        // added afterwards must still carry the login that getCurrentFromId gave before the
        // switch.
        talk.loadMessages(1, site.getGroups().get(0).getId());
        waitFor(() -> site.getMessages().size() > sent);
        assertEquals(teacher, site.getMessages().get(sent).getUser().getLoginName());
    }

    @Test
    public void theMessagesHideTheHomeBehindThem() {
        View messages = openMessages((DravotecHomeActivity) next(login("student01", Seed.PASSWORD)));
        assertTrue(messages.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        // An opaque ColorDrawable, alpha 0xFF, means the home's views do not show through the
        // messages.
        assertEquals(0xFF, ((android.graphics.drawable.ColorDrawable) messages.getBackground()).getAlpha());
    }

    /** The rows of the [page] the home shows in its middle, once it has some. */
    private static ListView rowsOf(DravotecHomeActivity home, Class<?> page) {
        // Waits until the middle fragment is an instance of page, has a view and its main_list has
        // rows; the fragment is read again on return, so the caller gets the list current at that
        // moment.
        waitFor(() -> page.isInstance(home.getMiddleFragment()) && home.getMiddleFragment().getView() != null
                && ((ListView) home.getMiddleFragment().getView().findViewById(R.id.main_list)).getCount() > 0);
        return (ListView) home.getMiddleFragment().getView().findViewById(R.id.main_list);
    }

    /** The free-time page's picker once it shows the half hour [slot] of [day] free. */
    private static DravotecTimePicker freeTimeShowing(DravotecHomeActivity home, int day, int slot) {
        // getFreeArray is indexed by day, then by half-hour slot, with 1 marking free; the wait is
        // on a slot expected to be free, since the picker fills from the server after the page
        // shows.
        waitFor(() -> home.getMiddleFragment() instanceof SetFreeTimeFragment && home.getMiddleFragment().getView() != null
                && ((DravotecTimePicker) home.getMiddleFragment().getView().findViewById(R.id.sft_aifudaotimepicker)).getFreeArray()[day][slot] == 1);
        return (DravotecTimePicker) home.getMiddleFragment().getView().findViewById(R.id.sft_aifudaotimepicker);
    }

    @Test
    public void theLessonPagesShowTheSitesRowsAndKeepWhatChanges() {
        DravotecHomeActivity home = (DravotecHomeActivity) next(login("teacher01", Seed.PASSWORD));
        home.findViewById(R.id.document_btn).performClick();
        assertEquals("函数图像讲义", text(rowsOf(home, DatumFragment.class), 0, R.id.datum_row_title));

        // The student's appointment waits; the teacher confirms it and the list reads it back.
        home.findViewById(R.id.appointment_btn).performClick();
        ListView appointments = rowsOf(home, AppointmentFragment.class);
        assertEquals("student01 等待接受", text(appointments, 0, android.R.id.text1));
        // A null view still reaches the list's item listener for position 0, which opens the
        // appointment in the right fragment.
        appointments.performItemClick(null, 0, 0);
        waitFor(() -> home.getRightFragment() != null && home.getRightFragment().getView() != null);
        home.getRightFragment().getView().findViewById(R.id.apt_detail_apt_confirm).performClick();
        waitFor(() -> "student01 已确认接受".equals(text(rowsOf(home, AppointmentFragment.class), 0, android.R.id.text1)));
        assertEquals("student01 已确认接受", text(rowsOf(home, AppointmentFragment.class), 0, android.R.id.text1));

        // The evenings are free; Monday 05:00-06:00 is picked, set free, and shown again when the page reopens.
        home.findViewById(R.id.btn_set_idle_time).performClick();
        // Slot 38 is 19:00 on day 0 (38 half hours), one of the free evening slots; slot 10,
        // 05:00, is still 0.
        DravotecTimePicker picker = freeTimeShowing(home, 0, 38);
        assertEquals(0, picker.getFreeArray()[0][10]);
        // The picker spans 48 half hours, so one slot is height/48; pressing at 10.5 and releasing
        // at 11.5 slot heights covers slots 10 and 11, 05:00 to 06:00, which the dialog reads as 1
        // 05:00-06:00 for day 0.
        float half = picker.getHeight() / 48f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, half * 10.5f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, half * 11.5f, 0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1 05:00-06:00", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.btn_set_idle_time).performClick();
        // The reopened page makes a new picker, awaited until slot 10 is free; slot 11 is free
        // too, while 12, just past the range, stays 0.
        DravotecTimePicker again = freeTimeShowing(home, 0, 10);
        assertNotEquals(picker, again);
        assertEquals(1, again.getFreeArray()[0][11]);
        assertEquals(0, again.getFreeArray()[0][12]);

        // A student's classes: the first grade tab's, then the student's own.
        DravotecHomeActivity student = (DravotecHomeActivity) next(login("student01", Seed.PASSWORD));
        student.findViewById(R.id.home_nav_vip_class).performClick();
        // The first grade tab's first class shows before my_class_button switches the list to the
        // student's own classes.
        assertEquals("小学语文·阅读与写作", text(rowsOf(student, ClassFragment.class), 0, R.id.class_row_title));
        student.getMiddleFragment().getView().findViewById(R.id.my_class_button).performClick();
        waitFor(() -> "初中数学·函数专题".equals(text(rowsOf(student, ClassFragment.class), 0, R.id.class_row_title)));
        assertEquals("初中 数学 王老师", text(rowsOf(student, ClassFragment.class), 0, R.id.class_row_info));
    }

    @Test
    public void aDocumentPickedInTheAlbumIsUploadedAndItsCopyLeavesTheCache() throws IOException {
        DravotecHomeActivity home = (DravotecHomeActivity) next(login("teacher01", Seed.PASSWORD));
        home.findViewById(R.id.document_btn).performClick();
        ListView documents = rowsOf(home, DatumFragment.class);
        // One document before the upload, so after it the list waits for two and the new one is
        // row 1.
        assertEquals(1, documents.getCount());

        // 添加 → 相册: a picture picked in the album is copied to the resource cache and uploaded.
        File photo = albumPicture("photo.jpg", Color.TRANSPARENT);
        home.getMiddleFragment().getView().findViewById(R.id.datum_add).performClick();
        // The add button opens a popup; the shadow application keeps the latest one shown, so its
        // album entry can be clicked.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.from_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        File[] copies;
        // The copies are searched for recursively under the dravotec folder of external storage
        // right after the result arrives, before the upload's answer; try-with-resources closes
        // the stream Files.walk opens.
        try (java.util.stream.Stream<Path> files = Files.walk(new File(Environment.getExternalStorageDirectory(), "dravotec").toPath())) {
            copies = files.map(Path::toFile).filter(f -> f.getName().endsWith(".jpg")).toArray(File[]::new);
        }
        assertEquals(1, copies.length);
        waitFor(() -> documents.getCount() == 2);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        // The new row's title is the copy's name without .jpg, so the upload carried the copy, not
        // the picked file.
        assertEquals(copies[0].getName().replace(".jpg", ""), text(documents, 1, R.id.datum_row_title));
        // The site's answer names the uploaded file: its copy in the cache is deleted.
        assertFalse(copies[0].exists());
    }

    @Test
    public void theFuPageListsTheVipAnswerersAndFuOpensTheSupportPanel() {
        DravotecHomeActivity home = (DravotecHomeActivity) next(login("student01", Seed.PASSWORD));
        home.findViewById(R.id.home_nav_vip_QA).performClick();
        waitFor(() -> home.getMiddleFragment() instanceof VipTeacherFragment && home.getMiddleFragment().getView() != null
                && ((PullRefreshListView) home.getMiddleFragment().getView().findViewById(R.id.pull_list)).getAdapter().getCount() > 0);
        PullRefreshListView vip = (PullRefreshListView) home.getMiddleFragment().getView().findViewById(R.id.pull_list);
        // getContentView gives the inner list, whose rows are read here instead of the
        // pull-to-refresh wrapper's.
        ListView rows = (ListView) vip.getContentView();
        // Two rows: the VIP answerer first, then the FU account.
        assertEquals(2, rows.getCount());
        assertEquals("赵敏 @teacher02", text(rows, 0, R.id.teacher_row_name));
        assertEquals("体验和咨询老师 @FU", text(rows, 1, R.id.teacher_row_name));

        // FU is the support account: its row opens the support panel with the support teachers.
        vip.performItemClick(null, 1, 0);
        // The support panel's list is the right fragment's first child, awaited until it has rows.
        waitFor(() -> home.getRightFragment() instanceof TeacherOfSupportFragment && home.getRightFragment().getView() != null
                && ((ListView) ((ViewGroup) home.getRightFragment().getView()).getChildAt(0)).getCount() > 0);
        ListView support = (ListView) ((ViewGroup) home.getRightFragment().getView()).getChildAt(0);
        assertEquals("赵敏 @teacher02", text(support, 0, R.id.teacher_row_name));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void theTeacherListFillsTheMiddleColumnWithARowsButtonsOpen() {
        DravotecHomeActivity home = (DravotecHomeActivity) next(login("student01", Seed.PASSWORD));
        home.findViewById(R.id.home_nav_teacher).performClick();
        waitFor(() -> home.getMiddleFragment() instanceof TeacherFragment && home.getMiddleFragment().getView() != null);
        View page = home.getMiddleFragment().getView();
        // The expandable list's content view is cast to a plain ListView, as the row helpers need.
        ListView rows = (ListView) ((PullRefreshExpandableListView) page.findViewById(R.id.pull_list)).getContentView();
        waitFor(() -> rows.getCount() > 0);
        page.findViewById(R.id.tab_junior_school_teacher).performClick();
        // The junior-school tab reloads the same list; the wait needs three rows and at least one
        // attached child, as getChildAt(0) is used below.
        waitFor(() -> rows.getCount() == 3 && rows.getChildCount() > 0);
        assertEquals("体验和咨询老师 @FU", text(rows, 2, R.id.teacher_row_name));

        // teacher01's row opens its buttons; FU's row, the third, stays in sight and the list reaches the column's foot.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The click shows the first row's teacher_item_expandable part at once, before any later
        // layout.
        assertTrue(rows.getChildAt(0).findViewById(R.id.teacher_item_expandable).isShown());
        // 100 ms of looper time lets the expanded row lay out again before positions are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View middle = home.findViewById(R.id.container_middle);
        int[] column = new int[2];
        int[] list = new int[2];
        middle.getLocationInWindow(column);
        rows.getLocationInWindow(list);
        // Window positions: the list's bottom, its top plus its height, must equal the middle
        // column's bottom; e.g. a column at y 0 and 800 tall means the list ends at 800.
        assertEquals(column[1] + middle.getHeight(), list[1] + rows.getHeight());
        assertEquals(2, rows.getLastVisiblePosition());
        // Last visible position 2 is FU's row, and its bottom lies inside the list, so the
        // expanded first row has not pushed it out of sight.
        assertTrue(rows.getChildAt(2).getBottom() <= rows.getHeight());
    }
}
