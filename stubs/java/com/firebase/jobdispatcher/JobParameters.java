// Stand-in for firebase-jobdispatcher's JobParameters: the job handed to JobService (the app reads nothing from it).
package com.firebase.jobdispatcher;

public class JobParameters {
}
