/*
 * Static helpers that let the Robolectric tests act like a user. Every tap clicks a view and then
 * runs the main looper until idle, so posted work settles before the test asserts. Lookups find a
 * showing dialog fragment of a given type, a view inside a dialog, a laid-out RecyclerView row,
 * and the intent wrapped in a chooser; text and the latest toast are read through shadows.
 */
package com.weltatec.speechtexter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user does: taps views, fills dialogs, reads what shows.
 */
final class AppDriver {

    private AppDriver() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs all tasks queued on the paused main looper; without it, work posted by a click
        // would not have happened when asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void tap(FragmentActivity activity, int id) {
        tap(activity.findViewById(id));
    }

    static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown dialog fragment of this type, or null. */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Idling first lets a just-committed DialogFragment attach and create its dialog.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only if it is of the type and its dialog exists and is showing, so
            // dismissed dialogs are skipped.
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static View view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    static void tap(DialogFragment dialog, int id) {
        tap(view(dialog, id));
    }

    static void type(DialogFragment dialog, int id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /** The laid-out row at this position of a list. */
    static View row(RecyclerView list, int position) {
        // RecyclerView makes view holders only after measure and layout; the fixed 1080 by 4000
        // pixel size gives the rows room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, and
        // then .itemView throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The intent that a chooser started by the activity wraps. */
    static Intent chosen(FragmentActivity activity) {
        // getNextStartedActivity takes the recorded intent off the queue, so each call reads the
        // next started one; the chooser carries its target intent under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
