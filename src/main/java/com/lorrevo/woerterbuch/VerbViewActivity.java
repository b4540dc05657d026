/*
 * Shows a dictionary entry in a WebView by building the whole page as an HTML string from
 * '--'-separated records, and renders German verb records with full conjugation tables. onCreate
 * reads the entry text from the launching Intent and calls buildHtmlPage, which hands each record
 * to buildDefinitionHtml or buildVerbHtml, then loads the result with the asset folder as base so
 * the stylesheet, scripts and flag images resolve. Links inside the page call back through
 * JsBridge, which reads another entry through MainActivity and pushes it onto a history list that
 * the previous and next buttons walk. The fields definitions, pageHtml, definedWord, isFavorite
 * and historyIndex are shared by every navigation path, and each path rebuilds the page before it
 * updates the rest. Per-language and per-tense preferences decide which rows appear, and the same
 * preferences file keeps the font size, the rating prompt counter and the interstitial counter.
 */
package com.lorrevo.woerterbuch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Locale;

public class VerbViewActivity extends AppCompatActivity {
    private ActionMode actionMode = null;

    private AdView adView;
    WebView webView;
    /**
     * Last page built by buildHtmlPage. The Runnables posted to the WebView load whatever this
     * holds when they run, so it is assigned before they are posted.
     */
    String pageHtml;
    /**
     * Records of the entry on screen, one per '&&&'-separated part of the source text.
     * buildHtmlPage reads this field directly instead of taking a parameter, so every caller
     * replaces it first.
     */
    String[] definitions;
    String definedWord;
    /**
     * Visited entries as 'word----definitionIndex' strings, oldest first. historyIndex points at
     * the one on screen, and the previous and next buttons split an entry on '----' to get the
     * word and the index back.
     */
    ArrayList history;
    int historyIndex;
    /**
     * Holds 1 when the shown definition index is a favourite and any other value otherwise. It
     * comes from the Intent on start and from MainActivity.isFavoriteIndex after each navigation,
     * and it chooses the star icon.
     */
    int isFavorite;
    ImageButton favButton;
    ImageButton previousButton;
    ImageButton nextButton;
    ImageButton playButton;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    ImageButton exitButton;
    TextView titleView;
    /**
     * Preferences file 'mispreferencias'. Its IDIOMA_* and pref_tiempo_N booleans default to true,
     * so a key that was never saved still shows its language row or tense.
     */
    SharedPreferences prefs;
    /**
     * Set to the search term whenever buildHtmlPage renders a verb record. onCreate sets it to
     * null before the first build.
     */
    String highlightTerm;
    /**
     * Saved display language code, read once in onCreate. buildDefinitionHtml uses it to choose
     * which grammar-lesson table to show.
     */
    private String language;
    private FrameLayout adContainer;
    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 pixels at density 2.75 is 392.7, and the int cast truncates that to an ad
     * width of 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Builds the complete HTML document for the current definitions array; searchTerm is handed to
     * the record builders for the highlight toggles. The head defines the page functions that
     * forward to the 'Android' bridge: showAndroidToast calls JsBridge.showToast and newid calls
     * JsBridge.navigatenewid. The relative names estilos.css, SearchWebView.js and zoomTexto.js
     * resolve because the page is loaded with the asset folder as base URL.
     */
    private String buildHtmlPage(String searchTerm) {
        StringBuilder page = new StringBuilder();
        page.append("<HTML><HEAD><title>Wörterbuch</title>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");

        page.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"estilos.css\" />");
        page.append("<script type='text/javascript'> function showAndroidToast(toast) { " +
                "Android.showToast(toast); } </script>");
        page.append("<script type='text/javascript'> function newid(nid,palabra) { " +
                "Android.navigatenewid(nid,palabra); } </script>");
        page.append("<script src='SearchWebView.js' type='text/javascript'></script>");
        page.append("<script src='zoomTexto.js' type='text/javascript'></script>");
        // show(id, term) toggles the hidden block with that id. Opening it highlights every
        // occurrence of term with MyApp_HighlightAllOccurencesOfString, and closing it calls
        // MyApp_RemoveAllHighlights; both are expected from the scripts loaded above. The grammar
        // block 'expand_i' and the conjugation block 'expandkonj_i' both use it.
        page.append("<script>function show(idparam, cadena){if(document.getElementById(idparam).style.display == 'none'){document.getElementById(idparam).style.display = 'block'; MyApp_HighlightAllOccurencesOfString(cadena); }else{document.getElementById(idparam).style.display = 'none'; MyApp_RemoveAllHighlights(); }}</script>");

        page.append("</HEAD><BODY>");


        // Records are separated by two line breaks, with none before the first. An empty array
        // yields a page with an empty body.
        for (int i = 0; i < definitions.length; i++) {
            String def = definitions[i];
            if (i > 0)
                page.append("<br/><br/>");
            // The first '--' field chooses the renderer: the value 6 sends the record to
            // buildVerbHtml and anything else to buildDefinitionHtml. The record index i is passed
            // on so that the ids of the toggled blocks stay unique when a page holds several
            // records.
            if (!def.split("--")[0].equals("6")) {
                page.append(buildDefinitionHtml(def, i, searchTerm));
            } else {
                page.append(buildVerbHtml(def, i, searchTerm));
                highlightTerm = searchTerm;
            }
        }

        page.append("</BODY></HTML>");

