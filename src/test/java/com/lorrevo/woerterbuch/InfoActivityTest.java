/*
 * Checks the settings screen under Robolectric. Each test builds a fresh InfoActivity with
 * settings(), acts on its spinners, checkboxes and buttons, and then reads the results back from
 * the shared preferences, the DictionarySettings static or the intents that the shadow activity
 * records. Idling the main looper after each change lets the posted selection callbacks run before
 * anything is read.
 */
package com.lorrevo.woerterbuch;

import static com.lorrevo.woerterbuch.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import settings.DictionarySettings;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private static InfoActivity settings() {
        // setup() takes the screen through create, start and resume, so its listeners are attached
        // before any view is touched.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        idle();
        return info;
    }

    @Test
    public void theSettingsStoreTheLanguagesAndRelabelAtOnce() {
        InfoActivity info = settings();
        assertEquals("Version: 1.0", ((TextView) info.findViewById(R.id.VERSION)).getText().toString());
        assertTrue(info.getSupportActionBar().getTitle().toString().endsWith("\u00a0Settings"));
        Spinner dictionary = info.findViewById(R.id.SELECTIDIOMADICCIONARIO);
        assertEquals(10, dictionary.getCount());
        // The spinner's listener runs only after idle(), and position 1 must reach both the stored
        // preference and the DictionarySettings.dictionaryPosition static.
        dictionary.setSelection(1);
        idle();
        assertEquals(1, prefs().getInt("idiomadiccionarioposicion", 0));
        assertEquals(1, DictionarySettings.dictionaryPosition);

        Spinner language = info.findViewById(R.id.SELECTIDIOMAINTERFAZ);
        // The interface spinner starts on position 1, which the codes array below maps to English.
        assertEquals(1, language.getSelectedItemPosition());
        String[] codes = {"es", "en", "de"};
        String[] labels = {"Idioma del diccionario", "Dictionary language", "Wörterbuchsprache"};
        // The order 2, 0, 1 visits German, Spanish and then English, so every step is a real
        // change of selection, and the dictionary label must be relabelled each time.
        for (int position : new int[]{2, 0, 1}) {
            language.setSelection(position);
            idle();
            assertEquals(codes[position], prefs().getString("pref_idiomamostrar_valor", null));
            assertEquals(labels[position], ((TextView) info.findViewById(R.id.IDIOMADICCIONARIOTITULO)).getText().toString());
        }
        // A screen built after "de" is stored selects position 2, so the spinner is restored from
        // the preference, not kept in a static.
        prefs().edit().putString("pref_idiomamostrar_valor", "de").commit();
        assertEquals(2, ((Spinner) settings().findViewById(R.id.SELECTIDIOMAINTERFAZ)).getSelectedItemPosition());

        // The home (up) item reports itself handled and finishes the screen.
        assertTrue(info.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(info.isFinishing());
    }

    @Test
    public void uncheckingTheLastTranslationTurnsEnglishBackOn() {
        InfoActivity info = settings();
        int[] boxes = {R.id.IDIOMA_ES, R.id.IDIOMA_FR, R.id.IDIOMA_PT, R.id.IDIOMA_RU, R.id.IDIOMA_AR, R.id.IDIOMA_IT,
                R.id.IDIOMA_TR, R.id.IDIOMA_EL, R.id.IDIOMA_FA, R.id.IDIOMA_EN};
        // Clicks all ten boxes once, English last, which would leave no translation language
        // checked.
        for (int id : boxes) info.findViewById(id).performClick();
        assertFalse(prefs().getBoolean("IDIOMA_ES", true));
        assertFalse(prefs().getBoolean("IDIOMA_FA", true));
        // English stays checked after its own click, because unchecking the last box turns English
        // back on and stores it as true.
        assertTrue(((CheckBox) info.findViewById(R.id.IDIOMA_EN)).isChecked());
        assertTrue(prefs().getBoolean("IDIOMA_EN", false));
        // With Persian checked again, English is no longer the last box, so clicking it really
        // unchecks it.
        info.findViewById(R.id.IDIOMA_FA).performClick();
        info.findViewById(R.id.IDIOMA_EN).performClick();
        assertFalse(prefs().getBoolean("IDIOMA_EN", true));
    }

    @Test
    public void theLinksSendTheirIntents() {
        InfoActivity info = settings();
        // Each pair holds a view id, as a string that is parsed back below, and the data URI its
        // click must send.
        String[][] links = {{"" + R.id.VOTAR, "market://details?id=com.lorrevo.woerterbuch"},
                {"" + R.id.TODASMISAPPS, "market://dev?id=Sample%20Studio"}, {"" + R.id.VERSIONPRO, "market://dev?id=Sample%20Studio"},
                {"" + R.id.PRIVACYPOLICY, "https://www.vendor.example/p/privacy-policy.html"},
                {"" + R.id.FAQ, "https://www.vendor.example/p/android-faq.html"}};
        for (String[] link : links) {
            info.findViewById(Integer.parseInt(link[0])).performClick();
            Intent sent = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(link[1], sent.getDataString());
        }
        info.findViewById(R.id.CONTACTAR).performClick();
        // The contact button starts a chooser, and the mail intent travels in its EXTRA_INTENT
        // extra.
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@vendor.example", mail.getData().getSchemeSpecificPart());

        // The FAQ page is chosen from the interface language stored when the button is clicked, so
        // Spanish and German each get their own page.
        prefs().edit().putString("pref_idiomamostrar_valor", "es").commit();
        info.findViewById(R.id.FAQ).performClick();
        assertEquals("https://www.vendor.example/p/android-preguntas-frecuentes.html", shadowOf(info).getNextStartedActivity().getDataString());
        prefs().edit().putString("pref_idiomamostrar_valor", "de").commit();
        info.findViewById(R.id.FAQ).performClick();
        assertEquals("https://www.vendor.example/p/android-haufig-gestellte-fragen.html", shadowOf(info).getNextStartedActivity().getDataString());
    }
}
