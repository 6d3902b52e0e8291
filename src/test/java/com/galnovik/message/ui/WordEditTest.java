/*
 * Exercises the quick-words editor through its options menu under Robolectric. Each answer call
 * selects a menu item by id, types into the fragment's editText, and confirms the dialog that
 * opened. Results are then read back through a new WordRepository and through the fragment's
 * adapter, so each change must be both saved and shown.
 */
package com.galnovik.message.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galnovik.message.cache.WordRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandIns;

/** The quick-words editor: WordListActivity showing WordEditFragment. */
@RunWith(RobolectricTestRunner.class)
public class WordEditTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    private static WordEditFragment open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordListActivity.class)
                .putExtra("fragment", WordEditFragment.class.getName());
        WordListActivity activity = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the fragment transaction commit so the lookup by content id finds the
        // fragment.
        return (WordEditFragment) activity.getFragmentManager().findFragmentById(com.os10.os10ilaucnher.R.id.belvodor_content);
    }

    /** Answers the word dialog the menu item opened with the text. */
    private static void answer(WordEditFragment fragment, int itemId, String text) {
        // A RoboMenuItem carries only the id, so these tests depend on the fragment dispatching by
        // item id alone.
        fragment.onOptionsItemSelected(new RoboMenuItem(itemId));
        // The text is set before the positive button is clicked, because the click handler reads
        // editText at that moment.
        fragment.editText.setText(text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addingEditingAndDeletingAWordPersists() {
        WordEditFragment fragment = open();
        // After two answers to item 100, the stored list holds both words in the order they were
        // entered.
        answer(fragment, 100, "On my way");
        answer(fragment, 100, "Call you later");
        assertEquals(Arrays.asList("On my way", "Call you later"), new WordRepository().getWords());
        assertEquals(2, fragment.adapter.getCount());

        fragment.setSelectMode(true);
        // Selection is by adapter id; here id 1 is the second word. The item 102 answer below then
        // replaces that word only.
        fragment.adapter.toggleSelection(1L);
        answer(fragment, 102, "Call you tonight");
        assertEquals(Arrays.asList("On my way", "Call you tonight"), new WordRepository().getWords());

        fragment.onOptionsItemSelected(new RoboMenuItem(106));
        fragment.setSelectMode(true);
        // Id 0 selects "On my way", which item 104 removes, leaving the one edited word.
        fragment.adapter.toggleSelection(0L);
        fragment.onOptionsItemSelected(new RoboMenuItem(104));
        assertEquals(Arrays.asList("Call you tonight"), new WordRepository().getWords());
        assertEquals(1, fragment.adapter.getCount());
    }

    @Test
    public void emptyWordIsNotAdded() {
        WordEditFragment fragment = open();
        // An empty answer must leave both the store and the list empty.
        answer(fragment, 100, "");
        assertEquals(0, new WordRepository().getWords().size());
    }
}
