/*
 * Exercises the compose screen's panels on a new-message activity opened through
 * ComposeSendTest.open(): the emoji panel with its plugin present or removed, the quick-word list,
 * and the attachment list leading to an image MMS. StandIns.start() runs once before the tests of
 * the class. The helpers find views by class under the decor view, click adapter items and read
 * the input field's text; each click is followed by an idle of the main looper so its effects
 * reach the views. The attachment result is fed back through the shadow activity and checked by
 * querying the content resolver for the thread, the message and its part.
 */
package com.galnovik.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodor.emoji.manager.EmojiManager;
import com.belvodor.emoji.widget.EmojiSpan;
import com.galnovik.message.cache.WordRepository;
import com.galnovik.message.ui.AttachmentPanel;
import com.galnovik.message.ui.EmojiGridView;
import com.galnovik.message.ui.EmojiPanel;
import com.galnovik.message.ui.RecipientsEditor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandIns;

/** The compose screen's panels: emoji, quick words and attachments. */
@RunWith(RobolectricTestRunner.class)
public class ComposePanelsTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the class under the view, or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself is tested first, then its children in index order, so the
        // first match in that order is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void click(AdapterView<?> list, int position) {
        // Passes a null view, so the item click handlers under test must work from the position
        // and id alone.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static String input(Activity activity) {
        return ((EditText) activity.findViewById(R.id.input_edit)).getText().toString();
    }

    @Test
    public void aPluginEmojiPageShowsItsEmojisAndATapInsertsOne() {
        Activity activity = ComposeSendTest.open();
        // The second bar button opens the emoji panel, whose page tabs are then found by tag.
        activity.findViewById(R.id.bar_button_second).performClick();
        idle();
        View emojiView = activity.findViewById(R.id.emoji_view);
        // Opens the page whose tab carries the tag Integer 1.
        emojiView.findViewWithTag(Integer.valueOf(1)).performClick();
        idle();
        EmojiGridView page = find(emojiView, EmojiGridView.class);
        assertEquals(3, page.getAdapter().getCount());
        // Builds cell 1's view straight from the adapter and expects its text to carry exactly one
        // EmojiSpan.
        TextView cell = (TextView) page.getAdapter().getView(1, null, page).findViewById(R.id.emoji_text);
        assertEquals(1, ((Spanned) cell.getText()).getSpans(0, cell.length(), EmojiSpan.class).length);
        // Tapping item 1 must put that emoji's text into the input field.
        click(page, 1);
        assertEquals("\ud83d\ude02", input(activity));
    }

    @Test
    public void emojiPluginPromptShowsWhenThePluginIsMissing() {
        // Removing the plugin package before the screen opens makes the panel show the install
        // prompt in place of emoji pages.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(EmojiManager.PLUGIN_PACKAGE);
        Activity activity = ComposeSendTest.open();
        activity.findViewById(R.id.bar_button_second).performClick();
        idle();
        View install = activity.findViewById(R.id.plugin_install);
        assertNotNull(install);
        assertTrue(install.isShown());
        install.performClick();
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The install button starts an activity whose data URI uses the gkmarket scheme.
        assertEquals("gkmarket", market.getData().getScheme());
    }

    @Test
    public void aQuickWordInsertsItsText() {
        // The word is saved before the screen opens, so the panel lists it at position 0.
        new WordRepository().add("On my way");
        Activity activity = ComposeSendTest.open();
        activity.findViewById(R.id.bar_button_first).performClick();
        idle();
        // With one saved word, item 0 of the EmojiPanel found after the first bar button is that
        // word.
        click(find(root(activity), EmojiPanel.class), 0);
        assertEquals("On my way", input(activity));
    }

    @Test
    public void choosingAnImageAttachmentSendsItAsMmsToTheRecipient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        out.close();
        ContentValues values = new ContentValues();
        values.put("_data", picture.getAbsolutePath());
        values.put("mime_type", "image/jpeg");
        // Insertion into the media provider yields the content URI that the picker result hands
        // back below.
        Uri image = app.getContentResolver().insert(Uri.parse("content://media/external/images/media"), values);

        Activity activity = ComposeSendTest.open();
        ((RecipientsEditor) activity.findViewById(R.id.recipients_editor)).setText("5553333");
        activity.findViewById(R.id.bar_button_first).performClick();
        idle();
        click(find(root(activity), AttachmentPanel.class), 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // receiveResult delivers the picked image URI back to the activity as an OK result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        idle();

        // The thread id is looked up by recipient; that thread must hold exactly one MMS, with a
        // single part of type image/jpeg.
        Cursor thread = app.getContentResolver().query(Uri.parse("content://mms-sms/threadID?recipient=5553333"),
                new String[] {"_id"}, null, null, null);
        thread.moveToFirst();
        Cursor mms = app.getContentResolver().query(Uri.parse("content://mms"), new String[] {"_id"},
                "thread_id=?", new String[] {thread.getString(0)}, null);
        thread.close();
        assertEquals(1, mms.getCount());
        mms.moveToFirst();
        long id = mms.getLong(0);
        mms.close();
        Cursor part = app.getContentResolver().query(Uri.parse("content://mms/" + id + "/part"),
                new String[] {"ct"}, null, null, null);
        assertEquals(1, part.getCount());
        part.moveToFirst();
        assertEquals("image/jpeg", part.getString(0));
        part.close();
    }
}
