/*
 * Runs a German dictionary screen: onCreate loads gzip-packed word, index, definition and
 * translation assets into static arrays, then shows the headword list in a ListView. Which list is
 * on screen (all words, favorites, history or reverse-search results) is decided by comparing
 * currentWords by identity with those arrays, and every mode switch swaps it and calls
 * wordAdapter.setWords. Tapping an entry maps its position to a definition index, decompresses
 * that entry's block in readDefinition and opens VerbViewActivity with request code 1. History and
 * favorites are kept in SharedPreferences as comma-joined strings. onStart reloads translations
 * and relabels the UI when the language preferences have changed.
 */
package com.lorrevo.woerterbuch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Implements TextToSpeech.OnInitListener so it can be passed as the listener when the engine is
 * built in onActivityResult; onInit does nothing, so no setup waits for the engine.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener
{

    /**
     * Locale code applied in onCreate; onStart compares it with the saved preference to decide
     * whether labels and menu titles need resetting.
     */
    private String currentLanguage;

    private EditText searchInput;
    private Button clearButton;
    private RelativeLayout searchBoxLayout;
    private Button searchButton;
    private TextView resultLabel;
    private TextView queryLabel;
    private ImageButton languageButton;
    private ListView wordListView;
    private WordListAdapter wordAdapter;

    public Menu menu;

    /**
     * Headwords in list order; loadWords fills exactly 244375 of them or throws. A word's position
     * here also indexes translations and definitionOffsets.
     */
    static String[] words = new String[244375];

    /**
     * Maps a word position to the definition index that readDefinition takes and that favorites
     * uses as its key; filled from a 977500-byte stream, which is 244375 four-byte ints.
     */
    static int[] definitionOffsets = new int[244375];
    /**
     * Maps a definition index to blockIndex * 100 + slot; filled from 977504 bytes, which is
     * 244376 ints, one more than there are words.
     */
    static int[] entryPositions = new int[244376];
    /**
     * Running end byte offsets of the compressed blocks in definitionData: block b spans
     * blockEnds[b-1] (0 when b is 0) up to blockEnds[b]; filled from 3152 bytes, which is 788
     * ints.
     */
    static int[] blockEnds = new int[788];

    /**
     * 1 or 0 from isFavoriteIndex for the entry being opened; sent to VerbViewActivity as the
     * "esfavorito" extra.
     */
    int isFavorite;


    /**
     * Position of the translation language; loadTranslations uses it to choose a segment, and
     * onStart compares it with the stored preference.
     */
    private int languageIndex;

    static TextToSpeech tts;

    /**
     * Array the adapter currently shows. Mode checks compare it by reference with words,
     * favoriteWords, historyWords and searchResults, so each mode switch must assign one of those
     * exact arrays.
     */
    static String[] currentWords;

    /**
     * Block of definitionData now held in decompressedBuffer. onCreate sets it to -1 so the first
     * lookup always decompresses.
     */
    static int loadedBlock;
    /**
     * Holds one decompressed definition block: a 400-byte header of 100 big-endian ints giving
     * each entry's end offset, then the UTF-8 text.
     */
    static byte[] decompressedBuffer = new byte[250000];

    /**
     * Definition index of the entry most recently opened from any list.
     */
    static int selectedDefinitionIndex;

    /**
     * Thirty fixed slots refilled in place by refreshHistoryWords, so the adapter keeps the same
     * array; slots past the history length are null.
     */
    static String[] historyWords = new String[30];
    /**
     * Word positions stored as decimal strings, most recent first, at most 30, saved under
     * "historial".
     */
    static ArrayList history;

    /**
     * Snapshot of favorites' values, rebuilt whenever the favorites list is opened or refreshed
     * after the definition screen returns.
     */
    static String[] favoriteWords;


    private FrameLayout adContainer;
    private AdView adView;
    static InterstitialAd interstitialAd;
    /**
     * Built on the first banner load and reused by every later loadAd call.
     */
    static AdRequest adRequest;
    static int interstitialCounter;


    /**
     * Lowercased text of the last reverse search.
     */
    static String query;
    /**
     * Number of filled searchResults slots, from 0 up to 100.
     */
    static int resultCount;
    /**
     * True while the reverse-search list (searchResults) is shown and the search box is expanded.
     */
    static boolean reverseMode;


    /**
     * Translation text for each word position in the chosen language, filled by loadTranslations
     * and searched by the search button.
     */
    static String[] translations = new String[244375];
    /**
     * Raw bytes of the definitions asset: gzip blocks laid end to end, located through blockEnds.
     */
    static byte[] definitionData = new byte[8885962];
    /**
     * Raw bytes of the translations asset: one gzip segment per language, placed at the fixed
     * ranges chosen in loadTranslations.
     */
    static byte[] translationData = new byte[3565396];


    static SharedPreferences prefs;

    /**
     * Up to 100 reverse-search hits. The three arrays are parallel and are refilled in place, so
     * the adapter reference set in reverse mode stays valid.
     */
    static String[] searchResults = new String[100];
    static String[] searchResultTranslations = new String[100];
    /**
     * -1 marks an empty slot; the item click handler returns early when it sees one.
     */
    static int[] searchResultIndices = new int[100];


    /**
     * Moves wordIndex to the front of history, drops any earlier copy and trims to 30 entries. For
     * example, ["5","9","2"] plus 9 becomes ["9","5","2"]. It then saves and refreshes
     * historyWords.
     */
    private void addToHistory(int wordIndex) {
        String entry = Integer.toString(wordIndex);
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).equals(entry)) {
                history.remove(i);
                break;
            }
        }
        // At 30 entries the oldest, last element is removed so the insert below keeps the cap.
        if (history.size() >= 30) {
            history.remove(history.size() - 1);
        }
        history.add(0, entry);
        // commit writes synchronously, so the new history is stored before the definition screen
        // is started.
        getSharedPreferences("mispreferencias", MODE_PRIVATE).edit()
                .putString("historial", TextUtils.join(",", history)).commit();
        refreshHistoryWords();
    }


    /**
     * Returns the UTF-8 text of definition index by decompressing the gzip block that holds it,
     * reusing decompressedBuffer when that block is already loaded.
     */
    public static String readDefinition(byte[] definitionData, int index) throws Exception {
        int entryStart = entryPositions[index];
        int[] offsetTable = new int[100];

        // The packed position gives block and slot. For example, 12345 means block 123, slot 45.
        int blockIndex = entryStart / 100;
        int wordIndex = entryStart % 100;

        GZIPInputStream gz = null;
        ByteArrayInputStream bais = null;

        try {
            // Skips decompression when the requested block is the one already in
            // decompressedBuffer; two entries in the same block cost one inflate.
            if (loadedBlock != blockIndex) {
                int blockStart = (blockIndex == 0) ? 0 : blockEnds[blockIndex - 1];
                // Reduces to blockEnds[blockIndex]; the copy covers just this block's bytes.
                int blockEnd = blockStart + (blockEnds[blockIndex] - ((blockIndex == 0) ? 0 : blockEnds[blockIndex - 1]));

                byte[] block = Arrays.copyOfRange(definitionData, blockStart, blockEnd);
                // Overwrites the first three bytes with the gzip magic (0x1f 0x8b) and deflate
                // method 8 so GZIPInputStream accepts the block whatever those bytes hold in the
                // asset.
                block[0] = 31;
                block[1] = (byte) 139;
                block[2] = 8;
                bais = new ByteArrayInputStream(block);
                gz = new GZIPInputStream(bais, 250000);

                int bytesRead;
                while ((bytesRead = gz.read(decompressedBuffer)) != -1) {
                    System.out.println("bytesRead " + bytesRead);
                }
            }

            loadedBlock = blockIndex;
            // Reads the 100 header ints, the running end offsets of the block's entries relative
            // to the end of the 400-byte header.
            ByteBuffer.wrap(decompressedBuffer).order(ByteOrder.BIG_ENDIAN)
                    .asIntBuffer().get(offsetTable);

            // Slot k starts after the previous entry's end. For example, offsets[44]=1000 and
            // offsets[45]=1250 give text at byte 1400, 250 bytes long; slot 0 starts at 400.
            int stringStart = 400 + (wordIndex == 0 ? 0 : offsetTable[wordIndex - 1]);
            int stringLength = offsetTable[wordIndex] - (wordIndex != 0 ? offsetTable[wordIndex - 1] : 0);

            return new String(decompressedBuffer, stringStart, stringLength, Charset.forName("UTF-8"));

        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (gz != null) gz.close();
            if (bais != null) bais.close();
        }
    }


    /**
     * Reads a gzip asset, fixes its header, inflates it into decompressedSize bytes and copies
     * them as big-endian ints into output; output.length * 4 must equal decompressedSize.
     */
    private void loadIntArray(String filename, int decompressedSize, int[] output) throws Exception {
        InputStream is = null;
        ByteArrayInputStream bais = null;
        GZIPInputStream gz = null;

        try {
            AssetManager manager = getAssets();
            is = manager.open(filename);

            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            // Same gzip header patch as readDefinition, applied before the stream is opened.
            buffer[0] = 31;
            buffer[1] = (byte) 139;
            buffer[2] = 8;

            bais = new ByteArrayInputStream(buffer);
            gz = new GZIPInputStream(bais, decompressedSize);

            byte[] decompressed = new byte[decompressedSize];
            int bytesRead;
            while ((bytesRead = gz.read(decompressed)) != -1) {
                System.out.println("bytesRead " + bytesRead);
            }

            ByteBuffer buf = ByteBuffer.wrap(decompressed).order(ByteOrder.BIG_ENDIAN);
            // Fills the whole output array from the start of the decompressed bytes.
            buf.asIntBuffer().get(output);

        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (gz != null) gz.close();
            if (bais != null) bais.close();
        }
    }


    /**
     * Loads a raw asset into a caller-owned array and patches the gzip header only at offset 0;
     * later segments are patched on their own copies by readDefinition and loadTranslations.
     */
    private void readAssetInto(String filename, byte[] output) throws Exception {
        InputStream is = null;
        try {
            AssetManager manager = getAssets();
            is = manager.open(filename);
            is.read(output);
            is.close();

            output[0] = 31;
            output[1] = (byte) 139;
            output[2] = 8;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }


    /**
     * Inflates the word-list asset and splits it at zero bytes into UTF-8 strings in words, then
     * checks that exactly 244375 were found.
     */
    private void loadWords() throws Exception {
        InputStream is = null;
        ByteArrayInputStream bais = null;
        GZIPInputStream gz = null;
        int wordIndex = 0;

        try {
            AssetManager manager = getAssets();
            is = manager.open("FILE_17.001");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            buffer[0] = 31;
            buffer[1] = (byte) 139;
            buffer[2] = 8;

            bais = new ByteArrayInputStream(buffer);
            gz = new GZIPInputStream(bais, 3030000);

            // Buffer size matches the size given to GZIPInputStream; totalRead bounds the split
            // below.
            byte[] decompressed = new byte[3030000];

            int totalRead = 0;
            int bytesRead;
            while ((bytesRead = gz.read(decompressed)) != -1) {
                System.out.println("bytesRead " + bytesRead);
                totalRead += bytesRead;
            }

            // Each zero byte ends a word. Bytes after the last zero are not stored.
            int stringStart = 0;
            for (int i = 0; i < totalRead; i++) {
                if (decompressed[i] == 0) {
                    words[wordIndex++] = new String(decompressed, stringStart, i - stringStart, Charset.forName("UTF-8"));
                    stringStart = i + 1;
                }
            }

        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (gz != null) gz.close();
            if (bais != null) bais.close();
        }

        // Any other count throws, so every index into words is known to be filled when this
        // returns normally.
        if (wordIndex != 244375) {
            throw new Exception("faltan palabras");
        }
    }


    /**
     * Chooses this language's gzip segment of data by byte range, inflates it and splits it at
     * zero bytes into translations, one per word position, in the same order as words.
     */
    private void loadTranslations(byte[] data) throws Exception {
        ByteArrayInputStream bais = null;
        GZIPInputStream gz = null;
        int wordIndex = 0;

        try {
            // A code not listed below keeps the last range, 3404025 to 3565396, which ends at the
            // length of translationData.
            String lang = DictionaryLanguages.languageCodes[languageIndex];
            int start = 3404025;
            int end = 3565396;

            // The ranges follow each other end to end. For example, "fr" covers 1013921 to
            // 1366811, a segment of 352890 bytes.
            if (lang.equals("es")) {
                start = 0;
                end = 493570;
            } else if (lang.equals("en")) {
                start = 493570;
                end = 1013921;
            } else if (lang.equals("fr")) {
                start = 1013921;
                end = 1366811;
            } else if (lang.equals("pt")) {
                start = 1366811;
                end = 1607352;
            } else if (lang.equals("ru")) {
                start = 1607352;
                end = 2051726;
            } else if (lang.equals("ar")) {
                start = 2051726;
                end = 2519962;
            } else if (lang.equals("it")) {
                start = 2519962;
                end = 2824043;
            } else if (lang.equals("tr")) {
                start = 2824043;
                end = 3091237;
            } else if (lang.equals("el")) {
                start = 3091237;
                end = 3404025;
            }

            // Copy so the header patch does not alter the shared translationData used by later
            // reloads.
            byte[] langData = Arrays.copyOfRange(data, start, end);
            langData[0] = 31;
            langData[1] = (byte) 139;
            langData[2] = 8;

            bais = new ByteArrayInputStream(langData);
            gz = new GZIPInputStream(bais, 1921524);

            byte[] buffer = new byte[1921524];
            int total = 0;
            int bytesRead;

            while ((bytesRead = gz.read(buffer)) != -1) {
                System.out.println("bytesRead " + bytesRead);
                total += bytesRead;
            }

            int stringStart = 0;
            for (int i = 0; i < total; i++) {
                if (buffer[i] == 0) {
                    translations[wordIndex++] = new String(buffer, stringStart, i - stringStart, Charset.forName("UTF-8"));
                    stringStart = i + 1;
                }
            }

        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (gz != null) gz.close();
            if (bais != null) bais.close();
        }

        // Every position in translations must be refilled, or stale entries from a previous
        // language would remain; a short segment throws.
        if (wordIndex != 244375) {
            throw new Exception("faltan palabras");
        }
    }


    /**
     * Returns 1 when the definition index is a favorites key, otherwise 0.
     */
    public static int isFavoriteIndex(int index) {
        return favorites.get(index) != null ? 1 : 0;
    }


    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.625 gives 411.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        int adWidth = (int) (metrics.widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Creates a fresh AdView each call and replaces whatever the container held, so repeated calls
     * leave one banner.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getBannerAdSize();
        adView.setAdSize(adSize);

        if (adRequest == null) {
            adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(adRequest);
    }


    /**
     * Writes entries as "key:value" joined by commas, in HashMap iteration order, for the
     * "favoritos" preference; the format depends on keys and values holding no comma or colon,
     * since parseFavorites splits on both.
     */
    private String serializeFavorites(HashMap<Integer, String> map) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (!first) {
                sb.append(",");
            }
            sb.append(entry.getKey() + ":" + entry.getValue());
            first = false;
        }
        return sb.toString();
    }


    /**
     * Rebuilds historyWords from history by turning each stored word position back into its
     * headword, then nulls the remaining slots so removed entries do not linger.
     */
    private void refreshHistoryWords() {
        for (int i = 0; i < history.size(); i++) {
            historyWords[i] = words[Integer.parseInt(history.get(i).toString())];
        }
        for (int i = history.size(); i < historyWords.length; i++) {
            historyWords[i] = null;
        }
    }


    /**
     * Reverses serializeFavorites. For example, "12:Haus,40:Baum" gives {12→"Haus", 40→"Baum"},
     * and an empty string gives an empty map.
     */
    private HashMap<Integer, String> parseFavorites(String data) {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        if (!data.isEmpty()) {
            String[] entries = data.split(",");
            for (int i = 0; i < entries.length; i++) {
                String[] parts = entries[i].split(":");
                map.put(Integer.valueOf(parts[0]), parts[1]);
            }
        }
        return map;
    }

    /**
     * Sets the default locale and the base context's resource configuration; an empty code leaves
     * both unchanged.
     */
    public void setAppLocale(String localeCode){
        if (localeCode.equalsIgnoreCase("")){
            return;
        }

        Locale myLocale = new Locale(localeCode);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    /**
     * Collapsing sets height 0 rather than changing visibility, and expanding restores
     * WRAP_CONTENT.
     */
    public void setSearchBoxCollapsed(boolean collapsed)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)searchBoxLayout.getLayoutParams();

        if (collapsed)
            params.height = 0;
        else
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;


        searchBoxLayout.setLayoutParams(params);
    }

    /**
     * Returns the saved interface language, "en" when none is stored.
     */
    public String getSavedLanguage()
    {
        SharedPreferences preferences = this.getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        return preferences.getString("pref_idiomamostrar_valor", "en");
    }

    /**
     * Maps a definition index to its headword. Replaced by parseFavorites in onCreate and saved
     * back by onActivityResult.
     */
    static HashMap<Integer, String> favorites = new HashMap<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Request code 1 is used by every launch of VerbViewActivity from the list.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                // Saves the current map on each OK return, keeping the stored string in step with
                // favorites.
                String serialized = serializeFavorites(favorites);
                prefs.edit().putString("favoritos", serialized).commit();

                // favoriteWords is a snapshot, so when it is on screen it is rebuilt from the map;
                // both the field and currentWords must point to the new array for later identity
                // checks.
                if (currentWords == favoriteWords)
                {
                    String[] array = favorites.values().toArray(new String[favorites.values().size()]);

                    favoriteWords = array;

                    currentWords = array;

                    wordAdapter.setWords(array);

                    WordListAdapter.selectedPosition = -1;
                    wordAdapter.notifyDataSetChanged();

                    // Posted so the jump to the top runs after the list has processed the data
                    // change.
                    wordListView.post(new Runnable()
                    {
                        public void run()
                        {
                            wordListView.setSelection(0);
                        }
                    });
                }
            }
        }


        if (requestCode == 1234)
        {
            // Voice data present starts the engine. Any other code opens the installer instead.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
            {
                // Engine created with this activity as its init listener; German is requested for
                // speech.
                tts = new TextToSpeech(this, this);
                tts.setLanguage(Locale.GERMANY);
            }
            else
            {
                try
                {
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                }
                catch (Exception localException) {}
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Both orientations fall through with no extra handling beyond the superclass.
        switch (newConfig.orientation)
        {
        case Configuration.ORIENTATION_LANDSCAPE:
            break;
        case Configuration.ORIENTATION_PORTRAIT:
            break;
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views are inflated before the saved locale is applied; the locale still affects every
        // getString call made later in this method.
        setContentView(R.layout.activity_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayOptions(11);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c6c6c6")));
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;W\u00f6rterbuch</font>"));
        getSupportActionBar().setElevation(0.0F);

        currentLanguage = getSavedLanguage();
        // Applied before any string resource is read below.
        setAppLocale(currentLanguage);

        prefs = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);


        try
        {
            // Definitions must be in memory before words and index tables; all five loads share
            // one try block, so a failure skips the loads after it.
            readAssetInto("FILE_17.003", definitionData);
            loadWords();

            loadIntArray("FILE_17.002", 977500, definitionOffsets);
            loadIntArray("FILE_17.004", 3152, blockEnds);
            loadIntArray("FILE_17.005", 977504, entryPositions);

        }
        catch (Exception e)
        {
        }


        // Read before loadTranslations, which picks its segment from languageIndex.
        languageIndex = prefs.getInt("idiomadiccionarioposicion", 0);

        try {
            readAssetInto("FILE_17.006", translationData);
            loadTranslations(translationData);
        }
        catch(Exception e){}



        // Without this, the default 0 would let readDefinition treat block 0 as already
        // decompressed in an empty buffer.
        loadedBlock = -1;

        String historyStr;
        String favoritesStr;

        // A stored history string becomes the list of word-position strings that addToHistory and
        // refreshHistoryWords expect.
        historyStr = prefs.getString("historial",null);
        if ( historyStr == null ) history = new ArrayList();
        else history = new ArrayList<>(Arrays.asList(historyStr.split(",")));

        refreshHistoryWords();

        favoritesStr = prefs.getString("favoritos", null);
        if ( favoritesStr == null ) favorites = parseFavorites("");
        else favorites = parseFavorites(favoritesStr);


        // Asks the speech engine to check for voice data; the answer arrives in onActivityResult
        // under request code 1234.
        Intent checkIntent = new Intent();

        try
        {
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, 1234);
        }
        catch (Exception localException)
        {
        }


        resultCount = 0;
        reverseMode = false;


        // Starts every result slot empty before the list can show searchResults.
        Arrays.fill(searchResultIndices, -1);

        resultLabel = findViewById(R.id.textobusquedatraducciones);
        resultLabel.setText("");

        queryLabel = findViewById(R.id.textobusquedatraducciones2);
        queryLabel.setText("");

        searchBoxLayout = findViewById(R.id.layout_cajabusquedatraducciones);

        // The search box starts hidden because the first list shown is the full word list.
        setSearchBoxCollapsed(true);

        searchButton = findViewById(R.id.botonbusquedatraducciones);
        searchButton.setText(getResources().getString(R.string.BOTONBUSCAR));

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The query and each translation are lowercased for matching, so case is ignored;
                // the stored text is shown as it is.
                query = searchInput.getText().toString().toLowerCase();
                // An empty query leaves the previous results and labels unchanged.
                if (query.length() <= 0) {
                    return;
                }
                WordListAdapter.selectedPosition = -1;

                // Cleared in place so the adapter, which may already hold searchResults, shows
                // only the new hits.
                Arrays.fill(searchResults, null);
                Arrays.fill(searchResultTranslations, null);
                Arrays.fill(searchResultIndices, -1);

                int count = 0;

                // Linear scan over all translations for a substring match, stopping when a 101st
                // match is reached, so at most 100 hits are kept.
                for (int i = 0; i < translations.length; i++) {
                    if (translations[i].toLowerCase().indexOf(query) >= 0) {
                        if (count == 100) break;
                        searchResults[count] = words[i];
                        searchResultTranslations[count] = translations[i];
                        searchResultIndices[count] = i;
                        count++;
                    }
                }

                resultCount = count;

                wordAdapter.notifyDataSetChanged();

                if (resultCount > 0) {
                    wordListView.post(new Runnable() {
                        public void run() {
                            wordListView.setSelection(0);
                        }
                    });
                    searchInput.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }

                setSearchBoxCollapsed(false);
                queryLabel.setText(query);

                // 100 or more means the scan may have stopped early, so a different message
                // without a count is shown.
                if (resultCount >= 100) {

                    resultLabel.setText(getResources().getString(R.string.BUSQUEDARESULTADOS1));
                } else {

                    resultLabel.setText(getResources().getString(R.string.BUSQUEDARESULTADOS2) + resultCount);
                }
            }
        });


        clearButton = findViewById(R.id.cruzBorrar);

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clearButton.setVisibility(View.INVISIBLE);
                searchInput.setText("");
            }
        });

        searchInput = findViewById(R.id.inputSearch);
        searchInput.setHint(DictionaryLanguages.fromGermanDirectionLabels[prefs.getInt("idiomadiccionarioposicion", 0)]);
        // Typing in the full word list jumps the list to the first matching headword; in other
        // lists it only toggles the clear button.
        searchInput.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (words != currentWords)
                {
                    if (s.length() > 0)
                    {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        clearButton.setVisibility(View.INVISIBLE);
                    }

                    return;
                }

                // A single character jumps to the start of its letter's block; a character with no
                // case below leaves listPos at 0, the top.
                if (s.length() == 1)
                {
                    clearButton.setVisibility(View.VISIBLE);
                    int listPos = 0;

                    String c = s.toString().toLowerCase();

                    // Umlauts are folded to their base letters so, for example, "ä" jumps to the
                    // "a" block.
                    c = c.replace("ä", "a");
                    c = c.replace("ö", "o");
                    c = c.replace("ü", "u");
                    c = c.replace("Ü", "u");
                    c = c.replace("Ö", "o");
                    c = c.replace("Ä", "a");
                    switch (c) {
                        case "a":
                        {

                            listPos = 0;

                            break;
                        }
                        case "b":
                        {

                            listPos = 15423;

                            break;
                        }
                        case "c":
                        {

                            listPos = 34962;

                            break;
                        }
                        case "d":
                        {

                            listPos = 35895;

                            break;
                        }
                        case "e":
                        {

                            listPos = 46139;

                            break;
                        }
                        case "f":
                        {

                            listPos = 59556;

                            break;
                        }
                        case "g":
                        {

                            listPos = 71510;

                            break;
                        }
                        case "h":
                        {

                            listPos = 84178;

                            break;
                        }

                        case "i":
                        {

                            listPos = 99261;

                            break;
                        }
                        case "j":
                        {

                            listPos = 101829;


                            break;
                        }
                        case "k":
                        {

                            listPos = 102861;

                            break;
                        }
                        case "l":
                        {

                            listPos = 117976;

                            break;
                        }
                        case "m":
                        {

                            listPos = 126626;

                            break;
                        }
                        case "n":
                        {

                            listPos = 134455;


                            break;
                        }
                        case "o":
                        {

                            listPos = 139103;


                            break;
                        }
                        case "p":
                        {

                            listPos = 140677;


                            break;
                        }
                        case "q":
                        {

                            listPos = 149612;

                            break;
                        }
                        case "r":
                        {

                            listPos = 150447;


                            break;
                        }
                        case "s":
                        {

                            listPos = 160616;


                            break;
                        }
                        case "t":
                        {

                            listPos = 193991;

                            break;
                        }
                        case "u":
                        {

                            listPos = 202098;


                            break;
                        }
                        case "v":
                        {

                            listPos = 211154;

                            break;
                        }
                        case "w":
                        {

                            listPos = 226021;


                            break;
                        }
                        case "x":
                        {

                            listPos = 236032;


                            break;
                        }
                        case "y":
                        {

                            listPos = 236083;


                            break;
                        }
                        case "z":
                        {

                            listPos = 236125;

                            break;
                        }
                    }

                    wordListView.setSelection(listPos);
                } else if (s.length() > 1)
                {
                    // Two or more characters pick the first letter's block and then scan it for a
                    // headword starting with the whole lowercased input.
                    clearButton.setVisibility(View.VISIBLE);

                    String c = s.toString().substring(0, 1).toLowerCase();

                    c = c.replace("ä", "a");
                    c = c.replace("ö", "o");
                    c = c.replace("ü", "u");
                    c = c.replace("Ü", "u");
                    c = c.replace("Ö", "o");
                    c = c.replace("Ä", "a");

                    int listPos = 0;
                    // Each block ends where the next begins. For example, "b" starts at 15423 with
                    // length 19539, ending at 34962 where "c" starts, and "z" ends at 244375, the
                    // word count.
                    int listLength = 15423;

                    switch (c) {
                        case "a":
                        {

                            listPos = 0;
                            listLength = 15423;

                            break;
                        }
                        case "b":
                        {

                            listPos = 15423;
                            listLength = 19539;

                            break;
                        }
                        case "c":
                        {

                            listPos = 34962;
                            listLength = 933;

                            break;
                        }
                        case "d":
                        {

                            listPos = 35895;
                            listLength = 10244;

                            break;
                        }
                        case "e":
                        {

                            listPos = 46139;
                            listLength = 13417;

                            break;
                        }
                        case "f":
                        {

                            listPos = 59556;
                            listLength = 11954;

                            break;
                        }
                        case "g":
                        {

                            listPos = 71510;
                            listLength = 12668;

                            break;
                        }
                        case "h":
                        {

                            listPos = 84178;
                            listLength = 15083;

                            break;
                        }

                        case "i":
                        {

                            listPos = 99261;
                            listLength = 2568;

                            break;
                        }
                        case "j":
                        {

                            listPos = 101829;
                            listLength = 1032;


                            break;
                        }
                        case "k":
                        {

                            listPos = 102861;
                            listLength = 15115;

                            break;
                        }
                        case "l":
                        {

                            listPos = 117976;
                            listLength = 8650;

                            break;
                        }
                        case "m":
                        {

                            listPos = 126626;
                            listLength = 7829;

                            break;
                        }
                        case "n":
                        {

                            listPos = 134455;
                            listLength = 4648;


                            break;
                        }
                        case "o":
                        {

                            listPos = 139103;
                            listLength = 1574;


                            break;
                        }
                        case "p":
                        {

                            listPos = 140677;
                            listLength = 8935;


                            break;
                        }
                        case "q":
                        {

                            listPos = 149612;
                            listLength = 835;

                            break;
                        }
                        case "r":
                        {

                            listPos = 150447;
                            listLength = 10169;


                            break;
                        }
                        case "s":
                        {

                            listPos = 160616;
                            listLength = 33375;


                            break;
                        }
                        case "t":
                        {

                            listPos = 193991;
                            listLength = 8107;

                            break;
                        }
                        case "u":
                        {

                            listPos = 202098;
                            listLength = 9056;


                            break;
                        }
                        case "v":
                        {

                            listPos = 211154;
                            listLength = 14867;

                            break;
                        }
                        case "w":
                        {

                            listPos = 226021;
                            listLength = 10011;


                            break;
                        }
                        case "x":
                        {

                            listPos = 236032;
                            listLength = 51;


                            break;
                        }
                        case "y":
                        {

                            listPos = 236083;
                            listLength = 42;


                            break;
                        }
                        case "z":
                        {

                            listPos = 236125;
                            listLength = 8250;

                            break;
                        }
                    }


                    // The prefix is lowercased but not folded, so an umlaut after the first letter
                    // must match exactly; if no headword matches, the selection stays where it
                    // was.
                    String prefix = s.toString().toLowerCase();
                    for (int i = listPos; i < listPos + listLength; i++) {
                        if (words[i].toLowerCase().startsWith(prefix)) {
                            listPos = i;
                            wordListView.setSelection(listPos);
                            break;
                        }
                    }
                } else if (s.length() <= 0) {
                    clearButton.setVisibility(View.INVISIBLE);

                    wordListView.setSelection(0);
                }
            }
        });
        // The full list must be the current array before the adapter is built, since every mode
        // check compares against it.
        currentWords = words;

        wordListView = findViewById(R.id.mainListView);



        wordAdapter = new WordListAdapter(this, R.layout.layout_fila, currentWords);

        wordListView.setAdapter(wordAdapter);

        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Turns the tapped position into a definition index in a way that depends on which
            // array is shown, then opens the definition screen.
            public void onItemClick(AdapterView<?> l, View v, int position, long id)
            {
                if (currentWords != historyWords)
                {
                    WordListAdapter.selectedPosition = position;
                }
                else {
                    WordListAdapter.selectedPosition = 0;
                }

                wordAdapter.notifyDataSetChanged();

                try
                {
                    if (currentWords != historyWords) {

                        // In the full list the position is the word position itself, so it is also
                        // what addToHistory stores.
                        if (currentWords == words)
                        {
                            isFavorite = isFavoriteIndex(definitionOffsets[position]);

                            selectedDefinitionIndex = definitionOffsets[position];

                            String definition = readDefinition(definitionData, definitionOffsets[position]);

                            Intent intentverv = new Intent(MainActivity.this, VerbViewActivity.class);

                            intentverv.putExtra("valoresdefinicion", definition);

                            intentverv.putExtra("palabradefinida", currentWords[position]);
                            intentverv.putExtra("esfavorito", isFavorite);

                            addToHistory(position);

                            startActivityForResult(intentverv, 1);
                        }
                        else if (currentWords == favoriteWords)
                        {
                            // Keys and values are taken from the same unchanged HashMap, so they
                            // iterate in the same order and position i gives a matching pair;
                            // favorites opened here are not added to history.
                            ArrayList<String> favoritesList = new ArrayList<>(favorites.values());

                            String selectedFavoriteValue = favoritesList.get(position);

                            ArrayList<Integer> keysList = new ArrayList<>(favorites.keySet());

                            int favoriteDefinitionIndex = keysList.get(position);



                            isFavorite = isFavoriteIndex(favoriteDefinitionIndex);

                            selectedDefinitionIndex = favoriteDefinitionIndex;

                            String definition = readDefinition(definitionData, favoriteDefinitionIndex);

                            Intent intentverv = new Intent(MainActivity.this, VerbViewActivity.class);

                            intentverv.putExtra("valoresdefinicion", definition);

                            intentverv.putExtra("palabradefinida", selectedFavoriteValue);
                            intentverv.putExtra("esfavorito", isFavorite);

                            startActivityForResult(intentverv, 1);
                        }
                        else if (currentWords == searchResults) {
                            // Maps the result slot back to the word position; empty slots hold -1
                            // and do nothing.
                            int resultIndex = searchResultIndices[position];
                            if (resultIndex < 0) return;
                            isFavorite = isFavoriteIndex(definitionOffsets[resultIndex]);
                            selectedDefinitionIndex = definitionOffsets[resultIndex];
                            String searchDefinition = readDefinition(definitionData, definitionOffsets[resultIndex]);
                            Intent searchIntent = new Intent(MainActivity.this, VerbViewActivity.class);
                            searchIntent.putExtra("valoresdefinicion", searchDefinition);
                            searchIntent.putExtra("palabradefinida", currentWords[position]);
                            searchIntent.putExtra("esfavorito", isFavorite);
                            addToHistory(resultIndex);
                            startActivityForResult(searchIntent, 1);
                        }
                    }
                    else
                    {
                        // In history mode the position indexes history, whose entries are word
                        // positions; opening one moves it to the front again.
                        int historyWordIndex = Integer.parseInt(history.get(position).toString());

                        isFavorite = isFavoriteIndex(definitionOffsets[historyWordIndex]);

                        selectedDefinitionIndex = definitionOffsets[historyWordIndex];

                        String definition = readDefinition(definitionData, definitionOffsets[historyWordIndex]);

                        Intent intentverv = new Intent(MainActivity.this, VerbViewActivity.class);

                        intentverv.putExtra("valoresdefinicion", definition);

                        intentverv.putExtra("palabradefinida", currentWords[position]);
                        intentverv.putExtra("esfavorito", isFavorite);

                        addToHistory(historyWordIndex);

                        startActivityForResult(intentverv, 1);
                    }
                }
                catch (Exception e) {}
            }
        });
        languageButton = findViewById(R.id.botonSeleccionIdioma);


        languageButton.setImageResource(DictionaryLanguages.targetLanguageFlags[prefs.getInt("idiomadiccionarioposicion", 0)]);
        languageButton.setAdjustViewBounds(true);
        // Toggles between the full word list and the reverse-search list, swapping hints, flag
        // image and search box state to match.
        languageButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (reverseMode)
                {
                    reverseMode = false;


                    currentWords = words;

                    wordAdapter.setWords(currentWords);

                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;W\u00f6rterbuch</font>"));

                    searchInput.setText("");

                    clearButton.setVisibility(View.INVISIBLE);

                    searchInput.setHint(DictionaryLanguages.fromGermanDirectionLabels[prefs.getInt("idiomadiccionarioposicion", 0)]);

                    languageButton.setImageResource(DictionaryLanguages.targetLanguageFlags[prefs.getInt("idiomadiccionarioposicion", 0)]);

                    setSearchBoxCollapsed(true);

                    WordListAdapter.selectedPosition = -1;
                    wordAdapter.notifyDataSetChanged();

                    wordListView.post(new Runnable()
                    {
                        public void run()
                        {
                            wordListView.setSelection(0);
                        }
                    });


                }
                else
                {
                    reverseMode = true;


                    // Shows searchResults as they stand, so results from the last reverse search
                    // reappear.
                    currentWords = searchResults;

                    wordAdapter.setWords(currentWords);

                    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;W\u00f6rterbuch</font>"));

                    searchInput.setHint(getResources().getString(R.string.BUSQUEDASEARCHBARNORMAL));

                    searchInput.setText("");

                    clearButton.setVisibility(View.INVISIBLE);

                    // This hint overwrites the one set two lines above.
                    searchInput.setHint(DictionaryLanguages.toGermanDirectionLabels[prefs.getInt("idiomadiccionarioposicion", 0)]);

                    languageButton.setImageResource(DictionaryLanguages.sourceLanguageFlags[prefs.getInt("idiomadiccionarioposicion", 0)]);

                    setSearchBoxCollapsed(false);

                    WordListAdapter.selectedPosition = -1;
                    wordAdapter.notifyDataSetChanged();

                    wordListView.post(new Runnable()
                    {
                        public void run()
                        {
                            wordListView.setSelection(0);
                        }
                    });
                }
            }
        });


        // Starts the ads library; nothing waits on its completion callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the banner is built after the current layout pass rather than during onCreate.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        // Restored from preferences.
        interstitialCounter = prefs.getInt("interstitial_contador", 0);
    }

    /**
     * Item ids 0 to 3 match the cases in onOptionsItemSelected and the findItem calls in onStart;
     * the menu reference is stored for onStart.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        menu.add(0, 0, 1, R.string.WoerterbuchMenu);
        menu.add(0, 1, 2, R.string.LesezeichenMenu);
        menu.add(0, 2, 3, R.string.VerlaufMenu);
        menu.add(0, 3, 5, R.string.EinstellungenMenu);

        return true;
    }

    /**
     * Stops and releases the speech engine if one was created.
     */
    public void onDestroy()
    {
        if (tts != null)
        {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    public void onInit(int status) {}

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Cases 0 to 2 switch the shown list and reset search text, selection and search box; each
        // returns early when that list is already shown.
        switch (item.getItemId())
        {
            case 0:
            if (words == currentWords) return true;

                reverseMode = false;

                currentWords = words;

                wordAdapter.setWords(currentWords);

                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;W\u00f6rterbuch</font>"));

                searchInput.setText("");

                WordListAdapter.selectedPosition = -1;

                clearButton.setVisibility(View.INVISIBLE);

                searchInput.setHint(DictionaryLanguages.fromGermanDirectionLabels[prefs.getInt("idiomadiccionarioposicion", 0)]);

                languageButton.setImageResource(DictionaryLanguages.targetLanguageFlags[prefs.getInt("idiomadiccionarioposicion", 0)]);

                setSearchBoxCollapsed(true);

                wordAdapter.notifyDataSetChanged();

                wordListView.post(new Runnable()
                {
                    public void run()
                    {
                        wordListView.setSelection(0);
                    }
                });

                break;


            case 1:
            if (favoriteWords == currentWords) return true;

                // A new snapshot of the favorites map is taken each time, so entries added on the
                // definition screen appear.
                String[] array = favorites.values().toArray(new String[favorites.values().size()]);

                favoriteWords = array;

                reverseMode = false;

                currentWords = array;

                wordAdapter.setWords(currentWords);

                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALFAVO) + "</font>"));

                searchInput.setText("");

                WordListAdapter.selectedPosition = -1;

                clearButton.setVisibility(View.INVISIBLE);

                searchInput.setHint(DictionaryLanguages.fromGermanDirectionLabels[prefs.getInt("idiomadiccionarioposicion", 0)]);

                languageButton.setImageResource(DictionaryLanguages.targetLanguageFlags[prefs.getInt("idiomadiccionarioposicion", 0)]);

                setSearchBoxCollapsed(true);

                wordAdapter.notifyDataSetChanged();

                wordListView.post(new Runnable()
                {
                    public void run()
                    {
                        wordListView.setSelection(0);
                    }
                });

                break;


            case 2:
            if (currentWords == historyWords) return true;

                reverseMode = false;

                currentWords = historyWords;

                wordAdapter.setWords(currentWords);

                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALHIST) + "</font>"));

                searchInput.setText("");

                WordListAdapter.selectedPosition = -1;

                clearButton.setVisibility(View.INVISIBLE);

                searchInput.setHint(DictionaryLanguages.fromGermanDirectionLabels[prefs.getInt("idiomadiccionarioposicion", 0)]);

                languageButton.setImageResource(DictionaryLanguages.targetLanguageFlags[prefs.getInt("idiomadiccionarioposicion", 0)]);

                setSearchBoxCollapsed(true);

                wordAdapter.notifyDataSetChanged();

                wordListView.post(new Runnable()
                {
                    public void run()
                    {
                        wordListView.setSelection(0);
                    }
                });

                break;


            // Opens the settings screen; onStart picks up any language changes when this activity
            // returns.
            case 3:
            startActivity(new Intent(this, InfoActivity.class));
        }

        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Reapplies labels when the saved interface language or the translation language has changed
     * while another screen was open.
     */
    protected void onStart()
    {
        super.onStart();

        // After onCreate both values come from the same preference, so the first onStart skips
        // this block and never touches menu before onCreateOptionsMenu sets it.
        if (!currentLanguage.equals(getSavedLanguage())) {
            currentLanguage = getSavedLanguage();

            searchButton.setText(getResources().getString(R.string.BOTONBUSCAR));

            if (currentWords == favoriteWords)
            {
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALFAVO) + "</font>"));
            }
            if (currentWords == historyWords)
            {
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALHIST) + "</font>"));
            }
            if (currentWords == words)
            {
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;W\u00f6rterbuch</font>"));
            }

            menu.findItem(0).setTitle(R.string.WoerterbuchMenu);
            menu.findItem(1).setTitle(R.string.LesezeichenMenu);
            menu.findItem(2).setTitle(R.string.VerlaufMenu);
            menu.findItem(3).setTitle(R.string.EinstellungenMenu);
        }

        //cambio traducción
        if (languageIndex != prefs.getInt("idiomadiccionarioposicion", 0)) {
            // Stored before reloading, because loadTranslations picks its segment from
            // languageIndex.
            languageIndex = prefs.getInt("idiomadiccionarioposicion", 0);

            try {
                loadTranslations(translationData);
            } catch (Exception e) {
            }

            // Leaves reverse mode because the held search results were matched against the
            // previous language's translations.
            if (reverseMode)
            {
                reverseMode = false;

                currentWords = words;

                wordAdapter.setWords(currentWords);

                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;W\u00f6rterbuch</font>"));

                searchInput.setHint(getResources().getString(R.string.BUSQUEDASEARCHBARNORMAL));

                searchInput.setText("");

                clearButton.setVisibility(View.INVISIBLE);

                searchInput.setHint(DictionaryLanguages.fromGermanDirectionLabels[prefs.getInt("idiomadiccionarioposicion", 0)]);

                languageButton.setImageResource(DictionaryLanguages.targetLanguageFlags[prefs.getInt("idiomadiccionarioposicion", 0)]);

                setSearchBoxCollapsed(true);

                WordListAdapter.selectedPosition = -1;

                wordAdapter.notifyDataSetChanged();

                wordListView.post(new Runnable()
                {
                    public void run()
                    {
                        wordListView.setSelection(0);
                    }
                });
            }
            else {
                searchInput.setHint(DictionaryLanguages.fromGermanDirectionLabels[prefs.getInt("idiomadiccionarioposicion", 0)]);
                languageButton.setImageResource(DictionaryLanguages.targetLanguageFlags[prefs.getInt("idiomadiccionarioposicion", 0)]);
            }
        }
    }
}
