/*
 * Runs one test twice through Robolectric's parameterized runner, once for each member-level
 * backend, and checks UpdateMembership's score text and progress bar. Each parameter row gives the
 * backend folder, the expected score and the expected progress. The constructor builds the rule
 * from that folder before JUnit applies it.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;

/** The member-level screen fills the bar to the member's level and score: the top level fills it whole. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MemberLevelTest {
    @Parameters(name = "{0}")
    public static Collection<Object[]> levels() {
        // At the top level, a score of 1200 fills the bar to 1000, all of it; at the lower level,
        // a score of 100 leaves it at 363.
        return Arrays.asList(new Object[][] {{"top", "1200", 1000}, {"lower", "100", 363}});
    }

    /**
     * The rule is assigned in the constructor, not where it is declared, because its backend
     * depends on the parameter.
     */
    @Rule
    public AccountBackend backend;
    private final String score;
    private final int fill;

    public MemberLevelTest(String level, String score, int fill) {
        backend = new AccountBackend("member-level/" + level);
        this.score = score;
        this.fill = fill;
    }

    @Test
    public void barShowsTheMembersLevel() {
        AccountBackend.logIn();
        UpdateMembership screen = Robolectric.buildActivity(UpdateMembership.class).setup().get();
        final TextView number = (TextView) screen.findViewById(R.id.progressNumTxtId);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return score.equals(number.getText().toString());
            }
        });
        // The score text can appear before the bar is final; idling the main looper for two
        // seconds runs delayed posts before getProgress is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(score, number.getText().toString());
        assertEquals(fill, ((ProgressBar) screen.findViewById(R.id.downloadProgressId)).getProgress());
    }
}
