/*
 * A Firebase JobDispatcher job that only logs when started. Returning false from onStartJob marks
 * the work finished at once, and false from onStopJob asks that it not be retried.
 */
package jaltato.w3engineers.com.jaltato.helpers.util.pushutils;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class AppJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
