/*
 * Launches TimerTestActivity under Robolectric and checks that its text field starts at the
 * current time in yyyyMMddHHmmss form. It then sets that time 90 seconds ahead, taps the field's
 * sibling button, and expects the text view to show the gap in milliseconds.
 */
package jaltato.w3engineers.com.jaltato;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TimerScreenTest extends AppTestCase {

    @Test
    public void fieldHoldsNowAndTheButtonShowsTheDifferenceInMillis() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TimerTestActivity.class);
        // Fails here, with a clear cause, if the manifest the test resolves against does not
        // declare the activity.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        TimerTestActivity screen = Robolectric.buildActivity(TimerTestActivity.class, intent).setup().get();

        EditText field = screen.findViewById(R.id.editText);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long shown = format.parse(field.getText().toString()).getTime();
        // The two-second slack covers the time between the activity filling the field and this
        // read.
        assertTrue(Math.abs(new Date().getTime() - shown) < 2000);

        // The button is taken to be the second child of the field's parent, so it depends on that
        // layout order.
        field.setText(format.format(new Date(shown + 90000)));
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        long difference = Long.parseLong(((TextView) screen.findViewById(R.id.textView)).getText().toString());
        // The parsed time was truncated to whole seconds and the clock has moved on, so the gap is
        // at most 90000 and falls further short by the seconds that have passed; 85000 allows up
        // to five of them.
        assertTrue(difference > 85000 && difference <= 90000);
    }
}
