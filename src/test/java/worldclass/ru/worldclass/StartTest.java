/*
 * Checks where the launch banner leads: it finishes itself, and after its pause it starts the city
 * choice on a first run, or the main screen once a user is stored.
 */
package worldclass.ru.worldclass;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, and PauseBanner's choice after its pause. */
public class StartTest extends AppTestCase {

    private String nextAfterBanner() throws Exception {
        Banner banner = start(Banner.class);
        assertTrue("the banner finishes, so Back does not land on it", banner.isFinishing());
        // The next start is read from the application's queue, because the banner is already
        // finishing when its pause ends.
        waitFor("the banner's pause", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        System.out.println("After the banner: " + next.getComponent().getClassName());
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensCityChoiceWithAllTimesOfDayOn() throws Exception {
        assertEquals(GetCity.class.getName(), nextAfterBanner());
        // A first run also stores yes for the morning, day and evening filters.
        assertEquals("yes", app().getmSettings().getString(app().getAPP_PREFERENCES_FILTER_IS_MORNING(), ""));
        assertEquals("yes", app().getmSettings().getString(app().getAPP_PREFERENCES_FILTER_IS_DAY(), ""));
        assertEquals("yes", app().getmSettings().getString(app().getAPP_PREFERENCES_FILTER_IS_EVENING(), ""));
    }

    @Test
    public void laterRunOpensTheMainScreen() throws Exception {
        seedUser("1", "c101", "c102");
        assertEquals(MainActivity.class.getName(), nextAfterBanner());
    }
}
