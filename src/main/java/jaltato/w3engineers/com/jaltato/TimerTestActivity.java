/*
 * Screen that fills an edit box with the current date-time from TimerUtil. When the back button
 * handler runs, it shows TimerUtil's time difference for the edited text.
 */
package jaltato.w3engineers.com.jaltato;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jaltato.w3engineers.com.jaltato.helpers.util.TimerUtil;

public class TimerTestActivity extends AppCompatActivity {

    private EditText editText;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_test);

        editText = (EditText) findViewById(R.id.editText);
        textView = (TextView) findViewById(R.id.textView);

        // Prefills the box so the first comparison starts from a value TimerUtil itself produced.
        editText.setText(TimerUtil.GetCurrentDateTime());

    }

    /**
     * Trims the text and calls the difference method twice, once for the log and once for the
     * label. Appending an empty string turns whatever the method returns into text.
     */
    public void backButtonClicked(View view) {

        Log.d("timercheck",
                "diff: " + TimerUtil.GetCurrentTimeDifference(editText.getText().toString().trim()));

        textView.setText(TimerUtil.GetCurrentTimeDifference(editText.getText().toString().trim()) + "");
    }
}