        return page.toString();
    }

    /**
     * Renders one non-verb record. Field 0 is the headword shown beside each translation, and
     * field 1 is the type code that picks the layout. Codes 11, 12, 13 and 14 give a single
     * cross-reference line, and any other code gives a full entry: translations, type and note
     * rows, examples and an optional grammar lesson. A full entry reads fields up to index 24, so
     * it needs at least 25 fields; field 25 is optional.
     */
    private String buildDefinitionHtml(String def, int i, String searchTerm) {
        StringBuilder pagina = new StringBuilder();
        String[] campd = def.split("--");
        String palabrapc = campd[0].trim();
        // TIPO ITA palabra tipo idFRasecondicional
        if (campd[1].trim().equals("11") || campd[1].trim().equals("12") || campd[1].trim().equals("13")) {
            String tipopalabra = lookupType(campd[1].trim());
            String palabrarelac = campd[2].trim();
            String idrelac = campd[3].trim();

            pagina.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                        "<table class=\"tablanoverbo\">" +
                        "<tr><td>");

                pagina.append(tipopalabra + "<span class=\"clicable\"  " +
                        "onClick=\"newid('" + idrelac + "',(this.textContent || this.innerText))\">" + palabrarelac + "</span>");

                pagina.append("</td></tr></table></div></div>");
        } else {
            // Code 14 takes the cross-reference layout in the else branch at the end; every other
            // code is a full entry.
            if (!campd[1].trim().equals("14")) {
                String tipos = lookupType(campd[1].trim());
                // Field 3 is a usage-note code. lookupNote returns "" for an empty or unknown
                // code, and an empty note leaves out the note row further down.
                String nota = lookupNote(campd[3]);


                // Translations come in a fixed order from field 4 (English) to field 13 (Persian).
                // A space is added after each comma so that lists wrap; for example, 'house,home'
                // becomes 'house, home'.
                String entradaen = campd[4].replaceAll(",", ", ");
                String entradaes = campd[5].replaceAll(",", ", ");
                String entradafr = campd[6].replaceAll(",", ", ");
                String entradapt = campd[7].replaceAll(",", ", ");
                String entradaru = campd[8].replaceAll(",", ", ");
                String entradaar = campd[9].replaceAll(",", ", ");
                String entradait = campd[10].replaceAll(",", ", ");
                String entradatr = campd[11].replaceAll(",", ", ");
                String entradael = campd[12].replaceAll(",", ", ");
                String entradafa = campd[13].replaceAll(",", ", ");

                // Examples may carry link markers, and these are rewritten into spans.
                // "<'42'>Wort" becomes a clicable span whose onClick calls newid('42', its own
                // text): "<'" opens the span and the id argument, and "'>" closes the call. "<0>"
                // becomes a noclicable span calling newid('0',''), which navigatenewid ignores. No
                // closing </span> is added here, so it has to be present in the data.
                String ejemplo1 = campd[14].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                String ejemplo2 = campd[15].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                String ejemplo3 = campd[16].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                String ejemplo4 = campd[17].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                String ejemplo5 = campd[18].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                String ejemplo6 = campd[19].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                String ejemplo7 = campd[20].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                String ejemplo8 = campd[21].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                String ejemplo9 = campd[22].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");

                // For type 2, fields 23 and 24 are shown as gender and inflection. For every other
                // type they are rendered as extra example lines.
                String campo23 = campd[23];
                String campo24 = campd[24];
                String plural = "";
                // Field 25 is present only on some records, and the length check keeps index 25
                // from being read when the split gave 25 parts or fewer. Type 2 shows it as a
                // plain plural row, and type 3 shows it with link markup as a block after the
                // table.
                if (campd[1].trim().equals("2") && (campd.length > 25) && (campd[25] != null)) {
                    plural = campd[25];
                }
                String pluralverbo = "";
                if (campd[1].trim().equals("3") && (campd.length > 25) && (campd[25] != null)) {
                    pluralverbo = campd[25].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
                }

                pagina.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\"><table class=\"tablanoverbo\">");

                // One row per language whose IDIOMA_* preference is true, in a fixed order. Each
                // row holds the flag image from the assets, the headword in bold small text, and
                // then the translation.
                if (prefs.getBoolean("IDIOMA_EN", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='en2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradaen);
                    pagina.append("</td></tr>");
                }

                if (prefs.getBoolean("IDIOMA_ES", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='es2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradaes);
                    pagina.append("</td></tr>");
                }

                if (prefs.getBoolean("IDIOMA_FR", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='fr2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradafr);
                    pagina.append("</td></tr>");
                }

                if (prefs.getBoolean("IDIOMA_PT", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='pt2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradapt);
                    pagina.append("</td></tr>");
                }

                if (prefs.getBoolean("IDIOMA_RU", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='ru2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradaru);
                    pagina.append("</td></tr>");
                }

                // The Arabic translation cell is set right to left and right aligned.
                if (prefs.getBoolean("IDIOMA_AR", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='ar2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td dir='rtl' align='right'>");
                    pagina.append(entradaar);
                    pagina.append("</td></tr>");
                }

                if (prefs.getBoolean("IDIOMA_IT", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='it2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradait);
                    pagina.append("</td></tr>");
                }

                if (prefs.getBoolean("IDIOMA_TR", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='tr2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradatr);
                    pagina.append("</td></tr>");
                }

                if (prefs.getBoolean("IDIOMA_EL", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='el2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradael);
                    pagina.append("</td></tr>");
                }

                if (prefs.getBoolean("IDIOMA_FA", true)) {

                    pagina.append("<tr><td>");
                    pagina.append("<img src='fa2.png'/>");

                    pagina.append("<b><small>" + palabrapc + " </small></b>");
                    pagina.append("</td>");
                    pagina.append("<td>");
                    pagina.append(entradafa);
                    pagina.append("</td></tr>");
                }

                pagina.append("</table></div></div>");

                // Second table: the type label comes first. For type 2 it is followed by the
                // gender, inflection and plural rows, each written only when its value is not
                // blank. The usage note comes last, in a row with an empty label cell.
                pagina.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\"><table class=\"tablanoverbo\">");

                pagina.append("<tr><td class =\"denominacion\">");
                pagina.append(getResources().getString(R.string.tipo));
                pagina.append("</td><td>");
                pagina.append("<b>" + tipos + "</b>");
                pagina.append("</td></tr>");

                if (campd[1].trim().equals("2")) {


                    if (campo23 != null && campo23.trim().length() > 0) {
                        pagina.append("<tr><td class =\"denominacion\">");
                        pagina.append(getResources().getString(R.string.genero));
                        pagina.append("</td><td>");
                        // lookupGender is given field 23 as stored, without trimming, and compares
                        // it exactly.
                        pagina.append("<b>" + lookupGender(campo23) + "</b>");
                        pagina.append("</td></tr>");
                    }

                    if (campo24 != null && campo24.trim().length() > 0) {
                        pagina.append("<tr><td class =\"denominacion\">");
                        pagina.append(getResources().getString(R.string.flexion));
                        pagina.append("</td><td>");
                        pagina.append("<b>" + campo24 + "</b>");
                        pagina.append("</td></tr>");
                    }

                    if (plural != null && plural.trim().length() > 0) {
                        pagina.append("<tr><td class =\"denominacion\">");
                        pagina.append(getResources().getString(R.string.pluralcalculado));
                        pagina.append("</td><td>");
                        pagina.append("<b>" + plural + "</b>");
                        pagina.append("</td></tr>");
                    }
                }

                if (nota != null && nota.trim().length() > 0) {
                    pagina.append("<tr><td>");
                    pagina.append("</td><td>");
                    pagina.append("<b>" + nota + "</b>");
                    pagina.append("</td></tr>");
                }

                pagina.append("</table></div></div>");

                if (pluralverbo != null && pluralverbo.trim().length() > 0) {
                    pagina.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                            "<div class =\"tablaverbo\">");
                    pagina.append(pluralverbo);
                    pagina.append("</div></div></div>");
                }

                // The examples block is written only when field 14 is not blank. Fields 15 to 22
                // are added as further items, and each is skipped when blank, so gaps in the
                // sequence leave no empty bullets.
                if (ejemplo1 != null && ejemplo1.trim().length() > 0) {
                    pagina.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                            "<table class=\"tablanoverbo\">");
                    pagina.append("<tr><td><b>");
                    pagina.append(getResources().getString(R.string.ejemplos));
                    pagina.append("</b></td></tr>");
                    pagina.append("<tr><td>");
                    String listaejemplos = "<ul><li>" + ejemplo1 + "</li>";
                    if (ejemplo2 != null && ejemplo2.trim().length() > 0) {
                        listaejemplos = listaejemplos + "<li>" + ejemplo2 + "</li>";
                    }
                    if (ejemplo3 != null && ejemplo3.trim().length() > 0) {
                        listaejemplos = listaejemplos + "<li>" + ejemplo3 + "</li>";
                    }
                    if (ejemplo4 != null && ejemplo4.trim().length() > 0) {
                        listaejemplos = listaejemplos + "<li>" + ejemplo4 + "</li>";
                    }
                    if (ejemplo5 != null && ejemplo5.trim().length() > 0) {
                        listaejemplos = listaejemplos + "<li>" + ejemplo5 + "</li>";
                    }
                    if (ejemplo6 != null && ejemplo6.trim().length() > 0) {
                        listaejemplos = listaejemplos + "<li>" + ejemplo6 + "</li>";
                    }
                    if (ejemplo7 != null && ejemplo7.trim().length() > 0) {
                        listaejemplos = listaejemplos + "<li>" + ejemplo7 + "</li>";
                    }
                    if (ejemplo8 != null && ejemplo8.trim().length() > 0) {
                        listaejemplos = listaejemplos + "<li>" + ejemplo8 + "</li>";
                    }
                    if (ejemplo9 != null && ejemplo9.trim().length() > 0) {
                        listaejemplos = listaejemplos + "<li>" + ejemplo9 + "</li>";
                    }
                    // Entries other than nouns use the gender and inflection fields as further examples
                    if (!campd[1].trim().equals("2")) {
                        if (campo23 != null && campo23.trim().length() > 0) {
                            listaejemplos = listaejemplos + "<li>" + campo23.replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">") + "</li>";
                        }

                        if (campo24 != null && campo24.trim().length() > 0) {
                            listaejemplos = listaejemplos + "<li>" + campo24.replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">") + "</li>";
                        }
                    }

                    listaejemplos = listaejemplos + "</ul>";
                    pagina.append(listaejemplos);
                    pagina.append("</td></tr>");
                    pagina.append("</table></div></div>");
                }

                // A non-zero field 2 is a 1-based lesson number; for example, lesson 3 selects
                // element 2 of the lesson table. The lesson sits in a hidden div with id expand_i,
                // and the link above it toggles that div with show(), which also highlights
                // searchTerm.
                if (!campd[2].trim().equals("0")) {
                    int gram = Integer.parseInt(campd[2].trim());
                        pagina.append("<div align=\"center\" class=\"linkgramatica\">");
                        pagina.append("<a href=\"javascript:;\" onclick=\"show('expand_" + i + "','" + searchTerm + "')\">" + getResources().getString(R.string.muestragramatica) + "</a>");
                        pagina.append("</div>");
                        pagina.append("<div style=\"display:none;\" id=\"expand_" + i + "\">");

                    // The lesson table follows the saved display language: es and en have their
                    // own tables, and any other code uses the German one.
                    if (language.equals("es"))
                        pagina.append(DictionaryData.spanishLessons[(gram-1)]);
                    else if (language.equals("en"))
                        pagina.append(DictionaryData.englishLessons[(gram-1)]);
                    else
                        pagina.append(DictionaryData.germanLessons[(gram-1)]);


                    pagina.append("</div>");
                }
            } else {
                // Code 14 uses the same single-line cross-reference layout as codes 11 to 13, with
                // field 2 as the word and field 3 as its id.
                String tipopalabra = lookupType(campd[1].trim());
                String palabrarelac = campd[2].trim();
                String idrelac = campd[3].trim();

                pagina.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                        "<table class=\"tablanoverbo\">" +
                        "<tr><td>");

                pagina.append(tipopalabra + "<span class=\"clicable\"  " +
                        "onClick=\"newid('" + idrelac + "',(this.textContent || this.innerText))\">" + palabrarelac + "</span>");

                pagina.append("</td></tr></table></div></div>");
            }
        }
        return pagina.toString();
    }

    /**
     * Renders one verb record in three parts: a translation table, the record's own stored tables
     * and examples, and a hidden conjugation block toggled by the 'expandkonj_i' link. lista
     * collects 16 tense slots, some taken straight from fields 29 to 38 and the compound tenses
     * generated from the participle and the infinitive. codigovacio and codigogrupo are reused as
     * scratch buffers and emptied with setLength(0) each time their content is moved into the
     * output.
     */
    private String buildVerbHtml(String def, int i, String searchTerm) {
        ArrayList lista = new ArrayList();
        StringBuilder codigohtmlverbo = new StringBuilder();
        StringBuilder codigogrupo = new StringBuilder();
        StringBuilder codigovacio = new StringBuilder();
        String[] validos = def.split("--");


        // Field 1 must parse as an integer. Fields 2 and 3 count as true only when they are
        // exactly "1", so a value such as " 1" with a space is false.
        int tipoverbo = Integer.parseInt(validos[1]);
        boolean reflexivo = "1".equals(validos[2]);
        boolean formal = "1".equals(validos[3]);

        String entradaen = validos[4];
        String entradaes = validos[5];
        String entradafr = validos[6];
        String entradapt = validos[7];
        String entradaru = validos[8];
        String entradaar = validos[9];
        String entradait = validos[10];
        String entradatr = validos[11];
        String entradael = validos[12];
        String entradafa = validos[13];

        // Up to five examples from fields 14 to 18, built only when field 14 is not blank; blank
        // later fields are skipped. Otherwise entradas stays null, and the examples block further
        // down is left out.
        String ejemplo1 = validos[14];
        String entradas;
        if (ejemplo1 != null && ejemplo1.trim().length() > 0) {
            entradas = "<b>" + getResources().getString(R.string.ejemplos) + "</b>";
            entradas = entradas + "<ul>";
            entradas = entradas + "<li>" + validos[14].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">") + "</li>";
            String ejemplo2 = validos[15];
            if (ejemplo2 != null && ejemplo2.trim().length() > 0) {
                entradas = entradas + "<li>" + validos[15].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">") + "</li>";
            }
            String ejemplo3 = validos[16];
            if (ejemplo3 != null && ejemplo3.trim().length() > 0) {
                entradas = entradas + "<li>" + validos[16].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">") + "</li>";
            }
            String ejemplo4 = validos[17];
            if (ejemplo4 != null && ejemplo4.trim().length() > 0) {
                entradas = entradas + "<li>" + validos[17].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">") + "</li>";
            }
            String ejemplo5 = validos[18];
            if (ejemplo5 != null && ejemplo5.trim().length() > 0) {
                entradas = entradas + "<li>" + validos[18].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">") + "</li>";
            }
            entradas = entradas + "</ul>";
        } else {
            entradas = null;
        }

        // Fields 19 to 21 are ready-made tables that use the same link markers as the examples.
        // They are added later in reverse order, field 21 first.
        String tablaverbo1 = validos[19].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
        String tablaverbo2 = validos[20].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");
        String tablaverbo3 = validos[21].replace("<'", "<span class=\"clicable\" onClick=\"newid('").replace("'>", "',(this.textContent || this.innerText))\">").replace("<0>", "<span class=\"noclicable\" onClick=\"newid('0','')\">");

        // Alternative translations, used instead of the plain entries when present
        String alternativaes = validos[22];
        String alternativafr = validos[23];
        String alternativapt = validos[24];
        String alternativaru = validos[25];
        String alternativait = validos[26];
        String alternativatr = validos[27];
        String alternativael = validos[28];
        // Field 29 is the headword, shown in every translation row and as the first conjugation
        // cell. Field 30 feeds both future-I builders, and field 35 feeds the compound tenses as
        // well as slot 2.
        String verbooriginal = validos[29];
        String infinitivo = validos[30];
        String participio = validos[35];

        // Indices follow DictionaryData.verbTenseNames
        lista.add(verbooriginal);
        lista.add(validos[34]);
        lista.add(validos[35]);
        lista.add(validos[32]);
        // The perfect, pluperfect, both futures and the subjunctive compounds are generated; every
        // other slot is copied from the record. Slots 3 to 14 each hold six '-'-separated forms;
        // for example, slot 3 is field 32 as stored.
        lista.add(buildPerfect(tipoverbo, reflexivo, formal, participio));
        lista.add(validos[33]);
        lista.add(buildPluperfect(tipoverbo, reflexivo, formal, participio));
        lista.add(buildFutureI(reflexivo, formal, infinitivo));
        lista.add(buildFutureII(tipoverbo, reflexivo, formal, participio));
        lista.add(validos[36]);
        lista.add(validos[37]);
        lista.add(buildSubjunctivePerfect(tipoverbo, reflexivo, formal, participio));
        lista.add(buildSubjunctivePluperfect(tipoverbo, reflexivo, formal, participio));
        lista.add(buildSubjunctiveFutureI(reflexivo, formal, infinitivo));
        lista.add(buildSubjunctiveFutureII(tipoverbo, reflexivo, formal, participio));
        // Slot 15 is the imperative. Records with 38 fields or fewer get an empty string, and the
        // imperative table is then written with no rows.
        lista.add((validos.length <= 38) ? "" : validos[38]);

        // contenido marks cells waiting in codigovacio. sicontenido marks a group in codigogrupo
        // that still needs its row wrapper or heading.
        boolean contenido = false;
        boolean sicontenido = false;

        if (prefs.getBoolean("IDIOMA_EN", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='en2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            codigovacio.append("</td>");
            codigovacio.append("<td>");
            codigovacio.append(entradaen);
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        // An alternative is used only when it is longer than one character, so a one-letter value
        // falls back to the plain translation. English, Arabic and Persian have no alternative
        // field.
        if (prefs.getBoolean("IDIOMA_ES", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='es2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            if (alternativaes != null && alternativaes.length() > 1) {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
            } else {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                alternativaes = entradaes;
            }
            codigovacio.append(alternativaes);
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        if (prefs.getBoolean("IDIOMA_FR", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='fr2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            if (alternativafr != null && alternativafr.length() > 1) {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(alternativafr);
            } else {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(entradafr);
            }
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        if (prefs.getBoolean("IDIOMA_PT", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='pt2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            if (alternativapt != null && alternativapt.length() > 1) {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(alternativapt);
            } else {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(entradapt);
            }
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        if (prefs.getBoolean("IDIOMA_RU", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='ru2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            if (alternativaru != null && alternativaru.length() > 1) {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(alternativaru);
            } else {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(entradaru);
            }
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        // The Arabic and Persian cells are set right to left and right aligned.
        if (prefs.getBoolean("IDIOMA_AR", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='ar2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            codigovacio.append("</td>");
            codigovacio.append("<td dir='rtl' align='right'>");
            codigovacio.append(entradaar);
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        if (prefs.getBoolean("IDIOMA_IT", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='it2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            if (alternativait != null && alternativait.length() > 1) {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(alternativait);
            } else {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(entradait);
            }
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        if (prefs.getBoolean("IDIOMA_TR", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='tr2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            if (alternativatr != null && alternativatr.length() > 1) {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(alternativatr);
            } else {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(entradatr);
            }
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        if (prefs.getBoolean("IDIOMA_EL", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='el2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            if (alternativael != null && alternativael.length() > 1) {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(alternativael);
            } else {
                codigovacio.append("</td>");
                codigovacio.append("<td>");
                codigovacio.append(entradael);
            }
            codigovacio.append("</td></tr>");
            contenido = true;
        }
        if (prefs.getBoolean("IDIOMA_FA", true)) {
            codigovacio.append("<tr><td>");
            codigovacio.append("<img src='fa2.png'/>");
            codigovacio.append("<b>" + verbooriginal + " </b>");
            codigovacio.append("</td>");
            codigovacio.append("<td dir='rtl' align='right'>");
            codigovacio.append(entradafa);
            codigovacio.append("</td></tr>");
            contenido = true;
        }

        // When every language is switched off, contenido stays false and no translation table is
        // written.
        if (contenido) {
            codigogrupo.append("<table class=\"definicion\">" + codigovacio + "</table>");
            codigovacio.setLength(0);
            sicontenido = true;
            contenido = false;
        }
        if (sicontenido) {
            codigohtmlverbo.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                    codigogrupo + "</div></div>");
            codigogrupo.setLength(0);
            sicontenido = false;
        }

        // The stored tables go into one row, field 21 first and field 19 last, and each is skipped
        // when blank.
        if (tablaverbo3 != null && tablaverbo3.trim().length() > 0) {
            codigogrupo.append("<div class =\"tablaverbo\">" +
                    tablaverbo3 + "</div>");
            sicontenido = true;
        }

        if (tablaverbo2 != null && tablaverbo2.trim().length() > 0) {
            codigogrupo.append("<div class =\"tablaverbo\">" +
                    tablaverbo2 + "</div>");
            sicontenido = true;
        }

        if (tablaverbo1 != null && tablaverbo1.trim().length() > 0) {
            codigogrupo.append("<div class =\"tablaverbo\">" +
                    tablaverbo1 + "</div>");
            sicontenido = true;
        }
        if (sicontenido) {
            codigohtmlverbo.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                    codigogrupo + "</div></div>");
            codigogrupo.setLength(0);
            sicontenido = false;
        }
        if (entradas != null && entradas.trim().length() > 0) {
            codigogrupo.append("<div class =\"tablaverbo\">" +
                    entradas + "</div>");
            sicontenido = true;
        }
        if (sicontenido) {
            codigohtmlverbo.append("<div class=\"row\">" +
                    "<div class=\"col-12 col-sm-12 col-lg-12 \">" +
                    codigogrupo + "</div></div>");
            codigogrupo.setLength(0);
            sicontenido = false;
        }

        codigohtmlverbo.append("<div align=\"center\" class=\"linkgramatica\">" +
                "<a href=\"javascript:;\" onclick=\"show('expandkonj_" + i + "','" + searchTerm + "')\">" + getResources().getString(R.string.muestraconjugacion) + "</a>" +
                "</div>");

        codigohtmlverbo.append("<div style=\"display:none;\" id=\"expandkonj_" + i + "\">");

        // Slots 0 to 2 form the infinitive and participle group, with one single-cell column per
        // enabled slot. The preference pref_tiempo_N switches slot N off.
        for (int cgroup = 0; cgroup < 3; cgroup++) {
            if (prefs.getBoolean("pref_tiempo_" + cgroup, true)) {
                codigovacio.append("<div class=\"col-12 col-sm-4 col-lg-4\">" +
                        "<table class=\"table\"><thead><tr>" +
                        "<th class=\"nopersonalestitulo\">" + DictionaryData.verbTenseNames[cgroup] + "</th></tr></thead>" +
                        "<tbody  class=\"nopersonaleselementos\">");
                if (lista.get(cgroup) != null && lista.get(cgroup).toString().length() > 0) {

                    // Tapping a cell shows its text as a toast through showAndroidToast. The text
                    // is placed unchanged inside a single-quoted JavaScript string.
                    codigovacio.append("<tr><td onClick=\"showAndroidToast('" + lista.get(cgroup).toString() + "')\">");
                    codigovacio.append(lista.get(cgroup));
                } else {
                    codigovacio.append("<tr><td>");
                }
                codigovacio.append("</td></tr>" +
                        "</tbody>" +
                        "</table></div>");
                contenido = true;
            }
        }
        if (contenido) {
            codigogrupo.append("<div class=\"row fondoelementos\">" +
                    codigovacio + "</div>");
            codigovacio.setLength(0);
            sicontenido = true;
            contenido = false;
        }
        if (sicontenido) {
            codigohtmlverbo.append("<div class=\"row fondotitulo\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                    "<table class=\"table\"><thead><tr>" +
                    "<th class=\"nopersonalestitulogrupo\">INFINITIV - PARTIZIP</th></tr></thead></table></div></div>");
            codigohtmlverbo.append(codigogrupo);
            codigogrupo.setLength(0);
            sicontenido = false;
        }
        // Tenses are laid out three per row
        int filas = 0;
        // Slots 3 to 8 form the indicative group. Each enabled tense is a column of six person
        // cells, and filas closes a row after every third column. For example, with slots 3, 4, 5
        // and 6 enabled, the first three fill one row and slot 6 stays in codigovacio until the
        // check after the loop writes it as a row of its own.
        for (int tiempo = 3; tiempo < 9; tiempo++) {
            if (prefs.getBoolean("pref_tiempo_" + tiempo, true)) {

                codigovacio.append("<div class=\"col-12 col-sm-4 col-lg-4\">" +
                        "<table class=\"table\"><thead><tr>" +
                        "<th class=\"indicativotitulo\">" + DictionaryData.verbTenseNames[tiempo] + "</th></tr></thead>" +
                        "<tbody class=\"indicativoelementos\">");
                for (int componente = 0; componente < 6; componente++) {
                    // Cell componente is the componente-th part of the tense string split on '-',
                    // so the forms are stored in person order. An empty part gives a blank cell.
                    if (lista.get(tiempo) != null && lista.get(tiempo).toString().split("-")[componente].length() > 0) {
                        codigovacio.append("<tr><td onClick=\"showAndroidToast('" + lista.get(tiempo).toString().split("-")[componente] + "')\">");
                        codigovacio.append(lista.get(tiempo).toString().split("-")[componente]);
                    } else
                        codigovacio.append("<tr><td>");
                    codigovacio.append("</td></tr>");
                }
                codigovacio.append("</tbody>" +
                        "</table></div>");
                filas++;
                if (filas == 3) {
                    codigogrupo.append("<div class=\"row fondoelementos\">" +
                            codigovacio + "</div>");
                    codigovacio.setLength(0);
                    filas = 0;
                    sicontenido = true;
                    contenido = false;
                } else
                    contenido = true;
            }
        }
        if (contenido) {
            codigogrupo.append("<div class=\"row fondoelementos\">" +
                    codigovacio + "</div>");
            codigovacio.setLength(0);
            sicontenido = true;
            contenido = false;
        }
        // The INDIKATIV heading and its rows are written only when at least one slot from 3 to 8
        // is enabled.
        if (sicontenido) {
            codigohtmlverbo.append("<div class=\"row fondotitulo\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                    "<table class=\"table\"><thead><tr>" +
                    "<th class=\"indicativotitulogrupo\">INDIKATIV</th></tr></thead></table></div></div>");
            codigohtmlverbo.append(codigogrupo);

            codigogrupo.setLength(0);
            sicontenido = false;
        }

        filas = 0;
        // Slots 9 to 14 form the subjunctive group, with the same three-per-row layout and a final
        // flush for a partly filled row.
        for (int tiempo = 9; tiempo < 15; tiempo++) {
            if (prefs.getBoolean("pref_tiempo_" + tiempo, true)) {
                codigovacio.append("<div class=\"col-12 col-sm-4 col-lg-4\">" +
                        "<table class=\"table\"><thead><tr>" +
                        "<th class=\"subjuntivotitulo\">" + DictionaryData.verbTenseNames[tiempo] + "</th></tr></thead>" +
                        "<tbody  class=\"subjuntivoelementos\">");
                for (int componente = 0; componente < 6; componente++) {
                    if (lista.get(tiempo) != null && lista.get(tiempo).toString().split("-")[componente].length() > 0) {
                        codigovacio.append("<tr><td onClick=\"showAndroidToast('" + lista.get(tiempo).toString().split("-")[componente] + "')\">");
                        codigovacio.append(lista.get(tiempo).toString().split("-")[componente]);
                    } else
                        codigovacio.append("<tr><td>");
                    codigovacio.append("</td></tr>");
                }
                codigovacio.append("</tbody>" +
                        "</table></div>");
                filas++;
                if (filas == 3) {
                    codigogrupo.append("<div class=\"row fondoelementos\">" +
                            codigovacio + "</div>");
                    codigovacio.setLength(0);
                    sicontenido = true;
                    filas = 0;
                    contenido = false;
                } else
                    contenido = true;
            }
        }

        if (contenido) {
            codigogrupo.append("<div class=\"row fondoelementos\">" +
                    codigovacio + "</div>");
            codigovacio.setLength(0);
            sicontenido = true;
        }

        if (sicontenido) {
            codigohtmlverbo.append("<div class=\"row fondotitulo\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                    "<table class=\"table\"><thead><tr>" +
                    "<th class=\"subjuntivotitulogrupo\">KONJUNKTIV</th></tr></thead></table></div></div>");
            codigohtmlverbo.append(codigogrupo);

            codigogrupo.setLength(0);
            sicontenido = false;
        }

        // The imperative is one full-width column with one row per '-'-separated part of slot 15,
        // so it is not limited to six rows.
        if (prefs.getBoolean("pref_tiempo_15", true)) {
            codigogrupo.append("<div class=\"col-12 col-sm-12 col-lg-12\">" +
                    "<table class=\"table\"><thead><tr>" +
                    "<th class=\"imperativotitulo\">" + DictionaryData.verbTenseNames[15] + "</th></tr></thead>" +
                    "<tbody class=\"imperativoelementos\">");
            if (lista.get(15) != null && lista.get(15).toString().length() > 0) {
                for (int componente = 0; componente < (lista.get(15).toString().split("-")).length; componente++) {
                    codigogrupo.append("<tr><td onClick=\"showAndroidToast('" + lista.get(15).toString().split("-")[componente] + "')\">");
                    codigogrupo.append(lista.get(15).toString().split("-")[componente]);
                    codigogrupo.append("</td></tr>");
                }
            }
            codigogrupo.append("</tbody></table></div>");
            sicontenido = true;
        }
        if (sicontenido) {
            codigohtmlverbo.append("<div class=\"row fondotitulo\"><div class=\"col-12 col-sm-12 col-lg-12\">" +
                    "<table class=\"table\"><thead><tr>" +
                    "<th class=\"imperativotitulogrupo\">IMPERATIV</th></tr></thead></table></div></div>");
            codigohtmlverbo.append("<div class=\"row fondoelementos\">" +
                    codigogrupo + "</div>");
            codigogrupo.setLength(0);
        }
        // Closes the hidden expandkonj_i div that was opened before the conjugation groups.
        codigohtmlverbo.append("</div>");
        return codigohtmlverbo.toString();
    }

    // The compound tense builders return six forms (ich ... sie/Sie) joined by "-".
    // tipoverbo 0 conjugates with haben, any other value with sein.
    private String buildFutureI(boolean reflexivo, boolean formal, String infinitivo) {
        StringBuilder formas = new StringBuilder();
        // When the record's formal flag is set, the third-person label 'er/sie/es' becomes 'es';
        // the other five pronouns stay the same. The same switch appears in every builder below.
        String pronombres = formal ? "ich-du-es-wir-ihr-sie/Sie" : "ich-du-er/sie/es-wir-ihr-sie/Sie";
        String auxiliar = "werde-wirst-wird-werden-werdet-werden";
        String reflexivos = "mich-dich-sich-uns-euch-sich";
        // replaceAll treats 'sich ' as a regular expression, and because it has no special
        // characters it matches that literal text wherever it occurs in the infinitive.
        String sinsich = infinitivo.replaceAll("sich ", "");
        for (int persona = 0; persona < 6; persona++) {
            if (persona > 0)
                formas.append("-");
            if (reflexivo)
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + reflexivos.split("-")[persona] + " " + sinsich);
            else
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + infinitivo);
        }
        return formas.toString();
    }

    /**
     * Future II places the participle before the infinitive auxiliary. With tipoverbo 0 it gives
     * 'ich werde gemacht haben', and with another value 'ich werde gegangen sein'. For a reflexive
     * verb the reflexive pronoun sits between the werde form and the participle.
     */
    private String buildFutureII(int tipoverbo, boolean reflexivo, boolean formal, String participio) {
        StringBuilder formas = new StringBuilder();
        String ayuda = (tipoverbo == 0) ? "haben" : "sein";
        String pronombres = formal ? "ich-du-es-wir-ihr-sie/Sie" : "ich-du-er/sie/es-wir-ihr-sie/Sie";
        String auxiliar = "werde-wirst-wird-werden-werdet-werden";
        String reflexivos = "mich-dich-sich-uns-euch-sich";
        for (int persona = 0; persona < 6; persona++) {
            if (persona > 0)
                formas.append("-");
            if (reflexivo)
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + reflexivos.split("-")[persona] + " " + participio + " " + ayuda);
            else
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + participio + " " + ayuda);
        }
        return formas.toString();
    }

    /**
     * Perfect: pronoun, the present form of the auxiliary, then the participle. For example,
     * 'gemacht' with tipoverbo 0 yields 'ich habe gemacht-du hast gemacht-er/sie/es hat
     * gemacht-wir haben gemacht-ihr habt gemacht-sie/Sie haben gemacht'.
     */
    private String buildPerfect(int tipoverbo, boolean reflexivo, boolean formal, String participio) {
        StringBuilder formas = new StringBuilder();
        String auxiliar = (tipoverbo == 0) ? "habe-hast-hat-haben-habt-haben" : "bin-bist-ist-sind-seid-sind";
        String pronombres = formal ? "ich-du-es-wir-ihr-sie/Sie" : "ich-du-er/sie/es-wir-ihr-sie/Sie";
        String reflexivos = "mich-dich-sich-uns-euch-sich";
        for (int persona = 0; persona < 6; persona++) {
            if (persona > 0)
                formas.append("-");
            if (reflexivo)
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + reflexivos.split("-")[persona] + " " + participio);
            else
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + participio);
        }
        return formas.toString();
    }

    /**
     * Same pattern as buildPerfect with past forms of the auxiliary: 'ich hatte gemacht' or 'ich
     * war gegangen', and 'ich hatte mich gewaschen' for a reflexive verb.
     */
    private String buildPluperfect(int tipoverbo, boolean reflexivo, boolean formal, String participio) {
        StringBuilder formas = new StringBuilder();
        String auxiliar = (tipoverbo == 0) ? "hatte-hattest-hatte-hatten-hattet-hatten" : "war-warst-war-waren-wart-waren";
        String pronombres = formal ? "ich-du-es-wir-ihr-sie/Sie" : "ich-du-er/sie/es-wir-ihr-sie/Sie";
        String reflexivos = "mich-dich-sich-uns-euch-sich";
        for (int persona = 0; persona < 6; persona++) {
            if (persona > 0)
                formas.append("-");
            if (reflexivo)
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + reflexivos.split("-")[persona] + " " + participio);
            else
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + participio);
        }
        return formas.toString();
    }

    private String buildSubjunctiveFutureI(boolean reflexivo, boolean formal, String infinitivo) {
        StringBuilder formas = new StringBuilder();
        String pronombres = formal ? "ich-du-es-wir-ihr-sie/Sie" : "ich-du-er/sie/es-wir-ihr-sie/Sie";
        String auxiliar = "werde-werdest-werde-werden-werdet-werden";
        String reflexivos = "mich-dich-sich-uns-euch-sich";
        String sinsich = infinitivo.replaceAll("sich ", "");
        for (int persona = 0; persona < 6; persona++) {
            if (persona > 0)
                formas.append("-");
            if (reflexivo)
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + reflexivos.split("-")[persona] + " " + sinsich);
            else
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + sinsich);
        }
        return formas.toString();
    }

    /**
     * Subjunctive future II has the same layout as buildFutureII with the subjunctive werde forms,
     * for example 'er/sie/es werde gegangen sein' when tipoverbo is not 0.
     */
    private String buildSubjunctiveFutureII(int tipoverbo, boolean reflexivo, boolean formal, String participio) {
        StringBuilder formas = new StringBuilder();
        String ayuda = (tipoverbo == 0) ? "haben" : "sein";
        String pronombres = formal ? "ich-du-es-wir-ihr-sie/Sie" : "ich-du-er/sie/es-wir-ihr-sie/Sie";
        String auxiliar = "werde-werdest-werde-werden-werdet-werden";
        String reflexivos = "mich-dich-sich-uns-euch-sich";
        for (int persona = 0; persona < 6; persona++) {
            if (persona > 0)
                formas.append("-");
            if (reflexivo)
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + reflexivos.split("-")[persona] + " " + participio + " " + ayuda);
            else
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + participio + " " + ayuda);
        }
        return formas.toString();
    }

    /**
     * Subjunctive perfect uses habe, habest and so on for tipoverbo 0, and sei, seiest and so on
     * otherwise. For example, 'gegangen' gives 'du seiest gegangen'.
     */
    private String buildSubjunctivePerfect(int tipoverbo, boolean reflexivo, boolean formal, String participio) {
        StringBuilder formas = new StringBuilder();
        String auxiliar = (tipoverbo == 0) ? "habe-habest-habe-haben-habet-haben" : "sei-seiest-sei-seien-seiet-seien";
        String pronombres = formal ? "ich-du-es-wir-ihr-sie/Sie" : "ich-du-er/sie/es-wir-ihr-sie/Sie";
        String reflexivos = "mich-dich-sich-uns-euch-sich";
        for (int persona = 0; persona < 6; persona++) {
            if (persona > 0)
                formas.append("-");
            if (reflexivo)
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + reflexivos.split("-")[persona] + " " + participio);
            else
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + participio);
        }
        return formas.toString();
    }

    /**
     * Subjunctive pluperfect uses the forms of hätte or wäre. For example, 'gemacht' with
     * tipoverbo 0 and the reflexive flag set gives 'ich hätte mich gemacht'.
     */
    private String buildSubjunctivePluperfect(int tipoverbo, boolean reflexivo, boolean formal, String participio) {
        StringBuilder formas = new StringBuilder();
        String auxiliar = (tipoverbo == 0) ? "hätte-hättest-hätte-hätten-hättet-hätten" : "wäre-wärest-wäre-wären-wäret-wären";
        String pronombres = formal ? "ich-du-es-wir-ihr-sie/Sie" : "ich-du-er/sie/es-wir-ihr-sie/Sie";
        String reflexivos = "mich-dich-sich-uns-euch-sich";
        for (int persona = 0; persona < 6; persona++) {
            if (persona > 0)
                formas.append("-");
            if (reflexivo)
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + reflexivos.split("-")[persona] + " " + participio);
            else
                formas.append(pronombres.split("-")[persona] + " " + auxiliar.split("-")[persona] + " " + participio);
        }
        return formas.toString();
    }

    /**
     * Loads an interstitial only when MainActivity holds none, so calls made while one is cached
     * do nothing. The loaded ad is kept in the static MainActivity.interstitialAd field, which
     * other screens can see. That field is cleared when the ad is dismissed, fails to show or
     * fails to load, so a later qualifying onCreate can start a new load.
     */
    private void loadInterstitialAd() {
        if (MainActivity.interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    MainActivity.interstitialAd = ad;
                    MainActivity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {}


                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MainActivity.interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError error) {
                            MainActivity.interstitialAd = null;
                        }

                        @Override
                        public void onAdImpression() {}

                        @Override
                        public void onAdShowedFullScreenContent() {}
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    MainActivity.interstitialAd = null;

                }
            });
        }
    }

    /**
     * Creates a new AdView on each call and first removes anything already in the container, so
     * only one banner is attached. The AdRequest is built once, kept in MainActivity, and reused
     * by every later banner load.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        if (MainActivity.adRequest == null) {
            MainActivity.adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(MainActivity.adRequest);
    }

    // The label tables hold code/label pairs
    private String lookupNote(String code) {
        // usageLabels alternates code and label, so the loop checks only even positions and
        // returns the element after a match. If the code is found at position 4, the label at
        // position 5 is returned. An empty code or no match returns "".
        if (!code.isEmpty()) {
            for (int i = 0; i < DictionaryData.usageLabels.length; i += 2) {
                if (DictionaryData.usageLabels[i].equals(code)) {
                    return DictionaryData.usageLabels[i + 1];
                }
            }
        }
        return "";
    }

    /**
     * Same pair search over genderLabels. The match is exact and case sensitive.
     */
    private String lookupGender(String code) {
        if (!code.isEmpty()) {
            for (int i = 0; i < DictionaryData.genderLabels.length; i += 2) {
                if (DictionaryData.genderLabels[i].equals(code)) {
                    return DictionaryData.genderLabels[i + 1];
                }
            }
        }
        return "";
    }

    /**
     * Same pair search over wordClassLabels; the callers pass the trimmed type code.
     */
    private String lookupType(String code) {
        if (!code.isEmpty()) {
            for (int i = 0; i < DictionaryData.wordClassLabels.length; i += 2) {
                if (DictionaryData.wordClassLabels[i].equals(code)) {
                    return DictionaryData.wordClassLabels[i + 1];
                }
            }
        }
        return "";
    }

    /**
     * Makes lang the default locale and pushes it into the base context's resource configuration,
     * so later R.string lookups in the page builders use it. An empty code leaves both unchanged.
     */
    public void setLocale(String lang) {
        if (lang.equalsIgnoreCase("")) return;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reads the display language from the shared preferences file, or 'en' when none is stored.
     */
    public String getSavedLanguage() {
        return getSharedPreferences("mispreferencias", MODE_PRIVATE).getString("pref_idiomamostrar_valor", "en");
    }

    /**
     * Back returns RESULT_OK with an empty Intent, the same result the exit button gives.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * prefs and language have to be set before the first buildHtmlPage call, because the builders
     * read both. The page is built into pageHtml before the WebView is configured and loaded. The
     * end of the method counts this opening for the rating prompt and for the interstitial
     * schedule.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ver_verbo);

        language = getSavedLanguage();

        setLocale(language);

        prefs = getSharedPreferences("mispreferencias", MODE_PRIVATE);

        // The action bar is hidden; the title and buttons looked up below come from the layout
        // instead.
        getSupportActionBar().hide();

        // The initialization callback is empty, and the banner load posted below does not wait for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();  // Cargar el banner después de que el contenedor esté listo
            }
        });


        Bundle bundle = getIntent().getExtras();

        // The Intent carries the entry text as records joined by '&&&', the headword, and a
        // favourite flag that is 1 for a favourite.
        definitions = bundle.getString("valoresdefinicion").split("&&&");
        definedWord = bundle.getString("palabradefinida");
        isFavorite = bundle.getInt("esfavorito");

        history = new ArrayList();
        historyIndex = 0;
        // The first history entry pairs the headword with MainActivity.selectedDefinitionIndex,
        // which is the index the history buttons read back when they return to this entry.
        history.add(definedWord + "----" + MainActivity.selectedDefinitionIndex);

        titleView = findViewById(R.id.BAR_TITLE);
        titleView.setText(definedWord);
        exitButton = findViewById(R.id.BAR_EXIT);
        exitButton.setImageResource(R.mipmap.ic_atras);
        exitButton.setAdjustViewBounds(true);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        playButton = findViewById(R.id.BAR_PLAY);
        playButton.setImageResource(R.mipmap.ic_play);
        playButton.setAdjustViewBounds(true);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the current headword with the shared TextToSpeech instance set to German;
                // QUEUE_FLUSH drops anything still being spoken. Nothing happens when MainActivity
                // has no instance.
                if (MainActivity.tts != null) {
                    MainActivity.tts.setLanguage(Locale.GERMANY);
                    MainActivity.tts.speak(definedWord, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        zoomInButton = findViewById(R.id.BAR_ZOOMIN);
        zoomInButton.setImageResource(android.R.drawable.btn_plus);
        zoomInButton.setAdjustViewBounds(true);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Font size is stored as a string from 1 to 9, with 4 as the default. Each tap
                // raises it by one, and at 9 it stays 9. The value is saved with commit before the
                // page's escalaLetra function is called with it.
                int valorfuente = Integer.parseInt(prefs.getString("pref_sizefont_valor", "4"));
                if (valorfuente < 9)
                    valorfuente = valorfuente + 1;

                prefs.edit().putString("pref_sizefont_valor", String.valueOf(valorfuente)).commit();
                webView.loadUrl("javascript:escalaLetra(" + valorfuente + ")");
            }

        });

        zoomOutButton = findViewById(R.id.BAR_ZOOMOUT);
        zoomOutButton.setImageResource(android.R.drawable.btn_minus);
        zoomOutButton.setAdjustViewBounds(true);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Lower bound is 1: a tap at 1 saves 1 again and rescales to the same size.
                int valorfuente = Integer.parseInt(prefs.getString("pref_sizefont_valor", "4"));
                if (valorfuente > 1)
                    valorfuente = valorfuente - 1;

                prefs.edit().putString("pref_sizefont_valor", String.valueOf(valorfuente)).commit();
                webView.loadUrl("javascript:escalaLetra(" + valorfuente + ")");
            }

        });

        nextButton = findViewById(R.id.BAR_NEXTID);
        nextButton.setImageResource(R.mipmap.ic_next_d);
        nextButton.setAdjustViewBounds(true);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving forward is possible only when a later history entry exists. The if has no
                // braces, so the whole try statement is its body.
                if (historyIndex + 1 < history.size())
                    try {
                        int indice = historyIndex + 1;
                        final String nextword = history.get(indice).toString().split("----")[0];
                        final int nextIndex = Integer.parseInt(history.get(indice).toString().split("----")[1]);
                        // definitions is replaced before buildHtmlPage runs, because the builder
                        // reads the field rather than taking it as an argument. The page is built
                        // before the index moves, so a failure leaves index, title and page in step.
                        definitions = MainActivity.readDefinition(MainActivity.definitionData, nextIndex).split("&&&");
                        pageHtml = buildHtmlPage(nextword);
                        historyIndex = indice;
                        MainActivity.selectedDefinitionIndex = nextIndex;
                        definedWord = nextword;
                        isFavorite = MainActivity.isFavoriteIndex(MainActivity.selectedDefinitionIndex);
                        // View changes are posted to the WebView's thread. Next is set to
                        // ic_next_d only when the new position is the last entry, and previous
                        // always gets ic_prev_a because at least one earlier entry now exists.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (historyIndex + 1 == history.size())
                                    nextButton.setImageResource(R.mipmap.ic_next_d);
                                if (isFavorite == 1) {
                                    favButton.setImageResource(android.R.drawable.star_big_on);
                                } else {
                                    favButton.setImageResource(android.R.drawable.star_big_off);
                                }
                                previousButton.setImageResource(R.mipmap.ic_prev_a);
                                titleView.setText(definedWord);
                                webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "UTF-8", null);
                            }
                        });
                    } catch (Exception e) {
                    }
            }
        });

        previousButton = findViewById(R.id.BAR_BACKID);
        previousButton.setImageResource(R.mipmap.ic_prev_d);
        previousButton.setAdjustViewBounds(true);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the next button: it moves one entry back, sets ic_prev_d when position
                // 0 is reached, and sets ic_next_a because a later entry now exists.
                if (historyIndex > 0) {
                    try {
                        final int indice = historyIndex - 1;
                        final String nextword = history.get(indice).toString().split("----")[0];
                        final int nextIndex = Integer.parseInt(history.get(indice).toString().split("----")[1]);
                        definitions = MainActivity.readDefinition(MainActivity.definitionData, nextIndex).split("&&&");
                        pageHtml = buildHtmlPage(nextword);
                        historyIndex = indice;
                        MainActivity.selectedDefinitionIndex = nextIndex;
                        definedWord = nextword;
                        isFavorite = MainActivity.isFavoriteIndex(MainActivity.selectedDefinitionIndex);
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (historyIndex == 0)
                                    previousButton.setImageResource(R.mipmap.ic_prev_d);
                                if (isFavorite == 1) {
                                    favButton.setImageResource(android.R.drawable.star_big_on);
                                } else {
                                    favButton.setImageResource(android.R.drawable.star_big_off);
                                }
                                nextButton.setImageResource(R.mipmap.ic_next_a);
                                titleView.setText(definedWord);
                                webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "UTF-8", null);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });

        favButton = findViewById(R.id.BAR_FAV);
        favButton.setImageResource((isFavorite == 1) ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        favButton.setAdjustViewBounds(true);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the favourite for MainActivity.selectedDefinitionIndex in the shared
                // favorites collection. Adding it stores the headword with each comma replaced by
                // '/'. The star icon changes in the same step.
                if (isFavorite == 1) {
                    isFavorite = 0;
                    favButton.setImageResource(android.R.drawable.star_big_off);
                    MainActivity.favorites.remove(Integer.valueOf(MainActivity.selectedDefinitionIndex));
                } else {
                    isFavorite = 1;
                    favButton.setImageResource(android.R.drawable.star_big_on);
                    MainActivity.favorites.put(MainActivity.selectedDefinitionIndex, definedWord.replace(",", "/"));
                }
            }
        });

        // highlightTerm is reset before the first build, and prefs and language are already set by
        // this point.
        highlightTerm = null;
        pageHtml = buildHtmlPage(definedWord);

        webView = findViewById(R.id.webView);
        // JavaScript must be on for the show toggles, the toast and link functions, and the
        // escalaLetra calls.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int valorfuente = Integer.parseInt(prefs.getString("pref_sizefont_valor", "4"));
                webView.loadUrl("javascript:escalaLetra(" + valorfuente + ")");
            }
        });

        // Exposes JsBridge as the global 'Android' object that the page's showAndroidToast and
        // newid functions call.
        webView.addJavascriptInterface(new JsBridge(VerbViewActivity.this), "Android");

        // With the asset folder as base URL, estilos.css, the scripts and flag images such as
        // en2.png load by relative name.
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "UTF-8", null);

        SharedPreferences prefsLocal = getSharedPreferences("mispreferencias", MODE_PRIVATE);

        // Each opening of this screen raises the shared MainActivity counter, and the new value is
        // saved under interstitial_contador.
        MainActivity.interstitialCounter += 1;
        prefsLocal.edit().putInt("interstitial_contador", MainActivity.interstitialCounter).commit();

        boolean vota = false;
        // Rating prompt counter: below 15 it goes up by one per opening, so an opening that finds
        // 14 saves 15 and the next opening shows the dialog. Rate Now stores 21, which matches
        // neither branch, so the prompt stops. Remind me later stores 0 and the count starts
        // again. Closing the dialog any other way leaves 15, so it appears again on the next
        // opening.
        if (prefsLocal.getInt("contadorparavotar", 0) < 15) {
            int val = prefsLocal.getInt("contadorparavotar", 0) + 1;
            prefsLocal.edit().putInt("contadorparavotar", val).commit();
        } else if (prefsLocal.getInt("contadorparavotar", 0) == 15) {
            vota = true;
            // Mostrar Pop-Up
            AlertDialog.Builder builder = new AlertDialog.Builder(VerbViewActivity.this);
            builder.setTitle("Rate us!")
                    .setMessage("If you like this App, please support us and RATE it now. Thanks!\n")
                    .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getSharedPreferences("mispreferencias",
                                    MODE_PRIVATE).edit().putInt("contadorparavotar", 21).commit();
                            Intent myVoteIntent = new Intent(Intent.ACTION_VIEW);
                            // The market: scheme opens the store app. If no activity handles it,
                            // startActivity throws, and the web page for the same package is
                            // opened instead.
                            myVoteIntent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                            try {
                                startActivity(myVoteIntent);
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }
                    }).setNeutralButton("Remind me\nlater", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getSharedPreferences("mispreferencias",
                            MODE_PRIVATE).edit().putInt("contadorparavotar", 0).commit();

                }
            })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
        }

        // Loading starts once the counter passes 8. The load runs asynchronously, so the check
        // below normally finds an ad loaded during an earlier opening.
        if (MainActivity.interstitialCounter > 8)
            loadInterstitialAd();

        // No interstitial is shown on an opening that showed the rating dialog. When one is shown,
        // the counter is reset to 0 and saved, so the next one needs ten more openings: the load
        // starts at 9 and the show is possible at 10.
        if (!vota) {
            if (MainActivity.interstitialAd != null && MainActivity.interstitialCounter > 9) {
                MainActivity.interstitialCounter = 0;
                prefsLocal.edit().putInt("interstitial_contador", MainActivity.interstitialCounter).commit();
                // Mostrar el interstitial en la Activity actual
                MainActivity.interstitialAd.show(VerbViewActivity.this);
            }
        }
    }


    public class JsBridge {
        Context context;

        JsBridge(Context bridgecontext) {
            context = bridgecontext;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // Shows the text of a tapped conjugation cell, passed in by showAndroidToast.
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void navigatenewid(String nextid, final String nextword) {
            // Id '0' comes from the noclicable spans and is ignored.
            if (!nextid.equals("0")) {
                try {
                    // The entry is read and its page built first, so a failure leaves history,
                    // index and page as they were.
                    definitions = MainActivity.readDefinition(MainActivity.definitionData, Integer.parseInt(nextid)).split("&&&");
                    // Punctuation picked up from the tapped span text is removed, so 'Haus,'
                    // becomes 'Haus'. The cleaned word is used as the highlight term, the new
                    // headword and the title.
                    final String cleanWord = nextword.replace(".", "").replace("?", "").replace("!", "").replace(",", "").replace(":", "");
                    pageHtml = buildHtmlPage(cleanWord);
                    historyIndex++;
                    // Drop the forward history before adding the new entry
                    if ((history.size()) > historyIndex) {
                        // Example: with five entries and historyIndex now 2, the loop removes
                        // position 2 three times and leaves two entries. The new entry is then
                        // added as position 2, so nothing lies ahead of it.
                        int total = history.size();
                        for (int a = historyIndex; a < total; a++)
                            history.remove(historyIndex);
                    }
                    // Stored as 'word----id', the form the previous and next buttons split when
                    // they return to this entry.
                    history.add(nextword.replaceAll("\\.", "").replace("?", "").replace("!", "").replace(",", "") + "----" + nextid);
                    MainActivity.selectedDefinitionIndex = Integer.parseInt(nextid);
                    definedWord = cleanWord;
                    isFavorite = MainActivity.isFavoriteIndex(MainActivity.selectedDefinitionIndex);

                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // A new entry is always the last one, so next gets ic_next_d and
                            // previous gets ic_prev_a.
                            nextButton.setImageResource(R.mipmap.ic_next_d);
                            previousButton.setImageResource(R.mipmap.ic_prev_a);
                            if (isFavorite == 1) {
                                favButton.setImageResource(android.R.drawable.star_big_on);
                            } else {
                                favButton.setImageResource(android.R.drawable.star_big_off);
                            }
                            titleView.setText(definedWord.replaceAll("\\.", "").replace("?", "").replace("!", "").replace(",", "").replace(":", ""));
                            webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "UTF-8", null);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Returns true without inflating a menu, so no options items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
