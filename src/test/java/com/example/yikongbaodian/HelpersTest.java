/*
 * Drives several helper classes under Robolectric: an input filter on an EditText, the scroll
 * view's touch interception, a layout manager on a 50-row RecyclerView, and a Glide model loader
 * built from UriStreamFactory. Each test builds its subject on the application or on a set-up
 * Activity, acts on it, and checks only what is visible afterwards: the text left in the field,
 * the intercept answers, the visible positions once the main looper has run, and the first 15
 * bytes a fetcher streams.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;

import unnamed.InputStreamLoader;
import unnamed.NumberRangeInputFilter;
import unnamed.SmoothLinearLayoutManager;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Opens the loader's fetcher for the URI with zero width and height and returns its first 15
     * bytes; try-with-resources closes the stream afterwards. Both expected payloads, "SQLite
     * format 3" and "content stream!", are exactly 15 bytes in UTF-8, so a single read has to fill
     * the whole buffer.
     */
    private static byte[] read(ModelLoader<Uri, InputStream> loader, String uri) throws Exception {
        try (InputStream in = loader.getResourceFetcher(Uri.parse(uri), 0, 0).loadData(Priority.NORMAL)) {
            byte[] head = new byte[15];
            assertEquals(15, in.read(head));
            return head;
        }
    }

    /** Job 6: NumberRangeInputFilter keeps an EditText at or under its maximum. */
    @Test
    public void numberRangeFilterKeepsEditTextUnderMaximum() {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setFilters(new InputFilter[] {new NumberRangeInputFilter(100)});
        // Typing 1, 0, 0 keeps 100. The fifth key would make 1005, which is over the limit of 100,
        // and the non-digit x is not kept either, so the field ends as 100.
        for (String key : new String[] {"1", "0", "0", "5", "x"}) {
            e.append(key);
        }
        assertEquals("100", e.getText().toString());
        // setText also passes through the field's filters, so the whole 250 is dropped and the
        // field is left empty rather than clipped to the limit.
        e.setText("250");
        assertEquals("", e.getText().toString());
    }

    /** scroll: takes moves from its children and leaves them the down; it can be built with a context. */
    @Test
    public void scrollInterceptsMovesButNotDown() {
        scroll s = new scroll(RuntimeEnvironment.getApplication(), null);
        // MotionEvent.obtain takes the down time, event time, action, x, y and meta state; only
        // the action differs between the two calls.
        assertFalse(s.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertTrue(s.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0)));
    }

    /** Job 6: SmoothLinearLayoutManager scrolls a RecyclerView smoothly to a position. */
    @Test
    public void smoothLayoutManagerScrollsToPosition() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        LinearLayoutManager manager = new SmoothLinearLayoutManager(a, RecyclerView.VERTICAL, false);
        list.setLayoutManager(manager);
        // Fifty rows of 100 px each. The final assertion needs the first visible row to be past 0,
        // so position 30 must be reached by actually scrolling the list.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView t = new TextView(parent.getContext());
                t.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(t) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(String.valueOf(position));
            }

            public int getItemCount() {
                return 50;
            }
        });
        a.setContentView(list);
        // The first idle runs layout so the manager has children before the scroll starts. The
        // later idleFor advances the paused clock by 5 s so the smooth-scroll animation can
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(30);
        // Checking isSmoothScrolling right after the call shows the request went through a smooth
        // scroller rather than an instant jump.
        assertTrue(manager.isSmoothScrolling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(manager.findFirstVisibleItemPosition() <= 30 && manager.findLastCompletelyVisibleItemPosition() >= 30);
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
    }

    /** Job 6: the UriStreamFactory's loader reads an asset and a content URI. */
    @Test
    public void uriStreamLoaderReadsAssetAndContentUri() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        ModelLoader<Uri, InputStream> loader = new InputStreamLoader.UriStreamFactory().build(c, new GenericLoaderFactory(c));
        // The expected bytes are the standard 15-byte header of an SQLite database file, read here
        // from the bundled asset.
        assertArrayEquals("SQLite format 3".getBytes("UTF-8"), read(loader, "file:///android_asset/newtest"));
        Uri uri = Uri.parse("content://com.example.yikongbaodian.test/notes");
        // The shadow content resolver serves this stream for the content URI, so no real provider
        // has to exist.
        shadowOf(c.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("content stream!".getBytes("UTF-8")));
        assertArrayEquals("content stream!".getBytes("UTF-8"), read(loader, uri.toString()));
    }
}
