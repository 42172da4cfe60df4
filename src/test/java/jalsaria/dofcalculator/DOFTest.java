/*
 * Drives the depth-of-field screen as a user would, in Robolectric, by dispatching synthetic
 * touches to the display view, filling the input dialog and picking options menu items, then
 * checking control values and drawn texts. Every test starts from startApp, which builds a fresh
 * activity and drains the main looper. The helpers drag, type, choose and shown build on touch and
 * idle. The fields controller, dof and display are reassigned by each startApp call, so a test
 * that restarts the app (after turning the phone or stopping the activity) works on the new
 * instance from then on.
 */
package jalsaria.dofcalculator;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** What the app does, used as a user uses it, on a phone held upright unless a test turns it. */
@RunWith(RobolectricTestRunner.class)
public class DOFTest {
    ActivityController<DOF> controller;
    DOF dof;
    DOFDisplay display;

    @Before
    public void startApp() {
        // setup drives the activity through create, start and resume. The idle call then runs work
        // the activity posted before the test reads the display's bars.
        controller = Robolectric.buildActivity(DOF.class).setup();
        dof = controller.get();
        idle();
        display = dof.findViewById(R.id.dofdisplay);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(int action, double sx, double sy) {
        // Down and event times are both 0, with no meta state. The event goes straight to the
        // display, so coordinates are in the display's own frame, the same frame as the bar
        // fields.
        display.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) sx, (float) sy, 0));
    }

    /** Drags along an upright bar from its middle to the fraction x of its length. */
    void drag(int left, int top, int width, int height, double x) {
        // x is a fraction of the bar's length, and the drag starts at the middle. With height 400
        // and x 0.525, down is at top+200 and move and up are at top+210.
        double sx = left + width / 2.0;
        touch(ACTION_DOWN, sx, top + height * 0.5);
        touch(ACTION_MOVE, sx, top + height * x);
        touch(ACTION_UP, sx, top + height * x);
    }

    /** Taps the big readout of an upright bar, types the text and presses OK; gives the prompt. */
    String type(int left, int top, int width, int height, String text) {
        // Down and up at the same point make a tap. At 3% of the height it lands near the top of
        // the bar.
        double sx = left + width / 2.0, sy = top + height * 0.03;
        touch(ACTION_DOWN, sx, sy);
        touch(ACTION_UP, sx, sy);
        // Reads the prompt before the text is entered. The tap must already have created and shown
        // InputDialog.
        String prompt = shadowOf((AlertDialog) dof.InputDialog).getMessage().toString();
        dof.InputField.setText(text);
        ((AlertDialog) dof.InputDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever pressing OK posted, so the new value is in place when the method returns.
        idle();
        return prompt;
    }

    /** Chooses the options menu item with the given title. */
    void choose(int title) {
        Menu menu = new RoboMenu(dof);
        dof.onCreateOptionsMenu(menu);
        // Every item whose title matches is selected, so duplicate titles would each fire.
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().equals(dof.getString(title)))
                dof.onOptionsItemSelected(menu.getItem(i));
    }

    /** The texts that the screen draws. */
    List<String> shown() {
        List<String> texts = new ArrayList<>();
        // A bitmap-less Canvas that records only this drawText overload. Other draw calls fall
        // through to the base Canvas, and text drawn by other overloads is not captured.
        display.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    String typeAperture(String text) {
        Aperture a = display.A;
        return type(a.left, a.top, a.width, a.height, text);
    }

    String typeDistance(String text) {
        Distance d = display.D;
        return type(d.left, d.top, d.width, d.height, text);
    }

    @Test
    public void startBuildsColumnsOrRowsWithTheDefaults() {
        assertTrue(display.vertical && display.A.vertical && display.S.vertical);
        assertTrue(display.A.left < display.L.X && display.L.X < display.D.left);
        // Values are held in meters: 50 mm is 0.05 and a 0.03 mm circle is 0.00003.
        assertEquals(8, display.A.getCurrent(), 0);
        assertEquals(0.05, display.L.getCurrent(), 1e-9);
        assertEquals(10, display.D.getCurrent(), 1e-9);
        assertEquals(1, display.FF.getCurrent(), 1e-9);
        assertEquals(0.00003, display.CC.getCurrent(), 1e-9);
        assertTrue(display.metric);
        assertTrue(shown().containsAll(List.of("F8", "50mm", "10.0m", "x1.0", "0.03mm")));

        // Adds the landscape qualifier and rebuilds the app. The bars are then stacked, with D at
        // the top and A at the bottom.
        RuntimeEnvironment.setQualifiers("+land");
        startApp();
        assertFalse(display.vertical || display.A.vertical || display.D.vertical);
        assertTrue(display.A.top > display.L.Y && display.L.Y > display.D.top);
        // These limits match H = f²/(Nc) + f. 0.0025/(8·0.00003) + 0.05 gives H = 10.467 m. Near
        // is 10·10.417/(10.467+10−0.1) = 5.11 m, and far is 104.17/(10.467−10) = 223.2 m.
        assertTrue(shown().contains("DOF 5.11m - 223.21m"));
    }

    @Test
    public void apertureFollowsDragAndDialog() {
        Aperture a = display.A;
        drag(a.left, a.top, a.width, a.height, 0.525);
        // A move of 2.5% of the bar's length from the middle takes F8 to F6.2.
        assertEquals(6.2, a.getCurrent(), 1e-9);
        // 5.57 is snapped to the 5.6 step.
        assertEquals("Enter Aperture (F-Number)", typeAperture("5.57"));
        assertEquals(5.6, a.getCurrent(), 1e-9);
    }

    @Test
    public void focalLengthFollowsDragAndDialog() {
        Lens l = display.L;
        drag(l.X, l.Y, l.W, l.H, 0.525);
        assertEquals(0.032, l.getCurrent(), 1e-9);
        // Lens input is typed in millimeters: 7.36 becomes 0.0074 m after snapping.
        assertTrue(type(l.X, l.Y, l.W, l.H, "7.36").startsWith("Enter focal length"));
        assertEquals(0.0074, l.getCurrent(), 1e-9);
    }

    @Test
    public void focusDistanceFollowsDragDialogAndHyperfocalTap() {
        Distance d = display.D;
        drag(d.left, d.top, d.width, d.height, 0.7);
        assertEquals(66, d.getCurrent(), 1e-9);
        assertTrue(typeDistance("3.14").startsWith("Enter focussed object distance"));
        assertEquals(3.1, d.getCurrent(), 1e-9);
        // Only ACTION_DOWN is sent here. A press near the bottom end sets the hyperfocal distance,
        // so 10.47 m is snapped to 10.5.
        touch(ACTION_DOWN, d.left + d.width / 2.0, d.top + d.height * 0.98);
        assertEquals(10.5, d.getCurrent(), 1e-9);
    }

    @Test
    public void formFactorFollowsDragAndDialog() {
        FormFactor f = display.FF;
        drag(f.left, f.top, f.width, f.height, 0.4);
        // Checks ffcurrent rather than getCurrent. The last test passes 0.5 to setCurrent for a
        // factor of 2.
        assertEquals(1.9, f.ffcurrent, 1e-9);
        assertTrue(type(f.left, f.top, f.width, f.height, "0.123").startsWith("Enter form factor"));
        assertEquals(0.12, f.ffcurrent, 1e-9);
    }

    @Test
    public void circleFollowsDragAndDialog() {
        Circle c = display.CC;
        drag(c.left, c.top, c.width, c.height, 0.75);
        assertEquals(0.05, c.ccurrent, 1e-9);
        assertTrue(type(c.left, c.top, c.width, c.height, "0.001").startsWith("Enter acceptable circles"));
        // 0.001 is below the range, so it is raised to 0.01.
        assertEquals(0.01, c.ccurrent, 1e-9);
    }

    @Test
    public void summaryShowsTheResultsAndInfinityBeyondTheHyperfocalDistance() {
        List<String> texts = shown();
        assertTrue(texts.toString(), texts.containsAll(
                List.of("5.11m", "223.21m", "10.47m", "0.15%", "47\u00B0")));
        typeDistance("20");
        // 20 m lies beyond the 10.47 m hyperfocal distance, so the far limit is drawn as "inf".
        assertTrue(shown().contains("inf"));
    }

    @Test
    public void feetShownWhileTheDistanceStaysInMeters() {
        choose(R.string.switchftm);
        assertFalse(display.metric);
        // 10 m / 0.3048 = 32.8 ft is shown as 33ft. The 10.467 m hyperfocal distance is shown as
        // 34.34ft.
        assertTrue(shown().containsAll(List.of("33ft", "34.34ft")));
        Distance d = display.D;
        drag(d.left, d.top, d.width, d.height, 0.525);
        assertEquals(33 * 0.3048, d.getCurrent(), 1e-9);
        typeDistance("3");
        // Typing 3 ends at 9.8 ft, which is 3 m (9.84 ft) on the foot grid.
        assertEquals(9.8 * 0.3048, d.getCurrent(), 1e-9);
        assertTrue(shown().contains("9.8ft"));
    }

    @Test
    public void resetRestoresTheDefaults() {
        typeAperture("2.8");
        typeDistance("3");
        choose(R.string.switchftm);
        choose(R.string.resetdefaults);
        assertTrue(display.metric);
        assertEquals(8, display.A.getCurrent(), 0);
        assertEquals(10, display.D.getCurrent(), 0);
    }

    @Test
    public void helpShowsTheHeaderAndEachEntryOnItsOwnLine() {
        choose(R.string.help);
        Help help = Robolectric.buildActivity(Help.class,
                shadowOf(dof).getNextStartedActivity()).setup().get();
        String text = ((TextView) help.findViewById(R.id.help)).getText().toString();
        // The header comes first and every entry is framed by newlines, so the last entry must
        // also end with a newline.
        assertTrue(text.startsWith(help.getString(R.string.helpheader) + "\n"));
        for (String entry : help.getResources().getStringArray(R.array.helptext))
            assertTrue(text.contains("\n" + entry + "\n"));
    }

    @Test
    public void settingsAreSavedOnStopAndReadOnTheNextStart() {
        typeAperture("2.8");
        choose(R.string.switchftm);
        // Pausing and stopping is what saves the settings. startApp then builds a new activity
        // that reads them back.
        controller.pause().stop();
        startApp();
        assertEquals(2.8, display.A.getCurrent(), 1e-6);
        assertFalse(display.metric);
    }

    // The rules the controls and results rest on.

    @Test
    public void eachControlRoundsToTheStepOfItsRange() {
        Aperture a = display.A;
        // Each pair is an input and its expected value. The step grows with the value: 5.57
        // becomes 5.6, but 70 becomes 72.
        double[] aperture = {70, 72, 33, 34, 11.3, 11, 5.57, 5.6, 2.83, 2.8, 0.73, 0.75};
        for (int i = 0; i < aperture.length; i += 2) {
            a.setAperture(aperture[i]);
            assertEquals(aperture[i + 1], a.getCurrent(), 1e-9);
        }
        double[] lens = {347, 350, 123, 125, 23.4, 23, 7.36, 7.4, 2.371, 2.38, 0.994, 0.99};
        for (int i = 0; i < lens.length; i += 2)
            assertEquals(lens[i + 1], display.L.snap(lens[i]), 1e-9);
        double[] meters = {611, 620, 123, 125, 67, 68, 23.4, 23.5, 3.14, 3.1, 0.731, 0.74, 0.234, 0.23};
        for (int i = 0; i < meters.length; i += 2)
            assertEquals(meters[i + 1], display.D.snap(meters[i]), 1e-9);
        // Switches units directly, bypassing the menu.
        display.metric = false;
        // snap still takes and returns meters but rounds on a feet grid. For example, 200 m is
        // 656.2 ft, which becomes 660 ft and is compared back in meters.
        double[] feet = {200, 660, 50, 165, 20, 66, 5, 16.5, 1, 3.3, 0.2, 0.66, 0.1, 0.33};
        for (int i = 0; i < feet.length; i += 2)
            assertEquals(feet[i + 1] * 0.3048, display.D.snap(feet[i]), 1e-9);
    }

    @Test
    public void typedValuesAreClampedToEachScale() {
        // The upper bounds are F96, 1000 m, form factor 10 and circle 0.06. The lens input of 0.2
        // mm is raised to its 1 mm floor.
        typeAperture("200");
        assertEquals(96, display.A.getCurrent(), 0);
        Lens l = display.L;
        type(l.X, l.Y, l.W, l.H, "0.2");
        assertEquals(0.001, l.getCurrent(), 1e-12);
        typeDistance("5000");
        assertEquals(1000, display.D.getCurrent(), 0);
        FormFactor f = display.FF;
        type(f.left, f.top, f.width, f.height, "20");
        assertEquals(10, f.ffcurrent, 0);
        Circle c = display.CC;
        type(c.left, c.top, c.width, c.height, "1");
        assertEquals(0.06, c.ccurrent, 1e-12);
    }

    @Test
    public void distanceNeverBelowTheFocalLength() {
        Lens l = display.L;
        // A 200 mm lens is 0.2 m. Both a typed 0.1 m and a drag toward the top then stay at 0.2 m.
        type(l.X, l.Y, l.W, l.H, "200");
        typeDistance("0.1");
        assertEquals(0.2, display.D.getCurrent(), 1e-9);
        Distance d = display.D;
        drag(d.left, d.top, d.width, d.height, 0.1);
        assertEquals(0.2, d.getCurrent(), 1e-9);
    }

    @Test
    public void textThatIsNoNumberChangesNothing() {
        // "f/4" does not parse as a number, so F8 stays.
        typeAperture("f/4");
        assertEquals(8, display.A.getCurrent(), 0);
    }

    @Test
    public void nearFarAndHyperfocalMatchWorkedValues() {
        // 35 mm at F2.8 focused at 3 m, 0.03 mm circle: near 2.493 m, far 3.766 m, HFD 14.618 m.
        display.A.setCurrent(2.8);
        display.L.setCurrent(0.035);
        display.D.setCurrent(3);
        assertEquals(2.4931, display.DOFmin(), 1e-4);
        assertEquals(3.7656, display.DOFmax(), 1e-4);
        // 0.001225/(2.8·0.00003) + 0.035 = 14.583 + 0.035 = 14.618 m.
        assertEquals(14.618, display.hyperfocal(), 1e-3);
        // Beyond the hyperfocal distance the far limit is infinite, given as 0.
        display.D.setCurrent(20);
        assertEquals(0, display.DOFmax(), 0);
        // Form factor 2 takes half the focal length and f-number: HFD 7.327 m.
        display.FF.setCurrent(0.5);
        // 14.583/2 + 0.035 = 7.327. The f²/(Nc) term halves while the added focal length stays 35
        // mm.
        assertEquals(7.327, display.hyperfocal(), 1e-3);
    }
}
