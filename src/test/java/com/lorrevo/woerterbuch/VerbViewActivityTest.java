/*
 * Checks the entry screen VerbViewActivity, mostly through the HTML that it builds. open() reaches
 * an entry the way a user does, through a fresh main list, while entry() starts the screen
 * directly from a "--"-joined field list, so one field at a time can be varied; noun() supplies a
 * 26-field noun to edit. Taps inside the page are stood in for by calling the JavaScript bridge
 * registered as "Android", and button icons are compared by the resource id they were made from.
 * Settings read by the screen are put into the shared preferences before the page is built.
 */
package com.lorrevo.woerterbuch;

import static com.lorrevo.woerterbuch.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VerbViewActivityTest {

    private static VerbViewActivity open(String word) {
        // Each call builds a new MainActivity, so its statics are set up before the entry reads
        // them.
        return show(tapWord(startMain().get(), word));
    }

    /** An entry screen for a hand-made definition, as the list would start it. */
    private static VerbViewActivity entry(String... fields) {
        // The headword extra is taken from field 0, as the list would send it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerbViewActivity.class)
                .putExtra("valoresdefinicion", String.join("--", fields)).putExtra("palabradefinida", fields[0]);
        return show(intent);
    }

    private static String[] noun() {
        // All 26 fields start empty, so only the fields set below count: 0 is the headword, 1 the
        // word class (2 shows as Substantiv), 2 the lesson (0 for none) and 4 the English
        // translation.
        String[] f = new String[26];
        Arrays.fill(f, "");
        f[0] = "Wort";
        f[1] = "2";
        f[2] = "0";
        f[4] = "word";
        f[24] = " ";
        return f;
    }

    private static VerbViewActivity.JsBridge bridge(VerbViewActivity page) {
        // The bridge object is fetched from the WebView's shadow under the name the page script
        // uses.
        return (VerbViewActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("Android");
    }

    private static int icon(ImageButton button) {
        // The resource id that the button's drawable was created from, for example star_big_on.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aNounPageShowsTranslationsClassGenderPluralExamplesAndGrammar() {
        VerbViewActivity page = open("Haus");
        // The support action bar is hidden, and the screen's own bar carries the headword.
        assertFalse(page.getSupportActionBar().isShowing());
        assertEquals("Haus", ((TextView) page.findViewById(R.id.BAR_TITLE)).getText().toString());
        // Robolectric's WebView never takes its frame (setFrame goes to its provider): its measure tells.
        assertTrue("the page has room on screen", page.webView.getMeasuredHeight() > 0);
        // The HTML is loaded with the asset folder as its base, so image names such as en2.png
        // resolve to app assets.
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        assertEquals("file:///android_asset/", shadowOf(page.webView).getLastLoadDataWithBaseURL().baseUrl);
        for (String s : new String[]{"<img src='en2.png'/><b><small>Haus </small></b></td><td>house", "<td>casa</td>",
                "<b>Substantiv</b>", "<b>Neutrum</b>", "<b>Häuser</b>", "<b>Examples</b>", "class=\"clicable\" onClick=\"newid('",
                "Show grammar", "id=\"expand_0\">" + DictionaryData.englishLessons[0]}) {
            assertTrue(s, html.contains(s));
        }
    }

    @Test
    public void theLabelsAndTheLessonFollowTheInterfaceLanguage() {
        prefs().edit().putString("pref_idiomamostrar_valor", "es").commit();
        // With field 2 at 0 no lesson section is added; set to 1 it shows lesson index 0 in the
        // interface language.
        assertFalse("lesson 0 is none", entry(noun()).pageHtml.contains("expand_0"));
        String[] f = noun();
        f[2] = "1";
        f[14] = "ein Wort";
        // The headings and the lesson text follow the interface language stored at the time the
        // page is built: Spanish here, German below.
        String html = entry(f).pageHtml;
        assertTrue(html.contains(DictionaryData.spanishLessons[0]));
        assertTrue(html.contains("Ejemplos"));
        prefs().edit().putString("pref_idiomamostrar_valor", "de").commit();
        html = entry(f).pageHtml;
        assertTrue(html.contains(DictionaryData.germanLessons[0]));
        assertTrue(html.contains("Beispiele"));
        f[0] = "zu Hause";
        // The expand handler quotes the whole headword, space included, so "zu Hause" is not cut
        // at the space.
        assertTrue("a headword with a space keeps the whole handler",
                entry(f).pageHtml.contains("onclick=\"show('expand_0','zu Hause')\">"));
    }

    @Test
    public void disabledLanguagesLoseTheirRowsInNounAndVerbPages() {
        // Turning off French and Arabic removes their flag rows from both noun and verb pages,
        // while Spanish stays.
        prefs().edit().putBoolean("IDIOMA_FR", false).putBoolean("IDIOMA_AR", false).commit();
        for (String html : new String[]{entry(noun()).pageHtml, open("gehen").pageHtml}) {
            assertFalse(html.contains("fr2.png"));
            assertFalse(html.contains("ar2.png"));
            assertTrue(html.contains("es2.png"));
        }
    }

    @Test
    public void linkEntriesAdjectivesNotesAndExamplesFollowTheirFields() {
        // Word class 11 with a target and its definition index builds a "Plural von" link that
        // calls newid with that index; class 14 builds a "Siehe auch" link.
        String html = entry("Häuser", "11", "Haus", "87859").pageHtml;
        assertTrue(html.contains("Plural von <span class=\"clicable\"  onClick=\"newid('87859',(this.textContent || this.innerText))\">Haus</span>"));
        html = entry("Heim", "14", "Haus", "87859").pageHtml;
        assertTrue(html.contains("Siehe auch <span class=\"clicable\""));

        String[] f = noun();
        f[1] = "3";
        f[3] = "1";
        // Example markup: <'5'> becomes a clickable span for definition 5, and <0> becomes a
        // non-clickable span with an empty id.
        f[15] = "ein <'5'>Beispiel</span> und <0>kein</span> Link";
        // Word class 3 is an adjective, field 3 set to 1 adds the umgangssprachlich note, and
        // field 25 carries the comparison forms.
        f[25] = "schöner, am schönsten";
        html = entry(f).pageHtml;
        assertTrue(html.contains("<b>Adjektiv</b>"));
        assertTrue(html.contains("<b>umgangssprachlich</b>"));
        assertTrue(html.contains("<div class =\"tablaverbo\">schöner, am schönsten</div>"));
        // The second example alone shows nothing; the examples list appears only once field 14 is
        // filled.
        assertFalse("no examples without the first", html.contains("Examples"));
        f[14] = "erstes";
        html = entry(f).pageHtml;
        assertTrue(html.contains("<li>erstes</li><li>ein <span class=\"clicable\" onClick=\"newid('5',(this.textContent || this.innerText))\">Beispiel</span>"
                + " und <span class=\"noclicable\" onClick=\"newid('0','')\">kein</span> Link</li>"));
        // The gender row is built only for nouns.
        assertFalse("no gender row outside nouns", html.contains("Gender"));
    }

    @Test
    public void aVerbPageFoldsItsConjugationAndShowsATappedForm() {
        VerbViewActivity page = open("gehen");
        String html = page.pageHtml;
        // A verb page folds its conjugation behind a handler; each form calls showAndroidToast
        // with its text, and compound tenses are built with sein for gehen.
        for (String s : new String[]{"to go", "Show conjugation", "show('expandkonj_0','gehen')", "<th class=\"indicativotitulo\">Präsens</th>",
                "showAndroidToast('ich gehe')", "er/sie/es ist gegangen", "ich war gegangen", "ich werde gehen",
                "ich werde gegangen sein", "du seiest gegangen", "ich wäre gegangen", "du werdest gehen", "geh!", "Hause. – I am going home."}) {
            assertTrue(s, html.contains(s));
        }
        // The bridge shows the tapped form as a toast, which appears after the looper idles.
        bridge(page).showToast("ich gehe");
        idle();
        assertEquals("ich gehe", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compoundTensesTakeHabenOrSeinTheReflexivePronounAndTheFormalPerson() {
        // machen forms its compound tenses with haben, and the reflexive freuen adds the pronoun
        // for each person.
        String html = open("machen").pageHtml;
        for (String s : new String[]{"ich habe gemacht", "ich hatte gemacht", "ich werde gemacht haben", "du habest gemacht", "ich hätte gemacht"}) {
            assertTrue(s, html.contains(s));
        }
        html = open("freuen").pageHtml;
        for (String s : new String[]{"ich habe mich gefreut", "wir hatten uns gefreut", "ich werde mich freuen", "du werdest dich freuen",
                "er/sie/es werde sich gefreut haben", "ich hätte mich gefreut"}) {
            assertTrue(s, html.contains(s));
        }
        // Takes gehen's definition up to the first "&&&" and sets its fourth field from 0 to 1;
        // the third person is then given as "es" alone instead of "er/sie/es".
        String gehen = tapWord(startMain().get(), "gehen").getStringExtra("valoresdefinicion").split("&&&")[0];
        html = entry(gehen.replaceFirst("^6--1--0--0--", "6--1--0--1--").split("--")).pageHtml;
        assertTrue(html.contains("es ist gegangen"));
        assertFalse(html.contains("er/sie/es ist gegangen"));
    }

    @Test
    public void linksOpenInTheSameScreenAndBackAndForwardWalkThem() {
        VerbViewActivity page = open("Haus");
        String stadt = Integer.toString(MainActivity.definitionOffsets[Arrays.asList(MainActivity.words).indexOf("Stadt")]);
        ImageButton back = page.findViewById(R.id.BAR_BACKID), forward = page.findViewById(R.id.BAR_NEXTID);
        // Following a link loads the linked entry in the same WebView; the title shows "Stadt"
        // although the passed text is "Stadt.".
        bridge(page).navigatenewid(stadt, "Stadt.");
        idle();
        assertEquals("Stadt", ((TextView) page.findViewById(R.id.BAR_TITLE)).getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Stadt </small>"));
        // After one step the back button switches to its active icon, and after stepping back the
        // forward button does too.
        assertEquals(R.mipmap.ic_prev_a, icon(back));
        back.performClick();
        idle();
        assertEquals("Haus", ((TextView) page.findViewById(R.id.BAR_TITLE)).getText().toString());
        assertEquals(R.mipmap.ic_next_a, icon(forward));
        forward.performClick();
        idle();
        assertEquals("Stadt", ((TextView) page.findViewById(R.id.BAR_TITLE)).getText().toString());
        // Definition id "0" is a dead link and leaves the page as it is.
        bridge(page).navigatenewid("0", "");
        idle();
        assertEquals("a dead link does nothing", "Stadt", ((TextView) page.findViewById(R.id.BAR_TITLE)).getText().toString());

        // A link followed after a step back drops the forward history.
        back.performClick();
        // Stepping back to Haus and then following a new link cuts Stadt from the history, so
        // forward stays on Häuser with its disabled icon.
        idle();
        String haus = Integer.toString(MainActivity.definitionOffsets[Arrays.asList(MainActivity.words).indexOf("Häuser")]);
        bridge(page).navigatenewid(haus, "Häuser");
        idle();
        forward.performClick();
        idle();
        assertEquals("Häuser", ((TextView) page.findViewById(R.id.BAR_TITLE)).getText().toString());
        assertEquals(R.mipmap.ic_next_d, icon(forward));
        // The history is now Haus then Häuser, so the second back press has nothing left and the
        // back icon turns disabled.
        back.performClick();
        back.performClick();
        idle();
        assertEquals("Haus", ((TextView) page.findViewById(R.id.BAR_TITLE)).getText().toString());
        assertEquals(R.mipmap.ic_prev_d, icon(back));
    }

    @Test
    public void theStarTogglesTheFavourite() {
        VerbViewActivity page = open("Haus");
        ImageButton star = page.findViewById(R.id.BAR_FAV);
        // The star adds the entry to MainActivity.favorites under selectedDefinitionIndex, and a
        // second press removes it; the icon follows each time.
        star.performClick();
        assertEquals("Haus", MainActivity.favorites.get(MainActivity.selectedDefinitionIndex));
        assertEquals(android.R.drawable.star_big_on, icon(star));
        star.performClick();
        assertTrue(MainActivity.favorites.isEmpty());
        assertEquals(android.R.drawable.star_big_off, icon(star));
    }

    @Test
    public void thePlayButtonSpeaksTheHeadwordOnceTheVoiceCheckHasAnswered() {
        MainActivity main = startMain().get();
        // Starting the main screen asks the voice engine for a check result; an answer of 0 starts
        // the install screen, and 1 readies speech.
        Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", check.getAction());
        shadowOf(main).receiveResult(check, 0, null);
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).receiveResult(check, 1, null);
        VerbViewActivity page = show(tapWord(main, "Haus"));
        // The play button speaks the headword through the shared MainActivity.tts.
        page.findViewById(R.id.BAR_PLAY).performClick();
        assertEquals("Haus", ((ShadowTextToSpeech) org.robolectric.shadow.api.Shadow.extract(MainActivity.tts)).getLastSpokenText());
    }

    @Test
    public void zoomChangesTheTextSizeWithin1To9AndKeepsIt() {
        VerbViewActivity page = open("Haus");
        // One step up stores the size as the string "5" and applies it with a JavaScript call.
        page.findViewById(R.id.BAR_ZOOMIN).performClick();
        assertEquals("5", prefs().getString("pref_sizefont_valor", null));
        assertEquals("javascript:escalaLetra(5)", shadowOf(page.webView).getLastLoadedUrl());
        prefs().edit().putString("pref_sizefont_valor", "9").commit();
        // 9 is the upper limit, so zooming in from 9 stays at 9.
        page.findViewById(R.id.BAR_ZOOMIN).performClick();
        assertEquals("javascript:escalaLetra(9)", shadowOf(page.webView).getLastLoadedUrl());
        prefs().edit().putString("pref_sizefont_valor", "1").commit();
        // 1 is the lower limit, so zooming out from 1 stays at 1.
        page.findViewById(R.id.BAR_ZOOMOUT).performClick();
        assertEquals("1", prefs().getString("pref_sizefont_valor", null));
        page.findViewById(R.id.BAR_ZOOMIN).performClick();
        // Every page that finishes loading gets the kept size again.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "file:///android_asset/");
        // The step up from 1 stored 2, and the page-finished handler applies the stored size
        // again.
        assertEquals("javascript:escalaLetra(2)", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void theRatingPromptComesAtThe15thEntryAndItsButtonsDecideTheNext() {
        // With the counter at 14 the first entry opened brings no prompt and the second one does.
        prefs().edit().putInt("contadorparavotar", 14).commit();
        MainActivity main = startMain().get();
        show(tapWord(main, "Haus"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        show(tapWord(main, "Haus"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button sets the counter back to 0, so the prompt will come again later.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, prefs().getInt("contadorparavotar", -1));

        prefs().edit().putInt("contadorparavotar", 15).commit();
        VerbViewActivity page = show(tapWord(main, "Haus"));
        // The positive button sets the counter to 21 and opens the app's store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(21, prefs().getInt("contadorparavotar", -1));
        assertEquals("market://details?id=com.lorrevo.woerterbuch", shadowOf(page).getNextStartedActivity().getDataString());
        ShadowAlertDialog.reset();
        show(tapWord(main, "Haus"));
        // After the positive answer the prompt does not come back.
        assertNull("never asks again", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adsAreAskedForButNoneIsShown() {
        // With the interstitial counter at 9, opening an entry adds the banner and counts to 10,
        // while no interstitial is loaded.
        prefs().edit().putInt("interstitial_contador", 9).commit();
        VerbViewActivity page = open("Haus");
        assertTrue(((android.widget.FrameLayout) page.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        assertNull(MainActivity.interstitialAd);
        assertEquals("the count goes on while no ad is shown", 10, prefs().getInt("interstitial_contador", -1));
    }
}
