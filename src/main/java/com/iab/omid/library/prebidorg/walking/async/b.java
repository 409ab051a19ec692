/*
 * Abstract AsyncTask producing a String, run on a caller-supplied executor; when it finishes on
 * the main thread it passes itself to the one registered listener, if any, so a scheduler can
 * start its next task.
 */
package com.iab.omid.library.prebidorg.walking.async;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask<Object, Void, String>
{
    public a a;
    protected final b_2 b;

    public interface b_2
    {
        JSONObject a();
        void a(JSONObject json);
    }

    public interface a
    {
        void a(b completedTask);
    }

    public b(b_2 source) {
        this.b = source;
    }

    public void a(a listener) {
        this.a = listener;
    }

    @Override
    public void onPostExecute(String s) {
        if (a != null) {
            a.a(this);
        }
    }

    /**
     * An AsyncTask instance can execute only once, so calling this again on the same task throws.
     */
    public void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }
}
