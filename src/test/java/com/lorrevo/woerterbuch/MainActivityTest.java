/*
 * Exercises the main headword list under Robolectric. startMain builds MainActivity and idles the
 * looper; the tests then type into the search box, tap rows through tapRow or tapWord, and read
 * the VerbViewActivity intents those taps start for a result. Much of the checked state lives in
 * MainActivity statics (words, definitionOffsets, entryPositions, searchResults, reverseMode,
 * loadedBlock), which are read directly. History and bookmarks go through the shared preferences,
 * so the tests that restart call startMain again to see what was kept.
 */
package com.lorrevo.woerterbuch;

import static com.lorrevo.woerterbuch.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheHeadwordListUnderTheTitle() {
        MainActivity main = startMain().get();
        // The title ends with a no-break space followed by the app's name.
        assertTrue(main.getSupportActionBar().getTitle().toString().endsWith("\u00a0Wörterbuch"));
        // In forward mode the adapter covers every headword, 244375 slots, with "A" first.
        assertEquals(244375, list(main).getAdapter().getCount());
        assertEquals("A", list(main).getAdapter().getItem(0));
        ListView list = list(main);
        // A height above zero shows that layout gave the list room; only then does getChildAt(0)
        // return a real row.
        assertTrue("the list has room on screen", list.getHeight() > 0);
        assertEquals("A", ((TextView) list.getChildAt(0).findViewById(R.id.fila_palabra)).getText().toString());
        assertEquals("Deutsch → English", ((EditText) main.findViewById(R.id.inputSearch)).getHint().toString());
        // In forward mode the language button shows the German-to-English drawable, matched by its
        // resource id.
        assertEquals(R.drawable.de_en, shadowOf(((ImageButton) main.findViewById(R.id.botonSeleccionIdioma)).getDrawable()).getCreatedFromResId());
        assertTrue(((FrameLayout) main.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void typingJumpsToTheLetterThenToThePrefixAndXClears() {
        MainActivity main = startMain().get();
        EditText input = main.findViewById(R.id.inputSearch);
        // A single letter jumps to the start of that letter's block; for "h" the expected first
        // visible row is 84178.
        input.setText("h");
        idle();
        assertEquals(84178, list(main).getFirstVisiblePosition());
        // A longer prefix jumps to the first headword with that prefix, so the headword just
        // before it must not start with "hau".
        input.setText("hau");
        idle();
        String first = MainActivity.words[list(main).getFirstVisiblePosition()];
        assertTrue(first, first.toLowerCase().startsWith("hau"));
        assertFalse(MainActivity.words[list(main).getFirstVisiblePosition() - 1].toLowerCase().startsWith("hau"));
        main.findViewById(R.id.cruzBorrar).performClick();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theJumpTableMatchesTheHeadwordBlocks() {
        MainActivity main = startMain().get();
        EditText input = main.findViewById(R.id.inputSearch);
        // For each letter the jump must land on a word with that initial, and the word before it
        // must have the previous letter; 'a' starts at 0, so that second check is skipped.
        for (char c = 'a'; c <= 'z'; c++) {
            input.setText(String.valueOf(c));
            idle();
            int start = list(main).getFirstVisiblePosition();
            assertEquals(c + " starts its block", c, initial(MainActivity.words[start]));
            // c - 1 is an int, compared as a number with the widened char: for 'b', 97 equals 'a'.
            if (start > 0) assertEquals(c - 1, initial(MainActivity.words[start - 1]));
        }
        // An umlaut jumps with its base letter, so "ö" lands in the o block.
        input.setText("ö");
        idle();
        assertEquals('o', initial(MainActivity.words[list(main).getFirstVisiblePosition()]));
    }

    private static char initial(String word) {
        // Folds case and the three umlauts to their base letters, so "Äpfel" counts under 'a'.
        char c = Character.toLowerCase(word.charAt(0));
        return c == 'ä' ? 'a' : c == 'ö' ? 'o' : c == 'ü' ? 'u' : c;
    }

    @Test
    public void aTappedHeadwordOpensItsEntryAndSharedFormsOpenTheSameEntry() {
        MainActivity main = startMain().get();
        // The tap hands over the headword, its definition fields joined by "--", and a favourite
        // flag of 0 for an entry that is not starred.
        Intent haus = tapWord(main, "Haus");
        assertEquals("Haus", haus.getStringExtra("palabradefinida"));
        assertTrue(haus.getStringExtra("valoresdefinicion").startsWith("Haus--2--1--"));
        assertEquals(0, haus.getIntExtra("esfavorito", -1));
        // The form "Häuser" opens the same definition string as "Haus".
        assertEquals(haus.getStringExtra("valoresdefinicion"), tapWord(main, "Häuser").getStringExtra("valoresdefinicion"));
        // The adjective's comparison forms end its first "&&&"-separated part.
        assertTrue(tapWord(main, "schön").getStringExtra("valoresdefinicion").contains("--schöner, am schönsten&&&"));
    }

    @Test
    public void readDefinitionSlicesItsBlockAndKeepsOneBlockUnpacked() throws Exception {
        startMain();
        // A headword's row maps to its definition index through definitionOffsets, and dividing
        // the stored position by 100 gives its block: a position of 8705 would lie in block 87.
        int haus = MainActivity.definitionOffsets[java.util.Arrays.asList(MainActivity.words).indexOf("Haus")];
        int block = MainActivity.entryPositions[haus] / 100;
        // Reading the definition unpacks its block and records that block in loadedBlock.
        assertTrue(MainActivity.readDefinition(MainActivity.definitionData, haus).startsWith("Haus--"));
        assertEquals(block, MainActivity.loadedBlock);
        int neighbour = -1, elsewhere = -1;
        // Finds one entry stored one position after Haus and one whose block is the next one,
        // skipping the last index.
        for (int i = 0; i < MainActivity.entryPositions.length - 1; i++) {
            if (MainActivity.entryPositions[i] == MainActivity.entryPositions[haus] + 1) neighbour = i;
            if (MainActivity.entryPositions[i] / 100 == block + 1) elsewhere = i;
        }
        String next = MainActivity.readDefinition(MainActivity.definitionData, neighbour);
        // Within the cached block the data is not read again; another block is.
        assertEquals(next, MainActivity.readDefinition(new byte[MainActivity.definitionData.length], neighbour));
        assertFalse(next.startsWith("Haus--"));
        try {
            // A block other than the cached one is unpacked from the zeroed bytes, and that must
            // throw.
            MainActivity.readDefinition(new byte[MainActivity.definitionData.length], elsewhere);
            fail("an unreadable block is reported");
        } catch (Exception expected) {
        }
        // The failed read leaves loadedBlock on the block of Haus.
        assertEquals(block, MainActivity.loadedBlock);
    }

    @Test
    public void historyListsTheLast30NewestFirstWithoutRepeatsAcrossARestart() {
        MainActivity main = startMain().get();
        // Taps rows 1000 to 1030 and then 1010 again. History keeps row indices comma-separated,
        // newest first and at most 30, so 1000 drops out as the oldest and 1010 moves to the front
        // without a duplicate: 1010, 1030, 1029, down to 1001.
        for (int i = 0; i < 31; i++) tapRow(main, 1000 + i);
        tapRow(main, 1010);
        String[] saved = prefs().getString("historial", "").split(",");
        assertEquals(30, saved.length);
        assertEquals("1010", saved[0]);
        assertEquals("1030", saved[1]);
        assertEquals("1001", saved[29]);

        main = startMain().get();
        // Menu item 2 shows the history list, rebuilt from the preference after the restart.
        shadowOf(main).clickMenuItem(2);
        assertEquals(MainActivity.words[1010], list(main).getAdapter().getItem(0));
        assertEquals(MainActivity.words[1030], list(main).getAdapter().getItem(1));
        // Opening history row 1 (words[1030]) moves it to the front again.
        Intent opened = tapRow(main, 1);
        assertEquals(MainActivity.words[1030], opened.getStringExtra("palabradefinida"));
        assertEquals("1030", prefs().getString("historial", "").split(",")[0]);
    }

    @Test
    public void aStarredEntryIsSavedOnReturnAndListedAfterARestart() {
        MainActivity main = startMain().get();
        Intent intent = tapWord(main, "Haus");
        VerbViewActivity page = show(intent);
        // Star, then exit: the entry finishes with RESULT_OK, and the main list saves the bookmark
        // only when that result is handed back.
        page.findViewById(R.id.BAR_FAV).performClick();
        page.findViewById(R.id.BAR_EXIT).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        returnTo(main, intent, page);
        // Stored bookmarks end with ":" followed by the headword.
        assertTrue(prefs().getString("favoritos", "").endsWith(":Haus"));

        main = startMain().get();
        // Menu item 1 shows the bookmarks.
        shadowOf(main).clickMenuItem(1);
        assertEquals("Haus", list(main).getAdapter().getItem(0));
        Intent reopened = tapRow(main, 0);
        assertEquals(intent.getStringExtra("valoresdefinicion"), reopened.getStringExtra("valoresdefinicion"));
        // A starred entry opens with the favourite flag set to 1 and the same definition as
        // before.
        assertEquals(1, reopened.getIntExtra("esfavorito", 0));

        // Unstarred in the entry, it leaves the bookmarks list on return.
        page = show(reopened);
        page.findViewById(R.id.BAR_FAV).performClick();
        page.onBackPressed();
        returnTo(main, reopened, page);
        // Leaving with back after unstarring still reports the change, so the bookmark list
        // empties.
        assertEquals(0, list(main).getAdapter().getCount());
    }

    @Test
    public void theReverseSearchListsHeadwordsWhoseTranslationHoldsTheWord() {
        MainActivity main = startMain().get();
        EditText input = main.findViewById(R.id.inputSearch);
        Button search = main.findViewById(R.id.botonbusquedatraducciones);
        // The language button switches to reverse mode and turns the hint around.
        main.findViewById(R.id.botonSeleccionIdioma).performClick();
        assertEquals("English → Deutsch", input.getHint().toString());
        // With an empty box the search does nothing, and the status line stays blank.
        search.performClick();
        assertEquals("an empty box does nothing", "", ((TextView) main.findViewById(R.id.textobusquedatraducciones)).getText().toString());

        input.setText("house");
        search.performClick();
        // Results stop at 100, and the status line says that the list was cut.
        assertEquals(100, MainActivity.resultCount);
        assertEquals("Too many results: the first 100 are shown", ((TextView) main.findViewById(R.id.textobusquedatraducciones)).getText().toString());
        // searchResults and searchResultTranslations are parallel arrays, and in reverse mode the
        // adapter shows the translation under the headword.
        int haus = java.util.Arrays.asList(MainActivity.searchResults).indexOf("Haus");
        assertEquals("house", MainActivity.searchResultTranslations[haus]);
        ListView list = list(main);
        TextView row = list.getAdapter().getView(haus, null, list).findViewById(R.id.fila_traduccion);
        assertEquals("house", row.getText().toString());
        assertEquals("Haus", tapRow(main, haus).getStringExtra("palabradefinida"));

        input.setText("zebra");
        search.performClick();
        int count = MainActivity.resultCount;
        assertTrue(count > 0 && count < 100);
        assertEquals("Results: " + count, ((TextView) main.findViewById(R.id.textobusquedatraducciones)).getText().toString());
        // Fewer than 100 results leave null slots at the end; tapping one starts no entry, so
        // tapRow returns null.
        assertNull("a blank row does nothing", tapRow(main, 99));

        // A translation is never cut: a lemma's long one is found whole.
        input.setText("beautiful");
        // The long translation of the lemma is matched whole, so the row for "schön" shows just
        // "beautiful".
        search.performClick();
        int schoen = java.util.Arrays.asList(MainActivity.searchResults).indexOf("schön");
        assertTrue(schoen >= 0);
        assertEquals("beautiful", ((TextView) list.getAdapter().getView(schoen, null, list).findViewById(R.id.fila_traduccion)).getText().toString());

        // Switching back restores the full headword list and the forward hint.
        main.findViewById(R.id.botonSeleccionIdioma).performClick();
        assertEquals(244375, list.getAdapter().getCount());
        assertEquals("Deutsch → English", input.getHint().toString());
    }

    @Test
    public void aNewDictionaryLanguageChangesWhatTheReverseSearchFinds() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.botonSeleccionIdioma).performClick();
        // The new dictionary position is stored and the screen goes through a restart; on return
        // it rereads the preference, drops reverse mode and names Spanish in the hint.
        prefs().edit().putInt("idiomadiccionarioposicion", 1).commit();
        controller.pause().stop().restart().start().resume();
        idle();
        assertFalse("the list is back to German first", MainActivity.reverseMode);
        assertEquals("Deutsch → Español", ((EditText) main.findViewById(R.id.inputSearch)).getHint().toString());
        main.findViewById(R.id.botonSeleccionIdioma).performClick();
        assertEquals("Español → Deutsch", ((EditText) main.findViewById(R.id.inputSearch)).getHint().toString());
        ((EditText) main.findViewById(R.id.inputSearch)).setText("casa");
        main.findViewById(R.id.botonbusquedatraducciones).performClick();
        // The reverse search now looks in the Spanish translations, so "casa" finds "Haus".
        assertTrue(java.util.Arrays.asList(MainActivity.searchResults).contains("Haus"));
    }

    @Test
    public void theMainScreenRelabelsOnReturnFromANewInterfaceLanguage() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // Menu item 3 starts InfoActivity; Robolectric only records that intent, so the settings
        // screen is built from it by hand.
        shadowOf(main).clickMenuItem(3);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), settings.getComponent().getClassName());
        InfoActivity info = org.robolectric.Robolectric.buildActivity(InfoActivity.class, settings).setup().get();
        ((android.widget.Spinner) info.findViewById(R.id.SELECTIDIOMAINTERFAZ)).setSelection(2);
        idle();
        // After German is chosen and the main screen restarts, the menu and the search button
        // carry German labels.
        controller.pause().stop().restart().start().resume();
        assertEquals("Lesezeichen", main.menu.findItem(1).getTitle().toString());
        assertEquals("Suchen", ((Button) main.findViewById(R.id.botonbusquedatraducciones)).getText().toString());
    }
}
