// Stand-in for PriorityAsyncTask (com.lidroid.xutils.task, xUtils 2), which is not served. The
// callers override doInBackground/onPostExecute and call execute(), which android.os.AsyncTask has.
package com.lidroid.xutils.task;

import android.os.AsyncTask;

public abstract class PriorityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
